/*
 * Copies a supplier product's codes, description, kilos, name, short supplier name and galon name,
 * and adds two mass values that start at 0.
 */
package VO;

public class ProductoMasa  extends ProductoProveedorVO{
    private int masa;
    private int masa2;
    
    public ProductoMasa(ProductoProveedorVO producto){
        super (producto.getRutProveedor(), producto.getCodigo());
        setDescripcion(producto.getDescripcion());
        setKilos(producto.getKilos());
        setNombre(producto.getNombre());
        try {
            // Runs with a null connection, and any exception is swallowed so the copy still
            // completes without the short name.
            setNombreCortoProveedor(producto.getNombreCortoProveedor(null));
        } catch (Exception ex) {
                        }
        setNombreGalon(producto.getNombreGalon());
    }

    public int getMasa() {
        return masa;
    }

    public void setMasa(int masa) {
        this.masa = masa;
    }

    public int getMasa2() {
        return masa2;
    }

    public void setMasa2(int masa2) {
        this.masa2 = masa2;
    }
    
}
