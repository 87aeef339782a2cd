package DAO;

import Otros.Estado;
import Otros.FuncionesGenerales;
import Otros.Rut;
import Otros.Utilitarios;
import VO.DocumentoVO;
import VO.ImpuestoAplicadoVO;
import VO.ImpuestoVO;
import VO.PedidosDocumentosVO;
import VO.ProductosVentaVO;
import VO.VentaVO;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;

public class VentaDAO {

    /*
     * Obtiene los vendedores a los cuales se le pueden generar un documento
     */
    public static String[][] getVendedoresDocumentosPendientes(Connection con) throws SQLException {
        // Lists each seller, by rut and full name, who has at least one cp destination row still
        // lacking a documento.
        String SQL = "select distinct pe.rut,pe.nombre||' '||pe.paterno||' '||pe.materno from \"GAS\".pedidodestino pd,\"GAS\".vendedor ve, \"GAS\".personal pe where pe.rut = ve.persona "
                + "and pd.vendedor = ve.codigo and pd.documento is null and pd.cp = true ";
        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            ArrayList<String[]> salida = new ArrayList<>();
            while (rs.next()) {
                String[] fil = new String[rs.getMetaData().getColumnCount()];
                for (int i = 0; i < fil.length; i++) {
                    fil[i] = rs.getString(i + 1);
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
            throw new RuntimeException("Error al rescatar las cuentas", ex);
        }
    }

    /*
     * Obtiene los vendedores a los cuales se le pueden generar un documento
     */
    public static String[][] getVendedoresDocumentosPendientesCT(Connection con) throws SQLException {
        // Like the method above, but instead of the cp flag it requires a pedido that has a
        // codfacturacion.
        String SQL = "select distinct pe.rut,pe.nombre||' '||pe.paterno||' '||pe.materno from \"GAS\".pedidodestino pd,\"GAS\".vendedor ve, \"GAS\".personal pe, \"GAS\".pedido ped where pe.rut = ve.persona "
                + "and pd.vendedor = ve.codigo and pd.documento is null and pd.pedido = ped.codigo and ped.codfacturacion is not null";
        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            ArrayList<String[]> salida = new ArrayList<>();
            while (rs.next()) {
                String[] fil = new String[rs.getMetaData().getColumnCount()];
                for (int i = 0; i < fil.length; i++) {
                    fil[i] = rs.getString(i + 1);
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
            throw new RuntimeException("Error al rescatar las cuentas", ex);
        }
    }

    /*
     * Obtiene los pedidos pendientes por facturar del vendedor seleccionado
     */
    public static ArrayList<PedidosDocumentosVO> getPedidosSinDocumentos(String vend, Long gs, Connection con) throws Exception {
        String SQL = "select pd.guiasalida,cl.nombre||' '||cl.paterno||' '||cl.materno as ncliente, pe.documento, pd.vendedor, pe.codigo from \"GAS\".pedido pe, \"GAS\".pedidodestino pd, \"GAS\".cliente cl,\"GAS\".vendedor ve where pe.codigo = pd.pedido and pe.cliente = cl.rut and "
                + "pd.cp = true and pd.guiasalida is not null and pd.vendedor = ve.codigo and pd.documento is null and pd.numerodocumento is null and ? = ve.persona ";
        // The guia filter is optional. When it is null, every pending guia of the seller is
        // listed.
        if (gs != null) {
            SQL += "and pd.guiasalida = " + String.valueOf(gs) + " ";
        }
        // Grouping collapses the several destination rows of one pedido into a single entry.
        SQL += "group by pd.guiasalida,cl.nombre||' '||cl.paterno||' '||cl.materno ,pe.documento,pd.vendedor,pe.codigo ";

        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, vend);
            ResultSet rs = stat.executeQuery();
            ArrayList<PedidosDocumentosVO> salida = new ArrayList<>();
            while (rs.next()) {
                int i = 1;
                PedidosDocumentosVO ped = new PedidosDocumentosVO();
                ped.setGuiaSalida(rs.getLong(i++));
                ped.setCliente(rs.getString(i++));
                ped.setDocumento(rs.getString(i++));
                ped.setVendedor(rs.getLong(i++));
                ped.setPedido(rs.getLong(i++));
                salida.add(ped);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;
        } catch (Exception ex) {
            throw new Exception("Error al rescatar los Documentos", ex);
        }
    }

    /*
     * Obtiene los pedidos pendientes por facturar del vendedor seleccionado de pedidos de CT
     */
    public static ArrayList<PedidosDocumentosVO> getPedidosSinDocumentosCT(String vend, Long gs, Connection con) throws Exception {
        // The last column is -1 when the pedido has more than one destination row for this seller
        // and guia. Otherwise it is that row's domicilio.
        String SQL = "select pd.guiasalida,cl.nombre||' '||cl.paterno||' '||cl.materno as ncliente, pe.documento, pd.vendedor, pe.codigo, case when (select count (*) from \"GAS\".pedidodestino pd2 where pd2.vendedor = pd.vendedor and pd2.guiasalida=pd.guiasalida and pd2.pedido = pe.codigo)>1 then -1 else (select pd2.domicilio from \"GAS\".pedidodestino pd2 where pd2.vendedor = pd.vendedor and pd2.guiasalida=pd.guiasalida and pd2.pedido = pe.codigo) end from \"GAS\".pedido pe, \"GAS\".pedidodestino pd, \"GAS\".cliente cl,\"GAS\".vendedor ve where pe.codigo = pd.pedido and pe.cliente = cl.rut and "
                + "pd.guiasalida is not null and pd.vendedor = ve.codigo and pe.codfacturacion is not null and pd.documento is null and pd.numerodocumento is null and ? = ve.persona ";
        if (gs != null) {
            SQL += "and pd.guiasalida = " + String.valueOf(gs) + " ";
        }
        SQL += "group by pd.guiasalida,cl.nombre||' '||cl.paterno||' '||cl.materno ,pe.documento,pd.vendedor,pe.codigo ";

        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, vend);
            ResultSet rs = stat.executeQuery();
            ArrayList<PedidosDocumentosVO> salida = new ArrayList<>();
            while (rs.next()) {
                int i = 1;
                PedidosDocumentosVO ped = new PedidosDocumentosVO();
                ped.setGuiaSalida(rs.getLong(i++));
                ped.setCliente(rs.getString(i++));
                ped.setDocumento(rs.getString(i++));
                ped.setVendedor(rs.getLong(i++));
                ped.setPedido(rs.getLong(i++));
                // getInt gives 0 for a NULL domicilio, so destino is then 0 and multiple is false.
                Integer val = rs.getInt(i++);
                ped.setMultiple(val==-1);
                ped.setDestino(val);
                salida.add(ped);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;
        } catch (Exception ex) {
            throw new Exception("Error al rescatar los Documentos", ex);
        }
    }

