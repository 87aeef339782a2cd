/*
 * Stores, loads, closes, copies and deletes salary settlements in the "GAS" PostgreSQL schema over
 * JDBC, together with their extra pay or deduction lines (rem_otrosmovimientos) and the salary
 * advances linked to them (rem_anticipo). getNextCode draws settlement codes from a database
 * sequence; GuardarLiquidacion and ActualizarLiquidacion write a settlement and its child rows in
 * one multi-statement PreparedStatement, and getLiquidacion and getLiquidaciones load rows and
 * then call CompletarOtrosMovimientos for the child lines. The save and update methods neither
 * commit nor roll back, while the closing, copying and deleting methods do, on the caller's
 * connection.
 */
package DAO;

import Otros.FuncionesGenerales;
import Otros.Rut;

import VO.LiquidacionSueldo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.GregorianCalendar;

/**
 * Every method is static and works on the Connection the caller passes in, which no method here
 * closes; failures are wrapped in RuntimeException with a Spanish message.
 */
public class LiquidacionSueldoDAO {
    
    /**
     * Inserts a new settlement under a fresh sequence code, inserts one rem_otrosmovimientos row
     * per movement, and points each listed advance at the new code, all in a single execute; the
     * code chosen is also written back into the passed object via setCodigo.
     */
    public static void GuardarLiquidacion(LiquidacionSueldo liquidacion, Connection con){
        // Read once so that the SQL string built below and the binding loop further down see the
        // same number of advances.
        Integer[] codigoAnticipos = liquidacion.getCodAnticipos();
        // The 30 columns here must line up with the first 30 setXxx calls below in exactly this
        // order; adding a column means adding its placeholder and its binding in the same
        // position.
        String SQL = "INSERT INTO \"GAS\".rem_liquidacionsueldo(mes, ano, base, gratificacion, "
                +" anticipos, saludpor, saludfijo, saludnombre,"
                +" comisionimponible, persona, cerrada, codigo, dias, comision,"
                +" asignacion, valorasignacion, colacion, movilizacion, intervalocomision, previsionnombre, previsionpor, segurocesantia, fecha, credito, " +
                  "comisionrango, intervalocomisionrango,comisionantigua, intervalocomisionantigua, comisionrf, intervalocomisionrf "
                +" ) VALUES (?,         ?,         ?,         ?,         ?, "
                +"           ?,         ?,         ?,         ?,         ?, "
                +"           ?,         ?,         ?,         ?,         ?, "
                +"           ?,         ?,         ?,         ?,         ?, "
                +"           ?,         ?,         ?,         ?,         ?, "
                +"           ?,         ?,         ?,         ?,         ? ); ";
        // Five placeholders per movement row, the last one being the new settlement code.
        String SQLmovs = "INSERT INTO \"GAS\".rem_otrosmovimientos"
                +   "(nombre, valor, imponible, descuento, liquidacion)"
                +    " VALUES (?, ?, ?, ?, ?); ";
        // Two placeholders per advance: the settlement code to store and the advance's own code.
        String SQLanticipos = "UPDATE \"GAS\".rem_anticipo"
            + " SET codigoliquidacion=?"
            + " WHERE codigo=?; ";
        
        // one insert per movement and one update per advance, all in a single statement
        for (int i = 0; i < liquidacion.getMovimientos().size(); i++) {
            SQL += SQLmovs;
        }
        // Parameter count example: 2 movements and 3 advances give 30 + 2*5 + 3*2 = 46
        // placeholders, and the binding loops below fill exactly that many in the same order.
        for (int i = 0; i < codigoAnticipos.length; i++) {
            SQL += SQLanticipos;
        }     
        
        try {
            // The code must be known before binding, because the settlement row and every child
            // row in the batch carry it; it comes from getNextCode, so a failed insert still uses
            // up a sequence value.
            liquidacion.setCodigo(getNextCode(con));
            try (PreparedStatement stat = con.prepareStatement(SQL)) {
            int i = 1;
            stat.setString(i++, liquidacion.getMes());
            stat.setInt(i++, liquidacion.getAno());
            stat.setInt(i++, liquidacion.getSueldoBase());
            stat.setInt(i++, liquidacion.getGratificacion());
            stat.setInt(i++, liquidacion.getAnticipos());            
            stat.setFloat(i++, liquidacion.getPorcentajeSalud());
            stat.setInt(i++, liquidacion.getFijoSalud());
            stat.setString(i++, liquidacion.getSalud());            
            stat.setBoolean(i++, liquidacion.isComisionImponible());
            stat.setString(i++, liquidacion.getRutVendedor().toString());
            stat.setBoolean(i++, liquidacion.isCerrada());
            stat.setInt(i++, liquidacion.getCodigo());          
            stat.setInt(i++, liquidacion.getDias());
            // getComisionKilo fills the comision column; the later getComisionKiloF and
            // getIntervaloKiloF values go into the comisionantigua columns, matching how
            // getLiquidacion reads them back.
            stat.setInt(i++, liquidacion.getComisionKilo());  
            stat.setInt(i++, liquidacion.getCantAsignacion());
            stat.setInt(i++, liquidacion.getValorAsignacion());            
            stat.setInt(i++, liquidacion.getColacion());
            stat.setInt(i++, liquidacion.getMovilizacion());            
            stat.setString(i++, liquidacion.getIntervaloComision());
            stat.setString(i++, liquidacion.getPrevision());
            stat.setFloat(i++, liquidacion.getPorcentajePrevision());
            stat.setFloat(i++, liquidacion.getSeguroCesantia());
            // getFecha is a Calendar; its millisecond instant becomes a java.sql.Date for the
            // fecha column.
            stat.setDate(i++, new java.sql.Date(liquidacion.getFecha().getTime().getTime()));
            stat.setInt(i++, liquidacion.getCredito());   
            stat.setFloat(i++, liquidacion.getComisionRango() );
            stat.setString(i++, liquidacion.getIntervaloRango()  );
            stat.setFloat(i++, liquidacion.getComisionKiloF() );
            stat.setString(i++, liquidacion.getIntervaloKiloF());
            stat.setFloat(i++, liquidacion.getComisionRF());
            stat.setString(i++, liquidacion.getIntervaloRF()  );
            
            // Movements are bound in list order, five values each, right after the 30 settlement
            // values.
            for (LiquidacionSueldo.OtrosMovimientos oMovs : liquidacion.getMovimientos()) {
                stat.setString(i++, oMovs.getNombre());
                stat.setInt(i++, oMovs.getValor());
                stat.setBoolean(i++, oMovs.isImponible());
                stat.setBoolean(i++, oMovs.isDescuento());
                stat.setInt(i++, liquidacion.getCodigo());
            }
            // Advances come last, matching the order the UPDATE statements were appended to the
            // SQL.
            for(int anticipo : codigoAnticipos){
                stat.setInt(i++, liquidacion.getCodigo());
                stat.setInt(i++, anticipo);
            }
            stat.execute();
            stat.close();
            }
        } catch (Exception ex) {
            throw new RuntimeException("Error al Guardar la Liquidacion de Sueldo", ex);
        }
    }
    
/**
 * Rewrites an existing settlement identified by getCodigo: first deletes all its movement rows and
 * unlinks all advances pointing to it, then updates the row, reinserts the object's current
 * movements and relinks its current advances, so the stored child rows end up matching the
 * object's lists.
 */
public static void ActualizarLiquidacion(LiquidacionSueldo liquidacion, Connection con){
        Integer[] codigoAnticipos = liquidacion.getCodAnticipos();
        // Runs first so the movement rows inserted later in the same batch replace, rather than
        // add to, the stored ones.
        String SQLdelOmonvs = "delete from \"GAS\".rem_otrosmovimientos where liquidacion = ?;";
        // Clears the link on every advance tied to this settlement, so advances dropped from
        // getCodAnticipos become unlinked while the kept ones are set again below.
        String SQLactAnti = "update \"GAS\".rem_anticipo set codigoliquidacion = null where codigoliquidacion = ?; ";

        // The SET list holds 25 fields plus the codigo in the WHERE clause; the comisionantigua
        // and comisionrf columns and their intervals are not included, so their stored values stay
        // as they were.
        String SQL = "UPDATE \"GAS\".rem_liquidacionsueldo SET mes=?, ano=?, base=?, gratificacion=?, "
                +" anticipos=?, saludpor=?, saludfijo=?, saludnombre=?,"
                +" comisionimponible=?, persona=?, cerrada=?, dias=?, "
                +" comision=?, asignacion=?, valorasignacion=?, colacion=?, "
                +" movilizacion=?, intervalocomision=?, previsionnombre=?, previsionpor=?, segurocesantia=?, fecha=?, "
                + "credito=?, comisionrango=?, intervalocomisionrango=? where codigo=? ; ";
        String SQLmovs = "INSERT INTO \"GAS\".rem_otrosmovimientos"
                +   "(nombre, valor, imponible, descuento, liquidacion)"
                +    " VALUES (?, ?, ?, ?, ?); ";
        String SQLanticipos = "UPDATE \"GAS\".rem_anticipo"
            + " SET codigoliquidacion=?"
            + " WHERE codigo=?; ";
        
        for (int i = 0; i < liquidacion.getMovimientos().size(); i++) {
            SQL += SQLmovs;
        }
        for (int i = 0; i < codigoAnticipos.length; i++) {
            SQL += SQLanticipos;
        }        
        
        // Statement order is delete, unlink, update, then the appended inserts and advance
        // updates; placeholders are numbered across the whole string, e.g. 1 movement and no
        // advances give 2 + 26 + 5 = 33.
        try (PreparedStatement stat = con.prepareStatement(SQLdelOmonvs + SQLactAnti + SQL)) {
            int i = 1;
            // These two values fill the delete and the unlink statements, in that order.
            stat.setInt(i++, liquidacion.getCodigo());
            stat.setInt(i++, liquidacion.getCodigo());

            stat.setString(i++, liquidacion.getMes());
            stat.setInt(i++, liquidacion.getAno());
            stat.setInt(i++, liquidacion.getSueldoBase());
            stat.setInt(i++, liquidacion.getGratificacion());
            stat.setInt(i++, liquidacion.getAnticipos());            
            stat.setFloat(i++, liquidacion.getPorcentajeSalud());
            stat.setInt(i++, liquidacion.getFijoSalud());
            stat.setString(i++, liquidacion.getSalud());            
            stat.setBoolean(i++, liquidacion.isComisionImponible());
            stat.setString(i++, liquidacion.getRutVendedor().toString());
            stat.setBoolean(i++, liquidacion.isCerrada());            
            stat.setInt(i++, liquidacion.getDias());
            stat.setInt(i++, liquidacion.getComisionKilo());  
            stat.setInt(i++, liquidacion.getCantAsignacion());
            stat.setInt(i++, liquidacion.getValorAsignacion());            
            stat.setInt(i++, liquidacion.getColacion());
            stat.setInt(i++, liquidacion.getMovilizacion());            
            stat.setString(i++, liquidacion.getIntervaloComision());
            stat.setString(i++, liquidacion.getPrevision());
            stat.setFloat(i++, liquidacion.getPorcentajePrevision());
            stat.setFloat(i++, liquidacion.getSeguroCesantia());
            stat.setDate(i++, new java.sql.Date(liquidacion.getFecha().getTime().getTime()));
            stat.setInt(i++, liquidacion.getCredito());            
            stat.setFloat(i++, liquidacion.getComisionRango() );  
            stat.setString(i++, liquidacion.getIntervaloRango()  );            
            // The settlement code for the WHERE clause is bound after all 25 SET values, as the
            // 26th placeholder of the UPDATE.
            stat.setInt(i++, liquidacion.getCodigo());
            for (LiquidacionSueldo.OtrosMovimientos oMovs : liquidacion.getMovimientos()) {
                stat.setString(i++, oMovs.getNombre());
                stat.setInt(i++, oMovs.getValor());
                stat.setBoolean(i++, oMovs.isImponible());
                stat.setBoolean(i++, oMovs.isDescuento());
                stat.setInt(i++, liquidacion.getCodigo());
            }
            for(int anticipo : codigoAnticipos){
                stat.setInt(i++, liquidacion.getCodigo());
                stat.setInt(i++, anticipo);
            }
            
            stat.execute();
            stat.close();
        } catch (Exception ex) {
            throw new RuntimeException("Error al Guardar la Liquidacion de Sueldo", ex);
        }
    }

