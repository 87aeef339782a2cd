/*
 * Exercises the product, provider, price, tax, expiry, service and mass DAOs against the test
 * database through the connection `con` and helpers inherited from BaseDB. The small builders at
 * the top save a provider, products and their provider links, and `catalogo` combines them into a
 * fresh cylinder-and-load pair that most tests start from. Each test then writes through a DAO or
 * raw SQL and reads back through other DAO queries, so the assertions check that what one call
 * stores is what another call reports. Names built from `unico()` keep a test's rows apart from
 * rows left by other tests.
 */
package DAO;

import static org.junit.jupiter.api.Assertions.*;

import Otros.Estado;
import Otros.FuncionesGenerales;
import Otros.Rut;
import VO.ClienteVO;
import VO.ImpuestoVO;
import VO.IngresoPorKiloHistorialVO;
import VO.PrecioProductoCompraVO;
import VO.PrecioProductoVO;
import VO.PrestamoVO;
import VO.ProductoMasa;
import VO.ProductoProveedorVO;
import VO.ProductoVO;
import VO.ProveedorHistoricoVO;
import VO.ProveedorVO;
import VO.SectorVO;
import VO.ServicioVO;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Products, providers, prices, taxes, expiry alerts, services and masses (J5-J12). */
class ProductosTest extends BaseDB {

    /**
     * F and H are the date and time strings handed to every DAO save, update and delete call here
     * that takes them.
     */
    static final String F = "2026-01-01", H = "10:00:00";

    /**
     * Saves a provider with margins 10, 1 and 2, which the provider tests later read back. Returns
     * the RUT as text because most DAO calls here take the provider as a string.
     */
    String nuevoProveedor(String nombre) throws Exception {
        Rut rut = rutNuevo();
        ProveedorVO p = new ProveedorVO();
        p.setRut(rut);
        p.setNombre(nombre);
        p.setNombreCorto("C" + nombre);
        p.setDireccion("CALLE 1");
        p.setCiudad("CIUDAD");
        p.setTelefono("123");
        p.setMargen(10f);
        p.setMargen15kgfierro(1f);
        p.setMargen15kgaluminio(2f);
        ProveedorDAO.GuardarProveedor("u", F, H, p, null, null, con);
        return rut.toString();
    }

    /**
     * Saves a product and returns the same object. A non-null `galon` names the cylinder this
     * product is the load of; the DAO rejects a load whose kilos differ from its cylinder's.
     */
    ProductoVO producto(String nombre, int kilos, String galon) throws Exception {
        ProductoVO p = new ProductoVO();
        p.setNombre(nombre);
        p.setDescripcion("D");
        p.setKilos(kilos);
        p.setNombreGalon(galon);
        ProductoDAO.GuardarProducto("u", F, H, p, con);
        return p;
    }

    /**
     * Builds a provider-product link for a provider RUT and provider code, with the product name
     * set. It is not saved here.
     */
    ProductoProveedorVO pp(String rut, String codigo, String nombre) {
        ProductoProveedorVO p = new ProductoProveedorVO(rut, codigo);
        p.setNombre(nombre);
        return p;
    }

    /** A provider with a cylinder ENVASE and its load CARGA, codes E and C + the number. */
    String[] catalogo() throws Exception {
        // The returned array is indexed throughout the tests as 0 provider RUT, 1 cylinder name, 2
        // load name, 3 cylinder code and 4 load code.
        long u = unico();
        String rut = nuevoProveedor("PROV" + u), env = "ENVASE 11 T" + u, car = "CARGA 11 T" + u;
        producto(env, 11, null);
        // The load names the cylinder just saved and uses the same 11 kilos, so the rule on equal
        // kilos lets it through.
        producto(car, 11, env);
        // Both products are linked to the provider in one call; the second, empty list is the one
        // `productosDelProveedorCodigosYEstado` later uses to re-enable a link.
        ProductoProveedorDAO.AsociarProductosProveedor(new ArrayList<>(Arrays.asList(pp(rut, "E" + u, env), pp(rut, "C" + u, car))), new ArrayList<>(), con);
        return new String[] {rut, env, car, "E" + u, "C" + u};
    }

    /**
     * Saves one sale price valid from `fecha` to `vigencia`. The link carries no provider code,
     * only the provider and the product name.
     */
    void precio(String rut, String producto, GregorianCalendar fecha, GregorianCalendar vigencia, int valor) throws Exception {
        ProductoProveedorVO p = pp(rut, null, producto);
        PrecioProductoVO pr = new PrecioProductoVO(fecha, vigencia, p);
        pr.setValor(valor);
        PrecioProductoDAO.guardarPrecios("u", F, H, new ArrayList<>(List.of(pr)), con);
    }

    /**
     * True when any element of the list has the given provider code, so a check can target one
     * code among the shared rows already in the database.
     */
    static boolean hay(List<? extends ProductoProveedorVO> l, String codigo) {
        return l.stream().anyMatch(p -> codigo.equals(p.getCodigo()));
    }

