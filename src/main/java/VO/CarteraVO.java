/*
 * Holds one portfolio (its code, names, date range, salesperson, state and address lists) and
 * derives workflow flags from them. Estado maps each state to an integer code. isEditable,
 * isActivar, isRevision and isTerminar read estado together with predeterminada, the desde/hasta
 * range and the two guide counters to decide which step applies. The counters are only written
 * through setters and only read by those flags, so they must be set before the flags are asked.
 * estado must be set before isEditable or isTerminar, which have no null guard.
 */
package VO;

import Otros.FuncionesGenerales;
import Otros.Rut;

import java.util.ArrayList;
import java.util.GregorianCalendar;

public class CarteraVO {

    private Long codigo, CarHijacod, codad;
    /**
     * ec is a free string reached through getEstadoCartera, and it is separate from the Estado
     * held in estado.
     */
    private String nombre, nombreZona, Observacion,us,CarHija,obsc,ec;
    private GregorianCalendar desde, hasta;
    private Rut rutVendedor;
    private Estado estado;
    private ArrayList<CarteraDomicilioVO> domicilios;
    private ArrayList<CarteraCompraVO> domiciliosCompra;
    /**
     * agregarDomicilio starts false. predeterminada also starts false as a primitive, and it
     * switches the rules used by isActivar, isRevision and isTerminar.
     */
    private boolean agregarDomicilio = false, predeterminada;
    private String nombreVendedor;
    private int guiasCargadas,guiasDescargadasCorrespondientes;

    public Estado getEstado() {
        return estado;
    }

    public void setEstado(Estado estado) {
        this.estado = estado;
    }
    
    public String getNombreVendedor() {
        return nombreVendedor;
    }

    public void setNombreVendedor(String nombreVendedor) {
        this.nombreVendedor = nombreVendedor;
    }

    

    public boolean isPredeterminada() {
        return predeterminada;
    }

    public void setPredeterminada(boolean predeterminada) {
        this.predeterminada = predeterminada;
    }

    public Rut getRutVendedor() {
        return rutVendedor;
    }

    public void setRutVendedor(Rut rutVendedor) {
        this.rutVendedor = rutVendedor;
    }
    
    
    
    public boolean isAgregarDomicilio() {
        return agregarDomicilio;
    }

    public void setAgregarDomicilio(boolean agregarDomicilio) {
        this.agregarDomicilio = agregarDomicilio;
    }
    public String getObservacion() {
        return Observacion;
    }

    public void setObservacion(String Observacion) {
        this.Observacion = Observacion;
    }
    public String getCarteraHija() {
        return CarHija;
    }

    public void setCarteraHija(String CarHija) {
        this.CarHija = CarHija;
    }
      public Long getCarteraHijaCOD() {
        return CarHijacod;
    }

    public void setCarteraHijaCOD(Long CarHijacod) {
        this.CarHijacod = CarHijacod;
    }
    public String getUsuario() {
        return us;
    }

    public void setUsuario(String usuario) {
        this.us = usuario;
    }
   
    public String getEstadoCartera() {
        return ec;
    }

    public void setEstadoCartera(String ec) {
        this.ec = ec;
    }
    public String getobscar() {
        return obsc;
    }

    public void setobscar(String obsc) {
        this.obsc = obsc;
    }
    public Long getCodigo() {
        return codigo;
    }

    public void setCodigo(Long codigo) {
        this.codigo = codigo;
    }

    public GregorianCalendar getDesde() {
        return desde;
    }

    public void setDesde(GregorianCalendar desde) {
        this.desde = desde;
    }

    public GregorianCalendar getHasta() {
        return hasta;
    }

