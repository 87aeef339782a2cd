/*
 * Opens a second PostgreSQL connection, to a separate moodle database, with a fixed login. The
 * server is chosen from Conexion.actual, and auto-commit keeps the driver default. Two static
 * helpers work together: getMD5 hashes a string and toHexadecimal prints the digest, so
 * toHexadecimal(getMD5(s)) yields a 32-character lowercase hex string.
 */
package DAO;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

public class ConexionMoodle {

    private Connection coneccion;

    /**
     * The server is chosen by the same test as the active Conexion configuration, so this always
     * follows Conexion.actual. The system property moodle.ip (host:port/database), when given,
     * points the URL at another server; unset, the URL is the fixed one.
     */
    public ConexionMoodle() throws ClassNotFoundException, SQLException {
        Class.forName("org.postgresql.Driver");
        Properties props = new Properties();
        props.setProperty("user", "moodle");
        props.setProperty("password", "CHANGE_ME");
        if (Conexion.actual.isInServidorLocal()) {            
                this.coneccion = DriverManager.getConnection("jdbc:postgresql://" + System.getProperty("moodle.ip", "192.168.0.105:5432/moodle"), props);
        } else {
            this.coneccion = DriverManager.getConnection("jdbc:postgresql://" + System.getProperty("moodle.ip", "moodle-server.example:5432/moodle"), props);
        }
    }

    public Connection getConeccion() {
        return coneccion;
    }

    @Override
    public void finalize() {
        try {
            coneccion.close();
            coneccion = null;
        } catch (SQLException ex) {
        }
    }

    public static byte[] getMD5(String dato) {
        byte[] codigo = null;
        try {
            // getBytes uses the platform default charset, so strings with non-ASCII characters can
            // hash differently on machines with different defaults.
            byte[] textBytes = dato.getBytes();
            // Algorithm lookup in MessageDigest ignores case, so md5 finds the standard MD5
            // digest, which is 16 bytes long.
            MessageDigest md = MessageDigest.getInstance("md5");
            md.update(textBytes);
            codigo = md.digest();
        } catch (NoSuchAlgorithmException ex) {
        }
        return codigo;
    }

    /**
     * Turns each byte into two lowercase hex digits in order; an empty array gives an empty string
     * and a null array throws.
     */
    public static String toHexadecimal(byte[] datos) {
        String resultado = "";
        ByteArrayInputStream input = new ByteArrayInputStream(datos);
        // ByteArrayInputStream.read returns each byte as 0 to 255 and -1 only at the end, so
        // negative bytes need no masking: byte -1 is read as 255 and printed as ff.
        int leido = input.read();
        while (leido != -1) {
            String cadAux = Integer.toHexString(leido);

            // Integer.toHexString gives a single digit for values below 16, e.g. 10 gives a, so a
            // leading 0 keeps every byte two characters wide: 0a.
            if (cadAux.length() < 2) {
                resultado += "0";
            }
            resultado += cadAux;
            leido = input.read();
        }
        return resultado;
    }
}