    // J5
    @Test
    void productosGuardarListarActualizarEliminar() throws Exception {
        String[] c = catalogo();
        ProductoVO carga = ProductoDAO.getProducto(c[2], con);
        assertEquals(11, carga.getKilos());
        assertEquals(c[1], carga.getNombreGalon());
        // The cylinder reads back as a cylinder because the load points to it.
        assertTrue(ProductoDAO.getProducto(c[1], con).isGalon());
        assertTrue(ProductoDAO.getProductosGalones(con).stream().anyMatch(p -> p.getNombre().equals(c[1])));
        // The gas list holds loads but not cylinders, as the next assertion checks.
        assertTrue(ProductoDAO.getProductosGas(con).stream().anyMatch(p -> p.getNombre().equals(c[2])));
        assertFalse(ProductoDAO.getProductosGas(con).stream().anyMatch(p -> p.getNombre().equals(c[1])));
        // While the load references the cylinder, the cylinder is not listed as unreferenced.
        assertFalse(ProductoDAO.getGalonesSinReferenciar(con).stream().anyMatch(p -> p.getNombre().equals(c[1])));
        assertTrue(ProductoDAO.getProductos(con).stream().anyMatch(p -> p.getNombre().equals(c[2])));
        carga.setDescripcion("nueva");
        ProductoDAO.ActualizarProducto("u", F, H, carga, con);
        // The description is sent in lower case and read back in upper case.
        assertEquals("NUEVA", ProductoDAO.getProducto(c[2], con).getDescripcion());
        // The provider link is removed before the product itself. After the load is gone, the
        // cylinder is listed as unreferenced again.
        ProductoProveedorDAO.EliminarProductoProveedor(pp(c[0], c[4], c[2]), con);
        ProductoDAO.EliminarProducto("u", F, H, c[2], con);
        assertNull(ProductoDAO.getProducto(c[2], con));
        assertTrue(ProductoDAO.getGalonesSinReferenciar(con).stream().anyMatch(p -> p.getNombre().equals(c[1])));
    }

    // J5: a load must weigh what its cylinder does
    @Test
    void cargaConKilosDistintosDelGalonSeRechaza() throws Exception {
        String env = "ENVASE 15 T" + unico();
        producto(env, 15, null);
        // A 5 kilo load against a 15 kilo cylinder must fail with the exact message checked below.
        Exception e = assertThrows(Exception.class, () -> producto("CARGA 5 T" + unico(), 5, env));
        assertEquals("La cantidad de kilos del Galon y la carga debe ser la misma", e.getMessage());
    }

    // J5
    @Test
    void multiservicioYDineroCupon() throws Exception {
        long a = unico(), b = unico();
        String f = iso(dia(-3000));
        String metodo = unico("MP");
        // Two settlements on the same old date. Settlement a has recharge 300 and other income 500
        // and is not flagged; settlement b has 700 and is flagged multiservicio.
        sql("insert into \"GAS\".liquidacion (codigo, fecha, recarga, otroingreso, multiserviciomarcado) values (" + a + ",'" + f + "',300,500,false),(" + b + ",'" + f + "',0,700,true)");
        sql("insert into \"GAS\".metodopago (nombre, pagoabastecimiento) values ('" + metodo + "', true)");
        sql("insert into \"GAS\".liquidacionpagos (liquidacion, metodo, cantidad, valor) values (" + a + ",'" + metodo + "',2,4000)");
        sql("insert into \"GAS\".logtodosistema (usuario, codigomultiservicio, multiservicio, multiserviciomarcado) values ('u'," + a + ",'M" + a + "',true)");
        GregorianCalendar d = dia(-3000);
        List<ProductoVO> ms = ProductoDAO.getMultiservicio(d, d, con);
        // getMultiservicio lists both settlements whatever their flag.
        assertEquals(2, ms.stream().filter(p -> p.getCodigoMetodo() == a || p.getCodigoMetodo() == b).count());
        List<ProductoVO> ms2 = ProductoDAO.getMultiservicio2(d, d, con);
        // getMultiservicio2 reports settlement a as 300 + 500 = 800 and leaves out the flagged
        // settlement b.
        assertEquals(800, ms2.stream().filter(p -> p.getCodigoMetodo() == a).mapToLong(ProductoVO::getValorMetodo).sum());
        assertFalse(ms2.stream().anyMatch(p -> p.getCodigoMetodo() == b));
        // The coupon money row for settlement a carries the payment method's name and the payment
        // value 4000.
        ProductoVO cupon = ProductoDAO.getDineroCupon(d, d, con).stream().filter(p -> p.getCodigoMetodo() == a).findFirst().get();
        assertEquals(metodo, cupon.getNombre());
        assertEquals(4000, cupon.getValorMetodo());
        // getMS finds the log row for settlement a by its multiservicio text "M" plus the code.
        assertTrue(ProductoDAO.getMS(d, d, con).stream().anyMatch(p -> p.getCodigoMetodo() == a && p.getDescripcion().equals("M" + a)));
    }

