/*
 * Stores and reads dated product prices in two parallel tables, precioproducto for sale prices and
 * precioproductocompra for purchase prices, and each query has a twin for the other table. The
 * save methods put every row of a list, plus an audit row in logtodosistema, into one
 * multi-statement PreparedStatement, then commit or roll back on the caller's connection. The read
 * methods list the distinct price dates in a range, or ask the database function buscarprecio or
 * buscarpreciocompra for each product/provider pair's price on a date. The delete methods remove
 * every row for one date and leave committing to the caller.
 */
package DAO;

import Otros.FuncionesGenerales;

import VO.PrecioProductoCompraVO;
import VO.PrecioProductoVO;
import VO.ProductoProveedorVO;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PrecioProductoDAO {

    /**
     * Closes quietly: a failure while closing is only logged, so it never hides the exception that
     * led to the close. Closing a statement that is already closed has no effect under JDBC, so
     * the save methods can close once in the try and again here.
     */
    private static void cerrar(PreparedStatement stat) {
        if (stat != null) {
            try {
                stat.close();
            } catch (SQLException ex) {
                Logger.getLogger(PrecioProductoDAO.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Sends every price insert plus one audit row as a single statement, so all of them succeed or
     * all of them are rolled back together. The caller must have auto-commit off for commit and
     * rollback here to have effect. With an empty list only the audit insert runs.
     */
    public static void guardarPrecios(String u,String f,String h, ArrayList<PrecioProductoVO> lista,Connection con) throws Exception {
        String sql= "insert into \"GAS\".precioproducto (fecha,producto,proveedor,precio,vigencia) values(?,?,?,?,?);";
        
        String SQL = "";
        
        // The insert text is repeated once per element, so the placeholder count always matches
        // the binding loop below: five per price.
        for (PrecioProductoVO precio:lista){
            SQL+=sql;
        }
        // The audit insert comes last and is added once per call, whatever the list size.
        String sqlGuardar = "insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion) values (?,?,?,'GUARDO PRECIO');";
        SQL+=sqlGuardar;
        PreparedStatement stat = null;
        try {
            stat = con.prepareStatement(SQL);
            // A single running index covers all the statements: element k (counting from 0) uses
            // parameters 5k+1 to 5k+5.
            int i = 1;
            for (PrecioProductoVO precio:lista){
                stat.setDate(i++, new java.sql.Date(precio.getFecha().getTime().getTime()));
                stat.setString(i++, precio.getProducto().getNombre());
                stat.setString(i++, precio.getProducto().getRutProveedor());
                stat.setInt(i++, precio.getValor());
                stat.setDate(i++, new java.sql.Date(precio.getVigencia().getTime().getTime()));
            }
            // With two prices, parameters 1–10 are taken, so user, date and time land on 11, 12
            // and 13.
            stat.setString(i++, u);
            // Types.OTHER sends the date and time as untyped text, so the server casts them to the
            // column types.
            stat.setObject(i++, f, Types.OTHER);
            stat.setObject(i++, h, Types.OTHER);
            stat.execute();
            con.commit();
            stat.close();
        } catch (SQLException ex) {
            // Rolls back every insert of the batch before wrapping the SQLException in a generic
            // Exception for the caller.
            con.rollback();
            Logger.getLogger(PrecioProductoDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al actualizar los precios",ex);
        } finally {
            cerrar(stat);
        }
    }

    /**
     * Unlike guardarPrecios, every purchase price carries its own audit insert, so a list of n
     * items writes n log rows. An empty list gives empty SQL, which the driver may reject.
     */
    public static void guardarPreciosCompra(String u,String f,String h,ArrayList<PrecioProductoCompraVO> lista,Connection con) throws Exception {
        String sql= "insert into \"GAS\".precioproductocompra (fecha,producto,proveedor,precio,vigencia,preciodecimal) values(?,?,?,?,?,?); insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion) values (?,?,?,'Actualizo Canal');";
        String SQL = "";
        for (PrecioProductoCompraVO precio:lista){
            SQL+=sql;
        }
        PreparedStatement stat = null;
        try {
            stat = con.prepareStatement(SQL);
            int i = 1;
            // Each element binds nine parameters: six for the price and three for its audit row.
            // With two items the second starts at parameter 10.
            for (PrecioProductoCompraVO precio:lista){
                stat.setDate(i++, new java.sql.Date(precio.getFecha().getTime().getTime()));
                stat.setString(i++, precio.getProducto().getNombre());
                stat.setString(i++, precio.getProducto().getRutProveedor());
                // The same float is written to both precio and preciodecimal.
                stat.setFloat(i++, precio.getVal());
                stat.setDate(i++, new java.sql.Date(precio.getVigencia().getTime().getTime()));
                stat.setFloat(i++, precio.getVal());
                stat.setString(i++, u);
                stat.setObject(i++, f, Types.OTHER);
                stat.setObject(i++, h, Types.OTHER);
            }
            stat.execute();
            con.commit();
            stat.close();
        } catch (SQLException ex) {
            con.rollback();
            Logger.getLogger(PrecioProductoDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al actualizar los precios",ex);
        } finally {
            cerrar(stat);
        }
    }    
    
    /**
     * Returns, oldest first, each distinct date that has sale prices, with both ends of the range
     * included. Any failure comes back as a RuntimeException.
     */
    public static ArrayList<GregorianCalendar> getFechasPrecios(GregorianCalendar desde,GregorianCalendar hasta,Connection con){
        String SQL = "select distinct fecha from \"GAS\".precioproducto where fecha between ? and ? order by 1; ";
        PreparedStatement stat = null;
        try {
            int i = 1;
            stat = con.prepareStatement(SQL);
            stat.setDate(i++, new java.sql.Date(desde.getTime().getTime()));
            stat.setDate(i++, new java.sql.Date(hasta.getTime().getTime()));
            ResultSet rs = stat.executeQuery();
            ArrayList<GregorianCalendar> salida = new ArrayList<GregorianCalendar>();
            while(rs.next()){
                // The date is read as text and turned back into a calendar by
                // FuncionesGenerales.FormatoFechaBD.
                salida.add(FuncionesGenerales.FormatoFechaBD(rs.getString(1)));
            }
            return salida;
        } catch (Exception ex) {
            throw new RuntimeException("Error al rescatar las Fechas de los Precios",ex);
        } finally {
            cerrar(stat);
        }
    }   
    
    /**
     * Same as getFechasPrecios but over the purchase-price table.
     */
    public static ArrayList<GregorianCalendar> getFechasPreciosCompra(GregorianCalendar desde,GregorianCalendar hasta,Connection con){
        String SQL = "select distinct fecha from \"GAS\".precioproductocompra where fecha between ? and ? order by 1; ";
        PreparedStatement stat = null;
        try {
            int i = 1;
            stat = con.prepareStatement(SQL);
            stat.setDate(i++, new java.sql.Date(desde.getTime().getTime()));
            stat.setDate(i++, new java.sql.Date(hasta.getTime().getTime()));
            ResultSet rs = stat.executeQuery();
            ArrayList<GregorianCalendar> salida = new ArrayList<GregorianCalendar>();
            while(rs.next()){
                salida.add(FuncionesGenerales.FormatoFechaBD(rs.getString(1)));
            }
            return salida;
        } catch (Exception ex) {
            throw new RuntimeException("Error al rescatar las Fechas de los Precios",ex);
        } finally {
            cerrar(stat);
        }
    }     
  
    /**
     * This overload returns products rather than dates: one entry for every productoproveedor row,
     * each with the price that buscarprecio gives for the chosen date.
     */
    public static ArrayList<ProductoProveedorVO> getFechasPrecios(GregorianCalendar fecha,Connection con){
        String SQL = "select pp.codigo, \"GAS\".buscarprecio(?,producto,proveedor) from \"GAS\".productoproveedor pp; ";
        PreparedStatement stat = null;
        try {
            int i = 1;
            stat = con.prepareStatement(SQL);
            stat.setDate(i++, new java.sql.Date(fecha.getTime().getTime()));
            ResultSet rs = stat.executeQuery();
            ArrayList<ProductoProveedorVO> salida = new ArrayList<ProductoProveedorVO>();
            while(rs.next()){
                i = 1;
                // Loads the full product by its code on the same connection, so every row costs
                // one more query while this result set stays open.
                ProductoProveedorVO producto = ProductoProveedorDAO.getProductoProveedor(rs.getString(i++), con);
                // If buscarprecio returns NULL, getLong yields 0, so a product with no price shows
                // a value of 0.
                producto.setValorActual(rs.getLong(i++));
                salida.add(producto);
            }
            return salida;
        } catch (Exception ex) {
            throw new RuntimeException("Error al rescatar los productos",ex);
        } finally {
            cerrar(stat);
        }
    }    
    
    /**
     * Purchase-price twin of the method above; it uses buscarpreciocompra.
     */
    public static ArrayList<ProductoProveedorVO> getFechasPreciosCompra(GregorianCalendar fecha,Connection con){
        String SQL = "select pp.codigo, \"GAS\".buscarpreciocompra(?,producto,proveedor) from \"GAS\".productoproveedor pp; ";
        PreparedStatement stat = null;
        try {
            int i = 1;
            stat = con.prepareStatement(SQL);
            stat.setDate(i++, new java.sql.Date(fecha.getTime().getTime()));
            ResultSet rs = stat.executeQuery();
            ArrayList<ProductoProveedorVO> salida = new ArrayList<ProductoProveedorVO>();
            while(rs.next()){
                i = 1;
                ProductoProveedorVO producto = ProductoProveedorDAO.getProductoProveedor(rs.getString(i++), con);
                producto.setValorActual(rs.getLong(i++));
                salida.add(producto);
            }
            return salida;
        } catch (Exception ex) {
            throw new RuntimeException("Error al rescatar los productos",ex);
        } finally {
            cerrar(stat);
        }
    }     
    
    
    /**
     * Deletes every sale price with exactly this date. No commit is issued here, so whether the
     * delete lasts depends on the caller and the connection's auto-commit setting.
     */
    public static void EliminarPrecio(GregorianCalendar fecha,Connection con){
        String SQL = "delete from \"GAS\".precioproducto where fecha = ?; ";
        PreparedStatement stat = null;
        try {
            int i = 1;
            stat = con.prepareStatement(SQL);
            stat.setDate(i++, new java.sql.Date(fecha.getTime().getTime()));
            stat.execute();
        } catch (Exception ex) {
            throw new RuntimeException("Error al eliminar los precios",ex);
        } finally {
            cerrar(stat);
        }   
    }

    /**
     * Same as EliminarPrecio for purchase prices.
     */
    public static void EliminarPrecioCompra(GregorianCalendar fecha,Connection con){
        String SQL = "delete from \"GAS\".precioproductocompra where fecha = ?; ";
        PreparedStatement stat = null;
        try {
            int i = 1;
            stat = con.prepareStatement(SQL);
            stat.setDate(i++, new java.sql.Date(fecha.getTime().getTime()));
            stat.execute();
        } catch (Exception ex) {
            throw new RuntimeException("Error al eliminar los precios",ex);
        } finally {
            cerrar(stat);
        }   
    }    
    
}
