/*
 * Reads commission, kilo and payment-cost figures from the GAS schema. Each static method builds
 * one SQL text, binds its parameters, and copies every result row into a fresh value object in an
 * ArrayList. Most methods first pick among near-identical texts by the client label cli, which
 * either chooses the person table that supplies rates or adds a cl.tipo match on the client. The
 * unload-based queries share one core: units from descarga times product kilos; a tipoflete rate
 * that overrides the person's own rate when the guide's hour and day fit; and a per-guide zkbs
 * kilo subtotal. The caller owns the Connection, and no state persists between calls.
 */
package DAO;

import Otros.Rut;

import VO.CostoFormaPagoVO;
import VO.CostoPersonalVO;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.GregorianCalendar;

/**
 * Holds only static query methods and no fields, so calls share nothing and may run in any order.
 * No method here closes, commits or rolls back the Connection it receives, so its lifetime and
 * transaction stay with the caller. Each method closes the statement and result set it opened once
 * the rows are copied.
 */
public class CostosDAO
{
	/**
	 * Returns rows for one person over the inclusive date range fIni to fTer. Each row holds the
	 * rut, full name, flete name and code, the effective per-kilo and zkbs rates, ordinary kilos
	 * and zkbs kilos. There is one row per distinct combination of flete and rates, so a person
	 * whose guides were priced two ways gets two rows. cli must be one of the five labels tested
	 * below. A null cli throws NullPointerException at the first equals, and any other value
	 * leaves SQL empty when it is prepared.
	 */
	public static ArrayList<CostoPersonalVO> getCostosPersonalAn(String cli,String rutPersona,GregorianCalendar fIni, GregorianCalendar fTer,Connection con)throws Exception
	{
		// SQL starts empty and each branch appends exactly one complete statement. Nothing is
		// added after the branches, so the text that runs is that branch's text alone.
		String SQL="";	
		// Ninguno takes rates from the general personal table. Unlike the four other branches, it
		// adds no per.tipo test.
		if(cli.equals("Ninguno"))
		{			
			// The inner query makes one row per guide. kilosVendidos sums units (vacios + prestamo
			// + garantia) times pro.kilos over the guide's descarga lines. kilosVendidosZK is
			// grouped on rather than summed, so the guide's zkbs subtotal appears once even when
			// the guide has several lines. The outer query then adds guides up per flete and rate
			// set. Example: a guide unloading 4 units of a 15-kilo product (60 kilos) with 20 zkbs
			// kilos adds 40 to column 7 and 20 to column 8.
			SQL = SQL+" select rut,NombreVendedor, NombreFlete,codFlete, comKilo, comKiloZK,sum(kilosVendidos)-sum(kilosVendidosZK), sum(kilosVendidosZK) "+
			 		  " from (select gs.numerodocumento,per.rut,per.nombre||' '||coalesce(per.paterno,'')||' '||coalesce(per.materno,'') as NombreVendedor,fle.nombre as NombreFlete ,"+
					  " fle.codigo as codFlete, coalesce(fle.valorkilo,per.comisionkilo) as comKilo, coalesce(fle.valorzkbs,per.comisionzkbs) as comKiloZK, "+
					  " sum((des.vacios+des.prestamo+des.garantia)*pro.kilos) as kilosVendidos, coalesce(kilosZK.cant,0) as kilosVendidosZK "+
					  " from \"GAS\".descarga des, \"GAS\".producto pro, \"GAS\".guiasalida gs "+
					  " left join \"GAS\".guiavendedor gv  on gs.numerodocumento = gv.numerodocumento "+
					  " left join \"GAS\".personal per on per.rut = gv.persona "+
					  " left join \"GAS\".tipoflete fle on per.rut = fle.persona and gs.horasalida>=fle.desde and gs.horasalida<=fle.hasta and \"GAS\".\"ObtenerDia\"(gs.fecha)&fle.dia="+
					  " \"GAS\".\"ObtenerDia\"(gs.fecha) "+
					  " left join (select gs.numerodocumento as guiasalida, sum(pro.kilos*pv.cantidad) as cant "+
					  " from \"GAS\".venta vt, \"GAS\".tipodocumento td, \"GAS\".productoventa pv, \"GAS\".producto pro, \"GAS\".guiasalida gs, \"GAS\".guiavendedor gv "+
					  " where vt.documento = pv.documento "+
					  " and vt.numerodocumento = pv.numerodocumento "+
					  " and vt.documento = td.nombre "+
					  " and td.zkbs "+
					  " and pro.nombre = pv.producto "+
					  " and pro.galon is not null  "+
					  " and vt.guiasalida = gs.numerodocumento "+
					  " and gv.numerodocumento = gs.numerodocumento "+
					  " group by gs.numerodocumento) as kilosZK "+ 
					  " on kilosZK.guiasalida = gs.numerodocumento  "+
					  " where des.producto = pro.nombre "+
					  " and des.guiasalida = gs.numerodocumento "+
					  " and gs.fecha between ? and ?  and per.rut = ? "+ 
					  " group by gs.numerodocumento,per.rut,per.nombre,per.paterno,per.materno,fle.nombre,fle.codigo, coalesce(fle.valorkilo,per.comisionkilo), coalesce(fle.valorzkbs,per.comisionzkbs), coalesce(kilosZK.cant,0) order by 1) as datos "+
					  " group by rut,NombreVendedor, NombreFlete,codFlete, comKilo, comKiloZK ";			
		
		}
		else
		if(cli.equals("Dispensador"))
		{
			// This branch joins personalclientedispensador and keeps only rows with per.tipo =
			// 'kilo'. In every branch, a tipoflete row applies when two tests hold: the guide's
			// horasalida lies between fle.desde and fle.hasta inclusive, and the bitwise AND of
			// ObtenerDia(gs.fecha) with fle.dia equals ObtenerDia(gs.fecha), so fle.dia has every
			// bit set that the day value has. coalesce then prefers fle.valorkilo and
			// fle.valorzkbs over the person's comisionkilo and comisionzkbs.
			SQL = SQL + "select rut,NombreVendedor, NombreFlete,codFlete, comKilo, comKiloZK,sum(kilosVendidos)-sum(kilosVendidosZK), sum(kilosVendidosZK) "+
			  		  " from (select gs.numerodocumento,per.rut,per.nombre||' '||coalesce(per.paterno,'')||' '||coalesce(per.materno,'') as NombreVendedor,fle.nombre as NombreFlete ,"+
					  " fle.codigo as codFlete, coalesce(fle.valorkilo,per.comisionkilo) as comKilo, coalesce(fle.valorzkbs,per.comisionzkbs) as comKiloZK, "+
					  " sum((des.vacios+des.prestamo+des.garantia)*pro.kilos) as kilosVendidos, coalesce(kilosZK.cant,0) as kilosVendidosZK "+
					  " from \"GAS\".descarga des, \"GAS\".producto pro, \"GAS\".guiasalida gs "+
					  " left join \"GAS\".guiavendedor gv  on gs.numerodocumento = gv.numerodocumento "+
					  " left join \"GAS\".personalclientedispensador per on per.rut = gv.persona "+
					  " left join \"GAS\".tipoflete fle on per.rut = fle.persona and gs.horasalida>=fle.desde and gs.horasalida<=fle.hasta and \"GAS\".\"ObtenerDia\"(gs.fecha)&fle.dia="+
					  " \"GAS\".\"ObtenerDia\"(gs.fecha) "+
					  " left join (select gs.numerodocumento as guiasalida, sum(pro.kilos*pv.cantidad) as cant "+
					  " from \"GAS\".venta vt, \"GAS\".tipodocumento td, \"GAS\".productoventa pv, \"GAS\".producto pro, \"GAS\".guiasalida gs, \"GAS\".guiavendedor gv "+
					  " where vt.documento = pv.documento "+
					  " and vt.numerodocumento = pv.numerodocumento "+
					  " and vt.documento = td.nombre "+
					  " and td.zkbs "+
					  " and pro.nombre = pv.producto "+
					  " and pro.galon is not null  "+
					  " and vt.guiasalida = gs.numerodocumento "+
					  " and gv.numerodocumento = gs.numerodocumento "+
					  " group by gs.numerodocumento) as kilosZK "+
					  " on kilosZK.guiasalida = gs.numerodocumento  "+
					  " where des.producto = pro.nombre "+
					  " and des.guiasalida = gs.numerodocumento "+
					  " and gs.fecha between ? and ?  and per.rut = ? "+ 
					  " and per.tipo = 'kilo' "+
					  " group by gs.numerodocumento,per.rut,per.nombre,per.paterno,per.materno,fle.nombre,fle.codigo, coalesce(fle.valorkilo,per.comisionkilo), coalesce(fle.valorzkbs,per.comisionzkbs), coalesce(kilosZK.cant,0) order by 1) as datos "+
					  " group by rut,NombreVendedor, NombreFlete,codFlete, comKilo, comKiloZK ";			
		}
		else
		if(cli.equals("Hogar"))
		{
			// The kilosZK subquery totals pro.kilos times pv.cantidad per guide. It counts only
			// sales whose document type has zkbs true and whose product has a non-null galon. A
			// guide without such sales gets no subquery row, so the left join yields null and
			// coalesce turns it into 0 kilos.
			SQL = SQL + "select rut,NombreVendedor, NombreFlete,codFlete, comKilo, comKiloZK,sum(kilosVendidos)-sum(kilosVendidosZK), sum(kilosVendidosZK) "+
			  		  " from (select gs.numerodocumento,per.rut,per.nombre||' '||coalesce(per.paterno,'')||' '||coalesce(per.materno,'') as NombreVendedor,fle.nombre as NombreFlete ,"+
					  " fle.codigo as codFlete, coalesce(fle.valorkilo,per.comisionkilo) as comKilo, coalesce(fle.valorzkbs,per.comisionzkbs) as comKiloZK, "+
					  " sum((des.vacios+des.prestamo+des.garantia)*pro.kilos) as kilosVendidos, coalesce(kilosZK.cant,0) as kilosVendidosZK "+
					  " from \"GAS\".descarga des, \"GAS\".producto pro, \"GAS\".guiasalida gs "+
					  " left join \"GAS\".guiavendedor gv  on gs.numerodocumento = gv.numerodocumento "+
					  " left join \"GAS\".personalclientehogar per on per.rut = gv.persona "+
					  " left join \"GAS\".tipoflete fle on per.rut = fle.persona and gs.horasalida>=fle.desde and gs.horasalida<=fle.hasta and \"GAS\".\"ObtenerDia\"(gs.fecha)&fle.dia="+
					  " \"GAS\".\"ObtenerDia\"(gs.fecha) "+
					  " left join (select gs.numerodocumento as guiasalida, sum(pro.kilos*pv.cantidad) as cant "+
					  " from \"GAS\".venta vt, \"GAS\".tipodocumento td, \"GAS\".productoventa pv, \"GAS\".producto pro, \"GAS\".guiasalida gs, \"GAS\".guiavendedor gv "+
					  " where vt.documento = pv.documento "+
					  " and vt.numerodocumento = pv.numerodocumento "+
					  " and vt.documento = td.nombre "+
					  " and td.zkbs "+
					  " and pro.nombre = pv.producto "+
					  " and pro.galon is not null  "+
					  " and vt.guiasalida = gs.numerodocumento "+
					  " and gv.numerodocumento = gs.numerodocumento "+
					  " group by gs.numerodocumento) as kilosZK "+ 
					  " on kilosZK.guiasalida = gs.numerodocumento  "+
					  " where des.producto = pro.nombre "+
					  " and des.guiasalida = gs.numerodocumento "+
					  " and gs.fecha between ? and ?  and per.rut = ? "+ 
					  " and per.tipo = 'kilo' "+
					  " group by gs.numerodocumento,per.rut,per.nombre,per.paterno,per.materno,fle.nombre,fle.codigo, coalesce(fle.valorkilo,per.comisionkilo), coalesce(fle.valorzkbs,per.comisionzkbs), coalesce(kilosZK.cant,0) order by 1) as datos "+
					  " group by rut,NombreVendedor, NombreFlete,codFlete, comKilo, comKiloZK ";			
		}
		else
		if(cli.equals("Distribuidora"))
		{
			// Uses personaltipocliente for rates. The WHERE clause tests per.rut = ?, so guides
			// whose vendor has no row in the joined person table are dropped even though per is
			// reached through a left join. The same holds in every branch.
			SQL = SQL + "select rut,NombreVendedor, NombreFlete,codFlete, comKilo, comKiloZK,sum(kilosVendidos)-sum(kilosVendidosZK), sum(kilosVendidosZK) "+
			  		  " from (select gs.numerodocumento,per.rut,per.nombre||' '||coalesce(per.paterno,'')||' '||coalesce(per.materno,'') as NombreVendedor,fle.nombre as NombreFlete ,"+
					  " fle.codigo as codFlete, coalesce(fle.valorkilo,per.comisionkilo) as comKilo, coalesce(fle.valorzkbs,per.comisionzkbs) as comKiloZK, "+
					  " sum((des.vacios+des.prestamo+des.garantia)*pro.kilos) as kilosVendidos, coalesce(kilosZK.cant,0) as kilosVendidosZK "+
					  " from \"GAS\".descarga des, \"GAS\".producto pro, \"GAS\".guiasalida gs "+
					  " left join \"GAS\".guiavendedor gv  on gs.numerodocumento = gv.numerodocumento "+
					  " left join \"GAS\".personaltipocliente per on per.rut = gv.persona "+
					  " left join \"GAS\".tipoflete fle on per.rut = fle.persona and gs.horasalida>=fle.desde and gs.horasalida<=fle.hasta and \"GAS\".\"ObtenerDia\"(gs.fecha)&fle.dia="+
					  " \"GAS\".\"ObtenerDia\"(gs.fecha) "+
					  " left join (select gs.numerodocumento as guiasalida, sum(pro.kilos*pv.cantidad) as cant "+
					  " from \"GAS\".venta vt, \"GAS\".tipodocumento td, \"GAS\".productoventa pv, \"GAS\".producto pro, \"GAS\".guiasalida gs, \"GAS\".guiavendedor gv "+
					  " where vt.documento = pv.documento "+
					  " and vt.numerodocumento = pv.numerodocumento "+
					  " and vt.documento = td.nombre "+
					  " and td.zkbs "+
					  " and pro.nombre = pv.producto "+
					  " and pro.galon is not null  "+
					  " and vt.guiasalida = gs.numerodocumento "+
					  " and gv.numerodocumento = gs.numerodocumento "+
					  " group by gs.numerodocumento) as kilosZK "+
					  " on kilosZK.guiasalida = gs.numerodocumento  "+
					  " where des.producto = pro.nombre "+
					  " and des.guiasalida = gs.numerodocumento "+
					  " and gs.fecha between ? and ?  and per.rut = ? "+ 
					  " and per.tipo = 'kilo' "+
					  " group by gs.numerodocumento,per.rut,per.nombre,per.paterno,per.materno,fle.nombre,fle.codigo, coalesce(fle.valorkilo,per.comisionkilo), coalesce(fle.valorzkbs,per.comisionzkbs), coalesce(kilosZK.cant,0) order by 1) as datos "+
					  " group by rut,NombreVendedor, NombreFlete,codFlete, comKilo, comKiloZK ";			
		}
		else
		if(cli.equals("Lipigas"))
		{
			// Differs from the Hogar text only in the person table it joins. All five texts return
			// the same eight columns in the same order, which the single reading loop below
			// depends on.
			SQL = SQL + "select rut,NombreVendedor, NombreFlete,codFlete, comKilo, comKiloZK,sum(kilosVendidos)-sum(kilosVendidosZK), sum(kilosVendidosZK) "+
			  		  " from (select gs.numerodocumento,per.rut,per.nombre||' '||coalesce(per.paterno,'')||' '||coalesce(per.materno,'') as NombreVendedor,fle.nombre as NombreFlete ,"+
					  " fle.codigo as codFlete, coalesce(fle.valorkilo,per.comisionkilo) as comKilo, coalesce(fle.valorzkbs,per.comisionzkbs) as comKiloZK, "+
					  " sum((des.vacios+des.prestamo+des.garantia)*pro.kilos) as kilosVendidos, coalesce(kilosZK.cant,0) as kilosVendidosZK "+
					  " from \"GAS\".descarga des, \"GAS\".producto pro, \"GAS\".guiasalida gs "+
					  " left join \"GAS\".guiavendedor gv  on gs.numerodocumento = gv.numerodocumento "+
					  " left join \"GAS\".personalclientelipigas per on per.rut = gv.persona "+
					  " left join \"GAS\".tipoflete fle on per.rut = fle.persona and gs.horasalida>=fle.desde and gs.horasalida<=fle.hasta and \"GAS\".\"ObtenerDia\"(gs.fecha)&fle.dia="+
					  " \"GAS\".\"ObtenerDia\"(gs.fecha) "+
					  " left join (select gs.numerodocumento as guiasalida, sum(pro.kilos*pv.cantidad) as cant "+
					  " from \"GAS\".venta vt, \"GAS\".tipodocumento td, \"GAS\".productoventa pv, \"GAS\".producto pro, \"GAS\".guiasalida gs, \"GAS\".guiavendedor gv "+
					  " where vt.documento = pv.documento "+
					  " and vt.numerodocumento = pv.numerodocumento "+
					  " and vt.documento = td.nombre "+
					  " and td.zkbs "+
					  " and pro.nombre = pv.producto "+
					  " and pro.galon is not null  "+
					  " and vt.guiasalida = gs.numerodocumento "+
					  " and gv.numerodocumento = gs.numerodocumento "+
					  " group by gs.numerodocumento) as kilosZK "+ 
					  " on kilosZK.guiasalida = gs.numerodocumento  "+
					  " where des.producto = pro.nombre "+
					  " and des.guiasalida = gs.numerodocumento "+
					  " and gs.fecha between ? and ?  and per.rut = ? "+ 
					  " and per.tipo = 'kilo' "+
					  " group by gs.numerodocumento,per.rut,per.nombre,per.paterno,per.materno,fle.nombre,fle.codigo, coalesce(fle.valorkilo,per.comisionkilo), coalesce(fle.valorzkbs,per.comisionzkbs), coalesce(kilosZK.cant,0) order by 1) as datos "+
					  " group by rut,NombreVendedor, NombreFlete,codFlete, comKilo, comKiloZK ";			
		}
		// Only SQLException is caught. Any other exception thrown while binding or reading leaves
		// the method as thrown, without the wrapper message.
		try
		{
			PreparedStatement stat = con.prepareStatement(SQL);
			// Placeholders are filled by position in the order they occur: start date, end date,
			// then rutPersona for per.rut. Every branch keeps that order, so one binding block
			// serves all five texts. Moving a ? in one branch would mean changing this block for
			// all of them.
			int i=1;
			// The calendar's instant becomes a java.sql.Date through its epoch milliseconds.
			// BETWEEN includes both ends of the range. Neither calendar may be null, since getTime
			// is called on each.
			stat.setDate(i++, new Date(fIni.getTime().getTime()));
			stat.setDate(i++, new Date(fTer.getTime().getTime()));
			stat.setString(i++, rutPersona);
			ResultSet rs = stat.executeQuery();  
			// The list is built fresh on each call and returned even when no guide matches. On
			// success, callers therefore get an empty list, never null.
			ArrayList<CostoPersonalVO> costos = new ArrayList<CostoPersonalVO>();
			while(rs.next())
			{
				// The counter is reset for each row because binding already advanced it and result
				// columns are one-based.
				i=1;
				CostoPersonalVO cos = new CostoPersonalVO();
				// Reads are positional and must follow the select list: rut, seller name, flete
				// name, flete code, rate, zkbs rate, ordinary kilos, zkbs kilos. Adding a column
				// in the SQL without shifting these reads would put every later value into the
				// wrong field.
				cos.setRutPersona(new Rut(rs.getString(i++)));
				cos.setPersona(rs.getString(i++));
				cos.setNombreFlete(rs.getString(i++));
				// With no matching flete, both flete columns are null. getLong reads the code as 0
				// and getString returns null for the name, so such rows carry code 0 and no flete
				// name.
				cos.setCodigoFlete(rs.getLong(i++));
				// The rate columns are already coalesced in SQL, flete value first and person
				// value second. getFloat yields 0 when both sides are null.
				cos.setComision(rs.getFloat(i++));
				cos.setComisionZK(rs.getFloat(i++));
				// Column 7 is the SQL difference of summed kilos minus summed zkbs kilos, and
				// column 8 holds the zkbs kilos alone. Both are read as int.
				cos.setTotalKilos(rs.getInt(i++));
				cos.setTotalKilosZKBS(rs.getInt(i++));
				costos.add(cos);
			}	
			// Statement and result set are closed only after every row is copied. A failure while
			// closing is ignored, so the list built above still reaches the caller.
			try	
			{
				rs.close();
				stat.close();
			}	
			catch(Exception ex){}
			return costos;
		}
		catch(SQLException ex)
		{
			// The SQLException is kept as the cause under a generic message. Callers catching
			// Exception must look at getCause for the database detail.
			throw new Exception("Error al obtener los costos de los recursos de apoyo.",ex);
		}
	}
	
	
	/**
	 * Totals kilos from sales lines (productoventa) rather than unloads for one seller over the
	 * inclusive range, plus the commission money those kilos earn at ptc.comisionkilo. The seller
	 * is bound through persona against gv.persona. Each result row covers one distinct pair of
	 * ptc.comisionzkbs and ptc.comisionkilo among the seller's ptc rows with tipo 'kilo'. With no
	 * qualifying sale the list is empty.
	 */
	public static ArrayList<CostoPersonalVO> getCostosPorCliente(String persona,String cli,String rutPersona,GregorianCalendar fIni, GregorianCalendar fTer,Connection con)throws Exception
	{
		String SQL="";	
		// Ninguno counts sales to every client type. The four labelled branches add a cl.tipo test
		// equal to their label, and all five require ptc.tipo = 'kilo'.
		if(cli.equals("Ninguno"))
		{			
			// dinerocomision multiplies after aggregation: 120 summed kilos at a comisionkilo of
			// 15 give 1800. comisionkilo appears outside any aggregate, so SQL requires it in the
			// GROUP BY, which is why the grouping lists the two rate columns. Sales count only
			// when vt.cliente and gs.liquidacion are non-null and guiavendedor links the guide to
			// the seller.
			SQL = SQL+"select sum(pro.kilos*pv.cantidad) as kilos, (sum(pro.kilos*pv.cantidad)*ptc.comisionkilo) as dinerocomision  from \"GAS\".venta vt, \"GAS\".guiasalida gs, \"GAS\".productoventa pv "+
			        " , \"GAS\".cliente cl, \"GAS\".producto pro, \"GAS\".guiavendedor gv, \"GAS\".personaltipocliente ptc "+
			        " where vt.guiasalida = gs.numerodocumento " +
			        " and cl.rut = vt.cliente  and pv.producto = pro.nombre  and gs.liquidacion is not null  and vt.cliente is not null  and pv.numerodocumento = vt.numerodocumento "+
			        " and vt.fecha between ? and ? " +
			        " and pv.documento = vt.documento and ptc.tipo = 'kilo' and ptc.rut = gv.persona and gv.persona = ? "+
			        " and gs.numerodocumento = gv.numerodocumento " +
			        " group by  ptc.comisionzkbs,ptc.comisionkilo ";
		}
		else
		if(cli.equals("Dispensador"))	
		{
			// Each sales line pairs with its sale on both documento and numerodocumento, and with
			// its product row on the name in pv.producto. pro.kilos then weights each line's
			// cantidad before summing.
			SQL = SQL+"select sum(pro.kilos*pv.cantidad) as kilos , (sum(pro.kilos*pv.cantidad)*ptc.comisionkilo) as dinerocomision  from \"GAS\".venta vt, \"GAS\".guiasalida gs, \"GAS\".productoventa pv " +
			" , \"GAS\".cliente cl, \"GAS\".producto pro, \"GAS\".guiavendedor gv , \"GAS\".personaltipocliente ptc "+
			" where vt.guiasalida = gs.numerodocumento "+ 
			" and cl.rut = vt.cliente  and pv.producto = pro.nombre  and gs.liquidacion is not null  and vt.cliente is not null  and pv.numerodocumento = vt.numerodocumento "+ 
			"and pv.documento = vt.documento " +
			" and vt.fecha between ? and ? and ptc.tipo = 'kilo' and ptc.rut = gv.persona and gv.persona = ? "+
			" and gs.numerodocumento = gv.numerodocumento "+
			" and cl.tipo = '"+cli+"' "+
			" group by  ptc.comisionzkbs,ptc.comisionkilo ";
		}
		else
		if(cli.equals("Hogar"))	
		{
			// The text equals the Dispensador branch except for the label compared with cl.tipo.
			// That label is concatenated into the text and equals the literal that selected this
			// branch.
			SQL = SQL+"select sum(pro.kilos*pv.cantidad) as kilos , (sum(pro.kilos*pv.cantidad)*ptc.comisionkilo) as dinerocomision  from \"GAS\".venta vt, \"GAS\".guiasalida gs, \"GAS\".productoventa pv " +
			" , \"GAS\".cliente cl, \"GAS\".producto pro, \"GAS\".guiavendedor gv , \"GAS\".personaltipocliente ptc "+
			" where vt.guiasalida = gs.numerodocumento "+ 
			" and cl.rut = vt.cliente  and pv.producto = pro.nombre  and gs.liquidacion is not null  and vt.cliente is not null  and pv.numerodocumento = vt.numerodocumento "+ 
			"and pv.documento = vt.documento " +
			" and vt.fecha between ? and ? and ptc.tipo = 'kilo' and ptc.rut = gv.persona and gv.persona = ? "+
			" and gs.numerodocumento = gv.numerodocumento "+
			" and cl.tipo = '"+cli+"' "+
			" group by  ptc.comisionzkbs,ptc.comisionkilo ";
		}
		else
		if(cli.equals("Distribuidora"))	
		{
			// The conditions are written in another order here but match the branches above. The
			// gv.persona placeholder still comes after the two date placeholders, which is the
			// order the shared binding expects.
			SQL = SQL+"select sum(pro.kilos*pv.cantidad) as kilos , (sum(pro.kilos*pv.cantidad)*ptc.comisionkilo) as dinerocomision  from \"GAS\".venta vt, \"GAS\".guiasalida gs, \"GAS\".productoventa pv " +
			" , \"GAS\".cliente cl, \"GAS\".producto pro, \"GAS\".guiavendedor gv , \"GAS\".personaltipocliente ptc "+
			" where vt.guiasalida = gs.numerodocumento "+
			" and cl.rut = vt.cliente  and pv.producto = pro.nombre  and gs.liquidacion is not null  and vt.cliente is not null  and pv.numerodocumento = vt.numerodocumento " +
			" and vt.fecha between ? and ? "+
			" and pv.documento = vt.documento and gv.persona = ? "+
			" and ptc.tipo = 'kilo' "+
			" and ptc.rut = gv.persona "+
			" and gs.numerodocumento = gv.numerodocumento "+
			" and cl.tipo = '"+cli+"' "+
			" group by  ptc.comisionzkbs,ptc.comisionkilo ";
		}
		else
		if(cli.equals("Lipigas"))	
		{
			// This is the last client label. Its query is the Distribuidora text with only the
			// cl.tipo value changed.
			SQL = SQL+"select sum(pro.kilos*pv.cantidad) as kilos , (sum(pro.kilos*pv.cantidad)*ptc.comisionkilo) as dinerocomision  from \"GAS\".venta vt, \"GAS\".guiasalida gs, \"GAS\".productoventa pv " +
			" , \"GAS\".cliente cl, \"GAS\".producto pro, \"GAS\".guiavendedor gv , \"GAS\".personaltipocliente ptc "+
			" where vt.guiasalida = gs.numerodocumento "+
			" and cl.rut = vt.cliente  and pv.producto = pro.nombre  and gs.liquidacion is not null  and vt.cliente is not null  and pv.numerodocumento = vt.numerodocumento " +
			" and vt.fecha between ? and ? "+
			" and pv.documento = vt.documento and gv.persona = ? "+
			" and ptc.tipo = 'kilo' "+
			" and ptc.rut = gv.persona "+
			" and gs.numerodocumento = gv.numerodocumento "+
			" and cl.tipo = '"+cli+"' "+
			" group by  ptc.comisionzkbs,ptc.comisionkilo ";
		}
		try
		{
			PreparedStatement stat = con.prepareStatement(SQL);
			int i=1;
			stat.setDate(i++, new Date(fIni.getTime().getTime()));
			stat.setDate(i++, new Date(fTer.getTime().getTime()));
			// The seller fills the third placeholder. It is tested as gv.persona and, through
			// ptc.rut = gv.persona, also chooses the rate rows.
			stat.setString(i++, persona);
			ResultSet rs = stat.executeQuery();  
			ArrayList<CostoPersonalVO> costos = new ArrayList<CostoPersonalVO>();
			// One row is the usual result, but the loop copies every row it gets. If the seller
			// has two ptc rows of tipo 'kilo' with different rates, each row joins every sales
			// line, so the list holds two entries. Each carries the full kilo sum priced at its
			// own rate.
			while(rs.next())
			{
				i=1;
				CostoPersonalVO cos = new CostoPersonalVO();
				// Column 1, the kilo sum, is read as int. Column 2, the commission money, is read
				// as float into the comision field; a null comisionkilo makes the product null,
				// which reads as 0.0.
				cos.setTotalKilos(rs.getInt(i++));
				cos.setComision(rs.getFloat(i++));
				costos.add(cos);
			}	
			try	
			{
				rs.close();
				stat.close();
			}	
			catch(Exception ex){}
			return costos;
		}
		catch(SQLException ex)
		{
			throw new Exception("Error al obtener los costos de los recursos de apoyo.",ex);
		}
	}

	
	/**
	 * Breaks one seller's qualifying sales in the inclusive range down by product. The four
	 * labelled branches keep ptc rows with tipo 'rango' and clients whose cl.tipo matches the
	 * label. The Ninguno branch uses its own fixed ptc.tipo value and no client filter. Grouping
	 * also on the two ptc rate columns means a product appears once per rate pair of the seller's
	 * matching ptc rows.
	 */
	public static ArrayList<CostoPersonalVO> getCostosPorClienteRango(String persona,String cli,String rutPersona,GregorianCalendar fIni, GregorianCalendar fTer,Connection con)throws Exception
	{
		String SQL="";	
		if(cli.equals("Ninguno"))
		{			
			// Per product, sum(pv.cantidad) counts units and sum(pro.kilos*pv.cantidad) weights
			// them by the product's kilos. For example, two lines of an 11-kilo product with 3 and
			// 2 units give 5 units and 55 kilos. The same non-null checks on vt.cliente and
			// gs.liquidacion as in getCostosPorCliente apply.
			SQL = SQL+"select pv.producto,sum(pv.cantidad),sum(pro.kilos*pv.cantidad) as kilos, sum(pv.cantidad) as cant "+
			" from \"GAS\".venta vt, \"GAS\".guiasalida gs, \"GAS\".productoventa pv "+
	        " , \"GAS\".cliente cl, \"GAS\".producto pro, \"GAS\".guiavendedor gv, \"GAS\".personaltipocliente ptc "+
	        " where vt.guiasalida = gs.numerodocumento " +
	        " and cl.rut = vt.cliente  and pv.producto = pro.nombre  and gs.liquidacion is not null  and vt.cliente is not null  and pv.numerodocumento = vt.numerodocumento "+
	        " and vt.fecha between ? and ? " +
	        " and pv.documento = vt.documento and ptc.tipo = 'no traer' and ptc.rut = gv.persona and gv.persona = ? "+
	        " and gs.numerodocumento = gv.numerodocumento " +
	        " group by  ptc.comisionzkbs,ptc.comisionkilo , pv.producto ";
		}
		else
		if(cli.equals("Dispensador"))	
		{
			// Dispensador keeps ptc rows whose tipo is 'rango' and clients whose cl.tipo equals
			// the label.
			SQL = SQL+"select pv.producto,sum(pv.cantidad),sum(pro.kilos*pv.cantidad) as kilos, sum(pv.cantidad) as cant  " +
			" from \"GAS\".venta vt, \"GAS\".guiasalida gs, \"GAS\".productoventa pv " +
			" , \"GAS\".cliente cl, \"GAS\".producto pro, \"GAS\".guiavendedor gv , \"GAS\".personaltipocliente ptc "+
			" where vt.guiasalida = gs.numerodocumento "+ 
			" and cl.rut = vt.cliente  and pv.producto = pro.nombre  and gs.liquidacion is not null  and vt.cliente is not null  and pv.numerodocumento = vt.numerodocumento "+ 
			"and pv.documento = vt.documento " +
			" and vt.fecha between ? and ? and ptc.tipo = 'rango' and ptc.rut = gv.persona and gv.persona = ? "+
			" and gs.numerodocumento = gv.numerodocumento "+
			" and cl.tipo = '"+cli+"' "+
			" group by  ptc.comisionzkbs,ptc.comisionkilo , pv.producto ";
		}
		else
		if(cli.equals("Hogar"))	
		{
			// Hogar differs from the Dispensador text only in the cl.tipo label.
			SQL = SQL+"select pv.producto,sum(pv.cantidad),sum(pro.kilos*pv.cantidad) as kilos, sum(pv.cantidad) as cant " +
			" from \"GAS\".venta vt, \"GAS\".guiasalida gs, \"GAS\".productoventa pv " +
			" , \"GAS\".cliente cl, \"GAS\".producto pro, \"GAS\".guiavendedor gv , \"GAS\".personaltipocliente ptc "+
			" where vt.guiasalida = gs.numerodocumento "+ 
			" and cl.rut = vt.cliente  and pv.producto = pro.nombre  and gs.liquidacion is not null  and vt.cliente is not null  and pv.numerodocumento = vt.numerodocumento "+ 
			"and pv.documento = vt.documento " +
			" and vt.fecha between ? and ? and ptc.tipo = 'rango' and ptc.rut = gv.persona and gv.persona = ? "+
			" and gs.numerodocumento = gv.numerodocumento "+
			" and cl.tipo = '"+cli+"' "+
			" group by  ptc.comisionzkbs,ptc.comisionkilo , pv.producto ";
		}
		else
		if(cli.equals("Distribuidora"))	
		{
			// Distribuidora states the same conditions in another order. The placeholder order
			// (date, date, seller) is unchanged.
			SQL = SQL+"select pv.producto,sum(pv.cantidad),sum(pro.kilos*pv.cantidad) as kilos, sum(pv.cantidad) as cant " +
			" from \"GAS\".venta vt, \"GAS\".guiasalida gs, \"GAS\".productoventa pv " +
			" , \"GAS\".cliente cl, \"GAS\".producto pro, \"GAS\".guiavendedor gv , \"GAS\".personaltipocliente ptc "+
			" where vt.guiasalida = gs.numerodocumento "+
			" and cl.rut = vt.cliente  and pv.producto = pro.nombre  and gs.liquidacion is not null  and vt.cliente is not null  and pv.numerodocumento = vt.numerodocumento " +
			" and vt.fecha between ? and ? "+
			" and pv.documento = vt.documento and gv.persona = ? "+
			" and ptc.tipo = 'rango' "+
			" and ptc.rut = gv.persona "+
			" and gs.numerodocumento = gv.numerodocumento "+
			" and cl.tipo = '"+cli+"' "+
			" group by  ptc.comisionzkbs,ptc.comisionkilo , pv.producto ";
		}
		else
		if(cli.equals("Lipigas"))	
		{
			// The last label repeats the Distribuidora text with its own cl.tipo value.
			SQL = SQL+"select pv.producto,sum(pv.cantidad),sum(pro.kilos*pv.cantidad) as kilos, sum(pv.cantidad) as cant " +
			" from \"GAS\".venta vt, \"GAS\".guiasalida gs, \"GAS\".productoventa pv " +
			" , \"GAS\".cliente cl, \"GAS\".producto pro, \"GAS\".guiavendedor gv , \"GAS\".personaltipocliente ptc "+
			" where vt.guiasalida = gs.numerodocumento "+
			" and cl.rut = vt.cliente  and pv.producto = pro.nombre  and gs.liquidacion is not null  and vt.cliente is not null  and pv.numerodocumento = vt.numerodocumento " +
			" and vt.fecha between ? and ? "+
			" and pv.documento = vt.documento and gv.persona = ? "+
			" and ptc.tipo = 'rango' "+
			" and ptc.rut = gv.persona "+
			" and gs.numerodocumento = gv.numerodocumento "+
			" and cl.tipo = '"+cli+"' "+
			" group by  ptc.comisionzkbs,ptc.comisionkilo , pv.producto ";
		}
		try
		{
			PreparedStatement stat = con.prepareStatement(SQL);
			int i=1;
			stat.setDate(i++, new Date(fIni.getTime().getTime()));
			stat.setDate(i++, new Date(fTer.getTime().getTime()));
			// persona is the seller bound to gv.persona, as in getCostosPorCliente.
			stat.setString(i++, persona);
			ResultSet rs = stat.executeQuery();  
			ArrayList<CostoPersonalVO> costos = new ArrayList<CostoPersonalVO>();
			// The query has no ORDER BY, so product rows arrive in whatever order the database
			// produces.
			while(rs.next())
			{
				i=1;
				CostoPersonalVO cos = new CostoPersonalVO();
				// Column 1, the product name, is stored with setprodc. Columns 2 and 3 are the
				// unit count and the weighted kilos, both read as int.
				cos.setprodc(rs.getString(i++));
				cos.setCantidad(rs.getInt(i++));
				cos.setTotalKilos(rs.getInt(i++));
				cos.setComision(rs.getFloat(i++));
				costos.add(cos);
			}	
			try	
			{
				rs.close();
				stat.close();
			}	
			catch(Exception ex){}
			return costos;
		}
		catch(SQLException ex)
		{
			throw new Exception("Error al obtener los costos de los recursos de apoyo.",ex);
		}
	}
	
