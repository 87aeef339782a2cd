/*
 * Mutable holder for a transfer: guide number, date, source and destination as plain strings, and
 * a list of TraspasoProductoVO rows.
 */
package VO;

import java.util.ArrayList;
import java.util.GregorianCalendar;

public class TraspasoVO {
	/**
	 * No defaulting in this class: every getter returns null until its setter runs.
	 */
	private Integer numeroGuia;
	private GregorianCalendar fecha;
	private ArrayList<TraspasoProductoVO> productos;
	private String desde;
	private String hacia;
	
	
	public String getDesde() {
		return desde;
	}
	public GregorianCalendar getFecha() {
		return fecha;
	}
	public String getHacia() {
		return hacia;
	}
	public Integer getNumeroGuia() {
		return numeroGuia;
	}
	/**
	 * Hands out the stored list itself, not a copy.
	 */
	public ArrayList<TraspasoProductoVO> getProductos() {
		return productos;
	}
	public void setDesde(String desde) {
		this.desde = desde;
	}
	public void setFecha(GregorianCalendar fecha) {
		this.fecha = fecha;
	}
	public void setHacia(String hacia) {
		this.hacia = hacia;
	}
	public void setNumeroGuia(Integer numeroGuia) {
		this.numeroGuia = numeroGuia;
	}
	public void setProductos(ArrayList<TraspasoProductoVO> productos) {
		this.productos = productos;
	}

}
