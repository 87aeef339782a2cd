/*
 * Integration tests that run the customer-area DAOs against a PostgreSQL database in the GAS
 * schema, using the shared connection con and the helpers inherited from BaseDB. Four small
 * helpers build fixtures first. dia makes calendar dates, domicilio saves an address through
 * DomicilioDAO and reads its code back, producto inserts a product with a list price, and venta
 * inserts a sale with one product line. Each test then calls DAO methods in a save, read, change
 * and delete order and checks the results through DAO reads or direct SQL with valor. Fixture
 * names come from unico, and the checks filter on those names or on the codes returned.
 */
package DAO;

import static org.junit.jupiter.api.Assertions.*;

import Otros.Rut;
import VO.AgendaCompromisoVO;
import VO.CarteraCompraVO;
import VO.CarteraDomicilioVO;
import VO.CarteraVO;
import VO.ClienteVO;
import VO.CompraClienteVO;
import VO.ConclusionesVO;
import VO.DomicilioVO;
import VO.ObsDomicilioVO;
import VO.PrestamoProductoVO;
import VO.PrestamoVO;
import VO.ProductoProveedorVO;
import VO.ProyeccionVO;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Customers, addresses, portfolios, loans and the other jobs of the customers area. */
class ClientesTest extends BaseDB {

    /**
     * Builds a midnight date from a month counted from 1. GregorianCalendar counts months from 0,
     * so dia(2026, 3, 2) passes month 2 and gives March 2, 2026.
     */
    static GregorianCalendar dia(int y, int m, int d) {
        return new GregorianCalendar(y, m - 1, d);
    }

    /** A new address saved through the DAO; returns its code. */
    int domicilio(String calle, String sector) throws Exception {
        // Every contact, extra phone and mail field is set to an empty string before saving. The
        // main phone is F plus the street, so a later lookup by phone finds exactly this address.
        DomicilioVO d = new DomicilioVO();
        d.setCalle(calle);
        d.setNumero("10");
        d.setCiudad("CIUDAD" + calle);
        d.setNombreSector(sector);
        d.setFono("F" + calle);
        d.setContacto1(""); d.setFono1(""); d.setContacto2(""); d.setFono2("");
        d.setContacto3(""); d.setFono3(""); d.setMail1(""); d.setMail2(""); d.setMail3("");
        DomicilioDAO.GuardarDomicilio(d, con);
        // The return value of GuardarDomicilio is not used; the code is read back by street
        // instead. The query compares against the street in upper case, so the test expects
        // streets to be stored upper-cased.
        return Integer.parseInt(valor("select codigo from \"GAS\".domicilio where calle = '" + calle.toUpperCase() + "'"));
    }

    void venta(int dom, String cliente, String fecha, String producto, int cant, int valor) throws Exception {
        // One number from unico is the document number for both the sale header and its product
        // line, which ties the two rows together under document type T.
        long n = unico();
        // Three statements run in one call. First the T document type is created if absent (on
        // conflict do nothing lets repeated calls pass). Then the sale header goes in with estado
        // 0, then one line from provider P. A null client becomes SQL null rather than the text
        // null. In clienteCompras, 2 units at 9500 read back as a total of 19000.
        ejecutar("insert into \"GAS\".tipodocumento (nombre) values ('T') on conflict do nothing;"
                + "insert into \"GAS\".venta (documento, numerodocumento, fecha, domicilio, cliente, estado) values ('T', " + n
                + ", '" + fecha + "', " + dom + ", " + (cliente == null ? "null" : "'" + cliente + "'") + ", 0);"
                + "insert into \"GAS\".productoventa (documento, numerodocumento, producto, proveedor, cantidad, valor) values ('T', "
                + n + ", '" + producto + "', 'P', " + cant + ", " + valor + ")");
    }

    String producto() throws Exception {
        // The new product's name is also its provider code under provider P, which lets prestamos
        // build a ProductoProveedorVO from it.
        String p = unico("PRO");
        // Inserts the shared product G and provider P only if they are missing. G goes in before
        // the new product whose galon names it. The new product weighs 15 kilos and gets a list
        // price of 10000 from 2000-01-01. Discounts are measured against that price: 2 × 10000 −
        // 19000 = 1000.
        ejecutar("insert into \"GAS\".producto (nombre, kilos) values ('G', 15) on conflict do nothing;"
                + "insert into \"GAS\".proveedor (rut) values ('P') on conflict do nothing;"
                + "insert into \"GAS\".producto (nombre, kilos, galon) values ('" + p + "', 15, 'G');"
                + "insert into \"GAS\".productoproveedor (producto, proveedor, codigo) values ('" + p + "', 'P', '" + p + "');"
                + "insert into \"GAS\".precioproducto (producto, proveedor, fecha, precio) values ('" + p + "', 'P', '2000-01-01', 10000)");
        return p;
    }

    // J36
    @Test
    void clienteGuardarActualizarListarEliminar() throws Exception {
        Rut r = rutNuevo();
        String nombre = unico("CLI");
        ClienteVO c = new ClienteVO();
        c.setRut(r);
        c.setNombre(nombre);
        c.setCredito(50000);
        c.setTipo("Distribuidora");
        DomicilioVO d = new DomicilioVO();
        d.setCalle(unico("CALLE"));
        d.setCiudad("TEMUCO");
        c.getDomicilios().add(d);
        // The address travels inside the client object, so saving the client also saves its single
        // address.
        ClienteDAO.GuardarCliente("u", "2026-01-15", "10:00", c, con);

        ClienteVO leido = ClienteDAO.getCliente(r, con);
        assertEquals(nombre, leido.getNombre());
        // With no purchases recorded, the whole credit limit of 50000 is expected back as
        // available credit.
        assertEquals(50000, leido.getCreditoDisponible());
        assertEquals(1, leido.getDomicilios().size());
        assertEquals(d.getCalle(), leido.getDomicilios().get(0).getCalle());

        c.setNombre(nombre + "X");
        ClienteDAO.ActualizarCliente("u", "2026-01-15", "10:00", c, con);
        // The search uses the new name and type Distribuidora, so the rename must already be in
        // the database. The address count of 1 comes from the address saved with the client.
        List<ClienteVO> lista = ClienteDAO.getClientes(nombre + "X", "Distribuidora", 10, con);
        assertEquals(1, lista.size());
        assertEquals(1, lista.get(0).getCantidadDomicilios());

        ClienteDAO.EliminarCliente("u", "2026-01-15", "10:00", c, con);
        // After deletion the lookup still returns an object, not null. Its rut reads as an empty
        // string, and that is how absence is checked.
        assertEquals("", ClienteDAO.getCliente(r, con).getRut());
    }

