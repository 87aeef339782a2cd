/*
 * Reads and writes tax rows in the "GAS".impuestos table through static methods that each take an
 * open Connection from the caller. The two writers send the table change and an audit row for
 * "GAS".logtodosistema as one two-statement prepared command, so both go in a single call and
 * share one parameter list. The readers return only rows with estado = 0 and copy the five columns
 * into ImpuestoVO in select order. No method here commits, rolls back or closes the connection, so
 * transaction control stays with the caller.
 */
package DAO;

import VO.ImpuestoVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ImpuestoDAO {
   
    
     /**
      * Parameters 1 to 5 fill the impuestos insert and 6 to 8 fill the log insert, so the setter
      * order below must match this numbering. fecha and hora are bound as Types.OTHER rather than
      * as strings, which leaves the conversion of the text to the column types to the database.
      */
     public static void GuardarImpuesto(String usuario, String fecha, String hora,ImpuestoVO impuesto, Connection con)throws Exception{
        String SQL="insert into \"GAS\".impuestos(nombre,valoractual,operacion,kilo,excento) values (?,?,?,?,?) ;"
                + "insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion) values (?,?,?,'Guardo Impuesto');";
        
        try (PreparedStatement stat=con.prepareStatement(SQL)) {
            int i=1;
            
            stat.setString(i++, impuesto.getNombre());
            stat.setFloat(i++, impuesto.getValor());
            stat.setString(i++, impuesto.getOperacion());
            stat.setBoolean(i++, impuesto.isKilos());
            stat.setBoolean(i++, impuesto.isExcento());
            stat.setString(i++, usuario);
            stat.setObject(i++, fecha, Types.OTHER);
            stat.setObject(i++, hora, Types.OTHER);
            
            stat.executeUpdate();
            
            stat.close();
        } catch (SQLException ex) {
            Logger.getLogger(ImpuestoDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al Guardar el Impuesto "+impuesto.getNombre());
        }
    }
    
      /**
       * The row is found by nombre, so the name acts as the key and cannot be changed here. If no
       * row has that name, the update touches nothing but the log row is still inserted.
       */
      public static void ActualizarImpuesto(String usuario, String fecha, String hora,ImpuestoVO impuesto, Connection con)throws Exception{
        String SQL="update \"GAS\".impuestos set valoractual=?,operacion=?,kilo=?, excento=? where nombre =? ;"
        + "insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion) values (?,?,?,'Actualizo impuesto');";
        
        try (PreparedStatement stat=con.prepareStatement(SQL)) {
            int i=1;
            
            stat.setFloat(i++, impuesto.getValor());
            stat.setString(i++, impuesto.getOperacion());
            stat.setBoolean(i++, impuesto.isKilos());
            stat.setBoolean(i++, impuesto.isExcento());
            // nombre is bound fifth because it fills the WHERE placeholder that follows the four
            // SET values.
            stat.setString(i++, impuesto.getNombre());
            stat.setString(i++, usuario);
            stat.setObject(i++, fecha, Types.OTHER);
            stat.setObject(i++, hora, Types.OTHER);
            
            stat.executeUpdate();
            
            stat.close();
        } catch (SQLException ex) {
            Logger.getLogger(ImpuestoDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al Actualizar el Impuesto "+impuesto.getNombre());
        }
    }
    
    /**
     * Returns an empty list when no active tax exists. The counter i starts again at 1 for every
     * row, so each row's columns are read as positions 1 through 5.
     */
    public static ArrayList<ImpuestoVO> getImpuestos(Connection con) throws SQLException {
        String SQL = "select nombre, valoractual,operacion,kilo,excento from \"GAS\".impuestos where estado = 0";

        try (Statement stat = con.createStatement()) {
        ResultSet rs = stat.executeQuery(SQL);

        ArrayList<ImpuestoVO> salida = new ArrayList<>();

        while (rs.next()) {
            ImpuestoVO imp = new ImpuestoVO();
            int i = 1;
            imp.setNombre(rs.getString(i++));
            imp.setValor(rs.getFloat(i++));
            imp.setOperacion(rs.getString(i++));
            imp.setKilos(rs.getBoolean(i++));
            imp.setExcento(rs.getBoolean(i++));
            salida.add(imp);

        }
        try {
            rs.close();
            stat.close();
        } catch (Exception ex) {
        }

        return salida;
        }
    }

     public static ArrayList<ImpuestoVO> getImpuestos(String Documento,Connection con) throws SQLException {
        // The join relies on the unqualified columns nombre and impuesto. Because tipo.documento
        // is tested in WHERE, taxes without a link row are dropped, so only taxes tied to the
        // given document type come back.
        String SQL = "Select im.nombre, im.valoractual,im.operacion,im.kilo,im.excento from \"GAS\".impuestos im LEFT JOIN \"GAS\".tipodocumentoimpuesto tipo ON nombre=impuesto where tipo.documento=? and im.estado=0 ";

        try (PreparedStatement stat = con.prepareStatement(SQL)) {
        int i = 1;
        stat.setString(i++, Documento);
        ResultSet rs = stat.executeQuery();

        ArrayList<ImpuestoVO> salida = new ArrayList<>();

        while (rs.next()) {
            ImpuestoVO imp = new ImpuestoVO();
            i = 1;
            imp.setNombre(rs.getString(i++));
            imp.setValor(rs.getFloat(i++));
            imp.setOperacion(rs.getString(i++));
            imp.setKilos(rs.getBoolean(i++));
            imp.setExcento(rs.getBoolean(i++));
            salida.add(imp);

        }
        try {
            rs.close();
            stat.close();
        } catch (Exception ex) {
        }

        return salida;
        }
    }

    public static ImpuestoVO getImpuesto(String nombre, Connection con) throws SQLException {
        String SQL = "select nombre, valoractual,operacion,kilo,excento from \"GAS\".impuestos where estado = 0 and nombre =?";

        try (PreparedStatement stat = con.prepareStatement(SQL)) {
        int i = 1;
        stat.setString(i++, nombre);
        ResultSet rs = stat.executeQuery();
        // The object is created before the loop. If no active row has that name, the method
        // returns an unfilled ImpuestoVO rather than null, and if several rows matched, the last
        // one's values would remain.
        ImpuestoVO imp = new ImpuestoVO();
        while (rs.next()) {

            i = 1;
            imp.setNombre(rs.getString(i++));
            imp.setValor(rs.getFloat(i++));
            imp.setOperacion(rs.getString(i++));
            imp.setKilos(rs.getBoolean(i++));
            imp.setExcento(rs.getBoolean(i++));

        }
        try {
            rs.close();
            stat.close();
        } catch (Exception ex) {
        }

        return imp;
        }
    }

}
