/*
 * Copies rows from the "GAS" schema into PostgreSQL temporary tables, one table per public method,
 * each filled by a CREATE LOCAL TEMP TABLE ... AS query. Every method first drops its own table
 * from pg_temp and ignores any error there, then creates it again, so calling a method twice on
 * one connection replaces the earlier snapshot. Methods that take a branch or a date range pass
 * the query and the strings to ejecutar, which binds them to the ? markers in the order given.
 * Methods without parameters run a plain Statement. The tables belong to the connection's session,
 * so whatever reads them must use the same Connection.
 */
package DAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import javax.swing.JOptionPane;

/**
 * Holds only static methods and no state; ejecutar is the one shared helper, and the Connection
 * passed in decides which session owns each resulting table.
 */
public class RespaldoDAO {

    /**
     * The drop names the session's temporary schema and skips a missing table, so that on the first
     * call it neither fails the caller's transaction nor reaches a "GAS" table of the same name.
     * Dropping first lets the method run again on the same connection.
     */
    public static void RespaldoPSZKBS(Connection con, String sucursal, String fechaI, String fechaT) throws SQLException {
        try {
            String SQL1 = "drop table if exists pg_temp.zkps;";
            Statement stat = con.createStatement();
            stat.execute(SQL1);
            stat.close();
        } catch (Exception ex) {

        }
        // ps and total are the same figure, total minus pedidozkbs. acumulado multiplies it by 15
        // only for the ten CARGA names listed, and is null for any other product because the CASE
        // has no ELSE. Example: total 10 and pedidozkbs 4 give ps 6 and total 6, with acumulado 90
        // for CARGA 11 CATA but null for any other CARGA product.
        String SQL = "create local temp table zkps as "
                + " select ll.fechaestimada, llp.producto, ll.numero,  llp.total- llp.pedidozkbs as ps , "
                + " llp.malos, (llp.total-llp.pedidozkbs) as total, case when llp.producto = 'CARGA 15 ALUMINIO' or llp.producto = 'CARGA 15 FIERRO' or llp.producto = 'CARGA 15 CLASICO' " +
"or llp.producto = 'CARGA 15 CATA' or llp.producto = 'CARGA 11 CLASICO' " +
"or llp.producto = 'CARGA 11 CATA' or llp.producto = 'CARGA 5 CLASICO' or llp.producto = 'CARGA 5 CATA' " +
"or llp.producto = 'CARGA 45 CLASICO' or llp.producto = 'CARGA 45 CATA' " +
                 "then (llp.total-llp.pedidozkbs)* 15  end as acumulado "
                + " from \"GAS\".llegadaproducto llp, \"GAS\".producto pro, \"GAS\".llegada ll "
                + " where llp.producto = pro.nombre "
                + " and llp.llegada = ll.codigo "
                + " and llp.producto like '%CARGA%' "
                + " and ll.fechaestimada between ? and ?  "
                + " and ll.sucursal = ? "
                + " order by ll.fechaestimada , \"GAS\".ordenar(llp.producto) asc";

        // Bind order follows the markers in the text: both dates for the BETWEEN first, then the
        // branch.
        ejecutar(con, SQL, fechaI, fechaT, sucursal);
    }

    /**
     * Fills zkps2 with the same columns as RespaldoPSZKBS, except that ps holds pedidozkbs itself
     * and only lines with pedidozkbs above zero are kept. total and acumulado still use total
     * minus pedidozkbs, so with total 10 and pedidozkbs 4, ps is 4 while total is 6.
     */
    public static void RespaldoPSZKBS2(Connection con, String sucursal, String fechaI, String fechaT) throws SQLException {
        try {
            String SQL1 = "drop table if exists pg_temp.zkps2;";
            Statement stat = con.createStatement();
            stat.execute(SQL1);
            stat.close();
        } catch (Exception ex) {

        }
        String SQL = "create local temp table zkps2 as "
                + " select ll.fechaestimada, llp.producto, ll.numero,  llp.pedidozkbs as ps , "
                + " llp.malos, (llp.total-llp.pedidozkbs) as total, case when llp.producto = 'CARGA 15 ALUMINIO' or llp.producto = 'CARGA 15 FIERRO' or llp.producto = 'CARGA 15 CLASICO' " +
"or llp.producto = 'CARGA 15 CATA' or llp.producto = 'CARGA 11 CLASICO' " +
"or llp.producto = 'CARGA 11 CATA' or llp.producto = 'CARGA 5 CLASICO' or llp.producto = 'CARGA 5 CATA' " +
"or llp.producto = 'CARGA 45 CLASICO' or llp.producto = 'CARGA 45 CATA' " +
                 "then (llp.total-llp.pedidozkbs)* 15  end as acumulado "
                + " from \"GAS\".llegadaproducto llp, \"GAS\".producto pro, \"GAS\".llegada ll "
                + " where llp.producto = pro.nombre "
                + " and llp.llegada = ll.codigo "
                + " and llp.pedidozkbs > 0 "
                + " and llp.producto like '%CARGA%' "
                + " and ll.fechaestimada between ? and ?  "
                + " and ll.sucursal = ? "
                + " order by ll.fechaestimada , \"GAS\".ordenar(llp.producto) asc";

        ejecutar(con, SQL, fechaI, fechaT, sucursal);
    }

