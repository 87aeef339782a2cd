/*
 * Status of an outgoing guide as codes 0 to 3; valueOf(int) turns a stored code back into a
 * constant and returns null for any other number.
 */
package Otros;

public enum EstadoGuiasSalida {

    GENERADA(0), ENTREGADA(1), ANULADA(2), DESCARGADA(3);
    private final int value;

     EstadoGuiasSalida(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static EstadoGuiasSalida valueOf(int value) {
        switch (value) {
            case 0:
                return GENERADA;
            case 1:
                return ENTREGADA;
            case 2:
                return ANULADA;
            case 3:
                return DESCARGADA;
            default:
                return null;
        }
    }
}
