package DAO;
import Otros.FuncionesGenerales;
import Otros.Rut;
import VO.ImpuestoAplicadoVO;
import VO.MontosCompraVO;
import VO.MovimientoCajaVO;
import VO.PagoDocumentoVO;
import VO.ProductosVentaVO;
import VO.VentaDetalleVO;
import VO.VentaVO;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Types;
import java.util.ArrayList;
import java.util.GregorianCalendar;

public class VentaDAO {

    /**
     * Inserts each sale with its products, taxes and details, and links its grouped documents, all
     * in one statement and one commit.
     */
    public static void GuardarVenta(ArrayList<VentaVO> ventas, String sucursal, Connection con) throws Exception {
        String SQL = "INSERT INTO \"GAS\".venta(documento, numerodocumento, fecha,domicilio, codfacturacion, cliente,guiasalida,sucursal) VALUES (?, ?, ?, ?, ?,?,?,?); ";
        String SQL1 = "INSERT INTO \"GAS\".productoventa(documento, numerodocumento, producto, proveedor, cantidad, valor) VALUES (?, ?, ?, ?, ?, ?); ";
        String SQL2 = "INSERT INTO \"GAS\".impuestosdocumentofinanciero(impuesto, numero, documento, valor, monto) VALUES (?, ?, ?, ?, ?); ";
        String SQL3 = "INSERT INTO \"GAS\".detalledocumento(nombre, cantidad, valor, numero, documento) VALUES (?, ?, ?, ?, ?); ";
        String SQL4 = "update \"GAS\".venta set documentoagrupado=?, numerodocumentoagrupado=? where documento = ? and numerodocumento = ?; ";//cuando se guarda la factura de venta se le asigna las guias q se unieron a esta factura
        String SQLL = "";
        // Las sentencias se concatenan en el mismo orden en que luego se asignan los parametros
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
                    for (int i = 0; i < venta.getAgrupados().size(); i++) {
                        SQLL += SQL4;
                    }
            }

