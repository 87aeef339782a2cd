/*
 * Holds a branch's name, address, city and phone as text, with a matriz flag, as plain getters and
 * setters with no checks.
 */
package VO;

/**
 * A branch.
 */
public class SucursalVO {

    private String nombre;
    private String direccion;
    private String ciudad;
    private String telefono;
    /**
     * Defaults to false, so a branch counts as matriz only once set.
     */
    private boolean matriz;

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public String getCiudad() {
        return ciudad;
    }

    public void setCiudad(String ciudad) {
        this.ciudad = ciudad;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public boolean isMatriz() {
        return matriz;
    }

    public void setMatriz(boolean matriz) {
        this.matriz = matriz;
    }
}