    /**
     * Unlike the two arrival snapshots above, this one has no branch or CARGA filter and tests
     * fecha instead of fechaestimada. Rows are ordered by arrival code, newest first.
     */
    public static void ReporteAbastecer(Connection con, String fechaI, String fechaT) throws SQLException {
        try {
            String SQL1 = "drop table if exists pg_temp.abastecer;";
            Statement stat = con.createStatement();
            stat.execute(SQL1);
            stat.close();
        } catch (Exception ex) {

        }
        // Each kilo column multiplies a quantity by pro.kilos only when pro.galon is set, and by 0
        // otherwise. With total 10, pedidozkbs 4, malos 1 and kilos 15, kilosPS is 90, kilosZK 60
        // and kilosMalos 15.
        String Query = "create local temp table abastecer as select llp.producto, total- pedidozkbs as ps, pedidozkbs, malos, total, codigo, fecha , "
                + "(total- pedidozkbs)*(case when pro.galon is not null then pro.kilos else 0 end) as kilosPS, "
                + "pedidozkbs*(case when pro.galon is not null then pro.kilos else 0 end) as kilosZK, "
                + "malos*(case when pro.galon is not null then pro.kilos else 0 end) as kilosMalos "
                + "from \"GAS\".llegadaproducto llp, \"GAS\".producto pro, \"GAS\".llegada co "
                + "where llp.producto = pro.nombre and co.codigo = llp.llegada "
                + "and fecha between ? and ? "
                + "order by co.codigo desc; ";

        ejecutar(con, Query, fechaI, fechaT);
    }

