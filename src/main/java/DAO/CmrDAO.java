/*
 * Lists the voucher rows dated between two bounds whose marca is not true, each mapped to a
 * CmrPagoVO; the caller's connection stays open.
 */
package DAO;

import Otros.FuncionesGenerales;

import VO.CmrPagoVO;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.PreparedStatement;
import java.sql.Types;
import java.util.ArrayList;

public class CmrDAO {

	public static ArrayList<CmrPagoVO> getDocumentosCMRParaEnviar(String Ini, String Fin, Connection con){

		// between includes both bounds; a null marca is excluded too, because null != TRUE is not
		// true in SQL. Ini and Fin are bound with Types.OTHER.
		String SQL="select codigo, fecha, monto, voucher from \"GAS\".voucher where fecha between ? and ? "
				 + "and marca != TRUE ; ";

		try(PreparedStatement stat = con.prepareStatement(SQL)){
			stat.setObject(1, Ini, Types.OTHER);
			stat.setObject(2, Fin, Types.OTHER);
			ResultSet rs = stat.executeQuery();
			
			ArrayList<CmrPagoVO> salidapago = new ArrayList<CmrPagoVO>();
			
			while (rs.next()){

				
				int i=1;
				CmrPagoVO vt = new  CmrPagoVO();
				// The columns map in select order: codigo goes to cantidad and voucher to metodo.
				vt.setCantidad(rs.getInt(i++));
				vt.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
				vt.setMonto(rs.getInt(i++));
				vt.setMetodo(rs.getString(i++));
				salidapago.add(vt);
			}
			
			//cerrar el resultado y la sentencia
			try{
				rs.close();
				stat.close();
			}catch(Exception ex){

			}
				return salidapago;
		
		
		}catch(Exception ex){
			throw new RuntimeException("Error al obtener las ventas", ex);
		}



	}



}
