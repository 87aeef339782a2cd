/*
 * Stores, searches, loads and rewrites sales projections. Each projection is one header row in
 * GAS.proyeccion plus day rows in GAS.proyecciondias, linked by the projection name. The write
 * methods build one multi-statement SQL string with an INSERT per day and bind everything in a
 * single PreparedStatement. As a result, the header and its days commit or roll back together on
 * the caller's connection. The read methods map header columns into a ProyeccionVO, and
 * getProyeccion then loads the days with a second query. SQL failures are rethrown as
 * RuntimeException with the SQLException as the cause.
 */
package DAO;

import VO.ProyeccionVO;
import VO.ProyeccionVO.ProyeccionDias;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.GregorianCalendar;

public class ProyeccionDAO {

    /**
     * The statement text grows with the number of days, so the parameter total is 5 + 6 × days.
     * With 3 days that is 23, and the binding loop below must produce exactly that many setters,
     * in statement order.
     */
    public static void GuardarProyeccion(ProyeccionVO proyeccion, Connection con) {
        String SQL = "INSERT INTO \"GAS\".proyeccion(nombre, fecha, meta, porcentaje, estbloq) VALUES (?, ?, ?, ?, ?); ";
        String SQLdias = "INSERT INTO \"GAS\".proyecciondias(codigo, anterior, kilos, est, promediar, proyeccion) VALUES (?, ?, ?, ?, ?, ?); ";
        for (int i = 0; i < proyeccion.getDias().size(); i++) {
            SQL = SQL + SQLdias;
        }

        try (PreparedStatement stat = con.prepareStatement(SQL)) {
            int i = 1;

            stat.setString(i++, proyeccion.getNombre());
            // Converts the calendar to a java.sql.Date, keeping only the date part.
            stat.setDate(i++, new Date(proyeccion.getFecha().getTime().getTime()));
            stat.setInt(i++, proyeccion.getMeta());
            stat.setInt(i++, proyeccion.getPorcentajeCM());
            stat.setBoolean(i++, proyeccion.isEstBloqueado());

            for (ProyeccionDias dia : proyeccion.getDias()) {
                stat.setInt(i++, dia.getCod());
                stat.setBoolean(i++, dia.isAnoAnterior());
                stat.setInt(i++, dia.getKilos());
                // Previous-year days store est and promediar as NULL. The two setNull calls still
                // advance the counter, keeping it aligned with the six placeholders per day.
                if (dia.isAnoAnterior()) {
                    stat.setNull(i++, Types.NULL);
                    stat.setNull(i++, Types.NULL);
                } else {
                    stat.setFloat(i++, dia.getEst());
                    stat.setBoolean(i++, dia.isPromediar());
                }
                // The projection name is the sixth value of every day row. getProyeccion and
                // ActualizarProyeccion use it to find the days.
                stat.setString(i++, proyeccion.getNombre());
            }

            stat.executeUpdate();
            con.commit();
            stat.close();
        } catch (SQLException ex) {
            // A failed rollback is swallowed, so the original insert error is the one reported.
            try {
                con.rollback();
            } catch (SQLException ex1) {

            }

            throw new RuntimeException("Error al Insertar la proyeccion", ex);
        }
    }
    
