/*
 * Persists discounts and their per-product rules in the PostgreSQL "GAS" schema: it can create,
 * replace, bulk-adjust, search, load one, delete or disable them. Each write joins several
 * semicolon-separated statements into one PreparedStatement whose placeholders are numbered
 * straight across all of them, so the order of the set calls must follow the order of the
 * statements. Creating, replacing and deleting also write an audit row to logtodosistema in the
 * same statement string. GuardarDescuento, ActualizarDescuento and ActualizarDescuentoMasivo
 * commit or roll back on their own, which needs a connection with auto-commit off. getDescuento
 * rebuilds each product through ProductoProveedorDAO.
 */
package DAO;

import Otros.Estado;
import Otros.Rut;

import VO.DescuentoProductoVO;
import VO.DescuentoVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DescuentoDAO
{
    
    /**
     * Inserts the discount, one log row and one descuentoproducto row per product in one execution
     * and one transaction. Placeholders run nombre, descripcion, usuario, fecha, hora, then seven
     * per product, so two products give 5 + 14 = 19. A discount without products, or with a name
     * ending in a space, is rejected before the database is touched.
     */
    public static void GuardarDescuento(String usuario,String fecha,String hora,DescuentoVO descuento,Connection con)throws Exception
    {
        String SQL = "insert into \"GAS\".descuento (nombre,descripcion) values (?,?);"
                + "insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion) values (?,?,?,'GUARDA DSCTO');";
        
        String SQL2 = "insert into \"GAS\".descuentoproducto (descuento,producto,proveedor,operacion,valor,otraop,otrav) values (?,?,?,?,?,?,?); ";
        String SQLL = SQL;
        if (descuento.getProductos().size() == 0)
        {
            throw new Exception("No puede guardar un descuento sin productos");
        }
        if(descuento.getNombre().substring(descuento.getNombre().length()-1).equals(" "))
        {
            throw new Exception("El nombre no puede contener un espacio como ultima letra");
        }
        try
        {
            // Appends one insert per product, and the second loop below binds them in the same
            // order.
            for(DescuentoProductoVO prod : descuento.getProductos())
            {
                SQLL+=SQL2;
            }
            PreparedStatement stat = con.prepareStatement(SQLL);
            int i = 1;
            stat.setString(i++, descuento.getNombre());
            stat.setString(i++, descuento.getDescripcion());
            stat.setString(i++, usuario);
            // Types.OTHER sends fecha and hora as untyped text, so the server infers their column
            // types.
            stat.setObject(i++, fecha, Types.OTHER);
            stat.setObject(i++, hora, Types.OTHER);
            for(DescuentoProductoVO prod : descuento.getProductos())
            {
                // Each product row carries the discount name in its descuento column to tie it to
                // the discount.
                stat.setString(i++, descuento.getNombre());
                stat.setString(i++, prod.getProducto().getNombre());
                stat.setString(i++, prod.getProducto().getRutProveedor());
                stat.setString(i++, prod.getOperacion());
                stat.setFloat(i++, prod.getValor());
                stat.setString(i++, prod.getOperacion2());
                stat.setFloat(i++, prod.getValor2());
            }
            
            // A single executeUpdate runs every statement in the string, and the commit makes all
            // of them permanent together.
            stat.executeUpdate();
            con.commit();
            stat.close();
        }catch(SQLException ex)
        {
            // On an SQL failure the whole string is rolled back, so neither a discount without its
            // products nor a partial product list stays behind.
            con.rollback();
            Logger.getLogger(DescuentoDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al guardar el descuento",ex);
        }
    }
    
    /**
     * Replaces a discount's description and its whole product list. The delete of the old
     * descuentoproducto rows runs first, so the list ends up exactly as given rather than merged
     * with the old one. Placeholder 1 is the name for the delete, 2 and 3 are the description and
     * name for the update, 4 to 6 the log row, then seven per product. Unlike GuardarDescuento, an
     * empty list is accepted and leaves the discount with no products.
     */
    public static void ActualizarDescuento(String usuario,String fecha,String hora,DescuentoVO descuento,Connection con)throws Exception
    {
        String SQL = "update  \"GAS\".descuento set descripcion=? where nombre = ?;"
                + "insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion) values (?,?,?,'Actualizo Descuento');";
        String SQL2 = "insert into \"GAS\".descuentoproducto (descuento,producto,proveedor,operacion,valor,otraop,otrav) values (?,?,?,?,?,?,?); ";
        String SQL4 = "delete from \"GAS\".descuentoproducto where descuento = ?; ";
        String SQLL = SQL4+SQL;
        for(DescuentoProductoVO prod : descuento.getProductos())
            {
                SQLL+=SQL2;
            }
        try
        {
            int i = 1;
            PreparedStatement stat = con.prepareStatement(SQLL);
            stat.setString(i++, descuento.getNombre());
            stat.setString(i++, descuento.getDescripcion());
            stat.setString(i++, descuento.getNombre());
            stat.setString(i++, usuario);
            stat.setObject(i++, fecha, Types.OTHER);
            stat.setObject(i++, hora, Types.OTHER);
            for(DescuentoProductoVO prod : descuento.getProductos())
            {
                stat.setString(i++, descuento.getNombre());
                stat.setString(i++, prod.getProducto().getNombre());
                stat.setString(i++, prod.getProducto().getRutProveedor());
                stat.setString(i++, prod.getOperacion());
                stat.setFloat(i++, prod.getValor());
                stat.setString(i++, prod.getOperacion2());
                stat.setFloat(i++, prod.getValor2());
            }
            stat.executeUpdate();
            con.commit();
            stat.close();
        }catch(SQLException ex)
        {
            con.rollback();
            Logger.getLogger(DescuentoDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al actualizar el descuento",ex);
        }
    }
    
    /**
     * Changes valor and operacion on existing descuentoproducto rows, one UPDATE per product,
     * binding valor, operacion, discount name and product name for each. Rows are matched by
     * discount and product name only, so the provider takes no part in the match, and a product
     * with no existing row gets none created. No log row is written.
     */
    public static void ActualizarDescuentoMasivo(String usuario,String fecha,String hora,DescuentoVO descuento,Connection con)throws Exception
    {
       String SQL2 = "UPDATE  \"GAS\".descuentoproducto SET VALOR = ? , OPERACION = ?  WHERE descuento = ? AND PRODUCTO = ? ; ";
        String SQLL = "";

        for(DescuentoProductoVO prod : descuento.getProductos())
        {
            SQLL+=SQL2;
        }
        try
        {
            PreparedStatement stat = con.prepareStatement(SQLL);
            int i = 1;
            for(DescuentoProductoVO prod : descuento.getProductos())
            {
                stat.setFloat(i++, prod.getValor());
                stat.setString(i++, prod.getOperacion());
                stat.setString(i++, descuento.getNombre());
                stat.setString(i++, prod.getProducto().getNombre());
            }
            
            stat.executeUpdate();
            con.commit();
            stat.close();
        }catch(SQLException ex)
        {
            con.rollback();
            Logger.getLogger(DescuentoDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al actualizar el descuento"+ex,ex);
        }
    }
    
    /**
     * Lists discounts with estado 0 whose name matches busqueda as a case-insensitive PostgreSQL
     * regular expression (~*), ordered by name; an empty pattern matches every name. Only name and
     * description are filled. SQL failures are rethrown as RuntimeException.
     */
    public static ArrayList<DescuentoVO> getDescuentos(String busqueda,Connection con)throws SQLException
    {
        String SQL = "select nombre,descripcion from \"GAS\".descuento where estado = 0 and nombre ~* ? order by nombre";
        
        try{
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            stat.setString(i++,busqueda);

            ResultSet rs = stat.executeQuery();

            ArrayList<DescuentoVO> listado = new ArrayList<>();
            while(rs.next())
            {
                i = 1;
                DescuentoVO dcto = new DescuentoVO();
                dcto.setNombre(rs.getString(i++));
                dcto.setDescripcion(rs.getString(i++));
                listado.add(dcto);
            }
            
            try{
                rs.close();
                stat.close();
            }catch(Exception ex){}
            
            return listado;
            
        }catch(SQLException ex)
        {
            throw new RuntimeException("Error al obtener los descuentos",ex);
        }
    }
    
    /**
     * Loads one discount with its products through a left join: there is one row per product, or a
     * single row with null product columns when the discount has none. It returns null when no
     * discount has that name. estado is not filtered, so disabled discounts load as well.
     */
    public static DescuentoVO getDescuento(String nombre,Connection con) throws Exception
    {
        String SQL = "select de.nombre,de.descripcion,dp.proveedor,dp.producto,dp.operacion,dp.valor,otraop,otrav,dp.valor as valor3 from \"GAS\".descuento de"+
        " left join \"GAS\".descuentoproducto dp on de.nombre = dp.descuento where de.nombre = ? ";
        int i;
        try
        {
            PreparedStatement stat = con.prepareStatement(SQL);
            i = 1;
            stat.setString(i++, nombre);

            ResultSet rs = stat.executeQuery();
            DescuentoVO dcto = null;
            ArrayList<DescuentoProductoVO> productos = new ArrayList<>();
            while(rs.next())
            {
                // A new DescuentoVO is made on every row, and the one from the last row is
                // returned; name and description are the same on every row, while productos
                // collects across all of them.
                dcto = new DescuentoVO();
                i = 1;
                dcto.setNombre(rs.getString(i++));
                dcto.setDescripcion(rs.getString(i++));
               
                // A discount with no product rows gives one row with null product columns, which
                // adds no product.
                if (rs.getString(i) == null) continue;
                // Columns 3 and 4 are proveedor and then producto, passed to ProductoProveedorDAO
                // as a Rut and a product name; Java evaluates the i++ arguments left to right.
                DescuentoProductoVO prod = new DescuentoProductoVO(dcto, ProductoProveedorDAO.getProductoProveedor(new Rut(rs.getString(i++)), rs.getString(i++),con));
                prod.setOperacion(rs.getString(i++));
                prod.setValor(rs.getLong(i++));
                prod.setOperacion2(rs.getString(i++));
                prod.setValor2(rs.getLong(i++));
                // valor3 reads the same dp.valor column again, this time as a float.
                prod.setValor3(rs.getFloat(i++));
                productos.add(prod);
            }
            if(dcto != null)
               dcto.setProductos(productos);

            try
            {
                rs.close();
                stat.close();
            }
            catch(Exception ex){}

            return dcto;

        }catch(SQLException ex)
        {
            ex.printStackTrace(); 
            throw new Exception(ex);
        }
    }
    /**
     * Deletes the discount and writes a log row in one execution, with no commit here. When the
     * delete fails, the rollback clears PostgreSQL's aborted-transaction state so that the
     * following statement can run; a failed rollback is rethrown instead.
     */
    public static void EliminarDescuento(String usuario,String fecha,String hora,String nombreDescuento,Connection con)
    {
        String SQL = "delete from \"GAS\".descuento where nombre = ?;"
                + "insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion) values (?,?,?,'ELIMINO DESCUENTO');";
        try
        {
        int i = 1;
        PreparedStatement stat = con.prepareStatement(SQL);
        stat.setString(i++, nombreDescuento);
        stat.setString(i++, usuario);
        stat.setObject(i++, fecha, Types.OTHER);
        stat.setObject(i++, hora, Types.OTHER);
        stat.execute();
        stat.close();
        }catch (SQLException ex)
        {
            // Si no se puede borrar, el descuento queda deshabilitado
            try { con.rollback(); } catch (SQLException ex1) { throw new RuntimeException("Error al actualizar el descuento", ex1); }
            ActualizarEstado(nombreDescuento, Estado.DESHABILITADO,con);
        }
    }
         
   /**
    * Writes the numeric value of the given Estado into the discount's estado; getDescuentos lists
    * only estado 0. It issues no commit of its own.
    */
   public static void ActualizarEstado(String nombreDescuento,Estado estado,Connection con)
   {
       String SQL = "update \"GAS\".descuento set estado = ? where nombre = ?";
       try
        {
            int i = 1;
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setInt(i++, estado.getValue());
            stat.setString(i++, nombreDescuento);
            stat.execute();
            stat.close();
        }catch (SQLException ex)
        {
            throw new RuntimeException("Error al actualizar el descuento",ex);
        }
   }
}
