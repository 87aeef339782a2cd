/*
 * Tests settlements of sellers' guides and the records tied to them: reports, pre-settlements,
 * cheques and vouchers, advances and credit payments. Helpers insert only the rows each query
 * needs by raw SQL, build the value objects, and save them through guardar with fixed default
 * arguments. Most tests follow the same path: persona and metodo create a seller and a payment
 * method, guia creates an unloaded guide for that seller in a new branch, and liquidacion plus
 * guardar settle it. Each test then reads back through the DAOs or through valor, filtering by its
 * own codes and names.
 */
package DAO;

import static org.junit.jupiter.api.Assertions.*;

import Otros.FuncionesGenerales;
import Otros.Rut;
import VO.AnticipoVO;
import VO.ChequeLiquidacionVO;
import VO.DetallePagoCreditoVO;
import VO.GuiaSalidaVO;
import VO.LiquidacionDocumentos;
import VO.LiquidacionPagoVO;
import VO.LiquidacionVO;
import VO.MetodoPagoVO;
import VO.MovimientoCajaVO;
import VO.PagoCreditoVO;
import VO.PreliquidacionVO;
import VO.ProductoLiquidacionVO;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import org.junit.jupiter.api.Test;

/** Settlements, their reports, pre-settlements, cheques and vouchers, advances, credit payments (J73-J78). */
class LiquidacionesTest extends BaseDB {

    /** A new person (seller) with credit 500000 in canal, returned as its rut text. */
    String persona(String canal) throws Exception {
        // The 500000 credit ceiling is what pagosDeCredito checks: 500000 - 25000 used = 475000
        // available.
        String rut = rutNuevo().toString();
        sql("insert into \"GAS\".personal(rut,nombre,paterno,materno,canal,credito) values('" + rut + "','N','P','M','" + canal + "',500000)");
        return rut;
    }

    String metodo() throws Exception {
        String m = unico("MP");
        // Returns a newly inserted payment method name, so amounts stored per method can be read
        // back by it.
        sql("insert into \"GAS\".metodopago(nombre) values('" + m + "')");
        return m;
    }

    /** An unloaded guide (estado 3) of the person in sucursal, with vacios of producto. */
    long guia(String rut, String suc, String producto, String proveedor, int vacios, int garantia) throws Exception {
        // The guide number from unico also serves as the document number in every row of the
        // guide.
        long g = unico();
        // The conflict clauses let tests reuse the shared product and provider names without
        // duplicate-key errors. The guide gets state 3, one movement valued 10000, and an unload
        // whose vacios and garantia counts the product queries read.
        sql("insert into \"GAS\".producto(nombre) values('" + producto + "') on conflict do nothing;"
                + "insert into \"GAS\".proveedor(rut) values('" + proveedor + "') on conflict do nothing;"
                + "insert into \"GAS\".productoproveedor(producto,proveedor,codigo) values('" + producto + "','" + proveedor + "','" + producto + "/" + proveedor + "') on conflict do nothing;"
                + "insert into \"GAS\".guiasalida(numerodocumento,fecha,estado) values(" + g + ",current_date,3);"
                + "insert into \"GAS\".guiavendedor(numerodocumento,persona,sucursal) values(" + g + ",'" + rut + "','" + suc + "');"
                + "insert into \"GAS\".guiamovimiento(numerodocumento,producto,proveedor,valor) values(" + g + ",'" + producto + "','" + proveedor + "',10000);"
                + "insert into \"GAS\".descarga(producto,proveedor,guiasalida,vacios,garantia) values('" + producto + "','" + proveedor + "'," + g + "," + vacios + "," + garantia + ")");
        return g;
    }

    /**
     * A null method gives a settlement with no payment lines, used for credit-only settlements.
     * Each guide number becomes a GuiaSalidaVO carrying only its number.
     */
    static LiquidacionVO liquidacion(String rut, String metodo, int monto, Long... guias) {
        LiquidacionVO l = new LiquidacionVO();
        l.setFecha(dia(0));
        l.setHora(new java.util.Date());
        l.setRutPersona(rut);
        l.setNombrePersona("N P M");
        if (metodo != null) {
            LiquidacionPagoVO p = new LiquidacionPagoVO();
            MetodoPagoVO m = new MetodoPagoVO();
            m.setNombre(metodo);
            p.setMetodo(m);
            p.setMonto(monto);
            l.getMetodos().add(p);
        }
        for (Long g : guias) {
            GuiaSalidaVO gs = new GuiaSalidaVO();
            gs.setNumero(g);
            l.getGuias().add(gs);
        }
        return l;
    }

