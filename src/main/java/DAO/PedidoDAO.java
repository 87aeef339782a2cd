/*
 * Reads and writes delivery orders, their destinations (pedidodestino) and the products per
 * destination in the "GAS" PostgreSQL schema through JDBC, on a connection the caller owns and
 * that is never closed here. Readers build SQL by appending optional filters, bind the ? markers
 * in the same order, and copy each row into VO objects through a running column index. getPedido
 * then walks CompletarDestinos and CompletarProductoDestino to fill in nested destinations and
 * products. Most writers pack repeated statement templates into one semicolon-separated script,
 * bind every marker through one counter, execute it once, and then commit, or roll back on
 * SQLException, so they expect auto-commit to be off. All methods are static and the class keeps
 * no state.
 */
package DAO;

import Otros.EstadoPedido;
import Otros.EstadoPedidoDestino;
import Otros.FuncionesGenerales;
import Otros.Rut;

import VO.CarteraVO;
import VO.ClienteVO;
import VO.DatosFacturacionVO;
import VO.DomicilioVO;
import VO.PedidoDestinoVO;
import VO.PedidoEntregadosVO;
import VO.PedidoVO;
import VO.PedidoVO2;
import VO.PersonalVO;
import VO.ProductosDestinoVO;
import VO.VentaVO;
import VO.VoucherVO;

import java.sql.Array;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * No fields or instances are used. Every method threads the same Connection into any helper it
 * calls, so helper queries run inside the caller's current transaction.
 */
public class PedidoDAO {

