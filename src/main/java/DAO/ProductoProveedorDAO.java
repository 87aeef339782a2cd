/*
 * Reads and maintains the links between products and the providers that sell them, using a JDBC
 * connection the caller supplies, against tables and views in the "GAS" schema. Most methods run
 * one select and map each row onto a ProductoProveedorVO. They read the columns in select-list
 * order with a running index, then return either a list or a single object. The String-rut
 * overloads only wrap the text in a Rut and delegate to the Rut overload. The write methods insert
 * links, change their estado or delete them. AsociarProductosProveedor commits or rolls back, and
 * EliminarProductoProveedor rolls back on failure, both on the caller's connection. The stock
 * readers return raw string tables rather than value objects.
 */
package DAO;

import Otros.Estado;
import Otros.FuncionesGenerales;
import Otros.OrdenProductos;
import Otros.Rut;

import VO.GuiaSalidaVO;
import VO.ProductoProveedorVO;
import VO.ProductoVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stateless holder of static data-access methods. It has no fields, so each call depends only on
 * its arguments and on the state of the connection passed in.
 */
public class ProductoProveedorDAO {

    /**
     * Finds the provider's code for the product that the named product uses. It joins
     * productoproveedor to usosproductos on pp.producto = up.usa and filters on up.nombre.
     * Parameters are bound as proveedor first and producto second, matching the order of the two
     * placeholders in the text.
     */
    public static String getCodigoGalon(String producto, String proveedor, Connection con) {
        String SQL = "select codigo from \"GAS\".productoproveedor pp, \"GAS\".usosproductos up where pp.producto = up.usa and pp.proveedor = ? and up.nombre = ? ";
        try {
            int i = 1;
            try (PreparedStatement stat = con.prepareStatement(SQL)) {
            stat.setString(i++, proveedor);
            stat.setString(i++, producto);
            ResultSet rs = stat.executeQuery();
            // salida starts null, so a lookup with no matching row returns null. With several rows
            // the loop keeps overwriting it, so the code of the last row returned is the one given
            // back.
            String salida = null;
            while (rs.next()) {
                salida = rs.getString(1);
            }
            stat.execute();
            stat.close();
            return salida;
            }
        } catch (SQLException ex1) {
            // SQL failures are wrapped in an unchecked RuntimeException with the SQLException as
            // cause. Most readers in this class throw a checked Exception instead.
            throw new RuntimeException("Error al obtener el codigo ", ex1);
        }
    }

    /**
     * Inserts one productoProveedor row for each element of lista. It then sets estado to
     * HABILITADO on the row whose codigo matches each element of lista2. All of this goes to the
     * database as a single statement text in one execute call.
     */
    public static void AsociarProductosProveedor(ArrayList<ProductoProveedorVO> lista ,ArrayList<ProductoProveedorVO> lista2, Connection con) throws Exception {
        String sql = "insert into \"GAS\".productoProveedor (producto,proveedor,codigo) values(?,?,?); ";
        String SQL1 = "update \"GAS\".productoproveedor set estado =? where codigo = ?; ";
        // The text is built by repeating the insert once per item of lista and then the update
        // once per item of lista2. For example, two items in lista and one in lista2 give
        // insert;insert;update with 3+3+2 = 8 placeholders. This relies on the driver accepting
        // several semicolon-separated statements in one prepared statement.
        String SQL = "";
        for(ProductoProveedorVO producto : lista)
        {
            SQL+= sql;
        }
        for(ProductoProveedorVO producto : lista2)
        {
            SQL += SQL1;
        }
        try {
            // i is a single running placeholder index shared by both binding loops. Those loops
            // must walk the lists in the same order, and with the same per-item counts (three per
            // insert, two per update), as the text built above. In the example, the inserts take
            // placeholders 1 to 6 and the update takes 7 and 8.
            int i = 1;
            try (PreparedStatement stat = con.prepareStatement(SQL)) {
            for(ProductoProveedorVO producto : lista)
            {
                // The binding order nombre, rut, codigo follows the column list producto,
                // proveedor, codigo of the insert.
                stat.setString(i++, producto.getNombre());
            stat.setString(i++, producto.getRutProveedor());
            stat.setString(i++, producto.getCodigo());
            }
            // Every item of lista2 receives this same state. Each item only supplies the codigo
            // that selects the row to update.
            Estado estado = Estado.HABILITADO;
            for(ProductoProveedorVO producto : lista2)
            {
                stat.setInt(i++, estado.getValue());
            stat.setString(i++, producto.getCodigo());
            }
            
            stat.execute();
            // The commit acts on the caller's connection, so anything the caller did earlier in
            // the same transaction is committed along with these rows.
            con.commit();
            stat.close();
            }
        } catch (SQLException ex1) {
            // On SQL failure the whole transaction is rolled back, so none of the inserts or
            // updates remain. The failure is then rethrown with the SQLException kept as its
            // cause.
            con.rollback();
            throw new Exception("Error al asociar los productos ", ex1);
        }
    }

    /**
     * Converts the rut text to a Rut and delegates to the Rut overload, which lists the provider's
     * estado-0 prices from preciosactuales.
     */
    public static ArrayList<ProductoProveedorVO> getProductosProveedor(String rutProveedor, Connection con) throws Exception {
        return getProductosProveedor(new Rut(rutProveedor), con);
    }
    
    /**
     * Same conversion, delegating to the variant that reads preciosactualescompra instead of
     * preciosactuales.
     */
    public static ArrayList<ProductoProveedorVO> getProductosProveedorCompra(String rutProveedor, Connection con) throws Exception {
        return getProductosProveedorCompra(new Rut(rutProveedor), con);
    }
    
    /**
     * This overload shares the getProductosProveedor name but delegates to
     * getProductosProveedorLlegada. It lists the provider's products in arrival codigoOrden
     * together with their requested, received and bad counts.
     */
    public static ArrayList<ProductoProveedorVO> getProductosProveedor(String rutProveedor, Long codigoOrden, Connection con) throws Exception {
        return getProductosProveedorLlegada(new Rut(rutProveedor), codigoOrden, con);
    }
    
    /**
     * Delegates to the single-product arrival lookup. The recibido value is not read from the
     * database; it is copied onto the returned object as its received count.
     */
    public static ProductoProveedorVO getProductosProveedor(String rutProveedor, Long codigoOrden, String nombreProducto,Integer recibido, Connection con) throws Exception {
        return getProductosProveedorLlegada(new Rut(rutProveedor), codigoOrden,nombreProducto,recibido, con);
    }
    /**
     * Wraps the rut text and delegates to the Rut overload, which returns the provider's prices
     * limited to rows whose pro.galon is null.
     */
    public static ArrayList<ProductoProveedorVO> getProductosProveedorGalones(String rutProveedor, Connection con) throws Exception {
        return getProductosProveedorGalones(new Rut(rutProveedor), con);
    }
    
