package DAO;

import Otros.FuncionesGenerales;
import VO.CajaIngresosLiquidos;
import VO.CierreVO;
import VO.DetalleTranstelVO;
import VO.MovimientoCierreVO;
import VO.MovimientoFormaCierreVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.GregorianCalendar;

/**
 * Reads caja movement totals from the "GAS" schema. Every method uses the connection passed in and
 * never closes it. SQL errors come back as RuntimeException, except in getCodigoUltimoCierre.
 */
public class MovimientoCajaDAO {

    
    /**
     * Permite obtener todos los ingresos en efectivo y cheques de un cierre, por cuenta
     */
    public static ArrayList<CajaIngresosLiquidos>
        getIngresosCajaLiquidos(long codCierre, Connection con) {
        
        // Accounts come from every movement of the cierre, then cash and check ingresos are
        // left-joined per account. The final filter drops accounts whose two sums are both null or
        // 0, that is, accounts whose ingresos in this cierre use only other methods. Rows are
        // ordered by account.
        String SQL = "select ct.cuenta, coalesce(ef.cant,0) as efectivo, "
                + "coalesce(ch.cant,0) as cheques "
                + "from (select DISTINCT cuenta from "
                + "\"GAS\".cajamovimiento cm "
                + "where cierre = " + String.valueOf(codCierre) + ") ct "
                + "left join "
                + "(select cuenta, sum(monto) cant "
                + "from \"GAS\".cajamovimiento cm "
                + "where cm.tipo = 'INGRESO' "
                + "and cm.metodo = 'EFECTIVO' "
                + "and cierre = " + String.valueOf(codCierre) + " "
                + "group by cuenta) as ef "
                + "on (ef.cuenta=ct.cuenta) "
                + "left join "
                + "(select cuenta, sum(monto) cant "
                + "from \"GAS\".cajamovimiento cm "
                + "where cm.tipo = 'INGRESO' "
                + "and cm.metodo = 'CHEQUESDISTRIBUIDORA' "
                + "and cierre = " + String.valueOf(codCierre) + " "
                + "group by cuenta) as ch "
                + "on (ch.cuenta=ct.cuenta) "
                + "where (ch.cant != 0 or ef.cant != 0) "
                + "order by 1 ";
        
        try {
            
            Statement stat = con.createStatement();
            
            ResultSet rs = stat.executeQuery(SQL);
            
            ArrayList<CajaIngresosLiquidos>
                salida = new ArrayList<CajaIngresosLiquidos>();
            
            while (rs.next()) {
                
                int i = 1;
                
                CajaIngresosLiquidos cuenta = new CajaIngresosLiquidos();
                
                // The i++ reads must follow the select column order: cuenta, efectivo, cheques.
                cuenta.setCuenta(rs.getString(i++));
                cuenta.setEfectivo(rs.getInt(i++));
                cuenta.setCheque(rs.getInt(i++));
                
                salida.add(cuenta);
                
            }
            
            try { rs.close(); stat.close(); }
            catch (Exception ex) {}
            
            return salida;
            
        } catch (SQLException ex) {
            
            throw new RuntimeException(ex.getMessage(), ex);
        
        }
        
    }
    