    /**
     * Lists orders with one row per order and product, because of the LEFT JOIN to
     * pedidoproductosdestino. An order with three products comes back as three PedidoVO objects
     * with the same code, each carrying one product and quantity. The clause ped.estado = 2 is
     * always appended, even for a lookup by code. Each result also gets its address list from
     * CompletarDatosPedidoDestinoVendedor, which costs one extra query per row.
     */
    public static ArrayList<VO.PedidoVO> getPedidosVS(Long codigo, GregorianCalendar fIni, GregorianCalendar fTer, java.util.Date hIni, java.util.Date hTer, EstadoPedido estado, String nombreCliente, String procedencia, String rutVendedor, Connection con) throws Exception {
        if (codigo != null) {
            nombreCliente = "";
        }
        // Each ~* is PostgreSQL's case-insensitive regular-expression match. It is tried against
        // the client RUT, the joined full name, and street plus number. COALESCE turns missing
        // joined values into '' so that one NULL part does not make the whole concatenation NULL
        // and drop the row.
        String SQL = "select ped.codigo,ped.fecha,ped.cliente,ped.cupon,ped.metodo, ped.documento,ped.hora,ped.codFacturacion, ped.estado, ped.lotomo, pdes.guiasalida, pdes.vendedor, ppd.producto, ppd.cantidad,ped.observacion,ped.proviene,ped.pioridad,ped.solicitante, cli.nombre,cli.paterno,cli.materno  from \"GAS\".pedido ped LEFT JOIN \"GAS\".cliente cli on ped.cliente=cli.rut LEFT JOIN \"GAS\".pedidodestino pdes on ped.codigo=pdes.pedido LEFT JOIN \"GAS\".vendedor ven on pdes.vendedor=ven.codigo LEFT JOIN \"GAS\".domicilio dom on pdes.domicilio=dom.codigo LEFT JOIN \"GAS\".pedidoproductosdestino ppd on ped.codigo = ppd.pedido  where ( (COALESCE(cli.rut,'') ~* (?)) or (COALESCE(cli.nombre,'')||' ' "
                + "||COALESCE(cli.paterno,'')||' '||COALESCE(cli.materno,'') ~* (?)) "
                + "or COALESCE(dom.calle,'')||' '||COALESCE(dom.numero,'') ~* (?)  ) ";

        // Both formats are built on each call. SimpleDateFormat is not thread-safe, so local
        // instances keep concurrent callers apart. The same objects later parse the fecha and hora
        // text read back from each row.
        SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat formatoHora = new SimpleDateFormat("HH:mm:ss");
        // Every optional filter below is guarded by codigo == null, so a lookup by code ignores
        // state, dates, hours, origin and seller. The state is written into the SQL as the number
        // returned by EstadoPedido.getValue.
        if (estado != null && codigo == null) {
            SQL += "and ped.estado=" + String.valueOf(estado.getValue());
        }
        if (codigo != null) {
            SQL += " and ped.codigo = " + String.valueOf(codigo);
        }
        // Dates and hours are inlined as quoted text in yyyy-MM-dd and HH:mm:ss form. Both bounds
        // are inclusive, so equal fIni and fTer select a single day.
        if (fIni != null && codigo == null) {
            SQL += " and ped.fecha >= '" + formato.format(fIni.getTime()) + "'";
        }
        if (fTer != null && codigo == null) {
            SQL += " and ped.fecha <= '" + formato.format(fTer.getTime()) + "'";
        }
        if (hIni != null && codigo == null) {
            SQL += " and ped.hora >= '" + formatoHora.format(hIni) + "'";
        }
        if (hTer != null && codigo == null) {
            SQL += " and ped.hora <= '" + formatoHora.format(hTer) + "'";
        }
        if (procedencia != null && !procedencia.equals("Todos") && codigo == null) {
            SQL += " and ped.proviene = ?";
        }
        if (rutVendedor != null && !rutVendedor.equals("") && codigo == null) {
            SQL += " and ven.persona = ? ";
        }
        // Ordering by columns 1 and 2 sorts by order code and then by date, so all rows of one
        // order stay adjacent.
        SQL += " and ped.estado = 2  order by 1,2";
        try {
            ArrayList<PedidoVO> salida = new ArrayList<PedidoVO>();
            PreparedStatement stat = con.prepareStatement(SQL);
            int p = 1;
            // Markers 1 to 3 are the three regex patterns. The name goes through String.valueOf,
            // so a null name is sent as the four-letter text null and matched as a pattern.
            stat.setString(p++, String.valueOf(nombreCliente));
            stat.setString(p++, String.valueOf(nombreCliente));
            stat.setString(p++, String.valueOf(nombreCliente));
            if (procedencia != null && !procedencia.equals("Todos") && codigo == null) {
                stat.setString(p++, procedencia);
            }
            if (rutVendedor != null && !rutVendedor.equals("") && codigo == null) {
                stat.setString(p++, rutVendedor);
            }
            ResultSet rs = stat.executeQuery();
            while (rs.next()) {
                int i = 1;
                Long cod = rs.getLong(i++);
                GregorianCalendar fecha = new GregorianCalendar();
                // fecha comes back as text in yyyy-MM-dd form, matching formato. If the text has
                // another shape, parse throws a ParseException. That is not an SQLException, so it
                // leaves the method without the wrapping and logging below.
                fecha.setTime(formato.parse(rs.getString(i++)));
                Rut rut;
                // If building the Rut throws, the client RUT becomes null instead of failing the
                // row.
                try {
                    rut = new Rut(rs.getString(i++));
                } catch (Exception ex) {
                    rut = null;
                }
                String cupon = rs.getString(i++);
                String metodo = rs.getString(i++);
                String documento = rs.getString(i++);
                java.util.Date hora = formatoHora.parse(rs.getString(i++));
                Rut rutFact;
                try {
                    rutFact = new Rut(rs.getString(i++));
                } catch (Exception ex) {
                    rutFact = null;
                }
                // The last constructor argument is read with getInt, so a NULL column arrives as
                // 0, as JDBC defines for getInt.
                PedidoVO pedido = new PedidoVO(cod, fecha, rut, metodo, cupon, documento, rs.getInt(i++));
                pedido.setHora(hora);

                pedido.setLotomo(rs.getString(i++));
                pedido.setg(rs.getInt(i++));
                pedido.setv(rs.getInt(i++));
                pedido.setProducto(rs.getString(i++));
                pedido.setCantidad(rs.getInt(i++));
                // Inside every try here, i++ is evaluated as the argument before getInt runs. A
                // failed read therefore still moves past its column, and later reads keep their
                // own positions.
                try {
                    pedido.setCodigoFacturacion(rs.getInt(i++));
                } catch (Exception ex) {

                }
                // Text columns are copied only when they are neither SQL NULL nor the literal text
                // "null". Otherwise the VO keeps its default value.
                String obs = rs.getString(i++);
                if (obs != null && !obs.equals("null")) {
                    pedido.setObservacion(obs);
                }
                String provi = rs.getString(i++);
                if (provi != null && !provi.equals("null")) {
                    pedido.setProviene(provi);
                }

                String piori = rs.getString(i++);
                if (piori != null && !piori.equals("null")) {
                    pedido.setPioridad(piori);
                }

                String soli = rs.getString(i++);
                if (soli != null && !soli.equals("null")) {
                    pedido.setSolicitante(soli);
                }

                // Runs one more query per row on the same connection, while this result set is
                // still open, to fill the order's address and seller list.
                PedidoDAO.CompletarDatosPedidoDestinoVendedor(pedido, con);

                salida.add(pedido);

            }
            // Close failures are ignored because the list is already complete. An SQLException
            // earlier skips these closes; it is logged and rethrown wrapped.
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;
        } catch (SQLException ex) {
            Logger.getLogger(PedidoDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al Obtener los pedidos", ex);
        }
    }

    /**
     * Sums d.vacios per product, seller and liquidation for exit guides whose fechallegada lies
     * between fIni and fTer, both ends included. Only descarga rows with vacios > 0 count. fIni
     * and fTer must be non-null because getTime is called on them unconditionally. Rows come back
     * ordered by seller code and then by the database function "GAS".ordenar applied to the
     * product.
     */
    public static ArrayList<VO.VentaVO> getPedidosVST(Long codigo, GregorianCalendar fIni, GregorianCalendar fTer, java.util.Date hIni, java.util.Date hTer, EstadoPedido estado, String nombreCliente, String procedencia, String rutVendedor, Connection con) throws Exception {
        if (codigo != null) {
            nombreCliente = "";
        }
        // The comma joins are all inner joins, so a guide without a matching liquidation, seller
        // or personal row drops out. The seller's full name is built with ||, which yields NULL if
        // any name part is NULL.
        String SQL = " select d.producto, sum(d.vacios),gs.vendedor,p.nombre||' '||p.paterno||' '||p.materno as nombre, l.codigo  from \"GAS\".guiasalida gs, \"GAS\".descarga d, \"GAS\".liquidacion l, \"GAS\".vendedor v ,\"GAS\".personal p  where gs.numerodocumento = d.guiasalida  and l.codigo = gs.liquidacion  and p.rut = v.persona  and gs.vendedor = v.codigo  and d.vacios > 0  ";
        SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat formatoHora = new SimpleDateFormat("HH:mm:ss");

        SQL += " and gs.fechallegada between '" + formato.format(fIni.getTime()) + "' and  '" + formato.format(fTer.getTime()) + "' ";

        SQL += " group by d.producto,gs.vendedor,p.nombre,p.materno,p.paterno, l.codigo  order by gs.vendedor asc , \"GAS\".ordenar(d.producto) ";

        try {
            ArrayList<VO.VentaVO> salida = new ArrayList<VO.VentaVO>();
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            while (rs.next()) {
                int i = 1;
                // Each row's five columns go through the VentaVO setters in select order: product,
                // the summed value, seller code, full name, then liquidation code.
                VentaVO pedido = new VentaVO();
                pedido.setDocumento(rs.getString(i++));
                pedido.setGuiaSalida(rs.getLong(i++));
                pedido.setEstado(rs.getInt(i++));
                pedido.setCondicionVenta(rs.getString(i++));
                pedido.setDcto(rs.getInt(i++));

                salida.add(pedido);

            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;
        } catch (SQLException ex) {
            Logger.getLogger(PedidoDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al Obtener los pedidos", ex);
        }
    }

    /**
     * Sets the state of each order whose code is a voucher's code, as one script of repeated
     * updates. For three vouchers the script holds three copies and six markers, bound as state,
     * code, state, code, state, code.
     */
    public static void MarcarPedidosRecibidoP(String estado, ArrayList<VoucherVO> vouchers, Connection con) throws Exception {
        String SQL = "update \"GAS\".pedido set estado = ? "
                + "where codigo =? ; ";
        String SQLL = "";
        for (int i = 0; i < vouchers.size(); i++) {
            SQLL += SQL;
        }
        PreparedStatement stat = null;
        try {

            stat = con.prepareStatement(SQLL);
            int i = 1;

            for (VoucherVO vou : vouchers) {

                // Types.OTHER sends the state string without a declared SQL type, so PostgreSQL
                // converts it on the server to whatever type the estado column has.
                stat.setObject(i++, estado, Types.OTHER);
                stat.setLong(i++, vou.getCodigo());

            }
            // execute runs the whole script at once, and the commit makes every update in it
            // durable together. On an SQLException the rollback undoes all of them.
            stat.execute();
            con.commit();
            stat.close();

        } catch (SQLException ex) {
            con.rollback();
            stat.close();
            throw new Exception("Error al marcar los vouchers.", ex);
        }
    }

    /**
     * For each voucher, sets the state of that order's destination and then copies it back onto
     * the order. The copy uses a scalar subquery, so the order must have at most one pedidodestino
     * row; with two, PostgreSQL raises an error and the whole script rolls back. With no
     * destination row, the subquery yields NULL and the order's estado becomes NULL.
     */
    public static void MarcarPedidosRecibido(String estado, ArrayList<VoucherVO> vouchers, Connection con) throws Exception {
        String SQL = "update \"GAS\".pedidodestino set estado = ? "
                + "where pedido = ? ; "
                + "Update \"GAS\".pedido  "
                + "set estado = (select estado from \"GAS\".pedidodestino pd where pd.pedido = ?) "
                + "where codigo = ? ; ";
        String SQLL = "";
        for (int i = 0; i < vouchers.size(); i++) {
            SQLL += SQL;
        }
        PreparedStatement stat = null;
        try {

            stat = con.prepareStatement(SQLL);
            int i = 1;

            for (VoucherVO vou : vouchers) {

                // Each voucher takes four markers: the state, then the same voucher code three
                // times, for the destination filter, the subquery and the order filter. Two
                // vouchers therefore need eight bindings in that order.
                stat.setObject(i++, estado, Types.OTHER);
                stat.setLong(i++, vou.getCodigo());
                stat.setLong(i++, vou.getCodigo());
                stat.setLong(i++, vou.getCodigo());

            }
            stat.execute();
            con.commit();
            stat.close();

        } catch (SQLException ex) {
            con.rollback();
            stat.close();
            throw new Exception("Error al marcar los vouchers.", ex);
        }
    }
    /**
     * Performs the same destination-then-order state copy as MarcarPedidosRecibido. The voucher
     * code is bound three times after the state.
     */
    public static void MarcarPedidosRecibidoSeis(String estado, ArrayList<VoucherVO> vouchers, Connection con) throws Exception {
        String SQL = "update \"GAS\".pedidodestino set estado = ? "
                + "where pedido = ? ; "
                + "Update \"GAS\".pedido  "
                + "set estado = (select estado from \"GAS\".pedidodestino pd where pd.pedido = ?) "
                + "where codigo = ? ";
        String SQLL = "";
        for (int i = 0; i < vouchers.size(); i++) {
            SQLL += SQL;
        }
        PreparedStatement stat = null;
        try {

            stat = con.prepareStatement(SQLL);
            int i = 1;

            for (VoucherVO vou : vouchers) {

                stat.setObject(i++, estado, Types.OTHER);
                stat.setLong(i++, vou.getCodigo());
                stat.setLong(i++, vou.getCodigo());
                stat.setLong(i++, vou.getCodigo());

            }
            stat.execute();
            con.commit();
            stat.close();

        } catch (SQLException ex) {
            con.rollback();
            stat.close();
            throw new Exception("Error al marcar los vouchers.", ex);
        }
    }
     /**
      * Applies the destination-then-order state copy to a single order. The order's code is
      * written into the SQL text three times, and only the state is bound, as marker 1.
      */
     public static void MarcarPedidosRecibidoUno(String estado, PedidoVO pedido, Connection con) throws Exception {
        String SQL = "update \"GAS\".pedidodestino set estado = ? "
                + "where pedido = " + pedido.getCodigo() + "  ; "
                + "Update \"GAS\".pedido  "
                + "set estado = (select estado from \"GAS\".pedidodestino pd where pd.pedido = " + pedido.getCodigo() + " ) "
                + "where codigo = " +  pedido.getCodigo() + " ";
        String SQLL = "";
        PreparedStatement stat = null;
        try {

            stat = con.prepareStatement(SQL);
            int i = 1;
            stat.setObject(i++, estado, Types.OTHER);

            stat.execute();
            con.commit();
            stat.close();

        } catch (SQLException ex) {
            con.rollback();
            stat.close();
            throw new Exception("Error al marcar los vouchers.", ex);
        }
    }

    /**
     * Writes an integer state onto each voucher's order and onto all of that order's destinations.
     * The state is inlined as a number, while each voucher binds two code markers. Both tables
     * receive the value directly, without a subquery, so orders with several destinations are
     * updated too.
     */
    public static void MarcarPedidosMasivo(int estado, ArrayList<VoucherVO> vouchers, Connection con) throws Exception {
        String SQL = "update \"GAS\".pedido set estado = " + estado + " "
                + "where codigo =? ; "
                + "update \"GAS\".pedidodestino set estado = " + estado + " "
                + "where pedido = ? ; ";

        String SQLL = "";
        for (int i = 0; i < vouchers.size(); i++) {
            SQLL += SQL;
        }
        PreparedStatement stat = null;
        try {

            stat = con.prepareStatement(SQLL);
            int i = 1;
            for (VoucherVO vou : vouchers) {
                stat.setLong(i++, vou.getCodigo());
                stat.setLong(i++, vou.getCodigo());
            }
            stat.execute();
            con.commit();
            stat.close();

        } catch (SQLException ex) {
            con.rollback();
            stat.close();
            throw new Exception("Error al marcar los vouchers.", ex);
        }
    }

    /**
     * Draws the next value from the "GAS".codigopedido sequence. nextval advances the sequence
     * even if the caller's later insert is rolled back, so order codes can have gaps. Returns null
     * only if the query yields no row. Any failure becomes a RuntimeException.
     */
    public static java.lang.Long getNextCode(Connection con) throws Exception {
        String SQL = "select nextval('\"GAS\".codigopedido')";
        try {

            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            Long salida = null;
            while (rs.next()) {
                salida = rs.getLong(1);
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
     * Inserts an order, its destinations and their products as one script in one transaction.
     * Codigo must be non-null. When it is empty the seller stays unassigned; any other value is
     * written into vendedor. The script holds the order insert, then for each destination its
     * insert, a state update and the optional seller update, followed by one insert per product.
     * The bindings below walk that same nesting.
     */
    public static void GuardarPedido(VO.PedidoVO pedido, String Codigo, Connection con) throws Exception {
        String SQL = "insert into \"GAS\".pedido (codigo,fecha,cliente,cupon,metodo,documento,hora,codFacturacion,proviene,pioridad,solicitante) values (?,?,?,?,?,?,?,?,?,?,?); ";
        // The state and seller updates filter only on pedido. Each destination's copy therefore
        // re-sets estado 1, and the seller, on every destination of the order inserted so far, not
        // just the new one. All destinations end with the same values.
        String SQL1 = "insert into \"GAS\".pedidodestino (pedido,domicilio) values (?,?);Update \"GAS\".pedidodestino set estado = 1 where pedido = ? ; ";
        if (!Codigo.equals("")) {
            SQL1 += "Update \"GAS\".pedidodestino set vendedor = ? where pedido = ? ; ";
        }

        String SQL2 = "insert into \"GAS\".pedidoproductosdestino(pedido,domicilio,producto,proveedor,cantidad,precio,dcto,op) values (?,?,?,?,?,?,?,?); ";

        // Example: one destination with two products and a non-empty Codigo gives 11 order
        // markers, 3 destination markers, 2 seller markers and 2 x 8 product markers, 32 in all.
        String SQLL = SQL;
        for (PedidoDestinoVO dest : pedido.getDestinos()) {
            SQLL += SQL1;
            for (int i = 0; i < dest.getProductos().size(); i++) {
                SQLL += SQL2;
            }
        }
        try {
            PreparedStatement stat = con.prepareStatement(SQLL);
            int i = 1;

            stat.setLong(i++, pedido.getCodigo());
            stat.setDate(i++, new java.sql.Date(pedido.getFecha().getTime().getTime()));
            // The RUT, facturación code and the three text fields become SQL NULL when absent.
            // cupon and documento count as absent when empty, but they must not be null, since
            // equals is called on them.
            if (pedido.getRutCliente() == null) {
                stat.setNull(i++, Types.NULL);
            } else {
                stat.setString(i++, pedido.getRutCliente().toString());
            }
            if (pedido.getCupon().equals("")) {
                stat.setNull(i++, Types.NULL);
            } else {
                stat.setString(i++, pedido.getCupon());
            }
            stat.setString(i++, pedido.getFormaPago());

            if (pedido.getDocumento().equals("")) {
                stat.setNull(i++, Types.NULL);
            } else {
                stat.setString(i++, pedido.getDocumento());
            }
            // hora is converted through its epoch milliseconds into java.sql.Time for the time
            // column, just as fecha became a java.sql.Date above.
            stat.setTime(i++, new java.sql.Time(pedido.getHora().getTime()));

            if (pedido.getCodigoFacturacion() == null) {
                stat.setNull(i++, Types.NULL);
            } else {
                stat.setInt(i++, pedido.getCodigoFacturacion());
            }

            if (pedido.getProviene() == null) {
                stat.setNull(i++, Types.NULL);
            } else {
                stat.setString(i++, pedido.getProviene().toString());
            }
            if (pedido.getPioridad() == null) {
                stat.setNull(i++, Types.NULL);
            } else {
                stat.setString(i++, pedido.getPioridad().toString());
            }
            if (pedido.getSolicitante() == null) {
                stat.setNull(i++, Types.NULL);
            } else {
                stat.setString(i++, pedido.getSolicitante().toString());
            }

            for (PedidoDestinoVO dest : pedido.getDestinos()) {
                stat.setLong(i++, pedido.getCodigo());
                stat.setLong(i++, dest.getDomicilio().getCodigo());
                stat.setLong(i++, pedido.getCodigo());
                if (!Codigo.equals("")) {
                    // The seller code is sent as untyped text through Types.OTHER, so the database
                    // converts it to vendedor's type. A value it cannot convert fails on the
                    // server and rolls back the whole order.
                    stat.setObject(i++, Codigo, Types.OTHER);
                    stat.setLong(i++, pedido.getCodigo());
                }
                for (ProductosDestinoVO producto : dest.getProductos()) {
                    stat.setLong(i++, pedido.getCodigo());
                    stat.setLong(i++, dest.getDomicilio().getCodigo());
                    stat.setString(i++, producto.getNombre());
                    stat.setString(i++, producto.getRutProveedor());
                    stat.setInt(i++, producto.getCantidad());
                    stat.setInt(i++, producto.getPrecio());
                    // A missing discount is stored as 0 and a missing operation as an empty
                    // string, so these product columns never receive NULL from here.
                    stat.setFloat(i++, producto.getDescuento() == null ? 0 : producto.getDescuento());
                    stat.setString(i++, producto.getOperacion() == null ? "" : producto.getOperacion());
                }
            }
            // executeUpdate runs the full script. The order, its destinations and its products are
            // committed together or, on an SQLException, all rolled back.
            stat.executeUpdate();
            con.commit();
            stat.close();

        } catch (SQLException ex) {
            con.rollback();
            Logger.getLogger(PedidoDAO.class.getName()).log(Level.SEVERE, null, ex);
            // The message includes the exception's text in addition to chaining it as the cause.
            throw new Exception("Error al Guardar el Pedido" + ex, ex);

        }
    }

    /**
     * Uses the same insert script as GuardarPedido. After every product insert it adds an update
     * that writes the four phone values onto that destination's domicilio row. With several
     * products, the same update runs once per product with identical values. With no products, the
     * phones are not written.
     */
    public static void GuardarPedidoConFono(VO.PedidoVO pedido, String Codigo, String fono, String fono1, String fono2, String fono3, Connection con) throws Exception {
        String SQL = "insert into \"GAS\".pedido (codigo,fecha,cliente,cupon,metodo,documento,hora,codFacturacion,proviene,pioridad,solicitante) values (?,?,?,?,?,?,?,?,?,?,?); ";
        String SQL1 = "insert into \"GAS\".pedidodestino (pedido,domicilio) values (?,?) ; Update \"GAS\".pedidodestino set estado = 1 where pedido = ? ; ";
        if (!Codigo.equals("")) {
            SQL1 += "Update \"GAS\".pedidodestino set vendedor = ? where pedido = ? ; ";
        }

        // Each product now takes 13 markers. Example: one destination with two products and an
        // empty Codigo needs 11 + 3 + 2 x 13 = 40 bindings.
        String SQL2 = "insert into \"GAS\".pedidoproductosdestino(pedido,domicilio,producto,proveedor,cantidad,precio,dcto,op) values (?,?,?,?,?,?,?,?); Update \"GAS\".domicilio set fono = ?,fono1 = ?,fono2 = ?,fono3 = ? where codigo = ? ; ";

        String SQLL = SQL;
        for (PedidoDestinoVO dest : pedido.getDestinos()) {
            SQLL += SQL1;
            for (int i = 0; i < dest.getProductos().size(); i++) {
                SQLL += SQL2;
            }
        }
        try {
            PreparedStatement stat = con.prepareStatement(SQLL);
            int i = 1;

            stat.setLong(i++, pedido.getCodigo());
            stat.setDate(i++, new java.sql.Date(pedido.getFecha().getTime().getTime()));
            if (pedido.getRutCliente() == null) {
                stat.setNull(i++, Types.NULL);
            } else {
                stat.setString(i++, pedido.getRutCliente().toString());
            }
            if (pedido.getCupon().equals("")) {
                stat.setNull(i++, Types.NULL);
            } else {
                stat.setString(i++, pedido.getCupon());
            }
            stat.setString(i++, pedido.getFormaPago());

            if (pedido.getDocumento().equals("")) {
                stat.setNull(i++, Types.NULL);
            } else {
                stat.setString(i++, pedido.getDocumento());
            }
            stat.setTime(i++, new java.sql.Time(pedido.getHora().getTime()));

            if (pedido.getCodigoFacturacion() == null) {
                stat.setNull(i++, Types.NULL);
            } else {
                stat.setInt(i++, pedido.getCodigoFacturacion());
            }

            if (pedido.getProviene() == null) {
                stat.setNull(i++, Types.NULL);
            } else {
                stat.setString(i++, pedido.getProviene().toString());
            }
            if (pedido.getPioridad() == null) {
                stat.setNull(i++, Types.NULL);
            } else {
                stat.setString(i++, pedido.getPioridad().toString());
            }
            if (pedido.getSolicitante() == null) {
                stat.setNull(i++, Types.NULL);
            } else {
                stat.setString(i++, pedido.getSolicitante().toString());
            }

            for (PedidoDestinoVO dest : pedido.getDestinos()) {
                stat.setLong(i++, pedido.getCodigo());
                stat.setLong(i++, dest.getDomicilio().getCodigo());
                stat.setLong(i++, pedido.getCodigo());
                if (!Codigo.equals("")) {
                    stat.setObject(i++, Codigo, Types.OTHER);
                    stat.setLong(i++, pedido.getCodigo());
                }
                for (ProductosDestinoVO producto : dest.getProductos()) {
                    stat.setLong(i++, pedido.getCodigo());
                    stat.setLong(i++, dest.getDomicilio().getCodigo());
                    stat.setString(i++, producto.getNombre());
                    stat.setString(i++, producto.getRutProveedor());
                    stat.setInt(i++, producto.getCantidad());
                    stat.setInt(i++, producto.getPrecio());
                    stat.setFloat(i++, producto.getDescuento() == null ? 0 : producto.getDescuento());
                    stat.setString(i++, producto.getOperacion() == null ? "" : producto.getOperacion());
                    // String.valueOf turns a null phone into the text "null", and that text is
                    // what gets stored. getPedidosExportar later treats a fono holding that text
                    // as missing.
                    stat.setString(i++, String.valueOf(fono));
                    stat.setString(i++, String.valueOf(fono1));
                    stat.setString(i++, String.valueOf(fono2));
                    stat.setString(i++, String.valueOf(fono3));
                    stat.setLong(i++, dest.getDomicilio().getCodigo());
                }
            }
            stat.executeUpdate();
            con.commit();
            stat.close();

        } catch (SQLException ex) {
            con.rollback();
            Logger.getLogger(PedidoDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al Guardar el Pedido", ex);
        }
    }

    /**
     * Runs the same filtered order search as getPedidosVS, but without the product join and
     * without the forced state clause. It returns one PedidoVO per order and destination row, each
     * with its address list filled by CompletarDatosPedidoDestinoVendedor.
     */
    public static ArrayList<VO.PedidoVO> getPedidos1(Long codigo, GregorianCalendar fIni, GregorianCalendar fTer, java.util.Date hIni, java.util.Date hTer, EstadoPedido estado, String nombreCliente, String procedencia, String rutVendedor, Connection con) throws Exception {
        if (codigo != null) {
            nombreCliente = "";
        }
        String SQL = "select ped.codigo,ped.fecha,ped.cliente,ped.cupon,ped.metodo, ped.documento,ped.hora,ped.codFacturacion, ped.estado, ped.lotomo, pdes.guiasalida, pdes.vendedor, ped.observacion,ped.proviene,ped.pioridad,ped.solicitante, cli.nombre,cli.paterno,cli.materno from \"GAS\".pedido ped LEFT JOIN \"GAS\".cliente cli on ped.cliente=cli.rut LEFT JOIN \"GAS\".pedidodestino pdes on ped.codigo=pdes.pedido LEFT JOIN \"GAS\".vendedor ven on pdes.vendedor=ven.codigo LEFT JOIN \"GAS\".domicilio dom on pdes.domicilio=dom.codigo where ( (COALESCE(cli.rut,'') ~* (?)) or (COALESCE(cli.nombre,'')||' ' "
                + "||COALESCE(cli.paterno,'')||' '||COALESCE(cli.materno,'') ~* (?)) "
                + "or COALESCE(dom.calle,'')||' '||COALESCE(dom.numero,'') ~* (?)  ) ";

        SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat formatoHora = new SimpleDateFormat("HH:mm:ss");
        if (estado != null && codigo == null) {
            SQL += "and ped.estado=" + String.valueOf(estado.getValue());
        }
        if (codigo != null) {
            SQL += " and ped.codigo = " + String.valueOf(codigo);
        }
        if (fIni != null && codigo == null) {
            SQL += " and ped.fecha >= '" + formato.format(fIni.getTime()) + "'";
        }
        if (fTer != null && codigo == null) {
            SQL += " and ped.fecha <= '" + formato.format(fTer.getTime()) + "'";
        }
        if (hIni != null && codigo == null) {
            SQL += " and ped.hora >= '" + formatoHora.format(hIni) + "'";
        }
        if (hTer != null && codigo == null) {
            SQL += " and ped.hora <= '" + formatoHora.format(hTer) + "'";
        }
        if (procedencia != null && !procedencia.equals("Todos") && codigo == null) {
            SQL += " and ped.proviene = ?";
        }
        if (rutVendedor != null && !rutVendedor.equals("") && codigo == null) {
            SQL += " and ven.persona = ? ";
        }
        // Sorts by order code and then by date, so the rows of one order stay adjacent.
        SQL += " order by 1,2";
        try {
            ArrayList<PedidoVO> salida = new ArrayList<PedidoVO>();
            PreparedStatement stat = con.prepareStatement(SQL);
            int p = 1;
            stat.setString(p++, String.valueOf(nombreCliente));
            stat.setString(p++, String.valueOf(nombreCliente));
            stat.setString(p++, String.valueOf(nombreCliente));
            if (procedencia != null && !procedencia.equals("Todos") && codigo == null) {
                stat.setString(p++, procedencia);
            }
            if (rutVendedor != null && !rutVendedor.equals("") && codigo == null) {
                stat.setString(p++, rutVendedor);
            }
            ResultSet rs = stat.executeQuery();
            while (rs.next()) {
                int i = 1;
                Long cod = rs.getLong(i++);
                GregorianCalendar fecha = new GregorianCalendar();
                fecha.setTime(formato.parse(rs.getString(i++)));
                Rut rut;
                try {
                    rut = new Rut(rs.getString(i++));
                } catch (Exception ex) {
                    rut = null;
                }
                String cupon = rs.getString(i++);
                String metodo = rs.getString(i++);
                String documento = rs.getString(i++);
                java.util.Date hora = formatoHora.parse(rs.getString(i++));
                Rut rutFact;
                try {
                    rutFact = new Rut(rs.getString(i++));
                } catch (Exception ex) {
                    rutFact = null;
                }
                PedidoVO pedido = new PedidoVO(cod, fecha, rut, metodo, cupon, documento, rs.getInt(i++));
                pedido.setHora(hora);

                pedido.setLotomo(rs.getString(i++));
                pedido.setg(rs.getInt(i++));
                pedido.setv(rs.getInt(i++));
                try {
                    pedido.setCodigoFacturacion(rs.getInt(i++));
                } catch (Exception ex) {

                }
                String obs = rs.getString(i++);
                if (obs != null && !obs.equals("null")) {
                    pedido.setObservacion(obs);
                }
                String provi = rs.getString(i++);
                if (provi != null && !provi.equals("null")) {
                    pedido.setProviene(provi);
                }

                String piori = rs.getString(i++);
                if (piori != null && !piori.equals("null")) {
                    pedido.setPioridad(piori);
                }

                String soli = rs.getString(i++);
                if (soli != null && !soli.equals("null")) {
                    pedido.setSolicitante(soli);
                }

                PedidoDAO.CompletarDatosPedidoDestinoVendedor(pedido, con);

                salida.add(pedido);

            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;
        } catch (SQLException ex) {
            Logger.getLogger(PedidoDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al Obtener los pedidos", ex);
        }
    }

    /**
     * Searches the view "GAS".verpedidovendedordestino, which already carries client, address and
     * driver columns, and copies each row field by field with no further queries. Here a lookup by
     * code only suppresses the state filter and clears the name; the date, seller and origin
     * filters still apply when given.
     */
    public static ArrayList<PedidoVO> getPedidos(Long codigo, String fIni, String fTer, EstadoPedido estado, String nombreCliente, String procedencia, String rutVendedor, Connection con) throws Exception {
        if (codigo != null) {
            nombreCliente = "";
        }
        SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd");

        String SQL = "select  ped.codigo,ped.fecha,ped.cliente,ped.cupon,ped.metodo, ped.documento,ped.hora,ped.codFacturacion, ped.estado, ped.lotomo, ped.guiasalida, ped.vendedor, ped.observacion,ped.proviene,ped.pioridad,ped.solicitante, ped.nombre,ped.paterno,ped.materno,ped.calle,ped.numero, ped.rut, ped.nombrechofer , ped.rut as rutvendedor,ped.referencia,ped.codigodomicilio from \"GAS\".verpedidovendedordestino ped where ((COALESCE(ped.cliente,'') ~* (?)) or (COALESCE(ped.nombre,'')||' ' "
                + "||COALESCE(ped.paterno,'')||' '||COALESCE(ped.materno,'') ~* (?)) "
                + "or COALESCE(ped.calle,'')||' '||COALESCE(ped.numero,'') ~* (?)  ) ";

        if (estado != null && codigo == null) {
            SQL += "and ped.estado=" + String.valueOf(estado.getValue());
        }

        // The dates are passed as strings with Types.OTHER, so PostgreSQL parses them as the fecha
        // column's type. Both must be given for the filter to apply, and BETWEEN includes both
        // ends.
        if (fIni != null && fTer != null) {
            SQL += "and ped.fecha between ? and ? ";
        }
        if (rutVendedor != null && !rutVendedor.equals("")) {
            SQL += "and rutvendedor = ? ";
        }
        if (procedencia != null && !procedencia.equals("Todos") && !procedencia.equals("")) {
            SQL += "and ped.proviene = ? ";
        }

        // The code is appended as a literal, not as a marker, so it adds nothing to the binding
        // order.
        if (codigo != null) {
            SQL += "and ped.codigo = " + codigo + " ";
        }

        SQL += " order by 1,2";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int p = 1;
            stat.setString(p++, String.valueOf(nombreCliente));
            stat.setString(p++, String.valueOf(nombreCliente));
            stat.setString(p++, String.valueOf(nombreCliente));
            if (fIni != null && fTer != null) {
                stat.setObject(p++, fIni, Types.OTHER);
                stat.setObject(p++, fTer, Types.OTHER);
            }
            if (rutVendedor != null && !rutVendedor.equals("")) {
                stat.setString(p++, rutVendedor);
            }
            if (procedencia != null && !procedencia.equals("Todos") && !procedencia.equals("")) {
                stat.setString(p++, procedencia);
            }
            ResultSet rs = stat.executeQuery();
            ArrayList<PedidoVO> salida = new ArrayList<PedidoVO>();
            while (rs.next()) {
                int i = 1;
                // Fields are copied as they come, with fecha, hora and estado kept as strings.
                // Columns read with getInt turn NULL into 0.
                PedidoVO pedido = new PedidoVO();
                pedido.setCodigo(rs.getLong(i++));
                pedido.setFechaped(rs.getString(i++));
                pedido.setCliente(rs.getString(i++));
                pedido.setCupon(rs.getString(i++));
                pedido.setFormaPago(rs.getString(i++));
                pedido.setDocumento(rs.getString(i++));
                pedido.setHoraped(rs.getString(i++));
                pedido.setCodigoFacturacion(rs.getInt(i++));
                pedido.setEstadoped(rs.getString(i++));
                pedido.setLotomo(rs.getString(i++));
                pedido.setg(rs.getInt(i++));
                pedido.setv(rs.getInt(i++));
                pedido.setObservacion(rs.getString(i++));
                pedido.setProviene(rs.getString(i++));
                pedido.setPioridad(rs.getString(i++));
                pedido.setSolicitante(rs.getString(i++));
                pedido.setNombre(rs.getString(i++));
                pedido.setPaterno(rs.getString(i++));
                pedido.setMaterno(rs.getString(i++));
                pedido.setCalle(rs.getString(i++));
                pedido.setN(rs.getString(i++));
                pedido.setRcliente(rs.getString(i++));
                pedido.setNchofer(rs.getString(i++));
                pedido.setRchofer(rs.getString(i++));
                pedido.setReferencia(rs.getString(i++));
                pedido.setCodigoDomicilio(rs.getInt(i++));

                salida.add(pedido);

            }

            try {
                rs.close();
                stat.close();

            } catch (Exception ex) {
            }
            return salida;

        } catch (SQLException ex) {
            throw new Exception("Error al Obtener los pedidos", ex);
        }
    }

    /**
     * Returns every row of "GAS".pedidosproductos as a PedidoVO holding only code, product and
     * quantity. The query has no WHERE clause.
     */
    public static ArrayList<PedidoVO> getPedidosConPructos(Long codigo, String fIni, String fTer, EstadoPedido estado, String nombreCliente, String procedencia, String rutVendedor, Connection con) throws Exception {
        if (codigo != null) {
            nombreCliente = "";
        }
        SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd");

        String SQL = "select  ppd.codigo,ppd.producto, ppd.cantidad from \"GAS\".pedidosproductos ppd ";

        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            ResultSet rs = stat.executeQuery();
            ArrayList<PedidoVO> salida = new ArrayList<PedidoVO>();
            while (rs.next()) {
                int i = 1;
                PedidoVO pedido = new PedidoVO();
                pedido.setCodigo(rs.getLong(i++));

                pedido.setProducto(rs.getString(i++));
                pedido.setCantidad(rs.getInt(i++));

                salida.add(pedido);

            }

            try {
                rs.close();
                stat.close();

            } catch (Exception ex) {
            }
            return salida;

        } catch (SQLException ex) {
            throw new Exception("Error al Obtener los pedidos", ex);
        }
    }

    /**
     * Uses the same query, filters and column mapping as getPedidos, but returns PedidoVO2
     * objects.
     */
    public static ArrayList<PedidoVO2> getPedidos2(Long codigo, String fIni, String fTer, EstadoPedido estado, String nombreCliente, String procedencia, String rutVendedor, Connection con) throws Exception {
        if (codigo != null) {
            nombreCliente = "";
        }
        SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd");

        String SQL = "select  ped.codigo,ped.fecha,ped.cliente,ped.cupon,ped.metodo, ped.documento,ped.hora,ped.codFacturacion, ped.estado, ped.lotomo, ped.guiasalida, ped.vendedor, ped.observacion,ped.proviene,ped.pioridad,ped.solicitante, ped.nombre,ped.paterno,ped.materno,ped.calle,ped.numero, ped.rut, ped.nombrechofer , ped.rut as rutvendedor,ped.referencia,ped.codigodomicilio from \"GAS\".verpedidovendedordestino ped where ((COALESCE(ped.cliente,'') ~* (?)) or (COALESCE(ped.nombre,'')||' ' "
                + "||COALESCE(ped.paterno,'')||' '||COALESCE(ped.materno,'') ~* (?)) "
                + "or COALESCE(ped.calle,'')||' '||COALESCE(ped.numero,'') ~* (?)  ) ";

        if (estado != null && codigo == null) {
            SQL += "and ped.estado=" + String.valueOf(estado.getValue());
        }

        if (fIni != null && fTer != null) {
            SQL += "and ped.fecha between ? and ? ";
        }
        if (rutVendedor != null && !rutVendedor.equals("")) {
            SQL += "and rutvendedor = ? ";
        }
        if (procedencia != null && !procedencia.equals("Todos") && !procedencia.equals("")) {
            SQL += "and ped.proviene = ? ";
        }

        if (codigo != null) {
            SQL += "and ped.codigo = " + codigo + " ";
        }

        SQL += " order by 1,2";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int p = 1;
            stat.setString(p++, String.valueOf(nombreCliente));
            stat.setString(p++, String.valueOf(nombreCliente));
            stat.setString(p++, String.valueOf(nombreCliente));
            if (fIni != null && fTer != null) {
                stat.setObject(p++, fIni, Types.OTHER);
                stat.setObject(p++, fTer, Types.OTHER);
            }
            if (rutVendedor != null && !rutVendedor.equals("")) {
                stat.setString(p++, rutVendedor);
            }
            if (procedencia != null && !procedencia.equals("Todos") && !procedencia.equals("")) {
                stat.setString(p++, procedencia);
            }
            ResultSet rs = stat.executeQuery();
            ArrayList<PedidoVO2> salida = new ArrayList<PedidoVO2>();
            while (rs.next()) {
                int i = 1;
                PedidoVO2 pedido = new PedidoVO2();
                pedido.setCodigo(rs.getLong(i++));
                pedido.setFechaped(rs.getString(i++));
                pedido.setCliente(rs.getString(i++));
                pedido.setCupon(rs.getString(i++));
                pedido.setFormaPago(rs.getString(i++));
                pedido.setDocumento(rs.getString(i++));
                pedido.setHoraped(rs.getString(i++));
                pedido.setCodigoFacturacion(rs.getInt(i++));
                pedido.setEstadoped(rs.getString(i++));
                pedido.setLotomo(rs.getString(i++));
                pedido.setg(rs.getInt(i++));
                pedido.setv(rs.getInt(i++));
                pedido.setObservacion(rs.getString(i++));
                pedido.setProviene(rs.getString(i++));
                pedido.setPioridad(rs.getString(i++));
                pedido.setSolicitante(rs.getString(i++));
                pedido.setNombre(rs.getString(i++));
                pedido.setPaterno(rs.getString(i++));
                pedido.setMaterno(rs.getString(i++));
                pedido.setCalle(rs.getString(i++));
                pedido.setN(rs.getString(i++));
                pedido.setRcliente(rs.getString(i++));
                pedido.setNchofer(rs.getString(i++));
                pedido.setRchofer(rs.getString(i++));
                pedido.setReferencia(rs.getString(i++));
                pedido.setCodigoDomicilio(rs.getInt(i++));

                salida.add(pedido);

            }

            try {
                rs.close();
                stat.close();

            } catch (Exception ex) {
            }
            return salida;

        } catch (SQLException ex) {
            throw new Exception("Error al Obtener los pedidos", ex);
        }
    }

    /**
     * Fills the order's address list with one row per destination: the full address text, and the
     * seller's name or "Sin Asociar" when no seller person is linked. A NULL block or depto is taken
     * as ''; a NULL other part makes the whole address text null, because || yields NULL. Any
     * failure is swallowed and leaves an empty list.
     */
    private static void CompletarDatosPedidoDestinoVendedor(PedidoVO pedido, Connection con) throws SQLException {
        // The order code is inlined into the SQL. The comma join with domicilio keeps only
        // destinations whose address row exists, while the left joins keep destinations that have
        // no seller.
        String SQL = "select dm.calle||' '||dm.numero||' '||coalesce(dm.block,'')||' '||coalesce(dm.depto,'')||' '||dm.predio||' '||dm.ciudad as vendedor, case when pe.rut is null then 'Sin Asociar' else pe.nombre||' '||pe.paterno||' '||pe.materno end as vendedor from \"GAS\".domicilio dm, \"GAS\".pedidodestino pd left join \"GAS\".vendedor vd on (pd.vendedor = vd.codigo) left join \"GAS\".personal pe on (pe.rut = vd.persona) where pd.domicilio = dm.codigo and pd.pedido =" + String.valueOf(pedido.getCodigo());
        try {

            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);

            ArrayList<String[]> salida = new ArrayList<String[]>();
            while (rs.next()) {
                // Each row is copied by position as strings, so every String[] holds the two
                // selected columns: the address text first and the seller name second.
                String[] fil = new String[rs.getMetaData().getColumnCount()];
                for (int i = 0; i < fil.length; i++) {
                    fil[i] = rs.getString(i + 1);
                }
                salida.add(fil);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            pedido.setListadoDirecciones(salida.toArray(new String[salida.size()][]));
        } catch (Exception ex) {
            pedido.setListadoDirecciones(new String[0][0]);
        }
    }

    /**
     * Reads one order by code, inlined into the SQL, then loads its destinations and their
     * products through CompletarDestinos. With no matching row, the empty PedidoVO created first
     * is returned, after still being passed through CompletarDestinos.
     */
    public static PedidoVO getPedido(Long codigo, Connection con) throws Exception {
        String SQL = "select codigo,fecha,cliente,cupon,metodo,documento,hora,codFacturacion,estado,observacion,proviene,pioridad,solicitante from \"GAS\".pedido where codigo = " + String.valueOf(codigo);
        try {
            PedidoVO salida = new PedidoVO();
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            while (rs.next()) {
                int i = 1;
                Long cod = rs.getLong(i++);
                // Fecha and hora are converted through FuncionesGenerales here, not with local
                // SimpleDateFormat objects as in the list readers.
                GregorianCalendar fecha = FuncionesGenerales.FormatoFechaBD(rs.getString(i++));
                Rut rut;
                try {
                    rut = new Rut(rs.getString(i++));
                } catch (Exception ex) {
                    rut = null;
                }
                String cupon = rs.getString(i++);
                String metodo = rs.getString(i++);
                String documento = rs.getString(i++);
                java.util.Date hora = FuncionesGenerales.FormatoHoraBD(rs.getString(i++));
                Integer codFact;
                // getInt returns 0 for a NULL codFacturacion, so the null branch runs only if the
                // read itself throws.
                try {
                    codFact = rs.getInt(i++);
                } catch (Exception ex) {
                    codFact = null;
                }
                salida = new PedidoVO(cod, fecha, rut, metodo, cupon, documento, rs.getInt(i++));
                salida.setCodigoFacturacion(codFact);
                salida.setHora(hora);

                String obs = rs.getString(i++);
                if (obs != null && !obs.equals("null")) {
                    salida.setObservacion(obs);
                }
                String provi = rs.getString(i++);
                if (provi != null && !provi.equals("null")) {
                    salida.setProviene(provi);
                }

                String piori = rs.getString(i++);
                if (piori != null && !piori.equals("null")) {
                    salida.setPioridad(piori);
                }

                String soli = rs.getString(i++);
                if (soli != null && !soli.equals("null")) {
                    salida.setSolicitante(soli);
                }
            }
            // Runs before the result set is closed, sharing the connection while rs is still open.
            PedidoDAO.CompletarDestinos(salida, con);
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;
        } catch (SQLException ex) {
            Logger.getLogger(PedidoDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al Obtener el pedidos", ex);
        }
    }

    /**
     * Appends one PedidoDestinoVO per pedidodestino row of the order. The address is taken from
     * the same row and the products come from CompletarProductoDestino. The order must already
     * carry its code. Destinations are added to the list the PedidoVO already holds, so calling
     * this twice duplicates them.
     */
    private static void CompletarDestinos(PedidoVO pedido, Connection con) throws Exception {
        String SQL = "select numerodocumento,documento, codigo, calle, numero,block,depto,ciudad,sector,fono,cliente,contacto1,fono1,contacto2,fono2, contacto3, fono3,pd.vendedor,guiasalida from \"GAS\".domicilio dom, \"GAS\".pedidodestino pd where codigo = domicilio and pedido = " + String.valueOf(pedido.getCodigo());
        try {

            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            while (rs.next()) {
                int i = 1;
                String numeroDocto = rs.getString(i++);
                String docto = rs.getString(i++);
                DomicilioVO domicilio = new DomicilioVO(rs.getInt(i++));
                domicilio.setCalle(rs.getString(i++));
                domicilio.setNumero(rs.getString(i++));
                domicilio.setBlock(rs.getString(i++));
                domicilio.setDepto(rs.getString(i++));
                domicilio.setCiudad(rs.getString(i++));

                domicilio.setNombreSector(rs.getString(i++));
                domicilio.setFono(rs.getString(i++));
                domicilio.setRutCliente(rs.getString(i++));
                domicilio.setContacto1(rs.getString(i++));
                domicilio.setFono1(rs.getString(i++));
                domicilio.setContacto2(rs.getString(i++));
                domicilio.setFono2(rs.getString(i++));
                domicilio.setContacto3(rs.getString(i++));
                domicilio.setFono3(rs.getString(i++));

                // The client RUT read from the row is replaced by the order's client RUT when the
                // order has one. When it has none, the call throws and the address value stays.
                try {
                    domicilio.setRutCliente(pedido.getRutCliente().toString());
                } catch (Exception ex) {
                }

                PedidoDestinoVO destino = new PedidoDestinoVO(domicilio, pedido);
                // The four steps run in order inside one try: seller, guide, document type, then
                // document number. getLong turns a NULL seller or guide into 0. A NULL or
                // non-numeric numerodocumento makes Integer.valueOf throw after the first three
                // are set, leaving only the number unset.
                try {
                    destino.setnVendedor(rs.getLong(i++));
                    destino.setNGuiaSalida(rs.getLong(i++));
                    destino.setDocumento(docto);
                    destino.setNumero(Integer.valueOf(numeroDocto));
                } catch (Exception ex) {

                }
                PedidoDAO.CompletarProductoDestino(destino, con);
                pedido.getDestinos().add(destino);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
        } catch (SQLException ex) {
            Logger.getLogger(DomicilioDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al obtener los domicilios", ex);
        }
    }

    /**
     * Loads the products stored for one order and address, matched to productoproveedor by product
     * name and provider; a stored product with no such pairing is not returned. The destination
     * must carry its order and its address, both with their codes. Each product is appended to the
     * destination's list.
     */
    public static void CompletarProductoDestino(PedidoDestinoVO destino, Connection con) throws Exception {
        String SQL = "select pd.proveedor,pp.codigo,pp.producto,pd.cantidad,pd.precio from \"GAS\".pedidoproductosdestino pd,\"GAS\".productoproveedor pp where pd.producto = pp.producto and pd.proveedor = pp.proveedor and pedido = ? and domicilio = ? ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setLong(1, destino.getPedido().getCodigo());
            stat.setLong(2, destino.getDomicilio().getCodigo());
            ResultSet rs = stat.executeQuery();
            while (rs.next()) {
                int i = 1;
                // Java evaluates arguments from left to right, so the first getString reads the
                // provider and the second the productoproveedor code. The constructor also
                // receives the connection.
                ProductosDestinoVO producto = new ProductosDestinoVO(rs.getString(i++), rs.getString(i++), destino,con);

                producto.setNombre(rs.getString(i++));
                producto.setCantidad(rs.getInt(i++));
                producto.setPrecio(rs.getInt(i++));
                destino.getProductos().add(producto);
            }
            rs.close();
            stat.close();
        } catch (SQLException ex) {
            Logger.getLogger(DomicilioDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al obtener los domicilios", ex);
        }
    }

    /**
     * Builds a throwaway order and address holding only their codes so that
     * CompletarProductoDestino can be reused, then returns the filled list. Any failure is logged
     * and rethrown unchecked.
     */
    public static ArrayList<ProductosDestinoVO> getProductoDestino(Long codigoPedido, Integer codigoDomicilio, Connection con) {
        try {
            PedidoVO ped = new PedidoVO();
            ped.setCodigo(codigoPedido);
            DomicilioVO domicilio = new DomicilioVO(codigoDomicilio);
            PedidoDestinoVO destino = new PedidoDestinoVO(domicilio, ped);
            PedidoDAO.CompletarProductoDestino(destino, con);
            return destino.getProductos();
        } catch (Exception ex) {
            Logger.getLogger(DomicilioDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new RuntimeException(ex.getLocalizedMessage(), ex);
        }
    }

    /**
     * Returns every row of the participacionsectorpedido30 view whose canal matches the given
     * pattern case-insensitively. Each row is a String[] of the 21 selected columns in select
     * order. A null canal is sent as the text null through String.valueOf. Failures, checked or
     * unchecked, become a RuntimeException.
     */
    public static String[][] getParticipacion30(String canal, Connection con) {
        String SQL = "select canal,nombre,hogares,domregistrados, tarregistrado,tarpedido,portarreo,porpedidotarreo,porpedidototaltarreo, distregistrados,distpedidos,pordistribuidora,porpedidodistribuidora,porpedidototaldistribuidora, lipiregistrados,lipipedidos,porlipigas,porpedidolipigas,porpedidototallipigas, totalpedidos,porpedidototal from \"GAS\".participacionsectorpedido30 where canal ~* ? ";

        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, String.valueOf(canal));
            ResultSet rs = stat.executeQuery();
            ArrayList<String[]> salida = new ArrayList<String[]>();
            while (rs.next()) {
                String[] fil = new String[rs.getMetaData().getColumnCount()];
                for (int i = 0; i < fil.length; i++) {
                    fil[i] = rs.getString(i + 1);
                }
                salida.add(fil);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida.toArray(new String[salida.size()][]);
        } catch (Exception ex) {
            throw new RuntimeException("Error al rescatar la participacion", ex);
        }
    }

    /**
     * Performs the same read with the same row shape as getParticipacion30, but on the
     * participacionsectorpedido45 view.
     */
    public static String[][] getParticipacion45(String canal, Connection con) {
        String SQL = "select canal,nombre,hogares,domregistrados, tarregistrado,tarpedido,portarreo,porpedidotarreo,porpedidototaltarreo, distregistrados,distpedidos,pordistribuidora,porpedidodistribuidora,porpedidototaldistribuidora, lipiregistrados,lipipedidos,porlipigas,porpedidolipigas,porpedidototallipigas, totalpedidos,porpedidototal from \"GAS\".participacionsectorpedido45 where canal ~* ? ";

        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, String.valueOf(canal));
            ResultSet rs = stat.executeQuery();
            ArrayList<String[]> salida = new ArrayList<String[]>();
            while (rs.next()) {
                String[] fil = new String[rs.getMetaData().getColumnCount()];
                for (int i = 0; i < fil.length; i++) {
                    fil[i] = rs.getString(i + 1);
                }
                salida.add(fil);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida.toArray(new String[salida.size()][]);
        } catch (Exception ex) {
            throw new RuntimeException("Error al rescatar la participacion", ex);
        }
    }

    /**
     * Performs the same read with the same row shape as getParticipacion30, but on the
     * participacionsectorpedido60 view.
     */
    public static String[][] getParticipacion60(String canal, Connection con) {
        String SQL = "select canal,nombre,hogares,domregistrados, tarregistrado,tarpedido,portarreo,porpedidotarreo,porpedidototaltarreo, distregistrados,distpedidos,pordistribuidora,porpedidodistribuidora,porpedidototaldistribuidora, lipiregistrados,lipipedidos,porlipigas,porpedidolipigas,porpedidototallipigas, totalpedidos,porpedidototal from \"GAS\".participacionsectorpedido60 where canal ~* ? ";

        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, String.valueOf(canal));
            ResultSet rs = stat.executeQuery();
            ArrayList<String[]> salida = new ArrayList<String[]>();
            while (rs.next()) {
                String[] fil = new String[rs.getMetaData().getColumnCount()];
                for (int i = 0; i < fil.length; i++) {
                    fil[i] = rs.getString(i + 1);
                }
                salida.add(fil);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida.toArray(new String[salida.size()][]);
        } catch (Exception ex) {
            throw new RuntimeException("Error al rescatar la participacion", ex);
        }
    }

    /**
     * Lists destinations still in state 1 whose order is in neither state 5 nor state 2 and whose
     * address sector names an existing sector row. It returns one PedidoDestinoVO per destination,
     * with seller and products loaded. Rows are ordered by order code, so the destinations of one
     * order arrive together and share a single PedidoVO.
     */
    public static ArrayList<PedidoDestinoVO> getEntregasPendientes(Connection con) throws Exception {
        String SQL = "select pe.codigo,pe.fecha,pe.cliente,pe.cupon,pe.metodo, pe.documento, pe.hora,pe.codFacturacion,pe.estado,pe.pioridad, pd.numerodocumento,pd.documento, pd.vendedor, dm.codigo, dm.calle, dm.numero,dm.block,dm.depto,dm.localidad, dm.ciudad,dm.sector,dm.fono,dm.cliente,dm.contacto1,dm.fono1, dm.contacto2,dm.fono2, dm.contacto3, dm.fono3 from \"GAS\".pedido pe, \"GAS\".pedidodestino pd, \"GAS\".domicilio dm, \"GAS\".sector sc where pe.codigo = pd.pedido and dm.codigo = pd.domicilio and dm.sector = sc.nombre and (pe.estado != 5 and pe.estado != 2)  and (pd.estado = 1)  ";
        SQL += " order by 1 ";

        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            ArrayList<PedidoDestinoVO> salida = new ArrayList<PedidoDestinoVO>();
            PedidoVO pedido = new PedidoVO();
            while (rs.next()) {
                int cont = 1;
                // Compares this row's order code with the last order built. Example: rows for
                // orders 7, 7, 9 build order 7 once, jump straight to column 11 for its second
                // destination, then build order 9. Both destinations of order 7 point at the same
                // PedidoVO instance.
                if (!pedido.getCodigo().equals(rs.getLong(cont))) {
                    Long cod = rs.getLong(cont++);
                    GregorianCalendar fecha = FuncionesGenerales.FormatoFechaBD(rs.getString(cont++));
                    Rut rut;
                    try {
                        rut = new Rut(rs.getString(cont++));
                    } catch (Exception ex) {
                        rut = null;
                    }
                    String cupon = rs.getString(cont++);
                    String metodo = rs.getString(cont++);
                    String documento = rs.getString(cont++);
                    // hora is read with getTime here, not parsed from text as in getPedidosVS.
                    java.util.Date hora = rs.getTime(cont++);

                    Integer codFact;
                    try {
                        codFact = rs.getInt(cont++);
                    } catch (Exception ex) {
                        codFact = null;
                    }
                    pedido = new PedidoVO(cod, fecha, rut, metodo, cupon, documento, rs.getInt(cont++));
                    pedido.setCodigoFacturacion(codFact);
                    pedido.setHora(hora);
                    pedido.setPioridad(rs.getString(cont++));
                } else {
                    // mismo pedido que la fila anterior: se saltan sus columnas
                    cont = 11;
                }

                // Column 11 is numerodocumento, the first destination column. The ten order
                // columns before it must keep their count, or the jump used for repeated orders
                // lands on the wrong field.
                String numeroDocto = rs.getString(cont++);
                String docto = rs.getString(cont++);
                String vendedor = rs.getString(cont++);
                DomicilioVO domicilio = new DomicilioVO(rs.getInt(cont++));
                domicilio.setCalle(rs.getString(cont++));
                domicilio.setNumero(rs.getString(cont++));
                domicilio.setBlock(rs.getString(cont++));
                domicilio.setDepto(rs.getString(cont++));
                domicilio.setLocalidad(rs.getString(cont++));
                domicilio.setCiudad(rs.getString(cont++));
                domicilio.setNombreSector(rs.getString(cont++));
                domicilio.setFono(rs.getString(cont++));
                domicilio.setRutCliente(rs.getString(cont++));
                domicilio.setContacto1(rs.getString(cont++));
                domicilio.setFono1(rs.getString(cont++));
                domicilio.setContacto2(rs.getString(cont++));
                domicilio.setFono2(rs.getString(cont++));
                domicilio.setContacto3(rs.getString(cont++));
                domicilio.setFono3(rs.getString(cont++));

                PedidoDestinoVO destino = new PedidoDestinoVO(domicilio, pedido);
                // A missing or non-numeric document number clears the document type and sets the
                // number to 0.
                try {
                    destino.setDocumento(docto);
                    destino.setNumero(Integer.valueOf(numeroDocto));
                } catch (Exception ex) {
                    destino.setDocumento(null);
                    destino.setNumero(0);
                }
                // Looks up the seller by code through VendedorDAO, passing FormatoFechaBD of the
                // current time as both date arguments. A NULL seller makes Long.valueOf throw, and
                // the destination keeps no seller.
                try {
                    destino.setVendedor(VendedorDAO.getVendedor(Long.valueOf(vendedor), FuncionesGenerales.FormatoFechaBD(new GregorianCalendar()), FuncionesGenerales.FormatoFechaBD(new GregorianCalendar()), con));
                } catch (Exception ex) {
                }
                CompletarProductoDestino(destino, con);
                salida.add(destino);

            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;
        } catch (Exception ex) {
            throw new Exception("Error al obtener los Pedidos", ex);
        }
    }

    /**
     * Sets the order's state to the enum's integer value and commits at once, which also commits
     * any other pending work on the connection.
     */
    public static void CambiarEstadoPedido(PedidoVO pedido, EstadoPedido estado, Connection con) throws Exception {
        String SQL = "update \"GAS\".pedido set estado = ? where codigo = ?;";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            stat.setInt(i++, estado.getValue());
            stat.setLong(i++, pedido.getCodigo());
            stat.executeUpdate();
            stat.close();
            con.commit();
        } catch (SQLException ex) {
            con.rollback();
            throw new Exception("Error al Cambiar el estado del pedido", ex);
        }
    }

    /**
     * Works like the two-argument form but also replaces observacion. A null text is stored as an
     * empty string, never as NULL.
     */
    public static void CambiarEstadoPedido(PedidoVO pedido, EstadoPedido estado, String Observacion, Connection con) throws Exception {
        if (Observacion == null) {
            Observacion = "";
        }
        String SQL = "update \"GAS\".pedido set estado = ?, observacion=? where codigo = ?;";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            stat.setInt(i++, estado.getValue());
            stat.setString(i++, Observacion);
            stat.setLong(i++, pedido.getCodigo());
            stat.executeUpdate();
            stat.close();
            con.commit();
        } catch (SQLException ex) {
            con.rollback();
            throw new Exception("Error al Cambiar el estado del pedido", ex);
        }
    }

    /**
     * Assigns sellers to destinations and marks them ENRUTA. A row with four entries is {seller
     * code, guide, order, address}; any other row is read as {seller code, order, address} and
     * leaves the guide unchanged. After each destination update, the address's own vendedor is set
     * to the person behind that seller, unless the address belongs to a cartera that is not
     * DESHABILITADO and whose fechainicio falls within the last month.
     */
    public static void ActualizarVendedorPedido(ArrayList<String[]> pedidos, Connection con) throws Exception {
        String SQL = " Update \"GAS\".pedidodestino set vendedor = ?, estado = ? ";
        String SQL2 = ", guiasalida= ? ";
        String SQL3 = "where pedido =? and domicilio =?; ";
        String SQLL = "";
        // The subquery runs after the pedidodestino update in the same script, so it reads the
        // seller just assigned. It must return at most one row for its order and address.
        String SQLdom = "Update \"GAS\".domicilio dom set vendedor = (select vd.persona from \"GAS\".vendedor vd, \"GAS\".pedidodestino pd where vd.codigo = pd.vendedor and pd.pedido = ? "
                + " and pd.domicilio = dom.codigo ) where dom.codigo  = ? and dom.codigo not in (select cd.domicilio from \"GAS\".cartera ca, \"GAS\".carteradomicilios cd where ca.codigo = cd.cartera and ca.estado != " + String.valueOf(CarteraVO.Estado.DESHABILITADO.getCodigo()) + " and ca.fechainicio >= (current_date-('1 month'::interval))); ";

        // Example: a four-entry row takes 7 markers (seller, state, guide, order, address, then
        // order and address again for the address update), and a three-entry row takes 6.
        for (String[] fila : pedidos) {
            SQLL += SQL;
            if (fila.length == 4) {
                SQLL += SQL2;
            }
            SQLL += SQL3;
            SQLL += SQLdom;
        }
        try {

            PreparedStatement stat = con.prepareStatement(SQLL);
            int i = 1;
            EstadoPedidoDestino estado = EstadoPedidoDestino.ENRUTA;
            for (String[] fila : pedidos) {
                int j = 0;
                stat.setLong(i++, Long.valueOf(fila[j++]));
                stat.setInt(i++, estado.getValue());
                if (fila.length == 4) {
                    stat.setLong(i++, Long.valueOf(fila[j++]));
                }
                long ped = Long.valueOf(fila[j++]);
                long dom = Long.valueOf(fila[j++]);
                stat.setLong(i++, ped);
                stat.setLong(i++, dom);
                stat.setLong(i++, ped);
                stat.setLong(i++, dom);
            }
            stat.executeUpdate();
            stat.close();
            con.commit();
        } catch (SQLException ex) {
            con.rollback();
            throw new Exception("Error al Asignar el vendedor al pedido", ex);
        }
    }

    /**
     * Writes a sector name onto each address. Every row is {sector, address code}, bound as text
     * and int. The updates run as one script and commit together.
     */
    public static void ActualizarVendedorPedidoDomicilioSector(ArrayList<String[]> pedidos, Connection con) throws Exception {
        String SQL4 = " update \"GAS\".domicilio set sector=? where codigo = ?; ";
        String SQLL = "";
        for (String[] fila : pedidos) {
            SQLL += SQL4;

        }
        try {

            PreparedStatement stat = con.prepareStatement(SQLL);
            int i = 1;
            for (String[] fila : pedidos) {
                int j = 0;
                String sec = fila[j++];
                int dom1 = Integer.valueOf(fila[j++]);
                stat.setString(i++, sec);
                stat.setInt(i++, dom1);
            }
            stat.executeUpdate();
            stat.close();
            con.commit();
        } catch (SQLException ex) {
            con.rollback();
            throw new Exception("Error al Asignar el vendedor al pedido", ex);
        }
    }

    /**
     * Replaces the order's observacion with the given text, NULL included, and commits.
     */
    public static void AgregarObservacion(Long codigo, String Observacion, Connection con) throws Exception {
        String SQL = "update \"GAS\".pedido set observacion = ? where codigo = ?; ";
        try {

            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            stat.setString(i++, Observacion);
            stat.setLong(i++, codigo);
            stat.executeUpdate();
            stat.close();
            con.commit();
        } catch (SQLException ex) {
            con.rollback();
            throw new Exception("Error al al guardar el motivo de observación.", ex);
        }
    }

    /**
     * Clears seller and guide and returns each listed destination to PREPARANDO, matching pairs
     * given as {address, order}. The WHERE clause ORs one pair per row. An empty matrix skips
     * execution entirely, because the statement would then have no WHERE and would reach every
     * destination.
     */
    public static void DesasignarVendedorCarga(String[][] matriz, Connection con) throws Exception {
        String SQL = "update \"GAS\".pedidodestino set vendedor = ?, estado =?, guiasalida=?";
        for (int i = 0; i < matriz.length; i++) {
            if (i == 0) {
                SQL += " where ";
            } else {
                SQL += "or ";
            }
            // Example: two rows give where (domicilio=? and pedido=?) or (domicilio=? and
            // pedido=?), for 3 + 4 = 7 markers.
            SQL += " (domicilio=? and pedido=?) ";
        }
        SQL += "; ";
        if (matriz.length > 0) {
            try {
                PreparedStatement stat = con.prepareStatement(SQL);
                int i = 1;
                stat.setNull(i++, Types.NULL);
                stat.setInt(i++, EstadoPedidoDestino.PREPARANDO.getValue());
                stat.setNull(i++, Types.NULL);

                for (String[] fila : matriz) {
                    stat.setLong(i++, Long.parseLong(fila[0]));
                    stat.setLong(i++, Long.parseLong(fila[1]));
                }
                stat.execute();
                stat.close();
                con.commit();
            } catch (SQLException ex) {
                con.rollback();
                throw new Exception("Error al Desasignar la carga", ex);
            }
        }

    }

    /**
     * Works like DesasignarVendedorCarga but leaves guiasalida untouched, so only two leading
     * markers precede the address and order pairs.
     */
    public static void DesasignarVendedor(String[][] matriz, Connection con) throws Exception {
        String SQL = "update \"GAS\".pedidodestino set vendedor = ?, estado =?";
        for (int i = 0; i < matriz.length; i++) {
            if (i == 0) {
                SQL += " where ";
            } else {
                SQL += "or ";
            }
            SQL += " (domicilio=? and pedido=?) ";
        }
        SQL += "; ";
        if (matriz.length > 0) {
            try {
                PreparedStatement stat = con.prepareStatement(SQL);
                int i = 1;
                stat.setNull(i++, Types.NULL);
                stat.setInt(i++, EstadoPedidoDestino.PREPARANDO.getValue());
                for (String[] fila : matriz) {
                    stat.setLong(i++, Long.parseLong(fila[0]));
                    stat.setLong(i++, Long.parseLong(fila[1]));
                }
                stat.execute();
                stat.close();
                con.commit();
            } catch (SQLException ex) {
                con.rollback();
                throw new Exception("Error al Actualizar el Pedido", ex);
            }
        }

    }

    /**
     * Counts the products of one order and address that have no disponibledocumento row for the
     * given guide with the same product and provider. Example: three products, one without
     * availability on that guide, gives 1. With no product rows, SUM yields NULL and getInt
     * returns 0.
     */
    public static int getProductosNoDisp(Long guia, Integer pedido, Integer dom, Connection con) throws SQLException {
        String SQL = "select sum(case when dd.producto is null then 1 else 0 end) as sinproductos from \"GAS\".pedidoproductosdestino as ppd left join \"GAS\".disponibledocumento as dd on (ppd.producto = dd.producto and ppd.proveedor = dd.proveedor and dd.numerodocumento = " + String.valueOf(guia) + ") "
                + "where ppd.pedido = " + String.valueOf(pedido) + " "
                + "and ppd.domicilio = " + String.valueOf(dom) + " ";
        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            int salida = 0;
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
     * Lists destinations in pdes.estado 2 whose order date lies between the two strings, both ends
     * included, with seller, address and client data. Only destinations with an assigned seller
     * appear, because of the inner joins. A null or empty rutVendedor means every seller.
     */
    public static ArrayList<PedidoEntregadosVO> getPedidoEntregados(String rutVendedor, String fechaInicio, String fechaTermino, Connection con) throws Exception {

        String SQL = "select per.rut, per.nombre, per.paterno, per.materno,  dom.codigo, dom.calle, dom.numero, dom.block, dom.depto, dom.ciudad, dom.sector,  cli.rut, cli.nombre, cli.paterno, cli.materno, ped.fecha, pdes.numerodocumento, pdes.guiasalida,pdes.documento from \"GAS\".personal as per,"
                + "\"GAS\".vendedor as ven,\"GAS\".pedidodestino as pdes,"
                + "\"GAS\".pedido as ped, \"GAS\".domicilio as dom "
                + "LEFT JOIN \"GAS\".cliente as cli ON dom.cliente=cli.rut where per.rut=ven.persona and ven.codigo=pdes.vendedor and pdes.pedido=ped.codigo "
                + "and pdes.domicilio=dom.codigo and pdes.vendedor=ven.codigo and pdes.estado=2 and ped.fecha BETWEEN ? AND ? ";

        if (rutVendedor != null && !rutVendedor.equals("")) {
            SQL += "and per.rut=?";
        }
        try {

            PreparedStatement stat = con.prepareStatement(SQL);
            int p = 1;
            stat.setObject(p++, fechaInicio, Types.OTHER);
            stat.setObject(p++, fechaTermino, Types.OTHER);
            if (rutVendedor != null && !rutVendedor.equals("")) {
                stat.setString(p++, rutVendedor);
            }
            ResultSet rs = stat.executeQuery();
            ArrayList<PedidoEntregadosVO> salida = new ArrayList<PedidoEntregadosVO>();
            while (rs.next()) {

                int i = 1;
                // Each row builds fresh client, address and person objects. The seller RUT read
                // just below is the only field not guarded by its own try, so a Rut failure there
                // ends the whole call with that exception.
                PedidoEntregadosVO pedido = new PedidoEntregadosVO();
                ClienteVO cli = new ClienteVO();
                DomicilioVO dom = new DomicilioVO();
                PersonalVO per = new PersonalVO();
                //rut vendedor
                per.setRut(new Rut(rs.getString(i++)));
                //nombre vendedor
                per.setNombre(rs.getString(i++));
                //paterno vendedor
                per.setPaterno(rs.getString(i++));
                //materno vendedor
                per.setMaterno(rs.getString(i++));
                pedido.setPersonal(per);
                //codigo domicilio
                dom.setCodigo(rs.getInt(i++));
                //calle domicilio
                try {
                    // Each guarded read advances i before the getter runs, so a failing field is
                    // skipped and the next one still reads its own column.
                    dom.setCalle(rs.getString(i++));
                } catch (Exception ex) {
                }
                //numero domicilio
                try {
                    dom.setNumero(rs.getString(i++));
                } catch (Exception ex) {
                }
                //block domicilio
                try {
                    dom.setBlock(rs.getString(i++));
                } catch (Exception ex) {
                }
                //depto domicilio
                try {
                    dom.setDepto(rs.getString(i++));
                } catch (Exception ex) {
                }
                //ciudad domicilio
                try {
                    dom.setCiudad(rs.getString(i++));
                } catch (Exception ex) {
                }
                //sector domicilio
                try {
                    pedido.setSector(rs.getString(i++));
                } catch (Exception ex) {
                }
                pedido.setDomicilio(dom);
                //rut cliente
                try {
                    // The client comes from a LEFT JOIN, so these columns are NULL for an address
                    // without a client. A Rut failure there is swallowed, and the client keeps its
                    // defaults.
                    cli.setRut(new Rut(rs.getString(i++)));
                } catch (Exception ex) {
                }
                //nombre cliente

                try {
                    cli.setNombre(rs.getString(i++));
                } catch (Exception ex) {
                }
                //paterno cliente
                try {
                    cli.setPaterno(rs.getString(i++));
                } catch (Exception ex) {
                }
                //materno cliente
                try {
                    cli.setMaterno(rs.getString(i++));
                } catch (Exception ex) {
                }
                
                
                //fecha del pedido
                try {
                    pedido.setFechaPedido(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                } catch (Exception ex) {
                }
                pedido.setCliente(cli);
                //numerodocumento del pedido
                try {
                    // getInt turns a NULL document or guide number into 0 rather than failing.
                    pedido.setNumeroDocumentoVenta(rs.getInt(i++));
                } catch (Exception ex) {
                }
                //numero guia de salida del pedido
                try {
                    pedido.setNumeroGuiaSalida(rs.getInt(i++));
                } catch (Exception ex) {

                }
                //Tipo documento de venta del pedido
                try {
                    pedido.setTipoDocumentoVenta(rs.getString(i++));
                } catch (Exception ex) {
                }
                salida.add(pedido);

            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {

            }

            return salida;

        } catch (SQLException ex) {
            throw new Exception("Error al obtener los pedidos de los vendedores.", ex);
        }

    }
    /**
     * Identical to getPedidoEntregados, except that it selects destinations in pdes.estado 6.
     */
    public static ArrayList<PedidoEntregadosVO> getEntregados(String rutVendedor, String fechaInicio, String fechaTermino, Connection con) throws Exception {

        String SQL = "select per.rut, per.nombre, per.paterno, per.materno,  dom.codigo, dom.calle, dom.numero, dom.block, dom.depto, dom.ciudad, dom.sector,  cli.rut, cli.nombre, cli.paterno, cli.materno, ped.fecha, pdes.numerodocumento, pdes.guiasalida,pdes.documento from \"GAS\".personal as per,"
                + "\"GAS\".vendedor as ven,\"GAS\".pedidodestino as pdes,"
                + "\"GAS\".pedido as ped, \"GAS\".domicilio as dom "
                + "LEFT JOIN \"GAS\".cliente as cli ON dom.cliente=cli.rut where per.rut=ven.persona and ven.codigo=pdes.vendedor and pdes.pedido=ped.codigo "
                + "and pdes.domicilio=dom.codigo and pdes.vendedor=ven.codigo and pdes.estado=6 and ped.fecha BETWEEN ? AND ? ";

        if (rutVendedor != null && !rutVendedor.equals("")) {
            SQL += "and per.rut=?";
        }
        try {

            PreparedStatement stat = con.prepareStatement(SQL);
            int p = 1;
            stat.setObject(p++, fechaInicio, Types.OTHER);
            stat.setObject(p++, fechaTermino, Types.OTHER);
            if (rutVendedor != null && !rutVendedor.equals("")) {
                stat.setString(p++, rutVendedor);
            }
            ResultSet rs = stat.executeQuery();
            ArrayList<PedidoEntregadosVO> salida = new ArrayList<PedidoEntregadosVO>();
            while (rs.next()) {

                int i = 1;
                PedidoEntregadosVO pedido = new PedidoEntregadosVO();
                ClienteVO cli = new ClienteVO();
                DomicilioVO dom = new DomicilioVO();
                PersonalVO per = new PersonalVO();
                //rut vendedor
                per.setRut(new Rut(rs.getString(i++)));
                //nombre vendedor
                per.setNombre(rs.getString(i++));
                //paterno vendedor
                per.setPaterno(rs.getString(i++));
                //materno vendedor
                per.setMaterno(rs.getString(i++));
                pedido.setPersonal(per);
                //codigo domicilio
                dom.setCodigo(rs.getInt(i++));
                //calle domicilio
                try {
                    dom.setCalle(rs.getString(i++));
                } catch (Exception ex) {
                }
                //numero domicilio
                try {
                    dom.setNumero(rs.getString(i++));
                } catch (Exception ex) {
                }
                //block domicilio
                try {
                    dom.setBlock(rs.getString(i++));
                } catch (Exception ex) {
                }
                //depto domicilio
                try {
                    dom.setDepto(rs.getString(i++));
                } catch (Exception ex) {
                }
                //ciudad domicilio
                try {
                    dom.setCiudad(rs.getString(i++));
                } catch (Exception ex) {
                }
                //sector domicilio
                try {
                    pedido.setSector(rs.getString(i++));
                } catch (Exception ex) {
                }
                pedido.setDomicilio(dom);
                //rut cliente
                try {
                    cli.setRut(new Rut(rs.getString(i++)));
                } catch (Exception ex) {
                }
                //nombre cliente
                try {
                    cli.setNombre(rs.getString(i++));
                } catch (Exception ex) {
                }
                //paterno cliente
                try {
                    cli.setPaterno(rs.getString(i++));
                } catch (Exception ex) {
                }
                //materno cliente
                try {
                    cli.setMaterno(rs.getString(i++));
                } catch (Exception ex) {
                }
                //fecha del pedido
                try {
                    pedido.setFechaPedido(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                } catch (Exception ex) {
                }
                pedido.setCliente(cli);
                //numerodocumento del pedido
                try {
                    pedido.setNumeroDocumentoVenta(rs.getInt(i++));
                } catch (Exception ex) {
                }
                //numero guia de salida del pedido
                try {
                    pedido.setNumeroGuiaSalida(rs.getInt(i++));
                } catch (Exception ex) {

                }
                //Tipo documento de venta del pedido
                try {
                    pedido.setTipoDocumentoVenta(rs.getString(i++));
                } catch (Exception ex) {
                }
                salida.add(pedido);

            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {

            }

            return salida;

        } catch (SQLException ex) {
            throw new Exception("Error al obtener los pedidos de los vendedores.", ex);
        }

    }

    /**
     * Finds orders not in state 5 and still without a client whose destination has a guide, no
     * document number and cp false, and whose street plus number matches nombreDomicilio
     * case-insensitively. There is one PedidoVO per matching destination row, so an order with two
     * matching destinations appears twice. Each result is filled with its address list and all its
     * destinations and products through two more helpers.
     */
    public static ArrayList<PedidoVO> getPedidosDomicilioFacturar(Long codigo, String fIni, String fTer, String procedencia, String nombreDomicilio, Integer estado, Connection con) throws Exception {
        // dom.calle is concatenated without COALESCE, so an address with a NULL street yields NULL
        // text and matches no pattern.
        String SQL = "select ped.codigo, ped.fecha,ped.cupon, ped.metodo,ped.hora,ped.estado, ped.observacion, ped.proviene, ped.pioridad, ped.solicitante, dom.calle, dom.numero from \"GAS\".pedido as ped,\"GAS\".pedidodestino as pdes, \"GAS\".domicilio as dom where ped.codigo=pdes.pedido and pdes.domicilio=dom.codigo and ped.estado<>5 and ped.cliente is null and pdes.numerodocumento is null and pdes.cp=false and pdes.guiasalida is not null and ( (dom.calle || ' ' || COALESCE(dom.numero,'')) ~* ? ) ";
        if (codigo != null) {
            SQL += " and ped.codigo = " + codigo + " ";
        }
        if (estado != null && codigo == null) {
            SQL += " and ped.estado = " + estado + " ";
        }
        // The date filter needs both bounds non-empty and no code. When a code is given, state,
        // dates and origin are skipped, and only the code and the address pattern apply.
        if (fIni != null && fTer != null && !fIni.equals("") && !fTer.equals("") && codigo == null) {
            SQL += " and ped.fecha between ? and ? ";
        }
        if (procedencia != null && !procedencia.equals("Todos") && codigo == null) {
            SQL += " and ped.proviene = ?";
        }
        SQL += " order by 1,2";
        try {
            ArrayList<PedidoVO> salida = new ArrayList<PedidoVO>();
            PreparedStatement stat = con.prepareStatement(SQL);
            int p = 1;
            stat.setString(p++, String.valueOf(nombreDomicilio));
            if (fIni != null && fTer != null && !fIni.equals("") && !fTer.equals("") && codigo == null) {
                stat.setObject(p++, fIni, Types.OTHER);
                stat.setObject(p++, fTer, Types.OTHER);
            }
            if (procedencia != null && !procedencia.equals("Todos") && codigo == null) {
                stat.setString(p++, procedencia);
            }
            ResultSet rs = stat.executeQuery();

            while (rs.next()) {
                int i = 1;
                PedidoVO ped = new PedidoVO();
                Long cod = rs.getLong(i++);
                ped.setCodigo(cod);

                try {
                    ped.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                } catch (Exception ex) {

                }
                try {
                    ped.setCupon(rs.getString(i++));
                } catch (Exception ex) {

                }
                try {
                    ped.setFormaPago(rs.getString(i++));
                } catch (Exception ex) {

                }
                // hora is read directly with getTime, and the state goes through
                // EstadoPedido.valueOf on the integer column. Neither read is guarded.
                ped.setHora(rs.getTime(i++));

                ped.setEstado(EstadoPedido.valueOf(rs.getInt(i++)));
                try {
                    ped.setObservacion(rs.getString(i++));
                } catch (Exception ex) {

                }
                try {
                    ped.setProviene(rs.getString(i++));
                } catch (Exception ex) {

                }
                try {
                    ped.setPioridad(rs.getString(i++));
                } catch (Exception ex) {

                }
                try {
                    ped.setSolicitante(rs.getString(i++));
                } catch (Exception ex) {

                }
                PedidoDAO.CompletarDatosPedidoDestinoVendedor(ped, con);
                PedidoDAO.CompletarDestinos(ped, con);
                salida.add(ped);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;

        } catch (SQLException ex) {
            Logger.getLogger(PedidoDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al obtener los domicilio para facturar.", ex);
        }
    }

    /**
     * Registers a new client with its billing data and attaches it to one order destination in a
     * single committed script: the client insert, one datosfacturacion insert per entry, then
     * updates of the order, of the destination's document type and number, and of the address's
     * client. Any Exception, not only SQLException, rolls everything back.
     */
    public static void GuardarFacturarDomicilio(ClienteVO cliente, String tipoDocumento, Integer numeroDocumento, Long codigoPedido, Long codigoDomicilio, Connection con) throws Exception {
        String SQL = "insert into \"GAS\".cliente (rut,nombre,paterno,materno,fono,credito,tipo,convenio,prestamo,vigenciaconvenio,diascredito,mailcliente,mailcontacto) values (?,?,?,?,?,?,?,?,?,?,?,?,?); ";
        String SQL2 = "insert into \"GAS\".datosfacturacion (rut,razonsocial,direccion,ciudad,fono,giro,cliente,periodo) values (?,?,?,?,?,?,?,?); ";
        String SQL3 = "UPDATE \"GAS\".pedido SET cliente=?,documento=?,codfacturacion=? WHERE codigo=?; ";
        String SQL4 = "UPDATE \"GAS\".pedidodestino SET documento=?, numerodocumento=? WHERE pedido=? and domicilio=?; ";
        String SQL5="UPDATE \"GAS\".domicilio SET cliente=? WHERE codigo=?; ";
        
        // Example: two billing entries give 13 + 2 x 8 + 4 + 4 + 2 = 39 markers.
        String SQLL = SQL;
        for (int i = 0; i < cliente.getDatosFacturacion().size(); i++) {
            SQLL += SQL2;
        }
        SQLL += SQL3 + SQL4 + SQL5;
        try {
            PreparedStatement stat = con.prepareStatement(SQLL);
            int i = 1;
            stat.setString(i++, cliente.getRut().toString());
            stat.setString(i++, cliente.getNombre());
            stat.setString(i++, cliente.getPaterno());
            stat.setString(i++, cliente.getMaterno());
            stat.setString(i++, cliente.getFono());
            stat.setInt(i++, cliente.getCredito());

            stat.setString(i++, cliente.getTipo());
            if (cliente.getDescuento() == null) {
                stat.setNull(i++, Types.NULL);
            } else {
                stat.setString(i++, cliente.getDescuento().getNombre());
            }
            stat.setBoolean(i++, cliente.isPermitePrestamo());
            if (cliente.getFechaVigenciaConvenio() == null) {
                stat.setNull(i++, Types.NULL);
            } else {
                stat.setDate(i++, new java.sql.Date(cliente.getFechaVigenciaConvenio().getTime().getTime()));
            }
            // An empty payment term is stored as NULL. getPago must not be null, since equals is
            // called on it.
            if (cliente.getPago().equals("")) {
                stat.setNull(i++, Types.NULL);
            } else {
                stat.setString(i++, cliente.getPago());
            }
            stat.setString(i++, cliente.getMailcliente());
            stat.setString(i++, cliente.getMailcontacto());
            for (DatosFacturacionVO datos : cliente.getDatosFacturacion()) {
                stat.setString(i++, datos.getRut().toString());
                stat.setString(i++, datos.getNombre());
                stat.setString(i++, datos.getDireccion());
                stat.setString(i++, datos.getCiudad());
                stat.setString(i++, datos.getFono());
                stat.setString(i++, datos.getGiro());
                stat.setString(i++, datos.getRutCliente());
                stat.setString(i++, datos.getFacturar());
            }
            // The order's codfacturacion receives the rutCliente of the first billing entry, so
            // the client needs at least one entry. With none, get(0) throws and the catch rolls
            // back.
            stat.setString(i++, cliente.getRut());
            stat.setString(i++, tipoDocumento);
            stat.setString(i++,cliente.getDatosFacturacion().get(0).getRutCliente());
            stat.setLong(i++, codigoPedido);
            stat.setString(i++, tipoDocumento);
            stat.setInt(i++, numeroDocumento);
            stat.setLong(i++, codigoPedido);
            stat.setLong(i++, codigoDomicilio);
            stat.setString(i++,cliente.getRut());
            // The address code arrives as a Long and becomes an int through its text. A value
            // beyond int range throws NumberFormatException, which rolls the script back.
            stat.setInt(i++, Integer.valueOf(String.valueOf(codigoDomicilio)));
            
            stat.executeUpdate();
            con.commit();
            stat.close();
        } catch (Exception ex) {
            con.rollback();
            throw new Exception("Error al guardar el Cliente y la Factura", ex);
        }
    }

    /**
     * Loads one destination by order and address code: the address through
     * DomicilioDAO.getDomicilio, the destination fields from pedidodestino, then its products.
     * With no matching row, the destination keeps its defaults but still gets the products looked
     * up by those codes.
     */
    public static PedidoDestinoVO getPedidoDestino(Long codigo, Integer domicilio, Connection con) throws Exception {
        String SQL = "select documento,numerodocumento,estado,guiasalida,razon,cp from \"GAS\".pedidodestino pd where pedido = " + String.valueOf(codigo) + " "
                + "and domicilio = " + String.valueOf(domicilio);

        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            PedidoVO pedido = new PedidoVO();
            pedido.setCodigo(codigo);
            PedidoDestinoVO salida = new PedidoDestinoVO(DomicilioDAO.getDomicilio(domicilio, con), pedido);
            while (rs.next()) {
                int i = 1;
                salida.setDocumento(rs.getString(i++));
                Integer numero;
                try {
                    // getInt and getLong return 0 for NULL, so numero and the guide become 0
                    // rather than null on a NULL column. The null branches run only if the read
                    // throws.
                    numero = rs.getInt(i++);
                } catch (Exception ex) {
                    numero = null;
                }
                salida.setNumero(numero);
                salida.setEstado(EstadoPedidoDestino.valueOf(rs.getInt(i++)));
                Long gs;
                try {

                    gs = rs.getLong(i++);
                } catch (Exception ex) {
                    gs = null;
                }
                salida.setnGuiaSalida(gs);
                salida.setRazon(rs.getString(i++));
                salida.setCp(rs.getBoolean(i++));
            }
            PedidoDAO.CompletarProductoDestino(salida, con);
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;
        } catch (SQLException ex) {
            throw new Exception("Error al rescatar los datos del Pedido", ex);
        }
    }

    /**
     * Writes the new quantity of each listed product, keyed by order, address, product name and
     * provider. It only updates existing rows: a product absent from the table changes nothing,
     * and nothing is inserted or deleted.
     */
    public static void ActualizarProductoPedido(PedidoDestinoVO ped, Connection con) throws Exception {
        String SQL = "UPDATE \"GAS\".pedidoproductosdestino SET cantidad=? WHERE pedido=? and domicilio=? and producto=? and proveedor=?; ";
        String SQLL = "";
        for (int i = 0; i < ped.getProductos().size(); i++) {
            SQLL += SQL;
        }
        try {
            PreparedStatement stat = con.prepareStatement(SQLL);
            int i = 1;
            for (ProductosDestinoVO producto : ped.getProductos()) {
                stat.setInt(i++, producto.getCantidad());
                stat.setLong(i++, ped.getPedido().getCodigo());
                stat.setLong(i++, ped.getDomicilio().getCodigo());
                stat.setString(i++, producto.getNombre());
                stat.setString(i++, producto.getRutProveedor());
            }
            stat.execute();
            con.commit();
            stat.close();
        } catch (SQLException ex) {
            con.rollback();
            throw new Exception("Error al actualizar el Pedido", ex);
        }
    }

    /**
     * Rebuilds this session's procedenciapedidos temp table with order counts per origin between
     * fechaI and fechaT inclusive. A missing table is skipped by the drop. Nothing commits here.
     */
    public static void CrearTablaProcedenciaPedidos(String fechaI, String fechaT, Connection con) throws SQLException {
        try {
            // Dropping first lets the method run again on the same connection. Errors from the
            // drop are ignored.
            String SQL1 = "drop table if exists procedenciapedidos;";
            Statement stat = con.createStatement();
            stat.executeUpdate(SQL1);
            stat.close();
        } catch (Exception ex) {

        }

        // The false condition creates an empty table whose column names and types come from the
        // select, ready for the dated insert. A local temp table is visible only to this session.
        String SQL = "create local temp table procedenciapedidos as select proviene as prov,count(codigo) as cant  from \"GAS\".pedido where false "
                + "group by proviene ";
        Statement stat = con.createStatement();
        stat.executeUpdate(SQL);
        stat.close();

        // Counts orders per proviene between the two date strings, both ends included. A NULL
        // origin forms its own group.
        String SQL2 = "insert into procedenciapedidos select proviene as prov,count(codigo) as cant  from \"GAS\".pedido where fecha between ? and ? "
                + "group by proviene ";
        PreparedStatement ins = con.prepareStatement(SQL2);
        ins.setObject(1, fechaI, Types.OTHER);
        ins.setObject(2, fechaT, Types.OTHER);
        ins.executeUpdate();
        ins.close();

    }

    /**
     * Gathers export rows for the given order codes, one per destination whose exit guide exists.
     * Each row has the vehicle plate and name when a guide-seller link exists, plus contact,
     * address text, phone and client type, and then each destination's products are loaded.
     */
    public static ArrayList<PedidoVO.DatosPedidoExportar> getPedidosExportar(ArrayList<Long> codigos, Connection con) {
        // The contact is the first non-empty value of solicitante, contacto1, contacto2 and
        // contacto3, else ''. The address joins street, number, 'BLOCK x' and 'DEPTO y' only when
        // present, then the city. For example, number 12, an empty block and depto 3 give street +
        // ' 12 DEPTO 3 ' + city.
        String SQL = "select pe.codigo, dom.codigo, vh.patente, vh.nombre, pe.fecha, pe.hora, "
                + "case when pe.solicitante != '' and pe.solicitante is not null then pe.solicitante "
                + "when dom.contacto1 != '' and dom.contacto1 is not null then dom.contacto1 "
                + "when dom.contacto2 != '' and dom.contacto2 is not null then dom.contacto2 "
                + "when dom.contacto3 != '' and dom.contacto3 is not null then dom.contacto3 "
                + "else '' end as nombre, "
                + "dom.calle||' '||case when dom.numero != '' and dom.numero is not null then (dom.numero||' ')else ''"
                + " end ||case when dom.block != '' and dom.block is not null then ('BLOCK '||dom.block||' ') else ''"
                + " end ||case when dom.depto != '' and dom.depto is not null then ('DEPTO '||dom.depto||' ') else ''"
                + " end ||dom.ciudad as direccion, case when dom.fono='null' then (case when dom.fono1 is not null and dom.fono1!='' and dom.fono1 != 'null'then dom.fono1 end) else dom.fono end as fono, case when dom.cliente is null then 'Residencial' else 'Comercial' end as tipoCliente"
                + "  from \"GAS\".pedido pe, \"GAS\".pedidodestino pd, \"GAS\".domicilio dom, \"GAS\".guiasalida gs"
                + " left join \"GAS\".guiavendedor gv "
                + " on gs.numerodocumento = gv.numerodocumento "
                + "left join \"GAS\".vehiculo vh on gv.vehiculo = vh.patente where pe.codigo = pd.pedido and dom.codigo = pd.domicilio and gs.numerodocumento = pd.guiasalida and pe.codigo = ANY(?); ";

        // When dom.fono holds the text 'null', fono1 is used if it is a real value, otherwise
        // NULL; any other fono is returned as is. The LEFT JOINs attach to guiasalida, the last
        // comma-listed table, which is why their ON clause can refer to gs. Plate and vehicle name
        // are NULL when no link exists.
        try {
            // The codes are sent as one bigint array and matched with = ANY, so the statement has
            // a single marker however many codes are given.
            Array arr = con.createArrayOf("bigint", codigos.toArray());
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setArray(1, arr);
            ResultSet rs = stat.executeQuery();
            ArrayList<PedidoVO.DatosPedidoExportar> salida = new ArrayList<PedidoVO.DatosPedidoExportar>();
            while (rs.next()) {
                int i = 1;
                PedidoVO.DatosPedidoExportar datos = new PedidoVO.DatosPedidoExportar();
                long codPedido = rs.getLong(i++);
                int codDomicilio = rs.getInt(i++);
                datos.setPatente(rs.getString(i++));
                datos.setMovil(rs.getString(i++));
                datos.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                // A NULL hora makes getTime return null, and the dereference then throws. That
                // surfaces as the RuntimeException below.
                datos.setHora(new java.util.Date(rs.getTime(i++).getTime()));
                datos.setNombreCliente(rs.getString(i++));
                datos.setDireccion(rs.getString(i++));
                datos.setFono(rs.getString(i++));
                datos.setTipo(rs.getString(i++));
                // Products are loaded with a separate query for each destination row.
                datos.setProductos(PedidoDAO.getProductoDestino(codPedido, codDomicilio, con));
                salida.add(datos);
            }
            rs.close();
            stat.close();
            return salida;
        } catch (Exception e) {
            throw new RuntimeException("Error al rescatar los pedidos para Exportar", e);
        }
    }

    /**
     * Sets the order's estado to the value held in its codigoFacturacion field, inlined as quoted
     * text so the database converts it; the order code is inlined too. A unique-violation state
     * (23505) is reported with its own message and any other SQL failure with a general one, both
     * after the rollback.
     */
    public static void ActualizarEstadoPedido(PedidoVO pedido, Connection con) throws Exception {
        String SQL1="update \"GAS\".pedido set estado='"+pedido.getCodigoFacturacion()+"' " +
                    "where codigo =" +pedido.getCodigo()+" ";
                    
            
        try {
            PreparedStatement stat=con.prepareStatement(SQL1);
            stat.executeUpdate();
            con.commit();
            stat.close();
        }
        catch (SQLException ex){
            con.rollback();
            if (ex.getSQLState().equals("23505")) {
                throw new Exception ("Domicilio ya ingresado",ex);
            }
            else {
                throw new Exception ("Error al Actualizar el Domicilio",ex);
            }
        }
    }
        /**
         * Works like ActualizarEstadoPedido, but applies the value to every pedidodestino row of
         * the order.
         */
        public static void ActualizarEstadoPedidoDESTINO(PedidoVO pedido, Connection con) throws Exception {
        String SQL1="update \"GAS\".pedidodestino set estado='"+pedido.getCodigoFacturacion()+"' " +
                    "where pedido =" +pedido.getCodigo()+" ";
                    
            
        try {
            PreparedStatement stat=con.prepareStatement(SQL1);
            stat.executeUpdate();
            con.commit();
            stat.close();
        }
        catch (SQLException ex){
            con.rollback();
            if (ex.getSQLState().equals("23505")) {
                throw new Exception ("Domicilio ya ingresado",ex);
            }
            else {
                throw new Exception ("Error al Actualizar el Domicilio",ex);
            }
        }
    }
    
}
