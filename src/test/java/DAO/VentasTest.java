/*
 * Exercises VentaDAO and the related document and bank DAOs on sales: saving sales with their
 * products, details and taxes, paying, voiding, grouping and deleting them, and building the
 * statistics tables for sellers, sectors, banks and ZKBS. Helpers create a fresh document type, a
 * 15 kilo gas product sold by the fixed provider PROV, a client and a returned seller guide.
 * `venta` and `pago` assemble the objects the DAO takes. Most tests save through the DAO and then
 * check the result either with DAO reads or with raw SQL through `valor`. Queries over a date
 * range use `diaUnico()` so that only the rows the test wrote fall inside the range.
 */
package DAO;

import static org.junit.jupiter.api.Assertions.*;

import VO.DocumentoVO;
import VO.ImpuestoAplicadoVO;
import VO.ImpuestoVO;
import VO.PagoDocumentoVO;
import VO.PedidosDocumentosVO;
import VO.ProductoProveedorVO;
import VO.ProductosVentaVO;
import VO.VentaDetalleVO;
import VO.VentaVO;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Sales: saving sales, their documents and payments, look-ups, statistics and ZKBS. */
class VentasTest extends BaseDB {

    /**
     * SUC is the branch passed to every save, and PROV is the provider RUT used for all products;
     * `producto()` inserts PROV if it does not exist yet.
     */
    static final String SUC = "SUCVENTA", PROV = "11111111-1";

    /** A day of its own far ahead, so that date-range queries see this test's rows only. */
    static GregorianCalendar diaUnico() {
        // The day starts at 1 January 2100 and, for a non-negative unico(), moves forward by fewer
        // than 30000 days.
        GregorianCalendar g = new GregorianCalendar(2100, 0, 1);
        g.add(Calendar.DAY_OF_MONTH, (int) (unico() % 30000));
        return g;
    }

    /**
     * Wraps a value in single quotes for the raw SQL strings built below.
     */
    static String q(String s) {
        return "'" + s + "'";
    }

    /** A new sale document type saved through DocumentoDAO. */
    String tipo(boolean zkbs) throws Exception {
        DocumentoVO d = new DocumentoVO();
        d.setNombre(unico("DOC"));
        d.setZkbs(zkbs);
        // The new type has an empty tax list; `zkbs` decides whether sales of this type count as
        // ZKBS in the statistics.
        d.setImpuestos(new ArrayList<>());
        DocumentoDAO.GuardarDocumento(d, con);
        return d.getNombre();
    }

    /** A gas product of 15 kilos sold by PROV; returns {name, provider code}. */
    String[] producto() throws Exception {
        String p = unico("PRO"), c = unico("C");
        // The cylinder 'G' and the provider PROV use "on conflict do nothing", so repeated calls
        // share them, while each call adds its own load and provider code.
        ejecutar("insert into \"GAS\".producto (nombre, kilos) values ('G', 15) on conflict do nothing;"
                + "insert into \"GAS\".proveedor (rut) values (" + q(PROV) + ") on conflict do nothing;"
                + "insert into \"GAS\".producto (nombre, kilos, galon) values (" + q(p) + ", 15, 'G');"
                + "insert into \"GAS\".productoproveedor (producto, proveedor, codigo) values (" + q(p) + ", " + q(PROV) + ", " + q(c) + ")");
        return new String[]{p, c};
    }

    String cliente() throws Exception {
        String r = rutNuevo().toString();
        ejecutar("insert into \"GAS\".cliente (rut, nombre, paterno, materno) values (" + q(r) + ", 'ANA', 'PEREZ', 'SOTO')");
        return r;
    }

    static VentaVO venta(String doc, int num, String producto, int cant, int valor) {
        VentaVO v = new VentaVO();
        v.setDocumento(doc);
        v.setNumero(num);
        v.setFecha(new GregorianCalendar(2026, 0, 15));
        // The product line names the provider PROV with a null provider code. All sales are dated
        // 15 January 2026 unless a test sets another date.
        ProductoProveedorVO pp = new ProductoProveedorVO(PROV, null);
        pp.setNombre(producto);
        ProductosVentaVO pv = new ProductosVentaVO(v, pp);
        pv.setCantidad(cant);
        pv.setValor(valor);
        v.getProductos().add(pv);
        return v;
    }

    void guardar(VentaVO v) throws Exception {
        // Saves with user "u", the fixed date and time strings and the int argument 0, into branch
        // SUC.
        VentaDAO.GuardarVenta("u", "2026-01-15", "10:00", v, 0, SUC, con);
    }

    /**
     * A cash payment ("EFECTIVO") dated 16 January 2026 for the given document and number.
     */
    static PagoDocumentoVO pago(String doc, int num, int monto) {
        PagoDocumentoVO p = new PagoDocumentoVO();
        p.setDocumento(doc);
        p.setNumero(num);
        p.setForma("EFECTIVO");
        p.setFecha(new GregorianCalendar(2026, 0, 16));
        p.setMonto(monto);
        return p;
    }

