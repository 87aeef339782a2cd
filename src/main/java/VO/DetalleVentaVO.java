/*
 * Mutable holder for one sales summary row: a product name with its kilo total and a sale total,
 * all boxed so unset values stay null.
 */
package VO;

public class DetalleVentaVO {
    
    private String nombreProducto;
    private Integer totalKilos;
    private Integer total;
    
    public String getNombreProducto() {
        return this.nombreProducto;
    }
    
    public Integer getTotalKilos() {
        return this.totalKilos;
    }
    
    public void setNombreProducto(String nombre) {
        this.nombreProducto = nombre;
    }
    
    public void setTotalKilos(final Integer kilos) {
        this.totalKilos = kilos;
    }
    
    public Integer getTotal() {
        return this.total;
    }
    
    /**
     * Stores the given value in total as is; nothing is accumulated.
     */
    public void setTotal(final Integer totalVentas) {
        this.total = totalVentas;
    }
}
