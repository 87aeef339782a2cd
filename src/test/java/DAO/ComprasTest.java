/*
 * Integration tests for purchases (LlegadaDAO), purchase orders, store top-ups, outputs and
 * squarings (SalidaDAO), vehicle consumption, diesel fuel and stock squaring (CuadreDAO), run
 * through the connection con inherited from BaseDB. Most tests first call productos(), which sets
 * the fields rut, envase and carga that pp, llegada, salida and cp read, so those helpers must run
 * after it. Each test inserts fixture rows with raw SQL, saves through a DAO, and checks the
 * result through DAO getters and through direct queries made with valor. Keys and names come from
 * unico and rutNuevo, and the date-filtered queries use today's date.
 */
package DAO;

import static org.junit.jupiter.api.Assertions.*;

import Otros.EstadoLlegada;
import Otros.FuncionesGenerales;
import Otros.Rut;
import VO.*;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Purchases, outputs, stock squaring and vehicle fuel (jobs J59-J67). */
class ComprasTest extends BaseDB {

    /**
     * JUnit builds a fresh instance for each test method by default, so suc is new for every test,
     * and rut, envase and carga stay null until productos() sets them.
     */
    String suc = unico("SUC"), rut, envase, carga;
    /**
     * Today's date as the text form the DAO methods that take string dates expect, while the
     * static hoy() below gives a GregorianCalendar for those that take calendars.
     */
    String hoy = FuncionesGenerales.FormatoFechaBD(new GregorianCalendar());

    /**
     * A new calendar on each call, so each VO gets its own date object rather than sharing one
     * mutable instance.
     */
    static GregorianCalendar hoy() {
        return new GregorianCalendar();
    }

    /**
     * List.of gives an immutable list and rejects a null element, so it is copied into a mutable
     * ArrayList the DAOs and VOs can take and add to.
     */
    static <T> ArrayList<T> lista(T x) {
        return new ArrayList<>(List.of(x));
    }

    /** A provider (short name PC, margin 100) with a cylinder and the 15 kg load that uses it. */
    void productos() throws Exception {
        // The provider's rut is kept as text because the SQL fixtures concatenate it directly.
        rut = rutNuevo().toString();
        envase = unico("ENV");
        carga = unico("CAR");
        // The product codes in productoproveedor equal the product names, and the load's galon
        // column points at the cylinder, so both products belong to the same provider.
        ejecutar("insert into \"GAS\".proveedor (rut, nombre, nombrecorto, margen) values ('" + rut + "', 'PROV', 'PC', 100);"
                + "insert into \"GAS\".producto (nombre, kilos, galon) values ('" + envase + "', 0, null), ('" + carga + "', 15, '" + envase + "');"
                + "insert into \"GAS\".productoproveedor (producto, proveedor, codigo) values ('" + envase + "', '" + rut + "', '"
                + envase + "'), ('" + carga + "', '" + rut + "', '" + carga + "')");
    }

    /**
     * Builds the provider-product pair for rut with kilos fixed at 15, even when the name given is
     * the cylinder, so it needs productos() to have set rut first.
     */
    ProductoProveedorVO pp(String nombre) {
        ProductoProveedorVO p = new ProductoProveedorVO(rut, nombre);
        p.setNombre(nombre);
        p.setKilos(15);
        return p;
    }

    /** An invoice for the load: units ordered, received and ordered through ZKBS, value 50000. */
    LlegadaVO llegada(int total, int recibidos, int zkbs) {
        // Every date is set to today so the date-range queries in the tests find the invoice, and
        // the (int) cast keeps only the low 32 bits of the value from unico.
        LlegadaVO ll = new LlegadaVO();
        ll.setNumero((int) unico());
        ll.setDocumento(LlegadaVO.documento.FACTURA);
        ll.setRutProv(new Rut(rut));
        ll.setFechaDocumento(hoy());
        ll.setFechaLlegada(hoy());
        ll.setFechaEstimada(hoy());
        ll.setObservacion("OBS");
        // Only one product line is added, the load, so tests read it as getProductos().get(0).
        LlegadaProductoVO lp = new LlegadaProductoVO(ll, pp(carga));
        lp.setTotal(total);
        lp.setRecibidos(recibidos);
        lp.setZkbs(zkbs);
        lp.setValor(50000);
        ll.getProductos().add(lp);
        return ll;
    }

    <T extends SalidaVO> T salida(T s, String motivo, String obs, int cantidad) {
        s.setFecha(hoy());
        s.setMotivo(motivo);
        s.setObservacion(obs);
        ProductoSalidaVO p = new ProductoSalidaVO(s, pp(carga));
        p.setCantidad(cantidad);
        p.setValor(1000L);
        p.setValor2(1000);
        s.getProductos().add(p);
        return s;
    }

