package DAO;
import Otros.Rut;
import VO.ImpuestoAplicadoVO;
import VO.ImpuestoVO;
import VO.ProductoProveedorVO;
import VO.ProductosVentaVO;
import VO.VentaDetalleVO;
import VO.VentaVO;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;

/**
 * The save methods in this class each send several statements as one prepared text, so every
 * placeholder is numbered by a single running index. The order of the setX calls must match the
 * order in which the statement pieces were appended, or values shift into the wrong columns.
 */
public class VentaDAO {

    public static void CompletarImpuestos(VentaVO venta, Connection con) {
        String SQL = "select im.nombre, id.valor,im.operacion,im.kilo,im.excento, id.monto from \"GAS\".impuestos im,\"GAS\".impuestosdocumentofinanciero id where id.impuesto = im.nombre and id.numero = " +
                     venta.getNumero() + " " + "and id.documento = ? ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, venta.getDocumento());
            ResultSet rs = stat.executeQuery();
            ArrayList<ImpuestoAplicadoVO> impuestos = new ArrayList();
            while(rs.next()){
                // Columns are read by position with i++, so this order must follow the select
                // list.
                int i = 1;
                ImpuestoVO imp = new ImpuestoVO();
                imp.setNombre(rs.getString(i++));
                imp.setValor(rs.getFloat(i++));
                imp.setOperacion(rs.getString(i++));
                imp.setKilos(rs.getBoolean(i++));
                imp.setExcento(rs.getBoolean(i++));
                ImpuestoAplicadoVO impuesto = new ImpuestoAplicadoVO(imp);
                impuesto.setMonto(rs.getInt(i++));
                impuestos.add(impuesto);
            }
            venta.setImpuestos(impuestos);
            // If any step fails, the exception is dropped and setImpuestos may never run. The sale
            // then keeps the taxes it already had.
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
        } catch (Exception ex) {
        }
    }

    public static ArrayList<ProductosVentaVO> getProductosAgrupados(String[] numeros,String Documento, Connection con) throws Exception {
        // Rows are grouped by product code and unit value. The same product sold at two prices
        // yields two entries, each with its summed quantity.
        String SQL = "select pp.codigo, pv.valor, sum(pv.cantidad) from \"GAS\".productoventa pv, \"GAS\".productoproveedor pp " +
                     "where pp.producto = pv.producto and pp.proveedor = pv.proveedor and pv.documento = ? ";
        for (int i = 0; i < numeros.length; i++) {
            if (i == 0) SQL += "and (";
            else SQL += "or ";
            SQL += "pv.numerodocumento = ? ";
        }
        SQL += ") group by pp.codigo, pv.valor";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, Documento);
            // Placeholder 1 is the document, so the numbers bind from index 2. Each entry must
            // parse as an int, or NumberFormatException is thrown.
            for (int j = 0; j < numeros.length; j++) stat.setInt(j + 2, Integer.parseInt(numeros[j]));
            ResultSet rs = stat.executeQuery();
            ArrayList<ProductosVentaVO> salida = new ArrayList();
            while (rs.next()) {
                int i = 1;
                // A product lookup runs on the same connection for each row while this result set
                // is still open.
                ProductoProveedorVO pro= ProductoProveedorDAO.getProductoProveedor(rs.getString(i++), con);
                ProductosVentaVO producto = new ProductosVentaVO(pro);
                producto.setValor(rs.getInt(i++));
                producto.setCantidad(rs.getInt(i++));
                salida.add(producto);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;
        } catch (SQLException ex) {
            throw new Exception("Error al rescatar los Productos", ex);
        }

    }

    public static void AgruparDocumento(String u,String f,String h,VentaVO venta, String documento, String[] numeros, String sucursal, Connection con) throws Exception {
        String SQL = "INSERT INTO \"GAS\".venta(documento, numerodocumento, fecha, codfacturacion, cliente,sucursal, guiaagrupada) VALUES (?, ?, ?, ?, ?, ?, 'AGRUPADA'); ";
        String SQLLOG = "insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion,documentoventa,numerodocumentoventa)"+
                        " values (?,?,?,'GUARDO FACTURACION GUIAS DE DESPACHO',?,?);";
        String SQL1 = "INSERT INTO \"GAS\".productoventa(documento, numerodocumento, producto, proveedor, cantidad, valor) VALUES (?, ?, ?, ?, ?, ?); ";
        String SQL2 = "INSERT INTO \"GAS\".impuestosdocumentofinanciero(impuesto, numero, documento, valor, monto) VALUES (?, ?, ?, ?, ?); ";
        // Every source document listed in numeros gets the new sale's type and number, which links
        // it to the grouped document inserted in the same batch.
        String SQL3 = "update \"GAS\".venta set documentoagrupado=?, numerodocumentoagrupado=?  where documento = ? ";
        // Callers must pass at least one number. The closing parenthesis is always appended, so
        // the statement only balances when this loop ran.
        for (int i = 0; i < numeros.length; i++) {
            if (i == 0) SQL3 += "and (";
            else SQL3 += "or ";
            SQL3 += "numerodocumento = ? ";
        }
        SQL3 += "); ";
        String SQLL = SQL;
        SQLL += SQLLOG;
        for(ProductosVentaVO prod:venta.getProductos()){
            SQLL += SQL1;
        }
        for(ImpuestoAplicadoVO imp:venta.getImpuestos()){
            SQLL += SQL2;
        }
        SQLL +=SQL3;

        try {
            // The index runs in text order: 6 sale values, 5 log values, 6 per product, 5 per tax,
            // then 3 for the update plus one per grouped number. For 2 products, 1 tax and 3
            // numbers that is 6+5+12+5+6 = 34 parameters.
            PreparedStatement stat = con.prepareStatement(SQLL);
            int i = 1;
            stat.setString(i++,venta.getDocumento());
            stat.setInt(i++, venta.getNumero());
            stat.setDate(i++, new Date(venta.getFecha().getTime().getTime()));
            stat.setInt(i++,venta.getCodigoFacturacion());
            stat.setString(i++,venta.getRutCliente().toString());
            stat.setString(i++,sucursal);
            stat.setString(i++,u);
            // Types.OTHER sends the text untyped, so the database casts it to the type of the date
            // or time column instead of rejecting a string.
            stat.setObject(i++,f,Types.OTHER);
            stat.setObject(i++,h,Types.OTHER);
            stat.setString(i++,venta.getDocumento());
            stat.setInt(i++,venta.getNumero());
            for(ProductosVentaVO prod:venta.getProductos()){
                stat.setString(i++, venta.getDocumento());
                stat.setLong(i++, venta.getNumero());
                stat.setString(i++, prod.getProducto().getNombre());
                stat.setString(i++, prod.getProducto().getRutProveedor());
                stat.setInt(i++, prod.getCantidad());
                stat.setInt(i++, prod.getValor());
            }
            for(ImpuestoAplicadoVO imp:venta.getImpuestos()){
                stat.setString(i++, imp.getNombre());
                stat.setLong(i++, venta.getNumero());
                stat.setString(i++, venta.getDocumento());
                stat.setFloat(i++, imp.getValor());
                stat.setInt(i++, imp.getMonto());
            }
            stat.setString(i++,venta.getDocumento());
            stat.setInt(i++,venta.getNumero());
            stat.setString(i++,documento);
            for (int j = 0; j < numeros.length; j++) stat.setInt(i++,Integer.parseInt(numeros[j]));
            // Inserts and the update run as one execute followed by one commit. An SQLException
            // rolls everything back, so a grouped sale is never left without its lines or links.
            stat.execute();
            con.commit();
        } catch (SQLException ex) {
            con.rollback();
            throw new Exception("Error al Guardar el Documento", ex);
        }
    }

    /**
     * Same batch as the logged overload, but with no log row and no 'AGRUPADA' mark. The index
     * runs 6 sale values, 6 per product, 5 per tax, then the update parameters.
     */
    public static void AgruparDocumento(VentaVO venta, String documento, String[] numeros, String sucursal, Connection con) throws Exception {
        String SQL = "INSERT INTO \"GAS\".venta(documento, numerodocumento, fecha, codfacturacion, cliente,sucursal) VALUES (?, ?, ?, ?, ?, ?); ";
        String SQL1 = "INSERT INTO \"GAS\".productoventa(documento, numerodocumento, producto, proveedor, cantidad, valor) VALUES (?, ?, ?, ?, ?, ?); ";
        String SQL2 = "INSERT INTO \"GAS\".impuestosdocumentofinanciero(impuesto, numero, documento, valor, monto) VALUES (?, ?, ?, ?, ?); ";
        String SQL3 = "update \"GAS\".venta set documentoagrupado=?, numerodocumentoagrupado=? where documento = ? ";
        for (int i = 0; i < numeros.length; i++) {
            if (i == 0) SQL3 += "and (";
            else SQL3 += "or ";
            SQL3 += "numerodocumento = ? ";
        }
        SQL3 += "); ";
        String SQLL = SQL;
        for(ProductosVentaVO prod:venta.getProductos()){
            SQLL += SQL1;
        }
        for(ImpuestoAplicadoVO imp:venta.getImpuestos()){
            SQLL += SQL2;
        }
        SQLL +=SQL3;

        try {
            PreparedStatement stat = con.prepareStatement(SQLL);
            int i = 1;
            stat.setString(i++,venta.getDocumento());
            stat.setInt(i++, venta.getNumero());
            stat.setDate(i++, new Date(venta.getFecha().getTime().getTime()));
            stat.setInt(i++,venta.getCodigoFacturacion());
            stat.setString(i++,venta.getRutCliente().toString());
            stat.setString(i++,sucursal);
            for(ProductosVentaVO prod:venta.getProductos()){
                stat.setString(i++, venta.getDocumento());
                stat.setLong(i++, venta.getNumero());
                stat.setString(i++, prod.getProducto().getNombre());
                stat.setString(i++, prod.getProducto().getRutProveedor());
                stat.setInt(i++, prod.getCantidad());
                stat.setInt(i++, prod.getValor());
            }
            for(ImpuestoAplicadoVO imp:venta.getImpuestos()){
                stat.setString(i++, imp.getNombre());
                stat.setLong(i++, venta.getNumero());
                stat.setString(i++, venta.getDocumento());
                stat.setFloat(i++, imp.getValor());
                stat.setInt(i++, imp.getMonto());
            }
            stat.setString(i++,venta.getDocumento());
            stat.setInt(i++, venta.getNumero());
            stat.setString(i++,documento);
            for (int j = 0; j < numeros.length; j++) stat.setInt(i++,Integer.parseInt(numeros[j]));
            stat.execute();
            con.commit();
        } catch (SQLException ex) {
            con.rollback();
            throw new Exception("Error al Guardar el Documento", ex);
        }
    }

    public static String[] getNombresDocumentos(Connection con) throws Exception {
        // Returns an empty array when there are no sales. DISTINCT gives no ordering.
        String SQL = "select DISTINCT documento from \"GAS\".venta ";
        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            ArrayList<String> salida = new ArrayList();
            while (rs.next()) {
                salida.add(rs.getString(1));
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida.toArray(new String[salida.size()]);


        } catch (Exception ex) {
            throw new RuntimeException("Error al rescatar las cuentas", ex);
        }
    }

    public static String[] getNombresDirecciones(Connection con) throws Exception {
        String SQL = "select DISTINCT calle from \"GAS\".domicilio order by calle asc ";
        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            ArrayList<String> salida = new ArrayList();
            while (rs.next()) {
                salida.add(rs.getString(1));
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida.toArray(new String[salida.size()]);


        } catch (Exception ex) {
            throw new RuntimeException("Error al rescatar las cuentas", ex);
        }
    }

    public static int getKilosVentas(String[] numeros, String documento, Connection con) throws SQLException {
        String SQL = "SELECT sum(kilos) FROM \"GAS\".kilosventa where documento = ? ";
        // A null or empty numeros adds no number filter, so the sum covers every row of the
        // document. The IN list is closed on its last element.
        if (numeros != null) {
            for (int i = 0; i < numeros.length; i++) {
                if (i == 0) {
                    SQL += "and numerodocumento in (";
                } else {
                    SQL += ", ";
                }
                SQL += "? ";
                if (i == (numeros.length - 1)) {
                    SQL += ")";
                }
            }
        }
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, documento);
            if (numeros != null) {
                for (int j = 0; j < numeros.length; j++) stat.setInt(j + 2, Integer.parseInt(numeros[j]));
            }
            ResultSet rs = stat.executeQuery();
            int salida = 0;
            while (rs.next()) {
                // sum() yields one row. When nothing matches it is NULL, which getInt reads as 0.
                salida = rs.getInt(1);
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

    public static ArrayList<ProductosVentaVO> getVentaProductos(Long codigoVenta,String documento, Connection con) throws Exception {
        // valor2 is the value divided by 1.19 and rounded, for example 1190 becomes 1000.
        String SQL ="SELECT proveedor,producto,cantidad, valor , round(valor/1.19) as valor2 FROM \"GAS\".productoventa where numerodocumento="+
                    codigoVenta+" and documento=? ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, documento);
            ResultSet rs = stat.executeQuery();
            ArrayList<ProductosVentaVO> salida = new ArrayList();
            while(rs.next()){
                int i = 1;
                // Java evaluates arguments left to right, so the first i++ reads proveedor and the
                // second reads producto, matching the select order.
                ProductoProveedorVO productoProv = ProductoProveedorDAO.getProductoProveedor(new Rut(rs.getString(i++)),rs.getString(i++), con);
                ProductosVentaVO pro = new ProductosVentaVO(productoProv);
                pro.setCantidad(rs.getInt(i++));
                pro.setValor(rs.getInt(i++));
                pro.setValor2(rs.getFloat(i++));
                salida.add(pro);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;
        } catch (SQLException ex) {
            // A failure here also rolls back whatever is pending on the shared connection.
            con.rollback();
            throw new Exception("Error al rescatar los productos del documento.", ex);
        }
    }

    public static ArrayList<VentaDetalleVO> getVentaDetalleDocumento(Long codigoVenta, String documento, VentaVO venta, Connection con) throws Exception {
        String SQL = "SELECT nombre, cantidad, valor,servicio FROM \"GAS\".detalledocumento where numero="+
                     codigoVenta +" and documento=? ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, documento);
            ResultSet rs = stat.executeQuery();
            ArrayList<VentaDetalleVO> salida = new ArrayList();
            while(rs.next()){
                int i=1;
                VentaDetalleVO det= new VentaDetalleVO(venta);
                det.setNombre(rs.getString(i++));
                det.setCantidad(rs.getInt(i++));
                det.setValor(rs.getInt(i++));
                det.setServicio(rs.getString(i++));
                salida.add(det);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;
            
        } catch (SQLException ex) {
            con.rollback();
            throw new Exception("Error al rescatar los productos del documento.", ex);
        }
    }

    /**
     * Saves free-text detail lines to detalledocumento instead of product lines. Each line binds 6
     * values in the column order of SQL1: nombre, cantidad, valor, numero, documento, servicio.
     */
    public static void GuardarVentaProveedorZKBS(VentaVO venta, String documento, String[] numeros, String sucursal, Connection con)  throws Exception{
        String SQL = "INSERT INTO \"GAS\".venta(documento, numerodocumento, fecha, codfacturacion, cliente, sucursal) VALUES (?, ?, ?, ?, ?,?); ";
        String SQL1 = "INSERT INTO \"GAS\".detalledocumento(nombre, cantidad, valor, numero, documento, servicio) VALUES (?, ?, ?, ?, ?, ?); ";
        String SQL2 = "INSERT INTO \"GAS\".impuestosdocumentofinanciero(impuesto, numero, documento, valor, monto) VALUES (?, ?, ?, ?, ?); ";
        String SQL3 = "update \"GAS\".venta set documentoagrupado=?, numerodocumentoagrupado=? where documento = ? ";
        for (int i = 0; i < numeros.length; i++) {
            if (i == 0) SQL3 += "and (";
            else SQL3 += "or ";
            SQL3 += "numerodocumento = ? ";
        }
        SQL3 += "); ";
        String SQLL = SQL;
        for(VentaDetalleVO prod:venta.getDetalles()){
            SQLL += SQL1;
        }
        for(ImpuestoAplicadoVO imp:venta.getImpuestos()){
            SQLL += SQL2;
        }
        SQLL +=SQL3;

        try {
            PreparedStatement stat = con.prepareStatement(SQLL);
            int i = 1;
            stat.setString(i++,venta.getDocumento());
            stat.setInt(i++, venta.getNumero());
            stat.setDate(i++, new Date(venta.getFecha().getTime().getTime()));
            stat.setInt(i++,venta.getCodigoFacturacion());
            stat.setString(i++,venta.getRutCliente().toString());
            stat.setString(i++,sucursal);
            for(VentaDetalleVO detalle:venta.getDetalles()){
                stat.setString(i++,detalle.getNombre());
                stat.setInt(i++,detalle.getCantidad());
                stat.setInt(i++, detalle.getValor());
                stat.setLong(i++, venta.getNumero());
                stat.setString(i++, venta.getDocumento());
                stat.setString(i++, detalle.getServicio());
            }
            for(ImpuestoAplicadoVO imp:venta.getImpuestos()){
                stat.setString(i++, imp.getNombre());
                stat.setLong(i++, venta.getNumero());
                stat.setString(i++, venta.getDocumento());
                stat.setFloat(i++, imp.getValor());
                stat.setInt(i++, imp.getMonto());
            }
            stat.setString(i++,venta.getDocumento());
            stat.setInt(i++, venta.getNumero());
            stat.setString(i++,documento);
            for (int j = 0; j < numeros.length; j++) stat.setInt(i++,Integer.parseInt(numeros[j]));
            stat.execute();
            con.commit();
            stat.close();
        } catch (SQLException ex) {
            con.rollback();
            // SQL state 23505 is the standard unique-violation code, reported here as a sale that
            // was already saved.
            if ("23505".equals(ex.getSQLState()))
                throw new Exception("La Venta ya estaba ingresada", ex);
            else
                throw new Exception("Error al Guardar el Documento", ex);
        }
    }

    public static void GuardarVentaBodega(int valorDIS, VentaVO venta, String sucursal,  Connection con) throws Exception {
        String SQL = "INSERT INTO \"GAS\".venta(documento, numerodocumento, fecha, cliente,codfacturacion," +
                     " domicilio,sucursal,nocc) VALUES (?, ?, ?, ?, ?, ?,?,"+valorDIS+"); ";
        String SQL1 = "INSERT INTO \"GAS\".productoventa(documento, numerodocumento, producto, proveedor, cantidad, valor) VALUES (?, ?, ?, ?, ?, ?); ";
        String SQL2 = "INSERT INTO \"GAS\".impuestosdocumentofinanciero(impuesto, numero, documento, valor, monto) VALUES (?, ?, ?, ?, ?); ";
        String SQL3 = "insert into \"GAS\".salida (codigo,fecha,motivo,observacion,sucursal) values (?,?,?,?,?); ";
        String SQL4 = "insert into \"GAS\".detallesalida (idsalida, producto, proveedor,cantidad,valor,costo) values (?,?,?,?,?,?); ";

        String SQLL = SQL;
        for(ProductosVentaVO prod:venta.getProductos()){
            SQLL += SQL1;
        }
        for(ImpuestoAplicadoVO imp:venta.getImpuestos()){
            SQLL += SQL2;
        }
        SQLL +=SQL3;
        for(ProductosVentaVO prod:venta.getProductos()){
            SQLL += SQL4;
        }
        try {
            PreparedStatement stat = con.prepareStatement(SQLL);
            int i = 1;
            stat.setString(i++,venta.getDocumento());
            stat.setInt(i++, venta.getNumero());
            stat.setDate(i++, new Date(venta.getFecha().getTime().getTime()));
            // A missing client, billing code or address becomes SQL NULL. An address code of 0 is
            // treated the same as a missing one.
            if(venta.getRutCliente()==null)
                stat.setNull(i++, 0);
            else
                stat.setString(i++,venta.getRutCliente().toString());
            if(venta.getCodigoFacturacion()==null)
                stat.setNull(i++, 0);
            else
                stat.setInt(i++,venta.getCodigoFacturacion());
            if(venta.getCodDom()==null||venta.getCodDom().equals(0L))
                stat.setNull(i++, 0);
            else
                stat.setLong(i++,venta.getCodDom());
            stat.setString(i++,sucursal);
            for(ProductosVentaVO prod:venta.getProductos()){
                stat.setString(i++, venta.getDocumento());
                stat.setLong(i++, venta.getNumero());
                stat.setString(i++, prod.getProducto().getNombre());
                stat.setString(i++, prod.getProducto().getRutProveedor());
                stat.setInt(i++, prod.getCantidad());
                stat.setInt(i++, prod.getValor());
            }
            for(ImpuestoAplicadoVO imp:venta.getImpuestos()){
                stat.setString(i++, imp.getNombre());
                stat.setLong(i++, venta.getNumero());
                stat.setString(i++, venta.getDocumento());
                stat.setFloat(i++, imp.getValor());
                stat.setInt(i++, imp.getMonto());
            }
            // The code is fetched before execute, and the same value is bound to the salida row
            // and to every detallesalida row. This ties the stock exit to its lines.
            Long cod = SalidaDAO.getNextCode(con);
            stat.setLong(i++, cod);
            stat.setDate(i++,  new Date(venta.getFecha().getTime().getTime()));
            stat.setString(i++, "Por Venta Local. ");
            // The observation records the sale, for example "FACTURA N° 15" for document FACTURA
            // and number 15.
            stat.setString(i++, venta.getDocumento()+" N° "+venta.getNumero().toString());
            stat.setString(i++,sucursal);

            for(ProductosVentaVO prod:venta.getProductos()){
                stat.setLong(i++, cod);
                stat.setString(i++, prod.getProducto().getNombre());
                stat.setString(i++, prod.getProducto().getRutProveedor());
                stat.setInt(i++, prod.getCantidad());
                stat.setInt(i++, prod.getValor());
                // Both valor and costo take the product's sale value.
                stat.setInt(i++, prod.getValor());
            }

            stat.execute();
            con.commit();
            stat.close();
        } catch (SQLException ex) {
            con.rollback();
            if("23505".equals(ex.getSQLState()))
                throw new Exception("La Venta ya estaba ingresada", ex);
            else
                throw new Exception("Error al Guardar la Venta", ex);
        }
    }

    public static boolean getCantNoCorresponde(VentaVO venta, Connection con) throws SQLException {
        int envases = 0;
        String SQL = "select count(*) from \"GAS\".descarga de, \"GAS\".productoproveedor pp where de.producto = pp.producto and de.proveedor = pp.proveedor "+
                     "and de.guiasalida = "+venta.getGuiaSalida()+" "+
                     "and (de.vacios+de.garantia+de.prestamo) > 0 "+
                     "and pp.codigo in ";
        // Products flagged as galón are counted here, and every product's code goes into the IN
        // list.
        for (int i = 0; i < venta.getProductos().size(); i++) {
            if(venta.getProductos().get(i).getProducto().isGalon()) envases++;
            if(i==0) SQL+="(";
            else SQL+=",";
            SQL += "? ";
        }
        SQL+=")";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            for (int i = 0; i < venta.getProductos().size(); i++) {
                stat.setString(i + 1, String.valueOf(venta.getProductos().get(i).getProducto().getCodigo()));
            }
            ResultSet rs = stat.executeQuery();
            int salida = -1;
            while (rs.next()) {
                salida = rs.getInt(1);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            // The result is true only when the matching descarga count equals the number of
            // products that are not galón. For example, with 3 products of which 1 is galón, it is
            // true only when the count is 2. count(*) always returns one row, so -1 is replaced.
            return ((venta.getProductos().size() - envases) == salida);
        } catch (Exception ex) {
            throw new RuntimeException("Error al obtener la validacion de productos vendidos", ex);
        }
    }

}
