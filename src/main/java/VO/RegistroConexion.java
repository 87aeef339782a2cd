/*
 * Holds one connection record: a numeric codigo, the usuario, two ip/host pairs (ip/host and
 * ipcliente/hostcliente), and the coneccion and desconeccion times. Every getter returns the field
 * as stored, so unset strings and dates come back null and codigo comes back 0.
 */
package VO;

import java.util.Date;

public class RegistroConexion {

    private long codigo;
    private String usuario;
    private String ip;
    private String ipcliente;
    private String host;
    private String hostcliente;
    /**
     * Both Date objects are kept and handed back by reference, so a caller changing one alters
     * this record.
     */
    private Date coneccion;
    private Date desconeccion;

    public long getCodigo() {
        return codigo;
    }

    public void setCodigo(long codigo) {
        this.codigo = codigo;
    }

    public Date getConeccion() {
        return coneccion;
    }

    public void setConeccion(Date coneccion) {
        this.coneccion = coneccion;
    }

    public Date getDesconeccion() {
        return desconeccion;
    }

    public void setDesconeccion(Date desconeccion) {
        this.desconeccion = desconeccion;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getHostcliente() {
        return hostcliente;
    }

    public void setHostcliente(String hostcliente) {
        this.hostcliente = hostcliente;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getIpcliente() {
        return ipcliente;
    }

    public void setIpcliente(String ipcliente) {
        this.ipcliente = ipcliente;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }



}