    /**
     * Permite obtener todos los egresos en efectivo y cheques de un cierre, por cuenta
     */
    public static ArrayList<CajaIngresosLiquidos>
        getEgresosCajaLiquidos(long codCierre, Connection con) {
        
        // Works as getIngresosCajaLiquidos does, but for EGRESO. Sums come back positive, not
        // negated, and accounts with no cash or check egresos are dropped the same way.
        String SQL = "select ct.cuenta, coalesce(ef.cant,0) as efectivo, "
                + "coalesce(ch.cant,0) as cheques "
                + "from (select DISTINCT cuenta from "
                + "\"GAS\".cajamovimiento cm "
                + "where cierre = " + String.valueOf(codCierre) + ") ct "
                + "left join "
                + "(select cuenta, sum(monto) cant "
                + "from \"GAS\".cajamovimiento cm "
                + "where cm.tipo = 'EGRESO' "
                + "and cm.metodo = 'EFECTIVO' "
                + "and cierre = " + String.valueOf(codCierre) + " "
                + "group by cuenta) as ef "
                + "on (ef.cuenta=ct.cuenta) "
                + "left join "
                + "(select cuenta, sum(monto) cant "
                + "from \"GAS\".cajamovimiento cm "
                + "where cm.tipo = 'EGRESO' "
                + "and cm.metodo = 'CHEQUESDISTRIBUIDORA' "
                + "and cierre = " + String.valueOf(codCierre) + " "
                + "group by cuenta) as ch "
                + "on (ch.cuenta=ct.cuenta) "
                + "where (ch.cant != 0 or ef.cant != 0) "
                + "order by 1 ";
        
        try {
            
            Statement stat = con.createStatement();
            
            ResultSet rs = stat.executeQuery(SQL);
            
            ArrayList<CajaIngresosLiquidos>
                salida = new ArrayList<CajaIngresosLiquidos>();
            
            while (rs.next()) {
                
                int i = 1;
                
                CajaIngresosLiquidos cuenta = new CajaIngresosLiquidos();
                
                cuenta.setCuenta(rs.getString(i++));
                cuenta.setEfectivo(rs.getInt(i++));
                cuenta.setCheque(rs.getInt(i++));
                
                salida.add(cuenta);
                
            }
            
            try { rs.close(); stat.close(); }
            catch (Exception ex) {}
            
            return salida;
            
        } catch (SQLException ex) {
            
            throw new RuntimeException(ex.getMessage(), ex);
        
        }
        
    }
    
    public static int getSaldoDepositado(Connection con) {
        
        // Net of cash and distributor checks over every movement already assigned to a cierre,
        // across all branches and accounts: 500 in and 200 out give 300. Both sides are aggregates
        // without group by, so exactly one row comes back, and coalesce makes an empty side count
        // as 0.
        String SQL = "select coalesce(ing.cant,0)-coalesce(eg.cant,0) " +
                    " from " +
                    "(select sum(monto) cant " +
                    "from \"GAS\".cajamovimiento cm " +
                    "where cm.tipo = 'INGRESO' " +
                    "and (cm.metodo = 'EFECTIVO' " +
                        "or cm.metodo = 'CHEQUESDISTRIBUIDORA') and cierre is not null) as ing, " +
                    "(select sum(monto) cant " +
                    "from \"GAS\".cajamovimiento cm " +
                    "where cm.tipo = 'EGRESO' " +
                    "and (cm.metodo = 'EFECTIVO' " +
                        "or cm.metodo = 'CHEQUESDISTRIBUIDORA') and cierre is not null) as eg ";
        
        try {
            
            Statement stat = con.createStatement();
            
            ResultSet rs = stat.executeQuery(SQL);
            
            int salida = 0;
            
            while (rs.next()) {
                
                salida = rs.getInt(1);
                
            }
            
            try { rs.close(); stat.close(); }
            catch (Exception ex) {}
            
            return salida;
            
        } catch (SQLException ex) {
            
            throw new RuntimeException(ex.getMessage(), ex);
        
        }
    }

