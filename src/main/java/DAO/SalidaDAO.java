/*
 * Records stock outflows ("salida" headers with their "detallesalida" lines) in the GAS schema,
 * along with inventory balance runs and deposit-container purchases that also post cash or bank
 * movements. Each write method builds one SQL string from a header template plus one line template
 * per product, then binds parameters in that same order with a running index i and runs everything
 * in a single execute. New codes come from getNextCode and are requested just before binding.
 * Readers map rows onto SalidaVO, ProductoSalidaVO and ProductoLogCuadreVO, resolving each product
 * through ProductoProveedorDAO by provider RUT and product name. The caller supplies the
 * Connection; some methods commit or roll back on it and others leave the transaction to the
 * caller.
 */
package DAO;

import Otros.FuncionesGenerales;
import Otros.Rut;

import VO.BalanceGalonVO;
import VO.MovimientoCajaVO;
import VO.ProductoLogCuadreVO;
import VO.ProductoProveedorVO;
import VO.ProductoSalidaVO;
import VO.SalidaVO;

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

public class SalidaDAO {

    /**
     * Reads the next value of the codigosalida sequence; the loop keeps the last row, so the
     * result is null only if no row comes back. Each call advances the sequence, so every caller
     * gets a distinct code. Any failure, SQL or not, is rethrown as a RuntimeException.
     */
    public static Long getNextCode(Connection con) throws Exception {
        String SQL = "select nextval('\"GAS\".codigosalida')";
        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            Long salida = null;
            while (rs.next()) {
                salida = rs.getLong(1);
            }
            // Close failures are swallowed so the code already read is still returned.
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
     * Deletes a salida's detail lines and then its header in one two-statement execute, binding
     * the same code to both placeholders. The lines go first so none is left pointing at a removed
     * header. Success commits the caller's connection, and an SQLException rolls it back before
     * rethrowing, so this is only meaningful with auto-commit off.
     */
    public static void EliminarSalida(Long codigo, Connection con) throws Exception {
        String SQLL = "";
        String SQL1 = "DELETE FROM \"GAS\".detallesalida as det WHERE det.idsalida=? ;";
        String SQL2 = "DELETE FROM \"GAS\".salida as sal WHERE sal.codigo=? ;";
        SQLL = SQL1 + SQL2;
        try {
            PreparedStatement stat = con.prepareStatement(SQLL);
            int i = 1;
            Long codigoSalida = codigo;
            stat.setLong(i++, codigoSalida);
            stat.setLong(i++, codigoSalida);
            stat.execute();
            stat.close();
            con.commit();
        } catch (SQLException ex) {
            con.rollback();
            throw new Exception("Error al eliminar la salida", ex);
        }

    }

    /**
     * Replaces a salida in place: it deletes the lines and the header, then reinserts the header
     * under the same code, followed by one line per product, all in one execute that is committed
     * or rolled back as a unit. Placeholder count is 2 + 5 + 6n; with 3 products that is 2 + 5 +
     * 18 = 25.
     */
    public static void EditarSalida(SalidaVO salida, String sucursal, Connection con) throws Exception {
        String SQLL = "";
        String SQL1 = "DELETE FROM \"GAS\".detallesalida as det WHERE det.idsalida=? ;";
        String SQL2 = "DELETE FROM \"GAS\".salida as sal WHERE sal.codigo=? ;";
        String SQL3 = "insert into \"GAS\".salida (codigo,fecha,motivo,observacion,sucursal) values (?,?,?,?,?); ";
        String SQL4 = "insert into \"GAS\".detallesalida (idsalida, producto, proveedor,cantidad,valor,costo) values (?,?,?,?,?,?); ";
        SQLL = SQL1 + SQL2 + SQL3;
        // Adds one line template per product; the binding loop below must visit the products in
        // this same order and bind exactly six values each.
        for (int i = 0; i < salida.getProductos().size(); i++) {
            SQLL += SQL4;
        }
        try {
            PreparedStatement stat = con.prepareStatement(SQLL);
            int i = 1;
            Long codigoSalida = salida.getCodigo();
            // The first two values feed the two DELETEs, and the third becomes the code of the
            // reinserted header.
            stat.setLong(i++, codigoSalida);
            stat.setLong(i++, codigoSalida);
            stat.setLong(i++, salida.getCodigo());
            // Only the calendar day survives, because java.sql.Date is bound as a date column
            // value.
            stat.setDate(i++, new Date(salida.getFecha().getTime().getTime()));
            stat.setString(i++, salida.getMotivo());
            stat.setString(i++, salida.getObservacion());
            stat.setString(i++, sucursal);
            for (ProductoSalidaVO producto : salida.getProductos()) {
                stat.setLong(i++, salida.getCodigo());
                stat.setString(i++, producto.getProducto().getNombre());
                stat.setString(i++, producto.getProducto().getRutProveedor());
                stat.setInt(i++, producto.getCantidad());
                stat.setLong(i++, producto.getValor());
                stat.setInt(i++, producto.getCosto(con));
            }
            stat.execute();
            stat.close();
            con.commit();
        } catch (SQLException ex) {
            con.rollback();
            throw new Exception("Error al editar la salida", ex);
        }
    }

    /**
     * Inserts a new salida and its lines in one execute and commits. The code from getNextCode is
     * written back into salida, so the caller can read it after the call. Placeholder count is 5 +
     * 6n; 2 products give 17.
     */
    public static void GuardarSalida(SalidaVO salida, String sucursal, Connection con) throws Exception {
        String SQL3 = "insert into \"GAS\".salida (codigo,fecha,motivo,observacion, sucursal) values (?,?,?,?, ?); ";
        String SQL4 = "insert into \"GAS\".detallesalida (idsalida, producto, proveedor,cantidad,valor,costo) values (?,?,?,?,?,?); ";
        String SQLL = SQL3;
        for (int i = 0; i < salida.getProductos().size(); i++) {
            SQLL += SQL4;
        }
        try {
            PreparedStatement stat = con.prepareStatement(SQLL);
            int i = 1;
            // The code is fetched after the statement is prepared but before anything is bound,
            // because the header and every line need the same value.
            salida.setCodigo(getNextCode(con));
            stat.setLong(i++, salida.getCodigo());
            stat.setDate(i++, new Date(salida.getFecha().getTime().getTime()));
            stat.setString(i++, salida.getMotivo());
            stat.setString(i++, salida.getObservacion());
            stat.setString(i++, sucursal);
            for (ProductoSalidaVO producto : salida.getProductos()) {
                stat.setLong(i++, salida.getCodigo());
                stat.setString(i++, producto.getProducto().getNombre());
                stat.setString(i++, producto.getProducto().getRutProveedor());
                stat.setInt(i++, producto.getCantidad());
                stat.setInt(i++, producto.getValor2());
                stat.setInt(i++, producto.getCosto2(con));
            }
            stat.execute();
            stat.close();
            con.commit();
        } catch (SQLException ex) {
            con.rollback();
            throw new Exception("Error al guardar la salida", ex);
        }
    }

    /**
     * Same as the shorter GuardarSalida, but also appends one row to logtodosistema with user u,
     * date f, time h and the new salida code, under the fixed description 'Guardar
     * Transformacion'. With 2 products the statement takes 5 + 12 + 4 = 21 parameters.
     */
    public static void GuardarSalida(String u, String f, String h, SalidaVO salida, String sucursal, Connection con) throws Exception {
        String SQL3 = "insert into \"GAS\".salida (codigo,fecha,motivo,observacion, sucursal) values (?,?,?,?, ?) ; ";
        String SQL4 = "insert into \"GAS\".detallesalida (idsalida, producto, proveedor,cantidad,valor,costo) values (?,?,?,?,?,?) ; ";
        String SQLL = SQL3;
        for (int i = 0; i < salida.getProductos().size(); i++) {
            SQLL += SQL4;
        }
        String sqlLOG = "insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion,codigotransformacion) values (?,?,?,'Guardar Transformacion', ?) ; ";
        // The log insert is appended last, so its four values are bound after every line value.
        SQLL += sqlLOG;
        try {
            PreparedStatement stat = con.prepareStatement(SQLL);
            int i = 1;
            salida.setCodigo(getNextCode(con));
            stat.setLong(i++, salida.getCodigo());
            stat.setDate(i++, new Date(salida.getFecha().getTime().getTime()));
            stat.setString(i++, salida.getMotivo());
            stat.setString(i++, salida.getObservacion());
            stat.setString(i++, sucursal);
            for (ProductoSalidaVO producto : salida.getProductos()) {
                stat.setLong(i++, salida.getCodigo());
                stat.setString(i++, producto.getProducto().getNombre());
                stat.setString(i++, producto.getProducto().getRutProveedor());
                stat.setInt(i++, producto.getCantidad());
                stat.setLong(i++, producto.getValor2());
                stat.setInt(i++, producto.getCosto2(con));
            }
            stat.setString(i++, u);
            // untyped parameters so the server infers the column types, as with literals
            stat.setObject(i++, f, Types.OTHER);
            stat.setObject(i++, h, Types.OTHER);
            // Links the log row to the code just assigned to the salida.
            stat.setLong(i++, salida.getCodigo());
            stat.execute();
            stat.close();
            con.commit();
        } catch (SQLException ex) {
            con.rollback();
            throw new Exception("Error al guardar la salida", ex);
        }
    }

    /**
     * Lists the salidas of one branch, optionally filtered by motivo and by date. A null or empty
     * motivo means no motivo filter. The branch and motivo are bound as parameters, while the
     * dates are written into the SQL as quoted text from FuncionesGenerales.FormatoFechaBD. Rows
     * come back in whatever order the database returns them.
     */
    public static ArrayList<SalidaVO> getSalidas(String motivo, GregorianCalendar fInicio, GregorianCalendar fTermino, String sucursal, Connection con) throws Exception {
        String SQL = "select codigo,fecha,motivo,observacion, usuario from \"GAS\".salida where sucursal = ? ";
        boolean conMotivo = motivo != null && !motivo.equals("");
        // The WHERE clause grows one piece at a time; each "and" is added only when another
        // condition follows it. For example, motivo "Prestamo" with only fInicio set yields
        // "sucursal = ? and motivo = ? and  fecha >= '...'".
        if (conMotivo || fInicio != null || fTermino != null) {
            SQL += "and ";
            if (conMotivo) {
                SQL += "motivo = ? ";

                if (fInicio != null || fTermino != null) {
                    SQL += "and ";
                }
            }
            // Both bounds together give an inclusive BETWEEN. A single bound gives an open-ended
            // comparison, and with no bounds there is no date condition.
            if (fInicio != null && fTermino != null) {
                SQL += "fecha between '" + FuncionesGenerales.FormatoFechaBD(fInicio) + "' and '" + FuncionesGenerales.FormatoFechaBD(fTermino) + "' ";
            } else if (fInicio != null) {
                SQL += " fecha >= '" + FuncionesGenerales.FormatoFechaBD(fInicio) + "' ";
            } else if (fTermino != null) {
                SQL += " fecha <= '" + FuncionesGenerales.FormatoFechaBD(fTermino) + "' ";
            }
        }
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, sucursal);
            // Parameter 2 exists only when the motivo condition was added, since the dates are not
            // placeholders.
            if (conMotivo) {
                stat.setString(2, motivo);
            }
            ResultSet rs = stat.executeQuery();
            ArrayList<SalidaVO> salidas = new ArrayList<SalidaVO>();
            while (rs.next()) {
                int i = 1;
                SalidaVO salida = new SalidaVO();
                salida.setCodigo(rs.getLong(i++));
                salida.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                salida.setMotivo(rs.getString(i++));
                salida.setObservacion(rs.getString(i++));
                salida.setUsuario(rs.getString(i++));
                salidas.add(salida);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salidas;
        } catch (SQLException ex) {
            throw new Exception("Error al rescatar los datos de las salidas", ex);
        }
    }

