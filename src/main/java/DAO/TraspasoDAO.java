/*
 * Saves, deletes and reads stock transfers (traspaso) identified by a guide number, with their
 * product lines in "GAS".traspasoproducto. GuardarTraspaso and EliminarTraspaso each send several
 * statements as one prepared SQL string, then commit, or roll back on SQLException, so header and
 * lines change together. getTraspaso reads the header and then calls getProductosTraspaso on the
 * same connection to fill in the lines. getTraspasos returns headers only. Guide numbers are
 * chosen by the caller, and getNextNumeroGuia and ComprobarNumeroGuia help find an unused one.
 */
package DAO;

import Otros.FuncionesGenerales;

import VO.ProductoProveedorVO;
import VO.TraspasoProductoVO;
import VO.TraspasoVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.GregorianCalendar;

public class TraspasoDAO {
    
    /**
     * Builds one header INSERT plus one line INSERT per product, so the statement has 4 + 4n
     * placeholders. For two products, 1–4 bind the header, 5–8 the first product and 9–12 the
     * second. With an empty product list only the header is inserted.
     */
    public static void GuardarTraspaso( TraspasoVO traspaso, Connection con ) throws Exception{
       String SQL2="INSERT INTO \"GAS\".traspaso( numeroguia, fecha, desde, hacia) VALUES (?, ?, ?, ?); ";
       String SQL4="INSERT INTO \"GAS\".traspasoproducto( producto, proveedor, numeroguia, cantidad) VALUES (?, ?, ?, ?); ";
       String SQLL=SQL2;       
       for (int i=0; i<traspaso.getProductos().size();i++) {
           SQLL=SQLL+SQL4;
       }
       
       PreparedStatement stat=null;
       try {
           stat=con.prepareStatement(SQLL);
           int i=1;
           stat.setInt(i++, traspaso.getNumeroGuia());
           // fecha is turned into milliseconds and sent as an SQL DATE.
           stat.setDate(i++, new java.sql.Date(traspaso.getFecha().getTime().getTime()));
           stat.setString(i++, traspaso.getDesde());
           stat.setString(i++, traspaso.getHacia());
           
           for (TraspasoProductoVO producto:traspaso.getProductos()) {
               stat.setString(i++, producto.getNombre());
               stat.setString(i++,producto.getProveedor());
               // Every line reuses the header's guide number, which ties the lines to this
               // traspaso.
               stat.setInt(i++, traspaso.getNumeroGuia());
               stat.setInt(i++, producto.getCantidad());
           }
           // All the inserts run in one execute, and the commit follows only if none of them
           // throws.
           stat.execute();
           con.commit();
           stat.close();
           
       } catch (SQLException ex) {
           con.rollback();
           throw new Exception("Error al guardar el traspaso de productos.",ex);
       } finally {
           DAOGeneral.cerrar(stat);
       }
    }
    
    /**
     * Deletes the product lines first and then the header, in a single string, with the guide
     * number bound to both placeholders. A number with no rows deletes nothing, without error.
     */
    public static void EliminarTraspaso(Integer numeroGuia, Connection con) throws Exception{
        
        String SQLL="";
        String SQL1="DELETE FROM \"GAS\".traspasoproducto as tra WHERE tra.numeroguia=? ; ";
        String SQL2="DELETE FROM \"GAS\".traspaso as tra WHERE tra.numeroguia=? ; ";
        
        SQLL=SQL1+SQL2;
        PreparedStatement stat=null;
        
        try {
            
            stat= con.prepareStatement(SQLL);
            int i=1;
            // The Integer is widened to long for each placeholder. A null number fails when it is
            // unboxed, before any SQL runs.
            stat.setLong(i++, numeroGuia);
            stat.setLong(i++, numeroGuia);
            stat.execute();
            con.commit();
            stat.close();
            
        } catch (SQLException ex) {
            con.rollback();
            throw new Exception("Error al eliminar el traspaso", ex);
        } finally {
            DAOGeneral.cerrar(stat);
        }        
    }
    
    /**
     * Lists the lines of one guide. Each line is joined to producto by name and to
     * productoproveedor by product and supplier, so a line missing from either table is left out.
     * No lines give an empty list.
     */
    public static ArrayList<TraspasoProductoVO> getProductosTraspaso(Integer numeroGuia,Connection conn) throws Exception{        
        String SQL="SELECT tra.proveedor,prov.codigo,tra.producto,tra.cantidad,pro.kilos,pro.galon "+
                                "FROM \"GAS\".traspasoproducto as tra,\"GAS\".producto as pro, \"GAS\".productoproveedor as prov "+
                                "where tra.producto=pro.nombre and tra.producto=prov.producto and tra.proveedor=prov.proveedor and tra.numeroguia="+numeroGuia+" ";
        
        Statement stat=null;
        try {
            stat= conn.createStatement();
            ResultSet rs=stat.executeQuery(SQL);
            
            ArrayList<TraspasoProductoVO> productos= new ArrayList<TraspasoProductoVO>();
            while (rs.next()) {
                int i=1;
                // proveedor and codigo are read first because the ProductoProveedorVO constructor
                // needs them. The rest follow the SELECT order: producto, cantidad, kilos, galon.
                String proveedor=rs.getString(i++);
                String codigo=rs.getString(i++);
                
                TraspasoProductoVO pro=new TraspasoProductoVO();
                ProductoProveedorVO prov=new ProductoProveedorVO(codigo,proveedor);
                
                pro.setNombre(rs.getString(i++));
                pro.setProveedor(proveedor);
                pro.setCantidad(rs.getInt(i++));
                prov.setKilos(rs.getInt(i++));
                prov.setNombreGalon(rs.getString(i++));
                
                pro.setProducto(prov);
                
                productos.add(pro);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception e) {
            }
            
            return productos;
            
        } catch (SQLException ex) {
            throw new Exception("Error al rescatar los productos de traspaso.",ex);
        } finally {
            DAOGeneral.cerrar(stat);
        }
    }
    
