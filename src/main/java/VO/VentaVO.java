/*
 * Holds one sale as a mutable bean with its document identity, customer, amounts, line items,
 * applied taxes and grouped sales, almost all exposed through plain getters and setters. A few
 * accessors derive values. getTotal sums the product and detail lines when no total was set and
 * caches the result, and getIva picks the amount of the tax named IVA. The two Connection-taking
 * name methods load the customer through ClienteDAO on first use and keep it in the cliente field
 * for later calls. Equality and hashing rest only on documento and numero, and two static nested
 * holders carry summary and origin rows.
 */
package VO;

import DAO.ClienteDAO;

import Otros.Rut;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.GregorianCalendar;

public class VentaVO {

    /**
     * The calendar date and its string form in fechaS are set independently; neither setter
     * updates the other.
     */
    private GregorianCalendar fecha;
    private String fechaS;
    /**
     * Key used by the name lookups to load cliente while cliente is still null.
     */
    private Rut rutCliente;
    private int precioCompraCupon;
    /**
     * Cached customer, filled either by setCliente or by the first successful load in
     * getNombreCliente or getNombreRazonSocial.
     */
    private ClienteVO cliente;
    private ProductoProveedorVO productoPro;
    private Integer numero1;
    /**
     * Kept as null or a value of at least 1, because setCodigoFacturacion normalises anything
     * lower to null.
     */
    private Integer codigoFacturacion;
    private String documento1;
    private String condicionVenta;
    /**
     * The three line lists start empty, so getIva and calculoTotal can iterate without a null
     * check until a setter replaces the reference with the list it is given.
     */
    private ArrayList<ImpuestoAplicadoVO> impuestos = new ArrayList<ImpuestoAplicadoVO>();
    private ArrayList<ProductosVentaVO> productos = new ArrayList<ProductosVentaVO>();
    private ArrayList<VentaDetalleVO> detalles = new ArrayList<VentaDetalleVO>();
    private String documento;
    private String documentoCMR;
    private String documentoMulti;
    private String sucursal;
    private String documentoAgrupado;
    private Integer numeroDocumentoAgrupado;
    private Long guiaSalida;
    private Integer numero;
    private Integer numeroCMR;
    private Integer numeroMulti;
    private Integer dcto;
    private boolean marcaZK;
    private Long Pedido;
    private Long vendedor;
    private Long codDom;
    /**
     * Zero doubles as not computed yet: getTotal treats a stored 0 as a request to sum the lines.
     */
    private int total;
    private int saldo;
    private int pagado;
    private int estado;
    private DomicilioVO domicilio;
    private PersonalVO personal;
    private Long numeroLiquidacion;
    private boolean credito;
    /**
     * Grouped sales as objects, held apart from the string array VentasAgrupadas; nothing in this
     * class keeps the two in step.
     */
    private ArrayList<VentaVO> agrupados = new ArrayList<VentaVO>();
    private String[] VentasAgrupadas;
    private String sugerenciaPago;
    private boolean  eliminarVentaBodega;
    private String nombreCliente;
    private String nombreFacturacion;
    private String nombreVendedor;
    /**
     * A primitive, so it reads 0 until set, and setValorCupon unboxes its Integer argument into
     * it.
     */
    private int valorCupon;
    private Float vd;
    private String producto1;
    private Integer cantidad;
    private Integer va;
    private Integer dcto2;
    private String ope;
    private String rcho;
    private String tc;
    
    
    public String getNombreCliente() {
    	return nombreCliente;
    }
    
    public void setNombreCliente(String nombre) {
    	this.nombreCliente = nombre;
    }
    
    public boolean isEliminarVentaBodega() {
    	return eliminarVentaBodega;
    }
    
    public void setEliminarVentaBodega(boolean eliminarBodega) {
    	this.eliminarVentaBodega = eliminarBodega;
    }
    
    public String getDocumentoAgrupado() {
    	return documentoAgrupado;
    }
    
    public boolean isMarcaZK() {
        return marcaZK;
    }
    
    public String getDocumentoCMR() {
    	return documentoCMR;
    }
    
    public void setDocumentoCMR(String documento) {
    	this.documentoCMR = documento;
    }

    public String getDocumentoMulti() {
    	return documentoMulti;
    }
    
    public void setDocumentoMulti(String documento) {
    	this.documentoMulti = documento;
    }

    public Integer getNumeroMulti() {
    	return numeroMulti;
    }
    
    public void setNumeroMulti(Integer numero) {
    	this.numeroMulti = numero;
    }

    
    
    public Integer getNumeroCMR() {
    	return numeroCMR;
    }
    
