/*
 * Describes a document type by a name, a boolean zkbs flag and a list of ImpuestoVO taxes, and can
 * tell whether a tax with a given name is already in that list. The nested ClientesAgrupar type
 * groups billing data for one client: name parts and RUT, billing code, billing RUT and company
 * name, billing frequency, last invoice date, and a document count and total beside a list of
 * Documentos entries. All state is set through setters; only the joined full name and the tax
 * lookup compute anything.
 */
package VO;

import Otros.Rut;

import java.util.ArrayList;
import java.util.GregorianCalendar;

public class DocumentoVO {

  private String nombre;
  private boolean zkbs;
  /**
   * May be null until setImpuestos is called; the getter hands back this same list, so edits by
   * callers change this object's state.
   */
  private ArrayList<ImpuestoVO> impuestos;

  public boolean isZkbs() {
    return zkbs;
  }

  public void setZkbs(boolean zkbs) {
    this.zkbs = zkbs;
  }

  public String getNombre() {
    // Null is reported as an empty string so callers can print or compare it without a null check.
    if (nombre == null) return "";
    return nombre;
  }

  public void setNombre(String nombre) {
    this.nombre = nombre;
  }

  public ArrayList<ImpuestoVO> getImpuestos() {
    return impuestos;
  }

  public void setImpuestos(ArrayList<ImpuestoVO> impuestos) {
    this.impuestos = impuestos;
  }

  /**
   * Matches by name only, scanning in order and stopping at the first equal name; a null list
   * means no tax is present, so the result is false.
   */
  public boolean isAgregado(ImpuestoVO impuesto) {
    if (impuestos != null) {
      for (ImpuestoVO imp : impuestos) {
        if (imp.getNombre().equals(impuesto.getNombre())) {
          return true;
        }
      }
    }
    return false;
  }

  public static class ClientesAgrupar {

    private Rut rut;
    private String nombre;
    private String paterno;
    private String materno;
    private boolean dispensador;
    private Integer codFacturacion;
    private Rut rutFacturacion;
    private String razonSocial;
    private String facturarCada;
    private GregorianCalendar ultimaFactura;
    /**
     * The count and total are set independently of detalleDocumentos; nothing here keeps the count
     * equal to the list size.
     */
    private int documentos;
    private int total;
    private ArrayList<Documentos> detalleDocumentos;

    public int getDocumentos() {
      return documentos;
    }

    public void setDocumentos(int documentos) {
      this.documentos = documentos;
    }

    public String getMaterno() {
      return materno;
    }

    public boolean isDispensador() {
      return dispensador;
    }

    public void setDispensador(boolean dispensador) {
      this.dispensador = dispensador;
    }

    public void setMaterno(String materno) {
      this.materno = materno;
    }

    public String getNombre() {
      return nombre;
    }

    public void setNombre(String nombre) {
      this.nombre = nombre;
    }

    public String getPaterno() {
      return paterno;
    }

    public void setPaterno(String paterno) {
      this.paterno = paterno;
    }

    public Rut getRut() {
      return rut;
    }

    public void setRut(Rut rut) {
      this.rut = rut;
    }

    public int getTotal() {
      return total;
    }

    public void setTotal(int total) {
      this.total = total;
    }

    public String getNombreCompleto() {
      // Joins with single spaces; a null part is rendered as the text null by string
      // concatenation.
      return nombre + " " + paterno + " " + materno;
    }

    public String getRazonSocial() {
      return razonSocial;
    }

    public void setRazonSocial(String razonSocial) {
      this.razonSocial = razonSocial;
    }

    public Integer getCodFacturacion() {
      return codFacturacion;
    }

    public void setCodFacturacion(Integer codFacturacion) {
      this.codFacturacion = codFacturacion;
    }

    public Rut getRutFacturacion() {
      return rutFacturacion;
    }

    public void setRutFacturacion(Rut rutFacturacion) {
      this.rutFacturacion = rutFacturacion;
    }

    public String getFacturarCada() {
      return facturarCada;
    }

    public void setFacturarCada(String facturarCada) {
      this.facturarCada = facturarCada;
    }

    public GregorianCalendar getUltimaFactura() {
      return ultimaFactura;
    }

    public void setUltimaFactura(GregorianCalendar ultimaFactura) {
      this.ultimaFactura = ultimaFactura;
    }

    public ArrayList<Documentos> getDetalleDocumentos() {
      return detalleDocumentos;
    }

    public void setDetalleDocumentos(ArrayList<Documentos> detalleDocumentos) {
      this.detalleDocumentos = detalleDocumentos;
    }

    public static class Documentos {

      public int Numero;
      public String Documento;

    }
  }
}
