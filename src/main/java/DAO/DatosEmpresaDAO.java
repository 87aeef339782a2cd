/*
 * Loads company settings from the name/value rows of GAS.datosempresa into the static fields of
 * DatosEmpresa, which keep their previous values until this runs.
 */
package DAO;

import Otros.Rut;

import VO.DatosEmpresa;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

public class DatosEmpresaDAO {
    
    /**
     * Returns nothing and swallows every exception, so a failed query leaves the fields unchanged
     * and the caller is not told.
     */
    public static void CompletarDatosEmpresa(Connection con) {
        try (Statement stat = con.createStatement();
             ResultSet rs = stat.executeQuery("select nombre,valor from \"GAS\".datosempresa ")) {
            // Each row is matched on its name; unknown names are skipped and a repeated name
            // overwrites the earlier value.
            while (rs.next()) {

                // A failure on one row, such as a null name or an exception from the Rut
                // constructor, is ignored and the loop moves to the next row.
                try {

                    if (rs.getString(1).equals("NOMBRE")) {
                        DatosEmpresa.NOMBRE = rs.getString(2);
                    } else if (rs.getString(1).equals("DIRECCION")) {
                        DatosEmpresa.DIRECCION = rs.getString(2);
                    } else if (rs.getString(1).equals("CIUDAD")) {
                        DatosEmpresa.CIUDAD = rs.getString(2);
                    } else if (rs.getString(1).equals("GIRO")) {
                        DatosEmpresa.GIRO = rs.getString(2);
                    } else if (rs.getString(1).equals("FONO")) {
                        DatosEmpresa.FONO = rs.getString(2);
                    } else if(rs.getString(1).equals("REP")){
                      DatosEmpresa.REP = rs.getString(2);
                    } else if (rs.getString(1).equals("CODIGO")) {
                        DatosEmpresa.CODIGO = rs.getString(2);
                    } else if(rs.getString(1).equals("RUT")) {
                        DatosEmpresa.RUT = new Rut(rs.getString(2));
                    }

                } catch (Exception ex) {
                   
                }
            }

        } catch (Exception ex) {
           
            
        }
    }

    
}
