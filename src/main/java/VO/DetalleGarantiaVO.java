/*
 * Holds one guarantee detail line: a date, a quantity and two product strings.
 */
package VO;

public class DetalleGarantiaVO {
    /**
     * The date is kept as a String, and it is not parsed or validated here.
     */
    private String fecha;
    private Integer cantidad;
    private String productoA;
    private String productoB;

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public void setCantidad(Integer cantidad) {
        this.cantidad = cantidad;
    }

    public void setProductoA(String productoA) {
        this.productoA = productoA;
    }

    public void setProductoB(String productoB) {
        this.productoB = productoB;
    }

    public String getFecha() {
        return fecha;
    }

    public Integer getCantidad() {
        return cantidad;
    }

    public String getProductoA() {
        return productoA;
    }

    public String getProductoB() {
        return productoB;
    }
    
    
}
