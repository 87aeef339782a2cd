/*
 * Static JDBC helpers that read and write rows of the "GAS" schema as ProductoVO objects, each
 * using a Connection supplied by the caller. Readers run one query, bind parameters and read
 * columns by position with a running counter i, copy each row into a new ProductoVO, close the
 * result set and statement, and return the result. Writers send a semicolon-joined pair of
 * statements through one PreparedStatement: the product change plus an audit row in
 * logtodosistema. SQLExceptions are logged under the ProveedorDAO logger name and rethrown as a
 * plain Exception. Of the writers, only GuardarProducto commits or rolls back itself.
 */
package DAO;

import VO.ProductoVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ProductoDAO {

    /**
     * Returns liquidacion rows whose fecha lies in the inclusive range fIni..fTer and whose
     * otroingreso is positive; codigo goes to codigoMetodo, fecha is kept as text, and otroingreso
     * goes to valorMetodo.
     */
    public static ArrayList<ProductoVO> getMultiservicio(GregorianCalendar fIni, GregorianCalendar fTer, Connection con) throws Exception
    {
     String sql = "SELECT     codigo, fecha, otroingreso " +
" FROM \"GAS\".liquidacion " +

"   where   fecha between ? and ? " +
" and otroingreso > 0 ";
          PreparedStatement stat = null;
          try {
            stat = con.prepareStatement(sql);

            int i = 1;
           // Calendar to Date to epoch milliseconds to java.sql.Date, bound as an SQL date for the
           // BETWEEN bounds.
           stat.setDate(i++, new java.sql.Date(fIni.getTime().getTime()));
           stat.setDate(i++, new java.sql.Date(fTer.getTime().getTime()));
            ResultSet rs = stat.executeQuery();
            ArrayList<ProductoVO> lista = new ArrayList();
            while (rs.next())
            {
                ProductoVO producto = new ProductoVO();
                // The same counter bound the parameters and ends at 3, so it must restart at 1 or
                // the first getLong would read the third column.
                i = 1;
                producto.setCodigoMetodo(rs.getLong(i++));
                producto.setFecha(rs.getString(i++));
                producto.setValorMetodo(rs.getLong(i++));
                
                lista.add(producto);
            }
            // Close failures are ignored so that a list already built is still returned.
            try{
                rs.close();
                stat.close();
            }catch(Exception ex) { }
            return lista;
        } catch (SQLException ex) {
            if (stat != null)
                stat.close();
            // Only the localized message is carried into the new Exception; the SQLException
            // itself is not attached as cause.
            Logger.getLogger(ProveedorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
    
     /**
      * Combines two branches over unmarked liquidacion rows (multiserviciomarcado false) in the
      * date range: one yields recarga when positive, the other otroingreso when positive. UNION
      * ALL keeps duplicates, so a row with recarga 500 and otroingreso 200 appears twice, once
      * with each amount in valorMetodo.
      */
     public static ArrayList<ProductoVO> getMultiservicio2(GregorianCalendar fIni, GregorianCalendar fTer, Connection con) throws Exception
    {
     String sql = "SELECT     codigo, fecha, recarga as cuentas " +
" FROM \"GAS\".liquidacion " +

"   where   fecha between ? and ? " +
" and recarga > 0 " +
" and multiserviciomarcado = FALSE "
+ " UNION ALL "+
" SELECT   codigo, fecha, otroingreso as cuentas " +
" FROM \"GAS\".liquidacion " +

"   where   fecha between ? and ? " +
" and otroingreso > 0 " +
" and multiserviciomarcado = FALSE ";
          PreparedStatement stat = null;
          try {
            stat = con.prepareStatement(sql);

            int i = 1;
           // Four placeholders, two per branch, so the range is bound twice in the order fIni,
           // fTer, fIni, fTer.
           stat.setDate(i++, new java.sql.Date(fIni.getTime().getTime()));
           stat.setDate(i++, new java.sql.Date(fTer.getTime().getTime()));
           stat.setDate(i++, new java.sql.Date(fIni.getTime().getTime()));
           stat.setDate(i++, new java.sql.Date(fTer.getTime().getTime()));
            ResultSet rs = stat.executeQuery();
            ArrayList<ProductoVO> lista = new ArrayList();
            while (rs.next())
            {
                ProductoVO producto = new ProductoVO();
                i = 1;
                producto.setCodigoMetodo(rs.getLong(i++));
                producto.setFecha(rs.getString(i++));
                producto.setValorMetodo(rs.getLong(i++));
                
                lista.add(producto);
            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex) { }
            return lista;
        } catch (SQLException ex) {
            if (stat != null)
                stat.close();
            Logger.getLogger(ProveedorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
    
    
     /**
      * The query has no placeholders, so fIni and fTer are never bound; every logtodosistema row
      * with a codigomultiservicio and multiserviciomarcado true is returned, mapped to
      * codigoMetodo and descripcion.
      */
     public static ArrayList<ProductoVO> getMS(GregorianCalendar fIni, GregorianCalendar fTer, Connection con) throws Exception
    {
      String sql = "select codigomultiservicio,multiservicio "
              + " from \"GAS\".logtodosistema "
              + "where "
              + "codigomultiservicio is not null "
              + "and multiserviciomarcado = true ";
          PreparedStatement stat = null;
          try {
            stat = con.prepareStatement(sql);

            ResultSet rs = stat.executeQuery();
            ArrayList<ProductoVO> lista = new ArrayList();
            while (rs.next())
            {
                int i = 1;
                ProductoVO producto = new ProductoVO();
                producto.setCodigoMetodo(rs.getLong(i++));
                producto.setDescripcion(rs.getString(i++));
                
                lista.add(producto);
            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex) { }
            return lista;
        } catch (SQLException ex) {
            if (stat != null)
                stat.close();
            Logger.getLogger(ProveedorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
    
      /**
       * Inserts a product and its audit row (usuario u, fecha f, hora h) and commits them
       * together. A product that is not a galon must reference a galon with the same kilos: a 15
       * kg load pointing at a 15 kg galon passes, while 11 against 15 throws before any SQL is
       * sent.
       */
      public static void GuardarProducto(String u, String f, String h, ProductoVO nProducto, Connection con) throws Exception {
        String sql = "insert into \"GAS\".producto (nombre,descripcion,kilos,galon)"
                + " values (?,?,?,?)" +
                ";insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion) values (?,?,?,'CREACION DE PRODUCTO')";
        /*Validar que el galon referenciado tenga los mismos kilos (de la carga)*/
        if (!nProducto.isGalon()) {
            ProductoVO galon = getProducto(nProducto.getNombreGalon(), con);
            // getKilos is compared with equals, so the values are compared by content rather than
            // by reference.
            if (!galon.getKilos().equals(nProducto.getKilos())) {
                throw new Exception("La cantidad de kilos del Galon y la carga debe ser la misma");
            }
        }
       PreparedStatement stat = null;
       try {
            stat = con.prepareStatement(sql);
            int i = 1;
            stat.setString(i++, nProducto.getNombre());
            stat.setString(i++, nProducto.getDescripcion());
            stat.setInt(i++, nProducto.getKilos());
            // The galon column is left NULL when the product is itself a galon; otherwise it holds
            // the name of the galon it refers to.
            if (nProducto.isGalon()) {
                stat.setNull(i++, Types.NULL);
            } else {
                stat.setString(i++, nProducto.getNombreGalon());
            }
            // The three audit values are bound as Types.OTHER rather than as strings, leaving the
            // server to convert them to the logtodosistema column types.
            stat.setObject(i++, u, Types.OTHER);
            stat.setObject(i++, f, Types.OTHER);
            stat.setObject(i++, h, Types.OTHER);
           
            // One executeUpdate runs both the product insert and the log insert; commit and
            // rollback only group them when the connection is not in auto-commit mode.
            stat.executeUpdate();
            stat.close();
            con.commit();
        } catch (Exception ex) {
            con.rollback();
            if (stat != null)
                stat.close();
            throw new Exception("Error al Guardar el Producto " + nProducto.getNombre(), ex);
        }
       
    }
    
    
       /**
        * Lists payments from liquidacionpagos with positive valor whose method has
        * pagoabastecimiento true and whose liquidacion falls in the date range. The WHERE tests on
        * l.fecha and mp.pagoabastecimiento drop rows without a match, so the left joins filter
        * like inner joins. Columns map to codigoMetodo, nombre (the method), cantidadMetodo,
        * valorMetodo and fecha.
        */
       public static ArrayList<ProductoVO> getDineroCupon(GregorianCalendar fIni, GregorianCalendar fTer, Connection con) throws Exception
    {
     String sql = "SELECT     l.codigo, lp.metodo, (lp.cantidad) as cantidad,(lp.valor) as valor, l.fecha " +
" FROM \"GAS\".liquidacionpagos lp " +
" left join \"GAS\".liquidacion l on l.codigo = lp.liquidacion " +
" left join \"GAS\".metodopago mp on mp.nombre = lp.metodo " +
"   where   l.fecha between ? and ? " +
" and lp.valor > 0 " +
" and mp.pagoabastecimiento = true ";
          PreparedStatement stat = null;
          try {
            stat = con.prepareStatement(sql);

            int i = 1;
           stat.setDate(i++, new java.sql.Date(fIni.getTime().getTime()));
           stat.setDate(i++, new java.sql.Date(fTer.getTime().getTime()));
            ResultSet rs = stat.executeQuery();
            ArrayList<ProductoVO> lista = new ArrayList();
            while (rs.next())
            {
                ProductoVO producto = new ProductoVO();
                i = 1;
                producto.setCodigoMetodo(rs.getLong(i++));
                producto.setNombre(rs.getString(i++));
                producto.setCantidadMetodo(rs.getLong(i++));
                producto.setValorMetodo(rs.getLong(i++));
                producto.setFecha(rs.getString(i++));
                
                
                lista.add(producto);
            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex) { }
            return lista;
        } catch (SQLException ex) {
            if (stat != null)
                stat.close();
            Logger.getLogger(ProveedorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
    
       
    /**
     * Changes only descripcion, matched by nombre; both are uppercased first, so a name stored in
     * lowercase matches no row. The log row is inserted even when the update touches zero rows,
     * and no commit happens here, so the caller controls the transaction.
     */
    public static void ActualizarProducto(String u, String f, String h, ProductoVO nProducto,Connection con) throws Exception {
        String sql = "update \"GAS\".producto"
                + " set descripcion = ? where nombre = ?" +
                ";insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion) values (?,?,?,'ACTUALIZO PRODUCTO')";
        PreparedStatement stat = null;
        try {
            stat = con.prepareStatement(sql);
            int i = 1;
            stat.setString(i++, nProducto.getDescripcion().toUpperCase());
            stat.setString(i++, nProducto.getNombre().toUpperCase());
            stat.setObject(i++, u, Types.OTHER);
            stat.setObject(i++, f, Types.OTHER);
            stat.setObject(i++, h, Types.OTHER);
            stat.executeUpdate();
            stat.close();
        } catch (SQLException ex) {
            if (stat != null) 
                stat.close();
            Logger.getLogger(ProveedorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al Actualizar los datos del Producto " + nProducto.getNombre().toUpperCase());
        }
    }

    /**
     * Returns null when no product has this name; if several rows match, each overwrites producto
     * and the last one read is returned. A NULL kilos comes back as 0 through getInt.
     */
    public static ProductoVO getProducto(String nombre, Connection con) throws Exception {
        String sql = "select nombre,descripcion,kilos,galon from \"GAS\".Producto where nombre = ?";
        PreparedStatement stat = null;
        try {
              ProductoVO producto = null;
            stat = con.prepareStatement(sql);
            stat.setString(1, nombre);
            ResultSet rs = stat.executeQuery();
            
            while (rs.next())
            {
                producto = new ProductoVO();
                int i = 1;
                producto.setNombre(rs.getString(i++));
                producto.setDescripcion(rs.getString(i++));
                producto.setKilos(rs.getInt(i++));
                producto.setNombreGalon(rs.getString(i++));
            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex) { }
            return producto;
        } catch (SQLException ex) {
            if (stat != null)
                stat.close();
            Logger.getLogger(ProveedorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }

    /**
     * Returns every product sorted by the galon it references, then by kilos from largest to
     * smallest.
     */
    public static ArrayList<ProductoVO> getProductos(Connection con) throws Exception {
        String sql = "select nombre,descripcion,kilos,galon from \"GAS\".Producto order by galon,kilos desc ";
        Statement stat = null;
        try {
            ArrayList<ProductoVO> lista = new ArrayList();
            stat = con.createStatement();
            ResultSet rs = stat.executeQuery(sql);
            while (rs.next())
            {
                ProductoVO producto = new ProductoVO();
                int i = 1;
                producto.setNombre(rs.getString(i++));
                producto.setDescripcion(rs.getString(i++));
                producto.setKilos(rs.getInt(i++));
                producto.setNombreGalon(rs.getString(i++));
                
                lista.add(producto);
            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex) { }
            return lista;
        } catch (SQLException ex) {
            if (stat != null)
                stat.close();
            Logger.getLogger(ProveedorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }

    
     /**
      * Joins llegada to llegadaproducto and keeps the lines whose llegada.observacion equals guia.
      * The columns are stored in reused fields: producto in nombre, total in kilos, preciounitario
      * in kilos11, observacion in descripcion.
      */
     public static ArrayList<ProductoVO> getProductosChofer(String guia, Connection con) throws Exception {
        String sql = "select llp.producto, llp.total, llp.preciounitario, ll.observacion "
                 + "from \"GAS\".llegada ll , \"GAS\".llegadaproducto llp "
                 + "where ll.codigo = llp.llegada and observacion = ? ";
        PreparedStatement stat = null;
        try {
            ArrayList<ProductoVO> lista = new ArrayList();
            stat = con.prepareStatement(sql);
            stat.setString(1, guia);
            ResultSet rs = stat.executeQuery();
            while (rs.next())
            {
                ProductoVO producto = new ProductoVO();
                int i = 1;
                producto.setNombre(rs.getString(i++));
                producto.setKilos(rs.getInt(i++));
                producto.setKilos11(rs.getInt(i++));
                producto.setDescripcion(rs.getString(i++));
                
                lista.add(producto);
            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex) { }
            return lista;
        } catch (SQLException ex) {
            if (stat != null)
                stat.close();
            Logger.getLogger(ProveedorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
    
    /**
     * Deletes the named product and logs the deletion in one call without committing. Any
     * SQLException, whatever its cause, is reported as the product being in use, with the original
     * exception attached.
     */
    public static void EliminarProducto(String u, String f, String h, String nombre, Connection con) throws Exception {
        String sql = "delete from \"GAS\".producto where nombre = ? " + 
                ";insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion) values (?,?,?,'ELIMINO PRODUCTO')";
        PreparedStatement stat = null;
        try {
            stat = con.prepareStatement(sql);
            stat.setString(1, nombre);
            stat.setObject(2, u, Types.OTHER);
            stat.setObject(3, f, Types.OTHER);
            stat.setObject(4, h, Types.OTHER);
            stat.executeUpdate();
            stat.close();
        } catch (SQLException ex) {
            if (stat != null)
                stat.close();
            Logger.getLogger(ProveedorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Este Producto no se puede eliminar, esta siendo usado",ex);
        }
    }

    /**
     * Returns products with no galon of their own that no other product names in its galon column.
     * The subquery's GALON IS NOT NULL matters: a NULL inside NOT IN makes the comparison unknown
     * and no row would qualify. With galones A and B and a product X whose galon is A, only B is
     * returned.
     */
    public static ArrayList<ProductoVO> getGalonesSinReferenciar(Connection con) throws Exception {
        String sql = "select nombre,descripcion,kilos from \"GAS\".Producto "
                + "where galon is null and nombre not in (SELECT GALON FROM \"GAS\".PRODUCTO WHERE GALON IS NOT NULL) ";
        Statement stat = null;
        try {
            ArrayList<ProductoVO> lista = new ArrayList();
            stat = con.createStatement();
            ResultSet rs = stat.executeQuery(sql);
            while (rs.next())
            {
                ProductoVO producto = new ProductoVO();
                int i = 1;
                producto.setNombre(rs.getString(i++));
                producto.setDescripcion(rs.getString(i++));
                producto.setKilos(rs.getInt(i++));
                lista.add(producto);
            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex) { }
            return lista;
        } catch (SQLException ex) {
            if (stat != null)
                stat.close();
            Logger.getLogger(ProveedorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }

    /**
     * Products whose galon is NULL, ordered by kilos ascending.
     */
    public static ArrayList<ProductoVO> getProductosGalones(Connection con) throws Exception {
        String sql = "select nombre,descripcion,kilos,galon from \"GAS\".Producto where galon isnull order by kilos";
        Statement stat = null;
        try {
            ArrayList<ProductoVO> lista = new ArrayList();
            stat = con.createStatement();
            ResultSet rs = stat.executeQuery(sql);
            while (rs.next())
            {
                ProductoVO producto = new ProductoVO();
                int i = 1;
                producto.setNombre(rs.getString(i++));
                producto.setDescripcion(rs.getString(i++));
                producto.setKilos(rs.getInt(i++));
                producto.setNombreGalon(rs.getString(i++));
                
                lista.add(producto);
            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex) { }
            return lista;
        } catch (SQLException ex) {
            if (stat != null)
                stat.close();
            Logger.getLogger(ProveedorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
       /**
        * Complement of getProductosGalones: galon isnull=false keeps only products that reference
        * a galon, ordered by kilos ascending.
        */
       public static ArrayList<ProductoVO> getProductosGas(Connection con) throws Exception {
        String sql = "select nombre,descripcion,kilos,galon from \"GAS\".Producto where galon isnull=false  order by kilos ";
        Statement stat = null;
        try {
            ArrayList<ProductoVO> lista = new ArrayList();
            stat = con.createStatement();
            ResultSet rs = stat.executeQuery(sql);
            while (rs.next())
            {
                ProductoVO producto = new ProductoVO();
                int i = 1;
                producto.setNombre(rs.getString(i++));
                producto.setDescripcion(rs.getString(i++));
                producto.setKilos(rs.getInt(i++));
                producto.setNombreGalon(rs.getString(i++));
                
                lista.add(producto);
            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex) { }
            return lista;
        } catch (SQLException ex) {
            if (stat != null)
                stat.close();
            Logger.getLogger(ProveedorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
    
}
