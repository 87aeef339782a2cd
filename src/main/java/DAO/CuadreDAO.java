/*
 * Provides static JDBC access to the "GAS" schema tables cuadre, which holds one header per count
 * and sucursal, and cuadreproducto, which holds one row per counted product. GuardarCuadre gets a
 * new code from getNextCode, writes the header and every product row in a single execute and
 * commits. getCuadre reads a header and then calls getCuadreProductos to attach its rows. The
 * other methods filter headers, list users, build a paired product breakdown, update the
 * observation, and report on the latest count of a sucursal. Every method uses the caller's
 * Connection and never closes it.
 */
package DAO;

import Otros.FuncionesGenerales;

import VO.CuadreDetalleVO;
import VO.CuadreProductoVO;
import VO.CuadreVO;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CuadreDAO {

    /**
     * Runs nextval on the codigocuadre sequence and returns the value from the last row read, or
     * null if no row comes back. Any failure is wrapped in a RuntimeException. Each call uses up
     * one sequence value even if the insert that follows fails.
     */
    public static Long getNextCode(Connection con) throws Exception {

        String SQL = "select nextval('\"GAS\".codigocuadre')";

        try {

            Statement stat = con.createStatement();

            ResultSet rs = stat.executeQuery(SQL);
            Long salida = null;
            while (rs.next()) {

                salida = rs.getLong(1);

            }
            // A failure while closing is ignored so that a value already read is still returned.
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
     * Joins the header INSERT and one product INSERT per item into one semicolon-separated string,
     * so the driver must accept several statements in one prepared statement. Placeholders are
     * then numbered across the whole string: 3 for the header, then 6 per product. For example, 2
     * products give 3 + 2×6 = 15 parameters, and the binding loop below must follow exactly that
     * order.
     */
    public static void GuardarCuadre(CuadreVO cuadre, Connection con) throws Exception {

        String SQL3 = "INSERT INTO \"GAS\".cuadre( sucursal, observacion, codigo) VALUES (?, ?, ?); ";
        String SQL4 = "INSERT INTO \"GAS\".cuadreproducto( producto, proveedor, stock, diferencia, cuadre,cantidad) VALUES (?, ?, ?, ?, ? , ?); ";
        String SQLL = SQL3;

        for (int i = 0; i < cuadre.getProductos().size(); i++) {

            SQLL += SQL4;
        }

        try (PreparedStatement stat = con.prepareStatement(SQLL)) {

            int i = 1;
            // Gets the code after the statement is prepared and stores it back on the cuadre, so
            // the caller can read it. The same value is bound as the foreign key of each product
            // row.
            cuadre.setCodigo(getNextCode(con));
            stat.setString(i++, cuadre.getSucursal());
            stat.setString(i++, cuadre.getObservacion());
            stat.setLong(i++, cuadre.getCodigo());

            for (CuadreProductoVO pro : cuadre.getProductos()) {

                stat.setString(i++, pro.getProducto());
                stat.setString(i++, pro.getProveedor());
                stat.setInt(i++, pro.getStock());
                stat.setInt(i++, pro.getDiferencia());
                stat.setLong(i++, cuadre.getCodigo());
                stat.setInt(i++, pro.getCantidad());
            }

            stat.execute();
            // Commits on the caller's connection. An SQLException rolls back and is rethrown. The
            // RuntimeException from getNextCode is not caught by this catch, so that path does no
            // rollback.
            con.commit();

        } catch (SQLException ex) {
            con.rollback();
            throw new Exception("Error al guardar la cuadre.", ex);
        }

    }

    /**
     * Builds the WHERE clause step by step. sucursal is always required, and each optional filter
     * appends its own condition. The binding block below repeats the same tests in the same order
     * so that the placeholders line up.
     */
    public static ArrayList<CuadreVO> getCuadres(Long codigo, String usuario, GregorianCalendar fInicio, GregorianCalendar fTermino, String sucursal, Connection con) throws Exception {

        String SQL = "SELECT fecha, hora, sucursal, observacion, usuario, codigo FROM \"GAS\".cuadre where sucursal=? ";

        if (codigo != null) {

            SQL += " and codigo=? ";
        }

        // An empty usuario counts as no filter, the same as null.
        if (usuario != null && !usuario.equals("")) {

            SQL += " and usuario=? ";
        }

        // A date range is used only when both dates are given and codigo is null. Otherwise the
        // code falls back to a single bound. For example, codigo=5 with both dates gives "codigo=?
        // and fecha >= ?", which ignores fTermino.
        if (fInicio != null && fTermino != null && codigo == null) {

            SQL += " and fecha between ? and ? ";
        } else if (fInicio != null) {

            SQL += " and fecha >= ? ";
        } else if (fTermino != null) {

            SQL += " and fecha <= ? ";
        }

        // Column 6 of the select list is codigo, so the newest codes come first.
        SQL += " order by 6 DESC ";

        try {

            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            stat.setString(i++, sucursal);

            if (codigo != null) {
                stat.setLong(i++, codigo);
            }

            if (usuario != null && !usuario.equals("")) {

                stat.setString(i++, usuario);
            }

            if (fInicio != null && fTermino != null && codigo == null) {

                // Each calendar is turned into a java.sql.Date through its epoch milliseconds.
                stat.setDate(i++, new Date(fInicio.getTime().getTime()));
                stat.setDate(i++, new Date(fTermino.getTime().getTime()));

            } else if (fInicio != null) {

                stat.setDate(i++, new Date(fInicio.getTime().getTime()));
            } else if (fTermino != null) {

                stat.setDate(i++, new Date(fTermino.getTime().getTime()));

            }

            ResultSet rs = stat.executeQuery();
            ArrayList<CuadreVO> cuadres = new ArrayList<CuadreVO>();

            while (rs.next()) {

                i = 1;

                CuadreVO cua = new CuadreVO();

                // The reads follow the select order of six columns. fecha and hora arrive as
                // strings and are parsed by the FuncionesGenerales helpers.
                cua.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                cua.setHora(FuncionesGenerales.FormatoHoraBD(rs.getString(i++)));
                cua.setSucursal(rs.getString(i++));
                cua.setObservacion(rs.getString(i++));
                cua.setUsuario(rs.getString(i++));
                cua.setCodigo(rs.getLong(i++));

                cuadres.add(cua);
            }

            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }

            return cuadres;

        } catch (SQLException ex) {

            throw new Exception("Error al rescatar los cuadres.", ex);
        }
    }

    /**
     * Returns an empty CuadreVO, not null, when no header matches. If several rows match, the last
     * one read wins, and products are loaded again for each row. Products are fetched with the
     * requested codigo.
     */
    public static CuadreVO getCuadre(Long codigo, Connection con) throws Exception {

        String SQL = "SELECT fecha, hora, sucursal, observacion, usuario, codigo FROM \"GAS\".cuadre where codigo=? ";

        try {

            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            stat.setLong(i++, codigo);

            ResultSet rs = stat.executeQuery();
            CuadreVO cuadre = new CuadreVO();

            while (rs.next()) {

                i = 1;

                CuadreVO cua = new CuadreVO();

                cua.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                cua.setHora(FuncionesGenerales.FormatoHoraBD(rs.getString(i++)));
                cua.setSucursal(rs.getString(i++));
                cua.setObservacion(rs.getString(i++));
                cua.setUsuario(rs.getString(i++));
                cua.setCodigo(rs.getLong(i++));

                cua.setProductos(getCuadreProductos(codigo, con));

                cuadre = cua;
            }

            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }

            return cuadre;

        } catch (SQLException ex) {

            throw new Exception("Error al rescatar el cuadre.", ex);
        }
    }

    /**
     * Returns the product rows of one cuadre in whatever order the database gives, since there is
     * no ORDER BY. The list is empty when the cuadre has no rows.
     */
    public static ArrayList<CuadreProductoVO> getCuadreProductos(Long codigo, Connection con) throws Exception {

        String SQL = "SELECT producto, proveedor, stock, diferencia,cantidad FROM \"GAS\".cuadreproducto where cuadre=? ";

        try {

            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            stat.setLong(i++, codigo);

            ResultSet rs = stat.executeQuery();
            ArrayList<CuadreProductoVO> productos = new ArrayList<CuadreProductoVO>();

            while (rs.next()) {

                i = 1;
                CuadreProductoVO pro = new CuadreProductoVO();
                pro.setProducto(rs.getString(i++));
                pro.setProveedor(rs.getString(i++));
                pro.setStock(rs.getInt(i++));
                pro.setDiferencia(rs.getInt(i++));
                pro.setCantidad(rs.getInt(i++));
                productos.add(pro);

            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }

            return productos;

        } catch (SQLException ex) {

            throw new Exception("Error al rescatar los productos del cuadre.", ex);
        }
    }



    /**
     * Lists each distinct usuario across all sucursales, with no order and no sucursal filter.
     */
    public static ArrayList<String> getUsuarios(Connection con) throws Exception {

        String SQL = "select DISTINCT(usuario) from  \"GAS\".cuadre ";

        try {

            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            ArrayList<String> usuarios = new ArrayList<String>();

            while (rs.next()) {

                int i = 1;
                usuarios.add(rs.getString(i++));
            }

            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }

            return usuarios;

        } catch (SQLException ex) {

            throw new Exception("Error los usuarios.", ex);
        }
    }

    /**
     * For each product row of the cuadre, finds the row of the same cuadre and proveedor whose
     * producto equals up.usa. For cantidad, stock and diferencia it returns that partner value
     * minus this row's value, counting 0 when there is no partner. For example, cantidad 10 with a
     * partner cantidad of 25 gives llenos 10 and vacios 15. Without a partner the result is vacios
     * -10. The inner joins drop rows that lack a usosproductos, producto or proveedor match, or
     * that have a null galon.
     */
    public static ArrayList<CuadreDetalleVO> getDetalleProductos(Long codigo, Connection con) throws Exception {

        String SQL = "select cp.producto, cp.proveedor, cp.cantidad as llenos, coalesce(( select cp2.cantidad from \"GAS\".cuadreproducto cp2 where cp2.producto = up.usa and cp2.proveedor = cp.proveedor and cp2.cuadre = cp.cuadre),0)-cp.cantidad as vacios ,stock as stockllenos, coalesce( (select cp2.stock from \"GAS\".cuadreproducto cp2 where cp2.producto = up.usa and cp2.proveedor = cp.proveedor and cp2.cuadre = cp.cuadre),0)-stock as stockvacios, diferencia, coalesce( (select cp2.diferencia from \"GAS\".cuadreproducto cp2 where cp2.producto = up.usa and cp2.proveedor = cp.proveedor and cp2.cuadre = cp.cuadre),0) - diferencia as difenrenciavacios, pro.nombrecorto from \"GAS\".cuadreproducto cp, \"GAS\".usosproductos up, \"GAS\".producto pr, \"GAS\".proveedor as pro where cp.producto = up.nombre and cp.producto = pr.nombre  and pro.rut=cp.proveedor and pr.galon is not null and cp.cuadre=? ";

        try {

            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            stat.setLong(i++, codigo);
            ResultSet rs = stat.executeQuery();
            ArrayList<CuadreDetalleVO> cuadres = new ArrayList<CuadreDetalleVO>();

            while (rs.next()) {

                i = 1;

                CuadreDetalleVO cua = new CuadreDetalleVO();

                cua.setProducto(rs.getString(i++));
                cua.setProveedor(rs.getString(i++));
                // The reads follow the nine columns of the select in order, with the proveedor's
                // nombrecorto last.
                cua.setLlenos(rs.getInt(i++));
                cua.setVacios(rs.getInt(i++));
                cua.setStock(rs.getInt(i++));
                cua.setStockVacios(rs.getInt(i++));
                cua.setDiferencia(rs.getInt(i++));
                cua.setDiferenciaVacios(rs.getInt(i++));
                cua.setNombreProveedor(rs.getString(i++));

                cuadres.add(cua);
            }

            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }

            return cuadres;

        } catch (SQLException ex) {

            throw new Exception("Error al rescatar el detalle del cuadre de producto", ex);
        }
    }

    /**
     * Does not commit, so whether the change lasts depends on the connection's commit mode. An
     * unknown codigo updates zero rows and raises no error. A failure is logged and rethrown
     * carrying only its message.
     */
    public static void GuardarObervacion(Long codigo, String obs, Connection con) throws Exception {

        String sql = "UPDATE \"GAS\".cuadre SET observacion=? WHERE codigo=? ;";

        try {
            PreparedStatement stat = con.prepareStatement(sql);
            stat.setString(1, obs);
            stat.setLong(2, codigo);
            stat.executeUpdate();
            stat.close();
        } catch (SQLException ex) {

            Logger.getLogger(CuadreDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }

    /**
     * The subquery picks the highest codigo for the sucursal. The result is true when that count
     * has at least one product row with a non-zero diferencia. With no cuadre for the sucursal,
     * the subquery gives null, no row matches, and the result is false.
     */
    public static boolean isCuadrado(String sucursal, Connection con) throws Exception {

        String SQL = "select count(*)!=0 from \"GAS\".cuadreproducto where cuadre= (select codigo from \"GAS\".cuadre where sucursal=? order by codigo desc limit 1) and diferencia!=0  ";
        try {

            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            stat.setString(i++, sucursal);

            ResultSet rs = stat.executeQuery();
            boolean salida = false;
            while (rs.next()) {
                salida = rs.getBoolean(1);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;

        } catch (Exception ex) {

            throw new RuntimeException("Erroral obtener el cuadre.", ex);
        }
    }

    /**
     * Subtracting the latest fecha from current_date gives a day count; for example, a last count
     * three days ago returns 3. With no cuadre for the sucursal, max is null and getInt returns 0,
     * which is the same result as a count made today.
     */
    public static int diasTranscurridos(String sucursal, Connection con) {

        String SQL = "select current_date-max(fecha) from \"GAS\".cuadre where sucursal = ? ";

        try {

            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, sucursal);
            ResultSet rs = stat.executeQuery();
            int salida = 0;
            while (rs.next()) {
                salida = rs.getInt(1);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;

        } catch (Exception ex) {

            throw new RuntimeException("Error al obtener los dias.", ex);

        }

    }

}
