/*
 * Catalog of printable document formats, one nested enum per document family, each implementing
 * ArchivoDocumento so callers can handle any format through that interface. Every constant carries
 * a numeric code, a display name, an optional short file name and the report file to render. Each
 * enum offers valueOf(int) and valueOfReportName, which scan values() in declaration order and
 * fall back to FORMATO1 when nothing matches. getTipo names the family of a format, and
 * getNombreReporteMasivo returns a non-empty name only in FormatoLiquidacionSueldo.
 */
package Otros;

public class FormatoDocumentos {

    /**
     * Invoice formats; codes run 0 to 12 with no repeats, though FORMATO13 (code 12) is declared
     * third, so scans reach it before FORMATO4.
     */
    public enum FormatoFactura implements ArchivoDocumento {

        FORMATO1(0, "FORMATO CARTA", "F1", "Factura.jasper"),
        FORMATO2(1, "FORMATO MEDIA CARTA", "F2", "Factura2.jasper"),
        FORMATO3(2, "FORMATO CARTA 2", null, "Factura3.jasper"),
        /**
         * Shares Factura2.jasper with FORMATO2; valueOfReportName("Factura2.jasper") returns
         * FORMATO2, the earlier declared, so FORMATO13 is never returned by report name.
         */
        FORMATO13(12, "FORMATO OB MASIVO", null, "Factura2.jasper"),
        FORMATO4(3, "FORMATO MEDIA CARTA 2", null, "Factura4.jasper"),
        FORMATO5(4, "FORMATO MEDIA CARTA 2a", null, "Factura4_1.jasper"),
        FORMATO6(5, "FORMATO MEDIA CARTA 2b", null, "Factura4_2.jasper"),
        FORMATO7(6, "FORMATO MEDIA CARTA MG", null, "Factura5.jasper"),
        FORMATO8(7, "FORMATO MEDIA CARTA BS", null, "Factura6.jasper"),
        FORMATO9(8, "FORMATO MEDIA CARTA HL", null, "Factura7.jasper"),
        FORMATO10(9, "FORMATO MEDIA CARTA AC", null, "Factura8.jasper"),
        FORMATO11(10, "FORMATO MEDIA CARTA OB", null, "Factura9.jasper"),
        FORMATO12(11, "FORMATO MEDIA CARTA PRUEBA", null, "Factura9A.jasper");
        /**
         * Stored numeric code; valueOf(int) matches on it, and since codes are unique within this
         * enum each code reaches one constant.
         */
        private final int codigo;
        private final String nombreFormato;
        /**
         * Short name set only for FORMATO1 and FORMATO2 and null elsewhere, so callers of
         * getNombreArchivo must allow null.
         */
        private final String nombreArchivo;
        /**
         * Report file name; the lookup key for valueOfReportName and the value ArchivoDocumento
         * exposes.
         */
        private final String nombreReporte;

        private FormatoFactura(int codigo, String nombreFormato, String nombreArchivo, String nombreReporte) {
            this.codigo = codigo;
            this.nombreFormato = nombreFormato;
            this.nombreArchivo = nombreArchivo;
            this.nombreReporte = nombreReporte;
        }

        public String getNombreArchivo() {
            return nombreArchivo;
        }

        public int getCodigo() {
            return codigo;
        }

        public String getNombreFormato() {
            return nombreFormato;
        }

        public String getNombreReporte() {
            return nombreReporte;
        }

        /**
         * Overloads the name-based valueOf that every enum has; an unknown code such as 99 yields
         * FORMATO1 rather than null, so an unrecognised stored code still maps to a usable format.
         */
        public static FormatoFactura valueOf(int codigo) {
            for (FormatoFactura forma : FormatoFactura.values()) {
                if (forma.getCodigo() == codigo) {
                    return forma;
                }
            }
            return FORMATO1;
        }

        /**
         * Exact, case-sensitive match on nombreReporte; a null or unknown name falls through to
         * FORMATO1 because equals(null) is false.
         */
        public static FormatoFactura valueOfReportName(String archivo) {
            for (FormatoFactura forma : FormatoFactura.values()) {
                if (forma.getNombreReporte().equals(archivo)) {
                    return forma;
                }
            }
            return FORMATO1;
        }

        /**
         * The tipo here is the ArchivoDocumento nested enum, inherited as a member type; FACTURA
         * marks every constant of this enum.
         */
        public tipo getTipo() {
            return tipo.FACTURA;
        }

        /**
         * Returns the empty string rather than null for every invoice format.
         */
        public String getNombreReporteMasivo() {
            return "";
        }
    }

    /**
     * Formats of tipo GDESPACHO, codes 0 and 1; FORMATO2 points at Factura9.jasper, the same
     * report file as invoice FORMATO11.
     */
    public enum FormatoGuiaDespacho implements ArchivoDocumento {

