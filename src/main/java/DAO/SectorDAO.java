/*
 * Static JDBC data access for the "GAS".sector table. It reads sectors into SectorVO lists,
 * inserts, updates, deletes or disables them, and builds a session temp table of monthly household
 * counts. Each write sends its data statement and an insert into logtodosistema in one prepared
 * string, and setDatosLog fills the log's user, date and time after the data parameters.
 * GuardarSector and ActualizarSector commit or roll back the given connection, so they assume
 * auto-commit is off; EliminarSector and CambiarEstado leave committing to the caller. Read
 * failures are logged, then rethrown as a plain Exception holding the SQL message.
 */
package DAO;

import Otros.Estado;
import Otros.FuncionesGenerales;

import VO.CanalVO;
import VO.SectorVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SectorDAO {
    
    /**
     * Binds user, date and time to three consecutive placeholders starting at i. The int is a
     * copy, so the caller's counter does not move, and these must be the last parameters in the
     * string. Date and time go as Types.OTHER, so the server, not the driver, decides how to read
     * the text for those columns.
     */
    private static void setDatosLog(PreparedStatement stat, int i, String u, String f, String h) throws SQLException {
        stat.setString(i++, u);
        stat.setObject(i++, f, Types.OTHER);
        stat.setObject(i++, h, Types.OTHER);
    }
    
    /**
     * Returns only names, for every sector whatever its estado, with no sectorcoordinado join; an
     * empty table gives an empty list.
     */
    public static ArrayList<SectorVO> getSectores1(Connection con) throws Exception {
        String sql = "select nombre from \"GAS\".sector ";
        try {
            ArrayList<SectorVO> lista = new ArrayList();
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(sql);
            while (rs.next()) {
                int i = 1;
                SectorVO sector = new SectorVO();
                sector.setNombre(rs.getString(i++));
                lista.add(sector);
            }
            // Errors while closing are ignored, so a failed close never discards the list already
            // read.
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return lista;
        } catch (SQLException ex) {
            // The full SQLException is logged here, while the caller gets a new Exception with
            // only its localized message.
            Logger.getLogger(SectorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
    
    /**
     * graba un nuevo sector
     *
     * @param nSector Objeto Sector a insertar
     * @throws Exception Error SQL
     */
    public static void GuardarSector(String u, String f, String h, SectorVO nSector, Connection con) throws Exception {
        // Both statements share one parameter numbering: 1 to 3 are name, description and canal,
        // with hogares and participacion fixed at 0, and 4 to 6 are the log fields that
        // setDatosLog fills.
        String sql = "insert into \"GAS\".sector (nombre,descripcion,hogares,participacion,canal) values (?,?,0,0,?) ;insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion) values (?,?,?,'Guardar Sector');";
        // A true result from ComprobarCadena rejects the name before any statement is prepared, so
        // nothing is written or logged.
        if (FuncionesGenerales.ComprobarCadena(nSector.getNombre())) {
            throw new Exception("El nombre del sector contiene caracteres inválidos");
        }
        try {
            PreparedStatement stat = con.prepareStatement(sql);
            try {
                int i = 1;
                // Name and description are stored uppercased; ActualizarSector also uppercases the
                // name in its where clause, so it finds rows saved here.
                stat.setString(i++, nSector.getNombre().toUpperCase());
                stat.setString(i++, nSector.getDescripcion().toUpperCase());
                stat.setString(i++, nSector.getCanal());
                // i is 4 here after three increments, so the log values land on placeholders 4, 5
                // and 6.
                setDatosLog(stat, i, u, f, h);
                stat.executeUpdate();
                stat.close();
                // The commit makes the sector row and its log row permanent together.
                con.commit();
            } catch (SQLException ex) {
                // Rolling back discards whichever of the two inserts ran, so a sector is never
                // left saved without its log entry, or the reverse.
                con.rollback();
                stat.close();
                Logger.getLogger(SectorDAO.class.getName()).log(Level.SEVERE, null, ex);
                throw new Exception("Error al Guardar el sector " + nSector.getNombre().toUpperCase());
            }
        } catch (Exception ex) {
            throw new Exception("Error al Guardar el sector " + nSector.getNombre().toUpperCase());
        }
    }
    
    /**
     * actualiza los datos de un Sector existente
     *
     * @param nSector Objeto Sector con los nuevos datos
     */
    public static void ActualizarSector(String u, String f, String h, SectorVO nSector, Connection con) throws Exception {
        // Only descripcion and canal change; the name is the key, uppercased to match how
        // GuardarSector stores it. If no row matches, the update touches zero rows but the log row
        // is still inserted and committed.
        String sql = "update \"GAS\".sector set descripcion = ? ,canal=?"
                + " where nombre = ? ;insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion) values (?,?,?,'Actualizo Sector');";
        PreparedStatement stat = null;
        try {
            stat = con.prepareStatement(sql);
            int i = 1;
            stat.setString(i++, nSector.getDescripcion().toUpperCase());
            stat.setString(i++, nSector.getCanal());
            stat.setString(i++, nSector.getNombre().toUpperCase());
            setDatosLog(stat, i, u, f, h);
            stat.executeUpdate();
            stat.close();
            con.commit();
        } catch (SQLException ex) {
            // stat is still null when prepareStatement itself failed, so the check avoids a
            // NullPointerException that would hide the rollback.
            if (stat != null) stat.close();
            con.rollback();
            Logger.getLogger(SectorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al Actualizar los datos del Sector " + nSector.getNombre().toUpperCase());
        }        
    }
    
    /**
     * busca un Sector por su nombre
     *
     * @param nSector Nombre del Sector
     * @return Objeto Sector encontrado
     */
    public static SectorVO getSector(String nSector, Connection con) throws Exception {
        // The comma join keeps a sector only when sectorcoordinado has a row with sector equal to
        // its name; otherwise the method returns null. There is no estado filter, so disabled
        // sectors are found too.
        String sql = "select fecha,nombre,descripcion, hogares,participacion,canal,coordinado from \"GAS\".sector "
                + ", \"GAS\".sectorcoordinado "
                + "where nombre = ? "
                + "and nombre= sector ";
        try {
            SectorVO sector = null;
            PreparedStatement stat = con.prepareStatement(sql);
            stat.setString(1, nSector);
            ResultSet rs = stat.executeQuery();
            // If the join yields several rows, each pass replaces the object, and the last row is
            // returned.
            while (rs.next()) {
                int i = 1;
                sector = new SectorVO();
                GregorianCalendar c = new GregorianCalendar();
                String fe = rs.getString(i++);
                // A null date column leaves fecha null; any other text is converted by
                // FormatoFechaBD.
                if (fe != null && fe != "null") {
                    sector.setFecha(FuncionesGenerales.FormatoFechaBD(fe));
                } else {
                    sector.setFecha(null);
                }
                sector.setNombre(rs.getString(i++));
                sector.setDescripcion(rs.getString(i++));
                // Per JDBC, SQL NULL reads as 0 from getInt and as false from getBoolean, so
                // missing counts or coordinado flags look like zero or false.
                sector.setHogares(rs.getInt(i++));
                sector.setParticipacion(rs.getInt(i++));
                sector.setCanal(rs.getString(i++));
                sector.setCoordinado(rs.getBoolean(i++));
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return sector;
        } catch (SQLException ex) {
            Logger.getLogger(SectorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
    
    /**
     * obtiene un ArrayList con todos los Sectores filtrados por nombre de canal
     *
     * @param busquedaNombre Nombre del canal
     * @return Lista de Objetos Sector buscados
     */
    public static ArrayList<SectorVO> getSectoresCanal(String busquedaNombre, Connection con) throws Exception {
        // Exact canal match, only estado 0, sectors without a sectorcoordinado row are left out,
        // and rows are sorted by the second column, nombre.
        String sql = "select fecha,nombre,descripcion,hogares,participacion,canal,coordinado from \"GAS\".sector,\"GAS\".sectorcoordinado "
                + " where canal = ? "
                + "and nombre= sector "
                + "and estado=0 "
                + "order by 2";
        try {
            ArrayList<SectorVO> lista = new ArrayList();
            PreparedStatement stat = con.prepareStatement(sql);
            stat.setString(1, busquedaNombre);
            ResultSet rs = stat.executeQuery();
            while (rs.next()) {
                int i = 1;
                SectorVO sector = new SectorVO();
                GregorianCalendar c = new GregorianCalendar();
                String fe = rs.getString(i++);
                if (fe != null && fe != "null") {
                    sector.setFecha(FuncionesGenerales.FormatoFechaBD(fe));
                } else {
                    sector.setFecha(null);
                }
                sector.setNombre(rs.getString(i++));
                sector.setDescripcion(rs.getString(i++));
                sector.setHogares(rs.getInt(i++));
                sector.setParticipacion(rs.getInt(i++));
                sector.setCanal(rs.getString(i++));
                sector.setCoordinado(rs.getBoolean(i++));
                lista.add(sector);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return lista;
        } catch (SQLException ex) {
            Logger.getLogger(SectorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
    
    /**
     * obtiene un ArrayList con todos los Sectores filtrados por nombre o
     * descripcion de sector y, opcionalmente, por canal
     *
     * @param busquedaNombre Expresion buscada en el nombre o la descripcion
     * @param busquedaCanal Canal a filtrar, o "Todos" para no filtrar
     * @return Lista de Objetos Sector buscados
     */
    public static ArrayList<SectorVO> getSectoresCanal(String busquedaNombre, String busquedaCanal, Connection con) throws Exception {
        String canal = "";
        if (!busquedaCanal.equals(null)) {
            canal = "and canal=?";
        }
        if(busquedaCanal.equals("Todos")){
            canal = "";
        }
        // ~* is PostgreSQL's case-insensitive regular-expression match, so busquedaNombre is a
        // pattern. For example, "sur" matches a name "SURESTE" or a description "zona sur", an
        // empty string matches every row, and an invalid pattern fails when the query runs.
        String sql = "select fecha,nombre,descripcion,hogares,participacion,canal,coordinado from \"GAS\".sector,\"GAS\".sectorcoordinado"
                + " where (nombre ~* ? "
                + "or descripcion ~* ?) "
                + "" + canal + " "
                + "and nombre= sector "
                + "and estado=0 "
                + "order by 2 ";
        try {
            ArrayList<SectorVO> lista = new ArrayList();
            PreparedStatement stat = con.prepareStatement(sql);
            int p = 1;
            stat.setString(p++, busquedaNombre);
            stat.setString(p++, busquedaNombre);
            // The third placeholder exists only when the canal clause was put into the SQL, so
            // this test must mirror the check above.
            if (!canal.isEmpty()) {
                stat.setString(p++, busquedaCanal);
            }
            ResultSet rs;
            // A failed execution closes the statement before the exception reaches the outer
            // catch, which logs and wraps it.
            try {
                rs = stat.executeQuery();
            } catch (SQLException ex) {
                stat.close();
                throw ex;
            }
            while (rs.next()) {
                int i = 1;
                SectorVO sector = new SectorVO();
                GregorianCalendar c = new GregorianCalendar();
                String fe = rs.getString(i++);
                if (fe != null && fe != "null") {
                    sector.setFecha(FuncionesGenerales.FormatoFechaBD(fe));
                } else {
                    sector.setFecha(null);
                }
                sector.setNombre(rs.getString(i++));
                sector.setDescripcion(rs.getString(i++));
                sector.setHogares(rs.getInt(i++));
                sector.setParticipacion(rs.getInt(i++));
                sector.setCanal(rs.getString(i++));
                sector.setCoordinado(rs.getBoolean(i++));
                lista.add(sector);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return lista;
        } catch (SQLException ex) {
            Logger.getLogger(SectorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
    
    /**
     * obtiene un ArrayList con todos los Sectores filtrados por nombre o
     * descripcion, sin el dato de coordinado
     *
     * @param busquedaNombre Expresion buscada en el nombre o la descripcion
     * @return Lista de Objetos Sector buscados
     */
    public static ArrayList<SectorVO> getSectores(String busquedaNombre, Connection con) throws Exception {
        // Same pattern search as the overload with a canal, but without the sectorcoordinado join,
        // so sectors lacking a coordinado row are included and coordinado stays at its default.
        String sql = "select fecha,nombre,descripcion,hogares,participacion,canal from \"GAS\".sector "
                + "where (nombre ~* ? "
                + "or descripcion ~* ?) "
                + "and estado=0 "
                + "order by 2 ";
        try {
            ArrayList<SectorVO> lista = new ArrayList();
            PreparedStatement stat = con.prepareStatement(sql);
            stat.setString(1, busquedaNombre);
            stat.setString(2, busquedaNombre);
            ResultSet rs = stat.executeQuery();
            while (rs.next()) {
                int i = 1;
                SectorVO sector = new SectorVO();
                GregorianCalendar c = new GregorianCalendar();
                String fe = rs.getString(i++);
                if (fe != null && fe != "null") {
                    sector.setFecha(FuncionesGenerales.FormatoFechaBD(fe));
                } else {
                    sector.setFecha(null);
                }
                sector.setNombre(rs.getString(i++));
                sector.setDescripcion(rs.getString(i++));
                sector.setHogares(rs.getInt(i++));
                sector.setParticipacion(rs.getInt(i++));
                sector.setCanal(rs.getString(i++));
                lista.add(sector);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return lista;
        } catch (SQLException ex) {
            Logger.getLogger(SectorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
    
    /**
     * obtiene un ArrayList con los Sectores de los canales de una sucursal
     *
     * @param sucursal Nombre de la sucursal
     * @return Lista de Objetos Sector buscados
     */
    public static ArrayList<SectorVO> getSectoresSucursal(String sucursal, Connection con) throws Exception {
        // Sectors whose canal is linked to the given sucursal in canalsucursal; a sector appears
        // once for each matching canalsucursal row. The estado column is unqualified, so the
        // database resolves which table it belongs to.
        String sql = "select sc.fecha,sc.nombre,sc.descripcion,sc.hogares,sc.participacion,sc.canal from \"GAS\".sector sc, \"GAS\".canalsucursal cs "
                + "where cs.canal = sc.canal "
                + "and cs.sucursal = ? "
                + "and estado=0 "
                + "order by 2 ";
        try {
            ArrayList<SectorVO> lista = new ArrayList();
            PreparedStatement stat = con.prepareStatement(sql);
            stat.setString(1, sucursal);
            ResultSet rs = stat.executeQuery();
            while (rs.next()) {
                int i = 1;
                SectorVO sector = new SectorVO();
                GregorianCalendar c = new GregorianCalendar();
                String fe = rs.getString(i++);
                if (fe != null && fe != "null") {
                    sector.setFecha(FuncionesGenerales.FormatoFechaBD(fe));
                } else {
                    sector.setFecha(null);
                }
                sector.setNombre(rs.getString(i++));
                sector.setDescripcion(rs.getString(i++));
                sector.setHogares(rs.getInt(i++));
                sector.setParticipacion(rs.getInt(i++));
                sector.setCanal(rs.getString(i++));
                lista.add(sector);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return lista;
        } catch (SQLException ex) {
            Logger.getLogger(SectorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
    
    /**
     * Tries a hard delete first; if that fails, the sector is disabled with estado 1 so it can be
     * listed by getSectoresDeshabilitados and brought back with CambiarEstado. Unlike
     * GuardarSector and ActualizarSector, this method does not commit, which leaves that to the
     * caller; a failed delete is rolled back before the sector is disabled.
     */
    public static void EliminarSector(String u, String f, String h, String nombre, Connection con) throws Exception {
        // A delete that breaks a database rule, such as a reference from another table, raises
        // SQLException and leads to the disable path below.
        String sql = "delete from \"GAS\".sector where nombre = ? ;insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion) values (?,?,?,'Elimino Sector');";
        PreparedStatement stat = null;
        try {
            stat = con.prepareStatement(sql);
            int i = 1;
            stat.setString(i++, nombre);
            setDatosLog(stat, i, u, f, h);
            stat.executeUpdate();
            stat.close();
        } catch (SQLException ex) {
            // si no se puede borrar, se deshabilita para poder restaurarlo
            try {
                if (stat != null) stat.close();
                // In PostgreSQL a transaction with a failed statement rejects further commands
                // until rolled back, so this must come before the update. It also drops any
                // uncommitted work the caller had on this connection.
                con.rollback();
                // The disabled value is built into the SQL text as a number, while the name and
                // log fields stay bound parameters numbered from 1.
                String sql1 = "update \"GAS\".sector set estado = " + Estado.DESHABILITADO.getValue() + " where nombre = ?;insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion) values (?,?,?,'Elimino Sector, pero lo puede restaurar');";
                stat = con.prepareStatement(sql1);
                int i = 1;
                stat.setString(i++, nombre);
                setDatosLog(stat, i, u, f, h);
                stat.executeUpdate();
                stat.close();
            } catch (SQLException ex1) {
                Logger.getLogger(SectorDAO.class.getName()).log(Level.SEVERE, null, ex1);
                throw new Exception("Error al Borrar el Sector.");
            }
        }
    }
    
    /**
     * Sets estado to estado.getValue() for the sector with exactly this name. It writes no log row
     * and does not commit, so the caller must. A null sector throws NullPointerException before
     * the statement is prepared.
     */
    public static void CambiarEstado(String sector, Estado estado, Connection con) throws Exception {
        String sql = "update \"GAS\".sector set estado = ? "
                + "where nombre = ?";
        try {
            PreparedStatement stat = con.prepareStatement(sql);
            stat.setInt(1, estado.getValue());
            stat.setString(2, sector.toString());
            stat.executeUpdate();
            stat.close();
        } catch (SQLException ex) {
            Logger.getLogger(SectorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
    
    /**
     * Lists sectors whose estado is the disabled value, that is, those EliminarSector could only
     * disable, sorted by name. Unlike the other readers, the date text goes to FormatoFechaBD even
     * when it is null.
     */
    public static ArrayList<SectorVO> getSectoresDeshabilitados(Connection con) throws Exception {
        String sql = "select nombre,descripcion,canal,hogares,participacion,fecha from \"GAS\".sector where estado = " + Estado.DESHABILITADO.getValue() + " order by 1 ";
        try {
            ArrayList<SectorVO> lista = new ArrayList();
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(sql);
            while (rs.next()) {
                int i = 1;
                SectorVO sec = new SectorVO();
                sec.setNombre(rs.getString(i++));
                sec.setDescripcion(rs.getString(i++));
                sec.setCanal(rs.getString(i++));
                sec.setHogares(rs.getInt(i++));
                sec.setParticipacion(rs.getInt(i++));
                sec.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                lista.add(sec);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return lista;
        } catch (SQLException ex) {
            Logger.getLogger(SectorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
    
    /**
     * obtiene un ArrayList con todos los Sectores filtrados por nombre de canal
     *
     * @param canal Canal cuyos sectores se buscan
     * @return Lista de Objetos Sector buscados
     */
    public static ArrayList<SectorVO> getSectores(CanalVO canal, Connection con) throws Exception {
        // Same filters as getSectoresCanal by canal name, taking the name from the CanalVO; with
        // no order by clause, rows come in whatever order the database returns.
        String sql = "select fecha,nombre,descripcion,hogares,participacion,canal,coordinado from \"GAS\".sector,\"GAS\".sectorcoordinado "
                + "where canal = ? "
                + "and nombre= sector "
                + "and estado=0";
        try {
            ArrayList<SectorVO> lista = new ArrayList();
            PreparedStatement stat = con.prepareStatement(sql);
            stat.setString(1, canal.getNombre());
            ResultSet rs = stat.executeQuery();
            while (rs.next()) {
                int i = 1;
                SectorVO sector = new SectorVO();
                GregorianCalendar c = new GregorianCalendar();
                String fe = rs.getString(i++);
                if (fe != null && fe != "null") {
                    sector.setFecha(FuncionesGenerales.FormatoFechaBD(fe));
                } else {
                    sector.setFecha(null);
                }
                sector.setNombre(rs.getString(i++));
                sector.setDescripcion(rs.getString(i++));
                sector.setHogares(rs.getInt(i++));
                sector.setParticipacion(rs.getInt(i++));
                sector.setCanal(rs.getString(i++));
                sector.setCoordinado(rs.getBoolean(i++));
                lista.add(sector);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return lista;
        } catch (SQLException ex) {
            Logger.getLogger(SectorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
    
    /**
     * Any error from the drop is ignored; a missing table is no error (if exists).
     */
    public static void CrearTablaNuevosDomiciliosPorSector(int ano, Connection con) throws SQLException {
        // Drops any earlier copy in this session, so the create below does not fail when the
        // method runs twice on the same connection.
        try {
            Statement stat = con.createStatement();
            stat.executeUpdate("drop table if exists nuevosdomiciliossector;");
            stat.close();
        } catch (Exception ex) {
        }        
        // For each month m from 1 to 12, ant counts domicilios per sector registered before the
        // first of month m of year ano, and nuevos counts those registered in month m of ano. For
        // ano Y and m 3 the bound is the text '01/3/Y' cast to date, so its meaning rests on the
        // server's date style. A new count joins only to a sector that already has an ant row for
        // that month, and a month with no earlier domicilios yields one row with null sector.
        String SQL = "create local temp table nuevosdomiciliossector as select ant.sector,m as mes, coalesce(ant.cant,0) as ant, coalesce(nuevos.cant,0) as nuevos "
                + "from \"GAS\".generate_series(1,12) as m left join (select dm.sector,m as mes, count(dm.codigo) as cant  "
                + "from \"GAS\".generate_series(1,12) as m, \"GAS\".domicilio dm where dm.fecharegistro < ('01/'||m||'/" + ano + "')::date "
                + "group by dm.sector,m "
                + "order by 1) as ant "
                + "on (m=ant.mes) "
                + "left join "
                + "(select dm.sector,date_part('month',dm.fecharegistro) as mes, count (dm.codigo) as cant "
                + "from \"GAS\".domicilio dm "
                + "where date_part('year',dm.fecharegistro) = " + ano + " "
                + "group by dm.sector,date_part('month',dm.fecharegistro)) as nuevos "
                + "on (m=nuevos.mes and ant.sector=nuevos.sector) "
                + "order by 1 ";
        // A local temp table lives only for this session; this method does not commit.
        Statement stat = con.createStatement();
        stat.executeUpdate(SQL);
        stat.close();
    }
}
