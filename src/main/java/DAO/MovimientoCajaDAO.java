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

public class MovimientoCajaDAO {

    /**
     * An aggregate without GROUP BY returns exactly one row. Over an empty table each SUM is SQL
     * NULL, which getLong reads as 0, so every amount comes back 0.
     */
    public static MontosCaja getMultiServicio(String sucursal, Connection con) throws Exception {
        String SQL = "select  "
                + "  sum(recarga) as recarga, "
                + "  sum(otroingreso) as otroingreso, "
                + "  sum(sencillito) as sencillito, "
                + "  sum(servipag) as servipag, "
                + "  sum(multiservicio) as multiservicio, "
                + "  sum(pagocuentas) as pagocuentas "
                + "  from \"GAS\".liquidacion ";

        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);

            // If no row were read the object keeps its default amounts.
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
     * BETWEEN includes both ends, so rows dated fIni and fTer are counted.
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
            // The dates arrive as text; Types.OTHER leaves the server to convert them to the
            // column's type, so they must be in a format the database accepts.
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
     * One MontosCaja per llegada row. The fields are reused: DOCUMENTO goes to doc, NUMERO to cpp,
     * DSCTO to cpc and estado to cppv. An empty range gives an empty list.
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
     * Single aggregate row; with no llegada in the range both sums read as 0.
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
     * Same totals as getMultiServicioLlegada but over every llegada row, with no date filter.
     */
    public static MontosCaja getMultiServicioLlegadaS(String sucursal, Connection con) throws Exception {

        String SQL = " SELECT sum(cupondinero) as cupondinero, sum(multiservicio) as multiservicio "
                + "FROM \"GAS\".llegada ";

        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);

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

    public static ArrayList<VentaVO> getGuiasZKBS(GregorianCalendar fecha1, Connection con) throws Exception {
        // Grouped by document and product, so each row is one product's totals for guides of the
        // liquidacion on the given date.
        String SQL = " select v.documento, pv.producto, sum(pv.cantidad) as cantidad , sum(pv.valor) as valor , "
                + "sum(pv.cantidad*pv.valor) as vtotal "
                + "from  \"GAS\".venta v, \"GAS\".productoventa pv, \"GAS\".guiasalida gs, \"GAS\".liquidacion l "
                + " where"
                + " v.documento = 'GUIA ZKBS' "
                + " and pv.documento = 'GUIA ZKBS' "
                + " and pv.documento = v.documento  "
                + " and v.numerodocumento = pv.numerodocumento "
                + " and l.fecha = '" + fecha1.getTime() + "' "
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
                // Mapping: producto into sugerenciaPago, cantidad into numeroDocumentoAgrupado,
                // valor into numeroLiquidacion, vtotal into total.
                ven.setSugerenciaPago(rs.getString(i++));
                ven.setNumeroDocumentoAgrupado(rs.getInt(i++));
                ven.setNumeroLiquidacion(rs.getLong(i++));
                ven.setTotal(rs.getInt(i++));
                ventas.add(ven);
            }
            // Close errors are ignored so rows already read are still returned.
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

    public static void GuardarMovimiento(String u, String f, String h, MovimientoCajaVO movimiento, String sucursal, Connection con) throws Exception {
        // Movement insert and log insert go in one statement string: 11 placeholders for
        // cajamovimiento, then 3 for the log, bound in that order below.
        String SQL = "INSERT INTO \"GAS\".cajamovimiento(codigo, fecha, hora, cantidad, monto, metodo, cuenta,"
                + "tipo, observacion,causal,sucursal)VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?,?,?);"
                + "insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion) values (?,?,?,'MOVIMIENTO EN CAJA');";

        // Checked before any sequence value is drawn. A null cuenta fails here with a
        // NullPointerException instead of this message.
        if (movimiento.getCuenta().isEmpty()) {
            throw new RuntimeException("Debe ingresar una cuenta valida");
        }

        try {
            // The code is drawn before the insert and written into the caller's object, so it
            // stays set on the object even when the insert fails.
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
            stat.setObject(i++, f, Types.OTHER);
            stat.setObject(i++, h, Types.OTHER);

            stat.execute();
            // The movement and its log row are committed together; on SQLException both are rolled
            // back before rethrowing.
            con.commit();
            stat.close();

        } catch (SQLException ex) {
            con.rollback();
            throw new Exception("Error al Ingresar el movimiento", ex);
        }
    }