    // J68
    @Test
    void guardarVentaYNumeros() throws Exception {
        String doc = tipo(false), imp = unico("IMP");
        ejecutar("insert into \"GAS\".impuestos (nombre, valoractual, operacion, kilo, excento) values (" + q(imp) + ", 19, '%', false, false)");
        // The total expected below is 2 × 1000 for the product plus 1 × 500 for the freight
        // detail, 2500; the tax amount 399 is stored on its own and not added to the total.
        VentaVO v = venta(doc, 7, "GAS15", 2, 1000);
        ImpuestoVO i = new ImpuestoVO();
        i.setNombre(imp);
        i.setValor(19f);
        ImpuestoAplicadoVO ia = new ImpuestoAplicadoVO(i);
        ia.setMonto(399);
        v.getImpuestos().add(ia);
        VentaDetalleVO d = new VentaDetalleVO(v);
        d.setNombre("FLETE");
        d.setCantidad(1);
        d.setValor(500);
        v.getDetalles().add(d);
        guardar(v);

        VentaVO r = VentaDAO.getVenta(doc, 7L, con);
        assertEquals(2500, r.getTotal());
        assertEquals(2500, r.getSaldo());
        assertEquals(2, r.getProductos().get(0).getCantidad());
        assertEquals("FLETE", r.getDetalles().get(0).getNombre());
        assertEquals(399, r.getImpuestos().get(0).getMonto());
        // After number 7 is saved, getNumerosVenta reports 8 as the next number for this document
        // type.
        assertTrue(Arrays.stream(VentaDAO.getNumerosVenta(con)).anyMatch(f -> f[0].equals(doc) && f[1].equals("8")));
        assertEquals("GUARDO DOCUMENTO", valor("select descripcion from \"GAS\".logtodosistema where documentoventa = " + q(doc)));
        // Each call to getNextCode returns a larger code than the call before.
        long a = VentaDAO.getNextCode(con);
        assertTrue(VentaDAO.getNextCode(con) > a);
        // the save without log row stores nocc 1 and reads back the same
        v.setNumero(8);
        // GuardarVenta2 saves number 8 with the same contents and writes nocc 1.
        VentaDAO.GuardarVenta2(v, SUC, con);
        VentaVO r2 = VentaDAO.getVenta(doc, 8L, con);
        assertEquals(List.of(2500, 399), List.of(r2.getTotal(), r2.getImpuestos().get(0).getMonto()));
        assertEquals("1", valor("select nocc from \"GAS\".venta where documento = " + q(doc) + " and numerodocumento = 8"));
    }

    // J68: a repeated number is refused; a dispatch guide needs a client, billing code or address
    @Test
    void guardarVentaReglas() throws Exception {
        String doc = tipo(false);
        guardar(venta(doc, 1, "P", 1, 10));
        // Saving the same document and number a second time is refused with this exact message.
        Exception e = assertThrows(Exception.class, () -> guardar(venta(doc, 1, "P", 1, 10)));
        assertEquals("La Venta ya estaba ingresada", e.getMessage());
        // A dispatch guide with no client, billing code or address fails with a message starting
        // with this text.
        e = assertThrows(Exception.class, () -> guardar(venta("GUIA DE DESPACHO", 1, "P", 1, 10)));
        assertTrue(e.getMessage().startsWith("La Guia de Despacho debe tener"));
    }

    // J68: a sale tied to a dispatch guide is saved only when the guide unloaded its products
    @Test
    void ventaConGuiaRequiereDescarga() throws Exception {
        String doc = tipo(false);
        String[] p = producto();
        long g = unico();
        VentaVO v = venta(doc, 1, p[0], 1, 100);
        v.setGuiaSalida(g);
        ProductoProveedorVO pp = new ProductoProveedorVO(PROV, p[1]);
        pp.setNombre(p[0]);
        pp.setNombreGalon("G");
        v.getProductos().get(0).setProducto(pp);
        // The second argument, 3, ends up in the sale's nocc column. The save fails while the
        // guide has no unload row for the product.
        Exception e = assertThrows(Exception.class, () -> VentaDAO.GuardarVenta(v, 3, SUC, con));
        assertTrue(e.getMessage().startsWith("No se puede asociar"));
        // An unload of the product on guide g is enough for the same save to succeed.
        ejecutar("insert into \"GAS\".descarga (producto, proveedor, guiasalida, vacios) values (" + q(p[0]) + ", " + q(PROV) + ", " + g + ", 1)");
        VentaDAO.GuardarVenta(v, 3, SUC, con);
        assertEquals("3", valor("select nocc from \"GAS\".venta where documento = " + q(doc) + " and guiasalida = " + g));
    }

    // J68, J69: a local (warehouse) sale with its stock exit, listed and then deleted
    @Test
    void ventaBodegaYEliminar() throws Exception {
        String doc = tipo(false);
        String[] p = producto();
        GregorianCalendar f = diaUnico();
        // Two units at 700 give the 1400 the summary must show.
        VentaVO v = venta(doc, 3, p[0], 2, 700);
        v.setFecha(f);
        VentaDAO.GuardarVentaBodega(0, v, SUC, con);
        List<VentaVO> docs = VentaDAO.getResumenDocumentosVentaBodega(f, f, SUC, con);
        assertEquals(1, docs.size());
        assertEquals(1400, docs.get(0).getTotal());
        List<ProductosVentaVO> tarros = VentaDAO.getResumenTarrosVentaBodega(f, f, SUC, con);
        assertEquals(p[0], tarros.get(0).getProducto().getNombre());
        assertEquals(2, tarros.get(0).getCantidad());
        // The warehouse sale creates a stock exit that can be found by the document name plus " N°
        // " and the number. After the sale is deleted the look-up returns -1.
        assertTrue(VentaDAO.getCodigoSalida(doc + " N° 3", con) > 0);

        VentaDAO.EliminarDocumento2("u", "2026-01-15", "10:00", 3, doc, con);
        assertNull(VentaDAO.getVenta(doc, 3L, con));
        assertEquals(-1, VentaDAO.getCodigoSalida(doc + " N° 3", con));
    }

