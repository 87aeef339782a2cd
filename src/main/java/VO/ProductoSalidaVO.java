/*
 * Ties a ProductoProveedorVO to a SalidaVO with a quantity and a sale value. The costs are derived
 * from that value by subtracting the product's kilos times its provider's margin. When no usable
 * value is stored, getValor falls back to the product's current value.
 */
package VO;

import java.sql.Connection;

public class ProductoSalidaVO {

    private SalidaVO salida;
    private ProductoProveedorVO producto;
    private int cantidad;
    private Long valor;
    private int valor2;

    public ProductoSalidaVO(SalidaVO salida, ProductoProveedorVO producto) {
        this.salida=salida;
        this.producto=producto;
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

    public Long getValor() {
        // A stored 0 or null is replaced by the product's current value and kept. If that value is
        // itself null, the field stays null.
        if (valor != null && valor == 0) {
            valor = producto.getValorActual();
        }
        if (valor == null) {
            valor = producto.getValorActual();
        }

        return valor;
    }

    public int getValor2() {
        if (valor2 == 0) {
            valor2 = 0;
        }

        return valor2;
    }

    public void setValor2(int valor2) {
        this.valor2 = valor2;
    }

    public void setValor(Long valor) {
        this.valor = valor;
    }

    public SalidaVO getSalida() {
        return salida;
    }

    public void setSalida(SalidaVO salida) {
        this.salida = salida;
    }

    public int getCosto(Connection con) {
        // Reads the margin straight from the provider, not from the product's cached or preset
        // margen. Example: value 20000, 15 kilos, margin 100.5 gives 20000 - 1507.5 = 18492.5,
        // truncated to 18492.
        return (int) (getValor() - (getProducto().getKilos() * getProducto().getProveedor(con).getMargen()));

    }
     public int getCosto2(Connection con) {
        return (int) (getValor2() - (getProducto().getKilos() * getProducto().getProveedor(con).getMargen()));
    }
}