    /**
     * Loads one salida by code. The left join with logcuadre plus GROUP BY yields one row whose
     * last column is true when at least one cuadre log row shares this code; that value becomes
     * the cuadre flag. If the code matches nothing, an empty SalidaVO is returned, never null.
     */
    public static SalidaVO getSalida(Long codigo, Connection con) throws Exception {
        String SQL = "select sa.codigo,sa.fecha,sa.motivo,sa.observacion,sa.usuario, count(lc.codigo)>0 from \"GAS\".salida sa left join \"GAS\".logcuadre lc on sa.codigo = lc.codigo where sa.codigo=" + codigo + " "
                + "group by sa.codigo,sa.fecha,sa.motivo,sa.observacion,sa.usuario";
        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            SalidaVO salidas = new SalidaVO();
            while (rs.next()) {
                int i = 1;
                SalidaVO salida = new SalidaVO();
                salida.setCodigo(rs.getLong(i++));
                salida.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                salida.setMotivo(rs.getString(i++));
                salida.setObservacion(rs.getString(i++));
                salida.setUsuario(rs.getString(i++));
                salida.setCuadre(rs.getBoolean(i++));
                salidas = salida;
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salidas;
        } catch (SQLException ex) {
            throw new Exception("Error al rescatar la salida.", ex);
        }
    }

