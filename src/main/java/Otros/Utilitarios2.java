/*
 * Long counterpart of the price calculator using integer arithmetic, with every path returning
 * Math.abs of its result; the int overload boxes and delegates.
 */
package Otros;

public class Utilitarios2 {

    /**
     * Division by zero throws ArithmeticException, which is caught to return |precio|. Example: -
     * 250 on 100 gives 150, and % DCTO 10 on 999 gives 999 x 90 / 100 = 899 after truncation.
     */
    public static Long calcularValor(Long precio, String operacion, Long valor) {
        try {
            if (operacion.equals("+")) {
                return Math.abs(precio + valor);
            } else if (operacion.equals("-")) {
                return Math.abs(precio - valor);
            } else if (operacion.equals("*")) {
                return Math.abs(precio * valor);
            } else if (operacion.equals("/")) {
                return Math.abs(precio / valor);
            } else if (operacion.equals("=")) {
                precio = valor;
                return Math.abs(valor);
            } else if (operacion.equals("% DCTO")) {
                // multiply before dividing so whole-number percentages are not truncated to zero
                return calcularValor(precio * (100L - valor), "/", 100L);
            } else if (operacion.equals("%")) {
                // Example: 1190 with 19 becomes 119000 / 119 = 1000.
                return calcularValor(precio * 100L, "/", 100L + valor);
            }
        } catch (Exception ex) {
        }
        return Math.abs(precio);
    }

    public static Long calcularValor(int precio, String operacion, Long valor) {
        return calcularValor(Long.valueOf(precio), operacion, valor);
    }
}
