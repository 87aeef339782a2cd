/*
 * Data access for a warehouse cash box kept in "GAS".cajabodega, with closings recorded in
 * "GAS".cajabodegacierre. Every method is static, runs SQL on the caller's JDBC connection and
 * maps the rows into VO objects. Movement and closing codes come from two PostgreSQL sequences,
 * read by getNextCode and getNextCodeCierre. A row with a null cierre is open. CerrarCaja writes a
 * closing header, mirrors each given movement as a bodega EGRESO and a cajamovimiento INGRESO, and
 * stamps every open row of the sucursal with the new code. Reports sum amounts with EGRESO counted
 * as negative, grouped per cuenta, metodo or closing. The write methods call commit and rollback
 * themselves, and JDBC requires the connection to be out of auto-commit mode for that.
 */
package DAO;

import Otros.FuncionesGenerales;

import VO.CajaCuentasAcumulado;
import VO.CajaFormasAcumuladoVO;
import VO.CajaIngresosLiquidos;
import VO.MovimientoCajaVO;
import VO.MovimientoCierreVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.GregorianCalendar;

/**
 * The class holds no fields. Each call depends only on its arguments and on the state of the
 * connection's transaction.
 */
public class MovimientoCajaBodegaDAO {


    /**
     * Returns the next value of the movement-code sequence. PostgreSQL does not roll back nextval,
     * so a code taken before a failed insert is lost and codes can have gaps. It returns null only
     * if the query yields no row. Any failure, including SQLException, leaves the method as a
     * RuntimeException.
     */
    public static Long getNextCode(Connection con) throws Exception {
        String SQL = "select nextval('\"GAS\".codigomovimientocajabodega')";
        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            Long salida = null;
            while (rs.next()) {
                salida = rs.getLong(1);
            }

            // Errors while closing are swallowed, so the value already read is still returned.
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }

