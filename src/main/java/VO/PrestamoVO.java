/*
 * Holds one loan record: its code, dates, client and address data, dispatch and return guide
 * numbers, status, observation and the list of loaned products. Dates are kept both as
 * GregorianCalendar values and as strings that are set separately, and nothing here keeps the two
 * forms in step. The address exists in three forms: its numeric key, a display name, and a
 * DomicilioVO that getDomicilio(Connection) loads from the database by that key on first request
 * and then reuses.
 */
package VO;

import DAO.DomicilioDAO;

import Otros.OrdenProductos;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * PRESTAMO
 */
public class PrestamoVO {

    private int codigo;
    private GregorianCalendar fecha;
    /**
     * Key passed to DomicilioDAO when the address object is loaded; as an Integer it is null until
     * set.
     */
    private Integer codigoDomicilio;
    private GregorianCalendar devolucion;
    private GregorianCalendar estimada;
    private String cliente;
    private String domicilioNombre;
    private String rut;
    /**
     * String forms of fecha, estimada and devolucion; each has its own setter and none is derived
     * from the calendar fields.
     */
    private String fechaDos;
    private String festimada;
    private String fdevolucion;
    private String ndom;
    private String estado;
    /**
     * The getter returns this stored list itself, so changes a caller makes to it change this
     * loan.
     */
    private ArrayList<PrestamoProductoVO> producto;
    private long guiaSalida;
    private long guiaDevolucion;
    private String entregado;
    private String observacion;
    /**
     * Cached address object, null until it is loaded or set.
     */
    private DomicilioVO domicilio;

    public PrestamoVO() {
    }

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public Integer getCodigoDomicilio() {
        return codigoDomicilio;
    }

    public void setCodigoDomicilio(Integer codigoDomicilio) {
        this.codigoDomicilio = codigoDomicilio;
    }

    /**
     * Returns the address name string, not the DomicilioVO; the Connection overload returns the
     * object.
     */
    public String getDomicilio() {
        return domicilioNombre;
    }

    public void setDomicilio(String domicilioNombre) {
        this.domicilioNombre = domicilioNombre;
    }

    public String getCliente() {
        return cliente;
    }

    public void setCliente(String cliente) {
        this.cliente = cliente;
    }

    public String getRut() {
        return rut;
    }

    public void setRut(String rut) {
        this.rut = rut;
    }
    
    public String getnDomicilio(){
        return ndom;
    }
    
    public void setnDomicilio(String ndom){
        this.ndom = ndom;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }
    
    public String getFechaEstimada(){
        return festimada;
    }
    
    public void setFechaEstimada(String festimada){
        this.festimada = festimada;
    }

    public String getFdevolucion() {
        return fdevolucion;
    }

    public void setFedevolucion(String fdevolucion) {
        this.fdevolucion = fdevolucion;
    }

    public String getFecha_dos() {
        return fechaDos;
    }

    public void setFecha_dos(String fechaDos) {
        this.fechaDos = fechaDos;
    }

    public String getObservacion() {
        return observacion;
    }

    public void setObservacion(String observacion) {
        this.observacion = observacion;
    }

    public GregorianCalendar getDevolucion() {
        return devolucion;
    }

    public void setDevolucion(GregorianCalendar devolucion) {
        this.devolucion = devolucion;
    }

    public GregorianCalendar getFecha() {
        return fecha;
    }

    public void setFecha(GregorianCalendar fecha) {
        this.fecha = fecha;
    }

    public ArrayList<PrestamoProductoVO> getProducto() {
        return producto;
    }

    public void setProducto(ArrayList<PrestamoProductoVO> producto) {
        // Sorts the caller's list in place with the NOMBRE comparator and then stores that same
        // list, so the caller sees the new order; a null list makes Collections.sort throw
        // NullPointerException.
        Collections.sort(producto, OrdenProductos.NOMBRE.getComparador());
        this.producto = producto;
    }

    // Carga el domicilio desde la base de datos la primera vez que se pide
    public DomicilioVO getDomicilio(Connection con) {
        if (domicilio == null) {
            try {
                // On an exception nothing is assigned, so the field stays null, the failure is
                // only logged and null is returned, and the next call tries the lookup again; a
                // null result from the DAO is also retried on every call.
                domicilio = DomicilioDAO.getDomicilio(codigoDomicilio, con);
            } catch (Exception ex) {
                Logger.getLogger(PrestamoVO.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return domicilio;
    }

    /**
     * Filling the cache here makes a later getDomicilio(Connection) return this object without
     * querying the database.
     */
    public void setDomicilio(DomicilioVO domicilio) {
        this.domicilio = domicilio;
    }

    public long getGuiaSalida() {
        return guiaSalida;
    }

    public void setGuiaSalida(long guiaSalida) {
        this.guiaSalida = guiaSalida;
    }

    public GregorianCalendar getEstimada() {
        return estimada;
    }

    public void setEstimada(GregorianCalendar estimada) {
        this.estimada = estimada;
    }

    public String getEntregado() {
        return entregado;
    }

    public void setEntregado(String entregado) {
        this.entregado = entregado;
    }

    public long getGuiaDevolucion() {
        return guiaDevolucion;
    }

    public void setGuiaDevolucion(long guiaDevolucion) {
        this.guiaDevolucion = guiaDevolucion;
    }

}
