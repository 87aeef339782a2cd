/*
 * Stores a code, a format name, a report name, a bulk-report name and a tipo value, all given to
 * the constructor, and exposes them as an ArchivoDocumento.
 */
package VO;

import Otros.ArchivoDocumento;

public class Archivo implements ArchivoDocumento {

    private int codigo;
    private String nombreFormato;
    private String nombreReporte;
    private String nombreReporteMasivo;
    private tipo tipo;

    /**
     * The only place the fields are assigned. There are no setters, so the values stay as
     * constructed.
     */
    public Archivo(tipo tipo, int codigo, String nombreFormato, String nombreReporte, String nombreReporteMasivo) {
        this.tipo=tipo;
        this.codigo = codigo;
        this.nombreFormato = nombreFormato;
        this.nombreReporte = nombreReporte;
        this.nombreReporteMasivo = nombreReporteMasivo;
    }

    public int getCodigo() {
        return codigo;
    }

    public String getNombreFormato() {
        return nombreFormato;
    }

    public String getNombreReporte() {
        return nombreReporte;
    }

    public tipo getTipo() {
        return tipo;
    }

    public String getNombreReporteMasivo() {
        return nombreReporteMasivo;
    }
}