	/**
	 * Uses the same sales joins as getCostosPorClienteRango but groups by sale date instead of
	 * product. For each vt.fecha in the range, it gives the units and kilos the seller sold. The
	 * four labelled branches filter ptc.tipo to 'rango' and cl.tipo to the label.
	 */
	public static ArrayList<CostoPersonalVO> getCostosPorClienteRapel(String persona,String cli,String rutPersona,GregorianCalendar fIni, GregorianCalendar fTer,Connection con)throws Exception
	{
		String SQL="";	
		if(cli.equals("Ninguno"))
		{			
			// This branch has neither a ptc.tipo nor a cl.tipo test. Every ptc row of the seller
			// therefore joins every qualifying sales line, and the rate-pair grouping keeps one
			// row per pair and date.
			SQL = SQL+"select vt.fecha,sum(pv.cantidad),sum(pro.kilos*pv.cantidad) as kilos, sum(pv.cantidad) as cant  "+
			" from \"GAS\".venta vt, \"GAS\".guiasalida gs, \"GAS\".productoventa pv "+
	        " , \"GAS\".cliente cl, \"GAS\".producto pro, \"GAS\".guiavendedor gv, \"GAS\".personaltipocliente ptc "+
	        " where vt.guiasalida = gs.numerodocumento " +
	        " and cl.rut = vt.cliente  and pv.producto = pro.nombre  and gs.liquidacion is not null  and vt.cliente is not null  and pv.numerodocumento = vt.numerodocumento "+
	        " and vt.fecha between ? and ? " +
	        " and pv.documento = vt.documento and ptc.rut = gv.persona and gv.persona = ? "+
	        " and gs.numerodocumento = gv.numerodocumento " +
	        " group by  ptc.comisionzkbs,ptc.comisionkilo , vt.fecha ";
		}
		else
		if(cli.equals("Dispensador"))	
		{
			// Dispensador requires ptc.tipo = 'rango' and a client whose cl.tipo equals the label.
			SQL = SQL+"select vt.fecha,sum(pv.cantidad),sum(pro.kilos*pv.cantidad) as kilos, sum(pv.cantidad) as cant  " +
			" from \"GAS\".venta vt, \"GAS\".guiasalida gs, \"GAS\".productoventa pv " +
			" , \"GAS\".cliente cl, \"GAS\".producto pro, \"GAS\".guiavendedor gv , \"GAS\".personaltipocliente ptc "+
			" where vt.guiasalida = gs.numerodocumento "+ 
			" and cl.rut = vt.cliente  and pv.producto = pro.nombre  and gs.liquidacion is not null  and vt.cliente is not null  and pv.numerodocumento = vt.numerodocumento "+ 
			"and pv.documento = vt.documento " +
			" and vt.fecha between ? and ? and ptc.tipo = 'rango' and ptc.rut = gv.persona and gv.persona = ? "+
			" and gs.numerodocumento = gv.numerodocumento "+
			" and cl.tipo = '"+cli+"' "+
			" group by  ptc.comisionzkbs,ptc.comisionkilo , vt.fecha ";
		}
		else
		if(cli.equals("Hogar"))	
		{
			// Hogar uses the Dispensador text with its own cl.tipo label.
			SQL = SQL+"select vt.fecha,sum(pv.cantidad),sum(pro.kilos*pv.cantidad) as kilos, sum(pv.cantidad) as cant  " +
			" from \"GAS\".venta vt, \"GAS\".guiasalida gs, \"GAS\".productoventa pv " +
			" , \"GAS\".cliente cl, \"GAS\".producto pro, \"GAS\".guiavendedor gv , \"GAS\".personaltipocliente ptc "+
			" where vt.guiasalida = gs.numerodocumento "+ 
			" and cl.rut = vt.cliente  and pv.producto = pro.nombre  and gs.liquidacion is not null  and vt.cliente is not null  and pv.numerodocumento = vt.numerodocumento "+ 
			"and pv.documento = vt.documento " +
			" and vt.fecha between ? and ? and ptc.tipo = 'rango' and ptc.rut = gv.persona and gv.persona = ? "+
			" and gs.numerodocumento = gv.numerodocumento "+
			" and cl.tipo = '"+cli+"' "+
			" group by  ptc.comisionzkbs,ptc.comisionkilo , vt.fecha ";
		}
		else
		if(cli.equals("Distribuidora"))	
		{
			// Distribuidora repeats these conditions in another order. The seller placeholder
			// still follows the two dates.
			SQL = SQL+"select vt.fecha,sum(pv.cantidad),sum(pro.kilos*pv.cantidad) as kilos, sum(pv.cantidad) as cant  " +
			" from \"GAS\".venta vt, \"GAS\".guiasalida gs, \"GAS\".productoventa pv " +
			" , \"GAS\".cliente cl, \"GAS\".producto pro, \"GAS\".guiavendedor gv , \"GAS\".personaltipocliente ptc "+
			" where vt.guiasalida = gs.numerodocumento "+
			" and cl.rut = vt.cliente  and pv.producto = pro.nombre  and gs.liquidacion is not null  and vt.cliente is not null  and pv.numerodocumento = vt.numerodocumento " +
			" and vt.fecha between ? and ? "+
			" and pv.documento = vt.documento and gv.persona = ? "+
			" and ptc.tipo = 'rango' "+
			" and ptc.rut = gv.persona "+
			" and gs.numerodocumento = gv.numerodocumento "+
			" and cl.tipo = '"+cli+"' "+
			" group by  ptc.comisionzkbs,ptc.comisionkilo ,vt.fecha ";
		}
		else
		if(cli.equals("Lipigas"))	
		{
			// The last label matches the Distribuidora text except for the cl.tipo value.
			SQL = SQL+"select vt.fecha,sum(pv.cantidad),sum(pro.kilos*pv.cantidad) as kilos, sum(pv.cantidad) as cant  " +
			" from \"GAS\".venta vt, \"GAS\".guiasalida gs, \"GAS\".productoventa pv " +
			" , \"GAS\".cliente cl, \"GAS\".producto pro, \"GAS\".guiavendedor gv , \"GAS\".personaltipocliente ptc "+
			" where vt.guiasalida = gs.numerodocumento "+
			" and cl.rut = vt.cliente  and pv.producto = pro.nombre  and gs.liquidacion is not null  and vt.cliente is not null  and pv.numerodocumento = vt.numerodocumento " +
			" and vt.fecha between ? and ? "+
			" and pv.documento = vt.documento and gv.persona = ? "+
			" and ptc.tipo = 'rango' "+
			" and ptc.rut = gv.persona "+
			" and gs.numerodocumento = gv.numerodocumento "+
			" and cl.tipo = '"+cli+"' "+
			" group by  ptc.comisionzkbs,ptc.comisionkilo , vt.fecha ";
		}
		try
		{
			PreparedStatement stat = con.prepareStatement(SQL);
			int i=1;
			stat.setDate(i++, new Date(fIni.getTime().getTime()));
			stat.setDate(i++, new Date(fTer.getTime().getTime()));
			// The seller is bound to gv.persona. No other placeholder exists in any branch of this
			// method.
			stat.setString(i++, persona);
			ResultSet rs = stat.executeQuery();  
			ArrayList<CostoPersonalVO> costos = new ArrayList<CostoPersonalVO>();
			// The query has no ORDER BY, so dates come back in no guaranteed sequence. Sorting, if
			// needed, falls to the caller.
			while(rs.next())
			{
				i=1;
				CostoPersonalVO cos = new CostoPersonalVO();
				// vt.fecha is read with getString, so the field holds the driver's text form of
				// the column value. Columns 2 and 3 follow as the unit count and kilos.
				cos.setFecha(rs.getString(i++));
				cos.setCantidad(rs.getInt(i++));
				cos.setTotalKilos(rs.getInt(i++));
				cos.setComision(rs.getFloat(i++));
				costos.add(cos);
			}	
			try	
			{
				rs.close();
				stat.close();
			}	
			catch(Exception ex){}
			return costos;
		}
		catch(SQLException ex)
		{
			throw new Exception("Error al obtener los costos de los recursos de apoyo.",ex);
		}
	}
	
	
	/**
	 * Returns one row per product unloaded on the person's guides in the inclusive range, with
	 * that product's kilos summed and the person's rate columns alongside. It always reads the
	 * general personal table and takes no client label. Rows are ordered by the database function
	 * ordenar applied to the product name.
	 */
	public static ArrayList<CostoPersonalVO> getCostosPersonal(String rutPersona,GregorianCalendar fIni, GregorianCalendar fTer,Connection con)throws Exception
	{
			String SQL="";
			// Each of the eleven per-product rate columns takes fle.valorkilo whenever a flete
			// matches, so with a flete they all hold the same value. Without one they hold the
			// person's own comisionkilo2, comisionkilo5 and so on. Guides of one product merge
			// only when their rates agree: if guide A matched a flete and guide B did not, that
			// product returns two rows, each with its own kilo sum.
			SQL = SQL+"select  rut, (pro), (comKilo), (comKiloZK), (dos), (cinco), (once), (quince), (cuatrocinco), (cincoc), (oncec), (quincec), (cuatrocincoc), (f), (a), sum((kilosVendidos)) "+
					  " from  (select gs.numerodocumento,per.rut, des.producto, per.nombre||' '||coalesce(per.paterno,'')||' '||coalesce(per.materno,'') as NombreVendedor,fle.nombre as NombreFlete ,  "+
					  " fle.codigo as codFlete,   "+ 
					  " coalesce(fle.valorkilo,per.comisionkilo) as comKilo,  "+ 
					  " coalesce(fle.valorzkbs,per.comisionzkbs) as comKiloZK,  "+ 
					  " coalesce(fle.valorkilo,per.comisionkilo2) as dos,   "+ 
					  " coalesce(fle.valorkilo,per.comisionkilo5) as cinco,   "+ 
					  " coalesce(fle.valorkilo,per.comisionkilo11) as once,  "+ 
					  " coalesce(fle.valorkilo,per.comisionkilo15) as quince,   "+ 
					  " coalesce(fle.valorkilo,per.comisionkilo45) as cuatrocinco,  "+ 
					  " coalesce(fle.valorkilo,per.comisionkilo5c) as cincoc,   "+ 
					  " coalesce(fle.valorkilo,per.comisionkilo11c) as oncec,   "+ 
					  " coalesce(fle.valorkilo,per.comisionkilo15c) as quincec,  "+ 
					  " coalesce(fle.valorkilo,per.comisionkilo45c) as cuatrocincoc,    "+ 
					  " coalesce(fle.valorkilo,per.comisionkilo15fierro) as f,   "+ 
					  " coalesce(fle.valorkilo,per.comisionkilo15aluminio) as a, "+ 
					  " (des.vacios + des.prestamo + des.garantia)*pro.kilos as kilosVendidos, "+  
					  " coalesce(kilosZK.cant,0) as kilosVendidosZK, des.producto as pro "+  
					  " from   "+ 
					  " \"GAS\".descarga des,  "+ 
					  " \"GAS\".producto pro,   "+ 
					  " \"GAS\".guiasalida gs   "+ 
					  " left join   "+
					  " \"GAS\".guiavendedor gv    "+ 
					  " on gs.numerodocumento = gv.numerodocumento    "+ 
					  " left join   "+
					  " \"GAS\".personal per   "+ 
					  " on per.rut = gv.persona    "+ 
					  " left join   "+
					  " \"GAS\".tipoflete fle    "+ 
					  " on per.rut = fle.persona    "+ 
					  " and gs.horasalida>=fle.desde    "+ 
					  " and gs.horasalida<=fle.hasta   "+ 
					  " and   "+
					  " \"GAS\".\"ObtenerDia\"(gs.fecha)&fle.dia=  "+ 
					  " \"GAS\".\"ObtenerDia\"(gs.fecha)   "+ 
					  " left join   "+ 
					  " (select gs.numerodocumento as guiasalida, sum(pro.kilos*pv.cantidad) as cant   "+ 
					  " from   "+ 
					  " \"GAS\".venta vt,   "+ 
					  " \"GAS\".tipodocumento td,   "+ 
					  " \"GAS\".productoventa pv,   "+ 
					  " \"GAS\".producto pro,   "+ 
					  " \"GAS\".guiasalida gs,   "+ 
					  " \"GAS\".guiavendedor gv   "+ 
					  " where vt.documento = pv.documento   "+ 
					  " and vt.numerodocumento = pv.numerodocumento   "+ 
					  " and vt.documento = td.nombre   "+ 
					  " and td.zkbs   "+ 
					  " and pro.nombre = pv.producto   "+ 
					  " and pro.galon is not null    "+ 
					  " and vt.guiasalida = gs.numerodocumento   "+ 
					  " and gv.numerodocumento = gs.numerodocumento   "+ 
					  " group by gs.numerodocumento) as kilosZK   "+ 
					  " on kilosZK.guiasalida = gs.numerodocumento   "+ 
					  " where des.producto = pro.nombre   "+ 
					  " and des.guiasalida = gs.numerodocumento   "+ 
					  " and gs.fecha between ? and ? "+   
					  " and per.rut = ? "+   
					  " order by gs.numerodocumento desc) as datos   "+ 
					  " group by rut ,pro, (comKilo), (comKiloZK), (dos), (cinco), (once), (quince), (cuatrocinco), (cincoc), (oncec), (quincec), (cuatrocincoc), (f), (a) "+ 
					  " order by \"GAS\".ordenar(pro); ";
					 
			try
			{
				// Preparation, binding and reading all happen inside the try, so an SQL error at
				// any of these steps reaches the wrapper below.
				PreparedStatement stat = con.prepareStatement(SQL);
				int i=1;
				stat.setDate(i++, new Date(fIni.getTime().getTime()));
				stat.setDate(i++, new Date(fTer.getTime().getTime()));
				// Binding order is start date, end date, then the person's rut, matching the
				// text's three placeholders.
				stat.setString(i++, rutPersona);
				ResultSet rs = stat.executeQuery(); 
				// When no guide of the person falls in the range, the list is returned empty.
				ArrayList<CostoPersonalVO> costos = new ArrayList<CostoPersonalVO>();
				while(rs.next())
				{
					i=1;
					CostoPersonalVO cos = new CostoPersonalVO();
					// Columns map by position: rut, product, the two general rates, then the
					// eleven rate columns, and finally the kilo sum. Each field must keep its slot
					// because all reads are positional.
					cos.setRutPersona(new Rut(rs.getString(i++)));
					cos.setprodc(rs.getString(i++));
					// comKilo and comKiloZK are the coalesced general and zkbs rates, read as
					// float; null on both sides gives 0.
					cos.setComision(rs.getFloat(i++));
					cos.setComisionZK(rs.getFloat(i++));
					// The TotalKilos2 to TotalKilosa fields receive the eleven coalesced rate
					// columns read as int. Only the last column, read into TotalKilos, is a kilo
					// sum.
					cos.setTotalKilos2(rs.getInt(i++));
					cos.setTotalKilos5(rs.getInt(i++));
					cos.setTotalKilos11(rs.getInt(i++));
					cos.setTotalKilos15(rs.getInt(i++));
					cos.setTotalKilos45(rs.getInt(i++));
					cos.setTotalKilos5c(rs.getInt(i++));
					cos.setTotalKilos11c(rs.getInt(i++));
					cos.setTotalKilos15c(rs.getInt(i++));
					cos.setTotalKilos45c(rs.getInt(i++));
					cos.setTotalKilosf(rs.getInt(i++));
					cos.setTotalKilosa(rs.getInt(i++));
					// This is sum(kilosVendidos) for the product and rate set: units times
					// pro.kilos added over the matching guides.
					cos.setTotalKilos(rs.getInt(i++));
					costos.add(cos);
				}	
				try	
				{
					rs.close();
					stat.close();
				}	
				catch(Exception ex){}
				return costos;
			}
			catch(SQLException ex)
			{
				// The wrapped message matches the other methods, so callers cannot tell which
				// query failed without reading the cause.
				throw new Exception("Error al obtener los costos de los recursos de apoyo.",ex);
			}
		}
	
	
	
