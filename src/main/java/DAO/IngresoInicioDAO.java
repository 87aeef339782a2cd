/*
 * Seeds fixed catalogue rows into the GAS schema on first start, and reports which setup step is
 * still pending by finding tables that are still empty. IngresoDAO fills each reference table only
 * when a select on it returns no row. The Tutorial methods walk the setup tables in a fixed order,
 * starting with canal, sector, personal, vehiculo, precioproducto and detallesalida, and turn the
 * first empty one into a page path, JavaScript call text, a Si/No answer or a Boolean. The
 * document checks look up venta rows by document type and number; the bulk variants turn a
 * comma-separated number string into an IN list of bound placeholders through numerosDocumento and
 * marcadores. The public methods work only on the Connection passed in and keep no state between
 * calls; SQL failures reach callers as RuntimeException, except in getDocumentosMasivos, which
 * logs them and throws a checked Exception.
 */
package DAO;

import VO.ClienteVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Only static methods and no fields, so callers never need an instance and each call touches only
 * the Connection it is given.
 */
public class IngresoInicioDAO {
    
    
        /**
         * Probes eight tables in order (proveedor, producto, servicio, productoproveedor,
         * operacion, tipodocumento, metodopago, impuestos) and inserts that table's fixed rows
         * only when its probe returns no row. A table with even one row is left as it is, so later
         * calls add nothing to it, and a table that was seeded only in part is never completed.
         * One Statement carries every query and insert.
         */
        public static void IngresoDAO(Connection con) throws Exception {

        String sql = "select * from \"GAS\".proveedor";
        String sql1 = "select * from \"GAS\".producto";
        String sql2 = "select * from \"GAS\".servicio";
        String sql3 = "select * from \"GAS\".productoproveedor";  
        String sql4 = "select * from \"GAS\".operacion";   
        String sql5 = "select * from \"GAS\".tipodocumento";   
        String sql6 = "select * from \"GAS\".metodopago";   
        String sql7 = "select * from \"GAS\".impuestos";   
        
        try {

            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(sql);


            // rs.next() returning false means the table has no rows; only then is anything
            // inserted.
            if (!rs.next()) {
                // The key of this supplier row is the value every productoproveedor row below
                // refers to, and proveedor is probed and filled before that table.
                stat.executeUpdate("insert into \"GAS\".proveedor values("
                + "'96928510-K', 'EMPRESAS LIPIGAS S.A', 'LAS URBINAS 53 PISO 9 Y 13 OF 131 PROVIDENCIA', 'SANTIAGO', '', 'LIPIGAS', 0, 0)");
                // <------- fin Proveedor ---------> //
            }
            
            // Running a new query on the same Statement closes the previous ResultSet, as JDBC
            // specifies, so rs is reassigned without closing it first.
            rs = stat.executeQuery(sql1);


            if (!rs.next()) {
                // The ENVASE rows are inserted first. Each CARGA row below names one of them in
                // galon and repeats its kilos; for example, CARGA 11 CATA points at ENVASE 11
                // CATA, and both have 11.
                stat.executeUpdate("insert into \"GAS\".producto(nombre, descripcion, kilos) values('ENVASE 5 CLASICO', '', 5)");
                stat.executeUpdate("insert into \"GAS\".producto(nombre, descripcion, kilos) values('ENVASE 11 CLASICO', '', 11)");
                stat.executeUpdate("insert into \"GAS\".producto(nombre, descripcion, kilos) values('ENVASE 15 CLASICO', '', 15)");
                stat.executeUpdate("insert into \"GAS\".producto(nombre, descripcion, kilos) values('ENVASE 45 CLASICO', '', 45)");
                
                stat.executeUpdate("insert into \"GAS\".producto(nombre, descripcion, kilos) values('ENVASE 5 CATA', '', 5)");
                stat.executeUpdate("insert into \"GAS\".producto(nombre, descripcion, kilos) values('ENVASE 11 CATA', '', 11)");
                stat.executeUpdate("insert into \"GAS\".producto(nombre, descripcion, kilos) values('ENVASE 15 CATA', '', 15)");
                stat.executeUpdate("insert into \"GAS\".producto(nombre, descripcion, kilos) values('ENVASE 45 CATA', '', 45)");
                
                stat.executeUpdate("insert into \"GAS\".producto(nombre, descripcion, kilos) values('ENVASE 15 FIERRO', '', 15)");
                stat.executeUpdate("insert into \"GAS\".producto(nombre, descripcion, kilos) values('ENVASE 15 ALUMINIO', '', 15)");
                
                // Unlike the ENVASE rows, these inserts also fill galon. Its text must match an
                // ENVASE nombre exactly for the pairing to hold.
                stat.executeUpdate("insert into \"GAS\".producto(nombre, descripcion, kilos, galon) values('CARGA 5 CLASICO', '', 5, 'ENVASE 5 CLASICO')");
                stat.executeUpdate("insert into \"GAS\".producto(nombre, descripcion, kilos, galon) values('CARGA 11 CLASICO', '', 11, 'ENVASE 11 CLASICO')");
                stat.executeUpdate("insert into \"GAS\".producto(nombre, descripcion, kilos, galon) values('CARGA 15 CLASICO', '', 15, 'ENVASE 15 CLASICO')");
                stat.executeUpdate("insert into \"GAS\".producto(nombre, descripcion, kilos, galon) values('CARGA 45 CLASICO', '', 45, 'ENVASE 45 CLASICO')");
                
                stat.executeUpdate("insert into \"GAS\".producto(nombre, descripcion, kilos, galon) values('CARGA 5 CATA', '', 5, 'ENVASE 5 CATA')");
                stat.executeUpdate("insert into \"GAS\".producto(nombre, descripcion, kilos, galon) values('CARGA 11 CATA', '', 11, 'ENVASE 11 CATA')");
                stat.executeUpdate("insert into \"GAS\".producto(nombre, descripcion, kilos, galon) values('CARGA 15 CATA', '', 15, 'ENVASE 15 CATA')");
                stat.executeUpdate("insert into \"GAS\".producto(nombre, descripcion, kilos, galon) values('CARGA 45 CATA', '', 45, 'ENVASE 45 CATA')");
                
                stat.executeUpdate("insert into \"GAS\".producto(nombre, descripcion, kilos, galon) values('CARGA 15 FIERRO', '', 15, 'ENVASE 15 FIERRO')");
                stat.executeUpdate("insert into \"GAS\".producto(nombre, descripcion, kilos, galon) values('CARGA 15 ALUMINIO', '', 15, 'ENVASE 15 ALUMINIO')");

                // <------- fin Producto ---------> //
            }
            
            rs = stat.executeQuery(sql2);


            if (!rs.next()) {
                // servicioprecio is written only here, and only the servicio probe guards it. If
                // servicio already has a row, no price row is added, even when servicioprecio is
                // empty.
                stat.executeUpdate("insert into \"GAS\".servicio values('ZKBS', 'SERVICIO DE LA DISTRIBUIDORA PARA LIPIGAS', 0)");
                stat.executeUpdate("insert into \"GAS\".servicioprecio(servicio, precio, vigencia) values('ZKBS', 0, '3000-03-09')");
                // <------- fin Servicio ---------> //
            }
            
            rs = stat.executeQuery(sql3);


            if (!rs.next()) {
                // Links all twenty products to the one supplier, ENVASE rows first and then CARGA
                // rows. The third value runs from 0 to 19 in insert order, and the fourth is
                // always 0.
                stat.executeUpdate("insert into \"GAS\".productoproveedor values('ENVASE 5 CLASICO', '96928510-K', 0, 0)");
                stat.executeUpdate("insert into \"GAS\".productoproveedor values('ENVASE 11 CLASICO', '96928510-K', 1, 0)");
                stat.executeUpdate("insert into \"GAS\".productoproveedor values('ENVASE 15 CLASICO', '96928510-K', 2, 0)");
                stat.executeUpdate("insert into \"GAS\".productoproveedor values('ENVASE 45 CLASICO', '96928510-K', 3, 0)");
                
                stat.executeUpdate("insert into \"GAS\".productoproveedor values('ENVASE 5 CATA', '96928510-K', 4, 0)");
                stat.executeUpdate("insert into \"GAS\".productoproveedor values('ENVASE 11 CATA', '96928510-K', 5, 0)");
                stat.executeUpdate("insert into \"GAS\".productoproveedor values('ENVASE 15 CATA', '96928510-K', 6, 0)");
                stat.executeUpdate("insert into \"GAS\".productoproveedor values('ENVASE 45 CATA', '96928510-K', 7, 0)");
                
                stat.executeUpdate("insert into \"GAS\".productoproveedor values('ENVASE 15 FIERRO', '96928510-K', 8, 0)");
                stat.executeUpdate("insert into \"GAS\".productoproveedor values('ENVASE 15 ALUMINIO', '96928510-K', 9, 0)");
                
                stat.executeUpdate("insert into \"GAS\".productoproveedor values('CARGA 5 CLASICO', '96928510-K', 10, 0)");
                stat.executeUpdate("insert into \"GAS\".productoproveedor values('CARGA 11 CLASICO', '96928510-K', 11, 0)");
                stat.executeUpdate("insert into \"GAS\".productoproveedor values('CARGA 15 CLASICO', '96928510-K', 12, 0)");
                stat.executeUpdate("insert into \"GAS\".productoproveedor values('CARGA 45 CLASICO', '96928510-K', 13, 0)");
                
                stat.executeUpdate("insert into \"GAS\".productoproveedor values('CARGA 5 CATA', '96928510-K', 14, 0)");
                stat.executeUpdate("insert into \"GAS\".productoproveedor values('CARGA 11 CATA', '96928510-K', 15, 0)");
                stat.executeUpdate("insert into \"GAS\".productoproveedor values('CARGA 15 CATA', '96928510-K', 16, 0)");
                stat.executeUpdate("insert into \"GAS\".productoproveedor values('CARGA 45 CATA', '96928510-K', 17, 0)");
                
                stat.executeUpdate("insert into \"GAS\".productoproveedor values('CARGA 15 FIERRO', '96928510-K', 18, 0)");
                stat.executeUpdate("insert into \"GAS\".productoproveedor values('CARGA 15 ALUMINIO', '96928510-K', 19, 0)");


                // <------- fin ProductoProveedor ---------> //
            }

            
            rs = stat.executeQuery(sql4);


            if (!rs.next()) {
                // Six operator rows; the symbols '*' and '%' also appear as the third value of the
                // impuestos rows seeded below.
                stat.executeUpdate("insert into \"GAS\".operacion values('-')");
                stat.executeUpdate("insert into \"GAS\".operacion values('/')");
                stat.executeUpdate("insert into \"GAS\".operacion values('*')");
                stat.executeUpdate("insert into \"GAS\".operacion values('%')");
                stat.executeUpdate("insert into \"GAS\".operacion values('+')");
                stat.executeUpdate("insert into \"GAS\".operacion values('% DCTO')");

                // <------- fin operacion ---------> //
            }
            
            rs = stat.executeQuery(sql5);


            if (!rs.next()) {
                // The zkbs flag is true only for CUPONES and GUIA ZKBS; every seeded type starts
                // with estado 0.
                stat.executeUpdate("insert into \"GAS\".tipodocumento(nombre, estado, zkbs) values('COMPROBANTE DE VENTA', 0, false)");
                stat.executeUpdate("insert into \"GAS\".tipodocumento(nombre, estado, zkbs) values('CUPONES', 0, true)");
                stat.executeUpdate("insert into \"GAS\".tipodocumento(nombre, estado, zkbs) values('DESCUENTO, COMPROBANTE', 0, false)");
                stat.executeUpdate("insert into \"GAS\".tipodocumento(nombre, estado, zkbs) values('FACTURA DE VENTA', 0, false)");
                stat.executeUpdate("insert into \"GAS\".tipodocumento(nombre, estado, zkbs) values('GUIA DE DESPACHO', 0, false)");
                stat.executeUpdate("insert into \"GAS\".tipodocumento(nombre, estado, zkbs) values('GUIA ZKBS', 0, true)");
                // <------- fin tipodocumento ---------> //
            }
            
            rs = stat.executeQuery(sql6);


            if (!rs.next()) {
                
                // Each metodopago insert names its own columns, so a row gets no value here for
                // any column it leaves out. For example, CHEQUESDISTRIBUIDORA gives no
                // descripcion, and only TRANSTEL sets sobre and tipocosto.
                stat.executeUpdate("insert into \"GAS\".metodopago(nombre, descripcion, costo, topemaximo, "+
                    "proveedor, cliente, cheque, estado, tiempocosto, cupon, fijo, montopago, transtel, zkbs, transbank) values("+
                    "'EFECTIVO', 'DINEROS RECIBIDOS', 0, 0, "+
                    "TRUE, TRUE, FALSE, 0, 'NINGUNA', FALSE, FALSE, 0, FALSE, FALSE, FALSE)");
            
                stat.executeUpdate("insert into \"GAS\".metodopago(nombre, costo, nombreproveedor, topemaximo, "+
                    "proveedor, cliente, cheque, estado, tiempocosto, cupon, fijo, montopago, transtel, zkbs, transbank) values("+
                    "'CHEQUESDISTRIBUIDORA', 0, 'BANCO', 100000, "+
                    "TRUE, TRUE, TRUE, 0, 'DIARIO', FALSE, FALSE, 0, FALSE, FALSE, FALSE)");
            
                stat.executeUpdate("insert into \"GAS\".metodopago(nombre, descripcion, costo, nombreproveedor, topemaximo, "+
                    "proveedor, cliente, cheque, estado, tiempocosto, cupon, fijo, montopago, transtel, zkbs, transbank) values("+
                    "'CHEQUESLIPIGAS', 'CHEQUES EMITIDOS A EMPRESAS LIPIGAS S.A.', 0, 'BANCO', 100000, "+
                    "TRUE, TRUE, TRUE, 0, 'DIARIO', FALSE, FALSE, 0, FALSE, FALSE, FALSE)");
            
                // The only seeded method with transbank TRUE and a non-zero decimal costo;
                // proveedor is FALSE here, while the cash and cheque rows have it TRUE.
                stat.executeUpdate("insert into \"GAS\".metodopago(nombre, descripcion, costo, nombreproveedor, topemaximo, "+
                    "proveedor, cliente, cheque, estado, tiempocosto, cupon, fijo, montopago, transtel, zkbs, transbank) values("+
                    "'TRANSBANK', 'TARJETAS VISA-MASTERCARD', 2.8, 'TRANSBANK', 100000, "+
                    "FALSE, TRUE, FALSE, 0, 'DIARIO', FALSE, FALSE, 0, FALSE, FALSE, TRUE)");
            
                // The only row with transtel TRUE. It has the highest topemaximo, 200000, against
                // 100000 for the cheque and TRANSBANK rows and 0 for EFECTIVO.
                stat.executeUpdate("insert into\"GAS\". metodopago(nombre, descripcion, costo, nombreproveedor, sobre, topemaximo, "+
                    "proveedor, cliente, cheque, estado, tipocosto, tiempocosto, cupon, fijo, montopago, transtel, zkbs, transbank) values("+
                    "'TRANSTEL', 'VOUCHER (TARJETAS LA POLAR, RIPLEY, PRESTO, HITES, DIN ABC O JOHNSONS)', 80, 'TRANSTEL', 'TRANSACCION', 200000, "+
                    "FALSE, TRUE, FALSE, 0, 'FIJO', 'DIARIO', FALSE, FALSE, 0, TRUE, FALSE, FALSE)");
            
                
                // <------- fin metodopago ---------> //
            }
            
            rs = stat.executeQuery(sql7);


            if (!rs.next()) {
                // impuestos is inserted without a column list, so each row's six values must
                // follow the table's column order exactly.
                stat.executeUpdate("insert into \"GAS\".impuestos values('FEPC', 0, '*', 0, TRUE, TRUE)");
                stat.executeUpdate("insert into \"GAS\".impuestos values('IVA', 19, '%', 0, FALSE, FALSE)");
                stat.executeUpdate("insert into \"GAS\".impuestos values('IVA MARGEN', 7.41, '*', 0, TRUE, TRUE)");

                // <------- fin impuestos ---------> //
            }
            
            
            // Closes only the last ResultSet and the shared Statement. Any error while closing is
            // swallowed, so it cannot fail a seeding that already ran.
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }

        } catch (SQLException ex) {

            // Any SQLException from a probe or an insert becomes an unchecked RuntimeException
            // that keeps the cause. This method starts and rolls back no transaction itself.
            throw new RuntimeException("Error Configurar Sistema Para Primer Inicio", ex);
        }
        
            
    }

            /**
             * Returns the JSP path of the first setup step whose table is empty, checking in order
             * canal, sector, personal, vehiculo, precioproducto, detallesalida, vendedor and
             * guiasector. For example, with rows in canal and sector but none in personal, the
             * result is Configuracion/Personal/PersonalFormularioChofer.jsp.
             */
            public static String TutorialDAO(Connection con) throws Exception {

        String sql = "select * from \"GAS\".canal";
        String sql1 = "select * from \"GAS\".sector";
        String sql2 = "select * from \"GAS\".personal";
        String sql3 = "select * from \"GAS\".vehiculo";
        String sql4 = "select * from \"GAS\".precioproducto";
        String sql5 = "select * from \"GAS\".detallesalida";
        String sql6 = "select * from \"GAS\".vendedor";
        String sql7 = "select * from \"GAS\".guiasector";
        // Every branch of the chain below assigns opcion, so a normal return is never this empty
        // start value.
        String opcion = "";

        try {

            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(sql);


            // Each else branch runs only when the table before it has a row. The first empty table
            // therefore decides the result, and later tables are not queried.
            if (!rs.next()) {
                opcion = "Configuracion/Canal/CanalFormulario.jsp";
            } else {
            
                // A fresh Statement is created for each probe instead of reusing the first one.
                stat = con.createStatement();
                rs = stat.executeQuery(sql1);
                if (!rs.next()) {
                    opcion = "Configuracion/Sector/SectorFormulario.jsp";
                } else {
                
                    stat = con.createStatement();
                    rs = stat.executeQuery(sql2);
                    if (!rs.next()) {
                        opcion = "Configuracion/Personal/PersonalFormularioChofer.jsp";
                    } else {
                
                    stat = con.createStatement();
                    rs = stat.executeQuery(sql3);
                    if (!rs.next()) {
                            opcion = "Configuracion/Vehiculo/VehiculoFormulario.jsp";
                    } else {
                    
                        stat = con.createStatement();
                        rs = stat.executeQuery(sql4);
                        if (!rs.next()) {
                            opcion = "Configuracion/Producto/Precio/PrecioFormulario.jsp";
                        } else {
                    
                        stat = con.createStatement();
                        rs = stat.executeQuery(sql5);
                        if (!rs.next()) {
                                opcion = "Bodega/Cuadre/CuadreFormulario.jsp";
                        } else {
                        
                            stat = con.createStatement();
                            rs = stat.executeQuery(sql6);
                            if (!rs.next()) {
                                opcion = "Operaciones/Coordinacion/CoordinacionHoy.jsp";
                            } else {
                        
                                stat = con.createStatement();
                                rs = stat.executeQuery(sql7);
                                if (!rs.next()) {
                                    opcion = "Operaciones/Pedidos/PedidoFormulario.jsp";
                                } else {
                            
                                    // Reached only when all eight tables hold at least one row.
                                    opcion = "bienvenido.jsp";
                                }
                            }     
                        }
                    }
                    }        
                    }        
                }
            }    
                                
            
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }


        } catch (SQLException ex) {

            throw new RuntimeException("Error Al Veririficar Datos", ex);
        }
            return opcion;
    }
            
            
    /**
     * Walks a chain like TutorialDAO's but returns the text of a JavaScript call naming the step,
     * e.g. "TutorialInicioSector();" when canal has rows and sector is empty. After detallesalida,
     * the next probe here is guiasector. When every probed table has a row, the result is the
     * empty string, meaning there is no step to start.
     */
    public static String TutorialSiNoDAO(Connection con) throws Exception {

        String sql = "select * from \"GAS\".canal";
        String sql1 = "select * from \"GAS\".sector";
        String sql2 = "select * from \"GAS\".personal";
        String sql3 = "select * from \"GAS\".vehiculo";
        String sql4 = "select * from \"GAS\".precioproducto";
        String sql5 = "select * from \"GAS\".detallesalida";
        String sql6 = "select * from \"GAS\".vendedor";
        String sql7 = "select * from \"GAS\".guiasector";
        String opcion = "";
        
        try {

            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(sql);


            if (!rs.next()) {
                opcion = "TutorialInicioCanal();";
            } else {
            
                stat = con.createStatement();
                rs = stat.executeQuery(sql1);
                if (!rs.next()) {
                    opcion = "TutorialInicioSector();";
                } else {
                
                    stat = con.createStatement();
                    rs = stat.executeQuery(sql2);
                    if (!rs.next()) {
                        opcion = "TutorialInicioPersonal();";
                    } else {
                
                    stat = con.createStatement();
                    rs = stat.executeQuery(sql3);
                    if (!rs.next()) {
                            opcion = "TutorialInicioVehiculo();";
                    } else {
                    
                        stat = con.createStatement();
                        rs = stat.executeQuery(sql4);
                        if (!rs.next()) {
                            opcion = "TutorialInicioProducto();";
                        } else {
                    
                            stat = con.createStatement();
                            rs = stat.executeQuery(sql5);
                            if (!rs.next()) {
                                opcion = "TutorialInicioCuadre();";
                        } else {
                        
                           
                                // This probe runs sql7, the guiasector query.
                                stat = con.createStatement();
                                rs = stat.executeQuery(sql7);
                                if (!rs.next()) {
                                    opcion = "TutorialInicioGuia();";
                                } else {
                            
                                    // Empty text means no tutorial call; every probed table
                                    // already has data.
                                    opcion = "";
                                }
                           
                        }               
                    }    
                       
                    }        
                    }        
                }
            }    
                                
            
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }


        } catch (SQLException ex) {

            throw new RuntimeException("Error Al Veririficar Datos", ex);
        }
    return opcion;
            
    }
            
            /**
             * Returns "Si" when sector has no row yet and "No" otherwise. It looks at the table of
             * the step that follows canal in the chain, not at canal itself.
             */
            public static String TutorialSiguienteCanalDAO(Connection con) throws Exception {

        String sql = "select * from \"GAS\".sector";
        String opcion = "";

        try {

            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(sql);


            // An empty result set gives "Si"; one row is enough to give "No".
            if (!rs.next()) {//preguntar si
                opcion = "Si";
            } else {    //preguntar no
                opcion = "No";
            }


            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }


        } catch (SQLException ex) {

            throw new RuntimeException("Error Al Veririficar Datos", ex);
        }
    return opcion;
            
    }
            
            /**
             * Same Si/No check, here on personal, the table after sector in the chain.
             */
            public static String TutorialSiguienteSectorDAO(Connection con) throws Exception {

        String sql = "select * from \"GAS\".personal";
        String opcion = "";

        try {

            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(sql);


            if (!rs.next()) {//preguntar si
                opcion = "Si";
            } else {    //preguntar no
                opcion = "No";
            }


            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }


        } catch (SQLException ex) {

            throw new RuntimeException("Error Al Veririficar Datos", ex);
        }
    return opcion;
            
    }
            
             /**
              * Same Si/No check on vehiculo, the table after personal.
              */
             public static String TutorialSiguientePersonalDAO(Connection con) throws Exception {

        String sql = "select * from \"GAS\".vehiculo";
        String opcion = "";

        try {

            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(sql);


            if (!rs.next()) {//preguntar si
                opcion = "Si";
            } else {    //preguntar no
                opcion = "No";
            }


            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }


        } catch (SQLException ex) {

            throw new RuntimeException("Error Al Veririficar Datos", ex);
        }
    return opcion;
            
    }
            
              /**
               * Same Si/No check on precioproducto, the table after vehiculo.
               */
              public static String TutorialSiguienteVehiculoDAO(Connection con) throws Exception {

        String sql = "select * from \"GAS\".precioproducto";
        String opcion = "";

        try {

            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(sql);


            if (!rs.next()) {//preguntar si
                opcion = "Si";
            } else {    //preguntar no
                opcion = "No";
            }


            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }


        } catch (SQLException ex) {

            throw new RuntimeException("Error Al Veririficar Datos", ex);
        }
    return opcion;
            
    }
            
               /**
                * Same Si/No check on detallesalida, the table after precioproducto.
                */
               public static String TutorialSiguientePrecioProductoDAO(Connection con) throws Exception {

        String sql = "select * from \"GAS\".detallesalida";
        String opcion = "";

        try {

            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(sql);


            if (!rs.next()) {//preguntar si
                opcion = "Si";
            } else {    //preguntar no
                opcion = "No";
            }


            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }


        } catch (SQLException ex) {

            throw new RuntimeException("Error Al Veririficar Datos", ex);
        }
    return opcion;
            
    }
            
            
      /**
       * Unlike the Si/No methods, this returns call text: "TutorialInicioVendedor()" when vendedor
       * is empty, and "" once it has a row.
       */
      public static String TutorialSiguienteCordinacionDAO(Connection con) throws Exception {
     
        String sql = "select * from \"GAS\".vendedor";
        String opcion = "";

        try {

            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(sql);


            if (!rs.next()) {//preguntar si
                opcion = "TutorialInicioVendedor()";
            } else {
                opcion = "";
            }


            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }


        } catch (SQLException ex) {

            throw new RuntimeException("Error Al Veririficar Datos", ex);
        }
    return opcion;
            
    }

      
          /**
           * Si/No check on guiasector. Here the probed table is the step's own table, not the next
           * one in the chain.
           */
          public static String TutorialSiguienteGuiaDAO(Connection con) throws Exception {

        String sql = "select * from \"GAS\".guiasector";
        String opcion = "";

        try {

            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(sql);


            if (!rs.next()) {//preguntar si
                opcion = "Si";
            } else {    //preguntar no
                opcion = "No";
            }


            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }


        } catch (SQLException ex) {

            throw new RuntimeException("Error Al Veririficar Datos", ex);
        }
    return opcion;
            
    }
          
          /**
           * Counts every row of guiasalida and returns "TutorialFin();" only when the count is
           * exactly one.
           */
          public static String TutorialFinDAO(Connection con) throws Exception {

        String sql = "select * from \"GAS\".guiasalida";
        String opcion = "";
        Integer Ver = 0;

        try {

            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(sql);


            // Reads each row just to count it; no column value is used.
            while (rs.next()) {
                Ver++;
            }

            // For example, 0 rows gives "", 1 row gives "TutorialFin();", and 2 or more give ""
            // again. The end text therefore appears only while guiasalida holds its first and only
            // row.
            if(Ver == 1){
                opcion = "TutorialFin();";
            }else{
                opcion = "";
            }
            
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }


        } catch (SQLException ex) {

            throw new RuntimeException("Error Al Veririficar Datos", ex);
        }
    return opcion;
            
    }
          
          /**
           * Returns true only when canal, sector, personal, vehiculo, precioproducto,
           * detallesalida and guiasector each have at least one row. The first empty table in that
           * order gives false, and nothing after it is queried.
           */
          public static Boolean TutorialFrameDAO(Connection con) throws Exception {

        String sql = "select * from \"GAS\".canal";
        String sql1 = "select * from \"GAS\".sector";
        String sql2 = "select * from \"GAS\".personal";
        String sql3 = "select * from \"GAS\".vehiculo";
        String sql4 = "select * from \"GAS\".precioproducto";
        String sql5 = "select * from \"GAS\".detallesalida";
        String sql6 = "select * from \"GAS\".vendedor";
        String sql7 = "select * from \"GAS\".guiasector";
        
        // Left unassigned here; the compiler accepts the return because every branch of the chain
        // assigns a value.
        Boolean opcion;

        try {

            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(sql);


            if (!rs.next()) {
                opcion = false;
            } else {
            
                stat = con.createStatement();
                rs = stat.executeQuery(sql1);
                if (!rs.next()) {
                    opcion = false;
                } else {
                
                stat = con.createStatement();
                    rs = stat.executeQuery(sql2);
                    if (!rs.next()) {
                        opcion = false;
                    } else {
                
                    stat = con.createStatement();
                    rs = stat.executeQuery(sql3);
                    if (!rs.next()) {
                            opcion = false;
                    } else {
                    
                        stat = con.createStatement();
                        rs = stat.executeQuery(sql4);
                        if (!rs.next()) {
                            opcion = false;
                        } else {
                    
                            stat = con.createStatement();
                            rs = stat.executeQuery(sql5);
                            if (!rs.next()) {
                                opcion = false;
                            } else {
                        
                              
                                   stat = con.createStatement();
                                rs = stat.executeQuery(sql7);
                                if (!rs.next()) {
                                    opcion = false;
                                } else {
                                    opcion = true;
                                }  
                        }               
                    }    
                       
                    }        
                    }        
                }
            }    
                                
            
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }


        } catch (SQLException ex) {

            throw new RuntimeException("Error Al Veririficar Datos", ex);
        }
    return opcion;
            
    }
	
		/**
		 * Returns true when venta has at least one row whose documento equals docu and whose
		 * numerodocumento equals num. For example, ("FACTURA DE VENTA", 120) is true once such a
		 * sale exists.
		 */
		public static Boolean ComprobarDocumentoDAO(Connection con, String docu, Integer num) throws Exception {

        String sql = "select * from \"GAS\".venta where documento= ? and numerodocumento= ?";
        Boolean opcion;

        try {

            PreparedStatement stat = con.prepareStatement(sql);
            stat.setString(1, docu);
            // setObject with an explicit INTEGER type is used instead of setInt, which would unbox
            // num and throw NullPointerException on a null Integer.
            stat.setObject(2, num, Types.INTEGER);
            ResultSet rs = stat.executeQuery();


            // Only existence matters: the first row decides true, and no column is read.
            if (!rs.next()) {
                opcion = false;
            } else {
            
                opcion = true;
            }
            
            
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }


        } catch (SQLException ex) {

            throw new RuntimeException("Error Al Veririficar Datos", ex);
        }
    return opcion;
            
    }

    /**
     * Returns true when at least one FACTURA DE VENTA row in venta has any of the numbers listed
     * in numM. For example, "101, 102" becomes IN (?, ?) bound to 101 and 102. The document type
     * is fixed in the SQL text. An entry that does not parse raises SQLException from
     * numerosDocumento, which reaches the caller as the RuntimeException below.
     */
    public static Boolean ComprobarDocumentoMasivoDAO(Connection con, String docu, Integer num, String numM) throws Exception {

        Boolean opcion;

        try {

            ArrayList<Integer> numeros = numerosDocumento(numM);
            // Only marcadores output, made of "?" placeholders or "null", is joined into the SQL;
            // the numbers themselves are bound below. The constant columns CONDICION and
            // CONDICIONCARACTER are not read here.
            String sql = "select "
                    + "DOCUMENTO, NUMERODOCUMENTO, TRUE AS CONDICION, CHARACTER VARYING 'EXISTEN ESTOS NUMEROS' AS CONDICIONCARACTER from "
                    + "\"GAS\".venta where documento = 'FACTURA DE VENTA' and numerodocumento IN (" + marcadores(numeros.size()) + ") ; ";        

            PreparedStatement stat = con.prepareStatement(sql);
            // Parameter indexes are 1-based, so list entry j goes to placeholder j + 1. The counts
            // match because marcadores was given numeros.size(); with an empty list, nothing is
            // bound and IN (null) matches no row.
            for (int j = 0; j < numeros.size(); j++) {
                stat.setObject(j + 1, numeros.get(j), Types.INTEGER);
            }
            ResultSet rs = stat.executeQuery();


            if (!rs.next()) {
                opcion = false;
            } else {
            
                opcion = true;
            }
            
            
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }


        } catch (SQLException ex) {

            throw new RuntimeException("Error Al Veririficar Datos", ex);
        }
    return opcion;
            
    }
    
    /**
     * Returns one ClienteVO for each FACTURA DE VENTA row whose number is in numM. A number
     * repeated in numM still matches a row once, but two sales sharing a number give two entries.
     * An empty list comes back when nothing matches.
     */
    public static ArrayList<ClienteVO> getDocumentosMasivos(String numM, Connection con) throws Exception
    {
        try {
            ArrayList<Integer> numeros = numerosDocumento(numM);
            String SQL = "select  NUMERODOCUMENTO from \"GAS\".venta where documento= 'FACTURA DE VENTA' and numerodocumento IN (" + marcadores(numeros.size()) + ") ";                                

            PreparedStatement stat = con.prepareStatement(SQL);
            for (int j = 0; j < numeros.size(); j++) {
                stat.setObject(j + 1, numeros.get(j), Types.INTEGER);
            }
            ResultSet rs = stat.executeQuery();
            ArrayList<ClienteVO> clientes = new ArrayList<ClienteVO>();

            while (rs.next()) {
                // i restarts at 1 for each row, so getInt always reads column 1, the only column
                // selected.
                int i = 1;
                ClienteVO cliente = new ClienteVO();

                // the document number is carried in the cantidadDomicilios field
                cliente.setCantidadDomicilios(rs.getInt(i++));

                clientes.add(cliente);
            }
            
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            
            return clientes;
        } catch (SQLException ex) {
            // The error is logged at SEVERE with no message and then rethrown as a checked
            // Exception that keeps the cause. A number in numM that does not parse lands here too,
            // because numerosDocumento reports it as SQLException.
            Logger.getLogger(ClienteDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al Obtener el Cliente",ex);
        }
        
    }

    /**
     * Parses numM into integers in the order given, keeping duplicates. A null numM throws
     * NullPointerException at split, which the callers' SQLException handlers do not catch.
     */
    private static ArrayList<Integer> numerosDocumento(String numM) throws SQLException {
        ArrayList<Integer> numeros = new ArrayList<Integer>();
        // For example, " 12, ,15,12" gives [12, 15, 12]. A numM with no numbers gives an empty
        // list, and the IN list then holds only null, which matches no number.
        for (String parte : numM.split(",")) {
            String valor = parte.trim();
            if (valor.isEmpty()) {
                continue;
            }
            try {
                numeros.add(Integer.valueOf(valor));
            } catch (NumberFormatException ex) {
                // Reporting bad input as SQLException lets the callers' SQL error handling cover
                // it. This also catches values outside the int range, such as 3000000000, which
                // Integer.valueOf rejects.
                throw new SQLException("Numero de documento invalido: " + valor, ex);
            }
        }
        return numeros;
    }

    /**
     * Builds the placeholder list for an IN clause. For example, 3 gives "?, ?, ?" and 0 gives
     * "null", since an empty IN list is not valid SQL.
     */
    private static String marcadores(int cantidad) {
        StringBuilder sb = new StringBuilder(cantidad == 0 ? "null" : "");
        for (int j = 0; j < cantidad; j++) {
            // The first placeholder has no leading comma, so for 2 the result is "?, ?". The
            // caller binds indexes 1 through cantidad in the same order.
            sb.append(j == 0 ? "?" : ", ?");
        }
        return sb.toString();
    }
    
     
}
