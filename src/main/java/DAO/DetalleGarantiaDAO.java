/*
 * Builds a guarantee report from four session-local temporary tables. BuscaDatosGarantias fills
 * them for a date range, then BuscaDetalleGarantias or GenerarReporteGarantias sums one of them
 * for a single date and product, chosen by a query code from "1" to "4". Code 1 reads
 * garantiabodega (getTablas2), 2 reads garantiaguiasalida (getTablas), 3 reads recuperadalipi
 * (getTablas4) and 4 reads recuperadabodega (getTablas5). Because the tables are LOCAL TEMP, the
 * lookups see them only on the connection that built them, and each rebuild drops the previous
 * copy first.
 */
package DAO;

import VO.DetalleGarantiaVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

public class DetalleGarantiaDAO{
	
    /**
     * Arma todas las tablas temporales segun su tipo de query.
     * @param con
     * @param fechaI
     * @param fechaT
     * @throws Exception
     */
    public static void BuscaDatosGarantias(Connection con, String fechaI, String fechaT)throws Exception
        {
              //Crea las tablas de los tipos de query 1 a 4
              getTablas(con, fechaI,  fechaT);
              // Each builder binds fechaI and fechaT as an inclusive BETWEEN range. No builder
              // reads another temporary table, so the order of these calls does not change the
              // result.
              getTablas2(con, fechaI,  fechaT);
              getTablas4(con, fechaI,  fechaT);
              getTablas5(con, fechaI,  fechaT);
        }

    /**
     * Obtiene el detalle de garantias de una fecha y envase segun el tipo de query.
     * @param con
     * @param fecha
     * @param envase
     * @param query
     * @return
     * @throws SQLException
     */
    public static DetalleGarantiaVO BuscaDetalleGarantias(Connection con,String fecha,String envase, String query) throws SQLException{

          // Each of these queries groups by the same fecha and producto it filters on, so at most
          // one row comes back.
          String SQL= null;

          if(query.equals("1")){

              SQL="select fecha, producto, sum(cantidad) as cantidad from garantiabodega where fecha = ? and producto = ? "
                      + "group by fecha, producto;";

          }if(query.equals("2")){

              SQL="select fecha, producto, sum(garantia) as cantidad from garantiaguiasalida where fecha = ? and producto = ? "
                      + "group by fecha, producto;";

          }if(query.equals("3")){

              SQL="select fecha, producto, sum(recibidos) as cantidad from recuperadalipi where fecha = ? and producto = ? "
                      + "group by fecha, producto;";

          }if(query.equals("4")){

              SQL="select fecha, producto, sum(cantidad) as cantidad from recuperadabodega where fecha = ? and producto = ? "
                      + "group by fecha, producto;";

          }

           PreparedStatement stat=null;
           ResultSet rs=null;
           try{
                    stat=con.prepareStatement(SQL);
                    stat.setObject(1, fecha, Types.OTHER);
                    stat.setObject(2, envase, Types.OTHER);
                    rs = stat.executeQuery();

                    // With no matching row the VO is returned as constructed, with none of its
                    // setters called.
                    DetalleGarantiaVO detalle = new DetalleGarantiaVO();

                    while(rs.next()){

                            int i=1;

                            detalle.setFecha(rs.getString(i++));
                            detalle.setProductoA(rs.getString(i++));
                            detalle.setCantidad(rs.getInt(i++));
                            // productoB receives the query code, not a product name.
                            detalle.setProductoB(query);

                    }
                    try{
                            rs.close();
                            stat.close();
                    }catch(SQLException ex){
                    }return detalle;
           }catch(SQLException ex){
                 throw new RuntimeException("Error al obtener detalle de las garantias",ex);
           }finally{
                    // Closing a JDBC object that is already closed has no effect, so this block
                    // only matters when an exception skipped the close above.
                    try{
                            if(rs!=null) rs.close();
                    }catch(SQLException ex){
                    }
                    try{
                            if(stat!=null) stat.close();
                    }catch(SQLException ex){
                    }
           }
    }
    
    
    //==========================================================================
    
    /**
     * Completa la tabla tipo de query = 2
     * @param con
     * @param fechaI
     * @param fechaT
     * @throws SQLException
     */
  
