/*
 * Extends AFPVO with one extra integer field, fijo, read and written through plain accessors.
 */
package VO;

public class SaludVO extends AFPVO{
	private int fijo;

	public int getFijo() {
		return fijo;
	}

	public void setFijo(int fijo) {
		this.fijo = fijo;
	}
}