        try {
            PreparedStatement stat;
            // Every sale and all its child rows go through this one prepared statement, which
            // holds several semicolon-separated statements. Either all of it runs or the
            // SQLException path rolls back. This depends on the driver accepting several
            // statements in one prepare, as the PostgreSQL driver does.
            stat = con.prepareStatement(SQLL);
            // The parameter index runs across every concatenated statement, so the setters below
            // must follow the same order as the loop that built SQLL: sale, products, taxes,
            // details, grouped. For example, a sale with 2 products, 1 tax, 0 details and 1
            // grouped document uses 8 + 12 + 5 + 0 + 4 = 29 parameters, so the next sale starts at
            // index 30.
            int i = 1;
            for (VentaVO venta : ventas) {
                if ((venta.getDocumento().equals("GUIA DE DESPACHO")||venta.getDocumento().equals("FACTURA DE VENTA")||venta.getDocumento().equals("GUIA ZKBS"))
                        &&(venta.getCodDom()==null && venta.getCodigoFacturacion()==null && venta.getRutCliente()==null)) {
                    throw new Exception("La "+venta.getDocumento()+" debe tener Cliente, Rut de Facturacion y Domicilio.");
                }
                stat.setString(i++, venta.getDocumento());
                stat.setInt(i++, venta.getNumero());
                // getFecha() is a Calendar, and only the date part is stored here.
                stat.setDate(i++, new java.sql.Date(venta.getFecha().getTime().getTime()));
                // sqlType 0 is Types.NULL, which lets the database take the type from the target
                // column.
                if(venta.getCodDom()==null)stat.setNull(i++, 0); else stat.setLong(i++, venta.getCodDom());
                if(venta.getCodigoFacturacion()==null)stat.setNull(i++, 0); else stat.setInt(i++, venta.getCodigoFacturacion());
                if(venta.getRutCliente()==null)stat.setNull(i++, 0);else stat.setString(i++, venta.getRutCliente().toString());
                if(venta.getGuiaSalida()==null)
                stat.setNull(i++, 0);else
                stat.setLong(i++, venta.getGuiaSalida());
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
                // Each grouped document gets this sale's document and number written into its
                // documentoagrupado columns. The update only touches rows that already exist when
                // it runs. A grouped document placed later in the same list is not inserted yet at
                // that point.
                for (VentaVO ven : venta.getAgrupados()) {
                    stat.setString(i++, venta.getDocumento());
                    stat.setInt(i++, venta.getNumero());
                    stat.setString(i++, ven.getDocumento());
                    stat.setInt(i++, ven.getNumero());
                }
            }
            stat.execute();
            stat.close();
            con.commit();
        } catch (SQLException ex) {
            con.rollback();
            // 23505 is the standard SQLSTATE for a unique-key violation, so a repeated document
            // and number is reported as a sale that was already entered.
            if (ex.getSQLState().equals("23505")) {
                throw new Exception("La Venta ya estaba ingresada", ex);
            } else {
                throw new Exception("Error al Guardar la Venta", ex);
            }
        }
    }

    public static String[][] getNumerosVenta(Connection con) throws SQLException {
        String SQL = "select nombre,proximo from \"GAS\".proximonumeroventa ";
        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            ArrayList<String[]> salida = new ArrayList<>();
            while (rs.next()) {
                // Each row becomes an array with one string per selected column. With no rows the
                // result is an empty array, not null.
                String[] fil = new String[rs.getMetaData().getColumnCount()];
                for (int i = 0; i < fil.length; i++) {
                    fil[i] = rs.getString(i + 1);
                }
                salida.add(fil);
            }
            // Failures while closing are ignored so they cannot hide a result already read.
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida.toArray(new String[salida.size()][]);
        } catch (Exception ex) {
            // Any failure is rethrown unchecked, wrapped in a RuntimeException.
            throw new RuntimeException("Error al rescatar las cuentas", ex);
        }
    }     
    
    public static String[][] getNumerosVentaCupones(Connection con) throws SQLException {
        String SQL = "select nombre,proximo from \"GAS\".proximonumeroventa where nombre = 'CUPONES' ";
        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            ArrayList<String[]> salida = new ArrayList<>();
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
            throw new RuntimeException("Error al rescatar las cuentas", ex);
        }
    }
    
    public static String[][] getNumerosVenta2(Connection con) throws SQLException {
        String SQL = "select nombre,proximo from \"GAS\".proximonumeroventa where nombre = 'DESCUENTO, COMPROBANTE'  ";
        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            ArrayList<String[]> salida = new ArrayList<>();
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
            throw new RuntimeException("Error al rescatar las cuentas", ex);
        }
    }

    public static ArrayList<PagoDocumentoVO> getPagosDocumentos(Long numeroDocumento,
            String formaPago, String tipoDocumento, String fIni, String fTer, Connection con) throws Exception {
        String SQL = "select pd.id, pd.numero, pd.documento, pd.metodopago, pd.fecha, pd.monto, ven.fecha from \"GAS\".pagodocumento as pd,\"GAS\".venta as ven where ven.documento=pd.documento and ven.numerodocumento=pd.numero ";
        // When a document number is given, type, payment method and dates are all ignored.
        boolean porTipo = tipoDocumento != null && numeroDocumento == null;
        boolean porForma = formaPago != null && numeroDocumento == null;
        boolean porFechas = fIni != null && fTer != null && !fIni.equals("") && !fTer.equals("") && numeroDocumento == null;
        if (porTipo) {
            // ~* is a case-insensitive regular-expression match, so the type is treated as a
            // pattern and partial matches are included.
            SQL += " and pd.documento ~* ? ";
        }
        if (porForma) {
            SQL += " and pd.metodopago ~* ? ";
        }
        if (numeroDocumento != null) {
            SQL += " and pd.numero= ? ";
        }
        if (porFechas) {
            SQL += " and pd.fecha between ? and ? ";
        }
        // Newest payments come first.
        SQL += " ORDER BY pd.id DESC; ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            // Parameters are bound under the same conditions and in the same order as the clauses
            // were appended.
            int p = 1;
            if (porTipo) {
                stat.setString(p++, tipoDocumento);
            }
            if (porForma) {
                stat.setString(p++, formaPago);
            }
            if (numeroDocumento != null) {
                stat.setLong(p++, numeroDocumento);
            }
            if (porFechas) {
                // Tipo sin especificar para que la base de datos lo infiera de la columna, como con un literal
                stat.setObject(p++, fIni, Types.OTHER);
                stat.setObject(p++, fTer, Types.OTHER);
            }
            ResultSet rs = stat.executeQuery();
            ArrayList<PagoDocumentoVO> salida = new ArrayList<>();
            while (rs.next()) {
                int i = 1;
                PagoDocumentoVO pa = new PagoDocumentoVO();
                pa.setCodigo(rs.getLong(i++));
                pa.setNumero(rs.getInt(i++));
                pa.setDocumento(rs.getString(i++));
                pa.setForma(rs.getString(i++));
                pa.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                pa.setMonto(rs.getInt(i++));
                salida.add(pa);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;
        } catch (SQLException ex) {
            throw new Exception("Error al rescatar los pagos de documentos.", ex);
        }
    }

    public static void PagarProveedor(PagoDocumentoVO pago, String sucursal, Connection con) throws Exception {

        // The balance check applies only when a montoscompra row exists. Without one, the payment
        // is inserted with no limit. An amount equal to the balance is allowed.
        String SQLSaldo = "select saldo from \"GAS\".montoscompra where documento = ? and numero = ?; ";
        try {
            PreparedStatement stat = con.prepareStatement(SQLSaldo);
            stat.setString(1, pago.getDocumento());
            stat.setInt(2, pago.getNumero());
            ResultSet rs = stat.executeQuery();
            while (rs.next()) {
                if (rs.getInt(1) < pago.getMonto()) {
                    throw new Exception("No se puede pagar más que el saldo del Documento.");
                }
            }
        } catch (SQLException ex) {
        }

        String SQL = "INSERT INTO \"GAS\".pagoproveedor( id, numerodocumento, documento, metodopago, fecha, monto, proveedor) VALUES (?, ?, ?, ?, ?, ?, ?);";
        String SQL2 = "INSERT INTO \"GAS\".cajamovimiento(codigo, fecha, hora, cantidad, monto, metodo, cuenta,tipo, observacion,causal,sucursal)"
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?,?,?); ";
        String SQL1 = "INSERT INTO \"GAS\".bancomovimiento(codigo, fecha, monto, cuenta,tipo, observacion,cuentabancaria,causal)"
                + "VALUES (?, ?, ?, ?, ?, ?, ?,?); ";
        // The literal "caja", in any letter case, selects a cash movement. Any other value is used
        // as the bank account name of a bank movement.
        if (pago.getBanco().equalsIgnoreCase("caja")) {
            SQL += SQL2;
        } else {
            SQL += SQL1;
        }
        try {
            pago.setCodigo(getNextCode(con));
            PreparedStatement stat;
            stat = con.prepareStatement(SQL);
            // The first 7 parameters belong to pagoproveedor. The movement parameters that follow
            // are 11 for cash or 8 for bank, and must match the SQL appended above.
            int i = 1;
            stat.setLong(i++, pago.getCodigo());
            stat.setInt(i++, pago.getNumero());
            stat.setString(i++, pago.getDocumento());
            stat.setString(i++, pago.getForma());
            stat.setDate(i++, new java.sql.Date(pago.getFecha().getTime().getTime()));
            stat.setInt(i++, pago.getMonto());
            stat.setString(i++, pago.getProveedor());
            if (pago.getBanco().equalsIgnoreCase("caja")) {
                MovimientoCajaVO movimiento = new MovimientoCajaVO(MovimientoCajaVO.Tipo.EGRESO);
                movimiento.setCodigo(MovimientoCajaDAO.getNextCode(con));
                // Only the cash path records the movement code on the payment.
                pago.setCodigoMovimiento(movimiento.getCodigo());
                movimiento.setFecha(pago.getFecha());
                movimiento.setCantidad(1);
                movimiento.setCuenta("Pago Proveedor");
                movimiento.setForma(pago.getForma());
                // The movement takes its date from the payment but its time from the current
                // moment.
                movimiento.setHora(new java.util.Date());
                movimiento.setMonto(pago.getMonto());
                movimiento.setObservacion(pago.getObservacion());
                movimiento.setCausal("Pago " + pago.getDocumento() + " Nº " + pago.getNumero().toString());
                stat.setLong(i++, movimiento.getCodigo());
                stat.setDate(i++, new java.sql.Date(movimiento.getFecha().getTime().getTime()));
                stat.setTime(i++, new java.sql.Time(movimiento.getHora().getTime()));
                stat.setInt(i++, movimiento.getCantidad());
                stat.setInt(i++, movimiento.getMonto());
                stat.setString(i++, movimiento.getForma());
                stat.setString(i++, movimiento.getCuenta());
                stat.setString(i++, movimiento.getTipo().name());
                stat.setString(i++, movimiento.getObservacion());
                stat.setString(i++, movimiento.getCausal());
                stat.setString(i++, sucursal);
            } else {
                MovimientoCajaVO movimiento = new MovimientoCajaVO(MovimientoCajaVO.Tipo.EGRESO);
                movimiento.setCodigo(BancoDAO.getNextCode(con));
                movimiento.setFecha(pago.getFecha());
                movimiento.setCuenta("Pago Proveedor");
                movimiento.setMonto(pago.getMonto());
                movimiento.setObservacion(pago.getObservacion());
                movimiento.setCausal("Pago " + pago.getDocumento() + " Nº " + pago.getNumero().toString());
                movimiento.setCuentaBancaria(pago.getBanco());
                stat.setLong(i++, movimiento.getCodigo());
                stat.setDate(i++, new java.sql.Date(movimiento.getFecha().getTime().getTime()));
                stat.setInt(i++, movimiento.getMonto());
                stat.setString(i++, movimiento.getCuenta());
                stat.setString(i++, movimiento.getTipo().name());
                stat.setString(i++, movimiento.getObservacion());
                stat.setString(i++, movimiento.getCuentaBancaria());
                stat.setString(i++, movimiento.getCausal());
            }
            stat.execute();
            con.commit();
        } catch (SQLException ex) {
            con.rollback();
            throw new Exception("Error al Ingresar el Pago", ex);
        }
    }

    public static ArrayList<MontosCompraVO> getPagoDocumentosProveedor(Integer numeroDocumento,
            String fIni, String fTer, String sucursal, Connection con) throws Exception {
        // Total and saldo are shown minus lle.cmrmarcado plus cupondinero and multiservicio. For
        // example, saldo 10000, cmrmarcado 2000, cupondinero 500 and multiservicio 0 give 8500.
        // The filter uses the unadjusted mon.saldo > 0, so a listed adjusted saldo can be zero or
        // negative. Only purchases of type 'RM' are listed.
        String SQL = "select  mon.numero,mon.documento, mon.proveedor, ((mon.total-lle.cmrmarcado)+cupondinero+multiservicio) as total, mon.pagado, ((mon.saldo-lle.cmrmarcado)+cupondinero+multiservicio) as saldo,mon.dscto,mon.ivamargen,lle.fechadocumento from \"GAS\".montoscompra as mon,\"GAS\".llegada as lle where lle.numero=mon.numero and lle.documento = mon.documento and lle.proveedor = mon.proveedor and mon.saldo>0 and mon.tipodecompra = 'RM'and lle.sucursal = ?";
        // A document number overrides the date filter. Dates apply only when both are present and
        // non-empty.
        boolean porFechas = fIni != null && fTer != null && numeroDocumento == null && !fIni.equals("") && !fTer.equals("");
        if (numeroDocumento != null) {
            SQL += " and mon.numero = ? ";
        }
        if (porFechas) {
            SQL += " and lle.fechadocumento between ? and ? ";
        }
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int p = 1;
            // sucursal is always the first parameter, and the optional ones follow in the order
            // their conditions were appended.
            stat.setString(p++, sucursal);
            if (numeroDocumento != null) {
                stat.setInt(p++, numeroDocumento);
            }
            if (porFechas) {
                stat.setObject(p++, fIni, Types.OTHER);
                stat.setObject(p++, fTer, Types.OTHER);
            }
            ResultSet rs = stat.executeQuery();
            ArrayList<MontosCompraVO> salida = new ArrayList<>();
            while (rs.next()) {
                int i = 1;
                MontosCompraVO pago = new MontosCompraVO();
                pago.setNumeroDocumento(rs.getInt(i++));
                pago.setDocumento(rs.getString(i++));
                pago.setProveedor(rs.getString(i++));
                pago.setTotal(rs.getInt(i++));
                pago.setPagado(rs.getInt(i++));
                pago.setSaldo(rs.getInt(i++));
                pago.setdscto(rs.getFloat(i++));
                pago.setivamargen(rs.getFloat(i++));
                pago.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                salida.add(pago);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;
        } catch (SQLException ex) {
            throw new Exception("Error al rescatar las cuentas por pagar de proveedores.", ex);
        }
    }
    
    public static ArrayList<MontosCompraVO> getPagoDocumentosProveedorV(Integer numeroDocumento,
            String fIni, String fTer, String sucursal, Connection con) throws Exception {
        // Same query as getPagoDocumentosProveedor, but limited to purchases of type 'Quinta
        // Region'.
        String SQL = "select  mon.numero,mon.documento, mon.proveedor, ((mon.total-lle.cmrmarcado)+cupondinero+multiservicio) as total, mon.pagado, ((mon.saldo-lle.cmrmarcado)+cupondinero+multiservicio) as saldo,mon.dscto,mon.ivamargen,lle.fechadocumento from \"GAS\".montoscompra as mon,\"GAS\".llegada as lle where lle.numero=mon.numero and lle.documento = mon.documento and lle.proveedor = mon.proveedor and mon.saldo>0 and mon.tipodecompra = 'Quinta Region'and lle.sucursal = ?";
        boolean porFechas = fIni != null && fTer != null && numeroDocumento == null && !fIni.equals("") && !fTer.equals("");
        if (numeroDocumento != null) {
            SQL += " and mon.numero = ? ";
        }
        if (porFechas) {
            SQL += " and lle.fechadocumento between ? and ? ";
        }
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int p = 1;
            stat.setString(p++, sucursal);
            if (numeroDocumento != null) {
                stat.setInt(p++, numeroDocumento);
            }
            if (porFechas) {
                stat.setObject(p++, fIni, Types.OTHER);
                stat.setObject(p++, fTer, Types.OTHER);
            }
            ResultSet rs = stat.executeQuery();
            ArrayList<MontosCompraVO> salida = new ArrayList<>();
            while (rs.next()) {
                int i = 1;
                MontosCompraVO pago = new MontosCompraVO();
                pago.setNumeroDocumento(rs.getInt(i++));
                pago.setDocumento(rs.getString(i++));
                pago.setProveedor(rs.getString(i++));
                pago.setTotal(rs.getInt(i++));
                pago.setPagado(rs.getInt(i++));
                pago.setSaldo(rs.getInt(i++));
                pago.setdscto(rs.getFloat(i++));
                pago.setivamargen(rs.getFloat(i++));
                pago.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                salida.add(pago);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;
        } catch (SQLException ex) {
            throw new Exception("Error al rescatar las cuentas por pagar de proveedores.", ex);
        }
    }

    public static void AnularDocumento(String u,String f,String h,String documento, Integer numeroDocumento, Connection con) throws Exception {
        // Both statements run in one execution: the status change and a log entry with a fixed
        // description. This method never calls commit or rollback, so the outcome depends on how
        // the caller handles the connection.
        String sql = "UPDATE \"GAS\".venta SET estado=? WHERE " + "documento=? and " + "numerodocumento=?;"+
                        "insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion) "
                        + "values (?,?,?,'Actualizo Canal');";
        
        // Guides are matched only by numerodocumentoagrupado, whatever documentoagrupado they
        // point to.
        String sql2 = "UPDATE \"GAS\".venta SET documentoagrupado = NULL, numerodocumentoagrupado = NULL WHERE documento = 'GUIA DE DESPACHO' and numerodocumentoagrupado=?; ";
        try {
            PreparedStatement stat = con.prepareStatement(sql);
            stat.setInt(1, 1);
            stat.setString(2, documento);
            // setObject with Types.INTEGER lets a null number go through as SQL NULL, and then no
            // row matches the equality.
            stat.setObject(3, numeroDocumento, Types.INTEGER);
            stat.setString(4, u);
            // The date and time strings are sent untyped so the server converts them to the column
            // types.
            stat.setObject(5, f, Types.OTHER);
            stat.setObject(6, h, Types.OTHER);
            stat.executeUpdate();
            stat.close();
        } catch (SQLException ex) {
            throw new Exception("Error al anular el documento." + ex, ex);
        }
        try {
            PreparedStatement stat2 = con.prepareStatement(sql2);
            stat2.setObject(1, numeroDocumento, Types.INTEGER);
            stat2.executeUpdate();
            stat2.close();
        } catch (SQLException ex) {
            throw new Exception("Error al anular el documento2." + ex, ex);
        }
    }

    public static Integer EliminarDocumento(String documento, Integer numeroDocumento, Connection con) throws Exception {
        // A row is deleted only when its guiasalida points to a guide with no liquidacion. The
        // subquery uses its own ven alias and is restricted through the repeated parameters 3 and
        // 4, not through the outer row.
        String sql = "DELETE FROM \"GAS\".venta as ven WHERE ven.documento=? "
                + "AND ven.numerodocumento=? "
                + "AND EXISTS (SELECT ven.numerodocumento FROM "
                + "\"GAS\".venta as ven,guiasalida as guia "
                + "WHERE "
                + "ven.guiasalida=guia.numerodocumento "
                + "AND guia.liquidacion is null "
                + "AND ven.documento=? "
                + "AND ven.numerodocumento=?) ";
        Integer fila = -1;
        try {
            PreparedStatement stat = con.prepareStatement(sql);
            stat.setString(1, documento);
            stat.setObject(2, numeroDocumento, Types.INTEGER);
            stat.setString(3, documento);
            stat.setObject(4, numeroDocumento, Types.INTEGER);
            fila = stat.executeUpdate();
            con.commit();
            stat.close();
        } catch (SQLException ex) {
            con.rollback();
            fila = -1;
            throw new Exception("Error al eliminar el documento.", ex);
        }
        // This holds the number of deleted rows. It is 0 when the document does not exist or its
        // guide is already liquidated.
        return fila;
    }

    public static ArrayList<ProductosVentaVO> getProductosVendidos(
            String rut, GregorianCalendar fecha, Connection con) throws Exception {
        // Sold quantity per provider and product is the sum of vacios, garantia and prestamo over
        // the unloads of every guide dated on the given day whose vendor is the given rut.
        String SQL = "select pro.rut,de.producto, "
                + "sum (de.vacios+de.garantia+de.prestamo) as vendidos, "
                + "sum(de.garantia) as garantias "
                + "from \"GAS\".descarga de, \"GAS\".guiasalida gs, \"GAS\".guiavendedor gv, \"GAS\".personal pe, \"GAS\".proveedor pro "
                + "where de.guiasalida = gs.numerodocumento "
                + "and gv.numerodocumento = gs.numerodocumento "
                + "and gv.persona = pe.rut "
                + "and de.proveedor = pro.rut "
                + "and gs.fecha = ? "
                + "and pe.rut = ? "
                + "group by pro.rut,de.producto";

        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            // The date is turned into text and sent without a declared type, so the database
            // converts it for the comparison with gs.fecha.
            stat.setObject(1, String.valueOf(FuncionesGenerales.FormatoFechaBD(fecha)), Types.OTHER);
            stat.setString(2, rut);
            ResultSet rs = stat.executeQuery();
            ArrayList<ProductosVentaVO> salida = new ArrayList<>();
            while (rs.next()) {
                int i = 1;
                // Both getString calls are evaluated left to right inside the argument list, so
                // the index reads provider rut first and product second, and then column 3 for the
                // quantity.
                ProductosVentaVO prod = new ProductosVentaVO(ProductoProveedorDAO.getProductoProveedor(new Rut(rs.getString(i++)), rs.getString(i++), con));
                prod.setCantidad(rs.getInt(i++));
                salida.add(prod);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;
        } catch (SQLException ex) {
            throw new Exception("Error al obtener los resultados", ex);
        }
    }

}
