/*
 * Spells an int out in Spanish words by splitting it into millions, thousands and hundreds, each
 * written by the same chain of helpers. convertirLetras handles zero and the sign, and letras
 * splits off the millions. miles then splits off the thousands, centenas the hundreds and decenas
 * the last two digits. An apocope flag passed down the chain shortens a final uno or veintiuno
 * when that group is followed by mil or millones.
 */
package Otros;

/**
 * Writes an amount in Spanish words, in lower case: 21 gives "veintiuno", 1000 gives "mil" and
 * 2345678 gives "dos millones trescientos cuarenta y cinco mil seiscientos setenta y ocho".
 */
public class ConvertirATexto {

    /**
     * Whole words for 0 to 29, because up to veintinueve Spanish writes each number as one word.
     */
    private static final String[] UNIDADES = {"cero", "uno", "dos", "tres", "cuatro", "cinco",
        "seis", "siete", "ocho", "nueve", "diez", "once", "doce", "trece", "catorce", "quince",
        "dieciséis", "diecisiete", "dieciocho", "diecinueve", "veinte", "veintiuno", "veintidós",
        "veintitrés", "veinticuatro", "veinticinco", "veintiséis", "veintisiete", "veintiocho",
        "veintinueve"};
    /**
     * Tens from thirty up, indexed by the tens digit; slots 0 to 2 are empty because decenas
     * answers those values from UNIDADES.
     */
    private static final String[] DECENAS = {"", "", "", "treinta", "cuarenta", "cincuenta",
        "sesenta", "setenta", "ochenta", "noventa"};
    private static final String[] CENTENAS = {"", "ciento", "doscientos", "trescientos",
        "cuatrocientos", "quinientos", "seiscientos", "setecientos", "ochocientos", "novecientos"};

    public static String convertirLetras(int numero) {
        // Widened to long so that negating Integer.MIN_VALUE gives 2147483648 instead of
        // overflowing back to a negative number.
        long n = numero;
        if (n == 0) {
            return UNIDADES[0];
        }
        if (n < 0) {
            return "menos " + letras(-n);
        }
        return letras(n);
    }

    // n > 0
    private static String letras(long n) {
        long millones = n / 1000000;
        long resto = n % 1000000;
        String salida = "";
        if (millones == 1) {
            salida = "un millón";
        } else if (millones > 1) {
            // 21000000 gives millones 21, so miles(21, true) reaches decenas(21, true) and returns
            // "veintiún", which makes "veintiún millones".
            salida = miles(millones, true) + " millones";
        }
        if (resto > 0) {
            salida = (salida.isEmpty() ? "" : salida + " ") + miles(resto, false);
        }
        return salida;
    }

    // 0 < n < 1000000; apocope turns a final "uno" into "un", as before "millones"
    private static String miles(long n, boolean apocope) {
        int m = (int) (n / 1000);
        int resto = (int) (n % 1000);
        String salida = "";
        if (m == 1) {
            salida = "mil";
        } else if (m > 1) {
            // Apocope is forced here, so 21000 becomes "veintiún mil" and 31000 becomes "treinta y
            // un mil".
            salida = centenas(m, true) + " mil";
        }
        if (resto > 0) {
            salida = (salida.isEmpty() ? "" : salida + " ") + centenas(resto, apocope);
        }
        return salida;
    }

    // 0 < n < 1000
    private static String centenas(int n, boolean apocope) {
        // Only exactly 100 is "cien"; 101 goes on to "ciento uno" through CENTENAS.
        if (n == 100) {
            return "cien";
        }
        int c = n / 100;
        int d = n % 100;
        String salida = CENTENAS[c];
        if (d > 0) {
            salida = (salida.isEmpty() ? "" : salida + " ") + decenas(d, apocope);
        }
        return salida;
    }

    // 0 < n < 100
    private static String decenas(int n, boolean apocope) {
        if (n < 30) {
            if (apocope && n == 1) {
                return "un";
            }
            if (apocope && n == 21) {
                return "veintiún";
            }
            return UNIDADES[n];
        }
        int u = n % 10;
        String salida = DECENAS[n / 10];
        if (u > 0) {
            salida += " y " + (apocope && u == 1 ? "un" : UNIDADES[u]);
        }
        return salida;
    }
}
