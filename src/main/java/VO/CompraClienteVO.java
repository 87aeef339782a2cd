/*
 * Holds purchase totals (kilos, amount and discounts) keyed by a day, month and year.
 */
package VO;

public class CompraClienteVO {
    /**
     * Every field is an Integer with no default, so each getter returns null until its setter
     * runs. Callers doing arithmetic must check for null before unboxing.
     */
    private Integer dia,anio,mes,totalKilos,totalCompra,totalDescuentos;

    /**
     * The no-arg constructor leaves all six values null.
     */
    public CompraClienteVO() {
    }

    public Integer getTotalDescuentos() {
        return totalDescuentos;
    }

    public void setTotalDescuentos(Integer totalDescuentos) {
        this.totalDescuentos = totalDescuentos;
    }
    
    
    public Integer getTotalCompra() {
        return totalCompra;
    }

    public void setTotalCompra(Integer totalCompra) {
        this.totalCompra = totalCompra;
    }

    public Integer getDia() {
        return dia;
    }

    public Integer getAnio() {
        return anio;
    }

    public Integer getMes() {
        return mes;
    }

    public Integer getTotalKilos() {
        return totalKilos;
    }

    public void setDia(Integer dia) {
        this.dia = dia;
    }

    public void setAnio(Integer anio) {
        this.anio = anio;
    }

    public void setMes(Integer mes) {
        this.mes = mes;
    }

    public void setTotalKilos(Integer totalKilos) {
        this.totalKilos = totalKilos;
    }
    
    
}