	/**
	 * Lists guide-level unit counts alongside the person's bound values, either from the built
	 * query or, when nom is null or empty, from the vendedordos relation. Unlike the sibling
	 * methods, the date range enters the SQL text through FuncionesGenerales.FormatoFechaBD rather
	 * than as bound parameters. As a result, the built query holds only two placeholders.
	 */
	public static ArrayList<CostoPersonalVO> getCostosPersonalFaltante( String no,String rutPersona, String nom, GregorianCalendar f1, GregorianCalendar f2 ,Connection con)throws Exception
	{
		String SQL="";
	// nom decides the query shape, and the same test is repeated before binding. The two tests
	// must stay identical, because only the built query contains placeholders.
	if(nom!=null && !nom.equals(""))
	{
			// "Todos" keeps every person's guides; any other name keeps those of rutPersona.
			// The inner query gives one row per descarga line. The outer query groups by rut,
			// guide number, date and the bound columns, so each guide normally yields one row with
			// its units summed across products. sum(cantidad) counts units: 3 empties + 1 loan + 0
			// guarantees adds 4. Every bound column takes the flete's valorkilo when a flete
			// matches the guide's hour and day, and the person's own column otherwise. Rows are
			// sorted by guide date ascending.
			SQL = " select f , ndoc, rut, (dos1), (dos2), (cinco1), (cinco2), once1, once2, (quince1), (quince2), (cuatrocinco1), "+ 
			  " /*case when pro = 'CARGA 2 CLASICO' then  sum((kilosVendidos)/2) when pro = 'CARGA 5 CLASICO' then  sum((kilosVendidos)/5) when pro = 'CARGA 11 CLASICO' then  sum((kilosVendidos)/11) when pro = 'CARGA 15 CLASICO' then  sum((kilosVendidos)/15) when pro = 'CARGA 45 CLASICO' then  sum((kilosVendidos)/45) when pro = 'CARGA 5 CATA' then  sum((kilosVendidos)/5) when pro = 'CARGA 11 CATA' then  sum((kilosVendidos)/11) when pro = 'CARGA 15 CATA' then  sum((kilosVendidos)/15) when pro = 'CARGA 45 CATA' then  sum((kilosVendidos)/45) when  pro = 'CARGA 15 ALUMINIO' then  sum((kilosVendidos)/15) when  pro = 'CARGA 15 FIERRO' then  sum((kilosVendidos)/15) end ,*/ "+ 
			  " sum(cantidad) ,c1, c2, c3 " +
			  " from    (select gs.numerodocumento,per.rut, des.producto, per.nombre||' '||coalesce(per.paterno,'')||' '||coalesce(per.materno,'') as NombreVendedor,fle.nombre as NombreFlete ,    "+
			  " fle.codigo as codFlete,      " +
			  " coalesce(fle.valorkilo,per.comisionkilo) as comKilo,   " +
			  " coalesce(fle.valorzkbs,per.comisionzkbs) as comKiloZK,   " +
			  " coalesce(fle.valorkilo,per.desde) as dos1,    " +
			  " coalesce(fle.valorkilo,per.hasta) as dos2,    " +
			  " coalesce(fle.valorkilo,per.desd) as cinco1,   " +
			  " coalesce(fle.valorkilo,per.hast) as cinco2,   " +
			  " coalesce(fle.valorkilo,per.des) as once1,    " +
			  " coalesce(fle.valorkilo,per.has) as once2,     " +
			  " coalesce(fle.valorkilo,per.rango) as quince1,    " +
			  " coalesce(fle.valorkilo,per.rang) as quince2,    " +
			  " coalesce(fle.valorkilo,per.ran) as cuatrocinco1,   " +
			  " coalesce(fle.valorkilo,per.rango5) as c3,   " +
			  " coalesce(fle.valorkilo,per.rr5) as c2,   " +
			  " coalesce(fle.valorkilo,per.r5) as c1,   " +
			  " gs.fecha as f ," +
			  " gs.numerodocumento as ndoc," +
			  " (des.vacios + des.prestamo + des.garantia)*pro.kilos as kilosVendidos,  " +
			  " (des.vacios + des.prestamo + des.garantia) as cantidad," +
			  " coalesce(kilosZK.cant,0) as kilosVendidosZK, des.producto as pro "+  
		 	  " from        "+
			  " \"GAS\".descarga des,       "+  
			  " \"GAS\".producto pro,       "+  
			  " \"GAS\".guiasalida gs       "+  
			  " left join      "+  
			  " \"GAS\".guiavendedor gv     "+  
			  " on gs.numerodocumento = gv.numerodocumento     "+  
			  " left join       "+  
			  " \"GAS\".personal per    "+  
			  " on per.rut = gv.persona   "+  
			  " left join        "+  
			  " \"GAS\".tipoflete fle     "+  
			  " on per.rut = fle.persona   "+  
			  " and gs.horasalida>=fle.desde   "+  
			  " and gs.horasalida<=fle.hasta    "+  
			  " and  "+
			  " \"GAS\".\"ObtenerDia\"(gs.fecha)&fle.dia=\"GAS\".\"ObtenerDia\"(gs.fecha)     "+  
			  " left join     "+  
			  " (select gs.numerodocumento as guiasalida, sum(pro.kilos*pv.cantidad) as cant     "+  
			  " from \"GAS\".venta vt, \"GAS\".tipodocumento td, \"GAS\".productoventa pv, \"GAS\".producto pro, \"GAS\".guiasalida gs, \"GAS\".guiavendedor gv    "+  
			  " where vt.documento = pv.documento    "+  
			  " and vt.numerodocumento = pv.numerodocumento     "+  
			  " and vt.documento = td.nombre     "+  
			  " and td.zkbs     "+  
			  " and pro.nombre = pv.producto    "+  
			  " and pro.galon is not null      "+  
			  " and vt.guiasalida = gs.numerodocumento     "+  
			  " and gv.numerodocumento = gs.numerodocumento   "+  
			  " group by gs.numerodocumento) as kilosZK     "+  
			  " on kilosZK.guiasalida = gs.numerodocumento     "+
			  " where des.producto = pro.nombre     "+
			  " and des.guiasalida = gs.numerodocumento     "+  
			  " and gs.fecha between '"+Otros.FuncionesGenerales.FormatoFechaBD(f1)+"' and '"+Otros.FuncionesGenerales.FormatoFechaBD(f2)+"' "+
			  " and (per.rut = ? or ?) "+
			  " order by gs.numerodocumento desc) as datos  " +
			  " group by rut, ndoc, f, (dos1), (dos2), (cinco1), (cinco2), once1, once2, (quince1), (quince2), (cuatrocinco1), c1, c2, c3 " +
			  " order by f asc ; ";	
		
	} else  SQL = " select * from vendedordos ";  
			try
			{
				PreparedStatement stat = con.prepareStatement(SQL);
				int i=1;
				// The vendedordos text has no placeholder, so binding is skipped for it. JDBC
				// rejects setting a parameter index the statement does not have.
				if(nom!=null && !nom.equals(""))
				{
					stat.setString(i++, rutPersona);
					stat.setBoolean(i++, nom.equals("Todos"));
				}
				ResultSet rs = stat.executeQuery(); 
				// A new list per call. An empty result, from either query shape, returns an empty
				// list.
				ArrayList<CostoPersonalVO> costos = new ArrayList<CostoPersonalVO>();
				while(rs.next())
				{
					i=1;
					CostoPersonalVO cos = new CostoPersonalVO();
					// Positional reads assume sixteen columns in this order: date, guide number,
					// rut, nine bound columns, the summed units, then c1, c2, c3. The vendedordos
					// relation must expose the same layout. Reading past its last column raises an
					// SQLException, which is wrapped below.
					cos.setFecha(rs.getString(i++));
					cos.setTCodoc(rs.getInt(i++));
					// The rut column is stored as plain text with setPersona.
					// getCostosPersonalRango_1 reads the same layout but wraps this column in Rut.
					cos.setPersona(rs.getString(i++));

					// The nine bound columns pair up as dos1/dos2, cinco1/cinco2, once1/once2 and
					// quince1/quince2, plus cuatrocinco1 alone. They come from per.desde,
					// per.hasta, per.desd, per.hast, per.des, per.has, per.rango, per.rang and
					// per.ran, or valorkilo when a flete matches.
					cos.setTotalKilos2(rs.getInt(i++));
					cos.setTotalKilos22(rs.getInt(i++));
					cos.setTotalKilos5(rs.getInt(i++));
					cos.setTotalKilos55(rs.getInt(i++));
					cos.setTotalKilos11(rs.getInt(i++));
					cos.setTotalKilos1111(rs.getInt(i++));
					cos.setTotalKilos15(rs.getInt(i++));
					cos.setTotalKilos1515(rs.getInt(i++));
					cos.setTotalKilos45(rs.getInt(i++));
					// Column 13, sum(cantidad), is a unit total rather than kilos, yet lands in
					// TotalKilos. It is 4 for a guide whose only line has 3 vacios, 1 prestamo and
					// 0 garantia.
					cos.setTotalKilos(rs.getInt(i++));
					
					// c1, c2 and c3 carry per.r5, per.rr5 and per.rango5, or valorkilo when a
					// flete matches. They are read into these three fields in that order.
					cos.setTotalKilos4545c(rs.getInt(i++));
					cos.setTotalKilos454545c(rs.getInt(i++));
					cos.setTotalKilos45454545(rs.getInt(i++));

					costos.add(cos);
				}	
				try	
				{
					rs.close();
					stat.close();
				}	
				catch(Exception ex){}
				return costos;
			}
			catch(SQLException ex)
			{
				throw new Exception("Error al obtener los costos de los recursos de apoyo.",ex);
			}		
	
	}
	
	
	
	
	/**
	 * Returns, per product on the person's guides in the inclusive range, the kilo total with
	 * three sets of bound settings. Each set holds eleven desde/hasta pairs and eleven r values.
	 * The labelled branches choose their own person table and keep rows with tipo 'rango'; Ninguno
	 * reads personal with no tipo test. Each row carries 102 columns that the loop below reads
	 * strictly by position.
	 */
	public static ArrayList<CostoPersonalVO> getCostosPersonalRango(String cli,String rutPersona,GregorianCalendar fIni, GregorianCalendar fTer,Connection con)throws Exception
	{
		String SQL="";
			if(cli.equals("Ninguno"))
		{
				// Layout per set: eleven desde/hasta pairs followed by eleven r values, 33 columns
				// in all. Set one ends in r1 to r11, set two in r12 to r112, and set three in r13
				// to r113. With rut and product first and the kilo sum last, the total is 2 + 3 ×
				// 33 + 1 = 102 columns.
				SQL = SQL+
					    " select rut,  (pro),  (dos1), (dos2), (cinco1), (cinco2), once1, once2, (quince1), (quince2), (cuatrocinco1), (cuatrocinco2), (cincoc1), (cincoc2), (oncec1),(oncec2),(quincec1),(quincec2), (cuatrocincoc1), (cuatrocincoc2), (f1), (f2), (a1), (a2), r1, r2, r3, r4, r5, r6, r7, r8, r9, r10, r11, (dos12), (dos22), (cinco12), cinco22 ,  once12, once22, (quince12), (quince22), (cuatrocinco12), (cuatrocinco22), (cincoc12), (cincoc22), (oncec12),(oncec22),(quincec12),(quincec22), (cuatrocincoc12), (cuatrocincoc22), (f12), (f22), (a12), (a22), r12, r22, r32, r42, r52, r62, r72, r82, r92, r102, r112 ,(dos13), (dos23), (cinco13), (cinco23), once13 , once23 ,(quince13), (quince23), (cuatrocinco13), (cuatrocinco23), (cincoc13), (cincoc23), (oncec13),(oncec23),(quincec13),(quincec23), (cuatrocincoc13), (cuatrocincoc23), (f13), (f23), (a13), (a23), r13, r23, r33, r43, r53, r63, r73, r83, r93, r103, r113, sum((kilosVendidos))  "+
			    " from   	(select gs.numerodocumento,per.rut, des.producto, per.nombre||' '||coalesce(per.paterno,'')||' '||coalesce(per.materno,'') as NombreVendedor,fle.nombre as NombreFlete , "+   
				" fle.codigo as codFlete,    "+    
				" coalesce(fle.valorkilo,per.comisionkilo) as comKilo, "+  
				" coalesce(fle.valorzkbs,per.comisionzkbs) as comKiloZK, "+ 
			
				" coalesce(fle.valorkilo,per.desde2k) as dos1,  "+  
				" coalesce(fle.valorkilo,per.hasta2k) as dos2,  "+   
				" coalesce(fle.valorkilo,per.desde5k) as cinco1, "+  
				" coalesce(fle.valorkilo,per.hasta5k) as cinco2,  "   +
				" coalesce(fle.valorkilo,per.desde11k) as once1,  "+   
				" coalesce(fle.valorkilo,per.hasta11k) as once2,   "+   
				" coalesce(fle.valorkilo,per.desde15k) as quince1,  "+   
				" coalesce(fle.valorkilo,per.hasta15k) as quince2,  "+   
				" coalesce(fle.valorkilo,per.desde45k) as cuatrocinco1, "+  
				" coalesce(fle.valorkilo,per.hasta45k) as cuatrocinco2, "   +
				" coalesce(fle.valorkilo,per.desde5ck) as cincoc1, "+  
				" coalesce(fle.valorkilo,per.hasta5ck) as cincoc2, "+  
				" coalesce(fle.valorkilo,per.desde11ck) as oncec1, "+  
				" coalesce(fle.valorkilo,per.hasta11ck) as oncec2, "+  
				" coalesce(fle.valorkilo,per.desde15ck) as quincec1, "+  
				" coalesce(fle.valorkilo,per.hasta15ck) as quincec2, "+  
				" coalesce(fle.valorkilo,per.desde45ck) as cuatrocincoc1,"+
				" coalesce(fle.valorkilo,per.hasta45ck) as cuatrocincoc2, "+  
				" coalesce(fle.valorkilo,per.desdef) as f1, "+  
				" coalesce(fle.valorkilo,per.hastaf) as f2, "+  
				" coalesce(fle.valorkilo,per.desdea) as a1, "+  
				" coalesce(fle.valorkilo,per.hastaa) as a2, "+  
				" coalesce(fle.valorkilo,per.desde2k2) as dos12,  "+  
				" coalesce(fle.valorkilo,per.hasta2k2) as dos22,  "+   
				" coalesce(fle.valorkilo,per.desde5k2) as cinco12, "+  
				" coalesce(fle.valorkilo,per.hasta5k2) as cinco22,  "+   
				" coalesce(fle.valorkilo,per.desde11k2) as once12,  "+   
				" coalesce(fle.valorkilo,per.hasta11k2) as once22,   "+   
				" coalesce(fle.valorkilo,per.desde15k2) as quince12,  "+   
				" coalesce(fle.valorkilo,per.hasta15k2) as quince22,  "+   
				" coalesce(fle.valorkilo,per.desde45k2) as cuatrocinco12, "+  
				" coalesce(fle.valorkilo,per.hasta45k2) as cuatrocinco22, "+  
				" coalesce(fle.valorkilo,per.desde5kc2) as cincoc12, "+ 
				" coalesce(fle.valorkilo,per.hasta5kc2) as cincoc22, "+  
				" coalesce(fle.valorkilo,per.desde11kc2) as oncec12, "+  
				" coalesce(fle.valorkilo,per.hasta11kc2) as oncec22, "+  
				" coalesce(fle.valorkilo,per.desde15kc2) as quincec12, "+  
				" coalesce(fle.valorkilo,per.hasta15kc2) as quincec22, "+  
				" coalesce(fle.valorkilo,per.desde45kc2) as cuatrocincoc12,  "+  
				" coalesce(fle.valorkilo,per.hasta45kc2) as cuatrocincoc22,  "+  
				" coalesce(fle.valorkilo,per.desdef2) as f12, "+  
				" coalesce(fle.valorkilo,per.hastaf2) as f22, "+  
				" coalesce(fle.valorkilo,per.desdea2) as a12, "+  
				" coalesce(fle.valorkilo,per.hastaa2) as a22, "+  
				" coalesce(fle.valorkilo,per.comisionkilo) as comKilo, "+  
				" coalesce(fle.valorzkbs,per.comisionzkbs) as comKiloZK, "+  
				" coalesce(fle.valorkilo,per.desde2k3) as dos13,   "+  
				" coalesce(fle.valorkilo,per.hasta2k3) as dos23,    "+  
				" coalesce(fle.valorkilo,per.desde5k3) as cinco13,   "+  
				" coalesce(fle.valorkilo,per.hasta5k3) as cinco23,    "+  
				" coalesce(fle.valorkilo,per.desde11k3) as once13,    "+  
				" coalesce(fle.valorkilo,per.hasta11k3) as once23,    "+  
				" coalesce(fle.valorkilo,per.desde15k3) as quince13,   "+  
				" coalesce(fle.valorkilo,per.hasta15k3) as quince23,   "+  
				" coalesce(fle.valorkilo,per.desde45k3) as cuatrocinco13,  "+  
				" coalesce(fle.valorkilo,per.hasta45k3) as cuatrocinco23,  "+  
				" coalesce(fle.valorkilo,per.desde5ck3) as cincoc13,   "+  
				" coalesce(fle.valorkilo,per.hasta5ck3) as cincoc23,  "+  
				" coalesce(fle.valorkilo,per.desde11ck3) as oncec13,   "+  
				" coalesce(fle.valorkilo,per.hasta11ck3) as oncec23,   "+  
				" coalesce(fle.valorkilo,per.desde15ck3) as quincec13,  "+  
				" coalesce(fle.valorkilo,per.hasta15ck3) as quincec23,  "+  
				" coalesce(fle.valorkilo,per.desde45ck3) as cuatrocincoc13, "+    
				" coalesce(fle.valorkilo,per.hasta45ck3) as cuatrocincoc23, "+    
				" coalesce(fle.valorkilo,per.desdef3) as f13,    "+ 
				" coalesce(fle.valorkilo,per.hastaf3) as f23,     "+
				" coalesce(fle.valorkilo,per.desdea3) as a13,    "+
				" coalesce(fle.valorkilo,per.hastaa3) as a23,     "+
 
				" (des.vacios + des.prestamo + des.garantia)*pro.kilos as kilosVendidos, "+  
				" coalesce(kilosZK.cant,0) as kilosVendidosZK, des.producto as pro,"+ 
				" per.rr1 as r1,  per.r2 as r2, per.r3 as r3,  per.r4 as r4,"+ 
				" per.r5 as r5, per.r6 as r6, per.r7 as r7, per.r8 as r8,"+   
				" per.r9 as r9,  per.r10 as r10, per.r11 as r11,"+
					
				" per.rango1 as r13,  per.rango2 as r23, per.rango3 as r33,  per.rango4 as r43,"+ 
				" per.rango5 as r53, per.rango6 as r63, per.rango7 as r73, per.rango8 as r83,"+   
				" per.rango9 as r93,  per.rango10 as r103, per.rango11 as r113,"+
				
				" per.r1 as r12,   per.rr2 as r22, per.rr3 as r32,  per.rr4 as r42,"+ 
				" per.rr5 as r52, per.rr6 as r62, per.rr7 as r72, per.rr8 as r82,"+  
				" per.rr9 as r92,  per.rr10 as r102, per.rr11 as r112 "    +
 
				" from  "+   
				" \"GAS\".descarga des, "+
				" \"GAS\".producto pro, "+
				" \"GAS\".guiasalida gs "+
				" left join "+
				" \"GAS\".guiavendedor gv "+
				" on gs.numerodocumento = gv.numerodocumento  "+  
				" left join "+
				" \"GAS\".personal per "+
				" on per.rut = gv.persona "+
				" left join  "+
				" \"GAS\".tipoflete fle  "+
				" on per.rut = fle.persona "+
				" and gs.horasalida>=fle.desde "+
				" and gs.horasalida<=fle.hasta "+
				" and "+
				" \"GAS\".\"ObtenerDia\"(gs.fecha)&fle.dia=\"GAS\".\"ObtenerDia\"(gs.fecha) "  +
 
 
				" left join  "+
				" (select gs.numerodocumento as guiasalida, sum(pro.kilos*pv.cantidad) as cant "+  
				" from  \"GAS\".venta vt, "+ 
				"  \"GAS\".tipodocumento td, \"GAS\".productoventa pv, "+ 
				"  \"GAS\".producto pro, "+ 
				"  \"GAS\".guiasalida gs, "+ 
				"  \"GAS\".guiavendedor gv  "+
				" where vt.documento = pv.documento "+ 
				" and vt.numerodocumento = pv.numerodocumento  "+
				" and vt.documento = td.nombre  "+
				" and td.zkbs  "+
				" and pro.nombre = pv.producto "+ 
				" and pro.galon is not null   "+
				" and vt.guiasalida = gs.numerodocumento  "+
				" and gv.numerodocumento = gs.numerodocumento "+ 
				" group by gs.numerodocumento) as kilosZK  "+
				" on kilosZK.guiasalida = gs.numerodocumento "+ 
				" where des.producto = pro.nombre  "+
				" and des.guiasalida = gs.numerodocumento  "+
				" and gs.fecha between ? and ? "+ 
				" and per.rut = ? "+ 
				" order by gs.numerodocumento desc) as datos "+ 
				" group by rut ,pro, r113, once1, once2, once12, once22, once13, once23, (dos1), (dos2), (cinco1), (cinco2), (quince1), (quince2), (cuatrocinco1), (cuatrocinco2), (cincoc1), (cincoc2), (oncec1),(oncec2),(quincec1),(quincec2), (cuatrocincoc1), (cuatrocincoc2), (f1), (f2), (a1), (a2), r1, r2, r3, r4, r5, r6, r7, r8, r9, r10, r11, (dos12), (dos22), (cinco12), (cinco22), (quince12), (quince22), (cuatrocinco12), (cuatrocinco22), (cincoc12), (cincoc22), (oncec12),(oncec22),(quincec12),(quincec22), (cuatrocincoc12), (cuatrocincoc22), (f12), (f22), (a12), (a22), r12, r22, r32, r42, r52, r62, r72, r82, r92, r102, r112 , (dos13), (dos23), (cinco13), (cinco23), (quince13), (quince23), (cuatrocinco13), (cuatrocinco23), (cincoc13), (cincoc23), (oncec13),(oncec23),(quincec13),(quincec23), (cuatrocincoc13), (cuatrocincoc23), (f13), (f23), (a13), (a23), r13, r23, r33, r43, r53, r63, r73, r83, r93, r103, r11, (dos12), (dos22), (cinco12), (cinco22), (quince12), (quince22), (cuatrocinco12), (cuatrocinco22), (cincoc12), (cincoc22), (oncec12),(oncec22),(quincec12),(quincec22), (cuatrocincoc12), (cuatrocincoc22), (f12), (f22), (a12), (a22), r12, r22, r32, r42, r52, r62, r72, r82, r92, r102, r112 "+
				" order by \"GAS\".ordenar(pro);  ";
		}
			else
			if(cli.equals("Dispensador"))
			{
				// Only the desde/hasta bounds go through coalesce with fle.valorkilo. The r values
				// come straight from the person row, so a matching flete replaces every bound in
				// all three sets with one value but leaves the r values untouched. This branch
				// joins personalclientedispensador with per.tipo = 'rango'.
				SQL = SQL+
				    " select rut,  (pro),  (dos1), (dos2), (cinco1), (cinco2), once1, once2, (quince1), (quince2), (cuatrocinco1), (cuatrocinco2), (cincoc1), (cincoc2), (oncec1),(oncec2),(quincec1),(quincec2), (cuatrocincoc1), (cuatrocincoc2), (f1), (f2), (a1), (a2), r1, r2, r3, r4, r5, r6, r7, r8, r9, r10, r11, (dos12), (dos22), (cinco12), cinco22 ,  once12, once22, (quince12), (quince22), (cuatrocinco12), (cuatrocinco22), (cincoc12), (cincoc22), (oncec12),(oncec22),(quincec12),(quincec22), (cuatrocincoc12), (cuatrocincoc22), (f12), (f22), (a12), (a22), r12, r22, r32, r42, r52, r62, r72, r82, r92, r102, r112 ,(dos13), (dos23), (cinco13), (cinco23), once13 , once23 ,(quince13), (quince23), (cuatrocinco13), (cuatrocinco23), (cincoc13), (cincoc23), (oncec13),(oncec23),(quincec13),(quincec23), (cuatrocincoc13), (cuatrocincoc23), (f13), (f23), (a13), (a23), r13, r23, r33, r43, r53, r63, r73, r83, r93, r103, r113, sum((kilosVendidos))"+
				" from   "+      
				" (select gs.numerodocumento,per.rut, des.producto, per.nombre||' '||coalesce(per.paterno,'')||' '||coalesce(per.materno,'') as NombreVendedor,fle.nombre as NombreFlete , "+   
				" fle.codigo as codFlete,    "+  
				" coalesce(fle.valorkilo,per.comisionkilo) as comKilo, "+   
				" coalesce(fle.valorzkbs,per.comisionzkbs) as comKiloZK, "+   
				" coalesce(fle.valorkilo,per.desde2k) as dos1,  "+  
				" coalesce(fle.valorkilo,per.hasta2k) as dos2,  "+   
				" coalesce(fle.valorkilo,per.desde5k) as cinco1, "+  
				" coalesce(fle.valorkilo,per.hasta5k) as cinco2,  "+   
				" coalesce(fle.valorkilo,per.desde11k) as once1,  "+   
				" coalesce(fle.valorkilo,per.hasta11k) as once2,   "+  
				" coalesce(fle.valorkilo,per.desde15k) as quince1,  "+   
				" coalesce(fle.valorkilo,per.hasta15k) as quince2,  "+  
				" coalesce(fle.valorkilo,per.desde45k) as cuatrocinco1, "+   
				" coalesce(fle.valorkilo,per.hasta45k) as cuatrocinco2, "+  
				" coalesce(fle.valorkilo,per.desde5ck) as cincoc1, "+   
				" coalesce(fle.valorkilo,per.hasta5ck) as cincoc2, "+   
				" coalesce(fle.valorkilo,per.desde11ck) as oncec1, "+   
				" coalesce(fle.valorkilo,per.hasta11ck) as oncec2, "+  
				" coalesce(fle.valorkilo,per.desde15ck) as quincec1, "+   
				" coalesce(fle.valorkilo,per.hasta15ck) as quincec2, "+   
				" coalesce(fle.valorkilo,per.desde45ck) as cuatrocincoc1,"+
				" coalesce(fle.valorkilo,per.hasta45ck) as cuatrocincoc2, "+  
				" coalesce(fle.valorkilo,per.desdef) as f1, "+  
				" coalesce(fle.valorkilo,per.hastaf) as f2, "+   
				" coalesce(fle.valorkilo,per.desdea) as a1, "+  
				" coalesce(fle.valorkilo,per.hastaa) as a2, "+  
				" coalesce(fle.valorkilo,per.desde2k2) as dos12,  "+  
				" coalesce(fle.valorkilo,per.hasta2k2) as dos22,  "+  
				" coalesce(fle.valorkilo,per.desde5k2) as cinco12, "+  
				" coalesce(fle.valorkilo,per.hasta5k2) as cinco22,  "+  
				" coalesce(fle.valorkilo,per.desde11k2) as once12,  "+  
				" coalesce(fle.valorkilo,per.hasta11k2) as once22,   "+ 
				" coalesce(fle.valorkilo,per.desde15k2) as quince12,  "+  
				" coalesce(fle.valorkilo,per.hasta15k2) as quince22,  "+  
				" coalesce(fle.valorkilo,per.desde45k2) as cuatrocinco12, "+  
				" coalesce(fle.valorkilo,per.hasta45k2) as cuatrocinco22, "+  
				" coalesce(fle.valorkilo,per.desde5kc2) as cincoc12, "+ 
				" coalesce(fle.valorkilo,per.hasta5kc2) as cincoc22, "+ 
				" coalesce(fle.valorkilo,per.desde11kc2) as oncec12, "+  
				" coalesce(fle.valorkilo,per.hasta11kc2) as oncec22, "+  
				" coalesce(fle.valorkilo,per.desde15kc2) as quincec12, "+  
				" coalesce(fle.valorkilo,per.hasta15kc2) as quincec22, "+  
				" coalesce(fle.valorkilo,per.desde45kc2) as cuatrocincoc12,  "+  
				" coalesce(fle.valorkilo,per.hasta45kc2) as cuatrocincoc22,  "+  
				" coalesce(fle.valorkilo,per.desdef2) as f12, "+  
				" coalesce(fle.valorkilo,per.hastaf2) as f22, "+ 
				" coalesce(fle.valorkilo,per.desdea2) as a12, "+  
				" coalesce(fle.valorkilo,per.hastaa2) as a22, "+  
				" coalesce(fle.valorkilo,per.comisionkilo) as comKilo, "+  
				" coalesce(fle.valorzkbs,per.comisionzkbs) as comKiloZK, "+  
				" coalesce(fle.valorkilo,per.desde2k3) as dos13,   "+  
				" coalesce(fle.valorkilo,per.hasta2k3) as dos23,    "+  
				" coalesce(fle.valorkilo,per.desde5k3) as cinco13,   "+  
				" coalesce(fle.valorkilo,per.hasta5k3) as cinco23,    "+  
				" coalesce(fle.valorkilo,per.desde11k3) as once13,    "+  
				" coalesce(fle.valorkilo,per.hasta11k3) as once23,    "+  
				" coalesce(fle.valorkilo,per.desde15k3) as quince13,    "+  
				" coalesce(fle.valorkilo,per.hasta15k3) as quince23,    "+  
				" coalesce(fle.valorkilo,per.desde45k3) as cuatrocinco13, "+   
				" coalesce(fle.valorkilo,per.hasta45k3) as cuatrocinco23, "+   
				" coalesce(fle.valorkilo,per.desde5ck3) as cincoc13,    "+  
				" coalesce(fle.valorkilo,per.hasta5ck3) as cincoc23,    "+
				" coalesce(fle.valorkilo,per.desde11ck3) as oncec13,    "+  
				" coalesce(fle.valorkilo,per.hasta11ck3) as oncec23,    "+  
				" coalesce(fle.valorkilo,per.desde15ck3) as quincec13,   "+  
				" coalesce(fle.valorkilo,per.hasta15ck3) as quincec23,   "+   
				" coalesce(fle.valorkilo,per.desde45ck3) as cuatrocincoc13, "+   
				" coalesce(fle.valorkilo,per.hasta45ck3) as cuatrocincoc23, "+    
				" coalesce(fle.valorkilo,per.desdef3) as f13,   "+  
				" coalesce(fle.valorkilo,per.hastaf3) as f23,     "+  
				" coalesce(fle.valorkilo,per.desdea3) as a13,    "+  
				" coalesce(fle.valorkilo,per.hastaa3) as a23,     "+
	 
				" (des.vacios + des.prestamo + des.garantia)*pro.kilos as kilosVendidos, "+  
				" coalesce(kilosZK.cant,0) as kilosVendidosZK, des.producto as pro,"+  
				" per.rr1 as r1,  per.r2 as r2, per.r3 as r3,  per.r4 as r4,"+
				" per.r5 as r5, per.r6 as r6, per.r7 as r7, per.r8 as r8,"+   
				" per.r9 as r9,  per.r10 as r10, per.r11 as r11,"+  
										 
				" per.rango1 as r13,  per.rango2 as r23, per.rango3 as r33,  per.rango4 as r43,"+
				"  per.rango5 as r53, per.rango6 as r63, per.rango7 as r73, per.rango8 as r83,"+   
				" per.rango9 as r93,  per.rango10 as r103, per.rango11 as r113,"+  
										
				" per.r1 as r12,   per.rr2 as r22, per.rr3 as r32,  per.rr4 as r42,"+ 
				" per.rr5 as r52, per.rr6 as r62, per.rr7 as r72, per.rr8 as r82,"+  
				" per.rr9 as r92,  per.rr10 as r102, per.rr11 as r112 "  +  

				" from  "+   
				" \"GAS\".descarga des, "+
				" \"GAS\".producto pro, "+
				" \"GAS\".guiasalida gs "+
				" left join "+
				" \"GAS\".guiavendedor gv "+
				" on gs.numerodocumento = gv.numerodocumento  "+  
				" left join "+
				" \"GAS\".personalclientedispensador per "+
				" on per.rut = gv.persona "+
				" left join  "+
				" \"GAS\".tipoflete fle  "+
				" on per.rut = fle.persona "+
				" and gs.horasalida>=fle.desde "+
				" and gs.horasalida<=fle.hasta "+
				" and "+
				" \"GAS\".\"ObtenerDia\"(gs.fecha)&fle.dia=\"GAS\".\"ObtenerDia\"(gs.fecha) "  +
 
 
				" left join  "+
				" (select gs.numerodocumento as guiasalida, sum(pro.kilos*pv.cantidad) as cant "+  
				" from  \"GAS\".venta vt, "+ 
				"  \"GAS\".tipodocumento td, \"GAS\".productoventa pv, "+ 
				"  \"GAS\".producto pro, "+ 
				"  \"GAS\".guiasalida gs, "+ 
				"  \"GAS\".guiavendedor gv  "+
				" where vt.documento = pv.documento "+ 
				" and vt.numerodocumento = pv.numerodocumento  "+
				" and vt.documento = td.nombre  "+
				" and td.zkbs  "+
				" and pro.nombre = pv.producto "+ 
				" and pro.galon is not null   "+
				" and vt.guiasalida = gs.numerodocumento  "+
				" and gv.numerodocumento = gs.numerodocumento "+ 
				" group by gs.numerodocumento) as kilosZK  "+
				" on kilosZK.guiasalida = gs.numerodocumento "+ 
				" where des.producto = pro.nombre  "+
				" and des.guiasalida = gs.numerodocumento  "+
				" and gs.fecha between ? and ? "+ 
				" and per.rut = ? "+ 
				" and per.tipo = 'rango' "+ 
				" order by gs.numerodocumento desc) as datos "+ 
				" group by rut ,pro, r113, once1, once2, once12, once22, once13, once23, (dos1), (dos2), (cinco1), (cinco2), (quince1), (quince2), (cuatrocinco1), (cuatrocinco2), (cincoc1), (cincoc2), (oncec1),(oncec2),(quincec1),(quincec2), (cuatrocincoc1), (cuatrocincoc2), (f1), (f2), (a1), (a2), r1, r2, r3, r4, r5, r6, r7, r8, r9, r10, r11, (dos12), (dos22), (cinco12), (cinco22), (quince12), (quince22), (cuatrocinco12), (cuatrocinco22), (cincoc12), (cincoc22), (oncec12),(oncec22),(quincec12),(quincec22), (cuatrocincoc12), (cuatrocincoc22), (f12), (f22), (a12), (a22), r12, r22, r32, r42, r52, r62, r72, r82, r92, r102, r112 , (dos13), (dos23), (cinco13), (cinco23), (quince13), (quince23), (cuatrocinco13), (cuatrocinco23), (cincoc13), (cincoc23), (oncec13),(oncec23),(quincec13),(quincec23), (cuatrocincoc13), (cuatrocincoc23), (f13), (f23), (a13), (a23), r13, r23, r33, r43, r53, r63, r73, r83, r93, r103, r11, (dos12), (dos22), (cinco12), (cinco22), (quince12), (quince22), (cuatrocinco12), (cuatrocinco22), (cincoc12), (cincoc22), (oncec12),(oncec22),(quincec12),(quincec22), (cuatrocincoc12), (cuatrocincoc22), (f12), (f22), (a12), (a22), r12, r22, r32, r42, r52, r62, r72, r82, r92, r102, r112" +
				" order by \"GAS\".ordenar(pro);  ";
			}
			else
			if(cli.equals("Hogar"))
			{
				// The GROUP BY names every bound and r column, some more than once, so a product's
				// rows merge only when all of them agree. A product whose guides split between
				// flete-priced and person-priced yields separate rows with separate kilo sums.
				SQL = SQL+
				    " select rut,  (pro),  (dos1), (dos2), (cinco1), (cinco2), once1, once2, (quince1), (quince2), (cuatrocinco1), (cuatrocinco2), (cincoc1), (cincoc2), (oncec1),(oncec2),(quincec1),(quincec2), (cuatrocincoc1), (cuatrocincoc2), (f1), (f2), (a1), (a2), r1, r2, r3, r4, r5, r6, r7, r8, r9, r10, r11, (dos12), (dos22), (cinco12), cinco22 ,  once12, once22, (quince12), (quince22), (cuatrocinco12), (cuatrocinco22), (cincoc12), (cincoc22), (oncec12),(oncec22),(quincec12),(quincec22), (cuatrocincoc12), (cuatrocincoc22), (f12), (f22), (a12), (a22), r12, r22, r32, r42, r52, r62, r72, r82, r92, r102, r112 ,(dos13), (dos23), (cinco13), (cinco23), once13 , once23 ,(quince13), (quince23), (cuatrocinco13), (cuatrocinco23), (cincoc13), (cincoc23), (oncec13),(oncec23),(quincec13),(quincec23), (cuatrocincoc13), (cuatrocincoc23), (f13), (f23), (a13), (a23), r13, r23, r33, r43, r53, r63, r73, r83, r93, r103, r113, sum((kilosVendidos))"+
				" from   "+      
				" (select gs.numerodocumento,per.rut, des.producto, per.nombre||' '||coalesce(per.paterno,'')||' '||coalesce(per.materno,'') as NombreVendedor,fle.nombre as NombreFlete , "+   
				" fle.codigo as codFlete,    "+  
				" coalesce(fle.valorkilo,per.comisionkilo) as comKilo, "+   
				" coalesce(fle.valorzkbs,per.comisionzkbs) as comKiloZK, "+   
				" coalesce(fle.valorkilo,per.desde2k) as dos1,  "+  
				" coalesce(fle.valorkilo,per.hasta2k) as dos2,  "+   
				" coalesce(fle.valorkilo,per.desde5k) as cinco1, "+  
				" coalesce(fle.valorkilo,per.hasta5k) as cinco2,  "+   
				" coalesce(fle.valorkilo,per.desde11k) as once1,  "+   
				" coalesce(fle.valorkilo,per.hasta11k) as once2,   "+  
				" coalesce(fle.valorkilo,per.desde15k) as quince1,  "+   
				" coalesce(fle.valorkilo,per.hasta15k) as quince2,  "+  
				" coalesce(fle.valorkilo,per.desde45k) as cuatrocinco1, "+   
				" coalesce(fle.valorkilo,per.hasta45k) as cuatrocinco2, "+  
				" coalesce(fle.valorkilo,per.desde5ck) as cincoc1, "+   
				" coalesce(fle.valorkilo,per.hasta5ck) as cincoc2, "+   
				" coalesce(fle.valorkilo,per.desde11ck) as oncec1, "+   
				" coalesce(fle.valorkilo,per.hasta11ck) as oncec2, "+  
				" coalesce(fle.valorkilo,per.desde15ck) as quincec1, "+   
				" coalesce(fle.valorkilo,per.hasta15ck) as quincec2, "+   
				" coalesce(fle.valorkilo,per.desde45ck) as cuatrocincoc1,"+
				" coalesce(fle.valorkilo,per.hasta45ck) as cuatrocincoc2, "+  
				" coalesce(fle.valorkilo,per.desdef) as f1, "+  
				" coalesce(fle.valorkilo,per.hastaf) as f2, "+   
				" coalesce(fle.valorkilo,per.desdea) as a1, "+  
				" coalesce(fle.valorkilo,per.hastaa) as a2, "+  
				" coalesce(fle.valorkilo,per.desde2k2) as dos12,  "+  
				" coalesce(fle.valorkilo,per.hasta2k2) as dos22,  "+  
				" coalesce(fle.valorkilo,per.desde5k2) as cinco12, "+  
				" coalesce(fle.valorkilo,per.hasta5k2) as cinco22,  "+  
				" coalesce(fle.valorkilo,per.desde11k2) as once12,  "+  
				" coalesce(fle.valorkilo,per.hasta11k2) as once22,   "+ 
				" coalesce(fle.valorkilo,per.desde15k2) as quince12,  "+  
				" coalesce(fle.valorkilo,per.hasta15k2) as quince22,  "+  
				" coalesce(fle.valorkilo,per.desde45k2) as cuatrocinco12, "+  
				" coalesce(fle.valorkilo,per.hasta45k2) as cuatrocinco22, "+  
				" coalesce(fle.valorkilo,per.desde5kc2) as cincoc12, "+ 
				" coalesce(fle.valorkilo,per.hasta5kc2) as cincoc22, "+ 
				" coalesce(fle.valorkilo,per.desde11kc2) as oncec12, "+  
				" coalesce(fle.valorkilo,per.hasta11kc2) as oncec22, "+  
				" coalesce(fle.valorkilo,per.desde15kc2) as quincec12, "+  
				" coalesce(fle.valorkilo,per.hasta15kc2) as quincec22, "+  
				" coalesce(fle.valorkilo,per.desde45kc2) as cuatrocincoc12,  "+  
				" coalesce(fle.valorkilo,per.hasta45kc2) as cuatrocincoc22,  "+  
				" coalesce(fle.valorkilo,per.desdef2) as f12, "+  
				" coalesce(fle.valorkilo,per.hastaf2) as f22, "+ 
				" coalesce(fle.valorkilo,per.desdea2) as a12, "+  
				" coalesce(fle.valorkilo,per.hastaa2) as a22, "+  
				" coalesce(fle.valorkilo,per.comisionkilo) as comKilo, "+  
				" coalesce(fle.valorzkbs,per.comisionzkbs) as comKiloZK, "+  
				" coalesce(fle.valorkilo,per.desde2k3) as dos13,   "+  
				" coalesce(fle.valorkilo,per.hasta2k3) as dos23,    "+  
				" coalesce(fle.valorkilo,per.desde5k3) as cinco13,   "+  
				" coalesce(fle.valorkilo,per.hasta5k3) as cinco23,    "+  
				" coalesce(fle.valorkilo,per.desde11k3) as once13,    "+  
				" coalesce(fle.valorkilo,per.hasta11k3) as once23,    "+  
				" coalesce(fle.valorkilo,per.desde15k3) as quince13,    "+  
				" coalesce(fle.valorkilo,per.hasta15k3) as quince23,    "+  
				" coalesce(fle.valorkilo,per.desde45k3) as cuatrocinco13, "+   
				" coalesce(fle.valorkilo,per.hasta45k3) as cuatrocinco23, "+   
				" coalesce(fle.valorkilo,per.desde5ck3) as cincoc13,    "+  
				" coalesce(fle.valorkilo,per.hasta5ck3) as cincoc23,    "+
				" coalesce(fle.valorkilo,per.desde11ck3) as oncec13,    "+  
				" coalesce(fle.valorkilo,per.hasta11ck3) as oncec23,    "+  
				" coalesce(fle.valorkilo,per.desde15ck3) as quincec13,   "+  
				" coalesce(fle.valorkilo,per.hasta15ck3) as quincec23,   "+   
				" coalesce(fle.valorkilo,per.desde45ck3) as cuatrocincoc13, "+   
				" coalesce(fle.valorkilo,per.hasta45ck3) as cuatrocincoc23, "+    
				" coalesce(fle.valorkilo,per.desdef3) as f13,   "+  
				" coalesce(fle.valorkilo,per.hastaf3) as f23,     "+  
				" coalesce(fle.valorkilo,per.desdea3) as a13,    "+  
				" coalesce(fle.valorkilo,per.hastaa3) as a23,     "+
	 
				" (des.vacios + des.prestamo + des.garantia)*pro.kilos as kilosVendidos, "+  
				" coalesce(kilosZK.cant,0) as kilosVendidosZK, des.producto as pro,"+  
				" per.rr1 as r1,  per.r2 as r2, per.r3 as r3,  per.r4 as r4,"+
				" per.r5 as r5, per.r6 as r6, per.r7 as r7, per.r8 as r8,"+   
				" per.r9 as r9,  per.r10 as r10, per.r11 as r11,"+  
										 
				" per.rango1 as r13,  per.rango2 as r23, per.rango3 as r33,  per.rango4 as r43,"+
				"  per.rango5 as r53, per.rango6 as r63, per.rango7 as r73, per.rango8 as r83,"+   
				" per.rango9 as r93,  per.rango10 as r103, per.rango11 as r113,"+  
										
				" per.r1 as r12,   per.rr2 as r22, per.rr3 as r32,  per.rr4 as r42,"+ 
				" per.rr5 as r52, per.rr6 as r62, per.rr7 as r72, per.rr8 as r82,"+  
				" per.rr9 as r92,  per.rr10 as r102, per.rr11 as r112 " +
				
				" from  "+   
				" \"GAS\".descarga des, "+
				" \"GAS\".producto pro, "+
				" \"GAS\".guiasalida gs "+
				" left join "+
				" \"GAS\".guiavendedor gv "+
				" on gs.numerodocumento = gv.numerodocumento  "+  
				" left join "+
				" \"GAS\".personalclientehogar per "+
				" on per.rut = gv.persona "+
				" left join  "+
				" \"GAS\".tipoflete fle  "+
				" on per.rut = fle.persona "+
				" and gs.horasalida>=fle.desde "+
				" and gs.horasalida<=fle.hasta "+
				" and "+
				" \"GAS\".\"ObtenerDia\"(gs.fecha)&fle.dia=\"GAS\".\"ObtenerDia\"(gs.fecha) "  +
 
 
				" left join  "+
				" (select gs.numerodocumento as guiasalida, sum(pro.kilos*pv.cantidad) as cant "+  
				" from  \"GAS\".venta vt, "+ 
				"  \"GAS\".tipodocumento td, \"GAS\".productoventa pv, "+ 
				"  \"GAS\".producto pro, "+ 
				"  \"GAS\".guiasalida gs, "+ 
				"  \"GAS\".guiavendedor gv  "+
				" where vt.documento = pv.documento "+ 
				" and vt.numerodocumento = pv.numerodocumento  "+
				" and vt.documento = td.nombre  "+
				" and td.zkbs  "+
				" and pro.nombre = pv.producto "+ 
				" and pro.galon is not null   "+
				" and vt.guiasalida = gs.numerodocumento  "+
				" and gv.numerodocumento = gs.numerodocumento "+ 
				" group by gs.numerodocumento) as kilosZK  "+
				" on kilosZK.guiasalida = gs.numerodocumento "+ 
				" where des.producto = pro.nombre  "+
				" and des.guiasalida = gs.numerodocumento  "+
				" and gs.fecha between ? and ? "+ 
				" and per.rut = ? "+ 
				" and per.tipo = 'rango' "+ 
				" order by gs.numerodocumento desc) as datos "+ 
				" group by rut ,pro, r113, once1, once2, once12, once22, once13, once23, (dos1), (dos2), (cinco1), (cinco2), (quince1), (quince2), (cuatrocinco1), (cuatrocinco2), (cincoc1), (cincoc2), (oncec1),(oncec2),(quincec1),(quincec2), (cuatrocincoc1), (cuatrocincoc2), (f1), (f2), (a1), (a2), r1, r2, r3, r4, r5, r6, r7, r8, r9, r10, r11, (dos12), (dos22), (cinco12), (cinco22), (quince12), (quince22), (cuatrocinco12), (cuatrocinco22), (cincoc12), (cincoc22), (oncec12),(oncec22),(quincec12),(quincec22), (cuatrocincoc12), (cuatrocincoc22), (f12), (f22), (a12), (a22), r12, r22, r32, r42, r52, r62, r72, r82, r92, r102, r112 , (dos13), (dos23), (cinco13), (cinco23), (quince13), (quince23), (cuatrocinco13), (cuatrocinco23), (cincoc13), (cincoc23), (oncec13),(oncec23),(quincec13),(quincec23), (cuatrocincoc13), (cuatrocincoc23), (f13), (f23), (a13), (a23), r13, r23, r33, r43, r53, r63, r73, r83, r93, r103, r11, (dos12), (dos22), (cinco12), (cinco22), (quince12), (quince22), (cuatrocinco12), (cuatrocinco22), (cincoc12), (cincoc22), (oncec12),(oncec22),(quincec12),(quincec22), (cuatrocincoc12), (cuatrocincoc22), (f12), (f22), (a12), (a22), r12, r22, r32, r42, r52, r62, r72, r82, r92, r102, r112" +
				" order by \"GAS\".ordenar(pro);  ";
			}
			else
			if(cli.equals("Distribuidora"))
			{
				// personaltipocliente supplies the bounds here; the sales-based methods in this
				// class join the same table as ptc.
				SQL = SQL+
				    " select rut,  (pro),  (dos1), (dos2), (cinco1), (cinco2), once1, once2, (quince1), (quince2), (cuatrocinco1), (cuatrocinco2), (cincoc1), (cincoc2), (oncec1),(oncec2),(quincec1),(quincec2), (cuatrocincoc1), (cuatrocincoc2), (f1), (f2), (a1), (a2), r1, r2, r3, r4, r5, r6, r7, r8, r9, r10, r11, (dos12), (dos22), (cinco12), cinco22 ,  once12, once22, (quince12), (quince22), (cuatrocinco12), (cuatrocinco22), (cincoc12), (cincoc22), (oncec12),(oncec22),(quincec12),(quincec22), (cuatrocincoc12), (cuatrocincoc22), (f12), (f22), (a12), (a22), r12, r22, r32, r42, r52, r62, r72, r82, r92, r102, r112 ,(dos13), (dos23), (cinco13), (cinco23), once13 , once23 ,(quince13), (quince23), (cuatrocinco13), (cuatrocinco23), (cincoc13), (cincoc23), (oncec13),(oncec23),(quincec13),(quincec23), (cuatrocincoc13), (cuatrocincoc23), (f13), (f23), (a13), (a23), r13, r23, r33, r43, r53, r63, r73, r83, r93, r103, r113, sum((kilosVendidos))"+
				" from   "+      
				" (select gs.numerodocumento,per.rut, des.producto, per.nombre||' '||coalesce(per.paterno,'')||' '||coalesce(per.materno,'') as NombreVendedor,fle.nombre as NombreFlete , "+   
				" fle.codigo as codFlete,    "+  
				" coalesce(fle.valorkilo,per.comisionkilo) as comKilo, "+  
				" coalesce(fle.valorzkbs,per.comisionzkbs) as comKiloZK, "+   
				" coalesce(fle.valorkilo,per.desde2k) as dos1,  "+  
				" coalesce(fle.valorkilo,per.hasta2k) as dos2,  "+   
				" coalesce(fle.valorkilo,per.desde5k) as cinco1, "+  
				" coalesce(fle.valorkilo,per.hasta5k) as cinco2,  "+  
				" coalesce(fle.valorkilo,per.desde11k) as once1,  "+   
				" coalesce(fle.valorkilo,per.hasta11k) as once2,   "+  
				" coalesce(fle.valorkilo,per.desde15k) as quince1,  "+  
				" coalesce(fle.valorkilo,per.hasta15k) as quince2,  "+  
				" coalesce(fle.valorkilo,per.desde45k) as cuatrocinco1, "+   
				" coalesce(fle.valorkilo,per.hasta45k) as cuatrocinco2, "+  
				" coalesce(fle.valorkilo,per.desde5ck) as cincoc1, "+  
				" coalesce(fle.valorkilo,per.hasta5ck) as cincoc2, "+  
				" coalesce(fle.valorkilo,per.desde11ck) as oncec1, "+   
				" coalesce(fle.valorkilo,per.hasta11ck) as oncec2, "+  
				" coalesce(fle.valorkilo,per.desde15ck) as quincec1, "+   
				" coalesce(fle.valorkilo,per.hasta15ck) as quincec2, "+  
				" coalesce(fle.valorkilo,per.desde45ck) as cuatrocincoc1,"+
				" coalesce(fle.valorkilo,per.hasta45ck) as cuatrocincoc2, "+  
				" coalesce(fle.valorkilo,per.desdef) as f1, "+  
				" coalesce(fle.valorkilo,per.hastaf) as f2, "+   
				" coalesce(fle.valorkilo,per.desdea) as a1, "+  
				" coalesce(fle.valorkilo,per.hastaa) as a2, "+  
				" coalesce(fle.valorkilo,per.desde2k2) as dos12,  "+  
				" coalesce(fle.valorkilo,per.hasta2k2) as dos22,  "+  
				" coalesce(fle.valorkilo,per.desde5k2) as cinco12, "+  
				" coalesce(fle.valorkilo,per.hasta5k2) as cinco22,  "+  
				" coalesce(fle.valorkilo,per.desde11k2) as once12,  "+  
				" coalesce(fle.valorkilo,per.hasta11k2) as once22,   "+ 
				" coalesce(fle.valorkilo,per.desde15k2) as quince12,  "+  
				" coalesce(fle.valorkilo,per.hasta15k2) as quince22,  "+  
				" coalesce(fle.valorkilo,per.desde45k2) as cuatrocinco12, "+  
				" coalesce(fle.valorkilo,per.hasta45k2) as cuatrocinco22, "+  
				" coalesce(fle.valorkilo,per.desde5kc2) as cincoc12, "+ 
				" coalesce(fle.valorkilo,per.hasta5kc2) as cincoc22, "+ 
				" coalesce(fle.valorkilo,per.desde11kc2) as oncec12, "+  
				" coalesce(fle.valorkilo,per.hasta11kc2) as oncec22, "+  
				" coalesce(fle.valorkilo,per.desde15kc2) as quincec12, "+  
				" coalesce(fle.valorkilo,per.hasta15kc2) as quincec22, "+  
				" coalesce(fle.valorkilo,per.desde45kc2) as cuatrocincoc12,  "+  
				" coalesce(fle.valorkilo,per.hasta45kc2) as cuatrocincoc22,  "+  
				" coalesce(fle.valorkilo,per.desdef2) as f12, "+  
				" coalesce(fle.valorkilo,per.hastaf2) as f22, "+ 
				" coalesce(fle.valorkilo,per.desdea2) as a12, "+  
				" coalesce(fle.valorkilo,per.hastaa2) as a22, "+  
				" coalesce(fle.valorkilo,per.comisionkilo) as comKilo, "+  
				" coalesce(fle.valorzkbs,per.comisionzkbs) as comKiloZK, "+  
				" coalesce(fle.valorkilo,per.desde2k3) as dos13,   "+  
				" coalesce(fle.valorkilo,per.hasta2k3) as dos23,    "+  
				" coalesce(fle.valorkilo,per.desde5k3) as cinco13,   "+  
				" coalesce(fle.valorkilo,per.hasta5k3) as cinco23,    "+  
				" coalesce(fle.valorkilo,per.desde11k3) as once13,    "+  
				" coalesce(fle.valorkilo,per.hasta11k3) as once23,    "+  
				" coalesce(fle.valorkilo,per.desde15k3) as quince13,    "+  
				" coalesce(fle.valorkilo,per.hasta15k3) as quince23,    "+  
				" coalesce(fle.valorkilo,per.desde45k3) as cuatrocinco13, "+   
				" coalesce(fle.valorkilo,per.hasta45k3) as cuatrocinco23, "+   
				" coalesce(fle.valorkilo,per.desde5ck3) as cincoc13,    "+  
				" coalesce(fle.valorkilo,per.hasta5ck3) as cincoc23,    "+
				" coalesce(fle.valorkilo,per.desde11ck3) as oncec13,    "+  
				" coalesce(fle.valorkilo,per.hasta11ck3) as oncec23,    "+  
				" coalesce(fle.valorkilo,per.desde15ck3) as quincec13,   "+  
				" coalesce(fle.valorkilo,per.hasta15ck3) as quincec23,   "+   
				" coalesce(fle.valorkilo,per.desde45ck3) as cuatrocincoc13, "+   
				" coalesce(fle.valorkilo,per.hasta45ck3) as cuatrocincoc23, "+    
				" coalesce(fle.valorkilo,per.desdef3) as f13,   "+  
				" coalesce(fle.valorkilo,per.hastaf3) as f23,     "+  
				" coalesce(fle.valorkilo,per.desdea3) as a13,    "+  
				" coalesce(fle.valorkilo,per.hastaa3) as a23,     "+
	 
				" (des.vacios + des.prestamo + des.garantia)*pro.kilos as kilosVendidos, "+  
				" coalesce(kilosZK.cant,0) as kilosVendidosZK, des.producto as pro,"+  
				" per.rr1 as r1,  per.r2 as r2, per.r3 as r3,  per.r4 as r4,"+
				" per.r5 as r5, per.r6 as r6, per.r7 as r7, per.r8 as r8,"+   
				" per.r9 as r9,  per.r10 as r10, per.r11 as r11,"+  
										 
				" per.rango1 as r13,  per.rango2 as r23, per.rango3 as r33,  per.rango4 as r43,"+
				"  per.rango5 as r53, per.rango6 as r63, per.rango7 as r73, per.rango8 as r83,"+   
				" per.rango9 as r93,  per.rango10 as r103, per.rango11 as r113,"+  
										
				" per.r1 as r12,   per.rr2 as r22, per.rr3 as r32,  per.rr4 as r42,"+ 
				" per.rr5 as r52, per.rr6 as r62, per.rr7 as r72, per.rr8 as r82,"+  
				" per.rr9 as r92,  per.rr10 as r102, per.rr11 as r112 " +

				" from  "+   
				" \"GAS\".descarga des, "+
				" \"GAS\".producto pro, "+
				" \"GAS\".guiasalida gs "+
				" left join "+
				" \"GAS\".guiavendedor gv "+
				" on gs.numerodocumento = gv.numerodocumento  "+  
				" left join "+
				" \"GAS\".personaltipocliente per "+
				" on per.rut = gv.persona "+
				" left join  "+
				" \"GAS\".tipoflete fle  "+
				" on per.rut = fle.persona "+
				" and gs.horasalida>=fle.desde "+
				" and gs.horasalida<=fle.hasta "+
				" and "+
				" \"GAS\".\"ObtenerDia\"(gs.fecha)&fle.dia=\"GAS\".\"ObtenerDia\"(gs.fecha) "  +
 
 
				" left join  "+
				" (select gs.numerodocumento as guiasalida, sum(pro.kilos*pv.cantidad) as cant "+  
				" from  \"GAS\".venta vt, "+ 
				"  \"GAS\".tipodocumento td, \"GAS\".productoventa pv, "+ 
				"  \"GAS\".producto pro, "+ 
				"  \"GAS\".guiasalida gs, "+ 
				"  \"GAS\".guiavendedor gv  "+
				" where vt.documento = pv.documento "+ 
				" and vt.numerodocumento = pv.numerodocumento  "+
				" and vt.documento = td.nombre  "+
				" and td.zkbs  "+
				" and pro.nombre = pv.producto "+ 
				" and pro.galon is not null   "+
				" and vt.guiasalida = gs.numerodocumento  "+
				" and gv.numerodocumento = gs.numerodocumento "+ 
				" group by gs.numerodocumento) as kilosZK  "+
				" on kilosZK.guiasalida = gs.numerodocumento "+ 
				" where des.producto = pro.nombre  "+
				" and des.guiasalida = gs.numerodocumento  "+
				" and gs.fecha between ? and ? "+ 
				" and per.rut = ? "+ 
				" and per.tipo = 'rango' "+ 
				" order by gs.numerodocumento desc) as datos "+ 
				" group by rut ,pro, r113, once1, once2, once12, once22, once13, once23, (dos1), (dos2), (cinco1), (cinco2), (quince1), (quince2), (cuatrocinco1), (cuatrocinco2), (cincoc1), (cincoc2), (oncec1),(oncec2),(quincec1),(quincec2), (cuatrocincoc1), (cuatrocincoc2), (f1), (f2), (a1), (a2), r1, r2, r3, r4, r5, r6, r7, r8, r9, r10, r11, (dos12), (dos22), (cinco12), (cinco22), (quince12), (quince22), (cuatrocinco12), (cuatrocinco22), (cincoc12), (cincoc22), (oncec12),(oncec22),(quincec12),(quincec22), (cuatrocincoc12), (cuatrocincoc22), (f12), (f22), (a12), (a22), r12, r22, r32, r42, r52, r62, r72, r82, r92, r102, r112 , (dos13), (dos23), (cinco13), (cinco23), (quince13), (quince23), (cuatrocinco13), (cuatrocinco23), (cincoc13), (cincoc23), (oncec13),(oncec23),(quincec13),(quincec23), (cuatrocincoc13), (cuatrocincoc23), (f13), (f23), (a13), (a23), r13, r23, r33, r43, r53, r63, r73, r83, r93, r103, r11, (dos12), (dos22), (cinco12), (cinco22), (quince12), (quince22), (cuatrocinco12), (cuatrocinco22), (cincoc12), (cincoc22), (oncec12),(oncec22),(quincec12),(quincec22), (cuatrocincoc12), (cuatrocincoc22), (f12), (f22), (a12), (a22), r12, r22, r32, r42, r52, r62, r72, r82, r92, r102, r112" +
				" order by \"GAS\".ordenar(pro);  ";
			}		
			else
			if(cli.equals("Lipigas"))
			{
				// The same text with the last person table. As in every branch, the placeholders
				// are the two dates and then per.rut.
				SQL = SQL+
				    " select rut,  (pro),  (dos1), (dos2), (cinco1), (cinco2), once1, once2, (quince1), (quince2), (cuatrocinco1), (cuatrocinco2), (cincoc1), (cincoc2), (oncec1),(oncec2),(quincec1),(quincec2), (cuatrocincoc1), (cuatrocincoc2), (f1), (f2), (a1), (a2), r1, r2, r3, r4, r5, r6, r7, r8, r9, r10, r11, (dos12), (dos22), (cinco12), cinco22 ,  once12, once22, (quince12), (quince22), (cuatrocinco12), (cuatrocinco22), (cincoc12), (cincoc22), (oncec12),(oncec22),(quincec12),(quincec22), (cuatrocincoc12), (cuatrocincoc22), (f12), (f22), (a12), (a22), r12, r22, r32, r42, r52, r62, r72, r82, r92, r102, r112 ,(dos13), (dos23), (cinco13), (cinco23), once13 , once23 ,(quince13), (quince23), (cuatrocinco13), (cuatrocinco23), (cincoc13), (cincoc23), (oncec13),(oncec23),(quincec13),(quincec23), (cuatrocincoc13), (cuatrocincoc23), (f13), (f23), (a13), (a23), r13, r23, r33, r43, r53, r63, r73, r83, r93, r103, r113, sum((kilosVendidos))"+
				" from   "+      
				" (select gs.numerodocumento,per.rut, des.producto, per.nombre||' '||coalesce(per.paterno,'')||' '||coalesce(per.materno,'') as NombreVendedor,fle.nombre as NombreFlete , "+   
				" fle.codigo as codFlete,    "+  
				" coalesce(fle.valorkilo,per.comisionkilo) as comKilo, "+    
				" coalesce(fle.valorzkbs,per.comisionzkbs) as comKiloZK, "+   
				" coalesce(fle.valorkilo,per.desde2k) as dos1,  "+  
				" coalesce(fle.valorkilo,per.hasta2k) as dos2,  "+   
				" coalesce(fle.valorkilo,per.desde5k) as cinco1, "+  
				" coalesce(fle.valorkilo,per.hasta5k) as cinco2,  "+   
				" coalesce(fle.valorkilo,per.desde11k) as once1,  "+   
				" coalesce(fle.valorkilo,per.hasta11k) as once2,   "+  
				" coalesce(fle.valorkilo,per.desde15k) as quince1,  "+   
				" coalesce(fle.valorkilo,per.hasta15k) as quince2,  "+  
				" coalesce(fle.valorkilo,per.desde45k) as cuatrocinco1, "+   
				" coalesce(fle.valorkilo,per.hasta45k) as cuatrocinco2, "+  
				" coalesce(fle.valorkilo,per.desde5ck) as cincoc1, "+   
				" coalesce(fle.valorkilo,per.hasta5ck) as cincoc2, "+   
				" coalesce(fle.valorkilo,per.desde11ck) as oncec1, "+   
				" coalesce(fle.valorkilo,per.hasta11ck) as oncec2, "+  
				" coalesce(fle.valorkilo,per.desde15ck) as quincec1, "+   
				" coalesce(fle.valorkilo,per.hasta15ck) as quincec2, "+   
				" coalesce(fle.valorkilo,per.desde45ck) as cuatrocincoc1,"+
				" coalesce(fle.valorkilo,per.hasta45ck) as cuatrocincoc2, "+  
				" coalesce(fle.valorkilo,per.desdef) as f1, "+  
				" coalesce(fle.valorkilo,per.hastaf) as f2, "+   
				" coalesce(fle.valorkilo,per.desdea) as a1, "+  
				" coalesce(fle.valorkilo,per.hastaa) as a2, "+  
				" coalesce(fle.valorkilo,per.desde2k2) as dos12,  "+  
				" coalesce(fle.valorkilo,per.hasta2k2) as dos22,  "+  
				" coalesce(fle.valorkilo,per.desde5k2) as cinco12, "+  
				" coalesce(fle.valorkilo,per.hasta5k2) as cinco22,  "+  
				" coalesce(fle.valorkilo,per.desde11k2) as once12,  "+  
				" coalesce(fle.valorkilo,per.hasta11k2) as once22,   "+ 
				" coalesce(fle.valorkilo,per.desde15k2) as quince12,  "+  
				" coalesce(fle.valorkilo,per.hasta15k2) as quince22,  "+  
				" coalesce(fle.valorkilo,per.desde45k2) as cuatrocinco12, "+  
				" coalesce(fle.valorkilo,per.hasta45k2) as cuatrocinco22, "+  
				" coalesce(fle.valorkilo,per.desde5kc2) as cincoc12, "+ 
				" coalesce(fle.valorkilo,per.hasta5kc2) as cincoc22, "+ 
				" coalesce(fle.valorkilo,per.desde11kc2) as oncec12, "+  
				" coalesce(fle.valorkilo,per.hasta11kc2) as oncec22, "+  
				" coalesce(fle.valorkilo,per.desde15kc2) as quincec12, "+  
				" coalesce(fle.valorkilo,per.hasta15kc2) as quincec22, "+  
				" coalesce(fle.valorkilo,per.desde45kc2) as cuatrocincoc12,  "+  
				" coalesce(fle.valorkilo,per.hasta45kc2) as cuatrocincoc22,  "+  
				" coalesce(fle.valorkilo,per.desdef2) as f12, "+  
				" coalesce(fle.valorkilo,per.hastaf2) as f22, "+ 
				" coalesce(fle.valorkilo,per.desdea2) as a12, "+  
				" coalesce(fle.valorkilo,per.hastaa2) as a22, "+  
				" coalesce(fle.valorkilo,per.comisionkilo) as comKilo, "+  
				" coalesce(fle.valorzkbs,per.comisionzkbs) as comKiloZK, "+  
				" coalesce(fle.valorkilo,per.desde2k3) as dos13,   "+  
				" coalesce(fle.valorkilo,per.hasta2k3) as dos23,    "+  
				" coalesce(fle.valorkilo,per.desde5k3) as cinco13,   "+  
				" coalesce(fle.valorkilo,per.hasta5k3) as cinco23,    "+  
				" coalesce(fle.valorkilo,per.desde11k3) as once13,    "+  
				" coalesce(fle.valorkilo,per.hasta11k3) as once23,    "+  
				" coalesce(fle.valorkilo,per.desde15k3) as quince13,    "+  
				" coalesce(fle.valorkilo,per.hasta15k3) as quince23,    "+  
				" coalesce(fle.valorkilo,per.desde45k3) as cuatrocinco13, "+   
				" coalesce(fle.valorkilo,per.hasta45k3) as cuatrocinco23, "+   
				" coalesce(fle.valorkilo,per.desde5ck3) as cincoc13,    "+  
				" coalesce(fle.valorkilo,per.hasta5ck3) as cincoc23,    "+
				" coalesce(fle.valorkilo,per.desde11ck3) as oncec13,    "+  
				" coalesce(fle.valorkilo,per.hasta11ck3) as oncec23,    "+  
				" coalesce(fle.valorkilo,per.desde15ck3) as quincec13,   "+  
				" coalesce(fle.valorkilo,per.hasta15ck3) as quincec23,   "+   
				" coalesce(fle.valorkilo,per.desde45ck3) as cuatrocincoc13, "+   
				" coalesce(fle.valorkilo,per.hasta45ck3) as cuatrocincoc23, "+    
				" coalesce(fle.valorkilo,per.desdef3) as f13,   "+  
				" coalesce(fle.valorkilo,per.hastaf3) as f23,     "+  
				" coalesce(fle.valorkilo,per.desdea3) as a13,    "+  
				" coalesce(fle.valorkilo,per.hastaa3) as a23,     "+
	 
				" (des.vacios + des.prestamo + des.garantia)*pro.kilos as kilosVendidos, "+  
				" coalesce(kilosZK.cant,0) as kilosVendidosZK, des.producto as pro,"+  
				" per.rr1 as r1,  per.r2 as r2, per.r3 as r3,  per.r4 as r4,"+
				" per.r5 as r5, per.r6 as r6, per.r7 as r7, per.r8 as r8,"+   
				" per.r9 as r9,  per.r10 as r10, per.r11 as r11,"+  
										 
				" per.rango1 as r13,  per.rango2 as r23, per.rango3 as r33,  per.rango4 as r43,"+
				"  per.rango5 as r53, per.rango6 as r63, per.rango7 as r73, per.rango8 as r83,"+   
				" per.rango9 as r93,  per.rango10 as r103, per.rango11 as r113,"+  
										
				" per.r1 as r12,   per.rr2 as r22, per.rr3 as r32,  per.rr4 as r42,"+ 
				" per.rr5 as r52, per.rr6 as r62, per.rr7 as r72, per.rr8 as r82,"+  
				" per.rr9 as r92,  per.rr10 as r102, per.rr11 as r112 " +
				
				" from  "+   
				" \"GAS\".descarga des, "+
				" \"GAS\".producto pro, "+
				" \"GAS\".guiasalida gs "+
				" left join "+
				" \"GAS\".guiavendedor gv "+
				" on gs.numerodocumento = gv.numerodocumento  "+  
				" left join "+
				" \"GAS\".personalclientelipigas per "+
				" on per.rut = gv.persona "+
				" left join  "+
				" \"GAS\".tipoflete fle  "+
				" on per.rut = fle.persona "+
				" and gs.horasalida>=fle.desde "+
				" and gs.horasalida<=fle.hasta "+
				" and "+
				" \"GAS\".\"ObtenerDia\"(gs.fecha)&fle.dia=\"GAS\".\"ObtenerDia\"(gs.fecha) "  +
 
 
				" left join  "+
				" (select gs.numerodocumento as guiasalida, sum(pro.kilos*pv.cantidad) as cant "+  
				" from  \"GAS\".venta vt, "+ 
				"  \"GAS\".tipodocumento td, \"GAS\".productoventa pv, "+ 
				"  \"GAS\".producto pro, "+ 
				"  \"GAS\".guiasalida gs, "+ 
				"  \"GAS\".guiavendedor gv  "+
				" where vt.documento = pv.documento "+ 
				" and vt.numerodocumento = pv.numerodocumento  "+
				" and vt.documento = td.nombre  "+
				" and td.zkbs  "+
				" and pro.nombre = pv.producto "+ 
				" and pro.galon is not null   "+
				" and vt.guiasalida = gs.numerodocumento  "+
				" and gv.numerodocumento = gs.numerodocumento "+ 
				" group by gs.numerodocumento) as kilosZK  "+
				" on kilosZK.guiasalida = gs.numerodocumento "+ 
				" where des.producto = pro.nombre  "+
				" and des.guiasalida = gs.numerodocumento  "+
				" and gs.fecha between ? and ? "+ 
				" and per.rut = ? "+ 
				" and per.tipo = 'rango' "+ 
				" order by gs.numerodocumento desc) as datos "+ 
				" group by rut ,pro, r113, once1, once2, once12, once22, once13, once23, (dos1), (dos2), (cinco1), (cinco2), (quince1), (quince2), (cuatrocinco1), (cuatrocinco2), (cincoc1), (cincoc2), (oncec1),(oncec2),(quincec1),(quincec2), (cuatrocincoc1), (cuatrocincoc2), (f1), (f2), (a1), (a2), r1, r2, r3, r4, r5, r6, r7, r8, r9, r10, r11, (dos12), (dos22), (cinco12), (cinco22), (quince12), (quince22), (cuatrocinco12), (cuatrocinco22), (cincoc12), (cincoc22), (oncec12),(oncec22),(quincec12),(quincec22), (cuatrocincoc12), (cuatrocincoc22), (f12), (f22), (a12), (a22), r12, r22, r32, r42, r52, r62, r72, r82, r92, r102, r112 , (dos13), (dos23), (cinco13), (cinco23), (quince13), (quince23), (cuatrocinco13), (cuatrocinco23), (cincoc13), (cincoc23), (oncec13),(oncec23),(quincec13),(quincec23), (cuatrocincoc13), (cuatrocincoc23), (f13), (f23), (a13), (a23), r13, r23, r33, r43, r53, r63, r73, r83, r93, r103, r11, (dos12), (dos22), (cinco12), (cinco22), (quince12), (quince22), (cuatrocinco12), (cuatrocinco22), (cincoc12), (cincoc22), (oncec12),(oncec22),(quincec12),(quincec22), (cuatrocincoc12), (cuatrocincoc22), (f12), (f22), (a12), (a22), r12, r22, r32, r42, r52, r62, r72, r82, r92, r102, r112" +
				" order by \"GAS\".ordenar(pro);  ";
			}		 
		// The binding and reading below are shared by all five texts. Every branch must therefore
		// produce the same 102 columns in the same order.
		try	 
		{	
			PreparedStatement stat = con.prepareStatement(SQL);	 
			int i=1;	
			stat.setDate(i++, new Date(fIni.getTime().getTime()));	
			stat.setDate(i++, new Date(fTer.getTime().getTime()));	
			// rutPersona must match per.rut in the table the branch joined; a rut present only in
			// another person table returns no rows.
			stat.setString(i++, rutPersona);	
			ResultSet rs = stat.executeQuery();  	
			ArrayList<CostoPersonalVO> costos = new ArrayList<CostoPersonalVO>();	
			// Each row is one product with one agreeing set of bounds. With no unload lines a
			// product does not appear at all, rather than showing zero.
			while(rs.next())	 
			{  
				i=1;   
				CostoPersonalVO cos = new CostoPersonalVO();   
				// Reading order: rut and product; set one into the TotalKilos2 to TotalKilosaa
				// fields and setr1 to setr11; set two into TotalKilos222 to TotalKilosaaaa and
				// setrr1 to setrr11. Set three goes into TotalKilos2a to TotalKilosab and setrrr1
				// to setrrr11, and the kilo sum comes last.
				cos.setRutPersona(new Rut(rs.getString(i++)));  
				cos.setprodc(rs.getString(i++));
				// The TotalKilos fields in each set receive desde/hasta bound values read as int,
				// not kilos. Each pair takes the lower bound first, then the upper, matching the
				// select list.
				cos.setTotalKilos2(rs.getInt(i++));
				cos.setTotalKilos22(rs.getInt(i++));
				cos.setTotalKilos5(rs.getInt(i++));
				cos.setTotalKilos55(rs.getInt(i++));
				cos.setTotalKilos11(rs.getInt(i++));
				cos.setTotalKilos1111(rs.getInt(i++));
				cos.setTotalKilos15(rs.getInt(i++));
				cos.setTotalKilos1515(rs.getInt(i++));
				cos.setTotalKilos45(rs.getInt(i++));
				cos.setTotalKilos4545(rs.getInt(i++));
				
				// The next eight reads take the cincoc, oncec, quincec and cuatrocincoc pairs of
				// set one.
				cos.setTotalKilos5c(rs.getInt(i++)); 
				cos.setTotalKilos55c(rs.getInt(i++)); 
				cos.setTotalKilos11c(rs.getInt(i++)); 
				cos.setTotalKilos1111c(rs.getInt(i++)); 
				cos.setTotalKilos15c(rs.getInt(i++)); 
				cos.setTotalKilos1515c(rs.getInt(i++)); 
				cos.setTotalKilos45c(rs.getInt(i++));
				cos.setTotalKilos4545c(rs.getInt(i++)); 
				
				// The f and a pairs close the bound part of set one before its eleven r values.
				cos.setTotalKilosf(rs.getInt(i++));
				cos.setTotalKilosff(rs.getInt(i++));
				
				cos.setTotalKilosa(rs.getInt(i++));
				cos.setTotalKilosaa(rs.getInt(i++));
				
				// These eleven reads are set one's r columns, taken from the person row without
				// any flete override, so they keep the person's values even on flete-priced
				// guides.
				cos.setr1(rs.getInt(i++));
				cos.setr2(rs.getInt(i++));
				cos.setr3(rs.getInt(i++));
				cos.setr4(rs.getInt(i++));
				cos.setr5(rs.getInt(i++));			
				cos.setr6(rs.getInt(i++));
				cos.setr7(rs.getInt(i++));
				cos.setr8(rs.getInt(i++));
				cos.setr9(rs.getInt(i++));
				cos.setr10(rs.getInt(i++));
				cos.setr11(rs.getInt(i++));

				// Set two starts here with the dos12/dos22 pair and mirrors set one's order: ten
				// pairs of the first group, eight of the second, then f and a.
				cos.setTotalKilos222(rs.getInt(i++));
				cos.setTotalKilos2222(rs.getInt(i++));
				cos.setTotalKilos555(rs.getInt(i++));
				cos.setTotalKilos5555(rs.getInt(i++));
				cos.setTotalKilos111111(rs.getInt(i++));
				cos.setTotalKilos11111111(rs.getInt(i++));
				cos.setTotalKilos151515(rs.getInt(i++));
				cos.setTotalKilos15151515(rs.getInt(i++));
				cos.setTotalKilos454545(rs.getInt(i++));
				cos.setTotalKilos45454545(rs.getInt(i++));
					
				cos.setTotalKilos555c(rs.getInt(i++)); 
				cos.setTotalKilos5555c(rs.getInt(i++)); 
				cos.setTotalKilos111111c(rs.getInt(i++)); 
				cos.setTotalKilos11111111c(rs.getInt(i++)); 
				cos.setTotalKilos151515c(rs.getInt(i++)); 
				cos.setTotalKilos15151515c(rs.getInt(i++)); 
				cos.setTotalKilos454545c(rs.getInt(i++));
				cos.setTotalKilos45454545c(rs.getInt(i++)); 
				
				cos.setTotalKilosfff(rs.getInt(i++));
				cos.setTotalKilosffff(rs.getInt(i++));
				
				cos.setTotalKilosaaa(rs.getInt(i++));
				cos.setTotalKilosaaaa(rs.getInt(i++));
	
				// These are set two's r values, r12 through r112 in select order.
				cos.setrr1(rs.getInt(i++));
				cos.setrr2(rs.getInt(i++));
				cos.setrr3(rs.getInt(i++));
				cos.setrr4(rs.getInt(i++));
				cos.setrr5(rs.getInt(i++));				
				cos.setrr6(rs.getInt(i++));
				cos.setrr7(rs.getInt(i++));
				cos.setrr8(rs.getInt(i++));
				cos.setrr9(rs.getInt(i++));
				cos.setrr10(rs.getInt(i++));
				cos.setrr11(rs.getInt(i++)); 
				
				// Set three starts with dos13/dos23 and follows the same pattern as the two sets
				// before it.
				cos.setTotalKilos2a(rs.getInt(i++));
				cos.setTotalKilos2b(rs.getInt(i++));
				cos.setTotalKilos5a(rs.getInt(i++));
				cos.setTotalKilos5b(rs.getInt(i++));
				cos.setTotalKilos11a(rs.getInt(i++));
				cos.setTotalKilos11b(rs.getInt(i++));
				cos.setTotalKilos15a(rs.getInt(i++));
				cos.setTotalKilos15b(rs.getInt(i++));
				cos.setTotalKilos45a(rs.getInt(i++));
				cos.setTotalKilos45b(rs.getInt(i++));
				
				cos.setTotalKilos5ca(rs.getInt(i++)); 
				cos.setTotalKilos5cb(rs.getInt(i++)); 
				cos.setTotalKilos11ca(rs.getInt(i++)); 
				cos.setTotalKilos11cb(rs.getInt(i++)); 
				cos.setTotalKilos15ca(rs.getInt(i++)); 
				cos.setTotalKilos15cb(rs.getInt(i++)); 
				cos.setTotalKilos45ca(rs.getInt(i++));
				cos.setTotalKilos45cb(rs.getInt(i++)); 
				
				cos.setTotalKilosfa(rs.getInt(i++));
				cos.setTotalKilosfb(rs.getInt(i++));
				
				cos.setTotalKilosa1(rs.getInt(i++));
				cos.setTotalKilosab(rs.getInt(i++));
	
				// Set three's r values, r13 through r113. The last one is the column listed early
				// in the GROUP BY, before once1.
				cos.setrrr1(rs.getInt(i++));
				cos.setrrr2(rs.getInt(i++));
				cos.setrrr3(rs.getInt(i++));
				cos.setrrr4(rs.getInt(i++));
				cos.setrrr5(rs.getInt(i++));				
				cos.setrrr6(rs.getInt(i++));
				cos.setrrr7(rs.getInt(i++));
				cos.setrrr8(rs.getInt(i++));
				cos.setrrr9(rs.getInt(i++));
				cos.setrrr10(rs.getInt(i++));
				cos.setrrr11(rs.getInt(i++)); 
				
				// Column 102, sum(kilosVendidos), is the only aggregate in the row and the only
				// value here that counts kilos.
				cos.setTotalKilos(rs.getInt(i++));                                                     
				costos.add(cos); 
			}	   
			try	  
			{	   
				rs.close();
				stat.close(); 
			}	 
			catch(Exception ex){}
				
			return costos; 	
		}		
		catch(SQLException ex)
		{
			throw new Exception("Error al obtener los costos de los recursos de apoyo.",ex);
		} 		
	}		
	
