/*
 * Opens PostgreSQL connections over JDBC for a given user and password, with auto-commit off,
 * against the server and database of the installation selected by the constant actual. The nested
 * enum conf holds one set of settings per installation: server and database, group role, interface
 * number, stylesheet, company names and flags. The static fields grupo and URL are computed from
 * actual when the class loads, so every Conexion and every GRANT built by confUsuario uses that
 * one configuration. Callers open a connection with the constructor, work through getConexion,
 * commit or roll back themselves, and finish with CerrarConexion; volverAbrir replaces the
 * connection after checking a password.
 */
package DAO;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Conexion {

    /**
     * Selects the installation for the whole program; grupo and URL below are read from it once,
     * at class initialization, so changing it means rebuilding.
     */
    public static final conf actual = conf.GASCOGEMITA;
    /**
     * Group role granted to users by confUsuario; an empty value makes confUsuario return an empty
     * string.
     */
    private static String grupo = actual.getGrupo();
    /**
     * The system property gas.ip (host:port/database), when given, points the URL at another
     * server than the fixed one of actual; unset, the URL is actual's.
     */
    private static String URL = "jdbc:postgresql://" + System.getProperty("gas.ip", actual.getIp());

    private static String driver = "org.postgresql.Driver";
    /**
     * Kept so that volverAbrir can log in again as the same user with only a new password.
     */
    private String usuario;
    private String pass;
    private Connection coneccion;

    /**
     * Throws if the driver class is missing or the login fails, so a constructed Conexion always
     * holds an open connection.
     */
    public Conexion(String usuario, String pass) throws SQLException, ClassNotFoundException {
        this.usuario = usuario;
        this.pass = pass;
        // Loads the PostgreSQL driver class so that DriverManager can find a driver for the
        // jdbc:postgresql URL.
        Class.forName(driver);
        Properties props = new Properties();
        props.setProperty("user", usuario);
        props.setProperty("password", pass);
        this.coneccion = DriverManager.getConnection(URL, props);
        // With auto-commit off, nothing written through getConexion becomes permanent until the
        // caller commits on that connection.
        this.coneccion.setAutoCommit(false);
    }

    /**
     * Opens a fresh connection for the stored user with the given password, replacing the one in
     * coneccion.
     */
    public void volverAbrir(String pass) throws SQLException {
        Properties props = new Properties();
        props.setProperty("user", usuario);
        props.setProperty("password", pass);
        // If this throws, the next line never runs and coneccion keeps its previous value.
        DriverManager.getConnection(URL, props).close();//comprueba las credenciales; lanza excepción si no son válidas
        coneccion = DriverManager.getConnection(URL, props);
        // Matches the constructor's setting, so callers see the same transaction behaviour after a
        // reopen.
        coneccion.setAutoCommit(false);
    }

    public String getUsuario() {
        return usuario;
    }

    public final String getPass() {
        return pass;
    }

    public Connection getConexion() {
        return coneccion;
    }

    /**
     * Closes the connection and clears the field; afterwards getConexion returns null. A second
     * call reaches close on null and throws a NullPointerException, which the catch below does not
     * handle.
     */
    public void CerrarConexion() {
        try {
            coneccion.close();
            coneccion = null;
            System.gc();
        } catch (SQLException ex) {
            // A failed close is only logged; coneccion then keeps its reference because the
            // assignment to null is skipped.
            Logger.getLogger(Conexion.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Builds a statement that adds the user to the configured group role, for example grupo GRP
     * and usuario ana give ` grant "GRP" to ana; `. Returns an empty string when either the group
     * or the user is empty; a null usuario throws.
     */
    public static String confUsuario(String usuario) {
        if (grupo.equals("") || usuario.equals("")) {
            return "";
        }
        return " grant \"" + grupo + "\" to " + identificador(usuario) + "; ";
    }

    /**
     * Names made of a Unicode letter or underscore followed by letters, digits, underscores or
     * dollar signs are returned bare, e.g. ana_1; anything else is double-quoted with inner quotes
     * doubled, so 1ana becomes "1ana" and a"b becomes "a""b". PostgreSQL folds a bare name to
     * lower case, so Ana refers to the role ana.
     */
    private static String identificador(String nombre) {
        if (nombre.matches("[\\p{L}_][\\p{L}\\p{N}_$]*")) {
            return nombre;
        }
        return "\"" + nombre.replace("\"", "\"\"") + "\"";
    }

    /**
     * Each constant supplies, in order: host:port/database, group role, interface number,
     * stylesheet, company name, three competitor names and the asistente flag. Every constant
     * shown uses the nine-argument constructor, so asistente is true and descargaAB false for all
     * of them; interface 1 goes with estilos2.css and 0 with estilos.css in each.
     */
    public static enum conf {

        SIDIGAS2("localhost:5432/GASVinuela", "SANEUGENIO", 1, "estilos2.css", "GASCO", "Lipigas", "Abastible", "Gastible", true),
        bs("10.3.2.3:5432/GASBsmigas", "SANEUGENIO", 0, "estilos.css", "GASCO", "Lipigas", "Abastible", "Gastible", true),
        SANEUGENIOLINETS("203.0.113.10:5432/GASSaneugenio", "GASSANEUGENIO", 0, "estilos.css", "Lipigas", "Abastible", "Gasco", "Gastible", true),
        NUEVAIMAGEN("203.0.113.10:5432/GASNuevaImagen", "GASSANEUGENIO", 0, "estilos.css", "Lipigas", "Abastible", "Gasco", "Gastible", true),
        GASMOVIL("203.0.113.10:5432/GASMovil", "GASMOVIL", 0, "estilos.css", "Gasco", "Abastible", "Lipigas", "Competencia", true),
        BSMIGAS("192.168.0.11:5432/GASBsmigas", "GASBSMIGAS", 0, "estilos.css", "Lipigas", "Abastible", "Gasco", "Gastible", true),
        BSMIGASLINETS("203.0.113.10:5432/GASBsmigas", "GASBSMIGAS", 0, "estilos.css", "Lipigas", "Abastible", "Gasco", "Gastible", true),
        MSANDES("203.0.113.10:5432/GASMsandes", "GASMSANDES", 0, "estilos.css", "Lipigas", "Abastible", "Gasco", "Gastible", true),
        P("192.168.0.11:5432/GASVinuela", "SANEUGENIO", 0, "estilos.css", "GASCO", "Lipigas", "Abastible", "Gastible", true),
        MG("10.3.2.3:5432/GASMg", "SANEUGENIO", 0, "estilos.css", "GASCO", "Lipigas", "Abastible", "Gastible", true),
        JMOYA("10.3.2.3:5432/GASDistC", "GASDISTC", 1, "estilos2.css", "Lipigas", "Abatible", "Gasco", "Gastible", true),
        VYS("10.3.2.3:5432/GASVys", "SANEUGENIO", 0, "estilos.css", "GASCO", "Lipigas", "Abastible", "Gastible", true),
        VALDEBENITO("10.3.2.3:5432/GASDistD", "DISTD", 0, "estilos.css", "Lipigas", "GASCO", "Abastible", "Gastible", true),
        ALGUERNOLINETS("203.0.113.10:5432/GASNuevaImagen", "GASDISTR", 0, "estilos.css", "Lipigas", "Abastible", "Gasco", "Gastible", true),
        ALGUERNOLINETS1("203.0.113.10:5432/GASDistR", "GASDISTR", 0, "estilos.css", "Lipigas", "Abastible", "Gasco", "Gastible", true),
        DIONISIOGONZALEZ("10.3.2.3:5432/GASDistA", "GASDISTB", 1, "estilos2.css", "GASCO", "Lipigas", "Abastible", "Gastible", true),
        PINOGAS("203.0.113.10:5432/GASPinogas2.0", "GASPINOGAS", 0, "estilos.css", "Lipigas", "Gasco", "Abastible", "Gastible", true),
        vysprueba("192.168.0.11:5432/GASVys", "GASDISTB", 0, "estilos.css", "GASCO", "Lipigas", "Abastible", "Gastible", true),
        san("10.3.2.3:5432/GASSaneugenio", "GASDISTB", 1, "estilos2.css", "GASCO", "Lipigas", "Abastible", "Gastible", true),
        ISLAMAIPO("203.0.113.10:5432/GASImaipo", "GASIMAIPO", 1, "estilos2.css", "Lipigas", "Abatible", "Gasco", "Gastible", true),
        ISABELHERNANDEZ("10.3.2.3:5432/GASDistE", "GASDISTE", 1, "estilos2.css", "GASCO", "Lipigas", "Abastible", "Gastible", true),
        FLORIGASLINETS("203.0.113.10:5432/GASFlorigas2.0", "GASFLORIGAS", 0, "estilos.css", "Lipigas", "Abastible", "Gasco", "Gastible", true),
        ACOMERCIALLINETS("203.0.113.10:5432/GASAcomercial2.0", "GASACOMERCIAL", 0, "estilos.css", "Lipigas", "Abastible", "Gasco", "Gastible", true),
        GASDELMONTE("203.0.113.10:5432/GASDelmonte", "GASDELMONTE", 0, "estilos.css", "Gasco", "Abastible", "Lipigas", "Competencia", true),
        GASCOGEMITA("203.0.113.10:5432/GASCogemita", "GASCOGEMITA", 0, "estilos.css", "Gasco", "Abastible", "Lipigas", "Competencia", true),
        COMERCIALDIEGO("203.0.113.10:5432/GASComercialDistP", "GASCOMERCIALDISTP", 0, "estilos.css", "Gasco", "Abastible", "Lipigas", "Competencia", true),
        RADIOGAS("203.0.113.10:5432/GASRadiogas", "GASRADIOGAS", 0, "estilos.css", "Gasco", "Abastible", "Lipigas", "Competencia", true),
        GASCOEXPRESS("203.0.113.10:5432/GASCoexpress", "GASCOEXPRESS", 0, "estilos.css", "Gasco", "Abastible", "Lipigas", "Competencia", true),
        VYSLINETS("203.0.113.10:5432/GASVys2.0", "GASVYS", 0, "estilos.css", "Lipigas", "Abastible", "Gasco", "Gastible", true),
        PEDRODIAZ("203.0.113.10:5432/GASDistF", "GASDISTF", 0, "estilos.css", "Lipigas", "Abastible", "Gasco", "Gastible", true),
        CABILDOLINETS("203.0.113.10:5432/GASCabildo2.0", "GASCABILDO", 0, "estilos.css", "Lipigas", "Abastible", "Gasco", "Gastible", true),
        CELESTELINETS("203.0.113.10:5432/GASDistN2.0", "GASDISTN", 0, "estilos.css", "Lipigas", "Abastible", "Gasco", "Gastible", true),
        MANOSALVAGASCOLINETS("203.0.113.10:5432/GASDistG", "GASDISTG", 1, "estilos2.css", "GASCO", "Lipigas", "Abastible", "COMPETENCIA", true),
        GASCOADAN("203.0.113.10:5432/GASDistQ2.0", "GASDISTQ", 0, "estilos.css", "GASCO", "Lipigas", "Gasco", "Gastible", true),
        MRSANRAMON("203.0.113.10:5432/GASMrsanramon", "GASMRSANRAMON", 0, "estilos.css", "Lipigas", "Abastible", "Gasco", "Gastible", true),
        GASCOMELIPILLA("203.0.113.10:5432/GASMelipilla2.0", "GASMELIPILLA", 0, "estilos.css", "Gasco", "Lipigas", "Abastible", "Competencia", true),
        XIMENATRIGO("203.0.113.10:5432/GASDistH2.0", "GASDISTH", 0, "estilos.css", "Lipigas", "Gasco", "Abastible", "Gastible", true),
        PRUEBASITEFINAL("203.0.113.10:5432/GASPrueba2.0", "GASMsandes", 0, "estilos.css", "Lipigas", "Gasco", "Abastible", "Gastible", true),
        XIMENATRIGO2("203.0.113.10:5432/GASDistH", "GASDISTH", 0, "estilos.css", "Lipigas", "Gasco", "Abastible", "Gastible", true),
        RGONZALEZ("203.0.113.10:5432/GASDistJ2.0", "GASDISTJ", 0, "estilos.css", "Lipigas", "Gasco", "Abastible", "Gastible", true),
        RGSANPEDRO("203.0.113.10:5432/GASRgsanpedro2.0", "GASRGSANPEDRO", 0, "estilos.css", "Lipigas", "Gasco", "Abastible", "Gastible", true),
        GONZALOPAEZ("203.0.113.10:5432/GASDistK2.0", "GASDISTK", 0, "estilos.css", "Lipigas", "Gasco", "Abastible", "Gastible", true),
        GPAEZ("203.0.113.10:5432/GASDistL2.0", "GASDISTL", 0, "estilos.css", "Lipigas", "Gasco", "Abastible", "Gastible", true),
        OBFARFANA("203.0.113.10:5432/GASObfarfana", "GASDISTM", 0, "estilos.css", "Lipigas", "Abastible", "Gasco", "Gastible", true),
        OBREQUEMATRIZ("203.0.113.10:5432/GASObmatriz", "GASDISTM", 0, "estilos.css", "Lipigas", "Abastible", "Gasco", "Gastible", true),
        OBSATELITE("203.0.113.10:5432/GASObsatelite", "GASDISTM", 0, "estilos.css", "Lipigas", "Abastible", "Gasco", "Gastible", true),
        OBLOERRAZURIZ("203.0.113.10:5432/GASObloerrazuriz", "GASDISTM", 0, "estilos.css", "Lipigas", "Abastible", "Gasco", "Gastible", true),
        MRSR("203.0.113.10:5432/PruebaMRSR", "GASMRSANRAMON", 1, "estilos2.css", "Lipigas", "Abastible", "Gasco", "Gastible", true),
        MRQUINTANORMAL("203.0.113.10:5432/GASMrquintanormal", "GASMRQUINTANORMAL", 0, "estilos.css", "Lipigas", "Abastible", "Gasco", "Gastible", true),
        MACUL("203.0.113.10:5432/GASMacul", "GASMACUL", 1, "estilos2.css", "Lipigas", "Abastible", "Gasco", "Gastible", true),
        PruebaMACUL("203.0.113.10:5432/PruebaMacul", "GASMACUL", 1, "estilos2.css", "Lipigas", "Abastible", "Gasco", "Gastible", true),
        CABILDO("203.0.113.10:5432/GASCabildo", "GASCABILDO", 1, "estilos2.css", "Lipigas", "Abastible", "Gasco", "Gastible", true),
        MRQUISCO("203.0.113.10:5432/GASMrquisco", "GASMRQUISCO", 0, "estilos.css", "Lipigas", "Abastible", "Gasco", "Gastible", true),
        MRSANANTONIO("203.0.113.10:5432/GASMrsanantonio", "GASMRSANANTONIO", 0, "estilos.css", "Lipigas", "Lipigas", "Gasco", "Gastible", true),
        GASHOGAR("203.0.113.10:5432/GASHogar", "GASHOGAR", 0, "estilos.css", "GASCO", "Lipigas", "Gasco", "Competencia", true),
        GASCODEMO("203.0.113.10:5432/GASDemo", "GASHOGAR", 0, "estilos.css", "GASCO", "Lipigas", "Gasco", "Competencia", true),
        SOCODIMA("10.3.2.3:5432/GASSocodima", "GASSOCODIMA", 1, "estilos2.css", "GASCO", "Lipigas", "Gasco", "Gastible", true),
        GASPALTO("10.3.2.3:5432/GASPalto", "GASPALTO", 1, "estilos2.css", "GASCO", "Lipigas", "Gasco", "Gastible", true),
        NACIONESLINETS("10.3.2.3:5432/GASNaciones", "GASNACIONES", 1, "estilos2.css", "GASCO", "Lipigas", "Gasco", "Gastible", true),
        SIDIGAS3("localhost:5432/GASPruebasidigas", "SANEUGENIO", 1, "estilos2.css", "GASCO", "Lipigas", "Abastible", "Gastible", true),
        SIDIGASULTIMA("192.168.0.11:5432/Sidigasprueba17022012", "SANEUGENIO", 1, "estilos2.css", "GASCO", "Lipigas", "Abastible", "Gastible", true),
        SIDIGASGASHOGAR("192.168.0.11:5432/GASCoDistQ", "SANEUGENIO", 1, "estilos2.css", "Gasco", "Lipigas", "Abastible", "Gastible", true),
        FENITECHGASHOGAR("192.168.0.11:5432/GASHogar", "SANEUGENIO", 1, "estilos2.css", "Gasco", "Lipigas", "Abastible", "Gastible", true),
        SANMIGUELLINTES("10.3.2.3:5432/GASSanMiguel", "GASSANMIGUEL", 1, "estilos2.css", "Gasco", "Lipigas", "Abastible", "Competencia", true);
        private final String ip;
        private final String grupo;
        private final int interfaz;
        private final boolean asistente;
        private final boolean descargaAB;
        private final String estilo;
        private final String Empresa;
        private final String competencia1;
        private final String competencia2;
        private final String competencia;

        /**
         * Full constructor; the two shorter ones below chain into it and fill the missing flags
         * with false.
         */
        conf(String ip, String grupo, int interfaz, String estilo, String Empresa, String competencia1, String competencia2, String competencia, boolean asistente, boolean descargaAB) {
            this.ip = ip;
            this.grupo = grupo;
            this.interfaz = interfaz;
            this.estilo = estilo;
            this.Empresa = Empresa;
            this.competencia1 = competencia1;
            this.competencia2 = competencia2;
            this.competencia = competencia;
            this.asistente = asistente;
            this.descargaAB = descargaAB;
        }

        /**
         * Used by every constant listed; descargaAB is always false here.
         */
        conf(String ip, String grupo, int interfaz, String estilo, String Empresa, String competencia1, String competencia2, String competencia, boolean asistente) {
            this(ip, grupo, interfaz, estilo, Empresa, competencia1, competencia2, competencia, asistente, false);
        }

        /**
         * Sets both asistente and descargaAB to false.
         */
        conf(String ip, String grupo, int interfaz, String estilo, String Empresa, String competencia1, String competencia2, String competencia) {
            this(ip, grupo, interfaz, estilo, Empresa, competencia1, competencia2, competencia, false);
        }

        /**
         * Protected, and therefore reachable from Conexion in the same package; it supplies the
         * static grupo.
         */
        protected String getGrupo() {
            return grupo;
        }

        /**
         * Returns the enum's own host:port/database; the gas.ip system property overrides only
         * Conexion.URL, never this value.
         */
        protected String getIp() {
            return ip;
        }

        public boolean isDescargaAB() {
            return descargaAB;
        }

        public boolean isAsistente() {
            return asistente;
        }

        public String getEmpresa() {
            return Empresa;
        }

        public String getCompetencia() {
            return competencia;
        }

        public String getCompetencia1() {
            return competencia1;
        }

        public String getCompetencia2() {
            return competencia2;
        }

        public String getEstilo() {
            return estilo;
        }

        public int getInterfaz() {
            return interfaz;
        }

        /**
         * A plain substring test on the enum's ip field, true only for constants on the server
         * address written here. It ignores the gas.ip override, so ConexionMoodle chooses its
         * server from this even when the main URL points elsewhere.
         */
        public boolean isInServidorLocal() {
            return ip.contains("10.3.2.3:5432/");
        }

        /**
         * Exact, case-sensitive match against constant names, so san and SAN differ; a null name
         * gives false. Unlike valueOf, an unknown name returns false instead of throwing.
         */
        public static boolean isInTheList(String nombre) {
            for (conf confi : conf.values()) {
                if (confi.name().equals(nombre)) {
                    return true;
                }
            }
            return false;
        }
    }
}
