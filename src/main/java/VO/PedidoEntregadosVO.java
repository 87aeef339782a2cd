/*
 * Holds one delivered order for listing: the staff member, client, address, sector, order date,
 * exit guide number and the sale document's number and type. Each accessor stores or returns its
 * value unchanged, so nothing ties the sector to the address or the document number to its type.
 */
package VO;

import java.util.GregorianCalendar;

public class PedidoEntregadosVO {

    /*
     * Atributos
     */
    private PersonalVO personal;
    private ClienteVO cliente;
    private DomicilioVO domicilio;
    /**
     * Kept as its own text next to the address object and set separately through setSector.
     */
    private String sector;
    private GregorianCalendar fechaPedido;
    /**
     * Boxed Integers, so a guide or document number that was never set reads as null, not 0.
     */
    private Integer numeroGuiaSalida;
    private Integer numeroDocumentoVenta;
    /**
     * The type is set apart from numeroDocumentoVenta, and the two are read together to identify
     * the sale document.
     */
    private String tipoDocumentoVenta;

    /**
     * @return the tipoDocumentoVenta
     */
    public String getTipoDocumentoVenta() {
        return tipoDocumentoVenta;
    }

    /**
     * @param tipoDocumentoVenta the tipoDocumentoVenta to set
     */
    public void setTipoDocumentoVenta(String tipoDocumentoVenta) {
        this.tipoDocumentoVenta = tipoDocumentoVenta;
    }

    /*
     * Gets
     */
    /**
     * @return the domicilio
     */
    public DomicilioVO getDomicilio() {
        return domicilio;
    }

    /**
     * @param domicilio the domicilio to set
     */
    public void setDomicilio(DomicilioVO domicilio) {
        this.domicilio = domicilio;
    }

    public ClienteVO getCliente() {
        return cliente;
    }

    public GregorianCalendar getFechaPedido() {
        return fechaPedido;
    }

    public Integer getNumeroDocumentoVenta() {
        return numeroDocumentoVenta;
    }

    public Integer getNumeroGuiaSalida() {
        return numeroGuiaSalida;
    }

    public PersonalVO getPersonal() {
        return personal;
    }

    /*
     * Sets
     */
    public void setCliente(ClienteVO cliente) {
        this.cliente = cliente;
    }

    public void setFechaPedido(GregorianCalendar fechaPedido) {
        this.fechaPedido = fechaPedido;
    }

    public void setNumeroDocumentoVenta(Integer numeroDocumentoVenta) {
        this.numeroDocumentoVenta = numeroDocumentoVenta;
    }

    public void setNumeroGuiaSalida(Integer numeroGuiaSalida) {
        this.numeroGuiaSalida = numeroGuiaSalida;
    }

    public void setPersonal(PersonalVO personal) {
        this.personal = personal;
    }

    /**
     * @return the sector
     */
    public String getSector() {
        return sector;
    }

    /**
     * @param sector the sector to set
     */
    public void setSector(String sector) {
        this.sector = sector;
    }
}
