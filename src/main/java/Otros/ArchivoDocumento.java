/*
 * Contract for document formats: a code, a document family, and single and bulk report names.
 */
package Otros;

public interface ArchivoDocumento {

    public enum tipo {
        FACTURA, GSALIDA, GDESPACHO, ZKBS, GASCOMUNAL, LIQUIDACION
    }

    public int getCodigo();

    public tipo getTipo();

    public String getNombreReporte();

    public String getNombreReporteMasivo();
}
