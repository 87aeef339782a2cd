/*
 * Adds an int total and diferencia to the fields inherited from DocumentoVO; both start at 0.
 */
package VO;

public class LiquidacionDocumentos extends DocumentoVO{

	private int total;
	private int diferencia;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getDiferencia() {
		return diferencia;
	}

	public void setDiferencia(int diferencial) {
		this.diferencia = diferencial;
	}

}