    // J6
    @Test
    void productosDelProveedorCodigosYEstado() throws Exception {
        String[] c = catalogo();
        // The load's tube code is its own code, and its cylinder code is the cylinder's provider
        // code.
        assertEquals(c[4], ProductoProveedorDAO.getCodigoTubo(c[2], c[0], con));
        assertEquals(c[3], ProductoProveedorDAO.getCodigoGalon(c[2], c[0], con));
        assertEquals(c[3], ProductoProveedorDAO.getProductoProveedor(new Rut(c[0]), c[2], con).getCodigoGalon());
        List<ProductoProveedorVO> l = ProductoProveedorDAO.getProductosProveedor(c[0], con);
        // Exactly the two products linked by `catalogo` belong to this fresh provider.
        assertEquals(2, l.size());
        assertTrue(hay(ProductoProveedorDAO.getProductosProveedorGalones(c[0], con), c[3]));
        assertFalse(hay(ProductoProveedorDAO.getProductosProveedorGalones(c[0], con), c[4]));
        // The "Gas" filter keeps the load and drops the cylinder, matching
        // getProductosProveedorGalones, which does the opposite.
        assertTrue(hay(ProductoProveedorDAO.getProductosProveedor(c[0], "Gas", con), c[4]));
        assertFalse(hay(ProductoProveedorDAO.getProductosProveedor(c[0], "Gas", con), c[3]));
        // A disabled link drops out of the provider's list; passing it in the second list of
        // AsociarProductosProveedor brings it back.
        ProductoProveedorDAO.CambiarEstado(pp(c[0], c[4], c[2]), Estado.DESHABILITADO, con);
        assertFalse(hay(ProductoProveedorDAO.getProductosProveedor(c[0], con), c[4]));
        ProductoProveedorDAO.AsociarProductosProveedor(new ArrayList<>(), new ArrayList<>(List.of(pp(c[0], c[4], c[2]))), con);
        assertTrue(hay(ProductoProveedorDAO.getProductosProveedor(c[0], con), c[4]));
        ProductoProveedorDAO.EliminarProductoProveedor(pp(c[0], c[4], c[2]), con);
        assertNull(ProductoProveedorDAO.getProductoProveedor(c[4], con));
    }

    // J6
    @Test
    void stockDeUnaSucursal() throws Exception {
        String[] c = catalogo();
        String suc = unico("SUC");
        // The arrival code is taken from the database sequence so the raw insert cannot clash with
        // arrivals the DAO creates.
        long ll = Long.parseLong(valor("select nextval('\"GAS\".codigollegada')"));
        ejecutar("insert into \"GAS\".sucursal (nombre) values ('" + suc + "');"
                + "insert into \"GAS\".llegada (codigo, estado, sucursal) values (" + ll + ", 0, '" + suc + "');"
                + "insert into \"GAS\".llegadaproducto (llegada, producto, proveedorproducto, total, recibidos) values (" + ll + ",'" + c[2] + "','" + c[0] + "',20,20)");
        // The mass row is built from the cylinder's link (code c[3]). Masses are kept per cylinder
        // and branch, not per load.
        ProductoMasa masa = new ProductoMasa(ProductoProveedorDAO.getProductoProveedor(c[3], con));
        masa.setMasa(50);
        masa.setMasa2(7);
        MasaDAO.ActualizarMasa(new ArrayList<>(List.of(masa)), suc, con);
        String[] fila = Arrays.stream(ProductoProveedorDAO.getStock(suc, con)).filter(f -> f[1].equals(c[2])).findFirst().get();
        // getStock returns 34 columns per product. With 20 loads of 11 kg received and a cylinder
        // mass of 50, the test expects 20 units, 20 × 11 = 220 kg and 50 − 20 = 30 empties in the
        // columns checked.
        assertEquals(34, fila.length);
        assertEquals("20", fila[4]);
        assertEquals("20", fila[32]);
        assertEquals("220", fila[33]);
        assertEquals("30", fila[26]);
        ProductoProveedorVO p = ProductoProveedorDAO.getProductoProveedor(c[4], suc, con);
        // The single-product look-up by load code and branch reports the same 20 units, 220 kg and
        // 30 empties as the stock row.
        assertEquals(20, p.getDisponible());
        assertEquals(220, p.getDisponibleKg());
        assertEquals(30, p.getVacios());
        assertEquals(20, ProductoProveedorDAO.getProductoProveedorVacios(c[4], suc, con).getDisponible());
        assertEquals(30, ProductoProveedorDAO.getProductosProveedorGas(c[0], suc, con).get(0).getVacios());
        assertEquals(220, ProductoProveedorDAO.getProductosProveedorGasCompra(c[0], suc, con).get(0).getDisponibleKg());
        // With only the one load linked, getProductosProveedorGasCompra1 returns a single row for
        // this provider and branch.
        assertEquals(1, ProductoProveedorDAO.getProductosProveedorGasCompra1(c[0], suc, con).size());
        assertEquals(20, ProductoProveedorDAO.getProductosProveedor(con, suc).stream().filter(x -> c[4].equals(x.getCodigo())).findFirst().get().getDisponible());
    }

