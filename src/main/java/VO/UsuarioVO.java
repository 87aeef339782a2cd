/*
 * User record holding a name, password, branch, survey text, permission value and a link to a
 * person, given as a PersonalVO or a Rut. Each of the two is filled lazily from the other, with
 * getPersona querying PersonalNormalDAO over the caller's Connection.
 */
package VO;

import DAO.PersonalNormalDAO;

import Otros.Rut;

import java.sql.Connection;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UsuarioVO{

    public long getPermiso() {
        return permiso;
    }

    public void setPermiso(long permiso) {
        this.permiso = permiso;
    }
    private String nombre, encuesta,  clave, sucursal;
    private PersonalVO persona;
    private Rut rutPersona;
    private long permiso;

    public String getEncuesta() {
        return encuesta;
    }

    public void setEncuesta(String encuesta) {
        this.encuesta = encuesta;
    }

    public Rut getRutPersona() {
        // Derives the Rut from the attached PersonalVO on first request and caches it, so a later
        // setPersona does not change a Rut already cached.
        if(rutPersona==null && persona!=null){
            rutPersona = new Rut(persona.getRut());
        }
        return rutPersona;
    }

    public void setRutPersona(Rut rutPersona) {
        this.rutPersona = rutPersona;
    }

    /**
     * Any exception while parsing the string is swallowed and leaves rutPersona null, so
     * getPersona then skips the lookup.
     */
    public void setRutPersona(String rutPersona) {
        try{
            this.rutPersona = new Rut(rutPersona);
        }catch(Exception ex){
            this.rutPersona=null;
        }
    }



    public String getNombre() {
        if(nombre==null)
            return "";
        return nombre;
    }

    public void setNombre(String nombre) {
        // Stored lower-cased, so "ADMIN" is kept as "admin"; a null argument throws
        // NullPointerException.
        this.nombre = nombre.toLowerCase();
    }

    /**
     * Queries PersonalNormalDAO only while rutPersona is set and persona is still null. A failed lookup
     * is logged and returns null, so the next call tries again.
     */
    public PersonalVO getPersona(Connection conex) {
        if(rutPersona!=null && persona==null){
            try{
                persona = PersonalNormalDAO.getPersonal(rutPersona, conex);
            }catch(Exception ex){
                Logger.getLogger(UsuarioVO.class.getName()).log(Level.SEVERE,null,ex);
            }
        }
        return persona;
    }

    public void setPersona(PersonalVO persona) {
        this.persona = persona;
    }

    public String getClave() {
        if(clave==null)
            return "";
        return clave;
    }

    public void setClave(String clave) {
        this.clave = clave;
    }



    public String getNombreCompleto(Connection conex) {
        // Calls getPersona twice, but once the first call has cached a PersonalVO the second does
        // no query. Without a person it falls back to the raw nombre field, not to the
        // empty-string default of getNombre.
        if(getPersona(conex)==null)
            return nombre;
        return getPersona(conex).getNombreCompleto();
    }

    public String getSucursal() {
        return sucursal;
    }

    public void setSucursal(String sucursal) {
        this.sucursal = sucursal;
    }
}
