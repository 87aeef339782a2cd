/*
 * Ties one DescuentoVO to one ProductoProveedorVO and carries the settings for that product: two
 * operation strings, two Long values and a Float value. DescuentoVO.getProducto uses this producto
 * to find an entry.
 */
package VO;

public class DescuentoProductoVO {
    private DescuentoVO descuento;
    private ProductoProveedorVO producto;
    private String Operacion;
    private String Operacion2;
    private Long valor, valor2;

    private Float valor3;

    /**
     * The discount and product are fixed at construction, because no setters exist for them. The
     * other fields stay null until set.
     */
    public DescuentoProductoVO(DescuentoVO descuento, ProductoProveedorVO producto) {
        this.descuento = descuento;
        this.producto = producto;
    }

    public Float getValor3() {
        return valor3;
    }

    public void setValor3(Float valor3) {
        this.valor3 = valor3;
    }

    public String getOperacion() {
        return Operacion;
    }

    public void setOperacion(String Operacion) {
        this.Operacion = Operacion;
    }

    public String getOperacion2() {
        return Operacion2;
    }

    public void setOperacion2(String Operacion2) {
        this.Operacion2 = Operacion2;
    }    
    
    public DescuentoVO getDescuento() {
        return descuento;
    }

    public ProductoProveedorVO getProducto() {
        return producto;
    }

    public Long getValor() {
        return valor;
    }

    public void setValor(Long valor) {
        this.valor = valor;
    }

    public Long getValor2() {
        return valor2;
    }

    public void setValor2(Long valor2) {
        this.valor2 = valor2;
    }
    
}
