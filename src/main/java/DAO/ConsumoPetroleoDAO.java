/*
 * Static data-access routines that read and write fuel-consumption records in the
 * "GAS".consumopetroleo table through a JDBC Connection supplied by the caller, plus two reports
 * drawn from database functions. Each method builds its SQL, binds parameters by position with a
 * running counter i, maps rows onto ConsumoPetroleoVO or its nested Rendimiento and Promedio
 * types, and wraps any failure in a RuntimeException. GuardarConsumo calls getNextCode for a key
 * before inserting. The connection is never closed here; the caller owns it.
 */
package DAO;

import Otros.FuncionesGenerales;
import Otros.Rut;

import VO.ConsumoPetroleoVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.GregorianCalendar;

import javax.swing.JOptionPane;

public class ConsumoPetroleoDAO {

   public static ArrayList<ConsumoPetroleoVO> getConsumos(GregorianCalendar desde, GregorianCalendar hasta, String vehiculo,  Rut persona, Connection con) {
      // Each optional filter is appended only when its argument is non-null, so the query has
      // between two and four placeholders and the binding below must follow the same order. The
      // left join keeps consumption rows with no matching personnel row; their name columns
      // coalesce to empty strings, giving a name of two spaces.
      String SQL = "SELECT codigo, fecha, vehiculo, kilometraje, litros, coalesce(pe.nombre,'')||' '||coalesce(pe.paterno,'')||' '||coalesce(pe.materno,'') as persona "
              + "FROM \"GAS\".consumopetroleo cp left join \"GAS\".personal pe on cp.persona = pe.rut where fecha between ? and ? "
              + (vehiculo != null? "and vehiculo = ? " : "")
              + (persona != null? "and persona = ? " : "")
              + "order by 2 ";
      try {
         ArrayList<ConsumoPetroleoVO> salida = new ArrayList<>();
         PreparedStatement stat = con.prepareStatement(SQL);
         // The counter makes each bound position follow the filters actually present, e.g. with
         // vehiculo null and persona given, persona binds to position 3.
         int i = 1;
         // Both calendars become java.sql.Date values, and BETWEEN includes both ends of the
         // range.
         stat.setDate(i++, new java.sql.Date(desde.getTime().getTime()));
         stat.setDate(i++, new java.sql.Date(hasta.getTime().getTime()));
         if(vehiculo != null)
            stat.setString(i++, vehiculo);
         if(persona != null)
            stat.setString(i++, persona.toString());
         ResultSet rs = stat.executeQuery();
         while (rs.next()) {
            // Reset for every row so columns are read in SELECT order, from codigo at 1 to the
            // joined name at 6.
            i = 1;
            ConsumoPetroleoVO consumo = new ConsumoPetroleoVO();
            consumo.setCodigo(rs.getInt(i++));
            consumo.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
            consumo.setPatente(rs.getString(i++));
            consumo.setKilometraje(rs.getInt(i++));
            consumo.setLitros(rs.getFloat(i++));
            consumo.setNombrePersona(rs.getString(i++));
            salida.add(consumo);
         }
         rs.close();
         stat.close();
         return salida;
      } catch (Exception ex) {
         throw new RuntimeException("Error al obtener el consumo.", ex);
      }
   }
   
   public static void GuardarConsumo(ConsumoPetroleoVO consumo, Connection con) {
      String SQL = "INSERT INTO \"GAS\".consumopetroleo(codigo, fecha, vehiculo, kilometraje, litros, persona, cargacompleta,monto,observacion) VALUES (?, ?, ?, ?, ?, ?, ?,?,?); ";
      try {
         // The sequence value is written into the caller's object before the insert runs, so it
         // stays set there even if the insert then throws.
         consumo.setCodigo(getNextCode(con));
         int i = 1;
         PreparedStatement stat = con.prepareStatement(SQL);
         stat.setInt(i++, consumo.getCodigo());
         stat.setDate(i++, new java.sql.Date(consumo.getFecha().getTime().getTime()));
         stat.setString(i++, consumo.getPatente());
         stat.setInt(i++, consumo.getKilometraje());
         stat.setFloat(i++, consumo.getLitros());
         // A missing person is stored as SQL NULL; otherwise the Rut's toString form is stored,
         // the same form getConsumos filters by.
         if(consumo.getPersona() == null)
            stat.setNull(i++, Types.NULL);
         else
            stat.setString(i++, consumo.getPersona().toString());
         stat.setBoolean(i++, consumo.isCargaCompleta());
         stat.setInt(i++, consumo.getMonto());
         stat.setString(i++, consumo.getObservacion());
         // The inner handler only rethrows, so the outer catch still wraps every failure with the
         // save message.
         try{
            stat.execute();
            stat.close();
         }catch(Exception ex){
            throw ex;
         }
      } catch (Exception ex) {
         throw new RuntimeException("Error al guardar el Consumo", ex);
      }
   }
   
