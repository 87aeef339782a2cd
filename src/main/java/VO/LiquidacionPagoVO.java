/*
 * Links a LiquidacionVO to a MetodoPagoVO with a count, an amount, a product name and a colour
 * code.
 */
package VO;

public class LiquidacionPagoVO {

	private LiquidacionVO liquidacion;
	private MetodoPagoVO metodo;

	private int cantidad;
	private int monto;
	/**
	 * Exposed as NombreProducto; its getter turns null into an empty string, while getCodColor and
	 * the two object getters return null when unset.
	 */
	private String nombreP;
	private String codColor;

	public int getCantidad() {
		return cantidad;
	}
	public void setCantidad(int cantidad) {
		this.cantidad = cantidad;
	}
	public String getCodColor() {
		return codColor;
	}
	public void setCodColor(String codColor) {
		this.codColor = codColor;
	}
	public LiquidacionVO getLiquidacion() {
		return liquidacion;
	}
	public void setNombreProducto(String nombreP) {
		this.nombreP = nombreP;
	}
	
	public String getNombreProducto() {
		if(nombreP == null){
			return "";
		}
		return nombreP;
	}
	public void setLiquidacion(LiquidacionVO liquidacion) {
		this.liquidacion = liquidacion;
	}
	public MetodoPagoVO getMetodo() {
		return metodo;
	}
	public void setMetodo(MetodoPagoVO metodo) {
		this.metodo = metodo;
	}
	public int getMonto() {
		return monto;
	}
	public void setMonto(int monto) {
		this.monto = monto;
	}
}