    /**
     * Totals for payment methods flagged transtel in one branch, optionally within a date range.
     */
    public static DetalleTranstelVO getDetalleTranstel(GregorianCalendar fIni,
                                                        GregorianCalendar fTer,
                                                        String sucursal,
                                                        Connection con) {
        // The date range applies only when both ends are given; otherwise every subquery covers
        // all dates. The fragment starts at the column name so each subquery can prefix its own
        // alias (cm., li. or re.). Its trailing space keeps it apart from the next clause.
        String fecha = null;
        if (fIni != null && fTer != null) {
            fecha = "fecha between '" + FuncionesGenerales.FormatoFechaBD(fIni) + 
                "' and '" + FuncionesGenerales.FormatoFechaBD(fTer) + "' ";
        }
        // Cost per transtel payment method depends on sobre. With 'TRANSACCION' it is net count
        // times costo: 10 ingresos and 2 egresos at costo 50 give (10-2)*50 = 400. With 'MONTO',
        // costo is a percentage of the net amount: 10000 at costo 3 gives round(10000*3/100) =
        // 300. Any other sobre costs 0. Every subquery is an aggregate without group by, so the
        // outer query yields exactly one row, and coalesce turns empty sums into 0. The cant
        // column counts ingresos only. Recarga bodega is filtered by the movement's branch but by
        // the recargabodega row's own fecha.
        String SQL = "select coalesce(ing.monto,0) as ing, " +
                    "coalesce(eg.monto,0) as eg, " +
                    "coalesce(ing.cant,0) as cant, " +
                    "coalesce(costo.monto::integer,0) as costo," +
                    "coalesce(recargaliq.monto,0) as reqliq," +
                    "coalesce(recargabod.monto,0) as recbod from " +
                    "(select sum(cm.cantidad) as cant," +
                    "sum(cm.monto) as monto " +
                    "from \"GAS\".cajamovimiento cm, \"GAS\".metodopago mp " +
                    "where cm.tipo = 'INGRESO' " +
                    "and cm.metodo = mp.nombre " +
                    (fecha == null ? "" : "and cm." + fecha)+
                    "and cm.sucursal = ? " +
                    "and mp.transtel = true) as ing, " +
                    "(select sum(cm.cantidad) as cant," +
                    "sum(cm.monto) as monto " +
                    "from \"GAS\".cajamovimiento cm, \"GAS\".metodopago mp " +
                    "where cm.tipo = 'EGRESO' " +
                    "and cm.metodo = mp.nombre " +
                    (fecha == null ? "" : "and cm." + fecha) +
                    "and cm.sucursal = ? " +
                    "and mp.transtel = true) as eg, " +
                    "(select sum (costo) as monto " +
                    "from " +
                    "(select mets.nombre, " +
                    "case when mets.sobre = 'TRANSACCION' then (coalesce(ing.cant,0)-coalesce(eg.cant,0))*mets.costo " +
                    "when mets.sobre = 'MONTO' then round(((coalesce(ing.monto,0)-coalesce(eg.monto,0))*mets.costo)/100) " +
                    "else 0 " +
                    "end as costo " +
                    "from " +
                    "(select mp.nombre, mp.costo,mp.sobre " +
                    "from \"GAS\".metodopago mp " +
                    "where mp.transtel = true ) as mets " +
                    "left join " +
                    "(select cm.metodo, sum(cm.cantidad) as cant," +
                    "sum(cm.monto) as monto " +
                    "from \"GAS\".cajamovimiento cm " +
                    "where cm.tipo = 'INGRESO' " +
                    (fecha == null ? "" : "and cm." + fecha)+
                    "and cm.sucursal = ? " +
                    "group by cm.metodo) as ing " +
                    "on (mets.nombre = ing.metodo) " +
                    "left join " +
                    "(select cm.metodo, sum(cm.cantidad) as cant," +
                    "sum(cm.monto) as monto " +
                    "from \"GAS\".cajamovimiento cm " +
                    "where cm.tipo = 'EGRESO' " +
                    (fecha == null ? "" : "and cm." + fecha) +
                    "and cm.sucursal = ? " +
                    "group by cm.metodo) as eg " +
                    "on (mets.nombre = eg.metodo)) as cos) as costo, " +
                    "(select sum (li.recarga)as monto " +
                    "from \"GAS\".liquidacion li " +
                    "where li.sucursal = ? " +
                    (fecha == null ? "" : "and li." + fecha) + ") as recargaliq, " +
                    "(select sum (re.monto)as monto " +
                    "from \"GAS\".recargabodega re, \"GAS\".cajamovimiento cm " +
                    "where cm.sucursal = ? " +
                    "and cm.codigo = re.cajamovimiento " +
                    (fecha == null ? "" : "and re." + fecha) + ") as recargabod; ";
        try {            
            // Every placeholder takes the same branch, so their order does not matter. Adding or
            // removing a filter with a ? means changing the loop bound to match.
            PreparedStatement stat = con.prepareStatement(SQL);
            // la sucursal se usa en los seis filtros de la consulta
            for (int p = 1; p <= 6; p++) {
                stat.setString(p, sucursal);
            }
            ResultSet rs = stat.executeQuery();
            DetalleTranstelVO 
                salida = new DetalleTranstelVO();
            // The query always yields one row. If it yielded none, salida would still be returned,
            // not null, with nothing set.
            while (rs.next()) {
                int i = 1;
                
                salida.setIngresado(rs.getInt(i++));
                salida.setEgresado(rs.getInt(i++));
                salida.setCantidad(rs.getInt(i++));
                salida.setCosto(rs.getInt(i++));
                salida.setRecargaLiq(rs.getInt(i++));
                salida.setRecargaBodega(rs.getInt(i++));               
            }
            try { rs.close(); stat.close(); }catch (Exception ex) {}
            
            return salida;
        } catch (Exception ex) {
            throw new RuntimeException("Error al rescatar los datos", ex);
        }
    }
    
