/*
 * Defines the permission flags: each constant owns one distinct bit of a long (bits 0 through 56,
 * each used exactly once), plus a category and a display label. A permission set is one long mask
 * built by OR-ing those bits. isAsignado tests one constant against such a mask, and the static
 * helpers walk values() in declaration order to list categories or search one.
 */
package Otros;

import java.util.ArrayList;

public enum Permisos {

    /**
     * Values mix decimal, hex and shift notation, but each is a single power of two, and
     * declaration order is not bit order; a new constant needs an unused bit, 57 or higher, to
     * keep masks independent.
     */
    PRODUCTOS(1L, "CONFIGURACION", "Productos"),
    PRECIOS(2L, "CONFIGURACION", "Precios"),
    RECURSOS(4L, "CONFIGURACION", "Recursos"),
    PERSONAL(8L, "CONFIGURACION", "Personal"),
    SECTORES(16L, "CONFIGURACION", "Sectores"),
    CONVENIOS(32L, "CONFIGURACION", "Convenios"),
    IMPUESTOS(64L, "CONFIGURACION", "Impuestos"),
    USUARIOS(128L, "CONFIGURACION", "Usuarios"),
    CLIENTES(256L, "OFICINA", "Clientes"),
    PEDIDOS(512L, "OFICINA", "Pedidos"),
    DE_COMPRAS(4096L, "OFICINA", "Gestión de Compras"),
    TRANSFORMACION_LLENOS(1L << 53, "OFICINA", "Transformacion de Llenos"),
    DECLARACIONES(8192L, "OFICINA", "Declaraciones"),
    VENTAS(16384L, "OFICINA", "Ventas"),
    VENCIMIENTOS(0x80000000L, "OFICINA", "Vencimientos"),
    COMPRAS(((long)1)<<32, "OFICINA", "Compras"),
    CAJA(0x400L, "ADM FINANCIERA", "Caja"),
    INGRESARMOV(0x1000000000L, "ADM FINANCIERA", "Ingresar Movimiento Caja"),
    ELIMINARDEPOSITO(0x800000000000L, "ADM FINANCIERA", "Eliminar Deposito Caja"),
    PAGOCREDITOS(1L << 49, "ADM FINANCIERA", "Pago de Creditos"),
    CAJABODEGA(1L << 39, "ADM FINANCIERA", "Caja Bodega"),
    INGRESARMOVCAJABOD((long)1 << 40, "ADM FINANCIERA", "Ingresar Movimiento a Caja Bodega"),
    BANCO(((long)1)<<34, "ADM FINANCIERA", "Banco"),
    DOCUMENTACION(0x800L, "ADM FINANCIERA", "Documentación"),
    COSTOS(0x8000L, "ADM FINANCIERA", "Costos Sistema"),
    GENERARDOCUMENTO(((long)1)<<35, "ADM FINANCIERA", "Generar Documentos"),
    REMUNERACIONES(1L << 45, "ADM FINANCIERA", "Remuneraciones"),
    COORDINACION(0x10000L, "OPERACIONES", "Coordinación"),
    ASIGNACION(0x20000L, "OPERACIONES", "Asignación de Pedidos"),
    GUIASSALIDA(0x40000L, "OPERACIONES", "Guías de Salidas"),
    CLIENTESOP(((long)1)<<33, "OPERACIONES", "Clientes"),
    PEDIDOSOPE(0x80000L, "OPERACIONES", "Pedidos"),
    DOCUMENTACIONOPE(0x100000L, "OPERACIONES", "Documentación"),
    REGISTROTARREO(((long)1)<<37, "OPERACIONES", "Registro de Tarreo"),
    TRASPASOCARGA(1L << 46, "OPERACIONES", "Traspaso de Carga"),
    CARGARSUCURSAL(1L << 56, "OPERACIONES", "Cargar Movil de Sucursal"),
    CARGA(0x200000L, "BODEGA", "Carga"),
    DESCARGA(0x400000L, "BODEGA", "Descarga"),
    STOCK(0x800000L, "BODEGA", "Stock"),
    SALIDAS(0x1000000L, "BODEGA", "Salidas"),
    CUADRE(0x2000000L, "BODEGA", "Cuadre"),
    INGRESOPRODUCTOS(0x4000000L, "BODEGA", "Ingreso de Productos"),
    VENTABODEGA(0x8000000L, "BODEGA", "Ventas de Bodega"),
    VENTABODEGAZKBS(1L << 54, "BODEGA", "Ventas de Bodega ZKBS"),
    PRESTAMOS(0x10000000L, "BODEGA", "Prestamos"),
    FIJARMASA(1L << 38, "BODEGA", "Fijar Masa"),
    CONTROLBODEGA(1L << 41, "BODEGA", "Control Bodega"),
    MASA2(1L << 50, "BODEGA", "MASA 2"),
    BAJARENVASESVEHICULOS(1L << 55, "BODEGA", "Bajar Envases de Vehiculos"),
    LIQUIDACIONES(0x20000000L, "LIQUIDACIONES", "Liquidaciones"),
    NUEVALIQUIDACION(1L << 48, "LIQUIDACIONES", "Liquidaciones 2"),
    POSTLIQUIDACION(0x40000000L, "LIQUIDACIONES", "Post-Liquidación"),
    AUTOLIQUIDACION(1L << 42, "VENTAS PREMIUM", "AutoLiquidacion"),
    AUTOLIQUIDACION2(1L << 51, "VENTAS PREMIUM", "AutoLiquidacion 2"),
    ESTADISTICA(1L << 43, "VENTAS PREMIUM", "Estadistica"),
    MANEJOCLIENTES(1L << 44, "VENTAS PREMIUM", "Manejo Clientes"),
    CARTERACLIENTES(1L << 52, "VENTAS PREMIUM", "Cartera Clientes");
    
