/*
 * Stores kilos and values as separate Integer pairs for the Normal and ZKBS categories. Nothing
 * here adds them together, so any total is computed by the caller, and each field is null until
 * set.
 */
package VO;

public class BalanceVentaVO
{
  private Integer kilosNormal;
  private Integer kilosZKBS;
  private Integer valorNormal;
  private Integer valorZKBS;
  
  public void setKilosNormal(Integer kilosNormal)
  {
    this.kilosNormal = kilosNormal;
  }
  
  public void setKilosZKBS(Integer kilosZKBS)
  {
    this.kilosZKBS = kilosZKBS;
  }
  
  public void setValorNormal(Integer valorNormal)
  {
    this.valorNormal = valorNormal;
  }
  
  public void setValorZKBS(Integer valorZKBS)
  {
    this.valorZKBS = valorZKBS;
  }
  
  public Integer getKilosNormal()
  {
    return kilosNormal;
  }
  
  public Integer getKilosZKBS()
  {
    return kilosZKBS;
  }
  
  public Integer getValorNormal()
  {
    return valorNormal;
  }
  
  public Integer getValorZKBS()
  {
    return valorZKBS;
  }
}
