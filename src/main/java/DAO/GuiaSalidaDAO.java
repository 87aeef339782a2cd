/*
 * Reads and writes salida guides in the GAS schema over JDBC, along with the rows that hang off
 * each guide: load per product in guiamovimiento, a seller snapshot in guiavendedor, sectors,
 * pedidodestino links, descarga rows, loans, fuel use, prices, taxes, and log and observation
 * rows. Most writers build one multi-statement SQL string whose placeholder count depends on the
 * input lists, then bind values with a running index in exactly that order, execute once and
 * commit. Creation inserts movements at valor 0 and reprices them after commit, and
 * ConfirmarCargas prices them again and freezes taxes. Readers assemble GuiaSalidaVO graphs by
 * reading joined rows with a running column index, and getGuia then fills orders and the log.
 * Every method is static and works on the caller's Connection, and many call commit or rollback on
 * it directly.
 */
package DAO;

import Otros.EstadoGuiasSalida;
import Otros.EstadoPedidoDestino;
import Otros.FuncionesGenerales;
import Otros.OrdenProductos;
import Otros.Rut;

import VO.CanalVO;
import VO.CarteraVO;
import VO.ConsumoPetroleoVO;
import VO.DatosEmpresa;
import VO.DomicilioVO;
import VO.GuiaDescargaVO;
import VO.GuiaProductoVO;
import VO.GuiaSalidaVO;
import VO.ImpuestoVO;
import VO.PedidoDestinoVO;
import VO.PedidoVO;
import VO.PersonalVO;
import VO.PrestamoProductoVO;
import VO.PrestamoVO;
import VO.ProductoProveedorVO;
import VO.ProductoSalidaVO;
import VO.RecursoVO;
import VO.SalidaVO;
import VO.TraspasoCargaVO;
import VO.VehiculoVO;
import VO.VendedorVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds only static methods and no fields, so each call depends only on its arguments and on the
 * database state seen through the Connection it is given.
 */
public class GuiaSalidaDAO {

    /**
     * Closes a guide from the tablet flow in one batch. It sets the guide's arrival date, time,
     * DESCARGADA state and money, and sets the vendedor's dinerovolvio. It inserts one descarga
     * row per product and updates each pedidodestino plus its linked venta. It inserts loans with
     * their products, an optional fuel record and a closing log row. Codes for loans and fuel are
     * assigned onto the caller's objects while binding.
     */
    public static void GuardarDescargaTablet(long vendedor, long dineroVuelve, long dinero, GuiaSalidaVO guia, ArrayList<GuiaDescargaVO> descargas, ArrayList<PedidoDestinoVO> pedidos, ArrayList<PrestamoVO> prestamos, ConsumoPetroleoVO consumo, String sucursal, Connection con) throws Exception {
        // dinero and dineroVuelve are longs spliced into the text, so they take no placeholder
        // positions. Only fechallegada, horallegada, estado and numerodocumento are bound for this
        // head, in that order, followed by the vendedor code, which is also spliced in.
        String SQL = "update \"GAS\".guiasalida set fechallegada=?,horallegada=?,estado=?, dinero=" + dinero + " , dinerovolvio = " + dineroVuelve + "  " + "where numerodocumento =?;"
                   + "update \"GAS\".vendedor set dinerovolvio = "+dineroVuelve+" where codigo = "+vendedor+" ; ";
        String SQL1 = "INSERT INTO \"GAS\".descarga(producto, proveedor, guiasalida, vacios, garantia, devolucion, prestamo, lleno, merma, dct, pcpa, dvct, pcta, vt, vtt, noentre) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?); ";
        String SQL2 = "UPDATE \"GAS\".pedidodestino SET estado=?, guiasalida=? ";
        String SQL2a = ", razon=? ";
        String SQL2b = "WHERE pedido=? and domicilio=?; ";

        // Runs right after the pedidodestino update for the same pedido and domicilio in the same
        // batch, so its subqueries read the guiasalida just written: the guide number for
        // delivered orders and NULL for NOENTREGADO ones. It has six placeholders, bound as three
        // identical pedido/domicilio pairs.
        String SQLdocsPedidos = "UPDATE \"GAS\".venta vt set guiasalida = (select guiasalida from \"GAS\".pedidodestino where pedido =? and domicilio =?) "
                                + "where documento = (select documento from \"GAS\".pedidodestino where pedido =? and domicilio =?) and "
                                + "numerodocumento = (select numerodocumento from \"GAS\".pedidodestino where pedido =? and domicilio =?); ";

        String SQL3 = "INSERT INTO \"GAS\".prestamo(codigo, fecha, estimada, domicilio,guiasalida,sucursal) VALUES (?, ?, ?,?,?,?); ";
        String SQL4 = "INSERT INTO \"GAS\".prestamoproducto(producto, proveedor, cantidad, prestamo) VALUES (?, ?, ?, ?); ";
        String SQLConsumo = "INSERT INTO \"GAS\".consumopetroleo(codigo, fecha, vehiculo, kilometraje, litros, persona, cargacompleta,monto,observacion) VALUES (?, ?, ?, ?, ?, ?, ?,?,?); ";
        String SQLLog = "INSERT INTO \"GAS\".logguiasalida(guiasalida, detalle)VALUES (?, ?); ";
        // The text is assembled in the same order the bind loops walk: head, descargas, pedidos,
        // prestamos, then consumo. SQLLog is appended only at prepare time, so its two values are
        // bound last.
        String SQLL = SQL;

        // Each descarga adds one 16-placeholder insert. The loop variable is not read; only the
        // list size matters here.
        for (GuiaDescargaVO descarga : descargas) {
            SQLL+=SQL1;
        }
        for (PedidoDestinoVO pedido : pedidos) {
            SQLL+=SQL2;
            // NOENTREGADO adds the razon placeholder. The bind loop below must use the same test,
            // or every later index shifts by one.
            if (pedido.getEstado().equals(EstadoPedidoDestino.NOENTREGADO)) {
                SQLL+=SQL2a;
            }
            SQLL+=SQL2b;
            SQLL+=SQLdocsPedidos;

        }
        // Each loan adds its header insert followed by one prestamoproducto insert per product, so
        // the bind loop must also visit the products right after their own header.
        for (PrestamoVO prestamo : prestamos) {
            SQLL+=SQL3;
            for (int i = 0; i < prestamo.getProducto().size(); i++) {
                SQLL+=SQL4;
            }
        }
        // With no fuel record, both the insert and its nine binds are left out.
        if (consumo != null) {
            SQLL+=SQLConsumo;
        }

        try {
            // Placeholder count example: with two descargas, one delivered order, no loans and no
            // fuel, the total is 4 head + 2×16 + (4 + 6) + 2 log = 48. An order marked NOENTREGADO
            // adds one more for razon.
            PreparedStatement stat = con.prepareStatement(SQLL+SQLLog);
            int i = 1;

            // fechaDescarga and horaDescarga must already be set on the guide. The calendar is
            // turned into a Date and then into millis for the java.sql types.
            stat.setDate(i++, new java.sql.Date(guia.getFechaDescarga().getTime().getTime()));
            stat.setTime(i++, new java.sql.Time(guia.getHoraDescarga().getTime()));
            // The state becomes DESCARGADA whatever it was before; nothing here checks the
            // previous state.
            stat.setInt(i++, EstadoGuiasSalida.DESCARGADA.getValue());
            stat.setLong(i++, guia.getNumero());

            for (GuiaDescargaVO descarga : descargas) {
                stat.setString(i++, descarga.getProducto().getNombre());
                stat.setString(i++, descarga.getProducto().getRutProveedor());
                // The guide number comes from each descarga's own guia, not from the guia
                // parameter, so callers must attach every descarga to the same guide being closed.
                stat.setLong(i++, descarga.getGuia().getNumero());
                stat.setInt(i++, descarga.getVacios());
                stat.setInt(i++, descarga.getGarantia());
                stat.setInt(i++, descarga.getDevolucion());
                stat.setInt(i++, descarga.getPrestados());
                stat.setInt(i++, descarga.getLlenos());
                stat.setInt(i++, descarga.getMermas());
                stat.setInt(i++, descarga.getDct());
                stat.setInt(i++, descarga.getPcpa());
                stat.setInt(i++, descarga.getDvct());
                stat.setInt(i++, descarga.getPcta());
                stat.setInt(i++, descarga.getVt());
                stat.setInt(i++, descarga.getVtt());
                stat.setInt(i++, descarga.getNoEntregado());
            }
            // Per-order bind order: estado; then guiasalida, or NULL plus razon; then pedido and
            // domicilio for the WHERE; then three more pedido/domicilio pairs for the venta
            // subqueries.
            for (PedidoDestinoVO pedido : pedidos) {
                stat.setInt(i++, pedido.getEstado().getValue());
                if (pedido.getEstado().equals(EstadoPedidoDestino.NOENTREGADO)) {
                    // For NOENTREGADO the order is unlinked from the guide by writing NULL into
                    // guiasalida, and the reason fills the extra razon placeholder that was added
                    // during the build.
                    stat.setNull(i++, Types.NULL);
                    stat.setString(i++, pedido.getRazon());
                } else {
                    stat.setLong(i++, guia.getNumero());
                }
                stat.setLong(i++, pedido.getPedido().getCodigo());
                stat.setInt(i++, pedido.getDomicilio().getCodigo());
                
                stat.setLong(i++, pedido.getPedido().getCodigo());
                stat.setInt(i++, pedido.getDomicilio().getCodigo());
                stat.setLong(i++, pedido.getPedido().getCodigo());
                stat.setInt(i++, pedido.getDomicilio().getCodigo());
                stat.setLong(i++, pedido.getPedido().getCodigo());
                stat.setInt(i++, pedido.getDomicilio().getCodigo());
            }
            for (PrestamoVO prestamo : prestamos) {
                // A fresh code is fetched from PrestamoDAO for each loan while binding, before the
                // batch runs. It is stored back on the caller's PrestamoVO and reused as the
                // foreign key of each of its product rows.
                prestamo.setCodigo(PrestamoDAO.getNextCode(con));
                stat.setInt(i++, prestamo.getCodigo());
                stat.setDate(i++, new java.sql.Date(prestamo.getFecha().getTime().getTime()));
                stat.setDate(i++, new java.sql.Date(prestamo.getEstimada().getTime().getTime()));
                stat.setInt(i++, prestamo.getCodigoDomicilio());
                // The loan's guide number is narrowed to int for this column.
                stat.setInt(i++, (int) prestamo.getGuiaSalida());
                stat.setString(i++, sucursal);
                for (PrestamoProductoVO prod : prestamo.getProducto()) {
                    stat.setString(i++, prod.getProducto().getNombre());
                    stat.setString(i++, prod.getProducto().getRutProveedor());
                    stat.setInt(i++, prod.getCantidad());
                    stat.setInt(i++, prestamo.getCodigo());
                }
            }
            if (consumo != null) {
                // The fuel record gets its code the same way, and it is written back onto the
                // caller's object. A missing persona is stored as SQL NULL; otherwise its toString
                // form is stored.
                consumo.setCodigo(ConsumoPetroleoDAO.getNextCode(con));
                stat.setInt(i++, consumo.getCodigo());
                stat.setDate(i++, new java.sql.Date(consumo.getFecha().getTime().getTime()));
                stat.setString(i++, consumo.getPatente());
                stat.setInt(i++, consumo.getKilometraje());
                stat.setFloat(i++, consumo.getLitros());
                if (consumo.getPersona() == null) {
                    stat.setNull(i++, Types.NULL);
                } else {
                    stat.setString(i++, consumo.getPersona().toString());
                }
                stat.setBoolean(i++, consumo.isCargaCompleta());
                stat.setInt(i++, consumo.getMonto());
                stat.setString(i++, consumo.getObservacion());
            }

            // These bind the log row appended last at prepare time: the guide number and a fixed
            // message.
            stat.setLong(i++, guia.getNumero());
            stat.setString(i++, "Se Descargo esta Guia.");
            
            // The whole batch runs in one execute and is committed once, so the guide state,
            // descargas, orders, loans and fuel row are saved together or not at all.
            stat.execute();

            con.commit();
            stat.close();
        } catch (SQLException ex) {
            con.rollback();
            throw new Exception("Error al guardar la Descarga" , ex);
        }
    }
    
    /**
     * Creates a guide the way GuardarGuia does, and also records the cash that left with it. The
     * guide row and the vendedor row both get din as dinerosalio. A line is also added to the
     * system log for user u at fecha f and hora h.
     */
    public static void GuardarGuiaDineroCaja(String u,String f,String h,Long din,GuiaSalidaVO guia, String sucursal, Connection con) throws Exception {
        // din is spliced in as a literal. The head therefore carries 4 + 3 + 1 placeholders: the
        // guide fields, then usuario/fecha/hora for logtodosistema, then the vendedor code for the
        // dinerosalio update.
        String SQL = "insert into \"GAS\".guiasalida (numerodocumento,fecha,vendedor,masa,dinerosalio) values (?,?,?,?," + din + ") ;"
                + "insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion) " + "values (?,?,?,'GuardoGUIA') ; "
                +"update \"GAS\".vendedor set dinerosalio = "+din+" where codigo = ?; ";
        // One movement insert per product; the last column, valor, is bound to 0 and filled later
        // by repricing.
        String SQL1 = "insert into \"GAS\".guiamovimiento (numerodocumento,producto,proveedor,cp,ct,valor) values (?,?,?,?,?,?); ";
        // Links each order destination to the guide. Its WHERE takes domicilio before pedido, and
        // the binds below follow that order.
        String SQL2 = "update \"GAS\".pedidodestino set guiasalida = ?, cp = ? where domicilio =? and pedido =?; ";
        for (GuiaProductoVO producto : guia.getProductos()) {
            SQL += SQL1;
        }
        for (int i = 0; i < guia.getPedidos().size(); i++) {
            SQL += SQL2;
        }
        // With sucursal null the guiavendedor row takes the vendedor's own sucursal; otherwise a
        // placeholder is added and bound below. The row copies the vendedor's data as it is at
        // this moment.
        SQL += "insert into \"GAS\".guiavendedor (numerodocumento,persona,vehiculo,canal,sucursal,recursoapoyo,observacion,campana) select ?, persona, vehiculo, canal, " + (sucursal == null ? "sucursal" : "?") + ", recursoapoyo, observacion, campana " + "from \"GAS\".vendedor " + "where codigo = ?; ";
        // Copies every sector of the guide's vendedor from vendedorsector into guiasector. A
        // vendedor with no sectors simply inserts no rows.
        SQL += "insert into \"GAS\".guiasector (guia, sector) select ?, sector from \"GAS\".vendedorsector where vendedor = ?; ";
        SQL += "INSERT INTO \"GAS\".logguiasalida(guiasalida, detalle)VALUES (?, ?); ";
        PreparedStatement stat = null;
        try {
            stat = con.prepareStatement(SQL);
            int i = 1;

            stat.setLong(i++, guia.getNumero());
            stat.setDate(i++, new java.sql.Date(guia.getFecha().getTime().getTime()));
            stat.setLong(i++, guia.getCodVendedor());
            stat.setBoolean(i++, guia.isMasa());
            stat.setString(i++, u);
            // f and h are bound as Types.OTHER, so the strings are sent untyped and the server
            // converts them to the column types of fecha and hora.
            stat.setObject(i++, f, Types.OTHER);
            stat.setObject(i++, h, Types.OTHER);
            stat.setLong(i++, guia.getCodVendedor());
            for (GuiaProductoVO producto : guia.getProductos()) {
                stat.setLong(i++, guia.getNumero());
                stat.setString(i++, producto.getProducto().getNombre());
                stat.setString(i++, producto.getProducto().getRutProveedor());
                stat.setInt(i++, producto.getCantidadCP());
                stat.setInt(i++, producto.getCantidadCT());
                // Every movement starts at valor 0. Only the repricing call after commit, or a
                // later ConfirmarCargas, writes a real price.
                stat.setInt(i++, 0);
            }
            for (PedidoDestinoVO pedido : guia.getPedidos()) {
                stat.setLong(i++, guia.getNumero());
                stat.setBoolean(i++, pedido.isCp());
                stat.setLong(i++, pedido.getDomicilio().getCodigo());
                stat.setLong(i++, pedido.getPedido().getCodigo());
            }
            // Binds the guiavendedor snapshot. The sucursal value is bound only when a sucursal
            // was passed, which mirrors the conditional placeholder added to the text.
            stat.setLong(i++, guia.getNumero());
            if (sucursal != null) {
                stat.setString(i++, sucursal);
            }
            stat.setLong(i++, guia.getCodVendedor());
            // guiasector takes the guide number and then the vendedor code; the log row follows
            // with the guide number and its message.
            stat.setLong(i++, guia.getNumero());
            stat.setLong(i++, guia.getCodVendedor());
            stat.setLong(i++, guia.getNumero());
            stat.setString(i++, "Generacion de Guia Salida");            
            stat.execute();
            con.commit();
            try {
                // Repricing runs after the commit and commits on its own. Its failures are
                // swallowed, so the guide and its movements stay saved even if their valor stays
                // at 0.
                ActualizarPreciosGuiaSalidaActual(guia.getNumero(), con);
            } catch (Exception ex) {
            }
        } catch (SQLException ex) {
            // Rollback happens only if the batch itself failed before commit; a failure inside the
            // repricing call is swallowed above and never reaches this handler.
            con.rollback();
            throw new Exception("Error al guardar la guia de Salida" , ex);
        } finally {
            if (stat != null) {
                try {
                    stat.close();
                } catch (SQLException ex) {
                }
            }
        }
    }

    /**
     * Creates a guide in one batch. It inserts the guide header, one zero-valued movement per
     * product and the pedidodestino links. It snapshots the vendedor's persona, vehicle, channel,
     * sucursal, support resource, note and campaign, copies the vendedor's sectors, and adds a log
     * row. It then commits and reprices the movements from buscarprecio.
     */
    public static void GuardarGuia(GuiaSalidaVO guia, String sucursal, Connection con) throws Exception {
        // Header placeholders in bind order: numerodocumento, fecha, vendedor, masa. The caller
        // supplies the number, for example from getNextNumeroGuia.
        String SQL = "insert into \"GAS\".guiasalida (numerodocumento,fecha,vendedor,masa) values (?,?,?,?); ";
        String SQL1 = "insert into \"GAS\".guiamovimiento (numerodocumento,producto,proveedor,cp,ct,valor) values (?,?,?,?,?,?); ";
        String SQL2 = "update \"GAS\".pedidodestino set guiasalida = ?, cp = ? where domicilio =? and pedido =?; ";
        for (GuiaProductoVO producto : guia.getProductos()) {
            SQL += SQL1;
        }
        for (int i = 0; i < guia.getPedidos().size(); i++) {
            SQL += SQL2;
        }
        // The sucursal column is either read from the vendedor row or bound. Whichever branch the
        // text takes, the sucursal != null test in the binds below must match it.
        SQL += "insert into \"GAS\".guiavendedor (numerodocumento,persona,vehiculo,canal,sucursal,recursoapoyo,observacion,campana) select ?, persona, vehiculo, canal, " + (sucursal == null ? "sucursal" : "?") + ", recursoapoyo, observacion, campana " + "from \"GAS\".vendedor " + "where codigo = ?; ";
        SQL += "insert into \"GAS\".guiasector (guia, sector) select ?, sector from \"GAS\".vendedorsector where vendedor = ?; ";
        SQL += "INSERT INTO \"GAS\".logguiasalida(guiasalida, detalle)VALUES (?, ?); ";
        PreparedStatement stat = null;
        try {
            stat = con.prepareStatement(SQL);
            int i = 1;

            // The head binds go first, then each product's six values, then each order's four
            // values, then the snapshot, sector and log values, exactly as the text was appended.
            stat.setLong(i++, guia.getNumero());
            stat.setDate(i++, new java.sql.Date(guia.getFecha().getTime().getTime()));
            stat.setLong(i++, guia.getCodVendedor());
            stat.setBoolean(i++, guia.isMasa());
            for (GuiaProductoVO producto : guia.getProductos()) {
                stat.setLong(i++, guia.getNumero());
                stat.setString(i++, producto.getProducto().getNombre());
                stat.setString(i++, producto.getProducto().getRutProveedor());
                stat.setInt(i++, producto.getCantidadCP());
                stat.setInt(i++, producto.getCantidadCT());
                stat.setInt(i++, 0);
            }
            // Each order gets the guide number and its cp flag, then domicilio and pedido codes to
            // match the WHERE order.
            for (PedidoDestinoVO pedido : guia.getPedidos()) {
                stat.setLong(i++, guia.getNumero());
                stat.setBoolean(i++, pedido.isCp());
                stat.setLong(i++, pedido.getDomicilio().getCodigo());
                stat.setLong(i++, pedido.getPedido().getCodigo());
            }
            stat.setLong(i++, guia.getNumero());
            // The extra placeholder exists only when a sucursal is given; otherwise the snapshot
            // copies the vendedor's own sucursal.
            if (sucursal != null) {
                stat.setString(i++, sucursal);
            }
            stat.setLong(i++, guia.getCodVendedor());
            stat.setLong(i++, guia.getNumero());
            stat.setLong(i++, guia.getCodVendedor());
            stat.setLong(i++, guia.getNumero());
            stat.setString(i++, "Generacion de Guia Salida");            
            stat.execute();
            // The commit makes the guide visible before repricing, and the repricing runs as its
            // own statement and transaction.
            con.commit();
            try {
                // A failed price lookup is ignored, so the guide can remain with movements at
                // valor 0 until something reprices it.
                ActualizarPreciosGuiaSalidaActual(guia.getNumero(), con);
            } catch (Exception ex) {
            }
        } catch (SQLException ex) {
            con.rollback();
            throw new Exception("Error al guardar la guia de Salida" , ex);
        } finally {
            if (stat != null) {
                try {
                    stat.close();
                } catch (SQLException ex) {
                }
            }
        }
    }