   public static void getTablas (Connection con, String fechaI, String fechaT)throws SQLException{

         // Only an SQLException from the drop is swallowed; a failure to prepare or execute the
         // create below reaches the caller.
         try{
            // Dropping first, if it exists, lets a later run on the same connection rebuild the
            // table.
            String SQL = "drop table if exists garantiaguiasalida;";
            Statement st = con.createStatement();
            try{ st.execute(SQL); }finally{ st.close(); }
         }catch(SQLException ex){

         }

         // Keeps guias with estado 3 and a descarga garantia above zero. The garantia filter also
         // drops guias that have no descarga row, so the left join acts as an inner join. The CASE
         // turns each CARGA product into the ENVASE of the same size and type, so 'CARGA 11 CATA'
         // becomes 'ENVASE 11 CATA', and every other name falls to 'ENVASE 15 FIERRO'.
         String SQLVGS = "create local temp table garantiaguiasalida as "
                 + "select gs.fecha, d.garantia, gs.estado::text, "
                    + "CASE WHEN d.producto='CARGA 5 CLASICO' THEN 'ENVASE 5 CLASICO' "
                    + "WHEN d.producto='CARGA 11 CLASICO' THEN 'ENVASE 11 CLASICO' "
                    + "WHEN d.producto='CARGA 15 CLASICO' THEN 'ENVASE 15 CLASICO' "
                    + "WHEN d.producto='CARGA 45 CLASICO' THEN 'ENVASE 45 CLASICO' "
                    + "WHEN d.producto='CARGA 5 CATA' THEN 'ENVASE 5 CATA' "
                    + "WHEN d.producto='CARGA 11 CATA' THEN 'ENVASE 11 CATA' "
                    + "WHEN d.producto='CARGA 15 CATA' THEN 'ENVASE 15 CATA' "
                    + "WHEN d.producto='CARGA 45 CATA' THEN 'ENVASE 45 CATA' "
                    + "WHEN d.producto='CARGA 15 ALUMINIO' THEN 'ENVASE 15 ALUMINIO' "
                    + "ELSE 'ENVASE 15 FIERRO' END as producto "
                    + "from \"GAS\".guiasalida gs "
                    + "left join \"GAS\".descarga d ON "
                    + " gs.numerodocumento = d.guiasalida where gs.fecha between ? and ? "
                    + "and gs.estado = 3 "
                    + "and d.garantia > 0 "
                    + "order by producto desc;";

        // Types.OTHER lets the server cast the date strings, and BETWEEN includes both fechaI and
        // fechaT.
        PreparedStatement stat = con.prepareStatement(SQLVGS);
        stat.setObject(1, fechaI, Types.OTHER);
        stat.setObject(2, fechaT, Types.OTHER);
        stat.execute();
        stat.close();
    }
    
  /**
   *  Completa tabla tipo de query = 1
   * @param con
   * @param fechaI
   * @param fechaT
   * @throws SQLException
   */
   public static void getTablas2 (Connection con, String fechaI, String fechaT)throws SQLException{

         // Any exception from the drop is ignored here, a wider catch than the SQLException caught
         // in getTablas.
         try{
            String SQL="drop table if exists garantiabodega; ";
            Statement st = con.createStatement();
            try{ st.execute(SQL); }finally{ st.close(); }
         } catch (Exception ex){       
         }
         
        // motivo must equal 'Por Venta Local. ' exactly, trailing period and space included.
        // Products with a galon value are left out. Lines with the same date, sucursal, product
        // and provider are summed: two lines of 3 units give one row of 6.
        String SQLVB="create local temp table garantiabodega as "
                + "SELECT sa.fecha, sum(ds.cantidad) as cantidad, ds.producto, sa.motivo "
                + "FROM \"GAS\".salida sa, \"GAS\".detallesalida ds, \"GAS\".producto pro "
                + "WHERE sa.codigo = ds.idsalida AND pro.nombre::text = ds.producto::text "
                + "AND sa.motivo::text = 'Por Venta Local. '::text " 
                + "AND pro.galon IS NULL "
                + "and sa.fecha between ? and ? "
                + "and ds.cantidad > 0 " 
                + "GROUP BY sa.fecha, sa.sucursal, ds.producto, ds.proveedor, sa.motivo "
                + "order by sa.fecha desc; ";
                        
        PreparedStatement stat = con.prepareStatement(SQLVB);
        stat.setObject(1, fechaI, Types.OTHER);
        stat.setObject(2, fechaT, Types.OTHER);
        stat.execute();
        stat.close();
        
    }
   
