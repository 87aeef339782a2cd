/*
 * Applies an operation named by a string to a price and rounds the float result to an Integer; the
 * Integer overload converts and delegates.
 */
package Otros;

public class Utilitarios {

    /**
     * + and - drop valor's fraction first, while * and / keep it. Unknown operations or any
     * exception return precio rounded. % DCTO 10 on 1000 gives 1000 x 0.9 = 900, and % 19 on 1190
     * gives 1190 / 1.19 = 1000.
     */
    public static Integer calcularValor(Float precio, String operacion, Float valor) {
        try {
            if (operacion.equals("+")) {
                return Math.round(precio + valor.intValue());
            } else if (operacion.equals("-")) {
                return Math.round(precio - valor.intValue());
            } else if (operacion.equals("*")) {
                return Math.round(precio * valor);
            } else if (operacion.equals("/")) {
                // Float division by zero yields Infinity rather than throwing, and Math.round
                // turns that into Integer.MAX_VALUE.
                return Math.round(precio / valor);
            } else if (operacion.equals("=")) {
                precio = valor;
                return Math.round(valor);
            } else if (operacion.equals("% DCTO")) {
                return calcularValor(precio, "*", 1 - (valor / 100));
            } else if (operacion.equals("%")) {
                return calcularValor(precio, "/", 1 + (valor / 100));
            }
        } catch (Exception ex) {
        }
        return Math.round(precio);
    }

    public static Integer calcularValor(Integer precio, String operacion, Float valor) {
        return calcularValor(Float.valueOf(precio), operacion, valor);
    }
}
