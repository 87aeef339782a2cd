/*
 * Reads and writes vendor settlements (liquidacion) in the GAS schema through static JDBC calls on
 * a Connection that the caller supplies. Lookups gather a seller's unsettled dispatch guides, the
 * products, documents and sales tied to them, and the payments, expenses and credit activity of
 * saved settlements. GuardarLiquidacion writes a whole settlement as one multi-statement
 * PreparedStatement and commits, EliminarLiquidacion undoes it, and the remaining queries feed
 * reports. Guides point to their settlement through guiasalida.liquidacion, but cash movements,
 * client payments and seller credit payments are tied to it only by the texts 'LIQUIDACION COD.
 * n', 'Pagado por Liquidacion n' and 'PAGADO POR LIQUIDACION COD. n', so readers, deletion, date
 * change and reports must build those strings exactly as the save does. Lists of codes arrive as
 * strings and are either parsed to longs and inlined into IN lists or bound as PostgreSQL arrays
 * compared with ANY(?).
 */
package DAO;

import Otros.EstadoGuiasSalida;
import Otros.FuncionesGenerales;
import Otros.Rut;

import VO.Creditos;
import VO.DetallePagoCreditoVO;
import VO.DocumentoVO;
import VO.DocumentosLiquidacionVO;
import VO.GuiaSalidaVO;
import VO.ImpuestoVO;
import VO.LiquidacionAcumuladoVO;
import VO.LiquidacionDatosReporte;
import VO.LiquidacionDocumentos;
import VO.LiquidacionPagoVO;
import VO.LiquidacionVO;
import VO.LiquidacionesReporteVO;
import VO.MetodoPagoVO;
import VO.MovimientoCajaVO;
import VO.PagoCreditoVO;
import VO.PagoDocumentoVO;
import VO.PedidoDestinoVO;
import VO.PedidosLiquidacionVO;
import VO.ProductoDocumentadoVO;
import VO.ProductoLiquidacionVO;
import VO.ProductoNoDocumentadoVO;
import VO.ProductoResumen;
import VO.ProductosDestinoVO;
import VO.VentaVO;

import java.sql.Array;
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

import javax.swing.JOptionPane;

/**
 * All members are static and keep no state between calls. Transactions belong to the passed
 * Connection: GuardarLiquidacion and ActualizarFechaLiquidacion commit it, they and
 * getFormasAcumulado roll it back on error, and EliminarLiquidacion does neither.
 */
public class LiquidacionDAO
{

	/**
	 * Returns, for the listed settlements, each documented sale line with the value recorded for
	 * that product on the sale's guide detail. Only lines with a non-empty operador count, and
	 * rows come in GAS.ordenar(product) order.
	 */
	public static ArrayList<VentaVO> getPreciosGuias(String[] liquidaciones, Connection con)
	{
		String liqs="";
		for(String num:liquidaciones)
		{
			if(!liqs.isEmpty())
			{
				liqs+=",";
			}
			// Parsing each code as a long trims it and makes a non-numeric entry throw
			// NumberFormatException before any query runs; e.g. {" 12","15"} gives "12,15". An
			// empty array leaves "in ()", which the database rejects, so the call ends in a
			// RuntimeException.
			liqs+=Long.parseLong(num.trim());
		}
		String SQL="select  pv.producto,  gm.valor as valorguia, "
				+ " v.numerodocumento, v.documento from \"GAS\".productoventa pv, \"GAS\".venta v ,"
				+ " \"GAS\".detalleguia gm, \"GAS\".guiasalida gs where v.numerodocumento = pv.numerodocumento and"
				+ " v.documento = pv.documento and gm.numerodocumento = v.guiasalida and gm.producto = pv.producto"
				+ " and pv.operador != '' and gm.numerodocumento = gs.numerodocumento and gs.liquidacion in ("+liqs+") order by \"GAS\".ordenar(gm.producto)  ";
		
		try
		{
			Statement stat=con.createStatement();
			ResultSet rs=stat.executeQuery(SQL);
			ArrayList<VentaVO> salida=new ArrayList<VentaVO>();
			int i=1;
			while(rs.next())
			{
				i=1;
				VentaVO venta=new VentaVO();
				// The four columns land in VentaVO slots by position, not by meaning: documento1
				// holds the product, numero1 the guide value, numeroDocumentoAgrupado the sale
				// number and documento the document type.
				venta.setDocumento1(rs.getString(i++));
				venta.setNumero1(rs.getInt(i++));
				venta.setNumeroDocumentoAgrupado(rs.getInt(i++));
				venta.setDocumento(rs.getString(i++));				
				salida.add(venta);
			}
			// Close failures are ignored because the list is already complete at this point.
			try{rs.close();stat.close();}catch(Exception ex){}
			return salida;
		}
		catch(Exception ex)
		{
			// Every failure, a mapping error included, is rethrown unchecked with the driver's
			// message.
			throw new RuntimeException(ex.getLocalizedMessage(),ex);
		}
	}
	
	/**
	 * Returns the current price per product from preciosactuales, in GAS.ordenar order, using the
	 * same two VentaVO slots that getPreciosGuias uses for product and guide value: product in
	 * documento1 and price in numero1.
	 */
	public static ArrayList<VentaVO> getPreciosActuales(Connection con)
	{
		String SQL="select producto, precio from \"GAS\".preciosactuales  order by \"GAS\".ordenar(producto) ";
		try
		{
			Statement stat=con.createStatement();
			ResultSet rs=stat.executeQuery(SQL);
			ArrayList<VentaVO> salida=new ArrayList<VentaVO>();
			int i=1;
			while(rs.next())
			{
				i=1;
				VentaVO venta=new VentaVO();
				venta.setDocumento1(rs.getString(i++));
				venta.setNumero1(rs.getInt(i++));				
				salida.add(venta);
			}
			return salida;
		}
		catch(Exception ex)
		{
			throw new RuntimeException(ex.getLocalizedMessage(),ex);
		}
	}
	
	/**
	 * Returns one row per active (estado 0) documented sale line on the guides of the listed
	 * settlements. Only products whose galon is set and lines with a non-empty operador qualify,
	 * and each row also carries the rut and name of the person on the guide's guiavendedor row and
	 * the client type.
	 */
	public static ArrayList<VentaVO> getDatosDocumentos1(String[] liquidaciones, Connection con)
	{
		String liqs="";
		for(String num:liquidaciones)
		{
			if(!liqs.isEmpty())
			{
				liqs+=",";
			}
			// Same parsing rule as in getPreciosGuias: every code must be numeric, and an empty
			// array makes the IN list invalid.
			liqs+=Long.parseLong(num.trim());
		}

		// kilos is cantidad times the product's kilos; e.g. 3 units of a 15-kilo product give 45.
		// The GROUP BY lists every selected column, so it only folds together lines that are
		// identical in all of them.
		String SQL="select vt.numerodocumento, vt.documento,pe.rut,pe.nombre||' '||pe.paterno as nombre, cl.tipo, pv.valordcto as valordcto "
				+ ",pv.operador as operador, pv.producto, (pv.cantidad) as cant, (valor) as precioproducto, (pv.cantidad*pro.kilos) as kilos from \"GAS\".personal as pe,\"GAS\".guiasalida gs, \"GAS\".guiavendedor as gv, \"GAS\".venta as vt, \"GAS\".productoventa pv,"
				+ " \"GAS\".cliente cl, \"GAS\".producto pro where pe.rut = gv.persona and vt.guiasalida = gv.numerodocumento and vt.documento = pv.documento and vt.numerodocumento = pv.numerodocumento"
				+ " and vt.cliente = cl.rut and pv.producto = pro.nombre and pro.galon is not null and vt.estado = 0 and pv.operador != '' "
				+ "and vt.guiasalida = gs.numerodocumento and gs.numerodocumento in (select numerodocumento from \"GAS\".guiasalida where liquidacion in ("+liqs+")) "
				+ " group by vt.numerodocumento,pv.cantidad,pro.kilos,pv.cantidad,pv.valor, pv.valordcto ,pv.operador,vt.documento,pe.rut,pe.nombre||' '||pe.paterno, cl.tipo, pv.valordcto||' '||pv.operador, pv.producto "
				+ "order by 1,3,4,5 ";
		try
		{
			Statement stat=con.createStatement();
			ResultSet rs=stat.executeQuery(SQL);
			ArrayList<VentaVO> salida=new ArrayList<VentaVO>();
			int i=1;
			while(rs.next())
			{
				i=1;
				VentaVO venta=new VentaVO();
				// Column order matters here: rChofer receives the person's rut, valor the unit
				// price and total the kilos, not a money total.
				venta.setNumeroDocumentoAgrupado(rs.getInt(i++));
				venta.setDocumento(rs.getString(i++));
				venta.setrChofer(rs.getString(i++));
				venta.setNombreVendedor(rs.getString(i++));
				venta.setTipoCliente(rs.getString(i++));
				venta.setVDcto(rs.getFloat(i++));
				venta.setOperador(rs.getString(i++));
				venta.setProducto(rs.getString(i++));
				venta.setCantidad(rs.getInt(i++));
				venta.setValor(rs.getInt(i++));				
				venta.setTotal(rs.getInt(i++));
				salida.add(venta);
			}
			try{rs.close();stat.close();}catch(Exception ex){}
			return salida;
		}
		catch(Exception ex)
		{
			throw new RuntimeException(ex.getLocalizedMessage(),ex);
		}
	}
	
	/**
	 * Returns every non-CUPONES sale line on the guides of the listed settlements, with date,
	 * settlement code, credit flag, document total, client name and kilos, ordered by document
	 * type and number.
	 */
	public static ArrayList<VentaVO> getDatosDocumentos2(String[] liquidaciones, Connection con)
	{
		String liqs="";
		for(String num:liquidaciones)
		{
			if(!liqs.isEmpty())
			{
				liqs+=",";
			}
			liqs+=Long.parseLong(num.trim());
		}
		
		// The left join keeps sales with no client; their name becomes the three coalesced blanks
		// joined by spaces, two spaces in all.
		String SQL="select vt.documento, vt.numerodocumento,pv.producto,pv.cantidad, vt.fecha, gs.liquidacion, vt.contado, mv.total, coalesce(cl.nombre,'')||' '||coalesce(cl.paterno,'')||' '||coalesce(cl.materno,'')  "
				+ " ,(pv.cantidad*pro.kilos) as kilos "
				+ " from \"GAS\".venta vt left join \"GAS\".cliente cl on vt.cliente = cl.rut , \"GAS\".montosventa mv, "
				+ "\"GAS\".guiasalida gs , \"GAS\".productoventa pv, \"GAS\".producto pro "
				+ " where vt.documento = mv.documento  "
				+ " and pv.documento = vt.documento  "
				+ " and pv.numerodocumento = vt.numerodocumento "
				+ " and vt.numerodocumento = mv.numerodocumento  "
				+ " and vt.guiasalida = gs.numerodocumento  "
				+ " and pv.producto = pro.nombre "
				+ "  and gs.numerodocumento in (select numerodocumento from \"GAS\".guiasalida where liquidacion in ( "+liqs+" )) "
				+ "  and vt.documento != 'CUPONES' "
				+ "  order by 1,2 ";

		try
		{
			Statement stat=con.createStatement();
			ResultSet rs=stat.executeQuery(SQL);
			ArrayList<VentaVO> salida=new ArrayList<VentaVO>();
			
			int i=1;
			while(rs.next())
			{
				i=1;
				VentaVO venta=new VentaVO();				
				venta.setDocumento(rs.getString(i++));
				venta.setNumeroDocumentoAgrupado(rs.getInt(i++));
				venta.setProducto(rs.getString(i++));
				venta.setCantidad(rs.getInt(i++));
				
				venta.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
				venta.setNumeroLiquidacion(rs.getLong(i++));
				// credito is the negation of contado. A NULL contado reads as false, so such a
				// sale counts as credit.
				venta.setCredito(!rs.getBoolean(i++));
				venta.setTotal(rs.getInt(i++));
				venta.setNombreCliente(rs.getString(i++));				
				// valor receives the kilos column (cantidad times product kilos), not a price.
				venta.setValor(rs.getInt(i++));
				salida.add(venta);
				
			}
			try{rs.close();stat.close();}catch(Exception ex){}
		
			return salida;
		}
		catch(Exception ex)
		{
			throw new RuntimeException(ex.getLocalizedMessage(),ex);
		}
	}
	
