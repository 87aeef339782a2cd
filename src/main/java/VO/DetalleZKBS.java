/*
 * Per-product balance row that keeps three int amounts and derives a running total from them on
 * demand.
 */
package VO;

public class DetalleZKBS {

    private String producto;
    private int saldoAnterior;
    private int ventaActual;
    private int Compra;

    public int getCompra() {
        return Compra;
    }

    public void setCompra(int Compra) {
        this.Compra = Compra;
    }

    public String getProducto() {
        return producto;
    }

    public void setProducto(String producto) {
        this.producto = producto;
    }

    public int getSaldoAnterior() {
        return saldoAnterior;
    }

    public void setSaldoAnterior(int saldoAnterior) {
        this.saldoAnterior = saldoAnterior;
    }

    public int getVentaActual() {
        return ventaActual;
    }

    public void setVentaActual(int ventaActual) {
        this.ventaActual = ventaActual;
    }

    /**
     * Computed on each call and never stored: previous balance plus current sale minus Compra,
     * e.g. 10 + 5 - 3 = 12; unset fields count as 0.
     */
    public int getTotal() {
        return this.saldoAnterior + this.ventaActual - this.Compra;
    }

}
