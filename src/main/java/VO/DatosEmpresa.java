/*
 * Exposes company-wide settings as static fields. The editable identity fields start with fixed
 * defaults, and the final fields are copied once from Conexion.actual when the class is first
 * loaded.
 */
package VO;

import DAO.Conexion;

import Otros.Rut;

public class DatosEmpresa {
    
    /**
     * Built once at class load, and reassigned only by code that writes this public static field.
     */
    public static Rut RUT = new Rut("12345678-5");
    public static String NOMBRE = "";
    public static String DIRECCION = "";
    public static String CIUDAD = "";
    public static String GIRO = "";
    public static String FONO = "";
    public static String REP = "";
    public static String CODIGO = "";



    /**
     * These finals are read during static initialization, so Conexion.actual must be set before
     * DatosEmpresa is first touched. After that, changes to the connection are not reflected here.
     */
    public static final int INTERFAZ = Conexion.actual.getInterfaz();
    public static final String ESTILO = Conexion.actual.getEstilo();
    public static final String EMPRESA = Conexion.actual.getEmpresa();
    
    public static final String COMPETENCIA1 = Conexion.actual.getCompetencia1();
    public static final String COMPETENCIA2 = Conexion.actual.getCompetencia2();
    public static final String COMPETENCIA = Conexion.actual.getCompetencia();
    
    
}
