package DAO;
import Otros.FuncionesGenerales;

import VO.BalanceVentaVO;
import VO.PagoDocumentoVO;
import VO.VentaVO;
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

/**
 * Static helpers that run sales queries on a caller-supplied connection. The Crear* methods
 * rebuild session-local temporary tables, and the two payment methods commit or roll back the
 * whole connection, so it is expected to have auto-commit off.
 */
public class VentaDAO {

    public static void PagarDocumento(ArrayList<PagoDocumentoVO> pagos, String sucursal, Connection con) throws Exception {
        String SQL = "INSERT INTO \"GAS\".pagodocumento(id, numero, documento, metodopago, fecha, monto,sucursal)"
                + "VALUES (?, ?, ?, ?, ?, ?,?); ";
        // one INSERT per payment, all sent in a single statement
        String SQLL = "";
        for (PagoDocumentoVO pa : pagos) {
            SQLL += SQL;
        }
        try {
            PreparedStatement stat = con.prepareStatement(SQLL);
            // The counter runs across all payments, seven parameters each, so payment k (0-based)
            // fills parameters 7k+1 to 7k+7. The second payment starts at 8, matching the order of
            // the repeated INSERTs.
            int i = 1;
            for (PagoDocumentoVO pago : pagos) {
                // The code from getNextCode is stored in the VO before binding, so callers see the
                // assigned ids. A later rollback does not clear them.
                pago.setCodigo(getNextCode(con));
                stat.setLong(i++, pago.getCodigo());
                stat.setInt(i++, pago.getNumero());
                stat.setString(i++, pago.getDocumento());
                stat.setString(i++, pago.getForma());
                // getFecha() is a calendar, and its instant in milliseconds is wrapped as a SQL
                // date.
                stat.setDate(i++, new java.sql.Date(pago.getFecha().getTime().getTime()));
                stat.setInt(i++, pago.getMonto());
                stat.setString(i++, sucursal);
            }
            stat.execute();
            // One commit covers every insert in the batch, so either all payments are stored or,
            // on SQLException, none are.
            con.commit();

            stat.close();
        } catch (SQLException ex) {
            // Rollback discards everything uncommitted on this connection, including work the
            // caller did before this call.
            con.rollback();
            throw new Exception("Error al Ingresar el Pago", ex);
        }

    }

