/*
 * Reads and writes provider rows in the GAS schema over a Connection the caller supplies, mapping
 * them to and from ProveedorVO, and reads billing data joined to providers. The save and update
 * methods send one multi-statement SQL string, the data change followed by an audit row in
 * logtodosistema, then commit on success or roll back on SQLException. The estado column separates
 * active providers (0), which the name search returns, from disabled ones (1), which the delete
 * fallback sets and a separate reader lists. Every reader maps columns by a running index, so the
 * SELECT column order and the setter order must always match.
 */
package DAO;

import Otros.Estado;
import Otros.Rut;

import VO.DatosFacturacionVO;
import VO.ProveedorVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * All members are static and hold no state; each method works only through the passed connection
 * and never closes it.
 */
public class ProveedorDAO
{
	

    
    /**
     * The two date strings are accepted but not bound. Because commit and rollback are called
     * here, the connection must have auto-commit off, since JDBC commit fails in auto-commit mode.
     */
    public static void GuardarProveedor(String u,String f, String h,ProveedorVO nProveedor, String strFechaI, String strFechaT ,Connection con)throws Exception{


	// Parameters 1 to 33 fill the provider columns in the listed order and 34 to 36 fill the log
	// row's user, date and time, so adding a column means adding its placeholder and its setter at
	// the same position.
	String sql ="insert into \"GAS\".proveedor(rut,nombre,nombreCorto,direccion,ciudad,telefono,margen,margen5kg,margen11kg,margen15kg," +
														  "margen45kg,margen5kgcata,margen11kgcata,margen15kgcata,margen45kgcata,margen15kgfierro,margen15kgaluminio," +
														  "margene5kg, margene11kg,  margene15kg,  margene45kg,  margene5kgcata,  margene11kgcata,  margene15kgcata," +
														  " margene45kgcata, margene15kgfierro, margene15kgaluminio, metas, rappel, metaspesos, rappelpesos, margen2kg, margene2kg" +
														  ") values " +
								"(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);" +
								"insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion)" +
								" values (?,?,?,'GuardoProveedor')"+
								";";
		
	
	
	PreparedStatement stat = null;
	try {
		stat = con.prepareStatement(sql);
		// The running index keeps the setters aligned with the placeholders: 6 strings, then 11
		// margen floats (7 to 17), 10 margene floats (18 to 27), 4 goal and rappel floats (28 to
		// 31), the two 2 kg values (32, 33) and the log fields (34 to 36).
		int i =1;
		stat.setString(i++, nProveedor.getRut().toString());
		// Text fields are stored uppercased, so each of these getters must return non-null; a null
		// throws NullPointerException, which the SQLException handler does not catch, so no
		// rollback runs.
		stat.setString(i++, nProveedor.getNombre().toUpperCase());
		stat.setString(i++, nProveedor.getNombreCorto().toUpperCase());
		stat.setString(i++, nProveedor.getDireccion().toUpperCase());
		stat.setString(i++, nProveedor.getCiudad().toUpperCase());
		stat.setString(i++, nProveedor.getTelefono().toUpperCase());
		stat.setFloat(i++, nProveedor.getMargen());
		stat.setFloat(i++, nProveedor.getMargen5kg());
		stat.setFloat(i++, nProveedor.getMargen11kg());
		stat.setFloat(i++, nProveedor.getMargen15kg());
		stat.setFloat(i++, nProveedor.getMargen45kg());
		stat.setFloat(i++, nProveedor.getMargen5kgcata());
		stat.setFloat(i++, nProveedor.getMargen11kgcata());
		stat.setFloat(i++, nProveedor.getMargen15kgcata());
		stat.setFloat(i++, nProveedor.getMargen45kgcata());
		stat.setFloat(i++, nProveedor.getMargen15kgfierro());
		stat.setFloat(i++, nProveedor.getMargen15kgaluminio());
		
		// The eik getters feed the margene columns, in the same size order as the margen block
		// above.
		stat.setFloat(i++, nProveedor.geteik5kg());
		stat.setFloat(i++, nProveedor.geteik11kg());
		stat.setFloat(i++, nProveedor.geteik15kg());
		stat.setFloat(i++, nProveedor.geteik45kg());
		stat.setFloat(i++, nProveedor.geteik5kgcata());
		stat.setFloat(i++, nProveedor.geteik11kgcata());
		stat.setFloat(i++, nProveedor.geteik15kgcata());
		stat.setFloat(i++, nProveedor.geteik45kgcata());
		stat.setFloat(i++, nProveedor.geteik15kgfierro());
		stat.setFloat(i++, nProveedor.geteik15kgaluminio());
		
		stat.setFloat(i++, nProveedor.getmetas());
		stat.setFloat(i++, nProveedor.getrappel());
		// The metasp and rappelp values go to the metaspesos and rappelpesos columns.
		stat.setFloat(i++, nProveedor.getmetasp());
		stat.setFloat(i++, nProveedor.getrappelp());
		
		stat.setFloat(i++, nProveedor.getMargen2kg());
		stat.setFloat(i++, nProveedor.geteik2kg());
		
		stat.setString(i++, u);
		stat.setString(i++, f);
		stat.setString(i++, h);
		
		// One executeUpdate sends both statements, so the provider row and its log row travel in
		// the same transaction.
		stat.executeUpdate();
		stat.close();

		// Committing here makes the insert and the audit row visible together.
		con.commit();

	} catch (SQLException ex) {
		// Closing, rolling back and logging come before the rethrow; the new Exception carries
		// only a fixed message, so the SQL cause survives only in the log.
		DAOGeneral.cerrar(stat);
		con.rollback();
	Logger.getLogger(ProveedorDAO.class.getName()).log(Level.SEVERE, null, ex);
	throw new Exception("Error al Guardar el Proveedor");
	} 
    }
    
