/*
 * Holds one CMR payment line as plain properties with no checks.
 */
package VO;

import java.util.GregorianCalendar;

/**
 * A CMR payment line: cantidad, fecha, monto and metodo as the query reads them.
 */
public class CmrPagoVO {

    /**
     * cantidad is a count and monto an amount, both ints; metodo names the payment method as text.
     */
    private int cantidad;
    /**
     * A GregorianCalendar, so it may carry a time of day as well as the date.
     */
    private GregorianCalendar fecha;
    private int monto;
    private String metodo;

    public int getCantidad() {
        return cantidad;
    }

    public void setCantidad(int cantidad) {
        this.cantidad = cantidad;
    }

    public GregorianCalendar getFecha() {
        return fecha;
    }

    public void setFecha(GregorianCalendar fecha) {
        this.fecha = fecha;
    }

    public int getMonto() {
        return monto;
    }

    public void setMonto(int monto) {
        this.monto = monto;
    }

    public String getMetodo() {
        return metodo;
    }

    public void setMetodo(String metodo) {
        this.metodo = metodo;
    }
}
