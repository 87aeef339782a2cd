/*
 * Holds one pay advance as plain properties with no checks; callers set and read each value
 * directly.
 */
package VO;

import Otros.Rut;
import java.util.GregorianCalendar;

/**
 * An advance on pay for a person, paid from the caja ("Caja") or from the bank account named
 * in caja.
 */
public class AnticipoVO {

    /**
     * A boxed Long, so it can be null, unlike monto, which reads 0 when unset.
     */
    private Long codigo;
    private GregorianCalendar fecha;
    private int monto;
    /**
     * The person is kept as a Rut object, not as a plain string.
     */
    private Rut persona;
    private String observacion;
    /**
     * Nothing here checks that the value is "Caja" or a real account name.
     */
    private String caja;
    /**
     * metodo is free text; no list of allowed values is kept here.
     */
    private String metodo;

    public Long getCodigo() {
        return codigo;
    }

    public void setCodigo(Long codigo) {
        this.codigo = codigo;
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

    public Rut getPersona() {
        return persona;
    }

    public void setPersona(Rut persona) {
        this.persona = persona;
    }

    public String getObservacion() {
        return observacion;
    }

    public void setObservacion(String observacion) {
        this.observacion = observacion;
    }

    public String getCaja() {
        return caja;
    }

    public void setCaja(String caja) {
        this.caja = caja;
    }

    public String getMetodo() {
        return metodo;
    }

    public void setMetodo(String metodo) {
        this.metodo = metodo;
    }
}
