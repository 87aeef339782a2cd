/*
 * Holds one line of a stock count for a product and its provider: full and empty units, expected
 * stock for each, and the differences between them. Each field is a plain property with a getter
 * and a setter, and nothing is computed or checked inside the class.
 */
package VO;

public class CuadreDetalleVO {
    private String producto;
    private String proveedor;
    private Integer llenos;
    private Integer vacios;
    private Integer stock;
    /**
     * Stored exactly as the caller gives it. No relation to llenos, vacios or stock is computed or
     * enforced here, and the same holds for diferenciaVacios and stockVacios.
     */
    private Integer diferencia;
    private Integer diferenciaVacios;
    private Integer stockVacios;
    /**
     * Set separately from proveedor, so the two values can disagree or either can be null.
     */
    private String nombreProveedor;

    public Integer getDiferenciaVacios() {
        return diferenciaVacios;
    }

    public void setDiferenciaVacios(Integer diferenciaVacios) {
        this.diferenciaVacios = diferenciaVacios;
    }


    public String getNombreProveedor() {
        return nombreProveedor;
    }

    public void setNombreProveedor(String nombreProveedor) {
        this.nombreProveedor = nombreProveedor;
    }
    
    public Integer getStockVacios() {
        return stockVacios;
    }

    public void setStockVacios(Integer stockVacios) {
        this.stockVacios = stockVacios;
    }

    public Integer getDiferencia() {
        return diferencia;
    }

    public Integer getStock() {
        return stock;
    }

    public void setDiferencia(Integer diferencia) {
        this.diferencia = diferencia;
    }

    public void setStock(Integer stock) {
        this.stock = stock;
    }
    
    public void setLlenos(Integer llenos) {
        this.llenos = llenos;
    }

    public void setProducto(String producto) {
        this.producto = producto;
    }

    public void setProveedor(String proveedor) {
        this.proveedor = proveedor;
    }

    public void setVacios(Integer vacios) {
        this.vacios = vacios;
    }


    public Integer getLlenos() {
        return llenos;
    }

    public String getProducto() {
        return producto;
    }

    public String getProveedor() {
        return proveedor;
    }

    public Integer getVacios() {
        return vacios;
    }

    
}