	/**
	 * Aggregates productosliquidacion for one guide by product and provider: rounded averages of
	 * the sale price and the merma-per-gallon price, and sums of sold, guarantee, merma and total.
	 * The number is inlined as given; a null produces "guiasalida = null", which matches no rows.
	 */
	public static ArrayList<ProductoLiquidacionVO> getProductosGuias2(Integer numeros,Connection con)throws Exception
	{
		String SQL="select proveedor,producto,round(avg(valorventatarreo)),sum(vendidos),sum(garantia),sum(merma),round(avg(valorgalonmerma)),sum(total) from \"GAS\".productosliquidacion ";
		SQL+="where guiasalida = "+numeros+" ";
		SQL+=" group by producto,proveedor";
		try
		{
			PreparedStatement stat=con.prepareStatement(SQL);
			int i=1;
			ResultSet rs=stat.executeQuery();
			ArrayList<ProductoLiquidacionVO> salida=new ArrayList<ProductoLiquidacionVO>();
			while(rs.next())
			{
				i=1;
				// Java evaluates arguments left to right, so column 1 is read as the provider rut
				// and column 2 as the product before the nested ProductoProveedorDAO lookup. That
				// lookup runs on the same connection once per row.
				ProductoLiquidacionVO prod=new ProductoLiquidacionVO(ProductoProveedorDAO.getProductoProveedor(new Rut(rs.getString(i++)), rs.getString(i++), con), con);
				prod.setUnitario(rs.getInt(i++));
				prod.setVendidos(rs.getInt(i++));
				prod.setGarantias(rs.getInt(i++));
				prod.setMerma(rs.getInt(i++));
				prod.setValorGalonMerma(rs.getInt(i++));
				prod.setValor(rs.getInt(i++));
				salida.add(prod);
			}
			try{rs.close();stat.close();} catch(Exception ex){}
			return salida;
		}
		catch(SQLException ex)
		{
			// Only SQLException is wrapped into this checked Exception; other runtime errors
			// propagate unchanged.
			throw new Exception("Error al rescatar los productos",ex);
		}
	}

	
	/* Cargar informacion para los vendededor con guias*/
	public static String[][] getVendedoresGuiasPendientesLiquidacion(String sucursal, Connection con)throws SQLException
	{
		// Lists sellers (rut and full name) of the branch who hold at least one unsettled guide
		// whose descarga rows add up to more than zero vacios, garantia and prestamo. Rows are
		// ordered by name, then rut, and come back as two-column string arrays.
		String SQL="select pe.rut,pe.nombre||' '||pe.paterno||' '||pe.materno from \"GAS\".guiasalida gs, \"GAS\".guiavendedor gv, "
				+ "\"GAS\".personal pe, \"GAS\".descarga des where gs.numerodocumento = gv.numerodocumento and pe.rut = gv.persona "
				+ "and gs.liquidacion is null and gv.sucursal = ? and gs.numerodocumento = des.guiasalida "
				+ "group by pe.rut,pe.nombre||' '||pe.paterno||' '||pe.materno "
				+ "having sum(des.vacios+des.garantia+des.prestamo)>0 "
				+ "order by 2,1 ";
		try
		{
			PreparedStatement stat=con.prepareStatement(SQL);
			int i=1;
			stat.setString(i++, sucursal);
			ResultSet rs=stat.executeQuery();
			ArrayList<String[]> salida=new ArrayList<String[]>();
			while(rs.next())
			{
				String[] fil=new String[2];
				for(i=0;i<fil.length;i++)
				{
					fil[i]=rs.getString(i+1);
				}
				salida.add(fil);
			}
			try{rs.close();stat.close();} catch(Exception ex){}
			return salida.toArray(new String[salida.size()][]);
		}
		catch(Exception ex)
		{
			throw new RuntimeException("Error al rescatar las cuentas",ex);
		}
	}

	
	/**
	 * Returns the seller's guides in the branch that are unsettled, in estado 3, and whose
	 * descarga rows sum to more than zero, with merma included; they come lowest number first.
	 * Unlike getVendedoresGuiasPendientesLiquidacion, merma counts here, so a guide with only
	 * merma appears in this list.
	 */
	public static ArrayList<GuiaSalidaVO> getGuiasPendientesLiquidacion(Rut rut, String sucursal, Connection con) throws Exception
	{
		String SQL="select gs.numerodocumento,gs.fecha,gs.vendedor, gs.horasalida,gs.fechallegada,gs.horallegada from \"GAS\".guiasalida gs, \"GAS\".guiavendedor gv, \"GAS\".descarga des where gs.numerodocumento = gv.numerodocumento and gv.persona = ? and gs.liquidacion is null and gs.estado = 3 and gv.sucursal = ? and gs.numerodocumento = des.guiasalida group by gs.numerodocumento,gs.fecha,gs.vendedor, gs.horasalida,gs.fechallegada,gs.horallegada having sum(des.vacios+des.garantia+des.prestamo+des.merma)>0 ORDER BY numerodocumento asc;"; 
		try
		{
			PreparedStatement stat=con.prepareStatement(SQL);
			int i=1;
			stat.setString(i++, rut.toString());
			stat.setString(i++, sucursal);
			ResultSet rs=stat.executeQuery();
			ArrayList<GuiaSalidaVO> salida=new ArrayList<GuiaSalidaVO>();
			
			while(rs.next())
			{
				i=1;
				GuiaSalidaVO guia=new GuiaSalidaVO();
				guia.setNumero(rs.getLong(i++));
				guia.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
				guia.setCodVendedor(rs.getLong(i++));
				// The state is set from the estado = 3 filter rather than read from the row.
				guia.setEstado(EstadoGuiasSalida.DESCARGADA);				
				// Each optional time or date is parsed on its own, and a failure leaves only that
				// field unset. The i++ inside the argument runs before parsing, so a failed column
				// still advances the index and later columns stay aligned.
				try{guia.setHoraSalida(FuncionesGenerales.FormatoHoraBD(rs.getString(i++)));} catch(Exception ex){}
				try{guia.setFechaDescarga(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));} catch(Exception ex){}
				try{guia.setHoraDescarga(FuncionesGenerales.FormatoHoraBD(rs.getString(i++)));} catch(Exception ex){}
				salida.add(guia);
			}
			try{rs.close();stat.close();} catch(Exception ex){}
			return salida;			
		}
		catch(SQLException ex)
		{
			throw new Exception("Error al obtener las Guias",ex);
		}
	}
	
	/**
	 * Same guides and mapping as getGuiasPendientesLiquidacion, but without ORDER BY, so rows come
	 * in whatever order the database returns them.
	 */
	public static ArrayList<GuiaSalidaVO>  getGuiasPendientesLiquidacionCheque(Rut rut, String sucursal, Connection con) throws Exception
	{
		String SQL="select gs.numerodocumento,gs.fecha,gs.vendedor, gs.horasalida,gs.fechallegada,gs.horallegada from \"GAS\".guiasalida gs, \"GAS\".guiavendedor gv, \"GAS\".descarga des where gs.numerodocumento = gv.numerodocumento and gv.persona = ? and gs.liquidacion is null and gs.estado = 3 and gv.sucursal = ? and gs.numerodocumento = des.guiasalida group by gs.numerodocumento,gs.fecha,gs.vendedor, gs.horasalida,gs.fechallegada,gs.horallegada having sum(des.vacios+des.garantia+des.prestamo+des.merma)>0 ";
		try
		{
			PreparedStatement stat=con.prepareStatement(SQL);
			int i=1;
			stat.setString(i++, rut.toString());
			stat.setString(i++, sucursal);
			ResultSet rs=stat.executeQuery();
			ArrayList<GuiaSalidaVO> salida=new ArrayList<GuiaSalidaVO>();
			
			while(rs.next())
			{
				i=1;
				GuiaSalidaVO guia=new GuiaSalidaVO();
				guia.setNumero(rs.getLong(i++));
				guia.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
				guia.setCodVendedor(rs.getLong(i++));
				guia.setEstado(EstadoGuiasSalida.DESCARGADA);				
				try{guia.setHoraSalida(FuncionesGenerales.FormatoHoraBD(rs.getString(i++)));} catch(Exception ex){}
				try{guia.setFechaDescarga(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));} catch(Exception ex){}
				try{guia.setHoraDescarga(FuncionesGenerales.FormatoHoraBD(rs.getString(i++)));} catch(Exception ex){}
				salida.add(guia);
			}
			try{rs.close();stat.close();} catch(Exception ex){}
			return salida;			
		}
		catch(SQLException ex)
		{
			throw new Exception("Error al obtener las Guias",ex);
		}
	}
	
	/**
	 * Aggregates productosliquidacion by product and provider over the given guides, in
	 * GAS.ordenar order, and resolves each product through ProductoProveedorDAO.
	 */
	public static ArrayList<ProductoLiquidacionVO> getProductosGuias(String[] numeros,Connection con)throws Exception
	{
		String SQL="select proveedor,producto,round(avg(valorventatarreo)),sum(vendidos),sum(garantia),sum(merma),round(avg(valorgalonmerma)),sum(total) from \"GAS\".productosliquidacion ";
		// With an empty array the WHERE clause is left out, so the totals cover every guide in the
		// view rather than none. The array bind below uses the same test, which keeps placeholders
		// and parameters matched.
		if(numeros.length>0)
			SQL+="where guiasalida = ANY(?) ";
		SQL+=" group by producto,proveedor";
		SQL+=" order by \"GAS\".ordenar(producto) asc";
		
		try
		{
			PreparedStatement stat=con.prepareStatement(SQL);
			int i=1;
			if(numeros.length>0)
				stat.setArray(i++, con.createArrayOf("int", numeros));			
			ResultSet rs=stat.executeQuery();
			ArrayList<ProductoLiquidacionVO> salida=new ArrayList<ProductoLiquidacionVO>();
			while(rs.next())
			{
				i=1;
				ProductoLiquidacionVO prod=new ProductoLiquidacionVO(ProductoProveedorDAO.getProductoProveedor(new Rut(rs.getString(i++)), rs.getString(i++), con), con);
				prod.setUnitario(rs.getInt(i++));
				prod.setVendidos(rs.getInt(i++));
				prod.setGarantias(rs.getInt(i++));
				prod.setMerma(rs.getInt(i++));
				prod.setValorGalonMerma(rs.getInt(i++));
				prod.setValor(rs.getInt(i++));
				salida.add(prod);
			}
			try{rs.close();stat.close();} catch(Exception ex){}
			return salida;
		}
		catch(SQLException ex)
		{
			throw new Exception("Error al rescatar los productos",ex);
		}
	}
	
	/**
	 * Returns the productosliquidacion rows of one guide without averaging. Grouping by all eight
	 * columns only collapses rows that are identical in every column; e.g. two equal rows become
	 * one. The guide number is parsed as a long, so a non-numeric value throws
	 * NumberFormatException outside the try.
	 */
	public static ArrayList<ProductoLiquidacionVO> getProductosVendidosGuia(String numero, Connection con)throws Exception
	{
		String SQL="select proveedor, producto, valorventatarreo, vendidos, garantia, merma, valorgalonmerma, total from \"GAS\".productosliquidacion where guiasalida = "+Long.parseLong(numero.trim())+"";
		SQL+=" group by 1,2,3,4,5,6,7,8";
		
		try
		{
			PreparedStatement stat=con.prepareStatement(SQL);
			int i=1;
			ResultSet rs=stat.executeQuery();
			ArrayList<ProductoLiquidacionVO> salida=new ArrayList<ProductoLiquidacionVO>();
			while(rs.next())
			{
				i=1;
				ProductoLiquidacionVO prod=new ProductoLiquidacionVO(ProductoProveedorDAO.getProductoProveedor(new Rut(rs.getString(i++)), rs.getString(i++), con), con);
				prod.setUnitario(rs.getInt(i++));
				prod.setVendidos(rs.getInt(i++));
				prod.setGarantias(rs.getInt(i++));
				prod.setMerma(rs.getInt(i++));
				prod.setValorGalonMerma(rs.getInt(i++));
				prod.setValor(rs.getInt(i++));
				salida.add(prod);
			}
			try{rs.close();stat.close();} catch(Exception ex){}
			return salida;
		}
		catch(SQLException ex)
		{
			throw new Exception("Error al rescatar los productos",ex);
		}
	}
	
	/**
	 * Counts generated documents per document name from documentosliquidacion for the given
	 * guides, matched on numerodocumento. An empty array drops the filter and counts every row.
	 */
	public static ArrayList<DocumentosLiquidacionVO> getDocumentosGuias(String[] numeros, Connection con)throws Exception
	{
		String SQL="select nombre, sum(cantidad) from \"GAS\".documentosliquidacion ";
		if(numeros.length>0)
			SQL+="where numerodocumento = ANY(?) ";
		SQL+=" group by nombre";
		try
		{
			PreparedStatement stat=con.prepareStatement(SQL);
			int i=1;
			if(numeros.length>0)
				stat.setArray(i++, con.createArrayOf("int", numeros));			
			ResultSet rs=stat.executeQuery();
			ArrayList<DocumentosLiquidacionVO> salida=new ArrayList<DocumentosLiquidacionVO>();
			while(rs.next())
			{
				i=1;
				DocumentosLiquidacionVO docto=new DocumentosLiquidacionVO();
				docto.setNombre(rs.getString(i++));
				docto.setGenerados(rs.getInt(i++));
				salida.add(docto);
			}
			try{rs.close();stat.close();} catch(Exception ex){}
			return salida;
		}
		catch(SQLException ex)
		{
			throw new Exception("Error al rescatar los productos",ex);
		}
	}
	
	/**
	 * Returns undocumented orders for the given guides with home, client, credit flag, total and
	 * guide number. An empty array returns them for all guides, in no set order.
	 */
	public static ArrayList<PedidosLiquidacionVO> getPedidosNoDocumentos(String[] numeros, Connection con)throws Exception
	{
		String SQL="select pedido, domicilio,cliente,credito,total,guiasalida from \"GAS\".pedidosnodocumentoliquidacion ";
		if(numeros.length>0)
			SQL+="where guiasalida = ANY(?) ";
		try
		{
			PreparedStatement stat=con.prepareStatement(SQL);
			int i=1;
			if(numeros.length>0)
				stat.setArray(i++, con.createArrayOf("int", numeros));			
			ResultSet rs=stat.executeQuery();
			ArrayList<PedidosLiquidacionVO> salida=new ArrayList<PedidosLiquidacionVO>();
			while(rs.next())
			{
				i=1;
				PedidosLiquidacionVO ped=new PedidosLiquidacionVO();
				ped.setPedido(rs.getLong(i++));
				ped.setDomicilio(rs.getLong(i++));
				ped.setCliente(rs.getString(i++));
				ped.setCredito(rs.getBoolean(i++));
				ped.setTotal(rs.getInt(i++));
				ped.setGs(rs.getLong(i++));
				salida.add(ped);
			}
			try{rs.close();stat.close();} catch(Exception ex){}
			return salida;
		}
		catch(SQLException ex)
		{
			throw new Exception("Error al rescatar los productos",ex);
		}
	}
	
	/**
	 * Returns the distinct campana values of the given guides' guiavendedor rows, or of all rows
	 * when the array is empty.
	 */
	public static String[] getCampanas(String[] numeros, Connection con) throws Exception
	{
		String SQL="select distinct campana from \"GAS\".guiavendedor ";
		if(numeros.length>0)
			SQL+="where numerodocumento = ANY(?) ";
		try
		{
			PreparedStatement stat=con.prepareStatement(SQL);
			int i=1;
			if(numeros.length>0)
				stat.setArray(i++, con.createArrayOf("int", numeros));
			ResultSet rs=stat.executeQuery();
			ArrayList<String> salida=new ArrayList<String>();
			while(rs.next())
			{
				salida.add(rs.getString(1));
			}
			try{rs.close();stat.close();} catch(Exception ex){}
			return salida.toArray(new String[salida.size()]);
		}
		catch(Exception ex)
		{
			throw new RuntimeException("Error al rescatar las cuentas",ex);
		}
	}
	
	/**
	 * Writes a whole settlement in one round trip. It appends SQL fragments to SQLL in a fixed
	 * order: header; per payment method its row plus one CUPONES sale per unit; documents; per
	 * guide its link and contado update; expenses; client payments; seller credit payments; orders
	 * with products and taxes. It then binds parameters in exactly that order, runs everything
	 * with one execute and commits. Any change to a fragment's placeholders, or to either set of
	 * loops, must be mirrored in the other, or every later parameter shifts.
	 */
	public static void GuardarLiquidacion(String guiauso, int salio, int volvio, int diferencia,LiquidacionVO liquidacion, String devolucionchofer, ArrayList<PedidoDestinoVO> pedidos, ArrayList<VentaVO> ventasCredito, String sucursal, Connection con) throws Exception
	{
		//Validacion
				int cant=0;
				// Refuses guides that are already linked to a settlement. Errors during the count
				// are swallowed and leave cant at 0, so only a successful count above zero stops
				// the save. The throw sits in finally, so it is reached whether or not the query
				// failed.
				try
				{
					String SQL = "select count(*) from \"GAS\".guiasalida  where liquidacion is not null and numerodocumento = ANY(?) ";
					PreparedStatement stat = con.prepareStatement(SQL);															
					int i = 1;
					if (liquidacion.getGuias().size() > 0)
					{
						Long[] numeros = new Long[liquidacion.getGuias().size()];
						for (int j = 0; j < liquidacion.getGuias().size(); j++)
						{
							numeros[j] = liquidacion.getGuias().get(j).getNumero();
						}
						stat.setArray(i++, con.createArrayOf("int", numeros));
					}
					ResultSet rs = stat.executeQuery();
					while (rs.next())
					{
						cant=rs.getInt(1);
					}
					try
					{
						rs.close();
						stat.close();
					} catch (Exception ex)
					{}
				}
				catch(Exception ex)
				{
					
				}
				finally
				{
					if(cant>0)
						throw new Exception("No se pueden liquidar Guias ya liquidadas");
				}
		// Seventeen placeholders are bound below. sencillosalio, sencillovolvio and diferencia are
		// written into the text as integer literals.
		String SQL="INSERT INTO \"GAS\".liquidacion(codigo, fecha, hora, credito, pagocredito, perdida, confirmada, persona, observacion, recarga, pagocuentas, multiservicio, sencillito, servipag, otroingreso, sucursal, devolucion, sencillosalio , sencillovolvio, diferencia ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,  ?,  "+" "+salio+", "+" "+volvio+", "+" "+diferencia+" ) ; ";
		String SQL2="INSERT INTO \"GAS\".liquidacionpagos(liquidacion, metodo, cantidad, valor,color) VALUES (?, ?, ?, ?,?); ";
		// Runs once per coupon unit. It inserts a CUPONES sale numbered from proximonumeroventa,
		// then its product line numbered proximo-1, so both rows refer to the same number only if
		// proximo has advanced by one after the sale insert. The DELETE then drops sales whose
		// product line has an empty product name. The product line's provider is a fixed rut.
		String SQL22="INSERT INTO \"GAS\".venta(documento, numerodocumento, fecha, estado, sucursal, marcazk, contado,guiasalida) VALUES ('CUPONES', (select proximo from \"GAS\".proximonumeroventa where nombre = 'CUPONES' ), CURRENT_DATE, 0, 'CASA MATRIZ', FALSE, TRUE, ?); "
		+ "INSERT INTO \"GAS\".productoventa(documento, numerodocumento, producto, proveedor, cantidad, valor) VALUES ('CUPONES', (select proximo-1 from \"GAS\".proximonumeroventa where nombre = 'CUPONES' ), ?, '96928510-K', 1, ?); "
		+ "DELETE FROM \"GAS\".VENTA as a1 USING \"GAS\".PRODUCTOVENTA AS a2 WHERE a1.DOCUMENTO=a2.DOCUMENTO AND a1.NUMERODOCUMENTO = A2.NUMERODOCUMENTO AND PRODUCTO = '' ; ";
		String SQLD="INSERT INTO \"GAS\".liquidaciondocumento(liquidacion, total, documento) VALUES (?, ?, ?); ";
		// Links a guide to the new settlement; it is bound with the settlement code and the guide
		// number.
		String SQL4="update \"GAS\".guiasalida set liquidacion =? where numerodocumento = ?; ";
		String SQL8="update \"GAS\".venta set contado = true where guiasalida = ? ";
		// SQL8 marks every sale of a guide as contado except the credit sales passed in. Document
		// types are bound and numbers are inlined; e.g. credit sales 10 and 11 give "where
		// guiasalida = ? and not( (documento = ? and numerodocumento = 10) or (documento = ? and
		// numerodocumento = 11) ) ;". With no credit sales the whole guide becomes contado. The
		// same exclusion list is repeated for every guide.
		for(int i=0;i<ventasCredito.size();i++)
		{
			if(i==0)
				SQL8+="and not( ";
			else
				SQL8+="or ";
				SQL8+="(documento = ? and numerodocumento = "+ventasCredito.get(i).getNumero()+") ";
				if(i==ventasCredito.size()-1)
					SQL8+=") ";
		}
		SQL8+="; ";
		String SQL5="INSERT INTO \"GAS\".venta(documento, numerodocumento, fecha, domicilio,  guiasalida, codfacturacion, cliente, sucursal) VALUES (?, ?, ?, ?, ?, ?, ?,?); ";
		String SQL6="INSERT INTO \"GAS\".productoventa(documento, numerodocumento, producto, proveedor, cantidad, valor) VALUES (?, ?, ?, ?, ?, ?); ";
		String SQL7="INSERT INTO \"GAS\".impuestosdocumentofinanciero(impuesto, numero, documento, valor, monto) VALUES (?, ?, ?, ?, ?); ";
		String SQLGasto="INSERT INTO \"GAS\".cajamovimiento(codigo, fecha, hora, cantidad, monto, metodo, cuenta,tipo, observacion,causal,sucursal) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?,?,?); ";
		// Each client payment writes a pagodocumento row and a matching INGRESO cash movement, 19
		// parameters in all.
		String SQLPagoDocumentos="INSERT INTO \"GAS\".pagodocumento(id, numero, documento, metodopago, fecha, monto, pagadopor, sucursal) VALUES (?, ?, ?, ?, ?, ?, ? ,?); INSERT INTO \"GAS\".cajamovimiento(codigo, fecha, hora, cantidad, monto, metodo, cuenta,tipo, observacion,causal,sucursal) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?); ";
		// Each seller credit payment writes a cash movement and a pagocredito row that share one
		// id, 17 parameters in all.
		String SQLPagoVendedor="INSERT INTO \"GAS\".cajamovimiento(codigo, fecha, hora, cantidad, monto, metodo, cuenta,tipo, observacion,causal,sucursal)VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?,?,?); INSERT INTO \"GAS\".pagocredito( id, fecha, persona, observacion, monto, forma) VALUES (?, ?, ?, ?, ?, ?); ";
		// SQLL starts with the header. The loops below append fragments in the same order in which
		// the binding section consumes them.
		String SQLL=SQL;
		for(LiquidacionPagoVO pago:liquidacion.getMetodos())
		{
			SQLL+=SQL2;
			int j=1;
			// Adds one CUPONES fragment per unit of the method's cantidad; a cantidad of 0 adds
			// none.
			for(j=1;pago.getCantidad()>=j;j++)
			{
				SQLL+=SQL22;
			}
		}

		for(LiquidacionDocumentos doc:liquidacion.getDocumentos())
		{
			SQLL+=SQLD;
		}
		for(GuiaSalidaVO guia:liquidacion.getGuias())
		{
			SQLL+=SQL4;
			SQLL+=SQL8;
		}
		// Each expense is added to the first payment method whose name equals its forma, and
		// client and seller payments below are subtracted the same way. This changes the caller's
		// LiquidacionPagoVO objects in place. E.g. EFECTIVO 50000 plus a 5000 expense gives 55000,
		// a 20000 client payment brings it to 35000, and a further 40000 seller payment would give
		// -5000 and stop the save. Items whose forma matches no method change nothing.
		for(MovimientoCajaVO caja:liquidacion.getGastos())
		{
			SQLL+=SQLGasto;
			for(int i=0;i<liquidacion.getMetodos().size();i++)
			{
				LiquidacionPagoVO pago=liquidacion.getMetodos().get(i);
				if(pago.getMetodo().getNombre().equals(caja.getForma()))
				{
					pago.setMonto(pago.getMonto()+caja.getMonto());
					liquidacion.getMetodos().set(i, pago);
					break;
				}
			}
		}
		for(PagoDocumentoVO pagoCredito:liquidacion.getPagosCreditoDocumentos())
		{
			SQLL+=SQLPagoDocumentos;
			for(int i=0;i<liquidacion.getMetodos().size();i++)
			{
				LiquidacionPagoVO pago=liquidacion.getMetodos().get(i);
				if(pago.getMetodo().getNombre().equals(pagoCredito.getForma()))
				{
					pago.setMonto(pago.getMonto()-pagoCredito.getMonto());
					liquidacion.getMetodos().set(i, pago);
					break;
				}
			}
		}
		for(PagoCreditoVO pagoCredito:liquidacion.getPagosCreditoVendedor())
		{
			SQLL+=SQLPagoVendedor;
			for(int i=0;i<liquidacion.getMetodos().size();i++)
			{
				LiquidacionPagoVO pago=liquidacion.getMetodos().get(i);
				if(pago.getMetodo().getNombre().equals(pagoCredito.getForma()))
				{
					pago.setMonto(pago.getMonto()-pagoCredito.getMonto());
					liquidacion.getMetodos().set(i, pago);
					break;
				}
			}
		}
		
		// For each order, the taxes of its document type are looked up here to size the SQL and
		// looked up again while binding. Both lookups must return the same number of taxes.
		if(pedidos!=null)
		{
			for(PedidoDestinoVO ped:pedidos)
			{
				SQLL+=SQL5;
				for(ProductosDestinoVO prod:ped.getProductos())
				{
					SQLL+=SQL6;
				}
				DocumentoVO documento=DocumentoDAO.getDocumento(ped.getDocumento(), con);
				for(ImpuestoVO imp:documento.getImpuestos())
				{
					SQLL+=SQL7;
				}
			}
		}
		
		// This check runs before a code is taken or anything is sent, so a shortfall writes
		// nothing. The adjusted amounts do stay in the caller's objects.
		for(LiquidacionPagoVO pago:liquidacion.getMetodos())
		{
			if(pago.getMonto()<0)
			{
				throw new Exception("El monto ingresado de "+pago.getMetodo().getNombre()+" no alcanza para cubrir los pagos y gastos.");
			}
		}
		
		PreparedStatement stat=null;
		try
		{
			int i=1;
			// The code comes from the sequence before the statement is prepared. A save that then
			// fails still uses up that value, because sequence advances are not rolled back.
			liquidacion.setCodigo(getNextCodigo(con)) ;
			stat=con.prepareStatement(SQLL);
			stat.setLong(i++, liquidacion.getCodigo());
			stat.setDate(i++, new Date(liquidacion.getFecha().getTime().getTime()));
			stat.setTime(i++, new Time(liquidacion.getHora().getTime()));
			stat.setInt(i++, liquidacion.getCredito());
			stat.setInt(i++, liquidacion.getPagoCredito());
			stat.setInt(i++, liquidacion.getPerdida());
			stat.setBoolean(i++, liquidacion.isConfirmacion());
			stat.setString(i++, liquidacion.getRutPersona());
			stat.setString(i++, liquidacion.getObservacion());
			stat.setInt(i++, liquidacion.getRecarga());
			stat.setInt(i++, liquidacion.getPagoCuentas());
			stat.setInt(i++, liquidacion.getMulti());
			stat.setInt(i++, liquidacion.getSencillito());
			stat.setInt(i++, liquidacion.getServipag());
			stat.setInt(i++, liquidacion.getOtroIngreso());
			stat.setString(i++, sucursal);
			stat.setString(i++, devolucionchofer);
			// Method rows: the stored valor is the amount after the adjustments above, not the
			// amount entered.
			for(LiquidacionPagoVO pago:liquidacion.getMetodos())
			{
				if(pago.getMonto()<0)
				{
					throw new Exception();
				}
				stat.setLong(i++, liquidacion.getCodigo());
				stat.setString(i++, pago.getMetodo().getNombre());
				stat.setInt(i++, pago.getCantidad());
				stat.setInt(i++, pago.getMonto());
				stat.setString(i++, pago.getCodColor());
				int j=1;
				for(j=1;pago.getCantidad()>=j;j++)
				{
					// Each coupon sale gets guiauso as its guide, bound as Types.OTHER so the
					// server casts it. It also gets an equal share of the adjusted amount by
					// integer division; e.g. 10000 over 3 units gives 3333 each, 9999 in all.
					stat.setObject(i++, guiauso, Types.OTHER);
					stat.setString(i++, pago.getNombreProducto());
					stat.setInt(i++, pago.getMonto()/pago.getCantidad());
				}
			}
			for(LiquidacionDocumentos doc:liquidacion.getDocumentos())
			{
				stat.setLong(i++, liquidacion.getCodigo());
				stat.setInt(i++, doc.getTotal());
				stat.setString(i++, doc.getNombre());
			}
			// Per guide: the code and number for the link, the number again for the contado
			// update, then one document type per credit sale, in the order in which the SQL8 text
			// was built.
			for(GuiaSalidaVO guia:liquidacion.getGuias())
			{
				stat.setLong(i++, liquidacion.getCodigo());
				stat.setLong(i++, guia.getNumero());
				stat.setLong(i++, guia.getNumero());
				for(VentaVO ventaCredito:ventasCredito)
				{
					stat.setString(i++, ventaCredito.getDocumento());
				}
			}
			for(MovimientoCajaVO caja:liquidacion.getGastos())
			{
				// Each expense, client payment and seller payment takes its code from
				// MovimientoCajaDAO.getNextCode, and the value is written back into the object.
				caja.setCodigo(MovimientoCajaDAO.getNextCode(con));
				stat.setLong(i++, caja.getCodigo());
				stat.setDate(i++, new Date(liquidacion.getFecha().getTime().getTime()));
				stat.setTime(i++, new Time(liquidacion.getHora().getTime()));		
				stat.setInt(i++, caja.getCantidad());
				stat.setInt(i++, caja.getMonto());
				stat.setString(i++, caja.getForma());
				stat.setString(i++, caja.getCuenta());
				stat.setString(i++, caja.getTipo().name());
				// This observacion text is how getLiquidacion, getLiquidaciones,
				// EliminarLiquidacion and the report queries find the settlement's cash movements.
				stat.setString(i++, "LIQUIDACION COD. "+liquidacion.getCodigo());
				stat.setString(i++, liquidacion.getNombrePersona());
				stat.setString(i++, sucursal);
			}
			for(PagoDocumentoVO pagoCredito:liquidacion.getPagosCreditoDocumentos())
			{
				// The same code serves as the pagodocumento id and as the cajamovimiento codigo.
				pagoCredito.setCodigo(MovimientoCajaDAO.getNextCode(con));
				stat.setLong(i++, pagoCredito.getCodigo());
				stat.setInt(i++, pagoCredito.getNumero());
				stat.setString(i++, pagoCredito.getDocumento());
				stat.setString(i++, pagoCredito.getForma());
				stat.setDate(i++, new Date(liquidacion.getFecha().getTime().getTime()));
				stat.setInt(i++, pagoCredito.getMonto());
				// getLiquidacion, EliminarLiquidacion and the report queries match on this
				// pagadopor text.
				stat.setString(i++, "Pagado por Liquidacion "+liquidacion.getCodigo());
				stat.setString(i++, sucursal);
				stat.setLong(i++, pagoCredito.getCodigo());
				stat.setDate(i++, new Date(liquidacion.getFecha().getTime().getTime()));
				stat.setTime(i++, new Time(liquidacion.getHora().getTime()));
				stat.setInt(i++, 1);	
				stat.setInt(i++, pagoCredito.getMonto());
				stat.setString(i++, pagoCredito.getForma());
				stat.setString(i++, "Pago Clientes");
				stat.setString(i++, MovimientoCajaVO.Tipo.INGRESO.name());	
				stat.setString(i++, "LIQUIDACION COD. "+liquidacion.getCodigo());
				stat.setString(i++, liquidacion.getNombrePersona());
				stat.setString(i++, sucursal);
			}
			for(PagoCreditoVO pago:liquidacion.getPagosCreditoVendedor())
			{

				// The shared id lets getDetallePagadoVendedor find this payment's cash movement
				// through cajamovimiento.codigo = pagocredito.id.
				pago.setId(MovimientoCajaDAO.getNextCode(con)); 
				stat.setLong(i++, pago.getId());
				stat.setDate(i++, new Date(liquidacion.getFecha().getTime().getTime()));				
				stat.setTime(i++, new Time(liquidacion.getHora().getTime()));	
				stat.setInt(i++, 1);
				stat.setInt(i++, pago.getMonto());
				stat.setString(i++, pago.getForma());
				stat.setString(i++, "CREDITO VENDEDOR");				
				stat.setString(i++, MovimientoCajaVO.Tipo.INGRESO.name());
				stat.setString(i++, "LIQUIDACION COD. "+liquidacion.getCodigo());
				stat.setString(i++, liquidacion.getNombrePersona());
				stat.setString(i++, sucursal);

				stat.setLong(i++, pago.getId());
				// The pagocredito date is the payment's own date, while its cash movement above
				// uses the settlement date.
				stat.setDate(i++, new Date(pago.getFecha().getTime().getTime()));
								
				stat.setString(i++, pago.getRutPersona());				
				stat.setString(i++, "PAGADO POR LIQUIDACION COD. "+liquidacion.getCodigo());
				stat.setInt(i++, pago.getMonto());
				stat.setString(i++, pago.getForma());
				}
			if(pedidos!=null)
			{
				for(PedidoDestinoVO ped:pedidos)
				{
					stat.setString(i++, ped.getDocumento());
					stat.setInt(i++, ped.getNumero());
					stat.setDate(i++, new Date(ped.getPedido().getFecha().getTime().getTime()));
					stat.setLong(i++, ped.getDomicilio().getCodigo().intValue());
					stat.setLong(i++, ped.getnGuiaSalida());
					// A missing billing code, like a domicile without a client below, is written
					// as SQL NULL.
					if(ped.getPedido().getCodigoFacturacion()==null)
					{
					stat.setNull(i++, Types.NULL);
					}
					else
					{
						stat.setInt(i++, ped.getPedido().getCodigoFacturacion());
					}
									
					if(ped.getDomicilio().tieneCliente())
					{
						stat.setString(i++, ped.getDomicilio().getCliente(con).getRut());
					}
					else
					{	stat.setNull(i++, Types.NULL);
					}
						stat.setString(i++, sucursal);
					// kilos totals units times unit kilos over products that are not galon; e.g. 3
					// of 15 and 1 of 45 give 90. Per-kilo taxes are charged on this total.
					int sumaSdcto=0,kilos=0;
					int sumacdcto=0;
					for(ProductosDestinoVO prod:ped.getProductos())
					{
						stat.setString(i++, ped.getDocumento());
						stat.setInt(i++, ped.getNumero());
						stat.setString(i++, prod.getNombre());
						stat.setString(i++, prod.getRutProveedor());
						stat.setInt(i++, prod.getCantidad());
						stat.setInt(i++, prod.getPrecio());
						if(!prod.isGalon())
						{
							sumaSdcto+=prod.getValorActual();
							kilos+=prod.getKilos().intValue()*prod.getCantidad().intValue();
						}	
						sumacdcto+=prod.getPrecio()*prod.getCantidad();
					}
					DocumentoVO documento=DocumentoDAO.getDocumento(ped.getDocumento(), con);
					for(ImpuestoVO imp:documento.getImpuestos())
					{
						stat.setString(i++, imp.getNombre());
						stat.setInt(i++, ped.getNumero());
						stat.setString(i++, ped.getDocumento());
						stat.setFloat(i++, imp.getValor());
						int Vimp=0;
						// A per-kilo tax is truncated to int: 90 kilos at 1.5 give 135. Other
						// taxes are stored with amount 0.
						if(imp.isKilos())
						{
							Vimp=(int) (kilos*imp.getValor());
						}
						stat.setInt(i++, Vimp);
					}
				}
			}
			// One execute sends every statement, and the commit follows only when all of them
			// succeed.
			stat.execute();
			con.commit();
			stat.close();
		}
		catch(SQLException ex)
		{
			// On an SQLException the statement is closed and the whole settlement is rolled back
			// before the error is wrapped.
			try{if(stat!=null)stat.close();}catch(Exception exx){}
			con.rollback();
			throw new Exception("Error al guardar la liquidacion", ex);
		}
	}
	
	/**
	 * Takes the next value of the GAS.codigoliquidacion sequence. Each call consumes a value even
	 * if the caller never saves.
	 */
	public static Long getNextCodigo(Connection con) throws SQLException
	{
		String SQL="select nextval('\"GAS\".codigoliquidacion')";
		try
		{
			Statement stat=con.createStatement();
			ResultSet rs=stat.executeQuery(SQL);
			Long salida=null;
			while(rs.next())
			{
				salida=rs.getLong(1);
			}
			try{rs.close();stat.close();} catch(Exception ex){}
			return salida;
		}
		catch(Exception ex)
		{
			throw new RuntimeException("Error al obtener el codigo",ex);
		}
	}