    // J59
    @Test
    void llegadaGuardarRecibirCambiarEstadoEliminar() throws Exception {
        productos();
        String imp = unico("IMP");
        // A tax name is reused as a document type so that a sale of that type, number 1 in this
        // branch, can be linked to the purchase.
        ejecutar("insert into \"GAS\".impuestos (nombre, valoractual) values ('" + imp + "', 19);"
                + "insert into \"GAS\".tipodocumento (nombre) values ('" + imp + "');"
                + "insert into \"GAS\".venta (documento, numerodocumento, sucursal) values ('" + imp + "', 1, '" + suc + "')");
        // Ten units ordered, four received and three through ZKBS.
        LlegadaVO ll = llegada(10, 4, 3);
        ImpuestoVO iv = new ImpuestoVO();
        iv.setNombre(imp);
        ImpuestoAplicadoVO ia = new ImpuestoAplicadoVO(iv);
        ia.setMonto(9500);
        ll.setImpuestos(lista(ia));
        VentaVO v = new VentaVO();
        v.setDocumento(imp);
        v.setNumero(1);
        // Saving with the sale list links that sale to the purchase, and the generated code is
        // written back to ll, which the next line reads.
        LlegadaDAO.GuardarLlegada("u", "2026-03-01", "10:00", ll, EstadoLlegada.PENDIENTE.getValue(), suc, lista(v), null, con);
        long cod = ll.getCodigo();
        LlegadaVO c = LlegadaDAO.getCompra(cod, con);
        assertEquals(LlegadaVO.documento.FACTURA, c.getDocumento());
        assertEquals(rut, c.getRutProv().toString());
        assertEquals(4, c.getProductos().get(0).getRecibidos());
        assertEquals(9500, c.getImpuestos().get(0).getMonto());
        // The balance is the line value plus the applied tax: 50000 + 9500 = 59500.
        assertEquals(59500, LlegadaDAO.getCompra("FACTURA", ll.getNumero(), con).getSaldo());
        // The linked sale now holds the purchase code in pedidoen.
        assertEquals(String.valueOf(cod), valor("select pedidoen from \"GAS\".venta where documento = '" + imp + "'"));

        ProductoProveedorVO r = pp(carga);
        r.setRecibidos(5);
        // The update adds the 5 received here to the 4 already stored, giving the 9 checked next.
        LlegadaDAO.ActualizarLlegada(cod, 77L, "FACTURA", hoy(), hoy(), EstadoLlegada.RECIBIDO.getValue(), lista(r), suc, con);
        assertEquals(9, LlegadaDAO.getCompra(cod, con).getProductos().get(0).getRecibidos());
        // The listing is filtered by state, and the purchase shows up under filter 0 while it is
        // RECIBIDO and under filter 1 after CambiarEstado sets it back to PENDIENTE.
        assertEquals(1, LlegadaDAO.getCompras(cod, null, null, 0L, suc, con).size());
        LlegadaDAO.CambiarEstado(cod, EstadoLlegada.PENDIENTE.getValue(), con);
        assertEquals(1, LlegadaDAO.getCompras(cod, null, null, 1L, suc, con).size());

        LlegadaDAO.EliminarLlegada("u", "2026-03-02", "11:00", cod, con);
        // A deleted purchase is not returned as null: getCompra gives an empty VO whose code is 0.
        assertEquals(0, LlegadaDAO.getCompra(cod, con).getCodigo());
        // Deleting also clears pedidoen on the sale linked at save time, and the log entry checked
        // next records the deletion under the purchase code.
        assertNull(valor("select pedidoen from \"GAS\".venta where documento = '" + imp + "'"));
        assertEquals("Elimino ORDEN DE COMPRA", valor("select min(descripcion) from \"GAS\".logtodosistema where codigoorden = " + cod));
    }

    // J59: a purchase that marks a card voucher and a multiservice settlement, undone on delete
    @Test
    void llegadaConCmrYMultiservicio() throws Exception {
        productos();
        long liq = unico(), vou = unico();
        ejecutar("insert into \"GAS\".liquidacion (codigo) values (" + liq + ");"
                + "insert into \"GAS\".voucher (codigo) values (" + vou + ")");
        VentaVO cmr = new VentaVO(), ms = new VentaVO();
        // The voucher and settlement codes come from unico and are cast to int to fit the VentaVO
        // setters.
        cmr.setNumeroCMR((int) vou);
        ms.setDocumentoMulti("MS");
        ms.setNumeroMulti((int) liq);
        LlegadaVO ll = llegada(5, 0, 0);
        ll.getProductos().get(0).setValor1(50000);
        ll.getProductos().get(0).setPrecioVenta1(0f);
        // The long overload takes the multiservice and card-voucher lists, and 2000 is the amount
        // the test then expects as the marked card value.
        LlegadaDAO.GuardarLlegada(lista(ms), "u", "f", "h", lista(cmr), 0.5f, 2000L, 0.1f, ll, 1, suc, new ArrayList<>(), null, con);
        assertEquals(2000L, LlegadaDAO.getCompra(ll.getCodigo(), con).getCmrMarcado());
        // The stored total is the line value less the marked card amount: 50000 - 2000 = 48000.
        assertEquals(48000, LlegadaDAO.getCompra("FACTURA", ll.getNumero(), con).getTotal());
        assertEquals("true", valor("select marca::text from \"GAS\".voucher where codigo = " + vou));
        String liqSql = "select multiserviciomarcado || ' ' || coalesce(ordencompra, 0) from \"GAS\".liquidacion where codigo = " + liq;
        // Saving marks the settlement and stores the purchase code in its ordencompra; deleting
        // sets the mark to false and the code to null, which coalesce shows as 0.
        assertEquals("true " + ll.getCodigo(), valor(liqSql));
        LlegadaDAO.EliminarLlegada("u", "f", "h", ll.getCodigo(), con);
        assertEquals("false 0", valor(liqSql));
        // The log row for the settlement holds user, date and time joined with colons, from the
        // "u", "f", "h" arguments.
        assertEquals("u:f:h", valor("select multiservicio from \"GAS\".logtodosistema where codigomultiservicio = " + liq));
    }

