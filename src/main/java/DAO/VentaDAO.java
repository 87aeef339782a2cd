/*
 * Reads and writes sales documents, their payments, supplier payments and sales reports in the
 * "GAS" schema of a PostgreSQL database, through static methods that work on the caller's
 * Connection. Writes build one multi-statement PreparedStatement from one SQL fragment per row,
 * and they bind placeholders in exactly the order the fragments were appended. Most write methods
 * commit or roll back themselves, so auto-commit is expected to be off; AnularDocumento,
 * CuadrarZKBS and VentaContado leave committing to the caller. The Crear... methods build
 * session-local temp tables that other methods here read, so the builder and the reader must share
 * one Connection.
 */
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
import VO.MovimientoCajaVO;
import VO.PagoDocumentoVO;
import java.sql.Types;
import javax.swing.JOptionPane;
import VO.VentaDetalleVO;
import VO.MontosCompraVO;
import java.sql.Time;
import VO.ClienteVO;
import VO.DomicilioVO;
import VO.PersonalVO;
import VO.VentaSectorVO;
import VO.BalanceVentaVO;
import java.util.logging.Level;
import java.util.logging.Logger;
import VO.BancoBalanceVO;
import VO.DetallePagoVO;
import VO.DetalleVentaVO;
import VO.EstadoCompraVO;
import VO.RegistroCompraVO;
import VO.VentaVendedorVO;
import Otros.OrdenProductos;
import VO.CajaFormasAcumuladoVO;
import VO.DatosEmpresa;
import java.sql.Array;

public class VentaDAO {

