/*
 * Sorts orders, or order destinations by their order, in descending case-insensitive priority
 * text; any other pair, including a mixed pair, throws IllegalArgumentException.
 */
package Otros;

import VO.PedidoDestinoVO;
import VO.PedidoVO;

import java.util.Comparator;

public class OrdenPrioridad implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        if(o1 instanceof PedidoVO && o2 instanceof PedidoVO){
            PedidoVO oo1 = (PedidoVO) o1, oo2 = (PedidoVO) o2;
            // Multiplying by -1 reverses the natural order, so "B" sorts before "A".
            return oo1.getPioridad().compareToIgnoreCase(oo2.getPioridad())*-1;
        }else if (o1 instanceof PedidoDestinoVO && o2 instanceof PedidoDestinoVO){
            PedidoDestinoVO oo1 = (PedidoDestinoVO) o1, oo2 = (PedidoDestinoVO) o2;
            return oo1.getPedido().getPioridad().compareToIgnoreCase(oo2.getPedido().getPioridad())*-1;
        }else{
            throw new IllegalArgumentException("Los objetos tienen que ser del mismo tipo");
        }
    }
}
