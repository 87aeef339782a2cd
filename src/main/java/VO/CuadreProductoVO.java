/*
 * Carries one product entry of a count: stock, counted quantity, empty units and their difference,
 * keyed by product and provider strings. All fields are plain getter and setter properties.
 */
package VO;

public class CuadreProductoVO {
    private String producto;
    private String proveedor;
    private Integer stock;
    /**
     * All numeric fields are boxed Integers that stay null until set. Callers that unbox them must
     * set them first.
     */
    private Integer diferencia;
    private Integer cantidad;
    private Integer vacios;

    public void setVacios(Integer vacios) {
        this.vacios = vacios;
    }

    public Integer getVacios() {
        return vacios;
    }

    public Integer getCantidad() {
        return cantidad;
    }

    public void setCantidad(Integer cantidad) {
        this.cantidad = cantidad;
    }

    public Integer getDiferencia() {
        return diferencia;
    }

    public String getProducto() {
        return producto;
    }

    public String getProveedor() {
        return proveedor;
    }

    public Integer getStock() {
        return stock;
    }

    public void setDiferencia(Integer diferencia) {
        this.diferencia = diferencia;
    }

    public void setProducto(String producto) {
        this.producto = producto;
    }

    public void setProveedor(String proveedor) {
        this.proveedor = proveedor;
    }

    public void setStock(Integer stock) {
        this.stock = stock;
    }

}