    /**
     * Has the same parameter layout as the insert, except that rut moves from first place to the
     * WHERE clause.
     */
    public static void ActualizarProveedor(String u,String f, String h,ProveedorVO nProveedor, String strFechaI, String strFechaT , Connection con) throws Exception
    {
	// The 32 SET values come first, rut is parameter 33 for the WHERE clause, and the log fields
	// are 34 to 36; an update that matches no rut changes nothing, but the log row is still
	// inserted.
	String sql ="update \"GAS\".proveedor set nombre = ?, nombreCorto=?,direccion=?,ciudad=?,telefono=?,margen=?,margen5kg=?,margen11kg=?,margen15kg=?,margen45kg=?," +
				 "margen5kgcata=?,margen11kgcata=?,margen15kgcata=?,margen45kgcata=?,margen15kgfierro=?,margen15kgaluminio=?," +
				 " margene5kg =?, margene11kg = ?,  margene15kg=?,  margene45kg=?,  margene5kgcata=?,  margene11kgcata=?,  margene15kgcata=?,  margene45kgcata=?,  " +
				 		"margene15kgfierro=?,  margene15kgaluminio=?, metas=?, rappel=?, metaspesos=?, rappelpesos=?, margen2kg=?, margene2kg=? where rut = ? ;" +	
				 "insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion)" +
				 " values (?,?,?,'Actualizo proveedor')"+
				 ";";
	  
	PreparedStatement stat = null;
	try {
		stat = con.prepareStatement(sql);
		int i =1;
		
		stat.setString(i++, nProveedor.getNombre().toUpperCase());
		stat.setString(i++, nProveedor.getNombreCorto().toUpperCase());
		stat.setString(i++, nProveedor.getDireccion().toUpperCase());
		stat.setString(i++, nProveedor.getCiudad().toUpperCase());
		stat.setString(i++, nProveedor.getTelefono().toUpperCase());
		
		stat.setFloat(i++, nProveedor.getMargen());
		stat.setFloat(i++, nProveedor.getMargen5kg());
		stat.setFloat(i++, nProveedor.getMargen11kg());
		stat.setFloat(i++, nProveedor.getMargen15kg());
		stat.setFloat(i++, nProveedor.getMargen45kg());
		stat.setFloat(i++, nProveedor.getMargen5kgcata());
		stat.setFloat(i++, nProveedor.getMargen11kgcata());
		stat.setFloat(i++, nProveedor.getMargen15kgcata());
		stat.setFloat(i++, nProveedor.getMargen45kgcata());
		stat.setFloat(i++, nProveedor.getMargen15kgfierro());
		stat.setFloat(i++, nProveedor.getMargen15kgaluminio());
		
		stat.setFloat(i++, nProveedor.geteik5kg());
		stat.setFloat(i++, nProveedor.geteik11kg());
		stat.setFloat(i++, nProveedor.geteik15kg());
		stat.setFloat(i++, nProveedor.geteik45kg());
		stat.setFloat(i++, nProveedor.geteik5kgcata());
		stat.setFloat(i++, nProveedor.geteik11kgcata());
		stat.setFloat(i++, nProveedor.geteik15kgcata());
		stat.setFloat(i++, nProveedor.geteik45kgcata());
		stat.setFloat(i++, nProveedor.geteik15kgfierro());
		stat.setFloat(i++, nProveedor.geteik15kgaluminio());
		
		stat.setFloat(i++, nProveedor.getmetas());
		stat.setFloat(i++, nProveedor.getrappel());
		stat.setFloat(i++, nProveedor.getmetasp());
		stat.setFloat(i++, nProveedor.getrappelp());


		
		stat.setFloat(i++, nProveedor.getMargen2kg());
		stat.setFloat(i++, nProveedor.geteik2kg());

		
        // rut is bound after all the SET values because its placeholder sits in the WHERE clause.
        stat.setString(i++, nProveedor.getRut().toString());

		stat.setString(i++, u);
		stat.setString(i++, f);
		stat.setString(i++, h);
		
		stat.executeUpdate();
		stat.close();
		
		con.commit();
		
		} 
	catch (SQLException ex)
	{
		 	
	        // The modal dialog blocks the calling thread until it is dismissed, and the rollback
	        // only runs after that.
	        JOptionPane.showMessageDialog(null, "::: " + ex, null, JOptionPane.INFORMATION_MESSAGE);
		DAOGeneral.cerrar(stat);
		con.rollback();
		Logger.getLogger(ProveedorDAO.class.getName()).log(Level.SEVERE, null, ex);
		throw new Exception("Error al Guardar el Proveedor");
		
	} 
    }
    
    
    /**
     * busquedaNombre is applied as a case-insensitive regular expression (~*) to both name
     * columns, so "sur" matches "DEL SUR" and regex characters such as "." act as patterns; only
     * rows with estado 0 are returned.
     */
    public static ArrayList<ProveedorVO> getProveedores(String busquedaNombre, Connection con) throws Exception
    {
	
	String sql = "select rut,nombre,nombreCorto,direccion,ciudad,telefono,margen,margen5kg,margen11kg,margen15kg," +
											"margen45kg,margen5kgcata,margen11kgcata,margen15kgcata,margen45kgcata,margen15kgfierro,margen15kgaluminio," +
											"margene5kg, margene11kg,  margene15kg,  margene45kg,  margene5kgcata,  margene11kgcata,  margene15kgcata," +
											" margene45kgcata, margene15kgfierro, margene15kgaluminio, metas, rappel, metaspesos, rappelpesos, margen2kg, margene2kg" +
											" from \"GAS\".Proveedor where (nombre ~* ? "+
												"or nombreCorto ~* ?) "+
						 "and estado = 0 ";
	
	PreparedStatement stat = null;
	ResultSet rs = null;
	try
	{
		ArrayList<ProveedorVO> lista = new ArrayList<ProveedorVO>();
		stat = con.prepareStatement(sql);
		stat.setString(1, busquedaNombre);
		stat.setString(2, busquedaNombre);
		rs = stat.executeQuery();
		while (rs.next()) 
		{
			ProveedorVO prov = new ProveedorVO();
			int i =1;
			prov.setRut(new Rut(rs.getString(i++)));
			prov.setNombre(rs.getString(i++));
		        prov.setNombreCorto(rs.getString(i++));
			prov.setDireccion(rs.getString(i++));
			prov.setCiudad(rs.getString(i++));
			prov.setTelefono(rs.getString(i++));
			
			Float defecto = 0.0F;
			
			// Values are read as strings so that SQL NULL arrives as Java null and can be told
			// apart from a stored 0.
			String margen = rs.getString(i++);
			String margen5 = rs.getString(i++);
			String margen11 = rs.getString(i++);
			String margen15 = rs.getString(i++);
			String margen45 = rs.getString(i++);
			String margen5c = rs.getString(i++);
			String margen11c = rs.getString(i++);
			String margen15c = rs.getString(i++);
			String margen45c = rs.getString(i++);
			String margen15f = rs.getString(i++);
			String margen15a = rs.getString(i++);
			
			
			String margene5kg = rs.getString(i++);
			String margene11kg = rs.getString(i++);
			String margene15kg = rs.getString(i++);
			String margene45kg = rs.getString(i++);
			String margene5kgcata = rs.getString(i++);
			String margene11kgcata = rs.getString(i++);
			String margene15kgcata = rs.getString(i++);
			String margene45kgcata = rs.getString(i++);
			String margene15kgfierro = rs.getString(i++);
			String margene15kgaluminio = rs.getString(i++);
			
			String metas = rs.getString(i++);
			String rappel = rs.getString(i++);
			String metasp = rs.getString(i++);
			String rappelp = rs.getString(i++);
			
			String margen2 = rs.getString(i++);
			String margene2 = rs.getString(i++);
			
			// Only when margen holds a number are the other 26 numeric fields filled through real;
			// otherwise margen is set to 0 and the rest keep whatever a new ProveedorVO holds. The
			// comparison with the text "null" also catches a column storing that literal word.
			if(margen != null && !margen.equals("null")) {
				// Non-numeric text throws NumberFormatException, which bypasses the SQLException
				// handler; the finally block still closes the result set and the statement.
				prov.setMargen(Float.valueOf(margen));
				prov.setMargen5kg(real(margen5));
				prov.setMargen11kg(real(margen11));
				prov.setMargen15kg(real(margen15));
				prov.setMargen45kg(real(margen45));
				prov.setMargen5kgcata(real(margen5c));
				prov.setMargen11kgcata(real(margen11c));
				prov.setMargen15kgcata(real(margen15c));
				prov.setMargen45kgcata(real(margen45c));
				prov.setMargen15kgfierro(real(margen15f));
				prov.setMargen15kgaluminio(real(margen15a));
				
				prov.seteik5kg(real(margene5kg));
				prov.seteik11kg(real(margene11kg));
				prov.seteik15kg(real(margene15kg));
				prov.seteik45kg(real(margene45kg));
				prov.seteik5kgcata(real(margene5kgcata));
				prov.seteik11kgcata(real(margene11kgcata));
				prov.seteik15kgcata(real(margene15kgcata));
				prov.seteik45kgcata(real(margene45kgcata));
				prov.seteik15kgfierro(real(margene15kgfierro));
				prov.seteik15kgaluminio(real(margene15kgaluminio));
				
				prov.setmetas(real(metas));
				prov.setrappel(real(rappel));
				prov.setmetasp(real(metasp));
				prov.setrappelp(real(rappelp));
				
				prov.setMargen2kg(real(margen2));
				prov.seteik2kg(real(margene2));
				
				
			}else {	prov.setMargen(defecto);	}
			lista.add(prov);
		}
		// Closing early is harmless because JDBC close on an already closed object has no effect
		// when the finally block calls cerrar again.
		try{rs.close();stat.close();}catch(Exception ex){;}
		return lista;
	}
	catch (SQLException ex) 
	{
		Logger.getLogger(ProveedorDAO.class.getName()).log(Level.SEVERE, null, ex);
		throw new Exception(ex.getLocalizedMessage());
	}
	finally
	{
		DAOGeneral.cerrar(rs, stat);
	}
    }    
    
    
    
