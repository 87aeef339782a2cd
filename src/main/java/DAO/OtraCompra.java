/*
 * Static data-access methods for the "GAS".otracompra table, whose rows are identified by a
 * domicile code and a date. GuardarCompra inserts one row from a VO.OtraCompra. getCompras and
 * getCompra read rows back into VO.OtraCompra objects, for a date range or for one exact date.
 * EliminarCompra removes the rows for a date and domicile. Each method works on a caller-supplied
 * Connection and never commits, so transaction control stays with the caller, and any exception is
 * rethrown wrapped in a RuntimeException.
 */
package DAO;

import Otros.FuncionesGenerales;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.GregorianCalendar;

public class OtraCompra {
    /**
     * Binds the five values in the order of the column list, with the counter i keeping
     * placeholder positions in step. Any failure, including a NullPointerException from a missing
     * date, reaches the caller as the wrapped RuntimeException.
     */
    public static void GuardarCompra(VO.OtraCompra compra, final Connection con){
        String SQL = "INSERT INTO \"GAS\".otracompra"+
                    "(domicilio, fecha, motivo, observacion, competencia)"+
                    " VALUES (?, ?, ?, ?, ?); ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            stat.setInt(i++,compra.getCodigoDomicilio());
            // Calendar.getTime() gives a java.util.Date, and its getTime() gives the epoch
            // milliseconds used to build the java.sql.Date.
            stat.setDate(i++,new Date(compra.getFecha().getTime().getTime()));
            stat.setString(i++,compra.getMotivo());
            stat.setString(i++,compra.getObservacion());
            stat.setBoolean(i++,compra.isCompetencia());
            stat.execute();
            stat.close();
        }
        catch (Exception ex) {
            throw new RuntimeException("Error al guardar la otra compra",ex);
        }
    }
    /**
     * Returns every row for the domicile whose date lies within desde..hasta, with both ends
     * included because SQL BETWEEN is inclusive; passing the same day twice returns that day's
     * rows. The result is an empty list when nothing matches. A null domicilio fails when it is
     * unboxed for setInt.
     */
    public static ArrayList<VO.OtraCompra> getCompras(final Integer domicilio,final GregorianCalendar desde, final GregorianCalendar hasta, final Connection con){
        String SQL = "select domicilio, fecha, motivo, observacion,competencia from \"GAS\".otracompra where fecha between ? and ? and domicilio = ?; ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            stat.setDate(i++,new Date(desde.getTime().getTime()));
            stat.setDate(i++,new Date(hasta.getTime().getTime()));
            stat.setInt(i++,domicilio);
            ArrayList<VO.OtraCompra> salida = new ArrayList<VO.OtraCompra>();
            ResultSet rs = stat.executeQuery();
            while(rs.next()){
                // Column indexes restart at 1 for each row, so the counter is reset before
                // reading.
                i = 1;
                VO.OtraCompra compra = new VO.OtraCompra();
                compra.setCodigoDomicilio(rs.getInt(i++));
                // The date comes back as text and is parsed by FuncionesGenerales.FormatoFechaBD
                // into the VO's date type.
                compra.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                compra.setMotivo(rs.getString(i++));
                compra.setObservacion(rs.getString(i++));
                compra.setCompetencia(rs.getBoolean(i++));
                salida.add(compra);
            }
            rs.close();
            stat.close();
            return salida;
        }
        catch (Exception ex) {
            throw new RuntimeException("Error al rescatar las compras",ex);
        }
    }
    /**
     * Returns null when no row matches. If several rows share the date and domicile, each one
     * overwrites salida, so the last row read is returned.
     */
    public static VO.OtraCompra getCompra(final Integer domicilio,final GregorianCalendar fecha,final Connection con){
        String SQL = "select domicilio, fecha, motivo, observacion,competencia from \"GAS\".otracompra where fecha = ? and domicilio = ?; ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            stat.setDate(i++,new Date(fecha.getTime().getTime()));
            stat.setInt(i++,domicilio);
            VO.OtraCompra salida = null;
            ResultSet rs = stat.executeQuery();
            while(rs.next()){
                i = 1;
                salida = new VO.OtraCompra();
                salida.setCodigoDomicilio(rs.getInt(i++));
                salida.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                salida.setMotivo(rs.getString(i++));
                salida.setObservacion(rs.getString(i++));
                salida.setCompetencia(rs.getBoolean(i++));
            }
            rs.close();
            stat.close();
            return salida;
        }
        catch (Exception ex) {
            throw new RuntimeException("Error al rescatar las compras",ex);
        }
    }
    /**
     * Parameters come in the order fecha, domicilio, unlike getCompra. The method deletes every
     * matching row, and matching none is not an error.
     */
    public static void EliminarCompra(final GregorianCalendar fecha,final Integer domicilio,final Connection con){
        String SQL = "delete from \"GAS\".otracompra where fecha = ?  and domicilio = ?; ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            stat.setDate(i++,new Date(fecha.getTime().getTime()));
            stat.setInt(i++,domicilio);
            stat.execute();
            stat.close();
        }
        catch (Exception ex) {
            throw new RuntimeException("Error al eliminar la compras",ex);
        }
    }
    
}
