/*
 * Holds one document line as plain properties with no derived values.
 */
package VO;

import java.util.GregorianCalendar;

/**
 * A sold document line: document, number, date, product and quantity.
 */
public class DetalleDocumentosZKBS {

    /**
     * The document is named by text plus an int number; producto and cantidad give the item and
     * how many units.
     */
    private String documento;
    private int numero;
    /**
     * A GregorianCalendar, so it may carry a time of day as well as the date.
     */
    private GregorianCalendar fecha;
    private String producto;
    private int cantidad;

    public String getDocumento() {
        return documento;
    }

    public void setDocumento(String documento) {
        this.documento = documento;
    }

    public int getNumero() {
        return numero;
    }

    public void setNumero(int numero) {
        this.numero = numero;
    }

    public GregorianCalendar getFecha() {
        return fecha;
    }

    public void setFecha(GregorianCalendar fecha) {
        this.fecha = fecha;
    }

    public String getProducto() {
        return producto;
    }

    public void setProducto(String producto) {
        this.producto = producto;
    }

    public int getCantidad() {
        return cantidad;
    }

    public void setCantidad(int cantidad) {
        this.cantidad = cantidad;
    }
}