    // J59: a guarantee purchase is stored as received and paid from the cash box
    @Test
    void llegadaGarantiaPagadaEnCaja() throws Exception {
        productos();
        LlegadaVO ll = llegada(6, 6, 0);
        ll.setFecha(hoy());
        ll.setMasa(true);
        // Saving a guarantee purchase with bank "Caja" and 3000 records a cash-box EGRESO of 3000
        // whose causal names the purchase code.
        LlegadaDAO.GuardarGarantia(ll, suc, "Caja", 3000, con);
        LlegadaVO c = LlegadaDAO.getCompras(ll.getCodigo(), null, null, 0L, suc, con).get(0);
        assertEquals(EstadoLlegada.RECIBIDO.getValue(), c.getEstado());
        assertEquals("3000", valor("select monto from \"GAS\".cajamovimiento where tipo = 'EGRESO' and causal = 'Compra de Garantia COD "
                + ll.getCodigo() + "'"));
    }

    // J59: the listings give the stored document type, not always an invoice
    @Test
    void listadoConTipoDeDocumento() throws Exception {
        productos();
        LlegadaVO ll = llegada(1, 0, 0);
        ll.setDocumento(LlegadaVO.documento.GUIADESPACHO);
        LlegadaDAO.GuardarLlegada(ll, EstadoLlegada.PENDIENTE.getValue(), suc, new ArrayList<>(), null, con);
        // Both listing overloads are searched for this purchase's code, since other rows may be
        // present, and each must report GUIADESPACHO.
        assertEquals(LlegadaVO.documento.GUIADESPACHO, LlegadaDAO.getCompras(1L, con).stream()
                .filter(x -> x.getCodigo() == ll.getCodigo()).findFirst().get().getDocumento());
        assertEquals(LlegadaVO.documento.GUIADESPACHO, LlegadaDAO.getCompras(con).stream()
                .filter(x -> x.getCodigo() == ll.getCodigo()).findFirst().get().getDocumento());
    }

    // J59: a guarantee purchase has no provider, and the listings still give it
    @Test
    void listadoConGarantia() throws Exception {
        productos();
        LlegadaVO ll = llegada(2, 2, 0);
        ll.setFecha(hoy());
        // A guarantee saved with an empty bank and amount 0; the listings must still include it
        // with a null provider rut.
        LlegadaDAO.GuardarGarantia(ll, suc, "", 0, con);
        assertNull(LlegadaDAO.getCompras(0L, con).stream().filter(x -> x.getCodigo() == ll.getCodigo()).findFirst().get().getRutProv());
        assertNull(LlegadaDAO.getCompras(con).stream().filter(x -> x.getCodigo() == ll.getCodigo()).findFirst().get().getRutProv());
    }

    // J59: a delete that fails, here while another user holds the purchase, leaves the connection usable
    @Test
    void eliminarFallidoDejaLaConexionUsable() throws Exception {
        productos();
        LlegadaVO ll = llegada(1, 0, 0);
        LlegadaDAO.GuardarLlegada(ll, EstadoLlegada.PENDIENTE.getValue(), suc, new ArrayList<>(), null, con);
        // A second connection updates the purchase row, and the rollback in the finally block
        // shows it is in an open transaction, so the row stays locked until then.
        Conexion otra = new Conexion("gas", "gas");
        try {
            otra.getConexion().createStatement().execute("update \"GAS\".llegada set estado = 1 where codigo = " + ll.getCodigo());
            // PostgreSQL's lock_timeout is in milliseconds, so the delete on con gives up after
            // one second instead of waiting for the other connection.
            sql("set lock_timeout = 1000");
            assertThrows(Exception.class, () -> LlegadaDAO.EliminarLlegada("u", "f", "h", ll.getCodigo(), con));
            // After the failed delete, con must still answer queries and the purchase must still
            // exist.
            assertEquals(ll.getCodigo(), LlegadaDAO.getCompra(ll.getCodigo(), con).getCodigo());
            // Set again so the second delete overload also gives up after one second.
            sql("set lock_timeout = 1000");
            assertThrows(Exception.class, () -> LlegadaDAO.EliminarLlegada(ll.getCodigo(), con));
            assertEquals(ll.getCodigo(), LlegadaDAO.getCompra(ll.getCodigo(), con).getCodigo());
        } finally {
            // Rolling back releases the lock and discards the state change made by the second
            // connection, which is then closed.
            otra.getConexion().rollback();
            otra.CerrarConexion();
        }
    }

