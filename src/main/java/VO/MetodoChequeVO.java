/*
 * Pairs a method name String with a Long movement code; both start null and are stored and
 * returned unchanged.
 */
package VO;

public class MetodoChequeVO {
    
    private String metodo;
    private Long codigoMovimiento;

    public String getMetodo() {
        return metodo;
    }

    public void setMetodo(String metodo) {
        this.metodo = metodo;
    }

    public Long getCodigoMovimiento() {
        return codigoMovimiento;
    }

    public void setCodigoMovimiento(Long codigoMovimiento) {
        this.codigoMovimiento = codigoMovimiento;
    }

}
