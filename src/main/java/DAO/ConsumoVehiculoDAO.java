/*
 * Reads and writes vehicle fuel-consumption records. Each record is a salida row in the "GAS"
 * schema, linked to one consumovehiculo row (person, vehicle, km) and to detallesalida product
 * lines keyed by the same code. The write methods build one prepared statement from several
 * concatenated SQL statements and bind every parameter through a single running index. They then
 * commit or roll back on the caller's connection, so that connection must have auto-commit turned
 * off. New codes come from getNextCode before the insert; reads join salida, consumovehiculo,
 * personal and vehiculo into ConsumoVehiculoVO objects and report product lines and per-product
 * totals.
 */
package DAO;

import Otros.FuncionesGenerales;
import Otros.Rut;

import VO.ConsumoMovilVO;
import VO.ConsumoVehiculoVO;
import VO.PersonalVO;
import VO.ProductoProveedorVO;
import VO.ProductoSalidaVO;
import VO.SalidaVO;
import VO.VehiculoVO;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.GregorianCalendar;

/**
 * All methods are static and keep no state; each one works on the connection it is given.
 */
public class ConsumoVehiculoDAO {
    
    /**
     * Takes the next value of the codigosalida sequence. Any failure is wrapped in a
     * RuntimeException, and null is returned if the query yields no row.
     */
    public static Long getNextCode(Connection con) throws Exception {
        String SQL = "select nextval('\"GAS\".codigosalida')";
        try{
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            Long salida = null;
            // The loop keeps the last row read; nextval yields a single row.
            while(rs.next()){
                salida = rs.getLong(1);
            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex){}
            return salida;
        }catch(Exception ex){
            throw new RuntimeException("Error al obtener el codigo", ex);
        }
    }
    
    /**
     * Saves a new consumption in one statement and one transaction: the salida header, its
     * consumovehiculo row and one detallesalida row per product. A fresh code from getNextCode
     * overwrites whatever codigo the VO held.
     */
    public static void GuardarConsumoVehiculo(ConsumoVehiculoVO salida,String sucursal, Connection con) throws Exception {
        String SQL2 = "INSERT INTO \"GAS\".consumovehiculo( persona, vehiculo, km, salida) VALUES (?, ?, ?, ?); ";
        String SQL3 = "insert into \"GAS\".salida (codigo,fecha,motivo,observacion,sucursal) values (?,?,?,?,?); ";
        String SQL4 = "insert into \"GAS\".detallesalida (idsalida, producto, proveedor,cantidad,valor,costo) values (?,?,?,?,?,?); ";
        // Parameter order follows this concatenation: 5 for salida, 4 for consumovehiculo, then 6
        // per product. With 2 products the statement takes 5+4+12 = 21 parameters; an empty
        // product list saves only the header and the consumovehiculo row.
        String SQLL = SQL3+SQL2;
        for(int i=0;i<salida.getProductos().size();i++){
            SQLL = SQLL+SQL4;
        }
        PreparedStatement stat = null;
        try{
            stat = con.prepareStatement(SQLL);
            int i = 1;
            // The code is drawn before execution on the same connection. A PostgreSQL sequence
            // value taken by nextval is not given back on rollback, so a failed save leaves that
            // code unused.
            Long codigoSalida = getNextCode(con);
            salida.setCodigo(codigoSalida);
            stat.setLong(i++, salida.getCodigo());
            // GregorianCalendar to java.util.Date to epoch milliseconds to java.sql.Date, the type
            // setDate expects.
            stat.setDate(i++, new Date(salida.getFecha().getTime().getTime()));
            stat.setString(i++, salida.getMotivo());
            stat.setString(i++, salida.getObservacion());
            stat.setString(i++, sucursal);
            
            // The persona column gets SQL NULL when the RUT is null, empty or the literal text
            // "null"; any other string is stored as given.
            if (salida.getRut()!=null && !salida.getRut().equals("null") && !salida.getRut().equals("")) {
                stat.setString(i++,salida.getRut());
            }else{
                stat.setNull(i++, java.sql.Types.NULL);
            }
            stat.setString(i++, salida.getPatente());
            // A missing km is stored as 0 rather than NULL.
            if(salida.getKm() != null){
                stat.setLong(i++, salida.getKm());
            }else{
                stat.setLong(i++, 0L);
            }
            
            // The fourth consumovehiculo parameter links the row to the salida code just assigned.
            stat.setLong(i++, codigoSalida);
            for(ProductoSalidaVO producto : salida.getProductos()){
                // Each product line repeats the salida code as idsalida and takes the product name
                // and provider RUT from producto.getProducto().
                stat.setLong(i++,salida.getCodigo());
                stat.setString(i++,producto.getProducto().getNombre());
                stat.setString(i++,producto.getProducto().getRutProveedor());
                stat.setInt(i++,producto.getCantidad());
                stat.setLong(i++,producto.getValor());
                stat.setInt(i++, producto.getCosto(con));
            }
            // Executing runs every concatenated statement; the commit makes them take effect
            // together, and an error at any point reaches the rollback below.
            stat.execute();
            con.commit();
            stat.close();
        }catch(SQLException ex){
            con.rollback();
            throw new Exception("Error al guardar el consumo de combustible.",ex);
        }catch(Exception ex){
            con.rollback();
            throw ex;
        }finally{
            if(stat != null){
                try{
                    stat.close();
                }catch(Exception ex){}
            }
        }
    }
    
