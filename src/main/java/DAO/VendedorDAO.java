/*
 * Reads and writes vendor coordination records in the "GAS" PostgreSQL schema through a JDBC
 * Connection supplied by the caller, using only static methods that share no state. The save and
 * update methods build one SQL string of several statements, adding one insert per departure date
 * and one per sector held in the VendedorVO. They then bind every placeholder in that same order
 * with a running index, and commit or roll back the whole connection. The read methods join
 * personal, canal, vehiculo, recursoapoyo and order-count tables and fill VO objects column by
 * column, often running follow-up queries per row for days, sectors, available products or
 * destination products. Because commit and rollback are called explicitly, the connection must be
 * in manual-commit mode, and the caller must commit after methods that do not, such as
 * CambiarEstado.
 */
package DAO;

import Otros.Estado;
import Otros.FuncionesGenerales;
import Otros.Rut;

import VO.CanalVO;
import VO.DomicilioVO;
import VO.GuiaProductoVO;
import VO.PedidoDestinoVO;
import VO.PedidoVO;
import VO.PersonalVO;
import VO.ProductoProveedorVO;
import VO.RecursoVO;
import VO.SectorVO;
import VO.VehiculoVO;
import VO.VendedorVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * Holds no fields, so two calls share nothing but the transaction state of the Connection they are
 * handed.
 */
public class VendedorDAO {

