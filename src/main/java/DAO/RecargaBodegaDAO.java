/*
 * Records, looks up, lists and removes warehouse recharges, each tied to a cash movement row in
 * GAS.cajabodega. Saving inserts the cash movement and the recargabodega row in one statement that
 * shares a movement code, so cajamovimiento points at the movement written with it. Lookups read
 * recargabodega by that code, and listing joins both tables to filter by branch and date range.
 * The removal methods delete only the cash movement row, and only while its cierre is null.
 */
package DAO;

import Otros.FuncionesGenerales;

import VO.MovimientoCajaVO;
import VO.RecargaBodegaVO;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RecargaBodegaDAO {

    /**
     * Takes fourteen parameters in statement order: eleven for cajabodega, then three for
     * recargabodega. One commit covers both inserts, so a failure in either rolls back both.
     */
    public static void GuardarRecargaBodega(RecargaBodegaVO recarga, MovimientoCajaVO movimiento, String sucursal, Connection con) throws Exception {
        String SQL1 = "INSERT INTO \"GAS\".cajabodega(codigo, fecha, hora, cantidad, monto, metodo, cuenta,tipo, observacion,causal, sucursal) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?,?,?); ";
        String SQL = "INSERT INTO \"GAS\".recargabodega( monto,observacion,cajamovimiento) VALUES (?, ?, ?); ";
        String SQLL = SQL1 + SQL;
        PreparedStatement stat = null;
        try {
            stat = con.prepareStatement(SQLL);
            int i = 1;
            // The code is fetched before binding and used twice: as cajabodega.codigo and as
            // recargabodega.cajamovimiento.
            Long codigoMovimiento = MovimientoCajaBodegaDAO.getNextCode(con);
            stat.setLong(i++, codigoMovimiento);
            stat.setDate(i++, new Date(movimiento.getFecha().getTime().getTime()));
            stat.setTime(i++, new Time(movimiento.getHora().getTime()));
            stat.setInt(i++, movimiento.getCantidad());
            stat.setInt(i++, movimiento.getMonto());
            stat.setString(i++, movimiento.getForma());
            stat.setString(i++, movimiento.getCuenta());
            // Stores the movement type's enum constant name as text.
            stat.setString(i++, movimiento.getTipo().name());
            stat.setString(i++, movimiento.getObservacion());
            stat.setString(i++, movimiento.getCausal());
            stat.setString(i++, sucursal);
            stat.setInt(i++, recarga.getMonto());
            stat.setString(i++, recarga.getObservacion());
            stat.setLong(i++, codigoMovimiento);
            stat.executeUpdate();
            con.commit();
            stat.close();
        } catch (SQLException ex) {
            con.rollback();
            Logger.getLogger(TarreoDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al guardar recarga celular.", ex);
        } finally {
            // Runs whether the save succeeds or fails, so the statement is passed to
            // DAOGeneral.cerrar even after the explicit close above.
            DAOGeneral.cerrar(stat);
        }
    }

    public static RecargaBodegaVO getRecargaBodega(Integer codigoRecarga, Connection con) throws Exception {
        // codigoRecarga is compared against cajamovimiento, which is the movement code, not a
        // separate recharge key.
        String sql = "SELECT fecha, monto, observacion, hora, cajamovimiento FROM \"GAS\".recargabodega where cajamovimiento='" + codigoRecarga + "' ; ";
        Statement stat = null;
        ResultSet rs = null;
        try {
            RecargaBodegaVO rec = new RecargaBodegaVO();
            stat = con.createStatement();
            rs = stat.executeQuery(sql);
            // Every matching row writes into the same VO, so the last row read wins. With no
            // match, the VO is returned with its defaults.
            while (rs.next()) {
                int i = 1;

                rec.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                rec.setMonto(rs.getInt(i++));
                rec.setObservacion(rs.getString(i++));
                rec.setHora(FuncionesGenerales.FormatoHoraBD(rs.getString(i++)));
                rec.setCodigoMovimiento(rs.getLong(i++));

            }

            try {
                rs.close();
                stat.close();

            } catch (Exception e) {
            }

            return rec;
        } catch (SQLException ex) {
            DAOGeneral.cerrar(rs, stat);
            Logger.getLogger(RecargaBodegaDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }

    /**
     * Only deletes the linked cash movement, using the VO's movement code; no recargabodega column
     * is changed. A movement whose cierre is set is not deleted, and because the affected row
     * count is ignored, that case passes without error.
     */
    public static void ActualizarRecargaBodega(RecargaBodegaVO recarga, Connection con) throws Exception {
        String SQL2 = "delete from \"GAS\".cajabodega where codigo = ? and cierre is null; ";
        PreparedStatement stat = null;
        try {
            stat = con.prepareStatement(SQL2);
            int i = 1;
            stat.setLong(i++, recarga.getCodigoMovimiento());
            stat.executeUpdate();
            con.commit();
            stat.close();
        } catch (SQLException ex) {
            DAOGeneral.cerrar(stat);
            con.rollback();
            Logger.getLogger(TarreoDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error recarga bodega.", ex);
        }
    }

    /**
     * Runs the same delete as ActualizarRecargaBodega but takes the movement code directly. Zero
     * affected rows is not treated as an error.
     */
    public static void EliminarRecargaBodega(Long codigoMovimiento, Connection con) throws Exception {
        String SQL2 = "delete from \"GAS\".cajabodega where codigo = ? and cierre is null ;";
        PreparedStatement stat = null;
        try {
            stat = con.prepareStatement(SQL2);
            int i = 1;
            stat.setLong(i++, codigoMovimiento);
            stat.executeUpdate();
            con.commit();
            stat.close();
        } catch (SQLException ex) {
            DAOGeneral.cerrar(stat);
            con.rollback();
            Logger.getLogger(TarreoDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error recarga bodega.", ex);
        }
    }
    
    public static ArrayList<RecargaBodegaVO> getRecargasBodega(GregorianCalendar fIni, GregorianCalendar fTer, String sucursal, Connection con) throws Exception {
        // BETWEEN is inclusive, so recharges dated on fIni or on fTer are both returned. The join
        // keeps only recharges whose movement belongs to sucursal.
        String sql = "SELECT rb.fecha, rb.monto, rb.observacion, rb.hora, rb.cajamovimiento FROM \"GAS\".recargabodega rb, \"GAS\".cajabodega cm where rb.cajamovimiento = cm.codigo and cm.sucursal = ? and rb.fecha between ? and ? ";
        PreparedStatement stat = null;
        ResultSet rs = null;
        try {
            ArrayList<RecargaBodegaVO> lista = new ArrayList<RecargaBodegaVO>();
            stat = con.prepareStatement(sql);
            stat.setString(1, sucursal);
            // Only the date part of each calendar is bound; the time of day is discarded.
            stat.setDate(2, new Date(fIni.getTime().getTime()));
            stat.setDate(3, new Date(fTer.getTime().getTime()));
            rs = stat.executeQuery();
            while (rs.next()) {
                RecargaBodegaVO rec = new RecargaBodegaVO();
                int i = 1;

                rec.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                rec.setMonto(rs.getInt(i++));
                rec.setObservacion(rs.getString(i++));
                rec.setHora(FuncionesGenerales.FormatoHoraBD(rs.getString(i++)));
                rec.setCodigoMovimiento(Long.valueOf(rs.getString(i++)));
                lista.add(rec);
            }
            return lista;
        } catch (SQLException ex) {
            Logger.getLogger(RecargaBodegaDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        } finally {
            // Closes the result set and statement on every path, including after the list is
            // returned.
            DAOGeneral.cerrar(rs, stat);
        }
    }
}