   /**
    * Returns providers with estado 1, filling only the identity fields and margen.
    */
   public static ArrayList<ProveedorVO> getProveedoresDeshabilitados(Connection con) throws Exception
    {
	
	String sql = "select rut,nombre,nombreCorto,direccion,ciudad,telefono,margen from \"GAS\".Proveedor " +
				 "where estado = 1 ";
	
	try
	{
		ArrayList<ProveedorVO> lista = new ArrayList<>();
		Statement stat = con.createStatement();
		ResultSet rs = stat.executeQuery(sql);
		while (rs.next())
		{
			ProveedorVO prov = new ProveedorVO();
			int i =1;
			prov.setRut(new Rut(rs.getString(i++)));
			prov.setNombre(rs.getString(i++));
            prov.setNombreCorto(rs.getString(i++));
			prov.setDireccion(rs.getString(i++));
			prov.setCiudad(rs.getString(i++));
			prov.setTelefono(rs.getString(i++));
			
			Float defecto = 0.0F;
			
			String margen = rs.getString(i++);
			
			// A NULL or "null" margen becomes 0, as in the full search.
			if(margen != null && !margen.equals("null")) 
			{ prov.setMargen( Float.valueOf(margen) ); 
			} 
			else 
			{ prov.setMargen( defecto ); }
			lista.add(prov);
		}
		try{rs.close();stat.close();}catch(Exception ex){;}
		return lista;
	}
	catch (SQLException ex)
	{
		Logger.getLogger(ProveedorDAO.class.getName()).log(Level.SEVERE, null, ex);
		throw new Exception(ex.getLocalizedMessage());
	}
    }

