/*
 * Extends a portfolio address with a supplier product and a guiaSalida number. The constructor
 * copies a CarteraDomicilioVO's address data and observation, and the two new fields start at null
 * and 0.
 */
package VO;

public class CarteraCompraVO extends CarteraDomicilioVO {
    private ProductoProveedorVO producto;
    private long guiaSalida;


    public CarteraCompraVO(CarteraDomicilioVO carteradomicilio) {
        super(carteradomicilio);
        this.setObservacion(carteradomicilio.getObservacion());
    }

    public long getGuiaSalida() {
        return guiaSalida;
    }

    public void setGuiaSalida(long guiaSalida) {
        this.guiaSalida = guiaSalida;
    }

    public ProductoProveedorVO getProducto() {
        return producto;
    }

    public void setProducto(ProductoProveedorVO producto) {
        this.producto = producto;
    }
}
