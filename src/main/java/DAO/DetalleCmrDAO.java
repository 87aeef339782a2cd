/*
 * Stores one detallecmr row that holds, for a liquidacion, the count of each denomination from 1
 * to 20000 read from a DetalleCmrVO.
 */
package DAO;

import VO.DetalleCmrVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class DetalleCmrDAO {

    public DetalleCmrDAO() {
    }

    /**
     * The column names are quoted numerals, and each VO getter goes to the column of the same
     * number: liquidacion is bound as parameter 1, then the counts in ascending order from
     * parameter 2. The commit assumes auto-commit is off.
     */
    public static void GuardarDetalleCmr(DetalleCmrVO dmvo, Connection con) {
        //@Descrip= codigo
        long loLiquidacion = dmvo.getLiquidacion();
        //@Descrip= detalle
        int intUno = dmvo.get1();
        int intCinco = dmvo.get5();
        int intDiez = dmvo.get10();
        int intCincuenta = dmvo.get50();
        int intCien = dmvo.get100();
        int intQuinientos = dmvo.get500();
        int intMil = dmvo.get1000();
        int intDosMil = dmvo.get2000();
        int intCincoMil = dmvo.get5000();
        int intDiezMil = dmvo.get10000();
        int intVeinteMil = dmvo.get20000();

        String strQuery = "insert into \"GAS\".detallecmr(liquidacion,\"1\",\"5\",\"10\",\"50\",\"100\""
                + ",\"500\",\"1000\",\"2000\",\"5000\",\"10000\",\"20000\")values"
                + "(?,?,?,?,?,?,?,?,?,?,?,?);";

        try (PreparedStatement stat = con.prepareStatement(strQuery)) {
            stat.setLong(1, loLiquidacion);
            stat.setInt(2, intUno);
            stat.setInt(3, intCinco);
            stat.setInt(4, intDiez);
            stat.setInt(5, intCincuenta);
            stat.setInt(6, intCien);
            stat.setInt(7, intQuinientos);
            stat.setInt(8, intMil);
            stat.setInt(9, intDosMil);
            stat.setInt(10, intCincoMil);
            stat.setInt(11, intDiezMil);
            stat.setInt(12, intVeinteMil);

            // Any exception from execute or commit is rolled back and passed on, so the caller
            // learns that the row was not stored.
            stat.execute();
            con.commit();
            stat.close();
        } catch (Exception ex) {
            // A failing rollback is ignored, so the caller sees the original exception as the
            // cause rather than the rollback error.
            try {
                con.rollback();
            } catch (SQLException ex2) {
            }
            throw new RuntimeException("Error al guardar el detalle CMR", ex);
        }

    }
}
