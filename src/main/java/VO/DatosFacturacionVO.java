/*
 * Holds billing data for a client: a code, tax IDs, name, address, city, line of business, phone,
 * payment terms and billing frequency. The client's tax ID and the ClienteVO are linked lazily.
 * getRutCliente can derive the ID from the client object, and getCliente(con) can load the client
 * from the ID through ClienteDAO, caching whichever one it derives. Several string getters return
 * an empty string in place of null.
 */
package VO;

import DAO.ClienteDAO;

import Otros.Rut;

import java.sql.Connection;

public class DatosFacturacionVO {
    private Integer codigo;
    private Rut rut;
    private String localidad;
    private String condicion;
    private String nombre;
    private String direccion;
    private String ciudad;
    private String giro;
    private String fono;
    private Rut rutCliente;
    private ClienteVO cliente;
    private String facturar;

    public Integer getCodigo() {
        return codigo;
    }

    public void setCodigo(Integer codigo) {
        this.codigo = codigo;
    }

    
    
    /**
     * Returns "" instead of null, as do getDireccion, getFono, getGiro and getNombre, so display
     * code can use the value directly.
     */
    public String getCiudad() {
        if (ciudad == null)
            return "";
        
        return ciudad;
    }

    public void setCiudad(String ciudad) {
        this.ciudad = ciudad;
    }

    public String getDireccion() {
        if (direccion == null)
            return "";
        
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public String getFono() {
        if (fono == null)
            return "";
        
        return fono;
    }

    public void setFono(String fono) {
        this.fono = fono;
    }

    public String getGiro() {
        if (giro == null)
            return "";
        
        return giro;
    }

    public void setGiro(String giro) {
        this.giro = giro;
    }

    public String getNombre() {
        if (nombre == null)
            return "";
        
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public Rut getRut() {
        return rut;
    }

    public void setRut(Rut rut) {
        this.rut = rut;
    }

    public String getLocalidad() {
        return localidad;
    }

    public void setLocalidad(String localidad) {
        this.localidad = localidad;
    }

    public String getCondicionPago() {
        return condicion;
    }

    public void setCondicionPago(String condicion) {
        this.condicion = condicion;
    }

    /**
     * If no tax ID is stored but a client is, the ID is built from cliente.getRut() and cached in
     * rutCliente. With neither one stored, it returns "".
     */
    public String getRutCliente() {
        if (rutCliente == null && cliente != null)
            rutCliente = new Rut(cliente.getRut());
        else if(rutCliente == null && cliente == null)
            return "";
        return rutCliente.toString();
        
    }

    /**
     * A blank value or the literal text "null" clears the tax ID. The argument itself must be
     * non-null, since trim is called on it.
     */
    public void setRutCliente(String rutCliente) {
        if (!rutCliente.trim().equals("") && !rutCliente.equals("null"))
            this.rutCliente = new Rut(rutCliente);
        else
            this.rutCliente = null;
    }

    /**
     * Loads the client through ClienteDAO only when none is cached and a tax ID is set, then
     * caches it for later calls. setRutCliente leaves any cached client in place, so a client
     * loaded earlier is still returned.
     */
    public ClienteVO getCliente(Connection con) throws Exception{
        if (cliente == null && rutCliente != null)
            cliente = ClienteDAO.getCliente(rutCliente, con);
        
        return cliente;
    }
    
    public ClienteVO getCliente() throws Exception {        
        return cliente;
    }
    
    /**
     * Clearing rutCliente first makes the next getRutCliente call derive the ID from this new
     * client, not return an old one.
     */
    public void setCliente(ClienteVO cliente) {
        rutCliente = null;
        this.cliente = cliente;
    }

    /**
     * A null value reads as "Diario", and setFacturar(null) stores "Diario", so the getter never
     * returns null.
     */
    public String getFacturar() {
        if (facturar == null)
            return "Diario";
        
        return facturar;
    }

    public void setFacturar(String facturar) {
        if (facturar == null)
            facturar = "Diario";
        
        this.facturar = facturar;
    }
    
    
}
