/*
 * Holds one observation recorded against an exit guide: its own code, the guide number, date,
 * time, who recorded it and the text. Accessors store and return values unchanged.
 */
package VO;

import java.util.Date;
import java.util.GregorianCalendar;

public class ObsGuiaSalidaVO {

    /*
     * Atributos
     */
    private Long codigoObs;
    /**
     * Guide number as Integer, while the observation code is a Long.
     */
    private Integer numeroGuiaSalida;
    private GregorianCalendar fecha;
    /**
     * Time of day kept apart from the calendar date in fecha.
     */
    private Date horaObs;
    private String responsable;
    private String obs;

    /*
     * Gets
     */
    public Long getCodigoObs() {
        return codigoObs;
    }

    public GregorianCalendar getFecha() {
        return fecha;
    }

    public Date getHoraObs() {
        return horaObs;
    }

    public Integer getNumeroGuiaSalida() {
        return numeroGuiaSalida;
    }

    public String getObs() {
        return obs;
    }

    public String getResponsable() {
        return responsable;
    }

    /*
     * Sets
     */
    public void setCodigoObs(Long codigoObs) {
        this.codigoObs = codigoObs;
    }

    public void setFecha(GregorianCalendar fecha) {
        this.fecha = fecha;
    }

    public void setHoraObs(Date horaObs) {
        this.horaObs = horaObs;
    }

    public void setNumeroGuiaSalida(Integer numeroGuiaSalida) {
        this.numeroGuiaSalida = numeroGuiaSalida;
    }

    public void setObs(String obs) {
        this.obs = obs;
    }

    public void setResponsable(String responsable) {
        this.responsable = responsable;
    }
}
