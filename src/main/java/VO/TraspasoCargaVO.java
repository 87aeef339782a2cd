/*
 * Mutable holder for a load transfer between two long identifiers, plus the list of GuiaProductoVO
 * rows being moved.
 */
package VO;

import java.util.ArrayList;

public class TraspasoCargaVO {
	/**
	 * Primitive longs, so an endpoint that was never set reads 0.
	 */
	private long desde;
    private long hacia;
    private ArrayList<GuiaProductoVO> productos;
	public long getDesde() {
		return desde;
	}
	public void setDesde(long desde) {
		this.desde = desde;
	}
	public long getHacia() {
		return hacia;
	}
	public void setHacia(long hacia) {
		this.hacia = hacia;
	}
	public ArrayList<GuiaProductoVO> getProductos() {
		return productos;
	}
	public void setProductos(ArrayList<GuiaProductoVO> productos) {
		this.productos = productos;
	}
}
