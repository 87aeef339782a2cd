/*
 * Carries one product line sold without a document, identified by product name, supplier and
 * dispatch guide number, with counts and values for tarreo sales and tarreo guarantees; it has
 * only getters and setters.
 */
package VO;

/**
 *PRODUCTO NO DOCUMENTADO
 */
public class ProductoNoDocumentadoVO {
    private String nombreProducto;
    private String proveedor;
    /**
     * All numeric fields are Integer, so each is null until its setter runs; callers that sum them
     * must handle null before unboxing.
     */
    private Integer numeroGuiaSalida;
    private Integer vendidosTarreo;
    private Integer vendidosGarantiaTarreo;
    /**
     * Values are held apart from the counts; no product of count and value is computed here.
     */
    private Integer valorventatarreo;
    private Integer valorgarantiatarreo;

    public String getNombreProducto() {
        return nombreProducto;
    }

    public Integer getNumeroGuiaSalida() {
        return numeroGuiaSalida;
    }

    public String getProveedor() {
        return proveedor;
    }

    public Integer getValorgarantiatarreo() {
        return valorgarantiatarreo;
    }

    public Integer getValorventatarreo() {
        return valorventatarreo;
    }

    public Integer getVendidosGarantiaTarreo() {
        return vendidosGarantiaTarreo;
    }

    public Integer getVendidosTarreo() {
        return vendidosTarreo;
    }

    public void setNombreProducto(String nombreProducto) {
        this.nombreProducto = nombreProducto;
    }

    public void setNumeroGuiaSalida(Integer numeroGuiaSalida) {
        this.numeroGuiaSalida = numeroGuiaSalida;
    }

    public void setProveedor(String proveedor) {
        this.proveedor = proveedor;
    }

    public void setValorgarantiatarreo(Integer valorgarantiatarreo) {
        this.valorgarantiatarreo = valorgarantiatarreo;
    }

    public void setValorventatarreo(Integer valorventatarreo) {
        this.valorventatarreo = valorventatarreo;
    }

    public void setVendidosGarantiaTarreo(Integer vendidosGarantiaTarreo) {
        this.vendidosGarantiaTarreo = vendidosGarantiaTarreo;
    }

    public void setVendidosTarreo(Integer vendidosTarreo) {
        this.vendidosTarreo = vendidosTarreo;
    }
    
}