    // J69
    @Test
    void pagarYAnular() throws Exception {
        String doc = tipo(false);
        guardar(venta(doc, 4, "P", 2, 1000));
        PagoDocumentoVO p = pago(doc, 4, 500);
        // A payment of 500 on a sale of 2 × 1000 leaves a balance of 1500. The cash movement
        // created goes to the account "PAGO CLIENTES", and its code is put back on the payment
        // object.
        VentaDAO.PagarDocumento(p, true, 1, false, SUC, con);
        VentaVO r = VentaDAO.getVenta(doc, 4L, con);
        assertEquals(500, r.getPagado());
        assertEquals(1500, r.getSaldo());
        assertEquals("PAGO CLIENTES", valor("select cuenta from \"GAS\".cajamovimiento where codigo = " + p.getCodigoMovimiento()));
        List<PagoDocumentoVO> pagos = VentaDAO.getPagosDocumentos(4L, null, doc, null, null, con);
        assertTrue(pagos.stream().anyMatch(x -> p.getCodigo().equals(x.getCodigo()) && x.getMonto() == 500));
        assertEquals(1500, VentaDAO.getDetallePago(doc, 4, SUC, con).get(0).getSaldo());
        p.setMarca(true);
        // Marking sets the payment's marca column to true, which PostgreSQL prints as "t".
        VentaDAO.MarcarPagos(new ArrayList<>(List.of(p)), con);
        assertEquals("t", valor("select marca from \"GAS\".pagodocumento where id = " + p.getCodigo()));
        // once its payment's cash is closed, the sale may no longer be deleted
        assertTrue(VentaDAO.getDocumentosVentas(doc, "", "", "-1", null, null, 4, SUC, con).get(0).isEliminarVentaBodega());
        // Setting cierre on the payment's cash movement turns isEliminarVentaBodega from true to
        // false.
        ejecutar("update \"GAS\".cajamovimiento set cierre = 1 where codigo = " + p.getCodigoMovimiento());
        assertFalse(VentaDAO.getDocumentosVentas(doc, "", "", "-1", null, null, 4, SUC, con).get(0).isEliminarVentaBodega());

        // a guide grouped under an invoice of another type with the same number stays grouped
        claves("tipodocumento", "GUIA DE DESPACHO");
        String cli = cliente(), fac = tipo(false);
        // The guide number is reduced below 1,000,000,000 so that it fits the int that `venta`
        // takes.
        int n = (int) (unico() % 1000000000);
        // The invoice f reuses number 4, the same number as the sale `doc` voided below, but with
        // a different document type.
        VentaVO g = venta("GUIA DE DESPACHO", n, "P", 1, 10), f = venta(fac, 4, "P", 1, 10);
        for (VentaVO v : List.of(g, f)) {
            v.setRutCliente(new Otros.Rut(cli));
            v.setCodigoFacturacion(9);
        }
        guardar(g);
        VentaDAO.AgruparDocumento("u", "2026-01-15", "10:00", f, "GUIA DE DESPACHO", new String[]{String.valueOf(n)}, SUC, con);

        // Voiding `doc` 4 sets its state to 1 and leaves the guide grouped under `fac`. Only
        // voiding `fac` 4 clears the guide's grouping.
        VentaDAO.AnularDocumento("u", "2026-01-15", "10:00", doc, 4, con);
        assertEquals(1, VentaDAO.getVenta(doc, 4L, con).getEstado());
        assertEquals(fac, VentaDAO.getVenta("GUIA DE DESPACHO", (long) n, con).getDocumentoAgrupado());
        VentaDAO.AnularDocumento("u", "2026-01-15", "10:00", fac, 4, con);
        assertNull(VentaDAO.getVenta("GUIA DE DESPACHO", (long) n, con).getDocumentoAgrupado());
    }

    // J69: no payment above the balance
    @Test
    void pagarMasQueElSaldo() throws Exception {
        String doc = tipo(false);
        guardar(venta(doc, 1, "P", 1, 300));
        // 301 is one more than the 300 balance, so the payment is refused and the balance stays at
        // 300.
        Exception e = assertThrows(Exception.class, () -> VentaDAO.PagarDocumento(pago(doc, 1, 301), true, 1, false, SUC, con));
        assertEquals("No se puede pagar más que el saldo del Documento.", e.getMessage());
        assertEquals(300, VentaDAO.getVenta(doc, 1L, con).getSaldo());
    }

