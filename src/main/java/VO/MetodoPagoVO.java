/*
 * Describes one payment method: names, cost and utilidad figures with their type and period
 * strings, limits, and boolean flags such as cheque, cupon and fijo. Most getters for boxed
 * numbers and Strings turn null into 0 or an empty string, so callers can read an unset field
 * without null checks. Coupon handling splits on isFijo: a fixed coupon exposes monto, while a
 * product coupon works through codProd and prod. The getters fill these two from each other
 * lazily, loading prod through ProductoProveedorDAO with a caller-supplied Connection. For a
 * method that is not a coupon, the coupon getters return 0 or null.
 */
package VO;

import DAO.ProductoProveedorDAO;

import java.sql.Connection;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MetodoPagoVO {

    private String nombre;
    /**
     * Not set by the full constructor; only setNombreProducto assigns it, so getNombreProducto
     * returns an empty string until then.
     */
    private String nombreP;
    private String descripcion;
    private Double costo;
    private Double utilidad;
    private String nombreproveedor;
    private String sobre;
    private Long topemaximo;
    private Integer topemaximouti;
    private boolean proveedor;
    private boolean cliente;
    private boolean cheque;
    private String tipocosto;
    private String tiempocosto;
    private String tipoutilidad;
    private String tiempoutilidad;
    private int llevaVendedor;
    private boolean cupon;
    private int pcc;
    private boolean fijo;
    private Long monto;
    private String codProd;
    private ProductoProveedorVO  prod;
    private int acumuladoCaja;
    private boolean transtel;
    private boolean transbank;
    private boolean zkbs;
    

    /**
     * Leaves every reference field null, every boolean false and every int 0, so the defaulting
     * getters report 0 or an empty string.
     */
    public MetodoPagoVO(){
    
    }
    
    /**
     * Assigns each parameter to its field, but the parameter order differs from the field order
     * (cupon and fijo follow llevaVendedor, and pcc comes last), so positional calls must follow
     * this list. nombreP and zkbs2 are not assigned here.
     */
    public MetodoPagoVO(String nombre,String descripcion, Double costo, Double utilidad, String nombreproveedor,
    String sobre, Long topemaximo, Integer topemaximouti, boolean proveedor, boolean cliente, boolean cheque,
    String tipocosto, String tiempocosto,String tipoutilidad, String tiempoutilidad, int llevaVendedor, 
    boolean cupon,boolean fijo, Long monto, String codProd, ProductoProveedorVO  prod, int acumuladoCaja, boolean transtel, boolean transbank, boolean zkbs, int pcc){
        
        this.nombre = nombre;
        this.descripcion = descripcion;
        this.costo = costo;
        this.utilidad = utilidad;
        this.nombreproveedor = nombreproveedor;
        this.sobre= sobre;
        this.topemaximo = topemaximo;
        this.topemaximouti = topemaximouti;
        this.proveedor = proveedor;
        this.cliente = cliente;
        this.cheque = cheque;
        this.tipocosto = tipocosto;
        this.tiempocosto = tiempocosto;
        this.tipoutilidad = tipoutilidad;
        this.tiempoutilidad = tiempoutilidad;
        this.llevaVendedor = llevaVendedor;
        this.cupon = cupon;
        this.fijo = fijo;
        this.monto = monto;
        this.codProd = codProd;
        this.prod = prod;
        this.acumuladoCaja = acumuladoCaja;
        this.transtel = transtel;
        this.transbank = transbank;
        this.zkbs = zkbs;
        this.pcc = pcc;
    }

    /**
     * @return the transbank
     */
    public boolean isTransbank() {
        return transbank;
    }

    /**
     * @param transbank the transbank to set
     */
    public void setTransbank(boolean transbank) {
        this.transbank = transbank;
    }

    /**
     * @return the transtel
     */
    public boolean isTranstel() {
        return transtel;
    }

    /**
     * @param transtel the transtel to set
     */
    public void setTranstel(boolean transtel) {
        this.transtel = transtel;
    }


    public boolean getCheque() {
        return cheque;
    }

    public boolean getCliente() {
        return cliente;
    }

    /**
     * A null cost reads as 0.0, so an unset cost and an explicit zero look the same to callers;
     * the same defaulting applies to utilidad, topemaximo and topemaximouti.
     */
    public Double getCosto() {
        if(costo==null)
            return (double)0;
        return costo;
    }

    public Double getUtilidad() {
        if(utilidad==null)
            return (double)0;
        return utilidad;
    }

    /**
     * Null Strings read as empty here and in the other String getters, so comparisons against
     * these values need no null check.
     */
    public String getDescripcion() {
        if(descripcion==null)
            return "";
        return descripcion;
    }

    public String getNombre() {
        if(nombre==null)
            return "";
        return nombre;
    }
    public String getNombreProducto() {
        if(nombreP==null)
            return "";
        return nombreP;
    }

    public String getNombreproveedor() {
        if(nombreproveedor==null)
            return "";
        return nombreproveedor;
    }

    public boolean getProveedor() {
        return proveedor;
    }

    public String getSobre() {
        if(sobre==null)
            return "";
        return sobre;
    }

    public Long getTopemaximo() {
        if(topemaximo==null)
            return (long)0;
        return topemaximo;
    }

    public Integer getTopemaximouti() {
        if(topemaximouti==null)
            return 0;
        return topemaximouti;
    }

    public String getTiempocosto() {
        if(tiempocosto==null)
            return "";
        return tiempocosto;
    }

    public String getTipocosto() {
        if(tipocosto==null)
            return "";
        return tipocosto;
    }

    public String getTiempoutilidad() {
        if(tiempoutilidad==null)
            return "";
        return tiempoutilidad;
    }

    public String getTipoutilidad() {
        if(tipoutilidad==null)
            return "";
        return tipoutilidad;
    }

    public void setCheque(boolean cheque) {
        this.cheque = cheque;
    }

    public void setCliente(boolean cliente) {
        this.cliente = cliente;
    }

    public void setCosto(Double costo) {
        this.costo = costo;
    }

    public void setUtilidad(Double utilidad) {
        this.utilidad = utilidad;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public void setNombreProducto(String nombreP) {
        this.nombreP = nombreP;
    }

    public void setNombreproveedor(String nombreproveedor) {
        this.nombreproveedor = nombreproveedor;
    }

    public void setProveedor(boolean proveedor) {
        this.proveedor = proveedor;
    }

    public void setSobre(String sobre) {
        this.sobre = sobre;
    }

    public void setTopemaximo(Long topemaximo) {
        this.topemaximo = topemaximo;
    }

    public void setTopemaximouti(Integer topemaximouti) {
        this.topemaximouti = topemaximouti;
    }

    public void setTiempocosto(String tiempocosto) {
        this.tiempocosto = tiempocosto;
    }

    public void setTipocosto(String tipocosto) {
        this.tipocosto = tipocosto;
    }

    public void setTiempoutilidad(String tiempoutilidad) {
        this.tiempoutilidad = tiempoutilidad;
    }

    public void setTipoutilidad(String tipoutilidad) {
        this.tipoutilidad = tipoutilidad;
    }

    public int getLlevaVendedor() {
        return llevaVendedor;
    }

    public void setLlevaVendedor(int llevaVendedor) {
        this.llevaVendedor = llevaVendedor;
    }

    /**
     * @return the cupon
     */
    public boolean isCupon() {
        return cupon;
    }

    /**
     * @param cupon the cupon to set
     */
    public void setCupon(boolean cupon) {
        this.cupon = cupon;
    }

    /**
     * @return the fijo
     */
    public boolean isFijo() {
        return fijo;
    }

    /**
     * @param fijo the fijo to set
     */
    public void setFijo(boolean fijo) {
        this.fijo = fijo;
    }

    /**
     * @return the monto, only for fixed-amount coupons; 0 otherwise
     */
    public Long getMonto() {
        // Example: cupon true, fijo true and monto 500 give 500, while cupon true and fijo false
        // give 0 even with monto stored. Unlike the other Long getters, the fixed case returns
        // monto untouched, so an unset monto comes back null.
        if(isCupon() && isFijo()) 
            return monto;
        return (long)0;
    }

    /**
     * @param monto the monto to set
     */
    public void setMonto(Long monto) {
        this.monto = monto;
    }

    public int getPcc() {
        return pcc;
    }

    public void setPcc(int pcc) {
        this.pcc = pcc;
    }

    // Product code applies only to product-based (non-fixed) coupons
    public String getCodProd(){
    
        // Only a product coupon exposes a code. If codProd is still null but prod is set, the
        // product's code is copied into codProd and kept, so this getter can change the object's
        // state. For a fixed coupon, or a method that is not a coupon, it returns null even when
        // codProd holds a value.
        if( isCupon() && !isFijo())
        { 
            if(prod!=null&&codProd==null)codProd = prod.getCodigo();
            return codProd;
        }
        return null;
        
    }
    /**
     * Loads the product through ProductoProveedorDAO only while prod is null and codProd is known,
     * then caches it in prod so later calls skip the database. If the lookup throws, the exception
     * is logged at SEVERE and prod stays null, so this call returns null and a later call tries
     * again. con is used only on that lookup path.
     */
    public ProductoProveedorVO getProd(Connection con) {
        if( isCupon() && !isFijo())
        { 
            if(prod==null && codProd!=null){
                try {
                    prod = ProductoProveedorDAO.getProductoProveedor(codProd, con);
                } catch (Exception ex) {
                    Logger.getLogger(MetodoPagoVO.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            return prod;
        }
        return null;
        
    }
    /**
     * Stores only the code and keeps any already-loaded prod. Because getProd reloads only while
     * prod is null, getCodProd and getProd can refer to different products after this call.
     */
    public void setProd(String prod) {
        this.codProd =prod;
    }
 
    /**
     * Stores only the object; getCodProd copies its code into codProd only while codProd is null.
     */
    public void setProd(ProductoProveedorVO prod) {
        this.prod = prod;
    }
    
    /**
     * Fixed coupon: returns the stored amount. Product coupon: returns the product's current
     * value, which may need a database lookup through con, or 0 when no product is found.
     * Anything else: 0.
     */
    public Long getMontoCupon(Connection con){
        
        if( isCupon() && isFijo())
        {
            // Returns getMonto(), which passes a fixed coupon's monto through without defaulting,
            // so an unset monto yields null here rather than 0.
            return getMonto();
        }else if( isCupon() && !isFijo()){
           ProductoProveedorVO p = getProd(con);
           if(p==null)
               return (long)0;
           return p.getValorActual();
        }else
            return (long)0;
    }

    /**
     * @return the acumuladoCaja
     */
    public int getAcumuladoCaja() {
        return acumuladoCaja;
    }

    /**
     * @param acumuladoCaja the acumuladoCaja to set
     */
    public void setAcumuladoCaja(int acumuladoCaja) {
        this.acumuladoCaja = acumuladoCaja;
    }

    /**
     * @return the zkbs
     */
    public boolean isZkbs() {
        return zkbs;
    }

    /**
     * @param zkbs the zkbs to set
     */
    public void setZkbs(boolean zkbs) {
        this.zkbs = zkbs;
    }

    /**
     * @return the zkbs2
     */
    public boolean isZkbs2() {
        return zkbs2;
    }

    /**
     * @param zkbs2 the zkbs2 to set
     */
    public void setZkbs2(boolean zkbs2) {
        this.zkbs2 = zkbs2;
    }
    /**
     * Declared after its accessors and left out of the full constructor, so it reads false unless
     * setZkbs2 is called.
     */
    private boolean zkbs2;
}
