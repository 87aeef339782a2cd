/*
 * Holds the same order fields and accessors as PedidoVO except the productos list, with the same
 * read-time cleanup of solicitante, pioridad, proviene and observacion, and the same null handling
 * for cupon and fechaPed. It declares no constructor, equals or hashCode, so a new instance starts
 * with nothing preset and instances are compared by identity. Callers fill it entirely through
 * setters before reading it.
 */
package VO;

import Otros.EstadoPedido;
import Otros.Rut;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * With no constructor declared, Java's default one leaves codigo, fecha, hora, destinos, estado
 * and listadoDirecciones null and the int fields at 0, unlike PedidoVO, which presets them.
 */
public class PedidoVO2 {

    /**
     * Because equals and hashCode are not overridden, two instances with the same codigo are still
     * different keys in a HashMap or HashSet.
     */
    private Long codigo;
    private String lotomo;
    /**
     * grupo, viajes and can are read and written only through getg/setg, getv/setv and
     * getCantidad/setCantidad.
     */
    private int grupo;
    private int can;
    private int viajes;
    private GregorianCalendar fecha;
    private Date hora;
    private Rut rutCliente;
    private String formaPago;
    private String cupon;
    private String fechaPed;
    private String documento;
    private String cliente;
    private String horaPed;
    private String eped;
    private String nombre;
    private String materno;
    private String paterno;
    private String cll;
    private String num;
    private String cl;
    private String nch;
    private String rc;
    private String ref;
    private String observacion;
    /**
     * Null until setDestinos is called, so getDestinos on a fresh instance returns null.
     */
    private ArrayList<PedidoDestinoVO> destinos;
    private Integer codigoFacturacion;
    private EstadoPedido estado;
    private String proviene;
    private String pioridad;
    private String solicitante;
    private String producto;

    /**
     * Null until set, so readers must check before reading its length.
     */
    private String[][] listadoDirecciones;

    public String getSolicitante() {
        // null and the literal text "null" both read as "", and the setter stores the value raw,
        // so the check runs on every read; getPioridad, getProviene and getObservacion do the
        // same.
        if (solicitante != null && !solicitante.equals("null")) {
            return solicitante;
        }
        return "";
    }

    /**
     * Reached through getCodigoDomicilio and setCodigoDomicilio; reads null until set.
     */
    private Integer CodigoDomicilio;

    public void setSolicitante(String solicitante) {
        this.solicitante = solicitante;
    }

    public int getCantidad() {
        return can;
    }

    public void setCantidad(int can) {
        this.can = can;
    }

    public String getProducto() {
        return producto;
    }

    public void setProducto(String producto) {
        this.producto = producto;
    }

    public String getPioridad() {
        if (pioridad != null && !pioridad.equals("null")) {
            return pioridad;
        }
        return "";
    }

    public String getProviene() {
        if (proviene != null && !proviene.equals("null")) {
            return proviene;
        }
        return "";
    }

    public void setPioridad(String pioridad) {
        this.pioridad = pioridad;
    }

    public void setProviene(String proviene) {
        this.proviene = proviene;

    }

    public String getObservacion() {
        if (observacion != null && !observacion.equals("null")) {
            return observacion;
        }
        return "";
    }

    public void setObservacion(String observacion) {
        this.observacion = observacion;
    }

    public String getLotomo() {
        return lotomo;
    }

    public void setLotomo(String lotomo) {
        this.lotomo = lotomo;
    }

    public Integer getCodigoDomicilio() {
        return CodigoDomicilio;
    }

    public void setCodigoDomicilio(Integer CodigoDomicilio) {
        this.CodigoDomicilio = CodigoDomicilio;
    }

    public int getg() {
        return grupo;
    }

    public void setg(int grupo) {
        this.grupo = grupo;
    }

    public int getv() {
        return viajes;
    }

    public void setv(int viajes) {
        this.viajes = viajes;
    }

    public void setCodigo(Long codigo) {
        this.codigo = codigo;
    }

    public Long getCodigo() {
        return codigo;
    }

    public String getCupon() {
        // cupon starts null here, so a fresh instance already reads "" without any setter call.
        if (cupon == null) {
            return "";
        }

        return cupon;
    }

    public void setCupon(String cupon) {
        // null, "null" and "" are all stored as null, so getCupon returns "" for each of them.
        if (cupon == null || cupon.equals("null") || cupon.equals("")) {
            cupon = null;
        }

        this.cupon = cupon;
    }

    public String getFechaped() {
        // Same pairing as cupon: after setFechaped, null, "null" and "" all read back as "".
        if (fechaPed == null) {
            return "";
        }

        return fechaPed;
    }

    public void setFechaped(String fechaPed) {
        if (fechaPed == null || fechaPed.equals("null") || fechaPed.equals("")) {
            fechaPed = null;
        }

        this.fechaPed = fechaPed;
    }

    public String getDocumento() {
        return documento;
    }

