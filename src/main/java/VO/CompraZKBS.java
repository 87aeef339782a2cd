package VO;

/**
 * One payment of a purchase: method, bank ("Caja" for cash) and amount.
 */
public class CompraZKBS {

    private String metodo;
    private String banco;
    private int monto;

    public String getMetodo() {
        return metodo;
    }

    public void setMetodo(String metodo) {
        this.metodo = metodo;
    }

    public String getBanco() {
        return banco;
    }

    public void setBanco(String banco) {
        this.banco = banco;
    }

    public int getMonto() {
        return monto;
    }

    public void setMonto(int monto) {
        this.monto = monto;
    }
}
