/*
 * Extends SalidaVO with a person, a vehicle, a km reading and separate rut and patente strings.
 * The one-argument constructor fills the inherited fields from an existing SalidaVO.
 */
package VO;

public class ConsumoVehiculoVO extends SalidaVO
{
	private PersonalVO persona;
	private VehiculoVO vehiculo;
	/**
	 * Boxed Long, so it is null until setKm runs and unboxing it earlier throws
	 * NullPointerException.
	 */
	private Long km;
	private String rut;
	private String patente;

	/**
	 * Copies five base fields through the superclass setters; the fields added here stay null. A
	 * null sal throws NullPointerException at the first getter.
	 */
	public ConsumoVehiculoVO(SalidaVO sal)
	{
		super.setCodigo(sal.getCodigo());
		super.setFecha(sal.getFecha());
		super.setMotivo(sal.getMotivo());
		super.setObservacion(sal.getObservacion());
		super.setProductos(sal.getProductos());
	}

	public ConsumoVehiculoVO()
	{
	}

	public String getPatente()
	{
		return patente;
	}

	public String getRut()
	{
		return rut;
	}

	public void setPatente(String patente)
	{
		this.patente = patente;
	}

	public void setRut(String rut)
	{
		this.rut = rut;
	}

	public void setKm(Long km)
	{
		this.km = km;
	}

	public void setPersona(PersonalVO persona)
	{
		this.persona = persona;
	}

	public void setVehiculo(VehiculoVO vehiculo)
	{
		this.vehiculo = vehiculo;
	}

	public Long getKm()
	{
		return km;
	}

	public PersonalVO getPersona()
	{
		return persona;
	}

	public VehiculoVO getVehiculo()
	{
		return vehiculo;
	}
}
