/*
 * Parses and validates a Chilean RUT, a number followed by a mod-11 check digit where K stands for
 * 10. The string constructor picks a layout by length, stores number and digit as ints, then
 * rejects the value unless calcDv reproduces the digit. The int constructor formats its arguments
 * and takes the same path. toString yields text the parser accepts again, and equality uses the
 * number alone.
 */
package Otros;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Rut {

    private int numero;
    /**
     * Holds 0 to 10, with 10 standing for K.
     */
    private int dv;

    /**
     * Every branch takes the last character as the check digit. parseInt and substring failures
     * are rethrown as IllegalArgumentException with a readable message, and a wrong digit fails
     * the same way after the switch.
     */
    public Rut(String r) {
        try {
            Pattern patron = Pattern.compile("[^0-9]");
            Matcher encaja;
            String dv;
            String numero;
            switch (r.length()) {
                // The number is everything before the digit, minus a preceding hyphen, so 444444-5
                // gives 444444.
                case (8): //44444445, 444444-5
                    dv = r.substring(r.length() - 1);
                    if (dv.equals("k") || dv.equals("K")) {
                        this.dv = 10;
                    } else {
                        this.dv = Integer.parseInt(dv);
                    }
                    this.numero = Integer.parseInt(r.substring(0, r.charAt(r.length() - 2) == '-' ? r.length() - 2 : r.length() - 1));
                    break;
                case (9): //444444445, 0444444-5
                    // A leading zero marks the padded form with a hyphen. Otherwise nine
                    // characters mean eight digits plus the check digit, with no separators,
                    // or seven digits, a hyphen and the check digit.
                    if (r.substring(0, 1).equals("0")) {//0444444-5
                        dv = r.substring(r.length() - 1);
                        if (dv.equals("k") || dv.equals("K")) {
                            this.dv = 10;
                        } else {
                            this.dv = Integer.parseInt(dv);
                        }
                        // parseInt drops the leading zero, so 0444444 becomes 444444. Without a
                        // hyphen, lastIndexOf returns -1, substring throws, and the format message
                        // is raised.
                        this.numero = Integer.parseInt(r.substring(0, r.lastIndexOf("-")));
                    } else {
                        dv = r.substring(r.length() - 1);
                        if (dv.equals("k") || dv.equals("K")) {
                            this.dv = 10;
                        } else {
                            this.dv = Integer.parseInt(dv);
                        }
                        this.numero = Integer.parseInt(r.substring(0, r.charAt(r.length() - 2) == '-' ? r.length() - 2 : r.length() - 1));
                    }
                    break;
                case (10): //44444444-5
                    dv = r.substring(r.length() - 1);
                    if (dv.equals("k") || dv.equals("K")) {
                        this.dv = 10;
                    } else {
                        this.dv = Integer.parseInt(dv);
                    }
                    this.numero = Integer.parseInt(r.substring(0, r.lastIndexOf("-")));
                    break;
                case (11): //4.444.444-5
                    dv = r.substring(r.length() - 1);
                    if (dv.equals("k") || dv.equals("K")) {
                        this.dv = 10;
                    } else {
                        this.dv = Integer.parseInt(dv);
                    }
                    // Every non-digit before the last hyphen is deleted, so 4.444.444-5 yields
                    // 4444444.
                    numero = r.substring(0, r.lastIndexOf("-"));
                    encaja = patron.matcher(numero);
                    numero = encaja.replaceAll("");
                    this.numero = Integer.parseInt(numero);
                    break;
                case (12): //44.444.444-5
                    dv = r.substring(r.length() - 1);
                    if (dv.equals("k") || dv.equals("K")) {
                        this.dv = 10;
                    } else {
                        this.dv = Integer.parseInt(dv);
                    }
                    numero = r.substring(0, r.lastIndexOf("-"));
                    encaja = patron.matcher(numero);
                    numero = encaja.replaceAll("");
                    this.numero = Integer.parseInt(numero);
                    break;
                default:
                    throw new IllegalArgumentException("Rut invalido. Ingrese el Rut con un formato correcto");
            }
        } catch (NumberFormatException ex) {
            throw new IllegalArgumentException("Rut invalido. El Numero no debe tener letras o simbolos, y el digito verificador solo puede tener numeros o una K. Rut " + r);
        } catch (StringIndexOutOfBoundsException ex) {
            throw new IllegalArgumentException("Rut Invalido. El formato debe tener PUNTOS y GUION, o solo GUION, o NI PPUNTOS, NI GUION");
        }
        if (!this.isRight()) {
            throw new IllegalArgumentException("Rut invalido. El Digito verificador es incorrecto. Rut " + r);
        }
    }

    /**
     * Numbers under 100000 produce fewer than 8 characters and fall into the default branch.
     */
    public Rut(int numero, int digito) {
        this(String.valueOf(numero) + "-" + (digito == 10 ? "K" : String.valueOf(digito)));
    }

    private boolean isRight() {
        if (this.dv == this.calcDv()) {
            return true;
        }
        return false;

    }

    public int getDv() {
        return this.dv;
    }

    /**
     * Weighs the eight lowest decimal digits, ones place first, by 2,3,4,5,6,7,2,3. A sum
     * divisible by 11 maps to 0 and any other sum to 11 minus the remainder, so results run from 0
     * to 10. Example: 4444444 has sum 4 x 29 = 116, and 116 mod 11 = 6, giving digit 5.
     */
    private int calcDv() {
        int[] dig = new int[8];
        int i;
        int j;

        int sum = 0;
        for (i = 0, j = 2; i < 8; i++, j++) {
            if (j == 8) {
                j = 2;
            }
            // Digit i is (numero mod 10^(i+1)) / 10^i, truncated by the int cast.
            dig[i] = (int) ((this.numero % (int) (Math.pow(10, (i + 1))) / Math.pow(10, i)));
            dig[i] *= j;
            sum += dig[i];
        }

        sum = sum % 11;
        return (sum == 0 ? 0 : 11 - sum);
    }

    @Override
    public String toString() {
        // Only seven-digit numbers get a leading 0. Six-, seven- and eight-digit numbers thus
        // print as 8 or 10 characters, lengths the constructor parses back to the same values.
        String Salida = new String();
        if (String.valueOf(this.numero).length() == 7) {
            Salida = "0";
        }
        Salida += String.valueOf(this.numero) + "-" + (this.dv == 10 ? "K" : String.valueOf(this.dv));
        return Salida;
    }

    public int getNumero() {
        return this.numero;
    }

    public String getDigitoVerificador() {
        return this.dv == 10 ? "K" : String.valueOf(this.dv);
    }

    /**
     * The check digit is skipped because the constructors enforce it, so equal numbers imply equal
     * digits.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Rut other = (Rut) obj;
        if (this.numero != other.numero) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Gives 111 plus the number, consistent with equals ignoring dv.
        int hash = 3;
        hash = 37 * hash + this.numero;
        return hash;
    }
}
