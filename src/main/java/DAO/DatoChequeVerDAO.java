/*
 * Reads and flags cheque rows in the GAS.detallechequeliquidacion table. The two search methods
 * build one select from optional filters and map each row into a DatoChequeVO. Each filter adds
 * its placeholder and its value in the same step, so parameter positions stay aligned. The first
 * search returns rows whose marcar is not true within a date range; the second returns rows with a
 * given marcar value. The update methods set or clear marcar for the ids of a list of such
 * objects, and one of them also writes a log row per cheque and commits.
 */
package DAO;

import VO.DatoChequeVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;

public class DatoChequeVerDAO {
    
    /**
     * Returns unmarked cheques dated from strFechaI to strFechaT inclusive, newest first, narrowed
     * by each filter that is given; every filter is an equality test, so monto must equal valor
     * exactly.
     */
    public static ArrayList<DatoChequeVO> BuscaDatosCheques1(String strFechaI, String strFechaT, String banco, String cuenta, String cheque, String monto,String nominativo,String cf,Connection con) throws Exception {
        // filter values are bound as untyped parameters so the server infers their types like literals
        ArrayList<String> params = new ArrayList<>();
        // Rows with a null marcar also drop out, since null != true is not true in SQL; the two
        // dates take the first two placeholders, so params starts with them before any filter
        // value.
        String strQuery = "select id, numero, fecha, banco, descripcion, valor, guia, nominativo, chequefecha from \"GAS\".detallechequeliquidacion where marcar != true and fecha between ?:: date and ?:: date ";
        params.add(strFechaI);
        params.add(strFechaT);
        try {

            // Null or empty leaves a text filter off; a clause and its value are always appended
            // together, so the nth ? matches params index n-1.
            if (banco != null && !banco.equals("")) {
                strQuery += "and banco = ? ";
                params.add(banco);
            }

            if (cuenta != null && !cuenta.equals("")) {
                strQuery += "and guia = ? ";
                params.add(cuenta);
            }
            
            if (cheque != null && !cheque.equals("")) {
                strQuery += "and numero = ? ";
                params.add(cheque);
            }

            if (monto != null && !monto.equals("")) {
                strQuery += "and valor = ? ";
                params.add(monto);
            }
            
            if (nominativo != null && !nominativo.equals("TODOS")) {
                strQuery += "and nominativo = ? ";
                params.add(nominativo);
            }
            
            if (cf != null && !cf.equals("TODOS")) {
                strQuery += "and chequefecha = ? ";
                params.add(cf);
            }

            strQuery += "ORDER BY fecha DESC;";

            try (PreparedStatement stat = con.prepareStatement(strQuery)) {
            for (int p = 0; p < params.size(); p++) {
                // JDBC parameter indexes are 1-based, hence p + 1.
                stat.setObject(p + 1, params.get(p), Types.OTHER);
            }

            ResultSet rs = stat.executeQuery();
            ArrayList<DatoChequeVO> arrDcvo = new ArrayList();
            while (rs.next()) {
                // i is used only once, reading id as column 1; the other columns are read by name,
                // so reordering the select list does not shift them.
                int i = 1;
                DatoChequeVO dcvo = new DatoChequeVO();
                dcvo.setID(rs.getInt(i++));
                dcvo.setBanco(rs.getString("banco"));
                dcvo.setNroGuia(rs.getString("guia"));
                dcvo.setNroCheque(rs.getString("numero"));
                dcvo.setMonto(rs.getInt("valor"));
                dcvo.setFecha(rs.getDate("fecha"));
                dcvo.setDescripcion(rs.getString("descripcion"));
                dcvo.setNominativo(rs.getString("nominativo"));
                // chequefecha is carried in the cliente field of the value object.
                dcvo.setCliente(rs.getString("chequefecha"));
                arrDcvo.add(dcvo);
            }
            // This explicit close runs before try-with-resources closes stat again; errors from it
            // are ignored so the list is still returned.
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return arrDcvo;
            }
        } catch (SQLException ex) {
            // Only SQLException is wrapped here, with the cause kept; other exceptions pass
            // through unchanged.
            throw new Exception("Error al rescatar los detalle de lo cheques.", ex);
        }

    }
    


