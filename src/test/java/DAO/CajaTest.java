/*
 * Checks the main cash box DAO and the warehouse cash box DAO against the database: movements are
 * saved, closed, deposited or deleted, and each test then compares totals read back by the report
 * queries with sums worked out by hand. Every test runs in a branch and on a day that no other
 * test uses, so date- and branch-filtered queries return only its own rows. The helper mov builds
 * a complete movement for that day. Rows written with sql stay uncommitted and are rolled back by
 * BaseDB after the test; rows written with ejecutar are committed.
 */
package DAO;

import static org.junit.jupiter.api.Assertions.*;

import Otros.FuncionesGenerales;
import Otros.Rut;
import VO.CajaCuentasAcumulado;
import VO.CajaFormasAcumuladoVO;
import VO.CajaIngresosLiquidos;
import VO.CuentasCobrarVO;
import VO.DetalleTranstelVO;
import VO.MontosCaja;
import VO.MovimientoCajaVO;
import VO.MovimientoCierreVO;
import VO.VentaVO;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Cash box and warehouse cash box: movements, closings, deposits, reports (J79-J84). */
class CajaTest extends BaseDB {

    /**
     * Short names for the two movement types used in every test.
     */
    static final MovimientoCajaVO.Tipo ING = MovimientoCajaVO.Tipo.INGRESO, EGR = MovimientoCajaVO.Tipo.EGRESO;
    /**
     * Set again before each test by datos; iso is dia as yyyy-MM-dd, for DAO methods that take
     * dates as text.
     */
    String suc, iso;
    GregorianCalendar dia;

    /** Each test works in its own sucursal, on its own day far ahead (date-only reports see only its rows). */
    @BeforeEach
    void datos() {
        suc = unico("SUC");
        // Starts from a day far beyond real data, so reports over one day see only this test's
        // movements.
        dia = FuncionesGenerales.FormatoFechaBD("2100-01-01");
        // Each counter value picks a different day, up to 30000 days on: a counter of 123456789
        // gives 123456789 % 30000 = 6789 days after 2100-01-01.
        dia.add(GregorianCalendar.DATE, (int) (unico() % 30000));
        iso = FuncionesGenerales.FormatoFechaBD(dia);
    }

    /**
     * Fills every field a save needs for the test's day, with the current time as hour and fixed
     * observation and causal texts that tests overwrite when they filter by them.
     */
    MovimientoCajaVO mov(MovimientoCajaVO.Tipo t, String cuenta, String forma, int cantidad, int monto) {
        MovimientoCajaVO m = new MovimientoCajaVO(t);
        // A copy per movement, so a date changed on one movement cannot move dia or any other
        // movement.
        m.setFecha((GregorianCalendar) dia.clone());
        m.setHora(new Date());
        m.setCantidad(cantidad);
        m.setMonto(monto);
        m.setForma(forma);
        m.setCuenta(cuenta);
        m.setObservacion("OBS");
        m.setCausal("C");
        return m;
    }

    /**
     * For movements of a single unit.
     */
    MovimientoCajaVO mov(MovimientoCajaVO.Tipo t, String cuenta, String forma, int monto) {
        return mov(t, cuenta, forma, 1, monto);
    }

    /**
     * List.of alone is unmodifiable; the copy gives a plain ArrayList for the DAO calls.
     */
    static <T> ArrayList<T> lista(T... e) {
        return new ArrayList<>(List.of(e));
    }

    /**
     * Collectors.toMap throws on a repeated key, so this also asserts that each account appears
     * once in a closing.
     */
    static Map<String, Integer> cuentas(List<MovimientoCierreVO.DetalleCuentas> l) {
        return l.stream().collect(Collectors.toMap(MovimientoCierreVO.DetalleCuentas::getCuenta, MovimientoCierreVO.DetalleCuentas::getMonto));
    }

    /**
     * Like cuentas, so each payment method must appear only once.
     */
    static Map<String, Integer> formas(List<MovimientoCierreVO.DetalleFormasCierre> l) {
        return l.stream().collect(Collectors.toMap(MovimientoCierreVO.DetalleFormasCierre::getForma, MovimientoCierreVO.DetalleFormasCierre::getMonto));
    }