    /**
     * Inserts a new vendor row with five support-resource columns and an audit row in
     * logtodosistema, then one vendedordia row per departure date and one vendedorsector row per
     * sector, all sent in one execution. The fixed part takes 15 placeholders (11 for the vendor,
     * 4 for the log). For a vendor with 2 dates and 1 sector the string gains 2×3 + 1×2 more, so
     * 23 in all, and the binding below must follow exactly that order.
     */
    public static void GuardarVendendor(String usuario, String fecha, String hora, String recursoApoyo, String recursoApoyoB, String recursoApoyoC, String recursoApoyoD, String recursoApoyoE, VendedorVO vendedor, String sucursal, Connection con) throws Exception /* Guarda el keyman que es el vendedor */ {
        String SQL1 = "insert into \"GAS\".vendedor (persona,vehiculo, canal, recursoapoyo, observacion, codigo, sucursal, recursoapoyob, recursoapoyoc, recursoapoyod, recursoapoyoe) "
                + "values (?,?,?,?,?,?,?,?,?,?,?);"
                + "insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion,codigovendedor) "
                + "values (?,?,?,'GUARDO VENDEDOR',?) ;";

        String SQL2 = "insert into \"GAS\".vendedordia (vendedor,fecha,dinero) "
                + "values (?,?,?); ";
        String SQL3 = "insert into \"GAS\".vendedorsector (sector,vendedor) "
                + "values (?,?); ";
        // The SQL text grows with the two lists, so its placeholder count has to match the binding
        // loops further down. Both read the same lists, and a null list adds no statements and
        // binds nothing.
        String SQLL = SQL1;
        if (vendedor.getFechaSalidas() != null) {
            for (int z = 0; z < vendedor.getFechaSalidas().size(); z++) {
                SQLL = SQLL + SQL2;
            }
        }
        if (vendedor.getSectores() != null) {
            for (int j = 0; j < vendedor.getSectores().size(); j++) {
                SQLL = SQLL + SQL3;
            }
        }
        // The concatenated statements go through one PreparedStatement, relying on the PostgreSQL
        // driver to run semicolon-separated statements as one execution. If any of them fails, the
        // catch rolls back the rest.
        try (PreparedStatement stat = con.prepareStatement(SQLL)) {
            // Running parameter index shared by every statement in the batch; each set call
            // advances it, so moving or removing a call shifts every later value into the wrong
            // column.
            int i = 1;

            stat.setString(i++, vendedor.getRutPersona());
            // The plate is read only when the VO holds a vehicle object; the null test and the
            // value both come from the VO.
            if (vendedor.getMovil() != null) {
                stat.setString(i++, vendedor.getPatenteMovil());
            } else {
                // A vendor without a vehicle is stored with a NULL vehiculo.
                stat.setNull(i++, Types.NULL);
            }
            stat.setString(i++, vendedor.getNombreCanal());
            // The null test looks at the VO's support resource, but the bound value is the
            // recursoApoyo argument. A VO without a resource therefore stores NULL even when the
            // argument is filled.
            if (vendedor.getRecursoapoyo() != null) {
                stat.setString(i++, recursoApoyo);
            } else {
                stat.setNull(i++, Types.NULL);
            }
            stat.setString(i++, vendedor.getObservacion());
            stat.setLong(i++, vendedor.getCodigo());
            stat.setString(i++, sucursal);
            stat.setString(i++, recursoApoyoB);
            stat.setString(i++, recursoApoyoC);
            stat.setString(i++, recursoApoyoD);
            stat.setString(i++, recursoApoyoE);
            // These four values fill the logtodosistema insert; the last repeats the vendor code
            // so the audit row points to the vendor just inserted.
            stat.setString(i++, usuario);
            // Types.OTHER sends the date and time strings without a declared SQL type, so
            // PostgreSQL casts them to the column types. A string the server cannot parse fails
            // the whole batch and triggers the rollback.
            stat.setObject(i++, fecha, Types.OTHER);
            stat.setObject(i++, hora, Types.OTHER);
            stat.setLong(i++, vendedor.getCodigo());
            // Same null test as when the SQL was built, so the number of bound triples equals the
            // number of appended day inserts.
            if (vendedor.getFechaSalidas() != null) {
                for (GregorianCalendar fechasalida : vendedor.getFechaSalidas()) {
                    stat.setLong(i++, vendedor.getCodigo());
                    // Each calendar becomes a java.sql.Date from its millisecond instant, and
                    // every day row gets the same dinero value from the VO.
                    stat.setDate(i++, new java.sql.Date(fechasalida.getTime().getTime()));
                    stat.setInt(i++, vendedor.getDinero());
                }
            }
            // Sector pairs come last because the sector inserts were appended after all day
            // inserts.
            if (vendedor.getSectores() != null) {
                for (SectorVO sector : vendedor.getSectores()) {
                    stat.setString(i++, sector.getNombre());
                    stat.setLong(i++, vendedor.getCodigo());
                }
            }
            // One call runs every appended statement; its update count is not used.
            stat.executeUpdate();
            // commit ends the whole transaction on the connection, so any uncommitted work the
            // caller did earlier on it is committed here too.
            con.commit();
        } catch (Exception ex) {
            // Any exception, including a null element in a list or a binding error, rolls back
            // before being logged and wrapped, so the caller sees one Exception whose cause is the
            // original.
            con.rollback();
            Logger.getLogger(VendedorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al Guardar la Coordinación del Vendedor.", ex);
        }
    }

    /**
     * Same insert sequence as the overload above, but the vendor row has only the single
     * recursoapoyo column, filled from the VO's own resource name instead of an argument. The
     * fixed part takes 11 placeholders (7 for the vendor, 4 for the log), then 3 per date and 2
     * per sector.
     */
    public static void GuardarVendendor(String usuario, String fecha, String hora, VendedorVO vendedor, String sucursal, Connection con) throws Exception /* Guarda el keyman que es el vendedor */ {
        String SQL1 = "insert into \"GAS\".vendedor (persona,vehiculo,canal,recursoapoyo,observacion,codigo, sucursal) "
                + "values (?,?,?,?,?,?,?);"
                + "insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion,codigovendedor) "
                + "values (?,?,?,'GUARDO VENDEDOR',?) ;";

        String SQL2 = "insert into \"GAS\".vendedordia (vendedor,fecha,dinero) "
                + "values (?,?,?); ";
        String SQL3 = "insert into \"GAS\".vendedorsector (sector,vendedor) "
                + "values (?,?); ";
        String SQLL = SQL1;
        if (vendedor.getFechaSalidas() != null) {
            for (int z = 0; z < vendedor.getFechaSalidas().size(); z++) {
                SQLL = SQLL + SQL2;
            }
        }
        if (vendedor.getSectores() != null) {
            for (int j = 0; j < vendedor.getSectores().size(); j++) {
                SQLL = SQLL + SQL3;
            }
        }
        try (PreparedStatement stat = con.prepareStatement(SQLL)) {
            int i = 1;

            stat.setString(i++, vendedor.getRutPersona());
            if (vendedor.getMovil() != null) {
                stat.setString(i++, vendedor.getPatenteMovil());
            } else {
                stat.setNull(i++, Types.NULL);
            }
            stat.setString(i++, vendedor.getNombreCanal());
            if (vendedor.getRecursoapoyo() != null) {
                stat.setString(i++, vendedor.getNombreRecursoApoyo());
            } else {
                stat.setNull(i++, Types.NULL);
            }
            stat.setString(i++, vendedor.getObservacion());
            stat.setLong(i++, vendedor.getCodigo());
            stat.setString(i++, sucursal);
            // Log values follow the seven vendor values directly, at positions 8 to 11.
            stat.setString(i++, usuario);
            stat.setObject(i++, fecha, Types.OTHER);
            stat.setObject(i++, hora, Types.OTHER);
            stat.setLong(i++, vendedor.getCodigo());
            if (vendedor.getFechaSalidas() != null) {
                for (GregorianCalendar fechasalida : vendedor.getFechaSalidas()) {
                    stat.setLong(i++, vendedor.getCodigo());
                    stat.setDate(i++, new java.sql.Date(fechasalida.getTime().getTime()));
                    stat.setInt(i++, vendedor.getDinero());
                }
            }
            if (vendedor.getSectores() != null) {
                for (SectorVO sector : vendedor.getSectores()) {
                    stat.setString(i++, sector.getNombre());
                    stat.setLong(i++, vendedor.getCodigo());
                }
            }
            stat.executeUpdate();
            con.commit();
        } catch (Exception ex) {
            con.rollback();
            Logger.getLogger(VendedorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al Guardar la Coordinación del Vendedor.", ex);
        }
    }

    /**
     * Rewrites an existing vendor by code. The update sets every column except codigo, an audit
     * row is added, and then every vendedordia and vendedorsector row of that vendor is deleted
     * and rebuilt from the VO lists. Placeholders: 11 in the update (ten set values plus the where
     * code), 4 in the log and 1 per delete, so 17 before the per-date and per-sector inserts.
     */
    public static void ActualizarVendedor(String usuario, String fecha, String hora, String recursoApoyo, long dineroSencillo, String recursoApoyoB, String recursoApoyoC, String recursoApoyoD, String recursoApoyoE, VendedorVO vendedor, String sucursal, Connection con) throws Exception /* Actualiza el keyman que es el vendedor */ {
        // dineroSencillo is concatenated into the SQL as a numeric literal, so it takes no
        // placeholder position and shifts nothing in the binding order.
        String SQL1 = "update \"GAS\".vendedor set persona=?,vehiculo=?,canal=?,recursoapoyo=?,observacion=?, sucursal=?, recursoapoyob = ? , recursoapoyoc = ? , recursoapoyod = ? , recursoapoyoe = ? , dinerosencillo = " + dineroSencillo + " "
                + "where codigo =? ;"
                + "insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion,codigovendedor) "
                + "values (?,?,?,'Actualizo VENDEDOR',?); ";

        String SQL2 = "delete from \"GAS\".vendedordia where vendedor = ?; ";
        String SQL3 = "delete from \"GAS\".vendedorsector where vendedor = ?; ";
        String SQL4 = "insert into \"GAS\".vendedordia (vendedor,fecha,dinero) "
                + "values (?,?,?); ";
        String SQL5 = "insert into \"GAS\".vendedorsector (sector,vendedor) "
                + "values (?,?); ";
        // The deletes sit before the inserts in the same string, so afterwards the vendor's days
        // and sectors are exactly the VO lists. Dates missing from the list are removed, past ones
        // included, unlike EliminarVendedorDiasSectores which keeps days before today.
        String SQLL = SQL1 + SQL2 + SQL3;
        if (vendedor.getFechaSalidas() != null) {
            for (int z = 0; z < vendedor.getFechaSalidas().size(); z++) {
                SQLL = SQLL + SQL4;
            }
        }
        if (vendedor.getSectores() != null) {
            for (int j = 0; j < vendedor.getSectores().size(); j++) {
                SQLL = SQLL + SQL5;
            }
        }
        try (PreparedStatement stat = con.prepareStatement(SQLL)) {
            int i = 1;

            stat.setString(i++, vendedor.getRutPersona());
            if (vendedor.getMovil() != null) {
                stat.setString(i++, vendedor.getPatenteMovil());
            } else {
                stat.setNull(i++, Types.NULL);
            }
            stat.setString(i++, vendedor.getNombreCanal());
            // As in the matching insert overload, the VO decides between NULL and the recursoApoyo
            // argument.
            if (vendedor.getRecursoapoyo() != null) {
                stat.setString(i++, recursoApoyo);
            } else {
                stat.setNull(i++, Types.NULL);
            }
            stat.setString(i++, vendedor.getObservacion());

            stat.setString(i++, sucursal);
            stat.setString(i++, recursoApoyoB);
            stat.setString(i++, recursoApoyoC);
            stat.setString(i++, recursoApoyoD);
            stat.setString(i++, recursoApoyoE);
            // This code fills the where clause of the update, so it must come right after the ten
            // set values.
            stat.setLong(i++, vendedor.getCodigo());

            stat.setString(i++, usuario);
            stat.setObject(i++, fecha, Types.OTHER);
            stat.setObject(i++, hora, Types.OTHER);
            stat.setLong(i++, vendedor.getCodigo());
            // These two bind the vendedor parameter of the two delete statements, in the order
            // they were appended.
            stat.setLong(i++, vendedor.getCodigo());
            stat.setLong(i++, vendedor.getCodigo());
            if (vendedor.getFechaSalidas() != null) {
                for (GregorianCalendar fechasalida : vendedor.getFechaSalidas()) {
                    stat.setLong(i++, vendedor.getCodigo());
                    stat.setDate(i++, new java.sql.Date(fechasalida.getTime().getTime()));
                    stat.setInt(i++, vendedor.getDinero());
                }
            }
            if (vendedor.getSectores() != null) {
                for (SectorVO sector : vendedor.getSectores()) {
                    stat.setString(i++, sector.getNombre());
                    stat.setLong(i++, vendedor.getCodigo());
                }
            }
            stat.executeUpdate();
            con.commit();
        } catch (SQLException ex) {
            // Only SQLException is handled here. It is rolled back, logged, shown in a modal Swing
            // dialog with no parent window, and rethrown wrapped; any other exception leaves the
            // method without a rollback.
            con.rollback();
            Logger.getLogger(VendedorDAO.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, ex, null, JOptionPane.INFORMATION_MESSAGE);
            throw new Exception("Error al Actualizar la Coordinación del Vendedor.", ex);
        }
    }

    /**
     * Update overload without the extra support-resource columns or dineroSencillo; the support
     * resource comes from the VO. Placeholder order: 6 set values, the where code, 4 log values
     * and 2 delete codes, so 13 fixed, then 3 per date and 2 per sector.
     */
    public static void ActualizarVendedor(String usuario, String fecha, String hora, VendedorVO vendedor, String sucursal, Connection con) throws Exception /* Actualiza el keyman que es el vendedor */ {
        String SQL1 = "update \"GAS\".vendedor set persona=?,vehiculo=?,canal=?,recursoapoyo=?,observacion=?, sucursal=? "
                + "where codigo =? ;"
                + "insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion,codigovendedor) "
                + "values (?,?,?,'Actualizo VENDEDOR',?); ";

        String SQL2 = "delete from \"GAS\".vendedordia where vendedor = ?; ";
        String SQL3 = "delete from \"GAS\".vendedorsector where vendedor = ?; ";
        String SQL4 = "insert into \"GAS\".vendedordia (vendedor,fecha,dinero) "
                + "values (?,?,?); ";
        String SQL5 = "insert into \"GAS\".vendedorsector (sector,vendedor) "
                + "values (?,?); ";
        String SQLL = SQL1 + SQL2 + SQL3;
        if (vendedor.getFechaSalidas() != null) {
            for (int z = 0; z < vendedor.getFechaSalidas().size(); z++) {
                SQLL = SQLL + SQL4;
            }
        }
        if (vendedor.getSectores() != null) {
            for (int j = 0; j < vendedor.getSectores().size(); j++) {
                SQLL = SQLL + SQL5;
            }
        }
        try (PreparedStatement stat = con.prepareStatement(SQLL)) {
            int i = 1;

            stat.setString(i++, vendedor.getRutPersona());
            if (vendedor.getMovil() != null) {
                stat.setString(i++, vendedor.getPatenteMovil());
            } else {
                stat.setNull(i++, Types.NULL);
            }
            stat.setString(i++, vendedor.getNombreCanal());
            if (vendedor.getRecursoapoyo() != null) {
                stat.setString(i++, vendedor.getNombreRecursoApoyo());
            } else {
                stat.setNull(i++, Types.NULL);
            }
            stat.setString(i++, vendedor.getObservacion());

            stat.setString(i++, sucursal);
            // Where clause of the update, followed directly by the four audit values.
            stat.setLong(i++, vendedor.getCodigo());

            stat.setString(i++, usuario);
            stat.setObject(i++, fecha, Types.OTHER);
            stat.setObject(i++, hora, Types.OTHER);
            stat.setLong(i++, vendedor.getCodigo());
            // Vendor code for the two delete statements that clear days and sectors before they
            // are reinserted.
            stat.setLong(i++, vendedor.getCodigo());
            stat.setLong(i++, vendedor.getCodigo());
            if (vendedor.getFechaSalidas() != null) {
                for (GregorianCalendar fechasalida : vendedor.getFechaSalidas()) {
                    stat.setLong(i++, vendedor.getCodigo());
                    stat.setDate(i++, new java.sql.Date(fechasalida.getTime().getTime()));
                    stat.setInt(i++, vendedor.getDinero());
                }
            }
            if (vendedor.getSectores() != null) {
                for (SectorVO sector : vendedor.getSectores()) {
                    stat.setString(i++, sector.getNombre());
                    stat.setLong(i++, vendedor.getCodigo());
                }
            }
            stat.executeUpdate();
            con.commit();
        } catch (SQLException ex) {
            con.rollback();
            Logger.getLogger(VendedorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al Actualizar la Coordinación del Vendedor.", ex);
        }
    }

    public static void EliminarVendedor(String persona) throws Exception {
    }

    /**
     * Days from today on and all sectors are removed first, in a transaction of their own that
     * commits, so they stay removed even if the delete of the vendor row then fails. On
     * SQLException that delete is rolled back and the vendor is marked DESHABILITADO instead. No
     * exception reaches the caller on that path.
     */
    public static void EliminarVendedor(long codigo, Connection con) throws Exception /* Elimina la coordinacion del vendedor (keyman); si no se puede borrar, lo deshabilita */ {
        String SQL = "delete from \"GAS\".vendedor where codigo = ?; ";
        // EliminarVendedorDiasSectores commits by itself and swallows its SQL errors, so this
        // method goes on to the delete even when that cleanup failed.
        EliminarVendedorDiasSectores(codigo, con);
        try (PreparedStatement stat = con.prepareStatement(SQL)) {
            int i = 1;
            stat.setLong(i++, codigo);
            stat.executeUpdate();
            con.commit();
        } catch (SQLException ex) {
            con.rollback();
            Logger.getLogger(VendedorDAO.class.getName()).log(Level.SEVERE, null, ex);
            // CambiarEstado does not commit, so this state change stays pending on the connection
            // until the caller commits it.
            CambiarEstado(codigo, Estado.DESHABILITADO, con);
        }
    }

    /**
     * Inserts the vendor, its day rows and its sector rows without an audit row. Fixed
     * placeholders are 7, then 3 per date and 2 per sector. The null rules match the other insert
     * overloads: without a vehicle or support resource the column stores NULL, and a null list
     * adds nothing.
     */
    public static void GuardarVendendor(VendedorVO vendedor, String sucursal, Connection con) throws Exception {
        String SQL1 = "insert into \"GAS\".vendedor (persona,vehiculo,canal,recursoapoyo,observacion,codigo, sucursal) "
                + "values (?,?,?,?,?,?,?); ";
        String SQL2 = "insert into \"GAS\".vendedordia (vendedor,fecha,dinero) "
                + "values (?,?,?); ";
        String SQL3 = "insert into \"GAS\".vendedorsector (sector,vendedor) "
                + "values (?,?); ";
        String SQLL = SQL1;
        if (vendedor.getFechaSalidas() != null) {
            for (int z = 0; z < vendedor.getFechaSalidas().size(); z++) {
                SQLL = SQLL + SQL2;
            }
        }
        if (vendedor.getSectores() != null) {
            for (int j = 0; j < vendedor.getSectores().size(); j++) {
                SQLL = SQLL + SQL3;
            }
        }
        try (PreparedStatement stat = con.prepareStatement(SQLL)) {
            int i = 1;

            stat.setString(i++, vendedor.getRutPersona());
            if (vendedor.getMovil() != null) {
                stat.setString(i++, vendedor.getPatenteMovil());
            } else {
                stat.setNull(i++, Types.NULL);
            }
            stat.setString(i++, vendedor.getNombreCanal());
            if (vendedor.getRecursoapoyo() != null) {
                stat.setString(i++, vendedor.getNombreRecursoApoyo());
            } else {
                stat.setNull(i++, Types.NULL);
            }
            stat.setString(i++, vendedor.getObservacion());
            stat.setLong(i++, vendedor.getCodigo());
            stat.setString(i++, sucursal);
            if (vendedor.getFechaSalidas() != null) {
                for (GregorianCalendar fechasalida : vendedor.getFechaSalidas()) {
                    stat.setLong(i++, vendedor.getCodigo());
                    stat.setDate(i++, new java.sql.Date(fechasalida.getTime().getTime()));
                    stat.setInt(i++, vendedor.getDinero());
                }

            }
            if (vendedor.getSectores() != null) {
                for (SectorVO sector : vendedor.getSectores()) {
                    stat.setString(i++, sector.getNombre());
                    stat.setLong(i++, vendedor.getCodigo());
                }
            }
            stat.executeUpdate();
            con.commit();
        } catch (Exception ex) {
            con.rollback();
            Logger.getLogger(VendedorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al Guardar la Coordinación del Vendedor.", ex);
        }
    }
    
    /**
     * Adds one vendedorsector row per sector of the VO, running a single-statement
     * PreparedStatement once per sector and committing them all together at the end. getSectores()
     * must not be null here: iterating a null list throws, which the catch turns into a rollback
     * and the wrapped save error.
     */
    public static void GuardarVendendorSectorPedido(VendedorVO vendedor, String sucursal, Connection con) throws Exception {
        String SQL3 = "insert into \"GAS\".vendedorsector (sector,vendedor) "
                + "values (?,?); ";
        try (PreparedStatement stat = con.prepareStatement(SQL3)) {
            int i = 1;
            for (SectorVO sector : vendedor.getSectores()) {
                // Index reset on each pass because the same two placeholders are bound again for
                // every sector.
                i = 1;
                stat.setString(i++, sector.getNombre());
                stat.setLong(i++, vendedor.getCodigo());
                stat.executeUpdate();
            }
            con.commit();
        } catch (Exception ex) {
            con.rollback();
            Logger.getLogger(VendedorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al Guardar la Coordinación del Vendedor.", ex);
        }
    }

    /**
     * Update overload with no audit row: 6 set values and the where code, then the vendor code for
     * each of the two deletes, so 9 fixed placeholders, then 3 per date and 2 per sector. As in
     * the other update overloads, days and sectors are replaced as a whole.
     */
    public static void ActualizarVendedor(VendedorVO vendedor, String sucursal, Connection con) throws Exception {
        String SQL1 = "update \"GAS\".vendedor set persona=?,vehiculo=?,canal=?,recursoapoyo=?,observacion=?, sucursal=? "
                + "where codigo =? ; ";
        String SQL2 = "delete from \"GAS\".vendedordia where vendedor = ?; ";
        String SQL3 = "delete from \"GAS\".vendedorsector where vendedor = ?; ";
        String SQL4 = "insert into \"GAS\".vendedordia (vendedor,fecha,dinero) "
                + "values (?,?,?); ";
        String SQL5 = "insert into \"GAS\".vendedorsector (sector,vendedor) "
                + "values (?,?); ";
        String SQLL = SQL1 + SQL2 + SQL3;
        if (vendedor.getFechaSalidas() != null) {
            for (int z = 0; z < vendedor.getFechaSalidas().size(); z++) {
                SQLL = SQLL + SQL4;
            }
        }
        if (vendedor.getSectores() != null) {
            for (int j = 0; j < vendedor.getSectores().size(); j++) {
                SQLL = SQLL + SQL5;
            }
        }
        try (PreparedStatement stat = con.prepareStatement(SQLL)) {
            int i = 1;

            stat.setString(i++, vendedor.getRutPersona());
            if (vendedor.getMovil() != null) {
                stat.setString(i++, vendedor.getPatenteMovil());
            } else {
                stat.setNull(i++, Types.NULL);
            }
            stat.setString(i++, vendedor.getNombreCanal());
            if (vendedor.getRecursoapoyo() != null) {
                stat.setString(i++, vendedor.getNombreRecursoApoyo());
            } else {
                stat.setNull(i++, Types.NULL);
            }
            stat.setString(i++, vendedor.getObservacion());
            stat.setString(i++, sucursal);
            // The first use fills the update's where clause; the next two feed the two delete
            // statements.
            stat.setLong(i++, vendedor.getCodigo());
            stat.setLong(i++, vendedor.getCodigo());
            stat.setLong(i++, vendedor.getCodigo());
            if (vendedor.getFechaSalidas() != null) {
                for (GregorianCalendar fechasalida : vendedor.getFechaSalidas()) {
                    stat.setLong(i++, vendedor.getCodigo());
                    stat.setDate(i++, new java.sql.Date(fechasalida.getTime().getTime()));
                    stat.setInt(i++, vendedor.getDinero());
                }
            }
            if (vendedor.getSectores() != null) {
                for (SectorVO sector : vendedor.getSectores()) {
                    stat.setString(i++, sector.getNombre());
                    stat.setLong(i++, vendedor.getCodigo());
                }
            }
            stat.executeUpdate();
            con.commit();
        } catch (SQLException ex) {
            con.rollback();
            Logger.getLogger(VendedorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al Actualizar la Coordinación del Vendedor.", ex);
        }
    }

    /**
     * Loads one active (estado 0) vendor by code with person, channel, optional vehicle and
     * support resource, and its order counts from pedidosvendedor. It then loads the vendor's
     * departure days within the given range, and its sectors. The code is concatenated into the
     * SQL. distinct on(ve.codigo) collapses the rows multiplied by the vendedordia joins into one.
     * If nothing matches, an empty VendedorVO is returned, not null.
     */
    public static VendedorVO getVendedor(Long codigoPersona,String fechaInicio, String fechaTermino, Connection con) throws Exception /* Obtiene el vendedor (keyman) por su codigo, con sus dias de salida en el rango */ {
        String SQL = "select distinct on(ve.codigo) pe.rut,pe.nombre,pe.paterno,pe.materno,pe.telefono,pe.movil,pe.canal,pe.credito,pe.cargo, "
                + "vh.patente,vh.descripcion,vh.mantencion,vh.rendimiento,vh.combustible,vh.nombre, "
                + "ca.nombre,ca.descripcion, "
                + "ra.nombre,ra.descripcion,ra.valorkilo,ra.costofijo,ra.operacion, "
                + "ve.codigo,ve.observacion, "
                + "pd.asignado,pd.entregado,pd.noentregado "
                + "from \"GAS\".personal as pe, \"GAS\".vendedordia as vd, \"GAS\".canal as ca, \"GAS\".pedidosvendedor pd, \"GAS\".vendedor as ve left join \"GAS\".vehiculo as vh on (ve.vehiculo=vh.patente) left join \"GAS\".recursoapoyo as ra on (ve.recursoapoyo=ra.nombre) left join \"GAS\".vendedordia on (ve.codigo=vendedordia.vendedor) "
                + "where ve.canal = ca.nombre and ve.persona = pe.rut and pd.codigo = ve.codigo and ve.codigo='" + codigoPersona + "' "
                + "and ve.estado=0";
        try {
            // Created once outside the loop and filled by the row read. With distinct on and one
            // fixed code at most one row arrives, so this is the object that is returned.
            VendedorVO vendedor = new VendedorVO();
            // Plain Statement, because the only variable value is already part of the SQL text.
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);

            ArrayList<VendedorVO> salida = new ArrayList<VendedorVO>();
            while (rs.next()) {
                int i = 1;
                PersonalVO persona = new PersonalVO();
                VehiculoVO vehiculo = new VehiculoVO();
                RecursoVO recurso = new RecursoVO();
                CanalVO canal = new CanalVO();
                persona.setRut(new Rut(rs.getString(i++)));
                persona.setNombre(rs.getString(i++));
                persona.setPaterno(rs.getString(i++));
                persona.setMaterno(rs.getString(i++));
                persona.setTelefono(rs.getString(i++));
                persona.setMovil(rs.getString(i++));
                persona.setNombreCanal(rs.getString(i++));
                persona.setCredito(rs.getInt(i++));
                persona.setCargo(rs.getString(i++));
                // Columns 10 to 15 hold the vehicle. Through the left join a vendor without a
                // vehicle gets SQL NULLs, which getString returns as null, so the VO is normally
                // kept with null fields. It becomes null only if a read or setter in this block
                // throws, and then reading resumes at column 16, the channel name.
                try {
                    vehiculo.setPatente(rs.getString(i++));
                    vehiculo.setDescripcion(rs.getString(i++));
                    vehiculo.setMantencion(rs.getString(i++));
                    vehiculo.setRendimiento(rs.getString(i++));
                    vehiculo.setCombustible(rs.getString(i++));
                    vehiculo.setNombre(rs.getString(i++));
                } catch (Exception ex) {
                    vehiculo = null;
                    i=16;
                }
                canal.setNombre(rs.getString(i++));
                canal.setDescripcion(rs.getString(i++));

                // Columns 18 to 22 come from the support-resource left join. getFloat reads NULL
                // as 0, so a vendor without a resource normally ends up with a RecursoVO holding a
                // null name and zero values.
                try {
                    recurso.setNombre(rs.getString(i++));
                    recurso.setDescripcion(rs.getString(i++));
                    recurso.setValorKilo(rs.getFloat(i++));
                    recurso.setCostofijo(rs.getFloat(i++));
                    recurso.setOperacion(rs.getString(i++));
                } catch (Exception ex) {
                    recurso = null;
                    i=22;
                }

                // Columns 23 to 27: vendor code and note, then the assigned, delivered and
                // not-delivered counts from pedidosvendedor.
                Long codigoVendedor = rs.getLong(i++);
                vendedor.setCodigo(codigoVendedor);
                vendedor.setObservacion(rs.getString(i++)); 
                vendedor.setPersona(persona);
                vendedor.setMovil(vehiculo);
                vendedor.setRecursoapoyo(recurso);
                vendedor.setCanal(canal);
                vendedor.setPedidos(rs.getInt(i++));
                vendedor.setPedidosRealizados(rs.getInt(i++));
                vendedor.setPedidosNoRealizados(rs.getInt(i++));
                // Two more queries per vendor: the days use the same range strings, while the
                // sectors are not filtered by date.
                vendedor.setFechaSalidas(VendedorDAO.getVendedorDias(codigoVendedor, fechaInicio,fechaTermino,con)); 
                vendedor.setSectores(getVendedorSectores(codigoVendedor,con));
                salida.add(vendedor);
            }
            // Close failures are swallowed so that a successful read is still returned.
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }

            // Returns the shared object, not the list, so callers always get a non-null
            // VendedorVO.
            return vendedor;
        } catch (SQLException ex) {
            Logger.getLogger(VendedorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al obtener al vendedor", ex);
        }
    }

    /**
     * Same query and column mapping as the overload with a date range, but fechaSalidas is left
     * unset and only the sectors are loaded afterwards.
     */
    public static VendedorVO getVendedor(Long codigoPersona, Connection con) throws Exception /* Obtiene el vendedor (keyman) por su codigo */ {
        String SQL = "select distinct on(ve.codigo) pe.rut,pe.nombre,pe.paterno,pe.materno,pe.telefono,pe.movil,pe.canal,pe.credito,pe.cargo, "
                + "vh.patente,vh.descripcion,vh.mantencion,vh.rendimiento,vh.combustible,vh.nombre, "
                + "ca.nombre,ca.descripcion, "
                + "ra.nombre,ra.descripcion,ra.valorkilo,ra.costofijo,ra.operacion, "
                + "ve.codigo,ve.observacion, "
                + "pd.asignado,pd.entregado,pd.noentregado "
                + "from \"GAS\".personal as pe, \"GAS\".vendedordia as vd, \"GAS\".canal as ca, \"GAS\".pedidosvendedor pd, \"GAS\".vendedor as ve left join \"GAS\".vehiculo as vh on (ve.vehiculo=vh.patente) left join \"GAS\".recursoapoyo as ra on (ve.recursoapoyo=ra.nombre) left join \"GAS\".vendedordia on (ve.codigo=vendedordia.vendedor) "
                + "where ve.canal = ca.nombre and ve.persona = pe.rut and pd.codigo = ve.codigo and ve.codigo='" + codigoPersona + "' "
                + "and ve.estado=0";
        try {
            VendedorVO vendedor = new VendedorVO();
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);

            ArrayList<VendedorVO> salida = new ArrayList<VendedorVO>();
            while (rs.next()) {
                int i = 1;
                PersonalVO persona = new PersonalVO();
                VehiculoVO vehiculo = new VehiculoVO();
                RecursoVO recurso = new RecursoVO();
                CanalVO canal = new CanalVO();
                persona.setRut(new Rut(rs.getString(i++)));
                persona.setNombre(rs.getString(i++));
                persona.setPaterno(rs.getString(i++));
                persona.setMaterno(rs.getString(i++));
                persona.setTelefono(rs.getString(i++));
                persona.setMovil(rs.getString(i++));
                persona.setNombreCanal(rs.getString(i++));
                persona.setCredito(rs.getInt(i++));
                persona.setCargo(rs.getString(i++));
                try {
                    vehiculo.setPatente(rs.getString(i++));
                    vehiculo.setDescripcion(rs.getString(i++));
                    vehiculo.setMantencion(rs.getString(i++));
                    vehiculo.setRendimiento(rs.getString(i++));
                    vehiculo.setCombustible(rs.getString(i++));
                    vehiculo.setNombre(rs.getString(i++));
                } catch (Exception ex) {
                    vehiculo = null;
                    i=16;
                }
                canal.setNombre(rs.getString(i++));
                canal.setDescripcion(rs.getString(i++));

                try {
                    recurso.setNombre(rs.getString(i++));
                    recurso.setDescripcion(rs.getString(i++));
                    recurso.setValorKilo(rs.getFloat(i++));
                    recurso.setCostofijo(rs.getFloat(i++));
                    recurso.setOperacion(rs.getString(i++));
                } catch (Exception ex) {
                    recurso = null;
                    i=22;
                }

                Long codigoVendedor = rs.getLong(i++);
                vendedor.setCodigo(codigoVendedor);
                vendedor.setObservacion(rs.getString(i++)); 
                vendedor.setPersona(persona);
                vendedor.setMovil(vehiculo);
                vendedor.setRecursoapoyo(recurso);
                vendedor.setCanal(canal);
                vendedor.setPedidos(rs.getInt(i++));
                vendedor.setPedidosRealizados(rs.getInt(i++));
                vendedor.setPedidosNoRealizados(rs.getInt(i++));
                 
                vendedor.setSectores(getVendedorSectores(codigoVendedor,con));
                salida.add(vendedor);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }

            return vendedor;
        } catch (SQLException ex) {
            Logger.getLogger(VendedorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al obtener al vendedor", ex);
        }
    }

    /**
     * Lists the active vendors of one channel and branch that have at least one vendedordia date
     * in the range and an active personal record. The inner distinct on(ve.codigo) keeps one row
     * per vendor even though each has several day rows. The outer select then sorts the result by
     * person name, its column 2. Each vendor costs two more queries, for its dates in the same
     * range and for its sectors.
     */
    public static ArrayList<VendedorVO> getVendedores(String nCanal, String sucursal, String fechaInicio, String fechaTermino, Connection con) throws Exception {
        String SQL = "select * from (select distinct on(ve.codigo) pe.rut,pe.nombre,pe.paterno,pe.materno,pe.telefono,pe.movil,pe.canal,pe.credito,pe.cargo, "
                + "vh.patente,vh.descripcion,vh.mantencion,vh.rendimiento,vh.combustible,vh.nombre, "
                + "ca.nombre,ca.descripcion, "
                + "ra.nombre,ra.descripcion,ra.valorkilo,ra.costofijo,ra.operacion, "
                + "ve.codigo,ve.observacion, "
                + "pd.asignado,pd.entregado,pd.noentregado "
                + "from \"GAS\".personal as pe, \"GAS\".vendedordia as vd, \"GAS\".canal as ca, \"GAS\".pedidosvendedor pd, \"GAS\".vendedor as ve left join \"GAS\".vehiculo as vh on (ve.vehiculo=vh.patente) left join \"GAS\".recursoapoyo as ra on (ve.recursoapoyo=ra.nombre) left join \"GAS\".vendedordia on (ve.codigo=vendedordia.vendedor) "
                + "where ve.canal = ca.nombre and ve.persona = pe.rut and pd.codigo = ve.codigo and ve.canal = ? "
                + "and ve.codigo = vd.vendedor and vd.fecha between ? and ? "
                + "and ve.estado=0 and pe.estado=0 and ve.sucursal=? ) as venx order by 2";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, nCanal);
            // Parameters are bound in the order their placeholders appear: canal, the two range
            // ends as untyped values for PostgreSQL to cast, then sucursal.
            stat.setObject(2, fechaInicio, Types.OTHER);
            stat.setObject(3, fechaTermino, Types.OTHER);
            stat.setString(4, sucursal);
            ResultSet rs = stat.executeQuery();

            ArrayList<VendedorVO> salida = new ArrayList<VendedorVO>();
            while (rs.next()) {
                int i = 1;
                PersonalVO persona = new PersonalVO();
                VehiculoVO vehiculo = new VehiculoVO();
                RecursoVO recurso = new RecursoVO();
                CanalVO canal = new CanalVO();
                persona.setRut(new Rut(rs.getString(i++)));
                persona.setNombre(rs.getString(i++));
                persona.setPaterno(rs.getString(i++));
                persona.setMaterno(rs.getString(i++));
                persona.setTelefono(rs.getString(i++));
                persona.setMovil(rs.getString(i++));
                persona.setNombreCanal(rs.getString(i++));
                persona.setCredito(rs.getInt(i++));
                persona.setCargo(rs.getString(i++));
                try {
                    vehiculo.setPatente(rs.getString(i++));
                    vehiculo.setDescripcion(rs.getString(i++));
                    vehiculo.setMantencion(rs.getString(i++));
                    vehiculo.setRendimiento(rs.getString(i++));
                    vehiculo.setCombustible(rs.getString(i++));
                    vehiculo.setNombre(rs.getString(i++));
                } catch (Exception ex) {
                    vehiculo = null;
                    i=16;
                }
                canal.setNombre(rs.getString(i++));
                canal.setDescripcion(rs.getString(i++));

                try {
                    recurso.setNombre(rs.getString(i++));
                    recurso.setDescripcion(rs.getString(i++));
                    recurso.setValorKilo(rs.getFloat(i++));
                    recurso.setCostofijo(rs.getFloat(i++));
                    recurso.setOperacion(rs.getString(i++));
                } catch (Exception ex) {
                    recurso = null;
                    i=22;
                }

                // A new VendedorVO is made for each row here, unlike getVendedor, so every list
                // element is a separate object.
                VendedorVO vendedor = new VendedorVO();
                Long codigoVendedor = rs.getLong(i++);
                vendedor.setCodigo(codigoVendedor);
                vendedor.setObservacion(rs.getString(i++)); 
                vendedor.setPersona(persona);
                vendedor.setMovil(vehiculo);
                vendedor.setRecursoapoyo(recurso);
                vendedor.setCanal(canal);
                vendedor.setPedidos(rs.getInt(i++));
                vendedor.setPedidosRealizados(rs.getInt(i++));
                vendedor.setPedidosNoRealizados(rs.getInt(i++));
              
                                 
                // The days use the same range bounds as the filter above, so each vendor's list
                // holds only dates inside that range.
                vendedor.setFechaSalidas(getVendedorDias(codigoVendedor, fechaInicio,fechaTermino,con));//Obtengo las diferentes FechaSalidas con el get VendedorDias
                vendedor.setSectores(getVendedorSectores(codigoVendedor,con)); //Me añade sectores
                salida.add(vendedor);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }

            return salida;
        } catch (SQLException ex) {
            Logger.getLogger(VendedorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al rescatar los datos de los vendedores", ex);
        }
    }

    /**
     * Returns one vendor code's departure dates within the range, both ends included by between.
     * Each date is a calendar parsed by FuncionesGenerales.FormatoFechaBD from the text the driver
     * returns. There is no order by, so the order is whatever PostgreSQL returns, and an empty
     * range gives an empty list.
     */
    public static ArrayList<GregorianCalendar> getVendedorDias(Long codigoPersona,String fechaInicio, String fechaTermino, Connection con) throws Exception {
        String SQL = "select fecha from \"GAS\".vendedor ven,\"GAS\".vendedordia dia where ven.codigo=dia.vendedor and ven.codigo= " + codigoPersona + " "
                + "and fecha between ? and ?";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setObject(1, fechaInicio, Types.OTHER);
            stat.setObject(2, fechaTermino, Types.OTHER);
            ResultSet rs = stat.executeQuery();

            ArrayList<GregorianCalendar> salida = new ArrayList<GregorianCalendar>();
            while (rs.next()) {
                int i = 1;
                GregorianCalendar fechasalida = new GregorianCalendar();
                fechasalida = FuncionesGenerales.FormatoFechaBD(rs.getString(i++));
                salida.add(fechasalida);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }

            return salida;
        } catch (SQLException ex) {
            Logger.getLogger(VendedorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al rescatar los  de los vendedores", ex);
        }
    }
    
    /**
     * Gets the dates for a person's rut across all of their vendor codes, active or not, within
     * the range. Each date is normalized by parsing it into a calendar and formatting it back to a
     * string. A date worked under two codes appears twice, since nothing removes duplicates.
     */
    public static ArrayList<String> getVendedorTodosDias(String rut,String fechaInicio, String fechaTermino, Connection con) throws Exception {
        String SQL = "select vendia.fecha from \"GAS\".vendedor ven, \"GAS\".vendedordia vendia where ven.codigo=vendia.vendedor and ven.persona=? "
                + "and fecha between ? and ?";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            // The rut comes first because it is the first placeholder in the where clause; the
            // range ends follow as untyped values.
            stat.setString(1, rut);
            stat.setObject(2, fechaInicio, Types.OTHER);
            stat.setObject(3, fechaTermino, Types.OTHER);
            ResultSet rs = stat.executeQuery();

            ArrayList<String> salida = new ArrayList<>(); 
            while (rs.next()) {
                int i = 1; 
                GregorianCalendar fechasalida = new GregorianCalendar();
                fechasalida = FuncionesGenerales.FormatoFechaBD(rs.getString(i++));
                salida.add(FuncionesGenerales.FormatoFechaBD(fechasalida));      
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }

            return salida;
        } catch (SQLException ex) {
            Logger.getLogger(VendedorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al rescatar la fechas", ex);
        }
    }
    
    /**
     * Dates in the range on which the vendor has a departure guide whose state is not 2 and whose
     * date is also one of its vendedordia days. distinct on(guia.fecha) keeps one row per date, so
     * several guides on one day give a single date. Dates are returned in the FormatoFechaBD
     * string form.
     */
    public static ArrayList<String> getFechasGuiasSalidas(long codigoVendedor,String fechaInicio, String fechaTermino, Connection con) throws Exception {
        String SQL = "select distinct on(guia.fecha) guia.fecha from \"GAS\".guiasalida guia, \"GAS\".vendedordia vendia where guia.vendedor=vendia.vendedor and guia.fecha=vendia.fecha and guia.estado <> 2 and guia.vendedor="+codigoVendedor+" "
                + "and guia.fecha between ? and ?";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setObject(1, fechaInicio, Types.OTHER);
            stat.setObject(2, fechaTermino, Types.OTHER);
            ResultSet rs = stat.executeQuery();

            ArrayList<String> salida = new ArrayList<>(); 
            while (rs.next()) {
                int i = 1; 
                GregorianCalendar fechasalida = new GregorianCalendar();
                fechasalida = FuncionesGenerales.FormatoFechaBD(rs.getString(i++));
                salida.add(FuncionesGenerales.FormatoFechaBD(fechasalida));
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }

            return salida;
        } catch (SQLException ex) {
            Logger.getLogger(VendedorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al rescatar la fechas de salidas", ex);
        }
    }

    /**
     * Loads the sectors assigned to a vendor code, with description, channel, households and
     * share, by joining vendedorsector to sector on the name. An assignment whose name has no
     * sector row is dropped by the inner join.
     */
    public static ArrayList<SectorVO> getVendedorSectores(Long codigo, Connection con) throws Exception {
        String SQL = "select ven.sector,sec.descripcion,sec.canal,sec.hogares,sec.participacion from \"GAS\".vendedorsector ven,\"GAS\".sector sec where ven.sector=sec.nombre and vendedor= " + codigo + " ";
        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);

            ArrayList<SectorVO> salida = new ArrayList<SectorVO>();
            while (rs.next()) {
                int i = 1;
                SectorVO sector = new SectorVO();
                sector.setNombre(rs.getString(i++));
                sector.setDescripcion(rs.getString(i++));
                sector.setCanal(rs.getString(i++));
                sector.setHogares(rs.getInt(i++));
                sector.setParticipacion(rs.getInt(i++));
                salida.add(sector);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }

            return salida;
        } catch (SQLException ex) {
            Logger.getLogger(VendedorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al rescatar los  de los vendedores", ex);
        }
    }

    /**
     * Deletes only the day rows dated today or later, so past working days stay on record, and
     * deletes every sector row. Both statements run as one batch and commit. An SQLException is
     * rolled back and logged but not rethrown, so callers cannot tell whether the deletes ran.
     */
    public static void EliminarVendedorDiasSectores(long codigo, Connection con) throws Exception /* Elimina los dias desde hoy y los sectores del vendedor */ {
        String SQL = "delete from \"GAS\".vendedordia where vendedor=? and fecha>=current_date; ";
        String SQL2 = "delete from \"GAS\".vendedorsector where vendedor=?;";
        String SQLL = SQL + SQL2;
        try (PreparedStatement stat = con.prepareStatement(SQLL)) {
            int i = 1;
            stat.setLong(i++, codigo);
            stat.setLong(i++, codigo);
            stat.executeUpdate();
            con.commit();
        } catch (SQLException ex) {
            con.rollback();
            Logger.getLogger(VendedorDAO.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Draws the next value of the codigovendedor sequence for a new vendor. A value taken by
     * nextval is not given back if the later insert rolls back, so codes can have gaps. Returns
     * null only if no row comes back, and any failure becomes a RuntimeException.
     */
    public static Long getNextCode(Connection con) throws Exception {
        String SQL = "select nextval('\"GAS\".codigovendedor')";
        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);

            Long salida = null;
            while (rs.next()) {
                salida = rs.getLong(1);
            }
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
     * Vendor rows of a channel with the day's load counts from cargasvendedordia, for every date
     * in the range. There is no distinct, so a vendor who works three days in the range appears
     * three times, once per matching date. The range ends are formatted by FuncionesGenerales and
     * inlined as quoted literals, while the channel is bound. Vendors not at the depot also get
     * their available products, at one extra query each.
     */
    public static ArrayList<VendedorVO> getVendedores(String nCanal, GregorianCalendar fechaInicio, GregorianCalendar fechaTermino, Connection con) throws Exception {
        String fecIni = FuncionesGenerales.FormatoFechaBD(fechaInicio);
        String fecTer = FuncionesGenerales.FormatoFechaBD(fechaTermino);
        String SQL = "select pe.rut,pe.nombre,pe.paterno,pe.materno,pe.telefono,pe.movil,pe.canal,pe.credito,pe.cargo, "
                + "vh.patente,vh.descripcion,vh.mantencion,vh.rendimiento,vh.combustible, "
                + "ca.nombre,ca.descripcion, "
                + "ra.nombre,ra.descripcion,ra.valorkilo,ra.costofijo,ra.operacion, "
                + "ve.codigo,ve.observacion, "
                + "pd.asignado,pd.cargado,pd.entregado,pd.noentregado, "
                + "cvd.cargas, cvd.carconf,cvd.anuladas,cvd.descarga "
                + "from \"GAS\".personal as pe, \"GAS\".vendedordia as vd, \"GAS\".canal as ca, \"GAS\".pedidosvendedor as pd, \"GAS\".cargasvendedordia as cvd, \"GAS\".vendedor as ve left join \"GAS\".vehiculo as vh on (ve.vehiculo=vh.patente) left join \"GAS\".recursoapoyo as ra on (ve.recursoapoyo=ra.nombre) "
                + "where ve.codigo=vd.vendedor and ve.canal = ca.nombre and ve.persona = pe.rut and ve.codigo = pd.codigo and ve.codigo = cvd.vendedor and vd.fecha = cvd.fecha "
                + "and ve.canal = ? "
                + "and vd.fecha between '" + fecIni + "' and '" + fecTer + "'";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, nCanal);
            ResultSet rs = stat.executeQuery();

            ArrayList<VendedorVO> salida = new ArrayList<VendedorVO>();
            while (rs.next()) {
                int i = 1;

                PersonalVO persona = new PersonalVO();
                VehiculoVO vehiculo = new VehiculoVO();
                RecursoVO recurso = new RecursoVO();
                CanalVO canal = new CanalVO();

                persona.setRut(new Rut(rs.getString(i++)));
                persona.setNombre(rs.getString(i++));
                persona.setPaterno(rs.getString(i++));
                persona.setMaterno(rs.getString(i++));
                persona.setTelefono(rs.getString(i++));
                persona.setMovil(rs.getString(i++));
                persona.setNombreCanal(rs.getString(i++));
                persona.setCredito(rs.getInt(i++));
                persona.setCargo(rs.getString(i++));

                // Only five vehicle columns here (10 to 14), without vh.nombre, so after a failed
                // vehicle read the channel starts at column 15.
                try {
                    vehiculo.setPatente(rs.getString(i++));
                    vehiculo.setDescripcion(rs.getString(i++));
                    vehiculo.setMantencion(rs.getString(i++));
                    vehiculo.setRendimiento(rs.getString(i++));
                    vehiculo.setCombustible(rs.getString(i++));
                } catch (Exception ex) {
                    vehiculo = null;
                    i=15;
                }
                canal.setNombre(rs.getString(i++));
                canal.setDescripcion(rs.getString(i++));

                try {
                    recurso.setNombre(rs.getString(i++));
                    recurso.setDescripcion(rs.getString(i++));
                    recurso.setValorKilo(rs.getFloat(i++));
                    recurso.setCostofijo(rs.getFloat(i++));
                    recurso.setOperacion(rs.getString(i++));
                } catch (Exception ex) {
                    recurso = null;
                    i=21;
                }

                VendedorVO vendedor = new VendedorVO();
                vendedor.setCodigo(Long.parseLong(rs.getString(i++)));
                vendedor.setObservacion(rs.getString(i++));

                vendedor.setPersona(persona);
                vendedor.setMovil(vehiculo);
                vendedor.setRecursoapoyo(recurso);
                vendedor.setCanal(canal);

                // Columns 24 to 27 are order counts: assigned, loaded, delivered and not
                // delivered. Columns 28 to 31 are the day's loads, confirmed loads, cancelled
                // loads (stored as CargasNoConfirmada) and unloads.
                vendedor.setPedidos(rs.getInt(i++));
                vendedor.setPedidosCargados(rs.getInt(i++));
                vendedor.setPedidosRealizados(rs.getInt(i++));
                vendedor.setPedidosNoRealizados(rs.getInt(i++));
                
                vendedor.setCargas(rs.getInt(i++));
                vendedor.setCargasConfirmadas(rs.getInt(i++));
                vendedor.setCargasNoConfirmada(rs.getInt(i++));
                vendedor.setDescargas(rs.getInt(i++));
                
                // isEnLocal is read from the VO after the counts are set; only vendors for which
                // it is false trigger CompletarDisponible's extra query.
                if(!vendedor.isEnLocal()) VendedorDAO.CompletarDisponible(vendedor, con);
                
                salida.add(vendedor);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }

            return salida;
        } catch (SQLException ex) {
            Logger.getLogger(VendedorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al rescatar los datos de los vendedores", ex);
        }
    }

    /**
     * Same query and mapping as the channel-only overload, with the branch as a second bound
     * parameter. It does not call CompletarDisponible, so productosDisponibles stays unset, and
     * vendors still repeat once per working day in the range.
     */
    public static ArrayList<VendedorVO> getVendedores(String nCanal, String sucursal, GregorianCalendar fechaInicio, GregorianCalendar fechaTermino, Connection con) throws Exception {

        String fecIni = FuncionesGenerales.FormatoFechaBD(fechaInicio);
        String fecTer = FuncionesGenerales.FormatoFechaBD(fechaTermino);
        String SQL = "select pe.rut,pe.nombre,pe.paterno,pe.materno,pe.telefono,pe.movil,pe.canal,pe.credito,pe.cargo, "
                + "vh.patente,vh.descripcion,vh.mantencion,vh.rendimiento,vh.combustible, "
                + "ca.nombre,ca.descripcion, "
                + "ra.nombre,ra.descripcion,ra.valorkilo,ra.costofijo,ra.operacion, "
                + "ve.codigo,ve.observacion, "
                + "pd.asignado,pd.cargado,pd.entregado,pd.noentregado, "
                + "cvd.cargas, cvd.carconf,cvd.anuladas,cvd.descarga "
                + "from \"GAS\".personal as pe, \"GAS\".vendedordia as vd, \"GAS\".canal as ca, \"GAS\".pedidosvendedor as pd, \"GAS\".cargasvendedordia as cvd, \"GAS\".vendedor as ve left join \"GAS\".vehiculo as vh on (ve.vehiculo=vh.patente) left join \"GAS\".recursoapoyo as ra on (ve.recursoapoyo=ra.nombre) "
                + "where ve.codigo=vd.vendedor and ve.canal = ca.nombre and ve.persona = pe.rut and ve.codigo = pd.codigo and ve.codigo = cvd.vendedor and vd.fecha = cvd.fecha "
                + "and ve.canal = ? "
                + "and ve.sucursal = ? "
                + "and vd.fecha between '" + fecIni + "' and '" + fecTer + "'";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, nCanal);
            stat.setString(2, sucursal);
            ResultSet rs = stat.executeQuery();

            ArrayList<VendedorVO> salida = new ArrayList<VendedorVO>();
            while (rs.next()) {
                int i = 1;

                PersonalVO persona = new PersonalVO();
                VehiculoVO vehiculo = new VehiculoVO();
                RecursoVO recurso = new RecursoVO();
                CanalVO canal = new CanalVO();

                persona.setRut(new Rut(rs.getString(i++)));
                persona.setNombre(rs.getString(i++));
                persona.setPaterno(rs.getString(i++));
                persona.setMaterno(rs.getString(i++));
                persona.setTelefono(rs.getString(i++));
                persona.setMovil(rs.getString(i++));
                persona.setNombreCanal(rs.getString(i++));
                persona.setCredito(rs.getInt(i++));
                persona.setCargo(rs.getString(i++));

                try {
                    vehiculo.setPatente(rs.getString(i++));
                    vehiculo.setDescripcion(rs.getString(i++));
                    vehiculo.setMantencion(rs.getString(i++));
                    vehiculo.setRendimiento(rs.getString(i++));
                    vehiculo.setCombustible(rs.getString(i++));
                } catch (Exception ex) {
                    vehiculo = null;
                    i=15;
                }
                canal.setNombre(rs.getString(i++));
                canal.setDescripcion(rs.getString(i++));

                try {
                    recurso.setNombre(rs.getString(i++));
                    recurso.setDescripcion(rs.getString(i++));
                    recurso.setValorKilo(rs.getFloat(i++));
                    recurso.setCostofijo(rs.getFloat(i++));
                    recurso.setOperacion(rs.getString(i++));
                } catch (Exception ex) {
                    recurso = null;
                    i=21;
                }

                VendedorVO vendedor = new VendedorVO();
                vendedor.setCodigo(Long.parseLong(rs.getString(i++)));
                vendedor.setObservacion(rs.getString(i++));

                vendedor.setPersona(persona);
                vendedor.setMovil(vehiculo);
                vendedor.setRecursoapoyo(recurso);
                vendedor.setCanal(canal);

                vendedor.setPedidos(rs.getInt(i++));
                vendedor.setPedidosCargados(rs.getInt(i++));
                vendedor.setPedidosRealizados(rs.getInt(i++));
                vendedor.setPedidosNoRealizados(rs.getInt(i++));
                
                vendedor.setCargas(rs.getInt(i++));
                vendedor.setCargasConfirmadas(rs.getInt(i++));
                vendedor.setCargasNoConfirmada(rs.getInt(i++));
                vendedor.setDescargas(rs.getInt(i++));

                salida.add(vendedor);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }

            return salida;
        } catch (SQLException ex) {
            Logger.getLogger(VendedorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al rescatar los datos de los vendedores", ex);
        }
    }

    /**
     * Today's board for one channel and branch: vendors with a vendedordia row for current_date,
     * with their guide counts and order counts. Guides are reached through the person
     * (guiavendedor.persona), not the vendor code, and counted by state. States 0 and 1 count over
     * all dates, state 2 only if dated today, state 3 only if it arrived today. For guides in
     * states 0, 1, 1, 2 (today) and 3 (yesterday) the four counts are 1, 2, 1 and 0.
     */
    public static ArrayList<VendedorVO> getVendedores(String nCanal, String sucursal, Connection con) {

        String SQL = "select per.rut, per.nombre, per.paterno, per.materno, "
                + "vh.patente,vh.descripcion, vh.nombre, "
                + "ra.nombre,ra.descripcion, "
                + "ve.codigo,ve.observacion, "
                + "sum(case when gs.estado = 0 then 1 else 0 end) as cantCargas, "
                + "sum(case when gs.estado = 1 then 1 else 0 end) as cargasConf, "
                + "sum(case when gs.estado = 2 and gs.fecha = current_date then 1 else 0 end) as cargasRez, "
                + "sum(case when gs.estado = 3 and gs.fechallegada = current_date then 1 else 0 end) as descargas, "
                + "peve.asignado, peve.cargado,  peve.entregado as finalizado,  peve.noentregado  as anulado, peve.nuevoestado as entregados, peve.nanulado as nanulado "
                + "from \"GAS\".vendedor ve left join \"GAS\".vehiculo vh on (ve.vehiculo=vh.patente) left join \"GAS\".recursoapoyo as ra on (ve.recursoapoyo=ra.nombre), \"GAS\".vendedordia vd, \"GAS\".pedidosvendedor peve, \"GAS\".personal per left join \"GAS\".guiavendedor gv on gv.persona = per.rut left join \"GAS\".guiasalida gs on gv.numerodocumento = gs.numerodocumento "
                + "where ve.codigo = vd.vendedor and ve.persona = per.rut and vd.fecha = current_date and ve.codigo = peve.codigo "
                + "and ve.canal = ? "
                + "and ve.sucursal = ? "
                + "group by peve.nanulado,peve.nuevoestado,per.rut, per.nombre, vh.nombre, per.paterno, per.materno,vh.patente,vh.descripcion,ra.nombre,ra.descripcion,ve.codigo,ve.observacion,peve.asignado, peve.cargado, "
                + "peve.entregado, "
                + "peve.noentregado "
                + "order by 2,3,4 ; ";
        // Rows come sorted by name and both surnames. Errors are wrapped in RuntimeException
        // because the method declares no checked exception.
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, nCanal);
            stat.setString(2, sucursal);
            ResultSet rs = stat.executeQuery();

            ArrayList<VendedorVO> salida = new ArrayList<VendedorVO>();
            while (rs.next()) {
                int i = 1;

                PersonalVO persona = new PersonalVO();
                VehiculoVO vehiculo = new VehiculoVO();
                RecursoVO recurso = new RecursoVO();
                CanalVO canal = new CanalVO();

                persona.setRut(new Rut(rs.getString(i++)));
                persona.setNombre(rs.getString(i++));
                persona.setPaterno(rs.getString(i++));
                persona.setMaterno(rs.getString(i++));
                // Columns 5 to 7 hold the vehicle; after a failed read the support resource starts
                // at column 8.
                try {
                    vehiculo.setPatente(rs.getString(i++));
                    vehiculo.setDescripcion(rs.getString(i++));
                    vehiculo.setNombre(rs.getString(i++));
                } catch (Exception ex) {
                    vehiculo = null;
                    i=8;
                }
                try {
                    recurso.setNombre(rs.getString(i++));
                    recurso.setDescripcion(rs.getString(i++));
                } catch (Exception ex) {
                    recurso = null;
                    i=9;
                }

                VendedorVO vendedor = new VendedorVO();
                vendedor.setCodigo(Long.parseLong(rs.getString(i++)));
                vendedor.setObservacion(rs.getString(i++));

                // Columns 12 to 15 are the four guide sums, so cargasRez fills CargasNoConfirmada.
                // Columns 16 to 21 are pedidosvendedor counts, with finalizado, anulado and
                // entregados mapped to realized, not realized and delivered.
                vendedor.setCargas(rs.getInt(i++));
                vendedor.setCargasConfirmadas(rs.getInt(i++));
                vendedor.setCargasNoConfirmada(rs.getInt(i++));
                vendedor.setDescargas(rs.getInt(i++));

                vendedor.setPedidos(rs.getInt(i++));
                vendedor.setPedidosCargados(rs.getInt(i++));
                vendedor.setPedidosRealizados(rs.getInt(i++));
                vendedor.setPedidosNoRealizados(rs.getInt(i++));
                vendedor.setEntregados(rs.getInt(i++));
                vendedor.setNanulado(rs.getInt(i++));

                vendedor.setPersona(persona);
                vendedor.setMovil(vehiculo);
                vendedor.setRecursoapoyo(recurso);
                // This query never fills the CanalVO, so each vendor gets an empty channel object.
                vendedor.setCanal(canal);

                salida.add(vendedor);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }

            return salida;
        } catch (Exception ex) {
            throw new RuntimeException("Error al rescatar los datos de los vendedores", ex);
        }
    }

    /**
     * Fills vendedor.productosDisponibles with what the vendor still carries. For each confirmed
     * guide (gs.estado = 1) of the vendor, it takes each product-provider line's ct minus the
     * quantity already assigned to open (cp = false) destinations on that guide, and sums the
     * result over the guides. Example: two confirmed guides with 20 and 10 units of one product,
     * with 7 units ordered against the first, give 13 + 10 = 23. A guide line with no orders
     * subtracts 0 through coalesce.
     */
    public static void CompletarDisponible(VendedorVO vendedor, Connection con) throws Exception {
        String SQL = "SELECT sum(gm.ct-coalesce(pedidos.cant,0)), pre.rut,pre.codigo, pre.producto, pre.nombrecorto, pro.descripcion,pre.fecha, pre.vigencia,pre.precio, pro.galon, pro.kilos, gm.producto, gm.proveedor "
                + " FROM \"GAS\".guiavendedor gv, \"GAS\".guiasalida gs, \"GAS\".producto pro, \"GAS\".preciosactuales pre, \"GAS\".guiamovimiento gm left join"
                + " (SELECT pd.guiasalida, ppd.producto, ppd.proveedor, sum(ppd.cantidad) AS cant FROM \"GAS\".pedidodestino pd, \"GAS\".pedidoproductosdestino ppd WHERE pd.cp = false AND pd.guiasalida IS NOT NULL AND ppd.pedido = pd.pedido "
                + " AND ppd.domicilio = pd.domicilio GROUP BY pd.guiasalida, ppd.producto, ppd.proveedor) as pedidos on gm.numerodocumento = pedidos.guiasalida and pedidos.producto = gm.producto and pedidos.proveedor = gm.proveedor"
                + " where gv.numerodocumento = gs.numerodocumento and gm.numerodocumento = gs.numerodocumento and pro.nombre = pre.producto and gm.producto = pre.producto and gm.proveedor = pre.rut and gs.estado = 1 and gs.vendedor = "+vendedor.getCodigo().toString()+" "
                + "group by pre.rut,pre.codigo, pre.producto, pre.nombrecorto, "
                + "pro.descripcion,pre.fecha, pre.vigencia,pre.precio, pro.galon, pro.kilos, gs.vendedor, gm.producto, gm.proveedor ";
        try {
            ArrayList<GuiaProductoVO> productos = new ArrayList<GuiaProductoVO>();
            try (Statement stat = con.createStatement(); ResultSet rs = stat.executeQuery(SQL)) {
            while (rs.next()) {
                int i = 1;
                // Column 1 is the available amount; columns 2 and 3, provider rut and price code,
                // build the ProductoProveedorVO. Columns 12 and 13 only serve the grouping and are
                // not read.
                int cantidad = rs.getInt(i++);
                ProductoProveedorVO prod = new ProductoProveedorVO(rs.getString(i++), rs.getString(i++));

                // Dates arrive as yyyy-MM-dd text. A value that does not parse throws
                // ParseException, which is not an SQLException and so leaves the method unwrapped.
                DateFormat formato = new SimpleDateFormat("yyyy-MM-dd");
                // New calendars for each row, so every product keeps its own date objects.
                GregorianCalendar fecha = new GregorianCalendar();
                GregorianCalendar vigencia = new GregorianCalendar();

                prod.setNombre(rs.getString(i++));
                prod.setNombreCortoProveedor(rs.getString(i++));
                prod.setDescripcion(rs.getString(i++));
                String fe = rs.getString(i++);

                // Column 7, the price date, may be NULL through the price table; then fechaPrecio
                // is set to null instead of being parsed.
                if (fe != null && fe != "null") {
                    fecha.setTime(formato.parse(fe));
                    prod.setFechaPrecio(fecha);
                } else {
                    prod.setFechaPrecio(null);
                }

                String fVigencia = rs.getString(i++);
                if (fVigencia != null && fVigencia != "null") {
                    vigencia.setTime(formato.parse(fVigencia));
                    prod.setFechaVigencia(vigencia);
                } else {
                    prod.setFechaVigencia(null);
                }

                // Price, gallon name and kilos come from columns 10 to 12.
                prod.setValorActual(rs.getLong(i++));
                prod.setNombreGalon(rs.getString(i++));
                prod.setKilos(rs.getInt(i++));

                // No guide is attached to the GuiaProductoVO; it only carries the product and its
                // available amount in cantidadCT.
                GuiaProductoVO prods = new GuiaProductoVO(null, prod);
                prods.setCantidadCT(cantidad);
                productos.add(prods);
            }

            rs.close();
            stat.close();
            }
            // The list replaces whatever the VO held before, and it is empty when the vendor has
            // no confirmed guides.
            vendedor.setProductosDisponibles(productos);
        } catch (SQLException ex) {
            throw new Exception("Error al completar los productosDiponibles", ex);
        }
    }

    /**
     * Vendors assigned to a sector that have a vendedordia row on the given date, with person,
     * channel, vehicle and support resource but no order counts. The date is formatted by
     * FuncionesGenerales and inlined, while the sector name is bound. There is no estado filter,
     * so vendors of any state are returned.
     */
    public static ArrayList<VendedorVO> getVendedores(String nombreSector, GregorianCalendar fecha, Connection con) throws Exception {
        String fec = FuncionesGenerales.FormatoFechaBD(fecha);
        String SQL = "select pe.rut,pe.nombre,pe.paterno,pe.materno,pe.telefono,pe.movil,pe.canal,pe.credito,pe.cargo, "
                + "vh.patente,vh.descripcion,vh.mantencion,vh.rendimiento,vh.combustible, "
                + "ca.nombre,ca.descripcion, "
                + "ra.nombre,ra.descripcion,ra.valorkilo,ra.costofijo,ra.operacion, "
                + "ve.codigo,ve.observacion "
                + "from \"GAS\".personal as pe, \"GAS\".vendedordia as vd, \"GAS\".vendedorsector as vs, \"GAS\".canal as ca, \"GAS\".vendedor as ve left join \"GAS\".vehiculo as vh on (ve.vehiculo=vh.patente) left join \"GAS\".recursoapoyo as ra on (ve.recursoapoyo=ra.nombre) "
                + "where ve.codigo=vd.vendedor and ve.codigo=vs.vendedor and ve.canal = ca.nombre and ve.persona = pe.rut and vs.sector =? "
                + "and vd.fecha = '" + fec + "'";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, nombreSector);
            ResultSet rs = stat.executeQuery();

            ArrayList<VendedorVO> salida = new ArrayList<VendedorVO>();
            while (rs.next()) {
                int i = 1;
                PersonalVO persona = new PersonalVO();
                VehiculoVO vehiculo = new VehiculoVO();
                RecursoVO recurso = new RecursoVO();
                CanalVO canal = new CanalVO();
                persona.setRut(new Rut(rs.getString(i++)));
                persona.setNombre(rs.getString(i++));
                persona.setPaterno(rs.getString(i++));
                persona.setMaterno(rs.getString(i++));
                persona.setTelefono(rs.getString(i++));
                persona.setMovil(rs.getString(i++));
                persona.setNombreCanal(rs.getString(i++));
                persona.setCredito(rs.getInt(i++));
                persona.setCargo(rs.getString(i++));

                try {
                    vehiculo.setPatente(rs.getString(i++));
                    vehiculo.setDescripcion(rs.getString(i++));
                    vehiculo.setMantencion(rs.getString(i++));
                    vehiculo.setRendimiento(rs.getString(i++));
                    vehiculo.setCombustible(rs.getString(i++));
                } catch (Exception ex) {
                    vehiculo = null;
                    i=15;
                }

                canal.setNombre(rs.getString(i++));
                canal.setDescripcion(rs.getString(i++));

                try {
                    recurso.setNombre(rs.getString(i++));
                    recurso.setDescripcion(rs.getString(i++));
                    recurso.setValorKilo(rs.getFloat(i++));
                    recurso.setCostofijo(rs.getFloat(i++));
                    recurso.setOperacion(rs.getString(i++));
                } catch (Exception ex) {
                    recurso = null;
                    i=21;
                }

                VendedorVO vendedor = new VendedorVO();
                vendedor.setCodigo(rs.getLong(i++));
                vendedor.setObservacion(rs.getString(i++));

                vendedor.setPersona(persona);
                vendedor.setMovil(vehiculo);
                vendedor.setRecursoapoyo(recurso);
                vendedor.setCanal(canal);

                salida.add(vendedor);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }

            return salida;
        } catch (SQLException ex) {
            Logger.getLogger(VendedorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al rescatar los datos de los vendedores", ex);
        }
    }

    /**
     * Busca las entregas que debera realizar el vendedor y que aun no tienen
     * guia de salida.
     */
    public static ArrayList<PedidoDestinoVO> getEntregasPendientes(VendedorVO Vendedor, Connection con) throws Exception {
        // Destinations in state 6 that have no departure guide yet, for this vendor; the vendor
        // code is inlined. order by 1 keeps all destinations of one order next to each other,
        // which the loop relies on to build each PedidoVO only once.
        String SQL = "select pe.codigo,pe.fecha,pe.cliente,pe.cupon,pe.metodo,pe.documento, pe.hora,pe.codfacturacion,pe.estado, "
                + "pd.numerodocumento,pd.documento, pd.vendedor, "
                + "dm.codigo, dm.calle, dm.numero,dm.block,dm.depto,dm.localidad,dm.ciudad,dm.sector,dm.fono,"
                + "dm.cliente,dm.contacto1,dm.fono1,dm.contacto2,dm.fono2, dm.contacto3, dm.fono3 "
                + "from \"GAS\".pedido pe, \"GAS\".pedidodestino pd, \"GAS\".domicilio dm, \"GAS\".sector sc "
                + "where pe.codigo = pd.pedido and dm.codigo = pd.domicilio and dm.sector = sc.nombre "
                + "and pd.estado = 6 "
                + "and pd.guiasalida is null "
                + "and pd.vendedor = " + String.valueOf(Vendedor.getCodigo()) + " "
                + "order by 1 ";
        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            ArrayList<PedidoDestinoVO> salida = new ArrayList<>();
            // Holds the order from the previous row; consecutive destinations of the same order
            // share this object.
            PedidoVO pedido = new PedidoVO();
            while (rs.next()) {
                int i = 1;
                // A new order is read only when column 1 differs from the previous order's code;
                // otherwise the order columns are skipped by jumping straight to column 10.
                if (pedido.getCodigo().equals(rs.getLong(i)) == false) {
                    Long cod = rs.getLong(i++);
                    GregorianCalendar fecha = FuncionesGenerales.FormatoFechaBD(rs.getString(i++));
                    Rut rut;
                    try {
                        rut = new Rut(rs.getString(i++));
                    } catch (Exception ex) {
                        rut = null;
                    }
                    String cupon = rs.getString(i++);
                    String metodo = rs.getString(i++);
                    String documento = rs.getString(i++);
                    java.util.Date hora = rs.getTime(i++);
                    Integer codFact;
                    // getInt returns 0 for an SQL NULL instead of throwing, so an order without
                    // codfacturacion gets 0 here.
                    try {
                        codFact = rs.getInt(i++);
                    } catch (Exception ex) {
                        codFact = null;
                    }
                    // Column 9, the order's estado, is read inline as the constructor's last
                    // argument. That leaves the index at 10, the same place the else branch jumps
                    // to.
                    pedido = new PedidoVO(cod, fecha, rut, metodo, cupon, documento, rs.getInt(i++));
                    pedido.setCodigoFacturacion(codFact);
                    pedido.setHora(hora);
                } else {
                    i = 10;
                }

                String numeroDocto = rs.getString(i++);
                String docto = rs.getString(i++);
                // Column 12, pd.vendedor, is read only to move the index on; the destination gets
                // the VendedorVO passed in, further down.
                rs.getString(i++);
                DomicilioVO domicilio = new DomicilioVO(rs.getInt(i++));
                domicilio.setCalle(rs.getString(i++));
                domicilio.setNumero(rs.getString(i++));
                domicilio.setBlock(rs.getString(i++));
                domicilio.setDepto(rs.getString(i++));
                domicilio.setLocalidad(rs.getString(i++));
                domicilio.setCiudad(rs.getString(i++));
                domicilio.setNombreSector(rs.getString(i++));
                domicilio.setFono(rs.getString(i++));
                domicilio.setRutCliente(rs.getString(i++));
                domicilio.setContacto1(rs.getString(i++));
                domicilio.setFono1(rs.getString(i++));
                domicilio.setContacto2(rs.getString(i++));
                domicilio.setFono2(rs.getString(i++));
                domicilio.setContacto3(rs.getString(i++));
                domicilio.setFono3(rs.getString(i++));

                PedidoDestinoVO destino = new PedidoDestinoVO(domicilio, pedido);

                // Integer.valueOf throws when numerodocumento is NULL or not an integer, and then
                // both fields are reset. A destination with a document but a NULL number ends with
                // document null and number 0.
                try {
                    destino.setDocumento(docto);
                    destino.setNumero(Integer.valueOf(numeroDocto));
                } catch (Exception ex) {
                    destino.setDocumento(null);
                    destino.setNumero(0);
                }

                try {
                    destino.setVendedor(Vendedor);
                } catch (Exception ex) {
                }

                // One more query per destination, on the same connection, to load its products.
                PedidoDAO.CompletarProductoDestino(destino, con);
                salida.add(destino);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;
        } catch (SQLException ex) {
            // Logged under PedidoDAO's logger name, not this class's.
            Logger.getLogger(PedidoDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al obtener los Pedidos", ex);
        }
    }

    /**
     * Destinations of orders in estado 1 that already have a departure guide, for this vendor.
     * Here the state is checked on pedido, whereas the pending query checks it on pedidodestino.
     * Row handling matches getEntregasPendientes, except that the order time is parsed from text
     * by FuncionesGenerales.FormatoHoraBD instead of read with getTime.
     */
    public static ArrayList<PedidoDestinoVO> getEntregasEnRuta(VendedorVO Vendedor, Connection con) throws Exception {
        String SQL = "select pe.codigo,pe.fecha,pe.cliente,pe.cupon,pe.metodo,pe.documento, pe.hora,pe.codfacturacion,pe.estado, "
                + "pd.numerodocumento,pd.documento, pd.vendedor, "
                + "dm.codigo, dm.calle, dm.numero,dm.block,dm.depto,dm.localidad,dm.ciudad,dm.sector,dm.fono,"
                + "dm.cliente,dm.contacto1,dm.fono1,dm.contacto2,dm.fono2, dm.contacto3, dm.fono3 "
                + "from \"GAS\".pedido pe, \"GAS\".pedidodestino pd, \"GAS\".domicilio dm, \"GAS\".sector sc "
                + "where pe.codigo = pd.pedido and dm.codigo = pd.domicilio and dm.sector = sc.nombre "
                + "and pe.estado = 1 "
                + "and pd.guiasalida is not null "
                + "and pd.vendedor = " + String.valueOf(Vendedor.getCodigo()) + " "
                + "order by 1 ; ";
        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            ArrayList<PedidoDestinoVO> salida = new ArrayList<>();
            PedidoVO pedido = new PedidoVO();
            while (rs.next()) {
                int i = 1;
                // Same grouping rule as in the pending query: a PedidoVO is built only when the
                // code in column 1 changes.
                if (pedido.getCodigo().equals(rs.getLong(i)) == false) {
                    Long cod = rs.getLong(i++);
                    GregorianCalendar fecha = FuncionesGenerales.FormatoFechaBD(rs.getString(i++));
                    Rut rut;
                    try {
                        rut = new Rut(rs.getString(i++));
                    } catch (Exception ex) {
                        rut = null;
                    }
                    String cupon = rs.getString(i++);
                    String metodo = rs.getString(i++);
                    String documento = rs.getString(i++);
                    java.util.Date hora = FuncionesGenerales.FormatoHoraBD(rs.getString(i++));
                    Integer codFact;
                    try {
                        codFact = rs.getInt(i++);
                    } catch (Exception ex) {
                        codFact = null;
                    }
                    pedido = new PedidoVO(cod, fecha, rut, metodo, cupon, documento, rs.getInt(i++));
                    pedido.setCodigoFacturacion(codFact);
                    pedido.setHora(hora);
                } else {
                    // mismo pedido: se salta a las columnas del destino
                    i = 10;
                }

                String numeroDocto = rs.getString(i++);
                String docto = rs.getString(i++);
                rs.getString(i++);
                DomicilioVO domicilio = new DomicilioVO(rs.getInt(i++));
                domicilio.setCalle(rs.getString(i++));
                domicilio.setNumero(rs.getString(i++));
                domicilio.setBlock(rs.getString(i++));
                domicilio.setDepto(rs.getString(i++));
                domicilio.setLocalidad(rs.getString(i++));
                domicilio.setCiudad(rs.getString(i++));
                domicilio.setNombreSector(rs.getString(i++));
                domicilio.setFono(rs.getString(i++));
                domicilio.setRutCliente(rs.getString(i++));
                domicilio.setContacto1(rs.getString(i++));
                domicilio.setFono1(rs.getString(i++));
                domicilio.setContacto2(rs.getString(i++));
                domicilio.setFono2(rs.getString(i++));
                domicilio.setContacto3(rs.getString(i++));
                domicilio.setFono3(rs.getString(i++));

                PedidoDestinoVO destino = new PedidoDestinoVO(domicilio, pedido);

                try {
                    destino.setDocumento(docto);
                    destino.setNumero(Integer.valueOf(numeroDocto));
                } catch (Exception ex) {
                    destino.setDocumento(null);
                    destino.setNumero(0);
                }

                try {
                    destino.setVendedor(Vendedor);
                } catch (Exception ex) {
                }

                PedidoDAO.CompletarProductoDestino(destino, con);
                salida.add(destino);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;
        } catch (SQLException ex) {
            Logger.getLogger(PedidoDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al obtener los Pedidos", ex);
        }
    }

    /**
     * Active personal of a channel who have no vendor day for current_date in this branch, ordered
     * by name. Someone working today in another branch still counts as free here.
     */
    public static ArrayList<PersonalVO> getVendedoresLibres(String nombreCanal, String sucursal, Connection con) throws Exception {
        String sql = "select rut,nombre,paterno,materno,telefono,movil,canal,credito,cargo,intervalocredito from \"GAS\".personal as per where not exists "
                + "(select vendedor.persona from \"GAS\".vendedor,\"GAS\".vendedordia where per.rut=vendedor.persona and vendedor.codigo=vendedordia.vendedor and vendedordia.fecha=current_date and vendedor.sucursal=?  ) and "
                + "per.canal=? and per.estado=0 order by 2";

        try {
            ArrayList<PersonalVO> lista = new ArrayList<PersonalVO>();
            PreparedStatement stat = con.prepareStatement(sql);
            // The branch is bound first because its placeholder sits in the subquery, ahead of the
            // channel one.
            stat.setString(1, sucursal);
            stat.setString(2, nombreCanal);
            ResultSet rs = stat.executeQuery();
            while (rs.next()) {
                int i = 1;
                PersonalVO per = new PersonalVO();
                per.setRut(new Rut(rs.getString(i++)));
                per.setNombre(rs.getString(i++));
                per.setPaterno(rs.getString(i++));
                per.setMaterno(rs.getString(i++));
                per.setTelefono(rs.getString(i++));
                per.setMovil(rs.getString(i++));
                per.setNombreCanal(rs.getString(i++));
                per.setCredito(rs.getInt(i++));
                per.setCargo(rs.getString(i++));
                per.setIntervaloCredito(rs.getString(i++));
                lista.add(per);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return lista;
        } catch (SQLException ex) {
            Logger.getLogger(PersonalDAO.class.getName()).log(Level.SEVERE, null, ex);
            // Only the localized message is kept; the SQLException is not attached as the cause.
            throw new Exception(ex.getLocalizedMessage());
        }
    }

    /**
     * Active sectors of a channel that no vendor of this branch covers today, ordered by name
     * descending. A sector whose fecha is NULL gets a null date in its SectorVO.
     */
    public static ArrayList<SectorVO> getSectoresLibres(String nombreCanal, String sucursal, Connection con) throws Exception {
        String sql = "select fecha,nombre,descripcion,hogares,participacion,canal from \"GAS\".sector sec where "
                + "NOT EXISTS (select vendedor.persona from \"GAS\".vendedor,\"GAS\".vendedordia,\"GAS\".vendedorsector "
                + "where sec.nombre=vendedorsector.sector and vendedorsector.vendedor=vendedordia.vendedor and vendedor.codigo=vendedorsector.vendedor and vendedordia.fecha=current_date and vendedor.sucursal=?) and "
                + "sec.canal=? and sec.estado=0 order by 2 DESC";
        try {
            ArrayList<SectorVO> lista = new ArrayList<SectorVO>();
            PreparedStatement stat = con.prepareStatement(sql);
            stat.setString(1, sucursal);
            stat.setString(2, nombreCanal);
            ResultSet rs = stat.executeQuery();
            while (rs.next()) {
                int i = 1;
                SectorVO sector = new SectorVO();
                GregorianCalendar fecha = new GregorianCalendar();
                String fe = rs.getString(i++);
                if (fe != null && fe != "null") {
                    fecha = FuncionesGenerales.FormatoFechaBD(fe);
                    sector.setFecha(fecha);
                } else {
                    sector.setFecha(null);
                }
                sector.setNombre(rs.getString(i++));
                sector.setDescripcion(rs.getString(i++));
                sector.setHogares(rs.getInt(i++));
                sector.setParticipacion(rs.getInt(i++));
                sector.setCanal(rs.getString(i++));
                lista.add(sector);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return lista;
        } catch (SQLException ex) {
            Logger.getLogger(SectorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }

    /**
     * Sets the vendor's estado to the enum's numeric value without committing, so the change waits
     * for the caller's commit or rollback. EliminarVendedor uses it with Estado.DESHABILITADO when
     * the delete fails.
     */
    public static void CambiarEstado(Long codigoVendedor, Estado estado, Connection con) throws Exception {
        String sql = "update \"GAS\".vendedor set estado = ? where codigo = ?";
        try {
            PreparedStatement stat = con.prepareStatement(sql);
            stat.setInt(1, estado.getValue());
            stat.setLong(2, codigoVendedor);
            stat.executeUpdate();
            stat.close();
        } catch (SQLException ex) {
            Logger.getLogger(VendedorDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }

    /**
     * Returns three ints for a rut: [0] the person's money from dineropersona, or 0 through
     * coalesce; [1] disponible from creditovendedor; [2] the constant 0 of the third column. A rut
     * with no personal row leaves all three at 0, and if the left joins yield several rows the
     * last one wins. A missing creditovendedor row gives NULL, which getInt reads as 0.
     */
    public static int[] getDinerosVendedor(String rut, Connection con) throws Exception {
        String SQL = "select coalesce(dp.dinero,0) as dinero,cv.disponible,0  "
                + "from \"GAS\".personal pe left join \"GAS\".dineropersona dp on pe.rut = dp.persona "
                + "left join \"GAS\".creditovendedor cv on pe.rut = cv.rut "
                + "where pe.rut = ? ";
        try {
            int[] salida = new int[3];
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, rut);
            ResultSet rs = stat.executeQuery();
            while (rs.next()) {
                try {
                    salida[0] = rs.getInt(1);
                } catch (Exception ex) {
                    salida[0] = 0;
                }
                try {
                    salida[1] = rs.getInt(2);
                } catch (Exception ex) {
                    salida[1] = 1;
                }

                try {
                    salida[2] = rs.getInt(3);
                } catch (Exception ex) {
                    salida[2] = 0;
                }
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;
        } catch (SQLException ex) {
            throw new Exception("Error al rescatar los Datos del Dinero", ex);
        }
    }

    /**
     * Counts open (cp false) destinations of 'FACTURA DE VENTA' orders on one vendor and guide
     * that have no document yet. With both keys fixed, the group by gives at most one row. No row
     * leaves 0, and any exception also returns 0, so a failed query looks the same as no pending
     * invoices.
     */
    public static int getPedidosFacturacion(int vendedor, int guiasalida, Connection con) throws SQLException {
        String SQL = "select count(pd.pedido) from \"GAS\".pedidodestino pd, \"GAS\".pedido pe "
                + "where pd.pedido = pe.codigo and pe.documento = 'FACTURA DE VENTA' "
                + "and pd.cp = FALSE "
                + "and pd.vendedor is not null "
                + "and pd.guiasalida is not null "
                + "and pd.documento is null "
                + "and pd.vendedor = " + String.valueOf(vendedor) + " "
                + "and pd.guiasalida = " + String.valueOf(guiasalida) + " "
                + "group by pd.vendedor, pd.guiasalida ";
        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            int salida = 0;
            while (rs.next()) {
                salida = rs.getInt(1);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Highest active vendor code for a person. max always yields one row; for a person with no
     * active code it holds NULL, which getLong reads as 0, so the method returns 0 rather than
     * null in that case. Errors become a RuntimeException.
     */
    public static Long getUltimoCodigoVendedor(String rut, Connection con) {
        String SQL = "select max(ven.codigo) from \"GAS\".vendedor as ven where ven.estado=0 and ven.persona=? ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, rut);
            ResultSet rs = stat.executeQuery();

            Long salida = null;
            while (rs.next()) {
                salida = rs.getLong(1);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }

            return salida;
        } catch (Exception ex) {
            throw new RuntimeException("Error al obtener el codigo de vendedor", ex);
        }

    }

}