    static MovimientoCajaVO gasto(String metodo, int monto) {
        // An outgoing cash movement of one unit, charged to the given payment method.
        MovimientoCajaVO m = new MovimientoCajaVO(MovimientoCajaVO.Tipo.EGRESO);
        m.setForma(metodo);
        m.setMonto(monto);
        m.setCantidad(1);
        m.setCuenta("COMBUSTIBLE");
        return m;
    }

    static PagoCreditoVO pagoCredito(String rut, String forma, int monto, GregorianCalendar fecha, String obs) {
        PagoCreditoVO p = new PagoCreditoVO();
        p.setRutPersona(rut);
        p.setForma(forma);
        p.setMonto(monto);
        p.setFecha(fecha);
        p.setObservacion(obs);
        return p;
    }

    void guardar(LiquidacionVO l, String suc) throws Exception {
        // Passes "0" as the guide text, zero counts and an empty credit-sale list. Tests that need
        // other values call GuardarLiquidacion directly.
        LiquidacionDAO.GuardarLiquidacion("0", 0, 0, 0, l, "D", null, new ArrayList<>(), suc, con);
    }

    @Test // J73
    void liquidarListarFechaYBorrar() throws Exception {
        String suc = unico("S"), rut = persona("C"), mp = metodo();
        long g = guia(rut, suc, "P", "R", 2, 0);
        // Before settling, the new guide is the first guide pending for that seller and branch.
        assertEquals(g, LiquidacionDAO.getGuiasPendientesLiquidacion(new Rut(rut), suc, con).get(0).getNumero());
        LiquidacionVO l = liquidacion(rut, mp, 50000, g);
        l.getGastos().add(gasto(mp, 5000));
        guardar(l, suc);

        LiquidacionVO v = LiquidacionDAO.getLiquidacion(l.getCodigo(), con);
        assertEquals(g, v.getGuias().get(0).getNumero());
        // The stored per-method value matches the entered amount plus expenses paid by that
        // method: 50000 + 5000 = 55000.
        assertEquals(55000, v.getMetodos().get(0).getMonto());
        assertEquals(5000, v.getGastos().get(0).getMonto());
        // The settler recorded is the database user the test connects as.
        assertEquals("gas", v.getLiquidador());
        assertTrue(LiquidacionDAO.getGuiasPendientesLiquidacion(new Rut(rut), suc, con).isEmpty());
        LiquidacionVO li = LiquidacionDAO.getLiquidaciones(null, rut, null, null, suc, con).get(0);
        assertEquals(l.getCodigo(), li.getCodigo());
        // Deletion is allowed while the settlement's cash movement is still open.
        assertTrue(li.isPermiteBorrar());

        // Changing the date also moves the cash movement whose observation names the settlement
        // code.
        LiquidacionDAO.ActualizarFechaLiquidacion(l, dia(-3), con);
        assertEquals(iso(dia(-3)), iso(LiquidacionDAO.getLiquidacion(l.getCodigo(), con).getFecha()));
        assertEquals(iso(dia(-3)), valor("select fecha from \"GAS\".cajamovimiento where observacion = 'LIQUIDACION COD. " + l.getCodigo() + "'"));

        // Deleting returns the guide to pending and logs one drop row. getLiquidacion then returns
        // an object with a null code rather than null.
        LiquidacionDAO.EliminarLiquidacion(l.getCodigo(), "10:00:00", "2026-01-01", "u", String.valueOf(l.getCodigo()), con);
        assertNull(LiquidacionDAO.getLiquidacion(l.getCodigo(), con).getCodigo());
        assertEquals(1, LiquidacionDAO.getGuiasPendientesLiquidacion(new Rut(rut), suc, con).size());
        assertEquals("1", valor("select count(*) from \"GAS\".logliquidaciondrop where liquidacion = " + l.getCodigo()));
    }

