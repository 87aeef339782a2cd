package DAO;
import Otros.FuncionesGenerales;
import Otros.Rut;
import VO.MovimientoCajaVO;
import VO.PagoDocumentoVO;
import VO.VentaVO;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.GregorianCalendar;

import javax.swing.JOptionPane;

/**
 * Static data access for sales, payments and cash movements in the "GAS" schema. Every method
 * works on the caller's connection and never closes it.
 */
public class VentaDAO {
	
    /**
     * Obtiene los productos llegados por recuperacion de garantia entre estas
     * dos fechas
     *
     * @param fecha1 fecha desde la que se consideran las llegadas
     * @param fecha2 fecha hasta la que se consideran las llegadas
     * @param con Conexion a la Base de Datos
     * @return productos llegados
     * @throws java.lang.Exception
     */

public static ArrayList<VentaVO> getDocumentosDevolucion(GregorianCalendar fecha1, GregorianCalendar fecha2, Connection con) throws Exception {
        String SQL =" select ll.observacion," //1
                + " ll.fechallegada,"//2
        		+ " llp.producto,"//3
                + " llp.total,"//4
                + " llp.preciounitario,"//5
                + " llp.valor"//6
                + " from \"GAS\".llegada ll, \"GAS\".llegadaproducto llp"
                + " where ll.codigo = llp.llegada"
                + " and ll.observacion != ''  "
                + " and ll.recuperaciongarantia = true"
                + " and ll.fechallegada between '"+fecha1.getTime()+"' and '"+fecha2.getTime()+"' ";

        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            ArrayList<VentaVO> ventas = new ArrayList<VentaVO>();
            // i restarts at 1 for every row, so the order of the setters must match the select
            // list column by column.
            int i;
            while (rs.next()) {
                i = 1;
                VentaVO ven = new VentaVO();
                // The columns land in unrelated VentaVO fields: observacion in documento,
                // fechallegada in sugerenciaPago, producto in documentoAgrupado, total in estado,
                // preciounitario in saldo and valor in total. Callers must read them that way.
                ven.setDocumento(rs.getString(i++)); //1
                ven.setSugerenciaPago(rs.getString(i++)); //2
                ven.setDocumentoAgrupado(rs.getString(i++)); //3
                ven.setEstado(rs.getInt(i++)); //4
                ven.setSaldo(rs.getInt(i++)); //5
                ven.setTotal(rs.getInt(i++)); //6 
                
                ventas.add(ven);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {

            }
            return ventas;
        } catch (SQLException ex) {
            throw new Exception("Error los documentos", ex);
        }
    }

