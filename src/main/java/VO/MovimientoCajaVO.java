/*
 * Holds one cash movement of kind INGRESO or EGRESO, with its account, payment form, quantity,
 * amount, note, date and time. Setters clean the input: the text "null" becomes null, the account
 * is uppercased, and quantity and amount are stored as non-negative, where a negative amount flips
 * the kind. The kind is set by the constructor and changed afterwards only by setMonto, so the
 * order of those calls decides it. The query methods read the account and note to tell whether the
 * movement points to a document, which code it points to, and whether it is internal or printable.
 */
package VO;

import java.util.Date;
import java.util.GregorianCalendar;

public class MovimientoCajaVO {

    private Long codigo;
    private GregorianCalendar fecha;
    /**
     * Time of day is kept apart from the calendar date in fecha.
     */
    private Date hora;
    private String cuenta;
    private String cuentaBancaria;
    private String forma;
    private Tipo tipo;
    private int cantidad;
    private int monto;
    private String Observacion;
    private String causal;
    private String usuario;
    /**
     * Read and written only through getGsRecaudacion and setGsRecaudacion.
     */
    private String gsr;

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getGsRecaudacion() {
        return gsr;
    }

    public void setGsRecaudacion(String gsr) {
        this.gsr = gsr;
    }


    /**
     * The constructor is the only place the kind is set directly, since there is no setter for it.
     */
    public MovimientoCajaVO(Tipo tipo) {
        this.tipo = tipo;
    }


    public String getObservacion() {
        return Observacion;
    }

    public void setObservacion(String Observacion) {
        // The literal text "null" is stored as a real null, so isLink and isCuentaInterna treat it
        // as no note.
        if (Observacion != null) {
            if (Observacion.equals("null")) {
                Observacion = null;
            }
        }
        this.Observacion = Observacion;
    }

    public int getCantidad() {
        return cantidad;
    }

    public void setCantidad(int cantidad) {
        // Stores the absolute value, so -3 is kept as 3; Integer.MIN_VALUE stays negative because
        // its negation overflows.
        if (cantidad < 0) {
            cantidad *= -1;
        }
        this.cantidad = cantidad;
    }

    public String getCuenta() {
        return cuenta;
    }

    public enum Tipo {

        INGRESO, EGRESO
    };

    public void setCuenta(String cuenta) {
        // The literal text "null" becomes null, and any other value is uppercased, so "giro" is
        // stored as "GIRO".
        if (cuenta.equals("null")) {
            cuenta = null;
        }
        this.cuenta = cuenta != null ? cuenta.toUpperCase() : null;
    }

    public GregorianCalendar getFecha() {
        return fecha;
    }

    public void setFecha(GregorianCalendar fecha) {
        this.fecha = fecha;
    }

    public String getForma() {
        return forma;
    }

    public void setForma(String forma) {
        this.forma = forma;
    }

    public Date getHora() {
        return hora;
    }

    public void setHora(Date hora) {
        this.hora = hora;
    }

    public int getMonto() {
        return monto;
    }

    public void setMonto(int monto) {
        // Un monto negativo se guarda en positivo e invierte el tipo del movimiento
        if (monto < 0) {
            monto *= -1;
            // A null kind is not EGRESO, so a negative amount sets it to EGRESO; with EGRESO,
            // setMonto(-500) stores 500 and INGRESO.
            if (Tipo.EGRESO.equals(tipo)) {
                tipo = Tipo.INGRESO;
            } else {
                tipo = Tipo.EGRESO;
            }
        }
        this.monto = monto;
    }

    public Tipo getTipo() {
        return tipo;
    }

    public Long getCodigo() {
        return codigo;
    }

    public void setCodigo(Long codigo) {
        this.codigo = codigo;
    }

    public String getCausal() {
        return causal;
    }

    public void setCausal(String causal) {
        this.causal = causal;
    }

