/*
 * Reads, inserts and updates rows of logconclusiones, where each row pairs a date with a
 * conclusion text and the date serves as the lookup key. Every method prepares one statement in
 * try-with-resources, so it is closed on return or error, and any failure is wrapped in a
 * RuntimeException. Dates enter as GregorianCalendar and are bound as java.sql.Date built from the
 * epoch milliseconds of getTime(). No method commits, so whether a write persists depends on the
 * caller's connection mode.
 */
package DAO;

import Otros.FuncionesGenerales;

import VO.ConclusionesVO;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.GregorianCalendar;

public class ConclusionesDAO  {


	//obtiene conclusiones entre dos fechas
	public static ArrayList<ConclusionesVO> getConclusiones(GregorianCalendar desde , GregorianCalendar hasta, Connection con){
	    // between includes both dates, so a range from one day to the same day returns that day's
	    // rows.
	    String SQL = "SELECT fecha, conclusion FROM \"GAS\".logconclusiones where fecha between ? and ? ";

	    try(PreparedStatement stat = con.prepareStatement(SQL)){
			stat.setDate(1, new java.sql.Date(desde.getTime().getTime()));
			stat.setDate(2, new java.sql.Date(hasta.getTime().getTime()));
			ResultSet rs = stat.executeQuery();

			ArrayList<ConclusionesVO> salida = new ArrayList<ConclusionesVO>();

			while(rs.next()){
				int i=1;
				ConclusionesVO conclusion = new ConclusionesVO();
				// Dates come back as text and are converted by FuncionesGenerales.FormatoFechaBD.
				conclusion.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
				conclusion.setConclusion(rs.getString(i++));
				salida.add(conclusion);
			}

			return salida;

	      }catch(Exception ex){
	    	  throw new RuntimeException("Error al Obtener las Conclusiones", ex);
	      }

	}

	//obtiene una conclusion determinada
	public static ConclusionesVO getConclusion(GregorianCalendar fecha, Connection con){
	    String SQL = "SELECT fecha, conclusion FROM \"GAS\".logconclusiones where fecha = ? ";

	    try(PreparedStatement stat = con.prepareStatement(SQL)){
			stat.setDate(1, new java.sql.Date(fecha.getTime().getTime()));
			ResultSet rs = stat.executeQuery();

			ConclusionesVO salida = null;

			// When several rows share the date, the last one read wins; with no row the method
			// returns null.
			while(rs.next()){
				int i=1;
				salida = new ConclusionesVO();
				salida.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
				salida.setConclusion(rs.getString(i++));
			}
			
			return salida;
			

	      }catch(Exception ex){
	    	  throw new RuntimeException("Error al Obtener la Conclusion", ex);
	      }

	}

	//guarda una conclusion
	public static void GuardarConclusion(ConclusionesVO conclusion, Connection con){
	    String SQL = "INSERT INTO \"GAS\".logconclusiones( fecha, conclusion) VALUES (?, ?); ";
	    
	    try(PreparedStatement stat = con.prepareStatement(SQL)){
			// getFecha() must be set, since its milliseconds become the stored date.
			stat.setDate(1, new java.sql.Date(conclusion.getFecha().getTime().getTime()));
			stat.setString(2, conclusion.getConclusion());
			
			stat.execute();
			
	    }catch(Exception ex){
	    	  throw new RuntimeException("Error al Guardar las Conclusiones", ex);
	      }
	    
	}
	
	
	//actualiza una conclusion
	public static void ActualizarConclusion(ConclusionesVO conclusion, Connection con){
	    // Matches on the date alone; when no row has that date nothing changes, and no error is
	    // raised because the update count is not checked.
	    String SQL = "update \"GAS\".logconclusiones set conclusion = ? where fecha = ? ; ";
	    
	    try(PreparedStatement stat = con.prepareStatement(SQL)){
			stat.setString(1, conclusion.getConclusion());
			stat.setDate(2, new java.sql.Date(conclusion.getFecha().getTime().getTime()));
			
			stat.execute();
			
	    }catch(Exception ex){
	    	  throw new RuntimeException("Error al Guardar las Conclusiones", ex);
	      }
	    
	}
	
}
