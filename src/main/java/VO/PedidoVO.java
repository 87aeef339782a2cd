/*
 * Holds one order's data as a mutable bean, with a getter and setter for each field and no logic
 * beyond light cleanup of text values. Several getters turn a null field or the literal text
 * "null" into "", and setCupon and setFechaped store null for null, "null" or empty input, so
 * readers get "" in every one of those cases. equals and hashCode look at codigo alone. The nested
 * DatosPedidoExportar is a separate flat bean of text, date and product-list fields, filled on its
 * own.
 */
package VO;

import Otros.EstadoPedido;
import Otros.Rut;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

public class PedidoVO {

    private Long codigo;
    private String lotomo;
    /**
     * grupo, can and viajes are primitives, so they read 0 until set; grupo is reached only
     * through getg/setg, viajes through getv/setv, and can through getCantidad/setCantidad.
     */
    private int grupo;
    private int can;
    private int viajes;
    private GregorianCalendar fecha;
    private Date hora;
    private Rut rutCliente;
    private String formaPago;
    private String cupon;
    /**
     * fechaPed and horaPed are text kept apart from the fecha calendar and the hora Date; of the
     * two, only fechaPed is normalised when set.
     */
    private String fechaPed;
    private String documento;
    private String cliente;
    private String horaPed;
    private String eped;
    private String nombre;
    private String materno;
    private String paterno;
    /**
     * cll, num, cl, nch and rc are read and written through getCalle, getN, getRcliente,
     * getNchofer and getRchofer and their setters, with no checks on the value.
     */
    private String cll;
    private String num;
    private String cl;
    private String nch;
    private String rc;
    private String ref;
    private String observacion;
    /**
     * Both constructors start this as an empty list; setDestinos swaps in the caller's own list
     * object, which may be null.
     */
    private ArrayList<PedidoDestinoVO> destinos;
    private Integer codigoFacturacion;
    private EstadoPedido estado;
    private String proviene;
    private String pioridad;
    private String solicitante;
    private String producto;

    /**
     * Both constructors set a 0 by 0 array, so a fresh order reports length 0 instead of null.
     */
    private String[][] listadoDirecciones;

    public String getSolicitante() {
        // Both null and the four-letter text "null" read as "", while setSolicitante stores
        // whatever it gets, so this filtering runs on every read.
        if (solicitante != null && !solicitante.equals("null")) {
            return solicitante;
        }
        return "";
    }

    /**
     * Neither constructor assigns this, so getCodigoDomicilio returns null until
     * setCodigoDomicilio is called.
     */
    private Integer CodigoDomicilio;

    private ArrayList<ProductosVentaVO> productos;

    /**
     * Neither constructor sets productos, so this returns null until setProductos is called; the
     * stored list itself is returned, not a copy.
     */
    public ArrayList<ProductosVentaVO> getProductos() {
        return productos;
    }

    public void setProductos(ArrayList<ProductosVentaVO> productos) {
        this.productos = productos;
    }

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

    /**
     * Same read-time filtering as getSolicitante, and getProviene and getObservacion below follow
     * it too: null or "null" comes back as "".
     */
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

    public PedidoVO() {
        // codigo starts at 0 rather than null, so two orders built here compare equal and share a
        // hash until one gets a real codigo; fecha and hora take the current moment, the three
        // text fields start blank and the state starts as RECIBIDO, while every other reference
        // field stays null.
        this.codigo = 0l;
        this.fecha = new GregorianCalendar();
        this.hora = new Date();
        this.formaPago = "";
        this.cupon = "";
        this.documento = "";
        destinos = new ArrayList<>();
        estado = EstadoPedido.RECIBIDO;

        this.listadoDirecciones = new String[0][0];
    }

    /**
     * estado arrives as an int and is converted with EstadoPedido.valueOf; hora is not assigned
     * and stays null, and cupon skips the setCupon cleanup, so a passed "null" text is kept and
     * getCupon returns it unchanged.
     */
    public PedidoVO(Long codigo, GregorianCalendar fecha, Rut rutCliente, String formaPago, String cupon, String documento, int estado) {
        this.codigo = codigo;
        this.fecha = fecha;
        this.rutCliente = rutCliente;
        this.formaPago = formaPago;
        this.cupon = cupon;
        this.documento = documento;
        this.estado = EstadoPedido.valueOf(estado);
        this.destinos = new ArrayList<>();

        this.listadoDirecciones = new String[0][0];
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
        // Only a null field turns into "" here; because setCupon already stores null for "null"
        // and "", all three inputs read back as "" when they come through the setter.
        if (cupon == null) {
            return "";
        }

        return cupon;
    }

    public void setCupon(String cupon) {
        // The parameter is reassigned before the store, so for example setCupon("") leaves the
        // field null, not empty.
        if (cupon == null || cupon.equals("null") || cupon.equals("")) {
            cupon = null;
        }

        this.cupon = cupon;
    }

    public String getFechaped() {
        // Same pairing as getCupon and setCupon: after setFechaped, null, "null" and "" all read
        // back as "".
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
     * Returns the stored calendar itself, and setFecha keeps the caller's object, so any later
     * change made to that calendar changes this order's date.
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
     * The live list is returned; this class has no add method, so callers add destinations by
     * changing this list.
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

    public EstadoPedido getEstado() {
        return estado;
    }

    public void setEstado(EstadoPedido estado) {
        this.estado = estado;
    }

    @Override
    public boolean equals(Object obj) {
        // Two orders match only when both are exactly PedidoVO, since getClass rules out
        // subclasses, and their codigo values match; every other field is ignored.
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final PedidoVO other = (PedidoVO) obj;
        // The != test covers the same Long object and both null; otherwise equals compares the
        // values, so two distinct Long objects holding 42 match, while null against 42 fails.
        if (this.codigo != other.codigo && (this.codigo == null || !this.codigo.equals(other.codigo))) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Mixes only codigo, in step with equals: codigo 5 gives 97 * 7 + 5 = 684, and a null
        // codigo gives 679.
        int hash = 7;
        hash = 97 * hash + (this.codigo != null ? this.codigo.hashCode() : 0);
        return hash;
    }

    public String[][] getListadoDirecciones() {
        return listadoDirecciones;
    }

    public void setListadoDirecciones(String[][] listadoDirecciones) {
        this.listadoDirecciones = listadoDirecciones;
    }

    /**
     * Static nested bean with no tie to the enclosing order's fields; an instance is built and
     * filled separately through its own setters.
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

        public DatosPedidoExportar() {
            // Only productos is preset, to an empty list, so getProductos returns a list until
            // setProductos replaces it; every other field starts null.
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