    /**
     * The text of a real column as a Float. A NULL column reads as 0, as getFloat reads it.
     */
    private static Float real(String valor) {
	// For example, "12.5" yields 12.5f; text that is not a number throws NumberFormatException.
	return valor == null ? 0f : Float.valueOf(valor);
    }

    /**
     * The text is parsed into a Rut, and the query below matches on rut.toString(), so the stored
     * rut must be in that string form.
     */
    public static ProveedorVO getProveedor(String rut,Connection con) throws Exception
    {
	return getProveedor(new Rut(rut), con);
    }
    /**
     * Returns null when no row matches; if several match, the last one read wins. The margene and
     * 2 kg columns are not selected, so those fields stay at the new object's values.
     */
    public static ProveedorVO getProveedor(Rut rut,Connection con) throws Exception
    {
	
	String sql = "select rut,nombre,nombreCorto,direccion,ciudad,telefono,margen,margen5kg,margen11kg,margen15kg," +
			"margen45kg,margen5kgcata,margen11kgcata,margen15kgcata,margen45kgcata,margen15kgfierro,margen15kgaluminio,rappel,metaspesos,rappelpesos,metas" +
			" from \"GAS\".Proveedor where " +
				 "rut = ?";
	
	try
	{
		ProveedorVO prov = null;
		PreparedStatement stat = con.prepareStatement(sql);
		stat.setString(1, rut.toString());
		ResultSet rs = stat.executeQuery();
		while (rs.next()) 
		{
			prov = new ProveedorVO();
			int i =1;
			prov.setRut(new Rut(rs.getString(i++)));
			prov.setNombre(rs.getString(i++));
		 prov.setNombreCorto(rs.getString(i++));
			prov.setDireccion(rs.getString(i++));
			prov.setCiudad(rs.getString(i++));
			prov.setTelefono(rs.getString(i++));
			
			Float defecto = 0.0F;
			String margen = rs.getString(i++);
			String margen5 = rs.getString(i++);
			String margen11 = rs.getString(i++);
			String margen15 = rs.getString(i++);
			String margen45 = rs.getString(i++);
			String margen5c = rs.getString(i++);
			String margen11c = rs.getString(i++);
			String margen15c = rs.getString(i++);
			String margen45c = rs.getString(i++);
			String margen15f = rs.getString(i++);
			String margen15a = rs.getString(i++);
			
			// As in the search, the ten size margins are filled only when the base margen is a
			// number.
			if(margen != null && !margen.equals("null")) {
				prov.setMargen(Float.valueOf(margen));
				prov.setMargen5kg(real(margen5));
				prov.setMargen11kg(real(margen11));
				prov.setMargen15kg(real(margen15));
				prov.setMargen45kg(real(margen45));
				prov.setMargen5kgcata(real(margen5c));
				prov.setMargen11kgcata(real(margen11c));
				prov.setMargen15kgcata(real(margen15c));
				prov.setMargen45kgcata(real(margen45c));
				prov.setMargen15kgfierro(real(margen15f));
				prov.setMargen15kgaluminio(real(margen15a));
			} else { prov.setMargen( defecto ); }
			
			// These four are read with getFloat regardless of margen, so NULL reads as 0. The
			// select lists rappel, metaspesos, rappelpesos and metas, which is why the setters run
			// in this order.
			prov.setrappel(rs.getFloat(i++));
			prov.setmetasp(rs.getFloat(i++));
			prov.setrappelp(rs.getFloat(i++));
			prov.setmetas(rs.getFloat(i++));
			
		}
		try{rs.close();stat.close();}catch(Exception ex){;}
		return prov;
	}
	catch (SQLException ex)
	{
		Logger.getLogger(ProveedorDAO.class.getName()).log(Level.SEVERE, null, ex);
		throw new Exception(ex.getLocalizedMessage());
	}
    }
    
