/*
 * Mutable holder for a sector's name, description, household and share counts, channel, date and
 * coordination flag, whose getters turn unset text into an empty string and unset counts into
 * zero.
 */
package VO;

import java.util.GregorianCalendar;

public class SectorVO {
	
	private String nombre;
	private String descripcion;
	private Integer hogares;
	private Integer participacion;
	private String canal;
	private GregorianCalendar fecha;
	private boolean coordinado;
	
	
	/**
	 * Null-to-empty defaulting lets callers display or concatenate the value without a null check,
	 * while the setters still store null as given.
	 */
	public String getCanal() {
		if(canal==null)
			return "";
		return canal;
	}
	
	
	public void setCanal(String canal) {
		this.canal = canal;
	}
	
	
	public String getDescripcion() {
		if(descripcion==null)
			return "";
		return descripcion;
	}
	
	
	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
	
	
	/**
	 * Unlike the other getters there is no default here, so this returns null until setFecha is
	 * called.
	 */
	public GregorianCalendar getFecha() {
		return fecha;
	}
	
	
	public void setFecha(GregorianCalendar fecha) {
		this.fecha = fecha;
	}
	
	
	/**
	 * An unset count reads as 0, so a stored 0 cannot be told apart from a value that was never
	 * set.
	 */
	public Integer getHogares() {
		if(hogares==null)
			return 0;
		return hogares;
	}
	
	
	public void setHogares(Integer hogares) {
		this.hogares = hogares;
	}
	
	
	public String getNombre() {
		if(nombre==null)
			return "";
		return nombre;
	}
	
	
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	
	
	public Integer getParticipacion() {
		if(participacion==null)
			return 0;
		return participacion;
	}
	
	
	public void setParticipacion(Integer participacion) {
		this.participacion = participacion;
	}


	public boolean isCoordinado() {
		return coordinado;
	}


	public void setCoordinado(boolean coordinado) {
		this.coordinado = coordinado;
	}

}