    public void setNumeroCMR(Integer numero) {
    	this.numeroCMR = numero;
    }
    
    public void setMarcaZK(boolean marcaZK) {
        this.marcaZK = marcaZK;
    }

    public String getNombreFacturacion(){
        return nombreFacturacion;
    }

    public void setNombreFacturacion(String nombre){
        this.nombreFacturacion = nombre;
    }

    public String getNombreVendedor(){
        return nombreVendedor;
    }

    public void setNombreVendedor(String nombre){
        this.nombreVendedor = nombre;
    }
    
    public int getPrecioCompraCupon() {
        return precioCompraCupon;
    }
    
    public void setPrecioCompraCupon(int precioCompra) {
        this.precioCompraCupon = precioCompra;
    }
    
    public PersonalVO getPersonal() {
        return personal;
    }

    public void setPersonal(PersonalVO personal) {
        this.personal = personal;
    }

    public Integer getNumeroDocumentoAgrupado() {
        return numeroDocumentoAgrupado;
    }

    public Long getNumeroLiquidacion() {
        return numeroLiquidacion;
    }

    public void setNumeroLiquidacion(Long numeroLiquidacion) {
        this.numeroLiquidacion = numeroLiquidacion;
    }

    public void setDocumentoAgrupado(String documentoAgrupado) {
        this.documentoAgrupado = documentoAgrupado;
    }

    public void setNumeroDocumentoAgrupado(Integer numeroDocumentoAgrupado) {
        this.numeroDocumentoAgrupado = numeroDocumentoAgrupado;
    }

    public DomicilioVO getDomicilio() {
        return domicilio;
    }

    public void setDomicilio(DomicilioVO domicilio) {
        this.domicilio = domicilio;
    }

    public String getCondicionVenta() {
        return condicionVenta;
    }

    public void setCondicionVenta(String condicionVenta) {
        this.condicionVenta = condicionVenta;
    }

    
    public GregorianCalendar getFecha() {
        return fecha;
    }
    
    public String getFechaS() {
        return fechaS;
    }


    public int getEstado() {
        return estado;
    }

    public void setEstado(int estado) {
        this.estado = estado;
    }

    
    
    
    public void setFecha(GregorianCalendar fecha) {
        this.fecha = fecha;
    }
    
    public void setFechaS(String fecha) {
        this.fechaS = fecha;
    }
    public ArrayList<ImpuestoAplicadoVO> getImpuestos() {
        return impuestos;
    }
    
    public void setImpuestos(ArrayList<ImpuestoAplicadoVO> impuestos) {
        this.impuestos = impuestos;
    }
    
    /**
     * Returns the live list, so changes made through it reach calculoTotal, but only while the
     * cached total is still 0.
     */
    public ArrayList<ProductosVentaVO> getProductos() {
        return productos;
    }
    
    public void setProductos(ArrayList<ProductosVentaVO> productos) {
        this.productos = productos;
    }
    
    public Rut getRutCliente() {
        return rutCliente;
    }
    
    public void setRutCliente(Rut rutCliente) {
        this.rutCliente = rutCliente;
    }
    
    public Integer getCodigoFacturacion() {
        return codigoFacturacion;
    }
    /**
     * Any code below 1 becomes null, so 0 and negatives mean no billing entry. For example, 0 or
     * -4 is stored as null and getNombreRazonSocial then returns an empty string without scanning
     * billing data, while 3 is kept as is.
     */
    public void setCodigoFacturacion(Integer codigoFacturacion) {
        if (codigoFacturacion != null && codigoFacturacion <1) codigoFacturacion=null;
        this.codigoFacturacion = codigoFacturacion;
    }

    public String getDocumento() {
        return documento;
    }

    public void setDocumento(String documento) {
        this.documento = documento;
    }

    public String getSucursal() {
        return sucursal;
    }

    public void setSucursal(String sucursal) {
        this.sucursal = sucursal;
    }

    public Integer getNumero() {
        return numero;
    }

    public void setNumero(Integer numero) {
        this.numero = numero;
    }

    public Integer getValorCupon() {
        return valorCupon;
    }

    /**
     * The argument is unboxed into the int field, so the caller must pass a non-null value; null
     * throws NullPointerException instead of being stored.
     */
    public void setValorCupon(Integer valorCupon) {
        this.valorCupon = valorCupon;
    }

    public Integer getDcto() {
        return dcto;
    }

    public void setDcto(Integer dcto) {
        this.dcto = dcto;
    }

       public Long getGuiaSalida() {
           return guiaSalida;
       }

       public void setGuiaSalida(Long guiaSalida) {
           this.guiaSalida = guiaSalida;
       }

