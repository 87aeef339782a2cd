/*
 * Writes return counts to "GAS".devolucioncompetencia and reads unloading records for one dispatch
 * guide. The save method binds all rows into a single multi-statement string and commits them
 * together. The read method joins descarga with guiamovimiento and, for each row, looks up the
 * product-supplier pair through ProductoProveedorDAO on the same connection.
 */
package DAO;

import Otros.Rut;

import VO.DevolucionVO;
import VO.GuiaDescargaVO;
import VO.GuiaSalidaVO;
import VO.ProductoProveedorVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DevolucionDAO {
     
    public static void GuardarDevolucion(ArrayList<DevolucionVO> devo,Connection con)throws Exception{
        String SQL="INSERT INTO \"GAS\".devolucioncompetencia( "+
                   "producto, proveedor, guiasalida, abastible, lipigas, gasco) VALUES (?, ?, ?, ?, ?, ?); ";
        // The insert is repeated once per element so that the whole list is sent in one execution.
        // For two elements, there are twelve placeholders.
        String SQLL="";    
        for(int i=0;i<devo.size();i++)
            SQLL+=SQL;
        PreparedStatement stat = null;
        try{
            
            stat = con.prepareStatement(SQLL);
            // The counter keeps running across elements, so element k (counting from 0) uses
            // placeholders 6k+1 to 6k+6. For example, the second element's product name goes in
            // slot 7.
            int i=1;            
            for(DevolucionVO dev:devo){
                stat.setString(i++, dev.getProducto().getNombre());
                stat.setString(i++, dev.getProveedor());
                stat.setInt(i++, dev.getGuiaSalida());
                stat.setInt(i++, dev.getAbastible());
                stat.setInt(i++, dev.getLipigas());
                stat.setInt(i++, dev.getGasco());
                
            }
           
            stat.executeUpdate();
            // A single commit covers every inserted row, so either all of them are saved or the
            // rollback below discards all of them.
            con.commit();
            stat.close();
            
        }catch(SQLException ex){
            con.rollback();
            Logger.getLogger(DevolucionDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al guardar el Devolucion",ex);
        }finally{
            try{
                if(stat!=null) stat.close();
            }catch(Exception e){}
        } 
    }
    
    /**
     * Returns the unload rows with more than zero vacios for numeroGuia. The guia object passed in
     * is attached to each result as given.
     */
    public static ArrayList<GuiaDescargaVO> getDescargasVacios(Long numeroGuia,GuiaSalidaVO guia,Connection con)throws Exception{
        String SQL="SELECT des.proveedor,des.producto, des.vacios, des.garantia, des.devolucion, des.prestamo, "+
        "des.lleno, des.merma, des.dct, des.pcpa, des.dvct, des.pcta, des.vt, des.vtt, des.noentre, guia.cp,guia.ct "+
        "FROM \"GAS\".descarga as des,\"GAS\".guiamovimiento as guia where guia.producto=des.producto and guia.proveedor=des.proveedor and guia.numerodocumento=des.guiasalida "+
        "and des.vacios>0 and des.guiasalida=? ";
        PreparedStatement stat = null;
        ResultSet rs = null;
        try{
            stat = con.prepareStatement(SQL);
            int i=1;
            // Only the guide number is bound. The join ties each descarga row to the
            // guiamovimiento row with the same product, supplier and document number.
            stat.setLong(i++, numeroGuia);
            rs = stat.executeQuery();
            ArrayList<GuiaDescargaVO> descargas= new ArrayList<GuiaDescargaVO>();
            while(rs.next()){
                // The counter is reset for each row so that it starts again at the proveedor
                // column.
                i=1;
                // The first two columns, proveedor as a Rut and producto, are consumed by this
                // lookup, which queries the same connection while this result set is still open.
                ProductoProveedorVO pro=ProductoProveedorDAO.getProductoProveedor(new Rut(rs.getString(i++)), rs.getString(i++), con);
                GuiaDescargaVO des=new GuiaDescargaVO( guia, pro);
                des.setVacios(rs.getInt(i++));
                des.setGarantia(rs.getInt(i++));
                des.setDevolucion(rs.getInt(i++));
                des.setPrestados(rs.getInt(i++));
                des.setLlenos(rs.getInt(i++));
                des.setMermas(rs.getInt(i++));
                des.setDct(rs.getInt(i++));
                des.setPcpa(rs.getInt(i++));
                des.setDvct(rs.getInt(i++));
                des.setPcta(rs.getInt(i++));
                des.setVt(rs.getInt(i++));
                des.setVtt(rs.getInt(i++));
                des.setNoEntregado(rs.getInt(i++));
                // Java evaluates the two reads left to right, so column 16 (cp) is read before 17
                // (ct). For example, cp 10 and ct 5 give a carga of 15.
                des.setCarga(rs.getInt(i++)+rs.getInt(i++));
                descargas.add(des);
            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex){}
            
            return descargas;
        }catch(SQLException ex){
            // SQL errors are wrapped in a checked exception, and the finally block still closes
            // the result set and statement.
            throw new Exception("Error al rescatar el registro de descarga.",ex);
        }finally{
            try{
                if(rs!=null) rs.close();
            }catch(Exception e){}
            try{
                if(stat!=null) stat.close();
            }catch(Exception e){}
        }
              
    }
   
}
