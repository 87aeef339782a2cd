/*
 * Reads and writes bank accounts, their balances and their movements in the PostgreSQL "GAS"
 * schema, using the tables banco, saldobanco, bancomovimiento and logtodosistema. Every method is
 * static and uses the Connection the caller passes in; none of them closes it.
 * GuardarCuentaBancaria, ActualizarCuentaBancaria and GuardarMovimiento commit, and roll back on
 * SQL failure. EliminarCuentaBancaria, CambiarEstado and ActualizarFecha leave the commit to the
 * caller. The commit and rollback calls need the connection to have auto-commit off. The read
 * methods build value objects from each row by column position, so the order of the SELECT list
 * and the order of the getters must stay in step.
 */
package DAO;

import Otros.Estado;
import Otros.FuncionesGenerales;

import VO.BancoVO;
import VO.CajaCuentasAcumulado;
import VO.MovimientoBancoVO;
import VO.MovimientoCajaVO;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds no state, so calls share nothing except the caller's connection and the transaction open
 * on it.
 */
public class BancoDAO {

    /**
     * Inserts the account and its log row in one round trip, then commits both together. The name
     * check runs before anything touches the database, so "Caja" in any letter case is refused
     * with a RuntimeException.
     */
    public static void GuardarCuentaBancaria(String usuario, String fecha, String hora, BancoVO banco, Connection con) {
        // The two statements share one parameter sequence: 1 and 2 belong to the banco insert, and
        // 3 to 5 belong to the log insert.
        String SQL = "insert into \"GAS\".banco (nombre,cuenta) values (?,?);"+
                     "insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion) values (?,?,?,'GUARDO BANCO');";
        PreparedStatement stat = null;
        if (banco.getNombre().equalsIgnoreCase("Caja")) {
            throw new RuntimeException("Nombre Invalido");
        }
        try {
            stat = con.prepareStatement(SQL);
            int i = 1;
            stat.setString(i++, banco.getNombre());
            stat.setString(i++, banco.getCuenta());
            // untyped parameters, so the server converts them like quoted literals
            stat.setObject(i++, usuario, Types.OTHER);
            stat.setObject(i++, fecha, Types.OTHER);
            stat.setObject(i++, hora, Types.OTHER);
            stat.execute();
            // The commit covers both inserts, so an account row and its log row become visible
            // together.
            con.commit();
            stat.close();
        } catch (SQLException ex) {
            try {
                // Rolls back whichever of the two inserts already ran, so a failed log insert
                // cannot leave an account row without its log row.
                con.rollback();
            } catch (Exception ex1) {

            }
            throw new RuntimeException("Error al guardar la cuenta bancaria", ex);
        } finally {
            try {
                stat.close();
            } catch (Exception ex1) {

            }
        }
    }
    
    
    /**
     * The account number is the key, and only the name changes. If no row has that cuenta, the
     * update touches zero rows, yet the log row is still inserted and committed.
     */
    public static void ActualizarCuentaBancaria(String usuario, String fecha, String hora, BancoVO banco, Connection con) {
        // The name binds first and the cuenta second, matching the SET clause followed by the
        // WHERE clause.
        String SQL = "UPDATE \"GAS\".banco SET nombre=? WHERE cuenta=?  ;"+
                     "insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion) values "
                + "(?,?,?,'Actualizo BANCO');";
        PreparedStatement stat = null;
        if (banco.getNombre().equalsIgnoreCase("Caja")) {
            throw new RuntimeException("Nombre Invalido");
        }
        try {
            stat = con.prepareStatement(SQL);
            int i = 1;
            stat.setString(i++, banco.getNombre());
            stat.setString(i++, banco.getCuenta());
            stat.setObject(i++, usuario, Types.OTHER);
            stat.setObject(i++, fecha, Types.OTHER);
            stat.setObject(i++, hora, Types.OTHER);
            stat.execute();
            con.commit();
            try {
                stat.close();
            } catch (SQLException ex1) {
                Logger.getLogger(BancoDAO.class.getName()).log(Level.SEVERE, null, ex1);
            }
        } catch (SQLException ex) {
            try {
                con.rollback();
                stat.close();
            } catch (SQLException ex1) {
                Logger.getLogger(BancoDAO.class.getName()).log(Level.SEVERE, null, ex1);
            }
            throw new RuntimeException("Error al actualizar la cuenta bancaria", ex);
        }
    }