    // J36: purchases per day, with the discount against the list price
    @Test
    void clienteCompras() throws Exception {
        String rut = rutNuevo().toString(), p = producto();
        int dom = domicilio(unico("C"), "S");
        venta(dom, rut, "2026-03-02", p, 2, 9500);
        // The result holds one entry per calendar day of the range, whether or not anything was
        // bought. March 1 to 31 gives 31 entries, and index 1 is March 2.
        List<CompraClienteVO> dias = ClienteDAO.getComprasCliente(rut, dia(2026, 3, 1), dia(2026, 3, 31), con);
        assertEquals(31, dias.size());
        CompraClienteVO c = dias.get(1);
        assertEquals(2, c.getDia());
        // 2 units at 9500 give 19000, and 2 units of the 15-kilo product give 30 kilos. At the
        // list price of 10000 the same units cost 20000, so the discount is 20000 − 19000 = 1000.
        assertEquals(19000, c.getTotalCompra());
        assertEquals(30, c.getTotalKilos());
        assertEquals(1000, c.getTotalDescuentos());
        // A day without sales is kept with a zero total, not left out.
        assertEquals(0, dias.get(0).getTotalCompra());
        // The bulk variant takes string dates and returns a single row for this client's one sale
        // over the same month, unlike the 31 daily entries above.
        assertEquals(1, ClienteDAO.getComprasClienteMasivo(rut, "2026-03-01", "2026-03-31", con).size());
        assertEquals(p, ClienteDAO.getDetalleCompraCliente(rut, dia(2026, 3, 1), dia(2026, 3, 31), con).get(0).getNombreProducto());
    }

    // J36: purchases per day over a month boundary and a year boundary, for one and for several clients
    @Test
    void clienteComprasCruzanMes() throws Exception {
        String rut = rutNuevo().toString(), p = producto();
        int dom = domicilio(unico("CM"), "S");
        venta(dom, rut, "2026-04-01", p, 1, 9500);
        venta(dom, rut, "2026-01-01", p, 1, 8000);
        // Each range spans four days across a boundary: March 30 to April 2, and December 30 to
        // January 2. Each has a sale on the first day of the new month.
        GregorianCalendar[][] rangos = {{dia(2026, 3, 30), dia(2026, 4, 2)}, {dia(2025, 12, 30), dia(2026, 1, 2)}};
        // Entries read day/month:total with months counted from 1. Both the month roll-over and
        // the year roll-over must come out in calendar order.
        String[] esperado = {"30/3:0 31/3:0 1/4:9500 2/4:0", "30/12:0 31/12:0 1/1:8000 2/1:0"};
        for (int k = 0; k < 2; k++) {
            // Both overloads, a single rut and an array of ruts, must produce the same expected
            // string for each range.
            for (List<CompraClienteVO> dias : List.of(ClienteDAO.getComprasCliente(rut, rangos[k][0], rangos[k][1], con),
                    ClienteDAO.getComprasCliente(new String[]{rut}, rangos[k][0], rangos[k][1], con))) {
                StringBuilder sb = new StringBuilder();
                // A space goes before every entry except the first. getMes must give months
                // counted from 1 to match the expected text.
                for (CompraClienteVO c : dias) sb.append(sb.length() == 0 ? "" : " ").append(c.getDia() + "/" + c.getMes() + ":" + c.getTotalCompra());
                assertEquals(esperado[k], sb.toString());
            }
        }
        // a start late in the day and an end early in the day still cover every day of the range
        GregorianCalendar desde = dia(2026, 3, 30), hasta = dia(2026, 4, 2);
        // Hour 18 on the first day and hour 8 on the last must not drop either end day, so both
        // overloads still give four entries.
        desde.set(GregorianCalendar.HOUR_OF_DAY, 18);
        hasta.set(GregorianCalendar.HOUR_OF_DAY, 8);
        assertEquals(4, ClienteDAO.getComprasCliente(rut, desde, hasta, con).size());
        assertEquals(4, ClienteDAO.getComprasCliente(new String[]{rut}, desde, hasta, con).size());
    }

    // J36: inactive addresses bought within the window but not recently
    @Test
    void clienteInactivos() throws Exception {
        String sector = unico("SEC"), p = producto();
        int viejo = domicilio(unico("I"), sector), reciente = domicilio(unico("I"), sector);
        GregorianCalendar hoy = new GregorianCalendar();
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. Subtracting 3 from the
        // month relies on the lenient calendar to roll back a year when needed, so a February date
        // becomes November of the year before. %tF formats the date as yyyy-mm-dd.
        venta(viejo, null, String.format("%tF", new GregorianCalendar(hoy.get(1), hoy.get(2) - 3, hoy.get(5))), p, 1, 1);
        venta(reciente, null, String.format("%tF", hoy), p, 1, 1);
        // Both addresses are in one fresh sector. The older sale, three months back, falls inside
        // the 6-month window but outside the last month, so only that address is expected. Today's
        // sale is recent, which keeps its address out.
        ClienteDAO.CrearTablaInactivos(new String[]{sector}, "mes", 6, "mes", 1, con);
        // The table is read without a schema prefix on the same connection. string_agg joins the
        // codes with commas, so a single code means only the older address qualified.
        assertEquals(String.valueOf(viejo), valor("select string_agg(domicilio::text, ',') from domiciliosinactivos"));
        // A second build on the same connection replaces the table.
        ClienteDAO.CrearTablaInactivos(new String[]{sector}, "mes", 6, "mes", 1, con);
        // A count of 1 rather than 2 shows the rows were not added to the first build.
        assertEquals("1", valor("select count(*) from domiciliosinactivos"));
    }

