/*
 * Reads and writes sales channels (canal) and their links to products, price modifiers and
 * branches, using a JDBC connection that the caller supplies and keeps open. Creation and update
 * first check the local rule: a channel flagged local must have exactly one branch, and a branch
 * may have only one local, which they check through getLocal. They then build one multi-statement
 * SQL string and bind its placeholders in a single running index, so the order in which text is
 * appended must match the order of binding. guardarCanal and ActualizarCanal call commit, so the
 * connection must not be in auto-commit mode. The readers return value objects, and getCanal and
 * getLocal also fill sectors and personnel by calling SectorDAO and PersonalDAO on the same
 * connection.
 */
package DAO;

import Otros.Estado;

import VO.CanalVO;
import VO.CanalVO.CanalSucursal;
import VO.ProductoCanalVO;
import VO.ProductoProveedorVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public class CanalDAO {

	public static void guardarCanal(String u , String f , String h , CanalVO canal, Connection con) {


		// The rule is checked before any SQL is built, so nothing is written when it fails; for
		// example, a local channel with two sucursales throws here.
		if (canal.isLocal() && canal.getSucursales().size() != 1) {
			throw new RuntimeException("Para ser local debe tener solo una sucursal");
		}
		if (canal.isLocal()) {
			// getLocal returns null only when the branch has no local, so any result, even one
			// with the same name, counts as a duplicate when creating.
			CanalVO c = getLocal(canal.getSucursales().get(0).getSucursal(), con);
			if (c != null) {
				throw new RuntimeException("Ya existe un local para esta sucursal");
			}
		}


		// The base batch is the channel row plus one audit row; u, f and h fill the usuario, fecha
		// and hora log columns and are bound later with Types.OTHER rather than as strings.
		String sql = "insert into \"GAS\".canal(nombre,descripcion,loc) values (?,?,?);insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion) values (?,?,?,'Guardo Canal');";

		String sql1 =
				"insert into \"GAS\".productoCanal(canal,producto,proveedor) values (?,?,?); ";

		String sql2 =
				"insert into \"GAS\".modificadorprecio(canal,producto,proveedor,operacion,valor) values (?,?,?,?,?); ";

		String SQL4 = "insert into \"GAS\".canalsucursal (canal,sucursal) values(?,?); ";



		// Text is appended per product and then per branch, in the same order as the binding loops
		// below, so the placeholders total 6, plus 3 per product, plus 5 per product with an
		// operation, plus 2 per branch; for example, 2 products (one with an operation) and 3
		// branches give 6+6+5+6 = 23.
		for (ProductoCanalVO producto : canal.getProductos()) {
			sql += sql1 ; 
			// Only a non-empty operation adds a modificadorprecio insert; the same test is
			// repeated when binding, and the two must stay identical or every later index shifts.
			if (producto.getOperacion() != null && !producto.getOperacion().isEmpty()) {
				sql += sql2 ;
			}
		}
		for (int i = 0; i < canal.getSucursales().size(); i++) {
			sql += SQL4;
		}




		PreparedStatement stat = null;
		try {
			stat = con.prepareStatement(sql);
			// The 1-based index runs across all statements in the string and is not reset per
			// statement.
			int i = 1;
			stat.setString(i++, canal.getNombre());
			stat.setString(i++, canal.getDescripcion());
			stat.setBoolean(i++, canal.isLocal());
			stat.setObject(i++, u, Types.OTHER);
			stat.setObject(i++, f, Types.OTHER);
			stat.setObject(i++, h, Types.OTHER);




			for(ProductoCanalVO producto: canal.getProductos()){
				stat.setString(i++, canal.getNombre());
				stat.setString(i++, producto.getProducto().getNombre());
				stat.setString(i++, producto.getProducto().getRutProveedor());
				if (producto.getOperacion() != null && !producto.getOperacion().isEmpty()) {
					stat.setString(i++, canal.getNombre());
					stat.setString(i++, producto.getProducto().getNombre());
					stat.setString(i++, producto.getProducto().getRutProveedor());
					stat.setString(i++, producto.getOperacion());
					stat.setDouble(i++, producto.getValor().longValue());
				}
			}

			for(CanalSucursal suc: canal.getSucursales()){
				stat.setString(i++, canal.getNombre());
				stat.setString(i++, suc.getSucursal());
			}

			// The whole multi-statement string goes out in one execution, and the commit that
			// follows makes the channel, log, product and branch rows land together.
			stat.executeUpdate();

			con.commit();
		} catch (SQLException ex) {

			try{
				// Rollback errors are swallowed so that the caller receives the original
				// SQLException, wrapped.
				con.rollback();
			}catch(Exception e){

			}

			throw new RuntimeException("Error al guardar el canal" , ex);
		} finally {
			try{
				if (stat != null) stat.close();
			}catch(Exception e){

			}
		}



	}

	public static CanalVO getCanal(String nombreCanal, Connection con){


		// These are inner joins, so a channel with no rows in productoscanal yields no rows at
		// all, and the method then returns null.
		String sql="select pc.nombrecanal,pc.descripcioncanal, ca.loc, pc.proveedor,pc.codigo, pc.fecha,pc.vigencia,pc.nombreproducto,pc.nombrecorto, pc.precio,pc.operacion,pc.valor,pro.galon,pro.kilos "
				+ "from \"GAS\".productoscanal pc, \"GAS\".producto pro, \"GAS\".canal ca "
				+ "where nombrecanal = ? and pro.nombre = pc.nombreproducto and pc.nombrecanal = ca.nombre ";

		String SQL2 = "select sucursal from \"GAS\".canalsucursal where canal = ? ";


		PreparedStatement stat = null;
		ResultSet rs = null;
		try{
			stat = con.prepareStatement(sql);
			stat.setString(1, nombreCanal);
			rs = stat.executeQuery();


			// Date columns are read as text and parsed with this year-month-day pattern; a parse
			// failure ends up in the catch below.
			DateFormat formato = new SimpleDateFormat("yyyy-MM-dd");
			CanalVO canal = null;

			ArrayList<ProductoCanalVO> lista = new ArrayList<ProductoCanalVO>();


			// Every row repeats the same channel columns, so nombre, descripcion and loc are
			// simply overwritten with equal values; only the product part differs per row.
			while(rs.next()){
				int i = 1;
				if(canal == null){

					canal = new CanalVO();
				}
				
				canal.setNombre(rs.getString(i++));
				canal.setDescripcion(rs.getString(i++));
				canal.setLocal(rs.getBoolean(i++));
				// The constructor receives the proveedor and codigo columns, in that order,
				// following the select list.
				ProductoProveedorVO prod = new ProductoProveedorVO(rs.getString(i++),rs.getString(i++));
				GregorianCalendar fecha = new GregorianCalendar();
				GregorianCalendar vigencia = new GregorianCalendar();
				String fe = rs.getString(i++);
				// A null date column leaves the date unset (null) instead of being parsed.
				if(fe != null && fe != "null"){
					fecha.setTime(formato.parse(fe));				
					prod.setFechaPrecio(fecha);
				}else{
					prod.setFechaPrecio(null);
				}
				String fVigencia=rs.getString(i++);
				if(fVigencia != null && fVigencia != "null"){
					vigencia.setTime(formato.parse(fVigencia));
					prod.setFechaVigencia(vigencia);
				}else{
					prod.setFechaVigencia(null);
				}
				prod.setNombre(rs.getString(i++));
				prod.setNombreCortoProveedor(rs.getString(i++));
				prod.setValorActual(rs.getLong(i++));
				// Every ProductoCanalVO points to the same canal instance that is being filled.
				ProductoCanalVO prodCan= new ProductoCanalVO(canal, prod);
				prodCan.setOperacion(rs.getString(i++));
				prodCan.setValor(rs.getLong(i++));
				// galon and kilos are read after operacion and valor because i follows the select
				// list order; reordering the columns means reordering these reads.
				prod.setNombreGalon(rs.getString(i++));
				prod.setKilos(rs.getInt(i++));
				lista.add(prodCan);


			}
			// Sectors, personnel and branches are loaded only when at least one product row was
			// found.
			if (canal!=null){

			canal.setProductos(lista);
			canal.setSectores(SectorDAO.getSectores(canal, con));
			canal.setPersonas(PersonalDAO.getPersonasCanal(canal, con));
			
			//cerrar el resultado y la sentencia
			try{
				rs.close();
				stat.close();
			}catch(Exception ex){

			}

			// The second query reuses the stat and rs variables after the first pair has been
			// closed.
			stat = con.prepareStatement(SQL2);
			stat.setString(1, nombreCanal);
			rs = stat.executeQuery();


			ArrayList<CanalSucursal> sucursales = new ArrayList<CanalSucursal>();
			while (rs.next()) {

				int i = 1;
				CanalSucursal suc= new CanalSucursal();
				suc.setCanal(canal);
				// Only column 1 exists here, so i is read without being advanced.
				suc.setSucursal(rs.getString(i));

				sucursales.add(suc);
				
			}
			
			canal.setSucursales(sucursales);
			}

				//cerrar el resultado y la sentencia
				try{
					rs.close();
					stat.close();
				}catch(Exception ex){

				}

				// The result is null for an unknown channel or for one without products.
				return canal;


		}catch(Exception ex){

			try{
				if (rs != null) rs.close();
				if (stat != null) stat.close();
			}catch(Exception e){

			}

			// The exception is shown in a modal dialog before it is rethrown, so the calling
			// thread waits until the user closes it.
			JOptionPane.showMessageDialog(null,ex,"",JOptionPane.INFORMATION_MESSAGE);
			throw new RuntimeException("Error al obtener el Canal", ex);

		}





	}


	public static ArrayList<CanalVO> getCanales( String nombreCanal, Connection con)throws SQLException{




		// ~* is PostgreSQL's case-insensitive regular-expression match, so nombreCanal is a
		// pattern: "ab" matches any name containing "AB" or "ab"; only estado 0 rows are listed,
		// and the fallback in EliminarCanal sets 1.
		String sql="select nombre,descripcion,loc from \"GAS\".canal where nombre ~* ? and estado = 0 ";

		try{
			PreparedStatement stat = con.prepareStatement(sql);
			stat.setString(1, nombreCanal);
			ResultSet rs = stat.executeQuery();


			ArrayList<CanalVO> listaCanales = new ArrayList<CanalVO>();


			DateFormat formato = new SimpleDateFormat("yyyy-MM-dd");


			while(rs.next()){
				int i = 1;
				CanalVO canal = new CanalVO();
				canal.setNombre(rs.getString(i++));
				canal.setDescripcion(rs.getString(i++));
				canal.setLocal(rs.getBoolean(i++));
				listaCanales.add(canal);

			}

			//cerrar el resultado y la sentencia
			try{
				rs.close();
				stat.close();
			}catch(Exception ex){

			}

			return listaCanales;


		}catch(SQLException ex){

			// An SQLException reaches the caller unchanged, unlike the other methods, which wrap
			// it.
			throw ex;

		}






	}
	
	public static ArrayList<CanalVO> getCanales( String nombreCanal, String sucursal, Connection con)throws SQLException{



		// Uses the same pattern match and estado filter, limited to channels linked to the given
		// branch through canalsucursal.
		String sql="select ca.nombre,ca.descripcion,ca.loc from \"GAS\".canal ca, \"GAS\".canalsucursal cs "
				+ "where ca.nombre ~* ? and ca.nombre = cs.canal and cs.sucursal = ? and ca.estado = 0 ";

		try{
			PreparedStatement stat = con.prepareStatement(sql);
			stat.setString(1, nombreCanal);
			stat.setString(2, sucursal);
			ResultSet rs = stat.executeQuery();


			ArrayList<CanalVO> listaCanales = new ArrayList<CanalVO>();


			DateFormat formato = new SimpleDateFormat("yyyy-MM-dd");


			while(rs.next()){
				int i = 1;
				CanalVO canal = new CanalVO();
				canal.setNombre(rs.getString(i++));
				canal.setDescripcion(rs.getString(i++));
				canal.setLocal(rs.getBoolean(i++));
				listaCanales.add(canal);

			}

			//cerrar el resultado y la sentencia
			try{
				rs.close();
				stat.close();
			}catch(Exception ex){

			}

			return listaCanales;


		}catch(SQLException ex){

			throw ex;

		}






	}
	

	
	
	
	public static ArrayList<CanalVO> getCanalesParaB( String sucursal, Connection con)throws SQLException{




		// Lists every estado 0 channel of the branch, with no name filter.
		String sql="select ca.nombre,ca.descripcion,ca.loc from \"GAS\".canal ca, \"GAS\".canalsucursal cs "
				+ "where  cs.sucursal = ? and ca.nombre = cs.canal and ca.estado = 0 ";

		try{
			PreparedStatement stat = con.prepareStatement(sql);
			stat.setString(1, sucursal);
			ResultSet rs = stat.executeQuery();


			ArrayList<CanalVO> listaCanales = new ArrayList<CanalVO>();


			DateFormat formato = new SimpleDateFormat("yyyy-MM-dd");


			while(rs.next()){
				int i = 1;
				CanalVO canal = new CanalVO();
				canal.setNombre(rs.getString(i++));
				canal.setDescripcion(rs.getString(i++));
				canal.setLocal(rs.getBoolean(i++));
				listaCanales.add(canal);

			}

			//cerrar el resultado y la sentencia
			try{
				rs.close();
				stat.close();
			}catch(Exception ex){

			}

			return listaCanales;


		}catch(SQLException ex){

			throw ex;

		}






	}

	public static void ActualizarCanal(String u , String f , String h ,CanalVO canal,Connection con) throws Exception {

		


		// Products and branches are replaced wholesale: existing productoCanal and canalsucursal
		// rows are deleted and then reinserted from the VO.
		String sqlBorrar ="delete from \"GAS\".productoCanal where canal = ?; "
				+ "delete from \"GAS\".canalsucursal where canal = ?;"
				+"insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion) values (?,?,?,'Actualizo Canal');";

		// The update comes first, then the deletes and the log are appended, so binding runs
		// descripcion, loc and nombre for the update, nombre twice for the deletes, then u, f, h,
		// then products and branches.
		String sql="update \"GAS\".canal set descripcion = ?, loc = ? where nombre = ?; ";

		String sql1 =
				"insert into \"GAS\".productoCanal(canal,producto,proveedor) values (?,?,?); ";
		String sql2 =
				"insert into \"GAS\".modificadorprecio(canal,producto,proveedor,operacion,valor) values (?,?,?,?,?); ";
		String SQL3 ="insert into \"GAS\".canalsucursal (canal,sucursal) values(?,?); ";



		if (canal.isLocal() && canal.getSucursales().size() != 1) {
			throw new RuntimeException("Para ser local debe tener solo una sucursal");
		}

		if (canal.isLocal()) {
			CanalVO c = getLocal(canal.getSucursales().get(0).getSucursal(), con);
			// Unlike creation, a local found with the same name is this channel itself and is
			// allowed; for example, updating local X that stays on branch S passes.
			if (c != null && !c.getNombre().equals(canal.getNombre())) {
				throw new RuntimeException("Ya existe un local para esta sucursal");
			}
		}



		// The appended parts follow the same per-product and per-branch scheme as guardarCanal,
		// with 8 leading placeholders instead of 6.
		sql += sqlBorrar ;


		for (ProductoCanalVO producto : canal.getProductos()) {
			sql += sql1 ; 
			if (producto.getOperacion() != null && !producto.getOperacion().isEmpty()) {
				sql += sql2 ;
			}
		}

		for (int i = 0; i < canal.getSucursales().size(); i++) {
			sql += SQL3;
		}


		PreparedStatement stat = null;
		try {
			stat = con.prepareStatement(sql);
			int i = 1;

			stat.setString(i++, canal.getDescripcion());
			stat.setBoolean(i++, canal.isLocal());
			stat.setString(i++, canal.getNombre());
			stat.setString(i++, canal.getNombre());
			stat.setString(i++, canal.getNombre());
			stat.setObject(i++, u, Types.OTHER);
			stat.setObject(i++, f, Types.OTHER);
			stat.setObject(i++, h, Types.OTHER);

			for(ProductoCanalVO producto: canal.getProductos()){
				stat.setString(i++, canal.getNombre());
				stat.setString(i++, producto.getProducto().getNombre());
				stat.setString(i++, producto.getProducto().getRutProveedor());
				if (producto.getOperacion() != null && !producto.getOperacion().isEmpty()) {
					stat.setString(i++, canal.getNombre());
					stat.setString(i++, producto.getProducto().getNombre());
					stat.setString(i++, producto.getProducto().getRutProveedor());
					stat.setString(i++, producto.getOperacion());
					stat.setDouble(i++, producto.getValor().longValue());
				}
			}

			for(CanalSucursal suc: canal.getSucursales()){
				stat.setString(i++, canal.getNombre());
				stat.setString(i++, suc.getSucursal());
			}
			

			// A failure leads to a rollback in the catch; unlike guardarCanal, a rollback error
			// there is not swallowed and propagates.
			stat.execute();
			stat.close();
			con.commit();
		} catch (SQLException ex) {

			try{
				if (stat != null) stat.close();
			}catch(Exception e){

			}
			con.rollback();
			Logger.getLogger(CanalDAO.class.getName()).log(Level.SEVERE, null, ex);
			throw new Exception("Error al actualizar la zona", ex);
		} 







	}

	public static void EliminarCanal(String u , String f , String h ,String nombreCanal, Connection con)throws Exception{


		// The row is deleted first; on any SQLException the fallback marks it estado 1, which
		// hides it from the estado 0 listings and shows it in getCanalesDeshabilitados. Neither
		// path commits, so with auto-commit off the caller must commit.
		String sql="delete from \"GAS\".canal where nombre = ?;"
				+ "insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion) values (?,?,?,'ELIMINO CANAL')";

		try {
			PreparedStatement stat=con.prepareStatement(sql);
			int i = 1;
			stat.setString(i++, nombreCanal);
			stat.setObject(i++, u, Types.OTHER);
			stat.setObject(i++, f, Types.OTHER);
			stat.setObject(i++, h, Types.OTHER);
			stat.executeUpdate();
			stat.close();
		} catch (SQLException ex) {
			try {

				String sql1="update \"GAS\".canal set estado = 1 where nombre = ?;"
						+ "insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion) values (?,?,?,'ELIMINO CANAL,PERO PUEDE RESTAURARLO')";
				PreparedStatement stat=con.prepareStatement(sql1);
				int i = 1;
				stat.setString(i++, nombreCanal);
				stat.setObject(i++, u, Types.OTHER);
				stat.setObject(i++, f, Types.OTHER);
				stat.setObject(i++, h, Types.OTHER);
				stat.executeUpdate();
				stat.close();
			} catch (SQLException ex1) {
				Logger.getLogger(CanalDAO.class.getName()).log(Level.SEVERE, null, ex1);
				throw new Exception("Error al Borrar el canal");
			}

		}
	}

	public static void CambiarEstado(String canal,Estado estado,Connection con)throws Exception {

		String sql="update \"GAS\".canal set estado = ? where nombre = ?";

		try{
			PreparedStatement stat=con.prepareStatement(sql);
			// Stores the numeric code from Estado; the listings treat 0 as active and 1 as
			// disabled.
			stat.setInt(1,estado.getValue());
			stat.setString(2,canal.toString());
			stat.executeUpdate();
			stat.close();
		}catch(SQLException ex){
			Logger.getLogger(CanalDAO.class.getName()).log(Level.SEVERE, null, ex);
			throw new Exception(ex.getLocalizedMessage());
		}

	}

	public static	ArrayList<CanalVO> getCanalesDeshabilitados(Connection con) throws Exception{



		// loc is not selected, so isLocal on these objects keeps whatever default CanalVO gives
		// it.
		String sql="select nombre,descripcion from \"GAS\".canal where estado = 1";

		try{

			ArrayList<CanalVO> lista = new ArrayList<CanalVO>();
			Statement stat = con.createStatement();
			ResultSet rs  = stat.executeQuery(sql);


			while(rs.next()){
				int i = 1;
				CanalVO can  = new CanalVO();
				can.setNombre(rs.getString(i++));
				can.setDescripcion(rs.getString(i++));
				lista.add(can);

			}
			//cerrar el resultado y la sentencia
			try{
				rs.close();
				stat.close();
			}catch(Exception ex){

			}

			return lista;

		}catch(SQLException ex){
			Logger.getLogger(ProveedorDAO.class.getName()).log(Level.SEVERE, null, ex);
			throw new Exception(ex.getLocalizedMessage());
		}
	}

	/**
	 * Local channel (loc true) of a branch, with each product's available stock in that branch.
	 * Products with no stock row for that branch are left out by the join; a local with no such
	 * products comes back with no products. null means the branch has no local.
	 */
	public static CanalVO getLocal(String sucursal, Connection con){


		// The left join keeps the channel-branch row even when no product matches; stock is joined
		// on product, provider rut and the same branch. disponible sits between galon and kilos,
		// one column more than in getCanal.
		String sql="select ca.nombre,ca.descripcion, ca.loc, pc.proveedor,pc.codigo, pc.fecha,pc.vigencia,pc.nombreproducto,pc.nombrecorto, pc.precio,pc.operacion,pc.valor,pro.galon,st.disponible,pro.kilos "
				+ "from \"GAS\".canal ca join \"GAS\".canalsucursal cs on cs.canal = ca.nombre left join (\"GAS\".productoscanal pc join \"GAS\".producto pro on pro.nombre = pc.nombreproducto "
				+ "join \"GAS\".stock st on pro.nombre = st.producto and pc.proveedor = st.rut) on pc.nombrecanal = ca.nombre and st.sucursal = cs.sucursal "
				+ "where ca.loc and cs.sucursal = ? ";



		try{
			PreparedStatement stat = con.prepareStatement(sql);
			stat.setString(1, sucursal);
			ResultSet rs = stat.executeQuery();


			DateFormat formato = new SimpleDateFormat("yyyy-MM-dd");
			CanalVO canal = null;

			ArrayList<ProductoCanalVO> lista = new ArrayList<ProductoCanalVO>();


			while(rs.next()){
				int i = 1;
				if(canal == null){

					canal = new CanalVO();
				}

				canal.setNombre(rs.getString(i++));
				canal.setDescripcion(rs.getString(i++));
				canal.setLocal(rs.getBoolean(i++));
				// A local with no product gives one row with null product columns.
				if (rs.getString(i) == null) continue;
				// The first two arguments are the proveedor and codigo columns, in select order.
				ProductoProveedorVO prod = new ProductoProveedorVO(rs.getString(i++),rs.getString(i++));
				GregorianCalendar fecha = new GregorianCalendar();
				GregorianCalendar vigencia = new GregorianCalendar();
				String fe = rs.getString(i++);
				if(fe != null && fe != "null"){
					fecha.setTime(formato.parse(fe));				
					prod.setFechaPrecio(fecha);
				}else{
					prod.setFechaPrecio(null);
				}
				String fVigencia=rs.getString(i++);
				if(fVigencia != null && fVigencia != "null"){
					vigencia.setTime(formato.parse(fVigencia));
					prod.setFechaVigencia(vigencia);
				}else{
					prod.setFechaVigencia(null);
				}
				prod.setNombre(rs.getString(i++));
				prod.setNombreCortoProveedor(rs.getString(i++));
				prod.setValorActual(rs.getLong(i++));
				ProductoCanalVO prodCan= new ProductoCanalVO(canal, prod);
				prodCan.setOperacion(rs.getString(i++));
				prodCan.setValor(rs.getLong(i++));
				prod.setNombreGalon(rs.getString(i++));
				// disponible is read before kilos, following this query's select order.
				prod.setDisponible(rs.getInt(i++));
				prod.setKilos(rs.getInt(i++));
				lista.add(prodCan);


			}
			
			if ( canal != null) {

			canal.setProductos(lista);
			canal.setSectores(SectorDAO.getSectores(canal, con));
			canal.setPersonas(PersonalDAO.getPersonasCanal(canal, con));
			// The branch list is built from the parameter instead of being queried, because the
			// where clause already fixes it to that one branch.
			ArrayList<CanalSucursal> sucursales = new ArrayList<CanalSucursal>();
			CanalSucursal suc = new CanalSucursal();
			suc.setCanal(canal);
			suc.setSucursal(sucursal);
			sucursales.add(suc);
			canal.setSucursales(sucursales);
			
			}


			//cerrar el resultado y la sentencia
			try{
				rs.close();
				stat.close();
			}catch(Exception ex){

			}


			return canal;


		}catch(Exception ex){

			// Every failure is wrapped, so the local check in guardarCanal and ActualizarCanal
			// surfaces as a RuntimeException.
			throw new RuntimeException("Error al obtener el Local", ex);

		}





	}



}