    /**
     * The inner join with saldobanco drops any account that has no balance row. The unqualified
     * estado=0 keeps only the accounts the other readers treat as enabled. Rows come back ordered
     * by name, and the list is empty when nothing matches.
     */
    public static ArrayList<BancoVO> getCuentasBancarias(Connection con) throws Exception {
        String SQL = "select ba.nombre, ba.cuenta, sb.saldo from  \"GAS\".banco ba, \"GAS\".saldobanco sb where estado=0 and ba.cuenta=sb.cuenta order by 1; ";

        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            ResultSet rs = stat.executeQuery();
            ArrayList<BancoVO> bancos = new ArrayList<>();
            BancoVO ban;
            while (rs.next()) {
                int i = 1;
                ban = new BancoVO();
                ban.setNombre(rs.getString(i++));
                ban.setCuenta(rs.getString(i++));
                // The balance is read as a long, while the getSaldoBanco methods read the same
                // column with getInt.
                ban.setSaldo(rs.getLong(i++));
                bancos.add(ban);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return bancos;
        } catch (SQLException ex) {
            throw new Exception("Error al rescatar los datos", ex);

        }
    }

    /**
     * For one bank account, returns each counterpart account (the cuenta column) with its total
     * income and total expense. Coalesce turns a side with no movements into 0. The date range
     * filters only the two totals, not the list of counterpart accounts. So an account whose
     * movements all fall outside the range still appears, with 0 and 0.
     */
    public static ArrayList<CajaCuentasAcumulado> getCuentasAcumulado(String cuentabancaria, GregorianCalendar fIni, GregorianCalendar fTer, Connection con) throws Exception {
        String fecha = "";
        if (fIni != null && fTer != null) {
            // An empty fecha string later signals that no dates are bound. Both dates must be
            // non-null for the range to apply; a single date is ignored.
            fecha = " and cm.fecha between ? and ? ";
        }
        // There are three placeholders without dates and seven with them. The order is the cta
        // subquery's cuentabancaria, then the EGRESO dates and cuentabancaria, then the INGRESO
        // dates and cuentabancaria. Inside each subquery the dates come before the account, and
        // the binding below follows that order exactly.
        String SQL = "select cta.nombre,coalesce(ingre.monto,0),coalesce(egre.monto,0) "
                + "from (select distinct cuenta as nombre from \"GAS\".bancomovimiento where cuentabancaria = ?) as cta "
                + "left join (select cm.cuenta, sum(cm.monto) as monto "
                + "from \"GAS\".bancomovimiento cm where cm.tipo = 'EGRESO' "
                + fecha + " "
                + "and cuentabancaria = ? "
                + "group by cm.cuenta) as egre on (cta.nombre = egre.cuenta) "
                + "left join "
                + "(select cm.cuenta,sum(cm.monto) as monto "
                + "from \"GAS\".bancomovimiento cm "
                + "where cm.tipo = 'INGRESO' "
                + fecha + " "
                + "and cuentabancaria = ? "
                + "group by cm.cuenta) AS ingre on (cta.nombre = ingre.cuenta) "
                + "order by 1";

        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            stat.setString(i++, cuentabancaria);
            if (!fecha.equals("")) {
                // The java.sql.Date keeps the calendar's instant in milliseconds; any time of day
                // is dropped by the DATE type on the server.
                stat.setDate(i++, new Date(fIni.getTime().getTime()));
                stat.setDate(i++, new Date(fTer.getTime().getTime()));

            }
            stat.setString(i++, cuentabancaria);
            if (!fecha.equals("")) {
                stat.setDate(i++, new Date(fIni.getTime().getTime()));
                stat.setDate(i++, new Date(fTer.getTime().getTime()));

            }
            stat.setString(i++, cuentabancaria);
            ResultSet rs = stat.executeQuery();
            ArrayList<CajaCuentasAcumulado> salida = new ArrayList<>();
            CajaCuentasAcumulado cue;
            while (rs.next()) {
                i = 1;
                cue = new CajaCuentasAcumulado();
                cue.setNombre(rs.getString(i++));
                // Column 2 is the INGRESO total and column 3 the EGRESO total, matching the order
                // of the coalesce terms in the SELECT.
                cue.setIngreso(rs.getInt(i++));
                cue.setEgreso(rs.getInt(i++));
                salida.add(cue);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {

            }
            return salida;
        } catch (SQLException ex) {
            throw new Exception("Error al rescatar el aculado de las cuentas.", ex);
        }

    }