    // J79
    @Test
    void movimientosIngresoEgresoAsientoYListado() throws Exception {
        String cta = unico("CTA");
        // The first overload takes the user, date and hour as arguments; the second takes them
        // from the movement.
        MovimientoCajaDAO.GuardarMovimiento("u", iso, "10:00", mov(ING, cta, "EFECTIVO", 5000), suc, con);
        MovimientoCajaDAO.GuardarMovimiento(mov(EGR, cta, "EFECTIVO", 2000), suc, con);
        // Saves an egress of cta paired with an ingress on GIRO, both for 1000.
        MovimientoCajaDAO.GuardarAsiento(mov(EGR, cta, "EFECTIVO", 1000), mov(ING, "GIRO", "EFECTIVO", 1000), suc, con);

        List<MovimientoCajaVO> abiertos = MovimientoCajaDAO.getMovimientosSinCierre(cta, null, null, suc, con);
        // The open movements of cta are 5000 in, 2000 out and the 1000 from the pair; the GIRO
        // side is on another account and not listed.
        assertEquals(List.of(1000, 2000, 5000), abiertos.stream().map(MovimientoCajaVO::getMonto).sorted().toList());
        assertEquals("gas", abiertos.get(0).getUsuario());
        // Four over all accounts of the day: the three of cta plus the GIRO ingress.
        assertEquals(4, MovimientoCajaDAO.getMovimientos(iso, iso, "", "", null, suc, con).size());
        CajaCuentasAcumulado acu = MovimientoCajaDAO.getCuentasAcumulado(iso, iso, suc, con).stream()
                .filter(c -> cta.equals(c.getNombre())).findFirst().get();
        assertEquals(5000, acu.getIngreso());
        assertEquals(3000, acu.getEgreso());
        // 5000 − 2000 − 1000 + 1000 = 3000, since the pair's two sides cancel in EFECTIVO.
        assertEquals(3000, MovimientoCajaDAO.getSaldoForma("EFECTIVO", suc, con));
    }

    // J80
    @Test
    void cierreDeCaja() throws Exception {
        String cta = unico("CTA");
        MovimientoCajaDAO.GuardarMovimiento(mov(ING, cta, "EFECTIVO", 1000), suc, con);
        MovimientoCajaDAO.GuardarMovimiento(mov(EGR, cta, "EFECTIVO", 400), suc, con);
        MovimientoCierreVO cierre = new MovimientoCierreVO();
        cierre.setFecha(dia);
        cierre.setHora(new Date());
        MovimientoCajaVO perdida = mov(EGR, "PERDIDA", "EFECTIVO", 50);

        // Writes the closing and the loss; the codes read next are assigned by this call.
        MovimientoCajaDAO.CierreCaja(cierre, lista(perdida), con);

        long cod = cierre.getCodigo();
        assertEquals(iso, valor("select fecha from \"GAS\".cajacierre where codigo = " + cod));
        assertEquals(String.valueOf(cod), valor("select cierre from \"GAS\".cajamovimiento where codigo = " + perdida.getCodigo()));
        assertEquals(2, MovimientoCajaDAO.getMovimientosCierre(cta, null, null, cod, con).size());
        assertTrue(MovimientoCajaDAO.getMovimientosSinCierre(suc, con).isEmpty());
        // The first value equals 1000 − 400 = 600, without the 50 loss; the second is 0.
        assertArrayEquals(new Integer[]{600, 0}, MovimientoCajaDAO.getAcumuladosLiquidosCerrados(suc, con));
        assertTrue(MovimientoCajaDAO.getCierres(dia, con).stream().anyMatch(c -> c.getCierre() == cod));
    }

