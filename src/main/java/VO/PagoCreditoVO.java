/*
 * Holds one credit payment: its id, date, the payer's rut, a note, an amount and the payment form.
 * Every accessor stores or returns its value unchanged, with no checks on sign or null.
 */
package VO;

import java.util.GregorianCalendar;

public class PagoCreditoVO {

    /*
     * Atributos
     */
    private Long id;
    private GregorianCalendar fecha;
    private String rutPersona;
    private String observacion;
    /**
     * A boxed Integer, so an amount that was never set reads as null, not 0.
     */
    private Integer monto;
    private String forma;

    /*
     * Gets
     */
    public GregorianCalendar getFecha() {
        return fecha;
    }

    public String getForma() {
        return forma;
    }

    public Long getId() {
        return id;
    }

    public Integer getMonto() {
        return monto;
    }

    public String getObservacion() {
        return observacion;
    }

    public String getRutPersona() {
        return rutPersona;
    }

    /*
     * Sets
     */
    public void setFecha(GregorianCalendar fecha) {
        this.fecha = fecha;
    }

    public void setForma(String forma) {
        this.forma = forma;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMonto(Integer monto) {
        this.monto = monto;
    }

    public void setObservacion(String observacion) {
        this.observacion = observacion;
    }

    public void setRutPersona(String rutPersona) {
        this.rutPersona = rutPersona;
    }
}
