/*
 * Mutable holder for one purchase status row: a name and RUT text with Integer fields vacios,
 * precio and kilos and a Float margin.
 */
package VO;

public class EstadoCompraVO {

	private String nombre;
	private String rut;
	/**
	 * Numeric fields are boxed, so unset ones read back as null, not 0.
	 */
	private Integer vacios;
	private Float margen;
	private Integer precio;
	private Integer kilos;
	public Integer getKilos() {
		return kilos;
	}
	public void setKilos(Integer kilos) {
		this.kilos = kilos;
	}
	public Float getMargen() {
		return margen;
	}
	public String getNombre() {
		return nombre;
	}
	public Integer getPrecio() {
		return precio;
	}
	public String getRut() {
		return rut;
	}
	public Integer getVacios() {
		return vacios;
	}
	public void setMargen(final Float margen) {
		this.margen = margen;
	}
	public void setNombre(final String nombre) {
		this.nombre = nombre;
	}
	public void setPrecio(final Integer precio) {
		this.precio = precio;
	}
	public void setRut(final String rut) {
		this.rut = rut;
	}
	public void setVacios(final Integer vacios) {
		this.vacios = vacios;
	}


}