    private final long value;
    /**
     * Constants sharing this string form one category; tieneEnCategoria matches it with
     * case-sensitive equals.
     */
    private final String categoria;
    /**
     * Display label only, not a key: Clientes, Pedidos and Documentación each appear under two
     * categories.
     */
    private final String nombre;

    Permisos(long val, String categ, String nom) {
        value = val;
        categoria = categ;
        nombre = nom;
    }

    /**
     * True when every bit of value is also set in permiso, which for a single-bit value is just
     * that bit. Example: mask 0x300 (256 | 512) grants CLIENTES and PEDIDOS, while PRODUCTOS sees
     * 0x300 & 1 = 0 and gets false.
     */
    public boolean isAsignado(long permiso) {
        try {
            return (value & permiso) == value;
        } catch (Exception ex) {
            return false;
        }
    }

    public long getValue() {
        return value;
    }

    public String getCategoria() {
        return categoria;
    }

    public String getNombre() {
        return nombre;
    }

    /**
     * The contains check keeps first appearances only, giving CONFIGURACION, OFICINA, ADM
     * FINANCIERA, OPERACIONES, BODEGA, LIQUIDACIONES and VENTAS PREMIUM in that order.
     */
    public static String[] getCategorias() {
        ArrayList<String> cats = new ArrayList();
        for (Permisos perm : Permisos.values()) {
            if (!cats.contains(perm.getCategoria())) {
                cats.add(perm.getCategoria());
            }
        }
        return cats.toArray(new String[cats.size()]);
    }

    /**
     * Stops at the first set permission of the category. With mask 0x300, OFICINA gives true and
     * CONFIGURACION false; a zero mask or an unknown category gives false.
     */
    public static boolean tieneEnCategoria(long permiso, String cat) {
        for (Permisos perm : Permisos.values()) {
            if (perm.getCategoria().equals(cat) && perm.isAsignado(permiso)) {
                return true;
            }
        }
        return false;
    }
}
