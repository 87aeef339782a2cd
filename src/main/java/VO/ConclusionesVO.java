/*
 * Pairs a date with a free text conclusion, with no checks.
 */
package VO;

import java.util.GregorianCalendar;

/**
 * The conclusion text written for a date.
 */
public class ConclusionesVO {

    /**
     * A GregorianCalendar, so it may carry a time of day as well as the date.
     */
    private GregorianCalendar fecha;
    private String conclusion;

    public GregorianCalendar getFecha() {
        return fecha;
    }

    public void setFecha(GregorianCalendar fecha) {
        this.fecha = fecha;
    }

    public String getConclusion() {
        return conclusion;
    }

    public void setConclusion(String conclusion) {
        this.conclusion = conclusion;
    }
}
