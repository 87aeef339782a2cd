/*
 * Carries Integer counts for one ProductoProveedorVO (transito, prestamo, garantia, vacios,
 * llenos, vehiculos, meHanPrestado) plus three mass figures: masaTotal, masaFija and masaFija2.
 * Apart from the two difference getters, every method just reads or writes one field, and every
 * field stays null until its setter runs.
 */
package VO;

public class BalanceGalonVO
{
  private ProductoProveedorVO producto;
  private Integer transito;
  private Integer prestamo;
  private Integer garantia;
  private Integer vacios;
  private Integer llenos;
  private Integer masaTotal;
  private Integer masaFija;
  private Integer masaFija2;
  private Integer vehiculos;
  private Integer meHanPrestado;
  
  public Integer getMasaFija()
  {
    return masaFija;
  }
  
  public void setMasaFija(Integer masaFija)
  {
    this.masaFija = masaFija;
  }
  
  public Integer getMasaFija2()
  {
    return masaFija2;
  }
  
  public void setMasaFija2(Integer masaFija2)
  {
    this.masaFija2 = masaFija2;
  }
  
  public Integer getMeHanPrestado()
  {
    return meHanPrestado;
  }
  
  public void setMeHanPrestado(Integer meHanPrestado)
  {
    this.meHanPrestado = meHanPrestado;
  }
  
  public ProductoProveedorVO getProducto()
  {
    return producto;
  }
  
  public void setProducto(ProductoProveedorVO producto)
  {
    this.producto = producto;
  }
  
  public Integer getMasaTotal()
  {
    return masaTotal;
  }
  
  public void setMasaTotal(Integer masaTotal)
  {
    this.masaTotal = masaTotal;
  }
  
  public Integer getGarantia()
  {
    return garantia;
  }
  
  public Integer getLlenos()
  {
    return llenos;
  }
  
  public Integer getPrestamo()
  {
    return prestamo;
  }
  
  public Integer getTransito()
  {
    return transito;
  }
  
  public Integer getVacios()
  {
    return vacios;
  }
  
  public void setGarantia(Integer garantia)
  {
    this.garantia = garantia;
  }
  
  public void setLlenos(Integer llenos)
  {
    this.llenos = llenos;
  }
  
  public void setPrestamo(Integer prestamo)
  {
    this.prestamo = prestamo;
  }
  
  public void setTransito(Integer transito)
  {
    this.transito = transito;
  }
  
  public void setVacios(Integer vacios)
  {
    this.vacios = vacios;
  }
  
  /**
   * Subtracts masaFija from masaTotal, for example 120 - 100 = 20. Both must have been set, since
   * unboxing a null Integer throws NullPointerException.
   */
  public Integer getDiferenciaGalones()
  {
    return Integer.valueOf(masaTotal.intValue() - masaFija.intValue());
  }
  
  /**
   * Subtracts masaFija2 from masaFija, for example 100 - 90 = 10, and so needs both of those set.
   * A negative result means masaFija2 is the larger of the two.
   */
  public Integer getDiferenciaGalones2()
  {
    return Integer.valueOf(masaFija.intValue() - masaFija2.intValue());
  }
  
  public Integer getVehiculos()
  {
    return vehiculos;
  }
  
  public void setVehiculos(Integer vehiculos)
  {
    this.vehiculos = vehiculos;
  }
}
