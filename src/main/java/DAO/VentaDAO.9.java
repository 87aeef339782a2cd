package DAO;
import Otros.FuncionesGenerales;
import Otros.Rut;

import VO.BalanceVentaVO;
import VO.BancoBalanceVO;
import VO.DetallePagoVO;
import VO.DetalleVentaVO;
import VO.EstadoCompraVO;
import VO.ProductosVentaVO;
import VO.RegistroCompraVO;
import VO.VentaDetalleVO;
import VO.VentaVendedorVO;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;

public class VentaDAO {
    
    public static BalanceVentaVO getBalanceVenta(GregorianCalendar fechaI, GregorianCalendar fechaT, Connection con) throws SQLException {
        BalanceVentaVO bal = new BalanceVentaVO();
        // kilosn adds the seller totals to locally sold gallon kilos; if ventavendedor has no
        // rows, sum(vv.normal) is null, the addition is null, and coalesce yields 0 even when
        // local sales exist. Only the local subquery is date-filtered.
        String SQL = "Select coalesce((sum(vv.normal)+local.cantidad),0) as kilosn,"
                + "coalesce((sum(vv.normal)+local.cantidad)*(select sum(margen) from \"GAS\".proveedor),0) ,"
                + "round(sum(vv.zkbs)) as kilosz,round(sum(vv.zkbs)*(select precio from \"GAS\".servicio ser, "
                + "(select max(fecha) AS FECHA, SERVICIO, PRECIO,VIGENCIA from \"GAS\".servicioprecio  GROUP BY SERVICIO,PRECIO,VIGENCIA) AS PRESER  "
                + "WHERE PRESER.SERVICIO=SER.NOMBRE and SER.NOMBRE ='ZKBS')) "
                + "from ventavendedor as vv, "
                + "(select sum(cantidad*kilos) as cantidad from \"GAS\".venta as vt,\"GAS\".productoventa as pv,\"GAS\".producto as pro "
                + "where vt.numerodocumento=pv.numerodocumento and vt.documento=pv.documento and pro.nombre=pv.producto "
                + ((fechaI != null && fechaT != null) ? "and vt.fecha between ? and ? " : "")
                + "and pro.galon is not null "
                + "and vt.guiasalida is null "
                + ") as local group by local.cantidad ";

        try {
            // Placeholders exist only when both dates are given, so the date bindings below use
            // the same condition.
            PreparedStatement stat = con.prepareStatement( SQL );
            int i = 1;
            if (fechaI != null && fechaT != null) {
                stat.setDate( i++, new Date(fechaI.getTime().getTime()) );
                stat.setDate( i++, new Date(fechaT.getTime().getTime()) );
            }
            ResultSet rs = stat.executeQuery();
            // The local subquery is a single-row aggregate, so at most one row is expected; with
            // several, the last row wins.
            while (rs.next()) {
                i = 1;

                bal.setKilosNormal( rs.getInt( i++ ) );
                bal.setValorNormal( rs.getInt( i++ ) );
                bal.setKilosZKBS( rs.getInt( i++ ) );
                bal.setValorZKBS( rs.getInt( i++ ) );
            }
            // Close failures are ignored so they cannot replace a result already built.
            try{
                rs.close();
                stat.close();
            }catch(Exception ex){}
            return bal;
        } catch (SQLException ex) {
            return null;
        }
    }
    
