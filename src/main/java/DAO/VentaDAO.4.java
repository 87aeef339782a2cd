package DAO;

import VO.ImpuestoAplicadoVO;
import VO.ProductosVentaVO;
import VO.VentaDetalleVO;
import VO.VentaVO;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Saves sales with their products, taxes, detail lines and optional domicile update. Each save
 * runs as one multi-statement batch and commits or rolls back on the given connection.
 */
public class VentaDAO {

    /**
     * Single save with an audit log row. The domicile's seller is updated only when the sale has a
     * domicile.
     */
    public static void GuardarVenta(String u, String f, String h, VentaVO venta, int numeroident, String sucursal, Connection con) throws Exception {
        // Rejects the guide only when domicile, billing code and client are all null; any one of
        // them set lets it through.
        if (venta.getDocumento().equals("GUIA DE DESPACHO") && venta.getCodDom() == null && venta.getCodigoFacturacion() == null && venta.getRutCliente() == null) {
            throw new Exception("La Guia de Despacho debe tener Cliente, Rut de Facturacion y Domicilio.");
        }
        // nocc is written into the SQL text from numeroident, so it takes no placeholder; the
        // venta insert binds 8 values, not 9.
        String SQL = "INSERT INTO \"GAS\".venta(documento, numerodocumento, fecha,domicilio, codfacturacion, cliente,guiasalida,sucursal, nocc) VALUES (?, ?, ?, ?, ?,?,?,?," + numeroident + ");";
        String SQL1 = "INSERT INTO \"GAS\".productoventa(documento, numerodocumento, producto, proveedor, cantidad, valor) VALUES (?, ?, ?, ?, ?, ?); ";
        String SQL2 = "INSERT INTO \"GAS\".impuestosdocumentofinanciero(impuesto, numero, documento, valor, monto) VALUES (?, ?, ?, ?, ?); ";
        String SQL3 = "INSERT INTO \"GAS\".detalledocumento(nombre, cantidad, valor, numero, documento) VALUES (?, ?, ?, ?, ?); ";
        // The subquery reads the venta row inserted earlier in this same batch, so this update
        // must stay after the venta insert and after the products, taxes and details.
        String SQLdom = "update \"GAS\".domicilio dom set vendedor = (select gv.persona from \"GAS\".guiavendedor gv, \"GAS\".venta vt where gv.numerodocumento  = vt.guiasalida and vt.documento =? and vt.numerodocumento =?) where dom.codigo = ?; ";
        // User, date and time are written into the SQL text, with single quotes doubled.
        // String.valueOf turns a null argument into the text "null". Only the document type and
        // number are placeholders.
        String SQLLOG = "insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion,documentoventa,numerodocumentoventa) values ('" + String.valueOf(u).replace("'", "''") + "','" + String.valueOf(f).replace("'", "''") + "','" + String.valueOf(h).replace("'", "''") + "','GUARDO DOCUMENTO',?,?); ";
        String SQLL = SQL;
        for (ProductosVentaVO prod : venta.getProductos()) {
            SQLL += SQL1;
        }
        for (ImpuestoAplicadoVO imp : venta.getImpuestos()) {
            SQLL += SQL2;
        }
        for (VentaDetalleVO prod : venta.getDetalles()) {
            SQLL += SQL3;
        }

        if (venta.getCodDom() != null) {
            SQLL += SQLdom;
        }

        // The log row is always appended last and binds only the sale's type and number.
        SQLL += SQLLOG;
        try {
            // All inserts run as one prepared statement of semicolon-separated commands.
            // Placeholders are numbered across the whole string, so the bind loops below must
            // follow exactly the append order above. Example: 2 products, 1 tax, no details,
            // domicile set gives 8 + 2*6 + 5 + 3 + 2 = 30 parameters.
            PreparedStatement stat = con.prepareStatement(SQLL);
            int i = 1;
            stat.setString(i++, venta.getDocumento());
            stat.setInt(i++, venta.getNumero());
            // Builds a java.sql.Date from the millisecond time inside the sale's date.
            stat.setDate(i++, new Date(venta.getFecha().getTime().getTime()));
            if (venta.getCodDom() == null) {
                // Type 0 is java.sql.Types.NULL. The same null-or-value pattern keeps one
                // placeholder per column, so the count does not change when a field is missing.
                stat.setNull(i++, 0);
            } else {
                stat.setLong(i++, venta.getCodDom());
            }
            if (venta.getCodigoFacturacion() == null) {
                stat.setNull(i++, 0);
            } else {
                stat.setInt(i++, venta.getCodigoFacturacion());
            }
            if (venta.getRutCliente() == null) {
                stat.setNull(i++, 0);
            } else {
                stat.setString(i++, venta.getRutCliente().toString());
            }
            if (venta.getGuiaSalida() == null) {
                stat.setNull(i++, 0);
            } else {
                stat.setLong(i++, venta.getGuiaSalida());
            }
            stat.setString(i++, sucursal);

            for (ProductosVentaVO prod : venta.getProductos()) {
                stat.setString(i++, venta.getDocumento());
                stat.setLong(i++, venta.getNumero());
                stat.setString(i++, prod.getProducto().getNombre());
                stat.setString(i++, prod.getProducto().getRutProveedor());
                stat.setInt(i++, prod.getCantidad());
                stat.setInt(i++, prod.getValor());
            }
            for (ImpuestoAplicadoVO imp : venta.getImpuestos()) {
                stat.setString(i++, imp.getNombre());
                stat.setLong(i++, venta.getNumero());
                stat.setString(i++, venta.getDocumento());
                stat.setFloat(i++, imp.getValor());
                stat.setInt(i++, imp.getMonto());
            }
            for (VentaDetalleVO detalle : venta.getDetalles()) {
                stat.setString(i++, detalle.getNombre());
                stat.setInt(i++, detalle.getCantidad());
                stat.setInt(i++, detalle.getValor());
                stat.setLong(i++, venta.getNumero());
                stat.setString(i++, venta.getDocumento());
            }
            if (venta.getCodDom() != null) {
                stat.setString(i++, venta.getDocumento());
                stat.setLong(i++, venta.getNumero());
                stat.setLong(i++, venta.getCodDom());
            }

            stat.setString(i++, venta.getDocumento());
            stat.setInt(i++, venta.getNumero());
            stat.execute();
            con.commit();
            stat.close();

        } catch (SQLException ex) {
            // Nothing from the batch is kept when any command fails. The caller owns the
            // connection and its auto-commit setting, and it is not closed here.
            con.rollback();
            // SQLState 23505 is a unique-key violation, reported as a sale already entered; every
            // other SQL error gets the generic message with the cause attached.
            if (ex.getSQLState().equals("23505")) {
                throw new Exception("La Venta ya estaba ingresada", ex);
            } else {
                throw new Exception("Error al Guardar la Venta", ex);
            }
        }
    }

