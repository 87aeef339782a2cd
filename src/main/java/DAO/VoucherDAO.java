/*
 * Reads and writes rows of the "GAS".voucher table over a JDBC Connection that the caller
 * supplies, turning each row into a VoucherVO and back. Each write method runs its statement,
 * commits on that connection, and on SQLException rolls back and rethrows, so one call is one
 * transaction. The readers walk each result row with a running column index, so the order of
 * setter calls must match the order of the SELECT columns. getNextCode reads the next value of a
 * database sequence, and the filtered getVouchers also joins the liquidation and personnel tables
 * to attach a person to each voucher.
 */
package DAO;

import Otros.FuncionesGenerales;
import Otros.Rut;

import VO.PersonalVO;
import VO.VoucherVO;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds no state: every method is static and takes the Connection as its last argument, and none
 * of them closes that connection.
 */
public class VoucherDAO {

    /**
     * nextval yields one row, so the loop keeps that single value; null comes back only if no row
     * is returned. A failure closes the statement through DAOGeneral.cerrar and is rethrown as an
     * unchecked RuntimeException.
     */
    public static Long getNextCode(Connection con) throws Exception {
        String SQL = "select nextval('\"GAS\".codigovoucher')";

        java.sql.Statement stat = null;
        try {
            stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            Long salida = null;
            while (rs.next()) {
                salida = rs.getLong(1);
            }
            // A failure while closing is ignored so that the value already read is still returned.
            try {
                rs.close();
                stat.close();
            } catch (Exception e) {
            }

            return salida;
        } catch (Exception ex) {
            DAOGeneral.cerrar(stat);
            throw new RuntimeException("Error al obtener el codigo", ex);
        }
    }

