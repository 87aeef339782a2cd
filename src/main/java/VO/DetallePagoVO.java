/*
 * Holds one payment summary line: a method, a date, a total, the amount paid and the balance.
 */
package VO;

import java.util.GregorianCalendar;

public class DetallePagoVO {
    private String metodo;
    private GregorianCalendar fecha;
    private Integer total;
    private Integer pagado;
    /**
     * saldo is stored independently and never derived from total and pagado here.
     */
    private Integer saldo;

    public GregorianCalendar getFecha() {
        return fecha;
    }

    public String getMetodo() {
        return metodo;
    }

    public Integer getPagado() {
        return pagado;
    }

    public Integer getSaldo() {
        return saldo;
    }

    public Integer getTotal() {
        return total;
    }

    public void setFecha(GregorianCalendar fecha) {
        this.fecha = fecha;
    }

    public void setMetodo(String metodo) {
        this.metodo = metodo;
    }

    public void setPagado(Integer pagado) {
        this.pagado = pagado;
    }

    public void setSaldo(Integer saldo) {
        this.saldo = saldo;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    
}