    public String getCuentaBancaria() {
        return cuentaBancaria;
    }

    public void setCuentaBancaria(String cuentaBancaria) {
        this.cuentaBancaria = cuentaBancaria;
    }

    /**
     * These are the same four observation texts that getCodigoLink parses. A null observation is
     * no link.
     */
    public boolean isLink() {

        if (getObservacion() == null) {
            return false;
        }
        if (getObservacion().contains("LIQUIDACION COD. ")) {
            return true;
        }
        if (getObservacion().contains("Pago COMPROBANTE DE VENTA")) {
            return true;
        }
        if (getObservacion().contains("Pago FACTURA DE VENTA")) {
            return true;
        }
        if (getObservacion().contains("Pago GUIA DE DESPACHO")) {
            return true;
        }
        return false;
    }

    /**
     * Takes the text after the last space of the note and parses it as an int, so "LIQUIDACION
     * COD. 125" gives 125. The matched markers for the three payment cases include the N-prefixed
     * number sign followed by a space.
     */
    public int getCodigoLink() {
        try {
            String cod;
            String obs = getObservacion();
            if (obs.contains("LIQUIDACION COD. ")) {
                cod = obs.substring(obs.lastIndexOf(" ") + 1);
                return Integer.parseInt(cod);
            }
            // The replace builds the same N-prefixed marker that the two later branches spell out
            // directly.
            if (obs.contains("Pago COMPROBANTE DE VENTA \u00ba ".replace("\u00ba", "N\u00ba"))) {
                cod = obs.substring(obs.lastIndexOf(" ") + 1);
                return Integer.parseInt(cod);
            }
            if (obs.contains("Pago FACTURA DE VENTA N\u00ba ")) {
                cod = obs.substring(obs.lastIndexOf(" ") + 1);
                return Integer.parseInt(cod);
            }
            if (obs.contains("Pago GUIA DE DESPACHO N\u00ba ")) {
                cod = obs.substring(obs.lastIndexOf(" ") + 1);
                return Integer.parseInt(cod);
            }

            return -1;
        } catch (Exception ex) {
            return -1;
        }
    }

    /**
     * A null account is compared as an empty string, so it is internal only through the note
     * check.
     */
    public boolean isCuentaInterna() {
        String cuenta = this.cuenta != null ? this.cuenta : "";
        // Account names are compared ignoring case because setCuenta uppercases the stored value.
        // A note containing "LIQUIDACION COD." makes the movement internal whatever its account.
        return cuenta.equalsIgnoreCase("Prestamo Vendedor")
                || cuenta.equalsIgnoreCase("Pago Clientes")
                || cuenta.equalsIgnoreCase("Pago Proveedor")
                || cuenta.equalsIgnoreCase("Liquidacion")
                || cuenta.equalsIgnoreCase("Venta Bodega")
                || cuenta.equalsIgnoreCase("Traspaso Bodega")
                || cuenta.equalsIgnoreCase("Recarga Celular")
                || cuenta.equalsIgnoreCase("Deposito")
                || cuenta.equalsIgnoreCase("Giro")
                || cuenta.equalsIgnoreCase("CONT. PERDIDA")
                || cuenta.equalsIgnoreCase("ANTICIPO")
                || cuenta.equalsIgnoreCase("REMUNERACIONES")
                || cuenta.equalsIgnoreCase("Sueldos")
                || (Observacion != null && Observacion.contains("LIQUIDACION COD."))
                || cuenta.equalsIgnoreCase("Credito Vendedor");

    }

    /**
     * True only for EGRESO movements that are not internal, with ANTICIPO as the one internal
     * account let through. An EGRESO on "Giro" gives false, while an EGRESO on "ANTICIPO" gives
     * true.
     */
    public boolean isCuentaImprimible() {
        return (!isCuentaInterna() || "ANTICIPO".equalsIgnoreCase(cuenta)) && tipo.equals(Tipo.EGRESO);
    }
}
