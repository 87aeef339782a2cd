/*
 * Adds, lists, reads, updates and deletes freight rate rows in "GAS".tipoflete through static
 * methods that each use a connection owned by the caller. GuardarFlete takes a new code from the
 * codigoflete sequence through getNextCode and then inserts the row. The two read methods join
 * each rate to "GAS".personal by rut to build the person's full name. The write methods call
 * commit after the statement runs and rollback on SQLException, which JDBC allows only when
 * auto-commit is off. SQL errors are logged and rethrown, wrapped with a Spanish message.
 */
package DAO;

import Otros.FuncionesGenerales;
import Otros.Rut;

import VO.TipoFleteVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TipoFleteDAO {
    
    /**
     * Returns the next value of the "GAS".codigoflete sequence. nextval yields one row, so the
     * loop keeps that value, and null stays only if no row comes back. Any failure is wrapped in a
     * RuntimeException, not the checked Exception the signature declares.
     */
    public static Long getNextCode( Connection con) throws Exception{
        String SQL="select nextval('\"GAS\".codigoflete')";
        try {
            Statement stat= con.createStatement();
            ResultSet rs =stat.executeQuery(SQL);
            Long salida=null;
            while (rs.next()) {                
                salida=rs.getLong(1);
            }            
            // Errors while closing are ignored so that a value already read is still returned.
            try {
                rs.close();
                stat.close();
            } catch (Exception e) {
            }      
            return salida;
        } catch (Exception e) {
            throw new RuntimeException("Error al obtener el codigo", e);
        }       
    }
    
    /**
     * Inserts one rate under a fresh sequence code, so any code already set in fle is ignored. The
     * sequence value is used up even if the insert later fails.
     */
    public static void GuardarFlete(TipoFleteVO fle, Connection con) throws Exception{
        String SQL="INSERT INTO \"GAS\".tipoflete( codigo, desde, hasta, dia, valorkilo, valorzkbs, persona,nombre)" +
                    " VALUES (?, ?, ?, ?, ?, ?, ?,?) ";
        PreparedStatement stat=null;
        try {
            stat=con.prepareStatement(SQL);
            int i=1;
            // Parameters are bound in the order of the INSERT column list, and i advances once per
            // value. A new column must be added to the list, the VALUES placeholders and this
            // order together.
            stat.setLong(i++, getNextCode(con));
            // desde and hasta are sent as SQL TIME, built from their millisecond value, so only
            // the time of day counts.
            stat.setTime(i++, new java.sql.Time(fle.getDesde().getTime() ) );
            stat.setTime(i++, new java.sql.Time(fle.getHasta().getTime()));
            stat.setInt(i++, fle.getDia());
            stat.setFloat(i++, fle.getValorKilo());
            stat.setFloat(i++, fle.getValorZKBS());
            // persona holds the Rut's toString text, and the read methods build a Rut again from
            // that text.
            stat.setString(i++, fle.getRutPersona().toString());
            stat.setString(i++, fle.getNombre());
            stat.executeUpdate();
            // The insert becomes permanent only here, after executeUpdate succeeds. A non-SQL
            // exception, such as a null desde, skips the rollback and passes up unwrapped.
            con.commit();
            stat.close();
            
        } catch (SQLException ex) {
            con.rollback();
            Logger.getLogger(TipoFleteDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al guardar  el tipo de flete.",ex);
        } finally {
            DAOGeneral.cerrar(stat);
        }
    }
    
    /**
     * Returns every rate whose persona equals rutPersona; no match gives an empty list. Because of
     * the inner join, a rate whose persona has no personal row is left out. coalesce keeps one
     * null name part from nulling the whole name: nombre "Ana", paterno null, materno "Rojas"
     * gives "Ana  Rojas" with two spaces.
     */
    public static ArrayList<TipoFleteVO> getTipoFletes(String rutPersona,Connection con ) throws Exception{
        String sql="SELECT tf.codigo, tf.desde, tf.hasta, tf.dia, " +
                "tf.valorkilo, tf.valorzkbs, tf.nombre, tf.persona, coalesce(pe.nombre,'')||' '||coalesce(pe.paterno,'')||' '||coalesce(pe.materno,'') "+
                "FROM \"GAS\".tipoflete tf, \"GAS\".personal pe "+
                "where tf.persona=? "+
                "and pe.rut = tf.persona ";
        PreparedStatement stat=null;
        ResultSet rs=null;
        try {
            ArrayList<TipoFleteVO> lista= new ArrayList<TipoFleteVO>();
            
            stat= con.prepareStatement(sql);
            stat.setString(1, rutPersona);
            rs=stat.executeQuery();
            while (rs.next()) {                
                // i restarts at 1 for each row. The reads must follow the SELECT order: codigo,
                // desde, hasta, dia, valorkilo, valorzkbs, nombre, persona, full name.
                int i=1;
                TipoFleteVO fle=new TipoFleteVO();
                fle.setCodigo(rs.getLong(i++));
                // Times are read as text and parsed by FormatoHoraBD, not read with getTime.
                fle.setDesde(FuncionesGenerales.FormatoHoraBD( rs.getString( i++ ) ) );
                fle.setHasta(FuncionesGenerales.FormatoHoraBD( rs.getString( i++ ) ) );
                fle.setDia(rs.getInt(i++));
                fle.setValorKilo(rs.getFloat(i++));
                fle.setValorZKBS(rs.getFloat(i++));
                fle.setNombre(rs.getString(i++));
                fle.setRutPersona(new Rut(rs.getString(i++)));
                fle.setNombrePersonal(rs.getString(i++));
                lista.add(fle);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception e) {
            }
            
            return lista;
        } catch (SQLException ex) {
            Logger.getLogger(TipoFleteDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al obtener los tipo de fletes.",ex);
        } finally {
            DAOGeneral.cerrar(rs, stat);
        }
    }
    
    /**
     * Reads one rate by code, with the same join and column order as getTipoFletes. With no match,
     * an empty TipoFleteVO is returned, not null.
     */
    public static TipoFleteVO getTipoFlete(Long codigoFlete,Connection con ) throws Exception{
        String sql="SELECT tf.codigo, tf.desde, tf.hasta, tf.dia, " +
                "tf.valorkilo, tf.valorzkbs, tf.nombre, tf.persona, coalesce(pe.nombre,'')||' '||coalesce(pe.paterno,'')||' '||coalesce(pe.materno,'') "+
                "FROM \"GAS\".tipoflete tf, \"GAS\".personal pe "+
                "where codigo="+codigoFlete+" "+
                "and pe.rut = tf.persona ";
        Statement stat=null;
        ResultSet rs=null;
        try {
            
            TipoFleteVO fle=new TipoFleteVO();
            stat= con.createStatement();
            rs=stat.executeQuery(sql);
            // fle is reused across rows, so if several rows came back, the last one's values would
            // remain.
            while (rs.next()) {                
                int i=1;
                
                fle.setCodigo(rs.getLong(i++));
                fle.setDesde(FuncionesGenerales.FormatoHoraBD( rs.getString( i++ ) ) );
                fle.setHasta(FuncionesGenerales.FormatoHoraBD( rs.getString( i++ ) ) );
                fle.setDia(rs.getInt(i++));
                fle.setValorKilo(rs.getFloat(i++));
                fle.setValorZKBS(rs.getFloat(i++));
                fle.setNombre(rs.getString(i++));
                fle.setRutPersona(new Rut(rs.getString(i++)));
                fle.setNombrePersonal(rs.getString(i++));                
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception e) {
            }
            
            return fle;
        } catch (SQLException ex) {
            Logger.getLogger(TipoFleteDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al obtener el tipo de flete.",ex);
        } finally {
            DAOGeneral.cerrar(rs, stat);
        }
    }
    
    
    /**
     * Overwrites every field of the row whose codigo equals fle.getCodigo(). If no row matches,
     * nothing changes, and the commit still runs without error.
     */
    public static void ActualizarFlete(TipoFleteVO fle, Connection con) throws Exception{
        String SQL="UPDATE \"GAS\".tipoflete "+
                    " SET desde=?, hasta=?, dia=?, valorkilo=?, valorzkbs=?, nombre=?, persona=? WHERE codigo=? " ;

        PreparedStatement stat=null;
        try {
            stat=con.prepareStatement(SQL);
            int i=1;
            
            // The placeholder order here differs from the insert: nombre comes before persona, and
            // codigo is last for the WHERE clause.
            stat.setTime(i++, new java.sql.Time(fle.getDesde().getTime() ) );
            stat.setTime(i++, new java.sql.Time(fle.getHasta().getTime()));
            stat.setInt(i++, fle.getDia());
            stat.setFloat(i++, fle.getValorKilo());
            stat.setFloat(i++, fle.getValorZKBS());            
            stat.setString(i++, fle.getNombre());
            stat.setString(i++, fle.getRutPersona().toString());
            stat.setLong(i++, fle.getCodigo());
            
            stat.executeUpdate();
            con.commit();
            stat.close();
            
        } catch (SQLException ex) {
            con.rollback();
            Logger.getLogger( ObsDomicilioDAO.class.getName() ).log( Level.SEVERE, null, ex );
            throw new Exception("Error al actualizar el flete.",ex);
        } finally {
            DAOGeneral.cerrar(stat);
        }
    }
    
    
    /**
     * Deletes the rate with this code and commits. A code with no row deletes nothing, without
     * error. A null code fails when it is unboxed in setLong, before any SQL runs.
     */
    public static void EliminarFlete(Long codigoFlete , Connection con ) throws Exception {
        
        String SQLL = "DELETE FROM \"GAS\".tipoflete WHERE codigo=? " ;
        PreparedStatement stat = null;
        
        try {
            
            stat = con.prepareStatement( SQLL );
            
            int i = 1;
            stat.setLong( i++, codigoFlete );
            stat.execute();
            con.commit();
            stat.close();
            
        } catch ( SQLException ex ) {
            con.rollback();
            throw new Exception("Error al eliminar el Tipo de Flete." , ex );
        } finally {
            // The statement is closed again in finally, and any error from that close is ignored.
            if ( stat != null ) {
                try {
                    stat.close();
                } catch ( SQLException e ) {
                }
            }
        }
        
    }
}
