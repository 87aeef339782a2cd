/*
 * Plain data holder for one record made of a code, a date, a Patente string, a Rut, a name, a
 * kilometraje, a float litros amount, a completeness flag, an integer monto and a free-text note.
 * Two nested holders sit beside it: Promedio pairs a vehicle string with an average and a
 * tolerance and tests values against them, and Rendimiento only stores per-vehicle figures. No
 * setter validates its argument.
 */
package VO;

import Otros.Rut;

import java.util.GregorianCalendar;

public class ConsumoPetroleoVO
{
	/**
	 * The only behaviour here is isInRange, which reads promedio and desviacion as they stand, so
	 * both need setting first; unset they are 0 and only a dato of 0 passes.
	 */
	public static class Promedio
	{
		private String vehiculo;
		private float promedio;
		private float desviacion;

		public float getDesviacion()
		{
			return desviacion;
		}

		public void setDesviacion(float desviacion)
		{
			this.desviacion = desviacion;
		}

		public float getPromedio()
		{
			return promedio;
		}

		public void setPromedio(float promedio)
		{
			this.promedio = promedio;
		}

		public String getVehiculo()
		{
			return vehiculo;
		}

		public void setVehiculo(String vehiculo)
		{
			this.vehiculo = vehiculo;
		}

		/**
		 * Inclusive band check: with promedio 10 and desviacion 2 the band is 8 to 12, so 8 and 12
		 * return true and 12.5 returns false. A negative desviacion puts the lower bound above the
		 * upper, so every value fails, and a NaN dato fails because every comparison with NaN is
		 * false.
		 */
		public boolean isInRange(float dato)
		{
			return promedio - desviacion <= dato && promedio + desviacion >= dato;
		}
	}

	/**
	 * Nothing here derives rendimiento from recorrido or consumo; each figure is set on its own
	 * and returned as stored.
	 */
	public static class Rendimiento
	{
		private String vehiculo;
		private int kilometraje;
		private int recorrido;
		private float consumo;
		private float rendimiento;
		private GregorianCalendar fecha;

		public float getConsumo()
		{
			return consumo;
		}

		public void setConsumo(float consumo)
		{
			this.consumo = consumo;
		}

		public int getRecorrido()
		{
			return recorrido;
		}

		public void setRecorrido(int recorrido)
		{
			this.recorrido = recorrido;
		}

		/**
		 * Returns the stored GregorianCalendar reference itself, so changing it through the result
		 * changes this object.
		 */
		public GregorianCalendar getFecha()
		{
			return fecha;
		}

		public void setFecha(GregorianCalendar fecha)
		{
			this.fecha = fecha;
		}

		public int getKilometraje()
		{
			return kilometraje;
		}

		public void setKilometraje(int kilometraje)
		{
			this.kilometraje = kilometraje;
		}

		public float getRendimiento()
		{
			return rendimiento;
		}

		public void setRendimiento(float rendimiento)
		{
			this.rendimiento = rendimiento;
		}

		public String getVehiculo()
		{
			return vehiculo;
		}

		public void setVehiculo(String vehiculo)
		{
			this.vehiculo = vehiculo;
		}
	}

	private int codigo;
	private GregorianCalendar fecha;
	private String Patente;
	private Rut persona;
	private String NombrePersona;
	private int kilometraje;
	private float litros;
	/**
	 * Defaults to false until setCargaCompleta is called.
	 */
	private boolean cargaCompleta;
	private int monto;
	private String observacion;

	public int getMonto()
	{
		return monto;
	}

	public void setMonto(int monto)
	{
		this.monto = monto;
	}

	public String getObservacion()
	{
		return observacion;
	}

	public void setObservacion(String observacion)
	{
		this.observacion = observacion;
	}

	public boolean isCargaCompleta()
	{
		return cargaCompleta;
	}

	public void setCargaCompleta(boolean cargaCompleta)
	{
		this.cargaCompleta = cargaCompleta;
	}

	public String getNombrePersona()
	{
		return NombrePersona;
	}

	public void setNombrePersona(String NombrePersona)
	{
		this.NombrePersona = NombrePersona;
	}

	public String getPatente()
	{
		return Patente;
	}

	public void setPatente(String Patente)
	{
		this.Patente = Patente;
	}

	public int getCodigo()
	{
		return codigo;
	}

	public void setCodigo(int codigo)
	{
		this.codigo = codigo;
	}

	/**
	 * Returns the held calendar reference, so changes made through it are seen by this record.
	 */
	public GregorianCalendar getFecha()
	{
		return fecha;
	}

	public void setFecha(GregorianCalendar fecha)
	{
		this.fecha = fecha;
	}

	public int getKilometraje()
	{
		return kilometraje;
	}

	public void setKilometraje(int kilometraje)
	{
		this.kilometraje = kilometraje;
	}

	public float getLitros()
	{
		return litros;
	}

	public void setLitros(float litros)
	{
		this.litros = litros;
	}

	public Rut getPersona()
	{
		return persona;
	}

	public void setPersona(Rut persona)
	{
		this.persona = persona;
	}
}