            return salida;

        } catch (Exception ex) {
            throw new RuntimeException("Error al obtener el codigo",ex);
        }
    }
    /**
     * Same pattern as getNextCode, but for closing codes. There is one sequence for all
     * sucursales. getCierre and getSaldoAnterior treat a lower cierre code as an earlier closing,
     * which holds because this sequence only grows.
     */
    public static Long getNextCodeCierre(Connection con) throws Exception {
        String SQL = "select nextval('\"GAS\".codigocierrebodega')";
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
            throw new RuntimeException("Error al obtener el codigo",ex);
        }
    }

    /**
     * Builds a list with one element per cuenta, holding the open INGRESO totals of the sucursal
     * for 'EFECTIVO' and 'CHEQUES DISTRIBUIDORA'.
     */
    public static ArrayList<CajaIngresosLiquidos> getIngresosCajaSinDepositar(String sucursal, Connection con) {
        // The ct subquery lists cuentas with open rows in any sucursal, while both joined sums
        // filter by sucursal. When a cuenta has no match in either join, both sums are NULL. NULL
        // != 0 is not true, so the where clause drops that cuenta. Example: a cuenta with open
        // cash ingresos of 5000 and no cheques gives efectivo 5000, and coalesce turns the missing
        // cheque sum into 0.
        String SQL = "select ct.cuenta, coalesce(ef.cant,0) as efectivo, coalesce(ch.cant,0) as cheques "
                + "from (select DISTINCT cuenta from \"GAS\".cajabodega cm where cierre is null) ct "
                + "left join "
                + "(select cuenta, sum(monto) cant "
                + "from \"GAS\".cajabodega cm "
                + "where cm.tipo = 'INGRESO' "
                + "and cm.metodo = 'EFECTIVO' "
                + "and cierre is null "
                + "and sucursal = ? "
                + "group by cuenta) as ef "
                + "on (ef.cuenta=ct.cuenta) "
                + "left join "
                + "(select cuenta, sum(monto) cant "
                + "from \"GAS\".cajabodega cm "
                + "where cm.tipo = 'INGRESO' "
                + "and cm.metodo = 'CHEQUES DISTRIBUIDORA' "
                + "and cierre is null "
                + "and sucursal = ? "
                + "group by cuenta) as ch "
                + "on (ch.cuenta=ct.cuenta) "
                + "where (ch.cant != 0 or ef.cant != 0) "
                + "order by 1 ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            // Both placeholders take the same sucursal: the first belongs to the cash subquery and
            // the second to the cheque subquery.
            stat.setString(1, sucursal);
            stat.setString(2, sucursal);
            ResultSet rs = stat.executeQuery();
            ArrayList<CajaIngresosLiquidos> salida = new ArrayList<>();

            while (rs.next()) {
                int i = 1;
                CajaIngresosLiquidos cuenta = new CajaIngresosLiquidos();
                cuenta.setCuenta(rs.getString(i++));
                cuenta.setEfectivo(rs.getInt(i++));
                cuenta.setCheque(rs.getInt(i++));
                salida.add(cuenta);
            }

            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }

            return salida;
        } catch (SQLException ex) {
            throw new RuntimeException(ex.getMessage(),ex);
        }
    }

    /**
     * Same query shape as getIngresosCajaSinDepositar, but it sums tipo 'EGRESO'. The results
     * reuse CajaIngresosLiquidos as a plain holder for cuenta, cash and cheque.
     */
    public static ArrayList<CajaIngresosLiquidos> getEgresosCajaSinDepositar(String sucursal, Connection con) {
        String SQL = "select ct.cuenta, coalesce(ef.cant,0) as efectivo, coalesce(ch.cant,0) as cheques "
                + "from (select DISTINCT cuenta from \"GAS\".cajabodega cm where cierre is null) ct "
                + "left join "
                + "(select cuenta, sum(monto) cant "
                + "from \"GAS\".cajabodega cm "
                + "where cm.tipo = 'EGRESO' "
                + "and cm.metodo = 'EFECTIVO' "
                + "and cierre is null "
                + "and sucursal = ? "
                + "group by cuenta) as ef "
                + "on (ef.cuenta=ct.cuenta) "
                + "left join "
                + "(select cuenta, sum(monto) cant "
                + "from \"GAS\".cajabodega cm "
                + "where cm.tipo = 'EGRESO' "
                + "and cm.metodo = 'CHEQUES DISTRIBUIDORA' "
                + "and cierre is null "
                + "and sucursal = ? "
                + "group by cuenta) as ch "
                + "on (ch.cuenta=ct.cuenta) "
                + "where (ch.cant != 0 or ef.cant != 0) "
                + "order by 1 ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, sucursal);
            stat.setString(2, sucursal);
            ResultSet rs = stat.executeQuery();
            ArrayList<CajaIngresosLiquidos> salida = new ArrayList<>();

            while (rs.next()) {
                int i = 1;
                CajaIngresosLiquidos cuenta = new CajaIngresosLiquidos();
                cuenta.setCuenta(rs.getString(i++));
                cuenta.setEfectivo(rs.getInt(i++));
                cuenta.setCheque(rs.getInt(i++));
                salida.add(cuenta);
            }

            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }

            return salida;
        } catch (SQLException ex) {
            throw new RuntimeException(ex.getMessage(),ex);
        }
    }

    /**
     * Returns the signed balance of closed rows of the sucursal as {efectivo, cheques}, with
     * EGRESO amounts negated. Example: closed cash ingresos of 10000 and egresos of 3000 give 7000
     * in the first slot.
     */
    public static Integer[] getAcumuladosLiquidosCerrados(String sucursal, Connection con) {
        // The two subqueries are aggregates with no group by, so each yields exactly one row and
        // their cross join yields one row. With no closed rows a sum is NULL, and getInt reads it
        // as 0.
        String SQL = "select efe.monto, cheque.monto from "
                + "(select sum(case when cm.tipo = 'EGRESO' then monto*-1 else monto end) as monto "
                + "from \"GAS\".cajabodega cm "
                + "where metodo = 'EFECTIVO' "
                + "and cm.sucursal = ? "
                + "and cierre is not null)as efe, "
                + "(select sum(case when cm.tipo = 'EGRESO' then monto*-1 else monto end) as monto "
                + "from \"GAS\".cajabodega cm "
                + "where metodo = 'CHEQUES DISTRIBUIDORA' "
                + "and cm.sucursal = ? "
                + "and cierre is not null)as cheque";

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
            throw new RuntimeException("Error al rescatar las cuentas",ex);
        }
    }

    /**
     * Highest cierre code used in the sucursal. Returns 0 when there is no closing yet; a failing
     * query is rethrown unchecked.
     */
    public static long getCodigoUltimoCierre(String sucursal, Connection con) {
        // max skips the NULL cierre of open rows, so only closings that already exist count. The
        // closing sequence is shared by all sucursales, so one sucursal's closing codes need not
        // be consecutive.
        String SQL = "select max(cm.cierre) "
                + "from \"GAS\".cajabodega cm "
                + "where cm.sucursal = ? ";

        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, sucursal);
            ResultSet rs = stat.executeQuery();

            long salida = 0;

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
            throw new RuntimeException("Error al obtener el ultimo cierre", ex);
        }
    }
    /**
     * Returns one element per metodo of the sucursal, holding the count and amount of ingresos and
     * of egresos. Any tipo other than 'EGRESO' counts on the ingreso side.
     */
    public static ArrayList<CajaFormasAcumuladoVO> getFormasAcumulado(GregorianCalendar fIni, GregorianCalendar fTer, String sucursal, Connection con){
        String SQL = "select cb.metodo, "
                + " sum(case when cb.tipo='EGRESO' then 0 else cb.cantidad end) as cantIngresado, "
                + " sum(case when cb.tipo='EGRESO' then 0 else cb.monto end) as totalingreso, "
                + " sum(case when cb.tipo='EGRESO' then cb.cantidad else 0 end) as cantegresado, sum(case when cb.tipo='EGRESO' then cb.monto else 0 end) as totalegreso "
                + "from \"GAS\".cajabodega cb "
                + "where sucursal = ? ";
        // The date range is added only when both bounds are given. The dates are formatted into
        // the SQL text by FuncionesGenerales.FormatoFechaBD instead of being bound. between
        // includes both end days.
        if (fIni != null && fTer != null) {
            SQL += "and fecha between '" + FuncionesGenerales.FormatoFechaBD(fIni) + "' and '" + FuncionesGenerales.FormatoFechaBD(fTer) + "' ";
        }
        // having keeps a method only if its ingreso or egreso total is positive. A method whose
        // rows add up to zero on both sides does not appear.
        SQL+=" group by cb.metodo having sum(case when cb.tipo='EGRESO' then 0 else cb.monto end)>0 or "
                + "sum(case when cb.tipo='EGRESO' then cb.monto else 0 end)>0 ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            // Only the sucursal is bound here, because the dates are already part of the text.
            stat.setString(1, sucursal);
            ResultSet rs = stat.executeQuery();
            
            ArrayList<CajaFormasAcumuladoVO> salida = new ArrayList<>();

            while (rs.next()) {
                int i=1;
                CajaFormasAcumuladoVO form = new CajaFormasAcumuladoVO();
                form.setNombre(rs.getString(i++));
                form.setCantIngreso(rs.getLong(i++));
                form.setIngreso(rs.getLong(i++));
                form.setCantEgreso(rs.getLong(i++));
                form.setEgreso(rs.getLong(i++));
                salida.add(form);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;
        } catch (Exception ex) {
            throw new RuntimeException("Error al rescatar los datos", ex);
        }
    }
    /**
     * Returns the open movements of the sucursal, oldest first. Each of cuenta, forma and usuario
     * narrows the result only when it is neither null nor empty.
     */
    public static ArrayList<MovimientoCajaVO> getMovimientosSinCierre(String cuenta, String forma, String usuario, String sucursal, Connection con) throws Exception {
        String SQL = "SELECT tipo,codigo, fecha, hora, cantidad, monto, metodo, cuenta, observacion,causal,usuario FROM \"GAS\".cajabodega where cierre is null and sucursal = ? ";
        // Values are added in the same order as their placeholders are appended, so index p maps
        // to placeholder p + 1. Example: with only forma given, the placeholders are sucursal at 1
        // and metodo at 2.
        ArrayList<String> parametros = new ArrayList<>();
        parametros.add(sucursal);
        if (cuenta != null && !cuenta.equals("")) {
            SQL += "and cuenta=? ";
            parametros.add(cuenta);
        }
        if (forma != null && !forma.equals("")) {
            SQL += "and metodo=? ";
            parametros.add(forma);
        }
        if (usuario != null && !usuario.equals("")){
            SQL += "and usuario=? ";
            parametros.add(usuario);
        }
        SQL+= " order by fecha, hora";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            for (int p = 0; p < parametros.size(); p++) {
                stat.setString(p + 1, parametros.get(p));
            }
            ResultSet rs = stat.executeQuery();
            ArrayList<MovimientoCajaVO> salida = new ArrayList<>();

            while (rs.next()) {
                int i = 1;

                // The tipo column must match a MovimientoCajaVO.Tipo constant name exactly, or
                // valueOf throws IllegalArgumentException. That exception is not a SQLException,
                // so it propagates unwrapped.
                MovimientoCajaVO mov = new MovimientoCajaVO(MovimientoCajaVO.Tipo.valueOf(rs.getString(i++)));
                mov.setCodigo(rs.getLong(i++));
                // fecha and hora are read as text and parsed by the FuncionesGenerales helpers
                // into the VO's calendar fields.
                mov.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                mov.setHora(FuncionesGenerales.FormatoHoraBD(rs.getString(i++)));
                mov.setCantidad(rs.getInt(i++));
                mov.setMonto(rs.getInt(i++));
                mov.setForma(rs.getString(i++));
                mov.setCuenta(rs.getString(i++));
                mov.setObservacion(rs.getString(i++));
                mov.setCausal(rs.getString(i++));
                mov.setUsuario(rs.getString(i++));
                salida.add(mov);
            }

            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }

            return salida;
        } catch (SQLException ex) {
            // Only SQLException is wrapped, into a checked Exception. Other runtime failures pass
            // through as they are.
            throw new Exception("Error al rescatar los movimientos movimiento", ex);
        }
    }
    /**
     * Returns distinct cuenta names across all sucursales in ascending order. ~* is PostgreSQL's
     * case-insensitive regular-expression match, so busqueda is a pattern, not a literal. Example:
     * "caja" matches "TRASPASO CAJA". A null busqueda lists every name. Failures leave as
     * RuntimeException.
     */
    public static String[] getCuentas(String busqueda, Connection con) throws SQLException {
        String sql = "select DISTINCT cuenta from \"GAS\".cajabodega ";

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

            return salida.toArray(new String[salida.size()]);

        } catch (Exception ex) {
            throw new RuntimeException("Error al rescatar las cuentas",ex);
        }
    }
    /**
     * Same lookup as getCuentas, but over the metodo column.
     */
    public static String[] getFormas(String busqueda, Connection con) throws SQLException {
        String sql = "select DISTINCT metodo from \"GAS\".cajabodega ";

        if (busqueda != null) {
            sql += "where metodo ~* ? ";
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

            return salida.toArray(new String[salida.size()]);

        } catch (Exception ex) {
            throw new RuntimeException("Error al rescatar las cuentas",ex);
        }
    }
    /**
     * Same lookup as getCuentas, but over causal. DISTINCT keeps one NULL when rows have no
     * causal, so the array can hold a null element.
     */
    public static String[] getCausas(String busqueda, Connection con) throws SQLException {
        String sql = "select DISTINCT causal from \"GAS\".cajabodega ";

        if (busqueda != null) {
            sql += "where causal ~* ? ";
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

            return salida.toArray(new String[salida.size()]);

        } catch (Exception ex) {
            throw new RuntimeException("Error al rescatar las cuentas",ex);
        }
    }
    /**
     * Returns ingresos minus egresos over methods other than the two liquid ones, joined to
     * metodopago by name and limited to methods with no producto and transtel false. The sums
     * cover every sucursal and both open and closed rows. Example: 12000 in and 4500 out give
     * 7500. coalesce makes a missing side 0.
     */
    public static int getSumas(Connection con) throws Exception {

        String SQL = "select otro.monto "
                + "from (select coalesce(ing.cant,0)-coalesce(eg.cant,0) as monto "
                + "from (select sum(cm.monto) as cant from \"GAS\".cajabodega cm, \"GAS\".metodopago mp where cm.metodo = mp.nombre and cm.tipo ='INGRESO' and (mp.nombre not in ('EFECTIVO','CHEQUES DISTRIBUIDORA') and mp.producto is null and mp.transtel = false)) AS ing, "
                + "(select sum(cm.monto) as cant from \"GAS\".cajabodega cm, \"GAS\".metodopago mp where cm.metodo = mp.nombre and cm.tipo ='EGRESO' and (mp.nombre not in ('EFECTIVO','CHEQUES DISTRIBUIDORA') and mp.producto is null and mp.transtel = false)) AS eg) as otro ";

        try {
            int datos = 0;
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            while (rs.next()) {
                datos = rs.getInt(1);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return datos;
        } catch (SQLException ex) {
            throw new Exception("Error al obtener los montos", ex);
        }

    }
    
    /**
     * Builds one multi-statement SQL text: the closing header, then two inserts per movement, then
     * the update that closes open rows. All of it is bound, executed once and committed.
     */
    public static void CerrarCaja(ArrayList<MovimientoCajaVO> movimientos, String obs, String sucursal, Connection con) {
        String SQL = "INSERT INTO \"GAS\".cajabodegacierre(codigo, fecha, hora,observacion,sucursal) VALUES (?, ?, ?, ?, ?); ";
        String SQL1 = "INSERT INTO \"GAS\".cajabodega(codigo, fecha, hora, cantidad, monto, metodo, cuenta, tipo,observacion, causal,sucursal) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?,?,?); ";
        String SQL2 = "INSERT INTO \"GAS\".cajamovimiento(codigo, fecha, hora, cantidad, monto, metodo, cuenta, tipo, observacion, causal,sucursal) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?); ";
        String SQL3 = "update \"GAS\".cajabodega set cierre = ? where cierre is null and sucursal = ?; ";

        GregorianCalendar fecha = null;
        java.util.Date hora = null;

        // Por cada movimiento: egreso en la caja de bodega e ingreso en la caja general
        for (int i = 0; i < movimientos.size(); i++) {
            // Each movement adds 22 placeholders to the 5 of the header and the 2 of the final
            // update. Example: two movements need 5 + 44 + 2 = 51 parameters.
            SQL += SQL1+SQL2;
            // After the loop, fecha and hora hold the last movement's values. They date the header
            // and every inserted row. With an empty list they stay null, so the first bind throws
            // NullPointerException, which leads to rollback and a RuntimeException.
            fecha = movimientos.get(i).getFecha();
            hora = movimientos.get(i).getHora();
        }
        SQL+=SQL3;

        PreparedStatement stat = null;
        try {
            stat = con.prepareStatement(SQL);
            
            // The same closing code goes into the header and into the final update, which ties the
            // closed rows to that header.
            Long codCierre = getNextCodeCierre(con);
            
                // i counts across the whole statement, so the set calls must follow the exact
                // order of the concatenated SQL.
                int i=1;
                stat.setLong(i++, codCierre);
                stat.setDate(i++, new java.sql.Date(fecha.getTime().getTime()));
                stat.setTime(i++, new java.sql.Time(hora.getTime()));
                stat.setString(i++, obs);
                stat.setString(i++, sucursal);
                
                for (MovimientoCajaVO movimiento : movimientos) {
                    // Each bodega row takes a fresh code from this class's sequence. The
                    // cajamovimiento row takes its code from MovimientoCajaDAO.getNextCode.
                    stat.setLong(i++, getNextCode(con));
                    stat.setDate(i++, new java.sql.Date(fecha.getTime().getTime()));
                    stat.setTime(i++, new java.sql.Time(hora.getTime()));
                    stat.setInt(i++, movimiento.getCantidad());
                    stat.setInt(i++, movimiento.getMonto());
                    stat.setString(i++, movimiento.getForma());
                    stat.setString(i++, movimiento.getCuenta());
                    // The bodega row is always an EGRESO and the cajamovimiento row always an
                    // INGRESO, whatever the movement's own tipo. cantidad and monto are copied
                    // unchanged, and both rows carry the closing's obs instead of the movement's
                    // observation.
                    stat.setString(i++, MovimientoCajaVO.Tipo.EGRESO.name());
                    stat.setString(i++, obs);
                    stat.setString(i++, movimiento.getCausal());
                    stat.setString(i++, sucursal);
                    
                    stat.setLong(i++,MovimientoCajaDAO.getNextCode(con));
                    stat.setDate(i++, new java.sql.Date(fecha.getTime().getTime()));
                    stat.setTime(i++, new java.sql.Time(hora.getTime()));
                    stat.setInt(i++, movimiento.getCantidad());
                    stat.setInt(i++, movimiento.getMonto());
                    stat.setString(i++, movimiento.getForma());
                    stat.setString(i++, movimiento.getCuenta());
                    stat.setString(i++, MovimientoCajaVO.Tipo.INGRESO.name());
                    stat.setString(i++, obs);
                    stat.setString(i++, movimiento.getCausal());
                    stat.setString(i++, sucursal);
                    
                }
                // The update runs last, after the inserts in the same execution. The EGRESO rows
                // just inserted still have a null cierre, so they are stamped with this closing
                // too. So is every other open row of the sucursal, including rows that were not in
                // the list.
                stat.setLong(i++, codCierre);
                stat.setString(i++, sucursal);
                
                // A single execute runs several statements. This works only if the driver accepts
                // several statements in one prepared statement.
                stat.execute();
                
            // A failed commit is rethrown to the outer catch, which then rolls back.
            try {
                con.commit();
            } catch (Exception ex) {
                throw ex;
            }

        } catch (Exception ex) {
            // Rollback errors are swallowed, so the reported cause is the original failure.
            try {
                con.rollback();
            } catch (SQLException ex1) {
            }
            throw new RuntimeException("Error al guardar el cierre", ex);
        } finally {
            // The statement is passed to DAOGeneral.cerrar on both the success path and the
            // failure path.
            DAOGeneral.cerrar(stat);
        }
    }

    /**
     * Returns the closing headers of the sucursal, newest date first. order by 2 sorts on fecha
     * only, so closings on the same day come in no set order.
     */
    public static ArrayList<MovimientoCierreVO> getCierres(String sucursal, Connection con) throws Exception {
        String SQL = "select cbc.codigo, cbc.fecha, cbc.hora, cbc.usuario, cbc.observacion "
                + "from \"GAS\".cajabodegacierre cbc "
                + "where sucursal = ? "
                + "order by 2 desc ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, sucursal);
            ResultSet rs = stat.executeQuery();
            ArrayList<MovimientoCierreVO> salida = new ArrayList<>();

            while (rs.next()) {
                int i = 1;

                MovimientoCierreVO mov = new MovimientoCierreVO();
                mov.setCodigo(rs.getLong(i++));
                mov.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                mov.setHora(FuncionesGenerales.FormatoHoraBD(rs.getString(i++)));
                mov.setUsuario(rs.getString(i++));
                mov.setObservacion(rs.getString(i++));
                salida.add(mov);
            }

            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }

            return salida;
        } catch (SQLException ex) {
            throw new Exception("Error al rescatar los cierres.", ex);
        }
    }

    /**
     * Runs four queries on the connection: the header, signed totals per metodo, signed totals per
     * cuenta plus a 'SALDO ANTERIOR' row, and signed totals per cuenta and metodo plus earlier
     * totals per metodo. Any failure becomes a RuntimeException.
     */
    public static MovimientoCierreVO getCierre(long cierre, Connection con) {
        String SQL = "select cbc.codigo, cbc.fecha, cbc.hora, cbc.usuario, cbc.observacion from \"GAS\".cajabodegacierre cbc where cbc.codigo = ?; ";
        // Totals per metodo leave out cuenta 'TRASPASO CAJA' and negate EGRESO counts and amounts.
        // Example: a cash ingreso of 3 units for 9000 and an egreso of 1 unit for 2000 give cant 2
        // and monto 7000.
        String SQLFormas = "select metodo, sum(case when tipo = 'EGRESO' then cantidad*-1 else cantidad end) as cant, sum(case when tipo = 'EGRESO' then monto*-1 else monto end) as monto from \"GAS\".cajabodega cm where cierre = ? and cuenta != 'TRASPASO CAJA' group by metodo; ";
        // The union adds a 'SALDO ANTERIOR' row holding the signed total of the rows of the same
        // sucursal with a lower cierre code. This relies on cierre codes growing with each
        // closing, as they come from a sequence. With no earlier rows the sum is NULL, and getInt
        // reads it as 0.
        String SQLCuenta = "select cuenta, sum(case when tipo = 'EGRESO' then monto*-1 else monto end) as monto from \"GAS\".cajabodega cm where cierre = ? group by cuenta union all select 'SALDO ANTERIOR', sum(case when tipo = 'EGRESO' then monto*-1 else monto end) as monto from \"GAS\".cajabodega cm where cierre < ? and sucursal = (select sucursal from \"GAS\".cajabodegacierre where codigo = ?) ";
        // The second branch groups by metodo, so it yields no rows when there are no earlier
        // closings. order by 1,2 sorts the whole union, so the 'SALDO ANTERIOR' rows fall
        // alphabetically among the cuenta names.
        String SQLCuentaFormas = "select cuenta, metodo, sum(case when tipo = 'EGRESO' then cantidad*-1 else cantidad end) as cant, sum(case when tipo = 'EGRESO' then monto*-1 else monto end) as monto from \"GAS\".cajabodega cm where cierre = ? group by cuenta, metodo union all select 'SALDO ANTERIOR', metodo, sum(case when tipo = 'EGRESO' then cantidad*-1 else cantidad end) as cant, sum(case when tipo = 'EGRESO' then monto*-1 else monto end) as monto from \"GAS\".cajabodega cm where cierre < ? and sucursal = (select sucursal from \"GAS\".cajabodegacierre where codigo = ?) group by metodo order by 1,2; ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setLong(1, cierre);
            ResultSet rs = stat.executeQuery();

            MovimientoCierreVO salida = new MovimientoCierreVO();

            // If the code matches no header, the VO keeps its defaults but the detail lists are
            // still filled. In that case the sucursal subquery is NULL, so SQLCuenta returns only
            // a 'SALDO ANTERIOR' row, read as 0.
            if (rs.next()) {
                int i = 1;
                salida.setCodigo(rs.getLong(i++));
                GregorianCalendar fecha = new GregorianCalendar();
                // fecha is read here with getDate, while the other readers in this class parse it
                // from text.
                fecha.setTime(rs.getDate(i++));
                salida.setFecha(fecha);
                salida.setHora(FuncionesGenerales.FormatoHoraBD(rs.getString(i++)));
                salida.setUsuario(rs.getString(i++));
                salida.setObservacion(rs.getString(i++));
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            // The stat and rs variables are reused for each query, after the previous pair has
            // been closed.
            stat = con.prepareStatement(SQLFormas);
            stat.setLong(1, cierre);
            rs = stat.executeQuery();
            ArrayList<MovimientoCierreVO.DetalleFormasCierre> formas = new ArrayList<>();
            while (rs.next()) {
                int i = 1;
                MovimientoCierreVO.DetalleFormasCierre forma = new MovimientoCierreVO.DetalleFormasCierre();
                forma.setForma(rs.getString(i++));
                forma.setCantidad(rs.getInt(i++));
                forma.setMonto(rs.getInt(i++));
                formas.add(forma);
            }
            salida.setDetalleFormas(formas);
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            // Same three placeholders as the last query: the current closing, the upper bound for
            // earlier closings, and the closing whose sucursal limits them.
            stat = con.prepareStatement(SQLCuenta);
            stat.setLong(1, cierre);
            stat.setLong(2, cierre);
            stat.setLong(3, cierre);
            rs = stat.executeQuery();

            ArrayList<MovimientoCierreVO.DetalleCuentas> cuentas = new ArrayList<>();
            while (rs.next()) {
                int i = 1;
                MovimientoCierreVO.DetalleCuentas cuenta = new MovimientoCierreVO.DetalleCuentas();
                cuenta.setCuenta(rs.getString(i++));
                cuenta.setMonto(rs.getInt(i++));
                cuentas.add(cuenta);
            }
            salida.setCuentas(cuentas);
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            // All placeholders take the same cierre code: the current closing for the first
            // branch, and the upper bound and the closing whose sucursal counts for the other.
            stat = con.prepareStatement(SQLCuentaFormas);
            stat.setLong(1, cierre);
            stat.setLong(2, cierre);
            stat.setLong(3, cierre);
            rs = stat.executeQuery();

            ArrayList<MovimientoCierreVO.DetalleFormasCierre> detallecuentas = new ArrayList<>();
            while (rs.next()) {
                int i = 1;
                MovimientoCierreVO.DetalleFormasCierre cuenta = new MovimientoCierreVO.DetalleFormasCierre();
                cuenta.setCuenta(rs.getString(i++));
                cuenta.setForma(rs.getString(i++));
                cuenta.setCantidad(rs.getInt(i++));
                cuenta.setMonto(rs.getInt(i++));
                detallecuentas.add(cuenta);
            }
            salida.setDetalleCuentas(detallecuentas);
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }

            return salida;
        } catch (Exception ex) {
            throw new RuntimeException("Error al obtener los datos",ex);
        }
    }

    /**
     * Returns the rows of one closing ordered by codigo. causal is not read. codigo is
     * concatenated into the text, and a null codigo gives cierre=null, which matches no row, so
     * the list comes back empty.
     */
    public static ArrayList<MovimientoCajaVO> getMovimientosCierre(Long codigo, Connection con) throws Exception {
        String SQL = "SELECT tipo,codigo, fecha, hora, cantidad, monto, metodo, cuenta, observacion,usuario FROM \"GAS\".cajabodega where cierre is not null and cierre=" + codigo + " "
                + "order by 2";
        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            ArrayList<MovimientoCajaVO> salida = new ArrayList<>();

            while (rs.next()) {
                int i = 1;

                MovimientoCajaVO mov = new MovimientoCajaVO(MovimientoCajaVO.Tipo.valueOf(rs.getString(i++)));
                mov.setCodigo(rs.getLong(i++));
                mov.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                mov.setHora(FuncionesGenerales.FormatoHoraBD(rs.getString(i++)));
                mov.setCantidad(rs.getInt(i++));
                mov.setMonto(rs.getInt(i++));
                mov.setForma(rs.getString(i++));
                mov.setCuenta(rs.getString(i++));
                mov.setObservacion(rs.getString(i++));
                mov.setUsuario(rs.getString(i++));
                salida.add(mov);
            }

            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }

            return salida;
        } catch (SQLException ex) {
            throw new Exception("Error al rescatar los movimientos movimiento", ex);
        }
    }

    /**
     * Cash plus 'CHEQUES DISTRIBUIDORA' balance of the earlier closings of the sucursal of closing
     * codigo. Example: 8000 ingresos and 2500 egresos give 5500. coalesce makes it 0 when there is
     * no earlier closing.
     */
    public static Integer getSaldoAnterior(Long codigo, Connection con) throws Exception {
        // codigo is both concatenated as the upper bound and bound to both placeholders. setLong
        // unboxes it, so a null codigo throws NullPointerException, which is rewrapped as
        // RuntimeException. Unlike the 'SALDO ANTERIOR' row in getCierre, only the two liquid
        // methods count here.
        String SQL = "select coalesce(ingre.monto,0)-coalesce(egre.monto,0) as saldo "
                + "from (select sum(monto) as monto "
                + "from \"GAS\".cajabodega "
                + "where tipo='INGRESO' "
                + "and cierre<" + codigo + " "
                + "and sucursal = (select sucursal from \"GAS\".cajabodegacierre where codigo = ?) "
                + "and metodo in ('EFECTIVO','CHEQUES DISTRIBUIDORA')) as ingre , "
                + "(select sum(monto) as monto "
                + "from \"GAS\".cajabodega "
                + "where tipo='EGRESO'  "
                + "and cierre<" + codigo + " "
                + "and sucursal = (select sucursal from \"GAS\".cajabodegacierre where codigo = ?) "
                + "and metodo in ('EFECTIVO','CHEQUES DISTRIBUIDORA')) as egre";

        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setLong(1, codigo);
            stat.setLong(2, codigo);
            ResultSet rs = stat.executeQuery();
            Integer salida = null;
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
            throw new RuntimeException("Error al obtener el saldo anterior",ex);
        }
    }

    /**
     * Returns movements of the sucursal, open or closed, ordered by fecha then hora. forma and
     * cuenta are case-insensitive regular expressions and are always bound. A null pattern makes
     * the match unknown, so no row is returned.
     */
    public static ArrayList<MovimientoCajaVO> getMovimientos(String fIni, String fTer, String cuenta, String forma, String usuario, String sucursal, Connection con) throws Exception {
        String SQL = "SELECT tipo,codigo, fecha, hora, cantidad, monto, metodo, cuenta, observacion,usuario FROM \"GAS\".cajabodega "
                + "where metodo ~* ? "
                + "and cuenta ~* ? "
                + "and sucursal = ? ";
        // The date range applies only when both bounds are non-empty. The usuario filter is
        // independent of it.
        boolean conFecha = fIni != null && fTer != null && !fIni.equals("") && !fTer.equals("");
        boolean conUsuario = usuario != null && !usuario.equals("");
        if (conFecha) {
            SQL += " and fecha between ? and ? ";
        }
        if (conUsuario){
            SQL+="and usuario=? ";
        }
        SQL += "  order by 3,4; ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            // p advances with each optional filter, so the usuario placeholder is 4 without dates
            // and 6 with them.
            int p = 1;
            stat.setString(p++, forma);
            stat.setString(p++, cuenta);
            stat.setString(p++, sucursal);
            if (conFecha) {
                // Types.OTHER sends the text untyped, and the server casts it to the column type.
                // The bounds must therefore be in a date format PostgreSQL accepts.
                stat.setObject(p++, fIni, Types.OTHER);
                stat.setObject(p++, fTer, Types.OTHER);
            }
            if (conUsuario) {
                stat.setString(p++, usuario);
            }
            ResultSet rs = stat.executeQuery();
            ArrayList<MovimientoCajaVO> salida = new ArrayList<>();

            while (rs.next()) {
                int i = 1;

                MovimientoCajaVO mov = new MovimientoCajaVO(MovimientoCajaVO.Tipo.valueOf(rs.getString(i++)));
                mov.setCodigo(Long.parseLong(rs.getString(i++)));
                mov.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                mov.setHora(FuncionesGenerales.FormatoHoraBD(rs.getString(i++)));
                mov.setCantidad(rs.getInt(i++));
                mov.setMonto(rs.getInt(i++));
                mov.setForma(rs.getString(i++));
                mov.setCuenta(rs.getString(i++));
                mov.setObservacion(rs.getString(i++));
                mov.setUsuario(rs.getString(i++));
                salida.add(mov);
            }

            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }

            return salida;
        } catch (SQLException ex) {
            throw new Exception("Error al rescatar los movimientos movimiento", ex);
        }
    }

    /**
     * Returns ingreso and egreso totals per cuenta for the sucursal, optionally limited to a date
     * range. The cta list spans all sucursales, but the where clause keeps only cuentas with a
     * positive total here.
     */
    public static ArrayList<CajaCuentasAcumulado> getCuentasAcumulado(String fIni, String fTer, String sucursal, Connection con) throws Exception {
        String fecha = "";
        boolean conFecha = fIni != null && fTer != null && !fIni.equals("") && !fTer.equals("");
        // The same date fragment goes into both subqueries, so the placeholder order is egreso
        // dates and sucursal, then ingreso dates and sucursal.
        if (conFecha) {
            fecha = " and cm.fecha between ? and ? ";
        }

        // The select lists ingre before egre even though egre is joined first. The column order is
        // set by the select, so column 2 is the ingreso and column 3 the egreso.
        String SQL = "select cta.nombre,coalesce(ingre.monto,0),coalesce(egre.monto,0) from "
                + "(select distinct cuenta as nombre from \"GAS\".cajabodega) as cta "
                + "left join "
                + "(select cm.cuenta, sum(cm.monto) as monto from \"GAS\".cajabodega cm where cm.tipo = 'EGRESO' " + fecha + " and sucursal = ? group by cm.cuenta) as egre on (cta.nombre = egre.cuenta) "
                + "left join "
                + "(select cm.cuenta,sum(cm.monto) as monto "
                + "from \"GAS\".cajabodega cm "
                + "where cm.tipo = 'INGRESO' " + fecha + "  "
                + "and sucursal = ? "
                + "group by cm.cuenta) AS ingre on (cta.nombre = ingre.cuenta) "
                + "where coalesce(ingre.monto,0)>0 or coalesce(egre.monto,0)>0 ";

        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int p = 1;
            // Binds the (dates?, sucursal) group twice, once per subquery. Example with dates:
            // fIni, fTer and sucursal at 1–3, then again at 4–6. Without dates, sucursal goes at 1
            // and 2.
            for (int k = 0; k < 2; k++) {
                if (conFecha) {
                    stat.setObject(p++, fIni, Types.OTHER);
                    stat.setObject(p++, fTer, Types.OTHER);
                }
                stat.setString(p++, sucursal);
            }
            ResultSet rs = stat.executeQuery();
            ArrayList<CajaCuentasAcumulado> salida = new ArrayList<>();

            while (rs.next()) {
                int i = 1;
                CajaCuentasAcumulado cue = new CajaCuentasAcumulado();
                cue.setNombre(rs.getString(i++));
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
            // Even this read rolls back the connection's transaction on a SQLException before
            // rethrowing.
            con.rollback();
            throw new Exception("Error al rescatar el acuulado de las cuentas.", ex);
        }
    }

    /**
     * Inserts the movement and a log row for user u in one statement, then commits. The new code
     * is set on the caller's movement before the insert, so the object keeps it even if the insert
     * fails.
     */
    public static void GuardarMovimiento(String u, String f, String h, MovimientoCajaVO movimiento, String sucursal, Connection con) throws Exception {
        String SQL = "INSERT INTO \"GAS\".cajabodega(codigo, fecha, hora, cantidad, monto, metodo, cuenta,tipo, observacion,causal, sucursal)"
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?,?,?); "
                + "insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion) values "
                + "(?, ?, ?,'GUARDAR MOVIMIENTO CAJA BODEGA'); ";

        try {
            movimiento.setCodigo(getNextCode(con));

            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            stat.setLong(i++, movimiento.getCodigo());
            stat.setDate(i++, new java.sql.Date(movimiento.getFecha().getTime().getTime()));
            stat.setTime(i++, new java.sql.Time(movimiento.getHora().getTime()));
            stat.setInt(i++, movimiento.getCantidad());
            stat.setInt(i++, movimiento.getMonto());
            stat.setString(i++, movimiento.getForma());
            stat.setString(i++, movimiento.getCuenta());
            stat.setString(i++, movimiento.getTipo().name());
            stat.setString(i++, movimiento.getObservacion());
            stat.setString(i++, movimiento.getCausal());
            stat.setString(i++, sucursal);
            stat.setString(i++, u);
            // The log's fecha and hora come in as text bound with Types.OTHER and are cast by the
            // server.
            stat.setObject(i++, f, Types.OTHER);
            stat.setObject(i++, h, Types.OTHER);
            stat.execute();

            con.commit();
            stat.close();

            return;
        } catch (SQLException ex) {
            con.rollback();
            throw new Exception("Error al Ingresar el movimiento", ex);
        }
    }
    /**
     * Same as the other GuardarMovimiento but with no log row. The new code is still written into
     * the caller's movement first.
     */
    public static void GuardarMovimiento(MovimientoCajaVO movimiento, String sucursal, Connection con) throws Exception {
        String SQL = "INSERT INTO \"GAS\".cajabodega(codigo, fecha, hora, cantidad, monto, metodo, cuenta,tipo, observacion,causal, sucursal)"
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?,?,?); ";

        try {
            movimiento.setCodigo(getNextCode(con));

            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            stat.setLong(i++, movimiento.getCodigo());
            stat.setDate(i++, new java.sql.Date(movimiento.getFecha().getTime().getTime()));
            stat.setTime(i++, new java.sql.Time(movimiento.getHora().getTime()));
            stat.setInt(i++, movimiento.getCantidad());
            stat.setInt(i++, movimiento.getMonto());
            stat.setString(i++, movimiento.getForma());
            stat.setString(i++, movimiento.getCuenta());
            stat.setString(i++, movimiento.getTipo().name());
            stat.setString(i++, movimiento.getObservacion());
            stat.setString(i++, movimiento.getCausal());
            stat.setString(i++, sucursal);
            stat.execute();

            con.commit();
            stat.close();

            return;
        } catch (SQLException ex) {
            con.rollback();
            throw new Exception("Error al Ingresar el movimiento", ex);
        }
    }

    /**
     * Deletes a movement only if it is still open and its cuenta is not one of the listed ones. It
     * does not commit, so the caller's transaction decides whether the delete stays.
     */
    public static void BorrarMovimiento(long codigo, Connection con) {
        String SQL = "delete from \"GAS\".cajabodega where codigo = ? and cuenta not in ('LIQUIDACION','PRESTAMO VENDEDOR','PAGO CLIENTES','PAGO PROVEEDOR','VENTA BODEGA','TRASPASO BODEGA','CREDITO VENDEDOR','RECARGA BODEGA') and cierre is null; ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setLong(1, codigo);
            int i = stat.executeUpdate();
            stat.close();
            // An unknown code, a closed row and a protected cuenta all delete nothing, and each
            // becomes the same RuntimeException.
            if (i < 1) {
                throw new RuntimeException("Error");
            }

            return;
        } catch (Exception ex) {
            throw new RuntimeException("Error al borrar el movimiento", ex);
        }
    }

    /**
     * Returns the signed balance of one metodo in the sucursal over open and closed rows. Example:
     * 7000 in and 2500 out give 4500. A NULL sum reads as 0.
     */
    public static int getSaldoForma(String forma, String sucursal, Connection con) {
        String SQL = "select sum(case when tipo = 'EGRESO' then monto*-1 else monto end) from \"GAS\".cajabodega where metodo = ? "
                + "and sucursal = ? ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, forma);
            stat.setString(2, sucursal);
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
            // Every exception is swallowed and reported as 0, the same result as a method with no
            // rows.
            return 0;
        }
    }

}
