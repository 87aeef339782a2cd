/*
 * Mutable freight-rate record holding a code, a from/to Date range, a day number, per-kilo and
 * ZKBS float values, and the name and Rut of a person.
 */
package VO;

import Otros.Rut;

import java.util.Date;

public class TipoFleteVO {
	private Long codigo;
	private Date desde;
	private Date hasta;
	private Integer dia;
	/**
	 * Primitive floats, so both values read 0.0 until set, unlike the wrapper fields codigo and
	 * dia, which read null.
	 */
	private float valorKilo;
	private float valorZKBS;
	/**
	 * Name and Rut are stored independently, and setting one never updates the other.
	 */
	private String nombrePersonal;
	private Rut rutPersona;
	private String nombre;
	
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getNombre() {
		return nombre;
	}

	public Long getCodigo() {
		return codigo;
	}

	public Date getDesde() {
		return desde;
	}

	public Integer getDia() {
		return dia;
	}

	public Date getHasta() {
		return hasta;
	}

	public float getValorKilo() {
		return valorKilo;
	}

	public float getValorZKBS() {
		return valorZKBS;
	}

	public void setCodigo(Long codigo) {
		this.codigo = codigo;
	}

	public void setDesde(Date desde) {
		this.desde = desde;
	}

	public void setDia(Integer dia) {
		this.dia = dia;
	}

	public void setHasta(Date hasta) {
		this.hasta = hasta;
	}

	public void setValorKilo(float valorKilo) {
		this.valorKilo = valorKilo;
	}

	public void setValorZKBS(float valorZKBS) {
		this.valorZKBS = valorZKBS;
	}

	public String getNombrePersonal() {
		return nombrePersonal;
	}

	public void setNombrePersonal(String nombrePersonal) {
		this.nombrePersonal = nombrePersonal;
	}

	public Rut getRutPersona() {
		return rutPersona;
	}

	public void setRutPersona(Rut rutPersona) {
		this.rutPersona = rutPersona;
	}
	
}