    /**
     * Obtiene los documentos que aun tienen saldo por pagar
     *
     * @param con Conexion a la Base de Datos
     * @return documentos por pagar
     * @throws java.lang.Exception
     */
    public static ArrayList<VentaVO> getDocumentosPorPagar(Connection con) throws Exception {
        // Lists documents whose saldo in montosventa is not zero, negative balances included, and
        // whose nocc is 5.
        String SQL = " select fecha,domicilio,documentoagrupado,numerodocumentoagrupado, "
                + " guiasalida,codfacturacion,cliente,total,pagado,saldo,vt.documento, "
                + " vt.numerodocumento,vt.estado,vt.marcazk, vt.pedidoen "
                + " from \"GAS\".montosventa mv, \"GAS\".venta vt "
                + " left join \"GAS\".guiavendedor gv on vt.guiasalida = gv.numerodocumento "
                + " left join \"GAS\".personal per on gv.persona = per.rut "
                + " where vt.documento=mv.documento "
                + " and vt.numerodocumento = mv.numerodocumento "
                + " and mv.saldo != 0 "
                + " and nocc = 5 ";

        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            ArrayList<VentaVO> ventas = new ArrayList<VentaVO>();
            int i;
            
            while (rs.next()) {
                i = 1;
                VentaVO ven = new VentaVO();
                String fecha = rs.getString(i++);
                // A NULL column or the literal text "null" both leave the field empty.
                if (fecha != null && !fecha.equals("null")) {
                    ven.setFecha(FuncionesGenerales.FormatoFechaBD(fecha)); //1
                } else {
                    ven.setFecha(null);
                }
                String domicilio = rs.getString(i++);

                if (domicilio != null && !domicilio.equals("null")) {

                    // Each row with a domicilio runs one more lookup on the same connection while
                    // this result set is still open.
                    ven.setDomicilio(DomicilioDAO.getDomicilio(Integer.valueOf(domicilio), con)); //2

                } else {
                    ven.setDomicilio(null);
                }
                ven.setDocumentoAgrupado(rs.getString(i++)); //3
                String NumeroDocumentoAgrupado = rs.getString(i++); //4

                if (NumeroDocumentoAgrupado != null && !NumeroDocumentoAgrupado.equals("null")) {
                    ven.setNumeroDocumentoAgrupado(Integer.valueOf(NumeroDocumentoAgrupado)); //4
                } else {
                    ven.setNumeroDocumentoAgrupado(null);
                }
                String guiaSalida = rs.getString(i++);
                if (guiaSalida != null && !guiaSalida.equals("null")) {
                    ven.setGuiaSalida(Long.parseLong(guiaSalida)); //5
                } else {
                    ven.setGuiaSalida(null);
                }
                // getInt returns 0 for SQL NULL, so the boxed value is never null here. A zero or
                // negative code is what maps to null.
                Integer codFacturacion = rs.getInt(i++); //6
                if (codFacturacion != null && codFacturacion > 0) {
                    ven.setCodigoFacturacion(codFacturacion); //6
                } else {
                    ven.setCodigoFacturacion(null);
                }
                String rutCliente = rs.getString(i++); //7
                if (rutCliente != null && !rutCliente.equals("null")) {
                    ven.setRutCliente(new Rut(rutCliente)); //7
                } else {
                    ven.setRutCliente(null);
                }
                
                
                ven.setTotal(rs.getInt(i++)); //8
                ven.setPagado(rs.getInt(i++)); //9
                ven.setSaldo(rs.getInt(i++)); //10
                ven.setDocumento(rs.getString(i++)); //11
                ven.setNumero(rs.getInt(i++));       //12
                ven.setEstado(rs.getInt(i++));       //13 
                ven.setMarcaZK(rs.getBoolean(i++));  //14
                ven.setPedido(rs.getLong(i++));  //15

                ventas.add(ven);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {

            }
            return ventas;
        } catch (SQLException ex) {
            throw new Exception("Error los documentos", ex);
        }
    }

    /**
     * Obtiene el nombre de los vendedores y el numero de sus guias de salida
     *
     * @param con Conexion a la Base de Datos
     * @return vendedores con sus guias
     * @throws Exception
     */
    public static ArrayList<VentaVO> getChoferesDEV(Connection con) throws Exception {
        String SQL = " select p.nombre, p.paterno, p.materno ,gs.numerodocumento from "
                + "\"GAS\".guiasalida gs , "
                + "\"GAS\".personal p, "
                + "\"GAS\".vendedor v "
                + " where  gs.vendedor = v.codigo "
                + " and v.persona = p.rut";

        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            ArrayList<VentaVO> ventas = new ArrayList<VentaVO>();
            int i;
            
            while (rs.next()) {
                i = 1;
                VentaVO ven = new VentaVO();

                // nombre, paterno and materno go into documento, nombreCliente and nombreVendedor,
                // and the guia's numerodocumento goes into total as an int.
                ven.setDocumento(rs.getString(i++)); //1
                ven.setNombreCliente(rs.getString(i++)); //2
                ven.setNombreVendedor(rs.getString(i++)); //3
                ven.setTotal(rs.getInt(i++)); //4 
                
                ventas.add(ven);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {

            }
            return ventas;
        } catch (SQLException ex) {
            throw new Exception("Error los documentos", ex);
        }
    }
    
