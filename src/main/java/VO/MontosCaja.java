/*
 * Holds Long amounts, one per payment or income channel named by each field, plus a doc String.
 * Every field is boxed and starts null, and no getter substitutes zero, so callers summing these
 * values must handle null before unboxing. Nothing is computed here; each method only stores or
 * returns a field.
 */
package VO;

public class MontosCaja {
    private Long cpp;
    private Long cppv;
    private Long cpc;
    private Long perdida;
    private Long credito;
    private Long zkbs;
    private Long transtel;
    private Long transbank;
    private Long otros;
    /**
     * Read and written through getPagoCuentas and setPagoCuentas, which are declared at the end of
     * the class.
     */
    private Long pagocuentas;
    private Long Sencillito;
    private Long Servipag;
    private Long recarga;
    private Long otroingreso;
    private Long Multiservicio;
    /**
     * Separate from Multiservicio and reached only through getMultiservicioLlegada and
     * setMultiservicioLlegada.
     */
    private Long MultiservicioLL;
    /**
     * Accessed through getcupomLlegada and setcuponLlegada, whose spellings differ from each other
     * and from the field name.
     */
    private Long cuponDinero;
    /**
     * The only non-numeric field, stored and returned unchanged.
     */
    private String doc;

    public Long getTransbank() {
        return transbank;
    }

    public void setTransbank(Long transbank) {
        this.transbank = transbank;
    }

    public Long getCpc() {
        return cpc;
    }

    public void setCpc(Long cpc) {
        this.cpc = cpc;
    }

    public Long getCpp() {
        return cpp;
    }

    public void setCpp(Long cpp) {
        this.cpp = cpp;
    }

    public Long getCppv() {
        return cppv;
    }

    public void setCppv(Long cppv) {
        this.cppv = cppv;
    }

    public Long getCredito() {
        return credito;
    }

    public void setCredito(Long credito) {
        this.credito = credito;
    }

    public Long getPerdida() {
        return perdida;
    }

    public void setPerdida(Long perdida) {
        this.perdida = perdida;
    }

    public Long getTranstel() {
        return transtel;
    }

    public void setTranstel(Long transtel) {
        this.transtel = transtel;
    }

    public Long getZkbs() {
        return zkbs;
    }

    public void setZkbs(Long zkbs) {
        this.zkbs = zkbs;
    }

    public Long getOtros() {
        return otros;
    }

    public void setOtros(Long otros) {
        this.otros = otros;
    }

    /**
     * These one-line accessors behave like the expanded ones: they store and return the field,
     * passing null through.
     */
    public Long getRecarga(){return recarga;}
    public void setRecarga(Long recarga){this.recarga= recarga;}

    public Long getOtroIngreso() {
        return otroingreso;
    }

    /**
     * The parameter is named ingreso but is stored in otroingreso and read back by getOtroIngreso.
     */
    public void setOtroIngreso(Long ingreso) {
        this.otroingreso = ingreso;
    }

    public Long getSencillito(){return Sencillito;}
    public void setSencillito(Long sencillito){this.Sencillito = sencillito;}

    public Long getServipag(){return Servipag;}
    public void setServipag(Long servipag){this.Servipag = servipag;}

    public Long getMultiservicio(){return Multiservicio;}
    public void setMultiservicio(Long multiservicio){this.Multiservicio = multiservicio;}

    public String getDoc() {
        return doc;
    }

    public void setDoc(String doc) {
        this.doc = doc;
    }

    /**
     * @return the MultiservicioLL
     */
    public Long getMultiservicioLlegada() {
        return MultiservicioLL;
    }

    /**
     * @param MultiservicioLL the MultiservicioLL to set
     */
    public void setMultiservicioLlegada(Long MultiservicioLL) {
        this.MultiservicioLL = MultiservicioLL;
    }

    public Long getcupomLlegada() {
        return cuponDinero;
    }

    /**
     * @param cd the cuponDinero to set
     */
    public void setcuponLlegada(Long cd) {
        this.cuponDinero = cd;
    }

    public Long getPagoCuentas(){return pagocuentas;}
    public void setPagoCuentas(Long pagocuentas){this.pagocuentas = pagocuentas;}

}
