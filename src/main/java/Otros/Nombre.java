/*
 * Orders product records by the cylinder kind their names describe. Each compare first reduces
 * both objects to a name and a kilo weight. For most value-object types both come from the
 * record's product; for strings, arrays, DetalleZKBS, CuadreDetalleVO and the toString fallback
 * the weight is guessed from digits in the name. It then ranks by name category: gas or charge
 * names first, then containers, then names in no category, then PERRO or PROMO names. Within gas
 * or container names a subtype order applies, and equal subtypes fall back to the kilo difference.
 * Keyword tests are case-sensitive, so lower-case names land in the no-category group.
 */
package Otros;

import VO.BalanceGalonVO;
import VO.BalanceVO;
import VO.CuadreDetalleVO;
import VO.DetalleZKBS;
import VO.GuiaProductoVO;
import VO.PrestamoProductoVO;
import VO.ProductoCanalVO;
import VO.ProductoProveedorVO;
import VO.ProductoSectorVO;
import VO.ProductoVO;
import VO.ProductosVentaVO;

import java.util.Comparator;

/**
 * This is a raw Comparator, so compare accepts any pair of objects; OrdenProductos holds one
 * instance as NOMBRE.
 */
class Nombre implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        // Exactly one branch of the chain below fills all four variables, and the category logic
        // after the chain reads only these.
        String n1, n2;
        int kilo1, kilo2;
        // Every typed branch needs both objects to share that type, so a mixed pair such as a
        // String and a ProductoVO skips them all and reaches the toString fallback at the end.
        if (o1 instanceof String && o2 instanceof String) {
            n1 = (String) o1;
            n2 = (String) o2;
            // The checks run 11, 15, 45 and only then 5, because "15" and "45" both contain "5".
            // For example "GAS 45 KG" gets 45, "GAS 5 KG" gets 5, and a name with none of these
            // digits gets 2.
            if (n1.contains("11")) {
                kilo1 = 11;
            } else if (n1.contains("15")) {
                kilo1 = 15;
            } else if (n1.contains("45")) {
                kilo1 = 45;
            } else if (n1.contains("5")) {
                kilo1 = 5;
            } else {
                kilo1 = 2;
            }
            // The second name gets the same derivation; the two values are later subtracted, so
            // the smaller size sorts first.
            if (n2.contains("11")) {
                kilo2 = 11;
            } else if (n2.contains("15")) {
                kilo2 = 15;
            } else if (n2.contains("45")) {
                kilo2 = 45;
            } else if (n2.contains("5")) {
                kilo2 = 5;
            } else {
                kilo2 = 2;
            }
        } else if (o1 instanceof DetalleZKBS && o2 instanceof DetalleZKBS) {
            n1 = ((DetalleZKBS) o1).getProducto();
            n2 = ((DetalleZKBS) o2).getProducto();
            if (n1.contains("11")) {
                kilo1 = 11;
            } else if (n1.contains("15")) {
                kilo1 = 15;
            } else if (n1.contains("45")) {
                kilo1 = 45;
            } else if (n1.contains("5")) {
                kilo1 = 5;
            } else {
                kilo1 = 2;
            }
            if (n2.contains("11")) {
                kilo2 = 11;
            } else if (n2.contains("15")) {
                kilo2 = 15;
            } else if (n2.contains("45")) {
                kilo2 = 45;
            } else if (n2.contains("5")) {
                kilo2 = 5;
            } else {
                kilo2 = 2;
            }
        } else if (o1 instanceof String[] && o2 instanceof String[]) {
            // Element 1 of each array is the name, so both arrays need at least two elements or an
            // ArrayIndexOutOfBoundsException is thrown.
            n1 = ((String[]) o1)[1];
            n2 = ((String[]) o2)[1];
            if (n1.contains("11")) {
                kilo1 = 11;
            } else if (n1.contains("15")) {
                kilo1 = 15;
            } else if (n1.contains("45")) {
                kilo1 = 45;
            } else if (n1.contains("5")) {
                kilo1 = 5;
            } else {
                kilo1 = 2;
            }
            if (n2.contains("11")) {
                kilo2 = 11;
            } else if (n2.contains("15")) {
                kilo2 = 15;
            } else if (n2.contains("45")) {
                kilo2 = 45;
            } else if (n2.contains("5")) {
                kilo2 = 5;
            } else {
                kilo2 = 2;
            }
        } else if (o1 instanceof CuadreDetalleVO && o2 instanceof CuadreDetalleVO) {
            n1 = ((CuadreDetalleVO) o1).getProducto();
            n2 = ((CuadreDetalleVO) o2).getProducto();
            if (n1.contains("11")) {
                kilo1 = 11;
            } else if (n1.contains("15")) {
                kilo1 = 15;
            } else if (n1.contains("45")) {
                kilo1 = 45;
            } else if (n1.contains("5")) {
                kilo1 = 5;
            } else {
                kilo1 = 2;
            }
            if (n2.contains("11")) {
                kilo2 = 11;
            } else if (n2.contains("15")) {
                kilo2 = 15;
            } else if (n2.contains("45")) {
                kilo2 = 45;
            } else if (n2.contains("5")) {
                kilo2 = 5;
            } else {
                kilo2 = 2;
            }
        } else if (o1 instanceof ProductoProveedorVO && o2 instanceof ProductoProveedorVO) {
            // From here the kilos come from the record itself rather than from the name's digits,
            // so a name with no size in it still sorts by its stored weight.
            n1 = ((ProductoProveedorVO) o1).getNombre();
            n2 = ((ProductoProveedorVO) o2).getNombre();
            kilo1 = ((ProductoProveedorVO) o1).getKilos();
            kilo2 = ((ProductoProveedorVO) o2).getKilos();
        } else if (o1 instanceof ProductoCanalVO && o2 instanceof ProductoCanalVO) {
            n1 = ((ProductoCanalVO) o1).getProducto().getNombre();
            n2 = ((ProductoCanalVO) o2).getProducto().getNombre();
            kilo1 = ((ProductoCanalVO) o1).getProducto().getKilos();
            kilo2 = ((ProductoCanalVO) o2).getProducto().getKilos();
        } else if (o1 instanceof ProductoVO && o2 instanceof ProductoVO) {
            n1 = ((ProductoVO) o1).getNombre();
            n2 = ((ProductoVO) o2).getNombre();
            kilo1 = ((ProductoVO) o1).getKilos();
            kilo2 = ((ProductoVO) o2).getKilos();
        } else if (o1 instanceof PrestamoProductoVO && o2 instanceof PrestamoProductoVO) {
            n1 = ((PrestamoProductoVO) o1).getProducto().getNombre();
            n2 = ((PrestamoProductoVO) o2).getProducto().getNombre();
            kilo1 = ((PrestamoProductoVO) o1).getProducto().getKilos();
            kilo2 = ((PrestamoProductoVO) o2).getProducto().getKilos();
        } else if (o1 instanceof ProductoSectorVO && o2 instanceof ProductoSectorVO) {
            // The product is two levels deep here: the sector record's getProducto() returns an
            // object whose own getProducto() holds the name and kilos.
            n1 = ((ProductoSectorVO) o1).getProducto().getProducto().getNombre();
            n2 = ((ProductoSectorVO) o2).getProducto().getProducto().getNombre();
            kilo1 = ((ProductoSectorVO) o1).getProducto().getProducto().getKilos();
            kilo2 = ((ProductoSectorVO) o2).getProducto().getProducto().getKilos();
        } else if (o1 instanceof GuiaProductoVO && o2 instanceof GuiaProductoVO) {
            n1 = ((GuiaProductoVO) o1).getProducto().getNombre();
            n2 = ((GuiaProductoVO) o2).getProducto().getNombre();
            kilo1 = ((GuiaProductoVO) o1).getProducto().getKilos();
            kilo2 = ((GuiaProductoVO) o2).getProducto().getKilos();
        } else if (o1 instanceof ProductosVentaVO && o2 instanceof ProductosVentaVO) {
            n1 = ((ProductosVentaVO) o1).getProducto().getNombre();
            n2 = ((ProductosVentaVO) o2).getProducto().getNombre();
            kilo1 = ((ProductosVentaVO) o1).getProducto().getKilos();
            kilo2 = ((ProductosVentaVO) o2).getProducto().getKilos();
        } else if (o1 instanceof BalanceVO && o2 instanceof BalanceVO) {
            n1 = ((BalanceVO) o1).getProducto().getNombre();
            n2 = ((BalanceVO) o2).getProducto().getNombre();
            kilo1 = ((BalanceVO) o1).getProducto().getKilos();
            kilo2 = ((BalanceVO) o2).getProducto().getKilos();
        }else if (o1 instanceof BalanceGalonVO && o2 instanceof BalanceGalonVO) {
            n1 = ((BalanceGalonVO) o1).getProducto().getNombre();
            n2 = ((BalanceGalonVO) o2).getProducto().getNombre();
            kilo1 = ((BalanceGalonVO) o1).getProducto().getKilos();
            kilo2 = ((BalanceGalonVO) o2).getProducto().getKilos();
        } else {
            // This is the fallback for unlisted types and mixed pairs. The toString text serves
            // both as the name for the category tests and as the source of the guessed kilos.
            n1 = o1.toString();
            n2 = o2.toString();
            if (n1.contains("11")) {
                kilo1 = 11;
            } else if (n1.contains("15")) {
                kilo1 = 15;
            } else if (n1.contains("45")) {
                kilo1 = 45;
            } else if (n1.contains("5")) {
                kilo1 = 5;
            } else {
                kilo1 = 2;
            }
            if (n2.contains("11")) {
                kilo2 = 11;
            } else if (n2.contains("15")) {
                kilo2 = 15;
            } else if (n2.contains("45")) {
                kilo2 = 45;
            } else if (n2.contains("5")) {
                kilo2 = 5;
            } else {
                kilo2 = 2;
            }
        }
        // A name in none of the categories below sorts after gas, charge and container names and
        // before PERRO or PROMO, from either side, so that the order stays consistent.
        boolean otro1 = !n1.matches(".*(ENV|GALON|TARRO|CILINDRO|GAS|CARGA|PERRO|PROMO).*");
        boolean otro2 = !n2.matches(".*(ENV|GALON|TARRO|CILINDRO|GAS|CARGA|PERRO|PROMO).*");
        // When neither name is in any category they compare equal, so this comparator places no
        // order among such names.
        if (otro1 && otro2) {
            return 0;
        } else if (otro1) {
            // Only n1 is uncategorised here. It goes after a gas or container n2 (returns 1) but
            // before a PERRO or PROMO n2 (returns -1).
            return n2.contains("PERRO") || n2.contains("PROMO") ? -1 : 1;
        } else if (otro2) {
            // This mirrors the previous case with the signs flipped, so compare(a, b) and
            // compare(b, a) give opposite answers.
            return n1.contains("PERRO") || n1.contains("PROMO") ? 1 : -1;
        }
        // The container branch is tested before the gas branch, so a name holding both a container
        // keyword and GAS or CARGA ranks as a container.
        if (n1.contains("ENVASE") || n1.contains("GALON") || n1.contains("TARRO") || n1.contains("CILINDRO") || n1.contains("ENV")) {
            if (n2.contains("PERRO") || n2.contains("PROMO")) {
                return -1;
            } else if (n2.contains("GAS") || n2.contains("CARGA")) {
                return 1;
            } else if ((n1.contains("CAT") || n1.contains("ECO")) && (n2.contains("CAT") || n2.contains("ECO"))) {
                return kilo1 - kilo2;
            } else if ((n1.contains("CLAS") || n1.contains("NORMAL") || n1.contains("CORRIENTE")) && (n2.contains("CLAS") || n2.contains("NORMAL") || n2.contains("CORRIENTE"))) {
                return kilo1 - kilo2;
            } else if ((n1.contains("ALU") || n1.contains("ULT")) && (n2.contains("ALU") || n2.contains("ULT"))) {
                return kilo1 - kilo2;
            } else if (n1.contains("FIER") && n2.contains("FIER")) {
                return kilo1 - kilo2;
            } else if (n1.contains("CLAS") || n1.contains("NORMAL") || n1.contains("CORRIENTE")) {
                return -1;
            } else if (n2.contains("CLAS") || n2.contains("NORMAL") || n2.contains("CORRIENTE")) {
                return 1;
            } else if (n1.contains("CAT") || n1.contains("ECO")) {
                return -1;
            } else if (n2.contains("CAT") || n2.contains("ECO")) {
                return 1;
            } else if (n1.contains("ALU") || n1.contains("ULT")) {
                return -1;
            } else if (n2.contains("ALU") || n2.contains("ULT")) {
                return 1;
            } else if (n1.contains("FIER")) {
                return -1;
            } else if (n2.contains("FIER")) {
                return 1;
            } else {
                return kilo1 - kilo2;
            }
        } else if (n1.contains("GAS") || n1.contains("CARGA")) {
            if (n2.contains("PERRO") || n2.contains("PROMO")) {
                return -1;
            } else if (n2.contains("ENVASE") || n2.contains("GALON") || n2.contains("TARRO") || n2.contains("CILINDRO") || n2.contains("ENV")) {
                return -1;
            } else if ((n1.contains("CAT") || n1.contains("ECO")) && (n2.contains("CAT") || n2.contains("ECO"))) {
                return kilo1 - kilo2;
            } else if ((n1.contains("CLAS") || n1.contains("NORMAL") || n1.contains("CORRIENTE")) && (n2.contains("CLAS") || n2.contains("NORMAL") || n2.contains("CORRIENTE"))) {
                return kilo1 - kilo2;
            } else if ((n1.contains("ALU") || n1.contains("ULT")) && (n2.contains("ALU") || n2.contains("ULT"))) {
                return kilo1 - kilo2;
            } else if (n1.contains("FIER") && n2.contains("FIER")) {
                return kilo1 - kilo2;
            } else if (n1.contains("CLAS") || n1.contains("NORMAL") || n1.contains("CORRIENTE")) {
                return -1;
            } else if (n2.contains("CLAS") || n2.contains("NORMAL") || n2.contains("CORRIENTE")) {
                return 1;
            } else if (n1.contains("CAT") || n1.contains("ECO")) {
                return -1;
            } else if (n2.contains("CAT") || n2.contains("ECO")) {
                return 1;
            } else if (n1.contains("ALU") || n1.contains("ULT")) {
                return -1;
            } else if (n2.contains("ALU") || n2.contains("ULT")) {
                return 1;
            } else if (n1.contains("FIER")) {
                return -1;
            } else if (n2.contains("FIER")) {
                return 1;
            } else {
                return kilo1 - kilo2;
            }
        } else if (n1.contains("PERRO") || n1.contains("PROMO")) {
            // Here n1 is a PERRO or PROMO name; it compares equal to another such name and goes
            // after a gas or container name.
            if (n2.contains("PERRO") || n2.contains("PROMO")) {
                return 0;
            } else {
                return 1;
            }
        } else {
            // Not reached: names in none of these categories are ordered above.
            return 0;
        }
    }
}
