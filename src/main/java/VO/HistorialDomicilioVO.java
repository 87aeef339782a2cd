/*
 * Plain holder of five fields, a type string, a document string, two Long codes and a
 * GregorianCalendar date, read and written through getters and setters with no checks. Every field
 * starts null, and the setters keep the references as given, so a later change to the passed
 * calendar also shows through getFecha. Without an equals override, instances compare by identity.
 */
package VO;

import java.util.GregorianCalendar;

/**
 * Asocia un domicilio con un documento
 *
 */
public class HistorialDomicilioVO
{
    private String tipo;
    private Long codigo;
    private String documento;
    private Long codigoDomicilio;
    private GregorianCalendar fecha;



    public Long getCodigo()
    {
        return codigo;
    }

    public Long getCodigoDomicilio()
    {
        return codigoDomicilio;
    }

    public String getDocumento()
    {
        return  documento;
    }

    public GregorianCalendar getFecha()
    {
        return fecha;
    }

    public String getTipo()
    {
        return tipo;
    }

    public void setCodigo(Long codigo)
    {
        this.codigo = codigo;
    }

    public void setCodigoDomicilio(Long codigoDomicilio)
    {
        this.codigoDomicilio = codigoDomicilio;
    }

    public void setDocumento(String documento)
    {
        this.documento = documento;
    }

    public void setFecha(GregorianCalendar fecha)
    {
        this.fecha = fecha;
    }

    public void setTipo(String tipo)
    {
        this.tipo = tipo;
    }


}