    /**
     * The method list comes from every distinct metodo in cajamovimiento, with no date or branch
     * filter. A method with no movement in the range therefore still appears, with 0 ingreso and 0
     * egreso through the coalesce calls.
     */
    public static void RespaldoAcumuladoFormaPago(Connection con, String sucursal, String fechaI, String fechaT) throws SQLException {
        try {
            String SQL1 = "drop table if exists pg_temp.acumuladoformapago;";
            Statement stat = con.createStatement();
            stat.execute(SQL1);
            stat.close();
        } catch (Exception ex) {

        }
        // Errors from the create are caught and shown in a dialog instead of being thrown. The
        // caller gets no SQLException from this step, and the table may not exist afterwards.
        try {

            String SQL = " create local temp table acumuladoformapago as "
                    + "select met.nombre,coalesce(ingre.monto,0) as ingreso, coalesce(egre.monto,0) as egreso "
                    + "from "
                    + "(select distinct metodo as nombre "
                    + "from \"GAS\".cajamovimiento) as met "
                    + "left join (select cm.metodo, sum(cm.monto) as monto "
                    + "from \"GAS\".cajamovimiento cm "
                    + "where cm.tipo = 'EGRESO' and cm.fecha between ? and ? "
                    + "and sucursal = ? "
                    + "group by cm.metodo) as egre on (met.nombre = egre.metodo) "
                    + "left join "
                    + "(select cm.metodo,sum(cm.monto) as monto "
                    + "from \"GAS\".cajamovimiento cm "
                    + "where cm.tipo = 'INGRESO' and cm.fecha between ? and ? "
                    + "and sucursal = ? "
                    + "group by cm.metodo) AS ingre on (met.nombre = ingre.metodo); ";

            // Six markers: the EGRESO subquery's dates and branch come first in the text, then the
            // INGRESO subquery's; both triples carry the same values.
            ejecutar(con, SQL, fechaI, fechaT, sucursal, fechaI, fechaT, sucursal);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, ex, "", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Full copy of balancegalones with no filter. With nothing to bind, it uses a plain Statement
     * instead of ejecutar.
     */
    public static void RespaldoBalanceMasa(Connection con) throws SQLException {
        try {
            String SQL1 = "drop table if exists pg_temp.balancemasa;";
            Statement stat = con.createStatement();
            stat.execute(SQL1);
            stat.close();
        } catch (Exception ex) {

        }
        String SQL = "CREATE LOCAL TEMP TABLE balancemasa AS SELECT * FROM \"GAS\".balancegalones; ";

        Statement stat = con.createStatement();
        stat.execute(SQL);
        stat.close();
    }

    /**
     * Unfiltered copy of canal, built the same way as the other parameterless snapshots.
     */
    public static void RespaldoCanal(Connection con) throws SQLException {
        try {
            String SQL1 = "drop table if exists pg_temp.canalrespaldo;";
            Statement stat = con.createStatement();
            stat.execute(SQL1);
            stat.close();
        } catch (Exception ex) {

        }
        String SQL = "create local temp table canalrespaldo as SELECT * FROM \"GAS\".canal; ";

        Statement stat = con.createStatement();
        stat.execute(SQL);
        stat.close();
    }

    /**
     * Unfiltered copy of cliente into respaldoclientes.
     */
    public static void RespaldoCliente(Connection con) throws SQLException {
        try {
            String SQL1 = "drop table if exists pg_temp.respaldoclientes;";
            Statement stat = con.createStatement();
            stat.execute(SQL1);
            stat.close();
        } catch (Exception ex) {

        }
        String SQL = "create local temp table respaldoclientes as SELECT * FROM \"GAS\".cliente; ";

        Statement stat = con.createStatement();
        stat.execute(SQL);
        stat.close();
    }

    /**
     * Keeps staff with a positive credit or used amount whose canal is linked to the given branch
     * through canalsucursal.
     */
    public static void RespaldoCuentasCreditoVendedor(Connection con, String sucursal) throws SQLException {
        try {
            String SQL1 = "drop table if exists pg_temp.cuentascreditovendedor;";
            Statement stat = con.createStatement();
            stat.execute(SQL1);
            stat.close();
        } catch (Exception ex) {

        }
        // ORDER BY 6,7,5 sorts by paterno, then materno, then nombre, counting the selected
        // columns from one.
        String SQL = "create local temp table cuentascreditovendedor as "
                + "SELECT cre.credito,cre.usado,cre.disponible, per.rut, per.nombre, per.paterno, per.materno "
                + "FROM \"GAS\".personal as per,\"GAS\".creditovendedor as cre, \"GAS\".canalsucursal cs "
                + "where per.rut=cre.rut and (cre.credito>0 or cre.usado >0) and per.canal = cs.canal and cs.sucursal = ? "
                + "order by 6,7,5; ";

        ejecutar(con, SQL, sucursal);
    }

    /**
     * Unfiltered copy of zkbspendientecupones into cuponzkbs.
     */
    public static void RespaldoCuentasCuponzkbs(Connection con) throws SQLException {
        try {
            String SQL1 = "drop table if exists pg_temp.cuponzkbs;";
            Statement stat = con.createStatement();
            stat.execute(SQL1);
            stat.close();
        } catch (Exception ex) {

        }
        String SQL = "create local temp table cuponzkbs as SELECT * FROM \"GAS\".zkbspendientecupones; ";

        Statement stat = con.createStatement();
        stat.execute(SQL);
        stat.close();
    }

    /**
     * Methods kept are those not named EFECTIVO or CHEQUESDISTRIBUIDORA, not transtel, not
     * transbank and not both cupon and zkbs. Each method is joined separately to its INGRESO and
     * its EGRESO movements. A method with 2 ingresos and 3 egresos in the range gives 2 × 3 = 6
     * rows, and one with neither gives a single row of nulls.
     */
    public static void RespaldoOtrasFormasDePago(Connection con, String sucursal, String fechaI, String fechaT) throws SQLException {
        try {
            String SQL1 = "drop table if exists pg_temp.otrasformapago;";
            Statement stat = con.createStatement();
            stat.execute(SQL1);
            stat.close();
        } catch (Exception ex) {

        }
        // Grouping by every selected column merges movements that match in method, quantity,
        // amount, note, causal, date and time into one row.
        String SQL = "create local temp table otrasformapago as "
                + "select mets.nombre, fechaingreso, horaingreso, obsingreso, vendedoringreso, cantidadingreso, montoingreso, "
                + "fechaegreso, horaegreso, obsegreso, vendedoregreso, montoegreso, cantidadegreso "
                + "froM (select mp.nombre from \"GAS\".metodopago mp "
                + "where (mp.nombre not in ('EFECTIVO','CHEQUESDISTRIBUIDORA') and not mp.transtel and not mp.transbank and not (mp.cupon and mp.zkbs))) as mets"
                + " left join "
                + "(select cm.metodo, cm.fecha as fechaingreso, cm.hora as horaingreso, "
                + "cm.cantidad as cantidadingreso , cm.monto as montoingreso, "
                + "cm.observacion as obsingreso, cm.causal as vendedoringreso "
                + "from \"GAS\".cajamovimiento cm "
                + "where cm.tipo='INGRESO' and cm.fecha between ? and ? "
                + "and cm.sucursal = ? "
                + "group by cm.metodo, cm.cantidad, cm.monto, cm.observacion, cm.causal, cm.fecha, cm.hora) as ingreso  "
                + "on (mets.nombre=ingreso.metodo) "
                + "left join "
                + "(select cm.metodo, cm.fecha as fechaegreso, cm.hora as horaegreso, cm.cantidad as cantidadegreso, cm.monto as montoegreso, cm.observacion as obsegreso, cm.causal as vendedoregreso "
                + "from \"GAS\".cajamovimiento cm "
                + "where cm.tipo='EGRESO' "
                + "and cm.fecha between ? and ? "
                + "and cm.sucursal = ? "
                + "group by cm.metodo, cm.cantidad, cm.monto, cm.observacion, cm.causal, cm.fecha, cm.hora) as egreso "
                + "on (mets.nombre=egreso.metodo) "
                + "order by obsingreso, obsegreso asc; ";

        // The INGRESO triple is bound first and the EGRESO triple second, each as start date, end
        // date, branch.
        ejecutar(con, SQL, fechaI, fechaT, sucursal, fechaI, fechaT, sucursal);
    }

    /**
     * Takes cash movements booked to the PERDIDA account with no tipo filter, so INGRESO and
     * EGRESO rows can both appear.
     */
    public static void RespaldoCuentasPerdida(Connection con, String sucursal, String fechaI, String fechaT) throws SQLException {
        try {
            String SQL1 = "drop table if exists pg_temp.perdida;";
            Statement stat = con.createStatement();
            stat.execute(SQL1);
            stat.close();
        } catch (Exception ex) {

        }
        String SQL = "create local temp table perdida as select tipo,codigo,fecha,monto,metodo,observacion,causal,hora from \"GAS\".cajamovimiento where cuenta='PERDIDA' and fecha between ? and ? "
                + "and sucursal = ?; ";

        ejecutar(con, SQL, fechaI, fechaT, sucursal);
    }

    public static void RespaldoCuentasPorCobrar(Connection con, String sucursal, String fechaI, String fechaT) throws SQLException {
        try {
            String SQL1 = "drop table if exists pg_temp.cuentascobrar;";
            Statement stat = con.createStatement();
            stat.execute(SQL1);
            stat.close();
        } catch (Exception ex) {

        }
        // DISTINCT ON keeps one row per document type and number, since the left joins to
        // guiasalida and guiavendedor can repeat a sale. Only document types with zkbs false and a
        // positive saldo count. The client column reads Sin Cliente when no client row matches,
        // and each missing name part becomes an empty string.
        String SQL = "create local temp table cuentascobrar as select distinct on (mon.documento,mon.numerodocumento) mon.documento,mon.numerodocumento,mon.total,"
                + "mon.pagado,mon.saldo, ven.fecha, (case when cl.rut is null then 'Sin Cliente' else coalesce(cl.nombre,'')||' '||coalesce(cl.paterno,'')||' '||coalesce(cl.materno,'') "
                + "end) as cliente from \"GAS\".tipodocumento td, "
                + "\"GAS\".montosventa as mon, \"GAS\".venta as ven left join \"GAS\".cliente cl on (cl.rut = ven.cliente ) left join \"GAS\".guiasalida gs on (ven.guiasalida = gs.numerodocumento) left join "
                + "\"GAS\".guiavendedor gv on (gv.numerodocumento = gs.numerodocumento) "
                + "where mon.numerodocumento=ven.numerodocumento and mon.documento=ven.documento and td.nombre = ven.documento and td.zkbs = false and saldo>0 and ven.sucursal = ? "
                + "and ven.fecha between ? and ? ";

        // Here the branch is bound first, then the dates, matching the marker order in this query.
        ejecutar(con, SQL, sucursal, fechaI, fechaT);
    }

    public static void RespaldoCuentasPorPagar(Connection con, String sucursal, String fechaI, String fechaT) throws SQLException {
        try {
            String SQL1 = "drop table if exists pg_temp.cuentaspagar;";
            Statement stat = con.createStatement();
            stat.execute(SQL1);
            stat.close();
        } catch (Exception ex) {

        }
        // Purchase totals are matched to their arrival on number, document and supplier together.
        // The date range applies to the document date, not the arrival date.
        String SQL = "create local temp table cuentaspagar as select  mon.numero,mon.documento, mon.proveedor,mon.total, mon.pagado, mon.saldo,lle.fechadocumento "
                + "from \"GAS\".montoscompra as mon,\"GAS\".llegada as lle where lle.numero=mon.numero and lle.documento = mon.documento and lle.proveedor = mon.proveedor "
                + "and mon.saldo>0 and lle.sucursal = ? "
                + "and lle.fechadocumento between ? and ?; ";
        ejecutar(con, SQL, sucursal, fechaI, fechaT);
    }

    public static void RespaldoCuentasTransbank(Connection con, String sucursal, String fechaI, String fechaT) throws SQLException {
        try {
            String SQL1 = "drop table if exists pg_temp.transbankrespaldo;";
            Statement stat = con.createStatement();
            stat.execute(SQL1);
            stat.close();
        } catch (Exception ex) {

        }
        // Three one-row subqueries are cross joined, so the table holds exactly one row. The
        // coalesce calls turn a range without movements into zeros.
        String SQL = "create local temp table transbankrespaldo as "
                + " select coalesce(ing.monto,0) as ing, coalesce(eg.monto,0) as eg, "
                + "coalesce(ing.cant,0) as cant, coalesce(costo.monto::integer,0) as costo "
                + "from (select sum(cm.cantidad) as cant,sum(cm.monto) as monto "
                + "from \"GAS\".cajamovimiento cm, \"GAS\".metodopago mp "
                + "where cm.tipo = 'INGRESO' and cm.metodo = mp.nombre and cm.fecha between ? and ? "
                + "and cm.sucursal = ? "
                + "and mp.transbank) as ing, "
                + "(select sum(cm.cantidad) as cant,sum(cm.monto) as monto "
                + "from \"GAS\".cajamovimiento cm, \"GAS\".metodopago mp "
                + "where cm.tipo = 'EGRESO' "
                + "and cm.metodo = mp.nombre "
                + "and cm.fecha between ? and ? "
                + "and cm.sucursal = ? "
                + "and mp.transbank) as eg, "
                + "(select sum (costo) as monto "
                + "from "
                + "(select mets.nombre, case when mets.sobre = 'TRANSACCION' then "
                + "(coalesce(ing.cant,0))*mets.costo "
                + "when mets.sobre = 'MONTO' then "
                + "round(((coalesce(ing.monto,0))*mets.costo)/100) "
                + "else 0 end as costo "
                + "from "
                + "(select mp.nombre, mp.costo,mp.sobre "
                + "from \"GAS\".metodopago mp "
                + "where mp.transbank ) as mets "
                + "left join "
                + "(select cm.metodo, sum(cm.cantidad) as cant,sum(cm.monto) as monto "
                + "from \"GAS\".cajamovimiento cm "
                + "where cm.tipo = 'INGRESO' "
                + "and cm.fecha between ? and ? "
                + "and cm.sucursal = ? "
                + "group by cm.metodo) as ing "
                + "on (mets.nombre = ing.metodo) "
                + "left join "
                + "(select cm.metodo, sum(cm.cantidad) as cant,sum(cm.monto) as monto "
                + "from \"GAS\".cajamovimiento cm "
                + "where cm.tipo = 'EGRESO' "
                + "and cm.fecha between ? and ? "
                + "and cm.sucursal = ? "
                + "group by cm.metodo) as eg "
                + "on (mets.nombre = eg.metodo)) as cos) as costo; ";
        // Twelve values in four start, end, branch triples, in the order the subqueries appear:
        // ingreso, egreso, then the two inside the cost subquery.
        ejecutar(con, SQL,
                fechaI, fechaT, sucursal,
                fechaI, fechaT, sucursal,
                fechaI, fechaT, sucursal,
                fechaI, fechaT, sucursal);
    }

    /**
     * Built like the transbank snapshot, but the fee is charged on net figures, INGRESO minus
     * EGRESO. With 10 payments in, 2 reversed and costo 100 per TRANSACCION, the fee is (10 − 2) ×
     * 100 = 800.
     */
    public static void RespaldoTranstel(Connection con, String sucursal, String fechaI, String fechaT) throws SQLException {
        try {
            String SQL1 = "drop table if exists pg_temp.transtelrespaldo;";
            Statement stat = con.createStatement();
            stat.execute(SQL1);
            stat.close();
        } catch (Exception ex) {

        }
        // Adds two more one-row sums. recargaliq totals liquidacion.recarga for the branch. recbod
        // totals recargabodega rows whose cash movement belongs to the branch, dated by the
        // recharge's own fecha.
        String SQL = "create local temp table transtelrespaldo as "
                + " select coalesce(ing.monto,0) as ing, coalesce(eg.monto,0) as eg, "
                + "coalesce(ing.cant,0) as cant, coalesce(costo.monto::integer,0) as costo,"
                + "coalesce(recargaliq.monto,0) as reqliq,"
                + "coalesce(recargabod.monto,0) as recbod "
                + "from (select sum(cm.cantidad) as cant,sum(cm.monto) as monto "
                + "from \"GAS\".cajamovimiento cm, \"GAS\".metodopago mp "
                + "where cm.tipo = 'INGRESO' and cm.metodo = mp.nombre and cm.fecha between ? and ? "
                + "and cm.sucursal = ? "
                + "and mp.transtel = true) as ing, "
                + "(select sum(cm.cantidad) as cant,sum(cm.monto) as monto "
                + "from \"GAS\".cajamovimiento cm, \"GAS\".metodopago mp "
                + "where cm.tipo = 'EGRESO' "
                + "and cm.metodo = mp.nombre "
                + "and cm.fecha between ? and ? "
                + "and cm.sucursal = ? "
                + "and mp.transtel = true) as eg, "
                + "(select sum (costo) as monto "
                + "from "
                + "(select mets.nombre, case when mets.sobre = 'TRANSACCION' then "
                + "(coalesce(ing.cant,0)-coalesce(eg.cant,0))*mets.costo "
                + "when mets.sobre = 'MONTO' then "
                + "round(((coalesce(ing.monto,0)-coalesce(eg.monto,0))*mets.costo)/100) "
                + "else 0 end as costo "
                + "from "
                + "(select mp.nombre, mp.costo,mp.sobre "
                + "from \"GAS\".metodopago mp "
                + "where mp.transtel = true ) as mets "
                + "left join "
                + "(select cm.metodo, sum(cm.cantidad) as cant,sum(cm.monto) as monto "
                + "from \"GAS\".cajamovimiento cm "
                + "where cm.tipo = 'INGRESO' "
                + "and cm.fecha between ? and ? "
                + "and cm.sucursal = ? "
                + "group by cm.metodo) as ing "
                + "on (mets.nombre = ing.metodo) "
                + "left join "
                + "(select cm.metodo, sum(cm.cantidad) as cant,sum(cm.monto) as monto "
                + "from \"GAS\".cajamovimiento cm "
                + "where cm.tipo = 'EGRESO' "
                + "and cm.fecha between ? and ? "
                + "and cm.sucursal = ? "
                + "group by cm.metodo) as eg "
                + "on (mets.nombre = eg.metodo)) as cos) as costo, "
                + "(select sum (li.recarga)as monto "
                + "from \"GAS\".liquidacion li "
                + "where li.sucursal = ? "
                + "and li.fecha between ? and ? "
                + ") as recargaliq, "
                + "(select sum (re.monto)as monto "
                + "from \"GAS\".recargabodega re, \"GAS\".cajamovimiento cm "
                + "where cm.sucursal = ? "
                + "and cm.codigo = re.cajamovimiento "
                + "and re.fecha between ? and ? "
                + ") as recargabod;  ";
        // Eighteen values in all. The last two triples switch to branch first, then dates, because
        // those two subqueries test sucursal before fecha.
        ejecutar(con, SQL,
                fechaI, fechaT, sucursal,
                fechaI, fechaT, sucursal,
                fechaI, fechaT, sucursal,
                fechaI, fechaT, sucursal,
                sucursal, fechaI, fechaT,
                sucursal, fechaI, fechaT);
    }

    /**
     * Vouchers are filtered by date only and ordered by cierre.
     */
    public static void RespaldoVoucherR(Connection con, String sucursal, String fechaI, String fechaT) throws SQLException {
        try {
            String SQL1 = "drop table if exists pg_temp.voucher;";
            Statement stat = con.createStatement();
            stat.execute(SQL1);
            stat.close();
        } catch (Exception ex) {

        }
        String SQL = "create local temp table voucher as "
                + " select cierre, voucher, liquidacion, marca, obs, tipo, recargacelval, multin,multiv "
                + "from \"GAS\".voucher where fecha between ? and ? "
                + "order by cierre asc ";

        ejecutar(con, SQL, fechaI, fechaT);
    }

    public static void RespaldoCuentasZKBS(Connection con, String sucursal, String fechaI, String fechaT) throws SQLException {
        try {
            String SQL1 = "drop table if exists pg_temp.cuentaszkbsrespaldo;";
            Statement stat = con.createStatement();
            stat.execute(SQL1);
            stat.close();
        } catch (Exception ex) {

        }
        // The inner join to cliente drops pending entries without a matching client. ORDER BY 1,2
        // sorts by document, then by number.
        String SQL = "create local temp table cuentaszkbsrespaldo as "
                + " SELECT documento, numerodocumento, fecha, cl.nombre||' '||coalesce(cl.paterno,'')||' '||coalesce(cl.materno,'') as cliente, total "
                + "FROM \"GAS\".zkbspendiente zkp, \"GAS\".cliente cl "
                + "where zkp.cliente = cl.rut "
                + "and zkp.sucursal = ? "
                + "and zkp.fecha between ? and ? "
                + "ORDER BY 1,2; ";

        ejecutar(con, SQL, sucursal, fechaI, fechaT);
    }

    public static void RespaldoLibroBSMIGAS(Connection con, String sucursal, String fechaI, String fechaT) throws SQLException {
        try {
            String SQL1 = "drop table if exists pg_temp.librobsmigas;";
            Statement stat = con.createStatement();
            stat.execute(SQL1);
            stat.close();
        } catch (Exception ex) {

        }
        // Only FACTURA DE VENTA is read, and the WHERE also needs a product line and a tax row of
        // that document type, so invoices lacking either are left out. Voided rows (estado 1) keep
        // their document and number but blank the other columns.
        String SQL = "create local temp table librobsmigas as "
                + " select vt.documento, vt.numerodocumento, CASE when vt.estado = 1 then 'NULA' else 'VIGENTE' end as estado, "
                + "case when vt.estado = 1  then '' else vt.sucursal end as sucursal, "
                + "case when vt.estado = 1 then  null else vt.fecha end as fecha , "
                + "case when vt.estado = 1 then '' else cl.rut end as rut, case when vt.estado = 1 then "
                + "'' else cl.nombre end as nombre, "
                + "case when vt.estado = 1 then null else  "
                + "sum((pv.cantidad*pv.valor))-(idf.monto) end  as neto, case when vt.estado = 1 then null else (idf.monto) end as iva, "
                + "case when vt.estado = 1 then null else sum(pv.cantidad * pv.valor) end as total "
                + "from \"GAS\".venta vt "
                + "left join \"GAS\".cliente cl ON  vt.cliente = cl.rut "
                + "left join \"GAS\".productoventa pv ON vt.numerodocumento = pv.numerodocumento "
                + "left join \"GAS\".impuestosdocumentofinanciero idf on vt.numerodocumento = idf.numero "
                + "where pv.documento = 'FACTURA DE VENTA' "
                + "and vt.documento = 'FACTURA DE VENTA' "
                + "and idf.documento = 'FACTURA DE VENTA' "
                + "and vt.sucursal = ? "
                + "and vt.fecha between ? and ? "
                + "group by vt.documento, cl.nombre, vt.numerodocumento, vt.fecha, vt.sucursal, idf.monto, cl.rut, vt.estado "
                + "order by vt.numerodocumento asc; ";

        ejecutar(con, SQL, sucursal, fechaI, fechaT);
    }

    public static void RespaldoDomicilio(Connection con) throws SQLException {
        try {
            String SQL1 = "drop table if exists pg_temp.domiciliorespaldo;";
            Statement stat = con.createStatement();
            stat.execute(SQL1);
            stat.close();
        } catch (Exception ex) {

        }
        // The RIGHT JOIN keeps every domicilio row, including addresses whose client has no
        // cliente row. For those, the CASE expressions give an empty rut and name, 0 credit and an
        // empty convenio. The name is also blanked when nombre, paterno or materno is null,
        // because concatenating a null yields null. Rows are sorted by street.
        String SQL = "create local temp table domiciliorespaldo as "
                + " SELECT case when cl.rut is null then '' else cl.rut end , case when (cl.nombre  || ' '  ||  cl.paterno  || ' ' || cl.materno) is null then '' else  "
                + "(cl.nombre  || ' '  ||  cl.paterno  || ' ' || cl.materno) end as nombre, "
                + "dm.fono1,dm.fono,dm.fono2,dm.fono3, "
                + "case when cl.credito is null then 0 else cl.credito end, "
                + "case when cl.convenio is null then '' else cl.convenio end , "
                + "dm.calle, dm.numero, dm.block, dm.depto, "
                + "dm.ciudad, dm.sector, dm.contacto1   FROM \"GAS\".cliente cl RIGHT JOIN \"GAS\".domicilio dm ON cl.rut=dm.cliente   "
                + "order by calle asc ";

        Statement stat = con.createStatement();
        stat.execute(SQL);
        stat.close();
    }

    /**
     * Unfiltered copy of personal into personalrespaldo.
     */
    public static void RespaldoPersonal(Connection con) throws SQLException {
        try {
            String SQL1 = "drop table if exists pg_temp.personalrespaldo;";
            Statement stat = con.createStatement();
            stat.execute(SQL1);
            stat.close();
        } catch (Exception ex) {

        }
        String SQL = "create local temp table personalrespaldo as  SELECT * FROM \"GAS\".personal; ";

        Statement stat = con.createStatement();
        stat.execute(SQL);
        stat.close();
    }

    public static void RespaldoPrestamo(Connection con, String sucursal) throws SQLException {
        try {
            String SQL1 = "drop table if exists pg_temp.prestamo;";
            Statement stat = con.createStatement();
            stat.execute(SQL1);
            stat.close();
        } catch (Exception ex) {

        }
        // Only loans with no devolucion are kept. The join to prestamoproducto gives one row per
        // product on the loan, each repeating the loan and address columns, ordered by loan code.
        String SQL = "create local temp table prestamo as "
                + "SELECT p.fecha, p.estimada, p.sucursal, p.observacion, d.calle, "
                + "d.numero, d.block, d.depto, d.ciudad, d.sector, "
                + "d.fono, d.cliente, d.contacto1, d.localidad, pp.producto, pp.cantidad "
                + "FROM  \"GAS\".prestamo p "
                + "LEFT JOIN \"GAS\".domicilio d  ON d.codigo = p.domicilio  "
                + "LEFT JOIN \"GAS\".prestamoproducto pp ON p.codigo = pp.prestamo "
                + "where p.devolucion is null "
                + "and sucursal = ? "
                + "order by p.codigo asc; ";

        ejecutar(con, SQL, sucursal);
    }

    /**
     * Unfiltered copy of sector into sectores.
     */
    public static void RespaldoSector(Connection con) throws SQLException {
        try {
            String SQL1 = "drop table if exists pg_temp.sectores;";
            Statement stat = con.createStatement();
            stat.execute(SQL1);
            stat.close();
        } catch (Exception ex) {

        }
        String SQL = " create local temp table sectores as SELECT * FROM \"GAS\".sector; ";
        Statement stat = con.createStatement();
        stat.execute(SQL);
        stat.close();
    }

    public static void RespaldoStock(Connection con, String sucursal) throws SQLException {
        try {
            String SQL1 = "drop table if exists pg_temp.stockrespaldo;";
            Statement stat = con.createStatement();
            stat.execute(SQL1);
            stat.close();
        } catch (Exception ex) {

        }
        // Stock rows are paired with capacidadbodega on rut, product and branch. cantidad and
        // kilos1 are what remains free after reservations, so disponible 20 with reservados 5
        // gives a cantidad of 15.
        String SQL = "create local temp table stockrespaldo as "
                + "select st.nombre,st.producto,st.kilos,st.Galon, llegados,llegadoskg, "
                + "por_llegar,por_llegarkg, vendidos, vendidoskg, vtaszkbs, vtaszkbskg, "
                + "prestados, prestadoskg, pedidospend, pedidospendkg, proyeccion,proyeccionkg, "
                + "proyeccionpend, proyeccionpendkg, ruta, rutakg, llenos, llenoskg, capacidad, "
                + "capacidadkg, capacidadociosa, capacidadociosakg, reservados,reservadosKg, "
                + "st.disponible-reservados as cantidad, st.disponiblekg-reservadosKg as kilos1, "
                + "st.disponible, st.disponiblekg "
                + "from \"GAS\".stock as st, \"GAS\".capacidadbodega as cb "
                + "where st.rut = cb.rut and st.producto = cb.producto and st.sucursal = cb.sucursal "
                + "and st.sucursal = ?; ";

        ejecutar(con, SQL, sucursal);
    }

    public static void RespaldoGC(Connection con, String sucursal, String fechaI, String fechaT) throws SQLException {
        try {
            String SQL1 = "drop table if exists pg_temp.gc;";
            Statement stat = con.createStatement();
            stat.execute(SQL1);
            stat.close();
        } catch (Exception ex) {

        }
        // Only product lines whose name contains ENVASE, and only sales of the branch with a
        // matching client row.
        String SQL = "create local temp table gc as "
                + "select cl.rut, cl.nombre, cl.paterno, cl.materno, cl.tipo, v.documento, v.fecha, "
                + "v.numerodocumento, pv.producto, pv.cantidad "
                + "from \"GAS\".venta v, \"GAS\".productoventa pv, \"GAS\".cliente cl "
                + "where  v.cliente = cl.rut "
                + "and v.documento = pv.documento "
                + "and v.numerodocumento = pv.numerodocumento "
                + "and pv.producto like '%ENVASE%' "
                + "and v.fecha between ? and ? "
                + "and v.sucursal = ? "
                + " order by v.fecha asc ; ";
        // The dates are bound before the branch, as they appear in the text.
        ejecutar(con, SQL, fechaI, fechaT, sucursal);
    }

    /**
     * Binds each string to the marker at the same position, starting at 1, so the number and order
     * of values must match the ? markers in the SQL. Types.OTHER lets the PostgreSQL driver send
     * the value without fixing it as text. The server then infers a date or a text type from the
     * column the value is compared with, which is why plain strings work for both the dates and
     * the branch.
     */
    private static void ejecutar(Connection con, String sql, String... parametros) throws SQLException {
        PreparedStatement ps = con.prepareStatement(sql);
        try {
            for (int i = 0; i < parametros.length; i++) {
                ps.setObject(i + 1, parametros[i], Types.OTHER);
            }
            ps.execute();
        } finally {
            ps.close();
        }
    }
}
