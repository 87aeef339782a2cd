/*
 * Mutable vehicle record of plate, name, description, maintenance, performance and fuel strings,
 * where every getter maps null to an empty string.
 */
package VO;

public class VehiculoVO {
	private String patente;
	private String nombre;
	private String descripcion;
	private String mantencion;
	private String rendimiento;
	private String combustible;
	
	
	public String getNombre() {
		// The name also treats the literal text "null" as empty, so a value stored as "null" reads
		// back as "".
		if(nombre==null || nombre.equals("null"))
			return "";
		return nombre;
	}
	
	
	
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}



	public String getCombustible() {
		if(combustible==null)
			return "";
		return combustible;
	}



	public void setCombustible(String combustible) {
		this.combustible = combustible;
	}



	public String getPatente() {
		if(patente==null)
			return "";
		return patente;
	}
	
	
	public void setPatente(String patente) {
		this.patente = patente;
	}
	
	
	public String getDescripcion() {
		if(descripcion==null)
			return "";
		return descripcion;
	}
	
	
	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
	
	
	public String getMantencion() {
		if(mantencion==null)
			return "";
		return mantencion;
	}
	
	
	public void setMantencion(String mantencion) {
		this.mantencion = mantencion;
	}
	
	
	public String getRendimiento() {
		if(rendimiento==null)
			return "";
		return rendimiento;
	}
	
	
	public void setRendimiento(String rendimiento) {
		this.rendimiento = rendimiento;
	}
}
