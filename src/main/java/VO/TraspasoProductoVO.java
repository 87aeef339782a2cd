/*
 * Holds one transfer line: product name and supplier as text, a quantity, and a product object.
 * The class keeps the text fields and the product object side by side without checking that they
 * agree.
 */
package VO;

/**
 * A product line of a traspaso.
 */
public class TraspasoProductoVO {

    /**
     * Stored apart from producto; setProducto does not update it.
     */
    private String nombre;
    private String proveedor;
    private int cantidad;
    private ProductoProveedorVO producto;

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getProveedor() {
        return proveedor;
    }

    public void setProveedor(String proveedor) {
        this.proveedor = proveedor;
    }

    public int getCantidad() {
        return cantidad;
    }

    public void setCantidad(int cantidad) {
        this.cantidad = cantidad;
    }

    public ProductoProveedorVO getProducto() {
        return producto;
    }

    public void setProducto(ProductoProveedorVO producto) {
        this.producto = producto;
    }
}