    /**
     * Draws the next value from the codigoliquidacionsueldo sequence with PostgreSQL nextval;
     * every call consumes a value whether or not the code is later used.
     */
    public static int getNextCode(Connection con){
        String SQL = "select nextval('\"GAS\".codigoliquidacionsueldo')";
        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            Integer salida = null;
            
            // nextval yields a single row, so the loop keeps that one value.
            while (rs.next()) {
                salida = rs.getInt(1);                
            }
            try{ rs.close(); stat.close();} catch (Exception ex) { }
            return salida;
        } catch (Exception ex) {
            throw new RuntimeException("Error al obtener el codigo", ex);
        }
    }
    
    /**
     * Lists every settlement not yet closed, joined to personal on the rut; each result object
     * carries only the rut, the name parts joined with spaces, the code, the month and the year.
     */
    public static ArrayList<LiquidacionSueldo> getLiquidacionesSinCerrar(Connection con){
        // The implicit join drops settlements whose persona has no matching row in personal.
        String SQL = "select per.rut,per.nombre, per.paterno, per.materno,rl.codigo, rl.mes,rl.ano from \"GAS\".rem_liquidacionsueldo rl, \"GAS\".personal per"
                + " where rl.persona = per.rut and not rl.cerrada ";
        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            ArrayList<LiquidacionSueldo> salida = new ArrayList<>();
            
            while (rs.next()) {
                int i = 1;
                LiquidacionSueldo liq = new LiquidacionSueldo();
                liq.setRutVendedor(new Rut(rs.getString(i++)));
                liq.setNombrePersona(rs.getString(i++)+" "+rs.getString(i++)+" "+rs.getString(i++));
                liq.setCodigo(rs.getInt(i++));
                liq.setMes( rs.getString(i++));
                liq.setAno( rs.getInt(i++));
                salida.add(liq);
            }
            try{ rs.close(); stat.close();} catch (Exception ex) { }
            return salida;
        } catch (Exception ex) {
            throw new RuntimeException("Error al obtener las liquidaciones", ex);
        }
        
    }
    
    /**
     * Loads one full settlement by code, including the person's name, the codes of the advances
     * linked to it and its movement lines; returns null when no row matches the code together with
     * a personal row.
     */
    public static LiquidacionSueldo getLiquidacion(int codigo,Connection con){
        String SQL = "SELECT rl.mes, rl.ano, rl.base, rl.gratificacion, rl.anticipos, rl.saludpor, rl.saludfijo,"
                + " rl.saludnombre, rl.comisionimponible, rl.persona, rl.cerrada, rl.codigo, rl.dias,"
                + " rl.comision, rl.asignacion, rl.valorasignacion, rl.colacion, rl.movilizacion,"
                + " rl.intervalocomision, rl.intervalocomisionrango, rl.comisionrango, "
                + "rl.intervalocomisionantigua ,rl.comisionantigua ,rl.comisionrf , rl.intervalocomisionrf , "
                + "rl.previsionnombre, rl.previsionpor, rl.segurocesantia,rl.credito, rl.fecha, coalesce(per.nombre,'')||' '||coalesce(per.paterno,'')||' '||coalesce(per.materno,'')," +
                      " array(select an.codigo from \"GAS\".rem_anticipo an where an.codigoliquidacion = rl.codigo)" +
                " FROM \"GAS\".rem_liquidacionsueldo rl, \"GAS\".personal per where codigo = "+codigo+" "
                +"and rl.persona = per.rut ; ";
        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            LiquidacionSueldo salida = null;
            // codigo identifies one settlement, so at most one row is expected; if several came
            // back, the last one read would be returned.
            while (rs.next()) {
                int i = 1;
                LiquidacionSueldo liq = new LiquidacionSueldo();
                
                liq.setMes( rs.getString(i++));
                liq.setAno( rs.getInt(i++));
                liq.setSueldoBase(  rs.getInt(i++));
                liq.setGratificacion( rs.getInt(i++));
                liq.setAnticipos( rs.getInt(i++));                
                liq.setPorcentajeSalud( rs.getFloat(i++));
                liq.setFijoSalud( rs.getInt(i++));
                liq.setSalud( rs.getString(i++));
                liq.setComisionImponible( rs.getBoolean(i++));
                liq.setRutVendedor(new Rut(rs.getString(i++)));
                liq.setCerrada( rs.getBoolean(i++));
                liq.setCodigo(rs.getInt(i++));
                liq.setDias( rs.getInt(i++));
                liq.setComisionKilo( rs.getInt(i++));
                liq.setCantAsignacion( rs.getInt(i++));                
                liq.setValorAsignacion( rs.getInt(i++));
                liq.setColacion( rs.getInt(i++));
                liq.setMovilizacion( rs.getInt(i++));
                liq.setIntervaloComision( rs.getString(i++));
                // Result columns are read strictly in SELECT order; the interval and commission
                // pairs come in alternating order here, unlike in the INSERT, so each setter must
                // stay matched to its column position.
                liq.setIntervaloRango( rs.getString(i++));
                liq.setComisionRango(rs.getFloat(i++));
                liq.setIntervaloKiloF( rs.getString(i++));
                liq.setComisionKiloF( rs.getFloat(i++));
                
                liq.setComisionRF( rs.getFloat(i++));
                liq.setIntervaloRF( rs.getString(i++));

                liq.setPrevision( rs.getString(i++));
                liq.setPorcentajePrevision( rs.getFloat(i++));
                liq.setSeguroCesantia(  rs.getFloat(i++));   
                liq.setCredito(rs.getInt(i++));              
                // fecha is read as text and turned into the object's date by
                // FuncionesGenerales.FormatoFechaBD.
                liq.setFecha( FuncionesGenerales.FormatoFechaBD( rs.getString(i++)));   
                liq.setNombrePersona(rs.getString(i++));
                // The array is the last column, so advancing i only inside this branch affects
                // nothing after it; a settlement with no advances yields an empty array and thus
                // an empty code list.
                if(rs.getArray(i) != null){
                    liq.setCodAnticipos((Integer[]) rs.getArray(i++).getArray());
                }
                
                
                // Issues a further query on the same connection to attach the movement lines.
                CompletarOtrosMovimientos(liq,con);
                salida = liq;
            }
            try{ rs.close(); stat.close();} catch (Exception ex) { }
            return salida;
        } catch (Exception ex) {
            throw new RuntimeException("Error al obtener la liquidacion", ex);
        }
    }

    /**
     * Replaces the settlement's movement list with the rows stored under its code; with no
     * matching rows it sets an empty list, so callers never keep movements left over from an
     * earlier state of the object.
     */
    private static void CompletarOtrosMovimientos(LiquidacionSueldo liquidacion, Connection con ) {
        String SQL = "SELECT nombre, valor, imponible, descuento "
                +" FROM \"GAS\".rem_otrosmovimientos where liquidacion = "+String.valueOf( liquidacion.getCodigo() )
                +"; ";
        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            ArrayList<LiquidacionSueldo.OtrosMovimientos> movimientos = new ArrayList<>();
            
            while (rs.next()) {
                int i = 1;
                LiquidacionSueldo.OtrosMovimientos movimiento = new LiquidacionSueldo.OtrosMovimientos();
                movimiento.setNombre( rs.getString(i++)  );
                movimiento.setValor( rs.getInt(i++)  );
                movimiento.setImponible( rs.getBoolean(i++)  );
                movimiento.setDescuento( rs.getBoolean(i++)  );
                movimientos.add(movimiento);
            }
            liquidacion.setMovimientos(movimientos);
            try{ rs.close(); stat.close();} catch (Exception ex) { }
        } catch (Exception ex) {
            throw new RuntimeException("Error al obtener los movimientos de la liquidacion.", ex);
        }
    }

    /**
     * Same as the full overload with no month filter (null) and no year filter (0).
     */
    public static ArrayList<LiquidacionSueldo> getLiquidaciones(int[] codLiquidaciones, Boolean cerrada, Connection con) {
        return getLiquidaciones(codLiquidaciones,cerrada,null,0,con);
    }
    
    /**
     * Loads settlements matching the given codes, closed flag, month and year, each with its
     * movement lines; the commission range and later commission fields and the advance codes are
     * not read here.
     */
    public static ArrayList<LiquidacionSueldo> getLiquidaciones(int[] codLiquidaciones, Boolean cerrada, String mes, int ano, Connection con) {
        String SQL = "SELECT mes, ano, base, gratificacion, anticipos, saludpor, saludfijo, "
                +" saludnombre, comisionimponible, persona, cerrada, codigo, dias, comision, "
                +" asignacion, valorasignacion, colacion, movilizacion, intervalocomision, "
                +" previsionnombre, previsionpor, segurocesantia, rl.credito, fecha, coalesce(per.nombre,'')||' '||coalesce(per.paterno,'')||' '||coalesce(per.materno,'') "
                +"FROM \"GAS\".rem_liquidacionsueldo rl, \"GAS\".personal per where rl.persona = per.rut ";
        // Builds "and codigo in (...)" only when codes are given; an empty array adds no code
        // filter at all, so every settlement passing the other filters is returned. For {4,7} the
        // clause is "and codigo in (4,7) ", for {9} it is "and codigo in (9) " because the first
        // and last index coincide.
        for(int i = 0; i < codLiquidaciones.length;i++){
            if (i == 0) {
                SQL += "and codigo in (";
            } else {
                SQL += ",";
            }
            SQL += String.valueOf(codLiquidaciones[i]);
            if (i == codLiquidaciones.length - 1) {
                SQL += ") ";
            }
        }   
        // null leaves both open and closed settlements in; true or false is written as the SQL
        // boolean literal.
        if(cerrada != null){
            SQL += "and cerrada = "+String.valueOf(cerrada) + " ";
        }
        if(mes != null){
            // Single quotes in the month are doubled so the value stays inside its string literal.
            SQL += "and mes = '"+mes.replace("'", "''") + "' ";
        }        
        // Any year of zero or below means no year filter.
        if(ano > 0){
            SQL += "and ano = "+ano + " ";
        }
        
        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            ArrayList<LiquidacionSueldo> salida = new ArrayList<>();
           
            // Each row triggers one CompletarOtrosMovimientos query, so N settlements cost N + 1
            // queries.
            while (rs.next()) {
                int i = 1;
                LiquidacionSueldo liq = new LiquidacionSueldo();
                
                liq.setMes( rs.getString(i++));
                liq.setAno( rs.getInt(i++));
                liq.setSueldoBase(  rs.getInt(i++));
                liq.setGratificacion( rs.getInt(i++));
                liq.setAnticipos( rs.getInt(i++));
                liq.setPorcentajeSalud( rs.getFloat(i++));
                liq.setFijoSalud( rs.getInt(i++));
                liq.setSalud( rs.getString(i++));
                liq.setComisionImponible( rs.getBoolean(i++));
                liq.setRutVendedor(new Rut(rs.getString(i++)));
                liq.setCerrada( rs.getBoolean(i++));
                liq.setCodigo(rs.getInt(i++));
                liq.setDias( rs.getInt(i++));
                liq.setComisionKilo( rs.getInt(i++));
                liq.setCantAsignacion( rs.getInt(i++));
                liq.setValorAsignacion( rs.getInt(i++));
                liq.setColacion( rs.getInt(i++));
                liq.setMovilizacion( rs.getInt(i++));
                liq.setIntervaloComision( rs.getString(i++));
                liq.setPrevision( rs.getString(i++));
                liq.setPorcentajePrevision( rs.getFloat(i++));
                liq.setSeguroCesantia(  rs.getFloat(i++));
                liq.setCredito(rs.getInt(i++));
                liq.setFecha( FuncionesGenerales.FormatoFechaBD( rs.getString(i++)));   
                
                liq.setNombrePersona(rs.getString(i++));
                
                CompletarOtrosMovimientos(liq,con);
                salida.add(liq);
            }
            try{ rs.close(); stat.close();} catch (Exception ex) { }
            return salida;
        } catch (Exception ex) {
            throw new RuntimeException("Error al obtener las liquidaciones", ex);
        }
    }

    /**
     * Marks the given settlements as closed and records one payment per settlement, plus a credit
     * payment when the settlement has a credit above zero, then commits; any failure rolls the
     * connection back.
     */
    public static void CerrarLiquidaciones(ArrayList<LiquidacionSueldo> liquidaciones, String sucursal, Connection con) {
        String SQL = "update \"GAS\".rem_liquidacionsueldo set cerrada = true where ";
        // The IN list is opened only by the first element, so the list must hold at least one
        // settlement for this statement to be well formed.
        for(int i = 0; i < liquidaciones.size();i++){
            if(i == 0){
                SQL += "codigo in (";
            }else{
                SQL += ",";
            }
            SQL += String.valueOf(liquidaciones.get(i).getCodigo());
        }
        SQL += "); ";
        String SQLmov = "INSERT INTO \"GAS\".cajamovimiento(codigo, fecha, hora, cantidad, "
                + "monto, metodo, cuenta,tipo, observacion,causal,sucursal)"
                +"VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?,?,?); ";
        String SQLbanco = "INSERT INTO \"GAS\".bancomovimiento(codigo, fecha, "
                + "monto, cuenta,tipo, observacion,cuentabancaria,causal)"
                +"VALUES (?, ?, ?, ?, ?, ?, ?, ?); ";
        String SQLCredito = "INSERT INTO \"GAS\".pagocredito( id, fecha, persona, observacion, monto, forma) " +
                            "VALUES (?, ?, ?, ?, ?, ?); ";
        
        // payments go to the cash register or to the bank account named in getCaja()
        for(int i = 0; i < liquidaciones.size();i++){
            // getCaja must be non-null: the literal "Caja" selects the cash movement insert, and
            // any other value is taken as the bank account and selects the bank insert.
            if(liquidaciones.get(i).getCaja().equals("Caja")){
                SQL += SQLmov;
            }else{
                SQL += SQLbanco;
            }
            // The statements are appended per settlement in the same order the binding loop visits
            // them, so placeholder positions stay aligned; e.g. a cash settlement with credit
            // followed by a bank one without gives 11 + 6 + 8 = 25 placeholders.
            if(liquidaciones.get(i).getCredito() > 0){
                SQL+= SQLCredito;
            }
        }
        // The UPDATE that closes the settlements has no placeholders, so numbering starts with the
        // first payment insert.
        try (PreparedStatement stat = con.prepareStatement(SQL)) {
            int i = 1;
            for (LiquidacionSueldo liquidacion : liquidaciones) {
                if(liquidacion.getCaja().equals("Caja")){
                    // The cash movement code is fetched per settlement before binding, and the
                    // date and time are taken from the current clock at bind time.
                    Long codigo = MovimientoCajaDAO.getNextCode(con);
                    stat.setLong(i++, codigo);
                    stat.setDate(i++, new java.sql.Date(new java.util.Date().getTime()));
                    stat.setTime(i++, new java.sql.Time(new java.util.Date().getTime()));
                    stat.setInt(i++, 1);
                    // The amount paid out is the settlement's getSaldoAPagar value.
                    stat.setInt(i++, liquidacion.getSaldoAPagar());
                    stat.setString(i++, "EFECTIVO");
                    stat.setString(i++, "REMUNERACIONES");
                    stat.setString(i++, "EGRESO");
                    stat.setString(i++, "Liquidacion de "+liquidacion.getNombrePersona());
                    stat.setString(i++,"Pago Liquidacion de Sueldo COD "+liquidacion.getCodigo());
                    stat.setString(i++, sucursal);                
                }else{
                    // Bank movements take their code from BancoDAO.getNextCode, and getCaja
                    // supplies the cuentabancaria column.
                    Long codigo = BancoDAO.getNextCode(con);
                    stat.setLong(i++, codigo);
                    stat.setDate(i++, new java.sql.Date(new java.util.Date().getTime()));
                    stat.setInt(i++, liquidacion.getSaldoAPagar());
                    stat.setString(i++, "REMUNERACIONES");
                    stat.setString(i++, "EGRESO");
                    stat.setString(i++, "Liquidacion de "+liquidacion.getNombrePersona());
                    stat.setString(i++,liquidacion.getCaja());         
                    stat.setString(i++,"Pago Liquidacion de Sueldo COD "+liquidacion.getCodigo());
                }
                if(liquidacion.getCredito() > 0){
                    // The pagocredito id is taken from MovimientoCajaDAO.getNextCode, the same
                    // source used for cash movements.
                    long codigo = MovimientoCajaDAO.getNextCode(con);
                    stat.setLong(i++, codigo);
                    stat.setDate(i++, new java.sql.Date(new java.util.Date().getTime()));
                    stat.setString(i++, liquidacion.getRutVendedor().toString());
                    stat.setString(i++, "PAGADO POR LIQUIDACION DE SUELDO");
                    stat.setInt(i++, liquidacion.getCredito());
                    stat.setString(i++, "EFECTIVO");    
                }
            }
            stat.execute();
            // The commit covers the closing update, all payment rows and any uncommitted earlier
            // work on this connection.
            con.commit();
            stat.close();
        } catch (Exception ex) {
            // Errors during rollback are swallowed so that the original failure is the one
            // rethrown.
            try{ con.rollback();} catch (Exception exx) { }
            throw new RuntimeException("Error al Ingresar el pago de las liquidaciones", ex);
        }
    }

    /**
     * Creates new open settlements for a target month and year by copying every settlement of a
     * source month and year, refreshing the health, pension, family allowance and unemployment
     * insurance data from each person's current record, and copying their movement lines to the
     * new codes; commits on success and rolls back on failure.
     */
    public static void copiarLiquidaciones(String mesACopiar, int anoACopiar, String mes, int ano, GregorianCalendar nuevaFecha, Connection con) {
        // temporary table maps each copied liquidacion code to its new code
        String SQL = "create local temp table liquidaCopiadas (liquida int, nueva int) ; ";
        // Each source settlement gets a fresh code from the same sequence getNextCode uses; this
        // mapping lets the settlement copy and the movement copy below both find the new code.
        SQL += "insert into liquidaCopiadas select codigo, nextval( ' \"GAS\".codigoliquidacionsueldo ' ) "
                + "from \"GAS\".rem_liquidacionsueldo where mes = ? and ano = ?  ; ";
        SQL += "insert into \"GAS\".rem_liquidacionsueldo ( "
                +" mes, ano, base, gratificacion, "
                +" anticipos, saludpor, saludfijo, saludnombre,"
                +" comisionimponible, persona, cerrada, codigo, dias, comision,"
                +" asignacion, valorasignacion, colacion, movilizacion,"
                +" previsionnombre, previsionpor, segurocesantia, fecha) "
                +" SELECT ? , ? , base, gratificacion, 0,"
                + " (select porcentaje from \"GAS\".rem_salud sa, \"GAS\".rem_personaliquidacion pl where rl.persona = pl.persona and pl.salud = sa.nombre),"
                + " (select fijo from \"GAS\".rem_salud sa, \"GAS\".rem_personaliquidacion pl where rl.persona = pl.persona and pl.salud = sa.nombre),"
                + " (select salud from \"GAS\".rem_personaliquidacion pl where rl.persona = pl.persona),"
                + " (select comisionimponible from \"GAS\".rem_personaliquidacion pl where rl.persona = pl.persona),"
                + " persona, false,"
                + " (select nueva from liquidaCopiadas lc where rl.codigo = lc.liquida)"
                + " , 30, 0, "
                + " (select cantasignacion from \"GAS\".rem_personaliquidacion pl where rl.persona = pl.persona),"
                + " (select valorasignacion from \"GAS\".rem_personaliquidacion pl where rl.persona = pl.persona),"
                + " colacion, movilizacion,"
                + " (select afp from \"GAS\".rem_personaliquidacion pl where rl.persona = pl.persona),"
                + " (select valor from \"GAS\".rem_personaliquidacion pl, \"GAS\".rem_afp af where rl.persona = pl.persona and pl.afp = af.nombre),"
                + " (select segurocesantia from \"GAS\".rem_personaliquidacion pl where rl.persona = pl.persona),"
                + " ?  "
                + "FROM \"GAS\".rem_liquidacionsueldo rl where codigo in (select liquida from liquidaCopiadas) ; ";
        // Movement lines are duplicated with the same name, value and flags, remapped to the new
        // settlement code through the temporary table.
        SQL += "INSERT INTO \"GAS\".rem_otrosmovimientos( nombre, valor, imponible, descuento, liquidacion) "
                + "SELECT nombre, valor, imponible, descuento, "
                + "(select nueva from liquidaCopiadas lc where om.liquidacion = lc.liquida) "
                + "FROM \"GAS\".rem_otrosmovimientos om where liquidacion in (select liquida from liquidaCopiadas) ; ";
        // The temporary table is dropped within the same batch so a later call on the same
        // connection can create it again.
        SQL += "drop table liquidaCopiadas ; ";
        try (PreparedStatement stat = con.prepareStatement(SQL)) {
            // Placeholders in order: source month and year for the mapping insert, then target
            // month and year for the copied rows, then the new date; e.g. copying the source month
            // into the target month fills 1-2 with the source values and 3-4 with the target ones.
            int i = 1;
            stat.setString(i++, mesACopiar );
            stat.setInt(i++, anoACopiar );
            stat.setString(i++, mes );
            stat.setInt(i++,  ano);           
            stat.setDate(i++, new java.sql.Date(nuevaFecha.getTime().getTime() ));
            stat.execute();
            con.commit();
            stat.close();
        } catch (Exception ex) {
            try{ con.rollback();} catch (Exception exx) { }
            throw new RuntimeException("Error al copiar las liquidaciones "+ex, ex);
        }
    }

    /**
     * Deletes the settlement only if it is still open; for a closed or unknown code the delete
     * matches nothing and completes without error, then commits.
     */
    public static void EliminarLiquidacion(int codigoLiquidacion, Connection con) {
        String SQL = "DELETE FROM \"GAS\".rem_liquidacionsueldo"
                +" WHERE codigo = ? and not cerrada; ";
        try (PreparedStatement stat = con.prepareStatement(SQL)) {
            int i = 1;
            stat.setInt(i++, codigoLiquidacion);
            stat.execute();
            con.commit();
            stat.close();
        } catch (Exception ex) {
            try{ con.rollback();} catch (Exception exx) { }
            throw new RuntimeException("Error al eliminar las liquidaciones", ex);
        }
    }

}