    // J81
    @Test
    void depositoEliminarDepositoYCajaBanco() throws Exception {
        String cta = unico("CTA"), banco = unico("BCO");
        // Committed so the deposit's bank account exists as a row.
        ejecutar("insert into \"GAS\".banco(cuenta, nombre) values ('" + banco + "', 'BANCO " + banco + "')");
        MovimientoCajaDAO.GuardarMovimiento(mov(ING, cta, "EFECTIVO", 10000), suc, con);
        MovimientoCajaVO dep = mov(EGR, "DEPOSITO", "EFECTIVO", 10000);
        dep.setCuentaBancaria(banco);
        // The code is taken before depositing and passed in; the deposit, the last closing and the
        // bank movement all carry it.
        long cod = BancoDAO.getNextCode(con);

        MovimientoCajaDAO.DepositarMovimientos(cod, lista(dep), true, suc, con);

        assertTrue(MovimientoCajaDAO.getMovimientosSinCierre(suc, con).isEmpty());
        // A deposit counts as the branch's latest closing.
        assertEquals(cod, MovimientoCajaDAO.getCodigoUltimoCierre(suc, con));
        assertEquals(cod, MovimientoCajaDAO.getDepositos(suc, con).get(0).getCodigo());
        assertEquals("10000", valor("select monto from \"GAS\".bancomovimiento where codigo = " + cod));
        MovimientoCierreVO c = MovimientoCajaDAO.getCierre(cod, suc, con);
        assertEquals("BANCO " + banco, c.getBanco());
        // closing codes of CierreCaja may equal bank codes, so only this test's account is looked at
        assertEquals(List.of(10000, 0), List.of(cuentas(c.getCuentas()).get(cta), cuentas(c.getCuentas()).get("SALDO ANTERIOR")));

        // Undoing the deposit reopens both the 10000 ingress and the deposit egress, hence two
        // open movements.
        MovimientoCajaDAO.EliminarDeposito(cod, con);
        assertEquals(2, MovimientoCajaDAO.getMovimientosSinCierre(suc, con).size());
        assertTrue(MovimientoCajaDAO.getDepositos(suc, con).isEmpty());

        MovimientoCajaVO giro = mov(ING, "GIRO", "EFECTIVO", 3000);
        giro.setCuentaBancaria(banco);
        MovimientoCajaDAO.CajaBanco("u", iso, "10:00", giro, suc, con);
        // The two reopened movements cancel, so EFECTIVO holds just the 3000 from the bank.
        assertEquals(3000, MovimientoCajaDAO.getSaldoForma("EFECTIVO", suc, con));
        // Cash coming in from the bank is stored on the bank side as an egress of the same amount
        // under GIRO.
        assertEquals("EGRESO 3000", valor("select tipo || ' ' || monto from \"GAS\".bancomovimiento where cuentabancaria = '" + banco + "' and cuenta = 'GIRO'"));
    }

    // J82
    @Test
    void cuentasPorCobrarPerdidasCreditosYAcumulado() throws Exception {
        String doc = unico("DOC"), causa = unico("CAUSA"), cta = unico("CTA");
        long li = unico();
        // One sale of 2 units at 1500, so 3000 owed, plus a confirmed settlement with 900 of
        // credit; committed setup.
        ejecutar("insert into \"GAS\".tipodocumento(nombre, zkbs) values ('" + doc + "', false);"
                + "insert into \"GAS\".venta(documento, numerodocumento, fecha, sucursal) values ('" + doc + "', 1, '" + iso + "', '" + suc + "');"
                + "insert into \"GAS\".productoventa(documento, numerodocumento, producto, cantidad, valor) values ('" + doc + "', 1, 'P', 2, 1500);"
                + "insert into \"GAS\".liquidacion(codigo, fecha, hora, credito, pagocredito, perdida, confirmada, sucursal) values (" + li + ", '" + iso + "', '10:00', 900, 0, 0, true, '" + suc + "')");
        MovimientoCajaVO p = mov(EGR, "PERDIDA", "EFECTIVO", 700);
        // A causal of its own, so the loss and cause queries below return only this row.
        p.setCausal(causa);
        MovimientoCajaDAO.GuardarMovimiento(p, suc, con);
        MovimientoCajaDAO.GuardarMovimiento(mov(ING, cta, "EFECTIVO", 400), suc, con);

        CuentasCobrarVO cc = MovimientoCajaDAO.getCuentasPorCobrar(iso, iso, null, null, doc, suc, con).get(0);
        // Nothing paid and no client: total and saldo are both 3000 and the client shows as Sin
        // Cliente.
        assertArrayEquals(new Object[]{3000, 0, 3000, "Sin Cliente"}, new Object[]{cc.getTotal(), cc.getPagado(), cc.getSaldo(), cc.getCliente()});
        assertEquals(3000, MovimientoCajaDAO.getCuentasPorCobrar(dia, dia, suc, con).get(0).getSaldo());
        List<MovimientoCajaVO> perdidas = MovimientoCajaDAO.getPerdidas(iso, iso, causa, suc, con);
        assertEquals(700, perdidas.get(0).getMonto());
        assertArrayEquals(new String[]{causa}, MovimientoCajaDAO.getCausas(causa, suc, con));
        // getCreditos takes no branch, so the row is found by its code among all rows of the day.
        assertTrue(MovimientoCajaDAO.getCreditos(iso, iso, con).stream().anyMatch(l -> l.getCodigo() == li && l.getCredito() == 900));
        CajaCuentasAcumulado acu = MovimientoCajaDAO.getCuentasAcumulado(con).stream().filter(c -> cta.equals(c.getNombre())).findFirst().get();
        // Ingress 400, no egress and no balance brought forward, since no earlier movement exists
        // for this account.
        assertArrayEquals(new Integer[]{400, 0, 0}, new Integer[]{acu.getIngreso(), acu.getEgreso(), acu.getSaldoAnterior()});
    }

