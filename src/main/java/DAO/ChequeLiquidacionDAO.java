/*
 * Reads, sums, inserts and deletes the payment records of a liquidation, keyed by its guia number,
 * across three tables of the GAS schema: detallechequeliquidacion, detallecmrliquidacion and
 * voucher. Every method is static, takes a Connection from the caller and shares no state with the
 * others. List readers map each row onto a ChequeLiquidacionVO by column position, and summary
 * readers fold the matching rows into one VO that carries only a count and a total. Insert methods
 * leave the commit to the caller but roll the connection back on failure, while delete methods
 * commit on success themselves. Voucher rows reuse the cheque-shaped VO, so its fields hold
 * voucher columns under other names.
 */
package DAO;

import VO.ChequeLiquidacionVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * Holds no fields, and no method here closes the Connection it is given, so the connection's
 * lifetime and auto-commit mode belong to the caller.
 */
public class ChequeLiquidacionDAO {

    /**
     * Método que devuelve todos los vouchers de tipo CAJA VECINA que existen
     * en la BD de una Liquidacion, mediante el número de la liquidación
     *
     * @param guia Corresponde al número de la liquidación
     * @param con Conexión a la BD
     * @return Objeto tipo ArrayList con todos los Registros de los vouchers
     * mediante objetos tipo ChequeLiquidacionVO
     * @see VO.ChequeLiquidacionVO
     * @throws Exception
     */
    public static ArrayList<ChequeLiquidacionVO> getCajaVecina(String guia, Connection con) throws Exception {
        // guia is parsed with Long.parseLong while the string is being built, before the try, so a
        // non-numeric guia throws NumberFormatException unwrapped and only the numeric form
        // reaches the SQL; for example "0042" is written into the query as 42.
        String SQL = "select cl.cod, cl.cierre, cl.fecha, cl.voucher, cl.obs, cl.monto, cl.guia, cl.codigo "
                + "from \"GAS\".voucher as cl where cl.guia = " + Long.parseLong(guia) + " "
                + "and tipo = 'CAJA VECINA'; ";

        try {
            // The statement has no placeholders, so it is executed as prepared with nothing bound.
            PreparedStatement stat = con.prepareStatement(SQL);
            ResultSet rs = stat.executeQuery();
            ArrayList<ChequeLiquidacionVO> vouchers = new ArrayList<ChequeLiquidacionVO>();
            while (rs.next()) {
                // The select's column order fixes the mapping: cod to id, cierre to numero, fecha,
                // voucher to banco, obs to descripcion, monto to valor, guia, and codigo to
                // cantidad. Reordering the select shifts every setter.
                int i = 1;
                ChequeLiquidacionVO cli = new ChequeLiquidacionVO();
                cli.setId(rs.getLong(i++));
                cli.setNumero(rs.getString(i++));
                cli.setFecha(rs.getString(i++));
                cli.setBanco(rs.getString(i++));
                cli.setDescripcion(rs.getString(i++));
                // monto, guia and codigo are read with getInt here, while getTransBank reads the
                // same columns with getLong.
                cli.setValor(rs.getInt(i++));
                cli.setGuia(rs.getInt(i++));
                cli.setCantidad(rs.getInt(i++));
                vouchers.add(cli);
            }
            // Close failures are ignored, so a list that has already been built is still returned.
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return vouchers;
        } catch (SQLException ex) {
            // Logged under the ClienteDAO logger name, then rethrown as a checked Exception with
            // the SQLException as its cause.
            Logger.getLogger(ClienteDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al Obtener los Cheques", ex);
        }
    }

    /**
     * Runs the same query and the same row mapping as getCajaVecina and returns a separate list
     * holding the same rows.
     */
    public static ArrayList<ChequeLiquidacionVO> getCajaVecinaC(String guia, Connection con) throws Exception {
        String SQL = "select cl.cod, cl.cierre, cl.fecha, cl.voucher, cl.obs, cl.monto, cl.guia, cl.codigo "
                + "from \"GAS\".voucher as cl where cl.guia = " + Long.parseLong(guia) + " "
                + "and tipo = 'CAJA VECINA'; ";

        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            ResultSet rs = stat.executeQuery();
            ArrayList<ChequeLiquidacionVO> vouchers = new ArrayList<ChequeLiquidacionVO>();
            while (rs.next()) {
                int i = 1;
                ChequeLiquidacionVO cli = new ChequeLiquidacionVO();
                cli.setId(rs.getLong(i++));
                cli.setNumero(rs.getString(i++));
                cli.setFecha(rs.getString(i++));
                cli.setBanco(rs.getString(i++));
                cli.setDescripcion(rs.getString(i++));
                cli.setValor(rs.getInt(i++));
                cli.setGuia(rs.getInt(i++));
                cli.setCantidad(rs.getInt(i++));
                vouchers.add(cli);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return vouchers;
        } catch (SQLException ex) {
            Logger.getLogger(ClienteDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al Obtener los Cheques", ex);
        }
    }

    /**
     * Uses the getCajaVecina column mapping with the other tipo literal and reads monto, guia and
     * codigo with getLong. Its name differs from getTransbank only in letter case, so callers
     * choose between the two by case alone.
     */
    public static ArrayList<ChequeLiquidacionVO> getTransBank(String guia, Connection con) throws Exception {
        String SQL = "select cl.cod, cl.cierre, cl.fecha, cl.voucher, cl.obs, cl.monto, cl.guia, cl.codigo "
                + "from \"GAS\".voucher as cl where cl.guia = " + Long.parseLong(guia) + " "
                + "and tipo = 'TRANSBANK' ; ";

        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            ResultSet rs = stat.executeQuery();
            ArrayList<ChequeLiquidacionVO> vouchers = new ArrayList<ChequeLiquidacionVO>();
            while (rs.next()) {
                int i = 1;
                ChequeLiquidacionVO cli = new ChequeLiquidacionVO();
                cli.setId(rs.getLong(i++));
                cli.setNumero(rs.getString(i++));
                cli.setFecha(rs.getString(i++));
                cli.setBanco(rs.getString(i++));
                cli.setDescripcion(rs.getString(i++));
                cli.setValor(rs.getLong(i++));
                cli.setGuia(rs.getLong(i++));
                cli.setCantidad(rs.getLong(i++));
                vouchers.add(cli);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return vouchers;
        } catch (SQLException ex) {
            Logger.getLogger(ClienteDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al Obtener los Cheques", ex);
        }
    }

    /**
     * Differs from getTransBank only by also selecting recargacel as a ninth column, which is
     * stored through setRecCel.
     */
    public static ArrayList<ChequeLiquidacionVO> getTransbank(String guia, Connection con) throws Exception {
        String SQL = "select cl.cod, cl.cierre, cl.fecha, cl.voucher, cl.obs, cl.monto, cl.guia, cl.codigo,cl.recargacel"
                + " from \"GAS\".voucher as cl where cl.guia = " + Long.parseLong(guia) + " "
                + "and tipo = 'TRANSBANK'; ";

        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            ResultSet rs = stat.executeQuery();
            ArrayList<ChequeLiquidacionVO> vouchers = new ArrayList<ChequeLiquidacionVO>();
            while (rs.next()) {
                int i = 1;
                ChequeLiquidacionVO cli = new ChequeLiquidacionVO();
                cli.setId(rs.getLong(i++));
                cli.setNumero(rs.getString(i++));
                cli.setFecha(rs.getString(i++));
                cli.setBanco(rs.getString(i++));
                cli.setDescripcion(rs.getString(i++));
                cli.setValor(rs.getLong(i++));
                cli.setGuia(rs.getLong(i++));
                cli.setCantidad(rs.getLong(i++));
                cli.setRecCel(rs.getString(i++));
                vouchers.add(cli);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return vouchers;
        } catch (SQLException ex) {
            Logger.getLogger(ClienteDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al Obtener los Cheques", ex);
        }
    }

    /**
     * Inserts one cheque row without committing, so the caller must commit afterwards. On
     * SQLException it rolls back the connection's whole pending transaction, discarding any
     * earlier uncommitted inserts on it, and then rethrows unchecked.
     */
    public static void GuardarCheque(ChequeLiquidacionVO cheque, Connection con) {

        String SQL = "insert into \"GAS\".detallechequeliquidacion "
                + "(numero, fecha, banco, descripcion, valor, guia, nominativo, chequefecha) values "
                + "(?, ?, ?, ?, ?, ?, ?, ?); ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            // Parameter order follows the column list: numero, fecha, banco, descripcion, valor
            // and guia, then nombre into nominativo and chequeFecha into chequefecha.
            stat.setString(1, cheque.getNumero());
            // Types.OTHER passes the fecha string to the database untyped and leaves its
            // conversion to the column's type to the server.
            stat.setObject(2, cheque.getFecha(), java.sql.Types.OTHER);
            stat.setString(3, cheque.getBanco());
            stat.setString(4, cheque.getDescripcion());
            stat.setInt(5, (int) cheque.getValor());
            stat.setInt(6, (int) cheque.getGuia());
            stat.setString(7, cheque.getNombre());
            // Bound with no SQL type, so the driver picks one from the Java type that
            // getChequeFecha returns.
            stat.setObject(8, cheque.getChequeFecha());
            stat.execute();
            stat.close();
        } catch (SQLException ex) {
            try {
                // A failing rollback is swallowed, so the original SQLException stays the cause of
                // the RuntimeException that is thrown.
                con.rollback();
            } catch (SQLException ex1) {
            }
            throw new RuntimeException("Error al Guardar los Cheques", ex);
        }

    }

    /**
     * Runs the same insert as GuardarCheque, except that descripcion is stored with a prefix.
     */
    public static void GuardarChequeBodega(ChequeLiquidacionVO cheque, Connection con) {

        String SQL = "insert into \"GAS\".detallechequeliquidacion "
                + "(numero, fecha, banco, descripcion, valor, guia, nominativo, chequefecha) values "
                + "(?, ?, ?, "
                + "?, ?, ?, ?, ?); ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, cheque.getNumero());
            stat.setObject(2, cheque.getFecha(), java.sql.Types.OTHER);
            stat.setString(3, cheque.getBanco());
            // The prefix has no trailing space, so a descripcion of "caja 3" is stored as "DESDE
            // Bodegacaja 3".
            stat.setString(4, "DESDE Bodega" + cheque.getDescripcion());
            stat.setInt(5, (int) cheque.getValor());
            stat.setInt(6, (int) cheque.getGuia());
            stat.setString(7, cheque.getNombre());
            stat.setObject(8, cheque.getChequeFecha());
            stat.execute();
            stat.close();
        } catch (SQLException ex) {
            try {
                con.rollback();
            } catch (SQLException ex1) {
            }
            // Unlike GuardarCheque, the message also carries the SQLException's own text.
            throw new RuntimeException("Error al Guardar los Cheques" + ex, ex);
        }

    }

    /**
     * Uses the same statement and bindings as GuardarCheque. The summary readers select on
     * nominativo and chequefecha, so the values the caller puts in nombre and chequeFecha decide
     * which summary counts the row.
     */
    public static void GuardarChequeFecha(ChequeLiquidacionVO cheque, Connection con) {

        String SQL = "insert into \"GAS\".detallechequeliquidacion "
                + "(numero, fecha, banco, descripcion, valor, guia, nominativo, chequefecha) values "
                + "(?, ?, ?, ?, ?, ?, ?, ?); ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, cheque.getNumero());
            stat.setObject(2, cheque.getFecha(), java.sql.Types.OTHER);
            stat.setString(3, cheque.getBanco());
            stat.setString(4, cheque.getDescripcion());
            stat.setInt(5, (int) cheque.getValor());
            stat.setInt(6, (int) cheque.getGuia());
            stat.setString(7, cheque.getNombre());
            stat.setObject(8, cheque.getChequeFecha());
            stat.execute();
            stat.close();
        } catch (SQLException ex) {
            try {
                con.rollback();
            } catch (SQLException ex1) {
            }
            throw new RuntimeException("Error al Guardar los Cheques", ex);
        }

    }

    /**
     * Método que devuelve todos los Cheques que existen en la BD de una
     * Liquidacion, mediante el número de la liquidación
     *
     * @param guia Corresponde al número de la liquidación
     * @param con Conexión a la BD
     * @return Objeto tipo ArrayList con todos los Registros de los Cheques
     * mediante objetos tipo ChequeLiquidacionVO
     * @see VO.ChequeLiquidacionVO
     * @throws Exception
     */
    public static ArrayList<ChequeLiquidacionVO> getCheque(String guia, Connection con) throws Exception {
        // Returns id, which the voucher readers do not, so a row's getId can be passed to
        // EliminarCheque.
        String SQL = "select cl.id, cl.numero, cl.fecha, cl.banco, cl.descripcion, cl.valor, cl.nominativo "
                + "from \"GAS\".detallechequeliquidacion as cl where cl.guia = ? ";

        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            // guia is bound as text with no numeric parsing, and a guia that has no rows yields an
            // empty list rather than null.
            stat.setString(1, guia);
            ResultSet rs = stat.executeQuery();
            ArrayList<ChequeLiquidacionVO> cheques = new ArrayList<ChequeLiquidacionVO>();
            while (rs.next()) {
                int i = 1;
                ChequeLiquidacionVO cli = new ChequeLiquidacionVO();
                cli.setId(rs.getLong(i++));
                cli.setNumero(rs.getString(i++));
                cli.setFecha(rs.getString(i++));
                cli.setBanco(rs.getString(i++));
                cli.setDescripcion(rs.getString(i++));
                cli.setValor(rs.getLong(i++));
                // nominativo comes back through setNombre, the same field the inserts write into
                // that column.
                cli.setNombre(rs.getString(i++));
                cheques.add(cli);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return cheques;
        } catch (SQLException ex) {
            Logger.getLogger(ClienteDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al Obtener los Cheques", ex);
        }
    }

    /**
     * Counts and totals the valor of one guia's cheques whose nominativo is DISTRIBUIDORA and
     * whose chequefecha is not the CHEQUEFECHA marker.
     */
    public static ChequeLiquidacionVO getChequeDistribuidor(String guia, Connection con) throws Exception {

        String SQL = "select cl.valor from \"GAS\".detallechequeliquidacion as cl "
                + "where cl.guia = ? and cl.nominativo = 'DISTRIBUIDORA' "
                + "and cl.chequefecha != 'CHEQUEFECHA'";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, guia);
            ResultSet rs = stat.executeQuery();
            // The returned VO carries only cantidad and valor. With no matching rows both are 0,
            // and the method never returns null.
            ChequeLiquidacionVO resumen = new ChequeLiquidacionVO();
            int cant = 0;
            int val = 0;
            while (rs.next()) {
                int i = 1;

                // Each row adds its valor to the total and one to the count, so rows of 1000 and
                // 2500 give cantidad 2 and valor 3500.
                val += rs.getLong(i++);
                cant++;

            }
            resumen.setCantidad(cant);
            resumen.setValor(val);

            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return resumen;
        } catch (SQLException ex) {
            Logger.getLogger(ClienteDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al Obtener los Cheques", ex);
        }
    }

    /**
     * Counts rows whose nominativo is DISTRIBUIDORFECHA and whose chequefecha is exactly
     * CHEQUEFECHA. A DISTRIBUIDORA row carrying that marker falls in neither this summary nor the
     * one from getChequeDistribuidor.
     */
    public static ChequeLiquidacionVO getChequeDistribuidorFECHA(String guia, Connection con) throws Exception {

        String SQL = "select cl.valor from \"GAS\".detallechequeliquidacion as cl "
                + "where cl.guia = ? and cl.nominativo = 'DISTRIBUIDORFECHA' "
                + "and cl.chequefecha = 'CHEQUEFECHA' ";

        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, guia);
            ResultSet rs = stat.executeQuery();
            ChequeLiquidacionVO resumen = new ChequeLiquidacionVO();
            int cant = 0;
            int val = 0;
            while (rs.next()) {
                int i = 1;

                val += rs.getLong(i++);
                cant++;

            }
            resumen.setCantidad(cant);
            resumen.setValor(val);

            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return resumen;
        } catch (SQLException ex) {
            Logger.getLogger(ClienteDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al Obtener los Cheques", ex);
        }
    }

