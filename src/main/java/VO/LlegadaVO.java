/*
 * Holds one incoming-document record tied to the Rut in rutProv. It carries a document type from
 * the nested enum, a number and a code, four calendar dates, a list of LlegadaProductoVO lines, a
 * list of ImpuestoAplicadoVO entries, and Integer amounts for total, pagado and saldo, plus
 * several Float and Long figures. Every method only stores or returns a field, and nothing is
 * computed or checked, so callers must keep total, pagado and saldo consistent themselves. Boxed
 * fields start null and their getters return null until set, while codigo reads 0 and masa reads
 * false by default.
 */
package VO;

import Otros.Rut;

import java.util.ArrayList;
import java.util.GregorianCalendar;

public class LlegadaVO {

    /**
     * Document kinds a record can carry, each keeping a display label returned by getNombre: for
     * example, GUIADESPACHO.getNombre() gives "Guia de Despacho", while name() still gives the
     * constant name.
     */
    public enum documento {

        FACTURA("Factura"), GUIADESPACHO("Guia de Despacho");
        private final String nombre;

        documento(String n) {
            nombre = n;
        }

        public String getNombre() {
            return nombre;
        }
    }

    public Integer getPagado() {
        return pagado;
    }

    public String getObservacion() {
        return observacion;
    }

    public void setObservacion(String observacion) {
        this.observacion = observacion;
    }

    public Integer getDiferencia() {
        return diferencia;
    }

    public void setDiferencia(Integer diferencia) {
        this.diferencia = diferencia;
    }

    public Integer getkilos() {
        return kilos;
    }

    public void setkilos(Integer kilos) {
        this.kilos = kilos;
    }

    public Integer getSaldo() {
        return saldo;
    }

    public Integer getTotal() {
        return total;
    }

    public void setPagado(Integer pagado) {
        this.pagado = pagado;
    }

