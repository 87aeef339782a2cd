/*
 * Pairs one ProductoProveedorVO with three Integer quantity fields that are set and read
 * independently; TarreoVO keeps a list of these rows.
 */
package VO;

public class TarreoProductoVO {
	
	private ProductoProveedorVO producto;
	/**
	 * Wrapper types, so each count stays null rather than 0 until its setter runs.
	 */
	private Integer lipigas;
	private Integer gasco;
	private Integer abastible;

	
	public void setAbastible(Integer abastible) {
		this.abastible = abastible;
	}
	public void setGasco(Integer gasco) {
		this.gasco = gasco;
	}
	public void setLipigas(Integer lipigas) {
		this.lipigas = lipigas;
	}
	public void setProducto(ProductoProveedorVO producto) {
		this.producto = producto;
	}
	public Integer getAbastible() {
		return abastible;
	}
	public Integer getGasco() {
		return gasco;
	}
	public Integer getLipigas() {
		return lipigas;
	}
	public ProductoProveedorVO getProducto() {
		return producto;
	}
	

}
