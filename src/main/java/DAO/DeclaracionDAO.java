/*
 * Builds session-local PostgreSQL temp tables for a tax declaration over a date range and a branch
 * (sucursal), and reads one total back from them. GenerarTablaDeclaracion creates
 * cilindrosvendidos, a net cylinder count per product and provider, and then balanceDeclaracion,
 * which prices those counts and derives purchase cost, profit, VAT, retained VAT and VAT payable.
 * GenerarTablaDeclaracionFacturas creates declaracionfacturas, with one row per invoice and
 * product, and getMontoTotalFacturas sums invoice totals for the documents listed there. Temp
 * tables belong to the session, so the same Connection must be passed to a builder and to anything
 * that later reads its tables, and getMontoTotalFacturas only gives a real sum after
 * GenerarTablaDeclaracionFacturas has run on that connection.
 */
package DAO;

import VO.ImpuestoVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.GregorianCalendar;

public class DeclaracionDAO {
    
    /**
     * Both CREATE statements are sent in one prepared statement, which needs a driver that accepts
     * several semicolon-separated statements per execute, as the PostgreSQL driver does.
     * cilindrosvendidos must come first because balanceDeclaracion selects from it. Date ranges
     * use BETWEEN, so both ends are inclusive.
     */
    public static void GenerarTablaDeclaracion(GregorianCalendar fIni,GregorianCalendar fter,String sucursal,Connection con) throws SQLException
    {
        // The temp tables survive until the session ends, so earlier copies are dropped before
        // recreating them. On a fresh connection the table does not exist yet, which the drop
        // skips; the create would fail if the name were still taken.
        try{
            
            String SQL2 = "drop table if exists pg_temp.balanceDeclaracion;";
            try (Statement st = con.createStatement()) { st.execute(SQL2); }
        }
        catch(Exception ex){}
        try{
            
            String SQL2 = "drop table if exists pg_temp.cilindrosvendidos;";
            try (Statement st = con.createStatement()) { st.execute(SQL2); }
        }
        catch(Exception ex){}
        // Only products whose galon is not null are counted. The count starts from loaded
        // cylinders (vacios+garantia+prestamo of descargas on the branch's dispatch guides) and
        // adds local sales, then subtracts local coupon sales, invoice/dispatch-guide sales,
        // zkbs-document sales and coupon sales. Example: 50 + 10 - 2 - 20 - 5 - 3 = 30. Only the
        // load total sits outside an inner coalesce, so a product with no loads in the period gets
        // a NULL sum and the outer coalesce turns it into 0, even when local sales exist.
        String SQL = "create local temp table cilindrosvendidos as "
                + "select pp.producto, pp.proveedor, pro.kilos, "
                + "coalesce(cargasVendidas.cantidad"
                + "+coalesce(vendidosLocal.cantidad,0)"
                + "-coalesce(vendidosLocalCupon.cantidad,0)"
                + "-coalesce(vendidosDoc.cantidad,0)"
                + "-coalesce(vendidosZKBS.cantidad,0)"
                + "-coalesce(vendidosCupon.cantidad,0),0) as cantidad "
                + " from \"GAS\".producto pro, \"GAS\".productoproveedor pp "
                + "left join (select des.proveedor, des.producto, sum(des.vacios+des.garantia+des.prestamo) as cantidad "
                + "from \"GAS\".guiasalida gs, \"GAS\".guiamovimiento gm, \"GAS\".descarga des, \"GAS\".guiavendedor gv "
                + "where gs.numerodocumento = gm.numerodocumento "
                + "and gs.numerodocumento = des.guiasalida "
                + "and gm.producto = des.producto "
                + "and gm.proveedor = des.proveedor "
                + "and fecha between ? and ? "
                + "and gs.numerodocumento = gv.numerodocumento "
                + "and gv.sucursal = ? "
                + " group by des.proveedor, des.producto) as cargasVendidas "
                + " on pp.producto = cargasVendidas.producto and pp.proveedor = cargasVendidas.proveedor "
                + " left join  "
                + "(select vp.proveedor, vp.producto, sum(vp.cantidad) as cantidad "
                + "from \"GAS\".venta vt, \"GAS\".productoventa vp, \"GAS\".tipodocumento td, \"GAS\".guiasalida gs "
                + "where vt.numerodocumento = vp.numerodocumento "
                + "and vt.documento = vp.documento "
                + "and vt.documento = td.nombre "
                + "and vt.guiasalida = gs.numerodocumento "
                + "and td.nombre in ('FACTURA DE VENTA', 'GUIA DE DESPACHO') "
                + "and vt.estado = 0 "
                + "and vt.documentoagrupado is null "
                + "and vt.numerodocumentoagrupado is null "
                + "and gs.fecha between ? and ? "
                + "and vt.sucursal = ? "
                + "group by vp.proveedor, vp.producto) as vendidosDoc "
                + " on pp.producto = vendidosDoc.producto and pp.proveedor = vendidosDoc.proveedor "
                + " left join  "
                + "(select vp.proveedor, vp.producto, sum(vp.cantidad) as cantidad "
                + "from \"GAS\".venta vt, \"GAS\".productoventa vp, \"GAS\".tipodocumento td, \"GAS\".guiasalida gs "
                + "where vt.numerodocumento = vp.numerodocumento "
                + "and vt.documento = vp.documento "
                + "and vt.documento = td.nombre "
                + "and vt.guiasalida = gs.numerodocumento "
                + "and td.zkbs "
                + "and vt.estado = 0 "
                + "and gs.fecha between ? and ? "
                + "and vt.sucursal = ? "
                + "group by vp.proveedor, vp.producto) as vendidosZKBS "
                + " on pp.producto = vendidosZKBS.producto and pp.proveedor = vendidosZKBS.proveedor "
                + " left join  "
                + "(select vp.proveedor, vp.producto, sum(vp.cantidad) as cantidad "
                + "from \"GAS\".venta vt, \"GAS\".productoventa vp, \"GAS\".tipodocumento td, "
                + "\"GAS\".metodopago mp, \"GAS\".pagodocumento pd, \"GAS\".guiasalida gs "
                + "where vt.numerodocumento = vp.numerodocumento "
                + "and vt.documento = vp.documento "
                + "and vt.documento = td.nombre "
                + "and vt.numerodocumento = pd.numero "
                + "and vt.documento = pd.documento "
                + "and mp.nombre = pd.metodopago "
                + "and mp.zkbs "
                + "and mp.cupon "
                + "and vp.producto = mp.producto "
                + "and vp.proveedor = mp.proveedorproducto "
                + "and vt.estado = 0 "
                + "and vt.guiasalida = gs.numerodocumento "
                + "and not (td.zkbs or td.nombre in ('FACTURA DE VENTA', 'GUIA DE DESPACHO')) "
                + "and gs.fecha between ? and ? "
                + "and vt.sucursal = ? "
                + "group by vp.proveedor, vp.producto) as vendidosCupon "
                + " on pp.producto = vendidosCupon.producto and pp.proveedor = vendidosCupon.proveedor "
                + " left join  "
                + "(select vp.proveedor, vp.producto, sum(vp.cantidad) as cantidad "
                + "from \"GAS\".venta vt, \"GAS\".productoventa vp, \"GAS\".tipodocumento td, "
                + "\"GAS\".salida sa "
                + "where vt.numerodocumento = vp.numerodocumento "
                + "and vt.documento = vp.documento "
                + "and vt.documento = td.nombre "
                + "and not (td.zkbs or td.nombre in ('FACTURA DE VENTA', 'GUIA DE DESPACHO')) "
                + "and vt.fecha between ? and ? "
                + "and vt.documento||' N° '||vt.numerodocumento = sa.observacion "
                + "and sa.motivo = 'Por Venta Local. ' "
                + "and sa.sucursal = ? "
                + "group by vp.proveedor, vp.producto) as vendidosLocal "
                + " on pp.producto = vendidosLocal.producto and pp.proveedor = vendidosLocal.proveedor "
                + " left join  "
                + "(select vp.proveedor, vp.producto, sum(vp.cantidad) as cantidad "
                + "from \"GAS\".venta vt, \"GAS\".productoventa vp, \"GAS\".tipodocumento td, "
                + "\"GAS\".salida sa, \"GAS\".metodopago mp, \"GAS\".pagodocumento pd "
                + "where vt.numerodocumento = vp.numerodocumento "
                + "and vt.documento = vp.documento "
                + "and vt.documento = td.nombre "
                + "and not (td.zkbs or td.nombre in ('FACTURA DE VENTA', 'GUIA DE DESPACHO')) "
                + "and vt.fecha between ? and ? "
                + "and vt.documento||' N° '||vt.numerodocumento = sa.observacion "
                + "and sa.motivo = 'Por Venta Local. ' "
                + "and vt.documento = pd.documento "
                + "and vt.numerodocumento = pd.numero "
                + "and mp.nombre = pd.metodopago "
                + "and mp.zkbs "
                + "and mp.cupon "
                + "and vp.producto = mp.producto "
                + "and vp.proveedor = mp.proveedorproducto "
                + "and sa.sucursal = ? "
                + "group by vp.proveedor, vp.producto) as vendidosLocalCupon "
                + " on pp.producto = vendidosLocalCupon.producto and pp.proveedor = vendidosLocalCupon.proveedor  "
                + " where pp.producto = pro.nombre and pro.galon is not null;  "
                + " create local temp table balanceDeclaracion as select cv.producto as nombre, cv.proveedor, \"GAS\".buscarprecio(?,cv.producto,cv.proveedor) as precio, "
                + "cv.cantidad as ventas, "
                + "cv.cantidad*\"GAS\".buscarprecio(?,cv.producto,cv.proveedor) as totalVenta, "
                + "cv.cantidad*round(\"GAS\".buscarprecio(?,cv.producto,cv.proveedor)-(prov.margen*(pro.kilos*(1+iva.valoractual/100)))) as totalCompra, "
                + "cv.cantidad*\"GAS\".buscarprecio(?,cv.producto,cv.proveedor) - cv.cantidad*round(\"GAS\".buscarprecio(?,cv.producto,cv.proveedor)-(prov.margen*(pro.kilos*(1+iva.valoractual/100)))) as utilidadcIva, "
                + "round(cv.cantidad*\"GAS\".buscarprecio(?,cv.producto,cv.proveedor) - cv.cantidad*round(\"GAS\".buscarprecio(?,cv.producto,cv.proveedor)-(prov.margen*(pro.kilos*(1+iva.valoractual/100)))) - ((cv.cantidad*\"GAS\".buscarprecio(?,cv.producto,cv.proveedor) - cv.cantidad*round(\"GAS\".buscarprecio(?,cv.producto,cv.proveedor)-(prov.margen*(pro.kilos*(1+iva.valoractual/100)))))/(1+iva.valoractual/100))) as iva, "
                + "pro.kilos*ivamargen.valoractual as iva_ret, "
                + "round(cv.cantidad*(pro.kilos*ivamargen.valoractual)) as totalret, "
                + "round(cv.cantidad*\"GAS\".buscarprecio(?,cv.producto,cv.proveedor) - cv.cantidad*round(\"GAS\".buscarprecio(?,cv.producto,cv.proveedor)-(prov.margen*(pro.kilos*(1+iva.valoractual/100)))) - ((cv.cantidad*\"GAS\".buscarprecio(?,cv.producto,cv.proveedor) - cv.cantidad*round(\"GAS\".buscarprecio(?,cv.producto,cv.proveedor)-(prov.margen*(pro.kilos*(1+iva.valoractual/100)))))/(1+iva.valoractual/100))) - round(cv.cantidad*(pro.kilos*ivamargen.valoractual)) as ivapagar "
                + " from cilindrosvendidos cv, \"GAS\".proveedor prov, \"GAS\".producto pro, "
                + "(select valoractual from \"GAS\".impuestos where nombre = 'IVA') as iva, "
                + "(select valoractual from \"GAS\".impuestos where nombre = 'IVA MARGEN') as ivamargen "
                + "where cv.proveedor = prov.rut and cv.producto = pro.nombre; ";
        
        // balanceDeclaracion computes, per row: totalVenta = cantidad*precio; totalCompra =
        // cantidad*round(precio - margen*kilos*f), where f = 1+IVA/100; utilidadcIva = totalVenta
        // - totalCompra; iva = round(u - u/f); totalret = round(cantidad*kilos*IVA MARGEN);
        // ivapagar = iva - totalret. Example with f = 1.19, precio 20000, margen 100, kilos 15,
        // cantidad 10: cost per unit is 20000-1785 = 18215, totalVenta 200000, totalCompra 182150,
        // utilidad 17850, iva 2850. With IVA MARGEN 10, totalret is 1500 and ivapagar is 1350.
        try (PreparedStatement stat = con.prepareStatement(SQL)) {
        int i = 1;
        // The first 18 placeholders form six groups of start date, end date and branch, one group
        // per subquery in the order cargasVendidas, vendidosDoc, vendidosZKBS, vendidosCupon,
        // vendidosLocal, vendidosLocalCupon. Each subquery lists its dates before its branch, so
        // all groups have the same shape. Adding or moving a subquery means shifting these calls
        // to match.
        stat.setDate(i++, new java.sql.Date(fIni.getTime().getTime()));
        stat.setDate(i++, new java.sql.Date(fter.getTime().getTime()));
        stat.setString(i++, sucursal);
        stat.setDate(i++, new java.sql.Date(fIni.getTime().getTime()));
        stat.setDate(i++, new java.sql.Date(fter.getTime().getTime()));
        stat.setString(i++, sucursal);
        stat.setDate(i++, new java.sql.Date(fIni.getTime().getTime()));
        stat.setDate(i++, new java.sql.Date(fter.getTime().getTime()));
        stat.setString(i++, sucursal);
        stat.setDate(i++, new java.sql.Date(fIni.getTime().getTime()));
        stat.setDate(i++, new java.sql.Date(fter.getTime().getTime()));
        stat.setString(i++, sucursal);
        stat.setDate(i++, new java.sql.Date(fIni.getTime().getTime()));
        stat.setDate(i++, new java.sql.Date(fter.getTime().getTime()));
        stat.setString(i++, sucursal);
        stat.setDate(i++, new java.sql.Date(fIni.getTime().getTime()));
        stat.setDate(i++, new java.sql.Date(fter.getTime().getTime()));
        stat.setString(i++, sucursal);
        // The remaining 13 placeholders are the first argument of each GAS.buscarprecio call in
        // balanceDeclaracion, and all of them get the end date. There is one call each for precio,
        // totalVenta and totalCompra, two for utilidadcIva, and four each for iva and ivapagar.
        // Any new buscarprecio reference in that SQL needs another setDate here.
        stat.setDate(i++, new java.sql.Date(fter.getTime().getTime()));
        stat.setDate(i++, new java.sql.Date(fter.getTime().getTime()));
        stat.setDate(i++, new java.sql.Date(fter.getTime().getTime()));
        stat.setDate(i++, new java.sql.Date(fter.getTime().getTime()));
        stat.setDate(i++, new java.sql.Date(fter.getTime().getTime()));
        stat.setDate(i++, new java.sql.Date(fter.getTime().getTime()));
        stat.setDate(i++, new java.sql.Date(fter.getTime().getTime()));
        stat.setDate(i++, new java.sql.Date(fter.getTime().getTime()));
        stat.setDate(i++, new java.sql.Date(fter.getTime().getTime()));
        stat.setDate(i++, new java.sql.Date(fter.getTime().getTime()));
        stat.setDate(i++, new java.sql.Date(fter.getTime().getTime()));
        stat.setDate(i++, new java.sql.Date(fter.getTime().getTime()));
        stat.setDate(i++, new java.sql.Date(fter.getTime().getTime()));
        // Nothing is returned; the results are read from the two temp tables. balanceDeclaracion
        // cross-joins single-value subqueries on GAS.impuestos named 'IVA' and 'IVA MARGEN'. If
        // either name is missing, the table is empty; if a name appears more than once, its rows
        // are multiplied.
        stat.execute();
        }
    }
    
    
    public static void GenerarTablaDeclaracionFacturas(GregorianCalendar fIni,GregorianCalendar fter,String sucursal,Connection con) throws SQLException
    {
        // margen is spliced into the select list just before " as ivaMargen". Left at "0", the
        // table gets a single constant ivaMargen column.
        String margen = "0";
        ImpuestoVO imp = ImpuestoDAO.getImpuesto("IVA MARGEN DISP", con);
        // The richer column set is used only when the lookup returns a non-null tax whose name is
        // exactly "IVA MARGEN DISP".
        if(imp != null && imp.getNombre().equals("IVA MARGEN DISP")){
            // The fragment adds three columns: neto, IVA, and a final unaliased sum of 'IVA MARGEN
            // DISP' amounts that picks up the ivaMargen alias from the concatenation below. The
            // table's columns therefore depend on this branch. neto is the total minus the IVA
            // amounts minus the margin amounts, with margin read as 0 when absent; for example,
            // total 119000 with IVA 19000 and no margin rows gives neto 100000. Annulled documents
            // (estado 1) get 0 in all three columns.
            margen = "case when vt.estado = 1 then 0 else mv.total - (select SUM(monto) from \"GAS\".impuestosdocumentofinanciero im where im.numero = vt.numerodocumento and im.documento = vt.documento and im.impuesto = 'IVA') - case when (select SUM(monto) from \"GAS\".impuestosdocumentofinanciero im where im.numero = vt.numerodocumento and im.documento = vt.documento and im.impuesto = 'IVA MARGEN DISP') is null then 0 else (select SUM(monto) from \"GAS\".impuestosdocumentofinanciero im where im.numero = vt.numerodocumento and im.documento = vt.documento and im.impuesto = 'IVA MARGEN DISP') end end as neto, case when vt.estado = 1 then 0 else (select SUM(monto) from \"GAS\".impuestosdocumentofinanciero im where im.numero = vt.numerodocumento and im.documento = vt.documento and im.impuesto = 'IVA') end as IVA,case when vt.estado = 1 then 0 else (select SUM(monto) from \"GAS\".impuestosdocumentofinanciero im where im.numero = vt.numerodocumento and im.documento = vt.documento and im.impuesto = 'IVA MARGEN DISP') end ";

        }
        
        // Same drop-before-create rule as above.
        try{
            
            String SQL2 = "drop table if exists pg_temp.declaracionfacturas;";
            try (Statement st = con.createStatement()) { st.execute(SQL2); }
        }
        catch(Exception ex){}
        // pvt pairs every sale document with every product-provider whose product has galon not
        // null, and productoventa is left-joined onto that, so each invoice gets a row for every
        // such product, with cantidad 0 when it was not sold. Grouping is by product but not
        // provider, so several providers of one product fold into one row with a summed quantity.
        // Annulled invoices show 'NULA', an empty rut, address and city, and zero totals and
        // quantities. Rows are ordered by numerodocumento.
        String SQL = "create local temp table declaracionfacturas as "
                + "select vt.fecha, vt.numerodocumento, case when vt.estado = 1 then 'NULA' else df.razonsocial||'( Giro '||df.giro ||' ) ' end as razonsocial, "
                + "case when vt.estado = 1 then '' else df.rut end as rut, "
                + "case when vt.estado = 1 then '' else df.direccion end as direccion, "
                + "case when vt.estado = 1 then '' else df.ciudad end as ciudad, "
                + margen + " as ivaMargen, "
                + "case when vt.estado = 1 then 0 else mv.total end as total, pvt.producto, case when vt.estado = 1 then 0 else sum(coalesce(pv.cantidad,0)) end as cantidad "
                + "from (select documento,numerodocumento, producto,proveedor from \"GAS\".venta, \"GAS\".productoproveedor,\"GAS\".producto where nombre = producto and galon is not null) pvt "
                + "left join "
                + "\"GAS\".productoventa pv "
                + "on (pvt.documento = pv.documento and pvt.numerodocumento = pv.numerodocumento and pv.producto = pvt.producto and pv.proveedor = pvt.proveedor ) "
                + "left join "
                + "\"GAS\".venta vt "
                + "on (pvt.documento = vt.documento and pvt.numerodocumento = vt.numerodocumento), "
                + "\"GAS\".montosventa mv, \"GAS\".datosfacturacion df "
                + "where vt.documento = mv.documento "
                + "and vt.numerodocumento = mv.numerodocumento "
                + "and vt.codfacturacion = df.codigo "
                + "and vt.sucursal = ? "
                + "and vt.fecha between ? and ? "
                + "and vt.documento = 'FACTURA DE VENTA' "
                + "group by vt.fecha, vt.documento, vt.numerodocumento, df.razonsocial, df.rut,df.direccion,df.ciudad,mv.total, df.giro,pvt.producto,vt.estado "
                + "order by 2 ";
        
        // Here the branch placeholder comes first and the two dates follow it, unlike the
        // date-first groups in GenerarTablaDeclaracion.
        try (PreparedStatement stat = con.prepareStatement(SQL)) {
        int i = 1;
        stat.setString(i++, sucursal);
        stat.setDate(i++, new java.sql.Date(fIni.getTime().getTime()));
        stat.setDate(i++, new java.sql.Date(fter.getTime().getTime()));
        stat.execute();
        }
    }

