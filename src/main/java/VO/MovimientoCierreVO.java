/*
 * Holds one cash closing or deposit as a header plus three lists of totals, and the class computes
 * none of them. detalleFormas and detalleCuentas share the DetalleFormasCierre type and differ in
 * whether cuenta is set. cuentas uses the smaller DetalleCuentas. All three lists start empty, and
 * their getters return the live lists.
 */
package VO;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * A cash closing (cierre) or deposit, with its net totals per method (detalleFormas), per account
 * (cuentas) and per account and method (detalleCuentas).
 */
public class MovimientoCierreVO {

    /**
     * A boxed Long that may be null, unlike the int amounts in the nested classes.
     */
    private Long codigo;
    private GregorianCalendar fecha;
    /**
     * The date and the time of day are held apart, as a GregorianCalendar and a java.util.Date.
     */
    private Date hora;
    private String usuario;
    private String observacion;
    /**
     * banco is a plain String; nothing here ties it to a BancoVO.
     */
    private String banco;
    /**
     * Both detalleFormas and detalleCuentas hold DetalleFormasCierre, so the element type alone
     * does not tell the two lists apart.
     */
    private ArrayList<DetalleFormasCierre> detalleFormas = new ArrayList<>();
    private ArrayList<DetalleCuentas> cuentas = new ArrayList<>();
    private ArrayList<DetalleFormasCierre> detalleCuentas = new ArrayList<>();

    public Long getCodigo() {
        return codigo;
    }

    public void setCodigo(Long codigo) {
        this.codigo = codigo;
    }

    public GregorianCalendar getFecha() {
        return fecha;
    }

    public void setFecha(GregorianCalendar fecha) {
        this.fecha = fecha;
    }

    public Date getHora() {
        return hora;
    }

    public void setHora(Date hora) {
        this.hora = hora;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getObservacion() {
        return observacion;
    }

    public void setObservacion(String observacion) {
        this.observacion = observacion;
    }

    public String getBanco() {
        return banco;
    }

    public void setBanco(String banco) {
        this.banco = banco;
    }

    public ArrayList<DetalleFormasCierre> getDetalleFormas() {
        return detalleFormas;
    }

    /**
     * Stores the caller's list itself, not a copy; passing null makes the getter return null.
     */
    public void setDetalleFormas(ArrayList<DetalleFormasCierre> detalleFormas) {
        this.detalleFormas = detalleFormas;
    }

    public ArrayList<DetalleCuentas> getCuentas() {
        return cuentas;
    }

    public void setCuentas(ArrayList<DetalleCuentas> cuentas) {
        this.cuentas = cuentas;
    }

    public ArrayList<DetalleFormasCierre> getDetalleCuentas() {
        return detalleCuentas;
    }

    public void setDetalleCuentas(ArrayList<DetalleFormasCierre> detalleCuentas) {
        this.detalleCuentas = detalleCuentas;
    }

    /**
     * Net quantity and amount of a payment method, for one account when cuenta is set.
     */
    public static class DetalleFormasCierre {

        private String cuenta;
        private String forma;
        /**
         * These are net values, and nothing here stops cantidad or monto from being negative.
         */
        private int cantidad;
        private int monto;

        public String getCuenta() {
            return cuenta;
        }

        public void setCuenta(String cuenta) {
            this.cuenta = cuenta;
        }

        public String getForma() {
            return forma;
        }

        public void setForma(String forma) {
            this.forma = forma;
        }

        public int getCantidad() {
            return cantidad;
        }

        public void setCantidad(int cantidad) {
            this.cantidad = cantidad;
        }

        public int getMonto() {
            return monto;
        }

        public void setMonto(int monto) {
            this.monto = monto;
        }
    }

    /**
     * Net amount of an account.
     */
    public static class DetalleCuentas {

        private String cuenta;
        /**
         * An int net amount; unlike BancoVO's saldo, it is not a long.
         */
        private int monto;

        public String getCuenta() {
            return cuenta;
        }

        public void setCuenta(String cuenta) {
            this.cuenta = cuenta;
        }

        public int getMonto() {
            return monto;
        }

        public void setMonto(int monto) {
            this.monto = monto;
        }
    }
}
