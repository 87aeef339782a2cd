/*
 * Holds one price entry for a ProductoProveedorVO: dates and product are fixed at construction,
 * and only the Integer valor changes, staying null until setValor is called.
 */
package VO;

import java.util.GregorianCalendar;

public class PrecioProductoVO {

    private GregorianCalendar fecha;
    private GregorianCalendar vigencia;
    private ProductoProveedorVO producto;
    private Integer valor;

    public PrecioProductoVO(GregorianCalendar fecha, GregorianCalendar vigencia, ProductoProveedorVO producto) {
        this.fecha = fecha;
        this.vigencia = vigencia;
        this.producto = producto;
    }

    public Integer getValor() {
        return valor;
    }

    public void setValor(Integer valor) {
        this.valor = valor;
    }

    public ProductoProveedorVO getProducto() {
        return producto;
    }

    public GregorianCalendar getFecha() {
        return fecha;
    }

    public GregorianCalendar getVigencia() {
        return vigencia;
    }
}