    /**
     * Deletes a consumption by salida code. The consumovehiculo and detallesalida rows that
     * reference the code go first, then the salida row itself, all committed together, with the
     * same code bound to all three placeholders. A code with no rows deletes nothing and still
     * commits.
     */
    public static void EliminarConsumo(Long codigo, Connection con) throws Exception {
        String SQLL="";
        String SQL1 = "DELETE FROM \"GAS\".detallesalida as det WHERE det.idsalida=? ;";
        String SQL2 = "DELETE FROM \"GAS\".salida as sal WHERE sal.codigo=? ;";
        String SQL3 = "DELETE FROM \"GAS\".consumovehiculo as consu  WHERE consu.salida=? ;";
        SQLL = SQL3+SQL1+SQL2;
        try{
            PreparedStatement stat = con.prepareStatement(SQLL);
            int i = 1;
            Long codigoSalida = codigo;
            stat.setLong(i++, codigoSalida);
            stat.setLong(i++, codigoSalida);
            stat.setLong(i++, codigoSalida);
            stat.execute();
            con.commit();
            stat.close();
        }catch(SQLException ex){
            con.rollback();
            throw new Exception("Error al eliminar la salida",ex);
        }
    }
    
    /**
     * Replaces an existing consumption in place. It deletes the detallesalida, consumovehiculo and
     * salida rows, then reinserts them under the code from salida.getCodigo(), so that code must
     * already be set; no new sequence value is taken.
     */
    public static void EditarConsumoVehiculo(ConsumoVehiculoVO salida ,String sucursal, Connection con) throws Exception {
        String SQLL="";
        String SQL1 = "DELETE FROM \"GAS\".detallesalida as det WHERE det.idsalida=? ;";
        String SQL2 = "DELETE FROM \"GAS\".salida as sal WHERE sal.codigo=? ;";  
        String SQL5 = "DELETE FROM \"GAS\".consumovehiculo as consu  WHERE consu.salida=? ;";
        String SQL3 = "insert into \"GAS\".salida (codigo,fecha,motivo,observacion,sucursal) values (?,?,?,?,?); ";
        String SQL6 = "INSERT INTO \"GAS\".consumovehiculo( persona, vehiculo, km, salida) VALUES (?, ?, ?, ?); ";
        String SQL4 = "insert into \"GAS\".detallesalida (idsalida, producto, proveedor,cantidad,valor,costo) values (?,?,?,?,?,?); ";
        // Parameter layout is 3 delete codes, 5 for salida, 4 for consumovehiculo, then 6 per
        // product; with one product that is 3+5+4+6 = 18.
        SQLL = SQL1+SQL5+SQL2+SQL3+SQL6;
        for(int i=0;i<salida.getProductos().size();i++){
            SQLL = SQLL+SQL4;
        }
        PreparedStatement stat = null;
        try{
            stat = con.prepareStatement(SQLL);
            int i = 1;
            Long codigoSalida = salida.getCodigo();
            stat.setLong(i++, codigoSalida);
            stat.setLong(i++, codigoSalida);
            stat.setLong(i++, codigoSalida);
            
            stat.setLong(i++, salida.getCodigo());
            stat.setDate(i++, new Date(salida.getFecha().getTime().getTime()));
            stat.setString(i++, salida.getMotivo());
            stat.setString(i++, salida.getObservacion());
            stat.setString(i++, sucursal);
            
            // Same rules as GuardarConsumoVehiculo: a null, empty or "null" RUT becomes SQL NULL,
            // and a null km becomes 0.
            try{
                if (salida.getRut()!=null && !salida.getRut().equals("null") && !salida.getRut().equals("")) {
                    stat.setString(i++,salida.getRut());
                }else{
                    stat.setNull(i++, java.sql.Types.NULL);
                }
            }catch(Exception ex){}
            stat.setString(i++, salida.getPatente());
            try{
                if(salida.getKm() != null){
                    stat.setLong(i++, salida.getKm());
                }else{
                    stat.setLong(i++, 0L);
                }
            }catch(Exception ex){}
            
            stat.setLong(i++, codigoSalida);
            for(ProductoSalidaVO producto : salida.getProductos()){
                stat.setLong(i++,salida.getCodigo());
                stat.setString(i++,producto.getProducto().getNombre());
                stat.setString(i++,producto.getProducto().getRutProveedor());
                stat.setInt(i++,producto.getCantidad());
                stat.setLong(i++,producto.getValor());
                stat.setInt(i++, producto.getCosto(con));
            }
            stat.execute();
            con.commit();
            stat.close();
        }catch(SQLException ex){
            con.rollback();
            throw new Exception("Error al editar la Consumo",ex);
        }finally{
            if(stat != null){
                try{
                    stat.close();
                }catch(Exception ex){}
            }
        }
    }
    