    // J6: loads on guides leave the warehouse; unloads bring back full units and count sales
    @Test
    void stockConGuiasYLlegadas() throws Exception {
        String[] c = catalogo();
        String suc = unico("SUC");
        // Guide g1 is inserted with state 1 and guide g2 with state 3. Both belong to the new
        // branch and carry 5 and 4 loads out, and g2 has an unload of 1 full unit, 2 empties and 1
        // guarantee.
        long ll = Long.parseLong(valor("select nextval('\"GAS\".codigollegada')")), g1 = unico(), g2 = unico();
        ejecutar("insert into \"GAS\".sucursal (nombre) values ('" + suc + "');"
                + "insert into \"GAS\".llegada (codigo, estado, sucursal) values (" + ll + ", 0, '" + suc + "');"
                + "insert into \"GAS\".llegadaproducto (llegada, producto, proveedorproducto, total, recibidos, malos) values (" + ll + ",'" + c[2] + "','" + c[0] + "',25,20,2);"
                + "insert into \"GAS\".masafija values ('" + c[1] + "','" + c[0] + "',50,0,'" + suc + "');"
                + "insert into \"GAS\".guiasalida (numerodocumento, estado) values (" + g1 + ",1),(" + g2 + ",3);"
                + "insert into \"GAS\".guiavendedor (numerodocumento, sucursal) values (" + g1 + ",'" + suc + "'),(" + g2 + ",'" + suc + "');"
                + "insert into \"GAS\".guiamovimiento (numerodocumento, producto, proveedor, ct) values (" + g1 + ",'" + c[2] + "','" + c[0] + "',5),(" + g2 + ",'" + c[2] + "','" + c[0] + "',4);"
                + "insert into \"GAS\".descarga (producto, proveedor, guiasalida, lleno, vacios, garantia) values ('" + c[2] + "','" + c[0] + "'," + g2 + ",1,2,1)");
        ProductoProveedorVO p = ProductoProveedorDAO.getProductosProveedorGas(c[0], suc, con).get(0);
        // The test expects 12 full loads of 11 kg on hand and 50 − 12 − 5 empties.
        assertEquals(12 * 11, p.getDisponibleKg());
        assertEquals(50 - 12 - 5, p.getVacios());
        assertEquals(1, p.getVentagarantia());
        String[] fila = Arrays.stream(ProductoProveedorDAO.getStock(suc, con)).filter(f -> f[1].equals(c[2])).findFirst().get();
        // The stock row reports 3 and 5 in the two guide columns checked.
        assertEquals(Arrays.asList("3", "5"), Arrays.asList(fila[8], fila[20]));
        // Looking a guide up by number alone, with a null first argument, returns the 5 units it
        // carries.
        assertEquals(5, ProductoProveedorDAO.getProductosProveedorCanalAnulado(null, g1, con).get(0).getNumero());
        // A purchase price of 7000 is saved so that the arrival listing has a current value to
        // show.
        PrecioProductoCompraVO pc = new PrecioProductoCompraVO(dia(0), dia(5), pp(c[0], null, c[2]));
        pc.setVal(7000f);
        PrecioProductoDAO.guardarPreciosCompra("u", F, H, new ArrayList<>(List.of(pc)), con);
        ProductoProveedorVO l = ProductoProveedorDAO.getProductosProveedor(c[0], ll, con).get(0);
        // The arrival listing reports what was ordered (25), received (20) and bad (2), plus the
        // purchase price 7000 as a long.
        assertEquals(Arrays.asList(25, 20, 2, 7000L), Arrays.asList(l.getTotalSolicitado(), l.getRecibidos(), l.getMalos(), l.getValorActual()));
        // The overload that takes a product name and a number returns that number, 9, as the
        // received count.
        assertEquals(9, ProductoProveedorDAO.getProductosProveedor(c[0], ll, c[2], 9, con).getRecibidos());
    }

