/*
 * Holds a client's identity, contact data, credit figures, addresses, billing data and optional
 * discount, and prices products for that client. Most string getters return "" instead of null so
 * callers can show or join them directly, and getNombreCompleto builds on those.
 * getCantidadDomicilios keeps a stored count in step with the loaded address list, and
 * getPrecioConDescuento applies the client's DescuentoVO to a product's current value.
 */
package VO;

import Otros.Rut;
import Otros.Utilitarios2;

import java.util.ArrayList;
import java.util.GregorianCalendar;

public class ClienteVO {

    private Rut rut;
    private String nombre, paterno, materno, fono, fr;
    private Integer credito;
    private int creditoU,creditoDisponible;
    private String pago;
    private String tipo;
    private boolean permitePrestamo;
    private Integer cantidadDomicilios;
    /**
     * Both lists start empty, so getCantidadDomicilios can call size() without a null check unless
     * setDomicilios is given null.
     */
    private ArrayList<DomicilioVO> domicilios = new ArrayList<>();
    private ArrayList<DatosFacturacionVO> datosFacturacion = new ArrayList<>();
    private DescuentoVO descuento;
    private GregorianCalendar fechaVigenciaConvenio;
    private String mailcliente, mailcontacto;
    private boolean clprecio;

    public ClienteVO() {
        // credito starts at 0, so getCredito returns 0 rather than null until set. creditoU and
        // creditoDisponible are primitives and also start at 0.
        credito = 0;

    }

    public String getMailcliente() {
        // The mail getters also treat the stored text "null" as missing, unlike the name and phone
        // getters, which only map a real null to "".
        if (mailcliente == null || mailcliente.equals("null")) {
            return "";
        } else {
            return mailcliente;
        }
    }

    public String getMailcontacto() {
        if (mailcontacto == null || mailcontacto.equals("null")) {
            return "";
        } else {
            return mailcontacto;
        }
    }

    public void setMailcliente(String mailcliente) {
        this.mailcliente = mailcliente;
    }

    public void setMailcontacto(String mailcontacto) {
        this.mailcontacto = mailcontacto;
    }

    public boolean isPrecioCliente() {
        return clprecio;
    }

    public void setPrecioCliente(boolean clprecio) {
        this.clprecio = clprecio;
    }

    public Integer getCredito() {
        return credito;
    }

    public int getCreditoUsado() {
        return creditoU;
    }

    public String getfechaRegistro() {
        return fr;
    }

    public String getRut() {
        // Returns rut.toString(), or "" when no Rut has been set.
        if (rut == null) {
            return "";
        } else {
            return rut.toString();
        }
    }

    public void setRut(Rut rut) {
        this.rut = rut;
    }

    public void setCredito(Integer credito) {
        this.credito = credito;
    }

    public void setfechaRegistro(String fr) {
        this.fr = fr;
    }

    public void setCreditoUsado(int creditoU) {
        this.creditoU = creditoU;
    }

    public ArrayList<DomicilioVO> getDomicilios() {
        return domicilios;
    }

    public void setDomicilios(ArrayList<DomicilioVO> domicilios) {
        this.domicilios = domicilios;
    }

    public String getMaterno() {
        if (materno == null) {
            return "";
        } else {
            return materno;
        }
    }

    public void setMaterno(String materno) {
        this.materno = materno;
    }

    public String getNombre() {
        if (nombre == null) {
            return "";
        } else {
            return nombre;
        }
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getPaterno() {
        if (paterno == null) {
            return "";
        } else {
            return paterno;
        }
    }

    public void setPaterno(String paterno) {
        this.paterno = paterno;
    }

    public String getTipo() {
        if (tipo == null) {
            return "";
        } else {
            return tipo;
        }
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getFono() {
        if (fono == null) {
            return "";
        } else {
            return fono;
        }
    }

    public void setFono(String fono) {
        this.fono = fono;
    }

    public Integer getCantidadDomicilios() {
        // The stored count wins only while the address list is empty, which lets a count be set
        // without loading addresses. A null count, or a non-empty list of another size, is
        // replaced by the list size. Example: stored 5 with 0 loaded returns 5, and stored 5 with
        // 2 loaded becomes 2. The Integer is unboxed for the comparison, so values are compared,
        // not references.
        if (cantidadDomicilios == null || (domicilios.size() > 0
                && cantidadDomicilios != domicilios.size())) {
            cantidadDomicilios = domicilios.size();
        }
        return cantidadDomicilios;
    }

    public void setCantidadDomicilios(Integer cantidadDomicilios) {
        this.cantidadDomicilios = cantidadDomicilios;
    }

    public String getNombreCompleto() {
        // Joins the three parts with single spaces, so empty parts leave extra spaces: nombre
        // "Ana", no paterno and materno "Soto" gives "Ana  Soto".
        return getNombre() + " " + getPaterno() + " " + getMaterno();
    }

    public ArrayList<DatosFacturacionVO> getDatosFacturacion() {
        return datosFacturacion;
    }

    public void setDatosFacturacion(ArrayList<DatosFacturacionVO> datosFacturacion) {
        this.datosFacturacion = datosFacturacion;
    }

    public Long getPrecioConDescuento(ProductoSectorVO pr) {
        // pr, its getProducto() result and the inner product must be non-null. A discount applies
        // only when descuento is set and has an entry for this product; then
        // Utilitarios2.calcularValor combines the current value with that entry's operacion and
        // valor. Every other path, including no descuento at all, returns
        // producto.getValorActual() unchanged.
        ProductoProveedorVO producto = pr.getProducto().getProducto();
        if (descuento != null) {
            DescuentoProductoVO prod = descuento.getProducto(producto);
            if (prod != null) {
                return Utilitarios2.calcularValor(producto.getValorActual(), prod.getOperacion(), prod.getValor());
            }
        } else {
            //No tiene descuento no hacemos nada
            if ("Lipigas".equals(this.tipo)) {
                return producto.getValorActual();
            }
        }
        return producto.getValorActual();
    }

    public DescuentoVO getDescuento() {
        return descuento;
    }

    public void setDescuento(DescuentoVO descuento) {
        this.descuento = descuento;
    }

    public boolean isPermitePrestamo() {
        return permitePrestamo;
    }

    public void setPermitePrestamo(boolean permitePrestamo) {
        this.permitePrestamo = permitePrestamo;
    }

    public GregorianCalendar getFechaVigenciaConvenio() {
        return fechaVigenciaConvenio;
    }

    public void setFechaVigenciaConvenio(GregorianCalendar fechaVigenciaConvenio) {
        this.fechaVigenciaConvenio = fechaVigenciaConvenio;
    }

    public String getPago() {
        if (pago == null) {
            return "";
        } else {
            return pago;
        }
    }

    public void setPago(String pago) {
        this.pago = pago;
    }

    public int getCreditoDisponible() {
        return creditoDisponible;
    }

    public void setCreditoDisponible(int creditoDisponible) {
        this.creditoDisponible = creditoDisponible;
    }
    
    
}
