/*
 * Sorts products by their getNombreGalon text, breaking ties with getNombre, both in
 * case-sensitive String order.
 */
package Otros;

import VO.ProductoVO;

import java.util.Comparator;

class Galon implements Comparator<ProductoVO> {

    @Override
    public int compare(ProductoVO o1, ProductoVO o2) {
        int n = o1.getNombreGalon().compareTo(o2.getNombreGalon());
        if(n==0){
            return o1.getNombre().compareTo(o2.getNombre());
        }
        return n;
    }
}
