/*
 * Mutable record tying together a code, a DomicilioVO, a GuiaSalidaVO, a date, a time and a list
 * of TarreoProductoVO rows.
 */
package VO;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

public class TarreoVO {

	private Long codigo;
	/**
	 * The object references and the numeric keys are set separately, and nothing here keeps
	 * codigoDomicilio matching domicilio or numeroGuiaSalida matching guiaSalida.
	 */
	private DomicilioVO domicilio;
	private GuiaSalidaVO guiaSalida;
	private Integer codigoDomicilio;
	private Integer numeroGuiaSalida;
	/**
	 * Date and time live in two fields of different types, a GregorianCalendar for the day and a
	 * Date for the hour.
	 */
	private GregorianCalendar fecha;
	private Date hora;
	private ArrayList<TarreoProductoVO> productos;

	public Long getCodigo() {
		return codigo;
	}

	public Integer getCodigoDomicilio() {
		return codigoDomicilio;
	}

	public DomicilioVO getDomicilio() {
		return domicilio;
	}

	public GregorianCalendar getFecha() {
		return fecha;
	}

	public GuiaSalidaVO getGuiaSalida() {
		return guiaSalida;
	}

	public Date getHora() {
		return hora;
	}

	public Integer getNumeroGuiaSalida() {
		return numeroGuiaSalida;
	}

	/**
	 * Returns the stored list itself, so changes the caller makes to it show up in this object; it
	 * is null until setProductos runs.
	 */
	public ArrayList<TarreoProductoVO> getProductos() {
		return productos;
	}

	public void setCodigo(Long codigo) {
		this.codigo = codigo;
	}

	public void setCodigoDomicilio(Integer codigoDomicilio) {
		this.codigoDomicilio = codigoDomicilio;
	}

	public void setDomicilio(DomicilioVO domicilio) {
		this.domicilio = domicilio;
	}

	public void setFecha(GregorianCalendar fecha) {
		this.fecha = fecha;
	}

	public void setGuiaSalida(GuiaSalidaVO guiaSalida) {
		this.guiaSalida = guiaSalida;
	}

	public void setHora(Date hora) {
		this.hora = hora;
	}

	public void setNumeroGuiaSalida(Integer numeroGuiaSalida) {
		this.numeroGuiaSalida = numeroGuiaSalida;
	}

	public void setProductos(ArrayList<TarreoProductoVO> productos) {
		this.productos = productos;
	}
}
