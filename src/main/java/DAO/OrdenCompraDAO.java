/*
 * Saves, updates, deletes and loads purchase orders, each kept as a "GAS".salida header with one
 * "GAS".detallesalida row per product. Saves and updates join several SQL statements into one
 * PreparedStatement whose placeholders are numbered straight through all of them. They send it in
 * one call, then commit or roll back on the caller's connection.
 */
package DAO;

import Otros.FuncionesGenerales;

import VO.OrdenCompraVO;
import VO.ProductoOrdenCompraVO;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class OrdenCompraDAO {
     /**
      * Builds one insert for the header and one detail insert per product, so n products need 3 +
      * 5n parameters: 13 for 2 products. The product list is read before the try, so a null list
      * throws there with no rollback. An empty list saves only the header.
      */
     public static void GuardarOrdenCompra(OrdenCompraVO orden, Connection con) throws Exception {
        String
                SQL1 = "INSERT INTO \"GAS\".salida( codigo, fecha, motivo) "
                + "VALUES (?, ?, ?); ";

        String
                SQL2 = "INSERT INTO \"GAS\".detallesalida( "
                + "idsalida, producto, proveedor, cantidad, valor) "
                + "VALUES (?, ?, ?, ?, ?); ";

        String SQLL = SQL1;

        for (int i = 0; i < orden.getProductos().size(); i++) {
            SQLL += SQL2;
        }

        PreparedStatement stat = null;
        try {
            stat = con.prepareStatement(SQLL);
            int i = 1;
            Long id = orden.getCodigo();
            stat.setLong(i++, orden.getCodigo());
            
            stat.setDate(i++, new Date(orden.getFecha().getTime().getTime()));
            stat.setString(i++, orden.getMotivo());

            // Every detail row gets the order's code as idsalida and stores the product and
            // supplier names, not their ids.
            for (ProductoOrdenCompraVO pro : orden.getProductos()) {
                stat.setLong(i++, id);
                stat.setString(i++, pro.getProducto().getNombre());
                stat.setString(i++, pro.getProveedor().getNombre());
                stat.setInt(i++, pro.getCantidad());
                stat.setInt(i++, pro.getValor());
            }

            stat.executeUpdate();

            con.commit();
            stat.close();
        } catch (Exception ex) {
            con.rollback();
            DAOGeneral.cerrar(stat);
            throw new Exception("Error al Guardar el Orden compra.", ex);
        }
    }

      /**
       * Updates the header row found by the codigo argument; this may differ from the order's own
       * code, because codigo itself is also set. It then deletes the detail rows whose idsalida is
       * the order's code and inserts the current products again. Parameters number 4 + 5n, so 14
       * for two products.
       */
      public static void ActualizarOrdenCompra(OrdenCompraVO orden, Long codigo, Connection con) throws Exception {
        String
                SQL = "UPDATE \"GAS\".salida"
                + " SET codigo=?, fecha=?, motivo=?"
                + " WHERE codigo=" + codigo
                + "; ",
                SQL2 = "delete from \"GAS\".detallesalida "
                + "where idsalida =?;",
                SQL3 = "INSERT INTO \"GAS\".detallesalida( "
                + "idsalida, producto, proveedor, cantidad, valor) "
                + "VALUES (?, ?, ?, ?, ?); ";

        String SQLL = SQL + SQL2;

        for (int i = 0; i < orden.getProductos().size(); i++) {
            SQLL += SQL3;
        }

        try {

            PreparedStatement stat = con.prepareStatement(SQLL);
            int i = 1;
            stat.setLong(i++, orden.getCodigo());
            stat.setDate(i++, new Date(orden.getFecha().getTime().getTime()));
            stat.setString(i++, orden.getMotivo());
            stat.setLong(i++, orden.getCodigo());


            for (ProductoOrdenCompraVO pro : orden.getProductos()) {
                stat.setLong(i++, orden.getCodigo());
                stat.setString(i++, pro.getProducto().getNombre());
                stat.setString(i++, pro.getProveedor().getNombre());
                stat.setInt(i++, pro.getCantidad());
                stat.setInt(i++, pro.getValor());
            }
            stat.execute();
            stat.close();
            con.commit();
        } catch (Exception ex) {
            con.rollback();
            throw new Exception("Error al Actualizar Orden de Compra.", ex);
        }
  }

      /**
       * Deletes the salida header with the given code in one statement and commits; no statement
       * here touches detallesalida.
       */
      public static void EliminarOrdenCompra(Long codigo, Connection con) throws Exception {
        String SQL = "delete from \"GAS\".salida"
                + " where codigo =" + codigo + ";";

        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.execute();
            stat.close();
            con.commit();
        } catch (Exception ex) {
            con.rollback();
            throw new Exception("Error al Eliminar el Orden de Compra.", ex);
        }
    }

      /**
       * Loads the header only and sets products to null. When no row matches, an unfilled
       * OrdenCompraVO is returned rather than null.
       */
      public static OrdenCompraVO getOrdenCompra(Long codigo, Connection con) throws Exception {
        String SQL = "SELECT codigo, fecha, motivo "
                + "FROM \"GAS\".salida"
                + " where codigo=" + codigo + ";";
        try {
            //devuelve la consutla
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
           OrdenCompraVO orden = new OrdenCompraVO();

            while (rs.next()) {
                int i = 1;
                orden.setCodigo(rs.getLong(i++));
                orden.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                orden.setMotivo(rs.getString(i++));
                orden.setProductos(null);
            }

            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }

            return orden;

        } catch (SQLException ex) {
            throw new Exception("Error al Obtener el Orden de compra", ex);
        }
    }
}
