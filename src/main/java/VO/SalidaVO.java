/*
 * Holds one stock exit as mutable fields: its code, date, reason, note, user, a cuadre flag and
 * the list of its product lines. The product list starts empty, so a new exit can take lines
 * straight away.
 */
package VO;

import java.util.ArrayList;
import java.util.GregorianCalendar;

/**
 * A stock exit (salida) with its product lines.
 */
public class SalidaVO {

    /**
     * A boxed Long, so it stays null until a code is set.
     */
    private Long codigo;
    private GregorianCalendar fecha;
    private String motivo;
    private String observacion;
    private String usuario;
    private boolean cuadre;
    /**
     * Starts as an empty list, so getProductos is non-null until setProductos is given null.
     */
    private ArrayList<ProductoSalidaVO> productos = new ArrayList<>();

    public Long getCodigo() {
        return codigo;
    }

    public void setCodigo(Long codigo) {
        this.codigo = codigo;
    }

    public GregorianCalendar getFecha() {
        return fecha;
    }

    public void setFecha(GregorianCalendar fecha) {
        this.fecha = fecha;
    }

    public String getMotivo() {
        return motivo;
    }

    public void setMotivo(String motivo) {
        this.motivo = motivo;
    }

    public String getObservacion() {
        return observacion;
    }

    public void setObservacion(String observacion) {
        this.observacion = observacion;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public boolean isCuadre() {
        return cuadre;
    }

    public void setCuadre(boolean cuadre) {
        this.cuadre = cuadre;
    }

    /**
     * Returns the held list itself, so lines added through it belong to this exit.
     */
    public ArrayList<ProductoSalidaVO> getProductos() {
        return productos;
    }

    /**
     * Replaces the list by reference; later changes to the caller's list show here.
     */
    public void setProductos(ArrayList<ProductoSalidaVO> productos) {
        this.productos = productos;
    }
}
