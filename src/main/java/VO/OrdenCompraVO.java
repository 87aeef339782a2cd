/*
 * Holds a purchase order with its code, date, reason and list of ordered products. Only the reason
 * is normalised, and that happens when it is read, not when it is written.
 */
package VO;

import java.util.ArrayList;
import java.util.GregorianCalendar;

public class OrdenCompraVO {

    /*
     * Atributos
     */
    private Long codigo;
    private GregorianCalendar fecha;
    private String motivo;
    private ArrayList<ProductoOrdenCompraVO> productos;

    /*
     * Gets
     */
    public GregorianCalendar getFecha() {
        return fecha;
    }

    public Long getCodigo() {
        return codigo;
    }

    public String getMotivo() {
        // A null reason or the literal text "null" both come back as an empty string, so callers
        // never get null here.
        if (motivo != null) {
            if (!motivo.equals("null")) {
                return motivo;
            }
        }
        return "";
    }

    /*
     * Sets
     */
    public void setFecha(GregorianCalendar fecha) {
        this.fecha = fecha;
    }

    public void setCodigo(Long id) {
        this.codigo = id;
    }

    public void setMotivo(String motivo) {
        this.motivo = motivo;
    }

    /**
     * @return the productos
     */
    public ArrayList<ProductoOrdenCompraVO> getProductos() {
        // Returns the stored list itself, so changes made by the caller show up in this order.
        return productos;
    }

    /**
     * @param productos the productos to set
     */
    public void setProductos(ArrayList<ProductoOrdenCompraVO> productos) {
        this.productos = productos;
    }
}
