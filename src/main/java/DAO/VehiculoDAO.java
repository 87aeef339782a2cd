/*
 * Creates, updates, reads, searches and removes rows of "GAS".vehiculo keyed by patente, sending
 * each write together with a logtodosistema row built from u, f and h in the same statement text.
 * Reads map the selected columns in order onto VehiculoVO. A failed delete falls back to setting
 * estado=1, and getVehiculos only lists estado=0, so such a vehicle drops out of searches while
 * getVehiculo still returns it by patente. Errors are logged and rethrown as Exception; no method
 * here commits.
 */
package DAO;

import VO.VehiculoVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class VehiculoDAO {

    /**
     * Placeholders 1 to 6 are the vehicle columns and 7 to 9 the log row. The inner catch reports
     * failures while binding or executing, the outer one failures of prepareStatement, each with a
     * message naming the patente in upper case.
     */
    public static void GuardarVehiculo(String u, String f, String h, VehiculoVO nVehiculo, Connection con) throws Exception {
        String sql = "insert into \"GAS\".vehiculo "
                + "(patente,descripcion,mantencion,rendimiento,combustible,nombre) "
                + "values(?,?,?,?,?,?) ;insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion) values (?,?,?,'Actualizo Canal');";
        try {
            PreparedStatement stat = con.prepareStatement(sql);
            try {
                int i = 1;
                stat.setString(i++, nVehiculo.getPatente());
                stat.setString(i++, nVehiculo.getDescripcion());
                stat.setString(i++, nVehiculo.getMantencion());
                stat.setString(i++, nVehiculo.getRendimiento());
                stat.setString(i++, nVehiculo.getCombustible());
                stat.setString(i++, nVehiculo.getNombre());
                stat.setObject(i++, u, Types.OTHER);
                stat.setObject(i++, f, Types.OTHER);
                stat.setObject(i++, h, Types.OTHER);
                stat.executeUpdate();
                stat.close();
            } catch (SQLException ex) {
                stat.close();
                Logger.getLogger(VehiculoDAO.class.getName()).log(Level.SEVERE, null, ex);
                throw new Exception("Error al Guardar el vehículo " + nVehiculo.getPatente().toUpperCase());
            }
        } catch (SQLException ex1) {
            Logger.getLogger(VehiculoDAO.class.getName()).log(Level.SEVERE, null, ex1);
            throw new Exception("Error al Generar la conexion para el vehículo " + nVehiculo.getPatente().toUpperCase());
        }

    }

    /**
     * patente is placeholder 6 because it belongs to the WHERE clause after the five SET columns;
     * a patente with no row raises no error, it just updates nothing.
     */
    public static void ActualizarVehiculo(String u, String f, String h, VehiculoVO nVehiculo, Connection con) throws Exception {
        String sql = "update \"GAS\".vehiculo set descripcion=?, mantencion=?,rendimiento=?, "
                + "combustible=?,nombre=? "
                + "where patente=? ;insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion) values (?,?,?,'Actualizo Canal');";

        PreparedStatement stat = null;
        try {
            stat = con.prepareStatement(sql);
            int i = 1;
            stat.setString(i++, nVehiculo.getDescripcion());
            stat.setString(i++, nVehiculo.getMantencion());
            stat.setString(i++, nVehiculo.getRendimiento());
            stat.setString(i++, nVehiculo.getCombustible());
            stat.setString(i++, nVehiculo.getNombre());
            stat.setString(i++, nVehiculo.getPatente());
            stat.setObject(i++, u, Types.OTHER);
            stat.setObject(i++, f, Types.OTHER);
            stat.setObject(i++, h, Types.OTHER);

            stat.executeUpdate();
            stat.close();

        } catch (SQLException ex) {
            if (stat != null) {
                stat.close();
            }
            Logger.getLogger(VehiculoDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al Actualizar los datos del Vehículo " + nVehiculo.getPatente().toUpperCase());
        }
    }

    /**
     * Does not filter on estado; if several rows matched, the last would win, and null is returned
     * when none match.
     */
    public static VehiculoVO getVehiculo(String patente, Connection con) throws Exception {
        String sql = "select patente,descripcion,mantencion,rendimiento,combustible,nombre "
                + "from \"GAS\".vehiculo where patente=?";
        PreparedStatement stat = null;
        ResultSet rs = null;
        try {
            VehiculoVO vehiculo = null;

            stat = con.prepareStatement(sql);
            stat.setString(1, patente);
            rs = stat.executeQuery();
            while (rs.next()) {
                vehiculo = new VehiculoVO();
                int i = 1;
                vehiculo.setPatente(rs.getString(i++));
                vehiculo.setDescripcion(rs.getString(i++));
                vehiculo.setMantencion(rs.getString(i++));
                vehiculo.setRendimiento(rs.getString(i++));
                vehiculo.setCombustible(rs.getString(i++));
                vehiculo.setNombre(rs.getString(i++));
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return vehiculo;
        } catch (SQLException ex) {
            // rs and stat, either of which may still be null here, are handed to DAOGeneral.cerrar
            // before the error is logged and rethrown.
            DAOGeneral.cerrar(rs, stat);
            Logger.getLogger(VehiculoDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }

    /**
     * Deletes the vehicle and logs it; if the delete fails, the vehicle is kept and marked
     * estado=1 instead, with no log row.
     */
    public static void EliminarVehiculo(String u, String f, String h, String patente, Connection con) throws Exception {
        String sql = "delete from \"GAS\".vehiculo where patente=? ;insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion) values (?,?,?,'Actualizo Canal'); ";
        PreparedStatement stat = null;
        try {
            stat = con.prepareStatement(sql);
            stat.setString(1, patente);
            stat.setObject(2, u, Types.OTHER);
            stat.setObject(3, f, Types.OTHER);
            stat.setObject(4, h, Types.OTHER);
            stat.execute();
            stat.close();
        } catch (SQLException ex) {
            // si no se puede borrar, se marca como inactivo
            sql = "update \"GAS\".vehiculo set estado=1 where patente=?";
            try {
                // In PostgreSQL a failed statement aborts the open transaction, so rollback is
                // needed before the fallback update can run.
                con.rollback();
                if (stat != null) {
                    stat.close();
                }
                stat = con.prepareStatement(sql);
                stat.setString(1, patente);
                stat.executeUpdate();
                stat.close();
            } catch (SQLException ex1) {
                Logger.getLogger(VehiculoDAO.class.getName()).log(Level.SEVERE, null, ex1);
                throw new Exception(ex1.getLocalizedMessage());
            }
        }
    }

    /**
     * Applies the case-insensitive regex operator ~* to patente, descripcion and nombre with the
     * same pattern bound three times, so an empty string matches every vehicle with estado=0;
     * vehicles marked estado=1 by EliminarVehiculo are left out.
     */
    public static ArrayList<VehiculoVO> getVehiculos(String busquedaNombre, Connection con) throws Exception {
        String sql = "select patente,descripcion,mantencion,rendimiento,combustible,nombre "
                + "from \"GAS\".vehiculo where "
                + "(patente ~* (?) or descripcion ~* (?) or nombre ~* (?)) "
                + "and estado=0";
        PreparedStatement stat = null;
        ResultSet rs = null;
        try {
            ArrayList<VehiculoVO> lista = new ArrayList<VehiculoVO>();
            stat = con.prepareStatement(sql);
            stat.setString(1, busquedaNombre);
            stat.setString(2, busquedaNombre);
            stat.setString(3, busquedaNombre);
            rs = stat.executeQuery();
            while (rs.next()) {
                VehiculoVO veh = new VehiculoVO();
                int i = 1;
                veh.setPatente(rs.getString(i++));
                veh.setDescripcion(rs.getString(i++));
                veh.setMantencion(rs.getString(i++));
                veh.setRendimiento(rs.getString(i++));
                veh.setCombustible(rs.getString(i++));
                veh.setNombre(rs.getString(i++));
                lista.add(veh);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return lista;
        } catch (SQLException ex) {
            // The cleanup, logging and rethrow match getVehiculo, so callers see the same kind of
            // Exception from both lookups.
            DAOGeneral.cerrar(rs, stat);
            Logger.getLogger(VehiculoDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
}
