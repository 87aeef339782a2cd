/*
 * Mutable holder for a service's name, description, date, validity date and price, where the text
 * getters turn null into an empty string.
 */
package VO;

import java.util.GregorianCalendar;

public class ServicioVO {
	private String nombre;
	private String descripcion;
	private GregorianCalendar fecha;
	private Float precio;
	private GregorianCalendar vigencia;
	
	
	public GregorianCalendar getFecha() {
		return fecha;
	}
	
	
	/**
	 * Float wrapper, so this stays null until setPrecio is called.
	 */
	public Float getPrecio() {
		return precio;
	}
	
	
	public GregorianCalendar getVigencia() {
		return vigencia;
	}
	
	
	public void setFecha(GregorianCalendar fecha) {
		this.fecha = fecha;
	}
	
	
	public void setPrecio(Float precio) {
		this.precio = precio;
	}
	
	
	public void setVigencia(GregorianCalendar vigencia) {
		this.vigencia = vigencia;
	}
	
	
	public String getDescripcion() {
		if(descripcion==null)
			return "";
		return descripcion;
	}
	
	
	/**
	 * Returns the name upper-cased, e.g. a stored "gas" reads back as "GAS", while the field
	 * itself keeps its original case.
	 */
	public String getNombre() {
		if(nombre==null)
			return "";
		return nombre.toUpperCase();
	}
	
	
	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
	
	
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

}
