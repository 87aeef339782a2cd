/*
 * Integration tests for the payment-related DAOs, run against the "GAS" schema through the shared
 * connection con from BaseDB. Each test builds its fixtures, either with raw SQL inserts or
 * through the DAO under test, then reads them back through DAO getters and checks amounts, filters
 * and state changes. The helpers hoyMas, metodo, caja, descuento, movimientoBanco and voucher
 * build those fixtures, and their return values link later inserts and lookups. Rows persist
 * across tests, so most reads filter by the generated name or code instead of trusting a list
 * size. Two tests close a separate connection to check how a failed write is reported.
 */
package DAO;

import static org.junit.jupiter.api.Assertions.*;

import Otros.Estado;
import Otros.Rut;
import VO.BancoVO;
import VO.CajaCuentasAcumulado;
import VO.ClienteVO;
import VO.CmrPagoVO;
import VO.DatoChequeVO;
import VO.DatosFacturacionVO;
import VO.DescuentoProductoVO;
import VO.DescuentoVO;
import VO.DetalleCmrVO;
import VO.DetalleMonedaVO;
import VO.DocumentoVO;
import VO.ImpuestoVO;
import VO.MetodoPagoVO;
import VO.MovimientoBancoVO;
import VO.MovimientoCajaVO;
import VO.ProductoProveedorVO;
import VO.RappelVO;
import VO.VoucherVO;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Payment methods, documents, billing data, discounts, rappel, banks, cheques, coins and vouchers. */
class PagosTest extends BaseDB {

    /**
     * Shifts the current time by dias days, negative for the past; GregorianCalendar.add rolls
     * over month and year, so ten days from the 25th of a 31-day month lands on the 4th of the
     * next.
     */
    static GregorianCalendar hoyMas(int dias) {
        GregorianCalendar c = new GregorianCalendar();
        c.add(GregorianCalendar.DAY_OF_MONTH, dias);
        return c;
    }

    /** A payment method saved through the DAO. */
    String metodo(boolean cheque) throws Exception {
        // Saves a method with cost 2.5, a cap of 90000 and the client flag set, through the DAO
        // rather than raw SQL so its save rules apply; the returned name is the key every later
        // lookup uses.
        MetodoPagoVO m = new MetodoPagoVO();
        m.setNombre(unico("MET"));
        m.setDescripcion("tarjeta");
        m.setCosto(2.5);
        m.setTopemaximo(90000L);
        m.setCliente(true);
        m.setCheque(cheque);
        MetodoPagoDAO.GuardarMetodoPago("u", "2026-01-15", "10:00", m, con);
        return m.getNombre();
    }

    /** An open cash movement; returns its code. */
    long caja(String metodo, String tipo, int monto, String obs, String suc) throws Exception {
        // Writes straight into cajamovimiento, bypassing any DAO, with account VENTAS and quantity
        // 1. Values are concatenated into the SQL, so arguments must not contain single quotes.
        // The returned code lets a cheque point at this movement.
        long c = unico();
        ejecutar("insert into \"GAS\".cajamovimiento (codigo, cantidad, monto, metodo, cuenta, tipo, observacion, sucursal) values ("
                + c + ", 1, " + monto + ", '" + metodo + "', 'VENTAS', '" + tipo + "', '" + obs + "', '" + suc + "')");
        return c;
    }

    // J26
    @Test
    void metodoPagoGuardarActualizarListarEliminar() throws Exception {
        // Two movements on the branch "S"+n for this method, 5000 in and 1200 out, give the net
        // 3800 checked below.
        String n = metodo(false);
        caja(n, "INGRESO", 5000, "x", "S" + n);
        caja(n, "EGRESO", 1200, "x", "S" + n);
        MetodoPagoVO m = MetodoPagoDAO.getMetodoPago(n, con);
        // Saved as lowercase "tarjeta" but read back uppercase, so the stored or read text is
        // case-converted.
        assertEquals("TARJETA", m.getDescripcion());
        assertEquals(2.5, m.getCosto());
        assertEquals(90000L, m.getTopemaximo());
        m.setDescripcion("otra");
        MetodoPagoDAO.ActualizarMetodoPago("u", "2026-01-15", "10:00", m, con);
        ArrayList<MetodoPagoVO> l = MetodoPagoDAO.getMetodosPagos(n, con);
        assertEquals(1, l.size());
        assertEquals("OTRA", l.get(0).getDescripcion());
        // The accumulated cash is ingress minus egress: 5000 - 1200 = 3800. The per-branch detail
        // below reports the same 3800 as its ingreso.
        assertEquals(3800, l.get(0).getAcumuladoCaja());
        assertEquals(3800L, MetodoPagoDAO.getDetalleFormas("S" + n, con).stream()
                .filter(f -> n.equals(f.getNombre())).findFirst().get().getIngreso());
        MetodoPagoDAO.EliminarMetodoPago(n, con);
        // After deletion the lookup returns null, not an empty object.
        assertNull(MetodoPagoDAO.getMetodoPago(n, con));
    }

