package VO;

import java.util.GregorianCalendar;

/**
 * Purchase amounts for one document. The Integer amounts stay null until set, while im and dc are
 * primitive floats that default to 0.0.
 */
public class MontosCompraVO {

    private Integer numeroDocumento;
    private String documento;
    private String proveedor;
    /**
     * total, pagado and saldo are stored as given. Nothing here checks that saldo equals total
     * minus pagado.
     */
    private Integer total;
    private Integer pagado;
    private Integer saldo;
    private GregorianCalendar fecha;
    private float im;
    private float dc;

    /**
     * @return the fecha
     */
    public GregorianCalendar getFecha() {
        return fecha;
    }

    /**
     * @param fecha the fecha to set
     */
    public void setFecha(GregorianCalendar fecha) {
        this.fecha = fecha;
    }

    /**
     * @return the documento
     */
    public String getDocumento() {
        return documento;
    }

    /**
     * @return the numeroDocumento
     */
    public Integer getNumeroDocumento() {
        return numeroDocumento;
    }

    /**
     * @return the pagado
     */
    public Integer getPagado() {
        return pagado;
    }

    /**
     * @return the proveedor
     */
    public String getProveedor() {
        return proveedor;
    }

    /**
     * @return the saldo
     */
    public Integer getSaldo() {
        return saldo;
    }

    /**
     * Returns dc, which setdscto writes.
     */
    public float getdscto() {
        return dc;
    }

    /**
     * Returns im, which setivamargen writes.
     */
    public float getivamargen() {
        return im;
    }

    /**
     * @return the total
     */
    public Integer getTotal() {
        return total;
    }

    /**
     * @param documento the documento to set
     */
    public void setDocumento(String documento) {
        this.documento = documento;
    }

    /**
     * @param numeroDocumento the numeroDocumento to set
     */
    public void setNumeroDocumento(Integer numeroDocumento) {
        this.numeroDocumento = numeroDocumento;
    }

    /**
     * @param pagado the pagado to set
     */
    public void setPagado(Integer pagado) {
        this.pagado = pagado;
    }

    /**
     * @param proveedor the proveedor to set
     */
    public void setProveedor(String proveedor) {
        this.proveedor = proveedor;
    }

    /**
     * @param saldo the saldo to set
     */
    public void setSaldo(Integer saldo) {
        this.saldo = saldo;
    }

    public void setdscto(float dc) {
        this.dc = dc;
    }

    public void setivamargen(float im) {
        this.im = im;
    }

    /**
     * @param total the total to set
     */
    public void setTotal(Integer total) {
        this.total = total;
    }
}
