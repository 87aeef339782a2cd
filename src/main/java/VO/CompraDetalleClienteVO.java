/*
 * Holds per-product purchase figures: a product name with its total kilos, total amount and total
 * discounts.
 */
package VO;

public class CompraDetalleClienteVO {
    private String nombreProducto;
    /**
     * The three totals are Integer objects that stay null until set, so a caller summing them must
     * handle null before unboxing.
     */
    private Integer totalKilos;
    private Integer total;
    private Integer totalDescuentos;

    /**
     * The no-arg constructor leaves every field null.
     */
    public CompraDetalleClienteVO() {
    }

    public Integer getTotalDescuentos() {
        return totalDescuentos;
    }

    public void setTotalDescuentos(Integer totalDescuentos) {
        this.totalDescuentos = totalDescuentos;
    }
    
    public String getNombreProducto() {
        return nombreProducto;
    }

    public Integer getTotalKilos() {
        return totalKilos;
    }

    public void setNombreProducto(String nombreProducto) {
        this.nombreProducto = nombreProducto;
    }

    public void setTotalKilos(Integer totalKilos) {
        this.totalKilos = totalKilos;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
    
}
