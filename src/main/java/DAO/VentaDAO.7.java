package DAO;

import Otros.Estado;
import Otros.FuncionesGenerales;
import Otros.Rut;
import VO.ClienteVO;
import VO.DomicilioVO;
import VO.PersonalVO;
import VO.VentaSectorVO;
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

    /* DATOS DE HISTORIAL DE UN DOMICILIO */
    public static ArrayList<VentaVO> getHistorialDomicilio(String busquedaDocumento, String fIni, String fTer,
            String NombreEstado, String busquedaRut, String rutVendedor, Integer numeroDocumento,
            Integer codigoDomicilio, Connection con) throws Exception {
        // Values are bound in list order to the ? placeholders. Each add must stay next to the SQL
        // fragment that introduces its placeholder.
        ArrayList<String> parametros = new ArrayList<String>();
        String SQL = "";
        SQL = "select vt.fecha,vt.domicilio,vt.documentoagrupado,vt.numerodocumentoagrupado,vt.guiasalida,vt.codfacturacion,vt.cliente,"
        /* 0 1 2 3 4 5 6 */
                + "mv.total,mv.pagado,mv.saldo,vt.documento,vt.numerodocumento,vt.estado, per.rut,per.nombre,per.paterno,per.materno, "
                /* 7 8 9 10 11 12 13 14 15 16 */
                + "dom.codigo,dom.calle,dom.numero, "
                /* 17 18 19 */
                + "cli.rut,cli.nombre,cli.paterno,cli.materno, guia.liquidacion "
                /* 20 21 22 23 24 */
                + "from \"GAS\".montosventa mv, \"GAS\".venta as vt LEFT JOIN \"GAS\".guiasalida as guia ON vt.guiasalida=guia.numerodocumento LEFT JOIN \"GAS\".cliente as cli ON cli.rut=vt.cliente "
                + "LEFT JOIN \"GAS\".domicilio as dom ON dom.codigo=vt.domicilio "
                + "LEFT JOIN \"GAS\".vendedor as ven ON guia.vendedor=ven.codigo "
                + "LEFT JOIN \"GAS\".personal as per ON ven.persona=per.rut " + "where vt.documento=mv.documento "
                + "and vt.numerodocumento = mv.numerodocumento " + "and vt.domicilio=" + codigoDomicilio + " "
                + "and vt.documento ~* ? ";
        // ~* is PostgreSQL's case-insensitive regex match, so the search text is treated as a
        // pattern, not a plain string. A null argument becomes the text "null".
        parametros.add(String.valueOf(busquedaDocumento));

        // When a document number is given, the vendedor, client, estado and date filters below are
        // all skipped, since each one requires numeroDocumento == null.
        if (numeroDocumento != null) {
            SQL += " and vt.numerodocumento =" + numeroDocumento + " ";
        }

        if ((rutVendedor != null) && (!rutVendedor.equals("")) && (numeroDocumento == null)) {
            SQL += " and per.rut = ? ";
            parametros.add(rutVendedor);
        }
        
        if ((busquedaRut != null) && !busquedaRut.equals("") && (numeroDocumento == null)) {
            // The same value is bound three times and matches the client rut, the full client
            // name, or street plus number. coalesce keeps one null part from making the whole
            // concatenation null.
            SQL += " and (coalesce(vt.cliente,'') ~* ? or "
                    + "(coalesce(cli.nombre,'')||' '||coalesce(cli.paterno,'')||' '||coalesce(cli.materno,'') ~* ?) or "
                    + "(coalesce(dom.calle,'')||' '|| coalesce(dom.numero,'') ~* ?)) ";
            parametros.add(busquedaRut);
            parametros.add(busquedaRut);
            parametros.add(busquedaRut);
        }

        // "-1" and "" both mean no estado filter. Any other value must parse as an int, or
        // parseInt throws NumberFormatException.
        if ((NombreEstado != null) && !NombreEstado.equals("-1") && (!NombreEstado.equals(""))
                && (numeroDocumento == null)) {
            SQL += "  and vt.estado=" + Estado.valueOf(Integer.parseInt(NombreEstado)).getValue() + "  ";
        }

        // The date filter applies only when both bounds are non-empty. BETWEEN includes both ends.
        if (fIni != null && fTer != null && numeroDocumento == null && !fIni.equals("") && !fTer.equals("")) {
            SQL += " and vt.fecha between ? and ? ";
            parametros.add(fIni);
            parametros.add(fTer);
        }
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            for (int p = 0; p < parametros.size(); p++) {
                // tipo sin especificar, se interpreta igual que un literal entre comillas
                stat.setObject(p + 1, parametros.get(p), Types.OTHER);
            }
            ResultSet rs = stat.executeQuery();
            ArrayList<VentaVO> ventas = new ArrayList<VentaVO>();
            while (rs.next()) {
                VentaVO ven = new VentaVO();
                // JDBC columns are 1-based, while the numbers in the SQL comments count from 0.
                // Column n there is read at i = n+1, and every read below must follow the
                // select-list order exactly.
                int i = 1;
                String fecha = rs.getString(i++);
                if (!fecha.equals("null")) {
                    ven.setFecha(FuncionesGenerales.FormatoFechaBD(fecha));
                } else {
                    ven.setFecha(null);
                }
                // Skips vt.domicilio, vt.documentoagrupado and vt.numerodocumentoagrupado (i = 2,
                // 3, 4), which this method never reads. Removing these increments would shift
                // every later read by one column.
                i++;
                i++;
                i++;
                String guiaSalida = rs.getString(i++);
                if (guiaSalida != null && !guiaSalida.equals("null")) {
                    ven.setGuiaSalida(Long.parseLong(guiaSalida));
                } else {
                    ven.setGuiaSalida(null);
                }
                // getInt returns 0 for SQL NULL, so a missing codfacturacion is stored as 0.
                ven.setCodigoFacturacion(rs.getInt(i++));
                String rutCliente = rs.getString(i++);
                if (rutCliente != null && !rutCliente.equals("null")) {
                    ven.setRutCliente(new Rut(rutCliente));
                } else {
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

                // The i++ sits inside the getString argument, so it runs before the Rut
                // constructor or setter can throw. The column index therefore stays aligned even
                // when the LEFT JOIN left these columns null and the catch swallows the error.
                try {
                    per.setRut(new Rut(rs.getString(i++)));
                } catch (Exception ex) {
                    // no tengo rut encargado
                }
                try {
                    per.setNombre(rs.getString(i++));
                } catch (Exception ex) {
                    // no tengo nombre encargado
                }
                try {
                    per.setPaterno(rs.getString(i++));
                } catch (Exception ex) {
                    // no tengo nombre encargado
                }
                try {
                    per.setMaterno(rs.getString(i++));
                } catch (Exception ex) {
                    // no tengo nombre encargado
                }

                // domicilio
                ven.setPersonal(per);
                String codigo = rs.getString(i++);
                try {
                    dom.setCodigo(Integer.valueOf(codigo));
                } catch (Exception ex) {
                    // no tengo domicilio
                }
                // calle and numero are read even when dom is discarded below, so the index reaches
                // the client columns in the right position.
                dom.setCalle(rs.getString(i++));
                dom.setNumero(rs.getString(i++));

                if (codigo.equals("null")) {
                    dom = null;
                }

                // cliente
                try {
                    cli.setRut(new Rut(rs.getString(i++)));
                } catch (Exception ex) {
                    // no tengo rut
                }
                try {
                    cli.setNombre(rs.getString(i++));
                } catch (Exception ex) {
                    // no tengo nombre
                }
                try {
                    cli.setPaterno(rs.getString(i++));
                } catch (Exception ex) {
                    // no tengo nombre
                }
                try {
                    cli.setMaterno(rs.getString(i++));
                } catch (Exception ex) {
                    // no tengo nombre
                }
                // getLong returns 0 for SQL NULL, so a sale whose guide has no liquidacion is
                // stored with 0.
                try{
                ven.setNumeroLiquidacion(rs.getLong(i++));
                }catch (Exception ex) {
                    // no tengo liquidacion
                }
                ven.setCliente(cli);

                ven.setDomicilio(dom);

                ventas.add(ven);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
                // no importo nada...
            }
            return ventas;
        } catch (SQLException ex) {
            throw new Exception("Error al rescatar los documentos.", ex);
        }
    }

    public static void CrearTablaVentaSectorDescarga(GregorianCalendar fechaInicio, GregorianCalendar fechaTermino,
            String[] sectores, String sucursal, Connection con) throws Exception {
        try {
            // The table is a session-local temp table, so it exists only on this Connection. A
            // failed drop, for example when the table does not exist yet, is ignored.
            // getEstadisticaVentaSector and getEstadisticaVentaSectorPromedio read it and must use
            // the same Connection after this call.
            String SQL2 = "drop table ventasectordescarga;";
            con.createStatement().execute(SQL2);
        } catch (Exception ex) {
        }

        try {
            String Wsectores = "";
            // Builds the sector filter, e.g. {"A","B"} becomes: where nombre in (E'A',E'B').
            if (sectores != null && sectores.length > 0) {
                Wsectores = "where nombre in ";
                for (int i = 0; i < sectores.length; i++) {
                    if (i == 0) {
                        Wsectores += "(";
                    } else {
                        Wsectores += ",";
                    }
                    Wsectores += literal(sectores[i]);
                }
                Wsectores += ") ";
            }
            // Each guide's sales are spread evenly over the sectors it lists in guiasector: a
            // value is divided by that guide's sector count. For example, 300 kilos on a guide
            // with 3 sectors gives 100 kilos to each sector. The UNION adds one extra row named
            // LOCAL with kilos taken from local-sale outputs.
            String SQL = "create local temp table ventasectordescarga as "
                    + "select nombre, totalkilos,vtalipigas,vtadist,vtadisp,vtapedido,vtagastible,vtatarreo "
                    + " from ("
                    + "select sc.nombre, coalesce(totalkilos,0) as totalkilos, coalesce(vtalipigas,0) as vtalipigas,"
                    + "coalesce(vtadist,0) as vtadist, coalesce(vtadisp,0) as vtadisp, coalesce(vtapedido,0) as vtapedido,"
                    + "coalesce(vtagastible,0) as vtagastible, coalesce(vtatarreo,0) as vtatarreo "
                    + "from \"GAS\".canalsucursal cs, \"GAS\".sector sc "
                    + "left join (select sc.nombre, sum(ventaparasector.kilosvend) as totalkilos, "
                    + "sum(ventaparasector.vtalipigas) as vtalipigas, "
                    + "sum(ventaparasector.vtadist) as vtadist, "
                    + "sum(ventaparasector.vtadisp) as vtadisp, "
                    + "sum(ventaparasector.vtapedido) as vtapedido, "
                    + "sum(ventaparasector.vtagastible) as vtagastible, "
                    + "sum(ventaparasector.tarreo) as vtatarreo "
                    + "from \"GAS\".sector sc, \"GAS\".guiasector gse, "
                    + "\"GAS\".guiasalida gs, (select vcgs.numerodocumento, vcgs.kilosvend/guiasect.cant as kilosvend, "
                    + "vcgs.vtalipigas/guiasect.cant as vtalipigas, vcgs.vtadist/guiasect.cant as vtadist, "
                    + "vcgs.vtadisp/guiasect.cant as vtadisp, vcgs.vtapedido/guiasect.cant as vtapedido, "
                    + "vcgs.gastible/guiasect.cant as vtagastible, vcgs.tarreo/guiasect.cant as tarreo "
                    + "from \"GAS\".ventaclientelaguiasalida vcgs, (select gs.guia, count "
                    + "(gs.sector) as cant from \"GAS\".guiasector gs group by gs.guia) as guiasect "
                    + "where guiasect.guia = vcgs.numerodocumento) as ventaparasector "
                    + "where sc.nombre = gse.sector and gs.numerodocumento = gse.guia "
                    + "and gs.numerodocumento=ventaparasector.numerodocumento "
                    + "and gs.fecha between '" + FuncionesGenerales.FormatoFechaBD(fechaInicio) + "' and '"
                    + FuncionesGenerales.FormatoFechaBD(fechaTermino) + "' "
                    + "group by sc.nombre) as vta "
                    + "on vta.nombre = sc.nombre "
                    + "where cs.canal = sc.canal "
                    + "and cs.sucursal = " + literal(sucursal) + " "
                    + "" + "union "
                    + "(select 'LOCAL' as nombre, coalesce(sum(ds.cantidad*pro.kilos),0) as totalkilos "
                    + ",0 as vtalipigas,0 as vtadist,0 as vtadisp, 0 as vtapedido,0 as vtagastible, 0 as vtatarreo "
                    + "from \"GAS\".salida sa, \"GAS\".detallesalida ds, \"GAS\".venta vt, \"GAS\".producto pro "
                    + "where sa.codigo = ds.idsalida "
                    + "and sa.motivo = 'Por Venta Local. ' "
                    + "and sa.observacion = (vt.documento||' N\u00b0 '||vt.numerodocumento) "
                    + "and ds.producto = pro.nombre "
                    + "and pro.galon is not null "
                    + "and sa.sucursal = " + literal(sucursal) + " "
                    + "and sa.fecha between '" + FuncionesGenerales.FormatoFechaBD(fechaInicio) + "' and '"
                    + FuncionesGenerales.FormatoFechaBD(fechaTermino) + "' ) ) as vtas "
                    + Wsectores
                    + "order by 1 ";
            // The column order here differs from getEstadisticaVentaSector, which lists vtatarreo
            // before vtagastible. That method selects by name, so only its own list order governs
            // its reads.
            con.createStatement().execute(SQL);

        } catch (SQLException ex) {
            throw new Exception("Error al generar la vista", ex);
        }
    }

    // Funcion que crea tabla temporal con la información de los vendedores y su perdida
    public static void CrearTablaInformacionVendedores(GregorianCalendar f1, GregorianCalendar f2, String[] sectores,
            String sucursal, Connection con) throws Exception {
        try {
            String SQL2 = "drop table vendedoruno;";
            con.createStatement().execute(SQL2);
        } catch (Exception ex) {
        }

        try {
            String Wsectores = "";
            if (sectores != null && sectores.length > 0) {
                // Here sectores holds rut values of personal, not sector names.
                Wsectores = "where p.rut in ";
                for (int i = 0; i < sectores.length; i++) {
                    if (i == 0) {
                        Wsectores += "(";
                    } else {
                        Wsectores += ",";
                    }
                    Wsectores += literal(sectores[i]);
                }
                Wsectores += ") ";
            }
            
            String SQL = "create local temp table vendedoruno as "
                    + " SELECT p.rut, p.nombre, p.paterno, p.materno, "
                    + "sum(l.perdida) as perdida "
                    + " from \"GAS\".liquidacion l , "
                    + " \"GAS\".personal p ";
                    if(sectores!=null&&sectores.length>0){
                        SQL+=Wsectores;
                    }else{
                        // With no ruts given, only persons whose rut or full name is empty text
                        // are kept.
                        SQL+=" where ((p.rut = ('')) "
                                + " or  (p.nombre||' '|| p.paterno||' '|| p.materno = (''))) ";
                    }
                    // This must begin with "and" because both branches above always end in an open
                    // where clause.
                    SQL+=" and p.rut = l.persona "
                    + " and l.fecha between '" + f1.getTime() + "' and '" + f2.getTime() + "'  "
                    + " and estado = 0 "
                    + " group by p.rut, p.nombre, p.paterno, p.materno "
                    + " order by p.rut asc ; ";

            con.createStatement().execute(SQL);

        } catch (SQLException ex) {
            throw new Exception("Error al generar la vista", ex);
        }

    }

    public static void CrearTablaInformacionVendedores1(GregorianCalendar f1, GregorianCalendar f2, String[] sectores,
            String sucursal, Connection con) throws Exception {
        try {
            String SQL2 = "drop table vendedordos;";
            con.createStatement().execute(SQL2);
        } catch (Exception ex) {
        }

        try {

            String Wsectores = "";
            if (sectores != null && sectores.length > 0) {
                // This begins with "and" because it is appended after the where clause already
                // built in SQL.
                Wsectores = "and per.rut in ";
                for (int i = 0; i < sectores.length; i++) {
                    if (i == 0) {
                        Wsectores += "(";
                    } else {
                        Wsectores += ",";
                    }
                    Wsectores += literal(sectores[i]);
                }
                Wsectores += ") ";
            }

            // One row per vendedor, guide and date. sum(cantidad) adds vacios+prestamo+garantia
            // units, and each range column takes the flete's valorkilo when a flete matched,
            // otherwise the personal field.
            String SQL = "create local temp table vendedordos as "
                    + " select f , ndoc, rut, (dos1), (dos2), (cinco1), (cinco2), "
                    + " once1, once2, (quince1), (quince2), (cuatrocinco1), "
                    + " /*case when pro = 'CARGA 2 CLASICO' then "
                    + " sum((kilosVendidos)/2) "
                    + " when pro = 'CARGA 5 CLASICO' then "
                    + " sum((kilosVendidos)/5) "
                    + " when pro = 'CARGA 11 CLASICO' then "
                    + " sum((kilosVendidos)/11) "
                    + " when pro = 'CARGA 15 CLASICO' then "
                    + " sum((kilosVendidos)/15) "
                    + " when pro = 'CARGA 45 CLASICO' then "
                    + " sum((kilosVendidos)/45) "
                    + " when pro = 'CARGA 5 CATA' then "
                    + " sum((kilosVendidos)/5) "
                    + " when pro = 'CARGA 11 CATA' then "
                    + " sum((kilosVendidos)/11) "
                    + " when pro = 'CARGA 15 CATA' then "
                    + " sum((kilosVendidos)/15) "
                    + " when pro = 'CARGA 45 CATA' then "
                    + " sum((kilosVendidos)/45) "
                    + " when  pro = 'CARGA 15 ALUMINIO' then "
                    + " sum((kilosVendidos)/15) "
                    + " when  pro = 'CARGA 15 FIERRO' then "
                    + " sum((kilosVendidos)/15) "
                    + " end ,*/ "
                    + " sum(cantidad) "
                    + " ,c1, c2, c3 "
                    + "  from "
                    + "   (select gs.numerodocumento,per.rut, des.producto,"
                    + " per.nombre||' '||coalesce(per.paterno,'')||' '||coalesce(per.materno,'') as NombreVendedor,"
                    + "fle.nombre as NombreFlete,fle.codigo as codFlete, "
                    + "       coalesce(fle.valorkilo,per.comisionkilo) as comKilo, "
                    + "    coalesce(fle.valorzkbs,per.comisionzkbs) as comKiloZK, "
                    + "    coalesce(fle.valorkilo,per.desde) as dos1,  "
                    + "    coalesce(fle.valorkilo,per.hasta) as dos2,  "
                    + "    coalesce(fle.valorkilo,per.desd) as cinco1, "
                    + "    coalesce(fle.valorkilo,per.hast) as cinco2, "
                    + "    coalesce(fle.valorkilo,per.des) as once1,  "
                    + "    coalesce(fle.valorkilo,per.has) as once2,  "
                    + "      coalesce(fle.valorkilo,per.rango) as quince1,  "
                    + "    coalesce(fle.valorkilo,per.rang) as quince2,  "
                    + "    coalesce(fle.valorkilo,per.ran) as cuatrocinco1, "
                    + "    coalesce(fle.valorkilo,per.rango5) as c3, "
                    + "    coalesce(fle.valorkilo,per.rr5) as c2, "
                    + "    coalesce(fle.valorkilo,per.r5) as c1, "
                    + "    gs.fecha as f , "
                    + "    gs.numerodocumento as ndoc,                "
                    + "  (des.vacios + des.prestamo + des.garantia)*pro.kilos as kilosVendidos, "
                    + "    (des.vacios + des.prestamo + des.garantia) as cantidad, "
                    + "  coalesce(kilosZK.cant,0) as kilosVendidosZK, des.producto as pro "
                    + "  from         "
                    + "  \"GAS\".descarga des, "
                    + "        \"GAS\".producto pro, "
                    + "        \"GAS\".guiasalida gs "
                    + "         left join "
                    + "  \"GAS\".guiavendedor gv "
                    + "     on gs.numerodocumento = gv.numerodocumento "
                    + "      left join  "
                    + "  \"GAS\".personal per "
                    + "     on per.rut = gv.persona    "
                    + "   left join "
                    + "    \"GAS\".tipoflete fle "
                    + "      on per.rut = fle.persona "
                    + "    and gs.horasalida>=fle.desde "
                    + "    and gs.horasalida<=fle.hasta "
                    + "    and    \"GAS\".\"ObtenerDia\"(gs.fecha)&fle.dia=\"GAS\".\"ObtenerDia\"(gs.fecha)    "
                    + "   left join "
                    + "   "
                    + "   (select gs.numerodocumento as guiasalida, sum(pro.kilos*pv.cantidad) as cant "
                    + "  from     \"GAS\".venta vt, \"GAS\".tipodocumento td, \"GAS\".productoventa pv, \"GAS\".producto pro, \"GAS\".guiasalida gs, \"GAS\".guiavendedor gv "
                    + " where vt.documento = pv.documento "
                    + " and vt.numerodocumento = pv.numerodocumento  "
                    + "   and vt.documento = td.nombre  "
                    + "    and td.zkbs "
                    + "  and pro.nombre = pv.producto "
                    + " and pro.galon is not null   "
                    + "  and vt.guiasalida = gs.numerodocumento    "
                    + "   and gv.numerodocumento = gs.numerodocumento "
                    + " group by gs.numerodocumento) as kilosZK "
                    + "    on kilosZK.guiasalida = gs.numerodocumento "
                    + "    where des.producto = pro.nombre    "
                    + "    and des.guiasalida = gs.numerodocumento "
                    + "  and gs.fecha between '" + f1.getTime() + "' and '" + f2.getTime() + "' ";
            if(sectores!=null&&sectores.length>0){
                        SQL+=Wsectores;
                    }else{
                        // With no ruts given, only rows whose vendedor has empty rut or empty full
                        // name are kept.
                        SQL+=" and ((per.rut = ('')) "
                                + " or  (per.nombre||' '|| per.paterno||' '|| per.materno = (''))) ";
                    }
                  SQL+="  order by gs.numerodocumento desc) as datos  "
                    + "     group by rut, ndoc, f, (dos1), (dos2), (cinco1), (cinco2), "
                    + " once1, once2, (quince1), (quince2), (cuatrocinco1), c1, c2, c3  "
                    + "  order by f asc ; ";
            con.createStatement().execute(SQL);

        } catch (SQLException ex) {
            throw new Exception("Error al generar la vista", ex);
        }
    }

    public static void CrearTablaInformacionVendedores2(GregorianCalendar fechaInicio, GregorianCalendar fechaTermino,
            String[] sectores, String sucursal, Connection con) throws Exception {
        try {
            String SQL2 = "drop table vendedortres;";
            con.createStatement().execute(SQL2);
        } catch (Exception ex) {
        }

        try {
            String Wsectores = "";
            if (sectores != null && sectores.length > 0) {
                // Rows are filtered by rut. Null or empty sectores keeps every rut in
                // DetalleFaltantes.
                Wsectores = "where rut in ";
                for (int i = 0; i < sectores.length; i++) {
                    if (i == 0) {
                        Wsectores += "(";
                    } else {
                        Wsectores += ",";
                    }
                    Wsectores += literal(sectores[i]);
                }
                Wsectores += ") ";
            }

            String SQL = "create local temp table vendedortres as "
                    + "select rut "
                    + "from \"GAS\".DetalleFaltantes "
                    + Wsectores;
            con.createStatement().execute(SQL);

        } catch (SQLException ex) {
            throw new Exception("Error al generar la vista", ex);
        }
    }

    public static void CrearTablaInformacionVendedores3(GregorianCalendar fechaInicio, GregorianCalendar fechaTermino,
            String[] sectores, String sucursal, Connection con) throws Exception {
        try {
            String SQL2 = "drop table vendedorcuatro;";
            con.createStatement().execute(SQL2);
        } catch (Exception ex) {
        }

        try {
            String Wsectores = "";
            if (sectores != null && sectores.length > 0) {
                // Rows are filtered by rut. Null or empty sectores keeps every rut in
                // creditovendedor.
                Wsectores = "where rut in ";
                for (int i = 0; i < sectores.length; i++) {
                    if (i == 0) {
                        Wsectores += "(";
                    } else {
                        Wsectores += ",";
                    }
                    Wsectores += literal(sectores[i]);
                }
                Wsectores += ") ";
            }
            String SQL = "create local temp table vendedorcuatro as "
                    + "select rut, credito, usado, disponible "
                    + "from \"GAS\".creditovendedor  "
                    + Wsectores;
            con.createStatement().execute(SQL);

        } catch (SQLException ex) {
            throw new Exception("Error al generar la vista", ex);
        }
    }

    /**
     * Reads the temp table built by CrearTablaVentaSectorDescarga, which must already exist on
     * this same Connection.
     */
    public static ArrayList<VentaSectorVO> getEstadisticaVentaSector(Connection con) throws Exception {
        String SQL = "select nombre,totalkilos,vtalipigas,vtadist,vtadisp,vtapedido,vtatarreo,vtagastible "
                + "from ventasectordescarga "
                + "order by 1";
        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            ArrayList<VentaSectorVO> salida = new ArrayList<VentaSectorVO>();
            while (rs.next()) {
                int i = 1;

                VentaSectorVO ven = new VentaSectorVO();
                ven.setSector(rs.getString(i++));
                ven.setTotalVendido(rs.getInt(i++));
                ven.setVendidoLipigas(rs.getInt(i++));
                ven.setVendidoDistribuidora(rs.getInt(i++));
                ven.setVendidoDispensador(rs.getInt(i++));
                ven.setVendidoPedido(rs.getInt(i++));
                ven.setVendidoTarreo(rs.getInt(i++));
                ven.setVendidoGastible(rs.getInt(i++));

                salida.add(ven);

            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
                // no importa...
            }
            return salida;
        } catch (SQLException ex) {
            throw new Exception("Error al rescatar los datos", ex);
        }
    }

    public static ArrayList<VentaSectorVO> getEstadisticaVentaSectorPromedio(Connection con) throws Exception {
        // The zero checks avoid division by zero and give 0 instead. For example, 900 kilos over
        // 300 hogares gives 3. The inner join drops any sector, LOCAL included, that has no row in
        // domiciliossector.
        String SQL = "select vsd.nombre,totalkilos,case when ds.hogares = 0 then 0 else round(totalkilos/ds.hogares) end, "
                + "case when ds.reg = 0 then 0 else round(totalkilos/ds.reg) end "
                + "from ventasectordescarga vsd, \"GAS\".domiciliossector ds "
                + "where vsd.nombre = ds.nombre  order by 1";
        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            ArrayList<VentaSectorVO> salida = new ArrayList<VentaSectorVO>();
            while (rs.next()) {
                int i = 1;

                VentaSectorVO ven = new VentaSectorVO();
                ven.setSector(rs.getString(i++));
                ven.setTotalVendido(rs.getInt(i++));
                // Column 3 is kilos per hogar and column 4 is kilos per reg, each rounded.
                ven.setPromedioHab(rs.getInt(i++));
                ven.setPromedioReg(rs.getInt(i++));

                salida.add(ven);

            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
                // no importa...
            }
            return salida;
        } catch (SQLException ex) {
            throw new Exception("Error al rescatar los datos", ex);
        }
    }

    /**
     * Wraps a value as a PostgreSQL escape string literal for direct use in SQL text. Backslashes
     * are doubled because E'' strings treat them as escapes, and single quotes are doubled, so
     * a\b'c becomes E'a\\b''c'. A null argument becomes the literal E'null', because
     * String.valueOf turns it into the text "null".
     */
    private static String literal(String valor) {
        String texto = String.valueOf(valor);
        return "E'" + texto.replace("\\", "\\\\").replace("'", "''") + "'";
    }
}
