package VO;

import Otros.ArchivoDocumento;
import Otros.FormatoDocumentos;

/**
 * Single shared holder of the default document format for each report kind. Every value passes
 * through a type-checking setter, so each field only ever holds a format of its own kind.
 */
public class ReportesFactory {
    /**
     * Created eagerly when the class loads. If a default format below fails its type check, class
     * initialization fails and getInstance cannot be reached.
     */
    private static ReportesFactory instance = new ReportesFactory();
    
    //Variable donde se almacena el formato de Factura utilizado por defecto. 
    private ArchivoDocumento FACTURA;
    //Variable donde se almacena el formato de Guia Despacho utilizado por defecto. 
    private ArchivoDocumento GUIADESPACHO;
    //Variable donde se almacena el formato de Guia Salida utilizado por defecto. 
    private ArchivoDocumento GUIASALIDA;
    //Variable donde se almacena el formato de Guia ZKBS utilizado por defecto. 
    private ArchivoDocumento GUIAZKBS;
    //Variable donde se almacena el formato de Liquidacion de Sueldo utilizado por defecto. 
    private ArchivoDocumento LIQUIDACION;
    //Variable donde se almacena el formato de Gas Comunal utilizado por defecto. 
    private ArchivoDocumento GASCOMUNAL;
    
    public static ReportesFactory getInstance(){
        return instance;
    }
    /**
     * Defaults go through the setters rather than direct assignment, so they pass the same type
     * check as later changes.
     */
    private ReportesFactory(){
        this.setFACTURA(FormatoDocumentos.FormatoFactura.FORMATO10);
        this.setGASCOMUNAL(FormatoDocumentos.FormatoGASCOMUNAL.FORMATO1);
        this.setGUIADESPACHO(FormatoDocumentos.FormatoGuiaDespacho.FORMATO1);
        this.setGUIASALIDA(FormatoDocumentos.FormatoGuiaSalida.FORMATO1);
        this.setGUIAZKBS(FormatoDocumentos.FormatoGuiaZKBS.FORMATO1);
        this.setLIQUIDACION(FormatoDocumentos.FormatoLiquidacionSueldo.FORMATO1);
    }
    
    
    
    public ArchivoDocumento getFACTURA() {
        return FACTURA;
    }
    /**
     * A format of another kind raises IllegalArgumentException and the previous value stays. A
     * null argument throws NullPointerException from getTipo. Every setter below follows this
     * rule, and any change is seen by all callers of the shared instance.
     */
    public void setFACTURA(ArchivoDocumento FACTURA) {
        if (!FACTURA.getTipo().equals(ArchivoDocumento.tipo.FACTURA))
            throw new IllegalArgumentException("El tipo de Archivo debe corresponder a una FACTURA");
        this.FACTURA = FACTURA;
    }
    public void setGASCOMUNAL(ArchivoDocumento GASCOMUNAL) {
        if (!GASCOMUNAL.getTipo().equals(ArchivoDocumento.tipo.GASCOMUNAL))
            throw new IllegalArgumentException("El tipo de Archivo debe corresponder a una FACTURA");
        this.GASCOMUNAL = GASCOMUNAL;
    }
    public ArchivoDocumento getGASCOMUNAL() {
        return GASCOMUNAL;
    }
    public ArchivoDocumento getGUIADESPACHO() {
        return GUIADESPACHO;
    }
    public void setGUIADESPACHO(ArchivoDocumento GUIADESPACHO) {
        if (!GUIADESPACHO.getTipo().equals(ArchivoDocumento.tipo.GDESPACHO))
            throw new IllegalArgumentException("El tipo de Archivo debe corresponder a una GUIA DE DESPACHO");
        this.GUIADESPACHO = GUIADESPACHO;
    }
    public ArchivoDocumento getGUIASALIDA() {
        return GUIASALIDA;
    }
    public void setGUIASALIDA(ArchivoDocumento GUIASALIDA) {
        if (!GUIASALIDA.getTipo().equals(ArchivoDocumento.tipo.GSALIDA))
            throw new IllegalArgumentException("El tipo de Archivo debe corresponder a una GUIA DE SALIDA");
        this.GUIASALIDA = GUIASALIDA;
    }
    public ArchivoDocumento getGUIAZKBS() {
        return GUIAZKBS;
    }
    public void setGUIAZKBS(ArchivoDocumento GUIAZKBS) {
        if (!GUIAZKBS.getTipo().equals(ArchivoDocumento.tipo.ZKBS))
            throw new IllegalArgumentException("El tipo de Archivo debe corresponder a una GUIA ZKBS");
        this.GUIAZKBS = GUIAZKBS;
    }
    public ArchivoDocumento getLIQUIDACION() {
        return LIQUIDACION;
    }
    public void setLIQUIDACION(ArchivoDocumento LIQUIDACION) {
        if (!LIQUIDACION.getTipo().equals(ArchivoDocumento.tipo.LIQUIDACION))
            throw new IllegalArgumentException("El tipo de Archivo debe corresponder a una LIQUIDACION DE SUELDO");
        this.LIQUIDACION = LIQUIDACION;
    }

}
