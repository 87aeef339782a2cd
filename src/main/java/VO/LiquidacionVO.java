/*
 * Gathers everything recorded for one liquidacion in a single mutable object: header data, scalar
 * amounts, a cash count by denomination and seven lists of related records. The class computes
 * nothing, so totals and checks belong to its callers. The lists start empty and the getters hand
 * out the live list, so adding to a returned list changes this object. A setter swaps in the
 * caller's list itself.
 */
package VO;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * A seller's liquidacion: header amounts, its guias, documents, payment methods, expenses and
 * credit payments. uno to veintemil count the cash by denomination.
 */
public class LiquidacionVO {

    /**
     * codigo is a boxed Long and may be null, while liquidacion below is a primitive int that
     * reads 0 when unset.
     */
    private Long codigo;
    private int liquidacion;
    /**
     * The date and the time of day are kept apart, as a GregorianCalendar and a java.util.Date.
     */
    private GregorianCalendar fecha;
    private Date hora;
    /**
     * The person is stored as a rut string plus a name, not as a person object, so nothing here
     * keeps the two in step.
     */
    private String rutPersona;
    private String nombrePersona;
    /**
     * liquidador and observacion are free text; no format is checked here.
     */
    private String liquidador;
    private String observacion;
    private String devolucion;
    /**
     * The amounts from credito to servipag are ints, which default to 0 when unset. Nothing here
     * adds them together or checks their sign.
     */
    private int credito;
    private int pagoCredito;
    private int perdida;
    private int recarga;
    private int otroIngreso;
    private int pagoCuentas;
    private int multi;
    private int sencillito;
    private int servipag;
    /**
     * confirmacion and permiteBorrar are only stored flags, and this class enforces neither.
     */
    private boolean confirmacion;
    private boolean permiteBorrar;
    /**
     * The counts per denomination are kept as plain ints; no cash total is derived here.
     */
    private int uno;
    private int cinco;
    private int diez;
    private int cincuenta;
    private int cien;
    private int quinientos;
    private int mil;
    private int dosmil;
    private int cincomil;
    private int diezmil;
    private int veintemil;
    /**
     * Each list starts as an empty ArrayList, so a new object's getters return an empty list
     * rather than null.
     */
    private ArrayList<GuiaSalidaVO> guias = new ArrayList<>();
    private ArrayList<LiquidacionDocumentos> documentos = new ArrayList<>();
    /**
     * documentosCredito holds VentaVO objects, unlike documentos, which holds
     * LiquidacionDocumentos.
     */
    private ArrayList<VentaVO> documentosCredito = new ArrayList<>();
    private ArrayList<MovimientoCajaVO> gastos = new ArrayList<>();
    private ArrayList<LiquidacionPagoVO> metodos = new ArrayList<>();
    /**
     * Credit payments come in two lists: pagosCreditoDocumentos of PagoDocumentoVO and
     * pagosCreditoVendedor of PagoCreditoVO.
     */
    private ArrayList<PagoDocumentoVO> pagosCreditoDocumentos = new ArrayList<>();
    private ArrayList<PagoCreditoVO> pagosCreditoVendedor = new ArrayList<>();

    public Long getCodigo() {
        return codigo;
    }

    public void setCodigo(Long codigo) {
        this.codigo = codigo;
    }

    /**
     * The accessor names for liquidacion are in lower case after get and set.
     */
    public int getliquidacion() {
        return liquidacion;
    }

    public void setliquidacion(int liquidacion) {
        this.liquidacion = liquidacion;
    }

    /**
     * Returns the stored calendar itself, so a caller that moves it also moves this liquidacion's
     * fecha.
     */
    public GregorianCalendar getFecha() {
        return fecha;
    }

    public void setFecha(GregorianCalendar fecha) {
        this.fecha = fecha;
    }

    /**
     * Returns the stored Date object itself, so changing it through the result changes this object
     * too.
     */
    public Date getHora() {
        return hora;
    }

    public void setHora(Date hora) {
        this.hora = hora;
    }

    public String getRutPersona() {
        return rutPersona;
    }

    public void setRutPersona(String rutPersona) {
        this.rutPersona = rutPersona;
    }

    public String getNombrePersona() {
        return nombrePersona;
    }

    public void setNombrePersona(String nombrePersona) {
        this.nombrePersona = nombrePersona;
    }

    public String getLiquidador() {
        return liquidador;
    }

    public void setLiquidador(String liquidador) {
        this.liquidador = liquidador;
    }

    public String getObservacion() {
        return observacion;
    }

    public void setObservacion(String observacion) {
        this.observacion = observacion;
    }

    public String getDevolucion() {
        return devolucion;
    }

    public void setDevolucion(String devolucion) {
        this.devolucion = devolucion;
    }

    public int getCredito() {
        return credito;
    }

    public void setCredito(int credito) {
        this.credito = credito;
    }

    public int getPagoCredito() {
        return pagoCredito;
    }

    public void setPagoCredito(int pagoCredito) {
        this.pagoCredito = pagoCredito;
    }

