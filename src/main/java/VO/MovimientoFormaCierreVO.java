/*
 * Carries one total amount for a payment form inside a closing, using boxed fields that stay null
 * until set.
 */
package VO;

public class MovimientoFormaCierreVO {

    /*
     * Atributos
     */
    private Integer cierre;
    /**
     * Boxed so that a total that was never set stays null instead of reading as 0.
     */
    private Integer total;
    private String forma;

    /*
     * Sets
     */
    public void setCierre(Integer cierre) {
        this.cierre = cierre;
    }

    public void setForma(String forma) {
        this.forma = forma;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    /*
     * Gets
     */
    public Integer getCierre() {
        return cierre;
    }

    public String getForma() {
        return forma;
    }

    public Integer getTotal() {
        return total;
    }
}