    // J83
    @Test
    void balanceIngresosEgresosYMultiservicio() throws Exception {
        String cta = unico("GASTO"), prod = unico("PRO");
        long li = unico(), gs = unico(), nv = unico();
        MovimientoCajaDAO.GuardarMovimiento(mov(ING, cta, "EFECTIVO", 5000), suc, con);
        MovimientoCajaDAO.GuardarMovimiento(mov(EGR, cta, "EFECTIVO", 1200), suc, con);
        // A warehouse egress, counted apart from the main box in the balance.
        MovimientoCajaBodegaDAO.GuardarMovimiento(mov(EGR, cta, "EFECTIVO", 300), suc, con);
        // Setup: a settlement with distinct amounts 100 to 600 per service, a guide linked to it,
        // and a ZKBS sale on that guide of 3 units at 1000.
        ejecutar("insert into \"GAS\".tipodocumento (nombre, zkbs) values ('GUIA ZKBS', true) on conflict do nothing;"
                + "insert into \"GAS\".liquidacion(codigo, fecha, sucursal, recarga, otroingreso, sencillito, servipag, multiservicio, pagocuentas) values ("
                + li + ", '" + iso + "', '" + suc + "', 100, 200, 300, 400, 500, 600);"
                + "insert into \"GAS\".guiasalida(numerodocumento, liquidacion) values (" + gs + ", " + li + ");"
                + "insert into \"GAS\".venta(documento, numerodocumento, guiasalida) values ('GUIA ZKBS', " + nv + ", " + gs + ");"
                + "insert into \"GAS\".productoventa(documento, numerodocumento, producto, cantidad, valor) values ('GUIA ZKBS', " + nv + ", '" + prod + "', 3, 1000)");

        // The ingress side groups into BODEGA, LIQUIDACION, CAJA and BANCO; only CAJA gets the
        // 5000.
        Map<String, Integer> ing = MovimientoCajaDAO.getDatosBalance(true, false, dia, dia, con).stream()
                .collect(Collectors.toMap(CajaCuentasAcumulado::getNombre, CajaCuentasAcumulado::getIngreso));
        assertEquals(Map.of("BODEGA", 0, "LIQUIDACION", 0, "CAJA", 5000, "BANCO", 0), ing);
        // The egress side is read through getIngreso as well: BODEGA holds the 300 warehouse
        // egress and CAJA the 1200.
        Map<String, Integer> egr = MovimientoCajaDAO.getDatosBalance(false, false, dia, dia, con).stream()
                .collect(Collectors.toMap(CajaCuentasAcumulado::getNombre, CajaCuentasAcumulado::getIngreso));
        assertEquals(Map.of("BODEGA", 300, "MOVILES", 0, "CAJA", 1200, "BANCO", 0), egr);
        assertEquals(1200, MovimientoCajaDAO.getEgresoCaja(iso, iso, suc, con).get(0).getEfectivo());
        assertEquals(300, MovimientoCajaDAO.getEgresoBodega(iso, iso, suc, con).get(0).getEfectivo());
        CajaIngresosLiquidos sd = MovimientoCajaDAO.getIngresosCajaSinDepositar(suc, con).get(0);
        assertArrayEquals(new Object[]{cta, 5000L, 0L}, new Object[]{sd.getCuenta(), sd.getEfectivo(), sd.getCheque()});
        assertEquals(1200, MovimientoCajaDAO.getEgresosCajaSinDepositar(suc, con).get(0).getEfectivo());
        VentaVO z = MovimientoCajaDAO.getGuiasZKBS(dia, con).get(0);
        // The ZKBS row carries product name, quantity 3, unit value 1000 and total 3 × 1000 = 3000
        // in the fields asserted here.
        assertEquals(List.of(prod, 3L, 1000L, 3000L), List.of(z.getSugerenciaPago(), (long) z.getNumeroDocumentoAgrupado(), z.getNumeroLiquidacion(), (long) z.getTotal()));
        MontosCaja m = MovimientoCajaDAO.getMultiServicioFecha(iso, iso, suc, con);
        assertEquals(List.of(100L, 200L, 300L, 400L, 500L, 600L),
                List.of(m.getRecarga(), m.getOtroIngreso(), m.getSencillito(), m.getServipag(), m.getMultiservicio(), m.getPagoCuentas()));
        // the accumulated multiservice totals are those of the branch asked for
        String otra = unico("SUC");
        // Rows of another branch carry 7s, which would change the sums if the branch filter
        // failed.
        sql("insert into \"GAS\".liquidacion(codigo, sucursal, recarga, multiservicio) values (" + unico() + ", '" + otra + "', 7, 7);"
                + "insert into \"GAS\".llegada(codigo, sucursal, cupondinero, multiservicio) values (nextval('\"GAS\".codigollegada'), '" + suc + "', 50, 60),"
                + " (nextval('\"GAS\".codigollegada'), '" + otra + "', 7, 7)");
        MontosCaja t = MovimientoCajaDAO.getMultiServicio(suc, con);
        assertEquals(List.of(100L, 200L, 300L, 400L, 500L, 600L),
                List.of(t.getRecarga(), t.getOtroIngreso(), t.getSencillito(), t.getServipag(), t.getMultiservicio(), t.getPagoCuentas()));
        MontosCaja ll = MovimientoCajaDAO.getMultiServicioLlegadaS(suc, con);
        // Only this branch's arrival gives 50 and 60; the other branch's 7s are left out.
        assertEquals(List.of(50L, 60L), List.of(ll.getcupomLlegada(), ll.getMultiservicioLlegada()));
        MovimientoCajaDAO.GuardarMovimiento(mov(ING, cta, "CHEQUESDISTRIBUIDORA", 700), suc, con);
        // The CHEQUESDISTRIBUIDORA method is summed in the cheque column: 700, beside the 5000
        // cash.
        CajaIngresosLiquidos cf = MovimientoCajaDAO.getIngresosCajaSinDepositarConFecha(iso, iso, suc, con).get(0);
        assertArrayEquals(new Object[]{cta, 5000L, 700L}, new Object[]{cf.getCuenta(), cf.getEfectivo(), cf.getCheque()});
    }

