package DAO;

import VO.CajaIngresosLiquidos;
import VO.LlegadaVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Cash-movement data access: query methods that total bank deposits and
 * withdrawals, payroll, cash outflows and discounts, and the sales and
 * cash-by-account lookups.
 */
public class MovimientoCajaDAO {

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
				// SUM always returns exactly one row, and that row holds NULL when nothing
				// matches. getLong reads NULL as 0, so an empty range gives a one-element list
				// holding 0. The same holds for every single-sum method below.
				cuenta.setEfectivo(rs.getLong(i++));
				salida.add(cuenta);
			}
			// Close failures are swallowed so the result already built is still returned.
			try{rs.close();stat.close();}catch(Exception ex){}
			return salida;
		}catch(SQLException ex){
			// Wraps the checked SQLException, keeping it as the cause, so callers need not declare
			// it.
			throw new RuntimeException(ex.getMessage(), ex);
		}
	}


	public static ArrayList<CajaIngresosLiquidos> getRetiroBancoTotal(String fIni , String fTer,String sucursal, Connection con){
		// Only EGRESO bank movements count, and only those whose account name contains GASTO
		// anywhere.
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

	public static ArrayList<CajaIngresosLiquidos> getRemuneracionesTotal(String fIni , String fTer,String sucursal, Connection con){
		// Each deduction is the summed earnings times the percentage truncated to two decimals,
		// then rounded. For example, earnings of 500000 with saludpor 7 give trunc(0.07,2) = 0.07
		// and a deduction of 35000. A saludpor of 7.5 also truncates to 0.07, so the half percent
		// does not count.
		String SQL = "SELECT  ((sum(rl.base+rl.gratificacion+rl.comision+ rl.comisionrango+rl.comisionantigua+rl.comisionrf)+ "
				+ "\tsum((rl.asignacion * rl.valorasignacion)+rl.colacion+rl.movilizacion))- (sum(rl.credito) +sum(otm.valor))) - "
				+ "        (sum(round((rl.base+rl.gratificacion+rl.comision+ rl.comisionrango+rl.comisionantigua+rl.comisionrf)*trunc(rl.saludpor/100,2))) + "
				+ "        sum(round((rl.base+rl.gratificacion+rl.comision+ rl.comisionrango+rl.comisionantigua+rl.comisionrf)*trunc(rl.previsionpor/100,2))) + "
				+ "       sum(round((rl.base+rl.gratificacion+rl.comision+ rl.comisionrango+rl.comisionantigua+rl.comisionrf)*trunc(rl.segurocesantia/100,2))))  "
				+ "                 FROM \"GAS\".rem_liquidacionsueldo rl left join \"GAS\".personal per on rl.persona = per.rut "
				+ "                left join  \"GAS\".rem_otrosmovimientos otm on  rl.codigo = otm.liquidacion "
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
	public static ArrayList<CajaIngresosLiquidos> getLiquidacionesEgreso(String fIni , String fTer,String sucursal, Connection con){
		 // Unlike getEgresoLiquidacion, this excludes CREDITO VENDEDOR. Rows with a NULL cuenta
		 // are excluded too, because != against NULL is never true.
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
	public static ArrayList<CajaIngresosLiquidos> getEgresoBodega(String fIni , String fTer,String sucursal, Connection con){
		 // Movements with cuenta TRASPASO CAJA are left out, and a NULL cuenta is excluded as
		 // well.
		 String SQL = "select CASE WHEN SUM(MONTO) is null then 0 end from \"GAS\".cajabodega where tipo = 'EGRESO' and cuenta != 'TRASPASO CAJA' "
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
	public static ArrayList<CajaIngresosLiquidos> getEgresoLiquidacion(String fIni , String fTer,String sucursal, Connection con){
		 // Matches any observacion that contains the text LIQUIDACION COD. followed by a space,
		 // wherever it appears.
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
	public static ArrayList<CajaIngresosLiquidos> getDescuentos(String fIni , String fTer,String sucursal, Connection con){
		 // A line matches a sale only when both documento and numerodocumento agree. Only lines
		 // with an operador count, and each adds cantidad*valor.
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
	public static ArrayList<CajaIngresosLiquidos> getDescuentosConDetalle(String fIni , String fTer,String sucursal, Connection con){
		 // The SELECT column order must match the i++ reads below: nine columns, from documento to
		 // valordctodos.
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
	public static ArrayList<CajaIngresosLiquidos> getIngresosCajaMargen(String fIni , String fTer,String sucursal, Connection con){
		 // There are no placeholders, so a plain Statement is used. The result has one row per
		 // proveedor for each impuestos row named IVA MARGEN, and each row becomes its own list
		 // entry.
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
	public static ArrayList<CajaIngresosLiquidos> getIngresosCajaZKBS(String fIni , String fTer,String sucursal, Connection con){
		 // Gives one list entry per servicioprecio row, in whatever order the database returns
		 // them.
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
	public static ArrayList<LlegadaVO> getVendidos(String fechaI1, String fechaT1, Connection con) throws Exception {
		// Rows are grouped by product and its kilos. kilos is read as a string and the summed
		// vacios+garantia as an int. A line where either value is NULL adds nothing to the SUM.
		// Row order comes from the database function GAS.ordenar.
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
				LlegadaVO servicio = new LlegadaVO();
				int i = 1;
				servicio.setTipoCompra(rs.getString(i++));
				servicio.setDiferencia(rs.getInt(i++));
				lista.add(servicio);
			}
			try {
				rs.close();
				stat.close();
			} catch (Exception ex) {
			}
			return lista;
		} catch (SQLException ex) {
			// Logs the failure, then rethrows it as a checked Exception carrying the localized
			// message.
			Logger.getLogger(ServicioDAO.class.getName()).log(Level.SEVERE, null,
					ex);
			throw new Exception(ex.getLocalizedMessage());
		}
	}
	public static ArrayList<LlegadaVO> getzkbsVendidos(String fechaI1, String fechaT1, Connection con) throws Exception {
		// Only products with a galon value, sold on document types flagged zkbs, count here. The
		// ::text casts make each key comparison textual. The single result row reads as 0 through
		// getInt when nothing matches.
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
				LlegadaVO servicio = new LlegadaVO();
				int i = 1;
				servicio.setDiferencia(rs.getInt(i++));
				lista.add(servicio);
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

	

	public static ArrayList<CajaIngresosLiquidos> getEgresosCajaSinDepositar(String sucursal,Connection con){
		// ct lists every account in the branch that has open movements (cierre is null). The two
		// left joins add the EFECTIVO and CHEQUESDISTRIBUIDORA outflow sums, and coalesce turns a
		// missing side into 0. The WHERE tests the sums before coalesce. An account with only 5000
		// in cash passes, because one test is true even though NULL != 0 is unknown, and it yields
		// (cuenta, 5000, 0). An account with neither sum is dropped.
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
			// The branch filter appears in three subqueries, so it is bound three times.
			// Placeholders 1 to 3 follow the textual order ct, ef, ch.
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
	 * Binds the first two placeholders as Types.OTHER, so the driver sends the strings without a
	 * declared type and the database converts them to the compared column's type. Every caller
	 * must therefore put the date range in parameters 1 and 2, and BETWEEN includes both end
	 * dates.
	 */
	private static void setRangoFechas(PreparedStatement stat, String fIni, String fTer) throws SQLException {
		stat.setObject(1, fIni, Types.OTHER);
		stat.setObject(2, fTer, Types.OTHER);
	}

}
