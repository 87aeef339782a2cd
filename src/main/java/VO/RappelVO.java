/*
 * Holds monto, cantidad and an inicior/finr pair as Integers; every getter returns 0 for an unset
 * field, so callers may unbox without null checks.
 */
package VO;

public class RappelVO {

    private Integer monto;
    private Integer inicior;
    private Integer finr;
    private Integer cantidad;

    public void setMonto(Integer monto) {
        this.monto = monto;
    }

    public Integer getMonto() {
        if (monto == null) {
            return 0;
        }
        return this.monto;
    }

    /**
     * The setter for cantidad is named setCantida, while its getter is getCantidad.
     */
    public void setCantida(Integer cantidad) {
        this.cantidad = cantidad;
    }

    public Integer getCantidad() {
        if (cantidad == null) {
            return 0;
        }
        return this.cantidad;
    }

    public void setInicior(Integer inicior) {
        this.inicior = inicior;
    }

    public Integer getInicior() {
        if (inicior == null) {
            return 0;
        }
        return this.inicior;
    }

    public void setFinr(Integer finr) {
        this.finr = finr;
    }

    public Integer getFinr() {
        if (finr == null) {
            return 0;
        }
        return this.finr;
    }

}