    // J37
    @Test
    void domicilioGuardarBuscarModificarEliminar() throws Exception {
        String calle = unico("DOM");
        int cod = domicilio(calle, "S1");
        // The city filter CIUDAD finds a stored city of CIUDAD plus the street, so this search
        // expects a partial match on city. The nulls leave the other filters open.
        List<DomicilioVO> encontrados = DomicilioDAO.getDomicilios(calle, "CIUDAD", "S1", null, 10, null, null, con);
        assertEquals(1, encontrados.size());
        assertEquals(cod, encontrados.get(0).getCodigo());
        // The phone lookup finds the address by the F-plus-street phone set in the domicilio
        // helper.
        assertEquals(cod, DomicilioDAO.getDomiciliosTelefono("F" + calle, con).get(0).getCodigo());
        assertEquals(1, DomicilioDAO.getCalles(calle, con).length);

        DomicilioVO d = DomicilioDAO.getDomicilio(cod, con);
        // The read-back address has its contact fields reset to empty strings before the update,
        // the same way the domicilio helper fills them.
        d.setFono1(""); d.setFono2(""); d.setFono3(""); d.setMail1(""); d.setMail2(""); d.setMail3("");
        d.setContacto1(""); d.setContacto2(""); d.setContacto3("");
        d.setNumero("99");
        DomicilioDAO.ActualizarDomicilio(d, con);
        assertEquals("99", DomicilioDAO.getDomicilio(cod, con).getNumero());
        // A user name with a quote is logged as it is.
        String usuario = "O'" + unico("U");
        // The quote is doubled only inside the checking query's SQL literal. The assertion expects
        // the logged name with its single quote intact.
        DomicilioDAO.ActualizarDomicilio(usuario, "2026-01-01", "10:00", d, con);
        assertEquals(usuario, valor("select usuario from \"GAS\".logtodosistema where usuario = '" + usuario.replace("'", "''")
                + "' and descripcion = 'Actualizo domicilio'"));

        ArrayList<DomicilioVO> lista = new ArrayList<>();
        lista.add(d);
        DomicilioDAO.ModificarSectorMasivo(lista, "S2", con);
        assertEquals("S2", DomicilioDAO.getDomicilio(cod, con).getNombreSector());
        // Each row gives sector and address code at positions 1 and 2.
        int otro = domicilio(unico("DOM"), "S1");
        ArrayList<String[]> filas = new ArrayList<>();
        // Position 0 of each row holds a value this test does not check.
        filas.add(new String[]{"1", "S3", String.valueOf(cod)});
        filas.add(new String[]{"2", "S4", String.valueOf(otro)});
        DomicilioDAO.ActualizarDomicilioPedido(filas, con);
        assertEquals("S3", DomicilioDAO.getDomicilio(cod, con).getNombreSector());
        assertEquals("S4", DomicilioDAO.getDomicilio(otro, con).getNombreSector());

        DomicilioDAO.EliminarDomicilio(d, con);
        // A deleted address reads back with code -1 rather than as null.
        assertEquals(-1, DomicilioDAO.getDomicilio(cod, con).getCodigo());
    }

    // J37: moving the data of one address onto another
    @Test
    void domicilioTraspaso() throws Exception {
        int a = domicilio(unico("TA"), "S"), b = domicilio(unico("TB"), "S");
        ObsDomicilioVO o = new ObsDomicilioVO();
        o.setObservacion("x");
        o.setAviso(true);
        o.setCodigoDomicilio(a);
        ObsDomicilioDAO.GuardarObs(o, con);
        // Only the third of the eight flags is true, and the test expects that flag to move the
        // observations. After the call b has observations and a has none.
        DomicilioDAO.TraspasarDatosDomicilio(a, b, false, false, true, false, false, false, false, false, con);
        assertTrue(ObsDomicilioDAO.getTieneObservaciones((long) b, con));
        assertFalse(ObsDomicilioDAO.getTieneObservaciones((long) a, con));
        // With every flag false the transfer does not run and throws a RuntimeException carrying
        // this message.
        RuntimeException e = assertThrows(RuntimeException.class, () -> DomicilioDAO.TraspasarDatosDomicilio(b, a,
                false, false, false, false, false, false, false, false, con));
        assertEquals("Debe seleccionar un tipo de traspaso", e.getMessage());
    }

    // J38: purchase average and tendency of an address
    @Test
    void domicilioPromedioYTendencia() throws Exception {
        String p = producto();
        String sector = unico("SP");
        int dom = domicilio(unico("P"), sector);
        // Purchases on January 1, 11 and 31 leave gaps of 10 and 20 days, so the average gap is
        // (10 + 20) / 2 = 15 days.
        venta(dom, null, "2026-01-01", p, 1, 1);
        venta(dom, null, "2026-01-11", p, 1, 1);
        venta(dom, null, "2026-01-31", p, 1, 1);
        // Only the sector filter is set; the empty string and nulls leave the other filters open.
        var prom = DomicilioDAO.getDomicilio(sector, null, null, null, null, "", null, null, null, 10, con);
        assertEquals(15, prom.get(0).getPromedio());
        assertEquals("L", prom.get(0).getTipo());
        assertEquals("L", DomicilioDAO.getTendenciaDomicilio((long) dom, con).get(0).getTipo());
        assertEquals(15, DomicilioDAO.getDomicilioTipos(sector, "L", null, null, null, "", false, con).get(0).getPromedio());
        // The purchase average filter with each of its options.
        assertEquals(1, DomicilioDAO.getDomicilioTipos(sector, "L", 15, null, null, "IGUAL", true, con).size());
        assertTrue(DomicilioDAO.getDomicilioTipos(sector, "L", 10, null, null, "IGUAL", true, con).isEmpty());
        assertTrue(DomicilioDAO.getDomicilioTipos(sector, "L", 14, null, null, "MENOR IGUAL", true, con).isEmpty());
        assertEquals(1, DomicilioDAO.getDomicilioTipos(sector, "L", 16, null, null, "MENOR IGUAL", true, con).size());

        // One address asked by its code: it has no order on its last purchase date.
        domicilio(unico("P"), sector);
        var una = DomicilioDAO.getPromedioCompra((long) dom, con);
        assertEquals(1, una.size());
        assertEquals(dom, una.get(0).getCodigo());
        assertEquals(15, una.get(0).getPromedio());
        // In a portfolio, the average over its last purchases only.
        ejecutar("update \"GAS\".domicilio set carterizado = 'CARTERIZADO' where codigo = " + dom);
        // The first argument sets how many of the latest purchases to average. 1 keeps only the
        // last gap, 20 days. 2 keeps both gaps, (10 + 20) / 2 = 15.
        var ultima = DomicilioDAO.getPromedioCompraConCartera(1L, (long) dom, con);
        assertEquals(1, ultima.size());
        assertEquals(dom, ultima.get(0).getCodigo());
        assertEquals(20, ultima.get(0).getPromedio());
        assertEquals(15, DomicilioDAO.getPromedioCompraConCartera(2L, (long) dom, con).get(0).getPromedio());
    }

