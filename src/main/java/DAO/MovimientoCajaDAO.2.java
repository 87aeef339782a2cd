package DAO;

import Otros.FuncionesGenerales;
import VO.CajaFormasAcumuladoVO;
import VO.MontosCaja;
import VO.MovimientoCajaVO;
import VO.MovimientoCierreVO;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.util.ArrayList;

public class MovimientoCajaDAO {

	/**
	 * Egresos de una cuenta de la sucursal entre dos fechas.
	 */
	public static ArrayList<MovimientoCajaVO> getMovimientosSin_ConCierre(String f1, String f2,String cuenta, String forma, String usuario, String sucursal, Connection con) throws Exception {
		// The dates are passed as text and cast by the database. BETWEEN includes both bounds.
		String SQL = "SELECT tipo,codigo, fecha, hora, cantidad, monto, metodo, cuenta, observacion,causal,usuario,guiarecaudacion "
			+ "FROM \"GAS\".cajamovimiento where fecha between cast(? as date) and cast(? as date) "+
			"and tipo = 'EGRESO' "
			+ "and sucursal = ? "
		+"and cuenta= ? ";
		SQL += " order by fecha, hora ";
		try {
			PreparedStatement stat = con.prepareStatement(SQL);
			stat.setString(1, f1);
			stat.setString(2, f2);
			stat.setString(3, sucursal);
			stat.setString(4, cuenta);
			ResultSet rs = stat.executeQuery();
			ArrayList<MovimientoCajaVO> salida = new ArrayList<MovimientoCajaVO>();
			while (rs.next()) {
				int i = 1;
				// The column index advances in the same order as the select list, so columns and
				// setters must be changed together. A tipo with no matching constant makes valueOf
				// throw IllegalArgumentException, which passes the SQLException handler unwrapped.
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
         * Same query as the method above, restricted to INGRESO instead of EGRESO.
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
         * Only three placeholders are used. The cuenta argument is not bound, and any cuenta
         * containing GASTO matches (LIKE is case-sensitive).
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
         * Only three placeholders are used. The match is on egresos whose observacion contains the
         * liquidation marker, whatever the cuenta.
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
	 * Delegates to the five-argument overload with the first three arguments null.
	 */
	public static ArrayList<MovimientoCajaVO> getMovimientosSinCierre(String sucursal, Connection con) throws Exception {
		return MovimientoCajaDAO.getMovimientosSinCierre(null, null, null, sucursal, con);
	}

	/**
	 * Draws the next movement code from the database sequence. The value is consumed even if the
	 * caller's transaction later rolls back.
	 */
	public static Long getNextCode(Connection con) throws Exception {
		String SQL = "select nextval('\"GAS\".codigomovimiento')";
		try {
			Statement stat = con.createStatement();
			ResultSet rs = stat.executeQuery(SQL);
			Long salida = null;
			// nextval returns one row, so the null initial value is kept only if no row comes
			// back.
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

	public static MontosCaja getSumas(String sucursal, Connection con) throws Exception {
		// Inner join of three sources on sucursal. If the sucursal is missing from any of them, no
		// row comes back and MontosCaja keeps its defaults. Null credito is turned into 0.
		String SQL = "select cpp,cppv,cpc,perdida,coalesce(credito,0),zkbs,transtel, transbank from \"GAS\".resumenvistacaja rvc,\"GAS\".transtel tr, \"GAS\".transbank tba where rvc.sucursal = tr.sucursal and rvc.sucursal = tba.sucursal and rvc.sucursal = ? ";
		try {
			PreparedStatement stat = con.prepareStatement(SQL);
			stat.setString(1, sucursal);
			ResultSet rs = stat.executeQuery();
			MontosCaja salida = new MontosCaja();
			// If the join yields several rows, the last row's values win.
			while (rs.next()) {
				int i = 1;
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

	public static int getOtrosMetodos(String sucursal, Connection con) throws Exception {
		// Sums INGRESO amounts as positive and everything else as negative. For example, an
		// ingreso of 5000 and an egreso of 2000 give 3000. Methods that are both cupon and zkbs,
		// transtel or transbank methods, and the two named methods are excluded.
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
			// With no matching rows, the result stays 0.
			int salida = 0;
			while (rs.next()) {
				salida = rs.getInt(2);
			}
			return salida;
		} catch (SQLException ex) {
			throw new Exception("Error al obtener los montos", ex);
		}
	}

	/**
	 * Sum over no rows is SQL NULL, which getInt reads as 0. Any failure also returns 0 instead of
	 * throwing.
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
	 * Pending cupons per name, sorted by nombre. cantidad is stored as the entry count and valor
	 * as the entry amount.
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
			// The exception message carries the SQL text.
			throw new RuntimeException(SQL, ex);
		}
	}

	/**
	 * Writes the whole closing as one statement: a cajacierre row, one cajamovimiento insert per
	 * loss, then an update that stamps the new closing code on every movement whose cierre is
	 * still null. It commits on success and rolls back on SQLException.
	 */
	public static void CierreCaja(MovimientoCierreVO cierre, ArrayList<MovimientoCajaVO> perdidas, Connection con) throws Exception {
		String SQL = "insert into \"GAS\".cajacierre(codigo,fecha,hora) values (?,?,?); ";
		String SQL2 = "INSERT INTO \"GAS\".cajamovimiento("
			+ "codigo, fecha, hora, cantidad, monto, metodo, cuenta,"
			+ "tipo, observacion)"
			+ "VALUES (?, ?, ?, ?, ?, ?, ?, "
			+ "?, ?); ";
		// This has no sucursal condition. It matches every row in the table whose cierre is null.
		String SQL3 = "update \"GAS\".cajamovimiento set cierre = ? where cierre is null; ";
		String SQLL = SQL;
		// One insert per loss, so the placeholder count grows with the list. Two losses give 3 + 2
		// × 9 + 1 = 22 placeholders.
		for (int i = 0; i < perdidas.size(); i++) {
			SQLL += SQL2;
		}
		SQLL += SQL3;
		try {
			// Both codes come from sequences before the statement runs. nextval is not undone by
			// the rollback, so a failed closing still uses up the numbers.
			cierre.setCodigo(getNextCodeCierre(con));
			PreparedStatement stat = con.prepareStatement(SQLL);
			int i = 1;
			stat.setLong(i++, cierre.getCodigo());
			stat.setDate(i++, new Date(cierre.getFecha().getTime().getTime()));
			stat.setTime(i++, new Time(cierre.getHora().getTime()));
			for (MovimientoCajaVO movimiento : perdidas) {
				// Each loss gets its own sequence number here, and the number is written back into
				// the caller's object.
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
			// The last placeholder belongs to the trailing update. It must come after all the loss
			// bindings.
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
	 * Same as getNextCode, on the closing sequence.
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

	public static String[] getCuentas(String busqueda, Connection con) throws SQLException {
		String sql = "select DISTINCT cuenta from \"GAS\".cajamovimiento ";
		// ~* is a case-insensitive regular expression match, so busqueda is read as a pattern, not
		// as literal text. A null busqueda lists every cuenta.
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
			return salida.toArray(new String[salida.size()]);
		} catch (Exception ex) {
			throw new RuntimeException("Error al rescatar las cuentas", ex);
		}
	}

	public static String[] getFormas(String busqueda, Connection con) throws SQLException {
		String sql = "select DISTINCT metodo from \"GAS\".cajamovimiento ";
		// Same rule as getCuentas, applied to metodo.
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

	public static String[] getCausas(String busqueda, String sucursal, Connection con) throws SQLException {
		String sql = "select DISTINCT causal from \"GAS\".cajamovimiento where sucursal = ? ";
		// The pattern is matched against cuenta. The result lists the distinct causal values of
		// those rows within the sucursal.
		if (busqueda != null) {
			sql += "and cuenta ~* ? ";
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
	 * Closings that have a bancomovimiento with the same code, newest code first. Rows are
	 * deduplicated because many movements share one cierre.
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
	 * Null and empty filters are both treated as absent. Only the present filters add
	 * placeholders, in the order listed.
	 */
	public static ArrayList<MovimientoCajaVO> getMovimientosCierre(String cuenta, String forma, String usuario, Long codigo, Connection con) throws Exception {
		// Ten columns, without causal, so the reading order below differs from the other queries.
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
		// Sorted by codigo.
		SQL += "order by 2";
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
	 * forma and cuenta are always applied as case-insensitive regular expressions. The date range
	 * applies only when both bounds are non-empty, and usuario only when it is non-empty.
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
		if (fIni != null && fTer != null && !fIni.equals("") && !fTer.equals("")) {
			SQL += " and fecha between cast(? as date) and cast(? as date) ";
			parametros.add(fIni);
			parametros.add(fTer);
		}
		if (usuario != null && !usuario.equals("")) {
			SQL += "and usuario=? ";
			parametros.add(usuario);
		}
		// Sorted by fecha, then hora.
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
				// codigo is read as text and parsed. A non-numeric value throws
				// NumberFormatException, which is not wrapped.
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

}
