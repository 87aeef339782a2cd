/*
 * Holds four Integer figures, mes, dia, costo and totalMonto, each with a getter and setter;
 * nothing here computes or checks them.
 */
package VO;

public class CostoFormaPagoVO
{
	private Integer mes;
	private Integer dia;
	private Integer costo;
	/**
	 * Every field is null until set, so unboxing a getter result before that throws
	 * NullPointerException.
	 */
	private Integer totalMonto;

	public void setCosto(Integer costo)
	{
		this.costo = costo;
	}

	public void setDia(Integer dia)
	{
		this.dia = dia;
	}

	public void setMes(Integer mes)
	{
		this.mes = mes;
	}

	public void setTotalMonto(Integer totalMonto)
	{
		this.totalMonto = totalMonto;
	}

	public Integer getCosto()
	{
		return costo;
	}

	public Integer getDia()
	{
		return dia;
	}

	public Integer getMes()
	{
		return mes;
	}

	public Integer getTotalMonto()
	{
		return totalMonto;
	}
}
