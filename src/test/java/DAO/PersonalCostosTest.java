/*
 * These integration tests drive the payroll, attendance, personnel cost, tax declaration and
 * backup DAOs against the database connection `con` from BaseDB. Each test seeds its rows, through
 * a DAO or raw SQL, using values from `unico` so runs do not collide, then calls the DAO and
 * checks the result through its getters or with `valor` queries. The declaration and backup DAOs
 * write session tables that the tests read back, some qualified with `pg_temp`, so each reading
 * query must run on the same connection. One test also switches the JVM default time zone and
 * restores it in a finally block.
 */
package DAO;

import static org.junit.jupiter.api.Assertions.*;

import Otros.Rut;
import VO.AFPVO;
import VO.CostoPersonalVO;
import VO.LibroAsistenciaVO;
import VO.LiquidacionSueldo;
import VO.PersonalVO;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import org.junit.jupiter.api.Test;

/** Payroll, attendance, costs, declarations and backups (J85-J89). */
class PersonalCostosTest extends BaseDB {

    /**
     * GregorianCalendar months are zero-based, so month 1 is February and the range is 2026-02-01
     * to 2026-02-28, the month where every seeded row is dated.
     */
    private static final GregorianCalendar DESDE = new GregorianCalendar(2026, 1, 1), HASTA = new GregorianCalendar(2026, 1, 28);

    /** A person saved through PersonalNormalDAO, with a valid RUT not used before. */
    private String persona() throws Exception {
        // The person is committed before the RUT string is returned, so later DAO calls and
        // queries in the test can find it.
        Rut rut = rutNuevo();
        PersonalVO p = new PersonalVO();
        p.setRut(rut);
        p.setNombre("ana");
        p.setPaterno("soto");
        p.setMaterno("diaz");
        PersonalNormalDAO.GuardarPersonal(p, con);
        con.commit();
        return rut.toString();
    }

    /**
     * Builds an unsaved slip with a 450000 base salary and one imponible 20000 bonus, which are
     * the numbers the J85 assertions check.
     */
    private LiquidacionSueldo liquidacion(String rut, String mes, int ano) {
        LiquidacionSueldo liq = new LiquidacionSueldo();
        liq.setRutVendedor(new Rut(rut));
        liq.setMes(mes);
        liq.setAno(ano);
        // The slip is dated 28 February of the given year because month 1 is February.
        liq.setFecha(new GregorianCalendar(ano, 1, 28));
        liq.setSueldoBase(450000);
        liq.setDias(30);
        liq.setSalud("FONASA");
        liq.setPorcentajeSalud(7);
        // The prevision name is the month string, which J85 also uses as the name of the AFP it
        // saves, so the slip refers to that AFP.
        liq.setPrevision(mes);
        liq.setPorcentajePrevision(10);
        // An empty array rather than null, and J85 expects length 0 when the slip is read back.
        liq.setCodAnticipos(new Integer[0]);
        LiquidacionSueldo.OtrosMovimientos bono = new LiquidacionSueldo.OtrosMovimientos();
        bono.setNombre("BONO");
        bono.setValor(20000);
        bono.setImponible(true);
        liq.getMovimientos().add(bono);
        return liq;
    }

