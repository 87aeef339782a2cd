/*
 * Stores and queries free-text observations attached to salida guides in the "GAS".obsgs table.
 * GuardarObs draws each new codigoobs from the codigoobs sequence through getNextCode on the
 * caller's connection, then inserts and commits. The readers map rows into ObsGuiaSalidaVO by
 * column position. getObsGuiassalida goes the other way: it returns the numbers of guides that
 * have at least one observation and pass its optional filters.
 */
package DAO;

import Otros.EstadoGuiasSalida;
import Otros.FuncionesGenerales;

import VO.ObsGuiaSalidaVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ObsGuiaSalidaDAO {
    
    /**
     * Returns the next value of the codigoobs sequence, or null if the query yields no row. Every
     * failure becomes a RuntimeException with its cause attached.
     */
    public static Long getNextCode(Connection con) throws Exception {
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
     * Inserts codigoobs, guide number and text; fecha, hora and responsable are not set by this
     * statement. Any exception closes the statement, rolls back the connection's transaction, is
     * logged and is rethrown wrapped. On success, the commit also commits anything else pending on
     * the connection.
     */
    public static void GuardarObs(ObsGuiaSalidaVO obs, Connection con) throws Exception {
        String SQL = "INSERT INTO \"GAS\".obsgs( codigoobs, guiasalida, obs ) "
                + "VALUES (?, ?, ?); ";
        
        PreparedStatement stat = null;
        try {
            stat = con.prepareStatement(SQL);
            int i = 1;
            // Runs on the same connection before the insert. PostgreSQL does not undo nextval on
            // rollback, so a failed insert still leaves a gap in the codes. A failure here is a
            // RuntimeException, which the catch below also handles.
            stat.setLong(i++, getNextCode(con));
            stat.setInt(i++, obs.getNumeroGuiaSalida());
            stat.setString(i++, obs.getObs());
            stat.executeUpdate();
            con.commit();
            stat.close();
        } catch (Exception ex) {
            DAOGeneral.cerrar(stat);
            con.rollback();
            Logger.getLogger(ObsGuiaSalidaDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error la observavación de la guia salida.", ex);
            
        }
    }
    
    /**
     * Lists the observations of one guide. The number is placed inside quotes, so PostgreSQL reads
     * it as a literal and converts it to the guiasalida column's type for the comparison. There is
     * no ORDER BY, and no match gives an empty list.
     */
    public static ArrayList<ObsGuiaSalidaVO> getObservaciones(Integer numeroGuiaSalida, Connection con) throws Exception {
        String sql = "SELECT codigoobs, guiasalida, fecha, hora, obs, responsable "
                + "FROM \"GAS\".obsgs where guiasalida='" + numeroGuiaSalida + "' ; ";
        
        try {
            ArrayList<ObsGuiaSalidaVO> lista = new ArrayList<ObsGuiaSalidaVO>();
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(sql);
            while (rs.next()) {
                int i = 1;
                ObsGuiaSalidaVO obs = new ObsGuiaSalidaVO();
                
                obs.setCodigoObs(rs.getLong(i++));
                obs.setNumeroGuiaSalida(rs.getInt(i++));
                // fecha and hora come back as text and are parsed by FuncionesGenerales.
                obs.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                obs.setHoraObs(FuncionesGenerales.FormatoHoraBD(rs.getString(i++)));
                obs.setObs(rs.getString(i++));
                obs.setResponsable(rs.getString(i++));
                
                lista.add(obs);
            }
            
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            
            return lista;
        } catch (SQLException ex) {
            Logger.getLogger(VoucherDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
    
    /**
     * Returns true as soon as one obsgs row names the guide and false when none does. It also
     * returns false when the query fails, after logging the error and closing the statement.
     */
    public static boolean getTieneObservaciones(Long numeroGuiaSalida, Connection con) throws Exception {
        String sql = "select codigoobs from \"GAS\".obsgs where guiasalida=" + numeroGuiaSalida + " ";
        
        Statement stat = null;
        try {
            stat = con.createStatement();
            ResultSet rs = stat.executeQuery(sql);
            if (rs.next()) {
                stat.close();
                return true;
            } else {
                stat.close();
                return false;
            }
        } catch (SQLException ex) {
            Logger.getLogger(TarreoDAO.class.getName()).log(Level.SEVERE, null, ex);
            DAOGeneral.cerrar(stat);
            return false;
        }
    }

     /**
      * Returns each distinct guide number that has an observation, a vendor row and a matching
      * personal row, narrowed by the optional filters. A guide without observations never appears,
      * because of the join to obsgs.
      */
     public static ArrayList<Long> getObsGuiassalida (EstadoGuiasSalida estado,Long numeroDocumento,String vendedor,String fIni, String fTer,Connection con) throws Exception{

        String sql = "select DISTINCT(gs.numerodocumento) as numero from "
             + "\"GAS\".guiasalida as gs,\"GAS\".obsgs as obs, \"GAS\".guiavendedor as ven,\"GAS\".personal as per "
             + "where obs.guiasalida=gs.numerodocumento and gs.numerodocumento=ven.numerodocumento "
             + "and per.rut=ven.persona ";

      // valores de texto que se enlazan como parametros de la consulta
      ArrayList<String> parametros = new ArrayList<String>();

      // estado and numeroDocumento are written into the SQL text; only the vendor and date values
      // go through placeholders.
      if(estado!=null){
        sql=sql+" and  gs.estado = "+String.valueOf(estado.getValue())+" ";
      }

      if(numeroDocumento!=null){
        sql=sql+" and gs.numerodocumento = "+ numeroDocumento+" ";
      }

      if(vendedor!=null && !vendedor.equals("Todos")){
        sql=sql+" and (per.rut ~* ? or per.nombre||' '|| per.paterno||' '|| per.materno ~* (?)) ";
        parametros.add(vendedor);
        parametros.add(vendedor);
      }

      // The date range applies only when both ends are non-empty and no document number was given,
      // so a search by number ignores dates.
      if(fIni!=null && fTer!=null && !fIni.equals("") && !fTer.equals("")&& numeroDocumento==null){
        sql=sql+" and gs.fecha between ? and ? ";
        parametros.add(fIni);
        parametros.add(fTer);
      }

         PreparedStatement stat = null;
         try {
             ArrayList<Long> lista = new ArrayList<Long>();
             stat = con.prepareStatement(sql);
             // Values are bound in the order they were added, which matches the order of the
             // placeholders in the text. With a vendor and both dates, placeholders 1 and 2 get
             // the vendor, 3 gets fIni and 4 gets fTer. Types.OTHER leaves the type unspecified so
             // the server infers it, which lets the date strings be compared with gs.fecha.
             for (int p = 0; p < parametros.size(); p++) {
                stat.setObject(p + 1, parametros.get(p), Types.OTHER);
             }
             ResultSet rs = stat.executeQuery();
             while (rs.next()) {
                int i = 1;
                lista.add(rs.getLong(i++));
             }

             try{
             rs.close();
             stat.close();
             }catch(Exception ex){}
        return lista;
         } catch (SQLException ex) {
             Logger.getLogger(ObsGuiaSalidaVO.class.getName()).log(Level.SEVERE, null, ex);
             DAOGeneral.cerrar(stat);
             throw new Exception(ex.getLocalizedMessage());
         }
     }
    
}
