/*
 * Extends the supplier product with the counters used in a settlement: units sold, guarantees,
 * shrinkage, the per-galon shrinkage value, a value and a unit price. The copying constructor
 * takes only identity and naming fields from an existing product. All counters start at 0 and must
 * be filled through their setters.
 */
package VO;

import java.sql.Connection;

public class ProductoLiquidacionVO extends ProductoProveedorVO {

    private int vendidos;
    private int garantias;
    private int merma;
    private int valorGalonMerma;
    private int valor;
    private int unitario;

    public ProductoLiquidacionVO(String rutProveedor, String codigo) {
        super(rutProveedor, codigo);
    }

    public ProductoLiquidacionVO(ProductoProveedorVO prod, Connection con) {
        super(prod.getRutProveedor(), prod.getCodigo());
        super.setDescripcion(prod.getDescripcion());
        super.setKilos(prod.getKilos());
        super.setNombre(prod.getNombre());
                // The short supplier name needs a database lookup, so it is copied only when a
                // connection is given; with null it is left as the superclass constructor set it.
                if(con != null){
                    super.setNombreCortoProveedor(prod.getNombreCortoProveedor(con));
        }
        super.setNombreGalon(prod.getNombreGalon());
        super.setCodigoGalon(prod.getCodigoGalon());
    }

    public int getGarantias() {
        return garantias;
    }

    public void setGarantias(int garantias) {
        this.garantias = garantias;
    }

    public int getValor() {
        return valor;
    }

    public void setValor(int valor) {
        this.valor = valor;
    }

    public int getVendidos() {
        return vendidos;
    }

    public void setVendidos(int vendidos) {
        this.vendidos = vendidos;
    }

    public int getMerma() {
        return merma;
    }

    public void setMerma(int merma) {
        this.merma = merma;
    }

    public int getValorGalonMerma() {
        return valorGalonMerma;
    }

    public void setValorGalonMerma(int valorGalonMerma) {
        this.valorGalonMerma = valorGalonMerma;
    }

    public int getUnitario() {
        return unitario;
    }

    public void setUnitario(int unitario) {
        this.unitario = unitario;
    }

}
