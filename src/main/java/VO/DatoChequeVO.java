/*
 * Holds the data of a payment document, such as a cheque or a deposit: bank, account, amounts,
 * dates, client and free-text notes, plus a marker flag. Besides plain properties, it parses a
 * numeric code out of the liquidacion text. isLink tests whether that text has the "LIQUIDACION
 * COD. " prefix, and getCodigoLink pulls the trailing number from it, returning -1 when none can
 * be read.
 */
package VO;

import java.util.Date;
import java.util.GregorianCalendar;

public class DatoChequeVO {

    private String numero;
    
    /**
     * numero and numero1 are independent fields of different types, and setting one never updates
     * the other.
     */
    private Integer numero1;

    public String getNumero() {
        return numero;
    }
    
    public void setNumero(String numero) {
        this.numero = numero;
    } 
    
    public Integer getNumero1() {        
        return numero1;
    }
    
    public void setNumero1(Integer numero1) {
        this.numero1 = numero1;
    }  
    
    /**
     * Declared here, between method groups, yet it is an ordinary instance field like the others
     * below.
     */
    private Integer ID;
    
    public Integer getID() {
        return ID;
    }
    
    public void setID(Integer ID) {
        this.ID = ID;
    }   
    
    private String banco;
    private String cuenta; 
    private Long deposito;
    private String documento;
    private String cliente;
    private String liquidacion;
    private String metodo;
    private String nominativo;
    private String observacion;
    private Date fecha;
    private String descripcion;
    private GregorianCalendar fechaDocumento;
    private Integer monto;
    /**
     * A primitive boolean, so it reads false until set. The getter boxes it and the setter unboxes
     * it.
     */
    private boolean marcar;
    private Long movimiento;
    private Integer numeroDocumento;
    /**
     * These four strings are exposed through getters named without the str prefix, and the two
     * dates are only written together through setFechas.
     */
    private String strFechaI, strFechaT, strNroGuia, strNroCheque;

    public String getMetodo() {
        return metodo;
    }

    public void setMetodo(String metodo) {
        this.metodo = metodo;
    }

    public String getLiquidacion() {
        return liquidacion;
    }

    public void setLiquidacion(String liquidacion) {
        this.liquidacion = liquidacion;
    }
    
    
    public void setBanco(String banco){
        this.banco = banco;
    }

    public void setCliente(String cliente) {
        this.cliente = cliente;
    }

    public void setCuenta(String cuenta) {
        this.cuenta = cuenta;
    }

    public void setDeposito(Long deposito) {
        this.deposito = deposito;
    }

    public void setDocumento(String documento) {
        this.documento = documento;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    /**
     * Sets both range bounds in one call. There is no separate setter for either one.
     */
    public void setFechas(String fechai, String fechat){
        this.strFechaI = fechai;
        this.strFechaT = fechat;
    }
    
    public void setNroGuia(String guia){
        this.strNroGuia = guia;
    }
    
    public void setNroCheque(String cheque){
        this.strNroCheque = cheque;
    }
    
    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }
    
    public void setNominativo(String nominativo){
        this.nominativo = nominativo;
    }
    
    public void setFechaDocumento(GregorianCalendar fechaDocumento) {
        this.fechaDocumento = fechaDocumento;
    }

    public void setMonto(Integer monto) {
        this.monto = monto;
    }

    /**
     * The Boolean argument is unboxed into the primitive field, so it must not be null.
     */
    public void setMarcar(Boolean marcar) {
        this.marcar = marcar;
    }

    public void setMovimiento(Long movimiento) {
        this.movimiento = movimiento;
    }

    public void setNumeroDocumento(Integer numeroDocumento) {
        this.numeroDocumento = numeroDocumento;
    }
    
    public void setObservacion(String observacion){
        this.observacion = observacion;
    }

    public String getBanco() {
        return banco;
    }

    public String getCliente() {
        return cliente;
    }

    public String getCuenta() {
        return cuenta;
    }

    public Long getDeposito() {
        return deposito;
    }

    public String getDocumento() {
        return documento;
    }

    public Date getFecha() {
        return fecha;
    }
    
    public String getDescripcion() {
        return descripcion;
    }
    
    public String getNominativo(){
        return nominativo;
    }
    
    public String getFechaI() {
        return strFechaI;
    }
    
    public String getFechaT() {
        return strFechaT;
    }
        
    public String getNroGuia() {
        return strNroGuia;
    }
    
     public String getNroCheque() {
        return strNroCheque;
    }
    
    public GregorianCalendar getFechaDocumento() {
        return fechaDocumento;
    }

    public Integer getMonto() {
        return monto;
    }

    public Boolean getMarcar() {
        return marcar;
    }

    public Long getMovimiento() {
        return movimiento;
    }

    public Integer getNumeroDocumento() {
        return numeroDocumento;
    }

    public String getObservacion() {
        return observacion;
    }
    
    /**
     * Requires liquidacion to be set: the text is searched without a null check. The result is
     * true exactly when the marker text appears anywhere in it.
     */
    public boolean isLink(){
        if (getLiquidacion().contains("LIQUIDACION COD. ")){
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Any failure returns -1, including a missing marker, a null liquidacion or a tail that does
     * not parse as an int. Example: "LIQUIDACION COD. 42" gives 42, while "LIQUIDACION COD. 42 X"
     * gives -1, because "X" is what follows the last space.
     */
    public int getCodigoLink(){
        try {
            String obs = getLiquidacion();
            
            if (!obs.contains("LIQUIDACION COD. ")){
                return -1;
            }
            
            // Takes only the text after the last space, so the code must be the final token. With
            // no space after the marker, the whole remainder is used.
            String cod = obs.substring(obs.lastIndexOf(" ")+1);
            return Integer.parseInt(cod);
        } catch (Exception ex){
            return -1;
        }
    }
}