    public static ArrayList<BancoBalanceVO> getBancoBalance(String fechaI, String fechaT, Connection con) throws Exception {
        String SQL = "SELECT ban.cuenta,ban.nombre,"
                + "(select sum(monto) from \"GAS\".bancomovimiento where tipo='INGRESO') as ingreso, "
                + "(select sum(monto) from \"GAS\".bancomovimiento where tipo='EGRESO') as egreso,"
                + "sal.saldo "
                + "FROM \"GAS\".bancomovimiento as mov,\"GAS\".banco as ban,\"GAS\".saldobanco as sal "
                + "where   ban.cuenta=mov.cuentabancaria and sal.cuenta=mov.cuentabancaria "
                + "and sal.cuenta=ban.cuenta and fecha between ? and ?  "
                + "group by ban.cuenta,ban.nombre,sal.saldo";

        try {
            PreparedStatement stat = con.prepareStatement( SQL );
            // Dates are passed as text with Types.OTHER so the server casts them to the column
            // type.
            stat.setObject( 1, fechaI, Types.OTHER );
            stat.setObject( 2, fechaT, Types.OTHER );
            ResultSet rs = stat.executeQuery();
            ArrayList<BancoBalanceVO> salida = new ArrayList<>();
            while (rs.next()) {
                int i = 1;
                BancoBalanceVO mov = new BancoBalanceVO();
                mov.setCuenta( rs.getString( i++ ) );
                mov.setNombre( rs.getString( i++ ) );
                mov.setIngreso( rs.getInt( i++ ) );
                mov.setEgreso( rs.getInt( i++ ) );
                mov.setSaldo( rs.getInt( i++ ) );
                salida.add( mov );
            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex){}
            return salida;
        } catch (SQLException ex) {
            // Rolls back the caller's connection before rethrowing.
            con.rollback();
            throw new Exception( "Error al rescatar balance de los bancos.", ex );
        }
    }
    
