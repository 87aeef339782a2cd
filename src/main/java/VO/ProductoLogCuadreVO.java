/*
 * Copies a supplier product field by field and adds full, empty, guarantee and vehicle counts used
 * for a stock reconciliation log. The copy calls the margin and short-name getters with a null
 * connection and ignores any exception, so those two fields may stay unset while the rest is
 * copied.
 */
package VO;

public class ProductoLogCuadreVO extends ProductoProveedorVO {

    /**
     * All four counts start at 0; the constructor copies none of them from the source product.
     */
    private int llenos;
    private int vacios;
    private int garantias;
    private int vehiculos;

    public ProductoLogCuadreVO(ProductoProveedorVO producto) {
        super(producto.getRutProveedor(), producto.getCodigo());
        super.setCodigoGalon(producto.getCodigoGalon());
        super.setDescripcion(producto.getDescripcion());
        super.setDisponible(producto.getDisponible());
        super.setDisponibleKg(producto.getDisponibleKg());
        super.setFechaPrecio(producto.getFechaPrecio());
        super.setFechaVigencia(producto.getFechaVigencia());
        super.setKilos(producto.getKilos());
        super.setMalos(producto.getMalos());
                        try {
                            super.setMargenProveedor(producto.getMargenProveedor(null));
        
                        } catch (Exception ex) {
                        }
                        super.setNombre(producto.getNombre());
                        try {
                            super.setNombreCortoProveedor(producto.getNombreCortoProveedor(null));
        } catch (Exception ex) {
        }
        super.setNombreGalon(producto.getNombreGalon());
        super.setProyecionKg(producto.getProyecionKg());
        super.setRecibidos(producto.getRecibidos());
        super.setTotalSolicitado(producto.getTotalSolicitado());
        // This writes the superclass's empty count, but getVacios is overridden to return this
        // class's own field, which starts at 0, so callers of getVacios see 0 rather than the
        // copied value until setVacios is called.
        super.setVacios(producto.getVacios());
        super.setValorActual(producto.getValorActual());
        super.setVentagarantia(producto.getVentagarantia());
        super.setZkbs(producto.getZkbs());
    }

    public int getVehiculos() {
        return vehiculos;
    }

    public void setVehiculos(int vehiculos) {
        this.vehiculos = vehiculos;
    }

    public int getGarantias() {
        return garantias;
    }

    public void setGarantias(int garantias) {
        this.garantias = garantias;
    }

    public int getLlenos() {
        return llenos;
    }

    public void setLlenos(int llenos) {
        this.llenos = llenos;
    }

    @Override
    public int getVacios() {
        return vacios;
    }

    @Override
    public void setVacios(int vacios) {
        this.vacios = vacios;
    }
}
