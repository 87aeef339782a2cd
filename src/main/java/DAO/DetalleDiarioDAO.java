/*
 * Reads per-document product quantities for one date and sucursal from guiamovimiento, in three
 * variants that differ only in the column read: aum, ct or cp. Each query joins guiasalida for the
 * date and guiavendedor for the sucursal on numerodocumento. It keeps only rows whose chosen
 * column is above zero and returns them as DetalleDiarioVO objects in document order.
 */
package DAO;

import VO.DetalleDiarioVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;

public class DetalleDiarioDAO {

    public DetalleDiarioDAO() {
    }
    /**
     * Returns the aum quantities; with no match the list is empty. Both arguments are bound with
     * Types.OTHER, so the server casts the text to the types of fecha and sucursal.
     */
    public static ArrayList<DetalleDiarioVO> getMasa(String fecha, String sucursal,Connection con){
        
        String SQL = "select gm.numerodocumento, gm.producto, gm.aum "
                + " from \"GAS\".guiamovimiento as gm, \"GAS\".guiasalida as gs, \"GAS\".guiavendedor as gv "
                + "where gs.fecha = ? and gs.numerodocumento = gm.numerodocumento and "
                + "gv.numerodocumento = gm.numerodocumento and gv.sucursal = ? " 
                + "and gm.aum > 0 "
                + "order by numerodocumento ASC ";
        // try-with-resources closes the statement even when reading fails; the ResultSet is closed
        // in the inner block.
        try (PreparedStatement stat = con.prepareStatement(SQL)) {

            int i = 1;
            stat.setObject(i++, fecha, Types.OTHER);
            stat.setObject(i++, sucursal, Types.OTHER);

            ResultSet rs = stat.executeQuery();

            ArrayList<DetalleDiarioVO> salida = new ArrayList<>();
            while (rs.next()) {
                i = 1;
                DetalleDiarioVO detalle = new DetalleDiarioVO();
                detalle.setDocumento(rs.getInt(i++));
                detalle.setProducto(rs.getString(i++));
                detalle.setAumento(rs.getInt(i++));
                salida.add(detalle);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }

            return salida;
        } catch (Exception ex) {
            // Any failure, including one during row mapping, comes back as a RuntimeException with
            // this message and the cause.
            throw new RuntimeException("Error al obtener el aumento de masa.", ex);
        }
        
    }
    
    /**
     * Runs the same query as getMasa but over ct. The value still goes through setAumento, so
     * callers read the amount from the aumento field whichever column it came from.
     */
    public static ArrayList<DetalleDiarioVO> getCompleta(String fecha, String sucursal,Connection con){
        
        String SQL = "select gm.numerodocumento, gm.producto, gm.ct "
                + " from \"GAS\".guiamovimiento as gm, \"GAS\".guiasalida as gs, \"GAS\".guiavendedor as gv "
                + "where gs.fecha = ? and gs.numerodocumento = gm.numerodocumento and "
                + "gv.numerodocumento = gm.numerodocumento and gv.sucursal = ? " 
                + "and gm.ct > 0 "
                + "order by numerodocumento ASC ";
        try (PreparedStatement stat = con.prepareStatement(SQL)) {

            int i = 1;
            stat.setObject(i++, fecha, Types.OTHER);
            stat.setObject(i++, sucursal, Types.OTHER);

            ResultSet rs = stat.executeQuery();

            ArrayList<DetalleDiarioVO> salida = new ArrayList<>();
            while (rs.next()) {
                i = 1;
                DetalleDiarioVO detalle = new DetalleDiarioVO();
                detalle.setDocumento(rs.getInt(i++));
                detalle.setProducto(rs.getString(i++));
                detalle.setAumento(rs.getInt(i++));
                salida.add(detalle);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }

            return salida;
        } catch (Exception ex) {
            throw new RuntimeException("Error al obtener la carga completa.", ex);
        }
        
    }
    
    /**
     * Runs the same query again over cp, also stored through setAumento. A document with several
     * qualifying movement rows gives one entry per row, all with the same document number.
     */
    public static ArrayList<DetalleDiarioVO> getParcial(String fecha, String sucursal,Connection con){
        
        String SQL = "select gm.numerodocumento, gm.producto, gm.cp "
                + " from \"GAS\".guiamovimiento as gm, \"GAS\".guiasalida as gs, \"GAS\".guiavendedor as gv "
                + "where gs.fecha = ? and gs.numerodocumento = gm.numerodocumento and "
                + "gv.numerodocumento = gm.numerodocumento and gv.sucursal = ? " 
                + "and gm.cp > 0 "
                + "order by numerodocumento ASC ";
        try (PreparedStatement stat = con.prepareStatement(SQL)) {

            int i = 1;
            stat.setObject(i++, fecha, Types.OTHER);
            stat.setObject(i++, sucursal, Types.OTHER);

            ResultSet rs = stat.executeQuery();

            ArrayList<DetalleDiarioVO> salida = new ArrayList<>();
            while (rs.next()) {
                i = 1;
                DetalleDiarioVO detalle = new DetalleDiarioVO();
                detalle.setDocumento(rs.getInt(i++));
                detalle.setProducto(rs.getString(i++));
                detalle.setAumento(rs.getInt(i++));
                salida.add(detalle);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }

            return salida;
        } catch (Exception ex) {
            throw new RuntimeException("Error al obtener la carga parcial.", ex);
        }
        
    }
    
}