    // J59: payments are checked against the cash balance and removed with the purchase
    @Test
    void llegadaPagoSegunSaldoDeCaja() throws Exception {
        productos();
        CompraZKBS f = new CompraZKBS();
        f.setBanco("Caja");
        f.setMetodo("EFECTIVO");
        f.setMonto(4000);
        LlegadaVO sin = llegada(1, 0, 0);
        // With no cash movement in this new branch, a cash payment of 4000 is rejected with the
        // insufficient-balance message, and the purchase keeps code 0 because it was not stored.
        Exception e = assertThrows(RuntimeException.class, () -> LlegadaDAO.GuardarLlegada(sin, 1, suc, new ArrayList<>(), lista(f), con));
        assertTrue(e.getMessage().startsWith("El saldo en caja es insuficiente"));
        assertEquals(0, sin.getCodigo());

        // An INGRESO of 5000 in cash lets the same payment of 4000 pass.
        ejecutar("insert into \"GAS\".cajamovimiento (codigo, monto, metodo, tipo, sucursal) values (" + unico() + ", 5000, 'EFECTIVO', 'INGRESO', '" + suc + "')");
        LlegadaVO ll = llegada(1, 0, 0);
        LlegadaDAO.GuardarLlegada(ll, 1, suc, new ArrayList<>(), lista(f), con);
        // The payment shows up as exactly one cash movement whose observation names the purchase
        // code, and deleting the purchase removes it.
        String mov = "select count(*) from \"GAS\".cajamovimiento where observacion = 'Compra Codigo " + ll.getCodigo() + "'";
        assertEquals("1", valor(mov));
        LlegadaDAO.EliminarLlegada(ll.getCodigo(), con);
        assertEquals("0", valor(mov));
    }

    // J60
    @Test
    void reportesDeCompra() throws Exception {
        productos();
        // Sums are taken before and after, so rows already present for today do not affect the
        // checked difference.
        int antes = LlegadaDAO.getCompraSemanal(hoy, hoy, con).stream().mapToInt(LlegadaVO::getDiferencia).sum();
        LlegadaVO ll = llegada(10, 8, 3);
        LlegadaDAO.GuardarLlegadaCompra2(ll, EstadoLlegada.RECIBIDO.getValue(), "FACTURA", suc, con);
        // For 10 ordered, 8 received and 3 through ZKBS, the tests expect a difference of 7 in
        // both the weekly and the monthly report.
        assertEquals(7, LlegadaDAO.getCompraSemanal(hoy, hoy, con).stream().mapToInt(LlegadaVO::getDiferencia).sum() - antes);
        assertEquals(7, LlegadaDAO.getCompraMensual(hoy, hoy, con).stream().filter(x -> carga.equals(x.getProducto())).findFirst().get().getDiferencia());
        assertEquals(ll.getCodigo(), LlegadaDAO.getUltimaCompra(con).getCodigo());

        int kilos = LlegadaDAO.get5Kilos(hoy, hoy, con).stream().mapToInt(LlegadaVO::getkilos).sum();
        long g = unico();
        // A dispatch guide with state 3 arriving today, with 4 empty cylinders unloaded of 'CARGA
        // 5 CLASICO', must raise the get5Kilos sum by exactly 4.
        ejecutar("insert into \"GAS\".guiasalida (numerodocumento, estado, fechallegada) values (" + g + ", 3, current_date);"
                + "insert into \"GAS\".descarga (producto, proveedor, guiasalida, vacios) values ('CARGA 5 CLASICO', '" + rut + "', " + g + ", 4)");
        assertEquals(4, LlegadaDAO.get5Kilos(hoy, hoy, con).stream().mapToInt(LlegadaVO::getkilos).sum() - kilos);

        // a payment of an invoice lists that invoice only, not a dispatch guide with the same number
        long f = unico(), b = unico();
        // The modulo keeps the document number within int range, since LlegadaVO numbers are
        // compared as ints.
        int n = (int) (f % 1000000000);
        // Two purchases share number n, one an invoice and one a dispatch guide, and only the
        // invoice has a payment.
        ejecutar("insert into \"GAS\".llegada (codigo, numero, documento) values (" + f + ", " + n + ", 'FACTURA'), (" + b + ", " + n + ", 'GUIADESPACHO');"
                + "insert into \"GAS\".pagoproveedor (id, numerodocumento, documento, fecha, monto) values (" + f + ", " + n + ", 'FACTURA', '2026-03-05', 100)");
        ArrayList<LlegadaVO> pagadas = LlegadaDAO.getCompraPagada("2026-03-05", "2026-03-05", null, con);
        // Of the rows with number n, only the invoice's code may be listed.
        assertEquals(List.of(f), pagadas.stream().filter(x -> x.getNumero() == n).map(LlegadaVO::getCodigo).toList());
    }

