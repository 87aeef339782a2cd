/*
 * Describes a whole count taken at a branch. It holds a date, a time, the user, a note, a numeric
 * code and the list of CuadreProductoVO entries that make up the count.
 */
package VO;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

public class CuadreVO {
    /**
     * The date and the time of day are kept in two separate fields of different types and are
     * never combined or checked against each other here.
     */
    private GregorianCalendar fecha;
    private Date hora;
    private String sucursal;
    private String observacion;
    private String usuario;
    private Long codigo;
    private ArrayList<CuadreProductoVO> productos;

    /**
     * Returns the stored list reference itself, so changes a caller makes to it are seen by every
     * later reader of this object. The value is null until setProductos is called.
     */
    public ArrayList<CuadreProductoVO> getProductos() {
        return productos;
    }

    public void setProductos(ArrayList<CuadreProductoVO> productos) {
        this.productos = productos;
    }

    public Long getCodigo() {
        return codigo;
    }

    public GregorianCalendar getFecha() {
        return fecha;
    }

    public Date getHora() {
        return hora;
    }

    public String getObservacion() {
        return observacion;
    }


    
    public String getSucursal() {
        return sucursal;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setCodigo(Long codigo) {
        this.codigo = codigo;
    }

    public void setFecha(GregorianCalendar fecha) {
        this.fecha = fecha;
    }

    public void setHora(Date hora) {
        this.hora = hora;
    }

    public void setObservacion(String observacion) {
        this.observacion = observacion;
    }

    public void setSucursal(String sucursal) {
        this.sucursal = sucursal;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }



}
