/*
 * Records one credit movement (date, signed int amount, two texts, an int code and a paid flag)
 * and derives a text reason from those fields in getMotivo.
 */
package VO;

import java.util.GregorianCalendar;

public class Creditos {
	private GregorianCalendar fecha;
	private int monto;
	private String forma;
	private String observacion;
	private int codLiquidacion;
	private boolean pago;

	public int getCodLiquidacion() {
		return codLiquidacion;
	}

	public void setCodLiquidacion(int codLiquidacion) {
		this.codLiquidacion = codLiquidacion;
	}

	public GregorianCalendar getFecha() {
		return fecha;
	}

	public void setFecha(GregorianCalendar fecha) {
		this.fecha = fecha;
	}

	public String getForma() {
		return forma;
	}

	public void setForma(String forma) {
		this.forma = forma;
	}

	public int getMonto() {
		return monto;
	}

	public void setMonto(int monto) {
		this.monto = monto;
	}

	public String getObservacion() {
		return observacion;
	}

	public void setObservacion(String observacion) {
		this.observacion = observacion;
	}

	public boolean isPago() {
		return pago;
	}

	public void setPago(boolean pago) {
		this.pago = pago;
	}
	
	/**
	 * Conditions are checked in order: paid with codLiquidacion above 0, paid otherwise whatever
	 * the amount, unpaid and negative, unpaid and positive. Unpaid with monto 0 returns an empty
	 * string. For example, pago=true with codLiquidacion=0 gives the Caja text, and pago=false
	 * with monto=-500 gives the Sobrante text.
	 */
	public String getMotivo(){
		if(this.isPago() && this.codLiquidacion > 0)
			return "Pago desde Liquidacion";
		else if(this.isPago())
			return "Pago desde Caja";
		else if(!this.isPago() && this.monto < 0)
			return "Sobrante de Liquidacion";
		else if(!this.isPago() && this.monto > 0)
			return "Usado en Liquidacion";
		else
			return "";
	}
}
