package VO;

import DAO.ProductoProveedorDAO;

import Otros.Rut;

import java.sql.Connection;

public class ProductoSectorVO {
    private ProductoCanalVO producto;
    private Long precioGarantia;

    /**
     *
     * @param con
     * @return el precio de garantía para el producto. Si el producto
     * es galón, será su precio final. En otro caso, será el precio
     * actual del producto galón del proveedor.
     * @throws java.lang.Exception
     */
    public Long getPrecioGarantia(Connection con) throws Exception {
        // No price or a stored 0 means it is not yet worked out. A galon product uses its own final
        // price. Any other product uses the current value of its provider's galon product, found
        // by RUT and galon name. The result is kept for later calls.
        if (precioGarantia == null || precioGarantia == 0) {
            if (producto.getProducto().isGalon()) {
                precioGarantia = producto.getPrecioFinal();
            } else {
                precioGarantia=ProductoProveedorDAO.getProductoProveedor(new Rut(producto.getProducto().getRutProveedor()), producto.getProducto().getNombreGalon(), con).getValorActual();
            }
        }

        return precioGarantia;
    }

     public void setPrecioGarantia(Long precioGarantia) {
         this.precioGarantia=precioGarantia;
     }

    public ProductoCanalVO getProducto() {
        return producto;
    }

    public void setProducto(ProductoCanalVO producto) {
        this.producto = producto;
    }

}
