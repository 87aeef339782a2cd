/*
 * Holds one payment against a document as plain properties; nothing here checks or computes them.
 */
package VO;

import java.util.GregorianCalendar;

/**
 * A payment of a document (numero, documento) with a payment method (forma).
 */
public class PagoDocumentoVO {

    /**
     * codigo and codigoMovimiento are boxed Longs and numero is a boxed Integer, so each can be
     * null, unlike monto, which reads 0 when unset.
     */
    private Long codigo;
    private Long codigoMovimiento;
    private Integer numero;
    private String documento;
    /**
     * forma names the payment method as text; no list of allowed values is kept here.
     */
    private String forma;
    private GregorianCalendar fecha;
    private int monto;
    /**
     * proveedor and banco are plain Strings, not references to other objects.
     */
    private String proveedor;
    private String banco;
    private String observacion;
    /**
     * marca is a boolean that starts false; this class gives it no meaning of its own.
     */
    private boolean marca;

    public Long getCodigo() {
        return codigo;
    }

    public void setCodigo(Long codigo) {
        this.codigo = codigo;
    }

    public Long getCodigoMovimiento() {
        return codigoMovimiento;
    }

    public void setCodigoMovimiento(Long codigoMovimiento) {
        this.codigoMovimiento = codigoMovimiento;
    }

    public Integer getNumero() {
        return numero;
    }

    /**
     * Accepts null, after which getNumero returns null, and unboxing that into an int throws a
     * NullPointerException.
     */
    public void setNumero(Integer numero) {
        this.numero = numero;
    }

    public String getDocumento() {
        return documento;
    }

    public void setDocumento(String documento) {
        this.documento = documento;
    }

    public String getForma() {
        return forma;
    }

    public void setForma(String forma) {
        this.forma = forma;
    }

    public GregorianCalendar getFecha() {
        return fecha;
    }

    public void setFecha(GregorianCalendar fecha) {
        this.fecha = fecha;
    }

    public int getMonto() {
        return monto;
    }

    public void setMonto(int monto) {
        this.monto = monto;
    }

    public String getProveedor() {
        return proveedor;
    }

    public void setProveedor(String proveedor) {
        this.proveedor = proveedor;
    }

    public String getBanco() {
        return banco;
    }

    public void setBanco(String banco) {
        this.banco = banco;
    }

    public String getObservacion() {
        return observacion;
    }

    public void setObservacion(String observacion) {
        this.observacion = observacion;
    }

    public boolean isMarca() {
        return marca;
    }

    public void setMarca(boolean marca) {
        this.marca = marca;
    }
}
