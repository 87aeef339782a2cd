/*
 * Extends PersonalVO with pay-related fields: sueldo, text AFP and Salud entries, the imponible
 * and configurado flags, two anticipos counters, cantAsignacion and valorAsignacion, and a seguro
 * value. Most setters store the value as given, but setCantAsignacion, setValorAsignacion and
 * setSeguro check the range first and throw IllegalArgumentException, so a rejected call leaves
 * the previous value in place.
 */
package VO;

public class PersonalRemuneracionVO extends PersonalVO {

    private int sueldo;
    private boolean imponible;
    private String AFP;
    private String Salud;
    private boolean configurado;
    /**
     * Two separate int counters with no checks; both start at 0.
     */
    private int anticiposPorLiquidar;
    private int anticiposParaLiquidar;
    private int cantAsignacion;
    private int valorAsignacion;
    private float seguro;

    public String getAFP() {
        return AFP;
    }

    public void setAFP(String AFP) {
        this.AFP = AFP;
    }

    public String getSalud() {
        return Salud;
    }

    public void setSalud(String Salud) {
        this.Salud = Salud;
    }

    public boolean isImponible() {
        return imponible;
    }

    public void setImponible(boolean imponible) {
        this.imponible = imponible;
    }

    public int getSueldo() {
        return sueldo;
    }

    public void setSueldo(int sueldo) {
        this.sueldo = sueldo;
    }

    public boolean isConfigurado() {
        return configurado;
    }

    public void setConfigurado(boolean configurado) {
        this.configurado = configurado;
    }

    public int getAnticiposParaLiquidar() {
        return anticiposParaLiquidar;
    }

    public void setAnticiposParaLiquidar(int anticiposParaLiquidar) {
        this.anticiposParaLiquidar = anticiposParaLiquidar;
    }

    public int getAnticiposPorLiquidar() {
        return anticiposPorLiquidar;
    }

    public void setAnticiposPorLiquidar(int anticiposPorLiquidar) {
        this.anticiposPorLiquidar = anticiposPorLiquidar;
    }

    public int getCantAsignacion() {
        return cantAsignacion;
    }

    public void setCantAsignacion(int cantAsignacion) {
        // Zero is allowed and only negatives are rejected: -1 throws before the assignment, so the
        // field keeps its old value.
        if (cantAsignacion < 0) {
            throw new IllegalArgumentException("La cantidad de Asignacion Familiar no puede ser Negativa");
        }

        this.cantAsignacion = cantAsignacion;
    }

    public int getValorAsignacion() {
        return valorAsignacion;
    }

    public void setValorAsignacion(int valorAsignacion) {
        // Same rule as setCantAsignacion: 0 and above are stored, and any negative value throws.
        if (valorAsignacion < 0) {
            throw new IllegalArgumentException("El valor de Asignacion Familiar no puede ser Negativa");
        }
        this.valorAsignacion = valorAsignacion;
    }

    public float getSeguro() {
        return seguro;
    }

    public void setSeguro(float seguro) {
        // Both ends are inclusive: 0 and 100 are stored, while -0.5 or 100.5 throw, and the two
        // checks run before the field changes.
        if (seguro < 0) {
            throw new IllegalArgumentException("El Valor del Seguro de Cesantia no puede ser Negativo");
        }

        if (seguro > 100) {
            throw new IllegalArgumentException("El Valor del Seguro de Cesantia no puede ser mayor que 100");
        }

        this.seguro = seguro;
    }

}