    /**
     * Uses the same count-and-sum over cheques, filtered only on the nominativo literal in the
     * query; chequefecha is not checked.
     */
    public static ChequeLiquidacionVO getChequeDistribuidorGASCO(String guia, Connection con) throws Exception {

        String SQL = "select cl.valor from \"GAS\".detallechequeliquidacion as cl "
                + "where cl.guia = ? "
                + "and cl.nominativo = 'GASCO' ";

        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, guia);
            ResultSet rs = stat.executeQuery();
            ChequeLiquidacionVO resumen = new ChequeLiquidacionVO();
            int cant = 0;
            int val = 0;
            while (rs.next()) {
                int i = 1;

                val += rs.getLong(i++);
                cant++;

            }
            resumen.setCantidad(cant);
            resumen.setValor(val);

            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return resumen;
        } catch (SQLException ex) {
            Logger.getLogger(ClienteDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al Obtener los Cheques", ex);
        }
    }

    /**
     * Uses the same count-and-sum as the preceding method, with a different nominativo literal.
     */
    public static ChequeLiquidacionVO getChequeDistribuidorLIPIGAS(String guia, Connection con) throws Exception {

        String SQL = "select cl.valor from \"GAS\".detallechequeliquidacion as cl "
                + "where cl.guia = ? "
                + "and cl.nominativo = 'LIPIGAS' ";

        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, guia);
            ResultSet rs = stat.executeQuery();
            ChequeLiquidacionVO resumen = new ChequeLiquidacionVO();
            int cant = 0;
            int val = 0;
            while (rs.next()) {
                int i = 1;

                val += rs.getLong(i++);
                cant++;

            }
            resumen.setCantidad(cant);
            resumen.setValor(val);

            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return resumen;
        } catch (SQLException ex) {
            Logger.getLogger(ClienteDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al Obtener los Cheques", ex);
        }
    }

    /**
     * Runs the same query and builds the same result as the preceding method.
     */
    public static ChequeLiquidacionVO getChequeLipigas(String guia, Connection con) throws Exception {

        String SQL = "select cl.valor from \"GAS\".detallechequeliquidacion as cl "
                + "where cl.guia = ? "
                + "and cl.nominativo = 'LIPIGAS' ";

        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, guia);
            ResultSet rs = stat.executeQuery();
            ChequeLiquidacionVO resumen = new ChequeLiquidacionVO();
            int cant = 0;
            int val = 0;
            while (rs.next()) {
                int i = 1;

                val += rs.getLong(i++);
                cant++;

            }
            resumen.setCantidad(cant);
            resumen.setValor(val);

            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return resumen;
        } catch (SQLException ex) {
            Logger.getLogger(ClienteDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al Obtener los Cheques", ex);
        }
    }

    /**
     * Deletes by id and commits at once, unlike the insert methods, so it also commits any other
     * pending work on the connection.
     */
    public static void EliminarCheque(int intIdCheque, Connection con) throws Exception {
        String strQuery = "delete from \"GAS\".detallechequeliquidacion where id=?";
        try {
            PreparedStatement stat = con.prepareStatement(strQuery);
            stat.setInt(1, intIdCheque);
            stat.execute();
            stat.close();
            con.commit();
        } catch (Exception e) {
            // If the rollback itself throws, that SQLException leaves the method in place of the
            // wrapped exception.
            con.rollback();
            throw new Exception("Error al Eliminar el Cheque", e);
        }

    }

    /**
     * Inserts into detallecmrliquidacion, which has no chequefecha column, and binds fecha as a
     * plain string instead of Types.OTHER. Commit and rollback work as in GuardarCheque.
     */
    public static void GuardarCmr(ChequeLiquidacionVO cmr, Connection con) {

        String SQL = "insert into \"GAS\".detallecmrliquidacion "
                + "(numero, fecha, banco, descripcion, valor, guia, nominativo) values "
                + "(?, ?, ?, ?, ?, "
                + "?,"//guia
                + "?); ";   //nominativo 
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, cmr.getNumero());
            stat.setString(2, cmr.getFecha());
            stat.setString(3, cmr.getBanco());
            stat.setString(4, cmr.getDescripcion());
            stat.setInt(5, (int) cmr.getValor());
            stat.setInt(6, (int) cmr.getGuia());
            stat.setString(7, cmr.getNombre());
            stat.execute();
            stat.close();
        } catch (SQLException ex) {
            try {
                con.rollback();
            } catch (SQLException ex1) {
            }
            throw new RuntimeException("Error al Guardar los Cheques", ex);
        }

    }

    /**
     * Writes one voucher row, mapping VO fields to columns in this order: numero to cod, nombre to
     * cierre, banco to voucher, guia, fecha, valor to monto, descripcion to obs, tipo, recCel,
     * recCelval, reMul to multiv and reMulN to multin.
     */
    public static void GuardarTranstel(ChequeLiquidacionVO voucher, Connection con) {

        String SQL = "insert into \"GAS\".voucher "
                + "(cod, cierre, voucher, guia, fecha, monto, obs, tipo, recargacel, recargacelval, multiv, multin) values "
                + "( ? , "//cod
                + " ? , " //cierre
                + " ? , " //voucher
                + " ? , " //guia
                + " ? , " //fecha
                + " ? , " //monto
                + " ? , " //obs                
                + " ? , " //tipo                
                + " ? , " //recargacel                
                + " ? , " //recargacelval                
                + " ? , " //multiv                 
                + " ? ) ; ";  //multin
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            // cod is sent with Types.OTHER, which leaves the conversion of the numero string to
            // the database.
            stat.setObject(1, voucher.getNumero(), java.sql.Types.OTHER);
            stat.setString(2, voucher.getNombre());
            stat.setString(3, voucher.getBanco());
            stat.setObject(4, voucher.getGuia());
            stat.setObject(5, voucher.getFecha(), java.sql.Types.OTHER);
            stat.setInt(6, (int) voucher.getValor());
            stat.setString(7, voucher.getDescripcion());
            stat.setObject(8, voucher.getTipo());
            stat.setString(9, voucher.getRecCel());
            stat.setString(10, voucher.getRecCelval());
            stat.setString(11, voucher.getReMul());
            stat.setObject(12, voucher.getReMulN());
            stat.execute();
            stat.close();
        } catch (SQLException ex) {
            // showMessageDialog is modal, so the rollback and the rethrow wait until the user
            // closes the dialog, and the error is shown before the transaction is undone.
            JOptionPane.showMessageDialog(null, ex, null, JOptionPane.INFORMATION_MESSAGE);
            try {
                con.rollback();
            } catch (SQLException ex1) {
                JOptionPane.showMessageDialog(null, ex1, null, JOptionPane.INFORMATION_MESSAGE);
            }
            throw new RuntimeException("Error al Guardar los Cheques", ex);
        }

    }

    /**
     * Has the same shape as GuardarTranstel without recargacelval, multiv and multin. obs gets a
     * prefix with a trailing space, so a descripcion of "x" is stored as "DESDE BODEGA x".
     */
    public static void GuardarREDCOMPRAVOUCHER(ChequeLiquidacionVO voucher, Connection con) {

        String SQL = "insert into \"GAS\".voucher "
                + "(cod, cierre, voucher, guia, fecha, monto, obs, tipo,recargacel) values "
                + "(?, "//cod
                + "?, " //cierre
                + "?, " //voucher
                + "?," //guia
                + "?, " //fecha
                + "?, " //monto
                + "? "
                + ",?,?); ";//tipo y recarga  
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setObject(1, voucher.getNumero(), java.sql.Types.OTHER);
            stat.setString(2, voucher.getNombre());
            stat.setString(3, voucher.getBanco());
            // guia goes through setObject with no type, so the driver chooses the SQL type from
            // the getter's Java type.
            stat.setObject(4, voucher.getGuia());
            stat.setObject(5, voucher.getFecha(), java.sql.Types.OTHER);
            stat.setInt(6, (int) voucher.getValor());
            stat.setString(7, "DESDE BODEGA " + voucher.getDescripcion());
            stat.setObject(8, voucher.getTipo());
            stat.setString(9, voucher.getRecCel());
            stat.execute();
            stat.close();
        } catch (SQLException ex) {
            JOptionPane.showMessageDialog(null, ex, null, JOptionPane.INFORMATION_MESSAGE);
            try {
                con.rollback();
            } catch (SQLException ex1) {
                JOptionPane.showMessageDialog(null, ex1, null, JOptionPane.INFORMATION_MESSAGE);
            }
            throw new RuntimeException("Error al Guardar los VOUCHER" + ex, ex);
        }

    }

    /**
     * Método que devuelve todos los registros CMR que existen en la BD de una
     * Liquidacion, mediante el número de la liquidación
     *
     * @param guia Corresponde al número de la liquidación
     * @param con Conexión a la BD
     * @return Objeto tipo ArrayList con todos los Registros CMR
     * mediante objetos tipo ChequeLiquidacionVO
     * @see VO.ChequeLiquidacionVO
     * @throws Exception
     */
    public static ArrayList<ChequeLiquidacionVO> getCmr(String guia, Connection con) throws Exception {
        // Reads the same seven columns as getCheque, but from detallecmrliquidacion; the ids it
        // returns are the ones EliminarCmr takes.
        String SQL = "select cl.id, cl.numero, cl.fecha, cl.banco, cl.descripcion, cl.valor, cl.nominativo "
                + "from \"GAS\".detallecmrliquidacion as cl where cl.guia = ? ";

        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, guia);
            ResultSet rs = stat.executeQuery();
            ArrayList<ChequeLiquidacionVO> registros = new ArrayList<ChequeLiquidacionVO>();
            while (rs.next()) {
                int i = 1;
                ChequeLiquidacionVO cli = new ChequeLiquidacionVO();
                cli.setId(rs.getLong(i++));
                cli.setNumero(rs.getString(i++));
                cli.setFecha(rs.getString(i++));
                cli.setBanco(rs.getString(i++));
                cli.setDescripcion(rs.getString(i++));
                cli.setValor(rs.getLong(i++));
                cli.setNombre(rs.getString(i++));
                registros.add(cli);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return registros;
        } catch (SQLException ex) {
            Logger.getLogger(ClienteDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al Obtener los Cheques", ex);
        }
    }

    public static ArrayList<ChequeLiquidacionVO> getTranstel(String guia, Connection con) throws Exception {
        // Selects eleven columns: the eight that getCajaVecina reads plus recargacel,
        // recargacelval and multiv, stored through setRecCel, setRecCelval and setReMul.
        // GuardarTranstel writes multin, but this method does not read it back.
        String SQL = "select cl.cod, cl.cierre, cl.fecha, cl.voucher, cl.obs, cl.monto, cl.guia, cl.codigo, cl.recargacel, cl.recargacelval, cl.multiv"
                + " from \"GAS\".voucher as cl where cl.guia = " + Long.parseLong(guia) + " "
                + "and tipo = 'TRANSTEL' ";

        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            ResultSet rs = stat.executeQuery();
            ArrayList<ChequeLiquidacionVO> vouchers = new ArrayList<ChequeLiquidacionVO>();
            while (rs.next()) {
                int i = 1;
                ChequeLiquidacionVO cli = new ChequeLiquidacionVO();
                cli.setId(rs.getLong(i++));
                cli.setNumero(rs.getString(i++));
                cli.setFecha(rs.getString(i++));
                cli.setBanco(rs.getString(i++));
                cli.setDescripcion(rs.getString(i++));
                cli.setValor(rs.getLong(i++));
                cli.setGuia(rs.getLong(i++));
                cli.setCantidad(rs.getLong(i++));
                cli.setRecCel(rs.getString(i++));
                cli.setRecCelval(rs.getString(i++));
                cli.setReMul(rs.getString(i++));
                vouchers.add(cli);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return vouchers;
        } catch (SQLException ex) {
            Logger.getLogger(ClienteDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al Obtener los Cheques", ex);
        }
    }

    /**
     * Counts and totals the detallecmrliquidacion rows of a guia whose nominativo is
     * DISTRIBUIDORA; unlike the cheque version, it applies no chequefecha filter.
     */
    public static ChequeLiquidacionVO getCmrDistribuidor(String guia, Connection con) throws Exception {

        String SQL = "select cl.valor from \"GAS\".detallecmrliquidacion as cl "
                + "where cl.guia = ? and cl.nominativo = 'DISTRIBUIDORA' ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, guia);
            ResultSet rs = stat.executeQuery();
            ChequeLiquidacionVO resumen = new ChequeLiquidacionVO();
            int cant = 0;
            int val = 0;
            while (rs.next()) {
                int i = 1;

                val += rs.getLong(i++);
                cant++;

            }
            resumen.setCantidad(cant);
            resumen.setValor(val);

            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return resumen;
        } catch (SQLException ex) {
            Logger.getLogger(ClienteDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al Obtener los Cheques", ex);
        }
    }

    /**
     * Uses the same count-and-sum on detallecmrliquidacion, for the nominativo literal in the
     * query.
     */
    public static ChequeLiquidacionVO getCmrLipigas(String guia, Connection con) throws Exception {

        String SQL = "select cl.valor from \"GAS\".detallecmrliquidacion as cl "
                + "where cl.guia = ? and cl.nominativo = 'LIPIGAS' ";

        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, guia);
            ResultSet rs = stat.executeQuery();
            ChequeLiquidacionVO resumen = new ChequeLiquidacionVO();
            int cant = 0;
            int val = 0;
            while (rs.next()) {
                int i = 1;

                val += rs.getLong(i++);
                cant++;

            }
            resumen.setCantidad(cant);
            resumen.setValor(val);

            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return resumen;
        } catch (SQLException ex) {
            Logger.getLogger(ClienteDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al Obtener los Cheques", ex);
        }
    }

    /**
     * Deletes one detallecmrliquidacion row by id and commits, with the same rollback behaviour as
     * EliminarCheque.
     */
    public static void EliminarCmr(int intIdCheque, Connection con) throws Exception {
        String strQuery = "delete from \"GAS\".detallecmrliquidacion where id=?";
        try {
            PreparedStatement stat = con.prepareStatement(strQuery);
            stat.setInt(1, intIdCheque);
            stat.execute();
            stat.close();
            con.commit();
        } catch (Exception e) {
            con.rollback();
            throw new Exception("Error al Eliminar el Cheque", e);
        }

    }

    public static void EliminarTranstel(String guia, long cod, Connection con) throws Exception {
        // cod is concatenated as a long, while the guia string is bound as a parameter. Every
        // voucher of that guia with that codigo is deleted, whatever its tipo.
        String strQuery = "delete from \"GAS\".voucher where guia=? " + "and codigo = " + cod + " ";
        try {
            PreparedStatement stat = con.prepareStatement(strQuery);
            // Here guia is parsed inside the try, so a NumberFormatException is caught, triggers a
            // rollback and is rethrown wrapped, unlike in the readers.
            stat.setLong(1, Long.parseLong(guia));
            stat.execute();
            stat.close();
            // Commits straight away, so any earlier uncommitted work on this connection is
            // committed along with the delete.
            con.commit();
        } catch (Exception e) {
            con.rollback();
            throw new Exception("Error al Eliminar el Cheque", e);
        }

    }

}