    // J83: payroll total of a range, with and without other movements
    @Test
    void remuneracionesTotal() throws Exception {
        long rl = unico();
        // A single payroll of base 500000 with no other movements yet gives 500000.
        sql("insert into \"GAS\".rem_liquidacionsueldo(codigo, fecha, base) values (" + rl + ", '" + iso + "', 500000)");
        assertEquals(500000, MovimientoCajaDAO.getRemuneracionesTotal(iso, iso, suc, con).get(0).getEfectivo());
        sql("insert into \"GAS\".rem_otrosmovimientos(nombre, valor, liquidacion) values ('A', 1000, " + rl + "), ('B', 2000, " + rl + ")");
        // The other movements are subtracted from the base: 500000 − 1000 − 2000 = 497000.
        assertEquals(497000, MovimientoCajaDAO.getRemuneracionesTotal(iso, iso, suc, con).get(0).getEfectivo());
    }

    // J83
    @Test
    void transtelTransbankZkbsYResumenDeCaja() throws Exception {
        String tt = unico("TT"), tb = unico("TB"), zk = unico("ZK"), doc = unico("DOC"), zdoc = unico("ZDOC"), prod = unico("PRO");
        // The arrival code comes from the sequence, so the product row can point to it.
        long ll = Long.parseLong(valor("select nextval('\"GAS\".codigollegada')")), li = unico();
        // Committed setup: a transtel method costing 50 per transaction, a transbank method
        // costing 3 on the amount, a ZKBS coupon method, a 15-kilo product, a normal sale of 2 ×
        // 1500, a ZKBS sale of 2 units, an arrival worth 4000 and a settlement with credit 900 and
        // loss 250.
        ejecutar("insert into \"GAS\".sucursal(nombre) values ('" + suc + "');"
                + "insert into \"GAS\".metodopago(nombre, transtel, transbank, cupon, zkbs, sobre, costo) values ('" + tt + "', true, false, false, false, 'TRANSACCION', 50),"
                + " ('" + tb + "', false, true, false, false, 'MONTO', 3), ('" + zk + "', false, false, true, true, null, 0);"
                + "insert into \"GAS\".tipodocumento(nombre, zkbs) values ('" + doc + "', false), ('" + zdoc + "', true);"
                + "insert into \"GAS\".producto(nombre, kilos) values ('" + prod + "', 15);"
                + "insert into \"GAS\".venta(documento, numerodocumento, fecha, sucursal) values ('" + doc + "', 1, '" + iso + "', '" + suc + "'), ('" + zdoc + "', 1, '" + iso + "', '" + suc + "');"
                + "insert into \"GAS\".productoventa(documento, numerodocumento, producto, cantidad, valor) values ('" + doc + "', 1, '" + prod + "', 2, 1500), ('" + zdoc + "', 1, '" + prod + "', 2, 0);"
                + "insert into \"GAS\".llegada(codigo, numero, documento, proveedor, sucursal, tipodecompra) values (" + ll + ", 1, 'F', 'PR', '" + suc + "', 'RM');"
                + "insert into \"GAS\".llegadaproducto(llegada, valor) values (" + ll + ", 4000);"
                + "insert into \"GAS\".liquidacion(codigo, fecha, sucursal, credito, perdida) values (" + li + ", '" + iso + "', '" + suc + "', 900, 250)");
        // Transtel: 10 transactions in and 2 out; transbank: one of 10000; coupons: 4 in for 8000
        // and 1 out for 2000; plus 400 paid on seller credit.
        for (MovimientoCajaVO m : List.of(mov(ING, "A", tt, 10, 10000), mov(EGR, "A", tt, 2, 2000), mov(ING, "A", tb, 1, 10000),
                mov(ING, "A", zk, 4, 8000), mov(EGR, "A", zk, 1, 2000), mov(ING, "CREDITO VENDEDOR", "EFECTIVO", 400))) {
            MovimientoCajaDAO.GuardarMovimiento(m, suc, con);
        }

        DetalleTranstelVO t = MovimientoCajaDAO.getDetalleTranstel(dia, dia, suc, con);
        // Cost is (10 − 2) × 50 = 400.
        assertArrayEquals(new int[]{10000, 2000, 10, 400}, new int[]{t.getIngresado(), t.getEgresado(), t.getCantidad(), t.getCosto()});
        DetalleTranstelVO b = MovimientoCajaDAO.getDetalleTransbank(dia, dia, suc, con);
        // Cost 3 per 100 of the amount: 10000 × 3 / 100 = 300.
        assertArrayEquals(new int[]{10000, 0, 1, 300}, new int[]{b.getIngresado(), b.getEgresado(), b.getCantidad(), b.getCosto()});
        CajaFormasAcumuladoVO cup = MovimientoCajaDAO.getCuponesPendientes(suc, con).get(0);
        // Pending coupons are 4 − 1 = 3 for 8000 − 2000 = 6000.
        assertArrayEquals(new Object[]{zk, 3L, 6000L}, new Object[]{cup.getNombre(), cup.getCantIngreso(), cup.getIngreso()});
        assertEquals(6000, MovimientoCajaDAO.getAcumuladoCuponesZKBS(suc, con));

        // Two past prices, so the sums must pick the later one.
        sql("insert into \"GAS\".servicioprecio(servicio, precio, fecha) values ('ZKBS', 5, current_date - 2), ('ZKBS', 6, current_date - 1)");
        MontosCaja s = MovimientoCajaDAO.getSumas(suc, con);
        // The expected price is read from the table, as the latest at or before today, or 0 when
        // none.
        String precio = valor("select coalesce((select precio from \"GAS\".servicioprecio where servicio = 'ZKBS' and fecha <= current_date order by fecha desc limit 1), 0)");
        // Purchases 4000, sales 3000, loss 250, credit 900 − 400 = 500, ZKBS 2 units × 15 kilos =
        // 30 kilos times the price, and the transtel and transbank figures 8000 and 10000.
        assertEquals(List.of(4000L, 0L, 3000L, 250L, 500L, Math.round(30 * Double.parseDouble(precio)), 8000L, 10000L),
                List.of(s.getCpp(), s.getCppv(), s.getCpc(), s.getPerdida(), s.getCredito(), s.getZkbs(), s.getTranstel(), s.getTransbank()));
        // the theoretical balance prices the ZKBS service at the latest of several past prices
        assertEquals((int) (30 * Double.parseDouble(precio)), MovimientoCajaDAO.getDatosBalance(true, true, dia, dia, con).stream()
                .filter(c -> "SERVICIO ZKBS".equals(c.getNombre())).findFirst().get().getIngreso());
    }

