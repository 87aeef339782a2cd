/*
 * Stores one survey answer row in GAS.encuesta and commits. The four contact fields go in as bound
 * parameters, while the 23 yes/no answers are written into the SQL text as literals.
 */
package DAO;

import java.sql.Connection;
import java.sql.PreparedStatement;

import javax.swing.JOptionPane;

public class EncuestaDAO {

    public static void GuardarEncuesta(String nombre, String apellido, String correo, String fono, boolean uno, boolean dos, boolean tres, boolean cuatro, boolean cinco, boolean seis, boolean siete, boolean ocho, boolean nueve, boolean diez, boolean duno, boolean ddos, boolean dtres, boolean dcuatro, boolean dcinco, boolean dseis, boolean dsiete, boolean docho, boolean dnueve, boolean vte, boolean vuno, boolean vdos, boolean vtres, Connection con) throws Exception {
        String SQLL = "";
        String SQLLL = "INSERT INTO " + "\"GAS\"" + ".encuesta("
                + "             nombre, apellido, correo, fono, "
                + " uno, dos, tres, cuatro, cinco, seis, "
                + "            siete, ocho, nueve, diez, duno, ddos, dtres, dcuatro, dcinco, "
                + "            dseis, dsiete, docho, dnueve, vte, vuno, vdos, vtres ) "
                + "    VALUES (?, ?, ?, ?, "
                + "            " + uno + ", "+dos+"," + tres + ", "+cuatro+", "+cinco+", "+seis+", "
                + "            "+siete+", "+ocho+", "+nueve+", "+diez+", "+duno+", "+ddos+", "+dtres+", "+dcuatro+", "+dcinco+", "
                + "            "+dseis+", "+dsiete+", "+docho+", "+dnueve+", "+vte+", "+vuno+", "+vdos+", "+vtres+" ); ";


        PreparedStatement stat = null;
        try {
            int i = 1;

            stat = con.prepareStatement(SQLLL);
            stat.setString(i++, nombre);
            stat.setString(i++, apellido);
            stat.setString(i++, correo);
            stat.setString(i++, fono);
            stat.execute();
            con.commit();
        } catch (Exception ex) {
            con.rollback();
            JOptionPane.showMessageDialog(null, ex, null, JOptionPane.INFORMATION_MESSAGE);
            throw new Exception("Error al Guardar la Coordinacion del Vendedor." + ex, ex);
        } finally {
            if (stat != null) {
                stat.close();
            }
        }

    }
}
