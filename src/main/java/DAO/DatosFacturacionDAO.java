/*
 * Reads and writes billing records in GAS.datosfacturacion, each mapped to a DatosFacturacionVO.
 * Three lookups select by owning client, by record code or by billing RUT. The lookup by code and
 * the lookup by billing RUT also fetch the owning ClienteVO through ClienteDAO on the same
 * connection. Insert, update and delete bind the value object's fields, commit on success and roll
 * back on SQLException, so they expect a connection with auto-commit off.
 */
package DAO;

import Otros.Rut;

import VO.ClienteVO;
import VO.DatosFacturacionVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DatosFacturacionDAO {

    /**
     * Lists all billing records of one client, matched on the client's RUT string; the given
     * ClienteVO is set on every result instead of being fetched again.
     */
    public static ArrayList<DatosFacturacionVO> getDatosFacturacion(ClienteVO cliente, Connection con) throws Exception {
        String SQL = "select codigo, rut, razonsocial, direccion,ciudad,fono,giro,periodo from \"GAS\".datosfacturacion where cliente = ?";

        try (PreparedStatement stat = con.prepareStatement(SQL)) {

            int i = 1;
            stat.setString(i++, cliente.getRut());
            
            ResultSet rs = stat.executeQuery();
            ArrayList<DatosFacturacionVO> salida = new ArrayList();

            while (rs.next()) {
                // i is reset per row because values are read by position, so the setters must stay
                // in select-list order; periodo feeds setFacturar.
                i = 1;
                DatosFacturacionVO datos = new DatosFacturacionVO();
                datos.setCodigo(rs.getInt(i++));
                datos.setRut(new Rut(rs.getString(i++)));
                datos.setNombre(rs.getString(i++));
                datos.setDireccion(rs.getString(i++));
                datos.setCiudad(rs.getString(i++));
                datos.setFono(rs.getString(i++));
                datos.setGiro(rs.getString(i++));
                datos.setFacturar(rs.getString(i++));
                datos.setCliente(cliente);
                salida.add(datos);
            }

            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;
        } catch (SQLException ex) {
            throw new Exception("Error al obtener los datos de Facturacion", ex);
        }
    }
    
    
    public static DatosFacturacionVO getDatosFacturacion(Integer codigoFact,Connection con)throws Exception{
    
         // The join with domicilio supplies localidad, so a record whose client has no domicilio
         // row is not found.
         String SQL = "select df.codigo, df.rut, df.cliente, df.razonsocial, df.direccion, df.ciudad, df.fono, df.giro, df.periodo, d.localidad, df.condicion from \"GAS\".datosfacturacion df ,\"GAS\".domicilio d where df.codigo = ? and df.cliente = d.cliente ";
        
         // A null code returns null without touching the database.
         if(codigoFact == null) return null;
        
         
        try {
            PreparedStatement stat = con.prepareStatement(SQL);

            int i = 1;
            stat.setInt(i++, codigoFact);
            
            
            ResultSet rs = stat.executeQuery();
             // One object is created before the loop: no row yields an empty object rather than
             // null, and if the join gives several rows (two domicilio rows for the client, say)
             // the last row's values win.
             DatosFacturacionVO datos = new DatosFacturacionVO();
            while (rs.next()) {
                i = 1;
                
               
                datos.setCodigo(rs.getInt(i++));
                datos.setRut(new Rut(rs.getString(i++)));
                datos.setRutCliente(rs.getString(i++));
                datos.setNombre(rs.getString(i++));
                datos.setDireccion(rs.getString(i++));
                datos.setCiudad(rs.getString(i++));
                datos.setFono(rs.getString(i++));
                datos.setGiro(rs.getString(i++));
                datos.setFacturar(rs.getString(i++));
                // The client is looked up mid-row from the cliente column already read; reading
                // then continues with localidad at position 10.
                datos.setCliente(ClienteDAO.getCliente(new Rut(datos.getRutCliente()), con));
                datos.setLocalidad(rs.getString(i++));
                datos.setCondicionPago(rs.getString(i++));
                
               
            }

            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return datos;
        } catch (SQLException ex) {
            throw new Exception("Error al obtener los datos de Facturacion", ex);
        }
    
    
    }
    
    

    public static void GuardarDatos(DatosFacturacionVO datos, Connection con) throws Exception {
        

        // codigo is not in the column list, so it is not taken from datos; the cliente column gets
        // getRutCliente(), not the ClienteVO.
        String SQL1 = "insert into \"GAS\".datosfacturacion (rut,razonsocial,direccion,ciudad,fono,giro,cliente,periodo,condicion) values (?,?,?,?,?,?,?,?,?); ";
   
        try {
        
             PreparedStatement stat = con.prepareStatement(SQL1);
            
            
            int i = 1;
                       
            // datos.getRut() must be non-null, since toString is called on it.
            stat.setString(i++, datos.getRut().toString());
            stat.setString(i++, datos.getNombre());
            stat.setString(i++, datos.getDireccion());
            stat.setString(i++, datos.getCiudad());
            stat.setString(i++, datos.getFono());
            stat.setString(i++, datos.getGiro());
            stat.setString(i++, datos.getRutCliente());
            stat.setString(i++, datos.getFacturar());
            stat.setString(i++, datos.getCondicionPago());           
            stat.executeUpdate();
            con.commit();
            stat.close();
    
        } catch (SQLException ex) {
            // Rollback runs before logging and wrapping, so nothing from this insert stays pending
            // on the connection.
            con.rollback();
            Logger.getLogger(DatosFacturacionDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al guardar los datos de Facturacion", ex);
        }
    }

     public static void ActualizarDatos(DatosFacturacionVO datos, Connection con) throws Exception {
        

        // cliente is not in the set list, so a record stays with its client; codigo, bound last as
        // parameter 9, selects the row.
        String SQL1 = "update \"GAS\".datosfacturacion set rut=?,razonsocial=?,direccion=?,ciudad=?,fono=?,giro=?,periodo=?,condicion=? where codigo=? ";
   
        try {
        
             PreparedStatement stat = con.prepareStatement(SQL1);
            
            
            int i = 1;
                       
            stat.setString(i++, datos.getRut().toString());
            stat.setString(i++, datos.getNombre());
            stat.setString(i++, datos.getDireccion());
            stat.setString(i++, datos.getCiudad());
            stat.setString(i++, datos.getFono());
            stat.setString(i++, datos.getGiro());
            stat.setString(i++, datos.getFacturar());
            stat.setString(i++, datos.getCondicionPago());   
            stat.setInt(i++, datos.getCodigo());           
            stat.executeUpdate();
            con.commit();
            stat.close();
    
        } catch (SQLException ex) {
            con.rollback();
            Logger.getLogger(DatosFacturacionDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al guardar los datos de Facturacion", ex);
        }
    }
    
    

     public static void EliminarDatos(Integer codigo, Connection con) throws Exception {
        

        String SQL1 = "delete from \"GAS\".datosfacturacion  where codigo=?;";
   
        try {
        
             PreparedStatement stat = con.prepareStatement(SQL1);
          
            
            
            int i = 1;
                       
            // setInt unboxes codigo, so a null code throws NullPointerException; that is not an
            // SQLException, so the rollback is skipped.
            stat.setInt(i++, codigo);
             
            stat.executeUpdate();
            con.commit();
            stat.close();
    
        } catch (SQLException ex) {
            con.rollback();
            Logger.getLogger(DatosFacturacionDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al Eliminar los datos de Facturacion", ex);
        }
    }
    
     
    /**
     * Lists records billed to one RUT; the argument Rut is reused on each result rather than read
     * back, and cliente, read last as column 8, triggers one client lookup per row.
     */
    public static ArrayList<DatosFacturacionVO> getDatosFacturacion(Rut rutFact, Connection con) throws Exception {
         String SQL = "select codigo, razonsocial, direccion,ciudad,fono,giro,periodo,cliente from \"GAS\".datosfacturacion where rut = ? ";

        try {
            PreparedStatement stat = con.prepareStatement(SQL);

            int i = 1;
            stat.setString(i++, rutFact.toString());
            
            ResultSet rs = stat.executeQuery();
            ArrayList<DatosFacturacionVO> salida = new ArrayList();

            while (rs.next()) {
                i = 1;
                DatosFacturacionVO datos = new DatosFacturacionVO();
                datos.setRut(rutFact);
                datos.setCodigo(rs.getInt(i++));
                datos.setNombre(rs.getString(i++));
                datos.setDireccion(rs.getString(i++));
                datos.setCiudad(rs.getString(i++));
                datos.setFono(rs.getString(i++));
                datos.setGiro(rs.getString(i++));
                datos.setFacturar(rs.getString(i++));
                datos.setCliente(ClienteDAO.getCliente(new Rut(rs.getString(i++)),con));
                salida.add(datos);
            }

            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;
        } catch (SQLException ex) {
            throw new Exception("Error al obtener los datos de Facturacion", ex);
        }
    
    }
    
    
}
