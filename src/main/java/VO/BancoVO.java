/*
 * Plain properties with no checks or derived values.
 */
package VO;

/**
 * A bank account: bank name, account number and balance.
 */
public class BancoVO {

    private String nombre;
    private String cuenta;
    /**
     * Kept as a long, while the account number stays a String so any leading zeros survive.
     */
    private long saldo;

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getCuenta() {
        return cuenta;
    }

    public void setCuenta(String cuenta) {
        this.cuenta = cuenta;
    }

    public long getSaldo() {
        return saldo;
    }

    public void setSaldo(long saldo) {
        this.saldo = saldo;
    }
}
