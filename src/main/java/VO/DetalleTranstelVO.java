/*
 * Holds integer movement figures (amounts in and out, quantity, cost and two recharge amounts) and
 * computes a net total from them on demand.
 */
package VO;

public class DetalleTranstelVO {
    private int ingresado;
    private int egresado;
    private int cantidad;
    private int costo;   
    private int recargaBodega;
    private int recargaLiq;

    public int getCantidad() {
        return cantidad;
    }

    public void setCantidad(int cantidad) {
        this.cantidad = cantidad;
    }

    public int getCosto() {
        return costo;
    }

    public void setCosto(int costo) {
        this.costo = costo;
    }

    public int getEgresado() {
        return egresado;
    }

    public void setEgresado(int egresado) {
        this.egresado = egresado;
    }

    public int getIngresado() {
        return ingresado;
    }

    public void setIngresado(int ingresado) {
        this.ingresado = ingresado;
    }

    public int getRecargaBodega() {
        return recargaBodega;
    }

    public void setRecargaBodega(int recargaBodega) {
        this.recargaBodega = recargaBodega;
    }

    public int getRecargaLiq() {
        return recargaLiq;
    }

    public void setRecargaLiq(int recargaLiq) {
        this.recargaLiq = recargaLiq;
    }
    
    /**
     * Recomputed on every call from the current fields, with no stored result. Example: ingresado
     * 1000, egresado 200, costo 100, recargaLiq 50, recargaBodega 30 gives 620. The result can be
     * negative, and int arithmetic wraps around on overflow.
     */
    public int getTotal() {
        return ingresado - egresado - costo - recargaLiq - recargaBodega;
    }
}
