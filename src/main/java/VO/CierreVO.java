/*
 * Holds one nullable Integer cierre value behind a getter and setter.
 */
package VO;

public class CierreVO {
    private Integer cierre;

    public Integer getCierre() {
        return cierre;
    }

    public void setCierre(Integer cierre) {
        this.cierre = cierre;
    }
    
    
}