    // J26: what a seller carries per method comes from the payments of his unsettled guias
    @Test
    void metodosDelVendedor() throws Exception {
        String n = metodo(false), v = rutNuevo().toString();
        long g = unico(), d = unico();
        claves("tipodocumento", "T");
        // Builds the chain the seller query follows: an unsettled guia, its seller, a sale of type
        // T on that guia, and a 2500 payment of the method on that sale.
        ejecutar("insert into \"GAS\".guiasalida (numerodocumento, estado) values (" + g + ", 0);"
                + "insert into \"GAS\".guiavendedor (numerodocumento, persona) values (" + g + ", '" + v + "');"
                + "insert into \"GAS\".venta (documento, numerodocumento, guiasalida) values ('T', " + d + ", " + g + ");"
                + "insert into \"GAS\".pagodocumento (numero, documento, metodopago, monto) values (" + d + ", 'T', '" + n + "', 2500)");
        ArrayList<MetodoPagoVO> l = MetodoPagoDAO.getMetodosPagos(new Rut(v), con);
        assertEquals(1, l.size());
        assertEquals(n, l.get(0).getNombre());
        assertEquals(2500, l.get(0).getLlevaVendedor());
        // Setting liquidacion to 1 marks the guia settled, which drops its payments from what the
        // seller carries, so the list comes back empty.
        ejecutar("update \"GAS\".guiasalida set liquidacion = 1 where numerodocumento = " + g);
        assertTrue(MetodoPagoDAO.getMetodosPagos(new Rut(v), con).isEmpty());
    }

    // J26: a coupon that is not fixed needs a product
    @Test
    void cuponSinProductoRechazado() {
        // Only the name and the coupon flag are set, with no product, so the save must be refused
        // with a RuntimeException before anything is stored.
        MetodoPagoVO m = new MetodoPagoVO();
        m.setNombre(unico("CUP"));
        m.setCupon(true);
        assertThrows(RuntimeException.class, () -> MetodoPagoDAO.GuardarMetodoPago("u", "f", "h", m, con));
    }

    // J27
    @Test
    void documentoGuardarDeshabilitarActualizarEliminar() throws Exception {
        String n = unico("DOC"), imp = unico("IMP");
        // A 19 % tax row in state 0 that the document links to by name.
        ejecutar("insert into \"GAS\".impuestos (nombre, valoractual, operacion, estado) values ('" + imp + "', 19, '%', 0)");
        DocumentoVO d = new DocumentoVO();
        d.setNombre(n);
        d.setZkbs(true);
        d.setImpuestos(new ArrayList<>());
        ImpuestoVO i = new ImpuestoVO();
        i.setNombre(imp);
        d.getImpuestos().add(i);
        DocumentoDAO.GuardarDocumento(d, con);
        DocumentoVO r = DocumentoDAO.getDocumento(n, con);
        assertTrue(r.isZkbs());
        assertEquals(imp, r.getImpuestos().get(0).getNombre());
        assertTrue(DocumentoDAO.getDocumentos(con).stream().anyMatch(x -> n.equals(x.getNombre())));
        // Disabling moves the document from getDocumentos to getDocumentosDeshabilitados, as the
        // next two checks show.
        DocumentoDAO.CambiarEstado(n, Estado.DESHABILITADO, con);
        assertFalse(DocumentoDAO.getDocumentos(con).stream().anyMatch(x -> n.equals(x.getNombre())));
        assertTrue(DocumentoDAO.getDocumentosDeshabilitados(con).stream().anyMatch(x -> n.equals(x.getNombre())));
        d.setZkbs(false);
        d.getImpuestos().clear();
        // Updating with the tax list cleared must remove the stored tax links, not just leave the
        // old ones.
        DocumentoDAO.ActualizarDocumento(d, con);
        r = DocumentoDAO.getDocumento(n, con);
        assertFalse(r.isZkbs());
        assertTrue(r.getImpuestos().isEmpty());
        DocumentoDAO.EliminarDocumento(n, con);
        // A missing document comes back as an object with an empty name rather than null, unlike
        // getMetodoPago.
        assertEquals("", DocumentoDAO.getDocumento(n, con).getNombre());
    }

