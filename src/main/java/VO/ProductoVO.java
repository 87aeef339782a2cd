/*
 * Base product record carrying name, description, weights in kilos per container size, an amount,
 * a code, a date and an optional galon name. Most getters turn a null field into a neutral default
 * (0, 0L, an empty string or a fixed text), so callers never see null from them. The galon name
 * decides whether the product is itself a galon: setNombreGalon normalises placeholder inputs to
 * null, isGalon tests for null or empty, and getNombreGalon reports a placeholder. Subclasses such
 * as ProductoProveedorVO read and copy the protected fields directly, bypassing these defaults and
 * normalisation.
 */
package VO;

import Otros.FuncionesGenerales;

public class ProductoVO {
    protected String nombre;
    protected String descripcion;
    protected Integer kilos;
    /**
     * Public, unlike its sibling fields, so outside code can set it without going through
     * setKilos5.
     */
    public Integer kilos5;
    protected Integer kilos11, kilos15, kilos45;
    protected Integer kilos5c, kilos11c, kilos15c, kilos45c;
    protected Integer kilos15a;
    protected Integer kilos15f;
    protected Long valor;//VALOR CON IVA
    protected Long cantidad;
    protected Long codigo;
    protected String nombreGalon;
    protected String fecha;

    public String getDescripcion() {
        if (this.descripcion == null) {
            return "";
        }

        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getNombre() {
        if (nombre == null) {
            // An empty string stands in for a missing name, so callers can concatenate or compare
            // without a null check.
            return "";
        } else {
            return nombre;
        }
    }

    public void setNombre(String nombre) {
        // A null argument throws NullPointerException here. A blank one such as "   " is rejected
        // with IllegalArgumentException before anything is stored.
        if (nombre.trim().isEmpty()) {
            throw new IllegalArgumentException("El nombre no puede ser vacio");
        }

        // Stores the uppercased name after passing it through
        // FuncionesGenerales.EliminarEspaciosSeguidos, so lookups by name see one consistent form.
        this.nombre = FuncionesGenerales.EliminarEspaciosSeguidos(nombre.toUpperCase());
    }

    public Integer getKilos() {
        // All the kilos getters below use the same rule: an unset weight reads as 0, so sums over
        // several sizes need no null checks.
        if (kilos == null) {
            return 0;
        }
        return kilos;
    }

    public void setKilos(Integer kilos) {
        this.kilos = kilos;
    }

    public Long getCodigoMetodo() {
        if (codigo == null) {
            return 0L;
        }

        return codigo;
    }

    public void setCodigoMetodo(Long codigo) {
        this.codigo = codigo;
    }

    public Long getCantidadMetodo() {
        if (cantidad == null) {
            return 0L;
        }

        return cantidad;
    }

    public void setCantidadMetodo(Long cantidad) {
        this.cantidad = cantidad;
    }

    public Long getValorMetodo() {
        if (valor == null) {
            return 0L;
        }

        return valor;
    }

    public void setValorMetodo(Long valor) {
        this.valor = valor;
    }

    public String getFecha() {
        if (fecha == null) {
            // A fixed text is returned for a missing date, so callers that display it always get
            // something to show.
            return "No hay fecha";
        } else {
            return fecha;
        }
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public Integer getKilos5() {
        if (kilos5 == null) {
            return 0;
        }

        return kilos5;
    }

    public void setKilos5(Integer kilos5) {
        this.kilos5 = kilos5;
    }

    public Integer getKilos11() {
        if (kilos11 == null) {
            return 0;
        }

        return kilos11;
    }

    public void setKilos11(Integer kilos11) {
        this.kilos11 = kilos11;
    }

    public Integer getKilos15() {
        if (kilos15 == null) {
            return 0;
        }

        return kilos15;
    }

    public void setKilos15(Integer kilos15) {
        this.kilos15 = kilos15;
    }

    public Integer getKilos45() {
        if (kilos45 == null) {
            return 0;
        }

        return kilos45;
    }

    public void setKilos45(Integer kilos45) {
        this.kilos45 = kilos45;
    }

    //Kilos cata
    public Integer getKilos5c() {
        if (kilos5c == null) {
            return 0;
        }

        return kilos5c;
    }

    public void setKilos5c(Integer kilos5c) {
        this.kilos5c = kilos5c;
    }

    public Integer getKilos11c() {
        if (kilos11c == null) {
            return 0;
        }

        return kilos11c;
    }

    public void setKilos11c(Integer kilos11c) {
        this.kilos11c = kilos11c;
    }

    public Integer getKilos15c() {
        if (kilos15c == null) {
            return 0;
        }

        return kilos15c;
    }

    public void setKilos15c(Integer kilos15c) {
        this.kilos15c = kilos15c;
    }

    public Integer getKilos45c() {
        if (kilos45c == null) {
            return 0;
        }

        return kilos45c;
    }
    //kilos aluminio
    public Integer getKilos15a() {
        if(kilos15a==null)
            return 0;
        
        return kilos15a;
    }
    public void setKilos15a(Integer kilos15a) {
        this.kilos15a = kilos15a;
    }
    //kilos fierro
    public Integer getKilos15f() {
        if(kilos15f==null)
            return 0;
        
        return kilos15f;
    }
    public void setKilos15f(Integer kilos15f) {
        this.kilos15f = kilos15f;
    }

    public void setKilos45c(Integer kilos45c) {
        this.kilos45c = kilos45c;
    }
//fin kilos CATA

    public String getNombreGalon() {
        // The text "Es Galon" is returned when no galon name is stored, which is also what isGalon
        // treats as a galon.
        if (nombreGalon == null || nombreGalon.equals("")) {
            return "Es Galon";
        }
        return nombreGalon;
    }

    public void setNombreGalon(String nombreGalon) {
        // Maps null, the literal "null" and "Es Galon" (in any letter case) to null. A value read
        // from getNombreGalon can therefore be passed back in without turning a galon into a
        // product with a galon name.
        if (nombreGalon == null || nombreGalon.equals("null")||nombreGalon.equalsIgnoreCase("Es Galon")) {
            nombreGalon = null;
        }
        this.nombreGalon = nombreGalon;
    }

    public boolean isGalon() {
        // An empty string also counts as a galon, since setNombreGalon("") stores the empty string
        // unchanged.
        return nombreGalon == null || nombreGalon.equals("");
    }
}
