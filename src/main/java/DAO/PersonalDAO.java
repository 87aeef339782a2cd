/*
 * Loads the staff assigned to a sales channel. One query finds the rut of each matching person,
 * and each rut is then read in full through PersonalNormalDAO.getPersonal on the same connection.
 * SQL failures are logged and rethrown as a plain Exception that carries only the message.
 */
package DAO;

import VO.CanalVO;
import VO.PersonalVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PersonalDAO {

    /**
     * The people whose canal column names this channel, ordered by name, each read as
     * PersonalNormalDAO.getPersonal reads it; an empty list if none.
     */
    public static ArrayList<PersonalVO> getPersonasCanal(CanalVO canal, Connection con) throws Exception {
        String sql = "select rut from \"GAS\".personal where canal = ? order by nombre, paterno, materno ";
        PreparedStatement stat = null;
        ResultSet rs = null;
        try {
            ArrayList<PersonalVO> salida = new ArrayList<PersonalVO>();
            stat = con.prepareStatement(sql);
            stat.setString(1, canal.getNombre());
            rs = stat.executeQuery();
            while (rs.next()) {
                // Each row adds one more lookup, so a channel with n people costs n + 1 queries.
                salida.add(PersonalNormalDAO.getPersonal(rs.getString(1), con));
            }
            return salida;
        } catch (SQLException ex) {
            Logger.getLogger(PersonalDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        } finally {
            // Runs on success and on failure alike; the connection is not passed here, so it stays
            // open for the caller.
            DAOGeneral.cerrar(rs, stat);
        }
    }
}
