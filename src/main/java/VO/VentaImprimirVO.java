/*
 * Turns one sale and its billing data into the strings a printed sale document needs. The
 * constructor loads the billing record for the sale's billing code once, so customer fields read
 * from that record while amounts, dates and taxes are read live from the sale on each call. The
 * total is the sum of each product's value times quantity plus each detail's total. The net is
 * that total minus the IVA and dispenser-margin IVA amounts, and FEPC is shown on its own without
 * being subtracted.
 */
package VO;

import DAO.DatosFacturacionDAO;

import Otros.ConvertirATexto;
import Otros.FuncionesGenerales;

import java.sql.Connection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class VentaImprimirVO {

    /**
     * Spanish (Chile) locale, so getMes gives the month name in Spanish; each instance keeps its
     * own formatters because SimpleDateFormat is not thread-safe.
     */
    private final DateFormat dia = new SimpleDateFormat("dd", new Locale("es", "cl"));
    private final DateFormat mes = new SimpleDateFormat("MMMM", new Locale("es", "cl"));
    private final DateFormat ano = new SimpleDateFormat("yyyy", new Locale("es", "cl"));
    private VentaVO venta;
    private DatosFacturacionVO datos;

    public VentaImprimirVO(VentaVO venta, Connection con) throws Exception {
        this.venta = venta;
        // Exceptions from the billing lookup propagate out of the constructor.
        datos = DatosFacturacionDAO.getDatosFacturacion(venta.getCodigoFacturacion(), con);
    }

    public String getCondicionVenta() {
        return venta.getCondicionVenta();
    }

    public String getNombre() {
        return datos.getNombre();
    }

    public String getFono() {
        return datos.getFono();
    }

    public String getRut() {
        return datos.getRut().toString();
    }

    public String getGiro() {
        return datos.getGiro();
    }

    public String getDireccion() {
        return datos.getDireccion();
    }

    public String getCiudad() {
        return datos.getCiudad();
    }

    public String getLocalidad() {
        return datos.getLocalidad();
    }

    public String getCondicionPago() {
        return datos.getCondicionPago();
    }

    public String getNeto() {
        // Example: a total of 11900 with IVA 1900 and no dispenser-margin tax prints a net of
        // 10000.
        return FuncionesGenerales.FormatoDinero(getTotalNumero() - getIvaMargenDispensador() - getIvaNumero());
    }

    public String getTotal() {
        return FuncionesGenerales.FormatoDinero(getTotalNumero());
    }

    /**
     * Recomputed on every call in int arithmetic; for example one product at 5000 with quantity 2
     * plus a detail totaling 1900 gives 11900.
     */
    private int getTotalNumero() {
        int suma = 0;
        for (ProductosVentaVO prods : venta.getProductos()) {
            suma += prods.getValor() * prods.getCantidad();
        }
        for (VentaDetalleVO det : venta.getDetalles()) {
            suma += det.getTotal();
        }
        return suma;
    }

    public String getIva() {
        return FuncionesGenerales.FormatoDinero(getIvaNumero());
    }

    public int getIvaNumero() {
        // Takes the first tax whose whole name is IVA, ignoring case, so "IVA MARGEN DISP" is not
        // counted here; with no match the amount is 0.
        for (ImpuestoAplicadoVO imp : venta.getImpuestos()) {
            if (imp.getNombre().equalsIgnoreCase("IVA")) {
                return imp.getMonto();
            }
        }
        return 0;
    }

    public String getFEPC() {
        for (ImpuestoAplicadoVO imp : venta.getImpuestos()) {
            if (imp.getNombre().equalsIgnoreCase("FEPC")) {
                return FuncionesGenerales.FormatoDinero(imp.getMonto());
            }
        }
        return FuncionesGenerales.FormatoDinero(0L);
    }

    public String getDia() {
        return dia.format(venta.getFecha().getTime());
    }

    public String getMes() {
        return mes.format(venta.getFecha().getTime());
    }

    public String getAno() {
        return ano.format(venta.getFecha().getTime());
    }

    public String getDocumentosAsociados() {
        return null;
    }

    public String getDcto() {
        // Any exception while reading or formatting the discount prints as a zero amount.
        try {
            return FuncionesGenerales.FormatoDinero(venta.getDcto());
        } catch (Exception ex) {
            return FuncionesGenerales.FormatoDinero(0L);
        }
    }

    public boolean isImprimirMargenDispensador() {
        for (ImpuestoAplicadoVO imp : venta.getImpuestos()) {
            if (imp.getNombre().equalsIgnoreCase("IVA MARGEN DISP")) {
                return true;
            }
        }
        return false;
    }

    public int getIvaMargenDispensador() {
        for (ImpuestoAplicadoVO imp : venta.getImpuestos()) {
            if (imp.getNombre().equalsIgnoreCase("IVA MARGEN DISP")) {
                return imp.getMonto();
            }
        }
        return 0;
    }

    public String getMontoEscrito() {
        // Spells out the same total used by getTotal and wraps it as "Son ... pesos.".
        return "Son " + ConvertirATexto.convertirLetras(getTotalNumero())+" pesos.";
    }

    public String getGuiasAgrupadas() {
        String salida = "";
        // Joins the part after the first '/' of each grouped reference with hyphens; a reference
        // without '/' is kept whole because indexOf gives -1 and the substring starts at 0.
        // Example: {"A/12", "B/34"} gives "12-34", and a null or empty array gives an empty
        // string.
        if (venta.getVentasAgrupadas() != null && venta.getVentasAgrupadas().length>0) {
            for (int i = 0; i < venta.getVentasAgrupadas().length;i++) {
                String doc = venta.getVentasAgrupadas()[i];
                salida += doc.substring(doc.indexOf("/") + 1, doc.length());
                if (i < venta.getVentasAgrupadas().length-1) {
                    salida += "-";
                }
            }

        }
        return salida;
    }

    public VentaVO getVenta() {
        return venta;
    }
}