    /*
     * Genera los Documentos
     */
    public static ArrayList<VentaVO> GenerarDocumentos(ArrayList<PedidosDocumentosVO> pedidos,String sucursal, Connection con) throws Exception {
        String SQL = "INSERT INTO \"GAS\".venta(documento, numerodocumento, fecha, domicilio, guiasalida, codfacturacion, cliente, sucursal) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?); ";
        String SQL1 = "INSERT INTO \"GAS\".productoventa(documento, numerodocumento, producto, proveedor, cantidad, valor) "
                + "VALUES (?, ?, ?, ?, ?, ?); ";
        String SQL2 = "INSERT INTO \"GAS\".impuestosdocumentofinanciero(impuesto, numero, documento, valor, monto) "
                + "VALUES (?, ?, ?, ?, ?); ";
        String SQL4 = "UPDATE \"GAS\".pedidodestino SET documento=?, numerodocumento=? where pedido=? and vendedor=? and guiasalida=?; ";
        String SQL3 = "select cliente, codfacturacion, metodo from \"GAS\".pedido where codigo = ";
        Statement st = con.createStatement();
        ArrayList<VentaVO> ventas = new ArrayList<>();
        // Every sale and its amounts are fully built before anything is written. An error in this
        // phase leaves the database untouched and is rethrown wrapped.
        try {
            for (PedidosDocumentosVO pedi : pedidos) {
                // Each pedido codigo is expected to return exactly one row. The Statement st is
                // reused for every lookup.
                ResultSet rs = st.executeQuery(SQL3 + pedi.getPedido().toString());
                rs.next();
                String cl = rs.getString(1);
                // getInt returns 0 when codfacturacion is SQL NULL.
                Integer fa = rs.getInt(2);
                String me = rs.getString(3);
                VentaVO venta = new VentaVO();
                // Numero and documento come from the incoming VO and are not read from the pedido
                // row. The caller must set them before calling this method.
                venta.setNumero(pedi.getNumero());
                venta.setDocumento(pedi.getDocumento());
                venta.setFecha(new GregorianCalendar());
                venta.setRutCliente(new Rut(cl));
                venta.setCodigoFacturacion(fa);
                venta.setGuiaSalida(pedi.getGuiaSalida());
                venta.setVendedor(pedi.getVendedor());
                venta.setPedido(pedi.getPedido());
                String cond = "";
                // "Credito" is kept as is. Any other method becomes "Pago " followed by the method
                // name.
                if (me.equals("Credito")) {
                    cond = "Credito";
                } else {
                    cond = "Pago " + me;
                }
                DocumentoVO tipDocumento = DocumentoDAO.getDocumento(pedi.getDocumento(), con);
                ArrayList<ImpuestoAplicadoVO> impuestos = new ArrayList<>();
                for (ImpuestoVO imp : tipDocumento.getImpuestos()) {
                    ImpuestoAplicadoVO impuesto = new ImpuestoAplicadoVO(imp);
                    impuestos.add(impuesto);
                }
                // Sorting fixes the order in which the tax rows are inserted and bound.
                // ImpuestoAplicadoVO must be Comparable.
                Collections.sort(impuestos);
                venta.setCondicionVenta(cond);
                int dctoTotal = 0;
                int total = 0;
                int totalKilos=0;
                String[][] prod = getProductos(pedi, con);
                ArrayList<ProductosVentaVO> productos = new ArrayList<>();
                // Each row follows the column order of getProductos: product code, cantidad,
                // precio, dcto, op.
                for (String[] fila : prod) {
                    int i = 0;
                    ProductosVentaVO producto = new ProductosVentaVO(venta, ProductoProveedorDAO.getProductoProveedor(fila[i++], con));
                    producto.setCantidad(Integer.parseInt(fila[i++]));
                    int cantidad=producto.getCantidad();
                    int valor = Integer.parseInt(fila[i++]);
                    // Gallon products add no kilos, so kilo-based taxes ignore them.
                    int kilos = producto.getProducto().isGalon() ? 0 : producto.getProducto().getKilos().intValue();
                    float dcto = Float.parseFloat(fila[i++]);
                    String op = fila[i++];
                    int impTotal = 0;
                    // Exempt taxes are worked out per product line and added to the running monto
                    // of that tax across all lines. Kilo-based ones use the line's total kilos.
                    // The others take the tax part as the price minus calcularValor of the price.
                    for (ImpuestoAplicadoVO impuesto : impuestos) {
                        int monto = impuesto.getMonto();
                        if (impuesto.isExcento()) {
                            int valorImp;
                            if (impuesto.isKilos()) {
                                valorImp = Utilitarios.calcularValor(kilos * cantidad, impuesto.getOperacion(), impuesto.getValor());
                            } else {
                                valorImp = valor - Utilitarios.calcularValor(valor, impuesto.getOperacion(), impuesto.getValor());
                            }
                            impuesto.setMonto(monto+valorImp);
                            impTotal+=valorImp;
                        }
                    }
                    // The discount is applied only to the price net of exempt taxes, and those
                    // taxes are added back afterwards.
                    int valSImp = valor - impTotal;
                    dctoTotal+=valSImp-Utilitarios.calcularValor(valSImp, op, dcto);
                    total+=(Utilitarios.calcularValor(valSImp, op, dcto)+impTotal)*cantidad;
                    totalKilos+=kilos*cantidad;

                    // The stored value is per unit: the discounted net price plus the exempt
                    // taxes. The running total already multiplies by cantidad.
                    producto.setValor(Utilitarios.calcularValor(valSImp, op, dcto) + impTotal);
                    productos.add(producto);
                }
                // Non-exempt taxes are worked out once, after every line, from the document's
                // totalKilos or total. Any monto they held before is replaced.
                for (ImpuestoAplicadoVO impuesto : impuestos){
                    if (!impuesto.isExcento()){
                        if (impuesto.isKilos()){
                            impuesto.setMonto(Utilitarios.calcularValor(totalKilos, impuesto.getOperacion(), impuesto.getValor()));
                        } else {
                            impuesto.setMonto(total-Utilitarios.calcularValor(total, impuesto.getOperacion(), impuesto.getValor()));
                        }
                    }
                }
                venta.setImpuestos(impuestos);
                venta.setProductos(productos);
                ventas.add(venta);
            }
        } catch (Exception ex) {
            throw new Exception("Error al generar los documentos", ex);
        }
        // The batch text and the binding loop below must walk sales, products and taxes in the
        // same order. Each sale adds one venta insert, one productoventa insert per product, one
        // tax insert per tax and one pedidodestino update. For example, a sale with 2 products and
        // 1 tax takes 8 + 2*6 + 5 + 5 = 30 parameters.
        String SQLL = "";
        for (VentaVO venta : ventas) {
            SQLL += SQL;
            for (ProductosVentaVO prod : venta.getProductos()) {
                SQLL += SQL1;
            }
            for (ImpuestoAplicadoVO imp : venta.getImpuestos()) {
                SQLL += SQL2;
            }
            SQLL += SQL4;
        }
        // All sales are written through one multi-statement PreparedStatement. Any SQLException
        // rolls back every insert and update for every sale together.
        try {
            PreparedStatement stat = con.prepareStatement(SQLL);
            int i = 1;
            for (VentaVO venta : ventas) {
                stat.setString(i++, venta.getDocumento());
                stat.setLong(i++, venta.getNumero());
                stat.setDate(i++, new Date(venta.getFecha().getTime().getTime()));
                // Domicilio is always stored as NULL on generated sales. Type 0 is
                // java.sql.Types.NULL.
                stat.setNull(i++, 0);
                stat.setLong(i++, venta.getGuiaSalida());
                stat.setInt(i++, venta.getCodigoFacturacion());
                stat.setString(i++, venta.getRutCliente().toString());
                stat.setString(i++, sucursal);
                for (ProductosVentaVO prod : venta.getProductos()) {
                    stat.setString(i++, venta.getDocumento());
                    stat.setLong(i++, venta.getNumero());
                    stat.setString(i++, prod.getProducto().getNombre());
                    stat.setString(i++, prod.getProducto().getRutProveedor());
                    stat.setInt(i++, prod.getCantidad());
                    stat.setInt(i++, prod.getValor());
                }
                for (ImpuestoAplicadoVO imp : venta.getImpuestos()) {
                    stat.setString(i++, imp.getNombre());
                    stat.setLong(i++, venta.getNumero());
                    stat.setString(i++, venta.getDocumento());
                    stat.setFloat(i++, imp.getValor());
                    stat.setInt(i++, imp.getMonto());
                }
                stat.setString(i++, venta.getDocumento());
                stat.setLong(i++, venta.getNumero());
                stat.setLong(i++, venta.getPedido());
                stat.setLong(i++, venta.getVendedor());
                stat.setLong(i++, venta.getGuiaSalida());
            }
            stat.execute();
            con.commit();
            return ventas;
        } catch (SQLException ex) {
            con.rollback();
            throw new Exception("Error al guardar los documentos", ex);
        }
    }

