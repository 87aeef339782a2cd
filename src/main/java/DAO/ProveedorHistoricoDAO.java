/*
 * Saves and reads supplier margin data in the GAS schema through a JDBC connection passed in by
 * the caller. GuardarProveedorHistorico writes one proveedorhistorial row holding every margin
 * figure of a ProveedorHistoricoVO, plus a start date and a validity date, then commits that
 * connection. getProveedorconmargenHistorico computes sale price minus purchase price for each
 * product from the current price tables. Both methods show a Swing dialog when SQL fails and then
 * rethrow.
 */
package DAO;

import VO.ProveedorHistoricoVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;

import javax.swing.JOptionPane;

public class ProveedorHistoricoDAO {

    /**
     * The 24 placeholders must be bound in the same order as the column list: ten margen columns,
     * fecha, vigencia, ten margene columns, then margen2kg and margene2kg. The counter i follows
     * that order, so fecha is parameter 11 and vigencia is 12. Adding a column means shifting
     * every later setter. The method commits on success, so the connection is expected to have
     * auto-commit off.
     */
    public static void GuardarProveedorHistorico(ProveedorHistoricoVO nProveedor, String strFechaI, String strFechaT, Connection con) throws Exception {
        String sql = "insert into \"GAS\".proveedorhistorial(margen5kg,margen11kg,margen15kg,margen45kg,margen5kgcata,margen11kgcata,margen15kgcata,margen45kgcata,margen15kgfierro,margen15kgaluminio,fecha, vigencia,"
                + "margene5kg,  margene11kg, margene15kg, margene45kg, margene5kgcata, margene11kgcata, margene15kgcata, margene45kgcata, margene15kgfierro, margene15kgaluminio, margen2kg, margene2kg)"
                + " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

        try (PreparedStatement stat = con.prepareStatement(sql)) {
            int i = 1;

            stat.setFloat(i++, nProveedor.getMargen5kg());
            stat.setFloat(i++, nProveedor.getMargen11kg());
            stat.setFloat(i++, nProveedor.getMargen15kg());
            stat.setFloat(i++, nProveedor.getMargen45kg());
            stat.setFloat(i++, nProveedor.getMargen5kgcata());
            stat.setFloat(i++, nProveedor.getMargen11kgcata());
            stat.setFloat(i++, nProveedor.getMargen15kgcata());
            stat.setFloat(i++, nProveedor.getMargen45kgcata());
            stat.setFloat(i++, nProveedor.getMargen15kgfierro());
            stat.setFloat(i++, nProveedor.getMargen15kgaluminio());

            // dates are passed untyped so the server converts them as it did the literal text
            stat.setObject(i++, strFechaI, Types.OTHER);
            stat.setObject(i++, strFechaT, Types.OTHER);

            // Positions 13 to 22 take the geteik values. They fill margene5kg through
            // margene15kgaluminio in the same size order as the first ten.
            stat.setFloat(i++, nProveedor.geteik5kg());
            stat.setFloat(i++, nProveedor.geteik11kg());
            stat.setFloat(i++, nProveedor.geteik15kg());
            stat.setFloat(i++, nProveedor.geteik45kg());
            stat.setFloat(i++, nProveedor.geteik5kgcata());
            stat.setFloat(i++, nProveedor.geteik11kgcata());
            stat.setFloat(i++, nProveedor.geteik15kgcata());
            stat.setFloat(i++, nProveedor.geteik45kgcata());
            stat.setFloat(i++, nProveedor.geteik15kgfierro());
            stat.setFloat(i++, nProveedor.geteik15kgaluminio());

            // The 2 kg pair comes last because those columns are listed last in the INSERT.
            stat.setFloat(i++, nProveedor.getMargen2kg());
            stat.setFloat(i++, nProveedor.geteik2kg());

            stat.executeUpdate();

            stat.close();
            con.commit();

        } catch (SQLException ex) {
            // Rolls back before reporting. The SQLException text appears only in the dialog; the
            // thrown Exception has a fixed message and no cause.
            con.rollback();
            JOptionPane.showMessageDialog(null, "que ???" + ex, null, JOptionPane.INFORMATION_MESSAGE);
            throw new Exception("Error al Guardar el Proveedor");
        }
    }

    public static ArrayList<ProveedorHistoricoVO> getProveedorconmargenHistorico(Connection con) throws Exception {
        // Everything after -- is an SQL line comment, so no filter or ordering applies and every
        // preciosactuales row comes back. Because of the LEFT JOIN, a product missing from
        // preciosactualescompra gives a null margen.
        String sql = "select (v.precio - c.precio) as margen from \"GAS\".preciosactuales v LEFT JOIN \"GAS\".preciosactualescompra c ON v.producto = c.producto --where v.producto like '%CARGA%'order by v.producto asc";
        try (Statement stat = con.createStatement(); ResultSet rs = stat.executeQuery(sql)) {
            ArrayList<ProveedorHistoricoVO> prov = new ArrayList();

            while (rs.next()) {
                ProveedorHistoricoVO prov1 = new ProveedorHistoricoVO();
                int i = 1;
                Float defecto = 0f;
                String margen = rs.getString(i++);
                // A null column, or the literal text null, becomes 0. A product with no purchase
                // price is therefore listed with margin 0 rather than skipped.
                if (margen != null && !margen.equals("null")) {
                    // Only margen5kg is filled. Each result row becomes its own VO, with every
                    // other field left at its default.
                    prov1.setMargen5kg(Float.valueOf(margen));

                } else {
                    prov1.setMargen5kg(defecto);
                }
                prov.add(prov1);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return prov;
        } catch (SQLException ex) {
            JOptionPane.showMessageDialog(null, "que2 ???" + ex, null, JOptionPane.INFORMATION_MESSAGE);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
}
