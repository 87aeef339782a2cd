/*
 * Holds one consumption line: a product name, the supplier's name and rut as plain strings, and a
 * quantity and total.
 */
package VO;

public class ConsumoMovilVO {
    private String producto, nombreProveedor,rutProveedor;
    /**
     * cantidad and total are Integer objects that stay null until set. rutProveedor is kept as a
     * String rather than a Rut, so no formatting or checking happens here.
     */
    private Integer cantidad,total;

    public Integer getCantidad() {
        return cantidad;
    }

    public String getNombreProveedor() {
        return nombreProveedor;
    }

    public String getProducto() {
        return producto;
    }

    public String getRutProveedor() {
        return rutProveedor;
    }
    
    public Integer getTotal() {
        return total;
    }

    public void setCantidad(Integer cantidad) {
        this.cantidad = cantidad;
    }

    public void setNombreProveedor(String nombreProveedor) {
        this.nombreProveedor = nombreProveedor;
    }

    public void setProducto(String producto) {
        this.producto = producto;
    }

    public void setRutProveedor(String rutProveedor) {
        this.rutProveedor = rutProveedor;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
    
    
}
