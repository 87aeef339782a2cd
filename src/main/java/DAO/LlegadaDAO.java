/*
 * Stores and reads purchase orders (rows of "GAS".llegada) together with their product lines,
 * applied taxes, the sales they mark as ordered and the cash or bank movements that pay them, and
 * runs date-range reports over purchases, warehouse outputs, unloads and ZKBS documents. Each save
 * method first checks payment balances and takes a new code from the llegada sequence. It then
 * concatenates one SQL template per product, tax, sale and payment into a single multi-statement
 * PreparedStatement and binds the parameters in exactly that concatenation order before executing
 * and committing. Readers map each result row column by column into value objects and, for a
 * single order, load its products and taxes with follow-up queries on the same connection. The
 * class keeps no state; transactions belong to the caller's Connection, which the save and delete
 * methods commit or roll back themselves.
 */
package DAO;

import Otros.EstadoLlegada;
import Otros.FuncionesGenerales;
import Otros.OrdenProductos;
import Otros.Rut;

import VO.BalanceGalonVO;
import VO.CompraZKBS;
import VO.DetalleDocumentosZKBS;
import VO.DetalleZKBS;
import VO.DetalleZKBSVO;
import VO.ImpuestoAplicadoVO;
import VO.LlegadaProductoVO;
import VO.LlegadaVO;
import VO.MovimientoCajaVO;
import VO.ProductoProveedorVO;
import VO.ProductosVentaVO;
import VO.VentaVO;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Types;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * Every method is static and takes the Connection to use, leaving opening and closing it to the
 * caller. Text parameters go through setTexto so that the database, not the driver, decides their
 * type.
 */
public class LlegadaDAO {

