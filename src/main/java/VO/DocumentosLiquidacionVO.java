/*
 * Document descriptor that adds a generados count to the fields inherited from DocumentoVO.
 */
package VO;

public class DocumentosLiquidacionVO extends DocumentoVO {

  private int generados;

  public DocumentosLiquidacionVO() {

  }

  public int getGenerados() {
    return generados;
  }

  public void setGenerados(int generados) {
    this.generados = generados;
  }
}
