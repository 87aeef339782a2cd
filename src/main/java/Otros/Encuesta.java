/*
 * Survey answers packed as bit flags in one long: each constant is one option with a distinct
 * power-of-two value, its question text (categoria) and its label. A respondent's answers are the
 * sum of the chosen values, and isAsignado tests one option against that sum. getCategorias and
 * tieneEnCategoria let callers walk the survey question by question. Options are grouped only by
 * identical categoria text, so the grouping rests on exact string equality.
 */
package Otros;

import java.util.ArrayList;

public enum Encuesta {
    /**
     * Values run from 1 (2^0) to 4194304 (2^22), one bit per option; answers VENTA, CORREOEMPRESA
     * and FACEBOOK are stored as 2 + 32 + 1024 = 1058. A new option needs the next unused power of
     * two, or it would share a bit with an existing option and both would test as assigned
     * together.
     */
    PUBLICIDAD(1L, "PUBLICIDAD", "UTILIZA LAS PAGINAS WEB PARA", "PUBLICIDAD"),
    VENTA(2L, "VENTA", "UTILIZA LAS PAGINAS WEB PARA", "VENTA"),
    PORTALWEB(4L, "PORTAL WEB CON ACCESO A CLIENTES, PROVEEDORES Y PERSONAL", "UTILIZA LAS PAGINAS WEB PARA", "PORTAL WEB CON ACCESO A CLIENTES, PROVEEDORES Y PERSONAL"),
    SINPAGINA(8L, "NO POSEE PAGINA WEB", "UTILIZA LAS PAGINAS WEB PARA", "NO POSEE PAGINA WEB"),
    CORREOPERSONAL(16L, "CORREO PERSONAL", "QUE TIPO DE CUENTA DE USUARIO UTILIZA COMO CORREO ELECTRONICO", "CORREO PERSONAL"),
    CORREOEMPRESA(32L, "CORREO EMPRESARIAL Y AUTOADMINISTRABLE", "QUE TIPO DE CUENTA DE USUARIO UTILIZA COMO CORREO ELECTRONICO", "CORREO EMPRESARIAL Y AUTOADMINISTRABLE"),
    SINCORREO(64L, "NO UTILIZA CORREO", "QUE TIPO DE CUENTA DE USUARIO UTILIZA COMO CORREO ELECTRONICO", "NO UTILIZA CORREO"),
    MAILING(128L, "MAILING", "UTILIZA LAS PLATAFORMAS TECNOLOGICAS PARA ENVIAR PUBLICIDAD VIA", "MAILING"),
    MSN(256L, "MSN", "UTILIZA LAS PLATAFORMAS TECNOLOGICAS PARA ENVIAR PUBLICIDAD VIA", "MSN"),
    CALLCENTER(512L, "CALL CENTER", "UTILIZA LAS PLATAFORMAS TECNOLOGICAS PARA ENVIAR PUBLICIDAD VIA", "CALL CENTER"),
    FACEBOOK(1024L, "FACEBOOK", "UTILIZA LAS PLATAFORMAS TECNOLOGICAS PARA ENVIAR PUBLICIDAD VIA", "FACEBOOK"),
    SINPLATAFORMA(2048L, "NO UTILIZA NINGUNA PLATAFORMA", "UTILIZA LAS PLATAFORMAS TECNOLOGICAS PARA ENVIAR PUBLICIDAD VIA", "NO UTILIZA NINGUNA PLATAFORMA"),
    INTRANET(4096L, "INTRANET", "UTILIZA MEDIOS TECNOLOGICOS PARA CAPACITAR A SU PERSONAL", "INTRANET"),
    ELEARNING(8192L, "ELEARNING", "UTILIZA MEDIOS TECNOLOGICOS PARA CAPACITAR A SU PERSONAL", "ELEARNING"),
    NOUSA(16384L, "NO USA", "UTILIZA MEDIOS TECNOLOGICOS PARA CAPACITAR A SU PERSONAL", "NO USA"),
    /**
     * The question text here is built by concatenation; tieneEnCategoria compares it with equals,
     * so a caller's string must match the resulting text exactly, which is easiest by taking it
     * from getCategorias.
     */
    VOIP(32768L, "¿CONOCE LO QUE ES LA TELEFONIA VOIP?", "HERRAMIENTAS TENOLOGICAS DISPONIBLES PARA SER USADAS CON EL FIN DE COMUNICARSE"
            + "DE FORMA LIBRE Y ECONOMICA", "¿CONOCE LO QUE ES LA TELEFONIA VOIP?"),
    TELEFONIAANALOGADIGITAL(65536L, "¿POSEE CENTRAL TELEFONICA ANALOGA O DIGITAL?", "HERRAMIENTAS TENOLOGICAS DISPONIBLES PARA SER USADAS CON EL FIN DE COMUNICARSE"
            + "DE FORMA LIBRE Y ECONOMICA", "¿POSEE CENTRAL TELEFONICA ANALOGA O DIGITAL?"),
    TELEFONIADIGITAL(131072L, "SABE EN QUE CONSISTE UNA CENTRAL TELEFONICA DIGITAL", "HERRAMIENTAS TENOLOGICAS DISPONIBLES PARA SER USADAS CON EL FIN DE COMUNICARSE"
            + "DE FORMA LIBRE Y ECONOMICA", "SABE EN QUE CONSISTE UNA CENTRAL TELEFONICA DIGITAL"),
    POSEEINTERNET(262144L, "USTED POSEE INTERNET", "MEDIOS TECNOLOGICOS DISPONIBLES PARA SER USADOS CON FIN "
            + "DE ASEGURAR UN CORRECTO RENDIMIENTO DE EQUIPOS E INSTALACIONES DE INTERNET", "USTED POSEE INTERNET"),
    POSEEINTERNETDEDICADA(524288L, "USTED POSEE INTERNET DEDICADA", "MEDIOS TECNOLOGICOS DISPONIBLES PARA SER USADOS CON FIN "
            + "DE ASEGURAR UN CORRECTO RENDIMIENTO DE EQUIPOS E INSTALACIONES DE INTERNET", "USTED POSEE INTERNET DEDICADA"),
    ADMINREDES(1048576L, "TIENE ALGUIEN QUE ADMINISTRE SUS REDES", "MEDIOS TECNOLOGICOS DISPONIBLES PARA SER USADOS CON FIN "
            + "DE ASEGURAR UN CORRECTO RENDIMIENTO DE EQUIPOS E INSTALACIONES DE INTERNET", "TIENE ALGUIEN QUE ADMINISTRE SUS REDES"),
    MANPC(2097152L, "REALIZA MANTENIMIENTO A SUS COMPUTADORAS", "MEDIOS TECNOLOGICOS DISPONIBLES PARA SER USADOS CON FIN "
            + "DE ASEGURAR UN CORRECTO RENDIMIENTO DE EQUIPOS E INSTALACIONES DE INTERNET", "REALIZA MANTENIMIENTO A SUS COMPUTADORAS"),
    SEGURIDADFIREWALL(4194304L, "POSEE MEDIOS DE SEGURIDAD COMO FIREWALL", "MEDIOS TECNOLOGICOS DISPONIBLES PARA SER USADOS CON FIN "
            + "DE ASEGURAR UN CORRECTO RENDIMIENTO DE EQUIPOS E INSTALACIONES DE INTERNET", "POSEE MEDIOS DE SEGURIDAD COMO FIREWALL");

