/*
 * Holds one voucher record as a mutable bean whose text getters hide missing values. The cierre,
 * obs, recarga, recargaM and voucher getters return an empty string when the stored value is null
 * or the literal text "null", and getMonto turns a null amount into 0. Setters store whatever they
 * receive, and tipo, codigo, fecha and the remaining fields come back unchanged.
 */
package VO;

import java.util.GregorianCalendar;

public class VoucherVO {
    private Long codigo;
    private Long codigoUnico;
    private String tipo;
    private String cierre;
    private String voucher;
    private Long liquidacion;
    private GregorianCalendar fecha;
    private Integer monto;
    private String obs;
    private String re;
    private String rem;
    private boolean marca;
    private PersonalVO personal;

    public PersonalVO getPersonal() {
        return personal;
    }

    public void setPersonal(PersonalVO personal) {
        this.personal = personal;
    }



    /**
     * The guard covers both a real null and the four-letter string "null": after setCierre("null")
     * this returns an empty string, while after setCierre("A1") it returns "A1".
     */
    public String getCierre() {
        if (cierre!=null && !cierre.equals("null"))
            return cierre;
        return "";
    }

    public Long getCodigo() {
        return codigo;
    }

    public GregorianCalendar getFecha() {
        return fecha;
    }

    public Long getLiquidacion() {
        return liquidacion;
    }

    public boolean isMarca() {
        return marca;
    }



    /**
     * Callers get 0 rather than a null when no amount was set, so unboxing the result is safe,
     * though the field itself stays null.
     */
    public Integer getMonto() {
        if (monto!=null)
            return monto;
        else
            return 0;
    }

    public String getObs() {
        if (obs!=null && !obs.equals("null"))
            return obs;
        return "";
    }

    /**
     * getRecarga and getRecargaM read re and rem with the same null and "null" guard.
     */
    public String getRecarga() {
        if (re!=null && !re.equals("null"))
            return re;
        return "";
    }

    public String getRecargaM() {
        if (rem!=null && !rem.equals("null"))
            return rem;
        return "";
    }
    public String getVoucher() {
        if (voucher!=null && !voucher.equals("null"))
            return voucher;
        return "";
    }
    public void setCierre(String cierre) {
        this.cierre=cierre;
    }

     public void setCodigo(Long codigo) {
       this.codigo = codigo;
     }

    public void setTipo(String tipo) {
       this.tipo = tipo;
     }


    public String getTipo() {
        return tipo;
    }

    public void setFecha(GregorianCalendar fecha) {
        this.fecha=fecha;
    }

    public void setLiquidacion(Long liquidacion) {
        this.liquidacion=liquidacion;
    }

    public void setMarca(boolean marca) {
        this.marca=marca;
    }



    public void setMonto(Integer monto) {
        this.monto=monto;
    }

    public void setObs(String obs) {
        this.obs=obs;
    }

   public void setRecarga(String re) {
        this.re=re;
    }

   public void setRecargaM(String rem) {
        this.rem=rem;
    }

    public void setVoucher(String voucher) {
        this.voucher = voucher;
    }

    public void setCodigoUnico(Long codigoUnico) {
        this.codigoUnico = codigoUnico;
    }

    public Long getCodigoUnico() {
        return codigoUnico;
    }
}