    public int getPerdida() {
        return perdida;
    }

    public void setPerdida(int perdida) {
        this.perdida = perdida;
    }

    public int getRecarga() {
        return recarga;
    }

    public void setRecarga(int recarga) {
        this.recarga = recarga;
    }

    public int getOtroIngreso() {
        return otroIngreso;
    }

    public void setOtroIngreso(int otroIngreso) {
        this.otroIngreso = otroIngreso;
    }

    public int getPagoCuentas() {
        return pagoCuentas;
    }

    public void setPagoCuentas(int pagoCuentas) {
        this.pagoCuentas = pagoCuentas;
    }

    public int getMulti() {
        return multi;
    }

    public void setMulti(int multi) {
        this.multi = multi;
    }

    public int getSencillito() {
        return sencillito;
    }

    public void setSencillito(int sencillito) {
        this.sencillito = sencillito;
    }

    public int getServipag() {
        return servipag;
    }

    public void setServipag(int servipag) {
        this.servipag = servipag;
    }

    /**
     * Boolean accessors use the is prefix, so this is isConfirmacion rather than getConfirmacion.
     */
    public boolean isConfirmacion() {
        return confirmacion;
    }

    public void setConfirmacion(boolean confirmacion) {
        this.confirmacion = confirmacion;
    }

    public boolean isPermiteBorrar() {
        return permiteBorrar;
    }

    public void setPermiteBorrar(boolean permiteBorrar) {
        this.permiteBorrar = permiteBorrar;
    }

    public int getUno() {
        return uno;
    }

    public void setUno(int uno) {
        this.uno = uno;
    }

    public int getCinco() {
        return cinco;
    }

    public void setCinco(int cinco) {
        this.cinco = cinco;
    }

    public int getDiez() {
        return diez;
    }

    public void setDiez(int diez) {
        this.diez = diez;
    }

    public int getCincuenta() {
        return cincuenta;
    }

    public void setCincuenta(int cincuenta) {
        this.cincuenta = cincuenta;
    }

    public int getCien() {
        return cien;
    }

    public void setCien(int cien) {
        this.cien = cien;
    }

    public int getQuinientos() {
        return quinientos;
    }

    public void setQuinientos(int quinientos) {
        this.quinientos = quinientos;
    }

    public int getMil() {
        return mil;
    }

    public void setMil(int mil) {
        this.mil = mil;
    }

    public int getDosmil() {
        return dosmil;
    }

    public void setDosmil(int dosmil) {
        this.dosmil = dosmil;
    }

    public int getCincomil() {
        return cincomil;
    }

    public void setCincomil(int cincomil) {
        this.cincomil = cincomil;
    }

    public int getDiezmil() {
        return diezmil;
    }

    public void setDiezmil(int diezmil) {
        this.diezmil = diezmil;
    }

    public int getVeintemil() {
        return veintemil;
    }

    public void setVeintemil(int veintemil) {
        this.veintemil = veintemil;
    }

    /**
     * Returns the live list, not a copy; adding to it changes this liquidacion.
     */
    public ArrayList<GuiaSalidaVO> getGuias() {
        return guias;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to it show here. Passing
     * null makes getGuias return null.
     */
    public void setGuias(ArrayList<GuiaSalidaVO> guias) {
        this.guias = guias;
    }

    public ArrayList<LiquidacionDocumentos> getDocumentos() {
        return documentos;
    }

    public void setDocumentos(ArrayList<LiquidacionDocumentos> documentos) {
        this.documentos = documentos;
    }

    public ArrayList<VentaVO> getDocumentosCredito() {
        return documentosCredito;
    }

    public void setDocumentosCredito(ArrayList<VentaVO> documentosCredito) {
        this.documentosCredito = documentosCredito;
    }

    public ArrayList<MovimientoCajaVO> getGastos() {
        return gastos;
    }

    public void setGastos(ArrayList<MovimientoCajaVO> gastos) {
        this.gastos = gastos;
    }

    public ArrayList<LiquidacionPagoVO> getMetodos() {
        return metodos;
    }

    /**
     * Replaces the list of payment methods wholesale; nothing merges it with the entries already
     * held.
     */
    public void setMetodos(ArrayList<LiquidacionPagoVO> metodos) {
        this.metodos = metodos;
    }

    public ArrayList<PagoDocumentoVO> getPagosCreditoDocumentos() {
        return pagosCreditoDocumentos;
    }

    public void setPagosCreditoDocumentos(ArrayList<PagoDocumentoVO> pagosCreditoDocumentos) {
        this.pagosCreditoDocumentos = pagosCreditoDocumentos;
    }

    public ArrayList<PagoCreditoVO> getPagosCreditoVendedor() {
        return pagosCreditoVendedor;
    }

    /**
     * Like the other list setters, this accepts null, after which getPagosCreditoVendedor returns
     * null.
     */
    public void setPagosCreditoVendedor(ArrayList<PagoCreditoVO> pagosCreditoVendedor) {
        this.pagosCreditoVendedor = pagosCreditoVendedor;
    }
}
