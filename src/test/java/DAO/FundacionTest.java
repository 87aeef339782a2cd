/*
 * Exercises the base layer against the database reached through BaseDB's con field. It covers
 * opening, reopening and closing a Conexion, the grant fragment, and the connection and occurrence
 * logs written by DAOGeneral. It also covers the rules in Otros: Rut check digits, date and money
 * formats, tax and discount arithmetic, bit flags and sort orders. Last, it checks the totals that
 * VentaImprimirVO formats and spells out for a printed sale. Expected values are either written
 * literally or produced by the same helpers, such as FormatoDinero, so locale-dependent separators
 * match.
 */
package DAO;

import static org.junit.jupiter.api.Assertions.*;

import Otros.Dias;
import Otros.Encuesta;
import Otros.FuncionesGenerales;
import Otros.OrdenPrioridad;
import Otros.OrdenProductos;
import Otros.Permisos;
import Otros.Rut;
import Otros.Utilitarios;
import Otros.Utilitarios2;
import VO.ImpuestoAplicadoVO;
import VO.ImpuestoVO;
import VO.PedidoVO;
import VO.ProductoVO;
import VO.ProductosVentaVO;
import VO.RegistroConexion;
import VO.VentaImprimirVO;
import VO.VentaVO;
import java.sql.SQLException;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Foundation: connection, logs, the rules of Otros and the printed sale text (J1-J4). */
class FundacionTest extends BaseDB {

    // J1
    @Test
    void conexionAbreReabreYCierra() throws Exception {
        // The connection handed to tests has autocommit off, so each statement runs inside an open
        // transaction.
        assertFalse(con.getAutoCommit());
        // Reopening with valid credentials builds a new JDBC connection object, which also has
        // autocommit off.
        conexion.volverAbrir("gas");
        assertNotSame(con, conexion.getConexion());
        assertFalse(conexion.getConexion().getAutoCommit());
        // Point con at the new connection, or the statements after this would use the replaced
        // one.
        con = conexion.getConexion();
        // A failed reopen throws SQLException and keeps the current connection; only a successful
        // reopen swaps it.
        assertThrows(SQLException.class, () -> conexion.volverAbrir("otra"));
        assertSame(con, conexion.getConexion());
        assertThrows(SQLException.class, () -> new Conexion("gas", "mala"));
        Conexion otra = new Conexion("gas", "gas");
        // Closing leaves getConexion returning null instead of a closed connection.
        otra.CerrarConexion();
        assertNull(otra.getConexion());
    }

    // J1
    @Test
    void confYFragmentoDeGrant() {
        // A plain lower-case name stays bare. A name that starts with a digit is double-quoted,
        // and an embedded quote is doubled, as SQL identifier quoting requires.
        assertEquals(" grant \"GASCOGEMITA\" to ana; ", Conexion.confUsuario("ana"));
        assertEquals(" grant \"GASCOGEMITA\" to \"1a\"\"b\"; ", Conexion.confUsuario("1a\"b"));
        // An empty user gives an empty fragment, so nothing is appended.
        assertEquals("", Conexion.confUsuario(""));
        // The list check is case sensitive, and null answers false instead of throwing.
        assertTrue(Conexion.conf.isInTheList("bs"));
        assertFalse(Conexion.conf.isInTheList("BS"));
        assertFalse(Conexion.conf.isInTheList(null));
        assertEquals("Gasco", Conexion.actual.getEmpresa());
    }

    // J2
    @Test
    void registrosDeConexionYOcurrencias() throws Exception {
        String op = unico("OP");
        // The operation is inserted by raw SQL, so getOperaciones must read it back from the
        // table, not from a cached list.
        ejecutar("insert into \"GAS\".operacion(nombre) values ('" + op + "')");
        assertTrue(Arrays.asList(DAOGeneral.getOperaciones(con)).contains(op));

        RegistroConexion reg = new RegistroConexion();
        reg.setUsuario(unico("u"));
        reg.setIp("127.0.0.1");
        reg.setConeccion(new Date());
        // GuardarIngreso writes the generated key back into reg, and ActualizarDesconeccion uses
        // that key to find the row.
        DAOGeneral.GuardarIngreso(reg, con);
        assertTrue(reg.getCodigo() > 0);
        reg.setDesconeccion(new Date());
        DAOGeneral.ActualizarDesconeccion(reg, con);
        // The extra condition checks that the stored disconnect time is not earlier than the
        // connect time.
        assertEquals(reg.getUsuario(), valor("select usuario from \"GAS\".logconeccion where codigo = " + reg.getCodigo()
                + " and desconectado >= conectado"));

        String obs = unico("obs");
        // The calendar sets the date column on its own. The query compares it as ISO text together
        // with the unique detail.
        DAOGeneral.GuardarOcurrencia(new GregorianCalendar(2026, 0, 15), new Date(), obs, "firma", con);
        assertEquals("firma", valor("select firmado from \"GAS\".logocurrencias where detalle = '" + obs + "' and fecha = '2026-01-15'"));
        // A null date fails with an unchecked exception rather than SQLException.
        assertThrows(RuntimeException.class, () -> DAOGeneral.GuardarOcurrencia(null, new Date(), "x", "y", con));
    }