     /**
      * Wraps the rut text and delegates to the Rut overload, which joins prices with stock,
      * capacity and balance data for the given branch.
      */
     public static ArrayList<ProductoProveedorVO> getProductosProveedorGas(String rutProveedor, String sucursal, Connection con) throws Exception {
        return getProductosProveedorGas(new Rut(rutProveedor), sucursal, con);
    }
     public static ArrayList<ProductoProveedorVO> getProductosProveedor(String rutProveedor, String Producto,Connection con) throws Exception {
        String tipoProducto = "";
        String proveedor ="";
        // The provider condition and its placeholder exist only when a rut is given. Placeholder 1
        // is therefore bound under the same test below, and the two tests must stay identical, or
        // the statement is left with an unbound or missing parameter.
        if(!rutProveedor.equals("Todos")){
            proveedor = "and pre.rut = ? ";
        }
        if(Producto.equals("Gas"))
        {
          tipoProducto = "and pro.galon isnull=false ";
        }
        if(Producto.equals("Galones"))
        {
          tipoProducto = "and pro.galon isnull=true ";
        }
        // The select-list order defines the mapping below. rut and codigo go to the constructor,
        // and then producto, nombrecorto, descripcion, fecha, vigencia, precio, galon and kilos
        // are read in that order. The fragments are joined with extra spaces, which the SQL parser
        // ignores.
        String sql = "select  pre.rut, pre.codigo, pre.producto, pre.nombrecorto, pro.descripcion, pre.fecha, pre.vigencia, pre.precio,pro.galon,pro.kilos from \"GAS\".preciosactuales pre, \"GAS\".producto pro where pro.nombre = pre.producto  "+proveedor+" "+" "+tipoProducto+" "+"and estado = 0 order by pro.galon "; 
        try {
            ArrayList<ProductoProveedorVO> lista = new ArrayList<>();
            PreparedStatement stat = con.prepareStatement(sql);
            if(!rutProveedor.equals("Todos")){
                stat.setString(1, rutProveedor);
            }
            ResultSet rs = stat.executeQuery();
            while (rs.next()) {
                // i restarts at 1 for each row and every getter advances it. Adding, removing or
                // reordering a column in the select therefore means moving the matching getter to
                // the same position.
                int i = 1;
                ProductoProveedorVO prod = new ProductoProveedorVO(rs.getString(i++), rs.getString(i++));
                prod.setNombre(rs.getString(i++));
                prod.setNombreCortoProveedor(rs.getString(i++));
                prod.setDescripcion(rs.getString(i++));
                String fe = rs.getString(i++);
                // When fecha is SQL NULL, getString returns null and the price date is set to null
                // rather than passed to FormatoFechaBD.
                if (fe != null && fe != "null") {
                    prod.setFechaPrecio(FuncionesGenerales.FormatoFechaBD(fe));
                } else {
                    prod.setFechaPrecio(null);
                }
                // vigencia goes through the same check as fecha, and the parsed result becomes the
                // validity date.
                String fVigencia = rs.getString(i++);
                if (fVigencia != null && fVigencia != "null") {
                    prod.setFechaVigencia(FuncionesGenerales.FormatoFechaBD(fVigencia));
                } else {
                    prod.setFechaVigencia(null);
                }
                // precio is read with getLong and kilos with getInt, so a SQL NULL in either
                // becomes 0. galon is read as text into NombreGalon.
                prod.setValorActual(rs.getLong(i++));
                prod.setNombreGalon(rs.getString(i++));
                prod.setKilos(rs.getInt(i++));
                lista.add(prod);
            }
            // Errors while closing are ignored, so the list that was already built is still
            // returned.
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return lista;
        } catch (SQLException ex) {
            // The error is logged under ProveedorDAO's logger name. The rethrown Exception carries
            // only the message text, so the SQLException's stack trace is found only in the log.
            Logger.getLogger(ProveedorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
    /**
     * Uses the same arguments, filters and row mapping as the method above, but reads prices from
     * preciosactualescompra.
     */
    public static ArrayList<ProductoProveedorVO> getProductosProveedorCompralista(String rutProveedor, String Producto,Connection con) throws Exception {
        String tipoProducto = "";
        String proveedor ="";
        if(!rutProveedor.equals("Todos")){
            proveedor = "and pre.rut = ? ";
        }
        if(Producto.equals("Gas"))
        {
          tipoProducto = "and pro.galon isnull=false ";
        }
        if(Producto.equals("Galones"))
        {
          tipoProducto = "and pro.galon isnull=true ";
        }
        // Only the view name differs from the preceding method's select. The column order and
        // therefore the getter order are identical.
        String sql = "select  pre.rut, pre.codigo, pre.producto, pre.nombrecorto, pro.descripcion, pre.fecha, pre.vigencia, pre.precio,pro.galon,pro.kilos from \"GAS\".preciosactualescompra pre, \"GAS\".producto pro where pro.nombre = pre.producto  "+proveedor+" "+" "+tipoProducto+" "+"and estado = 0 order by pro.galon "; 
        try {
            ArrayList<ProductoProveedorVO> lista = new ArrayList<>();
            PreparedStatement stat = con.prepareStatement(sql);
            if(!rutProveedor.equals("Todos")){
                stat.setString(1, rutProveedor);
            }
            ResultSet rs = stat.executeQuery();
            while (rs.next()) {
                int i = 1;
                ProductoProveedorVO prod = new ProductoProveedorVO(rs.getString(i++), rs.getString(i++));
                prod.setNombre(rs.getString(i++));
                prod.setNombreCortoProveedor(rs.getString(i++));
                prod.setDescripcion(rs.getString(i++));
                String fe = rs.getString(i++);
                if (fe != null && fe != "null") {
                    prod.setFechaPrecio(FuncionesGenerales.FormatoFechaBD(fe));
                } else {
                    prod.setFechaPrecio(null);
                }
                String fVigencia = rs.getString(i++);
                if (fVigencia != null && fVigencia != "null") {
                    prod.setFechaVigencia(FuncionesGenerales.FormatoFechaBD(fVigencia));
                } else {
                    prod.setFechaVigencia(null);
                }
                prod.setValorActual(rs.getLong(i++));
                prod.setNombreGalon(rs.getString(i++));
                prod.setKilos(rs.getInt(i++));
                lista.add(prod);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return lista;
        } catch (SQLException ex) {
            Logger.getLogger(ProveedorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }

    /**
     * Returns the estado-0 current prices of one provider, limited to rows whose pro.galon is
     * null. This is the same row set that the "Galones" filter selects for a single provider.
     */
    public static ArrayList<ProductoProveedorVO> getProductosProveedorGalones(Rut rutProveedor, Connection con) throws Exception {
        String sql = "select  pre.rut, pre.codigo, pre.producto, pre.nombrecorto, pro.descripcion, pre.fecha, pre.vigencia, pre.precio,pro.galon,pro.kilos from \"GAS\".preciosactuales pre, \"GAS\".producto pro where pro.nombre = pre.producto and pre.rut = ? " + "and pro.galon is null " + "and estado = 0 order by pro.galon ";
        try {
            ArrayList<ProductoProveedorVO> lista = new ArrayList<>();
            PreparedStatement stat = con.prepareStatement(sql);
            // The Rut is bound through its toString, so that text must match the stored pre.rut.
            stat.setString(1, rutProveedor.toString());
            ResultSet rs = stat.executeQuery();
            while (rs.next()) {
                int i = 1;
                ProductoProveedorVO prod = new ProductoProveedorVO(rs.getString(i++), rs.getString(i++));
                prod.setNombre(rs.getString(i++));
                prod.setNombreCortoProveedor(rs.getString(i++));
                prod.setDescripcion(rs.getString(i++));
                String fe = rs.getString(i++);
                if (fe != null && fe != "null") {
                    prod.setFechaPrecio(FuncionesGenerales.FormatoFechaBD(fe));
                } else {
                    prod.setFechaPrecio(null);
                }
                String fVigencia = rs.getString(i++);
                if (fVigencia != null && fVigencia != "null") {
                    prod.setFechaVigencia(FuncionesGenerales.FormatoFechaBD(fVigencia));
                } else {
                    prod.setFechaVigencia(null);
                }
                prod.setValorActual(rs.getLong(i++));
                prod.setNombreGalon(rs.getString(i++));
                prod.setKilos(rs.getInt(i++));
                lista.add(prod);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return lista;
        } catch (SQLException ex) {
            Logger.getLogger(ProveedorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
    
    /**
     * For one provider and branch, lists estado-0 priced products whose pro.galon is set, each
     * joined with its stock, warehouse capacity and balancegalones rows. The balance row is
     * reached through usosproductos: priced product to up.usa to bb.producto. It therefore belongs
     * to the product this one uses, not to the product itself.
     */
    public static ArrayList<ProductoProveedorVO> getProductosProveedorGas(Rut rutProveedor, String sucursal, Connection con) throws Exception {
        // The sucursal placeholder filters stock, and equalities carry the same branch into
        // balancegalones and capacidadbodega. All joins are inner, so a product that lacks any one
        // of these rows for the branch is left out of the list.
        String sql = "select  pre.rut, pre.codigo, pre.producto, pre.nombrecorto, pro.descripcion, pre.fecha, pre.vigencia, pre.precio,pro.galon,pro.kilos,st.disponiblekg,st.proyeccionkg,st.vtaszkbs, cb.capacidadociosa, bb.vendidos from \"GAS\".preciosactuales pre, \"GAS\".producto pro, \"GAS\".stock st, \"GAS\".capacidadbodega cb, \"GAS\".balancegalones  bb, \"GAS\".usosproductos up where pro.nombre = pre.producto and pre.rut = ? " + "and st.producto=pro.nombre "+"and st.rut=pre.rut "+"and pro.galon is not null "+"and st.producto = cb.producto "+"and st.rut = cb.rut "+"and estado = 0 "+"and pre.rut = bb.rut "
                +  "and pre.producto = up.nombre "
                + "and up.usa = bb.producto "
                +  "and st.sucursal = ? " 
                + "and bb.sucursal = st.sucursal "+"and cb.sucursal = st.sucursal "+"order by pro.galon ";
        try {
            ArrayList<ProductoProveedorVO> lista = new ArrayList<>();
            PreparedStatement stat = con.prepareStatement(sql);
            // Placeholders in text order are the provider rut first and then the branch.
            stat.setString(1, rutProveedor.toString());
            stat.setString(2, sucursal);
            ResultSet rs = stat.executeQuery();
            while (rs.next()) {
                int i = 1;
                ProductoProveedorVO prod = new ProductoProveedorVO(rs.getString(i++), rs.getString(i++));
                prod.setNombre(rs.getString(i++));
                prod.setNombreCortoProveedor(rs.getString(i++));
                prod.setDescripcion(rs.getString(i++));
                String fe = rs.getString(i++);
                if (fe != null && fe != "null") {
                    prod.setFechaPrecio(FuncionesGenerales.FormatoFechaBD(fe));
                } else {
                    prod.setFechaPrecio(null);
                }
                String fVigencia = rs.getString(i++);
                if (fVigencia != null && fVigencia != "null") {
                    prod.setFechaVigencia(FuncionesGenerales.FormatoFechaBD(fVigencia));
                } else {
                    prod.setFechaVigencia(null);
                }
                prod.setValorActual(rs.getLong(i++));
                prod.setNombreGalon(rs.getString(i++));
                prod.setKilos(rs.getInt(i++));
                // The five extra columns map as follows: disponiblekg to DisponibleKg,
                // proyeccionkg to ProyecionKg, vtaszkbs to Zkbs, capacidadociosa to Vacios and
                // vendidos to Ventagarantia. Each is read with getInt, so NULL becomes 0.
                prod.setDisponibleKg(rs.getInt(i++));
                prod.setProyecionKg(rs.getInt(i++));
                prod.setZkbs(rs.getInt(i++));
                prod.setVacios(rs.getInt(i++));
                prod.setVentagarantia(rs.getInt(i++));
                lista.add(prod);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return lista;
        } catch (SQLException ex) {
            Logger.getLogger(ProveedorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
      /**
       * Wraps the rut text and delegates to the Rut overload that reads stocklistacompra,
       * including preciodecimal.
       */
      public static ArrayList<ProductoProveedorVO> getProductosProveedorGasCompra(String rutProveedor, String sucursal, Connection con) throws Exception {
        return getProductosProveedorGasCompra(new Rut(rutProveedor), sucursal, con);
    }
      
       /**
        * Wraps the rut text and delegates to the Rut overload that reads the stockcompra view.
        */
       public static ArrayList<ProductoProveedorVO> getProductosProveedorGasCompra1(String rutProveedor, String sucursal, Connection con) throws Exception {
        return getProductosProveedorGasCompra1(new Rut(rutProveedor), sucursal, con);
    }
    /**
     * Reads the stockcompra view for one provider and branch. The view supplies no descripcion,
     * fecha or vigencia columns, so those fields are never set by this method.
     */
    public static ArrayList<ProductoProveedorVO> getProductosProveedorGasCompra1(Rut rutProveedor, String sucursal, Connection con) throws Exception {
        // The alias sc is unused in the conditions, which refer to the view's columns directly.
        // Placeholders are the rut followed by the branch.
        String sql = "select  rut, codigo, producto, nombrecorto, precio,galon,kilos,disponiblekg,vtaszkbs, capacidadociosa, vendidos, preciogalon from \"GAS\".stockcompra sc where rut = ? " + "and sucursal = ? ";
        try {
            ArrayList<ProductoProveedorVO> lista = new ArrayList<>();
            PreparedStatement stat = con.prepareStatement(sql);
            stat.setString(1, rutProveedor.toString());
            stat.setString(2, sucursal);
            ResultSet rs = stat.executeQuery();
            while (rs.next()) {
                int i = 1;
                ProductoProveedorVO prod = new ProductoProveedorVO(rs.getString(i++), rs.getString(i++));
                prod.setNombre(rs.getString(i++));
                prod.setNombreCortoProveedor(rs.getString(i++));
                // Mapping: precio to ValorActual, galon to NombreGalon, disponiblekg to
                // DisponibleKg, vtaszkbs to Zkbs, capacidadociosa to Vacios, vendidos to
                // Ventagarantia and preciogalon to ValorGaran. There is no projection column, so
                // ProyecionKg is not set here, unlike getProductosProveedorGas.
                prod.setValorActual(rs.getLong(i++));
                prod.setNombreGalon(rs.getString(i++));
                prod.setKilos(rs.getInt(i++));
                prod.setDisponibleKg(rs.getInt(i++));
                prod.setZkbs(rs.getInt(i++));
                prod.setVacios(rs.getInt(i++));
                prod.setVentagarantia(rs.getInt(i++));
                prod.setValorGaran(rs.getLong(i++));
                lista.add(prod);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return lista;
        } catch (SQLException ex) {
            Logger.getLogger(ProveedorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
      /**
       * Reads stocklistacompra for one provider and branch. It differs from
       * getProductosProveedorGasCompralista only in also reading preciodecimal.
       */
      public static ArrayList<ProductoProveedorVO> getProductosProveedorGasCompra(Rut rutProveedor, String sucursal, Connection con) throws Exception {
        String sql = "select  rut, codigo, producto, nombrecorto, precio, preciodecimal, galon,kilos,disponiblekg,vtaszkbs, capacidadociosa, vendidos, preciogalon from \"GAS\".stocklistacompra sc where rut = ? " + "and sucursal = ? ";
        try {
            ArrayList<ProductoProveedorVO> lista = new ArrayList<>();
            PreparedStatement stat = con.prepareStatement(sql);
            stat.setString(1, rutProveedor.toString());
            stat.setString(2, sucursal);
            ResultSet rs = stat.executeQuery();
            while (rs.next()) {
                int i = 1;
                ProductoProveedorVO prod = new ProductoProveedorVO(rs.getString(i++), rs.getString(i++));
                prod.setNombre(rs.getString(i++));
                prod.setNombreCortoProveedor(rs.getString(i++));
                prod.setValorActual(rs.getLong(i++));
                // preciodecimal is read as a float into ValorActualD, right after the whole-number
                // precio. The select keeps the two columns in these positions, and a NULL reads as
                // 0.0.
                prod.setValorActualD(rs.getFloat(i++));
                prod.setNombreGalon(rs.getString(i++));
                prod.setKilos(rs.getInt(i++));
                prod.setDisponibleKg(rs.getInt(i++));
                prod.setZkbs(rs.getInt(i++));
                prod.setVacios(rs.getInt(i++));
                prod.setVentagarantia(rs.getInt(i++));
                prod.setValorGaran(rs.getLong(i++));
                lista.add(prod);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return lista;
        } catch (SQLException ex) {
            Logger.getLogger(ProveedorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
    /**
     * Wraps the rut text and delegates to the Rut overload below.
     */
    public static ArrayList<ProductoProveedorVO> getProductosProveedorGasCompralista(String rutProveedor, String sucursal, Connection con) throws Exception {
        return getProductosProveedorGasCompralista(new Rut(rutProveedor), sucursal, con);
    }
      /**
       * Uses the same view, filters and mapping as getProductosProveedorGasCompra, but leaves out
       * preciodecimal, so ValorActualD is not set.
       */
      public static ArrayList<ProductoProveedorVO> getProductosProveedorGasCompralista(Rut rutProveedor, String sucursal, Connection con) throws Exception {
        // With preciodecimal absent, every later column sits one position earlier than in the
        // stocklistacompra query above, and the getters below follow that.
        String sql = "select  rut, codigo, producto, nombrecorto, precio,galon,kilos,disponiblekg,vtaszkbs, capacidadociosa, vendidos, preciogalon from \"GAS\".stocklistacompra sc where rut = ? " + "and sucursal = ? ";
        try {
            ArrayList<ProductoProveedorVO> lista = new ArrayList<>();
            PreparedStatement stat = con.prepareStatement(sql);
            stat.setString(1, rutProveedor.toString());
            stat.setString(2, sucursal);
            ResultSet rs = stat.executeQuery();
            while (rs.next()) {
                int i = 1;
                ProductoProveedorVO prod = new ProductoProveedorVO(rs.getString(i++), rs.getString(i++));
                prod.setNombre(rs.getString(i++));
                prod.setNombreCortoProveedor(rs.getString(i++));
                prod.setValorActual(rs.getLong(i++));
                prod.setNombreGalon(rs.getString(i++));
                prod.setKilos(rs.getInt(i++));
                prod.setDisponibleKg(rs.getInt(i++));
                prod.setZkbs(rs.getInt(i++));
                prod.setVacios(rs.getInt(i++));
                prod.setVentagarantia(rs.getInt(i++));
                prod.setValorGaran(rs.getLong(i++));
                lista.add(prod);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return lista;
        } catch (SQLException ex) {
            Logger.getLogger(ProveedorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
    /**
     * Returns the estado-0 current prices of all providers for rows whose pro.galon is null. No
     * parameters are needed, so a plain Statement runs the fixed text.
     */
    public static ArrayList<ProductoProveedorVO> getProductosProveedorGalones(Connection con) throws Exception {
        String sql = "select  pre.rut, pre.codigo, pre.producto, pre.nombrecorto, pro.descripcion, pre.fecha, pre.vigencia, pre.precio,pro.galon,pro.kilos from \"GAS\".preciosactuales pre, \"GAS\".producto pro where pro.nombre = pre.producto and pro.galon is null and estado = 0 order by pro.galon ";
        try {
            ArrayList<ProductoProveedorVO> lista = new ArrayList<>();
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(sql);
            while (rs.next()) {
                int i = 1;
                ProductoProveedorVO prod = new ProductoProveedorVO(rs.getString(i++), rs.getString(i++));
                prod.setNombre(rs.getString(i++));
                prod.setNombreCortoProveedor(rs.getString(i++));
                prod.setDescripcion(rs.getString(i++));
                String fe = rs.getString(i++);
                if (fe != null && fe != "null") {
                    prod.setFechaPrecio(FuncionesGenerales.FormatoFechaBD(fe));
                } else {
                    prod.setFechaPrecio(null);
                }
                String fVigencia = rs.getString(i++);
                if (fVigencia != null && fVigencia != "null") {
                    prod.setFechaVigencia(FuncionesGenerales.FormatoFechaBD(fVigencia));
                } else {
                    prod.setFechaVigencia(null);
                }
                prod.setValorActual(rs.getLong(i++));
                prod.setNombreGalon(rs.getString(i++));
                prod.setKilos(rs.getInt(i++));
                lista.add(prod);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return lista;
        } catch (SQLException ex) {
            Logger.getLogger(ProveedorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
    /**
     * Returns the estado-0 current prices of all providers for rows whose pro.galon is set. This
     * is the complement of getProductosProveedorGalones(Connection) within estado 0.
     */
    public static ArrayList<ProductoProveedorVO> getProductosProveedorGas(Connection con) throws Exception {
        String sql = "select  pre.rut, pre.codigo, pre.producto, pre.nombrecorto, pro.descripcion, pre.fecha, pre.vigencia, pre.precio,pro.galon,pro.kilos from \"GAS\".preciosactuales pre, \"GAS\".producto pro where pro.nombre = pre.producto and pro.galon is not null and estado = 0 order by pro.galon ";
        try {
            ArrayList<ProductoProveedorVO> lista = new ArrayList<>();
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(sql);
            while (rs.next()) {
                int i = 1;
                ProductoProveedorVO prod = new ProductoProveedorVO(rs.getString(i++), rs.getString(i++));
                prod.setNombre(rs.getString(i++));
                prod.setNombreCortoProveedor(rs.getString(i++));
                prod.setDescripcion(rs.getString(i++));
                String fe = rs.getString(i++);
                if (fe != null && fe != "null") {
                    prod.setFechaPrecio(FuncionesGenerales.FormatoFechaBD(fe));
                } else {
                    prod.setFechaPrecio(null);
                }
                String fVigencia = rs.getString(i++);
                if (fVigencia != null && fVigencia != "null") {
                    prod.setFechaVigencia(FuncionesGenerales.FormatoFechaBD(fVigencia));
                } else {
                    prod.setFechaVigencia(null);
                }
                prod.setValorActual(rs.getLong(i++));
                prod.setNombreGalon(rs.getString(i++));
                prod.setKilos(rs.getInt(i++));
                lista.add(prod);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return lista;
        } catch (SQLException ex) {
            Logger.getLogger(ProveedorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }

    /**
     * Returns one provider's estado-0 current prices. The join with proveedor keeps only rows
     * whose rut exists in that table. The estado filter here is qualified with pre.
     */
    public static ArrayList<ProductoProveedorVO> getProductosProveedor(Rut rutProveedor, Connection con) throws Exception {
        String sql = "select  pre.rut, pre.codigo, pre.producto, pre.nombrecorto, pro.descripcion, pre.fecha, pre.vigencia, pre.precio,pro.galon,pro.kilos from \"GAS\".preciosactuales pre, \"GAS\".producto pro, \"GAS\".proveedor prove where prove.rut=pre.rut and pro.nombre = pre.producto and pre.rut = ? " + "and pre.estado = 0 order by pro.galon ";
        try {
            ArrayList<ProductoProveedorVO> lista = new ArrayList<>();
            PreparedStatement stat = con.prepareStatement(sql);
            stat.setString(1, rutProveedor.toString());
            ResultSet rs = stat.executeQuery();
            while (rs.next()) {
                int i = 1;
                ProductoProveedorVO prod = new ProductoProveedorVO(rs.getString(i++), rs.getString(i++));
                prod.setNombre(rs.getString(i++));
                prod.setNombreCortoProveedor(rs.getString(i++));
                prod.setDescripcion(rs.getString(i++));
                String fe = rs.getString(i++);
                if (fe != null && fe != "null") {
                    prod.setFechaPrecio(FuncionesGenerales.FormatoFechaBD(fe));
                } else {
                    prod.setFechaPrecio(null);
                }
                String fVigencia = rs.getString(i++);
                if (fVigencia != null && fVigencia != "null") {
                    prod.setFechaVigencia(FuncionesGenerales.FormatoFechaBD(fVigencia));
                } else {
                    prod.setFechaVigencia(null);
                }
                prod.setValorActual(rs.getLong(i++));
                prod.setNombreGalon(rs.getString(i++));
                prod.setKilos(rs.getInt(i++));
                lista.add(prod);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return lista;
        } catch (SQLException ex) {
            Logger.getLogger(ProveedorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
     /**
      * Same join, filter and mapping as the method above, but reads the purchase price view
      * preciosactualescompra.
      */
     public static ArrayList<ProductoProveedorVO> getProductosProveedorCompra(Rut rutProveedor, Connection con) throws Exception {
        String sql = "select  pre.rut, pre.codigo, pre.producto, pre.nombrecorto, pro.descripcion, pre.fecha, pre.vigencia, pre.precio,pro.galon,pro.kilos from \"GAS\".preciosactualescompra pre, \"GAS\".producto pro, \"GAS\".proveedor prove where prove.rut=pre.rut and pro.nombre = pre.producto and pre.rut = ? " + "and pre.estado = 0 order by pro.galon ";
        try {
            ArrayList<ProductoProveedorVO> lista = new ArrayList<>();
            PreparedStatement stat = con.prepareStatement(sql);
            stat.setString(1, rutProveedor.toString());
            ResultSet rs = stat.executeQuery();
            while (rs.next()) {
                int i = 1;
                ProductoProveedorVO prod = new ProductoProveedorVO(rs.getString(i++), rs.getString(i++));
                prod.setNombre(rs.getString(i++));
                prod.setNombreCortoProveedor(rs.getString(i++));
                prod.setDescripcion(rs.getString(i++));
                String fe = rs.getString(i++);
                if (fe != null && fe != "null") {
                    prod.setFechaPrecio(FuncionesGenerales.FormatoFechaBD(fe));
                } else {
                    prod.setFechaPrecio(null);
                }
                String fVigencia = rs.getString(i++);
                if (fVigencia != null && fVigencia != "null") {
                    prod.setFechaVigencia(FuncionesGenerales.FormatoFechaBD(fVigencia));
                } else {
                    prod.setFechaVigencia(null);
                }
                prod.setValorActual(rs.getLong(i++));
                prod.setNombreGalon(rs.getString(i++));
                prod.setKilos(rs.getInt(i++));
                lista.add(prod);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return lista;
        } catch (SQLException ex) {
            Logger.getLogger(ProveedorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
      /**
       * Lists one provider's estado-0 purchase prices joined with the llegadaproducto rows of
       * arrival codigoOrden. It adds the provider's margen and the arrival's total, recibidos and
       * malos for each product.
       */
      public static ArrayList<ProductoProveedorVO> getProductosProveedorLlegada(Rut rutProveedor, Long codigoOrden, Connection con) throws Exception {
        // codigoOrden is written into the SQL text rather than bound. A null Long becomes the text
        // null, and lle.llegada=null matches no row, so the result is an empty list.
        String sql = "select  pre.rut, pre.codigo, pre.producto, pre.nombrecorto, pro.descripcion, pre.fecha, pre.vigencia, pre.precio,prove.margen,pro.kilos,pro.galon, lle.total, lle.recibidos, lle.malos from \"GAS\".preciosactualescompra pre, \"GAS\".producto pro, \"GAS\".proveedor prove,\"GAS\".llegadaproducto lle where prove.rut=pre.rut and pro.nombre = pre.producto and pre.rut = ? "+"and lle.producto=pre.producto "+"and lle.proveedorproducto=pre.rut "+"and lle.llegada="+codigoOrden+" "+"and pre.estado = 0 order by pro.galon ";
        try {
            ArrayList<ProductoProveedorVO> lista = new ArrayList<>();
            PreparedStatement stat = con.prepareStatement(sql);
            stat.setString(1, rutProveedor.toString());
            ResultSet rs = stat.executeQuery();
            while (rs.next()) {
                int i = 1;
                ProductoProveedorVO prod = new ProductoProveedorVO(rs.getString(i++), rs.getString(i++));
                prod.setNombre(rs.getString(i++));
                prod.setNombreCortoProveedor(rs.getString(i++));
                prod.setDescripcion(rs.getString(i++));
                String fe = rs.getString(i++);
                if (fe != null && fe != "null") {
                    prod.setFechaPrecio(FuncionesGenerales.FormatoFechaBD(fe));
                } else {
                    prod.setFechaPrecio(null);
                }
                String fVigencia = rs.getString(i++);
                if (fVigencia != null && fVigencia != "null") {
                    prod.setFechaVigencia(FuncionesGenerales.FormatoFechaBD(fVigencia));
                } else {
                    prod.setFechaVigencia(null);
                }
                // The column order here is precio, margen, kilos, galon, with kilos before galon,
                // unlike the price lists above. The getters follow it: margen is read as a float,
                // then total goes to TotalSolicitado, recibidos to Recibidos and malos to Malos.
                prod.setValorActual(rs.getLong(i++));
                prod.setMargenProveedor(rs.getFloat(i++));
                prod.setKilos(rs.getInt(i++));
                prod.setNombreGalon(rs.getString(i++));
                prod.setTotalSolicitado(rs.getInt(i++));
                prod.setRecibidos(rs.getInt(i++));
                prod.setMalos(rs.getInt(i++));
                lista.add(prod);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return lista;
        } catch (SQLException ex) {
            Logger.getLogger(ProveedorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
        /**
         * Single-product version of the arrival lookup. It uses the same join plus pro.nombre =
         * nombreProducto, and selects only up to lle.total, without recibidos or malos.
         */
        public static ProductoProveedorVO getProductosProveedorLlegada(Rut rutProveedor, Long codigoOrden,String nombreProducto,Integer recibido, Connection con) throws Exception {
        String sql = "select  pre.rut, pre.codigo, pre.producto, pre.nombrecorto, pro.descripcion, pre.fecha, pre.vigencia, pre.precio,prove.margen,pro.kilos,pro.galon, lle.total from \"GAS\".preciosactualescompra pre, \"GAS\".producto pro, \"GAS\".proveedor prove,\"GAS\".llegadaproducto lle where prove.rut=pre.rut and pro.nombre = pre.producto and pre.rut = ? "+"and lle.producto=pre.producto "+"and lle.proveedorproducto=pre.rut "+"and lle.llegada="+codigoOrden+" "+"and pro.nombre=? "+"and pre.estado = 0 order by pro.galon ";
        try {
            ArrayList<ProductoProveedorVO> lista = new ArrayList<>();
            PreparedStatement stat = con.prepareStatement(sql);
            stat.setString(1, rutProveedor.toString());
            // Placeholder 2 is the product name, the second ? in the text. codigoOrden again goes
            // into the text itself, as in the list version.
            stat.setString(2, nombreProducto);
            ResultSet rs = stat.executeQuery();
            while (rs.next()) {
                int i = 1;
                ProductoProveedorVO prod = new ProductoProveedorVO(rs.getString(i++), rs.getString(i++));
                prod.setNombre(rs.getString(i++));
                prod.setNombreCortoProveedor(rs.getString(i++));
                prod.setDescripcion(rs.getString(i++));
                String fe = rs.getString(i++);
                if (fe != null && fe != "null") {
                    prod.setFechaPrecio(FuncionesGenerales.FormatoFechaBD(fe));
                } else {
                    prod.setFechaPrecio(null);
                }
                String fVigencia = rs.getString(i++);
                if (fVigencia != null && fVigencia != "null") {
                    prod.setFechaVigencia(FuncionesGenerales.FormatoFechaBD(fVigencia));
                } else {
                    prod.setFechaVigencia(null);
                }
                prod.setValorActual(rs.getLong(i++));
                prod.setMargenProveedor(rs.getFloat(i++));
                prod.setKilos(rs.getInt(i++));
                prod.setNombreGalon(rs.getString(i++));
                prod.setTotalSolicitado(rs.getInt(i++));
                // The received count comes from the argument, so the returned object carries the
                // caller's figure rather than anything stored in llegadaproducto.
                prod.setRecibidos(recibido);
                lista.add(prod);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            // Only the first row is returned. With no matching row, lista.get(0) throws
            // IndexOutOfBoundsException, which is not a SQLException and so reaches the caller
            // unchanged and unlogged.
            return lista.get(0);
        } catch (SQLException ex) {
            Logger.getLogger(ProveedorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }

    /**
     * Lists all providers' current prices joined with stock for branch suc, and adds
     * st.disponible. There is no estado filter here, so rows of every estado are included.
     */
    public static ArrayList<ProductoProveedorVO> getProductosProveedor(Connection con, String suc) throws Exception {
        // order by 4,3 sorts by the fourth and third select columns, nombrecorto then producto.
        // This is the order the list is returned in, since this method does not re-sort.
        String sql = "select pre.rut, pre.codigo, pre.producto, pre.nombrecorto, pro.descripcion, pre.fecha, pre.vigencia, pre.precio,pro.galon, pro.kilos, st.disponible from \"GAS\".preciosactuales pre, \"GAS\".producto pro, \"GAS\".stock st where pro.nombre = pre.producto and pro.nombre = st.producto and pre.rut = st.rut and st.sucursal = ? " + "order by 4,3 ";
        try {
            ArrayList<ProductoProveedorVO> lista = new ArrayList<>();
            PreparedStatement stat = con.prepareStatement(sql);
            stat.setString(1, suc);
            ResultSet rs = stat.executeQuery();
            while (rs.next()) {
                int i = 1;
                ProductoProveedorVO prod = new ProductoProveedorVO(rs.getString(i++), rs.getString(i++));
                prod.setNombre(rs.getString(i++));
                prod.setNombreCortoProveedor(rs.getString(i++));
                prod.setDescripcion(rs.getString(i++));
                String fe = rs.getString(i++);
                if (fe != null && fe != "null") {
                    prod.setFechaPrecio(FuncionesGenerales.FormatoFechaBD(fe));
                } else {
                    prod.setFechaPrecio(null);
                }
                String fVigencia = rs.getString(i++);
                if (fVigencia != null && fVigencia != "null") {
                    prod.setFechaVigencia(FuncionesGenerales.FormatoFechaBD(fVigencia));
                } else {
                    prod.setFechaVigencia(null);
                }
                prod.setValorActual(rs.getLong(i++));
                prod.setNombreGalon(rs.getString(i++));
                prod.setKilos(rs.getInt(i++));
                // st.disponible is the eleventh column, read after kilos with getInt, so NULL
                // becomes 0.
                prod.setDisponible(rs.getInt(i++));
                lista.add(prod);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return lista;
        } catch (SQLException ex) {
            Logger.getLogger(ProveedorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }

    /**
     * Lists every current price row, with no provider or estado filter, and then re-sorts it in
     * memory.
     */
    public static ArrayList<ProductoProveedorVO> getProductosProveedor(Connection con) throws Exception {
        String sql = "select pre.rut, pre.codigo, pre.producto, pre.nombrecorto, pro.descripcion, pre.fecha, pre.vigencia, pre.precio,pro.galon, pro.kilos from \"GAS\".preciosactuales pre, \"GAS\".producto pro where pro.nombre = pre.producto order by 4,3 ";
        try {
            ArrayList<ProductoProveedorVO> lista = new ArrayList<>();
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(sql);
            while (rs.next()) {
                int i = 1;
                ProductoProveedorVO prod = new ProductoProveedorVO(rs.getString(i++), rs.getString(i++));
                prod.setNombre(rs.getString(i++));
                prod.setNombreCortoProveedor(rs.getString(i++));
                prod.setDescripcion(rs.getString(i++));
                String fe = rs.getString(i++);
                if (fe != null && fe != "null") {
                    prod.setFechaPrecio(FuncionesGenerales.FormatoFechaBD(fe));
                } else {
                    prod.setFechaPrecio(null);
                }
                String fVigencia = rs.getString(i++);
                if (fVigencia != null && fVigencia != "null") {
                    prod.setFechaVigencia(FuncionesGenerales.FormatoFechaBD(fVigencia));
                } else {
                    prod.setFechaVigencia(null);
                }
                prod.setValorActual(rs.getLong(i++));
                prod.setNombreGalon(rs.getString(i++));
                prod.setKilos(rs.getInt(i++));
                lista.add(prod);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            // The Java sort replaces the SQL ordering with OrdenProductos.NOMBRE's comparator.
            // Collections.sort is stable, so rows that the comparator treats as equal keep the
            // nombrecorto, producto order from the query.
            Collections.sort(lista, OrdenProductos.NOMBRE.getComparador());
            return lista;
        } catch (SQLException ex) {
            Logger.getLogger(ProveedorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
       /**
        * Same as the method above but over preciosactualescompra. The in-memory sort again decides
        * the final order.
        */
       public static ArrayList<ProductoProveedorVO> getProductosProveedorCompra(Connection con) throws Exception {
        String sql = "select pre.rut, pre.codigo, pre.producto, pre.nombrecorto, pro.descripcion, pre.fecha, pre.vigencia, pre.precio,pro.galon, pro.kilos from \"GAS\".preciosactualescompra pre, \"GAS\".producto pro where pro.nombre = pre.producto order by 4,3 ";
        try {
            ArrayList<ProductoProveedorVO> lista = new ArrayList<>();
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(sql);
            while (rs.next()) {
                int i = 1;
                ProductoProveedorVO prod = new ProductoProveedorVO(rs.getString(i++), rs.getString(i++));
                prod.setNombre(rs.getString(i++));
                prod.setNombreCortoProveedor(rs.getString(i++));
                prod.setDescripcion(rs.getString(i++));
                String fe = rs.getString(i++);
                if (fe != null && fe != "null") {
                    prod.setFechaPrecio(FuncionesGenerales.FormatoFechaBD(fe));
                } else {
                    prod.setFechaPrecio(null);
                }
                String fVigencia = rs.getString(i++);
                if (fVigencia != null && fVigencia != "null") {
                    prod.setFechaVigencia(FuncionesGenerales.FormatoFechaBD(fVigencia));
                } else {
                    prod.setFechaVigencia(null);
                }
                prod.setValorActual(rs.getLong(i++));
                prod.setNombreGalon(rs.getString(i++));
                prod.setKilos(rs.getInt(i++));
                lista.add(prod);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            Collections.sort(lista, OrdenProductos.NOMBRE.getComparador());
            return lista;
        } catch (SQLException ex) {
            Logger.getLogger(ProveedorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }

    /**
     * Lists channel prices from preciosactualescanal, keeping only products linked in
     * productocanal to the row's own provider and channel. If nCanal is null, empty or blank,
     * every channel's rows are returned.
     */
    public static ArrayList<ProductoProveedorVO> getProductosProveedorCanal(String nCanal, Connection con) throws Exception {
        String sql = "select pre.rut, pre.codigo, pre.producto, pre.nombrecorto, pro.descripcion, pre.fecha, pre.vigencia, pre.precio,pro.galon, pro.kilos from \"GAS\".preciosactualescanal pre, \"GAS\".producto pro, \"GAS\".productocanal pc where pro.nombre = pre.producto and pc.producto = pre.producto and pc.proveedor = pre.rut and pc.canal = pre.canal ";
        // Because of trim(), a value made only of spaces counts as no filter. The flag is reused
        // below, so the placeholder is bound only when the condition was appended.
        boolean filtrarCanal = nCanal != null && !nCanal.trim().isEmpty();
        if (filtrarCanal) {
            sql += "and pc.canal = ? ";
        }
        // The SQL sorts by galon, kilos, rut and producto, but the in-memory sort below sets the
        // final order. Equal elements keep this SQL order.
        sql += "order by pro.galon,pro.kilos,1,3 ";

        try {
            ArrayList<ProductoProveedorVO> lista = new ArrayList<>();
            PreparedStatement stat = con.prepareStatement(sql);
            if (filtrarCanal) {
                stat.setString(1, nCanal);
            }
            ResultSet rs = stat.executeQuery();
            while (rs.next()) {
                int i = 1;
                ProductoProveedorVO prod = new ProductoProveedorVO(rs.getString(i++), rs.getString(i++));
                prod.setNombre(rs.getString(i++));
                prod.setNombreCortoProveedor(rs.getString(i++));
                prod.setDescripcion(rs.getString(i++));
                String fe = rs.getString(i++);
                if (fe != null && fe != "null") {
                    prod.setFechaPrecio(FuncionesGenerales.FormatoFechaBD(fe));
                } else {
                    prod.setFechaPrecio(null);
                }
                String fVigencia = rs.getString(i++);
                if (fVigencia != null && fVigencia != "null") {
                    prod.setFechaVigencia(FuncionesGenerales.FormatoFechaBD(fVigencia));
                } else {
                    prod.setFechaVigencia(null);
                }
                prod.setValorActual(rs.getLong(i++));
                prod.setNombreGalon(rs.getString(i++));
                prod.setKilos(rs.getInt(i++));

                lista.add(prod);
            }
            // The list is sorted before the result set is closed. This is harmless because every
            // row has already been copied into value objects.
            Collections.sort(lista, OrdenProductos.NOMBRE.getComparador());
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return lista;
        } catch (SQLException ex) {
            Logger.getLogger(ProveedorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }

    /**
     * Reads the lines of movement document guia whose producto contains CARGA, ordered by the
     * database function GAS.ordenar applied to producto. Each line becomes a GuiaSalidaVO.
     */
    public static ArrayList<GuiaSalidaVO> getProductosProveedorCanalAnulado(String nCanal, Long guia,Connection con) throws Exception {
        // guia is written into the SQL text. A null Long produces numerodocumento = null, which
        // matches no row and yields an empty list.
        String sql = "  select producto, ct from \"GAS\".guiamovimiento where numerodocumento = "+guia+" "+"and producto like '%CARGA%' "+"order by \"GAS\".ordenar(producto) ";
        try {
            ArrayList<GuiaSalidaVO> lista = new ArrayList<>();
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(sql);
            while (rs.next()) {
                int i = 1;
                GuiaSalidaVO prod = new GuiaSalidaVO();
                // The lines are stored in GuiaSalidaVO fields: the producto text goes into
                // Sucursal, and ct goes into Numero as a long. Readers of this list must look for
                // them there.
                prod.setSucursal(rs.getString(i++));
                prod.setNumero(rs.getLong(i++));

                lista.add(prod);
            }
            // Re-sorting with OrdenProductos.NOMBRE replaces the ordenar order, except among
            // elements the comparator treats as equal, which keep it because the sort is stable.
            Collections.sort(lista, OrdenProductos.NOMBRE.getComparador());
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return lista;
        } catch (SQLException ex) {
            Logger.getLogger(ProveedorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }

    /**
     * Reports whether any link in lista has the same name as prod, using exact, case-sensitive
     * String.equals. An empty list gives false, and the search stops at the first match. Each
     * element's getNombre must be non-null, since equals is called on it.
     */
    public static boolean EstaEnLaLista(ArrayList<ProductoProveedorVO> lista, ProductoVO prod) {
        for (ProductoProveedorVO producto : lista) {
            if (producto.getNombre().equals(prod.getNombre())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads one provider product with its stock in one branch. If several rows match, the loop
     * keeps overwriting prod, so the last one returned wins. With no row the method returns null.
     */
    public static ProductoProveedorVO getProductoProveedor(Rut rutProveedor, String nombreProducto, String sucursal, Connection con) throws Exception {
        String sql = "select pre.rut, pre.codigo, pre.producto, pre.nombrecorto, pro.descripcion, pre.fecha, pre.vigencia, pre.precio,pro.galon,st.disponible,st.disponiblekg,st.proyeccionkg,st.vtaszkbs,pro.kilos from \"GAS\".preciosactuales pre, \"GAS\".producto pro,\"GAS\".stock st where pro.nombre = pre.producto and pre.rut = ? " + "and pre.producto = ? " + "and st.producto = pre.producto "+"and st.rut = pre.rut "+"and st.sucursal = ? ";
        try {
            ProductoProveedorVO prod = null;
            PreparedStatement stat = con.prepareStatement(sql);
            // Placeholders in text order are the rut, then the product name, then the branch.
            stat.setString(1, rutProveedor.toString());
            stat.setString(2, nombreProducto);
            stat.setString(3, sucursal);
            ResultSet rs = stat.executeQuery();
            while (rs.next()) {
                int i = 1;
                prod = new ProductoProveedorVO(rs.getString(i++), rs.getString(i++));
                prod.setNombre(rs.getString(i++));
                prod.setNombreCortoProveedor(rs.getString(i++));
                prod.setDescripcion(rs.getString(i++));
                String fe = rs.getString(i++);
                if (fe != null && fe != "null") {
                    prod.setFechaPrecio(FuncionesGenerales.FormatoFechaBD(fe));
                } else {
                    prod.setFechaPrecio(null);
                }
                String fVigencia = rs.getString(i++);
                if (fVigencia != null && fVigencia != "null") {
                    prod.setFechaVigencia(FuncionesGenerales.FormatoFechaBD(fVigencia));
                } else {
                    prod.setFechaVigencia(null);
                }
                // In this select the order is precio, galon, disponible, disponiblekg,
                // proyeccionkg, vtaszkbs, with kilos last. The getters follow that order, so kilos
                // is read after Zkbs.
                prod.setValorActual(rs.getLong(i++));
                prod.setNombreGalon(rs.getString(i++));
                prod.setDisponible(rs.getInt(i++));
                prod.setDisponibleKg(rs.getInt(i++));
                prod.setProyecionKg(rs.getInt(i++));
                prod.setZkbs(rs.getInt(i++));
                prod.setKilos(rs.getInt(i++));
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return prod;
        } catch (SQLException ex) {
            Logger.getLogger(ProveedorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
     /**
      * Reads one provider product and, through usosproductos and productoproveedor, the provider's
      * code for the product it uses, stored as CodigoGalon. This is the same join getCodigoGalon
      * uses. A product with no such link has no row, so the method returns null.
      */
     public static ProductoProveedorVO getProductoProveedor(Rut rutProveedor, String nombreProducto, Connection con) throws Exception {
        String sql = "select pre.rut, pre.codigo, pre.producto, pre.nombrecorto, pro.descripcion, pre.fecha, pre.vigencia, pre.precio,pro.galon,pro.kilos,pp.codigo from \"GAS\".preciosactuales pre, \"GAS\".producto pro, \"GAS\".usosproductos up, \"GAS\".productoproveedor pp where pro.nombre = pre.producto and up.nombre = pre.producto and up.usa = pp.producto and pre.rut = pp.proveedor and pre.rut = ? " + "and pre.producto = ? ";
        try {
            ProductoProveedorVO prod = null;
            PreparedStatement stat = con.prepareStatement(sql);
            stat.setString(1, rutProveedor.toString());
            stat.setString(2, nombreProducto);
            ResultSet rs = stat.executeQuery();
            while (rs.next()) {
                int i = 1;
                prod = new ProductoProveedorVO(rs.getString(i++), rs.getString(i++));
                prod.setNombre(rs.getString(i++));
                prod.setNombreCortoProveedor(rs.getString(i++));
                prod.setDescripcion(rs.getString(i++));
                String fe = rs.getString(i++);
                if (fe != null && fe != "null") {
                    prod.setFechaPrecio(FuncionesGenerales.FormatoFechaBD(fe));
                } else {
                    prod.setFechaPrecio(null);
                }
                String fVigencia = rs.getString(i++);
                if (fVigencia != null && fVigencia != "null") {
                    prod.setFechaVigencia(FuncionesGenerales.FormatoFechaBD(fVigencia));
                } else {
                    prod.setFechaVigencia(null);
                }
                prod.setValorActual(rs.getLong(i++));
                prod.setNombreGalon(rs.getString(i++));
                prod.setKilos(rs.getInt(i++));
                // pp.codigo is the eleventh column. The product's own pre.codigo was already
                // passed to the constructor as the second column.
                prod.setCodigoGalon(rs.getString(i++));
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return prod;
        } catch (SQLException ex) {
            Logger.getLogger(ProveedorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }

    /**
     * Looks up a current price row by its codigo across all providers. It returns null when the
     * code is absent, and the last row wins on duplicates. Failures become RuntimeException, so
     * callers need no throws clause.
     */
    public static ProductoProveedorVO getProductoProveedor(String codigo, Connection con) {
        String sql = "select pre.rut, pre.codigo, pre.producto, pre.nombrecorto, pro.descripcion, pre.fecha, pre.vigencia, pre.precio,pro.galon,pro.kilos from \"GAS\".preciosactuales pre, \"GAS\".producto pro where pro.nombre = pre.producto and pre.codigo = ?";
        try {
            ProductoProveedorVO prod = null;
            PreparedStatement stat = con.prepareStatement(sql);
            stat.setString(1, codigo);
            ResultSet rs = stat.executeQuery();
            while (rs.next()) {
                int i = 1;
                prod = new ProductoProveedorVO(rs.getString(i++), rs.getString(i++));
                prod.setNombre(rs.getString(i++));
                prod.setNombreCortoProveedor(rs.getString(i++));
                prod.setDescripcion(rs.getString(i++));
                String fe = rs.getString(i++);
                if (fe != null && fe != "null") {
                    prod.setFechaPrecio(FuncionesGenerales.FormatoFechaBD(fe));
                } else {
                    prod.setFechaPrecio(null);
                }
                String fVigencia = rs.getString(i++);
                if (fVigencia != null && fVigencia != "null") {
                    prod.setFechaVigencia(FuncionesGenerales.FormatoFechaBD(fVigencia));
                } else {
                    prod.setFechaVigencia(null);
                }
                prod.setValorActual(rs.getLong(i++));
                prod.setNombreGalon(rs.getString(i++));
                prod.setKilos(rs.getInt(i++));
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            // prod is still null here when the loop saw no row, so callers must check it before
            // use.
            return prod;
        } catch (SQLException ex) {
            Logger.getLogger(ProveedorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new RuntimeException(ex.getLocalizedMessage());
        }
    }
    /**
     * Same lookup by codigo, over the purchase price view preciosactualescompra. Its null,
     * duplicate and failure behaviour matches the method above.
     */
    public static ProductoProveedorVO getProductoProveedorcompra(String codigo, Connection con) {
        String sql = "select pre.rut, pre.codigo, pre.producto, pre.nombrecorto, pro.descripcion, pre.fecha, pre.vigencia, pre.precio,pro.galon,pro.kilos from \"GAS\".preciosactualescompra pre, \"GAS\".producto pro where pro.nombre = pre.producto and pre.codigo = ?";
        try {
            ProductoProveedorVO prod = null;
            PreparedStatement stat = con.prepareStatement(sql);
            stat.setString(1, codigo);
            ResultSet rs = stat.executeQuery();
            while (rs.next()) {
                int i = 1;
                prod = new ProductoProveedorVO(rs.getString(i++), rs.getString(i++));
                prod.setNombre(rs.getString(i++));
                prod.setNombreCortoProveedor(rs.getString(i++));
                prod.setDescripcion(rs.getString(i++));
                String fe = rs.getString(i++);
                if (fe != null && fe != "null") {
                    prod.setFechaPrecio(FuncionesGenerales.FormatoFechaBD(fe));
                } else {
                    prod.setFechaPrecio(null);
                }
                String fVigencia = rs.getString(i++);
                if (fVigencia != null && fVigencia != "null") {
                    prod.setFechaVigencia(FuncionesGenerales.FormatoFechaBD(fVigencia));
                } else {
                    prod.setFechaVigencia(null);
                }
                prod.setValorActual(rs.getLong(i++));
                prod.setNombreGalon(rs.getString(i++));
                prod.setKilos(rs.getInt(i++));
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return prod;
        } catch (SQLException ex) {
            Logger.getLogger(ProveedorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new RuntimeException(ex.getLocalizedMessage());
        }
    }
     /**
      * Looks up a price by codigo within one branch, joined with stock and capacidadbodega on
      * product, provider and branch. An inner join means a code with no stock or capacity row in
      * that branch returns null.
      */
     public static ProductoProveedorVO getProductoProveedor(String codigo, String sucursal, Connection con) throws Exception {
        String sql = "select pre.rut, pre.codigo, pre.producto, pre.nombrecorto, pro.descripcion, pre.fecha, pre.vigencia, pre.precio,pro.galon,st.disponible,st.disponiblekg,st.proyeccionkg,st.vtaszkbs,pro.kilos, cb.capacidadociosa from \"GAS\".preciosactuales pre, \"GAS\".producto pro,\"GAS\".stock st, \"GAS\".capacidadbodega cb where pro.nombre = pre.producto and st.producto = pre.producto and st.rut = pre.rut and st.sucursal = ? "+"and pre.codigo = ? "+"and cb.sucursal = st.sucursal "+"and cb.producto = st.producto "+"and cb.rut = st.rut ";
        try {
            ProductoProveedorVO prod = null;
            PreparedStatement stat = con.prepareStatement(sql);
            // Placeholders in text order are the branch first and then the code, the reverse of
            // the argument order.
            stat.setString(1, sucursal);
            stat.setString(2, codigo);
            ResultSet rs = stat.executeQuery();
            while (rs.next()) {
                int i = 1;
                prod = new ProductoProveedorVO(rs.getString(i++), rs.getString(i++));
                prod.setNombre(rs.getString(i++));
                prod.setNombreCortoProveedor(rs.getString(i++));
                prod.setDescripcion(rs.getString(i++));
                String fe = rs.getString(i++);
                if (fe != null && fe != "null") {
                    prod.setFechaPrecio(FuncionesGenerales.FormatoFechaBD(fe));
                } else {
                    prod.setFechaPrecio(null);
                }
                String fVigencia = rs.getString(i++);
                if (fVigencia != null && fVigencia != "null") {
                    prod.setFechaVigencia(FuncionesGenerales.FormatoFechaBD(fVigencia));
                } else {
                    prod.setFechaVigencia(null);
                }
                prod.setValorActual(rs.getLong(i++));
                prod.setNombreGalon(rs.getString(i++));
                prod.setDisponible(rs.getInt(i++));
                prod.setDisponibleKg(rs.getInt(i++));
                prod.setProyecionKg(rs.getInt(i++));
                prod.setZkbs(rs.getInt(i++));
                prod.setKilos(rs.getInt(i++));
                // capacidadociosa is the fifteenth column and goes into Vacios. kilos comes just
                // before it, after the four stock counts.
                prod.setVacios(rs.getInt(i++));
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return prod;
        } catch (SQLException ex) {
            Logger.getLogger(ProveedorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
    
    /**
     * Looks up a price by codigo and branch from capacidadbodega alone, without the stock table.
     * Here cb.llenos is stored through setDisponible and capacidadociosa through setVacios. In
     * this result, Disponible therefore holds cb.llenos, not st.disponible.
     */
    public static ProductoProveedorVO getProductoProveedorVacios(String codigo, String sucursal, Connection con) throws Exception {
        String sql = "select pre.rut, pre.codigo, pre.producto, pre.nombrecorto, pro.descripcion, pre.fecha, pre.vigencia, pre.precio,pro.galon,cb.llenos,pro.kilos, cb.capacidadociosa from \"GAS\".preciosactuales pre, \"GAS\".producto pro, \"GAS\".capacidadbodega cb where pro.nombre = pre.producto and cb.producto = pre.producto and cb.rut = pre.rut and cb.sucursal = ? "+"and pre.codigo = ? ";
        try {
            ProductoProveedorVO prod = null;
            PreparedStatement stat = con.prepareStatement(sql);
            stat.setString(1, sucursal);
            stat.setString(2, codigo);
            ResultSet rs = stat.executeQuery();
            while (rs.next()) {
                int i = 1;
                prod = new ProductoProveedorVO(rs.getString(i++), rs.getString(i++));
                prod.setNombre(rs.getString(i++));
                prod.setNombreCortoProveedor(rs.getString(i++));
                prod.setDescripcion(rs.getString(i++));
                String fe = rs.getString(i++);
                if (fe != null && fe != "null") {
                    prod.setFechaPrecio(FuncionesGenerales.FormatoFechaBD(fe));
                } else {
                    prod.setFechaPrecio(null);
                }
                String fVigencia = rs.getString(i++);
                if (fVigencia != null && fVigencia != "null") {
                    prod.setFechaVigencia(FuncionesGenerales.FormatoFechaBD(fVigencia));
                } else {
                    prod.setFechaVigencia(null);
                }
                prod.setValorActual(rs.getLong(i++));
                prod.setNombreGalon(rs.getString(i++));
                // The column order is galon, llenos, kilos, capacidadociosa, and the getters match
                // it, so reordering the select means moving these lines too.
                prod.setDisponible(rs.getInt(i++));
                prod.setKilos(rs.getInt(i++));
                prod.setVacios(rs.getInt(i++));
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return prod;
        } catch (SQLException ex) {
            Logger.getLogger(ProveedorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }

    /**
     * Tries to delete the link by codigo. On any failure it rolls back and marks the link
     * DESHABILITADO instead, so the caller sees no error unless that state change itself throws. A
     * successful delete is not committed here and stays in the caller's transaction.
     */
    public static void EliminarProductoProveedor(ProductoProveedorVO producto, Connection con) throws Exception {
        String SQL = "delete from \"GAS\".productoproveedor where codigo = ? ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            stat.setString(i++, producto.getCodigo());
            stat.executeUpdate();
            stat.close();
        } catch (Exception ex1) {
            // The rollback undoes all uncommitted work on the connection, not only the failed
            // delete, before the state update runs.
            con.rollback();
            CambiarEstado(producto, Estado.DESHABILITADO, con);
        }
    }

    /**
     * Sets estado on the link with the given codigo. A code that matches no row updates nothing
     * and raises nothing. Nothing is committed here, so the change belongs to the caller's
     * transaction.
     */
    public static void CambiarEstado(ProductoProveedorVO producto, Estado estado, Connection con) throws Exception {
        String SQL = "update \"GAS\".productoproveedor set estado =? where codigo = ? ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            // estado must be non-null: getValue is called on it here, and equals is called on it
            // in the error path.
            stat.setInt(i++, estado.getValue());
            stat.setString(i++, producto.getCodigo());
            stat.executeUpdate();
            stat.close();
        } catch (Exception ex1) {
            // Only a DESHABILITADO target gets the disable message. Every other state, including
            // HABILITADO, gets the enable message.
            if (estado.equals(Estado.DESHABILITADO)) {
                throw new Exception("Error al Deshabilitar el Producto", ex1);
            }
            throw new Exception("Error al Habilitar el Producto", ex1);
        }
    }
    /**
     * Returns the stock rows of one branch that have a matching capacidadbodega row, as a table of
     * strings. Each row has 34 columns: name, product, kilos and galon, followed by fifteen
     * unit/kg pairs ending with the computed available-minus-reserved pair and then disponible
     * itself.
     */
    public static String[][] getStock(String sucursal,Connection con)throws SQLException {
        // The pair at 0-based indexes 30 and 31 is computed by subtracting reservados from
        // disponible. For example, disponible 10 and reservados 3 give "7". A NULL in either
        // operand makes the value null.
        String SQL = "select st.nombre,st.producto,st.kilos,st.Galon, "+
                     "llegados,llegadoskg, "+
                     "por_llegar,por_llegarkg, "+
                     "vendidos, vendidoskg, "+
                     "vtaszkbs, vtaszkbskg, "+
                     "prestados, prestadoskg, "+
                     "pedidospend, pedidospendkg, "+
                     "proyeccion,proyeccionkg, "+
                     "proyeccionpend, proyeccionpendkg, "+
                     "ruta, rutakg, "+
                     "llenos, llenoskg, "+
                     "capacidad, capacidadkg, "+
                     "capacidadociosa, capacidadociosakg, "+
                     "reservados,reservadosKg, "+
                     "st.disponible-reservados, st.disponiblekg-reservadosKg, "+
                     "st.disponible, st.disponiblekg "+
                     "from \"GAS\".\"stock\" as st, \"GAS\".\"capacidadbodega\" as cb where st.rut = cb.rut and st.producto = cb.producto and st.sucursal = cb.sucursal and st.sucursal = ? ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, sucursal);
            ResultSet rs = stat.executeQuery();
            ArrayList<String []> salida = new ArrayList<>();
            while(rs.next())
            {
                // The array width comes from the result metadata, so it follows the select list
                // automatically. Values are read with getString, so numbers arrive as text and SQL
                // NULL as a Java null.
                String[] fil = new String[rs.getMetaData().getColumnCount()];
                for (int i = 0; i < fil.length; i++) {
                    fil[i] = rs.getString(i+1);
                }
                salida.add(fil);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
                
            }
            // An empty result gives a zero-length outer array, not null.
            return salida.toArray(new String[salida.size()][]);
        } catch (Exception ex) {
            // Every failure, including SQLException, is wrapped in a RuntimeException. Callers
            // therefore receive that unchecked exception rather than the declared SQLException.
            throw new RuntimeException("Error al rescatar las cuentas",ex);
        }
    
    }
    /**
     * Returns channel-restricted stock for one branch as a 12-column string table. It includes
     * only stock rows whose provider and product are linked to canal in productocanal.
     */
    public static String[][] getStock(String canal,String sucursal,Connection con)throws SQLException {
        // The first column joins nombre and producto with one space, so "A" and "B" give "A B". In
        // standard SQL a NULL part makes the whole value NULL.
        String SQL = "select st.nombre||' '||st.producto,st.producto, "+
                     "por_llegar,por_llegarkg, "+
                     "pedidospend, pedidospendkg, "+
                     "proyeccion,proyeccionkg, "+
                     "proyeccionpend, proyeccionpendkg, "+
                     "st.disponible, st.disponiblekg "+
                     "from \"GAS\".stock as st, \"GAS\".productocanal pc "+
                     "where st.rut = pc.proveedor and st.producto = pc.producto "+
                     "and pc.canal = ? "+
                     "and st.sucursal = ? ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            // The binding order, canal first and then sucursal, matches the placeholder order in
            // the text.
            stat.setString(1, canal);
            stat.setString(2, sucursal);
            ResultSet rs = stat.executeQuery();
            ArrayList<String []> salida = new ArrayList<>();
            while(rs.next())
            {
                String[] fil = new String[rs.getMetaData().getColumnCount()];
                for (int i = 0; i < fil.length; i++) {
                    fil[i] = rs.getString(i+1);
                }
                salida.add(fil);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
                
            }
            return salida.toArray(new String[salida.size()][]);
        } catch (Exception ex) {
            throw new RuntimeException("Error al rescatar las cuentas",ex);
        }
    
    }
    /**
     * Returns the productoproveedor code for product Tubo and provider Proveedor. When several
     * rows match, it takes the first one the database returns.
     */
    public static String getCodigoTubo(String Tubo,String Proveedor,Connection con)throws SQLException{
        String SQL = "select pp.codigo from \"GAS\".productoproveedor as pp where pp.producto = ? and pp.proveedor = ?";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, Tubo);
            stat.setString(2, Proveedor);
            ResultSet rs = stat.executeQuery();
            // When no row matches, the cursor is not on a row, so reading column 1 raises an
            // SQLException. That exception surfaces as the RuntimeException below.
            rs.next();
            String codigo = rs.getString(1);
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
                
            }
            return codigo;
        } catch (Exception ex) {
            throw new RuntimeException("Error al rescatar los tubos",ex);
        }
    
    }
}
