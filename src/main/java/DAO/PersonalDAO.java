package DAO;

import Otros.Rut;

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
     * The people whose canal column names this channel, ordered by name; an empty list if none.
     */
    public static ArrayList<PersonalVO> getPersonasCanal(CanalVO canal, Connection con) throws Exception {
        String sql = "select pe.rut,pe.nombre,pe.paterno,pe.materno,pe.telefono,pe.movil,pe.canal,pe.credito,pe.cargo,pe.intervalocredito,pe.comisionkilo,pe.comisionzkbs "
                + "from \"GAS\".personal pe "
                + "where pe.canal = ? "
                + "order by pe.nombre, pe.paterno, pe.materno ";
        try {
            ArrayList<PersonalVO> salida = new ArrayList<PersonalVO>();
            PreparedStatement stat = con.prepareStatement(sql);
            stat.setString(1, canal.getNombre());
            ResultSet rs = stat.executeQuery();
            while (rs.next()) {
                PersonalVO personal = new PersonalVO();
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
                personal.setComisionKilo(rs.getFloat(i++));
                personal.setComisionZKBS(rs.getFloat(i++));
                salida.add(personal);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception e) {
            }
            return salida;
        } catch (SQLException ex) {
            Logger.getLogger(PersonalDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
}