    // J85
    @Test
    void liquidacionDeSueldoSeGuardaCopiaYCierra() throws Exception {
        String rut = persona();
        String mes = unico("M");
        LiquidacionSueldo liq = liquidacion(rut, mes, 2026);
        AFPVO afp = new AFPVO();
        afp.setNombre(mes);
        afp.setValor(10);
        // The AFP is saved in the same transaction as the slip and committed together with it.
        AFPDAO.GuardarAFP(afp, con);
        LiquidacionSueldoDAO.GuardarLiquidacion(liq, con);
        con.commit();

        LiquidacionSueldo leida = LiquidacionSueldoDAO.getLiquidacion(liq.getCodigo(), con);
        assertEquals(rut, leida.getRutVendedor().toString());
        assertEquals("ANA SOTO DIAZ", leida.getNombrePersona());
        assertEquals(1, leida.getMovimientos().size());
        // The taxable amount is the base plus the imponible bonus: 450000 + 20000 = 470000.
        assertEquals(470000, leida.getImponible());
        assertEquals(0, leida.getCodAnticipos().length);

        // Copies the slips of month `mes` 2026 into month `mes` 2027, dating the copies
        // 2027-02-28, and J85 expects exactly one copy.
        LiquidacionSueldoDAO.copiarLiquidaciones(mes, 2026, mes, 2027, new GregorianCalendar(2027, 1, 28), con);
        ArrayList<LiquidacionSueldo> copias = LiquidacionSueldoDAO.getLiquidaciones(new int[0], false, mes, 2027, con);
        assertEquals(1, copias.size());
        LiquidacionSueldo copia = copias.get(0);
        assertEquals("FONASA", copia.getSalud());
        assertEquals(10f, copia.getPorcentajePrevision());
        // The imponible bonus moves over with the copy and shows up as 20000 of other taxable
        // earnings.
        assertEquals(20000, copia.getOtrosHaberesImponibles());

        // A cash box is set on the copy before it is closed. Closing then records an EGRESO cash
        // movement whose causal text includes the slip code, and whose amount equals
        // getSaldoAPagar.
        copia.setCaja("Caja");
        LiquidacionSueldoDAO.CerrarLiquidaciones(new ArrayList<>(List.of(copia)), "CASA MATRIZ", con);
        assertTrue(LiquidacionSueldoDAO.getLiquidaciones(new int[]{copia.getCodigo()}, true, con).get(0).isCerrada());
        assertEquals(String.valueOf(copia.getSaldoAPagar()), valor("select monto from \"GAS\".cajamovimiento where causal = 'Pago Liquidacion de Sueldo COD "
                + copia.getCodigo() + "' and tipo = 'EGRESO'"));
        // a closed slip is not deleted; an open one is
        LiquidacionSueldoDAO.EliminarLiquidacion(copia.getCodigo(), con);
        // The original slip was never closed, so this delete removes it, while the delete of the
        // closed copy just before leaves that copy in place.
        LiquidacionSueldoDAO.EliminarLiquidacion(liq.getCodigo(), con);
        assertNotNull(LiquidacionSueldoDAO.getLiquidacion(copia.getCodigo(), con));
        assertNull(LiquidacionSueldoDAO.getLiquidacion(liq.getCodigo(), con));
    }

    // J86
    @Test
    void libroDeAsistenciaSumaLasHoras() throws Exception {
        String rut = unico("R");
        GregorianCalendar dia = new GregorianCalendar(2026, 1, 10);
        ArrayList<String[]> filas = new ArrayList<>();
        // One row for the day: 08:00–17:00 is the regular shift and 17:00–19:00 is the extra
        // period, using a fresh `rut` as the person.
        filas.add(new String[]{"ANA", "08:00:00", "17:00:00", "MAÑANA", "Normal", "", rut, "17:00:00", "19:00:00"});
        LibroAsistenciaDAO.GuardarLibroAsistencia(filas, dia, false, con);
        ArrayList<LibroAsistenciaVO> detalle = LibroAsistenciaDAO.getDetalleAsistencia(DESDE, HASTA, rut, con);
        assertEquals(1, detalle.size());
        // The monthly sum counts only the regular span, 08:00 to 17:00 = 9 hours. The total on the
        // next line adds the 2 extra hours, 9 + 2 = 11.
        assertEquals("09:00:00", LibroAsistenciaDAO.getHoraMensual(DESDE, HASTA, rut, con).get(0).getHorasSumMensual());
        assertEquals("11:00:00", LibroAsistenciaDAO.getHoraTotal(DESDE, HASTA, rut, con).get(0).getHorasSumMensual());

        Integer codigo = detalle.get(0).getCodigo();
        ArrayList<String[]> cambio = new ArrayList<>();
        cambio.add(new String[]{"09:00:00", "13:00:00", "MAÑANA", "Ausente", "", "00:00:00", "00:00:00"});
        // Replaces the row found by its code with an "Ausente" entry whose extra period is
        // 00:00:00 to 00:00:00.
        LibroAsistenciaDAO.EditarLibroAsistencia(cambio, dia, null, rut, false, codigo, con);
        assertEquals("Ausente", LibroAsistenciaDAO.getDetalleAsistenciaEditar(codigo, con).get(0).getMotivo());
        // Once the row is marked "Ausente", the monthly hour sum for the person comes back as an
        // empty string instead of a duration.
        assertEquals("", LibroAsistenciaDAO.getHoraMensual(DESDE, HASTA, rut, con).get(0).getHorasSumMensual());
        // with two rows each update is applied in turn, so the last one stays
        cambio.add(new String[]{"08:00:00", "12:00:00", "TARDE", "Permiso", "", "00:00:00", "00:00:00"});
        LibroAsistenciaDAO.EditarLibroAsistencia(cambio, dia, null, rut, false, codigo, con);
        assertEquals("Permiso", LibroAsistenciaDAO.getDetalleAsistenciaEditar(codigo, con).get(0).getMotivo());
        // After the only row is deleted, the range query for the person returns an empty list.
        LibroAsistenciaDAO.EliminarRegistroLibroAsistencia(codigo, con);
        assertTrue(LibroAsistenciaDAO.getDetalleAsistencia(DESDE, HASTA, rut, con).isEmpty());

        // the day is saved and found the same on a computer whose time zone has a name the
        // database does not know (Ecuador)
        TimeZone zona = TimeZone.getDefault();
        // The default is changed before any calendar is created, so the calendars built inside the
        // try take the new zone.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Guayaquil"));
        try {
            // Fresh calendars are built here because the DESDE and HASTA constants were created
            // under the old default zone.
            GregorianCalendar otro = new GregorianCalendar(2026, 1, 10), desde = new GregorianCalendar(2026, 1, 1), hasta = new GregorianCalendar(2026, 1, 28);
            LibroAsistenciaDAO.GuardarLibroAsistencia(filas, otro, false, con);
            // The stored date must stay 2026-02-10, not move a day, under the changed zone.
            assertEquals("2026-02-10", valor("select dia from \"GAS\".libroasistencia where rutpersona = '" + rut + "'"));
            assertEquals(1, LibroAsistenciaDAO.getDetalleAsistencia(desde, hasta, rut, con).size());
        } finally {
            // Restores the saved zone even if an assertion fails, so later tests do not run under
            // Ecuador time.
            TimeZone.setDefault(zona);
        }
    }

