package DAO;
import Otros.FuncionesGenerales;
import Otros.OrdenProductos;
import VO.CajaFormasAcumuladoVO;
import VO.DatosEmpresa;
import VO.ProductosVentaVO;
import VO.VentaVO;

import java.sql.Array;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;

import javax.swing.JOptionPane;

/**
 * Static data-access methods for sales: origin summaries, ZKBS reconciliation, missing document
 * numbers, cash-sale marking, mass invoicing and sales summaries for the warehouse.
 */
public class VentaDAO {

    /**
     * Returns kilos per sales origin, one row per label. A sum over no rows is null and getInt
     * reads it as 0. getInt also drops any decimal part, and the query sets no row order.
     */
    public static ArrayList<VentaVO.OrigenVenta> getDatosOrigenKilos(Connection con) {
        String SQL;
        // UNION drops duplicate rows, so two origins with the same label and total would come back
        // as one row. Only the EMPRESA and COMPETENCIA labels come from outside the query.
        SQL = "SELECT '" + DatosEmpresa.EMPRESA + "' as vend,sum(vtalipigas) AS total "
                + "from \"GAS\".ventaclientelaguiasalida "
                + "union "
                + "SELECT 'DIST' as vend,sum(vtadist) AS total "
                + "from \"GAS\".ventaclientelaguiasalida "
                + "union "
                + "SELECT 'PEDIDO' as vend,sum(vtapedido) AS total "
                + "from \"GAS\".ventaclientelaguiasalida "
                + "union "
                + "SELECT 'TARREO' as vend,sum(tarreo) AS total "
                + "from \"GAS\".ventaclientelaguiasalida "
                + "union "
                + "SELECT '" + DatosEmpresa.COMPETENCIA + "' as vend,sum(gastible) AS total "
                + "from \"GAS\". ventaclientelaguiasalida "
                + "union "
                + "SELECT 'DISPENSADOR' as vend,sum(vtadisp) AS total "
                + "from \"GAS\".ventaclientelaguiasalida "
                + "UNION "
                + "select 'LOCAL', sum(vp.cantidad*pro.kilos) "
                + "from \"GAS\".venta vt, \"GAS\".productoventa vp, \"GAS\".producto pro "
                + "where vt.numerodocumento = vp.numerodocumento "
                + "and vt.documento = vp.documento "
                + "and pro.nombre = vp.producto "
                + "and pro.galon is not null "
                + "and vt.guiasalida is null ";
        try {

            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            ArrayList<VentaVO.OrigenVenta> salida = new ArrayList<>();

            while (rs.next()) {
                int i = 1;
                VentaVO.OrigenVenta det = new VentaVO.OrigenVenta();
                det.setOrigen(rs.getString(i++));
                det.setKilos(rs.getInt(i++));
                salida.add(det);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {

            }
            return salida;
        } catch (SQLException ex) {

            throw new RuntimeException("Error al obtener los datos.", ex);
        }
    }

    /**
     * Flips marcazk on each listed sale rather than setting it, so running it twice on the same
     * list restores the marks. It also writes one 'CUADRO ZKBS' log row per sale, with the sale
     * number as codigozkbs.
     */
    public static void CuadrarZKBS(String u, String f, String h, ArrayList<VentaVO> ventas, Connection con) {
        String SQL = "update \"GAS\".venta set marcazk = not marcazk ";
        // An empty list leaves the update without a where clause, so it applies to every row of
        // venta.
        for (int i = 0; i < ventas.size(); i++) {
            if (i == 0) {
                SQL += "where ";
            } else {
                SQL += "or ";
            }
            SQL += "(documento =? and numerodocumento=?) ";
        }
        for (int i = 0; i < ventas.size(); i++) {
            // The update and the inserts go in one statement text separated by semicolons. The
            // driver has to accept several statements in one prepared call.
            SQL += ";insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion,codigozkbs) values "
                    + "(?,?,?,'CUADRO ZKBS',?); ";
        }

        try {

            PreparedStatement stat = con.prepareStatement(SQL);
            // Parameters are bound in text order: all document and number pairs first, then four
            // log values per sale. With 2 sales, indexes 1 to 4 are the pairs and 5 to 12 are the
            // log rows.
            int i = 1;
            for (VentaVO venta : ventas) {
                stat.setString(i++, venta.getDocumento());
                stat.setInt(i++, venta.getNumero());
            }
            // user, date and time are sent untyped so the server converts them to the column types
            for (VentaVO venta : ventas) {
                stat.setObject(i++, u, Types.OTHER);
                stat.setObject(i++, f, Types.OTHER);
                stat.setObject(i++, h, Types.OTHER);
                stat.setInt(i++, venta.getNumero());
            }
            stat.execute();
            try {
                stat.close();
            } catch (Exception ex) {

            }
        } catch (SQLException ex) {

            throw new RuntimeException("Error al cuadrar el ZKBS.", ex);
        }
    }

    /**
     * Same toggle as the logging version, but writes no log rows. An empty list likewise leaves
     * the update without a where clause.
     */
    public static void CuadrarZKBS(ArrayList<VentaVO> ventas, Connection con) {
        String SQL = "update \"GAS\".venta set marcazk = not marcazk ";
        for (int i = 0; i < ventas.size(); i++) {
            if (i == 0) {
                SQL += "where ";
            } else {
                SQL += "or ";
            }
            SQL += "(documento =? and numerodocumento=?) ";
        }
        SQL += ";";

        try {

            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            for (VentaVO venta : ventas) {
                stat.setString(i++, venta.getDocumento());
                stat.setInt(i++, venta.getNumero());
            }
            stat.execute();
            try {
                stat.close();
            } catch (Exception ex) {

            }
        } catch (SQLException ex) {

            throw new RuntimeException("Error al cuadrar el ZKBS.", ex);
        }
    }

    /**
     * Lists the numbers from desde to hasta, both included, that have no venta row for the
     * document. With desde above hasta the series is empty, so the result is empty.
     */
    public static ArrayList<Integer> getNumerosFaltantes(String documento, int desde, int hasta, Connection con) {
        String SQL = "select m from generate_series(?,?) m "
                + "where m not in (select numerodocumento from \"GAS\".venta where documento = ? ); ";
        try {
            int i = 1;
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setInt(i++, desde);
            stat.setInt(i++, hasta);
            stat.setString(i++, documento);
            ResultSet rs = stat.executeQuery();
            ArrayList<Integer> salida = new ArrayList<>();
            while (rs.next()) {
                salida.add(rs.getInt(1));
            }
            return salida;
        } catch (SQLException ex) {

            throw new RuntimeException("Error al obtener los numeros.", ex);
        }
    }

    /**
     * Does not commit, so the change is only kept once the caller's transaction commits or
     * auto-commit is on.
     */
    public static void VentaContado(VentaVO venta, Connection con) {
        String SQL = "update \"GAS\".venta set contado = true where documento = ? and numerodocumento = ? ";
        try {
            int i = 1;
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(i++, venta.getDocumento());
            stat.setInt(i++, venta.getNumero());
            stat.execute();
        } catch (SQLException ex) {

            throw new RuntimeException("Error al actualizar la venta.", ex);
        }
    }

    /**
     * The self-join keeps only invoices that have at least one sale grouped under them. distinct
     * collapses the repeats that come from several grouped sales. The inner join with cliente
     * drops invoices whose client rut has no match.
     */
    public static ArrayList<VentaVO> getFacturasMasivas(GregorianCalendar fecha, Connection con) {
        String SQL = "select distinct vt1.documento, vt1.numerodocumento, vt1.fecha, "
                + "coalesce(cl.nombre,'')||' '||coalesce(cl.paterno,'')||' '||coalesce(cl.materno,'') "
                + "from \"GAS\".venta vt1, \"GAS\".venta vt2, \"GAS\".cliente cl "
                + "where vt1.documento = vt2.documentoagrupado "
                + "and vt1.numerodocumento = vt2.numerodocumentoagrupado "
                + "and vt1.fecha = ? and vt1.cliente = cl.rut "
                + "order by 1,2 ";
        try {
            int i = 1;
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setDate(i++, new java.sql.Date(fecha.getTime().getTime()));
            ResultSet rs = stat.executeQuery();
            ArrayList<VentaVO> salida = new ArrayList<>();

            while (rs.next()) {
                i = 1;
                VentaVO venta = new VentaVO();
                venta.setDocumento(rs.getString(i++));
                venta.setNumero(rs.getInt(i++));
                venta.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                venta.setNombreCliente(rs.getString(i++));
                salida.add(venta);
            }
            return salida;
        } catch (SQLException ex) {

            throw new RuntimeException("Error al obtener ventas.", ex);
        }
    }

    /**
     * Ungroups the sales first and then deletes the grouping invoices with those numbers on that
     * date, so no sale is left pointing at a deleted invoice. The delete is limited to fecha, but
     * the ungrouping is not.
     */
    public static void EliminarFacturacionMasiva(Integer[] numeros, GregorianCalendar fecha, Connection con) {
        String SQL = "update \"GAS\".venta set documentoagrupado = null, numerodocumentoagrupado = null "
                + "where documentoagrupado = ? "
                + "and numerodocumentoagrupado = ANY(?); "
                + "delete from \"GAS\".venta where documento = ? and numerodocumento = ANY(?) and fecha =?; ";
        try {
            int i = 1;
            // One array is bound to both ANY parameters, so the ungroup and the delete cover the
            // same numbers.
            Array nums = con.createArrayOf("int", numeros);
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(i++, "FACTURA DE VENTA");
            stat.setArray(i++, nums);
            stat.setString(i++, "FACTURA DE VENTA");
            stat.setArray(i++, nums);
            stat.setDate(i++, new java.sql.Date(fecha.getTime().getTime()));
            stat.execute();
            // Commits or rolls back on its own connection, which assumes auto-commit is off. A
            // caller's pending work on this connection is committed or rolled back with it.
            con.commit();
        } catch (SQLException ex) {

            try {
                con.rollback();
            } catch (Exception ex1) {

            }
            throw new RuntimeException("Error al obtener ventas.", ex);
        }
    }

    /**
     * Matches outgoing stock to sales through the observacion text "documento N° numero". The
     * motivo literal, including its trailing space, has to match the stored value exactly.
     */
    public static ArrayList<ProductosVentaVO> getResumenTarrosVentaBodega(GregorianCalendar desde, GregorianCalendar hasta, String sucursal, Connection con) {
        String SQL = "select pp.codigo, sum (ds.cantidad) "
                + "from \"GAS\".salida sa, \"GAS\".venta vt, "
                + "\"GAS\".detallesalida ds, \"GAS\".productoproveedor pp "
                + "where sa.motivo = 'Por Venta Local. ' "
                + "and sa.observacion = vt.documento||' N\u00b0 '||vt.numerodocumento "
                + "and sa.codigo = ds.idsalida "
                + "and pp.producto = ds.producto "
                + "and pp.proveedor = ds.proveedor "
                + "and sa.fecha between ? and ? "
                + "and sa.sucursal = ? "
                + "group by pp.codigo; ";
        try {
            int i = 1;
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setDate(i++, new java.sql.Date(desde.getTime().getTime()));
            stat.setDate(i++, new java.sql.Date(hasta.getTime().getTime()));
            stat.setString(i++, sucursal);
            ResultSet rs = stat.executeQuery();
            ArrayList<ProductosVentaVO> salida = new ArrayList<>();
            while (rs.next()) {
                i = 1;
                // Looks up the product once per result row, then sorts the list by name.
                ProductosVentaVO producto = new ProductosVentaVO(
                        ProductoProveedorDAO.getProductoProveedor(rs.getString(i++), con)
                );
                producto.setCantidad(rs.getInt(i++));
                salida.add(producto);
            }
            Collections.sort(salida, OrdenProductos.NOMBRE.getComparador());
            return salida;
        } catch (Exception ex) {

            throw new RuntimeException("Error al obtener la cantidad de Productos.", ex);
        }
    }

    public static ArrayList<VentaVO> getResumenDocumentosVentaBodega(GregorianCalendar desde, GregorianCalendar hasta, String sucursal, Connection con) {
        String SQL = "select vt.documento, vt.numerodocumento, vt.fecha, mv.total, mv.saldo, "
                + "coalesce(cl.nombre,'')||' '||coalesce(cl.paterno,'')||' '||coalesce(cl.materno,'') "
                + "from \"GAS\".salida sa, \"GAS\".montosventa mv, "
                + "\"GAS\".venta vt left join \"GAS\".cliente cl on vt.cliente = cl.rut "
                + "where sa.motivo = 'Por Venta Local. ' "
                + "and sa.observacion = vt.documento||' N\u00b0 '||vt.numerodocumento "
                + "and sa.fecha between ? and ? "
                + "and sa.sucursal = ? "
                + "and vt.documento = mv.documento "
                + "and vt.numerodocumento = mv.numerodocumento ";
        try {
            int i = 1;
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setDate(i++, new java.sql.Date(desde.getTime().getTime()));
            stat.setDate(i++, new java.sql.Date(hasta.getTime().getTime()));
            stat.setString(i++, sucursal);
            ResultSet rs = stat.executeQuery();
            ArrayList<VentaVO> salida = new ArrayList<>();
            while (rs.next()) {
                i = 1;
                VentaVO venta = new VentaVO();
                venta.setDocumento(rs.getString(i++));
                venta.setNumero(rs.getInt(i++));
                venta.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                venta.setTotal(rs.getInt(i++));
                venta.setSaldo(rs.getInt(i++));
                venta.setNombreCliente(rs.getString(i++));
                salida.add(venta);
            }
            return salida;
        } catch (Exception ex) {

            throw new RuntimeException("Error al obtener los documentos de Venta Bodega.", ex);
        }
    }

    public static ArrayList<CajaFormasAcumuladoVO> getResumenPagosVentaBodega(GregorianCalendar desde, GregorianCalendar hasta, String sucursal, Connection con) {
        String SQL = "select cb.metodo, sum(cb.monto) "
                + "from \"GAS\".salida sa, \"GAS\".venta vt, \"GAS\".cajabodega cb "
                + "where sa.motivo = 'Por Venta Local. ' "
                + "and sa.observacion = vt.documento||' N\u00b0 '||vt.numerodocumento "
                + "and sa.fecha between ? and ? "
                + "and cb.fecha between ? and ? "
                + "and sa.sucursal = ? "
                + "and cb.observacion = ('Pago '||vt.documento||' N\u00ba '||vt.numerodocumento) "
                + "and cb.cuenta = 'VENTA BODEGA' "
                + "group by cb.metodo ";
        try {
            int i = 1;
            PreparedStatement stat = con.prepareStatement(SQL);
            // The same date range filters both salida and cajabodega, hence the two bound pairs.
            // between includes both ends.
            stat.setDate(i++, new java.sql.Date(desde.getTime().getTime()));
            stat.setDate(i++, new java.sql.Date(hasta.getTime().getTime()));
            stat.setDate(i++, new java.sql.Date(desde.getTime().getTime()));
            stat.setDate(i++, new java.sql.Date(hasta.getTime().getTime()));
            stat.setString(i++, sucursal);
            ResultSet rs = stat.executeQuery();
            ArrayList<CajaFormasAcumuladoVO> salida = new ArrayList<>();
            while (rs.next()) {
                i = 1;
                CajaFormasAcumuladoVO forma = new CajaFormasAcumuladoVO();
                forma.setNombre(rs.getString(i++));
                forma.setIngreso(rs.getLong(i++));
                salida.add(forma);
            }
            return salida;
        } catch (Exception ex) {

            throw new RuntimeException("Error al obtener las formas en Venta Bodega.", ex);
        }
    }

    /**
     * Reads only document and number for every sale. On error it shows a dialog before throwing.
     */
    public static ArrayList<VentaVO> getComprobacionNumeroVenta(Connection con) throws Exception {

        String SQL = "select documento, numerodocumento from \"GAS\".venta ";
        String SQLL = "";
        try {

            PreparedStatement stat = con.prepareStatement(SQL);

            ResultSet rs = stat.executeQuery();

            ArrayList<VentaVO> salida = new ArrayList<>();
            while (rs.next()) {
                int i = 1;
                VentaVO venta1 = new VentaVO();
                venta1.setDocumento(rs.getString(i++));
                venta1.setNumero(rs.getInt(i++));

                salida.add(venta1);
            }

            return salida;

        } catch (SQLException ex) {
            JOptionPane.showMessageDialog(null, ex, null, JOptionPane.INFORMATION_MESSAGE);
            throw new Exception("Error al Asignar el vendedor al pedido", ex);
        }

    }

    /**
     * Returns a single element whose numero holds the row count of venta.
     */
    public static ArrayList<VentaVO> getCantidadFilasTablaVenta(Connection con) throws Exception {

        String SQL = "select count(1) from \"GAS\".venta order by 1 ";

        String SQLL = "";
        try {

            PreparedStatement stat = con.prepareStatement(SQL);

            ResultSet rs = stat.executeQuery();

            ArrayList<VentaVO> salida = new ArrayList<>();
            while (rs.next()) {
                int i = 1;
                VentaVO venta1 = new VentaVO();
                venta1.setNumero(rs.getInt(i++));

                salida.add(venta1);
            }

            return salida;

        } catch (SQLException ex) {
            JOptionPane.showMessageDialog(null, ex, null, JOptionPane.INFORMATION_MESSAGE);
            throw new Exception("Error al traer filas", ex);
        }

    }

}
