/*
 * Reads and writes observations about a domicilio in two places: rows of the "GAS".obsdomicilio
 * table, each with date, time, responsible, aviso flag and domicilio code, and the single
 * observacion text column on the "GAS".domicilio row itself, which the methods ending in DOM
 * handle. Every method works on a Connection opened by the caller and never closes it. The write
 * methods call commit and rollback on that connection themselves, so each write ends the caller's
 * current transaction. Reads map columns by position into ObsDomicilioVO. The DOM reads reuse that
 * object to carry the domicilio's code, address and phones.
 */
package DAO;

import Otros.FuncionesGenerales;

import VO.ObsDomicilioVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ObsDomicilioDAO {

    /**
     * Asks PostgreSQL for the next value of the codigoobsdomicilio sequence. The loop keeps the
     * value from the last row read, so the result is null only if the query returns no row. Any
     * failure, a SQL error included, is rethrown unchecked as a RuntimeException with the cause
     * attached.
     */
    public static Long getNextCode(Connection con) throws Exception {
        String SQL = "select nextval('\"GAS\".codigoobsdomicilio')";
        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            Long salida = null;
            while (rs.next()) {
                salida = rs.getLong(1);
            }
            // Errors while closing are ignored, so a value already read is still returned.
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;
        } catch (Exception ex) {
            throw new RuntimeException("Error al obtener el codigo", ex);
        }
    }

    /**
     * Inserts a new obsdomicilio row with only the text, the aviso flag and the domicilio code;
     * codigo, fecha, hora and responsable are not given by this statement. A SQLException rolls
     * back and is rethrown wrapped. Any other exception, for example one thrown from the getters,
     * propagates unchanged with no rollback.
     */
    public static void GuardarObs(ObsDomicilioVO obs, Connection con) throws Exception {
        String SQL = "INSERT INTO \"GAS\".obsdomicilio( "
                + "observacion,aviso, domicilio) VALUES (?, ?, ?); ";

        PreparedStatement stat = null;
        try {
            stat = con.prepareStatement(SQL);
            int i = 1;
            stat.setString(i++, obs.getObservacion());
            stat.setBoolean(i++, obs.getAviso());
            stat.setInt(i++, obs.getCodigoDomicilio());
            stat.executeUpdate();
            // Commit ends the whole transaction on the connection, so any earlier uncommitted work
            // on it is committed along with this insert.
            con.commit();
            stat.close();
        } catch (SQLException ex) {
            con.rollback();

            throw new Exception("Error al guardar la observación. .", ex);

        } finally {
            // Runs after both success and failure, so the statement is released even when the
            // insert throws.
            DAOGeneral.cerrar(stat);
        }
    }

    /**
     * Stores the text in the observacion column of the domicilio row whose codigo is the VO's
     * domicilio code, replacing any text already there; no obsdomicilio row is created. If no row
     * has that code, the update changes nothing and raises no error.
     */
    public static void GuardarObsDOM(ObsDomicilioVO obs, Connection con) throws Exception {
        String SQL = "UPDATE \"GAS\".domicilio SET observacion = ? "
                + "where codigo = ?; ";

        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            stat.setString(i++, obs.getObservacion());
            stat.setInt(i++, obs.getCodigoDomicilio());
            stat.executeUpdate();
            con.commit();
            stat.close();
        } catch (SQLException ex) {
            con.rollback();

            throw new Exception("Error al guardar la observación. .", ex);

        }
    }

    /**
     * Returns the domicilio's own observation as a list, or an empty list when no domicilio has
     * that code or its observacion is null. The VO fields are reused: codigoObs receives the
     * domicilio code and calle the joined address. The columns fono, fono1, fono2 and fono3 go to
     * Fono1 through Fono4, shifted by one.
     */
    public static ArrayList<ObsDomicilioVO> getObservacionesDOM(Integer codigoDomicilio, Connection con) throws Exception {
        // In PostgreSQL a NULL joined with || makes the whole result NULL. If calle or numero is
        // null, the address comes back null; a null block or depto is taken as ''. With values 'A', '5', '',
        // '3' the result is 'A 5  3'.
        String sql = "SELECT codigo,calle  || ' ' || numero || ' ' || COALESCE(block::text, '') || ' ' || COALESCE(depto::text, ''), fono, fono1,fono2,fono3, observacion FROM "
                + "\"GAS\".domicilio where codigo=" + codigoDomicilio + " " 
                + "and observacion is not null ";

        try {
            ArrayList<ObsDomicilioVO> lista = new ArrayList<ObsDomicilioVO>();
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(sql);
            while (rs.next()) {
                int i = 1;
                ObsDomicilioVO obs = new ObsDomicilioVO();
                obs.setCodigoObs(rs.getLong(i++));
                obs.setCalle(rs.getString(i++));
                obs.setFono1(rs.getString(i++));
                obs.setFono2(rs.getString(i++));
                obs.setFono3(rs.getString(i++));
                obs.setFono4(rs.getString(i++));
                obs.setObservacion(rs.getString(i++));
                lista.add(obs);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return lista;
        } catch (SQLException ex) {
            // A SQL error is logged with its stack trace and rethrown as a plain Exception that
            // carries only its message.
            Logger.getLogger(ObsDomicilioDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }

    /**
     * Lists every obsdomicilio row for the domicilio, in whatever order the database returns them,
     * since there is no ORDER BY. The code is concatenated into the SQL, so a null argument yields
     * domicilio=null, which matches no row and gives an empty list.
     */
    public static ArrayList<ObsDomicilioVO> getObservaciones(Integer codigoDomicilio, Connection con) throws Exception {
        String sql = "SELECT codigo, fecha, hora, observacion, responsable, aviso, domicilio FROM "
                + "\"GAS\".obsdomicilio where domicilio=" + codigoDomicilio + " ";

        Statement stat = null;
        try {
            ArrayList<ObsDomicilioVO> lista = new ArrayList<ObsDomicilioVO>();
            stat = con.createStatement();
            ResultSet rs = stat.executeQuery(sql);
            while (rs.next()) {
                int i = 1;
                ObsDomicilioVO obs = new ObsDomicilioVO();
                obs.setCodigoObs(rs.getLong(i++));
                // fecha and hora are read as text and parsed by FuncionesGenerales into a
                // GregorianCalendar and a Date.
                GregorianCalendar fecha = FuncionesGenerales.FormatoFechaBD(rs.getString(i++));
                Date hora = FuncionesGenerales.FormatoHoraBD(rs.getString(i++));
                obs.setObservacion(rs.getString(i++));
                obs.setResponsable(rs.getString(i++));
                obs.setAviso(rs.getBoolean(i++));
                // The selected domicilio column is skipped; the argument is used instead and holds
                // the same value, because it is the filter.
                obs.setCodigoDomicilio(codigoDomicilio);
                obs.setFecha(fecha);
                obs.setHora(hora);
                lista.add(obs);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return lista;
        } catch (SQLException ex) {
            Logger.getLogger(ObsDomicilioDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        } finally {
            // Closes the statement on every exit path, including after the close inside the try
            // and after a thrown SQLException.
            DAOGeneral.cerrar(stat);
        }
    }

    /**
     * Runs the same query and column mapping as getObservacionesDOM. The result is a list holding
     * the domicilio's code, joined address, phones and non-null observation, or an empty list.
     */
    public static ArrayList<ObsDomicilioVO> getObservacionesDOM2(Integer codigoDomicilio, Connection con) throws Exception {
        String sql = "SELECT codigo,calle  || ' ' || numero || ' ' || COALESCE(block::text, '') || ' ' || COALESCE(depto::text, ''), fono, fono1,fono2,fono3, observacion FROM "
                + "\"GAS\".domicilio where codigo=" + codigoDomicilio + " " 
                + "and observacion is not null ";

        try {
            ArrayList<ObsDomicilioVO> lista = new ArrayList<ObsDomicilioVO>();
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(sql);
            while (rs.next()) {
                int i = 1;
                ObsDomicilioVO obs = new ObsDomicilioVO();
                obs.setCodigoObs(rs.getLong(i++));
                obs.setCalle(rs.getString(i++));
                obs.setFono1(rs.getString(i++));
                obs.setFono2(rs.getString(i++));
                obs.setFono3(rs.getString(i++));
                obs.setFono4(rs.getString(i++));
                obs.setObservacion(rs.getString(i++));
                lista.add(obs);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return lista;
        } catch (SQLException ex) {
            Logger.getLogger(ObsDomicilioDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }

    /**
     * Reports whether at least one obsdomicilio row points at the domicilio; only the first row is
     * checked. A SQL error is logged and reported as false, so callers cannot tell a failure from
     * a domicilio without observations. A null code gives domicilio=null, which matches nothing,
     * so the result is false.
     */
    public static boolean getTieneObservaciones(Long codigoDomicilio, Connection con) throws Exception {
        String sql = "select codigo from \"GAS\".obsdomicilio where domicilio=" + codigoDomicilio + " ";

        Statement stat = null;
        try {
            stat = con.createStatement();
            ResultSet rs = stat.executeQuery(sql);
            if (rs.next()) {
                stat.close();
                return true;
            }
            stat.close();
            return false;
        } catch (SQLException ex) {
            Logger.getLogger(ObsDomicilioDAO.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        } finally {
            DAOGeneral.cerrar(stat);
        }
    }

    /**
     * Rewrites fecha, hora, observacion, responsable and aviso of the obsdomicilio row whose
     * codigo is the VO's codigoObs.
     */
    public static void ActualizarObs(ObsDomicilioVO obs, Connection con) throws Exception {
        String SQL = "UPDATE \"GAS\".obsdomicilio SET fecha=?, hora=?, observacion=?, responsable=?, aviso=?  "
                + "WHERE codigo=? ";

        PreparedStatement stat = null;
        try {
            stat = con.prepareStatement(SQL);
            int i = 1;
            // The calendar becomes epoch milliseconds and then a java.sql.Date, and hora goes to
            // java.sql.Time the same way. A null fecha or hora throws a NullPointerException here,
            // which is not a SQLException, so it skips the rollback and only the finally close
            // runs.
            stat.setDate(i++, new java.sql.Date(obs.getFecha().getTime().getTime()));
            stat.setTime(i++, new Time(obs.getHora().getTime()));
            stat.setString(i++, obs.getObservacion());
            stat.setString(i++, obs.getResponsable());
            stat.setBoolean(i++, obs.getAviso());
            stat.setLong(i++, obs.getCodigoObs());
            stat.executeUpdate();
            con.commit();
            stat.close();
        } catch (SQLException ex) {
            con.rollback();
            Logger.getLogger(ObsDomicilioDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al actualizar la observación. .", ex);
        } finally {
            DAOGeneral.cerrar(stat);
        }
    }

    /**
     * Matches the domicilio row on the VO's codigoObs, not on its domicilio code. A VO filled by
     * getObservacionDOM or getObservacionesDOM carries the domicilio code in codigoObs, which fits
     * this lookup.
     */
    public static void ActualizarObsDOM(ObsDomicilioVO obs, Connection con) throws Exception {
        String SQL = "UPDATE \"GAS\".domicilio SET observacion=?  "
                + "WHERE codigo=? ";

        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            stat.setString(i++, obs.getObservacion());
            stat.setLong(i++, obs.getCodigoObs());
            stat.executeUpdate();
            con.commit();
            stat.close();
        } catch (SQLException ex) {
            con.rollback();
            Logger.getLogger(ObsDomicilioDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al actualizar la observación. .", ex);
        }
    }

    /**
     * Deletes one obsdomicilio row by its code. The Integer is unboxed for the long parameter, so
     * a null code throws a NullPointerException, which is not caught and causes no rollback.
     */
    public static void EliminarObs(Integer codigoObs, Connection con) throws Exception {
        String SQLL = "DELETE FROM \"GAS\".obsdomicilio WHERE codigo=? ";
        PreparedStatement stat = null;
        try {
            stat = con.prepareStatement(SQLL);
            int i = 1;
            stat.setLong(i++, (long) codigoObs);
            stat.execute();
            con.commit();
            stat.close();
        } catch (SQLException ex) {
            con.rollback();
            throw new Exception("Error al eliminar el la observación del domicilio.", ex);
        } finally {
            DAOGeneral.cerrar(stat);
        }
    }
    
    /**
     * Does not delete a row: it sets estado to 1 on the agendacompromiso row with the given codigo
     * and commits.
     */
    public static void EliminarObsCompromiso(Integer codigoAgenda, Connection con) throws Exception {
        String SQLL = "update \"GAS\".agendacompromiso set estado = 1 WHERE codigo=? ";
        try {
            PreparedStatement stat = con.prepareStatement(SQLL);
            int i = 1;
            stat.setLong(i++, (long) codigoAgenda);
            stat.execute();
            con.commit();
            stat.close();
        } catch (SQLException ex) {
            con.rollback();
            throw new Exception("Error al eliminar el la observación del domicilio.", ex);
        }
    }
    
    /**
     * Clears the domicilio's observation by setting the column to null. After this,
     * getObservacionesDOM returns an empty list for that domicilio because of its not-null filter,
     * while getObservacionDOM still returns the row with a null observation.
     */
    public static void EliminarObsDOM(Integer codigoDomicilio, Connection con) throws Exception {
        String SQLL = "UPDATE \"GAS\".domicilio SET observacion = null WHERE codigo=? ";
        try {
            PreparedStatement stat = con.prepareStatement(SQLL);
            int i = 1;
            stat.setLong(i++, (long) codigoDomicilio);
            stat.execute();
            con.commit();
            stat.close();
        } catch (SQLException ex) {
            con.rollback();
            throw new Exception("Error al eliminar el la observación del domicilio.", ex);
        }
    }

    /**
     * Loads one obsdomicilio row into a new VO. When no row matches, the VO is returned with none
     * of its setters called, never null. A null domicilio column reads as 0 through getInt.
     */
    public static ObsDomicilioVO getObservacion(Integer codigoObs, Connection con) throws Exception {
        String sql = "SELECT codigo,fecha, hora, observacion, responsable, aviso, domicilio FROM "
                + "\"GAS\".obsdomicilio where codigo=" + codigoObs + " ";

        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(sql);
            ObsDomicilioVO obs = new ObsDomicilioVO();
            while (rs.next()) {
                int i = 1;
                obs.setCodigoObs(rs.getLong(i++));
                GregorianCalendar fecha = FuncionesGenerales.FormatoFechaBD(rs.getString(i++));
                Date hora = FuncionesGenerales.FormatoHoraBD(rs.getString(i++));
                obs.setObservacion(rs.getString(i++));
                obs.setResponsable(rs.getString(i++));
                obs.setAviso(rs.getBoolean(i++));
                obs.setCodigoDomicilio(rs.getInt(i++));
                obs.setFecha(fecha);
                obs.setHora(hora);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return obs;
        } catch (SQLException ex) {
            Logger.getLogger(ObsDomicilioDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }

    /**
     * Loads the domicilio's address, phones and observacion into one VO with the same mapping as
     * getObservacionesDOM, but without the not-null filter. The VO therefore comes back even when
     * observacion is null. If no row has that code, the fresh VO is returned unfilled rather than
     * null.
     */
    public static ObsDomicilioVO getObservacionDOM(Integer codigoDomicilio, Connection con) throws Exception {
        String sql = "SELECT codigo,calle  || ' ' || numero || ' ' || COALESCE(block::text, '') || ' ' || COALESCE(depto::text, ''), fono, fono1,fono2,fono3, observacion FROM "
                + "\"GAS\".domicilio where codigo=" + codigoDomicilio + " ";

        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(sql);
            ObsDomicilioVO obs = new ObsDomicilioVO();
            while (rs.next()) {
                int i = 1;
                obs.setCodigoObs(rs.getLong(i++));
                obs.setCalle(rs.getString(i++));
                obs.setFono1(rs.getString(i++));
                obs.setFono2(rs.getString(i++));
                obs.setFono3(rs.getString(i++));
                obs.setFono4(rs.getString(i++));
                obs.setObservacion(rs.getString(i++));
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return obs;
        } catch (SQLException ex) {
            Logger.getLogger(ObsDomicilioDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
}