    // J27: a sale moves to another guia only while that guia is not settled
    @Test
    void editarDocumentoVentaSoloGuiaSinLiquidar() throws Exception {
        long d = unico(), g = unico(), gl = unico();
        claves("tipodocumento", "T");
        // The sale starts with no guia; g is unsettled and gl has liquidacion 1.
        ejecutar("insert into \"GAS\".venta (documento, numerodocumento, fecha, estado) values ('T', " + d + ", '2026-01-15', 0);"
                + "insert into \"GAS\".guiasalida (numerodocumento) values (" + g + ");"
                + "insert into \"GAS\".guiasalida (numerodocumento, liquidacion) values (" + gl + ", 1)");
        // Moving the sale onto the settled guia returns 0 and changes nothing; the next call onto
        // g returns 1, and the read-back shows both the new date and guia g.
        assertEquals(0, DocumentoDAO.EditarDocumentoVenta("T", (int) d, "2026-02-01", gl, con));
        assertEquals(1, DocumentoDAO.EditarDocumentoVenta("T", (int) d, "2026-02-01", g, con));
        assertEquals("2026-02-01 " + g, valor("select fecha || ' ' || guiasalida from \"GAS\".venta where documento = 'T' and numerodocumento = " + d));
        // The overload without a guia changes only the date.
        assertEquals(1, DocumentoDAO.EditarDocumentoVenta("T", (int) d, "2026-03-01", con));
        assertEquals("2026-03-01", valor("select fecha from \"GAS\".venta where documento = 'T' and numerodocumento = " + d));
    }

    // J27: ungrouped sales of a document type add up per client and billing code, optionally per branch
    @Test
    void clientesParaAgrupar() throws Exception {
        Rut cli = rutNuevo();
        String doc = unico("DOC");
        claves("tipodocumento", doc);
        // Client type 'Dispensador' is what later makes isDispensador true.
        ejecutar("insert into \"GAS\".cliente (rut, nombre, tipo) values ('" + cli + "', 'NOM', 'Dispensador')");
        DatosFacturacionVO f = new DatosFacturacionVO();
        f.setRut(cli);
        f.setRutCliente(cli.toString());
        // Saving billing data creates the codigo that the sales reference through codfacturacion.
        DatosFacturacionDAO.GuardarDatos(f, con);
        String cod = valor("select codigo from \"GAS\".datosfacturacion where cliente = '" + cli + "'");
        // Two sales, numbered 1 and 2, on branches S1 and S2, each with one product line of
        // quantity k at value 1000, so their totals are 1000 and 2000.
        for (int k = 1; k <= 2; k++) {
            ejecutar("insert into \"GAS\".venta (documento, numerodocumento, fecha, cliente, codfacturacion, estado, sucursal) values ('"
                    + doc + "', " + k + ", '2026-01-10', '" + cli + "', " + cod + ", 0, 'S" + k + "');"
                    + "insert into \"GAS\".productoventa (documento, numerodocumento, producto, proveedor, cantidad, valor) values ('"
                    + doc + "', " + k + ", 'P', 'R', " + k + ", 1000)");
        }
        // Month 0 is January; both sales fall inside this range.
        GregorianCalendar ini = new GregorianCalendar(2026, 0, 1), fin = new GregorianCalendar(2026, 0, 31);
        List<DocumentoVO.ClientesAgrupar> l = DocumentoDAO.getClientesParaAgrupar(doc, ini, fin, con);
        assertEquals(1, l.size());
        assertTrue(l.get(0).isDispensador());
        // Both sales share client and billing code, so they form one group totalling 1000 + 2000 =
        // 3000 with two documents.
        assertEquals(3000, l.get(0).getTotal());
        assertEquals(2, l.get(0).getDetalleDocumentos().size());
        // With branch S2 only sale 2 remains: total 2000 and document number 2.
        l = DocumentoDAO.getClientesParaAgrupar("S2", doc, ini, fin, con);
        assertEquals(2000, l.get(0).getTotal());
        assertEquals(2, l.get(0).getDetalleDocumentos().get(0).Numero);
    }

