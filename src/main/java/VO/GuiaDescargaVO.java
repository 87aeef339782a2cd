/*
 * Value object pairing one GuiaSalidaVO with one ProductoProveedorVO and carrying a set of
 * independent int counters plus one String, each read and written through its own getter and
 * setter. No method derives one counter from another. Every counter starts at 0 and pro at null
 * until a caller sets it. Identity for equals comes from the guia and producto pair alone, so an
 * instance keeps the same identity while its counters change.
 */
package VO;

public class GuiaDescargaVO
{

    private GuiaSalidaVO guia;
    private ProductoProveedorVO producto;
    /**
     * Separate from vacios1; no method here links the two counters.
     */
    private int vacios;
    private int vacios1;
    /**
     * Stored through setProductos and read through getProductos, not through accessors named after
     * the field.
     */
    private String pro;
    private int garantia;
    private  int devolucion;
    private int prestados;
    private int llenos;
    private int mermas;
    private int dct;
    private int pcpa;
    private int dvct;
    private int pcta;
    private int vt;
    private int vtt;
    private int noEntregado;
    /**
     * Read and written through getYaD and setYaD.
     */
    private int yd;
    private int carga;

    /**
     * Only guia and producto are taken here; all counters stay at 0 until their setters run, so a
     * new instance already has the identity that equals uses.
     */
    public GuiaDescargaVO(GuiaSalidaVO guia, ProductoProveedorVO producto)
    {
        this.guia = guia;
        this.producto = producto;
    }

    public int getDct()
    {
        return dct;
    }

    public int getCarga() {
        return carga;
    }

    public void setCarga(int carga) {
        this.carga = carga;
    }

    public void setDct(int dct)
    {
        this.dct = dct;
    }


    public int getDevolucion()
    {
        return devolucion;
    }

    public void setDevolucion(int devolucion)
    {
        this.devolucion = devolucion;
    }

    public int getDvct()
    {
        return dvct;
    }

    public void setDvct(int dvct)
    {
        this.dvct = dvct;
    }

    public int getGarantia()
    {
        return garantia;
    }

    public void setGarantia(int garantia)
    {
        this.garantia = garantia;
    }


    public GuiaSalidaVO getGuia()
    {
        return guia;
    }

    /**
     * Changing guia here, or producto through setProducto, changes what equals reports, so avoid
     * calling either while the instance sits in a set or serves as a map key.
     */
    public void setGuia(GuiaSalidaVO guia)
    {
        this.guia = guia;
    }


    public int getLlenos()
    {
        return llenos;
    }

    public void setLlenos(int llenos)
    {
        this.llenos = llenos;
    }

    public int getMermas()
    {
        return mermas;
    }

    public void setMermas(int mermas)
    {
        this.mermas = mermas;
    }


    public int getNoEntregado()
    {
        return noEntregado;
    }

    public void setNoEntregado(int noEntregado)
    {
        this.noEntregado = noEntregado;
    }



    public int getYaD()
    {
        return yd;
    }

    public void setYaD(int yd)
    {
        this.yd = yd;
    }

    public int getPcpa()
    {
        return pcpa;
    }

    public void setPcpa(int pcpa)
    {
        this.pcpa = pcpa;
    }

    public int getPcta()
    {
        return pcta;
    }

    public void setPcta(int pcta)
    {
        this.pcta = pcta;
    }

    public int getPrestados()
    {
        return prestados;
    }

    public void setPrestados(int prestados)
    {
        this.prestados = prestados;
    }

    public ProductoProveedorVO getProducto()
    {
        return producto;
    }

    public void setProducto(ProductoProveedorVO producto)
    {
        this.producto = producto;
    }

    public int getVacios()
    {
        return vacios;
    }

    public void setVacios(int vacios)
    {
        this.vacios = vacios;
    }

    public int getVacios1()
    {
        return vacios1;
    }

    public void setVacios1(int vacios1)
    {
        this.vacios1 = vacios1;
    }

    public String getProductos()
    {
        return pro;
    }

    public void setProductos(String pro)
    {
        this.pro = pro;
    }

    public int getVt()
    {
        return vt;
    }

    public void setVt(int vt)
    {
        this.vt = vt;
    }

    public int getVtt()
    {
        return vtt;
    }

    public void setVtt(int vtt)
    {
        this.vtt = vtt;
    }

    /**
     * Equality uses only guia and producto, so two unloads of the same product on the same guia
     * are equal whatever their counts. If this.guia or this.producto is null, the result is false,
     * except against the same instance.
     */
    @Override
    public boolean equals(final Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        final GuiaDescargaVO other = (GuiaDescargaVO) obj;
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
        // Every instance hashes to the constant 3, so any two instances that equals accepts always
        // share a hash code; guia and producto are not read.
        int hash = 3;

        return hash;
    }
}
