/*
 * Describes one receivable document: its type and number, the total, the amount paid, the balance,
 * a date, and a client name and tax ID. Each value is a plain property set and read independently.
 */
package VO;

import java.util.GregorianCalendar;

public class CuentasCobrarVO {
    private String documento;
    private Long numeroDocumento;
    /**
     * total, pagado and saldo are separate fields. saldo is never derived from the other two here,
     * so keeping them consistent is up to the caller.
     */
    private Integer total;
    private Integer pagado;
    private Integer saldo;
    private GregorianCalendar fecha;
    private String cliente;
    private String Rcliente;

    public String getCliente() {
        return cliente;
    }

    public void setCliente(String cliente) {
        this.cliente = cliente;
    }

    /**
     * The rutCliente property is backed by the field Rcliente, so code that reads fields by name
     * must use that spelling.
     */
    public String getRutCliente() {
        return Rcliente;
    }

    /**
     * Only Rcliente is written. The cliente field is left
     * untouched.
     */
    public void setRutCliente(String rutCliente) {
        this.Rcliente = rutCliente;
    }
    public String getDocumento() {
        return documento;
    }

    public GregorianCalendar getFecha() {
        return fecha;
    }

    public Long getNumeroDocumento() {
        return numeroDocumento;
    }

    public Integer getPagado() {
        return pagado;
    }

    public Integer getSaldo() {
        return saldo;
    }

    public Integer getTotal() {
        return total;
    }

    public void setDocumento(String documento) {
        this.documento = documento;
    }

    public void setFecha(GregorianCalendar fecha) {
        this.fecha = fecha;
    }

    public void setNumeroDocumento(Long numeroDocumento) {
        this.numeroDocumento = numeroDocumento;
    }

    public void setPagado(Integer pagado) {
        this.pagado = pagado;
    }

    public void setSaldo(Integer saldo) {
        this.saldo = saldo;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }


    
}
