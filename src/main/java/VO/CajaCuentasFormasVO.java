package VO;

import java.util.ArrayList;

/**
 * An account with its amounts per payment method. Equal when the account is equal, so rows of
 * one account gather in one entry.
 */
public class CajaCuentasFormasVO {

    private String cuenta;
    private ArrayList<CajaFormasAcumuladoVO> formas = new ArrayList<>();

    public String getCuenta() {
        return cuenta;
    }

    public void setCuenta(String cuenta) {
        this.cuenta = cuenta;
    }

    public ArrayList<CajaFormasAcumuladoVO> getFormas() {
        return formas;
    }

    public void setFormas(ArrayList<CajaFormasAcumuladoVO> formas) {
        this.formas = formas;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CajaCuentasFormasVO)) {
            return false;
        }
        String otra = ((CajaCuentasFormasVO) obj).cuenta;
        return cuenta == null ? otra == null : cuenta.equals(otra);
    }

    @Override
    public int hashCode() {
        return cuenta == null ? 0 : cuenta.hashCode();
    }
}