    public void setHasta(GregorianCalendar hasta) {
        this.hasta = hasta;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    
    public Long getCodigoAdjunto() {
        return codad;
    }

    public void setCodigoAdjunto(Long codad) {
        this.codad = codad;
    }
    
    public String getNombreZona() {
        return nombreZona;
    }

    public void setNombreZona(String nombreZona) {
        this.nombreZona = nombreZona;
    }

    public ArrayList<CarteraDomicilioVO> getDomicilios() {
        return domicilios;
    }

    public void setDomicilios(ArrayList<CarteraDomicilioVO> domicilios) {
        this.domicilios = domicilios;
    }

    public static enum Estado {
        VIGENTE(0), 
        TERRENO(1), //Indica que está en terreno, se pueden hacer visitas. 
        REVISION(2), //Indica que está en revisión, no se pueden hacer visitas
        TRABAJADA(3), //Indica que ya se realizó para el día correspondiente, se realizan revisiones finales para dar por finalizado
        DESHABILITADO(4); //No estará disponible para el vendedor, pero es registro para revisiones
        
        private final int codigo;

        private Estado(int codigo) {
            this.codigo = codigo;
        }

        public int getCodigo() {
            return codigo;
        }
        
        /**
         * Searches the constants one by one for a matching numeric code and returns null when none
         * matches, such as for 7, so callers must check for null before use.
         */
        public static Estado valueOf(int codigo){
            Estado[] estados= Estado.values();
            for(Estado est: estados){
                if(codigo==est.getCodigo()){
                    return est;
                }
            }
            return null;
        }
    }

    public boolean isEditable() {
        // Only VIGENTE is editable, and a null estado throws NullPointerException.
        return estado.equals(Estado.VIGENTE);
    }

    public String getIntervaloFechas() {
        // Returns null unless both ends are set; otherwise it gives "Entre <desde> y <hasta>" with
        // both dates in the interface format.
        String salida = null;
        if (desde != null && hasta != null) {
            salida = "Entre " + FuncionesGenerales.FormatoFechaInterfaz(desde) + " y "
                    + FuncionesGenerales.FormatoFechaInterfaz(hasta);
        }
        return salida;
    }

    public ArrayList<CarteraCompraVO> getDomiciliosCompra() {
        return domiciliosCompra;
    }

    public void setDomiciliosCompra(ArrayList<CarteraCompraVO> domiciliosCompra) {
        this.domiciliosCompra = domiciliosCompra;
    }

    public void setGuiasCargadas(int guiasCargadas) {
        this.guiasCargadas = guiasCargadas;
    }

    public void setGuiasDescargadasCorrespondientes(int guiasDescargadasCorrespondientes) {
        this.guiasDescargadasCorrespondientes = guiasDescargadasCorrespondientes;
    }

    public boolean isActivar(){
        try {
            // Each date goes through FormatoFechaInterfaz to text and back, so today and both ends
            // are compared in the same interface form. A null desde or hasta, or any parse
            // failure, lands in the catch and yields false.
            GregorianCalendar fecha = FuncionesGenerales.FormatoFechaInterfaz(FuncionesGenerales.FormatoFechaInterfaz(new GregorianCalendar()));
            GregorianCalendar desde = FuncionesGenerales.FormatoFechaInterfaz(FuncionesGenerales.FormatoFechaInterfaz(this.desde));
            GregorianCalendar hasta = FuncionesGenerales.FormatoFechaInterfaz(FuncionesGenerales.FormatoFechaInterfaz(this.hasta));
            
            // Active when today lies within desde..hasta (both ends inclusive) and the portfolio
            // is either predeterminada or, if not, in REVISION. The trailing clause is false only
            // for DESHABILITADO. Example: not predeterminada, REVISION and today inside the range
            // gives true, while TERRENO with the same dates gives false.
            return (predeterminada && desde.compareTo(fecha)<=0 && hasta.compareTo(fecha)>=0  || 
                    !predeterminada && estado.equals(Estado.REVISION) && desde.compareTo(fecha)<=0 && hasta.compareTo(fecha)>=0)
                    && (!estado.equals(Estado.DESHABILITADO)
                    || estado.equals(Estado.TERRENO));
        } catch (Exception e) {
            return false;
        }
    }
    
    public boolean isRevision(){
        try {
            GregorianCalendar fecha = FuncionesGenerales.FormatoFechaInterfaz(FuncionesGenerales.FormatoFechaInterfaz(new GregorianCalendar()));
            GregorianCalendar desde = FuncionesGenerales.FormatoFechaInterfaz(FuncionesGenerales.FormatoFechaInterfaz(this.desde));
            GregorianCalendar hasta = FuncionesGenerales.FormatoFechaInterfaz(FuncionesGenerales.FormatoFechaInterfaz(this.hasta));
            
            // Requires estado TERRENO, which makes the DESHABILITADO/REVISION exclusion always
            // hold. Within TERRENO it is true for a non-predeterminada portfolio with
            // guiasCargadas 0, or for a predeterminada one whose hasta is strictly before today.
            // For example, predeterminada with hasta yesterday gives true, and with hasta today
            // gives false.
            return ((guiasCargadas==0 && !predeterminada ) || (predeterminada && fecha.after(hasta))) 
                    && !(estado.equals(Estado.DESHABILITADO)
                    || estado.equals(Estado.REVISION)) && estado.equals(Estado.TERRENO);
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isTerminar() {
        // Both branches require REVISION: a non-predeterminada portfolio can always finish there,
        // and a predeterminada one only once guiasDescargadasCorrespondientes is above 0. There is
        // no try block here, so a null estado throws.
        return (!predeterminada && estado.equals(Estado.REVISION)) 
                || (predeterminada && guiasDescargadasCorrespondientes > 0 && estado.equals(Estado.REVISION)); 
    }
    
    
}
