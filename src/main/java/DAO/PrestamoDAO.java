/*
 * Reads and writes loans and their product lines in the "GAS" schema over JDBC. getPrestamo loads
 * a loan header, then calls completarPrestamoProductos to attach its lines. GuardarPrestamo and
 * DevolucionPrestamo each build one multi-statement SQL string and fill its placeholders in the
 * same order the fragments were appended. Both take new loan codes from getNextCode and call
 * commit or rollback on the caller's connection, so that connection is expected to be in
 * manual-commit mode.
 */
package DAO;

import Otros.FuncionesGenerales;
import Otros.OrdenProductos;

import VO.DomicilioPrestamoVO;
import VO.GuiaProductoVO;
import VO.GuiaSalidaVO;
import VO.PrestamoProductoVO;
import VO.PrestamoVO;
import VO.ProductoProveedorVO;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;

public class PrestamoDAO {

    // Binds the value as an untyped text parameter, letting the server coerce it to the column type
    private static void setLiteral(PreparedStatement stat, int indice, Object valor) throws SQLException {
        // A null value is bound as SQL NULL rather than as the text "null".
        stat.setObject(indice, valor == null ? null : String.valueOf(valor), Types.OTHER);
    }

    /**
     * Every string argument must be non-null, because equals is called on each one; passing empty
     * strings disables the matching filter.
     */
    public static ArrayList<PrestamoVO> getPrestamos(String nombreDomicilio, String fIni, String fTer, String estado, String sucursal, Connection con) throws Exception {
        String SQL = "SELECT pre.codigo,pre.fecha, pre.devolucion, pre.estimada, pre.calle, pre.cliente, pre.nombrecliente, pre.numero, pre.estado FROM \"GAS\".prestamo as pre where  pre.sucursal = ? ";
        // "Pendientes" keeps only PENDIENTE rows, "Devueltos" keeps only ENTREGADO rows, and any
        // other value applies no state filter.
        if (estado.equals("Pendientes")) {
            SQL = SQL + "and pre.estado = 'PENDIENTE'";
        }else if (estado.equals("Devueltos")) {
            SQL = SQL + "and pre.estado = 'ENTREGADO'";
        }
        // The date range applies only when both dates are non-empty and nombreDomicilio is empty;
        // for example, with both dates set and nombreDomicilio "x", every loan of the branch is
        // listed regardless of date.
        boolean porFecha = !fIni.equals("") && !fTer.equals("") && nombreDomicilio.equals("");
        if (porFecha) {
            SQL += " and pre.fecha between ? and ? ";
        }
          // Newest loans come first.
          SQL += "ORDER BY pre.fecha DESC; ";
        try {
            ArrayList<PrestamoVO> salida = new ArrayList<PrestamoVO>();
            // Placeholder 1 is always the branch; placeholders 2 and 3 exist only when porFecha
            // added the range.
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, sucursal);
            if (porFecha) {
                // The dates travel as untyped text, so the server parses them in its own date
                // format.
                setLiteral(stat, 2, fIni);
                setLiteral(stat, 3, fTer);
            }
            ResultSet rs = stat.executeQuery();
            while (rs.next()) {
                PrestamoVO pa = new PrestamoVO();
                // Reads follow the SELECT order; note that calle goes to setDomicilio, cliente to
                // setRut, nombrecliente to setCliente and numero to setnDomicilio.
                int i = 1;
                pa.setCodigo(rs.getInt(i++));
                pa.setFecha_dos(rs.getString(i++));
                pa.setFedevolucion(rs.getString(i++));
                pa.setFechaEstimada(rs.getString(i++));
                pa.setDomicilio(rs.getString(i++));
                pa.setRut(rs.getString(i++));
                pa.setCliente(rs.getString(i++));
                pa.setnDomicilio(rs.getString(i++));
                pa.setEstado(rs.getString(i++));
                salida.add(pa);
            }
            // Failures while closing are ignored so the collected list is still returned.
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {

            }
            return salida;
        } catch (SQLException ex) {
            throw new Exception("Error al rescatar los prestamos.", ex);
        }
    }

    /**
     * Replaces the loan's product list with its lines, joined to productoproveedor on product and
     * supplier and to producto on name. Lines with no matching row in either table are dropped by
     * the inner joins.
     */
    public static void completarPrestamoProductos(PrestamoVO prestamo, Connection con) throws Exception {
        String SQL = "SELECT pre.proveedor,pro.codigo, prod.galon ,pre.cantidad,pre.producto FROM \"GAS\".prestamoproducto as pre, \"GAS\".productoproveedor as pro, \"GAS\".producto prod where pro.producto=pre.producto and pro.proveedor=pre.proveedor and prod.nombre = pro.producto and pre.prestamo= " + String.valueOf(prestamo.getCodigo()) + " ";
        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            ArrayList<PrestamoProductoVO> salida = new ArrayList<PrestamoProductoVO>();
            while (rs.next()) {
                int i = 1;
                // The first two columns, supplier then pro.codigo, are passed to the constructor
                // in that order.
                ProductoProveedorVO producto = new ProductoProveedorVO(rs.getString(i++), rs.getString(i++));
                producto.setNombreGalon(rs.getString(i++));
                PrestamoProductoVO pre = new PrestamoProductoVO(prestamo,producto);
                pre.setCantidad(rs.getInt(i++));
                // The product name, column 5, is set after the line object is built; the line
                // holds this same producto instance.
                producto.setNombre(rs.getString(i++));
                salida.add(pre);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {

            }
            // If the loan has no lines, an empty list is set rather than null.
            prestamo.setProducto(salida);
            return;
        } catch (SQLException ex) {
            throw new Exception("Error al rescatar los productos de prestamos.", ex);
        }
    }

    /**
     * Returns a new PrestamoVO even when no row matches the code; in that case its products are
     * never loaded. The seller's full name is reached through guiavendedor and personal, and
     * 'Prestamo desde Oficina' is used when the guide has no seller.
     */
    public static PrestamoVO getPrestamo(Integer codigo, Connection con) throws Exception {
        String SQL = "SELECT pre.fecha, pre.devolucion, pre.domicilio,pre.estimada,pre.guiasalida,pre.observacion, "
                + "case when pe.rut is null then 'Prestamo desde Oficina' else pe.nombre||' '||pe.paterno||' '||pe.materno end "
                + "FROM \"GAS\".prestamo as pre "
                + "left join  \"GAS\".guiavendedor gv on pre.guiasalida = gv.numerodocumento "
                + "left join \"GAS\".personal pe on gv.persona = pe.rut "
                + "where pre.codigo = " + String.valueOf(codigo);
        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            PrestamoVO pa = new PrestamoVO();
            // If several rows matched, the last one's values would remain and the products would
            // be reloaded for each row.
            while (rs.next()) {
                int i = 1;
                pa.setCodigo(codigo);
                pa.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                // i++ is evaluated before getString runs, so the column index stays aligned even
                // when the return date is null or fails to format; devolucion is then left unset.
                try {
                    pa.setDevolucion(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                } catch (Exception ex) {
                }
                pa.setCodigoDomicilio(rs.getInt(i++));
                pa.setEstimada(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                try {
                    // A null guide makes Long.parseLong throw, which is swallowed, leaving the
                    // guide at its default.
                    pa.setGuiaSalida(Long.parseLong(rs.getString(i++)));
                } catch (Exception ex) {
                }
                pa.setObservacion(rs.getString(i++));
                // Receives either the seller's name or the office text from the CASE column.
                pa.setEntregado(rs.getString(i++));
                completarPrestamoProductos(pa, con);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {

            }
            return pa;
        } catch (SQLException ex) {
            throw new Exception("Error el detalle del prestamo.", ex);
        }
    }


    /**
     * Marks the loan ENTREGADO with today's date and the return guide. It optionally inserts a
     * renewal loan with its lines and logs the return on the guide, all in one execution.
     * Placeholders are 3 for the update, 11 for the renewal header, 4 per renewal line and 2 for
     * the log; a renewal with 2 lines and guide 5 needs 3 + 11 + 8 + 2 = 24.
     */
    public static void DevolucionPrestamo(PrestamoVO prestamo, PrestamoVO renovacion, String sucursal, Connection con) throws Exception {
        String SQL = "update \"GAS\".prestamo set devolucion = ?, guiadevolucion=?, estado = 'ENTREGADO' where codigo = ?; ";
        String SQL1 = "INSERT INTO \"GAS\".prestamo(codigo,fecha, estimada, observacion, domicilio,guiasalida,sucursal,estado, cliente, nombrecliente, calle, numero) VALUES (?, ?, ?, ?, ?, ?,?,'PENDIENTE', ? , ? , ?, ?); ";
        String SQL2 = "INSERT INTO \"GAS\".prestamoproducto(prestamo, producto, proveedor, cantidad) VALUES (?, ?, ?, ?); ";
        String SQLL = SQL;
        // A renovacion with an empty product list is ignored just as null is; the same test at the
        // binding step keeps the placeholder order in step.
        if (renovacion != null && renovacion.getProducto().size() > 0) {
            SQLL += SQL1;
            for (int i = 0; i < renovacion.getProducto().size(); i++) {
                SQLL += SQL2;
            }
        }
        String SQLLog = "INSERT INTO \"GAS\".logguiasalida(guiasalida, detalle)VALUES (?, ?); ";
        // This test is repeated at the log binding so the two log placeholders are filled only
        // when the statement exists.
        if (prestamo.getGuiaDevolucion() > 0) {
            SQLL += SQLLog;

        }
        try {
            PreparedStatement stat = con.prepareStatement(SQLL);
            int i = 1;

            // The return date is the current day taken from the clock.
            stat.setDate(i++, new Date(new GregorianCalendar().getTime().getTime()));

            if (prestamo.getGuiaDevolucion() > 0) {
                stat.setLong(i++, prestamo.getGuiaDevolucion());
            } else {
                // A guide value of zero or less is stored as NULL.
                stat.setNull(i++, Types.NULL);
            }

            stat.setInt(i++, prestamo.getCodigo());

            if (renovacion != null && renovacion.getProducto().size() > 0) {
                // The code is drawn before execution; in PostgreSQL a sequence value is not
                // returned by rollback, so a failed save still consumes it.
                renovacion.setCodigo(getNextCode(con));
                stat.setInt(i++, renovacion.getCodigo());
                stat.setDate(i++, new Date(renovacion.getFecha().getTime().getTime()));
                stat.setDate(i++, new Date(renovacion.getEstimada().getTime().getTime()));
                stat.setString(i++, renovacion.getObservacion());
                stat.setInt(i++, renovacion.getCodigoDomicilio());
                if (renovacion.getGuiaSalida() > 0) {
                    stat.setInt(i++, (int) renovacion.getGuiaSalida());
                } else {
                    stat.setNull(i++, Types.NULL);
                }
                stat.setString(i++, sucursal);
                // The renewal's client, name, street and number are taken from the returned loan,
                // not from renovacion.
                setLiteral(stat, i++, prestamo.getRut());
                setLiteral(stat, i++, prestamo.getCliente());
                setLiteral(stat, i++, prestamo.getDomicilio());
                setLiteral(stat, i++, prestamo.getnDomicilio());
                for (PrestamoProductoVO prod : renovacion.getProducto()) {
                    stat.setInt(i++, renovacion.getCodigo());
                    stat.setString(i++, prod.getProducto().getNombre());
                    stat.setString(i++, prod.getProducto().getRutProveedor());

                    stat.setInt(i++, prod.getCantidad());
                }

            }
            if (prestamo.getGuiaDevolucion() > 0) {
                stat.setLong(i++, prestamo.getGuiaDevolucion());
                // The log text names the returned loan's address code.
                stat.setString(i++, "Se devolvio el prestamo del domicilio " + String.valueOf(prestamo.getCodigoDomicilio()) + ". ");
            }

            // All concatenated statements run in one call, so they succeed or fail together before
            // the commit.
            stat.execute();
            con.commit();
            stat.close();
            return;
        } catch (SQLException ex) {
            // Only SQLException triggers the rollback; other exceptions propagate unchanged.
            con.rollback();
            throw new Exception("Error al guardar la Devolucion", ex);
        }
    }

    /**
     * Returns the next value of the codigoprestamo sequence. If no row came back, unboxing the
     * null result throws inside the try and is rethrown as an unchecked RuntimeException.
     */
    public static int getNextCode(Connection con) {
        String SQL = "select nextval('\"GAS\".codigoprestamo')";
        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            Integer salida = null;
            while (rs.next()) {
                salida = rs.getInt(1);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;
        } catch (Exception ex) {
            throw new RuntimeException("Error al obtener el codigo", ex);
        }
    }

 /**
  * Inserts a new PENDIENTE loan with one line per product and, when it has a guide, a log entry,
  * then commits. When a guide is given, every product must first be covered by some line of that
  * guide with enough units loaded. For example, lending 3 of a product whose guide line loaded 2
  * throws before any code is drawn or row written.
  */
 public static void GuardarPrestamo(PrestamoVO prestamo, String sucursal, Connection con) throws Exception {
        String SQL3 = "INSERT INTO \"GAS\".prestamo(codigo,fecha, estimada, domicilio, observacion, guiasalida, sucursal, estado, cliente, nombrecliente, calle, numero) VALUES (?, ?, ?, ?,?, ?, ?, 'PENDIENTE', ? , ? , ?, ?); ";
        String SQL4 = "INSERT INTO \"GAS\".prestamoproducto(prestamo, producto, proveedor, cantidad) VALUES (?, ?, ?, ?); ";

        // Placeholders are 11 for the header plus 4 per line, plus 2 for the log; 2 lines with a
        // guide gives 11 + 8 + 2 = 21.
        for (int i = 0; i < prestamo.getProducto().size(); i++) {
            SQL3 += SQL4;
        }
        if (prestamo.getGuiaSalida() > 0) {
            GuiaSalidaVO guia = GuiaSalidaDAO.getGuia(prestamo.getGuiaSalida(), con);
            boolean seguir;
            for (PrestamoProductoVO prod : prestamo.getProducto()) {
                seguir = false;
                for (GuiaProductoVO p : guia.getProductos()) {
                    // Products are matched by code, and any one matching guide line with enough
                    // units satisfies that product.
                    if (prod.getProducto().getCodigo().equals(p.getProducto().getCodigo())) {
                        if (prod.getCantidad() <= p.getCargados()) {
                            seguir = true;
                            break;
                        }
                    }
                }
                if (!seguir) {
                    throw new Exception("La guia debe tener cargado la cantidad prestada");
                }
            }
            SQL3 += "INSERT INTO \"GAS\".logguiasalida(guiasalida, detalle)VALUES (?, ?); ";
        }
        try {
            prestamo.setCodigo(getNextCode(con));
            int i = 1;
            PreparedStatement stat = con.prepareStatement(SQL3);
            stat.setInt(i++, prestamo.getCodigo());
            stat.setDate(i++, new Date(prestamo.getFecha().getTime().getTime()));
            stat.setDate(i++, new Date(prestamo.getEstimada().getTime().getTime()));
            stat.setInt(i++, prestamo.getCodigoDomicilio());
            stat.setString(i++, prestamo.getObservacion());
            // Only zero is stored as NULL here, while validation and logging use the test greater
            // than zero.
            if (prestamo.getGuiaSalida() == 0) {
                stat.setNull(i++, Types.NULL);
            } else {
                stat.setLong(i++, prestamo.getGuiaSalida());
            }
            stat.setString(i++, sucursal);
            setLiteral(stat, i++, prestamo.getRut());
            setLiteral(stat, i++, prestamo.getCliente());
            setLiteral(stat, i++, prestamo.getDomicilio());
            setLiteral(stat, i++, prestamo.getnDomicilio());
            // Each line repeats the new loan code as its foreign key and binds the product name
            // and supplier rut.
            for (PrestamoProductoVO prod : prestamo.getProducto()) {
                stat.setInt(i++, prestamo.getCodigo());
                stat.setString(i++, prod.getProducto().getNombre());
                stat.setString(i++, prod.getProducto().getRutProveedor());

                stat.setInt(i++, prod.getCantidad());
            }
            if (prestamo.getGuiaSalida() > 0) {
                stat.setLong(i++, prestamo.getGuiaSalida());
                stat.setString(i++, "Se presto en esta guia envases para el domicilio " + String.valueOf(prestamo.getCodigoDomicilio()) + ". ");
            }
            stat.executeUpdate();
            con.commit();
            stat.close();
            return;
        } catch (SQLException ex) {
            con.rollback();
            throw new Exception("Error al guardar el prestamo", ex);
        }

    }
    /**
     * Lists each address with open loans (no return date) in the branch, with its first and last
     * loan date. Dates filter only when both bounds are non-null. Each row triggers one
     * DomicilioDAO lookup on the same connection, and any exception is rethrown unchecked.
     */
    public static ArrayList<DomicilioPrestamoVO> getPrestamoCliente(GregorianCalendar desde, GregorianCalendar hasta, String sucursal, Connection con) {
        String SQL = "select dom.codigo, min(pre.fecha), max(fecha) from \"GAS\".prestamo pre, \"GAS\".domicilio dom where pre.domicilio = dom.codigo and pre.devolucion is null and pre.sucursal = ? " + (desde != null && hasta != null ? "and pre.fecha between ? and ? " : "") + "group by dom.codigo; ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            stat.setString(i++, sucursal);
            if (desde != null && hasta != null) {
                stat.setDate(i++, new Date(desde.getTime().getTime()));
                stat.setDate(i++, new Date(hasta.getTime().getTime()));
            }
            ArrayList<DomicilioPrestamoVO> salida = new ArrayList<DomicilioPrestamoVO>();
            ResultSet rs = stat.executeQuery();
            while (rs.next()) {
                // The index is reset per row because i was advanced by the parameter bindings.
                i = 1;
                DomicilioPrestamoVO dom = new DomicilioPrestamoVO(DomicilioDAO.getDomicilio(rs.getInt(i++), con));
                dom.setPrimerPrestamo(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                dom.setUltimoPrestamo(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                salida.add(dom);
            }
            rs.close();
            stat.close();
            return salida;
        } catch (Exception ex) {
            throw new RuntimeException("Error al Rescatar los Datos", ex);
        }
    }

    /**
     * Totals the quantities of open loans for one address by product code within the date range.
     * Both dates are required; a null makes getTime fail, and the error is rethrown as
     * RuntimeException.
     */
    public static ArrayList<PrestamoProductoVO> getPrestamoCliente(Integer codigo, GregorianCalendar desde, GregorianCalendar hasta, Connection con) {
        String SQL = "select pp.codigo, sum(prepro.cantidad) from \"GAS\".prestamo pre, \"GAS\".prestamoproducto prepro, \"GAS\".productoproveedor pp where pre.devolucion is null "
                + "  and pre.codigo = prepro.prestamo and pp.producto = prepro.producto and pp.proveedor = prepro.proveedor and pre.domicilio = ? and pre.fecha between ? and ? group by pp.codigo ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            stat.setInt(i++, codigo);
            stat.setDate(i++, new Date(desde.getTime().getTime()));
            stat.setDate(i++, new Date(hasta.getTime().getTime()));
            ResultSet rs = stat.executeQuery();
            ArrayList<PrestamoProductoVO> salida = new ArrayList<PrestamoProductoVO>();
            while (rs.next()) {
                i = 1;
                // The line has no parent loan because it aggregates many loans.
                PrestamoProductoVO producto = new PrestamoProductoVO(null, ProductoProveedorDAO.getProductoProveedor(rs.getString(i++), con));
                producto.setCantidad(rs.getInt(i++));
                salida.add(producto);
            }
            rs.close();
            stat.close();
            // The totals are sorted with the NOMBRE comparator from OrdenProductos before they are
            // returned.
            Collections.sort(salida, OrdenProductos.NOMBRE.getComparador());
            return salida;
        } catch (Exception ex) {
            throw new RuntimeException("Error al Rescatar los Datos", ex);
        }
    }

    /**
     * Returns each open loan line for one address and one product code within the date range. Each
     * line carries its own PrestamoVO built from the row.
     */
    public static ArrayList<PrestamoProductoVO> getContenidoPrestamo(Integer codigoDom, GregorianCalendar desde, GregorianCalendar hasta, String codigoPro, Connection con) {
        String SQL = "select pre.codigo, pre.fecha, pre.estimada, pre.domicilio,pre.guiasalida,pre.observacion, pp.codigo, prepro.cantidad from \"GAS\".prestamo pre, \"GAS\".prestamoproducto prepro, "
                + "\"GAS\".productoproveedor pp where pre.codigo = prepro.prestamo and pp.producto = prepro.producto and pp.proveedor = prepro.proveedor "
                + "and pre.fecha between ? and ? and pre.domicilio = ? and pp.codigo = ? and pre.devolucion is null ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            stat.setDate(i++, new Date(desde.getTime().getTime()));
            stat.setDate(i++, new Date(hasta.getTime().getTime()));
            stat.setInt(i++, codigoDom);
            stat.setString(i++, codigoPro);
            ResultSet rs = stat.executeQuery();
            ArrayList<PrestamoProductoVO> salida = new ArrayList<PrestamoProductoVO>();
            while (rs.next()) {
                i = 1;
                PrestamoVO prestamo = new PrestamoVO();
                prestamo.setCodigo(rs.getInt(i++));
                prestamo.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                prestamo.setEstimada(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                prestamo.setCodigoDomicilio(rs.getInt(i++));
                // getLong returns 0 for a NULL guide, which matches the zero-means-none convention
                // used when saving.
                prestamo.setGuiaSalida(rs.getLong(i++));
                prestamo.setObservacion(rs.getString(i++));
                PrestamoProductoVO prod = new PrestamoProductoVO(prestamo, ProductoProveedorDAO.getProductoProveedor(rs.getString(i++), con));
                prod.setCantidad(rs.getInt(i++));
                salida.add(prod);
            }
            rs.close();
            stat.close();
            return salida;
        } catch (Exception ex) {
            throw new RuntimeException("Error al obtener los datos del Prestamo", ex);
        }
    }
}
