/*
 * Static methods that store and read per-denomination counts in the "GAS".detalleefectivo table,
 * where each row is keyed by liquidacion and guia and has one column per denomination from "1" to
 * "20000". Each write prepares a statement on the caller's connection, binds its values by
 * position, executes it and then commits or rolls back that same connection. This means any
 * earlier uncommitted work on the connection is committed or discarded along with it. The read
 * methods return one DetalleMonedaVO per row, filling it from the columns in select order.
 */
package DAO;

import VO.DetalleMonedaVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public class DetalleMonedaDAO {
    
    /**
     * Inserts one row. On failure the transaction is rolled back, the error is shown in a dialog
     * and then thrown with its cause.
     */
    public static void GuardarDetalleMoneda(DetalleMonedaVO dmvo,Connection con){
         // The denomination columns are numeric names, so they must be double-quoted to count as
         // identifiers. The bound values below must follow this column order.
         String strQuery = "insert into \"GAS\".detalleefectivo(liquidacion,guia,\"1\",\"1000\",\"2000\",\"5000\",\"10000\",\"20000\")"
                           + "values(?,?,?,?,?,?,?,?);";
       
        try{
           
             PreparedStatement stat= con.prepareStatement(strQuery);
             // tipo sin especificar: el servidor lo infiere como con un literal entre comillas
             stat.setObject(1, String.valueOf((int)dmvo.getLiquidacion()), Types.OTHER);
             // Every amount is turned into text before binding, so a count of 3 is sent as the
             // string "3" and the server converts it.
             stat.setObject(2, String.valueOf(dmvo.getguia()), Types.OTHER);
             stat.setObject(3, String.valueOf(dmvo.get1()), Types.OTHER);
             stat.setObject(4, String.valueOf(dmvo.get1000()), Types.OTHER);
             stat.setObject(5, String.valueOf(dmvo.get2000()), Types.OTHER);
             stat.setObject(6, String.valueOf(dmvo.get5000()), Types.OTHER);
             stat.setObject(7, String.valueOf(dmvo.get10000()), Types.OTHER);
             stat.setObject(8, String.valueOf(dmvo.get20000()), Types.OTHER);
             stat.execute();
             // The commit runs only if execute did not throw, so a failed insert never reaches it.
             con.commit();
             stat.close();
            
        }catch(Exception ex){
            try{
                // A failure inside rollback is dropped here so that the original exception is the
                // one shown and wrapped.
                con.rollback();
            }catch(SQLException ex2){}
            // A null parent shows the message dialog on its own, and it blocks the calling thread
            // until the user closes it, before the exception is thrown.
            JOptionPane.showMessageDialog(null,"Exception "+ex,"",JOptionPane.INFORMATION_MESSAGE);
            // Wrapping in an unchecked exception lets callers skip a throws clause while still
            // getting the cause.
            throw new RuntimeException("Error al guardar el detalle de monedas",ex);
        }
        
        
    }

    /**
     * Overwrites the six amounts on the row of this liquidacion and guia.
     */
    public static void GuardarDetalleMonedaEditado(DetalleMonedaVO dmvo,Connection con){
     // Placeholders 1 to 6 are the new amounts and 7 and 8 are the key. If no row matches, nothing
     // changes and the commit still succeeds.
     String strQuery ="Update \"GAS\".detalleefectivo set \"1\" = ?,"
                                                     + "\"1000\" = ?,"
                                                     + "\"2000\" = ?,"
                                                     + "\"5000\" = ?,"
                                                     + "\"10000\" = ?,"
                                                     + "\"20000\" = ?"+
                                                     " where liquidacion = ? and guia = ?;";
     try{
           
             PreparedStatement stat= con.prepareStatement(strQuery);
             // tipo sin especificar: el servidor lo infiere como con un literal entre comillas
             stat.setObject(1, String.valueOf(dmvo.get1()), Types.OTHER);
             stat.setObject(2, String.valueOf(dmvo.get1000()), Types.OTHER);
             stat.setObject(3, String.valueOf(dmvo.get2000()), Types.OTHER);
             stat.setObject(4, String.valueOf(dmvo.get5000()), Types.OTHER);
             stat.setObject(5, String.valueOf(dmvo.get10000()), Types.OTHER);
             stat.setObject(6, String.valueOf(dmvo.get20000()), Types.OTHER);
             // The key is bound last so that it matches the where-clause placeholders, which come
             // after the six set clauses.
             stat.setObject(7, String.valueOf((int)dmvo.getLiquidacion()), Types.OTHER);
             stat.setObject(8, String.valueOf(dmvo.getguia()), Types.OTHER);
             stat.execute();
             con.commit();
             stat.close();
            
        }catch(Exception ex){
            try{
                con.rollback();
            }catch(SQLException ex2){}
            JOptionPane.showMessageDialog(null,"Exception "+ex,"",JOptionPane.INFORMATION_MESSAGE);
            throw new RuntimeException("Error al editar el detalle de monedas",ex);
        }
    
    
    }
    
    /**
     * Moves rows from the liquidacion held in dmvo to liq. Errors are rolled back and rethrown.
     */
    public static void GuardarDetalleMoneda2(Long liq,DetalleMonedaVO dmvo,Connection con){
        // Every row with the old liquidacion is moved, whatever its guia. For example, if dmvo
        // holds 7 and liq is 15, all rows with 7 become 15.
        String strQuery ="update \"GAS\".detalleefectivo set liquidacion = ? "
                + "where liquidacion = ?; ";
        
        try{
            PreparedStatement stat = con.prepareStatement(strQuery);
            // The new value is bound as BIGINT, while the old one is sent as text like the other
            // key bindings.
            stat.setObject(1, liq, Types.BIGINT);
            // tipo sin especificar: el servidor lo infiere como con un literal entre comillas
            stat.setObject(2, String.valueOf((int)dmvo.getLiquidacion()), Types.OTHER);
            stat.execute();
            con.commit();
            stat.close();
        }catch(Exception ex){
            try{
                con.rollback();
            }catch(SQLException ex2){}
            // Unlike the insert and edit methods, this one shows no dialog and only rethrows.
            throw new RuntimeException("Error al mover el detalle de monedas",ex);
        }
    
    }

    
    /**
     * Deletes the rows that match both liquidacion and guia, which are passed as text, and
     * commits. It throws a checked exception on failure.
     */
    public static void EliminarMoneda(String liquidacion,String guia, Connection con) throws Exception{

        String strQuery="delete from \"GAS\".detalleefectivo where liquidacion=? and guia = ?";
         try{
             PreparedStatement stat= con.prepareStatement(strQuery);
             // tipo sin especificar: el servidor lo infiere como con un literal entre comillas
             stat.setObject(1, liquidacion, Types.OTHER);
             stat.setObject(2, guia, Types.OTHER);
             stat.execute();
             stat.close();
             con.commit();
            }catch(Exception ex){
               // This rollback is not guarded, so if it fails, its SQLException propagates instead
               // of the wrapped error.
               con.rollback();
               throw new Exception("Error al Eliminar el Cheque",ex);
            }
      }
    
    /**
     * Returns the amounts for every row with this guia, across all liquidaciones. Liquidacion is
     * not selected, so it stays unset in each returned object.
     */
    public static ArrayList<DetalleMonedaVO> getMonedas(String guia,Connection con)throws Exception{
        String SQL="select guia,\"1\",\"1000\",\"2000\",\"5000\",\"10000\",\"20000\""
        + "from \"GAS\".detalleefectivo as cl "
        + "where cl.guia = ? "; 
        try{
            PreparedStatement stat = con.prepareStatement(SQL);
            // tipo sin especificar: el servidor lo infiere como con un literal entre comillas
            stat.setObject(1, guia, Types.OTHER);
            ResultSet rs = stat.executeQuery();
            ArrayList<DetalleMonedaVO> monedas= new ArrayList<>();
            while(rs.next()){
                // The counter is reset for each row, so positions 1 to 7 map to guia and then the
                // six denominations in select order.
                int i=1;
                DetalleMonedaVO moneda=new DetalleMonedaVO();
                // getInt yields 0 for SQL NULL, so a missing amount reads as zero.
                moneda.setguia(rs.getInt(i++));
                moneda.set1(rs.getInt(i++));
                moneda.set1000(rs.getInt(i++));
                moneda.set2000(rs.getInt(i++));
                moneda.set5000(rs.getInt(i++));
                moneda.set10000(rs.getInt(i++));
                moneda.set20000(rs.getInt(i++));
                monedas.add(moneda);
            }
            // Errors while closing are ignored so that the list already built is still returned.
            try{
                rs.close();
                stat.close();
            }catch(Exception ex){}
             // If no row matches, an empty list is returned, not null.
             return monedas;
           }catch (SQLException ex) {
             Logger.getLogger(ClienteDAO.class.getName()).log(Level.SEVERE, null, ex);
             throw new Exception("Error al Obtener los Cheques", ex);
        }
    }
    
    /**
     * Reads every row of the table with no filter, giving one object per row holding only the six
     * amounts.
     */
    public static ArrayList<DetalleMonedaVO> getTotalMonedas(Connection con)throws Exception{
        String SQL="select \"1\",\"1000\",\"2000\",\"5000\",\"10000\",\"20000\""
        + "from \"GAS\".detalleefectivo as cl "; 
        try{
            PreparedStatement stat = con.prepareStatement(SQL);
            ResultSet rs = stat.executeQuery();
            ArrayList<DetalleMonedaVO> monedas= new ArrayList<>();
            while(rs.next()){
                int i=1;
                DetalleMonedaVO moneda=new DetalleMonedaVO();
                moneda.set1(rs.getInt(i++));
                moneda.set1000(rs.getInt(i++));
                moneda.set2000(rs.getInt(i++));
                moneda.set5000(rs.getInt(i++));
                moneda.set10000(rs.getInt(i++));
                moneda.set20000(rs.getInt(i++));
                monedas.add(moneda);
            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex){}
             return monedas;
           }catch (SQLException ex) {
             Logger.getLogger(ClienteDAO.class.getName()).log(Level.SEVERE, null, ex);
             throw new Exception("Error al Obtener los Cheques", ex);
        }
    }
}
