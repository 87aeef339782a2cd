/*
 * Extends the branch fields with a user's permission, name, rut and login as linked to that
 * branch, all as plain mutable fields.
 */
package VO;

/**
 * A branch as linked to a user, with the user's permiso, name and rut there.
 */
public class SucursalUsuarioVO extends SucursalVO {

    /**
     * A long that this class only stores; its meaning is set where it is read.
     */
    private long permiso;
    private String nombreUsuario;
    private String rut;
    /**
     * The login, kept apart from nombreUsuario, the person's name.
     */
    private String usuario;

    public long getPermiso() {
        return permiso;
    }

    public void setPermiso(long permiso) {
        this.permiso = permiso;
    }

    public String getNombreUsuario() {
        return nombreUsuario;
    }

    public void setNombreUsuario(String nombreUsuario) {
        this.nombreUsuario = nombreUsuario;
    }

    public String getRut() {
        return rut;
    }

    public void setRut(String rut) {
        this.rut = rut;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }
}
