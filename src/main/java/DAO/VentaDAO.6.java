package DAO;

import Otros.Estado;
import Otros.FuncionesGenerales;
import Otros.Rut;
import VO.ClienteVO;
import VO.DomicilioVO;
import VO.PersonalVO;
import VO.VentaVO;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.GregorianCalendar;

public class VentaDAO {

    public static ArrayList<VentaVO> getDocumentosVentas(String busquedaDocumento, String fIni, String fTer, String NombreEstado, String busquedaRut, String rutVendedor, Integer numeroDocumento, String sucursal,Connection con) throws Exception{
        String SQL = "select vt.fecha,vt.domicilio,vt.documentoagrupado,vt.numerodocumentoagrupado,vt.guiasalida,vt.codfacturacion,vt.cliente,mv.total,mv.pagado,mv.saldo,vt.documento,vt.numerodocumento,vt.estado,vt.sucursal, per.rut,per.nombre,per.paterno,per.materno, dom.codigo,dom.calle,dom.numero, cli.rut,cli.nombre,cli.paterno,cli.materno, guia.liquidacion, "
        +"(select count(*)=0 from \"GAS\".cajabodega as cb where cb.observacion='Pago '||vt.documento||' Nº '||vt.numerodocumento and cb.cuenta='VENTA BODEGA' and cb.cierre is not NULL) "
        +"and (select count(*)=0 from \"GAS\".cajamovimiento as cb where cb.observacion='Pago '||vt.documento||' Nº '||vt.numerodocumento and cb.cuenta='PAGO CLIENTE' and cb.cierre is not NULL) "
        +"and guia.liquidacion is null "
        +"from \"GAS\".montosventa mv, \"GAS\".venta as vt "
        +"LEFT JOIN \"GAS\".guiasalida as guia ON vt.guiasalida=guia.numerodocumento "
        +"LEFT JOIN \"GAS\".cliente as cli ON cli.rut=vt.cliente "
        +"LEFT JOIN \"GAS\".domicilio as dom ON dom.codigo=vt.domicilio "
        +"LEFT JOIN \"GAS\".vendedor as ven ON guia.vendedor=ven.codigo "
        +"LEFT JOIN \"GAS\".personal as per ON ven.persona=per.rut "
        +"where vt.documento=mv.documento "
        +"and vt.numerodocumento = mv.numerodocumento "
        +"and vt.documento ~* '"+String.valueOf(busquedaDocumento).replace("'", "''")+"' "
        +"and vt.sucursal = '" + String.valueOf(sucursal).replace("'", "''") + "' ";

        if(numeroDocumento!=null){
            SQL += " and vt.numerodocumento ="+numeroDocumento+" ";
        }
        if(rutVendedor!=null && !rutVendedor.equals("")&& numeroDocumento==null){
            SQL += " and per.rut ='"+rutVendedor.replace("'", "''")+"' ";
        }
        if(busquedaRut!=null && !busquedaRut.equals("") && numeroDocumento==null){
            String busqueda = busquedaRut.replace("'", "''");
            SQL+=" and (coalesce(vt.cliente,'') ~* '"+busqueda+"' or (coalesce(cli.nombre,'')||' '||coalesce(cli.paterno,'')||' '||coalesce(cli.materno,'') ~* '"+busqueda+"') or (coalesce(dom.calle,'')||' '|| coalesce(dom.numero,'') ~* '"+busqueda+"')) ";
        }
        if(NombreEstado!=null && !NombreEstado.equals("-1") && !NombreEstado.equals("") && numeroDocumento==null){
            SQL += "  and vt.estado="+Estado.valueOf(Integer.parseInt(NombreEstado)).getValue()+"  ";
        }
        if(fIni!=null && fTer!=null && numeroDocumento==null){
            if(!fIni.equals("")&&!fTer.equals(""))
                SQL += " and vt.fecha between '" + fIni.replace("'", "''") + "' and '" + fTer.replace("'", "''") + "' ";
        }

        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            ArrayList<VentaVO> ventas = new ArrayList<VentaVO>();
            while (rs.next()) {
                int i=1;
                VentaVO ven = new VentaVO();
                String fecha = rs.getString(i++);
                if(fecha!=null&&!fecha.equals("null")){
                    ven.setFecha(FuncionesGenerales.FormatoFechaBD(fecha));
                }else{
                    ven.setFecha(null);
                }

                i++; //DOMICILIO
                ven.setDocumentoAgrupado(rs.getString(i++)); //DOCUMENTOAGRUPADO
                ven.setNumeroDocumentoAgrupado(rs.getInt(i++));//NUMERODOCUMENTOAGRUPADO
                String guiaSalida = rs.getString(i++);
                if(!(guiaSalida == null) && !guiaSalida.equals("null")){
                    ven.setGuiaSalida(Long.parseLong(guiaSalida));
                }else{
                    ven.setGuiaSalida(null);
                }
                Integer codFacturacion = rs.getInt(i++);
                if(codFacturacion!=null && codFacturacion>0)
                    ven.setCodigoFacturacion(codFacturacion);
                else
                    ven.setCodigoFacturacion(null);
                
                String rutCliente = rs.getString(i++);
                if(rutCliente != null && !rutCliente.equals("null")){
                    ven.setRutCliente(new Rut(rutCliente));
                }else{
                    ven.setRutCliente(null);
                }
                ven.setTotal(rs.getInt(i++));
                ven.setPagado(rs.getInt(i++));
                ven.setSaldo(rs.getInt(i++));
                ven.setDocumento(rs.getString(i++));
                ven.setNumero(rs.getInt(i++));
                ven.setEstado(rs.getInt(i++));
                ven.setSucursal(rs.getString(i++));
                PersonalVO per = new PersonalVO();
                DomicilioVO dom = new DomicilioVO();
                ClienteVO cli = new ClienteVO();
                try {
                    per.setRut(new Rut(rs.getString(i++)));
                } catch(Exception ex){}
                try{
                    per.setNombre(rs.getString(i++));
                }catch(Exception ex){}
                try{
                    per.setPaterno(rs.getString(i++));
                }catch(Exception ex){}
                try{
                    per.setMaterno(rs.getString(i++));
                }catch(Exception ex){}
                ven.setPersonal(per);
                String codigo = rs.getString(i++);
                try{
                    dom.setCodigo(Integer.valueOf(codigo));
                    dom.setCalle(rs.getString(i++));
                    dom.setNumero(rs.getString(i++));
                }catch(Exception ex){
                    // sin domicilio: saltar a la columna cli.rut
                    i=22;
                    dom=null;
                }
                
                try{
                    cli.setRut(new Rut(rs.getString(i++)));
                }catch(Exception ex){}
                try{
                    cli.setNombre(rs.getString(i++));
                }catch(Exception ex){}
                try {
                    cli.setPaterno(rs.getString(i++));
                } catch(Exception ex){}
                try{
                    cli.setMaterno(rs.getString(i++));
                }catch(Exception ex){}
                try {
                    ven.setNumeroLiquidacion(rs.getLong(i++));
                } catch (Exception ex) {}
                ven.setEliminarVentaBodega(rs.getBoolean(i++));
                ven.setCliente(cli);
                ven.setDomicilio(dom);
                ventas.add(ven);
            }
            try { rs.close(); stat.close(); } catch(Exception ex) {  }
            return ventas;
        } catch (SQLException ex) {
            throw new Exception("Error al rescatar los documentos.", ex);
        }
    }

    public static ArrayList<VentaVO> getDomiciliosConVenta(String depto, String block, String busquedaDocumento, String fIni, String fTer, String NombreEstado, String busquedaRut, String rutVendedor, Integer numeroDocumento,String sucursal, Connection con) throws Exception{
        String SQL = "select distinct p.fecha, dom.codigo, dom.calle ||' '|| dom.numero ||' '||dom.depto ||' '||dom.block as calle, per.nombre||' '||per.paterno||' '||per.materno as vendedor, ppd.producto, ppd.cantidad  "
                +" from \"GAS\".domicilio dom "
                +" left join \"GAS\".pedidoproductosdestino ppd on ppd.domicilio = dom.codigo and ppd.domicilio = dom.codigo "
                +" left join \"GAS\".pedido p on ppd.pedido = p.codigo "
                +" left join \"GAS\".pedidodestino pd on pd.pedido = ppd.pedido  "
                +" left join \"GAS\".vendedor ve on ve.codigo = pd.vendedor "
                +" left join \"GAS\".personal per on per.rut = ve.persona  "
                +" where dom.codigo is not null    ";
        if(numeroDocumento!=null){
            SQL += " and dom.numero like '%"+numeroDocumento+"%' ";
        }
        if(busquedaDocumento!=null){
            SQL += " and dom.calle like '%"+busquedaDocumento.replace("'", "''")+"%' ";
        }
        if(block != null){
            SQL += " and dom.block like '%"+block.replace("'", "''")+"%' ";
        }
        if(depto != null){
            SQL += " and dom.depto like '%"+depto.replace("'", "''")+"%' ";
        }
        if(rutVendedor!=null && !rutVendedor.equals("") && numeroDocumento==null){
            SQL += " and per.rut ='"+rutVendedor.replace("'", "''")+"' ";
        }
        if(fIni!=null && fTer!=null && numeroDocumento==null){
            if(!fIni.equals("")&&!fTer.equals(""))
                SQL += " and p.fecha between '" + fIni.replace("'", "''") + "' and '" + fTer.replace("'", "''") + "' ";
        }
        SQL += "order by dom.codigo asc  ";
        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            ArrayList<VentaVO> ventas = new ArrayList<VentaVO>();
            while (rs.next()) {
                int i=1;
                VentaVO ven = new VentaVO();
                ven.setFechaS(rs.getString(i++));
                ven.setCodDom(rs.getLong(i++));
                ven.setDocumento(rs.getString(i++));
                ven.setDocumento1(rs.getString(i++));
                ven.setProducto(rs.getString(i++));
                ven.setCantidad(rs.getInt(i++));

                ventas.add(ven);
            }
            try { rs.close(); stat.close(); } catch(Exception ex) {  }
            return ventas;
        } catch (SQLException ex) {
            throw new Exception("Error al rescatar los documentos.", ex);
        }
    }

    public static ArrayList<VentaVO> getVentasCupones(GregorianCalendar fini,GregorianCalendar fTer,Connection con)throws Exception{
        String SQL = "select vt.numerodocumento,vt.documento, vt.fecha, vt.guiasalida, vt.codfacturacion, vt.cliente "+
                "from \"GAS\".venta vt, \"GAS\".productoventa pv, \"GAS\".pagodocumento pd, \"GAS\".metodopago mp "+
                "where vt.documento = pv.documento and vt.numerodocumento = pv.numerodocumento "+
                "and vt.documento = pd.documento and vt.numerodocumento = pd.numero "+
                "and mp.nombre=pd.metodopago and mp.producto = pv.producto and mp.proveedorproducto = pv.proveedor "+
                "and vt.fecha between '"+FuncionesGenerales.FormatoFechaBD(fini)+"' and '"+FuncionesGenerales.FormatoFechaBD(fTer)+"' ";
        try{
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            ArrayList<VentaVO> salida = new ArrayList<VentaVO>();
            while(rs.next()){
                int i=1;
                VentaVO venta = new VentaVO();
                venta.setNumero(rs.getInt(i++));
                venta.setDocumento(rs.getString(i++));
                venta.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                try{
                    venta.setGuiaSalida(rs.getLong(i++));
                }catch(Exception ex){}
                try{
                    venta.setCodigoFacturacion(rs.getInt(i++));
                }catch(Exception ex){}
                try{
                    venta.setRutCliente(new Rut(rs.getString(i++)));
                }catch(Exception ex){}
                salida.add(venta);
            }
            try { rs.close(); stat.close(); } catch(Exception ex) {  }
            return salida;
        }catch(SQLException ex){
            throw new Exception("Error al obtener la venta por cupon",ex);
        }
    }

    public static int getKilosVentasCupon(ArrayList<VentaVO> ventas, Connection con) throws SQLException{
        String SQL = "select coalesce(sum(pr.kilos*pv.cantidad),0) "+
                "from \"GAS\".venta vt, \"GAS\".productoventa pv, \"GAS\".pagodocumento pd, \"GAS\".metodopago mp, \"GAS\".producto pr "+
                "where vt.documento = pv.documento and vt.numerodocumento = pv.numerodocumento "+
                "and vt.numerodocumento = pd.numero and vt.documento = pd.documento "+
                "and mp.nombre = pd.metodopago and mp.producto = pv.producto and mp.proveedorproducto = pv.proveedor "+
                "and pr.nombre = pv.producto ";
        for(VentaVO venta: ventas){
            SQL += "and vt.documento = ? "+
                "and vt.numerodocumento = ? ";
        }
        try{
            PreparedStatement stat = con.prepareStatement(SQL);
            int idx = 1;
            for(VentaVO venta: ventas){
                stat.setString(idx++, venta.getDocumento());
                Integer numero = venta.getNumero();
                if(numero == null){
                    stat.setNull(idx++, Types.INTEGER);
                }else{
                    stat.setInt(idx++, numero);
                }
            }
            ResultSet rs = stat.executeQuery();
            int salida = 0;
            while(rs.next()){
                salida = rs.getInt(1);
            }
            try { rs.close(); stat.close(); } catch(Exception ex) {  }
            return salida;
        }catch(Exception ex){
            throw new RuntimeException("Error al obtener el codigo",ex);
        }
    }

    public static ArrayList<VentaVO> getHistorialCliente(String busquedaDocumento, String fIni, String fTer, String NombreEstado, String busquedaRut, String rutVendedor, Integer numeroDocumento,String rut,Connection con) throws Exception{
        String SQL = "select vt.fecha,vt.domicilio,vt.documentoagrupado,vt.numerodocumentoagrupado,vt.guiasalida,vt.codfacturacion,vt.cliente,mv.total,mv.pagado,mv.saldo,vt.documento,vt.numerodocumento,vt.estado, per.rut,per.nombre,per.paterno,per.materno, dom.codigo,dom.calle,dom.numero, cli.rut,cli.nombre,cli.paterno,cli.materno, guia.liquidacion from \"GAS\".montosventa mv, \"GAS\".venta as vt LEFT JOIN \"GAS\".guiasalida as guia ON vt.guiasalida=guia.numerodocumento LEFT JOIN \"GAS\".cliente as cli ON cli.rut=vt.cliente LEFT JOIN \"GAS\".domicilio as dom ON dom.codigo=vt.domicilio LEFT JOIN \"GAS\".vendedor as ven ON guia.vendedor=ven.codigo LEFT JOIN \"GAS\".personal as per ON ven.persona=per.rut where vt.documento=mv.documento and vt.numerodocumento = mv.numerodocumento and vt.cliente='"+String.valueOf(rut).replace("'", "''")+"' and vt.documento ~* '"+String.valueOf(busquedaDocumento).replace("'", "''")+"' ";
        if(numeroDocumento!=null){
            SQL += " and vt.numerodocumento ="+numeroDocumento+" ";
        }
        if(rutVendedor!=null && !rutVendedor.equals("")&& numeroDocumento==null){
            SQL += " and per.rut ='"+rutVendedor.replace("'", "''")+"' ";
        }
        if(busquedaRut!=null && !busquedaRut.equals("") && numeroDocumento==null){
            String busqueda = busquedaRut.replace("'", "''");
            SQL+=" and (coalesce(vt.cliente,'') ~* '"+busqueda+"' or (coalesce(cli.nombre,'')||' '||coalesce(cli.paterno,'')||' '||coalesce(cli.materno,'') ~* '"+busqueda+"') or (coalesce(dom.calle,'')||' '|| coalesce(dom.numero,'') ~* '"+busqueda+"')) ";
        }
        if(NombreEstado!=null && !NombreEstado.equals("-1") && !NombreEstado.equals("") && numeroDocumento==null){
            SQL += "  and vt.estado="+Estado.valueOf(Integer.parseInt(NombreEstado)).getValue()+"  ";
        }
        if(fIni!=null && fTer!=null && numeroDocumento==null){
            if(!fIni.equals("")&&!fTer.equals(""))
                SQL += " and vt.fecha between '" + fIni.replace("'", "''") + "' and '" + fTer.replace("'", "''") + "' ";

        }

        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            ArrayList<VentaVO> ventas = new ArrayList<VentaVO>();
            while (rs.next()) {
                VentaVO ven = new VentaVO();
                int i=1;
                String fecha = rs.getString(i++);
                if(fecha!=null && !fecha.equals("null")){
                    ven.setFecha(FuncionesGenerales.FormatoFechaBD(fecha));
                }else{
                    ven.setFecha(null);
                }
                i++; //DOMICILIO
                i++; //DOCUMENTOAGRUPADO
                i++; //NUMERODOCUMENTOAGRUPADO
                String guiaSalida = rs.getString(i++);
                if (guiaSalida != null && !guiaSalida.equals("null")) {
                    ven.setGuiaSalida(Long.parseLong(guiaSalida));
                } else {
                    ven.setGuiaSalida(null);
                }
                ven.setCodigoFacturacion(rs.getInt(i++));
                String rutCliente = rs.getString(i++);
                if(rutCliente != null && !rutCliente.equals("null")){
                    ven.setRutCliente(new Rut(rutCliente));
                }else{
                    ven.setRutCliente(null);
                }
                ven.setTotal(rs.getInt(i++));
                ven.setPagado(rs.getInt(i++));
                ven.setSaldo(rs.getInt(i++));
                ven.setDocumento(rs.getString(i++));
                ven.setNumero(rs.getInt(i++));
                ven.setEstado(rs.getInt(i++));
                PersonalVO per = new PersonalVO();
                DomicilioVO dom = new DomicilioVO();
                ClienteVO cli = new ClienteVO();
                try {
                    per.setRut(new Rut(rs.getString(i++)));
                } catch(Exception ex){}
                try{
                    per.setNombre(rs.getString(i++));
                }catch(Exception ex){}
                try{
                    per.setPaterno(rs.getString(i++));
                }catch(Exception ex){}
                try{
                    per.setMaterno(rs.getString(i++));
                }catch(Exception ex){}
                ven.setPersonal(per);
                String codigo = rs.getString(i++);
                try{
                    dom.setCodigo(Integer.valueOf(codigo));
                }catch(Exception ex){}
                dom.setCalle(rs.getString(i++));
                dom.setNumero(rs.getString(i++));
                if(codigo == null || codigo.equals("null")){
                    dom=null;
                }
                try{
                    cli.setRut(new Rut(rs.getString(i++)));
                }catch(Exception ex){}
                try{
                    cli.setNombre(rs.getString(i++));
                }catch(Exception ex){}
                try {
                    cli.setPaterno(rs.getString(i++));
                } catch(Exception ex){}
                try{
                    cli.setMaterno(rs.getString(i++));
                }catch(Exception ex){}
                try {
                    ven.setNumeroLiquidacion(rs.getLong(i++));
                } catch (Exception ex) {}
                ven.setCliente(cli);
                ven.setDomicilio(dom);
                ventas.add(ven);
            }
            try { rs.close(); stat.close(); } catch(Exception ex) {  }
            return ventas;
        } catch (SQLException ex) {
            throw new Exception("Error al rescatar los documentos.", ex);
        }
    }

}
