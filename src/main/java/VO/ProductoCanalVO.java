/*
 * Links a supplier product to a sales channel and prices it for that channel. The final price
 * comes from the product's current value adjusted by the stored operation and value. The two
 * guarantee prices are read lazily from the supplier product named by the galon name and cached in
 * this instance.
 */
package VO;

import DAO.ProductoProveedorDAO;

import Otros.Rut;
import Otros.Utilitarios2;

import java.sql.Connection;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * PRODUCTO CANAL
 */
public class ProductoCanalVO {

    private CanalVO canal;
    private ProductoProveedorVO producto;
    private String operacion;
    private Long valor;
    private Long valorGarantia;
    private int valorGarantia2;

    public ProductoCanalVO(CanalVO canal, ProductoProveedorVO producto) {
        this.canal = canal;
        this.producto = producto;
    }

    public CanalVO getCanal() {
        return canal;
    }

    public ProductoProveedorVO getProducto() {
        return producto;
    }

    public String getOperacion() {
        return operacion;
    }

    public void setOperacion(String operacion) {
        this.operacion = operacion;
    }

    public Long getValor() {
        return valor;
    }

    public void setValor(Long valor) {
        this.valor = valor;
    }

    public Long getPrecioFinal() {

        // Passes the product's current value, the operation and the channel value to
        // Utilitarios2.calcularValor; nothing is cached, so the result follows the latest setters.
        return Utilitarios2.calcularValor(producto.getValorActual(), operacion, valor);
    }
    
    public Long getPrecioGarantia(Connection con) {
        // Null and 0 both mean not loaded, so a stored price of 0 triggers a new query on every
        // call; on an exception the old value, possibly null, is returned.
        if (valorGarantia == null || valorGarantia == 0) {
            try {
                valorGarantia = ProductoProveedorDAO.getProductoProveedor(new Rut(producto.getRutProveedor()), producto.getNombreGalon(), con).getValorActual();
            } catch (Exception ex) {
                Logger.getLogger(ProductoCanalVO.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return valorGarantia;
    }
    
    public int getPrecioGarantia2(Connection con){
        // Same caching, with 0 as the only not-loaded marker.
        if(valorGarantia2 == 0){
            try {
                valorGarantia2 = ProductoProveedorDAO.getProductoProveedor(new Rut(producto.getRutProveedor()), producto.getNombreGalon(), con).getValorActual2();
            } catch (Exception ex) {
                Logger.getLogger(ProductoCanalVO.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return valorGarantia2;
    }

}