    // J69: warehouse, credit and cashless payments, provider payment
    @Test
    void pagarBodegaCreditoYProveedor() throws Exception {
        String doc = tipo(false);
        guardar(venta(doc, 2, "P", 1, 900));
        // A warehouse payment of 400 sets nocc to 2 on the sale.
        VentaDAO.PagarDocumento(pago(doc, 2, 400), false, 1, true, SUC, con);
        assertEquals("2", valor("select nocc from \"GAS\".venta where documento = " + q(doc)));
        // The credit payment of 100 adds a second 'VENTA BODEGA' row for the sale but leaves the
        // balance at 900 − 400 = 500.
        VentaDAO.PagarDocumentoCREDITO(pago(doc, 2, 100), false, 1, true, SUC, con);
        assertEquals("2", valor("select count(*) from \"GAS\".cajabodega where cuenta = 'VENTA BODEGA' and observacion = 'Pago " + doc + " Nº 2'"));
        assertEquals(500, VentaDAO.getVenta(doc, 2L, con).getSaldo());
        // Paying the remaining 500 by cheque without cash clears the balance to 0 and sets the
        // solodoc flag.
        VentaDAO.PagarDocumentoSinDineroCaja(2, doc, "CHEQUE", "2026-01-17", 500, false, "OTRO", "u", SUC, 1, con);
        assertEquals(0, VentaDAO.getVenta(doc, 2L, con).getSaldo());
        assertEquals("t", valor("select solodoc from \"GAS\".venta where documento = " + q(doc)));

        PagoDocumentoVO pp = pago(doc, 2, 250);
        pp.setBanco("CAJA");
        pp.setProveedor(PROV);
        // A payment to provider PROV from "CAJA" stores the amount and records an outgoing
        // ("EGRESO") cash movement.
        VentaDAO.PagarProveedor(pp, SUC, con);
        assertEquals("250", valor("select monto from \"GAS\".pagoproveedor where id = " + pp.getCodigo()));
        assertEquals("EGRESO", valor("select tipo from \"GAS\".cajamovimiento where codigo = " + pp.getCodigoMovimiento()));
    }

    // J69: documents generated from the orders of a seller's guide
    @Test
    void generarDocumentos() throws Exception {
        String doc = tipo(false), cli = cliente(), per = unico("R");
        String[] p = producto();
        long ped = unico(), vend = unico(), g = unico();
        // The order's product line has price 1000, discount 100 and operation '-', so each unit is
        // 900 and two units total 1800. The order is on credit and tied to guide g through its
        // destination.
        ejecutar("insert into \"GAS\".personal (rut, nombre, paterno, materno) values (" + q(per) + ", 'JUAN', 'ROJAS', 'DIAZ');"
                + "insert into \"GAS\".vendedor (codigo, persona) values (" + vend + ", " + q(per) + ");"
                + "insert into \"GAS\".pedido (codigo, fecha, cliente, metodo) values (" + ped + ", '2026-01-15', " + q(cli) + ", 'Credito');"
                + "insert into \"GAS\".pedidodestino (pedido, domicilio, vendedor, guiasalida, cp) values (" + ped + ", 1, " + vend + ", " + g + ", true);"
                + "insert into \"GAS\".pedidoproductosdestino (pedido, domicilio, producto, proveedor, cantidad, precio, dcto, op) values ("
                + ped + ", 1, " + q(p[0]) + ", " + q(PROV) + ", 2, 1000, 100, '-')");
        assertTrue(Arrays.stream(VentaDAO.getVendedoresDocumentosPendientes(con)).anyMatch(f -> f[0].equals(per)));
        ArrayList<PedidosDocumentosVO> ps = VentaDAO.getPedidosSinDocumentos(per, null, con);
        assertEquals(1, ps.size());
        // The document type and number are set on the pending order before the documents are
        // generated.
        ps.get(0).setDocumento(doc);
        ps.get(0).setNumero(5);
        ArrayList<VentaVO> vs = VentaDAO.GenerarDocumentos(ps, SUC, con);
        assertEquals("Credito", vs.get(0).getCondicionVenta());
        assertEquals(900, vs.get(0).getProductos().get(0).getValor());
        assertEquals(1800, VentaDAO.getVenta(doc, 5L, con).getTotal());
        // Once the document exists, the seller has no pending orders left for guide g.
        assertTrue(VentaDAO.getPedidosSinDocumentos(per, g, con).isEmpty());
    }

    // J69: guides grouped under one invoice
    @Test
    void agruparDocumentos() throws Exception {
        String guia = tipo(false), fac = tipo(false), cli = cliente();
        String[] p = producto();
        for (int n = 1; n <= 2; n++) {
            // Guide n sells n units at 100, so the two guides total 100 + 200 = 300 and (1 + 2) ×
            // 15 = 45 kilos.
            VentaVO v = venta(guia, n, p[0], n, 100);
            v.setRutCliente(new Otros.Rut(cli));
            v.setCodigoFacturacion(9);
            guardar(v);
        }
        assertEquals(2, VentaDAO.getVentasSinAgrupar(cli, guia, con).size());
        String[] nums = {"1", "2"};
        assertEquals(300, VentaDAO.getVentas(nums, guia, con).stream().mapToInt(VentaVO::getTotal).sum());
        assertEquals(45, VentaDAO.getKilosVentas(nums, guia, con));
        List<ProductosVentaVO> prods = VentaDAO.getProductosAgrupados(nums, guia, con);
        // The grouped product list adds the quantities of both guides into one row of 3.
        assertEquals(3, prods.get(0).getCantidad());

        VentaVO f = venta(fac, 1, p[0], 3, 100);
        f.setRutCliente(new Otros.Rut(cli));
        f.setCodigoFacturacion(9);
        // Grouping both guide numbers under the invoice links them to it, so no guide of this
        // client remains ungrouped.
        VentaDAO.AgruparDocumento("u", "2026-01-15", "10:00", f, guia, nums, SUC, con);
        assertEquals(2, VentaDAO.getVenta(fac, 1L, con).getVentasAgrupadas().length);
        assertTrue(VentaDAO.getVentasSinAgrupar(cli, guia, con).isEmpty());
    }

