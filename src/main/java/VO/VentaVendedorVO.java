/*
 * Holds one day's kilo total as three int fields with no range checks on day or month.
 */
package VO;

/**
 * Kilos sold by a seller on one day.
 */
public class VentaVendedorVO {

    private int dia;
    private int mes;
    /**
     * Whole kilos only; fractions cannot be stored.
     */
    private int totalKilos;

    public int getDia() {
        return dia;
    }

    public void setDia(int dia) {
        this.dia = dia;
    }

    public int getMes() {
        return mes;
    }

    public void setMes(int mes) {
        this.mes = mes;
    }

    public int getTotalKilos() {
        return totalKilos;
    }

    public void setTotalKilos(int totalKilos) {
        this.totalKilos = totalKilos;
    }
}
