/*
 * Read-only queries on the "GAS" sucursal table, alone or joined with usuariossistema to find the
 * branches assigned to a user. Each method reads result columns by position into SucursalVO or
 * SucursalUsuarioVO and returns a list or a single object. Any failure is wrapped in a
 * RuntimeException, so callers are not forced to handle checked exceptions. No method commits or
 * changes data.
 */
package DAO;

import VO.SucursalUsuarioVO;
import VO.SucursalVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

public class SucursalDAO {

    /**
     * Método que rescata todas las sucursales del sistema
     * @param con
     * @return
     * ArrayList<SucursalVO> Arreglo con todas las sucursales existentes
     */
    public static ArrayList<SucursalVO> getSucursales(Connection con) {
        // Rows with matriz set to true sort before false under DESC, so main branches come first
        // and the rest follow in name order.
        String SQL = "select nombre, direccion, ciudad, telefono, matriz "
                + "from \"GAS\".sucursal "
                + "order by matriz DESC, nombre asc ";
        // The Statement and ResultSet are in try-with-resources, so they close even when mapping a
        // row throws.
        try (Statement stat = con.createStatement();
                ResultSet rs = stat.executeQuery(SQL)) {
            ArrayList<SucursalVO> salida = new ArrayList<>();
            while (rs.next()) {
                int i = 1;
                SucursalVO suc = new SucursalVO();
                suc.setNombre(rs.getString(i++));
                suc.setDireccion(rs.getString(i++));
                suc.setCiudad(rs.getString(i++));
                suc.setTelefono(rs.getString(i++));
                suc.setMatriz(rs.getBoolean(i++));
                salida.add(suc);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;
        } catch (Exception ex) {
            throw new RuntimeException("Error al rescatar las sucursales", ex);
        }
    }

    /**
     * Método que rescata todas las sucursales existentes
     * asignadas al usuario.
     * @param usuario Usuario dueño de las sucursales
     * @param con Conección a la base de datos.
     * @return ArrayList Arreglo con los registro de las sucursales.
     */
    public static ArrayList<SucursalUsuarioVO> getSucursales(String usuario, Connection con) {
        // The join returns one row for each branch in usuariossistema assigned to the user.
        // Permission, user display name and rut come from that assignment row.
        String SQL = "select nombre, direccion, ciudad, telefono, matriz, permiso, nombreusuario, rut "
                + "from \"GAS\".sucursal suc, \"GAS\".usuariossistema us "
                + "where suc.nombre = us.sucursal and us.usuario = ? "
                + "order by matriz DESC, nombre asc ";
        try (PreparedStatement stat = con.prepareStatement(SQL)) {
            stat.setString(1, usuario);
            ResultSet rs = stat.executeQuery();
            ArrayList<SucursalUsuarioVO> salida = new ArrayList<>();
            while (rs.next()) {
                int i = 1;
                SucursalUsuarioVO suc = new SucursalUsuarioVO();
                suc.setNombre(rs.getString(i++));
                suc.setDireccion(rs.getString(i++));
                suc.setCiudad(rs.getString(i++));
                suc.setTelefono(rs.getString(i++));
                suc.setMatriz(rs.getBoolean(i++));
                suc.setPermiso(rs.getLong(i++));
                suc.setNombreUsuario(rs.getString(i++));
                suc.setRut(rs.getString(i++));
                // The user is copied from the argument, since the query does not select the
                // usuario column.
                suc.setUsuario(usuario);
                salida.add(suc);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;
        } catch (Exception ex) {
            throw new RuntimeException("Error al rescatar las sucursales", ex);
        }
    }

    /**
     * Same join as the per-user list, narrowed to one branch name. The loop keeps the last row it
     * reads, and the method returns null if the user has no assignment for that branch.
     */
    public static SucursalUsuarioVO getSucursal(String usuario, String sucursal, Connection con) {
        String SQL = "select nombre, direccion, ciudad, telefono, matriz, permiso, nombreusuario, rut "
                + "from \"GAS\".sucursal suc, \"GAS\".usuariossistema us "
                + "where suc.nombre = us.sucursal and us.usuario = ? "
                + "and suc.nombre = ? "
                + "order by matriz DESC, nombre asc ";
        try (PreparedStatement stat = con.prepareStatement(SQL)) {
            stat.setString(1, usuario);
            stat.setString(2, sucursal);
            ResultSet rs = stat.executeQuery();
            SucursalUsuarioVO suc = null;
            while (rs.next()) {
                int i = 1;
                suc = new SucursalUsuarioVO();
                suc.setNombre(rs.getString(i++));
                suc.setDireccion(rs.getString(i++));
                suc.setCiudad(rs.getString(i++));
                suc.setTelefono(rs.getString(i++));
                suc.setMatriz(rs.getBoolean(i++));
                suc.setPermiso(rs.getLong(i++));
                suc.setNombreUsuario(rs.getString(i++));
                suc.setRut(rs.getString(i++));
                suc.setUsuario(usuario);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return suc;
        } catch (Exception ex) {
            throw new RuntimeException("Error al rescatar las sucursales", ex);
        }
    }
    
    public static ArrayList<String> getSucursalesVector(Connection con) {
        // Only branch names are read, with no ORDER BY, so the order of the list is not
        // guaranteed.
        String SQL = "select nombre  "
                + "from \"GAS\".sucursal ";
        try (Statement stat = con.createStatement();
                ResultSet rs = stat.executeQuery(SQL)) {
            ArrayList<String> salida = new ArrayList<>();
            while (rs.next()) {                
                salida.add(rs.getString(1));
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;
        } catch (Exception ex) {
            throw new RuntimeException("Error al rescatar las sucursales", ex);
        }
    }
}
