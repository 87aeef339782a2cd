/*
 * Stores the inputs of a salary settlement and derives its totals on demand. Earnings prorated by
 * days, gratificacion, the per-kilo commission and taxable OtrosMovimientos feed getImponible;
 * colacion, movilizacion, family allowance and non-taxable movements feed getHaberesNoImponibles;
 * percentages of the taxable base give the legal deductions. getAlcanceLiquido combines those, and
 * getSaldoAPagar then subtracts anticipos, credito and discount movements. Nothing is cached: each
 * derived total recomputes from the current fields, so set all inputs before reading totals.
 */
package VO;

import Otros.Rut;

import java.util.ArrayList;
import java.util.GregorianCalendar;

/**
 * Representa una liquidacion de sueldo en el sistema.
 * */
public class LiquidacionSueldo {

	private Integer codigo;
	private Rut rutVendedor; 
	private GregorianCalendar fecha;
	private String mes;
	private int ano;
	private int sueldoBase;
	private int dias;
	private int gratificacion;
	private int cantAsignacion;
	private int valorAsignacion;
	private int colacion;
	private int movilizacion;
	private int comisionKilo;
	private String intervaloComision;
	private float comisionRango;
	private float comisionRF;
	private float comisionKF;
	private String intervaloComisionRango;
	private String intervaloComisionRF;
	private String intervaloKF;
	
	/**
	 * Decides which side comisionKilo is added to: the taxable base when true, the non-taxable
	 * earnings when false, so it is counted exactly once.
	 */
	private boolean comisionImponible;
	private String prevision;
	private float porcentajePrevision;
	private String salud;
	private float porcentajeSalud;
	/**
	 * When above zero it replaces the percentage-based health amount in getValorSalud.
	 */
	private int fijoSalud;
	private float seguroCesantia;
	private int credito;
	private int anticipos;
	/**
	 * Starts empty so the movement totals return 0 without a setter call; setting it to null makes
	 * each of them throw NullPointerException.
	 */
	private ArrayList<OtrosMovimientos> movimientos = new ArrayList<OtrosMovimientos>();
	private boolean cerrada;
	private String nombrePersona;
	private String caja;
	private Integer[] CodAnticipos;

	public ArrayList<OtrosMovimientos> getMovimientos() {
		return movimientos;
	}

	public void setMovimientos(ArrayList<OtrosMovimientos> movimientos) {
		this.movimientos = movimientos;
	}

	public int getAno() {
		return ano;
	}

	public int getCredito() {
		return credito;
	}

	public void setCredito(int credito) {
		this.credito = credito;
	}

	public void setAno(int ano) {
		this.ano = ano;
	}

	public int getAnticipos() {
		return anticipos;
	}

	public void setAnticipos(int anticipos) {
		this.anticipos = anticipos;
	}

	public int getCantAsignacion() {
		return cantAsignacion;
	}

	public void setCantAsignacion(int cantAsignacion) {
		this.cantAsignacion = cantAsignacion;
	}

	public Integer getCodigo() {
		return codigo;
	}

	public void setCodigo(Integer codigo) {
		this.codigo = codigo;
	}

	public int getColacion() {
		return colacion;
	}

	public void setColacion(int colacion) {
		this.colacion = colacion;
	}

	public boolean isComisionImponible() {
		return comisionImponible;
	}

	public void setComisionImponible(boolean comisionImponible) {
		this.comisionImponible = comisionImponible;
	}

	public int getComisionKilo() {
		return comisionKilo;
	}

	public void setComisionKilo(int comisionKilo) {
		this.comisionKilo = comisionKilo;
	}
	
	public float getComisionRango() {
		return comisionRango;
	}

	public void setComisionRango(float comisionRango) {
		this.comisionRango = comisionRango;
	}
	
	public float getComisionRF() {
		return comisionRF;
	}

	public void setComisionRF(float comisionRF) {
		this.comisionRF = comisionRF;
	}
	
	public float getComisionKiloF() {
		return comisionKF;
	}

	public void setComisionKiloF(float comisionKF) {
		this.comisionKF = comisionKF;
	}

	public int getDias() {
		return dias;
	}

	public void setDias(int dias) {
		this.dias = dias;
	}