    /**
     * Returns the price from the last row read, or 0 when there are no rows or any error occurs.
     */
    public static Float getValorZKBS(Connection con) throws Exception {
        String SQL = "select precio from \"GAS\".servicio ser, "
                + "(select max(fecha) AS FECHA, SERVICIO, PRECIO,VIGENCIA from \"GAS\".servicioprecio GROUP BY SERVICIO,PRECIO,VIGENCIA) AS PRESER "
                + "WHERE PRESER.SERVICIO=SER.NOMBRE and SER.NOMBRE ='ZKBS' ";
        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery( SQL );
            Float salida = Float.valueOf( 0 );
            while (rs.next()) {
                
                salida = rs.getFloat( 1 );
            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex){}
            return salida;
        } catch (Exception ex) {
            
            return Float.valueOf( 0 );
        }
    }
    
    public static ArrayList<RegistroCompraVO> getRegistroCompra(GregorianCalendar fIni, GregorianCalendar fTer, Connection con) throws Exception {
        // Received units are split between ZKBS (capped at the ZKBS order) and standard (the
        // remainder). Example: 10 received, 4 ordered ZKBS, 15 kilos each gives ZKBS 60 and
        // ESTANDAR 90; with 3 received, ZKBS 45 and ESTANDAR 0. Rows are filtered by document date
        // but grouped by arrival day and month.
        String SQL = "select date_part('day',lle.fechallegada)::integer as dia, "
                + "date_part('month',lle.fechallegada)::integer as mes, "
                + "sum(pro.kilos*(case when llep.recibidos<llep.pedidozkbs then llep.recibidos else llep.pedidozkbs end))::integer as ZKBS, "
                + "sum(pro.kilos*(case when llep.recibidos<llep.pedidozkbs then 0 else llep.recibidos-llep.pedidozkbs  end))::integer as ESTANDAR, "
                + "sum(pro.kilos*(llep.malos))::integer as MALOS "
                + "from \"GAS\".llegada as lle, \"GAS\".llegadaproducto as llep,\"GAS\".producto as pro "
                + "where lle.codigo=llep.llegada and pro.nombre=llep.producto and pro.galon is not null and "
                + "lle.fechadocumento  between '" + FuncionesGenerales.FormatoFechaBD( fIni ) + "' and '" + FuncionesGenerales.FormatoFechaBD( fTer ) + "' "
                + "group by dia,mes "
                + "order by 2,1";

        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery( SQL );
            ArrayList<RegistroCompraVO> salida = new ArrayList<>();
            while (rs.next()) {
                int i = 1;
                RegistroCompraVO comp = new RegistroCompraVO();
                comp.setDia( rs.getInt( i++ ) );
                comp.setMes( rs.getInt( i++ ) );
                comp.setZkbs( rs.getInt( i++ ) );
                comp.setStandar( rs.getInt( i++ ) );
                comp.setMalos( rs.getInt( i++ ) );
                salida.add( comp );
            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex){}
            return salida;
        } catch (SQLException ex) {
            throw new Exception( "Error al rescatar los datos", ex );
        }
    }
    
    public static ArrayList<EstadoCompraVO> getEstadosCompras(String rutProveedor, String sucursal, Connection con) throws Exception {
        // vacios is idle capacity minus ZKBS sales for that product, supplier and branch, and can
        // be negative.
        String SQL = "select prod.nombre,prov.proveedor,(cap.capacidadociosa-st.vtaszkbs)as vacios, "
                + "prove.margen,pre.precio,prod.kilos "
                + "from \"GAS\".productoproveedor as prov,\"GAS\".producto as prod, "
                + "\"GAS\".capacidadbodega as cap,\"GAS\".stock as st,\"GAS\".proveedor as prove, "
                + "\"GAS\".preciosactuales as pre "
                + "where prov.producto=prod.nombre and st.producto=prov.producto "
                + "and st.rut=prov.proveedor and cap.producto=prov.producto "
                + "and cap.rut=prov.proveedor and prove.rut=prov.proveedor and "
                + "pre.rut=prov.proveedor and pre.producto=prov.producto "
                + "and prov.proveedor=? and "
                + "prod.galon is not null "
                + "and st.sucursal = ? "
                + "and st.sucursal = cap.sucursal ";
        try {
            PreparedStatement stat = con.prepareStatement( SQL );
            stat.setString( 1, rutProveedor );
            stat.setString( 2, sucursal );
            ResultSet rs = stat.executeQuery();
            ArrayList<EstadoCompraVO> salida = new ArrayList<>();
            while (rs.next()) {
                int i = 1;
                EstadoCompraVO es = new EstadoCompraVO();
                es.setNombre( rs.getString( i++ ) );
                es.setRut( rs.getString( i++ ) );
                es.setVacios( rs.getInt( i++ ) );
                es.setMargen( rs.getFloat( i++ ) );
                es.setPrecio( rs.getInt( i++ ) );
                es.setKilos( rs.getInt( i++ ) );
                salida.add( es );
            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex){}
            return salida;
        } catch (SQLException ex) {
            throw new Exception( "Error al rescatar los estados de compras.", ex );
        }
    } 
    
    
    public static ArrayList<ProductosVentaVO> getProductosVenta(Rut Cliente, Integer codFacturacion, GregorianCalendar fInicio, GregorianCalendar fTermino, Connection con) {
        // Grouping by valor as well as product means the same product sold at two prices yields
        // two rows, each with its own summed quantity.
        String SQL = "select pv.proveedor, pv.producto, sum(pv.cantidad), pv.valor from \"GAS\".productoventa pv, \"GAS\".venta vt where pv.documento = vt.documento "
                + "and pv.numerodocumento = vt.numerodocumento "
                + "and vt.documentoagrupado is null "
                + "and vt.cliente = ? "
                + "and vt.codfacturacion = ? "
                + "and vt.fecha between ? and ? "
                + "and vt.estado = 0 "
                + "and vt.documento = 'GUIA DE DESPACHO' "
                + "group by pv.proveedor, pv.producto,pv.valor ";
        try {
            PreparedStatement stat = con.prepareStatement( SQL );
            stat.setString( 1, Cliente.toString() );
            stat.setInt( 2, codFacturacion );
            stat.setDate( 3, new java.sql.Date( fInicio.getTime().getTime() ) );
            stat.setDate( 4, new java.sql.Date( fTermino.getTime().getTime() ) );
            ResultSet rs = stat.executeQuery();
            ArrayList<ProductosVentaVO> salida = new ArrayList<>();
            while (rs.next()) {
                int i = 1;
                // Java evaluates arguments left to right, so column 1 (proveedor) is read before
                // column 2 (producto), and i stays in step with the remaining reads. Each row
                // triggers another query on the same connection while this result set is still
                // open.
                ProductosVentaVO producto = new ProductosVentaVO( ProductoProveedorDAO.getProductoProveedor( new Rut( rs.getString( i++ ) ), rs.getString( i++ ), con ) );
                producto.setCantidad( rs.getInt( i++ ) );
                producto.setValor( rs.getInt( i++ ) );
                salida.add( producto );
            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex){}
            return salida;
        } catch (Exception ex) {
            // Any failure, including the per-row supplier lookup, surfaces as an unchecked
            // exception.
            throw new RuntimeException( "Error al Rescatar los datos de los productos", ex );
        }
    }
    
    public static ArrayList<VentaDetalleVO> getDetalleVenta(Rut Cliente, Integer codFacturacion, GregorianCalendar fInicio, GregorianCalendar fTermino, Connection con) {
        String SQL = "select dd.nombre, sum(dd.cantidad), dd.valor from \"GAS\".detalledocumento dd, \"GAS\".venta vt "
                + " where dd.documento = vt.documento "
                + "and dd.numero = vt.numerodocumento "
                + "and vt.documentoagrupado is null "
                + "and vt.cliente = ? "
                + "and vt.codfacturacion = ? "
                + "and vt.fecha between ? and ? "
                + "and vt.documento = 'GUIA DE DESPACHO' "
                + "and vt.estado = 0 "
                + "group by dd.nombre,dd.valor ";
        try {
            PreparedStatement stat = con.prepareStatement( SQL );
            stat.setString( 1, Cliente.toString() );
            stat.setInt( 2, codFacturacion );
            stat.setDate( 3, new java.sql.Date( fInicio.getTime().getTime() ) );
            stat.setDate( 4, new java.sql.Date( fTermino.getTime().getTime() ) );
            ResultSet rs = stat.executeQuery();
            ArrayList<VentaDetalleVO> salida = new ArrayList<>();
            while (rs.next()) {
                int i = 1;
                VentaDetalleVO detalle = new VentaDetalleVO(null);
                detalle.setNombre( rs.getString( i++ ) );
                detalle.setCantidad( rs.getInt( i++ ) );
                detalle.setValor( rs.getInt( i++ ) );
                salida.add( detalle );
            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex){}
            return salida;
        } catch (Exception ex) {
            throw new RuntimeException( "Error al Rescatar los datos del detalle", ex );
        }
    }
    public static ArrayList<VentaVendedorVO> getVentasVendedor(String rutVendedor, GregorianCalendar fIni, GregorianCalendar fTer, Connection con) throws Exception {
        // generate_series yields one row per calendar day from fIni to fTer inclusive, and the
        // left join fills days without dispatches with 0. Example: the 1st to the 3rd gives d = 0,
        // 1, 2, so three rows. Dates are written into the text, so the only placeholder is
        // ven.persona.
        String SQL = "select date_part('day',(('" + FuncionesGenerales.FormatoFechaBD( fIni ) + "'::date)+ d)::date), "
                + "date_part('month',(('" + FuncionesGenerales.FormatoFechaBD( fIni ) + "'::date)+ d)::date), "
                + "date_part('year',(('" + FuncionesGenerales.FormatoFechaBD( fIni ) + "'::date)+ d)::date), "
                + "coalesce(kil.kilos,0) as kilos, "
                + "coalesce(kil.total,0) as total "
                + "from generate_series(0,('" + FuncionesGenerales.FormatoFechaBD( fTer ) + "'::date - '" + FuncionesGenerales.FormatoFechaBD( fIni ) + "'::date)::int) as d "
                + "left join "
                + "("
                + "select date_part('day',gs.fecha)::integer as dia, "
                + "    date_part('month',gs.fecha)::integer as mes, "
                + "    date_part('year',gs.fecha)::integer as ano, "
                + "    sum((des.vacios+des.prestamo+des.garantia)*pro.kilos) as kilos, "
                + "    sum((des.vacios+des.prestamo+des.garantia)) as total "
                + "from \"GAS\".guiasalida as gs, \"GAS\".descarga as des, \"GAS\".producto as pro,\"GAS\".vendedor as ven "
                + " "
                + "where gs.numerodocumento=des.guiasalida "
                + "and gs.vendedor=ven.codigo "
                + "and des.producto = pro.nombre "
                + "and pro.galon is not null "
                + "and ven.persona=? "
                + "and gs.fecha between '" + FuncionesGenerales.FormatoFechaBD( fIni ) + "' and '" + FuncionesGenerales.FormatoFechaBD( fTer ) + "' "
                + "group by dia,mes,ano"
                + ") as kil "
                + "on      date_part('day',(('" + FuncionesGenerales.FormatoFechaBD( fIni ) + "'::date)+ d)::date) = kil.dia "
                + "    and date_part('month',(('" + FuncionesGenerales.FormatoFechaBD( fIni ) + "'::date)+ d)::date) = kil.mes "
                + "    and date_part('year',(('" + FuncionesGenerales.FormatoFechaBD( fIni ) + "'::date)+ d)::date) = kil.ano "
                + "order by 2,1";
        try {
            PreparedStatement stat = con.prepareStatement( SQL );
            stat.setString( 1, rutVendedor );
            ResultSet rs = stat.executeQuery();
            ArrayList<VentaVendedorVO> ventas = new ArrayList<>();
            while (rs.next()) {
                int i = 1;
                VentaVendedorVO ven = new VentaVendedorVO();
                ven.setDia( rs.getInt( i++ ) );
                ven.setMes( rs.getInt( i++ ) );
                // skip the year column
                i = i + 1;
                // The fifth column (total units) is not read.
                ven.setTotalKilos( rs.getInt( i++ ) );
                ventas.add( ven );
            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex){}
            return ventas;
        } catch (SQLException ex) {
            throw new Exception( "Error las ventas del vendedor", ex );
        }
    }

    public static ArrayList<DetalleVentaVO> getDetalleVentaVendedor(String rutVendedor, GregorianCalendar fIni, GregorianCalendar fTer, Connection con) throws Exception {
        // Only exit guides that have been settled (liquidacion not null) count, filtered by
        // arrival date; results are ordered by total kilos, then product name.
        String SQL = "select des.producto, sum((des.vacios+des.prestamo+des.garantia)*pro.kilos),sum((des.vacios+des.prestamo+des.garantia)) "
                + "from \"GAS\".guiasalida as gs, \"GAS\".descarga as des,\"GAS\".producto as pro,\"GAS\".vendedor as ven "
                + "where gs.numerodocumento=des.guiasalida "
                + "and gs.vendedor=ven.codigo "
                + "and ven.persona=? and "
                + "pro.galon is not null and "
                + "des.producto = pro.nombre and "
                + "gs.liquidacion is not null and "
                + "gs.fechallegada between '" + FuncionesGenerales.FormatoFechaBD( fIni ) + "' and '" + FuncionesGenerales.FormatoFechaBD( fTer ) + "' "
                + "group by des.producto ,ven.persona "
                + "order by 2,1 ";
        try {
            PreparedStatement stat = con.prepareStatement( SQL );
            stat.setString( 1, rutVendedor );
            ResultSet rs = stat.executeQuery();
            ArrayList<DetalleVentaVO> ventas = new ArrayList<>();
            while (rs.next()) {
                int i = 1;
                DetalleVentaVO det = new DetalleVentaVO();
                det.setNombreProducto( rs.getString( i++ ) );
                det.setTotalKilos( rs.getInt( i++ ) );
                det.setTotal( rs.getInt( i++ ) );
                ventas.add( det );
            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex){}
            return ventas;
        } catch (SQLException ex) {
            throw new Exception( "Error al obtener el detalle de ventas.", ex );
        }
    }

    public static Integer EliminarDocumento2(String u, String f, String h, Integer codigo, String tipoDocumento, Connection con) throws Exception {
        // The two prefixes use different number signs ("N°" here, "Nº" below); each must match,
        // character for character, the observation text stored on the salida and cajabodega rows,
        // or those deletes match nothing.
        String cadenaSalida = tipoDocumento + " N° " + String.valueOf( codigo );
        String cadenaBodega = "Pago " + tipoDocumento + " Nº " + String.valueOf( codigo );
        // Looked up before the batch runs, because SQL2 deletes the salida row that carries this
        // observation; when no row matches, -1 is bound and the detallesalida delete removes
        // nothing.
        Integer codigoSalida = getCodigoSalida( cadenaSalida, con );
        String SQL1 = "delete from \"GAS\".venta where numerodocumento = ? and documento=? and documentoagrupado is null and numerodocumentoagrupado is null ; ";
        String SQL5 = "delete from \"GAS\".detallesalida where idsalida = ? ;";
        String SQL2 = "delete from \"GAS\".salida where observacion = ? ;";
        String SQL3 = "delete from \"GAS\".pagodocumento where numero = ? and documento=? ;";
        // Only warehouse cash rows not yet tied to a closing (cierre is null) are removed.
        String SQL4 = "delete from \"GAS\".cajabodega where observacion=? and cierre is null;";
        // Documents grouped under this one are released back to ungrouped rather than deleted.
        String SQL6 = "update \"GAS\".venta set documentoagrupado=null, numerodocumentoagrupado=null WHERE documentoagrupado=? and numerodocumentoagrupado=? ; ";
        String SQL7 = "insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion,documentoventa,numerodocumentoventa) values (?,?,?,'Elimino Documento',?,?); ";

        // The parameter bindings below follow this concatenation order (payment, exit detail,
        // exit, sale, warehouse cash, ungrouping, log), so reordering the pieces means reordering
        // every setX call to match.
        String SQLL = SQL3 + SQL5 + SQL2 + SQL1 + SQL4 + SQL6 + SQL7;
        Integer fila = -1;
        try {
            
            PreparedStatement stat = con.prepareStatement( SQLL );
            int i = 1;
            stat.setInt( i++, codigo );
            stat.setString( i++, tipoDocumento );
            stat.setInt( i++, codigoSalida );
            stat.setString( i++, cadenaSalida );
            stat.setInt( i++, codigo );
            stat.setString( i++, tipoDocumento );
            stat.setString( i++, cadenaBodega );
            stat.setString( i++, tipoDocumento );
            stat.setInt( i++, codigo );
            stat.setString( i++, u );
            stat.setObject( i++, f, Types.OTHER );
            stat.setObject( i++, h, Types.OTHER );
            stat.setString( i++, tipoDocumento );
            stat.setInt( i++, codigo );

            fila = stat.executeUpdate();
            // This commits on the caller's connection, so any earlier uncommitted work on it is
            // committed too; the rollback on failure likewise discards everything since the last
            // commit.
            con.commit();
            stat.close();
            return fila;
            
        } catch (SQLException ex) {
            con.rollback();
            fila = -1;
            Logger.getLogger( TarreoDAO.class.getName() ).log( Level.SEVERE, null, ex );
            throw new Exception( "Error al eliminar el documento de bodega :"+ex, ex );
        }
    }

    /**
     * Returns the code of the last matching exit, or -1 when none matches.
     */
    public static Integer getCodigoSalida(String obs, Connection con) throws Exception {
        String SQL1 = "select codigo from \"GAS\".salida where observacion = ? ;";

        try {
            PreparedStatement stat = con.prepareStatement( SQL1 );
            stat.setString( 1, obs );
            ResultSet rs = stat.executeQuery();
            Integer codigo = -1;
            while (rs.next()) {
                int i = 1;
                codigo = rs.getInt( i++ );
            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex){}
            return codigo;

        } catch (SQLException ex) {
            throw new Exception( "Error el codigo salida.", ex );
        }
    }

    public static ArrayList<DetallePagoVO> getDetallePago(String documento, Integer numeroDocumento, String sucursal, Connection con) throws Exception {
        // numeroDocumento is written into the text; a null renders as "pd.numero=null", which
        // matches no row, so the list comes back empty.
        String SQL1 = "select pd.metodopago,pd.fecha,mv.total,mv.pagado,mv.saldo "
                + "from \"GAS\".pagodocumento as pd, \"GAS\".montosventa as mv "
                + "where pd.documento=mv.documento and pd.numero=mv.numerodocumento "
                + "and pd.sucursal=? and "
                + "pd.documento=? and "
                + "pd.numero=" + numeroDocumento + " "
                ;

        try {
            PreparedStatement stat = con.prepareStatement( SQL1 );
            stat.setString( 1, sucursal );
            stat.setString( 2, documento );
            ResultSet rs = stat.executeQuery();
            Integer codigo = Integer.valueOf( -1 );
            ArrayList<DetallePagoVO> pagos = new ArrayList<>();
            while (rs.next()) {
                DetallePagoVO det = new DetallePagoVO();
                int i = 1;
                det.setMetodo( rs.getString( i++ ) );
                det.setFecha( FuncionesGenerales.FormatoFechaBD( rs.getString( i++ ) ) );
                det.setTotal( rs.getInt( i++ ) );
                det.setPagado( rs.getInt( i++ ) );
                det.setSaldo( rs.getInt( i++ ) );

                pagos.add( det );

            }
            try{
                rs.close();
                stat.close();
            }catch(Exception ex){}
            return pagos;

        } catch (SQLException ex) {
            throw new Exception( "Error al obtener el detalle de pagos del documento.", ex );
        }
    }
}