    /**
     * Returns 100 minus the rounded average of por over the inclusive date range. An average of
     * 12.6 rounds to 13 and gives 87. With no rows, coalesce makes the average 0 and the result
     * 100.
     */
    public static int getConfianzaEstadisticaVentaSector(GregorianCalendar fechaInicio, GregorianCalendar fechaTermino, Connection con) throws SQLException {
        String SQL = "select 100-coalesce(round(avg(por)),0) from \"GAS\".evaluaciondiariapedido where fecha between '" + FuncionesGenerales.FormatoFechaBD(fechaInicio) + "' and '" + FuncionesGenerales.FormatoFechaBD(fechaTermino) + "' ";
        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            int salida = 0;
            // The aggregate yields exactly one row, so the loop reads a single value.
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
            // Any failure is rethrown unchecked, not as the declared SQLException.
            throw new RuntimeException("Error al obtener el codigo", ex);
        }
    }

    public static void CrearTablaDomiciliosPedidos(int ano, Connection con) throws SQLException {
        // the temp table may not exist yet, so a failed drop is ignored
        try {
            String SQL1 = "drop table domiciliospedidosmes;";
            Statement stat = con.createStatement();
            stat.execute(SQL1);
            stat.close();
        } catch (Exception ex) {

        }

        // A local temp table is visible only on this connection and vanishes when the session
        // ends, so readers must use the same connection. Month m is added to Jan 1 and then
        // shifted back one month for the label. For year 2020, m=1 gives 2020-02-01, labelled
        // month 1. The join keeps addresses registered before that date, so totaldomicilios is
        // cumulative up to the end of the month, with no lower bound on the year.
        String SQL = "create local temp table domiciliospedidosmes as "
                + "select date_part('month',meses.fecha- (1 ||'month')::interval)::int as mes,"
                + "count(mesesdom.fecha) as totaldomicilios, "
                + "coalesce(pedidos.cant,0) as pidieron "
                + "from "
                + "(select "
                + "(('" + ano + "-01-01')::date + (m || 'month')::interval)::date as fecha "
                + "from generate_series(1,12) as m) as meses "
                + "left join "
                + "(select fecharegistro as fecha "
                + "from \"GAS\".domicilio "
                + "where cliente is null) as mesesdom "
                + "on (meses.fecha > mesesdom.fecha) "
                + "left join "
                + "(select mes, count(domicilio) as cant "
                + "from "
                + "(select distinct date_part('month',pe.fecha)::int as mes, pd.domicilio "
                + "from \"GAS\".pedido pe, \"GAS\".pedidodestino pd "
                + "where pe.codigo = pd.pedido "
                + "and date_part('year',pe.fecha)::int = " + ano + " "
                + "and pe.cliente is null) as pedm "
                + "group by mes) as pedidos "
                + "on (pedidos.mes = date_part('month',meses.fecha- (1 ||'month')::interval)::int) "
                + "group by date_part('month',meses.fecha- (1 ||'month')::interval)::int, pedidos.cant "
                + "order by 1";
        Statement stat = con.createStatement();
        stat.execute(SQL);
        stat.close();
    }

    public static void CrearTablaDomiciliosSectorPedidos(int ano, Connection con) throws SQLException {
        try {
            String SQL1 = "drop table domiciliossectorpedidosmes;";
            Statement stat = con.createStatement();
            stat.execute(SQL1);
            stat.close();
        } catch (Exception ex) {

        }
        // Same figures per sector. The cross join with every sector gives 12 rows per sector even
        // where there is no data, and counts come out 0.
        String SQL = "create local temp table domiciliossectorpedidosmes as "
                + "select meses.nombre,"
                + "date_part('month',meses.fecha- (1 ||'month')::interval)::int as mes,"
                + "count(mesesdom.fecha) as totaldomicilios, "
                + "coalesce(pedidos.cant,0) as pidieron "
                + "from "
                + "(select "
                + "(('" + ano + "-01-01')::date + (m || 'month')::interval)::date as fecha, nombre "
                + "from generate_series(1,12) as m, \"GAS\".sector) as meses "
                + "left join "
                + "(select sector,fecharegistro as fecha "
                + "from \"GAS\".domicilio "
                + "where cliente is null) as mesesdom "
                + "on (meses.fecha > mesesdom.fecha and meses.nombre = mesesdom.sector) "
                + "left join "
                + "(select mes, count(domicilio) as cant, sector "
                + "from "
                + "(select distinct date_part('month',pe.fecha)::int as mes, pd.domicilio, dm.sector "
                + "from \"GAS\".pedido pe, \"GAS\".pedidodestino pd, \"GAS\".domicilio dm "
                + "where pe.codigo = pd.pedido "
                + "and date_part('year',pe.fecha)::int = " + ano + " "
                + "and pd.domicilio = dm.codigo "
                + "and pe.cliente is null) as pedm "
                + "group by mes,sector) as pedidos "
                + "on (pedidos.mes = date_part('month',meses.fecha- (1 ||'month')::interval)::int and meses.nombre = pedidos.sector) "
                + "group by meses.nombre,date_part('month',meses.fecha- (1 ||'month')::interval)::int, pedidos.cant "
                + "order by 1; ";

        Statement stat = con.createStatement();
        stat.execute(SQL);
        stat.close();

    }

    public static void CrearTablaTendencia(GregorianCalendar fechaInicio, GregorianCalendar fechaTermino, Connection con) throws SQLException {
        try {
            String SQL1 = "drop table tendenciasectordescarga;";
            Statement stat = con.createStatement();
            stat.execute(SQL1);
            stat.close();
        } catch (Exception ex) {

        }
        // Each guide's unloaded units (vacios+garantia+prestamo) are split evenly among the
        // sectors on that guide. Thirty units on a guide with 3 sectors add 10 to each. Every
        // sector is crossed with every product-provider pair whose product has a galon value, so
        // combinations with no sales remain with cant 0.
        String SQL = "create local temp table tendenciasectordescarga as "
                + "select sc.nombre, sc.producto, sc.proveedor, "
                + "sum(coalesce(proguia.cant,0)) as cant "
                + "from "
                + "(select sc.nombre, pp.producto, prov.rut,prov.nombrecorto as proveedor "
                + "from \"GAS\".sector sc, \"GAS\".productoproveedor pp, \"GAS\".proveedor prov, "
                + "\"GAS\".producto pro "
                + "where pp.proveedor = prov.rut "
                + "and pp.producto = pro.nombre "
                + "and galon is not null) sc "
                + "left join \"GAS\".guiasector gs "
                + "on (sc.nombre = gs.sector) "
                + "left join "
                + "(select gs.numerodocumento,de.producto, de.proveedor, (de.vacios+de.garantia+de.prestamo)/sectores.cant as cant "
                + "from \"GAS\".descarga de, \"GAS\".guiasalida gs, "
                + "(select guia, count(sector) as cant from \"GAS\".guiasector group by guia) as sectores "
                + "where de.guiasalida = gs.numerodocumento "
                + "and gs.fecha between '" + FuncionesGenerales.FormatoFechaBD(fechaInicio) + "' and '" + FuncionesGenerales.FormatoFechaBD(fechaTermino) + "' "
                + "and sectores.guia = gs.numerodocumento) as proguia "
                + "on (proguia.numerodocumento = gs.guia and proguia.producto = sc.producto and proguia.proveedor = sc.rut) "
                + "group by sc.nombre, sc.producto, sc.proveedor;";
        Statement stat = con.createStatement();
        stat.execute(SQL);
        stat.close();

    }

    public static ArrayList<VentaVO> getVentasZKBSPendientes(GregorianCalendar fIni, GregorianCalendar fTer, String sucursal, Connection con) throws Exception {
        String SQL = "SELECT documento, numerodocumento, fecha,  "
                + "cl.nombre||' '||coalesce(cl.paterno,'')||' '||coalesce(cl.materno,'') as cliente, total "
                + "FROM \"GAS\".zkbspendiente zkp, \"GAS\".cliente cl where zkp.cliente = cl.rut and zkp.sucursal = ? ";
        // The date range is applied only when both dates are given, and these dates use the
        // interface format. Results are ordered by document and then number.
        if (fIni != null && fTer != null) {
            SQL += " and zkp.fecha between '" + FuncionesGenerales.FormatoFechaInterfaz(fIni) + "' and '" + FuncionesGenerales.FormatoFechaInterfaz(fTer) + "' ";
        }

        SQL += " ORDER BY 1,2; ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, sucursal);
            ResultSet rs = stat.executeQuery();
            ArrayList<VentaVO> salida = new ArrayList<VentaVO>();
            while (rs.next()) {
                int i = 1;
                VentaVO venta = new VentaVO();
                venta.setDocumento(rs.getString(i++));
                venta.setNumero(rs.getInt(i++));
                // The date comes back as text and is converted with FormatoFechaBD.
                venta.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                venta.setNombreCliente(rs.getString(i++));
                venta.setTotal(rs.getInt(i++));
                salida.add(venta);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;
        } catch (SQLException ex) {
            throw new Exception("Error al rescatar los documentos." + ex, ex);
        }
    }

    /**
     * Two parameters per payment, marca then id, so payment k (0-based) uses 2k+1 and 2k+2. All
     * updates are committed together or rolled back together.
     */
    public static void MarcarPagos(ArrayList<PagoDocumentoVO> pagos, Connection con) throws Exception {
        String SQL = "update \"GAS\".pagodocumento set marca = ? where id = ?; ";
        String SQLL = "";
        for (int i = 0; i < pagos.size(); i++) {
            SQLL += SQL;
        }
        PreparedStatement stat = null;
        try {
            stat = con.prepareStatement(SQLL);
            int i = 1;
            for (PagoDocumentoVO pago : pagos) {
                stat.setBoolean(i++, pago.isMarca());
                stat.setLong(i++, pago.getCodigo());
            }
            stat.execute();
            con.commit();
            stat.close();
        } catch (SQLException ex) {
            con.rollback();
            if (stat != null) {
                stat.close();
            }
            throw new Exception("Error al marcar los pagos", ex);
        }
    }

    public static void CrearTablaVentaVendedor(GregorianCalendar fechaInicio, GregorianCalendar fechaTermino, Connection con) throws SQLException {
        try {
            String SQL1 = "drop table ventavendedor;";
            Statement stat = con.createStatement();
            stat.execute(SQL1);
            stat.close();
        } catch (Exception ex) {

        }

        // the date filter is only applied when both dates are given
        String SQL = "create local temp table ventavendedor as "
                + "select pe.nombre, pe.paterno, pe.materno, sum(vt.total) as total, sum(vt.zkbs) as zkbs, sum(vt.normal) as normal "
                + "from \"GAS\".ventakiloszkbsguiasalida vt, \"GAS\".guiavendedor gv,  \"GAS\".personal pe, \"GAS\".guiasalida gs "
                + "where vt.numerodocumento = gv.numerodocumento and pe.rut = gv.persona and vt.numerodocumento = gs.numerodocumento "
                + ((fechaInicio != null && fechaTermino != null) ? "and gs.fecha between '" + FuncionesGenerales.FormatoFechaBD(fechaInicio) + "' and '" + FuncionesGenerales.FormatoFechaBD(fechaTermino) + "' " : "")
                + "group by pe.nombre, pe.paterno, pe.materno ";

        Statement stat = con.createStatement();
        stat.execute(SQL);
        stat.close();
    }

    public static void CrearTablaVentaVendedorAnual(int ano, Connection con) throws SQLException {
        try {
            String SQL1 = "drop table ventavendedoranual;";
            Statement stat = con.createStatement();
            stat.execute(SQL1);
            stat.close();
        } catch (Exception ex) {

        }

        // Every person is crossed with months 1 to 12, so each person has 12 rows and months
        // without sales show 0. Sales are units times the product's kilos.
        String SQL = "create local temp table ventavendedoranual as "
                + "select per.rut,per.nombre,per.paterno,per.materno,per.m as mes,coalesce(dat.venta,0) as venta "
                + "from ("
                + "select pe.rut, pe.nombre, pe.paterno, pe.materno, m from \"GAS\".personal pe, generate_series(1,12) as m) as per left join"
                + " (select date_part('month',gs.fecha)::int as mes,gv.persona, sum ((de.vacios+de.garantia+de.prestamo)*pro.kilos) as venta "
                + "from \"GAS\".guiasalida gs, \"GAS\".guiavendedor gv,  \"GAS\".producto pro, \"GAS\".descarga de "
                + "where gs.numerodocumento = gv.numerodocumento and gs.numerodocumento = de.guiasalida "
                + "and pro.nombre = de.producto "
                + "and date_part('year',gs.fecha) = " + ano + " "
                + "group by date_part('month',gs.fecha),gv.persona) as dat "
                + "on (per.rut = dat.persona and per.m = dat.mes); ";

        Statement stat = con.createStatement();
        stat.execute(SQL);
        stat.close();
    }

    public static void CrearTablaRendimientoVendedor(GregorianCalendar fechaInicio, GregorianCalendar fechaTermino, Connection con) throws SQLException {
        try {
            String SQL1 = "drop table rendimientovendedor;";
            Statement stat = con.createStatement();
            stat.execute(SQL1);
            stat.close();
        } catch (Exception ex) {

        }

        // Kilos per hour is total kilos over total hours in the range, rounded to 2 decimals. For
        // example, 500 kg over 40 h gives 12.50. Only people with guides in the range appear.
        String SQL = "create local temp table rendimientovendedor as "
                + "select per.rut, per.nombre, per.paterno, per.materno, sum (rgs.horas) as horas,"
                + " sum(rgs.kilosvend) as kilosvend,round(sum(rgs.kilosvend)/sum (rgs.horas),2) as kiloshora "
                + "from \"GAS\".guiasalida gs,\"GAS\".guiavendedor gv, \"GAS\".personal per, \"GAS\".rendimientoguiasalida rgs "
                + "where per.rut = gv.persona "
                + "and gs.numerodocumento = gv.numerodocumento "
                + "and rgs.numerodocumento = gv.numerodocumento "
                + "and gs.fecha between '" + FuncionesGenerales.FormatoFechaBD(fechaInicio) + "' and '" + FuncionesGenerales.FormatoFechaBD(fechaTermino) + "' "
                + "group by per.rut, per.nombre, per.paterno, per.materno;";

        Statement stat = con.createStatement();
        stat.execute(SQL);
        stat.close();
    }

    public static void CrearTablaRendimientoAnual(int ano, Connection con) throws SQLException {
        try {
            String SQL1 = "drop table rendimientoanual;";
            Statement stat = con.createStatement();
            stat.execute(SQL1);
            stat.close();
        } catch (Exception ex) {

        }
        // Every person gets 12 month rows, and missing data is 0. When summed hours are 0,
        // kiloshora is set to 0 instead of dividing.
        String SQL = "create local temp table rendimientoanual as "
                + "select per.rut,per.nombre,per.paterno,per.materno,per.m,coalesce(dat.kilosvend,0) as kilosvend,"
                + "coalesce(dat.horas,0) as horas,"
                + "coalesce(dat.kiloshora,0) as kiloshora "
                + "from ("
                + "select pe.rut, pe.nombre, pe.paterno, pe.materno, m from \"GAS\".personal pe, generate_series(1,12) as m) as per left join "
                + "(select date_part('month',gs.fecha) as mes,gv.persona, sum (rgs.horas) as horas, "
                + "sum(rgs.kilosvend) as kilosvend,case when sum (rgs.horas)=0 then 0 else "
                + "round(sum(rgs.kilosvend)/sum (rgs.horas),2) end as kiloshora from \"GAS\".guiasalida gs,\"GAS\".guiavendedor gv, \"GAS\".rendimientoguiasalida rgs "
                + "where gs.numerodocumento = gv.numerodocumento and rgs.numerodocumento = gv.numerodocumento and date_part('year',gs.fecha) = " + ano + " "
                + "group by gs.fecha,gv.persona) as dat "
                + "on (per.rut = dat.persona and per.m = dat.mes);";

        Statement stat = con.createStatement();
        stat.execute(SQL);
        stat.close();
    }

    /**
     * Each fechas[i] holds {start, end}, and its rows are labelled with the month-year of the
     * start date. SQL errors are logged, not thrown, so callers cannot tell whether the table was
     * built.
     */
    public static void CrearTablaMacroVentas(GregorianCalendar[][] fechas, String[] sectores, String sucursal, Connection con) {
        try {
            String SQL2 = "drop table macroventasectordescarga;";
            Statement stat = con.createStatement();
            stat.execute(SQL2);
            stat.close();
        } catch (Exception ex) {

        }
        try {
            String SQLL = "";

            // optional filter on the selected sectors
            String Wsectores = "";
            if (sectores != null && sectores.length > 0) {
                Wsectores = "where nombre in ";
                for (int i = 0; i < sectores.length; i++) {
                    if (i == 0) {
                        Wsectores += "(";
                    } else {

                        Wsectores += ",";
                    }
                    // Each sector name is escaped as a quoted literal.
                    Wsectores += textoSQL(sectores[i]);

                }
                Wsectores += ") ";
            }

            // one select per period, joined with union
            for (int i = 0; i < fechas.length; i++) {
                GregorianCalendar fechaInicio = fechas[i][0];
                GregorianCalendar fechaTermino = fechas[i][1];

                // The first period creates the table, and later periods are appended with UNION,
                // which also removes duplicate rows.
                if (i == 0) {
                    SQLL += "create local temp table macroventasectordescarga as ";
                } else {
                    SQLL += "union ";
                }
                String mes = FuncionesGenerales.FormatoFechaMesAno(fechaInicio);
                // The explicit varchar cast gives the label column a declared type in the created
                // table. The sector filter is appended to every period's select.
                SQLL += "select '" + mes + "'::varchar as mes,nombre, totalkilos,vtalipigas,vtadist,vtadisp,vtapedido,vtatarreo "
                        + "from "
                        + "( "
                        + "select sc.nombre, coalesce(totalkilos,0) as totalkilos, coalesce(vtalipigas,0) as vtalipigas,coalesce(vtadist,0) as vtadist, coalesce(vtadisp,0) as vtadisp, coalesce(vtapedido,0) as vtapedido, coalesce(vtatarreo,0) as vtatarreo  "
                        + "from \"GAS\".canalsucursal cs, \"GAS\".sector sc left join "
                        + "(select sc.nombre, "
                        + "sum(ventaparasector.kilosvend) as totalkilos, "
                        + "sum(ventaparasector.vtalipigas) as vtalipigas, "
                        + "sum(ventaparasector.vtadist) as vtadist, "
                        + "sum(ventaparasector.vtadisp) as vtadisp, "
                        + "sum(ventaparasector.vtapedido) as vtapedido, "
                        + "sum(ventaparasector.tarreo) as vtatarreo "
                        + "from \"GAS\".sector sc, \"GAS\".guiasector gse, \"GAS\".guiasalida gs, "
                        + "(select vcgs.numerodocumento, "
                        + "vcgs.kilosvend/guiasect.cant as kilosvend, "
                        + "vcgs.vtalipigas/guiasect.cant as vtalipigas, "
                        + "vcgs.vtadist/guiasect.cant as vtadist, "
                        + "vcgs.vtadisp/guiasect.cant as vtadisp, "
                        + "vcgs.vtapedido/guiasect.cant as vtapedido, "
                        + "vcgs.tarreo/guiasect.cant as tarreo "
                        + "from "
                        + "\"GAS\".ventaclientelaguiasalida vcgs, "
                        + "(select gs.guia, count (gs.sector) as cant "
                        + "from \"GAS\".guiasector gs "
                        + "group by gs.guia) as guiasect "
                        + "where guiasect.guia = vcgs.numerodocumento) as ventaparasector "
                        + "where sc.nombre = gse.sector "
                        + "and gs.numerodocumento = gse.guia "
                        + "and gs.numerodocumento=ventaparasector.numerodocumento "
                        + "and gs.fecha between '" + FuncionesGenerales.FormatoFechaBD(fechaInicio) + "' and '" + FuncionesGenerales.FormatoFechaBD(fechaTermino) + "' "
                        + "group by sc.nombre) as vta "
                        + "on vta.nombre = sc.nombre "
                        + "where cs.canal = sc.nombre "
                        + "and cs.sucursal = " + textoSQL(sucursal) + " "
                        + "union "
                        + "(select 'LOCAL' as nombre,0 as totalkilos ,0 as vtalipigas,0 as vtadist,0 as vtadisp, 0 as vtapedido, 0 as vtatarreo "
                        + "from "
                        + "(select sum(ds.cantidad*pro.kilos) as cant "
                        + "from \"GAS\".salida sa, \"GAS\".detallesalida ds, \"GAS\".producto pro "
                        + "where sa.codigo = ds.idsalida "
                        + "and ds.producto = pro.nombre "
                        + "and pro.galon is not null "
                        + "and sa.sucursal = " + textoSQL(sucursal) + " "
                        + "and sa.fecha between '" + FuncionesGenerales.FormatoFechaBD(fechaInicio) + "' and '" + FuncionesGenerales.FormatoFechaBD(fechaTermino) + "') as vtalocal "
                        + ") ) as vtas " + Wsectores;

            }
            Statement stat = con.createStatement();
            stat.execute(SQLL);
            stat.close();

        } catch (SQLException ex) {
            Logger.getLogger(VentaDAO.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * String-date overload. Dates are inserted as escaped literals, and a null date becomes SQL
     * null, so the range matches no rows.
     */
    public static void CrearTablaVentaVendedor(String fechaI, String fechaT, Connection con) throws SQLException {
        try {
            String SQL1 = "drop table ventavendedor;";
            Statement stat = con.createStatement();
            stat.execute(SQL1);
            stat.close();
        } catch (Exception ex) {

        }

        String SQL = "create local temp table ventavendedor as "
                + "select pe.nombre, pe.paterno, pe.materno, sum(vt.total) as total, sum(vt.zkbs) as zkbs, sum(vt.normal) as normal "
                + "from \"GAS\".ventakiloszkbsguiasalida vt, \"GAS\".guiavendedor gv,  \"GAS\".personal pe, \"GAS\".guiasalida gs "
                + "where vt.numerodocumento = gv.numerodocumento and pe.rut = gv.persona and vt.numerodocumento = gs.numerodocumento "
                + "and gs.fecha between " + textoSQL(fechaI) + " and " + textoSQL(fechaT) + " "
                + "group by pe.nombre, pe.paterno, pe.materno ;";

        Statement stat = con.createStatement();
        stat.execute(SQL);
        stat.close();
    }

    public static BalanceVentaVO getBalanceVenta(String fechaI, String fechaT, Connection con) throws SQLException {
        // Both strings are converted with FormatoFechaBD, and the call goes to the overload taking
        // the converted values.
        return getBalanceVenta(FuncionesGenerales.FormatoFechaBD(fechaI), FuncionesGenerales.FormatoFechaBD(fechaT), con);
    }

    /**
     * Returns an escaped-string literal for PostgreSQL. Backslashes are doubled because E''
     * strings treat them as escapes, and single quotes are doubled. O'Brien\x becomes
     * E'O''Brien\\x'. A null value becomes the bare keyword null, without quotes.
     */
    private static String textoSQL(String valor) {
        if (valor == null) {
            return "null";
        }
        return "E'" + valor.replace("\\", "\\\\").replace("'", "''") + "'";
    }

}
