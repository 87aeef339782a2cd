/*
 * Describes one payment made against a credit: a code, date, amount, payment form, note and
 * person, plus a borrar flag. All of these are plain properties.
 */
package VO;

import java.util.GregorianCalendar;

public class DetallePagoCreditoVO {
    private Long codigo;
    private GregorianCalendar fecha;
    private Integer monto;
    private String forma;
    private String observacion;
    private String persona;
    /**
     * A primitive boolean that defaults to false, so an entry is not flagged until setBorrar(true)
     * is called.
     */
    private boolean borrar;

    public Long getCodigo() {
        return codigo;
    }

    public boolean isBorrar() {
        return borrar;
    }

    public void setBorrar(boolean borrar) {
        this.borrar = borrar;
    }

    public GregorianCalendar getFecha() {
        return fecha;
    }

    public String getForma() {
        return forma;
    }

    public Integer getMonto() {
        return monto;
    }

    public String getObservacion() {
        return observacion;
    }

    public void setCodigo(Long codigo) {
        this.codigo = codigo;
    }

    public void setFecha(GregorianCalendar fecha) {
        this.fecha = fecha;
    }

    public void setForma(String forma) {
        this.forma = forma;
    }

    public void setMonto(Integer monto) {
        this.monto = monto;
    }

    public void setObservacion(String observacion) {
        this.observacion = observacion;
    }

    public String getPersona() {
        return persona;
    }

    public void setPersona(String persona) {
        this.persona = persona;
    }
    
}