    /**
     * Returns one ProveedorVO per row of preciosactuales, holding only a margin, not per-provider
     * data. Each margin is sale price minus purchase price for the same product; for example,
     * 12000 minus 10500 gives 1500.
     */
    public static  ArrayList<ProveedorVO>  getProveedorconmargen(Connection con) throws Exception
    {
    	
    	// The text after "--" is an SQL comment, so no WHERE filter applies. Under the LEFT JOIN,
    	// a product with no purchase price gives a NULL difference, which becomes 0 below.
    	String sql = " select (v.precio - c.precio) as margen from \"GAS\".preciosactuales v LEFT JOIN \"GAS\".preciosactualescompra c ON v.producto = c.producto" +
    				 		" --where v.producto like '%CARGA%'--where v.producto like '%GAS%'";
    	
    	try	{
    		ArrayList<ProveedorVO> prov = new ArrayList<ProveedorVO>();
    		
    		Statement stat = con.createStatement();
    		ResultSet rs = stat.executeQuery(sql);
    		while (rs.next()) 
    		{
    			ProveedorVO prov1 = new ProveedorVO();
    			int i =1;

    			Float defecto = 0.0F;
    			
    			String margen = rs.getString(i++);
    			
    			if(margen != null && !margen.equals("null")) {
    				prov1.setMargen(Float.valueOf(margen));
    			} else { prov1.setMargen( defecto ); }
    			
			prov.add(prov1);
    		}
		try{rs.close();stat.close();}catch(Exception ex){;}

    		
    		return prov;
    	}
    	catch (SQLException ex)
    	{
    		Logger.getLogger(ProveedorDAO.class.getName()).log(Level.SEVERE, null, ex);
    		throw new Exception(ex.getLocalizedMessage());
    	}
    }
   
