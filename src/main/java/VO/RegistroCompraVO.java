/*
 * Holds one row of int counts split into zkbs, standar and malos, tagged with dia and mes.
 */
package VO;

public class RegistroCompraVO {

    public int dia;
    public int mes;
    public int zkbs;
    public int standar;
    public int malos;

    public int getDia() {
        return dia;
    }

    public void setDia(int dia) {
        this.dia = dia;
    }

    public int getMalos() {
        return malos;
    }

    public void setMalos(int malos) {
        this.malos = malos;
    }

    public int getStandar() {
        return standar;
    }

    public void setStandar(int standar) {
        this.standar = standar;
    }

    public int getZkbs() {
        return zkbs;
    }

    public void setZkbs(int zkbs) {
        this.zkbs = zkbs;
    }

    /**
     * Computed on each call, not stored, e.g. 10 + 20 + 5 gives 35; int addition wraps silently
     * past Integer.MAX_VALUE.
     */
    public int getTotal() {
        return zkbs + standar + malos;
    }

    public int getMes() {
        return mes;
    }

    public void setMes(int mes) {
        this.mes = mes;
    }

}