    public void setSaldo(Integer saldo) {
        this.saldo = saldo;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    /**
     * Returns the stored list itself, so changes made through it affect this record; unlike
     * productos, the field starts null until setImpuestos is called.
     */
    public ArrayList<ImpuestoAplicadoVO> getImpuestos() {
        return impuestos;
    }

    public void setImpuestos(ArrayList<ImpuestoAplicadoVO> impuestos) {
        this.impuestos = impuestos;
    }

    /**
     * @return the estado
     */
    public Integer getEstado() {
        return estado;
    }
    /**
     * Primitive, so an unassigned record reports codigo 0 rather than null.
     */
    private long codigo;
    private Integer numero;
    private documento Documento;
    private Rut rutProv;
    private Integer estado;
    private GregorianCalendar fecha;
    private GregorianCalendar fechaLlegada;
    private GregorianCalendar fechaDocumento;
    private GregorianCalendar fechaEstimada;

    /**
     * Starts as an empty list, so getProductos is non-null until setProductos replaces it, and
     * callers may add lines straight to the returned list.
     */
    private ArrayList<LlegadaProductoVO> productos = new ArrayList<>();
    private ArrayList<ImpuestoAplicadoVO> impuestos;

    private Integer total;
    private Integer pagado;
    private Integer saldo;
    private boolean masa;
    private String observacion;
    private Integer diferencia;
    /**
     * A single String, separate from the productos list and not derived from it.
     */
    private String Producto;
    private String tp;
    private Integer kilos;
    private Integer cmrvoucher;
    private Float margen;
    private Float dcto;
    private Float dcto2;
    private Float aumento;
    private Float ivmt;
    /**
     * These three have no access modifier, so any class in package VO can read or write them
     * directly, bypassing the getters and setters.
     */
    Long cmrm;
    Long cd;
    Long ms;

    public void setEstado(Integer estado) {
        this.estado = estado;
    }

    /**
     * @return the codigo
     */
    public long getCodigo() {
        return codigo;
    }

    /**
     * @param codigo the codigo to set
     */
    public void setCodigo(long codigo) {
        this.codigo = codigo;
    }

    /**
     * @return the Producto
     */
    public String getProducto() {
        return Producto;
    }

    /**
     * @param Producto the Producto to set
     */
    public void setProducto(String Producto) {
        this.Producto = Producto;
    }

    /**
     * @return the fecha
     */
    public GregorianCalendar getFecha() {
        return fecha;
    }

    /**
     * @param fecha the fecha to set
     */
    public void setFecha(GregorianCalendar fecha) {
        this.fecha = fecha;
    }

    /**
     * @return the fechaDocumento
     */
    public GregorianCalendar getFechaDocumento() {
        return fechaDocumento;
    }

    /**
     * @param fechaDocumento the fechaDocumento to set
     */
    public void setFechaDocumento(GregorianCalendar fechaDocumento) {
        this.fechaDocumento = fechaDocumento;
    }

    /**
     * @return the numero
     */
    public Integer getNumero() {
        return numero;
    }

    /**
     * @param numero the numero to set
     */
    public void setNumero(int numero) {
        // The int parameter is boxed into the Integer field, so setNumero cannot restore null once
        // a number has been set.
        this.numero = numero;
    }

    /**
     * @return the rutProv
     */
    public Rut getRutProv() {
        return rutProv;
    }

    /**
     * @param rutProv the rutProv to set
     */
    public void setRutProv(Rut rutProv) {
        this.rutProv = rutProv;
    }

    /**
     * @return the productos
     */
    public ArrayList<LlegadaProductoVO> getProductos() {
        return productos;
    }

    /**
     * @param productos the productos to set
     */
    public void setProductos(ArrayList<LlegadaProductoVO> productos) {
        // Keeps the caller's list reference as given, and passing null makes getProductos return
        // null.
        this.productos = productos;
    }

    /**
     * @return the fechaLlegada
     */
    public GregorianCalendar getFechaLlegada() {
        return fechaLlegada;
    }

    /**
     * @param fechaLlegada the fechaLlegada to set
     */
    public void setFechaLlegada(GregorianCalendar fechaLlegada) {
        this.fechaLlegada = fechaLlegada;
    }

    /**
     * @return the Documento
     */
    public documento getDocumento() {
        return Documento;
    }

    /**
     * @param Documento the Documento to set
     */
    public void setDocumento(documento Documento) {
        this.Documento = Documento;
    }

    public Integer getCmrvoucher() {
        return cmrvoucher;
    }

    public void setCmrvoucher(Integer cmrvoucher) {
        this.cmrvoucher = cmrvoucher;
    }

    /**
     * @return the fechaEstimada
     */
    public GregorianCalendar getFechaEstimada() {
        return fechaEstimada;
    }

    /**
     * @param fechaEstimada the fechaEstimada to set
     */
    public void setFechaEstimada(GregorianCalendar fechaEstimada) {
        this.fechaEstimada = fechaEstimada;
    }

    /**
     * @return the masa
     */
    public boolean isMasa() {
        return masa;
    }

    public Float getDcto() {
        return dcto;
    }

    /**
     * Takes a primitive float, so once set the Float field can no longer go back to null, and
     * getDcto returns null only before the first call. The same holds for setDcto2, setAumento and
     * setIvaMargenT.
     */
    public void setDcto(float dcto) {
        this.dcto = dcto;
    }

    public Float getDcto2() {
        return dcto2;
    }

    public void setDcto2(float dcto2) {

        this.dcto2 = dcto2;
    }

    /**
     * Reads the tp field, whose name differs from the accessor's, as with getIvaMargenT for ivmt
     * and getCmrMarcado, getCuponDinero and getMultiservicio for cmrm, cd and ms.
     */
    public String getTipoCompra() {
        return tp;
    }

    public void setTipoCompra(String tp) {
        this.tp = tp;
    }

    public Float getAumento() {
        return aumento;
    }

    public void setAumento(float aumento) {
        this.aumento = aumento;
    }

    public Float getIvaMargenT() {
        return ivmt;
    }

    public void setIvaMargenT(float ivmt) {
        this.ivmt = ivmt;
    }

    public Long getCmrMarcado() {
        return cmrm;
    }

    public void setCmrMarcado(Long cmrm) {
        this.cmrm = cmrm;
    }

    public Long getCuponDinero() {
        return cd;
    }

    public void setCuponDinero(Long cd) {
        this.cd = cd;
    }

    public Long getMultiservicio() {
        return ms;
    }

    public void setMultiservicio(Long ms) {
        this.ms = ms;
    }

    public void setMasa(boolean masa) {
        this.masa = masa;
    }
}
