/*
 * Reads and writes the health-organisation table "GAS".rem_salud, keyed by nombre, mapping the
 * columns nombre, porcentaje and fijo to the SaludVO fields nombre, valor and fijo. Each method
 * runs one statement on the given connection and wraps any SQLException in a RuntimeException.
 * Errors raised while closing after success are ignored.
 */
package DAO;

import VO.SaludVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;

public class SaludDAO {

    /**
     * Returns every row sorted by nombre (order by 1), or an empty list if the table is empty. A
     * NULL porcentaje or fijo reads back as 0, because getFloat and getInt return 0 for SQL NULL.
     */
    public static ArrayList<SaludVO> getSalud(Connection con) {
        String SQL = "SELECT nombre, porcentaje, fijo FROM \"GAS\".rem_salud order by 1; ";

        Statement stat = null;
        ResultSet rs = null;
        try {
            stat = con.createStatement();
            rs = stat.executeQuery(SQL);
            ArrayList<SaludVO> salida = new ArrayList<SaludVO>();
            while (rs.next()) {
                int i = 1;
                SaludVO salud = new SaludVO();
                salud.setNombre(rs.getString(i++));
                salud.setValor(rs.getFloat(i++));
                salud.setFijo(rs.getInt(i++));

                salida.add(salud);

            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;

        } catch (SQLException ex) {
            DAOGeneral.cerrar(rs, stat);
            throw new RuntimeException("Error al rescatar los datos", ex);
        }
    }

    /**
     * Returns null when no row has that nombre. If several rows match, each one replaces the
     * previous, so the last row read is returned.
     */
    public static SaludVO getSalud(String nombre, Connection con) {
        String SQL = "select nombre, porcentaje, fijo from \"GAS\".rem_salud "
                + "where nombre = ? "
                + "order by 1; ";

        PreparedStatement stat;
        ResultSet rs;
        try {
            stat = con.prepareStatement(SQL);
            stat.setString(1, nombre);
            rs = stat.executeQuery();
            SaludVO salida = null;
            while (rs.next()) {
                int i = 1;
                salida = new SaludVO();
                salida.setNombre(rs.getString(i++));
                salida.setValor(rs.getFloat(i++));
                salida.setFijo(rs.getInt(i++));

            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;

        } catch (SQLException ex) {
            throw new RuntimeException("Error al rescatar los datos", ex);
        }
    }

    public static void GuardarSalud(SaludVO salud, Connection con) {
        String SQL = "INSERT INTO \"GAS\".rem_salud(nombre, porcentaje, fijo) VALUES (?, ?, ?); ";
        
        PreparedStatement stat = null;
        try {
            stat = con.prepareStatement(SQL);
            int i = 1;
            // Each branch advances i, so nombre, porcentaje and fijo always bind to parameters 1,
            // 2 and 3 whichever way they go.
            stat.setString(i++, salud.getNombre());
            // los valores en cero se guardan como NULL
            if(salud.getValor() != 0)
                stat.setFloat(i++,salud.getValor());
            else
                stat.setNull(i++,Types.NULL);
            if(salud.getFijo() != 0)
                stat.setInt(i++,salud.getFijo());
            else
                stat.setNull(i++,Types.NULL);

            stat.execute();
            try {
                stat.close();
            } catch (Exception ex) {
            }
            return;

        } catch (SQLException ex) {
            DAOGeneral.cerrar(stat);
            throw new RuntimeException("Error al insertar la organizacion Salud.", ex);
        }
    }

    /**
     * Only the nombre of the VO is used. Every row with that name is deleted, and a name with no
     * row deletes nothing without raising an error.
     */
    public static void EliminarSalud(SaludVO salud, Connection con) {
        String SQL = "delete from \"GAS\".rem_salud where nombre = ?; ";
        
        PreparedStatement stat;
        try {
            stat = con.prepareStatement(SQL);
            int i = 1;

            stat.setString(i++, salud.getNombre());

            stat.execute();
            try {
                stat.close();
            } catch (Exception ex) {
            }
            return;

        } catch (SQLException ex) {
            throw new RuntimeException("Error al insertar la organizacion de Salud.", ex);
        }
    }

    public static void ActualizarSalud(SaludVO salud, Connection con) {
        String SQL = "update \"GAS\".rem_salud set porcentaje = ?, fijo=? where nombre =?; ";
        
        PreparedStatement stat = null;
        try {
            stat = con.prepareStatement(SQL);
            int i = 1;

            // Unlike GuardarSalud, zeros are written here as 0, not NULL, and the row is found by
            // nombre, which itself is not changed.
            stat.setFloat(i++, salud.getValor());
            stat.setInt(i++, salud.getFijo());
            stat.setString(i++, salud.getNombre());

            stat.execute();
            try {
                stat.close();
            } catch (Exception ex) {
            }
            return;

        } catch (SQLException ex) {
            DAOGeneral.cerrar(stat);
            throw new RuntimeException("Error al actualizar la Organizacion de Salud.", ex);
        }
    }


}