    public Long getPedido() {
        return Pedido;
    }

    public void setPedido(Long Pedido) {
        this.Pedido = Pedido;
    }
    
    public Long getVendedor() {
        return vendedor;
    }

    public void setVendedor(Long vendedor) {
        this.vendedor = vendedor;
    }

    public int getPagado() {
        return pagado;
    }

    public void setPagado(int pagado) {
        this.pagado = pagado;
    }

    public int getSaldo() {
        return saldo;
    }

    public void setSaldo(int saldo) {
        this.saldo = saldo;
    }     
        
    /**
     * Lazily computes and caches the sale total. With a stored 0 it calls calculoTotal and writes
     * the sum back: products of 1000 and 500 plus a detail of 250 give 1750. Later calls return
     * 1750 without re-summing, so lines added afterwards are not reflected until setTotal(0)
     * clears the cache. A sale whose lines sum to 0 is re-summed on every call.
     */
    public int getTotal() {
        if (total == 0)
            total = calculoTotal();
        return total;
    }

    /**
     * Any non-zero value overrides the computed sum, and 0 makes the next getTotal recompute.
     */
    public void setTotal(int total) {
        this.total = total;
    }
    
     /**
      * Returns the customer's full name, loading the customer through ClienteDAO with the given
      * connection on first use and caching it in cliente. Any exception from the load yields an
      * empty string and leaves cliente null, so the next call retries. When rutCliente is null the
      * result is an empty string even if a customer was set with setCliente, because the else
      * branch is reached before cliente is consulted.
      */
     public String getNombreCliente(Connection con) {
        if (cliente == null && rutCliente != null)
        {
            try{
                cliente = ClienteDAO.getCliente(rutCliente, con);
            }catch(Exception ex){
                return "";
            }
        }
        else if (rutCliente == null) return "";
        return cliente.getNombreCompleto();
    }
     
     /**
      * Returns the name of the customer's billing entry whose code equals codigoFacturacion; the
      * first match wins. The customer is loaded and cached the same way as in getNombreCliente.
      * The result is an empty string when rutCliente is null, the load throws, codigoFacturacion
      * is null or no entry matches.
      */
     public String getNombreRazonSocial(Connection con)
     {
         if (cliente == null && rutCliente != null){
            try{
                cliente = ClienteDAO.getCliente(rutCliente, con);
            }catch(Exception ex){
                return "";
            }
        }
        else if (rutCliente == null) return "";
        if (codigoFacturacion != null)
            for(DatosFacturacionVO fac:cliente.getDatosFacturacion()){
            if (fac.getCodigo().equals(codigoFacturacion))
                    return fac.getNombre();
            }
        return "";
     }

    /**
     * Scans the applied taxes in list order and returns the amount of the first one named IVA,
     * ignoring case. For example, a list holding another tax of 200 followed by iva 1900 gives
     * 1900, and a sale with no such tax gives 0.
     */
    public int getIva() {
        for (ImpuestoAplicadoVO imp : getImpuestos()) {
            if (imp.getNombre().equalsIgnoreCase("IVA")) {
                return imp.getMonto();
            }
        }
        return 0;
    }

    public ClienteVO getCliente() {
        return cliente;
    }

    public void setCliente(ClienteVO cliente) {
        this.cliente = cliente;
    }

    public ProductoProveedorVO getProductoPro() {
        return productoPro;
    }

    public void setProductoPro(ProductoProveedorVO productoPro) {
        this.productoPro = productoPro;
    }

    public ArrayList<VentaDetalleVO> getDetalles() {
        return detalles;
    }

    public void setDetalles(ArrayList<VentaDetalleVO> detalles) {
        this.detalles = detalles;
    }

    public Long getCodDom() {
        return codDom;
    }

    public void setCodDom(Long codDom) {
        this.codDom = codDom;
    }
    
    
    public boolean isCredito() {
        return credito;
    }

    public void setCredito(boolean credito) {
        this.credito = credito;
    }    
    
    /**
     * Adds the total of every product line and every detail line. With both lists empty the result
     * is 0, which getTotal cannot tell apart from an unset total.
     */
    private int calculoTotal()
    {
        int salida = 0;
        for(ProductosVentaVO pro : productos)
            salida += pro.getTotal();
        for(VentaDetalleVO det : detalles)
            salida += det.getTotal();
        return salida;
    }

    /**
     * Plain holder for a document label with the int fields cantidad, total, credito and contado;
     * no value is derived from another, and each is set on its own.
     */
    public  static class ResumenVenta
    {
        private String documento;
        private int cantidad;
        private int total;
        private int credito;
        private int contado;

