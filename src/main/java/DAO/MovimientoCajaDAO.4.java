package DAO;
import VO.CajaCuentasFormasVO;
import VO.CajaFormasAcumuladoVO;
import VO.CajaIngresosLiquidos;
import VO.MovimientoCajaVO;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.util.ArrayList;
import java.util.GregorianCalendar;

public class MovimientoCajaDAO {

    /**
     * Records a deposit in one multi-statement SQL: a single bancomovimiento row for the net
     * total, then one cajamovimiento row per movement. It commits here, so the connection must
     * have auto-commit off. The same codBanco becomes both the bank row's codigo and the cierre
     * mark on the movements, and EliminarDeposito later matches on that value.
     */
    public static void DepositarMovimientos(Long codBanco, ArrayList<MovimientoCajaVO> movimientos, boolean cerraCaja, String sucursal, Connection con) {
        String SQL = "INSERT INTO \"GAS\".bancomovimiento(codigo, fecha, monto, cuenta,tipo, observacion,cuentabancaria,causal)VALUES (?, ?, ?, ?, ?, ?, ?,?); ";
        // When cerraCaja is false, each inserted row gets cierre = codBanco directly. When true,
        // the column is left out and SQL2 stamps it later, together with every other open row of
        // the sucursal.
        String SQL1 = new StringBuilder().append("INSERT INTO \"GAS\".cajamovimiento(codigo, fecha, hora, cantidad, monto, metodo, cuenta,tipo, observacion,causal, sucursal").append(cerraCaja ? "" : ",cierre")
                .append(")")
                .append("VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?,?,?").append(cerraCaja ? "" : ",?").append("); ").toString();
        // This runs after the inserts in the same statement, so it also marks the rows just
        // inserted.
        String SQL2 = "update \"GAS\".cajamovimiento set cierre = ? where cierre is null and sucursal = ?; ";
        // Clears indicador on every detalleefectivo row, with no branch filter.
        String SQL3 = "update \"GAS\".detalleefectivo set indicador = 0 ; ";
        String SQLL = "";

        // The bank insert comes first in the SQL, so its eight parameters are the first ones bound
        // below.
        if (movimientos.size() > 0) {
            SQLL += SQL;
        }
        if (codBanco == null) {
            codBanco = BancoDAO.getNextCode(con);
        }
        // Net amount: INGRESO adds and any other tipo subtracts. For example, an ingreso of 1000
        // and an egreso of 300 give a total of 700, which is stored on the bank row as -700.
        int total = 0;
        GregorianCalendar fecha = null;
        String observacion = "";
        String cuenta = "";
        String cuentaCaja = "";
        for (int i = 0; i < movimientos.size(); i++) {
            SQLL += SQL1;
            if (movimientos.get(i).getTipo() == MovimientoCajaVO.Tipo.INGRESO) {
                total += movimientos.get(i).getMonto();
            } else {
                total += (movimientos.get(i).getMonto() * -1);
            }
            // Fecha, observacion and both accounts for the bank row come from the last movement in
            // the list, because earlier values are overwritten.
            fecha = movimientos.get(i).getFecha();
            observacion = movimientos.get(i).getObservacion();
            cuenta = movimientos.get(i).getCuentaBancaria();
            cuentaCaja = movimientos.get(i).getCuenta();
        }
        if (cerraCaja) {
            SQLL += SQL2;
            SQLL += SQL3;
        }
        try {
            PreparedStatement stat = con.prepareStatement(SQLL);
            // Binding order must match the concatenated SQL: 8 bank parameters, then 11 per
            // movement (12 when cerraCaja is false), then 2 for the closing update. For example,
            // two movements with cerraCaja true need 8 + 22 + 2 = 32 parameters.
            int i = 1;
            stat.setLong(i++, codBanco);
            stat.setDate(i++, new Date(fecha.getTime().getTime()));
            // The sign is flipped against the cash total, so the bank row holds the negated net
            // (see the example above).
            stat.setInt(i++, total * -1);
            stat.setString(i++, cuentaCaja);
            // The bank row is always typed INGRESO, and its direction is carried only by the sign
            // of monto.
            stat.setString(i++, MovimientoCajaVO.Tipo.INGRESO.name());
            stat.setString(i++, observacion);
            stat.setString(i++, cuenta);
            stat.setString(i++, "Cierre de Caja");
            for (MovimientoCajaVO mov : movimientos) {
                // Each movement gets its own code from getNextCode, drawn on the same connection
                // before the statement executes.
                stat.setLong(i++, getNextCode(con));
                stat.setDate(i++, new Date(mov.getFecha().getTime().getTime()));
                stat.setTime(i++, new Time(mov.getHora().getTime()));
                stat.setInt(i++, mov.getCantidad());
                stat.setInt(i++, mov.getMonto());
                stat.setString(i++, mov.getForma());
                stat.setString(i++, mov.getCuenta());
                stat.setString(i++, mov.getTipo().name());
                stat.setString(i++, mov.getObservacion());
                stat.setString(i++, mov.getCausal());
                stat.setString(i++, sucursal);
                if (!cerraCaja) {
                    stat.setLong(i++, codBanco);
                }
            }
            if (cerraCaja) {
                // These two parameters fill SQL2: cierre = codBanco for the given sucursal.
                stat.setLong(i++, codBanco);
                stat.setString(i++, sucursal);
            }
            stat.executeUpdate();

            // The commit happens only after the whole multi-statement SQL succeeds. Any failure
            // rolls everything back, the bank row included.
            con.commit();
            stat.close();

        } catch (Exception ex) {
            // A rollback failure is ignored, so the wrapped cause is the original exception.
            try {
                con.rollback();
            } catch (Exception ex1) {
            }
            throw new RuntimeException("Error al guardar el deposito", ex);
        }
    }

