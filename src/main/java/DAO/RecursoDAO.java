/*
 * Reads and writes rows of the "GAS".recursoapoyo table over a JDBC Connection that the caller
 * supplies, copying each row into a RecursoVO by column position. Single lookups by nombre or
 * codigo return the last matching row, or null, while the searches build an ArrayList that is
 * empty when nothing matches. The insert and the update commit or roll back on the given
 * connection, but the two deletes issue no commit. The seller queries join recursoapoyo to
 * "GAS".vendedor through one of the vendedor columns recursoapoyo, recursoapoyob, recursoapoyoc,
 * recursoapoyod or recursoapoyoe, and read the recurso's valormoneda next to the seller's
 * dinerosencillo. Database errors are rethrown as plain Exceptions, except in the code-based
 * delete.
 */
package DAO;

import VO.RecursoVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The class has no fields, so every method is an independent static call. The caller opens,
 * configures and closes the Connection; no method here opens or closes it, and each works only
 * with statements and result sets made from it.
 */
public class RecursoDAO {

    /**
     * Metodo para obtener un recurso de apoyo en especifico
     *
     * @param nombre
     * @param con
     * @return
     * @throws Exception
     */
    public static RecursoVO getRecurso(String nombre, Connection con) throws Exception {
        
        // The order of this select list must match the i++ reads below. valormoneda is not
        // selected, so DineroCaja is never set on the result. The nombre match uses plain "=",
        // without the upper-casing that GuardarRecurso applies, so the name must be passed in its
        // stored form.
        String sql = "select nombre,descripcion,valorkilo,costofijo,operacion,valorkiloZKBS "
                + "from \"GAS\".recursoapoyo where nombre=?";

        // Declared outside the try so that the catch block can still reach the statement and close
        // it through DAOGeneral.cerrar.
        PreparedStatement stat = null;
        try {
            RecursoVO recurso = null;
            stat = con.prepareStatement(sql);
            stat.setString(1, nombre);
            ResultSet rs = stat.executeQuery();
            // Each row overwrites recurso, so if several rows share the name the last one read is
            // returned. If no row matches, recurso stays null and null is returned.
            while (rs.next()) {
                recurso = new RecursoVO();
                // i is the 1-based JDBC column index and is incremented after each read. For
                // example, nombre is read from column 1 and valorkiloZKBS from column 6, so
                // reordering the select list means reordering these calls.
                int i = 1;
                
                recurso.setNombre(rs.getString(i++));
                recurso.setDescripcion(rs.getString(i++));
                recurso.setValorKilo(rs.getFloat(i++));
                recurso.setCostofijo(rs.getFloat(i++));
                recurso.setOperacion(rs.getString(i++));
                recurso.setValorKiloZKBS(rs.getFloat(i++));
            }
            // Failures while closing are swallowed so that a row already read is still returned.
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return recurso;

        } catch (SQLException ex) {
            // The statement is closed before rethrowing. The full SQLException goes to the log at
            // SEVERE, but the caller receives only its localized message in a new Exception.
            DAOGeneral.cerrar(stat);
            Logger.getLogger(RecursoDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }

    /**
     * Metodo para eliminar un recurso de apoyo
     *
     * @param nombre
     * @param con
     * @throws Exception
     */
    public static void EliminarRecurso(String nombre, Connection con) throws Exception {
        // Removes every row whose nombre equals the argument. No commit is issued here, so on a
        // connection with auto-commit off the delete takes effect only when the caller commits.
        String sql = "delete from \"GAS\".recursoapoyo where nombre=?";

        try {
            PreparedStatement stat = con.prepareStatement(sql);

            stat.setString(1, nombre);
            // The affected-row count is not read, so a name that matches no row completes without
            // any error.
            stat.execute();
            stat.close();

        } catch (SQLException ex) {
            Logger.getLogger(RecursoDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }

    /**
     * Metodo para guardar un nuevo recurso de apoyo
     *
     * @param nRecurso
     * @param con
     */
    public static void GuardarRecurso(RecursoVO nRecurso, Connection con) throws Exception {
        
        // Seven placeholders are used; the seventh, valormoneda, is filled from getDineroCaja.
        String sql = "insert into \"GAS\".recursoapoyo "
                + "(nombre,descripcion,valorkilo,costofijo,operacion,valorkiloZKBS,valormoneda) "
                + "values(?,?,?,?,?,?,?)";
        
        // The outer catch also receives the Exception thrown by the inner catch. A failure that
        // reaches it is therefore reported with the "Error al Generar la conexion" message, and
        // the inner message appears only in the log.
        try {
            PreparedStatement stat = con.prepareStatement(sql);
            try {
                int i = 1;
                
                // nombre and descripcion are stored upper-cased, so "Caja" is saved as "CAJA";
                // operacion is stored as given. A null nombre or descripcion fails here before any
                // SQL runs.
                stat.setString(i++, nRecurso.getNombre().toUpperCase());
                stat.setString(i++, nRecurso.getDescripcion().toUpperCase());
                stat.setFloat(i++, nRecurso.getValorKilo());
                stat.setFloat(i++, nRecurso.getCostofijo());
                stat.setString(i++, nRecurso.getOperacion());
                stat.setFloat(i++, nRecurso.getValorKiloZKBS());
                stat.setLong(i++, nRecurso.getDineroCaja());
 
                stat.executeUpdate();
                stat.close();
                // Under JDBC, commit and rollback throw SQLException in auto-commit mode, so this
                // method needs a connection with auto-commit turned off.
                con.commit();
            } catch (SQLException ex) {
                // The statement is closed and the transaction rolled back before the exception is
                // thrown, so a failed insert leaves nothing pending on the connection.
                DAOGeneral.cerrar(stat);
                con.rollback();
                throw new Exception("Error al Guardar el recurso de apoyo " + nRecurso.getNombre().toUpperCase());
            }
        } catch (Exception ex) {
            Logger.getLogger(RecursoDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al Generar la conexion para el recurso de apoyo " + nRecurso.getNombre().toUpperCase());
        }
    }

    /**
     * Metodo para actualizar un recurso de apoyo
     *
     * @param nRecurso
     * @param con
     */
    public static void ActualizarRecurso(RecursoVO nRecurso, Connection con) throws Exception {
        
        // Every column except nombre is overwritten, and nombre only selects the row. Unlike
        // GuardarRecurso, descripcion is written without upper-casing. A nombre that differs in
        // case from the stored one matches no row, and the update changes nothing without raising
        // an error.
        String sql = "update \"GAS\".recursoapoyo set "
                + "descripcion=?, "
                + "valorkilo=?,"
                + "costofijo=?, "
                + "operacion=?,"
                + "valorkiloZKBS=?, "
                + "valormoneda=? "
                + "where nombre=?";
        
        PreparedStatement stat = null;
        try {
            stat = con.prepareStatement(sql);

            // The six SET values take parameters 1 to 6 in the order of the SQL text, and nombre,
            // bound last, fills the where placeholder at index 7.
            int i = 1;
 
            stat.setString(i++, nRecurso.getDescripcion());
            stat.setFloat(i++, nRecurso.getValorKilo());
            stat.setFloat(i++, nRecurso.getCostofijo());
            stat.setString(i++, nRecurso.getOperacion());
            stat.setFloat(i++, nRecurso.getValorKiloZKBS());
            stat.setLong(i++, nRecurso.getDineroCaja());

            stat.setString(i++, nRecurso.getNombre());

            stat.executeUpdate();
            stat.close();
            // The commit here carries the same auto-commit requirement as in GuardarRecurso.
            con.commit();
        } catch (SQLException ex) {
            // The rollback comes before closing the statement. The thrown message embeds the
            // SQLException's text and the upper-cased name.
            con.rollback();
            DAOGeneral.cerrar(stat);
            Logger.getLogger(RecursoDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al Actualizar los datos del Recurso de apoyo " + ex + " " + nRecurso.getNombre().toUpperCase());
        }
    }

    /**
     * Metodo para obtener un recurso de apoyo segun su codigo
     *
     * @param codigo
     * @param nombre
     * @param con
     * @return
     * @throws Exception
     */
    public static RecursoVO getRecurso(long codigo, String nombre, Connection con) throws Exception {
        // codigo is a long, so the concatenated text is always its decimal form; for example, 42
        // gives "where codigo=42 ;". This lookup also selects valormoneda, which GuardarRecurso
        // writes from DineroCaja. codigo itself is not read back into the result.
        String sql = "select nombre,descripcion,valorkilo,costofijo,operacion,valorkiloZKBS,valormoneda  from \"GAS\".recursoapoyo where codigo=" + codigo + " ; ";

        Statement stat = null;
        try {
            RecursoVO recurso = null;
            stat = con.createStatement();
            ResultSet rs = stat.executeQuery(sql);
            // As in the nombre lookup, the last matching row wins, and the result is null when no
            // row has this codigo.
            while (rs.next()) {
                recurso = new RecursoVO();
                int i = 1;
                recurso.setNombre(rs.getString(i++));
                recurso.setDescripcion(rs.getString(i++));
                recurso.setValorKilo(rs.getFloat(i++));
                recurso.setCostofijo(rs.getFloat(i++));
                recurso.setOperacion(rs.getString(i++));
                recurso.setValorKiloZKBS(rs.getFloat(i++));
                // The seventh column, valormoneda, is copied into DineroCaja.
                recurso.setDineroCaja(rs.getLong(i++));
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return recurso;

        } catch (SQLException ex) {
            DAOGeneral.cerrar(stat);
            Logger.getLogger(RecursoDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }

    /**
     * Metodo para eliminar un recurso de apoyo segun su codigo
     *
     * @param cod
     * @param nombre
     * @param con
     * @throws Exception
     */
    public static void EliminarRecurso(long cod, String nombre, Connection con) throws Exception {
        // Deletes by the numeric codigo. As with the name-based delete, the result is committed
        // only by the caller or by auto-commit.
        String sql = "delete from \"GAS\".recursoapoyo where codigo = ? ; ";

        try {
            // i is the parameter index; the only placeholder is codigo, at index 1.
            int i = 1;
            PreparedStatement stat = con.prepareStatement(sql);

            stat.setLong(i++, cod);
            stat.execute();
            stat.close();

        } catch (Exception ex) {
            // Any exception, not just SQLException, is rethrown unlogged as an unchecked
            // RuntimeException that keeps the original as its cause and carries a fixed message,
            // so callers need not declare it.
            throw new RuntimeException("Error al eliminar los precios", ex);
        }
    }
    
    /**
     * Busca los recursos de apoyo cuyo nombre o descripcion coinciden con el
     * patron indicado
     *
     * @param busquedaNombre
     * @param con
     * @return
     * @throws Exception 
     */
    public static ArrayList<RecursoVO> getRecursos(String busquedaNombre, Connection con) throws Exception {
        // ~* is the PostgreSQL case-insensitive regular-expression operator, so busquedaNombre is
        // a pattern rather than literal text. For example, "caja" matches "CAJA (SENCILLO)", while
        // "(" alone is an invalid pattern that the database rejects, and that rejection arrives
        // here as an Exception.
        String sql = "select codigo, nombre,descripcion,valorkilo,costofijo,operacion,valorkiloZKBS,valormoneda from \"GAS\".recursoapoyo "
                + "where (nombre ~* ? "
                + "or descripcion ~* ?) ";

        PreparedStatement stat = null;
        try {
            // The list is created before the query runs, so when no row matches the method returns
            // an empty list rather than null.
            ArrayList<RecursoVO> lista = new ArrayList<>();
            stat = con.prepareStatement(sql);
            stat.setString(1, busquedaNombre);
            stat.setString(2, busquedaNombre);
            ResultSet rs = stat.executeQuery();
            while (rs.next()) {
                RecursoVO rec = new RecursoVO();
                int i = 1;
                // Only this search reads codigo into the results, so these objects can be passed
                // to the code-based lookup and delete.
                rec.setCodigo(rs.getLong(i++));
                rec.setNombre(rs.getString(i++));
                rec.setDescripcion(rs.getString(i++));
                rec.setValorKilo(rs.getFloat(i++));
                rec.setCostofijo(rs.getFloat(i++));
                rec.setOperacion(rs.getString(i++));
                rec.setValorKiloZKBS(rs.getFloat(i++));
                rec.setDineroCaja(rs.getLong(i++));
                lista.add(rec);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return lista;

        } catch (SQLException ex) {
            DAOGeneral.cerrar(stat);
            Logger.getLogger(RecursoDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }

    /**
     * Metodo para obtener los recursos asociados a un determinado vendedor
     *
     * @param cod
     * @param rut
     * @param busquedaNombre
     * @param con
     * @return
     * @throws Exception
     */
    public static ArrayList<RecursoVO> getRecursosApoyo(Long cod, String rut, String busquedaNombre, Connection con) throws Exception {
        // The SQL "--" comment ends at its line break, so only the dinerosencillo match is left
        // out; rows are limited by persona, codigo and the 'CAJA (SENCILLO)' recurso.
        String sql = "select "
                + "ra.nombre, "
                + "  ra.descripcion, "
                + "  ra.valormoneda, "
                + "  v.persona, "
                + "  v.recursoapoyo, "
                + "  v.dinerosencillo "
                + "  from \"GAS\".recursoapoyo ra, \"GAS\".vendedor v "
                + "  where v.recursoapoyo = ra.nombre "
                + "  and v.persona = ? "
                + "  and v.codigo = " + cod + " "
                + "  --and v.dinerosencillo = ra.valormoneda \n"
                + "  and ra.nombre = 'CAJA (SENCILLO)' ";

        PreparedStatement stat = null;
        try {
            ArrayList<RecursoVO> lista = new ArrayList<>();
            stat = con.prepareStatement(sql);
            // rut binds the only "?" placeholder, v.persona. cod is concatenated as text, so a
            // null cod produces "v.codigo = null", which matches no row in SQL and leaves the list
            // empty.
            stat.setString(1, rut);
            ResultSet rs = stat.executeQuery();
            while (rs.next()) {
                RecursoVO rec = new RecursoVO();
                int i = 1;
                rec.setNombre(rs.getString(i++));
                rec.setDescripcion(rs.getString(i++));
                // The recurso's valormoneda is stored in DineroCaja and the seller's
                // dinerosencillo in DineroCaja2, so callers get both amounts side by side.
                rec.setDineroCaja(rs.getLong(i++));
                rec.setrutPesona(rs.getString(i++));
                rec.setRecursoAp(rs.getString(i++));
                rec.setDineroCaja2(rs.getLong(i++));
                lista.add(rec);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return lista;

        } catch (SQLException ex) {
            DAOGeneral.cerrar(stat);
            Logger.getLogger(RecursoDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
 
    /**
     * Works like getRecursosApoyo but joins on vendedor.recursoapoyob. Here the dinerosencillo =
     * valormoneda condition is active, so a seller is returned only when their dinerosencillo
     * equals the valormoneda of the 'CAJA (SENCILLO)' recurso.
     */
    public static ArrayList<RecursoVO> getRecursosApoyob(Long cod, String rut, String busquedaNombre, Connection con) throws Exception {
        String sql = "select ra.nombre, "
                + "  ra.descripcion, "
                + "  ra.valormoneda, "
                + "  v.persona, "
                + "  v.recursoapoyob, "
                + "  v.dinerosencillo "
                + "  from \"GAS\".recursoapoyo ra, \"GAS\".vendedor v "
                + "  where v.recursoapoyob = ra.nombre "
                + "  and v.persona = ? "
                + "  and v.codigo = " + cod + " "
                + "  and v.dinerosencillo = ra.valormoneda "
                + "  and ra.nombre = 'CAJA (SENCILLO)' ";

        PreparedStatement stat = null;
        try {
            ArrayList<RecursoVO> lista = new ArrayList<>();
            stat = con.prepareStatement(sql);
            stat.setString(1, rut);
            ResultSet rs = stat.executeQuery();
            while (rs.next()) {
                RecursoVO rec = new RecursoVO();
                int i = 1;
                rec.setNombre(rs.getString(i++));
                rec.setDescripcion(rs.getString(i++));
                rec.setDineroCaja(rs.getLong(i++));
                rec.setrutPesona(rs.getString(i++));
                rec.setRecursoAp(rs.getString(i++));
                rec.setDineroCaja2(rs.getLong(i++));
                lista.add(rec);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return lista;

        } catch (SQLException ex) {
            DAOGeneral.cerrar(stat);
            Logger.getLogger(RecursoDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
    
    /**
     * Metodo para obtener los recursos de apoyo (b) asociados a un vendedor
     * @param cod
     * @param rut
     * @param busquedaNombre
     * @param con
     * @return
     * @throws Exception 
     */
      public static ArrayList<RecursoVO> getRecursosApoyob2(Long cod, String rut, String busquedaNombre, Connection con) throws Exception {
        // No dinerosencillo column is selected, and the trailing "--" comments out the name filter
        // up to the end of the string. Every recurso linked through recursoapoyob is therefore
        // returned, whatever its name.
        String sql = "select ra.nombre, "
                + "  ra.descripcion, "
                + "  ra.valormoneda, "
                + "  v.persona, "
                + "  v.recursoapoyob "
                + "  from \"GAS\".recursoapoyo ra, \"GAS\".vendedor v "
                + "  where v.recursoapoyob = ra.nombre "
                + "  and v.persona = ? "
                + "  and v.codigo = " + cod + " "
                + "  --and ra.nombre = 'CAJA (SENCILLO)' ";

        PreparedStatement stat = null;
        try {
            ArrayList<RecursoVO> lista = new ArrayList<>();
            stat = con.prepareStatement(sql);
            stat.setString(1, rut);
            ResultSet rs = stat.executeQuery();
            while (rs.next()) {
                RecursoVO rec = new RecursoVO();
                int i = 1;
                rec.setNombre(rs.getString(i++));
                rec.setDescripcion(rs.getString(i++));
                // valormoneda is the third column and goes to DineroCaja. DineroCaja2 is never set
                // by this variant, because no sixth column exists.
                rec.setDineroCaja(rs.getLong(i++));
                rec.setrutPesona(rs.getString(i++));
                rec.setRecursoAp(rs.getString(i++));
                lista.add(rec);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return lista;

        } catch (SQLException ex) {
            DAOGeneral.cerrar(stat);
            Logger.getLogger(RecursoDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }

    /**
     * This is the recursoapoyoc counterpart of getRecursosApoyob. It keeps both the dinerosencillo
     * = valormoneda match and the 'CAJA (SENCILLO)' filter, so it returns at most the rows for
     * that one recurso name.
     */
    public static ArrayList<RecursoVO> getRecursosApoyoc(Long cod, String rut, String busquedaNombre, Connection con) throws Exception {
        String sql = "select ra.nombre, "
                + "  ra.descripcion, "
                + "  ra.valormoneda, "
                + "  v.persona, "
                + "  v.recursoapoyoc, "
                + "  v.dinerosencillo "
                + "  from \"GAS\".recursoapoyo ra, \"GAS\".vendedor v "
                + "  where v.recursoapoyoc = ra.nombre "
                + "  and v.persona = ? "
                + "  and v.codigo = " + cod + " "
                + "  and v.dinerosencillo = ra.valormoneda "
                + "  and ra.nombre = 'CAJA (SENCILLO)' ";

        PreparedStatement stat = null;
        try {
            ArrayList<RecursoVO> lista = new ArrayList<>();
            stat = con.prepareStatement(sql);
            stat.setString(1, rut);
            ResultSet rs = stat.executeQuery();
            while (rs.next()) {
                RecursoVO rec = new RecursoVO();
                int i = 1;
                rec.setNombre(rs.getString(i++));
                rec.setDescripcion(rs.getString(i++));
                rec.setDineroCaja(rs.getLong(i++));
                rec.setrutPesona(rs.getString(i++));
                rec.setRecursoAp(rs.getString(i++));
                // The sixth column, the seller's dinerosencillo, is copied into DineroCaja2.
                // Because of the where clause it always equals the DineroCaja value read just
                // above.
                rec.setDineroCaja2(rs.getLong(i++));
                lista.add(rec);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return lista;

        } catch (SQLException ex) {
            DAOGeneral.cerrar(stat);
            Logger.getLogger(RecursoDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
    
     /**
      * Like getRecursosApoyob2 but joined on recursoapoyoc. The name filter is commented out at
      * the end of the SQL, so every linked recurso is returned, and only five columns are mapped.
      */
     public static ArrayList<RecursoVO> getRecursosApoyoc2(Long cod, String rut, String busquedaNombre, Connection con) throws Exception {
        String sql = "select ra.nombre, "
                + "  ra.descripcion, "
                + "  ra.valormoneda, "
                + "  v.persona, "
                + "  v.recursoapoyoc "
                + "  from \"GAS\".recursoapoyo ra, \"GAS\".vendedor v "
                + "  where v.recursoapoyoc = ra.nombre "
                + "  and v.persona = ? "
                + "  and v.codigo = " + cod + " "
                + "  --and ra.nombre = 'CAJA (SENCILLO)' ";

        PreparedStatement stat = null;
        try {
            ArrayList<RecursoVO> lista = new ArrayList<>();
            stat = con.prepareStatement(sql);
            stat.setString(1, rut);
            ResultSet rs = stat.executeQuery();
            while (rs.next()) {
                RecursoVO rec = new RecursoVO();
                int i = 1;
                rec.setNombre(rs.getString(i++));
                rec.setDescripcion(rs.getString(i++));
                rec.setDineroCaja(rs.getLong(i++));
                rec.setrutPesona(rs.getString(i++));
                rec.setRecursoAp(rs.getString(i++));
                lista.add(rec);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return lista;

        } catch (SQLException ex) {
            DAOGeneral.cerrar(stat);
            Logger.getLogger(RecursoDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
     
    /**
     * This is the recursoapoyod counterpart of getRecursosApoyob, restricted to 'CAJA (SENCILLO)'
     * rows whose valormoneda equals the seller's dinerosencillo.
     */
    public static ArrayList<RecursoVO> getRecursosApoyod(Long cod, String rut, String busquedaNombre, Connection con) throws Exception {
        String sql = "select ra.nombre, "
                + "  ra.descripcion, "
                + "  ra.valormoneda, "
                + "  v.persona, "
                + "  v.recursoapoyod, "
                + "  v.dinerosencillo "
                + "   from \"GAS\".recursoapoyo ra, \"GAS\".vendedor v "
                + "  where v.recursoapoyod = ra.nombre "
                + "  and v.persona = ? "
                + "  and v.codigo = " + cod + " "
                + "  and v.dinerosencillo = ra.valormoneda "
                + "  and ra.nombre = 'CAJA (SENCILLO)' ";

        PreparedStatement stat = null;
        try {
            ArrayList<RecursoVO> lista = new ArrayList<>();
            stat = con.prepareStatement(sql);
            stat.setString(1, rut);
            ResultSet rs = stat.executeQuery();
            while (rs.next()) {
                RecursoVO rec = new RecursoVO();
                int i = 1;
                rec.setNombre(rs.getString(i++));
                rec.setDescripcion(rs.getString(i++));
                rec.setDineroCaja(rs.getLong(i++));
                rec.setrutPesona(rs.getString(i++));
                rec.setRecursoAp(rs.getString(i++));
                // DineroCaja2 is read from the same value as DineroCaja because of the equality in
                // the where clause.
                rec.setDineroCaja2(rs.getLong(i++));
                lista.add(rec);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return lista;

        } catch (SQLException ex) {
            DAOGeneral.cerrar(stat);
            Logger.getLogger(RecursoDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
    
    /**
     * Like getRecursosApoyob2 but joined on recursoapoyod. There is no name filter and no
     * dinerosencillo column, so DineroCaja2 is left unset.
     */
    public static ArrayList<RecursoVO> getRecursosApoyod2(Long cod, String rut, String busquedaNombre, Connection con) throws Exception {
        String sql = "select ra.nombre, "
                + "  ra.descripcion, "
                + "  ra.valormoneda, "
                + "  v.persona, "
                + "  v.recursoapoyod "
                + "  from \"GAS\".recursoapoyo ra, \"GAS\".vendedor v "
                + "  where v.recursoapoyod = ra.nombre "
                + "  and v.persona = ? "
                + "  and v.codigo = " + cod + " "
                + "  --and ra.nombre = 'CAJA (SENCILLO)' ";

        PreparedStatement stat = null;
        try {
            ArrayList<RecursoVO> lista = new ArrayList<>();
            stat = con.prepareStatement(sql);
            stat.setString(1, rut);
            ResultSet rs = stat.executeQuery();
            while (rs.next()) {
                RecursoVO rec = new RecursoVO();
                int i = 1;
                rec.setNombre(rs.getString(i++));
                rec.setDescripcion(rs.getString(i++));
                rec.setDineroCaja(rs.getLong(i++));
                rec.setrutPesona(rs.getString(i++));
                rec.setRecursoAp(rs.getString(i++));
                lista.add(rec);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return lista;

        } catch (SQLException ex) {
            DAOGeneral.cerrar(stat);
            Logger.getLogger(RecursoDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
    
    /**
     * This is the recursoapoyoe counterpart of getRecursosApoyob, with the same 'CAJA (SENCILLO)'
     * filter and the same dinerosencillo = valormoneda match.
     */
    public static ArrayList<RecursoVO> getRecursosApoyoe(Long cod, String rut, String busquedaNombre, Connection con) throws Exception {
        String sql = "select ra.nombre, "
                + "  ra.descripcion, "
                + "  ra.valormoneda, "
                + "  v.persona, "
                + "  v.recursoapoyoe, "
                + "  v.dinerosencillo "
                + "   from \"GAS\".recursoapoyo ra, \"GAS\".vendedor v "
                + "  where v.recursoapoyoe = ra.nombre "
                + "  and v.persona = ? "
                + "  and v.codigo = " + cod + " "
                + "  and v.dinerosencillo = ra.valormoneda "
                + "  and ra.nombre = 'CAJA (SENCILLO)' ";

        PreparedStatement stat = null;
        try {
            ArrayList<RecursoVO> lista = new ArrayList<>();
            stat = con.prepareStatement(sql);
            stat.setString(1, rut);
            ResultSet rs = stat.executeQuery();
            while (rs.next()) {
                RecursoVO rec = new RecursoVO();
                int i = 1;
                rec.setNombre(rs.getString(i++));
                rec.setDescripcion(rs.getString(i++));
                rec.setDineroCaja(rs.getLong(i++));
                rec.setrutPesona(rs.getString(i++));
                rec.setRecursoAp(rs.getString(i++));
                rec.setDineroCaja2(rs.getLong(i++));
                lista.add(rec);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return lista;

        } catch (SQLException ex) {
            DAOGeneral.cerrar(stat);
            Logger.getLogger(RecursoDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
    
    /**
     * Like getRecursosApoyob2 but joined on recursoapoyoe. It returns every recurso this seller
     * column points to, mapping nombre, descripcion, valormoneda, persona and the linked name.
     */
    public static ArrayList<RecursoVO> getRecursosApoyoe2(Long cod, String rut, String busquedaNombre, Connection con) throws Exception {
        String sql = "select ra.nombre, "
                + "  ra.descripcion, "
                + "  ra.valormoneda, "
                + "  v.persona, "
                + "  v.recursoapoyoe "
                + "  from \"GAS\".recursoapoyo ra, \"GAS\".vendedor v "
                + "  where v.recursoapoyoe = ra.nombre "
                + "  and v.persona = ? "
                + "  and v.codigo = " + cod + " "
                + "  --and ra.nombre = 'CAJA (SENCILLO)' ";

        PreparedStatement stat = null;
        try {
            ArrayList<RecursoVO> lista = new ArrayList<>();
            stat = con.prepareStatement(sql);
            stat.setString(1, rut);
            ResultSet rs = stat.executeQuery();
            while (rs.next()) {
                RecursoVO rec = new RecursoVO();
                int i = 1;
                rec.setNombre(rs.getString(i++));
                rec.setDescripcion(rs.getString(i++));
                rec.setDineroCaja(rs.getLong(i++));
                rec.setrutPesona(rs.getString(i++));
                rec.setRecursoAp(rs.getString(i++));
                lista.add(rec);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return lista;

        } catch (SQLException ex) {
            DAOGeneral.cerrar(stat);
            Logger.getLogger(RecursoDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }

    /**
     * Obtiene los recursos de apoyo que no estan asociados a un recurso de
     * fuerza
     *
     * @param con
     * @return
     * @throws Exception
     */
    public static ArrayList<RecursoVO> getRecursosDisponibles(Connection con) throws Exception {
        // Returns rows whose fuerza column is null. The SQL has no parameters, so a plain
        // Statement runs it. codigo and valormoneda are not selected, so neither is set on the
        // results.
        String sql = "select nombre,descripcion,valorkilo,costofijo,operacion, valorkiloZKBS from \"GAS\".recursoapoyo where fuerza is null ";

        Statement stat = null;
        try {
            ArrayList<RecursoVO> lista = new ArrayList<>();
            stat = con.createStatement();
            ResultSet rs = stat.executeQuery(sql);
            while (rs.next()) {
                RecursoVO rec = new RecursoVO();
                int i = 1;
                rec.setNombre(rs.getString(i++));
                rec.setDescripcion(rs.getString(i++));
                rec.setValorKilo(rs.getFloat(i++));
                rec.setCostofijo(rs.getFloat(i++));
                rec.setOperacion(rs.getString(i++));
                rec.setValorKiloZKBS(rs.getFloat(i++));
                // Each row gets its own RecursoVO, so the list holds one object per available
                // recurso, or none.
                lista.add(rec);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return lista;

        } catch (SQLException ex) {
            DAOGeneral.cerrar(stat);
            Logger.getLogger(RecursoDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }
}
