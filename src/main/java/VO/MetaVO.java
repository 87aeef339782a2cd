/*
 * Pairs a calendar date with an Integer kilos figure; both start null and the accessors only store
 * and return them.
 */
package VO;

import java.util.GregorianCalendar;

public class MetaVO {
    
    private GregorianCalendar fecha;
    private Integer kilos;
    
    
    public GregorianCalendar getFecha() {
        return fecha;
    }

    public Integer getKilos() {
        return kilos;
    }

    public void setFecha(GregorianCalendar fecha) {
        this.fecha = fecha;
    }

    public void setKilos(Integer kilos) {
        this.kilos = kilos;
    }
}
