package VO;

import java.util.GregorianCalendar;

/**
 * A bank movement: a MovimientoCajaVO (so Tipo is MovimientoCajaVO.Tipo) plus the bank's name.
 */
public class MovimientoBancoVO extends MovimientoCajaVO {

    private String nombreBanco;

    public MovimientoBancoVO(Tipo tipo) {
        super(tipo);
    }

    public String getNombreBanco() {
        return nombreBanco;
    }

    public void setNombreBanco(String nombreBanco) {
        this.nombreBanco = nombreBanco;
    }

    /**
     * A named balance (saldo) of a bank account up to a date.
     */
    public static class Saldos {

        private String saldo;
        private GregorianCalendar fecha;
        private long monto;

        public String getSaldo() {
            return saldo;
        }

        public void setSaldo(String saldo) {
            this.saldo = saldo;
        }

        public GregorianCalendar getFecha() {
            return fecha;
        }

        public void setFecha(GregorianCalendar fecha) {
            this.fecha = fecha;
        }

        public long getMonto() {
            return monto;
        }

        public void setMonto(long monto) {
            this.monto = monto;
        }
    }
}
