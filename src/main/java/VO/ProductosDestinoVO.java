/*
 * Extends a provider product with order-line data: quantity, price, discount, operation and the
 * PedidoDestinoVO it belongs to. Both constructors copy the base product's identity, name, kilos,
 * description, price dates and current value into the new object. One constructor loads the base
 * product by code first; the other takes it ready-made. Fields not copied, such as margins, stock
 * counts and eik values, start at their defaults and are filled lazily or through setters.
 */
package VO;

import DAO.ProductoProveedorDAO;

import java.sql.Connection;

public class ProductosDestinoVO extends ProductoProveedorVO {

    private Integer cantidad;
    private Integer precio;
    private PedidoDestinoVO pedido;
    private String operacion;
    private Float descuento;
    private Integer valor2;

    public ProductosDestinoVO(String rutProveedor, String codigo, PedidoDestinoVO pedido, Connection con) throws Exception {
        // The base product is loaded by code alone, and its RUT becomes the RUT of the new object.
        // A failed load propagates as an exception.
        this(ProductoProveedorDAO.getProductoProveedor(codigo, con),pedido);
        
    }

    public ProductosDestinoVO(ProductoProveedorVO producto, PedidoDestinoVO pedido) {
        //set de los datos del producto proveedor
        super(producto.getRutProveedor(), producto.getCodigo());
        // Fields are copied directly, so the name skips setNombre's checks and normalisation and
        // the galon name keeps whatever form it had.
        nombre = producto.nombre;
        nombreGalon = producto.nombreGalon;
        kilos = producto.kilos;
        descripcion = producto.descripcion;
        super.setFechaPrecio(producto.getFechaPrecio());
        super.setFechaVigencia(producto.getFechaVigencia());
        super.setValorActual(producto.getValorActual());
        this.pedido = pedido;
    }

    public Integer getCantidad() {
        return cantidad;
    }

    public Integer getValor2() {
        return valor2;
    }

    public void setValor2(Integer valor2) {
        this.valor2 = valor2;
    }

    public void setCantidad(Integer cantidad) {
        this.cantidad = cantidad;
    }

    public PedidoDestinoVO getPedido() {
        return pedido;
    }

    public Integer getPrecio() {
        return precio;
    }

    public void setPrecio(Integer precio) {
        this.precio = precio;
    }

    public Float getDescuento() {
        return descuento;
    }

    public void setDescuento(Float descuento) {
        this.descuento = descuento;
    }

    public String getOperacion() {
        return operacion;
    }

    public void setOperacion(String operacion) {
        // The literal text "null" is stored as a real null, matching how ProductoVO.setNombreGalon
        // treats it.
        if ("null".equals(operacion)) {
            operacion = null;
        }
        this.operacion = operacion;
    }
}
