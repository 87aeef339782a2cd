/*
 * Carries one supplier record: its Rut, nombre, nombreCorto, direccion, ciudad and telefono. It
 * also holds a general margen, the same per-size margin and eik fields and fecha/vigencia dates as
 * ProveedorHistoricoVO, rappel and metas values with their p-suffixed pairs, and two Integers,
 * inicio and fin. String getters give "" and Float getters give 0f when the field is null, so a
 * partly filled object can be shown or summed without null checks; the dates and inicio/fin have
 * no such default. equals and hashCode use only the Rut, so objects with the same Rut are equal in
 * hash-based sets and maps whatever their other fields hold.
 */
package VO;

import Otros.Rut;

import java.util.Date;

public class ProveedorVO {

    /**
     * rut is stored as a Rut object, but getRut hands out its toString() text, or "" when unset;
     * no getter returns the Rut object itself.
     */
    private Rut rut;
    private String nombre;
    private String nombreCorto;
    private String direccion;
    private String ciudad;
    private String telefono;
    /**
     * margen is a single general margin, separate from the per-size fields below; getMargen
     * returns 0f when it is unset.
     */
    private Float margen;
    /**
     * As in ProveedorHistoricoVO, direct reads of these public fields bypass the 0f default their
     * getters apply.
     */
    public Float margen2;
    public Float margen5;
    private Float margen11;
    private Float margen15;
    private Float margen45;
    private Float margen5c;
    private Float margen11c;
    private Float margen15c;
    private Float margen45c;
    private Float margen15f; // fierro
    private Float margen15a; // aluminio
    private Date fecha;
    private Date vigencia;
    private Float eik2;
    private Float eik5;
    private Float eik11;
    private Float eik15;
    private Float eik45;
    private Float eik5c;
    private Float eik11c;
    private Float eik15c;
    private Float eik45c;
    private Float eik15a;
    private Float eik15f;

    /**
     * rappel/metas and rappelp/metasp are two parallel pairs handled the same way. setmetas and
     * setmetasp take a primitive float, so once set those fields can't return to null. setrappel
     * and setrappelp accept null.
     */
    private Float rappel;
    private Float metas;

    private Float rappelp;
    private Float metasp;

    /**
     * inicio and fin default to null, and their getters pass null through, so unboxing getInicio()
     * or getFin() into an int before they are set throws NullPointerException.
     */
    private Integer inicio;
    private Integer fin;

    /**
     * An unset rut yields "" instead of calling toString on null, which would throw.
     */
    public String getRut() {
        if (rut == null) {
            return "";
        }
        return this.rut.toString();
    }

    public void setRut(Rut rut) {
        this.rut = rut;
    }

    public String getCiudad() {
        if (ciudad == null) {
            return "";
        }
        return ciudad;
    }

    public Integer getInicio() {
        return inicio;
    }

    public void setInicio(Integer inicio) {
        this.inicio = inicio;
    }

    public Integer getFin() {
        return fin;
    }

    public void setFin(Integer fin) {
        this.fin = fin;
    }

    public String getNombreCorto() {
        if (nombreCorto == null) {
            return "";
        }
        return nombreCorto;
    }

    public void setNombreCorto(String nombreCorto) {
        this.nombreCorto = nombreCorto;
    }

    public void setCiudad(String ciudad) {
        this.ciudad = ciudad;
    }

