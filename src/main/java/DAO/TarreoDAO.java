/*
 * Saves, replaces, deletes and reads tarreo records in the PostgreSQL "GAS" schema. Each record is
 * a header row in tarreo (code, domicilio, guiasalida number, date, time) plus one tarreoproductos
 * row per product, holding three per-supplier counts. Writes build one multi-statement SQL string
 * with an INSERT repeated per product, bind its parameters in strict positional order, run it with
 * a single executeUpdate, and call commit or rollback on the caller's connection themselves.
 * getNextCode supplies the code that GuardarTarreo stores. Reads join tarreo with domicilio and
 * then call getTarreoProductos for every header found.
 */
package DAO;

import Otros.FuncionesGenerales;

import VO.DomicilioVO;
import VO.GuiaVendedorVO;
import VO.PedidoVO;
import VO.ProductoProveedorVO;
import VO.TarreoProductoVO;
import VO.TarreoVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * Holds no state: every method is static and works only on the connection passed in, which it
 * never closes.
 */
public class TarreoDAO {

    /**
     * Draws the next value of the codigotarreo sequence; the loop keeps the last row, so the
     * single-row select yields that one value, and null comes back only if no row is returned.
     */
    public static Long getNextCode(Connection con) throws Exception {
        String SQL = "select nextval('\"GAS\".codigotarreo')";
        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);

            Long salida = null;

            while (rs.next()) {
                salida = rs.getLong(1);
            }