    /**
     * Sends the delete and its audit row together; neither this path nor the fallback commits, so
     * the change depends on the caller's commit or auto-commit setting.
     */
    public static void EliminarProveedor(String u,String f, String h,Rut rut,Connection con) throws Exception
    {
	String sql = "delete from \"GAS\".Proveedor where rut = ? "+
	 			 	" ;insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion)" +
				 	  " values (?,?,?,'Elimino Proveedor')"+
				 	   " ; ";
	
	PreparedStatement stat = null;
	try 
	{
		stat = con.prepareStatement(sql);
		stat.setString( 1, rut.toString());
		stat.setString( 2, u);
		stat.setString( 3, f);
		stat.setString( 4, h);
		stat.executeUpdate();
		stat.close();
	} 
	catch (SQLException ex)
	{
		// if the delete fails, the provider is disabled instead
	   sql = "update \"GAS\".proveedor set estado = 1 where rut = ?";
		try
		{
			DAOGeneral.cerrar(stat);
			con.rollback();
			stat = con.prepareStatement(sql);
			stat.setString( 1, rut.toString());
			stat.executeUpdate();
			stat.close();
		}
		catch (SQLException ex1) 
		{
			Logger.getLogger(ProveedorDAO.class.getName()).log(Level.SEVERE, null, ex1);
			throw new Exception(ex1.getLocalizedMessage());
		}
	}
    }
    /**
     * Uses empty strings as the user, date and time recorded in the audit row.
     */
    public static void EliminarProveedor(String rut,Connection con) throws Exception{ EliminarProveedor("","","",new Rut(rut), con);}