    // J38: addresses with their seller and the products ordered for them
    @Test
    void domicilioPromedioSinCartera() throws Exception {
        String r = rutNuevo().toString(), p = unico("PRO");
        int dom = domicilio(unico("V"), "S");
        // A staff row is inserted and set as this address's seller, and an ordered product with
        // quantity 3 is recorded for the address.
        ejecutar("insert into \"GAS\".personal (rut, nombre, paterno, materno) values ('" + r + "', 'Ana', 'Paz', 'Soto');"
                + "update \"GAS\".domicilio set vendedor = '" + r + "' where codigo = " + dom + ";"
                + "insert into \"GAS\".pedidoproductosdestino (domicilio, producto, cantidad) values (" + dom + ", '" + p + "', 3)");
        // A null code returns the whole list, so this address's row is picked out by code. The
        // seller name is the nombre, paterno and materno columns joined with spaces.
        var d = DomicilioDAO.getPromedioCompraSinCartera(null, con).stream().filter(x -> x.getCodigo() == dom).findFirst().get();
        assertEquals(List.of("Ana Paz Soto", p, 3), List.of(d.getNombreVendedor(), d.getProductoCANT(), d.getCant()));
        // A second address is added so that asking by code has another row to exclude.
        domicilio(unico("V"), "S");
        var solo = DomicilioDAO.getPromedioCompraSinCartera((long) dom, con);
        assertEquals(1, solo.size());
        assertEquals(dom, solo.get(0).getCodigo());
    }

    // J38: new addresses per month of a sector, and their kilos
    @Test
    void domicilioNuevos() throws Exception {
        String sector = unico("SN");
        domicilio(unico("N"), sector);
        GregorianCalendar hoy = new GregorianCalendar();
        // The year comes from calendar field 1. The month check adds 1 to field 2 because Calendar
        // months start at 0. The address created just above counts as one new address this month.
        DomicilioDAO.CrearTablaNuevosDomicilios(hoy.get(1), sector, con);
        assertEquals("1", valor("select nuevos from nuevosdomicilios where mes = " + (hoy.get(2) + 1)));
        // The overload that takes a whole date builds the same table, which then holds one row.
        DomicilioDAO.CrearTablaNuevosDomicilios(hoy, con);
        assertEquals("1", valor("select count(*) from nuevosdomicilios"));
        // The sector row itself is registered only now, before the kilos report is built.
        ejecutar("insert into \"GAS\".sector (nombre) values ('" + sector + "')");
        venta(Integer.parseInt(valor("select codigo from \"GAS\".domicilio where sector = '" + sector + "'")), null,
                String.format("%tF", hoy), producto(), 2, 1);
        DomicilioDAO.CrearTablaDomiciliosKilos(new String[]{sector}, hoy.get(1), con);
        // 2 units of the 15-kilo product give 30 kilos, from one address, in the current month.
        assertEquals("1 30", valor("select doms||' '||kilos from domsregkilos where mes = " + (hoy.get(2) + 1)));
    }

    // J39
    @Test
    void observaciones() throws Exception {
        int dom = domicilio(unico("O"), "S");
        ObsDomicilioVO o = new ObsDomicilioVO();
        o.setObservacion("perro bravo");
        o.setAviso(true);
        o.setCodigoDomicilio(dom);
        ObsDomicilioDAO.GuardarObs(o, con);
        ObsDomicilioVO leida = ObsDomicilioDAO.getObservaciones(dom, con).get(0);
        assertEquals("perro bravo", leida.getObservacion());
        // No date was set on the object; the test expects the saved observation to carry one when
        // read back.
        assertNotNull(leida.getFecha());
        leida.setObservacion("cambio");
        leida.setResponsable("R");
        ObsDomicilioDAO.ActualizarObs(leida, con);
        // The observation code used for the update, read and delete comes from the row read back,
        // not from the original object.
        assertEquals("R", ObsDomicilioDAO.getObservacion(leida.getCodigoObs().intValue(), con).getResponsable());
        ObsDomicilioDAO.EliminarObs(leida.getCodigoObs().intValue(), con);
        assertFalse(ObsDomicilioDAO.getTieneObservaciones((long) dom, con));

        o.setObservacion("en la casa");
        // The DOM variants are checked on their own: save, read by address code, then delete
        // everything for that address.
        ObsDomicilioDAO.GuardarObsDOM(o, con);
        assertEquals("en la casa", ObsDomicilioDAO.getObservacionesDOM(dom, con).get(0).getObservacion());
        ObsDomicilioDAO.EliminarObsDOM(dom, con);
        assertTrue(ObsDomicilioDAO.getObservacionesDOM(dom, con).isEmpty());
    }

    // J40
    @Test
    void agendaCompromisos() throws Exception {
        int dom = domicilio(unico("A"), "S");
        AgendaCompromisoVO a = new AgendaCompromisoVO();
        a.setCodigoDomicilio(dom);
        a.setFecha(dia(2030, 5, 10));
        a.setObservacion("llamar");
        AgendaCompromisoDAO.GuardarCompromiso(a, con);
        // Other rows may exist for this date, so the check only needs a match on this address.
        assertTrue(AgendaCompromisoDAO.getAgenda(dia(2030, 5, 10), null, con).stream().anyMatch(x -> x.getCodigoDomicilio() == dom));
        assertEquals("llamar", AgendaCompromisoDAO.getCompromiso(dia(2030, 5, 10), dom, con).getObservacion());

        a.setFecha(dia(2030, 5, 12));
        // The update is keyed by the old date, May 10, and moves the commitment to May 12. The old
        // date then finds nothing, and the range May 12 to May 12 finds exactly one.
        AgendaCompromisoDAO.ActualizarCompromiso(a, dia(2030, 5, 10), con);
        assertNull(AgendaCompromisoDAO.getCompromiso(dia(2030, 5, 10), dom, con));
        assertEquals(1, AgendaCompromisoDAO.getAgenda(dia(2030, 5, 12), dia(2030, 5, 12), null, con).stream()
                .filter(x -> x.getCodigoDomicilio() == dom).count());

        // The object now carries May 12, which already holds this address's commitment, so saving
        // it again fails with this message.
        RuntimeException e = assertThrows(RuntimeException.class, () -> AgendaCompromisoDAO.GuardarCompromiso(a, con));
        assertEquals("El Domicilio ya tiene agendado un compromiso para ese dia.", e.getMessage());
    }