    @Test // J73: a guide is settled once; payments beyond a method's amount and closed movements refuse
    void reglasDeLiquidacion() throws Exception {
        String suc = unico("S"), rut = persona("C"), mp = metodo();
        long g = guia(rut, suc, "P", "R", 2, 0);
        LiquidacionVO l = liquidacion(rut, mp, 1000, g);
        l.getGastos().add(gasto(mp, 500));
        guardar(l, suc);
        // The guide is already settled, so a second settlement of it is refused with this exact
        // message.
        Exception ex = assertThrows(Exception.class, () -> guardar(liquidacion(rut, mp, 1000, g), suc));
        assertEquals("No se pueden liquidar Guias ya liquidadas", ex.getMessage());

        LiquidacionVO corto = liquidacion(rut, mp, 1000);
        // A credit payment of 5000 against a method worth 1000 is refused as not covered.
        corto.getPagosCreditoVendedor().add(pagoCredito(rut, mp, 5000, dia(0), "x"));
        ex = assertThrows(Exception.class, () -> guardar(corto, suc));
        assertTrue(ex.getMessage().contains("no alcanza"));

        // Marking the cash movement closed both clears permiteBorrar and makes deletion throw.
        ejecutar("update \"GAS\".cajamovimiento set cierre = 1 where observacion = 'LIQUIDACION COD. " + l.getCodigo() + "'");
        assertFalse(LiquidacionDAO.getLiquidaciones(l.getCodigo(), rut, null, null, suc, con).get(0).isPermiteBorrar());
        assertThrows(RuntimeException.class, () -> LiquidacionDAO.EliminarLiquidacion(l.getCodigo(), "10:00:00", "2026-01-01", "u", "1", con));
    }

    @Test // J73: each unit of a cupon method becomes a CUPONES sale of the guide, sharing its amount
    void cuponesDeLiquidacion() throws Exception {
        String suc = unico("S"), rut = persona("C"), mp = metodo(), pro = unico("CUP");
        // Linking the method to a product and provider makes it a coupon method.
        sql("insert into \"GAS\".tipodocumento(nombre) values('CUPONES') on conflict do nothing;"
                + "update \"GAS\".metodopago set producto = '" + pro + "', proveedorproducto = '96928510-K' where nombre = '" + mp + "'");
        long g = guia(rut, suc, "P", "R", 2, 0);
        LiquidacionVO l = liquidacion(rut, mp, 10001, g);
        l.getMetodos().get(0).setCantidad(2);
        l.getMetodos().get(0).setNombreProducto(pro);
        // The guide number is passed as the first argument, so the coupon sales attach to that
        // guide.
        LiquidacionDAO.GuardarLiquidacion(String.valueOf(g), 0, 0, 0, l, "D", null, new ArrayList<>(), suc, con);
        ArrayList<VO.VentaVO> cupones = LiquidacionDAO.getVentasLigadas(l.getCodigo(), con);
        assertEquals(2, cupones.size());
        // Two units share the amount by whole division: 10001 / 2 = 5000 each.
        assertTrue(cupones.stream().allMatch(v -> "CUPONES".equals(v.getDocumento()) && v.getTotal() == 5000 && mp.equals(v.getSugerenciaPago())));
    }

    @Test // J73: sales to credit clients stay on credit; delivered orders without a document are listed
    void ventasCreditoYPedidosSinDocumento() throws Exception {
        String suc = unico("S"), rut = persona("C"), cli = rutNuevo().toString(), doc = unico("DOC");
        long g = guia(rut, suc, "P", "R", 2, 0), ped = unico();
        claves("tipodocumento", doc);
        // Sale 1 goes to a credit client with 8000 of product; sale 2 has no client. A delivered
        // order (state 2) of 2 × 15000 has no sale linked to its address.
        sql("insert into \"GAS\".cliente(rut,nombre,credito) values('" + cli + "','CLI',100000);"
                + "insert into \"GAS\".venta(documento,numerodocumento,guiasalida,cliente) values('" + doc + "',1," + g + ",'" + cli + "'),('" + doc + "',2," + g + ",null);"
                + "insert into \"GAS\".productoventa(documento,numerodocumento,producto,cantidad,valor) values('" + doc + "',1,'P',1,8000);"
                + "insert into \"GAS\".domicilio(codigo,cliente) values(" + ped + ",'" + cli + "');"
                + "insert into \"GAS\".pedidodestino(pedido,domicilio,estado,guiasalida) values(" + ped + "," + ped + ",2," + g + ");"
                + "insert into \"GAS\".pedidoproductosdestino(pedido,domicilio,producto,cantidad,precio) values(" + ped + "," + ped + ",'P',2,15000)");
        String[] gs = {String.valueOf(g)};
        VO.PedidosLiquidacionVO p = LiquidacionDAO.getPedidosNoDocumentos(gs, con).get(0);
        // The order is listed with its client, the credit flag (the client has credit) and a total
        // of 2 × 15000 = 30000.
        assertEquals(List.of(ped, cli, true, 30000), List.of(p.getPedido(), p.getCliente(), p.isCredito(), p.getTotal()));

        ArrayList<VO.VentaVO> credito = LiquidacionDAO.getVentasCreditoLiquidacion(gs, con);
        // Only the sale with a client comes back as credit, with a balance of 8000.
        assertEquals(1, credito.size());
        assertEquals(8000, credito.get(0).getSaldo());
        LiquidacionVO l = liquidacion(rut, null, 0, g);
        LiquidacionDAO.GuardarLiquidacion("0", 0, 0, 0, l, "D", null, credito, suc, con);
        // Sales passed in the credit list stay on credit, and the other sale of the guide is
        // marked cash.
        assertEquals("false true", valor("select string_agg(contado::text, ' ' order by numerodocumento) from \"GAS\".venta where documento = '" + doc + "'"));
        assertEquals(8000, LiquidacionDAO.getLiquidacion(l.getCodigo(), con).getDocumentosCredito().get(0).getTotal());
        // Once a sale references the order's address, the order is no longer listed.
        sql("insert into \"GAS\".venta(documento,numerodocumento,guiasalida,domicilio) values('" + doc + "',3," + g + "," + ped + ")");
        assertTrue(LiquidacionDAO.getPedidosNoDocumentos(gs, con).isEmpty());
    }