            // Close errors are ignored because the value has already been read.
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }

            return salida;
        } catch (Exception ex) {
            // Any failure, SQL or not, is rethrown unchecked with the cause attached.
            throw new RuntimeException("Error al obtener el codigo", ex);
        }

    }

    /**
     * Inserts the header, then one product row per entry, then two domicilio updates, all in one
     * execution followed by commit. The updates' subqueries look up the inserted tarreo row by
     * code, so they must stay after the inserts.
     */
    public static void GuardarTarreo(TarreoVO tarreo, Connection con) throws Exception {
        String SQL = "INSERT INTO \"GAS\".tarreo( "
                + "codigo, domicilio, guiasalida, fecha, hora) "
                + "VALUES (?, ?, ?, ?, ?); ";
        String SQL1 = "INSERT INTO \"GAS\".tarreoproductos( "
                + "producto, proveedor, tarreo, lipigas, gasco, abastible) "
                + "VALUES (?, ?, ?, ?, ?, ?); ";
        // The first update sets the domicilio's vendedor to the persona on the guiavendedor whose
        // numerodocumento equals the tarreo's guiasalida. The second sets ingresadopor to that
        // same persona, but only when the domicilio was registered today and has no pedido dated
        // today.
        String SQL2 = ""
                + "update \"GAS\".domicilio dm "
                + "set vendedor = (select persona from \"GAS\".guiavendedor gv, \"GAS\".tarreo ta where gv.numerodocumento = ta.guiasalida and dm.codigo = ta.domicilio and ta.codigo = ?)"
                + "where dm.codigo = ?; "
                + ""
                + "update \"GAS\".domicilio dm "
                + "set ingresadopor = (select persona from \"GAS\".guiavendedor gv, \"GAS\".tarreo ta where gv.numerodocumento = ta.guiasalida and dm.codigo = ta.domicilio and ta.codigo = ?) "
                + "where dm.codigo not in (select pd.domicilio from \"GAS\".pedidodestino pd, \"GAS\".pedido pe where pe.codigo = pd.pedido and pe.fecha = current_date) "
                + "and dm.fecharegistro = current_date "
                + "and dm.codigo = ?; ";
        // One product INSERT is appended per product, so placeholders total 5 + 6n + 4; with two
        // products that is 5 + 12 + 4 = 21.
        String SQLL = SQL;
        for (int i = 0; i < tarreo.getProductos().size(); i++) {
            SQLL += SQL1;
        }
        // Declared outside the try so the finally block can reach it on every path.
        PreparedStatement stat = null;
        try {
            stat = con.prepareStatement(SQLL + SQL2);
            int i = 1;
            // Binding order must follow the SQL text exactly: five header values, six per product
            // in list order, then code and domicilio for each of the two updates.
            stat.setLong(i++, tarreo.getCodigo());
            stat.setInt(i++, tarreo.getCodigoDomicilio());
            stat.setInt(i++, tarreo.getNumeroGuiaSalida());
            // The date value is unwrapped twice to epoch milliseconds before becoming a SQL date.
            stat.setDate(i++, new java.sql.Date(tarreo.getFecha().getTime().getTime()));
            try {
                // i++ is evaluated before getHora is called, so if reading the time throws, i has
                // already moved past the hora slot. The catch therefore binds null at i - 1, and
                // later indexes stay aligned.
                stat.setTime(i++, new java.sql.Time(tarreo.getHora().getTime()));
            } catch (Exception ex) {
                stat.setTime(i - 1, null);
            }
            for (TarreoProductoVO pro : tarreo.getProductos()) {
                stat.setString(i++, pro.getProducto().getNombre());
                // The supplier rut is obtained through getProveedor, which is given the same
                // connection.
                stat.setString(i++, pro.getProducto().getProveedor(con).getRut());
                stat.setLong(i++, tarreo.getCodigo());
                stat.setInt(i++, pro.getLipigas());
                stat.setInt(i++, pro.getGasco());
                stat.setInt(i++, pro.getAbastible());
            }
            // These four values fill the ta.codigo and dm.codigo placeholders of the two domicilio
            // updates, in that order.
            stat.setLong(i++, tarreo.getCodigo());
            stat.setInt(i++, tarreo.getCodigoDomicilio());

            stat.setLong(i++, tarreo.getCodigo());
            stat.setInt(i++, tarreo.getCodigoDomicilio());
            // The whole concatenated string is sent as a single prepared statement.
            stat.executeUpdate();
            con.commit();
            stat.close();
        } catch (SQLException ex) {
            JOptionPane.showMessageDialog(null, ex, "", JOptionPane.INFORMATION_MESSAGE);
            con.rollback();
            Logger.getLogger(TarreoDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al guardar el Tarreo", ex);
        } catch (Exception ex) {
            con.rollback();
            throw ex;
        } finally {
            // Runs after the close above as well, so the statement is passed to DAOGeneral.cerrar
            // on every path, including failures.
            DAOGeneral.cerrar(stat);
        }

    }

    /**
     * Records the tarreo as a pedido whose code comes from the given PedidoVO. It writes the
     * pedido header with fixed method, origin, priority, state 2 and document type, then a
     * pedidodestino row for the domicilio in state 2, then one pedidoproductosdestino row per
     * product.
     */
    public static void GuardarTarreoPedido(TarreoVO tarreo, PedidoVO pedido, String usuario, Connection con) throws Exception {
        String SQL = "insert into \"GAS\".pedido (codigo, "
                + "    fecha, "
                + "    metodo, "
                + "    hora, "
                + "    proviene, "
                + "    pioridad, "
                + "    lotomo, "
                + "    estado, "
                + "    documento ) "
                + "values (?,?,'EFECTIVO',?,'Llamada','NORMAL',?,2,'COMPROBANTE DE VENTA'); "
                + "insert into \"GAS\".pedidodestino (pedido,domicilio,estado) "
                + "values (?,?,2); ";
        String SQL3 = "insert into \"GAS\".pedidoproductosdestino( "
                + "pedido, producto, proveedor, cantidad, domicilio, precio) "
                + "values (?,?,?,?,?,?); ";
        // Placeholders total 6 + 6n: four for the pedido, two for pedidodestino, and six for each
        // product line.
        String SQLL = SQL;
        for (int i = 0; i < tarreo.getProductos().size(); i++) {
            SQLL += SQL3;
        }
        try {
            PreparedStatement stat = con.prepareStatement(SQLL);
            int i = 1;
            stat.setLong(i++, pedido.getCodigo());
            stat.setDate(i++, new java.sql.Date(tarreo.getFecha().getTime().getTime()));
            try {
                // As in GuardarTarreo, a failing time read binds null at i - 1, because i has
                // already advanced.
                stat.setTime(i++, new java.sql.Time(tarreo.getHora().getTime()));
            } catch (Exception ex) {
                stat.setTime(i - 1, null);
            }
            // The user name fills the lotomo column; the pedido code is then bound again for
            // pedidodestino.
            stat.setString(i++, usuario);
            stat.setLong(i++, pedido.getCodigo());
            stat.setInt(i++, tarreo.getCodigoDomicilio());
            for (TarreoProductoVO pro : tarreo.getProductos()) {
                stat.setLong(i++, pedido.getCodigo());
                stat.setString(i++, pro.getProducto().getNombre());
                stat.setString(i++, pro.getProducto().getProveedor(con).getRut());
                // The ordered quantity is the product's gasco count alone, and the price is the
                // product's current value.
                stat.setInt(i++, pro.getGasco());
                stat.setInt(i++, tarreo.getCodigoDomicilio());
                stat.setLong(i++, pro.getProducto().getValorActual());
            }
            stat.executeUpdate();
            con.commit();
            stat.close();
        } catch (SQLException ex) {
            JOptionPane.showMessageDialog(null, ex, "", JOptionPane.INFORMATION_MESSAGE);
            con.rollback();
            Logger.getLogger(TarreoDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al guardar el Tarreo", ex);
        }

    }

    /**
     * Replaces a tarreo by deleting its product rows and header, then reinserting both with the
     * same code. The child rows are deleted first. Unlike GuardarTarreo, it does not run the
     * domicilio updates.
     */
    public static void ActualizarTarreo(TarreoVO tarreo, Connection con) throws Exception {
        String SQL = "INSERT INTO \"GAS\".tarreo( "
                + "codigo, domicilio, guiasalida, fecha, hora) "
                + "VALUES (?, ?, ?, ?, ?); ";
        String SQL1 = "INSERT INTO \"GAS\".tarreoproductos( "
                + "producto, proveedor, tarreo, lipigas, gasco, abastible) "
                + "VALUES (?, ?, ?, ?, ?, ?); ";
        String SQL2 = "delete from \"GAS\".tarreoproductos where tarreo = ? ;";
        String SQL3 = "delete from \"GAS\".tarreo where codigo = ? ;";
        String SQLL = SQL2 + SQL3 + SQL;
        for (int i = 0; i < tarreo.getProductos().size(); i++) {
            SQLL += SQL1;
        }
        try {
            PreparedStatement stat = con.prepareStatement(SQLL);
            int i = 1;
            // The first two bindings are the codes for the two deletes, so the header values start
            // at index 3.
            stat.setLong(i++, tarreo.getCodigo());
            stat.setLong(i++, tarreo.getCodigo());
            stat.setLong(i++, tarreo.getCodigo());
            stat.setInt(i++, tarreo.getCodigoDomicilio());
            stat.setInt(i++, tarreo.getNumeroGuiaSalida());
            stat.setDate(i++, new java.sql.Date(tarreo.getFecha().getTime().getTime()));
            try {
                // A failing time read binds null at i - 1, since i has already advanced, as in the
                // other writers.
                stat.setTime(i++, new java.sql.Time(tarreo.getHora().getTime()));
            } catch (Exception ex) {
                stat.setTime(i - 1, null);
            }
            for (TarreoProductoVO pro : tarreo.getProductos()) {
                stat.setString(i++, pro.getProducto().getNombre());
                stat.setString(i++, pro.getProducto().getProveedor(con).getRut());
                stat.setLong(i++, tarreo.getCodigo());
                stat.setInt(i++, pro.getLipigas());
                stat.setInt(i++, pro.getGasco());
                stat.setInt(i++, pro.getAbastible());
            }
            stat.executeUpdate();
            con.commit();
            stat.close();
        } catch (SQLException ex) {
            con.rollback();
            Logger.getLogger(TarreoDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al actualizar el Tarreo", ex);
        }

    }

    /**
     * Lists every tarreo tied to one guia de salida, with its domicilio filled from the join; an
     * empty list comes back when none match. Each header triggers a further query through
     * getTarreoProductos.
     */
    public static ArrayList<TarreoVO> getTarreo(Integer numeroGuiaSalida, Connection con) throws Exception {
        // The guia number is concatenated directly into the SQL text, not bound as a parameter.
        String sql = "SELECT tar.codigo, tar.domicilio, tar.guiasalida, tar.fecha, tar.hora, dom.calle, dom.numero, dom.block, dom.depto, dom.ciudad,dom.fono, dom.cliente FROM \"GAS\".tarreo as tar,\"GAS\".domicilio as dom where tar.domicilio=dom.codigo and guiasalida=" + numeroGuiaSalida + " ";

        Statement stat = null;
        try {
            ArrayList<TarreoVO> lista = new ArrayList<>();

            stat = con.createStatement();
            ResultSet rs = stat.executeQuery(sql);
            while (rs.next()) {
                TarreoVO tarreo = new TarreoVO();
                DomicilioVO dom = new DomicilioVO();
                int i = 1;
                Long codigo = rs.getLong(i++);
                tarreo.setCodigo(codigo);
                tarreo.setCodigoDomicilio(rs.getInt(i++));
                tarreo.setNumeroGuiaSalida(rs.getInt(i++));
                // The date is read as text and parsed with FuncionesGenerales.FormatoFechaBD.
                tarreo.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                try {
                    // Each guarded read advances i before the call that may throw, so a failure
                    // leaves only that field unset and keeps later columns aligned. For example, a
                    // hora that fails to parse still moves i from 5 to 6, so calle is read from
                    // column 6.
                    tarreo.setHora(FuncionesGenerales.FormatoHoraBD(rs.getString(i++)));
                } catch (Exception ex) {
                }
                dom.setCalle(rs.getString(i++));
                dom.setNumero(rs.getString(i++));
                try {
                    dom.setBlock(rs.getString(i++));
                } catch (Exception ex) {
                }
                try {
                    dom.setDepto(rs.getString(i++));
                } catch (Exception ex) {
                }
                try {
                    dom.setCiudad(rs.getString(i++));
                } catch (Exception ex) {
                }
                try {
                    dom.setFono(rs.getString(i++));
                } catch (Exception ex) {
                }
                try {
                    dom.setRutCliente(rs.getString(i++));
                } catch (Exception ex) {
                }
                tarreo.setDomicilio(dom);
                // Products are loaded by this tarreo's code on the same connection while the outer
                // result set is still open.
                tarreo.setProductos(getTarreoProductos(codigo, con));
                lista.add(tarreo);
            }

            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }

            return lista;
        } catch (SQLException ex) {
            Logger.getLogger(TarreoDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        } finally {
            DAOGeneral.cerrar(stat);
        }

    }

    /**
     * Loads the product lines of one tarreo by joining tarreoproductos with productoproveedor and
     * producto on product name and supplier. A line with no match in either table is left out by
     * the inner join.
     */
    public static ArrayList<TarreoProductoVO> getTarreoProductos(Long codigo, Connection con) throws Exception {
        String sql = "SELECT tar.proveedor,pro.codigo,pd.nombre,pd.descripcion,pd.kilos,pd.galon,"
                + " tar.lipigas, tar.gasco, tar.abastible FROM \"GAS\".tarreoproductos as tar,"
                + " \"GAS\".productoproveedor as pro, \"GAS\".producto as pd where pd.nombre=pro.producto "
                + "and tar.producto=pro.producto and tar.proveedor=pro.proveedor and tar.producto=pd.nombre "
                + "and tarreo=" + codigo + "  ;";

        try {
            ArrayList<TarreoProductoVO> lista = new ArrayList<>();
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(sql);
            while (rs.next()) {
                int i = 1;
                TarreoProductoVO tar = new TarreoProductoVO();
                // Java evaluates the arguments left to right, so the constructor gets column 1,
                // the supplier, then column 2, the productoproveedor code. The select list order
                // must match the getter sequence that follows.
                ProductoProveedorVO pro = new ProductoProveedorVO(rs.getString(i++), rs.getString(i++));
                pro.setNombre(rs.getString(i++));
                pro.setDescripcion(rs.getString(i++));
                pro.setKilos(rs.getInt(i++));
                pro.setNombreGalon(rs.getString(i++));
                tar.setProducto(pro);
                tar.setLipigas(rs.getInt(i++));
                tar.setGasco(rs.getInt(i++));
                tar.setAbastible(rs.getInt(i++));
                lista.add(tar);
            }

            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }

            return lista;
        } catch (SQLException ex) {
            Logger.getLogger(TarreoDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }

    }

    /**
     * Deletes a tarreo's product rows, then its header, in one execution and commits; on SQL error
     * it rolls back and rethrows wrapped.
     */
    public static void EliminarTarreo(Long codigo, Connection con) throws Exception {

        String SQL1 = "delete from \"GAS\".tarreoproductos where tarreo = ? ;";
        String SQL2 = "delete from \"GAS\".tarreo where codigo = ? ;";

        String SQLL = SQL1 + SQL2;
        try {
            PreparedStatement stat = con.prepareStatement(SQLL);
            int i = 1;
            stat.setLong(i++, codigo);
            stat.setLong(i++, codigo);
            stat.executeUpdate();
            con.commit();
            stat.close();
        } catch (SQLException ex) {
            con.rollback();
            Logger.getLogger(TarreoDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al eliminar el Tarreo", ex);
        }

    }

    /**
     * Reports whether at least one tarreo row references the guia. Only the first row is checked.
     * A SQL error is logged and reported as false, so callers cannot tell a failure from having no
     * tarreo.
     */
    public static boolean getTieneTarreo(Integer numeroGuiaSalida, Connection con) throws Exception {
        String sql = "SELECT codigo, domicilio, guiasalida, fecha, hora FROM \"GAS\".tarreo where guiasalida=? ";

        try {
            PreparedStatement stat = con.prepareStatement(sql);
            int i = 1;
            int filas = 0;
            // The Integer is unboxed and widened to bind as a long.
            stat.setLong(i++, numeroGuiaSalida);
            ResultSet rs = stat.executeQuery();
            if (rs.next()) {
                filas = 1;
            }
            rs.close();

            stat.close();

            if (filas <= 0) {
                return false;
            } else {
                return true;
            }

        } catch (SQLException ex) {
            Logger.getLogger(TarreoDAO.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }

    }

    /**
     * Reads the seller guide by document number. The returned object is never null: it stays empty
     * when no row matches, and the last row wins if several do. Vehiculo, canal and recurso de
     * apoyo are guarded so a failure leaves them unset.
     */
    public static GuiaVendedorVO getGuiaVendedor(Integer numeroGuiaSalida, Connection con) throws Exception {
        String sql = "SELECT numerodocumento, persona, vehiculo, canal,recursoapoyo FROM \"GAS\".guiavendedor where numerodocumento=" + numeroGuiaSalida + " ";
        try {
            GuiaVendedorVO guia = new GuiaVendedorVO();
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(sql);
            while (rs.next()) {
                int i = 1;
                guia.setNumeroGuia(rs.getInt(i++));
                guia.setRutVendedor(rs.getString(i++));
                try {
                    guia.setVehiculo(rs.getString(i++));
                } catch (Exception ex) {
                }
                try {
                    guia.setCanal(rs.getString(i++));
                } catch (Exception ex) {
                }
                try {
                    guia.setRecursoApoyo(rs.getString(i++));
                } catch (Exception ex) {
                }
            }

            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }

            return guia;
        } catch (SQLException ex) {
            Logger.getLogger(TarreoDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }

    }

    /**
     * Loads one tarreo by code, with the same column layout and guarded reads as the list version.
     * When the code does not exist, an empty TarreoVO is returned rather than null.
     */
    public static TarreoVO getTarreo(Long codigoTarreo, Connection con) throws Exception {
        String sql = "SELECT tar.codigo, tar.domicilio, tar.guiasalida, tar.fecha, tar.hora, dom.calle, dom.numero, dom.block, dom.depto, dom.ciudad,dom.fono, dom.cliente FROM \"GAS\".tarreo as tar,\"GAS\".domicilio as dom where tar.domicilio=dom.codigo and tar.codigo=" + codigoTarreo + " ";

        try {
            TarreoVO tarreo = new TarreoVO();
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(sql);
            while (rs.next()) {
                int i = 1;
                DomicilioVO dom = new DomicilioVO();
                Long codigo = rs.getLong(i++);
                tarreo.setCodigo(codigo);
                tarreo.setCodigoDomicilio(rs.getInt(i++));
                tarreo.setNumeroGuiaSalida(rs.getInt(i++));
                tarreo.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                try {
                    tarreo.setHora(FuncionesGenerales.FormatoHoraBD(rs.getString(i++)));
                } catch (Exception ex) {
                }
                dom.setCalle(rs.getString(i++));
                dom.setNumero(rs.getString(i++));
                try {
                    dom.setBlock(rs.getString(i++));
                } catch (Exception ex) {
                }
                try {
                    dom.setDepto(rs.getString(i++));
                } catch (Exception ex) {
                }
                try {
                    dom.setCiudad(rs.getString(i++));
                } catch (Exception ex) {
                }
                try {
                    dom.setFono(rs.getString(i++));
                } catch (Exception ex) {
                }
                try {
                    dom.setRutCliente(rs.getString(i++));
                } catch (Exception ex) {
                }
                tarreo.setDomicilio(dom);
                tarreo.setProductos(getTarreoProductos(codigo, con));
            }

            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }

            return tarreo;
        } catch (SQLException ex) {
            Logger.getLogger(TarreoDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }

    }

    /**
     * Builds a session-local temp table listing every sector paired with every product whose galon
     * is null. For each pair it gives the lipigas, gasco and abastible quantities summed from
     * tarreos whose guia de salida is dated between the two dates, inclusive. Pairs with no tarreo
     * get zeros.
     */
    public static void CrearTablaTendenciaRetorno(GregorianCalendar fIni, GregorianCalendar fTer, Connection con) throws SQLException {
        try {
            // The table is dropped first so that repeated calls in one session can recreate it.
            // If exists skips it when it does not exist yet.
            String SQL = "drop table if exists tendenciaretornosector;";
            Statement stat = con.createStatement();
            stat.executeUpdate(SQL);
            stat.close();
        } catch (Exception ex) {

        }
        // The sums are grouped by product, supplier and sector, so one sector-product pair can
        // appear once per supplier. For example, two tarreos in sector A returning 1 and 2 lipigas
        // of the same product and supplier give retlipi 3. The dates are formatted by
        // FormatoFechaBD and quoted into the text.
        String SQL = "create local temp table tendenciaretornosector as "
                + "select sec.nombre as sector, sec.producto, coalesce(cuenta.retlipi,0) as retlipi, coalesce(cuenta.retgas,0) as retgas,"
                + "coalesce(cuenta.retabas,0) as retabas from (select sc.nombre, pp.nombre as producto from \"GAS\".sector sc,"
                + " \"GAS\".producto pp where pp.galon is null) as sec "
                + "left join (select tp.producto, tp.proveedor, dom.sector, sum(tp.lipigas) as retlipi,"
                + "sum(tp.gasco) as retgas,sum(tp.abastible) as retabas from \"GAS\".tarreoproductos tp,\"GAS\".tarreo ta,"
                + " \"GAS\".domicilio dom, \"GAS\".guiasalida gs where tp.tarreo = ta.codigo and dom.codigo = ta.domicilio "
                + "and gs.numerodocumento = ta.guiasalida and gs.fecha between '" + FuncionesGenerales.FormatoFechaBD(fIni) + "' and '" + FuncionesGenerales.FormatoFechaBD(fTer) + "' "
                + "group by tp.producto, tp.proveedor, dom.sector) as cuenta "
                + "on (sec.nombre = cuenta.sector and sec.producto = cuenta.producto); ";
        // Being a local temp table, the result is visible only on this connection and only for the
        // rest of its session, so readers must use the same connection.
        Statement stat = con.createStatement();
        stat.executeUpdate(SQL);
        stat.close();
    }
}