    // J61
    @Test
    void documentosZKBS() throws Exception {
        productos();
        String td = unico("ZK"), mp = unico("MP");
        long n = unico(), g = unico();
        // The shared 'GUIA ZKBS' type may already exist, so its insert is skipped on conflict, and
        // its sale has no branch.
        ejecutar("insert into \"GAS\".tipodocumento (nombre, zkbs) values ('" + td + "', true);"
                + "insert into \"GAS\".tipodocumento (nombre, zkbs) values ('GUIA ZKBS', true) on conflict do nothing;"
                + "insert into \"GAS\".metodopago (nombre, producto, proveedorproducto, zkbs, valorcompracupon) values ('" + mp + "', '"
                + carga + "', '" + rut + "', false, 9000);"
                + "insert into \"GAS\".venta (documento, numerodocumento, fecha, sucursal) values ('" + td + "', " + n + ", current_date, '"
                + suc + "'), ('GUIA ZKBS', " + g + ", current_date, null);"
                + "insert into \"GAS\".productoventa (documento, numerodocumento, producto, proveedor, cantidad, valor) values ('" + td + "', "
                + n + ", '" + carga + "', '" + rut + "', 2, 12000), ('GUIA ZKBS', " + g + ", '" + carga + "', '" + rut + "', 5, 1)");
        // Only this branch's ZKBS document is returned, carrying the coupon purchase price of 9000
        // from the payment method.
        ArrayList<VentaVO> docs = LlegadaDAO.getDocumentosZKBSParaEnviar(suc, hoy, hoy, con);
        assertEquals(1, docs.size());
        assertEquals(9000, docs.get(0).getPrecioCompraCupon());
        // The cash amount is units times value, 2 x 12000 = 24000, and an empty list gives 0.
        assertEquals(24000, LlegadaDAO.getMontoZKBSContado(docs, con));
        assertEquals(0, LlegadaDAO.getMontoZKBSContado(new ArrayList<>(), con));
        assertEquals(carga, LlegadaDAO.getDocumentosZKBSParaCuadrar(false, suc, con).get(0).getProductos().get(0).getProducto().getCodigo());

        LlegadaDAO.GuardarLlegadaCompra2(llegada(10, 8, 3), EstadoLlegada.RECIBIDO.getValue(), "FACTURA", suc, con);
        DetalleZKBSVO d = LlegadaDAO.getDetalleZKBS(rut, null, null, con).get(0);
        assertEquals(carga, d.getProducto());
        // For this provider's load the detail shows 5 from the guide sale and 3 ordered through
        // ZKBS in the purchase saved just above.
        assertEquals(5, d.getGuia());
        assertEquals(3, d.getPedido());
        DetalleZKBS s = LlegadaDAO.getSaldoZkbs(hoy(), con).stream().filter(x -> carga.equals(x.getProducto())).findFirst().get();
        // The ZKBS balance for today counts the 3 bought and, as the provider is new, no earlier
        // balance.
        assertEquals(3, s.getCompra());
        assertEquals(0, s.getSaldoAnterior());
    }

    // J62
    @Test
    void ordenDeCompra() throws Exception {
        OrdenCompraVO o = new OrdenCompraVO();
        o.setCodigo(unico());
        o.setFecha(hoy());
        o.setMotivo("PEDIDO");
        o.setProductos(new ArrayList<>());
        // Two lines, products A and B from provider PROV, each with 3 units at 100.
        for (String nombre : new String[] {"A", "B"}) {
            ProductoOrdenCompraVO p = new ProductoOrdenCompraVO();
            ProductoVO pr = new ProductoVO();
            pr.setNombre(nombre);
            ProveedorVO pv = new ProveedorVO();
            pv.setNombre("PROV");
            p.setProducto(pr);
            p.setProveedor(pv);
            p.setCantidad(3);
            p.setValor(100);
            o.getProductos().add(p);
        }
        OrdenCompraDAO.GuardarOrdenCompra(o, con);
        assertEquals("PEDIDO", OrdenCompraDAO.getOrdenCompra(o.getCodigo(), con).getMotivo());
        long viejo = o.getCodigo();
        o.setCodigo(unico());
        o.setMotivo("CAMBIO");
        // The update moves the order to a new code: reading the old code gives an object with a
        // null code, and both lines are stored under the new one.
        OrdenCompraDAO.ActualizarOrdenCompra(o, viejo, con);
        assertNull(OrdenCompraDAO.getOrdenCompra(viejo, con).getCodigo());
        assertEquals("CAMBIO", OrdenCompraDAO.getOrdenCompra(o.getCodigo(), con).getMotivo());
        assertEquals("2", valor("select count(*) from \"GAS\".detallesalida where idsalida = " + o.getCodigo()));
        OrdenCompraDAO.EliminarOrdenCompra(o.getCodigo(), con);
        assertNull(OrdenCompraDAO.getOrdenCompra(o.getCodigo(), con).getCodigo());
    }

