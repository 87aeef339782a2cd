/*
 * Records one purchase made elsewhere by a domicilio, as plain properties with no checks.
 */
package VO;

import java.util.GregorianCalendar;

/**
 * A purchase a domicilio made elsewhere, with its reason and whether it went to the competition.
 */
public class OtraCompra {

    /**
     * The domicilio is referenced only by its int code, not by an object.
     */
    private int codigoDomicilio;
    /**
     * A GregorianCalendar, so it may carry a time of day as well.
     */
    private GregorianCalendar fecha;
    /**
     * motivo and observacion are free text; competencia is a separate yes-or-no flag that stays
     * false until set.
     */
    private String motivo;
    private String observacion;
    private boolean competencia;

    public int getCodigoDomicilio() {
        return codigoDomicilio;
    }

    public void setCodigoDomicilio(int codigoDomicilio) {
        this.codigoDomicilio = codigoDomicilio;
    }

    public GregorianCalendar getFecha() {
        return fecha;
    }

    public void setFecha(GregorianCalendar fecha) {
        this.fecha = fecha;
    }

    public String getMotivo() {
        return motivo;
    }

    public void setMotivo(String motivo) {
        this.motivo = motivo;
    }

    public String getObservacion() {
        return observacion;
    }

    public void setObservacion(String observacion) {
        this.observacion = observacion;
    }

    public boolean isCompetencia() {
        return competencia;
    }

    public void setCompetencia(boolean competencia) {
        this.competencia = competencia;
    }
}