    public void setDocumento(String documento) {
        this.documento = documento;
    }

    public String getCliente() {
        return cliente;
    }

    public void setCliente(String cliente) {
        this.cliente = cliente;
    }

    public String getHoraped() {
        return horaPed;
    }

    public void setHoraped(String horaPed) {
        this.horaPed = horaPed;
    }

    public String getEstadoped() {
        return eped;
    }

    public void setEstadoped(String eped) {
        this.eped = eped;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getPaterno() {
        return paterno;
    }

    public void setPaterno(String paterno) {
        this.paterno = paterno;
    }

    public String getMaterno() {
        return materno;
    }

    public void setMaterno(String materno) {
        this.materno = materno;
    }

    public String getCalle() {
        return cll;
    }

    public void setCalle(String cll) {
        this.cll = cll;
    }

    public String getN() {
        return num;
    }

    public void setN(String num) {
        this.num = num;
    }

    public String getRcliente() {
        return cl;
    }

    public void setRcliente(String cl) {
        this.cl = cl;
    }

    public String getNchofer() {
        return nch;
    }

    public void setNchofer(String nch) {
        this.nch = nch;
    }

    public String getRchofer() {
        return rc;
    }

    public void setRchofer(String rc) {
        this.rc = rc;
    }

    public String getReferencia() {
        return ref;
    }

    public void setReferencia(String ref) {
        this.ref = ref;
    }

    /**
     * Null on a fresh instance, since nothing presets the date.
     */
    public GregorianCalendar getFecha() {
        return fecha;
    }

    public void setFecha(GregorianCalendar fecha) {
        this.fecha = fecha;
    }

    public String getFormaPago() {
        return formaPago;
    }

    public void setFormaPago(String formaPago) {
        this.formaPago = formaPago;
    }

    public Rut getRutCliente() {
        return rutCliente;
    }

    public void setRutCliente(Rut rutCliente) {
        this.rutCliente = rutCliente;
    }

    /**
     * Returns the stored list itself, or null on a fresh instance, so callers that add
     * destinations must call setDestinos first.
     */
    public ArrayList<PedidoDestinoVO> getDestinos() {
        return destinos;
    }

    public void setDestinos(ArrayList<PedidoDestinoVO> destinos) {
        this.destinos = destinos;
    }

    public Date getHora() {
        return hora;
    }

    public void setHora(Date hora) {
        this.hora = hora;
    }

    public Integer getCodigoFacturacion() {
        return codigoFacturacion;
    }

    public void setCodigoFacturacion(Integer codigoFacturacion) {
        this.codigoFacturacion = codigoFacturacion;
    }

    /**
     * Null until setEstado is called; there is no default state.
     */
    public EstadoPedido getEstado() {
        return estado;
    }

    public void setEstado(EstadoPedido estado) {
        this.estado = estado;
    }

    public String[][] getListadoDirecciones() {
        return listadoDirecciones;
    }

    public void setListadoDirecciones(String[][] listadoDirecciones) {
        this.listadoDirecciones = listadoDirecciones;
    }

    /**
     * Declared separately from PedidoVO.DatosPedidoExportar, so despite the same name and fields
     * the two are distinct types and cannot be passed for each other.
     */
    public static class DatosPedidoExportar {

        private String patente;
        private String movil;
        private GregorianCalendar fecha;
        private Date hora;
        private String nombreCliente;
        private String direccion;
        private String fono;
        private String tipo;
        private ArrayList<ProductosDestinoVO> productos;

        /**
         * Only productos is preset, to an empty list; the other fields stay null until set.
         */
        public DatosPedidoExportar() {
            productos = new ArrayList<>();
        }

        public String getDireccion() {
            return direccion;
        }

        public void setDireccion(String direccion) {
            this.direccion = direccion;
        }

        public GregorianCalendar getFecha() {
            return fecha;
        }

        public void setFecha(GregorianCalendar fecha) {
            this.fecha = fecha;
        }

        public String getFono() {
            return fono;
        }

        public void setFono(String fono) {
            this.fono = fono;
        }

        public Date getHora() {
            return hora;
        }

        public void setHora(Date hora) {
            this.hora = hora;
        }

        public String getMovil() {
            return movil;
        }

        public void setMovil(String movil) {
            this.movil = movil;
        }

        public String getNombreCliente() {
            return nombreCliente;
        }

        public void setNombreCliente(String nombreCliente) {
            this.nombreCliente = nombreCliente;
        }

        public String getPatente() {
            return patente;
        }

        public void setPatente(String patente) {
            this.patente = patente;
        }

        public String getTipo() {
            return tipo;
        }

        public void setTipo(String tipo) {
            this.tipo = tipo;
        }

        public ArrayList<ProductosDestinoVO> getProductos() {
            return productos;
        }

        public void setProductos(ArrayList<ProductosDestinoVO> productos) {
            this.productos = productos;
        }
    }
}
