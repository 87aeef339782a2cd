/*
 * Maintains attendance-book rows in "GAS".libroasistencia, sets a flag on "GAS".voucher, and
 * computes hour totals for one person over a date range. The writers build one SQL text, usually
 * by repeating a statement once per input row. They bind every row's values with one running
 * parameter index, run everything with a single executeUpdate and commit, and on SQLException they
 * roll back and rethrow with the cause attached. The readers bind the rut value, write dates
 * formatted by Otros.FuncionesGenerales.FormatoFechaBD into the SQL, and copy each result row into
 * a LibroAsistenciaVO. Callers must supply a connection with auto-commit off for these commits and
 * rollbacks.
 */
package DAO;

import VO.LibroAsistenciaVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LibroAsistenciaDAO {

    public static void EliminarRegistroLibroAsistencia(long codigo, Connection con) throws Exception {
        
        // The codigo is written into the SQL text rather than bound. The delete is committed at
        // once, and a failure rolls back and rethrows with the original exception attached.
        String SQL4 = " DELETE FROM \"GAS\".LIBROASISTENCIA WHERE CODIGO = " + codigo+" "; 
        
         try {
            PreparedStatement stat = con.prepareStatement(SQL4);
            stat.executeUpdate();
            stat.close();
            con.commit();
        } catch (SQLException ex) {
            con.rollback();
            throw new Exception("Error al Eliminar dato libro asistencia"+ex,ex);
      }
    

     
    }

    public static void GuardarLibroAsistencia(ArrayList<String[]> filas, GregorianCalendar horamarc,Boolean festivo, Connection con) throws Exception {
        // dia and vigencia both take the date of horamarc, and festivo is written as a literal
        // true or false, so every row in one call shares the same day and holiday flag. Each
        // statement keeps nine placeholders: personal, entrada, salida, turno, motivo, obs,
        // rutpersona, hxentrada and hxsalida.
        String SQL4 = "insert into \"GAS\".libroasistencia (personal,dia,entrada,salida,turno,motivo,obs,rutpersona,vigencia,festivo,hxentrada,hxsalida) values (?,'" + Otros.FuncionesGenerales.FormatoFechaBD(horamarc) + "',?,?,?,?,?,?,'"+Otros.FuncionesGenerales.FormatoFechaBD(horamarc)+"', "+festivo+",?,?); ";
        String SQLL = "";
        // The insert is repeated once per row. For 3 rows the text holds 27 placeholders, and row
        // 2's values start at index 10.
        for (String[] fila : filas) {
            SQLL = SQLL + SQL4;
        }

        PreparedStatement stat = null;
        try {
            stat = con.prepareStatement(SQLL);
            // i is not reset between rows. It keeps counting across the repeated statements, so
            // each row binds its own nine slots.
            int i = 1;

            for (String[] fila : filas) {
                // Each fila must hold at least nine strings in this order: personal, entrada,
                // salida, turno, motivo, obs, rut, extra entry and extra exit. A shorter array
                // throws ArrayIndexOutOfBoundsException.
                int j = 0;
                
                String personal = fila[j++];
                String entrada = fila[j++];
                String salida = fila[j++];
                String turno = fila[j++];
                String motivo = fila[j++];
                String obs = fila[j++];
                String rut = fila[j++];
                String entradax = fila[j++];
                String salidax = fila[j++];
                
                stat.setString(i++, personal);
                SimpleDateFormat f = new SimpleDateFormat("HH:mm:ss");
                // Times must be text in HH:mm:ss form, for example 08:30:00. SimpleDateFormat
                // parses the text as a time of day, and java.sql.Time carries it to the driver. A
                // ParseException is not a SQLException, so it leaves this method without the
                // rollback below.
                Time t = new Time(f.parse(entrada).getTime());
                Time t1 = new Time(f.parse(salida).getTime());
                
                stat.setTime(i++, t);
                stat.setTime(i++, t1);
                stat.setString(i++, turno);
                stat.setString(i++, motivo);
                stat.setString(i++, obs);
                stat.setString(i++, rut);
                
                SimpleDateFormat y = new SimpleDateFormat("HH:mm:ss");
                Time tx = new Time(y.parse(entradax).getTime());
                Time t1x = new Time(y.parse(salidax).getTime());
                
                stat.setTime(i++, tx);
                stat.setTime(i++, t1x);
                

                
            }
            // One executeUpdate runs every repeated insert, and the commit makes them persist
            // together. A SQLException rolls all of them back.
            stat.executeUpdate();
            stat.close();
            con.commit();
        } catch (SQLException ex) {

            con.rollback();
            throw new Exception("Error al Asignar el vendedor al pedido", ex);

        } finally {
            // Closing again in finally also covers the path where binding or parsing threw before
            // the explicit close.
            if (stat != null) {
                stat.close();
            }
        }
    }
    
    public static void EditarLibroAsistencia(ArrayList<String[]> filas, GregorianCalendar horamarc, String horamarc1,String rut, Boolean festivo,Integer codigo, Connection con) throws Exception {
        // The day, the holiday flag and codigo are fixed in the text, so every repeated update
        // targets the same row. With several input rows, the last row's values are the ones that
        // remain. Each statement has seven placeholders.
        String SQL4 = "Update \"GAS\".libroasistencia set "
                + " dia = '" + Otros.FuncionesGenerales.FormatoFechaBD(horamarc) + "'"
                + " , entrada = ?, salida = ?, turno = ?, motivo = ?, obs = ?, festivo = " + festivo+ ", hxentrada = ?, hxsalida = ? "
                + " " + "where codigo = " + codigo +"; "; 
        String SQLL = "";
        for (String[] fila : filas) {
            SQLL = SQLL + SQL4;
        }

        try {
            PreparedStatement stat = con.prepareStatement(SQLL);
            int i = 1;

            // Each fila supplies seven strings: entrada, salida, turno, motivo, obs, extra entry
            // and extra exit, with all times in HH:mm:ss form.
            for (String[] fila : filas) {
                int j = 0;
                String entrada = fila[j++];
                String salida = fila[j++];
                String turno = fila[j++];
                String motivo = fila[j++];
                String obs = fila[j++];
                
                String entradaX = fila[j++];
                String salidaX = fila[j++];
                
                SimpleDateFormat f = new SimpleDateFormat("HH:mm:ss");
                Time t = new Time(f.parse(entrada).getTime());
                Time t1 = new Time(f.parse(salida).getTime());
                
                SimpleDateFormat x = new SimpleDateFormat("HH:mm:ss");
                Time x1 = new Time(x.parse(entradaX).getTime());
                Time x2 = new Time(x.parse(salidaX).getTime());
                
                stat.setTime(i++, t);
                stat.setTime(i++, t1);
                stat.setString(i++, turno);
                stat.setString(i++, motivo);
                stat.setString(i++, obs);
                
                stat.setTime(i++, x1);
                stat.setTime(i++, x2);
            }
            stat.executeUpdate();
            stat.close();
            con.commit();
        } catch (SQLException ex) {

            con.rollback();
            throw new Exception("Error al Asignar el vendedor al pedido", ex);

        }
    }
    
    public static void EditarTranstel(ArrayList<String[]> filas, Connection con) throws Exception {
        // One update is added per row. Each fila holds the marca text and the voucher codigo,
        // giving two placeholders per row.
        String SQL4 = "Update \"GAS\".voucher set marca = ? where codigo = ?;  "; 
        String SQLL = "";
        for (String[] fila : filas) {
            SQLL = SQLL + SQL4;
        }

        try {
            PreparedStatement stat = con.prepareStatement(SQLL);
            int i = 1;

            for (String[] fila : filas) {
                int j = 0;
                // Boolean.parseBoolean returns true only for "true" in any letter case, so any
                // other text clears the mark. Integer.valueOf throws NumberFormatException for a
                // non-numeric code, and that exception escapes without a rollback.
                Boolean marca = Boolean.parseBoolean(fila[j++]);
                int codigo = Integer.valueOf(fila[j++]);
                
                stat.setBoolean(i++, marca);
                stat.setInt(i++, codigo);

            }
            stat.executeUpdate();
            stat.close();
            con.commit();
        } catch (SQLException ex) {

            con.rollback();
            throw new Exception("Error al actualizar TRANSTEL", ex);

        }
    }

    public static ArrayList<LibroAsistenciaVO> getDetalleAsistencia(GregorianCalendar fecha1, GregorianCalendar fecha2, String rut, Connection con)throws Exception {
    // Returns every entry for the rut whose day lies between the two dates, with both ends
    // included, sorted by day. The list is empty when nothing matches.
    String sql = "select codigo, personal, dia, entrada, salida, turno, motivo, obs, festivo from \"GAS\".libroasistencia "
                + "where dia between '" + Otros.FuncionesGenerales.FormatoFechaBD(fecha1) + "' and '" + Otros.FuncionesGenerales.FormatoFechaBD(fecha2) + "' "
                + "and rutpersona = ? " +
                "order by dia asc";

        try {
            ArrayList<LibroAsistenciaVO> salida = new ArrayList<>();
            
            PreparedStatement stat = con.prepareStatement(sql);       
            stat.setString(1, rut);
            ResultSet rs = stat.executeQuery();

            while (rs.next()) {
                LibroAsistenciaVO registro = new LibroAsistenciaVO();
                int i = 1;
                // Columns are mapped by position: entrada goes to setHoras, salida to setHoras2,
                // and turno to setTipoJornada.
                registro.setCodigo(rs.getInt(i++));
                registro.setPersonal(rs.getString(i++));    
                registro.setDia(rs.getString(i++));
                registro.setHoras(rs.getString(i++));
                registro.setHoras2(rs.getString(i++));
                registro.setTipoJornada(rs.getString(i++));
                registro.setMotivo(rs.getString(i++));
                registro.setOBS(rs.getString(i++));
                registro.setFestivo(rs.getBoolean(i++));

                salida.add(registro);

            }

            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {

            }

            return salida;

        } catch (SQLException ex) {
            Logger.getLogger(PersonalDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }

    }
    
    public static ArrayList<LibroAsistenciaVO> getDetalleAsistenciaEditar(Integer codigo, Connection con)throws Exception {
    // Fetches one entry by codigo for editing, including the rutpersona and extra-hour columns
    // that getDetalleAsistencia does not read. codigo itself is not copied into the VO.
    String sql = "select personal, dia, entrada, salida, turno, motivo, obs, rutpersona, festivo, hxentrada, hxsalida from \"GAS\".libroasistencia "
                + "where codigo = "+codigo+" ";

        try {
            ArrayList<LibroAsistenciaVO> salida = new ArrayList<>();
            
            PreparedStatement stat = con.prepareStatement(sql);       
            ResultSet rs = stat.executeQuery();

            while (rs.next()) {
                LibroAsistenciaVO registro = new LibroAsistenciaVO();
                int i = 1;
    
                registro.setPersonal(rs.getString(i++));    
                registro.setDia(rs.getString(i++));
                registro.setHoras(rs.getString(i++));
                registro.setHoras2(rs.getString(i++));
                registro.setTipoJornada(rs.getString(i++));
                registro.setMotivo(rs.getString(i++));
                registro.setOBS(rs.getString(i++));
                registro.setrut(rs.getString(i++));
                registro.setFestivo(rs.getBoolean(i++));
                registro.setHorasx(rs.getString(i++));
                registro.setHoras2x(rs.getString(i++));

                salida.add(registro);

            }

            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {

            }

            return salida;

        } catch (SQLException ex) {
            Logger.getLogger(PersonalDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }

    }
    
    public static ArrayList<LibroAsistenciaVO> getHoraMensual(GregorianCalendar fecha1, GregorianCalendar fecha2, String rut, Connection con)throws Exception {
    // An aggregate without GROUP BY returns exactly one row, so on success the list has one
    // element. If no entry matches, SUM yields NULL and the stored value is null. Rows whose
    // motivo is NULL are also left out, because != compared with NULL is not true.
    String sql = "select sum(salida-entrada) as horasmes from \"GAS\".libroasistencia "
                + "where dia between '" + Otros.FuncionesGenerales.FormatoFechaBD(fecha1) + "' and '" + Otros.FuncionesGenerales.FormatoFechaBD(fecha2) + "' "
                + "and rutpersona = ? " +
                "and motivo != 'Ausente' ";

        try {
            ArrayList<LibroAsistenciaVO> salida = new ArrayList<>();
            
            PreparedStatement stat = con.prepareStatement(sql);       
            stat.setString(1, rut);
            ResultSet rs = stat.executeQuery();

            while (rs.next()) {
                LibroAsistenciaVO registro = new LibroAsistenciaVO();
                int i = 1;
                
                registro.setHorasSumMensual(rs.getString(i++));

                salida.add(registro);

            }

            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {

            }

            return salida;

        } catch (SQLException ex) {
            Logger.getLogger(PersonalDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }

    }
    
    //sumar el total de horas normales y extra
    public static ArrayList<LibroAsistenciaVO> getHoraTotal(GregorianCalendar fecha1, GregorianCalendar fecha2, String rut, Connection con)throws Exception {
    // The two sums are added after aggregation. If every matching row lacks extra-hour times, the
    // extra sum is NULL and the whole total becomes NULL, even when normal hours exist. Unlike
    // getHoraMensual, rows with motivo 'Ausente' are counted here.
    String sql = "select (sum(salida - entrada) + sum(hxsalida-hxentrada)) as horat from \"GAS\".libroasistencia "
                + "where dia between '" + Otros.FuncionesGenerales.FormatoFechaBD(fecha1) + "' and '" + Otros.FuncionesGenerales.FormatoFechaBD(fecha2) + "' "
                + "and rutpersona = ?";

        try {
            ArrayList<LibroAsistenciaVO> salida = new ArrayList<>();
            
            PreparedStatement stat = con.prepareStatement(sql);       
            stat.setString(1, rut);
            ResultSet rs = stat.executeQuery();

            while (rs.next()) {
                LibroAsistenciaVO registro = new LibroAsistenciaVO();
                int i = 1;
                
                registro.setHorasSumMensual(rs.getString(i++));

                salida.add(registro);

            }

            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {

            }

            return salida;

        } catch (SQLException ex) {
            Logger.getLogger(PersonalDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }

    }

    public static ArrayList<LibroAsistenciaVO> getHoraFestivo(GregorianCalendar fecha1, GregorianCalendar fecha2, String rut, Connection con)throws Exception {
    // Sums normal hours only for holiday entries, leaving out entries whose motivo is 'Horas
    // Extra' or 'Ausente'. The result goes to setHorasSum rather than setHorasSumMensual.
    String sql = "select (sum(salida - entrada))  from \"GAS\".libroasistencia "
                + "where dia between '" + Otros.FuncionesGenerales.FormatoFechaBD(fecha1) + "' and '" + Otros.FuncionesGenerales.FormatoFechaBD(fecha2) + "' "
                + "and rutpersona = ? "
                + "and festivo = true "
                + "and motivo != 'Horas Extra'"+
                "and motivo != 'Ausente'";

        try {
            ArrayList<LibroAsistenciaVO> salida = new ArrayList<>();
            
            PreparedStatement stat = con.prepareStatement(sql);       
            stat.setString(1, rut);
            ResultSet rs = stat.executeQuery();

            while (rs.next()) {
                LibroAsistenciaVO registro = new LibroAsistenciaVO();
                int i = 1;   
                registro.setHorasSum(rs.getString(i++));

                salida.add(registro);

            }

            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {

            }

            return salida;

        } catch (SQLException ex) {
            Logger.getLogger(PersonalDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }

    }
    
    public static ArrayList<LibroAsistenciaVO> getHoraExtra(GregorianCalendar fecha1, GregorianCalendar fecha2, String rut, Connection con)throws Exception {
    // Sums only the span from hxentrada to hxsalida, and only for entries whose motivo is exactly
    // 'Horas Extras'. Like the other totals, one row comes back, and it holds null when nothing
    // matches.
    String sql = "select (sum(hxsalida - hxentrada))  from \"GAS\".libroasistencia "
                + "where dia between '" + Otros.FuncionesGenerales.FormatoFechaBD(fecha1) + "' and '" + Otros.FuncionesGenerales.FormatoFechaBD(fecha2) + "' "
                + "and rutpersona = ? "
                + "and motivo = 'Horas Extras' ";
       

        try {
            ArrayList<LibroAsistenciaVO> salida = new ArrayList<>();
            
            PreparedStatement stat = con.prepareStatement(sql);       
            stat.setString(1, rut);
            ResultSet rs = stat.executeQuery();

            while (rs.next()) {
                LibroAsistenciaVO registro = new LibroAsistenciaVO();
                int i = 1;   
                registro.setHorasSum(rs.getString(i++));

                salida.add(registro);

            }

            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {

            }

            return salida;

        } catch (SQLException ex) {
            Logger.getLogger(PersonalDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }

    }


}