		/**
		 * Produces one row per guide of the person in the inclusive range, sorted by guide date.
		 * Each row holds date, number, rut, nine bound columns, the summed units and c1 to c3. The
		 * layout matches getCostosPersonalFaltante, but this method binds the dates and takes a
		 * client label. Labelled branches use their own person table with per.tipo 'rapel';
		 * Ninguno reads personal unfiltered.
		 */
		public static ArrayList<CostoPersonalVO> getCostosPersonalRango_1(String cli,String rutPersona,GregorianCalendar fIni, GregorianCalendar fTer,Connection con)throws Exception
	{
		String SQL="";
			if(cli.equals("Ninguno"))
		{
			SQL = SQL+" select f , ndoc, rut, (dos1), (dos2), (cinco1), (cinco2), once1, once2, (quince1), (quince2), (cuatrocinco1), "+ 
			  " /*case when pro = 'CARGA 2 CLASICO' then  sum((kilosVendidos)/2) when pro = 'CARGA 5 CLASICO' then  sum((kilosVendidos)/5) when pro = 'CARGA 11 CLASICO' then  sum((kilosVendidos)/11) when pro = 'CARGA 15 CLASICO' then  sum((kilosVendidos)/15) when pro = 'CARGA 45 CLASICO' then  sum((kilosVendidos)/45) when pro = 'CARGA 5 CATA' then  sum((kilosVendidos)/5) when pro = 'CARGA 11 CATA' then  sum((kilosVendidos)/11) when pro = 'CARGA 15 CATA' then  sum((kilosVendidos)/15) when pro = 'CARGA 45 CATA' then  sum((kilosVendidos)/45) when  pro = 'CARGA 15 ALUMINIO' then  sum((kilosVendidos)/15) when  pro = 'CARGA 15 FIERRO' then  sum((kilosVendidos)/15) end ,*/ "+ 
			  " sum(cantidad) ,c1, c2, c3 " +
			  " from    (select gs.numerodocumento,per.rut, des.producto, per.nombre||' '||coalesce(per.paterno,'')||' '||coalesce(per.materno,'') as NombreVendedor,fle.nombre as NombreFlete ,    "+
			  " fle.codigo as codFlete,      " +
			  " coalesce(fle.valorkilo,per.comisionkilo) as comKilo,   " +
			  " coalesce(fle.valorzkbs,per.comisionzkbs) as comKiloZK,   " +
			  " coalesce(fle.valorkilo,per.desde) as dos1,    " +
			  " coalesce(fle.valorkilo,per.hasta) as dos2,    " +
			  " coalesce(fle.valorkilo,per.desd) as cinco1,   " +
			  " coalesce(fle.valorkilo,per.hast) as cinco2,   " +
			  " coalesce(fle.valorkilo,per.des) as once1,    " +
			  " coalesce(fle.valorkilo,per.has) as once2,     " +
			  " coalesce(fle.valorkilo,per.rango) as quince1,    " +
			  " coalesce(fle.valorkilo,per.rang) as quince2,    " +
			  " coalesce(fle.valorkilo,per.ran) as cuatrocinco1,   " +
			  " coalesce(fle.valorkilo,per.rango5) as c3,   " +
			  " coalesce(fle.valorkilo,per.rr5) as c2,   " +
			  " coalesce(fle.valorkilo,per.r5) as c1,   " +
			  " gs.fecha as f ," +
			  " gs.numerodocumento as ndoc," +
			  " (des.vacios + des.prestamo + des.garantia)*pro.kilos as kilosVendidos,  " +
			  " (des.vacios + des.prestamo + des.garantia) as cantidad," +
			  " coalesce(kilosZK.cant,0) as kilosVendidosZK, des.producto as pro "+  
		 	  " from        "+
			  " \"GAS\".descarga des,       "+  
			  " \"GAS\".producto pro,       "+  
			  " \"GAS\".guiasalida gs       "+  
			  " left join      "+  
			  " \"GAS\".guiavendedor gv     "+  
			  " on gs.numerodocumento = gv.numerodocumento     "+  
			  " left join       "+  
			  " \"GAS\".personal per    "+  
			  " on per.rut = gv.persona   "+  
			  " left join        "+  
			  " \"GAS\".tipoflete fle     "+  
			  " on per.rut = fle.persona   "+  
			  " and gs.horasalida>=fle.desde   "+  
			  " and gs.horasalida<=fle.hasta    "+  
			  " and  "+
			  " \"GAS\".\"ObtenerDia\"(gs.fecha)&fle.dia=\"GAS\".\"ObtenerDia\"(gs.fecha)     "+  
			  " left join     "+  
			  " (select gs.numerodocumento as guiasalida, sum(pro.kilos*pv.cantidad) as cant     "+  
			  " from \"GAS\".venta vt, \"GAS\".tipodocumento td, \"GAS\".productoventa pv, \"GAS\".producto pro, \"GAS\".guiasalida gs, \"GAS\".guiavendedor gv    "+  
			  " where vt.documento = pv.documento    "+  
			  " and vt.numerodocumento = pv.numerodocumento     "+  
			  " and vt.documento = td.nombre     "+  
			  " and td.zkbs     "+  
			  " and pro.nombre = pv.producto    "+  
			  " and pro.galon is not null      "+  
			  " and vt.guiasalida = gs.numerodocumento     "+  
			  " and gv.numerodocumento = gs.numerodocumento   "+  
			  " group by gs.numerodocumento) as kilosZK     "+  
			  " on kilosZK.guiasalida = gs.numerodocumento     "+
			  " where des.producto = pro.nombre     "+
			  " and des.guiasalida = gs.numerodocumento     "+  
			  " and gs.fecha between ? and ? "+
			  " and per.rut = ? "+
			  " order by gs.numerodocumento desc) as datos  " +
			  " group by rut, ndoc, f, (dos1), (dos2), (cinco1), (cinco2), once1, once2, (quince1), (quince2), (cuatrocinco1), c1, c2, c3 " +
			  " order by f asc ; ";	
		}
			else
			if(cli.equals("Dispensador"))
			{
					// Dispensador joins personalclientedispensador and keeps rows with per.tipo =
					// 'rapel'.
					SQL = SQL+" select f , ndoc, rut, (dos1), (dos2), (cinco1), (cinco2), once1, once2, (quince1), (quince2), (cuatrocinco1), "+ 
					  " /*case when pro = 'CARGA 2 CLASICO' then  sum((kilosVendidos)/2) when pro = 'CARGA 5 CLASICO' then  sum((kilosVendidos)/5) when pro = 'CARGA 11 CLASICO' then  sum((kilosVendidos)/11) when pro = 'CARGA 15 CLASICO' then  sum((kilosVendidos)/15) when pro = 'CARGA 45 CLASICO' then  sum((kilosVendidos)/45) when pro = 'CARGA 5 CATA' then  sum((kilosVendidos)/5) when pro = 'CARGA 11 CATA' then  sum((kilosVendidos)/11) when pro = 'CARGA 15 CATA' then  sum((kilosVendidos)/15) when pro = 'CARGA 45 CATA' then  sum((kilosVendidos)/45) when  pro = 'CARGA 15 ALUMINIO' then  sum((kilosVendidos)/15) when  pro = 'CARGA 15 FIERRO' then  sum((kilosVendidos)/15) end ,*/ "+ 
					  " sum(cantidad) ,c1, c2, c3 " +
					  " from    (select gs.numerodocumento,per.rut, des.producto, per.nombre||' '||coalesce(per.paterno,'')||' '||coalesce(per.materno,'') as NombreVendedor,fle.nombre as NombreFlete ,    "+
					  " fle.codigo as codFlete,      " +
					  " coalesce(fle.valorkilo,per.comisionkilo) as comKilo,   " +
					  " coalesce(fle.valorzkbs,per.comisionzkbs) as comKiloZK,   " +
					  " coalesce(fle.valorkilo,per.desde) as dos1,    " +
					  " coalesce(fle.valorkilo,per.hasta) as dos2,    " +
					  " coalesce(fle.valorkilo,per.desd) as cinco1,   " +
					  " coalesce(fle.valorkilo,per.hast) as cinco2,   " +
					  " coalesce(fle.valorkilo,per.des) as once1,    " +
					  " coalesce(fle.valorkilo,per.has) as once2,     " +
					  " coalesce(fle.valorkilo,per.rango) as quince1,    " +
					  " coalesce(fle.valorkilo,per.rang) as quince2,    " +
					  " coalesce(fle.valorkilo,per.ran) as cuatrocinco1,   " +
					  " coalesce(fle.valorkilo,per.rango5) as c3,   " +
					  " coalesce(fle.valorkilo,per.rr5) as c2,   " +
					  " coalesce(fle.valorkilo,per.r5) as c1,   " +
					  " gs.fecha as f ," +
					  " gs.numerodocumento as ndoc," +
					  " (des.vacios + des.prestamo + des.garantia)*pro.kilos as kilosVendidos,  " +
					  " (des.vacios + des.prestamo + des.garantia) as cantidad," +
					  " coalesce(kilosZK.cant,0) as kilosVendidosZK, des.producto as pro "+  
					 	  " from        "+
					  " \"GAS\".descarga des,       "+  
					  " \"GAS\".producto pro,       "+  
					  " \"GAS\".guiasalida gs       "+  
					  " left join      "+  
					  " \"GAS\".guiavendedor gv     "+  
					  " on gs.numerodocumento = gv.numerodocumento     "+  
					  " left join       "+  
					  " \"GAS\".personalclientedispensador per    "+  
					  " on per.rut = gv.persona   "+  
					  " left join        "+  
					  " \"GAS\".tipoflete fle     "+  
					  " on per.rut = fle.persona   "+  
					  " and gs.horasalida>=fle.desde   "+  
					  " and gs.horasalida<=fle.hasta    "+  
					  " and  "+
					  " \"GAS\".\"ObtenerDia\"(gs.fecha)&fle.dia=\"GAS\".\"ObtenerDia\"(gs.fecha)     "+  
					  " left join     "+  
					  " (select gs.numerodocumento as guiasalida, sum(pro.kilos*pv.cantidad) as cant     "+  
					  " from \"GAS\".venta vt, \"GAS\".tipodocumento td, \"GAS\".productoventa pv, \"GAS\".producto pro, \"GAS\".guiasalida gs, \"GAS\".guiavendedor gv    "+  
					  " where vt.documento = pv.documento    "+  
					  " and vt.numerodocumento = pv.numerodocumento     "+  
					  " and vt.documento = td.nombre     "+  
					  " and td.zkbs     "+  
					  " and pro.nombre = pv.producto    "+  
					  " and pro.galon is not null      "+  
					  " and vt.guiasalida = gs.numerodocumento     "+  
					  " and gv.numerodocumento = gs.numerodocumento   "+  
					  " group by gs.numerodocumento) as kilosZK     "+  
					  " on kilosZK.guiasalida = gs.numerodocumento     "+
					  " where des.producto = pro.nombre     "+
					  " and des.guiasalida = gs.numerodocumento     "+  
					  " and gs.fecha between ? and ? "+
					  " and per.rut = ? "+
					  " and per.tipo = 'rapel' "+  
					  " order by gs.numerodocumento desc) as datos  " +
					  " group by rut, ndoc, f, (dos1), (dos2), (cinco1), (cinco2), once1, once2, (quince1), (quince2), (cuatrocinco1), c1, c2, c3 " +
					  " order by f asc ; ";			
		}
		else
		if(cli.equals("Hogar"))
		{
			// Hogar uses the Dispensador text with personalclientehogar as the person table.
			SQL = SQL+" select f , ndoc, rut, (dos1), (dos2), (cinco1), (cinco2), once1, once2, (quince1), (quince2), (cuatrocinco1), "+ 
		  " /*case when pro = 'CARGA 2 CLASICO' then  sum((kilosVendidos)/2) when pro = 'CARGA 5 CLASICO' then  sum((kilosVendidos)/5) when pro = 'CARGA 11 CLASICO' then  sum((kilosVendidos)/11) when pro = 'CARGA 15 CLASICO' then  sum((kilosVendidos)/15) when pro = 'CARGA 45 CLASICO' then  sum((kilosVendidos)/45) when pro = 'CARGA 5 CATA' then  sum((kilosVendidos)/5) when pro = 'CARGA 11 CATA' then  sum((kilosVendidos)/11) when pro = 'CARGA 15 CATA' then  sum((kilosVendidos)/15) when pro = 'CARGA 45 CATA' then  sum((kilosVendidos)/45) when  pro = 'CARGA 15 ALUMINIO' then  sum((kilosVendidos)/15) when  pro = 'CARGA 15 FIERRO' then  sum((kilosVendidos)/15) end ,*/ "+ 
		  " sum(cantidad) ,c1, c2, c3 " +
		  " from    (select gs.numerodocumento,per.rut, des.producto, per.nombre||' '||coalesce(per.paterno,'')||' '||coalesce(per.materno,'') as NombreVendedor,fle.nombre as NombreFlete ,    "+
		  " fle.codigo as codFlete,      " +
		  " coalesce(fle.valorkilo,per.comisionkilo) as comKilo,   " +
		  " coalesce(fle.valorzkbs,per.comisionzkbs) as comKiloZK,   " +
		  " coalesce(fle.valorkilo,per.desde) as dos1,    " +
		  " coalesce(fle.valorkilo,per.hasta) as dos2,    " +
		  " coalesce(fle.valorkilo,per.desd) as cinco1,   " +
		  " coalesce(fle.valorkilo,per.hast) as cinco2,   " +
		  " coalesce(fle.valorkilo,per.des) as once1,    " +
		  " coalesce(fle.valorkilo,per.has) as once2,     " +
		  " coalesce(fle.valorkilo,per.rango) as quince1,    " +
		  " coalesce(fle.valorkilo,per.rang) as quince2,    " +
		  " coalesce(fle.valorkilo,per.ran) as cuatrocinco1,   " +
		  " coalesce(fle.valorkilo,per.rango5) as c3,   " +
		  " coalesce(fle.valorkilo,per.rr5) as c2,   " +
		  " coalesce(fle.valorkilo,per.r5) as c1,   " +
		  " gs.fecha as f ," +
		  " gs.numerodocumento as ndoc," +
		  " (des.vacios + des.prestamo + des.garantia)*pro.kilos as kilosVendidos,  " +
		  " (des.vacios + des.prestamo + des.garantia) as cantidad," +
		  " coalesce(kilosZK.cant,0) as kilosVendidosZK, des.producto as pro "+  
		 	  " from        "+
		  " \"GAS\".descarga des,       "+  
		  " \"GAS\".producto pro,       "+  
		  " \"GAS\".guiasalida gs       "+  
		  " left join      "+  
		  " \"GAS\".guiavendedor gv     "+  
		  " on gs.numerodocumento = gv.numerodocumento     "+  
		  " left join       "+  
		  " \"GAS\".personalclientehogar per    "+  
		  " on per.rut = gv.persona   "+  
		  " left join        "+  
		  " \"GAS\".tipoflete fle     "+  
		  " on per.rut = fle.persona   "+  
		  " and gs.horasalida>=fle.desde   "+  
		  " and gs.horasalida<=fle.hasta    "+  
		  " and  "+
		  " \"GAS\".\"ObtenerDia\"(gs.fecha)&fle.dia=\"GAS\".\"ObtenerDia\"(gs.fecha)     "+  
		  " left join     "+  
		  " (select gs.numerodocumento as guiasalida, sum(pro.kilos*pv.cantidad) as cant     "+  
		  " from \"GAS\".venta vt, \"GAS\".tipodocumento td, \"GAS\".productoventa pv, \"GAS\".producto pro, \"GAS\".guiasalida gs, \"GAS\".guiavendedor gv    "+  
		  " where vt.documento = pv.documento    "+  
		  " and vt.numerodocumento = pv.numerodocumento     "+  
		  " and vt.documento = td.nombre     "+  
		  " and td.zkbs     "+  
		  " and pro.nombre = pv.producto    "+  
		  " and pro.galon is not null      "+  
		  " and vt.guiasalida = gs.numerodocumento     "+  
		  " and gv.numerodocumento = gs.numerodocumento   "+  
		  " group by gs.numerodocumento) as kilosZK     "+  
		  " on kilosZK.guiasalida = gs.numerodocumento     "+
		  " where des.producto = pro.nombre     "+
		  " and des.guiasalida = gs.numerodocumento     "+  
		  " and gs.fecha between ? and ? "+
		  " and per.rut = ? "+
		  " and per.tipo = 'rapel' "+  
		  " order by gs.numerodocumento desc) as datos  " +
		  " group by rut, ndoc, f, (dos1), (dos2), (cinco1), (cinco2), once1, once2, (quince1), (quince2), (cuatrocinco1), c1, c2, c3 " +
		  " order by f asc ; ";			
		}
		else
		if(cli.equals("Distribuidora"))
		{
			// Distribuidora takes its bounds from personaltipocliente, with the same 'rapel'
			// filter.
			SQL = SQL+" select f , ndoc, rut, (dos1), (dos2), (cinco1), (cinco2), once1, once2, (quince1), (quince2), (cuatrocinco1), "+ 
		  " /*case when pro = 'CARGA 2 CLASICO' then  sum((kilosVendidos)/2) when pro = 'CARGA 5 CLASICO' then  sum((kilosVendidos)/5) when pro = 'CARGA 11 CLASICO' then  sum((kilosVendidos)/11) when pro = 'CARGA 15 CLASICO' then  sum((kilosVendidos)/15) when pro = 'CARGA 45 CLASICO' then  sum((kilosVendidos)/45) when pro = 'CARGA 5 CATA' then  sum((kilosVendidos)/5) when pro = 'CARGA 11 CATA' then  sum((kilosVendidos)/11) when pro = 'CARGA 15 CATA' then  sum((kilosVendidos)/15) when pro = 'CARGA 45 CATA' then  sum((kilosVendidos)/45) when  pro = 'CARGA 15 ALUMINIO' then  sum((kilosVendidos)/15) when  pro = 'CARGA 15 FIERRO' then  sum((kilosVendidos)/15) end ,*/ "+ 
		  " sum(cantidad) ,c1, c2, c3 " +
		  " from    (select gs.numerodocumento,per.rut, des.producto, per.nombre||' '||coalesce(per.paterno,'')||' '||coalesce(per.materno,'') as NombreVendedor,fle.nombre as NombreFlete ,    "+
		  " fle.codigo as codFlete,      " +
		  " coalesce(fle.valorkilo,per.comisionkilo) as comKilo,   " +
		  " coalesce(fle.valorzkbs,per.comisionzkbs) as comKiloZK,   " +
		  " coalesce(fle.valorkilo,per.desde) as dos1,    " +
		  " coalesce(fle.valorkilo,per.hasta) as dos2,    " +
		  " coalesce(fle.valorkilo,per.desd) as cinco1,   " +
		  " coalesce(fle.valorkilo,per.hast) as cinco2,   " +
		  " coalesce(fle.valorkilo,per.des) as once1,    " +
		  " coalesce(fle.valorkilo,per.has) as once2,     " +
		  " coalesce(fle.valorkilo,per.rango) as quince1,    " +
		  " coalesce(fle.valorkilo,per.rang) as quince2,    " +
		  " coalesce(fle.valorkilo,per.ran) as cuatrocinco1,   " +
		  " coalesce(fle.valorkilo,per.rango5) as c3,   " +
		  " coalesce(fle.valorkilo,per.rr5) as c2,   " +
		  " coalesce(fle.valorkilo,per.r5) as c1,   " +
		  " gs.fecha as f ," +
		  " gs.numerodocumento as ndoc," +
		  " (des.vacios + des.prestamo + des.garantia)*pro.kilos as kilosVendidos,  " +
		  " (des.vacios + des.prestamo + des.garantia) as cantidad," +
		  " coalesce(kilosZK.cant,0) as kilosVendidosZK, des.producto as pro "+  
		 	  " from        "+
		  " \"GAS\".descarga des,       "+  
		  " \"GAS\".producto pro,       "+  
		  " \"GAS\".guiasalida gs       "+  
		  " left join      "+  
		  " \"GAS\".guiavendedor gv     "+  
		  " on gs.numerodocumento = gv.numerodocumento     "+  
		  " left join       "+  
		  " \"GAS\".personaltipocliente per    "+  
		  " on per.rut = gv.persona   "+  
		  " left join        "+  
		  " \"GAS\".tipoflete fle     "+  
		  " on per.rut = fle.persona   "+  
		  " and gs.horasalida>=fle.desde   "+  
		  " and gs.horasalida<=fle.hasta    "+  
		  " and  "+
		  " \"GAS\".\"ObtenerDia\"(gs.fecha)&fle.dia=\"GAS\".\"ObtenerDia\"(gs.fecha)     "+  
		  " left join     "+  
		  " (select gs.numerodocumento as guiasalida, sum(pro.kilos*pv.cantidad) as cant     "+  
		  " from \"GAS\".venta vt, \"GAS\".tipodocumento td, \"GAS\".productoventa pv, \"GAS\".producto pro, \"GAS\".guiasalida gs, \"GAS\".guiavendedor gv    "+  
		  " where vt.documento = pv.documento    "+  
		  " and vt.numerodocumento = pv.numerodocumento     "+  
		  " and vt.documento = td.nombre     "+  
		  " and td.zkbs     "+  
		  " and pro.nombre = pv.producto    "+  
		  " and pro.galon is not null      "+  
		  " and vt.guiasalida = gs.numerodocumento     "+  
		  " and gv.numerodocumento = gs.numerodocumento   "+  
		  " group by gs.numerodocumento) as kilosZK     "+  
		  " on kilosZK.guiasalida = gs.numerodocumento     "+
		  " where des.producto = pro.nombre     "+
		  " and des.guiasalida = gs.numerodocumento     "+  
		  " and gs.fecha between ? and ? "+
		  " and per.rut = ? "+
		  " and per.tipo = 'rapel' "+  
		  " order by gs.numerodocumento desc) as datos  " +
		  " group by rut, ndoc, f, (dos1), (dos2), (cinco1), (cinco2), once1, once2, (quince1), (quince2), (cuatrocinco1), c1, c2, c3 " +
		  " order by f asc ; ";			
		}	
		else
		if(cli.equals("Lipigas"))
		{
			// The last branch changes only the person table. The placeholders stay as date, date,
			// rut.
			SQL = SQL+" select f , ndoc, rut, (dos1), (dos2), (cinco1), (cinco2), once1, once2, (quince1), (quince2), (cuatrocinco1), "+ 
		  " /*case when pro = 'CARGA 2 CLASICO' then  sum((kilosVendidos)/2) when pro = 'CARGA 5 CLASICO' then  sum((kilosVendidos)/5) when pro = 'CARGA 11 CLASICO' then  sum((kilosVendidos)/11) when pro = 'CARGA 15 CLASICO' then  sum((kilosVendidos)/15) when pro = 'CARGA 45 CLASICO' then  sum((kilosVendidos)/45) when pro = 'CARGA 5 CATA' then  sum((kilosVendidos)/5) when pro = 'CARGA 11 CATA' then  sum((kilosVendidos)/11) when pro = 'CARGA 15 CATA' then  sum((kilosVendidos)/15) when pro = 'CARGA 45 CATA' then  sum((kilosVendidos)/45) when  pro = 'CARGA 15 ALUMINIO' then  sum((kilosVendidos)/15) when  pro = 'CARGA 15 FIERRO' then  sum((kilosVendidos)/15) end ,*/ "+ 
		  " sum(cantidad) ,c1, c2, c3 " +
		  " from    (select gs.numerodocumento,per.rut, des.producto, per.nombre||' '||coalesce(per.paterno,'')||' '||coalesce(per.materno,'') as NombreVendedor,fle.nombre as NombreFlete ,    "+
		  " fle.codigo as codFlete,      " +
		  " coalesce(fle.valorkilo,per.comisionkilo) as comKilo,   " +
		  " coalesce(fle.valorzkbs,per.comisionzkbs) as comKiloZK,   " +
		  " coalesce(fle.valorkilo,per.desde) as dos1,    " +
		  " coalesce(fle.valorkilo,per.hasta) as dos2,    " +
		  " coalesce(fle.valorkilo,per.desd) as cinco1,   " +
		  " coalesce(fle.valorkilo,per.hast) as cinco2,   " +
		  " coalesce(fle.valorkilo,per.des) as once1,    " +
		  " coalesce(fle.valorkilo,per.has) as once2,     " +
		  " coalesce(fle.valorkilo,per.rango) as quince1,    " +
		  " coalesce(fle.valorkilo,per.rang) as quince2,    " +
		  " coalesce(fle.valorkilo,per.ran) as cuatrocinco1,   " +
		  " coalesce(fle.valorkilo,per.rango5) as c3,   " +
		  " coalesce(fle.valorkilo,per.rr5) as c2,   " +
		  " coalesce(fle.valorkilo,per.r5) as c1,   " +
		  " gs.fecha as f ," +
		  " gs.numerodocumento as ndoc," +
		  " (des.vacios + des.prestamo + des.garantia)*pro.kilos as kilosVendidos,  " +
		  " (des.vacios + des.prestamo + des.garantia) as cantidad," +
		  " coalesce(kilosZK.cant,0) as kilosVendidosZK, des.producto as pro "+  
		 	  " from        "+
		  " \"GAS\".descarga des,       "+  
		  " \"GAS\".producto pro,       "+  
		  " \"GAS\".guiasalida gs       "+  
		  " left join      "+  
		  " \"GAS\".guiavendedor gv     "+  
		  " on gs.numerodocumento = gv.numerodocumento     "+  
		  " left join       "+  
		  " \"GAS\".personalclientelipigas per    "+  
		  " on per.rut = gv.persona   "+  
		  " left join        "+  
		  " \"GAS\".tipoflete fle     "+  
		  " on per.rut = fle.persona   "+  
		  " and gs.horasalida>=fle.desde   "+  
		  " and gs.horasalida<=fle.hasta    "+  
		  " and  "+
		  " \"GAS\".\"ObtenerDia\"(gs.fecha)&fle.dia=\"GAS\".\"ObtenerDia\"(gs.fecha)     "+  
		  " left join     "+  
		  " (select gs.numerodocumento as guiasalida, sum(pro.kilos*pv.cantidad) as cant     "+  
		  " from \"GAS\".venta vt, \"GAS\".tipodocumento td, \"GAS\".productoventa pv, \"GAS\".producto pro, \"GAS\".guiasalida gs, \"GAS\".guiavendedor gv    "+  
		  " where vt.documento = pv.documento    "+  
		  " and vt.numerodocumento = pv.numerodocumento     "+  
		  " and vt.documento = td.nombre     "+  
		  " and td.zkbs     "+  
		  " and pro.nombre = pv.producto    "+  
		  " and pro.galon is not null      "+  
		  " and vt.guiasalida = gs.numerodocumento     "+  
		  " and gv.numerodocumento = gs.numerodocumento   "+  
		  " group by gs.numerodocumento) as kilosZK     "+  
		  " on kilosZK.guiasalida = gs.numerodocumento     "+
		  " where des.producto = pro.nombre     "+
		  " and des.guiasalida = gs.numerodocumento     "+  
		  " and gs.fecha between ? and ? "+
		  " and per.rut = ? "+
		  " and per.tipo = 'rapel' "+  
		  " order by gs.numerodocumento desc) as datos  " +
		  " group by rut, ndoc, f, (dos1), (dos2), (cinco1), (cinco2), once1, once2, (quince1), (quince2), (cuatrocinco1), c1, c2, c3 " +
		  " order by f asc ; ";			
		}	
		// All five texts return the same sixteen columns, so this single block binds and reads
		// them.
		try	 
		{	
			PreparedStatement stat = con.prepareStatement(SQL);	 
			int i=1;	
			stat.setDate(i++, new Date(fIni.getTime().getTime()));	
			stat.setDate(i++, new Date(fTer.getTime().getTime()));	
			// The rut is bound as a string against per.rut of the table the branch chose.
			stat.setString(i++, rutPersona);	
			ResultSet rs = stat.executeQuery();  	
			ArrayList<CostoPersonalVO> costos = new ArrayList<CostoPersonalVO>();	
			// Rows arrive ordered by guide date ascending, per the final ORDER BY.
			while(rs.next())	 
			{  
				i=1;   
				CostoPersonalVO cos = new CostoPersonalVO();   
				// Column order matches getCostosPersonalFaltante, but here the rut is wrapped in a
				// Rut and stored with setRutPersona.
				cos.setFecha(rs.getString(i++));
				cos.setTCodoc(rs.getInt(i++));
				cos.setRutPersona(new Rut(rs.getString(i++)));  
				               
				// The nine bound columns fill the same fields as in getCostosPersonalFaltante:
				// dos, cinco, once and quince pairs, then cuatrocinco1.
				cos.setTotalKilos2(rs.getInt(i++));
				cos.setTotalKilos22(rs.getInt(i++)); 
				cos.setTotalKilos5(rs.getInt(i++));
				cos.setTotalKilos55(rs.getInt(i++)); 
				cos.setTotalKilos11(rs.getInt(i++));
				cos.setTotalKilos1111(rs.getInt(i++)); 
				cos.setTotalKilos15(rs.getInt(i++));
				cos.setTotalKilos1515(rs.getInt(i++)); 
				cos.setTotalKilos45(rs.getInt(i++));                           
				 
				// Column 13, sum(cantidad), goes to TotalKilos as a unit count. The three fields
				// after it receive c1, c2 and c3.
				cos.setTotalKilos(rs.getInt(i++)); 
				cos.setTotalKilos4545c(rs.getInt(i++));        
				
				
				cos.setTotalKilos454545c(rs.getInt(i++));             
				cos.setTotalKilos45454545(rs.getInt(i++));                
				 
				costos.add(cos); 
			}	   
			try	  
			{	   
				rs.close();
				stat.close();
			}	 
			catch(Exception ex){}
				
			return costos; 	
		}		
		catch(SQLException ex)
		{
			throw new Exception("Error al obtener los costos de los recursos de apoyo.",ex);
		} 		
	}		
	