    // J69: mass invoicing of a guide, listed by day and undone
    @Test
    void facturacionMasiva() throws Exception {
        String guia = tipo(false), cli = cliente();
        int num = (int) (unico() % 1000000000);
        GregorianCalendar dia = diaUnico();
        claves("tipodocumento", "FACTURA DE VENTA");
        VentaVO g = venta(guia, 1, "P", 1, 100);
        g.setRutCliente(new Otros.Rut(cli));
        guardar(g);
        VentaVO f = venta("FACTURA DE VENTA", num, "P", 1, 100);
        f.setFecha(dia);
        f.setRutCliente(new Otros.Rut(cli));
        // The guide is added to the invoice's grouped list before the save, so saving the mass
        // invoice marks the guide as grouped.
        f.getAgrupados().add(g);
        VentaDAO.GuardarVenta("u", "2026-01-15", "10:00", new ArrayList<>(List.of(f)), SUC, con);
        assertEquals("FACTURA DE VENTA", VentaDAO.getVenta(guia, 1L, con).getDocumentoAgrupado());
        List<VentaVO> fs = VentaDAO.getFacturasMasivas(dia, con);
        assertEquals(num, fs.get(0).getNumero());
        // The client's name is read back as name, paternal and maternal surname joined by spaces.
        assertEquals("ANA PEREZ SOTO", fs.get(0).getNombreCliente());

        // Deleting the mass invoice by number and day removes it and clears the guide's grouping.
        VentaDAO.EliminarFacturacionMasiva(new Integer[]{num}, dia, con);
        assertNull(VentaDAO.getVenta("FACTURA DE VENTA", (long) num, con));
        assertNull(VentaDAO.getVenta(guia, 1L, con).getDocumentoAgrupado());
    }

    // J69: a sale is deleted only while its guide is not settled
    @Test
    void eliminarDocumentoConGuia() throws Exception {
        String doc = tipo(false);
        long g1 = unico(), g2 = unico();
        // Guide g2 has a settlement code and g1 has none. Deletion returns 1 for the sale on g1
        // and 0 for the sale on g2, and that sale remains.
        ejecutar("insert into \"GAS\".guiasalida (numerodocumento) values (" + g1 + "); insert into \"GAS\".guiasalida (numerodocumento, liquidacion) values (" + g2 + ", 1)");
        for (int n = 1; n <= 2; n++) {
            VentaVO v = venta(doc, n, "P", 1, 10);
            v.setGuiaSalida(n == 1 ? g1 : g2);
            guardar(v);
        }
        assertEquals(1, VentaDAO.EliminarDocumento(doc, 1, con));
        assertEquals(0, VentaDAO.EliminarDocumento(doc, 2, con));
        assertNotNull(VentaDAO.getVenta(doc, 2L, con));
    }

    // J70
    @Test
    void consultasDeVentas() throws Exception {
        String doc = tipo(false), cli = cliente();
        int dom = Integer.parseInt(valor("insert into \"GAS\".domicilio (calle, numero, ciudad) values ('CALLE VENTA', '10', 'TEMUCO') returning codigo"));
        VentaVO v = venta(doc, 2, "P", 3, 100);
        v.setRutCliente(new Otros.Rut(cli));
        v.setCodDom((long) dom);
        // This save passes the placeholder strings "f" and "h" as date and time and the int
        // argument 5.
        VentaDAO.GuardarVenta("u", "f", "h", v, 5, SUC, con);

        assertEquals(300, VentaDAO.getDocumentosVentas(doc, null, null, null, cli, con).get(0).getTotal());
        VentaVO r = VentaDAO.getDocumentosVentas(doc, "", "", "-1", null, null, null, SUC, con).get(0);
        assertEquals("ANA", r.getCliente().getNombre());
        assertEquals(dom, r.getDomicilio().getCodigo());
        assertEquals(1, VentaDAO.getHistorialCliente(doc, "2026-01-01", "2026-01-31", "0", null, null, null, cli, con).size());
        assertEquals(300, VentaDAO.getHistorialDomicilio(doc, null, null, null, null, null, null, dom, con).get(0).getSaldo());
        assertTrue(VentaDAO.getDocumentosPorPagar(con).stream().anyMatch(x -> doc.equals(x.getDocumento())));
        // Only number 2 exists, so between 1 and 3 the missing numbers are 1 and 3.
        assertEquals(List.of(1, 3), VentaDAO.getNumerosFaltantes(doc, 1, 3, con));
        assertTrue(Arrays.asList(VentaDAO.getNombresDocumentos(con)).contains(doc));
        assertEquals(3, VentaDAO.getVentaProductos(2L, doc, con).get(0).getCantidad());
        assertTrue(Arrays.asList(VentaDAO.getNombresDirecciones(con)).contains("CALLE VENTA"));

        claves("tipodocumento", "GUIA DE DESPACHO");
        VentaVO gd = venta("GUIA DE DESPACHO", (int) (unico() % 1000000000), "P", 4, 50);
        gd.setRutCliente(new Otros.Rut(cli));
        gd.setCodigoFacturacion(9);
        VentaDetalleVO d = new VentaDetalleVO(gd);
        d.setNombre("ARRIENDO");
        d.setCantidad(2);
        d.setValor(10);
        gd.getDetalles().add(d);
        guardar(gd);
        GregorianCalendar d1 = new GregorianCalendar(2026, 0, 1), d2 = new GregorianCalendar(2026, 0, 31);
        // For the guide's client, billing code 9 and January 2026, the product query reports the 4
        // units and the detail query the 2 rental units.
        assertEquals(4, VentaDAO.getProductosVenta(gd.getRutCliente(), 9, d1, d2, con).get(0).getCantidad());
        assertEquals(2, VentaDAO.getDetalleVenta(gd.getRutCliente(), 9, d1, d2, con).get(0).getCantidad());
    }

