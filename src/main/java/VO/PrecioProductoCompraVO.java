/*
 * Holds one purchase price entry for a ProductoProveedorVO: the constructor fixes the dates and
 * product, which have no setters, while the price can be set later as an Integer or a float.
 */
package VO;

import java.util.GregorianCalendar;

public class PrecioProductoCompraVO {

    private GregorianCalendar fecha;
    private GregorianCalendar vigencia;
    private ProductoProveedorVO producto;
    /**
     * Null until setValor; val starts at 0.0f, and the two are not kept in step.
     */
    private Integer valor;
    private float val;

    public PrecioProductoCompraVO(GregorianCalendar fecha, GregorianCalendar vigencia, ProductoProveedorVO producto) {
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

    public float getVal() {
        return val;
    }

    public void setVal(float val) {
        this.val = val;
    }

    public ProductoProveedorVO getProducto() {
        return producto;
    }

    /**
     * Returns the stored calendar itself, so changing it changes this entry.
     */
    public GregorianCalendar getFecha() {
        return fecha;
    }

    public GregorianCalendar getVigencia() {
        return vigencia;
    }
}
