/*
 * Holds accumulated amounts for one named entry: Long ingreso and egreso totals, Long cantIngreso
 * and cantEgreso counts, and a cupones flag that is only stored and read back.
 */
package VO;

public class CajaFormasAcumuladoVO
{
  private String nombre;
  private boolean cupones;
  private Long ingreso;
  private Long cantIngreso;
  private Long egreso;
  private Long cantEgreso;
  
  public boolean isCupones()
  {
    return cupones;
  }
  
  public void setCupones(boolean cupones)
  {
    this.cupones = cupones;
  }
  
  public void setEgreso(Long egreso)
  {
    this.egreso = egreso;
  }
  
  public void setIngreso(Long ingreso)
  {
    this.ingreso = ingreso;
  }
  
  public void setNombre(String nombre)
  {
    this.nombre = nombre;
  }
  
  public Long getEgreso()
  {
    return egreso;
  }
  
  public Long getIngreso()
  {
    return ingreso;
  }
  
  public String getNombre()
  {
    return nombre;
  }
  
  /**
   * The net total is ingreso minus egreso, for example 50000 - 12000 = 38000. Both must be set,
   * and the cant counts play no part.
   */
  public Long getTotal()
  {
    return Long.valueOf(ingreso.longValue() - egreso.longValue());
  }
  
  public Long getCantEgreso()
  {
    return cantEgreso;
  }
  
  public void setCantEgreso(Long cantEgreso)
  {
    this.cantEgreso = cantEgreso;
  }
  
  public Long getCantIngreso()
  {
    return cantIngreso;
  }
  
  public void setCantIngreso(Long cantIngreso)
  {
    this.cantIngreso = cantIngreso;
  }
}
