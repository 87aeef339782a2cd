/*
 * Names the available product orderings, each bound to one comparator instance created once and
 * returned by getComparador.
 */
package Otros;

import java.util.Comparator;

public enum OrdenProductos {

    NOMBRE(new Nombre()), CAPACIDAD(new Capacidad()), GALON(new Galon());

    private final Comparator comparador;

    OrdenProductos(Comparator comparador) {
        this.comparador = comparador;
    }

    public Comparator getComparador() {
        return comparador;
    }
}
