/*
 * Stores a liquidacion number and thirteen int counters, each read and written through a getter
 * and setter named after its numeric suffix. No totals are computed from them here.
 */
package VO;

public class DetalleCmrVO {
    /**
     * All fields are primitives, so an unset counter reads as 0, never null.
     */
    private long liquidacion;
    private int m1;
    private int m5;
    private int m10;
    private int m50;
    private int m100;
    private int m500;
    private int b1000;
    private int b2000;
    private int b5000;
    private int b10000;
    private int b20000;
    /**
     * Declared last but exposed as get0 and set0, alongside the other numbered accessors.
     */
    private int m0;

    public long getLiquidacion() {
        return liquidacion;
    }

    public void setLiquidacion(long liquidacion) {
        this.liquidacion = liquidacion;
    }

    public int get0() {
        return m0;
    }

    public void set0(int m0) {
        this.m0 = m0;
    }

    public int get1() {
        return m1;
    }

    public void set1(int m1) {
        this.m1 = m1;
    }

    public int get5() {
        return m5;
    }

    public void set5(int m5) {
        this.m5 = m5;
    }

    public int get10() {
        return m10;
    }

    public void set10(int m10) {
        this.m10 = m10;
    }

    public int get50() {
        return m50;
    }

    public void set50(int m50) {
        this.m50 = m50;
    }

    public int get100() {
        return m100;
    }

    public void set100(int m100) {
        this.m100 = m100;
    }

    public int get500() {
        return m500;
    }

    public void set500(int m500) {
        this.m500 = m500;
    }

    public int get1000() {
        return b1000;
    }

    public void set1000(int b1000) {
        this.b1000 = b1000;
    }

    public int get2000() {
        return b2000;
    }

    public void set2000(int b2000) {
        this.b2000 = b2000;
    }

    public int get5000() {
        return b5000;
    }

    public void set5000(int b5000) {
        this.b5000 = b5000;
    }

    public int get10000() {
        return b10000;
    }

    public void set10000(int b10000) {
        this.b10000 = b10000;
    }

    public int get20000() {
        return b20000;
    }

    public void set20000(int b20000) {
        this.b20000 = b20000;
    }
    
}
