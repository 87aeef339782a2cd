/*
 * Copies a tax's properties and adds a monto that starts at 0.
 */
package VO;

public class ImpuestoAplicadoVO extends ImpuestoVO
{

    private int monto;

    /**
     * Reads through imp's getters, so a null name or valor arrives as "" and 0f; a null imp throws
     * NullPointerException.
     */
    public ImpuestoAplicadoVO(ImpuestoVO imp)
    {
        super.setExcento(imp.isExcento());
        super.setKilos(imp.isKilos());
        super.setNombre(imp.getNombre());
        super.setOperacion(imp.getOperacion());
        super.setValor(imp.getValor());
        monto = 0;

    }

    public int getMonto()
    {
        return monto;
    }

    public void setMonto(int monto)
    {
        this.monto = monto;
    }
}