    // J3
    @Test
    void rutFormatosYCalculos() {
        // Dots are dropped and the body printed with eight digits and a hyphen.
        assertEquals("12345678-5", new Rut("12.345.678-5").toString());
        // Equality ignores formatting: the same body and digit with or without a hyphen are equal.
        assertEquals(new Rut("123456785"), new Rut("12345678-5"));
        // A seven-digit body is left-padded with one zero to eight digits.
        assertEquals("01234567-4", new Rut("1.234.567-4").toString());
        // A K check digit is held as the number 10.
        assertEquals(10, new Rut("10000013-K").getDv());
        // a seven-digit RUT with a hyphen, a K digit given as 10, and a six-digit RUT read back from its text
        assertEquals("01234567-4", new Rut("1234567-4").toString());
        assertEquals("10000013-K", new Rut(10000013, 10).toString());
        assertEquals("123456-0", new Rut(new Rut("0123456-0").toString()).toString());
        // A wrong check digit, too few characters and a letter in the body are each rejected with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new Rut("12.345.678-4"));
        assertThrows(IllegalArgumentException.class, () -> new Rut("1234"));
        assertThrows(IllegalArgumentException.class, () -> new Rut("1234567A-5"));

        // Database dates are year-month-day and interface dates day/month/year; a round trip in
        // each direction must give back the same text.
        GregorianCalendar f = FuncionesGenerales.FormatoFechaBD("2026-03-09");
        assertEquals("09/03/2026", FuncionesGenerales.FormatoFechaInterfaz(f));
        assertEquals("2026-03-09", FuncionesGenerales.FormatoFechaBD(FuncionesGenerales.FormatoFechaInterfaz("09/03/2026")));
        assertEquals("", FuncionesGenerales.FormatoFechaInterfaz((GregorianCalendar) null));
        // Interface-style text given to the database parser throws instead of returning a misread
        // date.
        assertThrows(IllegalArgumentException.class, () -> FuncionesGenerales.FormatoFechaBD("09/03/2026"));
        // Unparseable time text gives null rather than an exception.
        assertNull(FuncionesGenerales.FormatoHoraBD("x"));
        assertEquals("MARZO", FuncionesGenerales.TransformarMes(3));
        // The grouping separator comes from the default locale, so it is read here instead of
        // being written into the expected text.
        char g = new DecimalFormatSymbols().getGroupingSeparator();
        assertEquals("$ 1" + g + "234" + g + "567.-", FuncionesGenerales.FormatoDinero(1234567L));
        // No decimals are printed: 2.5 shows as 2.
        assertEquals("$ 2.-", FuncionesGenerales.FormatoDinero(2.5));

        // A discount takes 15% off: 1000 - 150 = 850.
        assertEquals(850, Utilitarios.calcularValor(1000, "% DCTO", 15f));
        // The plain percent operator removes an included tax: 1190 / 1.19 = 1000.
        assertEquals(1000, Utilitarios.calcularValor(1190f, "%", 19f));
        // A fractional amount is added without its fraction: 1000 + 10.9 gives 1010.
        assertEquals(1010, Utilitarios.calcularValor(1000f, "+", 10.9f));
        // An unknown operator returns the base value unchanged.
        assertEquals(1000, Utilitarios.calcularValor(1000f, "?", 5f));
        assertEquals(50L, Utilitarios2.calcularValor(100L, "-", 150L));
        // Consistent with 1000 / 1.19 = 840.3, kept as 840.
        assertEquals(840L, Utilitarios2.calcularValor(1000, "%", 19L));
        // Division by zero returns the base value instead of throwing.
        assertEquals(100L, Utilitarios2.calcularValor(100L, "/", 0L));
    }

