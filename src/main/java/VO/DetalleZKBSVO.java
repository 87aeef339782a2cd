/*
 * Holds one product's counts as plain properties, with no totals computed.
 */
package VO;

/**
 * Quantities of a product by guia, cupones and pedido.
 */
public class DetalleZKBSVO {

    private String producto;
    /**
     * guia, cupones and pedido are separate int counts for the same product; nothing here adds
     * them up or compares them.
     */
    private int guia;
    private int cupones;
    private int pedido;

    public String getProducto() {
        return producto;
    }

    public void setProducto(String producto) {
        this.producto = producto;
    }

    public int getGuia() {
        return guia;
    }

    public void setGuia(int guia) {
        this.guia = guia;
    }

    public int getCupones() {
        return cupones;
    }

    public void setCupones(int cupones) {
        this.cupones = cupones;
    }

    public int getPedido() {
        return pedido;
    }

    public void setPedido(int pedido) {
        this.pedido = pedido;
    }
}
