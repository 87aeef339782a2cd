/*
 * Describes one product line within a LlegadaVO: quantities in total, recibidos, zkbs and malos,
 * plus cost, sale price, margin and discount values. The constructor fixes the llegada and
 * producto references, which have no setters, and zeroes most numbers; getPendiente derives the
 * outstanding quantity from total and recibidos.
 */
package VO;

public class LlegadaProductoVO {

	private LlegadaVO llegada;
	private ProductoProveedorVO producto;

	private Integer total;
	private Integer recibidos;
	private Integer zkbs;
	private Integer malos;
	private Integer valor;
	private Float valor1;
	private Float precioventa1;
	private Float precioUnitario;
	private Integer precioVenta;
	private Float margen;
	private Float dcto,dcto2;
	private Float aumento;
	private Float ivmt; //iva margen total

	public LlegadaProductoVO(LlegadaVO llegada, ProductoProveedorVO producto) {
		super();
		this.llegada = llegada;
		this.producto = producto;
		// Only these eight fields get zero; valor1, precioventa1, dcto, dcto2, aumento and ivmt
		// stay null, so their getters return null until set.
		total = 0;
		recibidos = 0;
		zkbs = 0;
		malos = 0;
		valor = 0;
		precioUnitario = 0f;
		precioVenta = 0;
		margen=0f;
	}

	public Float getMargen() {
		return margen;
	}

	public Float getPrecioUnitario() {
		return precioUnitario;
	}

	public Integer getPrecioVenta() {
		return precioVenta;
	}
	
	public Float getPrecioVenta1() {
		return precioventa1;
	}

	public Integer getValor() {
		return valor;
	}

	public Float getValor1() {
		return valor1;
	}

	public void setMargen(Float margen) {
		this.margen = margen;
	}

	public Integer getMalos() {
		return malos;
	}

	public void setMalos(Integer malos) {
		this.malos = malos;
	}

	public Float getDcto() {
		return dcto;
	}

	/**
	 * Takes a primitive float, so once set the value cannot be returned to null through this
	 * setter; the same holds for dcto2, aumento, ivmt and valor1.
	 */
	public void setDcto(float dcto) {
		this.dcto = dcto;
	}

	public Float getDcto2() {
		return dcto2;
	}

	public void setDcto2(float dcto2) {
		this.dcto2 = dcto2;
	}

	//aumento
	public Float getAumento() {
		return aumento;
	}

	public void setAumento(float aumento) {
		this.aumento = aumento;
	}

	//iva margen total
	public Float getIvaMargenT() {
		return ivmt;
	}

	public void setIvaMargenT(float ivmt) {
		this.ivmt = ivmt;
	}

	public void setPrecioUnitario(Float precioUnitario) {
		this.precioUnitario = precioUnitario;
	}

	public void setPrecioVenta(Integer precioVenta) {
		this.precioVenta = precioVenta;
	}

	public void setPrecioVenta1(Float precioVenta1) {
		this.precioventa1 = precioVenta1;
	}

	public void setValor(Integer valor) {
		this.valor = valor;
	}
	
	public void setValor1(float valor1) {
		this.valor1 = valor1;
	}

	public LlegadaVO getLlegada() {
		return llegada;
	}

	public ProductoProveedorVO getProducto() {
		return producto;
	}

	public Integer getRecibidos() {
		return recibidos;
	}

	public void setRecibidos(Integer recibidos) {
		this.recibidos = recibidos;
	}

	public Integer getTotal() {
		return total;
	}

	public void setTotal(Integer total) {
		this.total = total;
	}

	public Integer getPendiente() {
		// Example: total 10 and recibidos 4 give 6; setting either to null makes this throw
		// NullPointerException on unboxing.
		return total - recibidos;
	}

	public Integer getZkbs() {
		return zkbs;
	}

	public void setZkbs(Integer zkbs) {
		this.zkbs = zkbs;
	}
}
