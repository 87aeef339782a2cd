/*
 * Record status with a stored numeric code and a display label; valueOf(int) maps a stored code
 * back, giving null for any code other than 0 or 1.
 */
package Otros;

public enum Estado {

    HABILITADO(0, "VIGENTE"), DESHABILITADO(1, "ANULADO");
    private final int value;
    private final String alt;

     Estado(int value, String otroNombre) {
        this.value = value;
        this.alt = otroNombre;
    }

    public int getValue() {
        return value;
    }

    public String getAlt() {
        return alt;
    }

    public static Estado valueOf(int numero) {
        switch (numero) {
            case 0:
                return HABILITADO;
            case 1:
                return DESHABILITADO;
            default:
                return null;
        }
    }
       
}