    /**
     * Bit mask for this option; a long gives room for 64 distinct bits.
     */
    private final long value;
    /**
     * Holds the same text as nombre in every constant.
     */
    private final String tipo;
    /**
     * Question text shared by all options of one question; it is the only grouping key.
     */
    private final String categoria;
    private final String nombre;

    Encuesta(long value, String tipo, String categoria, String nombre) {
        this.value = value;
        this.tipo = tipo;
        this.categoria = categoria;
        this.nombre = nombre;
    }

    /**
     * True when every bit of value is also set in respuestas. With value 2 (VENTA), respuestas 6 gives
     * true and respuestas 5 gives false.
     */
    public boolean isAsignado(long respuestas) {

        try {
            return ((value & respuestas) == value);
        } catch (Exception ex) {
            return false;
        }
    }

    public long getValue() {
        return value;
    }

    public String getTipo() {
        return tipo;
    }

    public String getCategoria() {
        return categoria;
    }

    public String getNombre() {
        return nombre;
    }

    /**
     * Lists each distinct question once, in the order its first option is declared, which yields
     * six entries for the current constants.
     */
    public static String[] getCategorias() {

        ArrayList<String> cats = new ArrayList<String>();
        for (Encuesta opcion : Encuesta.values()) {
            // A linear contains check is enough for 23 options, and it keeps first-seen order.
            if (!cats.contains(opcion.getCategoria())) {
                cats.add(opcion.getCategoria());
            }
        }
        return cats.toArray(new String[cats.size()]);
    }

    /**
     * True if any option under question cat is assigned in respuestas. An unknown or null cat returns
     * false.
     */
    public static boolean tieneEnCategoria(long respuestas, String cat) {
        // Scans options in declaration order and stops at the first assigned one under cat; with
        // respuestas 1058 and the email-account question, CORREOEMPRESA (32) makes it return true.
        for (Encuesta opcion : Encuesta.values()) {
            if (opcion.getCategoria().equals(cat)) {
                if (opcion.isAsignado(respuestas)) {
                    return true;
                }
            }
        }
        return false;
    }

}