    /**
     * Returns the lines of one salida. For each row it reloads the header through getSalida and
     * looks up the product by provider RUT and name, then copies the quantity and valor from the
     * row. costo is not read.
     */
    public static ArrayList<ProductoSalidaVO> getSalidaProductos(Long codigo, Connection con) throws Exception {
        String SQL = "SELECT proveedor,producto, cantidad, valor FROM \"GAS\".detallesalida where idsalida=" + codigo + " ";
        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            ArrayList<ProductoSalidaVO> salidas = new ArrayList<ProductoSalidaVO>();
            while (rs.next()) {
                int i = 1;
                SalidaVO sal = SalidaDAO.getSalida(codigo, con);
                // Java evaluates arguments left to right, so column 1 (proveedor) goes into the
                // Rut and column 2 (producto) becomes the name.
                ProductoProveedorVO pro = ProductoProveedorDAO.getProductoProveedor(new Rut(rs.getString(i++)), rs.getString(i++), con);
                ProductoSalidaVO salidaProducto = new ProductoSalidaVO(sal, pro);
                salidaProducto.setCantidad(rs.getInt(i++));
                salidaProducto.setValor(rs.getLong(i++));
                salidas.add(salidaProducto);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salidas;
        } catch (SQLException ex) {
            throw new Exception("Error al rescatar los datos de las salidas", ex);
        }
    }