    // J28
    @Test
    void datosFacturacionGuardarLeerActualizarEliminar() throws Exception {
        Rut cli = rutNuevo(), fac = rutNuevo();
        // The client's locality comes from this domicile row, which the lookup by codigo returns
        // as CENTRO.
        ejecutar("insert into \"GAS\".domicilio (cliente, localidad) values ('" + cli + "', 'CENTRO')");
        DatosFacturacionVO d = new DatosFacturacionVO();
        d.setRut(fac);
        d.setNombre("RAZON");
        d.setGiro("GAS");
        d.setRutCliente(cli.toString());
        d.setFacturar("MENSUAL");
        d.setCondicionPago("30 DIAS");
        DatosFacturacionDAO.GuardarDatos(d, con);
        ClienteVO c = new ClienteVO();
        c.setRut(cli);
        // Looks up by the client's rut; the lookup by the billing rut fac further down finds the
        // same row.
        List<DatosFacturacionVO> l = DatosFacturacionDAO.getDatosFacturacion(c, con);
        assertEquals(1, l.size());
        assertEquals("MENSUAL", l.get(0).getFacturar());
        int cod = l.get(0).getCodigo();
        DatosFacturacionVO u = DatosFacturacionDAO.getDatosFacturacion(cod, con);
        assertEquals("CENTRO", u.getLocalidad());
        assertEquals("30 DIAS", u.getCondicionPago());
        u.setGiro("OTRO");
        DatosFacturacionDAO.ActualizarDatos(u, con);
        assertEquals("OTRO", DatosFacturacionDAO.getDatosFacturacion(fac, con).get(0).getGiro());
        DatosFacturacionDAO.EliminarDatos(cod, con);
        assertTrue(DatosFacturacionDAO.getDatosFacturacion(c, con).isEmpty());
    }

    /**
     * Builds, without saving, a discount with one product line: a new supplier rut, code C1,
     * product name "PROD" plus the discount name, operation "-" with the given value and a second
     * "%" operation of 0.
     */
    DescuentoVO descuento(String nombre, long valor) {
        DescuentoVO d = new DescuentoVO();
        d.setNombre(nombre);
        d.setDescripcion("desc");
        ProductoProveedorVO p = new ProductoProveedorVO(rutNuevo().toString(), "C1");
        p.setNombre("PROD" + nombre);
        DescuentoProductoVO dp = new DescuentoProductoVO(d, p);
        dp.setOperacion("-");
        dp.setValor(valor);
        dp.setOperacion2("%");
        dp.setValor2(0L);
        d.getProductos().add(dp);
        return d;
    }

    // J29
    @Test
    void descuentoGuardarActualizarEliminar() throws Exception {
        String n = unico("DSC");
        DescuentoDAO.GuardarDescuento("u", "2026-01-15", "10:00", descuento(n, 500), con);
        assertEquals(1, DescuentoDAO.getDescuentos(n, con).size());
        DescuentoVO r = DescuentoDAO.getDescuento(n, con);
        assertEquals(1, r.getProductos().size());
        assertEquals(500L, r.getProductos().get(0).getValor());
        // The update gets a freshly built object with a new supplier, yet the count stays 1 with
        // value 700, so updating replaces the product lines instead of appending.
        DescuentoVO d = descuento(n, 700);
        d.setDescripcion("nueva");
        DescuentoDAO.ActualizarDescuento("u", "2026-01-15", "10:00", d, con);
        r = DescuentoDAO.getDescuento(n, con);
        assertEquals("nueva", r.getDescripcion());
        assertEquals(1, r.getProductos().size());
        assertEquals(700L, r.getProductos().get(0).getValor());
        // the bulk update changes this discount only, not one whose name contains it
        String otro = n + " NORTE";
        DescuentoDAO.GuardarDescuento("u", "2026-01-15", "10:00", descuento(otro, 100), con);
        DescuentoVO masivo = descuento(n, 900);
        // The bulk update is issued under name n but points at otro's product with 900; otro's row
        // staying 100 shows the match on the discount name is exact, not a substring.
        masivo.getProductos().get(0).getProducto().setNombre("PROD" + otro);
        DescuentoDAO.ActualizarDescuentoMasivo("u", "2026-01-15", "10:00", masivo, con);
        assertEquals("100", valor("select valor from \"GAS\".descuentoproducto where descuento = '" + otro + "'"));
        // a discount left with no products is read with none
        d.getProductos().clear();
        // Updating to no products is allowed, even though saving with none is refused in the next
        // test.
        DescuentoDAO.ActualizarDescuento("u", "2026-01-15", "10:00", d, con);
        assertTrue(DescuentoDAO.getDescuento(n, con).getProductos().isEmpty());
        DescuentoDAO.EliminarDescuento("u", "2026-01-15", "10:00", n, con);
        // A deleted discount reads back as null.
        assertNull(DescuentoDAO.getDescuento(n, con));
    }