    /**
     * Lists the consumptions of one branch (sucursal) with optional filters on vehicle, person RUT
     * and date range. The incoming motivo is replaced by "Vehiculos" first, so results are always
     * restricted to salidas with that motivo, and the surrounding null checks are therefore always
     * true.
     */
    public static ArrayList<ConsumoVehiculoVO> getConsumoVehiculos(String motivo,String movil,String rut,GregorianCalendar fInicio, GregorianCalendar fTermino,String sucursal,Connection conn) throws Exception {
        motivo="Vehiculos";
        // personal is left-joined, so a consumption without a matching person still appears with
        // null person columns. vehiculo is an inner join, so a consumption only appears when its
        // patente exists in vehiculo.
        String SQL = "select sal.codigo,sal.fecha,sal.motivo,sal.observacion, cons.persona,per.nombre,per.paterno,per.materno, cons.vehiculo,veh.nombre,cons.km from \"GAS\".salida as sal, \"GAS\".consumovehiculo as cons left JOIN \"GAS\".personal as per ON cons.persona=per.rut, \"GAS\".vehiculo as veh where sal.codigo=cons.salida and cons.vehiculo=veh.patente and sal.sucursal = ? ";
        
        // Filters are appended in a fixed order, and the binding block below must follow the same
        // order; empty strings count as absent. Example: movil "X1", an empty rut and only fInicio
        // give the parameters sucursal, "Vehiculos", "X1" and fInicio, four in all.
        if(motivo != null || movil !=null || rut !=null || fInicio != null || fTermino != null){
            if(motivo != null && !motivo.equals("")){
                SQL+="and sal.motivo = ? ";
            }
            if(movil != null && !movil.equals("")){
                SQL+="and cons.vehiculo = ? ";
            }
            if(rut != null && !rut.equals("")){
                SQL+="and cons.persona = ? ";
            }
            // Two dates give an inclusive between; a single date gives a one-sided bound.
            if(fInicio != null && fTermino != null){
                SQL+=" and fecha between ? and ? ";
            }else if(fInicio != null){
                SQL+="and fecha >= ? ";
            }else if(fTermino != null){
                SQL+="and  fecha <= ? ";
            }
        }
        try{
            PreparedStatement stat = conn.prepareStatement(SQL);
            int i = 1;
            stat.setString(i++, sucursal);
            if(motivo != null || movil !=null || rut !=null || fInicio != null || fTermino != null){
                if(motivo != null && !motivo.equals("")){
                    stat.setString(i++, motivo);
                }
                if(movil != null && !movil.equals("")){
                    stat.setString(i++, movil);
                }
                if(rut != null && !rut.equals("")){
                    stat.setString(i++, rut);
                }
                if(fInicio != null && fTermino != null){
                    stat.setDate(i++, new Date(fInicio.getTime().getTime()));
                    stat.setDate(i++, new Date(fTermino.getTime().getTime()));
                }else if(fInicio != null){
                    stat.setDate(i++, new Date(fInicio.getTime().getTime()));
                }else if(fTermino != null){
                    stat.setDate(i++, new Date(fTermino.getTime().getTime()));
                }
            }
            ResultSet rs = stat.executeQuery();
            ArrayList<ConsumoVehiculoVO> consumos = new ArrayList<>();
            while(rs.next()){
                // Columns are read by position 1 to 11 in SELECT order, so any change to the
                // column list means shifting these reads.
                i=1;
                SalidaVO salida = new SalidaVO();
                PersonalVO persona = new PersonalVO();
                VehiculoVO vehiculo = new VehiculoVO();
                salida.setCodigo(rs.getLong(i++));
                salida.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                salida.setMotivo(rs.getString(i++));
                salida.setObservacion(rs.getString(i++));
                // The i++ is evaluated before the Rut constructor runs, so if the constructor
                // throws, the index still advances and the later columns stay aligned.
                try{
                    persona.setRut(new Rut(rs.getString(i++)));
                }catch(Exception ex){}
                try{
                    persona.setNombre(rs.getString(i++));
                }catch(Exception ex){}
                try{
                    persona.setPaterno(rs.getString(i++));
                }catch(Exception ex){}
                try{
                    persona.setMaterno(rs.getString(i++));
                }catch(Exception ex){}
                vehiculo.setPatente(rs.getString(i++));
                try{
                    vehiculo.setNombre(rs.getString(i++));
                }catch(Exception ex){}
                
                ConsumoVehiculoVO consumo = new ConsumoVehiculoVO(salida);
                
                try{
                    consumo.setPersona(persona);
                }catch(Exception ex){}
                
                try{
                    // JDBC getLong returns 0 for a NULL km.
                    consumo.setKm(rs.getLong(i++));
                }catch(Exception ex){}
                consumo.setVehiculo(vehiculo);
                consumos.add(consumo);
            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex){}
            return consumos;
        }catch(SQLException ex){
            throw new Exception("Error al rescatar los consumos de combustible.", ex);
        }
    }
    
