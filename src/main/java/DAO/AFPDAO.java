/*
 * Reads and writes rows of the GAS.rem_afp table, where each row pairs a nombre with a float
 * valor, and maps them to and from AFPVO objects. Every method uses a Connection that the caller
 * has already opened and neither commits nor closes it, so the caller controls the transaction.
 * SQLExceptions are rethrown wrapped in RuntimeException. nombre is the lookup key for single
 * reads, deletes and updates.
 */
package DAO;

import VO.AFPVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class AFPDAO {
    /**
     * Returns all AFP rows sorted by nombre, since "order by 1" refers to the first selected
     * column. An empty table yields an empty list, never null.
     */
    public static ArrayList<AFPVO> getAFPs(Connection con){
        String SQL = "select nombre, valor from \"GAS\".rem_afp order by 1; ";
        try{
            PreparedStatement stat = con.prepareStatement(SQL);
                ResultSet rs = stat.executeQuery();
            ArrayList<AFPVO> salida = new ArrayList<AFPVO>();
            while (rs.next()) {
                int i=1;
                AFPVO afp = new AFPVO();
                afp.setNombre(rs.getString(i++));
                afp.setValor(rs.getFloat(i++));
                salida.add(afp);
            }
            try{rs.close(); stat.close();}catch(Exception ex){}
            return salida;
        }catch(SQLException ex){
            throw new RuntimeException("Error al rescatar los datos",ex);
        }
    }
    /**
     * Returns null when no row has that nombre. If several rows match, each loop pass replaces
     * salida, so the last row read is the one returned.
     */
    public static AFPVO getAFP(String nombre, Connection con){
        String SQL = "select nombre, valor from \"GAS\".rem_afp where nombre = ? order by 1; ";
        try{
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, nombre);
            ResultSet rs = stat.executeQuery();
            AFPVO salida = null;
            while (rs.next()) {
                int i=1;
                salida = new AFPVO();
                salida.setNombre(rs.getString(i++));
                salida.setValor(rs.getFloat(i++));
            }
            try{rs.close(); stat.close();}catch(Exception ex){}
            return salida;
        }catch(SQLException ex){
            throw new RuntimeException("Error al rescatar los datos",ex);
        }
    }
    /**
     * Binds nombre first and valor second, matching the column order of the INSERT. The finally
     * block closes the statement whether execute succeeds or throws.
     */
    public static void GuardarAFP(AFPVO afp, Connection con){
        String SQL = "INSERT INTO \"GAS\".rem_afp(nombre, valor) VALUES (?, ?); ";
        try{
            PreparedStatement stat = con.prepareStatement(SQL);
            try{
            int i=1;
            stat.setString(i++, afp.getNombre());
            stat.setFloat(i++, afp.getValor());
            stat.execute();
            }finally{
            try{stat.close();}catch(Exception ex){}
            }
        }catch(SQLException ex){
            throw new RuntimeException("Error al insertar la AFP.",ex);
        }
    }
    /**
     * Deletes by nombre alone. A nombre with no matching row removes nothing and raises no error.
     */
    public static void EliminarAFP(AFPVO afp, Connection con){
        String SQL = "delete from \"GAS\".rem_afp where nombre = ?; ";
        try{
            PreparedStatement stat = con.prepareStatement(SQL);
            try{
            int i=1;
            stat.setString(i++, afp.getNombre());
            stat.execute();
            }finally{
            try{stat.close();}catch(Exception ex){}
            }
        }catch(SQLException ex){
            throw new RuntimeException("Error al insertar la AFP.",ex);
        }
    }
    /**
     * Only valor changes, and nombre is the WHERE key. The first placeholder therefore takes valor
     * and the second takes nombre. A nombre with no matching row updates nothing and raises no
     * error.
     */
    public static void ActualizarAFP(AFPVO afp, Connection con){
        String SQL = "update \"GAS\".rem_afp set valor = ? where nombre =?; ";
        try{
            PreparedStatement stat = con.prepareStatement(SQL);
            int i=1;
            stat.setFloat(i++, afp.getValor());
            stat.setString(i++, afp.getNombre());
            stat.execute();
            try{stat.close();}catch(Exception ex){}
        }catch(SQLException ex){
            throw new RuntimeException("Error al insertar la AFP.",ex);
        }
    }
}
