/*
 * Orders ProductoVO objects by ascending kilos, using compareTo on their getKilos values.
 */
package Otros;

import VO.ProductoVO;

import java.util.Comparator;

class Capacidad implements Comparator<ProductoVO> {

    public int compare(ProductoVO o1, ProductoVO o2) {
        return o1.getKilos().compareTo(o2.getKilos());
    }
}