    /**
     * Saves a new purchase order in one execution: the llegada row, a log row, its product lines,
     * its taxes, the sales it marks and one movement per payment form, with tipodecompra fixed to
     * 'Quinta Region' in the SQL text. u, f and h become the usuario, fecha and hora of the log
     * row. ventas and llegada.getProductos() must be non-null, though empty lists are fine;
     * impuestos and formas may be null. The new code is stored into llegada before anything runs,
     * so the caller sees it afterwards even when the save then fails.
     */
    public static void GuardarLlegada1(String u, String f, String h, LlegadaVO llegada, Integer estado,String sucursal,ArrayList<VentaVO> ventas,ArrayList<CompraZKBS> formas,Connection con) throws Exception {
        // Eleven placeholders fill the llegada row and four fill the log row; the log insert
        // stores the new order code in codigoorden, which ties the log entry to this order.
        String SQL = "insert into \"GAS\".llegada (codigo,fechallegada,fechadocumento,fechaestimada,numero,documento,proveedor,estado,recuperaciongarantia,sucursal,observacion,tipodecompra) values (?,?,?,?,?,?,?,?,?,?,?,'Quinta Region');" +
                     "insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion,codigoorden) values (?,?,?,'GUARDO ORDEN DE COMPRA',?);";
        // Eleven placeholders per product line; this template is appended once per product, so the
        // binding loop below must set exactly eleven values per product in this column order.
        String SQL2 = "insert into \"GAS\".llegadaproducto (llegada,producto,proveedorproducto,total,recibidos,valor,preciounitario,precioventa,margen,pedidozkbs,malos) values (?,?,?,?,?,?,?,?,?,?,?); ";
        String SQL3 = "INSERT INTO \"GAS\".impuestosdocumento( impuesto, valor, monto, llegada) VALUES (?, ?, ?, ?); ";
        // Marks a sale as covered by this order: marcazk becomes true and pedidoen takes the new
        // llegada code, the sale being matched by document type and number. EliminarLlegada
        // reverses this through pedidoen.
        String SQL4 = "update \"GAS\".venta set marcazk = true, pedidoen = ? where documento = ? and numerodocumento = ?; ";
        String SQLL = SQL;
        // The statement text is built in the same order the parameters are bound below: llegada
        // and log, then products, taxes, sales and payments. Adding or reordering a template
        // without moving its bindings to match shifts every later index.
        for (int i = 0; i < llegada.getProductos().size(); i++) {
            SQLL = SQLL + SQL2;
        }
        // A null tax list adds no tax statements; the binding loop repeats the same null check so
        // that text and parameters stay in step.
        if (llegada.getImpuestos() != null) {
            for (int i = 0; i < llegada.getImpuestos().size(); i++) {
                SQLL = SQLL + SQL3;
            }
        }
        // ventas must not be null; each sale adds one three-parameter update.
        for (int i = 0; i < ventas.size(); i++) {
            SQLL = SQLL + SQL4;
        }
        // Each payment form adds one insert and is checked against its current balance before
        // anything is written. A shortfall throws a RuntimeException before the statement is
        // prepared, so nothing needs rolling back.
        if (formas != null) {
            for (CompraZKBS com : formas) {
                // A form whose bank is exactly "Caja" is paid from the branch's cash for its
                // method; any other bank name is treated as a bank account. The equals call
                // requires getBanco() to be non-null.
                if (com.getBanco().equals("Caja")) {
                    SQLL = SQLL + "INSERT INTO \"GAS\".cajamovimiento(codigo, fecha, hora, cantidad, monto, metodo, cuenta, tipo, observacion, causal,sucursal) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?); ";
                    // Cash balance for this payment method at this branch; for example a saldo of
                    // 50000 against a monto of 60000 fails here.
                    int saldo = MovimientoCajaDAO.getSaldoForma(com.getMetodo(),sucursal,con);
                    if(saldo<com.getMonto()){
                        throw new RuntimeException("El saldo en caja es insuficiente para pagar con "+com.getMetodo());
                    }
                }
                else{
                    SQLL = SQLL + "INSERT INTO \"GAS\".bancomovimiento(fecha, tipo, monto, cuentabancaria, cuenta, codigo, observacion, causal) VALUES (?, ?, ?, ?, ?, ?, ?, ?); ";
                    // Balance of the named bank account; the form's amount must not exceed it.
                    int saldo = BancoDAO.getSaldoBanco(com.getBanco(), con);
                    if(saldo < com.getMonto())
                        throw new RuntimeException("El saldo en banco es insuficiente");
                }
            }
        }
        // The sequence value is taken outside the try block, so a failure here surfaces as the
        // RuntimeException from getNextCode and skips the rollback below.
        llegada.setCodigo(getNextCode(con));
        try (PreparedStatement stat = con.prepareStatement(SQLL)) {
            int i = 1;
            // Placeholder 1 is codigo; the next ten follow the column list of the llegada insert.
            stat.setLong(i++, llegada.getCodigo());
            if (llegada.getFechaLlegada() != null) {
                // Each GregorianCalendar is converted to java.sql.Date through its epoch
                // milliseconds.
                stat.setDate(i++, new Date(llegada.getFechaLlegada().getTime().getTime()));
            } else {
                // A missing date, number or document type is stored as SQL NULL, so the index
                // advances by one on either branch and later parameters keep their positions.
                stat.setNull(i++, Types.NULL);
            }
            if (llegada.getFechaDocumento() != null) {
                stat.setDate(i++, new Date(llegada.getFechaDocumento().getTime().getTime()));
            } else {
                stat.setNull(i++, Types.NULL);
            }
            if (llegada.getFechaEstimada() != null) {
                stat.setDate(i++, new Date(llegada.getFechaEstimada().getTime().getTime()));
            } else {
                stat.setNull(i++, Types.NULL);
            }
            // getNumero() is an Integer; checking for null first stores NULL instead of failing on
            // unboxing.
            if (llegada.getNumero() != null) {
                stat.setInt(i++, llegada.getNumero());
            } else {
                stat.setNull(i++, Types.NULL);
            }
            if (llegada.getDocumento() != null) {
                // The document enum is stored by its constant name, which the readers turn back
                // with LlegadaVO.documento.valueOf.
                stat.setString(i++, llegada.getDocumento().name());
            } else {
                stat.setNull(i++, Types.NULL);
            }
            // getRutProv() must be non-null; its toString() text is what the readers later pass to
            // new Rut(...).
            stat.setString(i++, llegada.getRutProv().toString());
            // estado is unboxed here, so it must be non-null.
            stat.setInt(i++, estado);
            // isMasa() fills the recuperaciongarantia column.
            stat.setBoolean(i++, llegada.isMasa());
            stat.setString(i++, sucursal);
            stat.setString(i++, llegada.getObservacion());
            // setTexto sends u, f and h untyped, so the database casts f and h to the types of the
            // log's fecha and hora columns.
            setTexto(stat, i++, u);
            setTexto(stat, i++, f);
            setTexto(stat, i++, h);
            // codigoorden of the log row, the same value as placeholder 1.
            stat.setLong(i++, llegada.getCodigo());
            for (LlegadaProductoVO producto : llegada.getProductos()) {
                // The line's llegada column comes from each product's own getLlegada(), so it
                // equals the new code only when the products refer back to this same LlegadaVO
                // whose code was just set.
                stat.setLong(i++, producto.getLlegada().getCodigo());
                stat.setString(i++, producto.getProducto().getNombre());
                stat.setString(i++, producto.getProducto().getRutProveedor());
                stat.setInt(i++, producto.getTotal());
                stat.setInt(i++, producto.getRecibidos());
                stat.setInt(i++, producto.getValor());
                // precio unitario and margen are sent as floats; valor and precio de venta are
                // sent through the int getters in this method.
                stat.setFloat(i++, producto.getPrecioUnitario());
                stat.setInt(i++, producto.getPrecioVenta());
                stat.setFloat(i++, producto.getMargen());
                // getZkbs() fills pedidozkbs, the column that the ZKBS reports further down
                // compare with recibidos and cap.
                stat.setInt(i++, producto.getZkbs());
                stat.setInt(i++, producto.getMalos());
            }
            // Every tax row points to the same new order code.
            Long cod = llegada.getCodigo();
            if (llegada.getImpuestos() != null) {
                for (ImpuestoAplicadoVO imp : llegada.getImpuestos()) {
                    // Four values per tax, matching SQL3's column order: name, rate, amount, order
                    // code.
                    stat.setString(i++, imp.getNombre());
                    stat.setFloat(i++, imp.getValor());
                    stat.setInt(i++, imp.getMonto());
                    stat.setLong(i++, cod);
                }
            }
            // Three values per sale in SQL4's order: pedidoen first, then documento and
            // numerodocumento for the WHERE clause.
            for (VentaVO venta : ventas) {
                stat.setLong(i++, llegada.getCodigo());
                stat.setString(i++, venta.getDocumento());
                stat.setInt(i++, venta.getNumero());
            }
            // This loop must visit formas in the same order and take the same "Caja" branch as the
            // loop that built the SQL, otherwise values land in the wrong insert and the parameter
            // count no longer matches.
            if (formas != null) {
                for (CompraZKBS com : formas) {
                    if (com.getBanco().equals("Caja")) {
                        // Each cash movement takes its own code from the cash movement sequence
                        // while binding, after all balance checks have passed.
                        stat.setLong(i++, MovimientoCajaDAO.getNextCode(con));
                        // Movement date and time come from the clock at binding time, not from any
                        // of the order's dates.
                        stat.setDate(i++, new Date(new java.util.Date().getTime()));
                        stat.setTime(i++, new Time(new java.util.Date().getTime()));
                        // cantidad is always 1 here; the payment itself goes in monto.
                        stat.setInt(i++, 1);
                        stat.setInt(i++, com.getMonto());
                        // metodo is the same value whose cash balance was checked above; cuenta is
                        // the fixed label PAGO ZKBS.
                        stat.setString(i++, com.getMetodo());
                        stat.setString(i++, "PAGO ZKBS");
                        stat.setString(i++, MovimientoCajaVO.Tipo.EGRESO.name());
                        // observacion "Compra Codigo <code>" is the exact text EliminarLlegada
                        // matches to delete these movements together with the order.
                        stat.setString(i++, "Compra Codigo " + String.valueOf(llegada.getCodigo()));
                        stat.setString(i++, "");
                        stat.setString(i++, sucursal);
                    } else {
                        // The bank insert lists its columns in another order than the cash insert:
                        // fecha, tipo, monto, cuentabancaria (the bank name), cuenta, codigo,
                        // observacion, causal.
                        stat.setDate(i++, new Date(new java.util.Date().getTime()));
                        stat.setString(i++, MovimientoCajaVO.Tipo.EGRESO.name());
                        stat.setInt(i++, com.getMonto());
                        stat.setString(i++, com.getBanco());
                        stat.setString(i++, "PAGO ZKBS");
                        // The bank movement code comes from BancoDAO's sequence while binding.
                        stat.setLong(i++, BancoDAO.getNextCode(con));
                        stat.setString(i++, "Compra Codigo " + String.valueOf(llegada.getCodigo()));
                        stat.setString(i++, "");
                    }
                }
            }
            // A single executeUpdate runs every concatenated statement, and con.commit then makes
            // them permanent together; JDBC only allows commit and rollback when auto-commit is
            // off on con.
            stat.executeUpdate();
            con.commit();
            stat.close();
        } catch (SQLException ex) {
            // Only an SQLException reaches this rollback, which undoes every statement of the
            // batch; the error is then logged and rethrown wrapped with a fixed message.
            con.rollback();
            Logger.getLogger(LlegadaDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al Guardar el ingreso de ordenes de compra", ex);
        }
    }

    /**
     * Guarda una llegada en la base de datos.
     *
     * @param llegada La llegada.
     * @param estado El estado de la llegada.
     * @param con La conexion a utilizar.
     * @throws Exception si la llegada no se puede guardar.
     */
    public static void GuardarLlegada(ArrayList<VentaVO> MultiSer,String u, String f, String h,ArrayList<VentaVO> ventasCMR,Float d,Long cmrMARK, Float ivmt, LlegadaVO llegada, Integer estado,String sucursal,ArrayList<VentaVO> ventas,ArrayList<CompraZKBS> formas,Connection con) throws Exception {
        // Save variant that also records discount, margin VAT and the CMR total on the llegada
        // row, sets tipodecompra to 'RM', marks vouchers and multiservicio liquidations, and sends
        // valor and precioventa as floats. d, ivmt and cmrMARK are written into the SQL text as
        // literals rather than placeholders, so they take no parameter index; a null among them is
        // rendered as the word null and stored as SQL NULL.
        String SQL = "insert into \"GAS\".llegada (codigo,fechallegada,fechadocumento,fechaestimada,numero,documento,proveedor,estado,recuperaciongarantia,sucursal,observacion,dscto,ivamargen,cmrmarcado,tipodecompra) values (?,?,?,?,?,?,?,?,?,?,?," + d + "," + ivmt + ", "+cmrMARK+",'RM'); " +
                     "insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion,codigoorden) "+ 
                     "values (?,?,?,'GUARDO ORDEN DE COMPRA',?); ";
        String SQL2 = "insert into \"GAS\".llegadaproducto (llegada,producto,proveedorproducto,total,recibidos,valor,preciounitario,precioventa,margen,pedidozkbs,malos) values (?,?,?,?,?,?,?,?,?,?,?); ";
        String SQL3 = "INSERT INTO \"GAS\".impuestosdocumento( impuesto, valor, monto, llegada) VALUES (?, ?, ?, ?); ";
        String SQL4 = "update \"GAS\".venta set marcazk = true, pedidoen = ? where documento = ? and numerodocumento = ? ; ";
        // One voucher update per entry of ventasCMR, matched by getNumeroCMR(); it takes a single
        // parameter.
        String SQL5 = "update \"GAS\".voucher set marca = TRUE where codigo = ? ; ";
        // Per multiservicio sale, a log row flagged as marked that carries the document, its
        // number, the user, date and time and the order code, followed by an update tying the
        // liquidacion whose codigo equals that number to this order. Nine parameters in all.
        String SQL6 = "insert into \"GAS\".logtodosistema (multiserviciomarcado,multiservicio,codigomultiservicio,usuario,fecha,hora,codigoorden) "
                    + " values(?,?,?,?,?,?,?) ;"
                    + " UPDATE \"GAS\".liquidacion set multiserviciomarcado = true, ordencompra = ? where  codigo = ? ; ";
        String SQLL = SQL;
        for (int i = 0; i < llegada.getProductos().size(); i++) {
            SQLL = SQLL + SQL2;
        }
        if (llegada.getImpuestos() != null) {
            for (int i = 0; i < llegada.getImpuestos().size(); i++) {
                SQLL = SQLL + SQL3;
            }
        }
        for (int i = 0; i < ventas.size(); i++) {
            SQLL = SQLL + SQL4;
        }
        // The templates are appended in a fixed order that the bindings below repeat: products,
        // taxes, sales, vouchers, multiservicio entries, payments. ventasCMR must be non-null.
        for (int i = 0; i < ventasCMR.size(); i++) {
            SQLL = SQLL + SQL5;
        }
        // MultiSer must be non-null; an empty list adds no statements and marks no liquidacion.
        for (int i = 0; i < MultiSer.size(); i++) {
            SQLL = SQLL + SQL6;
        }
        if (formas != null) {
            for (CompraZKBS com : formas) {
                if (com.getBanco().equals("Caja")) {
                    SQLL = SQLL + "INSERT INTO \"GAS\".cajamovimiento(codigo, fecha, hora, cantidad, monto, metodo, cuenta, tipo, observacion, causal,sucursal) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?); ";
                    int saldo = MovimientoCajaDAO.getSaldoForma(com.getMetodo(),sucursal,con);
                    if(saldo<com.getMonto()){
                        throw new RuntimeException("El saldo en caja es insuficiente para pagar con "+com.getMetodo());
                    }
                }
                else{
                    SQLL = SQLL + "INSERT INTO \"GAS\".bancomovimiento(fecha, tipo, monto, cuentabancaria, cuenta, codigo, observacion, causal) VALUES (?, ?, ?, ?, ?, ?, ?, ?); ";
                    int saldo = BancoDAO.getSaldoBanco(com.getBanco(), con);
                    if(saldo < com.getMonto())
                        throw new RuntimeException("El saldo en banco es insuficiente");
                }
            }
        }
        // As in the other saves, the code is taken before preparing and outside the try block.
        llegada.setCodigo(getNextCode(con));
        try (PreparedStatement stat = con.prepareStatement(SQLL)) {
            
            // codigoOR keeps the new code for the multiservicio bindings further down.
            Long codigoOR = 0L;
            int i = 1;
            stat.setLong(i++, llegada.getCodigo());
            if (llegada.getFechaLlegada() != null) {
                stat.setDate(i++, new Date(llegada.getFechaLlegada().getTime().getTime()));
            } else {
                stat.setNull(i++, Types.NULL);
            }
            if (llegada.getFechaDocumento() != null) {
                stat.setDate(i++, new Date(llegada.getFechaDocumento().getTime().getTime()));
            } else {
                stat.setNull(i++, Types.NULL);
            }
            if (llegada.getFechaEstimada() != null) {
                stat.setDate(i++, new Date(llegada.getFechaEstimada().getTime().getTime()));
            } else {
                stat.setNull(i++, Types.NULL);
            }
            if (llegada.getNumero() != null) {
                stat.setInt(i++, llegada.getNumero());
            } else {
                stat.setNull(i++, Types.NULL);
            }
            if (llegada.getDocumento() != null) {
                stat.setString(i++, llegada.getDocumento().name());
            } else {
                stat.setNull(i++, Types.NULL);
            }
            stat.setString(i++, llegada.getRutProv().toString());
            stat.setInt(i++, estado);
            stat.setBoolean(i++, llegada.isMasa());
            stat.setString(i++, sucursal);
            stat.setString(i++, llegada.getObservacion());
            setTexto(stat, i++, u);
            setTexto(stat, i++, f);
            setTexto(stat, i++, h);
            stat.setLong(i++, llegada.getCodigo());
            // Saved here because the multiservicio block binds the order code twice per sale.
            codigoOR = llegada.getCodigo();
            
            for (LlegadaProductoVO producto : llegada.getProductos()) {
                stat.setLong(i++, producto.getLlegada().getCodigo());
                stat.setString(i++, producto.getProducto().getNombre());
                stat.setString(i++, producto.getProducto().getRutProveedor());
                stat.setInt(i++, producto.getTotal());
                stat.setInt(i++, producto.getRecibidos());
                // valor and precioventa are bound from the float getters getValor1 and
                // getPrecioVenta1 in this method, while the other saves use the int getters.
                stat.setFloat(i++, producto.getValor1());
                stat.setFloat(i++, producto.getPrecioUnitario());
                stat.setFloat(i++, producto.getPrecioVenta1());
                stat.setFloat(i++, producto.getMargen());
                stat.setInt(i++, producto.getZkbs());
                stat.setInt(i++, producto.getMalos());
            }
            Long cod = llegada.getCodigo();
            if (llegada.getImpuestos() != null) {
                for (ImpuestoAplicadoVO imp : llegada.getImpuestos()) {
                    stat.setString(i++, imp.getNombre());
                    stat.setFloat(i++, imp.getValor());
                    stat.setInt(i++, imp.getMonto());
                    stat.setLong(i++, cod);
                }
            }
            // Sale updates are bound before vouchers, matching the order in which their templates
            // were appended.
            for (VentaVO venta : ventas) {
                stat.setLong(i++, llegada.getCodigo());
                stat.setString(i++, venta.getDocumento());
                stat.setInt(i++, venta.getNumero());
            }
            // One parameter per voucher, the CMR number used in the WHERE clause.
            for (VentaVO venta : ventasCMR) {
                stat.setInt(i++, venta.getNumeroCMR());
            }
            // Binding order for SQL6: marked flag true, multiservicio document, its number, user,
            // date and time, order code for the log row, then ordencompra and the liquidacion
            // codigo, which is the same getNumeroMulti() value.
            for (VentaVO venta : MultiSer) {
                stat.setBoolean(i++,true);
                stat.setString(i++,venta.getDocumentoMulti()); 
                stat.setInt(i++,venta.getNumeroMulti());

                setTexto(stat, i++, u);
                setTexto(stat, i++, f);
                setTexto(stat, i++, h);
                // The log row's codigoorden is the new order code, which lets EliminarLlegada find
                // these rows and clear their multiservicio mark.
                stat.setLong(i++,codigoOR);
                stat.setLong(i++,codigoOR);
                stat.setInt(i++,venta.getNumeroMulti());
            }
            if (formas != null) {
                for (CompraZKBS com : formas) {
                    if (com.getBanco().equals("Caja")) {
                        stat.setLong(i++, MovimientoCajaDAO.getNextCode(con));
                        stat.setDate(i++, new Date(new java.util.Date().getTime()));
                        stat.setTime(i++, new Time(new java.util.Date().getTime()));
                        stat.setInt(i++, 1);
                        stat.setInt(i++, com.getMonto());
                        stat.setString(i++, com.getMetodo());
                        stat.setString(i++, "PAGO ZKBS");
                        stat.setString(i++, MovimientoCajaVO.Tipo.EGRESO.name());
                        stat.setString(i++, "Compra Codigo " + String.valueOf(llegada.getCodigo()));
                        stat.setString(i++, "");
                        stat.setString(i++, sucursal);
                    } else {
                        stat.setDate(i++, new Date(new java.util.Date().getTime()));
                        stat.setString(i++, MovimientoCajaVO.Tipo.EGRESO.name());
                        stat.setInt(i++, com.getMonto());
                        stat.setString(i++, com.getBanco());
                        stat.setString(i++, "PAGO ZKBS");
                        stat.setLong(i++, BancoDAO.getNextCode(con));
                        stat.setString(i++, "Compra Codigo " + String.valueOf(llegada.getCodigo()));
                        stat.setString(i++, "");
                    }
                }
            }
            stat.executeUpdate();
            con.commit();
            stat.close();
        } catch (SQLException ex) {
            con.rollback();
            // Shows the SQLException in a message dialog before logging and rethrowing; the dialog
            // blocks the calling thread until it is dismissed.
            JOptionPane.showMessageDialog(null,ex,null,JOptionPane.INFORMATION_MESSAGE);
            Logger.getLogger(LlegadaDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al Guardar el ingreso de ordenes de compra", ex);
        }
    }        
    /**
     * Same save as GuardarLlegada1, including the log row and payments, except that the llegada
     * insert names no tipodecompra column and so sets no value for it.
     */
    public static void GuardarLlegada(String u, String f, String h,LlegadaVO llegada, Integer estado,String sucursal,ArrayList<VentaVO> ventas,ArrayList<CompraZKBS> formas,Connection con) throws Exception {
        String SQL = "insert into \"GAS\".llegada (codigo,fechallegada,fechadocumento,fechaestimada,numero,documento,proveedor,estado,recuperaciongarantia,sucursal,observacion) values (?,?,?,?,?,?,?,?,?,?,?);"+
                     "insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion,codigoorden) values (?,?,?,'GUARDO ORDEN DE COMPRA',?);";
        String SQL2 = "insert into \"GAS\".llegadaproducto (llegada,producto,proveedorproducto,total,recibidos,valor,preciounitario,precioventa,margen,pedidozkbs,malos) values (?,?,?,?,?,?,?,?,?,?,?); ";
        String SQL3 = "INSERT INTO \"GAS\".impuestosdocumento( impuesto, valor, monto, llegada) VALUES (?, ?, ?, ?); ";
        String SQL4 = "update \"GAS\".venta set marcazk = true, pedidoen = ? where documento = ? and numerodocumento = ?; ";
        String SQLL = SQL;
        // These loops only count elements; the binding loops further down must see the same lists
        // unchanged, since an element added in between would leave placeholders unset or overflow
        // them.
        for (int i = 0; i < llegada.getProductos().size(); i++) {
            SQLL = SQLL + SQL2;
        }
        if (llegada.getImpuestos() != null) {
            for (int i = 0; i < llegada.getImpuestos().size(); i++) {
                SQLL = SQLL + SQL3;
            }
        }
        for (int i = 0; i < ventas.size(); i++) {
            SQLL = SQLL + SQL4;
        }
        if (formas != null) {
            for (CompraZKBS com : formas) {
                // Cash forms are checked per payment method at this branch and bank forms per
                // account name, each form on its own, before any statement is prepared.
                if (com.getBanco().equals("Caja")) {
                    SQLL = SQLL + "INSERT INTO \"GAS\".cajamovimiento(codigo, fecha, hora, cantidad, monto, metodo, cuenta, tipo, observacion, causal,sucursal) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?); ";
                    int saldo = MovimientoCajaDAO.getSaldoForma(com.getMetodo(),sucursal,con);
                    if(saldo<com.getMonto()){
                        throw new RuntimeException("El saldo en caja es insuficiente para pagar con "+com.getMetodo());
                    }
                }
                else{
                    SQLL = SQLL + "INSERT INTO \"GAS\".bancomovimiento(fecha, tipo, monto, cuentabancaria, cuenta, codigo, observacion, causal) VALUES (?, ?, ?, ?, ?, ?, ?, ?); ";
                    int saldo = BancoDAO.getSaldoBanco(com.getBanco(), con);
                    if(saldo < com.getMonto())
                        throw new RuntimeException("El saldo en banco es insuficiente");
                }
            }
        }
        // The code is set on llegada here, before any product line is bound with it.
        llegada.setCodigo(getNextCode(con));
        try (PreparedStatement stat = con.prepareStatement(SQLL)) {
            int i = 1;
            stat.setLong(i++, llegada.getCodigo());
            if (llegada.getFechaLlegada() != null) {
                stat.setDate(i++, new Date(llegada.getFechaLlegada().getTime().getTime()));
            } else {
                stat.setNull(i++, Types.NULL);
            }
            if (llegada.getFechaDocumento() != null) {
                stat.setDate(i++, new Date(llegada.getFechaDocumento().getTime().getTime()));
            } else {
                stat.setNull(i++, Types.NULL);
            }
            if (llegada.getFechaEstimada() != null) {
                stat.setDate(i++, new Date(llegada.getFechaEstimada().getTime().getTime()));
            } else {
                stat.setNull(i++, Types.NULL);
            }
            if (llegada.getNumero() != null) {
                stat.setInt(i++, llegada.getNumero());
            } else {
                stat.setNull(i++, Types.NULL);
            }
            if (llegada.getDocumento() != null) {
                stat.setString(i++, llegada.getDocumento().name());
            } else {
                stat.setNull(i++, Types.NULL);
            }
            stat.setString(i++, llegada.getRutProv().toString());
            stat.setInt(i++, estado);
            stat.setBoolean(i++, llegada.isMasa());
            stat.setString(i++, sucursal);
            stat.setString(i++, llegada.getObservacion());
            // The log row receives the user, date and time text as given; the database types the
            // date and time.
            setTexto(stat, i++, u);
            setTexto(stat, i++, f);
            setTexto(stat, i++, h);
            stat.setLong(i++, llegada.getCodigo());
            for (LlegadaProductoVO producto : llegada.getProductos()) {
                stat.setLong(i++, producto.getLlegada().getCodigo());
                stat.setString(i++, producto.getProducto().getNombre());
                stat.setString(i++, producto.getProducto().getRutProveedor());
                stat.setInt(i++, producto.getTotal());
                stat.setInt(i++, producto.getRecibidos());
                stat.setInt(i++, producto.getValor());
                stat.setFloat(i++, producto.getPrecioUnitario());
                stat.setInt(i++, producto.getPrecioVenta());
                stat.setFloat(i++, producto.getMargen());
                stat.setInt(i++, producto.getZkbs());
                stat.setInt(i++, producto.getMalos());
            }
            Long cod = llegada.getCodigo();
            if (llegada.getImpuestos() != null) {
                for (ImpuestoAplicadoVO imp : llegada.getImpuestos()) {
                    stat.setString(i++, imp.getNombre());
                    stat.setFloat(i++, imp.getValor());
                    stat.setInt(i++, imp.getMonto());
                    stat.setLong(i++, cod);
                }
            }
            // An empty ventas list adds no updates, so no sale is marked.
            for (VentaVO venta : ventas) {
                stat.setLong(i++, llegada.getCodigo());
                stat.setString(i++, venta.getDocumento());
                stat.setInt(i++, venta.getNumero());
            }
            if (formas != null) {
                for (CompraZKBS com : formas) {
                    if (com.getBanco().equals("Caja")) {
                        stat.setLong(i++, MovimientoCajaDAO.getNextCode(con));
                        stat.setDate(i++, new Date(new java.util.Date().getTime()));
                        stat.setTime(i++, new Time(new java.util.Date().getTime()));
                        stat.setInt(i++, 1);
                        stat.setInt(i++, com.getMonto());
                        stat.setString(i++, com.getMetodo());
                        stat.setString(i++, "PAGO ZKBS");
                        stat.setString(i++, MovimientoCajaVO.Tipo.EGRESO.name());
                        stat.setString(i++, "Compra Codigo " + String.valueOf(llegada.getCodigo()));
                        stat.setString(i++, "");
                        stat.setString(i++, sucursal);
                    } else {
                        stat.setDate(i++, new Date(new java.util.Date().getTime()));
                        stat.setString(i++, MovimientoCajaVO.Tipo.EGRESO.name());
                        stat.setInt(i++, com.getMonto());
                        stat.setString(i++, com.getBanco());
                        stat.setString(i++, "PAGO ZKBS");
                        stat.setLong(i++, BancoDAO.getNextCode(con));
                        stat.setString(i++, "Compra Codigo " + String.valueOf(llegada.getCodigo()));
                        stat.setString(i++, "");
                    }
                }
            }
            stat.executeUpdate();
            con.commit();
            stat.close();
        } catch (SQLException ex) {
            con.rollback();
            Logger.getLogger(LlegadaDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al Guardar el ingreso de ordenes de compra", ex);
        }
    }
    /**
     * Same save without a log row: the eleven llegada parameters are followed directly by the
     * product lines, then taxes, sale marks and payments.
     */
    public static void GuardarLlegada(LlegadaVO llegada, Integer estado,String sucursal,ArrayList<VentaVO> ventas,ArrayList<CompraZKBS> formas,Connection con) throws Exception {
        String SQL = "insert into \"GAS\".llegada (codigo,fechallegada,fechadocumento,fechaestimada,numero,documento,proveedor,estado,recuperaciongarantia,sucursal,observacion) values (?,?,?,?,?,?,?,?,?,?,?); ";
        String SQL2 = "insert into \"GAS\".llegadaproducto (llegada,producto,proveedorproducto,total,recibidos,valor,preciounitario,precioventa,margen,pedidozkbs,malos) values (?,?,?,?,?,?,?,?,?,?,?); ";
        String SQL3 = "INSERT INTO \"GAS\".impuestosdocumento( impuesto, valor, monto, llegada) VALUES (?, ?, ?, ?); ";
        String SQL4 = "update \"GAS\".venta set marcazk = true, pedidoen = ? where documento = ? and numerodocumento = ? ; ";
        String SQLL = SQL;
        for (int i = 0; i < llegada.getProductos().size(); i++) {
            SQLL = SQLL + SQL2;
        }
        if (llegada.getImpuestos() != null) {
            for (int i = 0; i < llegada.getImpuestos().size(); i++) {
                SQLL = SQLL + SQL3;
            }
        }
        for (int i = 0; i < ventas.size(); i++) {
            SQLL = SQLL + SQL4;
        }
        if (formas != null) {
            for (CompraZKBS com : formas) {
                if (com.getBanco().equals("Caja")) {
                    SQLL = SQLL + "INSERT INTO \"GAS\".cajamovimiento(codigo, fecha, hora, cantidad, monto, metodo, cuenta, tipo, observacion, causal,sucursal) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?); ";
                    int saldo = MovimientoCajaDAO.getSaldoForma(com.getMetodo(),sucursal,con);
                    if(saldo<com.getMonto()){
                        throw new RuntimeException("El saldo en caja es insuficiente para pagar con "+com.getMetodo());
                    }
                }
                else{
                    SQLL = SQLL + "INSERT INTO \"GAS\".bancomovimiento(fecha, tipo, monto, cuentabancaria, cuenta, codigo, observacion, causal) VALUES (?, ?, ?, ?, ?, ?, ?, ?); ";
                    int saldo = BancoDAO.getSaldoBanco(com.getBanco(), con);
                    if(saldo < com.getMonto())
                        throw new RuntimeException("El saldo en banco es insuficiente");
                }
            }
        }
        llegada.setCodigo(getNextCode(con));
        try (PreparedStatement stat = con.prepareStatement(SQLL)) {
            int i = 1;
            stat.setLong(i++, llegada.getCodigo());
            if (llegada.getFechaLlegada() != null) {
                stat.setDate(i++, new Date(llegada.getFechaLlegada().getTime().getTime()));
            } else {
                stat.setNull(i++, Types.NULL);
            }
            if (llegada.getFechaDocumento() != null) {
                stat.setDate(i++, new Date(llegada.getFechaDocumento().getTime().getTime()));
            } else {
                stat.setNull(i++, Types.NULL);
            }
            if (llegada.getFechaEstimada() != null) {
                stat.setDate(i++, new Date(llegada.getFechaEstimada().getTime().getTime()));
            } else {
                stat.setNull(i++, Types.NULL);
            }
            if (llegada.getNumero() != null) {
                stat.setInt(i++, llegada.getNumero());
            } else {
                stat.setNull(i++, Types.NULL);
            }
            if (llegada.getDocumento() != null) {
                stat.setString(i++, llegada.getDocumento().name());
            } else {
                stat.setNull(i++, Types.NULL);
            }
            stat.setString(i++, llegada.getRutProv().toString());
            stat.setInt(i++, estado);
            stat.setBoolean(i++, llegada.isMasa());
            stat.setString(i++, sucursal);
            stat.setString(i++, llegada.getObservacion());
            // No user, date or time parameters here, so the product block starts right after
            // observacion.
            for (LlegadaProductoVO producto : llegada.getProductos()) {
                stat.setLong(i++, producto.getLlegada().getCodigo());
                stat.setString(i++, producto.getProducto().getNombre());
                stat.setString(i++, producto.getProducto().getRutProveedor());
                stat.setInt(i++, producto.getTotal());
                stat.setInt(i++, producto.getRecibidos());
                stat.setInt(i++, producto.getValor());
                stat.setFloat(i++, producto.getPrecioUnitario());
                stat.setInt(i++, producto.getPrecioVenta());
                stat.setFloat(i++, producto.getMargen());
                stat.setInt(i++, producto.getZkbs());
                stat.setInt(i++, producto.getMalos());
            }
            Long cod = llegada.getCodigo();
            if (llegada.getImpuestos() != null) {
                for (ImpuestoAplicadoVO imp : llegada.getImpuestos()) {
                    stat.setString(i++, imp.getNombre());
                    stat.setFloat(i++, imp.getValor());
                    stat.setInt(i++, imp.getMonto());
                    stat.setLong(i++, cod);
                }
            }
            for (VentaVO venta : ventas) {
                stat.setLong(i++, llegada.getCodigo());
                stat.setString(i++, venta.getDocumento());
                stat.setInt(i++, venta.getNumero());
            }
            // Payment bindings mirror the branch order used when the SQL was built, one form at a
            // time.
            if (formas != null) {
                for (CompraZKBS com : formas) {
                    if (com.getBanco().equals("Caja")) {
                        stat.setLong(i++, MovimientoCajaDAO.getNextCode(con));
                        stat.setDate(i++, new Date(new java.util.Date().getTime()));
                        stat.setTime(i++, new Time(new java.util.Date().getTime()));
                        stat.setInt(i++, 1);
                        stat.setInt(i++, com.getMonto());
                        stat.setString(i++, com.getMetodo());
                        stat.setString(i++, "PAGO ZKBS");
                        stat.setString(i++, MovimientoCajaVO.Tipo.EGRESO.name());
                        stat.setString(i++, "Compra Codigo " + String.valueOf(llegada.getCodigo()));
                        stat.setString(i++, "");
                        stat.setString(i++, sucursal);
                    } else {
                        stat.setDate(i++, new Date(new java.util.Date().getTime()));
                        stat.setString(i++, MovimientoCajaVO.Tipo.EGRESO.name());
                        stat.setInt(i++, com.getMonto());
                        stat.setString(i++, com.getBanco());
                        stat.setString(i++, "PAGO ZKBS");
                        stat.setLong(i++, BancoDAO.getNextCode(con));
                        stat.setString(i++, "Compra Codigo " + String.valueOf(llegada.getCodigo()));
                        stat.setString(i++, "");
                    }
                }
            }
            stat.executeUpdate();
            con.commit();
            stat.close();
        } catch (SQLException ex) {
            con.rollback();
            Logger.getLogger(LlegadaDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al Guardar el ingreso de ordenes de compra", ex);
        }
    }

    /**
     * Records a received guarantee purchase: the llegada row gets state RECIBIDO and
     * llegada.getFecha() in all three date columns, product lines are written without the malos
     * column, and when caja is non-empty one outgoing movement of monto is added, in cash
     * ("Caja"), warehouse cash ("Caja Bodega") or the bank account named by caja. No balance is
     * checked and no log row is written.
     */
    public static void GuardarGarantia(LlegadaVO llegada,String sucursal,String caja,int monto,Connection con) throws Exception {
        String SQL = "insert into \"GAS\".llegada (codigo,fechallegada,fechadocumento,fechaestimada,estado,recuperaciongarantia,sucursal) values (?,?,?,?,?,?,?); ";
        // Ten placeholders per line: the same columns as the purchase saves minus malos.
        String SQL2 = "insert into \"GAS\".llegadaproducto (llegada,producto,proveedorproducto,total,recibidos,valor,preciounitario,precioventa,margen,pedidozkbs) values (?,?,?,?,?,?,?,?,?,?); ";
        String SQLmov = "INSERT INTO \"GAS\".cajamovimiento(codigo, fecha, hora, cantidad, monto, metodo, cuenta,"
                + "tipo, observacion,causal,sucursal)VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?,?,?); ";
        String SQLmovbod = "INSERT INTO \"GAS\".cajabodega(codigo, fecha, hora, cantidad, monto, metodo, cuenta,"
                + "tipo, observacion,causal,sucursal)VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?,?,?); ";
        String SQLbanco = "INSERT INTO \"GAS\".bancomovimiento(codigo, fecha, monto, cuenta,"
                + "tipo, observacion,cuentabancaria,causal)VALUES (?, ?, ?, ?, ?, ?, ?, ?); ";
        String SQLL = SQL;
        for (int i = 0; i < llegada.getProductos().size(); i++) {
            SQLL = SQLL + SQL2;
        }
        // An empty caja adds no movement; caja must be non-null for isEmpty to run.
        if(!caja.isEmpty() ){
            if(caja.equals("Caja"))
                SQLL = SQLL + SQLmov;
            else if(caja.equals("Caja Bodega"))
                SQLL = SQLL + SQLmovbod;
            else
                SQLL = SQLL + SQLbanco;
        }
        // getFecha() must be non-null below, because no NULL fallback is made for the dates.
        llegada.setCodigo(getNextCode(con));
        try (PreparedStatement stat = con.prepareStatement(SQLL)) {
            int i = 1;
            stat.setLong(i++, llegada.getCodigo());
            // The single order date fills fechallegada, fechadocumento and fechaestimada.
            stat.setDate(i++,new Date(llegada.getFecha().getTime().getTime()));
            stat.setDate(i++,new Date(llegada.getFecha().getTime().getTime()));
            stat.setDate(i++,new Date(llegada.getFecha().getTime().getTime()));
            // Stored as received straight away, using EstadoLlegada.RECIBIDO's numeric value.
            stat.setInt(i++, EstadoLlegada.RECIBIDO.getValue());
            stat.setBoolean(i++, llegada.isMasa());
            stat.setString(i++, sucursal);
            for (LlegadaProductoVO producto : llegada.getProductos()) {
                stat.setLong(i++, producto.getLlegada().getCodigo());
                stat.setString(i++, producto.getProducto().getNombre());
                stat.setString(i++, producto.getProducto().getRutProveedor());
                stat.setInt(i++, producto.getTotal());
                stat.setInt(i++, producto.getRecibidos());
                stat.setInt(i++, producto.getValor());
                stat.setFloat(i++, producto.getPrecioUnitario());
                stat.setInt(i++, producto.getPrecioVenta());
                stat.setFloat(i++, producto.getMargen());
                stat.setInt(i++, producto.getZkbs());
            }
            if (!caja.isEmpty()) {
                if (caja.equals("Caja")) {
                    // Cash movement: code from the cash sequence, current date and time, cantidad
                    // 1, method EFECTIVO, tipo EGRESO. Here the descriptive text goes in causal
                    // and observacion is left empty.
                    Long codigo = MovimientoCajaDAO.getNextCode(con);
                    stat.setLong(i++, codigo);
                    stat.setDate(i++, new Date(new java.util.Date().getTime()));
                    stat.setTime(i++, new Time(new java.util.Date().getTime()));
                    stat.setInt(i++, 1);
                    stat.setInt(i++, monto);
                    stat.setString(i++, "EFECTIVO");
                    stat.setString(i++, "COMPRA GARANTIA");
                    stat.setString(i++, "EGRESO");
                    stat.setString(i++, "");
                    stat.setString(i++, "Compra de Garantia COD "+llegada.getCodigo());
                    stat.setString(i++,sucursal);
                } else if (caja.equals("Caja Bodega")) {
                    // Same columns in cajabodega, with the code taken from
                    // MovimientoCajaBodegaDAO's sequence.
                    Long codigo = MovimientoCajaBodegaDAO.getNextCode(con);
                    stat.setLong(i++, codigo);
                    stat.setDate(i++, new Date(new java.util.Date().getTime()));
                    stat.setTime(i++, new Time(new java.util.Date().getTime()));
                    stat.setInt(i++, 1);
                    stat.setInt(i++, monto);
                    stat.setString(i++, "EFECTIVO");
                    stat.setString(i++, "COMPRA GARANTIA");
                    stat.setString(i++, "EGRESO");
                    stat.setString(i++, "");
                    stat.setString(i++, "Compra de Garantia COD "+llegada.getCodigo());
                    stat.setString(i++,sucursal);
                } else {
                    // Bank insert column order here: codigo, fecha, monto, cuenta, tipo,
                    // observacion, cuentabancaria, causal; caja carries the bank account name into
                    // cuentabancaria.
                    Long codigo = BancoDAO.getNextCode(con);
                    stat.setLong(i++, codigo);
                    stat.setDate(i++, new Date(new java.util.Date().getTime()));
                    stat.setInt(i++, monto);
                    stat.setString(i++, "COMPRA GARANTIA");
                    stat.setString(i++, "EGRESO");
                    stat.setString(i++, "");
                    stat.setString(i++, caja);
                    stat.setString(i++, "Compra de Garantia COD "+llegada.getCodigo());
                }
            }
            stat.executeUpdate();
            con.commit();
            stat.close();
        } catch (SQLException ex) {
            con.rollback();
            Logger.getLogger(LlegadaDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al Guardar el ingreso de ordenes de compra", ex);
        }
    }
    /**
     * Same as GuardarGarantia, but guia is also stored in the llegada's observacion column, giving
     * eight llegada parameters before the product lines.
     */
    public static void GuardarGarantiaDevolucion(LlegadaVO llegada,String guia,String sucursal,String caja,int monto,Connection con) throws Exception {
        String SQL = "insert into \"GAS\".llegada (codigo,fechallegada,fechadocumento,fechaestimada,estado,recuperaciongarantia,sucursal,observacion) values (?,?,?,?,?,?,?,?); ";
        String SQL2 = "insert into \"GAS\".llegadaproducto (llegada,producto,proveedorproducto,total,recibidos,valor,preciounitario,precioventa,margen,pedidozkbs) values (?,?,?,?,?,?,?,?,?,?); ";
        String SQLmov = "INSERT INTO \"GAS\".cajamovimiento(codigo, fecha, hora, cantidad, monto, metodo, cuenta,"
                + "tipo, observacion,causal,sucursal)VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?,?,?); ";
        String SQLmovbod = "INSERT INTO \"GAS\".cajabodega(codigo, fecha, hora, cantidad, monto, metodo, cuenta,"
                + "tipo, observacion,causal,sucursal)VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?,?,?); ";
        String SQLbanco = "INSERT INTO \"GAS\".bancomovimiento(codigo, fecha, monto, cuenta,"
                + "tipo, observacion,cuentabancaria,causal)VALUES (?, ?, ?, ?, ?, ?, ?, ?); ";
        String SQLL = SQL;
        for (int i = 0; i < llegada.getProductos().size(); i++) {
            SQLL = SQLL + SQL2;
        }
        if(!caja.isEmpty() ){
            if(caja.equals("Caja"))
                SQLL = SQLL + SQLmov;
            else if(caja.equals("Caja Bodega"))
                SQLL = SQLL + SQLmovbod;
            else
                SQLL = SQLL + SQLbanco;
        }
        // Guarantee entries draw from the same sequence as purchase orders, so both share one
        // numbering.
        llegada.setCodigo(getNextCode(con));
        try (PreparedStatement stat = con.prepareStatement(SQLL)) {
            int i = 1;
            stat.setLong(i++, llegada.getCodigo());
            stat.setDate(i++,new Date(llegada.getFecha().getTime().getTime()));
            stat.setDate(i++,new Date(llegada.getFecha().getTime().getTime()));
            stat.setDate(i++,new Date(llegada.getFecha().getTime().getTime()));
            stat.setInt(i++, EstadoLlegada.RECIBIDO.getValue());
            stat.setBoolean(i++, llegada.isMasa());
            stat.setString(i++, sucursal);
            // guia fills observacion, the eighth llegada parameter.
            stat.setString(i++, guia);
            for (LlegadaProductoVO producto : llegada.getProductos()) {
                stat.setLong(i++, producto.getLlegada().getCodigo());
                stat.setString(i++, producto.getProducto().getNombre());
                stat.setString(i++, producto.getProducto().getRutProveedor());
                stat.setInt(i++, producto.getTotal());
                stat.setInt(i++, producto.getRecibidos());
                stat.setInt(i++, producto.getValor());
                stat.setFloat(i++, producto.getPrecioUnitario());
                stat.setInt(i++, producto.getPrecioVenta());
                stat.setFloat(i++, producto.getMargen());
                stat.setInt(i++, producto.getZkbs());
            }
            if (!caja.isEmpty()) {
                if (caja.equals("Caja")) {
                    Long codigo = MovimientoCajaDAO.getNextCode(con);
                    stat.setLong(i++, codigo);
                    stat.setDate(i++, new Date(new java.util.Date().getTime()));
                    stat.setTime(i++, new Time(new java.util.Date().getTime()));
                    stat.setInt(i++, 1);
                    stat.setInt(i++, monto);
                    stat.setString(i++, "EFECTIVO");
                    stat.setString(i++, "COMPRA GARANTIA");
                    stat.setString(i++, "EGRESO");
                    stat.setString(i++, "");
                    stat.setString(i++, "Compra de Garantia COD "+llegada.getCodigo());
                    stat.setString(i++,sucursal);
                } else if (caja.equals("Caja Bodega")) {
                    Long codigo = MovimientoCajaBodegaDAO.getNextCode(con);
                    stat.setLong(i++, codigo);
                    stat.setDate(i++, new Date(new java.util.Date().getTime()));
                    stat.setTime(i++, new Time(new java.util.Date().getTime()));
                    stat.setInt(i++, 1);
                    stat.setInt(i++, monto);
                    stat.setString(i++, "EFECTIVO");
                    stat.setString(i++, "COMPRA GARANTIA");
                    stat.setString(i++, "EGRESO");
                    stat.setString(i++, "");
                    stat.setString(i++, "Compra de Garantia COD "+llegada.getCodigo());
                    stat.setString(i++,sucursal);
                } else {
                    Long codigo = BancoDAO.getNextCode(con);
                    stat.setLong(i++, codigo);
                    stat.setDate(i++, new Date(new java.util.Date().getTime()));
                    stat.setInt(i++, monto);
                    stat.setString(i++, "COMPRA GARANTIA");
                    stat.setString(i++, "EGRESO");
                    stat.setString(i++, "");
                    stat.setString(i++, caja);
                    stat.setString(i++, "Compra de Garantia COD "+llegada.getCodigo());
                }
            }
            stat.executeUpdate();
            con.commit();
            stat.close();
        } catch (SQLException ex) {
            con.rollback();
            Logger.getLogger(LlegadaDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al Guardar el ingreso de ordenes de compra", ex);
        }
    }

    /**
     * Registers received quantities for an existing order. It first checks, per product, that the
     * branch has enough empty containers, and then in one execution updates the order header and
     * adds each product's recibidos to its line. Nothing is written when the container check
     * fails.
     */
    public static void ActualizarLlegada(Long codigoOrden, Long numeroDocu, String documento, GregorianCalendar fechaDocu, GregorianCalendar fechaLlegada, Integer estado, ArrayList<ProductoProveedorVO> productos,String sucursal,Connection con) throws Exception{
        boolean faltanEnvases = false;
        String msn = "";
        try{
            // getBalanceGalones2 returns the branch's container balance; its vacios count is what
            // each product's need is compared with.
            ArrayList<BalanceGalonVO> balance = BalanceDAO.getBalanceGalones2(sucursal, con);
            for(ProductoProveedorVO prod:productos){
                // The need is the received quantity minus any matching container product received
                // in the same call. For example, 10 received of a product whose container is X,
                // with 4 of X also listed, gives a need of 6.
                int cantidad = prod.getRecibidos();
                for(ProductoProveedorVO envase:productos){
                    // Only products flagged isGalon count as containers; the first one whose
                    // supplier matches and whose name equals prod's container name is subtracted,
                    // and the search stops there.
                    if(!envase.isGalon())
                        continue;
                    if(prod.getRutProveedor().equals(envase.getRutProveedor())&&prod.getNombreGalon().equals(envase.getNombre())){
                        cantidad-=envase.getRecibidos();
                        break;
                    }
                }
                // The first balance entry for prod's container with the same supplier decides.
                // With vacios 5 against a need of 6 the product is short and its container name is
                // added to msn. A product with no matching balance entry is not checked.
                for(BalanceGalonVO bal:balance){
                    if(bal.getProducto().getRutProveedor().equals(prod.getRutProveedor())&&bal.getProducto().getNombre().equals(prod.getNombreGalon())){
                        if(bal.getVacios()<cantidad){
                            faltanEnvases = true;
                            msn += bal.getProducto().getNombre()+"\n";
                        }break;
                    }
                }
            }            
        }
        catch(Exception ex){
            // Any error while checking, including a null container name or supplier, is wrapped
            // with this message.
            throw new Exception("Error al verificar los envases disponibles.",ex);
        }
        // Thrown outside the try above so that the list of short containers, one per line, reaches
        // the caller unwrapped.
        if(faltanEnvases){
            throw new Exception("Los siguiente envases para cubrir no alcanzan para cubrir las cargas:\n"+msn);
        }        
        // Header update; numero is bound with setLong from numeroDocu.
        String SQL="UPDATE \"GAS\".llegada " +
            "SET numero=?, " +
            "documento=?," +
            "fechadocumento=?, " +
            "fechallegada=?," +
            "estado=? " +
            "WHERE codigo=?; ";
        // Adds to recibidos instead of replacing it, so repeated calls accumulate: 3 stored plus 2
        // passed gives 5. Lines are matched by product name, supplier and order code; a product
        // without a line updates nothing.
        String SQL2 = "UPDATE \"GAS\".llegadaproducto " +
            "SET recibidos=recibidos+? " +
            "WHERE producto=? " +
            "AND proveedorproducto=? " +
            "AND llegada=?; ";
        String SQLL=SQL;
        PreparedStatement stat = null;
        try{
            for(int i=0;i<productos.size();i++){
                SQLL+=SQL2;
            }
            stat = con.prepareStatement(SQLL);
            int i=1;
            // Parameters 1 to 6 belong to the header; each product then takes four: quantity,
            // name, supplier, order code.
            stat.setLong(i++, numeroDocu);
            stat.setString(i++, documento);
            // fechaDocu and fechaLlegada must be non-null.
            stat.setDate(i++,new Date(fechaDocu.getTime().getTime()));
            stat.setDate(i++,new Date(fechaLlegada.getTime().getTime()));
            stat.setInt(i++, estado);
            stat.setLong(i++, codigoOrden);
            for(int j=0;j<productos.size();j++){
                stat.setInt(i++,productos.get(j).getRecibidos());
                stat.setString(i++, productos.get(j).getNombre());
                stat.setString(i++, productos.get(j).getRutProveedor());
                stat.setLong(i++, codigoOrden);
            }
            stat.execute();
            con.commit();
        }catch(Exception ex){
            // Unlike the insert methods, any Exception rolls back here, and the statement is
            // closed in finally whether or not the execution succeeded.
            con.rollback();
            throw new Exception("Error al guardar los productos recibidos.",ex);
        }finally{
            if(stat!=null)
                stat.close();
        }
    }

    /**
     * Minimal save of an order: header fields only, and per product just the ordered total and the
     * received count. No estado, prices, taxes, log or payments are written.
     */
    public static void GuardarLlegada(LlegadaVO llegada,String sucursal, Connection con) throws Exception {
        String SQL = "insert into \"GAS\".llegada (codigo,fechallegada,fechadocumento,fechaestimada,numero,documento,proveedor, sucursal) values (?,?,?,?,?,?,?,?); ";
        String SQL2 = "insert into \"GAS\".llegadaproducto (llegada,producto,proveedorproducto,total,recibidos) values (?,?,?,?,?); ";
        String SQLL = SQL;
        for (int i = 0; i < llegada.getProductos().size(); i++) {
            SQLL = SQLL + SQL2;
        }
        // Each product binds five values, starting right after sucursal.
        llegada.setCodigo(getNextCode(con));
        try (PreparedStatement stat = con.prepareStatement(SQLL)) {
            int i = 1;
            stat.setLong(i++, llegada.getCodigo());
            if (llegada.getFechaLlegada() != null) {
                stat.setDate(i++, new Date(llegada.getFechaLlegada().getTime().getTime()));
            } else {
                stat.setNull(i++, Types.NULL);
            }
            if (llegada.getFechaDocumento() != null) {
                stat.setDate(i++, new Date(llegada.getFechaDocumento().getTime().getTime()));
            } else {
                stat.setNull(i++, Types.NULL);
            }
            if (llegada.getFechaEstimada() != null) {
                stat.setDate(i++, new Date(llegada.getFechaEstimada().getTime().getTime()));
            } else {
                stat.setNull(i++, Types.NULL);
            }
            if (llegada.getNumero() != null) {
                stat.setInt(i++, llegada.getNumero());
            } else {
                stat.setNull(i++, Types.NULL);
            }
            if (llegada.getDocumento() != null) {
                stat.setString(i++, llegada.getDocumento().name());
            } else {
                stat.setNull(i++, Types.NULL);
            }
            stat.setString(i++, llegada.getRutProv().toString());
            stat.setString(i++,sucursal);
            for (LlegadaProductoVO producto : llegada.getProductos()) {
                stat.setLong(i++, producto.getLlegada().getCodigo());
                stat.setString(i++, producto.getProducto().getNombre());
                stat.setString(i++, producto.getProducto().getRutProveedor());
                stat.setInt(i++, producto.getTotal());
                stat.setInt(i++, producto.getRecibidos());
            }
            stat.executeUpdate();
            con.commit();
            stat.close();
        } catch (SQLException ex) {
            con.rollback();
            throw new Exception("Error al Guardar el ingreso de los productos", ex);
        }
    }

    /**
     * Obtiene la compra con los numeros de docuemtno.
     *
     * @param Nombredocumento Nombre del documento.
     * @param numeroDocumento Numero del documento.
     * @param con La conexion a utilizar.
     * @return La compra.
     * @throws Exception Si la compra no se puede obtener.
     */
    public static LlegadaVO getCompra(String Nombredocumento, Integer numeroDocumento,Connection con) throws Exception {
        // Finds the order with this document type and number together with its amounts from
        // montoscompra. total and saldo are adjusted as (montoscompra value - cmrmarcado) +
        // cupondinero + multiservicio; for example 10000 - 1500 + 500 + 0 gives 9000. A NULL
        // anywhere in that sum makes it NULL, which getInt reads as 0.
        String SQL = "SELECT lle.numero, lle.documento, lle.proveedor, lle.fecha, lle.codigo, lle.fechadocumento, lle.fechallegada, lle.fechaestimada, ((com.total-lle.cmrmarcado)+cupondinero+multiservicio) as total, com.pagado, ((com.saldo-lle.cmrmarcado)+cupondinero+multiservicio) as saldo "
                +"FROM \"GAS\".llegada as lle,\"GAS\".montoscompra as com " +
                "where lle.numero=com.numero  and lle.documento=com.documento  " +
                "and lle.documento=? " +
                "and lle.numero="+numeroDocumento+"";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            // The document type is bound untyped, so the database compares it as lle.documento's
            // type.
            setTexto(stat, 1, Nombredocumento);
            ResultSet rs = stat.executeQuery();
            // Returned even when no row matches, so callers get an empty LlegadaVO rather than
            // null; with several matching rows the last one read wins.
            LlegadaVO compra=new LlegadaVO();
            while(rs.next()){
                int i=1;
                String numero = rs.getString(i++);
                // Columns are read as text, and the literal text null is treated like SQL NULL.
                if (numero != null && !numero.equals("null")) {
                    compra.setNumero(Integer.valueOf(numero));
                }else{
                    compra.setNumero(0);
                }
                String documento1=rs.getString(i++);
                if(documento1!=null && !documento1.equals("null")){
                    // valueOf throws IllegalArgumentException for text that names no constant, and
                    // that exception is not caught in this method.
                    compra.setDocumento(LlegadaVO.documento.valueOf(documento1));
                }else{
                    compra.setDocumento(null);
                }
                String rutProv=rs.getString(i++);
                if(rutProv!=null && !rutProv.equals("null")){
                    compra.setRutProv(new Rut(rutProv));
                }else{
                    compra.setRutProv(null);
                }
                String fecha=rs.getString(i++);
                if(fecha!=null && !fecha.equals("null")){
                    // FormatoFechaBD turns the date text into a GregorianCalendar.
                    compra.setFecha(FuncionesGenerales.FormatoFechaBD(fecha));
                }else{
                    compra.setFecha(null);
                }
                Long cod=rs.getLong(i++);
                compra.setCodigo(cod);
                String fechaDocu=rs.getString(i++);
                if(fechaDocu!=null && !fechaDocu.equals("null")){
                    compra.setFechaDocumento(FuncionesGenerales.FormatoFechaBD(fechaDocu));
                }else{
                    compra.setFechaDocumento(null);
                }
                String fechaLlegada=rs.getString(i++);
                if(fechaLlegada!=null && !fechaLlegada.equals("null")){
                    compra.setFechaLlegada(FuncionesGenerales.FormatoFechaBD(fechaLlegada));
                }else{
                    compra.setFechaLlegada(null);
                }
                String fechaEstimada=rs.getString(i++);
                if(fechaEstimada!=null && !fechaEstimada.equals("null")){
                    compra.setFechaEstimada(FuncionesGenerales.FormatoFechaBD(fechaEstimada));
                }else{
                    compra.setFechaEstimada(null);
                }
                compra.setTotal(rs.getInt(i++));
                compra.setPagado(rs.getInt(i++));
                compra.setSaldo(rs.getInt(i++));
                // Products and taxes are loaded with two further queries per row on the same
                // connection while this result set is still open.
                compra.setProductos(getCompraProductos(cod,compra,con));
                compra.setImpuestos(getCompraImpuestos(cod,con));
            }
            // Close errors are ignored and the mapped object is returned regardless; if the query
            // itself throws, the statement is left open.
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return compra;
        } catch (SQLException ex) {
            Logger.getLogger(ClienteDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al Obtener el orden de compra", ex);
        }
    }

    public static LlegadaVO getCompra(Long codigo,Connection con) throws Exception {
        // Loads one order by code with its observacion, discount, margin VAT, CMR, coupon and
        // multiservicio amounts, but without montoscompra totals. codigo is written into the SQL
        // text; a null code gives codigo=null and an empty LlegadaVO.
        String SQL = "SELECT numero, documento, proveedor, fecha, codigo, fechadocumento, fechallegada, fechaestimada, observacion, dscto, ivamargen, cmrmarcado, cupondinero, multiservicio FROM \"GAS\".llegada where codigo="+codigo+";";
        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            LlegadaVO compra=new LlegadaVO();
            while(rs.next()){
                int i=1;
                // numero is read as text and parsed; a non-numeric value throws
                // NumberFormatException.
                String numero = rs.getString(i++);
                if (numero != null && !numero.equals("null")) {
                    compra.setNumero(Integer.valueOf(numero));
                }else{
                    compra.setNumero(0);
                }
                String documento1=rs.getString(i++);
                if(documento1!=null && !documento1.equals("null")){
                    compra.setDocumento(LlegadaVO.documento.valueOf(documento1));
                }else{
                    compra.setDocumento(null);
                }
                String rutProv=rs.getString(i++);
                if(rutProv!=null && !rutProv.equals("null")){
                    compra.setRutProv(new Rut(rutProv));
                }else{
                    compra.setRutProv(null);
                }
                String fecha=rs.getString(i++);
                if(fecha!=null && !fecha.equals("null")){
                    compra.setFecha(FuncionesGenerales.FormatoFechaBD(fecha));
                }else{
                    compra.setFecha(null);
                }
                Long cod=rs.getLong(i++);
                compra.setCodigo(cod);
                String fechaDocu=rs.getString(i++);
                if(fechaDocu!=null && !fechaDocu.equals("null")){
                    compra.setFechaDocumento(FuncionesGenerales.FormatoFechaBD(fechaDocu));
                }else{
                    compra.setFechaDocumento(null);
                }
                String fechaLlegada=rs.getString(i++);
                if(fechaLlegada!=null && !fechaLlegada.equals("null")){
                    compra.setFechaLlegada(FuncionesGenerales.FormatoFechaBD(fechaLlegada));
                }else{
                    compra.setFechaLlegada(null);
                }
                String fechaEstimada=rs.getString(i++);
                if(fechaEstimada!=null && !fechaEstimada.equals("null")){
                    compra.setFechaEstimada(FuncionesGenerales.FormatoFechaBD(fechaEstimada));
                }else{
                    compra.setFechaEstimada(null);
                }
                compra.setObservacion(rs.getString(i++));
                // getFloat and getLong return 0 for SQL NULL, so absent amounts read as zero.
                compra.setDcto(rs.getFloat(i++));
                compra.setIvaMargenT(rs.getFloat(i++));
                compra.setCmrMarcado(rs.getLong(i++));
                compra.setCuponDinero(rs.getLong(i++));
                compra.setMultiservicio(rs.getLong(i++));
                // As in getCompra by document, products and taxes come from two more queries for
                // the row.
                compra.setProductos(getCompraProductos(cod,compra,con));
                compra.setImpuestos(getCompraImpuestos(cod,con));
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return compra;
        } catch (SQLException ex) {
            Logger.getLogger(ClienteDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al Obtener el orden de compra", ex);
        }
    }
    /**
     * Lists orders that have a supplier payment in the date range, each carrying that payment's
     * amount along with the order's products and taxes.
     */
    public static ArrayList<LlegadaVO> getCompraPagada(String fechaini, String fechater, Long codigo,Connection con) throws Exception {
        // Orders are joined to payments by document type and number, so an order appears once per
        // payment whose fecha falls in the range. The dates are sent untyped and compared as
        // pv.fecha's type.
        String SQL = "SELECT  ll.numero, ll.documento, ll.proveedor, ll.fecha, ll.codigo, ll.fechadocumento, " +
                 "                 ll.fechallegada, ll.fechaestimada, ll.observacion, ll.dscto, ll.ivamargen, ll.cmrmarcado, ll.cupondinero, ll.multiservicio, pv.monto " +
                 "                 FROM \"GAS\".llegada ll, \"GAS\".pagoproveedor pv " +
                 "                 where ll.numero = pv.numerodocumento and ll.documento = pv.documento " +
                 "                 and pv.fecha between ? and ? ; ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            setTexto(stat, 1, fechaini);
            setTexto(stat, 2, fechater);
            ResultSet rs = stat.executeQuery();
            ArrayList<LlegadaVO> salida = new ArrayList<>();
            while (rs.next()) {
                int i = 1;
                LlegadaVO compra = new LlegadaVO();
                String numero = rs.getString(i++);
                if (numero != null && !numero.equals("null")) {
                    compra.setNumero(Integer.valueOf(numero));
                } else {
                    compra.setNumero(0);
                }
                String documento1 = rs.getString(i++);
                if (documento1 != null && !documento1.equals("null")) {
                    compra.setDocumento(LlegadaVO.documento.valueOf(documento1));
                } else {
                    compra.setDocumento(null);
                }
                String rutProv = rs.getString(i++);
                if (rutProv != null && !rutProv.equals("null")) {
                    compra.setRutProv(new Rut(rutProv));
                } else {
                    compra.setRutProv(null);
                }
                String fecha = rs.getString(i++);
                if (fecha != null && !fecha.equals("null")) {
                    compra.setFecha(FuncionesGenerales.FormatoFechaBD(fecha));
                } else {
                    compra.setFecha(null);
                }
                Long cod = rs.getLong(i++);
                compra.setCodigo(cod);
                String fechaDocu = rs.getString(i++);
                if (fechaDocu != null && !fechaDocu.equals("null")) {
                    compra.setFechaDocumento(FuncionesGenerales.FormatoFechaBD(fechaDocu));
                } else {
                    compra.setFechaDocumento(null);
                }
                String fechaLlegada = rs.getString(i++);
                if (fechaLlegada != null && !fechaLlegada.equals("null")) {
                    compra.setFechaLlegada(FuncionesGenerales.FormatoFechaBD(fechaLlegada));
                } else {
                    compra.setFechaLlegada(null);
                }
                String fechaEstimada = rs.getString(i++);
                if (fechaEstimada != null && !fechaEstimada.equals("null")) {
                    compra.setFechaEstimada(FuncionesGenerales.FormatoFechaBD(fechaEstimada));
                } else {
                    compra.setFechaEstimada(null);
                }
                compra.setObservacion(rs.getString(i++));
                compra.setDcto(rs.getFloat(i++));
                compra.setIvaMargenT(rs.getFloat(i++));
                compra.setCmrMarcado(rs.getLong(i++));
                compra.setCuponDinero(rs.getLong(i++));
                compra.setMultiservicio(rs.getLong(i++));
                // pv.monto, the payment amount, is stored in diferencia.
                compra.setDiferencia(rs.getInt(i++));
                compra.setProductos(getCompraProductos(cod, compra, con));
                compra.setImpuestos(getCompraImpuestos(cod, con));
                salida.add(compra);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;
        } catch (SQLException ex) {
            Logger.getLogger(ClienteDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al Obtener el orden de compra", ex);
        }
    }
    /**
     * Sums, per order date, total minus pedidozkbs over all lines of orders in the range, newest
     * first; a line with total 10 and pedidozkbs 4 adds 6. The grouping also includes the three
     * other dates, so one fecha can produce several rows.
     */
    public static ArrayList<LlegadaVO> getCompraSemanal(String fechaI,String fechaT,Connection con) throws Exception{
        String SQL = "SELECT sum(total-pedidozkbs)as diferencia , fecha  "
                   + "FROM \"GAS\".llegadaproducto, \"GAS\".llegada "
                   + "where llegada = codigo and fecha between ? and ? "
                   + "group by fecha,fechadocumento,fechallegada,fechaestimada "
                   + "order by fecha desc; ";
        try{
            PreparedStatement stat = con.prepareStatement(SQL);
            setTexto(stat, 1, fechaI);
            setTexto(stat, 2, fechaT);
            ResultSet rs = stat.executeQuery();
            ArrayList<LlegadaVO> lista = new ArrayList<>();
            while(rs.next()){
                LlegadaVO fila = new LlegadaVO();
                int i=1;
                // Only diferencia and fecha are filled; the other fields of each row keep their
                // defaults.
                fila.setDiferencia(rs.getInt(i++));
                fila.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                lista.add(fila);
            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex){}
            return lista;
        }catch(SQLException ex){
            Logger.getLogger(ServicioDAO.class.getName()).log(Level.SEVERE, null, ex);
            // Rethrown with the message only; the SQLException is not attached as cause.
            throw new Exception(ex.getLocalizedMessage());
        }
    }


    /**
     * The same total minus pedidozkbs difference, summed per product over the whole range instead
     * of per date.
     */
    public static ArrayList<LlegadaVO> getCompraMensual(String fechaI1,String fechaT1,Connection con) throws Exception{
        String SQL = " SELECT llp.producto, sum(llp.total-llp.pedidozkbs)as diferencia "
                  + "  FROM \"GAS\".llegada ll, \"GAS\".llegadaproducto llp  "
                  + "where ll.codigo = llp.llegada  "
                  + "and ll.fecha between ? and ? "
                  + "group by llp.producto;";
        try{
            PreparedStatement stat = con.prepareStatement(SQL);
            setTexto(stat, 1, fechaI1);
            setTexto(stat, 2, fechaT1);
            ResultSet rs = stat.executeQuery();
            ArrayList<LlegadaVO> lista = new ArrayList<>();
            while(rs.next()){
                LlegadaVO fila = new LlegadaVO();
                int i=1;
                fila.setProducto(rs.getString(i++));
                fila.setDiferencia(rs.getInt(i++));
                lista.add(fila);
            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex){}
            return lista;
        }catch(SQLException ex){
            Logger.getLogger(ServicioDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }

    /**
     * Per product, the quantity that left the warehouse through outputs whose motivo is exactly
     * 'Por Venta Local. ', trailing space included; detail lines with quantity zero are skipped.
     * Product name goes to producto and the sum to diferencia.
     */
    public static ArrayList<LlegadaVO> getVBodega(String fechaI1,String fechaT1,Connection con) throws Exception{
        String SQL = " select ds.producto, sum(ds.cantidad) "
                   + "from \"GAS\".salida s, \"GAS\".detallesalida ds "
                   + "where s.codigo = ds.idsalida "
                   + "and s.motivo = 'Por Venta Local. ' "
                   + "and ds.cantidad != 0 "
                   + "and s.fecha between ? and ? "
                   + "group by ds.producto; ";
        try{
            PreparedStatement stat = con.prepareStatement(SQL);
            setTexto(stat, 1, fechaI1);
            setTexto(stat, 2, fechaT1);
            ResultSet rs = stat.executeQuery();
            ArrayList<LlegadaVO> lista = new ArrayList<>();
            while(rs.next()){
                LlegadaVO fila = new LlegadaVO();
                int i=1;
                fila.setProducto(rs.getString(i++));
                fila.setDiferencia(rs.getInt(i++));
                lista.add(fila);
            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex){}
            return lista;
        }catch(SQLException ex){
            Logger.getLogger(ServicioDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
    /**
     * Per product, vacios plus garantia from unloads whose guia de salida date falls in the range.
     * A row with NULL in either column adds NULL, which SUM ignores.
     */
    public static ArrayList<LlegadaVO> getVDescarga(String fechaI1,String fechaT1,Connection con) throws Exception{
        String SQL = " select d.producto, sum(d.vacios + d.garantia) "
                   + "from \"GAS\".descarga d, \"GAS\".guiasalida gs "
                   + "where gs.numerodocumento = d.guiasalida "
                   + "and gs.fecha between ? and ? "
                   + "group by d.producto ";
        try{
            PreparedStatement stat = con.prepareStatement(SQL);
            setTexto(stat, 1, fechaI1);
            setTexto(stat, 2, fechaT1);
            ResultSet rs = stat.executeQuery();
            ArrayList<LlegadaVO> lista = new ArrayList<>();
            while(rs.next()){
                LlegadaVO fila = new LlegadaVO();
                int i=1;
                fila.setProducto(rs.getString(i++));
                fila.setDiferencia(rs.getInt(i++));
                lista.add(fila);
            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex){}
            return lista;
        }catch(SQLException ex){
            Logger.getLogger(ServicioDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }


    /**
     * Per order date, the summed pedidozkbs, stored in diferencia; grouped like getCompraSemanal,
     * so one date can appear more than once.
     */
    public static ArrayList<LlegadaVO> getCompraSemanalZkbs(String fechaI2,String fechaT2,Connection con) throws Exception{
        String SQL = "SELECT sum(pedidozkbs)as zkbs , fecha  "
                   + "FROM \"GAS\".llegadaproducto, \"GAS\".llegada "
                   + "where llegada = codigo and fecha between ? and ? "
                   + "group by fecha,fechadocumento,fechallegada,fechaestimada "
                   + "order by fecha desc ";

        try{
            PreparedStatement stat = con.prepareStatement(SQL);
            setTexto(stat, 1, fechaI2);
            setTexto(stat, 2, fechaT2);
            ResultSet rs = stat.executeQuery();
            ArrayList<LlegadaVO> lista = new ArrayList<>();
            while(rs.next()){
                LlegadaVO fila = new LlegadaVO();
                int i=1;
                fila.setDiferencia(rs.getInt(i++));
                fila.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                lista.add(fila);
            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex){}
            return lista;
        }catch(SQLException ex){
            Logger.getLogger(ServicioDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
    /**
     * Not aggregated: returns one row per order line with non-zero pedidozkbs, newest order first,
     * with the quantity in diferencia and the order date in fecha.
     */
    public static ArrayList<LlegadaVO> getCompraMensualZkbs(String fechaI3,String fechaT3,Connection con) throws Exception{
        String SQL = "SELECT  llp.pedidozkbs , ll.fecha "
                  + "FROM \"GAS\".llegadaproducto llp, \"GAS\".llegada ll "
                  + "where llp.llegada = ll.codigo "
                  + "and ll.fecha between ? and ? "
                  + "and llp.pedidozkbs != 0 "
                  + "order by ll.fecha desc; ";
        try{
            PreparedStatement stat = con.prepareStatement(SQL);
            setTexto(stat, 1, fechaI3);
            setTexto(stat, 2, fechaT3);
            ResultSet rs = stat.executeQuery();
            ArrayList<LlegadaVO> lista = new ArrayList<>();
            while(rs.next()){
                LlegadaVO fila = new LlegadaVO();
                int i=1;
                fila.setDiferencia(rs.getInt(i++));
                fila.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                lista.add(fila);
            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex){}
            return lista;
        }catch(SQLException ex){
            Logger.getLogger(ServicioDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
    /**
     * Total empty cylinders (vacios) unloaded for product 'CARGA 5 CLASICO' on guias with estado 3
     * whose fechallegada falls in the range. The product is fixed, so the list holds at most one
     * element, and it is empty when nothing matches; the sum goes to setkilos.
     */
    public static ArrayList<LlegadaVO> get5Kilos(String fechaI3,String fechaT3,Connection con) throws Exception{
        String SQL = " select SUM(vacios) AS suma "
                + "from \"GAS\".descarga, \"GAS\".guiasalida "
                + "where guiasalida = numerodocumento "
                + "and descarga.producto = 'CARGA 5 CLASICO'   "
                + "and guiasalida.estado = 3 "
                 + "and guiasalida.fechallegada between ? and ? "
                + "group by producto ";
        try{
            PreparedStatement stat = con.prepareStatement(SQL);
            // fechaI3 and fechaT3 are both inclusive ends of the between range, bound untyped.
            setTexto(stat, 1, fechaI3);
            setTexto(stat, 2, fechaT3);
            ResultSet rs = stat.executeQuery();
            ArrayList<LlegadaVO> lista = new ArrayList<>();
            while(rs.next()){
                LlegadaVO fila = new LlegadaVO();
                int i=1;
                // getInt returns 0 when every matching vacios is NULL and SUM is therefore NULL.
                fila.setkilos(rs.getInt(i++));
                lista.add(fila);
            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex){}
            return lista;
        }catch(SQLException ex){
            Logger.getLogger(ServicioDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
    /**
     * Same unload total as get5Kilos, for 'CARGA 11 CLASICO'; the value sits in the first element
     * when the list is not empty.
     */
    public static ArrayList<LlegadaVO> get11Kilos(String fechaI3,String fechaT3,Connection con) throws Exception{
        String SQL = " select SUM(vacios) AS suma "
                + "from \"GAS\".descarga, \"GAS\".guiasalida "
                + "where guiasalida = numerodocumento "
                + "and descarga.producto = 'CARGA 11 CLASICO'   "
                + "and guiasalida.estado = 3 "
                 + "and guiasalida.fechallegada between ? and ? "
                + "group by producto ";
        try{
            PreparedStatement stat = con.prepareStatement(SQL);
            setTexto(stat, 1, fechaI3);
            setTexto(stat, 2, fechaT3);
            ResultSet rs = stat.executeQuery();
            ArrayList<LlegadaVO> lista = new ArrayList<>();
            while(rs.next()){
                LlegadaVO fila = new LlegadaVO();
                int i=1;
                fila.setkilos(rs.getInt(i++));
                lista.add(fila);
            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex){}
            return lista;
        }catch(SQLException ex){
            Logger.getLogger(ServicioDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
     /**
      * Same unload total for 'CARGA 15 CLASICO', limited to guias with estado 3 and fechallegada
      * in the range.
      */
     public static ArrayList<LlegadaVO> get15Kilos(String fechaI3,String fechaT3,Connection con) throws Exception{
        String SQL = " select SUM(vacios) AS suma "
                + "from \"GAS\".descarga, \"GAS\".guiasalida "
                + "where guiasalida = numerodocumento "
                + "and descarga.producto = 'CARGA 15 CLASICO'   "
                + "and guiasalida.estado = 3 "
                 + "and guiasalida.fechallegada between ? and ? "
                + "group by producto ";
        try{
            PreparedStatement stat = con.prepareStatement(SQL);
            setTexto(stat, 1, fechaI3);
            setTexto(stat, 2, fechaT3);
            ResultSet rs = stat.executeQuery();
            ArrayList<LlegadaVO> lista = new ArrayList<>();
            while(rs.next()){
                LlegadaVO fila = new LlegadaVO();
                int i=1;
                fila.setkilos(rs.getInt(i++));
                lista.add(fila);
            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex){}
            return lista;
        }catch(SQLException ex){
            Logger.getLogger(ServicioDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
     /**
      * Same unload total for 'CARGA 45 CLASICO'; at most one element, holding the summed vacios.
      */
     public static ArrayList<LlegadaVO> get45Kilos(String fechaI3,String fechaT3,Connection con) throws Exception{
        String SQL = " select SUM(vacios) AS suma "
                + "from \"GAS\".descarga, \"GAS\".guiasalida "
                + "where guiasalida = numerodocumento "
                + "and descarga.producto = 'CARGA 45 CLASICO'   "
                + "and guiasalida.estado = 3 "
                 + "and guiasalida.fechallegada between ? and ? "
                + "group by producto ";
        try{
            PreparedStatement stat = con.prepareStatement(SQL);
            setTexto(stat, 1, fechaI3);
            setTexto(stat, 2, fechaT3);
            ResultSet rs = stat.executeQuery();
            ArrayList<LlegadaVO> lista = new ArrayList<>();
            while(rs.next()){
                LlegadaVO fila = new LlegadaVO();
                int i=1;
                fila.setkilos(rs.getInt(i++));
                lista.add(fila);
            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex){}
            return lista;
        }catch(SQLException ex){
            Logger.getLogger(ServicioDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
     /**
      * Same unload total for 'CARGA 5 CATA'; the name must match descarga.producto exactly.
      */
     public static ArrayList<LlegadaVO> get5cKilos(String fechaI3,String fechaT3,Connection con) throws Exception{
        String SQL = " select SUM(vacios) AS suma "
                + "from \"GAS\".descarga, \"GAS\".guiasalida "
                + "where guiasalida = numerodocumento "
                + "and descarga.producto = 'CARGA 5 CATA'   "
                + "and guiasalida.estado = 3 "
                 + "and guiasalida.fechallegada between ? and ? "
                + "group by producto ";
        try{
            PreparedStatement stat = con.prepareStatement(SQL);
            setTexto(stat, 1, fechaI3);
            setTexto(stat, 2, fechaT3);
            ResultSet rs = stat.executeQuery();
            ArrayList<LlegadaVO> lista = new ArrayList<>();
            while(rs.next()){
                LlegadaVO fila = new LlegadaVO();
                int i=1;
                fila.setkilos(rs.getInt(i++));
                lista.add(fila);
            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex){}
            return lista;
        }catch(SQLException ex){
            Logger.getLogger(ServicioDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
     /**
      * Same unload total for 'CARGA 11 CATA', grouped by the single fixed product.
      */
     public static ArrayList<LlegadaVO> get11cKilos(String fechaI3,String fechaT3,Connection con) throws Exception{
        String SQL = " select SUM(vacios) AS suma "
                + "from \"GAS\".descarga, \"GAS\".guiasalida "
                + "where guiasalida = numerodocumento "
                + "and descarga.producto = 'CARGA 11 CATA'   "
                + "and guiasalida.estado = 3 "
                 + "and guiasalida.fechallegada between ? and ? "
                + "group by producto ";
        try{
            PreparedStatement stat = con.prepareStatement(SQL);
            setTexto(stat, 1, fechaI3);
            setTexto(stat, 2, fechaT3);
            ResultSet rs = stat.executeQuery();
            ArrayList<LlegadaVO> lista = new ArrayList<>();
            while(rs.next()){
                LlegadaVO fila = new LlegadaVO();
                int i=1;
                fila.setkilos(rs.getInt(i++));
                lista.add(fila);
            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex){}
            return lista;
        }catch(SQLException ex){
            Logger.getLogger(ServicioDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
     /**
      * Same unload total for 'CARGA 15 CATA'; empty list when no guia qualifies.
      */
     public static ArrayList<LlegadaVO> get15cKilos(String fechaI3,String fechaT3,Connection con) throws Exception{
        String SQL = " select SUM(vacios) AS suma "
                + "from \"GAS\".descarga, \"GAS\".guiasalida "
                + "where guiasalida = numerodocumento "
                + "and descarga.producto = 'CARGA 15 CATA'   "
                + "and guiasalida.estado = 3 "
                 + "and guiasalida.fechallegada between ? and ? "
                + "group by producto ";
        try{
            PreparedStatement stat = con.prepareStatement(SQL);
            setTexto(stat, 1, fechaI3);
            setTexto(stat, 2, fechaT3);
            ResultSet rs = stat.executeQuery();
            ArrayList<LlegadaVO> lista = new ArrayList<>();
            while(rs.next()){
                LlegadaVO fila = new LlegadaVO();
                int i=1;
                fila.setkilos(rs.getInt(i++));
                lista.add(fila);
            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex){}
            return lista;
        }catch(SQLException ex){
            Logger.getLogger(ServicioDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
     /**
      * Same unload total for 'CARGA 45 CATA', read into setkilos.
      */
     public static ArrayList<LlegadaVO> get45cKilos(String fechaI3,String fechaT3,Connection con) throws Exception{
        String SQL = " select SUM(vacios) AS suma "
                + "from \"GAS\".descarga, \"GAS\".guiasalida "
                + "where guiasalida = numerodocumento "
                + "and descarga.producto = 'CARGA 45 CATA'   "
                + "and guiasalida.estado = 3 "
                 + "and guiasalida.fechallegada between ? and ? "
                + "group by producto ";
        try{
            PreparedStatement stat = con.prepareStatement(SQL);
            setTexto(stat, 1, fechaI3);
            setTexto(stat, 2, fechaT3);
            ResultSet rs = stat.executeQuery();
            ArrayList<LlegadaVO> lista = new ArrayList<>();
            while(rs.next()){
                LlegadaVO fila = new LlegadaVO();
                int i=1;
                fila.setkilos(rs.getInt(i++));
                lista.add(fila);
            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex){}
            return lista;
        }catch(SQLException ex){
            Logger.getLogger(ServicioDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
     /**
      * Same unload total for 'CARGA 15 FIERRO', ranged on guiasalida.fechallegada.
      */
     public static ArrayList<LlegadaVO> get15fKilos(String fechaI3,String fechaT3,Connection con) throws Exception{
        String SQL = " select SUM(vacios) AS suma "
                + "from \"GAS\".descarga, \"GAS\".guiasalida "
                + "where guiasalida = numerodocumento "
                + "and descarga.producto = 'CARGA 15 FIERRO'   "
                + "and guiasalida.estado = 3 "
                 + "and guiasalida.fechallegada between ? and ? "
                + "group by producto ";
        try{
            PreparedStatement stat = con.prepareStatement(SQL);
            setTexto(stat, 1, fechaI3);
            setTexto(stat, 2, fechaT3);
            ResultSet rs = stat.executeQuery();
            ArrayList<LlegadaVO> lista = new ArrayList<>();
            while(rs.next()){
                LlegadaVO fila = new LlegadaVO();
                int i=1;
                fila.setkilos(rs.getInt(i++));
                lista.add(fila);
            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex){}
            return lista;
        }catch(SQLException ex){
            Logger.getLogger(ServicioDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
     /**
      * Same unload total for 'CARGA 15 ALUMINIO'.
      */
     public static ArrayList<LlegadaVO> get15aKilos(String fechaI3,String fechaT3,Connection con) throws Exception{
        String SQL = " select SUM(vacios) AS suma "
                + "from \"GAS\".descarga, \"GAS\".guiasalida "
                + "where guiasalida = numerodocumento "
                + "and descarga.producto = 'CARGA 15 ALUMINIO'   "
                + "and guiasalida.estado = 3 "
                 + "and guiasalida.fechallegada between ? and ? "
                + "group by producto ";
        try{
            PreparedStatement stat = con.prepareStatement(SQL);
            setTexto(stat, 1, fechaI3);
            setTexto(stat, 2, fechaT3);
            ResultSet rs = stat.executeQuery();
            ArrayList<LlegadaVO> lista = new ArrayList<>();
            while(rs.next()){
                LlegadaVO fila = new LlegadaVO();
                int i=1;
                fila.setkilos(rs.getInt(i++));
                lista.add(fila);
            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex){}
            return lista;
        }catch(SQLException ex){
            Logger.getLogger(ServicioDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
       /**
        * Runs the same SQL as get5Kilos for 'CARGA 5 CLASICO' and returns the same single-element
        * or empty list.
        */
       public static ArrayList<LlegadaVO> get5Kilos2(String fechaI3,String fechaT3,Connection con) throws Exception{
        String SQL = " select SUM(vacios) AS suma "
                + "from \"GAS\".descarga, \"GAS\".guiasalida "
                + "where guiasalida = numerodocumento "
                + "and descarga.producto = 'CARGA 5 CLASICO'   "
                + "and guiasalida.estado = 3 "
                 + "and guiasalida.fechallegada between ? and ? "
                + "group by producto ";
        try{
            PreparedStatement stat = con.prepareStatement(SQL);
            setTexto(stat, 1, fechaI3);
            setTexto(stat, 2, fechaT3);
            ResultSet rs = stat.executeQuery();
            ArrayList<LlegadaVO> lista = new ArrayList<>();
            while(rs.next()){
                LlegadaVO fila = new LlegadaVO();
                int i=1;
                fila.setkilos(rs.getInt(i++));
                lista.add(fila);
            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex){}
            return lista;
        }catch(SQLException ex){
            Logger.getLogger(ServicioDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
    /**
     * Runs the same SQL as get11Kilos for 'CARGA 11 CLASICO'.
     */
    public static ArrayList<LlegadaVO> get11Kilos2(String fechaI3,String fechaT3,Connection con) throws Exception{
        String SQL = " select SUM(vacios) AS suma "
                + "from \"GAS\".descarga, \"GAS\".guiasalida "
                + "where guiasalida = numerodocumento "
                + "and descarga.producto = 'CARGA 11 CLASICO'   "
                + "and guiasalida.estado = 3 "
                 + "and guiasalida.fechallegada between ? and ? "
                + "group by producto ";
        try{
            PreparedStatement stat = con.prepareStatement(SQL);
            setTexto(stat, 1, fechaI3);
            setTexto(stat, 2, fechaT3);
            ResultSet rs = stat.executeQuery();
            ArrayList<LlegadaVO> lista = new ArrayList<>();
            while(rs.next()){
                LlegadaVO fila = new LlegadaVO();
                int i=1;
                fila.setkilos(rs.getInt(i++));
                lista.add(fila);
            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex){}
            return lista;
        }catch(SQLException ex){
            Logger.getLogger(ServicioDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
     /**
      * Runs the same SQL as get15Kilos for 'CARGA 15 CLASICO'.
      */
     public static ArrayList<LlegadaVO> get15Kilos2(String fechaI3,String fechaT3,Connection con) throws Exception{
        String SQL = " select SUM(vacios) AS suma "
                + "from \"GAS\".descarga, \"GAS\".guiasalida "
                + "where guiasalida = numerodocumento "
                + "and descarga.producto = 'CARGA 15 CLASICO'   "
                + "and guiasalida.estado = 3 "
                 + "and guiasalida.fechallegada between ? and ? "
                + "group by producto ";
        try{
            PreparedStatement stat = con.prepareStatement(SQL);
            setTexto(stat, 1, fechaI3);
            setTexto(stat, 2, fechaT3);
            ResultSet rs = stat.executeQuery();
            ArrayList<LlegadaVO> lista = new ArrayList<>();
            while(rs.next()){
                LlegadaVO fila = new LlegadaVO();
                int i=1;
                fila.setkilos(rs.getInt(i++));
                lista.add(fila);
            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex){}
            return lista;
        }catch(SQLException ex){
            Logger.getLogger(ServicioDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
     /**
      * Runs the same SQL as get45Kilos for 'CARGA 45 CLASICO'.
      */
     public static ArrayList<LlegadaVO> get45Kilos2(String fechaI3,String fechaT3,Connection con) throws Exception{
        String SQL = " select SUM(vacios) AS suma "
                + "from \"GAS\".descarga, \"GAS\".guiasalida "
                + "where guiasalida = numerodocumento "
                + "and descarga.producto = 'CARGA 45 CLASICO'   "
                + "and guiasalida.estado = 3 "
                 + "and guiasalida.fechallegada between ? and ? "
                + "group by producto ";
        try{
            PreparedStatement stat = con.prepareStatement(SQL);
            setTexto(stat, 1, fechaI3);
            setTexto(stat, 2, fechaT3);
            ResultSet rs = stat.executeQuery();
            ArrayList<LlegadaVO> lista = new ArrayList<>();
            while(rs.next()){
                LlegadaVO fila = new LlegadaVO();
                int i=1;
                fila.setkilos(rs.getInt(i++));
                lista.add(fila);
            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex){}
            return lista;
        }catch(SQLException ex){
            Logger.getLogger(ServicioDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
     /**
      * Runs the same SQL as get5cKilos for 'CARGA 5 CATA'.
      */
     public static ArrayList<LlegadaVO> get5cKilos2(String fechaI3,String fechaT3,Connection con) throws Exception{
        String SQL = " select SUM(vacios) AS suma "
                + "from \"GAS\".descarga, \"GAS\".guiasalida "
                + "where guiasalida = numerodocumento "
                + "and descarga.producto = 'CARGA 5 CATA'   "
                + "and guiasalida.estado = 3 "
                 + "and guiasalida.fechallegada between ? and ? "
                + "group by producto ";
        try{
            PreparedStatement stat = con.prepareStatement(SQL);
            setTexto(stat, 1, fechaI3);
            setTexto(stat, 2, fechaT3);
            ResultSet rs = stat.executeQuery();
            ArrayList<LlegadaVO> lista = new ArrayList<>();
            while(rs.next()){
                LlegadaVO fila = new LlegadaVO();
                int i=1;
                fila.setkilos(rs.getInt(i++));
                lista.add(fila);
            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex){}
            return lista;
        }catch(SQLException ex){
            Logger.getLogger(ServicioDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
     /**
      * Runs the same SQL as get11cKilos for 'CARGA 11 CATA'.
      */
     public static ArrayList<LlegadaVO> get11cKilos2(String fechaI3,String fechaT3,Connection con) throws Exception{
        String SQL = " select SUM(vacios) AS suma "
                + "from \"GAS\".descarga, \"GAS\".guiasalida "
                + "where guiasalida = numerodocumento "
                + "and descarga.producto = 'CARGA 11 CATA'   "
                + "and guiasalida.estado = 3 "
                 + "and guiasalida.fechallegada between ? and ? "
                + "group by producto ";
        try{
            PreparedStatement stat = con.prepareStatement(SQL);
            setTexto(stat, 1, fechaI3);
            setTexto(stat, 2, fechaT3);
            ResultSet rs = stat.executeQuery();
            ArrayList<LlegadaVO> lista = new ArrayList<>();
            while(rs.next()){
                LlegadaVO fila = new LlegadaVO();
                int i=1;
                fila.setkilos(rs.getInt(i++));
                lista.add(fila);
            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex){}
            return lista;
        }catch(SQLException ex){
            Logger.getLogger(ServicioDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
     /**
      * Runs the same SQL as get15cKilos for 'CARGA 15 CATA'.
      */
     public static ArrayList<LlegadaVO> get15cKilos2(String fechaI3,String fechaT3,Connection con) throws Exception{
        String SQL = " select SUM(vacios) AS suma "
                + "from \"GAS\".descarga, \"GAS\".guiasalida "
                + "where guiasalida = numerodocumento "
                + "and descarga.producto = 'CARGA 15 CATA'   "
                + "and guiasalida.estado = 3 "
                 + "and guiasalida.fechallegada between ? and ? "
                + "group by producto ";
        try{
            PreparedStatement stat = con.prepareStatement(SQL);
            setTexto(stat, 1, fechaI3);
            setTexto(stat, 2, fechaT3);
            ResultSet rs = stat.executeQuery();
            ArrayList<LlegadaVO> lista = new ArrayList<>();
            while(rs.next()){
                LlegadaVO fila = new LlegadaVO();
                int i=1;
                fila.setkilos(rs.getInt(i++));
                lista.add(fila);
            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex){}
            return lista;
        }catch(SQLException ex){
            Logger.getLogger(ServicioDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
     /**
      * Runs the same SQL as get45cKilos for 'CARGA 45 CATA'.
      */
     public static ArrayList<LlegadaVO> get45cKilos2(String fechaI3,String fechaT3,Connection con) throws Exception{
        String SQL = " select SUM(vacios) AS suma "
                + "from \"GAS\".descarga, \"GAS\".guiasalida "
                + "where guiasalida = numerodocumento "
                + "and descarga.producto = 'CARGA 45 CATA'   "
                + "and guiasalida.estado = 3 "
                 + "and guiasalida.fechallegada between ? and ? "
                + "group by producto ";
        try{
            PreparedStatement stat = con.prepareStatement(SQL);
            setTexto(stat, 1, fechaI3);
            setTexto(stat, 2, fechaT3);
            ResultSet rs = stat.executeQuery();
            ArrayList<LlegadaVO> lista = new ArrayList<>();
            while(rs.next()){
                LlegadaVO fila = new LlegadaVO();
                int i=1;
                fila.setkilos(rs.getInt(i++));
                lista.add(fila);
            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex){}
            return lista;
        }catch(SQLException ex){
            Logger.getLogger(ServicioDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
     /**
      * Runs the same SQL as get15fKilos for 'CARGA 15 FIERRO'.
      */
     public static ArrayList<LlegadaVO> get15fKilos2(String fechaI3,String fechaT3,Connection con) throws Exception{
        String SQL = " select SUM(vacios) AS suma "
                + "from \"GAS\".descarga, \"GAS\".guiasalida "
                + "where guiasalida = numerodocumento "
                + "and descarga.producto = 'CARGA 15 FIERRO'   "
                + "and guiasalida.estado = 3 "
                 + "and guiasalida.fechallegada between ? and ? "
                + "group by producto ";
        try{
            PreparedStatement stat = con.prepareStatement(SQL);
            setTexto(stat, 1, fechaI3);
            setTexto(stat, 2, fechaT3);
            ResultSet rs = stat.executeQuery();
            ArrayList<LlegadaVO> lista = new ArrayList<>();
            while(rs.next()){
                LlegadaVO fila = new LlegadaVO();
                int i=1;
                fila.setkilos(rs.getInt(i++));
                lista.add(fila);
            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex){}
            return lista;
        }catch(SQLException ex){
            Logger.getLogger(ServicioDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
     /**
      * Runs the same SQL as get15aKilos for 'CARGA 15 ALUMINIO'.
      */
     public static ArrayList<LlegadaVO> get15aKilos2(String fechaI3,String fechaT3,Connection con) throws Exception{
        String SQL = " select SUM(vacios) AS suma "
                + "from \"GAS\".descarga, \"GAS\".guiasalida "
                + "where guiasalida = numerodocumento "
                + "and descarga.producto = 'CARGA 15 ALUMINIO'   "
                + "and guiasalida.estado = 3 "
                 + "and guiasalida.fechallegada between ? and ? "
                + "group by producto ";
        try{
            PreparedStatement stat = con.prepareStatement(SQL);
            setTexto(stat, 1, fechaI3);
            setTexto(stat, 2, fechaT3);
            ResultSet rs = stat.executeQuery();
            ArrayList<LlegadaVO> lista = new ArrayList<>();
            while(rs.next()){
                LlegadaVO fila = new LlegadaVO();
                int i=1;
                fila.setkilos(rs.getInt(i++));
                lista.add(fila);
            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex){}
            return lista;
        }catch(SQLException ex){
            Logger.getLogger(ServicioDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
    /**
     * Obtiene las compras a partir de donde se especifique.
     *
     * @param con La conexion a utilizar.
     * @return Las compras.
     * @throws Exception Si no se puede obtener.
     */
    public static ArrayList<LlegadaVO> getCompras(Integer codigo, String fIni, String fTer,String sucursal, Connection con) throws Exception {
        // Lists the branch's orders except those with estado 2, newest code first. A non-null
        // codigo is written into the SQL text and disables the date filter; otherwise both dates
        // must be non-empty to filter by fecha. With codigo null and both dates set the
        // placeholders are sucursal, fIni, fTer; with a codigo only sucursal is bound.
        String SQL = "SELECT numero, documento, proveedor, fecha, codigo, fechadocumento, fechallegada, fechaestimada,estado,dscto,ivamargen,tipodecompra FROM \"GAS\".llegada where estado<>2 and sucursal = ? ";
        if (codigo != null) {
            SQL += " and codigo=" + codigo + " ";
        }
        boolean porFecha = false;
        // codigo==null is tested here so a lookup by code ignores the dates even when both are
        // given.
        if(fIni!=null && fTer!=null&&codigo==null){
            if(!fIni.equals("") && !fTer.equals("")) {
                SQL+=" and fecha between ? and ? ";
                porFecha = true;
            }
        }
        SQL += " ORDER BY codigo DESC; ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int p = 1;
            // p tracks the placeholder index, so the date parameters follow sucursal only when
            // their clause was appended.
            setTexto(stat, p++, sucursal);
            if (porFecha) {
                setTexto(stat, p++, fIni);
                setTexto(stat, p++, fTer);
            }
            ResultSet rs = stat.executeQuery();
            ArrayList<LlegadaVO> compras = new ArrayList<>();
            while (rs.next()) {
                int i = 1;
                LlegadaVO com = new LlegadaVO();
                String numero = rs.getString(i++);
                // A NULL number is mapped to 0 rather than left null.
                if(numero != null && !numero.equals("null"))
                    com.setNumero(Integer.valueOf(numero));
                else
                    com.setNumero(0);
                String documento=rs.getString(i++);
                if(documento!=null && !documento.equals("null")){
                    com.setDocumento(LlegadaVO.documento.valueOf(documento));
                }else{
                    com.setDocumento(null);
                }
                String rutProv=rs.getString(i++);
                // Only a real NULL supplier skips the Rut here; unlike the single-order readers,
                // the text null would still be passed to Rut.
                if(rutProv!=null)
                    com.setRutProv(new Rut(rutProv));
                String fecha=rs.getString(i++);
                if(fecha!=null && !fecha.equals("null")){
                    com.setFecha(FuncionesGenerales.FormatoFechaBD(fecha));
                }else{
                    com.setFecha(null);
                }
                Long cod=rs.getLong(i++);
                com.setCodigo(cod);
                String fechaDocu=rs.getString(i++);
                if(fechaDocu!=null && !fechaDocu.equals("null")){
                    com.setFechaDocumento(FuncionesGenerales.FormatoFechaBD(fechaDocu));
                }else{
                    com.setFechaDocumento(null);
                }
                String fechaLlegada=rs.getString(i++);
                if(fechaLlegada!=null && !fechaLlegada.equals("null")){
                    com.setFechaLlegada(FuncionesGenerales.FormatoFechaBD(fechaLlegada));
                }else{
                    com.setFechaLlegada(null);
                }
                String fechaEstimada=rs.getString(i++);
                if(fechaEstimada!=null && !fechaEstimada.equals("null")){
                    com.setFechaEstimada(FuncionesGenerales.FormatoFechaBD(fechaEstimada));
                }else{
                    com.setFechaEstimada(null);
                }
                com.setEstado(rs.getInt(i++));
                com.setDcto(rs.getFloat(i++));
                com.setIvaMargenT(rs.getFloat(i++));
                // Also reads discount, margin VAT and tipodecompra; products and taxes are not
                // loaded for list entries.
                com.setTipoCompra(rs.getString(i++));
                compras.add(com);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return compras;
        } catch (SQLException ex) {
            Logger.getLogger(ClienteDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al Obtener el orden de compras", ex);
        }
    }
    /**
     * Same filters and ordering as the getCompras above, but reads only the columns up to estado,
     * leaving discount, margin VAT and tipodecompra unset.
     */
    public static ArrayList<LlegadaVO> getComprasa(Integer codigo, String fIni, String fTer,String sucursal, Connection con) throws Exception {
        String SQL = "SELECT numero, documento, proveedor, fecha, codigo, fechadocumento, fechallegada, fechaestimada,estado FROM \"GAS\".llegada where estado<>2 and sucursal = ? ";
        if (codigo != null) {
            SQL += " and codigo=" + codigo + " ";
        }
        boolean porFecha = false;
        // Same rule: dates filter only when no code is given and both are non-empty.
        if(fIni!=null && fTer!=null&&codigo==null){
            if(!fIni.equals("") && !fTer.equals("")) {
                SQL+=" and fecha between ? and ? ";
                porFecha = true;
            }
        }
        SQL += " ORDER BY codigo DESC; ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int p = 1;
            setTexto(stat, p++, sucursal);
            if (porFecha) {
                setTexto(stat, p++, fIni);
                setTexto(stat, p++, fTer);
            }
            ResultSet rs = stat.executeQuery();
            ArrayList<LlegadaVO> compras = new ArrayList<>();
            while (rs.next()) {
                int i = 1;
                LlegadaVO com = new LlegadaVO();
                String numero = rs.getString(i++);
                if(numero != null && !numero.equals("null"))
                    com.setNumero(Integer.valueOf(numero));
                else
                    com.setNumero(0);
                String documento=rs.getString(i++);
                if(documento!=null && !documento.equals("null")){
                    com.setDocumento(LlegadaVO.documento.valueOf(documento));
                }else{
                    com.setDocumento(null);
                }
                String rutProv=rs.getString(i++);
                if(rutProv!=null)
                    com.setRutProv(new Rut(rutProv));
                String fecha=rs.getString(i++);
                if(fecha!=null && !fecha.equals("null")){
                    com.setFecha(FuncionesGenerales.FormatoFechaBD(fecha));
                }else{
                    com.setFecha(null);
                }
                Long cod=rs.getLong(i++);
                com.setCodigo(cod);
                String fechaDocu=rs.getString(i++);
                if(fechaDocu!=null && !fechaDocu.equals("null")){
                    com.setFechaDocumento(FuncionesGenerales.FormatoFechaBD(fechaDocu));
                }else{
                    com.setFechaDocumento(null);
                }
                String fechaLlegada=rs.getString(i++);
                if(fechaLlegada!=null && !fechaLlegada.equals("null")){
                    com.setFechaLlegada(FuncionesGenerales.FormatoFechaBD(fechaLlegada));
                }else{
                    com.setFechaLlegada(null);
                }
                String fechaEstimada=rs.getString(i++);
                if(fechaEstimada!=null && !fechaEstimada.equals("null")){
                    com.setFechaEstimada(FuncionesGenerales.FormatoFechaBD(fechaEstimada));
                }else{
                    com.setFechaEstimada(null);
                }
                com.setEstado(rs.getInt(i++));                
                compras.add(com);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return compras;
        } catch (SQLException ex) {
            Logger.getLogger(ClienteDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al Obtener el orden de compras", ex);
        }
    }

     /**
     * Obtiene las compras.
     *
     * @param con La conexion a utilizar.
     * @return Las compras.
     * @throws Exception Si no se puede obtener.
     */
    public static ArrayList<LlegadaVO> getCompras(Connection con) throws Exception {
        // All orders of every branch except those with estado 2, newest first, without products or
        // taxes.
        String SQL = "SELECT numero, documento, proveedor, fecha, codigo, fechadocumento, fechallegada, fechaestimada,estado FROM \"GAS\".llegada where estado<>2 ";
        SQL += " ORDER BY codigo DESC; ";
        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            ArrayList<LlegadaVO> compras = new ArrayList<>();
            while (rs.next()) {
                int i = 1;
                LlegadaVO com = new LlegadaVO();
                String numero = rs.getString(i++);
                if(numero != null && !numero.equals("null"))
                    com.setNumero(Integer.valueOf(numero));
                else
                    com.setNumero(0);
                String documento=rs.getString(i++);
                if(documento!=null && !documento.equals("null")){
                    // The stored text is read as the matching LlegadaVO.documento constant.
                    com.setDocumento(LlegadaVO.documento.valueOf(documento));
                }else{
                    com.setDocumento(null);
                }
                String prov = rs.getString(i++);
                if(prov != null)
                    com.setRutProv(new Rut(prov));
                String fecha=rs.getString(i++);
                if(fecha!=null && !fecha.equals("null")){
                    com.setFecha(FuncionesGenerales.FormatoFechaBD(fecha));
                }else{
                    com.setFecha(null);
                }
                Long cod=rs.getLong(i++);
                com.setCodigo(cod);
                String fechaDocu=rs.getString(i++);
                if(fechaDocu!=null && !fechaDocu.equals("null")){
                    com.setFechaDocumento(FuncionesGenerales.FormatoFechaBD(fechaDocu));
                }else{
                    com.setFechaDocumento(null);
                }
                String fechaLlegada=rs.getString(i++);
                if(fechaLlegada!=null && !fechaLlegada.equals("null")){
                    com.setFechaLlegada(FuncionesGenerales.FormatoFechaBD(fechaLlegada));
                }else{
                    com.setFechaLlegada(null);
                }
                String fechaEstimada=rs.getString(i++);
                if(fechaEstimada!=null && !fechaEstimada.equals("null")){
                    com.setFechaEstimada(FuncionesGenerales.FormatoFechaBD(fechaEstimada));
                }else{
                    com.setFechaEstimada(null);
                }
                com.setEstado(rs.getInt(i++));
                compras.add(com);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return compras;
        } catch (SQLException ex) {
            Logger.getLogger(ClienteDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al Obtener el orden de compras", ex);
        }
    }
    /**
     * Orders in exactly the given estado across all branches. estado is written into the text, so
     * null gives estado=null and an empty list.
     */
    public static ArrayList<LlegadaVO> getCompras(Long estado, Connection con) throws Exception {
        String SQL = "SELECT numero, documento, proveedor, fecha, codigo, fechadocumento, fechallegada, fechaestimada,estado FROM \"GAS\".llegada where estado="+estado+"";
        SQL += " ORDER BY codigo DESC; ";
        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            ArrayList<LlegadaVO> compras = new ArrayList<>();
            while (rs.next()) {
                int i = 1;
                LlegadaVO com = new LlegadaVO();
                String numero = rs.getString(i++);
                if(numero != null && !numero.equals("null"))
                    com.setNumero(Integer.valueOf(numero));
                else
                    com.setNumero(0);
                String documento=rs.getString(i++);
                if(documento!=null && !documento.equals("null")){
                    com.setDocumento(LlegadaVO.documento.valueOf(documento));
                }else{
                    com.setDocumento(null);
                }
                String prov = rs.getString(i++);
                if(prov != null)
                    com.setRutProv(new Rut(prov));
                String fecha=rs.getString(i++);
                if(fecha!=null && !fecha.equals("null")){
                    com.setFecha(FuncionesGenerales.FormatoFechaBD(fecha));
                }else{
                    com.setFecha(null);
                }
                Long cod=rs.getLong(i++);
                com.setCodigo(cod);
                String fechaDocu=rs.getString(i++);
                if(fechaDocu!=null && !fechaDocu.equals("null")){
                    com.setFechaDocumento(FuncionesGenerales.FormatoFechaBD(fechaDocu));
                }else{
                    com.setFechaDocumento(null);
                }
                String fechaLlegada=rs.getString(i++);
                if(fechaLlegada!=null && !fechaLlegada.equals("null")){
                    com.setFechaLlegada(FuncionesGenerales.FormatoFechaBD(fechaLlegada));
                }else{
                    com.setFechaLlegada(null);
                }
                String fechaEstimada=rs.getString(i++);
                if(fechaEstimada!=null && !fechaEstimada.equals("null")){
                   com.setFechaEstimada(FuncionesGenerales.FormatoFechaBD(fechaEstimada));
                }else{
                    com.setFechaEstimada(null);
                }
                com.setEstado(rs.getInt(i++));
                compras.add(com);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return compras;
        } catch (SQLException ex) {
            Logger.getLogger(ClienteDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al Obtener el orden de compra", ex);
        }
    }

    /**
     * Obtiene las compras a partir de donde se especifique.
     *
     * @param con La conexion a utilizar.
     * @return Las compras.
     * @throws Exception Si no se puede obtener.
     */
    public static ArrayList<LlegadaVO> getCompras(Long codigo,String fIni,String fTer,Long estado,String sucursal, Connection con) throws Exception {
        // The date range applies only when both dates are non-empty and codigo is null.
        String SQL = "SELECT numero, documento, proveedor, fecha, codigo, fechadocumento, fechallegada, fechaestimada,estado FROM \"GAS\".llegada where estado="+estado+" "
                + "and sucursal = ? ";
        // estado and codigo are part of the SQL text; only sucursal and the dates are bound.
        if (codigo != null) {
            SQL += " and codigo = " + codigo + " ";
        }
        boolean porFecha = false;
        if(fIni!=null && fTer!=null&&!fIni.equals("")&&!fTer.equals("")&&codigo==null){
            SQL+=" and fecha between ? and ? ";
            porFecha = true;
        }
        SQL += " ORDER BY codigo DESC; ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int p = 1;
            // Placeholder 1 is always sucursal; 2 and 3 exist only when porFecha is true.
            setTexto(stat, p++, sucursal);
            if (porFecha) {
                setTexto(stat, p++, fIni);
                setTexto(stat, p++, fTer);
            }
            ResultSet rs = stat.executeQuery();
            ArrayList<LlegadaVO> compras = new ArrayList<>();
            while (rs.next()) {
                int i = 1;
                LlegadaVO com = new LlegadaVO();
                String numero = rs.getString(i++);
                if(numero != null && !numero.equals("null"))
                    com.setNumero(Integer.valueOf(numero));
                else
                    com.setNumero(0);
                String documento=rs.getString(i++);
                if(documento!=null && !documento.equals("null")){
                    com.setDocumento(LlegadaVO.documento.valueOf(documento));
                }else{
                    com.setDocumento(null);
                }
                String prov = rs.getString(i++);
                if(prov != null)
                    com.setRutProv(new Rut(prov));
                String fecha=rs.getString(i++);
                if(fecha!=null && !fecha.equals("null")){
                    com.setFecha(FuncionesGenerales.FormatoFechaBD(fecha));
                }else{
                    com.setFecha(null);
                }
                Long cod=rs.getLong(i++);
                com.setCodigo(cod);
                String fechaDocu=rs.getString(i++);
                if(fechaDocu!=null && !fechaDocu.equals("null")){
                    com.setFechaDocumento(FuncionesGenerales.FormatoFechaBD(fechaDocu));
                }else{
                    com.setFechaDocumento(null);
                }
                String fechaLlegada=rs.getString(i++);
                if(fechaLlegada!=null && !fechaLlegada.equals("null")){
                    com.setFechaLlegada(FuncionesGenerales.FormatoFechaBD(fechaLlegada));
                }else{
                    com.setFechaLlegada(null);
                }
                String fechaEstimada=rs.getString(i++);
                if(fechaEstimada!=null && !fechaEstimada.equals("null")){
                   com.setFechaEstimada(FuncionesGenerales.FormatoFechaBD(fechaEstimada));
                }else{
                    com.setFechaEstimada(null);
                }
                com.setEstado(rs.getInt(i++));
                compras.add(com);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return compras;
        } catch (SQLException ex) {
            Logger.getLogger(ClienteDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al Obtener el orden de compra", ex);
        }
    }

    /**
     * Obtiene los productos de una compra.
     *
     * @param codigo El codigo de la compra.
     * @param llegada La referencia a la compra a utilizar.
     * @param con La conexion a utilizar.
     * @return Los productos de la compra.
     * @throws Exception Si no se pueden obtener los productos.
     */
    public static ArrayList<LlegadaProductoVO> getCompraProductos(Long codigo, LlegadaVO llegada,Connection con) throws Exception {
        // Joins each order line with its product-supplier link, its product and its current price.
        // A line comes back only if every joined row exists, once per matching preciosactuales
        // row. The order code is written into the SQL text.
        String SQL = "select  pre.rut, pre.codigo, pre.producto, pre.nombrecorto, pro.descripcion, pre.fecha, pre.vigencia, pre.precio,pro.galon,pro.kilos, lle.recibidos,lle.total,lle.pedidozkbs, lle.malos,lle.valor,lle.preciounitario,lle.precioventa,lle.margen from \"GAS\".preciosactuales pre, \"GAS\".producto pro,"
                +"\"GAS\".llegadaProducto as lle,\"GAS\".productoproveedor as prov "
                +"where prov.producto=lle.producto and prov.proveedor=lle.proveedorproducto "
                +"and prov.producto=pro.nombre "
                +"and pro.nombre = pre.producto "
                +"and prov.proveedor=pre.rut "
                +"and lle.llegada="+codigo+" ";
        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            ArrayList<LlegadaProductoVO> productos = new ArrayList<>();
            while (rs.next()) {
                int i = 1;
                // The first two columns, pre.rut and pre.codigo, feed the ProductoProveedorVO
                // constructor; Java evaluates the two getString calls left to right, so the index
                // order holds.
                ProductoProveedorVO prod = new ProductoProveedorVO(rs.getString(i++),rs.getString(i++));
                // A fresh formatter and fresh calendars are made per row, so each product keeps
                // its own GregorianCalendar objects.
                DateFormat formato = new SimpleDateFormat("yyyy-MM-dd");
                GregorianCalendar fecha=new GregorianCalendar();
                GregorianCalendar vigencia=new GregorianCalendar();
                prod.setNombre(rs.getString(i++));
                prod.setNombreCortoProveedor(rs.getString(i++));
                prod.setDescripcion(rs.getString(i++));
                String fe=rs.getString(i++);
                if(fe!=null && fe!="null"){
                    // parse throws ParseException for text not in yyyy-MM-dd, which passes out
                    // unwrapped because only SQLException is caught.
                    fecha.setTime(formato.parse(fe));
                    prod.setFechaPrecio(fecha);
                }else{
                    prod.setFechaPrecio(null);
                }
                String fVigencia=rs.getString(i++);
                if(fVigencia!=null && fVigencia!="null"){
                    vigencia.setTime(formato.parse(fVigencia));
                    prod.setFechaVigencia(vigencia);
                }else{
                    prod.setFechaVigencia(null);
                }
                prod.setValorActual(rs.getLong(i++));
                // pro.galon, the container product's name, goes to nombreGalon; ActualizarLlegada
                // matches it against product names when counting empty containers.
                prod.setNombreGalon(rs.getString(i++));
                prod.setKilos(rs.getInt(i++));
                // Every line points back to the llegada object passed in.
                LlegadaProductoVO lle=new LlegadaProductoVO(llegada,prod);
                lle.setRecibidos(rs.getInt(i++));
                lle.setTotal(rs.getInt(i++));
                lle.setZkbs(rs.getInt(i++));
                lle.setMalos(rs.getInt(i++));
                // Stored values are read back with their types: valor and precioventa as int,
                // precio unitario and margen as float.
                lle.setValor(rs.getInt(i++));
                lle.setPrecioUnitario(rs.getFloat(i++));
                lle.setPrecioVenta(rs.getInt(i++));
                lle.setMargen(rs.getFloat(i++));
                productos.add(lle);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return productos;
        } catch (SQLException ex) {
            Logger.getLogger(ClienteDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al Obtener el orden de compra", ex);
        }
    }
    /**
     * Returns null, not an empty list, when the order has no taxes; the save methods accept a null
     * impuestos list for the same case.
     */
    public static ArrayList<ImpuestoAplicadoVO> getCompraImpuestos(Long codigo, Connection con) throws Exception {
        String SQL = "select impuesto,valor,monto from \"GAS\".impuestosdocumento where llegada="+codigo+" ";
        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            ArrayList<ImpuestoAplicadoVO> impuestos = null;
            while (rs.next()) {
                int i = 1;
                if(impuestos==null)
                    impuestos = new ArrayList<>();
                // Each tax is rebuilt from its definition through ImpuestoDAO.getImpuesto by name,
                // one query per row, then given the stored rate and amount.
                ImpuestoAplicadoVO impA=new ImpuestoAplicadoVO(ImpuestoDAO.getImpuesto(rs.getString(i++),con));
                impA.setValor(rs.getFloat(i++));
                impA.setMonto(rs.getInt(i++));
                impuestos.add(impA);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return impuestos;
        } catch (SQLException ex) {
            Logger.getLogger(LlegadaDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al Obtener los impuestos de la orden de compra.", ex);
        }
    }

    /**
     * Obtiene el proximo codigo desde la secuenca respectiva.
     *
     * @param con La conexion a utilizar.
     * @return El codigo obtenido.
     * @throws Exception Si el codigo no se puede obtener.
     */
    public static Long getNextCode(Connection con) throws Exception {
        // nextval advances the sequence on every call, including for saves that fail afterwards.
        // Any failure is wrapped in a RuntimeException; null is returned only if the query yields
        // no row.
        String SQL = "select nextval('\"GAS\".codigollegada')";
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
     * Elimina una llegada especificada por su codigo.
     *
     * @param codigo El codigo de la llegada.
     * @param con La conexion a utilizar.
     * @throws Exception Si la llegada no se puede eliminar.
     */
    public static void EliminarLlegada(String u, String f, String h,long codigo,Connection con) throws Exception {
        // Deletes an order and undoes its side effects in one execution: logs the deletion, clears
        // multiservicio marks tied to the order in the log and in liquidacion, unmarks its sales,
        // and deletes bank and cash movements whose observacion is "Compra Codigo <code>", the
        // text the purchase saves write.
        String SQL ="delete from \"GAS\".llegada where codigo = ?;"
                  + "insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion,codigoorden) values (?,?,?,'Elimino ORDEN DE COMPRA',?) ;"+
                    "update \"GAS\".logtodosistema set multiserviciomarcado = false, multiservicio = ? WHERE codigoorden = ? and multiservicio is not null  ; "+
                     "update \"GAS\".liquidacion set multiserviciomarcado = FALSE , ordencompra = null where ordencompra = ? ; "+
                    "update \"GAS\".venta set marcazk = false, pedidoen = null "+ "where pedidoen=?; "
                  + "delete from \"GAS\".bancomovimiento " +  "where observacion = ?; "
                  + "delete from \"GAS\".cajamovimiento " + "where observacion = ?; ";
        try (PreparedStatement stat = con.prepareStatement(SQL)) {
            int i=1;
            // Binding order: codigo for the delete, then u, f, h and codigo for the new log row,
            // the stamp text, codigo for the log match, liquidacion and sales, then the movement
            // text twice.
            stat.setLong(i++, codigo);
            setTexto(stat, i++, u);
            setTexto(stat, i++, f);
            setTexto(stat, i++, h);
            stat.setLong(i++, codigo);
            // The cleared log rows get multiservicio set to u, f and h joined by colons, recording
            // who undid the mark.
            stat.setString(i++, u+":"+f+":"+h);
            stat.setLong(i++, codigo);
            stat.setLong(i++, codigo);
            stat.setLong(i++, codigo);
            stat.setString(i++,"Compra Codigo "+String.valueOf(codigo));
            stat.setString(i++,"Compra Codigo "+String.valueOf(codigo));
            stat.executeUpdate();
            // Commits all seven statements together; any SQLException rolls every one of them
            // back.
            con.commit();
        } catch (SQLException ex) {
            con.rollback();
            throw new Exception("Error al eliminar la compra."+ex,ex);
        }
    }
    /**
     * Shorter delete with no log row and no multiservicio reset: removes the order, unmarks its
     * sales and deletes its payment movements matched by the same observacion text.
     */
    public static void EliminarLlegada(long codigo,Connection con) throws Exception {
        String SQL ="delete from \"GAS\".llegada where codigo = ?; "+
                    "update \"GAS\".venta set marcazk = false, pedidoen = null "+ "where pedidoen=?; "
                  + "delete from \"GAS\".bancomovimiento " + "where observacion = ?; "
                  + "delete from \"GAS\".cajamovimiento " + "where observacion = ?; ";
        try (PreparedStatement stat = con.prepareStatement(SQL)) {
            int i=1;
            stat.setLong(i++, codigo);
            stat.setLong(i++, codigo);
            stat.setString(i++,"Compra Codigo "+String.valueOf(codigo));
            stat.setString(i++,"Compra Codigo "+String.valueOf(codigo));
            stat.executeUpdate();
            con.commit();
        } catch (SQLException ex) {
            con.rollback();
            throw new Exception("Error al eliminar la compra.", ex);
        }
    }

    /**
     * Actualiza el estado de una llegada.
     *
     * @param codigo El codigo de la llegada.
     * @param estado El nuevo estado.
     * @param con La conexion a utilizar.
     * @throws Exception Si el estado no se puede actualizar.
     */
    public static void CambiarEstado(Long codigo, Integer estado, Connection con) throws Exception {
        // Changes only the estado column and neither commits nor rolls back, so the update stays
        // in the caller's transaction. A code with no row updates nothing without error.
        String sql = "update \"GAS\".llegada set estado = ? where codigo = ?";
        try {
            PreparedStatement stat = con.prepareStatement(sql);
            stat.setInt(1, estado);
            stat.setLong(2, codigo);
            stat.executeUpdate();
            stat.close();
        } catch (SQLException ex) {
            // Only the message of the SQLException is kept.
            throw new Exception(ex.getLocalizedMessage());
        }
    }
    public static LlegadaVO getCompraOtro(String Nombredocumento, Integer numeroDocumento,Connection con) throws Exception {
        // Like getCompra by document, but total, pagado and saldo are taken from montoscompra
        // unchanged, without the cmrmarcado, coupon and multiservicio adjustment.
        String SQL = "SELECT lle.numero, lle.documento, lle.proveedor, lle.fecha, lle.codigo, lle.fechadocumento, "
                + "lle.fechallegada, lle.fechaestimada, com.total,com.pagado,com.saldo "
                +"FROM \"GAS\".llegada as lle,\"GAS\".montoscompra as com " +
                "where lle.numero=com.numero  and lle.documento=com.documento  " +
                "and lle.documento=? " +
                "and lle.numero="+numeroDocumento+"";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            setTexto(stat, 1, Nombredocumento);
            ResultSet rs = stat.executeQuery();
            LlegadaVO compra=new LlegadaVO();
            while(rs.next()){
                int i=1;
                String numero = rs.getString(i++);
                if (numero != null && !numero.equals("null")) {
                    compra.setNumero(Integer.valueOf(numero));
                }else{
                    compra.setNumero(0);
                }
                String documento1=rs.getString(i++);
                if(documento1!=null && !documento1.equals("null")){
                    compra.setDocumento(LlegadaVO.documento.valueOf(documento1));
                }else{
                    compra.setDocumento(null);
                }
                String rutProv=rs.getString(i++);
                if(rutProv!=null && !rutProv.equals("null")){
                    compra.setRutProv(new Rut(rutProv));
                }else{
                    compra.setRutProv(null);
                }
                String fecha=rs.getString(i++);
                if(fecha!=null && !fecha.equals("null")){
                    compra.setFecha(FuncionesGenerales.FormatoFechaBD(fecha));
                }else{
                    compra.setFecha(null);
                }
                Long cod=rs.getLong(i++);
                compra.setCodigo(cod);
                String fechaDocu=rs.getString(i++);
                if(fechaDocu!=null && !fechaDocu.equals("null")){
                    compra.setFechaDocumento(FuncionesGenerales.FormatoFechaBD(fechaDocu));
                }else{
                    compra.setFechaDocumento(null);
                }
                String fechaLlegada=rs.getString(i++);
                if(fechaLlegada!=null && !fechaLlegada.equals("null")){
                    compra.setFechaLlegada(FuncionesGenerales.FormatoFechaBD(fechaLlegada));
                }else{
                    compra.setFechaLlegada(null);
                }
                String fechaEstimada=rs.getString(i++);
                if(fechaEstimada!=null && !fechaEstimada.equals("null")){
                    compra.setFechaEstimada(FuncionesGenerales.FormatoFechaBD(fechaEstimada));
                }else{
                    compra.setFechaEstimada(null);
                }
                compra.setTotal(rs.getInt(i++));
                compra.setPagado(rs.getInt(i++));
                compra.setSaldo(rs.getInt(i++));
                compra.setProductos(getCompraProductos(cod,compra,con));
                compra.setImpuestos(getCompraImpuestos(cod,con));
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return compra;
        } catch (SQLException ex) {
            Logger.getLogger(ClienteDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al Obtener el orden de compra", ex);
        }
    }
    /**
     * For each product of supplier rutProv that has a container, three quantities: units sold on
     * 'GUIA ZKBS' documents, units sold on 'CUPONES' documents, and units ordered in pedidozkbs
     * capped at what was received. coalesce turns each missing sum into 0.
     */
    public static ArrayList<DetalleZKBSVO> getDetalleZKBS(String rutProv,GregorianCalendar fIni,GregorianCalendar fFin,Connection con) throws Exception{
        String fechaVenta = "";
        String fechaPedido = "";
        // The range applies only when both ends are given; with either one null every date counts.
        if(fIni!=null && fFin!=null){
            // Both strings are pasted into the SQL: fechaVenta filters sale dates and fechaPedido
            // order dates.
            fechaVenta = "and vt.fecha between '"+FuncionesGenerales.FormatoFechaBD(fIni)+"' and '"+FuncionesGenerales.FormatoFechaBD(fFin)+"' ";
            fechaPedido = "and ll.fecha between '"+FuncionesGenerales.FormatoFechaBD(fIni)+"' and '"+FuncionesGenerales.FormatoFechaBD(fFin)+"' ";
        }
        // In the pedido subquery each line contributes the smaller of recibidos and pedidozkbs: 8
        // received of 10 ordered counts 8.
        String SQL = "select prods.producto, prods.proveedor, coalesce(guias.cant,0) as guiazkbs, coalesce(cupones.cant,0) as cupones,coalesce(pedidozkbs.pedido,0) as pedidozkbs "
                   + "from (select pp.producto, pp.proveedor from \"GAS\".productoproveedor pp, \"GAS\".producto pr where pp.producto = pr.nombre and pr.galon is not null and pp.proveedor = ?) as prods "
                   + "left join "
                   + "(select pv.producto, pv.proveedor, sum (pv.cantidad) as cant "
                   + "from \"GAS\".venta vt, \"GAS\".productoventa pv, \"GAS\".tipodocumento td, \"GAS\".producto pr "
                   + "where vt.documento = pv.documento "
                   + "and vt.numerodocumento = pv.numerodocumento "
                   + "and pr.nombre = pv.producto "
                   + "and pr.galon is not null "
                   + "and vt.documento = td.nombre "
                   + "and td.zkbs = true "
                   + "and td.nombre = 'GUIA ZKBS' "
                   + ""+fechaVenta
                   + "group by pv.producto, pv.proveedor) as guias "
                   + "on (prods.producto = guias.producto and prods.proveedor = guias.proveedor) "
                   + "left join "
                   + "(select pv.producto, pv.proveedor, sum (pv.cantidad) as cant "
                   + "from \"GAS\".venta vt, \"GAS\".productoventa pv, \"GAS\".tipodocumento td, \"GAS\".producto pr "
                   + "where vt.documento = pv.documento "
                   + "and vt.numerodocumento = pv.numerodocumento "
                   + "and pr.nombre = pv.producto "
                   + "and pr.galon is not null "
                   + "and vt.documento = td.nombre "
                   + "and td.zkbs = true "
                   + "and td.nombre = 'CUPONES' "
                   + ""+fechaVenta
                   + "group by pv.producto, pv.proveedor) as cupones "
                   + "on (prods.producto = cupones.producto and prods.proveedor = cupones.proveedor) "
                   + "left join "
                   + "(select llp.producto, llp.proveedorproducto, sum(case when recibidos > pedidozkbs then pedidozkbs else recibidos end) as pedido "
                   + "from \"GAS\".llegada ll, \"GAS\".llegadaproducto llp, \"GAS\".producto pr "
                   + "where ll.codigo= llp.llegada "
                   + "and llp.producto = pr.nombre "
                   + "and pr.galon is not null "
                   + ""+fechaPedido
                   + "group by llp.producto, llp.proveedorproducto) as pedidozkbs "
                   + "on (prods.producto = pedidozkbs.producto and prods.proveedor = pedidozkbs.proveedorproducto); ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            // rutProv is the only bound parameter; the dates are already in the text.
            setTexto(stat, 1, rutProv);
            ResultSet rs = stat.executeQuery();
            ArrayList<DetalleZKBSVO> salida = new ArrayList<>();
            while (rs.next()) {
                int i = 1;
                
                DetalleZKBSVO det = new DetalleZKBSVO();
                det.setProducto(rs.getString(i++));
                // se omite la columna del proveedor
                i++;
                det.setGuia(rs.getInt(i++));
                det.setCupones(rs.getInt(i++));
                det.setPedido(rs.getInt(i++));
                
                salida.add(det);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;
        } catch (SQLException ex) {
            throw new Exception("Error al obtener los datos", ex);
        }
    }
    public static LlegadaVO getUltimaCompra(Connection con) throws Exception {
        // Reads the header of the highest-coded order with estado 0. With no such order the
        // subquery is NULL, no row matches and an empty LlegadaVO is returned; products and taxes
        // are not loaded.
        String SQL = "SELECT numero, documento, proveedor,fecha, codigo, fechadocumento, fechallegada, fechaestimada "
                   + "FROM \"GAS\".llegada where codigo =(select max(codigo) from \"GAS\".llegada where estado=0) ";
        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            LlegadaVO compra=new LlegadaVO();
            while(rs.next()){
                int i=1;
                String numero = rs.getString(i++);
                if (numero != null && !numero.equals("null")) {
                    compra.setNumero(Integer.valueOf(numero));
                }else{
                    compra.setNumero(0);
                }
                String documento1=rs.getString(i++);
                if(documento1!=null && !documento1.equals("null")){
                    compra.setDocumento(LlegadaVO.documento.valueOf(documento1));
                }else{
                    compra.setDocumento(null);
                }
                String rutProv=rs.getString(i++);
                if(rutProv!=null && !rutProv.equals("null")){
                    compra.setRutProv(new Rut(rutProv));
                }else{
                    compra.setRutProv(null);
                }
                String fecha=rs.getString(i++);
                if(fecha!=null && !fecha.equals("null")){
                    compra.setFecha(FuncionesGenerales.FormatoFechaBD(fecha));
                }else{
                    compra.setFecha(null);
                }
                Long cod=rs.getLong(i++);
                compra.setCodigo(cod);
                String fechaDocu=rs.getString(i++);
                if(fechaDocu!=null && !fechaDocu.equals("null")){
                    compra.setFechaDocumento(FuncionesGenerales.FormatoFechaBD(fechaDocu));
                }else{
                    compra.setFechaDocumento(null);
                }
                String fechaLlegada=rs.getString(i++);
                if(fechaLlegada!=null && !fechaLlegada.equals("null")){
                    compra.setFechaLlegada(FuncionesGenerales.FormatoFechaBD(fechaLlegada));
                }else{
                    compra.setFechaLlegada(null);
                }
                String fechaEstimada=rs.getString(i++);
                if(fechaEstimada!=null && !fechaEstimada.equals("null")){
                    compra.setFechaEstimada(FuncionesGenerales.FormatoFechaBD(fechaEstimada));
                }else{
                    compra.setFechaEstimada(null);
                }
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return compra;
        } catch (SQLException ex) {
            Logger.getLogger(ClienteDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al Obtener el orden de compra", ex);
        }
    }
    /**
     * Builds, per product-supplier pair whose product has a container, a ZKBS balance around
     * cut-off date C, the latest order date before hasta whose lines sum pedidozkbs and recibidos
     * above zero. saldoanterior is sales up to C on ZKBS documents plus sales up to C paid with a
     * product-linked method, minus capped receipts before hasta. ventaActual is the same two kinds
     * of sale after C up to hasta, and compra the capped receipts of orders dated exactly hasta.
     */
    public static ArrayList<DetalleZKBS> getSaldoZkbs(GregorianCalendar hasta,Connection con){
        // Example: 30 units on ZKBS documents and 5 product-paid units up to C, with 20 capped
        // receipts before hasta, give saldoanterior 15. Every sale branch keeps only sales with
        // estado 0 that have no guia de salida or whose guia has a liquidacion.
        String SQL = "select pp.producto, coalesce(ventasanzk.cant,0) +coalesce(ventasancup.cant,0)-coalesce(compraszk.cant,0) as saldoanterior, "
                   + "coalesce(ventaszk.cant,0)+coalesce(ventascu.cant,0)as VentasZK, coalesce(compraszkese.cant,0)  from \"GAS\".producto pro, \"GAS\".productoproveedor pp "
                   + "left join "
                   + "(select pv.producto, pv.proveedor, sum(pv.cantidad) as cant "
                   + "from \"GAS\".venta vt, \"GAS\".productoventa pv, \"GAS\".tipodocumento td "
                   + "where vt.documento = pv.documento "
                   + "and vt.numerodocumento = pv.numerodocumento "
                   + "and vt.documento = td.nombre "
                   + "and td.zkbs "
                   + "and vt.fecha <= (select ll.fecha "
                   + "  from \"GAS\".llegada ll, \"GAS\".llegadaproducto llp "
                   + "  where ll.codigo = llp.llegada "
                   + (hasta!=null?"and ll.fecha < '"+FuncionesGenerales.FormatoFechaBD(hasta)+"' ":"")
                   + "  group by ll.codigo, ll.fecha "
                   + "  having sum(llp.pedidozkbs)>0 and sum(llp.recibidos)>0 "
                   + "  order by 1 desc "
                   + "  limit 1) "
                   + "and vt.estado = 0 "
                   + "and (vt.guiasalida is null or vt.guiasalida in (select numerodocumento from \"GAS\".guiasalida where liquidacion is not null)) "
                   + "group by pv.producto, pv.proveedor) as ventasanzk "
                   + "on pp.producto=ventasanzk.producto and pp.proveedor=ventasanzk.proveedor "
                   + "left join "
                   + "(select pv.producto, pv.proveedor, sum(pv.cantidad) as cant "
                   + "from \"GAS\".venta vt, \"GAS\".productoventa pv, \"GAS\".tipodocumento td, \"GAS\".metodopago mp, \"GAS\".pagodocumento pd "
                   + "where vt.documento = pv.documento "
                   + "and vt.numerodocumento = pv.numerodocumento "
                   + "and vt.documento = td.nombre "                   
                   + "and vt.documento = pd.documento "
                   + "and vt.numerodocumento = pd.numero "
                   + "and mp.nombre = pd.metodopago "
                   + "and mp.producto is not null "
                   + "and not td.zkbs "
                   + "and vt.fecha <= (select ll.fecha "
                   + "  from \"GAS\".llegada ll, \"GAS\".llegadaproducto llp "
                   + "  where ll.codigo = llp.llegada "
                   + (hasta!=null?"and ll.fecha < '"+FuncionesGenerales.FormatoFechaBD(hasta)+"' ":"")
                   + "  group by ll.codigo, ll.fecha "
                   + "  having sum(llp.pedidozkbs)>0 and sum(llp.recibidos)>0 "
                   + "  order by 1 desc "
                   + "  limit 1) "
                   + "and vt.estado = 0 "
                   + "and (vt.guiasalida is null or vt.guiasalida in (select numerodocumento from \"GAS\".guiasalida where liquidacion is not null)) "
                   + "group by pv.producto, pv.proveedor) as ventasancup "
                   + "on pp.producto=ventasancup.producto and pp.proveedor=ventasancup.proveedor "
                   + "left join "
                   + "(select llp.producto, llp.proveedorproducto, sum( case when llp.recibidos >= llp.pedidozkbs then llp.pedidozkbs else llp.recibidos end ) as cant "
                   + "from \"GAS\".llegada ll, \"GAS\".llegadaproducto llp "
                   + "where ll.codigo = llp.llegada "
                   + (hasta!=null?"and ll.fecha < '"+FuncionesGenerales.FormatoFechaBD(hasta)+"' ":"")
                   + "group by producto, proveedorproducto "
                   + "having sum( case when recibidos >= pedidozkbs then pedidozkbs else recibidos end )>0) as compraszk "
                   + "on pp.producto=compraszk.producto and pp.proveedor=compraszk.proveedorproducto "
                   + "left join "
                   + "(select llp.producto, llp.proveedorproducto, sum( case when llp.recibidos >= llp.pedidozkbs then llp.pedidozkbs else llp.recibidos end ) as cant "
                   + "from \"GAS\".llegada ll, \"GAS\".llegadaproducto llp "
                   + "where ll.codigo = llp.llegada "
                   + (hasta!=null?"and ll.fecha = '"+FuncionesGenerales.FormatoFechaBD(hasta)+"' ":"and ll.fecha = current_date+1 ")
                   + "group by producto, proveedorproducto "
                   + "having sum( case when recibidos >= pedidozkbs then pedidozkbs else recibidos end )>0) as compraszkese "
                   + "on pp.producto=compraszkese.producto and pp.proveedor=compraszkese.proveedorproducto "
                   + "left join "
                   + "(select pv.producto, pv.proveedor, sum(pv.cantidad) as cant "
                   + "from \"GAS\".venta vt, \"GAS\".productoventa pv, \"GAS\".tipodocumento td "
                   + "where vt.documento = pv.documento "
                   + "and vt.numerodocumento = pv.numerodocumento "
                   + "and vt.documento = td.nombre "
                   + "and td.zkbs "
                   + "and vt.fecha > (select ll.fecha "
                   + "  from \"GAS\".llegada ll, \"GAS\".llegadaproducto llp "
                   + "  where ll.codigo = llp.llegada "
                   + (hasta!=null?"and ll.fecha < '"+FuncionesGenerales.FormatoFechaBD(hasta)+"' ":"")
                   + "  group by ll.codigo, ll.fecha "
                   + "  having sum(llp.pedidozkbs)>0 and sum(llp.recibidos)>0 "
                   + "  order by 1 desc "
                   + "  limit 1) "
                   + (hasta!=null?"and vt.fecha <= '"+FuncionesGenerales.FormatoFechaBD(hasta)+"' ":"")
                   + "and vt.estado = 0 "
                   + "and (vt.guiasalida is null or vt.guiasalida in (select numerodocumento from \"GAS\".guiasalida where liquidacion is not null)) "
                   + "group by pv.producto, pv.proveedor) as ventaszk "
                   + "on pp.producto=ventaszk.producto and pp.proveedor=ventaszk.proveedor "
                   + "left join "
                   + "(select  pv.producto, pv.proveedor, sum(pv.cantidad) as cant "
                   + "from \"GAS\".venta vt, \"GAS\".productoventa pv, \"GAS\".tipodocumento td, \"GAS\".metodopago mp, \"GAS\".pagodocumento pd "
                   + "where vt.documento = pv.documento "
                   + "and vt.numerodocumento = pv.numerodocumento "
                   + "and vt.documento = td.nombre "
                   + "and vt.documento = pd.documento "
                   + "and vt.numerodocumento = pd.numero "
                   + "and mp.nombre = pd.metodopago "
                   + "and mp.producto is not null "
                   + "and not td.zkbs "
                   + "and vt.fecha > (select ll.fecha "
                   + "  from \"GAS\".llegada ll, \"GAS\".llegadaproducto llp "
                   + "  where ll.codigo = llp.llegada "
                   + (hasta!=null?"and ll.fecha < '"+FuncionesGenerales.FormatoFechaBD(hasta)+"' ":"")
                   + "  group by ll.codigo, ll.fecha "
                   + "  having sum(llp.pedidozkbs)>0 and sum(llp.recibidos)>0 "
                   + "  order by 1 desc "
                   + "  limit 1) "
                   + (hasta!=null?"and vt.fecha <= '"+FuncionesGenerales.FormatoFechaBD(hasta)+"' ":"")
                   + "and vt.estado = 0 "
                   + "and (vt.guiasalida is null or vt.guiasalida in (select numerodocumento from \"GAS\".guiasalida where liquidacion is not null)) "
                   + "group by pv.producto, pv.proveedor) as ventascu "
                   + "on pp.producto=ventascu.producto and pp.proveedor=ventascu.proveedor "
                   + "where pro.nombre = pp.producto "
                   + "and pro.galon is not null ";
        // If no order qualifies as C the subquery is NULL, every comparison with it is unknown and
        // all sale sums fall to 0 through coalesce. When hasta is null, C has no upper bound,
        // later sales have no end date and compra looks at orders dated current_date + 1.
        try (Statement stat = con.createStatement(); ResultSet rs = stat.executeQuery(SQL)) {
            ArrayList<DetalleZKBS> salida = new ArrayList<>();
            while (rs.next()) {
                int i = 1;
                DetalleZKBS zk = new DetalleZKBS();
                // Column 4, the capped receipts of orders dated hasta, goes to setCompra.
                zk.setProducto(rs.getString(i++));
                zk.setSaldoAnterior(rs.getInt(i++));
                zk.setVentaActual(rs.getInt(i++));
                zk.setCompra(rs.getInt(i++));                
                salida.add(zk);
            }
            // Rows are sorted by product name with the shared comparator; any failure, SQL or
            // otherwise, becomes a RuntimeException.
            Collections.sort(salida,OrdenProductos.NOMBRE.getComparador());
            return salida;
        } catch (Exception ex) {
            throw new RuntimeException("Error al obtener los datos", ex);
        }
    }
    /**
     * Lists, per document and product, the quantities sold after cut-off C up to hasta: one branch
     * for ZKBS documents, one for non-ZKBS documents paid with a product-linked method. union all
     * keeps rows from both branches. Grouping includes the supplier, so one product from two
     * suppliers gives two rows; these branches carry no estado or guiasalida filter.
     */
    public static ArrayList<DetalleDocumentosZKBS> getVentaZKBS(GregorianCalendar hasta,Connection con){
        String SQL = "select vt.documento, vt.numerodocumento, vt.fecha, pv.producto, sum(pv.cantidad) "
                   + "from \"GAS\".venta vt,\"GAS\". productoventa pv, \"GAS\".tipodocumento td "
                   + "where vt.documento = pv.documento "
                   + "and vt.numerodocumento = pv.numerodocumento "
                   + "and vt.documento = td.nombre "
                   + "and td.zkbs "
                   + "and vt.fecha > (select ll.fecha "
                   + "   from \"GAS\".llegada ll, \"GAS\".llegadaproducto llp "
                   + "   where ll.codigo = llp.llegada "
                   + (hasta!=null?"and ll.fecha < '"+FuncionesGenerales.FormatoFechaBD(hasta)+"' ":"")
                   + "   group by ll.codigo, ll.fecha "
                   + "   having sum(llp.pedidozkbs)>0 and sum(llp.recibidos)>0 "
                   + "   order by 1 desc "
                   + "   limit 1) "
                   + (hasta!=null?"and vt.fecha <= '"+FuncionesGenerales.FormatoFechaBD(hasta)+"' ":"")
                   + "group by vt.documento, vt.numerodocumento, vt.fecha, pv.producto, pv.proveedor "
                   + "union all "
                   + "select vt.documento, vt.numerodocumento, vt.fecha, pv.producto, sum(pv.cantidad) "
                   + "from \"GAS\".venta vt, \"GAS\".productoventa pv, \"GAS\".tipodocumento td, \"GAS\".metodopago mp, \"GAS\".pagodocumento pd "
                   + "where vt.documento = pv.documento "
                   + "and vt.numerodocumento = pv.numerodocumento "
                   + "and vt.documento = td.nombre "
                   + "and vt.documento = pd.documento "
                   + "and vt.numerodocumento = pd.numero "
                   + "and mp.nombre = pd.metodopago "
                   + "and mp.producto is not null "
                   + "and not td.zkbs "
                   + "and vt.fecha > (select ll.fecha "
                   + "   from \"GAS\".llegada ll, \"GAS\".llegadaproducto llp "
                   + "   where ll.codigo = llp.llegada "
                   + (hasta!=null?"and ll.fecha < '"+FuncionesGenerales.FormatoFechaBD(hasta)+"' ":"")
                   + "   group by ll.codigo, ll.fecha "
                   + "   having sum(llp.pedidozkbs)>0 and sum(llp.recibidos)>0 "
                   + "   order by 1 desc "
                   + "   limit 1) "
                   + (hasta!=null?"and vt.fecha <= '"+FuncionesGenerales.FormatoFechaBD(hasta)+"' ":"")
                   + "group by vt.documento, vt.numerodocumento, vt.fecha, pv.producto, pv.proveedor";
        // Uses the same cut-off subquery as getSaldoZkbs, so when no order qualifies the list
        // comes back empty.
        try (Statement stat = con.createStatement(); ResultSet rs = stat.executeQuery(SQL)) {
            ArrayList<DetalleDocumentosZKBS> salida = new ArrayList<>();
            while (rs.next()) {
                int i = 1;
                DetalleDocumentosZKBS zk = new DetalleDocumentosZKBS();
                zk.setDocumento(rs.getString(i++));
                zk.setNumero(rs.getInt(i++));
                zk.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                zk.setProducto(rs.getString(i++));
                zk.setCantidad(rs.getInt(i++));
                salida.add(zk);
            }
            return salida;
        } catch (Exception ex) {
            throw new RuntimeException("Error al obtener los datos", ex);
        }
    }
    /**
     * Returns cut-off C used by the ZKBS queries: the latest order date before hasta, or over all
     * dates when hasta is null, whose lines sum pedidozkbs above 0 and recibidos above 0. Returns
     * null when no order qualifies.
     */
    public static GregorianCalendar getFechaCompra(GregorianCalendar hasta,Connection con){
        String SQL = "select ll.fecha "
                   + "   from \"GAS\".llegada ll, \"GAS\".llegadaproducto llp "
                   + "   where ll.codigo = llp.llegada "
                   + (hasta!=null?"and ll.fecha < '"+FuncionesGenerales.FormatoFechaBD(hasta)+"' ":"")
                   + "   group by ll.codigo, ll.fecha "
                   + "   having sum(llp.pedidozkbs)>0 and sum(llp.recibidos)>0 "
                   + "   order by 1 desc "
                   + "   limit 1";
        try (Statement stat = con.createStatement(); ResultSet rs = stat.executeQuery(SQL)) {
            GregorianCalendar salida = null;
            while (rs.next()) {
                int i = 1;
                salida = FuncionesGenerales.FormatoFechaBD(rs.getString(i++));
            }
            return salida;
        } catch (Exception ex) {
            throw new RuntimeException("Error al obtener los datos", ex);
        }
    }
    /**
     * The counterpart of getFechaCompra: the earliest qualifying order date after hasta, or after
     * today when hasta is null; null when none exists.
     */
    public static GregorianCalendar getFechaCompraPost(GregorianCalendar hasta,Connection con){
        String SQL = "select ll.fecha "
                   + "   from \"GAS\".llegada ll, \"GAS\".llegadaproducto llp "
                   + "   where ll.codigo = llp.llegada "
                   + (hasta!=null?"and ll.fecha > '"+FuncionesGenerales.FormatoFechaBD(hasta)+"' ":"and ll.fecha > current_date ") 
                   + "   group by ll.codigo, ll.fecha "
                   + "   having sum(llp.pedidozkbs)>0 and sum(llp.recibidos)>0 "
                   + "   order by 1 asc "
                   + "   limit 1";
        try (Statement stat = con.createStatement(); ResultSet rs = stat.executeQuery(SQL)) {
            GregorianCalendar salida = null;
            while (rs.next()) {
                int i = 1;
                salida = FuncionesGenerales.FormatoFechaBD(rs.getString(i++));
            }
            return salida;
        } catch (Exception ex) {
            throw new RuntimeException("Error al obtener los datos", ex);
        }
    }
    
    /**
     * Saves an order with products and taxes only, with no log row, sale marks or payments, and
     * without the malos column. estado is taken as given and getNextCode supplies the code as in
     * the other saves.
     */
    public static void GuardarLlegadaCompra2(LlegadaVO llegada, Integer estado,String tipoDocumento, String sucursal, Connection con) throws Exception {
        String SQL = "insert into \"GAS\".llegada (codigo,fechallegada,fechadocumento,fechaestimada,numero,documento,proveedor,estado,recuperaciongarantia,sucursal,observacion) values (?,?,?,?,?,?,?,?,?,?,?); ";
        String SQL2 = "insert into \"GAS\".llegadaproducto (llegada,producto,proveedorproducto,total,recibidos,valor,preciounitario,precioventa,margen,pedidozkbs) values (?,?,?,?,?,?,?,?,?,?); ";
        String SQL3 = "INSERT INTO \"GAS\".impuestosdocumento( impuesto, valor, monto, llegada) VALUES (?, ?, ?, ?);";
        String SQLL = SQL;
        for (int i = 0; i < llegada.getProductos().size(); i++) {
            SQLL = SQLL + SQL2;
        }
        if (llegada.getImpuestos() != null) {
            for (int i = 0; i < llegada.getImpuestos().size(); i++) {
                SQLL = SQLL + SQL3;
            }
        }
        llegada.setCodigo(getNextCode(con));
        try (PreparedStatement stat = con.prepareStatement(SQLL)) {
            int i = 1;
            stat.setLong(i++, llegada.getCodigo());
            if (llegada.getFechaLlegada() != null) {
                stat.setDate(i++, new Date(llegada.getFechaLlegada().getTime().getTime()));
            } else {
                stat.setNull(i++, Types.NULL);
            }
            if (llegada.getFechaDocumento() != null) {
                stat.setDate(i++, new Date(llegada.getFechaDocumento().getTime().getTime()));
            } else {
                stat.setNull(i++, Types.NULL);
            }
            if (llegada.getFechaEstimada() != null) {
                stat.setDate(i++, new Date(llegada.getFechaEstimada().getTime().getTime()));
            } else {
                stat.setNull(i++, Types.NULL);
            }
            if (llegada.getNumero() != null) {
                stat.setInt(i++, llegada.getNumero());
            } else {
                stat.setNull(i++, Types.NULL);
            }
            if (llegada.getDocumento() != null) {
                // tipoDocumento replaces the enum name, but only when llegada.getDocumento() is
                // non-null; otherwise NULL is stored whatever tipoDocumento holds.
                stat.setString(i++, tipoDocumento);
            } else {
                stat.setNull(i++, Types.NULL);
            }
            stat.setString(i++, llegada.getRutProv().toString());
            stat.setInt(i++, estado);
            stat.setBoolean(i++, llegada.isMasa());
            stat.setString(i++, sucursal);
            stat.setString(i++, llegada.getObservacion());
            for (LlegadaProductoVO producto : llegada.getProductos()) {
                stat.setLong(i++, producto.getLlegada().getCodigo());
                stat.setString(i++, producto.getProducto().getNombre());
                stat.setString(i++, producto.getProducto().getRutProveedor());
                stat.setInt(i++, producto.getTotal());
                stat.setInt(i++, producto.getRecibidos());
                stat.setInt(i++, producto.getValor());
                stat.setFloat(i++, producto.getPrecioUnitario());
                stat.setInt(i++, producto.getPrecioVenta());
                stat.setFloat(i++, producto.getMargen());
                stat.setInt(i++, producto.getZkbs());
            }
            Long cod = llegada.getCodigo();
            if (llegada.getImpuestos() != null) {
                for (ImpuestoAplicadoVO imp : llegada.getImpuestos()) {
                    stat.setString(i++, imp.getNombre());
                    stat.setFloat(i++, imp.getValor());
                    stat.setInt(i++, imp.getMonto());
                    stat.setLong(i++, cod);
                }
            }
            stat.executeUpdate();
            con.commit();
            stat.close();
        } catch (SQLException ex) {
            con.rollback();
            Logger.getLogger(LlegadaDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al Guardar el ingreso de ordenes de compra", ex);
        }
    }
    
    /**
     * Collects the branch's sales not yet marked as ordered (marcazk false): ZKBS documents dated
     * between Ini and Fin, and non-ZKBS documents paid with a zkbs payment method for that product
     * and supplier; the second branch has no date filter. Rows for the same document are folded
     * into one VentaVO carrying one product per row.
     */
    public static ArrayList<VentaVO> getDocumentosZKBSParaEnviar(String suc,String Ini, String Fin, Connection con) {
        String SQL = "select vt.documento, vt.numerodocumento, vt.fecha, pv.proveedor,pv.producto,  pv.cantidad, pv.valor, mp.valorcompracupon, vt.sucursal "
                   + " from \"GAS\".venta vt, \"GAS\".tipodocumento td, \"GAS\".productoventa pv , \"GAS\".metodopago mp "
                   + " where vt.documento = td.nombre "
                   + " and pv.producto = mp.producto "
                   + " and td.zkbs and not vt.marcazk "
                   + " and vt.documento = pv.documento "
                   + " and vt.numerodocumento = pv.numerodocumento "
                   + " and vt.fecha between ? and ? "
                   + "and vt.sucursal = ? "
                   + "union all "
                   + "select vt.documento, vt.numerodocumento, vt.fecha, pv.proveedor,pv.producto,  pv.cantidad, pv.valor, mp.valorcompracupon, vt.sucursal  "
                   + "from \"GAS\".venta vt, \"GAS\".tipodocumento td, \"GAS\".metodopago mp, \"GAS\".pagodocumento pd, \"GAS\".productoventa pv "
                   + "where vt.documento = td.nombre "
                   + "and not td.zkbs "
                   + "and vt.documento = pd.documento "
                   + "and vt.numerodocumento = pd.numero "
                   + "and mp.nombre = pd.metodopago "
                   + "and mp.zkbs "
                   + "and not vt.marcazk "
                   + "and vt.documento = pv.documento "
                   + "and vt.numerodocumento = pv.numerodocumento "
                   + "and mp.producto = pv.producto "
                   + "and mp.proveedorproducto = pv.proveedor "
                   + "and vt.sucursal = ? ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            // Four placeholders: the date range and branch for the first branch, then the branch
            // again for the second.
            setTexto(stat, 1, Ini);
            setTexto(stat, 2, Fin);
            setTexto(stat, 3, suc);
            setTexto(stat, 4, suc);
            ResultSet rs = stat.executeQuery();
            ArrayList<VentaVO> salida = new ArrayList<>();
            while(rs.next()){
                int i=1;
                VentaVO vt = new VentaVO();
                vt.setDocumento(rs.getString(i++));
                vt.setNumero(rs.getInt(i++));
                vt.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                // Each row fetches its product-supplier through ProductoProveedorDAO, one query
                // per row; pv.proveedor is read before pv.producto because arguments evaluate left
                // to right.
                ProductosVentaVO prod = new ProductosVentaVO(ProductoProveedorDAO.getProductoProveedor(new Rut(rs.getString(i++)), rs.getString(i++), con));
                prod.setCantidad(rs.getInt(i++));
                // pv.valor goes to valorCupon and the method's valorcompracupon to
                // precioCompraCupon on the VentaVO, not on the product, so when rows are folded
                // only the first row's values stay.
                vt.setValorCupon(rs.getInt(i++));
                vt.setPrecioCompraCupon(rs.getInt(i++));
                vt.setSucursal(rs.getString(i++));
                // Folding depends on VentaVO.equals; the row's own VentaVO is dropped when an
                // equal one is already in the list, and only its product is kept.
                if(salida.contains(vt)){
                    salida.get(salida.indexOf(vt)).getProductos().add(prod);
                }
                else{
                    vt.getProductos().add(prod);
                    salida.add(vt);
                }
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;
        } catch (Exception ex) {
            throw new RuntimeException("Error al obtener las ventas", ex);
        }
    }
    /**
     * Lists the branch's sales whose marcazk equals marca, from ZKBS documents and from non-ZKBS
     * documents paid with a zkbs method, with no date limit. Each product carries the supplier's
     * product code and short name and is folded into its document like in
     * getDocumentosZKBSParaEnviar.
     */
    public static ArrayList<VentaVO> getDocumentosZKBSParaCuadrar(boolean marca,String sucursal,Connection con){
        String SQL = "select vt.documento, vt.numerodocumento, vt.fecha, pv.proveedor,pv.producto, pp.codigo, prov.nombrecorto,pv.cantidad "+
                     "from \"GAS\".venta vt, \"GAS\".tipodocumento td, \"GAS\".productoventa pv, \"GAS\".productoproveedor pp, \"GAS\".proveedor prov "+
                     "where vt.documento = td.nombre "+
                     "and td.zkbs "+
                     "and vt.marcazk = ? "+
                     "and vt.documento = pv.documento "+
                     "and vt.numerodocumento = pv.numerodocumento "+
                     "and vt.sucursal = ? "+
                     "and pv.producto = pp.producto "+
                     "and pv.proveedor = pp.proveedor "+
                     "and prov.rut = pp.proveedor "+
                     "union all "+
                     "select vt.documento, vt.numerodocumento, vt.fecha, pv.proveedor,pv.producto, pp.codigo, prov.nombrecorto,pv.cantidad "+
                     "from \"GAS\".venta vt, \"GAS\".tipodocumento td, \"GAS\".metodopago mp, \"GAS\".pagodocumento pd, \"GAS\".productoventa pv, \"GAS\".productoproveedor pp, \"GAS\".proveedor prov "+
                     "where vt.documento = td.nombre "+
                     "and not td.zkbs "+
                     "and vt.documento = pd.documento "+
                     "and vt.numerodocumento = pd.numero "+
                     "and mp.nombre = pd.metodopago "+
                     "and mp.zkbs "+
                     "and vt.marcazk = ? "+
                     "and vt.documento = pv.documento "+
                     "and vt.numerodocumento = pv.numerodocumento "+
                     "and vt.sucursal = ? "+
                     "and mp.producto = pv.producto "+
                     "and mp.proveedorproducto = pv.proveedor "+
                     "and pv.producto = pp.producto "+
                     "and pv.proveedor = pp.proveedor "+
                     "and prov.rut = pp.proveedor ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            // marca and sucursal are bound once for each union branch, in this order.
            stat.setBoolean(1, marca);
            setTexto(stat, 2, sucursal);
            stat.setBoolean(3, marca);
            setTexto(stat, 4, sucursal);
            ResultSet rs = stat.executeQuery();
            ArrayList<VentaVO> salida = new ArrayList<>();
            while(rs.next()){
                int i=1;
                VentaVO vt = new VentaVO();
                vt.setDocumento(rs.getString(i++));
                vt.setNumero(rs.getInt(i++));
                vt.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                String prov = rs.getString(i++);
                String pr = rs.getString(i++);
                String cod = rs.getString(i++);
                String nomCor = rs.getString(i++);
                // The product is built from the supplier and pp.codigo, then given the product
                // name and supplier short name, with no extra query.
                ProductoProveedorVO prod = new ProductoProveedorVO(prov,cod);
                prod.setNombre(pr);
                prod.setNombreCortoProveedor(nomCor);
                ProductosVentaVO producto = new ProductosVentaVO(prod);
                producto.setCantidad(rs.getInt(i++));
                if(salida.contains(vt)){
                    salida.get(salida.indexOf(vt)).getProductos().add(producto);
                }
                else{
                    vt.getProductos().add(producto);
                    salida.add(vt);
                }
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;
        } catch (Exception ex) {
            throw new RuntimeException("Error al obtener las ventas", ex);
        }
    }
    public static int getMontoZKBSContado(ArrayList<VentaVO> documentos,Connection con){
        // Sums zkbspendiente totals for the given documents. For two documents the condition grows
        // to "false or ((documento = ? and numerodocumento = 5) or (documento = ? and
        // numerodocumento = 9))", with one name bound per document in list order. An empty list
        // leaves only "where false", which matches no row. When no row matches, SUM is NULL and
        // the method returns 0.
        String SQL = "select sum (total) from \"GAS\".zkbspendiente where false ";
        for(int i=0;i<documentos.size();i++){
            if(i==0)
                SQL+= "or (";
            else
                SQL+= "or ";
            SQL += "(documento = ? and numerodocumento ="+String.valueOf(documentos.get(i).getNumero())+") ";
            // The closing parenthesis is added only after the last document, so every document's
            // pair sits inside one group after "false or".
            if(i==documentos.size()-1)
                SQL+=") ";
        }
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            for (int p = 0; p < documentos.size(); p++) {
                setTexto(stat, p + 1, documentos.get(p).getDocumento());
            }
            ResultSet rs = stat.executeQuery();
            int salida=0;
            while(rs.next()){
                salida = rs.getInt(1);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;
        } catch (Exception ex) {
            // Any failure, including one while binding, becomes a RuntimeException.
            throw new RuntimeException("Error al obtener los montos", ex);
        }
    }

    /**
     * Binds a String with Types.OTHER, leaving the database to infer its type from context, so
     * date, time and document-type text can be compared with or stored in non-text columns. A null
     * valor is sent as SQL NULL.
     */
    private static void setTexto(PreparedStatement stat, int indice, String valor) throws SQLException {
        stat.setObject(indice, valor, Types.OTHER);
    }
    
}
