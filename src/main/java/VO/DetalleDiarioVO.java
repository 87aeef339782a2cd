/*
 * Holds one daily detail line: a document number, a product and an integer increase. The primitive
 * fields read 0 until set.
 */
package VO;

public class DetalleDiarioVO {
    private int documento;
    private String producto;
    private int aumento;

    public int getDocumento() {
        return documento;
    }

    public String getProducto() {
        return producto;
    }

    public int getAumento() {
        return aumento;
    }

    public void setDocumento(int documento) {
        this.documento = documento;
    }

    public void setProducto(String producto) {
        this.producto = producto;
    }

    public void setAumento(int aumento) {
        this.aumento = aumento;
    }
    
}