    public static DetalleTranstelVO getDetalleTransbank(
                                                        GregorianCalendar fIni,
                                                        GregorianCalendar fTer,
                                                        String sucursal,
                                                        Connection con) {
        String fecha = null;
        if (fIni != null && fTer != null) {
            fecha = "fecha between '" + FuncionesGenerales.FormatoFechaBD(fIni) + 
                "' and '" + FuncionesGenerales.FormatoFechaBD(fTer) + "' ";
        }
        // Here cost is taken on ingresos alone: 10 ingresos and 2 egresos at costo 50 give 10*50 =
        // 500. With 'MONTO' the percentage applies to the gross ingresos amount. Methods are
        // picked by the boolean mp.transbank, and there are no recarga columns.
        String SQL = "select coalesce(ing.monto,0) as ing, " +
                    "coalesce(eg.monto,0) as eg, " +
                    "coalesce(ing.cant,0) as cant, " +
                    "coalesce(costo.monto::integer,0) as costo from " +
                    "(select sum(cm.cantidad) as cant," +
                    "sum(cm.monto) as monto " +
                    "from \"GAS\".cajamovimiento cm, \"GAS\".metodopago mp " +
                    "where cm.tipo = 'INGRESO' " +
                    "and cm.metodo = mp.nombre " +
                    (fecha == null ? "" : "and cm." + fecha)+
                    "and cm.sucursal = ? " +
                    "and mp.transbank) as ing, " +
                    "(select sum(cm.cantidad) as cant," +
                    "sum(cm.monto) as monto " +
                    "from \"GAS\".cajamovimiento cm, \"GAS\".metodopago mp " +
                    "where cm.tipo = 'EGRESO' " +
                    "and cm.metodo = mp.nombre " +
                    (fecha == null ? "" : "and cm." + fecha) +
                    "and cm.sucursal = ? " +
                    "and mp.transbank) as eg, " +
                    "(select sum (costo) as monto " +
                    "from " +
                    "(select mets.nombre, " +
                    "case when mets.sobre = 'TRANSACCION' then (coalesce(ing.cant,0))*mets.costo " +
                    "when mets.sobre = 'MONTO' then round(((coalesce(ing.monto,0))*mets.costo)/100) " +
                    "else 0 " +
                    "end as costo " +
                    "from " +
                    "(select mp.nombre, mp.costo,mp.sobre " +
                    "from \"GAS\".metodopago mp " +
                    "where mp.transbank ) as mets " +
                    "left join " +
                    "(select cm.metodo, sum(cm.cantidad) as cant," +
                    "sum(cm.monto) as monto " +
                    "from \"GAS\".cajamovimiento cm " +
                    "where cm.tipo = 'INGRESO' " +
                    (fecha == null ? "" : "and cm." + fecha)+
                    "and cm.sucursal = ? " +
                    "group by cm.metodo) as ing " +
                    "on (mets.nombre = ing.metodo) " +
                    "left join " +
                    "(select cm.metodo, sum(cm.cantidad) as cant," +
                    "sum(cm.monto) as monto " +
                    "from \"GAS\".cajamovimiento cm " +
                    "where cm.tipo = 'EGRESO' " +
                    (fecha == null ? "" : "and cm." + fecha) +
                    "and cm.sucursal = ? " +
                    "group by cm.metodo) as eg " +
                    "on (mets.nombre = eg.metodo)) as cos) as costo; ";
        try {            
            PreparedStatement stat = con.prepareStatement(SQL);
            // la sucursal se usa en los cuatro filtros de la consulta
            for (int p = 1; p <= 4; p++) {
                stat.setString(p, sucursal);
            }
            ResultSet rs = stat.executeQuery();
            DetalleTranstelVO 
                salida = new DetalleTranstelVO();
            while (rs.next()) {
                int i = 1;
                
                salida.setIngresado(rs.getInt(i++));
                salida.setEgresado(rs.getInt(i++));
                salida.setCantidad(rs.getInt(i++));
                salida.setCosto(rs.getInt(i++));
            }
            try { rs.close(); stat.close(); }catch (Exception ex) {}
            
            return salida;
        } catch (Exception ex) {
            throw new RuntimeException("Error al rescatar los datos", ex);
        }
    }
    