    public String getDireccion() {
        if (direccion == null) {
            return "";
        }
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public String getNombre() {
        if (nombre == null) {
            return "";
        }
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getTelefono() {
        if (telefono == null) {
            return "";
        }
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    @Override
    public String toString() {
        // Built from the getters, so a supplier with no name or address prints "Nombre: " and
        // "Direccion: " with empty values; all other fields are left out.
        return "Nombre: " + getNombre() + "\n" + "Direccion: " + getDireccion();
    }

    public void setMargen(Float margen) {
        this.margen = margen;
    }

    public Float getMargen() {
        if (margen == null) {
            return 0f;
        }
        return this.margen;
    }

    public void setMargen5kg(Float margen5) {
        this.margen5 = margen5;
    }

    public Float getMargen5kg() {
        if (margen5 == null) {
            return 0f;
        }
        return this.margen5;
    }

    public void setMargen2kg(Float margen2) {
        this.margen2 = margen2;
    }

    public Float getMargen2kg() {
        if (margen2 == null) {
            return 0f;
        }
        return this.margen2;
    }

    /**
     * fecha and vigencia are stored and returned as the same mutable Date objects, with no null
     * default.
     */
    public void setfecha(Date fecha) {
        this.fecha = fecha;
    }

    public Date getfecha() {
        return this.fecha;
    }

    public void setvigencia(Date vigencia) {
        this.vigencia = vigencia;
    }

    public Date getvigencia() {
        return this.vigencia;
    }

    public void setMargen11kg(Float margen11) {
        this.margen11 = margen11;
    }

    public Float getMargen11kg() {
        if (margen11 == null) {
            return 0f;
        }
        return this.margen11;
    }

    public void setMargen15kg(Float margen15) {
        this.margen15 = margen15;
    }

    public Float getMargen15kg() {
        if (margen15 == null) {
            return 0f;
        }
        return this.margen15;
    }

    public void setMargen45kg(Float margen45) {
        this.margen45 = margen45;
    }

    public Float getMargen45kg() {
        if (margen45 == null) {
            return 0f;
        }
        return this.margen45;
    }

    public void setMargen5kgcata(Float margen5c) {
        this.margen5c = margen5c;
    }

    public Float getMargen5kgcata() {
        if (margen5c == null) {
            return 0f;
        }
        return this.margen5c;
    }

    public void setMargen11kgcata(Float margen11c) {
        this.margen11c = margen11c;
    }

    public Float getMargen11kgcata() {
        if (margen11c == null) {
            return 0f;
        }
        return this.margen11c;
    }

    public void setMargen15kgcata(Float margen15c) {
        this.margen15c = margen15c;
    }

    public Float getMargen15kgcata() {
        if (margen15c == null) {
            return 0f;
        }
        return this.margen15c;
    }

    public void setMargen45kgcata(Float margen45c) {
        this.margen45c = margen45c;
    }

    public Float getMargen45kgcata() {
        if (margen45c == null) {
            return 0f;
        }
        return this.margen45c;
    }

    public void setMargen15kgfierro(Float margen15f) {
        this.margen15f = margen15f;
    }

    public Float getMargen15kgfierro() {
        if (margen15f == null) {
            return 0f;
        }
        return this.margen15f;
    }

    public void setMargen15kgaluminio(Float margen15a) {
        this.margen15a = margen15a;
    }

    public Float getMargen15kgaluminio() {
        if (margen15a == null) {
            return 0f;
        }
        return this.margen15a;
    }

    //eik5kg
    public void seteik5kg(Float eik5) {
        this.eik5 = eik5;
    }

    /**
     * These getters use this. explicitly but follow the same rule as the margin getters: null
     * becomes 0f.
     */
    public Float geteik5kg() {
        if (this.eik5 == null) {
            return 0f;
        }
        return this.eik5;
    }

    public void seteik2kg(Float eik2) {
        this.eik2 = eik2;
    }

    public Float geteik2kg() {
        if (this.eik2 == null) {
            return 0f;
        }
        return this.eik2;
    }
    
    public void seteik11kg(Float eik11) {
        this.eik11 = eik11;
    }

    public Float geteik11kg() {
        if (this.eik11 == null) {
            return 0f;
        }
        return this.eik11;
    }

    public void seteik15kg(Float eik15) {
        this.eik15 = eik15;
    }

    public Float geteik15kg() {
        if (this.eik15 == null) {
            return 0f;
        }
        return this.eik15;
    }

    public void seteik45kg(Float eik45) {
        this.eik45 = eik45;
    }

    public Float geteik45kg() {
        if (this.eik45 == null) {
            return 0f;
        }
        return this.eik45;
    }
    //eik5kgcat

    public void seteik5kgcata(Float eik5c) {
        this.eik5c = eik5c;
    }

    public Float geteik5kgcata() {
        if (this.eik5c == null) {
            return 0f;
        }
        return this.eik5c;
    }

    public void seteik11kgcata(Float eik11c) {
        this.eik11c = eik11c;
    }

    public Float geteik11kgcata() {
        if (this.eik11c == null) {
            return 0f;
        }
        return this.eik11c;
    }

    public void seteik15kgcata(Float eik15c) {
        this.eik15c = eik15c;
    }

    public Float geteik15kgcata() {
        if (this.eik15c == null) {
            return 0f;
        }
        return this.eik15c;
    }

    public void seteik45kgcata(Float eik45c) {
        this.eik45c = eik45c;
    }

    public Float geteik45kgcata() {
        if (this.eik45c == null) {
            return 0f;
        }
        return this.eik45c;
    }

//eik15kgfierro
    public void seteik15kgfierro(Float eik15f) {
        this.eik15f = eik15f;
    }

    public Float geteik15kgfierro() {
        if (this.eik15f == null) {
            return 0f;
        }
        return this.eik15f;
    }

    public void seteik15kgaluminio(Float eik15a) {
        this.eik15a = eik15a;
    }

    public Float geteik15kgaluminio() {
        if (this.eik15a == null) {
            return 0f;
        }
        return this.eik15a;
    }

    //----------------------------------------------------------------
    public void setmetas(float metas) {
        // The float argument is autoboxed into the Float field; a caller passing a null Float
        // would throw on unboxing before this method runs.
        this.metas = metas;
    }

    /**
     * The null check still matters because metas stays null until setmetas is first called.
     */
    public Float getmetas() {
        if (metas == null) {
            return 0f;
        }
        return this.metas;
    }

    public void setrappel(Float rappel) {
        this.rappel = rappel;
    }

    public Float getrappel() {
        if (rappel == null) {
            return 0f;
        }
        return this.rappel;
    }

    //----------------------------------------------------------------
    public void setmetasp(float metasp) {
        this.metasp = metasp;
    }

    public Float getmetasp() {
        if (metasp == null) {
            return 0f;
        }
        return this.metasp;
    }

    /**
     * Unlike setmetasp, this takes a Float, so null is accepted and getrappelp then reports 0f.
     */
    public void setrappelp(Float rappelp) {
        this.rappelp = rappelp;
    }

    public Float getrappelp() {
        if (rappelp == null) {
            return 0f;
        }
        return this.rappelp;
    }

    @Override
    public boolean equals(final Object obj) {
        // Null and objects of any other class, subclasses included, are never equal, because of
        // the exact getClass comparison.
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ProveedorVO other = (ProveedorVO) obj;
        // The reference check covers two null ruts (equal) and the same Rut object. Otherwise a
        // null rut on this side means unequal, and a non-null one defers to Rut.equals. Example:
        // two objects with null rut are equal; this one null and the other set are not.
        if (this.rut != other.rut && (this.rut == null || !this.rut.equals(other.rut))) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Mixes in only rut, matching equals, so equal objects share a hash; with rut null the
        // result is 83 * 7 + 0 = 581.
        int hash = 7;
        hash = 83 * hash + (this.rut != null ? this.rut.hashCode() : 0);
        return hash;
    }

}
