/*
 * Pairs a domicilio number and a pedido number with a cliente name, a credito flag, a gs value and
 * an int total, through plain getters and setters with no checks.
 */
package VO;

public class PedidosLiquidacionVO {

    private long domicilio;
    private long pedido;
    private String cliente;
    private boolean credito;
    /**
     * gs is the only boxed number, so it reads null until set, and unboxing it to long then throws
     * NullPointerException; the primitive fields read 0 or false.
     */
    private Long gs;
    private int total;

    public String getCliente() {
        return cliente;
    }

    public void setCliente(String cliente) {
        this.cliente = cliente;
    }

    public long getDomicilio() {
        return domicilio;
    }

    public void setDomicilio(long domicilio) {
        this.domicilio = domicilio;
    }

    public long getPedido() {
        return pedido;
    }

    public void setPedido(long pedido) {
        this.pedido = pedido;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public boolean isCredito() {
        return credito;
    }

    public void setCredito(boolean credito) {
        this.credito = credito;
    }

    public Long getGs() {
        return gs;
    }

    public void setGs(Long gs) {
        this.gs = gs;
    }

}