    // J41
    @Test
    void carteras() throws Exception {
        int dom = domicilio(unico("K"), "S");
        CarteraVO c = new CarteraVO();
        c.setNombre(unico("CAR"));
        c.setDesde(dia(2026, 1, 1));
        c.setHasta(dia(2026, 1, 31));
        c.setEstado(CarteraVO.Estado.VIGENTE);
        ArrayList<CarteraDomicilioVO> doms = new ArrayList<>();
        doms.add(new CarteraDomicilioVO(DomicilioDAO.getDomicilio(dom, con)));
        c.setDomicilios(doms);
        // Saving gives the object its code, which is used to read the portfolio back, and marks
        // the address carterizado SI.
        CarteraDAO.guardarCarteraCliente(c, con);

        CarteraVO leida = CarteraDAO.getCartera(c.getCodigo(), con);
        assertEquals(c.getNombre(), leida.getNombre());
        assertEquals(dom, leida.getDomicilios().get(0).getCodigo());
        assertEquals("SI", valor("select carterizado from \"GAS\".domicilio where codigo = " + dom));
        assertEquals(1, CarteraDAO.getListadoCarteras(null, c.getNombre(), null, null, null, con).size());
        // a purchase worked in the portfolio shows in the address history, whole or filtered
        long guia = unico();
        // A guiasalida row dated January 10, inside the portfolio's January dates, is inserted
        // first so the purchase line can point at it.
        ejecutar("insert into \"GAS\".guiasalida(numerodocumento, fecha) values (" + guia + ", '2026-01-10')");
        CarteraCompraVO compra = new CarteraCompraVO(leida.getDomicilios().get(0));
        compra.setProducto(new ProductoProveedorVO("P", "C"));
        compra.setGuiaSalida(guia);
        c.setDomiciliosCompra(new ArrayList<>(List.of(compra)));
        CarteraDAO.guardarComprasCartera(c, new ArrayList<>(), con);
        assertEquals(1, DomicilioDAO.getHistorialDomicilio("CARTERA", "2026-01-01", "2026-01-31", (long) dom, con).size());
        assertEquals(1, DomicilioDAO.getHistorialDomicilio("TODOS", "2026-01-01", "2026-01-31", (long) dom, con).size());

        // Disabling clears the address's carterizado column to SQL null. After that, moving to
        // TRABAJADA is refused with No permitido.
        CarteraDAO.CambiarEstado("", c.getCodigo(), CarteraVO.Estado.DESHABILITADO, con);
        assertEquals(CarteraVO.Estado.DESHABILITADO, CarteraDAO.getCartera(c.getCodigo(), con).getEstado());
        assertNull(valor("select carterizado from \"GAS\".domicilio where codigo = " + dom));
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> CarteraDAO.CambiarEstado("", c.getCodigo(), CarteraVO.Estado.TRABAJADA, con));
        assertEquals("No permitido", e.getMessage());
    }

    // J41: copying a portfolio and attaching addresses
    @Test
    void carteraCopiarYAdjuntar() throws Exception {
        int a = domicilio(unico("KA"), "S"), b = domicilio(unico("KB"), "S");
        // A fresh code is drawn from the codigocartera sequence for a portfolio inserted by hand
        // with estado 2 and seller v.
        long cod = Long.parseLong(valor("select nextval('\"GAS\".codigocartera')"));
        String nombre = unico("CC"), v = rutNuevo().toString();
        ejecutar("insert into \"GAS\".cartera (codigo, nombre, vendedor, estado) values (" + cod + ", '" + nombre + "', '" + v + "', 2)");
        // Address a is passed twice, yet the portfolio ends with two addresses, so a repeated code
        // is attached once. Each attached address also takes the portfolio's seller.
        CarteraDAO.AdjuntarDomicilios(cod, new Integer[]{a, b, a}, con);
        assertEquals(2, CarteraDAO.getCartera(cod, con).getDomicilios().size());
        assertEquals(v, valor("select vendedor from \"GAS\".domicilio where codigo = " + b));
        // Copying adds a second portfolio with the same name and its own two address links, giving
        // 2 portfolios and 2 + 2 = 4 links.
        CarteraDAO.copiarCartera(cod, con);
        assertEquals("2", valor("select count(*) from \"GAS\".cartera where nombre = '" + nombre + "'"));
        assertEquals("4", valor("select count(*) from \"GAS\".carteradomicilios cd, \"GAS\".cartera c where c.codigo = cd.cartera and c.nombre = '" + nombre + "'"));
    }

    // J41: a portfolio with only one of its two dates, saved and updated, parent and child
    @Test
    void carteraConUnaSolaFecha() throws Exception {
        int dom = domicilio(unico("KF"), "S");
        // coalesce turns a missing date into a dash, so the result reads start, space, end. For
        // example, 2026-01-01 - means only the start is set.
        String fechas = "select coalesce(fechainicio::text, '-') || ' ' || coalesce(fechatermino::text, '-') from \"GAS\".cartera where codigo = ";
        // The same steps run once for a parent portfolio and once for a child one, with the save
        // and update methods chosen by the flag.
        for (boolean hija : new boolean[]{false, true}) {
            CarteraVO c = new CarteraVO();
            c.setNombre(unico("UNA"));
            c.setEstado(CarteraVO.Estado.VIGENTE);
            c.setCarteraHija("7");
            c.setDomicilios(new ArrayList<>(List.of(new CarteraDomicilioVO(DomicilioDAO.getDomicilio(dom, con)))));
            c.setDesde(dia(2026, 1, 1));
            if (hija) CarteraDAO.guardarCarteraClienteHijo(c, con); else CarteraDAO.guardarCarteraCliente(c, con);
            assertEquals("2026-01-01 -", valor(fechas + c.getCodigo()));
            // Switching from start-only to end-only checks that the update writes a null start
            // instead of keeping the old one.
            c.setDesde(null);
            c.setHasta(dia(2026, 1, 31));
            if (hija) CarteraDAO.actualizarCarteraClienteHIJA(c, con); else CarteraDAO.actualizarCarteraCliente(c, con);
            assertEquals("- 2026-01-31", valor(fechas + c.getCodigo()));
            // A second save under a new name with only an end date checks the same null handling
            // on insert.
            c.setNombre(unico("UNA"));
            if (hija) CarteraDAO.guardarCarteraClienteHijo(c, con); else CarteraDAO.guardarCarteraCliente(c, con);
            assertEquals("- 2026-01-31", valor(fechas + c.getCodigo()));
            c.setHasta(null);
            c.setDesde(dia(2026, 1, 1));
            if (hija) CarteraDAO.actualizarCarteraClienteHIJA(c, con); else CarteraDAO.actualizarCarteraCliente(c, con);
            assertEquals("2026-01-01 -", valor(fechas + c.getCodigo()));
        }
    }

    // J41: attaching addresses to a portfolio keeps the caller's portfolio code
    @Test
    void carteraAdjuntarConservaCodigo() throws Exception {
        int dom = domicilio(unico("KJ"), "S");
        long cod = Long.parseLong(valor("select nextval('\"GAS\".codigocartera')"));
        ejecutar("insert into \"GAS\".cartera (codigo, nombre, estado) values (" + cod + ", '" + unico("ADJ") + "', 2)");
        CarteraVO c = new CarteraVO();
        c.setCodigo(cod);
        // The attached code equals the portfolio's own code, and both attach calls must leave
        // getCodigo unchanged.
        c.setCodigoAdjunto(cod);
        c.setDomicilios(new ArrayList<>(List.of(new CarteraDomicilioVO(DomicilioDAO.getDomicilio(dom, con)))));
        CarteraDAO.AdjuntarCarteraCliente(c, con);
        assertEquals(cod, c.getCodigo());
        // The parent attach writes SI and the code into carterizado and cartera. The child attach
        // below writes CARTERA HIJA and the code into carterizadohijo and carterahija.
        assertEquals("SI " + cod, valor("select carterizado || ' ' || cartera from \"GAS\".domicilio where codigo = " + dom));
        CarteraDAO.AdjuntarCarteraClienteHija(c, con);
        assertEquals(cod, c.getCodigo());
        assertEquals("CARTERA HIJA " + cod, valor("select carterizadohijo || ' ' || carterahija from \"GAS\".domicilio where codigo = " + dom));
    }

    // J42
    @Test
    void otrasCompras() throws Exception {
        int dom = domicilio(unico("OC"), "S");
        VO.OtraCompra o = new VO.OtraCompra();
        o.setCodigoDomicilio(dom);
        o.setFecha(dia(2026, 2, 3));
        o.setMotivo("precio");
        o.setCompetencia(true);
        OtraCompra.GuardarCompra(o, con);
        assertEquals("precio", OtraCompra.getCompra(dom, dia(2026, 2, 3), con).getMotivo());
        // The range February 1 to 3 must include its end day, since the only purchase falls on
        // February 3.
        assertEquals(1, OtraCompra.getCompras(dom, dia(2026, 2, 1), dia(2026, 2, 3), con).size());
        // Deletion is keyed by date and address; afterwards the same lookup returns null.
        OtraCompra.EliminarCompra(dia(2026, 2, 3), dom, con);
        assertNull(OtraCompra.getCompra(dom, dia(2026, 2, 3), con));
    }

    // J43
    @Test
    void conclusiones() {
        GregorianCalendar f = dia(2200, 1, 1);
        // The date moves forward from January 1, 2200 by unico() modulo 30000 days, so the stored
        // day depends on that value rather than being fixed.
        f.add(GregorianCalendar.DATE, (int) (unico() % 30000));
        ConclusionesVO c = new ConclusionesVO();
        c.setFecha(f);
        c.setConclusion("buen dia");
        ConclusionesDAO.GuardarConclusion(c, con);
        c.setConclusion("mal dia");
        // The update is keyed by date; the range from f to f then finds exactly one conclusion.
        ConclusionesDAO.ActualizarConclusion(c, con);
        assertEquals("mal dia", ConclusionesDAO.getConclusion(f, con).getConclusion());
        assertEquals(1, ConclusionesDAO.getConclusiones(f, f, con).size());
    }

    // J44
    @Test
    void proyecciones() {
        ProyeccionVO p = new ProyeccionVO();
        p.setNombre(unico("PROY"));
        p.setFecha(dia(2026, 4, 1));
        p.setMeta(1000);
        ArrayList<ProyeccionVO.ProyeccionDias> dias = new ArrayList<>();
        // Two day rows share cod 1. The current-year row has 100 kilos, the previous-year row has
        // 80, and both have est 1.5.
        for (boolean anterior : new boolean[]{false, true}) {
            ProyeccionVO.ProyeccionDias d = new ProyeccionVO.ProyeccionDias();
            d.setCod(1);
            d.setAnoAnterior(anterior);
            d.setKilos(anterior ? 80 : 100);
            d.setEst(1.5f);
            dias.add(d);
        }
        p.setDias(dias);
        ProyeccionDAO.GuardarProyeccion(p, con);
        ProyeccionVO leida = ProyeccionDAO.getProyeccion(p.getNombre(), con);
        assertEquals(1000, leida.getMeta());
        assertEquals(2, leida.getDias().size());
        // est reads back as 1.5 on the first row but 0 on the second, the previous-year row, so
        // only the current-year row is expected to keep it.
        assertEquals(1.5f, leida.getDias().get(0).getEst());
        assertEquals(0f, leida.getDias().get(1).getEst());

        p.setMeta(2000);
        // With the previous-year row removed before the update, one stored day row remains, so the
        // update replaces the day rows instead of adding to them.
        dias.remove(1);
        ProyeccionDAO.ActualizarProyeccion(p, con);
        assertEquals(1, ProyeccionDAO.getProyeccion(p.getNombre(), con).getDias().size());
        assertEquals(2000, ProyeccionDAO.getProyecciones(p.getNombre(), con).get(0).getMeta());
    }

    // J45
    @Test
    void prestamos() throws Exception {
        // The product name doubles as its provider code, matching what producto inserted for
        // provider P.
        String p = producto(), suc = unico("SUC"), cod = p;
        int dom = domicilio(unico("PR"), "S");
        PrestamoVO pr = new PrestamoVO();
        pr.setFecha(dia(2026, 6, 1));
        pr.setEstimada(dia(2026, 6, 30));
        pr.setCodigoDomicilio(dom);
        pr.setRut("1-9");
        pr.setCliente("Juan");
        pr.setDomicilio("CALLE");
        pr.setnDomicilio("10");
        ProductoProveedorVO prod = new ProductoProveedorVO("P", cod);
        prod.setNombre(p);
        PrestamoProductoVO linea = new PrestamoProductoVO(pr, prod);
        linea.setCantidad(3);
        pr.setProducto(new ArrayList<>(List.of(linea)));
        // Saving sets the loan's code on the object for reading it back. The branch string suc
        // filters the listings below.
        PrestamoDAO.GuardarPrestamo(pr, suc, con);

        PrestamoVO leido = PrestamoDAO.getPrestamo(pr.getCodigo(), con);
        assertEquals(dom, leido.getCodigoDomicilio());
        // A loan saved here reads back with the fixed text Prestamo desde Oficina as its entregado
        // value.
        assertEquals("Prestamo desde Oficina", leido.getEntregado());
        assertEquals(3, leido.getProducto().get(0).getCantidad());
        assertEquals(1, PrestamoDAO.getPrestamos("", "", "", "Pendientes", suc, con).size());
        assertEquals(3, PrestamoDAO.getPrestamoCliente(dom, dia(2026, 6, 1), dia(2026, 6, 1), con).get(0).getCantidad());

        // Returning with a null renewal moves the loan from Pendientes to Devueltos with state
        // ENTREGADO.
        PrestamoDAO.DevolucionPrestamo(pr, null, suc, con);
        assertEquals("ENTREGADO", PrestamoDAO.getPrestamos("", "", "", "Devueltos", suc, con).get(0).getEstado());
        assertTrue(PrestamoDAO.getPrestamos("", "", "", "Pendientes", suc, con).isEmpty());

        // A loan at an address without a client keeps no client, not the text "null".
        PrestamoVO sinCliente = new PrestamoVO();
        sinCliente.setFecha(dia(2026, 6, 2));
        sinCliente.setEstimada(dia(2026, 6, 30));
        sinCliente.setCodigoDomicilio(dom);
        sinCliente.setProducto(new ArrayList<>());
        PrestamoDAO.GuardarPrestamo(sinCliente, suc, con);
        // The first loan was returned, so the branch's pending list is expected to hold only this
        // new loan at index 0.
        PrestamoVO leidoSin = PrestamoDAO.getPrestamos("", "", "", "Pendientes", suc, con).get(0);
        assertNull(leidoSin.getRut());
        assertNull(leidoSin.getCliente());
    }

    // J46
    @Test
    void garantias() throws Exception {
        String envase = unico("ENVASE ");
        long s = unico();
        // One output on July 1 of 4 units of the envase product, under motivo Por Venta Local.
        ejecutar("insert into \"GAS\".producto (nombre) values ('" + envase + "');"
                + "insert into \"GAS\".salida (codigo, fecha, motivo) values (" + s + ", '2026-07-01', 'Por Venta Local. ');"
                + "insert into \"GAS\".detallesalida (idsalida, producto, proveedor, cantidad) values (" + s + ", '" + envase + "', 'P', 4)");
        // a second sale of the same units that day counts too
        long s2 = unico();
        ejecutar("insert into \"GAS\".salida (codigo, fecha, motivo) values (" + s2 + ", '2026-07-01', 'Por Venta Local. ');"
                + "insert into \"GAS\".detallesalida (idsalida, producto, proveedor, cantidad) values (" + s2 + ", '" + envase + "', 'P', 4)");
        // The guarantee data for July 1 to July 1 is built first. The detail then sums both
        // outputs, 4 + 4 = 8. With 4 as the last argument instead of 1, the report gives a null
        // quantity.
        DetalleGarantiaDAO.BuscaDatosGarantias(con, "2026-07-01", "2026-07-01");
        assertEquals(8, DetalleGarantiaDAO.BuscaDetalleGarantias(con, "2026-07-01", envase, "1").getCantidad());
        assertNull(DetalleGarantiaDAO.GenerarReporteGarantias(con, "2026-07-01", envase, "4").getCantidad());
    }

    // J47
    @Test
    void encuesta() throws Exception {
        String correo = unico("c@");
        // The call takes names, mail, a text value and a long run of booleans. Column tres reads
        // back as t, PostgreSQL's text form of true.
        EncuestaDAO.GuardarEncuesta("Ana", "Soto", correo, "1", true, false, true, false, true, false, true, false, true,
                false, true, false, true, false, true, false, true, false, true, false, true, false, true, con);
        assertEquals("t", valor("select tres from \"GAS\".encuesta where correo = '" + correo + "'"));
    }

    // J36: a repeated rut, an address that already has a client, and relinking a free address
    @Test
    void clienteReglasDomicilio() throws Exception {
        ClienteVO c = new ClienteVO();
        c.setRut(rutNuevo());
        c.setNombre(unico("R"));
        int libre = domicilio(unico("L"), "S");
        c.getDomicilios().add(DomicilioDAO.getDomicilio(libre, con));
        // Saving links the free address to the client, so its cliente column then holds the rut.
        ClienteDAO.GuardarCliente("u", "2026-01-15", "10:00", c, con);
        assertEquals(c.getRut(), valor("select cliente from \"GAS\".domicilio where codigo = " + libre));

        // Saving the same client again fails on the address check first, because its address now
        // has a client. Only after the address list is emptied does the repeated rut give Cliente
        // ya ingresado.
        RuntimeException e = assertThrows(RuntimeException.class, () -> ClienteDAO.GuardarCliente(c, con));
        assertEquals("El domicilio ingresado ya fue ingresado con un cliente ", e.getMessage());
        c.getDomicilios().clear();
        e = assertThrows(RuntimeException.class, () -> ClienteDAO.GuardarCliente(c, con));
        assertEquals("Cliente ya ingresado", e.getMessage());
    }

    // J38: competition purchases, until the address buys from us again; warning flag of the list
    @Test
    void domicilioCompetencia() throws Exception {
        String sector = unico("SG");
        int dom = domicilio(unico("G"), sector);
        VO.OtraCompra o = new VO.OtraCompra();
        o.setCodigoDomicilio(dom);
        o.setFecha(dia(2026, 2, 1));
        o.setCompetencia(true);
        OtraCompra.GuardarCompra(o, con);
        ObsDomicilioVO obs = new ObsDomicilioVO();
        obs.setObservacion("aviso");
        obs.setAviso(true);
        obs.setCodigoDomicilio(dom);
        ObsDomicilioDAO.GuardarObs(obs, con);
        // With a competition purchase on February 1 and a warning observation, the address shows
        // in the competition list. Its row in the general list has the warning set and type G.
        assertEquals(1, DomicilioDAO.getDomiciliosGastible(sector, null, null, con).size());
        DomicilioVO fila = DomicilioDAO.getDomicilio("", "", "", sector, null, 10, con).get(0);
        assertEquals(dom, fila.getCodigo());
        assertTrue(fila.isAviso());
        assertEquals("G", fila.getTipo());
        // Empty filters built at run time are empty too.
        String vacio = new String("");
        assertEquals(dom, DomicilioDAO.getDomicilio(vacio, vacio, vacio, sector, null, 10, con).get(0).getCodigo());

        // A sale on February 10, after the competition purchase, takes the address out of that
        // list and changes its type to T.
        venta(dom, null, "2026-02-10", producto(), 1, 1);
        assertTrue(DomicilioDAO.getDomiciliosGastible(sector, null, null, con).isEmpty());
        assertEquals("T", DomicilioDAO.getDomicilio("", "", "", sector, null, 10, con).get(0).getTipo());
    }

    // J40: last purchase of a committed address; a commitment marked done leaves the agenda
    @Test
    void agendaCompromisoCumplido() throws Exception {
        int dom = domicilio(unico("AC"), "S");
        AgendaCompromisoVO a = new AgendaCompromisoVO();
        a.setCodigoDomicilio(dom);
        a.setFecha(dia(2030, 6, 1));
        AgendaCompromisoDAO.GuardarCompromiso(a, con);
        AgendaCompromisoVO hoy = AgendaCompromisoDAO.getAgenda(dia(2030, 6, 1), null, con).stream()
                .filter(x -> x.getCodigoDomicilio() == dom).findFirst().get();
        // A newly saved commitment reads back with estado 0.
        assertEquals(0, hoy.getEstado());
        venta(dom, null, "2026-01-01", producto(), 1, 1);
        // The sale dated January 1, 2026 shows as getFecha2 among commitments of addresses without
        // a portfolio. The argument 5 is passed as given.
        AgendaCompromisoVO sin = AgendaCompromisoDAO.getCompromisoClienteSincartera(5, con).stream()
                .filter(x -> x.getCodigoDomicilio() == dom).findFirst().get();
        assertEquals(dia(2026, 1, 1), sin.getFecha2());
        // Deleting by the commitment's code through the observations DAO removes it from the June
        // 1 agenda.
        ObsDomicilioDAO.EliminarObsCompromiso((int) hoy.getCodigo(), con);
        assertFalse(AgendaCompromisoDAO.getAgenda(dia(2030, 6, 1), null, con).stream().anyMatch(x -> x.getCodigoDomicilio() == dom));
    }

    // J41: a child portfolio marks its addresses, and is disabled and activated again
    @Test
    void carteraHija() throws Exception {
        int dom = domicilio(unico("KH"), "S");
        CarteraVO c = new CarteraVO();
        c.setNombre(unico("HIJA"));
        c.setEstado(CarteraVO.Estado.VIGENTE);
        c.setCarteraHija("7");
        c.setDomicilios(new ArrayList<>(List.of(new CarteraDomicilioVO(DomicilioDAO.getDomicilio(dom, con)))));
        CarteraDAO.guardarCarteraClienteHijo(c, con);
        // The two columns are concatenated without a space. Once disabling sets a column to null,
        // PostgreSQL makes the whole concatenation null, which the disabled check expects.
        String marca = "select carterizadohijo||carterahija from \"GAS\".domicilio where codigo = " + dom;
        assertEquals("CARTERA HIJA" + c.getCodigo(), valor(marca));
        // The child listing reports 7, the value given to setCarteraHija, as a long.
        assertEquals(7L, CarteraDAO.getListadoCarterasHija(c.getCodigo().intValue(), null, null, null, null, con).get(0).getCarteraHijaCOD());

        CarteraDAO.CambiarEstadoHijo("", c.getCodigo(), CarteraVO.Estado.DESHABILITADO, con);
        assertNull(valor(marca));
        // Reactivation restores the marker with the same code, and the stored state reads VIGENTE.
        CarteraDAO.CambiarEstadoHijoACTIVADO("", c.getCodigo(), CarteraVO.Estado.VIGENTE, con);
        assertEquals("CARTERA HIJA" + c.getCodigo(), valor(marca));
        assertEquals(CarteraVO.Estado.VIGENTE, CarteraDAO.getCarteraHija(c.getCodigo(), con).getEstado());
    }

    // J45: returning a loan with a renewal opens a new pending loan for the same client
    @Test
    void prestamoRenovacion() throws Exception {
        String p = producto(), suc = unico("SR"), cod = p;
        ProductoProveedorVO prod = new ProductoProveedorVO("P", cod);
        prod.setNombre(p);
        PrestamoVO[] pr = new PrestamoVO[2];
        for (int k = 0; k < 2; k++) {
            pr[k] = new PrestamoVO();
            pr[k].setFecha(dia(2026, 6, 1));
            pr[k].setEstimada(dia(2026, 6, 30));
            // Each loan gets its own new address and rut 2-7. Loan k has quantity k + 1, so the
            // renewal loan has 2.
            pr[k].setCodigoDomicilio(domicilio(unico("RN"), "S"));
            pr[k].setRut("2-7");
            PrestamoProductoVO l = new PrestamoProductoVO(pr[k], prod);
            l.setCantidad(k + 1);
            pr[k].setProducto(new ArrayList<>(List.of(l)));
        }
        // Only the first loan is saved. The second is passed unsaved as the renewal and gets its
        // code during the return, which the pending check compares against.
        PrestamoDAO.GuardarPrestamo(pr[0], suc, con);
        PrestamoDAO.DevolucionPrestamo(pr[0], pr[1], suc, con);
        // After the return the branch has one pending loan, the renewal, carrying the same rut and
        // quantity 2.
        var pendientes = PrestamoDAO.getPrestamos("", "", "", "Pendientes", suc, con);
        assertEquals(1, pendientes.size());
        assertEquals(pr[1].getCodigo(), pendientes.get(0).getCodigo());
        assertEquals("2-7", pendientes.get(0).getRut());
        assertEquals(2, PrestamoDAO.getPrestamo(pr[1].getCodigo(), con).getProducto().get(0).getCantidad());
    }
}
