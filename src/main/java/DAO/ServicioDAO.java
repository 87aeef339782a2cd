/*
 * Data access for services stored in the "GAS" schema: each service has a row in servicio plus a
 * price history in servicioprecio keyed by service name. The write methods send several
 * semicolon-separated SQL statements through one PreparedStatement, binding parameters in the
 * order the placeholders appear. Each write then calls commit, or rollback on failure, on the
 * caller's Connection, so the caller must have auto-commit turned off. Reads map columns by
 * position into ServicioVO, turning date strings into calendars through
 * FuncionesGenerales.FormatoFechaBD. Writes that take u, f and h also add a row to logtodosistema.
 */
package DAO;

import Otros.FuncionesGenerales;

import VO.ServicioVO;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public class ServicioDAO {

    public static void GuardarServicio(String u, String f, String h, ServicioVO nServicio, Connection con) throws Exception {
        // Three statements run as one batch: the service row, its first price, and an audit entry.
        // Placeholders are numbered across the whole string: 1–2 for servicio, 3–5 for
        // servicioprecio, 6–8 for the log.
        String sql = "insert into \"GAS\".servicio "
                + "(nombre,descripcion) values (?,?); ";
        sql += "insert into \"GAS\".servicioprecio (servicio,precio,vigencia) values (?,?,?); "
                + "insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion) values (?,?,?,'GUARDAR SERVICIO');";
        PreparedStatement stat = null;
        try {
            stat = con.prepareStatement(sql);
            int i = 1;
            stat.setString(i++, nServicio.getNombre());
            stat.setString(i++, nServicio.getDescripcion());
            // The calendar in the VO is turned into a java.sql.Date through its epoch
            // milliseconds, so only the date part reaches the vigencia column.
            java.sql.Date fechavigencia = new Date(nServicio.getVigencia().getTime().getTime());
            // The price row is linked to the service by name. The name is bound unchanged here,
            // while the update methods bind it in upper case.
            stat.setString(i++, nServicio.getNombre());
            stat.setDouble(i++, nServicio.getPrecio());
            stat.setDate(i++, fechavigencia);
            stat.setString(i++, u);
            // The date and time strings are bound as Types.OTHER instead of as text, so the
            // conversion to the column types is left to the driver and server.
            stat.setObject(i++, f, Types.OTHER);
            stat.setObject(i++, h, Types.OTHER);
            stat.execute();
            stat.close();
            con.commit();
        } catch (Exception ex) {
            // A rollback undoes whatever part of the batch had already run. The caller gets a
            // generic message with the service name, and the SQL cause is dropped.
            con.rollback();
            if (stat != null) {
                stat.close();
            }
            throw new Exception("Error al Guardar el Servicio. " + nServicio.getNombre().toUpperCase());
        }


    }

    /**
     * Adds a new price row with its validity date and rewrites the service description. No audit
     * row is written. Placeholders 1–3 belong to the insert and 4–5 to the update.
     */
    public static void GuardarFechaNueva(ServicioVO nServicio, Connection con) throws Exception {
        String sql = "insert into \"GAS\".servicioprecio "
                + "(servicio,precio,vigencia) values (?,?,?); ";
        sql += "update \"GAS\".servicio set descripcion = ? where nombre = ?; ";
        try {
            PreparedStatement stat = con.prepareStatement(sql);
            int i = 1;
            java.sql.Date fechavigencia = new Date(nServicio.getVigencia().getTime().getTime());
            stat.setString(i++, nServicio.getNombre());
            stat.setDouble(i++, nServicio.getPrecio());
            stat.setDate(i++, fechavigencia);
            stat.setString(i++, nServicio.getDescripcion().toUpperCase());
            stat.setString(i++, nServicio.getNombre().toUpperCase());
            stat.execute();
            stat.close();
            con.commit();
        } catch (Exception ex) {
            con.rollback();
            throw new Exception("Error al Guardar el Servicio. " + nServicio.getNombre().toUpperCase());
        }
    }

    public static void ActualizarServicio(String u, String f, String h, ServicioVO nServicio, Connection con) throws Exception {
        String sql = "update \"GAS\".servicio "
                + "set descripcion = ? where nombre = ? ; insert into \"GAS\".logtodosistema "
                + "(usuario,fecha,hora,descripcion) values (?,?,?,'ACTUALIZA SERVICIO') ; ";
        // The price row to change is found by service name and its stored fecha, which is taken
        // from the VO. Its precio and vigencia are then overwritten.
        sql += "update \"GAS\".servicioprecio  set precio= ?,vigencia=? where servicio = ? and fecha=? ; ";
        PreparedStatement stat = null;
        try {
            // Nine placeholders, in this order: description and name for servicio (1–2), user,
            // date and time for the log (3–5), then price, validity, name and old fecha for
            // servicioprecio (6–9).
            stat = con.prepareStatement(sql);
            java.sql.Date fecha = new java.sql.Date(nServicio.getFecha().getTime().getTime());
            java.sql.Date fechavigencia = new java.sql.Date(nServicio.getVigencia().getTime().getTime());
            int i = 1;
            stat.setString(i++, nServicio.getDescripcion().toUpperCase());
            stat.setString(i++, nServicio.getNombre().toUpperCase());
            stat.setString(i++, u);
            stat.setObject(i++, f, Types.OTHER);
            stat.setObject(i++, h, Types.OTHER);
            stat.setFloat(i++, nServicio.getPrecio());
            stat.setDate(i++, fechavigencia);
            stat.setString(i++, nServicio.getNombre().toUpperCase());
            stat.setDate(i++, fecha);
            stat.executeUpdate();
            stat.close();
            con.commit();
        } catch (SQLException ex) {
            JOptionPane.showMessageDialog(null, ex, "", JOptionPane.INFORMATION_MESSAGE);
            con.rollback();
            if (stat != null) {
                stat.close();
            }
            Logger.getLogger(ServicioDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al Actualizar los datos del Servicio " + nServicio.getNombre().toUpperCase());
        }
    }

    public static ServicioVO getServicio(String nombre, Connection con) throws Exception {
        // The subquery groups price rows by service, price and validity, so it returns one row per
        // distinct price and validity pair with its latest fecha. The rows are sorted in ascending
        // order by fecha and then vigencia.
        String sql = "select ser.nombre,ser.descripcion,precio,vigencia,fecha "
                + "from \"GAS\".servicio ser, (select max(fecha) AS FECHA, SERVICIO, PRECIO,VIGENCIA from \"GAS\".servicioprecio "
                + "GROUP BY SERVICIO,PRECIO,VIGENCIA) AS PRESER "
                + "WHERE PRESER.SERVICIO=SER.NOMBRE and SER.NOMBRE =? ORDER BY PRESER.FECHA, PRESER.VIGENCIA";
        PreparedStatement stat = null;
        ResultSet rs = null;
        try {
            ServicioVO servicio = null;
            stat = con.prepareStatement(sql);
            stat.setString(1, nombre);
            rs = stat.executeQuery();
            // Each row replaces the previous object, so the method returns the last row in sort
            // order. That is the pair with the greatest fecha, ties broken by the greatest
            // vigencia. If no rows match, it returns null.
            while (rs.next()) {
                servicio = new ServicioVO();
                int i = 1;
                servicio.setNombre(rs.getString(i++));
                servicio.setDescripcion(rs.getString(i++));
                servicio.setPrecio(rs.getFloat(i++));
                servicio.setVigencia(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                servicio.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return servicio;
        } catch (SQLException ex) {
            DAOGeneral.cerrar(rs, stat);
            Logger.getLogger(ServicioDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }

    public static ArrayList<ServicioVO> getServicios(String busquedaNombre, Connection con) throws Exception {
        // Only services with estado=0 are listed. EliminarServicio sets estado to 1 when a delete
        // fails, so those services drop out of this list.
        String sql = "select nombre,descripcion,precio,vigencia,fecha,estado from \"GAS\".serviciosactuales where estado=0";
        try {
            ArrayList<ServicioVO> lista = new ArrayList();
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(sql);
            while (rs.next()) {
                ServicioVO servicio = new ServicioVO();
                int i = 1;
                servicio.setNombre(rs.getString(i++));
                servicio.setDescripcion(rs.getString(i++));
                servicio.setPrecio(rs.getFloat(i++));
                servicio.setVigencia(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                servicio.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                lista.add(servicio);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return lista;
        } catch (SQLException ex) {
            Logger.getLogger(ServicioDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }

    /**
     * Elimina el servicio; si no se puede borrar, lo marca con estado=1.
     */
    public static void EliminarServicio(String u, String f, String h, String nombre, Connection con) throws Exception {
        String sql = "delete from \"GAS\".servicio where nombre=?; insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion) "
                + "values (?,?,?,'ELIMINO SERVICIO'); ";
        PreparedStatement stat = null;
        try {
            stat = con.prepareStatement(sql);
            stat.setString(1, nombre);
            stat.setString(2, u);
            stat.setObject(3, f, Types.OTHER);
            stat.setObject(4, h, Types.OTHER);
            stat.execute();
            stat.close();
            con.commit();
        } catch (SQLException ex) {
            sql = "update \"GAS\".servicio set estado=1 where nombre=?";
            try {
                if (stat != null) {
                    stat.close();
                }
                con.rollback();
                stat = con.prepareStatement(sql);
                stat.setString(1, nombre);
                stat.executeUpdate();
                stat.close();
                con.commit();
            } catch (SQLException ex1) {
                Logger.getLogger(ServicioDAO.class.getName()).log(Level.SEVERE, null, ex1);
                throw new Exception(ex1.getLocalizedMessage());
            }
        }
    }

    public static ArrayList<ServicioVO> getRegistros(String busquedaNombre, Connection con) throws Exception {
        // This query lists every price row of the service with no ORDER BY, so the rows come back
        // in the order the database returns them.
        String sql = "select servicio,fecha,precio,vigencia "
                + "from \"GAS\".servicioprecio where servicio=?";
        try {
            ArrayList<ServicioVO> lista = new ArrayList();
            PreparedStatement stat = con.prepareStatement(sql);
            stat.setString(1, busquedaNombre);
            ResultSet rs = stat.executeQuery();
            while (rs.next()) {
                ServicioVO servicio = new ServicioVO();
                int i = 1;
                // The columns here are servicio, fecha, precio, vigencia, which is a different
                // order from the other queries. The setters follow the same order.
                servicio.setNombre(rs.getString(i++));
                servicio.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                servicio.setPrecio(rs.getFloat(i++));
                servicio.setVigencia(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                lista.add(servicio);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return lista;
        } catch (SQLException ex) {
            Logger.getLogger(ServicioDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
}
