package DAO;
import Otros.Rut;

import VO.CajaCuentasAcumulado;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JOptionPane;

/**
 * Static cash-movement queries that all work on a connection supplied by the caller. Failures are
 * rethrown as RuntimeException, except in getSaldoForma, which returns 0.
 */
public class MovimientoCajaDAO {
   
    // Borra el movimiento de caja si no esta cerrado y, si hay guia de salida, su observacion de recaudacion.
    public static void BorrarMovimiento(long codigo, long gs, Connection con) {
        // Movements in the listed accounts and movements that already have a cierre are never
        // deleted here. The second statement runs in the same call only when a guia de salida is
        // given.
        String SQL = "delete from \"GAS\".cajamovimiento where codigo = ? and cuenta not in ('LIQUIDACION','PRESTAMO VENDEDOR','PAGO CLIENTES','PAGO PROVEEDOR','VENTA BODEGA','TRASPASO BODEGA','CREDITO VENDEDOR') and cierre is null; ";
        if (gs > 0) {
            SQL += "delete from  \"GAS\".obsgs where obs like '%INGRESO UNA RECAUDACION PARA CHOFER MONTO%' AND guiasalida = " + gs+" ";
        }
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setLong(1, codigo);
            int i = stat.executeUpdate();
            stat.close();
            // Zero affected rows (unknown code, protected account or already closed) is a failure.
            // The exception is rewrapped by the catch below with the same message as other errors.
            if (i < 1) {
                throw new RuntimeException("Error");
            }
        } catch (Exception ex) {
            throw new RuntimeException("Error al borrar el movimiento", ex);
        }
    }
    
    /**
     * Net balance for a payment method at a branch, where EGRESO counts as negative and everything
     * else as positive. For example, ingresos of 1000 and an egreso of 300 give 700.
     */
    public static int getSaldoForma (String forma, String sucursal, Connection con) {
    String SQL = "select sum(case when tipo = 'EGRESO' then monto*-1 else monto end) "
            + "from \"GAS\".cajamovimiento "
            + "where metodo = ? "
            + "and sucursal = ? ";
            
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, forma);
            stat.setString(2, sucursal);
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
            // No rows or a NULL sum give 0. Because any exception also returns 0, an error cannot
            // be told apart from an empty balance.
            return salida;
        } catch (Exception ex) {
            return 0;
        }
    }
     
    ////// donde registra los descuentos en creditos
    public static void DescuentoCredito(Rut vendedor, GregorianCalendar fecha, int monto, Connection con) {
        String SQL = "select sum(suma) from ("
                + "select monto*(-1) as suma from \"GAS\".pagocredito pc "
                + " where persona = ? and fecha between ? and ? "
                + "union all select pagocredito*(-1) from \"GAS\".liquidacion "
                + " where pagocredito > 0 "
                + " and persona = ? and fecha between ? and ? "
                + "union all SELECT li.credito FROM \"GAS\".liquidacion as li "
                + " where credito > 0 "
                + " and persona = ? and fecha between ? and ? "
                + ") as tot ";
        try {
            // The period runs from fecha to one month later minus one day, so 1 March gives 31
            // March and 15 January gives 14 February. The copy keeps the caller's calendar
            // unchanged.
            GregorianCalendar hasta = (GregorianCalendar) fecha.clone();
            hasta.add(Calendar.MONTH, 1);
            hasta.add(Calendar.DATE, -1);
            PreparedStatement stat = con.prepareStatement(SQL);
            // The three subqueries take the same person and date pair, bound in groups of three:
            // positions 1-3, 4-6 and 7-9.
            for (int i = 0; i < 3; i++) {
                stat.setString(1 + (i * 3), vendedor.toString());
                stat.setDate(2 + (i * 3), new Date(fecha.getTime().getTime()));
                stat.setDate(3 + (i * 3), new Date(hasta.getTime().getTime()));
            }
            ResultSet rs = stat.executeQuery();
            int saldoActual = 0;
            // The balance is credits minus credit payments in the period. If there are no rows,
            // SUM is NULL and getInt gives 0, so any positive discount is then rejected.
            if (rs.next()) {
                saldoActual = rs.getInt(1);
            }
            // Se debe comprobar que el descuento es menor al valor adeudado
            if (saldoActual < monto) {
                throw new RuntimeException("Monto invalido");
            }
            String SQLCredito = "INSERT INTO \"GAS\".pagocredito( id, fecha, persona, observacion, monto, forma) VALUES (?, ?, ?, ?, ?, ?); ";
            stat = con.prepareStatement(SQLCredito);
            int i = 1;
            long codigo = getNextCode(con);
            stat.setLong(i++, codigo);
            // The discount is recorded on the last day of the period, with observation DESCONTADO
            // and form EFECTIVO.
            stat.setDate(i++, new java.sql.Date(hasta.getTime().getTime()));
            stat.setString(i++, vendedor.toString());
            stat.setString(i++, "DESCONTADO");
            stat.setInt(i++, monto);
            stat.setString(i++, "EFECTIVO");
            stat.execute();
        } catch (Exception ex) {
            throw new RuntimeException("Error al Guardar el Descuento", ex);
        }
    }
  
    /**
     * Days from the date of the most recent bank movement linked as a cierre up to today. Returns
     * 0 when no cash movement has a cierre.
     */
    public static int diasTranscurridosCierre(Connection con) {
        String SQL = "select current_date-bm.fecha "
                + "from \"GAS\".cajamovimiento cm, \"GAS\".bancomovimiento bm "
                + "where cm.cierre = bm.codigo "
                + "order by bm.fecha desc "
                + "limit 1 ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            ResultSet rs = stat.executeQuery();
            int salida = 0;
            while (rs.next()) {
                salida = rs.getInt(1);
            }
            stat.execute();
            stat.close();
            return salida;
        } catch (Exception ex) {
            throw new RuntimeException("Error al obtener los dias del ultimo cierre", ex);
        }
    }
        
    /**
     * Builds one row per account group, with income or expense totals depending on ingresos.
     * teorico adds receivables, credit and card or service rows. If either date is null, no date
     * filter is added and no parameters are bound.
     */
    public static ArrayList<CajaCuentasAcumulado> getDatosBalance(boolean ingresos, boolean teorico, GregorianCalendar desde, GregorianCalendar hasta, Connection con) {
        
        String SQL = "";
        if (ingresos) {
            SQL = "select 1,'BODEGA',sum(cm.monto) "+
"from \"GAS\".cajabodega cm "+
"where cm.tipo = 'INGRESO' "+
"and cm.metodo not in (select nombre from \"GAS\".metodopago " +
"where cupon or zkbs or transtel or transbank) "+
(desde == null || hasta == null ? "" : "and cm.fecha between ? and ? ")+
"union "+
"select 2,'LIQUIDACION',sum(cm.monto) "+
"from \"GAS\".cajamovimiento cm "+
"where cm.cuenta = 'LIQUIDACION' "+
"and cm.tipo = 'INGRESO' "+
"and cm.metodo not in (select nombre from \"GAS\".metodopago " +
"where cupon or zkbs or transtel or transbank) "+
(desde == null || hasta == null ? "" : "and cm.fecha between ? and ? ")+
"union "+
"select 3,'CAJA',sum(cm.monto) "+
"from \"GAS\".cajamovimiento cm "+
"where cm.cuenta not in ('LIQUIDACION','TRASPASO CAJA', 'GIRO','CONT. PERDIDA','PERDIDA','CREDITO VENDEDOR','CONT. CREDITO')" +
"and cm.tipo = 'INGRESO' "+ 
"and cm.metodo not in (select nombre from \"GAS\".metodopago " +
"where cupon or zkbs or transtel or transbank) "+
(desde == null || hasta == null ? "" : "and cm.fecha between ? and ? ");
            
            if (teorico) {
                SQL += "union "+
"SELECT 4,'CPC', sum(mv.saldo) AS monto "+
"FROM \"GAS\".montosventa mv, \"GAS\".venta vt, \"GAS\".tipodocumento td "+
"WHERE mv.documento = vt.documento "+
"AND mv.numerodocumento = vt.numerodocumento "+
"AND vt.documento = td.nombre "+
"AND NOT td.zkbs "+
(desde == null || hasta == null ? "" : "and vt.fecha between ? and ? ")+
"union "+
"SELECT 5,'CREDITO',COALESCE(sum(li.credito), 0::bigint) "+
"FROM \"GAS\".liquidacion li "+
(desde == null || hasta == null ? "" : "where li.fecha between ? and ? ")+
"union "+
"select 6,'TRANSTEL',sum(cm.monto) "+
"from \"GAS\".cajamovimiento cm "+
"where cm.tipo = 'INGRESO' "+
"and cm.metodo in (select nombre from \"GAS\".metodopago " +
"where transtel) " +
(desde == null || hasta == null ? "" : "and cm.fecha between ? and ? ")+
"union "+
"select 7,'TRANSBANK',sum(cm.monto) "+
"from \"GAS\".cajamovimiento cm "+
"where cm.tipo = 'INGRESO' "+
"and cm.metodo in (select nombre from \"GAS\".metodopago " +
"where transbank) " +
(desde == null || hasta == null ? "" : "and cm.fecha between ? and ? ")+
"UNION "+
"select 8, 'SERVICIO ZKBS', sum(pro.kilos*pv.cantidad)*coalesce((select precio from \"GAS\".servicioprecio where servicio = 'ZKBS' and fecha <= current_date),0) "+
"from \"GAS\".venta vt, \"GAS\".productoventa pv, \"GAS\".producto pro, \"GAS\".tipodocumento td "+
"where vt.documento = pv.documento "+
"and vt.numerodocumento = pv.numerodocumento "+
"and vt.documento = td.nombre "+
"and td.zkbs " +
"and pro.nombre = pv.producto "+
"and vt.numerodocumentoagrupado is null "+
"and vt.documentoagrupado is null "+
(desde == null || hasta == null ? "" : "and vt.fecha between ? and ? ");
            }
            SQL += "union "+
"select 21,'BANCO',sum(bm.monto) "+
"from \"GAS\".bancomovimiento bm "+ 
"where bm.cuenta not in ('DEPOSITO') "+
"and bm.tipo = 'INGRESO' " +
(desde == null || hasta == null ? "" : "and bm.fecha between ? and ? ")+
"order by 1";
            
        } else {
            SQL = "select 1,'BODEGA',sum(cm.monto) "+
"from \"GAS\".cajabodega cm "+
"where cm.tipo = 'EGRESO' "+
"and cm.cuenta not in ('TRASPASO CAJA') "+
"and cm.metodo not in (select nombre from \"GAS\".metodopago " +
"where cupon or zkbs or transtel or transbank) "+
(desde == null || hasta == null ? "" : "and cm.fecha between ? and ? ")+
"union "+
"select 2,'MOVILES',sum(cm.monto) "+
"from \"GAS\".cajamovimiento cm "+
"where cm.tipo = 'EGRESO' "+
"and observacion like ('%LIQUIDACION COD%') "+
"and cm.cuenta not in ('CONT. PERDIDA','PERDIDA','CREDITO VENDEDOR','CONT. CREDITO') " +
(desde == null || hasta == null ? "" : "and cm.fecha between ? and ? ")+
"union "+
"select 3,'CAJA',sum(cm.monto) "+
"from \"GAS\".cajamovimiento cm "+
"where cm.cuenta not in ('DEPOSITO','LIQUIDACION','TRASPASO CAJA', 'GIRO','CONT. PERDIDA','PERDIDA','CREDITO VENDEDOR','CONT. CREDITO') "+
"and cm.tipo = 'EGRESO' "+ 
"and cm.metodo not in (select nombre from \"GAS\".metodopago " +
"where cupon or zkbs or transtel or transbank) "+
(desde == null || hasta == null ? "" : "and cm.fecha between ? and ? ");                

            if (teorico) {
                SQL += "union "+
"SELECT 4,'CPP', sum(mC.saldo) AS monto "+
"FROM \"GAS\".montoscompra mc, \"GAS\".llegada ll "+
"WHERE mc.numero = ll.numero "+
"AND mc.documento = ll.documento "+
"AND mc.proveedor = ll.proveedor "+
(desde == null || hasta == null ? "" : "and ll.fecha between ? and ? ");
            }

                SQL += "union "+
"select 5,'BANCO',sum(bm.monto) "+
"from \"GAS\".bancomovimiento bm "+ 
"where bm.cuenta not in ('GIRO') "+
"and bm.tipo = 'EGRESO' " +
(desde == null || hasta == null ? "" : "and bm.fecha between ? and ? ")+
"order by 1 ";
                
        }
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            if (desde != null && hasta != null) {
                // un par de fechas por cada consulta unida
                for (int fec = 0; fec < (ingresos?(teorico?9:4) : (teorico?5:4)); fec++) {
                stat.setDate(i++, new Date(desde.getTime().getTime()));
                stat.setDate(i++, new Date(hasta.getTime().getTime()));
                }
            }
            ResultSet rs = stat.executeQuery();
            ArrayList<CajaCuentasAcumulado> salida = new ArrayList<CajaCuentasAcumulado>();
            while (rs.next()) {
                // Column 1 is only the sort key, so reading starts at column 2: the name and then
                // the sum. Each part has its own key, so UNION never merges two parts.
                i = 2;
                CajaCuentasAcumulado cta = new CajaCuentasAcumulado();
                cta.setNombre(rs.getString(i++));
                // A part with no rows sums to NULL and is read as 0. Expense totals also go into
                // the ingreso field.
                cta.setIngreso(rs.getInt(i++));
                salida.add(cta);
            }
            stat.execute();
            stat.close();
            return salida;
        } catch (Exception ex) {
            // Any failure shows a dialog to the user before it is rethrown.
            JOptionPane.showMessageDialog(null, ex, null, JOptionPane.INFORMATION_MESSAGE);
            throw new RuntimeException("Error al obtener los Datos de los Ingresos", ex);
        }
    }
      
    /**
     * Returns one row per product and rate set, with the summed empty cylinders and the eleven
     * rates. The date filter applies to the rate history, not to the unloads.
     */
    public static ArrayList<CajaCuentasAcumulado> getIngresoKilo(GregorianCalendar desde, GregorianCalendar hasta, Connection con) {
        String SQL = "select d.producto, SUM(vacios) AS suma, i.ik5, i.ik11, i.ik15, i.ik45, i.ik5c, i.ik11c, i.ik15c, i.ik45c, i.ik15a, i.ik15f, i.ik2 "
                + "from \"GAS\".descarga d, \"GAS\".guiasalida gs, \"GAS\".ingresoporkilohistorial i "
                + "where d.guiasalida = gs.numerodocumento "
                + "and gs.estado = 3 and d.vacios!=0 "
                + (desde == null || hasta == null ? "" : "and i.fecha between ? and ? ")
                + "group by d.producto, i.ik5, i.ik11, i.ik15, i.ik45, i.ik5c, i.ik11c, i.ik15c, i.ik45c, i.ik15a, i.ik15f, i.ik2 "
                + "order by d.producto desc ";
          
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            if (desde != null && hasta != null) {
                int i = 1;
                stat.setDate(i++, new Date(desde.getTime().getTime()));
                stat.setDate(i++, new Date(hasta.getTime().getTime()));
            }
            ResultSet rs = stat.executeQuery();
            ArrayList<CajaCuentasAcumulado> salida = new ArrayList<CajaCuentasAcumulado>();
            while (rs.next()) {
                // Columns are read by position, so this order must follow the select list exactly:
                // product, sum, then ik5 through ik2.
                int i = 1;
                CajaCuentasAcumulado cta = new CajaCuentasAcumulado();
                cta.setNombrekilos(rs.getString(i++));
                cta.setIngreso(rs.getInt(i++));
                cta.setik5kg(rs.getFloat(i++));
                cta.setik11kg(rs.getFloat(i++)); 
                cta.setik15kg(rs.getFloat(i++)); 
                cta.setik45kg(rs.getFloat(i++)); 
                cta.setik5kgcata(rs.getFloat(i++)); 
                cta.setik11kgcata(rs.getFloat(i++)); 
                cta.setik15kgcata(rs.getFloat(i++)); 
                cta.setik45kgcata(rs.getFloat(i++)); 
                cta.setik15kgaluminio(rs.getFloat(i++)); 
                cta.setik15kgfierro(rs.getFloat(i++)); 
                cta.setik2kg(rs.getFloat(i++)); 
                salida.add(cta);
                
            }
            stat.execute();
            stat.close();
            return salida;
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, "HOLA ESTOY FUERA DE RANGO :" + ex, null, JOptionPane.INFORMATION_MESSAGE);
            throw new RuntimeException("Error al obtener los Datos de los Ingresos", ex);
        }
    }
    
    /**
     * Coupon units sold per product. The product's utilidad is carried in the ik5kg field. Left
     * joins keep products that have no matching payment method, with utilidad read as 0.
     */
    public static ArrayList<CajaCuentasAcumulado> getIngresoCupon(GregorianCalendar desde, GregorianCalendar hasta, Connection con) {
        String SQL = "select pv.producto, sum(pv.cantidad), mp.utilidad "
                + "from \"GAS\".productoventa pv "
                + "left join \"GAS\".metodopago mp on pv.producto = mp.producto "
                + "left join \"GAS\".venta v on pv.numerodocumento = v.numerodocumento "
                + "where pv.documento = 'CUPONES' and v.documento = 'CUPONES' "
                + (desde == null || hasta == null ? "" : "and v.fecha between ? and ? ")
                + "group by pv.producto, mp.utilidad; ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            if (desde != null && hasta != null) {
                int i = 1;
                stat.setDate(i++, new Date(desde.getTime().getTime()));
                stat.setDate(i++, new Date(hasta.getTime().getTime()));
            }
            ResultSet rs = stat.executeQuery();
            ArrayList<CajaCuentasAcumulado> salida = new ArrayList<CajaCuentasAcumulado>();
            while (rs.next()) {
                int i = 1;
                CajaCuentasAcumulado cta = new CajaCuentasAcumulado();
                cta.setNombrekilos(rs.getString(i++));
                cta.setIngreso(rs.getInt(i++));
                cta.setik5kg(rs.getFloat(i++));
                
                salida.add(cta);
            }
            stat.execute();
            stat.close();
            return salida;
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, ex, null, JOptionPane.INFORMATION_MESSAGE);
            throw new RuntimeException("Error al obtener los Datos de los Ingresos", ex);
        }
    }
     
    /**
     * Returns one row per rate-history entry. The setters follow the select order, which starts
     * with ik2 and not ik5.
     */
    public static ArrayList<CajaCuentasAcumulado> getIngresoKiloformato(GregorianCalendar desde, GregorianCalendar hasta, Connection con) {
        String SQL = "select ik2, ik5, ik11, ik15, ik45, ik5c, ik11c, ik15c, ik45c, ik15a, ik15f, fecha, vigencia  from \"GAS\".ingresoporkilohistorial "
                + (desde == null || hasta == null ? "" : " where fecha between ? and ? ");
          
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            if (desde != null && hasta != null) {
                int i = 1;
                stat.setDate(i++, new Date(desde.getTime().getTime()));
                stat.setDate(i++, new Date(hasta.getTime().getTime()));
            }
            ResultSet rs = stat.executeQuery();
            ArrayList<CajaCuentasAcumulado> salida = new ArrayList<CajaCuentasAcumulado>();
            while (rs.next()) {
                int i = 1;
                CajaCuentasAcumulado cta = new CajaCuentasAcumulado();
                cta.setik2kg(rs.getFloat(i++)); 
                cta.setik5kg(rs.getFloat(i++));
                cta.setik11kg(rs.getFloat(i++)); 
                cta.setik15kg(rs.getFloat(i++)); 
                cta.setik45kg(rs.getFloat(i++)); 
                cta.setik5kgcata(rs.getFloat(i++)); 
                cta.setik11kgcata(rs.getFloat(i++)); 
                cta.setik15kgcata(rs.getFloat(i++)); 
                cta.setik45kgcata(rs.getFloat(i++)); 
                cta.setik15kgaluminio(rs.getFloat(i++)); 
                cta.setik15kgfierro(rs.getFloat(i++)); 
                salida.add(cta);
                
            }
            stat.execute();
            stat.close();
            return salida;
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, ex, null, JOptionPane.INFORMATION_MESSAGE);
            throw new RuntimeException("Error al obtener los Datos de los Ingresos", ex);
        }
    }
      
}