    /**
     * Returns the distinct motivo values in ascending order, or an empty array when there are no
     * salidas. Errors surface as RuntimeException even though the method declares SQLException.
     */
    public static String[] getMotivos(Connection con) throws SQLException {
        String SQL = "select distinct motivo from \"GAS\".salida order by 1";

        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            ArrayList<String> salida = new ArrayList<String>();
            while (rs.next()) {
                salida.add(rs.getString(1));
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida.toArray(new String[salida.size()]);
        } catch (Exception ex) {
            throw new RuntimeException("Error al rescatar las cuentas", ex);
        }
    }

    /**
     * For each observation that appears on at least one 'Prestamo' salida, returns the latest date
     * among the salidas with that observation, of any motivo, that fall between fIni and fTer.
     * Results are sorted by observation, and only fecha and observacion are filled in. The date
     * strings are passed untyped so the server parses them.
     */
    public static ArrayList<SalidaVO> getPrestamoDebo(String fIni, String fTer, Connection con) throws Exception {
        String SQL = "select max(fecha), presta.observacion from \"GAS\".salida sa, "
                + "(select distinct sa.observacion from \"GAS\".salida sa, \"GAS\".detallesalida de where sa.codigo = de.idsalida and sa.motivo = 'Prestamo' group by sa.observacion, de.producto, de.proveedor  ) as presta "
                + "where sa.observacion = presta.observacion "
                + "and fecha between ? and ? "
                + "group by presta.observacion "
                + "ORDER BY presta.observacion ASC ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            // untyped parameters so the server infers the column type, as with literals
            stat.setObject(1, fIni, Types.OTHER);
            stat.setObject(2, fTer, Types.OTHER);
            ResultSet rs = stat.executeQuery();
            ArrayList<SalidaVO> salidas = new ArrayList<SalidaVO>();
            while (rs.next()) {
                int i = 1;
                SalidaVO salida = new SalidaVO();
                salida.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                salida.setObservacion(rs.getString(i++));
                salidas.add(salida);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salidas;
        } catch (SQLException ex) {
            throw new Exception("Error al rescatar los datos de las salidas", ex);
        }
    }