    /** A dispatch guide of rut on 2026-02-10 (a Tuesday) leaving at 09:00, unloading 3 empties and 1 loan of a 15 kg product. */
    private String guiaConDescarga(String rut) throws Exception {
        long guia = unico();
        String producto = unico("CARGA 15 P");
        // Product 'G' is shared between tests, so its insert ignores conflicts. The per-test
        // product points to it through `galon`, and the unload row carries 3 empties and 1 loan.
        ejecutar("insert into \"GAS\".producto(nombre, kilos) values ('G', 15) on conflict do nothing;"
                + "insert into \"GAS\".producto(nombre, kilos, galon) values ('" + producto + "', 15, 'G');"
                + "insert into \"GAS\".guiasalida(numerodocumento, fecha, horasalida) values (" + guia + ", '2026-02-10', '09:00');"
                + "insert into \"GAS\".guiavendedor(numerodocumento, persona, sucursal) values (" + guia + ", '" + rut + "', 'S" + guia + "');"
                + "insert into \"GAS\".descarga(producto, proveedor, guiasalida, vacios, prestamo) values ('" + producto + "', 'P', " + guia + ", 3, 1)");
        return producto;
    }

    // J87
    @Test
    void costosDelPersonalPorKilo() throws Exception {
        String rut = persona();
        guiaConDescarga(rut);
        ArrayList<CostoPersonalVO> costos = CostosDAO.getCostosPersonalAn("Ninguno", rut, DESDE, HASTA, con);
        assertEquals(1, costos.size());
        // Total kilos are 15 kg times the 4 cylinders unloaded (3 empties + 1 loan) = 60. With no
        // rate set for the person, the commission is 0.
        assertEquals(60, costos.get(0).getTotalKilos());
        assertEquals(0f, costos.get(0).getComision());
        // the fierro and aluminio rates and bounds reach their own fields
        ejecutar("update \"GAS\".personal set comisionkilo15fierro = 7, comisionkilo15aluminio = 9, desdef = 1, hastaf = 2, desdea = 3, hastaa = 4,"
                + " desdef2 = 5, desdea2 = 6, desdef3 = 7, desdea3 = 8 where rut = '" + rut + "'");
        CostoPersonalVO tasas = CostosDAO.getCostosPersonal(rut, DESDE, HASTA, con).get(0);
        // Concatenating both fields checks the mapping in one assertion: the fierro rate 7 lands
        // in getTotalKilosf and the aluminio rate 9 in getTotalKilosa.
        assertEquals("7 9", tasas.getTotalKilosf() + " " + tasas.getTotalKilosa());
        CostoPersonalVO rangos = CostosDAO.getCostosPersonalRango("Ninguno", rut, DESDE, HASTA, con).get(0);
        // The distinct values 1–8 reveal the mapping: desdef→f, hastaf→ff, desdea→a, hastaa→aa,
        // desdef2→fff, desdea2→aaa, desdef3→fa, desdea3→a1.
        assertEquals("1 2 3 4 5 6 7 8", rangos.getTotalKilosf() + " " + rangos.getTotalKilosff() + " " + rangos.getTotalKilosa() + " " + rangos.getTotalKilosaa()
                + " " + rangos.getTotalKilosfff() + " " + rangos.getTotalKilosaaa() + " " + rangos.getTotalKilosfa() + " " + rangos.getTotalKilosa1());
        // a freight type of the person for that hour and day replaces the person's rate
        ejecutar("insert into \"GAS\".tipoflete(codigo, desde, hasta, dia, valorkilo, valorzkbs, persona, nombre) values ("
                + unico() + ", '08:00', '10:00', 2, 12, 3, '" + rut + "', 'MAÑANA')");
        // The guide leaves at 09:00, inside the freight type's 08:00–10:00 window, so its
        // valorkilo of 12 replaces the person's commission of 0.
        assertEquals(12f, CostosDAO.getCostosPersonalAn("Ninguno", rut, DESDE, HASTA, con).get(0).getComision());
        // No client sales were seeded, so the per-client costs for "Hogar" are empty.
        assertTrue(CostosDAO.getCostosPorCliente(rut, "Hogar", rut, DESDE, HASTA, con).isEmpty());
        // the guides of one person, by name, and of everyone
        ArrayList<CostoPersonalVO> faltante = CostosDAO.getCostosPersonalFaltante("", rut, "ANA SOTO DIAZ", DESDE, HASTA, con);
        assertEquals(1, faltante.size());
        // For the named person the one guide reports 4, the count of cylinders unloaded (3 + 1),
        // not their kilos.
        assertEquals(4, faltante.get(0).getTotalKilos());
        assertTrue(CostosDAO.getCostosPersonalFaltante("", rut, "Todos", DESDE, HASTA, con).stream().anyMatch(c -> rut.equals(c.getPersona())));
    }