    /**
     * Same batch as the logged single save, but nocc is the literal 'true' and no log row is
     * written. A sale that points to an exit guide is saved only if getCantNoCorresponde reports
     * true for it.
     */
    public static void GuardarVenta2(VentaVO venta, String sucursal, Connection con) throws Exception {
        if (venta.getGuiaSalida() == null || (getCantNoCorresponde(venta, con))) {
            if (venta.getDocumento().equals("GUIA DE DESPACHO") && venta.getCodDom() == null && venta.getCodigoFacturacion() == null && venta.getRutCliente() == null) {
                throw new Exception("La Guia de Despacho debe tener Cliente, Rut de Facturacion y Domicilio.");
            }

            String SQL = "INSERT INTO \"GAS\".venta(documento, numerodocumento, fecha,domicilio, codfacturacion, cliente,guiasalida,sucursal,nocc) VALUES (?, ?, ?, ?, ?,?,?,?,'true'); ";
            String SQL1 = "INSERT INTO \"GAS\".productoventa(documento, numerodocumento, producto, proveedor, cantidad, valor) VALUES (?, ?, ?, ?, ?, ?); ";
            String SQL2 = "INSERT INTO \"GAS\".impuestosdocumentofinanciero(impuesto, numero, documento, valor, monto) VALUES (?, ?, ?, ?, ?); ";
            String SQL3 = "INSERT INTO \"GAS\".detalledocumento(nombre, cantidad, valor, numero, documento) VALUES (?, ?, ?, ?, ?); ";
            String SQLdom = "update \"GAS\".domicilio dom set vendedor = (select gv.persona from \"GAS\".guiavendedor gv, \"GAS\".venta vt where gv.numerodocumento  = vt.guiasalida and vt.documento =? and vt.numerodocumento =?) where dom.codigo = ?; ";
            String SQLL = SQL;
            for (ProductosVentaVO prod : venta.getProductos()) {
                SQLL += SQL1;
            }
            for (ImpuestoAplicadoVO imp : venta.getImpuestos()) {
                SQLL += SQL2;
            }
            for (VentaDetalleVO prod : venta.getDetalles()) {
                SQLL += SQL3;
            }

            if (venta.getCodDom() != null) {
                SQLL += SQLdom;
            }

            try {
                PreparedStatement stat = con.prepareStatement(SQLL);
                int i = 1;
                stat.setString(i++, venta.getDocumento());
                stat.setInt(i++, venta.getNumero());
                stat.setDate(i++, new Date(venta.getFecha().getTime().getTime()));
                if (venta.getCodDom() == null) {
                    stat.setNull(i++, 0);
                } else {
                    stat.setLong(i++, venta.getCodDom());
                }
                if (venta.getCodigoFacturacion() == null) {
                    stat.setNull(i++, 0);
                } else {
                    stat.setInt(i++, venta.getCodigoFacturacion());
                }
                if (venta.getRutCliente() == null) {
                    stat.setNull(i++, 0);
                } else {
                    stat.setString(i++, venta.getRutCliente().toString());
                }
                if (venta.getGuiaSalida() == null) {
                    stat.setNull(i++, 0);
                } else {
                    stat.setLong(i++, venta.getGuiaSalida());
                }
                stat.setString(i++, sucursal);

                for (ProductosVentaVO prod : venta.getProductos()) {
                    stat.setString(i++, venta.getDocumento());
                    stat.setLong(i++, venta.getNumero());
                    stat.setString(i++, prod.getProducto().getNombre());
                    stat.setString(i++, prod.getProducto().getRutProveedor());
                    stat.setInt(i++, prod.getCantidad());
                    stat.setInt(i++, prod.getValor());
                }
                for (ImpuestoAplicadoVO imp : venta.getImpuestos()) {
                    stat.setString(i++, imp.getNombre());
                    stat.setLong(i++, venta.getNumero());
                    stat.setString(i++, venta.getDocumento());
                    stat.setFloat(i++, imp.getValor());
                    stat.setInt(i++, imp.getMonto());
                }
                for (VentaDetalleVO detalle : venta.getDetalles()) {
                    stat.setString(i++, detalle.getNombre());
                    stat.setInt(i++, detalle.getCantidad());
                    stat.setInt(i++, detalle.getValor());
                    stat.setLong(i++, venta.getNumero());
                    stat.setString(i++, venta.getDocumento());
                }
                if (venta.getCodDom() != null) {
                    stat.setString(i++, venta.getDocumento());
                    stat.setLong(i++, venta.getNumero());
                    stat.setLong(i++, venta.getCodDom());
                }

                stat.execute();
                con.commit();
                stat.close();

            } catch (SQLException ex) {
                con.rollback();
                if (ex.getSQLState().equals("23505")) {
                    throw new Exception("La Venta ya estaba ingresada", ex);
                } else {
                    throw new Exception("Error al Guardar la Venta", ex);
                }
            }
        } else {
            // Reached only when an exit guide is set and getCantNoCorresponde returns false;
            // nothing is written.
            throw new Exception("No se puede asociar una venta a una guia salida que no tiene productos vendidos");
        }
    }