    /**
     * Sums GAS.montosventa totals of 'FACTURA DE VENTA' documents whose number appears in
     * declaracionfacturas. Documents are matched by number only, within that document type.
     */
    public static int getMontoTotalFacturas(Connection con){
        try{
            // A document is left out when its count of product rows equals its count of rows with
            // cantidad 0, meaning nothing in it was sold. Example: invoice 101 with rows A=3 and
            // B=0 gives 2 against 1 and is kept; annulled invoice 102 with two zero rows gives 2
            // against 2 and is dropped. A document with no zero rows never reaches the prodscero
            // subquery, so it is kept.
            String SQL = "select sum(total) from \"GAS\".montosventa where "
                    + "numerodocumento not in ( select totalprod.numerodocumento from "
                    + "(select numerodocumento, count(producto) as cant from declaracionfacturas df group by numerodocumento) as totalprod, "
                    + " (select numerodocumento, count(producto) as cant from declaracionfacturas df where cantidad = 0 group by numerodocumento) as prodscero "
                    + " where totalprod.numerodocumento=prodscero.numerodocumento and totalprod.cant=prodscero.cant) "
                    + "and documento = 'FACTURA DE VENTA' and numerodocumento in (select numerodocumento from declaracionfacturas)";
            try (Statement stat = con.createStatement()) {
            ResultSet rs = stat.executeQuery(SQL);            
            int salida = 0;            
            // The aggregate yields a single row. When nothing matches, the sum is NULL, and getInt
            // reads it as 0.
            while (rs.next()) {                
                salida = rs.getInt(1);
            }            
            // The statement is closed again by try-with-resources after this; in JDBC, closing an
            // already closed statement has no effect.
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) { }            
            return salida;                        
            }
        }catch(Exception ex){
            // Every failure maps to 0, including a missing declaracionfacturas table on this
            // session, so a 0 result does not tell an empty period apart from an error.
            return 0;
        }        
    }
}
