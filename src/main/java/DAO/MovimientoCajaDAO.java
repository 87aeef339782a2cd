/*
 * Reads and writes the cash-register data kept in the "GAS" PostgreSQL schema: rows of
 * cajamovimiento, plus related bank movements, liquidations, sales, credits and payroll totals
 * used in reports. Each public method receives an open Connection, builds its SQL text, binds
 * values by position and maps result columns by position into VO objects or plain totals. Write
 * methods draw new codes from database sequences through getNextCode, getNextCodeCierre,
 * getNextCodeOBS or BancoDAO.getNextCode before binding, often send several statements in one
 * prepared string, and many of them commit or roll back the shared connection themselves. A cash
 * movement is open while its cierre column is null; closing or depositing stamps a code into
 * cierre, and many queries split their totals by that state. Incoming and outgoing rows are told
 * apart by tipo 'INGRESO' or 'EGRESO', and signed balances are computed by negating the EGRESO
 * amounts.
 */
package DAO;

import Otros.FuncionesGenerales;
import VO.MontosCaja;
import VO.MovimientoCajaVO;
import VO.VentaVO;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import VO.CajaFormasAcumuladoVO;
import VO.MovimientoCierreVO;
import java.sql.Date;
import java.sql.Time;
import VO.CajaCuentasAcumulado;
import VO.CuentasCobrarVO;
import VO.LiquidacionVO;
import VO.CajaCuentasFormasVO;
import VO.CajaIngresosLiquidos;
import VO.LlegadaVO;
import java.util.logging.Level;
import java.util.logging.Logger;
import VO.CierreVO;
import VO.DetalleTranstelVO;
import VO.MovimientoFormaCierreVO;
import Otros.Rut;
import java.util.Calendar;
import javax.swing.JOptionPane;

/**
 * Holds no fields or state; each public method takes the Connection to work on, and the writers
 * that call commit or rollback end the caller's whole transaction on that connection, not just
 * their own statements.
 */
public class MovimientoCajaDAO {

    /**
     * Totals six liquidation amount columns over every liquidacion row of one sucursal. An
     * aggregate with no GROUP BY always yields exactly one row; when no row matches, each SUM is
     * SQL NULL, which getLong turns into 0, so the returned MontosCaja then holds zeros instead of
     * being null.
     */
    public static MontosCaja getMultiServicio(String sucursal, Connection con) throws Exception {
        String SQL = "select  "
                + "  sum(recarga) as recarga, "
                + "  sum(otroingreso) as otroingreso, "
                + "  sum(sencillito) as sencillito, "
                + "  sum(servipag) as servipag, "
                + "  sum(multiservicio) as multiservicio, "
                + "  sum(pagocuentas) as pagocuentas "
                + "  from \"GAS\".liquidacion "
                + " where sucursal = ? ";

        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, sucursal);
            ResultSet rs = stat.executeQuery();

