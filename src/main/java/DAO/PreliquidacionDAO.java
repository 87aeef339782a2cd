/*
 * Records pre-settlements, each made of detail rows in preliquidacion and one header row in
 * foliopreliquidacion that holds the guide text, seller, date, time, user and an active flag.
 * GuardarPreLiquidacion takes a header id from a PostgreSQL sequence through getNextCodigo, then
 * writes the details and then the header. The other methods read back active headers by guide
 * token, guide prefix or seller, and read detail rows by folio. Most read methods wrap any failure
 * in a RuntimeException, but SeleccionarGuiaPreLiquidada rethrows it as it is.
 */
package DAO;

import Otros.Rut;

import VO.PreliquidacionVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;

import javax.swing.JOptionPane;

public class PreliquidacionDAO {

    /**
     * Nothing is committed here, so detail rows that have already run stay in the caller's
     * transaction state if a later step fails.
     */
    public static void GuardarPreLiquidacion(ArrayList<PreliquidacionVO> preliquidacion,
            String guia, String vendedor, String fecha, String hora, String usuario,
            Connection con) throws Exception {

        String sql = "insert into \"GAS\".preliquidacion (guia, "
                + "documento, cantidad, monto) values(?,?,?,?)";
        PreparedStatement stat = null;
        try {
            stat = con.prepareStatement(sql);
            // The sequence is advanced before any insert, so an id is used up even if the save
            // fails later.
            Long folio = getNextCodigo(con);


            for (PreliquidacionVO preliq : preliquidacion) {
                // In effect only amounts greater than zero are stored: a zero or negative amount
                // skips the row, so 3 is kept while 0 and -5 are not.
                if (preliq.getMonto() != 0 && preliq.getMonto() >= 0) {
                    int i = 1;
                    stat.setString(i++, preliq.getGuia());
                    stat.setString(i++, preliq.getDocumento());
                    // Cantidad is text and is parsed here, so a non-numeric value throws
                    // NumberFormatException. The catch below does not take it, but finally still
                    // closes the statement.
                    stat.setInt(i++, Integer.parseInt(preliq.getCantidad()));
                    stat.setInt(i++, preliq.getMonto());
                    stat.executeUpdate();
                }
            }
            // The id is a Long from the sequence, so it is put straight into the SQL text while
            // the rest is bound. New headers always start active.
            String sql2 = "insert into \"GAS\".foliopreliquidacion (id, guia, vendedor, fecha, hora, usuario, estado) values("
                    + folio + ", ?, ?, ?, ?, ?, TRUE)";
            // The detail statement is closed before the variable is reused, so finally closes only
            // the header statement.
            stat.close();
            stat = con.prepareStatement(sql2);
            int j = 1;
            stat.setString(j++, guia);
            stat.setString(j++, vendedor);
            stat.setObject(j++, fecha, Types.OTHER);
            stat.setObject(j++, hora, Types.OTHER);
            stat.setString(j++, usuario);
            
            stat.executeUpdate();
            stat.close();
        } catch (SQLException ex) {
            // The error goes to a dialog and is then rethrown to the caller, which decides what
            // to do with detail rows already executed.
            JOptionPane.showMessageDialog(null, ex, null, JOptionPane.INFORMATION_MESSAGE);
            throw ex;
        } finally {
            if (stat != null) {
                stat.close();
            }
        }
    }

    /**
     * The guia column can hold several numbers separated by spaces. Returns true if any active row
     * has a token equal to guia: "101 102" matches 102 but not 10. Rows with a NULL guia are
     * skipped, and any exception is passed to the caller.
     */
    public static boolean SeleccionarGuiaPreLiquidada(Long guia, Connection con) throws Exception {

        String sql = "select guia "
                + " from \"GAS\".foliopreliquidacion "
                + " where estado = TRUE;";
        boolean opcion = false;
        PreparedStatement stat = null;
        try {
            stat = con.prepareStatement(sql);
            ResultSet rs = stat.executeQuery();
            while (rs.next()) {
                // A NULL guia cannot match any guide, so the row is skipped.
                String guias = rs.getString(1);
                if (guias == null) {
                    continue;
                }
                String[] arrayGuias = guias.split(" ");
                for (int a = 0; a < arrayGuias.length; a++) {
                    if (arrayGuias[a].equals(String.valueOf(guia))) {
                        opcion = true;
                    }
                }
            }
            return opcion;
        } catch (Exception ex) {

            throw ex;
        } finally {
            if (stat != null) {
                stat.close();
            }
        }

    }