    /**
     * Undoes DepositarMovimientos in one statement and one commit. It reopens every cash movement
     * stamped with this code (cierre back to null) and deletes the bank row with the same codigo.
     */
    public static void EliminarDeposito(long codigo, Connection con) {
        String SQL = "UPDATE \"GAS\".cajamovimiento SET cierre=null WHERE cierre=?; DELETE FROM \"GAS\".bancomovimiento WHERE codigo= ?; ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setLong(1, codigo);
            stat.setLong(2, codigo);
            stat.execute();
            con.commit();
            stat.close();
        } catch (SQLException ex) {
            try {
                con.rollback();
            } catch (Exception exx) {
            }
            throw new RuntimeException("Error al eliminar el deposito", ex);
        }
    }

    /**
     * Returns, per payment method, the totals of this account's open (cierre null) ingresos and
     * egresos. A method appears only when at least one side has a non-zero sum, and a missing side
     * is read as 0.
     */
    public static ArrayList<CajaFormasAcumuladoVO> getFormasSinCierrePorCuenta(String cuenta, Connection con) throws Exception {
        try {
            String SQL = new StringBuilder().append("select mp.nombre, coalesce(ingresos.monto,0) as ingresos, coalesce(egresos.monto,0) as egresos from \"GAS\".metodopago mp ")
                    .append("left join (select metodo, sum(monto) as monto from \"GAS\".cajamovimiento where tipo = 'INGRESO' and cierre is null and cuenta = ?")
                    .append(" ")
                    .append("group by metodo) AS ingresos ").append("on (mp.nombre = ingresos.metodo) ").append("left join ").append("(select metodo, sum(monto) as monto ")
                    .append("from \"GAS\".cajamovimiento ").append("where tipo = 'EGRESO' ").append("and cierre is null ")
                    .append("and cuenta = ?").append(" ").append("group by metodo) AS egresos ")
                    .append("on mp.nombre = egresos.metodo ")
                    .append("where (ingresos.monto != 0 or egresos.monto != 0) ")
                    .toString();
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, cuenta);
            stat.setString(2, cuenta);
            ResultSet rs = stat.executeQuery();
            ArrayList<CajaFormasAcumuladoVO> salida = new ArrayList<>();
            while (rs.next()) {
                int i = 1;
                CajaFormasAcumuladoVO forma = new CajaFormasAcumuladoVO();
                forma.setNombre(rs.getString(i++));
                forma.setIngreso(rs.getLong(i++));
                forma.setEgreso(rs.getLong(i++));
                salida.add(forma);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {

            }
            return salida;
        } catch (SQLException ex) {
            throw new Exception("Error al obtener los datos", ex);
        }
    }

    /**
     * Totals over all movements, open or closed, grouped first by account and then by method.
     */
    public static ArrayList<CajaCuentasFormasVO> getMontosCuentasPorForma(Connection con) throws Exception {
        String SQL = "select cuentas.cuenta,cuentas.metodo,coalesce(ingresos.monto,0) as ingresos,coalesce(egresos.monto,0) as egresos  from (select distinct cuenta, metodo from \"GAS\".cajamovimiento) as cuentas "
                + "left join (select cuenta, metodo, sum(monto) as monto from \"GAS\".cajamovimiento "
                + "where tipo = 'INGRESO' "
                + "group by cuenta, metodo) as ingresos on (cuentas.cuenta=ingresos.cuenta and cuentas.metodo = ingresos.metodo) "
                + "left join (select cuenta, metodo, sum(monto) as monto "
                + "from \"GAS\".cajamovimiento "
                + "where tipo = 'EGRESO' "
                + "group by cuenta, metodo) as egresos on (cuentas.cuenta=egresos.cuenta and cuentas.metodo = egresos.metodo) ";
        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            ArrayList<CajaCuentasFormasVO> salida = new ArrayList<>();
            while (rs.next()) {
                int i = 1;
                CajaCuentasFormasVO cuenta = new CajaCuentasFormasVO();
                cuenta.setCuenta(rs.getString(i++));
                CajaFormasAcumuladoVO forma = new CajaFormasAcumuladoVO();
                forma.setNombre(rs.getString(i++));
                forma.setIngreso(rs.getLong(i++));
                forma.setEgreso(rs.getLong(i++));
                // Rows are merged into one CajaCuentasFormasVO per account through
                // contains/indexOf, so this relies on its equals comparing the account. With
                // identity equality, every row would become a separate entry. The lookup is linear
                // in the number of accounts.
                if (salida.contains(cuenta)) {
                    salida.get(salida.indexOf(cuenta)).getFormas().add(forma);
                } else {
                    cuenta.getFormas().add(forma);
                    salida.add(cuenta);
                }
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {

            }
            return salida;
        } catch (SQLException ex) {
            throw new Exception("Error al rescatar los datos", ex);
        }
    }

    /**
     * Same as getMontosCuentasPorForma, limited to the EFECTIVO and CHEQUESDISTRIBUIDORA methods.
     * The sum subqueries are unfiltered; the restriction comes only from the cuentas list they are
     * joined to.
     */
    public static ArrayList<CajaCuentasFormasVO> getMontosCuentasPorFormaLiquida(Connection con) throws Exception {
        String SQL = "select cuentas.cuenta,cuentas.metodo,coalesce(ingresos.monto,0) as ingresos,coalesce(egresos.monto,0) as egresos  from (select distinct cuenta, metodo from \"GAS\".cajamovimiento where metodo in ('EFECTIVO','CHEQUESDISTRIBUIDORA')) as cuentas "
                + "left join (select cuenta, metodo, sum(monto) as monto from \"GAS\".cajamovimiento "
                + "where tipo = 'INGRESO' "
                + "group by cuenta, metodo) as ingresos on (cuentas.cuenta=ingresos.cuenta and cuentas.metodo = ingresos.metodo) "
                + "left join (select cuenta, metodo, sum(monto) as monto "
                + "from \"GAS\".cajamovimiento "
                + "where tipo = 'EGRESO' "
                + "group by cuenta, metodo) as egresos on (cuentas.cuenta=egresos.cuenta and cuentas.metodo = egresos.metodo) ";
        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            ArrayList<CajaCuentasFormasVO> salida = new ArrayList<>();
            while (rs.next()) {
                int i = 1;
                CajaCuentasFormasVO cuenta = new CajaCuentasFormasVO();
                cuenta.setCuenta(rs.getString(i++));
                CajaFormasAcumuladoVO forma = new CajaFormasAcumuladoVO();
                forma.setNombre(rs.getString(i++));
                forma.setIngreso(rs.getLong(i++));
                forma.setEgreso(rs.getLong(i++));
                // Same grouping rule as in getMontosCuentasPorForma: it depends on
                // CajaCuentasFormasVO equality.
                if (salida.contains(cuenta)) {
                    salida.get(salida.indexOf(cuenta)).getFormas().add(forma);
                } else {
                    cuenta.getFormas().add(forma);
                    salida.add(cuenta);
                }
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {

            }
            return salida;
        } catch (SQLException ex) {
            throw new Exception("Error al rescatar los datos", ex);
        }
    }

    /**
     * Branch-scoped variant. All three placeholders take the same sucursal: one for the account
     * list and one for each sum.
     */
    public static ArrayList<CajaCuentasFormasVO> getMontosCuentasPorForma(String sucursal, Connection con) throws Exception {
        String SQL = new StringBuilder().append("select cuentas.cuenta,cuentas.metodo,coalesce(ingresos.monto,0) as ingresos,coalesce(egresos.monto,0) as egresos  from (select distinct cuenta, metodo from \"GAS\".cajamovimiento where sucursal = ?")
                .append(") as cuentas ")
                .append("left join ").append("(select cuenta, metodo, sum(monto) as monto ")
                .append("from \"GAS\".cajamovimiento ")
                .append("where tipo = 'INGRESO' ")
                .append("and sucursal = ?").append(" ")
                .append("group by cuenta, metodo) as ingresos ")
                .append("on (cuentas.cuenta=ingresos.cuenta and cuentas.metodo = ingresos.metodo) ")
                .append("left join ")
                .append("(select cuenta, metodo, sum(monto) as monto ").append("from \"GAS\".cajamovimiento ")
                .append("where tipo = 'EGRESO' ").append("and sucursal = ?").append(" ")
                .append("group by cuenta, metodo) as egresos ")
                .append("on (cuentas.cuenta=egresos.cuenta and cuentas.metodo = egresos.metodo) ")
                .toString();
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, sucursal);
            stat.setString(2, sucursal);
            stat.setString(3, sucursal);
            ResultSet rs = stat.executeQuery();
            ArrayList<CajaCuentasFormasVO> salida = new ArrayList<>();
            while (rs.next()) {
                int i = 1;
                CajaCuentasFormasVO cuenta = new CajaCuentasFormasVO();
                cuenta.setCuenta(rs.getString(i++));
                CajaFormasAcumuladoVO forma = new CajaFormasAcumuladoVO();
                forma.setNombre(rs.getString(i++));
                forma.setIngreso(rs.getLong(i++));
                forma.setEgreso(rs.getLong(i++));
                if (salida.contains(cuenta)) {
                    salida.get(salida.indexOf(cuenta)).getFormas().add(forma);
                } else {
                    cuenta.getFormas().add(forma);
                    salida.add(cuenta);
                }
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {

            }
            return salida;
        } catch (SQLException ex) {
            throw new Exception("Error al rescatar los datos", ex);
        }
    }

    /**
     * Net balance (ingresos minus egresos) of cash and of cheques for the branch, open and closed
     * movements alike. The two aggregates are cross-joined into exactly one row, so the array is
     * always [efectivo, cheques]. For example, a cash ingreso of 500 and egreso of 200 give 300.
     */
    public static Long[] getAcumuladosLiquidos(String sucursal, Connection con) {
        String SQL = new StringBuilder().append("select efe.monto, cheque.monto from (select sum(case when cm.tipo = 'EGRESO' then monto*-1 else monto end) as monto from ")
                .append("\"GAS\".cajamovimiento cm where metodo = 'EFECTIVO' ")
                .append("and sucursal = ?").append(")as efe, ")
                .append("(select sum(case when cm.tipo = 'EGRESO' then monto*-1 else monto end) as monto ")
                .append("from \"GAS\".cajamovimiento cm ")
                .append("where metodo = 'CHEQUESDISTRIBUIDORA' ")
                .append("and sucursal = ?").append(")as cheque")
                .toString();
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, sucursal);
            stat.setString(2, sucursal);
            ResultSet rs = stat.executeQuery();
            ArrayList<Long> salida = new ArrayList<>();
            while (rs.next()) {
                // A method with no rows sums to SQL null, which getLong returns as 0.
                salida.add(rs.getLong(1));
                salida.add(rs.getLong(2));
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {

            }
            return salida.toArray(new Long[salida.size()]);
        } catch (Exception ex) {
            throw new RuntimeException("Error al rescatar las cuentas", ex);
        }
    }

    /**
     * Same net balances, restricted to closed movements (cierre not null) and read as int.
     */
    public static Integer[] getAcumuladosLiquidosCerrados(String sucursal, Connection con) {
        String SQL = new StringBuilder().append("select efe.monto, cheque.monto from (select sum(case when cm.tipo = 'EGRESO' then monto*-1 else monto end) as monto from ")
                .append("\"GAS\".cajamovimiento cm where metodo = 'EFECTIVO' ")
                .append("and cierre is not null ")
                .append("and sucursal = ?").append(")as efe, ")
                .append("(select sum(case when cm.tipo = 'EGRESO' then monto*-1 else monto end) as monto ")
                .append("from \"GAS\".cajamovimiento cm ")
                .append("where metodo = 'CHEQUESDISTRIBUIDORA' ")
                .append("and cierre is not null ")
                .append("and sucursal = ?").append(")as cheque").toString();
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, sucursal);
            stat.setString(2, sucursal);
            ResultSet rs = stat.executeQuery();
            ArrayList<Integer> salida = new ArrayList<>();
            while (rs.next()) {
                salida.add(rs.getInt(1));
                salida.add(rs.getInt(2));
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {

            }
            return salida.toArray(new Integer[salida.size()]);
        } catch (Exception ex) {
            throw new RuntimeException("Error al rescatar las cuentas", ex);
        }
    }

    /**
     * Net cash and cheque balances of movements whose cierre is lower than codCierre, across all
     * branches. codCierre is a long, so its decimal text is placed directly into the SQL.
     */
    public static Integer[] getAcumuladosLiquidosCerrados(long codCierre, Connection con) {
        String SQL = new StringBuilder().append("select efe.monto, cheque.monto from (select sum(case when cm.tipo = 'EGRESO' then monto*-1 else monto end) as monto from ")
                .append("\"GAS\".cajamovimiento cm where metodo = 'EFECTIVO' ")
                .append("and cierre < ").append(String.valueOf(codCierre)).append(")as efe, ")
                .append("(select sum(case when cm.tipo = 'EGRESO' then monto*-1 else monto end) as monto ")
                .append("from \"GAS\".cajamovimiento cm ")
                .append("where metodo = 'CHEQUESDISTRIBUIDORA' ")
                .append("and cierre < ").append(String.valueOf(codCierre)).append(")as cheque").toString();
        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            ArrayList<Integer> salida = new ArrayList<>();
            while (rs.next()) {
                salida.add(rs.getInt(1));
                salida.add(rs.getInt(2));
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {

            }
            return salida.toArray(new Integer[salida.size()]);
        } catch (Exception ex) {
            throw new RuntimeException("Error al rescatar las cuentas", ex);
        }
    }

    /**
     * Inserts each movement and writes the new code back into the passed object, so callers can
     * read movimiento.getCodigo() afterwards. Sucursal and cierre are not part of this insert.
     */
    public static void GuardarMovimiento(ArrayList<MovimientoCajaVO> movimientos, Connection con) throws Exception {
        String SQL = "INSERT INTO \"GAS\".cajamovimiento(codigo, fecha, hora, cantidad, monto, metodo, cuenta,tipo, observacion,causal)VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?,?); ";
        String SQLL = "";
        for (int i = 0; i < movimientos.size(); i++) {
            SQLL += SQL;
        }
        try {
            // one INSERT per movement, all sent in a single statement
            PreparedStatement stat = con.prepareStatement(SQLL);
            int i = 1;
            for (MovimientoCajaVO movimiento : movimientos) {
                movimiento.setCodigo(getNextCode(con));
                stat.setLong(i++, movimiento.getCodigo());
                stat.setDate(i++, new Date(movimiento.getFecha().getTime().getTime()));
                stat.setTime(i++, new Time(movimiento.getHora().getTime()));
                stat.setInt(i++, movimiento.getCantidad());
                stat.setInt(i++, movimiento.getMonto());
                stat.setString(i++, movimiento.getForma());
                stat.setString(i++, movimiento.getCuenta());
                stat.setString(i++, movimiento.getTipo().name());
                stat.setString(i++, movimiento.getObservacion());
                stat.setString(i++, movimiento.getCausal());
            }
            stat.execute();
            con.commit();
            stat.close();
        } catch (SQLException ex) {
            con.rollback();
            throw new Exception("Error al Ingresar el movimiento", ex);
        }
    }

    /**
     * Returns, per account, the branch's open (cierre null) INGRESO totals in cash and in cheques,
     * sorted by account. Accounts whose two sums are both zero or absent are left out, and a
     * missing sum reads as 0.
     */
    public static ArrayList<CajaIngresosLiquidos> getIngresosCajaSinDepositar(String sucursal, Connection con) {
        String SQL = new StringBuilder()
                .append("select ct.cuenta, coalesce(ef.cant,0) as efectivo, coalesce(ch.cant,0) as cheques from (select DISTINCT cuenta from \"GAS\".cajamovimiento cm where cierre is null and sucursal = ?")
                .append(") ct ")
                .append("left join ").append("(select cuenta, sum(monto) cant ")
                .append("from \"GAS\".cajamovimiento cm ").append("where cm.tipo = 'INGRESO' ").append("and cm.metodo = 'EFECTIVO' ")
                .append("and cierre is null ").append("and sucursal = ?").append(" ")
                .append("group by cuenta) as ef ").append("on (ef.cuenta=ct.cuenta) ").append("left join ")
                .append("(select cuenta, sum(monto) cant ").append("from \"GAS\".cajamovimiento cm ")
                .append("where cm.tipo = 'INGRESO' ").append("and cm.metodo = 'CHEQUESDISTRIBUIDORA' ")
                .append("and cierre is null ").append("and sucursal = ?").append(" ")
                .append("group by cuenta) as ch ").append("on (ch.cuenta=ct.cuenta) ")
                .append("where (ch.cant != 0 or ef.cant != 0) ").append("order by 1 ")
                .toString();
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, sucursal);
            stat.setString(2, sucursal);
            stat.setString(3, sucursal);
            ResultSet rs = stat.executeQuery();
            ArrayList<CajaIngresosLiquidos> salida = new ArrayList<>();
            while (rs.next()) {
                int i = 1;
                CajaIngresosLiquidos cuenta = new CajaIngresosLiquidos();
                cuenta.setCuenta(rs.getString(i++));
                cuenta.setEfectivo(rs.getLong(i++));
                cuenta.setCheque(rs.getLong(i++));
                salida.add(cuenta);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {

            }
            return salida;
        } catch (SQLException ex) {
            throw new RuntimeException(ex.getMessage(), ex);
        }
    }

    /**
     * Dated variant. fIni and fTer are strings that the database casts to date, so they must be in
     * a format it accepts; BETWEEN includes both ends. Unlike getIngresosCajaSinDepositar, no
     * cierre filter is applied.
     */
    public static ArrayList<CajaIngresosLiquidos> getIngresosCajaSinDepositarConFecha(String fIni, String fTer, String sucursal, Connection con) {
        String SQL = new StringBuilder()
                .append("select ct.cuenta, coalesce(ef.cant,0) as efectivo, coalesce(ch.cant,0) as cheques from (select DISTINCT cuenta from \"GAS\".cajamovimiento cm where  sucursal = ?").append(" ")
                .append("and FECHA  between ").append("cast(? as date)").append(" and ").append("cast(? as date)").append(") ct ")
                .append("left join ").append("(select cuenta, sum(monto) cant ")
                .append("from \"GAS\".cajamovimiento cm ").append("where cm.tipo = 'INGRESO' ").append("and sucursal = ?").append(" ")
                .append("and FECHA  between ").append("cast(? as date)").append(" and ").append("cast(? as date)").append(" ")
                .append("group by cuenta) as ef ").append("on (ef.cuenta=ct.cuenta) ").append("left join ")
                .append("(select cuenta, sum(monto) cant ").append("from \"GAS\".cajamovimiento cm ")
                .append("where cm.tipo = 'INGRESO' ").append("and cm.metodo = 'CHEQUESDISTRIBUIDORA' ")
                .append("and sucursal = ?").append(" ")
                .append("and FECHA  between ").append("cast(? as date)").append(" and ").append("cast(? as date)").append(" ")
                .append("group by cuenta) as ch ").append("on (ch.cuenta=ct.cuenta) ")
                .append("where (ch.cant != 0 or ef.cant != 0) ").append("order by 1 ")
                .toString();
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            // There are nine placeholders: sucursal, fIni and fTer, repeated in that order for the
            // account list, the ef sum and the ch sum.
            stat.setString(1, sucursal);
            stat.setString(2, fIni);
            stat.setString(3, fTer);
            stat.setString(4, sucursal);
            stat.setString(5, fIni);
            stat.setString(6, fTer);
            stat.setString(7, sucursal);
            stat.setString(8, fIni);
            stat.setString(9, fTer);
            ResultSet rs = stat.executeQuery();
            ArrayList<CajaIngresosLiquidos> salida = new ArrayList<>();
            while (rs.next()) {
                int i = 1;
                CajaIngresosLiquidos cuenta = new CajaIngresosLiquidos();
                cuenta.setCuenta(rs.getString(i++));
                cuenta.setEfectivo(rs.getLong(i++));
                cuenta.setCheque(rs.getLong(i++));
                salida.add(cuenta);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {

            }
            return salida;
        } catch (SQLException ex) {
            throw new RuntimeException(ex.getMessage(), ex);
        }
    }
}
