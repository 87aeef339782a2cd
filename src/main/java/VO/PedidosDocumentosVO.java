/*
 * Holds one pending pedido as plain properties; the class assigns no number and checks nothing.
 */
package VO;

/**
 * A pedido of a guia and vendedor still to be documented; numero is the document number to give it.
 */
public class PedidosDocumentosVO {

    /**
     * guiaSalida, vendedor and pedido are boxed Longs, so each can be null where a primitive would
     * read 0.
     */
    private Long guiaSalida;
    private String cliente;
    private String documento;
    private Long vendedor;
    private Long pedido;
    /**
     * numero and destino are boxed Integers and stay null until set.
     */
    private Integer numero;
    /**
     * multiple is a primitive boolean, so it reads false until set.
     */
    private boolean multiple;
    private Integer destino;

    public Long getGuiaSalida() {
        return guiaSalida;
    }

    public void setGuiaSalida(Long guiaSalida) {
        this.guiaSalida = guiaSalida;
    }

    public String getCliente() {
        return cliente;
    }

    public void setCliente(String cliente) {
        this.cliente = cliente;
    }

    public String getDocumento() {
        return documento;
    }

    public void setDocumento(String documento) {
        this.documento = documento;
    }

    public Long getVendedor() {
        return vendedor;
    }

    public void setVendedor(Long vendedor) {
        this.vendedor = vendedor;
    }

    public Long getPedido() {
        return pedido;
    }

    public void setPedido(Long pedido) {
        this.pedido = pedido;
    }

    public Integer getNumero() {
        return numero;
    }

    /**
     * Accepts null, which getNumero then returns; unboxing that into an int throws a
     * NullPointerException.
     */
    public void setNumero(Integer numero) {
        this.numero = numero;
    }

    public boolean isMultiple() {
        return multiple;
    }

    public void setMultiple(boolean multiple) {
        this.multiple = multiple;
    }

    public Integer getDestino() {
        return destino;
    }

    public void setDestino(Integer destino) {
        this.destino = destino;
    }
}