	public GregorianCalendar getFecha() {
		return fecha;
	}

	public void setFecha(GregorianCalendar fecha) {
		this.fecha = fecha;
	}

	public int getFijoSalud() {
		return fijoSalud;
	}

	public void setFijoSalud(int fijoSalud) {
		this.fijoSalud = fijoSalud;
	}

	public int getGratificacion() {
		return gratificacion;
	}

	public void setGratificacion(int gratificacion) {
		this.gratificacion = gratificacion;
	}

	public String getIntervaloComision() {
		return intervaloComision;
	}

	public void setIntervaloComision(String intervaloComision) {
		this.intervaloComision = intervaloComision;
	}
	
	public String getIntervaloRango() {
		return intervaloComisionRango;
	}

	public void setIntervaloRango(String intervaloComisionRango) {
		this.intervaloComisionRango = intervaloComisionRango;
	}
	
	public String getIntervaloKiloF() {
		return intervaloKF;
	}

	public void setIntervaloKiloF(String intervaloKF) {
		this.intervaloKF = intervaloKF;
	}
	
	public String getIntervaloRF() {
		return intervaloComisionRF;
	}

	public void setIntervaloRF(String intervaloComisionRF) {
		this.intervaloComisionRF = intervaloComisionRF;
	}

	public String getMes() {
		return mes;
	}

	public void setMes(String mes) {
		this.mes = mes;
	}

	public int getMovilizacion() {
		return movilizacion;
	}

	public void setMovilizacion(int movilizacion) {
		this.movilizacion = movilizacion;
	}

	public float getPorcentajePrevision() {
		return porcentajePrevision;
	}

	public void setPorcentajePrevision(float porcentajePrevision) {
		this.porcentajePrevision = porcentajePrevision;
	}

	public float getPorcentajeSalud() {
		return porcentajeSalud;
	}

	public void setPorcentajeSalud(float porcentajeSalud) {
		this.porcentajeSalud = porcentajeSalud;
	}

	public String getPrevision() {
		return prevision;
	}

	public void setPrevision(String prevision) {
		this.prevision = prevision;
	}

	public Rut getRutVendedor() {
		return rutVendedor;
	}

	public void setRutVendedor(Rut rutVendedor) {
		this.rutVendedor = rutVendedor;
	}

	public String getSalud() {
		return salud;
	}

	public void setSalud(String salud) {
		this.salud = salud;
	}

	public float getSeguroCesantia() {
		return seguroCesantia;
	}

	public void setSeguroCesantia(float seguroCesantia) {
		this.seguroCesantia = seguroCesantia;
	}

	public int getSueldoBase() {
		return sueldoBase;
	}

	public void setSueldoBase(int sueldoBase) {
		this.sueldoBase = sueldoBase;
	}

	public int getValorAsignacion() {
		return valorAsignacion;
	}

	public void setValorAsignacion(int valorAsignacion) {
		this.valorAsignacion = valorAsignacion;
	}

	public boolean isCerrada() {
		return cerrada;
	}

	public void setCerrada(boolean cerrada) {
		this.cerrada = cerrada;
	}

	public String getNombrePersona() {
		return nombrePersona;
	}

	public void setNombrePersona(String nombrePersona) {
		this.nombrePersona = nombrePersona;
	}

	public Integer[] getCodAnticipos() {
		return CodAnticipos;
	}

	public void setCodAnticipos(Integer[] codAnticipos) {
		CodAnticipos = codAnticipos;
	}

	public String getCaja() {
		return caja;
	}

	public void setCaja(String caja) {
		this.caja = caja;
	}
	
	/**
	 * Prorates the monthly base over a 30-day month; dividing by 30f keeps the fraction until
	 * rounding. Example: sueldoBase 100000 and dias 7 give 3333.33 times 7 = 23333.33, rounded to
	 * 23333.
	 */
	public int getSueldoDias() {
		return Math.round(sueldoBase/30f*dias);
	}
	
	public int getOtrosHaberesImponibles() {
		int salida = 0;
		// Only movements that are imponible and not descuento count here; a descuento flagged
		// imponible is left to getOtrosDescuentos.
		for (OtrosMovimientos otros: movimientos) {
			if (otros.isImponible() && !otros.isDescuento())
				salida += otros.getValor();
		}
		return salida;
	}
	
