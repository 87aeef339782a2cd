/*
 * Ties a product to a loan with a quantity; the loan is fixed when the object is built, while the
 * product and quantity can change later.
 */
package VO;

/**
 * A product line of a loan (prestamo).
 */
public class PrestamoProductoVO {

    /**
     * Has no setter, so the loan given to the constructor stays for the object's life.
     */
    private PrestamoVO prestamo;
    private ProductoProveedorVO producto;
    private int cantidad;

    public PrestamoProductoVO(PrestamoVO prestamo, ProductoProveedorVO producto) {
        this.prestamo = prestamo;
        this.producto = producto;
    }

    public PrestamoVO getPrestamo() {
        return prestamo;
    }

    public ProductoProveedorVO getProducto() {
        return producto;
    }

    public void setProducto(ProductoProveedorVO producto) {
        this.producto = producto;
    }

    public int getCantidad() {
        return cantidad;
    }

    public void setCantidad(int cantidad) {
        this.cantidad = cantidad;
    }
}
