/*
 * Value object for one product on one GuiaSalidaVO that stores several int quantities and derives
 * loaded totals and kilos from two of them. getCargados adds cantidadCP and cantidadCT. The three
 * kilos methods multiply a quantity by the product's kilos and give 0 when the product reports
 * isGalon. GuiaSalidaVO sums these kilos across its product list.
 */
package VO;

public class GuiaProductoVO
{
    private GuiaSalidaVO guia;
    private ProductoProveedorVO producto;
    private int cantidadCT;
    private int cantidadCP;
    private int cantidadDisponible;
    private int descargados;
    private int garantia;
    private int cantidadPrestada;
    private int devolucionPrestamos;
    private int valor;

    public GuiaProductoVO(GuiaSalidaVO guia, ProductoProveedorVO producto)
    {
        this.guia = guia;
        this.producto = producto;
    }

    /**
     * Leaves guia and producto null, and no setter fills them, so the kilos methods, which read
     * producto, throw NullPointerException on such an instance.
     */
    public GuiaProductoVO()
    {
    }

    public int getDevolucionPrestamos() {
        return devolucionPrestamos;
    }

    public void setDevolucionPrestamos(int devolucionPrestamos) {
        this.devolucionPrestamos = devolucionPrestamos;
    }

    public int getCantidadCP()
    {
        return cantidadCP;
    }

    public void setCantidadCP(int cantidadCP)
    {
        this.cantidadCP = cantidadCP;
    }

    public int getCantidadCT()
    {
        return cantidadCT;
    }

    public void setCantidadCT(int cantidadCT)
    {
        this.cantidadCT = cantidadCT;
    }

    public int getDescargados()
    {
        return descargados;
    }

    public void setDescargados(int descargados)
    {
        this.descargados = descargados;
    }

    public int getGarantias()
    {
        return garantia;
    }

    public void setGarantias(int garantia)
    {
        this.garantia = garantia;
    }

    public GuiaSalidaVO getGuia()
    {
        return guia;
    }

    public ProductoProveedorVO getProducto()
    {
        return producto;
    }

    /**
     * Example: cantidadCP 3 and cantidadCT 2 give 5; the other quantities, such as descargados or
     * cantidadPrestada, take no part.
     */
    public int getCargados()
    {
        return cantidadCP + cantidadCT;
    }

    public int getValor()
    {
        return valor;
    }

    public void setValor(int valor)
    {
        this.valor = valor;
    }

    public int getKilosCP()
    {
        if(producto.isGalon())
        {
            return 0;
        }
        return getCantidadCP() * producto.getKilos().intValue();
    }

    public int getKilosCT()
    {
        if(producto.isGalon())
        {
            return 0;
        }
        return getCantidadCT() * producto.getKilos().intValue();
    }

    public int getCantidadPrestada()
    {
        return cantidadPrestada;
    }

    public void setCantidadPrestada(int cantidadPrestada)
    {
        this.cantidadPrestada = cantidadPrestada;
    }

    /**
     * Built on getCargados, so it equals getKilosCP plus getKilosCT; with kilos 15 and 5 loaded it
     * returns 75.
     */
    public int getKilos()
    {
        if(producto.isGalon())
        {
            return 0;
        }
        return getCargados() * producto.getKilos().intValue();
    }

    /**
     * Equal when both guia and producto match by their own equals; every counter is ignored.
     */
    @Override
    public boolean equals(final Object obj)
    {
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        final GuiaProductoVO other = (GuiaProductoVO) obj;
        if (this.guia == null || !this.guia.equals(other.guia))
        {
            return false;
        }
        if (this.producto == null || !this.producto.equals(other.producto))
        {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        // Constant for every instance, so instances that equals accepts always share a hash code.
        int hash = 3;

        return hash;
    }

    public int getCantidadDisponible()
    {
        return cantidadDisponible;
    }

    public void setCantidadDisponible(int cantidadDisponible)
    {
        this.cantidadDisponible = cantidadDisponible;
    }
}