	/**
	 * Lists every descarga line of the product named CARGA 45 CLASICO on guides assigned to the
	 * person in the inclusive range. There is no aggregation, so a guide with two such lines
	 * returns two rows. Units are vacios + prestamo + garantia with no kilo weighting, and the
	 * query has no ORDER BY.
	 */
	public static ArrayList<CostoPersonalVO> getCostosPersonalRango_12(String rutPersona, GregorianCalendar fIni, GregorianCalendar fTer,Connection con)throws Exception
	{   
		// Unlike the other unload queries, this one uses inner joins to guiavendedor and personal.
		// A guide with no vendor row, or a vendor missing from personal, therefore produces no
		// row.
		String SQL=" select gs.numerodocumento as ndoc, gs.fecha, producto, (des.vacios + des.prestamo + des.garantia) as cantidad "+
				   " from \"GAS\".descarga des ,\"GAS\".guiasalida gs, \"GAS\".personal per, \"GAS\".guiavendedor gv "+
				   " where producto = 'CARGA 45 CLASICO' "+
				   " and des.guiasalida = gs.numerodocumento "+
				   " and des.guiasalida = gv.numerodocumento "+
				   " and gs.numerodocumento = gv.numerodocumento "+
				   " and gs.fecha between ? and ?  "+	  
				   " and per.rut = gv.persona "+			   
				   " and per.rut = ?; ";
		try	 
		{	
			PreparedStatement stat = con.prepareStatement(SQL);	 
			int i=1;	
			stat.setDate(i++, new Date(fIni.getTime().getTime()));	
			stat.setDate(i++, new Date(fTer.getTime().getTime()));	
			// Placeholder order is start date, end date, rut, as in the text.
			stat.setString(i++, rutPersona);	
			ResultSet rs = stat.executeQuery();  	
			ArrayList<CostoPersonalVO> costos = new ArrayList<CostoPersonalVO>();	
			// An empty range or a person without this product on their guides returns an empty
			// list.
			while(rs.next())	 
			{  
				i=1;   
				CostoPersonalVO cos = new CostoPersonalVO();  
				// The guide number is read as int into setGuia. fecha arrives as the driver's text
				// form of the column.
				cos.setGuia(rs.getInt(i++)); 
				cos.setFecha(rs.getString(i++));
				cos.setprodc(rs.getString(i++));
				// cantidad is the per-line unit total computed in SQL.
				cos.setCantidad(rs.getInt(i++));
				costos.add(cos);
			}	 
			try	 
			{
				rs.close();
				stat.close();
			}	
			catch(Exception ex){}
			return costos;
		}		
		catch(SQLException ex)
		{
			throw new Exception("Error al obtener los costos de los recursos de apoyo.",ex);
		} 
	}
	
