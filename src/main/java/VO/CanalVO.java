/*
 * Models a named channel with product, sector, person and branch lists and a local flag. The name
 * is normalised on the way in, and it is the only field equals and hashCode compare, so two
 * channels with the same normalised name are equal whatever their lists hold. getProductos sorts
 * the stored list in place by OrdenProductos.NOMBRE, and getProducto searches that list by product
 * code.
 */
package VO;

import Otros.FuncionesGenerales;
import Otros.OrdenProductos;

import java.util.ArrayList;
import java.util.Collections;

public class CanalVO {
    private String nombre;
    private String descripcion;
    private ArrayList<ProductoCanalVO> productos;
    private ArrayList<SectorVO> sectores;
    private ArrayList<PersonalVO> personas;
    /**
     * Only sucursales starts as an empty list; productos, sectores and personas stay null until
     * their setters run.
     */
    private ArrayList<CanalSucursal> sucursales=new ArrayList<>();
    private boolean local;

    public String getDescripcion() {
        if(descripcion==null){
            return("");
        }
        return descripcion;
    }

    public void setPersonas(ArrayList<PersonalVO> personas) {
        this.personas = personas;
    }
    
    public void setSectores(ArrayList<SectorVO> sectores) {
        this.sectores = sectores;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getNombre() {
        if(nombre==null){
            return("");
        }
        return nombre;
    }

    public void setNombre(String nombre) {
        // Passes the value through FuncionesGenerales.EliminarEspaciosSeguidos and upper-cases the
        // result, so later equality checks see that form, not the raw input.
        this.nombre = FuncionesGenerales.EliminarEspaciosSeguidos(nombre).toUpperCase();
    }

    public ArrayList<ProductoCanalVO> getProductos(){
        // Sorting happens on the stored list itself on each call, so the list passed to
        // setProductos is reordered too. productos must not be null here.
        Collections.sort(productos,OrdenProductos.NOMBRE.getComparador());
        return productos;
    }

    public void setProductos(ArrayList<ProductoCanalVO> productos) {
        this.productos = productos;
    }
    
    public ProductoCanalVO getProducto(ProductoProveedorVO prod){
        ProductoCanalVO salida = null;
        try{
            // There is no break, so when several entries share the code the last one wins. Any
            // exception, such as one from a null list, is swallowed, and the method returns what
            // it had found so far, or null.
            for (ProductoCanalVO producto : productos) {
                if(producto.getProducto().getCodigo().equals(prod.getCodigo())){
                    salida=producto;
                }
            }
        }catch(Exception ex){

        }
        return salida;
    }

    public ArrayList<SectorVO> getSectores() throws Exception {
        return sectores;
    }

    public ArrayList<PersonalVO> getPersonas() throws Exception {
        return personas;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Comparing exact classes means a subclass instance never equals a plain CanalVO.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final CanalVO other = (CanalVO) obj;
        if ((this.nombre == null) ? (other.nombre != null) : !this.nombre.equals(other.nombre)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return (this.nombre == null) ? 0 : this.nombre.hashCode();
    }

    public ArrayList<CanalSucursal> getSucursales() {
        return sucursales;
    }

    public void setSucursales(ArrayList<CanalSucursal> sucursales) {
        this.sucursales = sucursales;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public static class CanalSucursal{
        private CanalVO canal;
        private String sucursal;

        public CanalVO getCanal() {
            return canal;
        }

        public void setCanal(CanalVO canal) {
            this.canal = canal;
        }

        public String getSucursal() {
            return sucursal;
        }

        public void setSucursal(String sucursal) {
            this.sucursal = sucursal;
        }
    }
}
