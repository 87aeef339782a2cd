/*
 * One purchase order line pairing a product with its supplier, a quantity and a value.
 */
package VO;

/**
 * PRODUCTO ORDEN COMPRA
 */
public class ProductoOrdenCompraVO {

    private ProductoVO producto;
    private ProveedorVO proveedor;
    /**
     * The int fields default to 0 and the product and supplier references stay null until set; no
     * total is derived from quantity and value.
     */
    private int cantidad;
    private int valor;

    public int getCantidad() {
        return cantidad;
    }

    public ProductoVO getProducto() {
        return producto;
    }

    public ProveedorVO getProveedor() {
        return proveedor;
    }

    public int getValor() {
        return valor;
    }

    public void setCantidad(int cantidad) {
        this.cantidad = cantidad;
    }

    public void setProducto(ProductoVO producto) {
        this.producto = producto;
    }

    public void setProveedor(ProveedorVO proveedor) {
        this.proveedor = proveedor;
    }

    public void setValor(int valor) {
        this.valor = valor;
    }

}