    // J29: a discount needs products and no trailing space; a disabled one is not listed
    @Test
    void descuentoReglas() throws Exception {
        DescuentoVO d = descuento(unico("DSC"), 1);
        d.getProductos().clear();
        assertThrows(Exception.class, () -> DescuentoDAO.GuardarDescuento("u", "2026-01-15", "10:00", d, con));
        // A name ending in a space is refused even with a valid product line.
        assertThrows(Exception.class, () -> DescuentoDAO.GuardarDescuento("u", "2026-01-15", "10:00", descuento("X ", 1), con));
        String n = unico("DSC");
        DescuentoDAO.GuardarDescuento("u", "2026-01-15", "10:00", descuento(n, 1), con);
        // After disabling, the list by name is empty.
        DescuentoDAO.ActualizarEstado(n, Estado.DESHABILITADO, con);
        assertTrue(DescuentoDAO.getDescuentos(n, con).isEmpty());
    }

    // J30
    @Test
    void rappelGuardarActualizarCantidad() throws Exception {
        // One rappel row covering 10 to 20 with amount 100.
        RappelVO r = new RappelVO();
        r.setMonto(100);
        r.setInicior(10);
        r.setFinr(20);
        ArrayList<RappelVO> l = new ArrayList<>();
        l.add(r);
        RappelDAO.GuardarRappel(l, con);
        assertTrue(RappelDAO.getRappel(con).stream().anyMatch(x -> x.getInicior() == 10 && x.getFinr() == 20));
        r.setInicior(30);
        r.setFinr(40);
        RappelDAO.ActualizarRappel(r, con);
        // allMatch means every rappel row now has 30 to 40, so the update applies to all rows, not
        // only the one saved here.
        assertTrue(RappelDAO.getRappel(con).stream().allMatch(x -> x.getInicior() == 30 && x.getFinr() == 40));
        int antes = RappelDAO.getRappelcantidad(con).get(0).getCantidad();
        // The arrival code is drawn from the codigollegada sequence, so it takes the next value
        // the sequence hands out.
        long ll = Long.parseLong(valor("select nextval('\"GAS\".codigollegada')"));
        ejecutar("insert into \"GAS\".llegada (codigo, fechallegada) values (" + ll + ", current_date);"
                + "insert into \"GAS\".llegadaproducto (llegada, producto, total, recibidos) values (" + ll + ", 'P', 7, 7)");
        // An arrival dated today with 7 received raises the rappel quantity by exactly 7.
        assertEquals(antes + 7, RappelDAO.getRappelcantidad(con).get(0).getCantidad());
    }

    /**
     * Records a bank movement dated dias days from today on the given bank account, under the cash
     * account cta.
     */
    void movimientoBanco(String cuenta, MovimientoCajaVO.Tipo t, int monto, String cta, int dias) throws Exception {
        MovimientoCajaVO m = new MovimientoCajaVO(t);
        m.setFecha(hoyMas(dias));
        m.setMonto(monto);
        m.setCuenta(cta);
        m.setObservacion("OBS");
        m.setCuentaBancaria(cuenta);
        BancoDAO.GuardarMovimiento(m, con);
    }

    // J31
    @Test
    void bancoCuentaMovimientosSaldos() throws Exception {
        String cuenta = unico("CTA");
        BancoVO b = new BancoVO();
        b.setNombre(unico("BCO"));
        b.setCuenta(cuenta);
        BancoDAO.GuardarCuentaBancaria("u", "2026-01-15", "10:00", b, con);
        // 1000 in today and 300 out ten days ahead give a balance of 1000 - 300 = 700, which both
        // the saldo query and the account list report.
        movimientoBanco(cuenta, MovimientoCajaVO.Tipo.INGRESO, 1000, "VENTAS", 0);
        movimientoBanco(cuenta, MovimientoCajaVO.Tipo.EGRESO, 300, "PAGOS", 10);
        assertEquals(700, BancoDAO.getSaldoBanco(cuenta, con));
        assertEquals(700L, BancoDAO.getCuentasBancarias(con).stream().filter(x -> cuenta.equals(x.getCuenta())).findFirst().get().getSaldo());
        long[] saldos = BancoDAO.getSaldos(cuenta, con).stream().mapToLong(MovimientoBancoVO.Saldos::getMonto).toArray();
        // Six balances: 1000 for the first two, then 700 once the 300 egress is counted.
        assertArrayEquals(new long[] {1000, 1000, 700, 700, 700, 700}, saldos);
        // With nulls and an empty string for the other filters only the account narrows the
        // result; the ingress comes first and the egress second, hence the 300 at index 1.
        ArrayList<MovimientoBancoVO> movs = BancoDAO.getMovimientos(null, null, "", cuenta, null, con);
        assertEquals(2, movs.size());
        assertEquals(b.getNombre(), movs.get(0).getNombreBanco());
        assertEquals(300, BancoDAO.getMovimiento(movs.get(1).getCodigo(), con).getMonto());
        ArrayList<CajaCuentasAcumulado> ac = BancoDAO.getCuentasAcumulado(cuenta, null, null, con);
        // Per cash account, ordered by name: PAGOS has 300 out, VENTAS has 1000 in.
        assertEquals("PAGOS 0 300", ac.get(0).getNombre() + " " + ac.get(0).getIngreso() + " " + ac.get(0).getEgreso());
        assertEquals("VENTAS 1000 0", ac.get(1).getNombre() + " " + ac.get(1).getIngreso() + " " + ac.get(1).getEgreso());
        b.setNombre("NUEVO");
        BancoDAO.ActualizarCuentaBancaria("u", "2026-01-15", "10:00", b, con);
        assertEquals("NUEVO", BancoDAO.getCuentaBancaria(cuenta, con).getNombre());
        // an account with movements is disabled, not deleted
        BancoDAO.EliminarCuentaBancaria("u", "2026-01-15", "10:00", cuenta, con);
        assertTrue(BancoDAO.getBancoDeshabilitados(con).stream().anyMatch(x -> cuenta.equals(x.getCuenta())));
    }

