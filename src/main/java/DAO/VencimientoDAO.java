/*
 * Queries the "GAS" schema for overdue or pending items: prices past their validity date, prices
 * expiring tomorrow, client agreements past their end date, loans not returned by their estimated
 * date, and per-branch pending guides and unassigned sellers. Every method is static and takes an
 * open Connection from the caller, which it never closes. List methods map each row into a value
 * object, reading columns in select order with a running index. The "hay" checks return one
 * boolean from a count(*) > 0 query and return false on SQLException. No state is shared, so calls
 * can come in any order.
 */
package DAO;

import Otros.FuncionesGenerales;
import Otros.Rut;

import VO.ClienteVO;
import VO.DescuentoVO;
import VO.PrestamoVO;
import VO.ProductoProveedorVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class VencimientoDAO {

	/**
	 * Returns price rows with estado 0 whose vigencia is before today, joined to producto by name
	 * and ordered by galon. The select's column order is tied to the i++ reads below, so adding or
	 * moving a column means shifting both. A SQLException is logged and rethrown as a plain
	 * Exception carrying only its message.
	 */
	public static ArrayList<ProductoProveedorVO> getProductosVencidos(Connection con) throws Exception{
		String sql="select  "
				+ "pre.rut,pre.codigo, pre.producto, pre.nombrecorto, pro.descripcion, pre.fecha, pre.vigencia, pre.precio,pro.galon,pro.kilos "
				+ "from \"GAS\".preciosactuales pre, \"GAS\".producto pro "
				+ "where pro.nombre = pre.producto and estado = 0 and current_date>pre.vigencia order by pro.galon ";
		try{
			ArrayList<ProductoProveedorVO> lista = new ArrayList<ProductoProveedorVO>();
			Statement stat = con.createStatement();
			try{
			ResultSet rs = stat.executeQuery(sql);
			while(rs.next()){
				int i = 1;
				// rut and codigo go to the constructor, and the remaining eight columns are read
				// in order as i runs from 3 to 10.
				ProductoProveedorVO prod = new ProductoProveedorVO(rs.getString(i++),rs.getString(i++));
				prod.setNombre(rs.getString(i++));prod.setNombreCortoProveedor(rs.getString(i++));
				prod.setDescripcion(rs.getString(i++));
				String fe = rs.getString(i++);
				// A null date is stored as null rather than being passed to FormatoFechaBD.
				if(fe!=null&&fe!="null") prod.setFechaPrecio(FuncionesGenerales.FormatoFechaBD(fe));
				else prod.setFechaPrecio(null);
				String fVigencia=rs.getString(i++);
				if(fVigencia!=null&&fVigencia!="null") prod.setFechaVigencia(FuncionesGenerales.FormatoFechaBD(fVigencia));
				else prod.setFechaVigencia(null);
				// getLong returns 0 when precio is SQL NULL.
				prod.setValorActual(rs.getLong(i++));
				prod.setNombreGalon(rs.getString(i++));
				prod.setKilos(rs.getInt(i++));
				lista.add(prod);
			}
			// The result set is closed here and the statement in the finally, so the statement is
			// released even if mapping a row throws.
			try{rs.close();}catch(Exception ex){}
			return lista;
			}finally{DAOGeneral.cerrar(stat);}
		}
		catch(SQLException ex){
			Logger.getLogger(VencimientoDAO.class.getName()).log(Level.SEVERE, null, ex);
			throw new Exception(ex.getLocalizedMessage());
		}
	}
	// devuelve true si hay al menos un producto vencido
	public static boolean hayProductosVencidos(Connection con) throws Exception{
		// count(*) > 0 yields exactly one row, so the loop body runs once and salida takes that
		// row's value.
		String sql="select count(*) > 0 "
				+ "from \"GAS\".preciosactuales pre, \"GAS\".producto pro "
				+ "where pro.nombre = pre.producto and estado = 0 and current_date>pre.vigencia ";
		// A SQLException returns false, so a query error looks the same as "nothing expired" to
		// the caller.
		try{
			boolean salida = false;
			Statement stat = con.createStatement();
			ResultSet rs = stat.executeQuery(sql);
			while(rs.next()) {
				int i = 1;
				salida = rs.getBoolean(i);
			}
			try{rs.close(); stat.close();}catch(Exception ex){}
			return salida;
		}
		catch(SQLException ex){return false;}

	}	
	// Esto verifica si al dia siguiente hay productos que vencen
	public static boolean hayProductosPorVencer(Connection con) throws Exception{
		// Matches only prices whose vigencia equals current_date plus one day, not those expiring
		// later. A run on day D finds rows with vigencia D+1.
		String sql="select count(*) > 0 "
				+ "from \"GAS\".preciosactuales pre, \"GAS\".producto pro "
				+ "where pro.nombre = pre.producto and estado = 0 and (current_date+('1 day'::interval))=pre.vigencia ";
		try{
			boolean salida = false;
			Statement stat = con.createStatement();
			ResultSet rs = stat.executeQuery(sql);
			while(rs.next()) {
				int i = 1;
				salida = rs.getBoolean(i);
			}
			try{rs.close(); stat.close();}catch(Exception ex){}
			return salida;
		}
		catch(SQLException ex){return false;}

	}

	/**
	 * Lists clients with a non-null convenio and a vigenciaconvenio before today. It builds one
	 * ClienteVO per clientesdomicilios row joined by rut.
	 */
	public static ArrayList<ClienteVO> getConveniosVencidos(Connection con) throws Exception {
		String SQL="select domi.rut, domi.nombre, domi.paterno,domi.materno, domi.fono,"+
				"domi.credito,domi.tipo, domi.domicilios,cli.convenio,cli.vigenciaconvenio,cli.mailcliente,cli.mailcontacto "
				+"from \"GAS\".clientesdomicilios domi,\"GAS\".cliente cli where cli.rut=domi.rut "
				+"and cli.convenio is not null "
				+"and current_date>cli.vigenciaconvenio ";
		try {
			ArrayList<ClienteVO> salida=new ArrayList<ClienteVO>();
			Statement stat=con.createStatement();
			ResultSet rs=stat.executeQuery(SQL);
			while (rs.next()){
				int i=1;
				ClienteVO cliente=new ClienteVO();
				DescuentoVO descuento=new DescuentoVO();
				cliente.setRut(new Rut(rs.getString(i++)));
				cliente.setNombre(rs.getString(i++));
				cliente.setPaterno(rs.getString(i++));
				cliente.setMaterno(rs.getString(i++));
				cliente.setFono(rs.getString(i++));
				cliente.setCredito(rs.getInt(i++));
				cliente.setTipo(rs.getString(i++));
				cliente.setCantidadDomicilios(rs.getInt(i++));
				String conve=rs.getString(i++);
				// A DescuentoVO is attached only when convenio is not the literal text "null", and
				// only its name is filled.
				if (!conve.equals("null")){
					descuento.setNombre(conve);
					cliente.setDescuento(descuento);
				}

				// If parsing the validity date or reading the mail columns fails, the remaining
				// fields stay unset, but the client is still added below.
				try {
					cliente.setFechaVigenciaConvenio(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
					cliente.setMailcliente(rs.getString(i++));
					cliente.setMailcontacto(rs.getString(i++));
				}catch(Exception ex) {}

				salida.add(cliente);
			}
			try{rs.close();stat.close();}catch(Exception ex){}
			return salida;
		}
		catch(SQLException ex){
			Logger.getLogger(ClienteDAO.class.getName()).log(Level.SEVERE, null, ex);
			throw new Exception("Error al Obtener el listado de Clientes con convenios vencidos",ex);	
		}
	}

	/**
	 * Returns loans with no devolucion whose estimada is before today, newest fecha first.
	 * Domicilio and estimada are read as columns four and five.
	 */
	public static ArrayList<PrestamoVO> getPrestamosVencidos(Connection con) throws Exception{
		String SQL="SELECT pre.codigo, pre.fecha, pre.devolucion, pre.domicilio,pre.estimada, dom.calle,dom.numero "
				+"FROM \"GAS\".prestamo as pre,\"GAS\".domicilio as dom " 
				+"where pre.domicilio=dom.codigo and current_date>pre.estimada and devolucion is null " ;
		SQL+=" ORDER BY pre.fecha DESC; ";			
		try {
			ArrayList<PrestamoVO> salida=new ArrayList<PrestamoVO>();
			Statement stat=con.createStatement();
			try{
			ResultSet rs=stat.executeQuery(SQL);
			while (rs.next()){
				int i=1;
				PrestamoVO pa=new PrestamoVO();
				pa.setCodigo(rs.getInt(i++));
				pa.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
				// The query filter means devolucion is null here. Because i++ is evaluated before
				// FormatoFechaBD is called, a swallowed exception still leaves the next read on
				// domicilio.
				try {
					pa.setDevolucion(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
				}catch (Exception ex) {}
				pa.setCodigoDomicilio(rs.getInt(i++));	
				pa.setEstimada(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));	
				salida.add(pa);
			}
			try{rs.close();}catch(Exception ex){}
			return salida;
			}finally{DAOGeneral.cerrar(stat);}
		}catch(SQLException ex) {
			throw new Exception("Error al rescatar los prestamos.",ex);
		}
	}

	/**
	 * Uses the same filter as getConveniosVencidos, reduced to yes or no. A client counts only if
	 * it has a matching clientesdomicilios row.
	 */
	public static boolean hayConveniosVencidos(Connection con) throws Exception {
		String sql="select count(*) > 0  "
				+ "from \"GAS\".clientesdomicilios domi,\"GAS\".cliente cli where cli.rut=domi.rut "
				+ "and cli.convenio is not null "
				+ "and current_date>cli.vigenciaconvenio ";
		try{
			boolean salida = false;
			Statement stat = con.createStatement();
			ResultSet rs = stat.executeQuery(sql);
			while(rs.next()) {
				int i = 1;
				salida = rs.getBoolean(i);
			}
			try{rs.close(); stat.close();}catch(Exception ex){}
			return salida;
		}
		catch(SQLException ex){return false;}
	}

	/**
	 * Uses the same loan filter as getPrestamosVencidos, without the ordering.
	 */
	public static boolean hayPrestamosVencidos(Connection con) throws Exception{
		String sql= "SELECT count(*) > 0 FROM \"GAS\".prestamo as pre,\"GAS\".domicilio as dom "
				+"where pre.domicilio=dom.codigo and current_date>pre.estimada and devolucion is null ";
		try{		
			boolean salida=false;		
			Statement stat=con.createStatement();
			ResultSet rs=stat.executeQuery(sql);
			while (rs.next()){
				int i=1;
				salida = rs.getBoolean(i);
			}
			try{
				rs.close();
				stat.close();
			}
			catch (Exception ex){}
			return salida;
		}
		catch(SQLException ex){return false;}
	}
	
	
	
	//--------------------------------------------------------------------------
	//---------------------------CONTROL LIQUIDACIONES--------------------------
	//--------------------------------------------------------------------------
	
	// devuelve true si hay guias pendientes de liquidacion en la sucursal.
	public static boolean hayGuiasSinLiquidar(String sucursal,Connection con) throws Exception{
		// Finds sellers of the branch who have guides with no liquidacion and whose descargas sum
		// vacios+garantia+prestamo above zero, one row per seller. Only the existence of a first
		// row is checked.
		String sql="select pe.rut,pe.nombre||' '||pe.paterno||' '||pe.materno "
				+ "from \"GAS\".guiasalida gs, \"GAS\".guiavendedor gv, \"GAS\".personal pe, \"GAS\".descarga des "
				+ "where gs.numerodocumento = gv.numerodocumento and pe.rut = gv.persona and gs.liquidacion is null and gv.sucursal = ? "
				+ "and gs.numerodocumento = des.guiasalida "
				+ "group by pe.rut,pe.nombre||' '||pe.paterno||' '||pe.materno "
				+ "having sum(des.vacios+des.garantia+des.prestamo)>0 "
				+ "order by 2,1 ";
		try{
			PreparedStatement stat = con.prepareStatement(sql);
			stat.setString(1, sucursal);
			ResultSet rs = stat.executeQuery();
			boolean salida;
			if (!rs.next()){salida = false;}
			else salida = true;
			try{rs.close(); stat.close();}catch(Exception ex){}
			return salida;
		}
		catch(SQLException ex){return false;}
	}
	/**
	 * Runs the same query as hayGuiasSinLiquidar and counts rows by iterating, so the result is a
	 * number of sellers, not guides. For example, three sellers give "3". No sellers, or a
	 * SQLException, give an empty string.
	 */
	public static String ContarGuiasSinLiquidar(String sucursal,Connection con) throws Exception{
		String sql="select pe.rut,pe.nombre||' '||pe.paterno||' '||pe.materno "
				+ "from \"GAS\".guiasalida gs, \"GAS\".guiavendedor gv, \"GAS\".personal pe, \"GAS\".descarga des "
				+ "where gs.numerodocumento = gv.numerodocumento and pe.rut = gv.persona and gs.liquidacion is null and gv.sucursal = ? "
				+ "and gs.numerodocumento = des.guiasalida "
				+ "group by pe.rut,pe.nombre||' '||pe.paterno||' '||pe.materno "
				+ "having sum(des.vacios+des.garantia+des.prestamo)>0 "
				+ "order by 2,1 ";
		try{
			String salida = "";
			PreparedStatement stat = con.prepareStatement(sql);
			stat.setString(1, sucursal);
			ResultSet rs = stat.executeQuery();
			int i=0;
			while (rs.next()){i++;}
			if(i>0) salida = String.valueOf(i);
			else salida = "";
			try{rs.close(); stat.close();}catch(Exception ex){}
			return salida;
		}
		catch(SQLException ex){return "";}
	}
	public static boolean hayVendedoresLibres(String sucursal,Connection con) throws Exception{
		// Checks for personnel with estado 0 and a canal who have no vendedor entry for this
		// branch in today's vendedordia. The subquery is correlated on per.rut. The sucursal
		// filter applies only inside the subquery, so staff linked to any branch count as free if
		// they are not assigned here today.
		String sql="select count(*)>0 from \"GAS\".personal as per "
				+"where per.rut not in "
				+"(select vendedor.persona from \"GAS\".vendedor,\"GAS\".vendedordia where per.rut=vendedor.persona and vendedor.codigo=vendedordia.vendedor and  vendedordia.fecha=current_date and vendedor.sucursal=?  ) and per.estado=0 and per.canal is not null ";
		try{
			boolean salida=false;
			PreparedStatement stat = con.prepareStatement(sql);
			stat.setString(1, sucursal);
			ResultSet rs = stat.executeQuery();
			while (rs.next()){
				int i=1;
				salida = rs.getBoolean(i);
			}
			try{rs.close(); stat.close();}catch(Exception ex){}
			return salida;
		}
		catch(SQLException ex){return false;}
	}


	
}