    // J7
    @Test
    void proveedoresGuardarActualizarDeshabilitarEliminar() throws Exception {
        String nombre = unico("PROV");
        String rut = nuevoProveedor(nombre);
        ProveedorVO p = ProveedorDAO.getProveedor(new Rut(rut), con);
        assertEquals("C" + nombre, p.getNombreCorto());
        // The margins come back as nuevoProveedor set them.
        assertEquals(10f, p.getMargen());
        assertEquals(1f, p.getMargen15kgfierro());
        ProveedorVO l = ProveedorDAO.getProveedores(nombre, con).get(0);
        assertEquals(rut, l.getRut().toString());
        assertEquals(1f, l.getMargen15kgfierro());
        assertEquals(2f, l.getMargen15kgaluminio());
        p.setNombre("OTRO" + nombre);
        p.setMargen15kgaluminio(3f);
        // Only the name and the aluminium margin change; the iron margin must stay at 1, as
        // checked below.
        ProveedorDAO.ActualizarProveedor("u", F, H, p, null, null, con);
        p = ProveedorDAO.getProveedor(new Rut(rut), con);
        assertEquals("OTRO" + nombre, p.getNombre());
        assertEquals(1f, p.getMargen15kgfierro());
        assertEquals(3f, p.getMargen15kgaluminio());
        ProveedorDAO.CambiarEstado(rut, Estado.DESHABILITADO, con);
        // A disabled provider is dropped from the list by name and shows up only in the list of
        // disabled providers.
        assertTrue(ProveedorDAO.getProveedores(nombre, con).isEmpty());
        assertTrue(ProveedorDAO.getProveedoresDeshabilitados(con).stream().anyMatch(x -> x.getRut().toString().equals(rut)));
        // After deletion the look-up by RUT returns null.
        ProveedorDAO.EliminarProveedor(rut, con);
        assertNull(ProveedorDAO.getProveedor(new Rut(rut), con));
    }

    // J7: a provider whose margin was never set is listed with margin 0
    @Test
    void proveedorSinMargenSeLista() throws Exception {
        String nombre = unico("PROV"), rut = rutNuevo().toString();
        // The provider is inserted with raw SQL so that its margin column stays null, which the
        // DAO API used above never leaves.
        sql("insert into \"GAS\".proveedor (rut, nombre, nombrecorto, margen) values ('" + rut + "','" + nombre + "','C" + nombre + "', null)");
        assertEquals(0f, ProveedorDAO.getProveedores(nombre, con).get(0).getMargen());
        assertEquals(0f, ProveedorDAO.getProveedor(new Rut(rut), con).getMargen());
        ProveedorDAO.CambiarEstado(rut, Estado.DESHABILITADO, con);
        // The null margin is read as 0 in all three lists: by name, by RUT and among the disabled.
        assertEquals(0f, ProveedorDAO.getProveedoresDeshabilitados(con).stream().filter(x -> x.getRut().toString().equals(rut)).findFirst().get().getMargen());
        // a margin set beside others never set is listed too
        String otro = unico("PROV"), rutOtro = rutNuevo().toString();
        // Only `margen` is set here; margen5kg, margen2kg and metas stay null, and the next two
        // lines expect each unset margin to read as 0.
        sql("insert into \"GAS\".proveedor (rut, nombre, nombrecorto, margen, margen5kg, margen2kg, metas) values ('" + rutOtro + "','" + otro + "','C" + otro + "', 5, null, null, null)");
        assertEquals(0f, ProveedorDAO.getProveedores(otro, con).get(0).getMargen2kg());
        assertEquals(0f, ProveedorDAO.getProveedor(new Rut(rutOtro), con).getMargen5kg());
    }

    // J7
    @Test
    void margenesEHistoricoDeProveedores() throws Exception {
        String[] c = catalogo();
        // A sale price of 10000 and a purchase price of 8000 for the same load give the margin
        // 10000 − 8000 = 2000 that both lists are searched for.
        precio(c[0], c[2], dia(0), dia(30), 10000);
        PrecioProductoCompraVO pc = new PrecioProductoCompraVO(dia(0), dia(30), pp(c[0], null, c[2]));
        pc.setVal(8000f);
        PrecioProductoDAO.guardarPreciosCompra("u", F, H, new ArrayList<>(List.of(pc)), con);
        assertTrue(ProveedorDAO.getProveedorconmargen(con).stream().anyMatch(p -> p.getMargen() == 2000f));
        assertTrue(ProveedorHistoricoDAO.getProveedorconmargenHistorico(con).stream().anyMatch(p -> p.getMargen5kg() == 2000f));
        // dates as the code writes them, day first
        float m = unico();
        ProveedorHistoricoVO h = new ProveedorHistoricoVO();
        h.setMargen5kg(m);
        // The dates are passed day first as "dd/MM/yyyy" and read back from the table as ISO
        // dates.
        ProveedorHistoricoDAO.GuardarProveedorHistorico(h, "01/03/2024", "31/03/2024", con);
        // The margin is stored as a real, so the lookup casts the text of `m` to real to match it
        // exactly.
        assertEquals("2024-03-01 2024-03-31", valor("select fecha||' '||vigencia from \"GAS\".proveedorhistorial where margen5kg = '" + m + "'::real"));
    }