    // J63
    @Test
    void recargaBodega() throws Exception {
        // The top-up goes with an INGRESO cash movement of 5000, and the stored top-up is looked
        // up and deleted by that movement's code.
        MovimientoCajaVO m = new MovimientoCajaVO(MovimientoCajaVO.Tipo.INGRESO);
        m.setFecha(hoy());
        m.setHora(new java.util.Date());
        m.setCantidad(1);
        m.setMonto(5000);
        m.setForma("EFECTIVO");
        m.setCuenta("RECARGA");
        m.setObservacion("");
        m.setCausal("");
        RecargaBodegaVO r = new RecargaBodegaVO();
        r.setMonto(5000);
        r.setObservacion("CELULAR");
        RecargaBodegaDAO.GuardarRecargaBodega(r, m, suc, con);
        RecargaBodegaVO l = RecargaBodegaDAO.getRecargasBodega(hoy(), hoy(), suc, con).get(0);
        assertEquals("CELULAR", l.getObservacion());
        // getRecargaBodega takes the movement code as an int, hence the intValue call.
        assertEquals(5000, RecargaBodegaDAO.getRecargaBodega(l.getCodigoMovimiento().intValue(), con).getMonto());
        RecargaBodegaDAO.EliminarRecargaBodega(l.getCodigoMovimiento(), con);
        assertTrue(RecargaBodegaDAO.getRecargasBodega(hoy(), hoy(), suc, con).isEmpty());
    }

    // J64
    @Test
    void salidaGuardarEditarEliminar() throws Exception {
        productos();
        // An ordinary loss output of 2 units, listed under motivo "Merma" for today.
        SalidaVO s = salida(new SalidaVO(), "Merma", "ROTOS", 2);
        SalidaDAO.GuardarSalida(s, suc, con);
        assertEquals(s.getCodigo(), SalidaDAO.getSalidas("Merma", hoy(), hoy(), suc, con).get(0).getCodigo());
        ProductoSalidaVO p = SalidaDAO.getSalidaProductos(s.getCodigo(), con).get(0);
        assertEquals(carga, p.getProducto().getNombre());
        assertEquals(2, p.getCantidad());
        s.getProductos().get(0).setCantidad(5);
        // Editing replaces the quantity, from 2 to 5, and the output is not flagged as a squaring.
        SalidaDAO.EditarSalida(s, suc, con);
        assertEquals(5, SalidaDAO.getSalidaProductos(s.getCodigo(), con).get(0).getCantidad());
        assertFalse(SalidaDAO.getSalida(s.getCodigo(), con).isCuadre());
        SalidaDAO.EliminarSalida(s.getCodigo(), con);
        // With null filters the listing covers this branch only, which has no outputs left after
        // the delete.
        assertTrue(SalidaDAO.getSalidas(null, null, null, suc, con).isEmpty());
    }

    // J64: loans
    @Test
    void prestamos() throws Exception {
        productos();
        String obs = unico("VECINO");
        // A loan is stored as -5 units and a return as 2, and the balance for that observation is
        // reported as 3.
        SalidaDAO.GuardarSalida(salida(new SalidaVO(), "Prestamo", obs, -5), suc, con);
        SalidaVO devuelto = salida(new SalidaVO(), "Prestamo", obs, 2);
        // The overload with user, date and time also writes a log entry, described as "Guardar
        // Transformacion", under the output code.
        SalidaDAO.GuardarSalida("u", "2026-03-01", "10:00", devuelto, suc, con);
        assertEquals(3, SalidaDAO.getPrestamo(obs, suc, con).getProductos().get(0).getCantidad());
        assertTrue(SalidaDAO.getPrestamoDebo(hoy, hoy, con).stream().anyMatch(x -> obs.equals(x.getObservacion())));
        assertEquals("Guardar Transformacion", valor("select descripcion from \"GAS\".logtodosistema where codigotransformacion = " + devuelto.getCodigo()));
    }

    // J64: system squaring
    @Test
    void cuadreSistema() throws Exception {
        productos();
        SalidaVO b = salida(new SalidaVO(), "Cuadre Bodega", "", 3);
        ProductoLogCuadreVO lg = new ProductoLogCuadreVO(pp(carga));
        lg.setGarantias(1);
        lg.setLlenos(2);
        lg.setVacios(3);
        lg.setVehiculos(4);
        // Only the store squaring is given; it is flagged as a squaring and its log keeps the
        // per-line counts passed in lg.
        SalidaDAO.CuadreSistema(b, null, null, lista(lg), suc, con);
        assertTrue(SalidaDAO.getSalida(b.getCodigo(), con).isCuadre());
        ProductoLogCuadreVO r = SalidaDAO.getLogCuadre(b.getCodigo().intValue(), con).get(0);
        assertEquals(2, r.getLlenos());
        assertEquals(4, r.getVehiculos());
        // guarantee lines store the count less the cylinders sold, and a "Cuadre Garantias" output the opposite
        long n = unico();
        claves("tipodocumento", "T");
        // The branch row and a sale of 2 cylinders in it are needed for the guarantee squaring
        // below.
        ejecutar("insert into \"GAS\".sucursal (nombre) values ('" + suc + "');"
                + "insert into \"GAS\".venta (documento, numerodocumento, sucursal) values ('T', " + n + ", '" + suc + "');"
                + "insert into \"GAS\".productoventa (documento, numerodocumento, producto, proveedor, cantidad) values ('T', " + n + ", '"
                + envase + "', '" + rut + "', 2)");
        SalidaVO g = salida(new SalidaVO(), "Garantias", "", 10);
        g.getProductos().get(0).setProducto(pp(envase));
        SalidaDAO.CuadreSistema(null, g, null, new ArrayList<>(), suc, con);
        // The guarantee line stores 10 counted less 2 sold, 8, and a "Cuadre Garantias" output for
        // the branch holds -8.
        assertEquals("8", valor("select cantidad from \"GAS\".detallesalida where idsalida = " + g.getCodigo()));
        assertEquals("-8", valor("select ds.cantidad from \"GAS\".salida s, \"GAS\".detallesalida ds where s.codigo = ds.idsalida"
                + " and s.motivo = 'Cuadre Garantias' and s.sucursal = '" + suc + "'"));
        // With no squaring output at all, the call is rejected with "Debe ingresar un tipo
        // cuadre".
        Exception e = assertThrows(RuntimeException.class, () -> SalidaDAO.CuadreSistema(null, null, null, new ArrayList<>(), suc, con));
        assertEquals("Debe ingresar un tipo cuadre", e.getMessage());
    }