    /**
     * Builds a loan summary for one observation in one branch. Quantities of every 'Prestamo' line
     * are summed per provider and product, and each negative sum is reported as a positive owed
     * quantity. The returned SalidaVO carries only the observation and this product list, and
     * every product references that same instance.
     */
    public static SalidaVO getPrestamo(String Observacion, String sucursal, Connection con) throws Exception {
        String SQL = "select ds.proveedor,ds.producto, sum(ds.cantidad)  from \"GAS\".salida sa, \"GAS\".detallesalida ds where sa.codigo = ds.idsalida "
                + "and sa.motivo = 'Prestamo' and sa.observacion = ? "
                + "and sa.sucursal = ? "
                + "group by ds.proveedor,ds.producto";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, Observacion);
            stat.setString(2, sucursal);
            ResultSet rs = stat.executeQuery();
            SalidaVO sal = new SalidaVO();
            sal.setObservacion(Observacion);
            ArrayList<ProductoSalidaVO> salidas = new ArrayList<ProductoSalidaVO>();
            while (rs.next()) {
                int i = 1;
                ProductoProveedorVO pro = ProductoProveedorDAO.getProductoProveedor(new Rut(rs.getString(i++)), rs.getString(i++), con);
                ProductoSalidaVO salidaProducto = new ProductoSalidaVO(sal, pro);
                salidaProducto.setCantidad(rs.getInt(i++));
                // only products with a negative balance are still owed
                if (salidaProducto.getCantidad() < 0) {
                    // Example: lines of -5 and +3 sum to -2, so 2 is reported. A sum of 0 or above
                    // is dropped.
                    salidaProducto.setCantidad(salidaProducto.getCantidad() * -1);
                    salidas.add(salidaProducto);
                }
            }
            sal.setProductos(salidas);
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return sal;
        } catch (SQLException ex) {
            throw new Exception("Error al rescatar los datos de las salidas", ex);
        }
    }

    /**
     * Writes a balance run in one execute, with no commit or rollback here, so the caller controls
     * the transaction. Any subset of the three salidas may be given, but at least one is required.
     * The bodega salida is stored as is. The garantias and vehiculos salidas each get a second
     * header with a fresh code, and their lines are adjusted against balancegalones. Every failure
     * becomes a RuntimeException.
     */
    public static void CuadreSistema(SalidaVO salidaBodega, SalidaVO salidaGarantias, SalidaVO salidaVehiculos, ArrayList<ProductoLogCuadreVO> log, String sucursal, Connection con) {
        if (salidaBodega == null && salidaGarantias == null && salidaVehiculos == null) {
            throw new RuntimeException("Debe ingresar un tipo cuadre");
        }
        String SQL = "";
        String SQLSalida = "insert into \"GAS\".salida (codigo,fecha,motivo,observacion, sucursal) values (?,?,?,?,?); ";
        String SQLProdSalida = "insert into \"GAS\".detallesalida (idsalida, producto, proveedor,cantidad,valor,costo) values (?,?,?,?,?,?); ";
        // Each stored quantity is the counted quantity minus the branch's current vendidos figure
        // for that provider and product. For example, 10 counted with 7 vendidos stores 3. The
        // vehiculos template does the same with the vehiculos column.
        String SQLProdSalidaGarantias = "insert into \"GAS\".detallesalida (idsalida, producto, proveedor,cantidad,valor,costo) values (?,?,?, ?-(select vendidos from \"GAS\".balancegalones where sucursal = ? and rut = ? and producto = ?) ,?,?); ";
        String SQLProdSalidaVehiculos = "insert into \"GAS\".detallesalida (idsalida, producto, proveedor,cantidad,valor,costo) values (?,?,?, ?-(select vehiculos from \"GAS\".balancegalones where sucursal = ? and rut = ? and producto = ?) ,?,?); ";
        // copies the lines of one salida into another with the quantities negated
        String SQLProdSalidaGarantias2 = "insert into \"GAS\".detallesalida (idsalida, producto, proveedor,cantidad,valor,costo) select ?, producto, proveedor,cantidad*-1,valor,costo from \"GAS\".detallesalida where idsalida = ?; ";
        String SQLLog = "INSERT INTO \"GAS\".logcuadre(codigo, producto, proveedor, garantia, llenos, vacios, vehiculos) VALUES (?, ?, ?, ?, ?, ?, ?); ";
        if (salidaBodega != null) {
            SQL += SQLSalida;
            for (int i = 0; i < salidaBodega.getProductos().size(); i++) {
                SQL += SQLProdSalida;
            }
        }
        // Garantias adds two headers, one line per product and one mirror statement. The mirror
        // runs after the lines in the same batch, so it copies rows that already exist.
        if (salidaGarantias != null) {
            SQL += SQLSalida;
            SQL += SQLSalida;
            for (int i = 0; i < salidaGarantias.getProductos().size(); i++) {
                SQL += SQLProdSalidaGarantias;
            }
            SQL += SQLProdSalidaGarantias2;
        }
        if (salidaVehiculos != null) {
            SQL += SQLSalida;
            SQL += SQLSalida;
            for (int i = 0; i < salidaVehiculos.getProductos().size(); i++) {
                SQL += SQLProdSalidaVehiculos;
            }
            SQL += SQLProdSalidaGarantias2;
        }
        for (ProductoLogCuadreVO prod : log) {
            SQL += SQLLog;
        }
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            if (salidaBodega != null) {
                salidaBodega.setCodigo(getNextCode(con));
                stat.setLong(i++, salidaBodega.getCodigo());
                stat.setDate(i++, new Date(salidaBodega.getFecha().getTime().getTime()));
                stat.setString(i++, salidaBodega.getMotivo());
                stat.setString(i++, salidaBodega.getObservacion());
                stat.setString(i++, sucursal);
                for (ProductoSalidaVO producto : salidaBodega.getProductos()) {
                    stat.setLong(i++, salidaBodega.getCodigo());
                    stat.setString(i++, producto.getProducto().getNombre());
                    stat.setString(i++, producto.getProducto().getRutProveedor());
                    stat.setInt(i++, producto.getCantidad());
                    stat.setLong(i++, producto.getValor());
                    stat.setInt(i++, 0);
                }
            }
            // The bind order below follows the SQL built above exactly: bodega first, then
            // garantias, then vehiculos, then the log rows.
            if (salidaGarantias != null) {
                salidaGarantias.setCodigo(getNextCode(con));
                stat.setLong(i++, salidaGarantias.getCodigo());
                stat.setDate(i++, new Date(salidaGarantias.getFecha().getTime().getTime()));
                stat.setString(i++, salidaGarantias.getMotivo());
                stat.setString(i++, salidaGarantias.getObservacion());
                stat.setString(i++, sucursal);
                // A second code for the counter-salida named "Cuadre Garantias". Its lines are
                // created only by the mirror statement, with each quantity negated, so 3 becomes
                // -3.
                long cuadreGarantias = getNextCode(con);
                stat.setLong(i++, cuadreGarantias);
                stat.setDate(i++, new Date(salidaGarantias.getFecha().getTime().getTime()));
                stat.setString(i++, "Cuadre Garantias");
                stat.setString(i++, salidaGarantias.getObservacion());
                stat.setString(i++, sucursal);
                // Each garantias line binds nine values: the six line columns, with the branch,
                // RUT and product name feeding the balancegalones subquery between the quantity
                // and the valor.
                for (ProductoSalidaVO producto : salidaGarantias.getProductos()) {
                    stat.setLong(i++, salidaGarantias.getCodigo());
                    stat.setString(i++, producto.getProducto().getNombre());
                    stat.setString(i++, producto.getProducto().getRutProveedor());
                    stat.setInt(i++, producto.getCantidad());
                    stat.setString(i++, sucursal);
                    stat.setString(i++, producto.getProducto().getRutProveedor());
                    stat.setString(i++, producto.getProducto().getNombre());
                    stat.setLong(i++, producto.getValor());
                    stat.setInt(i++, 0);
                }
                // Target and source for the mirror copy: lines are read from the salida's own code
                // and written under the counter code.
                stat.setLong(i++, cuadreGarantias);
                stat.setLong(i++, salidaGarantias.getCodigo());
            }
            if (salidaVehiculos != null) {
                salidaVehiculos.setCodigo(getNextCode(con));
                stat.setLong(i++, salidaVehiculos.getCodigo());
                stat.setDate(i++, new Date(salidaVehiculos.getFecha().getTime().getTime()));
                stat.setString(i++, salidaVehiculos.getMotivo());
                stat.setString(i++, salidaVehiculos.getObservacion());
                stat.setString(i++, sucursal);
                // Same pairing as garantias, with the counter-salida named "Cuadre Masa
                // Vehiculos".
                long cuadreVehiculos = getNextCode(con);
                stat.setLong(i++, cuadreVehiculos);
                stat.setDate(i++, new Date(salidaVehiculos.getFecha().getTime().getTime()));
                stat.setString(i++, "Cuadre Masa Vehiculos");
                stat.setString(i++, salidaVehiculos.getObservacion());
                stat.setString(i++, sucursal);
                for (ProductoSalidaVO producto : salidaVehiculos.getProductos()) {
                    stat.setLong(i++, salidaVehiculos.getCodigo());
                    stat.setString(i++, producto.getProducto().getNombre());
                    stat.setString(i++, producto.getProducto().getRutProveedor());
                    stat.setInt(i++, producto.getCantidad());
                    stat.setString(i++, sucursal);
                    stat.setString(i++, producto.getProducto().getRutProveedor());
                    stat.setString(i++, producto.getProducto().getNombre());
                    stat.setLong(i++, producto.getValor());
                    stat.setInt(i++, 0);
                }
                stat.setLong(i++, cuadreVehiculos);
                stat.setLong(i++, salidaVehiculos.getCodigo());
            }
            // Every log row is attached to the bodega code when present, otherwise to garantias,
            // otherwise to vehiculos. The guard at the top ensures one of them exists.
            for (ProductoLogCuadreVO prod : log) {
                stat.setLong(i++, salidaBodega != null ? salidaBodega.getCodigo() : salidaGarantias != null ? salidaGarantias.getCodigo() : salidaVehiculos.getCodigo());
                stat.setString(i++, prod.getNombre());
                stat.setString(i++, prod.getRutProveedor());
                stat.setInt(i++, prod.getGarantias());
                stat.setInt(i++, prod.getLlenos());
                stat.setInt(i++, prod.getVacios());
                stat.setInt(i++, prod.getVehiculos());
            }
            stat.execute();
            stat.close();
        } catch (Exception ex) {
            throw new RuntimeException("Error al Ingresar el Cuadre", ex);
        }
    }

    /**
     * Reads the per-product counts stored for one balance run. Each provider RUT and product name
     * is turned into a full product through ProductoProveedorDAO. Any failure is rethrown with the
     * SQL text as the message.
     */
    public static ArrayList<ProductoLogCuadreVO> getLogCuadre(Integer cuadre, Connection con) {
        String SQL = "select producto, proveedor, garantia, vehiculos, llenos, vacios from \"GAS\".logcuadre where codigo = ? ";

        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            stat.setInt(i++, cuadre);
            ResultSet rs = stat.executeQuery();
            ArrayList<ProductoLogCuadreVO> salida = new ArrayList<ProductoLogCuadreVO>();
            while (rs.next()) {
                i = 1;
                String prod = rs.getString(i++);
                String prov = rs.getString(i++);
                ProductoLogCuadreVO producto = new ProductoLogCuadreVO(ProductoProveedorDAO.getProductoProveedor(new Rut(prov), prod, con));
                // The SELECT lists vehiculos before llenos, which differs from the insert order in
                // CuadreSistema, so these reads follow the SELECT.
                producto.setGarantias(rs.getInt(i++));
                producto.setVehiculos(rs.getInt(i++));
                producto.setLlenos(rs.getInt(i++));
                producto.setVacios(rs.getInt(i++));
                salida.add(producto);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;
        } catch (Exception ex) {
            throw new RuntimeException(SQL, ex);
        }
    }

    /**
     * Records a purchase or return of deposit containers as one salida with negated quantities,
     * plus an optional payment movement, all in one execute without commit. All checks run before
     * any SQL executes, so a failed check writes nothing. An accion other than "descontar" or
     * "aumentar" still writes the lines, with no balance check and no masafija update.
     */
    public static void GuardarCompraGarantia(ArrayList<ProductoSalidaVO> productos, String accion, String caja, String sucursal, Connection con) {
        String SQL = "";
        String SQLSalida = "insert into \"GAS\".salida (codigo,fecha,motivo,observacion, sucursal) values (?,?,?,?, ?); ";
        String SQLProdSalida = "insert into \"GAS\".detallesalida (idsalida, producto, proveedor,cantidad,valor,costo) values (?,?,?,?,?,?); ";
        String SQLMasa = "UPDATE \"GAS\".masafija SET cantidad=cantidad+? WHERE producto=? and proveedor=? and sucursal=?; ";
        String SQLCaja = "INSERT INTO \"GAS\".cajamovimiento( codigo, fecha, hora, cantidad, monto, metodo, cuenta,  tipo, observacion, causal, sucursal) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?); ";
        String SQLCajaBodega = "INSERT INTO \"GAS\".cajabodega( codigo, fecha, hora, cantidad, monto, metodo, cuenta,  tipo, observacion, causal, sucursal) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?); ";
        String SQLBanco = "INSERT INTO \"GAS\".bancomovimiento( fecha, tipo, monto, cuentabancaria, cuenta, codigo, observacion,  causal) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?); ";

        // The current galon balance of the branch, used below to cap "descontar" quantities.
        ArrayList<BalanceGalonVO> productosBalance = BalanceDAO.getBalanceGalones2(sucursal, con);
        SQL += SQLSalida;
        int total = 0;
        for (ProductoSalidaVO prod : productos) {
            SQL += SQLProdSalida;
            // "descontar" refuses any product whose quantity exceeds its garantia balance. For
            // example, 5 requested against a balance of 4 throws.
            if (accion.equals("descontar")) {
                for (BalanceGalonVO prodBalan : productosBalance) {
                    if (prod.getProducto().equals(prodBalan.getProducto())) {
                        if (prod.getCantidad() > prodBalan.getGarantia().intValue()) {
                            throw new RuntimeException("No hay garantias para recuperar.");
                        }
                    }
                }
            } else if (accion.equals("aumentar")) {
                // "aumentar" places a masafija increment right after each line template, so lines
                // and updates alternate in the SQL.
                SQL += SQLMasa;
            }
            // total = sum of quantity × valor. For example, 3 × 1000 plus 1 × 500 gives 3500.
            total += prod.getCantidad() * prod.getValor();
        }
        // "Caja" and "Caja Bodega" (case-insensitive) post to those cash tables after checking the
        // EFECTIVO balance. Any other non-empty string is taken as a bank account name. An empty
        // string records no payment.
        if (caja.equalsIgnoreCase("Caja")) {
            SQL += SQLCaja;
            int saldo = MovimientoCajaDAO.getSaldoForma("EFECTIVO", sucursal, con);
            // A balance below total aborts the whole operation. For example, a cash balance of
            // 3000 against a total of 3500 throws.
            if (saldo < total) {
                throw new RuntimeException("El saldo en Caja es insuficiente");
            }
        } else if (caja.equalsIgnoreCase("Caja Bodega")) {
            SQL += SQLCajaBodega;
            int saldo = MovimientoCajaBodegaDAO.getSaldoForma("EFECTIVO", sucursal, con);
            if (saldo < total) {
                throw new RuntimeException("El saldo en Caja Bodega es insuficiente");
            }
        } else if (!caja.equalsIgnoreCase("")) {
            SQL += SQLBanco;
            int saldo = BancoDAO.getSaldoBanco(caja, con);
            if (saldo < total) {
                throw new RuntimeException("El saldo en Banco es insuficiente");
            }
        }

        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            // One code serves the header and every line.
            long codigo = SalidaDAO.getNextCode(con);

            stat.setLong(i++, codigo);
            stat.setDate(i++, new Date(new GregorianCalendar().getTime().getTime()));
            // motivo and observacion both depend only on accion; "descontar" is recorded as a
            // local sale.
            stat.setString(i++, accion.equals("descontar") ? "Por Venta Local. " : "Compra de Envases");
            stat.setString(i++, accion.equals("descontar") ? "Descuento de Garantias" : "Compra de Envases");
            stat.setString(i++, sucursal);
            for (ProductoSalidaVO producto : productos) {
                stat.setLong(i++, codigo);
                stat.setString(i++, producto.getProducto().getNombre());
                stat.setString(i++, producto.getProducto().getRutProveedor());
                // Quantities are stored negated, so a purchase of 3 is written as -3.
                stat.setInt(i++, producto.getCantidad() * -1);
                stat.setLong(i++, producto.getValor());
                stat.setInt(i++, 0);
                // Binds the masafija update that follows this product's line. The ordering must
                // match the interleaving built in the first loop, or every later value shifts by
                // position.
                if (accion.equals("aumentar")) {
                    stat.setInt(i++, producto.getCantidad());
                    stat.setString(i++, producto.getProducto().getNombre());
                    stat.setString(i++, producto.getProducto().getRutProveedor());
                    stat.setString(i++, sucursal);
                }

            }
            if (caja.equalsIgnoreCase("Caja")) {
                stat.setLong(i++, MovimientoCajaDAO.getNextCode(con));
                stat.setDate(i++, new Date(new GregorianCalendar().getTime().getTime()));
                stat.setTime(i++, new Time(new java.util.Date().getTime()));
                // The cash movement is one EGRESO unit for the whole total, with empty observacion
                // and causal.
                stat.setInt(i++, 1);
                stat.setInt(i++, total);
                stat.setString(i++, "EFECTIVO");
                stat.setString(i++, "COMPRA DE GARANTIAS");
                stat.setString(i++, MovimientoCajaVO.Tipo.EGRESO.name());
                stat.setString(i++, "");
                stat.setString(i++, "");
                stat.setString(i++, sucursal);
            } else if (caja.equalsIgnoreCase("Caja Bodega")) {
                stat.setLong(i++, MovimientoCajaBodegaDAO.getNextCode(con));
                stat.setDate(i++, new Date(new GregorianCalendar().getTime().getTime()));
                stat.setTime(i++, new Time(new java.util.Date().getTime()));
                stat.setInt(i++, 1);
                stat.setInt(i++, total);
                stat.setString(i++, "EFECTIVO");
                stat.setString(i++, "COMPRA DE GARANTIAS");
                stat.setString(i++, MovimientoCajaVO.Tipo.EGRESO.name());
                stat.setString(i++, "");
                stat.setString(i++, "");
                stat.setString(i++, sucursal);
            } else if (!caja.equalsIgnoreCase("")) {
                // The bank insert has a different column order (fecha, tipo, monto,
                // cuentabancaria, cuenta, codigo, observacion, causal), and caja is bound as the
                // bank account.
                stat.setDate(i++, new Date(new GregorianCalendar().getTime().getTime()));
                stat.setString(i++, MovimientoCajaVO.Tipo.EGRESO.name());
                stat.setInt(i++, total);
                stat.setString(i++, caja);
                stat.setString(i++, "COMPRA DE GARANTIAS");
                stat.setLong(i++, MovimientoCajaBodegaDAO.getNextCode(con));
                stat.setString(i++, "");
                stat.setString(i++, sucursal);
            }
            stat.execute();
            stat.close();
        } catch (Exception ex) {
            throw new RuntimeException("Error al ingresar la Compra de Garantias", ex);
        }
    }
}