    public static ArrayList<VentaVO> getChoferesDEV_1(String rut, GregorianCalendar f1, GregorianCalendar f2, Connection con) throws Exception {
        // liquidacion and rem_liquidacionsueldo are joined only by persona, so every liquidacion
        // pairs with every remuneracion of the same person. For example, 2 liquidaciones and 3
        // remuneraciones give 6 rows.
        String SQL = " SELECT p.nombre, p.paterno, p.materno, l.codigo as codigoliquidacion, l.perdida, (l.fecha) as fechaliquidacion , r.comision, r.comisionrango,"
        		+ "r.codigo as codigoremuneracion, (r.fecha) as fecharemuneracion, ((comision+comisionrango)-perdida) as total "
        		+ " from \"GAS\".liquidacion l ,"
                + " \"GAS\".rem_liquidacionsueldo r ,"
                + " \"GAS\".personal p "
                + " where (p.nombre||' '|| p.paterno||' '|| p.materno ~* (?) or p.rut ~* (?)) "
                + " and l.persona = r.persona "
                + " and p.rut = l.persona "
                + " and p.rut = r.persona"
                + " and l.fecha between '"+f1.getTime()+"' and '"+f2.getTime()+"'  "
                + "order by p.nombre asc ; ";

        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            // The same text fills both placeholders, so one search string matches either the full
            // name or the rut.
            stat.setString(1, rut);
            stat.setString(2, rut);
            ResultSet rs = stat.executeQuery();
            ArrayList<VentaVO> ventas = new ArrayList<VentaVO>();
            int i;
            while (rs.next()) {
                i = 1;
                VentaVO ven = new VentaVO();
                ven.setDocumento(rs.getString(i++)); //1 - nombre del chofer, se utiliza en el orderby de la consulta
                ven.setNombreCliente(rs.getString(i++)); //2 - paterno del chofer
                ven.setNombreVendedor(rs.getString(i++)); //3 - materno del chofer
                ven.setTotal(rs.getInt(i++)); //4 - id de liquidacion
                ven.setDcto(rs.getInt(i++)); //5 - perdida
                ven.setSugerenciaPago(rs.getString(i++)); //6 - fecha de liquidacion
                ven.setCodDom(rs.getLong(i++)); //7 - comision
                ven.setCodigoFacturacion(rs.getInt(i++)); //8 - comision por rango
                ven.setGuiaSalida(rs.getLong(i++)); //9 - codigo de remuneracion
                ven.setDocumentoAgrupado(rs.getString(i++)); //10 - fecha de remuneracion
                ven.setEstado(rs.getInt(i++)); //11 - total comision - perdida
                ventas.add(ven);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return ventas;
        } catch (SQLException ex) { 
            throw new Exception("Error los documentos", ex);
        }
    }
    public static ArrayList<VentaVO> getChoferesDEV_11(String nom1, String nom, String rut, GregorianCalendar f1, GregorianCalendar f2, Connection con) throws Exception {
    	String SQL ="";
    	if(nom.equals("Todos") || nom == "Todos"){
    		SQL = " SELECT p.rut, p.nombre, p.paterno, p.materno, sum(l.perdida) as perdida "
            		+ " from \"GAS\".liquidacion l , "
                    + " \"GAS\".personal p "
                    + " where ((p.rut ~* (?))  or  (p.nombre||' '|| p.paterno||' '|| p.materno ~* (?))) "
                    + " and p.rut = l.persona "
                    + " and l.fecha between '"+f1.getTime()+"' and '"+f2.getTime()+"'  "
                    + " and p.cargo = 'CHOFER' "
                    + " and estado = 0 "
                    + " group by p.rut, p.nombre, p.paterno, p.materno "
                    + " order by p.rut asc ; ";
    		}
    	
    	    else{
    	    
    	    if(nom.equals("") || nom == null){
    	    
        	    // The empty-name query reads vendedoruno with no placeholders and no date filter.
        	    SQL = " select rut, nombre, paterno, materno, sum(perdida) as perdida from vendedoruno group by rut, nombre, paterno, materno"
                    	+ " order by rut asc ; ";
    	}
    	}

        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            if (nom.equals("Todos")) {
                stat.setString(1, rut);
                stat.setString(2, nom1);
            }
            ResultSet rs = stat.executeQuery();
            ArrayList<VentaVO> ventas = new ArrayList<VentaVO>();
            int i;
            
            while (rs.next()) {
                i = 1;
                VentaVO ven = new VentaVO();
                ven.setDocumentoAgrupado(rs.getString(i++)); //1 - rut del chofer
                ven.setDocumento(rs.getString(i++)); //2 - nombre del chofer
                ven.setNombreCliente(rs.getString(i++)); //3 - paterno del chofer
                ven.setNombreVendedor(rs.getString(i++)); //4 - materno del chofer
                ven.setTotal(rs.getInt(i++)); //5 - total perdida
                ventas.add(ven);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {

            }
            return ventas;
        } catch (SQLException ex) {
        	// The dialog is modal, so the call blocks until the user closes it and only then
        	// rethrows.
        	JOptionPane.showMessageDialog(null, ex, null, JOptionPane.INFORMATION_MESSAGE);
            throw new Exception("Error los documentos", ex);
        }
    }