/**
 * Loads the cash count of one settlement from detalleefectivo. Each column holds the count for one
 * denomination, quoted because the names are digits, and maps to setUno through setVeintemil.
 * There is one LiquidacionVO per row, each tagged with the code.
 */
public static ArrayList<LiquidacionVO> getDetalleEfectivo(Long codigo, Connection con) throws SQLException
	{
		String SQL = "select \"1\",\"5\",\"10\",\"50\",\"100\",\"500\",\"1000\",\"2000\",\"5000\",\"10000\",\"20000\"from \"GAS\".detalleefectivo where liquidacion = "+codigo+" ";
		try
		{
			Statement stat = con.createStatement();
			ResultSet rs = stat.executeQuery(SQL);
			ArrayList<LiquidacionVO> salidad=new ArrayList<LiquidacionVO>();
			while (rs.next())
			{
				int i = 1;
				LiquidacionVO salida = new LiquidacionVO();
				salida.setCodigo(codigo);
				salida.setUno(rs.getInt(i++));
				salida.setCinco(rs.getInt(i++));
				salida.setDiez(rs.getInt(i++));
				salida.setCincuenta(rs.getInt(i++));
				salida.setCien(rs.getInt(i++));
				salida.setQuinientos(rs.getInt(i++));
				salida.setMil(rs.getInt(i++));
				salida.setDosmil(rs.getInt(i++));
				salida.setCincomil(rs.getInt(i++));
				salida.setDiezmil(rs.getInt(i++));
				salida.setVeintemil(rs.getInt(i++));	
				salidad.add(salida);
			}
			try
			{
				rs.close();
				stat.close();
			} catch (Exception ex)
			{
			}
			return salidad;
		} catch (Exception ex)
		{
			throw new RuntimeException("Error al obtener el codigo", ex);
		}
	}


	/**
	 * Same denomination layout for every detalleefectivo row with indicador = 1, each tagged with
	 * its own settlement code through setliquidacion. Errors are also shown in a modal Swing
	 * dialog before being rethrown, so the calling thread waits until the dialog is dismissed.
	 */
	public static ArrayList<LiquidacionVO> getDetalleEfectivototal(Connection con) throws SQLException
	{
		String SQL = "select liquidacion, \"1\",\"5\",\"10\",\"50\",\"100\",\"500\",\"1000\",\"2000\",\"5000\",\"10000\",\"20000\"from \"GAS\".detalleefectivo where indicador = 1 ";
		try
		{
			Statement stat = con.createStatement();
			ResultSet rs = stat.executeQuery(SQL);
			ArrayList<LiquidacionVO> salidad=new ArrayList<LiquidacionVO>();
			while (rs.next())
			{
				int i = 1;
				LiquidacionVO salida = new LiquidacionVO();
				salida.setliquidacion(rs.getInt(i++));
				salida.setUno(rs.getInt(i++));
				salida.setCinco(rs.getInt(i++));
				salida.setDiez(rs.getInt(i++));
				salida.setCincuenta(rs.getInt(i++));
				salida.setCien(rs.getInt(i++));
				salida.setQuinientos(rs.getInt(i++));
				salida.setMil(rs.getInt(i++));
				salida.setDosmil(rs.getInt(i++));
				salida.setCincomil(rs.getInt(i++));
				salida.setDiezmil(rs.getInt(i++));
				salida.setVeintemil(rs.getInt(i++));	
				salidad.add(salida);
			}
			try
			{
				rs.close();
				stat.close();
			} catch (Exception ex)
			{
				JOptionPane.showMessageDialog(null,ex,null,JOptionPane.INFORMATION_MESSAGE);
			}
			return salidad;
		} catch (Exception ex)
		{
			JOptionPane.showMessageDialog(null,ex,null,JOptionPane.INFORMATION_MESSAGE);
			throw new RuntimeException("Error al obtener el codigo", ex);
		}
	}

	/**
	 * Same denomination layout, read from detallecmr for one settlement.
	 */
	public static ArrayList<LiquidacionVO> getDetalleCmr(Long codigo, Connection con) throws SQLException
	{
		String SQL = "select \"1\",\"5\",\"10\",\"50\",\"100\",\"500\",\"1000\",\"2000\",\"5000\",\"10000\",\"20000\"from \"GAS\".detallecmr where liquidacion = "+codigo+" ";
		try
		{
			Statement stat = con.createStatement();
			ResultSet rs = stat.executeQuery(SQL);
			ArrayList<LiquidacionVO> salidad =new ArrayList<LiquidacionVO>();
			while (rs.next())
			{
				int i = 1;
				LiquidacionVO salida = new LiquidacionVO();
				salida.setCodigo(codigo);
				salida.setUno(rs.getInt(i++));
				salida.setCinco(rs.getInt(i++));
				salida.setDiez(rs.getInt(i++));
				salida.setCincuenta(rs.getInt(i++));
				salida.setCien(rs.getInt(i++));
				salida.setQuinientos(rs.getInt(i++));
				salida.setMil(rs.getInt(i++));
				salida.setDosmil(rs.getInt(i++));
				salida.setCincomil(rs.getInt(i++));
				salida.setDiezmil(rs.getInt(i++));
				salida.setVeintemil(rs.getInt(i++));	
				salidad.add(salida);
			}
			try
			{
				rs.close();
				stat.close();
			} catch (Exception ex)
			{}
			return salidad;
		} catch (Exception ex)
		{
			throw new RuntimeException("Error al obtener el codigo", ex);
		}
	}

	/**
	 * Returns sales of clients with credito above zero on the given guides, or on all guides when
	 * the array is empty, with total, paid and balance from montosventa.
	 */
	public static ArrayList<VentaVO> getVentasCreditoLiquidacion(String[] liquidar, Connection con) throws Exception
	{
		String SQL = "select fecha,domicilio,documentoagrupado,numerodocumentoagrupado,guiasalida,codfacturacion,cliente,total,pagado,saldo,vt.documento,vt.numerodocumento,vt.estado from \"GAS\".venta vt, \"GAS\".montosventa mv, \"GAS\".cliente cl where vt.documento=mv.documento and vt.numerodocumento = mv.numerodocumento and vt.cliente = cl.rut and cl.credito > 0 ";
		if (liquidar.length > 0)
		{
			SQL += "and guiasalida = ANY(?) ";
		}
		try
		{
			PreparedStatement stat = con.prepareStatement(SQL);
			int i = 1;
			if (liquidar.length > 0)
			{
				stat.setArray(i++, con.createArrayOf("int", liquidar));
			}
			ResultSet rs = stat.executeQuery();
			ArrayList<VentaVO> ventas = new ArrayList<VentaVO>();
			while (rs.next())
			{
				VentaVO ven = new VentaVO();				
				i = 1;
				String fecha = rs.getString(i++);
				// A null value, or the literal text "null", leaves the date unset.
				if (fecha != null && !fecha.equals("null"))
				{
					ven.setFecha(FuncionesGenerales.FormatoFechaBD(fecha));
				} else
				{
					ven.setFecha(null);
				}
				// Skips domicilio, documentoagrupado and numerodocumentoagrupado, which are
				// selected but not mapped.
				i++;
				i++;
				i++;
				String guiaSalida = rs.getString(i++);
				if (guiaSalida != null && !guiaSalida.equals("null"))
				{
					ven.setGuiaSalida(Long.parseLong(guiaSalida));
				} else
				{
					ven.setGuiaSalida(null);
				}

				// getInt returns 0 for SQL NULL, so the > 0 test is what turns a missing billing
				// code into null.
				Integer codFacturacion = rs.getInt(i++);
				if (codFacturacion != null && codFacturacion > 0)
				{
					ven.setCodigoFacturacion(codFacturacion);
				} else
				{
					ven.setCodigoFacturacion(null);
				}
				String rutCliente = rs.getString(i++);
				if (rutCliente != null && !rutCliente.equals("null"))
				{
					ven.setRutCliente(new Rut(rutCliente));
				} else
				{
					ven.setRutCliente(null);
				}
				ven.setTotal(rs.getInt(i++));
				ven.setPagado(rs.getInt(i++));
				ven.setSaldo(rs.getInt(i++));
				ven.setDocumento(rs.getString(i++));
				ven.setNumero(rs.getInt(i++));
				ven.setEstado(rs.getInt(i++));
				ventas.add(ven);
			}
			try
			{
				rs.close();
				stat.close();
			} catch (Exception ex)
			{
			}
			return ventas;
		} catch (SQLException ex)
		{
			throw new Exception("Error al Obtener los documentos", ex);
		}
	}
	
	/**
	 * Returns the post-settlement document rows (documento, total, diferencia) as strings. The row
	 * width comes from the result metadata, which gives three columns here.
	 */
	public static String[][] getDocumentosLiquidacion(Long codLiqui, Connection con)throws SQLException
	{
		String SQL="select documento, total, diferencia from \"GAS\".documentospostliquidacion where liquidacion = ? ";
		try
		{
			PreparedStatement stat=con.prepareStatement(SQL);
			int i=1;
			stat.setLong(i++, codLiqui);
			ResultSet rs=stat.executeQuery();
			ArrayList<String[]> salida=new ArrayList<String[]>();
			while(rs.next())
			{
				String[] fil=new String[rs.getMetaData().getColumnCount()];
				for(i=0;i<fil.length;i++)
				{
					fil[i]=rs.getString(i+1);
				}
				salida.add(fil);
			}
			try{rs.close();stat.close();} catch(Exception ex){}
			return salida.toArray(new String[salida.size()][]);
		}
		catch(Exception ex)
		{
			throw new RuntimeException("Error al rescatar las cuentas",ex);
		}
	}
	
	/**
	 * Rebuilds a saved settlement with eight queries run one after another on a reused statement:
	 * header, linked guides, post-settlement documents, payment methods with their cupon flag,
	 * expenses, credit documents, client payments and seller credit payments. An unknown code
	 * leaves the header at its defaults and every list empty rather than failing.
	 */
	public static LiquidacionVO getLiquidacion(Long codigo, Connection con) throws Exception
	{
		String SQL="select fecha, hora, credito, pagocredito, perdida, persona,observacion, recarga, otroingreso, liquidado, devolucion from \"GAS\".liquidacion where codigo = ? ";		
		String SQLG="select numerodocumento from \"GAS\".guiasalida where liquidacion = ? ";
		String SQL1="select documento, total,diferencia from \"GAS\".documentospostliquidacion where liquidacion = ? ";
		String SQL2="select lp.metodo, mp.cupon, lp.cantidad,lp.valor,lp.color from \"GAS\".liquidacionpagos lp, \"GAS\".metodopago mp where liquidacion = ? and lp.metodo = mp.nombre ";
		// Expenses are the EGRESO movements tagged with this settlement, leaving out the five
		// listed accounts. The report queries use the same exclusion.
		String SQLGastos="SELECT codigo, fecha, hora, cantidad, monto, metodo, cuenta FROM \"GAS\".cajamovimiento where cuenta not in ('LIQUIDACION','CREDITO VENDEDOR', 'CONT. CREDITO', 'PERDIDA', 'CONT. PERDIDA') and tipo = 'EGRESO' and observacion = ? ; ";
		// Credit documents are the sales on this settlement's guides that are still not contado,
		// which is how GuardarLiquidacion leaves the credit sales passed to it.
		String SQLDocumentosCreditos="select vt.documento, vt.numerodocumento, cl.nombre||' '||coalesce(cl.paterno,'')||' '||coalesce(cl.materno,''), mv.total from " +
				"\"GAS\".venta vt, \"GAS\".montosventa mv, \"GAS\".guiasalida gs, \"GAS\".cliente cl where vt.guiasalida = gs.numerodocumento and vt.documento = mv.documento " +
				"and vt.numerodocumento = mv.numerodocumento and vt.cliente = cl.rut and not vt.contado and gs.liquidacion = ? ";
		String SQLPagosCreditoCliente="select vt.documento, vt.numerodocumento, cl.nombre||' '||coalesce(cl.paterno,'')||' '||coalesce(cl.materno,''), pd.metodopago, pd.monto " +
				"from \"GAS\".venta vt, \"GAS\".pagodocumento pd, \"GAS\".cliente cl where vt.documento = pd.documento and vt.numerodocumento = pd.numero " +
				"and vt.cliente = cl.rut and pd.pagadopor = ? ";
		String SQLPagosCreditoVendedor="select id, fecha, monto, forma from \"GAS\".pagocredito where observacion = ? ";
		try
		{
			PreparedStatement stat=con.prepareStatement(SQL);
			int i=1;
			stat.setLong(i++, codigo);
			ResultSet rs=stat.executeQuery();
			LiquidacionVO salida=new LiquidacionVO();
			while(rs.next())
			{
				i=1;
				salida.setCodigo(codigo);
				salida.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
				salida.setHora(FuncionesGenerales.FormatoHoraBD(rs.getString(i++)));								
				salida.setCredito(rs.getInt(i++));
				salida.setPagoCredito(rs.getInt(i++));
				salida.setPerdida(rs.getInt(i++));
				salida.setRutPersona(rs.getString(i++));
				try{salida.setObservacion(rs.getString(i++));}catch(Exception ex){}			
				salida.setRecarga(rs.getInt(i++));
				salida.setOtroIngreso(rs.getInt(i++));
				// The liquidado column is stored as the liquidador.
				salida.setLiquidador(rs.getString(i++));
				salida.setDevolucion(rs.getString(i++));
			}
			try{rs.close();}catch(Exception ex){}		
						
			stat.close();
			stat=con.prepareStatement(SQLG);
			i=1;
			stat.setLong(i++, codigo);
			rs=stat.executeQuery();
			ArrayList<GuiaSalidaVO> guias=new ArrayList<GuiaSalidaVO>();
			while(rs.next())
			{
				GuiaSalidaVO guia=new GuiaSalidaVO();
				guia.setNumero(rs.getLong(1));
				guias.add(guia);
			}
			salida.setGuias(guias);
			try{rs.close();}catch(Exception ex){}
			stat.close();
			stat=con.prepareStatement(SQL1);
			i=1;
			stat.setLong(i++, codigo);
			rs=stat.executeQuery();
			ArrayList<LiquidacionDocumentos> documentos=new ArrayList<LiquidacionDocumentos>();
			while(rs.next())
			{
				i=1;
				LiquidacionDocumentos documento=new LiquidacionDocumentos();
				documento.setNombre(rs.getString(i++));
				documento.setTotal(rs.getInt(i++));
				documento.setDiferencia(rs.getInt(i++));	
				documentos.add(documento);
			}
			salida.setDocumentos(documentos);
			try{rs.close();}catch(Exception ex){}
			ArrayList<LiquidacionPagoVO> pagos=new ArrayList<LiquidacionPagoVO>();			
			stat.close();
			stat=con.prepareStatement(SQL2);
			i=1;
			stat.setLong(i++, codigo);
			rs=stat.executeQuery();			
			while(rs.next())
			{
				i=1;
				LiquidacionPagoVO pago=new LiquidacionPagoVO();
				MetodoPagoVO metodo=new MetodoPagoVO();
				metodo.setNombre(rs.getString(i++));
				metodo.setCupon(rs.getBoolean(i++));
				pago.setMetodo(metodo);
				pago.setCantidad(rs.getInt(i++));
				pago.setMonto(rs.getInt(i++));
				pago.setCodColor(rs.getString(i++));
				// Each payment keeps a back reference to the settlement being built.
				pago.setLiquidacion(salida);
				pagos.add(pago);
			}
			salida.setMetodos(pagos);
			try{rs.close();}catch(Exception ex){}
			ArrayList<MovimientoCajaVO> gastos=new ArrayList<MovimientoCajaVO>();
			stat.close();
			stat=con.prepareStatement(SQLGastos);
			i=1;
			// Matches the observacion text that GuardarLiquidacion writes on expense movements.
			stat.setString(i++, "LIQUIDACION COD. " + String.valueOf(codigo));
			rs=stat.executeQuery();
			while(rs.next())
			{
				i=1;
				MovimientoCajaVO gasto=new MovimientoCajaVO(MovimientoCajaVO.Tipo.EGRESO);
				gasto.setCodigo(rs.getLong(i++));				
				gasto.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
				gasto.setHora(FuncionesGenerales.FormatoHoraBD(rs.getString(i++)));
				gasto.setCantidad(rs.getInt(i++));				
				gasto.setMonto(rs.getInt(i++));
				gasto.setForma(rs.getString(i++));
				gasto.setCuenta(rs.getString(i++));
				gastos.add(gasto);				
			}
			salida.setGastos(gastos);
			try{rs.close();}catch(Exception ex){}
			stat.close();
			stat=con.prepareStatement(SQLDocumentosCreditos);
			i=1;
			stat.setLong(i++, codigo);
			rs=stat.executeQuery();
			ArrayList<VentaVO> doctosCredito=new ArrayList<VentaVO>();
			while(rs.next())
			{
				i=1;
				VentaVO credito=new VentaVO();
				credito.setDocumento(rs.getString(i++));
				credito.setNumero(rs.getInt(i++));
				credito.setNombreCliente(rs.getString(i++));
				credito.setTotal(rs.getInt(i++));
				doctosCredito.add(credito);
			}
			salida.setDocumentosCredito(doctosCredito);
			try{rs.close();}catch(Exception ex){}
			stat.close();
			stat=con.prepareStatement(SQLPagosCreditoCliente);
			i=1;
			stat.setString(i++, "Pagado por Liquidacion "+String.valueOf(codigo));
			rs=stat.executeQuery();
			ArrayList<PagoDocumentoVO> pagosDocumentos=new ArrayList<PagoDocumentoVO>();
			while(rs.next())
			{
				i=1;
				PagoDocumentoVO pago=new PagoDocumentoVO();
				pago.setDocumento(rs.getString(i++));
				pago.setNumero(rs.getInt(i++));
				// The client's full name is carried in the proveedor field.
				pago.setProveedor(rs.getString(i++));
				pago.setForma(rs.getString(i++));
				pago.setMonto(rs.getInt(i++));
				pagosDocumentos.add(pago);
			}
			salida.setPagosCreditoDocumentos(pagosDocumentos);
			try{rs.close();}catch(Exception ex){}
			ArrayList<PagoCreditoVO> pagosVendedor=new ArrayList<PagoCreditoVO>();
			stat.close();
			stat=con.prepareStatement(SQLPagosCreditoVendedor);
			i=1;
			stat.setString(i++, "PAGADO POR LIQUIDACION COD. "+String.valueOf(codigo));
			rs=stat.executeQuery();
			while(rs.next())
			{
				i=1;
				PagoCreditoVO pago=new PagoCreditoVO();				
				pago.setId(rs.getLong(i++));
				pago.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
				pago.setMonto(rs.getInt(i++));
				pago.setForma(rs.getString(i++));
				pagosVendedor.add(pago);
			}
			salida.setPagosCreditoVendedor(pagosVendedor);
			try{rs.close();stat.close();}catch(Exception ex){}
			return salida;
		}
		catch(SQLException ex)
		{
			throw new Exception("Error al Rescatar los datos de la liquidacion",ex);
		}
	}
	
	/**
	 * Lists a branch's settlements whose persona matches rutVendedor as a case-insensitive regular
	 * expression, so an empty pattern matches everyone and a partial rut matches any rut
	 * containing it. A code narrows the list to one settlement, and when a code is given the date
	 * range is ignored. Dates go through ::date casts, and the newest code comes first.
	 */
	public static ArrayList<LiquidacionVO> getLiquidaciones(Long codigo, String rutVendedor, String fIni, String fTer,String sucursal, Connection con) throws Exception
	{
		// permiteBorrar is true when some movement tagged with the settlement has no cierre yet,
		// or when there is no tagged movement at all; e.g. three movements that are all closed
		// give false. EliminarLiquidacion applies the same test.
		String SQL = "SELECT li.codigo, li.fecha, li.hora, li.credito, li.pagocredito, li.perdida, li.confirmada,li.persona, "
				+ "(coalesce((select count(*) from \"GAS\".cajamovimiento cm where cm.observacion ='LIQUIDACION COD. '||li.codigo and cm.cierre is null),0)>0)"
				+ " or (select count(*) from \"GAS\".cajamovimiento cm where cm.observacion = 'LIQUIDACION COD. '||li.codigo)=0 as permiteBorrar "
				+ "FROM \"GAS\".liquidacion as li "
				+ "where li.persona ~* ? and li.sucursal = ? ";
		if(codigo!=null)
			SQL+=" and li.codigo = ? ";
		if(fIni!=null && fTer!=null && !fIni.equals("") && !fTer.equals("") && codigo==null)
			SQL+=" and li.fecha between (?)::date and (?)::date ";
		SQL+=" ORDER BY li.codigo DESC; ";
		try
		{
			PreparedStatement stat=con.prepareStatement(SQL);
			int i=1;
			// Parameters are bound in the order their clauses were appended: pattern, branch, then
			// code or dates.
			stat.setString(i++, rutVendedor);
			stat.setString(i++, sucursal);
			if(codigo!=null)
				stat.setLong(i++, codigo);
			if (fIni != null && fTer != null && !fIni.equals("") && !fTer.equals("") && codigo == null)
			{
				stat.setString(i++, fIni);
				stat.setString(i++, fTer);
			}
			ResultSet rs=stat.executeQuery();
			ArrayList<LiquidacionVO> salida=new ArrayList<LiquidacionVO>();			
			while(rs.next())
			{
				i=1;
				LiquidacionVO li=new LiquidacionVO();
				li.setCodigo(rs.getLong(i++));
				li.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
				li.setHora(FuncionesGenerales.FormatoHoraBD(rs.getString(i++)));
				li.setCredito(rs.getInt(i++));
				li.setPagoCredito(rs.getInt(i++));
				li.setPerdida(rs.getInt(i++));
				li.setConfirmacion(rs.getBoolean(i++));
				li.setRutPersona(rs.getString(i++));
				li.setPermiteBorrar(rs.getBoolean(i++));				
				salida.add(li);
			}
			try{rs.close();stat.close();}catch(Exception ex){}
			return salida;
		}
		catch(SQLException ex)
		{
			throw new Exception("Error al rescatar los liquidaciones",ex);
		}
	}
	
	/**
	 * Lists branch settlements that have at least one post-settlement document with diferencia
	 * above zero, filtered by code or date range as in getLiquidaciones.
	 */
	public static ArrayList<LiquidacionVO> getLiquidacionesPendientes(Long codigo, String rutVendedor, String fIni, String fTer,String sucursal, Connection con) throws Exception
	{
		// The DISTINCT subquery returns each settlement once however many of its documents differ,
		// so the join gives one row per settlement.
		String SQL = "SELECT li.codigo, li.fecha, li.hora, li.credito, li.pagocredito, li.perdida, li.confirmada,li.persona "
				+ "FROM \"GAS\".liquidacion as li,(SELECT DISTINCT docu.liquidacion  FROM \"GAS\".documentospostliquidacion as docu where docu.diferencia>0) as docu "
				+ "where docu.liquidacion=li.codigo and li.sucursal = ? ";
		if(codigo!=null)
			SQL+=" and li.codigo = ? ";
		if(fIni!=null && fTer!=null && !fIni.equals("") && !fTer.equals("") && codigo==null)
			SQL+=" and li.fecha between (?)::date and (?)::date ";
		SQL+=" ORDER BY docu.liquidacion DESC; ";
		try
		{
			PreparedStatement stat=con.prepareStatement(SQL);
			int i=1;
			stat.setString(i++, sucursal);
			if(codigo!=null)
				stat.setLong(i++, codigo);
			if (fIni != null && fTer != null && !fIni.equals("") && !fTer.equals("") && codigo == null)
			{
				stat.setString(i++, fIni);
				stat.setString(i++, fTer);
			}
			ResultSet rs=stat.executeQuery();
			ArrayList<LiquidacionVO> salida=new ArrayList<LiquidacionVO>();			
			while(rs.next())
			{
				i=1;
				LiquidacionVO li=new LiquidacionVO();
				li.setCodigo(rs.getLong(i++));
				li.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
				li.setHora(FuncionesGenerales.FormatoHoraBD(rs.getString(i++)));
				li.setCredito(rs.getInt(i++));
				li.setPagoCredito(rs.getInt(i++));
				li.setPerdida(rs.getInt(i++));
				li.setConfirmacion(rs.getBoolean(i++));
				li.setRutPersona(rs.getString(i++));
				salida.add(li);
			}
			try{rs.close();stat.close();}catch(Exception ex){}
			return salida;
		}
		catch(SQLException ex)
		{
			throw new Exception("Error al rescatar los liquidaciones pendientes.",ex);
		}
	}
	
	/**
	 * Returns every sale on the given guides with grouped document, client name, billing name and
	 * total, ordered by grouped document type and number.
	 */
	public static ArrayList<VentaVO> getDetalleDocumentosLiquidacion(String[] guias,Connection con) throws SQLException
	{
		// The last column is true when the sale's guide has no settlement yet, and also when the
		// guide row is missing, since the subquery then yields NULL. It is stored as
		// eliminarVentaBodega.
		String SQL="select vt.documentoagrupado, vt.numerodocumentoagrupado, vt.documento, vt.numerodocumento, coalesce(cl.nombre,'')||' '||coalesce(cl.paterno,'')||' '||coalesce(cl.materno,''), "
				+ "coalesce(df.razonsocial,''), mv.total,(select gs.liquidacion from \"GAS\".guiasalida gs where gs.numerodocumento = vt.guiasalida) is null "
				+ "from \"GAS\".venta vt left join \"GAS\".cliente cl on vt.cliente = cl.rut "
				+ "left join  \"GAS\".datosfacturacion df on vt.codfacturacion = df.codigo, \"GAS\".montosventa mv where vt.documento = mv.documento "
				+ "and vt.numerodocumento = mv.numerodocumento and vt.guiasalida = ANY(?) order by 1,2 ";
		try
		{
			PreparedStatement stat=con.prepareStatement(SQL);
			int i=1;
			stat.setArray(i++, con.createArrayOf("int", guias));
			ResultSet rs=stat.executeQuery();
			ArrayList<VentaVO> salida=new ArrayList<VentaVO>();			
			while(rs.next())
			{
				i=1;				
				VentaVO venta=new VentaVO();
				venta.setDocumentoAgrupado(rs.getString(i++));
				venta.setNumeroDocumentoAgrupado(rs.getInt(i++));
				venta.setDocumento(rs.getString(i++));
				venta.setNumero(rs.getInt(i++));
				venta.setNombreCliente(rs.getString(i++));
				venta.setNombreFacturacion(rs.getString(i++));
				venta.setTotal(rs.getInt(i++));
				venta.setEliminarVentaBodega(rs.getBoolean(i++));
				salida.add(venta);
			}
			try{rs.close();stat.close();}catch(Exception ex){}
			
			
			return salida;
		}
		catch(Exception ex)
		{
			throw new RuntimeException("Error al rescatar los documentos",ex);
		}
	}
	
	/**
	 * Returns the active (estado 0) sales on the guides of one settlement, with amounts and a
	 * suggested payment method for each.
	 */
	public static ArrayList<VentaVO> getVentasLigadas(Long codigoLiquidacion, Connection con) throws Exception
	{
		// Para los CUPONES se sugiere el metodo de pago del producto con mayor cantidad; el resto se sugiere en EFECTIVO
		String SQL="select vt.fecha,vt.domicilio,vt.documentoagrupado,vt.numerodocumentoagrupado,vt.guiasalida,vt.codfacturacion,vt.cliente,total,pagado,saldo,vt.documento,vt.numerodocumento,vt.estado,"
				+ "case when vt.documento = 'CUPONES' then (select mp.nombre from \"GAS\".metodopago mp, "
				+ "(select pv.producto, pv.proveedor, sum(pv.cantidad) as cant from \"GAS\".productoventa pv where vt.documento = pv.documento and vt.numerodocumento = pv.numerodocumento group by pv.producto, pv.proveedor order by cant desc limit 1) as prod "
				+ "where mp.producto = prod.producto and mp.proveedorproducto = prod.proveedor limit 1) else 'EFECTIVO' end as metsug "
				+ "from \"GAS\".venta vt, \"GAS\".montosventa mv,\"GAS\".guiasalida gs where vt.documento=mv.documento and vt.numerodocumento = mv.numerodocumento "
				+ "and vt.estado =0 and vt.guiasalida = gs.numerodocumento and gs.liquidacion = ? ";
		try
		{
			PreparedStatement stat=con.prepareStatement(SQL);
			int i=1;
			stat.setLong(i++, codigoLiquidacion);
			ResultSet rs=stat.executeQuery();
			ArrayList<VentaVO> salida=new ArrayList<VentaVO>();
			while(rs.next())
			{
				i=1;
				VentaVO ven=new VentaVO();
				String fecha=rs.getString(i++);
				if(fecha!=null && !fecha.equals("null"))
				{
					ven.setFecha(FuncionesGenerales.FormatoFechaBD(fecha));
				}
				else
				{
					ven.setFecha(null);
				}
				// Skips domicilio and the two grouped-document columns.
				i++;
				i++;
				i++;
				String guiaSalida=rs.getString(i++);
				if(guiaSalida!=null && !guiaSalida.equals("null"))
				{
					ven.setGuiaSalida(Long.parseLong(guiaSalida));
				}
				else
				{
					ven.setGuiaSalida(null);
				}
				Integer codFacturacion=rs.getInt(i++);
				if(codFacturacion!=null && codFacturacion>0)
				{
					ven.setCodigoFacturacion(codFacturacion);
				}
				else
				{
					ven.setCodigoFacturacion(null);
				}
				String rutCliente=rs.getString(i++);
				if(rutCliente!=null && !rutCliente.equals("null"))
				{
					ven.setRutCliente(new Rut(rutCliente));
				}
				else
				{
					ven.setRutCliente(null);
				}
				ven.setTotal(rs.getInt(i++));
				ven.setPagado(rs.getInt(i++));
				ven.setSaldo(rs.getInt(i++));
				ven.setDocumento(rs.getString(i++));
				ven.setNumero(rs.getInt(i++));
				ven.setEstado(rs.getInt(i++));
				// When no payment method matches the top product, the subquery yields NULL, so the
				// suggestion is null rather than EFECTIVO. Ties on quantity are settled
				// arbitrarily by limit 1.
				ven.setSugerenciaPago(rs.getString(i++));
				salida.add(ven);
			}
			try{rs.close();stat.close();}catch(Exception ex){}
			return salida;
		}
		catch(SQLException ex)
		{
			throw new Exception("Error al rescatar los documentos",ex);
		}
	}
	
	/**
	 * Normalises a comma-separated list of codes: each part is trimmed and parsed as a long, e.g.
	 * " 12, 15" becomes "12,15". An empty string splits into one empty part, which throws
	 * NumberFormatException.
	 */
	private static String listaNumeros(String lista)
	{
		StringBuilder sb=new StringBuilder();
		for(String parte:lista.split(","))
		{
			if(sb.length()>0)
				sb.append(",");
			sb.append(Long.parseLong(parte.trim()));
		}
		return sb.toString();
	}
	
	/**
	 * Returns every product line of every sale on the listed guides. A bad code list throws
	 * NumberFormatException while the SQL is built, outside the try, so it is not wrapped.
	 */
	public static ArrayList<ProductoDocumentadoVO> getProductosDocumentados(String guias, Connection con) throws Exception
	{
		String SQL="SELECT ven.documento,pv.numerodocumento,gs.numerodocumento,pv.producto,pv.cantidad,pv.valor,pv.proveedor FROM \"GAS\".guiasalida as gs,\"GAS\".venta as ven, \"GAS\".productoventa as pv where gs.numerodocumento=ven.guiasalida and ven.documento=pv.documento and ven.numerodocumento=pv.numerodocumento and gs.numerodocumento in  ("+listaNumeros(guias)+") ";
		
		try
		{
			Statement stat=con.createStatement();
			ResultSet rs=stat.executeQuery(SQL);
			ArrayList<ProductoDocumentadoVO> salida=new ArrayList<ProductoDocumentadoVO>();
			while(rs.next())
			{
				int i=1;
				ProductoDocumentadoVO pro=new ProductoDocumentadoVO();
				pro.setDocumento(rs.getString(i++));
				pro.setNumeroDocumento(rs.getInt(i++));
				pro.setGuiaSalida(rs.getInt(i++));
				pro.setNombreProducto(rs.getString(i++));
				pro.setCantidad(rs.getInt(i++));
				pro.setValor(rs.getInt(i++));
				pro.setProveedor(rs.getString(i++));
				salida.add(pro);
			
			}
			try{rs.close();stat.close();}catch(Exception ex){}			
			return salida;
		}
		catch(Exception ex)
		{
			throw new Exception("Error al obtener los productos documentados",ex);
		}
	}
	
	/**
	 * Returns, per product and guide, the rows of ventaguiasalida where vendidostarreo or
	 * vendidosgarantiatarreo is above zero, with their values.
	 */
	public static ArrayList<ProductoNoDocumentadoVO> getProductosNoDocumentados(String guias, Connection con) throws Exception
	{
		String SQL="select producto,proveedor,guiasalida,vendidostarreo, vendidosgarantiatarreo,valorventatarreo,valorgarantiatarreo from \"GAS\".ventaguiasalida where (vendidostarreo>0 or vendidosgarantiatarreo>0) and guiasalida in  ("+listaNumeros(guias)+") ";
		try
		{
			Statement stat=con.createStatement();
			ResultSet rs=stat.executeQuery(SQL);
			ArrayList<ProductoNoDocumentadoVO> salida=new ArrayList<ProductoNoDocumentadoVO>();
			while(rs.next())
			{
				int i=1;
				ProductoNoDocumentadoVO pro=new ProductoNoDocumentadoVO();
				pro.setNombreProducto(rs.getString(i++));
				pro.setProveedor(rs.getString(i++));
				pro.setNumeroGuiaSalida(rs.getInt(i++));
				pro.setVendidosTarreo(rs.getInt(i++));
				pro.setVendidosGarantiaTarreo(rs.getInt(i++));
				pro.setValorventatarreo(rs.getInt(i++));
				pro.setValorgarantiatarreo(rs.getInt(i++));
				salida.add(pro);			
			}
			try{rs.close();stat.close();}catch(Exception ex){}			
			return salida;
		}
		catch(SQLException ex)
		{
			throw new Exception("Error al obtener los productos no documentados.",ex);
		}
	}
	
	/**
	 * Sums, per product and provider over the listed guides, the vendidostarreo count and its
	 * value and the documented count; e.g. rows of 3 and 2 at 10000 give 5 and 50000. totaldoc is
	 * part of the grouping, so one product with different totaldoc values yields several rows.
	 */
	public static ArrayList<ProductoResumen> getProductosResumen(String guias, Connection con) throws Exception
	{
		String SQL="select producto,proveedor, sum (vendidostarreo) as cantNoDocu,sum (vendidostarreo*valorventatarreo) as totaNodocu, sum (ventadocumentada) as cantDocu,totaldoc from \"GAS\".ventaguiasalida where guiasalida in ("+listaNumeros(guias)+") and (vendidostarreo>0 or ventadocumentada>0) group by producto,proveedor,totaldoc ";

		try
		{
			Statement stat=con.createStatement();
			ResultSet rs=stat.executeQuery(SQL);
			ArrayList<ProductoResumen> salida=new ArrayList<ProductoResumen>();
			while(rs.next())
			{
				int i=1;
				ProductoResumen pro=new ProductoResumen();
				pro.setProducto(rs.getString(i++));
				pro.setProveedor(rs.getString(i++));
				pro.setCantNoDocu(rs.getInt(i++));
				pro.setTotalNoDocu(rs.getInt(i++));
				pro.setCantDocu(rs.getInt(i++));
				pro.setTotalDocu(rs.getInt(i++));
				salida.add(pro);			
			}
			try{rs.close();stat.close();}catch(Exception ex){}			
			return salida;
		}
		catch(SQLException ex)
		{
			throw new Exception("Error al obtener los productos.",ex);
		}
	}
	
	/*****LIQUIDACION REPORTE*****/	
	public static ArrayList<LiquidacionVO> getLiquidacionesCredito(Rut rutVendedor, Connection con) 
	{
		// For one seller, the cutoff is the latest creditofecha date among those whose usado is at
		// least the seller's creditovendedor usado. Every settlement dated on or after that cutoff
		// is returned with its credit.
		String SQL="select fecha.rut,li.codigo, li.fecha, li.credito from \"GAS\".liquidacion li, (select cv.rut,max(fecha) fec from \"GAS\".creditofecha cf, \"GAS\".creditovendedor cv where cf.persona = cv.rut and cf.usado >= cv.usado group by cv.rut) fecha where fecha.rut=li.persona and fecha.rut = ? and li.fecha >= fecha.fec order by 1, 2, 3";
		try
		{
			PreparedStatement stat=con.prepareStatement(SQL);
			int i=1;
			stat.setString(i++, rutVendedor.toString());
			ResultSet rs=stat.executeQuery();
			ArrayList<LiquidacionVO> salida=new ArrayList<LiquidacionVO>();
			while(rs.next())
			{
				i=1;
				LiquidacionVO liq=new LiquidacionVO();
				liq.setRutPersona(rs.getString(i++));
				liq.setCodigo(rs.getLong(i++));
				GregorianCalendar fecha=new GregorianCalendar();
				fecha.setTime(rs.getDate(i++));
				liq.setFecha(fecha);
				liq.setCredito(rs.getInt(i++));
				salida.add(liq);
			}
			rs.close();
			stat.close();
			return salida;
		}
		catch(Exception ex)
		{
			throw new RuntimeException("Error al rescatar los datos",ex);
		}
	}
	
	/**
	 * Computes the credit balance carried from before the cutoff used by getLiquidacionesCredito.
	 * It takes the credit of settlements dated before the cutoff and subtracts every payment the
	 * seller has made, both pagocredito rows and the pagocredito of all settlements. E.g. 100000
	 * of earlier credit with 30000 and 20000 paid gives 50000. When there is no row, such as no
	 * settlement before the cutoff, it returns 0.
	 */
	public static int getSaldoAnteriorCredito(Rut vendedor, Connection con)
	{
		String SQL="select credito.persona,credito.monto-pagos.pago from " +
				"(select li.persona,sum(li.credito) as monto from \"GAS\".liquidacion li, " +
				"(select cv.rut,max(fecha) fec from \"GAS\".creditofecha cf, \"GAS\".creditovendedor cv " +
				"where cf.persona = cv.rut and cf.usado >= cv.usado group by cv.rut) fecha " +
				"where fecha.rut=li.persona and li.fecha < fecha.fec group by persona) as credito, " +
				" (select pe.rut, coalesce(pc.monto,0)+coalesce(pl.monto,0) as pago from \"GAS\".personal pe " +
				"left join (select pc.persona, sum(monto) as monto from \"GAS\".pagocredito pc group by persona)" +
				" as pc on (pe.rut = pc.persona) " +
				"left join (select li.persona, sum(li.pagocredito) as monto from \"GAS\".liquidacion li " +
				"group by persona) as pl on (pe.rut = pl.persona)" +
				") as pagos where credito.persona = pagos.rut and credito.persona = ? ";
		try
		{
			PreparedStatement stat=con.prepareStatement(SQL);
			int i=1;
			stat.setString(i++, vendedor.toString());
			ResultSet rs=stat.executeQuery();
			int salida=0;
			while(rs.next())
			{
				salida=rs.getInt(2);
			}
			rs.close();
			stat.close();
			return salida;
		}
		catch(Exception ex)
		{
			throw new RuntimeException("Error al rescatar el saldo anterior",ex);
		}
	}
	
	/**
	 * Sums liquidacionpagos.valor per payment method over settlements in the date range, or over
	 * all settlements when either bound is null or empty. These are the stored values, already
	 * adjusted for expenses and payments at save time.
	 */
	public static ArrayList<LiquidacionAcumuladoVO> getFormasAcumulado(String fIni, String fTer, Connection con) throws Exception
	{
		String fecha="";
		if(fIni!=null && fTer!=null && !fIni.equals("") && !fTer.equals(""))		
			fecha=" and liq.fecha between (?)::date and (?)::date ";		
		String SQL="select lipa.metodo,sum(lipa.valor) "
				+ "from \"GAS\".liquidacionpagos as lipa, \"GAS\".liquidacion liq "
				+ "where lipa.liquidacion = liq.codigo "+fecha+" " 
				+"group by lipa.metodo "
				+"order by 1 ";
		try
		{
			PreparedStatement stat=con.prepareStatement(SQL);
			int i=1;
			if(fIni!=null && fTer!=null && !fIni.equals("") && !fTer.equals(""))
			{
				stat.setString(i++, fIni);
				stat.setString(i++, fTer);
			}
			ResultSet rs=stat.executeQuery();	
			ArrayList<LiquidacionAcumuladoVO> salida=new ArrayList<LiquidacionAcumuladoVO>();
			while(rs.next())
			{
				i=1;
				LiquidacionAcumuladoVO cue=new LiquidacionAcumuladoVO();
				cue.setForma(rs.getString(i++));
				cue.setMonto(rs.getInt(i++));
				salida.add(cue);
			}
			try{rs.close();stat.close();}catch(Exception ex){}
			return salida;
		}
		catch(SQLException ex)
		{
			// Rolls back the caller's connection before reporting, which discards any pending work
			// on it.
			con.rollback();
			throw new Exception("Error al rescatar el acumulado de las formas de pago de liquidación.",ex);
		}
	}
	/**
	 * Deletes a settlement and undoes its links in one multi-statement call, and refuses when its
	 * cash movements are already part of a cierre. Nothing is committed here, so the caller
	 * decides when the changes become durable.
	 */
	public static void EliminarLiquidacion(long codigo, String hora, String fecha, String usuario, String codigolog, Connection con)
	{	
		// Deletion is allowed when a tagged movement is still open or none exists;
		// getLiquidaciones uses the same test for permiteBorrar.
		String SQLcon="select (coalesce((select count(*) from \"GAS\".cajamovimiento cm where cm.observacion = ? and cm.cierre is null),0)>0) "
				+ "or ((select count(*) from \"GAS\".cajamovimiento cm where cm.observacion = ?)=0) ";
		// Only the text-matched deletes inline the code; SQL2 carries the five code placeholders.
		String SQL="delete from \"GAS\".cajamovimiento cm2 where observacion = 'LIQUIDACION COD. "+codigo+"'; ";		
		// Order matters: sales are reset to contado = false by looking guides up through
		// guiasalida.liquidacion, so this must run before the guides are unlinked. Every sale on
		// those guides is reset, whatever its state.
		String SQL2="update \"GAS\".venta set contado = false where guiasalida in (select numerodocumento from \"GAS\".guiasalida where liquidacion = ?); "+
				"update \"GAS\".guiasalida set liquidacion = null where liquidacion = ?; " +
				"delete from \"GAS\".pagodocumento where pagadopor = 'Pagado por Liquidacion "+codigo+"'; "+
				"delete from \"GAS\".liquidaciondocumento "+
				"WHERE liquidacion = ?; "+
				"delete from \"GAS\".liquidacionpagos "+
				"WHERE liquidacion = ?; "+
				"delete from \"GAS\".liquidacion "+
				"WHERE codigo = ?; "+"";
		
		SQL2=SQL2+"Insert Into \"GAS\".logliquidaciondrop(hora,fecha,usuario,liquidacion,observacion)"
				+"values (?,?,?,?, 'ELIMINO LIQUIDACION ');"
				+"delete from \"GAS\".pagocredito where observacion = 'PAGADO POR LIQUIDACION COD. "+codigo+"' ; ";		
		
		try
		{
			PreparedStatement st=con.prepareStatement(SQLcon);
			st.setString(1, "LIQUIDACION COD. "+codigo);
			st.setString(2, "LIQUIDACION COD. "+codigo);
			ResultSet rs=st.executeQuery();
			boolean seg=false;
			while(rs.next())
			{
				seg=rs.getBoolean(1);
			}
			try{rs.close();st.close();}catch(Exception ex){}
			// A false result stops before any delete runs, and the message then arrives wrapped in
			// the RuntimeException below.
			if(!seg)
			{
				throw new Exception("No se puede borrar una liquidacion asociada a un deposito");
			}
			PreparedStatement stat2=con.prepareStatement(SQL+SQL2);
			// Placeholders 1 to 5 are the code for the venta, guiasalida, liquidaciondocumento,
			// liquidacionpagos and liquidacion statements. Placeholders 6 to 9 fill the log row,
			// with hora, fecha and codigolog sent untyped for the server to cast.
			for(int i=0;i<5;i++)			
				stat2.setLong(i+1, codigo);
			stat2.setObject(6, hora, Types.OTHER);
			stat2.setObject(7, fecha, Types.OTHER);
			stat2.setString(8, usuario);
			stat2.setObject(9, codigolog, Types.OTHER);
			stat2.executeUpdate();
			stat2.close();
		}
		catch(Exception ex)
		{
			throw new RuntimeException("Error al borrar la liquidación",ex);
		}
	}
	
	public static ArrayList<LiquidacionesReporteVO> getLiquidacionesParaReporte(Long codLiq, Long codGs, GregorianCalendar fIniGs, GregorianCalendar fFinGs, GregorianCalendar fIniLiq, GregorianCalendar fFinLiq, Rut rutVend, String sucursal,String Usuario_liquidador, Connection con)
	{
		String SQL="select li.codigo, li.fecha, gs.numerodocumento, gs.fecha, pe.nombre||' '||pe.paterno||' '||pe.materno ,gs.fechallegada, u.usuario "
				+ "from \"GAS\".liquidacion li, \"GAS\".guiasalida gs, \"GAS\".personal pe, \"GAS\".sucursalusuario u "
				+ "where li.codigo = gs.liquidacion and li.sucursal = ? and u.sucursal = li.sucursal and u.usuario = li.liquidado and li.persona = pe.rut ";
		// Clauses are appended in the same order as the binds below, and the two must stay in
		// step.
		if (!Usuario_liquidador.equals("Todos"))
		{
			SQL+="and u.usuario = ? ";
		}
		if(codLiq!=null)
			SQL+="and li.codigo = ? ";
		if(codGs!=null)
			SQL+="and gs.numerodocumento = ? ";
		if(fIniGs!=null && fFinGs!=null)
			SQL+="and gs.fecha between ? and ? ";
		if(fIniLiq!=null && fFinLiq!=null)
			SQL+="and li.fecha between ? and ? ";
		if(rutVend!=null)
			SQL+="and li.persona = ? ";
		SQL+="order by 1 ";
		try
		{
			PreparedStatement stat=con.prepareStatement(SQL);
			int i=1;
			stat.setString(i++, sucursal);
			if (!Usuario_liquidador.equals("Todos"))
				stat.setString(i++, Usuario_liquidador);
			if(codLiq!=null)
				stat.setLong(i++, codLiq);
			if(codGs!=null)
				stat.setLong(i++, codGs);
			if(fIniGs!=null && fFinGs!=null)
			{
				stat.setDate(i++, new Date(fIniGs.getTime().getTime()));
				stat.setDate(i++, new Date(fFinGs.getTime().getTime()));
			}
			if(fIniLiq!=null && fFinLiq!=null)
			{
				stat.setDate(i++, new Date(fIniLiq.getTime().getTime()));
				stat.setDate(i++, new Date(fFinLiq.getTime().getTime()));
			}
			if(rutVend!=null)
				stat.setString(i++, rutVend.toString());
			ResultSet rs=stat.executeQuery();
			ArrayList<LiquidacionesReporteVO> salida=new ArrayList<LiquidacionesReporteVO>();			
			while(rs.next())
			{
				i=1;
				LiquidacionesReporteVO liq=new LiquidacionesReporteVO();
				liq.setCodLiq(rs.getLong(i++));
				GregorianCalendar fechaLiq=new GregorianCalendar();
				fechaLiq.setTime(rs.getDate(i++));
				liq.setFechaLiq(fechaLiq);
				liq.setCodGS(rs.getLong(i++));
				GregorianCalendar fechaGs=new GregorianCalendar();
				fechaGs.setTime(rs.getDate(i++));
				liq.setFechaGS(fechaGs);
				liq.setVendedor(rs.getString(i++));
				// fechallegada is passed on as text, unparsed.
				liq.setFechaLlegada(rs.getString(i++));
				liq.setUsuario(rs.getString(i++));
				salida.add(liq);
			}
			try{rs.close();stat.close();}catch(Exception ex){JOptionPane.showMessageDialog(null,ex,null,JOptionPane.INFORMATION_MESSAGE);}
			return salida;
		}
		catch(SQLException ex)
		{
			JOptionPane.showMessageDialog(null,ex,null,JOptionPane.INFORMATION_MESSAGE);
			throw new RuntimeException("Error al rescatar los datos",ex);
		}
	}
	
	/**
	 * Returns, per settlement and payment method, the amount entered. It rebuilds that amount from
	 * the stored valor by adding back the client and seller payments made in that method and
	 * removing its expenses. GuardarLiquidacion stored valor as entered plus expenses minus
	 * payments, so e.g. a stored 15000 with 20000 + 20000 added back and 5000 removed gives 50000
	 * again.
	 */
	public static ArrayList<LiquidacionDatosReporte> getDatosPagoReporte(String[] liquidaciones, Connection con)
	{
		String SQL="select lp.metodo, lp.liquidacion, li.fecha, li.liquidado, pe.nombre||' '||pe.paterno||' '||pe.materno ,lp.cantidad, lp.valor + " +
				"coalesce(" +
					"(select sum(pd.monto) from \"GAS\".pagodocumento pd " +
					"where pd.pagadopor = 'Pagado por Liquidacion '||li.codigo and lp.metodo = pd.metodopago),0) + " +
				"coalesce((select sum(pc.monto) from \"GAS\".pagocredito pc where pc.forma = lp.metodo and pc.observacion = " +
					"'PAGADO POR LIQUIDACION COD. '||li.codigo),0) - " +
				"coalesce((select sum(cm.monto) from \"GAS\".cajamovimiento cm where " +
				"cm.metodo = lp.metodo and cuenta not in ('LIQUIDACION','CREDITO VENDEDOR', 'CONT. CREDITO', 'PERDIDA', 'CONT. PERDIDA') " +
				"and tipo = 'EGRESO' and cm.observacion = 'LIQUIDACION COD. '||li.codigo),0) " +
				"from \"GAS\".liquidacionpagos lp, " +
				"\"GAS\".liquidacion li, \"GAS\".personal pe where lp.liquidacion = li.codigo and li.persona = pe.rut and li.codigo = ANY (?) ";
		// Ordered by method, then date, then settlement code.
		SQL+="order by 1,3,2";
		try
		{
			PreparedStatement stat=con.prepareStatement(SQL);
			int i=1;
			stat.setArray(i++, con.createArrayOf("int", liquidaciones));
			ResultSet rs=stat.executeQuery();
			ArrayList<LiquidacionDatosReporte> salida=new ArrayList<LiquidacionDatosReporte>();
			while(rs.next())
			{
				LiquidacionDatosReporte met=new LiquidacionDatosReporte();
				i=1;
				met.setMetodo(rs.getString(i++));
				met.setCodigo(rs.getLong(i++));
				GregorianCalendar fecha=new GregorianCalendar();
				fecha.setTime(rs.getDate(i++));				
				met.setFecha(fecha);
				met.setLiquidador(rs.getString(i++));
				met.setVendedor(rs.getString(i++));
				met.setCant(rs.getInt(i++));
				met.setMonto(rs.getInt(i++));
				salida.add(met);
			}
			try{rs.close();stat.close();}catch(Exception ex){}
			return salida;
		}
		catch(SQLException ex)
		{
			throw new RuntimeException("Error al rescatar los datos",ex);
		}
	}
	
	/**
	 * Same rebuilt amount as getDatosPagoReporte, summed per method over all listed settlements,
	 * with the total unit count in topemaximo and the amount in monto.
	 */
	public static ArrayList<MetodoPagoVO> getMetodosReporte(String[] liquidaciones, Connection con)
	{
		String SQL="select metodo, sum(cantidad)," +
				"sum(valor) + coalesce (" +
					"(select sum(pd.monto)" +
					"from \"GAS\".pagodocumento pd " +
					"where pd.pagadopor = ANY(?) and pd.metodopago = li.metodo group by metodopago " +
					"),0) + " +
				"coalesce(" +
					"(select sum(monto) from \"GAS\".pagocredito pc where pc.forma = li.metodo and pc.observacion = ANY(?) ),0) - " +
				"coalesce(" +
					"(select sum(monto) from \"GAS\".cajamovimiento cm where cm.metodo = li.metodo and " +
					"cuenta not in ('LIQUIDACION','CREDITO VENDEDOR', 'CONT. CREDITO', 'PERDIDA', 'CONT. PERDIDA') and " +
					"tipo = 'EGRESO' and cm.observacion = ANY(?) ),0) " +
				"from \"GAS\".liquidacionpagos li where liquidacion = ANY(?) group by metodo order by 1";
		try
		{
			PreparedStatement stat=con.prepareStatement(SQL);
			int i=1;
			// Each code becomes the three tag texts the save writes, e.g. 7 gives "Pagado por
			// Liquidacion 7", "PAGADO POR LIQUIDACION COD. 7" and "LIQUIDACION COD. 7", so the
			// subqueries can match them with ANY.
			String[] dat=new String[liquidaciones.length];
			String[] dat2=new String[liquidaciones.length];
			String[] dat3=new String[liquidaciones.length];
			for(int j=0;j<liquidaciones.length;j++)
			{
				dat[j]="Pagado por Liquidacion "+String.valueOf(liquidaciones[j]);
				dat2[j]="PAGADO POR LIQUIDACION COD. "+String.valueOf(liquidaciones[j]);
				dat3[j]="LIQUIDACION COD. "+String.valueOf(liquidaciones[j]);
				}
			stat.setArray(i++, con.createArrayOf("text", dat));
			stat.setArray(i++, con.createArrayOf("text", dat2));
			stat.setArray(i++, con.createArrayOf("text", dat3));
			stat.setArray(i++, con.createArrayOf("int", liquidaciones));
			ResultSet rs=stat.executeQuery();
			ArrayList<MetodoPagoVO> salida=new ArrayList<MetodoPagoVO>();
			while(rs.next())
			{
				MetodoPagoVO met=new MetodoPagoVO();
				i=1;
				met.setNombre(rs.getString(i++));
				met.setCupon(true);
				met.setFijo(true);
				met.setTopemaximo(rs.getLong(i++));
				met.setMonto(rs.getLong(i++));
				salida.add(met);
			}
			try{rs.close();stat.close();}catch(Exception ex){}
			return salida;
		}
		catch(SQLException ex)
		{
			throw new RuntimeException("Error al rescatar los datos",ex);
		}
	}
	
	/**
	 * Lists settlements with those guide numbers that have a cheque detail row marked
	 * 'CHEQUEFECHA'.
	 */
	public static ArrayList<MetodoPagoVO> getMetodosReporte1(Connection con)
	{
		// Mapped by position: codigo into topemaximo, guia number into monto (a fixed coupon, so
		// that getMonto returns it) and the cheque date into nombre.
		String SQL="select l.codigo, gs.numerodocumento ,dcl.fecha  from \"GAS\".liquidacion l left join \"GAS\".guiasalida gs on l.codigo = gs.liquidacion " +
				"left join \"GAS\".detallechequeliquidacion dcl on dcl.guia = gs.numerodocumento::varchar where dcl.chequefecha = 'CHEQUEFECHA' ";						

		try
		{
			// The test on dcl.chequefecha in WHERE drops rows that the left joins left without
			// cheque detail, so only guides with such a row come back. The guide number is
			// compared as varchar.
			PreparedStatement stat=con.prepareStatement(SQL);
			int i=1;
			
			ResultSet rs=stat.executeQuery();
			ArrayList<MetodoPagoVO> salida=new ArrayList<MetodoPagoVO>();
			while(rs.next())
			{
				MetodoPagoVO met=new MetodoPagoVO();
				i=1;
				met.setTopemaximo(rs.getLong(i++));
				met.setCupon(true); met.setFijo(true);
				met.setMonto(rs.getLong(i++));
				met.setNombre(rs.getString(i++));
				salida.add(met);
			}
			try{rs.close();stat.close();}catch(Exception ex){}
			return salida;
		}
		catch(SQLException ex)
		{
			throw new RuntimeException("Error al rescatar los datos",ex);
		}
	}
	
	/**
	 * Returns the distinct full names of the sellers of the listed settlements.
	 */
	public static String[] getVendedoresReporte(String[] liquidaciones, Connection con)throws SQLException
	{
		String SQL="select distinct nombre||' '||paterno||' '||materno from \"GAS\".liquidacion li, \"GAS\".personal pe where li.persona = pe.rut and li.codigo = ANY(?) ";
		try
		{
			PreparedStatement stat=con.prepareStatement(SQL);
			int i=1;
			stat.setArray(i++, con.createArrayOf("int", liquidaciones));
			ResultSet rs=stat.executeQuery();
			ArrayList<String> salida=new ArrayList<String>();
			while(rs.next())
			{
				salida.add(rs.getString(1));
			}
			try{rs.close();stat.close();} catch(Exception ex){}
			return salida.toArray(new String[salida.size()]);
		}
		catch(Exception ex)
		{
			throw new RuntimeException("Error al rescatar las cuentas",ex);
		}
	}
	
	/**
	 * Returns four totals labelled CREDITO VENDEDOR, PERDIDA, RECARGA CELULAR and OTRO INGRESO
	 * over the listed settlements, or over all settlements when the array is empty. A sum over no
	 * rows is NULL and reads as 0.
	 */
	public static ArrayList<MetodoPagoVO> getCreditosYOtrosReporteLiquidacion(String[] liquidaciones, Connection con)
	{
		String where="";
		if(liquidaciones.length>0)
			where+="where codigo = ANY(?) ";
		String SQL="select 'CREDITO VENDEDOR', sum(credito) from \"GAS\".liquidacion "+where+
				"union "+
				"select 'PERDIDA', sum(perdida) "+
				"from \"GAS\".liquidacion "+where+"union "+
				"select 'RECARGA CELULAR', sum(recarga) "+
				"from \"GAS\".liquidacion "+where+"union "+
				"select 'OTRO INGRESO', sum(otroingreso) "+
				"from \"GAS\".liquidacion "+where+" ";
		
		try
		{
			PreparedStatement stat=con.prepareStatement(SQL);
			int i=1;				
			// The WHERE text repeats in each of the four branches, so the same array is bound four
			// times. The UNION has no ORDER BY, so row order is not fixed.
			if(liquidaciones.length>0)
			{
				Array codigos=con.createArrayOf("int", liquidaciones);
				stat.setArray(i++, codigos);
				stat.setArray(i++, codigos);
				stat.setArray(i++, codigos);
				stat.setArray(i++, codigos);
			}
				
			ResultSet rs=stat.executeQuery();
			ArrayList<MetodoPagoVO> salida=new ArrayList<MetodoPagoVO>();
			while(rs.next())
			{
				MetodoPagoVO met=new MetodoPagoVO();
				i=1;
				met.setNombre(rs.getString(i++));
				met.setCupon(true);
				met.setFijo(true);
				met.setMonto(rs.getLong(i++));					
				salida.add(met);
			}
			try{rs.close();stat.close();}catch(Exception ex){}
			return salida;
		}
		catch(SQLException ex)
		{
			throw new RuntimeException("Error al rescatar los datos",ex);
		}
	}
	
	/**
	 * Returns the same four labelled amounts per settlement, with date, liquidador and seller
	 * name. Codes are parsed and inlined, e.g. {"7","9"} gives "and li.codigo in (7,9) "; an empty
	 * array adds no filter and covers every settlement.
	 */
	public static ArrayList<LiquidacionDatosReporte> getDatosOtroDetalle(String[] liquidaciones, Connection con)
	{
		String where="";
		for(int i=0;i<liquidaciones.length;i++)
		{
			if(i==0)
				where+="and li.codigo in (";
			else
				where+=",";
			where+=String.valueOf(Long.parseLong(liquidaciones[i].trim()));
			if(i==liquidaciones.length-1)
				where+=") ";
		}		
		// Grouping by code makes each sum equal the single settlement's value. UNION merges only
		// fully identical rows, and the labels keep the four branches apart.
		String SQL="select 'CREDITO VENDEDOR', li.codigo, li.fecha, li.liquidado, pe.nombre||' '||pe.paterno||' '||pe.materno , sum(LI.credito) from \"GAS\".liquidacion li, \"GAS\".personal pe where li.persona = pe.rut "+where+"group by li.codigo, li.fecha, li.liquidado, pe.nombre||' '||pe.paterno||' '||pe.materno "+
				"union "+
				"select 'PERDIDA', li.codigo, li.fecha, li.liquidado, pe.nombre||' '||pe.paterno||' '||pe.materno , sum(perdida) "+
				"from \"GAS\".liquidacion li, \"GAS\".personal pe "+
				"where li.persona = pe.rut "+where+"group by li.codigo, li.fecha, li.liquidado, pe.nombre||' '||pe.paterno||' '||pe.materno "+
				"union "+
				"select 'RECARGA CELULAR', li.codigo, li.fecha, li.liquidado, pe.nombre||' '||pe.paterno||' '||pe.materno , sum(recarga) "+
				"from \"GAS\".liquidacion li, \"GAS\".personal pe "+
				"where li.persona = pe.rut "+where+"group by li.codigo, li.fecha, li.liquidado, pe.nombre||' '||pe.paterno||' '||pe.materno "+
				"union  "+
				"select 'OTRO INGRESO', li.codigo, li.fecha, li.liquidado, pe.nombre||' '||pe.paterno||' '||pe.materno , sum(otroingreso) "+
				"from \"GAS\".liquidacion li, \"GAS\".personal pe "+
				"where li.persona = pe.rut "+where+"group by li.codigo, li.fecha, li.liquidado, pe.nombre||' '||pe.paterno||' '||pe.materno ";	
		 SQL+="order by 1,3,2";
		try
		{
			Statement stat=con.createStatement();
			ResultSet rs=stat.executeQuery(SQL);
			ArrayList<LiquidacionDatosReporte> salida=new ArrayList<LiquidacionDatosReporte>();
			while(rs.next())
			{
				LiquidacionDatosReporte met=new LiquidacionDatosReporte();
				int i=1;
				met.setMetodo(rs.getString(i++));
				met.setCodigo(rs.getLong(i++));
				GregorianCalendar fecha=new GregorianCalendar();
				fecha.setTime(rs.getDate(i++));				
				met.setFecha(fecha);
				met.setLiquidador(rs.getString(i++));
				met.setVendedor(rs.getString(i++));
				met.setMonto(rs.getInt(i++));
				salida.add(met);
			}
			try{rs.close();stat.close();}catch(Exception ex){}
			return salida;
		}
		catch(SQLException ex)
		{
			throw new RuntimeException("Error al rescatar los datos",ex);
		}
	}
	
	/**
	 * Like getDatosDocumentos2 without product lines: one row per non-CUPONES sale on the listed
	 * settlements' guides, with the sale number in numero rather than numeroDocumentoAgrupado.
	 */
	public static ArrayList<VentaVO> getDatosDocumentos(String[] liquidaciones, Connection con)
	{
		String liqs="";
		for(String num:liquidaciones)
		{
			if(!liqs.isEmpty())
			{
				liqs+=",";
			}
			liqs+=Long.parseLong(num.trim());
		}
		
		String SQL="select vt.documento, vt.numerodocumento,vt.fecha, gs.liquidacion, vt.contado, mv.total, coalesce(cl.nombre,'')||' '||coalesce(cl.paterno,'')||' '||coalesce(cl.materno,'')  "+
				"from \"GAS\".venta vt left join \"GAS\".cliente cl on vt.cliente = cl.rut , \"GAS\".montosventa mv, "+
				"\"GAS\".guiasalida gs  "+
				"where vt.documento = mv.documento  "+
				"and vt.numerodocumento = mv.numerodocumento  "+
				"and vt.guiasalida = gs.numerodocumento  "+
				"and gs.numerodocumento in (select numerodocumento from \"GAS\".guiasalida where liquidacion in ("+liqs+")) "+
				"and vt.documento != 'CUPONES' "+
				"order by 1,2";
		
		try
		{
			Statement stat=con.createStatement();
			ResultSet rs=stat.executeQuery(SQL);
			ArrayList<VentaVO> salida=new ArrayList<VentaVO>();
			while(rs.next())
			{
				int i=1;
				VentaVO venta=new VentaVO();				
				venta.setDocumento(rs.getString(i++));
				venta.setNumero(rs.getInt(i++));
				venta.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
				venta.setNumeroLiquidacion(rs.getLong(i++));
				venta.setCredito(!rs.getBoolean(i++));
				venta.setTotal(rs.getInt(i++));
				venta.setNombreCliente(rs.getString(i++));
				salida.add(venta);
			}
			try{rs.close();stat.close();}catch(Exception ex){}
			return salida;
		}
		catch(Exception ex)
		{
			throw new RuntimeException(ex.getLocalizedMessage(),ex);
		}
	}
	
	/**
	 * Per document type over the listed settlements: number of sales, total, and the total split
	 * into contado and credit. A NULL contado falls into neither split but still counts in the
	 * total; e.g. 100 contado, 50 not contado and 30 NULL give 180, 100 and 50.
	 */
	public static ArrayList<VentaVO.ResumenVenta> getResumenDocumentos(String[] liquidaciones, Connection con)
	{
		String liqs="";
		for(String num:liquidaciones)
		{
			if(!liqs.isEmpty())
			{
				liqs+=",";
			}
			liqs+=Long.parseLong(num.trim());
		}
		
		String SQL="select documento, count(numerodocumento), sum(total), sum(case when contado then total else 0 end) as contado, sum(case when not contado then total else 0 end) as credito from (" +
				"select vt.documento, vt.numerodocumento, gs.liquidacion, vt.contado, mv.total from \"GAS\".venta vt, \"GAS\".montosventa mv, " +
				"\"GAS\".guiasalida gs  where vt.documento = mv.documento  " +
				"and vt.numerodocumento = mv.numerodocumento  and vt.guiasalida = gs.numerodocumento  " +
				"and gs.numerodocumento in (select numerodocumento from \"GAS\".guiasalida where liquidacion in ("+liqs+")) "+
				"and vt.documento != 'CUPONES' "+
				"order by 1,2) datos group by documento";
		
		try
		{
			Statement stat=con.createStatement();
			ResultSet rs=stat.executeQuery(SQL);
			ArrayList<VentaVO.ResumenVenta> salida=new ArrayList<VentaVO.ResumenVenta>();
			while(rs.next())
			{
				int i=1;
				VentaVO.ResumenVenta venta=new VentaVO.ResumenVenta();
				venta.setDocumento(rs.getString(i++));
				venta.setCantidad(rs.getInt(i++));
				venta.setTotal(rs.getInt(i++));
				venta.setContado(rs.getInt(i++));
				venta.setCredito(rs.getInt(i++));
				salida.add(venta);
			}
			try{rs.close();stat.close();}catch(Exception ex){}
			return salida;
		}
		catch(Exception ex)
		{
			throw new RuntimeException(ex.getLocalizedMessage(),ex);
		}
	}
	
	/**
	 * Returns the expense movements of the listed settlements, found by the "LIQUIDACION COD. n"
	 * tag with the same account exclusions as getLiquidacion. Codes are concatenated as given, so
	 * " 7" with a leading space matches nothing.
	 */
	public static ArrayList<MovimientoCajaVO> getGastosReporte(String[] liquidaciones, Connection con)
	{
		String SQL="SELECT codigo, fecha, hora, cantidad, monto, metodo, cuenta, observacion,causal FROM \"GAS\".cajamovimiento where cuenta not in ('LIQUIDACION','CREDITO VENDEDOR', 'CONT. CREDITO', 'PERDIDA', 'CONT. PERDIDA') and tipo = 'EGRESO' and observacion = ANY(?) ";
		try
		{
			PreparedStatement stat=con.prepareStatement(SQL);
			String[] cliq=new String[liquidaciones.length];
			for(int i=0;i<liquidaciones.length;i++)
				cliq[i]="LIQUIDACION COD. "+liquidaciones[i];
			stat.setArray(1, con.createArrayOf("text", cliq));
			ResultSet rs=stat.executeQuery();
			ArrayList<MovimientoCajaVO> salida=new ArrayList<MovimientoCajaVO>();
			while(rs.next())
			{
				int i=1;
				MovimientoCajaVO movimiento=new MovimientoCajaVO(MovimientoCajaVO.Tipo.EGRESO);
				movimiento.setCodigo(rs.getLong(i++));
				movimiento.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
				movimiento.setHora(FuncionesGenerales.FormatoHoraBD(rs.getString(i++)));
				movimiento.setCantidad(rs.getInt(i++));
				movimiento.setMonto(rs.getInt(i++));
				movimiento.setForma(rs.getString(i++));
				movimiento.setCuenta(rs.getString(i++));
				movimiento.setObservacion(rs.getString(i++));
				movimiento.setCausal(rs.getString(i++));
				salida.add(movimiento);
			}
			try{rs.close();stat.close();}catch(Exception ex){}
			return salida;
		}
		catch(Exception ex)
		{
			throw new RuntimeException(ex.getLocalizedMessage(),ex);
		}
	}
	
	/**
	 * Counts and sums those same expense movements per cuenta.
	 */
	public static ArrayList<MovimientoCajaVO> getResumenGastosReporte(String[] liquidaciones, Connection con)
	{
		String SQL="select cuenta, count(codigo), sum(monto) from (SELECT codigo, fecha, hora, cantidad, monto, metodo, cuenta FROM \"GAS\".cajamovimiento where cuenta not in ('LIQUIDACION','CREDITO VENDEDOR', 'CONT. CREDITO', 'PERDIDA', 'CONT. PERDIDA') and tipo = 'EGRESO' and observacion = ANY(?)) as dats group by cuenta ";
		try
		{
			PreparedStatement stat=con.prepareStatement(SQL);
			String[] cliq=new String[liquidaciones.length];
			for(int i=0;i<liquidaciones.length;i++)
				cliq[i]="LIQUIDACION COD. "+liquidaciones[i];
			stat.setArray(1, con.createArrayOf("text", cliq));
			ResultSet rs=stat.executeQuery();
			ArrayList<MovimientoCajaVO> salida=new ArrayList<MovimientoCajaVO>();
			while(rs.next())
			{
				int i=1;
				MovimientoCajaVO movimiento=new MovimientoCajaVO(MovimientoCajaVO.Tipo.EGRESO);
				movimiento.setCuenta(rs.getString(i++));
				movimiento.setCantidad(rs.getInt(i++));
				movimiento.setMonto(rs.getInt(i++));
				salida.add(movimiento);
			}
			try{rs.close();stat.close();}catch(Exception ex){}
			return salida;
		}
		catch(Exception ex)
		{
			throw new RuntimeException(ex.getLocalizedMessage(),ex);
		}
	}
	
	/**
	 * Sums sold, guarantee and merma per product and provider over the guides of the listed
	 * settlements. Codes are parsed with Integer.valueOf, so a non-numeric or too-large code
	 * throws and is wrapped. Products here are built with a null connection.
	 */
	public static ArrayList getResumenProductos(String[] liquidaciones, Connection con)
	{
		String SQL="SELECT pl.proveedor,pl.producto,sum(pl.vendidos), sum(pl.garantia), sum(pl.merma) FROM \"GAS\".productosliquidacion pl, \"GAS\".guiasalida gs where pl.guiasalida = gs.numerodocumento and gs.liquidacion = ANY(?) group by pl.producto, pl.proveedor ";
		try
		{
			PreparedStatement stat=con.prepareStatement(SQL);
			Integer[] cliq=new Integer[liquidaciones.length];
			for(int i=0;i<liquidaciones.length;i++)
				cliq[i]=Integer.valueOf(liquidaciones[i]);
			stat.setArray(1, con.createArrayOf("int", cliq));
			ResultSet rs=stat.executeQuery();
			ArrayList<ProductoLiquidacionVO> salida=new ArrayList<ProductoLiquidacionVO>();
			while(rs.next())
			{
				int i=1;
				ProductoLiquidacionVO producto=new ProductoLiquidacionVO(ProductoProveedorDAO.getProductoProveedor(new Rut(rs.getString(i++)),rs.getString(i++),con),null);
				producto.setVendidos(rs.getInt(i++));
				producto.setGarantias(rs.getInt(i++));
				producto.setMerma(rs.getInt(i++));
				salida.add(producto);
			}
			try{rs.close();stat.close();}catch(Exception ex){}
			return salida;
		}
		catch(Exception ex)
		{
			throw new RuntimeException(ex.getLocalizedMessage(),ex);
		}
	}
	
	/**
	 * Per seller, over settled guides dated between the two calendar days inclusive, sums
	 * vacios+garantia+prestamo, garantia and merma from descarga. The dates are formatted with
	 * FuncionesGenerales.FormatoFechaBD and inlined as literals.
	 */
	public static ArrayList<LiquidacionVO> getResumenProductos2(GregorianCalendar f1, GregorianCalendar f2, Connection con)
	{
		String SQL="SELECT gv.persona,sum(pl.vacios+pl.garantia+pl.prestamo) as vendidos, sum(pl.garantia) as garantia, sum(pl.merma) as merma "+ 
				" FROM \"GAS\".descarga pl, \"GAS\".guiasalida gs , \"GAS\".guiavendedor gv "+
				" where pl.guiasalida = gs.numerodocumento "+ 
				" and gv.numerodocumento = gs.numerodocumento"+
				" and gs.liquidacion is not null " +
				" and gs.fecha between '"+FuncionesGenerales.FormatoFechaBD(f1)+"' and '"+FuncionesGenerales.FormatoFechaBD(f2)+"'  "+ 
				" group by gv.persona "+
				" order by gv.persona asc ";
		try
		{
			PreparedStatement stat=con.prepareStatement(SQL);
			ResultSet rs=stat.executeQuery();
			ArrayList<LiquidacionVO> salida=new ArrayList<LiquidacionVO>();
			while(rs.next())
			{
				int i=1;
				LiquidacionVO resumen=new LiquidacionVO();
				// Results travel in denomination fields: cien holds the vacios+garantia+prestamo
				// total, cinco the garantia and cincomil the merma.
				resumen.setRutPersona(rs.getString(i++));
				resumen.setCien(rs.getInt(i++));
				resumen.setCinco(rs.getInt(i++));
				resumen.setCincomil(rs.getInt(i++));
				salida.add(resumen);
			}
			try{rs.close();stat.close();}catch(Exception ex){}
			return salida;
		}
		catch(Exception ex)
		{
			throw new RuntimeException(ex.getLocalizedMessage(),ex);
		}
	}
	
	/**
	 * Uses the same product lookup as getResumenProductos, but returns one row per
	 * productosliquidacion row of each guide, without summing.
	 */
	public static ArrayList getDetalleProductos(String[] liquidaciones, Connection con)
	{
		String SQL="SELECT pl.proveedor,pl.producto, gs.liquidacion,pl.vendidos, pl.garantia, pl.merma FROM \"GAS\".productosliquidacion pl, \"GAS\".guiasalida gs where pl.guiasalida = gs.numerodocumento and gs.liquidacion = ANY(?) ";
		try
		{
			PreparedStatement stat=con.prepareStatement(SQL);
			Integer[] cliq=new Integer[liquidaciones.length];
			for(int i=0;i<liquidaciones.length;i++)
				cliq[i]=Integer.valueOf(liquidaciones[i]);
			stat.setArray(1, con.createArrayOf("int", cliq));
			ResultSet rs=stat.executeQuery();
			ArrayList<ProductoLiquidacionVO> salida=new ArrayList<ProductoLiquidacionVO>();
			while(rs.next())
			{
				int i=1;
				ProductoLiquidacionVO producto=new ProductoLiquidacionVO(ProductoProveedorDAO.getProductoProveedor(new Rut(rs.getString(i++)),rs.getString(i++),con),con);
				i++; // gs.liquidacion
				producto.setVendidos(rs.getInt(i++));
				producto.setGarantias(rs.getInt(i++));
				producto.setMerma(rs.getInt(i++));
				salida.add(producto);
			}
			try{rs.close();stat.close();}catch(Exception ex){}
			return salida;
		}
		catch(Exception ex)
		{
			throw new RuntimeException(ex.getLocalizedMessage(),ex);
		}
	}
	
	/*REPORTE LIQUIDACION*/
	public static ArrayList<LiquidacionVO> getDetalleCreditoUsado(Long codigo, String rutVendedor, String fIni, String fTer, Connection con) throws Exception
	{
		// Like getLiquidaciones without the branch filter, but here permiteBorrar is true only
		// when a tagged movement is still open. A settlement with no tagged movements gets false
		// here and true in getLiquidaciones.
		String SQL="SELECT li.codigo, li.fecha, li.hora, li.credito, li.pagocredito, li.perdida, li.confirmada,li.persona, coalesce((select count(*) from \"GAS\".cajamovimiento cm where cm.observacion ='LIQUIDACION COD. '||li.codigo and cm.cierre is null),0)>0 as permiteBorrar FROM \"GAS\".liquidacion as li where li.persona ~* ? ";
		if(codigo!=null)
			SQL+=" and li.codigo = ? ";
		if(fIni!=null && fTer!=null && !fIni.equals("") && !fTer.equals("") && codigo==null)
			SQL+=" and li.fecha between (?)::date and (?)::date ";
		SQL+=" ORDER BY li.codigo DESC; ";
		try
		{
			PreparedStatement stat=con.prepareStatement(SQL);
			int i=1;
			stat.setString(i++, rutVendedor);
			if(codigo!=null)
				stat.setLong(i++, codigo);
			if(fIni!=null && fTer!=null && !fIni.equals("") && !fTer.equals("") && codigo==null)
			{
				stat.setString(i++, fIni);
				stat.setString(i++, fTer);
			}
			ResultSet rs=stat.executeQuery();
			ArrayList<LiquidacionVO> salida=new ArrayList<LiquidacionVO>();			
			while(rs.next())
			{
				i=1;
				LiquidacionVO li=new LiquidacionVO();
				li.setCodigo(rs.getLong(i++));
				li.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
				li.setHora(FuncionesGenerales.FormatoHoraBD(rs.getString(i++)));				
				li.setCredito(rs.getInt(i++));
				li.setPagoCredito(rs.getInt(i++));
				li.setPerdida(rs.getInt(i++));
				li.setConfirmacion(rs.getBoolean(i++));
				li.setRutPersona(rs.getString(i++));
				li.setPermiteBorrar(rs.getBoolean(i++));				
				salida.add(li);
			}
			try{rs.close();stat.close();}catch(Exception ex){}
			return salida;
		}
		catch(SQLException ex)
		{
			throw new Exception("Error ",ex);
		}
	}