   /**
    * Completa la tabla tipo de query = 3
    * @param con
    * @param fechaI
    * @param fechaT
    * @throws SQLException
    */
    public static void getTablas4 (Connection con, String fechaI, String fechaT)throws SQLException{

        try{
            String SQL="drop table if exists recuperadalipi; ";
            Statement st = con.createStatement();
            try{ st.execute(SQL); }finally{ st.close(); }
        } catch (Exception ex) {            
        }
        
        // Keeps arrival lines from llegadas with estado 0 and recuperaciongarantia true whose
        // product name starts with 'ENVASE'. The conditions on l make the left join behave as an
        // inner join. Rows are not summed here; lookup code 3 sums recibidos per date and product.
        String SQLRL="create local temp table recuperadalipi as select l.fecha, d.recibidos, d.producto, l.estado::text "
                + "  from  \"GAS\".llegadaproducto d Left join \"GAS\".llegada l on d.llegada = l.codigo where "
                + "l.estado = 0 and l.recuperaciongarantia = true and d.producto LIKE 'ENVASE%' "
                + "and l.fecha between ? and ? ";

        PreparedStatement stat = con.prepareStatement(SQLRL);
        stat.setObject(1, fechaI, Types.OTHER);
        stat.setObject(2, fechaT, Types.OTHER);
        stat.execute();
        stat.close();
        
    }
    
    /**
    * Completa la tabla tipo de query = 4
    * @param con
    * @param fechaI
    * @param fechaT
    * @throws SQLException
    */
    public static void getTablas5 (Connection con, String fechaI, String fechaT)throws SQLException{

        try{
            String SQL="drop table if exists recuperadabodega; ";
            Statement st = con.createStatement();
            try{ st.execute(SQL); }finally{ st.close(); }
        } catch (Exception ex){
         
            
        }

        // Keeps salidas whose motivo is exactly 'Compra de Envases', with no product filter and no
        // grouping. The filter is only on sa, so a salida without detallesalida rows still gives
        // one row with null cantidad and producto, and no producto = ? lookup under code 4 can
        // match that row.
        String SQLRB="create local temp table recuperadabodega as SELECT "
                + "sa.fecha, ds.cantidad, ds.producto,  sa.motivo "
                + "FROM \"GAS\".salida sa LEFT JOIN  \"GAS\".detallesalida ds ON "
                + "sa.codigo = ds.idsalida where sa.motivo = 'Compra de Envases' and "
                + "sa.fecha between ? and ?;";

        PreparedStatement stat = con.prepareStatement(SQLRB);
        stat.setObject(1, fechaI, Types.OTHER);
        stat.setObject(2, fechaT, Types.OTHER);
        stat.execute();
        stat.close();
    }
    //==========================================================================
    
    /**
     * Método que obtiene los datos para el reporte de garantía.
     * 
     * @param con
     * @param fecha
     * @param envase
     * @param query
     * @return
     * @throws SQLException
     */
   public static DetalleGarantiaVO GenerarReporteGarantias(Connection con,String fecha,String envase, String query) throws SQLException{

          // Builds the same four queries as BuscaDetalleGarantias, so the tables from
          // BuscaDatosGarantias must already exist on this connection.
          String SQL= null;

          if(query.equals("1")){

              SQL="select fecha, producto, sum(cantidad) as cantidad from garantiabodega where fecha = ? and producto = ? "
                      + "group by fecha, producto;";

          }if(query.equals("2")){

              SQL="select fecha, producto, sum(garantia) as cantidad from garantiaguiasalida where fecha = ? and producto = ? "
                      + "group by fecha, producto;";

          }if(query.equals("3")){

              SQL="select fecha, producto, sum(recibidos) as cantidad from recuperadalipi where fecha = ? and producto = ? "
                      + "group by fecha, producto;";

          }if(query.equals("4")){

              SQL="select fecha, producto, sum(cantidad) as cantidad from recuperadabodega where fecha = ? and producto = ? "
                      + "group by fecha, producto;";

          }

           try{
                    PreparedStatement stat=con.prepareStatement(SQL);
                    stat.setObject(1, fecha, Types.OTHER);
                    stat.setObject(2, envase, Types.OTHER);
                    ResultSet rs = stat.executeQuery();

                    // As in BuscaDetalleGarantias, there is at most one grouped row, and with none
                    // the VO is returned as constructed.
                    DetalleGarantiaVO detalle = new DetalleGarantiaVO();

                    while(rs.next()){

                            int i=1;

                            detalle.setFecha(rs.getString(i++));
                            detalle.setProductoA(rs.getString(i++));
                            detalle.setCantidad(rs.getInt(i++));
                            detalle.setProductoB(query);

                    }
                    try{
                            rs.close();
                            stat.close();
                    }catch(SQLException ex){
                    }return detalle;
           }catch(SQLException ex){
                 // SQL failures are rethrown as RuntimeException with the cause attached.
                 throw new RuntimeException("Error al obtener detalle de las garantias",ex);
           }
    }
}
