/*
 * One class serves both kinds of row described above. Fields that a row never sets keep Java's
 * defaults of null, 0 or 0.0f.
 */
package VO;

/**
 * Cash (efectivo) and cheque amounts of an account, or a discount line with its document,
 * product, quantity, value and discount operations.
 */
public class CajaIngresosLiquidos {

    private String cuenta;
    /**
     * The cash and cheque sums are longs, wider than the int amounts of the discount fields below.
     */
    private long efectivo;
    private long cheque;
    /**
     * The fields from here on describe a discount line: the document and its number, the product,
     * the quantity and the value.
     */
    private String doc;
    private int num;
    private String prod;
    private int cantidad;
    private int valor;
    /**
     * op and valorD pair an operation with a float amount, and op2 and valor2 pair a second one.
     * The accessors for op are spelled getop and setop.
     */
    private String op;
    private float valorD;
    private String op2;
    private float valor2;

    public String getCuenta() {
        return cuenta;
    }

    public void setCuenta(String cuenta) {
        this.cuenta = cuenta;
    }

    public long getEfectivo() {
        return efectivo;
    }

    public void setEfectivo(long efectivo) {
        this.efectivo = efectivo;
    }

    public long getCheque() {
        return cheque;
    }

    public void setCheque(long cheque) {
        this.cheque = cheque;
    }

    public String getDoc() {
        return doc;
    }

    public void setDoc(String doc) {
        this.doc = doc;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getProd() {
        return prod;
    }

    public void setProd(String prod) {
        this.prod = prod;
    }

    public int getCantidad() {
        return cantidad;
    }

    public void setCantidad(int cantidad) {
        this.cantidad = cantidad;
    }

    public int getValor() {
        return valor;
    }

    public void setValor(int valor) {
        this.valor = valor;
    }

    public String getop() {
        return op;
    }

    public void setop(String op) {
        this.op = op;
    }

    public float getValorD() {
        return valorD;
    }

    public void setValorD(float valorD) {
        this.valorD = valorD;
    }

    public String getOp2() {
        return op2;
    }

    public void setOp2(String op2) {
        this.op2 = op2;
    }

    public float getValor2() {
        return valor2;
    }

    public void setValor2(float valor2) {
        this.valor2 = valor2;
    }
}