    /**
     * Sequence values are not returned on rollback, so codes can have gaps. Returns null only if
     * the query yields no row.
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
            // movimiento.getObservacion and getCausal are bound to both movimiento rows.
            stat.setString(i++, movimiento.getObservacion());
            stat.setString(i++, movimiento.getCausal());
            stat.setString(i++, sucursal);
            stat.setObject(i++, guia, Types.OTHER);
            stat.setLong(i++, movimiento.getCodigo());
            stat.setDate(i++, new java.sql.Date(movimiento.getFecha().getTime().getTime()));
            stat.setTime(i++, new java.sql.Time(movimiento.getHora().getTime()));
            stat.setInt(i++, movimiento.getCantidad());
            stat.setInt(i++, movimiento.getMonto());
            // The second row always records EFECTIVO and INGRESO, whatever forma and tipo the
            // movimiento carries; the other columns repeat the first row's values.
            stat.setString(i++, "EFECTIVO");
            stat.setString(i++, movimiento.getCuenta());
            stat.setString(i++, "INGRESO");
            stat.setString(i++, movimiento.getObservacion());
            stat.setString(i++, movimiento.getCausal());
            stat.setString(i++, sucursal);
            stat.setObject(i++, guia, Types.OTHER);

            stat.setString(i++, u);
            stat.setObject(i++, f, Types.OTHER);
            stat.setObject(i++, h, Types.OTHER);

            // dinerorecaudacion is replaced by this monto, not added to the stored amount.
            stat.setInt(i++, movimiento.getMonto());
            stat.setObject(i++, guia, Types.OTHER);

            // The obsgs code is drawn while binding, after the movement code, so both sequence
            // values are used up even if the batch later rolls back.
            stat.setLong(i++, getNextCodeOBS(con));
            stat.setObject(i++, guia, Types.OTHER);
            stat.setDate(i++, new java.sql.Date(movimiento.getFecha().getTime().getTime()));
            stat.setTime(i++, new java.sql.Time(movimiento.getHora().getTime()));
            // For a monto of 15000 this stores "INGRESO UNA RECAUDACION PARA CHOFER MONTO $
            // 15000".
            stat.setString(i++, "INGRESO UNA RECAUDACION PARA CHOFER MONTO $ " + movimiento.getMonto());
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
     * Movement insert only, 11 parameters, with no log row.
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
     * Writes a paired entry: desde first, then hacia, then a log row, 25 parameters in that order,
     * committed as one unit.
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

            // Codes are drawn in the order desde, hacia; both are consumed even if the insert is
            // rolled back.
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

            stat.setString(i++, u);
            stat.setObject(i++, f, Types.OTHER);
            stat.setObject(i++, h, Types.OTHER);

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
     * Same paired entry without the log row: 22 parameters, desde before hacia.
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

    public static ArrayList<MovimientoCajaVO> getMovimientosSinCierre(String cuenta, String forma, String usuario, String sucursal, Connection con) throws Exception {
        // Only movements with no cierre yet, always limited to one sucursal. The trailing space
        // lets the optional filters be appended directly.
        String SQL = "SELECT tipo,codigo, fecha, hora, cantidad, monto, metodo, cuenta, observacion,causal,usuario,guiarecaudacion FROM \"GAS\".cajamovimiento where cierre is null and sucursal = ? ";
        // Filter values, bound in the order they appear in the query
        ArrayList<String> parametros = new ArrayList<>();
        parametros.add(sucursal);
        // A null or empty filter leaves that column unfiltered; each added condition pushes its
        // value in the same order as its placeholder.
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
            // JDBC indexes start at 1, so the list value at p binds to placeholder p + 1.
            for (int p = 0; p < parametros.size(); p++) {
                stat.setString(p + 1, parametros.get(p));
            }
            ResultSet rs = stat.executeQuery();

            ArrayList<MovimientoCajaVO> salida = new ArrayList<>();
            while (rs.next()) {
                int i = 1;

                // The stored tipo must match a Tipo constant name exactly, as written by name() on
                // insert; any other text makes valueOf throw IllegalArgumentException.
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

}