	/**
	 * Gives daily units and kilos for one seller like getCostosPorClienteRapel, but every branch
	 * also keeps only sales lines of CARGA 45 CLASICO. The branch filters mirror that method:
	 * labelled branches require ptc.tipo 'rango' and the matching cl.tipo, and Ninguno requires
	 * neither.
	 */
	public static ArrayList<CostoPersonalVO> getCostosPorClienteRapel45(String persona,String cli,String rutPersona,GregorianCalendar fIni, GregorianCalendar fTer,Connection con)throws Exception
	{
		String SQL="";	
		if(cli.equals("Ninguno"))
		{			
			// Kilos are pro.kilos times units per line; if the product's pro.kilos were 10, 3
			// units on one date would give 30 kilos and a cant of 3. Grouping by the two ptc rates
			// and vt.fecha gives one row per date and rate pair.
			SQL = SQL+"select vt.fecha,sum(pv.cantidad),sum(pro.kilos*pv.cantidad) as kilos, sum(pv.cantidad) as cant "+
			" from \"GAS\".venta vt, \"GAS\".guiasalida gs, \"GAS\".productoventa pv "+
	        " , \"GAS\".cliente cl, \"GAS\".producto pro, \"GAS\".guiavendedor gv, \"GAS\".personaltipocliente ptc "+
	        " where vt.guiasalida = gs.numerodocumento " +
	        " and cl.rut = vt.cliente  and pv.producto = pro.nombre  and gs.liquidacion is not null  and vt.cliente is not null  and pv.numerodocumento = vt.numerodocumento "+
	        " and vt.fecha between ? and ? " +
	        " and pv.documento = vt.documento and ptc.rut = gv.persona and gv.persona = ? "+ 
	        " and pv.producto = 'CARGA 45 CLASICO' " +
	        " and gs.numerodocumento = gv.numerodocumento " +
	        " group by  ptc.comisionzkbs,ptc.comisionkilo , vt.fecha ";
		}
		else
		if(cli.equals("Dispensador"))	
		{
			// Dispensador adds ptc.tipo = 'rango' and a cl.tipo match to the product filter.
			SQL = SQL+"select vt.fecha,sum(pv.cantidad),sum(pro.kilos*pv.cantidad) as kilos, sum(pv.cantidad) as cant  " +
			" from \"GAS\".venta vt, \"GAS\".guiasalida gs, \"GAS\".productoventa pv " +
			" , \"GAS\".cliente cl, \"GAS\".producto pro, \"GAS\".guiavendedor gv , \"GAS\".personaltipocliente ptc "+
			" where vt.guiasalida = gs.numerodocumento "+ 
			" and cl.rut = vt.cliente  and pv.producto = pro.nombre  and gs.liquidacion is not null  and vt.cliente is not null  and pv.numerodocumento = vt.numerodocumento "+ 
			"and pv.documento = vt.documento " +
			" and vt.fecha between ? and ? and ptc.tipo = 'rango' and ptc.rut = gv.persona and gv.persona = ? "+
			" and gs.numerodocumento = gv.numerodocumento "+
			" and cl.tipo = '"+cli+"' "+
			" and pv.producto = 'CARGA 45 CLASICO' " +
			" group by  ptc.comisionzkbs,ptc.comisionkilo , vt.fecha ";
		}
		else
		if(cli.equals("Hogar"))	
		{
			// Hogar repeats the Dispensador text with its own cl.tipo label.
			SQL = SQL+"select vt.fecha,sum(pv.cantidad),sum(pro.kilos*pv.cantidad) as kilos, sum(pv.cantidad) as cant  " +
			" from \"GAS\".venta vt, \"GAS\".guiasalida gs, \"GAS\".productoventa pv " +
			" , \"GAS\".cliente cl, \"GAS\".producto pro, \"GAS\".guiavendedor gv , \"GAS\".personaltipocliente ptc "+
			" where vt.guiasalida = gs.numerodocumento "+ 
			" and cl.rut = vt.cliente  and pv.producto = pro.nombre  and gs.liquidacion is not null  and vt.cliente is not null  and pv.numerodocumento = vt.numerodocumento "+ 
			"and pv.documento = vt.documento " +
			" and vt.fecha between ? and ? and ptc.tipo = 'rango' and ptc.rut = gv.persona and gv.persona = ? "+
			" and gs.numerodocumento = gv.numerodocumento "+
			" and cl.tipo = '"+cli+"' "+
			" and pv.producto = 'CARGA 45 CLASICO' " +
			" group by  ptc.comisionzkbs,ptc.comisionkilo , vt.fecha ";
		}
		else
		if(cli.equals("Distribuidora"))	
		{
			// Distribuidora lists the same conditions in another order; the seller placeholder
			// still follows the dates.
			SQL = SQL+"select vt.fecha,sum(pv.cantidad),sum(pro.kilos*pv.cantidad) as kilos, sum(pv.cantidad) as cant  " +
			" from \"GAS\".venta vt, \"GAS\".guiasalida gs, \"GAS\".productoventa pv " +
			" , \"GAS\".cliente cl, \"GAS\".producto pro, \"GAS\".guiavendedor gv , \"GAS\".personaltipocliente ptc "+
			" where vt.guiasalida = gs.numerodocumento "+
			" and cl.rut = vt.cliente  and pv.producto = pro.nombre  and gs.liquidacion is not null  and vt.cliente is not null  and pv.numerodocumento = vt.numerodocumento " +
			" and vt.fecha between ? and ? "+
			" and pv.documento = vt.documento and gv.persona = ? "+
			" and ptc.tipo = 'rango' "+
			" and ptc.rut = gv.persona "+
			" and gs.numerodocumento = gv.numerodocumento "+
			" and cl.tipo = '"+cli+"' "+
			" and pv.producto = 'CARGA 45 CLASICO' " +
			" group by  ptc.comisionzkbs,ptc.comisionkilo ,vt.fecha ";
		}
		else
		if(cli.equals("Lipigas"))	
		{
			// The last branch matches Distribuidora except for its cl.tipo value.
			SQL = SQL+"select vt.fecha,sum(pv.cantidad),sum(pro.kilos*pv.cantidad) as kilos, sum(pv.cantidad) as cant  " +
			" from \"GAS\".venta vt, \"GAS\".guiasalida gs, \"GAS\".productoventa pv " +
			" , \"GAS\".cliente cl, \"GAS\".producto pro, \"GAS\".guiavendedor gv , \"GAS\".personaltipocliente ptc "+
			" where vt.guiasalida = gs.numerodocumento "+
			" and cl.rut = vt.cliente  and pv.producto = pro.nombre  and gs.liquidacion is not null  and vt.cliente is not null  and pv.numerodocumento = vt.numerodocumento " +
			" and vt.fecha between ? and ? "+
			" and pv.documento = vt.documento and gv.persona = ? "+
			" and ptc.tipo = 'rango' "+
			" and ptc.rut = gv.persona "+
			" and gs.numerodocumento = gv.numerodocumento "+
			" and cl.tipo = '"+cli+"' "+
			" and pv.producto = 'CARGA 45 CLASICO' " +
			" group by  ptc.comisionzkbs,ptc.comisionkilo , vt.fecha ";
		}
		try
		{
			PreparedStatement stat = con.prepareStatement(SQL);
			int i=1;
			stat.setDate(i++, new Date(fIni.getTime().getTime()));
			stat.setDate(i++, new Date(fTer.getTime().getTime()));
			// persona binds gv.persona, the third placeholder in every branch.
			stat.setString(i++, persona);
			ResultSet rs = stat.executeQuery();  
			ArrayList<CostoPersonalVO> costos = new ArrayList<CostoPersonalVO>();
			// The query has no ORDER BY, so date rows arrive in no guaranteed order.
			while(rs.next())
			{
				i=1;
				CostoPersonalVO cos = new CostoPersonalVO();
				// Reads date text, unit sum and kilo sum in that order, as in
				// getCostosPorClienteRapel.
				cos.setFecha(rs.getString(i++));
				cos.setCantidad(rs.getInt(i++));
				cos.setTotalKilos(rs.getInt(i++));
				cos.setComision(rs.getFloat(i++));
				costos.add(cos);
			}	
			try	
			{
				rs.close();
				stat.close();
			}	
			catch(Exception ex){}
			return costos;
		}
		catch(SQLException ex)
		{
			throw new Exception("Error al obtener los costos de los recursos de apoyo.",ex);
		}
	}
	