   public static void ActualizarConsumo(ConsumoPetroleoVO consumo, Connection con) {
      // codigo is the ninth and last placeholder, bound after the eight SET columns; a code that
      // matches no row updates nothing and raises no error.
      String SQL = "UPDATE \"GAS\".consumopetroleo SET  fecha=?, vehiculo=?, kilometraje=?, litros=?, persona=?, cargacompleta=?, monto=?, observacion=? WHERE codigo=?; ";
      try {
         int i = 1;
         PreparedStatement stat = con.prepareStatement(SQL);
         stat.setDate(i++, new java.sql.Date(consumo.getFecha().getTime().getTime()));
         stat.setString(i++, consumo.getPatente());
         stat.setInt(i++, consumo.getKilometraje());
         stat.setFloat(i++, consumo.getLitros());
         if(consumo.getPersona() == null)
            stat.setNull(i++, Types.NULL);
         else
            stat.setString(i++, consumo.getPersona().toString());
         stat.setBoolean(i++, consumo.isCargaCompleta());
         stat.setInt(i++, consumo.getMonto());
         stat.setString(i++, consumo.getObservacion());
         // Bound last to match the WHERE placeholder that follows the SET list.
         stat.setInt(i++, consumo.getCodigo());
         stat.execute();
         stat.close();
      } catch (Exception ex) {
         throw new RuntimeException("Error al actualizar el Consumo", ex);
      }
   }
   
   public static void EliminarConsumo(int CodConsumo, Connection con) {
      // Deleting a code that does not exist removes zero rows without an error.
      String SQL = "DELETE FROM \"GAS\".consumopetroleo WHERE codigo=?; ";
      try {
         int i = 1;
         PreparedStatement stat = con.prepareStatement(SQL);
         stat.setInt(i++, CodConsumo);
         stat.execute();
         stat.close();
      } catch (Exception ex) {
         throw new RuntimeException("Error al borrar el Consumo", ex);
      }
   }

   public static int getNextCode(Connection con) {
      // Each call advances the sequence, so every call consumes a value whether or not an insert
      // follows.
      String SQL = "select nextval('\"GAS\".codigoconsumopetroleo')";
      try {
         Statement stat = con.createStatement();
         ResultSet rs = stat.executeQuery(SQL);
         Integer salida = null;
         while(rs.next()){
            salida = rs.getInt(1);
         }
         try{
            rs.close();
            stat.close();
         }catch(Exception ex){}
         // If the query returned no row, salida is still null and unboxing it to int throws a
         // NullPointerException, which the outer catch wraps.
         return salida;
      } catch (Exception ex) {
         throw new RuntimeException("Error al obtener el codigo", ex);
      }
   }
   
    public static ConsumoPetroleoVO getConsumo(int codigo, Connection con) {
      // A new object is returned even when no row matches, with only default field values, so the
      // caller cannot use null to detect a missing code.
      String SQL = "SELECT codigo, fecha, vehiculo, kilometraje, litros, persona, cargacompleta, monto, observacion FROM \"GAS\".consumopetroleo where codigo = ? ";
      try {
         ConsumoPetroleoVO consumo = new ConsumoPetroleoVO();
         PreparedStatement stat = con.prepareStatement(SQL);
         int i = 1;
         stat.setInt(i++, codigo);
         ResultSet rs = stat.executeQuery();
         while (rs.next()) {
            i = 1;            
            consumo.setCodigo(rs.getInt(i++));
            consumo.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
            consumo.setPatente(rs.getString(i++));
            consumo.setKilometraje(rs.getInt(i++));
            consumo.setLitros(rs.getFloat(i++));
            // The person column is checked for null before a Rut is built; the else branch still
            // advances i so the later columns keep their positions.
            if(rs.getString(i) != null)
               consumo.setPersona(new Rut(rs.getString(i++)));
            else
               i++;
            consumo.setCargaCompleta(rs.getBoolean(i++));
            consumo.setMonto(rs.getInt(i++));
            consumo.setObservacion(rs.getString(i++));
         }
         rs.close();
         stat.close();
         return consumo;
      } catch (Exception ex) {
         throw new RuntimeException("Error al obtener el consumo.", ex);
      }
   }
    
