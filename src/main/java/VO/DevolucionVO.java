/*
 * Mutable holder for one return record, pairing a ProductoProveedorVO and a supplier name with an
 * exit guide number and three separate Integer quantities.
 */
package VO;

public class DevolucionVO {
	private ProductoProveedorVO producto;
	private String proveedor;
	/**
	 * All numeric fields are boxed Integers, so any that were never set read back as null rather
	 * than 0; callers that unbox them must check first.
	 */
	private Integer guiaSalida;
	private Integer lipigas;
	private Integer abastible;
	private Integer gasco;

	public ProductoProveedorVO getProducto() {
		return this.producto;
	}

	public void setProducto(final ProductoProveedorVO producto) {
		this.producto = producto;
	}

	public Integer getAbastible() {
		return this.abastible;
	}

	public Integer getGasco() {
		return this.gasco;
	}

	public Integer getGuiaSalida() {
		return this.guiaSalida;
	}

	public Integer getLipigas() {
		return this.lipigas;
	}

	public String getProveedor() {
		return this.proveedor;
	}

	public void setAbastible(final Integer abastible) {
		this.abastible = abastible;
	}

	public void setGasco(final Integer gasco) {
		this.gasco = gasco;
	}

	public void setGuiaSalida(final Integer guiaSalida) {
		this.guiaSalida = guiaSalida;
	}

	public void setLipigas(final Integer lipigas) {
		this.lipigas = lipigas;
	}

	public void setProveedor(final String proveedor) {
		this.proveedor = proveedor;
	}
}