    @Test // J74: report data restores the amounts entered per method, with gastos and credits
    void reportesDeLiquidacion() throws Exception {
        String suc = unico("S"), rut = persona("C"), mp = metodo();
        sql("insert into \"GAS\".sucursalusuario(sucursal,usuario) values('" + suc + "','gas')");
        long g = guia(rut, suc, "P", "R", 2, 0);
        LiquidacionVO l = liquidacion(rut, mp, 50000, g);
        l.setCredito(20000);
        l.getGastos().add(gasto(mp, 5000));
        l.getPagosCreditoVendedor().add(pagoCredito(rut, mp, 10000, dia(0), null));
        guardar(l, suc);
        String[] cod = {String.valueOf(l.getCodigo())};

        // 50000 entered + 5000 expense - 10000 credit payment by the same method is stored as
        // 45000.
        assertEquals("45000", valor("select valor from \"GAS\".liquidacionpagos where liquidacion = " + cod[0]));
        // The report adds back the expense and the payment, restoring the 50000 that was entered.
        assertEquals(50000, LiquidacionDAO.getDatosPagoReporte(cod, con).get(0).getMonto());
        assertEquals(50000L, LiquidacionDAO.getMetodosReporte(cod, con).get(0).getMonto());
        assertEquals(5000, LiquidacionDAO.getGastosReporte(cod, con).get(0).getMonto());
        assertTrue(LiquidacionDAO.getCreditosYOtrosReporteLiquidacion(cod, con).stream()
                .anyMatch(m -> "CREDITO VENDEDOR".equals(m.getNombre()) && m.getMonto() == 20000));
        assertArrayEquals(new String[]{"N P M"}, LiquidacionDAO.getVendedoresReporte(cod, con));
        // A cheque with chequeFecha set appears in getMetodosReporte1, carrying the settlement
        // code in topemaximo and the guide number in monto.
        ChequeLiquidacionVO cf = cheque(g, "DISTRIBUIDORA", 9000);
        cf.setChequeFecha("CHEQUEFECHA");
        ChequeLiquidacionDAO.GuardarChequeFecha(cf, con);
        assertTrue(LiquidacionDAO.getMetodosReporte1(con).stream().anyMatch(m -> l.getCodigo().equals(m.getTopemaximo()) && m.getMonto() == g));
        assertEquals(g, LiquidacionDAO.getLiquidacionesParaReporte(l.getCodigo(), null, null, null, null, null, null, suc, "Todos", con).get(0).getCodGS());
        ArrayList<DetallePagoCreditoVO> pagos = LiquidacionDAO.getDetallePagadoVendedor(rut, null, null, con);
        assertEquals(2, pagos.size());
        // The payment created by settling names its settlement and cannot be deleted.
        assertTrue(pagos.stream().anyMatch(p -> ("PAGADO POR LIQUIDACION COD. " + cod[0]).equals(p.getObservacion()) && !p.isBorrar()));
    }

