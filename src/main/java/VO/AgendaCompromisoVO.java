/*
 * Holds one agenda entry as a mutable bean: a long domicile code and a long code, a state number,
 * seller, contact and address text, four phone strings, an Integer dif, two calendars, a
 * preformatted date string, an observation and an agendado text. Every method only reads or writes
 * its own field, so nothing is validated, derived or kept in sync between fields.
 */
package VO;

import java.util.GregorianCalendar;

public class AgendaCompromisoVO
{
    private long codigoDomicilio;
    private long codigo;
    /**
     * The field is spelled with a capital E. getEstado and setEstado are its only accessors, and
     * like the other long fields it reads 0 until set.
     */
    private long Estado;
    private String vendedor;
    private String fono;
    private String fono1;
    private String fono2;
    private String fono3;
    private String contacto;
    private String direccionDomicilio;
    /**
     * Boxed, so it stays null until setDif is called; callers that unbox it must set it first.
     */
    private Integer dif;
    /**
     * fecha, fecha2 and fechaString are independent: setting a calendar does not refresh
     * fechaString, so a caller that needs both must set both.
     */
    private GregorianCalendar fecha;
    private GregorianCalendar fecha2;
    private String fechaString;
    private String observacion;
    private String agendado;
    
    public long getCodigoDomicilio()
    {
        return codigoDomicilio;
    }

    public void setCodigoDomicilio(long codigoDomicilio)
    {
        this.codigoDomicilio = codigoDomicilio;
    }
    
    public long getCodigo() {
        return codigo;
    }

    public void setCodigo(long codigo) {
        this.codigo = codigo;
    }
    
    public long getEstado()
    {
        return Estado;
    }

    public void setEstado(long Estado)
    {
        this.Estado = Estado;
    }

    public String getVendedor()
    {
        return vendedor;
    }

    public void setVendedor(String vendedor)
    {
        this.vendedor = vendedor;
    }

    public String getFono()
    {
        return fono;
    }

    public void setFono(String fono)
    {
        this.fono = fono;
    }

    public String getFono1()
    {
        return fono1;
    }

    public void setFono1(String fono1)
    {
        this.fono1 = fono1;
    }

    public String getFono2()
    {
        return fono2;
    }

    public void setFono2(String fono2)
    {
        this.fono2 = fono2;
    }

    public String getFono3()
    {
        return fono3;
    }

    public void setFono3(String fono3)
    {
        this.fono3 = fono3;
    }

    public String getContacto()
    {
        return contacto;
    }

    public void setContacto(String contacto)
    {
        this.contacto = contacto;
    }

    public String getDireccionDomicilio()
    {
        return direccionDomicilio;
    }

    public void setDireccionDomicilio(String direccionDomicilio)
    {
        this.direccionDomicilio = direccionDomicilio;
    }

    public Integer getDif()
    {
        return dif;
    }

    public void setDif(Integer dif)
    {
        this.dif = dif;
    }

    /**
     * Returns the stored calendar itself rather than a copy, so changing it through the returned
     * reference changes this entry too.
     */
    public GregorianCalendar getFecha()
    {
        return fecha;
    }

    public void setFecha(GregorianCalendar fecha)
    {
        this.fecha = fecha;
    }

    public GregorianCalendar getFecha2()
    {
        return fecha2;
    }

    public void setFecha2(GregorianCalendar fecha2)
    {
        this.fecha2 = fecha2;
    }

    public String getFechaString()
    {
        return fechaString;
    }

    public void setFechaString(String fechaString)
    {
        this.fechaString = fechaString;
    }

    public String getObservacion()
    {
        return observacion;
    }

    public void setObservacion(String observacion)
    {
        this.observacion = observacion;
    }

    public String getAgendado()
    {
      return agendado;
    }

    public void setAgendado(String agendado)
    {
      this.agendado = agendado;
    }
}