        public int getCantidad() {
            return cantidad;
        }

        public void setCantidad(int cantidad) {
            this.cantidad = cantidad;
        }

        public int getContado() {
            return contado;
        }

        public void setContado(int contado) {
            this.contado = contado;
        }

        public int getCredito() {
            return credito;
        }

        public void setCredito(int credito) {
            this.credito = credito;
        }

        public String getDocumento() {
            return documento;
        }

        public void setDocumento(String documento) {
            this.documento = documento;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }

    /**
     * Plain holder pairing an origin string with an integer kilos amount.
     */
    public  static class OrigenVenta
    {
        private String origen;
        private int kilos;

        public int getKilos() {
            return kilos;
        }

        public void setKilos(int kilos) {
            this.kilos = kilos;
        }

        public String getOrigen() {
            return origen;
        }

        public void setOrigen(String origen) {
            this.origen = origen;
        }
    }
    
    /**
     * Returns the live list, so callers that add to it change this sale directly.
     */
    public ArrayList<VentaVO> getAgrupados() {
        return agrupados;
    }
    
    public void setAgrupados(ArrayList<VentaVO> agrupados) {
        this.agrupados = agrupados;
    }

    public String getSugerenciaPago() {
        return sugerenciaPago;
    }

    public void setSugerenciaPago(String sugerenciaPago) {
        this.sugerenciaPago = sugerenciaPago;
    }

    public String[] getVentasAgrupadas() {
        return VentasAgrupadas;
    }

    public void setVentasAgrupadas(String[] VentasAgrupadas) {
        this.VentasAgrupadas = VentasAgrupadas;
    }
    
    /**
     * Two sales are equal when both documento and numero match, with null equal only to null;
     * every other field, including totals and lines, is ignored. For example, document A number 5
     * equals another A 5 with different products, but not A 6. The getClass comparison means a
     * subclass instance never equals a plain VentaVO.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final VentaVO other = (VentaVO) obj;
        if ((this.documento == null) ? (other.documento != null) : !this.documento.equals(other.documento)) {
            return false;
        }
        // The reference check lets two nulls or the same Integer instance pass, and otherwise
        // equals decides. A null on either side facing a non-null value returns false.
        if (this.numero != other.numero && (this.numero == null || !this.numero.equals(other.numero))) {
            return false;
        }
        return true;
    }

    /**
     * Combines the same two fields as equals with seed 7 and multiplier 29, counting null as 0, so
     * equal sales hash alike; with both fields null the result is 29 * (29 * 7) = 5887.
     */
    @Override
    public int hashCode() {
        int hash = 7;
        hash = 29 * hash + (this.documento != null ? this.documento.hashCode() : 0);
        hash = 29 * hash + (this.numero != null ? this.numero.hashCode() : 0);
        return hash;
    }
  
    public String getDocumento1() {
        return documento1;
    }

    public void setDocumento1(String documento1) {
        this.documento1 = documento1;
    } 
    public String getrChofer() {
        return rcho;
    }

    public void setrChofer(String rcho) {
        this.rcho = rcho;
    } 
       public String getTipoCliente() {
        return tc;
    }

    public void setTipoCliente(String tc) {
        this.tc = tc;
    } 
    /**
     * Reads vd, a nullable Float kept apart from the Integer discounts dcto and dcto2.
     */
    public Float getVDcto() {
        return vd;
    }
    
    public void setVDcto(Float vd) {
        this.vd = vd;
    }
  
    /**
     * A single product string in producto1, unrelated to the productos list and productoPro.
     */
    public String getProducto() {
        return producto1;
    }
    
    public void setProducto(String producto1) {
        this.producto1 = producto1;
    }

    public void setCantidad(Integer cantidad) {
        this.cantidad= cantidad;
    }
    
    public Integer getCantidad() {
        return cantidad;
    }
    
    public void setValor(Integer va) {
        this.va=va;
    }

    public Integer getValor() {
        return va;
    }

    /**
     * Backs dcto2, which is a different field from the dcto behind getDcto and setDcto.
     */
    public void setDCTO(Integer dcto2) {
        this.dcto2=dcto2;
    }

    public Integer getDCTO() {
        return dcto2;
    }

    public void setOperador(String ope) {
        this.ope=ope;
    }

    public String getOperador() {
        return ope;
    }
    /**
     * numero1 is independent of numero, which alone takes part in equals and hashCode.
     */
    public void setNumero1(Integer numero1)
    {
        this.numero1=numero1;
    }
    public Integer getNumero1()
    {
        return numero1;
    }

}
