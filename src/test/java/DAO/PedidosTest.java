/*
 * Integration tests for the order, dispatch-guide, unloading, transfer, canvass (tarreo), return
 * and balance DAOs, run against the database behind the connection and helpers inherited from
 * BaseDB (con, ejecutar, valor, unico, rutNuevo). Each test builds its own fixtures from fresh
 * unique names. prod makes a supplier and product, vend a seller, dom an address and llegada
 * stock. VO graphs from nuevoPedido, guiaVO and tarreo are then saved through the DAOs and checked
 * through DAO getters or through raw SQL sent by q. All fixtures of a test share the instance
 * field suc, so stock, guides and balances meet in one branch. Call order matters: a guide is
 * saved before it is confirmed, unloaded or annulled, and stock arrives before confirmation.
 */
package DAO;

import static org.junit.jupiter.api.Assertions.*;

import Otros.EstadoGuiasSalida;
import Otros.EstadoPedido;
import Otros.EstadoPedidoDestino;
import Otros.FuncionesGenerales;
import Otros.Rut;
import VO.BalanceVO;
import VO.ClienteVO;
import VO.DatosFacturacionVO;
import VO.DevolucionVO;
import VO.DomicilioVO;
import VO.GuiaDescargaVO;
import VO.GuiaProductoVO;
import VO.GuiaSalidaVO;
import VO.ObsGuiaSalidaVO;
import VO.PedidoDestinoVO;
import VO.PedidoVO;
import VO.ProductoProveedorVO;
import VO.ProductosDestinoVO;
import VO.TarreoProductoVO;
import VO.TarreoVO;
import VO.TraspasoProductoVO;
import VO.TraspasoVO;
import VO.VoucherVO;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Orders, dispatch guides and their unloading, transfers (J48-J58). */
class PedidosTest extends BaseDB {

    /**
     * Quoted schema prefix, including its trailing dot, that is placed before every table name in
     * the inline SQL.
     */
    static final String G = "\"GAS\".";
    /**
     * JUnit Jupiter creates a new instance per test method by default, so each test gets its own
     * branch name, and counts filtered by branch see only that test's rows.
     */
    final String suc = unico("SU");

    /** A supplier with a 15 kilo gas product priced 1000 and its container: {rut, producto, codigo}. */
    String[] prod() throws Exception {
        // A fresh rut and unique names keep these rows from colliding with other tests. env is a
        // zero-kilo product that the gas product names in its galon column.
        String r = rutNuevo().toString(), env = unico("ENV"), gas = unico("GAS15 "), c = unico("C");
        // Several statements are sent in one ejecutar call. The container's code is c plus "E" and
        // the gas product's code is c. The price row runs from today for 30 days, and the value
        // 1000 is what later assertions on guide and order prices expect.
        ejecutar("insert into " + G + "proveedor (rut,nombre,nombrecorto) values ('" + r + "','Prov','PV');"
                + "insert into " + G + "producto (nombre,descripcion,kilos,galon) values ('" + env + "','env',0,null),('" + gas + "','gas',15,'" + env + "');"
                + "insert into " + G + "productoproveedor (producto,proveedor,codigo) values ('" + env + "','" + r + "','" + c + "E'),('" + gas + "','" + r + "','" + c + "');"
                + "insert into " + G + "precioproducto (fecha,producto,proveedor,precio,vigencia) values (current_date,'" + gas + "','" + r + "',1000,current_date+30)");
        // Positions are fixed: pp, llegada and the SQL in the tests read index 0 as the supplier
        // rut, 1 as the product name and 2 as the supplier code.
        return new String[]{r, gas, c};
    }

    /** A seller of branch suc with person, channel and one sector: {codigo, rut, sector, canal}. */
    String[] vend() throws Exception {
        String r = rutNuevo().toString(), ca = unico("CA"), se = unico("SE");
        long c = unico();
        // The branch insert is guarded by not exists, so a second vend call in the same test (as
        // in cambiarVendedorYTraspasarCarga) reuses the branch instead of failing on a duplicate.
        // The sector gets 10 hogares, which later shows up as "10" in the participation row.
        ejecutar("insert into " + G + "sucursal (nombre) select '" + suc + "' where not exists (select 1 from " + G + "sucursal where nombre='" + suc + "');"
                + "insert into " + G + "canal (nombre,descripcion) values ('" + ca + "','c');"
                + "insert into " + G + "sector (nombre,canal,hogares) values ('" + se + "','" + ca + "',10);"
                + "insert into " + G + "personal (rut,nombre,paterno,materno,canal) values ('" + r + "','Ana','Paz','Soto','" + ca + "');"
                + "insert into " + G + "vendedor (codigo,persona,canal,sucursal) values (" + c + ",'" + r + "','" + ca + "','" + suc + "');"
                + "insert into " + G + "vendedorsector (sector,vendedor) values ('" + se + "'," + c + ")");
        // Index 0 is the seller code, parsed to Long for guides. Index 1 is the person's rut, used
        // by lookups by person. Index 2 is the sector, used for addresses, and index 3 is the
        // channel, used by the participation queries.
        return new String[]{String.valueOf(c), r, se, ca};
    }

    /**
     * Creates an address numbered 12 in city Norte inside the given sector and returns its
     * generated code.
     */
    int dom(String sector) throws Exception {
        // Because of "returning codigo" the insert yields the new key as a one-value result, which
        // valor returns as text for parseInt.
        int d = Integer.parseInt(valor("insert into " + G + "domicilio (calle,numero,ciudad,sector) values ('"
                + unico("Calle") + "','12','Norte','" + sector + "') returning codigo"));
        // The commit covers all pending work on con, including earlier prod and vend inserts, so a
        // later rollback on the connection cannot undo these fixtures.
        con.commit();
        return d;
    }

    /** Receives n units of the product in branch suc, so that guides may carry them. */
    void llegada(String[] p, int n) throws Exception {
        // The arrival code is taken from the sequence first so both inserts can use the same
        // value.
        String c = valor("select nextval('" + G + "codigollegada')");
        // Both total and recibidos are n. For example, llegada(p, 20) is what BalanceDAO later
        // reports as 20 arrived today.
        ejecutar("insert into " + G + "llegada (codigo,estado,sucursal) values (" + c + ",0,'" + suc + "');"
                + "insert into " + G + "llegadaproducto (llegada,producto,proveedorproducto,total,recibidos) values (" + c + ",'" + p[1] + "','" + p[0] + "'," + n + "," + n + ")");
    }

    /**
     * Builds the supplier-product VO from the rut (p[0]) and code (p[2]) and names it with the
     * product (p[1]).
     */
    static ProductoProveedorVO pp(String[] p) {
        ProductoProveedorVO x = new ProductoProveedorVO(p[0], p[2]);
        x.setNombre(p[1]);
        return x;
    }

    /**
     * Builds one guide product line with cp and ct units. For example, carga(g, p, 2, 5) is read
     * back as 7 available.
     */
    static GuiaProductoVO carga(GuiaSalidaVO g, String[] p, int cp, int ct) {
        GuiaProductoVO gp = new GuiaProductoVO(g, pp(p));
        gp.setCantidadCP(cp);
        gp.setCantidadCT(ct);
        return gp;
    }

    /** A guide of today for seller v carrying cp/ct of p and the given destinations. */
    GuiaSalidaVO guia(String[] v, String[] p, int cp, int ct, PedidoDestinoVO... pedidos) throws Exception {
        GuiaSalidaVO g = guiaVO(v, p, cp, ct, pedidos);
        // The guide is saved at once with a null second argument, so tests that need an unsaved VO
        // call guiaVO instead.
        GuiaSalidaDAO.GuardarGuia(g, null, con);
        return g;
    }