    /**
     * The stored number comes from estado.getValue(); the search method returns rows with 0 and
     * the disabled list reads rows with 1.
     */
    public static void CambiarEstado(String rut,Estado estado,Connection con) throws Exception
    {
	String sql = "update \"GAS\".proveedor set estado = ? where rut = ?";
	try
	{
		PreparedStatement stat = con.prepareStatement(sql);
		stat.setInt(1,estado.getValue());
		stat.setString( 2,rut.toString());
		stat.executeUpdate();
		stat.close();
	}
	catch (SQLException ex)
	{
		Logger.getLogger(ProveedorDAO.class.getName()).log(Level.SEVERE, null, ex);
		throw new Exception(ex.getLocalizedMessage());
	}
    }	
    
    /**
     * Uses an inner join on rut, so providers without billing data are absent, and a rut with
     * several billing rows appears once per row.
     */
    public static ArrayList<DatosFacturacionVO> getProveedoresClientes(Connection con) throws SQLException
    	{
    String SQL="select df.codigo, df.rut, df.razonsocial, df.direccion,df.ciudad,df.fono,df.giro,df.periodo from \"GAS\".datosfacturacion df, "+
    "\"GAS\".proveedor pr where df.rut = pr.rut; ";
    			
    	
    try
    {
    	PreparedStatement stat = con.prepareStatement(SQL);
        int i =1;
        ResultSet rs = stat.executeQuery();
        ArrayList<DatosFacturacionVO> salida = new ArrayList<DatosFacturacionVO>();
        while (rs.next()) 
        {
            // Resetting the index for each row keeps the column positions aligned; razonsocial
            // goes to nombre and periodo to facturar.
            i =1;
            DatosFacturacionVO datos = new DatosFacturacionVO();
            datos.setCodigo(rs.getInt(i++));
            datos.setRut(new Rut(rs.getString(i++)));
            datos.setNombre(rs.getString(i++));
            datos.setDireccion(rs.getString(i++));
            datos.setCiudad(rs.getString(i++));
            datos.setFono(rs.getString(i++));
            datos.setGiro(rs.getString(i++));
            datos.setFacturar(rs.getString(i++));
            
            salida.add(datos);
        }
        try
    	{
    		rs.close();
    		stat.close();
    	}
    	catch(Exception ex){;}
        
    	return salida;
    }
    catch(Exception ex)
    {
    	// Any failure, including SQLException despite the throws clause, reaches callers as a
    	// RuntimeException with the original as its cause.
    	throw new RuntimeException("Error al rescatar los Datos de Facturacion del Proveedor", ex);
    }
    }
    
    
}
