/*
 * Manages commitment entries in GAS.agendacompromiso, each tied to a domicilio and a date, and
 * joins them with GAS.domicilio (and GAS.personal for the seller name) to fill AgendaCompromisoVO
 * objects. Queries bind calendar dates as SQL DATEs and read each row with a running column index.
 * They turn date text back into calendars through FuncionesGenerales.FormatoFechaBD. The three
 * write methods commit or roll back on the given Connection themselves, so it must not be in
 * auto-commit mode, while the reads leave the transaction alone. Unique-key violations on writes
 * get their own message.
 */
package DAO;

import Otros.FuncionesGenerales;
import Otros.Rut;

import VO.AgendaCompromisoVO;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.GregorianCalendar;

import javax.swing.JOptionPane;

public class AgendaCompromisoDAO {
   /**
    * Returns the entries for one day together with contact phones and the seller name. The result
    * set and statement are released in the finally block whether the query succeeds or fails.
    */
   public static ArrayList<AgendaCompromisoVO> getAgenda(GregorianCalendar fecha, Rut vendedor, Connection con){
       // The address is built in SQL. The ' Block ', ' Depto. ' and ' Predio ' labels all depend
       // on block alone being non-empty, and a NULL block also falls into the single-space branch.
       // For example, block 'A', depto '3' and predio 'P' give 'Calle 12 Block A Depto. 3 Predio P
       // Ciudad'. calle, numero, predio and ciudad are not coalesced, so a NULL in any of them
       // makes the whole address NULL. Only entries with estado = 0 on the given date are
       // selected.
       String SQL = "SELECT ac.codigo,ac.estado,ac.domicilio, dom.contacto1, dom.fono,dom.fono1,dom.fono2,dom.fono3 , ac.fecha, ac.observacion, coalesce(per.nombre,'')||' '||coalesce(per.paterno,'')||' '||coalesce(per.materno,'') as vendedor, calle||' '||numero||case when block != '' then ' Block ' else ' ' end||coalesce(block,'')||case when block != '' then ' Depto. ' else ' ' end||coalesce(depto,'')||case when block != '' then ' Predio ' else ' ' end||predio||' '||ciudad FROM \"GAS\".agendacompromiso ac, \"GAS\".domicilio dom left join \"GAS\".personal per on dom.vendedor = per.rut where ac.domicilio = dom.codigo and ac.fecha = ? and ac.estado = 0 ";
       PreparedStatement stat = null;
       ResultSet rs = null;
       try{
           stat = con.prepareStatement(SQL);
           int i=1;
           // Passes the calendar's instant as a SQL DATE, so only its day takes part in the
           // comparison.
           stat.setDate(i++, new java.sql.Date(fecha.getTime().getTime()));
           rs = stat.executeQuery();
           ArrayList<AgendaCompromisoVO> salida = new ArrayList<AgendaCompromisoVO>();
           while(rs.next()){
               // The column index restarts at 1 for each row. The getters follow the SELECT order
               // exactly, so adding or reordering a selected column means shifting every later
               // read.
               i=1;
               AgendaCompromisoVO agenda = new AgendaCompromisoVO();
               agenda.setCodigo(rs.getLong(i++));
               agenda.setEstado(rs.getLong(i++));
               agenda.setCodigoDomicilio(rs.getLong(i++));
               agenda.setContacto(rs.getString(i++));
               agenda.setFono(rs.getString(i++));
               agenda.setFono1(rs.getString(i++));
               agenda.setFono2(rs.getString(i++));
               agenda.setFono3(rs.getString(i++));
               agenda.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
               agenda.setObservacion(rs.getString(i++));
               agenda.setVendedor(rs.getString(i++));
               salida.add(agenda);
           }
           return salida;
       }catch(Exception ex){
           throw new RuntimeException("Error al obtener la agenda de Compromiso.",ex);
       }finally{
           try{if(rs != null) rs.close(); if(stat != null) stat.close();}catch(Exception ex){}
       }
   }
   /**
    * The seller filter is appended to the SQL only when vendedor is non-null, and its placeholder
    * is bound only in that same case. The two checks must stay in step, or the number of
    * parameters will not match. Both ends of the range are inclusive (between). Unlike the
    * single-day overload, this query returns entries of any estado and also reads the address.
    */
   public static ArrayList<AgendaCompromisoVO> getAgenda(GregorianCalendar fechaInicio,GregorianCalendar fechaTermino, Rut vendedor, Connection con){
       String SQL = "SELECT ac.domicilio, ac.fecha, ac.observacion,coalesce(per.nombre,'')||' '||coalesce(per.paterno,'')||' '||coalesce(per.materno,'') as vendedor, "
               + "calle||' '||numero||case when block != '' then ' Block ' else ' ' end||coalesce(block,'')||case when block != '' then ' Depto. ' else ' ' end||coalesce(depto,'')||case when block != '' then ' Predio ' else ' ' end||predio||' '||ciudad "
               + "FROM \"GAS\".agendacompromiso ac, \"GAS\".domicilio dom left join \"GAS\".personal per on dom.vendedor = per.rut "
               + "where ac.domicilio = dom.codigo and ac.fecha between ? and ? "+(vendedor != null?"and dom.vendedor = ? ":"");
       try{
           PreparedStatement stat = con.prepareStatement(SQL);
           int i=1;
           stat.setDate(i++, new java.sql.Date(fechaInicio.getTime().getTime()));
           stat.setDate(i++, new java.sql.Date(fechaTermino.getTime().getTime()));
           if(vendedor != null)
           stat.setString(i++, vendedor.toString());
           ResultSet rs = stat.executeQuery();
           ArrayList<AgendaCompromisoVO> salida = new ArrayList<AgendaCompromisoVO>();
           while(rs.next()){                              
               i=1;
               AgendaCompromisoVO agenda = new AgendaCompromisoVO();
               agenda.setCodigoDomicilio(rs.getLong(i++));
               agenda.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
               agenda.setObservacion(rs.getString(i++));                         
               agenda.setVendedor(rs.getString(i++));              
               agenda.setDireccionDomicilio(rs.getString(i++));              
               salida.add(agenda);
           }
           try{rs.close(); stat.close();}catch(Exception ex){}
           return salida;
       }catch(Exception ex){
           throw new RuntimeException("Error al obtener la agenda de Compromiso.",ex);
       }
   }
   /**
    * Looks up the entry for one domicilio on one date and returns null if there is none. If
    * several rows come back, the last one read is kept.
    */
   public static AgendaCompromisoVO getCompromiso(GregorianCalendar fecha, long domicilio, Connection con){
       String SQL = "SELECT ac.domicilio, ac.fecha, ac.observacion, "
               + "calle||' '||numero||case when block != '' then ' Block ' else ' ' end||coalesce(block,'')||case when block != '' then ' Depto. ' else ' ' end||coalesce(depto,'')||case when block != '' then ' Predio ' else ' ' end||predio||' '||ciudad "
               + "FROM \"GAS\".agendacompromiso ac, \"GAS\".domicilio dom where ac.domicilio = dom.codigo and ac.fecha = ? and ac.domicilio = ? ";
       try{
           PreparedStatement stat = con.prepareStatement(SQL);
           int i=1;
           stat.setDate(i++, new java.sql.Date(fecha.getTime().getTime()));
           stat.setLong(i++, domicilio);
           ResultSet rs = stat.executeQuery();
           AgendaCompromisoVO salida = null;
           while(rs.next()){
               i=1;
               AgendaCompromisoVO agenda = new AgendaCompromisoVO();
               agenda.setCodigoDomicilio(rs.getLong(i++));
               agenda.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
               agenda.setObservacion(rs.getString(i++));              
               agenda.setDireccionDomicilio(rs.getString(i++));              
               salida = agenda;
           }
           try{rs.close(); stat.close();}catch(Exception ex){}
           return salida;
       }catch(Exception ex){
           throw new RuntimeException("Error al obtener la agenda de Compromiso.",ex);
       }
   }
   public static ArrayList<AgendaCompromisoVO> getCompromisoClienteSincartera(int limite, Connection con){
       // The function's output is joined as a record set, so PostgreSQL needs the column
       // definition list (domicilio, fecha, promedio, des). limite is an int and is spliced into
       // the text as its decimal digits. Domicilios with no match in the function output get the
       // fixed date 1800-01-01 instead of NULL. Only entries with dif = 0 and estado = 0 are
       // returned.
       String SQL = "SELECT ac.domicilio, ac.fecha, ac.fecha, ac.observacion, ac.dif ,case when pc.fecha is null then '1800-01-01' else pc.fecha end as fecha ,ac.agendado FROM \"GAS\".agendacompromiso ac left join "+
              " \"GAS\".promediosincartera("+limite+") as pc (domicilio bigint, fecha date,promedio numeric, des numeric) on ac.domicilio = pc.domicilio  "+
              "where dif = 0 "+
              "and estado = 0 ; ";
       try{
           PreparedStatement stat = con.prepareStatement(SQL);
           int i=1;
           ResultSet rs = stat.executeQuery();
           ArrayList<AgendaCompromisoVO> salida = new ArrayList<AgendaCompromisoVO>();
           while(rs.next()){
               i=1;
               AgendaCompromisoVO agenda = new AgendaCompromisoVO();
               agenda.setCodigoDomicilio(rs.getLong(i++));
               // ac.fecha is selected twice. The first copy is converted to a calendar, and the
               // second is kept as the raw database string.
               agenda.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));             
               agenda.setFechaString(rs.getString(i++));
               agenda.setObservacion(rs.getString(i++));
               agenda.setDif(rs.getInt(i++));
               // The sixth column is the function's fecha, or 1800-01-01 when the left join found
               // nothing.
               agenda.setFecha2(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
               agenda.setAgendado(rs.getString(i++));
               salida.add(agenda);
           }
           try{rs.close(); stat.close();}catch(Exception ex){}
           return salida;
       }catch(Exception ex){
           // Shows the exception in a modal message dialog before rethrowing it wrapped, so the
           // calling thread waits until the user closes the dialog.
           JOptionPane.showMessageDialog(null, ex,null,JOptionPane.INFORMATION_MESSAGE);
           throw new RuntimeException("Error al obtener la agenda de Compromiso.",ex);
       }
   }
   
   /**
    * Runs the same query and column mapping as getCompromisoClienteSincartera, except that the
    * join source is promedioconcartera. Both methods read the same seven positions.
    */
   public static ArrayList<AgendaCompromisoVO> getCompromisoCliente(int limite,Connection con){
       String SQL = "SELECT ac.domicilio, ac.fecha, ac.fecha, ac.observacion, ac.dif ,case when pc.fecha is null then '1800-01-01' else pc.fecha end as fecha ,ac.agendado FROM \"GAS\".agendacompromiso ac left join "+
              " \"GAS\".promedioconcartera("+limite+") as pc (domicilio bigint, fecha date,promedio numeric, des numeric) on ac.domicilio = pc.domicilio  "+
              "where dif = 0 "+
              "and estado = 0 ; ";
       try{
           PreparedStatement stat = con.prepareStatement(SQL);
           int i=1;
           ResultSet rs = stat.executeQuery();
           ArrayList<AgendaCompromisoVO> salida = new ArrayList<AgendaCompromisoVO>();
           while(rs.next()){
               i=1;
               AgendaCompromisoVO agenda = new AgendaCompromisoVO();
               agenda.setCodigoDomicilio(rs.getLong(i++));
               agenda.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));             
               agenda.setFechaString(rs.getString(i++));
               agenda.setObservacion(rs.getString(i++));
               agenda.setDif(rs.getInt(i++));
               agenda.setFecha2(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
               agenda.setAgendado(rs.getString(i++));
               salida.add(agenda);
           }
           try{rs.close(); stat.close();}catch(Exception ex){}
           return salida;
       }catch(Exception ex){
           JOptionPane.showMessageDialog(null, ex,null,JOptionPane.INFORMATION_MESSAGE);
           throw new RuntimeException("Error al obtener la agenda de Compromiso.",ex);
       }
   }
   public static void GuardarCompromiso(AgendaCompromisoVO compromiso, Connection con){
       // New entries always start with dif 0 and agendado 'SI'. estado is not listed, so it takes
       // the table's default.
       String SQL = "INSERT INTO \"GAS\".agendacompromiso(domicilio, fecha, observacion, dif, agendado) VALUES (?, ?, ?, 0,'SI'); ";
       PreparedStatement stat = null;
       try{
           stat = con.prepareStatement(SQL);
           int i=1;
           stat.setLong(i++, compromiso.getCodigoDomicilio());
           stat.setDate(i++, new java.sql.Date(compromiso.getFecha().getTime().getTime()));
           stat.setString(i++, compromiso.getObservacion());
           stat.execute();
           // Committing here makes each save its own transaction. On failure, the catch block
           // rolls back first and then closes the statement.
           con.commit();
           stat.close();
       }catch(Exception ex){
           try{con.rollback();}catch(Exception exx){}
           try{if(stat != null) stat.close();}catch(Exception exx){}
           // SQLState 23505 is the standard unique-violation code. It is reported as the domicilio
           // already having a commitment that day, and any other failure gets the generic message.
           if(ex instanceof SQLException && ((SQLException)ex).getSQLState().equals("23505"))
              throw new RuntimeException("El Domicilio ya tiene agendado un compromiso para ese dia.",ex);
           throw new RuntimeException("Error al Guardar el Compromiso",ex);
       }
   }
   public static void GuardarCompromisoE(AgendaCompromisoVO compromiso, Connection con){
       // Binds the domicilio both as the new value and as the WHERE key, so the domicilio itself
       // never changes. Every row of that domicilio, whatever its date, gets the new fecha and
       // observacion and is marked agendado 'SI'.
       String SQL = "UPDATE \"GAS\".agendacompromiso SET domicilio =?, fecha=?, observacion=?, agendado='SI' where domicilio = ? ";
       try{
           PreparedStatement stat = con.prepareStatement(SQL);
           int i=1;
           stat.setLong(i++, compromiso.getCodigoDomicilio());
           stat.setDate(i++, new java.sql.Date(compromiso.getFecha().getTime().getTime()));
           stat.setString(i++, compromiso.getObservacion());
           stat.setLong(i++, compromiso.getCodigoDomicilio());
           stat.execute();
           con.commit();
           stat.close();
       }catch(Exception ex){
           try{con.rollback();}catch(Exception exx){}
           if(ex instanceof SQLException && ((SQLException)ex).getSQLState().equals("23505"))
              throw new RuntimeException("El Domicilio ya tiene agendado un compromiso para ese dia.",ex);
           throw new RuntimeException("Error al Guardar el Compromiso",ex);
       }
   }
   public static void ActualizarCompromiso(AgendaCompromisoVO compromiso, GregorianCalendar fechaAnterior, Connection con){
       // The row is found by domicilio and the old date, which lets the date itself move. To move
       // an entry from day A to day B, B is bound first as the new fecha and A is bound last as
       // the key.
       String SQL = "UPDATE \"GAS\".agendacompromiso SET fecha=?, observacion=? WHERE domicilio =? and fecha =?; ";
       PreparedStatement stat = null;
       try{
           stat = con.prepareStatement(SQL);
           int i=1;
           stat.setDate(i++, new java.sql.Date(compromiso.getFecha().getTime().getTime()));
           stat.setString(i++, compromiso.getObservacion());
           stat.setLong(i++, compromiso.getCodigoDomicilio());
           stat.setDate(i++, new java.sql.Date(fechaAnterior.getTime().getTime()));
           stat.execute();
           con.commit();
           stat.close();
       }catch(Exception ex){
           try{con.rollback();}catch(Exception exx){}
           // The statement is closed even when the failure happened after prepareStatement, and
           // stat stays null if preparing itself failed.
           try{if(stat != null) stat.close();}catch(Exception exx){}
           if(ex instanceof SQLException && ((SQLException)ex).getSQLState().equals("23505"))
              throw new RuntimeException("El Domicilio ya tiene agendado un compromiso para ese dia.",ex);
           throw new RuntimeException("Error al Actualizar el Compromiso",ex);
       }
   }
   public static int getDomiciliosComprometidosHoy(Connection con){
       // Counts entries of every estado whose date equals the database server's current_date, not
       // the client's clock. count(*) always returns one row, so a day with no entries gives 0.
       String SQL = "select count(*) from \"GAS\".agendacompromiso where fecha = current_date; ";
       try{
           Statement stat = con.createStatement();
           ResultSet rs = stat.executeQuery(SQL);
           int salida = 0;
           while(rs.next()){
              salida = rs.getInt(1);
           }
           try{rs.close(); stat.close();}catch(Exception ex){}
           return salida;
       }catch(Exception ex){
           throw new RuntimeException("Error al obtener la cantidad de domicilios comprometidos.",ex);
       }
   }
}