    /**
     * Builds a guide dated now with a unique number, the seller code parsed from v[0] and branch
     * suc, without touching the database.
     */
    GuiaSalidaVO guiaVO(String[] v, String[] p, int cp, int ct, PedidoDestinoVO... pedidos) {
        GuiaSalidaVO g = new GuiaSalidaVO();
        g.setNumero(unico());
        g.setFecha(new GregorianCalendar());
        g.setCodVendedor(Long.valueOf(v[0]));
        g.setSucursal(suc);
        // The varargs are copied into a mutable list. With no destinations the guide simply has an
        // empty order list.
        g.setPedidos(new ArrayList<>(Arrays.asList(pedidos)));
        // Each guide built here has exactly one product line.
        g.getProductos().add(carga(g, p, cp, ct));
        return g;
    }

    /** An unsaved order of cant units of p for address d. */
    PedidoVO nuevoPedido(int d, String[] p, int cant) throws Exception {
        // The code comes from PedidoDAO.getNextCode, so it is taken before the order is saved, and
        // the same code is used for all later lookups.
        PedidoVO pe = new PedidoVO();
        pe.setCodigo(PedidoDAO.getNextCode(con));
        pe.setFormaPago("EFECTIVO");
        // A unique provenance lets getPedidos and the procedencia table match exactly this order.
        pe.setProviene(unico("PR"));
        // The destination points to both the address and its owning order, and the product line
        // points back to the destination.
        PedidoDestinoVO de = new PedidoDestinoVO(new DomicilioVO(d), pe);
        ProductosDestinoVO pr = new ProductosDestinoVO(pp(p), de);
        pr.setCantidad(cant);
        // Each unit is priced at 1000, the same as the price-list row written by prod.
        pr.setPrecio(1000);
        de.getProductos().add(pr);
        pe.getDestinos().add(de);
        return pe;
    }

    /** A saved order of seller v with one unit of p for each of the addresses ds. */
    PedidoVO pedidoVariosDestinos(String[] v, String[] p, int... ds) throws Exception {
        // The first address goes through nuevoPedido with one unit. ds needs at least one element,
        // or ds[0] throws ArrayIndexOutOfBoundsException.
        PedidoVO pe = nuevoPedido(ds[0], p, 1);
        for (int i = 1; i < ds.length; i++) {
            PedidoDestinoVO de = new PedidoDestinoVO(new DomicilioVO(ds[i]), pe);
            ProductosDestinoVO pr = new ProductosDestinoVO(pp(p), de);
            pr.setCantidad(1);
            pr.setPrecio(1000);
            de.getProductos().add(pr);
            pe.getDestinos().add(de);
        }
        // All destinations are saved together under seller v[0].
        PedidoDAO.GuardarPedido(pe, v[0], con);
        return pe;
    }

    /**
     * Today as yyyy-mm-dd text (java.sql.Date.toString), computed once when the class loads and
     * passed to DAO methods that take dates as strings.
     */
    static final String HOY = new java.sql.Date(System.currentTimeMillis()).toString();

    /**
     * Builds an unsaved canvass of address d on guide g. It has one product line counting lipi,
     * gasco and abas units.
     */
    TarreoVO tarreo(int d, GuiaSalidaVO g, String[] p, int lipi, int gasco, int abas) throws Exception {
        TarreoVO t = new TarreoVO();
        t.setCodigo(TarreoDAO.getNextCode(con));
        t.setCodigoDomicilio(d);
        // The guide number is narrowed to int, because the canvass stores it that way.
        t.setNumeroGuiaSalida(g.getNumero().intValue());
        t.setFecha(new GregorianCalendar());
        t.setHora(new java.util.Date());
        TarreoProductoVO tp = new TarreoProductoVO();
        ProductoProveedorVO x = pp(p);
        // The current value of 1000 is what GuardarTarreoPedido later uses as the order price, as
        // tarreoSeGuardaActualizaYElimina asserts.
        x.setValorActual(1000L);
        tp.setProducto(x);
        tp.setLipigas(lipi);
        tp.setGasco(gasco);
        tp.setAbastible(abas);
        t.setProductos(new ArrayList<>(List.of(tp)));
        return t;
    }

    /** Unloads the guide today with vacios empties of p. */
    void descargar(GuiaSalidaVO g, String[] p, int vacios) throws Exception {
        // The unload date and hour must be set on the VO before GuardarDescarga, which takes them
        // from the guide.
        g.setFechaDescarga(new GregorianCalendar());
        g.setHoraDescarga(new java.util.Date());
        GuiaDescargaVO de = new GuiaDescargaVO(g, pp(p));
        de.setVacios(vacios);
        // One unloading row, three empty lists and a null, in branch suc.
        GuiaSalidaDAO.GuardarDescarga(g, new ArrayList<>(List.of(de)), new ArrayList<>(), new ArrayList<>(), null, suc, con);
    }

    /**
     * Lets test SQL write GAS.table. Every "GAS." is replaced, so "select estado from GAS.pedido"
     * becomes select estado from "GAS".pedido, and the first column of the first row comes back as
     * text.
     */
    String q(String sql) throws Exception {
        return valor(sql.replace("GAS.", G));
    }

    // J48
    @Test
    void pedidoConFonoSeGuardaYSeLee() throws Exception {
        String[] p = prod(), v = vend();
        int d = dom(v[2]);
        PedidoVO pe = nuevoPedido(d, p, 3);
        // The second phone is passed as null, next to the phones "111", "333" and "444".
        PedidoDAO.GuardarPedidoConFono(pe, v[0], "111", null, "333", "444", con);
        PedidoVO le = PedidoDAO.getPedido(pe.getCodigo(), con);
        assertEquals(EstadoPedido.RECIBIDO, le.getEstado());
        assertEquals(pe.getProviene(), le.getProviene());
        PedidoDestinoVO de = le.getDestinos().get(0);
        assertEquals(Long.valueOf(v[0]), de.getnVendedor());
        assertEquals("111", de.getDomicilio().getFono());
        // The null second phone is read back as the four-letter text "null", not as a Java null.
        assertEquals("null", de.getDomicilio().getFono1());
        ProductosDestinoVO pr = de.getProductos().get(0);
        assertEquals(p[1], pr.getNombre());
        assertEquals(3, pr.getCantidad());
        assertEquals(1000, pr.getPrecio());
        // The destination state is read as text through raw SQL. "1" is what this save leaves.
        assertEquals("1", q("select estado from GAS.pedidodestino where pedido=" + pe.getCodigo()));
    }