    /**
     * Bulk invoicing: every sale in the list goes into a single statement and a single commit, so
     * one failure discards the whole list.
     */
    public static void GuardarVenta(String u, String f, String h, ArrayList<VentaVO> ventas, String sucursal, Connection con) throws Exception {
        // This insert has no nocc column, so it binds the same 8 values as the other saves without
        // that column.
        String SQL = "INSERT INTO \"GAS\".venta(documento, numerodocumento, fecha,domicilio, codfacturacion, cliente,guiasalida,sucursal) VALUES (?, ?, ?, ?, ?,?,?,?); ";
        String SQLLOG = "insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion,documentoventa,numerodocumentoventa) values ('" + String.valueOf(u).replace("'", "''") + "','" + String.valueOf(f).replace("'", "''") + "','" + String.valueOf(h).replace("'", "''") + "','REALIZO FACTURACION MASIVA',?,?);";
        String SQL1 = "INSERT INTO \"GAS\".productoventa(documento, numerodocumento, producto, proveedor, cantidad, valor) VALUES (?, ?, ?, ?, ?, ?); ";
        String SQL2 = "INSERT INTO \"GAS\".impuestosdocumentofinanciero(impuesto, numero, documento, valor, monto) VALUES (?, ?, ?, ?, ?); ";
        String SQL3 = "INSERT INTO \"GAS\".detalledocumento(nombre, cantidad, valor, numero, documento) VALUES (?, ?, ?, ?, ?); ";
        // Marks an existing sale as grouped under the new one. If the grouped sale does not exist,
        // zero rows change and no error is raised.
        String SQL4 = "update \"GAS\".venta set documentoagrupado=?, numerodocumentoagrupado=? where documento = ? and numerodocumento = ?; ";
        String SQLL = "";
        for (VentaVO venta : ventas) {
            SQLL += SQL;
            for (int i = 0; i < venta.getProductos().size(); i++) {
                SQLL += SQL1;
            }
            for (int i = 0; i < venta.getImpuestos().size(); i++) {
                SQLL += SQL2;
            }
            for (int i = 0; i < venta.getDetalles().size(); i++) {
                SQLL += SQL3;
            }
            // One grouping update and one log row are appended per grouped sale. A sale with no
            // grouped entries writes no log row.
            for (int i = 0; i < venta.getAgrupados().size(); i++) {
                SQLL += SQL4;
                SQLL += SQLLOG;
            }

        }
        try {
            PreparedStatement stat = con.prepareStatement(SQLL);
            int i = 1;
            for (VentaVO venta : ventas) {
                // Checked while binding, before execute, so a rejected sale leaves the database
                // untouched. It applies to three document types here, against one in the single
                // saves.
                if ((venta.getDocumento().equals("GUIA DE DESPACHO")||venta.getDocumento().equals("FACTURA DE VENTA")||venta.getDocumento().equals("GUIA ZKBS")) && (venta.getCodDom() == null && venta.getCodigoFacturacion() == null && venta.getRutCliente() == null)) {
                    // This is not an SQLException, so it skips the handler below and reaches the
                    // caller unchanged.
                    throw new Exception("La "+venta.getDocumento()+" debe tener Cliente, Rut de Facturacion y Domicilio.");
                }
                stat.setString(i++, venta.getDocumento());
                stat.setInt(i++, venta.getNumero());
                stat.setDate(i++, new Date(venta.getFecha().getTime().getTime()));
                if (venta.getCodDom() == null) {

                    stat.setNull(i++, 0);

                } else {

                    stat.setLong(i++, venta.getCodDom());

                }
                if (venta.getCodigoFacturacion() == null) {

                    stat.setNull(i++, 0);

                } else {

                    stat.setInt(i++, venta.getCodigoFacturacion());

                }
                if (venta.getRutCliente() == null) {

                    stat.setNull(i++, 0);

                } else {

                    stat.setString(i++, venta.getRutCliente().toString());

                }
                if (venta.getGuiaSalida() == null) {

                    stat.setNull(i++, 0);

                } else {

                    stat.setLong(i++, venta.getGuiaSalida());

                }
                stat.setString(i++, sucursal);

                for (ProductosVentaVO prod : venta.getProductos()) {
                    stat.setString(i++, venta.getDocumento());
                    stat.setLong(i++, venta.getNumero());
                    stat.setString(i++, prod.getProducto().getNombre());
                    stat.setString(i++, prod.getProducto().getRutProveedor());
                    stat.setInt(i++, prod.getCantidad());
                    stat.setInt(i++, prod.getValor());
                }

                for (ImpuestoAplicadoVO imp : venta.getImpuestos()) {
                    stat.setString(i++, imp.getNombre());
                    stat.setLong(i++, venta.getNumero());
                    stat.setString(i++, venta.getDocumento());
                    stat.setFloat(i++, imp.getValor());
                    stat.setInt(i++, imp.getMonto());
                }
                for (VentaDetalleVO detalle : venta.getDetalles()) {
                    stat.setString(i++, detalle.getNombre());
                    stat.setInt(i++, detalle.getCantidad());
                    stat.setInt(i++, detalle.getValor());
                    stat.setLong(i++, venta.getNumero());
                    stat.setString(i++, venta.getDocumento());
                }
                // Per grouped sale: the new sale's type and number become the group reference, the
                // grouped sale's type and number pick the row to update, and the new sale's type
                // and number go to the log.
                for (VentaVO ven : venta.getAgrupados()) {
                    stat.setString(i++, venta.getDocumento());
                    stat.setInt(i++, venta.getNumero());
                    stat.setString(i++, ven.getDocumento());
                    stat.setInt(i++, ven.getNumero());
                    stat.setString(i++, venta.getDocumento());
                    stat.setInt(i++, venta.getNumero());
                }
            }
            stat.execute();

            // The statement is closed before the commit here; in the single saves it is closed
            // after.
            stat.close();
            con.commit();
        } catch (SQLException ex) {
            con.rollback();
            if (ex.getSQLState().equals("23505")) {
                throw new Exception("La Venta ya estaba ingresada", ex);
            } else {
                throw new Exception("Error al Guardar la Venta", ex);
            }
        }
    }

