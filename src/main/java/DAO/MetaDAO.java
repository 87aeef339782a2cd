/*
 * Manages monthly kilo targets stored in the meta table and keyed by the date in mes.
 * getMetaActual sums the current month's kilos from descarga rows and pairs the total with that
 * month's target. GuardarMeta, ActualizarMeta and EliminarMeta change one month each, commit on
 * the caller's connection and roll back on SQLException. getMetas and getMeta read targets by year
 * or by exact date, converting dates with FuncionesGenerales.FormatoFechaBD.
 */
package DAO;

import Otros.FuncionesGenerales;

import VO.MetaVO;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MetaDAO {

    public static int[] getMetaActual(Connection con) {
        GregorianCalendar fecha = new GregorianCalendar();
        // Moves to the first of the current month and keeps the current time of day. fecha2 then
        // becomes the last day of the month; for example, 15 March gives 1 March and, after adding
        // a month and subtracting a day, 31 March.
        fecha.set(Calendar.DAY_OF_MONTH, 1);
        GregorianCalendar fecha2 = (GregorianCalendar) fecha.clone();
        fecha2.add(Calendar.MONTH, 1);
        fecha2.add(Calendar.DAY_OF_MONTH, -1);
        // Each descarga contributes (vacios + garantia + prestamo) times the product's kilos for
        // guides dated within the month. The join to meta only checks the month, so a month with
        // no target still gives one row with a null target. The dates are written into the SQL as
        // text, not bound as parameters.
        String SQL = "select sum((de.vacios+de.garantia+de.prestamo)*pro.kilos), meta.kilos from "
                + "\"GAS\".descarga de,\"GAS\".producto pro, \"GAS\".guiasalida gs left join  \"GAS\".meta on "
                + "meta.mes = '" + Otros.FuncionesGenerales.FormatoFechaBD(fecha) + "' "
                + "where de.guiasalida = gs.numerodocumento "
                + "and de.producto = pro.nombre "
                + "and gs.fecha between '" + Otros.FuncionesGenerales.FormatoFechaBD(fecha) + "' and '" + Otros.FuncionesGenerales.FormatoFechaBD(fecha2) + "' "
                + "group by meta.kilos ";

        Statement stat = null;
        ResultSet rs = null;
        try {
            // Holds {total kilos, target}. It stays {0, 0} when the month has no rows, and a null
            // target reads as 0 through getInt. If several rows return, the last row's values are
            // kept.
            int[] salida = {0, 0};
            stat = con.createStatement();
            rs = stat.executeQuery(SQL);
            while (rs.next()) {

                salida[0] = rs.getInt(1);
                salida[1] = rs.getInt(2);
            }
            return salida;
        } catch (Exception ex) {
            throw new RuntimeException("Error al rescatar los datos", ex);
        } finally {
            // Closing happens in finally so it also runs on failure, and any close errors are
            // ignored.
            try {
                if (rs != null) {
                    rs.close();
                }
                if (stat != null) {
                    stat.close();
                }
            } catch (Exception ex) {
            }
        }

    }

    public static void GuardarMeta(MetaVO met, Connection con) throws Exception {
        String SQL = "INSERT INTO \"GAS\".meta( mes, kilos) VALUES (?, ?); ";
        PreparedStatement stat = null;
        try {

            stat = con.prepareStatement(SQL);

            int i = 1;
            // Converts the Calendar to java.sql.Date through its epoch milliseconds.
            stat.setDate(i++, new Date(met.getFecha().getTime().getTime()));
            stat.setInt(i++, met.getKilos());
            stat.executeUpdate();
            con.commit();
            stat.close();

        } catch (SQLException ex) {
            // Only SQLException triggers the rollback, and other exceptions pass up unchanged.
            con.rollback();
            Logger.getLogger(MetaDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al guardar la Meta. .", ex);
        } finally {
            try {
                if (stat != null) {
                    stat.close();
                }
            } catch (Exception ex) {
            }
        }
    }

    public static ArrayList<MetaVO> getMetas(String an, Connection con) throws Exception {

        String sql = "SELECT mes, kilos "
                + "FROM \"GAS\".meta where date_part('year',mes)=cast(? as integer) ";
        PreparedStatement stat = null;
        ResultSet rs = null;
        try {
            ArrayList<MetaVO> lista = new ArrayList<MetaVO>();
            stat = con.prepareStatement(sql);
            stat.setString(1, an);
            rs = stat.executeQuery();
            while (rs.next()) {

                int i = 1;
                MetaVO met = new MetaVO();
                // mes is read as text and turned back into a date with FormatoFechaBD.
                met.setFecha(Otros.FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                met.setKilos(rs.getInt(i++));

                lista.add(met);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return lista;

        } catch (SQLException ex) {
            Logger.getLogger(ObsDomicilioDAO.class.getName()).log(Level.SEVERE, null, ex);
            // The rethrown Exception carries only the driver's message text.
            throw new Exception(ex.getLocalizedMessage());
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (stat != null) {
                    stat.close();
                }
            } catch (Exception ex) {
            }
        }

    }

    public static void ActualizarMeta(MetaVO met, Connection con) throws Exception {
        // Matches the exact mes date. If no row matches, nothing changes and no error is raised.
        String SQL = "UPDATE \"GAS\".meta SET kilos=? WHERE mes=? ";
        try {

            PreparedStatement stat = con.prepareStatement(SQL);

            int i = 1;
            stat.setInt(i++, met.getKilos());
            stat.setDate(i++, new Date(met.getFecha().getTime().getTime()));
            stat.executeUpdate();
            con.commit();
            stat.close();

        } catch (SQLException ex) {
            con.rollback();
            Logger.getLogger(MetaDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al actualizar la Meta.", ex);
        }

    }

    public static void EliminarMeta(GregorianCalendar fecha, Connection con) throws Exception {
        String SQLL = "DELETE FROM \"GAS\".meta WHERE mes=? ";
        try {
            PreparedStatement stat = con.prepareStatement(SQLL);
            int i = 1;

            // Deletes the rows whose mes equals the calendar's date.
            stat.setDate(i++, new Date(fecha.getTime().getTime()));

            stat.execute();
            con.commit();
            stat.close();

        } catch (SQLException ex) {
            con.rollback();
            throw new Exception("Error al eliminar la meta.", ex);
        }

    }

    public static MetaVO getMeta(String fecha, Connection con) throws Exception {

        String sql = "SELECT mes, kilos "
                + "FROM \"GAS\".meta where mes=cast(? as date) ";
        PreparedStatement stat = null;
        ResultSet rs = null;
        try {
            stat = con.prepareStatement(sql);
            stat.setString(1, fecha);
            rs = stat.executeQuery();
            // When no row matches, a MetaVO with unset fields is returned instead of null. If
            // several rows match, the last one wins.
            MetaVO met = new MetaVO();
            while (rs.next()) {

                int i = 1;

                met.setFecha(Otros.FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                met.setKilos(rs.getInt(i++));

            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return met;

        } catch (SQLException ex) {
            Logger.getLogger(ObsDomicilioDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (stat != null) {
                    stat.close();
                }
            } catch (Exception ex) {
            }
        }

    }
}