    // J48
    @Test
    void estadosYAsignacionDeVendedor() throws Exception {
        String[] p = prod(), v = vend();
        int d = dom(v[2]);
        PedidoVO pe = nuevoPedido(d, p, 2);
        // An empty seller code is given here, so the seller is assigned afterwards by
        // ActualizarVendedorPedido.
        PedidoDAO.GuardarPedido(pe, "", con);
        PedidoDAO.CambiarEstadoPedido(pe, EstadoPedido.PENDIENTE, "llamar", con);
        PedidoVO le = PedidoDAO.getPedido(pe.getCodigo(), con);
        assertEquals(EstadoPedido.PENDIENTE, le.getEstado());
        assertEquals("llamar", le.getObservacion());
        ArrayList<String[]> filas = new ArrayList<>();
        // Each row is {seller code, order code, address code}.
        filas.add(new String[]{v[0], String.valueOf(pe.getCodigo()), String.valueOf(d)});
        PedidoDAO.ActualizarVendedorPedido(filas, con);
        PedidoDestinoVO de = PedidoDAO.getPedidoDestino(pe.getCodigo(), d, con);
        // Assignment moves the destination to ENRUTA. The next line shows it also writes the
        // seller's rut (v[1]) into the address.
        assertEquals(EstadoPedidoDestino.ENRUTA, de.getEstado());
        assertEquals(v[1], q("select vendedor from GAS.domicilio where codigo=" + d));
        // Unassignment rows are {address, order}, the reverse of the order used in the rows above.
        PedidoDAO.DesasignarVendedor(new String[][]{{String.valueOf(d), String.valueOf(pe.getCodigo())}}, con);
        assertEquals(EstadoPedidoDestino.PREPARANDO, PedidoDAO.getPedidoDestino(pe.getCodigo(), d, con).getEstado());
        // Unassignment puts the destination back to PREPARANDO and clears the seller on the
        // destination row.
        assertNull(q("select vendedor from GAS.pedidodestino where pedido=" + pe.getCodigo()));
        VoucherVO vo = new VoucherVO();
        vo.setCodigo(pe.getCodigo());
        // The orders are picked by the codes carried in the vouchers. Both the order and its
        // destination must end in state 5, read as "5|5".
        PedidoDAO.MarcarPedidosMasivo(5, new ArrayList<>(List.of(vo)), con);
        assertEquals("5|5", q("select pe.estado||'|'||pd.estado from GAS.pedido pe, GAS.pedidodestino pd where pd.pedido=pe.codigo and pe.codigo=" + pe.getCodigo()));
    }

    // J48
    @Test
    void entregasPendientesYEntregados() throws Exception {
        String[] p = prod(), v = vend();
        int d = dom(v[2]);
        PedidoVO pe = nuevoPedido(d, p, 1);
        PedidoDAO.GuardarPedido(pe, v[0], con);
        // The pending deliveries list holds many orders, so it is searched for this code instead
        // of checked by size.
        assertTrue(PedidoDAO.getEntregasPendientes(con).stream().anyMatch(x -> x.getPedido().getCodigo().equals(pe.getCodigo())));
        // The new state is passed as the text "2".
        PedidoDAO.MarcarPedidosRecibidoUno("2", pe, con);
        assertEquals("2", q("select estado from GAS.pedido where codigo=" + pe.getCodigo()));
        String hoy = new java.sql.Date(System.currentTimeMillis()).toString();
        // Both ends of the range are today. Exactly one row is expected because the seller is new
        // to this test.
        var ent = PedidoDAO.getPedidoEntregados(v[1], hoy, hoy, con);
        assertEquals(1, ent.size());
        assertEquals(d, ent.get(0).getDomicilio().getCodigo());
        assertEquals(v[2], ent.get(0).getSector());
        // Only the order code is given and the eight other filters are null, which yields just
        // this order.
        assertEquals(1, PedidoDAO.getPedidosVS(pe.getCodigo(), null, null, null, null, null, null, null, null, con).size());
    }

    // J48
    @Test
    void listadosDePedidos() throws Exception {
        String[] p = prod(), v = vend();
        int d = dom(v[2]);
        PedidoVO pe = nuevoPedido(d, p, 4);
        PedidoDAO.GuardarPedido(pe, v[0], con);
        ArrayList<PedidoVO> l = PedidoDAO.getPedidos(pe.getCodigo(), null, null, null, null, null, null, con);
        assertEquals(1, l.size());
        // The chofer name is the seller person's names joined in order, "Ana Paz Soto".
        assertEquals("Ana Paz Soto", l.get(0).getNchofer());
        assertEquals(d, l.get(0).getCodigoDomicilio());
        // Filtering by provenance and seller rut, with an empty string in the fifth filter, still
        // finds exactly this order.
        assertEquals(1, PedidoDAO.getPedidos(null, null, null, null, "", pe.getProviene(), v[1], con).size());
        assertEquals(1, PedidoDAO.getPedidos2(pe.getCodigo(), null, null, null, null, null, null, con).size());
        ArrayList<PedidoVO> l1 = PedidoDAO.getPedidos1(pe.getCodigo(), null, null, null, null, null, null, null, null, con);
        // Row 0, column 1 of listadoDirecciones holds the seller's full name.
        assertEquals("Ana Paz Soto", l1.get(0).getListadoDirecciones()[0][1]);
        // With all filters null the listing spans many orders, so this one is picked by code
        // together with its total of 4 units.
        assertTrue(PedidoDAO.getPedidosConPructos(null, null, null, null, null, null, null, con).stream()
                .anyMatch(x -> pe.getCodigo().equals(x.getCodigo()) && x.getCantidad() == 4));
    }

    // J48: an order saved twice fails whole and leaves the first one as it was
    @Test
    void pedidoRepetidoNoSeGuarda() throws Exception {
        String[] p = prod(), v = vend();
        PedidoVO pe = nuevoPedido(dom(v[2]), p, 2);
        PedidoDAO.GuardarPedido(pe, "", con);
        pe.getDestinos().get(0).getProductos().get(0).setCantidad(9);
        // Saving the same order code again must throw, even though the quantity was changed to 9.
        assertThrows(Exception.class, () -> PedidoDAO.GuardarPedido(pe, "", con));
        // A single product row with quantity 2 shows the first save is intact and nothing of the
        // second one was kept.
        assertEquals("1|2", q("select count(*)||'|'||sum(cantidad) from GAS.pedidoproductosdestino where pedido=" + pe.getCodigo()));
    }

    // J48: products of a destination are updated and the rows are read back
    @Test
    void actualizarProductoDelPedido() throws Exception {
        String[] p = prod(), v = vend();
        int d = dom(v[2]);
        PedidoVO pe = nuevoPedido(d, p, 4);
        PedidoDAO.GuardarPedido(pe, "", con);
        PedidoDestinoVO de = pe.getDestinos().get(0);
        // The in-memory quantity is changed first. ActualizarProductoPedido writes it, and the
        // read by order and address returns 7.
        de.getProductos().get(0).setCantidad(7);
        PedidoDAO.ActualizarProductoPedido(de, con);
        assertEquals(7, PedidoDAO.getProductoDestino(pe.getCodigo(), d, con).get(0).getCantidad());
    }

    // J50
    @Test
    void textoSmsDelPedido() {
        PedidoDestinoVO de = new PedidoDestinoVO(new DomicilioVO(1), new PedidoVO());
        // Each row is {name, kilos, quantity}. Rows with quantity 0 should leave no text.
        String[][] prods = {{"Butano", "15", "3"}, {"Butano", "5", "1"}, {"Aluminio", "15", "2"}, {"Catalitico", "11", "1"}, {"Normal", "45", "2"}, {"Tarro", "0", "0"}, {"Oxi", "0", "1"}};
        for (String[] x : prods) {
            // The supplier and code are placeholder literals, because the SMS text is built from
            // the VOs alone without the database.
            ProductosDestinoVO pr = new ProductosDestinoVO(new ProductoProveedorVO("1-9", "c"), de);
            pr.setNombre(x[0]);
            pr.setKilos(Integer.valueOf(x[1]));
            pr.setCantidad(Integer.valueOf(x[2]));
            de.getProductos().add(pr);
        }
        // Worked trace: Butano 15 with 3 units gives 3xBU, Butano 5 gives 1x5BU, Aluminio gives
        // 2xAL and Catalitico 11 gives 1x11CT. Normal 45 gives 2x45, Tarro with 0 units gives
        // nothing and Oxi gives 1xOXI, each token followed by a space.
        assertEquals("3xBU 1x5BU 2xAL 1x11CT 2x45 1xOXI ", SMSPedido.PedidoDestinoTOString(de));
    }