    // J8
    @Test
    void preciosPorFechaYEliminar() throws Exception {
        String[] c = catalogo();
        // Two overlapping prices: 9000 from 20 days ago to 10 days ahead, and 9500 from 10 days
        // ago to 20 days ahead.
        precio(c[0], c[2], dia(-20), dia(10), 9000);
        precio(c[0], c[2], dia(-10), dia(20), 9500);
        // Today both prices are in force, and the one that started later, 9500, is reported
        // together with its end date.
        assertEquals(9500L, ProductoProveedorDAO.getProductoProveedor(c[4], con).getValorActual());
        assertEquals(iso(dia(20)), iso(ProductoProveedorDAO.getProductoProveedor(c[4], con).getFechaVigencia()));
        // Fifteen days ago only the first price had started, so the database function buscarprecio
        // returns 9000.
        assertEquals("9000", valor("select \"GAS\".buscarprecio('" + iso(dia(-15)) + "'::date,'" + c[2] + "','" + c[0] + "')"));
        assertTrue(PrecioProductoDAO.getFechasPrecios(dia(-20), dia(-10), con).stream().anyMatch(d -> iso(d).equals(iso(dia(-20)))));
        assertEquals(9000L, PrecioProductoDAO.getFechasPrecios(dia(-15), con).stream().filter(p -> c[4].equals(p.getCodigo())).findFirst().get().getValorActual());
        PrecioProductoCompraVO pc = new PrecioProductoCompraVO(dia(-5), dia(5), pp(c[0], null, c[2]));
        // A purchase price of 7000.5 is read back as the long 7000.
        pc.setVal(7000.5f);
        PrecioProductoDAO.guardarPreciosCompra("u", F, H, new ArrayList<>(List.of(pc)), con);
        assertEquals(7000L, ProductoProveedorDAO.getProductoProveedorcompra(c[4], con).getValorActual());
        assertTrue(PrecioProductoDAO.getFechasPreciosCompra(dia(-5), dia(-5), con).size() >= 1);
        assertEquals(7000L, PrecioProductoDAO.getFechasPreciosCompra(dia(0), con).stream().filter(p -> c[4].equals(p.getCodigo())).findFirst().get().getValorActual());
        // Deleting the prices dated ten days ago removes 9500, so the earlier 9000 becomes the
        // current price again.
        PrecioProductoDAO.EliminarPrecio(dia(-10), con);
        assertEquals(9000L, ProductoProveedorDAO.getProductoProveedor(c[4], con).getValorActual());
        PrecioProductoDAO.EliminarPrecioCompra(dia(-5), con);
        // With its only purchase price gone, the purchase look-up reports a value of 0.
        assertEquals(0L, ProductoProveedorDAO.getProductoProveedorcompra(c[4], con).getValorActual());
    }

    // J8: a channel's price is the current price changed by the channel's modifier
    @Test
    void precioDeCanalAplicaModificador() throws Exception {
        String[] c = catalogo();
        precio(c[0], c[2], dia(0), dia(30), 10000);
        String canal = unico("CANAL");
        // Both products are put on the channel, but only the load gets a 10 % discount modifier.
        sql("insert into \"GAS\".canal (nombre) values ('" + canal + "');"
                + "insert into \"GAS\".productocanal values ('" + canal + "','" + c[2] + "','" + c[0] + "'),('" + canal + "','" + c[1] + "','" + c[0] + "');"
                + "insert into \"GAS\".modificadorprecio values ('" + canal + "','" + c[2] + "','" + c[0] + "','% DCTO',10)");
        List<ProductoProveedorVO> l = ProductoProveedorDAO.getProductosProveedorCanal(canal, con);
        // The channel lists both products; the load's price is 10000 less 10 %, which is 9000.
        assertEquals(2, l.size());
        assertEquals(9000L, l.stream().filter(p -> c[4].equals(p.getCodigo())).findFirst().get().getValorActual());
        // The channel overload of buscarprecio gives the same 9000 as the DAO.
        assertEquals("9000", valor("select \"GAS\".buscarprecio('" + canal + "', current_date, '" + c[2] + "','" + c[0] + "')"));
    }

    // J9
    @Test
    void impuestos() throws Exception {
        ImpuestoVO i = new ImpuestoVO();
        i.setNombre(unico("IMP"));
        i.setValor(19f);
        i.setOperacion("%");
        ImpuestoDAO.GuardarImpuesto("u", F, H, i, con);
        assertEquals(19f, ImpuestoDAO.getImpuesto(i.getNombre(), con).getValor());
        assertTrue(ImpuestoDAO.getImpuestos(con).stream().anyMatch(x -> i.getNombre().equals(x.getNombre())));
        i.setValor(7.5f);
        // The update changes the value to 7.5 and sets the per-kilo flag, and both are read back.
        i.setKilos(true);
        ImpuestoDAO.ActualizarImpuesto("u", F, H, i, con);
        ImpuestoVO leido = ImpuestoDAO.getImpuesto(i.getNombre(), con);
        assertEquals(7.5f, leido.getValor());
        assertTrue(leido.isKilos());
        String doc = unico("DOC");
        // A document type with no taxes gives an empty list; one raw link row then makes the tax
        // appear for that type.
        assertTrue(ImpuestoDAO.getImpuestos(doc, con).isEmpty());
        sql("insert into \"GAS\".tipodocumentoimpuesto values ('" + doc + "','" + i.getNombre() + "')");
        assertEquals(i.getNombre(), ImpuestoDAO.getImpuestos(doc, con).get(0).getNombre());
        // Setting estado to 1 makes getImpuesto return an object whose name is empty instead of
        // null, as the next assertion expects.
        sql("update \"GAS\".impuestos set estado = 1 where nombre = '" + i.getNombre() + "'");
        assertEquals("", ImpuestoDAO.getImpuesto(i.getNombre(), con).getNombre());
    }