    /**
     * Same batch as GuardarGuia, but the header is written with configchofer = 1. That value is
     * what getYaConfigurado, getYaConfiguradoGuia and getProductosGuiaConfigurada look for when
     * finding a vendedor's configured guide.
     */
    public static void GuardarGuiaConfiguradaUnaVez(GuiaSalidaVO guia, String sucursal, Connection con) throws Exception {
        // configchofer is a literal here, so only the four usual header values are bound.
        String SQL = "insert into \"GAS\".guiasalida (numerodocumento,fecha,vendedor,masa,configchofer) values (?,?,?,?,1); ";
        String SQL1 = "insert into \"GAS\".guiamovimiento (numerodocumento,producto,proveedor,cp,ct,valor) values (?,?,?,?,?,?); ";
        String SQL2 = "update \"GAS\".pedidodestino set guiasalida = ?, cp = ? where domicilio =? and pedido =?; ";
        for (GuiaProductoVO producto : guia.getProductos()) {
            SQL += SQL1;
        }
        for (int i = 0; i < guia.getPedidos().size(); i++) {
            SQL += SQL2;
        }
        SQL += "insert into \"GAS\".guiavendedor (numerodocumento,persona,vehiculo,canal,sucursal,recursoapoyo,observacion,campana) select ?, persona, vehiculo, canal, " + (sucursal == null ? "sucursal" : "?") + ", recursoapoyo, observacion, campana " + "from \"GAS\".vendedor " + "where codigo = ?; ";
        SQL += "insert into \"GAS\".guiasector (guia, sector) select ?, sector from \"GAS\".vendedorsector where vendedor = ?; ";
        SQL += "INSERT INTO \"GAS\".logguiasalida(guiasalida, detalle)VALUES (?, ?); ";
        PreparedStatement stat = null;
        try {
            stat = con.prepareStatement(SQL);
            int i = 1;

            stat.setLong(i++, guia.getNumero());
            stat.setDate(i++, new java.sql.Date(guia.getFecha().getTime().getTime()));
            stat.setLong(i++, guia.getCodVendedor());
            stat.setBoolean(i++, guia.isMasa());
            // Movement rows are bound exactly as in GuardarGuia, with valor 0 pending the
            // repricing after commit.
            for (GuiaProductoVO producto : guia.getProductos()) {
                stat.setLong(i++, guia.getNumero());
                stat.setString(i++, producto.getProducto().getNombre());
                stat.setString(i++, producto.getProducto().getRutProveedor());
                stat.setInt(i++, producto.getCantidadCP());
                stat.setInt(i++, producto.getCantidadCT());
                stat.setInt(i++, 0);
            }
            for (PedidoDestinoVO pedido : guia.getPedidos()) {
                stat.setLong(i++, guia.getNumero());
                stat.setBoolean(i++, pedido.isCp());
                stat.setLong(i++, pedido.getDomicilio().getCodigo());
                stat.setLong(i++, pedido.getPedido().getCodigo());
            }
            stat.setLong(i++, guia.getNumero());
            if (sucursal != null) {
                stat.setString(i++, sucursal);
            }
            stat.setLong(i++, guia.getCodVendedor());
            stat.setLong(i++, guia.getNumero());
            stat.setLong(i++, guia.getCodVendedor());
            stat.setLong(i++, guia.getNumero());
            stat.setString(i++, "Generacion de Guia Salida");            
            stat.execute();
            con.commit();
            try {
                // Same post-commit repricing with errors ignored, as in the other creation
                // methods.
                ActualizarPreciosGuiaSalidaActual(guia.getNumero(), con);
            } catch (Exception ex) {
            }
        } catch (SQLException ex) {
            con.rollback();
            throw new Exception("Error al guardar la guia de Salida" , ex);
        } finally {
            if (stat != null) {
                try {
                    stat.close();
                } catch (SQLException ex) {
                }
            }
        }
    }

    /**
     * Adds load to an existing guide. For each product already on the guide it raises cp, ct and
     * aum on that movement row; products not yet there get a new movement row. Every product gets
     * a log row and the guide gets one observation. The stock of the sucursal is checked first.
     */
    public static void AumentarMasaActual(ArrayList<GuiaProductoVO> productos, Long guia, String sucursal, Connection con) {
        // Lists the producto/proveedor pairs already on the guide, so each incoming product can be
        // classified as an update or an insert.
        String SQL = "select producto, proveedor from \"GAS\".guiamovimiento gm where numerodocumento = ? ";
        String SQLGen = "";
        // Six placeholders: the cp amount, the ct amount, the aum amount, then producto, proveedor
        // and guide. aum accumulates the ct part only.
        String SQLup = "update \"GAS\".guiamovimiento set cp=cp+?, ct=ct+?, aum=aum+? where producto =? and proveedor=? and numerodocumento = ?; ";
        String SQLin = "insert into \"GAS\".guiamovimiento (numerodocumento,producto,proveedor,cp,ct,valor) values (?,?,?,?,?,?); ";
        // Throws a RuntimeException before any write if a product's load exceeds the stock
        // available in the sucursal. Products absent from the stock list pass unchecked.
        ComprobarStockCarga(productos, sucursal, con);

        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setLong(1, guia);
            ResultSet rs = stat.executeQuery();
            // Each entry is a two-element array {producto, proveedor}, compared with equals
            // against the incoming product's name and supplier rut.
            ArrayList<String[]> productosAgregados = new ArrayList<String[]>();

            while (rs.next()) {
                String[] prod = new String[2];
                prod[0] = rs.getString(1);
                prod[1] = rs.getString(2);
                productosAgregados.add(prod);
            }

            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }


            // The build pass and the bind pass below must apply the same match, or the
            // placeholders stop lining up.
            for (GuiaProductoVO pro : productos) {
                boolean yaAgregado = false;
                for (String[] p : productosAgregados) {
                    if (pro.getProducto().getNombre().equals(p[0]) && pro.getProducto().getRutProveedor().equals(p[1])) {
                        SQLGen += SQLup;
                        yaAgregado = true;
                        break;
                    }
                }
                if (!yaAgregado) {
                    SQLGen += SQLin;
                }
                 // Every product, whether updated or inserted, gets one log insert right after its
                 // own movement statement.
                 SQLGen += "INSERT INTO \"GAS\".logguiasalida(guiasalida, detalle)VALUES (?, ?); ";
            }
            // A single observation row closes the batch.
            SQLGen += "INSERT INTO \"GAS\".obsgs( codigoobs, guiasalida, obs ) VALUES (?, ?, ?); ";