    @Test // J74: credits since the date the seller's debt last reached its current level
    void creditosDelVendedor() throws Exception {
        String suc = unico("S"), rut = persona("C");
        LiquidacionVO a = liquidacion(rut, null, 0);
        a.setCredito(100000);
        a.setFecha(dia(-10));
        guardar(a, suc);
        PagoCreditoDAO.GuardarPagoCredito(pagoCredito(rut, "EFECTIVO", 30000, dia(-5), "abono"), "c", suc, con);
        LiquidacionVO b = liquidacion(rut, null, 0);
        b.setCredito(50000);
        b.setFecha(dia(-2));
        guardar(b, suc);

        // The debt reaches 100000, drops to 70000 after the 30000 payment, then rises by 50000.
        // Only the later settlement b is returned.
        ArrayList<LiquidacionVO> desde = LiquidacionDAO.getLiquidacionesCredito(new Rut(rut), con);
        assertEquals(1, desde.size());
        assertEquals(b.getCodigo(), desde.get(0).getCodigo());
        // The balance before b is 100000 - 30000 = 70000.
        assertEquals(70000, LiquidacionDAO.getSaldoAnteriorCredito(new Rut(rut), con));
        // From eleven days ago to today the range holds both credits and the payment: 3 rows.
        assertEquals(3, LiquidacionDAO.getPagosCredito(rut, dia(-11), dia(0), con).size());
    }

    @Test // J74: products sold, documented and not, and documents pending after settling
    void productosYDocumentosDeGuias() throws Exception {
        String suc = unico("S"), rut = persona("C"), pro = unico("PRO"), gal = unico("GAL"), prov = rutNuevo().toString(), doc = unico("DOC");
        // A 15-kilo product whose galon product is priced at 20000 today.
        sql("insert into \"GAS\".proveedor(rut,nombre,nombrecorto) values('" + prov + "','N','C');"
                + "insert into \"GAS\".producto(nombre,kilos,galon) values('" + pro + "',15,'" + gal + "'),('" + gal + "',0,null);"
                + "insert into \"GAS\".productoproveedor(producto,proveedor,codigo) values('" + pro + "','" + prov + "','" + pro + "'),('" + gal + "','" + prov + "','" + gal + "');"
                + "insert into \"GAS\".precioproducto(fecha,producto,proveedor,precio) values(current_date,'" + gal + "','" + prov + "',20000)");
        // Unloading 3 empties and 1 guarantee makes 4 units sold.
        long g = guia(rut, suc, pro, prov, 3, 1);
        claves("tipodocumento", doc);
        sql("insert into \"GAS\".venta(documento,numerodocumento,fecha,guiasalida) values('" + doc + "',1,current_date," + g + ");"
                + "insert into \"GAS\".productoventa(documento,numerodocumento,producto,proveedor,cantidad,valor) values('" + doc + "',1,'" + pro + "','" + prov + "',2,10000)");
        String[] gs = {String.valueOf(g)};

        ProductoLiquidacionVO p = LiquidacionDAO.getProductosGuias(gs, con).get(0);
        // The unit price 10000 comes from the guide movement. A guarantee is worth unit plus galon
        // price, 10000 + 20000 = 30000, so the value is 3 × 10000 + 30000 = 60000.
        assertArrayEquals(new int[]{10000, 4, 1, 0, 20000, 60000},
                new int[]{p.getUnitario(), p.getVendidos(), p.getGarantias(), p.getMerma(), p.getValorGalonMerma(), p.getValor()});
        VO.ProductoNoDocumentadoVO nd = LiquidacionDAO.getProductosNoDocumentados(gs[0], con).get(0);
        // Of the 4 sold, 2 are documented; the other 2 are split into 1 plain sale at 10000 and 1
        // guarantee at 30000.
        assertArrayEquals(new Integer[]{1, 1, 10000, 30000},
                new Integer[]{nd.getVendidosTarreo(), nd.getVendidosGarantiaTarreo(), nd.getValorventatarreo(), nd.getValorgarantiatarreo()});
        VO.ProductoResumen r = LiquidacionDAO.getProductosResumen(gs[0], con).get(0);
        assertArrayEquals(new Integer[]{1, 10000, 2, 20000}, new Integer[]{r.getCantNoDocu(), r.getTotalNoDocu(), r.getCantDocu(), r.getTotalDocu()});
        assertEquals(1, LiquidacionDAO.getDocumentosGuias(gs, con).get(0).getGenerados());

        LiquidacionVO l = liquidacion(rut, null, 0, g);
        LiquidacionDocumentos d = new LiquidacionDocumentos();
        d.setNombre(doc);
        l.getDocumentos().add(d);
        guardar(l, suc);
        // The settlement lists the document given to it, with the two counts read as text.
        assertArrayEquals(new String[]{doc, "0", "1"}, LiquidacionDAO.getDocumentosLiquidacion(l.getCodigo(), con)[0]);
        assertEquals(1, LiquidacionDAO.getLiquidacionesPendientes(l.getCodigo(), null, null, null, suc, con).size());
        // After settling, the document's sale is marked cash.
        assertEquals("t", valor("select contado from \"GAS\".venta where documento = '" + doc + "'"));
        String[] cod = {String.valueOf(l.getCodigo())};
        assertEquals(4, ((ProductoLiquidacionVO) LiquidacionDAO.getResumenProductos(cod, con).get(0)).getVendidos());
        assertEquals(4, ((ProductoLiquidacionVO) LiquidacionDAO.getDetalleProductos(cod, con).get(0)).getVendidos());
        VO.VentaVO.ResumenVenta rv = LiquidacionDAO.getResumenDocumentos(cod, con).get(0);
        // One document totalling 20000, all cash and none on credit.
        assertArrayEquals(new int[]{1, 20000, 20000, 0}, new int[]{rv.getCantidad(), rv.getTotal(), rv.getContado(), rv.getCredito()});

        // summary by date range of the settled guides, on a computer whose time zone has a name
        // the database does not know (Ecuador)
        sql("update \"GAS\".guiasalida set fecha = '2026-01-15' where numerodocumento = " + g);
        TimeZone zona = TimeZone.getDefault();
        // The previous default zone is saved and restored in finally, so later tests keep the
        // JVM's zone.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Guayaquil"));
        try {
            GregorianCalendar dia = new GregorianCalendar(2026, 0, 15);
            // The date range can include other sellers' guides, so the row is picked by this
            // seller's rut.
            LiquidacionVO s = LiquidacionDAO.getResumenProductos2(dia, dia, con).stream().filter(x -> rut.equals(x.getRutPersona())).findFirst().get();
            assertArrayEquals(new int[]{4, 1}, new int[]{s.getCien(), s.getCinco()});
        } finally {
            TimeZone.setDefault(zona);
        }
    }