    // J10
    @Test
    void preciosVencidosYPorVencer() throws Exception {
        String[] c = catalogo();
        // The load's price ended yesterday, so it is expired. The cylinder's price ends tomorrow,
        // so it is about to expire but not yet expired.
        precio(c[0], c[2], dia(-5), dia(-1), 100);
        precio(c[0], c[1], dia(-5), dia(1), 100);
        assertTrue(hay(VencimientoDAO.getProductosVencidos(con), c[4]));
        assertFalse(hay(VencimientoDAO.getProductosVencidos(con), c[3]));
        assertTrue(VencimientoDAO.hayProductosVencidos(con));
        assertTrue(VencimientoDAO.hayProductosPorVencer(con));
    }

    // J10
    @Test
    void conveniosPrestamosGuiasYVendedoresLibres() throws Exception {
        String rut = rutNuevo().toString(), suc = unico("SUC"), per = unico("P");
        // The loan code is reduced modulo 2,000,000,000 so that it fits in an int, which
        // `getCodigo()` is compared against.
        long guia = unico(), pre = unico() % 2000000000;
        claves("descuento", "CONV");
        // The client's agreement ended yesterday, and the loan's estimated return date was two
        // days ago, so both count as expired.
        sql("insert into \"GAS\".cliente (rut, nombre, convenio, vigenciaconvenio) values ('" + rut + "','ANA','CONV','" + iso(dia(-1)) + "')");
        String dom = valor("insert into \"GAS\".domicilio (calle, numero, cliente) values ('CALLE','1','" + rut + "') returning codigo");
        // The guide dated today has no settlement, and its seller has state 0; this guide makes
        // the branch have one unsettled guide and a free seller.
        sql("insert into \"GAS\".prestamo (codigo, fecha, estimada, domicilio) values (" + pre + ",'" + iso(dia(-9)) + "','" + iso(dia(-2)) + "'," + dom + ");"
                + "insert into \"GAS\".personal (rut, nombre, paterno, materno, canal, estado) values ('" + per + "','JUAN','P','M','CANAL',0);"
                + "insert into \"GAS\".guiasalida (numerodocumento, fecha) values (" + guia + ", current_date);"
                + "insert into \"GAS\".guiavendedor (numerodocumento, persona, sucursal) values (" + guia + ",'" + per + "','" + suc + "');"
                + "insert into \"GAS\".descarga (producto, guiasalida, vacios) values ('X'," + guia + ",3)");
        ClienteVO cli = VencimientoDAO.getConveniosVencidos(con).stream().filter(x -> x.getRut().toString().equals(rut)).findFirst().get();
        assertEquals("CONV", cli.getDescuento().getNombre());
        assertTrue(VencimientoDAO.hayConveniosVencidos(con));
        PrestamoVO p = VencimientoDAO.getPrestamosVencidos(con).stream().filter(x -> x.getCodigo() == pre).findFirst().get();
        assertEquals(Integer.valueOf(dom), p.getCodigoDomicilio());
        assertTrue(VencimientoDAO.hayPrestamosVencidos(con));
        assertTrue(VencimientoDAO.hayGuiasSinLiquidar(suc, con));
        // The count comes back as text: "1" for this branch and the empty string for a branch with
        // no rows.
        assertEquals("1", VencimientoDAO.ContarGuiasSinLiquidar(suc, con));
        assertEquals("", VencimientoDAO.ContarGuiasSinLiquidar(unico("SUC"), con));
        assertTrue(VencimientoDAO.hayVendedoresLibres(suc, con));
    }

