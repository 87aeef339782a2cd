/*
 * Tax description with a name, an operation string, a Float value and two flags. Getters turn a
 * null name or operation into "" and a null value into 0f. compareTo splits taxes into two
 * ordering groups.
 */
package VO;

public class ImpuestoVO implements Comparable
{

    private String nombre;
    private String operacion;
    private Float valor;
    private boolean kilos;
    private boolean excento;

    public ImpuestoVO()
    {
    }

    public String getNombre()
    {
        if (nombre == null)
        {
            return "";
        }
        return nombre;
    }

    public void setNombre(String nombre)
    {
        // Stores the name upper-cased with the default locale; a null argument throws
        // NullPointerException.
        this.nombre = nombre.toUpperCase();
    }

    public String getOperacion()
    {
        if (operacion == null)
        {
            return "";
        }
        return operacion;
    }

    public void setOperacion(String operacion)
    {
        this.operacion = operacion;
    }

    public Float getValor()
    {
        if (valor == null)
        {
            return 0f;
        }
        return valor;
    }

    public void setValor(Float valor)
    {
        this.valor = valor;
    }

    public boolean isKilos()
    {
        return kilos;

    }

    public void setKilos(boolean kilos)
    {
        this.kilos = kilos;
    }

    public boolean isExcento()
    {
        return excento;
    }

    public void setExcento(boolean excento)
    {
        this.excento = excento;
    }

    @Override
    public int compareTo(Object o)
    {
        // null also fails this test, so compareTo(null) throws IllegalArgumentException.
        if (!(o instanceof ImpuestoVO))
        {
            throw new IllegalArgumentException("El Objeto tiene q ser del mismo tipo");
        }
        ImpuestoVO imp = (ImpuestoVO) o;
        // Los impuestos exentos por kilos quedan despues de los demas
        if (isExcento() && isKilos() && (!imp.isKilos() || !imp.isExcento()))
        {
            return 1;
        }
        // Result by group, where a tax is in group A when both excento and kilos hold: A against B
        // gives 1, B against A gives -1, and two taxes of the same group give 0.
        if ((isExcento() && isKilos()) || (!imp.isKilos() || !imp.isExcento()))
        {
            return 0;
        }
        return -1;
    }
}