    // J84
    @Test
    void cajaBodegaMovimientosYCierre() throws Exception {
        String cta = unico("CTA"), causa = unico("CAUSA");
        // A cheque method and a causal of its own, so the warehouse cause list returns only it.
        MovimientoCajaVO conCausa = mov(ING, cta, "CHEQUES DISTRIBUIDORA", 1000);
        conCausa.setCausal(causa);
        MovimientoCajaBodegaDAO.GuardarMovimiento("u", iso, "10:00", mov(ING, cta, "EFECTIVO", 8000), suc, con);
        MovimientoCajaBodegaDAO.GuardarMovimiento(conCausa, suc, con);
        assertArrayEquals(new String[]{causa}, MovimientoCajaBodegaDAO.getCausas(causa, con));
        assertEquals(2, MovimientoCajaBodegaDAO.getMovimientosSinCierre(null, null, null, suc, con).size());
        CajaIngresosLiquidos sd = MovimientoCajaBodegaDAO.getIngresosCajaSinDepositar(suc, con).get(0);
        assertArrayEquals(new Object[]{cta, 8000L, 1000L}, new Object[]{sd.getCuenta(), sd.getEfectivo(), sd.getCheque()});

        // Closes the warehouse box with a 5000 transfer; the text becomes the closing's
        // observation.
        MovimientoCajaBodegaDAO.CerrarCaja(lista(mov(ING, "TRASPASO CAJA", "EFECTIVO", 5000)), "CIERRE " + suc, suc, con);

        long cod = MovimientoCajaBodegaDAO.getCodigoUltimoCierre(suc, con);
        assertEquals(cod, MovimientoCajaBodegaDAO.getCierres(suc, con).get(0).getCodigo());
        assertEquals("CIERRE " + suc, MovimientoCajaBodegaDAO.getCierres(suc, con).get(0).getObservacion());
        // The two open movements plus the transfer.
        assertEquals(3, MovimientoCajaBodegaDAO.getMovimientosCierre(cod, con).size());
        assertTrue(MovimientoCajaBodegaDAO.getMovimientosSinCierre(null, null, null, suc, con).isEmpty());
        // Left after closing: 8000 − 5000 = 3000 cash and the 1000 cheque.
        assertArrayEquals(new Integer[]{3000, 1000}, MovimientoCajaBodegaDAO.getAcumuladosLiquidosCerrados(suc, con));
        MovimientoCierreVO c = MovimientoCajaBodegaDAO.getCierre(cod, con);
        assertEquals("CIERRE " + suc, c.getObservacion());
        assertEquals(Map.of("EFECTIVO", 8000, "CHEQUES DISTRIBUIDORA", 1000), formas(c.getDetalleFormas()));
        Map<String, Integer> cuentas = cuentas(c.getCuentas());
        // Dropped so the comparison covers only this closing's own accounts.
        cuentas.remove("SALDO ANTERIOR");
        // The transfer given as an ingress appears here as −5000, and the account shows 8000 +
        // 1000.
        assertEquals(Map.of(cta, 9000, "TRASPASO CAJA", -5000), cuentas);
        // The 5000 transfer reaches the main box's EFECTIVO.
        assertEquals(5000, MovimientoCajaDAO.getSaldoForma("EFECTIVO", suc, con));
        // a closing of another branch in between does not count in this branch's previous balance
        MovimientoCajaBodegaDAO.CerrarCaja(lista(mov(ING, "TRASPASO CAJA", "EFECTIVO", 700)), "OTRA", unico("SUC"), con);
        // a later closing has one previous-balance row per method
        MovimientoCajaBodegaDAO.CerrarCaja(lista(mov(ING, "TRASPASO CAJA", "EFECTIVO", 100)), "CIERRE 2", suc, con);
        // Brought forward from the first closing: 3000 cash + 1000 cheque = 4000.
        assertEquals(4000, MovimientoCajaBodegaDAO.getSaldoAnterior(MovimientoCajaBodegaDAO.getCodigoUltimoCierre(suc, con), con));
        MovimientoCierreVO segundo = MovimientoCajaBodegaDAO.getCierre(MovimientoCajaBodegaDAO.getCodigoUltimoCierre(suc, con), con);
        assertEquals(4000, cuentas(segundo.getCuentas()).get("SALDO ANTERIOR"));
        List<MovimientoCierreVO.DetalleFormasCierre> det = segundo.getDetalleCuentas();
        // Exactly one EFECTIVO row, with the 3000 left in cash.
        assertEquals(List.of(3000), det.stream().filter(d -> "SALDO ANTERIOR".equals(d.getCuenta()) && "EFECTIVO".equals(d.getForma())).map(d -> d.getMonto()).toList());
    }