    /**
     * Inserts one voucher; the counter i binds the seven placeholders in the same order as the
     * column list, from cod (1) through obs (7).
     */
    public static void GuardarVoucher(VoucherVO voucher, Connection con) throws Exception {

        String SQL = "INSERT INTO \"GAS\".voucher( cod, cierre, voucher, liquidacion, fecha, monto,obs) VALUES (?, ?, ?, ?, ?, ?, ?); ";
        PreparedStatement stat = null;
        try {
            stat = con.prepareStatement(SQL);
            int i = 1;
            stat.setLong(i++, voucher.getCodigo());
            
            //Nulos.........
            if (voucher.getCierre() == null) {
                // cierre is bound as SQL NULL rather than passed to setString when it is null.
                stat.setNull(i++, Types.NULL);
            } else {
                stat.setString(i++, voucher.getCierre());
            }
            stat.setString(i++, voucher.getVoucher());
            // getLiquidacion is compared with null before setLong, because unboxing a null value
            // there would throw NullPointerException.
            if (voucher.getLiquidacion() == null) {
                stat.setNull(i++, Types.NULL);
            } else {
                stat.setLong(i++, voucher.getLiquidacion());
            }
            
            // getFecha().getTime().getTime() yields epoch milliseconds, which are wrapped as a
            // java.sql.Date for the fecha column.
            stat.setDate(i++, new java.sql.Date(voucher.getFecha().getTime().getTime()));
            stat.setInt(i++, voucher.getMonto());
            stat.setString(i++, voucher.getObs());
            
            stat.executeUpdate();
            con.commit();
            stat.close();
        } catch (SQLException ex) {
            DAOGeneral.cerrar(stat);
            con.rollback();
            Logger.getLogger(VoucherDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al guardar el Voucher", ex);
        }

    }

    /**
     * Returns every row, in whatever order the database yields them, since the query has no ORDER
     * BY. The index i follows the SELECT list: cod=1, cierre=2, voucher=3, liquidacion=4, fecha=5,
     * monto=6, marca=7, obs=8.
     */
    public static ArrayList<VoucherVO> getVouchers(Connection con) throws Exception {

        String sql = "SELECT cod, cierre, voucher, liquidacion, fecha, monto, marca, obs FROM \"GAS\".voucher; ";
        try {
            ArrayList<VoucherVO> lista = new ArrayList<VoucherVO>();
            java.sql.Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(sql);
            while (rs.next()) {
                int i = 1;
                VoucherVO vou = new VoucherVO();
                
                vou.setCodigo(rs.getLong(i++));
                //nulos
                try {
                    vou.setCierre(rs.getString(i++));
                } catch (Exception ex) {
                }
                try {
                    vou.setVoucher(rs.getString(i++));
                } catch (Exception ex) {
                }
                try {
                    // For an SQL NULL liquidacion, JDBC getLong returns 0, so a voucher without a
                    // liquidation comes back with liquidacion 0.
                    vou.setLiquidacion(rs.getLong(i++));
                } catch (Exception ex) {
                }
                
                vou.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                vou.setMonto(rs.getInt(i++));
                vou.setMarca(rs.getBoolean(i++));
                vou.setObs(rs.getString(i++));

                lista.add(vou);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception e) {
            }
            return lista;
        } catch (SQLException ex) {
            Logger.getLogger(VoucherDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }

    }

    /**
     * Overwrites cierre, voucher, monto, marca, obs and fecha of the row whose cod equals codigo,
     * which is written into the SQL text. cod and liquidacion are left unchanged. The six
     * placeholders are bound in the order of the SET list.
     */
    public static void ActualizarVoucher(VoucherVO voucher, Long codigo, Connection con) throws Exception {

        String SQL = "UPDATE \"GAS\".voucher SET cierre=?, voucher=?, monto=?,  marca=?, obs=?, fecha=? WHERE cod="+codigo+" ";

        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            //nulos
            try {
                // As in the readers, i++ runs before the call, so a failure here does not shift
                // the positions of the later parameters.
                stat.setString(i++, voucher.getCierre());
            } catch (Exception ex) {
            }
            try {
                stat.setString(i++, voucher.getVoucher());
            } catch (Exception ex) {
            }
            
            stat.setInt(i++, voucher.getMonto());
            try {
                stat.setBoolean(i++, voucher.isMarca());
            } catch (Exception ex) {
            }
            stat.setString(i++, voucher.getObs());
            stat.setDate(i++, new java.sql.Date(voucher.getFecha().getTime().getTime()));

            stat.executeUpdate();
            con.commit();
            stat.close();

        } catch (SQLException ex) {
            con.rollback();
            Logger.getLogger(VoucherDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al actualizar el Voucher", ex);

        }

    }

    /**
     * Sets liquidacion on every row whose guia matches, with both values written into the SQL
     * text, so no parameters are bound. For example, liq=null and guia=5 produce "SET
     * liquidacion=null WHERE guia=5", which stores NULL.
     */
    public static void ActualizarVoucherLiq(Long liq, int guia, Connection con) throws Exception {

        String SQL = "UPDATE \"GAS\".voucher SET liquidacion="+liq+""
                + " WHERE guia="+guia+" ";

        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;

            stat.executeUpdate();
            con.commit();
            stat.close();

        } catch (SQLException ex) {
            con.rollback();
            Logger.getLogger(VoucherDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al actualizar el Voucher", ex);

        }

    }

    /**
     * Deletes by cod. When no row matches, the update affects zero rows and the commit still runs.
     */
    public static void EliminarVoucher(Long codigo, Connection con) throws Exception {

        String SQL1 = "delete from \"GAS\".voucher where cod = ? ;";

        try {
            PreparedStatement stat = con.prepareStatement(SQL1);
            int i=1;
            stat.setLong(i++, codigo);

            stat.executeUpdate();
            con.commit();
            stat.close();

        } catch (SQLException ex) {
            con.rollback();
            Logger.getLogger(VoucherDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al eliminar el Voucher.", ex);

        }

    }

    /**
     * Returns a new VoucherVO even when no row matches, with its fields left at their defaults. If
     * several rows matched, the last one read would win, because the same object is filled on each
     * pass.
     */
    public static VoucherVO getVoucher(Long codigo,Connection con) throws Exception {
        
        String sql = "SELECT cod, cierre, voucher, liquidacion, fecha, monto, marca, obs FROM \"GAS\".voucher where cod="+codigo+" ";
        try {
            
            VoucherVO vou = new VoucherVO();
            java.sql.Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(sql);
            while (rs.next()) {
                int i = 1;
                vou.setCodigo(Long.valueOf(rs.getString(i++)));
                //nulos
                try {
                    vou.setCierre(rs.getString(i++));
                } catch (Exception ex) {
                }
                try {
                    vou.setVoucher(rs.getString(i++));
                } catch (Exception ex) {
                }
                try {
                    // Unlike getVouchers, a NULL liquidacion comes back from getString as null,
                    // and Long.valueOf then throws NumberFormatException. The catch leaves
                    // liquidacion at its default instead of 0.
                    vou.setLiquidacion(Long.valueOf(rs.getString(i++)));
                } catch (Exception ex) {
                }

                vou.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                vou.setMonto(rs.getInt(i++));
                vou.setMarca(rs.getBoolean(i++));
                vou.setObs(rs.getString(i++));
                

            }
            try {
                rs.close();
                stat.close();
            } catch (Exception e) {
            }
            return vou;
        } catch (SQLException ex) {
            Logger.getLogger(VoucherDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
    
    //MarcarPagos
    public static void MarcarPagos(String MarcoVoucher,String u,String f,String h,ArrayList<VoucherVO> vouchers, Connection con) throws Exception {
        // The pair of an update and a log insert is repeated once per voucher in a single SQL
        // string. One execute and one commit then cover the whole batch, and a failure rolls back
        // all of it.
        String SQL = "update \"GAS\".voucher set marca = ? where codigo = ? ;"
                + "insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion,codigovoucher) values (?,?,?,?,?);";
        String SQLL = "";
        for (int i = 0; i < vouchers.size(); i++) {
            SQLL = SQLL + SQL;
        }
        PreparedStatement stat = null;
        try {
            // Each voucher uses seven consecutive placeholders: marca and the codigo match for the
            // update, then usuario, fecha, hora, descripcion and codigovoucher for the log. With 3
            // vouchers there are 6 statements and 21 parameters, and voucher k (counting from 0)
            // starts at 7k+1.
            stat = con.prepareStatement(SQLL);
            int i = 1;
            for (VoucherVO vou : vouchers) {
                stat.setBoolean(i++, vou.isMarca());
                // The update matches the codigo column with getCodigoUnico, while the log row
                // stores getCodigo, the cod value.
                stat.setLong(i++, vou.getCodigoUnico());
                // untyped parameters so the server infers the column types, as with quoted literals
                stat.setObject(i++, u, Types.OTHER);
                stat.setObject(i++, f, Types.OTHER);
                stat.setObject(i++, h, Types.OTHER);
                // The log description is the caller's text followed by " Voucher"; for example,
                // "Pagado" becomes "Pagado Voucher".
                stat.setObject(i++, MarcoVoucher + " Voucher", Types.OTHER);
                stat.setLong(i++, vou.getCodigo());
            }
            stat.execute();
            con.commit();
            stat.close();
        } catch (SQLException ex) {
            // This error path closes and rethrows without logging, unlike the other write methods.
            con.rollback();
            stat.close();
            throw new Exception("Error al marcar los vouchers.", ex);
        }
    }

    /**
     * Maps rows the same way as the unfiltered getVouchers, restricted to vouchers whose
     * liquidacion equals codigoLiquidacion, which is written into the query.
     */
    public static ArrayList<VoucherVO> getVouchers(Long codigoLiquidacion, Connection con) throws Exception {

        String sql = "SELECT cod, cierre, voucher, liquidacion, fecha, monto, marca, obs FROM \"GAS\".voucher where liquidacion="+codigoLiquidacion+"; ";
        try {
            ArrayList<VoucherVO> lista = new ArrayList<VoucherVO>();
            java.sql.Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(sql);
            while (rs.next()) {
                int i = 1;
                VoucherVO vou = new VoucherVO();
                
                vou.setCodigo(rs.getLong(i++));
                //nulos
                try {
                    vou.setCierre(rs.getString(i++));
                } catch (Exception ex) {
                }
                try {
                    vou.setVoucher(rs.getString(i++));
                } catch (Exception ex) {
                }
                try {
                    vou.setLiquidacion(rs.getLong(i++));
                } catch (Exception ex) {
                }
                
                vou.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                vou.setMonto(rs.getInt(i++));
                vou.setMarca(rs.getBoolean(i++));
                vou.setObs(rs.getString(i++));

                lista.add(vou);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception e) {
            }
            return lista;
        } catch (SQLException ex) {
            Logger.getLogger(VoucherDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }

    }
    
    /**
     * marca is written into the SQL as true or false. The optional filters are added in a fixed
     * order, and their values go into parametros in that same order, so placeholder p+1 receives
     * parametros.get(p). For example, an empty rutVendedor, tipovoucher "X" and both dates give
     * the tipo and between clauses bound as 1="X", 2=fIni, 3=fTer.
     */
    public static ArrayList<VoucherVO> getVouchers(boolean marca,String fIni,String fTer,String rutVendedor,String tipovoucher, Connection con) throws Exception {

        String sql = "SELECT vou.codigo, vou.cod, vou.cierre, vou.voucher, vou.liquidacion, vou.fecha, vou.monto, vou.marca, vou.obs, coalesce(per.nombre,''),coalesce(per.paterno,''),coalesce(per.materno,''),coalesce(per.rut,''), vou.tipo, vou.recargacelval, vou.multiv FROM \"GAS\".voucher as vou "
                + "left join \"GAS\".liquidacion as liq on (vou.liquidacion=liq.codigo) "
                + "left join \"GAS\".personal as per on (liq.persona=per.rut)"
                + "where vou.marca= "+marca+" ";
                ArrayList<String> parametros = new ArrayList<String>();
                if (rutVendedor!=null&&!rutVendedor.equals("")){
                    sql=sql+" and per.rut = ? ";
                    parametros.add(rutVendedor);
                }if (tipovoucher!=null&&!tipovoucher.equals("")){
                    sql=sql+" and vou.tipo = ? ";
                    parametros.add(tipovoucher);
                }
                // The date range is applied only when both bounds are non-empty; a single bound on
                // its own is ignored.
                if (fIni!=null&&fTer!=null&&!fIni.equals("")&&!fTer.equals("")){
                    sql=sql+" and vou.fecha between ? and ? ";
                    parametros.add(fIni);
                    parametros.add(fTer);
                }
               // Rows come back sorted by cod.
               sql=sql+" order by cod ";
        PreparedStatement stat = null;
        try {
            ArrayList<VoucherVO> lista = new ArrayList<VoucherVO>();
            stat = con.prepareStatement(sql);
            // untyped parameters so the server infers the column types, as with quoted literals
            for (int p = 0; p < parametros.size(); p++) {
                stat.setObject(p + 1, parametros.get(p), Types.OTHER);
            }
            ResultSet rs = stat.executeQuery();
            while (rs.next()) {
                int i = 1;
                VoucherVO vou = new VoucherVO();
                PersonalVO per=new PersonalVO();
                // This query's columns differ from the other readers: codigo is column 1, cod is
                // 2, the person's names and rut are 10 to 13, and tipo, recargacelval and multiv
                // are 14 to 16.
                vou.setCodigoUnico(rs.getLong(i++));
                vou.setCodigo(rs.getLong(i++));
                //nulos
                try {
                    vou.setCierre(rs.getString(i++));
                } catch (Exception ex) {
                }
                try {
                    vou.setVoucher(rs.getString(i++));
                } catch (Exception ex) {
                }
                try {
                    vou.setLiquidacion(rs.getLong(i++));
                } catch (Exception ex) {
                }
                
                vou.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                vou.setMonto(rs.getInt(i++));
                vou.setMarca(rs.getBoolean(i++));
                vou.setObs(rs.getString(i++));
                // Because of the left joins, a voucher without a liquidation or person is still
                // returned, and coalesce turns the missing name and rut into empty strings.
                per.setNombre(rs.getString(i++));
                per.setPaterno(rs.getString(i++));
                per.setMaterno(rs.getString(i++));
                try {
                    // Any exception while building the Rut leaves it unset. i has already
                    // advanced, so tipo is still read from column 14.
                    per.setRut(new Rut(rs.getString(i++)));
                } catch (Exception e) {
                }
                vou.setPersonal(per);
                 vou.setTipo(rs.getString(i++));
                // recargacelval is stored with setRecarga and multiv with setRecargaM.
                vou.setRecarga(rs.getString(i++));
                vou.setRecargaM(rs.getString(i++));
                lista.add(vou);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception e) {
            }
            return lista;
        } catch (SQLException ex) {
            DAOGeneral.cerrar(stat);
            Logger.getLogger(VoucherDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }

    }
    
}