        FORMATO1(0, "FORMATO1", "GD1", "GDESPACHO.jasper"),
        FORMATO2(1, "FORMATO2", "GD2", "Factura9.jasper");
        private final int codigo;
        private final String nombreFormato;
        private final String nombreArchivo;
        private final String nombreReporte;

        private FormatoGuiaDespacho(int codigo, String nombreFormato, String nombreArchivo, String nombreReporte) {
            this.codigo = codigo;
            this.nombreFormato = nombreFormato;
            this.nombreArchivo = nombreArchivo;
            this.nombreReporte = nombreReporte;
        }

        public String getNombreArchivo() {
            return nombreArchivo;
        }

        public int getCodigo() {
            return codigo;
        }

        public String getNombreFormato() {
            return nombreFormato;
        }

        public String getNombreReporte() {
            return nombreReporte;
        }

        /**
         * Same lookup scheme as the invoice formats: first matching code in declaration order,
         * else FORMATO1.
         */
        public static FormatoGuiaDespacho valueOf(int codigo) {
            for (FormatoGuiaDespacho forma : FormatoGuiaDespacho.values()) {
                if (forma.getCodigo() == codigo) {
                    return forma;
                }
            }
            return FORMATO1;
        }

        /**
         * Report names in this enum are distinct, so each maps back to its own constant; any other
         * name gives FORMATO1.
         */
        public static FormatoGuiaDespacho valueOfReportName(String archivo) {
            for (FormatoGuiaDespacho forma : FormatoGuiaDespacho.values()) {
                if (forma.getNombreReporte().equals(archivo)) {
                    return forma;
                }
            }
            return FORMATO1;
        }

        public tipo getTipo() {
            return tipo.GDESPACHO;
        }

        /**
         * Empty string for both formats of this family, not null.
         */
        public String getNombreReporteMasivo() {
            return "";
        }
    }

    /**
     * Formats of tipo GSALIDA, codes 0 to 2; only FORMATO1 has a short file name, and each report
     * file is distinct.
     */
    public enum FormatoGuiaSalida implements ArchivoDocumento {

        FORMATO1(0, "FORMATO SIDIGAS", "GS1", "GuiaSalida2.jasper"),
        FORMATO2(1, "FORMATO GUIA DESPACHO 1", null, "GuiaSalida3.jasper"),
        FORMATO3(2, "FORMATO GUIA DESPACHO 1a", null, "GuiaSalida3_1.jasper");
        private final int codigo;
        private final String nombreFormato;
        private final String nombreArchivo;
        private final String nombreReporte;

        private FormatoGuiaSalida(int codigo, String nombreFormato, String nombreArchivo, String nombreReporte) {
            this.codigo = codigo;
            this.nombreFormato = nombreFormato;
            this.nombreArchivo = nombreArchivo;
            this.nombreReporte = nombreReporte;
        }

        public String getNombreArchivo() {
            return nombreArchivo;
        }

        public int getCodigo() {
            return codigo;
        }

        public String getNombreFormato() {
            return nombreFormato;
        }

        public String getNombreReporte() {
            return nombreReporte;
        }

        /**
         * Scans the three constants by code; an unknown code such as 5 returns FORMATO1.
         */
        public static FormatoGuiaSalida valueOf(int codigo) {
            for (FormatoGuiaSalida forma : FormatoGuiaSalida.values()) {
                if (forma.getCodigo() == codigo) {
                    return forma;
                }
            }
            return FORMATO1;
        }

        /**
         * Matching uses equals on nombreReporte, so GuiaSalida3_1.jasper gives FORMATO3 and a
         * differently cased name gives FORMATO1.
         */
        public static FormatoGuiaSalida valueOfReportName(String archivo) {
            for (FormatoGuiaSalida forma : FormatoGuiaSalida.values()) {
                if (forma.getNombreReporte().equals(archivo)) {
                    return forma;
                }
            }
            return FORMATO1;
        }

        /**
         * Fixed GSALIDA for all three constants.
         */
        public tipo getTipo() {
            return tipo.GSALIDA;
        }

        public String getNombreReporteMasivo() {
            return "";
        }
    }

    /**
     * Single-format family of tipo ZKBS; both lookups can only return FORMATO1, whatever the
     * input.
     */
    public enum FormatoGuiaZKBS implements ArchivoDocumento {

        FORMATO1(0, "FORMATO1", "GZ1", "ZKBS.jasper");
        private final int codigo;
        private final String nombreFormato;
        private final String nombreArchivo;
        private final String nombreReporte;

        private FormatoGuiaZKBS(int codigo, String nombreFormato, String nombreArchivo, String nombreReporte) {
            this.codigo = codigo;
            this.nombreFormato = nombreFormato;
            this.nombreArchivo = nombreArchivo;
            this.nombreReporte = nombreReporte;
        }

        public String getNombreArchivo() {
            return nombreArchivo;
        }

        public int getCodigo() {
            return codigo;
        }

        public String getNombreReporte() {
            return nombreReporte;
        }

