/*
 * Flat holder for one product and provider line of an outgoing guide, with counts and totals split
 * into documented and undocumented. All fields are boxed Integers or Strings with no defaults, so
 * any value never set reads back as null.
 */
package VO;

public class ProductoResumen {
    /**
     * Null until setNumeroGuiasalida is called; nothing here checks that it is set.
     */
    private Integer numeroGuiasalida;
    private String producto, proveedor;
    private Integer cantNoDocu;
    private Integer totalNoDocu;
    private Integer cantDocu;
    private Integer totalDocu;

    public Integer getCantDocu() {
        return cantDocu;
    }

    public Integer getCantNoDocu() {
        return cantNoDocu;
    }

    public Integer getNumeroGuiasalida() {
        return numeroGuiasalida;
    }

    public String getProducto() {
        return producto;
    }

    public String getProveedor() {
        return proveedor;
    }

    public Integer getTotalDocu() {
        return totalDocu;
    }

    public Integer getTotalNoDocu() {
        return totalNoDocu;
    }

    public void setCantDocu(Integer cantDocu) {
        this.cantDocu = cantDocu;
    }

    public void setCantNoDocu(Integer cantNoDocu) {
        this.cantNoDocu = cantNoDocu;
    }

    public void setNumeroGuiasalida(Integer numeroGuiasalida) {
        this.numeroGuiasalida = numeroGuiasalida;
    }

    public void setProducto(String producto) {
        this.producto = producto;
    }

    public void setProveedor(String proveedor) {
        this.proveedor = proveedor;
    }

    public void setTotalDocu(Integer totalDocu) {
        this.totalDocu = totalDocu;
    }

    public void setTotalNoDocu(Integer totalNoDocu) {
        this.totalNoDocu = totalNoDocu;
    }
}
