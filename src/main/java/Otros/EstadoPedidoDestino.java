/*
 * Delivery status of an order destination, codes 0 to 3; valueOf(int) overloads the name-based
 * valueOf and returns null for codes outside that range.
 */
package Otros;

public enum EstadoPedidoDestino {

    PREPARANDO(0), ENRUTA(1), ENTREGADO(2), NOENTREGADO(3);
    private final int value;

     EstadoPedidoDestino(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static EstadoPedidoDestino valueOf(int numero) {
        switch (numero) {
            case 0:
                return PREPARANDO;
            case 1:
                return ENRUTA;
            case 2:
                return ENTREGADO;
            case 3:
                return NOENTREGADO;
            default:
                return null;
        }
    }
}