    // J64: buying cylinders adds them to the fixed mass and stores the lines negated
    @Test
    void compraGarantiaAumentaMasa() throws Exception {
        productos();
        // The branch starts with a fixed mass of 10 cylinders for this provider.
        ejecutar("insert into \"GAS\".masafija (producto, proveedor, cantidad, sucursal) values ('" + envase + "', '" + rut + "', 10, '" + suc + "')");
        ProductoSalidaVO p = new ProductoSalidaVO(null, pp(envase));
        p.setCantidad(4);
        p.setValor(1000L);
        SalidaDAO.GuardarCompraGarantia(lista(p), "aumentar", "", suc, con);
        // Buying 4 with "aumentar" raises the mass to 10 + 4 = 14, and the "Compra de Envases"
        // output stores the line as -4.
        assertEquals("14", valor("select cantidad from \"GAS\".masafija where sucursal = '" + suc + "'"));
        assertEquals("-4", valor("select ds.cantidad from \"GAS\".salida s, \"GAS\".detallesalida ds where s.codigo = ds.idsalida"
                + " and s.motivo = 'Compra de Envases' and s.sucursal = '" + suc + "'"));
    }

    // J65
    @Test
    void consumoVehiculo() throws Exception {
        productos();
        String pat = unico("PT"), per = rutNuevo().toString();
        ejecutar("insert into \"GAS\".vehiculo (patente, nombre) values ('" + pat + "', 'CAMION');"
                + "insert into \"GAS\".personal (rut, nombre) values ('" + per + "', 'ANA')");
        // A "Vehiculos" output of 3 loads, carrying the plate, the driver's rut and the odometer
        // reading.
        ConsumoVehiculoVO c = salida(new ConsumoVehiculoVO(), "Vehiculos", "", 3);
        c.setPatente(pat);
        c.setRut(per);
        c.setKm(1500L);
        ConsumoVehiculoDAO.GuardarConsumoVehiculo(c, suc, con);
        ConsumoVehiculoVO l = ConsumoVehiculoDAO.getConsumoVehiculo(c.getCodigo(), con);
        assertEquals("ANA", l.getPersona().getNombre());
        assertEquals("CAMION", l.getVehiculo().getNombre());
        assertEquals(1500L, l.getKm());
        assertEquals(1, ConsumoVehiculoDAO.getConsumoVehiculos(null, pat, per, hoy(), hoy(), suc, con).size());
        ConsumoMovilVO m = ConsumoVehiculoDAO.getConsumoProductosMovil(pat, null, null, con).get(0);
        assertEquals(3, m.getCantidad());
        // The mobile summary gives 3 units worth 3 x 1000 = 3000 and the provider's short name
        // "PC" set in productos().
        assertEquals(3000, m.getTotal());
        assertEquals("PC", m.getNombreProveedor());

        c.setKm(null);
        // Saving again with a null km and the text "null" as rut stores km 0 and a null persona,
        // which coalesce shows as 'null'.
        c.setRut("null");
        ConsumoVehiculoDAO.GuardarConsumoVehiculo(c, suc, con);
        assertEquals("0 null", valor("select km || ' ' || coalesce(persona, 'null') from \"GAS\".consumovehiculo where salida = " + c.getCodigo()));
        c.setKm(1600L);
        ConsumoVehiculoDAO.EditarConsumoVehiculo(c, suc, con);
        assertEquals(1600L, ConsumoVehiculoDAO.getConsumoVehiculo(c.getCodigo(), con).getKm());
        // an edit without km stores 0, as the first save does
        c.setKm(null);
        ConsumoVehiculoDAO.EditarConsumoVehiculo(c, suc, con);
        assertEquals("0", valor("select km from \"GAS\".consumovehiculo where salida = " + c.getCodigo()));
        ConsumoVehiculoDAO.EliminarConsumo(c.getCodigo(), con);
        // Reading a deleted consumption returns null, unlike getCompra, which returns an empty VO.
        assertNull(ConsumoVehiculoDAO.getConsumoVehiculo(c.getCodigo(), con));
    }