    // J88
    @Test
    void declaracionCuentaLosCilindrosVendidos() throws Exception {
        String rut = persona();
        String producto = guiaConDescarga(rut);
        // The branch is read back from the guide seeded by guiaConDescarga, so the declaration is
        // scoped to that guide.
        String sucursal = valor("select sucursal from \"GAS\".guiavendedor where persona = '" + rut + "'");
        ejecutar("insert into \"GAS\".proveedor(rut, nombre, margen) values ('P', 'PROVEEDOR', 10) on conflict do nothing;"
                + "insert into \"GAS\".productoproveedor(producto, proveedor, codigo) values ('" + producto + "', 'P', '" + producto + "');"
                + "insert into \"GAS\".guiamovimiento(numerodocumento, producto, proveedor) select guiasalida, producto, proveedor from \"GAS\".descarga where producto = '" + producto + "';"
                + "insert into \"GAS\".precioproducto(fecha, producto, proveedor, precio) values ('2026-01-01', '" + producto + "', 'P', 15000);"
                + "insert into \"GAS\".impuestos(nombre, valoractual) values ('IVA', 19), ('IVA MARGEN', 1) on conflict do nothing");
        DeclaracionDAO.GenerarTablaDeclaracion(DESDE, HASTA, sucursal, con);
        // The 4 cylinders sold are the 3 empties plus the 1 loan, and the sale total is 4 × the
        // 15000 price = 60000.
        assertEquals("4", valor("select cantidad from cilindrosvendidos where producto = '" + producto + "'"));
        assertEquals("60000", valor("select totalventa from balancedeclaracion where nombre = '" + producto + "'"));

        DeclaracionDAO.GenerarTablaDeclaracionFacturas(DESDE, HASTA, sucursal, con);
        // No invoices exist for this branch, so the invoice table is empty and the total amount is
        // 0.
        assertEquals("0", valor("select count(*) from declaracionfacturas"));
        assertEquals(0, DeclaracionDAO.getMontoTotalFacturas(con));
        // running again on the same connection replaces the session's tables
        DeclaracionDAO.GenerarTablaDeclaracion(DESDE, HASTA, sucursal, con);
        // A second run on the same connection still gives a single row for the product rather than
        // two.
        assertEquals("1", valor("select count(*) from balancedeclaracion where nombre = '" + producto + "'"));
    }