    // J3
    @Test
    void banderasYComparadores() {
        // The flag is a bit: it is set in 6 (binary 110) but not in 5 (binary 101).
        assertTrue(Permisos.PRECIOS.isAsignado(6));
        assertFalse(Permisos.PRECIOS.isAsignado(5));
        assertTrue(Permisos.tieneEnCategoria(Permisos.SECTORES.getValue(), "CONFIGURACION"));
        assertFalse(Permisos.tieneEnCategoria(16, null));
        // 21 is 16 + 4 + 1, which includes the bit for Wednesday but not the one for Tuesday.
        assertTrue(Dias.MIERCOLES.isAsignado(21));
        assertFalse(Dias.MARTES.isAsignado(21));
        assertFalse(Dias.LUNES.isAsignado(null));
        assertTrue(Encuesta.VENTA.isAsignado(6));
        assertFalse(Encuesta.VENTA.isAsignado(5));
        // Combining two other survey flags does not switch on a third.
        assertFalse(Encuesta.PORTALWEB.isAsignado(Encuesta.PUBLICIDAD.getValue() | Encuesta.VENTA.getValue()));

        PedidoVO a = new PedidoVO(), b = new PedidoVO();
        a.setPioridad("9");
        b.setPioridad("10");
        // Priorities are compared as numbers: "9" sorts before "10", the reverse of text order.
        assertTrue(new OrdenPrioridad().compare(a, b) < 0);
        // Comparing a PedidoVO with any other type throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new OrdenPrioridad().compare(a, "x"));
        List<String> nombres = new ArrayList<>(List.of("GAS 45", "GAS 5", "GAS 15"));
        nombres.sort(OrdenProductos.NOMBRE.getComparador());
        // The kilos inside a name are compared numerically, so 5 sorts before 15 and 45.
        assertEquals(List.of("GAS 5", "GAS 15", "GAS 45"), nombres);
        // a name in no category keeps one place, from either side of the comparison
        for (List<String> orden : List.of(List.of("OTRO 45", "PROMO", "ENVASE 11", "GAS 5"), List.of("GAS 5", "ENVASE 11", "PROMO", "OTRO 45"))) {
            nombres = new ArrayList<>(orden);
            nombres.sort(OrdenProductos.NOMBRE.getComparador());
            assertEquals(List.of("GAS 5", "ENVASE 11", "OTRO 45", "PROMO"), nombres);
        }
        // names of one tier with different words go by kilos, from either side of the comparison
        for (List<String> orden : List.of(List.of("GAS 15 ECO", "GAS 5 CAT", "ENVASE 15 NORMAL", "ENVASE 5 CLAS"), List.of("ENVASE 5 CLAS", "ENVASE 15 NORMAL", "GAS 5 CAT", "GAS 15 ECO"))) {
            nombres = new ArrayList<>(orden);
            nombres.sort(OrdenProductos.NOMBRE.getComparador());
            assertEquals(List.of("GAS 5 CAT", "GAS 15 ECO", "ENVASE 5 CLAS", "ENVASE 15 NORMAL"), nombres);
        }
        ProductoVO p1 = new ProductoVO(), p2 = new ProductoVO();
        p1.setKilos(45);
        p2.setKilos(11);
        // Capacity order compares kilos: 45 sorts after 11.
        assertTrue(OrdenProductos.CAPACIDAD.getComparador().compare(p1, p2) > 0);
    }

    // J4
    @Test
    void textoImpresoDeLaVenta() throws Exception {
        VentaVO venta = new VentaVO();
        ProductosVentaVO linea = new ProductosVentaVO(null);
        linea.setValor(11900);
        // One line of 11900 × 2 gives a gross total of 23800.
        linea.setCantidad(2);
        venta.getProductos().add(linea);
        ImpuestoVO iva = new ImpuestoVO();
        iva.setNombre("iva");
        ImpuestoAplicadoVO aplicado = new ImpuestoAplicadoVO(iva);
        // Subtracting the 3800 tax gives the net shown below: 23800 - 3800 = 20000.
        aplicado.setMonto(3800);
        venta.getImpuestos().add(aplicado);
        VentaImprimirVO imp = new VentaImprimirVO(venta, con);
        assertEquals("Son veintitrés mil ochocientos pesos.", imp.getMontoEscrito());
        assertEquals(FuncionesGenerales.FormatoDinero(23800L), imp.getTotal());
        assertEquals(FuncionesGenerales.FormatoDinero(20000L), imp.getNeto());
        // The sale has no tax of that kind, so it shows zero.
        assertEquals(FuncionesGenerales.FormatoDinero(0L), imp.getFEPC());
        assertFalse(imp.isImprimirMargenDispensador());

        int[] totales = {1, 21, 1000, 2345678};
        String[] letras = {"uno", "veintiuno", "mil", "dos millones trescientos cuarenta y cinco mil seiscientos setenta y ocho"};
        // imp reads the live sale, so changing the line after construction changes the spelled
        // text. The 3800 tax is still attached, yet the text matches the line value alone, so the
        // spelled amount is the sum of the lines.
        for (int i = 0; i < totales.length; i++) {
            linea.setValor(totales[i]);
            linea.setCantidad(1);
            assertEquals("Son " + letras[i] + " pesos.", imp.getMontoEscrito());
        }
        venta.setVentasAgrupadas(new String[]{"G/12", "G/13"});
        // Only the numbers after the slash are kept, joined by a hyphen.
        assertEquals("12-13", imp.getGuiasAgrupadas());
    }
}