/*REPORTE PAGO VENDEDOR*/
	public static ArrayList<DetallePagoCreditoVO> getDetallePagadoVendedor(String rutVendedor, String fIni, String fTer, Connection con) throws Exception
	{
		// Lists a seller's credit payments and, in a second UNION ALL part, the pagocredito of
		// each settlement with forma 'LIQUIDACION'. A direct payment is marked deletable only when
		// its cash movement with the same code is still open and it was not made through a
		// settlement. Settlement rows are never deletable. Both parts share one sort by code,
		// descending.
		String SQL="select id,fecha,monto,forma,observacion, coalesce((select cierre is null from \"GAS\".cajamovimiento cm where cm.codigo = pc.id),false) and not (observacion like ('PAGADO POR LIQUIDACION COD.%')) from \"GAS\".pagocredito pc where persona=? ";
		if(fIni!=null && fTer!=null && !fIni.equals("") && !fTer.equals(""))
			SQL+=" and fecha between (?)::date and (?)::date ";
		SQL+="union all "+
				"select codigo,fecha,pagocredito,'LIQUIDACION',observacion, false from \"GAS\".liquidacion where persona =? ";
		if(fIni!=null && fTer!=null && !fIni.equals("") && !fTer.equals(""))
			SQL+=" and fecha between (?)::date and (?)::date ";
		SQL+=" ORDER BY 1 DESC; ";
		
		try
		{
			PreparedStatement stat=con.prepareStatement(SQL);
			int i=1;
			// Los mismos parametros se usan en ambas partes del union
			for(int parte=0;parte<2;parte++)
			{
				stat.setString(i++, rutVendedor);
				if(fIni!=null && fTer!=null && !fIni.equals("") && !fTer.equals(""))
				{
					stat.setString(i++, fIni);
					stat.setString(i++, fTer);
				}
			}
			ResultSet rs=stat.executeQuery();
			ArrayList<DetallePagoCreditoVO> salida=new ArrayList<DetallePagoCreditoVO>();			
			while(rs.next())
			{
				i=1;
				DetallePagoCreditoVO dp=new DetallePagoCreditoVO();
				dp.setCodigo(rs.getLong(i++));
				dp.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
				dp.setMonto(rs.getInt(i++));
				dp.setForma(rs.getString(i++));
				dp.setObservacion(rs.getString(i++));
				dp.setBorrar(rs.getBoolean(i++));
				salida.add(dp);
			}
			try{rs.close();stat.close();}catch(Exception ex){}
			return salida;
		}
		catch(SQLException ex)
		{
			throw new Exception("Error ",ex);
		}
	}
	


	/*REPORTE PAGOS DE CREDITOS VENDEDORES*/
	public static ArrayList<Creditos> getPagosCredito(String rutVendedor, GregorianCalendar fIni, GregorianCalendar fTer, Connection con) throws Exception
	{
		// Three UNION ALL parts for one seller and date range: direct payments (no settlement
		// code, pago true), settlement payments where pagocredito is above zero (pago true), and
		// credit taken in settlements where credito is not zero (pago false). Rows are ordered by
		// date.
		String SQL="select fecha, monto, forma,observacion, null, true from \"GAS\".pagocredito pc  where persona = ? and fecha between ? and ? "+
				"union all "+
				"select fecha,pagocredito,'LIQUIDACION',observacion, codigo, true from \"GAS\".liquidacion  where pagocredito > 0  and persona = ? and fecha between ? and ? "+
				"union all SELECT li.fecha, li.credito, null,observacion , codigo, false FROM \"GAS\".liquidacion as li  where credito != 0 and persona = ? and fecha between ? and ? "+
				"ORDER BY 1 ";		
		try
		{
			PreparedStatement stat=con.prepareStatement(SQL);
			// Each part uses rut, start and end in that order, so part i takes parameters 3i+1 to
			// 3i+3; e.g. the third part uses 7, 8 and 9.
			for(int i=0;i<3;i++)
			{
				stat.setString(1+i*3, rutVendedor);
				stat.setDate(2+i*3, new Date(fIni.getTime().getTime()));
				stat.setDate(3+i*3, new Date(fTer.getTime().getTime()));
			}
			ResultSet rs=stat.executeQuery();
			ArrayList<Creditos> salida=new ArrayList<Creditos>();			
			while(rs.next())
			{
				int i=1;
				Creditos dp=new Creditos();
				dp.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
				dp.setMonto(rs.getInt(i++));
				dp.setForma(rs.getString(i++));
				dp.setObservacion(rs.getString(i++));
				// Direct payments carry NULL here, which getInt turns into 0.
				dp.setCodLiquidacion(rs.getInt(i++));
				dp.setPago(rs.getBoolean(i++));				
				salida.add(dp);
			}
			try{rs.close();stat.close();}catch(Exception ex){}
			return salida;
		}
		catch(SQLException ex)
		{
			throw new Exception("Error ",ex);
		}
	}	
	
	
	/**
	 * Moves a settlement and its tagged cash movements to a new date and commits; pagodocumento
	 * and pagocredito rows keep their dates. Any failure rolls back and is rethrown unchecked.
	 */
	public static void ActualizarFechaLiquidacion(LiquidacionVO liquidacion, GregorianCalendar fecha, Connection con)
	{
		String SQL="update \"GAS\".liquidacion set fecha = ? where codigo = ?; "+
				"update \"GAS\".cajamovimiento set fecha = ? where observacion = ?; ";
		try
		{
			int i=1;
			PreparedStatement st=con.prepareStatement(SQL);
			st.setDate(i++, new Date(fecha.getTime().getTime()));
			st.setLong(i++, liquidacion.getCodigo());
			st.setDate(i++, new Date(fecha.getTime().getTime()));
			st.setString(i++, "LIQUIDACION COD. "+String.valueOf(liquidacion.getCodigo()));			
			st.execute();
			con.commit();
			st.close();		
		}
		catch(Exception ex)
		{			
			try{con.rollback();}catch(Exception exx){}			
			throw new RuntimeException("Error al actualizar la fecha de la liquidación",ex);
		}
	}

}