    @Test // J75
    void preliquidacion() throws Exception {
        String rut = persona("C"), vend = unico("V");
        long g1 = unico(), g2 = unico();
        ArrayList<PreliquidacionVO> filas = new ArrayList<>();
        // Three rows with amounts 3000, 0 and 5000; the zero row is not stored.
        for (int monto : new int[]{3000, 0, 5000}) {
            PreliquidacionVO f = new PreliquidacionVO();
            f.setGuia(g1 + " " + g2);
            f.setDocumento("BOLETA");
            f.setCantidad("2");
            f.setMonto(monto);
            filas.add(f);
        }
        // A pre-settlement without guides before it does not hide the guides of the next one.
        PreliquidacionDAO.GuardarPreLiquidacion(new ArrayList<>(), null, unico("V"), "2026-01-10", "09:00:00", "u", con);
        // The guides are passed as one space-separated text.
        PreliquidacionDAO.GuardarPreLiquidacion(filas, g1 + " " + g2, vend, "2026-01-10", "10:00:00", "u", con);

        assertTrue(PreliquidacionDAO.SeleccionarGuiaPreLiquidada(g2, con));
        // A number other than the guides saved is not reported as pre-settled.
        assertFalse(PreliquidacionDAO.SeleccionarGuiaPreLiquidada(g2 / 10, con));
        assertEquals("2026-01-10", PreliquidacionDAO.getGuiasVendedor(vend, con).get(0).getFecha());
        PreliquidacionVO folio = PreliquidacionDAO.getDetalleFolioPre(String.valueOf(g1), con).get(0);
        ArrayList<PreliquidacionVO> det = PreliquidacionDAO.getDetallePreLiquidacion(String.valueOf(folio.getCodigo()), con);
        assertEquals(List.of(3000, 5000), det.stream().map(PreliquidacionVO::getMonto).toList());
        // Detail rows carry the folio code in numero.
        assertEquals((int) folio.getCodigo(), det.get(0).getNumero());
        assertEquals("N P M", PreliquidacionDAO.getNombreVendedor(new Rut(rut), con));
    }

    /**
     * Each cheque gets a new number from unico. "NO" in chequeFecha marks it as not post-dated.
     */
    static ChequeLiquidacionVO cheque(long guia, String nominativo, long valor) {
        ChequeLiquidacionVO c = new ChequeLiquidacionVO();
        c.setNumero(String.valueOf(unico()));
        c.setFecha("2026-01-10");
        c.setBanco("BANCO");
        c.setDescripcion("d");
        c.setValor(valor);
        c.setGuia(guia);
        c.setNombre(nominativo);
        c.setChequeFecha("NO");
        return c;
    }

