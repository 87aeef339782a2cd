package DAO;

import Otros.FuncionesGenerales;
import Otros.Rut;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.GregorianCalendar;
import java.util.concurrent.atomic.AtomicLong;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Base of the tests that reach the database: each test gets its own connection through
 * Conexion (system property gas.ip, set by the build), with auto-commit off; what a test leaves
 * uncommitted is rolled back. Tests make their own rows with values from unico().
 */
public abstract class BaseDB {

    private static final AtomicLong contador = new AtomicLong(System.currentTimeMillis() % 1000000000L);
    protected Conexion conexion;
    protected Connection con;

    @BeforeEach
    void abrir() throws Exception {
        conexion = new Conexion("gas", "gas");
        con = conexion.getConexion();
    }

    @AfterEach
    void cerrar() throws SQLException {
        if (conexion.getConexion() != null) {
            con.rollback();
            conexion.CerrarConexion();
        }
    }

    /** A number not given before in this run, for codes and names of the rows a test makes. */
    protected static long unico() {
        return contador.incrementAndGet();
    }

    /** A text not given before in this run, starting with prefijo. */
    protected static String unico(String prefijo) {
        return prefijo + unico();
    }

    /** A valid RUT whose number was not given before in this run. */
    protected static Rut rutNuevo() {
        long n = 10000000 + unico() % 89999999;
        for (String d : "0123456789K".split("")) {
            try {
                return new Rut(n + "-" + d);
            } catch (IllegalArgumentException ex) {
            }
        }
        throw new IllegalStateException();
    }

    /** The first column of the first row of a query, or null. */
    protected String valor(String sql) throws SQLException {
        try (Statement st = con.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            return rs.next() ? rs.getString(1) : null;
        }
    }

    /** Runs statements on the test's connection without committing them. */
    protected void sql(String s) throws SQLException {
        try (Statement st = con.createStatement()) {
            st.execute(s);
        }
    }

    /** Runs statements and commits them, for rows that no DAO of the test writes. */
    protected void ejecutar(String s) throws SQLException {
        sql(s);
        con.commit();
    }

    /** Rows of tabla keyed by these values in its first column, for the rows a test names; kept if there. */
    protected void claves(String tabla, String... valores) throws SQLException {
        for (String v : valores) {
            ejecutar("insert into \"GAS\"." + tabla + " values ('" + v + "') on conflict do nothing");
        }
    }

    /** Today at midnight, moved by desdeHoy days. */
    protected static GregorianCalendar dia(int desdeHoy) {
        GregorianCalendar c = FuncionesGenerales.FormatoFechaBD(FuncionesGenerales.FormatoFechaBD(new GregorianCalendar()));
        c.add(GregorianCalendar.DATE, desdeHoy);
        return c;
    }

    /** The date as yyyy-MM-dd. */
    protected static String iso(GregorianCalendar c) {
        return FuncionesGenerales.FormatoFechaBD(c);
    }
}
