/*
 * Provides static JDBC helpers on the "GAS" schema: listing operacion names, logging session
 * connect and disconnect times in logconeccion, and writing entries to logocurrencias.
 * GuardarIngreso gets a code from the codigoconeccion sequence and stores it on the
 * RegistroConexion. ActualizarDesconeccion later uses that code to update the same row, so it must
 * run after the insert. The two session-log methods swallow every exception, while the others wrap
 * failures in a RuntimeException.
 */
package DAO;

import VO.RegistroConexion;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

public class DAOGeneral {

    /**
     * Closes each result set or statement given, in order, skipping nulls; a failed close is
     * ignored.
     */
    static void cerrar(AutoCloseable... recursos) {
        for (AutoCloseable recurso : recursos) {
            try {
                if (recurso != null) {
                    recurso.close();
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Returns the operacion names as an array in database order. Although the method declares
     * SQLException, any failure is thrown as a RuntimeException.
     */
    public static String[] getOperaciones(Connection con) throws SQLException {

        String sql = "select nombre from \"GAS\".operacion";

        try (Statement stat = con.createStatement();
                ResultSet rs = stat.executeQuery(sql)) {

            ArrayList<String> salida = new ArrayList<String>();

            while (rs.next()) {

                salida.add(rs.getString(1));

            }

            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }

            return salida.toArray(new String[salida.size()]);

        } catch (Exception ex) {

            throw new RuntimeException("Error al rescatar las cuentas", ex);

        }
    }

    /**
     * The code is set on reg before the insert, so reg keeps it even if the insert fails.
     * conectado comes from reg.getConeccion(). Every exception, including one from a null field,
     * is discarded, so the caller gets no sign of failure.
     */
    public static void GuardarIngreso(RegistroConexion reg, Connection con) {

        String SQL = "INSERT INTO \"GAS\".logconeccion(codigo, usuario, ip, ipcliente, host, hostcliente, conectado) VALUES (?, ?, ?, ?, ?, ?, ?); ";
        String SQLcon = "select nextval('\"GAS\".codigoconeccion'); ";

        try {

            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQLcon);

            while (rs.next()) {

                reg.setCodigo(rs.getLong(1));
            }

            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }

            try (PreparedStatement stat1 = con.prepareStatement(SQL)) {
                int i = 1;
                stat1.setLong(i++, reg.getCodigo());
                stat1.setString(i++, reg.getUsuario());
                stat1.setString(i++, reg.getIp());
                stat1.setString(i++, reg.getIpcliente());
                stat1.setString(i++, reg.getHost());
                stat1.setString(i++, reg.getHostcliente());
                stat1.setTimestamp(i++, new Timestamp(reg.getConeccion().getTime()));

                stat1.executeUpdate();

                try {
                    stat1.close();
                } catch (Exception ex) {
                }
            }

        } catch (Exception ex) {
        }


    }

    /**
     * Matches the row through the codigo that GuardarIngreso assigned. An unknown code updates
     * nothing. A null desconeccion throws inside the try and is ignored, as is every other error.
     */
    public static void ActualizarDesconeccion(RegistroConexion reg, Connection con) {

        String SQL = "update \"GAS\".logconeccion set desconectado = ? where codigo = ?;";


        try (PreparedStatement stat1 = con.prepareStatement(SQL)) {

            int i = 1;
            stat1.setTimestamp(i++, new Timestamp(reg.getDesconeccion().getTime()));
            stat1.setLong(i++, reg.getCodigo());


            stat1.executeUpdate();

            try {
                stat1.close();
            } catch (Exception ex) {
            }

        } catch (Exception ex) {
        }

    }

    /**
     * fecha fills the date column and hora fills the separate time column. The binding order
     * differs from the parameter order: Firma goes to firmado and OBS goes to detalle. Failures
     * are wrapped in a RuntimeException.
     */
    public static void GuardarOcurrencia(GregorianCalendar fecha, Date hora, String OBS, String Firma, Connection con) {

        String SQL = "INSERT INTO \"GAS\".logocurrencias(fecha, hora, firmado, detalle) VALUES (?,?, ?, ?); ";

        try (PreparedStatement stat1 = con.prepareStatement(SQL)) {

            int i = 1;
            stat1.setDate(i++, new java.sql.Date(fecha.getTime().getTime()));
            stat1.setTime(i++, new Time(hora.getTime()));
            stat1.setString(i++, Firma);
            stat1.setString(i++, OBS);

            stat1.executeUpdate();

            try {
                stat1.close();
            } catch (Exception ex) {
            }

        } catch (Exception ex) {

            throw new RuntimeException("Error al Guardar la Ocurrencia", ex);

        }

    }
}
