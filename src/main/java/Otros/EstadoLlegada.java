/*
 * Arrival status stored as codes 0 to 2; valueOf(int) maps a code back to its constant, or to null
 * when out of range.
 */
package Otros;

public enum EstadoLlegada {

    RECIBIDO(0),PENDIENTE(1),ELIMINADO(2);
    private final int value;

     EstadoLlegada(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static EstadoLlegada valueOf(int numero) {
        switch (numero) {
            case 0:
                return RECIBIDO;
            case 1:
                return PENDIENTE;
            case 2:
                return ELIMINADO;
            default:
                return null;
        }
    }
}