    // J79: a movement needs an account; only open movements of free accounts can be deleted, with the recaudacion note of their guide
    @Test
    void reglasDeGuardarYBorrarMovimiento() throws Exception {
        MovimientoCajaVO sinCuenta = mov(ING, "", "EFECTIVO", 100);
        // A movement with an empty account is refused.
        assertThrows(RuntimeException.class, () -> MovimientoCajaDAO.GuardarMovimiento(sinCuenta, suc, con));
        // No code is assigned when the save fails.
        assertNull(sinCuenta.getCodigo());

        MovimientoCajaVO liq = mov(ING, "LIQUIDACION", "EFECTIVO", 100);
        MovimientoCajaDAO.GuardarMovimiento(liq, suc, con);
        // A movement on the LIQUIDACION account cannot be deleted.
        assertThrows(RuntimeException.class, () -> MovimientoCajaDAO.BorrarMovimiento(liq.getCodigo(), 0, con));

        long guia = unico();
        ejecutar("insert into \"GAS\".guiasalida(numerodocumento) values (" + guia + ")");
        MovimientoCajaVO rec = mov(EGR, "RECAUDACION", "CHEQUE", 15000);
        // Saving against a guide writes its recaudacion amount, a cheque egress and a cash ingress
        // under one code, and a note on the guide.
        MovimientoCajaDAO.GuardarMovimiento_1(String.valueOf(guia), "u", iso, "10:00", rec, suc, con);
        assertEquals("15000", valor("select dinerorecaudacion from \"GAS\".guiasalida where numerodocumento = " + guia));
        assertEquals("CHEQUE EGRESO,EFECTIVO INGRESO", valor("select string_agg(metodo || ' ' || tipo, ',' order by metodo) from \"GAS\".cajamovimiento where codigo = " + rec.getCodigo()));
        assertEquals("INGRESO UNA RECAUDACION PARA CHOFER MONTO $ 15000", valor("select obs from \"GAS\".obsgs where guiasalida = " + guia));

        // Deleting with the guide number removes both rows of the code and the guide's note.
        MovimientoCajaDAO.BorrarMovimiento(rec.getCodigo(), guia, con);
        con.commit();
        assertEquals("0 0", valor("select (select count(*) from \"GAS\".cajamovimiento where codigo = " + rec.getCodigo()
                + ") || ' ' || (select count(*) from \"GAS\".obsgs where guiasalida = " + guia + ")"));
        // Only the LIQUIDACION movement is left open.
        assertEquals(List.of("LIQUIDACION"), MovimientoCajaDAO.getMovimientosSinCierre(suc, con).stream().map(MovimientoCajaVO::getCuenta).toList());
    }

