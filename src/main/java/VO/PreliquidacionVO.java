/*
 * Holds one pre-liquidacion record as plain mutable fields with a getter and setter each; no
 * method checks or links any value. The same class carries both the folio fields (guia, fecha,
 * hora, usuario) and the line fields (numero, documento, cantidad, monto), so a record used for
 * only one of them leaves the others at null or 0. Dates and times are kept as text, not as
 * calendar values.
 */
package VO;

/**
 * A pre-liquidacion folio (guia, fecha, hora, usuario) or one of its lines (documento, cantidad,
 * monto).
 */
public class PreliquidacionVO {

    /**
     * A long code, while numero and monto are int.
     */
    private long codigo;
    private String guia;
    private String fecha;
    private String hora;
    private String usuario;
    private int numero;
    private String documento;
    /**
     * Kept as text, unlike monto, so any arithmetic on it needs a parse first.
     */
    private String cantidad;
    private int monto;

    public long getCodigo() {
        return codigo;
    }

    public void setCodigo(long codigo) {
        this.codigo = codigo;
    }

    public String getGuia() {
        return guia;
    }

    public void setGuia(String guia) {
        this.guia = guia;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public int getNumero() {
        return numero;
    }

    public void setNumero(int numero) {
        this.numero = numero;
    }

    public String getDocumento() {
        return documento;
    }

    public void setDocumento(String documento) {
        this.documento = documento;
    }

    public String getCantidad() {
        return cantidad;
    }

    public void setCantidad(String cantidad) {
        this.cantidad = cantidad;
    }

    public int getMonto() {
        return monto;
    }

    public void setMonto(int monto) {
        this.monto = monto;
    }
}