    /**
     * Lists the distinct counterpart accounts across all bank accounts. ~* is PostgreSQL's
     * case-insensitive regular-expression match, so busqueda is a pattern, not a literal. For
     * example, "com" matches "Combustible", and an empty pattern matches every row. A null
     * busqueda removes the filter entirely.
     */
    public static String[] getCuentas(String busqueda, Connection con) {
        String sql = "select DISTINCT cuenta from \"GAS\".bancomovimiento ";
        if (busqueda != null) {
            sql += "where cuenta ~* ? ";
        }
        sql += "order by 1";
        try {
            PreparedStatement stat = con.prepareStatement(sql);
            if (busqueda != null) {
                stat.setString(1, busqueda);
            }
            ResultSet rs = stat.executeQuery();
            ArrayList<String> salida = new ArrayList<>();
            while (rs.next()) {
                salida.add(rs.getString(1));
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {

            }
            // The result is a sorted array, with length 0 when nothing matches.
            return (salida.toArray(new String[salida.size()]));
        } catch (Exception ex) {
            throw new RuntimeException("Error al rescatar las cuentas", ex);
        }
    }

    /**
     * Returns the same cuenta column as getCuentas, but the pattern is tested against
     * cuentabancaria. It therefore lists the counterpart accounts used by the bank accounts whose
     * number matches. Although the method declares SQLException, every failure reaches the caller
     * wrapped in a RuntimeException.
     */
    public static String[] getBancoCuentas(String busqueda, Connection con) throws SQLException {
        String sql = "select DISTINCT cuenta from \"GAS\".bancomovimiento ";
        if (busqueda != null) {
            sql += "where cuentabancaria ~* ? ";
        }
        sql += "order by 1";
        try {
            PreparedStatement stat = con.prepareStatement(sql);
            if (busqueda != null) {
                stat.setString(1, busqueda);
            }

            ResultSet rs = stat.executeQuery();
            ArrayList<String> salida = new ArrayList<>();
            while (rs.next()) {
                salida.add(rs.getString(1));
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {

            }
            return (salida.toArray(new String[salida.size()]));
        } catch (Exception ex) {
            throw new RuntimeException("Error al rescatar las cuentas", ex);
        }
    }

    /**
     * Draws the code from the sequence first and writes it back into movimiento, so the caller can
     * read the stored code afterward. Sequence values are not returned by a rollback, so a failed
     * insert leaves a gap in the codes.
     */
    public static void GuardarMovimiento(MovimientoCajaVO movimiento, Connection con) throws Exception {
        String SQL = "INSERT INTO \"GAS\".bancomovimiento(codigo, fecha, monto, cuenta,tipo, observacion,cuentabancaria)"
                + "VALUES (?, ?, ?, ?, ?, ?, ?); ";
        PreparedStatement stat = null;
        try {
            movimiento.setCodigo(BancoDAO.getNextCode(con));
            stat = con.prepareStatement(SQL);
            int i = 1;
            stat.setLong(i++, movimiento.getCodigo());
            stat.setDate(i++, new Date(movimiento.getFecha().getTime().getTime()));
            stat.setInt(i++, movimiento.getMonto());
            stat.setString(i++, movimiento.getCuenta());
            // Stores the enum constant's name. getMovimientos parses this column back with
            // MovimientoBancoVO.Tipo.valueOf, and the totals queries compare it with the literals
            // 'INGRESO' and 'EGRESO'.
            stat.setString(i++, movimiento.getTipo().name());
            stat.setString(i++, movimiento.getObservacion());
            stat.setString(i++, movimiento.getCuentaBancaria());

            stat.execute();
            con.commit();
            try {
                stat.close();
            } catch (Exception ex) {

            }
        } catch (SQLException ex) {
            try {
                if (stat != null) {
                    stat.close();
                }
            } catch (Exception ex2) {

            }
            // Rollback runs after the statement is closed. The wrapped Exception keeps the
            // SQLException as its cause.
            con.rollback();
            throw new Exception("Error al Ingresar el movimiento", ex);
        }
    }

    /**
     * nextval returns exactly one row, so the loop keeps that value. The method would return null
     * only if no row came back. A plain Statement is enough here because the query has no
     * parameters.
     */
    public static Long getNextCode(Connection con) {
        String SQL = "select nextval('\"GAS\".codigomovimientobancario')";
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
     * Never returns null. When no row matches, the BancoVO is returned with whatever fields a new
     * BancoVO starts with. When several rows match, the last one read wins.
     */
    public static BancoVO getCuentaBancaria(String cuenta, Connection con) throws Exception {
        String SQL = "select nombre, cuenta from \"GAS\".banco where cuenta=? ; ";

        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, cuenta);
            ResultSet rs = stat.executeQuery();
            BancoVO ban = new BancoVO();
            while (rs.next()) {
                int i = 1;
                ban.setNombre(rs.getString(i++));
                ban.setCuenta(rs.getString(i++));
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return ban;
        } catch (SQLException ex) {
            throw new Exception("Error al rescatar datos del banco.", ex);

        }
    }

    /**
     * The cuenta argument is matched against the cuenta column, so it must hold the account
     * number. This method never commits, so on success the delete and its log row are left to the
     * caller's transaction.
     */
    public static void EliminarCuentaBancaria(String usuario, String fecha, String hora, String cuenta,Connection con) throws Exception {
        // On success, the delete and the log insert stay uncommitted. On SQL failure, the rollback
        // discards everything uncommitted on the connection, not only this statement. After that,
        // the fallback writes no log row, and the method returns normally without rethrowing the
        // original error.
        String sql = "delete from \"GAS\".banco where cuenta = ?  ; "+
                     "insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion) values (?,?,?,'ELIMINO CUENTA BANCARIA'); ";
        PreparedStatement stat = null;
        try {

            stat = con.prepareStatement(sql);
            int i=1;
            stat.setString(i++, cuenta);
            stat.setObject(i++, usuario, Types.OTHER);
            stat.setObject(i++, fecha, Types.OTHER);
            stat.setObject(i++, hora, Types.OTHER);
          
            stat.executeUpdate();
            stat.close();
        } catch (SQLException ex) {
            try {
                if (stat != null) {
                    stat.close();
                }
            } catch (Exception ex2) {

            }
            // the account cannot be deleted, so it is disabled instead
            try {
                con.rollback();
                BancoDAO.CambiarEstado(cuenta, Estado.DESHABILITADO, con);
            } catch (SQLException ex1) {
                Logger.getLogger(BancoDAO.class.getName()).log(Level.SEVERE, null, ex1);
                throw new Exception("Error al eliminar al Banco.");
            }
        }
    }

    /**
     * Stores estado.getValue() without committing. getCuentasBancarias filters on the literal 0
     * and getBancoDeshabilitados on the literal 1. A cuenta that matches no row updates nothing
     * and raises no error.
     */
    public static void CambiarEstado(String cuenta, Estado estado, Connection con) throws Exception {
        String sql = "update \"GAS\".banco set estado = ? where cuenta = ?";
        try {
            PreparedStatement stat = con.prepareStatement(sql);
            stat.setInt(1, estado.getValue());
            stat.setString(2, cuenta);
            stat.executeUpdate();
            stat.close();
        } catch (SQLException ex) {
            Logger.getLogger(BancoDAO.class.getName()).log(Level.SEVERE, null, ex);
            // Only the message text is kept; the SQLException itself goes to the log.
            throw new Exception(ex.getLocalizedMessage());
        }
    }

    /**
     * No join with saldobanco here, so a disabled account is listed even when it has no balance
     * row.
     */
    public static ArrayList<BancoVO> getBancoDeshabilitados(Connection con) throws Exception {
        String SQL = "select nombre, cuenta from  \"GAS\".banco where estado=1 order by 1; ";
        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            ArrayList<BancoVO> bancos = new ArrayList<>();
            BancoVO ban;
            while (rs.next()) {
                int i = 1;
                ban = new BancoVO();
                ban.setNombre(rs.getString(i++));
                ban.setCuenta(rs.getString(i++));
                bancos.add(ban);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return bancos;
        } catch (SQLException ex) {
            throw new Exception("Error al rescatar los datos", ex);
        }
    }

    public static ArrayList<MovimientoBancoVO> getMovimientos(String fIni, String fTer, String cuenta, String cuentaBancaria, String causal, Connection con) throws Exception {
        String SQL = "SELECT mov.tipo,mov.fecha, mov.monto, mov.cuentabancaria, mov.cuenta, "
                + "mov.codigo, mov.observacion, ban.nombre, mov.usuario, mov.causal "
                + "FROM \"GAS\".bancomovimiento as mov,\"GAS\".banco as ban where  ban.cuenta=mov.cuentabancaria"
                + " and mov.cuenta ~* ? ";
        if (fIni != null && fTer != null && !fIni.equals("") && !fTer.equals("")) {
            // The dates arrive as strings and the server casts them with ::date, so their format
            // must be one PostgreSQL accepts.
            SQL += " and fecha between (?)::date and (?)::date ";
        }
        if (causal != null && !causal.isEmpty()) {
            SQL += " and causal ~* ? ";
        }
        if (cuentaBancaria != null && !cuentaBancaria.equals("") && !cuentaBancaria.equals("Todos")) {
            SQL += " and cuentabancaria=? ";
        }
        SQL += " order by mov.codigo ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            stat.setString(i++, cuenta);
            if (fIni != null && fTer != null && !fIni.equals("") && !fTer.equals("")) {
                stat.setString(i++, fIni);
                stat.setString(i++, fTer);
            }
            if (causal != null && !causal.isEmpty()) {
                stat.setString(i++, causal);
            }
            if (cuentaBancaria != null && !cuentaBancaria.equals("") && !cuentaBancaria.equals("Todos")) {
                stat.setString(i++, cuentaBancaria);
            }
            ResultSet rs = stat.executeQuery();
            MovimientoBancoVO mov;
            ArrayList<MovimientoBancoVO> salida = new ArrayList<>();
            while (rs.next()) {
                i = 1;
                // valueOf throws IllegalArgumentException for a stored tipo with no matching
                // constant. The SQLException handler below does not catch it.
                mov = new MovimientoBancoVO(MovimientoBancoVO.Tipo.valueOf(rs.getString(i++)));
                mov.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                mov.setMonto(rs.getInt(i++));
                mov.setCuentaBancaria(rs.getString(i++));
                mov.setCuenta(rs.getString(i++));
                mov.setCodigo(rs.getLong(i++));
                mov.setObservacion(rs.getString(i++));
                mov.setNombreBanco(rs.getString(i++));
                mov.setUsuario(rs.getString(i++));
                mov.setCausal(rs.getString(i++));
                salida.add(mov);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;
        } catch (SQLException ex) {
            // In PostgreSQL, a failed statement aborts the open transaction, so rolling back lets
            // the caller keep using the connection.
            con.rollback();
            throw new Exception("Error al rescatar los movimientos del banco.", ex);
        }
    }

    /**
     * Returns null when no movement has that code or when its bank account has no banco row.
     */
    public static MovimientoBancoVO getMovimiento(long codigo, Connection con) {
        String SQL = "SELECT mov.tipo,mov.fecha, mov.monto, mov.cuentabancaria, mov.cuenta, "
                + "mov.codigo, mov.observacion, ban.nombre, mov.usuario, mov.causal "
                + "FROM \"GAS\".bancomovimiento as mov,\"GAS\".banco "
                + "as ban where  ban.cuenta=mov.cuentabancaria and mov.codigo = ? ";
        
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            stat.setLong(i++, codigo);
            ResultSet rs = stat.executeQuery();
            MovimientoBancoVO mov = null;
            while (rs.next()) {
                i = 1;
                mov = new MovimientoBancoVO(MovimientoBancoVO.Tipo.valueOf(rs.getString(i++)));
                mov.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                mov.setMonto(rs.getInt(i++));
                mov.setCuentaBancaria(rs.getString(i++));
                mov.setCuenta(rs.getString(i++));
                mov.setCodigo(rs.getLong(i++));
                mov.setObservacion(rs.getString(i++));
                mov.setNombreBanco(rs.getString(i++));
                mov.setUsuario(rs.getString(i++));
                mov.setCausal(rs.getString(i++));
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return mov;
        } catch (SQLException ex) {
            try {
                con.rollback();
            } catch (Exception ex1) {

            }
            throw new RuntimeException("Error al rescatar el movimiento del banco.", ex);
        }
    }

    /**
     * Does not commit. A code that matches no movement updates zero rows without any error.
     */
    public static void ActualizarFecha(long codigo, GregorianCalendar fecha, Connection con) {
        String SQL = "update \"GAS\".bancomovimiento set fecha = ? where codigo = ?; ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setDate(1, new Date(fecha.getTime().getTime()));
            stat.setLong(2, codigo);
            stat.executeUpdate();
            stat.close();
        } catch (SQLException ex) {
            throw new RuntimeException("Error al actualizar la fecha", ex);
        }
    }

    /**
     * Adds up the balances of every saldobanco row, with no estado filter, so disabled accounts
     * count too. An empty table gives a SQL NULL sum, which getInt reads as 0, and any exception
     * also returns 0. A real zero balance therefore looks the same as a failure.
     */
    public static Integer getSaldoBanco(Connection con) {
        String SQL = "select sum(saldo) from \"GAS\".saldobanco ";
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
     * Returns 0 when the account has no saldobanco row and also when the query fails.
     */
    public static Integer getSaldoBanco(String cuenta,Connection con) {
        String SQL = "select saldo from \"GAS\".saldobanco where cuenta =? ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, cuenta);
            ResultSet rs = stat.executeQuery();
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
     * Returns six projected balances for one bank account: today, tomorrow, and 15, 30, 60 and 90
     * days ahead. Each sums every movement dated up to that day, with EGRESO negative and any
     * other tipo positive. Movements dated in the future therefore enter the later horizons. For
     * example, an INGRESO of 1000 today and an EGRESO of 300 due in 10 days give 1000 for today
     * and tomorrow, and 700 for 15 days and beyond.
     */
    public static ArrayList<MovimientoBancoVO.Saldos> getSaldos(String banco, Connection con) {

        String SQL = "select 'SALDO ACTUAL',current_date, sum(case when bm.tipo = 'EGRESO' then bm.monto*-1 else bm.monto end) from \"GAS\".bancomovimiento bm where bm.fecha <= current_date and bm.cuentabancaria = ? "
                + "UNION ALL select 'SALDO MAÑANA',current_date+1, sum(case when bm.tipo = 'EGRESO' then bm.monto*-1 else bm.monto end) from \"GAS\".bancomovimiento bm where bm.fecha <= (current_date+1) and bm.cuentabancaria = ? "
                + "UNION ALL select 'SALDO 15 DIAS',current_date+15, sum(case when bm.tipo = 'EGRESO' then bm.monto*-1 else bm.monto end) from \"GAS\".bancomovimiento bm where bm.fecha <= (current_date+15) and bm.cuentabancaria = ? "
                + "UNION ALL select 'SALDO 30 DIAS',current_date+30, sum(case when bm.tipo = 'EGRESO' then bm.monto*-1 else bm.monto end) from \"GAS\".bancomovimiento bm where bm.fecha <= (current_date+30) and bm.cuentabancaria = ? "
                + "UNION ALL select 'SALDO 60 DIAS',current_date+60, sum(case when bm.tipo = 'EGRESO' then bm.monto*-1 else bm.monto end) from \"GAS\".bancomovimiento bm where bm.fecha <= (current_date+60) and bm.cuentabancaria = ? "
                + "UNION ALL select 'SALDO 90 DIAS',current_date+90, sum(case when bm.tipo = 'EGRESO' then bm.monto*-1 else bm.monto end) from \"GAS\".bancomovimiento bm where bm.fecha <= (current_date+90) and bm.cuentabancaria = ?; ";
        try {
            // Each of the six SELECTs has its own placeholder, so the same account is bound six
            // times.
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            stat.setString(i++, banco);
            stat.setString(i++, banco);
            stat.setString(i++, banco);
            stat.setString(i++, banco);
            stat.setString(i++, banco);
            stat.setString(i++, banco);
            ResultSet rs = stat.executeQuery();
            MovimientoBancoVO.Saldos salida;
            ArrayList<MovimientoBancoVO.Saldos> sal = new ArrayList<>();
            while (rs.next()) {
                salida = new MovimientoBancoVO.Saldos();
                salida.setSaldo(rs.getString(1));
                salida.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(2)));
                // With no matching movements the sum is NULL, and getLong reads it as 0.
                salida.setMonto(rs.getLong(3));
                sal.add(salida);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {

            }
            return sal;
        } catch (Exception ex) {
            throw new RuntimeException("Error al obtener los saldos", ex);
        }
    }
}
