/*
 * Loads the document formats configured in the "GAS".reportes table into the ReportesFactory
 * singleton, and writes format choices back to that table. completarDocumentos reads every row
 * and, for each of five document kinds (FACTURA, LIQUIDACION, GDESPACHO, ZKBS, GSALIDA), installs
 * either a remote Archivo built from the report name in the archivo column or the
 * FormatoDocumentos enum value found by the numeric codigo. ActualizarReporte does the reverse for
 * a list of documents. It joins one UPDATE plus one log INSERT per item into a single statement,
 * binds them in order, runs them once and commits, or rolls back on failure.
 */
package DAO;

import Otros.ArchivoDocumento;
import Otros.FormatoDocumentos;

import VO.Archivo;
import VO.ReportesFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ReportesDAO {

    /**
     * Reads errors are logged and swallowed, never thrown, so callers keep whatever the factory
     * held before. Rows whose reporte matches none of the five names are skipped, and when two
     * rows share a name the later one overwrites the earlier in the factory. If the codigo
     * fallback inside a branch itself throws SQLException, the outer catch ends the whole loop.
     */
    public static void completarDocumentos(Connection con) {
        String SQL = "select reporte, codigo, archivo from \"GAS\".reportes";
        Statement stat = null;
        ResultSet rs = null;
        try {
            stat = con.createStatement();
            rs = stat.executeQuery(SQL);
            while (rs.next()) {
                // The five checks are independent ifs, but their names differ, so at most one
                // branch runs per row.
                if (rs.getString(1).equalsIgnoreCase("FACTURA")) {
                    try{
                     // A row saved by code has a null archivo and takes the numeric code from
                     // column 2; findColumn throws SQLException when the result has no "archivo"
                     // column, and the catch below does the same.
                     int columnaArchivo = rs.findColumn("archivo");
                     if (rs.getString(columnaArchivo) != null){

                       String reporte = rs.getString(columnaArchivo);
                       // The code is resolved by report name through valueOfReportName, not from
                       // column 2. Only the factura entry passes a non-empty last argument,
                       // "FacturaMasiva.jasper"; the other four kinds pass "".
                       Archivo FACTURA = new Archivo(ArchivoDocumento.tipo.FACTURA, FormatoDocumentos.FormatoFactura.valueOfReportName(reporte).getCodigo(),"Formato Factura Remoto",reporte , "FacturaMasiva.jasper");
                       ReportesFactory.getInstance().setFACTURA(FACTURA);
                     }else{
                      ReportesFactory.getInstance().setFACTURA(
                            FormatoDocumentos.FormatoFactura.valueOf(rs.getInt(2)));

                     }
                    }catch(SQLException ex){
                      // sin columna "archivo": se usa el codigo del formato
                      ReportesFactory.getInstance().setFACTURA(
                            FormatoDocumentos.FormatoFactura.valueOf(rs.getInt(2)));

                    }
                }

                if (rs.getString(1).equalsIgnoreCase("LIQUIDACION")) {
                   try{
                     int columnaArchivo = rs.findColumn("archivo");
                     if (rs.getString(columnaArchivo) != null){

                       String reporte = rs.getString(columnaArchivo);
                       Archivo LIQUIDACION = new Archivo(ArchivoDocumento.tipo.LIQUIDACION,FormatoDocumentos.FormatoLiquidacionSueldo.valueOfReportName(reporte).getCodigo(),"Formato Liquidacion Remoto",reporte , "");
                       ReportesFactory.getInstance().setLIQUIDACION(LIQUIDACION);
                     }else{
                    ReportesFactory.getInstance().setLIQUIDACION(
                            FormatoDocumentos.FormatoLiquidacionSueldo.valueOf(rs.getInt(2)));

                     }
                    }catch(SQLException ex){
                      ReportesFactory.getInstance().setLIQUIDACION(
                            FormatoDocumentos.FormatoLiquidacionSueldo.valueOf(rs.getInt(2)));

                    }
                }
                if (rs.getString(1).equalsIgnoreCase("GDESPACHO")) {
                    try{
                     int columnaArchivo = rs.findColumn("archivo");
                     if (rs.getString(columnaArchivo) != null){

                       String reporte = rs.getString(columnaArchivo);
                       Archivo GDESPACHO = new Archivo(ArchivoDocumento.tipo.GDESPACHO, FormatoDocumentos.FormatoGuiaDespacho.valueOfReportName(reporte).getCodigo(),"Formato Guia Despacho Remoto",reporte , "");
                       ReportesFactory.getInstance().setGUIADESPACHO(GDESPACHO);
                     }else{
                    ReportesFactory.getInstance().setGUIADESPACHO(
                            FormatoDocumentos.FormatoGuiaDespacho.valueOf(rs.getInt(2)));
                     }
                    }catch(SQLException ex){
                      ReportesFactory.getInstance().setGUIADESPACHO(
                            FormatoDocumentos.FormatoGuiaDespacho.valueOf(rs.getInt(2)));

                    }
                }
                if (rs.getString(1).equalsIgnoreCase("ZKBS")) {
                   try{
                     int columnaArchivo = rs.findColumn("archivo");
                     if (rs.getString(columnaArchivo) != null){

                       String reporte = rs.getString(columnaArchivo);
                       Archivo GZKBS = new Archivo(ArchivoDocumento.tipo.ZKBS, FormatoDocumentos.FormatoGuiaZKBS.valueOfReportName(reporte).getCodigo(),"Formato Guia ZKBS Remoto",reporte , "");
                       ReportesFactory.getInstance().setGUIAZKBS(GZKBS);
                     }else{
                    ReportesFactory.getInstance().setGUIAZKBS(
                            FormatoDocumentos.FormatoGuiaZKBS.valueOf(rs.getInt(2)));

                     }
                    }catch(SQLException ex){
                      ReportesFactory.getInstance().setGUIAZKBS(
                            FormatoDocumentos.FormatoGuiaZKBS.valueOf(rs.getInt(2)));

                    }
                }
                if (rs.getString(1).equalsIgnoreCase("GSALIDA")) {
                   try{
                     int columnaArchivo = rs.findColumn("archivo");
                     if (rs.getString(columnaArchivo) != null){

                       String reporte = rs.getString(columnaArchivo);
                       Archivo GSalida = new Archivo(ArchivoDocumento.tipo.GSALIDA, FormatoDocumentos.FormatoGuiaSalida.valueOfReportName(reporte).getCodigo(),"Formato Guia Salida Remoto",reporte , "");
                       ReportesFactory.getInstance().setGUIASALIDA(GSalida);
                     }else{
                    ReportesFactory.getInstance().setGUIASALIDA(
                            FormatoDocumentos.FormatoGuiaSalida.valueOf(rs.getInt(2)));

                     }
                    }catch(SQLException ex){
                      ReportesFactory.getInstance().setGUIASALIDA(
                            FormatoDocumentos.FormatoGuiaSalida.valueOf(rs.getInt(2)));

                    }
                }
            }

            // The finally block closes through DAOGeneral.cerrar as well, which also covers the
            // path where an exception skips these lines.
            rs.close();
            stat.close();
        } catch (SQLException ex) {
            Logger.getLogger(ReportesDAO.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            DAOGeneral.cerrar(rs, stat);
        }

    }

    /**
     * u, f and h are written as usuario, fecha and hora in each log row. Example: one Archivo
     * followed by one other ArchivoDocumento gives SQLL = SQL + SQL1 with ten placeholders. The
     * first item binds 1–5 (archivo name, tipo, u, f, h) and the second binds 6–10 (codigo, tipo,
     * u, f, h). An empty list leaves SQLL empty.
     */
    public static void ActualizarReporte(String u, String f,String h, ArrayList<ArchivoDocumento> reportes, Connection con) throws Exception {

String CheckSQL = "select column_name='archivo' from information_schema.COLUMNS where table_name='reportes' and column_name='archivo'";
String SQLL ="";
String SQL = "UPDATE \"GAS\".reportes SET archivo=? WHERE reporte=?  ;insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion) values ("
+"?,?,?,'ACTUALIZO REPORTE');";
String SQL1 = "UPDATE \"GAS\".reportes SET codigo=? WHERE reporte=?  ;insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion) values ("
+"?,?,?,'Actualizo REPORTE');";

// un Archivo actualiza la columna archivo; el resto, el codigo del formato
for (ArchivoDocumento arch : reportes){
	if (arch instanceof Archivo){
	  SQLL+=SQL;
	}else{
	  SQLL+=SQL1;
	}
}
        PreparedStatement stat = null;
        try {
            // All items run as one statement, so commit and rollback apply to the whole batch at
            // once.
            stat = con.prepareStatement(SQLL);
        int i=1;

              // The instanceof test must match the one used to build SQLL, or the parameter types
              // would no longer line up with the SET column of each chunk.
              for (ArchivoDocumento rep : reportes) {
                        if (rep instanceof Archivo){
                             stat.setString(i++, rep.getNombreReporte());
                        }else{
                            stat.setInt(i++,rep.getCodigo());
                        }
                        // The enum constant name of the type is the key matched against the
                        // reporte column.
                        stat.setString(i++,rep.getTipo().name());
                        stat.setString(i++, u);
                        stat.setString(i++, f);
                        stat.setString(i++, h);

                    }

            stat.executeUpdate();
            con.commit();
            stat.close();

        } catch (SQLException ex) {
            con.rollback();
            Logger.getLogger(ReportesDAO.class.getName()).log(Level.SEVERE, null, ex);
            // The SQLException is rethrown as a checked Exception after rollback, so callers must
            // handle the failure.
            throw new Exception("Error al actualizar formato de reporte." , ex);
        } finally {
            DAOGeneral.cerrar(stat);
        }


    }
}