    /**
     * Returns the date of the record for the same vehicle with the highest kilometraje strictly
     * below the given one, or null if there is none; e.g. readings 1000, 1500 and 2000 with 1800
     * given yield the date of the 1500 reading.
     */
    public static GregorianCalendar getFechaKilometrajeAnterior(int kilometraje, String vehiculo, Connection con) {
      String SQL = "select fecha from \"GAS\".consumopetroleo where vehiculo = ? and kilometraje < ? order by kilometraje desc limit 1; ";
      try {
         PreparedStatement stat = con.prepareStatement(SQL);
         stat.setString(1, vehiculo);
         stat.setInt(2, kilometraje);
         ResultSet rs = stat.executeQuery();
         GregorianCalendar salida = null;
         while (rs.next()) {
            salida = FuncionesGenerales.FormatoFechaBD(rs.getString(1));
         }
         try{
            rs.close();
            stat.close();
         }catch(Exception ex){}
         return salida;
      } catch (Exception ex) {
         throw new RuntimeException("Error al obtener la fecha", ex);
      }
   }
    
    public static ArrayList<ConsumoPetroleoVO.Rendimiento> getRendimiento(String vehiculo, GregorianCalendar desde, GregorianCalendar hasta,Connection con) {
      // The database function returns untyped records, so a column definition list names and types
      // its output. The date and vehicle filters apply to the function's rows after it runs.
      String SQL = "select kma.fecha, kma.vehiculo,  kma.kilometraje,kilometros_recorridos,consumo, rendimiento from \"GAS\".\"consumopetroleovehiculo\"() as kma  "
              + "(fecha date,vehiculo character varying, kilometraje integer,kilometros_recorridos integer, consumo numeric, rendimiento numeric) where fecha between ? and ? "             
              + (vehiculo != null? "and vehiculo = ? " : "")
              + "; ";
      try {
         ArrayList<ConsumoPetroleoVO.Rendimiento> salida = new ArrayList<>();
         PreparedStatement stat = con.prepareStatement(SQL);
         int i = 1;
         stat.setDate(i++, new java.sql.Date(desde.getTime().getTime()));
         stat.setDate(i++, new java.sql.Date(hasta.getTime().getTime()));
         if(vehiculo != null)
            stat.setString(i++, vehiculo);
         ResultSet rs = stat.executeQuery();
         while (rs.next()) {
            i = 1;            
            ConsumoPetroleoVO.Rendimiento consumo = new ConsumoPetroleoVO.Rendimiento();
            // Columns are read in SELECT order; the numeric consumo and rendimiento values are
            // read as float.
            consumo.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
            consumo.setVehiculo(rs.getString(i++));
            consumo.setKilometraje(rs.getInt(i++));
            consumo.setRecorrido(rs.getInt(i++));
            consumo.setConsumo(rs.getFloat(i++));
            consumo.setRendimiento(rs.getFloat(i++));
            salida.add(consumo);
         }
         rs.close();
         stat.close();
         return salida;
      } catch (Exception ex) {
         throw new RuntimeException("Error al obtener el rendimiento.", ex);
      }
   }
    
    public static ArrayList<ConsumoPetroleoVO.Promedio> getPromedio(String vehiculo, Connection con) {
      // Only a vehicle filter is possible here; without one, every row the function returns is
      // listed.
      String SQL = "select vehiculo, rendimiento, desviacion from \"GAS\".consumopromediopetroleovehiculo() com (vehiculo varchar , rendimiento numeric, desviacion numeric) "             
              + (vehiculo != null? "where vehiculo = ? " : "")
              + "; ";
      try {
         ArrayList<ConsumoPetroleoVO.Promedio> salida = new ArrayList<>();
         PreparedStatement stat = con.prepareStatement(SQL);
         int i = 1;
         if(vehiculo != null)
            stat.setString(i++, vehiculo);
         ResultSet rs = stat.executeQuery();
         while (rs.next()) {
            i = 1;            
            ConsumoPetroleoVO.Promedio promedio = new ConsumoPetroleoVO.Promedio();
            promedio.setVehiculo(rs.getString(i++));
            promedio.setPromedio(rs.getFloat(i++));
            promedio.setDesviacion(rs.getFloat(i++));
            salida.add(promedio);
         }
         rs.close();
         stat.close();
         return salida;
      } catch (Exception ex) {
         // The exception appears in a modal Swing dialog with no parent window, so the wrapped
         // exception is thrown only after the user dismisses it.
         JOptionPane.showMessageDialog(null, ex,"",JOptionPane.INFORMATION_MESSAGE);
         throw new RuntimeException("Error al obtener el rendimiento.", ex);
      }
   }
}
