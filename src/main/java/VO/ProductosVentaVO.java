/*
 * Holds one product line of a sale, keyed to the sale and product given to a constructor, with a
 * quantity, a whole-number unit price and a separate float value. getTotal derives the line amount
 * from the int price and quantity and ignores valor2.
 */
package VO;

/**
 * A product line of a sale: valor is the price per unit, so the line total is valor times
 * cantidad.
 */
public class ProductosVentaVO {

    private VentaVO venta;
    private ProductoProveedorVO producto;
    private int cantidad;
    /**
     * Unit price used by getTotal; valor2 is a separate float that getTotal does not read.
     */
    private int valor;
    private float valor2;

    public ProductosVentaVO(VentaVO venta, ProductoProveedorVO producto) {
        this.venta = venta;
        this.producto = producto;
    }

    /**
     * Leaves venta null, so getVenta returns null for lines built this way.
     */
    public ProductosVentaVO(ProductoProveedorVO producto) {
        this.producto = producto;
    }

    public VentaVO getVenta() {
        return venta;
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

    public int getValor() {
        return valor;
    }

    public void setValor(int valor) {
        this.valor = valor;
    }

    public float getValor2() {
        return valor2;
    }

    public void setValor2(float valor2) {
        this.valor2 = valor2;
    }

    /**
     * Worked in int arithmetic: valor 1500 and cantidad 2 give 3000; the product wraps past
     * Integer.MAX_VALUE.
     */
    public int getTotal() {
        return valor * cantidad;
    }
}
