/*
 * Holds one row of text fields (nombre, descripcion, operacion, rutp, ra), two per-kilo values,
 * costoFijo, two cash amounts and a code. String getters give "" and Float getters give 0f for
 * unset fields. The long fields are primitives that start at 0 and need no default.
 */
package VO;

public class RecursoVO {

    private String nombre;
    private String rutp;
    private String ra;// RECURSO APLICADO
    private String descripcion;
    private Float valorKilo;
    private Float costoFijo;
    private String operacion;
    private Float valorKiloZKBS;
    /**
     * cajadinero, cajadinero2 and cod are primitive longs, so they are 0 until set and can never
     * be null.
     */
    private long cajadinero;
    private long cajadinero2;
    private long cod;

    /**
     * valorKiloZKBS is kept apart from valorKilo; both getters give 0f when unset.
     */
    public Float getValorKiloZKBS() {
        if (valorKiloZKBS == null) {
            return 0f;
        }
        return valorKiloZKBS;
    }

    public void setValorKiloZKBS(Float valorKiloZKBS) {
        this.valorKiloZKBS = valorKiloZKBS;
    }

    public Float getCostofijo() {
        if (costoFijo == null) {
            return 0f;
        }
        return this.costoFijo;
    }

    public void setCostofijo(Float costoFijo) {
        this.costoFijo = costoFijo;
    }

    public long getCodigo() {
        return this.cod;
    }

    public void setCodigo(long cod) {
        this.cod = cod;
    }

    public long getDineroCaja() {
        // The zero check returns the same 0 the field already holds, so getDineroCaja and
        // getDineroCaja2 always return the stored value.
        if (cajadinero == 0l) {
            return 0l;
        }
        return this.cajadinero;
    }

    public void setDineroCaja(long cajadinero) {
        this.cajadinero = cajadinero;
    }

    public long getDineroCaja2() {
        if (cajadinero2 == 0l) {
            return 0l;
        }
        return this.cajadinero2;
    }

    public void setDineroCaja2(long cajadinero2) {
        this.cajadinero2 = cajadinero2;
    }

    public String getDescripcion() {
        if (descripcion == null) {
            return "";
        }
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getNombre() {
        if (nombre == null) {
            return "";
        }
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    /**
     * This pair is named getrutPersona and setrutPesona; both read and write the same rutp field.
     */
    public String getrutPersona() {
        if (rutp == null) {
            return "";
        }
        return rutp;
    }

    public void setrutPesona(String rutp) {
        this.rutp = rutp;
    }

    public String getRecursoAp() {
        if (ra == null) {
            return "";
        }
        return this.ra;
    }

    public void setRecursoAp(String ra) {
        this.ra = ra;
    }

    public String getOperacion() {
        if (operacion == null) {
            return "";
        }
        return operacion;
    }

    public void setOperacion(String operacion) {
        this.operacion = operacion;
    }

    public Float getValorKilo() {
        if (valorKilo == null) {
            return 0f;
        }
        return valorKilo;
    }

    public void setValorKilo(Float valorKilo) {
        this.valorKilo = valorKilo;
    }
}