    /**
     * Same batch as GuardarVenta2, but nocc comes from numeroident, with the same exit-guide check
     * and no log row.
     */
    public static void GuardarVenta(VentaVO venta, int numeroident, String sucursal, Connection con) throws Exception {
        if (venta.getGuiaSalida() == null || (getCantNoCorresponde(venta, con))) {
            if (venta.getDocumento().equals("GUIA DE DESPACHO") && venta.getCodDom() == null && venta.getCodigoFacturacion() == null && venta.getRutCliente() == null) {
                throw new Exception("La Guia de Despacho debe tener Cliente, Rut de Facturacion y Domicilio.");
            }

            String SQL = "INSERT INTO \"GAS\".venta(documento, numerodocumento, fecha,domicilio, codfacturacion, cliente,guiasalida,sucursal, nocc) VALUES (?, ?, ?, ?, ?,?,?,?," + numeroident + ");";
            String SQL1 = "INSERT INTO \"GAS\".productoventa(documento, numerodocumento, producto, proveedor, cantidad, valor) VALUES (?, ?, ?, ?, ?, ?); ";
            String SQL2 = "INSERT INTO \"GAS\".impuestosdocumentofinanciero(impuesto, numero, documento, valor, monto) VALUES (?, ?, ?, ?, ?); ";
            String SQL3 = "INSERT INTO \"GAS\".detalledocumento(nombre, cantidad, valor, numero, documento) VALUES (?, ?, ?, ?, ?); ";
            String SQLdom = "update \"GAS\".domicilio dom set vendedor = (select gv.persona from \"GAS\".guiavendedor gv, \"GAS\".venta vt where gv.numerodocumento  = vt.guiasalida and vt.documento =? and vt.numerodocumento =?) where dom.codigo = ?; ";
            String SQLL = SQL;
            for (ProductosVentaVO prod : venta.getProductos()) {
                SQLL += SQL1;
            }
            for (ImpuestoAplicadoVO imp : venta.getImpuestos()) {
                SQLL += SQL2;
            }
            for (VentaDetalleVO prod : venta.getDetalles()) {
                SQLL += SQL3;
            }

            if (venta.getCodDom() != null) {
                SQLL += SQLdom;
            }

            try {
                PreparedStatement stat = con.prepareStatement(SQLL);
                int i = 1;
                stat.setString(i++, venta.getDocumento());
                stat.setInt(i++, venta.getNumero());
                stat.setDate(i++, new Date(venta.getFecha().getTime().getTime()));
                if (venta.getCodDom() == null) {
                    stat.setNull(i++, 0);
                } else {
                    stat.setLong(i++, venta.getCodDom());
                }
                if (venta.getCodigoFacturacion() == null) {
                    stat.setNull(i++, 0);
                } else {
                    stat.setInt(i++, venta.getCodigoFacturacion());
                }
                if (venta.getRutCliente() == null) {
                    stat.setNull(i++, 0);
                } else {
                    stat.setString(i++, venta.getRutCliente().toString());
                }
                if (venta.getGuiaSalida() == null) {
                    stat.setNull(i++, 0);
                } else {
                    stat.setLong(i++, venta.getGuiaSalida());
                }
                stat.setString(i++, sucursal);

                for (ProductosVentaVO prod : venta.getProductos()) {
                    stat.setString(i++, venta.getDocumento());
                    stat.setLong(i++, venta.getNumero());
                    stat.setString(i++, prod.getProducto().getNombre());
                    stat.setString(i++, prod.getProducto().getRutProveedor());
                    stat.setInt(i++, prod.getCantidad());
                    stat.setInt(i++, prod.getValor());
                }
                for (ImpuestoAplicadoVO imp : venta.getImpuestos()) {
                    stat.setString(i++, imp.getNombre());
                    stat.setLong(i++, venta.getNumero());
                    stat.setString(i++, venta.getDocumento());
                    stat.setFloat(i++, imp.getValor());
                    stat.setInt(i++, imp.getMonto());
                }
                for (VentaDetalleVO detalle : venta.getDetalles()) {
                    stat.setString(i++, detalle.getNombre());
                    stat.setInt(i++, detalle.getCantidad());
                    stat.setInt(i++, detalle.getValor());
                    stat.setLong(i++, venta.getNumero());
                    stat.setString(i++, venta.getDocumento());
                }
                if (venta.getCodDom() != null) {
                    stat.setString(i++, venta.getDocumento());
                    stat.setLong(i++, venta.getNumero());
                    stat.setLong(i++, venta.getCodDom());
                }

                stat.execute();
                con.commit();
                stat.close();

            } catch (SQLException ex) {
                con.rollback();
                if (ex.getSQLState().equals("23505")) {
                    throw new Exception("La Venta ya estaba ingresada", ex);
                } else {
                    throw new Exception("Error al Guardar la Venta", ex);
                }
            }
        } else {
            // Reached only when an exit guide is set and getCantNoCorresponde returns false;
            // nothing is written.
            throw new Exception("No se puede asociar una venta a una guia salida que no tiene productos vendidos");
        }
    }

}