    /**
     * Loads the salida header for a code. When no row matches it returns an empty SalidaVO rather
     * than null; if several rows matched, the last one read would be returned.
     */
    public static SalidaVO getSalida(Long codigo,Connection con)throws Exception{
        String SQL = "select codigo,fecha,motivo,observacion from \"GAS\".salida where codigo=? ";
        try{
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            stat.setLong(i++, codigo);
            ResultSet rs = stat.executeQuery();
            SalidaVO salidas = new SalidaVO();
            while(rs.next()){
                i = 1;
                SalidaVO salida = new SalidaVO();
                salida.setCodigo(rs.getLong(i++));
                salida.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                salida.setMotivo(rs.getString(i++));
                salida.setObservacion(rs.getString(i++));
                salidas=salida;
            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex){}
            return salidas;
        }catch(SQLException ex){
            throw new Exception("Error al rescatar la salida.", ex);
        }
    }
    
    /**
     * Lists the product lines of a salida. Each row's provider RUT and product name are resolved
     * through ProductoProveedorDAO.getProductoProveedor, and every line shares the single SalidaVO
     * loaded by getSalida; the stored costo column is not read here.
     */
    public static ArrayList<ProductoSalidaVO> getSalidaProductos(Long codigo, Connection con) throws Exception{
        String SQL = "SELECT proveedor,producto, cantidad, valor FROM \"GAS\".detallesalida where idsalida=? ";
        try{
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            stat.setLong(i++, codigo);
            ResultSet rs = stat.executeQuery();
            ArrayList<ProductoSalidaVO> salidas = new ArrayList<>();
            SalidaVO sal = getSalida(codigo,con);
            while(rs.next()){
                i=1;
                // The provider is column 1 and the product column 2, matching the SELECT, and Java
                // evaluates the two i++ arguments left to right, so this order must stay in step
                // with the query.
                ProductoProveedorVO pro = ProductoProveedorDAO.getProductoProveedor(new Rut(rs.getString(i++)), rs.getString(i++), con);
                ProductoSalidaVO salidaProducto = new ProductoSalidaVO(sal,pro);
                salidaProducto.setCantidad(rs.getInt(i++));
                salidaProducto.setValor(rs.getLong(i++));
                salidas.add(salidaProducto);
            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex){}
            return salidas;
        }catch(SQLException ex){
            throw new Exception("Error al rescatar los datos de las salidas",ex);
        }
    }
    
