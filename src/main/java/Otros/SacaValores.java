/*
 * Stores a guide number in a static field shared by every instance.
 */
package Otros;

public class SacaValores {

    static String strNroGuia;

    public void setNroGuia(String strGuia) {
        strNroGuia = strGuia;
    }

    public String getNroGuia() {
        return strNroGuia;
    }
}