    @Test // J76: cheques and CMR of a settlement
    void chequesYCmr() throws Exception {
        long g = unico();
        String gs = String.valueOf(g);
        ChequeLiquidacionDAO.GuardarCheque(cheque(g, "DISTRIBUIDORA", 15000), con);
        ChequeLiquidacionDAO.GuardarCheque(cheque(g, "DISTRIBUIDORA", 20000), con);
        ChequeLiquidacionDAO.GuardarCheque(cheque(g, "LIPIGAS", 7000), con);
        // CMR entries are stored apart, so getCheque still returns only the three cheques.
        ChequeLiquidacionDAO.GuardarCmr(cheque(g, "LIPIGAS", 4000), con);
        ArrayList<ChequeLiquidacionVO> ch = ChequeLiquidacionDAO.getCheque(gs, con);
        assertEquals(3, ch.size());
        assertEquals("2026-01-10", ch.get(0).getFecha());
        ChequeLiquidacionVO dist = ChequeLiquidacionDAO.getChequeDistribuidor(gs, con);
        assertEquals(2, dist.getCantidad());
        // The two distributor cheques add up: 15000 + 20000 = 35000.
        assertEquals(35000, dist.getValor());
        assertEquals(7000, ChequeLiquidacionDAO.getChequeLipigas(gs, con).getValor());
        assertEquals(4000, ChequeLiquidacionDAO.getCmrLipigas(gs, con).getValor());

        // Deleting by id leaves the other two cheques.
        ChequeLiquidacionDAO.EliminarCheque((int) ch.get(0).getId(), con);
        assertEquals(2, ChequeLiquidacionDAO.getCheque(gs, con).size());
        ChequeLiquidacionDAO.EliminarCmr((int) ChequeLiquidacionDAO.getCmr(gs, con).get(0).getId(), con);
        assertTrue(ChequeLiquidacionDAO.getCmr(gs, con).isEmpty());
    }

    @Test // J76: Transtel and Transbank vouchers of a settlement
    void vouchers() throws Exception {
        long g = unico();
        String gs = String.valueOf(g);
        ChequeLiquidacionVO t = cheque(g, "CIERRE", 9000);
        t.setNumero("77");
        t.setTipo("TRANSTEL");
        t.setRecCel("SI");
        ChequeLiquidacionDAO.GuardarTranstel(t, con);
        ChequeLiquidacionVO b = cheque(g, "CIERRE", 6000);
        b.setTipo("TRANSBANK");
        ChequeLiquidacionDAO.GuardarREDCOMPRAVOUCHER(b, con);

        // Read back, the voucher number 77 is in id, the nominative name is in numero, and the
        // phone receipt flag is kept.
        ChequeLiquidacionVO tt = ChequeLiquidacionDAO.getTranstel(gs, con).get(0);
        assertEquals(77, tt.getId());
        assertEquals("CIERRE", tt.getNumero());
        assertEquals("SI", tt.getRecCel());
        ChequeLiquidacionVO tb = ChequeLiquidacionDAO.getTransbank(gs, con).get(0);
        // The description comes back prefixed with "DESDE BODEGA ".
        assertEquals("DESDE BODEGA d", tb.getDescripcion());
        assertEquals(6000, tb.getValor());
        // Deleting vouchers of the first kind by guide and cantidad leaves the other kind's
        // voucher.
        ChequeLiquidacionDAO.EliminarTranstel(gs, tt.getCantidad(), con);
        assertTrue(ChequeLiquidacionDAO.getTranstel(gs, con).isEmpty());
        assertEquals(1, ChequeLiquidacionDAO.getTransBank(gs, con).size());
    }

    static AnticipoVO anticipo(String rut, String caja, int monto, int dias) {
        AnticipoVO a = new AnticipoVO();
        a.setPersona(new Rut(rut));
        // dias is an offset from today passed to dia, so a negative value means that many days
        // ago.
        a.setFecha(dia(dias));
        a.setMonto(monto);
        a.setObservacion("obs");
        a.setCaja(caja);
        a.setMetodo("EFECTIVO");
        return a;
    }