    // J88: the invoice table with the margin tax on invoices (IVA MARGEN DISP)
    @Test
    void declaracionFacturasConIvaMargenDisp() throws Exception {
        long n = unico();
        String sucursal = unico("S"), producto = unico("CARGA 15 F");
        ejecutar("insert into \"GAS\".producto(nombre, kilos) values ('G', 15) on conflict do nothing;"
                + "insert into \"GAS\".proveedor(rut) values ('P') on conflict do nothing;"
                + "insert into \"GAS\".producto(nombre, kilos, galon) values ('" + producto + "', 15, 'G');"
                + "insert into \"GAS\".productoproveedor(producto, proveedor, codigo) values ('" + producto + "', 'P', '" + producto + "');"
                + "insert into \"GAS\".tipodocumento(nombre) values ('FACTURA DE VENTA') on conflict do nothing;"
                + "insert into \"GAS\".datosfacturacion(codigo, rut, razonsocial, giro) values (" + n + ", '1-9', 'EMPRESA', 'GAS');"
                + "insert into \"GAS\".venta(documento, numerodocumento, fecha, estado, sucursal, codfacturacion) values ('FACTURA DE VENTA', " + n + ", '2026-02-10', 0, '" + sucursal + "', " + n + ");"
                + "insert into \"GAS\".productoventa(documento, numerodocumento, producto, proveedor, cantidad, valor) values ('FACTURA DE VENTA', " + n + ", '" + producto + "', 'P', 2, 15000);"
                + "insert into \"GAS\".impuestosdocumentofinanciero(impuesto, numero, documento, monto) values ('IVA', " + n + ", 'FACTURA DE VENTA', 4000), ('IVA MARGEN DISP', " + n + ", 'FACTURA DE VENTA', 500)");
        sql("insert into \"GAS\".impuestos(nombre, valoractual) values ('IVA MARGEN DISP', 1) on conflict do nothing");
        DeclaracionDAO.GenerarTablaDeclaracionFacturas(DESDE, HASTA, sucursal, con);
        // Two units at 15000 make a total of 30000. The net is that total minus IVA 4000 and the
        // margin tax 500: 30000 − 4000 − 500 = 25500.
        assertEquals("25500 4000 500 30000 2", valor("select neto || ' ' || iva || ' ' || ivamargen || ' ' || total || ' ' || cantidad from declaracionfacturas where producto = '" + producto + "'"));
        assertEquals(30000, DeclaracionDAO.getMontoTotalFacturas(con));
    }

    // J89: the pending loans of the branch asked for
    @Test
    void respaldoDePrestamosDeLaSucursal() throws Exception {
        String sucursal = unico("S");
        long prestamo = unico();
        sql("insert into \"GAS\".prestamo(codigo, fecha, sucursal) values (" + prestamo + ", '2026-02-10', '" + sucursal + "');"
                + "insert into \"GAS\".prestamoproducto(prestamo, producto, cantidad) values (" + prestamo + ", 'ENVASE 15', 2)");
        RespaldoDAO.RespaldoPrestamo(con, sucursal);
        // `pg_temp` names the session's temporary schema in PostgreSQL, so this reads the backup
        // table that RespaldoPrestamo built on `con`.
        assertEquals("ENVASE 15 2", valor("select producto || ' ' || cantidad from pg_temp.prestamo where sucursal = '" + sucursal + "'"));
        // The backup holds no rows from other branches.
        assertEquals("0", valor("select count(*) from pg_temp.prestamo where sucursal <> '" + sucursal + "'"));
    }