    // J51
    @Test
    void guiaSeGuardaConfirmaYLista() throws Exception {
        String[] p = prod(), v = vend();
        // Twenty units must be in the branch before ConfirmarCargas, which checks stock.
        llegada(p, 20);
        int d = dom(v[2]);
        PedidoVO pe = nuevoPedido(d, p, 2);
        PedidoDAO.GuardarPedido(pe, v[0], con);
        GuiaSalidaVO g = guia(v, p, 2, 5, pe.getDestinos().get(0));
        long n = g.getNumero();
        // After a guide is saved, the next suggested number must be above the one used.
        assertTrue(GuiaSalidaDAO.getNextNumeroGuia(con) > n);
        // Saving a guide writes its number onto each destination it carries.
        assertEquals(String.valueOf(n), q("select guiasalida from GAS.pedidodestino where pedido=" + pe.getCodigo()));
        GuiaSalidaVO le = GuiaSalidaDAO.getGuia(n, con);
        assertEquals(EstadoGuiasSalida.GENERADA, le.getEstado());
        assertEquals(suc, le.getSucursal());
        GuiaProductoVO gp = le.getProductos().get(0);
        assertEquals(2, gp.getCantidadCP());
        assertEquals(5, gp.getCantidadCT());
        // Available equals cp plus ct, 2 + 5 = 7.
        assertEquals(7, gp.getCantidadDisponible());
        // The value comes from the price list written by prod, not from the order's price.
        assertEquals(1000, gp.getValor());
        assertEquals(1, le.getPedidos().size());
        // The first registro entry is the log text written when the guide is generated.
        assertEquals("Generacion de Guia Salida", le.getRegistro().get(0).getDetalle());
        // Before confirmation the current guide has no departure hour.
        assertNull(GuiaSalidaDAO.getGuiasActualesCarga(new GregorianCalendar(), v[1], con).get(0).getHoraSalida());
        // Confirmation is what moves the guide from GENERADA to ENTREGADA.
        GuiaSalidaDAO.ConfirmarCargas(g, con);
        assertEquals(EstadoGuiasSalida.ENTREGADA, GuiaSalidaDAO.getGuias(null, n, null, null, null, suc, con).get(0).getEstado());
        assertEquals(1, GuiaSalidaDAO.getGuiasConfirmadas(v[0], con));
        assertEquals(n, GuiaSalidaDAO.getGuiaActual(new Rut(v[1]), con));
        assertEquals(1, GuiaSalidaDAO.getGuiasActualesCarga(new GregorianCalendar(), v[1], con).size());
        // The last guide of the seller, found by rut, reports all 7 units as loaded.
        assertEquals(7, GuiaSalidaDAO.getProductosUltimaGuia(new Rut(v[1]), con).get(0).getCargados());
    }

    // J51: a guide that carries more than the branch has is not confirmed
    @Test
    void confirmarSinStockOGuiaDeOtroDiaFalla() throws Exception {
        String[] p = prod(), v = vend();
        // Only 3 units arrive but the guide carries 5 ct, so confirmation must throw a
        // RuntimeException.
        llegada(p, 3);
        GuiaSalidaVO g = guia(v, p, 0, 5);
        assertThrows(RuntimeException.class, () -> GuiaSalidaDAO.ConfirmarCargas(g, con));
        // A second product with enough stock isolates the date check from the stock check.
        String[] p2 = prod();
        llegada(p2, 10);
        GuiaSalidaVO g2 = guia(v, p2, 0, 5);
        // Only the in-memory date is moved back one day, and that alone makes confirmation fail.
        g2.getFecha().add(GregorianCalendar.DAY_OF_MONTH, -1);
        assertThrows(Exception.class, () -> GuiaSalidaDAO.ConfirmarCargas(g2, con));
        // The stored guide stays in state 0, generated.
        assertEquals("0", q("select estado from GAS.guiasalida where numerodocumento=" + g2.getNumero()));
    }

    // J51: only a generated guide is annulled; a rejected one frees its orders
    @Test
    void anularYRechazarGuia() throws Exception {
        String[] p = prod(), v = vend();
        llegada(p, 10);
        GuiaSalidaVO g = guia(v, p, 0, 1);
        // A generated guide is annulled to state 2.
        GuiaSalidaDAO.AnularGuiaSalida(g.getNumero().intValue(), con);
        con.commit();
        assertEquals("2", q("select estado from GAS.guiasalida where numerodocumento=" + g.getNumero()));
        GuiaSalidaVO g2 = guia(v, p, 0, 1);
        GuiaSalidaDAO.ConfirmarCargas(g2, con);
        // The same call on a confirmed guide leaves it in state 1, as the next assertion shows.
        GuiaSalidaDAO.AnularGuiaSalida(g2.getNumero().intValue(), con);
        assertEquals("1", q("select estado from GAS.guiasalida where numerodocumento=" + g2.getNumero()));
        int d = dom(v[2]);
        PedidoVO pe = nuevoPedido(d, p, 1);
        PedidoDAO.GuardarPedido(pe, v[0], con);
        GuiaSalidaVO g3 = guia(v, p, 0, 1, pe.getDestinos().get(0));
        VO.SalidaVO s = new VO.SalidaVO();
        // A rejection with an empty SalidaVO annuls the guide (state 2), puts the destination back
        // to state 0 and clears its guide number.
        GuiaSalidaDAO.GuardarRechazo(g3, s, con);
        assertEquals("2", q("select estado from GAS.guiasalida where numerodocumento=" + g3.getNumero()));
        // coalesce turns the cleared guide number into an empty string, so the expected text is
        // "0|".
        assertEquals("0|", q("select estado||'|'||coalesce(guiasalida::text,'') from GAS.pedidodestino where pedido=" + pe.getCodigo()));
    }

    // J51
    @Test
    void cambiarVendedorYTraspasarCarga() throws Exception {
        String[] p = prod(), v = vend(), v2 = vend();
        llegada(p, 20);
        // Guide b belongs to the second seller and carries a different fresh product with its own
        // arrival, so its own line does not clash with p's.
        GuiaSalidaVO a = guia(v, p, 0, 8), b = guia(v2, prod(), 0, 1);
        // The third argument is null. The new seller code must appear in guiasalida and the new
        // person's rut in guiavendedor.
        GuiaSalidaDAO.CambiarVendedor(a.getNumero(), Long.valueOf(v2[0]), null, con);
        assertEquals(v2[0] + "|" + v2[1], q("select gs.vendedor||'|'||gv.persona from GAS.guiasalida gs, GAS.guiavendedor gv where gv.numerodocumento=gs.numerodocumento and gs.numerodocumento=" + a.getNumero()));
        // Changing the seller also leaves an observation on the guide.
        assertTrue(ObsGuiaSalidaDAO.getTieneObservaciones(a.getNumero(), con));
        VO.TraspasoCargaVO t = new VO.TraspasoCargaVO();
        t.setDesde(a.getNumero());
        t.setHacia(b.getNumero());
        // The transfer moves 3 ct of p from guide a to guide b.
        t.setProductos(new ArrayList<>(List.of(carga(a, p, 0, 3))));
        GuiaSalidaDAO.TraspasarCarga(t, con);
        // Guide a drops from 8 ct to 8 - 3 = 5.
        assertEquals("5", q("select ct from GAS.guiamovimiento where numerodocumento=" + a.getNumero()));
        // Guide b gains a line for p with 3 ct at the price-list value 1000. The filter by product
        // is needed because b also carries its own product.
        assertEquals("3|1000", q("select ct||'|'||valor from GAS.guiamovimiento where producto='" + p[1] + "' and numerodocumento=" + b.getNumero()));
    }