    // J82: the credit discount may not exceed what the seller owes in the month
    @Test
    void descuentoCreditoLimitadoAlSaldo() throws Exception {
        Rut rut = rutNuevo();
        // A committed settlement giving this RUT 5000 of credit on the test day.
        ejecutar("insert into \"GAS\".liquidacion(codigo, fecha, persona, credito, pagocredito) values (" + unico() + ", '" + iso + "', '" + rut + "', 5000, 0)");

        // Records a 2000 discount dated one month after dia less a day: for dia 2100-01-15 that is
        // 2100-02-14.
        MovimientoCajaDAO.DescuentoCredito(rut, dia, 2000, con);
        GregorianCalendar fin = (GregorianCalendar) dia.clone();
        fin.add(GregorianCalendar.MONTH, 1);
        fin.add(GregorianCalendar.DATE, -1);
        assertEquals(FuncionesGenerales.FormatoFechaBD(fin) + " 2000 DESCONTADO",
                valor("select fecha || ' ' || monto || ' ' || observacion from \"GAS\".pagocredito where persona = '" + rut + "'"));
        Rut r = rut;
        // 3001 exceeds what remains, 5000 − 2000 = 3000, so it is refused.
        assertThrows(RuntimeException.class, () -> MovimientoCajaDAO.DescuentoCredito(r, dia, 3001, con));
    }

    // J84: closed or system-account warehouse movements stay; an empty closing writes nothing
    @Test
    void reglasCajaBodega() throws Exception {
        MovimientoCajaVO libre = mov(EGR, unico("CTA"), "EFECTIVO", 100), sistema = mov(ING, "VENTA BODEGA", "EFECTIVO", 200);
        MovimientoCajaBodegaDAO.GuardarMovimiento(libre, suc, con);
        MovimientoCajaBodegaDAO.GuardarMovimiento(sistema, suc, con);
        // A movement on the system account VENTA BODEGA cannot be deleted.
        assertThrows(RuntimeException.class, () -> MovimientoCajaBodegaDAO.BorrarMovimiento(sistema.getCodigo(), con));
        MovimientoCajaBodegaDAO.BorrarMovimiento(libre.getCodigo(), con);
        con.commit();
        // Only the 200 ingress remains once the 100 egress is deleted.
        assertEquals(200, MovimientoCajaBodegaDAO.getSaldoForma("EFECTIVO", suc, con));

        // A closing with no movements is refused and writes no closing row.
        assertThrows(RuntimeException.class, () -> MovimientoCajaBodegaDAO.CerrarCaja(new ArrayList<>(), "X", suc, con));
        assertTrue(MovimientoCajaBodegaDAO.getCierres(suc, con).isEmpty());
        // The remaining movement stays open after the refused closing.
        assertEquals(1, MovimientoCajaBodegaDAO.getMovimientosSinCierre(null, null, null, suc, con).size());
    }
}
