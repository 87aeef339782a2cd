/*
 * Carries one documented product line for reporting: document type and number, dispatch guide,
 * product name, supplier, quantity and value, with no logic beyond getters and setters.
 */
package VO;

/**
 *PRODUCTO DOCUMENTADO
 */
public class ProductoDocumentadoVO {
   
    private String documento;
    /**
     * The numeric fields are Integer wrappers, so they are null until set, and unboxing one to int
     * before then throws NullPointerException.
     */
    private Integer numeroDocumento;
    private Integer guiaSalida;
    private String nombreProducto;
    private String proveedor;
    /**
     * Quantity and value are stored separately; no line total is computed here.
     */
    private Integer cantidad;
    private Integer valor;

    public String getProveedor() {
        return proveedor;
    }

    public void setProveedor(String proveedor) {
        this.proveedor = proveedor;
    }
 
    public Integer getCantidad() {
        return cantidad;
    }

    public String getDocumento() {
        return documento;
    }

    public Integer getGuiaSalida() {
        return guiaSalida;
    }

    public String getNombreProducto() {
        return nombreProducto;
    }

    public Integer getNumeroDocumento() {
        return numeroDocumento;
    }

    public Integer getValor() {
        return valor;
    }

    public void setCantidad(Integer cantidad) {
        this.cantidad = cantidad;
    }

    public void setDocumento(String documento) {
        this.documento = documento;
    }
    
    public void setGuiaSalida(Integer guiaSalida) {
        this.guiaSalida = guiaSalida;
    }

    public void setNombreProducto(String nombreProducto) {
        this.nombreProducto = nombreProducto;
    }

    public void setNumeroDocumento(Integer numeroDocumento) {
        this.numeroDocumento = numeroDocumento;
    }

    public void setValor(Integer valor) {
        this.valor = valor;
    }
}