    // J31: "Caja" is not a bank name; a disabled bank leaves the active list
    @Test
    void bancoReglas() throws Exception {
        BancoVO b = new BancoVO();
        // Lowercase "caja" is refused as well, so the name check ignores case.
        b.setNombre("caja");
        b.setCuenta(unico("CTA"));
        assertThrows(RuntimeException.class, () -> BancoDAO.GuardarCuentaBancaria("u", "f", "h", b, con));
        b.setNombre(unico("BCO"));
        BancoDAO.GuardarCuentaBancaria("u", "2026-01-15", "10:00", b, con);
        // Disabling removes the account from the active list and adds it to the disabled list.
        BancoDAO.CambiarEstado(b.getCuenta(), Estado.DESHABILITADO, con);
        assertFalse(BancoDAO.getCuentasBancarias(con).stream().anyMatch(x -> b.getCuenta().equals(x.getCuenta())));
        assertTrue(BancoDAO.getBancoDeshabilitados(con).stream().anyMatch(x -> b.getCuenta().equals(x.getCuenta())));
    }

    // J32
    @Test
    void chequeGuardarActualizarDepositar() throws Exception {
        // The cheque flag is set on this method; liq is the observation of the cash movement the
        // cheque links to.
        String met = metodo(true), liq = unico("LIQUIDACION COD. "), num = unico("CH");
        // The cheque's liquidation and method are read through this movement, which is why
        // getLiquidacion returns liq.
        long mov = caja(met, "INGRESO", 40000, liq, "S");
        DatoChequeVO c = new DatoChequeVO();
        c.setNumero(num);
        c.setBanco("BANCO");
        c.setCuenta("123");
        c.setFechaDocumento(new GregorianCalendar(2026, 0, 15));
        c.setMonto(40000);
        c.setMovimiento(mov);
        c.setObservacion("obs");
        DatoChequeDAO.GuardarDatoCheque(c, con);
        // The cheque amount moves to 45000 while the cash movement stays at 40000.
        c.setMonto(45000);
        DatoChequeDAO.ActualizarDatoCheque(c, con);
        // -1, empty strings and nulls leave those filters open; SINDEPOSITAR keeps only cheques
        // with no deposit, so getDeposito is null.
        ArrayList<DatoChequeVO> l = DatoChequeDAO.getDatoCheques(num, -1, "", "", "", "SINDEPOSITAR", null, null, "", con);
        assertEquals(1, l.size());
        assertEquals(45000, l.get(0).getMonto());
        assertEquals(liq, l.get(0).getLiquidacion());
        assertEquals(met, l.get(0).getMetodo());
        assertNull(l.get(0).getDeposito());
        assertEquals(liq, DatoChequeDAO.getDatoCheque(num, "BANCO", "123", con).getLiquidacion());
        assertNull(DatoChequeDAO.getDatoCheque(num, "BANCO", "123", con).getDeposito());
        // The total is 40000, the cash movement's amount, not the cheque's updated 45000.
        assertEquals(40000, DatoChequeDAO.getMontoTotalCheques(liq, con));
        assertEquals(mov, DatoChequeDAO.getTipoCheques(liq, con).get(0).getCodigoMovimiento());
        String cuenta = unico("CTA");
        claves("banco", cuenta);
        MovimientoCajaVO dep = new MovimientoCajaVO(MovimientoCajaVO.Tipo.INGRESO);
        dep.setFecha(new GregorianCalendar());
        dep.setMonto(45000);
        dep.setCuenta("DEPOSITO");
        dep.setObservacion("DEP");
        dep.setCuentaBancaria(cuenta);
        // The deposit writes a 45000 bank movement on the account and links each cheque to a new
        // 45000 cash EGRESO, whose code becomes getDeposito.
        DatoChequeDAO.DepositarCheques(l, dep, con);
        assertEquals("45000", valor("select monto from \"GAS\".bancomovimiento where cuentabancaria = '" + cuenta + "'"));
        assertTrue(DatoChequeDAO.getDatoCheques(num, -1, "", "", "", "SINDEPOSITAR", null, null, "", con).isEmpty());
        DatoChequeVO d = DatoChequeDAO.getDatoCheques(num, -1, "", "", "", "DEPOSITADO", null, null, "", con).get(0);
        assertEquals("EGRESO 45000", valor("select tipo || ' ' || monto from \"GAS\".cajamovimiento where codigo = " + d.getDeposito()));
        DatoChequeDAO.EliminarDatoCheque(num, "BANCO", "123", con);
        // With the state filter empty, the deposited cheque is still found once after the delete
        // call.
        assertEquals(1, DatoChequeDAO.getDatoCheques(num, -1, "", "", "", "", null, null, "", con).size());
    }

