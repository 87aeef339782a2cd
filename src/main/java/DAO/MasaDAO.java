/*
 * Saves and reads the per-branch "masa" quantities of each product-supplier pair. ActualizarMasa
 * replaces a branch's whole set by deleting its rows and inserting the given list in one
 * multi-statement call, then commits on the caller's connection, so the caller must have
 * auto-commit off. getMasa lists every pair whose product has no galon value, with stored
 * quantities or 0. It builds each ProductoMasa through ProductoProveedorDAO and sorts the list by
 * name.
 */
package DAO;

import Otros.OrdenProductos;

import VO.ProductoMasa;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;

public class MasaDAO {

    public static void ActualizarMasa(ArrayList<ProductoMasa> productos, String sucursal, Connection con) {
        String SQL = "delete from \"GAS\".masafija where sucursal = ?; ";
        String SQLInsert = "INSERT INTO \"GAS\".masafija(producto, proveedor, cantidad,masa2,sucursal) VALUES (?, ?, ?,?,?); ";
        // For n products the text becomes the delete plus n inserts, so it needs 1 + 5n
        // placeholders; for example, 2 products take 11 parameters.
        for (int i = 0; i < productos.size(); i++) {
            // one insert statement per product, executed together with the delete
            SQL += SQLInsert;
        }
        try (PreparedStatement stat = con.prepareStatement(SQL)) {
            // One index runs across all statements in order: first the delete's branch, then five
            // values per product in column order.
            int i = 1;
            stat.setString(i++, sucursal);
            for (ProductoMasa producto : productos) {
                stat.setString(i++, producto.getNombre());
                stat.setString(i++, producto.getRutProveedor());
                stat.setInt(i++, producto.getMasa());
                stat.setInt(i++, producto.getMasa2());
                stat.setString(i++, sucursal);
            }
            // With an empty list only the delete runs, which clears the branch's rows.
            stat.execute();
            stat.close();

            con.commit();

        } catch (Exception ex) {
            try {
                // A failing rollback is ignored so that the original cause is the one reported.
                con.rollback();
            } catch (Exception ex1) {

            }
            throw new RuntimeException("Error al guardar la masa", ex);
        }
    }

    public static ArrayList<ProductoMasa> getMasa(String sucursal, Connection con) {
        // The left join keeps pairs that have no masafija row, and coalesce turns their missing
        // quantities into 0.
        String SQL = "select pp.codigo, coalesce(mf.cantidad,0), coalesce(mf.masa2 ,0) from (select pp.codigo, pp.producto, pp.proveedor, su.nombre as sucursal from \"GAS\".productoproveedor pp, \"GAS\".sucursal su, \"GAS\".producto pr where su.nombre = ? and pp.producto = pr.nombre and pr.galon is null) pp left join \"GAS\".masafija mf on mf.producto = pp.producto and mf.proveedor = pp.proveedor and pp.sucursal = mf.sucursal ";
        try (PreparedStatement stat = con.prepareStatement(SQL)) {
            stat.setString(1, sucursal);
            ResultSet rs = stat.executeQuery();
            ArrayList<ProductoMasa> salida = new ArrayList<>();
            while (rs.next()) {
                int i = 1;
                // Each row makes a separate lookup by pair code on the same connection while this
                // result set is still open.
                ProductoMasa producto = new ProductoMasa(ProductoProveedorDAO.getProductoProveedor(rs.getString(i++), con));
                producto.setMasa(rs.getInt(i++));
                producto.setMasa2(rs.getInt(i++));
                salida.add(producto);
            }
            Collections.sort(salida, Otros.OrdenProductos.NOMBRE.getComparador());
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;
        } catch (Exception ex) {
            throw new RuntimeException("Error al obtener la masa", ex);
        }
    }
}
