package DAO;

import Otros.FuncionesGenerales;

import VO.CajaCuentasAcumulado;
import VO.CajaFormasAcumuladoVO;
import VO.CuentasCobrarVO;
import VO.LiquidacionVO;
import VO.MovimientoCajaVO;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Types;
import java.util.ArrayList;
import java.util.GregorianCalendar;

public class MovimientoCajaDAO {

    /**
     * Binds every value as Types.OTHER, so PostgreSQL resolves the type from where the placeholder
     * sits, letting date strings compare against fecha columns and numeric strings against numeric
     * ones without explicit casts.
     */
    private static void setValor(PreparedStatement stat, int indice, String valor) throws SQLException {
        stat.setObject(indice, valor, Types.OTHER);
    }

    public static ArrayList<CuentasCobrarVO> getCuentasPorCobrar(String fInicio, String fTermino, String creCli, String busCli, String documento, String sucursal, Connection con) throws Exception {
        // Passing null for rutVend means no vendor filter.
        return getCuentasPorCobrar(fInicio, fTermino, creCli, busCli, documento, sucursal, null, con);
    }

    public static ArrayList<CuentasCobrarVO> getCuentasPorCobrar(String fInicio, String fTermino, String creCli, String busCli, String documento, String sucursal, String rutVend, Connection con) throws Exception {
        // The left joins to guiasalida and guiavendedor can repeat a sale; distinct on (documento,
        // numerodocumento) keeps one row per document so each balance is counted once.
        String SQL = "select distinct on (mon.documento,mon.numerodocumento) mon.documento,mon.numerodocumento,mon.total,mon.pagado,mon.saldo, ven.fecha, case when cl.rut is null then 'Sin Cliente' else coalesce(cl.nombre,'')||' '||coalesce(cl.paterno,'')||' '||coalesce(cl.materno,'') end "
                + "from \"GAS\".tipodocumento td,\"GAS\".montosventa as mon,\"GAS\".venta as ven "
                + "left join \"GAS\".cliente cl on (cl.rut = ven.cliente ) "
                + "left join \"GAS\".guiasalida gs on (ven.guiasalida = gs.numerodocumento) "
                + "left join \"GAS\".guiavendedor gv on (gv.numerodocumento = gs.numerodocumento) "
                + "where mon.numerodocumento=ven.numerodocumento and mon.documento=ven.documento "
                + "and td.nombre = ven.documento and td.zkbs = false and saldo>0 and ven.sucursal = ? "
                + "and ven.fecha between ? and ? ";
        // Parameter values are collected in the order their placeholders are appended to SQL; any
        // new filter must add its value at the same point it adds its clause.
        ArrayList<String> parametros = new ArrayList<String>();
        parametros.add(sucursal);
        parametros.add(fInicio);
        parametros.add(fTermino);
        // Only null skips this filter; unlike busCli, an empty creCli is still bound and compared.
        if (creCli != null) {
            SQL += "and diascredito = ? ";
            parametros.add(creCli);
        }
        if (busCli != null && !busCli.equals("")) {
            // ~* is a case-insensitive regular-expression match, so busCli is treated as a pattern
            // against both the rut and the full name, and the value is bound twice, once for each
            // placeholder.
            SQL += "and (cl.rut ~* ? or cl.nombre||' '||cl.paterno||' '||cl.materno ~* ?) ";
            parametros.add(busCli);
            parametros.add(busCli);
        }
        if (documento != null) {
            SQL += "and mon.documento = ? ";
            parametros.add(documento);
        }

        if (rutVend != null && !rutVend.equals("Todos") && !rutVend.equals("Ninguno")) {
            SQL += "and gv.persona = ? ";
            parametros.add(rutVend);
        } else if (rutVend != null && rutVend.equals("Ninguno")) {
            SQL += "and gv.persona is null ";
        }
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            for (int p = 0; p < parametros.size(); p++) {
                setValor(stat, p + 1, parametros.get(p));
            }
            ResultSet rs = stat.executeQuery();
            ArrayList<CuentasCobrarVO> salida = new ArrayList<CuentasCobrarVO>();
            while (rs.next()) {
                int i = 1;
                CuentasCobrarVO cuenta = new CuentasCobrarVO();
                cuenta.setDocumento(rs.getString(i++));
                cuenta.setNumeroDocumento(rs.getLong(i++));
                cuenta.setTotal(rs.getInt(i++));
                cuenta.setPagado(rs.getInt(i++));
                cuenta.setSaldo(rs.getInt(i++));
                cuenta.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                cuenta.setCliente(rs.getString(i++));
                salida.add(cuenta);
            }
            // Errors while closing are ignored so that the rows already read are still returned.
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;
        } catch (SQLException ex) {
            // Rolls back the connection's current transaction before rethrowing, so work pending
            // on con is also discarded.
            con.rollback();
            throw new Exception("Error al rescatar las cuenta por cobrar.", ex);
        }
    }

    /**
     * Sums open balances per displayed client name; sales without a client are added together
     * under 'Sin Cliente'.
     */
    public static ArrayList<CuentasCobrarVO> getCuentasPorCobrar(GregorianCalendar desde, GregorianCalendar hasta, String sucursal, Connection con) {
        String SQL = "select case when ven.cliente is null then 'Sin Cliente' else coalesce(cl.nombre,'')||' '||coalesce(cl.paterno,'')||' '||coalesce(cl.materno,'') end, "
                + " sum(mon.saldo) "
                + "from \"GAS\".tipodocumento td,\"GAS\".montosventa as mon,\"GAS\".venta as ven "
                + "left join \"GAS\".cliente cl on (cl.rut = ven.cliente ) "
                + "where mon.numerodocumento=ven.numerodocumento and mon.documento=ven.documento "
                + "and td.nombre = ven.documento and td.zkbs = false and saldo>0 and ven.sucursal = ? "
                + "and ven.fecha between ? and ? "
                + "group by case when ven.cliente is null then 'Sin Cliente' else coalesce(cl.nombre,'')||' '||coalesce(cl.paterno,'')||' '||coalesce(cl.materno,'') end";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            setValor(stat, 1, sucursal);
            setValor(stat, 2, FuncionesGenerales.FormatoFechaBD(desde));
            setValor(stat, 3, FuncionesGenerales.FormatoFechaBD(hasta));
            ResultSet rs = stat.executeQuery();
            ArrayList<CuentasCobrarVO> salida = new ArrayList<CuentasCobrarVO>();
            while (rs.next()) {
                int i = 1;
                CuentasCobrarVO cuenta = new CuentasCobrarVO();
                cuenta.setCliente(rs.getString(i++));
                cuenta.setSaldo(rs.getInt(i++));
                salida.add(cuenta);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;
        } catch (SQLException ex) {
            // A failing rollback is ignored so the original SQLException is the one reported; the
            // unchecked exception lets this overload declare no throws clause.
            try {
                con.rollback();
            } catch (Exception exx) {
            }
            throw new RuntimeException("Error al rescatar las cuenta por cobrar.", ex);
        }
    }

    public static ArrayList<MovimientoCajaVO> getPerdidas (String fInicio, String fTermino,String causa,String sucursal, Connection con) throws Exception {
        String SQL = "select tipo,codigo,fecha,monto,metodo,observacion,causal,hora  from \"GAS\".cajamovimiento where cuenta='PERDIDA' and causal ~* ? "
                + "and fecha between ? and ? "
                + "and sucursal = ? ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            setValor(stat, 1, causa);
            setValor(stat, 2, fInicio);
            setValor(stat, 3, fTermino);
            setValor(stat, 4, sucursal);
            ResultSet rs = stat.executeQuery ();
            ArrayList<MovimientoCajaVO> salida = new ArrayList<MovimientoCajaVO>();
            while (rs.next ()) {
                int i=1;
                // tipo must exactly match a MovimientoCajaVO.Tipo constant; otherwise valueOf
                // throws IllegalArgumentException, which is not a SQLException and escapes without
                // the rollback.
                MovimientoCajaVO mo = new MovimientoCajaVO (MovimientoCajaVO.Tipo.valueOf(rs.getString (i++)));
                mo.setCodigo(rs.getLong(i++));
                mo.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                mo.setMonto(rs.getInt(i++));
                mo.setForma(rs.getString(i++));
                // i++ is evaluated before getString runs, so even if the read fails the index
                // still advances and hora below is read from column 8.
                try{mo.setObservacion(rs.getString(i++));}
                catch (Exception ex){}
                try {
                    mo.setCausal (rs.getString (i++));
                }catch (Exception ex){}
                mo.setHora(FuncionesGenerales.FormatoHoraBD(rs.getString(i++)));
                salida.add(mo);
            }
            try {
                rs.close();
                stat.close();
            }
            catch (Exception ex){}
            return salida;
        } catch (SQLException ex) {
            con.rollback();
            throw new Exception ("Error al rescatar las perdidas.",ex);
        }
    }

    /**
     * Filters only by date and credito>0; there is no sucursal condition.
     */
    public static ArrayList<LiquidacionVO> getCreditos (String fInicio, String fTermino,Connection con) throws Exception {
        String SQL = "SELECT codigo, fecha, hora, credito, pagocredito, perdida, confirmada FROM \"GAS\".liquidacion "
                + "where credito>0 and fecha between ? and ? ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            setValor(stat, 1, fInicio);
            setValor(stat, 2, fTermino);
            ResultSet rs = stat.executeQuery ();
            ArrayList<LiquidacionVO> salida = new ArrayList<LiquidacionVO>();
            while (rs.next()) {
                int i=1;
                LiquidacionVO li = new LiquidacionVO ();
                li.setCodigo(rs.getLong(i++));
                li.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                li.setHora(FuncionesGenerales.FormatoHoraBD(rs.getString(i++)));
                li.setCredito(rs.getInt(i++));
                li.setPagoCredito(rs.getInt(i++));
                li.setPerdida(rs.getInt(i++));
                li.setConfirmacion(rs.getBoolean(i++));
                salida.add(li);
            }
            try {
                rs.close();
                stat.close();
            }
            catch (Exception ex){}
            return salida;
        } catch (SQLException ex) {
            con.rollback();
            throw new Exception ("Error al rescatar las cuenta por cobrar.",ex);
        }
    }

    /**
     * Lists only accounts with open movements (cierre is null). The fourth column is the balance
     * carried from closed movements: closed ingresos 500 and closed egresos 200 give a saldo
     * anterior of 300.
     */
    public static ArrayList<CajaCuentasAcumulado> getCuentasAcumulado (Connection con) throws Exception {

        // Stays empty, so this overload never filters by date; the concatenations below add
        // nothing.
        String fecha = "";
        String SQL="select cta.nombre,coalesce(ingre.monto,0),coalesce(egre.monto,0),coalesce(ingrecierre.monto,0)-coalesce(egrecierre.monto,0) from "
                    +"(select distinct cuenta as nombre from \"GAS\".cajamovimiento where cierre is null) as cta "
                    +"left join "
                    +"(select cm.cuenta, sum(cm.monto) as monto from \"GAS\".cajamovimiento cm "
                    + "where cm.tipo = 'EGRESO' "+fecha+" and cm.cierre is null "
                    + "group by cm.cuenta) as egre on (cta.nombre = egre.cuenta) "
                    + "left join "
                    + "(select cm.cuenta,sum(cm.monto) as monto "
                    + "from \"GAS\".cajamovimiento cm "
                    + "where cm.tipo = 'INGRESO' "+fecha+"  and cm.cierre is null "
                    + "group by cm.cuenta) AS ingre on (cta.nombre = ingre.cuenta) "
                    + "left join "
                    + "(select cm.cuenta,sum(cm.monto) as monto "
                    + " from \"GAS\".cajamovimiento cm "
                    + "where cm.tipo = 'INGRESO' "+fecha+"  and cm.cierre is not null "
                    + " group by cm.cuenta) AS ingrecierre on (cta.nombre = ingrecierre.cuenta) "
                    + "left join "
                    + "(select cm.cuenta, sum(cm.monto) as monto "
                    + "from \"GAS\".cajamovimiento cm "
                    + "where cm.tipo = 'EGRESO' "+fecha+" and cm.cierre is not null "
                    + "group by cm.cuenta) as egrecierre on (cta.nombre = egrecierre.cuenta) ";
        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery (SQL);
            ArrayList<CajaCuentasAcumulado> salida = new ArrayList<CajaCuentasAcumulado>();
            while (rs.next()) {
                int i=1;
                CajaCuentasAcumulado cue = new CajaCuentasAcumulado ();
                cue.setNombre (rs.getString(i++));
                cue.setIngreso(rs.getInt(i++));
                cue.setEgreso(rs.getInt(i++));
                cue.setSaldoAnterior(rs.getInt(i++));
                salida.add (cue);
            }
            try {
                rs.close();
                stat.close();
            }
            catch (Exception ex) {}
            return salida;
        } catch (SQLException ex) {
            con.rollback();
            throw new Exception ("Error al rescatar el acuulado de las cuentas.",ex);
        }
    }
    public static ArrayList<CajaCuentasAcumulado> getCuentasAcumulado (String fIni,String fTer,String sucursal, Connection con) throws Exception {

        String fecha = "";
        boolean conFecha = false;
        // The date range applies only when both ends are non-null and non-empty; otherwise all
        // dates for the branch are summed.
        if (fIni!=null && fTer!=null && !fIni.equals("") && !fTer.equals ("")){
            fecha = " and cm.fecha between ? and ? ";
            conFecha = true;
        }
        // Account names come from every branch and date, and the final where drops accounts whose
        // ingreso and egreso are both zero in the range.
        String SQL="select cta.nombre,coalesce(ingre.monto,0),coalesce(egre.monto,0) from (select distinct cuenta as nombre from \"GAS\".cajamovimiento) as cta "
                    + "left join (select cm.cuenta, sum(cm.monto) as monto from \"GAS\".cajamovimiento cm "
                    + "where cm.tipo = 'EGRESO' "+fecha+" "
                    +"and sucursal = ? "
                    + "group by cm.cuenta) as egre on (cta.nombre = egre.cuenta) "
                    + "left join "
                    + "(select cm.cuenta,sum(cm.monto) as monto "
                    + "from \"GAS\".cajamovimiento cm "
                    + "where cm.tipo = 'INGRESO' "+fecha+"  "
                    +"and sucursal = ? "
                    + "group by cm.cuenta) AS ingre on (cta.nombre = ingre.cuenta) "
                    + "where coalesce(ingre.monto,0)>0 or coalesce(egre.monto,0)>0 ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int p = 1;
            // Each of the two subqueries has its own optional date pair followed by its own
            // sucursal placeholder, egre first and ingre second, so the same group is bound twice.
            // With dates the indexes run 1-2 dates, 3 sucursal, 4-5 dates, 6 sucursal; without
            // dates only 1 and 2 are bound, both to sucursal.
            for (int k = 0; k < 2; k++) {
                if (conFecha) {
                    setValor(stat, p++, fIni);
                    setValor(stat, p++, fTer);
                }
                setValor(stat, p++, sucursal);
            }
            ResultSet rs = stat.executeQuery ();
            ArrayList<CajaCuentasAcumulado> salida = new ArrayList<CajaCuentasAcumulado>();
            while (rs.next()) {
                int i=1;
                CajaCuentasAcumulado cue = new CajaCuentasAcumulado ();
                cue.setNombre (rs.getString(i++));
                cue.setIngreso(rs.getInt(i++));
                cue.setEgreso(rs.getInt(i++));
                salida.add (cue);
            }
            try {
                rs.close();
                stat.close();
            }
            catch (Exception ex) {}
            return salida;
        } catch (SQLException ex) {
            con.rollback();
            throw new Exception ("Error al rescatar el acuulado de las cuentas.",ex);
        }
    }


    public static Integer getSaldoAnterior (Long codigo,Connection con) throws Exception {
        // Only movements in closures earlier than codigo, and only the EFECTIVO and
        // CHEQUESDISTRIBUIDORA methods, count. Both subqueries are single-row aggregates, so the
        // cross join yields one row, and coalesce turns a missing sum into 0: ingresos 1000 and
        // egresos 400 give 600.
        String SQL = "select coalesce(ingre.monto,0)-coalesce(egre.monto,0) as saldo from (select sum(monto) as monto from \"GAS\".cajamovimiento "
                    +"where tipo='INGRESO' and cierre<"+codigo+" and metodo in ('EFECTIVO','CHEQUESDISTRIBUIDORA')) as ingre , "
                    +"(select sum(monto) as monto from \"GAS\".cajamovimiento where tipo='EGRESO'  and cierre<"+codigo+" and metodo in ('EFECTIVO','CHEQUESDISTRIBUIDORA')) as egre";
        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery (SQL);
            Integer salida = null;
            while (rs.next()) {
                salida = rs.getInt(1);
            }
            try {
                rs.close();
                stat.close();
            }
            catch (Exception ex){}
            return salida;
        } catch (Exception ex) {
            // Catches every exception and rethrows it unchecked; unlike the other methods, no
            // rollback is done here.
            throw new RuntimeException ("Error al obtener el saldo anterior",ex);
        }
    }
    public static ArrayList<CajaFormasAcumuladoVO> getFormasAcumulado (String fIni,String fTer,String sucursal, Connection con) throws Exception {

        String fecha = "";
        boolean conFecha = false;
        if (fIni!=null && fTer!=null && !fIni.equals("") && !fTer.equals ("")){
            fecha = " and cm.fecha between ? and ? ";
            conFecha = true;
        }
        // Unlike getCuentasAcumulado there is no final filter, so every method ever recorded is
        // returned, with 0 and 0 when it has no movements in the range.
        String SQL="select met.nombre,coalesce(ingre.monto,0),coalesce(egre.monto,0) from (select distinct metodo as nombre from \"GAS\".cajamovimiento) as met "
                + "left join (select cm.metodo, sum(cm.monto) as monto from \"GAS\".cajamovimiento cm "
                + "where cm.tipo = 'EGRESO' "+fecha+" "
                +"and sucursal = ? "
                + "group by cm.metodo) as egre on (met.nombre = egre.metodo) "
                + "left join "
                + "(select cm.metodo,sum(cm.monto) as monto "
                + "from \"GAS\".cajamovimiento cm "
                + "where cm.tipo = 'INGRESO' "+fecha+" "
                +"and sucursal = ? "
                + "group by cm.metodo) AS ingre on (met.nombre = ingre.metodo) ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int p = 1;
            // Same binding pattern as getCuentasAcumulado: egre's date pair and sucursal, then
            // ingre's, giving six parameters with dates or two without.
            for (int k = 0; k < 2; k++) {
                if (conFecha) {
                    setValor(stat, p++, fIni);
                    setValor(stat, p++, fTer);
                }
                setValor(stat, p++, sucursal);
            }
            ResultSet rs = stat.executeQuery ();
            ArrayList<CajaFormasAcumuladoVO> salida = new ArrayList<CajaFormasAcumuladoVO>();
            while (rs.next()) {
                int i=1;
                CajaFormasAcumuladoVO cue = new CajaFormasAcumuladoVO ();
                cue.setNombre (rs.getString(i++));
                cue.setIngreso(rs.getLong(i++));
                cue.setEgreso(rs.getLong(i++));
                salida.add (cue);
            }
            try {
                rs.close();
                stat.close();
            }
            catch (Exception ex) {}
            return salida;
        } catch (SQLException ex) {
            con.rollback();
            throw new Exception ("Error al rescatar el acuulado de las formas de pago.",ex);
        }
    }
    public static void CajaBanco (MovimientoCajaVO movimiento,String sucursal, Connection con) throws Exception {

        // Both inserts go through one PreparedStatement, so placeholders are numbered across the
        // two statements: 1-7 belong to bancomovimiento and 8-18 to cajamovimiento. Adding a
        // column to either insert shifts every later index.
        String SQL = "INSERT INTO \"GAS\".bancomovimiento(codigo, fecha, monto, cuenta,tipo, observacion,cuentabancaria)VALUES (?, ?, ?, ?, ?, ?, ?); ";
        SQL += "INSERT INTO \"GAS\".cajamovimiento(codigo, fecha, hora, cantidad, monto, metodo, cuenta,tipo, observacion,causal,sucursal)VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?,?,?); ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            Long codBanco = BancoDAO.getNextCode (con);
            movimiento.setCodigo (codBanco);
            int i=1;
                stat.setLong(i++, movimiento.getCodigo());
                stat.setDate(i++, new Date(movimiento.getFecha().getTime().getTime()));
                stat.setInt(i++, movimiento.getMonto());
                stat.setString(i++, movimiento.getCuenta());

            // the bank movement has the opposite type of the cash movement
            if (movimiento.getTipo().equals(MovimientoCajaVO.Tipo.INGRESO))
                stat.setString(i++,MovimientoCajaVO.Tipo.EGRESO.name());
            else
                stat.setString(i++,MovimientoCajaVO.Tipo.INGRESO.name());

                stat.setString(i++, movimiento.getObservacion());
                stat.setString(i++,movimiento.getCuentaBancaria());
                // The bank row was bound with the BancoDAO code above; the code is replaced here,
                // so after the call movimiento holds the cash movement code, not the bank one.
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
                stat.setString(i++, sucursal);
                stat.execute();

            // Both inserts are committed together here, and on SQLException the rollback below
            // undoes them both, so a bank movement is never left without its cash movement.
            con.commit();

            stat.close();
        } catch (SQLException ex) {
            con.rollback();
            throw new Exception("Error al Ingresar el movimiento", ex);
        }
    }
    public static void CajaBanco (String usuario,String fecha,String hora,MovimientoCajaVO movimiento,String sucursal, Connection con) throws Exception {

        // Placeholders span three statements: 1-7 bancomovimiento, 8-10 logtodosistema, 11-21
        // cajamovimiento. The log description is a literal, so it takes no parameter.
        String SQL = "INSERT INTO \"GAS\".bancomovimiento(codigo, fecha, monto, cuenta,tipo, observacion,cuentabancaria)VALUES (?, ?, ?, ?, ?, ?, ?); "
                + "insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion) values (?, ?, ?,'GIRO DE BANCO'); ";
        SQL += "INSERT INTO \"GAS\".cajamovimiento(codigo, fecha, hora, cantidad, monto, metodo, cuenta,tipo, observacion,causal,sucursal)VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?,?,?); ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            Long codBanco = BancoDAO.getNextCode(con);
            movimiento.setCodigo(codBanco);
            int i = 1;
            stat.setLong(i++, movimiento.getCodigo());
            stat.setDate(i++, new Date(movimiento.getFecha().getTime().getTime()));
            stat.setInt(i++, movimiento.getMonto());
            stat.setString(i++, movimiento.getCuenta());
            if (movimiento.getTipo().equals(MovimientoCajaVO.Tipo.INGRESO)) {
                stat.setString(i++, MovimientoCajaVO.Tipo.EGRESO.name());
            } else {
                stat.setString(i++, MovimientoCajaVO.Tipo.INGRESO.name());
            }
            stat.setString(i++, movimiento.getObservacion());
            stat.setString(i++, movimiento.getCuentaBancaria());
            setValor(stat, i++, usuario);
            setValor(stat, i++, fecha);
            setValor(stat, i++, hora);
            // As in the other overload, movimiento leaves with the cash movement code; the bank
            // code is only written to bancomovimiento.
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
            stat.setString(i++, sucursal);
            // A single execute runs all three inserts, and the commit that follows makes the bank
            // row, the log row and the cash row permanent together.
            stat.execute();
            con.commit();
            stat.close();
        } catch (SQLException ex) {
            con.rollback();
            throw new Exception("Error al Ingresar el movimiento", ex);
        }
    }


}
