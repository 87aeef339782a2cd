/*
 * Carries a name, an account and Integer ingreso, egreso and saldo amounts for one bank line.
 * saldo is set on its own and is not derived from ingreso and egreso here, so keeping them
 * consistent is up to whoever fills it.
 */
package VO;

public class BancoBalanceVO
{
  private String nombre;
  private String cuenta;
  private Integer ingreso;
  private Integer egreso;
  private Integer saldo;
  
  public String getCuenta()
  {
    return cuenta;
  }
  
  public Integer getEgreso()
  {
    return egreso;
  }
  
  public Integer getIngreso()
  {
    return ingreso;
  }
  
  public String getNombre()
  {
    return nombre;
  }
  
  public Integer getSaldo()
  {
    return saldo;
  }
  
  public void setCuenta(String cuenta)
  {
    this.cuenta = cuenta;
  }
  
  public void setEgreso(Integer egreso)
  {
    this.egreso = egreso;
  }
  
  public void setIngreso(Integer ingreso)
  {
    this.ingreso = ingreso;
  }
  
  public void setNombre(String nombre)
  {
    this.nombre = nombre;
  }
  
  public void setSaldo(Integer saldo)
  {
    this.saldo = saldo;
  }
}
