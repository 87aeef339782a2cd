/*
 * Holds one entry with fecha as a GregorianCalendar, hora as a separate Date, monto, observacion
 * and codigoMovimiento. Only getObservacion has a default; the other getters return null until
 * set.
 */
package VO;

import java.util.Date;
import java.util.GregorianCalendar;

public class RecargaBodegaVO {

    private GregorianCalendar fecha;
    private Integer monto;
    private String observacion;
    private Date hora;
    private Long codigoMovimiento;

    public Long getCodigoMovimiento() {
        return this.codigoMovimiento;
    }

    public void setCodigoMovimiento(Long codigoMovimiento) {
        this.codigoMovimiento = codigoMovimiento;
    }

    public GregorianCalendar getFecha() {
        return this.fecha;
    }

    public Date getHora() {
        return this.hora;
    }

    public Integer getMonto() {
        return this.monto;
    }

    public String getObservacion() {
        // Null and the empty string both come back as "", so callers always get a non-null
        // observacion.
        if (observacion != null && !observacion.equals("")) {
            return this.observacion;
        } else {
            return "";
        }
    }

    public void setFecha(GregorianCalendar fecha) {
        this.fecha = fecha;
    }

    public void setHora(Date hora) {
        this.hora = hora;
    }

    public void setMonto(Integer monto) {
        this.monto = monto;
    }

    public void setObservacion(String observacion) {
        this.observacion = observacion;
    }

}