     /**
      * Same search as BuscaDatosCheques1 without the date range: it selects rows whose marcar
      * equals marcados and also copies marcar into each result.
      */
     public static ArrayList<DatoChequeVO> BuscaDatosChequesM(String strFechaI, String strFechaT, String banco, String cuenta, String cheque, String monto,String nominativo,String cf,boolean marcados,Connection con) throws Exception {
        // filter values are bound as untyped parameters so the server infers their types like literals
        ArrayList<String> params = new ArrayList<>();
        // The boolean is concatenated as the literal true or false rather than bound, so it takes
        // no slot in params and the first filter value becomes parameter 1.
        String strQuery = "select id, numero, fecha, banco, descripcion, valor, guia, nominativo, chequefecha, marcar from \"GAS\".detallechequeliquidacion where marcar = "+marcados+" ";
        try {

            if (banco != null && !banco.equals("")) {
                strQuery += "and banco = ? ";
                params.add(banco);
            }

            if (cuenta != null && !cuenta.equals("")) {
                strQuery += "and guia = ? ";
                params.add(cuenta);
            }
            
            if (cheque != null && !cheque.equals("")) {
                strQuery += "and numero = ? ";
                params.add(cheque);
            }

            if (monto != null && !monto.equals("")) {
                strQuery += "and valor = ? ";
                params.add(monto);
            }
            
            if (nominativo != null && !nominativo.equals("TODOS")) {
                strQuery += "and nominativo = ? ";
                params.add(nominativo);
            }
            
            if (cf != null && !cf.equals("TODOS")) {
                strQuery += "and chequefecha = ? ";
                params.add(cf);
            }

            strQuery += "ORDER BY fecha DESC;";

            try (PreparedStatement stat = con.prepareStatement(strQuery)) {
            for (int p = 0; p < params.size(); p++) {
                stat.setObject(p + 1, params.get(p), Types.OTHER);
            }

            ResultSet rs = stat.executeQuery();
            ArrayList<DatoChequeVO> arrDcvo = new ArrayList();
            while (rs.next()) {
                int i = 1;
                DatoChequeVO dcvo = new DatoChequeVO();
                dcvo.setID(rs.getInt(i++));
                dcvo.setBanco(rs.getString("banco"));
                dcvo.setNroGuia(rs.getString("guia"));
                dcvo.setNroCheque(rs.getString("numero"));
                dcvo.setMonto(rs.getInt("valor"));
                dcvo.setFecha(rs.getDate("fecha"));
                dcvo.setDescripcion(rs.getString("descripcion"));
                dcvo.setNominativo(rs.getString("nominativo"));
                dcvo.setCliente(rs.getString("chequefecha"));
                dcvo.setMarcar(rs.getBoolean("marcar"));
                arrDcvo.add(dcvo);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return arrDcvo;
            }
        } catch (SQLException ex) {
            throw new Exception("Error al rescatar los detalle de lo cheques.", ex);
        }

    }
    
    
     
     /**
      * Marks each cheque in cheques and logs one row per cheque, all in one multi-statement string
      * sent in a single execute. It commits on success and rolls back on SQLException, so the
      * connection is expected to have auto-commit off.
      */
     public static void CuadrarCheque(String MARCO, String u, String f, String h, ArrayList<DatoChequeVO> cheques, Connection con) throws SQLException, Exception {

        // Six placeholders per cheque: the id for the update, then user, date, time, description
        // and the id again as the log row's codigocheque.
        String SQL = "update \"GAS\".detallechequeliquidacion set marcar = true "
              + "     where id = ? ;"
              + "insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion,codigocheque) "
              + "values (?,?,?,?,?);";

        String SQLL = "";

        // The statement pair is repeated once per cheque; with two cheques SQLL holds four
        // statements and twelve placeholders.
        for (int i = 0; i < cheques.size(); i++) {
            SQLL += SQL;
        }

        PreparedStatement stat = null;
        try {
            stat = con.prepareStatement(SQLL);
            // i keeps counting across cheques, so cheque k (from 0) fills parameters 6k+1 to 6k+6;
            // for the second cheque that is 7 to 12, matching its copy of SQL.
            int i = 1;
            for (DatoChequeVO cheque : cheques) {
                stat.setInt(i++, cheque.getID());
                stat.setObject(i++, u, Types.OTHER);
                stat.setObject(i++, f, Types.OTHER);
                stat.setObject(i++, h, Types.OTHER);
                // The log description is MARCO followed by " CHEQUE".
                stat.setObject(i++, MARCO + " CHEQUE", Types.OTHER);
                stat.setInt(i++, cheque.getID());
            }

            stat.execute();
            con.commit();
            stat.close();
        } catch (SQLException ex) {
            // Rollback runs before the statement is closed and the error is rethrown, so updates
            // and log rows from this execute are not left pending on the connection.
            con.rollback();
            if (stat != null) stat.close();
            throw new Exception("Error al marcar los vouchers.", ex);
        }
    }
     
     
      /**
       * Sets marcar to true for every id in cheques with a single update; it neither commits nor
       * rolls back, so completing the transaction is left to the caller's connection.
       */
      public static void CuadrarCheque(ArrayList<DatoChequeVO> cheques,Connection con) {

        // without ids the update would have no where clause and touch every row
        if (cheques.isEmpty()) {
            return;
        }

        String SQL =  "update \"GAS\".detallechequeliquidacion set marcar = true ";
    
        // One OR term per cheque; for three cheques the tail is "where (id = ?) or (id = ?) or (id
        // = ?) ;", with ids bound in list order.
        for (int i = 0; i < cheques.size(); i++) {
            if (i == 0) {
                SQL += "where ";
            } else {
                SQL += "or ";
            }
            SQL += "(id = ?  ) ";
        }
        SQL += ";";
        
        try (PreparedStatement stat = con.prepareStatement(SQL)) {
            int i = 1;
            for (DatoChequeVO cheque : cheques) {
                stat.setInt(i++, cheque.getID());
            }            
            stat.execute();
            try{stat.close();}catch(Exception ex){}
        } catch (SQLException ex) {
            // SQLException is rethrown unchecked, which is why the method declares no throws
            // clause.
            throw new RuntimeException("Error al cuadrar el Cheques.", ex);
        }

    }
      
    /**
     * Clears marcar for the given ids, reversing CuadrarCheque(cheques, con), with the same
     * where-building, transaction and error rules.
     */
    public static void CuadrarChequeD(ArrayList<DatoChequeVO> cheques,Connection con) {

        // without ids the update would have no where clause and touch every row
        if (cheques.isEmpty()) {
            return;
        }

        // Same where-building as the marking update; only the value written differs.
        String SQL =  "update \"GAS\".detallechequeliquidacion set marcar = false ";
    
        for (int i = 0; i < cheques.size(); i++) {
            if (i == 0) {
                SQL += "where ";
            } else {
                SQL += "or ";
            }
            SQL += "(id = ?  ) ";
        }
        SQL += ";";
        
        try (PreparedStatement stat = con.prepareStatement(SQL)) {
            int i = 1;
            for (DatoChequeVO cheque : cheques) {
                stat.setInt(i++, cheque.getID());
            }            
            stat.execute();
            try{stat.close();}catch(Exception ex){}
        } catch (SQLException ex) {
            throw new RuntimeException("Error al cuadrar el Cheques.", ex);
        }

    }
}