    public static ArrayList<MovimientoFormaCierreVO> getMovimientosFormaCierre(
                                                        Integer cierre,
                                                        Connection con) {
        
        // The subquery aliased ch sums INGRESO and ef sums EGRESO, so total is ingresos minus
        // egresos per method: 1000 in and 300 out give 700. Every method with a movement in the
        // cierre is listed, including those netting to 0. A null cierre is concatenated as the
        // text null, which matches no row, so the list comes back empty.
        String SQL = "select met.metodo, coalesce(ch.cant,0)-coalesce(ef.cant,0) as total " +
                    "from (select DISTINCT metodo from \"GAS\".cajamovimiento cm " +
                    "where cierre=" + cierre + ") met "+
                    "left join " +
                    "(select metodo, sum(monto) cant " +
                    "from \"GAS\".cajamovimiento cm " +
                    "where cm.tipo = 'EGRESO' " +
                    "and cierre=" + cierre + " " +
                    "group by metodo) as ef " +
                    "on (ef.metodo=met.metodo) " +
                    "left join " +
                    "(select metodo, sum(monto) cant " +
                    "from \"GAS\".cajamovimiento cm " +
                    "where cm.tipo = 'INGRESO' " +
                    "and cierre=" + cierre + " " +
                    "group by metodo) as ch " +
                    "on (ch.metodo=met.metodo) " +
                    "order by 1 ";
        
        try {
            
            Statement stat = con.createStatement();
            
            ResultSet rs = stat.executeQuery(SQL);
            
            ArrayList<MovimientoFormaCierreVO>
                salida = new ArrayList<MovimientoFormaCierreVO>();
            
            while (rs.next()) {
                
                int i = 1;
                
                MovimientoFormaCierreVO forma = new MovimientoFormaCierreVO();
                
                // The reads follow the select order: method, then net total.
                forma.setForma(rs.getString(i++));
                forma.setTotal(rs.getInt(i++));
                
                salida.add(forma);
                
            }
            
            try { rs.close(); stat.close(); }
            catch (Exception ex) {}
            
            return salida;
            
        } catch (SQLException ex) {
            
            throw new RuntimeException(ex.getMessage(), ex);
        
        }
    }
    
