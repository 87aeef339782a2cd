/*
 * Plain per-sector sales record: a sector name, a total sold, several separate sold amounts and
 * two average figures, all read and written through getters and setters. No value is derived or
 * checked here, so each field holds exactly what its setter last received, and the int fields
 * start at 0 until set.
 */
package VO;

public class VentaSectorVO {

    /**
     * Null until setSector is called.
     */
    private String sector;
    /**
     * Stored as given; nothing here keeps it equal to the sum of the vendido fields.
     */
    private int totalVendido;
    private int vendidoLipigas;
    private int vendidoDistribuidora;
    private int vendidoDispensador;
    private int vendidoPedido;
    private int vendidoTarreo;
    private int vendidoGastible;
    private int promedioReg;
    /**
     * Both averages are ints, so any fraction has to be rounded before it is set.
     */
    private int promedioHab;

    public String getSector() {
        return sector;
    }

    public void setSector(String sector) {
        this.sector = sector;
    }

    public int getTotalVendido() {
        return totalVendido;
    }

    public void setTotalVendido(int totalVendido) {
        this.totalVendido = totalVendido;
    }

    public int getVendidoDistribuidora() {
        return vendidoDistribuidora;
    }

    public void setVendidoDistribuidora(int vendidoDistribuidora) {
        this.vendidoDistribuidora = vendidoDistribuidora;
    }

    public int getVendidoLipigas() {
        return vendidoLipigas;
    }

    public void setVendidoLipigas(int vendidoLipigas) {
        this.vendidoLipigas = vendidoLipigas;
    }

    public int getVendidoPedido() {
        return vendidoPedido;
    }

    public void setVendidoPedido(int vendidoPedido) {
        this.vendidoPedido = vendidoPedido;
    }

    public int getVendidoTarreo() {
        return vendidoTarreo;
    }

    public void setVendidoTarreo(int vendidoTarreo) {
        this.vendidoTarreo = vendidoTarreo;
    }

    public int getVendidoDispensador() {
        return vendidoDispensador;
    }

    public void setVendidoDispensador(int vendidoDispensador) {
        this.vendidoDispensador = vendidoDispensador;
    }

    public int getPromedioHab() {
        return promedioHab;
    }

    public void setPromedioHab(int promedioHab) {
        this.promedioHab = promedioHab;
    }

    public int getPromedioReg() {
        return promedioReg;
    }

    public void setPromedioReg(int promedioReg) {
        this.promedioReg = promedioReg;
    }

    public int getVendidoGastible() {
        return vendidoGastible;
    }

    public void setVendidoGastible(int vendidoGastible) {
        this.vendidoGastible = vendidoGastible;
    }
}