    // J51: every destino of an order with several on the guide is read with its own address
    @Test
    void guiaConPedidoDeVariosDestinos() throws Exception {
        String[] p = prod(), v = vend();
        int d1 = dom(v[2]), d2 = dom(v[2]);
        PedidoVO pe = pedidoVariosDestinos(v, p, d1, d2);
        // Only the second destination is flagged cp before the guide is saved.
        pe.getDestinos().get(1).setCp(true);
        GuiaSalidaVO g = guia(v, p, 0, 2, pe.getDestinos().toArray(new PedidoDestinoVO[0]));
        ArrayList<PedidoDestinoVO> l = GuiaSalidaDAO.getGuia(g.getNumero(), con).getPedidos();
        assertEquals(2, l.size());
        for (PedidoDestinoVO de : l) {
            assertEquals(pe.getCodigo(), de.getPedido().getCodigo());
            // The cp flag must come back true for d2's destination and false for d1's.
            assertEquals(de.getDomicilio().getCodigo() == d2, de.isCp());
            // The city saved as "Norte" is read back upper-cased.
            assertEquals("NORTE", de.getDomicilio().getCiudad());
        }
        // The codes are sorted first, because the order in which rows are read is not asserted.
        assertEquals(List.of(d1, d2), l.stream().map(x -> x.getDomicilio().getCodigo()).sorted().toList());
    }

