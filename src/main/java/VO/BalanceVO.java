/*
 * Holds one product's daily stock movement in units and turns it into kilograms and running
 * totals. Each ...Kilos or ...Kg getter multiplies a unit count by producto.kilos, so producto
 * must be set with a non-null kilos before any of them is called. The Integer counts start null
 * and must be set before their kilo getter or any total that reads them, while the int counts
 * start at 0. getTotalGeneral builds on getTotalEntradas and getTotalSalidos.
 */
package VO;

public class BalanceVO
{
  private ProductoProveedorVO producto;
  private Integer disponibleAyer;
  private Integer llegadoHoy;
  private Integer vendidoTerreno;
  private Integer vendidoLocal;
  private Integer salidoHoy;
  private Integer terrenoHoy;
  private Integer disponibleHoy;
  private Integer prestadoHoy;
  private Integer devueltoHoy;
  /**
   * Unlike the fields above, these primitive counts default to 0, so totals that read them work
   * even when their setters were never called.
   */
  private int reservado;
  private int disponibleReservado;
  private int vacios;
  private int llenos;
  private int masaTotal;
  private int perdidos;
  private int otrasentradas;
  private int mehanprestado;
  private int consumo;

  public int getConsumo() {
      return consumo;
  }

  public void setConsumo(int consumo) {
      this.consumo = consumo;
  }
  /**
   * Multiplies units by the product's kilos per unit, read straight from the field. For example,
   * 10 units of a product with kilos 15 gives 150.
   */
  public int getConsumoKg(){
      return this.consumo * producto.kilos.intValue();
  }
  
  /**
   * Applies the same unit-to-kilogram rule to an Integer count, so devueltoHoy must be non-null
   * here. No kilo getter exists for vacios, masaTotal, otrasentradas or mehanprestado.
   */
  public Integer getDevueltoHoyKilos() {
    return Integer.valueOf(devueltoHoy.intValue() * producto.kilos.intValue());
  }
  
  public Integer getDisponibleAyerKilos() {
    return Integer.valueOf(disponibleAyer.intValue() * producto.kilos.intValue());
  }
  
  public Integer getDisponibleHoyKilos() {
    return Integer.valueOf(disponibleHoy.intValue() * producto.kilos.intValue());
  }
  
  public Integer getLlegadoHoyKilos() {
    return Integer.valueOf(llegadoHoy.intValue() * producto.kilos.intValue());
  }
  
  public Integer getPrestadoHoyKilos() {
    return Integer.valueOf(prestadoHoy.intValue() * producto.kilos.intValue());
  }
  
  public Integer getSalidoHoyKilos() {
    return Integer.valueOf(salidoHoy.intValue() * producto.kilos.intValue());
  }
  
  public Integer getTerrenoHoyKilos() {
    return Integer.valueOf(terrenoHoy.intValue() * producto.kilos.intValue());
  }
  
  public Integer getVendidoLocalKilos() {
    return Integer.valueOf(vendidoLocal.intValue() * producto.kilos.intValue());
  }
  
  public Integer getVendidoTerrenoKilos() {
    return Integer.valueOf(vendidoTerreno.intValue() * producto.kilos.intValue());
  }
  
  public Integer getDevueltoHoy()
  {
    return devueltoHoy;
  }
  
  public Integer getPrestadoHoy()
  {
    return prestadoHoy;
  }
  
  public void setDevueltoHoy(Integer devueltoHoy)
  {
    this.devueltoHoy = devueltoHoy;
  }
  
  public void setPrestadoHoy(Integer prestadoHoy)
  {
    this.prestadoHoy = prestadoHoy;
  }
  
  public Integer getDisponibleAyer()
  {
    return disponibleAyer;
  }
  
  public Integer getDisponibleHoy()
  {
    return disponibleHoy;
  }
  
  public Integer getLlegadoHoy()
  {
    return llegadoHoy;
  }
  
  public ProductoProveedorVO getProducto()
  {
    return producto;
  }
  
  public Integer getSalidoHoy()
  {
    return salidoHoy;
  }
  
  public Integer getTerrenoHoy()
  {
    return terrenoHoy;
  }
  
  public Integer getVendidoLocal()
  {
    return vendidoLocal;
  }
  