	/**
	 * This value is the base for all three legal deductions. Example: sueldoDias 200000,
	 * gratificacion 25000 and comisionKilo 15000 with comisionImponible true and no movements give
	 * 240000.
	 */
	public int getImponible() {
		int salida = 0;
		salida += getSueldoDias();
		salida += gratificacion;
		if (comisionImponible)
			salida += comisionKilo;
		salida += getOtrosHaberesImponibles();
		return salida;
	}
	
	public int getAsignacionFamiliar() {
		// Example: cantAsignacion 2 at valorAsignacion 10000 gives 20000.
		return cantAsignacion*valorAsignacion;
	}
	
	public int getOtrosHaberesNoImponibles() {
		int salida = 0;
		for (OtrosMovimientos otros: movimientos) {
			// Complement of the taxable-movement filter: earnings not flagged imponible; descuento
			// movements are excluded either way.
			if (!otros.isImponible() && !otros.isDescuento())
				salida += otros.getValor();
		}
		return salida;
	}

	public int getHaberesNoImponibles() {
		int salida = 0;
		salida += colacion;
		salida += movilizacion;
		if (!comisionImponible)
			salida += comisionKilo;
		salida += getAsignacionFamiliar();
		salida += getOtrosHaberesNoImponibles();
		return salida;
	}
	
	public int getValorPrevision() {
		// The field holds a percent that is divided by 100 here: porcentajePrevision 10 on an
		// imponible of 240000 gives 24000.
		return Math.round(getImponible()*porcentajePrevision/100f);
	}

	public int getValorSalud() {
		// Example: fijoSalud 0 with porcentajeSalud 7 and imponible 240000 gives 16800; fijoSalud
		// 50000 returns 50000 regardless of the base.
		if (fijoSalud > 0) return fijoSalud;
		return Math.round(getImponible()*porcentajeSalud/100f);
	}

	public int getValorSeguroCesantia() {
		// Same percent rule: seguroCesantia 0.6 on 240000 gives 1440.
		return Math.round(getImponible()*seguroCesantia/100f);
	}

	public int getDescuentosLegales() {
		// Each part is rounded on its own before adding, so the sum can differ by one or two from
		// rounding the combined rate once.
		return getValorPrevision()+getValorSalud()+getValorSeguroCesantia();
	}

	public int getAlcanceLiquido() {
		// Taxable plus non-taxable earnings minus legal deductions; discount movements, anticipos
		// and credito are not subtracted yet.
		return getImponible()+getHaberesNoImponibles()-getDescuentosLegales();
	}
	
	public int getOtrosDescuentos() {
		int salida = 0;
		for (OtrosMovimientos otros: movimientos) {			
			// Every descuento movement counts regardless of its imponible flag.
			if (otros.isDescuento())
				salida += otros.getValor();
		}
		return salida;
	}

	public int getSaldoAPagar() {
		// No floor is applied, so the result is negative when these deductions exceed the net
		// amount.
		return getAlcanceLiquido()-anticipos-getOtrosDescuentos()-credito;
	}
	
	/**
	 * One extra line item of a settlement; descuento and imponible together decide which of the
	 * three movement totals includes valor.
	 */
	public static class OtrosMovimientos {
		
		private Integer codigoLiquidacion;
		private String nombre;
		private int valor;
		private boolean descuento;
		private boolean imponible;

		public Integer getCodigoLiquidacion() {
			return codigoLiquidacion;
		}
		public void setCodigoLiquidacion(Integer codigoLiquidacion) {
			this.codigoLiquidacion = codigoLiquidacion;
		}
		public boolean isDescuento() {
			return descuento;
		}
		public void setDescuento(boolean descuento) {
			this.descuento = descuento;
		}
		public String getNombre() {
			return nombre;
		}
		public void setNombre(String nombre) {
			this.nombre = nombre;
		}
		public int getValor() {
			return valor;
		}
		public void setValor(int valor) {
			this.valor = valor;
		}
		public boolean isImponible() {
			return imponible;
		}
		public void setImponible(boolean imponible) {
			this.imponible = imponible;
		}
	}
}