            // The same stat variable is reused for the batch. Example: two products, one already
            // on the guide, give 6 + 2 + 6 + 2 + 3 = 19 placeholders.
            stat = con.prepareStatement(SQLGen);
            int i = 1;
            for (GuiaProductoVO pro : productos) {
                boolean yaAgregado = false;
                for (String[] p : productosAgregados) {
                    if (pro.getProducto().getNombre().equals(p[0]) && pro.getProducto().getRutProveedor().equals(p[1])) {
                        stat.setInt(i++, pro.getCantidadCP());
                        stat.setInt(i++, pro.getCantidadCT());
                        // The ct amount is bound twice, once for ct and once for aum. Adding CP 2
                        // and CT 3 to an existing row moves cp by +2, ct by +3 and aum by +3.
                        stat.setInt(i++, pro.getCantidadCT());
                        stat.setString(i++, pro.getProducto().getNombre());
                        stat.setString(i++, pro.getProducto().getRutProveedor());
                        stat.setLong(i++, guia);
                        yaAgregado = true;
                        break;
                    }
                }
                if (!yaAgregado) {
                    stat.setLong(i++, guia);
                    stat.setString(i++, pro.getProducto().getNombre());
                    stat.setString(i++, pro.getProducto().getRutProveedor());
                    stat.setInt(i++, pro.getCantidadCP());
                    stat.setInt(i++, pro.getCantidadCT());
                    // A new row's valor comes from the product's valorActual when the product is a
                    // galon product, and from the VO's own valor otherwise.
                    if (pro.getProducto().isGalon()) {
                        stat.setLong(i++, pro.getProducto().getValorActual());
                    } else {
                        stat.setInt(i++, pro.getValor());
                    }
                }
                stat.setLong(i++, guia);
                stat.setString(i++, "Aumento de Masa Actual. " + pro.getProducto().getNombre()+" CP "+String.valueOf(pro.getCantidadCP())+" CT "+String.valueOf(pro.getCantidadCT()));
            }
            // The observation code comes from ObsGuiaSalidaDAO while binding, before the batch
            // runs.
            stat.setLong(i++, ObsGuiaSalidaDAO.getNextCode(con));
            stat.setLong(i++, guia);
            stat.setString(i++,"Se aumento la Masa. ");
            // The batch executes without a commit or rollback here.
            stat.execute();
            stat.close();
        } catch (Exception ex) {
            throw new RuntimeException("Error al aumentar la masa de la guia",ex);
        }
    }

    /**
     * Moves full-load (ct) quantity from guide getDesde to guide getHacia in one batch. The source
     * movement always goes down. The target movement goes up if it exists; otherwise a new row is
     * created priced through buscarprecio. Each product gets one log row on each guide, and each
     * guide gets one observation.
     */
    public static void TraspasarCarga(TraspasoCargaVO traspaso, Connection con) {
        String SQL = "select producto, proveedor from \"GAS\".guiamovimiento gm where numerodocumento = ? ";
        // The update subtracts the bound amount from ct. It serves both sides: a positive amount
        // for the source and a negated amount for the target.
        String SQLup = "update \"GAS\".guiamovimiento set ct = ct-? where numerodocumento = ? and producto =? and proveedor =?; ";
        // A new target row has cp 0 and the moved amount as ct. Its price is looked up by
        // buscarprecio from the target guide's channel and date, so the target number is bound
        // twice inside the call.
        String SQLin = "insert into \"GAS\".guiamovimiento (numerodocumento,producto,proveedor,cp,ct,valor) values (?,?,?,?,?,"
                + "\"GAS\".buscarprecio( (select canal from \"GAS\".guiavendedor where numerodocumento = ?), (select fecha from \"GAS\".guiasalida where numerodocumento = ?), ?, ? ) );"
                + " ";
        String SQLObs = "INSERT INTO \"GAS\".obsgs( codigoobs, guiasalida, obs ) VALUES (?, ?, ?); ";
        String SQLLog = "INSERT INTO \"GAS\".logguiasalida(guiasalida, detalle)VALUES (?, ?); ";
        String SQLL = "";

        PreparedStatement stat = null;
        try {
            stat = con.prepareStatement(SQL);
            // Only the target guide's existing products decide between update and insert; the
            // source is assumed to hold the product.
            stat.setLong(1, traspaso.getHacia());
            ResultSet rs = stat.executeQuery();
            ArrayList<String[]> productosAgregados = new ArrayList<String[]>();

            while (rs.next()) {
                String[] prod = new String[2];
                prod[0] = rs.getString(1);
                prod[1] = rs.getString(2);
                productosAgregados.add(prod);
            }

            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            // The build loop here and the bind loop below must apply the same name and proveedor
            // match, or the placeholders stop lining up.
            for (GuiaProductoVO pro : traspaso.getProductos()) {
                // The source subtraction is appended first for every product, so its four binds
                // always lead that product's group.
                SQLL += SQLup;
                boolean yaAgregado = false;
                for (String[] p : productosAgregados) {
                    if (pro.getProducto().getNombre().equals(p[0]) && pro.getProducto().getRutProveedor().equals(p[1])) {
                        // The reuse example: moving 4 units, the source runs ct = ct - 4 and the
                        // target runs ct = ct - (-4). A source at 10 ends at 6 and a target at 3
                        // ends at 7.
                        SQLL += SQLup;
                        yaAgregado = true;
                        break;
                    }
                }
                if (!yaAgregado) {
                    SQLL += SQLin;
                }
                // Two log rows per product: one on the source guide, then one on the target, bound
                // in that order below.
                SQLL += SQLLog+SQLLog;
            }
            // One observation row per guide, source first. Both codes are fetched below
            // before the batch runs.
            SQLL += SQLObs+SQLObs;
            
            stat = con.prepareStatement(SQLL);
            int i = 1;
            for (GuiaProductoVO producto : traspaso.getProductos()) {
                // Source binds: amount, source guide, producto, proveedor.
                stat.setInt(i++, producto.getCantidadCT());
                stat.setLong(i++, traspaso.getDesde());     
                stat.setString(i++, producto.getProducto().getNombre());
                stat.setString(i++, producto.getProducto().getRutProveedor());
                boolean yaAgregado = false;
                for (String[] p : productosAgregados) {
                    if (producto.getProducto().getNombre().equals(p[0]) && producto.getProducto().getRutProveedor().equals(p[1])) {
                        yaAgregado = true;
                        // Negating the amount turns the shared subtraction into an addition on the
                        // target row.
                        stat.setInt(i++, producto.getCantidadCT() * -1);
                        stat.setLong(i++, traspaso.getHacia());
                        stat.setString(i++, producto.getProducto().getNombre());
                        stat.setString(i++, producto.getProducto().getRutProveedor());
                        break;
                    }
                }
                if (!yaAgregado) {
                    stat.setLong(i++, traspaso.getHacia());
                    stat.setString(i++, producto.getProducto().getNombre());
                    stat.setString(i++, producto.getProducto().getRutProveedor());
                    // Insert binds: target guide, producto, proveedor, cp 0, ct amount, then the
                    // target number twice for the channel and date subqueries, then producto and
                    // proveedor for buscarprecio.
                    stat.setInt(i++, 0);
                    stat.setInt(i++, producto.getCantidadCT());
                    stat.setLong(i++, traspaso.getHacia());
                    stat.setLong(i++, traspaso.getHacia());
                    stat.setString(i++, producto.getProducto().getNombre());
                    stat.setString(i++, producto.getProducto().getRutProveedor());
                }
                // Log binds follow the text order: the source guide's message first, then the
                // target's.
                stat.setLong(i++, traspaso.getDesde());
                stat.setString(i++, "Traspaso de "+String.valueOf(producto.getCantidadCT())+" "+producto.getProducto().getNombre()+" hacia Guia N "+String.valueOf(traspaso.getHacia()));
                stat.setLong(i++, traspaso.getHacia());
                stat.setString(i++, "Traspaso de "+String.valueOf(producto.getCantidadCT())+" "+producto.getProducto().getNombre()+" desde Guia N "+String.valueOf(traspaso.getDesde()));
            }
            stat.setLong(i++, ObsGuiaSalidaDAO.getNextCode(con));
            stat.setLong(i++, traspaso.getDesde());
            stat.setString(i++,"Se traspaso Masa hacia la Guia "+String.valueOf(traspaso.getHacia())+". ");
            stat.setLong(i++, ObsGuiaSalidaDAO.getNextCode(con));
            stat.setLong(i++, traspaso.getHacia());
            stat.setString(i++,"Se traspaso Masa Desde la Guia "+String.valueOf(traspaso.getDesde())+". ");
            stat.execute();
            // Commits on success. Any exception is wrapped in a RuntimeException without a
            // rollback, and the finally block only closes the statement.
            con.commit();
        } catch (Exception ex) {
            // Failures in the initial select, in code lookups or in the batch all surface through
            // this one wrapper.
            throw new RuntimeException("Error al traspasar la carga",ex);
        } finally {
            if (stat != null) {
                try {
                    stat.close();
                } catch (SQLException ex) {
                }
            }
        }

    }

    /**
     * Records partial unloads. For each product, descarga grows by getDescargados, with a log row
     * per product and one observation for the guide. The batch commits, and on any exception it is
     * rolled back and rethrown as a RuntimeException.
     */
    public static void DescargaParcial(ArrayList<GuiaProductoVO> productos, Long guia, Connection con) {
        String SQL = "";
        // The guard keeps descarga from exceeding the loaded total cp + ct. Example: cp 10, ct 5,
        // descarga 12, adding 4 gives 15 >= 16, which is false, so the row is untouched while its
        // log row is still written.
        String SQLup = "update \"GAS\".guiamovimiento set descarga=descarga+? where producto =? and proveedor=? and numerodocumento = ? and (cp+ct)>= (descarga+?); ";
        String SQLLog = "INSERT INTO \"GAS\".logguiasalida(guiasalida, detalle)VALUES (?, ?); ";
        for (int i = 0; i < productos.size(); i++) {
            // Each product contributes one update (five placeholders) and one log insert (two
            // placeholders).
            SQL += SQLup+SQLLog;
        }
        String SQLObs = "INSERT INTO \"GAS\".obsgs( codigoobs, guiasalida, obs ) VALUES (?, ?, ?); ";
        SQL+=SQLObs;
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;

            for (GuiaProductoVO prod : productos) {
                // The unloaded count is bound twice: once as the increment and once inside the
                // guard.
                stat.setInt(i++, prod.getDescargados());
                stat.setString(i++, prod.getProducto().getNombre());
                stat.setString(i++, prod.getProducto().getRutProveedor());
                stat.setLong(i++, guia);
                stat.setInt(i++, prod.getDescargados());
                stat.setLong(i++, guia);
                stat.setString(i++, "Se Descargo Parcialmente "+prod.getProducto().getNombre()+" Cant. "+String.valueOf(prod.getDescargados()));
            }
            // The observation is bound last, matching SQLObs appended after the product loop.
            stat.setLong(i++, ObsGuiaSalidaDAO.getNextCode(con));
            stat.setLong(i++, guia);
            stat.setString(i++, "Se descargo parcialmente esta Guia. ");
            stat.execute();
            con.commit();
            stat.close();
        } catch (Exception ex) {
            // The rollback is attempted for any exception, and a failure of the rollback itself is
            // ignored so the original cause is the one rethrown.
            try {
                con.rollback();
            } catch (Exception ex2) {
            }
            throw new RuntimeException("Error al guardar la descarga parcial", ex);
        }
    }
    
    /**
     * Same batch as DescargaParcial, but the amount is added to garantia instead of descarga. The
     * log and observation texts are the same.
     */
    public static void DescargaParcialGarantias(ArrayList<GuiaProductoVO> productos, Long guia, Connection con) {
        String SQL = "";
        // The guard still compares cp + ct with descarga plus the amount. The garantia value
        // itself does not enter the condition.
        String SQLup = "update \"GAS\".guiamovimiento set garantia=garantia+? where producto =? and proveedor=? and numerodocumento = ? and (cp+ct)>= (descarga+?); ";
        String SQLLog = "INSERT INTO \"GAS\".logguiasalida(guiasalida, detalle)VALUES (?, ?); ";
        for (int i = 0; i < productos.size(); i++) {
            SQL += SQLup+SQLLog;
        }
        String SQLObs = "INSERT INTO \"GAS\".obsgs( codigoobs, guiasalida, obs ) VALUES (?, ?, ?); ";
        SQL+=SQLObs;
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;

            for (GuiaProductoVO prod : productos) {
                stat.setInt(i++, prod.getDescargados());
                stat.setString(i++, prod.getProducto().getNombre());
                stat.setString(i++, prod.getProducto().getRutProveedor());
                stat.setLong(i++, guia);
                stat.setInt(i++, prod.getDescargados());
                stat.setLong(i++, guia);
                stat.setString(i++, "Se Descargo Parcialmente "+prod.getProducto().getNombre()+" Cant. "+String.valueOf(prod.getDescargados()));
            }
            stat.setLong(i++, ObsGuiaSalidaDAO.getNextCode(con));
            stat.setLong(i++, guia);
            stat.setString(i++, "Se descargo parcialmente esta Guia. ");
            stat.execute();
            con.commit();
            stat.close();
        } catch (Exception ex) {
            try {
                con.rollback();
            } catch (Exception ex2) {
            }
            throw new RuntimeException("Error al guardar la descarga parcial", ex);
        }
    }

    /**
     * Removes full-load units from the guide. For each product ct drops by getDescargados, with a
     * log row per product and one observation, in one committed batch that is rolled back on
     * failure.
     */
    public static void DescargaCargasCompletas(ArrayList<GuiaProductoVO> productos, Long guia, Connection con) {
        String SQL = "";
        // The row moves only if the reduced ct still covers what is already unloaded. Example: ct
        // 8, descarga 3, removing 6 gives 2 >= 3, which is false, so nothing changes for that
        // product.
        String SQLup = "update \"GAS\".guiamovimiento set ct=ct-? where producto =? and proveedor=? and numerodocumento = ? and (ct-?)>= (descarga); ";
        String SQLLog = "INSERT INTO \"GAS\".logguiasalida(guiasalida, detalle)VALUES (?, ?); ";
        for (int i = 0; i < productos.size(); i++) {
            SQL += SQLup+SQLLog;
        }
        String SQLObs = "INSERT INTO \"GAS\".obsgs( codigoobs, guiasalida, obs ) VALUES (?, ?, ?); ";
        SQL+=SQLObs;
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;

            for (GuiaProductoVO prod : productos) {
                // Like the partial variants, the amount is bound once for the SET and once for the
                // guard.
                stat.setInt(i++, prod.getDescargados());
                stat.setString(i++, prod.getProducto().getNombre());
                stat.setString(i++, prod.getProducto().getRutProveedor());
                stat.setLong(i++, guia);
                stat.setInt(i++, prod.getDescargados());
                stat.setLong(i++, guia);
                stat.setString(i++, "Se Descargo " + prod.getProducto().getNombre() + " Cant. " + String.valueOf(prod.getDescargados()));
            }
            stat.setLong(i++, ObsGuiaSalidaDAO.getNextCode(con));
            stat.setLong(i++, guia);
            stat.setString(i++, "Se descargo unas Cargas Completas. ");
            stat.execute();
            con.commit();
            stat.close();
        } catch (Exception ex) {
            try {
                con.rollback();
            } catch (Exception ex2) {
            }
            throw new RuntimeException("Error al guardar la descarga parcial", ex);
        }
    }

    /**
     * Resets the partial unload of one product on a guide to zero, logging the action and adding
     * an observation, then commits. Any exception triggers a best-effort rollback and a
     * RuntimeException.
     */
    public static void BorrarDescargaParcial(GuiaProductoVO prod, Long guia, Connection con) {
        String SQL = "";
        // No guard applies: the descarga value is simply reset to 0 for that producto, proveedor
        // and guide.
        String SQLup = "update \"GAS\".guiamovimiento set descarga=0 where producto =? and proveedor=? and numerodocumento = ?; ";
        String SQLLog = "INSERT INTO \"GAS\".logguiasalida(guiasalida, detalle)VALUES (?, ?); ";
        SQL += SQLup+SQLLog;
        String SQLObs = "INSERT INTO \"GAS\".obsgs( codigoobs, guiasalida, obs ) VALUES (?, ?, ?); ";
        SQL+=SQLObs;
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            // Bind order: producto, proveedor, guide; then the log's guide and text; then the
            // observation's code, guide and text.
            stat.setString(i++, prod.getProducto().getNombre());
            stat.setString(i++, prod.getProducto().getRutProveedor());
            stat.setLong(i++, guia);
            stat.setLong(i++, guia);
            stat.setString(i++, "Se Elimino la Descarga Parcial "+prod.getProducto().getNombre());
            stat.setLong(i++, ObsGuiaSalidaDAO.getNextCode(con));
            stat.setLong(i++, guia);
            stat.setString(i++, "Se Eliminó una Descarga Parcial.");
            stat.execute();
            con.commit();
            stat.close();
        } catch (Exception ex) {
            try {
                con.rollback();
            } catch (Exception ex2) {
            }
            throw new RuntimeException("Error al guardar la descarga parcial", ex);
        }
    }
    
    /**
     * Same as BorrarDescargaParcial, but it resets the garantia column and uses guarantee-specific
     * messages.
     */
    public static void BorrarDescargaParcialGarantias(GuiaProductoVO prod, Long guia, Connection con) {
        String SQL = "";
        String SQLup = "update \"GAS\".guiamovimiento set garantia=0 where producto =? and proveedor=? and numerodocumento = ?; ";
        String SQLLog = "INSERT INTO \"GAS\".logguiasalida(guiasalida, detalle)VALUES (?, ?); ";
        SQL += SQLup+SQLLog;
        String SQLObs = "INSERT INTO \"GAS\".obsgs( codigoobs, guiasalida, obs ) VALUES (?, ?, ?); ";
        SQL+=SQLObs;
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            stat.setString(i++, prod.getProducto().getNombre());
            stat.setString(i++, prod.getProducto().getRutProveedor());
            stat.setLong(i++, guia);
            stat.setLong(i++, guia);
            stat.setString(i++, "Se Elimino la Descarga Parcial De Garantias "+prod.getProducto().getNombre());
            stat.setLong(i++, ObsGuiaSalidaDAO.getNextCode(con));
            stat.setLong(i++, guia);
            stat.setString(i++, "Se Eliminó una Descarga Parcial Garantias.");
            stat.execute();
            con.commit();
            stat.close();
        } catch (Exception ex) {
            try {
                con.rollback();
            } catch (Exception ex2) {
            }
            throw new RuntimeException("Error al guardar la descarga parcial", ex);
        }
    }
    
    
    
    /**
     * Loads a full guide: header fields, the seller with person, vehicle, channel, support
     * resource and sectors, and one GuiaProductoVO per movement row. The products are sorted by
     * name, then orders, unloading orders and the log are attached through the three Completar
     * methods. A guide with no matching rows comes back with only its number and empty products.
     */
    public static GuiaSalidaVO getGuia(long numero, Connection con) throws Exception {
        // There is one row per movement row. The descarga and garantia columns fall back, when 0,
        // to the value on the related product named in usosproductos for the same guide. The loan
        // and loan-return columns sum prestamoproducto through usosproductos and default to 0.
        // Inner joins to disponibledocumento, personal and canal drop rows that lack those
        // matches, while vehicle and resource are left joins.
        String SQL = "select fecha,vendedor,gs.masa,gs.liquidacion,gs.kmsalida,gs.kmllegada, ven.sucursal,"
                + " gm.proveedor,gm.producto, gm.ct,gm.cp, case when gm.descarga = 0 then (select gm2.descarga from \"GAS\".guiamovimiento gm2, \"GAS\".usosproductos up where gm.proveedor = gm2.proveedor and gm.numerodocumento = gm2.numerodocumento and gm.producto = up.nombre and gm2.producto = up.usa) else gm.descarga end, case when gm.garantia = 0 then (select gm2.garantia from   \"GAS\".guiamovimiento gm2, \"GAS\".usosproductos up where gm.proveedor = gm2.proveedor and gm.numerodocumento = gm2.numerodocumento and gm.producto = up.nombre and gm2.producto = up.usa) else gm.garantia end, dd.disp,gm.valor, "
                + "coalesce((select sum(pp.cantidad) from \"GAS\".prestamo pre, \"GAS\".prestamoproducto pp, \"GAS\".usosproductos up where pre.codigo = pp.prestamo and up.usa = pp.producto and up.nombre = gm.producto and pp.proveedor = gm.proveedor and pre.guiasalida = gs.numerodocumento),0) as prestamo, coalesce((select sum(pp.cantidad) from \"GAS\".prestamo pre, \"GAS\".prestamoproducto pp, \"GAS\".usosproductos up where pre.codigo = pp.prestamo and up.usa = pp.producto and up.nombre = gm.producto and pp.proveedor = gm.proveedor and pre.guiadevolucion = gs.numerodocumento),0) as devprestamo, "
                + "gs.horasalida,gs.estado,ven.persona, pe.rut,pe.nombre,pe.paterno,pe.materno,pe.telefono,pe.movil,pe.canal,pe.credito,pe.cargo,"
                + " vh.patente,vh.descripcion,vh.mantencion,vh.rendimiento,vh.combustible,vh.nombre,"
                + " ca.nombre,ca.descripcion,"
                + " ra.nombre,ra.descripcion,ra.valorkilo,ra.costofijo,ra.operacion"
                + " from \"GAS\".guiasalida gs, \"GAS\".guiamovimiento gm, \"GAS\".disponibledocumento dd, \"GAS\".personal pe,"
                + " \"GAS\".canal ca, \"GAS\".guiavendedor ven left join  \"GAS\".vehiculo vh on ven.vehiculo = vh.patente left join \"GAS\".recursoapoyo ra on ven.recursoapoyo = ra.nombre"
                + " where gs.numerodocumento = gm.numerodocumento"
                + " and gm.numerodocumento = dd.numerodocumento and gm.producto = dd.producto and gm.proveedor = dd.proveedor"
                + " and gs.numerodocumento =?"
                + " and gs.numerodocumento = ven.numerodocumento and pe.rut = ven.persona and ven.canal= ca.nombre ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            stat.setLong(i++, numero);
            ResultSet rs = stat.executeQuery();
            GuiaSalidaVO salida = new GuiaSalidaVO();
            salida.setNumero(numero);
            ArrayList<GuiaProductoVO> productos = new ArrayList<GuiaProductoVO>();
            // Header and seller fields repeat on every row and are simply overwritten. Only the
            // product part differs per row.
            while (rs.next()) {
                i = 1;
                salida.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                salida.setCodVendedor(rs.getLong(i++));
                salida.setMasa(rs.getBoolean(i++));
                salida.setNumeroLiquidacion(rs.getLong(i++));
                // getString is checked first because getInt returns 0 for SQL NULL, so a missing
                // odometer reading stays unset instead of becoming 0. The else branch still
                // advances the index.
                if (rs.getString(i) != null) {
                    salida.setKilometrajeSalida(rs.getInt(i++));
                } else {
                    i++;
                }
                if (rs.getString(i) != null) {
                    salida.setKilometrajeLlegada(rs.getInt(i++));
                } else {
                    i++;
                }
                salida.setSucursal(rs.getString(i++));
                // Columns 8 and 9 are proveedor then producto. Each row triggers a separate
                // ProductoProveedorDAO lookup on the same connection.
                ProductoProveedorVO prod = ProductoProveedorDAO.getProductoProveedor(new Rut(rs.getString(i++)), rs.getString(i++), con);
                GuiaProductoVO producto = new GuiaProductoVO(salida, prod);
                producto.setCantidadCT(rs.getInt(i++));
                producto.setCantidadCP(rs.getInt(i++));
                producto.setDescargados(rs.getInt(i++));
                producto.setGarantias(rs.getInt(i++));
                producto.setCantidadDisponible(rs.getInt(i++));
                producto.setValor(rs.getInt(i++));
                producto.setCantidadPrestada(rs.getInt(i++));
                producto.setDevolucionPrestamos(rs.getInt(i++));
                productos.add(producto);

                try {
                    // i++ is evaluated before the parse runs, so even if FormatoHoraBD throws, the
                    // index has already moved past horasalida and the following reads stay
                    // aligned.
                    salida.setHoraSalida(FuncionesGenerales.FormatoHoraBD(rs.getString(i++)));
                } catch (Exception ex) {
                }

                salida.setEstado(EstadoGuiasSalida.valueOf(rs.getInt(i++)));

                salida.setRutVendedor(rs.getString(i++));

                PersonalVO persona = new PersonalVO();
                VehiculoVO vehiculo = new VehiculoVO();
                RecursoVO recurso = new RecursoVO();
                CanalVO canal = new CanalVO();
                persona.setRut(new Rut(rs.getString(i++)));
                persona.setNombre(rs.getString(i++));
                persona.setPaterno(rs.getString(i++));
                persona.setMaterno(rs.getString(i++));
                persona.setTelefono(rs.getString(i++));
                persona.setMovil(rs.getString(i++));
                persona.setNombreCanal(rs.getString(i++));
                persona.setCredito(rs.getInt(i++));
                persona.setCargo(rs.getString(i++));

                // If any vehicle read throws, the vehicle is dropped, and the index jumps to
                // column 36, ca.nombre, so the channel reads still line up.
                try {
                    vehiculo.setPatente(rs.getString(i++));
                    vehiculo.setDescripcion(rs.getString(i++));
                    vehiculo.setMantencion(rs.getString(i++));
                    vehiculo.setRendimiento(rs.getString(i++));
                    vehiculo.setCombustible(rs.getString(i++));
                    vehiculo.setNombre(rs.getString(i++));
                } catch (Exception ex) {
                    vehiculo = null;
                    i = 36;
                }

                canal.setNombre(rs.getString(i++));
                canal.setDescripcion(rs.getString(i++));
                try {
                    recurso.setNombre(rs.getString(i++));
                    recurso.setDescripcion(rs.getString(i++));
                    recurso.setValorKilo(rs.getFloat(i++));
                    recurso.setCostofijo(rs.getFloat(i++));
                    recurso.setOperacion(rs.getString(i++));
                } catch (Exception ex) {
                    recurso = null;
                    // After a resource failure nothing else is read from the row, so this reset
                    // only ends the row.
                    i = 36;
                }

                VendedorVO vendedor = new VendedorVO();
                vendedor.setPersona(persona);
                vendedor.setMovil(vehiculo);
                vendedor.setRecursoapoyo(recurso);
                vendedor.setCanal(canal);
                vendedor.setCodigo(salida.getCodVendedor());
                // Sectors are queried once per result row, and the last row's VendedorVO is the
                // one kept on the guide.
                vendedor.setSectores(VendedorDAO.getVendedorSectores(vendedor.getCodigo(), con));

                salida.setPersonal(persona);
                salida.setVendedor(vendedor);
            }
            // Sorting happens after all rows are read, so the product order does not depend on the
            // order the query returns rows in.
            Collections.sort(productos,OrdenProductos.NOMBRE.getComparador());
            salida.setProductos(productos);
            // These run in sequence on the same connection. CompletarPedidos and
            // CompletarPedidosDescarga throw checked exceptions, and CompletarRegistro throws a
            // RuntimeException.
            CompletarPedidos(salida, con);
            CompletarPedidosDescarga(salida, con);
            CompletarRegistro(salida, con);
            
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;
        } catch (SQLException ex) {
            throw new Exception("Error al rescatar los datos de la Guia" , ex);
        }
    }
    
    /**
     * Same assembly as getGuia, but the query has no garantia column, so garantias stay unset on
     * the products and every later column index is one lower than in getGuia.
     */
    public static GuiaSalidaVO getGuiaAnulada(long numero, Connection con) throws Exception {
        String SQL = "select fecha,vendedor,gs.masa,gs.liquidacion,gs.kmsalida,gs.kmllegada, ven.sucursal,"
                + " gm.proveedor,gm.producto, gm.ct,gm.cp, case when gm.descarga = 0 then (select gm2.descarga from \"GAS\".guiamovimiento gm2, \"GAS\".usosproductos up where gm.proveedor = gm2.proveedor and gm.numerodocumento = gm2.numerodocumento and gm.producto = up.nombre and gm2.producto = up.usa) else gm.descarga end, dd.disp,gm.valor, "
                + "coalesce((select sum(pp.cantidad) from \"GAS\".prestamo pre, \"GAS\".prestamoproducto pp, \"GAS\".usosproductos up where pre.codigo = pp.prestamo and up.usa = pp.producto and up.nombre = gm.producto and pp.proveedor = gm.proveedor and pre.guiasalida = gs.numerodocumento),0) as prestamo, coalesce((select sum(pp.cantidad) from \"GAS\".prestamo pre, \"GAS\".prestamoproducto pp, \"GAS\".usosproductos up where pre.codigo = pp.prestamo and up.usa = pp.producto and up.nombre = gm.producto and pp.proveedor = gm.proveedor and pre.guiadevolucion = gs.numerodocumento),0) as devprestamo, "
                + "gs.horasalida,gs.estado,ven.persona, pe.rut,pe.nombre,pe.paterno,pe.materno,pe.telefono,pe.movil,pe.canal,pe.credito,pe.cargo,"
                + " vh.patente,vh.descripcion,vh.mantencion,vh.rendimiento,vh.combustible,vh.nombre,"
                + " ca.nombre,ca.descripcion,"
                + " ra.nombre,ra.descripcion,ra.valorkilo,ra.costofijo,ra.operacion"
                + " from \"GAS\".guiasalida gs, \"GAS\".guiamovimiento gm, \"GAS\".disponibledocumento dd, \"GAS\".personal pe,"
                + " \"GAS\".canal ca, \"GAS\".guiavendedor ven left join  \"GAS\".vehiculo vh on ven.vehiculo = vh.patente left join \"GAS\".recursoapoyo ra on ven.recursoapoyo = ra.nombre"
                + " where gs.numerodocumento = gm.numerodocumento"
                + " and gm.numerodocumento = dd.numerodocumento and gm.producto = dd.producto and gm.proveedor = dd.proveedor"
                + " and gs.numerodocumento =?"
                + " and gs.numerodocumento = ven.numerodocumento and pe.rut = ven.persona and ven.canal= ca.nombre ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            stat.setLong(i++, numero);
            ResultSet rs = stat.executeQuery();
            GuiaSalidaVO salida = new GuiaSalidaVO();
            salida.setNumero(numero);
            ArrayList<GuiaProductoVO> productos = new ArrayList<GuiaProductoVO>();
            while (rs.next()) {
                i = 1;
                salida.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                salida.setCodVendedor(rs.getLong(i++));
                salida.setMasa(rs.getBoolean(i++));
                salida.setNumeroLiquidacion(rs.getLong(i++));
                if (rs.getString(i) != null) {
                    salida.setKilometrajeSalida(rs.getInt(i++));
                } else {
                    i++;
                }
                if (rs.getString(i) != null) {
                    salida.setKilometrajeLlegada(rs.getInt(i++));
                } else {
                    i++;
                }
                salida.setSucursal(rs.getString(i++));
                ProductoProveedorVO prod = ProductoProveedorDAO.getProductoProveedor(new Rut(rs.getString(i++)), rs.getString(i++), con);
                GuiaProductoVO producto = new GuiaProductoVO(salida, prod);
                producto.setCantidadCT(rs.getInt(i++));
                producto.setCantidadCP(rs.getInt(i++));
                // Only the descarga column with its usosproductos fallback is read here; the
                // disponible value follows directly after it.
                producto.setDescargados(rs.getInt(i++));
                producto.setCantidadDisponible(rs.getInt(i++));
                producto.setValor(rs.getInt(i++));
                producto.setCantidadPrestada(rs.getInt(i++));
                producto.setDevolucionPrestamos(rs.getInt(i++));
                productos.add(producto);

                try {
                    salida.setHoraSalida(FuncionesGenerales.FormatoHoraBD(rs.getString(i++)));
                } catch (Exception ex) {
                }

                salida.setEstado(EstadoGuiasSalida.valueOf(rs.getInt(i++)));

                salida.setRutVendedor(rs.getString(i++));

                PersonalVO persona = new PersonalVO();
                VehiculoVO vehiculo = new VehiculoVO();
                RecursoVO recurso = new RecursoVO();
                CanalVO canal = new CanalVO();
                persona.setRut(new Rut(rs.getString(i++)));
                persona.setNombre(rs.getString(i++));
                persona.setPaterno(rs.getString(i++));
                persona.setMaterno(rs.getString(i++));
                persona.setTelefono(rs.getString(i++));
                persona.setMovil(rs.getString(i++));
                persona.setNombreCanal(rs.getString(i++));
                persona.setCredito(rs.getInt(i++));
                persona.setCargo(rs.getString(i++));

                try {
                    vehiculo.setPatente(rs.getString(i++));
                    vehiculo.setDescripcion(rs.getString(i++));
                    vehiculo.setMantencion(rs.getString(i++));
                    vehiculo.setRendimiento(rs.getString(i++));
                    vehiculo.setCombustible(rs.getString(i++));
                    vehiculo.setNombre(rs.getString(i++));
                } catch (Exception ex) {
                    vehiculo = null;
                    // Column 35 is ca.nombre in this query, one less than in getGuia because the
                    // garantia column is absent.
                    i = 35;
                }

                canal.setNombre(rs.getString(i++));
                canal.setDescripcion(rs.getString(i++));
                try {
                    recurso.setNombre(rs.getString(i++));
                    recurso.setDescripcion(rs.getString(i++));
                    recurso.setValorKilo(rs.getFloat(i++));
                    recurso.setCostofijo(rs.getFloat(i++));
                    recurso.setOperacion(rs.getString(i++));
                } catch (Exception ex) {
                    recurso = null;
                    // Nothing is read after the resource block, so this value is not used for any
                    // later read.
                    i = 36;
                }

                VendedorVO vendedor = new VendedorVO();
                vendedor.setPersona(persona);
                vendedor.setMovil(vehiculo);
                vendedor.setRecursoapoyo(recurso);
                vendedor.setCanal(canal);
                vendedor.setCodigo(salida.getCodVendedor());
                vendedor.setSectores(VendedorDAO.getVendedorSectores(vendedor.getCodigo(), con));

                salida.setPersonal(persona);
                salida.setVendedor(vendedor);
            }
            Collections.sort(productos,OrdenProductos.NOMBRE.getComparador());
            salida.setProductos(productos);
            CompletarPedidos(salida, con);
            CompletarPedidosDescarga(salida, con);
            CompletarRegistro(salida, con);
            
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;
        } catch (SQLException ex) {
            throw new Exception("Error al rescatar los datos de la Guia" , ex);
        }
    }

    /**
     * Loads the guide's logguiasalida rows into its registro list, ordered by date and then time,
     * with user, date, time and detail parsed per row.
     */
    private static void CompletarRegistro(GuiaSalidaVO guia, Connection con) {
        // order by 2,3 sorts by fecha then hora, so entries written in the same batch keep
        // whatever relative order the database gives rows that tie.
        String SQL = "SELECT usuario, fecha, hora, detalle FROM \"GAS\".logguiasalida where guiasalida = ? order by 2,3 ;";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            stat.setLong(i++, guia.getNumero());
            ResultSet rs = stat.executeQuery();
            ArrayList<GuiaSalidaVO.LogGuiaSalida> registro = new ArrayList<GuiaSalidaVO.LogGuiaSalida>();
            while(rs.next()){
                i=1;
                GuiaSalidaVO.LogGuiaSalida log = new GuiaSalidaVO.LogGuiaSalida();
                log.setUsuario(rs.getString(i++));
                log.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                log.setHora(FuncionesGenerales.FormatoHoraBD(rs.getString(i++)));
                log.setDetalle(rs.getString(i++));
                registro.add(log);
            }
            try{
                rs.close();stat.close();
            }catch(Exception ex){}
            guia.setRegistro(registro);
        } catch (SQLException ex) {
            throw new RuntimeException("Error al rescatar los el registro de la Guia de Salida" , ex );
        }
    }
    
    /**
     * Fills guia.pedidos with one PedidoDestinoVO per pedidodestino row linked to the guide.
     * Consecutive rows of the same pedido share one PedidoVO. Each destination carries its
     * address, cp flag, document, vendedor and products.
     */
    private static void CompletarPedidos(GuiaSalidaVO guia, Connection con) throws Exception {
        // Orders in estado 5 or 2 are excluded. The sector join drops destinations whose domicilio
        // sector has no sector row. Sorting by pedido code keeps rows of the same pedido adjacent,
        // which the grouping below relies on.
        String SQL = "select pe.codigo,pe.fecha,pe.cliente,pe.cupon,pe.metodo,pe.documento, "
                + "pe.hora,pe.codFacturacion,pe.estado, "
                + "pd.numerodocumento,pd.documento, pd.vendedor,pd.cp, "
                + "dm.codigo, dm.calle, dm.numero,dm.block,dm.depto,dm.localidad,dm.ciudad,dm.sector,dm.fono,dm.cliente,dm.contacto1,dm.fono1,dm.contacto2,dm.fono2, dm.contacto3, dm.fono3 "
                + "from \"GAS\".pedido pe, \"GAS\".pedidodestino pd, \"GAS\".domicilio dm, \"GAS\".sector sc where pe.codigo = pd.pedido and dm.codigo = pd.domicilio"
                + " and dm.sector = sc.nombre and (pe.estado != 5 and pe.estado != 2) and guiasalida = ? order by 1";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            stat.setLong(i++, guia.getNumero());
            ResultSet rs = stat.executeQuery();
            ArrayList<PedidoDestinoVO> salida = new ArrayList<PedidoDestinoVO>();
            PedidoVO pedido = new PedidoVO();
            while (rs.next()) {
                i=1;
                // A new PedidoVO is built only when the pedido code changes from the previous row,
                // so two destinations of pedido 17 point to the same PedidoVO instance.
                if( ! pedido.getCodigo().equals( rs.getLong(i) ) ){
                    Long cod = rs.getLong(i++);
                    GregorianCalendar fecha = FuncionesGenerales.FormatoFechaBD(rs.getString(i++));
                    Rut rut;
                    try {
                        // The index advances before the Rut constructor runs, so an unreadable rut
                        // becomes null without shifting later columns.
                        rut = new Rut(rs.getString(i++));
                    } catch (Exception ex) {
                        rut = null;
                    }
                    String cupon = rs.getString(i++);
                    String metodo = rs.getString(i++);
                    String documento = rs.getString(i++);
                    Date hora = FuncionesGenerales.FormatoHoraBD(rs.getString(i++));
                    Integer codFact;
                    try{
                        // getInt returns 0 for SQL NULL, so codFact is null only if the read
                        // itself throws.
                        codFact = rs.getInt(i++);
                    }catch(Exception ex){
                        codFact = null;
                    }
                    // The ninth column, pe.estado, is read inline as the last constructor
                    // argument.
                    pedido = new PedidoVO(cod, fecha, rut, metodo, cupon, documento, rs.getInt(i++));
                    pedido.setCodigoFacturacion(codFact);
                    pedido.setHora(hora);
                }else{
                // When the pedido repeats, its nine header columns are skipped and reading resumes
                // at column 10, pd.numerodocumento.
                i = 10;
                }
                String numeroDocto = rs.getString(i++);
                String docto = rs.getString(i++);
                String vendedor = rs.getString(i++);
                boolean cp = rs.getBoolean(i++);
                DomicilioVO domicilio = new DomicilioVO(rs.getInt(i++));
                domicilio.setCalle(rs.getString(i++));
                domicilio.setNumero(rs.getString(i++));
                domicilio.setBlock(rs.getString(i++));
                domicilio.setDepto(rs.getString(i++));
                domicilio.setLocalidad(rs.getString(i++));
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
                PedidoDestinoVO destino = new PedidoDestinoVO(domicilio, pedido);
                destino.setCp(cp);
                // A document number that is null or not numeric makes Integer.valueOf throw, and
                // the destination then gets no document and number 0.
                try{
                    destino.setDocumento(docto);
                    destino.setNumero(Integer.valueOf(numeroDocto));
                }catch(Exception ex ){
                    destino.setDocumento(null);
                    destino.setNumero(0);
                }
                // A null or non-numeric vendedor, or a failed lookup, leaves the destination's
                // vendedor unset.
                try{
                    destino.setVendedor(VendedorDAO.getVendedor(Long.valueOf(vendedor), con));
                }catch(Exception ex ){}
                destino.setNGuiaSalida(guia.getNumero());
                // Each destination's products are loaded by PedidoDAO with its own query.
                PedidoDAO.CompletarProductoDestino(destino, con);
                salida.add(destino);
            }
            try{
                rs.close();stat.close();
            }catch(Exception ex){}
            guia.setPedidos(salida);
        } catch (SQLException ex) {
            throw new Exception("Error al obtener los Pedidos" , ex);
        }
    }
    
    /**
     * Same grouping and mapping as CompletarPedidos over the same filter, but without the cp
     * column, and the result goes into pedidosDescarga instead of pedidos.
     */
    private static void CompletarPedidosDescarga(GuiaSalidaVO guia, Connection con) throws Exception {
        String SQL = "select pe.codigo,pe.fecha,pe.cliente,pe.cupon,pe.metodo,pe.documento, "
                + "pe.hora,pe.codFacturacion,pe.estado, "
                + "pd.numerodocumento,pd.documento, pd.vendedor, "
                + "dm.codigo, dm.calle, dm.numero,dm.block,dm.depto,dm.localidad,dm.ciudad,dm.sector,dm.fono,dm.cliente,dm.contacto1,dm.fono1,dm.contacto2,dm.fono2, dm.contacto3, dm.fono3 "
                + "from \"GAS\".pedido pe, \"GAS\".pedidodestino pd, \"GAS\".domicilio dm, \"GAS\".sector sc where pe.codigo = pd.pedido and dm.codigo = pd.domicilio"
                + " and dm.sector = sc.nombre and (pe.estado != 5 and pe.estado != 2) and pd.guiasalida = ? order by 1";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            stat.setLong(i++, guia.getNumero());
            ResultSet rs = stat.executeQuery();
            ArrayList<PedidoDestinoVO> salida = new ArrayList<PedidoDestinoVO>();
            PedidoVO pedido = new PedidoVO();
            while (rs.next()) {
                i=1;
                if( ! pedido.getCodigo().equals( rs.getLong(i) ) ){
                    Long cod = rs.getLong(i++);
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
                    Date hora = FuncionesGenerales.FormatoHoraBD(rs.getString(i++));
                    Integer codFact;
                    try{
                        codFact = rs.getInt(i++);
                    }catch(Exception ex){
                        codFact = null;
                    }
                    pedido = new PedidoVO(cod, fecha, rut, metodo, cupon, documento, rs.getInt(i++));
                    pedido.setCodigoFacturacion(codFact);
                    pedido.setHora(hora);
                }else{
                // Column 10 is again pd.numerodocumento. Since pd.cp is absent, the domicilio
                // columns start at 13 here instead of 14.
                i = 10;
                }
                String numeroDocto = rs.getString(i++);
                String docto = rs.getString(i++);
                String vendedor = rs.getString(i++);
                DomicilioVO domicilio = new DomicilioVO(rs.getInt(i++));
                domicilio.setCalle(rs.getString(i++));
                domicilio.setNumero(rs.getString(i++));
                domicilio.setBlock(rs.getString(i++));
                domicilio.setDepto(rs.getString(i++));
                domicilio.setLocalidad(rs.getString(i++));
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
                PedidoDestinoVO destino = new PedidoDestinoVO(domicilio, pedido);
                try{
                    destino.setDocumento(docto);
                    destino.setNumero(Integer.valueOf(numeroDocto));
                }catch(Exception ex ){
                    destino.setDocumento(null);
                    destino.setNumero(0);
                }
                try{
                    destino.setVendedor(VendedorDAO.getVendedor(Long.valueOf(vendedor), con));
                }catch(Exception ex ){}
                destino.setNGuiaSalida(guia.getNumero());
                PedidoDAO.CompletarProductoDestino(destino, con);
                salida.add(destino);
            }
            try{
                rs.close();stat.close();
            }catch(Exception ex){}
            guia.setPedidosDescarga(salida);
        } catch (SQLException ex) {
            throw new Exception("Error al obtener los Pedidos" , ex);
        }
    }

    /**
     * Lists guides of one sucursal for a search screen, newest number first, with optional filters
     * on state, number, seller text and date range. The seller's personal data is attached to each
     * guide. Each filter adds its text and its binds under the same condition, so the two must
     * change together.
     */
    public static ArrayList<GuiaSalidaVO> getGuias(EstadoGuiasSalida estado, Long numeroDocumento, String vendedor, String fIni, String fTer, String sucursal, Connection con) throws Exception {
        String SQL = "select gs.numerodocumento,gs.fecha,gs.vendedor, gs.horasalida,gs.estado,gs.fechallegada, gs.horallegada,gs.masa,gs.liquidacion, per.rut,per.nombre,per.paterno,per.materno,per.telefono,per.movil,per.credito,per.canal,per.cargo,per.intervalocredito from \"GAS\".guiasalida as gs,\"GAS\".guiavendedor as ven,\"GAS\".personal as per where gs.numerodocumento=ven.numerodocumento and per.rut=ven.persona and ven.sucursal = ? ";
        if (estado != null) {
            SQL += " and  gs.estado = ? ";
        }
        if(numeroDocumento != null){
            SQL += " and gs.numerodocumento = ? ";
        }
        if (vendedor != null && !vendedor.equals("Todos")) {
            SQL += " and (per.rut ~* ? or per.nombre||' '|| per.paterno||' '|| per.materno ~* (?)) ";
        }         
        // The date range applies only when both ends are non-empty and no number was given; a
        // specific number overrides the dates. The strings are cast to date by the server.
        if (fIni != null && fTer != null && !fIni.equals("") && !fTer.equals("") && numeroDocumento==null) {
            SQL += " and gs.fecha between (?)::date and (?)::date ";
        }
        SQL += " order by gs.numerodocumento DESC ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            
            // sucursal is always the first bind, since its condition is part of the base text.
            stat.setString(i++, sucursal);
            if (estado != null) {
                stat.setInt(i++, estado.getValue());
            }
            if(numeroDocumento != null){
                stat.setLong(i++, numeroDocumento);
            }
            if (vendedor != null && !vendedor.equals("Todos")) {
                stat.setString(i++, vendedor);
                stat.setString(i++, vendedor);
            } 
            if (fIni != null && fTer != null && !fIni.equals("") && !fTer.equals("") && numeroDocumento==null) {
                stat.setString(i++, fIni);
                stat.setString(i++, fTer);
            }
            ResultSet rs = stat.executeQuery();
            ArrayList<GuiaSalidaVO> salida = new ArrayList<GuiaSalidaVO>();
            while (rs.next()) {
                i = 1;
                GuiaSalidaVO guia = new GuiaSalidaVO();
                guia.setNumero(rs.getLong(i++));
                guia.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                guia.setCodVendedor(rs.getLong(i++));
                try{
                    guia.setHoraSalida(FuncionesGenerales.FormatoHoraBD(rs.getString(i++)));
                }catch(Exception ex){}
                // Every state value read must exist in EstadoGuiasSalida, since valueOf is called
                // on each row.
                guia.setEstado(EstadoGuiasSalida.valueOf(rs.getInt(i++)));
                try{guia.setFechaDescarga(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                }catch(Exception ex){}
                try{guia.setHoraDescarga(FuncionesGenerales.FormatoHoraBD(rs.getString(i++)));
                }catch(Exception ex){}
                guia.setMasa(rs.getBoolean(i++));
                try{guia.setNumeroLiquidacion(rs.getLong(i++));}catch(Exception ex){}
                PersonalVO per = new PersonalVO();
                // The rut is read without protection. The remaining personal fields are each
                // wrapped so a single failed read leaves only that field unset.
                per.setRut(new Rut(rs.getString(i++)));
                try{per.setNombre(rs.getString(i++));}catch(Exception ex){}
                try{per.setPaterno(rs.getString(i++));}catch(Exception ex){}
                try{per.setMaterno(rs.getString(i++));}catch(Exception ex){}
                try{per.setTelefono(rs.getString(i++));}catch(Exception ex){}
                try{per.setMovil(rs.getString(i++));}catch(Exception ex){}
                try{per.setCredito(rs.getInt(i++));}catch(Exception ex){}
                try{per.setNombreCanal(rs.getString(i++));}catch(Exception ex){}
                try{per.setCargo(rs.getString(i++));}catch(Exception ex){}
                try{per.setIntervaloCredito(rs.getString(i++));}catch(Exception ex){}
                guia.setPersonal(per);
                salida.add(guia);
            }
            try{
                rs.close();stat.close();
            }catch(Exception ex){}
            return salida;
        } catch (SQLException ex) {
            throw new Exception("Error al obtener las guias" , ex);
        }
    }
    
    /**
     * Fetches the money columns for the guides listed in numeros, a comma-separated string such as
     * "12, 15". The numbers are matched with = ANY over a bigint array. Unknown numbers just yield
     * no row, and the result order is whatever the database returns.
     */
    public static ArrayList<GuiaSalidaVO> getGuias(String numeros, Connection con) throws Exception {
        String SQL = "select numerodocumento,dinerosalio,dinerovolvio,dinerorecaudacion from \"GAS\".guiasalida ";
        SQL+="where numerodocumento = ANY(?) ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            // arregloNumeros turns the text into a SQL array; a non-numeric part raises an
            // SQLException that is rethrown wrapped below.
            stat.setArray(i, arregloNumeros(numeros, con));
            ResultSet rs = stat.executeQuery();
            ArrayList<GuiaSalidaVO> salida = new ArrayList<GuiaSalidaVO>();
            while (rs.next()) {
                i=1;
                GuiaSalidaVO guia = new GuiaSalidaVO();
                guia.setNumero(rs.getLong(i++));
                guia.setDineroSalio(rs.getLong(i++));
                guia.setDineroVolvio(rs.getLong(i++));
                guia.setDineroRecaudacion(rs.getLong(i++));
                salida.add(guia);
            }
            try{rs.close();stat.close();}catch(Exception ex){}
            return salida;
                
            
          
        } catch (SQLException ex) {
            throw new Exception("Error al rescatar los productos" , ex);
        }
    }
    
    /**
     * Sums recaudacion over the observations of the listed guides. An aggregate without GROUP BY
     * returns exactly one row, so the list always holds one GuiaSalidaVO whose recaudacion is 0
     * when nothing matched, because getLong maps NULL to 0.
     */
    public static ArrayList<GuiaSalidaVO> getGuiasRecaudacion(String numeros, Connection con) throws Exception {
        String SQL = "select sum(recaudacion) from \"GAS\".obsgs ";
        SQL+="where guiasalida = ANY(?) ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            stat.setArray(i, arregloNumeros(numeros, con));
            ResultSet rs = stat.executeQuery();
            ArrayList<GuiaSalidaVO> salida = new ArrayList<GuiaSalidaVO>();
            while (rs.next()) {
                i=1;
                GuiaSalidaVO guia = new GuiaSalidaVO();
                guia.setDineroRecaudacion(rs.getLong(i++));
                salida.add(guia);
            }
            try{rs.close();stat.close();}catch(Exception ex){}
            return salida;
                
            
          
        } catch (SQLException ex) {
            throw new Exception("Error al rescatar los productos" , ex);
        }
    }
    

    /**
     * Parses "3, 7" into a bigint array {3, 7}. Each part is trimmed first, and an empty or
     * non-numeric part, including an empty input string, becomes an SQLException.
     */
    private static java.sql.Array arregloNumeros(String numeros, Connection con) throws SQLException {
        String[] partes = numeros.split(",");
        Object[] valores = new Object[partes.length];
        try {
            for (int k = 0; k < partes.length; k++) {
                valores[k] = Long.valueOf(partes[k].trim());
            }
        } catch (NumberFormatException ex) {
            throw new SQLException("Numero de documento invalido", ex);
        }
        return con.createArrayOf("bigint", valores);
    }

    /**
     * Lists guides across all sucursales, optionally restricted to one state, ordered by number
     * and then date. Only header fields are filled.
     */
    public static ArrayList<GuiaSalidaVO> getGuias(EstadoGuiasSalida estado, Connection con) throws Exception {
        String SQL = "select numerodocumento,fecha,vendedor, horasalida,estado,masa from \"GAS\".guiasalida gs ";
        if (estado != null) {
            SQL += "where gs.estado = ? ";
        }        
        SQL += "order by 1,2 ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            if (estado != null) {
                stat.setInt(i++, estado.getValue());
            }
            ResultSet rs = stat.executeQuery();
            ArrayList<GuiaSalidaVO> salida = new ArrayList<GuiaSalidaVO>();
            while (rs.next()) {
                i = 1;
                GuiaSalidaVO guia = new GuiaSalidaVO();
                guia.setNumero(rs.getLong(i++));
                guia.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                guia.setCodVendedor(rs.getLong(i++));
                try{
                    guia.setHoraSalida(FuncionesGenerales.FormatoHoraBD(rs.getString(i++)));
                }catch(Exception ex){}
                guia.setEstado(EstadoGuiasSalida.valueOf(rs.getInt(i++)));
                guia.setMasa(rs.getBoolean(i++));
                salida.add(guia);
            }
            try{
                rs.close();stat.close();
            }catch(Exception ex){}
            return salida;
        } catch (SQLException ex) {
            throw new Exception("Error al obtener las guias" , ex);
        }
    }

    /**
     * Lists the guides of one sucursal, optionally filtered by state and by the rut of the guide's
     * persona. Each guide gets a VendedorVO with person, vehicle, channel and support resource,
     * but no code or sectors.
     */
    public static ArrayList<GuiaSalidaVO> getGuias(EstadoGuiasSalida estado, String rutVendedor,String sucursal, Connection con) throws Exception {
        String SQL = "select gs.numerodocumento,gs.fecha,gs.vendedor, gs.horasalida,gs.estado,gs.masa, "
                + "pe.rut,pe.nombre,pe.paterno,pe.materno,pe.telefono,pe.movil,pe.canal,pe.credito,pe.cargo,"
                + " vh.patente,vh.descripcion,vh.mantencion,vh.rendimiento,vh.combustible,vh.nombre,"
                + " ca.nombre,ca.descripcion,"
                + " ra.nombre,ra.descripcion,ra.valorkilo,ra.costofijo,ra.operacion"
                + " from \"GAS\".guiasalida gs,\"GAS\".personal pe,"
                + " \"GAS\".canal ca, \"GAS\".guiavendedor ven left join  \"GAS\".vehiculo vh on ven.vehiculo = vh.patente left join \"GAS\".recursoapoyo ra on ven.recursoapoyo = ra.nombre"
                + " where gs.numerodocumento = ven.numerodocumento and pe.rut = ven.persona and ven.canal= ca.nombre and ven.sucursal = ? ";
        if (estado != null) {
            SQL += "and gs.estado = ? ";
        }
        // An empty rut is treated like null and adds no filter.
        if(rutVendedor != null && !rutVendedor.equals("")){
            SQL += " and ven.persona=? ";
        }
        SQL += "order by 1,2 ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            stat.setString(i++, sucursal);
            if (estado != null) {
                stat.setInt(i++, estado.getValue());
            }
            if(rutVendedor != null && !rutVendedor.equals("")){
                stat.setString(i++, rutVendedor);
            }
            ResultSet rs = stat.executeQuery();
            ArrayList<GuiaSalidaVO> salida = new ArrayList<GuiaSalidaVO>();
            while (rs.next()) {
                i = 1;
                GuiaSalidaVO guia = new GuiaSalidaVO();
                guia.setNumero(rs.getLong(i++));
                guia.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                guia.setCodVendedor(rs.getLong(i++));
                try{
                    guia.setHoraSalida(FuncionesGenerales.FormatoHoraBD(rs.getString(i++)));
                }catch(Exception ex){}
                guia.setEstado(EstadoGuiasSalida.valueOf(rs.getInt(i++)));
                guia.setMasa(rs.getBoolean(i++));
                PersonalVO persona = new PersonalVO();
                VehiculoVO vehiculo = new VehiculoVO();
                RecursoVO recurso = new RecursoVO();
                CanalVO canal = new CanalVO();
                persona.setRut(new Rut(rs.getString(i++)));
                persona.setNombre(rs.getString(i++));
                persona.setPaterno(rs.getString(i++));
                persona.setMaterno(rs.getString(i++));
                persona.setTelefono(rs.getString(i++));
                persona.setMovil(rs.getString(i++));
                persona.setNombreCanal(rs.getString(i++));
                persona.setCredito(rs.getInt(i++));
                persona.setCargo(rs.getString(i++));
                
                try{
                    vehiculo.setPatente(rs.getString(i++));
                    vehiculo.setDescripcion(rs.getString(i++));
                    vehiculo.setMantencion(rs.getString(i++));
                    vehiculo.setRendimiento(rs.getString(i++));
                    vehiculo.setCombustible(rs.getString(i++));
                    vehiculo.setNombre(rs.getString(i++));
                }catch(Exception ex){
                    vehiculo = null;
                    // Column 22 is ca.nombre in this query, so after a failed vehicle read the
                    // channel columns are still read correctly.
                    i = 22;
                }
                
                canal.setNombre(rs.getString(i++));
                canal.setDescripcion(rs.getString(i++));
                try{
                    recurso.setNombre(rs.getString(i++));
                    recurso.setDescripcion(rs.getString(i++));
                    recurso.setValorKilo(rs.getFloat(i++));
                    recurso.setCostofijo(rs.getFloat(i++));
                    recurso.setOperacion(rs.getString(i++));
                }catch(Exception ex){
                    recurso = null;
                    i = 30;
                }
                
                VendedorVO vendedor = new VendedorVO();
                vendedor.setPersona(persona);
                vendedor.setMovil(vehiculo);
                vendedor.setRecursoapoyo(recurso);
                vendedor.setCanal(canal);
                guia.setVendedor(vendedor);
                salida.add(guia);
            }
            try{
                rs.close();stat.close();
            }catch(Exception ex){}
            return salida;
        } catch (SQLException ex) {
            throw new Exception("Error al obtener las guias" , ex);
        }
    }
    
    /**
     * Checks a guide's products against the stock of the guide's own sucursal.
     */
    private static void ComprobarStockCarga(GuiaSalidaVO guia, Connection con) {
        ComprobarStockCarga(guia.getProductos(), guia.getSucursal(), con);
    }

    /**
     * Loads the sucursal's stock rows, then for each product finds the first stock row with the
     * same supplier rut and product name. It throws a RuntimeException naming the product when the
     * loaded quantity exceeds that row's disponible.
     */
    private static void ComprobarStockCarga(ArrayList<GuiaProductoVO> productosAComprobar,String sucursal,Connection con) {
        String SQL = "select rut, producto, disponible from \"GAS\".stock st where sucursal = ? ";        
        ArrayList<ProductoProveedorVO> productos = new ArrayList<ProductoProveedorVO>();
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            stat.setString(i++, sucursal);
            ResultSet rs = stat.executeQuery();
            
            while (rs.next()) {
                i=1;
                ProductoProveedorVO producto = new ProductoProveedorVO(rs.getString(i++), null);
                producto.setNombre(rs.getString(i++));
                producto.setDisponible(rs.getInt(i++));
                productos.add(producto);
            }
            rs.close();
            stat.close();
        } catch (Exception ex) {
        }
        
        for(GuiaProductoVO prod : productosAComprobar){
            //Comparo la Carga
            for(ProductoProveedorVO producto : productos){
                if(prod.getProducto().getRutProveedor().equals(producto.getRutProveedor())
                        && prod.getProducto().getNombre().equals(producto.getNombre())
                        ){
                    // Example: disponible 10 and getCargados 12 throws; 10 and 10 passes. A
                    // product with no stock row at all is never compared.
                    if(prod.getCargados() > producto.getDisponible()){
                        throw new RuntimeException("La cantidad disponible del producto "+prod.getProducto().getNombreProducto(con)+" no "
                                + "alcanza para cubrir la  Guia de Salida");
                    }
                    break;
                }
            }
        }
        
    }
    
    /**
     * Dispatches a guide for today. It checks stock and the guide's date, then sets the guide to
     * ENTREGADA with the current time, odometer and optional cartera. It prices each movement from
     * preciosactualescanal for the guide's channel, copies every tax's current value into
     * guiaimpuesto, and moves the cartera to TERRENO when allowed. All of this runs in one
     * committed batch.
     */
    public static void ConfirmarCargas(GuiaSalidaVO guia, Connection con) throws Exception {
        String SQL = "update \"GAS\".guiasalida set estado = ?, horasalida =?, kmsalida=?, cartera=? where numerodocumento = ?; ";
            // Prices come from the guide's own channel in guiavendedor. A product missing from
            // preciosactualescanal gets NULL from the scalar subquery.
            SQL+="update \"GAS\".guiamovimiento gm set valor = (select precio from \"GAS\".preciosactualescanal pa, \"GAS\".guiavendedor gv where pa.producto = gm.producto "
                    + "and pa.rut = gm.proveedor and pa.canal = gv.canal and gm.numerodocumento = gv.numerodocumento) where numerodocumento = ?; ";
            // Snapshots every row of impuestos with its current value, so later tax changes do not
            // alter this guide unless ActualizarImpuestosGuiaSalidaActual is called.
            SQL+="insert into \"GAS\".guiaimpuesto (numero,impuesto,valor)  select ?, nombre, valoractual from \"GAS\".impuestos; ";
            if(guia.getCodigoCartera() > 0){
                // The cartera update and its three binds exist only for a positive cartera code.
                // Zero or negative means no cartera.
                SQL+="update \"GAS\".cartera set estado = ? where codigo =? and not (estado = ANY(?)); ";
            }
            // The stock check can throw a RuntimeException before the date check and before
            // anything is written.
            ComprobarStockCarga(guia, con);
            
        try {
            GregorianCalendar fecha = new GregorianCalendar();
            // Year, month and day must all equal today's; a guide dated another day throws before
            // any write, so no rollback is needed.
            if(fecha.get(GregorianCalendar.YEAR) != guia.getFecha().get(GregorianCalendar.YEAR) ||
                fecha.get(GregorianCalendar.DAY_OF_MONTH) != guia.getFecha().get(GregorianCalendar.DAY_OF_MONTH) ||
                fecha.get(GregorianCalendar.MONTH) != guia.getFecha().get(GregorianCalendar.MONTH) ){
                throw new Exception("No se puede confirmar una guia de otro dia que no sea hoy");
            }
            
            
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            // The departure time is set on the caller's guide object as well as stored.
            guia.setHoraSalida(new Date());
            stat.setInt(i++, EstadoGuiasSalida.ENTREGADA.getValue());
            stat.setTime(i++, new java.sql.Time(guia.getHoraSalida().getTime()));
            // A missing odometer reading is stored as NULL rather than 0.
            if(guia.getKilometrajeSalida() == null){
                stat.setNull(i++, Types.NULL);
            }else{
                stat.setInt(i++, guia.getKilometrajeSalida());
            }
            if(guia.getCodigoCartera() > 0){
                stat.setLong(i++, guia.getCodigoCartera());
            }else{
                stat.setNull(i++, Types.NULL);
            }
            // The guide number is bound three times: for the header WHERE, the repricing WHERE and
            // the tax snapshot.
            stat.setLong(i++, guia.getNumero());
            stat.setLong(i++, guia.getNumero());
            stat.setLong(i++, guia.getNumero());
            if(guia.getCodigoCartera() > 0){
                stat.setInt(i++, CarteraVO.Estado.TERRENO.getCodigo());
                stat.setLong(i++, guia.getCodigoCartera());
                // The cartera moves to TERRENO only if its current state is not one of these
                // three. For example, a cartera in REVISION keeps that state.
                stat.setArray(i++, con.createArrayOf("int",new Object[]{
                    CarteraVO.Estado.DESHABILITADO.getCodigo(),
                    CarteraVO.Estado.REVISION.getCodigo(),
                    CarteraVO.Estado.TRABAJADA.getCodigo(),
                }));
            }
            stat.execute();
            
            
            con.commit();
            stat.close();
        } catch (SQLException ex) {
            con.rollback();
            throw new Exception("Error al confirmar la Carga" , ex);
        }
    }
    
    /**
     * Counts guides in estado 1 for the vendedor code given as text. A non-numeric code, or any
     * other failure, returns 0.
     */
    public static int getGuiasConfirmadas(String vendedor,Connection con) throws SQLException{
        String SQL = "select count(numerodocumento) from \"GAS\".guiasalida where estado = 1 and vendedor =?  ";
        try{
            PreparedStatement st = con.prepareStatement(SQL);
            int i = 1;
            // The code string is parsed to int, so "12" binds as 12, and "12a" throws into the
            // catch that returns 0.
            st.setInt(i, Integer.valueOf(vendedor));
            ResultSet rs = st.executeQuery();
            int salida = 0;
            while(rs.next()){
                salida = rs.getInt(1);
            }
            try{
                rs.close();st.close();
            }catch(Exception ex){}
            return salida;
        }catch(Exception ex){
            return 0;
        }
    }
    
    /**
     * Same count as getGuiasConfirmadas, restricted to masa guides.
     */
    public static int getGuiasMasaConfirmadas(String vendedor,Connection con) throws SQLException{
        String SQL = "select count(numerodocumento) from \"GAS\".guiasalida where masa = true and estado = 1 and vendedor = ?";
        try{
            PreparedStatement st = con.prepareStatement(SQL);
            int i = 1;
            st.setInt(i, Integer.valueOf(vendedor));
            ResultSet rs = st.executeQuery();
            int salida = 0;
            while(rs.next()){
                salida = rs.getInt(1);
            }
            try{
                rs.close();st.close();
            }catch(Exception ex){}
            return salida;
        }catch(Exception ex){
            return 0;
        }
    }

    /**
     * Rejects a guide in one batch. It marks the guide ANULADA, releases all its order
     * destinations back to PREPARANDO with no guide, and optionally records a salida with its
     * product lines and costs. It then adds a log row and commits.
     */
    public static void GuardarRechazo(GuiaSalidaVO guiaSalida, SalidaVO salida, Connection con) throws Exception {
 
        String SQL = "update \"GAS\".guiasalida set estado=? where numerodocumento =?; ";
        // Releases every destination of the guide at once by matching on guiasalida, so no
        // per-order list is needed.
        String SQL2 = "update \"GAS\".pedidodestino set guiasalida = ?, estado = ? where guiasalida = ?; ";
        String SQL3 = "insert into \"GAS\".salida (codigo,fecha,motivo,observacion) values (?,?,?,?); ";
        String SQL4 = "insert into \"GAS\".detallesalida (idsalida, producto, proveedor,cantidad,valor,costo) values (?,?,?,?,?,?); ";
        String SQLLog = "INSERT INTO \"GAS\".logguiasalida(guiasalida, detalle)VALUES (?, ?); ";
        String SQLL = SQL;
        SQLL+=SQL2;
        // The salida header and its lines are added only when the salida has products; an empty
        // list writes no salida at all.
        if (salida.getProductos().size() > 0) {
            SQLL+=SQL3;
            for (int i = 0; i < salida.getProductos().size(); i++) {
                SQLL+=SQL4;
            }
        }
        try {
            PreparedStatement stat = con.prepareStatement(SQLL+SQLLog);
            int i = 1;

            stat.setInt(i++, EstadoGuiasSalida.ANULADA.getValue());
            stat.setLong(i++, guiaSalida.getNumero());

            // NULL unlinks the destinations, PREPARANDO is their new state, and the guide number
            // selects them.
            stat.setNull(i++, Types.NULL);
            stat.setInt(i++, EstadoPedidoDestino.PREPARANDO.getValue());
            stat.setLong(i++, guiaSalida.getNumero());

            if (salida.getProductos().size() > 0) {
                // The salida code is fetched now and written onto the caller's SalidaVO; each line
                // reuses it.
                salida.setCodigo(SalidaDAO.getNextCode(con));
                stat.setLong(i++, salida.getCodigo());
                stat.setDate(i++, new java.sql.Date(salida.getFecha().getTime().getTime()));
                stat.setString(i++, salida.getMotivo());
                stat.setString(i++, salida.getObservacion());
                for (ProductoSalidaVO producto : salida.getProductos()) {
                    stat.setLong(i++, salida.getCodigo());
                    stat.setString(i++, producto.getProducto().getNombre());
                    stat.setString(i++, producto.getProducto().getRutProveedor());
                    stat.setInt(i++, producto.getCantidad());
                    stat.setLong(i++, producto.getValor());
                    stat.setInt(i++, producto.getCosto(con));
                }
            }
            stat.setLong(i++, guiaSalida.getNumero());
            stat.setString(i++, "Se Rechazo esta Guia.");
            stat.execute();
            con.commit();
            stat.close();
        } catch (SQLException ex) {
            con.rollback();
            throw new Exception("Error al guardar el rechazo de la Guia de Salida" , ex);
        }
    }

    /**
     * Returns one more than the highest guide number, or 1 when the table is empty. The number is
     * read here and only used later by the caller's insert.
     */
    public static Long getNextNumeroGuia(Connection con) throws Exception {
        String SQL = "select coalesce(max(numerodocumento),0)+1 from \"GAS\".guiasalida";
        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            long salida = 1;
            while (rs.next()) {
                salida = rs.getLong(1) ;
            }
            try{
                rs.close();stat.close();
            }catch(Exception ex){}
            return salida;
        } catch (Exception ex) {
            throw new Exception("Error al obtener el siguiente numero de guia.", ex);
        }
    }

    /**
     * Closes a guide the same way GuardarDescargaTablet does, without the money columns: arrival
     * date and time, DESCARGADA, descarga rows, order updates with linked venta documents, loans,
     * optional fuel, and a log, all in one committed batch.
     */
    public static void GuardarDescarga(GuiaSalidaVO guia, ArrayList<GuiaDescargaVO> descargas, ArrayList<PedidoDestinoVO> pedidos, ArrayList<PrestamoVO> prestamos, ConsumoPetroleoVO consumo, String sucursal, Connection con) throws Exception {
        // This head has four placeholders, so the first descarga starts at bind 5.
        String  SQL = "update \"GAS\".guiasalida set fechallegada=?,horallegada=?,estado=? where numerodocumento =?; ";
        String SQL1 = "INSERT INTO \"GAS\".descarga(producto, proveedor, guiasalida, vacios, garantia, devolucion, prestamo, lleno, merma, dct, pcpa, dvct, pcta, vt, vtt, noentre) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?); ";
        String SQL2 = "UPDATE \"GAS\".pedidodestino SET estado=?, guiasalida=? ";
        String SQL2a = ", razon=? ";
        String SQL2b = "WHERE pedido=? and domicilio=?; ";
        String SQLdocsPedidos = "UPDATE \"GAS\".venta vt set guiasalida = (select guiasalida from \"GAS\".pedidodestino where pedido =? and domicilio =?) "
                + "where documento = (select documento from \"GAS\".pedidodestino where pedido =? and domicilio =?) and "
                + "numerodocumento = (select numerodocumento from \"GAS\".pedidodestino where pedido =? and domicilio =?); ";
        String SQL3 = "INSERT INTO \"GAS\".prestamo(codigo, fecha, estimada, domicilio,guiasalida,sucursal) VALUES (?, ?, ?,?,?,?); ";
        String SQL4 = "INSERT INTO \"GAS\".prestamoproducto(producto, proveedor, cantidad, prestamo) VALUES (?, ?, ?, ?); ";
        String SQLConsumo = "INSERT INTO \"GAS\".consumopetroleo(codigo, fecha, vehiculo, kilometraje, litros, persona, cargacompleta,monto,observacion) VALUES (?, ?, ?, ?, ?, ?, ?,?,?); ";
        String SQLLog = "INSERT INTO \"GAS\".logguiasalida(guiasalida, detalle)VALUES (?, ?); ";
        String SQLL = SQL;
        for (GuiaDescargaVO descarga : descargas) {
            SQLL+=SQL1;
        }
        for (PedidoDestinoVO pedido : pedidos) {
            SQLL+=SQL2;
            // Same rule as the tablet variant: a NOENTREGADO order adds the razon placeholder, and
            // its bind writes NULL as guiasalida before the reason.
            if (pedido.getEstado().equals(EstadoPedidoDestino.NOENTREGADO)) {
                SQLL+=SQL2a;
            }
            SQLL+=SQL2b;
            SQLL+=SQLdocsPedidos;

        }
        for (PrestamoVO prestamo : prestamos) {
            SQLL+=SQL3;
            for (int i = 0; i < prestamo.getProducto().size(); i++) {
                SQLL+=SQL4;
            }
        }
        if (consumo != null) {
            SQLL+=SQLConsumo;
        }

        try {
            PreparedStatement stat = con.prepareStatement(SQLL+SQLLog);
            int i = 1;

            stat.setDate(i++, new java.sql.Date(guia.getFechaDescarga().getTime().getTime()));
            stat.setTime(i++, new java.sql.Time(guia.getHoraDescarga().getTime()));
            stat.setInt(i++, EstadoGuiasSalida.DESCARGADA.getValue());
            stat.setLong(i++, guia.getNumero());

            for (GuiaDescargaVO descarga : descargas) {
                stat.setString(i++, descarga.getProducto().getNombre());
                stat.setString(i++, descarga.getProducto().getRutProveedor());
                stat.setLong(i++, descarga.getGuia().getNumero());
                stat.setInt(i++, descarga.getVacios());
                stat.setInt(i++, descarga.getGarantia());
                stat.setInt(i++, descarga.getDevolucion());
                stat.setInt(i++, descarga.getPrestados());
                stat.setInt(i++, descarga.getLlenos());
                stat.setInt(i++, descarga.getMermas());
                stat.setInt(i++, descarga.getDct());
                stat.setInt(i++, descarga.getPcpa());
                stat.setInt(i++, descarga.getDvct());
                stat.setInt(i++, descarga.getPcta());
                stat.setInt(i++, descarga.getVt());
                stat.setInt(i++, descarga.getVtt());
                stat.setInt(i++, descarga.getNoEntregado());
            }
            for (PedidoDestinoVO pedido : pedidos) {
                stat.setInt(i++, pedido.getEstado().getValue());
                if (pedido.getEstado().equals(EstadoPedidoDestino.NOENTREGADO)) {
                    stat.setNull(i++, Types.NULL);
                    stat.setString(i++, pedido.getRazon());
                } else {
                    stat.setLong(i++, guia.getNumero());
                }
                stat.setLong(i++, pedido.getPedido().getCodigo());
                stat.setInt(i++, pedido.getDomicilio().getCodigo());
                
                stat.setLong(i++, pedido.getPedido().getCodigo());
                stat.setInt(i++, pedido.getDomicilio().getCodigo());
                stat.setLong(i++, pedido.getPedido().getCodigo());
                stat.setInt(i++, pedido.getDomicilio().getCodigo());
                stat.setLong(i++, pedido.getPedido().getCodigo());
                stat.setInt(i++, pedido.getDomicilio().getCodigo());
            }
            for (PrestamoVO prestamo : prestamos) {
                // Loan codes are assigned during binding and written back onto the caller's
                // objects.
                prestamo.setCodigo(PrestamoDAO.getNextCode(con));
                stat.setInt(i++, prestamo.getCodigo());
                stat.setDate(i++, new java.sql.Date(prestamo.getFecha().getTime().getTime()));
                stat.setDate(i++, new java.sql.Date(prestamo.getEstimada().getTime().getTime()));
                stat.setInt(i++, prestamo.getCodigoDomicilio());
                stat.setInt(i++, (int) prestamo.getGuiaSalida());
                stat.setString(i++, sucursal);
                for (PrestamoProductoVO prod : prestamo.getProducto()) {
                    stat.setString(i++, prod.getProducto().getNombre());
                    stat.setString(i++, prod.getProducto().getRutProveedor());
                    stat.setInt(i++, prod.getCantidad());
                    stat.setInt(i++, prestamo.getCodigo());
                }
            }
            if (consumo != null) {
                consumo.setCodigo(ConsumoPetroleoDAO.getNextCode(con));
                stat.setInt(i++, consumo.getCodigo());
                stat.setDate(i++, new java.sql.Date(consumo.getFecha().getTime().getTime()));
                stat.setString(i++, consumo.getPatente());
                stat.setInt(i++, consumo.getKilometraje());
                stat.setFloat(i++, consumo.getLitros());
                if (consumo.getPersona() == null) {
                    stat.setNull(i++, Types.NULL);
                } else {
                    stat.setString(i++, consumo.getPersona().toString());
                }
                stat.setBoolean(i++, consumo.isCargaCompleta());
                stat.setInt(i++, consumo.getMonto());
                stat.setString(i++, consumo.getObservacion());
            }

            stat.setLong(i++, guia.getNumero());
            stat.setString(i++, "Se Descargo esta Guia.");
            
            stat.execute();

            con.commit();
            stat.close();
        } catch (SQLException ex) {
            con.rollback();
            throw new Exception("Error al guardar la Descarga" , ex);
        }
    }
    
    
    /**
     * Closes a guide with loans handled in both directions. It writes arrival date, time,
     * DESCARGADA and kmllegada, then the descarga rows. It creates new loans, marks returned loans
     * with their return date and guide, records items lent to this company as salida rows with
     * lines, adds optional fuel, and logs. There are no order updates in this variant.
     */
    public static void GuardarDescarga(GuiaSalidaVO guia, ArrayList<GuiaDescargaVO> descargas, ArrayList<PrestamoVO> prestamos, ArrayList<PrestamoVO> Devoluciones, ArrayList<SalidaVO> mePrestados,ConsumoPetroleoVO consumo, String sucursal, Connection con) throws Exception {
        String SQLDescarga = "update \"GAS\".guiasalida set fechallegada=?,horallegada=?,estado=?,kmllegada=? where numerodocumento =?; ";
        String SQLProductos = "INSERT INTO \"GAS\".descarga(producto, proveedor, guiasalida, vacios, garantia, devolucion, prestamo, lleno, merma, dct, pcpa, dvct, pcta, vt, vtt, noentre) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?); ";
        String SQLPrestamo = "INSERT INTO \"GAS\".prestamo(codigo,fecha, estimada, domicilio,guiasalida,sucursal) VALUES (?,?, ?, ?,?,?); ";
        String SQLPrestamoProducto = "INSERT INTO \"GAS\".prestamoproducto(producto, proveedor, cantidad, prestamo) VALUES (?, ?, ?, ?); ";
        // Each returned loan takes three binds: the return date, the return guide or NULL, and the
        // loan code.
        String SQLDevolucion = "update \"GAS\".prestamo set devolucion = ?, guiadevolucion=? where codigo = ?; ";
        String SQLLog = "INSERT INTO \"GAS\".logguiasalida(guiasalida, detalle)VALUES (?, ?); ";
        
        String SQLPrestamoMi = "insert into \"GAS\".salida (codigo,fecha,motivo,observacion, sucursal) values (?,?,?,?, ?); ";
        String SQLPrestamoMiProductos = "insert into \"GAS\".detallesalida (idsalida, producto, proveedor,cantidad,valor,costo) values (?,?,?,?,?,?); ";
        String SQLConsumo = "INSERT INTO \"GAS\".consumopetroleo(codigo, fecha, vehiculo, kilometraje, litros, persona, cargacompleta,monto,observacion) VALUES (?, ?, ?, ?, ?, ?, ?,?,?); ";
        
        String SQLL = SQLDescarga;
        for (GuiaDescargaVO descarga : descargas) {
            SQLL+=SQLProductos;
        }
        for (PrestamoVO prestamo : prestamos) {
            SQLL+=SQLPrestamo;
            for (int i = 0; i < prestamo.getProducto().size(); i++) {
                SQLL+=SQLPrestamoProducto;
            }
        }
        for(PrestamoVO prestamo : Devoluciones){
            SQLL+=SQLDevolucion;
        }
        for(SalidaVO salida : mePrestados){
            SQLL+=SQLPrestamoMi;
            for(ProductoSalidaVO prod : salida.getProductos()){
                SQLL+=SQLPrestamoMiProductos;
            }
        }
        if (consumo != null) {
            SQLL+=SQLConsumo;
        }

        try {
            PreparedStatement stat = con.prepareStatement(SQLL+SQLLog);
            int i = 1;

            stat.setDate(i++, new java.sql.Date(guia.getFechaDescarga().getTime().getTime()));
            stat.setTime(i++, new java.sql.Time(guia.getHoraDescarga().getTime()));
            stat.setInt(i++, EstadoGuiasSalida.DESCARGADA.getValue());
            // A missing arrival odometer reading is stored as NULL.
            if(guia.getKilometrajeLlegada() == null){
                stat.setNull(i++, Types.NULL);
            }else{
                stat.setInt(i++, guia.getKilometrajeLlegada());
            }
            stat.setLong(i++, guia.getNumero());

            for (GuiaDescargaVO descarga : descargas) {
                stat.setString(i++, descarga.getProducto().getNombre());
                stat.setString(i++, descarga.getProducto().getRutProveedor());
                stat.setLong(i++, descarga.getGuia().getNumero());
                stat.setInt(i++, descarga.getVacios());
                stat.setInt(i++, descarga.getGarantia());
                stat.setInt(i++, descarga.getDevolucion());
                stat.setInt(i++, descarga.getPrestados());
                stat.setInt(i++, descarga.getLlenos());
                stat.setInt(i++, descarga.getMermas());
                stat.setInt(i++, descarga.getDct());
                stat.setInt(i++, descarga.getPcpa());
                stat.setInt(i++, descarga.getDvct());
                stat.setInt(i++, descarga.getPcta());
                stat.setInt(i++, descarga.getVt());
                stat.setInt(i++, descarga.getVtt());
                stat.setInt(i++, descarga.getNoEntregado());
            }
            
            // New loans get codes during binding, as in the other descarga methods.
            for (PrestamoVO prestamo : prestamos) {
                prestamo.setCodigo(PrestamoDAO.getNextCode(con));
                stat.setInt(i++, prestamo.getCodigo());
                stat.setDate(i++, new java.sql.Date(prestamo.getFecha().getTime().getTime()));
                stat.setDate(i++, new java.sql.Date(prestamo.getEstimada().getTime().getTime()));
                stat.setInt(i++, prestamo.getCodigoDomicilio());
                stat.setInt(i++, (int) prestamo.getGuiaSalida());
                stat.setString(i++, sucursal);
                for (PrestamoProductoVO prod : prestamo.getProducto()) {
                    stat.setString(i++, prod.getProducto().getNombre());
                    stat.setString(i++, prod.getProducto().getRutProveedor());
                    stat.setInt(i++, prod.getCantidad());
                    stat.setInt(i++, prestamo.getCodigo());
                }
            }
            
            for(PrestamoVO prestamo : Devoluciones){
                stat.setDate(i++, new java.sql.Date(prestamo.getDevolucion().getTime().getTime()));
                // A return guide of 0 or less is stored as NULL.
                if(prestamo.getGuiaDevolucion() > 0){
                    stat.setLong(i++, prestamo.getGuiaDevolucion());
                }else{
                    stat.setNull(i++, java.sql.Types.NULL);
                }
                stat.setInt(i++, prestamo.getCodigo());
            }
            // Each salida gets a fresh code written onto the caller's object and is stored with
            // the sucursal. Each of its lines carries that code, its quantity, value and the cost
            // returned by getCosto.
            for(SalidaVO salida : mePrestados){
                salida.setCodigo(SalidaDAO.getNextCode(con));
                stat.setLong(i++, salida.getCodigo());
                stat.setDate(i++, new java.sql.Date(salida.getFecha().getTime().getTime()));
                stat.setString(i++, salida.getMotivo());
                stat.setString(i++, salida.getObservacion());
                stat.setString(i++, sucursal);
                for (ProductoSalidaVO producto : salida.getProductos()) {
                    stat.setLong(i++, salida.getCodigo());
                    stat.setString(i++, producto.getProducto().getNombre());
                    stat.setString(i++, producto.getProducto().getRutProveedor());
                    stat.setInt(i++, producto.getCantidad());
                    stat.setLong(i++, producto.getValor());
                    stat.setInt(i++, producto.getCosto(con));
                }
            }
            if (consumo != null) {
                consumo.setCodigo(ConsumoPetroleoDAO.getNextCode(con));
                stat.setInt(i++, consumo.getCodigo());
                stat.setDate(i++, new java.sql.Date(consumo.getFecha().getTime().getTime()));
                stat.setString(i++, consumo.getPatente());
                stat.setInt(i++, consumo.getKilometraje());
                stat.setFloat(i++, consumo.getLitros());
                if (consumo.getPersona() == null) {
                    stat.setNull(i++, Types.NULL);
                } else {
                    stat.setString(i++, consumo.getPersona().toString());
                }
                stat.setBoolean(i++, consumo.isCargaCompleta());
                stat.setInt(i++, consumo.getMonto());
                stat.setString(i++, consumo.getObservacion());
            }
            // The log row is bound last, matching SQLLog appended at prepare time.
            stat.setLong(i++, guia.getNumero());
            stat.setString(i++, "Se Descargo esta Guia.");
            
            stat.execute();

            con.commit();
            stat.close();
        } catch (SQLException ex) {
            con.rollback();
            throw new Exception("Error al guardar la Descarga" , ex);
        }
    }    

    /**
     * Returns the number of a non-masa guide in estado 1 whose persona is the given rut. It
     * returns 0 when there is none, the last row read when several match, and null if the query
     * fails.
     */
    public static Long getGuiaActual(Rut vend, Connection con) throws SQLException {
        String SQL = "select gs.numerodocumento from \"GAS\".guiasalida gs, \"GAS\".guiavendedor gv "
                + "where gs.numerodocumento = gv.numerodocumento and gs.estado = 1 and gs.masa = false and gv.persona = ? ";
        try {
            PreparedStatement st = con.prepareStatement(SQL);
            int i = 1;

            st.setString(i++, vend.toString());
            ResultSet rs = st.executeQuery();
            long salida = 0;
            while(rs.next()){
                salida = rs.getLong(1);
            }
            try{
                rs.close();st.close();
            }catch(Exception ex){}
            return salida;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Loads the stored descarga rows of a guide, ordered by GAS.ordenar on the product. It joins
     * each row to its movement so that carga holds cp + ct. The guia argument is only attached to
     * each result; numeroGuia selects the rows.
     */
    public static ArrayList<GuiaDescargaVO> getDescargas(Long numeroGuia, GuiaSalidaVO guia, Connection con) throws Exception {
        String SQL = "SELECT des.proveedor,des.producto, des.vacios, des.garantia, des.devolucion,"
                + " des.prestamo, des.lleno, des.merma, des.dct, des.pcpa, des.dvct, des.pcta,"
                + " des.vt, des.vtt, des.noentre, guia.cp,guia.ct"
                + " FROM \"GAS\".descarga as des,\"GAS\".guiamovimiento as guia where"
                + " guia.producto=des.producto and guia.proveedor=des.proveedor"
                + " and guia.numerodocumento=des.guiasalida and des.guiasalida=? order by \"GAS\".ordenar(des.producto) ";

        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            stat.setLong(i++, numeroGuia);
            ResultSet rs = stat.executeQuery();
            ArrayList<GuiaDescargaVO> descargas = new ArrayList<GuiaDescargaVO>();
            while(rs.next()){
               i=1;
               ProductoProveedorVO pro = ProductoProveedorDAO.getProductoProveedor(new Rut(rs.getString(i++)), rs.getString(i++), con);
               GuiaDescargaVO des = new GuiaDescargaVO(guia, pro);
               des.setVacios(rs.getInt(i++));
               des.setGarantia(rs.getInt(i++));
               des.setDevolucion(rs.getInt(i++));
               des.setPrestados(rs.getInt(i++));
               des.setLlenos(rs.getInt(i++));
               des.setMermas(rs.getInt(i++));
               des.setDct(rs.getInt(i++));
               des.setPcpa(rs.getInt(i++));
               des.setDvct(rs.getInt(i++));
               des.setPcta(rs.getInt(i++));
               des.setVt(rs.getInt(i++));
               des.setVtt(rs.getInt(i++));
               des.setNoEntregado(rs.getInt(i++));
               // Example: cp 2 and ct 5 give a carga of 7. Both columns are read left to right as
               // 16 and 17.
               des.setCarga(rs.getInt(i++)+rs.getInt(i++));
               descargas.add(des);
            }
            try{
                rs.close();stat.close();
            }catch(Exception ex){}
            return descargas;
        } catch (SQLException ex) {
            throw new Exception("Error al rescatar el registro de descarga." , ex);
        }
    }

    /**
     * True when the guide exists with an estado other than 2 and a non-null liquidacion. It
     * returns false when no row is found, when the number read is 0, or when anything fails.
     */
    public static boolean getExisteGuiaLiquidada(Integer numeroGuia,Connection con) throws Exception {
        String SQL = "select gs.numerodocumento from \"GAS\".guiasalida gs"
                + " where gs.estado != 2 and gs.liquidacion is not null"
                + " and numerodocumento=?  ";
        try {
            PreparedStatement st = con.prepareStatement(SQL);
            int i = 1;
            st.setInt(i++, numeroGuia);
            ResultSet rs = st.executeQuery();
             // -101 marks "no row read". If the loop never runs it stays -101, which leads to
             // false.
             int salida=-101;
            while(rs.next()){
                salida= rs.getInt(1);
            }
            try{
                rs.close();st.close();
            }catch(Exception ex){}
            if(salida==-101||salida==0)
                return false;
            else
               return true; 
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Lists a seller's liquidated guides for one date: estado other than 2 and liquidacion set. A
     * null date returns an empty list without querying.
     */
    public static ArrayList<GuiaSalidaVO> getGuiasLiquidadas(GregorianCalendar fecha, String rutVend, Connection con) throws Exception {
        if(fecha==null) return new ArrayList<GuiaSalidaVO>();
        
        String SQL = "select gs.numerodocumento, gs.fecha, gs.horasalida, gs.fechallegada, gs.horallegada from \"GAS\".guiasalida gs, \"GAS\".vendedor vd"
                + " where gs.vendedor = vd.codigo and vd.persona = ? and gs.fecha = ? and gs.estado != 2 and gs.liquidacion is not null ";
        try {
            ArrayList<GuiaSalidaVO> salida = new ArrayList<GuiaSalidaVO>();
            PreparedStatement st = con.prepareStatement(SQL);
            int i = 1;
            st.setString(i++, rutVend);
            st.setDate(i++, new java.sql.Date(fecha.getTime().getTime()));
            ResultSet rs = st.executeQuery();
            while(rs.next()){
                i=1;
                GuiaSalidaVO guia = new GuiaSalidaVO();
                guia.setNumero(rs.getLong(i++));
                guia.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                // The three time and date fields share one try. If any parse fails, the fields
                // after it stay unset, and nothing else is read afterwards.
                try{
                guia.setHoraSalida(FuncionesGenerales.FormatoHoraBD(rs.getString(i++)));
                guia.setFechaDescarga(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                guia.setHoraDescarga(FuncionesGenerales.FormatoHoraBD(rs.getString(i++)));
                }catch(Exception ex){}
                salida.add(guia);
            }
            try{
                rs.close();st.close();
            }catch(Exception ex){}
            return salida;
        } catch (Exception ex) {
            throw new Exception("Error al rescatar los datos" , ex);
        }
    }
    
    /**
     * Same shape as getGuiasLiquidadas, but selects only guides in estado 3 for that seller and
     * date.
     */
    public static ArrayList<GuiaSalidaVO> getGuiasDescargada(GregorianCalendar fecha, String rutVend, Connection con) throws Exception {
        if(fecha==null) return new ArrayList<GuiaSalidaVO>();
        
        String SQL = "select gs.numerodocumento, gs.fecha, gs.horasalida, gs.fechallegada, gs.horallegada from \"GAS\".guiasalida gs, \"GAS\".vendedor vd"
                + " where gs.vendedor = vd.codigo and vd.persona = ? and gs.fecha = ? and gs.estado = 3 ";
        try {
            ArrayList<GuiaSalidaVO> salida = new ArrayList<GuiaSalidaVO>();
            PreparedStatement st = con.prepareStatement(SQL);
            int i = 1;
            st.setString(i++, rutVend);
            st.setDate(i++, new java.sql.Date(fecha.getTime().getTime()));
            ResultSet rs = st.executeQuery();
            while(rs.next()){
                i=1;
                GuiaSalidaVO guia = new GuiaSalidaVO();
                guia.setNumero(rs.getLong(i++));
                guia.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                try{
                guia.setHoraSalida(FuncionesGenerales.FormatoHoraBD(rs.getString(i++)));
                guia.setFechaDescarga(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                guia.setHoraDescarga(FuncionesGenerales.FormatoHoraBD(rs.getString(i++)));
                }catch(Exception ex){}
                salida.add(guia);
            }
            try{
                rs.close();st.close();
            }catch(Exception ex){}
            return salida;
        } catch (Exception ex) {
            throw new Exception("Error al rescatar los datos" , ex);
        }
    }
    
    /**
     * Same shape as getGuiasLiquidadas, but selects guides with no liquidacion and estado other
     * than 2.
     */
    public static ArrayList<GuiaSalidaVO> getGuiasNoLiquidadas(GregorianCalendar fecha, String rutVend, Connection con) throws Exception {
        if(fecha==null) return new ArrayList<GuiaSalidaVO>();
        
        String SQL = "select gs.numerodocumento, gs.fecha, gs.horasalida, gs.fechallegada, gs.horallegada from \"GAS\".guiasalida gs, \"GAS\".vendedor vd"
                + " where gs.vendedor = vd.codigo and vd.persona = ? and gs.fecha = ? and gs.estado != 2 and gs.liquidacion is null ";
        try {
            ArrayList<GuiaSalidaVO> salida = new ArrayList<GuiaSalidaVO>();
            PreparedStatement st = con.prepareStatement(SQL);
            int i = 1;
            st.setString(i++, rutVend);
            st.setDate(i++, new java.sql.Date(fecha.getTime().getTime()));
            ResultSet rs = st.executeQuery();
            while(rs.next()){
                i=1;
                GuiaSalidaVO guia = new GuiaSalidaVO();
                guia.setNumero(rs.getLong(i++));
                guia.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                try{
                guia.setHoraSalida(FuncionesGenerales.FormatoHoraBD(rs.getString(i++)));
                guia.setFechaDescarga(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                guia.setHoraDescarga(FuncionesGenerales.FormatoHoraBD(rs.getString(i++)));
                }catch(Exception ex){}
                salida.add(guia);
            }
            try{
                rs.close();st.close();
            }catch(Exception ex){}
            return salida;
        } catch (Exception ex) {
            throw new Exception("Error al rescatar los datos" , ex);
        }
    }

    /**
     * Convenience form that includes liquidated guides.
     */
    public static ArrayList<GuiaSalidaVO> getGuiasActuales(GregorianCalendar fecha, String rutVend, Connection con) throws Exception {
        return getGuiasActuales(fecha, rutVend, false, con);
    }
    
    /**
     * Lists a seller's guides for a date that have descarga rows. Each guide carries one product
     * per descarga row, whose descargados is vacios + prestamo + garantia. soloSinLiquidar adds
     * the liquidacion is null filter.
     */
    public static ArrayList<GuiaSalidaVO> getGuiasActuales(GregorianCalendar fecha, String rutVend, boolean soloSinLiquidar, Connection con) throws Exception {
        if(fecha==null) return new ArrayList<GuiaSalidaVO>();
        
        // The inner join to descarga means a guide with no descarga rows is not listed. Ordering
        // by number keeps each guide's rows adjacent for the grouping below.
        String SQL = "select gs.numerodocumento, gs.fecha, gs.horasalida, gs.fechallegada, gs.horallegada,de.proveedor,de.producto, de.vacios+de.prestamo+de.garantia from \"GAS\".guiasalida gs, \"GAS\".vendedor vd, \"GAS\".descarga de"
                + " where gs.vendedor = vd.codigo and vd.persona = ? and gs.fecha = ? and gs.numerodocumento = de.guiasalida and gs.estado != 2 "+(soloSinLiquidar?"and gs.liquidacion is null ":"")+"order by 1 ";
        try {
            ArrayList<GuiaSalidaVO> salida = new ArrayList<GuiaSalidaVO>();
            PreparedStatement st = con.prepareStatement(SQL);
            int i = 1;
            st.setString(i++, rutVend);
            st.setDate(i++, new java.sql.Date(fecha.getTime().getTime()));
            ResultSet rs = st.executeQuery();
            // last holds the previous row's guide number. It starts as null, so the first row
            // always opens a new guide.
            Long last = null;
            while(rs.next()){
                i=1;
                GuiaSalidaVO guia = new GuiaSalidaVO();
                guia.setNumero(rs.getLong(i++));
                guia.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                try{
                guia.setHoraSalida(FuncionesGenerales.FormatoHoraBD(rs.getString(i++)));
                guia.setFechaDescarga(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                guia.setHoraDescarga(FuncionesGenerales.FormatoHoraBD(rs.getString(i++)));
                }catch(Exception ex){}
                // A new number adds the freshly built guide. A repeated number discards it and
                // appends the product to the last guide in the list. Example: rows for 40, 40, 41
                // give two guides with two and one products.
                if( ! guia.getNumero().equals( last ) ){
                    salida.add(guia);
                    last = guia.getNumero();
                    GuiaProductoVO producto = new GuiaProductoVO(guia, ProductoProveedorDAO.getProductoProveedor(new Rut(rs.getString(i++)), rs.getString(i++), con));
                    producto.setDescargados(rs.getInt(i++));
                    guia.getProductos().add(producto);
                }else{
                    GuiaProductoVO producto = new GuiaProductoVO(guia, ProductoProveedorDAO.getProductoProveedor(new Rut(rs.getString(i++)), rs.getString(i++), con));
                    producto.setDescargados(rs.getInt(i++));
                    salida.get(salida.size()-1).getProductos().add(producto);
                }
            }
            try{
                rs.close();st.close();
            }catch(Exception ex){}
            return salida;
        } catch (Exception ex) {
            throw new Exception("Error al rescatar los datos" , ex);
        }
    }
    
    /**
     * Convenience form without the liquidation filter.
     */
    public static ArrayList<GuiaSalidaVO> getGuiasActualesCarga(GregorianCalendar fecha, String rutVend, Connection con) throws Exception {
        return getGuiasActualesCarga(fecha, rutVend, false, con);
    }
    
    /**
     * Lists a seller's guides for a date with estado other than 2, reading only number, date and
     * departure time. Unlike getGuiasActuales it needs no descarga rows.
     */
    public static ArrayList<GuiaSalidaVO> getGuiasActualesCarga(GregorianCalendar fecha, String rutVend, boolean soloSinLiquidar, Connection con) throws Exception {
        if(fecha==null) return new ArrayList<GuiaSalidaVO>();
        
        String SQL = "select gs.numerodocumento, gs.fecha, gs.horasalida from \"GAS\".guiasalida gs, \"GAS\".vendedor vd"
                + " where gs.vendedor = vd.codigo and vd.persona = ? and gs.fecha = ? and gs.estado != 2 order by 1 ";
        try {
            ArrayList<GuiaSalidaVO> salida = new ArrayList<GuiaSalidaVO>();
            PreparedStatement st = con.prepareStatement(SQL);
            int i = 1;
            st.setString(i++, rutVend);
            st.setDate(i++, new java.sql.Date(fecha.getTime().getTime()));
            ResultSet rs = st.executeQuery();
            Long last = null;
            while(rs.next()){
                i=1;
                GuiaSalidaVO guia = new GuiaSalidaVO();
                guia.setNumero(rs.getLong(i++));
                guia.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                // Here a failed time parse is not caught locally, so it aborts the whole call
                // through the outer catch.
                guia.setHoraSalida(FuncionesGenerales.FormatoHoraBD(rs.getString(i++)));
                salida.add(guia);
            }
            try{
                rs.close();st.close();
            }catch(Exception ex){}
            return salida;
        } catch (Exception ex) {
            throw new Exception("Error al rescatar los datos" , ex);
        }
    }

    /**
     * Rewrites the stored counts of existing descarga rows, one UPDATE per descarga, in a single
     * committed batch. The pedidos and prestamos arguments are not used.
     */
    public static void EditarDescarga(GuiaSalidaVO guia, ArrayList<GuiaDescargaVO> descargas, ArrayList<PedidoDestinoVO> pedidos, ArrayList<PrestamoVO> prestamos,Connection con) throws Exception {

        String   SQLL = "";
        // The EXISTS condition lets a row change only while its guide is in estado 3 with no
        // liquidacion and a descarga row for that product exists. Otherwise the update matches
        // nothing and raises no error.
        String  SQL1 = "UPDATE \"GAS\".descarga SET vacios=?, garantia=?,lleno=?, merma=?, dct=?,dvct=?,vt=?, vtt=? WHERE producto=? and proveedor=? and guiasalida=? and "
                + "EXISTS (select numerodocumento from \"GAS\".guiasalida as guia, \"GAS\".descarga as des where guia.numerodocumento=des.guiasalida and "
                + "guia.liquidacion is null and guia.estado=3 and guia.numerodocumento=? and des.producto=? and des.proveedor=?); ";

        try {
 
            for (GuiaDescargaVO descarga : descargas) {
                SQLL+=SQL1;
            }
            PreparedStatement stat = con.prepareStatement(SQLL);
            int i = 1;
            
            for (GuiaDescargaVO descarga : descargas) {
                int cinco=0;
                int once=0;
                int quince=0;
                int ccinco=0;
                // The eight SET values come first, then producto, proveedor and guide for the
                // WHERE, then the guide, producto and proveedor again for the EXISTS subquery.
                stat.setInt(i++, descarga.getVacios());
                stat.setInt(i++, descarga.getGarantia());
                stat.setInt(i++, descarga.getLlenos());
                stat.setInt(i++, descarga.getMermas());
                stat.setInt(i++, descarga.getDct());
                stat.setInt(i++, descarga.getDvct());
                stat.setInt(i++, descarga.getVt());
                stat.setInt(i++, descarga.getVtt());
                
                stat.setString(i++, descarga.getProducto().getNombre());
                stat.setString(i++, descarga.getProducto().getRutProveedor());
                stat.setLong(i++, descarga.getGuia().getNumero());
                stat.setLong(i++, descarga.getGuia().getNumero());
                stat.setString(i++, descarga.getProducto().getNombre());
                stat.setString(i++, descarga.getProducto().getRutProveedor());
                
                
            }
           
            
            

            
            stat.executeUpdate();

            con.commit();
            
            stat.close();
        } catch (SQLException ex) {
            con.rollback();
            throw new Exception("Error al Editar la Descarga", ex);
        }
    }
    
    /**
     * Same batch and bind order as EditarDescarga.
     */
    public static void EditarDescarga_1(GuiaSalidaVO guia, ArrayList<GuiaDescargaVO> descargas, ArrayList<PedidoDestinoVO> pedidos, ArrayList<PrestamoVO> prestamos,Connection con) throws Exception {

        String   SQLL = "";
        String  SQL1 = "UPDATE \"GAS\".descarga SET vacios=?, garantia=?,lleno=?, merma=?, dct=?,dvct=?,vt=?, vtt=? WHERE producto=? and proveedor=? and guiasalida=? and "
                + "EXISTS (select numerodocumento from \"GAS\".guiasalida as guia, \"GAS\".descarga as des where guia.numerodocumento=des.guiasalida and "
                + "guia.liquidacion is null and guia.estado=3 and guia.numerodocumento=? and des.producto=? and des.proveedor=?); ";

        try {
 
            for (GuiaDescargaVO descarga : descargas) {
                SQLL+=SQL1;
            }
            PreparedStatement stat = con.prepareStatement(SQLL);
            int i = 1;
            
            for (GuiaDescargaVO descarga : descargas) {
                stat.setInt(i++, descarga.getVacios());
                stat.setInt(i++, descarga.getGarantia());
                stat.setInt(i++, descarga.getLlenos());
                stat.setInt(i++, descarga.getMermas());
                stat.setInt(i++, descarga.getDct());
                stat.setInt(i++, descarga.getDvct());
                stat.setInt(i++, descarga.getVt());
                stat.setInt(i++, descarga.getVtt());
                
                stat.setString(i++, descarga.getProducto().getNombre());
                stat.setString(i++, descarga.getProducto().getRutProveedor());
                stat.setLong(i++, descarga.getGuia().getNumero());
                stat.setLong(i++, descarga.getGuia().getNumero());
                stat.setString(i++, descarga.getProducto().getNombre());
                stat.setString(i++, descarga.getProducto().getRutProveedor());
                
                
            }
           
            
            

            
            stat.executeUpdate();

            con.commit();
            
            stat.close();
        } catch (SQLException ex) {
            con.rollback();
            throw new Exception("Error al Editar la Descarga", ex);
        }
    }
    
    /**
     * Sets ct on guide g's movement rows to each descarga's vacios value, matched by the product
     * name from getProductos, in one committed batch.
     */
    public static void EditarDescargaNulo(ArrayList<GuiaDescargaVO> descargas,Long g,Connection con) throws Exception {
        String   SQLL = "";
        // g is spliced into the text, so each statement has only two placeholders: the new ct and
        // the product name. The proveedor is not part of the match, so every supplier's row for
        // that product changes.
        String  SQL1 = "UPDATE \"GAS\".guiamovimiento SET ct=? WHERE numerodocumento = "+g+" "
                + "and producto = ?; ";

        try {
 
            for (GuiaDescargaVO descarga : descargas) {
                SQLL+=SQL1;
            }
            PreparedStatement stat = con.prepareStatement(SQLL);
            int i = 1;
            
            
            for (GuiaDescargaVO descarga : descargas) {
                stat.setInt(i++, descarga.getVacios());
                stat.setString(i++, descarga.getProductos());
                
            }
          
            
            

            
            stat.executeUpdate();

            con.commit();
             
            stat.close();
        } catch (SQLException ex) {
            con.rollback();
            throw new Exception("Error al Editar la Descarga", ex);
        }
    }

    /**
     * Sets a guide to ANULADA only while its estado is 0. A guide in any other state is left as is
     * without an error. It issues no commit or rollback itself.
     */
    public static void AnularGuiaSalida(Integer numeroGuia,Connection con) throws Exception {
        String sql = "UPDATE \"GAS\".guiasalida SET estado=? WHERE estado=0 and numerodocumento="+numeroGuia+" ";
        try {
                PreparedStatement stat = con.prepareStatement(sql);
                
                stat.setInt(1,EstadoGuiasSalida.ANULADA.getValue());
                stat.executeUpdate();
                stat.close();
            
        } catch (SQLException ex) {
            throw new Exception("Error al Anular la  guia salida.", ex);
        }
    }

    /**
     * Reprices, through buscarprecio with each guide's channel and date, every movement of guides
     * dated today with no liquidacion. It also refreshes their tax snapshot from current impuestos
     * values, then commits. Returns the count JDBC reports for the statement text.
     */
    public static int ActualizarPreciosGuiaSalidaActual(Connection con) throws SQLException {
        String SQL = "update \"GAS\".guiamovimiento gm set valor = \"GAS\".buscarprecio((select canal from \"GAS\".guiavendedor gv "
                + "where gv.numerodocumento = gm.numerodocumento),(select gs.fecha from \"GAS\".guiasalida gs where gs.numerodocumento = gm.numerodocumento),gm.producto,gm.proveedor ) "
                + "where numerodocumento in (select gs.numerodocumento from \"GAS\".guiasalida gs where gs.fecha = current_date and liquidacion is null); "
                + "update \"GAS\".guiaimpuesto gi set valor = (select valoractual from \"GAS\".impuestos im where gi.impuesto = im.nombre) "
                + "where numero in (select gs.numerodocumento from \"GAS\".guiasalida gs where gs.fecha = current_date and liquidacion is null); ";
        Statement stat = con.createStatement();
        int salida = stat.executeUpdate(SQL);
        con.commit();
        stat.close();
        return salida;
    }
    
    /**
     * Like ActualizarPreciosGuiaSalidaActual without arguments, but the movement repricing covers
     * every unliquidated guide regardless of date. The tax refresh still covers only today's
     * unliquidated guides.
     */
    public static int ActualizarPreciosGuiaSalidaSinLiquidar(Connection con) throws SQLException {
        String SQL = "update \"GAS\".guiamovimiento gm set valor = \"GAS\".buscarprecio((select canal from \"GAS\".guiavendedor gv "
                + "where gv.numerodocumento = gm.numerodocumento),(select gs.fecha from \"GAS\".guiasalida gs where gs.numerodocumento = gm.numerodocumento),gm.producto,gm.proveedor ) "
                + "where numerodocumento in (select gs.numerodocumento from \"GAS\".guiasalida gs where liquidacion is null); "
                + "update \"GAS\".guiaimpuesto gi set valor = (select valoractual from \"GAS\".impuestos im where gi.impuesto = im.nombre) "
                + "where numero in (select gs.numerodocumento from \"GAS\".guiasalida gs where gs.fecha = current_date and liquidacion is null); ";
        Statement stat = con.createStatement();
        int salida = stat.executeUpdate(SQL);
        con.commit();
        stat.close();
        return salida;
    }
    
    /**
     * Sets valor per product name on one guide from two parallel arrays. arrayProd[k] pairs with
     * arrayPre[k]. Index 0 of both arrays is not used; pairs are taken from index 1 onward.
     */
    public static int ActualizarPreciosGuiaSalidaActualnow(String[] arrayProd,String[] arrayPre,long numerodocumento,Connection con) throws SQLException {
        String SQLL = "";
        String SQL = "";
        // One two-placeholder UPDATE per pair. The guide number is spliced into the text, and the
        // match is on the product name only.
        for(int i=1;i<arrayProd.length;i++){
        SQL = "update \"GAS\".guiamovimiento set valor = ?   "
               + "where numerodocumento = "+numerodocumento+"  "        
               + "and producto = ?  ; " ;
                SQLL+=SQL;
        }
          
        PreparedStatement stat = con.prepareStatement(SQLL);
        // valor and producto parameters per statement, in the same order
        int j = 1;
        for(int i=1;i<arrayProd.length;i++){
            // Prices are bound as Types.OTHER strings, so the server converts them to the valor
            // column type. arrayPre must be at least as long as arrayProd.
            stat.setObject(j++, arrayPre[i], Types.OTHER);
            stat.setString(j++, arrayProd[i]);
        }
        int salida = stat.executeUpdate();
        con.commit();
        stat.close();
        return salida;
    }
    
    /**
     * Counts the guide's movement rows whose product has a row in preciosactuales. A product with
     * several price rows is counted once per row. It commits even though it only reads.
     */
    public static int GetProductoPreciosGuiaSalidaActualnow(long numerodocumento,Connection con) throws SQLException {
        String SQL = "select gm.producto from \"GAS\".guiamovimiento gm, "
                + "\"GAS\".preciosactuales pa where pa.producto = gm.producto and gm.numerodocumento = ? ";
       
        PreparedStatement stat = con.prepareStatement(SQL);
        stat.setLong(1, numerodocumento);
        ResultSet rs = stat.executeQuery();
        int salida = 0;
        while (rs.next()) salida++;
        con.commit();
        stat.close();
        return salida;
    }
    
    
    /**
     * Returns the guide's products with their preciosactuales price, ordered by GAS.ordenar. The
     * product name goes into competencia, and the price, read with getInt, goes into cantidad of a
     * bare GuiaSalidaVO.
     */
    public static ArrayList<GuiaSalidaVO> getProductosGuiaN(long numerodocumento,Connection con) {
          String SQL="select gm.producto, pa.precio from \"GAS\".guiamovimiento gm, "
                + "\"GAS\".preciosactuales pa where pa.producto = gm.producto and gm.numerodocumento = "+numerodocumento+" "
                + "order by \"GAS\".ordenar(gm.producto) ; ";
        try{
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            ResultSet rs = stat.executeQuery();
            ArrayList<GuiaSalidaVO> salida = new ArrayList<GuiaSalidaVO>();
            while (rs.next()) {
                i=1;
                GuiaSalidaVO prod = new GuiaSalidaVO();
                prod.setCompetencia(rs.getString(i++));
                prod.setCantidad(rs.getInt(i++));
                salida.add(prod);
            }
            try{rs.close();stat.close();}catch(Exception ex){}
            return salida;
        }catch(Exception ex){
            throw new RuntimeException("Error al Rescatar los datos", ex);
        }
    }
    
    /**
     * Reprices one guide's movements through buscarprecio, only while the guide has no
     * liquidacion, then commits. Returns the rows changed, which is 0 for a liquidated or unknown
     * guide. The creation methods call this after their own commit.
     */
    public static int ActualizarPreciosGuiaSalidaActual(long numerodocumento,Connection con) throws SQLException {
        String SQL = "update \"GAS\".guiamovimiento gm set valor = \"GAS\".buscarprecio((select canal from \"GAS\".guiavendedor gv "
                + "where gv.numerodocumento = gm.numerodocumento),(select gs.fecha from \"GAS\".guiasalida gs where gs.numerodocumento = gm.numerodocumento),gm.producto,gm.proveedor ) "
                + "where numerodocumento = (select gs.numerodocumento from \"GAS\".guiasalida gs where gs.numerodocumento = gm.numerodocumento and "
                + "liquidacion is null and gs.numerodocumento =?) ";
        PreparedStatement stat = con.prepareStatement(SQL);
        stat.setLong(1, numerodocumento);
        int salida = stat.executeUpdate();
        con.commit();
        stat.close();
        return salida;
    }
    
    
    
    /**
     * Sets both fecha and fechaalterada of the guide to the server's current_date and commits. The
     * two date strings are not used. The number is bound as Types.OTHER text for the server to
     * convert.
     */
    public static void ActualizarFechaHoyGuia(String numerodocumento, String fechahoy,String  fechaCarga, Connection con) throws SQLException {        
        String SQL = "update \"GAS\".guiasalida set fecha = current_date , fechaalterada= current_date where numerodocumento = ? ; ";
        PreparedStatement stat = con.prepareStatement(SQL);
        stat.setObject(1, numerodocumento, Types.OTHER);
        stat.execute();
        con.commit();
        stat.close();
    }
    
    /**
     * Copies the guide's own fechaalterada back into fecha and commits. Since
     * ActualizarFechaHoyGuia writes current_date into both, this restores the date written by that
     * call. The two date strings are not used.
     */
    public static void ActualizarFechaHoyGuiaRebertir(String numerodocumento, String fechahoy,String  fechaCarga, Connection con) throws SQLException {

         
        
        String SQL = "update \"GAS\".guiasalida set fecha = "
                    +"(select fechaalterada from \"GAS\".guiasalida where numerodocumento = ? )  "
                    + "where numerodocumento = ? ; ";
        PreparedStatement stat = con.prepareStatement(SQL);
        stat.setObject(1, numerodocumento, Types.OTHER);
        stat.setObject(2, numerodocumento, Types.OTHER);
        stat.execute();
        con.commit();
        stat.close();
    }
    
    
    /**
     * Refreshes one unliquidated guide's tax snapshot from the current impuestos values and
     * commits. Returns the number of guiaimpuesto rows changed.
     */
    public static int ActualizarImpuestosGuiaSalidaActual(long numerodocumento,Connection con) throws SQLException {
        String SQL = "update \"GAS\".guiaimpuesto gi set valor = (select valoractual from \"GAS\".impuestos im "
                + "where gi.impuesto = im.nombre) "
                + "where numero in (select gs.numerodocumento from \"GAS\".guiasalida gs where gs.numerodocumento = ? "
                + "and liquidacion is null); ";
        PreparedStatement stat = con.prepareStatement(SQL);
        stat.setLong(1, numerodocumento);
        int salida = stat.executeUpdate();
        con.commit();
        stat.close();
        return salida;
    }
    
    
    /**
     * Builds the session-local temp table retornoporsector for guides dated between fini and fTer.
     * It has one row per sector and supplier product of a galon product, with three competitor
     * return totals per row. Guide returns are split across the guide's sectors, and missing
     * totals become 0.
     */
    public static void CrearTablaRetornoDescarga(GregorianCalendar fini,GregorianCalendar fTer,Connection con) throws SQLException{
        try{
            // Drops any earlier copy first, if there is one. A local temp
            // table is visible only on this connection.
            String SQL1 = "drop table if exists retornoporsector";
            Statement stat = con.createStatement();
            stat.executeUpdate(SQL1);
            stat.close();
        }catch(Exception rx){}
        // Each guide's return counts are divided by that guide's sector count before summing per
        // sector and rounding. A guide covering 2 sectors with a count of 10 adds 5 to each. The
        // dates are formatted and spliced in as quoted text.
        String SQL = "create local temp table retornoporsector as "
                + "select secprod.nombre, secprod.producto, secprod.proveedor, coalesce(venta.lipigas,0) as lipigas, coalesce(venta.abastible,0) as abastible,coalesce(venta.gasco,0) as gasco "
                + "from (select sc.nombre,pp.producto, pp.proveedor from \"GAS\".sector sc, \"GAS\".productoproveedor pp, \"GAS\".producto pro "
                + "where pp.producto = pro.nombre and pro.galon is not null) as secprod left join ("
                + "select gse.sector,rc.producto, rc.proveedor, round(sum(lipigas/cantsectores.cant)) as lipigas, round(sum(abastible/cantsectores.cant)) as abastible, round(sum(gasco/cantsectores.cant)) as gasco "
                + "from \"GAS\".retornocompetencia rc, \"GAS\".guiasalida gs, \"GAS\".guiasector gse, "
                + "(select guia , count(sector) as cant from \"GAS\".guiasector group by guia) as cantsectores "
                + "where rc.guiasalida = gs.numerodocumento and cantsectores.guia = gs.numerodocumento and gse.guia = gs.numerodocumento and gs.fecha between '"+FuncionesGenerales.FormatoFechaBD(fini)+"' and '"+FuncionesGenerales.FormatoFechaBD(fTer)+"' "
                + "group by gse.sector,rc.producto, rc.proveedor) as venta "
                + "on (secprod.nombre = venta.sector and secprod.producto = venta.producto and secprod.proveedor = venta.proveedor) "
                + "order by 1,2,3 ";
        Statement stat = con.createStatement();
        stat.executeUpdate(SQL);
        stat.close();
    }
    
    /**
     * Returns the load of the seller's highest-numbered non-masa guide: supplier product, cp, ct
     * and valor, each with no guide attached. A null rut drops the persona filter and takes the
     * highest such guide overall. No match gives an empty list.
     */
    public static ArrayList<GuiaProductoVO> getProductosUltimaGuia(Rut rutVendedor,Connection con){
        String vend = "";
        if(rutVendedor != null){
            vend += "and persona =? ";
        }
        // The persona filter text and its bind are added under the same null test.
        String SQL = "select gm.proveedor, gm.producto, gm.cp, gm.ct, gm.valor from \"GAS\".guiamovimiento gm, (select max(gs.numerodocumento) as numero "
                + "from \"GAS\".guiasalida gs, \"GAS\".guiavendedor gv where gs.numerodocumento = gv.numerodocumento "+vend+" "
                + "and gs.masa = false) as guia "
                + "where guia.numero = gm.numerodocumento ";
        try{
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            if(rutVendedor != null){
                stat.setString(i++, rutVendedor.toString());
            }
            ResultSet rs = stat.executeQuery();
            ArrayList<GuiaProductoVO> salida = new ArrayList<GuiaProductoVO>();
            while(rs.next()){
                i=1;
                GuiaProductoVO prod = new GuiaProductoVO(null, ProductoProveedorDAO.getProductoProveedor(new Rut(rs.getString(i++)), rs.getString(i++), con));
                prod.setCantidadCP(rs.getInt(i++));
                prod.setCantidadCT(rs.getInt(i++));
                prod.setValor(rs.getInt(i++));
                salida.add(prod);
            }
            try{rs.close();stat.close();}catch(Exception ex){}
            return salida;
        }catch(Exception ex){
            throw new RuntimeException("Error al Rescatar los datos" , ex );
        }        
    }
    
    /**
     * Same as getProductosUltimaGuia, but only guides created with configchofer = 1, as written by
     * GuardarGuiaConfiguradaUnaVez, are considered.
     */
    public static ArrayList<GuiaProductoVO> getProductosGuiaConfigurada(Rut rutVendedor,Connection con){
        String vend = "";
        if(rutVendedor != null){
            vend += "and persona =? ";
        }
        
        String SQL ="select gm.proveedor, gm.producto, gm.cp, gm.ct, gm.valor from \"GAS\".guiamovimiento gm, (select max(gs.numerodocumento) as numero "
                +"from \"GAS\".guiasalida gs, \"GAS\".guiavendedor gv where gs.numerodocumento = gv.numerodocumento "+vend+" "
                +"and gs.masa = false "
                +"and gs.configchofer = 1) as guia "
                +"where guia.numero = gm.numerodocumento ";
        
        try{
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            if(rutVendedor != null){
                stat.setString(i++, rutVendedor.toString());
            }
            ResultSet rs = stat.executeQuery();
            ArrayList<GuiaProductoVO> salida = new ArrayList<GuiaProductoVO>();
            while(rs.next()){
                i=1;
                GuiaProductoVO prod = new GuiaProductoVO(null, ProductoProveedorDAO.getProductoProveedor(new Rut(rs.getString(i++)), rs.getString(i++), con));
                prod.setCantidadCP(rs.getInt(i++));
                prod.setCantidadCT(rs.getInt(i++));
                prod.setValor(rs.getInt(i++));
                salida.add(prod);
            }
            try{rs.close();stat.close();}catch(Exception ex){}
            return salida;
        }catch(Exception ex){
            throw new RuntimeException("Error al Rescatar los datos" , ex );
        }   
    }
    
    
    /**
     * Rebuilds retornoporsector over all guides with no date limit. It then returns three rows,
     * one per company label from DatosEmpresa, each weighting that company's per-sector counts by
     * the product's kilos and summing them.
     */
    public static ArrayList<GuiaSalidaVO.RetornoCompetencia> getRetornoDescarga(Connection con){
        try{
            String SQL1 = "drop table if exists retornoporsector";
            Statement stat = con.createStatement();
            stat.executeUpdate(SQL1);
            stat.close();
        }catch(Exception rx){}
        final String SQL = 
                "create local temp table retornoporsector as "
                + "select secprod.nombre, secprod.producto, secprod.proveedor, coalesce(venta.lipigas,0) as lipigas, coalesce(venta.abastible,0) as abastible,coalesce(venta.gasco,0) as gasco "
                + "from (select sc.nombre,pp.producto, pp.proveedor from \"GAS\".sector sc, \"GAS\".productoproveedor pp,\"GAS\". producto pro "
                + "where pp.producto = pro.nombre and pro.galon is not null) as secprod left join ("
                + "select gse.sector,rc.producto, rc.proveedor, round(sum(lipigas/cantsectores.cant)) as lipigas, round(sum(abastible/cantsectores.cant)) as abastible, round(sum(gasco/cantsectores.cant)) as gasco "
                + "from \"GAS\".retornocompetencia rc, \"GAS\".guiasalida gs, \"GAS\".guiasector gse, "
                + "(select guia , count(sector) as cant from \"GAS\".guiasector group by guia) as cantsectores "
                + "where rc.guiasalida = gs.numerodocumento and cantsectores.guia = gs.numerodocumento and gse.guia = gs.numerodocumento group by gse.sector,rc.producto, rc.proveedor) as venta "
                + "on (secprod.nombre = venta.sector and secprod.producto = venta.producto and secprod.proveedor = venta.proveedor) "
                + "order by 1,2,3; ";
        // Each branch multiplies a competitor column by pro.kilos and sums over the temp table.
        // With no rows the sum is NULL, which getInt reads as 0. UNION merges only identical rows,
        // and the labels differ.
        final String SQL1 = "select '"+DatosEmpresa.EMPRESA+"' as comp,sum(pro.kilos*rs.lipigas) as kilos "
                + "from retornoporsector rs, \"GAS\".producto pro "
                + "where rs.producto = pro.nombre "
                + "union "
                + "select '"+DatosEmpresa.COMPETENCIA1+"',sum(pro.kilos*abastible) as kilos "
                + "from retornoporsector rs, \"GAS\".producto pro "
                + "where rs.producto = pro.nombre "
                + "union "
                + "select '"+DatosEmpresa.COMPETENCIA2+"',sum(pro.kilos*gasco) as kilos "
                + "from retornoporsector rs, \"GAS\".producto pro "
                + "where rs.producto = pro.nombre; ";
        
        try{
            Statement stat = con.createStatement();
            // The temp table must exist on this same connection before the select runs, which is
            // why both statements share one Statement and connection.
            stat.execute(SQL);            
            ResultSet rs = stat.executeQuery(SQL1);
            ArrayList<GuiaSalidaVO.RetornoCompetencia> salida = new ArrayList<GuiaSalidaVO.RetornoCompetencia>();
            while(rs.next()){
                GuiaSalidaVO.RetornoCompetencia rc = new GuiaSalidaVO.RetornoCompetencia();
                rc.setCompetencia(rs.getString(1));
                rc.setCantidad(rs.getInt(2));
                salida.add(rc);
            }
            try{rs.close();stat.close();}catch(Exception ex){}
            return salida;
        }catch(Exception ex){
            throw new RuntimeException("Error al rescatar los datos" , ex );
        }
    }

    /**
     * Returns the guide's frozen tax values from guiaimpuesto, limited to taxes whose impuestos
     * row has estado 0. Name, operation, per-kilo flag and exemption flag come from impuestos.
     */
    public static ArrayList<ImpuestoVO> getValoresImpuestoGuia(long numeroGuia, Connection con) {
        String SQL = "select nombre, gm.valor,operacion,kilo,excento from \"GAS\".impuestos im, \"GAS\".guiaimpuesto gm "
                + "where estado = 0 and im.nombre = gm.impuesto and gm.numero = ? ";
        try{
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setLong(1, numeroGuia);
            ResultSet rs = stat.executeQuery();
            ArrayList<ImpuestoVO> salida = new ArrayList<ImpuestoVO>();
            while(rs.next()){
                ImpuestoVO imp = new ImpuestoVO();
                int i = 1;
                imp.setNombre(rs.getString(i++));
                imp.setValor(rs.getFloat(i++));
                imp.setOperacion(rs.getString(i++));
                imp.setKilos(rs.getBoolean(i++));
                imp.setExcento(rs.getBoolean(i++));
                salida.add(imp);
            }
            try{rs.close();stat.close();}catch(Exception ex){}
            return salida;
        }catch(Exception ex){
            throw new RuntimeException(ex.getLocalizedMessage(), ex); 
        }
    }
    
    /**
     * Returns one named tax for the guide, or null when there is no active match. If several rows
     * matched, the last one read would be returned.
     */
    public static ImpuestoVO getValorImpuestoGuia(long numeroGuia,String nombre, Connection con) {
        String SQL = "select nombre, gm.valor,operacion,kilo,excento from \"GAS\".impuestos im, \"GAS\".guiaimpuesto gm "
                + "where estado = 0 and im.nombre = gm.impuesto and gm.impuesto = ? and gm.numero = ? ";
        try{
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, nombre);
            stat.setLong(2, numeroGuia);
            ResultSet rs = stat.executeQuery();
            ImpuestoVO salida = null;
            while(rs.next()){
                salida = new ImpuestoVO();
                int i = 1;
                salida.setNombre(rs.getString(i++));
                salida.setValor(rs.getFloat(i++));
                salida.setOperacion(rs.getString(i++));
                salida.setKilos(rs.getBoolean(i++));
                salida.setExcento(rs.getBoolean(i++));
            }
            try{rs.close();stat.close();}catch(Exception ex){}
            return salida;
        }catch(Exception ex){
            throw new RuntimeException(ex.getLocalizedMessage(), ex); 
        }
    }
    
    
    /**
     * Changes a guide's vendedor to nuevoVendedor: it rewrites the guide's vendedor, its
     * guiavendedor snapshot from the vendedor row and its sectors, and logs and notes the change.
     * When guiaSalida2 is given, that guide first receives guiaSalida's current seller data, so
     * the two guides swap. Both guides must allow the change. The batch is executed without a
     * commit here.
     */
    public static void CambiarVendedor(Long guiaSalida, Long nuevoVendedor,Long guiaSalida2 ,Connection con) {
        String SQL = "";
        // The swap part is placed first so it reads guiaSalida's data before the second part
        // overwrites it.
        if(guiaSalida2 != null){
            SQL+= "update \"GAS\".guiasalida set vendedor = (select vendedor from \"GAS\".guiasalida where numerodocumento =?) where numerodocumento = ?; ";
            SQL+="update \"GAS\".guiavendedor set "
                +  "persona =(select persona from \"GAS\".guiavendedor where numerodocumento = ?), "
                +  "vehiculo =(select vehiculo from \"GAS\".guiavendedor where numerodocumento = ?), "
                +  "canal=(select canal from \"GAS\".guiavendedor where numerodocumento = ?), "
                +  "recursoapoyo=(select recursoapoyo from \"GAS\".guiavendedor where numerodocumento = ?), "
                +  "observacion=(select observacion from \"GAS\".guiavendedor where numerodocumento = ?), "
                +  "campana=(select campana from \"GAS\".guiavendedor where numerodocumento = ?) "
                +  "where numerodocumento=?; ";
            // The sector source reads the vendedor of guiaSalida. That row has not
            // been rewritten yet at this point in the batch, so guiaSalida2 gets the sectors of
            // guiaSalida's previous vendedor.
            SQL+="delete from \"GAS\".guiasector where guia =?; insert into \"GAS\".guiasector (guia, sector) select ?, sector from \"GAS\".vendedorsector where vendedor = (select vendedor from \"GAS\".guiasalida where numerodocumento =?); ";
            SQL += "INSERT INTO \"GAS\".logguiasalida(guiasalida, detalle)VALUES (?, ?); "; 
            SQL += "INSERT INTO \"GAS\".obsgs( codigoobs, guiasalida, obs ) VALUES (?, ?, ?); ";
        }
        // The main part binds nuevoVendedor and guiaSalida, then the six vendedor subqueries and
        // the guide, then the sector delete and insert, then the log and observation.
        SQL+= "update \"GAS\".guiasalida set vendedor = ? where numerodocumento = ?; ";
        SQL+="update \"GAS\".guiavendedor set "
                +"persona =(select persona from \"GAS\".vendedor where codigo = ?), "
                +"vehiculo =(select vehiculo from \"GAS\".vendedor where codigo = ?), "
                +"canal=(select canal from \"GAS\".vendedor where codigo = ?), "
                +"recursoapoyo=(select recursoapoyo from \"GAS\".vendedor where codigo = ?), "
                +"observacion=(select observacion from \"GAS\".vendedor where codigo = ?), "
                +"campana=(select campana from \"GAS\".vendedor where codigo = ?) "
                +"where numerodocumento=?; ";
        SQL+="delete from \"GAS\".guiasector where guia =?; insert into \"GAS\".guiasector (guia, sector) select ?, sector from \"GAS\".vendedorsector where vendedor = ?; ";
        SQL += "INSERT INTO \"GAS\".logguiasalida(guiasalida, detalle)VALUES (?, ?); ";
        SQL += "INSERT INTO \"GAS\".obsgs( codigoobs, guiasalida, obs ) VALUES (?, ?, ?); ";
        
        
        GuiaSalidaVO guia1 = null;
        GuiaSalidaVO guia2 = null;
        try{
            // A failed load of the first guide stops the change before anything is written.
            guia1 = getGuia(guiaSalida, con);
        }catch(Exception ex){
            throw new RuntimeException("Error al comprobar las guias", ex );
        }
        try{
            // getGuia takes a primitive long, so a null guiaSalida2 fails on unboxing and is
            // caught here, leaving guia2 null. The same happens when the second guide cannot be
            // loaded.
            guia2 = getGuia(guiaSalida2, con);
        }catch(Exception ex){
        
        }
        // permiteCambioVendedor on each loaded guide decides whether the change may go ahead; a
        // refusal throws before any write.
        if(!guia1.permiteCambioVendedor()){
            throw new RuntimeException("La guia "+String.valueOf(guia1.getNumero())+" no permite cambio de Vendedor.");
        }
        if(guia2 != null && !guia2.permiteCambioVendedor()){
            throw new RuntimeException("La guia "+String.valueOf(guia2.getNumero())+" no permite cambio de Vendedor.");
        }
        
        VendedorVO vend = null;
        try{
            // The new seller is loaded only for the log text. A failed lookup leaves it null and
            // the text says SIN INFORMACION.
            vend = VendedorDAO.getVendedor(nuevoVendedor, con);
        }catch(Exception ex){}
        
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            if(guiaSalida2 != null){
                
                // Swap binds, in text order: the source and the target of the vendedor copy, six
                // source numbers and the target for guiavendedor, the target twice and the source
                // once for the sectors, then the log and observation for the target.
                stat.setLong(i++, guiaSalida);
                stat.setLong(i++, guiaSalida2);
                
                stat.setLong(i++, guiaSalida);
                stat.setLong(i++, guiaSalida);
                stat.setLong(i++, guiaSalida);
                stat.setLong(i++, guiaSalida);
                stat.setLong(i++, guiaSalida);
                stat.setLong(i++, guiaSalida);
                stat.setLong(i++, guiaSalida2);
                stat.setLong(i++, guiaSalida2);
                stat.setLong(i++, guiaSalida2);
                stat.setLong(i++, guiaSalida);
                stat.setLong(i++, guiaSalida2);
                stat.setString(i++, "Se Intercabio el Vendedor con el de la guia "+String.valueOf(guiaSalida));
                stat.setLong(i++, ObsGuiaSalidaDAO.getNextCode(con));
                stat.setLong(i++, guiaSalida2);
                stat.setString(i++, "Se Intercabio el Vendedor con el de la guia "+String.valueOf(guiaSalida));
                
                
            }
            stat.setLong(i++, nuevoVendedor);
            stat.setLong(i++, guiaSalida);
            stat.setLong(i++, nuevoVendedor);
            stat.setLong(i++, nuevoVendedor);
            stat.setLong(i++, nuevoVendedor);
            stat.setLong(i++, nuevoVendedor);
            stat.setLong(i++, nuevoVendedor);
            stat.setLong(i++, nuevoVendedor);
            stat.setLong(i++, guiaSalida);
            stat.setLong(i++, guiaSalida);
            stat.setLong(i++, guiaSalida);
            stat.setLong(i++, nuevoVendedor);
            stat.setLong(i++, guiaSalida);
            // The message names the person read from guia1 before the change, which is the
            // outgoing seller.
            stat.setString(i++, guiaSalida2 == null ? "Se cambio el Vendedor de "+guia1.getPersonal().getNombreCompleto()+" por "+( vend == null ? "SIN INFORMACION" : vend.getNombrePersona())
                    : "Se Intercabio el Vendedor con el de la guia "+String.valueOf(guiaSalida2));
            // The observation code is fetched while binding, before the batch executes.
            stat.setLong(i++, ObsGuiaSalidaDAO.getNextCode(con));
            stat.setLong(i++, guiaSalida);
            stat.setString(i++, guiaSalida2 == null ? "Se cambio el Vendedor" : "Se Intercabio el Vendedor con el de la guia "+String.valueOf(guiaSalida2));
            stat.executeUpdate();
        } catch (Exception ex) {
            throw new RuntimeException("Error al ingresar el traspaso de vendedor",ex );
        }
    }

    /**
     * True when any guide of this vendedor code has configchofer = 1, false when none has, and
     * also false after a logged SQLException. The code is spliced into the text.
     */
    public static boolean getYaConfigurado(Long Vendedor, Connection con)throws Exception {
         String sql="select configchofer from \"GAS\".guiasalida where vendedor ="+Vendedor+" "
                + "and configchofer = 1 ; ";
      
        try{
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(sql);
            if(rs.next()){
                stat.close();
                return true;
            
            }else{
                stat.close();
                return false;
            }
        }catch (SQLException ex) {
            Logger.getLogger(TarreoDAO.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
        
    }

    /**
     * Lists the numbers of every guide of this vendedor with configchofer = 1, in database order.
     * The code is spliced into the text.
     */
    public static ArrayList<GuiaSalidaVO> getYaConfiguradoGuia(Long Vendedor, Connection con)throws Exception {
        String sql="select numerodocumento from \"GAS\".guiasalida where vendedor ="+Vendedor+" "
                + "and configchofer = 1 ; ";
        try {
            PreparedStatement stat = con.prepareStatement(sql);
            ResultSet rs = stat.executeQuery();
            ArrayList<GuiaSalidaVO> salida = new ArrayList<GuiaSalidaVO>();
            while(rs.next()){
                GuiaSalidaVO guia = new GuiaSalidaVO();
                int i = 1;
                guia.setNumero(rs.getLong(i++));
                salida.add(guia);
            }
            try{rs.close();stat.close();}catch(Exception ex){}
            return salida;
        }catch(Exception ex){
            throw new RuntimeException(ex.getLocalizedMessage(), ex); 
        }
    }

    /**
     * Reads llegada rows whose observacion equals the given text, joined with their products. The
     * columns are mapped by position into GuiaSalidaVO fields: observacion into sucursal, producto
     * into rutVendedor, preciounitario into numero, total into ct and recibidos into
     * kilometrajeLlegada.
     */
    public static ArrayList<GuiaSalidaVO> getGuiaConDev(String numeroGuia, Connection con) {
        String SQL = "select ll.observacion, llp.producto, llp.preciounitario, llp.total, llp.recibidos from \"GAS\".llegada ll " +
                     ", \"GAS\".llegadaproducto llp where ll.codigo = llp.llegada and observacion = ? ; ";
        try{
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, numeroGuia);
            ResultSet rs = stat.executeQuery();
            ArrayList<GuiaSalidaVO> salida = new ArrayList<GuiaSalidaVO>();
            while(rs.next()){
                GuiaSalidaVO guia = new GuiaSalidaVO();
                int i = 1;
                // The target fields follow the select list strictly by position, so changing the
                // column order changes which VO field each value lands in.
                guia.setSucursal(rs.getString(i++));
                guia.setRutVendedor(rs.getString(i++));
                guia.setNumero(rs.getLong(i++));
                guia.setCt(rs.getInt(i++));
                guia.setKilometrajeLlegada(rs.getInt(i++));
                salida.add(guia);
            }
            try{rs.close();stat.close();}catch(Exception ex){}
            return salida;
        }catch(Exception ex){
            throw new RuntimeException(ex.getLocalizedMessage(), ex); 
        }
    }
}