    /*
     * Obtiene los vendedores a los cuales se le pueden generar un documento
     */
    public static String[][] getVendedoresDocumentosPendientes(Connection con) throws SQLException {
        // Each row is one seller: the personal rut and the name parts joined with spaces. distinct
        // collapses the many pending pedidodestino rows one seller can have into a single row.
        // Only destinations with no documento yet and cp = true count. In PostgreSQL, || returns
        // null if any part is null, so a seller without paterno or materno comes back with a null
        // name rather than a shorter one.
        String SQL = "select distinct pe.rut,pe.nombre||' '||pe.paterno||' '||pe.materno from \"GAS\".pedidodestino pd,\"GAS\".vendedor ve, \"GAS\".personal pe where pe.rut = ve.persona "
                + "and pd.vendedor = ve.codigo and pd.documento is null and pd.cp = true ";
        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            ArrayList<String[]> salida = new ArrayList<>();
            while (rs.next()) {
                // The array size comes from the result metadata, so each row here holds exactly
                // two strings: the rut at index 0 and the full name at index 1. The outer array
                // has one entry per seller. It is empty, never null, when nothing is pending.
                String[] fil = new String[rs.getMetaData().getColumnCount()];
                for (int i = 0; i < fil.length; i++) {
                    fil[i] = rs.getString(i + 1);
                }
                salida.add(fil);
            }
            // The rows are already copied into salida, so a failure while closing is ignored and
            // does not change the result.
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida.toArray(new String[salida.size()][]);
        } catch (Exception ex) {
            // Every failure, SQL errors included, reaches the caller as an unchecked
            // RuntimeException that wraps the cause; the declared SQLException is not thrown from
            // this body.
            throw new RuntimeException("Error al rescatar las cuentas", ex);
        }
    }

    /*
     * Obtiene los vendedores a los cuales se le pueden generar un documento
     */
    public static String[][] getVendedoresDocumentosPendientesCT(Connection con) throws SQLException {
        // Same output shape as getVendedoresDocumentosPendientes, but with a different pending
        // rule. Instead of cp = true, the destination's pedido (joined through pd.pedido) must
        // carry a codfacturacion. A seller can therefore appear in one list and not in the other.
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
            // The rows keep the order the database returned them in; the query has no order by, so
            // that order is not fixed.
            return salida.toArray(new String[salida.size()][]);
        } catch (Exception ex) {
            throw new RuntimeException("Error al rescatar las cuentas", ex);
        }
    }

    /*
     * Obtiene los pedidos pendientes por facturar del vendedor seleccionado
     */
    public static ArrayList<PedidosDocumentosVO> getPedidosSinDocumentos(String vend, Long gs, Connection con) throws Exception {
        // Lists, per exit guide, the orders of one seller that still have no document:
        // pd.guiasalida must be set, documento and numerodocumento must both be null, and cp must
        // be true. The seller is matched on ve.persona, so vend is the person's rut, not the
        // vendedor code. The group by collapses several destinations of the same pedido and guide,
        // so each result is one (guide, pedido) pair.
        String SQL = "select pd.guiasalida,cl.nombre||' '||cl.paterno||' '||cl.materno as ncliente, pe.documento, pd.vendedor, pe.codigo from \"GAS\".pedido pe, \"GAS\".pedidodestino pd, \"GAS\".cliente cl,\"GAS\".vendedor ve where pe.codigo = pd.pedido and pe.cliente = cl.rut and "
                + "pd.cp = true and pd.guiasalida is not null and pd.vendedor = ve.codigo and pd.documento is null and pd.numerodocumento is null and ? = ve.persona ";
        // gs narrows the list to one guide. It is a Long, so String.valueOf yields only digits,
        // and a null gs leaves every guide of the seller in the list. The filter is appended
        // before the group by, as the SQL grammar requires.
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
                // Columns are read by position in select order: guide, client full name, the
                // pedido's document name, vendedor code, pedido code. A null code would read as 0
                // through getLong, but the where clause already excludes a null guide.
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
            // Any failure is wrapped with the message 'Error al rescatar los Documentos' and keeps
            // the original exception as its cause.
            throw new Exception("Error al rescatar los Documentos", ex);
        }
    }

    /*
     * Obtiene los pedidos pendientes por facturar del vendedor seleccionado de pedidos de CT
     */
    public static ArrayList<PedidosDocumentosVO> getPedidosSinDocumentosCT(String vend, Long gs, Connection con) throws Exception {
        // The sixth column counts the pedidodestino rows of the same seller, guide and pedido.
        // More than one gives -1; exactly one gives that row's domicilio. Unlike
        // getPedidosSinDocumentos there is no cp test; the pedido must instead have a
        // codfacturacion. Grouping matches the non-CT query, so the correlated subqueries see one
        // (guide, pedido) pair per row.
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
                // getInt reads a null domicilio as 0, so destino can be 0 as well as a real code.
                // Example: two destinations of pedido 10 on guide 5 give -1, so multiple is true
                // and destino is -1. A single destination with domicilio 42 gives multiple false
                // and destino 42.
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
        // Four statement templates are combined later: the venta header, one productoventa row per
        // product, one tax row per applied tax, and the pedidodestino update that writes the new
        // document onto the order destination. That update is what removes the destination from
        // getPedidosSinDocumentos, whose filter requires documento to be null.
        String SQL = "INSERT INTO \"GAS\".venta(documento, numerodocumento, fecha, domicilio, guiasalida, codfacturacion, cliente, sucursal) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?); ";
        String SQL1 = "INSERT INTO \"GAS\".productoventa(documento, numerodocumento, producto, proveedor, cantidad, valor) "
                + "VALUES (?, ?, ?, ?, ?, ?); ";
        String SQL2 = "INSERT INTO \"GAS\".impuestosdocumentofinanciero(impuesto, numero, documento, valor, monto) "
                + "VALUES (?, ?, ?, ?, ?); ";
        String SQL4 = "UPDATE \"GAS\".pedidodestino SET documento=?, numerodocumento=? where pedido=? and vendedor=? and guiasalida=?; ";
        // SQL3 is completed by appending each pedido code as text. It reads the client rut, the
        // billing code and the payment method of that pedido.
        String SQL3 = "select cliente, codfacturacion, metodo from \"GAS\".pedido where codigo = ";
        // Phase one builds every VentaVO in memory with this single Statement. Nothing is written
        // until all orders have been priced, so a failure in this loop leaves the database
        // untouched, and the finally block closes the Statement.
        Statement st = con.createStatement();
        ArrayList<VentaVO> ventas = new ArrayList<>();
        try {
            for (PedidosDocumentosVO pedi : pedidos) {
                // Exactly one pedido row is expected. If the code does not exist, rs.next()
                // returns false and the getString below throws, which aborts the whole batch with
                // 'Error al generar los documentos'.
                ResultSet rs = st.executeQuery(SQL3 + pedi.getPedido().toString());
                rs.next();
                String cl = rs.getString(1);
                // getInt returns 0 when codfacturacion is null, so fa is never null here.
                Integer fa = rs.getInt(2);
                String me = rs.getString(3);
                VentaVO venta = new VentaVO();
                // Number and document type come from the caller's PedidosDocumentosVO, so the
                // caller must assign the document number before this call. The fecha set just
                // below is the current moment.
                venta.setNumero(pedi.getNumero());
                venta.setDocumento(pedi.getDocumento());
                venta.setFecha(new GregorianCalendar());
                venta.setRutCliente(new Rut(cl));
                venta.setCodigoFacturacion(fa);
                venta.setGuiaSalida(pedi.getGuiaSalida());
                venta.setVendedor(pedi.getVendedor());
                venta.setPedido(pedi.getPedido());
                // The sale condition keeps 'Credito' as it is and prefixes any other method with
                // 'Pago '; for example, a method 'Efectivo' becomes 'Pago Efectivo'. A null metodo
                // throws at equals and aborts the batch.
                String cond = "";
                if (me.equals("Credito")) {
                    cond = "Credito";
                } else {
                    cond = "Pago " + me;
                }
                // The document type supplies the tax list. Each tax is wrapped in a fresh
                // ImpuestoAplicadoVO per sale, so the amounts of one sale never carry into
                // another. Sorting fixes the order used both by the calculation and by the later
                // inserts.
                DocumentoVO tipDocumento = DocumentoDAO.getDocumento(pedi.getDocumento(), con);
                ArrayList<ImpuestoAplicadoVO> impuestos = new ArrayList<>();
                for (ImpuestoVO imp : tipDocumento.getImpuestos()) {
                    impuestos.add(new ImpuestoAplicadoVO(imp));
                }
                Collections.sort(impuestos);
                venta.setCondicionVenta(cond);
                // Per-sale accumulators: dctoTotal sums the per-unit discount amounts, total sums
                // the line totals (unit value times quantity), and totalKilos sums kilos times
                // quantity. total and totalKilos feed the non-excento taxes after the product
                // loop.
                int dctoTotal = 0;
                int total = 0;
                int totalKilos=0;
                // Each row of prod is [codigo, cantidad, precio, dcto, op], as produced by
                // getProductos, and the index i walks that order. Every value arrives as text and
                // is parsed here, so a null precio or dcto throws and aborts the batch.
                String[][] prod = getProductos(pedi, con);
                ArrayList<ProductosVentaVO> productos = new ArrayList<>();
                for (String[] fila : prod) {
                    int i = 0;
                    // The product is resolved by its productoproveedor code in fila[0] and created
                    // with this venta.
                    ProductosVentaVO producto = new ProductosVentaVO(venta, ProductoProveedorDAO.getProductoProveedor(fila[i++], con));
                    producto.setCantidad(Integer.parseInt(fila[i++]));
                    int cantidad=producto.getCantidad();
                    int valor = Integer.parseInt(fila[i++]);
                    // Gallon products count as 0 kilos, so they add nothing to kilo-based taxes or
                    // to totalKilos. Other products use their kilos truncated to an int.
                    int kilos = producto.getProducto().isGalon() ? 0 : producto.getProducto().getKilos().intValue();
                    float dcto = Float.parseFloat(fila[i++]);
                    String op = fila[i++];
                    int impTotal = 0;
                    // Only taxes flagged excento are computed per line. A kilo-based one is
                    // calcularValor applied to kilos times quantity. Any other is the part
                    // calcularValor removes from the unit price, that is, valor minus the reduced
                    // value. Each amount is added both to the tax's running monto, which sums over
                    // all lines, and to impTotal for this line.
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
                    // valSImp is the unit price without the line's excento taxes. The discount
                    // (dcto applied with operator op) acts only on that base, and the taxes are
                    // added back afterwards. Example: valor 1000 and impTotal 100 give a base of
                    // 900. If calcularValor returns 810 for it, the unit value is 910, dctoTotal
                    // grows by 90, and total grows by 910 times cantidad.
                    int valSImp = valor - impTotal;
                    dctoTotal+=valSImp-Utilitarios.calcularValor(valSImp, op, dcto);
                    total+=(Utilitarios.calcularValor(valSImp, op, dcto)+impTotal)*cantidad;
                    // Adds kilos times quantity; for example, 15 kilos and 4 units add 60.
                    totalKilos+=kilos*cantidad;

                    // The stored unit value is the discounted base plus taxes, the same figure
                    // that was multiplied into total above.
                    producto.setValor(Utilitarios.calcularValor(valSImp, op, dcto) + impTotal);
                    productos.add(producto);
                }
                // Second pass, after all lines: non-excento taxes are set, not added, from sale
                // totals. Kilo-based ones use totalKilos; the rest use total minus
                // calcularValor(total). This pass must follow the product loop because it needs
                // the final total and totalKilos. Excento taxes keep the sums built per line.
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
                // The sale joins the output list only once it is fully priced; a failure on a
                // later order discards all of them.
                ventas.add(venta);
            }
        } catch (Exception ex) {
            throw new Exception("Error al generar los documentos", ex);
        } finally {
            st.close();
        }
        // Phase two: one SQL string holding, per sale, the header, one insert per product, one
        // insert per tax, and then the pedidodestino update. The binding loop below walks the
        // sales in the same order, so both loops must change together or the placeholders shift
        // into the wrong columns.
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
        PreparedStatement stat = null;
        try {
            // All sales go out in one execute and one commit, so either every document is saved
            // or, on SQLException, the rollback discards all of them.
            stat = con.prepareStatement(SQLL);
            int i = 1;
            for (VentaVO venta : ventas) {
                stat.setString(i++, venta.getDocumento());
                stat.setLong(i++, venta.getNumero());
                // The date is the moment the VentaVO was built, truncated to a SQL date.
                stat.setDate(i++, new Date(venta.getFecha().getTime().getTime()));
                // Domicilio is always stored as NULL on generated sales.
                stat.setNull(i++, Types.NULL);
                stat.setLong(i++, venta.getGuiaSalida());
                // A pedido without codfacturacion reaches here as null (the VO turns 0 into null).
                stat.setObject(i++, venta.getCodigoFacturacion(), Types.INTEGER);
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
                // The update matches pedido, seller and guide, the same triple getProductos
                // filtered on, so exactly the destinations whose products were billed receive the
                // new document.
                stat.setLong(i++, venta.getPedido());
                stat.setLong(i++, venta.getVendedor());
                stat.setLong(i++, venta.getGuiaSalida());
            }
            stat.execute();
            con.commit();
            // The returned sales carry the computed product values and tax amounts.
            return ventas;
        } catch (SQLException ex) {
            con.rollback();
            // Only SQLException triggers the rollback here. Other exceptions thrown while binding,
            // such as a null value being unboxed, propagate without it.
            throw new Exception("Error al guardar los documentos", ex);
        } finally {
            if (stat != null) {
                stat.close();
            }
        }
    }

    /*
     * Obtiene los productos del pedido seleccionado
     */
    public static String[][] getProductos(PedidosDocumentosVO pedido, Connection con) throws SQLException {
        // Sums the quantities of one pedido's destination products for one seller and guide.
        // Grouping by price, discount and operator keeps lines apart when any of them differs; for
        // example, the same code sold at 1000 and at 900 yields two rows. The three codes are
        // concatenated as text, so the pedido, vendedor and guiasalida of the VO must all be
        // non-null.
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
                // All columns, quantities and discounts included, are returned as text;
                // GenerarDocumentos parses them back into numbers.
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
        // Reads one sale with its montosventa totals. The array column lists the documents grouped
        // into this one as 'documento/numero' strings. The last column is the name of the person
        // on the guide's guiavendedor, with coalesce so that a missing surname leaves blanks
        // instead of nulling the name. Left joins keep sales that have no guide.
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
            // If the key matched several rows, ven ends up as the last one. With no match the
            // method returns null, so callers must check for it.
            while (rs.next()) {
                ven = new VentaVO();
                int i = 1;
                String fecha = rs.getString(i++);
                // Both a SQL null and the text 'null' count as missing; the same check guards
                // every optional column below.
                if (fecha != null && !fecha.equals("null")) {
                    ven.setFecha(FuncionesGenerales.FormatoFechaBD(fecha));
                } else {
                    ven.setFecha(null);
                }
                String domicilio = rs.getString(i++);
                if (domicilio != null && !domicilio.equals("null")) {
                    // A domicilio code is expanded into a full DomicilioVO through DomicilioDAO,
                    // on the same Connection, while this result set is still open.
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
                // getInt turns a SQL null into 0, so only codes above 0 are kept as a billing
                // code; 0 and below become null.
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
                // pedidoen is read as a long, so a null becomes 0.
                ven.setPedido(rs.getLong(i++));
                // When the array is present, it is fetched a second time and the index advances.
                // When it is absent, the index is advanced by hand so the vendor name is still
                // read from the right column.
                if (rs.getArray(i)!= null){
                    ven.setVentasAgrupadas((String[]) rs.getArray(i++).getArray());
                } else {
                    i++;
                }
                ven.setNombreVendedor(rs.getString(i++));

                // Product lines, free-text details and stored taxes are loaded with three more
                // queries per sale. CompletarImpuestos replaces the tax list with the rows of
                // impuestosdocumentofinanciero.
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
        // Filters by a case-insensitive regular expression on the document name (~*). An empty
        // busquedaDocumento therefore matches every document, and characters like '.' act as
        // pattern syntax. Only the montosventa totals and a few columns are selected, none of the
        // address or grouping details.
        String SQL = "select fecha,domicilio,documentoagrupado,numerodocumentoagrupado,guiasalida,codfacturacion,cliente,total,pagado,saldo,vt.documento,vt.numerodocumento,vt.estado "
                + "from \"GAS\".venta vt, \"GAS\".montosventa mv "
                + "where vt.documento=mv.documento and vt.numerodocumento = mv.numerodocumento "
                + "and vt.documento ~* ? ";
        // Optional filters are appended to SQL and bound through p in the same order: the rut
        // pattern, then the two dates. The estado filter is inlined as a number and takes no
        // placeholder, so it does not shift p.
        boolean filtroRut = busquedaRut != null && !busquedaRut.equals("");
        boolean filtroFechas = fIni != null && fTer != null && !fIni.equals("") && !fTer.equals("");
        if (filtroRut) {
            SQL += "and vt.cliente ~* ? ";
        }
        if (NombreEstado != null && !NombreEstado.equals("-1") && !NombreEstado.equals("")) {
            // NombreEstado holds a numeric code as text. Estado.valueOf maps it to the enum, and
            // getValue gives the stored number. '-1', '' and null mean no estado filter. A
            // non-numeric text throws NumberFormatException before any query runs.
            SQL += " and vt.estado=" + Estado.valueOf(Integer.parseInt(NombreEstado)).getValue() + "  ";
        }
        if (filtroFechas) {
            // Both dates are sent as text and cast to date by the server, so they must be in a
            // format the server accepts. between includes both ends.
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
                // The domicilio column and the two grouping columns are skipped, so these results
                // carry none of them.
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

	
    /**
     * Obtiene los productos llegados por recuperacion de garantia entre estas
     * dos fechas
     *
     * @param fecha1 fecha desde la que se consideran las llegadas
     * @param fecha2 fecha hasta la que se consideran las llegadas
     * @param con Conexion a la Base de Datos
     * @return productos llegados
     * @throws java.lang.Exception
     */

public static ArrayList<VentaVO> getDocumentosDevolucion(GregorianCalendar fecha1, GregorianCalendar fecha2, Connection con) throws Exception {
        // Lists product arrivals from llegada that are marked as warranty recovery, have a
        // non-empty observacion, and have an arrival date between the two dates inclusive. The
        // dates are formatted by FuncionesGenerales and inlined as literals.
        String SQL =" select ll.observacion," //1
                + " ll.fechallegada,"//2
        		+ " llp.producto,"//3
                + " llp.total,"//4
                + " llp.preciounitario,"//5
                + " llp.valor"//6
                + " from \"GAS\".llegada ll, \"GAS\".llegadaproducto llp"
                + " where ll.codigo = llp.llegada"
                + " and ll.observacion != ''  "
                + " and ll.recuperaciongarantia = true"
                + " and ll.fechallegada between '"+FuncionesGenerales.FormatoFechaBD(fecha1)+"' and '"+FuncionesGenerales.FormatoFechaBD(fecha2)+"' ";

        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            ArrayList<VentaVO> ventas = new ArrayList<VentaVO>();
            int i;
            while (rs.next()) {
                i = 1;
                VentaVO ven = new VentaVO();
                // VentaVO fields serve as plain carriers here: observacion goes in documento, the
                // arrival date in sugerenciaPago, the product name in documentoAgrupado, and the
                // three llegadaproducto amounts in estado, saldo and total. Readers of this list
                // must use that mapping.
                ven.setDocumento(rs.getString(i++)); //1
                ven.setSugerenciaPago(rs.getString(i++)); //2
                ven.setDocumentoAgrupado(rs.getString(i++)); //3
                ven.setEstado(rs.getInt(i++)); //4
                ven.setSaldo(rs.getInt(i++)); //5
                ven.setTotal(rs.getInt(i++)); //6 
                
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

    /**
     * Obtiene los documentos que aun tienen saldo por pagar
     *
     * @param con Conexion a la Base de Datos
     * @return documentos por pagar
     * @throws java.lang.Exception
     */
    public static ArrayList<VentaVO> getDocumentosPorPagar(Connection con) throws Exception {
        // Selects sales whose montosventa saldo is not zero, so negative balances are included
        // too, and whose nocc column equals 5. The guiavendedor and personal joins contribute no
        // selected column.
        String SQL = " select fecha,domicilio,documentoagrupado,numerodocumentoagrupado, "
                + " guiasalida,codfacturacion,cliente,total,pagado,saldo,vt.documento, "
                + " vt.numerodocumento,vt.estado,vt.marcazk, vt.pedidoen "
                + " from \"GAS\".montosventa mv, \"GAS\".venta vt "
                + " left join \"GAS\".guiavendedor gv on vt.guiasalida = gv.numerodocumento "
                + " left join \"GAS\".personal per on gv.persona = per.rut "
                + " where vt.documento=mv.documento "
                + " and vt.numerodocumento = mv.numerodocumento "
                + " and mv.saldo != 0 "
                + " and nocc = 5 ";

        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            ArrayList<VentaVO> ventas = new ArrayList<VentaVO>();
            int i;
            
            while (rs.next()) {
                i = 1;
                VentaVO ven = new VentaVO();
                String fecha = rs.getString(i++);
                if (fecha != null && !fecha.equals("null")) {
                    ven.setFecha(FuncionesGenerales.FormatoFechaBD(fecha)); //1
                } else {
                    ven.setFecha(null);
                }
                String domicilio = rs.getString(i++);

                if (domicilio != null && !domicilio.equals("null")) {

                    // Each non-null domicilio triggers a DomicilioDAO query while this result set
                    // is still open, one extra round trip per row.
                    ven.setDomicilio(DomicilioDAO.getDomicilio(Integer.valueOf(domicilio), con)); //2

                } else {
                    ven.setDomicilio(null);
                }
                ven.setDocumentoAgrupado(rs.getString(i++)); //3
                String NumeroDocumentoAgrupado = rs.getString(i++); //4

                if (NumeroDocumentoAgrupado != null && !NumeroDocumentoAgrupado.equals("null")) {
                    ven.setNumeroDocumentoAgrupado(Integer.valueOf(NumeroDocumentoAgrupado)); //4
                } else {
                    ven.setNumeroDocumentoAgrupado(null);
                }
                String guiaSalida = rs.getString(i++);
                if (guiaSalida != null && !guiaSalida.equals("null")) {
                    ven.setGuiaSalida(Long.parseLong(guiaSalida)); //5
                } else {
                    ven.setGuiaSalida(null);
                }
                Integer codFacturacion = rs.getInt(i++); //6
                if (codFacturacion != null && codFacturacion > 0) {
                    ven.setCodigoFacturacion(codFacturacion); //6
                } else {
                    ven.setCodigoFacturacion(null);
                }
                String rutCliente = rs.getString(i++); //7
                if (rutCliente != null && !rutCliente.equals("null")) {
                    ven.setRutCliente(new Rut(rutCliente)); //7
                } else {
                    ven.setRutCliente(null);
                }
                
                
                ven.setTotal(rs.getInt(i++)); //8
                ven.setPagado(rs.getInt(i++)); //9
                ven.setSaldo(rs.getInt(i++)); //10
                ven.setDocumento(rs.getString(i++)); //11
                ven.setNumero(rs.getInt(i++));       //12
                ven.setEstado(rs.getInt(i++));       //13 
                ven.setMarcaZK(rs.getBoolean(i++));  //14
                // pedidoen is read as a long, so a null becomes 0.
                ven.setPedido(rs.getLong(i++));  //15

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

    /**
     * Obtiene el nombre de los vendedores y el numero de sus guias de salida
     *
     * @param con Conexion a la Base de Datos
     * @return vendedores con sus guias
     * @throws Exception
     */
    public static ArrayList<VentaVO> getChoferesDEV(Connection con) throws Exception {
        // Every exit guide paired with its seller's person, unfiltered and unordered.
        String SQL = " select p.nombre, p.paterno, p.materno ,gs.numerodocumento from "
                + "\"GAS\".guiasalida gs , "
                + "\"GAS\".personal p, "
                + "\"GAS\".vendedor v "
                + " where  gs.vendedor = v.codigo "
                + " and v.persona = p.rut";

        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            ArrayList<VentaVO> ventas = new ArrayList<VentaVO>();
            int i;
            
            while (rs.next()) {
                i = 1;
                VentaVO ven = new VentaVO();

                // The three name parts go into documento, nombreCliente and nombreVendedor, and
                // the guide number goes into total as an int.
                ven.setDocumento(rs.getString(i++)); //1
                ven.setNombreCliente(rs.getString(i++)); //2
                ven.setNombreVendedor(rs.getString(i++)); //3
                ven.setTotal(rs.getInt(i++)); //4 
                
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
    
    public static ArrayList<VentaVO> getChoferesDEV_1(String rut, GregorianCalendar f1, GregorianCalendar f2, Connection con) throws Exception {
        // Pairs each liquidacion of a person with each rem_liquidacionsueldo of that person, so
        // two of each give four rows. Only l.fecha is date-filtered. The last column is (comision
        // + comisionrango) - perdida; for example, 50000 + 10000 - 5000 gives 55000.
        String SQL = " SELECT p.nombre, p.paterno, p.materno, l.codigo as codigoliquidacion, l.perdida, (l.fecha) as fechaliquidacion , r.comision, r.comisionrango,"
        		+ "r.codigo as codigoremuneracion, (r.fecha) as fecharemuneracion, ((comision+comisionrango)-perdida) as total "
        		+ " from \"GAS\".liquidacion l ,"
                + " \"GAS\".rem_liquidacionsueldo r ,"
                + " \"GAS\".personal p "
                + " where (p.nombre||' '|| p.paterno||' '|| p.materno ~* (?) or p.rut ~* (?)) "
                + " and l.persona = r.persona "
                + " and p.rut = l.persona "
                + " and p.rut = r.persona"
                + " and l.fecha between '"+FuncionesGenerales.FormatoFechaBD(f1)+"' and '"+FuncionesGenerales.FormatoFechaBD(f2)+"'  "
                + "order by p.nombre asc ; ";

        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            // The same text is matched as a case-insensitive regex against both the full name and
            // the rut, so a fragment of either finds the person.
            stat.setString(1, rut);
            stat.setString(2, rut);
            ResultSet rs = stat.executeQuery();
            ArrayList<VentaVO> ventas = new ArrayList<VentaVO>();
            int i;
            while (rs.next()) {
                i = 1;
                VentaVO ven = new VentaVO();
                ven.setDocumento(rs.getString(i++)); //1 - nombre del chofer, se utiliza en el orderby de la consulta
                ven.setNombreCliente(rs.getString(i++)); //2 - paterno del chofer
                ven.setNombreVendedor(rs.getString(i++)); //3 - materno del chofer
                ven.setTotal(rs.getInt(i++)); //4 - id de liquidacion
                ven.setDcto(rs.getInt(i++)); //5 - perdida
                ven.setSugerenciaPago(rs.getString(i++)); //6 - fecha de liquidacion
                ven.setCodDom(rs.getLong(i++)); //7 - comision
                ven.setCodigoFacturacion(rs.getInt(i++)); //8 - comision por rango
                ven.setGuiaSalida(rs.getLong(i++)); //9 - codigo de remuneracion
                ven.setDocumentoAgrupado(rs.getString(i++)); //10 - fecha de remuneracion
                ven.setEstado(rs.getInt(i++)); //11 - total comision - perdida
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
    public static ArrayList<VentaVO> getChoferesDEV_11(String nom1, String nom, String rut, GregorianCalendar f1, GregorianCalendar f2, Connection con) throws Exception {
    	String SQL ="";
    	if(nom.equals("Todos") || nom == "Todos"){
    		SQL = " SELECT p.rut, p.nombre, p.paterno, p.materno, sum(l.perdida) as perdida "
            		+ " from \"GAS\".liquidacion l , "
                    + " \"GAS\".personal p "
                    + " where ((p.rut ~* (?))  or  (p.nombre||' '|| p.paterno||' '|| p.materno ~* (?))) "
                    + " and p.rut = l.persona "
                    + " and l.fecha between '"+FuncionesGenerales.FormatoFechaBD(f1)+"' and '"+FuncionesGenerales.FormatoFechaBD(f2)+"'  "
                    + " and p.cargo = 'CHOFER' "
                    + " and estado = 0 "
                    + " group by p.rut, p.nombre, p.paterno, p.materno "
                    + " order by p.rut asc ; ";
    		}
    	
    	    else{
    	    
    	    if(nom.equals("") || nom == null){
    	    
        	    SQL = " select rut, nombre, paterno, materno, sum(perdida) as perdida from vendedoruno group by rut, nombre, paterno, materno"
                    	+ " order by rut asc ; ";
    	}
    	}

        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            if (nom.equals("Todos")) {
                stat.setString(1, rut);
                stat.setString(2, nom1);
            }
            ResultSet rs = stat.executeQuery();
            ArrayList<VentaVO> ventas = new ArrayList<VentaVO>();
            int i;
            
            while (rs.next()) {
                i = 1;
                VentaVO ven = new VentaVO();
                // Column 1 is the rut in both queries and goes into documentoAgrupado; the perdida
                // sum goes into total.
                ven.setDocumentoAgrupado(rs.getString(i++)); //1 - rut del chofer
                ven.setDocumento(rs.getString(i++)); //2 - nombre del chofer
                ven.setNombreCliente(rs.getString(i++)); //3 - paterno del chofer
                ven.setNombreVendedor(rs.getString(i++)); //4 - materno del chofer
                ven.setTotal(rs.getInt(i++)); //5 - total perdida
                ventas.add(ven);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {

            }
            return ventas;
        } catch (SQLException ex) {
        	// The SQL error is also shown in a modal Swing dialog before it is rethrown, which
        	// blocks the calling thread until the user closes the dialog.
        	JOptionPane.showMessageDialog(null, ex, null, JOptionPane.INFORMATION_MESSAGE);
            throw new Exception("Error los documentos", ex);
        }
    }

    /**
     * Agrega un Pago de un Documento a la Base de Datos
     *
     * @param pago Pago a ingresar
     * @param con Conexion a la Base de Datos
     * @param caja si es verdadero se guarda en las caja sino se guarda en las
     * deudas
     * @param bodega si es verdadero el movimiento se guarda en la caja de bodega
     * @param sucursal sucursal en la que se debe guardar el movimiento.
     * @throws Exception si hubo un problema al ingresar
     */
    public static void PagarDocumento(PagoDocumentoVO pago, boolean caja, int cantidad,boolean bodega, String sucursal, Connection con) throws Exception {
        // Pre-check: a payment larger than the document's current saldo is refused before anything
        // is written. The Exception thrown inside is not a SQLException, so the catch below does
        // not swallow it and it reaches the caller; only SQL errors of the check itself are
        // ignored. Equal amounts pass; for example, saldo 5000 allows a payment of 5000.
        String SQLSaldo = "select saldo from \"GAS\".montosventa where documento = ? and numerodocumento = ?; ";
        try {
            PreparedStatement stat = con.prepareStatement(SQLSaldo);
               stat.setString(1, pago.getDocumento());
               stat.setInt(2, pago.getNumero());   
             ResultSet rs = stat.executeQuery();
             while ( rs.next()){
                 if (rs.getInt(1)<pago.getMonto()){
                     throw new Exception("No se puede pagar más que el saldo del Documento.");
                 }
             }
        } catch (SQLException ex) {
          
        }
        String SQL1 = "INSERT INTO \"GAS\".pagodocumento(id, numero, documento, metodopago, fecha, monto, pagadopor, sucursal)"
                + "VALUES (?, ?, ?, ?, ?, ?, ? ,?); ";
        String SQL2 = "INSERT INTO \"GAS\".cajamovimiento(codigo, fecha, hora, cantidad, monto, metodo, cuenta,tipo, observacion,sucursal)"
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?); ";
        String SQL3 = "INSERT INTO \"GAS\".cajabodega(codigo, fecha, hora, cantidad, monto, metodo, cuenta, tipo, observacion, sucursal) "
        		+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?);"
        		+ " update \"GAS\".venta set nocc = 2 where numerodocumento = ? and documento = ? ; ";
        // The statement grows by at most one movement. When caja is set without bodega, a
        // cash-register movement is added. When bodega is set, a bodega movement plus an update of
        // venta.nocc is added; bodega takes precedence over caja. With neither flag, only the
        // pagodocumento row is inserted.
        String SQL = SQL1;

        if (caja && !bodega) {
            SQL += SQL2;
        }else if (bodega){
          SQL += SQL3;  
        }

        try {
            // The payment id is drawn from the codigopago sequence before the insert; a rollback
            // does not give the number back.
            pago.setCodigo(getNextCode(con));
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            stat.setLong(i++, pago.getCodigo());
            stat.setInt(i++, pago.getNumero());
            stat.setString(i++, pago.getDocumento());
            stat.setString(i++, pago.getForma());
            stat.setDate(i++, new java.sql.Date(pago.getFecha().getTime().getTime()));
            stat.setInt(i++, pago.getMonto());
            // pagadopor records the path taken, with the same precedence as the SQL choice: bodega
            // first, then caja, otherwise empty text.
            if (bodega){
               stat.setString(i++,"Pagado por Bodega"); 
            }else if (caja) {
            stat.setString(i++, "Pagado por Caja");
          } else {
            stat.setString(i++, "");
          }
          // sucursal is the eighth pagodocumento value; the movement binds continue from here.
          stat.setString(i++, sucursal);
          // Cash path: the movement code comes from MovimientoCajaDAO's sequence and is written
          // back to pago as its codigoMovimiento, so the caller can link the payment to its
          // movement. The ten binds follow the cajamovimiento column order.
          if (caja && !bodega) {
            MovimientoCajaVO movimiento = new MovimientoCajaVO(MovimientoCajaVO.Tipo.INGRESO);
            //Asigna codigo Movimietno
            movimiento.setCodigo(MovimientoCajaDAO.getNextCode(con));
            //asigna codigo de adpago 
            pago.setCodigoMovimiento(movimiento.getCodigo());
            movimiento.setFecha(pago.getFecha());
            movimiento.setCantidad(cantidad);
            movimiento.setCuenta("Pago Clientes");
            movimiento.setForma(pago.getForma());
            movimiento.setHora(new java.util.Date());
            movimiento.setMonto(pago.getMonto());
            // The observation 'Pago <documento> Nº <numero>' is the text other queries match on.
            // The extended getDocumentosVentas and EliminarDocumento2 rebuild the same string, so
            // changing its format breaks those links.
            movimiento.setObservacion("Pago " + pago.getDocumento() + " Nº " + pago.getNumero().toString());
            stat.setLong(i++, movimiento.getCodigo());
            stat.setDate(i++, new java.sql.Date(movimiento.getFecha().getTime().getTime()));
            stat.setTime(i++, new java.sql.Time(movimiento.getHora().getTime()));
            stat.setInt(i++, movimiento.getCantidad());
            stat.setInt(i++, movimiento.getMonto());
            stat.setString(i++, movimiento.getForma());
            stat.setString(i++, movimiento.getCuenta());
            stat.setString(i++, movimiento.getTipo().name());
            stat.setString(i++, movimiento.getObservacion());
            stat.setString(i++, sucursal);
          }else if (bodega) {
             // Bodega path: the same movement fields, but the code comes from
             // MovimientoCajaBodegaDAO, the account is 'Venta Bodega', and the code is not stored
             // on pago. The last two binds feed the nocc update of this document.
             MovimientoCajaVO movimiento = new MovimientoCajaVO(MovimientoCajaVO.Tipo.INGRESO);
            //Asigna codigo Movimietno
             movimiento.setCodigo(MovimientoCajaBodegaDAO.getNextCode(con));
            movimiento.setFecha(pago.getFecha());
            movimiento.setCantidad(cantidad);
            movimiento.setCuenta("Venta Bodega");
            movimiento.setForma(pago.getForma());
            movimiento.setHora(new java.util.Date());
            movimiento.setMonto(pago.getMonto());
            movimiento.setObservacion("Pago " + pago.getDocumento() + " Nº " + pago.getNumero().toString());
            stat.setLong(i++, movimiento.getCodigo());
            stat.setDate(i++, new java.sql.Date(movimiento.getFecha().getTime().getTime()));
            stat.setTime(i++, new java.sql.Time(movimiento.getHora().getTime()));
            stat.setInt(i++, movimiento.getCantidad());
            stat.setInt(i++, movimiento.getMonto());
            stat.setString(i++, movimiento.getForma());
            stat.setString(i++, movimiento.getCuenta());
            stat.setString(i++, movimiento.getTipo().name());
            stat.setString(i++, movimiento.getObservacion());
            stat.setString(i++, sucursal);
            stat.setInt(i++, pago.getNumero());
            stat.setString(i++, pago.getDocumento());
          }
            // The payment and the movement commit together; on SQLException both are rolled back.
            stat.execute();
            con.commit();
        } catch (SQLException ex) {
            con.rollback();
            throw new Exception("Error al Ingresar el Pago", ex);
        }
    }
    public static void PagarDocumentoCREDITO(PagoDocumentoVO pago, boolean caja, int cantidad,boolean bodega, String sucursal, Connection con) throws Exception {
        // Same saldo pre-check as PagarDocumento: an amount above saldo is refused, and SQL errors
        // of the check are ignored.
        String SQLSaldo = "select saldo from \"GAS\".montosventa where documento = ? and numerodocumento = ?; ";
        try {
            PreparedStatement stat = con.prepareStatement(SQLSaldo);
               stat.setString(1, pago.getDocumento());
               stat.setInt(2, pago.getNumero());   
             ResultSet rs = stat.executeQuery();
             while ( rs.next()){
                 if (rs.getInt(1)<pago.getMonto()){
                     throw new Exception("No se puede pagar más que el saldo del Documento.");
                 }
             }
        } catch (SQLException ex) {
          
        }
        // Only a bodega cash movement is written; no pagodocumento row is inserted.
        String SQL3 = "INSERT INTO \"GAS\".cajabodega(codigo, fecha, hora, cantidad, monto, metodo, cuenta, tipo, observacion, sucursal) "
        		+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?); ";

        try {
        	// A payment id is still drawn from the codigopago sequence and set on pago. This
        	// consumes a number although no pagodocumento row uses it.
        	pago.setCodigo(getNextCode(con));
        	PreparedStatement stat = con.prepareStatement(SQL3);
        	int i = 1;
        	MovimientoCajaVO movimiento = new MovimientoCajaVO(MovimientoCajaVO.Tipo.INGRESO);
        	movimiento.setCodigo(MovimientoCajaBodegaDAO.getNextCode(con));
        	movimiento.setFecha(pago.getFecha());
        	movimiento.setCantidad(cantidad);
        	movimiento.setCuenta("Venta Bodega");
        	movimiento.setForma(pago.getForma());
        	movimiento.setHora(new java.util.Date());
        	movimiento.setMonto(pago.getMonto());
        	movimiento.setObservacion("Pago " + pago.getDocumento() + " Nº " + pago.getNumero().toString());
        	stat.setLong(i++, movimiento.getCodigo());
        	stat.setDate(i++, new java.sql.Date(movimiento.getFecha().getTime().getTime()));
        	stat.setTime(i++, new java.sql.Time(movimiento.getHora().getTime()));
        	stat.setInt(i++, movimiento.getCantidad());
        	stat.setInt(i++, movimiento.getMonto());
        	stat.setString(i++, movimiento.getForma());
        	stat.setString(i++, movimiento.getCuenta());
        	stat.setString(i++, movimiento.getTipo().name());
        	stat.setString(i++, movimiento.getObservacion());
        	stat.setString(i++, sucursal);
            stat.execute();
            con.commit();
        } catch (SQLException ex) {
            con.rollback();
            throw new Exception("Error al Ingresar el Pago", ex);
        }
    }
    
    public static void PagarDocumentoSinDineroCaja(int n, String doc, String mpago, String fecha, int tot, boolean marca, String pagadopor, String usuario, String sucursal, int cantidad, Connection con) throws Exception {

        // The insert omits id, so the column default supplies it, and the update marks the sale
        // solodoc = true. getVentasSinAgrupar requires solodoc = false, so a document paid this
        // way no longer appears as a grouping candidate.
        String SQL1 = "INSERT INTO \"GAS\".pagodocumento(numero, documento, metodopago, fecha, monto, pagadopor, usuario, sucursal, cantidad)"
                + "VALUES (?, ?, ?, ?, ?, ? , ?, ?, ? ); "
                + "UPDATE \"GAS\".venta set solodoc = true where documento = ? and numerodocumento = ? ";
        

        try {
            PreparedStatement stat = con.prepareStatement(SQL1);
            int i = 1;
            stat.setInt(i++, n);
            stat.setString(i++, doc);
            stat.setString(i++, mpago);
            // la fecha viene como texto; el tipo lo resuelve la base de datos
            stat.setObject(i++, fecha, Types.OTHER);
            stat.setInt(i++, tot);
            stat.setString(i++, pagadopor);
            stat.setString(i++, usuario);
            stat.setString(i++, sucursal);
            stat.setInt(i++, cantidad);
            // The last two binds belong to the UPDATE and repeat doc and n.
            stat.setString(i++, doc);
            stat.setInt(i++, n);
            
            stat.execute();
            con.commit();
        } catch (SQLException ex) {
            con.rollback();
            throw new Exception("Error al Ingresar el Pago", ex);
        }
    }

    public static Long getNextCode(Connection con) throws Exception {
        // Draws the next value of the codigopago sequence. Every call consumes a number even if
        // the caller later rolls back, so payment ids can have gaps. null is returned only if no
        // row comes back.
        String SQL = "select nextval('\"GAS\".codigopago')";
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
     * Obtiene todos los Documentos que se pueden agrupar
     *
     * @param rutCliente rut del cliente al que estan agrupadas las ventas
     * @param documento nombre del documento
     * @param con Conexion a la base de datos
     * @return Documentos
     * @throws java.lang.Exception
     */
    public static ArrayList<VentaVO> getVentasSinAgrupar(String rutCliente, String documento, Connection con) throws Exception {
        // Candidates for grouping: active (estado 0) documents of one type that are not yet
        // grouped and not marked solodoc, optionally limited to one client.
        String SQL = "select numerodocumento, fecha, guiasalida, codfacturacion, cliente from \"GAS\".venta where estado = 0 and documentoagrupado is null and numerodocumentoagrupado is null and documento = ? "
                        + "AND solodoc = false ";
        if (rutCliente != null) {
            SQL += "and cliente = ? ";
        }
        // A null documento returns null rather than an empty list, so callers must test for null.
        // The check comes after the SQL is built but before any query runs.
        if (documento == null) {
            return null;
        }

        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, documento);
            if (rutCliente != null) {
                stat.setString(2, rutCliente);
            }
            ResultSet rs = stat.executeQuery();
            ArrayList<VentaVO> salida = new ArrayList<VentaVO>();

            while (rs.next()) {
                int i = 1;
                VentaVO venta = new VentaVO();
                venta.setDocumento(documento);
                venta.setNumero(rs.getInt(i++));
                venta.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                // Each optional column is read in its own try, so a failure such as an invalid rut
                // leaves that field unset and keeps the row. The index still advances because i++
                // is evaluated before the setter runs. A null guide or code reads as 0, not null.
                try {
                    venta.setGuiaSalida(rs.getLong(i++));
                } catch (Exception ex) {

                }
                try {
                    venta.setCodigoFacturacion(rs.getInt(i++));
                } catch (Exception ex) {
                }
                try {
                    venta.setRutCliente(new Rut(rs.getString(i++)));
                } catch (Exception ex) {
                }
                salida.add(venta);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {

            }
            // Once documento is non-null, the result is always a list, possibly empty.
            return salida;
        } catch (SQLException ex) {
            throw new Exception("Error al obtener las Ventas", ex);
        }
    }

    /**
     * Obtiene las Ventas con los numeros indicados del Documento indicado
     *
     * @param numeros numeros de las ventas
     * @param documento nombre del documento
     * @param con Conexion a la base de datos
     * @return Documentos
     * @throws java.lang.Exception
     */
    public static ArrayList<VentaVO> getVentas(String[] numeros, String documento, Connection con) throws Exception {
        // Selects the listed numbers of one document type that are active and ungrouped, together
        // with their montosventa total. The OR list gets one placeholder per number. numeros must
        // not be empty, because the closing parenthesis is appended unconditionally.
        String SQL = "select vt.numerodocumento, vt.fecha, vt.guiasalida, vt.codfacturacion, vt.cliente,mv.total from \"GAS\".venta vt,\"GAS\".montosventa mv where vt.estado = 0" +
             " and mv.documento=vt.documento and mv.numerodocumento = vt.numerodocumento "+
             "and vt.documentoagrupado is null and vt.numerodocumentoagrupado is null and vt.documento = ? ";
        for (int i = 0; i < numeros.length; i++) {
            if (i == 0) {
                SQL += "and (";
            } else {
                SQL += "or ";
            }
            SQL += "vt.numerodocumento = ? ";
        }
        SQL += ")";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, documento);
            // los numeros vienen como texto; el tipo lo resuelve la base de datos
            for (int j = 0; j < numeros.length; j++) {
                stat.setObject(j + 2, numeros[j], Types.OTHER);
            }
            ResultSet rs = stat.executeQuery();
            ArrayList<VentaVO> salida = new ArrayList<VentaVO>();

            while (rs.next()) {
                int i = 1;
                VentaVO venta = new VentaVO();
                venta.setDocumento(documento);
                venta.setNumero(rs.getInt(i++));
                venta.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                venta.setGuiaSalida(rs.getLong(i++));
                try {
                    int codFact = rs.getInt(i++);
                    // getInt gives 0 for SQL null, which becomes null here.
                    venta.setCodigoFacturacion(codFact > 0 ? codFact : null);
                } catch (Exception ex) {
                }
                try {
                    venta.setRutCliente(new Rut(rs.getString(i++)));
                } catch (Exception ex) {
                }
                venta.setTotal(rs.getInt(i++));
                // The stored taxes of each sale are attached with one more query per row.
                CompletarImpuestos(venta, con);
                salida.add(venta);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {

            }
            return salida;
        } catch (SQLException ex) {
            throw new Exception("Error al obtener las Ventas", ex);
        }
    }


    public static void CompletarImpuestos(VentaVO venta, Connection con) {
        // Rebuilds the applied taxes of one sale from impuestosdocumentofinanciero joined to
        // impuestos. Each tax gets its name, stored rate (id.valor), operation, kilo and excento
        // flags, and stored amount. The number is inlined and the document name is bound.
        String SQL = "select im.nombre, id.valor,im.operacion,im.kilo,im.excento, id.monto from \"GAS\".impuestos im,\"GAS\".impuestosdocumentofinanciero id where id.impuesto = im.nombre and id.numero = " +
                     venta.getNumero() + " " + "and id.documento = ? ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, venta.getDocumento());
            ResultSet rs = stat.executeQuery();
            ArrayList<ImpuestoAplicadoVO> impuestos = new ArrayList();
            while(rs.next()){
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
            // The list is set only after all rows are read. Any error is swallowed, so on failure
            // the sale keeps its previous tax list and the caller gets no exception.
            venta.setImpuestos(impuestos);
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
        } catch (Exception ex) {
        }
    }

    public static ArrayList<ProductosVentaVO> getProductosAgrupados(String[] numeros,String Documento, Connection con) throws Exception {
        // Sums quantities across the given documents of one type per product code and unit value,
        // so the same product at two prices stays as two lines. Each number is parsed with
        // Integer.parseInt while binding, so a non-numeric entry throws NumberFormatException,
        // which is not wrapped.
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
            for (int j = 0; j < numeros.length; j++) stat.setInt(j + 2, Integer.parseInt(numeros[j]));
            ResultSet rs = stat.executeQuery();
            ArrayList<ProductosVentaVO> salida = new ArrayList();
            while (rs.next()) {
                int i = 1;
                // Each code is resolved to its product with one more query.
                ProductosVentaVO producto = new ProductosVentaVO(ProductoProveedorDAO.getProductoProveedor(rs.getString(i++), con));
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
        // Creates the combined sale marked guiaagrupada 'AGRUPADA', logs it, writes its products
        // and taxes, and then points every source document at it through documentoagrupado and
        // numerodocumentoagrupado. All of this runs as one statement with one commit, so grouping
        // is all or nothing.
        String SQL = "INSERT INTO \"GAS\".venta(documento, numerodocumento, fecha, codfacturacion, cliente,sucursal, guiaagrupada) VALUES (?, ?, ?, ?, ?, ?, 'AGRUPADA'); ";
        String SQLLOG = "insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion,documentoventa,numerodocumentoventa)"+
                        " values (?,?,?,'GUARDO FACTURACION GUIAS DE DESPACHO',?,?);";
        String SQL1 = "INSERT INTO \"GAS\".productoventa(documento, numerodocumento, producto, proveedor, cantidad, valor) VALUES (?, ?, ?, ?, ?, ?); ";
        String SQL2 = "INSERT INTO \"GAS\".impuestosdocumentofinanciero(impuesto, numero, documento, valor, monto) VALUES (?, ?, ?, ?, ?); ";
        // The source update matches the source type and any of the numbers. numeros must be
        // non-empty for the parenthesised list to be complete.
        String SQL3 = "update \"GAS\".venta set documentoagrupado=?, numerodocumentoagrupado=?  where documento = ? ";
        for (int i = 0; i < numeros.length; i++) {
            if (i == 0) SQL3 += "and (";
            else SQL3 += "or ";
            SQL3 += "numerodocumento = ? ";
        }
        SQL3 += "); ";
        // The statement order is header, log, products, taxes, source update, and the binds below
        // follow the same order.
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
            PreparedStatement stat = con.prepareStatement(SQLL);
            int i = 1;
            stat.setString(i++,venta.getDocumento());
            stat.setInt(i++, venta.getNumero());
            stat.setDate(i++, new Date(venta.getFecha().getTime().getTime()));
            // setInt unboxes codigoFacturacion, so a sale without a billing code fails with
            // NullPointerException before execution; this method requires one. The same holds for
            // the client rut on the next line.
            stat.setInt(i++,venta.getCodigoFacturacion());
            stat.setString(i++,venta.getRutCliente().toString());
            stat.setString(i++,sucursal);
            // u, f and h fill the log's usuario, fecha and hora; fecha and hora are sent untyped
            // so the server converts them.
            stat.setString(i++,u);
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
            // Source update binds: the new document and number, then the source type, then each
            // source number parsed as an int.
            stat.setString(i++,venta.getDocumento());
            stat.setInt(i++,venta.getNumero());
            stat.setString(i++,documento);
            for (int j = 0; j < numeros.length; j++) stat.setInt(i++,Integer.parseInt(numeros[j]));
            stat.execute();
            // On success, the combined sale and the relinking commit together.
            con.commit();
        } catch (SQLException ex) {
            con.rollback();
            throw new Exception("Error al Guardar el Documento", ex);
        }
    }

    public static void AgruparDocumento(VentaVO venta, String documento, String[] numeros, String sucursal, Connection con) throws Exception {
        // Same grouping as the overload above, but without the log row and without setting
        // guiaagrupada. The placeholder order is header, products, taxes, source update.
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
            // This overload also unboxes the billing code, so it must be non-null.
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
        // Distinct document names present in venta, in no guaranteed order.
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
        // Distinct street names from domicilio, sorted ascending.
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
        // Sums kilos from kilosventa for one document type, limited to the given numbers when
        // numeros is non-null. A null or empty numeros adds no clause and sums every number of
        // that type. A sum over no rows is SQL null, which getInt reads as 0.
        String SQL = "SELECT sum(kilos) FROM \"GAS\".kilosventa where documento = ? ";
        if (numeros != null) {
            for (int i = 0; i < numeros.length; i++) {
                if (i == 0) {
                    SQL += "and numerodocumento in (";
                } else {
                    SQL += ", ";
                }
                SQL += "? ";
                // The closing parenthesis is added on the last element, so one number gives 'in (?
                // )' and three give 'in (? , ? , ? )'.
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
        // Reads the product lines of one sale. valor2 is valor divided by 1.19 and rounded; for
        // example, 11900 gives 10000. Each product is resolved by provider rut and product name
        // through ProductoProveedorDAO.
        String SQL ="SELECT proveedor,producto,cantidad, valor , round(valor/1.19) as valor2 FROM \"GAS\".productoventa where numerodocumento="+
                    codigoVenta+" and documento=? ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, documento);
            ResultSet rs = stat.executeQuery();
            ArrayList<ProductosVentaVO> salida = new ArrayList();
            while(rs.next()){
                int i = 1;
                ProductosVentaVO pro = new ProductosVentaVO(ProductoProveedorDAO.getProductoProveedor(new Rut(rs.getString(i++)),rs.getString(i++), con));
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
            // A read failure rolls back the Connection's open transaction before rethrowing, which
            // discards any uncommitted work the caller had on it.
            con.rollback();
            throw new Exception("Error al rescatar los productos del documento.", ex);
        }
    }

    public static ArrayList<VentaDetalleVO> getVentaDetalleDocumento(Long codigoVenta, String documento, VentaVO venta, Connection con) throws Exception {
        // Reads the free-text detail lines of one sale; each VentaDetalleVO is created with the
        // owning venta passed in. On failure it rolls back the same way as getVentaProductos.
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

    public static void GuardarVentaProveedorZKBS(VentaVO venta, String documento, String[] numeros, String sucursal, Connection con)  throws Exception{
        // Saves a combined sale whose lines are detalledocumento rows carrying servicio rather
        // than products, plus its taxes, and links the source numbers to it, all in one statement
        // and one commit.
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
        // The order is header, one insert per detail, one insert per tax, then the source update,
        // and the binds follow it.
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
            // SQL state 23505 is reported as the sale already having been entered; any other SQL
            // error is reported as a general save failure.
            if ("23505".equals(ex.getSQLState()))
                throw new Exception("La Venta ya estaba ingresada", ex);
            else
                throw new Exception("Error al Guardar el Documento", ex);
        }
    }

    public static void GuardarVentaBodega(int valorDIS, VentaVO venta, String sucursal,  Connection con) throws Exception {
        // valorDIS is an int and is concatenated as digits into the nocc value. Besides the
        // header, products and taxes, the statement writes one salida with motivo 'Por Venta
        // Local. ' and one detallesalida per product.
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
            // Client, billing code and domicilio are optional here; each binds SQL null when
            // missing.
            if(venta.getRutCliente()==null)
                stat.setNull(i++, Types.NULL);
            else
                stat.setString(i++,venta.getRutCliente().toString());
            if(venta.getCodigoFacturacion()==null)
                stat.setNull(i++, Types.NULL);
            else
                stat.setInt(i++,venta.getCodigoFacturacion());
            // A codDom of 0 is treated like null, so no domicilio is stored.
            if(venta.getCodDom()==null||venta.getCodDom().equals(0L))
                stat.setNull(i++, Types.NULL);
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
            // The salida code is drawn from SalidaDAO's sequence while binding. The same code goes
            // into every detallesalida row, so the details point to this exit.
            Long cod = SalidaDAO.getNextCode(con);
            stat.setLong(i++, cod);
            stat.setDate(i++,  new Date(venta.getFecha().getTime().getTime()));
            // The motivo text with its trailing space, and the observation '<documento> N°
            // <numero>', are matched by CrearTablaVentaSectorDescarga, the
            // getResumen...VentaBodega queries and EliminarDocumento2. Both texts must keep this
            // exact form.
            stat.setString(i++, "Por Venta Local. ");
            stat.setString(i++, venta.getDocumento()+" N° "+venta.getNumero().toString());
            stat.setString(i++,sucursal);

            for(ProductosVentaVO prod:venta.getProductos()){
                stat.setLong(i++, cod);
                stat.setString(i++, prod.getProducto().getNombre());
                stat.setString(i++, prod.getProducto().getRutProveedor());
                stat.setInt(i++, prod.getCantidad());
                // Both valor and costo of each exit line take the sale's unit value.
                stat.setInt(i++, prod.getValor());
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
        // Counts the descarga rows of the sale's guide that have sold units
        // (vacios+garantia+prestamo > 0) and whose product code is among the sale's products. The
        // method returns true when that count equals the number of the sale's non-gallon products.
        // Example: three products, one of them a gallon, need exactly two matching descarga rows.
        String SQL = "select count(*) from \"GAS\".descarga de, \"GAS\".productoproveedor pp where de.producto = pp.producto and de.proveedor = pp.proveedor "+
                     "and de.guiasalida = "+venta.getGuiaSalida()+" "+
                     "and (de.vacios+de.garantia+de.prestamo) > 0 "+
                     "and pp.codigo in ";
        for (int i = 0; i < venta.getProductos().size(); i++) {
            if(venta.getProductos().get(i).getProducto().isGalon()) envases++;
            if(i==0) SQL+="(";
            else SQL+=",";
            SQL += "? ";
        }
        // With no products the list is (null), which matches nothing.
        SQL += venta.getProductos().isEmpty() ? "(null)" : ")";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            for (int i = 0; i < venta.getProductos().size(); i++) {
                // Codes are bound as strings; each ? in the in-list takes one product code in list
                // order.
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
            // With no products, the count is 0 and so is size minus envases, so an empty sale
            // returns true. A count query always returns one row, so salida is always overwritten.
            return ((venta.getProductos().size() - envases) == salida);
        } catch (Exception ex) {
            throw new RuntimeException("Error al obtener la validacion de productos vendidos", ex);
        }
    }


    public static void GuardarVenta(String u, String f, String h, VentaVO venta, int numeroident, String sucursal, Connection con) throws Exception {
        // A dispatch guide is refused only when domicilio, billing code and client are all
        // missing; having any one of them passes.
        if (venta.getDocumento().equals("GUIA DE DESPACHO") && venta.getCodDom() == null && venta.getCodigoFacturacion() == null && venta.getRutCliente() == null) {
            throw new Exception("La Guia de Despacho debe tener Cliente, Rut de Facturacion y Domicilio.");
        }
        // numeroident is an int concatenated as the nocc value.
        String SQL = "INSERT INTO \"GAS\".venta(documento, numerodocumento, fecha,domicilio, codfacturacion, cliente,guiasalida,sucursal, nocc) VALUES (?, ?, ?, ?, ?,?,?,?," + numeroident + ");";
        String SQL1 = "INSERT INTO \"GAS\".productoventa(documento, numerodocumento, producto, proveedor, cantidad, valor) VALUES (?, ?, ?, ?, ?, ?); ";
        String SQL2 = "INSERT INTO \"GAS\".impuestosdocumentofinanciero(impuesto, numero, documento, valor, monto) VALUES (?, ?, ?, ?, ?); ";
        String SQL3 = "INSERT INTO \"GAS\".detalledocumento(nombre, cantidad, valor, numero, documento) VALUES (?, ?, ?, ?, ?); ";
        // When the sale has a domicilio, that domicilio's vendedor is set to the person on the
        // guide of this very sale. The subquery finds the sale inserted earlier in the same
        // statement, so it must follow the header insert. A sale without a guide makes the
        // subquery return no row, which sets vendedor to null.
        String SQLdom = "update \"GAS\".domicilio dom set vendedor = (select gv.persona from \"GAS\".guiavendedor gv, \"GAS\".venta vt where gv.numerodocumento  = vt.guiasalida and vt.documento =? and vt.numerodocumento =?) where dom.codigo = ?; ";
        // u, f and h are inlined as quoted literals with single quotes doubled. documento and
        // numero are the log's two placeholders and are bound last.
        String SQLLOG = "insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion,documentoventa,numerodocumentoventa) values ('" + String.valueOf(u).replace("'", "''") + "','" + String.valueOf(f).replace("'", "''") + "','" + String.valueOf(h).replace("'", "''") + "','GUARDO DOCUMENTO',?,?); ";
        String SQLL = SQL;
        for (ProductosVentaVO prod : venta.getProductos()) {
            SQLL += SQL1;
        }
        for (ImpuestoAplicadoVO imp : venta.getImpuestos()) {
            SQLL += SQL2;
        }
        for (VentaDetalleVO prod : venta.getDetalles()) {
            SQLL += SQL3;
        }

        if (venta.getCodDom() != null) {
            SQLL += SQLdom;
        }

        // The statement order is header, products, taxes, details, the optional domicilio update,
        // then the log, and the binds below follow it.
        SQLL += SQLLOG;
        try {
            PreparedStatement stat = con.prepareStatement(SQLL);
            int i = 1;
            stat.setString(i++, venta.getDocumento());
            stat.setInt(i++, venta.getNumero());
            stat.setDate(i++, new Date(venta.getFecha().getTime().getTime()));
            if (venta.getCodDom() == null) {
                // The same null-or-value pattern keeps one placeholder per column, so the count
                // does not change when a field is missing.
                stat.setNull(i++, Types.NULL);
            } else {
                stat.setLong(i++, venta.getCodDom());
            }
            if (venta.getCodigoFacturacion() == null) {
                stat.setNull(i++, Types.NULL);
            } else {
                stat.setInt(i++, venta.getCodigoFacturacion());
            }
            if (venta.getRutCliente() == null) {
                stat.setNull(i++, Types.NULL);
            } else {
                stat.setString(i++, venta.getRutCliente().toString());
            }
            if (venta.getGuiaSalida() == null) {
                stat.setNull(i++, Types.NULL);
            } else {
                stat.setLong(i++, venta.getGuiaSalida());
            }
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
            for (VentaDetalleVO detalle : venta.getDetalles()) {
                stat.setString(i++, detalle.getNombre());
                stat.setInt(i++, detalle.getCantidad());
                stat.setInt(i++, detalle.getValor());
                stat.setLong(i++, venta.getNumero());
                stat.setString(i++, venta.getDocumento());
            }
            // Three binds for the domicilio update: document and number locate the sale for the
            // subquery, and codDom selects the domicilio row.
            if (venta.getCodDom() != null) {
                stat.setString(i++, venta.getDocumento());
                stat.setLong(i++, venta.getNumero());
                stat.setLong(i++, venta.getCodDom());
            }

            stat.setString(i++, venta.getDocumento());
            stat.setInt(i++, venta.getNumero());
            stat.execute();
            // The commit covers the header and every child row; on SQLException all of them are
            // rolled back.
            con.commit();
            stat.close();

        } catch (SQLException ex) {
            con.rollback();
            if (ex.getSQLState().equals("23505")) {
                throw new Exception("La Venta ya estaba ingresada", ex);
            } else {
                throw new Exception("Error al Guardar la Venta", ex);
            }
        }
    }

    /**
     * Same batch as the logged single save, but nocc is 1 and no log row is
     * written. A sale that points to an exit guide is saved only if getCantNoCorresponde reports
     * true for it.
     */
    public static void GuardarVenta2(VentaVO venta, String sucursal, Connection con) throws Exception {
        if (venta.getGuiaSalida() == null || (getCantNoCorresponde(venta, con))) {
            if (venta.getDocumento().equals("GUIA DE DESPACHO") && venta.getCodDom() == null && venta.getCodigoFacturacion() == null && venta.getRutCliente() == null) {
                throw new Exception("La Guia de Despacho debe tener Cliente, Rut de Facturacion y Domicilio.");
            }

            // nocc is the literal 1 and no log row is written, so the bind list ends with the
            // optional domicilio update.
            String SQL = "INSERT INTO \"GAS\".venta(documento, numerodocumento, fecha,domicilio, codfacturacion, cliente,guiasalida,sucursal,nocc) VALUES (?, ?, ?, ?, ?,?,?,?,1); ";
            String SQL1 = "INSERT INTO \"GAS\".productoventa(documento, numerodocumento, producto, proveedor, cantidad, valor) VALUES (?, ?, ?, ?, ?, ?); ";
            String SQL2 = "INSERT INTO \"GAS\".impuestosdocumentofinanciero(impuesto, numero, documento, valor, monto) VALUES (?, ?, ?, ?, ?); ";
            String SQL3 = "INSERT INTO \"GAS\".detalledocumento(nombre, cantidad, valor, numero, documento) VALUES (?, ?, ?, ?, ?); ";
            String SQLdom = "update \"GAS\".domicilio dom set vendedor = (select gv.persona from \"GAS\".guiavendedor gv, \"GAS\".venta vt where gv.numerodocumento  = vt.guiasalida and vt.documento =? and vt.numerodocumento =?) where dom.codigo = ?; ";
            String SQLL = SQL;
            for (ProductosVentaVO prod : venta.getProductos()) {
                SQLL += SQL1;
            }
            for (ImpuestoAplicadoVO imp : venta.getImpuestos()) {
                SQLL += SQL2;
            }
            for (VentaDetalleVO prod : venta.getDetalles()) {
                SQLL += SQL3;
            }

            if (venta.getCodDom() != null) {
                SQLL += SQLdom;
            }

            try {
                PreparedStatement stat = con.prepareStatement(SQLL);
                int i = 1;
                stat.setString(i++, venta.getDocumento());
                stat.setInt(i++, venta.getNumero());
                stat.setDate(i++, new Date(venta.getFecha().getTime().getTime()));
                if (venta.getCodDom() == null) {
                    stat.setNull(i++, Types.NULL);
                } else {
                    stat.setLong(i++, venta.getCodDom());
                }
                if (venta.getCodigoFacturacion() == null) {
                    stat.setNull(i++, Types.NULL);
                } else {
                    stat.setInt(i++, venta.getCodigoFacturacion());
                }
                if (venta.getRutCliente() == null) {
                    stat.setNull(i++, Types.NULL);
                } else {
                    stat.setString(i++, venta.getRutCliente().toString());
                }
                if (venta.getGuiaSalida() == null) {
                    stat.setNull(i++, Types.NULL);
                } else {
                    stat.setLong(i++, venta.getGuiaSalida());
                }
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
                for (VentaDetalleVO detalle : venta.getDetalles()) {
                    stat.setString(i++, detalle.getNombre());
                    stat.setInt(i++, detalle.getCantidad());
                    stat.setInt(i++, detalle.getValor());
                    stat.setLong(i++, venta.getNumero());
                    stat.setString(i++, venta.getDocumento());
                }
                if (venta.getCodDom() != null) {
                    stat.setString(i++, venta.getDocumento());
                    stat.setLong(i++, venta.getNumero());
                    stat.setLong(i++, venta.getCodDom());
                }

                stat.execute();
                con.commit();
                stat.close();

            } catch (SQLException ex) {
                con.rollback();
                if (ex.getSQLState().equals("23505")) {
                    throw new Exception("La Venta ya estaba ingresada", ex);
                } else {
                    throw new Exception("Error al Guardar la Venta", ex);
                }
            }
        } else {
            // Raised when the sale has a guide and getCantNoCorresponde returns false.
            throw new Exception("No se puede asociar una venta a una guia salida que no tiene productos vendidos");
        }
    }

    public static void GuardarVenta(String u, String f, String h, ArrayList<VentaVO> ventas, String sucursal, Connection con) throws Exception {
        // Saves several sales in one statement. Per sale it writes the header, products, taxes and
        // details, then, for each grouped source, an update followed by a log row. A sale with no
        // agrupados writes no log row.
        String SQL = "INSERT INTO \"GAS\".venta(documento, numerodocumento, fecha,domicilio, codfacturacion, cliente,guiasalida,sucursal) VALUES (?, ?, ?, ?, ?,?,?,?); ";
        String SQLLOG = "insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion,documentoventa,numerodocumentoventa) values ('" + String.valueOf(u).replace("'", "''") + "','" + String.valueOf(f).replace("'", "''") + "','" + String.valueOf(h).replace("'", "''") + "','REALIZO FACTURACION MASIVA',?,?);";
        String SQL1 = "INSERT INTO \"GAS\".productoventa(documento, numerodocumento, producto, proveedor, cantidad, valor) VALUES (?, ?, ?, ?, ?, ?); ";
        String SQL2 = "INSERT INTO \"GAS\".impuestosdocumentofinanciero(impuesto, numero, documento, valor, monto) VALUES (?, ?, ?, ?, ?); ";
        String SQL3 = "INSERT INTO \"GAS\".detalledocumento(nombre, cantidad, valor, numero, documento) VALUES (?, ?, ?, ?, ?); ";
        // Each update points one source document at this sale.
        String SQL4 = "update \"GAS\".venta set documentoagrupado=?, numerodocumentoagrupado=? where documento = ? and numerodocumento = ?; ";
        String SQLL = "";
        for (VentaVO venta : ventas) {
            SQLL += SQL;
            for (int i = 0; i < venta.getProductos().size(); i++) {
                SQLL += SQL1;
            }
            for (int i = 0; i < venta.getImpuestos().size(); i++) {
                SQLL += SQL2;
            }
            for (int i = 0; i < venta.getDetalles().size(); i++) {
                SQLL += SQL3;
            }
            for (int i = 0; i < venta.getAgrupados().size(); i++) {
                SQLL += SQL4;
                SQLL += SQLLOG;
            }

        }
        try {
            PreparedStatement stat = con.prepareStatement(SQLL);
            int i = 1;
            for (VentaVO venta : ventas) {
                // The validation runs while binding, so a rejected sale throws after the statement
                // is prepared but before execute, and nothing is written. It covers 'FACTURA DE
                // VENTA' and 'GUIA ZKBS' as well as the dispatch guide. The thrown Exception is
                // not a SQLException, so no rollback is issued.
                if ((venta.getDocumento().equals("GUIA DE DESPACHO")||venta.getDocumento().equals("FACTURA DE VENTA")||venta.getDocumento().equals("GUIA ZKBS")) && (venta.getCodDom() == null && venta.getCodigoFacturacion() == null && venta.getRutCliente() == null)) {
                    throw new Exception("La "+venta.getDocumento()+" debe tener Cliente, Rut de Facturacion y Domicilio.");
                }
                stat.setString(i++, venta.getDocumento());
                stat.setInt(i++, venta.getNumero());
                stat.setDate(i++, new Date(venta.getFecha().getTime().getTime()));
                if (venta.getCodDom() == null) {

                    stat.setNull(i++, Types.NULL);

                } else {

                    stat.setLong(i++, venta.getCodDom());

                }
                if (venta.getCodigoFacturacion() == null) {

                    stat.setNull(i++, Types.NULL);

                } else {

                    stat.setInt(i++, venta.getCodigoFacturacion());

                }
                if (venta.getRutCliente() == null) {

                    stat.setNull(i++, Types.NULL);

                } else {

                    stat.setString(i++, venta.getRutCliente().toString());

                }
                if (venta.getGuiaSalida() == null) {

                    stat.setNull(i++, Types.NULL);

                } else {

                    stat.setLong(i++, venta.getGuiaSalida());

                }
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
                for (VentaDetalleVO detalle : venta.getDetalles()) {
                    stat.setString(i++, detalle.getNombre());
                    stat.setInt(i++, detalle.getCantidad());
                    stat.setInt(i++, detalle.getValor());
                    stat.setLong(i++, venta.getNumero());
                    stat.setString(i++, venta.getDocumento());
                }
                for (VentaVO ven : venta.getAgrupados()) {
                    // Six binds per grouped source: four for the update (the new key, then the
                    // source key) and two for its log row, which records the new document and
                    // number.
                    stat.setString(i++, venta.getDocumento());
                    stat.setInt(i++, venta.getNumero());
                    stat.setString(i++, ven.getDocumento());
                    stat.setInt(i++, ven.getNumero());
                    stat.setString(i++, venta.getDocumento());
                    stat.setInt(i++, venta.getNumero());
                }
            }
            stat.execute();

            stat.close();
            con.commit();
        } catch (SQLException ex) {
            con.rollback();
            if (ex.getSQLState().equals("23505")) {
                throw new Exception("La Venta ya estaba ingresada", ex);
            } else {
                throw new Exception("Error al Guardar la Venta", ex);
            }
        }
    }

    public static void GuardarVenta(VentaVO venta, int numeroident, String sucursal, Connection con) throws Exception {
        // Same guide check and validation as GuardarVenta2: a sale with a guide must pass
        // getCantNoCorresponde.
        if (venta.getGuiaSalida() == null || (getCantNoCorresponde(venta, con))) {
            if (venta.getDocumento().equals("GUIA DE DESPACHO") && venta.getCodDom() == null && venta.getCodigoFacturacion() == null && venta.getRutCliente() == null) {
                throw new Exception("La Guia de Despacho debe tener Cliente, Rut de Facturacion y Domicilio.");
            }

            // numeroident is concatenated as nocc. Unlike the overload that takes u, f and h, no
            // log row is written.
            String SQL = "INSERT INTO \"GAS\".venta(documento, numerodocumento, fecha,domicilio, codfacturacion, cliente,guiasalida,sucursal, nocc) VALUES (?, ?, ?, ?, ?,?,?,?," + numeroident + ");";
            String SQL1 = "INSERT INTO \"GAS\".productoventa(documento, numerodocumento, producto, proveedor, cantidad, valor) VALUES (?, ?, ?, ?, ?, ?); ";
            String SQL2 = "INSERT INTO \"GAS\".impuestosdocumentofinanciero(impuesto, numero, documento, valor, monto) VALUES (?, ?, ?, ?, ?); ";
            String SQL3 = "INSERT INTO \"GAS\".detalledocumento(nombre, cantidad, valor, numero, documento) VALUES (?, ?, ?, ?, ?); ";
            String SQLdom = "update \"GAS\".domicilio dom set vendedor = (select gv.persona from \"GAS\".guiavendedor gv, \"GAS\".venta vt where gv.numerodocumento  = vt.guiasalida and vt.documento =? and vt.numerodocumento =?) where dom.codigo = ?; ";
            String SQLL = SQL;
            for (ProductosVentaVO prod : venta.getProductos()) {
                SQLL += SQL1;
            }
            for (ImpuestoAplicadoVO imp : venta.getImpuestos()) {
                SQLL += SQL2;
            }
            for (VentaDetalleVO prod : venta.getDetalles()) {
                SQLL += SQL3;
            }

            if (venta.getCodDom() != null) {
                SQLL += SQLdom;
            }

            try {
                PreparedStatement stat = con.prepareStatement(SQLL);
                int i = 1;
                stat.setString(i++, venta.getDocumento());
                stat.setInt(i++, venta.getNumero());
                stat.setDate(i++, new Date(venta.getFecha().getTime().getTime()));
                if (venta.getCodDom() == null) {
                    stat.setNull(i++, Types.NULL);
                } else {
                    stat.setLong(i++, venta.getCodDom());
                }
                if (venta.getCodigoFacturacion() == null) {
                    stat.setNull(i++, Types.NULL);
                } else {
                    stat.setInt(i++, venta.getCodigoFacturacion());
                }
                if (venta.getRutCliente() == null) {
                    stat.setNull(i++, Types.NULL);
                } else {
                    stat.setString(i++, venta.getRutCliente().toString());
                }
                if (venta.getGuiaSalida() == null) {
                    stat.setNull(i++, Types.NULL);
                } else {
                    stat.setLong(i++, venta.getGuiaSalida());
                }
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
                for (VentaDetalleVO detalle : venta.getDetalles()) {
                    stat.setString(i++, detalle.getNombre());
                    stat.setInt(i++, detalle.getCantidad());
                    stat.setInt(i++, detalle.getValor());
                    stat.setLong(i++, venta.getNumero());
                    stat.setString(i++, venta.getDocumento());
                }
                if (venta.getCodDom() != null) {
                    stat.setString(i++, venta.getDocumento());
                    stat.setLong(i++, venta.getNumero());
                    stat.setLong(i++, venta.getCodDom());
                }

                stat.execute();
                con.commit();
                stat.close();

            } catch (SQLException ex) {
                con.rollback();
                if (ex.getSQLState().equals("23505")) {
                    throw new Exception("La Venta ya estaba ingresada", ex);
                } else {
                    throw new Exception("Error al Guardar la Venta", ex);
                }
            }
        } else {
            throw new Exception("No se puede asociar una venta a una guia salida que no tiene productos vendidos");
        }
    }


    public static void GuardarVenta(ArrayList<VentaVO> ventas, String sucursal, Connection con) throws Exception {
        // Unlogged batch save: like the logged list overload, except that each grouped source gets
        // only its update, with four binds.
        String SQL = "INSERT INTO \"GAS\".venta(documento, numerodocumento, fecha,domicilio, codfacturacion, cliente,guiasalida,sucursal) VALUES (?, ?, ?, ?, ?,?,?,?); ";
        String SQL1 = "INSERT INTO \"GAS\".productoventa(documento, numerodocumento, producto, proveedor, cantidad, valor) VALUES (?, ?, ?, ?, ?, ?); ";
        String SQL2 = "INSERT INTO \"GAS\".impuestosdocumentofinanciero(impuesto, numero, documento, valor, monto) VALUES (?, ?, ?, ?, ?); ";
        String SQL3 = "INSERT INTO \"GAS\".detalledocumento(nombre, cantidad, valor, numero, documento) VALUES (?, ?, ?, ?, ?); ";
        String SQL4 = "update \"GAS\".venta set documentoagrupado=?, numerodocumentoagrupado=? where documento = ? and numerodocumento = ?; ";//cuando se guarda la factura de venta se le asigna las guias q se unieron a esta factura
        String SQLL = "";
        // Las sentencias se concatenan en el mismo orden en que luego se asignan los parametros
            for (VentaVO venta : ventas) {
                SQLL += SQL;
                    for (int i = 0; i < venta.getProductos().size(); i++) {
                        SQLL += SQL1;
                    }
                    for (int i = 0; i < venta.getImpuestos().size(); i++) {
                        SQLL += SQL2;
                    }
                    for (int i = 0; i < venta.getDetalles().size(); i++) {
                        SQLL += SQL3;
                    }
                    for (int i = 0; i < venta.getAgrupados().size(); i++) {
                        SQLL += SQL4;
                    }
            }

        try {
            PreparedStatement stat;
            stat = con.prepareStatement(SQLL);
            int i = 1;
            for (VentaVO venta : ventas) {
                // Same in-loop validation as the logged batch, so nothing is executed if any sale
                // fails it.
                if ((venta.getDocumento().equals("GUIA DE DESPACHO")||venta.getDocumento().equals("FACTURA DE VENTA")||venta.getDocumento().equals("GUIA ZKBS"))
                        &&(venta.getCodDom()==null && venta.getCodigoFacturacion()==null && venta.getRutCliente()==null)) {
                    throw new Exception("La "+venta.getDocumento()+" debe tener Cliente, Rut de Facturacion y Domicilio.");
                }
                stat.setString(i++, venta.getDocumento());
                stat.setInt(i++, venta.getNumero());
                stat.setDate(i++, new java.sql.Date(venta.getFecha().getTime().getTime()));
                // Types.NULL lets the database take the type from the target column.
                if(venta.getCodDom()==null)stat.setNull(i++, Types.NULL); else stat.setLong(i++, venta.getCodDom());
                if(venta.getCodigoFacturacion()==null)stat.setNull(i++, Types.NULL); else stat.setInt(i++, venta.getCodigoFacturacion());
                if(venta.getRutCliente()==null)stat.setNull(i++, Types.NULL);else stat.setString(i++, venta.getRutCliente().toString());
                if(venta.getGuiaSalida()==null)
                stat.setNull(i++, Types.NULL);else
                stat.setLong(i++, venta.getGuiaSalida());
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
                for (VentaDetalleVO detalle : venta.getDetalles()) {
                    stat.setString(i++, detalle.getNombre());
                    stat.setInt(i++, detalle.getCantidad());
                    stat.setInt(i++, detalle.getValor());
                    stat.setLong(i++, venta.getNumero());
                    stat.setString(i++, venta.getDocumento());
                }
                for (VentaVO ven : venta.getAgrupados()) {
                    stat.setString(i++, venta.getDocumento());
                    stat.setInt(i++, venta.getNumero());
                    stat.setString(i++, ven.getDocumento());
                    stat.setInt(i++, ven.getNumero());
                }
            }
            stat.execute();
            stat.close();
            con.commit();
        } catch (SQLException ex) {
            con.rollback();
            if (ex.getSQLState().equals("23505")) {
                throw new Exception("La Venta ya estaba ingresada", ex);
            } else {
                throw new Exception("Error al Guardar la Venta", ex);
            }
        }
    }

    public static String[][] getNumerosVenta(Connection con) throws SQLException {
        // Each row is a document name with its next number from proximonumeroventa, both as text.
        String SQL = "select nombre,proximo from \"GAS\".proximonumeroventa ";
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
    
    public static String[][] getNumerosVentaCupones(Connection con) throws SQLException {
        // Restricted to the 'CUPONES' row, with the same two-column text rows.
        String SQL = "select nombre,proximo from \"GAS\".proximonumeroventa where nombre = 'CUPONES' ";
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
    
    public static String[][] getNumerosVenta2(Connection con) throws SQLException {
        // Restricted to the single name 'DESCUENTO, COMPROBANTE', which is one value that contains
        // a comma.
        String SQL = "select nombre,proximo from \"GAS\".proximonumeroventa where nombre = 'DESCUENTO, COMPROBANTE'  ";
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

    public static ArrayList<PagoDocumentoVO> getPagosDocumentos(Long numeroDocumento,
            String formaPago, String tipoDocumento, String fIni, String fTer, Connection con) throws Exception {
        // Payments joined to their sale. A document number overrides the other filters: when
        // numeroDocumento is set, type, method and dates are ignored. Type and method are
        // case-insensitive regex matches. Results are ordered newest payment id first.
        String SQL = "select pd.id, pd.numero, pd.documento, pd.metodopago, pd.fecha, pd.monto, ven.fecha from \"GAS\".pagodocumento as pd,\"GAS\".venta as ven where ven.documento=pd.documento and ven.numerodocumento=pd.numero ";
        // Each flag decides both whether its condition is appended and whether its value is bound,
        // which keeps p aligned.
        boolean porTipo = tipoDocumento != null && numeroDocumento == null;
        boolean porForma = formaPago != null && numeroDocumento == null;
        boolean porFechas = fIni != null && fTer != null && !fIni.equals("") && !fTer.equals("") && numeroDocumento == null;
        if (porTipo) {
            SQL += " and pd.documento ~* ? ";
        }
        if (porForma) {
            SQL += " and pd.metodopago ~* ? ";
        }
        if (numeroDocumento != null) {
            SQL += " and pd.numero= ? ";
        }
        if (porFechas) {
            SQL += " and pd.fecha between ? and ? ";
        }
        SQL += " ORDER BY pd.id DESC; ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int p = 1;
            if (porTipo) {
                stat.setString(p++, tipoDocumento);
            }
            if (porForma) {
                stat.setString(p++, formaPago);
            }
            if (numeroDocumento != null) {
                stat.setLong(p++, numeroDocumento);
            }
            if (porFechas) {
                // Tipo sin especificar para que la base de datos lo infiera de la columna, como con un literal
                stat.setObject(p++, fIni, Types.OTHER);
                stat.setObject(p++, fTer, Types.OTHER);
            }
            ResultSet rs = stat.executeQuery();
            ArrayList<PagoDocumentoVO> salida = new ArrayList<>();
            while (rs.next()) {
                int i = 1;
                PagoDocumentoVO pa = new PagoDocumentoVO();
                pa.setCodigo(rs.getLong(i++));
                pa.setNumero(rs.getInt(i++));
                pa.setDocumento(rs.getString(i++));
                pa.setForma(rs.getString(i++));
                pa.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                pa.setMonto(rs.getInt(i++));
                salida.add(pa);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;
        } catch (SQLException ex) {
            throw new Exception("Error al rescatar los pagos de documentos.", ex);
        }
    }

    public static void PagarProveedor(PagoDocumentoVO pago, String sucursal, Connection con) throws Exception {

        // Same overpayment pre-check as for customer payments, but against the montoscompra saldo
        // of the supplier document.
        String SQLSaldo = "select saldo from \"GAS\".montoscompra where documento = ? and numero = ?; ";
        try {
            PreparedStatement stat = con.prepareStatement(SQLSaldo);
            stat.setString(1, pago.getDocumento());
            stat.setInt(2, pago.getNumero());
            ResultSet rs = stat.executeQuery();
            while (rs.next()) {
                if (rs.getInt(1) < pago.getMonto()) {
                    throw new Exception("No se puede pagar más que el saldo del Documento.");
                }
            }
        } catch (SQLException ex) {
        }

        String SQL = "INSERT INTO \"GAS\".pagoproveedor( id, numerodocumento, documento, metodopago, fecha, monto, proveedor) VALUES (?, ?, ?, ?, ?, ?, ?);";
        String SQL2 = "INSERT INTO \"GAS\".cajamovimiento(codigo, fecha, hora, cantidad, monto, metodo, cuenta,tipo, observacion,causal,sucursal)"
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?,?,?); ";
        String SQL1 = "INSERT INTO \"GAS\".bancomovimiento(codigo, fecha, monto, cuenta,tipo, observacion,cuentabancaria,causal)"
                + "VALUES (?, ?, ?, ?, ?, ?, ?,?); ";
        // getBanco decides where the money leaves from. The text 'caja', in any case, writes a
        // cash-register EGRESO; any other value is taken as the bank account of a bancomovimiento.
        if (pago.getBanco().equalsIgnoreCase("caja")) {
            SQL += SQL2;
        } else {
            SQL += SQL1;
        }
        try {
            // The payment id comes from the same codigopago sequence as customer payments.
            pago.setCodigo(getNextCode(con));
            PreparedStatement stat;
            stat = con.prepareStatement(SQL);
            int i = 1;
            stat.setLong(i++, pago.getCodigo());
            stat.setInt(i++, pago.getNumero());
            stat.setString(i++, pago.getDocumento());
            stat.setString(i++, pago.getForma());
            stat.setDate(i++, new java.sql.Date(pago.getFecha().getTime().getTime()));
            stat.setInt(i++, pago.getMonto());
            stat.setString(i++, pago.getProveedor());
            if (pago.getBanco().equalsIgnoreCase("caja")) {
                MovimientoCajaVO movimiento = new MovimientoCajaVO(MovimientoCajaVO.Tipo.EGRESO);
                movimiento.setCodigo(MovimientoCajaDAO.getNextCode(con));
                pago.setCodigoMovimiento(movimiento.getCodigo());
                movimiento.setFecha(pago.getFecha());
                // A supplier cash movement always counts one unit.
                movimiento.setCantidad(1);
                movimiento.setCuenta("Pago Proveedor");
                movimiento.setForma(pago.getForma());
                movimiento.setHora(new java.util.Date());
                movimiento.setMonto(pago.getMonto());
                movimiento.setObservacion(pago.getObservacion());
                // Here the 'Pago <doc> Nº <num>' text goes in causal, while observacion carries
                // the payment's own observation.
                movimiento.setCausal("Pago " + pago.getDocumento() + " Nº " + pago.getNumero().toString());
                stat.setLong(i++, movimiento.getCodigo());
                stat.setDate(i++, new java.sql.Date(movimiento.getFecha().getTime().getTime()));
                stat.setTime(i++, new java.sql.Time(movimiento.getHora().getTime()));
                stat.setInt(i++, movimiento.getCantidad());
                stat.setInt(i++, movimiento.getMonto());
                stat.setString(i++, movimiento.getForma());
                stat.setString(i++, movimiento.getCuenta());
                stat.setString(i++, movimiento.getTipo().name());
                stat.setString(i++, movimiento.getObservacion());
                stat.setString(i++, movimiento.getCausal());
                stat.setString(i++, sucursal);
            } else {
                MovimientoCajaVO movimiento = new MovimientoCajaVO(MovimientoCajaVO.Tipo.EGRESO);
                // The bank movement code comes from BancoDAO's sequence and is not stored on pago.
                movimiento.setCodigo(BancoDAO.getNextCode(con));
                movimiento.setFecha(pago.getFecha());
                movimiento.setCuenta("Pago Proveedor");
                movimiento.setMonto(pago.getMonto());
                movimiento.setObservacion(pago.getObservacion());
                movimiento.setCausal("Pago " + pago.getDocumento() + " Nº " + pago.getNumero().toString());
                movimiento.setCuentaBancaria(pago.getBanco());
                stat.setLong(i++, movimiento.getCodigo());
                stat.setDate(i++, new java.sql.Date(movimiento.getFecha().getTime().getTime()));
                stat.setInt(i++, movimiento.getMonto());
                stat.setString(i++, movimiento.getCuenta());
                stat.setString(i++, movimiento.getTipo().name());
                stat.setString(i++, movimiento.getObservacion());
                stat.setString(i++, movimiento.getCuentaBancaria());
                stat.setString(i++, movimiento.getCausal());
            }
            stat.execute();
            con.commit();
        } catch (SQLException ex) {
            con.rollback();
            throw new Exception("Error al Ingresar el Pago", ex);
        }
    }

    public static ArrayList<MontosCompraVO> getPagoDocumentosProveedor(Integer numeroDocumento,
            String fIni, String fTer, String sucursal, Connection con) throws Exception {
        // Supplier documents with saldo above 0 and tipodecompra 'RM' at one sucursal. The shown
        // total and saldo subtract llegada.cmrmarcado and add cupondinero and multiservicio; for
        // example, total 100000 with cmrmarcado 5000, cupondinero 2000 and multiservicio 0 shows
        // 97000. The filter uses the raw mon.saldo.
        String SQL = "select  mon.numero,mon.documento, mon.proveedor, ((mon.total-lle.cmrmarcado)+cupondinero+multiservicio) as total, mon.pagado, ((mon.saldo-lle.cmrmarcado)+cupondinero+multiservicio) as saldo,mon.dscto,mon.ivamargen,lle.fechadocumento from \"GAS\".montoscompra as mon,\"GAS\".llegada as lle where lle.numero=mon.numero and lle.documento = mon.documento and lle.proveedor = mon.proveedor and mon.saldo>0 and mon.tipodecompra = 'RM'and lle.sucursal = ?";
        // A document number disables the date filter.
        boolean porFechas = fIni != null && fTer != null && numeroDocumento == null && !fIni.equals("") && !fTer.equals("");
        if (numeroDocumento != null) {
            SQL += " and mon.numero = ? ";
        }
        if (porFechas) {
            SQL += " and lle.fechadocumento between ? and ? ";
        }
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int p = 1;
            stat.setString(p++, sucursal);
            if (numeroDocumento != null) {
                stat.setInt(p++, numeroDocumento);
            }
            if (porFechas) {
                stat.setObject(p++, fIni, Types.OTHER);
                stat.setObject(p++, fTer, Types.OTHER);
            }
            ResultSet rs = stat.executeQuery();
            ArrayList<MontosCompraVO> salida = new ArrayList<>();
            while (rs.next()) {
                int i = 1;
                MontosCompraVO pago = new MontosCompraVO();
                pago.setNumeroDocumento(rs.getInt(i++));
                pago.setDocumento(rs.getString(i++));
                pago.setProveedor(rs.getString(i++));
                pago.setTotal(rs.getInt(i++));
                pago.setPagado(rs.getInt(i++));
                pago.setSaldo(rs.getInt(i++));
                pago.setdscto(rs.getFloat(i++));
                pago.setivamargen(rs.getFloat(i++));
                pago.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                salida.add(pago);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;
        } catch (SQLException ex) {
            throw new Exception("Error al rescatar las cuentas por pagar de proveedores.", ex);
        }
    }
    
    public static ArrayList<MontosCompraVO> getPagoDocumentosProveedorV(Integer numeroDocumento,
            String fIni, String fTer, String sucursal, Connection con) throws Exception {
        // Same query and mapping as getPagoDocumentosProveedor, except that tipodecompra is
        // 'Quinta Region'.
        String SQL = "select  mon.numero,mon.documento, mon.proveedor, ((mon.total-lle.cmrmarcado)+cupondinero+multiservicio) as total, mon.pagado, ((mon.saldo-lle.cmrmarcado)+cupondinero+multiservicio) as saldo,mon.dscto,mon.ivamargen,lle.fechadocumento from \"GAS\".montoscompra as mon,\"GAS\".llegada as lle where lle.numero=mon.numero and lle.documento = mon.documento and lle.proveedor = mon.proveedor and mon.saldo>0 and mon.tipodecompra = 'Quinta Region'and lle.sucursal = ?";
        boolean porFechas = fIni != null && fTer != null && numeroDocumento == null && !fIni.equals("") && !fTer.equals("");
        if (numeroDocumento != null) {
            SQL += " and mon.numero = ? ";
        }
        if (porFechas) {
            SQL += " and lle.fechadocumento between ? and ? ";
        }
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int p = 1;
            stat.setString(p++, sucursal);
            if (numeroDocumento != null) {
                stat.setInt(p++, numeroDocumento);
            }
            if (porFechas) {
                stat.setObject(p++, fIni, Types.OTHER);
                stat.setObject(p++, fTer, Types.OTHER);
            }
            ResultSet rs = stat.executeQuery();
            ArrayList<MontosCompraVO> salida = new ArrayList<>();
            while (rs.next()) {
                int i = 1;
                MontosCompraVO pago = new MontosCompraVO();
                pago.setNumeroDocumento(rs.getInt(i++));
                pago.setDocumento(rs.getString(i++));
                pago.setProveedor(rs.getString(i++));
                pago.setTotal(rs.getInt(i++));
                pago.setPagado(rs.getInt(i++));
                pago.setSaldo(rs.getInt(i++));
                pago.setdscto(rs.getFloat(i++));
                pago.setivamargen(rs.getFloat(i++));
                pago.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                salida.add(pago);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;
        } catch (SQLException ex) {
            throw new Exception("Error al rescatar las cuentas por pagar de proveedores.", ex);
        }
    }

    public static void AnularDocumento(String u,String f,String h,String documento, Integer numeroDocumento, Connection con) throws Exception {
        // Sets estado to Estado.DESHABILITADO and writes a log row in one statement, then a second
        // statement releases the guides grouped into this document. Neither is committed here, so
        // the caller must commit or roll back. If the second fails, the first stays pending in the
        // transaction.
        String sql = "UPDATE \"GAS\".venta SET estado=? WHERE " + "documento=? and " + "numerodocumento=?;"+
                        "insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion) "
                        + "values (?,?,?,'Actualizo Canal');";
        
        // Guides are matched by both documentoagrupado and numerodocumentoagrupado.
        String sql2 = "UPDATE \"GAS\".venta SET documentoagrupado = NULL, numerodocumentoagrupado = NULL WHERE documento = 'GUIA DE DESPACHO' and documentoagrupado=? and numerodocumentoagrupado=?; ";
        try {
            PreparedStatement stat = con.prepareStatement(sql);
            stat.setInt(1, Estado.DESHABILITADO.getValue());
            stat.setString(2, documento);
            // numeroDocumento is bound through setObject as INTEGER, so a null binds SQL null and
            // matches nothing. u, f and h then fill usuario, fecha and hora of the log row.
            stat.setObject(3, numeroDocumento, Types.INTEGER);
            stat.setString(4, u);
            stat.setObject(5, f, Types.OTHER);
            stat.setObject(6, h, Types.OTHER);
            stat.executeUpdate();
            stat.close();
        } catch (SQLException ex) {
            throw new Exception("Error al anular el documento." + ex, ex);
        }
        try {
            PreparedStatement stat2 = con.prepareStatement(sql2);
            stat2.setString(1, documento);
            stat2.setObject(2, numeroDocumento, Types.INTEGER);
            stat2.executeUpdate();
            stat2.close();
        } catch (SQLException ex) {
            throw new Exception("Error al anular el documento2." + ex, ex);
        }
    }

    public static Integer EliminarDocumento(String documento, Integer numeroDocumento, Connection con) throws Exception {
        // Deletes the sale only if it has an exit guide whose liquidacion is still null. The inner
        // query repeats the key under its own alias, so both pairs of placeholders take the same
        // values. A sale without a guide, or with a liquidated guide, is kept and 0 is returned.
        String sql = "DELETE FROM \"GAS\".venta as ven WHERE ven.documento=? "
                + "AND ven.numerodocumento=? "
                + "AND EXISTS (SELECT ven.numerodocumento FROM "
                + "\"GAS\".venta as ven,\"GAS\".guiasalida as guia "
                + "WHERE "
                + "ven.guiasalida=guia.numerodocumento "
                + "AND guia.liquidacion is null "
                + "AND ven.documento=? "
                + "AND ven.numerodocumento=?) ";
        Integer fila = -1;
        try {
            PreparedStatement stat = con.prepareStatement(sql);
            stat.setString(1, documento);
            stat.setObject(2, numeroDocumento, Types.INTEGER);
            stat.setString(3, documento);
            stat.setObject(4, numeroDocumento, Types.INTEGER);
            fila = stat.executeUpdate();
            con.commit();
            stat.close();
        } catch (SQLException ex) {
            con.rollback();
            fila = -1;
            throw new Exception("Error al eliminar el documento.", ex);
        }
        // The affected-row count, 0 when the condition kept the sale. -1 is never returned,
        // because the error path throws instead.
        return fila;
    }

    public static ArrayList<ProductosVentaVO> getProductosVendidos(
            String rut, GregorianCalendar fecha, Connection con) throws Exception {
        // For one seller rut and one guide date, sums the sold units (vacios+garantia+prestamo)
        // per provider and product across all of that seller's guides of the day.
        String SQL = "select pro.rut,de.producto, "
                + "sum (de.vacios+de.garantia+de.prestamo) as vendidos, "
                + "sum(de.garantia) as garantias "
                + "from \"GAS\".descarga de, \"GAS\".guiasalida gs, \"GAS\".guiavendedor gv, \"GAS\".personal pe, \"GAS\".proveedor pro "
                + "where de.guiasalida = gs.numerodocumento "
                + "and gv.numerodocumento = gs.numerodocumento "
                + "and gv.persona = pe.rut "
                + "and de.proveedor = pro.rut "
                + "and gs.fecha = ? "
                + "and pe.rut = ? "
                + "group by pro.rut,de.producto";

        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            // The date is formatted and sent untyped, so the server compares it as a date.
            stat.setObject(1, String.valueOf(FuncionesGenerales.FormatoFechaBD(fecha)), Types.OTHER);
            stat.setString(2, rut);
            ResultSet rs = stat.executeQuery();
            ArrayList<ProductosVentaVO> salida = new ArrayList<>();
            while (rs.next()) {
                int i = 1;
                ProductosVentaVO prod = new ProductosVentaVO(ProductoProveedorDAO.getProductoProveedor(new Rut(rs.getString(i++)), rs.getString(i++), con));
                prod.setCantidad(rs.getInt(i++));
                salida.add(prod);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;
        } catch (SQLException ex) {
            throw new Exception("Error al obtener los resultados", ex);
        }
    }


    public static ArrayList<VentaVO> getDocumentosVentas(String busquedaDocumento, String fIni, String fTer, String NombreEstado, String busquedaRut, String rutVendedor, Integer numeroDocumento, String sucursal,Connection con) throws Exception{
        // Extended search within one sucursal. The last column is true only when no closed
        // cash-register or bodega movement carries the text 'Pago <doc> Nº <num>' and the guide
        // has no liquidacion; a sale without a guide passes the guide part. That column fills
        // eliminarVentaBodega. Text values are inlined with single quotes doubled.
        String SQL = "select vt.fecha,vt.domicilio,vt.documentoagrupado,vt.numerodocumentoagrupado,vt.guiasalida,vt.codfacturacion,vt.cliente,mv.total,mv.pagado,mv.saldo,vt.documento,vt.numerodocumento,vt.estado,vt.sucursal, per.rut,per.nombre,per.paterno,per.materno, dom.codigo,dom.calle,dom.numero, cli.rut,cli.nombre,cli.paterno,cli.materno, guia.liquidacion, "
        +"(select count(*)=0 from \"GAS\".cajabodega as cb where cb.observacion='Pago '||vt.documento||' Nº '||vt.numerodocumento and cb.cuenta='VENTA BODEGA' and cb.cierre is not NULL) "
        +"and (select count(*)=0 from \"GAS\".cajamovimiento as cb where cb.observacion='Pago '||vt.documento||' Nº '||vt.numerodocumento and cb.cuenta='PAGO CLIENTES' and cb.cierre is not NULL) "
        +"and guia.liquidacion is null "
        +"from \"GAS\".montosventa mv, \"GAS\".venta as vt "
        +"LEFT JOIN \"GAS\".guiasalida as guia ON vt.guiasalida=guia.numerodocumento "
        +"LEFT JOIN \"GAS\".cliente as cli ON cli.rut=vt.cliente "
        +"LEFT JOIN \"GAS\".domicilio as dom ON dom.codigo=vt.domicilio "
        +"LEFT JOIN \"GAS\".vendedor as ven ON guia.vendedor=ven.codigo "
        +"LEFT JOIN \"GAS\".personal as per ON ven.persona=per.rut "
        +"where vt.documento=mv.documento "
        +"and vt.numerodocumento = mv.numerodocumento "
        +"and vt.documento ~* '"+String.valueOf(busquedaDocumento).replace("'", "''")+"' "
        +"and vt.sucursal = '" + String.valueOf(sucursal).replace("'", "''") + "' ";

        // A document number overrides the seller, text, estado and date filters.
        if(numeroDocumento!=null){
            SQL += " and vt.numerodocumento ="+numeroDocumento+" ";
        }
        if(rutVendedor!=null && !rutVendedor.equals("")&& numeroDocumento==null){
            SQL += " and per.rut ='"+rutVendedor.replace("'", "''")+"' ";
        }
        if(busquedaRut!=null && !busquedaRut.equals("") && numeroDocumento==null){
            String busqueda = busquedaRut.replace("'", "''");
            // The free-text search matches the client rut, the full client name, or the street
            // plus number, each by case-insensitive regex. coalesce keeps a missing part from
            // nulling the whole text.
            SQL+=" and (coalesce(vt.cliente,'') ~* '"+busqueda+"' or (coalesce(cli.nombre,'')||' '||coalesce(cli.paterno,'')||' '||coalesce(cli.materno,'') ~* '"+busqueda+"') or (coalesce(dom.calle,'')||' '|| coalesce(dom.numero,'') ~* '"+busqueda+"')) ";
        }
        if(NombreEstado!=null && !NombreEstado.equals("-1") && !NombreEstado.equals("") && numeroDocumento==null){
            SQL += "  and vt.estado="+Estado.valueOf(Integer.parseInt(NombreEstado)).getValue()+"  ";
        }
        if(fIni!=null && fTer!=null && numeroDocumento==null){
            if(!fIni.equals("")&&!fTer.equals(""))
                SQL += " and vt.fecha between '" + fIni.replace("'", "''") + "' and '" + fTer.replace("'", "''") + "' ";
        }

        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            ArrayList<VentaVO> ventas = new ArrayList<VentaVO>();
            while (rs.next()) {
                int i=1;
                VentaVO ven = new VentaVO();
                String fecha = rs.getString(i++);
                if(fecha!=null&&!fecha.equals("null")){
                    ven.setFecha(FuncionesGenerales.FormatoFechaBD(fecha));
                }else{
                    ven.setFecha(null);
                }

                i++; //DOMICILIO
                ven.setDocumentoAgrupado(rs.getString(i++)); //DOCUMENTOAGRUPADO
                // getInt yields 0 when there is no grouping document.
                ven.setNumeroDocumentoAgrupado(rs.getInt(i++));//NUMERODOCUMENTOAGRUPADO
                String guiaSalida = rs.getString(i++);
                if(!(guiaSalida == null) && !guiaSalida.equals("null")){
                    ven.setGuiaSalida(Long.parseLong(guiaSalida));
                }else{
                    ven.setGuiaSalida(null);
                }
                Integer codFacturacion = rs.getInt(i++);
                if(codFacturacion!=null && codFacturacion>0)
                    ven.setCodigoFacturacion(codFacturacion);
                else
                    ven.setCodigoFacturacion(null);
                
                String rutCliente = rs.getString(i++);
                if(rutCliente != null && !rutCliente.equals("null")){
                    ven.setRutCliente(new Rut(rutCliente));
                }else{
                    ven.setRutCliente(null);
                }
                ven.setTotal(rs.getInt(i++));
                ven.setPagado(rs.getInt(i++));
                ven.setSaldo(rs.getInt(i++));
                ven.setDocumento(rs.getString(i++));
                ven.setNumero(rs.getInt(i++));
                ven.setEstado(rs.getInt(i++));
                ven.setSucursal(rs.getString(i++));
                PersonalVO per = new PersonalVO();
                DomicilioVO dom = new DomicilioVO();
                ClienteVO cli = new ClienteVO();
                try {
                    per.setRut(new Rut(rs.getString(i++)));
                } catch(Exception ex){}
                try{
                    per.setNombre(rs.getString(i++));
                }catch(Exception ex){}
                try{
                    per.setPaterno(rs.getString(i++));
                }catch(Exception ex){}
                try{
                    per.setMaterno(rs.getString(i++));
                }catch(Exception ex){}
                ven.setPersonal(per);
                // Column 22 is cli.rut, so the fixed jump in the catch depends on the select list;
                // adding a column before it means updating that number.
                String codigo = rs.getString(i++);
                try{
                    dom.setCodigo(Integer.valueOf(codigo));
                    dom.setCalle(rs.getString(i++));
                    dom.setNumero(rs.getString(i++));
                }catch(Exception ex){
                    // sin domicilio: saltar a la columna cli.rut
                    i=22;
                    dom=null;
                }
                
                try{
                    cli.setRut(new Rut(rs.getString(i++)));
                }catch(Exception ex){}
                try{
                    cli.setNombre(rs.getString(i++));
                }catch(Exception ex){}
                try {
                    cli.setPaterno(rs.getString(i++));
                } catch(Exception ex){}
                try{
                    cli.setMaterno(rs.getString(i++));
                }catch(Exception ex){}
                try {
                    // getLong reads a null liquidacion as 0.
                    ven.setNumeroLiquidacion(rs.getLong(i++));
                } catch (Exception ex) {}
                // Column 27 is the boolean computed at the end of the select.
                ven.setEliminarVentaBodega(rs.getBoolean(i++));
                ven.setCliente(cli);
                ven.setDomicilio(dom);
                ventas.add(ven);
            }
            try { rs.close(); stat.close(); } catch(Exception ex) {  }
            return ventas;
        } catch (SQLException ex) {
            throw new Exception("Error al rescatar los documentos.", ex);
        }
    }

    public static ArrayList<VentaVO> getDomiciliosConVenta(String depto, String block, String busquedaCalle, String fIni, String fTer, String NombreEstado, String busquedaRut, String rutVendedor, Integer numeroCalle,String sucursal, Connection con) throws Exception{
        // Lists domicilios with the orders that reached them: order date, domicilio code, address
        // text, seller name, product and quantity. Left joins keep domicilios that never had an
        // order, with nulls in the order columns. numeroCalle, calle, block and depto are
        // substring LIKE filters, and a numero filter also turns off the seller and date filters.
        String SQL = "select distinct p.fecha, dom.codigo, dom.calle ||' '|| dom.numero ||' '||coalesce(dom.depto,'') ||' '||coalesce(dom.block,'') as calle, per.nombre||' '||per.paterno||' '||per.materno as vendedor, ppd.producto, ppd.cantidad  "
                +" from \"GAS\".domicilio dom "
                +" left join \"GAS\".pedidoproductosdestino ppd on ppd.domicilio = dom.codigo and ppd.domicilio = dom.codigo "
                +" left join \"GAS\".pedido p on ppd.pedido = p.codigo "
                +" left join \"GAS\".pedidodestino pd on pd.pedido = ppd.pedido  "
                +" left join \"GAS\".vendedor ve on ve.codigo = pd.vendedor "
                +" left join \"GAS\".personal per on per.rut = ve.persona  "
                +" where dom.codigo is not null    ";
        if(numeroCalle!=null){
            SQL += " and dom.numero like '%"+numeroCalle+"%' ";
        }
        if(busquedaCalle!=null){
            SQL += " and dom.calle like '%"+busquedaCalle.replace("'", "''")+"%' ";
        }
        if(block != null){
            SQL += " and dom.block like '%"+block.replace("'", "''")+"%' ";
        }
        if(depto != null){
            SQL += " and dom.depto like '%"+depto.replace("'", "''")+"%' ";
        }
        if(rutVendedor!=null && !rutVendedor.equals("") && numeroCalle==null){
            SQL += " and per.rut ='"+rutVendedor.replace("'", "''")+"' ";
        }
        if(fIni!=null && fTer!=null && numeroCalle==null){
            if(!fIni.equals("")&&!fTer.equals(""))
                SQL += " and p.fecha between '" + fIni.replace("'", "''") + "' and '" + fTer.replace("'", "''") + "' ";
        }
        SQL += "order by dom.codigo asc  ";
        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            ArrayList<VentaVO> ventas = new ArrayList<VentaVO>();
            while (rs.next()) {
                int i=1;
                VentaVO ven = new VentaVO();
                // The address text goes into documento and the seller name into documento1;
                // cantidad reads a null as 0.
                ven.setFechaS(rs.getString(i++));
                ven.setCodDom(rs.getLong(i++));
                ven.setDocumento(rs.getString(i++));
                ven.setDocumento1(rs.getString(i++));
                ven.setProducto(rs.getString(i++));
                ven.setCantidad(rs.getInt(i++));

                ventas.add(ven);
            }
            try { rs.close(); stat.close(); } catch(Exception ex) {  }
            return ventas;
        } catch (SQLException ex) {
            throw new Exception("Error al rescatar los documentos.", ex);
        }
    }

    public static ArrayList<VentaVO> getVentasCupones(GregorianCalendar fini,GregorianCalendar fTer,Connection con)throws Exception{
        // Sales in the date range paid with a metodopago that is tied to the same product and
        // provider as one of their lines. There is no distinct, so a sale that matches several
        // lines or payments appears once per match.
        String SQL = "select vt.numerodocumento,vt.documento, vt.fecha, vt.guiasalida, vt.codfacturacion, vt.cliente "+
                "from \"GAS\".venta vt, \"GAS\".productoventa pv, \"GAS\".pagodocumento pd, \"GAS\".metodopago mp "+
                "where vt.documento = pv.documento and vt.numerodocumento = pv.numerodocumento "+
                "and vt.documento = pd.documento and vt.numerodocumento = pd.numero "+
                "and mp.nombre=pd.metodopago and mp.producto = pv.producto and mp.proveedorproducto = pv.proveedor "+
                "and vt.fecha between '"+FuncionesGenerales.FormatoFechaBD(fini)+"' and '"+FuncionesGenerales.FormatoFechaBD(fTer)+"' ";
        try{
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            ArrayList<VentaVO> salida = new ArrayList<VentaVO>();
            while(rs.next()){
                int i=1;
                VentaVO venta = new VentaVO();
                venta.setNumero(rs.getInt(i++));
                venta.setDocumento(rs.getString(i++));
                venta.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                try{
                    venta.setGuiaSalida(rs.getLong(i++));
                }catch(Exception ex){}
                try{
                    venta.setCodigoFacturacion(rs.getInt(i++));
                }catch(Exception ex){}
                try{
                    venta.setRutCliente(new Rut(rs.getString(i++)));
                }catch(Exception ex){}
                salida.add(venta);
            }
            try { rs.close(); stat.close(); } catch(Exception ex) {  }
            return salida;
        }catch(SQLException ex){
            throw new Exception("Error al obtener la venta por cupon",ex);
        }
    }

    public static int getKilosVentasCupon(ArrayList<VentaVO> ventas, Connection con) throws SQLException{
        // Total kilos (product kilos times quantity) of lines paid that way, limited to the given
        // sales. An empty list adds no restriction and sums every such line. coalesce makes the
        // result 0 when nothing matches.
        String SQL = "select coalesce(sum(pr.kilos*pv.cantidad),0) "+
                "from \"GAS\".venta vt, \"GAS\".productoventa pv, \"GAS\".pagodocumento pd, \"GAS\".metodopago mp, \"GAS\".producto pr "+
                "where vt.documento = pv.documento and vt.numerodocumento = pv.numerodocumento "+
                "and vt.numerodocumento = pd.numero and vt.documento = pd.documento "+
                "and mp.nombre = pd.metodopago and mp.producto = pv.producto and mp.proveedorproducto = pv.proveedor "+
                "and pr.nombre = pv.producto ";
        for(int k = 0; k < ventas.size(); k++){
            SQL += (k == 0 ? "and (" : "or ") + "(vt.documento = ? "+
                "and vt.numerodocumento = ?) ";
        }
        if(!ventas.isEmpty()){
            SQL += ") ";
        }
        try{
            PreparedStatement stat = con.prepareStatement(SQL);
            int idx = 1;
            for(VentaVO venta: ventas){
                stat.setString(idx++, venta.getDocumento());
                Integer numero = venta.getNumero();
                // A null number binds SQL null, which matches no row.
                if(numero == null){
                    stat.setNull(idx++, Types.INTEGER);
                }else{
                    stat.setInt(idx++, numero);
                }
            }
            ResultSet rs = stat.executeQuery();
            int salida = 0;
            while(rs.next()){
                salida = rs.getInt(1);
            }
            try { rs.close(); stat.close(); } catch(Exception ex) {  }
            return salida;
        }catch(Exception ex){
            throw new RuntimeException("Error al obtener el codigo",ex);
        }
    }

    public static ArrayList<VentaVO> getHistorialCliente(String busquedaDocumento, String fIni, String fTer, String NombreEstado, String busquedaRut, String rutVendedor, Integer numeroDocumento,String rut,Connection con) throws Exception{
        // Same shape as the extended search, but fixed to one client rut and without the sucursal
        // filter and the deletion column.
        String SQL = "select vt.fecha,vt.domicilio,vt.documentoagrupado,vt.numerodocumentoagrupado,vt.guiasalida,vt.codfacturacion,vt.cliente,mv.total,mv.pagado,mv.saldo,vt.documento,vt.numerodocumento,vt.estado, per.rut,per.nombre,per.paterno,per.materno, dom.codigo,dom.calle,dom.numero, cli.rut,cli.nombre,cli.paterno,cli.materno, guia.liquidacion from \"GAS\".montosventa mv, \"GAS\".venta as vt LEFT JOIN \"GAS\".guiasalida as guia ON vt.guiasalida=guia.numerodocumento LEFT JOIN \"GAS\".cliente as cli ON cli.rut=vt.cliente LEFT JOIN \"GAS\".domicilio as dom ON dom.codigo=vt.domicilio LEFT JOIN \"GAS\".vendedor as ven ON guia.vendedor=ven.codigo LEFT JOIN \"GAS\".personal as per ON ven.persona=per.rut where vt.documento=mv.documento and vt.numerodocumento = mv.numerodocumento and vt.cliente='"+String.valueOf(rut).replace("'", "''")+"' and vt.documento ~* '"+String.valueOf(busquedaDocumento).replace("'", "''")+"' ";
        if(numeroDocumento!=null){
            SQL += " and vt.numerodocumento ="+numeroDocumento+" ";
        }
        if(rutVendedor!=null && !rutVendedor.equals("")&& numeroDocumento==null){
            SQL += " and per.rut ='"+rutVendedor.replace("'", "''")+"' ";
        }
        if(busquedaRut!=null && !busquedaRut.equals("") && numeroDocumento==null){
            String busqueda = busquedaRut.replace("'", "''");
            SQL+=" and (coalesce(vt.cliente,'') ~* '"+busqueda+"' or (coalesce(cli.nombre,'')||' '||coalesce(cli.paterno,'')||' '||coalesce(cli.materno,'') ~* '"+busqueda+"') or (coalesce(dom.calle,'')||' '|| coalesce(dom.numero,'') ~* '"+busqueda+"')) ";
        }
        if(NombreEstado!=null && !NombreEstado.equals("-1") && !NombreEstado.equals("") && numeroDocumento==null){
            SQL += "  and vt.estado="+Estado.valueOf(Integer.parseInt(NombreEstado)).getValue()+"  ";
        }
        if(fIni!=null && fTer!=null && numeroDocumento==null){
            if(!fIni.equals("")&&!fTer.equals(""))
                SQL += " and vt.fecha between '" + fIni.replace("'", "''") + "' and '" + fTer.replace("'", "''") + "' ";

        }

        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            ArrayList<VentaVO> ventas = new ArrayList<VentaVO>();
            while (rs.next()) {
                VentaVO ven = new VentaVO();
                int i=1;
                String fecha = rs.getString(i++);
                if(fecha!=null && !fecha.equals("null")){
                    ven.setFecha(FuncionesGenerales.FormatoFechaBD(fecha));
                }else{
                    ven.setFecha(null);
                }
                i++; //DOMICILIO
                i++; //DOCUMENTOAGRUPADO
                i++; //NUMERODOCUMENTOAGRUPADO
                String guiaSalida = rs.getString(i++);
                if (guiaSalida != null && !guiaSalida.equals("null")) {
                    ven.setGuiaSalida(Long.parseLong(guiaSalida));
                } else {
                    ven.setGuiaSalida(null);
                }
                // Here the billing code is stored as read, 0 included.
                ven.setCodigoFacturacion(rs.getInt(i++));
                String rutCliente = rs.getString(i++);
                if(rutCliente != null && !rutCliente.equals("null")){
                    ven.setRutCliente(new Rut(rutCliente));
                }else{
                    ven.setRutCliente(null);
                }
                ven.setTotal(rs.getInt(i++));
                ven.setPagado(rs.getInt(i++));
                ven.setSaldo(rs.getInt(i++));
                ven.setDocumento(rs.getString(i++));
                ven.setNumero(rs.getInt(i++));
                ven.setEstado(rs.getInt(i++));
                PersonalVO per = new PersonalVO();
                DomicilioVO dom = new DomicilioVO();
                ClienteVO cli = new ClienteVO();
                try {
                    per.setRut(new Rut(rs.getString(i++)));
                } catch(Exception ex){}
                try{
                    per.setNombre(rs.getString(i++));
                }catch(Exception ex){}
                try{
                    per.setPaterno(rs.getString(i++));
                }catch(Exception ex){}
                try{
                    per.setMaterno(rs.getString(i++));
                }catch(Exception ex){}
                ven.setPersonal(per);
                // Unlike the extended search, calle and numero are always read, and dom is dropped
                // afterwards when the code is missing, so no fixed index jump is needed.
                String codigo = rs.getString(i++);
                try{
                    dom.setCodigo(Integer.valueOf(codigo));
                }catch(Exception ex){}
                dom.setCalle(rs.getString(i++));
                dom.setNumero(rs.getString(i++));
                if(codigo == null || codigo.equals("null")){
                    dom=null;
                }
                try{
                    cli.setRut(new Rut(rs.getString(i++)));
                }catch(Exception ex){}
                try{
                    cli.setNombre(rs.getString(i++));
                }catch(Exception ex){}
                try {
                    cli.setPaterno(rs.getString(i++));
                } catch(Exception ex){}
                try{
                    cli.setMaterno(rs.getString(i++));
                }catch(Exception ex){}
                try {
                    ven.setNumeroLiquidacion(rs.getLong(i++));
                } catch (Exception ex) {}
                ven.setCliente(cli);
                ven.setDomicilio(dom);
                ventas.add(ven);
            }
            try { rs.close(); stat.close(); } catch(Exception ex) {  }
            return ventas;
        } catch (SQLException ex) {
            throw new Exception("Error al rescatar los documentos.", ex);
        }
    }


    /* DATOS DE HISTORIAL DE UN DOMICILIO */
    public static ArrayList<VentaVO> getHistorialDomicilio(String busquedaDocumento, String fIni, String fTer,
            String NombreEstado, String busquedaRut, String rutVendedor, Integer numeroDocumento,
            Integer codigoDomicilio, Connection con) throws Exception {
        // Placeholder values are collected in the order their ? is appended, so the single binding
        // loop below stays aligned however many filters apply.
        ArrayList<String> parametros = new ArrayList<String>();
        String SQL = "";
        SQL = "select vt.fecha,vt.domicilio,vt.documentoagrupado,vt.numerodocumentoagrupado,vt.guiasalida,vt.codfacturacion,vt.cliente,"
        /* 0 1 2 3 4 5 6 */
                + "mv.total,mv.pagado,mv.saldo,vt.documento,vt.numerodocumento,vt.estado, per.rut,per.nombre,per.paterno,per.materno, "
                /* 7 8 9 10 11 12 13 14 15 16 */
                + "dom.codigo,dom.calle,dom.numero, "
                /* 17 18 19 */
                + "cli.rut,cli.nombre,cli.paterno,cli.materno, guia.liquidacion "
                /* 20 21 22 23 24 */
                + "from \"GAS\".montosventa mv, \"GAS\".venta as vt LEFT JOIN \"GAS\".guiasalida as guia ON vt.guiasalida=guia.numerodocumento LEFT JOIN \"GAS\".cliente as cli ON cli.rut=vt.cliente "
                + "LEFT JOIN \"GAS\".domicilio as dom ON dom.codigo=vt.domicilio "
                + "LEFT JOIN \"GAS\".vendedor as ven ON guia.vendedor=ven.codigo "
                + "LEFT JOIN \"GAS\".personal as per ON ven.persona=per.rut " + "where vt.documento=mv.documento "
                + "and vt.numerodocumento = mv.numerodocumento " + "and vt.domicilio=" + codigoDomicilio + " "
                + "and vt.documento ~* ? ";
        // String.valueOf turns a null search into the text 'null', which is then used as the
        // pattern.
        parametros.add(String.valueOf(busquedaDocumento));

        if (numeroDocumento != null) {
            SQL += " and vt.numerodocumento =" + numeroDocumento + " ";
        }

        if ((rutVendedor != null) && (!rutVendedor.equals("")) && (numeroDocumento == null)) {
            SQL += " and per.rut = ? ";
            parametros.add(rutVendedor);
        }
        
        if ((busquedaRut != null) && !busquedaRut.equals("") && (numeroDocumento == null)) {
            SQL += " and (coalesce(vt.cliente,'') ~* ? or "
                    + "(coalesce(cli.nombre,'')||' '||coalesce(cli.paterno,'')||' '||coalesce(cli.materno,'') ~* ?) or "
                    + "(coalesce(dom.calle,'')||' '|| coalesce(dom.numero,'') ~* ?)) ";
            // The same text fills all three alternatives.
            parametros.add(busquedaRut);
            parametros.add(busquedaRut);
            parametros.add(busquedaRut);
        }

        if ((NombreEstado != null) && !NombreEstado.equals("-1") && (!NombreEstado.equals(""))
                && (numeroDocumento == null)) {
            SQL += "  and vt.estado=" + Estado.valueOf(Integer.parseInt(NombreEstado)).getValue() + "  ";
        }

        if (fIni != null && fTer != null && numeroDocumento == null && !fIni.equals("") && !fTer.equals("")) {
            SQL += " and vt.fecha between ? and ? ";
            parametros.add(fIni);
            parametros.add(fTer);
        }
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            for (int p = 0; p < parametros.size(); p++) {
                // tipo sin especificar, se interpreta igual que un literal entre comillas
                stat.setObject(p + 1, parametros.get(p), Types.OTHER);
            }
            ResultSet rs = stat.executeQuery();
            ArrayList<VentaVO> ventas = new ArrayList<VentaVO>();
            while (rs.next()) {
                VentaVO ven = new VentaVO();
                int i = 1;
                String fecha = rs.getString(i++);
                if (!fecha.equals("null")) {
                    ven.setFecha(FuncionesGenerales.FormatoFechaBD(fecha));
                } else {
                    ven.setFecha(null);
                }
                i++;
                i++;
                i++;
                String guiaSalida = rs.getString(i++);
                if (guiaSalida != null && !guiaSalida.equals("null")) {
                    ven.setGuiaSalida(Long.parseLong(guiaSalida));
                } else {
                    ven.setGuiaSalida(null);
                }
                ven.setCodigoFacturacion(rs.getInt(i++));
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

                PersonalVO per = new PersonalVO();
                DomicilioVO dom = new DomicilioVO();
                ClienteVO cli = new ClienteVO();

                try {
                    per.setRut(new Rut(rs.getString(i++)));
                } catch (Exception ex) {
                    // no tengo rut encargado
                }
                try {
                    per.setNombre(rs.getString(i++));
                } catch (Exception ex) {
                    // no tengo nombre encargado
                }
                try {
                    per.setPaterno(rs.getString(i++));
                } catch (Exception ex) {
                    // no tengo nombre encargado
                }
                try {
                    per.setMaterno(rs.getString(i++));
                } catch (Exception ex) {
                    // no tengo nombre encargado
                }

                // domicilio
                ven.setPersonal(per);
                String codigo = rs.getString(i++);
                try {
                    dom.setCodigo(Integer.valueOf(codigo));
                } catch (Exception ex) {
                    // no tengo domicilio
                }
                dom.setCalle(rs.getString(i++));
                dom.setNumero(rs.getString(i++));

                if (codigo.equals("null")) {
                    dom = null;
                }

                // cliente
                try {
                    cli.setRut(new Rut(rs.getString(i++)));
                } catch (Exception ex) {
                    // no tengo rut
                }
                try {
                    cli.setNombre(rs.getString(i++));
                } catch (Exception ex) {
                    // no tengo nombre
                }
                try {
                    cli.setPaterno(rs.getString(i++));
                } catch (Exception ex) {
                    // no tengo nombre
                }
                try {
                    cli.setMaterno(rs.getString(i++));
                } catch (Exception ex) {
                    // no tengo nombre
                }
                try{
                ven.setNumeroLiquidacion(rs.getLong(i++));
                }catch (Exception ex) {
                    // no tengo liquidacion
                }
                ven.setCliente(cli);

                ven.setDomicilio(dom);

                ventas.add(ven);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
                // no importo nada...
            }
            return ventas;
        } catch (SQLException ex) {
            throw new Exception("Error al rescatar los documentos.", ex);
        }
    }

    public static void CrearTablaVentaSectorDescarga(GregorianCalendar fechaInicio, GregorianCalendar fechaTermino,
            String[] sectores, String sucursal, Connection con) throws Exception {
        try {
            // The table is a session-local temp table, so it exists only on this Connection. A
            // table that does not exist yet is skipped by "if exists".
            // getEstadisticaVentaSector and getEstadisticaVentaSectorPromedio read it and must use
            // the same Connection after this call.
            String SQL2 = "drop table if exists ventasectordescarga;";
            con.createStatement().execute(SQL2);
        } catch (Exception ex) {
        }

        try {
            // Optional sector filter on the outer select; each name is quoted with literal.
            String Wsectores = "";
            if (sectores != null && sectores.length > 0) {
                Wsectores = "where nombre in ";
                for (int i = 0; i < sectores.length; i++) {
                    if (i == 0) {
                        Wsectores += "(";
                    } else {
                        Wsectores += ",";
                    }
                    Wsectores += literal(sectores[i]);
                }
                Wsectores += ") ";
            }
            // Per sector of the sucursal's channels, sums the sales columns of
            // ventaclientelaguiasalida for guides dated in range. A guide assigned to several
            // sectors is split evenly by dividing each value by its sector count; for example, 90
            // kilos over 3 sectors gives 30 to each. Sectors without sales keep 0 through
            // coalesce. A 'LOCAL' row adds the kilos of counter-sale exits linked to a venta by
            // observation, gallon products only, with 0 in the other columns.
            String SQL = "create local temp table ventasectordescarga as "
                    + "select nombre, totalkilos,vtalipigas,vtadist,vtadisp,vtapedido,vtagastible,vtatarreo "
                    + " from ("
                    + "select sc.nombre, coalesce(totalkilos,0) as totalkilos, coalesce(vtalipigas,0) as vtalipigas,"
                    + "coalesce(vtadist,0) as vtadist, coalesce(vtadisp,0) as vtadisp, coalesce(vtapedido,0) as vtapedido,"
                    + "coalesce(vtagastible,0) as vtagastible, coalesce(vtatarreo,0) as vtatarreo "
                    + "from \"GAS\".canalsucursal cs, \"GAS\".sector sc "
                    + "left join (select sc.nombre, sum(ventaparasector.kilosvend) as totalkilos, "
                    + "sum(ventaparasector.vtalipigas) as vtalipigas, "
                    + "sum(ventaparasector.vtadist) as vtadist, "
                    + "sum(ventaparasector.vtadisp) as vtadisp, "
                    + "sum(ventaparasector.vtapedido) as vtapedido, "
                    + "sum(ventaparasector.vtagastible) as vtagastible, "
                    + "sum(ventaparasector.tarreo) as vtatarreo "
                    + "from \"GAS\".sector sc, \"GAS\".guiasector gse, "
                    + "\"GAS\".guiasalida gs, (select vcgs.numerodocumento, vcgs.kilosvend/guiasect.cant as kilosvend, "
                    + "vcgs.vtalipigas/guiasect.cant as vtalipigas, vcgs.vtadist/guiasect.cant as vtadist, "
                    + "vcgs.vtadisp/guiasect.cant as vtadisp, vcgs.vtapedido/guiasect.cant as vtapedido, "
                    + "vcgs.gastible/guiasect.cant as vtagastible, vcgs.tarreo/guiasect.cant as tarreo "
                    + "from \"GAS\".ventaclientelaguiasalida vcgs, (select gs.guia, count "
                    + "(gs.sector) as cant from \"GAS\".guiasector gs group by gs.guia) as guiasect "
                    + "where guiasect.guia = vcgs.numerodocumento) as ventaparasector "
                    + "where sc.nombre = gse.sector and gs.numerodocumento = gse.guia "
                    + "and gs.numerodocumento=ventaparasector.numerodocumento "
                    + "and gs.fecha between '" + FuncionesGenerales.FormatoFechaBD(fechaInicio) + "' and '"
                    + FuncionesGenerales.FormatoFechaBD(fechaTermino) + "' "
                    + "group by sc.nombre) as vta "
                    + "on vta.nombre = sc.nombre "
                    + "where cs.canal = sc.canal "
                    + "and cs.sucursal = " + literal(sucursal) + " "
                    + "" + "union "
                    + "(select 'LOCAL' as nombre, coalesce(sum(ds.cantidad*pro.kilos),0) as totalkilos "
                    + ",0 as vtalipigas,0 as vtadist,0 as vtadisp, 0 as vtapedido,0 as vtagastible, 0 as vtatarreo "
                    + "from \"GAS\".salida sa, \"GAS\".detallesalida ds, \"GAS\".venta vt, \"GAS\".producto pro "
                    + "where sa.codigo = ds.idsalida "
                    + "and sa.motivo = 'Por Venta Local. ' "
                    + "and sa.observacion = (vt.documento||' N\u00b0 '||vt.numerodocumento) "
                    + "and ds.producto = pro.nombre "
                    + "and pro.galon is not null "
                    + "and sa.sucursal = " + literal(sucursal) + " "
                    + "and sa.fecha between '" + FuncionesGenerales.FormatoFechaBD(fechaInicio) + "' and '"
                    + FuncionesGenerales.FormatoFechaBD(fechaTermino) + "' ) ) as vtas "
                    + Wsectores
                    + "order by 1 ";
            // The table lasts as long as this session, so the readers must use the same
            // Connection.
            con.createStatement().execute(SQL);

        } catch (SQLException ex) {
            throw new Exception("Error al generar la vista", ex);
        }
    }

    // Funcion que crea tabla temporal con la información de los vendedores y su perdida
    public static void CrearTablaInformacionVendedores(GregorianCalendar f1, GregorianCalendar f2, String[] ruts,
            String sucursal, Connection con) throws Exception {
        try {
            // Rebuilds vendedoruno, the table getChoferesDEV_11 reads when nom is empty; a failed
            // drop is ignored.
            String SQL2 = "drop table if exists vendedoruno;";
            con.createStatement().execute(SQL2);
        } catch (Exception ex) {
        }

        try {
            String Wruts = "";
            if (ruts != null && ruts.length > 0) {
                // Here ruts holds rut values of personal, not sector names.
                Wruts = "where p.rut in ";
                for (int i = 0; i < ruts.length; i++) {
                    if (i == 0) {
                        Wruts += "(";
                    } else {
                        Wruts += ",";
                    }
                    Wruts += literal(ruts[i]);
                }
                Wruts += ") ";
            }
            
            // Sums perdida per person over liquidacion rows dated in range with estado 0. Without
            // ruts, the where clause asks for an empty rut or an empty full name, so only such
            // persons qualify.
            String SQL = "create local temp table vendedoruno as "
                    + " SELECT p.rut, p.nombre, p.paterno, p.materno, "
                    + "sum(l.perdida) as perdida "
                    + " from \"GAS\".liquidacion l , "
                    + " \"GAS\".personal p ";
                    if(ruts!=null&&ruts.length>0){
                        SQL+=Wruts;
                    }else{
                        SQL+=" where ((p.rut = ('')) "
                                + " or  (p.nombre||' '|| p.paterno||' '|| p.materno = (''))) ";
                    }
                    // The date and estado conditions are joined to the rut filter with 'and'; the
                    // rut filter always supplies the where.
                    SQL+=" and p.rut = l.persona "
                    + " and l.fecha between '" + FuncionesGenerales.FormatoFechaBD(f1) + "' and '" + FuncionesGenerales.FormatoFechaBD(f2) + "'  "
                    + " and estado = 0 "
                    + " group by p.rut, p.nombre, p.paterno, p.materno "
                    + " order by p.rut asc ; ";

            con.createStatement().execute(SQL);

        } catch (SQLException ex) {
            throw new Exception("Error al generar la vista", ex);
        }

    }

    public static void CrearTablaInformacionVendedores1(GregorianCalendar f1, GregorianCalendar f2, String[] ruts,
            String sucursal, Connection con) throws Exception {
        try {
            // Drops any earlier vendedordos of this session first; errors are ignored.
            String SQL2 = "drop table if exists vendedordos;";
            con.createStatement().execute(SQL2);
        } catch (Exception ex) {
        }

        try {

            String Wruts = "";
            if (ruts != null && ruts.length > 0) {
                Wruts = "and per.rut in ";
                for (int i = 0; i < ruts.length; i++) {
                    if (i == 0) {
                        Wruts += "(";
                    } else {
                        Wruts += ",";
                    }
                    Wruts += literal(ruts[i]);
                }
                Wruts += ") ";
            }

            // Builds vendedordos: per rut, guide and date, the units sold from descarga plus the
            // person's commission range values. Each range value is replaced by the flete's
            // valorkilo when a tipoflete of that person matches the guide's departure hour window
            // and its day. The day test is ObtenerDia(fecha) & fle.dia being equal to
            // ObtenerDia(fecha).
            String SQL = "create local temp table vendedordos as "
                    + " select f , ndoc, rut, (dos1), (dos2), (cinco1), (cinco2), "
                    + " once1, once2, (quince1), (quince2), (cuatrocinco1), "
                    + " /*case when pro = 'CARGA 2 CLASICO' then "
                    + " sum((kilosVendidos)/2) "
                    + " when pro = 'CARGA 5 CLASICO' then "
                    + " sum((kilosVendidos)/5) "
                    + " when pro = 'CARGA 11 CLASICO' then "
                    + " sum((kilosVendidos)/11) "
                    + " when pro = 'CARGA 15 CLASICO' then "
                    + " sum((kilosVendidos)/15) "
                    + " when pro = 'CARGA 45 CLASICO' then "
                    + " sum((kilosVendidos)/45) "
                    + " when pro = 'CARGA 5 CATA' then "
                    + " sum((kilosVendidos)/5) "
                    + " when pro = 'CARGA 11 CATA' then "
                    + " sum((kilosVendidos)/11) "
                    + " when pro = 'CARGA 15 CATA' then "
                    + " sum((kilosVendidos)/15) "
                    + " when pro = 'CARGA 45 CATA' then "
                    + " sum((kilosVendidos)/45) "
                    + " when  pro = 'CARGA 15 ALUMINIO' then "
                    + " sum((kilosVendidos)/15) "
                    + " when  pro = 'CARGA 15 FIERRO' then "
                    + " sum((kilosVendidos)/15) "
                    + " end ,*/ "
                    + " sum(cantidad) "
                    + " ,c1, c2, c3 "
                    + "  from "
                    + "   (select gs.numerodocumento,per.rut, des.producto,"
                    + " per.nombre||' '||coalesce(per.paterno,'')||' '||coalesce(per.materno,'') as NombreVendedor,"
                    + "fle.nombre as NombreFlete,fle.codigo as codFlete, "
                    + "       coalesce(fle.valorkilo,per.comisionkilo) as comKilo, "
                    + "    coalesce(fle.valorzkbs,per.comisionzkbs) as comKiloZK, "
                    + "    coalesce(fle.valorkilo,per.desde) as dos1,  "
                    + "    coalesce(fle.valorkilo,per.hasta) as dos2,  "
                    + "    coalesce(fle.valorkilo,per.desd) as cinco1, "
                    + "    coalesce(fle.valorkilo,per.hast) as cinco2, "
                    + "    coalesce(fle.valorkilo,per.des) as once1,  "
                    + "    coalesce(fle.valorkilo,per.has) as once2,  "
                    + "      coalesce(fle.valorkilo,per.rango) as quince1,  "
                    + "    coalesce(fle.valorkilo,per.rang) as quince2,  "
                    + "    coalesce(fle.valorkilo,per.ran) as cuatrocinco1, "
                    + "    coalesce(fle.valorkilo,per.rango5) as c3, "
                    + "    coalesce(fle.valorkilo,per.rr5) as c2, "
                    + "    coalesce(fle.valorkilo,per.r5) as c1, "
                    + "    gs.fecha as f , "
                    + "    gs.numerodocumento as ndoc,                "
                    + "  (des.vacios + des.prestamo + des.garantia)*pro.kilos as kilosVendidos, "
                    + "    (des.vacios + des.prestamo + des.garantia) as cantidad, "
                    + "  coalesce(kilosZK.cant,0) as kilosVendidosZK, des.producto as pro "
                    + "  from         "
                    + "  \"GAS\".descarga des, "
                    + "        \"GAS\".producto pro, "
                    + "        \"GAS\".guiasalida gs "
                    + "         left join "
                    + "  \"GAS\".guiavendedor gv "
                    + "     on gs.numerodocumento = gv.numerodocumento "
                    + "      left join  "
                    + "  \"GAS\".personal per "
                    + "     on per.rut = gv.persona    "
                    + "   left join "
                    + "    \"GAS\".tipoflete fle "
                    + "      on per.rut = fle.persona "
                    + "    and gs.horasalida>=fle.desde "
                    + "    and gs.horasalida<=fle.hasta "
                    + "    and    \"GAS\".\"ObtenerDia\"(gs.fecha)&fle.dia=\"GAS\".\"ObtenerDia\"(gs.fecha)    "
                    + "   left join "
                    + "   "
                    + "   (select gs.numerodocumento as guiasalida, sum(pro.kilos*pv.cantidad) as cant "
                    + "  from     \"GAS\".venta vt, \"GAS\".tipodocumento td, \"GAS\".productoventa pv, \"GAS\".producto pro, \"GAS\".guiasalida gs, \"GAS\".guiavendedor gv "
                    + " where vt.documento = pv.documento "
                    + " and vt.numerodocumento = pv.numerodocumento  "
                    + "   and vt.documento = td.nombre  "
                    + "    and td.zkbs "
                    + "  and pro.nombre = pv.producto "
                    + " and pro.galon is not null   "
                    + "  and vt.guiasalida = gs.numerodocumento    "
                    + "   and gv.numerodocumento = gs.numerodocumento "
                    + " group by gs.numerodocumento) as kilosZK "
                    + "    on kilosZK.guiasalida = gs.numerodocumento "
                    + "    where des.producto = pro.nombre    "
                    + "    and des.guiasalida = gs.numerodocumento "
                    + "  and gs.fecha between '" + FuncionesGenerales.FormatoFechaBD(f1) + "' and '" + FuncionesGenerales.FormatoFechaBD(f2) + "' ";
            // Same empty-rut fallback as vendedoruno.
            if(ruts!=null&&ruts.length>0){
                        SQL+=Wruts;
                    }else{
                        SQL+=" and ((per.rut = ('')) "
                                + " or  (per.nombre||' '|| per.paterno||' '|| per.materno = (''))) ";
                    }
                  // The outer query groups per rut, guide, date and range values, and orders the
                  // result by date.
                  SQL+="  order by gs.numerodocumento desc) as datos  "
                    + "     group by rut, ndoc, f, (dos1), (dos2), (cinco1), (cinco2), "
                    + " once1, once2, (quince1), (quince2), (cuatrocinco1), c1, c2, c3  "
                    + "  order by f asc ; ";
            con.createStatement().execute(SQL);

        } catch (SQLException ex) {
            throw new Exception("Error al generar la vista", ex);
        }
    }

    public static void CrearTablaInformacionVendedores2(GregorianCalendar fechaInicio, GregorianCalendar fechaTermino,
            String[] ruts, String sucursal, Connection con) throws Exception {
        try {
            // Drops any earlier vendedortres of this session; errors are ignored.
            String SQL2 = "drop table if exists vendedortres;";
            con.createStatement().execute(SQL2);
        } catch (Exception ex) {
        }

        try {
            String Wruts = "";
            if (ruts != null && ruts.length > 0) {
                // Rows are filtered by rut. Null or empty ruts keeps every rut in
                // DetalleFaltantes.
                Wruts = "where rut in ";
                for (int i = 0; i < ruts.length; i++) {
                    if (i == 0) {
                        Wruts += "(";
                    } else {
                        Wruts += ",";
                    }
                    Wruts += literal(ruts[i]);
                }
                Wruts += ") ";
            }

            // Only the rut column is copied.
            String SQL = "create local temp table vendedortres as "
                    + "select rut "
                    + "from \"GAS\".DetalleFaltantes "
                    + Wruts;
            con.createStatement().execute(SQL);

        } catch (SQLException ex) {
            throw new Exception("Error al generar la vista", ex);
        }
    }

    public static void CrearTablaInformacionVendedores3(GregorianCalendar fechaInicio, GregorianCalendar fechaTermino,
            String[] ruts, String sucursal, Connection con) throws Exception {
        try {
            String SQL2 = "drop table if exists vendedorcuatro;";
            con.createStatement().execute(SQL2);
        } catch (Exception ex) {
        }

        try {
            String Wruts = "";
            if (ruts != null && ruts.length > 0) {
                // Rows are filtered by rut. Null or empty ruts keeps every rut in
                // creditovendedor.
                Wruts = "where rut in ";
                for (int i = 0; i < ruts.length; i++) {
                    if (i == 0) {
                        Wruts += "(";
                    } else {
                        Wruts += ",";
                    }
                    Wruts += literal(ruts[i]);
                }
                Wruts += ") ";
            }
            // Copies rut, credito, usado and disponible from creditovendedor.
            String SQL = "create local temp table vendedorcuatro as "
                    + "select rut, credito, usado, disponible "
                    + "from \"GAS\".creditovendedor  "
                    + Wruts;
            con.createStatement().execute(SQL);

        } catch (SQLException ex) {
            throw new Exception("Error al generar la vista", ex);
        }
    }

    public static ArrayList<VentaSectorVO> getEstadisticaVentaSector(Connection con) throws Exception {
        // Reads the table left by CrearTablaVentaSectorDescarga; if it was not built on this
        // Connection, the query fails with 'Error al rescatar los datos'. vtatarreo comes before
        // vtagastible, and the setters follow that order.
        String SQL = "select nombre,totalkilos,vtalipigas,vtadist,vtadisp,vtapedido,vtatarreo,vtagastible "
                + "from ventasectordescarga "
                + "order by 1";
        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            ArrayList<VentaSectorVO> salida = new ArrayList<VentaSectorVO>();
            while (rs.next()) {
                int i = 1;

                VentaSectorVO ven = new VentaSectorVO();
                ven.setSector(rs.getString(i++));
                ven.setTotalVendido(rs.getInt(i++));
                ven.setVendidoLipigas(rs.getInt(i++));
                ven.setVendidoDistribuidora(rs.getInt(i++));
                ven.setVendidoDispensador(rs.getInt(i++));
                ven.setVendidoPedido(rs.getInt(i++));
                ven.setVendidoTarreo(rs.getInt(i++));
                ven.setVendidoGastible(rs.getInt(i++));

                salida.add(ven);

            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
                // no importa...
            }
            return salida;
        } catch (SQLException ex) {
            throw new Exception("Error al rescatar los datos", ex);
        }
    }

    public static ArrayList<VentaSectorVO> getEstadisticaVentaSectorPromedio(Connection con) throws Exception {
        // Kilos per household and per registration for each sector, rounded, with 0 when the
        // divisor is 0. The inner join with domiciliossector drops any sector, 'LOCAL' included,
        // that has no row there.
        String SQL = "select vsd.nombre,totalkilos,case when ds.hogares = 0 then 0 else round(totalkilos/ds.hogares) end, "
                + "case when ds.reg = 0 then 0 else round(totalkilos/ds.reg) end "
                + "from ventasectordescarga vsd, \"GAS\".domiciliossector ds "
                + "where vsd.nombre = ds.nombre  order by 1";
        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            ArrayList<VentaSectorVO> salida = new ArrayList<VentaSectorVO>();
            while (rs.next()) {
                int i = 1;

                VentaSectorVO ven = new VentaSectorVO();
                ven.setSector(rs.getString(i++));
                ven.setTotalVendido(rs.getInt(i++));
                ven.setPromedioHab(rs.getInt(i++));
                ven.setPromedioReg(rs.getInt(i++));

                salida.add(ven);

            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
                // no importa...
            }
            return salida;
        } catch (SQLException ex) {
            throw new Exception("Error al rescatar los datos", ex);
        }
    }

    /**
     * Quotes a value as a PostgreSQL escape string: backslashes are doubled for the E'' syntax and
     * single quotes are doubled, so it's becomes E'it''s'. A null becomes the quoted text 'null',
     * not SQL NULL.
     */
    private static String literal(String valor) {
        String texto = String.valueOf(valor);
        return "E'" + texto.replace("\\", "\\\\").replace("'", "''") + "'";
    }


    public static void PagarDocumento(ArrayList<PagoDocumentoVO> pagos, String sucursal, Connection con) throws Exception {
        // Writes a batch of plain payments in one statement and one commit. Unlike the
        // single-payment method, there is no saldo check and no cash movement.
        String SQL = "INSERT INTO \"GAS\".pagodocumento(id, numero, documento, metodopago, fecha, monto,sucursal)"
                + "VALUES (?, ?, ?, ?, ?, ?,?); ";
        // one INSERT per payment, all sent in a single statement
        String SQLL = "";
        for (PagoDocumentoVO pa : pagos) {
            SQLL += SQL;
        }
        try {
            PreparedStatement stat = con.prepareStatement(SQLL);
            int i = 1;
            for (PagoDocumentoVO pago : pagos) {
                // Each payment gets its id from the sequence while binding, and the id is written
                // back to the VO. Ids are consumed even if the batch later fails.
                pago.setCodigo(getNextCode(con));
                stat.setLong(i++, pago.getCodigo());
                stat.setInt(i++, pago.getNumero());
                stat.setString(i++, pago.getDocumento());
                stat.setString(i++, pago.getForma());
                stat.setDate(i++, new java.sql.Date(pago.getFecha().getTime().getTime()));
                stat.setInt(i++, pago.getMonto());
                stat.setString(i++, sucursal);
            }
            stat.execute();
            con.commit();

            stat.close();
        } catch (SQLException ex) {
            con.rollback();
            throw new Exception("Error al Ingresar el Pago", ex);
        }

    }

    public static int getConfianzaEstadisticaVentaSector(GregorianCalendar fechaInicio, GregorianCalendar fechaTermino, Connection con) throws SQLException {
        // Returns 100 minus the rounded average of por over evaluaciondiariapedido in the range.
        // With no rows the average is null, and coalesce makes the result 100. Example: an average
        // of 12.4 rounds to 12 and gives 88.
        String SQL = "select 100-coalesce(round(avg(por)),0) from \"GAS\".evaluaciondiariapedido where fecha between '" + FuncionesGenerales.FormatoFechaBD(fechaInicio) + "' and '" + FuncionesGenerales.FormatoFechaBD(fechaTermino) + "' ";
        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            int salida = 0;
            while (rs.next()) {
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

    public static void CrearTablaDomiciliosPedidos(int ano, Connection con) throws SQLException {
        // the temp table may not exist yet, which "if exists" skips
        try {
            String SQL1 = "drop table if exists domiciliospedidosmes;";
            Statement stat = con.createStatement();
            stat.execute(SQL1);
            stat.close();
        } catch (Exception ex) {

        }

        // generate_series 1..12 adds m months to the first day of year ano, giving the first day
        // of month 2 through the first day of month 1 of the next year; subtracting one month
        // labels them 1..12. totaldomicilios counts client-less domicilios registered before that
        // first day, that is, by the end of the labelled month. pidieron counts distinct
        // client-less domicilios that ordered in that month of ano. Example: month 3 uses the
        // first day of month 4 as its cutoff.
        String SQL = "create local temp table domiciliospedidosmes as "
                + "select date_part('month',meses.fecha- (1 ||'month')::interval)::int as mes,"
                + "count(mesesdom.fecha) as totaldomicilios, "
                + "coalesce(pedidos.cant,0) as pidieron "
                + "from "
                + "(select "
                + "(('" + ano + "-01-01')::date + (m || 'month')::interval)::date as fecha "
                + "from generate_series(1,12) as m) as meses "
                + "left join "
                + "(select fecharegistro as fecha "
                + "from \"GAS\".domicilio "
                + "where cliente is null) as mesesdom "
                + "on (meses.fecha > mesesdom.fecha) "
                + "left join "
                + "(select mes, count(domicilio) as cant "
                + "from "
                + "(select distinct date_part('month',pe.fecha)::int as mes, pd.domicilio "
                + "from \"GAS\".pedido pe, \"GAS\".pedidodestino pd "
                + "where pe.codigo = pd.pedido "
                + "and date_part('year',pe.fecha)::int = " + ano + " "
                + "and pe.cliente is null) as pedm "
                + "group by mes) as pedidos "
                + "on (pedidos.mes = date_part('month',meses.fecha- (1 ||'month')::interval)::int) "
                + "group by date_part('month',meses.fecha- (1 ||'month')::interval)::int, pedidos.cant "
                + "order by 1";
        // Unlike the drop, a failure while creating the table propagates as SQLException.
        Statement stat = con.createStatement();
        stat.execute(SQL);
        stat.close();
    }

    public static void CrearTablaDomiciliosSectorPedidos(int ano, Connection con) throws SQLException {
        try {
            String SQL1 = "drop table if exists domiciliossectorpedidosmes;";
            Statement stat = con.createStatement();
            stat.execute(SQL1);
            stat.close();
        } catch (Exception ex) {

        }
        // Same monthly counts, per sector: every sector is crossed with the twelve months, and
        // both the registered-domicilio join and the order counts also match on sector.
        String SQL = "create local temp table domiciliossectorpedidosmes as "
                + "select meses.nombre,"
                + "date_part('month',meses.fecha- (1 ||'month')::interval)::int as mes,"
                + "count(mesesdom.fecha) as totaldomicilios, "
                + "coalesce(pedidos.cant,0) as pidieron "
                + "from "
                + "(select "
                + "(('" + ano + "-01-01')::date + (m || 'month')::interval)::date as fecha, nombre "
                + "from generate_series(1,12) as m, \"GAS\".sector) as meses "
                + "left join "
                + "(select sector,fecharegistro as fecha "
                + "from \"GAS\".domicilio "
                + "where cliente is null) as mesesdom "
                + "on (meses.fecha > mesesdom.fecha and meses.nombre = mesesdom.sector) "
                + "left join "
                + "(select mes, count(domicilio) as cant, sector "
                + "from "
                + "(select distinct date_part('month',pe.fecha)::int as mes, pd.domicilio, dm.sector "
                + "from \"GAS\".pedido pe, \"GAS\".pedidodestino pd, \"GAS\".domicilio dm "
                + "where pe.codigo = pd.pedido "
                + "and date_part('year',pe.fecha)::int = " + ano + " "
                + "and pd.domicilio = dm.codigo "
                + "and pe.cliente is null) as pedm "
                + "group by mes,sector) as pedidos "
                + "on (pedidos.mes = date_part('month',meses.fecha- (1 ||'month')::interval)::int and meses.nombre = pedidos.sector) "
                + "group by meses.nombre,date_part('month',meses.fecha- (1 ||'month')::interval)::int, pedidos.cant "
                + "order by 1; ";

        Statement stat = con.createStatement();
        stat.execute(SQL);
        stat.close();

    }

    public static void CrearTablaTendencia(GregorianCalendar fechaInicio, GregorianCalendar fechaTermino, Connection con) throws SQLException {
        try {
            String SQL1 = "drop table if exists tendenciasectordescarga;";
            Statement stat = con.createStatement();
            stat.execute(SQL1);
            stat.close();
        } catch (Exception ex) {

        }
        // For every sector crossed with every gallon product of each provider, sums the units sold
        // on guides of that sector within the dates. A guide spread over n sectors contributes its
        // units divided by n to each. Pairs without sales get 0 through coalesce.
        String SQL = "create local temp table tendenciasectordescarga as "
                + "select sc.nombre, sc.producto, sc.proveedor, "
                + "sum(coalesce(proguia.cant,0)) as cant "
                + "from "
                + "(select sc.nombre, pp.producto, prov.rut,prov.nombrecorto as proveedor "
                + "from \"GAS\".sector sc, \"GAS\".productoproveedor pp, \"GAS\".proveedor prov, "
                + "\"GAS\".producto pro "
                + "where pp.proveedor = prov.rut "
                + "and pp.producto = pro.nombre "
                + "and galon is not null) sc "
                + "left join \"GAS\".guiasector gs "
                + "on (sc.nombre = gs.sector) "
                + "left join "
                + "(select gs.numerodocumento,de.producto, de.proveedor, (de.vacios+de.garantia+de.prestamo)/sectores.cant as cant "
                + "from \"GAS\".descarga de, \"GAS\".guiasalida gs, "
                + "(select guia, count(sector) as cant from \"GAS\".guiasector group by guia) as sectores "
                + "where de.guiasalida = gs.numerodocumento "
                + "and gs.fecha between '" + FuncionesGenerales.FormatoFechaBD(fechaInicio) + "' and '" + FuncionesGenerales.FormatoFechaBD(fechaTermino) + "' "
                + "and sectores.guia = gs.numerodocumento) as proguia "
                + "on (proguia.numerodocumento = gs.guia and proguia.producto = sc.producto and proguia.proveedor = sc.rut) "
                + "group by sc.nombre, sc.producto, sc.proveedor;";
        Statement stat = con.createStatement();
        stat.execute(SQL);
        stat.close();

    }

    public static ArrayList<VentaVO> getVentasZKBSPendientes(GregorianCalendar fIni, GregorianCalendar fTer, String sucursal, Connection con) throws Exception {
        // Rows come from zkbspendiente joined to the client; the name uses coalesce on the
        // surnames, so a missing one leaves a blank.
        String SQL = "SELECT documento, numerodocumento, fecha,  "
                + "cl.nombre||' '||coalesce(cl.paterno,'')||' '||coalesce(cl.materno,'') as cliente, total "
                + "FROM \"GAS\".zkbspendiente zkp, \"GAS\".cliente cl where zkp.cliente = cl.rut and zkp.sucursal = ? ";
        // The date range is applied only when both dates are given. Results are ordered by
        // document and then number.
        if (fIni != null && fTer != null) {
            SQL += " and zkp.fecha between '" + FuncionesGenerales.FormatoFechaBD(fIni) + "' and '" + FuncionesGenerales.FormatoFechaBD(fTer) + "' ";
        }

        SQL += " ORDER BY 1,2; ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, sucursal);
            ResultSet rs = stat.executeQuery();
            ArrayList<VentaVO> salida = new ArrayList<VentaVO>();
            while (rs.next()) {
                int i = 1;
                VentaVO venta = new VentaVO();
                venta.setDocumento(rs.getString(i++));
                venta.setNumero(rs.getInt(i++));
                venta.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                venta.setNombreCliente(rs.getString(i++));
                venta.setTotal(rs.getInt(i++));
                salida.add(venta);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;
        } catch (SQLException ex) {
            throw new Exception("Error al rescatar los documentos." + ex, ex);
        }
    }

    public static void MarcarPagos(ArrayList<PagoDocumentoVO> pagos, Connection con) throws Exception {
        // Runs one update per payment in a single statement and commit; each update sets marca
        // from the VO on the row with that id.
        String SQL = "update \"GAS\".pagodocumento set marca = ? where id = ?; ";
        String SQLL = "";
        for (int i = 0; i < pagos.size(); i++) {
            SQLL += SQL;
        }
        PreparedStatement stat = null;
        try {
            stat = con.prepareStatement(SQLL);
            int i = 1;
            for (PagoDocumentoVO pago : pagos) {
                stat.setBoolean(i++, pago.isMarca());
                stat.setLong(i++, pago.getCodigo());
            }
            stat.execute();
            con.commit();
            stat.close();
        } catch (SQLException ex) {
            con.rollback();
            if (stat != null) {
                stat.close();
            }
            throw new Exception("Error al marcar los pagos", ex);
        }
    }

    public static void CrearTablaVentaVendedor(GregorianCalendar fechaInicio, GregorianCalendar fechaTermino, Connection con) throws SQLException {
        try {
            String SQL1 = "drop table if exists ventavendedor;";
            Statement stat = con.createStatement();
            stat.execute(SQL1);
            stat.close();
        } catch (Exception ex) {

        }

        // the date filter is only applied when both dates are given
        String SQL = "create local temp table ventavendedor as "
                + "select pe.nombre, pe.paterno, pe.materno, sum(vt.total) as total, sum(vt.zkbs) as zkbs, sum(vt.normal) as normal "
                + "from \"GAS\".ventakiloszkbsguiasalida vt, \"GAS\".guiavendedor gv,  \"GAS\".personal pe, \"GAS\".guiasalida gs "
                + "where vt.numerodocumento = gv.numerodocumento and pe.rut = gv.persona and vt.numerodocumento = gs.numerodocumento "
                + ((fechaInicio != null && fechaTermino != null) ? "and gs.fecha between '" + FuncionesGenerales.FormatoFechaBD(fechaInicio) + "' and '" + FuncionesGenerales.FormatoFechaBD(fechaTermino) + "' " : "")
                + "group by pe.nombre, pe.paterno, pe.materno ";

        // ventavendedor holds, per seller name, the sums of total, zkbs and normal from
        // ventakiloszkbsguiasalida over the guides. getBalanceVenta reads it, so this method must
        // run first on the same Connection.
        Statement stat = con.createStatement();
        stat.execute(SQL);
        stat.close();
    }

    public static void CrearTablaVentaVendedorAnual(int ano, Connection con) throws SQLException {
        try {
            String SQL1 = "drop table if exists ventavendedoranual;";
            Statement stat = con.createStatement();
            stat.execute(SQL1);
            stat.close();
        } catch (Exception ex) {

        }

        // For every person crossed with months 1..12, the kilos sold (units times product kilos)
        // on that person's guides of year ano, 0 when there are none. Persons without sales still
        // get twelve zero rows.
        String SQL = "create local temp table ventavendedoranual as "
                + "select per.rut,per.nombre,per.paterno,per.materno,per.m as mes,coalesce(dat.venta,0) as venta "
                + "from ("
                + "select pe.rut, pe.nombre, pe.paterno, pe.materno, m from \"GAS\".personal pe, generate_series(1,12) as m) as per left join"
                + " (select date_part('month',gs.fecha)::int as mes,gv.persona, sum ((de.vacios+de.garantia+de.prestamo)*pro.kilos) as venta "
                + "from \"GAS\".guiasalida gs, \"GAS\".guiavendedor gv,  \"GAS\".producto pro, \"GAS\".descarga de "
                + "where gs.numerodocumento = gv.numerodocumento and gs.numerodocumento = de.guiasalida "
                + "and pro.nombre = de.producto "
                + "and date_part('year',gs.fecha) = " + ano + " "
                + "group by date_part('month',gs.fecha),gv.persona) as dat "
                + "on (per.rut = dat.persona and per.m = dat.mes); ";

        Statement stat = con.createStatement();
        stat.execute(SQL);
        stat.close();
    }

    public static void CrearTablaRendimientoVendedor(GregorianCalendar fechaInicio, GregorianCalendar fechaTermino, Connection con) throws SQLException {
        try {
            String SQL1 = "drop table if exists rendimientovendedor;";
            Statement stat = con.createStatement();
            stat.execute(SQL1);
            stat.close();
        } catch (Exception ex) {

        }

        // Per person, total hours and kilos from rendimientoguiasalida for guides in range, with
        // kilos per hour rounded to two decimals; for example, 800 kilos in 40 hours gives 20.00.
        String SQL = "create local temp table rendimientovendedor as "
                + "select per.rut, per.nombre, per.paterno, per.materno, sum (rgs.horas) as horas,"
                + " sum(rgs.kilosvend) as kilosvend,round(sum(rgs.kilosvend)/sum (rgs.horas),2) as kiloshora "
                + "from \"GAS\".guiasalida gs,\"GAS\".guiavendedor gv, \"GAS\".personal per, \"GAS\".rendimientoguiasalida rgs "
                + "where per.rut = gv.persona "
                + "and gs.numerodocumento = gv.numerodocumento "
                + "and rgs.numerodocumento = gv.numerodocumento "
                + "and gs.fecha between '" + FuncionesGenerales.FormatoFechaBD(fechaInicio) + "' and '" + FuncionesGenerales.FormatoFechaBD(fechaTermino) + "' "
                + "group by per.rut, per.nombre, per.paterno, per.materno;";

        Statement stat = con.createStatement();
        stat.execute(SQL);
        stat.close();
    }

    public static void CrearTablaRendimientoAnual(int ano, Connection con) throws SQLException {
        try {
            String SQL1 = "drop table if exists rendimientoanual;";
            Statement stat = con.createStatement();
            stat.execute(SQL1);
            stat.close();
        } catch (Exception ex) {

        }
        // Monthly version for year ano over all persons. A month whose hours sum to 0 reports 0
        // kilos per hour, and months without guides get zeros through coalesce.
        String SQL = "create local temp table rendimientoanual as "
                + "select per.rut,per.nombre,per.paterno,per.materno,per.m,coalesce(dat.kilosvend,0) as kilosvend,"
                + "coalesce(dat.horas,0) as horas,"
                + "coalesce(dat.kiloshora,0) as kiloshora "
                + "from ("
                + "select pe.rut, pe.nombre, pe.paterno, pe.materno, m from \"GAS\".personal pe, generate_series(1,12) as m) as per left join "
                + "(select date_part('month',gs.fecha) as mes,gv.persona, sum (rgs.horas) as horas, "
                + "sum(rgs.kilosvend) as kilosvend,case when sum (rgs.horas)=0 then 0 else "
                + "round(sum(rgs.kilosvend)/sum (rgs.horas),2) end as kiloshora from \"GAS\".guiasalida gs,\"GAS\".guiavendedor gv, \"GAS\".rendimientoguiasalida rgs "
                + "where gs.numerodocumento = gv.numerodocumento and rgs.numerodocumento = gv.numerodocumento and date_part('year',gs.fecha) = " + ano + " "
                + "group by date_part('month',gs.fecha),gv.persona) as dat "
                + "on (per.rut = dat.persona and per.m = dat.mes);";

        Statement stat = con.createStatement();
        stat.execute(SQL);
        stat.close();
    }

    public static void CrearTablaMacroVentas(GregorianCalendar[][] fechas, String[] sectores, String sucursal, Connection con) {
        try {
            String SQL2 = "drop table if exists macroventasectordescarga;";
            Statement stat = con.createStatement();
            stat.execute(SQL2);
            stat.close();
        } catch (Exception ex) {

        }
        try {
            // Builds one create-as-select: the first period starts the statement and each further
            // period is appended with union. Each period is labelled by FormatoFechaMesAno of its
            // start date.
            String SQLL = "";

            // optional filter on the selected sectors
            String Wsectores = "";
            if (sectores != null && sectores.length > 0) {
                Wsectores = "where nombre in ";
                for (int i = 0; i < sectores.length; i++) {
                    if (i == 0) {
                        Wsectores += "(";
                    } else {

                        Wsectores += ",";
                    }
                    Wsectores += textoSQL(sectores[i]);

                }
                Wsectores += ") ";
            }

            // one select per period, joined with union
            for (int i = 0; i < fechas.length; i++) {
                // Each fechas[i] holds the start at index 0 and the end at index 1.
                GregorianCalendar fechaInicio = fechas[i][0];
                GregorianCalendar fechaTermino = fechas[i][1];

                if (i == 0) {
                    SQLL += "create local temp table macroventasectordescarga as ";
                } else {
                    SQLL += "union ";
                }
                String mes = FuncionesGenerales.FormatoFechaMesAno(fechaInicio);
                // Per period, the same sector split as CrearTablaVentaSectorDescarga, without the
                // gastible column. The 'LOCAL' row here counts the kilos of every salida of the
                // sucursal with gallon products in range, not only counter-sale exits. The
                // optional sector filter applies to each period's select.
                SQLL += "select '" + mes + "'::varchar as mes,nombre, totalkilos,vtalipigas,vtadist,vtadisp,vtapedido,vtatarreo "
                        + "from "
                        + "( "
                        + "select sc.nombre, coalesce(totalkilos,0) as totalkilos, coalesce(vtalipigas,0) as vtalipigas,coalesce(vtadist,0) as vtadist, coalesce(vtadisp,0) as vtadisp, coalesce(vtapedido,0) as vtapedido, coalesce(vtatarreo,0) as vtatarreo  "
                        + "from \"GAS\".canalsucursal cs, \"GAS\".sector sc left join "
                        + "(select sc.nombre, "
                        + "sum(ventaparasector.kilosvend) as totalkilos, "
                        + "sum(ventaparasector.vtalipigas) as vtalipigas, "
                        + "sum(ventaparasector.vtadist) as vtadist, "
                        + "sum(ventaparasector.vtadisp) as vtadisp, "
                        + "sum(ventaparasector.vtapedido) as vtapedido, "
                        + "sum(ventaparasector.tarreo) as vtatarreo "
                        + "from \"GAS\".sector sc, \"GAS\".guiasector gse, \"GAS\".guiasalida gs, "
                        + "(select vcgs.numerodocumento, "
                        + "vcgs.kilosvend/guiasect.cant as kilosvend, "
                        + "vcgs.vtalipigas/guiasect.cant as vtalipigas, "
                        + "vcgs.vtadist/guiasect.cant as vtadist, "
                        + "vcgs.vtadisp/guiasect.cant as vtadisp, "
                        + "vcgs.vtapedido/guiasect.cant as vtapedido, "
                        + "vcgs.tarreo/guiasect.cant as tarreo "
                        + "from "
                        + "\"GAS\".ventaclientelaguiasalida vcgs, "
                        + "(select gs.guia, count (gs.sector) as cant "
                        + "from \"GAS\".guiasector gs "
                        + "group by gs.guia) as guiasect "
                        + "where guiasect.guia = vcgs.numerodocumento) as ventaparasector "
                        + "where sc.nombre = gse.sector "
                        + "and gs.numerodocumento = gse.guia "
                        + "and gs.numerodocumento=ventaparasector.numerodocumento "
                        + "and gs.fecha between '" + FuncionesGenerales.FormatoFechaBD(fechaInicio) + "' and '" + FuncionesGenerales.FormatoFechaBD(fechaTermino) + "' "
                        + "group by sc.nombre) as vta "
                        + "on vta.nombre = sc.nombre "
                        + "where cs.canal = sc.canal "
                        + "and cs.sucursal = " + textoSQL(sucursal) + " "
                        + "union "
                        + "(select 'LOCAL' as nombre,coalesce(vtalocal.cant,0) as totalkilos ,0 as vtalipigas,0 as vtadist,0 as vtadisp, 0 as vtapedido, 0 as vtatarreo "
                        + "from "
                        + "(select sum(ds.cantidad*pro.kilos) as cant "
                        + "from \"GAS\".salida sa, \"GAS\".detallesalida ds, \"GAS\".producto pro "
                        + "where sa.codigo = ds.idsalida "
                        + "and ds.producto = pro.nombre "
                        + "and pro.galon is not null "
                        + "and sa.sucursal = " + textoSQL(sucursal) + " "
                        + "and sa.fecha between '" + FuncionesGenerales.FormatoFechaBD(fechaInicio) + "' and '" + FuncionesGenerales.FormatoFechaBD(fechaTermino) + "') as vtalocal "
                        + ") ) as vtas " + Wsectores;

            }
            Statement stat = con.createStatement();
            stat.execute(SQLL);
            stat.close();

        } catch (SQLException ex) {
            // SQL errors are only logged, so the caller gets no exception and the table may be
            // missing.
            Logger.getLogger(VentaDAO.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public static void CrearTablaVentaVendedor(String fechaI, String fechaT, Connection con) throws SQLException {
        try {
            String SQL1 = "drop table if exists ventavendedor;";
            Statement stat = con.createStatement();
            stat.execute(SQL1);
            stat.close();
        } catch (Exception ex) {

        }

        // String overload: the dates are quoted with textoSQL and always applied. A null date
        // becomes SQL null, and between with null matches nothing.
        String SQL = "create local temp table ventavendedor as "
                + "select pe.nombre, pe.paterno, pe.materno, sum(vt.total) as total, sum(vt.zkbs) as zkbs, sum(vt.normal) as normal "
                + "from \"GAS\".ventakiloszkbsguiasalida vt, \"GAS\".guiavendedor gv,  \"GAS\".personal pe, \"GAS\".guiasalida gs "
                + "where vt.numerodocumento = gv.numerodocumento and pe.rut = gv.persona and vt.numerodocumento = gs.numerodocumento "
                + "and gs.fecha between " + textoSQL(fechaI) + " and " + textoSQL(fechaT) + " "
                + "group by pe.nombre, pe.paterno, pe.materno ;";

        Statement stat = con.createStatement();
        stat.execute(SQL);
        stat.close();
    }

    public static BalanceVentaVO getBalanceVenta(String fechaI, String fechaT, Connection con) throws SQLException {
        // Parses both texts with FuncionesGenerales.FormatoFechaBD and delegates to the calendar
        // overload.
        return getBalanceVenta(FuncionesGenerales.FormatoFechaBD(fechaI), FuncionesGenerales.FormatoFechaBD(fechaT), con);
    }

    /**
     * Same quoting as literal, except that null gives an unquoted SQL null.
     */
    private static String textoSQL(String valor) {
        if (valor == null) {
            return "null";
        }
        return "E'" + valor.replace("\\", "\\\\").replace("'", "''") + "'";
    }

    
    public static BalanceVentaVO getBalanceVenta(GregorianCalendar fechaI, GregorianCalendar fechaT, Connection con) throws SQLException {
        BalanceVentaVO bal = new BalanceVentaVO();
        // kilosn adds the seller totals to locally sold gallon kilos, each counted as 0 when
        // missing. Only the local subquery is date-filtered.
        String SQL = "Select coalesce(sum(vv.normal),0)+coalesce(local.cantidad,0) as kilosn,"
                + "coalesce((coalesce(sum(vv.normal),0)+coalesce(local.cantidad,0))*(select sum(margen) from \"GAS\".proveedor),0) ,"
                + "round(sum(vv.zkbs)) as kilosz,round(sum(vv.zkbs)*(select precio from \"GAS\".servicio ser, "
                + "(select max(fecha) AS FECHA, SERVICIO, PRECIO,VIGENCIA from \"GAS\".servicioprecio  GROUP BY SERVICIO,PRECIO,VIGENCIA) AS PRESER  "
                + "WHERE PRESER.SERVICIO=SER.NOMBRE and SER.NOMBRE ='ZKBS' ORDER BY PRESER.FECHA DESC, PRESER.VIGENCIA DESC LIMIT 1)) "
                + "from ventavendedor as vv, "
                + "(select sum(cantidad*kilos) as cantidad from \"GAS\".venta as vt,\"GAS\".productoventa as pv,\"GAS\".producto as pro "
                + "where vt.numerodocumento=pv.numerodocumento and vt.documento=pv.documento and pro.nombre=pv.producto "
                + ((fechaI != null && fechaT != null) ? "and vt.fecha between ? and ? " : "")
                + "and pro.galon is not null "
                + "and vt.guiasalida is null "
                + ") as local group by local.cantidad ";

        try {
            // valorNormal multiplies kilosn by the sum of margen over all providers. kilosz is the
            // rounded zkbs total, valued at the ZKBS price of the servicioprecio row with the
            // latest fecha, then vigencia. The query reads ventavendedor, so
            // CrearTablaVentaVendedor must have run on this Connection.
            PreparedStatement stat = con.prepareStatement( SQL );
            int i = 1;
            // Date placeholders exist only when both dates are given, matching the conditional in
            // the SQL.
            if (fechaI != null && fechaT != null) {
                // The dates are bound as SQL dates, so between includes both whole days.
                stat.setDate( i++, new Date(fechaI.getTime().getTime()) );
                stat.setDate( i++, new Date(fechaT.getTime().getTime()) );
            }
            ResultSet rs = stat.executeQuery();
            // If no row comes back, bal is returned as constructed.
            while (rs.next()) {
                i = 1;

                bal.setKilosNormal( rs.getInt( i++ ) );
                bal.setValorNormal( rs.getInt( i++ ) );
                bal.setKilosZKBS( rs.getInt( i++ ) );
                bal.setValorZKBS( rs.getInt( i++ ) );
            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex){}
            return bal;
        } catch (SQLException ex) {
            // SQL errors return null instead of throwing, so callers must handle null.
            return null;
        }
    }
    
    public static ArrayList<BancoBalanceVO> getBancoBalance(String fechaI, String fechaT, Connection con) throws Exception {
        // Per bank account, sums the INGRESO and EGRESO amounts of movements in the date range,
        // together with the account's saldo from saldobanco. A type with no movements sums to
        // null, which is read as 0.
        String SQL = "SELECT ban.cuenta,ban.nombre,"
                + "sum(case when mov.tipo='INGRESO' then mov.monto end) as ingreso, "
                + "sum(case when mov.tipo='EGRESO' then mov.monto end) as egreso,"
                + "sal.saldo "
                + "FROM \"GAS\".bancomovimiento as mov,\"GAS\".banco as ban,\"GAS\".saldobanco as sal "
                + "where   ban.cuenta=mov.cuentabancaria and sal.cuenta=mov.cuentabancaria "
                + "and sal.cuenta=ban.cuenta and fecha between ? and ?  "
                + "group by ban.cuenta,ban.nombre,sal.saldo";

        try {
            PreparedStatement stat = con.prepareStatement( SQL );
            stat.setObject( 1, fechaI, Types.OTHER );
            stat.setObject( 2, fechaT, Types.OTHER );
            ResultSet rs = stat.executeQuery();
            ArrayList<BancoBalanceVO> salida = new ArrayList<>();
            while (rs.next()) {
                int i = 1;
                BancoBalanceVO mov = new BancoBalanceVO();
                mov.setCuenta( rs.getString( i++ ) );
                mov.setNombre( rs.getString( i++ ) );
                mov.setIngreso( rs.getInt( i++ ) );
                mov.setEgreso( rs.getInt( i++ ) );
                mov.setSaldo( rs.getInt( i++ ) );
                salida.add( mov );
            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex){}
            return salida;
        } catch (SQLException ex) {
            // A read failure rolls back the caller's open transaction before rethrowing.
            con.rollback();
            throw new Exception( "Error al rescatar balance de los bancos.", ex );
        }
    }
    
    public static Float getValorZKBS(Connection con) throws Exception {
        // Rows are ordered ascending and the loop keeps the last one, so the result is the price
        // with the latest fecha, then vigencia. It is 0 when there is none or on any error.
        String SQL = "select precio from \"GAS\".servicio ser, "
                + "(select max(fecha) AS FECHA, SERVICIO, PRECIO,VIGENCIA from \"GAS\".servicioprecio GROUP BY SERVICIO,PRECIO,VIGENCIA) AS PRESER "
                + "WHERE PRESER.SERVICIO=SER.NOMBRE and SER.NOMBRE ='ZKBS' ORDER BY PRESER.FECHA, PRESER.VIGENCIA ";
        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery( SQL );
            Float salida = Float.valueOf( 0 );
            while (rs.next()) {
                
                salida = rs.getFloat( 1 );
            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex){}
            return salida;
        } catch (Exception ex) {
            
            return Float.valueOf( 0 );
        }
    }
    
    public static ArrayList<RegistroCompraVO> getRegistroCompra(GregorianCalendar fIni, GregorianCalendar fTer, Connection con) throws Exception {
        // Per day and month of arrival, splits the kilos received into ZKBS and standard. On each
        // product line, the units up to pedidozkbs count as ZKBS and the rest as standard, with
        // malos summed separately. Example: 10 received, 6 ordered as zkbs and 15 kilos each give
        // 90 ZKBS and 60 standard. Filtering uses the document date; grouping uses the arrival day
        // and month.
        String SQL = "select date_part('day',lle.fechallegada)::integer as dia, "
                + "date_part('month',lle.fechallegada)::integer as mes, "
                + "sum(pro.kilos*(case when llep.recibidos<llep.pedidozkbs then llep.recibidos else llep.pedidozkbs end))::integer as ZKBS, "
                + "sum(pro.kilos*(case when llep.recibidos<llep.pedidozkbs then 0 else llep.recibidos-llep.pedidozkbs  end))::integer as ESTANDAR, "
                + "sum(pro.kilos*(llep.malos))::integer as MALOS "
                + "from \"GAS\".llegada as lle, \"GAS\".llegadaproducto as llep,\"GAS\".producto as pro "
                + "where lle.codigo=llep.llegada and pro.nombre=llep.producto and pro.galon is not null and "
                + "lle.fechadocumento  between '" + FuncionesGenerales.FormatoFechaBD( fIni ) + "' and '" + FuncionesGenerales.FormatoFechaBD( fTer ) + "' "
                + "group by dia,mes "
                + "order by 2,1";

        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery( SQL );
            ArrayList<RegistroCompraVO> salida = new ArrayList<>();
            while (rs.next()) {
                int i = 1;
                RegistroCompraVO comp = new RegistroCompraVO();
                comp.setDia( rs.getInt( i++ ) );
                comp.setMes( rs.getInt( i++ ) );
                comp.setZkbs( rs.getInt( i++ ) );
                comp.setStandar( rs.getInt( i++ ) );
                comp.setMalos( rs.getInt( i++ ) );
                salida.add( comp );
            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex){}
            return salida;
        } catch (SQLException ex) {
            throw new Exception( "Error al rescatar los datos", ex );
        }
    }
    
    public static ArrayList<EstadoCompraVO> getEstadosCompras(String rutProveedor, String sucursal, Connection con) throws Exception {
        // For one provider and sucursal, lists each gallon product with vacios computed as
        // capacidadociosa minus vtaszkbs, plus the provider margin, the current price and the
        // product kilos.
        String SQL = "select prod.nombre,prov.proveedor,(cap.capacidadociosa-st.vtaszkbs)as vacios, "
                + "prove.margen,pre.precio,prod.kilos "
                + "from \"GAS\".productoproveedor as prov,\"GAS\".producto as prod, "
                + "\"GAS\".capacidadbodega as cap,\"GAS\".stock as st,\"GAS\".proveedor as prove, "
                + "\"GAS\".preciosactuales as pre "
                + "where prov.producto=prod.nombre and st.producto=prov.producto "
                + "and st.rut=prov.proveedor and cap.producto=prov.producto "
                + "and cap.rut=prov.proveedor and prove.rut=prov.proveedor and "
                + "pre.rut=prov.proveedor and pre.producto=prov.producto "
                + "and prov.proveedor=? and "
                + "prod.galon is not null "
                + "and st.sucursal = ? "
                + "and st.sucursal = cap.sucursal ";
        try {
            PreparedStatement stat = con.prepareStatement( SQL );
            stat.setString( 1, rutProveedor );
            stat.setString( 2, sucursal );
            ResultSet rs = stat.executeQuery();
            ArrayList<EstadoCompraVO> salida = new ArrayList<>();
            while (rs.next()) {
                int i = 1;
                EstadoCompraVO es = new EstadoCompraVO();
                es.setNombre( rs.getString( i++ ) );
                es.setRut( rs.getString( i++ ) );
                es.setVacios( rs.getInt( i++ ) );
                es.setMargen( rs.getFloat( i++ ) );
                es.setPrecio( rs.getInt( i++ ) );
                es.setKilos( rs.getInt( i++ ) );
                salida.add( es );
            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex){}
            return salida;
        } catch (SQLException ex) {
            throw new Exception( "Error al rescatar los estados de compras.", ex );
        }
    } 
    
    
    public static ArrayList<ProductosVentaVO> getProductosVenta(Rut Cliente, Integer codFacturacion, GregorianCalendar fInicio, GregorianCalendar fTermino, Connection con) {
        // Aggregates the product lines of active, ungrouped dispatch guides of one client and
        // billing code in the date range, per provider, product and unit value. codFacturacion is
        // unboxed when bound, so it must be non-null.
        String SQL = "select pv.proveedor, pv.producto, sum(pv.cantidad), pv.valor from \"GAS\".productoventa pv, \"GAS\".venta vt where pv.documento = vt.documento "
                + "and pv.numerodocumento = vt.numerodocumento "
                + "and vt.documentoagrupado is null "
                + "and vt.cliente = ? "
                + "and vt.codfacturacion = ? "
                + "and vt.fecha between ? and ? "
                + "and vt.estado = 0 "
                + "and vt.documento = 'GUIA DE DESPACHO' "
                + "group by pv.proveedor, pv.producto,pv.valor ";
        try {
            PreparedStatement stat = con.prepareStatement( SQL );
            stat.setString( 1, Cliente.toString() );
            stat.setInt( 2, codFacturacion );
            // The dates are bound as SQL dates, so between includes both days.
            stat.setDate( 3, new java.sql.Date( fInicio.getTime().getTime() ) );
            stat.setDate( 4, new java.sql.Date( fTermino.getTime().getTime() ) );
            ResultSet rs = stat.executeQuery();
            ArrayList<ProductosVentaVO> salida = new ArrayList<>();
            while (rs.next()) {
                int i = 1;
                ProductosVentaVO producto = new ProductosVentaVO( ProductoProveedorDAO.getProductoProveedor( new Rut( rs.getString( i++ ) ), rs.getString( i++ ), con ) );
                producto.setCantidad( rs.getInt( i++ ) );
                producto.setValor( rs.getInt( i++ ) );
                salida.add( producto );
            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex){}
            return salida;
        } catch (Exception ex) {
            throw new RuntimeException( "Error al Rescatar los datos de los productos", ex );
        }
    }
    
    public static ArrayList<VentaDetalleVO> getDetalleVenta(Rut Cliente, Integer codFacturacion, GregorianCalendar fInicio, GregorianCalendar fTermino, Connection con) {
        // Same selection for detail lines, grouped per name and value.
        String SQL = "select dd.nombre, sum(dd.cantidad), dd.valor from \"GAS\".detalledocumento dd, \"GAS\".venta vt "
                + " where dd.documento = vt.documento "
                + "and dd.numero = vt.numerodocumento "
                + "and vt.documentoagrupado is null "
                + "and vt.cliente = ? "
                + "and vt.codfacturacion = ? "
                + "and vt.fecha between ? and ? "
                + "and vt.documento = 'GUIA DE DESPACHO' "
                + "and vt.estado = 0 "
                + "group by dd.nombre,dd.valor ";
        try {
            PreparedStatement stat = con.prepareStatement( SQL );
            stat.setString( 1, Cliente.toString() );
            stat.setInt( 2, codFacturacion );
            stat.setDate( 3, new java.sql.Date( fInicio.getTime().getTime() ) );
            stat.setDate( 4, new java.sql.Date( fTermino.getTime().getTime() ) );
            ResultSet rs = stat.executeQuery();
            ArrayList<VentaDetalleVO> salida = new ArrayList<>();
            while (rs.next()) {
                int i = 1;
                // Each detail is created with a null venta, because the rows aggregate several
                // sales.
                VentaDetalleVO detalle = new VentaDetalleVO(null);
                detalle.setNombre( rs.getString( i++ ) );
                detalle.setCantidad( rs.getInt( i++ ) );
                detalle.setValor( rs.getInt( i++ ) );
                salida.add( detalle );
            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex){}
            return salida;
        } catch (Exception ex) {
            throw new RuntimeException( "Error al Rescatar los datos del detalle", ex );
        }
    }
    public static ArrayList<VentaVendedorVO> getVentasVendedor(String rutVendedor, GregorianCalendar fIni, GregorianCalendar fTer, Connection con) throws Exception {
        // Returns one row per calendar day from fIni to fTer, built by generate_series over the
        // day difference. Each row holds that seller's gallon kilos and units on guides of that
        // day, 0 when none. The seller is matched through vendedor.persona, so rutVendedor is a
        // person rut. Rows are ordered by month, then day.
        String SQL = "select date_part('day',(('" + FuncionesGenerales.FormatoFechaBD( fIni ) + "'::date)+ d)::date), "
                + "date_part('month',(('" + FuncionesGenerales.FormatoFechaBD( fIni ) + "'::date)+ d)::date), "
                + "date_part('year',(('" + FuncionesGenerales.FormatoFechaBD( fIni ) + "'::date)+ d)::date), "
                + "coalesce(kil.kilos,0) as kilos, "
                + "coalesce(kil.total,0) as total "
                + "from generate_series(0,('" + FuncionesGenerales.FormatoFechaBD( fTer ) + "'::date - '" + FuncionesGenerales.FormatoFechaBD( fIni ) + "'::date)::int) as d "
                + "left join "
                + "("
                + "select date_part('day',gs.fecha)::integer as dia, "
                + "    date_part('month',gs.fecha)::integer as mes, "
                + "    date_part('year',gs.fecha)::integer as ano, "
                + "    sum((des.vacios+des.prestamo+des.garantia)*pro.kilos) as kilos, "
                + "    sum((des.vacios+des.prestamo+des.garantia)) as total "
                + "from \"GAS\".guiasalida as gs, \"GAS\".descarga as des, \"GAS\".producto as pro,\"GAS\".vendedor as ven "
                + " "
                + "where gs.numerodocumento=des.guiasalida "
                + "and gs.vendedor=ven.codigo "
                + "and des.producto = pro.nombre "
                + "and pro.galon is not null "
                + "and ven.persona=? "
                + "and gs.fecha between '" + FuncionesGenerales.FormatoFechaBD( fIni ) + "' and '" + FuncionesGenerales.FormatoFechaBD( fTer ) + "' "
                + "group by dia,mes,ano"
                + ") as kil "
                + "on      date_part('day',(('" + FuncionesGenerales.FormatoFechaBD( fIni ) + "'::date)+ d)::date) = kil.dia "
                + "    and date_part('month',(('" + FuncionesGenerales.FormatoFechaBD( fIni ) + "'::date)+ d)::date) = kil.mes "
                + "    and date_part('year',(('" + FuncionesGenerales.FormatoFechaBD( fIni ) + "'::date)+ d)::date) = kil.ano "
                + "order by 2,1";
        try {
            PreparedStatement stat = con.prepareStatement( SQL );
            stat.setString( 1, rutVendedor );
            ResultSet rs = stat.executeQuery();
            ArrayList<VentaVendedorVO> ventas = new ArrayList<>();
            while (rs.next()) {
                int i = 1;
                VentaVendedorVO ven = new VentaVendedorVO();
                ven.setDia( rs.getInt( i++ ) );
                ven.setMes( rs.getInt( i++ ) );
                // skip the year column
                i = i + 1;
                ven.setTotalKilos( rs.getInt( i++ ) );
                ventas.add( ven );
            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex){}
            return ventas;
        } catch (SQLException ex) {
            throw new Exception( "Error las ventas del vendedor", ex );
        }
    }

    public static ArrayList<DetalleVentaVO> getDetalleVentaVendedor(String rutVendedor, GregorianCalendar fIni, GregorianCalendar fTer, Connection con) throws Exception {
        // Per product, the kilos and units sold by one seller on guides that have a liquidacion
        // and whose fechallegada falls in range, ordered by kilos and then name.
        String SQL = "select des.producto, sum((des.vacios+des.prestamo+des.garantia)*pro.kilos),sum((des.vacios+des.prestamo+des.garantia)) "
                + "from \"GAS\".guiasalida as gs, \"GAS\".descarga as des,\"GAS\".producto as pro,\"GAS\".vendedor as ven "
                + "where gs.numerodocumento=des.guiasalida "
                + "and gs.vendedor=ven.codigo "
                + "and ven.persona=? and "
                + "pro.galon is not null and "
                + "des.producto = pro.nombre and "
                + "gs.liquidacion is not null and "
                + "gs.fechallegada between '" + FuncionesGenerales.FormatoFechaBD( fIni ) + "' and '" + FuncionesGenerales.FormatoFechaBD( fTer ) + "' "
                + "group by des.producto ,ven.persona "
                + "order by 2,1 ";
        try {
            PreparedStatement stat = con.prepareStatement( SQL );
            stat.setString( 1, rutVendedor );
            ResultSet rs = stat.executeQuery();
            ArrayList<DetalleVentaVO> ventas = new ArrayList<>();
            while (rs.next()) {
                int i = 1;
                DetalleVentaVO det = new DetalleVentaVO();
                det.setNombreProducto( rs.getString( i++ ) );
                det.setTotalKilos( rs.getInt( i++ ) );
                det.setTotal( rs.getInt( i++ ) );
                ventas.add( det );
            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex){}
            return ventas;
        } catch (SQLException ex) {
            throw new Exception( "Error al obtener el detalle de ventas.", ex );
        }
    }

    public static Integer EliminarDocumento2(String u, String f, String h, Integer codigo, String tipoDocumento, Connection con) throws Exception {
        // These are the two keys written at save and payment time: '<tipo> N° <codigo>' for the
        // stock exit and 'Pago <tipo> Nº <codigo>' for the bodega movement. The two symbols
        // differ, and each must match the text used when saving, character for character.
        String cadenaSalida = tipoDocumento + " N° " + String.valueOf( codigo );
        String cadenaBodega = "Pago " + tipoDocumento + " Nº " + String.valueOf( codigo );
        // The salida code is looked up first. With no salida it is -1, and the detallesalida
        // delete removes nothing.
        Integer codigoSalida = getCodigoSalida( cadenaSalida, con );
        String SQL1 = "delete from \"GAS\".venta where numerodocumento = ? and documento=? and documentoagrupado is null and numerodocumentoagrupado is null ; ";
        String SQL5 = "delete from \"GAS\".detallesalida where idsalida = ? ;";
        String SQL2 = "delete from \"GAS\".salida where observacion = ? ;";
        String SQL3 = "delete from \"GAS\".pagodocumento where numero = ? and documento=? ;";
        String SQL4 = "delete from \"GAS\".cajabodega where observacion=? and cierre is null;";
        String SQL6 = "update \"GAS\".venta set documentoagrupado=null, numerodocumentoagrupado=null WHERE documentoagrupado=? and numerodocumentoagrupado=? ; ";
        String SQL7 = "insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion,documentoventa,numerodocumentoventa) values (?,?,?,'Elimino Documento',?,?); ";

        // The order is payments, exit details, the exit, the sale if it is not grouped into
        // another, open bodega movements (cierre null), release of documents grouped into this
        // one, and a log row. Exit details are deleted before the salida they belong to.
        // Everything commits together.
        String SQLL = SQL3 + SQL5 + SQL2 + SQL1 + SQL4 + SQL6 + SQL7;
        Integer fila = -1;
        try {
            
            PreparedStatement stat = con.prepareStatement( SQLL );
            int i = 1;
            stat.setInt( i++, codigo );
            stat.setString( i++, tipoDocumento );
            stat.setInt( i++, codigoSalida );
            stat.setString( i++, cadenaSalida );
            stat.setInt( i++, codigo );
            stat.setString( i++, tipoDocumento );
            stat.setString( i++, cadenaBodega );
            stat.setString( i++, tipoDocumento );
            stat.setInt( i++, codigo );
            stat.setString( i++, u );
            stat.setObject( i++, f, Types.OTHER );
            stat.setObject( i++, h, Types.OTHER );
            stat.setString( i++, tipoDocumento );
            stat.setInt( i++, codigo );

            fila = stat.executeUpdate();
            con.commit();
            stat.close();
            return fila;
            
        } catch (SQLException ex) {
            con.rollback();
            fila = -1;
            Logger.getLogger( TarreoDAO.class.getName() ).log( Level.SEVERE, null, ex );
            throw new Exception( "Error al eliminar el documento de bodega :"+ex, ex );
        }
    }

    public static Integer getCodigoSalida(String obs, Connection con) throws Exception {
        // Returns the code of the salida with that observation, the last one read if several
        // match, or -1 when none does.
        String SQL1 = "select codigo from \"GAS\".salida where observacion = ? ;";

        try {
            PreparedStatement stat = con.prepareStatement( SQL1 );
            stat.setString( 1, obs );
            ResultSet rs = stat.executeQuery();
            Integer codigo = -1;
            while (rs.next()) {
                int i = 1;
                codigo = rs.getInt( i++ );
            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex){}
            return codigo;

        } catch (SQLException ex) {
            throw new Exception( "Error el codigo salida.", ex );
        }
    }

    public static ArrayList<DetallePagoVO> getDetallePago(String documento, Integer numeroDocumento, String sucursal, Connection con) throws Exception {
        // Returns one row per payment of the document in the sucursal; each row repeats the
        // document's total, pagado and saldo from montosventa.
        String SQL1 = "select pd.metodopago,pd.fecha,mv.total,mv.pagado,mv.saldo "
                + "from \"GAS\".pagodocumento as pd, \"GAS\".montosventa as mv "
                + "where pd.documento=mv.documento and pd.numero=mv.numerodocumento "
                + "and pd.sucursal=? and "
                + "pd.documento=? and "
                + "pd.numero=" + numeroDocumento + " "
                ;

        try {
            PreparedStatement stat = con.prepareStatement( SQL1 );
            stat.setString( 1, sucursal );
            stat.setString( 2, documento );
            ResultSet rs = stat.executeQuery();
            Integer codigo = Integer.valueOf( -1 );
            ArrayList<DetallePagoVO> pagos = new ArrayList<>();
            while (rs.next()) {
                DetallePagoVO det = new DetallePagoVO();
                int i = 1;
                det.setMetodo( rs.getString( i++ ) );
                det.setFecha( FuncionesGenerales.FormatoFechaBD( rs.getString( i++ ) ) );
                det.setTotal( rs.getInt( i++ ) );
                det.setPagado( rs.getInt( i++ ) );
                det.setSaldo( rs.getInt( i++ ) );

                pagos.add( det );

            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex){}
            return pagos;

        } catch (SQLException ex) {
            throw new Exception( "Error al obtener el detalle de pagos del documento.", ex );
        }
    }


    public static ArrayList<VentaVO.OrigenVenta> getDatosOrigenKilos(Connection con) {
        String SQL;
        // Totals of each sales column of ventaclientelaguiasalida as labelled rows, with two
        // labels taken from DatosEmpresa constants, plus 'LOCAL' for the gallon kilos of sales
        // without a guide. union gives no fixed row order.
        SQL = "SELECT '" + DatosEmpresa.EMPRESA + "' as vend,sum(vtalipigas) AS total "
                + "from \"GAS\".ventaclientelaguiasalida "
                + "union "
                + "SELECT 'DIST' as vend,sum(vtadist) AS total "
                + "from \"GAS\".ventaclientelaguiasalida "
                + "union "
                + "SELECT 'PEDIDO' as vend,sum(vtapedido) AS total "
                + "from \"GAS\".ventaclientelaguiasalida "
                + "union "
                + "SELECT 'TARREO' as vend,sum(tarreo) AS total "
                + "from \"GAS\".ventaclientelaguiasalida "
                + "union "
                + "SELECT '" + DatosEmpresa.COMPETENCIA + "' as vend,sum(gastible) AS total "
                + "from \"GAS\". ventaclientelaguiasalida "
                + "union "
                + "SELECT 'DISPENSADOR' as vend,sum(vtadisp) AS total "
                + "from \"GAS\".ventaclientelaguiasalida "
                + "UNION "
                + "select 'LOCAL', sum(vp.cantidad*pro.kilos) "
                + "from \"GAS\".venta vt, \"GAS\".productoventa vp, \"GAS\".producto pro "
                + "where vt.numerodocumento = vp.numerodocumento "
                + "and vt.documento = vp.documento "
                + "and pro.nombre = vp.producto "
                + "and pro.galon is not null "
                + "and vt.guiasalida is null ";
        try {

            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            ArrayList<VentaVO.OrigenVenta> salida = new ArrayList<>();

            while (rs.next()) {
                int i = 1;
                VentaVO.OrigenVenta det = new VentaVO.OrigenVenta();
                det.setOrigen(rs.getString(i++));
                det.setKilos(rs.getInt(i++));
                salida.add(det);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {

            }
            return salida;
        } catch (SQLException ex) {

            throw new RuntimeException("Error al obtener los datos.", ex);
        }
    }

    public static void CuadrarZKBS(String u, String f, String h, ArrayList<VentaVO> ventas, Connection con) {
        // Flips marcazk for every listed sale in one update and adds one log row per sale with
        // codigozkbs set to its number, so running it twice with the same list restores the marks.
        // Nothing is committed here.
        String SQL = "update \"GAS\".venta set marcazk = not marcazk ";
        // An empty list changes nothing.
        if (ventas.isEmpty()) {
            return;
        }
        for (int i = 0; i < ventas.size(); i++) {
            if (i == 0) {
                SQL += "where ";
            } else {
                SQL += "or ";
            }
            SQL += "(documento =? and numerodocumento=?) ";
        }
        // Each log insert starts with ';', which also ends the update.
        for (int i = 0; i < ventas.size(); i++) {
            SQL += ";insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion,codigozkbs) values "
                    + "(?,?,?,'CUADRO ZKBS',?); ";
        }

        try {

            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            for (VentaVO venta : ventas) {
                stat.setString(i++, venta.getDocumento());
                stat.setInt(i++, venta.getNumero());
            }
            // user, date and time are sent untyped so the server converts them to the column types
            for (VentaVO venta : ventas) {
                stat.setObject(i++, u, Types.OTHER);
                stat.setObject(i++, f, Types.OTHER);
                stat.setObject(i++, h, Types.OTHER);
                stat.setInt(i++, venta.getNumero());
            }
            stat.execute();
            try {
                stat.close();
            } catch (Exception ex) {

            }
        } catch (SQLException ex) {

            throw new RuntimeException("Error al cuadrar el ZKBS.", ex);
        }
    }

    /**
     * Same toggle as the logging version, but writes no log rows. An empty list likewise changes
     * nothing.
     */
    public static void CuadrarZKBS(ArrayList<VentaVO> ventas, Connection con) {
        if (ventas.isEmpty()) {
            return;
        }
        String SQL = "update \"GAS\".venta set marcazk = not marcazk ";
        for (int i = 0; i < ventas.size(); i++) {
            if (i == 0) {
                SQL += "where ";
            } else {
                SQL += "or ";
            }
            SQL += "(documento =? and numerodocumento=?) ";
        }
        SQL += ";";

        try {

            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            for (VentaVO venta : ventas) {
                stat.setString(i++, venta.getDocumento());
                stat.setInt(i++, venta.getNumero());
            }
            // Not committed here; the caller's transaction decides.
            stat.execute();
            try {
                stat.close();
            } catch (Exception ex) {

            }
        } catch (SQLException ex) {

            throw new RuntimeException("Error al cuadrar el ZKBS.", ex);
        }
    }

    public static ArrayList<Integer> getNumerosFaltantes(String documento, int desde, int hasta, Connection con) {
        // Returns the numbers from desde to hasta inclusive that no venta of that document uses;
        // for example, 1..5 with 2 and 4 saved returns 1, 3 and 5.
        String SQL = "select m from generate_series(?,?) m "
                + "where m not in (select numerodocumento from \"GAS\".venta where documento = ? ); ";
        try {
            int i = 1;
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setInt(i++, desde);
            stat.setInt(i++, hasta);
            stat.setString(i++, documento);
            ResultSet rs = stat.executeQuery();
            ArrayList<Integer> salida = new ArrayList<>();
            while (rs.next()) {
                salida.add(rs.getInt(1));
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;
        } catch (SQLException ex) {

            throw new RuntimeException("Error al obtener los numeros.", ex);
        }
    }

    public static void VentaContado(VentaVO venta, Connection con) {
        // Sets contado = true on one sale; nothing is committed here.
        String SQL = "update \"GAS\".venta set contado = true where documento = ? and numerodocumento = ? ";
        try {
            int i = 1;
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(i++, venta.getDocumento());
            stat.setInt(i++, venta.getNumero());
            stat.execute();
            try {
                stat.close();
            } catch (Exception ex) {
            }
        } catch (SQLException ex) {

            throw new RuntimeException("Error al actualizar la venta.", ex);
        }
    }

    public static ArrayList<VentaVO> getFacturasMasivas(GregorianCalendar fecha, Connection con) {
        // Documents dated on the given day that are the grouping target of at least one other
        // sale, with the client name. distinct collapses the one row per grouped source.
        String SQL = "select distinct vt1.documento, vt1.numerodocumento, vt1.fecha, "
                + "coalesce(cl.nombre,'')||' '||coalesce(cl.paterno,'')||' '||coalesce(cl.materno,'') "
                + "from \"GAS\".venta vt1, \"GAS\".venta vt2, \"GAS\".cliente cl "
                + "where vt1.documento = vt2.documentoagrupado "
                + "and vt1.numerodocumento = vt2.numerodocumentoagrupado "
                + "and vt1.fecha = ? and vt1.cliente = cl.rut "
                + "order by 1,2 ";
        try {
            int i = 1;
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setDate(i++, new java.sql.Date(fecha.getTime().getTime()));
            ResultSet rs = stat.executeQuery();
            ArrayList<VentaVO> salida = new ArrayList<>();

            while (rs.next()) {
                i = 1;
                VentaVO venta = new VentaVO();
                venta.setDocumento(rs.getString(i++));
                venta.setNumero(rs.getInt(i++));
                venta.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                venta.setNombreCliente(rs.getString(i++));
                salida.add(venta);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;
        } catch (SQLException ex) {

            throw new RuntimeException("Error al obtener ventas.", ex);
        }
    }

    public static void EliminarFacturacionMasiva(Integer[] numeros, GregorianCalendar fecha, Connection con) {
        // For the given 'FACTURA DE VENTA' numbers, first releases the sales grouped into them,
        // then deletes the invoices dated on fecha. Releasing first keeps no source pointing at a
        // deleted invoice, and both statements commit together.
        String SQL = "update \"GAS\".venta set documentoagrupado = null, numerodocumentoagrupado = null "
                + "where documentoagrupado = ? "
                + "and numerodocumentoagrupado = ANY(?); "
                + "delete from \"GAS\".venta where documento = ? and numerodocumento = ANY(?) and fecha =?; ";
        try {
            int i = 1;
            // One int array binds both ANY(?) tests.
            Array nums = con.createArrayOf("int", numeros);
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(i++, "FACTURA DE VENTA");
            stat.setArray(i++, nums);
            stat.setString(i++, "FACTURA DE VENTA");
            stat.setArray(i++, nums);
            stat.setDate(i++, new java.sql.Date(fecha.getTime().getTime()));
            stat.execute();
            stat.close();
            con.commit();
        } catch (SQLException ex) {

            try {
                con.rollback();
            } catch (Exception ex1) {

            }
            throw new RuntimeException("Error al obtener ventas.", ex);
        }
    }

    public static ArrayList<ProductosVentaVO> getResumenTarrosVentaBodega(GregorianCalendar desde, GregorianCalendar hasta, String sucursal, Connection con) {
        // Units per product code on counter-sale exits of the sucursal in range, each exit linked
        // to a sale by its observation.
        String SQL = "select pp.codigo, sum (ds.cantidad) "
                + "from \"GAS\".salida sa, \"GAS\".venta vt, "
                + "\"GAS\".detallesalida ds, \"GAS\".productoproveedor pp "
                + "where sa.motivo = 'Por Venta Local. ' "
                + "and sa.observacion = vt.documento||' N\u00b0 '||vt.numerodocumento "
                + "and sa.codigo = ds.idsalida "
                + "and pp.producto = ds.producto "
                + "and pp.proveedor = ds.proveedor "
                + "and sa.fecha between ? and ? "
                + "and sa.sucursal = ? "
                + "group by pp.codigo; ";
        try {
            int i = 1;
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setDate(i++, new java.sql.Date(desde.getTime().getTime()));
            stat.setDate(i++, new java.sql.Date(hasta.getTime().getTime()));
            stat.setString(i++, sucursal);
            ResultSet rs = stat.executeQuery();
            ArrayList<ProductosVentaVO> salida = new ArrayList<>();
            while (rs.next()) {
                i = 1;
                ProductosVentaVO producto = new ProductosVentaVO(
                        ProductoProveedorDAO.getProductoProveedor(rs.getString(i++), con)
                );
                producto.setCantidad(rs.getInt(i++));
                salida.add(producto);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            // The list is sorted by product name after loading, because the query has no order by.
            Collections.sort(salida, OrdenProductos.NOMBRE.getComparador());
            return salida;
        } catch (Exception ex) {

            throw new RuntimeException("Error al obtener la cantidad de Productos.", ex);
        }
    }

    public static ArrayList<VentaVO> getResumenDocumentosVentaBodega(GregorianCalendar desde, GregorianCalendar hasta, String sucursal, Connection con) {
        // Counter-sale documents in range with their montosventa total and saldo and the client
        // name, with blank parts when there is no client.
        String SQL = "select vt.documento, vt.numerodocumento, vt.fecha, mv.total, mv.saldo, "
                + "coalesce(cl.nombre,'')||' '||coalesce(cl.paterno,'')||' '||coalesce(cl.materno,'') "
                + "from \"GAS\".salida sa, \"GAS\".montosventa mv, "
                + "\"GAS\".venta vt left join \"GAS\".cliente cl on vt.cliente = cl.rut "
                + "where sa.motivo = 'Por Venta Local. ' "
                + "and sa.observacion = vt.documento||' N\u00b0 '||vt.numerodocumento "
                + "and sa.fecha between ? and ? "
                + "and sa.sucursal = ? "
                + "and vt.documento = mv.documento "
                + "and vt.numerodocumento = mv.numerodocumento ";
        try {
            int i = 1;
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setDate(i++, new java.sql.Date(desde.getTime().getTime()));
            stat.setDate(i++, new java.sql.Date(hasta.getTime().getTime()));
            stat.setString(i++, sucursal);
            ResultSet rs = stat.executeQuery();
            ArrayList<VentaVO> salida = new ArrayList<>();
            while (rs.next()) {
                i = 1;
                VentaVO venta = new VentaVO();
                venta.setDocumento(rs.getString(i++));
                venta.setNumero(rs.getInt(i++));
                venta.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                venta.setTotal(rs.getInt(i++));
                venta.setSaldo(rs.getInt(i++));
                venta.setNombreCliente(rs.getString(i++));
                salida.add(venta);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;
        } catch (Exception ex) {

            throw new RuntimeException("Error al obtener los documentos de Venta Bodega.", ex);
        }
    }

    public static ArrayList<CajaFormasAcumuladoVO> getResumenPagosVentaBodega(GregorianCalendar desde, GregorianCalendar hasta, String sucursal, Connection con) {
        // Totals per payment method of 'VENTA BODEGA' movements whose text names a counter-sale
        // document. Both the exit date and the movement date must fall in range.
        String SQL = "select cb.metodo, sum(cb.monto) "
                + "from \"GAS\".salida sa, \"GAS\".venta vt, \"GAS\".cajabodega cb "
                + "where sa.motivo = 'Por Venta Local. ' "
                + "and sa.observacion = vt.documento||' N\u00b0 '||vt.numerodocumento "
                + "and sa.fecha between ? and ? "
                + "and cb.fecha between ? and ? "
                + "and sa.sucursal = ? "
                + "and cb.observacion = ('Pago '||vt.documento||' N\u00ba '||vt.numerodocumento) "
                + "and cb.cuenta = 'VENTA BODEGA' "
                + "group by cb.metodo ";
        try {
            int i = 1;
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setDate(i++, new java.sql.Date(desde.getTime().getTime()));
            stat.setDate(i++, new java.sql.Date(hasta.getTime().getTime()));
            stat.setDate(i++, new java.sql.Date(desde.getTime().getTime()));
            stat.setDate(i++, new java.sql.Date(hasta.getTime().getTime()));
            stat.setString(i++, sucursal);
            ResultSet rs = stat.executeQuery();
            ArrayList<CajaFormasAcumuladoVO> salida = new ArrayList<>();
            while (rs.next()) {
                i = 1;
                CajaFormasAcumuladoVO forma = new CajaFormasAcumuladoVO();
                forma.setNombre(rs.getString(i++));
                forma.setIngreso(rs.getLong(i++));
                salida.add(forma);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;
        } catch (Exception ex) {

            throw new RuntimeException("Error al obtener las formas en Venta Bodega.", ex);
        }
    }

    public static ArrayList<VentaVO> getComprobacionNumeroVenta(Connection con) throws Exception {

        // Every (documento, numerodocumento) pair in venta, unfiltered and unordered.
        String SQL = "select documento, numerodocumento from \"GAS\".venta ";
        String SQLL = "";
        try {

            PreparedStatement stat = con.prepareStatement(SQL);

            ResultSet rs = stat.executeQuery();

            ArrayList<VentaVO> salida = new ArrayList<>();
            while (rs.next()) {
                int i = 1;
                VentaVO venta1 = new VentaVO();
                venta1.setDocumento(rs.getString(i++));
                venta1.setNumero(rs.getInt(i++));

                salida.add(venta1);
            }

            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;

        } catch (SQLException ex) {
            // The error is shown in a modal dialog before being rethrown.
            JOptionPane.showMessageDialog(null, ex, null, JOptionPane.INFORMATION_MESSAGE);
            throw new Exception("Error al Asignar el vendedor al pedido", ex);
        }

    }

    public static ArrayList<VentaVO> getCantidadFilasTablaVenta(Connection con) throws Exception {

        // A single row with the total row count of venta, returned in numero of one VentaVO.
        String SQL = "select count(1) from \"GAS\".venta order by 1 ";

        String SQLL = "";
        try {

            PreparedStatement stat = con.prepareStatement(SQL);

            ResultSet rs = stat.executeQuery();

            ArrayList<VentaVO> salida = new ArrayList<>();
            while (rs.next()) {
                int i = 1;
                VentaVO venta1 = new VentaVO();
                venta1.setNumero(rs.getInt(i++));

                salida.add(venta1);
            }

            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;

        } catch (SQLException ex) {
            JOptionPane.showMessageDialog(null, ex, null, JOptionPane.INFORMATION_MESSAGE);
            throw new Exception("Error al traer filas", ex);
        }

    }
}