    // J70: kilos of several sales paid with a coupon of their product
    @Test
    void kilosDeVentasConCupon() throws Exception {
        String doc = tipo(false), cup = unico("CUP");
        String[] p = producto();
        ejecutar("insert into \"GAS\".metodopago (nombre, cupon, producto, proveedorproducto) values (" + q(cup) + ", true, " + q(p[0]) + ", " + q(PROV) + ")");
        ArrayList<VentaVO> vs = new ArrayList<>();
        for (int n = 1; n <= 2; n++) {
            vs.add(venta(doc, n, p[0], n, 100));
            guardar(vs.get(n - 1));
            // Each sale is paid in full, 100 × n, with the coupon method tied to the same product.
            VentaDAO.PagarDocumentoSinDineroCaja(n, doc, cup, "2026-01-16", 100 * n, false, "OTRO", "u", SUC, 1, con);
        }
        // Quantities 1 and 2 of a 15 kilo product give 45 kilos.
        assertEquals(45, VentaDAO.getKilosVentasCupon(vs, con));
    }

    /** A returned guide of a new seller on day f: 2 cylinders of a 15 kilo product; {guide, rut}. */
    String[] guia(GregorianCalendar f, String producto) throws Exception {
        // The guide leaves at 08:00 and returns at 12:00 on day f (four hours) and has a
        // settlement code. Its unload of 2 empties of the 15 kilo product stands for 30 kilos
        // sold.
        String per = unico("R"), d = Otros.FuncionesGenerales.FormatoFechaBD(f);
        long g = unico(), vend = unico();
        ejecutar("insert into \"GAS\".personal (rut, nombre, paterno, materno) values (" + q(per) + ", " + q(per) + ", 'P', 'M');"
                + "insert into \"GAS\".vendedor (codigo, persona) values (" + vend + ", " + q(per) + ");"
                + "insert into \"GAS\".guiasalida (numerodocumento, fecha, vendedor, horasalida, fechallegada, horallegada, liquidacion) values ("
                + g + ", '" + d + "', " + vend + ", '08:00', '" + d + "', '12:00', 1);"
                + "insert into \"GAS\".guiavendedor (numerodocumento, persona) values (" + g + ", " + q(per) + ");"
                + "insert into \"GAS\".descarga (producto, proveedor, guiasalida, vacios) values (" + q(producto) + ", " + q(PROV) + ", " + g + ", 2)");
        return new String[]{String.valueOf(g), per};
    }

    // J71: kilos per seller split into ZKBS and normal, the sales balance and seller figures
    @Test
    void ventaVendedorYBalance() throws Exception {
        GregorianCalendar f = diaUnico();
        String[] p = producto();
        String[] g = guia(f, p[0]);
        // One unit of 15 kilos is sold on a ZKBS document type against the guide, so the 30 kilos
        // of the guide split into 15 ZKBS and 15 normal.
        VentaVO z = venta(tipo(true), 1, p[0], 1, 100);
        z.setGuiaSalida(Long.valueOf(g[0]));
        guardar(z);
        // The CrearTabla methods fill the unqualified tables (ventavendedor and the others) that
        // the raw selects read.
        VentaDAO.CrearTablaVentaVendedor(f, f, con);
        assertEquals("30 15 15", valor("select total||' '||zkbs||' '||normal from ventavendedor where nombre = " + q(g[1])));
        // with no counter sale in the range the sellers' kilos count alone
        assertEquals(15, VentaDAO.getBalanceVenta(f, f, con).getKilosNormal());
        // A normal counter sale of 15 kilos on day f raises the normal kilos of the balance from
        // 15 to 30.
        VentaVO local = venta(tipo(false), 1, p[0], 1, 100);
        local.setFecha(f);
        guardar(local);
        assertEquals(30, VentaDAO.getBalanceVenta(f, f, con).getKilosNormal());
        assertEquals(15, VentaDAO.getBalanceVenta(f, f, con).getKilosZKBS());
        assertEquals(30, VentaDAO.getVentasVendedor(g[1], f, f, con).get(0).getTotalKilos());
        assertEquals(2, VentaDAO.getDetalleVentaVendedor(g[1], f, f, con).get(0).getTotal());
        VentaDAO.CrearTablaRendimientoVendedor(f, f, con);
        // 30 kilos over the guide's four hours give 7.50 kilos per hour.
        assertEquals("7.50", valor("select kiloshora from rendimientovendedor where rut = " + q(g[1])));
        // A settlement with a loss of 500 on day f for the seller is what
        // CrearTablaInformacionVendedores reports.
        ejecutar("insert into \"GAS\".liquidacion (codigo, fecha, persona, perdida) values (" + unico() + ", '"
                + Otros.FuncionesGenerales.FormatoFechaBD(f) + "', " + q(g[1]) + ", 500)");
        VentaDAO.CrearTablaInformacionVendedores(f, f, new String[]{g[1]}, SUC, con);
        assertEquals("500", valor("select perdida from vendedoruno"));
        VentaDAO.CrearTablaInformacionVendedores2(f, f, new String[]{g[1]}, SUC, con);
        assertEquals(g[1], valor("select rut from vendedortres"));
    }