    /*
     * Obtiene los productos del pedido seleccionado
     */
    public static String[][] getProductos(PedidosDocumentosVO pedido, Connection con) throws SQLException {
        // Quantities are summed per product, price, discount and operation. The same product at
        // different prices or discounts gives separate rows.
        String SQL = "select pp.codigo, sum(ppd.cantidad) as cantidad, ppd.precio, ppd.dcto, ppd.op from \"GAS\".productoproveedor pp, \"GAS\".pedidodestino pd, \"GAS\".pedidoproductosdestino ppd "
                + "where pd.pedido = " + pedido.getPedido().toString() + " "
                + "and pd.vendedor = " + pedido.getVendedor().toString() + " "
                + "and pd.guiasalida = " + pedido.getGuiaSalida().toString() + " "
                + "and pp.producto = ppd.producto "
                + "and pp.proveedor = ppd.proveedor "
                + "and pd.pedido = ppd.pedido "
                + "and pd.domicilio = ppd.domicilio "
                + "group by pp.codigo,ppd.precio, ppd.dcto, ppd.op";
        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            ArrayList<String[]> salida = new ArrayList<>();
            while (rs.next()) {
                String[] fil = new String[rs.getMetaData().getColumnCount()];
                for (int i = 0; i < fil.length; i++) {
                    fil[i] = rs.getString(i + 1);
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
            throw new RuntimeException("Error al rescatar las cuentas", ex);
        }
    }

    /*
     * Obtiene los detalles de un documento de venta
     */
    public static VentaVO getVenta(String documento, Long numero, Connection con) throws Exception {
        // coalesce keeps the seller name non-null when a surname is missing, because || with a
        // NULL in PostgreSQL yields NULL. The array column lists the sales grouped under this one
        // as "documento/numero".
        String SQL = "select fecha,domicilio,documentoagrupado,numerodocumentoagrupado,guiasalida,codfacturacion,cliente,total,pagado,saldo,vt.documento,vt.numerodocumento,vt.estado,vt.marcazk, vt.pedidoen, array(select vt2.documento||'/'||vt2.numerodocumento from \"GAS\".venta vt2 where vt.documento = vt2.documentoagrupado and vt.numerodocumento = vt2.numerodocumentoagrupado), "
                + "per.nombre||' '||coalesce(per.paterno,'')||' '||coalesce(per.materno,'') "
                + "from \"GAS\".montosventa mv, \"GAS\".venta vt left join \"GAS\".guiavendedor gv on vt.guiasalida = gv.numerodocumento left join \"GAS\".personal per on gv.persona = per.rut "
                + "where vt.documento=mv.documento and vt.numerodocumento = mv.numerodocumento and vt.documento = ? "
                + "and vt.numerodocumento = " + String.valueOf(numero) + " ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, documento);
            ResultSet rs = stat.executeQuery();
            VentaVO ven = null;
            // If several rows match, the last one wins. If none match, null is returned.
            while (rs.next()) {
                ven = new VentaVO();
                int i = 1;
                String fecha = rs.getString(i++);
                if (fecha != null && !fecha.equals("null")) {
                    ven.setFecha(FuncionesGenerales.FormatoFechaBD(fecha));
                } else {
                    ven.setFecha(null);
                }
                String domicilio = rs.getString(i++);
                if (domicilio != null && !domicilio.equals("null")) {
                    ven.setDomicilio(DomicilioDAO.getDomicilio(Integer.valueOf(domicilio), con));
                } else {
                    ven.setDomicilio(null);
                }
                ven.setDocumentoAgrupado(rs.getString(i++));
                String NumeroDocumentoAgrupado = rs.getString(i++);
                if (NumeroDocumentoAgrupado != null && !NumeroDocumentoAgrupado.equals("null")) {
                    ven.setNumeroDocumentoAgrupado(Integer.valueOf(NumeroDocumentoAgrupado));
                } else {
                    ven.setNumeroDocumentoAgrupado(null);
                }
                String guiaSalida = rs.getString(i++);
                if (guiaSalida != null && !guiaSalida.equals("null")) {
                    ven.setGuiaSalida(Long.parseLong(guiaSalida));
                } else {
                    ven.setGuiaSalida(null);
                }
                // getInt turns SQL NULL into 0, so both NULL and non-positive codes become null.
                Integer codFacturacion = rs.getInt(i++);
                if (codFacturacion != null && codFacturacion > 0) {
                    ven.setCodigoFacturacion(codFacturacion);
                } else {
                    ven.setCodigoFacturacion(null);
                }
                String rutCliente = rs.getString(i++);
                if (rutCliente != null && !rutCliente.equals("null")) {
                    ven.setRutCliente(new Rut(rutCliente));
                } else {
                    ven.setRutCliente(null);
                }
                ven.setTotal(rs.getInt(i++));
                ven.setPagado(rs.getInt(i++));
                ven.setSaldo(rs.getInt(i++));
                ven.setDocumento(rs.getString(i++));
                ven.setNumero(rs.getInt(i++));
                ven.setEstado(rs.getInt(i++));
                ven.setMarcaZK(rs.getBoolean(i++));
                ven.setPedido(rs.getLong(i++));
                // The column index only moves forward inside getArray's branch, so the else branch
                // must advance it by hand to keep the vendor name on the next column.
                if (rs.getArray(i)!= null){
                    ven.setVentasAgrupadas((String[]) rs.getArray(i++).getArray());
                } else {
                    i++;
                }
                ven.setNombreVendedor(rs.getString(i++));

                // Products, details and taxes are loaded once per matched row with the same
                // connection.
                ven.setProductos(getVentaProductos(numero, documento, con));
                ven.setDetalles(getVentaDetalleDocumento(numero, documento, ven, con));
                CompletarImpuestos(ven, con);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return ven;
        } catch (SQLException ex) {
            throw new Exception("Error al obtener el detalle del documento", ex);
        }
    }

    /*
     * Obtiene los Documentos de venta segun filtros
     */
    public static ArrayList<VentaVO> getDocumentosVentas(String busquedaDocumento, String fIni, String fTer, String NombreEstado, String busquedaRut, Connection con) throws Exception {
        // The document filter is a case-insensitive PostgreSQL regex (~*), so it matches anywhere
        // in the document name.
        String SQL = "select fecha,domicilio,documentoagrupado,numerodocumentoagrupado,guiasalida,codfacturacion,cliente,total,pagado,saldo,vt.documento,vt.numerodocumento,vt.estado "
                + "from \"GAS\".venta vt, \"GAS\".montosventa mv "
                + "where vt.documento=mv.documento and vt.numerodocumento = mv.numerodocumento "
                + "and vt.documento ~* ? ";
        boolean filtroRut = busquedaRut != null && !busquedaRut.equals("");
        boolean filtroFechas = fIni != null && fTer != null && !fIni.equals("") && !fTer.equals("");
        if (filtroRut) {
            SQL += "and vt.cliente ~* ? ";
        }
        // Estado is written into the SQL text and is not bound. Parameter numbering below
        // therefore covers only document, rut and dates, in that order.
        if (NombreEstado != null && !NombreEstado.equals("-1") && !NombreEstado.equals("")) {
            // "-1" or an empty string means no estado filter. Any other value must be a number
            // that Estado.valueOf accepts.
            SQL += " and vt.estado=" + Estado.valueOf(Integer.parseInt(NombreEstado)).getValue() + "  ";
        }
        if (filtroFechas) {
            // The dates are passed as strings and cast on the server, so they must be in a format
            // PostgreSQL accepts as a date.
            SQL += " and vt.fecha between cast(? as date) and cast(? as date) ";
        }
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int p = 1;
            stat.setString(p++, busquedaDocumento);
            if (filtroRut) {
                stat.setString(p++, busquedaRut);
            }
            if (filtroFechas) {
                stat.setString(p++, fIni);
                stat.setString(p++, fTer);
            }
            ResultSet rs = stat.executeQuery();
            ArrayList<VentaVO> ventas = new ArrayList<>();
            while (rs.next()) {
                int i = 1;
                VentaVO ven = new VentaVO();
                String fecha = rs.getString(i++);
                if (fecha != null && !fecha.equals("null")) {
                    ven.setFecha(FuncionesGenerales.FormatoFechaBD(fecha));
                } else {
                    ven.setFecha(null);
                }
                // Skips domicilio, documentoagrupado and numerodocumentoagrupado, which this
                // listing selects but does not fill.
                i++;
                i++;
                i++;
                String guiaSalida = rs.getString(i++);
                if (guiaSalida != null && !guiaSalida.equals("null")) {
                    ven.setGuiaSalida(Long.parseLong(guiaSalida));
                } else {
                    ven.setGuiaSalida(null);
                }
                Integer codFacturacion = rs.getInt(i++);
                if (codFacturacion != null && codFacturacion > 0) {
                    ven.setCodigoFacturacion(codFacturacion);
                } else {
                    ven.setCodigoFacturacion(null);
                }
                String rutCliente = rs.getString(i++);
                if (rutCliente != null && !rutCliente.equals("null")) {
                    ven.setRutCliente(new Rut(rutCliente));
                } else {
                    ven.setRutCliente(null);
                }
                ven.setTotal(rs.getInt(i++));
                ven.setPagado(rs.getInt(i++));
                ven.setSaldo(rs.getInt(i++));
                ven.setDocumento(rs.getString(i++));
                ven.setNumero(rs.getInt(i++));
                ven.setEstado(rs.getInt(i++));
                ventas.add(ven);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return ventas;
        } catch (SQLException ex) {
            throw new Exception("Error los documentos", ex);
        }
    }

}