    @Test // J77
    void anticipos() throws Exception {
        String rut = persona("C");
        // Registering "CTA 123" as a bank key sends the advance naming it to the bank movements
        // instead of the cash box.
        claves("banco", "CTA 123");
        AnticipoVO caja = anticipo(rut, "caja", 20000, -1), banco = anticipo(rut, "CTA 123", 30000, -2);
        AnticipoDAO.GuardarAnticipo(caja, "SUC", con);
        AnticipoDAO.GuardarAnticipo(banco, "SUC", con);

        ArrayList<AnticipoVO> pend = AnticipoDAO.getAnticiposPendientes(rut, con);
        // Pending advances come oldest first: 30000 (two days ago) before 20000 (yesterday).
        assertEquals(List.of(30000, 20000), pend.stream().map(AnticipoVO::getMonto).toList());
        // The cash advance becomes an outgoing cash movement of its amount in the branch passed to
        // GuardarAnticipo.
        assertEquals("20000 EGRESO SUC", valor("select monto||' '||tipo||' '||sucursal from \"GAS\".cajamovimiento where causal = 'ANTICIPO COD. " + caja.getCodigo() + "'"));
        assertEquals("CTA 123", valor("select cuentabancaria from \"GAS\".bancomovimiento where causal = 'ANTICIPO COD. " + banco.getCodigo() + "'"));

        // Setting a settlement code removes the advance from the pending list and lists it under
        // settlement 7.
        sql("update \"GAS\".rem_anticipo set codigoliquidacion = 7 where codigo = " + caja.getCodigo());
        assertEquals(1, AnticipoDAO.getAnticiposPendientes(rut, con).size());
        assertTrue(AnticipoDAO.getAnticiposLiquidacion(7, con).stream().anyMatch(a -> caja.getCodigo().equals(a.getCodigo())));
    }

    @Test // J78
    void pagosDeCredito() throws Exception {
        String canal = unico("CAN"), suc = unico("S"), rut = persona(canal);
        // Linking the canal to the branch puts the seller in the branch listing.
        sql("insert into \"GAS\".canalsucursal(canal,sucursal) values('" + canal + "','" + suc + "')");
        LiquidacionVO l = liquidacion(rut, null, 0);
        l.setCredito(40000);
        guardar(l, suc);
        PagoCreditoDAO.GuardarPagoCredito(pagoCredito(rut, "EFECTIVO", 15000, dia(0), "abono"), "c", suc, con);

        // Used credit is 40000 - 15000 = 25000.
        assertEquals(25000, PagoCreditoDAO.getPagoCreditoVendedor(rut, con).getUsado());
        assertEquals(475000, PagoCreditoDAO.getPagoCreditoVendedores(rut, suc, con).getDisponible());
        assertEquals(1, PagoCreditoDAO.getPagoCreditoVendedores(suc, con).size());
        // The deletable entry is the manual payment, not the one created by settling.
        long id = LiquidacionDAO.getDetallePagadoVendedor(rut, null, null, con).stream()
                .filter(DetallePagoCreditoVO::isBorrar).findFirst().get().getCodigo();
        DetallePagoCreditoVO d = PagoCreditoDAO.getDetalleCredito(id, con);
        assertEquals(15000, d.getMonto());
        assertEquals("N P M", d.getPersona());
        assertTrue(d.isBorrar());
        // BorrarPago removes the payment and the cash movement that shares its code.
        PagoCreditoDAO.BorrarPago(id, con);
        assertNull(PagoCreditoDAO.getDetalleCredito(id, con));
        assertNull(valor("select codigo from \"GAS\".cajamovimiento where codigo = " + id));
    }

    @Test // J78: payments named as settlement payments are refused; salary ones survive BorrarPago
    void reglasPagoCredito() throws Exception {
        String rut = persona("C");
        PagoCreditoVO p = pagoCredito(rut, "EFECTIVO", 1000, dia(0), "PAGADO POR LIQUIDACION COD. 5");
        // An observation naming a settlement code is refused with this message, since such text
        // marks settlement payments.
        Exception ex = assertThrows(Exception.class, () -> PagoCreditoDAO.GuardarPagoCredito(p, "c", "S", con));
        assertEquals("La Observacion es Invalida", ex.getMessage());
        // The salary observation is accepted. BorrarPago keeps that payment, and it still reports
        // that it cannot be deleted.
        PagoCreditoDAO.GuardarPagoCredito(pagoCredito(rut, "EFECTIVO", 1000, dia(0), "PAGADO POR LIQUIDACION DE SUELDO"), "c", "S", con);
        long id = Long.parseLong(valor("select id from \"GAS\".pagocredito where persona = '" + rut + "'"));
        PagoCreditoDAO.BorrarPago(id, con);
        assertNotNull(PagoCreditoDAO.getDetalleCredito(id, con));
        assertFalse(PagoCreditoDAO.getDetalleCredito(id, con).isBorrar());
    }
}
