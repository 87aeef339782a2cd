/*
 * Reads and writes rappel settings in the GAS schema: the quantity list in cantidadrappel and the
 * ranges in rappel. Every method uses a connection passed in by the caller, and the write methods
 * commit or roll back that connection themselves.
 */
package DAO;

import VO.RappelVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public class RappelDAO {

    /**
     * Returns one RappelVO per cantidadrappel row, with only the quantity set. An empty table
     * gives an empty list. SQL errors are logged and rethrown as a plain Exception carrying the
     * driver's message.
     */
    public static ArrayList<RappelVO> getRappelcantidad(Connection con) throws Exception {
        String sql = "select cantidad from \"GAS\".cantidadrappel ";
        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(sql);
            ArrayList<RappelVO> rappels = new ArrayList<RappelVO>();
            while (rs.next()) {
                RappelVO datos = new RappelVO();
                int i = 1;
                datos.setCantida(rs.getInt(i++));
                rappels.add(datos);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception e) {
            }
            return rappels;
        } catch (SQLException ex) {
            Logger.getLogger(ProveedorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }

    /**
     * Catches any exception, not only SQLException, and wraps it in a RuntimeException, so callers
     * get an unchecked error despite the throws clause. Only inicio and fin are loaded; monto is
     * not read.
     */
    public static ArrayList<RappelVO> getRappel(Connection con) throws SQLException {
        String SQL = "select inicio, fin from \"GAS\".rappel ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            ResultSet rs = stat.executeQuery();
            ArrayList<RappelVO> salida = new ArrayList<RappelVO>();
            while (rs.next()) {
                i = 1;
                RappelVO datos = new RappelVO();
                datos.setInicior(rs.getInt(i++));
                datos.setFinr(rs.getInt(i++));
                salida.add(datos);

            }
            try {
                rs.close();
                stat.close();
            } catch (Exception e) {

            }
            return salida;
        } catch (Exception ex) {
            throw new RuntimeException("Error al rescatar los Datos de Facturacion del Proveedor", ex);
        }
    }

    public static void GuardarRappel(ArrayList<RappelVO> rappels, Connection con) throws Exception {
        String sql = "insert into \"GAS\".rappel(monto, inicio, fin) values (?,?,?)";

        try {
            PreparedStatement stat = con.prepareStatement(sql);
            int i = 1;

            for (RappelVO rappel : rappels) {
                // intValue drops any fractional part before the value is widened back to a float,
                // so an amount of 12.7 would be stored as 12.
                stat.setFloat(i++, rappel.getMonto().intValue());
                stat.setFloat(i++, rappel.getInicior().intValue());
                stat.setFloat(i++, rappel.getFinr().intValue());
            }

            stat.executeUpdate();

            stat.close();
            con.commit();

        } catch (SQLException ex) {
            con.rollback();
            throw new Exception("Error al Guardar Rappel");
        }

    }

    public static void ActualizarRappel(RappelVO rappel, Connection con) throws Exception {
        // The UPDATE has no WHERE clause, so it writes the same monto, inicio and fin to every row
        // of GAS.rappel.
        String sql = "update \"GAS\".rappel set monto = ?, inicio = ?, fin = ? ";

        try {
            PreparedStatement stat = con.prepareStatement(sql);
            int i = 1;

            stat.setFloat(i++, rappel.getMonto().intValue());
            stat.setFloat(i++, rappel.getInicior().intValue());
            stat.setFloat(i++, rappel.getFinr().intValue());

            stat.executeUpdate();

            stat.close();
            con.commit();

        } catch (SQLException ex) {
            // The error is shown and logged, then the transaction is rolled back. The thrown
            // Exception has a fixed message and no cause.
            JOptionPane.showMessageDialog(null, "::: " + ex, null, JOptionPane.INFORMATION_MESSAGE);
            con.rollback();

            Logger.getLogger(ProveedorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al Guardar el Proveedor");
        }

    }
}
