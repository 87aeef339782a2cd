/*
 * Order status with stored codes 0, 1, 2, 5 and 6; valueOf(int) maps a code back to its constant.
 */
package Otros;

public enum EstadoPedido {

    /**
     * Codes are not contiguous: 3 and 4 have no constant, so valueOf(3) returns null like any
     * other unknown code.
     */
    RECIBIDO(0), PENDIENTE(1), FINALIZADO(2), ANULADO(5), ENTREGADO(6);
    private final int value;

     EstadoPedido(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static EstadoPedido valueOf(int numero) {
        switch (numero) {
            case 0:
                return RECIBIDO;
            case 1:
                return PENDIENTE;
            case 2:
                return FINALIZADO;
            case 5:
                return ANULADO;
            case 6:
                return ENTREGADO;
            default:
                return null;
        }
    }
}
