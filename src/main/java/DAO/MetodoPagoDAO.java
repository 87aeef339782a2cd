/*
 * Reads and writes payment-method rows in the GAS schema over a caller-supplied JDBC connection,
 * and runs the related lookups for coupon counts, branch cash balances, product names and open
 * dispatch guides. Every method binds parameters positionally, so the order of `i++` calls must
 * match the column order in its SQL text. The save and update statements also append a row to
 * logtodosistema in the same prepared statement, which gives 23 parameters each. The listing
 * method seeds the EFECTIVO and CHEQUESDISTRIBUIDORA rows through the save method before it
 * queries. Loaders rebuild a method's product from its provider RUT and product name.
 */
package DAO;

import Otros.EstadoGuiasSalida;
import Otros.FuncionesGenerales;
import Otros.Rut;

import VO.CajaFormasAcumuladoVO;
import VO.GuiaSalidaVO;
import VO.LiquidacionPagoVO;
import VO.MetodoPagoVO;
import VO.ProductoProveedorVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MetodoPagoDAO {

    /**
     * Inserts one payment method and its log entry in a single prepared statement: 20 method
     * columns followed by user, date and time for the log. Name, description, provider name and
     * sobre are stored uppercased. Any failure is rethrown with the uppercased method name and the
     * original cause attached.
     */
    public static void GuardarMetodoPago(final String usuario, final String fecha, final String hora, final MetodoPagoVO nMetodoPago, Connection con) throws Exception {
        final String sql = "insert into \"GAS\".metodopago (nombre,descripcion,costo,nombreproveedor, sobre,topemaximo,proveedor,cliente,cheque,tipocosto,tiempocosto,cupon,fijo,montopago,producto,proveedorproducto,transtel,zkbs,transbank,diferencia) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);" +
                "insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion) " +
                "values (?,?,?,'GUARDO FORMA PAGO');";
        // A coupon must be fixed or have a product; the check runs before anything is bound, so a
        // rejected coupon writes neither the method row nor the log row.
        if(nMetodoPago.isCupon() && !nMetodoPago.isFijo() && nMetodoPago.getProd(con)==null)throw new RuntimeException("No Puede crear un cupon que no sea fijo y que no tenga producto asociado");
        
        PreparedStatement stat = null;
        try {
            stat = con.prepareStatement(sql);
            int i = 1;
            stat.setString(i++, nMetodoPago.getNombre().toUpperCase());
            stat.setString(i++, nMetodoPago.getDescripcion().toUpperCase());
            stat.setDouble(i++, nMetodoPago.getCosto());
            stat.setString(i++, nMetodoPago.getNombreproveedor().toUpperCase());
            stat.setString(i++, nMetodoPago.getSobre().toUpperCase());
            stat.setLong(i++, nMetodoPago.getTopemaximo());
            stat.setBoolean(i++, nMetodoPago.getProveedor());
            stat.setBoolean(i++, nMetodoPago.getCliente());
            stat.setBoolean(i++, nMetodoPago.getCheque());
            stat.setString(i++, nMetodoPago.getTipocosto());
            stat.setString(i++, nMetodoPago.getTiempocosto());
            stat.setBoolean(i++, nMetodoPago.isCupon());
            stat.setBoolean(i++, nMetodoPago.isFijo());
            stat.setLong(i++, nMetodoPago.getMonto());
            // Product name and provider RUT are read again through getCodProd. Without a product,
            // both columns are bound as SQL NULL, so the index still advances by two.
            if(nMetodoPago.getProd(con)!=null && !nMetodoPago.getProd(con).equals("")){
                final ProductoProveedorVO prod = ProductoProveedorDAO.getProductoProveedor(nMetodoPago.getCodProd(), con);
                stat.setString(i++, prod.getNombre());
                stat.setString(i++, prod.getRutProveedor());
            }else{
                stat.setNull(i++, java.sql.Types.NULL);
                stat.setNull(i++, java.sql.Types.NULL);
            }
            // The isZkbs2 flag is bound into the diferencia column, which comes right after
            // transbank in the column list.
            stat.setBoolean(i++, nMetodoPago.isTranstel());
            stat.setBoolean(i++, nMetodoPago.isZkbs());
            stat.setBoolean(i++, nMetodoPago.isTransbank());
            stat.setBoolean(i++, nMetodoPago.isZkbs2());
            // Parameters 21 to 23 belong to the second statement, the log insert.
            stat.setString(i++, usuario);
            stat.setString(i++, fecha);
            stat.setString(i++, hora);
            stat.executeUpdate();
            stat.close();
        } catch (Exception ex) {
            throw new Exception("Error al Guardar la Forma de Pago." + nMetodoPago.getNombre().toUpperCase(), ex);
        } finally {
            DAOGeneral.cerrar(stat);
        }
    }

    /**
     * Updates every column except nombre for the row whose name equals the uppercased name in the
     * value object, then logs the change. Parameters run 1 to 19 for the SET list, 20 for the
     * WHERE name, and 21 to 23 for the log.
     */
    public static void ActualizarMetodoPago(final String usuario, final String fecha, final String hora, final MetodoPagoVO nMetodoPago, Connection con) throws Exception {
        final String sql = "update \"GAS\".metodopago set descripcion = ?,costo=?, nombreproveedor=?, sobre=?, topemaximo=?," +
                " proveedor=?, cliente=?,cheque=?,tipocosto=?,tiempocosto=?,cupon=?,fijo=?,montopago=?,producto=?," +
                "proveedorproducto=?,transtel=?,zkbs=?,transbank=?, diferencia=? where nombre = ?;" +
                "insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion) " +
                "values (?,?,?,'Actualizo Forma Pago');";
        PreparedStatement stat = null;
        try {
            stat = con.prepareStatement(sql);
            int i = 1;
            stat.setString(i++, nMetodoPago.getDescripcion().toUpperCase());
            stat.setDouble(i++, nMetodoPago.getCosto());
            stat.setString(i++, nMetodoPago.getNombreproveedor().toUpperCase());
            stat.setString(i++, nMetodoPago.getSobre().toUpperCase());
            stat.setLong(i++, nMetodoPago.getTopemaximo());
            stat.setBoolean(i++, nMetodoPago.getProveedor());
            stat.setBoolean(i++, nMetodoPago.getCliente());
            stat.setBoolean(i++, nMetodoPago.getCheque());
            stat.setString(i++, nMetodoPago.getTipocosto());
            stat.setString(i++, nMetodoPago.getTiempocosto());
            stat.setBoolean(i++, nMetodoPago.isCupon());
            stat.setBoolean(i++, nMetodoPago.isFijo());
            stat.setLong(i++, nMetodoPago.getMonto());
            if(nMetodoPago.getProd(con)!=null && !nMetodoPago.getProd(con).equals("")){
                final ProductoProveedorVO prod = ProductoProveedorDAO.getProductoProveedor(nMetodoPago.getCodProd(), con);
                stat.setString(i++, prod.getNombre());
                stat.setString(i++, prod.getRutProveedor());
            }else{
                stat.setNull(i++, java.sql.Types.NULL);
                stat.setNull(i++, java.sql.Types.NULL);
            }
            stat.setBoolean(i++, nMetodoPago.isTranstel());
            stat.setBoolean(i++, nMetodoPago.isZkbs());
            stat.setBoolean(i++, nMetodoPago.isTransbank());
            stat.setBoolean(i++, nMetodoPago.isZkbs2());
            // The key is uppercased the same way the insert path stores it, so a name given in any
            // case still finds the row.
            stat.setString(i++, nMetodoPago.getNombre().toUpperCase());
            stat.setString(i++, usuario);
            stat.setString(i++, fecha);
            stat.setString(i++, hora);
            stat.executeUpdate();
            stat.close();
        } catch (final SQLException ex) {
            Logger.getLogger(MetodoPagoDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al Actualizar los datos la Forma de Pago." + nMetodoPago.getNombre().toUpperCase());
        } finally {
            DAOGeneral.cerrar(stat);
        }
    }

    /**
     * Loads one payment method by exact name and returns null when no row matches. If several rows
     * matched, each would replace the previous object and the last one would be returned.
     */
    public static MetodoPagoVO getMetodoPago(String nombre, Connection con) throws Exception {
        final String sql = "select nombre,descripcion,costo,nombreproveedor,sobre,topemaximo, proveedor, cliente, cheque" +
                ",tipocosto,tiempocosto,cupon,fijo,montopago,proveedorproducto,producto,transtel,zkbs,transbank, utilidad, valorcompracupon from \"GAS\".metodopago where nombre = ?";
        PreparedStatement stat = null;
        ResultSet rs = null;
        try {
            MetodoPagoVO metodopago = null;
            stat = con.prepareStatement(sql);
            stat.setString(1, nombre);
            rs = stat.executeQuery();
            while (rs.next()) {
                int i = 1;
                metodopago = new MetodoPagoVO();
                metodopago.setNombre(rs.getString(i++));
                metodopago.setDescripcion(rs.getString(i++));
                metodopago.setCosto(rs.getDouble(i++));
                metodopago.setNombreproveedor(rs.getString(i++));
                metodopago.setSobre(rs.getString(i++));
                metodopago.setTopemaximo(rs.getLong(i++));
                metodopago.setProveedor(rs.getBoolean(i++));
                metodopago.setCliente(rs.getBoolean(i++));
                metodopago.setCheque(rs.getBoolean(i++));
                metodopago.setTipocosto(rs.getString(i++));
                metodopago.setTiempocosto(rs.getString(i++));
                metodopago.setCupon(rs.getBoolean(i++));
                metodopago.setFijo(rs.getBoolean(i++));
                metodopago.setMonto(rs.getLong(i++));
                // Java evaluates arguments left to right, so the Rut is built from column 15
                // (proveedorproducto) and the name is read from column 16 (producto). If either
                // step throws, for example when a method has no product, the index may stop at 16
                // or 17, so it is reset to 17 to resume at transtel and the product stays unset.
                try {
                    metodopago.setProd(ProductoProveedorDAO.getProductoProveedor(new Rut(rs.getString(i++)), rs.getString(i++), con));
                } catch (Exception ex) {
                    i = 17;
                }
                metodopago.setTranstel(rs.getBoolean(i++));
                metodopago.setZkbs(rs.getBoolean(i++));
                metodopago.setTransbank(rs.getBoolean(i++));
                // Columns 20 and 21 are utilidad and valorcompracupon; the second is read as an
                // int into the Pcc field.
                metodopago.setUtilidad(rs.getDouble(i++));
                metodopago.setPcc(rs.getInt(i++));                
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return metodopago;
        } catch (SQLException ex) {
            throw new Exception(ex.getLocalizedMessage());
        } finally {
            DAOGeneral.cerrar(rs, stat);
        }
    }
    /**
     * Built-in method that getMetodosPagos inserts when no row with this name exists. Its name
     * must stay in step with the literal excluded in getDetalleFormas.
     */
    private static final MetodoPagoVO EFECTIVO = new MetodoPagoVO("EFECTIVO", "", 0d, 0d, null, null, null, 0, true, true, false, null, null, null, null, 0, false, false, 0L, null,null,0,false,false,false, 0);
    /**
     * Second built-in method, seeded and excluded in the same way as EFECTIVO.
     */
    private static final MetodoPagoVO CHEQUES_DISTRIBUIDORA = new MetodoPagoVO("CHEQUESDISTRIBUIDORA", "", 0d, 0d, null, null, null, 0, true, true, false, null, null, null, null, 0, false, false, 0L, null,null,0,false,false,false, 0);

    /**
     * Lists active methods (estado 0) whose name, description or provider name matches the search
     * text. The search uses PostgreSQL's ~* operator, so the text is a case-insensitive regular
     * expression: "pa" matches any name containing "PA". The inner join with metodoscierre means
     * only methods that have a closing row are returned, each with that row's amount.
     */
    public static ArrayList<MetodoPagoVO> getMetodosPagos(final String busquedaNombre, Connection con) throws Exception {

        final String sql = "select mp.nombre,mp.descripcion,mp.costo,mp.nombreproveedor,mp.sobre,mp.topemaximo, mp.proveedor, mp.cliente, mp.cheque" +
                ",mp.tipocosto,mp.tiempocosto,mp.cupon,mp.fijo,mp.montopago,mp.proveedorproducto,mp.producto,mc.monto,mp.transtel,mp.transbank, mp.zkbs " +
                "from \"GAS\".metodopago mp,\"GAS\".metodoscierre mc " +
                "where (mp.nombre ~* (?) " +
                "or mp.descripcion ~* (?) " +
                "or mp.nombreproveedor ~* (?)) " +
                "and mp.estado=0 " +
                "and mc.nombre = mp.nombre " +
                "order by 1 ";
                
        
        // Seeding runs before the query on every call, passing empty user, date and time, so the
        // log row for an auto-created default has blank fields. Any error from the save propagates
        // before the search is attempted.
        if (getMetodoPago(EFECTIVO.getNombre(), con) == null) {
            GuardarMetodoPago("", "", "", EFECTIVO, con);
        }
        if (getMetodoPago(CHEQUES_DISTRIBUIDORA.getNombre(), con) == null) {
            GuardarMetodoPago("", "", "", CHEQUES_DISTRIBUIDORA, con);
        }
        try {
            final ArrayList<MetodoPagoVO> lista = new ArrayList<MetodoPagoVO>();
            final PreparedStatement stat = con.prepareStatement(sql);
            stat.setString(1, busquedaNombre);
            stat.setString(2, busquedaNombre);
            stat.setString(3, busquedaNombre);
            final ResultSet rs = stat.executeQuery();
            while (rs.next()) {
                int i = 1;
                final MetodoPagoVO metodopago = new MetodoPagoVO();
                metodopago.setNombre(rs.getString(i++));
                metodopago.setDescripcion(rs.getString(i++));
                metodopago.setCosto(rs.getDouble(i++));
                metodopago.setNombreproveedor(rs.getString(i++));
                metodopago.setSobre(rs.getString(i++));
                metodopago.setTopemaximo(rs.getLong(i++));
                metodopago.setProveedor(rs.getBoolean(i++));
                metodopago.setCliente(rs.getBoolean(i++));
                metodopago.setCheque(rs.getBoolean(i++));
                metodopago.setTipocosto(rs.getString(i++));
                metodopago.setTiempocosto(rs.getString(i++));
                metodopago.setCupon(rs.getBoolean(i++));
                metodopago.setFijo(rs.getBoolean(i++));
                metodopago.setMonto(rs.getLong(i++));
                // Same recovery as in getMetodoPago, but here producto is column 16 and mc.monto
                // is column 17, so resetting to 17 continues with the closing amount.
                try {
                    metodopago.setProd(ProductoProveedorDAO.getProductoProveedor(new Rut(rs.getString(i++)), rs.getString(i++), con));
                } catch (Exception ex) {
                    i = 17;
                }
                metodopago.setAcumuladoCaja(rs.getInt(i++));
                // The remaining columns are ordered transtel, transbank, zkbs, unlike the
                // single-row loader, so the setters follow this query's order.
                metodopago.setTranstel(rs.getBoolean(i++));
                metodopago.setTransbank(rs.getBoolean(i++));
                metodopago.setZkbs(rs.getBoolean(i++));

                lista.add(metodopago);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return lista;
        } catch (SQLException ex) {
            Logger.getLogger(MetodoPagoDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }

    /**
     * Returns every dispatch guide in state 1 that has no liquidation yet, one entry per guide and
     * vendor pair, ordered by guide number. The vendor's display name is the first name and both
     * surnames joined with spaces. Every entry is marked DESCARGADA, whatever its other fields
     * hold.
     */
    public static ArrayList<GuiaSalidaVO> getGuiasChoferesParaAsociar(String busquedaNombre,Connection con) throws Exception{
    	String sql = "select p.nombre||' '||p.paterno||' '||p.materno as nombre, gv.persona,gs.numerodocumento,gs.fecha," +
    			"gs.vendedor, gs.horasalida,gs.fechallegada,gs.horallegada " +
    			"  from \"GAS\".guiasalida gs, \"GAS\".guiavendedor gv, \"GAS\".personal p " +
    			"  where gs.numerodocumento = gv.numerodocumento " +
    			"  and p.rut = gv.persona " +
    			"  and gs.liquidacion is null " +
    			"  and gs.estado = 1 " +    			
    			"  ORDER BY numerodocumento asc ; ";
    	try{
    		PreparedStatement stat = con.prepareStatement(sql);
    		int i = 1;
    		ResultSet rs = stat.executeQuery();
    		ArrayList<GuiaSalidaVO> salida = new ArrayList<GuiaSalidaVO>();
    		while(rs.next()){
    			i = 1;
    			GuiaSalidaVO guia = new GuiaSalidaVO();
    			guia.setNombreVendedor(rs.getString(i++));
    			guia.setRutVendedor(rs.getString(i++));
    			guia.setNumero(rs.getLong(i++));
    			guia.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
    			guia.setCodVendedor(rs.getLong(i++));
    			guia.setEstado(EstadoGuiasSalida.DESCARGADA);
    			// The column index is consumed as an argument before the formatter runs, so when a
    			// null or malformed time makes formatting throw, the field stays unset but the
    			// next read still uses the correct column.
    			try{
    			guia.setHoraSalida(FuncionesGenerales.FormatoHoraBD(rs.getString(i++)));
    			}catch(Exception ex){
    			}
    			// Arrival date and time get the same tolerant handling, so a guide that has not
    			// arrived yet still appears in the list.
    			try{
        			guia.setFechaDescarga(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
        			}catch(Exception ex){
        			}
    			try{
        			guia.setHoraDescarga(FuncionesGenerales.FormatoHoraBD(rs.getString(i++)));
        			}catch(Exception ex){
    			}
    			salida.add(guia);
    		}
    		try{
    			rs.close();
    			stat.close();
    		}catch(Exception ex){}
    		return salida;
    	}catch(SQLException ex){
    		throw new Exception("Error al obtener las Guias",ex);
    	}
    }
    
    /**
     * Deletes the method row with exactly this name. Unlike save and update, this method does not
     * uppercase the name or write a log row.
     */
    public static void EliminarMetodoPago(String nombre, Connection con)throws Exception {        
        String sql = "delete from \"GAS\".metodopago where nombre = ? ";
        try{
            PreparedStatement stat = con.prepareStatement(sql);
            stat.setString(1, nombre);
            stat.executeUpdate();
            stat.close();
        }catch(SQLException ex){            
            Logger.getLogger(MetodoPagoDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }

    /**
     * Lists active methods assigned to one vendor through metodosvendedor and matches the vendor
     * by the Rut's string form. mv.lleva fills the vendor-carried quantity. Unlike the other
     * loaders, zkbs is not read here.
     */
    public static ArrayList<MetodoPagoVO> getMetodosPagos(final Rut vendedor,Connection con) throws Exception {

        final String sql = "select mp.nombre,mp.descripcion,mp.costo,mp.nombreproveedor,mp.sobre,mp.topemaximo, mp.proveedor, mp.cliente," +
                " mp.cheque,mp.tipocosto,mp.tiempocosto,mv.lleva,cupon,fijo,montopago,proveedorproducto,producto,mp.transtel,mp.transbank from \"GAS\".metodopago mp, \"GAS\".metodosvendedor mv " +
                "where mp.nombre = mv.nombre and mv.rut = ? " +
                "and mp.estado=0 " +                
                "order by 1";
        try {
            final ArrayList<MetodoPagoVO> lista = new ArrayList<MetodoPagoVO>();
            final PreparedStatement stat = con.prepareStatement(sql);
            stat.setString(1, vendedor.toString());
            final ResultSet rs = stat.executeQuery();
            while (rs.next()) {
                int i = 1;
                final MetodoPagoVO metodopago = new MetodoPagoVO();
                metodopago.setNombre(rs.getString(i++));
                metodopago.setDescripcion(rs.getString(i++));
                metodopago.setCosto(rs.getDouble(i++));
                metodopago.setNombreproveedor(rs.getString(i++));
                metodopago.setSobre(rs.getString(i++));
                metodopago.setTopemaximo(rs.getLong(i++));
                metodopago.setProveedor(rs.getBoolean(i++));
                metodopago.setCliente(rs.getBoolean(i++));
                metodopago.setCheque(rs.getBoolean(i++));
                metodopago.setTipocosto(rs.getString(i++));
                metodopago.setTiempocosto(rs.getString(i++));
                metodopago.setLlevaVendedor(rs.getInt(i++));
                metodopago.setCupon(rs.getBoolean(i++));
                metodopago.setFijo(rs.getBoolean(i++));
                metodopago.setMonto(rs.getLong(i++));
                // Here lleva shifts everything by one: proveedorproducto is column 16 and producto
                // is 17, so a failed product lookup resumes at 18, transtel, and then 19,
                // transbank.
                try{
                metodopago.setProd(ProductoProveedorDAO.getProductoProveedor(new Rut(rs.getString(i++)), rs.getString(i++), con));
                }catch(Exception ex){
                    // continue with the column after producto
                    i = 18;
                }
                metodopago.setTranstel(rs.getBoolean(i++));
                metodopago.setTransbank(rs.getBoolean(i++));
                

                lista.add(metodopago);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return lista;
        } catch (SQLException ex) {
            Logger.getLogger(MetodoPagoDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }

    /**
     * Sums the quantities sold per zkbs payment method on CUPONES sales that belong to the given
     * guides. A sale line is matched to a method through both the provider and the product
     * columns. Each resulting name is then reloaded in full with getMetodoPago, which costs one
     * extra query per group.
     */
    public static ArrayList<LiquidacionPagoVO> getCantidadCupones(String[] guias,Connection con) {
        String SQL = "select mp.nombre, sum(pv.cantidad) " +
                "from \"GAS\".venta vt, \"GAS\".productoventa pv, \"GAS\".metodopago mp " +
                "where vt.documento = pv.documento " +
                "and vt.numerodocumento = pv.numerodocumento " +
                "and mp.proveedorproducto = pv.proveedor " +
                "and mp.producto = pv.producto " +
                "and mp.zkbs " +
                "and vt.documento = 'CUPONES' " +
                "and vt.guiasalida in (";
        // One placeholder is added for each guide. For example, {"12", " 15 "} produces "in (?,?)"
        // bound to 12 and 15 after trimming. An empty array leaves the list as "in ()", and the
        // database rejects that text when the statement is prepared.
        for(int i = 0; i < guias.length; i++) {
            if(i!=0)SQL+=",";
            SQL+="?";
        }
        SQL+=") group by mp.nombre ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            for(int i = 0; i < guias.length; i++) {
                // A guide string that is not a number throws NumberFormatException, which the
                // catch below turns into the same RuntimeException as SQL errors.
                stat.setLong(i + 1, Long.parseLong(guias[i].trim()));
            }
            ResultSet rs = stat.executeQuery();
            ArrayList<LiquidacionPagoVO> salida = new ArrayList<LiquidacionPagoVO>();
            while(rs.next()) {
                LiquidacionPagoVO pag = new LiquidacionPagoVO();
                pag.setMetodo(getMetodoPago(rs.getString(1),con));
                pag.setCantidad(rs.getInt(2));
                salida.add(pag);
            }
            rs.close();
            stat.close();
            return salida;
        } catch (Exception ex) {
            throw new RuntimeException("Error al rescatar los datos",ex);
        }
    }
    
    /**
     * Computes the net cash balance per payment method for one branch. It sums INGRESO movements,
     * subtracts EGRESO movements and reports zero where both are missing. The defaults EFECTIVO
     * and CHEQUESDISTRIBUIDORA are excluded, along with transtel and transbank methods and methods
     * that are both coupon and zkbs. Unlike the listing queries, this one does not filter on
     * estado.
     */
    public static ArrayList<CajaFormasAcumuladoVO> getDetalleFormas(String sucursal, Connection con) {
        // Both left joins keep methods with no movements, and coalesce turns their missing sums
        // into 0. For example, income 5000 and expenses 1200 give 3800, while expenses 300 with no
        // income give -300.
        String SQL = "select mets.nombre, coalesce(ing.monto,0)-coalesce(eg.monto,0) as monto " +
	"from " +
	"(select mp.nombre " +
	    "from \"GAS\".metodopago mp where (mp.nombre not in ('EFECTIVO','CHEQUESDISTRIBUIDORA') and not mp.transtel and not mp.transbank and not (mp.cupon and mp.zkbs))) as mets " +
	    "left join (select cm.metodo, sum(cm.monto) as monto " +
	    "from \"GAS\".cajamovimiento cm " +
	    "where cm.tipo='INGRESO' " +
	    "and cm.sucursal = ? " +
	    "group by cm.metodo) as ing " +
	    "on (mets.nombre=ing.metodo) " +
	    "left join " +
	    "(select cm.metodo, sum(cm.monto) as monto " +
	    "from \"GAS\".cajamovimiento cm " +
	    "where cm.tipo='EGRESO' " +
	    "and cm.sucursal = ? " +
	    "group by cm.metodo) as eg " +
	    "on (mets.nombre=eg.metodo) order by 1; ";
            
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            // The branch is bound twice, once for the income subquery and once for the expense
            // subquery.
            stat.setString(1, sucursal);
            stat.setString(2, sucursal);
            ResultSet rs = stat.executeQuery();

            ArrayList<CajaFormasAcumuladoVO> salida = new ArrayList<CajaFormasAcumuladoVO>();
            while(rs.next()) {
                int i = 1;
                CajaFormasAcumuladoVO form = new CajaFormasAcumuladoVO();
                form.setNombre(rs.getString(i++));
                // The value stored through setIngreso is the net amount, so it can be negative.
                form.setIngreso(rs.getLong(i++));
                salida.add(form);
            }
            rs.close();
            stat.close();
            return salida;
        } catch (SQLException ex) {
            throw new RuntimeException("Error al rescatar los datos",ex);
        }
    }
    
    /**
     * Looks up a product's name in productoproveedor by code. It returns "" when nothing matches
     * and the last row read when several match; SQL errors become unchecked exceptions.
     */
    public static String getNombreProducto(String cod, Connection con) {
        String nombre = "";
        String SQL = "select pr.producto from \"GAS\".productoproveedor pr where codigo = ? ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, cod);
            ResultSet rs = stat.executeQuery();
            while (rs.next()) {
                nombre = rs.getString(1);
            }
            rs.close();
            stat.close();
            return nombre;
        } catch (SQLException ex) {
            throw new RuntimeException("Error al rescatar los datos", ex);
        }
    }

    /**
     * Finds the payment method whose producto column equals the given product name, the inverse of
     * the product binding done on save. It returns "" when there is none, and the last row read
     * when several methods share the product.
     */
    public static String getNombreCupon(String producto, Connection con) {
        String nombre = "";
        String SQL = "select mp.nombre from \"GAS\".metodopago mp where producto = ? ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, producto);
            ResultSet rs = stat.executeQuery();
            while (rs.next()) {
                nombre = rs.getString(1);
            }
            rs.close();
            stat.close();
            return nombre;
        } catch (SQLException ex) {
            throw new RuntimeException("Error al rescatar los datos", ex);
        }
    }
}