    // J71: the balance and the ZKBS value take the ZKBS price in force when the service has had several
    @Test
    void balanceConVariosPreciosZkbs() throws Exception {
        GregorianCalendar f = diaUnico();
        String[] p = producto();
        String[] g = guia(f, p[0]);
        VentaVO z = venta(tipo(true), 1, p[0], 1, 100);
        z.setGuiaSalida(Long.valueOf(g[0]));
        guardar(z);
        VentaDAO.CrearTablaVentaVendedor(f, f, con);
        sql("insert into \"GAS\".servicio (nombre) values ('ZKBS') on conflict do nothing;"
                + "insert into \"GAS\".servicioprecio (servicio, precio, vigencia) values ('ZKBS', 900, current_date + 30), ('ZKBS', 700, current_date + 60)");
        float vigente = Float.parseFloat(valor("select precio from \"GAS\".serviciosactuales where nombre = 'ZKBS'"));
        assertEquals(vigente, VentaDAO.getValorZKBS(con));
        // The balance values the 15 ZKBS kilos at that price, rounded: Math.round(15 × vigente).
        assertEquals(Math.round(15 * vigente), VentaDAO.getBalanceVenta(f, f, con).getValorZKBS());
    }

    // J71: sales per sector over the guides of the period
    @Test
    void ventaPorSector() throws Exception {
        GregorianCalendar f = diaUnico();
        String[] p = producto();
        String[] g = guia(f, p[0]);
        String sec = unico("SEC"), canal = unico("CAN");
        // The sector, with 5 households, is on a channel tied to SUC, and the guide is assigned to
        // the sector.
        ejecutar("insert into \"GAS\".sector (nombre, canal, hogares) values (" + q(sec) + ", " + q(canal) + ", 5);"
                + "insert into \"GAS\".canalsucursal (canal, sucursal) values (" + q(canal) + ", " + q(SUC) + ");"
                + "insert into \"GAS\".guiasector (guia, sector) values (" + g[0] + ", " + q(sec) + ")");
        VentaVO v = venta(tipo(false), 1, p[0], 1, 100);
        v.setGuiaSalida(Long.valueOf(g[0]));
        guardar(v);

        VentaDAO.CrearTablaVentaSectorDescarga(f, f, new String[]{sec}, SUC, con);
        // The sector sold 15 kilos; the test expects an average per household of 3 and a
        // confidence of 100.
        assertEquals(15, VentaDAO.getEstadisticaVentaSector(con).get(0).getTotalVendido());
        assertEquals(3, VentaDAO.getEstadisticaVentaSectorPromedio(con).get(0).getPromedioHab());
        assertEquals(100, VentaDAO.getConfianzaEstadisticaVentaSector(f, f, con));
        VentaDAO.CrearTablaMacroVentas(new GregorianCalendar[][]{{f, f}}, new String[]{sec}, SUC, con);
        assertEquals("15", valor("select totalkilos from macroventasectordescarga"));
        // the counter sales of a branch give the kilos of its LOCAL row
        String suc = unico("SUC");
        VentaVO local = venta(tipo(false), 1, p[0], 2, 100);
        local.setFecha(f);
        VentaDAO.GuardarVentaBodega(0, local, suc, con);
        // A null sector list with a branch that has only a counter sale of 2 × 15 gives 30 kilos
        // in the LOCAL row.
        VentaDAO.CrearTablaMacroVentas(new GregorianCalendar[][]{{f, f}}, null, suc, con);
        assertEquals("30", valor("select totalkilos from macroventasectordescarga where nombre = 'LOCAL'"));
        long ped = unico();
        // An order on day f with two destinations in states 2 and 3 lowers the confidence from 100
        // to 50.
        ejecutar("insert into \"GAS\".pedido (codigo, fecha) values (" + ped + ", '" + Otros.FuncionesGenerales.FormatoFechaBD(f) + "');"
                + "insert into \"GAS\".pedidodestino (pedido, domicilio, estado) values (" + ped + ", 1, 2), (" + ped + ", 2, 3)");
        assertEquals(50, VentaDAO.getConfianzaEstadisticaVentaSector(f, f, con));
    }

    // J71: each bank account's own movements of the period
    @Test
    void balanceDeBancos() throws Exception {
        GregorianCalendar f = diaUnico();
        List<String> ctas = List.of(unico("CTA"), unico("CTA"));
        for (String c : ctas) {
            VO.BancoVO b = new VO.BancoVO();
            b.setCuenta(c);
            b.setNombre(c);
            BancoDAO.GuardarCuentaBancaria("u", "2026-01-15", "10:00", b, con);
        }
        // Each pair is {account index, amount}. All three are saved as INGRESO, and the negative
        // amount shows as an outgoing 30000: account 0 gives 100000 in, 30000 out and a balance of
        // 70000; account 1 gives 50000, 0 and 50000.
        int[][] movs = {{0, 100000}, {0, -30000}, {1, 50000}};
        for (int[] m : movs) {
            VO.MovimientoCajaVO mv = new VO.MovimientoCajaVO(VO.MovimientoCajaVO.Tipo.INGRESO);
            mv.setCuentaBancaria(ctas.get(m[0]));
            mv.setMonto(m[1]);
            mv.setFecha(f);
            BancoDAO.GuardarMovimiento(mv, con);
        }
        List<String> r = VentaDAO.getBancoBalance(iso(f), iso(f), con).stream().filter(b -> ctas.contains(b.getCuenta()))
                .map(b -> b.getIngreso() + " " + b.getEgreso() + " " + b.getSaldo()).sorted().toList();
        assertEquals(List.of("100000 30000 70000", "50000 0 50000"), r);
    }

