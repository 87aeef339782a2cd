/*
 * Carries the data of one document line: id, type, number, dates, bank, description, amounts and a
 * guia number. Most string getters turn null or the literal text "null" into an empty string so
 * the value can be shown directly. getFecha, getTipo and getNombre return the stored value
 * unchanged.
 */
package VO;

public class ChequeLiquidacionVO {
    private long id;
    /**
     * Fields and accessors pair up by setter name, not field name: rm with setReMulN/getReMulN,
     * rmv with setReMul/getReMul, ce with setRecCel/getRecCel, cev with setRecCelval/getRecCelval,
     * cf with setChequeFecha/getChequeFecha, and fechaDocumento with setFecha/getFecha.
     */
    private String tipo,rm,numero,cf,fechaDocumento,banco,descripcion,ce,cev,rmv;
    private long valor,numero1,guia;
    /**
     * nominativo is read and written through getNombre and setNombre.
     */
    private String nominativo;
    private long cantidad;

    public long getId() {
        return id;
    }

    public String getNumero() {
        // A value stored as the four-letter text "null" reads back as "" just like a real null.
        // setNumero stores whatever it is given, so the check happens only on read.
        if(numero==null || numero.equals("null"))
            return "";
        return numero;
    }

    public String getChequeFecha() {
        if(cf==null || cf.equals("null"))
            return "";
        return cf;
    }

    public long getNumero1() {
        return numero1;
    }

    public String getFecha() {
        // Unlike getChequeFecha, this does no null or "null" mapping, so it can return null.
        return fechaDocumento;
    }

    public String getBanco() {
         if(banco==null || banco.equals("null"))
            return "";
        return banco;
    }

    public String getDescripcion() {
        if(descripcion==null || descripcion.equals("null"))
            return "";
        return descripcion;
    }

    public String getRecCel() {
        if(ce==null || ce.equals("null"))
            return "";
        return ce;
    }
    public String getReMulN() {
        if(rm==null || rm.equals("null"))
            return "";
        return rm;
        
    }
    
    public String getReMul() {
        if(rmv==null || rmv.equals("null"))
            return "";
        return rmv;
    }
    public String getRecCelval() {
        if(cev==null || cev.equals("null"))
            return "";
        return cev;
    }

    public long getValor() {
        return valor;
    }

    public long getGuia() {
        return guia;
    }

    public String getNombre() {
        return nominativo;
    }

    public long getCantidad() {
        return cantidad;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public void setChequeFecha(String cf) {
        this.cf=cf;
    }

    public void setNumero1(long numero1) {
        this.numero1 = numero1;
    }

    public void setFecha(String fechaDocumento) {
        this.fechaDocumento = fechaDocumento;
    }

    public void setBanco(String banco) {
        this.banco = banco;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public void setRecCel(String ce) {
        this.ce = ce;
    }
     public void setRecCelval(String cev) {
        this.cev = cev;
    }
     public void setReMul(String rmv) {
        this.rmv = rmv;
    }
    public void setReMulN(String rm) {
        this.rm = rm;
    }

    

    public void setValor(long valor) {
        this.valor = valor;
    }

    public void setGuia(long guia) {
        this.guia = guia;
    }

    public void setNombre(String nominativo) {
        this.nominativo = nominativo;
    }

    public void setCantidad(long cantidad) {
        this.cantidad = cantidad;
    }
    
    
}
