/*
 * Groups a named discount with its per-product entries. The list starts empty, not null, and
 * getProducto searches it by product code.
 */
package VO;

import java.util.ArrayList;

public class DescuentoVO {
    private String nombre;
    private String descripcion;
    /**
     * Starts as an empty list, but setProductos can replace it with any list, including null.
     * getProducto allows for that case.
     */
    private ArrayList<DescuentoProductoVO> productos = new ArrayList<>();

    public String getDescripcion() {
        if (descripcion == null)
            return "";
        
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getNombre() {
        if (nombre == null)
            return "";
        
        return nombre;
    }

    /**
     * Stores the name in upper case, so getNombre never returns mixed case. A null argument cannot
     * be stored this way.
     */
    public void setNombre(String nombre) {
        this.nombre = nombre.toUpperCase();
    }

    public ArrayList<DescuentoProductoVO> getProductos() {
        return productos;
    }

    public void setProductos(ArrayList<DescuentoProductoVO> productos) {
        this.productos = productos;
    }
    
    /**
     * A linear scan that returns the first entry whose product code equals that of produc. It
     * returns null if there is no match or the list is null.
     */
    public DescuentoProductoVO getProducto(ProductoProveedorVO produc) {
        if (productos != null)
            for (DescuentoProductoVO prod : productos) {
                if (prod.getProducto().getCodigo().equals(produc.getCodigo()))
                    return prod;
            }
        return null;
    }
}