  public Integer getVendidoTerreno()
  {
    return vendidoTerreno;
  }
  
  public void setDisponibleAyer(Integer disponibleAyer)
  {
    this.disponibleAyer = disponibleAyer;
  }
  
  public void setDisponibleHoy(Integer disponibleHoy)
  {
    this.disponibleHoy = disponibleHoy;
  }
  
  public void setLlegadoHoy(Integer llegadoHoy)
  {
    this.llegadoHoy = llegadoHoy;
  }
  
  public void setProducto(ProductoProveedorVO producto)
  {
    this.producto = producto;
  }
  
  public void setSalidoHoy(Integer salidoHoy)
  {
    this.salidoHoy = salidoHoy;
  }
  
  public void setTerrenoHoy(Integer terrenoHoy)
  {
    this.terrenoHoy = terrenoHoy;
  }
  
  public void setVendidoLocal(Integer vendidoLocal)
  {
    this.vendidoLocal = vendidoLocal;
  }
  
  public void setVendidoTerreno(Integer vendidoTerreno)
  {
    this.vendidoTerreno = vendidoTerreno;
  }
  
  public int getDisponibleReservado()
  {
    return disponibleReservado;
  }
  
  public void setDisponibleReservado(int disponibleReservado)
  {
    this.disponibleReservado = disponibleReservado;
  }
  
  /**
   * Reserved quantities convert the same way: 3 units at kilos 15 give 45.
   */
  public int getDisponibleReservadoKg()
  {
    return disponibleReservado * producto.kilos.intValue();
  }
  
  public int getReservado()
  {
    return reservado;
  }
  
  public void setReservado(int reservado)
  {
    this.reservado = reservado;
  }
  
  public int getReservadoKg()
  {
    return reservado * producto.kilos.intValue();
  }
  
  public int getLlenos()
  {
    return llenos;
  }
  
  public void setLlenos(int llenos)
  {
    this.llenos = llenos;
  }
  
  public int getLlenosKilos()
  {
    return llenos * producto.kilos.intValue();
  }
  
  public int getMasaTotal()
  {
    return masaTotal;
  }
  
  public void setMasaTotal(int masaTotal)
  {
    this.masaTotal = masaTotal;
  }
  
  public int getVacios()
  {
    return vacios;
  }
  
  public void setVacios(int vacios)
  {
    this.vacios = vacios;
  }
  
  public int getPerdidos()
  {
    return perdidos;
  }
  
  public void setPerdidos(int perdidos)
  {
    this.perdidos = perdidos;
  }
  
  public int getPerdidosKilos()
  {
    return perdidos * producto.kilos.intValue();
  }
  
  public int getMehanprestado()
  {
    return mehanprestado;
  }
  
  public void setMehanprestado(int mehanprestado)
  {
    this.mehanprestado = mehanprestado;
  }
  
  public int getOtrasentradas()
  {
    return otrasentradas;
  }
  
  public void setOtrasentradas(int otrasentradas)
  {
    this.otrasentradas = otrasentradas;
  }
  
  /**
   * Entries are llegadoHoy plus otrasentradas, for example 20 + 5 = 25. llegadoHoy must be set.
   */
  public int getTotalEntradas()
  {
    return llegadoHoy.intValue() + otrasentradas;
  }
  
  /**
   * Outgoing units sum vendidoTerreno, terrenoHoy, prestadoHoy, salidoHoy and perdidos, for
   * example 4 + 6 + 2 + 3 + 1 = 16. vendidoLocal, devueltoHoy and reservado are not part of this
   * sum, and the four Integer terms must all be set.
   */
  public int getTotalSalidos()
  {
    return vendidoTerreno.intValue() + terrenoHoy.intValue() + prestadoHoy.intValue() + salidoHoy.intValue() + perdidos;
  }
  
  /**
   * The net balance is entries minus outgoing plus mehanprestado. With the numbers above and
   * mehanprestado 2, it gives 25 - 16 + 2 = 11. Both subtotals are recomputed on every call rather
   * than cached.
   */
  public int getTotalGeneral()
  {
    return getTotalEntradas() - getTotalSalidos() + mehanprestado;
  }
}