	/**
	 * Sums cash-register income per calendar day and month in the inclusive range, with the fee
	 * that income costs, optionally for one payment method. Each row gives day, month, computed
	 * cost and summed amount, ordered by month then day. Only movements of tipo INGRESO on methods
	 * whose estado is 0 count.
	 */
	public static ArrayList<CostoFormaPagoVO> getCostosFormaPagos(String formaPago, GregorianCalendar fIni, GregorianCalendar fTer,Connection con)throws Exception
	{
		// The cost depends on mp.tipocosto. FIJO charges costo per movement, so a costo of 150
		// with 4 movements gives 600. PORCENTAJE charges costo percent of each amount, so 2.5 on
		// amounts of 10000 and 6000 gives (25000 + 15000) / 100 = 400. Any other type costs 0, and
		// the result is rounded and cast to integer.
		String SQL="select date_part('day',cm.fecha)::integer as dia, date_part('month',cm.fecha)::integer as mes, "+ 
		" CASE "+
		" WHEN mp.tipocosto='FIJO' THEN round(mp.costo*count(cm.metodo)) "+ 
		" WHEN mp.tipocosto='PORCENTAJE' THEN round((sum(mp.costo*cm.monto)/100)) "+
		" ELSE 0 "+  
		" END::integer ,"+
		" sum(monto) "+
		" from \"GAS\".cajamovimiento as cm, \"GAS\".metodopago as mp "+ 
		" where cm.metodo=mp.nombre "+ 
		" and cm.fecha between ? and ? "+
		" and cm.tipo='INGRESO' "+
		" and mp.estado=0 ";
		// A null or empty formaPago leaves out the method filter, so every method counts.
		// Otherwise a third placeholder follows the two dates.
		if(formaPago!=null && !formaPago.equals(""))
			SQL+="and cm.metodo=? ";
		// Grouping on mp.costo and mp.tipocosto, not the method name, has two effects. Methods
		// sharing both values on the same day merge into one row, and a day splits into one row
		// per distinct pair. The CASE runs per group, so count and sum cover only that group's
		// movements. ORDER BY 2,1 sorts by month, then day.
		SQL+="group by dia,mes,mp.costo,mp.tipocosto " + 
		" order by 2,1 ";
		
		try
		{
			PreparedStatement stat = con.prepareStatement(SQL);
			int i=1;
			stat.setDate(i++, new Date(fIni.getTime().getTime()));
			stat.setDate(i++, new Date(fTer.getTime().getTime()));
			// This repeats the test used when building the text, so a placeholder exists exactly
			// when a value is bound.
			if(formaPago!=null && !formaPago.equals(""))
				stat.setString(i++, formaPago);
			ResultSet rs = stat.executeQuery();  
			ArrayList<CostoFormaPagoVO> costos = new ArrayList<CostoFormaPagoVO>();
			while(rs.next())
			{
				i=1;
				CostoFormaPagoVO cos = new CostoFormaPagoVO();
				// Day and month come from date_part cast to integer in SQL, so getInt reads them
				// exactly.
				cos.setDia(rs.getInt(i++));
				cos.setMes(rs.getInt(i++)); 
				// The cost column is already an integer from the CAST. sum(monto) is read with
				// getInt into the total amount.
				cos.setCosto(rs.getInt(i++));
				cos.setTotalMonto(rs.getInt(i++));
				costos.add(cos);
			}	
			try	
			{
				rs.close();
				stat.close();
			}	
			catch(Exception ex){}
			return costos;
		}
		catch(SQLException ex)
		{
			// This method's message names payment methods rather than support resources; the
			// SQLException is still kept as the cause.
			throw new Exception("Error al obtener los costos de las formas de pagos.",ex);
		}
	}
}