    // J32: look up liquidation cheques, square them and undo it
    @Test
    void chequeLiquidacionBuscarCuadrar() throws Exception {
        String num = unico("CH");
        // A liquidation cheque on guia '77' for 1000, marked DISTRIBUIDORA and NORMAL.
        ejecutar("insert into \"GAS\".detallechequeliquidacion (numero, fecha, banco, descripcion, valor, guia, nominativo, chequefecha) values ('"
                + num + "', '2026-01-15', 'BANCO', 'D', 1000, '77', 'DISTRIBUIDORA', 'NORMAL')");
        // Every given filter matches the inserted row, so exactly it is found.
        ArrayList<DatoChequeVO> l = DatoChequeVerDAO.BuscaDatosCheques1("2026-01-01", "2026-01-31", "BANCO", "77", num, "1000", "TODOS", "TODOS", con);
        assertEquals(1, l.size());
        assertEquals("DISTRIBUIDORA", l.get(0).getNominativo());
        // Squaring marks the listed cheques, so the unmarked search with mostly null filters no
        // longer finds this one.
        DatoChequeVerDAO.CuadrarCheque("MARCO", "u", "2026-01-15", "10:00", l, con);
        assertTrue(DatoChequeVerDAO.BuscaDatosCheques1("2026-01-01", "2026-01-31", null, null, num, null, "TODOS", "TODOS", con).isEmpty());
        // The final true asks for marked cheques; CuadrarChequeD undoes the mark, after which the
        // false search finds the cheque again.
        ArrayList<DatoChequeVO> m = DatoChequeVerDAO.BuscaDatosChequesM(null, null, null, null, num, null, "TODOS", "TODOS", true, con);
        assertEquals(1, m.size());
        assertTrue(m.get(0).getMarcar());
        DatoChequeVerDAO.CuadrarChequeD(m, con);
        assertEquals(1, DatoChequeVerDAO.BuscaDatosChequesM(null, null, null, null, num, null, "TODOS", "TODOS", false, con).size());
    }

