/*
 * Holds one observation recorded against a home address, with its own code, the address code, the
 * date and time, who recorded it, the note text, a street and up to four phone numbers, plus a
 * notice flag. Plain setters and getters store and return each value with no checks. The time is
 * kept in a separate Date next to the calendar date.
 */
package VO;

import java.util.Date;
import java.util.GregorianCalendar;

public class ObsDomicilioVO {

    /*
     * Atributos
     */
    private Long codigoObs;
    /**
     * The address code is an Integer while the observation code is a Long.
     */
    private Integer codigoDomicilio;
    private GregorianCalendar fecha;
    private Date hora;
    private String responsable;
    private String observacion;
    private String calle;
    /**
     * The four phone fields are read and written through getFono1 to getFono4 and setFono1 to
     * setFono4.
     */
    private String f1;
    private String f2;
    private String f3;
    private String f4;
    /**
     * A boxed Boolean, so an unset notice reads as null rather than false.
     */
    private Boolean aviso;

    /*
     * Gets
     */
    public Boolean getAviso() {
        return aviso;
    }

    public Integer getCodigoDomicilio() {
        return codigoDomicilio;
    }

    public Long getCodigoObs() {
        return codigoObs;
    }

    public GregorianCalendar getFecha() {
        return fecha;
    }

    public Date getHora() {
        return hora;
    }

    public String getObservacion() {
        return observacion;
    }

    public String getResponsable() {
        return responsable;
    }

    /*
     * Sets
     */
    public void setAviso(Boolean aviso) {
        this.aviso = aviso;
    }

    public void setCodigoDomicilio(Integer codigoDomicilio) {
        this.codigoDomicilio = codigoDomicilio;
    }

    public void setCodigoObs(Long codigoObs) {
        this.codigoObs = codigoObs;
    }

    public void setFecha(GregorianCalendar fecha) {
        this.fecha = fecha;
    }

    /**
     * The argument is named horaObs but is stored in hora, which getHora returns.
     */
    public void setHora(Date horaObs) {
        this.hora = horaObs;
    }

    public void setObservacion(String observacion) {
        this.observacion = observacion;
    }

    public void setCalle(String calle) {
        this.calle = calle;
    }

    public String getCalle() {
        return this.calle;
    }

    public void setFono1(String f1) {
        this.f1 = f1;
    }

    public String getFono1() {
        return f1;
    }

    public void setFono2(String f2) {
        this.f2 = f2;
    }

    public String getFono2() {
        return f2;
    }

    public void setFono3(String f3) {
        this.f3 = f3;
    }

    public String getFono3() {
        return f3;
    }

    public void setFono4(String f4) {
        this.f4 = f4;
    }

    public String getFono4() {
        return f4;
    }

    public void setResponsable(String responsable) {
        this.responsable = responsable;
    }
}