    // J51: a configured guide marks its seller; a guide with money keeps what left and came back
    @Test
    void guiaConfiguradaYConDinero() throws Exception {
        String[] p = prod(), v = vend();
        Long cv = Long.valueOf(v[0]);
        // A fresh seller has no configured guide yet.
        assertFalse(GuiaSalidaDAO.getYaConfigurado(cv, con));
        GuiaSalidaVO g = guiaVO(v, p, 1, 4);
        GuiaSalidaDAO.GuardarGuiaConfiguradaUnaVez(g, suc, con);
        assertTrue(GuiaSalidaDAO.getYaConfigurado(cv, con));
        assertEquals(g.getNumero(), GuiaSalidaDAO.getYaConfiguradoGuia(cv, con).get(0).getNumero());
        // The configured guide reports cp plus ct, 1 + 4 = 5, as loaded.
        assertEquals(5, GuiaSalidaDAO.getProductosGuiaConfigurada(new Rut(v[1]), con).get(0).getCargados());
        GuiaSalidaVO h = guiaVO(v, p, 0, 2);
        // The guide is saved with money leaving: user "ana", today, hour "10:00:00" and 5000.
        GuiaSalidaDAO.GuardarGuiaDineroCaja("ana", HOY, "10:00:00", 5000L, h, null, con);
        h.setFechaDescarga(new GregorianCalendar());
        h.setHoraDescarga(new java.util.Date());
        // The tablet unload passes 300 and 4700 along with three empty lists and a null.
        GuiaSalidaDAO.GuardarDescargaTablet(cv, 300, 4700, h, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), null, suc, con);
        // getGuias takes the numbers as one comma-separated string, and h is then picked out of
        // the two guides returned.
        GuiaSalidaVO d = GuiaSalidaDAO.getGuias(h.getNumero() + ", " + g.getNumero(), con).stream().filter(x -> h.getNumero().equals(x.getNumero())).findFirst().get();
        assertEquals(List.of(5000L, 300L), List.of(d.getDineroSalio(), d.getDineroVolvio()));
        // The seller row keeps the 5000 that left and the 300 that came back, and guide h ends in
        // state 3.
        assertEquals("5000|300|3", q("select dinerosalio||'|'||dinerovolvio||'|'||(select estado from GAS.guiasalida where numerodocumento=" + h.getNumero() + ") from GAS.vendedor where codigo=" + cv));
    }

    // J51: current guides of a seller by state of unloading and liquidation
    @Test
    void guiasDescargadasYLiquidadas() throws Exception {
        String[] p = prod(), v = vend();
        GuiaSalidaVO g = guia(v, p, 0, 3);
        GregorianCalendar hoy = new GregorianCalendar();
        g.setFechaDescarga(hoy);
        g.setHoraDescarga(new java.util.Date());
        // The arrival kilometres are taken from the VO and stored as kmllegada.
        g.setKilometrajeLlegada(120);
        GuiaSalidaDAO.GuardarDescarga(g, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), null, suc, con);
        assertEquals("120", q("select kmllegada from GAS.guiasalida where numerodocumento=" + g.getNumero()));
        // The unloaded guide is found by today's date and the seller's rut.
        assertEquals(1, GuiaSalidaDAO.getGuiasDescargada(hoy, v[1], con).size());
        assertEquals(1, GuiaSalidaDAO.getGuiasNoLiquidadas(hoy, v[1], con).size());
        assertFalse(GuiaSalidaDAO.getExisteGuiaLiquidada(g.getNumero().intValue(), con));
        // Liquidation is forced with raw SQL, because only its effect on the queries is tested
        // here.
        ejecutar("update " + G + "guiasalida set liquidacion=1 where numerodocumento=" + g.getNumero());
        assertTrue(GuiaSalidaDAO.getExisteGuiaLiquidada(g.getNumero().intValue(), con));
        assertEquals(1, GuiaSalidaDAO.getGuiasLiquidadas(hoy, v[1], con).size());
        assertTrue(GuiaSalidaDAO.getGuiasNoLiquidadas(hoy, v[1], con).isEmpty());
        // A null date returns no liquidated guides.
        assertTrue(GuiaSalidaDAO.getGuiasLiquidadas(null, v[1], con).isEmpty());
    }

    // J52
    @Test
    void descargaDeLaGuia() throws Exception {
        String[] p = prod(), v = vend();
        llegada(p, 20);
        GuiaSalidaVO g = guia(v, p, 0, 10);
        // Confirmation succeeds because 20 units arrived against 10 ct.
        GuiaSalidaDAO.ConfirmarCargas(g, con);
        g.setFechaDescarga(new GregorianCalendar());
        g.setHoraDescarga(new java.util.Date());
        GuiaDescargaVO de = new GuiaDescargaVO(g, pp(p));
        de.setVacios(6);
        // Six empties and four full are returned.
        de.setLlenos(4);
        GuiaSalidaDAO.GuardarDescarga(g, new ArrayList<>(List.of(de)), new ArrayList<>(), new ArrayList<>(), null, suc, con);
        assertEquals(EstadoGuiasSalida.DESCARGADA, GuiaSalidaDAO.getGuia(g.getNumero(), con).getEstado());
        ArrayList<GuiaDescargaVO> l = GuiaSalidaDAO.getDescargas(g.getNumero(), g, con);
        assertEquals(6, l.get(0).getVacios());
        // carga reports the 10 ct that were loaded.
        assertEquals(10, l.get(0).getCarga());
        de.setVacios(5);
        // Edits are applied while the guide is not liquidated, so empties become 5.
        GuiaSalidaDAO.EditarDescarga(g, new ArrayList<>(List.of(de)), null, null, con);
        assertEquals(5, GuiaSalidaDAO.getDescargas(g.getNumero(), g, con).get(0).getVacios());
        ejecutar("update " + G + "guiasalida set liquidacion=1 where numerodocumento=" + g.getNumero());
        de.setVacios(1);
        // After liquidation is set, the edit to 1 is not applied and the empties stay at 5.
        GuiaSalidaDAO.EditarDescarga(g, new ArrayList<>(List.of(de)), null, null, con);
        assertEquals(5, GuiaSalidaDAO.getDescargas(g.getNumero(), g, con).get(0).getVacios());
        // The current guides show 5 unloaded, the same as the kept empties.
        assertEquals(5, GuiaSalidaDAO.getGuiasActuales(new GregorianCalendar(), v[1], con).get(0).getProductos().get(0).getDescargados());
    }

    // J52: every destino of an order with several on the guide is loaded for unloading with its own data
    @Test
    void descargaConPedidoDeVariosDestinos() throws Exception {
        String[] p = prod(), v = vend();
        int d1 = dom(v[2]), d2 = dom(v[2]), d3 = dom(v[2]);
        PedidoVO pe = pedidoVariosDestinos(v, p, d1, d2, d3);
        GuiaSalidaVO g = guia(v, p, 0, 3, pe.getDestinos().toArray(new PedidoDestinoVO[0]));
        // getPedidosDescarga must return one entry per destination, three here, each with its own
        // address.
        ArrayList<PedidoDestinoVO> l = GuiaSalidaDAO.getGuia(g.getNumero(), con).getPedidosDescarga();
        assertEquals(3, l.size());
        for (PedidoDestinoVO de : l) {
            assertEquals(pe.getCodigo(), de.getPedido().getCodigo());
            // Each destination read for unloading has number 0.
            assertEquals(0, de.getNumero());
            assertEquals("NORTE", de.getDomicilio().getCiudad());
        }
        assertEquals(List.of(d1, d2, d3), l.stream().map(x -> x.getDomicilio().getCodigo()).sorted().toList());
    }

    // J52: partial unloads never exceed the load, and are removed whole
    @Test
    void descargasParciales() throws Exception {
        String[] p = prod(), v = vend();
        // The guide carries cp 2 and ct 3.
        GuiaSalidaVO g = guia(v, p, 2, 3);
        // A line with zero loads is used only to carry the unloaded count.
        GuiaProductoVO gp = carga(g, p, 0, 0);
        gp.setDescargados(4);
        ArrayList<GuiaProductoVO> l = new ArrayList<>(List.of(gp));
        GuiaSalidaDAO.DescargaParcial(l, g.getNumero(), con);
        // The second call with the same 4 leaves descarga at 4, not 8.
        GuiaSalidaDAO.DescargaParcial(l, g.getNumero(), con);
        String sql = "select descarga||'|'||garantia||'|'||ct from GAS.guiamovimiento where numerodocumento=" + g.getNumero();
        assertEquals("4|0|3", q(sql));
        gp.setDescargados(1);
        // One unit is recorded as a guarantee. DescargaCargasCompletas keeps ct at 3, read as
        // "4|1|3".
        GuiaSalidaDAO.DescargaParcialGarantias(l, g.getNumero(), con);
        GuiaSalidaDAO.DescargaCargasCompletas(l, g.getNumero(), con);
        assertEquals("4|1|3", q(sql));
        // Removing the partial unload and its guarantees, then recomputing full loads, gives
        // "0|0|2", with ct falling from 3 to 2.
        GuiaSalidaDAO.BorrarDescargaParcial(gp, g.getNumero(), con);
        GuiaSalidaDAO.BorrarDescargaParcialGarantias(gp, g.getNumero(), con);
        GuiaSalidaDAO.DescargaCargasCompletas(l, g.getNumero(), con);
        assertEquals("0|0|2", q(sql));
    }

    // J53
    @Test
    void preciosEImpuestosDeLaGuia() throws Exception {
        String[] p = prod(), v = vend();
        llegada(p, 5);
        String imp = unico("IMP");
        // The tax is 19 with operation '%', applied per kilo, not exempt, in state 0.
        ejecutar("insert into " + G + "impuestos (nombre,valoractual,operacion,estado,kilo,excento) values ('" + imp + "',19,'%',0,true,false)");
        GuiaSalidaVO g = guia(v, p, 0, 2);
        long n = g.getNumero();
        GuiaSalidaDAO.ConfirmarCargas(g, con);
        // Once the guide is confirmed, it reports the tax at 19.
        assertEquals(19f, GuiaSalidaDAO.getValorImpuestoGuia(n, imp, con).getValor());
        ejecutar("update " + G + "impuestos set valoractual=21 where nombre='" + imp + "'");
        // After the rate changes to 21, the update returns a positive count and the guide reports
        // 21.
        assertTrue(GuiaSalidaDAO.ActualizarImpuestosGuiaSalidaActual(n, con) > 0);
        assertTrue(GuiaSalidaDAO.getValoresImpuestoGuia(n, con).stream().anyMatch(i -> imp.equals(i.getNombre()) && i.getValor() == 21f));
        // The two arrays run in parallel and are blank at index 0. Product p[1] gets the price
        // 1500 on this guide.
        GuiaSalidaDAO.ActualizarPreciosGuiaSalidaActualnow(new String[]{"", p[1]}, new String[]{"", "1500"}, n, con);
        assertEquals("1500", q("select valor from GAS.guiamovimiento where numerodocumento=" + n));
        // Refreshing from the price list updates one row and brings the value back to 1000.
        assertEquals(1, GuiaSalidaDAO.ActualizarPreciosGuiaSalidaActual(n, con));
        assertEquals("1000", q("select valor from GAS.guiamovimiento where numerodocumento=" + n));
        // For this guide, the cantidad field returned by getProductosGuiaN carries 1000.
        assertEquals(1000, GuiaSalidaDAO.getProductosGuiaN(n, con).get(0).getCantidad());
        assertEquals(1, GuiaSalidaDAO.GetProductoPreciosGuiaSalidaActualnow(n, con));
        // A tax name that does not exist gives null rather than an empty VO.
        assertNull(GuiaSalidaDAO.getValorImpuestoGuia(n, "no" + imp, con));
    }

    // J54
    @Test
    void observacionesDeGuia() throws Exception {
        String[] v = vend();
        GuiaSalidaVO g = guia(v, prod(), 0, 1);
        int n = g.getNumero().intValue();
        assertFalse(ObsGuiaSalidaDAO.getTieneObservaciones(g.getNumero(), con));
        ObsGuiaSalidaVO o = new ObsGuiaSalidaVO();
        o.setNumeroGuiaSalida(n);
        o.setObs("Llego tarde");
        ObsGuiaSalidaDAO.GuardarObs(o, con);
        ArrayList<ObsGuiaSalidaVO> l = ObsGuiaSalidaDAO.getObservaciones(n, con);
        assertEquals(1, l.size());
        assertEquals("Llego tarde", l.get(0).getObs());
        assertEquals("gas", l.get(0).getResponsable());
        assertTrue(ObsGuiaSalidaDAO.getTieneObservaciones(g.getNumero(), con));
        // Filtering by state GENERADA, guide number and the name "Ana" returns the guide number
        // itself.
        assertEquals(List.of(g.getNumero()), ObsGuiaSalidaDAO.getObsGuiassalida(EstadoGuiasSalida.GENERADA, g.getNumero(), "Ana", null, null, con));
        // The same guide is not listed under ANULADA.
        assertTrue(ObsGuiaSalidaDAO.getObsGuiassalida(EstadoGuiasSalida.ANULADA, g.getNumero(), null, null, null, con).isEmpty());
    }

    // J55
    @Test
    void traspasoSeGuardaListaYElimina() throws Exception {
        String[] p = prod();
        // The unique number is narrowed to int, because transfers are keyed by int guide numbers.
        int n = (int) unico();
        TraspasoVO t = new TraspasoVO();
        t.setNumeroGuia(n);
        t.setFecha(new GregorianCalendar());
        t.setDesde(suc);
        // The destination "OTRA" is just a text value, and no branch row is created for it.
        t.setHacia("OTRA");
        TraspasoProductoVO tp = new TraspasoProductoVO();
        tp.setNombre(p[1]);
        tp.setProveedor(p[0]);
        tp.setCantidad(4);
        t.setProductos(new ArrayList<>(List.of(tp)));
        // The number check is true while the number is unused and false after the save. A second
        // save of the same number must throw.
        assertTrue(TraspasoDAO.ComprobarNumeroGuia(n, con));
        TraspasoDAO.GuardarTraspaso(t, con);
        assertFalse(TraspasoDAO.ComprobarNumeroGuia(n, con));
        assertThrows(Exception.class, () -> TraspasoDAO.GuardarTraspaso(t, con));
        assertTrue(TraspasoDAO.getNextNumeroGuia(con) > n);
        TraspasoVO le = TraspasoDAO.getTraspaso(n, con);
        assertEquals("OTRA", le.getHacia());
        assertEquals(4, le.getProductos().get(0).getCantidad());
        // The kilos come from the product created by prod, 15.
        assertEquals(15, le.getProductos().get(0).getProducto().getKilos());
        // Exactly one transfer is expected for today's range in branch suc, because the branch
        // belongs to this test.
        assertEquals(1, TraspasoDAO.getTraspasos(null, new GregorianCalendar(), new GregorianCalendar(), suc, con).size());
        assertEquals(1, TraspasoDAO.getTraspasos(n, null, null, suc, con).size());
        TraspasoDAO.EliminarTraspaso(n, con);
        // After deletion getTraspaso returns a VO whose number is null, not a null reference.
        assertNull(TraspasoDAO.getTraspaso(n, con).getNumeroGuia());
        assertEquals("0", q("select count(*) from GAS.traspasoproducto where numeroguia=" + n));
    }
    // J48
    @Test
    void facturarDomicilioDelPedido() throws Exception {
        String[] p = prod(), v = vend();
        int d = dom(v[2]);
        PedidoVO pe = nuevoPedido(d, p, 1);
        PedidoDAO.GuardarPedido(pe, v[0], con);
        // The destination is put on a guide before the invoicing list is read.
        guia(v, p, 1, 0, pe.getDestinos().get(0));
        ArrayList<PedidoVO> l = PedidoDAO.getPedidosDomicilioFacturar(pe.getCodigo(), null, null, null, "", null, con);
        assertEquals(1, l.size());
        assertEquals(d, l.get(0).getDestinos().get(0).getDomicilio().getCodigo());
        String r = rutNuevo().toString();
        ClienteVO c = new ClienteVO();
        c.setRut(new Rut(r));
        c.setNombre("Luis");
        DatosFacturacionVO df = new DatosFacturacionVO();
        df.setRut(new Rut(r));
        df.setNombre("Luis SA");
        df.setRutCliente(r);
        c.getDatosFacturacion().add(df);
        // The call passes the document type FACTURA, number 77, the order code and the address
        // code widened to long.
        PedidoDAO.GuardarFacturarDomicilio(c, "FACTURA", 77, pe.getCodigo(), (long) d, con);
        // The client rut must be written to the order and the address, and the document type and
        // number to the destination.
        assertEquals(r + "|FACTURA|77|" + r, q("select pe.cliente||'|'||pd.documento||'|'||pd.numerodocumento||'|'||dm.cliente from GAS.pedido pe, GAS.pedidodestino pd, GAS.domicilio dm where pd.pedido=pe.codigo and dm.codigo=pd.domicilio and pe.codigo=" + pe.getCodigo()));
        // Once the destination is invoiced, it drops out of the list.
        assertTrue(PedidoDAO.getPedidosDomicilioFacturar(pe.getCodigo(), null, null, null, "", null, con).isEmpty());
    }

    // J49
    @Test
    void participacionProcedenciaYExportacion() throws Exception {
        String[] p = prod(), v = vend();
        int d = dom(v[2]);
        // A second address in the same sector has no canvass or order.
        dom(v[2]);
        // The canvass counts 1 lipigas and 2 gasco on a one-unit guide.
        TarreoDAO.GuardarTarreo(tarreo(d, guia(v, p, 0, 1), p, 1, 2, 0), con);
        PedidoVO pe = nuevoPedido(d, p, 1);
        pe.setSolicitante("Rosa");
        PedidoDAO.GuardarPedido(pe, v[0], con);
        String[] f = PedidoDAO.getParticipacion30(v[3], con)[0];
        // The row starts with the channel, the sector and its 10 hogares, then 2, the address
        // count. The values 50.00 and, in the next block, 10.00 agree with 1 out of 2 addresses
        // and 1 out of 10 homes.
        assertEquals(Arrays.asList(v[3], v[2], "10", "2", "1", "1", "50.00", "100.00", "100.00", "1", "1"), Arrays.asList(f).subList(0, 11));
        assertEquals(Arrays.asList("1", "1", "50.00", "100.00", "100.00", "1", "10.00"), Arrays.asList(f).subList(14, 21));
        assertEquals(1, PedidoDAO.getParticipacion45(v[3], con).length);
        // Column 19 of the 60-day row holds 1.
        assertEquals("1", PedidoDAO.getParticipacion60(v[3], con)[0][19]);
        // The procedencia table is built for today only and is read without the GAS prefix.
        PedidoDAO.CrearTablaProcedenciaPedidos(HOY, HOY, con);
        assertEquals("1", valor("select cant from procedenciapedidos where prov='" + pe.getProviene() + "'"));
        // The order's destination goes on a guide before export.
        guia(v, p, 1, 0, pe.getDestinos().get(0));
        ArrayList<PedidoVO.DatosPedidoExportar> ex = PedidoDAO.getPedidosExportar(new ArrayList<>(List.of(pe.getCodigo())), con);
        assertEquals(1, ex.size());
        // The exported client name is the solicitante set above.
        assertEquals("Rosa", ex.get(0).getNombreCliente());
        // The address ends with the number 12 and the city Norte given by dom.
        assertTrue(ex.get(0).getDireccion().endsWith(" 12 Norte"));
        assertEquals("Residencial", ex.get(0).getTipo());
        assertEquals(1, ex.get(0).getProductos().size());
    }

    // J56
    @Test
    void tarreoSeGuardaActualizaYElimina() throws Exception {
        String[] p = prod(), v = vend();
        int d = dom(v[2]);
        GuiaSalidaVO g = guia(v, p, 0, 1);
        int n = g.getNumero().intValue();
        TarreoVO t = tarreo(d, g, p, 1, 2, 3);
        TarreoDAO.GuardarTarreo(t, con);
        // Whether a canvass exists is asked by guide number, not by canvass code.
        assertTrue(TarreoDAO.getTieneTarreo(n, con));
        TarreoVO le = TarreoDAO.getTarreo(n, con).get(0);
        assertEquals(d, le.getCodigoDomicilio());
        assertEquals(List.of(1, 2, 3), List.of(le.getProductos().get(0).getLipigas(), le.getProductos().get(0).getGasco(), le.getProductos().get(0).getAbastible()));
        // Saving the canvass writes the seller's rut to the address as both vendedor and
        // ingresadopor.
        assertEquals(v[1] + "|" + v[1], q("select vendedor||'|'||ingresadopor from GAS.domicilio where codigo=" + d));
        assertEquals(v[1], TarreoDAO.getGuiaVendedor(n, con).getRutVendedor());
        t.getProductos().get(0).setGasco(5);
        TarreoDAO.ActualizarTarreo(t, con);
        assertEquals(5, TarreoDAO.getTarreo(t.getCodigo(), con).getProductos().get(0).getGasco());
        // Hours are compared after formatting, so any precision the format drops is not compared.
        assertEquals(FuncionesGenerales.FormatoHoraInterfaz(t.getHora()), FuncionesGenerales.FormatoHoraInterfaz(TarreoDAO.getTarreo(t.getCodigo(), con).getHora()));
        PedidoVO pe = new PedidoVO();
        pe.setCodigo(PedidoDAO.getNextCode(con));
        // The order gets state 2, taker "ana", and quantity 5, the gasco count after the update,
        // priced at 1000.
        TarreoDAO.GuardarTarreoPedido(t, pe, "ana", con);
        assertEquals("2|ana|5|1000", q("select pe.estado||'|'||pe.lotomo||'|'||ppd.cantidad||'|'||ppd.precio from GAS.pedido pe, GAS.pedidoproductosdestino ppd where ppd.pedido=pe.codigo and pe.codigo=" + pe.getCodigo()));
        TarreoDAO.CrearTablaTendenciaRetorno(new GregorianCalendar(), new GregorianCalendar(), con);
        // The tendency table is built in the default schema and must hold rows for this seller's
        // sector.
        assertNotEquals("0", valor("select count(*) from tendenciaretornosector where sector='" + v[2] + "'"));
        TarreoDAO.EliminarTarreo(t.getCodigo(), con);
        assertFalse(TarreoDAO.getTieneTarreo(n, con));
    }

    // J57, J52 (returns table)
    @Test
    void devolucionesDeCompetencia() throws Exception {
        String[] p = prod(), v = vend();
        GuiaSalidaVO g = guia(v, p, 0, 4);
        // Unloads the guide with 3 empties before the returns are saved.
        descargar(g, p, 3);
        ArrayList<DevolucionVO> l = new ArrayList<>();
        // Each triple is {lipigas, abastible, gasco}.
        for (int[] x : new int[][]{{2, 1, 0}, {4, 0, 1}}) {
            DevolucionVO dv = new DevolucionVO();
            dv.setProducto(pp(p));
            dv.setProveedor(p[0]);
            dv.setGuiaSalida(g.getNumero().intValue());
            dv.setLipigas(x[0]);
            dv.setAbastible(x[1]);
            dv.setGasco(x[2]);
            l.add(dv);
        }
        DevolucionDAO.GuardarDevolucion(l, con);
        // The saved rows add up per guide: 2 + 4 = 6, 1 + 0 = 1 and 0 + 1 = 1.
        assertEquals("6|1|1", q("select lipigas||'|'||abastible||'|'||gasco from GAS.retornocompetencia where guiasalida=" + g.getNumero()));
        ArrayList<GuiaDescargaVO> va = DevolucionDAO.getDescargasVacios(g.getNumero(), g, con);
        assertEquals(3, va.get(0).getVacios());
        // The empty-returns view pairs the 3 empties with the 4 ct loaded.
        assertEquals(4, va.get(0).getCarga());
        GuiaSalidaDAO.CrearTablaRetornoDescarga(new GregorianCalendar(), new GregorianCalendar(), con);
        // The per-sector return table is looked up by sector name and product, and shows the same
        // totals.
        assertEquals("6|1|1", valor("select lipigas||'|'||abastible||'|'||gasco from retornoporsector where nombre='" + v[2] + "' and producto='" + p[1] + "'"));
        assertFalse(GuiaSalidaDAO.getRetornoDescarga(con).isEmpty());
    }

    // J57: all items of a return are saved together or not at all
    @Test
    void devolucionConUnItemMaloNoGuardaNada() throws Exception {
        DevolucionVO a = new DevolucionVO(), b = new DevolucionVO();
        long n = unico();
        for (DevolucionVO x : List.of(a, b)) {
            x.setProducto(new ProductoProveedorVO("1-9", "c"));
            x.setGuiaSalida((int) n);
            x.setLipigas(1);
            x.setAbastible(0);
            x.setGasco(0);
        }
        // Only b lacks a guide number, and that alone must make the whole save throw.
        b.setGuiaSalida(null);
        assertThrows(Exception.class, () -> DevolucionDAO.GuardarDevolucion(new ArrayList<>(List.of(a, b)), con));
        // No row is left for a's guide, so the valid item was not kept either.
        assertEquals("0", q("select count(*) from GAS.devolucioncompetencia where guiasalida=" + n));
    }

    // J58
    @Test
    void detalleDiarioYBalance() throws Exception {
        String[] p = prod(), v = vend();
        llegada(p, 20);
        GuiaSalidaVO g = guia(v, p, 2, 5);
        // Adds 3 ct to the guide's current mass in branch suc.
        GuiaSalidaDAO.AumentarMasaActual(new ArrayList<>(List.of(carga(g, p, 0, 3))), g.getNumero(), suc, con);
        var m = DetalleDiarioDAO.getMasa(HOY, suc, con);
        // The mass row points to the guide number and the increase of 3.
        assertEquals(List.of(g.getNumero().intValue(), 3), List.of(m.get(0).getDocumento(), m.get(0).getAumento()));
        assertEquals(p[1], m.get(0).getProducto());
        // The full load is ct plus the increase, 5 + 3 = 8. The partial load is the cp of 2.
        assertEquals(8, DetalleDiarioDAO.getCompleta(HOY, suc, con).get(0).getAumento());
        assertEquals(2, DetalleDiarioDAO.getParcial(HOY, suc, con).get(0).getAumento());
        ArrayList<BalanceVO> b = BalanceDAO.getHistorico(new GregorianCalendar(), suc, "gas", con);
        assertEquals(1, b.size());
        BalanceVO x = b.get(0);
        assertEquals(p[1], x.getProducto().getNombre());
        // Trace: nothing yesterday, 20 arrived, 2 + 5 + 3 = 10 out in the field, 20 - 10 = 10
        // left.
        assertEquals(List.of(0, 20, 10, 10), List.of(x.getDisponibleAyer(), x.getLlegadoHoy(), x.getTerrenoHoy(), x.getDisponibleHoy()));
        // The "galones" filter excludes this product.
        assertTrue(BalanceDAO.getHistorico(new GregorianCalendar(), suc, "galones", con).isEmpty());
        GregorianCalendar man = new GregorianCalendar();
        man.add(GregorianCalendar.DAY_OF_MONTH, 1);
        assertEquals(10, BalanceDAO.getHistorico(man, suc, "todos", con).get(0).getDisponibleAyer());
    }

    // J58: the fixed mass of a branch against the mass its guides carry
    @Test
    void descuadreDeMasa() throws Exception {
        String[] p = prod(), v = vend();
        // A branch with no fixed mass is not out of balance.
        assertFalse(BalanceDAO.isDescuadradoMasa(suc, con));
        // Two units of fixed mass with no guide carrying them throw the branch out of balance.
        ejecutar("insert into " + G + "masafija (producto,proveedor,cantidad,sucursal) values ('" + p[1] + "','" + p[0] + "',2,'" + suc + "')");
        assertTrue(BalanceDAO.isDescuadradoMasa(suc, con));
        llegada(p, 5);
        GuiaSalidaVO g = guia(v, p, 0, 2);
        // The guide carries 2 ct and is marked as mass in state 1, which matches the fixed 2.
        ejecutar("update " + G + "guiasalida set masa=true, estado=1 where numerodocumento=" + g.getNumero());
        assertFalse(BalanceDAO.isDescuadradoMasa(suc, con));
        // getKilosDescuadre returns an array of length 2 here.
        assertEquals(2, BalanceDAO.getKilosDescuadre(con).length);
    }
}