    // J89: the containers sold and the ZKBS arrivals of the branch asked for
    @Test
    void respaldoDeEnvasesYZkbsDeLaSucursal() throws Exception {
        String sucursal = unico("S"), cliente = unico("C"), envase = unico("ENVASE "), carga = unico("CARGA ");
        // Taking the value modulo 1000000000 keeps it below Integer.MAX_VALUE before the cast, and
        // `n + 1` still fits.
        int n = (int) (unico() % 1000000000);
        claves("tipodocumento", "BOLETA", "FACTURA");
        sql("insert into \"GAS\".cliente(rut, nombre) values ('" + cliente + "', 'ANA');"
                + "insert into \"GAS\".venta(documento, numerodocumento, fecha, cliente, sucursal) values ('BOLETA', " + n + ", '2026-02-10', '" + cliente + "', '" + sucursal + "'),"
                + " ('FACTURA', " + n + ", '2026-02-10', '" + cliente + "', 'OTRA');"
                + "insert into \"GAS\".productoventa(documento, numerodocumento, producto, cantidad) values ('BOLETA', " + n + ", '" + envase + "', 2), ('FACTURA', " + n + ", '" + envase + "', 5);"
                + "insert into \"GAS\".producto(nombre) values ('" + carga + "');"
                + "insert into \"GAS\".proveedor(rut, nombre, margen) values ('P', 'PROVEEDOR', 10) on conflict do nothing;"
                + "insert into \"GAS\".productoproveedor(producto, proveedor, codigo) values ('" + carga + "', 'P', '" + carga + "');"
                + "insert into \"GAS\".llegada(codigo, fechaestimada, sucursal) values (" + n + ", '2026-02-10', '" + sucursal + "'), (" + (n + 1) + ", '2026-02-10', 'OTRA');"
                + "insert into \"GAS\".llegadaproducto(llegada, producto, proveedorproducto, total, pedidozkbs) values (" + n + ", '" + carga + "', 'P', 10, 4), (" + (n + 1) + ", '" + carga + "', 'P', 30, 3)");
        RespaldoDAO.RespaldoGC(con, sucursal, "2026-02-01", "2026-02-28");
        // Only the BOLETA of the requested branch is backed up. The FACTURA of 5 units at branch
        // 'OTRA' is left out.
        assertEquals("BOLETA 2", valor("select string_agg(documento || ' ' || cantidad, ',') from pg_temp.gc where rut = '" + cliente + "'"));
        RespaldoDAO.RespaldoPSZKBS(con, sucursal, "2026-02-01", "2026-02-28");
        // The expected 6 equals this branch's arrival total of 10 less its pedidozkbs of 4. The
        // other branch's 30 and 3 do not appear.
        assertEquals("6", valor("select string_agg(ps::text, ',') from pg_temp.zkps where producto = '" + carga + "'"));
        RespaldoDAO.RespaldoPSZKBS2(con, sucursal, "2026-02-01", "2026-02-28");
        // The second ZKBS backup reports 4, the pedidozkbs of this branch's arrival.
        assertEquals("4", valor("select string_agg(ps::text, ',') from pg_temp.zkps2 where producto = '" + carga + "'"));
    }

    // J89
    @Test
    void respaldosEnTablasDeLaSesion() throws Exception {
        String rut = persona();
        RespaldoDAO.RespaldoPersonal(con);
        assertEquals("ANA", valor("select nombre from personalrespaldo where rut = '" + rut + "'"));
        ejecutar("delete from \"GAS\".personal where rut = '" + rut + "'");
        // The backup is rebuilt from the current personal table, so after the delete the person no
        // longer appears in it.
        RespaldoDAO.RespaldoPersonal(con);
        assertNull(valor("select nombre from personalrespaldo where rut = '" + rut + "'"));
        // a backup named like a "GAS" table leaves that table in place
        RespaldoDAO.RespaldoVoucherR(con, "S", "1990-01-01", "1990-01-31");
        // Calling the voucher backup twice in a row must succeed, which shows that the existing
        // session table is replaced.
        RespaldoDAO.RespaldoVoucherR(con, "S", "1990-01-01", "1990-01-31");
        con.commit();
        // Unqualified `voucher` resolves to the session's temporary table, because PostgreSQL
        // searches the temporary schema first. That table is empty, since no vouchers fall in the
        // 1990 range.
        assertEquals("0", valor("select count(*) from voucher"));
        // `to_regclass` returns null when a relation does not exist, so a non-null value shows
        // that "GAS".voucher is still in place.
        assertNotNull(valor("select to_regclass('\"GAS\".voucher')"));
    }
}