    public static ArrayList<ProyeccionVO> getProyecciones(String busqueda, Connection con) {
        // ~* is the PostgreSQL case-insensitive regular-expression match, so busqueda is treated
        // as a pattern, not a literal. At most 25 headers are returned, and no day rows are
        // loaded.
        String SQL = "SELECT nombre, fecha, meta, porcentaje, estbloq FROM \"GAS\".proyeccion where nombre ~* ? limit 25;";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, busqueda);
            ResultSet rs = stat.executeQuery();
            int i;
            ArrayList<ProyeccionVO> salida = new ArrayList<ProyeccionVO>();
            while (rs.next()) {
                i = 1;
                ProyeccionVO proyeccion = new ProyeccionVO();
                proyeccion.setNombre(rs.getString(i++));
                GregorianCalendar fecha = new GregorianCalendar();
                fecha.setTime(rs.getDate(i++));
                proyeccion.setFecha(fecha);
                proyeccion.setMeta(rs.getInt(i++));
                proyeccion.setPorcentajeCM(rs.getInt(i++));
                proyeccion.setEstBloqueado(rs.getBoolean(i++));
                salida.add(proyeccion);
            }
            rs.close();
            stat.close();
            return salida;
        } catch (SQLException ex) {
            throw new RuntimeException("Error al rescatar los datos", ex);
        }
    }
    
    /**
     * If no header matches, the returned VO keeps its constructor defaults. If several match, the
     * last one read wins. Days are ordered by the anterior flag, then by codigo.
     */
    public static ProyeccionVO getProyeccion(String nombre, Connection con) {
        String SQL = "SELECT nombre, fecha, meta, porcentaje, estbloq FROM \"GAS\".proyeccion where nombre = ? ";
        String SQLDias = "SELECT codigo, anterior, kilos, est, promediar, proyeccion FROM \"GAS\".proyecciondias where proyeccion = ? order by 2,1 ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, nombre);
            ResultSet rs = stat.executeQuery();
            int i;
            ProyeccionVO proyeccion = new ProyeccionVO();
            while (rs.next()) {
                i = 1;
                proyeccion.setNombre(rs.getString(i++));
                GregorianCalendar fecha = new GregorianCalendar();
                fecha.setTime(rs.getDate(i++));
                proyeccion.setFecha(fecha);
                proyeccion.setMeta(rs.getInt(i++));
                proyeccion.setPorcentajeCM(rs.getInt(i++));
                proyeccion.setEstBloqueado(rs.getBoolean(i++));
            }
            rs.close();
            stat.close();

            stat = con.prepareStatement(SQLDias);
            stat.setString(1, nombre);
            rs = stat.executeQuery();
            ArrayList<ProyeccionDias> dias = new ArrayList<ProyeccionDias>();
            while (rs.next()) {
                i = 1;
                ProyeccionDias dia = new ProyeccionDias();
                dia.setCod(rs.getInt(i++));
                dia.setAnoAnterior(rs.getBoolean(i++));
                dia.setKilos(rs.getInt(i++));
                // Previous-year days were saved with NULL est and promediar. getFloat and
                // getBoolean return 0 and false for those, so the loaded day cannot tell NULL from
                // those values.
                dia.setEst(rs.getFloat(i++));
                dia.setPromediar(rs.getBoolean(i++));
                dias.add(dia);
            }
            rs.close();
            stat.close();
            proyeccion.setDias(dias);
            
            return proyeccion;
        } catch (SQLException ex) {
            throw new RuntimeException("Error al rescatar los datos", ex);
        }
    }

    /**
     * Updates only meta, porcentaje and estbloq, leaving the name and date as stored. It then
     * deletes every day row of the projection and inserts the VO's current list, so the stored
     * days are fully replaced. The parameter total is 5 + 6 × days: four for the UPDATE and one
     * for the DELETE, before the day values.
     */
    public static void ActualizarProyeccion(ProyeccionVO proyeccion, Connection con) {
        String SQL = "UPDATE \"GAS\".proyeccion SET meta=?, porcentaje=?,estbloq=? WHERE nombre=? ; ";
        String SQL1 = "delete from \"GAS\".proyecciondias where proyeccion = ? ; ";
        String SQLdias = "INSERT INTO \"GAS\".proyecciondias(codigo, anterior, kilos, est, promediar, proyeccion) VALUES (?, ?, ?, ?, ?, ?); ";
        SQL = SQL + SQL1;
        for (int i = 0; i < proyeccion.getDias().size(); i++) {
            SQL = SQL + SQLdias;
        }

        try (PreparedStatement stat = con.prepareStatement(SQL)) {
            int i = 1;
            stat.setInt(i++, proyeccion.getMeta());
            stat.setInt(i++, proyeccion.getPorcentajeCM());
            stat.setBoolean(i++, proyeccion.isEstBloqueado());
            // The name is bound twice, once for the UPDATE's WHERE and once for the DELETE,
            // following the order of the joined statements.
            stat.setString(i++, proyeccion.getNombre());
            stat.setString(i++, proyeccion.getNombre());

            for (ProyeccionDias dia : proyeccion.getDias()) {
                stat.setInt(i++, dia.getCod());
                stat.setBoolean(i++, dia.isAnoAnterior());
                stat.setInt(i++, dia.getKilos());
                if (dia.isAnoAnterior()) {
                    stat.setNull(i++, Types.NULL);
                    stat.setNull(i++, Types.NULL);
                } else {
                    stat.setFloat(i++, dia.getEst());
                    stat.setBoolean(i++, dia.isPromediar());
                }
                stat.setString(i++, proyeccion.getNombre());
            }

            stat.executeUpdate();
            con.commit();
            stat.close();
        } catch (SQLException ex) {
            try {
                con.rollback();
            } catch (SQLException ex1) {

            }

            throw new RuntimeException("Error al Insertar la proyeccion", ex);
        }
    }

}