        public String getNombreFormato() {
            return nombreFormato;
        }

        public static FormatoGuiaZKBS valueOf(int codigo) {
            for (FormatoGuiaZKBS forma : FormatoGuiaZKBS.values()) {
                if (forma.getCodigo() == codigo) {
                    return forma;
                }
            }
            return FORMATO1;
        }

        public static FormatoGuiaZKBS valueOfReportName(String archivo) {
            for (FormatoGuiaZKBS forma : FormatoGuiaZKBS.values()) {
                if (forma.getNombreReporte().equals(archivo)) {
                    return forma;
                }
            }
            return FORMATO1;
        }

        public tipo getTipo() {
            return tipo.ZKBS;
        }

        public String getNombreReporteMasivo() {
            return "";
        }
    }

    /**
     * Single-format family of tipo GASCOMUNAL; as with ZKBS, every lookup resolves to FORMATO1.
     */
    public enum FormatoGASCOMUNAL implements ArchivoDocumento {

        FORMATO1(0, "GASCOMUNAL", "GASCOMUNAL", "GasComunalDoc.jasper");
        private final int codigo;
        private final String nombreFormato;
        private final String nombreArchivo;
        private final String nombreReporte;

        private FormatoGASCOMUNAL(int codigo, String nombreFormato, String nombreArchivo, String nombreReporte) {
            this.codigo = codigo;
            this.nombreFormato = nombreFormato;
            this.nombreArchivo = nombreArchivo;
            this.nombreReporte = nombreReporte;
        }

        public String getNombreArchivo() {
            return nombreArchivo;
        }

        public int getCodigo() {
            return codigo;
        }

        public String getNombreFormato() {
            return nombreFormato;
        }

        public String getNombreReporte() {
            return nombreReporte;
        }

        public static FormatoGASCOMUNAL valueOf(int codigo) {
            for (FormatoGASCOMUNAL forma : FormatoGASCOMUNAL.values()) {
                if (forma.getCodigo() == codigo) {
                    return forma;
                }
            }
            return FORMATO1;
        }

        public static FormatoGASCOMUNAL valueOfReportName(String archivo) {
            for (FormatoGASCOMUNAL forma : FormatoGASCOMUNAL.values()) {
                if (forma.getNombreReporte().equals(archivo)) {
                    return forma;
                }
            }
            return FORMATO1;
        }

        public tipo getTipo() {
            return tipo.GASCOMUNAL;
        }

        public String getNombreReporteMasivo() {
            return "";
        }
    }

    /**
     * Only family with a bulk report: its single constant adds nombreReporteMasivo, returned
     * through the ArchivoDocumento method instead of an empty string.
     */
    public enum FormatoLiquidacionSueldo implements ArchivoDocumento {

        /**
         * nombreArchivo is null here, so getNombreArchivo returns null for this family.
         */
        FORMATO1(0, "FORMATO DOBLE", null, "LiquidacionSueldo.jasper", "LiquidacionSueldoMasiva.jasper");
        private final int codigo;
        private final String nombreFormato;
        private final String nombreArchivo;
        private final String nombreReporte;
        /**
         * valueOfReportName does not search this field, so passing the bulk report name returns
         * FORMATO1 only through the fallback.
         */
        private final String nombreReporteMasivo;

        private FormatoLiquidacionSueldo(int codigo, String nombreFormato, String nombreArchivo, String nombreReporte, String nombreReporteMasivo) {
            this.codigo = codigo;
            this.nombreFormato = nombreFormato;
            this.nombreArchivo = nombreArchivo;
            this.nombreReporte = nombreReporte;
            this.nombreReporteMasivo = nombreReporteMasivo;
        }

        public String getNombreArchivo() {
            return nombreArchivo;
        }

        public int getCodigo() {
            return codigo;
        }

        public String getNombreFormato() {
            return nombreFormato;
        }

        public String getNombreReporte() {
            return nombreReporte;
        }

        /**
         * Overrides the interface method that the other families answer with an empty string.
         */
        public String getNombreReporteMasivo() {
            return nombreReporteMasivo;
        }

        /**
         * With one constant, this returns FORMATO1 for every code.
         */
        public static FormatoLiquidacionSueldo valueOf(int codigo) {
            for (FormatoLiquidacionSueldo forma : FormatoLiquidacionSueldo.values()) {
                if (forma.getCodigo() == codigo) {
                    return forma;
                }
            }
            return FORMATO1;
        }

        public static FormatoLiquidacionSueldo valueOfReportName(String archivo) {
            for (FormatoLiquidacionSueldo forma : FormatoLiquidacionSueldo.values()) {
                if (forma.getNombreReporte().equals(archivo)) {
                    return forma;
                }
            }
            return FORMATO1;
        }

        /**
         * Marks the constant of this family as tipo LIQUIDACION.
         */
        public tipo getTipo() {
            return tipo.LIQUIDACION;
        }
    }
}