    // J11
    @Test
    void servicios() throws Exception {
        ServicioVO s = new ServicioVO();
        s.setNombre(unico("SERV"));
        s.setDescripcion("UNO");
        s.setPrecio(1500f);
        s.setVigencia(dia(30));
        ServicioDAO.GuardarServicio("u", F, H, s, con);
        ServicioVO leido = ServicioDAO.getServicio(s.getNombre(), con);
        assertEquals("UNO", leido.getDescripcion());
        assertEquals(1500f, leido.getPrecio());
        s.setDescripcion("dos");
        s.setPrecio(1800f);
        s.setVigencia(dia(60));
        // GuardarFechaNueva adds a second price record instead of replacing the first, so the
        // service now has two.
        ServicioDAO.GuardarFechaNueva(s, con);
        assertEquals(2, ServicioDAO.getRegistros(s.getNombre(), con).size());
        // An empty filter lists every service; the current record shows the newer price 1800, with
        // the description upper-cased.
        ServicioVO actual = ServicioDAO.getServicios("", con).stream().filter(x -> s.getNombre().equals(x.getNombre())).findFirst().get();
        assertEquals(1800f, actual.getPrecio());
        assertEquals("DOS", actual.getDescripcion());
        // With a date set, ActualizarServicio changes the price on every record of the service, as
        // the allMatch check confirms.
        s.setFecha(dia(0));
        s.setPrecio(2000f);
        ServicioDAO.ActualizarServicio("u", F, H, s, con);
        assertTrue(ServicioDAO.getRegistros(s.getNombre(), con).stream().allMatch(x -> x.getPrecio() == 2000f));
        ServicioDAO.EliminarServicio("u", F, H, s.getNombre(), con);
        assertNull(ServicioDAO.getServicio(s.getNombre(), con));
    }

    // J11: a service shows the price it has now, also after a lower price the same day
    @Test
    void servicioConPrecioNuevoMuestraElVigente() throws Exception {
        ServicioVO s = new ServicioVO();
        s.setNombre(unico("SERV"));
        s.setDescripcion("UNO");
        s.setPrecio(1500f);
        s.setVigencia(dia(30));
        ServicioDAO.GuardarServicio("u", F, H, s, con);
        // The new record has a lower price and a later end date. The look-up must return it, 1200
        // valid until day 60, rather than the first record.
        s.setPrecio(1200f);
        s.setVigencia(dia(60));
        ServicioDAO.GuardarFechaNueva(s, con);
        ServicioVO leido = ServicioDAO.getServicio(s.getNombre(), con);
        assertEquals(1200f, leido.getPrecio());
        assertEquals(iso(dia(60)), iso(leido.getVigencia()));
    }

    // J12
    @Test
    void masaIngresoPorKiloYProductosDelSector() throws Exception {
        String[] c = catalogo();
        String suc = unico("SUC");
        ejecutar("insert into \"GAS\".sucursal (nombre) values ('" + suc + "')");
        // A new branch lists the cylinder with mass 0 and leaves the load out, since masses are
        // kept per cylinder.
        List<ProductoMasa> masa = MasaDAO.getMasa(suc, con);
        assertEquals(0, masa.stream().filter(m -> c[3].equals(m.getCodigo())).findFirst().get().getMasa());
        assertFalse(masa.stream().anyMatch(m -> c[4].equals(m.getCodigo())));
        ProductoMasa m = masa.stream().filter(x -> c[3].equals(x.getCodigo())).findFirst().get();
        m.setMasa(40);
        m.setMasa2(5);
        // The masses are saved for this branch, and a fresh read returns 40 and 5.
        MasaDAO.ActualizarMasa(new ArrayList<>(List.of(m)), suc, con);
        ProductoMasa leida = MasaDAO.getMasa(suc, con).stream().filter(x -> c[3].equals(x.getCodigo())).findFirst().get();
        assertEquals(40, leida.getMasa());
        assertEquals(5, leida.getMasa2());
        // The date lies far in the past (between 4000 and 8999 days back when unico() is not
        // negative), so the lookup by date and ik11 finds this row.
        String f = iso(dia((int) (-unico() % 5000 - 4000)));
        IngresoPorKiloHistorialVO ik = new IngresoPorKiloHistorialVO();
        ik.setik11kg(12.5f);
        ik.seteik15kgfierro(19f);
        ik.seteik15kgaluminio(20f);
        IngresoPorKiloHistoricoDAO.GuardarIngresoPorKiloHistorico(ik, f, f, con);
        // Concatenating the reals as text gives "12.5 19 20"; whole values print without a decimal
        // part.
        assertEquals("12.5 19 20", valor("select ik11||' '||ek15f||' '||ek15a from \"GAS\".ingresoporkilohistorial where fecha = '" + f + "' and ik11 = 12.5"));
        String canal = unico("CANAL");
        ejecutar("insert into \"GAS\".canal (nombre) values ('" + canal + "');"
                + "insert into \"GAS\".productocanal values ('" + canal + "','" + c[2] + "','" + c[0] + "')");
        SectorVO sector = new SectorVO();
        sector.setCanal(canal);
        // A sector is matched to products through its channel; the load linked to the channel is
        // the first product listed.
        assertEquals(c[2], ProductoSectorDAO.getProductos(sector, con).get(0).getProducto().getProducto().getNombre());
        // A product read for a sector has no guarantee price yet; it is worked out on first use.
        assertNotNull(ProductoSectorDAO.getProductos(sector, con).get(0).getPrecioGarantia(con));
    }
}
