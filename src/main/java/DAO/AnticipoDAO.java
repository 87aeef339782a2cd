/*
 * Records entries in GAS.rem_anticipo and lists them either per person or per liquidacion. Saving
 * also writes the matching outflow row, either a cash movement in cajamovimiento or a bank
 * movement in bancomovimiento, depending on the VO's caja value. Both INSERTs are sent as one
 * multi-statement prepared statement. Codes come from getNextCode in this class, MovimientoCajaDAO
 * and BancoDAO. Nothing here commits, so the caller's Connection decides when the writes become
 * permanent.
 */
package DAO;

import Otros.FuncionesGenerales;

import VO.AnticipoVO;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Time;
import java.util.ArrayList;

public class AnticipoDAO {
    public static void GuardarAnticipo(AnticipoVO anticipo, String sucursal,Connection con){
       String SQL = "INSERT INTO \"GAS\".rem_anticipo(codigo, fecha, monto, persona, observacion, sacado) VALUES (?, ?, ?, ?, ?, ?); ";
       // The SQL text and the binding block below both branch on getCaja() equalling 'Caja',
       // ignoring case. They must agree, because the second INSERT takes 11 parameters for cash or
       // 8 for bank, numbered 7 onward after the first six. getCaji() is read here, before the try
       // block.
       if(anticipo.getCaja().equalsIgnoreCase("Caja"))
       SQL+= "INSERT INTO \"GAS\".cajamovimiento(codigo, fecha, hora, cantidad, monto, metodo, cuenta,tipo, observacion,causal,sucursal)VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?,?,?); ";
       else
       SQL+= "INSERT INTO \"GAS\".bancomovimiento(codigo, fecha, monto, cuenta,tipo, observacion,cuentabancaria,causal)VALUES (?, ?, ?, ?, ?, ?, ?, ?); ";
       PreparedStatement stat = null;
       try{
           stat = con.prepareStatement(SQL);
           // The code is drawn from the sequence before binding and written back into the caller's
           // VO, so it can be cited in the movement's causal and is visible to the caller
           // afterwards. A number taken by nextval is not given back if the insert later fails.
           anticipo.setCodigo(getNextCode(con));
           int i=1;
           stat.setLong(i++, anticipo.getCodigo());
           stat.setDate(i++, new java.sql.Date(anticipo.getFecha().getTime().getTime()));
           stat.setInt(i++, anticipo.getMonto());
           stat.setString(i++, anticipo.getPersona().toString());
           stat.setString(i++, anticipo.getObservacion());
           // getCaja() fills the sacado column and, for bank movements, also cuentabancaria.
           stat.setString(i++, anticipo.getCaja());
           if(anticipo.getCaja().equalsIgnoreCase("Caja")){
               stat.setLong(i++, MovimientoCajaDAO.getNextCode(con));
               stat.setDate(i++, new java.sql.Date(anticipo.getFecha().getTime().getTime()));
               // The movement's fecha is the anticipo date, while hora is the JVM's current
               // wall-clock time.
               stat.setTime(i++,new Time(new java.util.Date().getTime()));              
               stat.setInt(i++, 1);
               stat.setInt(i++, anticipo.getMonto());
               stat.setString(i++, anticipo.getMetodo());
               stat.setString(i++, "ANTICIPO");
               stat.setString(i++, "EGRESO");
               stat.setString(i++, anticipo.getObservacion());
               // causal links the movement back to the anticipo. For example, code 57 gives
               // 'ANTICIPO COD. 57'.
               stat.setString(i++, "ANTICIPO COD. "+String.valueOf(anticipo.getCodigo()));
               stat.setString(i++, sucursal);
           }else{
               stat.setLong(i++,BancoDAO.getNextCode(con));
               stat.setDate(i++, new java.sql.Date(anticipo.getFecha().getTime().getTime()));
               stat.setInt(i++, anticipo.getMonto());
               stat.setString(i++, "ANTICIPO");
               stat.setString(i++,"EGRESO");
               stat.setString(i++, anticipo.getObservacion());
               stat.setString(i++, anticipo.getCaja());
               stat.setString(i++, "ANTICIPO COD. "+String.valueOf(anticipo.getCodigo()));
           }
           stat.execute();
       }catch(Exception ex){
           throw new RuntimeException("Error al guardar el anticipo.",ex);
       }finally{
           // The statement is closed on both the success and failure paths.
           if(stat!=null) try{stat.close();}catch(Exception ex){}
       }
   }
    /**
     * Advances the codigoanticipo sequence with nextval and returns the new value, so each call
     * consumes one number.
     */
    public static long getNextCode(Connection con){
       String SQL = "select nextval('\"GAS\".codigoanticipo')";
       try{
           Statement stat = con.createStatement();
           ResultSet rs = stat.executeQuery(SQL);
           Long salida = null;
           while(rs.next()){
              salida = rs.getLong(1);
           }
           try{rs.close(); stat.close();}catch(Exception ex){}
           return salida;
       }catch(Exception ex){
           throw new RuntimeException("Error al obtener el codigo",ex);
       }
   }
   public static ArrayList<AnticipoVO> getAnticiposPendientes(String persona,Connection con){
       // A null codigoliquidacion marks an anticipo not yet attached to a liquidacion. Results are
       // returned oldest first.
       String SQL = "SELECT codigo, fecha, monto, persona,  observacion FROM \"GAS\".rem_anticipo where persona = ? and codigoliquidacion is null order by fecha;";
        try{
            PreparedStatement stat = con.prepareStatement(SQL);
            int i=1;
            stat.setString(i++, persona);
            ResultSet rs = stat.executeQuery();
            ArrayList<AnticipoVO> salida = new ArrayList<AnticipoVO>();
            while (rs.next()) {
                i=1;
                AnticipoVO anticipo = new AnticipoVO();
                anticipo.setCodigo(rs.getLong(i++));
                anticipo.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                anticipo.setMonto(rs.getInt(i++));
                // persona is selected but not copied into the VO, so callers already know whose
                // anticipos these are from the argument.
                i++; // persona
                anticipo.setObservacion(rs.getString(i++));
                salida.add(anticipo);
            }
            try{rs.close(); stat.close();}catch(Exception ex){}
            return salida;
        }catch(Exception ex){
            throw new RuntimeException("Error al obtener los anticipos",ex);
        }
   }
   /**
    * Lists the anticipos attached to the given liquidacion code, oldest first, using the same
    * column mapping as getAnticiposPendientes.
    */
   public static ArrayList<AnticipoVO> getAnticiposLiquidacion(int liquidacion,Connection con){
       String SQL = "SELECT codigo, fecha, monto, persona,  observacion FROM \"GAS\".rem_anticipo where codigoliquidacion = ? order by fecha;";
        try{
            PreparedStatement stat = con.prepareStatement(SQL);
            int i=1;
            stat.setInt(i++, liquidacion);
            ResultSet rs = stat.executeQuery();
            ArrayList<AnticipoVO> salida = new ArrayList<AnticipoVO>();
            while (rs.next()) {
                i=1;
                AnticipoVO anticipo = new AnticipoVO();
                anticipo.setCodigo(rs.getLong(i++));
                anticipo.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                anticipo.setMonto(rs.getInt(i++));
                i++; // persona
                anticipo.setObservacion(rs.getString(i++));
                salida.add(anticipo);
            }
            try{rs.close(); stat.close();}catch(Exception ex){}
            return salida;
        }catch(Exception ex){
            throw new RuntimeException("Error al obtener los anticipos",ex);
        }
   }
}
