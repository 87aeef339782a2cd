/*
 * Inserts, updates and reads rows of "GAS".personal, keyed by rut. ActualizarPersonal first
 * reloads the stored person through getPersonal and refuses a credit below the credit already
 * used, then updates the row and commits. getPersonal joins creditovendedor, so a person without a
 * credit row is returned as null.
 */
package DAO;

import Otros.Rut;

import VO.PersonalVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PersonalNormalDAO {

    /**
     * Names are stored in upper case. Canal and intervalocredito are inserted as empty strings,
     * and credito and both commissions as 0. A null name raises a NullPointerException, which is
     * not caught, although finally still closes the statement. This method does not commit.
     */
    public static void GuardarPersonal(PersonalVO nPersonal, Connection con) throws Exception {
        String sql = "insert into \"GAS\".personal (rut,nombre,paterno,materno,telefono,movil,canal,credito,cargo,intervalocredito,comisionkilo,comisionzkbs) values(?,?,?,?,?,?,'',0,?,'',0,0)";
        PreparedStatement stat = null;
        try {
            stat = con.prepareStatement(sql);
            int i = 1;
            stat.setString(i++, nPersonal.getRut());
            stat.setString(i++, nPersonal.getNombre().toUpperCase());
            stat.setString(i++, nPersonal.getPaterno().toUpperCase());
            stat.setString(i++, nPersonal.getMaterno().toUpperCase());
            stat.setString(i++, nPersonal.getTelefono());
            stat.setString(i++, nPersonal.getMovil());
            stat.setString(i++, nPersonal.getCargo());

            stat.executeUpdate();
            stat.close();
        } catch (SQLException ex) {
            Logger.getLogger(PersonalNormalDAO.class.getName()).log(Level.SEVERE, null, ex);
            // The rethrown Exception keeps the SQLException as its cause.
            throw new Exception("Error al Guardar la persona " + nPersonal.getNombre().toUpperCase(), ex);
        } finally {
            if (stat != null) {
                stat.close();
            }
        }

    }

    public static void ActualizarPersonal(PersonalVO nPersonal, Connection con) throws Exception {
        String sql = "update \"GAS\".personal set nombre=?, paterno=?, materno=?,telefono=?,movil=?,cargo=? where rut=?";
        PreparedStatement stat = null;

        // Uses the stored used credit for the check, so the comparison reflects what the database
        // holds rather than what the caller sent.
        PersonalVO ant = getPersonal(nPersonal.getRut(), con);

        // For example, a new credit of 50000 against 80000 already used is refused before any
        // update runs.
        if (nPersonal.getCredito() < ant.getCreditoUsado()) {
            throw new RuntimeException("No se puede bajar mas el credito que el Usado.");
        }

        try {
            stat = con.prepareStatement(sql);
            int i = 1;
            // Names are written exactly as given, without the upper-casing that GuardarPersonal
            // applies.
            stat.setString(i++, nPersonal.getNombre());
            stat.setString(i++, nPersonal.getPaterno());
            stat.setString(i++, nPersonal.getMaterno());
            stat.setString(i++, nPersonal.getTelefono());
            stat.setString(i++, nPersonal.getMovil());
            stat.setString(i++, nPersonal.getCargo());

            stat.setString(i++, nPersonal.getRut());
            stat.executeUpdate();
            stat.close();

            // The commit covers the update. If an SQLException occurs, the statement is closed,
            // the work is rolled back, and a new Exception is thrown without the original cause.
            con.commit();
        } catch (SQLException ex) {
            if (stat != null) {
                stat.close();
            }
            con.rollback();

            Logger.getLogger(PersonalNormalDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al Actualizar los datos del Personal " + nPersonal.getNombre().toUpperCase());
        }

    }

    /**
     * Wraps the text in a Rut and delegates, so both overloads run the same query.
     */
    public static PersonalVO getPersonal(String rut, Connection con) throws Exception {
        return getPersonal(new Rut(rut), con);
    }

    /**
     * Returns null when no joined row exists. If several rows match, each overwrites personal, so
     * the last one read is returned. The cv.usado column becomes creditoUsado, which
     * ActualizarPersonal relies on.
     */
    public static PersonalVO getPersonal(Otros.Rut rut, Connection con) throws Exception {

        String sql = "select pe.rut,pe.nombre,pe.paterno,pe.materno,pe.telefono,pe.movil,pe.canal,pe.credito,pe.cargo,pe.intervalocredito, cv.usado,comisionkilo,comisionzkbs "
                + "from \"GAS\".personal pe, \"GAS\".creditovendedor cv "
                + "where pe.rut=? "
                + "and pe.rut = cv.rut ";

        PreparedStatement stat = null;
        ResultSet rs = null;
        try {
            PersonalVO personal = null;
            stat = con.prepareStatement(sql);
            stat.setString(1, rut.toString());
            rs = stat.executeQuery();

            while (rs.next()) {
                personal = new PersonalVO();

                int i = 1;

                personal.setRut(new Rut(rs.getString(i++)));
                personal.setNombre(rs.getString(i++));
                personal.setPaterno(rs.getString(i++));
                personal.setMaterno(rs.getString(i++));
                personal.setTelefono(rs.getString(i++));
                personal.setMovil(rs.getString(i++));
                personal.setNombreCanal(rs.getString(i++));
                personal.setCredito(rs.getInt(i++));
                personal.setCargo(rs.getString(i++));
                personal.setIntervaloCredito(rs.getString(i++));
                personal.setCreditoUsado(rs.getInt(i++));
                personal.setComisionKilo(rs.getFloat(i++));
                personal.setComisionZKBS(rs.getFloat(i++));

            }
            try {
                rs.close();
                stat.close();
            } catch (Exception e) {
            }

            return personal;
        } catch (SQLException ex) {
            Logger.getLogger(PersonalNormalDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        } finally {
            // The result set and statement are passed to DAOGeneral.cerrar on every exit,
            // including after they were already closed above.
            DAOGeneral.cerrar(rs, stat);
        }
    }

}
