/*
 * Holds one flat report row: the liquidacion's code, date, liquidador and vendedor next to one
 * payment method's count and amount.
 */
package VO;

import java.util.GregorianCalendar;

/**
 * A payment method line of a liquidacion, for reports.
 */
public class LiquidacionDatosReporte {

    private String metodo;
    /**
     * A primitive long, so it reads 0 rather than null when unset.
     */
    private long codigo;
    private GregorianCalendar fecha;
    /**
     * liquidador and vendedor are kept as plain Strings, not as person objects.
     */
    private String liquidador;
    private String vendedor;
    /**
     * cant is the count for metodo, and monto is its amount.
     */
    private int cant;
    private int monto;

    public String getMetodo() {
        return metodo;
    }

    public void setMetodo(String metodo) {
        this.metodo = metodo;
    }

    public long getCodigo() {
        return codigo;
    }

    public void setCodigo(long codigo) {
        this.codigo = codigo;
    }

    public GregorianCalendar getFecha() {
        return fecha;
    }

    public void setFecha(GregorianCalendar fecha) {
        this.fecha = fecha;
    }

    public String getLiquidador() {
        return liquidador;
    }

    public void setLiquidador(String liquidador) {
        this.liquidador = liquidador;
    }

    public String getVendedor() {
        return vendedor;
    }

    public void setVendedor(String vendedor) {
        this.vendedor = vendedor;
    }

    public int getCant() {
        return cant;
    }

    public void setCant(int cant) {
        this.cant = cant;
    }

    public int getMonto() {
        return monto;
    }

    public void setMonto(int monto) {
        this.monto = monto;
    }
}
