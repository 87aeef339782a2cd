/*
 * Pairs a forma label with an Integer monto; both getters return null when unset.
 */
package VO;

public class LiquidacionAcumuladoVO {
	
	private String forma;
	private Integer monto;
	
	public String getForma() {
		return forma;
	}
	
	public Integer getMonto() {
		return monto;
	}

	public void setForma(String forma) {
		this.forma = forma;
	}
	
	public void setMonto(Integer monto) {
		this.monto = monto;
	}
	
}
