/*
 * Days of the week as bit flags, so a set of days fits in one Integer that isAsignado tests one
 * day against; numero runs from 1 for LUNES to 7 for DOMINGO.
 */
package Otros;

import java.util.ArrayList;

public enum Dias {
    /**
     * Flag values double from 1 to 64, so every subset sums to a distinct number up to 127; LUNES
     * plus MIERCOLES is 5.
     */
    LUNES(1, 1, "Lunes", "Lun"), MARTES(2, 2, "Martes", "Mar"), MIERCOLES(4, 3, "Miércoles", "Mié"), JUEVES(8, 4, "Jueves", "Jue"), VIERNES(16, 5, "Viernes", "Vie"), SABADO(32, 6, "Sábado", "Sáb"), DOMINGO(64, 7, "Domingo", "Dom");

    private final Integer value;
    private final Integer numero;
    private final String dia;
    private final String diaA;

    Dias(Integer value, Integer numero, String dia, String diaA) {
        this.value = value;
        this.numero = numero;
        this.dia = dia;
        this.diaA = diaA;
    }

    /**
     * True when this day's bit is set in dias: MARTES (2) with dias 3 gives true, with dias 5
     * gives false.
     */
    public boolean isAsignado(Integer dias) {

        // A null dias fails unboxing and is reported as not assigned.
        try {
            return ((value & dias) == value);
        } catch (Exception ex) {
            return false;
        }
    }

    public Integer getValue() {
        return value;
    }

    public String getDia() {
        return dia;
    }

    public String getDiaA() {
        return diaA;
    }

    public Integer getNumero() {
        return numero;
    }

    /**
     * Full names in declaration order; the contains check drops repeats, and since all names
     * differ, seven entries come back.
     */
    public static String[] getDias() {

        ArrayList<String> nombres = new ArrayList<String>();
        for (Dias di : Dias.values()) {
            if (!nombres.contains(di.getDia())) {
                nombres.add(di.getDia());
            }
        }
        return nombres.toArray(new String[nombres.size()]);
    }
}
