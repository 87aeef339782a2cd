/*
 * Reads and writes cheque detail rows in the "GAS".datoscheque table, which hang off cash
 * movements in "GAS".cajamovimiento and, for cheque-type methods, "GAS".metodopago. Every method
 * is static and works on a Connection owned by the caller. The insert, update and deposit methods
 * call commit or rollback on that connection themselves. A cheque is keyed by number, bank and
 * account, and a NULL deposito marks it as not yet deposited. DepositarCheques fills deposito
 * while recording one bank movement and one cash egress per cheque in a single multi-statement
 * execution. The search method appends optional SQL filters and then binds their parameters in the
 * same order they were appended.
 */
package DAO;

import Otros.FuncionesGenerales;
import Otros.Rut;

import VO.ClienteVO;
import VO.DatoChequeVO;
import VO.MetodoChequeVO;
import VO.MovimientoCajaVO;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds no state; callers pass the connection on every call.
 */
public class DatoChequeDAO {

    /**
     * Inserts one cheque row and commits it at once. Eleven parameters are bound in column order
     * through the running counter i. The document date must be non-null: it is converted to a
     * java.sql.Date before any NULL checks run. Any SQLException causes a rollback and is rethrown
     * unchecked with the original as its cause.
     */
    public static void GuardarDatoCheque(DatoChequeVO cheque, Connection con) {
        String SQL = "INSERT INTO \"GAS\".datoscheque( numero, banco, cuenta, fechadocumento, monto, movimiento, documento, numerodocumento, cliente, observacion,deposito) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?); ";
        PreparedStatement stat = null;
        int i = 1;
        try {
            stat = con.prepareStatement(SQL);
            stat.setString(i++, cheque.getNumero());
            stat.setString(i++, cheque.getBanco());
            stat.setString(i++, cheque.getCuenta());
            stat.setDate(i++, new java.sql.Date(cheque.getFechaDocumento().getTime().getTime()));
            stat.setInt(i++, cheque.getMonto());
            stat.setLong(i++, cheque.getMovimiento());

            if (cheque.getDocumento() != null) {
                stat.setString(i++, cheque.getDocumento());
            } else {
                // The optional columns stay NULL rather than receiving a placeholder value.
                stat.setNull(i++, java.sql.Types.NULL);
            }

            if (cheque.getNumeroDocumento() != null) {
                stat.setLong(i++, cheque.getNumeroDocumento());
            } else {
                stat.setNull(i++, java.sql.Types.NULL);
            }
            if (cheque.getCliente() != null) {
                stat.setString(i++, cheque.getCliente());
            } else {
                stat.setNull(i++, java.sql.Types.NULL);
            }

            // Bound without a null check, unlike the optional columns around it.
            stat.setString(i++, cheque.getObservacion());
            if (cheque.getDeposito() != null) {
                stat.setLong(i++, cheque.getDeposito());
            } else {
                stat.setNull(i++, java.sql.Types.NULL);
            }
            stat.execute();
            // Each insert is committed on its own, so an earlier uncommitted change on the same
            // connection is committed along with it.
            con.commit();
        } catch (SQLException ex) {
            try {
                // A failing rollback is swallowed so that the original SQLException is the one
                // that propagates.
                con.rollback();
            } catch (Exception e) {
            }
            throw new RuntimeException("Error al guardar el detalle de cheque", ex);
        } finally {
            try {
                // If prepareStatement itself failed, stat is still null here, and the resulting
                // exception is swallowed by the empty catch.
                stat.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Rewrites date, amount, document, document number, client and observation for the cheque
     * matched on number, bank and account. The movement and deposit columns are left untouched.
     * When no row matches, nothing changes and no error is raised.
     */
    public static void ActualizarDatoCheque(DatoChequeVO cheque, Connection con) {
        String SQL = "UPDATE \"GAS\".datoscheque SET fechadocumento=?, monto=?, documento=?, numerodocumento=?, cliente=?, observacion=? WHERE numero=? and banco=? and cuenta=? ";
        PreparedStatement stat = null;
        int i = 1;
        try {
            stat = con.prepareStatement(SQL);
            stat.setDate(i++, new java.sql.Date(cheque.getFechaDocumento().getTime().getTime()));
            stat.setInt(i++, cheque.getMonto());

            if (cheque.getDocumento() != null) {
                stat.setString(i++, cheque.getDocumento());
            } else {
                stat.setNull(i++, java.sql.Types.NULL);
            }

            if (cheque.getNumeroDocumento() != null) {
                // Bound as int here, whereas the insert binds the same column with setLong.
                stat.setInt(i++, cheque.getNumeroDocumento());
            } else {
                stat.setNull(i++, java.sql.Types.NULL);
            }
            if (cheque.getCliente() != null) {
                stat.setString(i++, cheque.getCliente());
            } else {
                stat.setNull(i++, java.sql.Types.NULL);
            }
            stat.setString(i++, cheque.getObservacion());
            stat.setString(i++, cheque.getNumero());
            stat.setString(i++, cheque.getBanco());
            stat.setString(i++, cheque.getCuenta());
            stat.execute();
            con.commit();

            // Closes the statement on the success path; on failure it is closed in the catch after
            // the rollback.
            try {
                stat.close();
            } catch (SQLException ex1) {
                Logger.getLogger(DatoChequeVO.class.getName()).log(Level.SEVERE, null, ex1);
            }
        } catch (SQLException ex) {
            try {
                con.rollback();
                stat.close();
            } catch (SQLException ex1) {
                Logger.getLogger(DatoChequeDAO.class.getName()).log(Level.SEVERE, null, ex1);
            }
            throw new RuntimeException("Error al actualizar el detalle del cheque.", ex);
        }
    }

    /**
     * Searches cheques joined to their cash movement, with optional filters. A null or empty
     * string disables its filter, and numeroDocumento equal to -1 disables that one. Example:
     * numeroCheque "", numeroDocumento -1, banco "B", both dates non-empty and the rest empty
     * gives the clauses "dc.banco = ?" and "dc.fechadocumento between" with parameters B, fIni,
     * fTer at positions 1 to 3.
     */
    public static ArrayList<DatoChequeVO> getDatoCheques(String numeroCheque, Integer numeroDocumento, String banco, String cuenta, String cliente, String estado, String fIni, String fTer, String cadenaLiquidacion, Connection con) throws Exception {
        String SQL = "SELECT dc.numero, dc.banco, dc.cuenta, dc.fechadocumento, dc.monto, dc.movimiento, dc.documento, dc.numerodocumento, dc.cliente, dc.observacion, dc.fecha, dc.deposito,cm.observacion,cm.metodo,dc.deposito FROM \"GAS\".datoscheque as dc , \"GAS\".cajamovimiento as cm where dc.movimiento=cm.codigo  ";
        PreparedStatement stat = null;
        ResultSet rs = null;
        try {
            if (numeroCheque != null && !numeroCheque.equals("")) {
                SQL += " and dc.numero = ? ";
            } else {
                // Normalised to null so that the date-range checks further down see that no exact
                // cheque number was given.
                numeroCheque = null;
            }
            if ((numeroDocumento != null) && !numeroDocumento.equals(-1)) {
                SQL += " and dc.numerodocumento = ? ";
            } else {
                // Likewise, -1 becomes null so the date range can apply when no document number is
                // given.
                numeroDocumento = null;
            }
            if ((cadenaLiquidacion != null) && !cadenaLiquidacion.equals("")) {
                SQL += " and cm.observacion = ? ";
            }
            if ((banco != null) && !banco.equals("")) {
                SQL += " and dc.banco = ? ";
            }
            if ((cuenta != null) && !cuenta.equals("")) {
                SQL += " and dc.cuenta = ? ";
            }
            if ((cliente != null) && !cliente.equals("")) {
                SQL += " and dc.cliente = ? ";
            }
            // Any value other than DEPOSITADO or SINDEPOSITAR adds no clause, so all cheques are
            // returned.
            if (estado != null && !estado.equals("")) {
                if (estado.equals("DEPOSITADO")) {
                    SQL += " and dc.deposito is not null ";
                }
                if (estado.equals("SINDEPOSITAR")) {
                    SQL += " and dc.deposito is null ";
                }
            }
            if (fIni != null && fTer != null) {
                // The date range is skipped whenever an exact cheque or document number is
                // searched, because the number alone narrows the result.
                if (!fIni.equals("") && !fTer.equals("") && (numeroCheque == null && numeroDocumento == null)) {
                    // The two strings are cast to date in SQL, so they must be in a format the
                    // database parses as a date.
                    SQL += " and dc.fechadocumento between (?)::date and (?)::date ";
                }
            }
            // Column 4 of the select list is fechadocumento, so the newest documents come first.
            SQL += " order by 4 DESC";
            stat = con.prepareStatement(SQL);

            // The binding order must mirror the clause order above: cheque number, document
            // number, liquidation text, bank, account, client, then the two dates. Reordering
            // either block misaligns the parameters.
            int i = 1;
            if (numeroCheque != null) {
                if (!numeroCheque.equals("")) {
                    stat.setString(i++, numeroCheque);
                }
            }
            if (numeroDocumento != null) {
                if (!numeroDocumento.equals(-1)) {
                    stat.setInt(i++, numeroDocumento);
                }
            }
            if (cadenaLiquidacion != null) {
                if (!cadenaLiquidacion.equals("")) {
                    stat.setString(i++, cadenaLiquidacion);
                }
            }
            if (banco != null) {
                if (!banco.equals("")) {
                    stat.setString(i++, banco);
                }
            }
            if (cuenta != null) {
                if (!cuenta.equals("")) {
                    stat.setString(i++, cuenta);
                }
            }
            if (cliente != null) {
                if (!cliente.equals("")) {
                    stat.setString(i++, cliente);
                }
            }
            if (fIni != null && fTer != null) {
                if (!fIni.equals("") && !fTer.equals("") && (numeroCheque == null && numeroDocumento == null)) {
                    stat.setString(i++, fIni);
                    stat.setString(i++, fTer);
                }
            }

            rs = stat.executeQuery();
            ArrayList<DatoChequeVO> cheques = new ArrayList<DatoChequeVO>();
            // Columns are read by position in select-list order, so the SELECT and these reads
            // must change together.
            while (rs.next()) {
                i = 1;
                DatoChequeVO dat = new DatoChequeVO();
                dat.setNumero(rs.getString(i++));
                dat.setBanco(rs.getString(i++));
                dat.setCuenta(rs.getString(i++));
                dat.setFechaDocumento(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                dat.setMonto(rs.getInt(i++));
                dat.setMovimiento(rs.getLong(i++));
                dat.setDocumento(rs.getString(i++));
                // getInt yields 0 for a NULL document number, so a missing value comes back as 0,
                // not null.
                dat.setNumeroDocumento(rs.getInt(i++));
                dat.setCliente(rs.getString(i++));
                dat.setObservacion(rs.getString(i++));
                i++; // dc.fecha is not read
                // Column 12 is dc.deposito. wasNull turns a NULL into a Java null rather than 0.
                dat.setDeposito(rs.getLong(i++));
                if (rs.wasNull()) {
                    dat.setDeposito(null);
                }
                // The liquidation text comes from cm.observacion and the method from cm.metodo,
                // both taken from the joined cash movement.
                dat.setLiquidacion(rs.getString(i++));
                dat.setMetodo(rs.getString(i++));
                // Column 15 selects dc.deposito again, so this read sets the same value a second
                // time.
                dat.setDeposito(rs.getLong(i++));
                if (rs.wasNull()) {
                    dat.setDeposito(null);
                }
                cheques.add(dat);
            }
            // Resources are closed here and again in finally; closing an already closed JDBC
            // object has no effect.
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return cheques;
        } catch (SQLException ex) {
            throw new Exception("Error al rescatar los detalle de lo cheques.", ex);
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

    /**
     * Loads a single cheque by its key. It always returns a new object: when no row matches, every
     * field keeps its default, including number, bank and account, because those are only set
     * inside the loop. If several rows come back, the last one wins.
     */
    public static DatoChequeVO getDatoCheque(String numero, String banco, String cuenta, Connection con) throws Exception {
        String SQL = "SELECT dc.fechadocumento, dc.monto, dc.movimiento, dc.documento, dc.numerodocumento, dc.cliente, dc.observacion, dc.fecha, dc.deposito,cm.observacion FROM \"GAS\".datoscheque as dc, \"GAS\".cajamovimiento as cm where dc.movimiento=cm.codigo and  dc.numero=? and dc.banco=? and dc.cuenta=? ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            stat.setString(i++, numero);
            stat.setString(i++, banco);
            stat.setString(i++, cuenta);
            ResultSet rs = stat.executeQuery();
            DatoChequeVO dat = new DatoChequeVO();
            while (rs.next()) {
                i = 1;
                // Key fields are copied from the arguments instead of being selected.
                dat.setNumero(numero);
                dat.setBanco(banco);
                dat.setCuenta(cuenta);
                dat.setFechaDocumento(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                dat.setMonto(rs.getInt(i++));
                dat.setMovimiento(rs.getLong(i++));
                dat.setDocumento(rs.getString(i++));
                dat.setNumeroDocumento(rs.getInt(i++));
                dat.setCliente(rs.getString(i++));
                dat.setObservacion(rs.getString(i++));
                // Skips column 8, dc.fecha, so that deposito is read from column 9.
                i++; // dc.fecha is not read
                dat.setDeposito(rs.getLong(i++));
                if (rs.wasNull()) {
                    dat.setDeposito(null);
                }
                dat.setLiquidacion(rs.getString(i++));
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return dat;
        } catch (SQLException ex) {
            throw new Exception("Error al rescatar el detalle delchque.", ex);
        }
    }

    /**
     * Deletes the cheque only while deposito is NULL, so a cheque that has been deposited is
     * silently kept. Unlike the insert and update, this method does not commit.
     */
    public static void EliminarDatoCheque(String numero, String banco, String cuenta, Connection con) throws Exception {
        String sql = "delete from \"GAS\".datoscheque where numero=? and banco=? and cuenta = ? and deposito is null ";
        PreparedStatement stat;
        try {
            stat = con.prepareStatement(sql);
            int i = 1;
            stat.setString(i++, numero);
            stat.setString(i++, banco);
            stat.setString(i++, cuenta);
            stat.executeUpdate();
            stat.close();
        } catch (SQLException ex) {
            Logger.getLogger(DatoChequeDAO.class.getName()).log(Level.SEVERE, null, ex);
            // The SQLException is logged, but it is not attached as the cause of the thrown
            // exception.
            throw new Exception("Error al eliminar el detalle del cheque.");
        }
    }

    /**
     * Lists the cash movements tied to one liquidation text whose payment method is flagged as a
     * cheque. Each result pairs the method name with the movement code.
     */
    public static ArrayList<MetodoChequeVO> getTipoCheques(String cadenaLiquidacion, Connection con) throws Exception {
        String SQL = "select metodo,codigo from \"GAS\".cajamovimiento as cm,\"GAS\".metodopago as mp where cm.metodo=mp.nombre and mp.cheque is true and cm.observacion=? ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            stat.setString(i++, cadenaLiquidacion);
            ResultSet rs = stat.executeQuery();
            ArrayList<MetodoChequeVO> metodos = new ArrayList<MetodoChequeVO>();
            while (rs.next()) {
                i = 1;
                MetodoChequeVO met = new MetodoChequeVO();
                met.setMetodo(rs.getString(i++));
                met.setCodigoMovimiento(rs.getLong(i++));
                metodos.add(met);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return metodos;
        } catch (SQLException ex) {
            throw new Exception("Error al recatar los metodos.", ex);
        }
    }

    /**
     * Returns each bank name stored on any cheque once, in no guaranteed order.
     */
    public static ArrayList<String> getBancos(Connection con) throws Exception {
        String SQL = "select DISTINCT(banco) from \"GAS\".datoscheque ";
        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            ArrayList<String> bancos = new ArrayList<String>();
            while (rs.next()) {
                int i = 1;
                bancos.add(rs.getString(i++));
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return bancos;
        } catch (SQLException ex) {
            throw new Exception("Error al recatar los bancos.", ex);
        }
    }

    /**
     * Returns each account stored on any cheque once, in no guaranteed order.
     */
    public static ArrayList<String> getCuentas(Connection con) throws Exception {
        String SQL = "select DISTINCT(cuenta) from \"GAS\".datoscheque ";
        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            ArrayList<String> cuentas = new ArrayList<String>();
            while (rs.next()) {
                int i = 1;
                cuentas.add(rs.getString(i++));
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return cuentas;
        } catch (SQLException ex) {
            throw new Exception("Error al recatar las cuentas..", ex);
        }
    }

    /**
     * Lists the clients that appear on cheques, with their names. The inner join drops any cheque
     * whose client has no matching cliente row, and DISTINCT applies to the whole selected row.
     */
    public static ArrayList<ClienteVO> getClientes(Connection con) throws Exception {
        String SQL = "select DISTINCT(dc.cliente),cl.nombre,paterno,materno from \"GAS\".datoscheque as dc, \"GAS\".cliente as cl where cl.rut=dc.cliente and dc.cliente is not null ";
        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            ArrayList<ClienteVO> clientes = new ArrayList<ClienteVO>();
            while (rs.next()) {
                int i = 1;
                ClienteVO cli = new ClienteVO();
                // The stored client identifier is wrapped in a Rut object.
                cli.setRut(new Rut(rs.getString(i++)));
                cli.setNombre(rs.getString(i++));
                cli.setPaterno(rs.getString(i++));
                cli.setMaterno(rs.getString(i++));
                clientes.add(cli);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return clientes;
        } catch (SQLException ex) {
            throw new Exception("Error al recatar los nombres de clientes.", ex);
        }
    }

    /**
     * Sums the amounts of the cheque-method cash movements for one liquidation. With no matching
     * rows, SUM returns a single NULL row, which getInt reads as 0, so the result is 0 rather than
     * null.
     */
    public static Integer getMontoTotalCheques(String cadenaLiquidacion, Connection con) throws Exception {
        String SQL = "select sum(monto) from \"GAS\".cajamovimiento as cm, \"GAS\".metodopago as mp where cm.metodo=mp.nombre and mp.cheque is true and observacion=? ";
        try {
            int total = 0;
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            stat.setString(i++, cadenaLiquidacion);
            ResultSet rs = stat.executeQuery();
            while (rs.next()) {
                i = 1;
                total = rs.getInt(i++);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return total;
        } catch (SQLException ex) {
            throw new Exception("Error al recatar monto total de cheques.", ex);
        }
    }

    /**
     * Deposits cheques by concatenating one bank-movement insert with an egress insert plus a
     * deposito update for each cheque, then running everything in one execute and one commit. With
     * 2 cheques the text is SQL1 + (SQL2 + SQL3) × 2 and carries 7 + 2 × 13 = 33 parameters. This
     * relies on the driver accepting several semicolon-separated statements in one
     * PreparedStatement. An empty list inserts only the bank movement.
     */
    public static void DepositarCheques(ArrayList<DatoChequeVO> cheques, MovimientoCajaVO movimientoBanco, Connection con) throws Exception {
        String SQL1 = "INSERT INTO \"GAS\".bancomovimiento(codigo, fecha, monto, cuenta,tipo, observacion,cuentabancaria)VALUES (?, ?, ?, ?, ?, ?, ?); ";
        String SQL2 = "INSERT INTO \"GAS\".cajamovimiento(codigo,cantidad, monto, metodo, cuenta,tipo, observacion,causal,cierre)VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?); ";
        String SQL3 = "update \"GAS\".datoscheque set deposito = ? where numero = ? and cuenta=? and banco=?; ";
        String SQLL = SQL1;
        for (int i = 0; i < cheques.size(); i++) {
            SQLL += SQL2 + SQL3;
        }
        PreparedStatement stat = null;
        // A single counter runs across all the concatenated statements, so the parameters of each
        // cheque follow directly after those of the previous one.
        int i = 1;
        try {
            stat = con.prepareStatement(SQLL);

            // The bank movement code is fetched first because every cheque's egress stores it in
            // its cierre column.
            Long codigoMovimientoBanco = BancoDAO.getNextCode(con);
            stat.setLong(i++, codigoMovimientoBanco);
            stat.setDate(i++, new java.sql.Date(movimientoBanco.getFecha().getTime().getTime()));
            stat.setInt(i++, movimientoBanco.getMonto());
            stat.setString(i++, movimientoBanco.getCuenta());
            stat.setString(i++, movimientoBanco.getTipo().name());
            stat.setString(i++, movimientoBanco.getObservacion());
            stat.setString(i++, movimientoBanco.getCuentaBancaria());
            for (DatoChequeVO che : cheques) {
                // Each cheque gets its own cash movement code. The same code is then written into
                // the cheque's deposito column, which links the cheque to its egress.
                Long codigoMovimiento = MovimientoCajaDAO.getNextCode(con);
                stat.setLong(i++, codigoMovimiento);
                // Egress fields: quantity 1, the cheque's amount and method, account "DEPOSITO",
                // type EGRESO, an empty observation and cause "Caja".
                stat.setInt(i++, 1);
                stat.setInt(i++, che.getMonto());
                stat.setString(i++, che.getMetodo());
                stat.setString(i++, "DEPOSITO");
                stat.setString(i++, MovimientoCajaVO.Tipo.EGRESO.name());
                stat.setString(i++, "");
                stat.setString(i++, "Caja");
                stat.setLong(i++, codigoMovimientoBanco);
                // These four parameters belong to SQL3: the new deposito value, then number,
                // account and bank, in the order of its WHERE clause.
                stat.setLong(i++, codigoMovimiento);
                stat.setString(i++, che.getNumero());
                stat.setString(i++, che.getCuenta());
                stat.setString(i++, che.getBanco());
            }
            stat.execute();
            con.commit();
            stat.close();
        } catch (SQLException ex) {
            // The rollback undoes the bank insert together with every egress and update, since
            // they ran in one execution.
            con.rollback();
            stat.close();
            throw new Exception("Error al depositar cheques.", ex);
        }
    }

}