    /**
     * Reads one header and loads its lines. With no matching row, it returns an empty TraspasoVO
     * whose number, date and products are all left unset.
     */
    public static TraspasoVO getTraspaso(Integer numeroGuia,Connection con ) throws Exception{
        String SQL="SELECT fecha, desde, hacia FROM \"GAS\".traspaso where numeroGuia="+numeroGuia+" ; ";
        
        try {
            Statement stat= con.createStatement();
            ResultSet rs=stat.executeQuery(SQL);
            
            TraspasoVO traspaso=new TraspasoVO();            
            while (rs.next()) {                
                int i=1;
                
                traspaso.setNumeroGuia(numeroGuia);
                traspaso.setFecha(FuncionesGenerales.FormatoFechaBD( rs.getString( i++ ) ) );
                traspaso.setDesde(rs.getString(i++));
                traspaso.setHacia(rs.getString(i++));                
                traspaso.setProductos(getProductosTraspaso(numeroGuia,con));               
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception e) {
            }
            
            return traspaso;
        } catch (SQLException ex) {
            throw new Exception("Error al rescatar el traspaso.", ex);
        }
    }
    
    /**
     * Lists the headers whose desde equals sucursal, optionally narrowed by guide number and by
     * dates. Only the header fields are filled; the products are not loaded.
     */
    public static ArrayList<TraspasoVO> getTraspasos(Integer numeroGuia,GregorianCalendar fInicio,GregorianCalendar fTermino,String sucursal,Connection conn) throws Exception{
        String SQL="SELECT numeroguia, fecha, desde, hacia FROM \"GAS\".traspaso where desde=? ";
        
        if (numeroGuia!=null) {
            SQL=SQL+" and numeroguia="+numeroGuia+" ";
        }
        
        // BETWEEN, which includes both ends, applies only when both dates are given and no number
        // is. Trace: with numeroGuia 5 and both dates given, the first test fails and the next
        // branch adds only fecha >= fInicio, so fTermino is dropped. With only fTermino, the
        // result is fecha <= fTermino.
        if ((fInicio!=null && fTermino!=null) && numeroGuia==null) {
            SQL=SQL+" and fecha between '"+FuncionesGenerales.FormatoFechaBD(fInicio)+"' and '"+FuncionesGenerales.FormatoFechaBD(fTermino)+"' ";
        } else if (fInicio!=null) {
            SQL=SQL+" and fecha >= '"+FuncionesGenerales.FormatoFechaBD(fInicio)+"' ";
        } else if (fTermino!=null) {
            SQL=SQL+" and fecha <= '"+FuncionesGenerales.FormatoFechaBD(fTermino)+"' ";
        }
        
        PreparedStatement stat=null;
        try {
            stat= conn.prepareStatement(SQL);
            // sucursal is the only placeholder, and it binds desde. Any other filters are already
            // written into the SQL text.
            stat.setString(1, sucursal);
            ResultSet rs=stat.executeQuery();
            
            ArrayList<TraspasoVO> traspasos= new ArrayList<TraspasoVO>();
            while (rs.next()) {
                int i=1;                
                
                TraspasoVO tra=new TraspasoVO();
                
                tra.setNumeroGuia(rs.getInt(i++));
                tra.setFecha(FuncionesGenerales.FormatoFechaBD( rs.getString( i++ ) ));
                tra.setDesde(rs.getString(i++));
                tra.setHacia(rs.getString(i++));
                
                traspasos.add(tra);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception e) {
            }
            
            return traspasos;
        } catch (SQLException ex) {
            throw new Exception("Error al rescatar los traspaso.",ex);
        } finally {
            DAOGeneral.cerrar(stat);
        }
    }
    
    /**
     * Returns the highest stored number plus one. An empty table gives 1, because coalesce turns
     * the null max into 0. Any error is thrown.
     */
    public static Long getNextNumeroGuia( Connection con) throws Exception{
        String SQL="select coalesce(max(numeroguia),0)+1 from \"GAS\".traspaso";
        try {
            Statement stat= con.createStatement();
            ResultSet rs =stat.executeQuery(SQL);
            // Starting at 1 gives the documented result even if no row came back, although max
            // with coalesce always returns one row.
            long salida=1;
            while (rs.next()) {
                salida=rs.getLong(1);
            }
            
            try {
                rs.close();
                stat.close();
            } catch (Exception e) {
            }
            return salida;
        } catch (Exception e) {           
            throw new Exception("Error al obtener el siguiente numero de guia.", e);
        }
    }
    
    /**
     * Returns true when the number is not used yet and false when a traspaso already has it. Any
     * query error is thrown.
     */
    public static boolean ComprobarNumeroGuia(int numero, Connection con) throws Exception{
        String SQL="select numeroguia from \"GAS\".traspaso where numeroguia = "+numero+"";
        try {
            Statement stat= con.createStatement();
            ResultSet rs =stat.executeQuery(SQL);
            boolean salida=true;
            // Any returned row makes the result false. Several rows with the same number give the
            // same false.
            while (rs.next()) {
                salida=false;
            }
            
            try {
                rs.close();
                stat.close();
            } catch (Exception e) {
            }
            return salida;
        } catch (Exception e) {           
            throw new Exception("Error al comprobar el numero de guia.", e);
        }
    }
}