    // J33
    @Test
    void detalleMonedaGuardarEditarMoverEliminar() throws Exception {
        // Random settlement and guia codes, with 2 in field 1000 and 1 in field 20000.
        DetalleMonedaVO d = new DetalleMonedaVO();
        d.setLiquidacion(unico());
        d.setguia((int) unico());
        d.set1000(2);
        d.set20000(1);
        DetalleMonedaDAO.GuardarDetalleMoneda(d, con);
        String guia = String.valueOf(d.getguia());
        assertEquals(2, DetalleMonedaDAO.getMonedas(guia, con).get(0).get1000());
        // the same settlement also holds the cash of another guide, which the edit leaves alone
        DetalleMonedaVO otra = new DetalleMonedaVO();
        otra.setLiquidacion(d.getLiquidacion());
        otra.setguia((int) unico());
        otra.set1000(7);
        // A second guia under the same settlement with 7 in field 1000.
        DetalleMonedaDAO.GuardarDetalleMoneda(otra, con);
        d.set1000(5);
        // The edit matches on guia as well as settlement: this guia reads 5 while the other keeps
        // 7.
        DetalleMonedaDAO.GuardarDetalleMonedaEditado(d, con);
        assertEquals(5, DetalleMonedaDAO.getMonedas(guia, con).get(0).get1000());
        assertEquals(7, DetalleMonedaDAO.getMonedas(String.valueOf(otra.getguia()), con).get(0).get1000());
        long nueva = unico();
        // Moves this guia's row to the new settlement code nueva, checked through detalleefectivo.
        DetalleMonedaDAO.GuardarDetalleMoneda2(nueva, d, con);
        assertEquals(String.valueOf(nueva), valor("select liquidacion from \"GAS\".detalleefectivo where guia = " + guia));
        // Deletes by the new settlement and the guia, leaving nothing for the guia.
        DetalleMonedaDAO.EliminarMoneda(String.valueOf(nueva), guia, con);
        assertTrue(DetalleMonedaDAO.getMonedas(guia, con).isEmpty());

        // on a lost connection the move is not saved, and says so
        Connection perdida = new Conexion("gas", "gas").getConexion();
        // Closing the connection makes any statement on it fail; the move must surface as a
        // RuntimeException whose cause is the SQLException.
        perdida.close();
        assertInstanceOf(SQLException.class, assertThrows(RuntimeException.class, () -> DetalleMonedaDAO.GuardarDetalleMoneda2(nueva, d, perdida)).getCause());
    }

    VoucherVO voucher(String nombre) throws Exception {
        VoucherVO v = new VoucherVO();
        // The code comes from getNextCode before saving; the voucher is saved for one fixed day
        // with amount 5000.
        v.setCodigo(VoucherDAO.getNextCode(con));
        v.setVoucher(nombre);
        v.setFecha(new GregorianCalendar(2026, 0, 15));
        v.setMonto(5000);
        v.setObs("obs");
        VoucherDAO.GuardarVoucher(v, con);
        return v;
    }

    // J34
    @Test
    void voucherGuardarActualizarMarcarEliminar() throws Exception {
        VoucherVO v = voucher(unico("V"));
        long cod = v.getCodigo();
        assertEquals(5000, VoucherDAO.getVoucher(cod, con).getMonto());
        v.setMonto(6000);
        // The update takes the code to change separately from the object.
        VoucherDAO.ActualizarVoucher(v, cod, con);
        assertEquals(6000, VoucherDAO.getVoucher(cod, con).getMonto());
        // The range covers only the voucher's day; the two nulls leave the other filters open, and
        // the list is narrowed by code.
        VoucherVO l = VoucherDAO.getVouchers(false, "2026-01-15", "2026-01-15", null, null, con).stream()
                .filter(x -> x.getCodigo() == cod).findFirst().get();
        assertEquals(v.getVoucher(), l.getVoucher());
        l.setMarca(true);
        ArrayList<VoucherVO> marcar = new ArrayList<>();
        marcar.add(l);
        // Only vouchers with the mark set are passed, and afterwards the stored voucher reads as
        // marked.
        VoucherDAO.MarcarPagos("MARCO", "u", "2026-01-15", "10:00", marcar, con);
        assertTrue(VoucherDAO.getVoucher(cod, con).isMarca());
        VoucherDAO.EliminarVoucher(cod, con);
        // A deleted voucher comes back as an object whose code is null, not as null itself.
        assertNull(VoucherDAO.getVoucher(cod, con).getCodigo());
    }

    // J35
    @Test
    void cmrDocumentosParaEnviarYDetalle() throws Exception {
        String n = unico("V");
        voucher(n);
        List<CmrPagoVO> l = CmrDAO.getDocumentosCMRParaEnviar("2026-01-15", "2026-01-15", con);
        // The CMR list for the voucher's day reports the voucher under its name as the method,
        // with its 5000.
        assertEquals(5000, l.stream().filter(x -> n.equals(x.getMetodo())).findFirst().get().getMonto());
        DetalleCmrVO d = new DetalleCmrVO();
        d.setLiquidacion(unico());
        d.set1000(3);
        DetalleCmrDAO.GuardarDetalleCmr(d, con);
        // The column is named "1000", so it must be quoted in SQL.
        assertEquals("3", valor("select \"1000\" from \"GAS\".detallecmr where liquidacion = " + d.getLiquidacion()));

        // on a lost connection the detail is not stored, and the caller is told
        Connection perdida = new Conexion("gas", "gas").getConexion();
        perdida.close();
        // On the closed connection the save must throw a RuntimeException.
        assertThrows(RuntimeException.class, () -> DetalleCmrDAO.GuardarDetalleCmr(d, perdida));
    }
}