    /**
     * Loads one consumption by salida code, using the same joins and column mapping as
     * getConsumoVehiculos. It returns null when nothing matches, and the last row read if several
     * do.
     */
    public static ConsumoVehiculoVO getConsumoVehiculo(Long codigo, Connection conn) throws Exception{
        String SQL = "select sal.codigo,sal.fecha,sal.motivo,sal.observacion, cons.persona,per.nombre,per.paterno,per.materno, cons.vehiculo,veh.nombre,cons.km from \"GAS\".salida as sal, \"GAS\".consumovehiculo as cons left JOIN \"GAS\".personal as per ON cons.persona=per.rut, \"GAS\".vehiculo as veh where sal.codigo=cons.salida and cons.vehiculo=veh.patente and cons.salida=? ";
        try{
            PreparedStatement stat = conn.prepareStatement(SQL);
            int i = 1;
            stat.setLong(i++, codigo);
            ResultSet rs = stat.executeQuery();
            ConsumoVehiculoVO consumos = null;
            while(rs.next()){
                i=1;
                SalidaVO salida = new SalidaVO();
                PersonalVO persona = new PersonalVO();
                VehiculoVO vehiculo = new VehiculoVO();
                salida.setCodigo(rs.getLong(i++));
                salida.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                salida.setMotivo(rs.getString(i++));
                salida.setObservacion(rs.getString(i++));
                try{
                    persona.setRut(new Rut(rs.getString(i++)));
                }catch(Exception ex){}
                try{
                    persona.setNombre(rs.getString(i++));
                }catch(Exception ex){}
                try{
                    persona.setPaterno(rs.getString(i++));
                }catch(Exception ex){}
                try{
                    persona.setMaterno(rs.getString(i++));
                }catch(Exception ex){}
                vehiculo.setPatente(rs.getString(i++));
                try{
                    vehiculo.setNombre(rs.getString(i++));
                }catch(Exception ex){}
                
                ConsumoVehiculoVO consumo = new ConsumoVehiculoVO(salida);
                
                try{
                    consumo.setPersona(persona);
                }catch(Exception ex){}
                
                try{
                    consumo.setKm(rs.getLong(i++));
                }catch(Exception ex){}
                consumo.setVehiculo(vehiculo);
                consumos = consumo;
            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex){}
            
            return consumos;
        }catch(SQLException ex){
            throw new Exception("Error al rescata el consumo", ex);
        }
    }
    
    /**
     * Totals the product lines of vehicle consumptions per product and provider, optionally for
     * one vehicle and a date range. No sucursal filter is applied, so all branches are included.
     */
    public static ArrayList<ConsumoMovilVO> getConsumoProductosMovil(String movil,GregorianCalendar fInicio, GregorianCalendar fTermino,Connection conn) throws Exception {
        // The total adds valor*cantidad over the lines. For example, lines of 2 units at 100 and 3
        // units at 100 for the same product and provider yield cantidad 5 and total 500.
        String SQL = "select det.producto,sum(det.cantidad),sum(det.valor*det.cantidad) as total,prov.rut,prov.nombrecorto from \"GAS\".detallesalida as det,\"GAS\".consumovehiculo as con, \"GAS\".salida as sal,\"GAS\".proveedor as prov where con.salida=det.idsalida and sal.codigo=det.idsalida and sal.codigo=con.salida and prov.rut=det.proveedor ";
        
        // Only null skips the vehicle filter; an empty string still adds it and is bound as the
        // patente to compare.
        if(movil != null){
            SQL+="and con.vehiculo = ? ";
        }
        if(fInicio != null && fTermino != null){
            SQL+=" and sal.fecha between ? and ? ";
        }else if(fInicio != null){
            SQL+="and sal.fecha >= ? ";
        }else if(fTermino != null){
            SQL+="and  sal.fecha <= ? ";
        }
        // Grouping by provider as well means the same product bought from two providers yields two
        // rows; order by 1 sorts the rows by product name.
        SQL+=" group by producto,prov.rut,prov.nombrecorto order by 1 ";
        try{
            PreparedStatement stat = conn.prepareStatement(SQL);
            int i = 1;
            if(movil != null){
                stat.setString(i++, movil);
            }
            if(fInicio != null && fTermino != null){
                stat.setDate(i++, new Date(fInicio.getTime().getTime()));
                stat.setDate(i++, new Date(fTermino.getTime().getTime()));
            }else if(fInicio != null){
                stat.setDate(i++, new Date(fInicio.getTime().getTime()));
            }else if(fTermino != null){
                stat.setDate(i++, new Date(fTermino.getTime().getTime()));
            }

            ResultSet rs = stat.executeQuery();
            ArrayList<ConsumoMovilVO> consumos = new ArrayList<>();
            while(rs.next()){
                i=1;
                ConsumoMovilVO consumo = new ConsumoMovilVO();
                consumo.setProducto(rs.getString(i++)); // Producto
                consumo.setCantidad(rs.getInt(i++)); // Cantidad
                // The summed total is read as an int, as is the summed quantity above.
                consumo.setTotal(rs.getInt(i++)); // Total
                consumo.setRutProveedor(rs.getString(i++)); // Rut Proveedor
                consumo.setNombreProveedor(rs.getString(i++)); // Nombre Proveedor
                consumos.add(consumo);
            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex){}
            
            return consumos;
        }catch(SQLException ex){
            throw new Exception("Error al rescatar los consumos de un movil.", ex);
        }
    }
}