            MontosCaja salida = new MontosCaja();
            while (rs.next()) {
                // Columns are read by position, so the setter order must follow the select list:
                // recarga, otroingreso, sencillito, servipag, multiservicio, pagocuentas. Adding a
                // column to the SQL means inserting its setter at the same place.
                int i = 1;

                salida.setRecarga(rs.getLong(i++));
                salida.setOtroIngreso(rs.getLong(i++));
                salida.setSencillito(rs.getLong(i++));
                salida.setServipag(rs.getLong(i++));
                salida.setMultiservicio(rs.getLong(i++));
                salida.setPagoCuentas(rs.getLong(i++));

            }
            // Failures while closing are swallowed so that the already filled result still reaches
            // the caller.
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;
        } catch (SQLException ex) {
            throw new Exception("Error al obtener los montos", ex);
        }

    }

    /**
     * Returns the same six sums as getMultiServicio, taken over the liquidacion rows whose fecha
     * falls between fIni and fTer, both ends included.
     */
    public static MontosCaja getMultiServicioFecha(String fIni, String fTer, String sucursal, Connection con) throws Exception {

        String SQL = "select  "
                + "  sum(recarga) as recarga, "
                + "  sum(otroingreso) as otroingreso, "
                + "  sum(sencillito) as sencillito, "
                + "  sum(servipag) as servipag, "
                + "  sum(multiservicio) as multiservicio, "
                + "  sum(pagocuentas) as pagocuentas "
                + "  from \"GAS\".liquidacion "
                + " where fecha between ? and ? ";

        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            // The dates are bound as Types.OTHER text, so the PostgreSQL server casts them to the
            // fecha column type; fIni and fTer must be in a form the server can parse as a date,
            // otherwise executeQuery fails and the SQLException is rewrapped below.
            stat.setObject(1, fIni, Types.OTHER);
            stat.setObject(2, fTer, Types.OTHER);
            ResultSet rs = stat.executeQuery();

            MontosCaja salida = new MontosCaja();
            while (rs.next()) {
                int i = 1;

                salida.setRecarga(rs.getLong(i++));
                salida.setOtroIngreso(rs.getLong(i++));
                salida.setSencillito(rs.getLong(i++));
                salida.setServipag(rs.getLong(i++));
                salida.setMultiservicio(rs.getLong(i++));
                salida.setPagoCuentas(rs.getLong(i++));

            }
            return salida;
        } catch (SQLException ex) {
            throw new Exception("Error al obtener los montos", ex);
        }

    }

    /**
     * Lists the llegada rows whose fechallegada lies in the range, one MontosCaja per row. The
     * four columns land in fields with other names: DOCUMENTO in doc, NUMERO in cpp, DSCTO in cpc
     * and estado in cppv. estado and DSCTO are read with getLong, so they must be numeric or
     * convertible to a number.
     */
    public static ArrayList<MontosCaja> getDesFactura(String fIni, String fTer, String sucursal, Connection con) throws Exception {

        String SQL = "select DOCUMENTO, NUMERO , DSCTO, estado from \"GAS\".llegada "
                + "  where fechallegada between ? and ? ";

        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setObject(1, fIni, Types.OTHER);
            stat.setObject(2, fTer, Types.OTHER);
            ResultSet rs = stat.executeQuery();

            ArrayList<MontosCaja> salidas = new ArrayList<>();
            while (rs.next()) {
                // The column index restarts at 1 for every row because each row is mapped from its
                // first column again.
                int i = 1;
                MontosCaja salida = new MontosCaja();
                salida.setDoc(rs.getString(i++));
                salida.setCpp(rs.getLong(i++));
                salida.setCpc(rs.getLong(i++));
                salida.setCppv(rs.getLong(i++));

                salidas.add(salida);
            }
            return salidas;
        } catch (SQLException ex) {
            throw new Exception("Error al obtener los montos", ex);
        }

    }

    /**
     * Sums cupondinero and multiservicio over the llegada rows with fechallegada in the range. The
     * single aggregate row fills cuponLlegada and multiservicioLlegada; both come out 0 when
     * nothing matches, because getLong reads SQL NULL as 0.
     */
    public static MontosCaja getMultiServicioLlegada(String fIni, String fTer, String sucursal, Connection con) throws Exception {

        String SQL = " SELECT sum(cupondinero) as cupondinero, sum(multiservicio) as multiservicio "
                + "FROM \"GAS\".llegada "
                + " where fechallegada between ? and ? ";

        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setObject(1, fIni, Types.OTHER);
            stat.setObject(2, fTer, Types.OTHER);
            ResultSet rs = stat.executeQuery();

            MontosCaja salida = new MontosCaja();
            while (rs.next()) {
                int i = 1;

                salida.setcuponLlegada(rs.getLong(i++));
                salida.setMultiservicioLlegada(rs.getLong(i++));

            }
            return salida;
        } catch (SQLException ex) {
            throw new Exception("Error al obtener los montos", ex);
        }

    }

    /**
     * Same totals as getMultiServicioLlegada but over every llegada row of the sucursal, with no
     * date filter.
     */
    public static MontosCaja getMultiServicioLlegadaS(String sucursal, Connection con) throws Exception {

        String SQL = " SELECT sum(cupondinero) as cupondinero, sum(multiservicio) as multiservicio "
                + "FROM \"GAS\".llegada "
                + " where sucursal = ? ";

        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, sucursal);
            ResultSet rs = stat.executeQuery();

            MontosCaja salida = new MontosCaja();
            // A sum over no rows comes back as NULL and is read as 0, so a sucursal with no
            // llegada rows gets zero totals rather than an error.
            while (rs.next()) {
                int i = 1;

                salida.setcuponLlegada(rs.getLong(i++));
                salida.setMultiservicioLlegada(rs.getLong(i++));

            }
            return salida;
        } catch (SQLException ex) {
            throw new Exception("Error al obtener los montos", ex);
        }

    }

    /**
     * Groups the product lines of 'GUIA ZKBS' sales by product, keeping only sales whose
     * guiasalida belongs to a liquidation dated fecha1. The date is formatted by
     * FuncionesGenerales.FormatoFechaBD and written into the SQL text as a quoted literal instead
     * of a placeholder, which is why a plain Statement is used. vtotal is the sum of cantidad
     * times valor per line, not the product of the two summed columns.
     */
    public static ArrayList<VentaVO> getGuiasZKBS(GregorianCalendar fecha1, Connection con) throws Exception {
        String SQL = " select v.documento, pv.producto, sum(pv.cantidad) as cantidad , sum(pv.valor) as valor , "
                + "sum(pv.cantidad*pv.valor) as vtotal "
                + "from  \"GAS\".venta v, \"GAS\".productoventa pv, \"GAS\".guiasalida gs, \"GAS\".liquidacion l "
                + " where"
                + " v.documento = 'GUIA ZKBS' "
                + " and pv.documento = 'GUIA ZKBS' "
                + " and pv.documento = v.documento  "
                + " and v.numerodocumento = pv.numerodocumento "
                + " and l.fecha = '" + FuncionesGenerales.FormatoFechaBD(fecha1) + "' "
                + " and l.codigo = gs.liquidacion "
                + " and v.guiasalida = gs.numerodocumento "
                + " group by v.documento,  pv.producto ";

        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);

            ArrayList<VentaVO> ventas = new ArrayList<VentaVO>();
            while (rs.next()) {
                int i = 1;
                VentaVO ven = new VentaVO();
                // The VO fields are reused: producto, cantidad, valor and vtotal
                ven.setDocumento(rs.getString(i++));
                // Mapping by position: producto goes to sugerenciaPago, sum of cantidad to
                // numeroDocumentoAgrupado, sum of valor to numeroLiquidacion and the line total to
                // total. cantidad and vtotal are read with getInt, so their sums must fit in an
                // int.
                ven.setSugerenciaPago(rs.getString(i++));
                ven.setNumeroDocumentoAgrupado(rs.getInt(i++));
                ven.setNumeroLiquidacion(rs.getLong(i++));
                ven.setTotal(rs.getInt(i++));
                ventas.add(ven);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }

            return ventas;
        } catch (SQLException ex) {
            throw new Exception("Error los documentos" + ex, ex);
        }
    }

    /**
     * Inserts one cajamovimiento row and one logtodosistema entry in a single prepared script,
     * then commits. The movement's codigo is drawn from getNextCode and written back into the
     * passed VO, so the caller can read the stored code afterwards. u, f and h are the user, date
     * and time text logged with the fixed description 'MOVIMIENTO EN CAJA'.
     */
    public static void GuardarMovimiento(String u, String f, String h, MovimientoCajaVO movimiento, String sucursal, Connection con) throws Exception {
        String SQL = "INSERT INTO \"GAS\".cajamovimiento(codigo, fecha, hora, cantidad, monto, metodo, cuenta,"
                + "tipo, observacion,causal,sucursal)VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?,?,?);"
                + "insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion) values (?,?,?,'MOVIMIENTO EN CAJA');";

        // An empty cuenta is refused before any database work; a null cuenta throws
        // NullPointerException here instead of this message.
        if (movimiento.getCuenta().isEmpty()) {
            throw new RuntimeException("Debe ingresar una cuenta valida");
        }

        try {
            // nextval is not undone by rollback, so a code is used up even when the insert below
            // fails; codes can therefore have gaps.
            movimiento.setCodigo(getNextCode(con));

            PreparedStatement stat = con.prepareStatement(SQL);
            // Placeholders are numbered across both statements in text order: eleven for the
            // movement, then user, date and time of the log row as 12 to 14.
            int i = 1;
            stat.setLong(i++, movimiento.getCodigo());
            stat.setDate(i++, new java.sql.Date(movimiento.getFecha().getTime().getTime()));
            stat.setTime(i++, new java.sql.Time(movimiento.getHora().getTime()));
            stat.setInt(i++, movimiento.getCantidad());
            stat.setInt(i++, movimiento.getMonto());
            // The VO calls the payment method forma while the table column is metodo.
            stat.setString(i++, movimiento.getForma());
            stat.setString(i++, movimiento.getCuenta());
            // tipo is stored as the enum constant name; the readers in this class turn it back
            // with Tipo.valueOf, so renaming a constant would make stored rows unreadable.
            stat.setString(i++, movimiento.getTipo().name());
            stat.setString(i++, movimiento.getObservacion());
            stat.setString(i++, movimiento.getCausal());
            stat.setString(i++, sucursal);
            stat.setString(i++, u);
            // The log date and time are bound as Types.OTHER text and cast by the server to the
            // column types.
            stat.setObject(i++, f, Types.OTHER);
            stat.setObject(i++, h, Types.OTHER);

            stat.execute();
            // commit makes both inserts permanent together; a failure in either leaves neither
            // stored once the rollback below runs.
            con.commit();
            stat.close();

        } catch (SQLException ex) {
            // Only SQLException reaches this rollback; a RuntimeException raised by getNextCode or
            // by a null VO field propagates without it.
            con.rollback();
            throw new Exception("Error al Ingresar el movimiento", ex);
        }
    }

    /**
     * Draws the next value of the "GAS".codigoobs sequence, used here as the key of obsgs
     * observation rows. nextval always returns one row; any failure is rethrown as an unchecked
     * exception.
     */
    public static Long getNextCodeOBS(Connection con) throws Exception {
        String SQL = "select nextval('\"GAS\".codigoobs')";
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
     * Records a cash collection tied to a guia de salida in one script of five statements: two
     * cajamovimiento rows, a log row, an update of the guide's dinerorecaudacion and an obsgs
     * observation, all committed together. Thirty-six placeholders are bound in text order: twelve
     * per movement row, three for the log, two for the update and seven for the observation.
     */
    public static void GuardarMovimiento_1(String guia, String u, String f, String h, MovimientoCajaVO movimiento, String sucursal, Connection con) throws Exception {
        String SQL = "INSERT INTO \"GAS\".cajamovimiento(codigo, fecha, hora, cantidad, monto, metodo, cuenta,"
                + "tipo, observacion,causal,sucursal,guiarecaudacion) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?,?,?, ? ) ; "
                + "INSERT INTO \"GAS\".cajamovimiento(codigo, fecha, hora, cantidad, monto, metodo, cuenta,"
                + "tipo, observacion,causal,sucursal,guiarecaudacion ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?,?,?, ?); "
                + "insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion) values (?,?,?,'MOVIMIENTO EN CAJA');"
                + "update \"GAS\".guiasalida set dinerorecaudacion = ? where numerodocumento = ? ; "
                + "insert into \"GAS\".obsgs (codigoobs,guiasalida, fecha, hora, obs, responsable, recaudacion)"
                + "values (?, ?, ?, ?, ?, ? , ?)";

        if (movimiento.getCuenta().isEmpty()) {
            throw new RuntimeException("Debe ingresar una cuenta valida");
        }

        try {
            // One code is drawn, stored in the VO and bound as codigo of both movement rows, so
            // the two inserted rows carry the same codigo.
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
            // guia is bound as Types.OTHER so the server converts the text to the type of
            // guiarecaudacion; the same binding is reused for guiasalida and numerodocumento
            // below.
            stat.setObject(i++, guia, Types.OTHER);
            stat.setLong(i++, movimiento.getCodigo());
            stat.setDate(i++, new java.sql.Date(movimiento.getFecha().getTime().getTime()));
            stat.setTime(i++, new java.sql.Time(movimiento.getHora().getTime()));
            stat.setInt(i++, movimiento.getCantidad());
            stat.setInt(i++, movimiento.getMonto());
            // The second row is fixed to method 'EFECTIVO' and type 'INGRESO' whatever the VO
            // holds; its date, hour, quantity, amount, cuenta, observation, causal and sucursal
            // repeat those of the first row.
            stat.setString(i++, "EFECTIVO");
            stat.setString(i++, movimiento.getCuenta());
            stat.setString(i++, "INGRESO");
            stat.setString(i++, movimiento.getObservacion());
            stat.setString(i++, movimiento.getCausal());
            stat.setString(i++, sucursal);
            stat.setObject(i++, guia, Types.OTHER);

            // Placeholders 25 to 27 fill the log row with user, date and time.
            stat.setString(i++, u);
            stat.setObject(i++, f, Types.OTHER);
            stat.setObject(i++, h, Types.OTHER);

            // dinerorecaudacion of the guide is replaced by this monto, not added to it, so a
            // second collection on the same guide overwrites the first value.
            stat.setInt(i++, movimiento.getMonto());
            stat.setObject(i++, guia, Types.OTHER);

            // getNextCodeOBS runs its own query on the same connection while this statement is
            // still being bound, taking a fresh obsgs code on each call.
            stat.setLong(i++, getNextCodeOBS(con));
            stat.setObject(i++, guia, Types.OTHER);
            stat.setDate(i++, new java.sql.Date(movimiento.getFecha().getTime().getTime()));
            stat.setTime(i++, new java.sql.Time(movimiento.getHora().getTime()));
            // The observation embeds the amount, so monto 15000 gives 'INGRESO UNA RECAUDACION
            // PARA CHOFER MONTO $ 15000'; BorrarMovimiento later finds these rows by the fixed
            // text before the amount, so that prefix must not change.
            stat.setString(i++, "INGRESO UNA RECAUDACION PARA CHOFER MONTO $ " + movimiento.getMonto());
            // The logging user u is also stored as the observation's responsable.
            stat.setString(i++, u);
            stat.setInt(i++, movimiento.getMonto());

            stat.execute();
            con.commit();
            stat.close();

        } catch (SQLException ex) {
            con.rollback();
            throw new Exception("Error al Ingresar el movimiento", ex);
        }
    }

    /**
     * Inserts a single cajamovimiento row with no log entry and commits; the empty-cuenta check,
     * the code taken from getNextCode and written into the VO, and the eleven bound columns match
     * the logging overload.
     */
    public static void GuardarMovimiento(MovimientoCajaVO movimiento, String sucursal, Connection con) throws Exception {
        String SQL = "INSERT INTO \"GAS\".cajamovimiento(codigo, fecha, hora, cantidad, monto, metodo, cuenta,"
                + "tipo, observacion,causal,sucursal)VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?,?,?); ";

        if (movimiento.getCuenta().isEmpty()) {
            throw new RuntimeException("Debe ingresar una cuenta valida");
        }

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

        } catch (SQLException ex) {
            con.rollback();
            throw new Exception("Error al Ingresar el movimiento", ex);
        }
    }

    /**
     * Writes a double entry: the desde movement, then the hacia movement, then a log row 'Guardo
     * Asiento', all in one script committed together. Each VO is stored exactly as given; the
     * method neither sets opposite tipos nor checks equal amounts, so the caller must prepare a
     * matching pair.
     */
    public static void GuardarAsiento(
            String u,
            String f,
            String h,
            MovimientoCajaVO movimientodesde,
            MovimientoCajaVO movimientohacia,
            String sucursal, Connection con) {

        String SQL = "INSERT INTO \"GAS\".cajamovimiento(codigo, fecha, hora, cantidad, monto, metodo, cuenta,"
                + "tipo, observacion,causal,sucursal)VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?,?,?); ";
        SQL += "INSERT INTO \"GAS\".cajamovimiento(codigo, fecha, hora, cantidad, monto, metodo, cuenta,"
                + "tipo, observacion,causal,sucursal)VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?,?,?); ";

        String sqlLOG = "insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion) "
                + "values (?,?,?,'Guardo Asiento');";

        SQL += sqlLOG;

        try {

            // Two separate sequence calls give the rows distinct codes, each written back into its
            // VO before binding.
            movimientodesde.setCodigo(getNextCode(con));
            movimientohacia.setCodigo(getNextCode(con));

            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            stat.setLong(i++, movimientodesde.getCodigo());
            stat.setDate(i++, new java.sql.Date(movimientodesde.getFecha().getTime().getTime()));
            stat.setTime(i++, new java.sql.Time(movimientodesde.getHora().getTime()));
            stat.setInt(i++, movimientodesde.getCantidad());
            stat.setInt(i++, movimientodesde.getMonto());
            stat.setString(i++, movimientodesde.getForma());
            stat.setString(i++, movimientodesde.getCuenta());
            stat.setString(i++, movimientodesde.getTipo().name());
            stat.setString(i++, movimientodesde.getObservacion());
            stat.setString(i++, movimientodesde.getCausal());
            stat.setString(i++, sucursal);

            stat.setLong(i++, movimientohacia.getCodigo());
            stat.setDate(i++, new java.sql.Date(movimientohacia.getFecha().getTime().getTime()));
            stat.setTime(i++, new java.sql.Time(movimientohacia.getHora().getTime()));
            stat.setInt(i++, movimientohacia.getCantidad());
            stat.setInt(i++, movimientohacia.getMonto());
            stat.setString(i++, movimientohacia.getForma());
            stat.setString(i++, movimientohacia.getCuenta());
            stat.setString(i++, movimientohacia.getTipo().name());
            stat.setString(i++, movimientohacia.getObservacion());
            stat.setString(i++, movimientohacia.getCausal());
            stat.setString(i++, sucursal);

            // Placeholders 23 to 25, after the two blocks of eleven, belong to the log row.
            stat.setString(i++, u);
            stat.setObject(i++, f, Types.OTHER);
            stat.setObject(i++, h, Types.OTHER);

            stat.execute();
            con.commit();
            stat.close();

        } catch (Exception ex) {
            // Any exception, including a sequence failure or a null VO field, leads here; a
            // failure of the rollback itself is ignored so that the original cause is the one
            // rethrown.
            try {
                con.rollback();
            } catch (Exception exx) {
            }
            // Rethrown unchecked because the method declares no checked exceptions.
            throw new RuntimeException("Error al Ingresar el asiento", ex);
        }
    }

    /**
     * Same two-row entry as the logging overload but without the log row; twenty-two placeholders,
     * desde first, then hacia.
     */
    public static void GuardarAsiento(
            MovimientoCajaVO movimientodesde,
            MovimientoCajaVO movimientohacia,
            String sucursal, Connection con) {

        String SQL = "INSERT INTO \"GAS\".cajamovimiento(codigo, fecha, hora, cantidad, monto, metodo, cuenta,"
                + "tipo, observacion,causal,sucursal)VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?,?,?); ";
        SQL += "INSERT INTO \"GAS\".cajamovimiento(codigo, fecha, hora, cantidad, monto, metodo, cuenta,"
                + "tipo, observacion,causal,sucursal)VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?,?,?); ";

        try {

            movimientodesde.setCodigo(getNextCode(con));
            movimientohacia.setCodigo(getNextCode(con));

            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            stat.setLong(i++, movimientodesde.getCodigo());
            stat.setDate(i++, new java.sql.Date(movimientodesde.getFecha().getTime().getTime()));
            stat.setTime(i++, new java.sql.Time(movimientodesde.getHora().getTime()));
            stat.setInt(i++, movimientodesde.getCantidad());
            stat.setInt(i++, movimientodesde.getMonto());
            stat.setString(i++, movimientodesde.getForma());
            stat.setString(i++, movimientodesde.getCuenta());
            stat.setString(i++, movimientodesde.getTipo().name());
            stat.setString(i++, movimientodesde.getObservacion());
            stat.setString(i++, movimientodesde.getCausal());
            stat.setString(i++, sucursal);

            stat.setLong(i++, movimientohacia.getCodigo());
            stat.setDate(i++, new java.sql.Date(movimientohacia.getFecha().getTime().getTime()));
            stat.setTime(i++, new java.sql.Time(movimientohacia.getHora().getTime()));
            stat.setInt(i++, movimientohacia.getCantidad());
            stat.setInt(i++, movimientohacia.getMonto());
            stat.setString(i++, movimientohacia.getForma());
            stat.setString(i++, movimientohacia.getCuenta());
            stat.setString(i++, movimientohacia.getTipo().name());
            stat.setString(i++, movimientohacia.getObservacion());
            stat.setString(i++, movimientohacia.getCausal());
            stat.setString(i++, sucursal);

            stat.execute();
            con.commit();
            stat.close();

        } catch (Exception ex) {
            try {
                con.rollback();
            } catch (Exception exx) {
            }
            throw new RuntimeException("Error al Ingresar el asiento", ex);
        }
    }

    /**
     * Lists the open movements of a sucursal, those whose cierre is null, ordered by fecha then
     * hora. cuenta, forma and usuario are each optional: null or empty leaves that condition out,
     * otherwise the column must equal the value exactly.
     */
    public static ArrayList<MovimientoCajaVO> getMovimientosSinCierre(String cuenta, String forma, String usuario, String sucursal, Connection con) throws Exception {
        String SQL = "SELECT tipo,codigo, fecha, hora, cantidad, monto, metodo, cuenta, observacion,causal,usuario,guiarecaudacion FROM \"GAS\".cajamovimiento where cierre is null and sucursal = ? ";
        // Filter values, bound in the order they appear in the query
        ArrayList<String> parametros = new ArrayList<>();
        parametros.add(sucursal);
        // Each condition added appends its value to parametros in the same order as its
        // placeholder; with cuenta and usuario given but forma empty, the list is sucursal,
        // cuenta, usuario for placeholders 1 to 3.
        if (cuenta != null && !cuenta.equals("")) {
            SQL += "and cuenta=? ";
            parametros.add(cuenta);
        }
        if (forma != null && !forma.equals("")) {
            SQL += "and metodo=? ";
            parametros.add(forma);
        }
        if (usuario != null && !usuario.equals("")) {
            SQL += "and usuario=? ";
            parametros.add(usuario);
        }
        SQL += " order by fecha, hora";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            // Item p of the list goes to placeholder p + 1 because JDBC indices start at 1.
            for (int p = 0; p < parametros.size(); p++) {
                stat.setString(p + 1, parametros.get(p));
            }
            ResultSet rs = stat.executeQuery();

            ArrayList<MovimientoCajaVO> salida = new ArrayList<>();
            while (rs.next()) {
                int i = 1;

                // tipo must be an exact MovimientoCajaVO.Tipo constant name; any other text makes
                // valueOf throw IllegalArgumentException, which is not caught here and aborts the
                // whole read.
                MovimientoCajaVO mov = new MovimientoCajaVO(MovimientoCajaVO.Tipo.valueOf(rs.getString(i++)));
                mov.setCodigo(rs.getLong(i++));
                // fecha and hora come back as text and are parsed by
                // FuncionesGenerales.FormatoFechaBD and FormatoHoraBD into the VO's date and time
                // values.
                mov.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                mov.setHora(FuncionesGenerales.FormatoHoraBD(rs.getString(i++)));
                mov.setCantidad(rs.getInt(i++));
                mov.setMonto(rs.getInt(i++));
                mov.setForma(rs.getString(i++));
                mov.setCuenta(rs.getString(i++));
                mov.setObservacion(rs.getString(i++));
                mov.setCausal(rs.getString(i++));
                mov.setUsuario(rs.getString(i++));
                // guiarecaudacion is read with getString, so a row without a guide gives a null
                // gsRecaudacion.
                mov.setGsRecaudacion(rs.getString(i++));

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
	 * Egresos de una cuenta de la sucursal entre dos fechas.
	 */
	public static ArrayList<MovimientoCajaVO> getMovimientosSin_ConCierre(String f1, String f2,String cuenta, String forma, String usuario, String sucursal, Connection con) throws Exception {
		// No cierre condition appears, so open and closed movements of the range are both
		// returned.
		String SQL = "SELECT tipo,codigo, fecha, hora, cantidad, monto, metodo, cuenta, observacion,causal,usuario,guiarecaudacion "
			+ "FROM \"GAS\".cajamovimiento where fecha between cast(? as date) and cast(? as date) "+
			"and tipo = 'EGRESO' "
			+ "and sucursal = ? "
		+"and cuenta= ? ";
		SQL += " order by fecha, hora ";
		try {
			PreparedStatement stat = con.prepareStatement(SQL);
			// f1 and f2 are bound as strings and cast to date inside the SQL, so both must be text
			// the server can parse as a date; both ends of the range are included.
			stat.setString(1, f1);
			stat.setString(2, f2);
			stat.setString(3, sucursal);
			stat.setString(4, cuenta);
			ResultSet rs = stat.executeQuery();
			ArrayList<MovimientoCajaVO> salida = new ArrayList<MovimientoCajaVO>();
			while (rs.next()) {
				int i = 1;
				// Rows are mapped as in getMovimientosSinCierre: twelve columns in the same order,
				// ending with usuario and guiarecaudacion.
				MovimientoCajaVO mov = new MovimientoCajaVO(MovimientoCajaVO.Tipo.valueOf(rs.getString(i++)));
				mov.setCodigo(rs.getLong(i++));
				mov.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
				mov.setHora(FuncionesGenerales.FormatoHoraBD(rs.getString(i++)));
				mov.setCantidad(rs.getInt(i++));
				mov.setMonto(rs.getInt(i++));
				mov.setForma(rs.getString(i++));
				mov.setCuenta(rs.getString(i++));
				mov.setObservacion(rs.getString(i++));
				mov.setCausal(rs.getString(i++));
				mov.setUsuario(rs.getString(i++));
				mov.setGsRecaudacion(rs.getString(i++));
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
         * Returns the INGRESO movements of one cuenta and sucursal whose fecha lies between f1 and
         * f2, open or closed, ordered by fecha and hora; it mirrors getMovimientosSin_ConCierre
         * with the opposite tipo.
         */
        public static ArrayList<MovimientoCajaVO> getMovimientosSin_ConCierreCAJA(String f1, String f2,String cuenta, String forma, String usuario, String sucursal, Connection con) throws Exception {
		String SQL = "SELECT tipo,codigo, fecha, hora, cantidad, monto, metodo, cuenta, observacion,causal,usuario,guiarecaudacion "
			+ "FROM \"GAS\".cajamovimiento where fecha between cast(? as date) and cast(? as date) "+
			"and tipo = 'INGRESO' "
			+ "and sucursal = ? "
		+"and cuenta= ? ";
		SQL += " order by fecha, hora ";
		try {
			PreparedStatement stat = con.prepareStatement(SQL);
			// Placeholders follow the text: start date, end date, sucursal, then the exact cuenta.
			stat.setString(1, f1);
			stat.setString(2, f2);
			stat.setString(3, sucursal);
			stat.setString(4, cuenta);
			ResultSet rs = stat.executeQuery();
			ArrayList<MovimientoCajaVO> salida = new ArrayList<MovimientoCajaVO>();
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
				mov.setCausal(rs.getString(i++));
				mov.setUsuario(rs.getString(i++));
				mov.setGsRecaudacion(rs.getString(i++));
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
         * Returns the EGRESO movements of the sucursal in the date range whose cuenta contains
         * GASTO anywhere. The pattern is fixed in the SQL and LIKE is case-sensitive in
         * PostgreSQL, so only f1, f2 and sucursal are bound and a cuenta spelled in lower case is
         * not matched.
         */
        public static ArrayList<MovimientoCajaVO> getMovimientosSin_ConCierreCAJA2(String f1, String f2,String cuenta, String forma, String usuario, String sucursal, Connection con) throws Exception {
		String SQL = "SELECT tipo,codigo, fecha, hora, cantidad, monto, metodo, cuenta, observacion,causal,usuario,guiarecaudacion "
			+ "FROM \"GAS\".cajamovimiento where fecha between cast(? as date) and cast(? as date) "+
			"and tipo = 'EGRESO' "
			+ "and sucursal = ? "
		+"and cuenta like '%GASTO%' ";
		SQL += " order by fecha, hora ";
		try {
			PreparedStatement stat = con.prepareStatement(SQL);
			stat.setString(1, f1);
			stat.setString(2, f2);
			stat.setString(3, sucursal);
			ResultSet rs = stat.executeQuery();
			ArrayList<MovimientoCajaVO> salida = new ArrayList<MovimientoCajaVO>();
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
				mov.setCausal(rs.getString(i++));
				mov.setUsuario(rs.getString(i++));
				mov.setGsRecaudacion(rs.getString(i++));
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
         * Returns the EGRESO movements of the sucursal in the date range whose observacion
         * contains 'LIQUIDACION COD.', open or closed, ordered by fecha and hora; the pattern is
         * case-sensitive.
         */
        public static ArrayList<MovimientoCajaVO> getMovimientosSin_ConCierreOBS(String f1, String f2,String cuenta, String forma, String usuario, String sucursal, Connection con) throws Exception {
		String SQL = "SELECT tipo,codigo, fecha, hora, cantidad, monto, metodo, cuenta, observacion,causal,usuario,guiarecaudacion "
			+ "FROM \"GAS\".cajamovimiento where fecha between cast(? as date) and cast(? as date) "+
			"and tipo = 'EGRESO' "
			+ "and sucursal = ? "
		+"and observacion like '%LIQUIDACION COD.%' ";
		SQL += " order by fecha, hora ";
		try {
			PreparedStatement stat = con.prepareStatement(SQL);
			stat.setString(1, f1);
			stat.setString(2, f2);
			stat.setString(3, sucursal);
			ResultSet rs = stat.executeQuery();
			ArrayList<MovimientoCajaVO> salida = new ArrayList<MovimientoCajaVO>();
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
				mov.setCausal(rs.getString(i++));
				mov.setUsuario(rs.getString(i++));
				mov.setGsRecaudacion(rs.getString(i++));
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
	 * Passing null for cuenta, forma and usuario drops all three optional conditions, so every
	 * open movement of the sucursal is returned.
	 */
	public static ArrayList<MovimientoCajaVO> getMovimientosSinCierre(String sucursal, Connection con) throws Exception {
		return MovimientoCajaDAO.getMovimientosSinCierre(null, null, null, sucursal, con);
	}

	/**
	 * Draws the next value of the "GAS".codigomovimiento sequence. Each call advances the sequence
	 * even if the caller later rolls back, so codes are unique but not gapless. Movement writers
	 * use it for codigo, and DescuentoCredito uses it for a pagocredito id. Any failure is
	 * rethrown as an unchecked exception.
	 */
	public static Long getNextCode(Connection con) throws Exception {
		String SQL = "select nextval('\"GAS\".codigomovimiento')";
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
	 * Reads one set of totals for the sucursal by joining resumenvistacaja, transtel and transbank
	 * on sucursal. If the join yields several rows, the values of the last row remain; if it
	 * yields none, the MontosCaja keeps its defaults. credito is wrapped in coalesce, and the
	 * other columns rely on getLong reading NULL as 0.
	 */
	public static MontosCaja getSumas(String sucursal, Connection con) throws Exception {
		String SQL = "select cpp,cppv,cpc,perdida,coalesce(credito,0),zkbs,transtel, transbank from \"GAS\".resumenvistacaja rvc,\"GAS\".transtel tr, \"GAS\".transbank tba where rvc.sucursal = tr.sucursal and rvc.sucursal = tba.sucursal and rvc.sucursal = ? ";
		try {
			PreparedStatement stat = con.prepareStatement(SQL);
			stat.setString(1, sucursal);
			ResultSet rs = stat.executeQuery();
			MontosCaja salida = new MontosCaja();
			while (rs.next()) {
				int i = 1;
				// Setter order follows the select list: cpp, cppv, cpc, perdida, credito, zkbs,
				// transtel, transbank.
				salida.setCpp(rs.getLong(i++));
				salida.setCppv(rs.getLong(i++));
				salida.setCpc(rs.getLong(i++));
				salida.setPerdida(rs.getLong(i++));
				salida.setCredito(rs.getLong(i++));
				salida.setZkbs(rs.getLong(i++));
				salida.setTranstel(rs.getLong(i++));
				salida.setTransbank(rs.getLong(i++));
			}
			return salida;
		} catch (SQLException ex) {
			throw new Exception("Error al obtener los montos", ex);
		}
	}

	/**
	 * Net balance of the sucursal's movements whose method appears in metodopago and is not both
	 * cupon and zkbs, not transtel, not transbank, and not EFECTIVO or CHEQUESDISTRIBUIDORA.
	 * INGRESO adds the amount and any other tipo subtracts it, so 5000 in and 1200 out give 3800.
	 * Returns 0 when no row matches.
	 */
	public static int getOtrosMetodos(String sucursal, Connection con) throws Exception {
		String SQL = "select cm.sucursal, sum(case when cm.tipo = 'INGRESO' THEN cm.monto else cm.monto*-1 end) "
			+ "from \"GAS\".cajamovimiento cm, \"GAS\".metodopago mp "
			+ "where cm.metodo = mp.nombre "
			+ "and not (mp.cupon and mp.zkbs) "
			+ "and not mp.transtel "
			+ "and not mp.transbank "
			+ "and mp.nombre not in ('EFECTIVO', 'CHEQUESDISTRIBUIDORA') "
			+ "and sucursal = ? "
			+ "group by cm.sucursal ";
		try {
			PreparedStatement stat = con.prepareStatement(SQL);
			stat.setString(1, sucursal);
			ResultSet rs = stat.executeQuery();
			int salida = 0;
			while (rs.next()) {
				// Grouping by sucursal with a single sucursal condition gives at most one row;
				// column 2 holds the signed sum.
				salida = rs.getInt(2);
			}
			return salida;
		} catch (SQLException ex) {
			throw new Exception("Error al obtener los montos", ex);
		}
	}

	/**
	 * Sum of valor in zkbspendientecupones for the sucursal. A NULL sum reads as 0, and any
	 * exception is swallowed and also answered with 0.
	 */
	public static int getAcumuladoCuponesZKBS(String sucursal, Connection con) {
		String SQL = "select sum(valor) from \"GAS\".zkbspendientecupones where sucursal = ? ";
		try {
			PreparedStatement stat = con.prepareStatement(SQL);
			stat.setString(1, sucursal);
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
	 * Lists the pending coupon rows of the sucursal ordered by nombre; cantidad goes to
	 * cantIngreso and valor to ingreso of each CajaFormasAcumuladoVO. Failures are rethrown
	 * unchecked with the SQL text as the message.
	 */
	public static ArrayList<CajaFormasAcumuladoVO> getCuponesPendientes(String sucursal, Connection con) {
		String SQL = "SELECT nombre, cantidad, valor "
			+ "FROM \"GAS\".zkbspendientecupones where sucursal = ? order by 1; ";
		try {
			ArrayList<CajaFormasAcumuladoVO> salida = new ArrayList<CajaFormasAcumuladoVO>();
			PreparedStatement stat = con.prepareStatement(SQL);
			stat.setString(1, sucursal);
			ResultSet rs = stat.executeQuery();
			while (rs.next()) {
				int i = 1;
				CajaFormasAcumuladoVO forma = new CajaFormasAcumuladoVO();
				forma.setNombre(rs.getString(i++));
				forma.setCantIngreso(rs.getLong(i++));
				forma.setIngreso(rs.getLong(i++));
				salida.add(forma);
			}
			return salida;
		} catch (Exception ex) {
			throw new RuntimeException(SQL, ex);
		}
	}

	/**
	 * Closes the cash register in one script: inserts a cajacierre row with the new code, one
	 * cajamovimiento row per loss in perdidas, then stamps that code into cierre on every row
	 * whose cierre is still null, and commits. On SQLException the connection is rolled back and
	 * nothing of the script remains.
	 */
	public static void CierreCaja(MovimientoCierreVO cierre, ArrayList<MovimientoCajaVO> perdidas, Connection con) throws Exception {
		String SQL = "insert into \"GAS\".cajacierre(codigo,fecha,hora) values (?,?,?); ";
		String SQL2 = "INSERT INTO \"GAS\".cajamovimiento("
			+ "codigo, fecha, hora, cantidad, monto, metodo, cuenta,"
			+ "tipo, observacion)"
			+ "VALUES (?, ?, ?, ?, ?, ?, ?, "
			+ "?, ?); ";
		String SQL3 = "update \"GAS\".cajamovimiento set cierre = ? where cierre is null; ";
		String SQLL = SQL;
		// The loss insert is repeated once per loss, adding nine placeholders each; with two
		// losses the script holds 3 + 18 + 1 = 22 placeholders.
		for (int i = 0; i < perdidas.size(); i++) {
			SQLL += SQL2;
		}
		// The update comes last in the script, so the loss rows just inserted, which have cierre
		// null, are closed by this same code.
		SQLL += SQL3;
		try {
			// The cierre code comes from the codigocierre sequence and is written back into the VO
			// before binding.
			cierre.setCodigo(getNextCodeCierre(con));
			PreparedStatement stat = con.prepareStatement(SQLL);
			int i = 1;
			stat.setLong(i++, cierre.getCodigo());
			stat.setDate(i++, new Date(cierre.getFecha().getTime().getTime()));
			stat.setTime(i++, new Time(cierre.getHora().getTime()));
			for (MovimientoCajaVO movimiento : perdidas) {
				// Each loss receives a fresh movement code during binding, written back into its
				// VO; the loss insert lists nine columns, without causal and sucursal.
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
			}
			// The final placeholder is the cierre code used by the closing update.
			stat.setLong(i++, cierre.getCodigo());
			stat.execute();
			con.commit();
			stat.close();
		} catch (SQLException ex) {
			con.rollback();
			throw new Exception("Error al Guardar el Cierre", ex);
		}

	}

	/**
	 * Draws the next value of the "GAS".codigocierre sequence for a new cajacierre row; any
	 * failure is rethrown as an unchecked exception.
	 */
	public static Long getNextCodeCierre(Connection con) throws Exception {
		String SQL = "select nextval('\"GAS\".codigocierre')";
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
	 * Sorted distinct cuenta values of all movements. A non-null busqueda is matched with ~*, a
	 * case-insensitive POSIX regular expression, so characters such as . or ( keep their regex
	 * meaning; null lists every value. SQLException is declared, yet any failure inside reaches
	 * the caller as RuntimeException.
	 */
	public static String[] getCuentas(String busqueda, Connection con) throws SQLException {
		String sql = "select DISTINCT cuenta from \"GAS\".cajamovimiento ";
		// The placeholder exists only for a non-null busqueda, and binding below repeats the same
		// test so the two stay in step.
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
			ArrayList<String> salida = new ArrayList<String>();
			while (rs.next()) {
				salida.add(rs.getString(1));
			}
			try {
				rs.close();
				stat.close();
			} catch (Exception ex) {
			}
			// Converts the list into an array of exactly its size, in the database's sort order.
			return salida.toArray(new String[salida.size()]);
		} catch (Exception ex) {
			throw new RuntimeException("Error al rescatar las cuentas", ex);
		}
	}

	/**
	 * Sorted distinct metodo values of all movements, with the same optional case-insensitive
	 * regex filter and error handling as getCuentas.
	 */
	public static String[] getFormas(String busqueda, Connection con) throws SQLException {
		String sql = "select DISTINCT metodo from \"GAS\".cajamovimiento ";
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
			ArrayList<String> salida = new ArrayList<String>();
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
			throw new RuntimeException("Error al rescatar las cuentas", ex);
		}
	}

	/**
	 * Sorted distinct causal values of one sucursal; sucursal is always placeholder 1, and the
	 * regex pattern, when present, is placeholder 2.
	 */
	public static String[] getCausas(String busqueda, String sucursal, Connection con) throws SQLException {
		String sql = "select DISTINCT causal from \"GAS\".cajamovimiento where sucursal = ? ";
		// The pattern is matched against causal. The result lists the distinct causal values of
		// those rows within the sucursal.
		if (busqueda != null) {
			sql += "and causal ~* ? ";
		}
		sql += "order by 1";
		try {
			PreparedStatement stat = con.prepareStatement(sql);
			stat.setString(1, sucursal);
			if (busqueda != null) {
				stat.setString(2, busqueda);
			}
			ResultSet rs = stat.executeQuery();
			ArrayList<String> salida = new ArrayList<String>();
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
			throw new RuntimeException("Error al rescatar las cuentas", ex);
		}
	}

	/**
	 * Lists the bank movements that closed movements of the sucursal: a bancomovimiento row
	 * qualifies when some cajamovimiento row has cierre equal to its codigo, which is how
	 * DepositarMovimientos links them. Each code appears once, highest code first, with its fecha
	 * in a MovimientoCierreVO.
	 */
	public static ArrayList<MovimientoCierreVO> getDepositos(String sucursal, Connection con) throws Exception {
		String SQL = "select distinct bm.codigo, bm.fecha from \"GAS\".cajamovimiento mo, \"GAS\".bancomovimiento bm "
			+ "where mo.cierre = bm.codigo and mo.sucursal = ? "
			+ "order by 1 desc ";
		try {
			PreparedStatement stat = con.prepareStatement(SQL);
			stat.setString(1, sucursal);
			ResultSet rs = stat.executeQuery();
			ArrayList<MovimientoCierreVO> salida = new ArrayList<MovimientoCierreVO>();
			while (rs.next()) {
				int i = 1;
				MovimientoCierreVO mov = new MovimientoCierreVO();
				mov.setCodigo(rs.getLong(i++));
				mov.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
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
	 * Movements stamped with a given cierre code, ordered by codigo, with optional exact filters
	 * on cuenta, forma and usuario. The code is concatenated into the SQL, so a null codigo yields
	 * cierre=null, which matches no row. Ten columns are read, so causal and gsRecaudacion stay
	 * unset in each VO.
	 */
	public static ArrayList<MovimientoCajaVO> getMovimientosCierre(String cuenta, String forma, String usuario, Long codigo, Connection con) throws Exception {
		String SQL = "SELECT tipo,codigo, fecha, hora, cantidad, monto, metodo, cuenta, observacion, usuario "
			+ "FROM \"GAS\".cajamovimiento where cierre is not null and cierre=" + codigo + " ";
		// Valores de los filtros, en el orden de sus marcadores
		ArrayList<String> parametros = new ArrayList<String>();
		if (cuenta != null && !cuenta.equals("")) {
			SQL += "and cuenta=? ";
			parametros.add(cuenta);
		}
		if (forma != null && !forma.equals("")) {
			SQL += "and metodo=? ";
			parametros.add(forma);
		}
		if (usuario != null && !usuario.equals("")) {
			SQL += "and usuario=? ";
			parametros.add(usuario);
		}
		SQL += "order by 2";
		try {
			PreparedStatement stat = con.prepareStatement(SQL);
			// Only the optional filters have placeholders, since codigo is in the text; parametros
			// starts empty and binding starts at placeholder 1.
			for (int p = 0; p < parametros.size(); p++) {
				stat.setString(p + 1, parametros.get(p));
			}
			ResultSet rs = stat.executeQuery();
			ArrayList<MovimientoCajaVO> salida = new ArrayList<MovimientoCajaVO>();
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
	 * Movements of a sucursal whose metodo and cuenta match forma and cuenta as case-insensitive
	 * regexes, with an optional date range and an optional exact usuario, ordered by fecha and
	 * hora. forma and cuenta go through String.valueOf, so a null becomes the text null and is
	 * used as the pattern.
	 */
	public static ArrayList<MovimientoCajaVO> getMovimientos(String fIni, String fTer, String cuenta, String forma, String usuario, String sucursal, Connection con) throws Exception {
		String SQL = "SELECT tipo,codigo, fecha, hora, cantidad, monto, metodo, cuenta, observacion, causal, usuario "
			+ "FROM \"GAS\".cajamovimiento where metodo ~* ? "
			+ "and cuenta ~* ? "
			+ "and sucursal = ? ";
		// Valores de los filtros, en el orden de sus marcadores
		ArrayList<String> parametros = new ArrayList<String>();
		parametros.add(String.valueOf(forma));
		parametros.add(String.valueOf(cuenta));
		parametros.add(sucursal);
		// The range applies only when both dates are non-null and non-empty; a single date is
		// ignored. The dates are cast to date inside the SQL.
		if (fIni != null && fTer != null && !fIni.equals("") && !fTer.equals("")) {
			SQL += " and fecha between cast(? as date) and cast(? as date) ";
			parametros.add(fIni);
			parametros.add(fTer);
		}
		if (usuario != null && !usuario.equals("")) {
			SQL += "and usuario=? ";
			parametros.add(usuario);
		}
		// order by 3,4 sorts by the third and fourth selected columns, fecha then hora.
		SQL += "  order by 3,4; ";
		try {
			PreparedStatement stat = con.prepareStatement(SQL);
			for (int p = 0; p < parametros.size(); p++) {
				stat.setString(p + 1, parametros.get(p));
			}
			ResultSet rs = stat.executeQuery();
			ArrayList<MovimientoCajaVO> salida = new ArrayList<MovimientoCajaVO>();
			while (rs.next()) {
				int i = 1;
				MovimientoCajaVO mov = new MovimientoCajaVO(MovimientoCajaVO.Tipo.valueOf(rs.getString(i++)));
				// codigo is read as text and parsed with Long.parseLong into the VO.
				mov.setCodigo(Long.parseLong(rs.getString(i++)));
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
			throw new Exception("Error al rescatar los movimientos movimiento", ex);
		}
	}


    /**
     * Binds a string as Types.OTHER, so the PostgreSQL driver sends it without a fixed type and
     * the server infers it from where the placeholder is used, whether a date, a number or text
     * column.
     */
    private static void setValor(PreparedStatement stat, int indice, String valor) throws SQLException {
        stat.setObject(indice, valor, Types.OTHER);
    }

    /**
     * Delegates with rutVend null, which adds no seller condition.
     */
    public static ArrayList<CuentasCobrarVO> getCuentasPorCobrar(String fInicio, String fTermino, String creCli, String busCli, String documento, String sucursal, Connection con) throws Exception {
        return getCuentasPorCobrar(fInicio, fTermino, creCli, busCli, documento, sucursal, null, con);
    }

    /**
     * Lists unpaid sales, saldo above 0, of a sucursal within a date range, excluding document
     * types flagged zkbs. distinct on (documento, numerodocumento) keeps one row per sale when the
     * guide and seller joins repeat it. The client column is 'Sin Cliente' when no cliente row
     * joins, otherwise nombre, paterno and materno joined by spaces, each null part treated as
     * empty.
     */
    public static ArrayList<CuentasCobrarVO> getCuentasPorCobrar(String fInicio, String fTermino, String creCli, String busCli, String documento, String sucursal, String rutVend, Connection con) throws Exception {
        String SQL = "select distinct on (mon.documento,mon.numerodocumento) mon.documento,mon.numerodocumento,mon.total,mon.pagado,mon.saldo, ven.fecha, case when cl.rut is null then 'Sin Cliente' else coalesce(cl.nombre,'')||' '||coalesce(cl.paterno,'')||' '||coalesce(cl.materno,'') end "
                + "from \"GAS\".tipodocumento td,\"GAS\".montosventa as mon,\"GAS\".venta as ven "
                + "left join \"GAS\".cliente cl on (cl.rut = ven.cliente ) "
                + "left join \"GAS\".guiasalida gs on (ven.guiasalida = gs.numerodocumento) "
                + "left join \"GAS\".guiavendedor gv on (gv.numerodocumento = gs.numerodocumento) "
                + "where mon.numerodocumento=ven.numerodocumento and mon.documento=ven.documento "
                + "and td.nombre = ven.documento and td.zkbs = false and saldo>0 and ven.sucursal = ? "
                + "and ven.fecha between ? and ? ";
        ArrayList<String> parametros = new ArrayList<String>();
        parametros.add(sucursal);
        parametros.add(fInicio);
        parametros.add(fTermino);
        // creCli null means no credit-days condition; unlike busCli, an empty string is still
        // applied as a value.
        if (creCli != null) {
            SQL += "and diascredito = ? ";
            parametros.add(creCli);
        }
        if (busCli != null && !busCli.equals("")) {
            // busCli is matched twice, as a regex against rut and against the full name, so it is
            // added twice for the two placeholders.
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
                // Every value, including dates and credit days, is sent as Types.OTHER so the
                // server casts it to the compared column's type.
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
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;
        } catch (SQLException ex) {
            // A read failure also rolls back the connection, discarding any uncommitted work of
            // the caller.
            con.rollback();
            throw new Exception("Error al rescatar las cuenta por cobrar.", ex);
        }
    }

    /**
     * Sums the outstanding saldo per client over the non-zkbs sales of the sucursal in the date
     * range. The group by repeats the select expression so that every sale without a client falls
     * into one 'Sin Cliente' row. Each CuentasCobrarVO carries only cliente and saldo.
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
            // Calendars are formatted to text with FormatoFechaBD, then bound as Types.OTHER for
            // the server to cast.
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
            try {
                con.rollback();
            } catch (Exception exx) {
            }
            throw new RuntimeException("Error al rescatar las cuenta por cobrar.", ex);
        }
    }

    /**
     * Movements with cuenta 'PERDIDA' of a sucursal in the date range whose causal matches causa
     * as a case-insensitive regex. The columns come as tipo, codigo, fecha, monto, metodo,
     * observacion, causal, hora, an order that differs from the other movement readers.
     */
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
                MovimientoCajaVO mo = new MovimientoCajaVO (MovimientoCajaVO.Tipo.valueOf(rs.getString (i++)));
                mo.setCodigo(rs.getLong(i++));
                mo.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                mo.setMonto(rs.getInt(i++));
                mo.setForma(rs.getString(i++));
                // A failure reading observacion or causal is ignored and leaves that field unset;
                // i has already advanced inside the call, so the next read still uses the right
                // column.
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
     * Liquidations with credito above 0 whose fecha lies in the range, read into LiquidacionVO;
     * confirmada is stored through setConfirmacion.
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
     * One row per cuenta that has any open movement: open ingresos, open egresos and, as saldo
     * anterior, closed ingresos minus closed egresos, each sum 0 through coalesce when missing. A
     * cuenta with closed ingresos 10000 and closed egresos 4000 shows saldo anterior 6000. All
     * branches are summed together.
     */
    public static ArrayList<CajaCuentasAcumulado> getCuentasAcumulado (Connection con) throws Exception {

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
    /**
     * Ingresos and egresos per cuenta for one sucursal, optionally within a date range, keeping
     * only cuentas with a positive total on either side. The cuenta list spans every branch, but
     * both joined sums are filtered by sucursal, and the final where clause drops cuentas that
     * have nothing there.
     */
    public static ArrayList<CajaCuentasAcumulado> getCuentasAcumulado (String fIni,String fTer,String sucursal, Connection con) throws Exception {

        String fecha = "";
        boolean conFecha = false;
        // The range applies only when both dates are non-null and non-empty; conFecha records the
        // choice so the binding below matches the placeholders that were written.
        if (fIni!=null && fTer!=null && !fIni.equals("") && !fTer.equals ("")){
            fecha = " and cm.fecha between ? and ? ";
            conFecha = true;
        }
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
            // The two subqueries, egresos then ingresos, take the same values: with dates the
            // order is fIni, fTer, sucursal, fIni, fTer, sucursal, six in all; without dates only
            // sucursal twice.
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


    /**
     * Net of EFECTIVO and CHEQUESDISTRIBUIDORA movements closed under any code below codigo:
     * ingresos minus egresos, each side 0 when empty. For codigo 50 and such movements with codes
     * 1 to 49 totalling 80000 in and 30000 out, the result is 50000. Rows with cierre null never
     * pass the comparison, and all branches are included.
     */
    public static Integer getSaldoAnterior (Long codigo,Connection con) throws Exception {
        String SQL = "select coalesce(ingre.monto,0)-coalesce(egre.monto,0) as saldo from (select sum(monto) as monto from \"GAS\".cajamovimiento "
                    +"where tipo='INGRESO' and cierre<"+codigo+" and metodo in ('EFECTIVO','CHEQUESDISTRIBUIDORA')) as ingre , "
                    +"(select sum(monto) as monto from \"GAS\".cajamovimiento where tipo='EGRESO'  and cierre<"+codigo+" and metodo in ('EFECTIVO','CHEQUESDISTRIBUIDORA')) as egre";
        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery (SQL);
            // The two aggregates are cross-joined into exactly one row, so salida is set once; a
            // null codigo becomes the text null, no row compares true and the result is 0.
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
            throw new RuntimeException ("Error al obtener el saldo anterior",ex);
        }
    }
    /**
     * Ingresos and egresos per payment method for one sucursal, optionally within a date range.
     * The method list spans every branch and no row is dropped, so methods the sucursal never used
     * appear with zero totals. Binding follows the same repeated date and sucursal pattern as the
     * dated getCuentasAcumulado.
     */
    public static ArrayList<CajaFormasAcumuladoVO> getFormasAcumulado (String fIni,String fTer,String sucursal, Connection con) throws Exception {

        String fecha = "";
        boolean conFecha = false;
        if (fIni!=null && fTer!=null && !fIni.equals("") && !fTer.equals ("")){
            fecha = " and cm.fecha between ? and ? ";
            conFecha = true;
        }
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
    /**
     * Moves money between cash and bank: inserts a bancomovimiento row and a cajamovimiento row in
     * one script and commits. The bank row uses a code from BancoDAO.getNextCode; then the VO's
     * codigo is replaced with a code from getNextCode for the cash row, so afterwards the VO holds
     * the cash code.
     */
    public static void CajaBanco (MovimientoCajaVO movimiento,String sucursal, Connection con) throws Exception {

        String SQL = "INSERT INTO \"GAS\".bancomovimiento(codigo, fecha, monto, cuenta,tipo, observacion,cuentabancaria)VALUES (?, ?, ?, ?, ?, ?, ?); ";
        SQL += "INSERT INTO \"GAS\".cajamovimiento(codigo, fecha, hora, cantidad, monto, metodo, cuenta,tipo, observacion,causal,sucursal)VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?,?,?); ";
        try {
            // The statement is prepared before any code is drawn; all values are bound afterwards,
            // so the order of the two sequence calls decides which code each row gets.
            PreparedStatement stat = con.prepareStatement(SQL);
            movimiento.setCodigo (BancoDAO.getNextCode (con));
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
                // cuentaBancaria is stored only in the bank row.
                stat.setString(i++,movimiento.getCuentaBancaria());
                // Overwriting codigo here leaves the bank code already bound at placeholder 1
                // untouched.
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

            con.commit();

            stat.close();
        } catch (SQLException ex) {
            con.rollback();
            throw new Exception("Error al Ingresar el movimiento", ex);
        }
    }
    /**
     * Same cash and bank pair as the other overload, with a 'GIRO DE BANCO' log row between the
     * two inserts; the log's user, date and time are therefore bound after the seven bank values
     * and before the eleven cash values, 21 placeholders in all.
     */
    public static void CajaBanco (String usuario,String fecha,String hora,MovimientoCajaVO movimiento,String sucursal, Connection con) throws Exception {

        String SQL = "INSERT INTO \"GAS\".bancomovimiento(codigo, fecha, monto, cuenta,tipo, observacion,cuentabancaria)VALUES (?, ?, ?, ?, ?, ?, ?); "
                + "insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion) values (?, ?, ?,'GIRO DE BANCO'); ";
        SQL += "INSERT INTO \"GAS\".cajamovimiento(codigo, fecha, hora, cantidad, monto, metodo, cuenta,tipo, observacion,causal,sucursal)VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?,?,?); ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            movimiento.setCodigo(BancoDAO.getNextCode(con));
            int i = 1;
            stat.setLong(i++, movimiento.getCodigo());
            stat.setDate(i++, new Date(movimiento.getFecha().getTime().getTime()));
            stat.setInt(i++, movimiento.getMonto());
            stat.setString(i++, movimiento.getCuenta());
            // Any tipo other than INGRESO makes the bank row INGRESO, and an INGRESO makes it
            // EGRESO.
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
            con.commit();
            stat.close();
        } catch (SQLException ex) {
            con.rollback();
            throw new Exception("Error al Ingresar el movimiento", ex);
        }
    }


    /**
     * Deposits the given movements into the bank: one bancomovimiento row with their negated net
     * total, one cajamovimiento row per movement and, when cerraCaja is true, a closing step, all
     * in one script committed together. The bank code is codBanco, or a new one from
     * BancoDAO.getNextCode when it is null, and it links the movements to the deposit through
     * cierre.
     */
    public static void DepositarMovimientos(Long codBanco, ArrayList<MovimientoCajaVO> movimientos, boolean cerraCaja, String sucursal, Connection con) {
        String SQL = "INSERT INTO \"GAS\".bancomovimiento(codigo, fecha, monto, cuenta,tipo, observacion,cuentabancaria,causal)VALUES (?, ?, ?, ?, ?, ?, ?,?); ";
        // With cerraCaja false each inserted movement carries cierre = codBanco directly; with
        // true the column is left out and the closing update stamps it together with every other
        // open movement of the sucursal.
        String SQL1 = new StringBuilder().append("INSERT INTO \"GAS\".cajamovimiento(codigo, fecha, hora, cantidad, monto, metodo, cuenta,tipo, observacion,causal, sucursal").append(cerraCaja ? "" : ",cierre")
                .append(")")
                .append("VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?,?,?").append(cerraCaja ? "" : ",?").append("); ").toString();
        // The closing update is limited to the sucursal; SQL3 then sets indicador to 0 on every
        // detalleefectivo row.
        String SQL2 = "update \"GAS\".cajamovimiento set cierre = ? where cierre is null and sucursal = ?; ";
        String SQL3 = "update \"GAS\".detalleefectivo set indicador = 0 ; ";
        String SQLL = "";

        // The bank insert is added only when there is at least one movement.
        if (movimientos.size() > 0) {
            SQLL += SQL;
        }
        if (codBanco == null) {
            codBanco = BancoDAO.getNextCode(con);
        }
        int total = 0;
        GregorianCalendar fecha = null;
        String observacion = "";
        String cuentaBancaria = "";
        String cuentaCaja = "";
        // Each pass adds one insert and folds the amount into the net: INGRESO adds monto, any
        // other tipo subtracts it. fecha, observacion, cuentaBancaria and cuenta end up as those
        // of the last movement, and those are the values written to the bank row.
        for (int i = 0; i < movimientos.size(); i++) {
            SQLL += SQL1;
            if (movimientos.get(i).getTipo() == MovimientoCajaVO.Tipo.INGRESO) {
                total += movimientos.get(i).getMonto();
            } else {
                total += (movimientos.get(i).getMonto() * -1);
            }
            fecha = movimientos.get(i).getFecha();
            observacion = movimientos.get(i).getObservacion();
            cuentaBancaria = movimientos.get(i).getCuentaBancaria();
            cuentaCaja = movimientos.get(i).getCuenta();
        }
        if (cerraCaja) {
            SQLL += SQL2;
            SQLL += SQL3;
        }
        try {
            PreparedStatement stat = con.prepareStatement(SQLL);
            int i = 1;
            stat.setLong(i++, codBanco);
            stat.setDate(i++, new Date(fecha.getTime().getTime()));
            // The bank amount is the negated net: movements of 10000 in and 2500 out give total
            // 7500 and a bank monto of -7500.
            stat.setInt(i++, total * -1);
            stat.setString(i++, cuentaCaja);
            stat.setString(i++, MovimientoCajaVO.Tipo.INGRESO.name());
            stat.setString(i++, observacion);
            stat.setString(i++, cuentaBancaria);
            // The bank row's causal is fixed as 'Cierre de Caja'.
            stat.setString(i++, "Cierre de Caja");
            for (MovimientoCajaVO mov : movimientos) {
                // Each movement gets a new code at binding time; unlike the other writers, the
                // code is not stored back into its VO.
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
            // The last two placeholders belong to the closing update, the cierre code then the
            // sucursal; SQL3 has none.
            if (cerraCaja) {
                stat.setLong(i++, codBanco);
                stat.setString(i++, sucursal);
            }
            stat.executeUpdate();

            con.commit();
            stat.close();

        } catch (Exception ex) {
            // Any failure rolls back the whole script; an error during rollback is ignored so the
            // original cause is rethrown.
            try {
                con.rollback();
            } catch (Exception ex1) {
            }
            throw new RuntimeException("Error al guardar el deposito", ex);
        }
    }

    /**
     * Undoes a deposit: first reopens every movement whose cierre equals codigo by setting it to
     * null, then deletes the bank row with that codigo, and commits; the same code fills both
     * placeholders. Movements inserted by DepositarMovimientos stay in the table, only reopened.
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
     * For one cuenta, the open ingresos and egresos per payment method, starting from every
     * metodopago name. A side with no open rows has a NULL sum, shown as 0 through coalesce; the
     * where clause tests the raw sums, and NULL != 0 is unknown, so a method is kept only when at
     * least one side has a real non-zero sum.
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
     * Totals ingresos and egresos of every movement for each distinct cuenta and metodo pair, then
     * folds the rows into one CajaCuentasFormasVO per cuenta, each holding the list of its methods
     * with their totals.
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
                // The fold depends on CajaCuentasFormasVO.equals treating two objects with the
                // same cuenta as equal; the first row of each cuenta fixes its place in the list,
                // and later rows only append methods to it.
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
     * Same fold as getMontosCuentasPorForma, limited to EFECTIVO and CHEQUESDISTRIBUIDORA. The
     * limit sits in the pair list, and the sums are joined on both cuenta and metodo, so other
     * methods contribute nothing.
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
     * Per-sucursal version of the cuenta and method fold; the sucursal restricts the pair list and
     * both sums, bound three times in placeholder order.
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
     * Net balance, ingresos minus egresos, of the EFECTIVO movements and of the
     * CHEQUESDISTRIBUIDORA movements of the sucursal, open and closed alike. The two aggregates
     * are cross-joined into one row, so the array has two entries: index 0 cash, index 1 cheques,
     * each 0 when the method has no rows.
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
            // The single row adds both values, keeping the cash-then-cheques order callers index
            // into.
            while (rs.next()) {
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
     * Same two nets limited to closed movements, those with a cierre code, returned as [cash,
     * cheques] read with getInt.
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
     * Cash and cheque nets over movements closed under any code below codCierre, across every
     * branch, by the same rule getCierre uses for its SALDO ANTERIOR lines. The code is written
     * into the SQL as digits, which is why a plain Statement is used.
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
     * Inserts every movement of the list in one script and commits; each VO receives its new code.
     * The insert lists ten columns, without sucursal.
     */
    public static void GuardarMovimiento(ArrayList<MovimientoCajaVO> movimientos, Connection con) throws Exception {
        String SQL = "INSERT INTO \"GAS\".cajamovimiento(codigo, fecha, hora, cantidad, monto, metodo, cuenta,tipo, observacion,causal)VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?,?); ";
        String SQLL = "";
        // The script grows by ten placeholders per movement; three movements need thirty.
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
     * For each cuenta with open movements in the sucursal, the open INGRESO totals in EFECTIVO and
     * in CHEQUESDISTRIBUIDORA, sorted by cuenta. A cuenta is kept only when either side has a real
     * non-zero sum; a missing side is NULL in that test and 0 in the output.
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
            // The sucursal fills all three placeholders: the cuenta list, the cash sum and the
            // cheque sum.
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
     * Same cash and cheque ingreso report, bounded by fecha instead of open state: rows from fIni
     * to fTer inclusive count whether closed or not.
     */
    public static ArrayList<CajaIngresosLiquidos> getIngresosCajaSinDepositarConFecha(String fIni, String fTer, String sucursal, Connection con) {
        String SQL = new StringBuilder()
                .append("select ct.cuenta, coalesce(ef.cant,0) as efectivo, coalesce(ch.cant,0) as cheques from (select DISTINCT cuenta from \"GAS\".cajamovimiento cm where  sucursal = ?").append(" ")
                .append("and FECHA  between ").append("cast(? as date)").append(" and ").append("cast(? as date)").append(") ct ")
                .append("left join ").append("(select cuenta, sum(monto) cant ")
                .append("from \"GAS\".cajamovimiento cm ").append("where cm.tipo = 'INGRESO' ").append("and cm.metodo = 'EFECTIVO' ").append("and sucursal = ?").append(" ")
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
            // Nine placeholders in three groups of sucursal, fIni and fTer, one group per subquery
            // in text order.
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


	/**
	 * Sum of the INGRESO bank movements dated in the range, returned as a one-element list whose
	 * efectivo holds the total; the aggregate always yields one row, and the total is 0 when none
	 * match.
	 */
	public static ArrayList<CajaIngresosLiquidos> getDepositoBancoTotal(String fIni , String fTer,String sucursal, Connection con){
		String SQL = "SELECT sum(monto) FROM \"GAS\".bancomovimiento "
				+ "where fecha between ? and ? and tipo = 'INGRESO' " ;
		try{
			PreparedStatement stat = con.prepareStatement(SQL);
			setRangoFechas(stat, fIni, fTer);
			ResultSet rs = stat.executeQuery();
			ArrayList<CajaIngresosLiquidos> salida = new ArrayList<>();
			while(rs.next()){
				int i = 1;
				CajaIngresosLiquidos cuenta = new CajaIngresosLiquidos();
				cuenta.setEfectivo(rs.getLong(i++));
				salida.add(cuenta);
			}
			try{rs.close();stat.close();}catch(Exception ex){}
			return salida;
		}catch(SQLException ex){
			throw new RuntimeException(ex.getMessage(), ex);
		}
	}


	/**
	 * Sum of the EGRESO bank movements in the range whose cuenta contains GASTO, as a one-element
	 * list with the total in efectivo.
	 */
	public static ArrayList<CajaIngresosLiquidos> getRetiroBancoTotal(String fIni , String fTer,String sucursal, Connection con){
		String SQL = "SELECT sum(monto) FROM \"GAS\".bancomovimiento "
				+ "where fecha between ? and ? and tipo = 'EGRESO'  AND CUENTA LIKE '%GASTO%' " ;
		try{
			PreparedStatement stat = con.prepareStatement(SQL);
			setRangoFechas(stat, fIni, fTer);
			ResultSet rs = stat.executeQuery();
			ArrayList<CajaIngresosLiquidos> salida = new ArrayList<>();
			while(rs.next()){
				int i = 1;
				CajaIngresosLiquidos cuenta = new CajaIngresosLiquidos();
				cuenta.setEfectivo(rs.getLong(i++));
				salida.add(cuenta);
			}
			try{rs.close();stat.close();}catch(Exception ex){}
			return salida;
		}catch(SQLException ex){
			throw new RuntimeException(ex.getMessage(), ex);
		}
	}

	/**
	 * Net pay of payroll settlements dated in the range. The base is base + gratificacion +
	 * comision + comisionrango + comisionantigua + comisionrf; allowances add asignacion times
	 * valorasignacion, colacion and movilizacion; credito and other movements are subtracted; then
	 * the saludpor, previsionpor and segurocesantia deductions, each the base times its percentage
	 * over 100 truncated to two decimals and rounded. With saludpor 7.5, trunc gives 0.07, so a
	 * base of 500000 deducts 35000.
	 */
	public static ArrayList<CajaIngresosLiquidos> getRemuneracionesTotal(String fIni , String fTer,String sucursal, Connection con){
		String SQL = "SELECT  ((sum(rl.base+rl.gratificacion+rl.comision+ rl.comisionrango+rl.comisionantigua+rl.comisionrf)+ "
				+ "\tsum((rl.asignacion * rl.valorasignacion)+rl.colacion+rl.movilizacion))- (sum(rl.credito) +coalesce(sum(otm.valor),0))) - "
				+ "        (sum(round((rl.base+rl.gratificacion+rl.comision+ rl.comisionrango+rl.comisionantigua+rl.comisionrf)*trunc(rl.saludpor/100,2))) + "
				+ "        sum(round((rl.base+rl.gratificacion+rl.comision+ rl.comisionrango+rl.comisionantigua+rl.comisionrf)*trunc(rl.previsionpor/100,2))) + "
				+ "       sum(round((rl.base+rl.gratificacion+rl.comision+ rl.comisionrango+rl.comisionantigua+rl.comisionrf)*trunc(rl.segurocesantia/100,2))))  "
				+ "                 FROM \"GAS\".rem_liquidacionsueldo rl left join \"GAS\".personal per on rl.persona = per.rut "
				+ "                left join (select liquidacion, sum(valor) as valor from \"GAS\".rem_otrosmovimientos group by liquidacion) otm on  rl.codigo = otm.liquidacion "
				+ "                where rl.fecha between ? and ? ";
		try{
			PreparedStatement stat = con.prepareStatement(SQL);
			setRangoFechas(stat, fIni, fTer);
			ResultSet rs = stat.executeQuery();
			ArrayList<CajaIngresosLiquidos> salida = new ArrayList<>();
			while(rs.next()){
				int i = 1;
				CajaIngresosLiquidos cuenta = new CajaIngresosLiquidos();
				cuenta.setEfectivo(rs.getLong(i++));
				salida.add(cuenta);
			}
			try{rs.close();stat.close();}catch(Exception ex){}
			return salida;
		}catch(SQLException ex){
			throw new RuntimeException(ex.getMessage(), ex);
		}
	}
	/**
	 * Sum of rem_anticipo amounts dated in the range, as a one-element list.
	 */
	public static ArrayList<CajaIngresosLiquidos> getRemuneracionesAnticipoTotal(String fIni , String fTer,String sucursal, Connection con){
		 String SQL = "SELECT  sum(monto) FROM \"GAS\".rem_anticipo "
				 +"where fecha between ? and ? ";
		try{
			PreparedStatement stat = con.prepareStatement(SQL);
			setRangoFechas(stat, fIni, fTer);
			ResultSet rs = stat.executeQuery();
			ArrayList<CajaIngresosLiquidos> salida = new ArrayList<>();
			while(rs.next()){
				int i = 1;
				CajaIngresosLiquidos cuenta = new CajaIngresosLiquidos();
				cuenta.setEfectivo(rs.getLong(i++));
				salida.add(cuenta);
			}
			try{rs.close();stat.close();}catch(Exception ex){}
			return salida;
		}catch(SQLException ex){
			throw new RuntimeException(ex.getMessage(), ex);
		}
	}


	/**
	 * Sum of the cash EGRESO movements with method 'TRANSBANK' in the range, as a one-element
	 * list.
	 */
	public static ArrayList<CajaIngresosLiquidos> getTransbankEgreso(String fIni , String fTer,String sucursal, Connection con){
		 String SQL = "SELECT SUM(MONTO) FROM \"GAS\".cajamovimiento WHERE METODO = 'TRANSBANK' AND TIPO = 'EGRESO' and fecha between ? and ? ";
		try{
			PreparedStatement stat = con.prepareStatement(SQL);
			setRangoFechas(stat, fIni, fTer);
			ResultSet rs = stat.executeQuery();
			ArrayList<CajaIngresosLiquidos> salida = new ArrayList<>();
			while(rs.next()){
				int i = 1;
				CajaIngresosLiquidos cuenta = new CajaIngresosLiquidos();
				cuenta.setEfectivo(rs.getLong(i++));
				salida.add(cuenta);
			}
			try{rs.close();stat.close();}catch(Exception ex){}
			return salida;
		}catch(SQLException ex){
			throw new RuntimeException(ex.getMessage(), ex);
		}
	}
	/**
	 * Sum of the cash EGRESO movements with method 'TRANSTEL' in the range, as a one-element list.
	 */
	public static ArrayList<CajaIngresosLiquidos> getTranstelEgreso(String fIni , String fTer,String sucursal, Connection con){
		 String SQL = "SELECT SUM(MONTO) FROM \"GAS\".cajamovimiento WHERE METODO = 'TRANSTEL' AND TIPO = 'EGRESO' and fecha between ? and ? ";
		try{
			PreparedStatement stat = con.prepareStatement(SQL);
			setRangoFechas(stat, fIni, fTer);
			ResultSet rs = stat.executeQuery();
			ArrayList<CajaIngresosLiquidos> salida = new ArrayList<>();
			while(rs.next()){
				int i = 1;
				CajaIngresosLiquidos cuenta = new CajaIngresosLiquidos();
				cuenta.setEfectivo(rs.getLong(i++));
				salida.add(cuenta);
			}
			try{rs.close();stat.close();}catch(Exception ex){}
			return salida;
		}catch(SQLException ex){
			throw new RuntimeException(ex.getMessage(), ex);
		}
	}
	/**
	 * Sum of EGRESO movements in the range whose observacion contains 'LIQUIDACION COD. ' with its
	 * trailing space, excluding cuenta 'CREDITO VENDEDOR'. The unquoted name cajaMOVIMIENTO folds
	 * to lower case in PostgreSQL and names the same table as elsewhere.
	 */
	public static ArrayList<CajaIngresosLiquidos> getLiquidacionesEgreso(String fIni , String fTer,String sucursal, Connection con){
		 String SQL = "select sum(monto) from \"GAS\".cajaMOVIMIENTO WHERE TIPO = 'EGRESO' AND observacion LIKE '%LIQUIDACION COD. %' and fecha between ? and ? AND CUENTA != 'CREDITO VENDEDOR' ";
		try{
			PreparedStatement stat = con.prepareStatement(SQL);
			setRangoFechas(stat, fIni, fTer);
			ResultSet rs = stat.executeQuery();
			ArrayList<CajaIngresosLiquidos> salida = new ArrayList<>();
			while(rs.next()){
				int i = 1;
				CajaIngresosLiquidos cuenta = new CajaIngresosLiquidos();
				cuenta.setEfectivo(rs.getLong(i++));
				salida.add(cuenta);
			}
			try{rs.close();stat.close();}catch(Exception ex){}
			return salida;
		}catch(SQLException ex){
			throw new RuntimeException(ex.getMessage(), ex);
		}
	}
	/**
	 * Sum of EGRESO movements in the range whose cuenta contains GASTO, as a one-element list.
	 */
	public static ArrayList<CajaIngresosLiquidos> getEgresoCaja(String fIni , String fTer,String sucursal, Connection con){
		 String SQL = "select sum(monto) from \"GAS\".cajamovimiento where tipo = 'EGRESO' "
				 +" and fecha between ? and ? "
				 +" AND CUENTA LIKE '%GASTO%' ";
		try{
			PreparedStatement stat = con.prepareStatement(SQL);
			setRangoFechas(stat, fIni, fTer);
			ResultSet rs = stat.executeQuery();
			ArrayList<CajaIngresosLiquidos> salida = new ArrayList<>();
			while(rs.next()){
				int i = 1;
				CajaIngresosLiquidos cuenta = new CajaIngresosLiquidos();
				cuenta.setEfectivo(rs.getLong(i++));
				salida.add(cuenta);
			}
			try{rs.close();stat.close();}catch(Exception ex){}
			return salida;
		}catch(SQLException ex){
			throw new RuntimeException(ex.getMessage(), ex);
		}
	}
	/**
	 * Sum of cajabodega EGRESO rows in the range other than cuenta 'TRASPASO CAJA'; the CASE turns
	 * an empty sum into 0 inside the query.
	 */
	public static ArrayList<CajaIngresosLiquidos> getEgresoBodega(String fIni , String fTer,String sucursal, Connection con){
		 String SQL = "select CASE WHEN SUM(MONTO) is null then 0 else SUM(MONTO) end from \"GAS\".cajabodega where tipo = 'EGRESO' and cuenta != 'TRASPASO CAJA' "
				 +"and  fecha between ? and ? ";
		try{
			PreparedStatement stat = con.prepareStatement(SQL);
			setRangoFechas(stat, fIni, fTer);
			ResultSet rs = stat.executeQuery();
			ArrayList<CajaIngresosLiquidos> salida = new ArrayList<>();
			while(rs.next()){
				int i = 1;
				CajaIngresosLiquidos cuenta = new CajaIngresosLiquidos();
				cuenta.setEfectivo(rs.getLong(i++));
				salida.add(cuenta);
			}
			try{rs.close();stat.close();}catch(Exception ex){}
			return salida;
		}catch(SQLException ex){
			throw new RuntimeException(ex.getMessage(), ex);
		}
	}
	/**
	 * Sum of EGRESO movements in the range whose observacion contains 'LIQUIDACION COD. ', with no
	 * cuenta exclusion, as a one-element list.
	 */
	public static ArrayList<CajaIngresosLiquidos> getEgresoLiquidacion(String fIni , String fTer,String sucursal, Connection con){
		 String SQL = "select SUM(monto) from \"GAS\".cajaMOVIMIENTO WHERE TIPO = 'EGRESO' AND observacion LIKE '%LIQUIDACION COD. %' "
				 +"and  fecha between ? and ? ";
		try{
			PreparedStatement stat = con.prepareStatement(SQL);
			setRangoFechas(stat, fIni, fTer);
			ResultSet rs = stat.executeQuery();
			ArrayList<CajaIngresosLiquidos> salida = new ArrayList<>();
			while(rs.next()){
				int i = 1;
				CajaIngresosLiquidos cuenta = new CajaIngresosLiquidos();
				cuenta.setEfectivo(rs.getLong(i++));
				salida.add(cuenta);
			}
			try{rs.close();stat.close();}catch(Exception ex){}
			return salida;
		}catch(SQLException ex){
			throw new RuntimeException(ex.getMessage(), ex);
		}
	}
	/**
	 * Sum of cantidad times valor over product lines with a non-null operador on sales dated in
	 * the range, as a one-element list.
	 */
	public static ArrayList<CajaIngresosLiquidos> getDescuentos(String fIni , String fTer,String sucursal, Connection con){
		 String SQL = "select SUM(PV.CANTIDAD*PV.VALOR) AS TOTAL from \"GAS\".productoventa pv , \"GAS\".VENTA V "
				 +"WHERE V.DOCUMENTO = PV.DOCUMENTO AND V.NUMERODOCUMENTO = PV.NUMERODOCUMENTO AND PV.OPERADOR IS NOT NULL "
				+" and  V.fecha between ? and ? ";
		try{
			PreparedStatement stat = con.prepareStatement(SQL);
			setRangoFechas(stat, fIni, fTer);
			ResultSet rs = stat.executeQuery();
			ArrayList<CajaIngresosLiquidos> salida = new ArrayList<>();
			while(rs.next()){
				int i = 1;
				CajaIngresosLiquidos cuenta = new CajaIngresosLiquidos();
				cuenta.setEfectivo(rs.getLong(i++));
				salida.add(cuenta);
			}
			try{rs.close();stat.close();}catch(Exception ex){}
			return salida;
		}catch(SQLException ex){
			throw new RuntimeException(ex.getMessage(), ex);
		}
	}
	/**
	 * Lists, one entry per line, the product lines that have a non-null operador on sales dated in
	 * the range, with both operators and their values; valordcto and valordctodos are read as
	 * float.
	 */
	public static ArrayList<CajaIngresosLiquidos> getDescuentosConDetalle(String fIni , String fTer,String sucursal, Connection con){
		 String SQL = "select pv.documento, pv.numerodocumento, pv.producto, PV.CANTIDAD, PV.VALOR , pv.operador, pv.valordcto, pv.operadordos, pv.valordctodos "
				 +"from \"GAS\".productoventa pv , \"GAS\".VENTA V  WHERE V.DOCUMENTO = PV.DOCUMENTO "
				 +" AND V.NUMERODOCUMENTO = PV.NUMERODOCUMENTO AND PV.OPERADOR IS NOT NULL "
				+" and  V.fecha between ? and ? ";
		try{
			PreparedStatement stat = con.prepareStatement(SQL);
			setRangoFechas(stat, fIni, fTer);
			ResultSet rs = stat.executeQuery();
			ArrayList<CajaIngresosLiquidos> salida = new ArrayList<>();
			while(rs.next()){
				int i = 1;
				CajaIngresosLiquidos cuenta = new CajaIngresosLiquidos();
				cuenta.setDoc(rs.getString(i++));
				cuenta.setNum(rs.getInt(i++));
				cuenta.setProd(rs.getString(i++));
				cuenta.setCantidad(rs.getInt(i++));
				cuenta.setValor(rs.getInt(i++));
				cuenta.setop(rs.getString(i++));
				cuenta.setValorD(rs.getFloat(i++));
				cuenta.setOp2(rs.getString(i++));
				cuenta.setValor2(rs.getFloat(i++));
				salida.add(cuenta);
			}
			try{rs.close();stat.close();}catch(Exception ex){}
			return salida;
		}catch(SQLException ex){
			throw new RuntimeException(ex.getMessage(), ex);
		}
	}
	/**
	 * Runs the same sum as getEgresoLiquidacion, EGRESO movements in the range whose observacion
	 * contains 'LIQUIDACION COD. ', and returns it as a one-element list.
	 */
	public static ArrayList<CajaIngresosLiquidos> getGastosFinancieros(String fIni , String fTer,String sucursal, Connection con){
		 String SQL = "select SUM(monto) from \"GAS\".cajaMOVIMIENTO WHERE TIPO = 'EGRESO' AND observacion LIKE '%LIQUIDACION COD. %' "
				 +"and  fecha between ? and ? ";
		try{
			PreparedStatement stat = con.prepareStatement(SQL);
			setRangoFechas(stat, fIni, fTer);
			ResultSet rs = stat.executeQuery();
			ArrayList<CajaIngresosLiquidos> salida = new ArrayList<>();
			while(rs.next()){
				int i = 1;
				CajaIngresosLiquidos cuenta = new CajaIngresosLiquidos();
				cuenta.setEfectivo(rs.getLong(i++));
				salida.add(cuenta);
			}
			try{rs.close();stat.close();}catch(Exception ex){}
			return salida;
		}catch(SQLException ex){
			throw new RuntimeException(ex.getMessage(), ex);
		}
	}
	/**
	 * Sum of PAGOPROVEEDOR amounts in the range; unquoted upper-case names fold to lower case in
	 * PostgreSQL.
	 */
	public static ArrayList<CajaIngresosLiquidos> getIngresosCajaPagoProv(String fIni , String fTer,String sucursal, Connection con){
		String SQL = "SELECT SUM(MONTO) FROM \"GAS\".PAGOPROVEEDOR WHERE FECHA "
				+" between ? and ? ";
		try{
			PreparedStatement stat = con.prepareStatement(SQL);
			setRangoFechas(stat, fIni, fTer);
			ResultSet rs = stat.executeQuery();
			ArrayList<CajaIngresosLiquidos> salida = new ArrayList<>();
			while(rs.next()){
				int i = 1;
				CajaIngresosLiquidos cuenta = new CajaIngresosLiquidos();
				cuenta.setEfectivo(rs.getLong(i++));
				salida.add(cuenta);
			}
			try{rs.close();stat.close();}catch(Exception ex){}
			return salida;
		}catch(SQLException ex){
			throw new RuntimeException(ex.getMessage(), ex);
		}
	}
	/**
	 * Returns round(margen*1.19 - valoractual) for each row of proveedor joined with the impuestos
	 * rows named 'IVA MARGEN': with one such row each proveedor appears once, with none the list
	 * is empty.
	 */
	public static ArrayList<CajaIngresosLiquidos> getIngresosCajaMargen(String fIni , String fTer,String sucursal, Connection con){
		 String SQL = "select round((margen*1.19)-valoractual) from \"GAS\".proveedor , \"GAS\".impuestos imp where imp.nombre = 'IVA MARGEN' "
				+ " ; ";
		try{
			Statement stat = con.createStatement();
			ResultSet rs = stat.executeQuery(SQL);
			ArrayList<CajaIngresosLiquidos> salida = new ArrayList<>();
			while(rs.next()){
				int i = 1;
				CajaIngresosLiquidos cuenta = new CajaIngresosLiquidos();
				cuenta.setEfectivo(rs.getLong(i++));
				salida.add(cuenta);
			}
			try{rs.close();stat.close();}catch(Exception ex){}
			return salida;
		}catch(SQLException ex){
			throw new RuntimeException(ex.getMessage(), ex);
		}
	}
	/**
	 * Returns every PRECIO value of servicioprecio, one list entry each, in no fixed order.
	 */
	public static ArrayList<CajaIngresosLiquidos> getIngresosCajaZKBS(String fIni , String fTer,String sucursal, Connection con){
		 String SQL = "select PRECIO from \"GAS\".servicioprecio  "
				+ " ; ";
		try{
			Statement stat = con.createStatement();
			ResultSet rs = stat.executeQuery(SQL);
			ArrayList<CajaIngresosLiquidos> salida = new ArrayList<>();
			while(rs.next()){
				int i = 1;
				CajaIngresosLiquidos cuenta = new CajaIngresosLiquidos();
				cuenta.setEfectivo(rs.getLong(i++));
				salida.add(cuenta);
			}
			try{rs.close();stat.close();}catch(Exception ex){}
			return salida;
		}catch(SQLException ex){
			throw new RuntimeException(ex.getMessage(), ex);
		}
	}
	/**
	 * For guides dated in the range, sums vacios plus garantia of their descarga rows per product,
	 * paired with the product's kilos and ordered by the schema function "GAS".ordenar applied to
	 * the product name.
	 */
	public static ArrayList<LlegadaVO> getVendidos(String fechaI1, String fechaT1, Connection con) throws Exception {
		String SQL = " select p.kilos, sum(d.vacios + d.garantia) from \"GAS\".descarga d,"
				+ " \"GAS\".guiasalida gs , \"GAS\".producto p "
				+ " where gs.numerodocumento = d.guiasalida  and gs.fecha between ? and ? " +
				"        and d.producto = p.nombre      " +
				"        group by (d.producto), p.kilos " +
				"     order by   \"GAS\".ordenar(d.producto)     ";
		try {
			PreparedStatement stat = con.prepareStatement(SQL);
			setRangoFechas(stat, fechaI1, fechaT1);
			ResultSet rs = stat.executeQuery();
			ArrayList<LlegadaVO> lista = new ArrayList<LlegadaVO>();
			while (rs.next()) {
				LlegadaVO fila = new LlegadaVO();
				int i = 1;
				// kilos goes to tipoCompra as text and the sum to diferencia.
				fila.setTipoCompra(rs.getString(i++));
				fila.setDiferencia(rs.getInt(i++));
				lista.add(fila);
			}
			try {
				rs.close();
				stat.close();
			} catch (Exception ex) {
			}
			return lista;
		} catch (SQLException ex) {
			// Failures are logged and rethrown as a plain Exception that carries only the message,
			// without the original cause.
			Logger.getLogger(ServicioDAO.class.getName()).log(Level.SEVERE, null,
					ex);
			throw new Exception(ex.getLocalizedMessage());
		}
	}
	/**
	 * Total kilos sold, cantidad times product kilos, over sales in the range whose document type
	 * is flagged zkbs and whose product has a galon value; the single sum lands in diferencia of a
	 * one-element list.
	 */
	public static ArrayList<LlegadaVO> getzkbsVendidos(String fechaI1, String fechaT1, Connection con) throws Exception {
		String SQL = "  SELECT  sum(pv.cantidad * pro.kilos) AS cant "
				+ "           FROM \"GAS\".venta vt, \"GAS\".productoventa pv, \"GAS\".producto pro, \"GAS\".tipodocumento td "
				+ "          WHERE pro.galon IS NOT NULL AND vt.documento::text = pv.documento::text AND vt.numerodocumento = pv.numerodocumento AND pro.nombre::text = pv.producto::text AND td.nombre::text = vt.documento::text AND td.zkbs = true "
				+ "                   and vt.fecha between ? and ? ";
		try {
			PreparedStatement stat = con.prepareStatement(SQL);
			setRangoFechas(stat, fechaI1, fechaT1);
			ResultSet rs = stat.executeQuery();
			ArrayList<LlegadaVO> lista = new ArrayList<LlegadaVO>();
			while (rs.next()) {
				LlegadaVO fila = new LlegadaVO();
				int i = 1;
				fila.setDiferencia(rs.getInt(i++));
				lista.add(fila);
			}
			try {
				rs.close();
				stat.close();
			} catch (Exception ex) {
			}
			return lista;
		} catch (SQLException ex) {
			Logger.getLogger(ServicioDAO.class.getName()).log(Level.SEVERE, null,
					ex);
			throw new Exception(ex.getLocalizedMessage());
		}
	}

	

	/**
	 * For each cuenta with open movements in the sucursal, the open EGRESO totals in EFECTIVO and
	 * in CHEQUESDISTRIBUIDORA, sorted by cuenta; it mirrors getIngresosCajaSinDepositar with the
	 * opposite tipo and the same three sucursal placeholders.
	 */
	public static ArrayList<CajaIngresosLiquidos> getEgresosCajaSinDepositar(String sucursal,Connection con){
		String SQL = "select ct.cuenta, coalesce(ef.cant,0) as efectivo, coalesce(ch.cant,0) as cheques "
				+ "from (select DISTINCT cuenta from \"GAS\".cajamovimiento cm where cierre is null and sucursal = ?) ct "
				+ "left join "
				+ "(select cuenta, sum(monto) cant "
				+ "from \"GAS\".cajamovimiento cm "
				+ "where cm.tipo = 'EGRESO' "
				+ "and cm.metodo = 'EFECTIVO' "
				+ "and cierre is null "
				+ "and sucursal = ? "
				+ "group by cuenta) as ef "
				+ "on (ef.cuenta=ct.cuenta) "
				+ "left join "
				+ "(select cuenta, sum(monto) cant "
				+ "from \"GAS\".cajamovimiento cm "
				+ "where cm.tipo = 'EGRESO' "
				+ "and cm.metodo = 'CHEQUESDISTRIBUIDORA' "
				+ "and cierre is null "
				+ "and sucursal = ? "
				+ "group by cuenta) as ch "
				+ "on (ch.cuenta=ct.cuenta) "
				+ "where (ch.cant != 0 or ef.cant != 0) "
				+ "order by 1 ";
		try{
			PreparedStatement stat = con.prepareStatement(SQL);
			stat.setString(1, sucursal);
			stat.setString(2, sucursal);
			stat.setString(3, sucursal);
			ResultSet rs = stat.executeQuery();
			ArrayList<CajaIngresosLiquidos> salida = new ArrayList<>();
			while(rs.next()){
				int i = 1;
				CajaIngresosLiquidos cuenta = new CajaIngresosLiquidos();
				cuenta.setCuenta(rs.getString(i++));
				cuenta.setEfectivo(rs.getLong(i++));
				cuenta.setCheque(rs.getLong(i++));
				salida.add(cuenta);
			}
			try{rs.close();stat.close();}catch(Exception ex){}
			return salida;
		}catch(SQLException ex){
			throw new RuntimeException(ex.getMessage(), ex);
		}
	}

	/**
	 * Binds fIni and fTer to placeholders 1 and 2 as Types.OTHER; each query passed here must have
	 * its date range as its first two placeholders, with nothing bound before them.
	 */
	private static void setRangoFechas(PreparedStatement stat, String fIni, String fTer) throws SQLException {
		stat.setObject(1, fIni, Types.OTHER);
		stat.setObject(2, fTer, Types.OTHER);
	}


    
    /**
     * Permite obtener todos los ingresos en efectivo y cheques de un cierre, por cuenta
     */
    public static ArrayList<CajaIngresosLiquidos>
        getIngresosCajaLiquidos(long codCierre, Connection con) {
        
        // codCierre is written three times into the text: in the cuenta list and in both sums.
        // Cuentas where neither sum is a real non-zero value are dropped.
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
                
                cuenta.setCuenta(rs.getString(i++));
                // Amounts are read with getInt here, so each sum must fit in an int.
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
        
        // codCierre selects the cuenta list and both sums; only EGRESO rows are summed, split into
        // EFECTIVO and CHEQUESDISTRIBUIDORA.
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
    
    /**
     * Net, ingresos minus egresos, of every closed EFECTIVO and CHEQUESDISTRIBUIDORA movement
     * across all branches; 120000 in and 45000 out return 75000. The cross join of two aggregates
     * yields exactly one row.
     */
    public static int getSaldoDepositado(Connection con) {
        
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
     * Summarizes transtel-method activity of a sucursal, optionally between two dates, in one row:
     * total ingresos, total egresos, number of ingresos, commission cost, recharges recorded in
     * liquidations and recharges recorded in bodega.
     */
    public static DetalleTranstelVO getDetalleTranstel(GregorianCalendar fIni,
                                                        GregorianCalendar fTer,
                                                        String sucursal,
                                                        Connection con) {
        // With both dates the range is formatted and embedded as quoted literals, then prefixed
        // with each table's alias where it is used; with either date null no date condition is
        // added anywhere.
        String fecha = null;
        if (fIni != null && fTer != null) {
            fecha = "fecha between '" + FuncionesGenerales.FormatoFechaBD(fIni) + 
                "' and '" + FuncionesGenerales.FormatoFechaBD(fTer) + "' ";
        }
        // Per transtel method the cost is the net transaction count times costo when sobre is
        // 'TRANSACCION', or the net amount times costo over 100, rounded, when sobre is 'MONTO'.
        // For 'MONTO' with costo 2 and a net of 50000 the cost is 1000; for 'TRANSACCION' with
        // costo 150, 12 ingresos and 2 egresos it is 1500. recargabod takes its sucursal from the
        // joined cash row.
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
            PreparedStatement stat = con.prepareStatement(SQL);
            // la sucursal se usa en los seis filtros de la consulta
            for (int p = 1; p <= 6; p++) {
                stat.setString(p, sucursal);
            }
            ResultSet rs = stat.executeQuery();
            DetalleTranstelVO 
                salida = new DetalleTranstelVO();
            while (rs.next()) {
                int i = 1;
                
                // Columns are mapped in select order: ingresado, egresado, cantidad, costo,
                // recargaLiq, recargaBodega.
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
    
    /**
     * Summarizes transbank-method activity like getDetalleTranstel, without the recharge columns,
     * so only four sucursal placeholders exist.
     */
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
        // Here the cost uses ingresos only: the ingreso count times costo for 'TRANSACCION', or
        // round(ingreso amount times costo over 100) for 'MONTO'; costo 3 on 20000 of ingresos
        // gives 600.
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
    
    /**
     * Net per method for one cierre code: the INGRESO sum minus the EGRESO sum, each 0 when
     * missing, sorted by method. The alias ef holds the egresos and ch the ingresos. cierre is
     * concatenated, so null gives cierre=null and an empty list.
     */
    public static ArrayList<MovimientoFormaCierreVO> getMovimientosFormaCierre(
                                                        Integer cierre,
                                                        Connection con) {
        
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
    
    /**
     * Distinct cierre codes of closed movements dated on the given day; the same formatted date
     * closes both ends of between, so it matches that date only. Each code fills a CierreVO
     * through getInt.
     */
    public static ArrayList<CierreVO> getCierres(
                                                 GregorianCalendar fecha,
                                                 Connection con) {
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
     * Builds the report of one closing code from four queries run in turn on the same connection,
     * each closed before the next: the bank header, the net per method, the net per cuenta with a
     * carried balance line, and the net per cuenta and method with carried balance lines.
     */
    public static MovimientoCierreVO getCierre(
                                                 long cierre, 
                                                 String sucursal,
                                                 Connection con) {
        // When no bank row with that codigo joins a banco by cuenta, the header fields stay unset
        // while the lists below are still filled.
        String SQL = "select bm.codigo, bm.fecha, bm.usuario, bm.observacion, ba.nombre " +
                        "from \"GAS\".bancomovimiento bm, \"GAS\".banco ba " +
                        "where bm.cuentabancaria = ba.cuenta " +
                        "and bm.codigo = ?; ";
        // Method totals leave out cuenta 'DEPOSITO', and EGRESO rows count negative in both
        // cantidad and monto.
        String SQLFormas = "select metodo, sum(case when tipo = 'EGRESO' then cantidad*-1 else cantidad end) as cant, sum(case when tipo = 'EGRESO' then monto*-1 else monto end) as monto from \"GAS\".cajamovimiento cm where cierre = ? and cuenta != 'DEPOSITO' group by metodo; ";
        // The 'SALDO ANTERIOR' line sums cash and cheque movements of the sucursal closed under
        // any lower code; since it is an aggregate with no grouping, it always yields a row, with
        // a NULL amount read as 0 when nothing qualifies. The per-cuenta part is selected by the
        // cierre code alone.
        String SQLCuenta = "select cuenta, sum(case when tipo = 'EGRESO' then monto*-1 else monto end) as monto from \"GAS\".cajamovimiento cm where cierre = ? group by cuenta union all select 'SALDO ANTERIOR', sum(case when tipo = 'EGRESO' then monto*-1 else monto end) as monto from \"GAS\".cajamovimiento cm where cierre < ? and sucursal = ? and metodo in ('EFECTIVO','CHEQUESDISTRIBUIDORA'); ";
        // The carried balance is split into one EFECTIVO and one CHEQUESDISTRIBUIDORA line, and
        // the order by sorts the whole union by cuenta then method.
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
            // At most one header row is expected, so a single next call is used.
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
            try { rs.close(); stat.close(); }catch (Exception ex) {}
            // Each later query reuses the stat and rs variables after the previous ones were
            // closed.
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
            try { rs.close(); stat.close(); }catch (Exception ex) {}
            
            stat = con.prepareStatement(SQLCuenta);
            // Placeholders: this cierre, the same code for the lower-code test, then the sucursal.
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
            try { rs.close(); stat.close(); }catch (Exception ex) {}
            
            stat = con.prepareStatement(SQLCuentaFormas);
            // Five placeholders: the cierre, then code and sucursal for the cash carry line, then
            // code and sucursal for the cheque carry line.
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
            try { rs.close(); stat.close(); }catch (Exception ex) {}
            
            return salida;
        } catch (Exception ex) {
            throw new RuntimeException("Error al obtener los datos", ex);
        }
    }
    
    /**
     * Highest bank movement code that closed movements of the sucursal; 0 when there is none,
     * since MAX over no rows is NULL and getLong reads it as 0.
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
            // Failures are rethrown unchecked, so they are not confused with a branch with no
            // cierre.
            throw new RuntimeException("Error al obtener el ultimo cierre", ex);
        }
    }

   
    // Borra el movimiento de caja si no esta cerrado y, si hay guia de salida, su observacion de recaudacion.
    public static void BorrarMovimiento(long codigo, long gs, Connection con) {
        // The delete skips closed rows and rows whose cuenta is one of the listed accounts, so
        // such a movement stays untouched.
        String SQL = "delete from \"GAS\".cajamovimiento where codigo = ? and cuenta not in ('LIQUIDACION','PRESTAMO VENDEDOR','PAGO CLIENTES','PAGO PROVEEDOR','VENTA BODEGA','TRASPASO BODEGA','CREDITO VENDEDOR') and cierre is null; ";
        // gs is written into the text as digits; only a positive guide number adds the obsgs
        // delete, removing the collection observations that GuardarMovimiento_1 stores for that
        // guide.
        if (gs > 0) {
            SQL += "delete from  \"GAS\".obsgs where obs like '%INGRESO UNA RECAUDACION PARA CHOFER MONTO%' AND guiasalida = " + gs+" ";
        }
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setLong(1, codigo);
            int i = stat.executeUpdate();
            // No commit is issued, so the deletion stays pending until the caller commits, unless
            // the connection is in auto-commit mode.
            stat.close();
            // An update count below 1 is turned into an exception, which the catch below rewraps
            // with its own message.
            if (i < 1) {
                throw new RuntimeException("Error");
            }
        } catch (Exception ex) {
            throw new RuntimeException("Error al borrar el movimiento", ex);
        }
    }
    
    /**
     * Signed balance of one method in a sucursal over all movements, open and closed; EGRESO
     * counts negative, and both an empty result and any failure return 0.
     */
    public static int getSaldoForma (String forma, String sucursal, Connection con) {
    String SQL = "select sum(case when tipo = 'EGRESO' then monto*-1 else monto end) "
            + "from \"GAS\".cajamovimiento "
            + "where metodo = ? "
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
            return 0;
        }
    }
     
    ////// donde registra los descuentos en creditos
    public static void DescuentoCredito(Rut vendedor, GregorianCalendar fecha, int monto, Connection con) {
        // The balance is the seller's liquidation credits minus his pagocredito payments and the
        // pagocredito amounts of his liquidations, within the month window from fecha. Credits
        // 90000, payments 20000 and liquidation payments 10000 leave 60000, so a monto up to 60000
        // passes the check below.
        String SQL = "select sum(suma) from ("
                + "select monto*(-1) as suma from \"GAS\".pagocredito pc "
                + " where persona = ? and fecha between ? and ? "
                + "union all select pagocredito*(-1) from \"GAS\".liquidacion "
                + " where pagocredito > 0 "
                + " and persona = ? and fecha between ? and ? "
                + "union all SELECT li.credito FROM \"GAS\".liquidacion as li "
                + " where credito > 0 "
                + " and persona = ? and fecha between ? and ? "
                + ") as tot ";
        try {
            // hasta is a copy of fecha plus one month minus one day, leaving fecha itself
            // unchanged; starting from the first of a month it reaches that month's last day.
            GregorianCalendar hasta = (GregorianCalendar) fecha.clone();
            hasta.add(Calendar.MONTH, 1);
            hasta.add(Calendar.DATE, -1);
            PreparedStatement stat = con.prepareStatement(SQL);
            // Each of the three union parts takes persona, start and end, so pass i fills
            // placeholders 3i+1 to 3i+3: 1 to 3, 4 to 6 and 7 to 9.
            for (int i = 0; i < 3; i++) {
                stat.setString(1 + (i * 3), vendedor.toString());
                stat.setDate(2 + (i * 3), new Date(fecha.getTime().getTime()));
                stat.setDate(3 + (i * 3), new Date(hasta.getTime().getTime()));
            }
            ResultSet rs = stat.executeQuery();
            int saldoActual = 0;
            // A NULL sum, when nothing matches, reads as 0, so any positive monto is then refused.
            if (rs.next()) {
                saldoActual = rs.getInt(1);
            }
            // Se debe comprobar que el descuento es menor al valor adeudado
            if (saldoActual < monto) {
                throw new RuntimeException("Monto invalido");
            }
            String SQLCredito = "INSERT INTO \"GAS\".pagocredito( id, fecha, persona, observacion, monto, forma) VALUES (?, ?, ?, ?, ?, ?); ";
            stat = con.prepareStatement(SQLCredito);
            int i = 1;
            // The pagocredito id is drawn from the cash movement sequence through getNextCode.
            long codigo = getNextCode(con);
            stat.setLong(i++, codigo);
            // The payment is dated hasta, the end of the window, with observacion 'DESCONTADO' and
            // form 'EFECTIVO'.
            stat.setDate(i++, new java.sql.Date(hasta.getTime().getTime()));
            stat.setString(i++, vendedor.toString());
            stat.setString(i++, "DESCONTADO");
            stat.setInt(i++, monto);
            stat.setString(i++, "EFECTIVO");
            // No commit is issued here; the insert is kept only when the caller commits or the
            // connection is in auto-commit mode.
            stat.execute();
        } catch (Exception ex) {
            throw new RuntimeException("Error al Guardar el Descuento", ex);
        }
    }
  
    /**
     * Days between the server's current date and the date of the most recent bank movement that
     * closed any cash movement; subtracting two dates in PostgreSQL gives whole days, so a closing
     * dated three days ago returns 3. Returns 0 when no closing exists.
     */
    public static int diasTranscurridosCierre(Connection con) {
        String SQL = "select current_date-bm.fecha "
                + "from \"GAS\".cajamovimiento cm, \"GAS\".bancomovimiento bm "
                + "where cm.cierre = bm.codigo "
                + "order by bm.fecha desc "
                + "limit 1 ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            ResultSet rs = stat.executeQuery();
            int salida = 0;
            while (rs.next()) {
                salida = rs.getInt(1);
            }
            stat.execute();
            stat.close();
            return salida;
        } catch (Exception ex) {
            throw new RuntimeException("Error al obtener los dias del ultimo cierre", ex);
        }
    }
        
    /**
     * Builds a balance table as one UNION of labelled sums, each row a numeric key, a label and an
     * amount. ingresos picks the income or expense side, teorico adds the receivable or payable
     * and card-network rows, and desde with hasta, both non-null, add a date range to every part.
     * Each part carries its own key, so UNION merges no rows, and the result comes back sorted by
     * key.
     */
    public static ArrayList<CajaCuentasAcumulado> getDatosBalance(boolean ingresos, boolean teorico, GregorianCalendar desde, GregorianCalendar hasta, Connection con) {
        
        String SQL = "";
        if (ingresos) {
            // Income: BODEGA, LIQUIDACION and CAJA sum INGRESO amounts whose method is not flagged
            // cupon, zkbs, transtel or transbank in metodopago; CAJA also excludes the listed
            // internal accounts.
            SQL = "select 1,'BODEGA',sum(cm.monto) "+
"from \"GAS\".cajabodega cm "+
"where cm.tipo = 'INGRESO' "+
"and cm.metodo not in (select nombre from \"GAS\".metodopago " +
"where cupon or zkbs or transtel or transbank) "+
(desde == null || hasta == null ? "" : "and cm.fecha between ? and ? ")+
"union "+
"select 2,'LIQUIDACION',sum(cm.monto) "+
"from \"GAS\".cajamovimiento cm "+
"where cm.cuenta = 'LIQUIDACION' "+
"and cm.tipo = 'INGRESO' "+
"and cm.metodo not in (select nombre from \"GAS\".metodopago " +
"where cupon or zkbs or transtel or transbank) "+
(desde == null || hasta == null ? "" : "and cm.fecha between ? and ? ")+
"union "+
"select 3,'CAJA',sum(cm.monto) "+
"from \"GAS\".cajamovimiento cm "+
"where cm.cuenta not in ('LIQUIDACION','TRASPASO CAJA', 'GIRO','CONT. PERDIDA','PERDIDA','CREDITO VENDEDOR','CONT. CREDITO')" +
"and cm.tipo = 'INGRESO' "+ 
"and cm.metodo not in (select nombre from \"GAS\".metodopago " +
"where cupon or zkbs or transtel or transbank) "+
(desde == null || hasta == null ? "" : "and cm.fecha between ? and ? ");
            
            // Theoretical income adds CPC as the open saldo of non-zkbs sales, CREDITO from
            // liquidations, the TRANSTEL and TRANSBANK ingresos, and SERVICIO ZKBS as kilos sold
            // on ungrouped zkbs documents times the latest 'ZKBS' price on or before today, or 0
            // when there is none.
            if (teorico) {
                SQL += "union "+
"SELECT 4,'CPC', sum(mv.saldo) AS monto "+
"FROM \"GAS\".montosventa mv, \"GAS\".venta vt, \"GAS\".tipodocumento td "+
"WHERE mv.documento = vt.documento "+
"AND mv.numerodocumento = vt.numerodocumento "+
"AND vt.documento = td.nombre "+
"AND NOT td.zkbs "+
(desde == null || hasta == null ? "" : "and vt.fecha between ? and ? ")+
"union "+
"SELECT 5,'CREDITO',COALESCE(sum(li.credito), 0::bigint) "+
"FROM \"GAS\".liquidacion li "+
(desde == null || hasta == null ? "" : "where li.fecha between ? and ? ")+
"union "+
"select 6,'TRANSTEL',sum(cm.monto) "+
"from \"GAS\".cajamovimiento cm "+
"where cm.tipo = 'INGRESO' "+
"and cm.metodo in (select nombre from \"GAS\".metodopago " +
"where transtel) " +
(desde == null || hasta == null ? "" : "and cm.fecha between ? and ? ")+
"union "+
"select 7,'TRANSBANK',sum(cm.monto) "+
"from \"GAS\".cajamovimiento cm "+
"where cm.tipo = 'INGRESO' "+
"and cm.metodo in (select nombre from \"GAS\".metodopago " +
"where transbank) " +
(desde == null || hasta == null ? "" : "and cm.fecha between ? and ? ")+
"UNION "+
"select 8, 'SERVICIO ZKBS', sum(pro.kilos*pv.cantidad)*coalesce((select precio from \"GAS\".servicioprecio where servicio = 'ZKBS' and fecha <= current_date order by fecha desc limit 1),0) "+
"from \"GAS\".venta vt, \"GAS\".productoventa pv, \"GAS\".producto pro, \"GAS\".tipodocumento td "+
"where vt.documento = pv.documento "+
"and vt.numerodocumento = pv.numerodocumento "+
"and vt.documento = td.nombre "+
"and td.zkbs " +
"and pro.nombre = pv.producto "+
"and vt.numerodocumentoagrupado is null "+
"and vt.documentoagrupado is null "+
(desde == null || hasta == null ? "" : "and vt.fecha between ? and ? ");
            }
            // Key 21 sums bank INGRESO rows outside cuenta 'DEPOSITO'; the order by at its end
            // sorts the whole union.
            SQL += "union "+
"select 21,'BANCO',sum(bm.monto) "+
"from \"GAS\".bancomovimiento bm "+ 
"where bm.cuenta not in ('DEPOSITO') "+
"and bm.tipo = 'INGRESO' " +
(desde == null || hasta == null ? "" : "and bm.fecha between ? and ? ")+
"order by 1";
            
        } else {
            // Expense: BODEGA excludes 'TRASPASO CAJA', MOVILES takes EGRESO rows whose
            // observacion mentions LIQUIDACION COD outside the loss and credit accounts, and CAJA
            // takes the remaining EGRESO accounts with non-card methods.
            SQL = "select 1,'BODEGA',sum(cm.monto) "+
"from \"GAS\".cajabodega cm "+
"where cm.tipo = 'EGRESO' "+
"and cm.cuenta not in ('TRASPASO CAJA') "+
"and cm.metodo not in (select nombre from \"GAS\".metodopago " +
"where cupon or zkbs or transtel or transbank) "+
(desde == null || hasta == null ? "" : "and cm.fecha between ? and ? ")+
"union "+
"select 2,'MOVILES',sum(cm.monto) "+
"from \"GAS\".cajamovimiento cm "+
"where cm.tipo = 'EGRESO' "+
"and observacion like ('%LIQUIDACION COD%') "+
"and cm.cuenta not in ('CONT. PERDIDA','PERDIDA','CREDITO VENDEDOR','CONT. CREDITO') " +
(desde == null || hasta == null ? "" : "and cm.fecha between ? and ? ")+
"union "+
"select 3,'CAJA',sum(cm.monto) "+
"from \"GAS\".cajamovimiento cm "+
"where cm.cuenta not in ('DEPOSITO','LIQUIDACION','TRASPASO CAJA', 'GIRO','CONT. PERDIDA','PERDIDA','CREDITO VENDEDOR','CONT. CREDITO') "+
"and cm.tipo = 'EGRESO' "+ 
"and cm.metodo not in (select nombre from \"GAS\".metodopago " +
"where cupon or zkbs or transtel or transbank) "+
(desde == null || hasta == null ? "" : "and cm.fecha between ? and ? ");                

            // The theoretical expense side adds CPP, the saldo of purchases joined to llegada by
            // numero, documento and proveedor.
            if (teorico) {
                SQL += "union "+
"SELECT 4,'CPP', sum(mC.saldo) AS monto "+
"FROM \"GAS\".montoscompra mc, \"GAS\".llegada ll "+
"WHERE mc.numero = ll.numero "+
"AND mc.documento = ll.documento "+
"AND mc.proveedor = ll.proveedor "+
(desde == null || hasta == null ? "" : "and ll.fecha between ? and ? ");
            }

                // Key 5 sums bank EGRESO rows outside cuenta 'GIRO' and sorts the union by key.
                SQL += "union "+
"select 5,'BANCO',sum(bm.monto) "+
"from \"GAS\".bancomovimiento bm "+ 
"where bm.cuenta not in ('GIRO') "+
"and bm.tipo = 'EGRESO' " +
(desde == null || hasta == null ? "" : "and bm.fecha between ? and ? ")+
"order by 1 ";
                
        }
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            // The pair count must match the parts built above: income has BODEGA, LIQUIDACION,
            // CAJA and BANCO, 4, or 9 with the five teorico parts; expense has BODEGA, MOVILES,
            // CAJA and BANCO, 4, or 5 with CPP.
            if (desde != null && hasta != null) {
                // un par de fechas por cada consulta unida
                for (int fec = 0; fec < (ingresos?(teorico?9:4) : (teorico?5:4)); fec++) {
                stat.setDate(i++, new Date(desde.getTime().getTime()));
                stat.setDate(i++, new Date(hasta.getTime().getTime()));
                }
            }
            ResultSet rs = stat.executeQuery();
            ArrayList<CajaCuentasAcumulado> salida = new ArrayList<CajaCuentasAcumulado>();
            while (rs.next()) {
                // Reading starts at column 2, skipping the sort key; only the label and amount are
                // stored.
                i = 2;
                CajaCuentasAcumulado cta = new CajaCuentasAcumulado();
                cta.setNombre(rs.getString(i++));
                cta.setIngreso(rs.getInt(i++));
                salida.add(cta);
            }
            stat.execute();
            stat.close();
            return salida;
        } catch (Exception ex) {
            // The error is shown in a Swing message dialog before being rethrown, and that call
            // blocks the calling thread until the dialog is dismissed.
            JOptionPane.showMessageDialog(null, ex, null, JOptionPane.INFORMATION_MESSAGE);
            throw new RuntimeException("Error al obtener los Datos de los Ingresos", ex);
        }
    }
      
    /**
     * For descarga rows with non-zero vacios on guides with estado 3, sums vacios per product.
     * ingresoporkilohistorial is not joined by any condition, so each product is paired with every
     * history row, or with those dated in the range when both dates are given, giving one row per
     * product and distinct rate set.
     */
    public static ArrayList<CajaCuentasAcumulado> getIngresoKilo(GregorianCalendar desde, GregorianCalendar hasta, Connection con) {
        String SQL = "select d.producto, SUM(vacios) AS suma, i.ik5, i.ik11, i.ik15, i.ik45, i.ik5c, i.ik11c, i.ik15c, i.ik45c, i.ik15a, i.ik15f, i.ik2 "
                + "from \"GAS\".descarga d, \"GAS\".guiasalida gs, \"GAS\".ingresoporkilohistorial i "
                + "where d.guiasalida = gs.numerodocumento "
                + "and gs.estado = 3 and d.vacios!=0 "
                + (desde == null || hasta == null ? "" : "and i.fecha between ? and ? ")
                + "group by d.producto, i.ik5, i.ik11, i.ik15, i.ik45, i.ik5c, i.ik11c, i.ik15c, i.ik45c, i.ik15a, i.ik15f, i.ik2 "
                + "order by d.producto desc ";
          
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            if (desde != null && hasta != null) {
                int i = 1;
                stat.setDate(i++, new Date(desde.getTime().getTime()));
                stat.setDate(i++, new Date(hasta.getTime().getTime()));
            }
            ResultSet rs = stat.executeQuery();
            ArrayList<CajaCuentasAcumulado> salida = new ArrayList<CajaCuentasAcumulado>();
            while (rs.next()) {
                int i = 1;
                CajaCuentasAcumulado cta = new CajaCuentasAcumulado();
                // producto goes to nombrekilos and the sum to ingreso; the eleven rate columns
                // follow in select order, ik5 first and ik2 last.
                cta.setNombrekilos(rs.getString(i++));
                cta.setIngreso(rs.getInt(i++));
                cta.setik5kg(rs.getFloat(i++));
                cta.setik11kg(rs.getFloat(i++)); 
                cta.setik15kg(rs.getFloat(i++)); 
                cta.setik45kg(rs.getFloat(i++)); 
                cta.setik5kgcata(rs.getFloat(i++)); 
                cta.setik11kgcata(rs.getFloat(i++)); 
                cta.setik15kgcata(rs.getFloat(i++)); 
                cta.setik45kgcata(rs.getFloat(i++)); 
                cta.setik15kgaluminio(rs.getFloat(i++)); 
                cta.setik15kgfierro(rs.getFloat(i++)); 
                cta.setik2kg(rs.getFloat(i++)); 
                salida.add(cta);
                
            }
            stat.execute();
            stat.close();
            return salida;
        } catch (Exception ex) {
            // The dialog shows the exception with a fixed prefix and blocks until dismissed, then
            // the error is rethrown unchecked.
            JOptionPane.showMessageDialog(null, "HOLA ESTOY FUERA DE RANGO :" + ex, null, JOptionPane.INFORMATION_MESSAGE);
            throw new RuntimeException("Error al obtener los Datos de los Ingresos", ex);
        }
    }
    
    /**
     * Per product of 'CUPONES' sales, the quantity sold and the utilidad of the metodopago linked
     * to that product, optionally within a date range on the sale. venta is joined on
     * numerodocumento only, and the where clause also requires v.documento = 'CUPONES', so lines
     * without a matching sale are left out.
     */
    public static ArrayList<CajaCuentasAcumulado> getIngresoCupon(GregorianCalendar desde, GregorianCalendar hasta, Connection con) {
        String SQL = "select pv.producto, sum(pv.cantidad), mp.utilidad "
                + "from \"GAS\".productoventa pv "
                + "left join \"GAS\".metodopago mp on pv.producto = mp.producto "
                + "left join \"GAS\".venta v on pv.numerodocumento = v.numerodocumento "
                + "where pv.documento = 'CUPONES' and v.documento = 'CUPONES' "
                + (desde == null || hasta == null ? "" : "and v.fecha between ? and ? ")
                + "group by pv.producto, mp.utilidad; ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            if (desde != null && hasta != null) {
                int i = 1;
                stat.setDate(i++, new Date(desde.getTime().getTime()));
                stat.setDate(i++, new Date(hasta.getTime().getTime()));
            }
            ResultSet rs = stat.executeQuery();
            ArrayList<CajaCuentasAcumulado> salida = new ArrayList<CajaCuentasAcumulado>();
            while (rs.next()) {
                int i = 1;
                CajaCuentasAcumulado cta = new CajaCuentasAcumulado();
                // producto goes to nombrekilos, the quantity to ingreso and utilidad to the ik5kg
                // field.
                cta.setNombrekilos(rs.getString(i++));
                cta.setIngreso(rs.getInt(i++));
                cta.setik5kg(rs.getFloat(i++));
                
                salida.add(cta);
            }
            stat.execute();
            stat.close();
            return salida;
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, ex, null, JOptionPane.INFORMATION_MESSAGE);
            throw new RuntimeException("Error al obtener los Datos de los Ingresos", ex);
        }
    }
     
    /**
     * Lists rate history rows, optionally those dated within the range; the eleven rates are
     * mapped in select order, starting with ik2.
     */
    public static ArrayList<CajaCuentasAcumulado> getIngresoKiloformato(GregorianCalendar desde, GregorianCalendar hasta, Connection con) {
        String SQL = "select ik2, ik5, ik11, ik15, ik45, ik5c, ik11c, ik15c, ik45c, ik15a, ik15f, fecha, vigencia  from \"GAS\".ingresoporkilohistorial "
                + (desde == null || hasta == null ? "" : " where fecha between ? and ? ");
          
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            if (desde != null && hasta != null) {
                int i = 1;
                stat.setDate(i++, new Date(desde.getTime().getTime()));
                stat.setDate(i++, new Date(hasta.getTime().getTime()));
            }
            ResultSet rs = stat.executeQuery();
            ArrayList<CajaCuentasAcumulado> salida = new ArrayList<CajaCuentasAcumulado>();
            while (rs.next()) {
                int i = 1;
                CajaCuentasAcumulado cta = new CajaCuentasAcumulado();
                // Only the first eleven columns are mapped; the order of the setters must follow
                // the select list, which here starts with ik2 rather than ik5.
                cta.setik2kg(rs.getFloat(i++)); 
                cta.setik5kg(rs.getFloat(i++));
                cta.setik11kg(rs.getFloat(i++)); 
                cta.setik15kg(rs.getFloat(i++)); 
                cta.setik45kg(rs.getFloat(i++)); 
                cta.setik5kgcata(rs.getFloat(i++)); 
                cta.setik11kgcata(rs.getFloat(i++)); 
                cta.setik15kgcata(rs.getFloat(i++)); 
                cta.setik45kgcata(rs.getFloat(i++)); 
                cta.setik15kgaluminio(rs.getFloat(i++)); 
                cta.setik15kgfierro(rs.getFloat(i++)); 
                salida.add(cta);
                
            }
            stat.execute();
            stat.close();
            return salida;
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, ex, null, JOptionPane.INFORMATION_MESSAGE);
            throw new RuntimeException("Error al obtener los Datos de los Ingresos", ex);
        }
    }
}
