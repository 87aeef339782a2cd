/*
 * Groups one month's fecha, nombre, meta, porcentajeCM and blocked flag with a list of
 * ProyeccionDias entries. Each entry is tagged with a cod and whether it belongs to the previous
 * year. getKilos, getEst and isProm search that list in order for the first match and fall back to
 * 0, 0f or false. getDiferencia compares how many entries each year has. The list starts empty, so
 * a new object answers every lookup with the fallback.
 */
package VO;

import java.util.ArrayList;
import java.util.GregorianCalendar;

/**
 * Contiene toda la informacion de un mes dada por un proveedor. Ademas tiene un
 * arreglo de objetos ProyeccionDias con toda la informacion relacionada con los
 * dias de ese mes en especifico.
 *
 */
public class ProyeccionVO {

    private GregorianCalendar fecha;
    private String nombre;
    private int meta;
    private int porcentajeCM;
    private boolean estBloqueado;
    /**
     * getDias returns this list itself, so callers adding entries change this object; setDias
     * swaps the reference, and a null list makes the lookup loops throw NullPointerException.
     */
    private ArrayList<ProyeccionDias> dias = new ArrayList<ProyeccionDias>();

    public GregorianCalendar getFecha() {
        return fecha;
    }

    public void setFecha(GregorianCalendar fecha) {
        this.fecha = fecha;
    }

    public int getMeta() {
        return meta;
    }

    public void setMeta(int meta) {
        this.meta = meta;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        // Stored upper-cased using the default locale; a null name throws NullPointerException
        // here.
        this.nombre = nombre.toUpperCase();
    }

    public int getPorcentajeCM() {
        return porcentajeCM;
    }

    public void setPorcentajeCM(int porcentajeCM) {
        this.porcentajeCM = porcentajeCM;
    }

    public boolean isEstBloqueado() {
        return estBloqueado;
    }

    public void setEstBloqueado(boolean estBloqueado) {
        this.estBloqueado = estBloqueado;
    }

    public ArrayList<ProyeccionDias> getDias() {
        return dias;
    }

    public void setDias(ArrayList<ProyeccionDias> dias) {
        this.dias = dias;
    }

    public int getKilos(int codDia, boolean anterior) {
        for (ProyeccionDias dia : dias) {
            // Matches on both cod and the year flag; if several entries share them, the first in
            // list order wins.
            if (dia.getCod() == codDia && dia.isAnoAnterior() == anterior) {
                return dia.getKilos();
            }
        }
        return 0;
    }

    public float getEst(int codDia) {
        for (ProyeccionDias dia : dias) {
            // Only current-year entries are searched, so a cod present only in the previous year
            // gives 0f here and false in isProm.
            if (dia.getCod() == codDia && !dia.isAnoAnterior()) {
                return dia.getEst();
            }
        }
        return 0f;
    }

    public boolean isProm(int codDia) {
        for (ProyeccionDias dia : dias) {
            if (dia.getCod() == codDia && !dia.isAnoAnterior()) {
                return dia.isPromediar();
            }
        }
        return false;
    }

    /**
     * @return Retorna la diferencia de dias entre un mes y el mismo mes del año
     * anterior
     */
    public int getDiferencia() {
        int diasAnterior = 0, diasActual = 0;
        for (ProyeccionDias dia : getDias()) {
            if (dia.isAnoAnterior()) {
                diasAnterior++;
            } else {
                diasActual++;
            }
        }
        // Positive when the previous-year month had more entries, e.g. 31 earlier against 30
        // current gives 1; cod values are not looked at.
        return diasAnterior - diasActual;
    }

    /**
     * A static nested class, so entries can be built without a ProyeccionVO. Its fields are
     * primitives, so an unset entry has cod 0, kilos 0, est 0f and both flags false, and it
     * matches lookups for codDia 0.
     */
    public static class ProyeccionDias {

        private boolean anoAnterior;
        private int cod;
        private int kilos;
        private float est;
        private boolean promediar;

        public boolean isAnoAnterior() {
            return anoAnterior;
        }

        public void setAnoAnterior(boolean anoAnterior) {
            this.anoAnterior = anoAnterior;
        }

        public float getEst() {
            return est;
        }

        public void setEst(float est) {
            this.est = est;
        }

        public int getKilos() {
            return kilos;
        }

        public void setKilos(int kilos) {
            this.kilos = kilos;
        }

        public boolean isPromediar() {
            return promediar;
        }

        public void setPromediar(boolean promediar) {
            this.promediar = promediar;
        }

        public int getCod() {
            return cod;
        }

        public void setCod(int cod) {
            this.cod = cod;
        }
    }

}