    // J70, J71: products a seller sold on a day; yearly tables and sector tendency, rebuilt on each call
    @Test
    void tablasAnualesYTendencia() throws Exception {
        GregorianCalendar f = diaUnico();
        String[] p = producto();
        String[] g = guia(f, p[0]);
        String sec = unico("SEC");
        ejecutar("insert into \"GAS\".proveedor (rut, nombrecorto) values (" + q(PROV) + ", 'PRV') on conflict do nothing;"
                + "insert into \"GAS\".sector (nombre) values (" + q(sec) + ");"
                + "insert into \"GAS\".guiasector (guia, sector) values (" + g[0] + ", " + q(sec) + ")");
        assertEquals(2, VentaDAO.getProductosVendidos(g[1], f, con).get(0).getCantidad());
        int ano = f.get(Calendar.YEAR), mes = f.get(Calendar.MONTH) + 1;
        // The yearly table is built twice; the single value read back shows that the second call
        // does not duplicate rows.
        for (int i = 0; i < 2; i++) VentaDAO.CrearTablaVentaVendedorAnual(ano, con);
        assertEquals("30", valor("select venta from ventavendedoranual where rut = " + q(g[1]) + " and mes = " + mes));
        VentaDAO.CrearTablaRendimientoAnual(ano, con);
        assertEquals("7.50", valor("select kiloshora from rendimientoanual where rut = " + q(g[1]) + " and m = " + mes));
        // a second guide of the seller in the month, 30 kilos in 2 hours: one row, 60 kilos over 6 hours
        GregorianCalendar f2 = (GregorianCalendar) f.clone();
        // The second day is the neighbour inside the same month: the next day when f is the 1st,
        // otherwise the previous day.
        f2.add(Calendar.DAY_OF_MONTH, f.get(Calendar.DAY_OF_MONTH) == 1 ? 1 : -1);
        long g2 = unico();
        ejecutar("insert into \"GAS\".guiasalida (numerodocumento, fecha, horasalida, fechallegada, horallegada) values ("
                + g2 + ", '" + iso(f2) + "', '08:00', '" + iso(f2) + "', '10:00');"
                + "insert into \"GAS\".guiavendedor (numerodocumento, persona) values (" + g2 + ", " + q(g[1]) + ");"
                + "insert into \"GAS\".descarga (producto, proveedor, guiasalida, vacios) values (" + q(p[0]) + ", " + q(PROV) + ", " + g2 + ", 2)");
        VentaDAO.CrearTablaRendimientoAnual(ano, con);
        // The second guide runs from 08:00 to 10:00; together with the first, the seller has 60
        // kilos over 6 hours, 10.00 per hour in one row.
        assertEquals("1 10.00", valor("select count(*)||' '||min(kiloshora) from rendimientoanual where rut = " + q(g[1]) + " and m = " + mes));
        VentaDAO.CrearTablaTendencia(f, f, con);
        // The tendency table reports the 2 units unloaded from the sector's guide for this
        // product.
        assertEquals("2", valor("select cant from tendenciasectordescarga where nombre = " + q(sec) + " and producto = " + q(p[0])));
    }

    // J72
    @Test
    void zkbsPendientesCuadrarYAgrupar() throws Exception {
        String z = tipo(true), cli = cliente();
        GregorianCalendar f = diaUnico();
        // Two units at 500 give the 1000 pending ZKBS total.
        VentaVO v = venta(z, 1, "P", 2, 500);
        v.setFecha(f);
        v.setRutCliente(new Otros.Rut(cli));
        guardar(v);
        List<VentaVO> pend = VentaDAO.getVentasZKBSPendientes(f, f, SUC, con);
        assertEquals(1000, pend.get(0).getTotal());
        // an empty selection marks no sale
        VentaDAO.CuadrarZKBS("u", "2026-01-15", "10:00", new ArrayList<>(), con);
        assertEquals(pend.size(), VentaDAO.getVentasZKBSPendientes(f, f, SUC, con).size());
        // The overload without user, date and time leaves the pending count unchanged when given
        // an empty list, as the user overload does.
        VentaDAO.CuadrarZKBS(new ArrayList<>(), con);
        assertEquals(pend.size(), VentaDAO.getVentasZKBSPendientes(f, f, SUC, con).size());
        // Squaring the sale removes it from the pending list and logs "CUADRO ZKBS".
        VentaDAO.CuadrarZKBS("u", "2026-01-15", "10:00", new ArrayList<>(List.of(v)), con);
        assertTrue(VentaDAO.getVentasZKBSPendientes(f, f, SUC, con).isEmpty());
        assertEquals("CUADRO ZKBS", valor("select descripcion from \"GAS\".logtodosistema where codigozkbs = 1 and usuario = 'u' limit 1"));

        String fac = tipo(false);
        claves("servicio", "ZKBS");
        VentaVO s = new VentaVO();
        s.setDocumento(fac);
        s.setNumero(1);
        s.setFecha(f);
        s.setRutCliente(new Otros.Rut(cli));
        s.setCodigoFacturacion(9);
        VentaDetalleVO d = new VentaDetalleVO(s);
        d.setNombre("ZKBS");
        d.setCantidad(30);
        d.setValor(20);
        d.setServicio("ZKBS");
        s.getDetalles().add(d);
        // The ZKBS service detail of 30 × 20 makes an invoice of 600, and the ZKBS sale number 1
        // becomes grouped under it.
        VentaDAO.GuardarVentaProveedorZKBS(s, z, new String[]{"1"}, SUC, con);
        assertEquals(600, VentaDAO.getVenta(fac, 1L, con).getTotal());
        assertEquals(fac, VentaDAO.getVenta(z, 1L, con).getDocumentoAgrupado());
    }
}
