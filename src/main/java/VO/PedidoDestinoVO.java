package VO;

import DAO.VendedorDAO;

import Otros.EstadoPedidoDestino;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PedidoDestinoVO {

    private DomicilioVO domicilio;
    private PedidoVO pedido;
    private String documento;
    private Integer numero;
    private VendedorVO vendedor;
    private Long nGuiaSalida;
    private Long nVendedor;
    private ArrayList<ProductosDestinoVO> productos;
    private ArrayList<VendedorVO> vendedores;
    private EstadoPedidoDestino estado;
    private boolean cp;
    private String razon;

    /**
     * documento starts as "" and numero as 0, and productos starts as an empty list. vendedores
     * stays null until getVendedores loads it.
     */
    public PedidoDestinoVO(DomicilioVO domicilio, PedidoVO pedido) {
        this.domicilio = domicilio;
        this.pedido = pedido;
        this.documento="";
        this.numero=0;
        productos=new ArrayList<>();

    }

    /**
     * @return the nVendedor
     */
    public Long getnVendedor() {
        return nVendedor;
    }

    /**
     * @param nVendedor the nVendedor to set
     */
    public void setnVendedor(Long nVendedor) {
        this.nVendedor = nVendedor;
    }

    /**
     * @return the documento
     */
    public String getDocumento() {
        return documento;
    }

    /**
     * @param documento the documento to set
     */
    public void setDocumento(String documento) {
        // "" and "null" are both stored as null, so getDocumento only returns "" before this
        // setter is first called.
        if (("null").equals(documento) || ("").equals(documento)) {
            documento = null;
        }
        this.documento = documento;
    }

    /**
     * @return the domicilio
     */
    public DomicilioVO getDomicilio() {
        return domicilio;
    }

    /**
     * @param domicilio the domicilio to set
     */
    public void setDomicilio(DomicilioVO domicilio) {
        this.domicilio = domicilio;
    }

    /**
     * @return the numero
     */
    public Integer getNumero() {
        return numero;
    }

    /**
     * @param numero the numero to set
     */
    public void setNumero(Integer numero) {
        this.numero = numero;
    }

    /**
     * @return the pedido
     */
    public PedidoVO getPedido() {
        return pedido;
    }

    /**
     * @param pedido the pedido to set
     */
    public void setPedido(PedidoVO pedido) {
        this.pedido = pedido;
    }

    /**
     * @return the productos
     */
    public ArrayList<ProductosDestinoVO> getProductos() {
        return productos;
    }

    /**
     * @param productos the productos to set
     */
    public void setProductos(ArrayList<ProductosDestinoVO> productos) {
        this.productos = productos;
    }

    /**
     * @return the vendedor
     */
    public VendedorVO getVendedor() {
        return vendedor;
    }

    /**
     * @param vendedor the vendedor to set
     */
    public void setVendedor(VendedorVO vendedor) {
        this.vendedor = vendedor;
    }

    /**
     * @return the vendedores
     */
    public ArrayList<VendedorVO> getVendedores(Connection con) {
        // Loaded once and then cached. Later calls ignore con. The date used is the moment of the
        // first call.
        if (vendedores == null) {
            try {
                vendedores = VendedorDAO.getVendedores(getDomicilio().getNombreSector(), new GregorianCalendar(),con);
            } catch (Exception ex) {
                // Any failure, including a null domicilio, is logged and caches an empty list, so
                // the load is not retried.
                Logger.getLogger(PedidoDestinoVO.class.getName()).log(Level.SEVERE, null, ex);
                if (vendedores == null) {
                    vendedores = new ArrayList<>();
                }
            }
        }
        return vendedores;
    }

    /**
     * @return the nGuiaSalida
     */
    public Long getNGuiaSalida() {
        // getNGuiaSalida and getnGuiaSalida, and their setters, share the same field.
        return nGuiaSalida;
    }

    /**
     * @param nGuiaSalida the nGuiaSalida to set
     */
    public void setNGuiaSalida(Long nGuiaSalida) {
        this.nGuiaSalida = nGuiaSalida;
    }

    /**
     * @return the estado
     */
    public EstadoPedidoDestino getEstado() {
        return estado;
    }

    /**
     * @param estado the estado to set
     */
    public void setEstado(EstadoPedidoDestino estado) {
        this.estado = estado;
    }

    /**
     * @return the nGuiaSalida
     */
    public Long getnGuiaSalida() {
        return nGuiaSalida;
    }

    /**
     * @param nGuiaSalida the nGuiaSalida to set
     */
    public void setnGuiaSalida(Long nGuiaSalida) {
        this.nGuiaSalida = nGuiaSalida;
    }

    /**
     * @return the razon
     */
    public String getRazon() {
        return razon;
    }

    /**
     * @param razon the razon to set
     */
    public void setRazon(String razon) {
        this.razon = razon;
    }

    /**
     * @return the cp
     */
    public boolean isCp() {
        return cp;
    }

    /**
     * @param cp the cp to set
     */
    public void setCp(boolean cp) {
        this.cp = cp;
    }

}
