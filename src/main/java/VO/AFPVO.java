package VO;

/**
 * A pension fund entry: its name and rate value.
 */
public class AFPVO {

    private String nombre;
    private float valor;

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public float getValor() {
        return valor;
    }

    public void setValor(float valor) {
        this.valor = valor;
    }
}