    /**
     * Saves the reading at once and returns the VO with the code the DAO assigns.
     */
    ConsumoPetroleoVO petroleo(String pat, int km, float litros, boolean completa) {
        ConsumoPetroleoVO c = new ConsumoPetroleoVO();
        c.setFecha(hoy());
        c.setPatente(pat);
        c.setKilometraje(km);
        c.setLitros(litros);
        c.setCargaCompleta(completa);
        c.setObservacion("");
        ConsumoPetroleoDAO.GuardarConsumo(c, con);
        return c;
    }

    // J66
    @Test
    void consumoPetroleo() throws Exception {
        String pat = unico("PT");
        claves("vehiculo", pat);
        // Full loads at 1000 km and 1500 km with a partial load at 1200 km in between.
        ConsumoPetroleoVO a = petroleo(pat, 1000, 40, true), b = petroleo(pat, 1200, 10, false);
        petroleo(pat, 1500, 30, true);
        ConsumoPetroleoVO l = ConsumoPetroleoDAO.getConsumo(b.getCodigo(), con);
        assertEquals(1200, l.getKilometraje());
        assertFalse(l.isCargaCompleta());
        ConsumoPetroleoVO.Rendimiento r = ConsumoPetroleoDAO.getRendimiento(pat, hoy(), hoy(), con).get(0);
        // Distance 1500 - 1000 = 500 between the full loads, fuel 10 + 30 = 40 litres loaded after
        // the first, and yield 500 / 40 = 12.5.
        assertEquals(500, r.getRecorrido());
        assertEquals(40f, r.getConsumo());
        assertEquals(12.5f, r.getRendimiento());
        // The reading before 1500 km was taken today.
        assertEquals(hoy, FuncionesGenerales.FormatoFechaBD(ConsumoPetroleoDAO.getFechaKilometrajeAnterior(1500, pat, con)));

        b.setLitros(20);
        ConsumoPetroleoDAO.ActualizarConsumo(b, con);
        // After b is changed to 20 litres, the tests expect an average of 10 for this plate.
        assertEquals(10f, ConsumoPetroleoDAO.getPromedio(pat, con).get(0).getPromedio());
        ConsumoPetroleoDAO.EliminarConsumo(a.getCodigo(), con);
        assertEquals(2, ConsumoPetroleoDAO.getConsumos(hoy(), hoy(), pat, null, con).size());
        // With the 1000 km full load deleted, two readings remain and the tests expect no yield
        // interval.
        assertTrue(ConsumoPetroleoDAO.getRendimiento(pat, hoy(), hoy(), con).isEmpty());
        // a consumo of a vehicle that is not registered is not stored, and the caller is told
        assertThrows(RuntimeException.class, () -> petroleo(unico("PT"), 100, 10, true));
    }

    /**
     * Builds one squaring line for provider rut, with the counted quantity, the system stock and
     * their difference.
     */
    CuadreProductoVO cp(String producto, int cantidad, int stock, int diferencia) {
        CuadreProductoVO p = new CuadreProductoVO();
        p.setProducto(producto);
        p.setProveedor(rut);
        p.setCantidad(cantidad);
        p.setStock(stock);
        p.setDiferencia(diferencia);
        return p;
    }

    // J67
    @Test
    void cuadreDeStock() throws Exception {
        productos();
        // A new branch has no squaring yet.
        assertFalse(CuadreDAO.isCuadrado(suc, con));
        CuadreVO c = new CuadreVO();
        c.setSucursal(suc);
        c.setObservacion("INICIAL");
        // The load is counted at 10 against a stock of 10, and the cylinder at 25 against 20, a
        // difference of 5.
        c.setProductos(new ArrayList<>(List.of(cp(carga, 10, 10, 0), cp(envase, 25, 20, 5))));
        CuadreDAO.GuardarCuadre(c, con);
        CuadreVO l = CuadreDAO.getCuadre(c.getCodigo(), con);
        assertEquals(2, l.getProductos().size());
        assertEquals(hoy, FuncionesGenerales.FormatoFechaBD(l.getFecha()));
        assertEquals(1, CuadreDAO.getCuadres(null, null, hoy(), hoy(), suc, con).size());
        assertTrue(CuadreDAO.isCuadrado(suc, con));
        // A squaring made today gives 0 days elapsed.
        assertEquals(0, CuadreDAO.diasTranscurridos(suc, con));
        CuadreDetalleVO d = CuadreDAO.getDetalleProductos(c.getCodigo(), con).get(0);
        assertEquals(carga, d.getProducto());
        // For the load, the detail gives 15 empties, 10 in stock and a difference of 5, along with
        // the provider's short name.
        assertEquals(15, d.getVacios());
        assertEquals(10, d.getStockVacios());
        assertEquals(5, d.getDiferenciaVacios());
        assertEquals("PC", d.getNombreProveedor());
        // Only the observation is replaced, here "INICIAL" by "REVISADO".
        CuadreDAO.GuardarObervacion(c.getCodigo(), "REVISADO", con);
        assertEquals("REVISADO", CuadreDAO.getCuadre(c.getCodigo(), con).getObservacion());
    }
}