    public static ArrayList<CierreVO> getCierres(
                                                 GregorianCalendar fecha,
                                                 Connection con) {
        // Both bounds use the same formatted date, so only movements on that day are considered.
        // Movements without a cierre are excluded, and no order is imposed on the codes.
        String SQL = "select DISTINCT(cierre) from \"GAS\".cajamovimiento where " +
                "fecha between '" + FuncionesGenerales.FormatoFechaBD(fecha) + "' " +
                "and '" + FuncionesGenerales.FormatoFechaBD(fecha) + "' " +
                "and cierre is not null ";
        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            ArrayList<CierreVO>
                salida = new ArrayList<CierreVO>();
            while (rs.next()) {
                int i = 1;
                CierreVO cierre = new CierreVO();
                
                cierre.setCierre(rs.getInt(i++));
                
                salida.add(cierre);
                
            }
            try { rs.close(); stat.close(); }
            catch (Exception ex) {}
            
            return salida;
            
        } catch (SQLException ex) { throw new RuntimeException(ex.getMessage(), ex); }
        
    }
    
    /**
     * Builds the closing report: the header from the bank movement, then net values per method,
     * per account, and per account and method.
     */
    public static MovimientoCierreVO getCierre(
                                                 long cierre, 
                                                 String sucursal,
                                                 Connection con) {
        String SQL = "select bm.codigo, bm.fecha, bm.usuario, bm.observacion, ba.nombre " +
                        "from \"GAS\".bancomovimiento bm, \"GAS\".banco ba " +
                        "where bm.cuentabancaria = ba.cuenta " +
                        "and bm.codigo = ?; ";
        // Gives net count and amount per method for the cierre, with egresos subtracted.
        // Cantidades 5 and 1 with montos 1000 and 400 in one method give cantidad 4 and monto 600.
        // Movements on account 'DEPOSITO' are left out here but kept in the per-account queries.
        String SQLFormas = "select metodo, sum(case when tipo = 'EGRESO' then cantidad*-1 else cantidad end) as cant, sum(case when tipo = 'EGRESO' then monto*-1 else monto end) as monto from \"GAS\".cajamovimiento cm where cierre = ? and cuenta != 'DEPOSITO' group by metodo; ";
        // Besides one net row per account of this cierre, a union adds one 'SALDO ANTERIOR' row.
        // It holds the net of EFECTIVO and CHEQUESDISTRIBUIDORA movements of every cierre with a
        // lower code in the given branch, so lower codes are taken as earlier closings. Only that
        // row is limited to the branch. Being an aggregate without group by, it is always
        // returned, even with no earlier movements, and getInt reads its null sum as 0.
        String SQLCuenta = "select cuenta, sum(case when tipo = 'EGRESO' then monto*-1 else monto end) as monto from \"GAS\".cajamovimiento cm where cierre = ? group by cuenta union all select 'SALDO ANTERIOR', sum(case when tipo = 'EGRESO' then monto*-1 else monto end) as monto from \"GAS\".cajamovimiento cm where cierre < ? and sucursal = ? and metodo in ('EFECTIVO','CHEQUESDISTRIBUIDORA'); ";
        // Gives the net per account and method for the cierre, plus two 'SALDO ANTERIOR' rows, one
        // for EFECTIVO and one for CHEQUESDISTRIBUIDORA. Each of those covers the lower cierre
        // codes of the branch. The order by 1,2 sorts the whole union, so those rows fall among
        // the accounts by name.
        String SQLCuentaFormas
                = "select cuenta, metodo, sum(case when tipo = 'EGRESO' then cantidad*-1 else cantidad end) as cant, "
                + "sum(case when tipo = 'EGRESO' then monto*-1 else monto end) as monto "
                + "from \"GAS\".cajamovimiento cm where cierre = ? "
                + "group by cuenta, metodo union all select 'SALDO ANTERIOR', 'EFECTIVO', sum(case when tipo = 'EGRESO' then cantidad*-1 else cantidad end) as cant, "
                + "sum(case when tipo = 'EGRESO' then monto*-1 else monto end) as monto "
                + "from \"GAS\".cajamovimiento cm where cierre < ? and metodo in ('EFECTIVO') "
                + "and sucursal = ? union all select 'SALDO ANTERIOR', 'CHEQUESDISTRIBUIDORA', "
                + "sum(case when tipo = 'EGRESO' then cantidad*-1 else cantidad end) as cant, "
                + "sum(case when tipo = 'EGRESO' then monto*-1 else monto end) as monto "
                + "from \"GAS\".cajamovimiento cm where cierre < ? and metodo in ('CHEQUESDISTRIBUIDORA') "
                + "and sucursal = ? order by 1,2; ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setLong(1, cierre);
            ResultSet rs = stat.executeQuery();
            MovimientoCierreVO 
                salida = new MovimientoCierreVO();
            // Only the first matching bank movement is read. When none matches, the header fields
            // are not set, but the detail lists below are still loaded.
            if (rs.next()) {
                int i = 1;
                salida.setCodigo(rs.getLong(i++));
                GregorianCalendar fecha = new GregorianCalendar();
                fecha.setTime(rs.getDate(i++));
                salida.setFecha(fecha);                
                salida.setUsuario(rs.getString(i++));
                salida.setObservacion(rs.getString(i++));
                salida.setBanco(rs.getString(i++));
            }
            try { rs.close(); }catch (Exception ex) {}
            stat = con.prepareStatement(SQLFormas);
            stat.setLong(1, cierre);
            rs = stat.executeQuery();
            ArrayList<MovimientoCierreVO.DetalleFormasCierre>
                formas = new ArrayList<MovimientoCierreVO.DetalleFormasCierre>();
            while (rs.next()) {
                int i = 1;
                MovimientoCierreVO.DetalleFormasCierre 
                    forma = new MovimientoCierreVO.DetalleFormasCierre();
                forma.setForma(rs.getString(i++));
                forma.setCantidad(rs.getInt(i++));
                forma.setMonto(rs.getInt(i++));
                formas.add(forma);
            }
            salida.setDetalleFormas(formas);
            try { rs.close(); }catch (Exception ex) {}
            
            // Binds the cierre for the current rows, then the cierre limit and the branch of the
            // 'SALDO ANTERIOR' part.
            stat = con.prepareStatement(SQLCuenta);
            stat.setLong(1, cierre);
            stat.setLong(2, cierre);
            stat.setString(3, sucursal);
            rs = stat.executeQuery();
            ArrayList<MovimientoCierreVO.DetalleCuentas>
                cuentas = new ArrayList<MovimientoCierreVO.DetalleCuentas>();
            while (rs.next()) {
                int i = 1;
                MovimientoCierreVO.DetalleCuentas 
                    cuenta = new MovimientoCierreVO.DetalleCuentas();
                
                cuenta.setCuenta(rs.getString(i++));
                cuenta.setMonto(rs.getInt(i++));
                
                cuentas.add(cuenta);
            }
            salida.setCuentas(cuentas);
            try { rs.close(); }catch (Exception ex) {}
            
            // Binds follow the placeholders in order: the cierre for the current rows, then cierre
            // and branch for the EFECTIVO balance, then cierre and branch for the check balance.
            stat = con.prepareStatement(SQLCuentaFormas);
            stat.setLong(1, cierre);
            stat.setLong(2, cierre);
            stat.setString(3, sucursal);
            stat.setLong(4, cierre);
            stat.setString(5, sucursal);
            rs = stat.executeQuery();
            ArrayList<MovimientoCierreVO.DetalleFormasCierre>
                detallecuentas = new ArrayList<MovimientoCierreVO.DetalleFormasCierre>();
            while (rs.next()) {
                int i = 1;
                MovimientoCierreVO.DetalleFormasCierre 
                    cuenta = new MovimientoCierreVO.DetalleFormasCierre();
                cuenta.setCuenta(rs.getString(i++));
                cuenta.setForma(rs.getString(i++));
                cuenta.setCantidad(rs.getInt(i++));
                cuenta.setMonto(rs.getInt(i++));
                detallecuentas.add(cuenta);
            }
            salida.setDetalleCuentas(detallecuentas);
            try { rs.close(); }catch (Exception ex) {}
            
            return salida;
        } catch (Exception ex) {
            throw new RuntimeException("Error al obtener los datos", ex);
        }
    }
    
    /**
     * Returns the highest bancomovimiento code that has caja movements in the branch. No match
     * gives a null max, which is read as 0.
     */
    public static long getCodigoUltimoCierre(
                                             String sucursal,                                     
                                             Connection con) {
        String SQL = "select max(bm.codigo) from \"GAS\".bancomovimiento bm, \"GAS\".cajamovimiento cm " +
                    "where bm.codigo = cm.cierre " +
                    "and cm.sucursal = ?; ";
        try {            
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, sucursal);
            ResultSet rs = stat.executeQuery();
            long salida = 0;
            while (rs.next()) {
                salida = rs.getLong(1);                
            }
            try { rs.close(); stat.close(); }catch (Exception ex) {}
            
            return salida;
        } catch (Exception ex) {
            // Any failure also returns 0, so callers get the same value for an error as for a
            // branch with no cierre.
            return 0;
        }
    }
    
}