    /**
     * Each call advances foliopreliquidacion_id_seq. It returns the last value read, or null if no
     * row comes back, and wraps any failure in a RuntimeException.
     */
    public static Long getNextCodigo(Connection con) throws SQLException {
        String SQL = "select nextval('\"GAS\".foliopreliquidacion_id_seq')";
        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            Long salida = null;
            while (rs.next()) {
                salida = rs.getLong(1);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;
        } catch (Exception ex) {
            throw new RuntimeException("Error al obtener el codigo", ex);
        }
    }

    /**
     * Passes the rut as the text String.valueOf gives for it. It returns null when no person
     * matches, and the last match when several do.
     */
    public static String getNombreVendedor(Rut rut, Connection con) throws SQLException {
        String SQL = "select nombre, paterno, materno from \"GAS\".personal where rut = ?;";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, String.valueOf(rut));
            ResultSet rs = stat.executeQuery();
            String salida = null;
            while (rs.next()) {
                // A NULL name part is joined in as the text "null".
                salida = rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;
        } catch (Exception ex) {
            throw new RuntimeException("Error al obtener el nombre", ex);
        }
    }

    public static ArrayList<PreliquidacionVO> getGuiasVendedor(String nombre, Connection con) throws SQLException {
        // Matches the seller by exact equality with the name saved by GuardarPreLiquidacion, and
        // keeps only active headers. The string 'TRUE' is cast to boolean by the server.
        String SQL = "select guia, fecha, hora, usuario"
                + " from \"GAS\".foliopreliquidacion where vendedor = ? and estado = 'TRUE';";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, String.valueOf(nombre));
            ResultSet rs = stat.executeQuery();
            ArrayList<PreliquidacionVO> salida = new ArrayList<PreliquidacionVO>();
            while (rs.next()) {
                int i = 1;
                PreliquidacionVO guia = new PreliquidacionVO();
                guia.setGuia(rs.getString(i++));
                guia.setFecha(rs.getString(i++));
                guia.setHora(rs.getString(i++));
                guia.setUsuario(rs.getString(i++));
                salida.add(guia);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;
        } catch (Exception ex) {
            throw new RuntimeException("Error al obtener el nombre", ex);
        }
    }

    /**
     * Matches guide text by prefix rather than by token: "10" finds "101 102" as well as "10",
     * unlike SeleccionarGuiaPreLiquidada.
     */
    public static ArrayList<PreliquidacionVO> getDetalleFolioPre(String numeroGuia, Connection con) throws SQLException {
        String SQL = "select id, guia, fecha, hora, usuario"
                + " from \"GAS\".foliopreliquidacion where guia like ? and estado = 'TRUE';";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            // Any '%' or '_' inside numeroGuia also acts as a LIKE wildcard.
            stat.setString(1, numeroGuia + "%");
            ResultSet rs = stat.executeQuery();
            ArrayList<PreliquidacionVO> salida = new ArrayList<PreliquidacionVO>();
            while (rs.next()) {
                int i = 1;
                PreliquidacionVO guia = new PreliquidacionVO();
                guia.setCodigo(rs.getLong(i++));
                guia.setGuia(rs.getString(i++));
                guia.setFecha(rs.getString(i++));
                guia.setHora(rs.getString(i++));
                guia.setUsuario(rs.getString(i++));
                salida.add(guia);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;
        } catch (Exception ex) {
            throw new RuntimeException("Error al obtener el detalle", ex);
        }
    }

    /**
     * The folio text is sent with Types.OTHER so the server casts it to the folio column's type.
     * No match gives an empty list.
     */
    public static ArrayList<PreliquidacionVO> getDetallePreLiquidacion(String folio, Connection con) throws SQLException {
        String SQL = "select folio, documento, cantidad, monto from \"GAS\".preliquidacion where folio = ?";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setObject(1, folio, Types.OTHER);
            ResultSet rs = stat.executeQuery();
            ArrayList<PreliquidacionVO> salida = new ArrayList<PreliquidacionVO>();
            while (rs.next()) {
                int i = 1;
                PreliquidacionVO guia = new PreliquidacionVO();
                // The folio column is stored in numero, not in codigo.
                guia.setNumero(rs.getInt(i++));
                guia.setDocumento(rs.getString(i++));
                guia.setCantidad(rs.getString(i++));
                guia.setMonto(rs.getInt(i++));
                salida.add(guia);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;
        } catch (Exception ex) {
            throw new RuntimeException("Error al obtener el detalle de la pre-liquidacion111", ex);
        }
    }
}
