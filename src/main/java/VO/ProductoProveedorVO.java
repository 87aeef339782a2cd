/*
 * Holds one product as offered by one provider, identified by the provider's RUT and a product
 * code, on top of the name, kilos and galon data inherited from ProductoVO. Provider data is
 * loaded lazily: getProveedor fetches the ProveedorVO through ProveedorDAO on first use and caches
 * it. The name and margin getters then read from that cached provider and keep their own copies.
 * Stock counts, dates and current values are plain fields that callers fill through setters.
 * Equality and hashing depend only on the product code, so two instances with the same codigo are
 * interchangeable in sets and maps.
 */
package VO;

import DAO.ProductoProveedorDAO;
import DAO.ProveedorDAO;

import Otros.Rut;

import java.sql.Connection;
import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ProductoProveedorVO extends ProductoVO {

    //se requiere para guardar la tabla ProductoProveedor
    private String rutProveedor;
    /**
     * Cached provider, null until getProveedor loads it successfully; every provider-derived
     * getter goes through it.
     */
    private ProveedorVO proveedor;
    /**
     * Cached short name; it can be preset through setNombreCortoProveedor, which skips the
     * provider lookup.
     */
    private String nombreCortoProveedor;
    private String codigo; //Este código si puede ser vacío.
    private String codigoGalon;
    /**
     * Null means the general margin has not been read from the provider yet; getMargenProveedor
     * fills it on first call.
     */
    private Float margen;
    private GregorianCalendar fechaPrecio, fechaVigencia;
    private Long valorActual; //esto es en neto...
    private int valorActual2; //esto es en neto...
    private Long valorGaran; //esto es en neto...
    private int disponible;
    private int disponibleKg;
    private int zkbs;
    private int proyecionKg;
    private int totalSolicitado;
    private int recibidos;
    private int vacios;
    private int ventagarantia;
    private int malos;
    //precios por margene por kilos
    private Float margen5, margen11, margen15, margen45;
    /**
     * Same lazy caching as the margins above, but each of these is filled from the provider's
     * matching "kgcata" margin by getMargenProveedor5 to 8.
     */
    private Float margen5c, margen11c, margen15c, margen45c;
    private Float margen15f;
    private Float margen15a;

    /**
     * The eik values are only ever set through setters, never loaded from the provider; their
     * getters turn null into 0.
     */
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
     * Primitive, so it starts at 0 rather than null, unlike valorActual.
     */
    private float valorActualD;


    /**
     * Only the RUT and code are set; kilos, name, margins and counts keep their defaults until
     * setters or lazy getters fill them.
     */
    public ProductoProveedorVO(String rutProveedor, String codigo) {
        this.rutProveedor = rutProveedor;
        this.codigo = codigo;
    }

    public float getValorActualD() {
        return valorActualD;
    }

    public void setValorActualD(float valorActualD) {
        this.valorActualD = valorActualD;
    }

    
    public int getRecibidos() {
        return recibidos;
    }

    public void setRecibidos(int recibidos) {
        this.recibidos = recibidos;
    }

    public int getTotalSolicitado() {
        return totalSolicitado;
    }

    public void setTotalSolicitado(int totalSolicitado) {
        this.totalSolicitado = totalSolicitado;
    }

    public int getDisponibleKg() {
        return disponibleKg;
    }

    public int getProyecionKg() {
        return proyecionKg;
    }

    public int getMalos() {
        return malos;
    }

    public void setMalos(int malos) {
        this.malos = malos;
    }

    public void setProyecionKg(int proyecionKg) {
        this.proyecionKg = proyecionKg;
    }

    public void setDisponibleKg(int disponibleKg) {
        this.disponibleKg = disponibleKg;
    }

    public int getZkbs() {
        return zkbs;
    }

    public void setZkbs(int zkbs) {
        this.zkbs = zkbs;
    }    

    public String getCodigo() {
        return codigo;
    }

    public ProveedorVO getProveedor(Connection con) {
        // The lookup runs only while the cache is empty, so one provider query serves every later
        // margin and name request on this instance.
        if (proveedor == null) {
            try {
                proveedor = ProveedorDAO.getProveedor(this.rutProveedor, con);
            } catch (Exception ex) {
                // A failed lookup is only logged; proveedor stays null, this call returns null,
                // and the next call tries the query again.
                Logger.getLogger(ProductoProveedorVO.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return proveedor;
    }

    public String getRutProveedor() {
        return rutProveedor;
    }

    public String getNombreCortoProveedor(Connection con) {
        // With a null connection no lookup is tried, and whatever is cached is returned, which may
        // be null.
        if (nombreCortoProveedor == null && con != null) {
            // If the provider lookup failed, getProveedor returns null and the name stays unset.
            ProveedorVO prov = this.getProveedor(con);
            if (prov != null) {
                nombreCortoProveedor = prov.getNombreCorto();
            }
        }
        return nombreCortoProveedor;
    }

    public Float getMargenProveedor(Connection con) {
        // A value preset through setMargenProveedor is returned as is, without touching the
        // provider.
        if (margen == null) {
            margen = getProveedor(con).getMargen();
        }

        return margen;
    }

    public void setMargenProveedor(Float margenProveedor) {
        this.margen = margenProveedor;
    }

    //margenes 5,11,15,45
    public Float getMargenProveedor1(Connection con) {
        // Each of these margin getters follows one pattern: if its field is null it copies one
        // margin from the cached provider, then returns the stored value from then on.
        if (margen5 == null) {
            margen5 = getProveedor(con).getMargen5kg();
        }
        return margen5;
    }

    public void setMargenProveedor1(Float margenProveedor1) {
        this.margen5 = margenProveedor1;
    }

    public Float getMargenProveedor2(Connection con) {
        if (margen11 == null) {
            margen11 = getProveedor(con).getMargen11kg();
        }
        return margen11;
    }

    public void setMargenProveedor2(Float margenProveedor2) {
        this.margen11 = margenProveedor2;
    }

    public Float getMargenProveedor3(Connection con) {
        if (margen15 == null) {
            margen15 = getProveedor(con).getMargen15kg();
        }
        return margen15;
    }

    public void setMargenProveedor3(Float margenProveedor3) {
        this.margen15 = margenProveedor3;
    }

    public Float getMargenProveedor4(Connection con) {
        if (margen45 == null) {
            margen45 = getProveedor(con).getMargen45kg();
        }
        return margen45;
    }

    public void setMargenProveedor4(Float margenProveedor4) {
        this.margen45 = margenProveedor4;
    }

    //margenes 5,11,15,45 cata
    public Float getMargenProveedor5(Connection con) {
        if (margen5c == null) {
            margen5c = getProveedor(con).getMargen5kgcata();
        }
        return margen5c;
    }

    public void setMargenProveedor5(Float margenProveedor5) {
        this.margen5c = margenProveedor5;
    }

    public Float getMargenProveedor6(Connection con) {
        if (margen11c == null) {
            margen11c = getProveedor(con).getMargen11kgcata();
        }
        return margen11c;
    }

    public void setMargenProveedor6(Float margenProveedor6) {
        this.margen11c = margenProveedor6;
    }

    public Float getMargenProveedor7(Connection con) {
        if (margen15c == null) {
            margen15c = getProveedor(con).getMargen15kgcata();
        }
        return margen15c;
    }

    public void setMargenProveedor7(Float margenProveedor7) {
        this.margen15c = margenProveedor7;
    }

    public Float getMargenProveedor8(Connection con) {
        if (margen45c == null) {
            margen45c = getProveedor(con).getMargen45kgcata();
        }
        return margen45c;
    }

    public void setMargenProveedor8(Float margenProveedor8) {
        this.margen45c = margenProveedor8;
    }

    //margenes 15 aluminio
    public Float getMargenProveedor9(Connection con) {
        if (margen15a == null) {
            margen15a = getProveedor(con).getMargen15kgaluminio();
        }
        return margen15a;
    }

    public void setMargenProveedor9(Float margenProveedor) {
        this.margen15a = margenProveedor;
    }

    //margen 15 kilos fierro
    public Float getMargenProveedor10(Connection con) {
        if (margen15f == null) {
            // Reads the provider's general getMargen value, the same source as getMargenProveedor,
            // but caches it separately in margen15f.
            margen15f = getProveedor(con).getMargen();
        }
        return margen15f;
    }

    //eik
    public void seteik5kg(Float eik5) {
        this.eik5 = eik5;
    }

    public Float geteik5kg() {
        // The 0F default is returned without being stored, so the field stays null and a later
        // setter still takes effect.
        if (eik5 == null) {
            return 0F;
        }
        return eik5;
    }

    public void seteik11kg(Float eik11) {
        this.eik11 = eik11;
    }

    public Float geteik11kg() {
        if (eik11 == null) {
            return 0F;
        }
        return eik11;
    }

    public void seteik15kg(Float eik15) {
        this.eik15 = eik15;
    }

    public Float geteik15kg() {
        if (eik15 == null) {
            return 0F;
        }
        return eik15;
    }

    public void seteik45kg(Float eik45) {
        this.eik45 = eik45;
    }

    public Float geteik45kg() {

        if (eik45 == null) {
            return 0F;
        }
        return eik45;
    }

    //eik cata
    public void seteik5kgcata(Float eik5c) {
        this.eik5c = eik5c;
    }

    public Float geteik5kgcata() {
        if (eik5c == null) {
            return 0F;
        }
        return eik5c;
    }

    public void seteik11kgcata(Float eik11c) {
        this.eik11c = eik11c;
    }

    public Float geteik11kgcata() {
        if (eik11c == null) {
            return 0F;
        }
        return eik11c;
    }

    public void seteik15kgcata(Float eik15c) {
        this.eik15c = eik15c;
    }

    public Float geteik15kgcata() {
        if (eik15c == null) {
            return 0F;
        }
        return eik15c;
    }

    public void seteik45kgcata(Float eik45c) {
        this.eik45c = eik45c;
    }

    public Float geteik45kgcata() {
        if (eik45c == null) {
            return 0F;
        }
        return eik45c;
    }

    //eik 15 kilos fierro
    public void seteik15kgfierro(Float eik15f) {
        this.eik15f = eik15f;
    }

    public Float geteik15kgfierro() {
        if (eik15f == null) {
            return 0F;
        }
        return eik15f;
    }

    //eik 15 kilos aluminio
    public void seteik15kgaluminio(Float eik15a) {
        this.eik15a = eik15a;
    }

    public Float geteik15kgaluminio() {
        if (eik15a == null) {
            return 0F;
        }
        return eik15a;
    }

    //margen 15 kilos fierro
    public void setMargenProveedor10(Float margenProveedor10) {
        this.margen15f = margenProveedor10;
    }

    public GregorianCalendar getFechaPrecio() {
        return fechaPrecio;
    }

    public void setFechaPrecio(GregorianCalendar fechaPrecio) {
        this.fechaPrecio = fechaPrecio;
    }

    public GregorianCalendar getFechaVigencia() {
        return fechaVigencia;
    }

    public void setFechaVigencia(GregorianCalendar fechaVigencia) {
        this.fechaVigencia = fechaVigencia;
    }

    /**
     * May be null when never set; ProductoSalidaVO.getValor falls back to this value.
     */
    public Long getValorActual() {
        return valorActual;
    }

    public void setValorActual(Long valorActual) {
        this.valorActual = valorActual;
    }

    public int getValorActual2() {
        return valorActual2;
    }

    public void setValorActual2(int valorActual2) {
        this.valorActual2 = valorActual2;
    }

    public String getNombreProducto(Connection con) {
        // The connection is not used; the name comes from ProductoVO.getNombre, which yields an
        // empty string for a null name.
        return this.getNombre();
    }

    public void setNombreCortoProveedor(String nombreCortoProveedor) {
        this.nombreCortoProveedor = nombreCortoProveedor;
    }

    public int getDisponible() {
        return disponible;
    }

    public void setDisponible(int disponible) {
        this.disponible = disponible;
    }

    public Long getValorGaran(Connection con) {
        // Both null and 0 count as not yet known, so a stored 0 triggers a new lookup on every
        // call.
        if (valorGaran == null || valorGaran == 0) {
            try {
                // Looks up this provider's galon product by RUT and galon name and takes its
                // current value. For a product with no galon name, getNombreGalon supplies "Es
                // Galon" as the name.
                valorGaran = ProductoProveedorDAO.getProductoProveedor(new Rut(this.rutProveedor), this.getNombreGalon(), con).getValorActual();
            } catch (Exception ex) {
                // Any failure, including a missing galon product, leaves 0; because 0 is treated
                // as unknown, the next call queries again.
                valorGaran = 0L;
            }
        }
        return valorGaran;
    }

    public void setValorGaran(Long valorGaran) {
        this.valorGaran = valorGaran;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Requires the exact same runtime class, so a ProductosDestinoVO never equals a plain
        // ProductoProveedorVO with the same code.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ProductoProveedorVO other = (ProductoProveedorVO) obj;
        // Only codigo is compared. Two null codes are equal, and the RUT and all other fields are
        // ignored.
        if ((this.codigo == null) ? (other.codigo != null) : !this.codigo.equals(other.codigo)) {
            return false;
        }
        return true;
    }

    /**
     * Seed 3, multiplier 97, and a null codigo adds 0. Only codigo takes part, as in equals. With
     * codigo null the result is 97 * (97 * 3) = 28227.
     */
    @Override
    public int hashCode() {
        int hash = 3;
        hash = 97 * hash;
        hash = 97 * hash + (this.codigo != null ? this.codigo.hashCode() : 0);
        return hash;
    }

    /**
     * @return the vacios
     */
    public int getVacios() {
        return vacios;
    }

    /**
     * @param vacios the vacios to set
     */
    public void setVacios(int vacios) {
        this.vacios = vacios;
    }

    /**
     * @return the ventagarantia
     */
    public int getVentagarantia() {
        return ventagarantia;
    }

    /**
     * @param ventagarantia the ventagarantia to set
     */
    public void setVentagarantia(int ventagarantia) {
        this.ventagarantia = ventagarantia;
    }

    public String getCodigoGalon() {
        return codigoGalon;
    }

    /**
     * @param con
     * @return el codigo del producto galon de este proveedor.
     */

    public String getCodigoGalon(Connection con) {
        // A null or empty cached code triggers the query; once a non-empty code is stored it is
        // reused.
        if (codigoGalon == null || codigoGalon.isEmpty()) {
            // Passes the raw nombre field, not getNombre, so a product with no name sends null to
            // the DAO. The DAO's result is cached even if it comes back empty.
            codigoGalon = ProductoProveedorDAO.getCodigoGalon(nombre, rutProveedor, con);
        }
        return codigoGalon;
    }

    public void setCodigoGalon(String codigoGalon) {
        this.codigoGalon = codigoGalon;
    }    

    
}