    /**
     * Agrega un Pago de un Documento a la Base de Datos
     *
     * @param pago Pago a ingresar
     * @param con Conexion a la Base de Datos
     * @param caja si es verdadero se guarda en las caja sino se guarda en las
     * deudas
     * @param bodega si es verdadero el movimiento se guarda en la caja de bodega
     * @param sucursal sucursal en la que se debe guardar el movimiento.
     * @throws Exception si hubo un problema al ingresar
     */
    public static void PagarDocumento(PagoDocumentoVO pago, boolean caja, int cantidad,boolean bodega, String sucursal, Connection con) throws Exception {
        String SQLSaldo = "select saldo from \"GAS\".montosventa where documento = ? and numerodocumento = ?; ";
        try {
            PreparedStatement stat = con.prepareStatement(SQLSaldo);
               stat.setString(1, pago.getDocumento());
               stat.setInt(2, pago.getNumero());   
             ResultSet rs = stat.executeQuery();
             // Only an amount above the current saldo is rejected. That Exception is not an
             // SQLException, so it escapes the catch and nothing is inserted. If montosventa has
             // no row for the document, the payment goes ahead unchecked.
             while ( rs.next()){
                 if (rs.getInt(1)<pago.getMonto()){
                     throw new Exception("No se puede pagar más que el saldo del Documento.");
                 }
             }
        } catch (SQLException ex) {
          
        }
        String SQL1 = "INSERT INTO \"GAS\".pagodocumento(id, numero, documento, metodopago, fecha, monto, pagadopor, sucursal)"
                + "VALUES (?, ?, ?, ?, ?, ?, ? ,?); ";
        String SQL2 = "INSERT INTO \"GAS\".cajamovimiento(codigo, fecha, hora, cantidad, monto, metodo, cuenta,tipo, observacion,sucursal)"
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?); ";
        String SQL3 = "INSERT INTO \"GAS\".cajabodega(codigo, fecha, hora, cantidad, monto, metodo, cuenta, tipo, observacion, sucursal) "
        		+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?);"
        		+ " update \"GAS\".venta set nocc = 2 where numerodocumento = ? and documento = ? ; ";
        // The statements are joined into one SQL string, so placeholder numbers run on across
        // them. The setters below must follow SQL1 and then SQL2 or SQL3 in column order: 8 + 10 =
        // 18 parameters for caja, and 8 + 10 + 2 = 20 for bodega.
        String SQL = SQL1;

        // Bodega takes priority: with both flags true only the cajabodega insert and the nocc
        // update are added. With both false only the pagodocumento row is written.
        if (caja && !bodega) {
            SQL += SQL2;
        }else if (bodega){
          SQL += SQL3;  
        }

        try {
            // The code is taken from the codigopago sequence before anything is inserted. A
            // sequence value is not returned by rollback, so a failed payment still uses up a
            // number.
            pago.setCodigo(getNextCode(con));
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            stat.setLong(i++, pago.getCodigo());
            stat.setInt(i++, pago.getNumero());
            stat.setString(i++, pago.getDocumento());
            stat.setString(i++, pago.getForma());
            stat.setDate(i++, new java.sql.Date(pago.getFecha().getTime().getTime()));
            stat.setInt(i++, pago.getMonto());
            if (bodega){
               stat.setString(i++,"Pagado por Bodega"); 
            }else if (caja) {
            stat.setString(i++, "Pagado por Caja");
          } else {
            stat.setString(i++, "");
          }
          stat.setString(i++, sucursal);
          if (caja && !bodega) {
            MovimientoCajaVO movimiento = new MovimientoCajaVO(MovimientoCajaVO.Tipo.INGRESO);
            //Asigna codigo Movimietno
            movimiento.setCodigo(MovimientoCajaDAO.getNextCode(con));
            //asigna codigo de adpago 
            pago.setCodigoMovimiento(movimiento.getCodigo());
            movimiento.setFecha(pago.getFecha());
            movimiento.setCantidad(cantidad);
            movimiento.setCuenta("Pago Clientes");
            movimiento.setForma(pago.getForma());
            movimiento.setHora(new java.util.Date());
            movimiento.setMonto(pago.getMonto());
            movimiento.setObservacion("Pago " + pago.getDocumento() + " Nº " + pago.getNumero().toString());
            stat.setLong(i++, movimiento.getCodigo());
            stat.setDate(i++, new java.sql.Date(movimiento.getFecha().getTime().getTime()));
            stat.setTime(i++, new java.sql.Time(movimiento.getHora().getTime()));
            stat.setInt(i++, movimiento.getCantidad());
            stat.setInt(i++, movimiento.getMonto());
            stat.setString(i++, movimiento.getForma());
            stat.setString(i++, movimiento.getCuenta());
            stat.setString(i++, movimiento.getTipo().name());
            stat.setString(i++, movimiento.getObservacion());
            stat.setString(i++, sucursal);
          }else if (bodega) {
             MovimientoCajaVO movimiento = new MovimientoCajaVO(MovimientoCajaVO.Tipo.INGRESO);
            //Asigna codigo Movimietno
             movimiento.setCodigo(MovimientoCajaBodegaDAO.getNextCode(con));
            movimiento.setFecha(pago.getFecha());
            movimiento.setCantidad(cantidad);
            movimiento.setCuenta("Venta Bodega");
            movimiento.setForma(pago.getForma());
            movimiento.setHora(new java.util.Date());
            movimiento.setMonto(pago.getMonto());
            movimiento.setObservacion("Pago " + pago.getDocumento() + " Nº " + pago.getNumero().toString());
            stat.setLong(i++, movimiento.getCodigo());
            stat.setDate(i++, new java.sql.Date(movimiento.getFecha().getTime().getTime()));
            stat.setTime(i++, new java.sql.Time(movimiento.getHora().getTime()));
            stat.setInt(i++, movimiento.getCantidad());
            stat.setInt(i++, movimiento.getMonto());
            stat.setString(i++, movimiento.getForma());
            stat.setString(i++, movimiento.getCuenta());
            stat.setString(i++, movimiento.getTipo().name());
            stat.setString(i++, movimiento.getObservacion());
            stat.setString(i++, sucursal);
            // These two values belong to the update that follows the cajabodega insert:
            // numerodocumento first, then documento.
            stat.setInt(i++, pago.getNumero());
            stat.setString(i++, pago.getDocumento());
          }
            // commit and rollback only group these statements when the connection has auto-commit
            // off. Then the payment row and its movement are stored or discarded together.
            stat.execute();
            con.commit();
        } catch (SQLException ex) {
            con.rollback();
            throw new Exception("Error al Ingresar el Pago", ex);
        }
    }
    public static void PagarDocumentoCREDITO(PagoDocumentoVO pago, boolean caja, int cantidad,boolean bodega, String sucursal, Connection con) throws Exception {
        String SQLSaldo = "select saldo from \"GAS\".montosventa where documento = ? and numerodocumento = ?; ";
        try {
            PreparedStatement stat = con.prepareStatement(SQLSaldo);
               stat.setString(1, pago.getDocumento());
               stat.setInt(2, pago.getNumero());   
             ResultSet rs = stat.executeQuery();
             while ( rs.next()){
                 if (rs.getInt(1)<pago.getMonto()){
                     throw new Exception("No se puede pagar más que el saldo del Documento.");
                 }
             }
        } catch (SQLException ex) {
          
        }
        String SQL3 = "INSERT INTO \"GAS\".cajabodega(codigo, fecha, hora, cantidad, monto, metodo, cuenta, tipo, observacion, sucursal) "
        		+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?); ";

        // Only the cajabodega movement is written here. There is no pagodocumento row and no nocc
        // update, although pago still receives a code from the codigopago sequence.
        try {
        	pago.setCodigo(getNextCode(con));
        	PreparedStatement stat = con.prepareStatement(SQL3);
        	int i = 1;
        	MovimientoCajaVO movimiento = new MovimientoCajaVO(MovimientoCajaVO.Tipo.INGRESO);
        	movimiento.setCodigo(MovimientoCajaBodegaDAO.getNextCode(con));
        	movimiento.setFecha(pago.getFecha());
        	movimiento.setCantidad(cantidad);
        	movimiento.setCuenta("Venta Bodega");
        	movimiento.setForma(pago.getForma());
        	movimiento.setHora(new java.util.Date());
        	movimiento.setMonto(pago.getMonto());
        	movimiento.setObservacion("Pago " + pago.getDocumento() + " Nº " + pago.getNumero().toString());
        	stat.setLong(i++, movimiento.getCodigo());
        	stat.setDate(i++, new java.sql.Date(movimiento.getFecha().getTime().getTime()));
        	stat.setTime(i++, new java.sql.Time(movimiento.getHora().getTime()));
        	stat.setInt(i++, movimiento.getCantidad());
        	stat.setInt(i++, movimiento.getMonto());
        	stat.setString(i++, movimiento.getForma());
        	stat.setString(i++, movimiento.getCuenta());
        	stat.setString(i++, movimiento.getTipo().name());
        	stat.setString(i++, movimiento.getObservacion());
        	stat.setString(i++, sucursal);
            stat.execute();
            con.commit();
        } catch (SQLException ex) {
            con.rollback();
            throw new Exception("Error al Ingresar el Pago", ex);
        }
    }
    
    public static void PagarDocumentoSinDineroCaja(int n, String doc, String mpago, String fecha, int tot, boolean marca, String pagadopor, String usuario, String sucursal, int cantidad, Connection con) throws Exception {

        // Setting solodoc = true removes the document from getVentasSinAgrupar, which only lists
        // solodoc = false.
        String SQL1 = "INSERT INTO \"GAS\".pagodocumento(numero, documento, metodopago, fecha, monto, pagadopor, usuario, sucursal, cantidad)"
                + "VALUES (?, ?, ?, ?, ?, ? , ?, ?, ? ); "
                + "UPDATE \"GAS\".venta set solodoc = true where documento = ? and numerodocumento = ? ";
        

        try {
            PreparedStatement stat = con.prepareStatement(SQL1);
            int i = 1;
            stat.setInt(i++, n);
            stat.setString(i++, doc);
            stat.setString(i++, mpago);
            // la fecha viene como texto; el tipo lo resuelve la base de datos
            stat.setObject(i++, fecha, Types.OTHER);
            stat.setInt(i++, tot);
            stat.setString(i++, pagadopor);
            stat.setString(i++, usuario);
            stat.setString(i++, sucursal);
            stat.setInt(i++, cantidad);
            // The update takes documento before numerodocumento, the reverse of the insert's
            // order.
            stat.setString(i++, doc);
            stat.setInt(i++, n);
            
            stat.execute();
            con.commit();
        } catch (SQLException ex) {
            con.rollback();
            throw new Exception("Error al Ingresar el Pago", ex);
        }
    }

    /**
     * Returns the next value of the codigopago sequence, or null if no row comes back. Any
     * failure, checked or not, is rethrown as an unchecked RuntimeException.
     */
    public static Long getNextCode(Connection con) throws Exception {
        String SQL = "select nextval('\"GAS\".codigopago')";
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
     * Obtiene todos los Documentos que se pueden agrupar
     *
     * @param rutCliente rut del cliente al que estan agrupadas las ventas
     * @param documento nombre del documento
     * @param con Conexion a la base de datos
     * @return Documentos
     * @throws java.lang.Exception
     */
    public static ArrayList<VentaVO> getVentasSinAgrupar(String rutCliente, String documento, Connection con) throws Exception {
        String SQL = "select numerodocumento, fecha, guiasalida, codfacturacion, cliente from \"GAS\".venta where estado = 0 and documentoagrupado is null and numerodocumentoagrupado is null and documento = ? "
                        + "AND solodoc = false ";
        // A client filter adds a second placeholder, which is bound only when rutCliente is not
        // null.
        if (rutCliente != null) {
            SQL += "and cliente = ? ";
        }
        // A null documento returns null rather than an empty list, and no query is run.
        if (documento == null) {
            return null;
        }

        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, documento);
            if (rutCliente != null) {
                stat.setString(2, rutCliente);
            }
            ResultSet rs = stat.executeQuery();
            ArrayList<VentaVO> salida = new ArrayList<VentaVO>();

            while (rs.next()) {
                int i = 1;
                VentaVO venta = new VentaVO();
                venta.setDocumento(documento);
                venta.setNumero(rs.getInt(i++));
                venta.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                // getLong returns 0 for SQL NULL instead of throwing. This guard only keeps the
                // row when reading the column itself fails.
                try {
                    venta.setGuiaSalida(rs.getLong(i++));
                } catch (Exception ex) {

                }
                try {
                    venta.setCodigoFacturacion(rs.getInt(i++));
                } catch (Exception ex) {
                }
                // If building the Rut throws, the venta is kept without a client.
                try {
                    venta.setRutCliente(new Rut(rs.getString(i++)));
                } catch (Exception ex) {
                }
                salida.add(venta);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {

            }
            return salida;
        } catch (SQLException ex) {
            throw new Exception("Error al obtener las Ventas", ex);
        }
    }

    /**
     * Obtiene las Ventas con los numeros indicados del Documento indicado
     *
     * @param numeros numeros de las ventas
     * @param documento nombre del documento
     * @param con Conexion a la base de datos
     * @return Documentos
     * @throws java.lang.Exception
     */
    public static ArrayList<VentaVO> getVentas(String[] numeros, String documento, Connection con) throws Exception {
        // Only sales with estado 0 that are not yet grouped are returned. The total is taken from
        // montosventa.
        String SQL = "select vt.numerodocumento, vt.fecha, vt.guiasalida, vt.codfacturacion, vt.cliente,mv.total from \"GAS\".venta vt,\"GAS\".montosventa mv where vt.estado = 0" +
             " and mv.documento=vt.documento and mv.numerodocumento = vt.numerodocumento "+
             "and vt.documentoagrupado is null and vt.numerodocumentoagrupado is null and vt.documento = ? ";
        // Each number adds one OR'd placeholder. For example, {"10","11"} give placeholders 2 and
        // 3, because placeholder 1 is documento.
        for (int i = 0; i < numeros.length; i++) {
            if (i == 0) {
                SQL += "and (";
            } else {
                SQL += "or ";
            }
            SQL += "vt.numerodocumento = ?";
        }
        SQL += ")";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, documento);
            // los numeros vienen como texto; el tipo lo resuelve la base de datos
            for (int j = 0; j < numeros.length; j++) {
                // The offset of 2 skips the documento placeholder.
                stat.setObject(j + 2, numeros[j], Types.OTHER);
            }
            ResultSet rs = stat.executeQuery();
            ArrayList<VentaVO> salida = new ArrayList<VentaVO>();

            while (rs.next()) {
                int i = 1;
                VentaVO venta = new VentaVO();
                venta.setDocumento(documento);
                venta.setNumero(rs.getInt(i++));
                venta.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                // A NULL guiasalida comes back as 0, not null, unlike in getDocumentosPorPagar.
                venta.setGuiaSalida(rs.getLong(i++));
                try {
                    int codFact = rs.getInt(i++);
                    // Zero, which includes SQL NULL, and negative codes are stored as null.
                    venta.setCodigoFacturacion(codFact > 0 ? codFact : null);
                } catch (Exception ex) {
                }
                try {
                    venta.setRutCliente(new Rut(rs.getString(i++)));
                } catch (Exception ex) {
                }
                venta.setTotal(rs.getInt(i++));
                // Called once per row on the same connection while the result set is still open.
                CompletarImpuestos(venta, con);
                salida.add(venta);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {

            }
            return salida;
        } catch (SQLException ex) {
            throw new Exception("Error al obtener las Ventas", ex);
        }
    }
}
