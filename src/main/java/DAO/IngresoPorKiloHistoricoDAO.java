/*
 * Stores one historical snapshot of per-kilo values in "GAS".ingresoporkilohistorial with a single
 * 24-parameter insert, then commits it. The ik and ek values come from an
 * IngresoPorKiloHistorialVO, while the start and end dates arrive as strings. On a SQLException
 * the method rolls back, shows the driver message in a Swing dialog and throws a new Exception. It
 * therefore needs a connection with auto-commit turned off and a session able to show dialogs.
 */
package DAO;

import VO.IngresoPorKiloHistorialVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

import javax.swing.JOptionPane;

public class IngresoPorKiloHistoricoDAO {

    public static void GuardarIngresoPorKiloHistorico(IngresoPorKiloHistorialVO ingresoPorKilo, String strFechaI, String strFechaT, Connection con) throws Exception {
        String sql = "insert into \"GAS\".ingresoporkilohistorial(ik5,ik11,ik15,ik45,ik5c,ik11c,ik15c,ik45c,ik15f,ik15a,fecha, vigencia, ek5, ek11, ek15, ek45, ek5c, ek11c, ek15c, ek45c, ek15f, ek15a, ik2, ek2) "
                + "values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        try (PreparedStatement stat = con.prepareStatement(sql)) {
            int i = 1;
            stat.setFloat(i++, ingresoPorKilo.getik5kg());
            stat.setFloat(i++, ingresoPorKilo.getik11kg());
            stat.setFloat(i++, ingresoPorKilo.getik15kg());
            stat.setFloat(i++, ingresoPorKilo.getik45kg());

            stat.setFloat(i++, ingresoPorKilo.getik5kgcata());
            stat.setFloat(i++, ingresoPorKilo.getik11kgcata());
            stat.setFloat(i++, ingresoPorKilo.getik15kgcata());
            stat.setFloat(i++, ingresoPorKilo.getik45kgcata());

            stat.setFloat(i++, ingresoPorKilo.getik15kgfierro());
            stat.setFloat(i++, ingresoPorKilo.getik15kgaluminio());

            // Both dates are bound as Types.OTHER, which leaves the conversion of the text to a
            // date to the database.
            stat.setObject(i++, strFechaI, Types.OTHER);
            stat.setObject(i++, strFechaT, Types.OTHER);

            stat.setFloat(i++, ingresoPorKilo.geteik5kg());
            stat.setFloat(i++, ingresoPorKilo.geteik11kg());
            stat.setFloat(i++, ingresoPorKilo.geteik15kg());
            stat.setFloat(i++, ingresoPorKilo.geteik45kg());

            stat.setFloat(i++, ingresoPorKilo.geteik5kgcata());
            stat.setFloat(i++, ingresoPorKilo.geteik11kgcata());
            stat.setFloat(i++, ingresoPorKilo.geteik15kgcata());
            stat.setFloat(i++, ingresoPorKilo.geteik45kgcata());

            stat.setFloat(i++, ingresoPorKilo.geteik15kgfierro());
            stat.setFloat(i++, ingresoPorKilo.geteik15kgaluminio());
            
            stat.setFloat(i++, ingresoPorKilo.getik2kg());
            stat.setFloat(i++, ingresoPorKilo.geteik2kg());

            stat.executeUpdate();
            stat.close();
            con.commit();
        } catch (SQLException ex) {

            con.rollback();         
            JOptionPane.showMessageDialog(null, "que ???"+ex,null,JOptionPane.INFORMATION_MESSAGE); 
            throw new Exception("Error al Guardar el Proveedor");

        }
    }

}
