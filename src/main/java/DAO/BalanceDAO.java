/*
 * Reads stock balance figures from the "GAS" database schema and turns each row into balance value
 * objects. Each method prepares one statement on the caller's connection, binds any branch or date
 * parameter, and reads columns by position. Product rows are resolved through
 * ProductoProveedorDAO.getProductoProveedor on the same connection while the result set is still
 * open. The connection is never closed here, so the caller owns it.
 */
package DAO;

import Otros.OrdenProductos;
import Otros.Rut;

import VO.BalanceGalonVO;
import VO.BalanceVO;
import VO.ProductoProveedorVO;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BalanceDAO {

    /**
     * Returns one BalanceVO per product row of the historic balance for a date and branch,
     * optionally narrowed by product kind, sorted by product name.
     */
    public static ArrayList<BalanceVO> getHistorico(GregorianCalendar fecha, String sucursal, String tipoProducto, Connection con) throws Exception {
        // balancehistorico returns untyped records, so the AS list declares every column's name
        // and type; setters below read these columns by position, so reordering this list shifts
        // every value.
        String SQL = "select * from \"GAS\".balancehistorico(?,?) as ba (galon varchar, prov varchar, prod varchar, sa bigint, "
                + " lle bigint, vend bigint, ventabod bigint, sali bigint, ruta bigint, consumo bigint, "
                + " presta bigint, perd bigint, dev bigint, "
                + " termine bigint, vacios bigint, lleno bigint) ";

        if (tipoProducto != null && !tipoProducto.equals("") && !tipoProducto.equals("todos")) {
            if (tipoProducto.equals("galones")) {
                SQL += "where galon is null ";
            }
            if (tipoProducto.equals("gas")) {
                SQL += "where galon is not null  ";
            }
        }
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            stat.setDate(i++, new Date(fecha.getTime().getTime()));
            stat.setString(i++, sucursal);
            ResultSet rs = stat.executeQuery();
            ArrayList<BalanceVO> balance = new ArrayList<BalanceVO>();
            while (rs.next()) {
                // Reading starts at column 2, skipping galon: prov becomes the Rut and prod the
                // product name, then the thirteen counts follow in AS-list order (for example
                // "termine" fills DisponibleHoy).
                i = 2;
                BalanceVO bal = new BalanceVO();
                ProductoProveedorVO pro = ProductoProveedorDAO.getProductoProveedor(new Rut(rs.getString(i++)), rs.getString(i++), con);
                bal.setDisponibleAyer(rs.getInt(i++));
                bal.setLlegadoHoy(rs.getInt(i++));
                bal.setVendidoTerreno(rs.getInt(i++));
                bal.setVendidoLocal(rs.getInt(i++));
                bal.setSalidoHoy(rs.getInt(i++));
                bal.setTerrenoHoy(rs.getInt(i++));
                bal.setConsumo(rs.getInt(i++));
                bal.setPrestadoHoy(rs.getInt(i++));
                bal.setPerdidos(rs.getInt(i++));
                bal.setDevueltoHoy(rs.getInt(i++));
                bal.setDisponibleHoy(rs.getInt(i++));
                bal.setVacios(rs.getInt(i++));
                bal.setLlenos(rs.getInt(i++));
                bal.setProducto(pro);
                balance.add(bal);
            }
            rs.close();
            stat.close();
            Collections.sort(balance, OrdenProductos.NOMBRE.getComparador());
            return balance;
        } catch (SQLException ex) {
            Logger.getLogger(DocumentoDAO.class.getName()).log(Level.SEVERE, null, ex);
            // Only SQLException is wrapped here; an exception from Rut or the product lookup
            // propagates as thrown.
            throw new Exception("Error al obtener el historico.", ex);
        }
    }

    /**
     * Returns balance rows for every stock entry whose product has a null galon, with no branch
     * filter, sorted by product name; any failure becomes a RuntimeException.
     */
    public static ArrayList<BalanceVO> getBalanceGalones(Connection con) {

        try {
            // Three left-joined subqueries split detallesalida lines: non-loan positive quantities
            // (salidas), non-loan negative quantities negated (entradas), and all loan lines
            // (mehanprestado), negated in the select. For example, non-loan lines of 5 and -3 give
            // salidas 5 and entradas 3, and a loan line of -4 reports 4; coalesce turns missing
            // matches into 0.
            String SQL = "select ba.rut,ba.producto, ba.Llegados, coalesce(entradas.cantidad,0), ba.vendidos, ba.ruta,ba.prestados,coalesce(salidas.cantidad,0), ba.perdidas,coalesce(mehanprestado.cantidad*-1,0)"
                    + "from \"GAS\".producto pro, \"GAS\".stock ba left join "
                    + "(select pro.nombre, ds.proveedor, sum(ds.cantidad) as cantidad "
                    + "from \"GAS\".salida sa, "
                    + "\"GAS\".detallesalida ds, "
                    + "\"GAS\".producto pro "
                    + "where sa.codigo = ds.idsalida and pro.nombre = ds.producto and pro.galon is null and ds.cantidad > 0 and sa.motivo != 'Prestamo' "
                    + "group by pro.nombre, ds.proveedor) as salidas on (salidas.proveedor = ba.rut and salidas.nombre = ba.producto) "
                    + "left join "
                    + "(select pro.nombre, ds.proveedor, sum(ds.cantidad*-1) as cantidad "
                    + "from \"GAS\".salida sa, "
                    + "\"GAS\".detallesalida ds, "
                    + "\"GAS\".producto pro "
                    + "where sa.codigo = ds.idsalida and pro.nombre = ds.producto and pro.galon is null and ds.cantidad < 0 and sa.motivo != 'Prestamo' "
                    + "group by pro.nombre, ds.proveedor) as entradas on (entradas.proveedor = ba.rut and entradas.nombre = ba.producto) "
                    + "left join "
                    + "(select pro.nombre, ds.proveedor, sum(ds.cantidad) as cantidad "
                    + "from \"GAS\".salida sa, "
                    + "\"GAS\".detallesalida ds, "
                    + "\"GAS\".producto pro "
                    + "where sa.codigo = ds.idsalida and pro.nombre = ds.producto and pro.galon is null and sa.motivo = 'Prestamo' "
                    + "group by pro.nombre, ds.proveedor) as mehanprestado on (mehanprestado.proveedor = ba.rut and mehanprestado.nombre = ba.producto) "
                    + "where pro.nombre = ba.producto and pro.galon is null ";

            PreparedStatement stat = con.prepareStatement(SQL);

            ResultSet rs = stat.executeQuery();
            ArrayList<BalanceVO> salida = new ArrayList<BalanceVO>();
            while (rs.next()) {
                int i = 1;
                BalanceVO bal = new BalanceVO();
                // Columns map by position: 3 Llegados, 4 entradas, 5 vendidos, 6 ruta, 7
                // prestados, 8 salidas (into SalidoHoy), 9 perdidas, 10 the negated loan total.
                bal.setProducto(ProductoProveedorDAO.getProductoProveedor(new Rut(rs.getString(i++)), rs.getString(i++), con));
                bal.setLlegadoHoy(rs.getInt(i++));
                bal.setOtrasentradas(rs.getInt(i++));
                bal.setVendidoTerreno(rs.getInt(i++));
                bal.setTerrenoHoy(rs.getInt(i++));
                bal.setPrestadoHoy(rs.getInt(i++));
                bal.setSalidoHoy(rs.getInt(i++));
                bal.setPerdidos(rs.getInt(i++));
                bal.setMehanprestado(rs.getInt(i++));

                salida.add(bal);
            }

            rs.close();
            stat.close();

            Collections.sort(salida, OrdenProductos.NOMBRE.getComparador());
            return salida;
        } catch (Exception ex) {
            throw new RuntimeException("Error al obtener los datos", ex);
        }
    }

    /**
     * Returns one BalanceGalonVO per product of the balancegalones view for a branch, in the order
     * given by the database ORDENAR function rather than a Java sort.
     */
    public static ArrayList<BalanceGalonVO> getBalanceGalones2(String sucursal, Connection con) {
        try {
            // masatotal is returned as vendidos minus the view's masatotal; for example, vendidos
            // 40 and masatotal 25 yield 15.
            String SQL = "select rut, producto, ruta, prestados, vendidos, vehiculos, capacidadociosa, llenos, meprestaron, (vendidos-masatotal) as masatotal, masafija, masafija2 from \"GAS\".balancegalones where sucursal = ? ORDER BY \"GAS\".ORDENAR(producto) ; ";

            PreparedStatement stat = con.prepareStatement(SQL);

            int i = 1;
            stat.setString(i++, sucursal);

            ResultSet rs = stat.executeQuery();
            ArrayList<BalanceGalonVO> salida = new ArrayList<BalanceGalonVO>();
            while (rs.next()) {
                i = 1;
                BalanceGalonVO bal = new BalanceGalonVO();
                bal.setProducto(ProductoProveedorDAO.getProductoProveedor(new Rut(rs.getString(i++)), rs.getString(i++), con));
                bal.setTransito(rs.getInt(i++));
                bal.setPrestamo(rs.getInt(i++));
                // Column 5, vendidos, is stored as the guarantee count.
                bal.setGarantia(rs.getInt(i++));
                bal.setVehiculos(rs.getInt(i++));
                bal.setVacios(rs.getInt(i++));
                bal.setLlenos(rs.getInt(i++));
                bal.setMeHanPrestado(rs.getInt(i++));
                bal.setMasaTotal(rs.getInt(i++));
                bal.setMasaFija(rs.getInt(i++));
                bal.setMasaFija2(rs.getInt(i++));

                salida.add(bal);
            }
            rs.close();
            stat.close();
            return salida;
        } catch (Exception ex) {
            // The message carries the cause's text as well as chaining it.
            throw new RuntimeException("Error al obtener los datos" + ex, ex);
        }
    }

    /**
     * Reads kilosmasa and kilostrans from the first descuadremasa row only, without a branch
     * filter.
     */
    public static Integer[] getKilosDescuadre(Connection con) {
        String SQL = "SELECT kilosmasa, kilostrans FROM \"GAS\".descuadremasa; ";
        try {

            PreparedStatement stat = con.prepareStatement(SQL);

            ResultSet rs = stat.executeQuery();
            ArrayList<Integer> salida = new ArrayList<Integer>();
            // With no rows the list stays empty, so callers get a zero-length array and must check
            // its length before reading indexes 0 and 1.
            if (rs.next()) {
                salida.add(rs.getInt(1));
                salida.add(rs.getInt(2));
            }

            rs.close();
            stat.close();
            return salida.toArray(new Integer[salida.size()]);
        } catch (Exception ex) {
            throw new RuntimeException("Error al rescatar los kilos", ex);
        }
    }

    /**
     * Tells whether the first descuadremasa row for the branch is flagged as out of balance.
     */
    public static boolean isDescuadradoMasa(String sucursal, Connection con) {
        String SQL = "SELECT descuadrado FROM \"GAS\".descuadremasa where sucursal = ?; ";
        try {

            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            stat.setString(i++, sucursal);
            ResultSet rs = stat.executeQuery();
            boolean salida = false;
            // A missing row leaves false, and a SQL NULL flag also reads as false through
            // getBoolean.
            if (rs.next()) {

                salida = rs.getBoolean(1);
            }

            rs.close();
            stat.close();
            return salida;
        } catch (Exception ex) {
            // any failure is treated as not out of balance
            return false;
        }
    }
}
