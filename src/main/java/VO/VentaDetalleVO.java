package VO;

/**
 * A free-text detail line of a sale: valor is the price per unit, so the line total is valor
 * times cantidad.
 */
public class VentaDetalleVO {

    private VentaVO venta;
    private String nombre;
    private int cantidad;
    private int valor;
    private String servicio;

    public VentaDetalleVO(VentaVO venta) {
        this.venta = venta;
    }

    public VentaVO getVenta() {
        return venta;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public int getCantidad() {
        return cantidad;
    }

    public void setCantidad(int cantidad) {
        this.cantidad = cantidad;
    }

    public int getValor() {
        return valor;
    }

    public void setValor(int valor) {
        this.valor = valor;
    }

    public String getServicio() {
        return servicio;
    }

    public void setServicio(String servicio) {
        this.servicio = servicio;
    }

    public int getTotal() {
        return valor * cantidad;
    }
}
