/*
 * Records salesperson credit payments and reads credit balances. GuardarPagoCredito writes a
 * cash-movement row and a pagocredito row whose key is the same code taken from
 * MovimientoCajaDAO.getNextCode, then commits both together. That shared code is what
 * getDetalleCredito uses to find a payment's movement and what BorrarPago uses to delete both
 * rows. The read methods join personal with creditovendedor, and two of them also join
 * canalsucursal to limit results to one branch.
 */
package DAO;

import Otros.FuncionesGenerales;
import Otros.Rut;

import VO.CreditoVendedorVO;
import VO.DetallePagoCreditoVO;
import VO.MovimientoCajaVO;
import VO.PagoCreditoVO;
import VO.PersonalVO;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PagoCreditoDAO {

    /**
     * The observation is checked before any database work. A null observation fails here with a
     * NullPointerException, which is not caught by the SQLException handler.
     */
    public static void GuardarPagoCredito(PagoCreditoVO pago, String causal, String sucursal, Connection con) throws Exception {
        String SQL = "INSERT INTO \"GAS\".pagocredito( id, fecha, persona, observacion, monto, forma) VALUES (?, ?, ?, ?, ?, ?); ";
        String SQL1 = "INSERT INTO \"GAS\".cajamovimiento"
                + "(codigo, fecha, hora, cantidad, monto, metodo, cuenta,tipo, observacion,causal,sucursal)"
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?,?,?); ";

        if (pago.getObservacion().contains("PAGADO POR LIQUIDACION COD. ")) {
            throw new Exception("La Observacion es Invalida");
        }

        // The movement insert comes first and the payment insert second, and both run as one
        // prepared statement. The bindings below must therefore fill 11 movement placeholders and
        // then 6 payment placeholders, in exactly that order.
        SQL1 += SQL;
        PreparedStatement stat = null;
        try {
            MovimientoCajaVO movimiento = new MovimientoCajaVO(MovimientoCajaVO.Tipo.INGRESO);
            stat = con.prepareStatement(SQL1);
            int i = 1;
            // Getting the code once and binding it to both cajamovimiento.codigo and
            // pagocredito.id is what links the two rows for later lookup and deletion.
            movimiento.setCodigo(MovimientoCajaDAO.getNextCode(con));
            stat.setLong(i++, movimiento.getCodigo());
            stat.setDate(i++, new Date(pago.getFecha().getTime().getTime()));
            // The hour is the current clock time, while the date is the payment's own date, so a
            // back-dated payment still gets today's time.
            stat.setTime(i++, new Time(new java.util.Date().getTime()));
            // The movement is fixed at quantity 1, account "CREDITO VENDEDOR" and type INGRESO.
            stat.setInt(i++, 1);
            stat.setInt(i++, pago.getMonto());
            stat.setString(i++, pago.getForma());
            stat.setString(i++, "CREDITO VENDEDOR");
            stat.setString(i++, MovimientoCajaVO.Tipo.INGRESO.name());
            stat.setString(i++, pago.getObservacion());
            stat.setString(i++, causal);
            stat.setString(i++, sucursal);
            stat.setLong(i++, movimiento.getCodigo());
            stat.setDate(i++, new Date(pago.getFecha().getTime().getTime()));
            stat.setString(i++, pago.getRutPersona());
            stat.setString(i++, pago.getObservacion());
            stat.setInt(i++, pago.getMonto());
            stat.setString(i++, pago.getForma());
            stat.executeUpdate();
            // The commit makes both rows permanent together. If an SQLException occurs, the
            // rollback in the handler discards both.
            con.commit();
            stat.close();
        } catch (SQLException ex) {
            con.rollback();
            Logger.getLogger(PagoCreditoDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al guardar el pago credito vendedor", ex);
        } finally {
            // The statement is handed to DAOGeneral.cerrar on both the success and the failure
            // path.
            DAOGeneral.cerrar(stat);
        }
    }

    /**
     * Returns the salespeople of the channels linked to the given branch who have credit or used
     * credit above zero. ORDER BY 6,7,5 sorts by paternal surname, maternal surname and then first
     * name. The result is an empty list when nobody matches. An SQLException is rethrown as a
     * plain Exception carrying only its message.
     */
    public static ArrayList<CreditoVendedorVO> getPagoCreditoVendedores(String sucursal, java.sql.Connection con) throws Exception {
        String sql = "SELECT cre.credito,cre.usado,cre.disponible, per.rut, per.nombre, per.paterno, per.materno "
                + "FROM \"GAS\".personal as per,\"GAS\".creditovendedor as cre, \"GAS\".canalsucursal cs "
                + "where per.rut=cre.rut and (cre.credito>0 or cre.usado >0) and per.canal = cs.canal and cs.sucursal = ? "
                + "order by 6,7,5; ";

        try {

            ArrayList<CreditoVendedorVO> lista = new ArrayList<CreditoVendedorVO>();
            PreparedStatement stat = con.prepareStatement(sql);
            stat.setString(1, sucursal);
            ResultSet rs = stat.executeQuery();

            while (rs.next()) {

                CreditoVendedorVO cre = new CreditoVendedorVO();
                PersonalVO per = new PersonalVO();

                int i = 1;
                cre.setCredito(rs.getInt(i++));
                cre.setUsado(rs.getInt(i++));
                cre.setDisponible(rs.getInt(i++));

                per.setRut(new Rut(rs.getString(i++)));
                per.setNombre(rs.getString(i++));
                per.setPaterno(rs.getString(i++));
                per.setMaterno(rs.getString(i++));

                cre.setPersonal(per);

                lista.add(cre);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception e) {
            }

            return lista;

        } catch (SQLException ex) {
            Logger.getLogger(PagoCreditoDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());

        }
    }

    /**
     * Only matches when used credit is above zero and the person's channel belongs to the branch.
     * The coalesce calls turn null amounts into 0.
     */
    public static CreditoVendedorVO getPagoCreditoVendedores(String rutVendedor, String sucursal, java.sql.Connection con) throws Exception {
        String sql = "SELECT coalesce(cre.credito,0),coalesce(cre.usado,0),coalesce(cre.disponible,0), per.rut, per.nombre, per.paterno, per.materno "
                + "FROM \"GAS\".personal as per,\"GAS\".creditovendedor as cre, \"GAS\".canalsucursal cs "
                + "where per.rut=cre.rut and cre.usado>0 and per.canal = cs.canal and cs.sucursal = ? "
                + "and per.rut=? ;";

        try {

            PreparedStatement stat = con.prepareStatement(sql);
            stat.setString(1, sucursal);
            stat.setString(2, rutVendedor);
            ResultSet rs = stat.executeQuery();
            // The object is created before the loop, so a person with no match still yields a
            // non-null VO with its constructor defaults and no personal set. The single-argument
            // lookup below returns null instead.
            CreditoVendedorVO cre = new CreditoVendedorVO();
            while (rs.next()) {

                PersonalVO per = new PersonalVO();

                int i = 1;
                cre.setCredito(rs.getInt(i++));
                cre.setUsado(rs.getInt(i++));
                cre.setDisponible(rs.getInt(i++));

                per.setRut(new Rut(rs.getString(i++)));
                per.setNombre(rs.getString(i++));
                per.setPaterno(rs.getString(i++));
                per.setMaterno(rs.getString(i++));

                cre.setPersonal(per);

            }
            try {
                rs.close();
                stat.close();
            } catch (Exception e) {
            }

            return cre;

        } catch (SQLException ex) {
            Logger.getLogger(PagoCreditoDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());

        }
    }

    /**
     * Has no branch filter. Returns null when the rut has no credit row with used credit above
     * zero, and if several rows match, the last one read is returned.
     */
    public static CreditoVendedorVO getPagoCreditoVendedor(String rutVendedor, java.sql.Connection con) throws Exception {
        String sql = "SELECT cre.credito,cre.usado,cre.disponible, per.rut, per.nombre, per.paterno, per.materno "
                + "FROM \"GAS\".personal as per,\"GAS\".creditovendedor as cre "
                + "where per.rut=cre.rut and cre.usado>0 and per.rut=?; ";

        try {

            CreditoVendedorVO cre = null;
            PreparedStatement stat = con.prepareStatement(sql);
            stat.setString(1, rutVendedor);
            ResultSet rs = stat.executeQuery();

            while (rs.next()) {
                cre = new CreditoVendedorVO();
                PersonalVO per = new PersonalVO();

                int i = 1;
                cre.setCredito(rs.getInt(i++));
                cre.setUsado(rs.getInt(i++));
                cre.setDisponible(rs.getInt(i++));

                per.setRut(new Rut(rs.getString(i++)));
                per.setNombre(rs.getString(i++));
                per.setPaterno(rs.getString(i++));
                per.setMaterno(rs.getString(i++));

                cre.setPersonal(per);

            }
            try {
                rs.close();
                stat.close();
            } catch (Exception e) {
            }

            return cre;

        } catch (SQLException ex) {
            Logger.getLogger(PagoCreditoDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());

        }
    }

    /**
     * The sixth column is true only when a cajamovimiento row with the same code exists and its
     * cierre is null. It is false when that movement has a cierre or does not exist, because
     * coalesce supplies false. This value is stored through setBorrar. The method returns null
     * when no payment with that id joins to a person.
     */
    public static DetallePagoCreditoVO getDetalleCredito(long codigo, Connection con) {
        String SQL = "select id,fecha,monto,forma,observacion, "
                + "coalesce((select cierre is null from \"GAS\".cajamovimiento cm where cm.codigo = pc.id),false), pe.nombre||' '||pe.paterno||' '||pe.materno "
                + "from \"GAS\".pagocredito pc, \"GAS\".personal pe where id=" + String.valueOf(codigo) + " and pc.persona = pe.rut ";

        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            DetallePagoCreditoVO salida = null;
            while (rs.next()) {
                int i = 1;
                DetallePagoCreditoVO dp = new DetallePagoCreditoVO();
                dp.setCodigo(rs.getLong(i++));
                dp.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                dp.setMonto(rs.getInt(i++));
                dp.setForma(rs.getString(i++));
                dp.setObservacion(rs.getString(i++));
                dp.setBorrar(rs.getBoolean(i++));
                dp.setPersona(rs.getString(i++));

                salida = dp;
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }

            return salida;
        } catch (SQLException ex) {
            throw new RuntimeException("Error ", ex);
        }

    }

    /**
     * Both deletes run in one call. The cash movement with that code is always deleted, but the
     * payment row is kept when its observation starts with 'PAGADO POR LIQUIDACION DE SUELDO'.
     * Nothing is committed here.
     */
    public static void BorrarPago(long codigo, Connection con) {
        String SQL = "delete from \"GAS\".cajamovimiento where codigo = " + String.valueOf(codigo) + "; "
                + "delete from \"GAS\".pagocredito "
                + "where id = " + String.valueOf(codigo) + " and observacion not like ('PAGADO POR LIQUIDACION DE SUELDO%'); ";

        try {
            Statement stat = con.createStatement();

            stat.execute(SQL);
            stat.close();

        } catch (SQLException ex) {
            throw new RuntimeException("Error ", ex);
        }
    }

}
