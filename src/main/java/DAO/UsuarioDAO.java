/*
 * Manages database login roles and their records in the "GAS" schema: it creates a role with its
 * usuario and sucursalusuario rows, links it to more branches, changes password and permission,
 * drops it once it belongs to no branch, and offers lookups and per-user messages. Role names and
 * passwords cannot be bind parameters in CREATE, ALTER or DROP ROLE, so identificador and literal
 * quote them into the SQL text, while row data goes through placeholders. Most writers send
 * several statements in one PreparedStatement, bind placeholders in the order they appear across
 * the joined text, and add a logtodosistema row from u, f and h. Several methods call commit or
 * rollback on the passed connection, which JDBC only allows with auto-commit off.
 */
package DAO;

import Otros.Permisos;

import VO.UsuarioVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UsuarioDAO {

    /**
     * Builds a double-quoted identifier, lowercased with Locale.ROOT so the result does not depend
     * on the machine locale, and with embedded double quotes doubled; for example Juan"X becomes
     * "juan""x". String.valueOf turns null into the text null instead of throwing.
     */
    private static String identificador(String nombre) {
        return "\"" + String.valueOf(nombre).toLowerCase(Locale.ROOT).replace("\"", "\"\"") + "\"";
    }

    /**
     * Builds a PostgreSQL E'' escape string, where a backslash is an escape character, so
     * backslashes are doubled and single quotes doubled; for example a'b\c becomes E'a''b\\c'.
     */
    private static String literal(String valor) {
        return "E'" + String.valueOf(valor).replace("\\", "\\\\").replace("'", "''") + "'";
    }

    /**
     * All statements run in one execute and one commit, so the role, its search_path, the usuario
     * row, the sucursalusuario row and the log row are created together; on SQLException the
     * rollback undoes all of them, because PostgreSQL role statements are transactional, and the
     * error is wrapped with a fixed message.
     */
    public static void GuardarUsuario(String u, String f, String h, UsuarioVO nUsuario, Connection con) throws Exception {
        String SQL = "CREATE ROLE " + identificador(nUsuario.getNombre()) + " LOGIN ENCRYPTED PASSWORD " + literal(nUsuario.getClave()) + " NOSUPERUSER INHERIT NOCREATEDB NOCREATEROLE; ";  // crea el rol
        String SQL1 = "alter role " + identificador(nUsuario.getNombre()) + " CREATEROLE; "; //agrega el permiso definir nuevos roles
        String SQL1a = "alter role " + identificador(nUsuario.getNombre()) + " set search_path=\"GAS\",public; " + Conexion.confUsuario(nUsuario.getNombre()); // agrega el permiso al esquema
        String SQL2 = "insert into \"GAS\".usuario (rut,usuario,permiso) values (?,?,?); "; //inserta el usuario en el registro de usuarios del sistemas
        String SQL3 = "INSERT INTO \"GAS\".sucursalusuario(sucursal, usuario, permiso) VALUES (?, ?, ?); insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion) values (?,?,?,'Guardar Usuario'); ";
        String SQLL = SQL + SQL1a + SQL2 + SQL3;
        // The CREATEROLE grant is appended after every placeholder-bearing statement, so adding it
        // leaves the parameter indexes 1 to 9 unchanged.
        if (Permisos.USUARIOS.isAsignado(nUsuario.getPermiso())) {
            SQLL += SQL1;
        }
        PreparedStatement stat = null;
        try {
            stat = con.prepareStatement(SQLL);
            int i = 1;
            // Index 1 is usuario.rut; with no linked persona it is bound as SQL NULL, and i is
            // advanced after either branch so the following indexes stay aligned.
            if (nUsuario.getPersona(con) == null) {
                stat.setNull(i, Types.NULL);
            } else {
                stat.setString(i, nUsuario.getPersona(con).getRut());
            }
            i++;
            // Indexes 2 and 3 fill the usuario row, 4 to 6 the sucursalusuario row and 7 to 9 the
            // log row.
            stat.setString(i++, nUsuario.getNombre());
            stat.setLong(i++, nUsuario.getPermiso());
            stat.setString(i++, nUsuario.getSucursal());
            stat.setString(i++, nUsuario.getNombre());
            stat.setLong(i++, nUsuario.getPermiso());
            // u, f and h are sent as Types.OTHER, untyped, so the server converts the text to the
            // log columns' types.
            stat.setObject(i++, u, Types.OTHER);
            stat.setObject(i++, f, Types.OTHER);
            stat.setObject(i++, h, Types.OTHER);
            stat.execute();
            con.commit();
            stat.close();
        } catch (SQLException ex) {
            con.rollback();
            if (stat != null) {
                stat.close();
            }
            throw new Exception("Error al guardar el usuario", ex);
        }

    }

    /**
     * Adds one more sucursalusuario row for an existing user with its permission, plus a log row,
     * and commits. Any exception, checked or not, is rethrown as a RuntimeException, so callers
     * need no throws clause.
     */
    public static void AgregarUsuarioSucursal(String u, String f, String h, UsuarioVO nUsuario, Connection con) {
        String SQL = "INSERT INTO \"GAS\".sucursalusuario(sucursal, usuario, permiso) VALUES (?, ?, ?);insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion) values (?,?,?,'Agrego Usuario a otra sucursal');";
        try {
            
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            stat.setString(i++, nUsuario.getSucursal());
            stat.setString(i++, nUsuario.getNombre());
            stat.setLong(i++, nUsuario.getPermiso());
            stat.setObject(i++, u, Types.OTHER);
            stat.setObject(i++, f, Types.OTHER);
            stat.setObject(i++, h, Types.OTHER);
            stat.execute();
            con.commit();
            stat.close();
        } catch (Exception ex) {
            throw new RuntimeException("Error al agregar el usuario a la sucursal", ex);
        }

    }

    /**
     * Uses the PostgreSQL case-insensitive regex operator ~* on usuario or nombreusuario, so
     * busqueda is a pattern: "an" matches any name containing an, and an empty string matches
     * every row. Returns an empty list when nothing matches.
     */
    public static ArrayList<UsuarioVO> getUsuarios(String busqueda, Connection con) throws SQLException {
        String sql = "select usuario,permiso,rut, sucursal from \"GAS\".usuariossistema where usuario ~* ? or " + "nombreusuario ~* ?";

        try {
            PreparedStatement stat = con.prepareStatement(sql);
            stat.setString(1, busqueda);
            stat.setString(2, busqueda);
            ResultSet rs = stat.executeQuery();
            ArrayList<UsuarioVO> salida = new ArrayList<UsuarioVO>();
            while (rs.next()) {
                int i = 1;
                UsuarioVO us = new UsuarioVO();
                us.setNombre(rs.getString(i++));
                us.setPermiso(rs.getLong(i++));
                us.setRutPersona(rs.getString(i++));
                us.setSucursal(rs.getString(i++));
                salida.add(us);
            }
            // Close errors are ignored because the result list is already complete.
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;
        } catch (SQLException ex) {
            throw ex;
        }
    }

    /**
     * Returns names only; distinct collapses a user that appears on several rows of
     * usuariossistema into one entry.
     */
    public static ArrayList<UsuarioVO> getUsuarios(Connection con) throws SQLException {
        String sql = "select distinct usuario from \"GAS\".usuariossistema ";

        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(sql);
            ArrayList<UsuarioVO> salida = new ArrayList<UsuarioVO>();
            while (rs.next()) {
                int i = 1;
                UsuarioVO us = new UsuarioVO();
                us.setNombre(rs.getString(i++));
                salida.add(us);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;
        } catch (SQLException ex) {
            throw ex;
        }
    }

    /**
     * Exact match on name and branch; if several rows match, the loop overwrites us so the last
     * row wins, and null is returned when none match.
     */
    public static UsuarioVO getUsuario(String nombre, String sucursal, Connection con) throws SQLException {
        String sql = "select usuario,permiso,rut, sucursal from \"GAS\".usuariossistema where " 
                + "usuario = ? " + "and sucursal = ? ";

        try {
            PreparedStatement stat = con.prepareStatement(sql);
            stat.setString(1, nombre);
            stat.setString(2, sucursal);
            ResultSet rs = stat.executeQuery();
            UsuarioVO us = null;
            while (rs.next()) {
                int i = 1;
                us = new UsuarioVO();
                us.setNombre(rs.getString(i++));
                us.setPermiso(rs.getLong(i++));
                us.setRutPersona(rs.getString(i++));
                us.setSucursal(rs.getString(i++));
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return us;
        } catch (SQLException ex) {
            throw ex;
        }
    }

    /**
     * Reads the usuario table, which has no branch column, so the returned object's sucursal is
     * left unset; null when the name is not found.
     */
    public static UsuarioVO getUsuario(String nombre, Connection con) throws SQLException {
        String sql = "select usuario,permiso,rut from \"GAS\".usuario where " + "usuario = ? ";

        try {
            PreparedStatement stat = con.prepareStatement(sql);
            stat.setString(1, nombre);
            ResultSet rs = stat.executeQuery();
            UsuarioVO us = null;
            while (rs.next()) {
                int i = 1;
                us = new UsuarioVO();
                us.setNombre(rs.getString(i++));
                us.setPermiso(rs.getLong(i++));
                us.setRutPersona(rs.getString(i++));
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return us;
        } catch (SQLException ex) {
            throw ex;
        }
    }

    /**
     * Order of work: read current_user, refuse the caller's own role and the protected role,
     * change the password when a clave is given, update the branch permission or else the usuario
     * row, then grant or revoke CREATEROLE. One commit at the end covers every step on con; on
     * SQLException everything is rolled back.
     */
    public static void ActualizarUsuario(String u, String f, String h, UsuarioVO usuario, Connection con) throws Exception {

        // obtiene usuario actual
        String SQLu = "select current_user";
        // current_user is the role this connection is logged in as, used to stop users from
        // editing themselves.
        Statement stat1 = con.createStatement();
        ResultSet rs1 = stat1.executeQuery(SQLu);
        String salida = null;
        while (rs1.next()) {
            salida = rs1.getString(1);
        }
        try {
            rs1.close();
            stat1.close();
        } catch (Exception ex) {
        }

        // impide la modificacion de si mismo
        if (usuario.getNombre().equals(salida)) {
            throw new Exception("No se puede modificar a si mismo");
        }

        // impide la modificacion del usuario protegido
        if (usuario.getNombre().equalsIgnoreCase("adminsoporte")) {
            throw new Exception("No se puede modificar este usuario");
        }

        String SQL = "ALTER role " + identificador(usuario.getNombre()) + " PASSWORD " + literal(usuario.getClave()) + ";"; //modifica el password
        String SQL1 =  "update \"GAS\".usuario set permiso = ?, rut = ? where usuario = ? ; ";  //modifica el permiso en la tablas de usuairos
        String SQL1a = "UPDATE \"GAS\".sucursalusuario SET permiso=? WHERE sucursal=? and usuario=? ; ";
        String SQL2 = "alter role " + identificador(usuario.getNombre()) + " CREATEROLE ; "; // consede el permiso de crear roles
        String SQL3 = "alter role " + identificador(usuario.getNombre()) + " NOCREATEROLE ; "; // quita el permiso de crear roles
        String SQLmoodle = "update mdl_user set\"password\" = ? where username = ?; "; // cambia ell password de moodle
        String SQLActualizarUsuario = "insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion) values (?,?,?,'Actualizar Usuario'); ";

        try {
            // A null or empty clave leaves the password untouched and only the permission steps
            // run.
            if (usuario.getClave() == null || usuario.getClave().isEmpty()){
               
            } else{
                 // The ALTER ROLE has no placeholders, so the log row's parameters are indexes 1
                 // to 3.
                 PreparedStatement stat = con.prepareStatement(SQL+SQLActualizarUsuario);
                stat.setObject(1, u, Types.OTHER);
                stat.setObject(2, f, Types.OTHER);
                stat.setObject(3, h, Types.OTHER);
                stat.executeUpdate();
                stat.close();
                // The mdl_user password is stored as the hexadecimal MD5 of the clave on a
                // separate ConexionMoodle connection; any exception there is caught and dropped,
                // so the role update carries on either way.
                try {
                    ConexionMoodle moodle = new ConexionMoodle();
                    stat = moodle.getConeccion().prepareStatement(SQLmoodle);
                    stat.setString(1, ConexionMoodle.toHexadecimal(ConexionMoodle.getMD5(usuario.getClave())));
                    stat.setString(2, usuario.getNombre());
                    stat.executeUpdate();
                    stat.close();
                } catch (Exception ex) {
                }
            }
            // filas keeps the update count from executeUpdate; zero is taken to mean no
            // sucursalusuario row matched this branch and user.
            int filas = 0;
            PreparedStatement stat;
            try {
                 // Parameters follow SQL1a: permiso, sucursal, usuario, then the three log values.
                 stat = con.prepareStatement(SQL1a+SQLActualizarUsuario);
                int i = 1;
                stat.setLong(i++, usuario.getPermiso());
                stat.setString(i++, usuario.getSucursal());
                stat.setString(i++, usuario.getNombre());
                stat.setObject(i++, u, Types.OTHER);
                stat.setObject(i++, f, Types.OTHER);
                stat.setObject(i++, h, Types.OTHER);
                filas = stat.executeUpdate();
                stat.close();       
            } catch (Exception ex) {
                throw ex;
            }
            // Fallback when no branch row was updated: the permission and rut are written to the
            // usuario table instead, with rut bound as NULL when no persona is linked.
            if (filas == 0) {
                 stat = con.prepareStatement(SQL1+SQLActualizarUsuario);
                 int i = 1;
                stat.setLong(i++, usuario.getPermiso());
                if (usuario.getPersona(con) == null) {
                    stat.setNull(i, Types.NULL);
                } else {
                    stat.setString(i, usuario.getPersona(con).getRut());
                }
                i++;
                stat.setString(i++, usuario.getNombre());
                stat.setObject(i++, u, Types.OTHER);
                stat.setObject(i++, f, Types.OTHER);
                stat.setObject(i++, h, Types.OTHER);
                stat.execute();
                stat.close();
            }
            // The grant or revoke runs on every call, so lowering the permission below
            // Permisos.USUARIOS also removes CREATEROLE from the role.
            if (Permisos.USUARIOS.isAsignado(usuario.getPermiso())) {
                PreparedStatement stat2 = con.prepareStatement(SQL2+SQLActualizarUsuario);
                stat2.setObject(1, u, Types.OTHER);
                stat2.setObject(2, f, Types.OTHER);
                stat2.setObject(3, h, Types.OTHER);
                stat2.execute();
                stat2.close();
            } else {
                PreparedStatement stat2 = con.prepareStatement(SQL3+SQLActualizarUsuario);
                stat2.setObject(1, u, Types.OTHER);
                stat2.setObject(2, f, Types.OTHER);
                stat2.setObject(3, h, Types.OTHER);
                stat2.execute();
                stat2.close();
            }
            // This commit covers only statements on con; the mdl_user update went through its own
            // connection.
            con.commit();
        } catch (SQLException ex) {
            // Rolls back, logs the error and rethrows it as a plain Exception carrying the
            // localized message.
            con.rollback();
            Logger.getLogger(CanalDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getLocalizedMessage());
        }
    }

    /**
     * Removes the user from one branch and logs it; only when no branch link remains is the role
     * dropped, its usuario row deleted and, on a local server, its mdl_user row deleted. Example:
     * a user in branches A and B keeps the role after removing A (count 1) and loses it after
     * removing B (count 0).
     */
    public static void EliminarUsuario(String u, String f, String h,String nombreUsuario,String sucursal, Connection con) throws Exception {
        //elimina el usuario de la sucursal
        String SQL = "delete from \"GAS\".sucursalusuario where usuario = ? and sucursal = ?; insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion) values (?,?,?,'Elimina Usuario');";
        String SQLcon = "select count(*) from \"GAS\".sucursalusuario where usuario = ?; ";
        // DROP ROLE carries no placeholder, so the single ? below belongs to the usuario delete.
        String SQL2 = "drop role " + identificador(nombreUsuario) + "; "; //elimina el rol del usuario
        SQL2 += "delete from \"GAS\".usuario where usuario = ?; "; //elimina la informacion del usuario
        String SQLmoodle = "delete from mdl_user where username = ?; ";
        PreparedStatement stat = null;
        try {
            stat = con.prepareStatement(SQL);
            int i = 1;
            stat.setString(i++, nombreUsuario);
            stat.setString(i++, sucursal);
            stat.setObject(i++, u, Types.OTHER);
            stat.setObject(i++, f, Types.OTHER);
            stat.setObject(i++, h, Types.OTHER);
            stat.execute();
            // The branch removal is committed on its own, so it stays in place even if the later
            // drop fails.
            con.commit();
            stat.close();

            stat = con.prepareStatement(SQLcon);
            stat.setString(1, nombreUsuario);
            ResultSet rs = stat.executeQuery();
            // A missing count row or any count above zero leaves the role and usuario row in
            // place.
            if (rs.next() && rs.getInt(1) == 0) {
                rs.close();
                stat.close();
                stat = con.prepareStatement(SQL2);
                stat.setString(1, nombreUsuario);
                stat.execute();
                con.commit();
                stat.close();
                //si es servidor local ejecuta el sqlmoodle
                if (Conexion.actual.isInServidorLocal()) {
                    ConexionMoodle moodle = new ConexionMoodle();
                    stat = moodle.getConeccion().prepareStatement(SQLmoodle);
                    stat.setString(1, nombreUsuario);
                    stat.execute();
                    moodle.getConeccion().commit();
                    stat.close();
                }
            } else {
                rs.close();
                stat.close();
            }
        } catch (SQLException ex) {
            // Only work not yet committed is rolled back, so the branch removal stays committed at
            // this point.
            con.rollback();
            stat.close();
            throw new Exception(ex.getLocalizedMessage());
        }
    }

    /**
     * Closes the Conexion and reopens it via volverAbrir with the current clave before running
     * ALTER ROLE with the new password as a quoted literal. The mdl_user password is then set to
     * the hex MD5 of the new one, with any error there dropped. No commit is issued here.
     */
    public static void CambiarContrasena(UsuarioVO actual, String nueva, Conexion con) throws SQLException, ClassNotFoundException {
        con.CerrarConexion();
        con.volverAbrir(actual.getClave());
        String SQL = "ALTER role " + identificador(actual.getNombre()) + " PASSWORD " + literal(nueva) + ";";
        String SQLmoodle = "update mdl_user set\"password\" = ? where username = ?; ";
        Statement stat = con.getConexion().createStatement();
        stat.executeUpdate(SQL);
        stat.close();
        try {
            ConexionMoodle moodle = new ConexionMoodle();
            PreparedStatement stat1 = moodle.getConeccion().prepareStatement(SQLmoodle);
            stat1.setString(1, ConexionMoodle.toHexadecimal(ConexionMoodle.getMD5(nueva)));
            stat1.setString(2, actual.getNombre());
            stat1.executeUpdate();
            stat1.close();
        } catch (Exception ex) {
        }
    }

    /**
     * Lists users that have rows in cajamovimiento, not the registered roles; SQL errors are
     * rethrown as RuntimeException keeping message and cause.
     */
    public static ArrayList<String> getUsuariosSistema(Connection con) {
        String SQL = "select DISTINCT(usuario) from \"GAS\".cajamovimiento";

        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            ArrayList<String> salida = new ArrayList<String>();
            while (rs.next()) {
                int i = 1;
                salida.add(rs.getString(i++));
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;
        } catch (SQLException ex) {
            throw new RuntimeException(ex.getMessage(), ex);
        }

    }

    /**
     * First deletes every expired message, vigencia before fechahoy, for all users, then returns
     * this user's messages as "DE ORIGEN: TEXTO" in upper case; for example origen ana and texto
     * hola give "DE ANA: HOLA".
     */
    public static ArrayList<String> getMensajeUsuario(String usuario, String fechahoy, Connection con) throws SQLException {
        String sql1 = "delete from \"GAS\".mensajes where vigencia < '" + fechahoy + "';";
        String sql = "select origen, texto from \"GAS\".mensajes where destino = ?;";

        try {
            Statement stat = con.createStatement();
            stat.execute(sql1);
            stat.close();
            // The same variable is reused for a PreparedStatement, hence the casts when binding
            // and querying.
            stat = con.prepareStatement(sql);
            ((PreparedStatement) stat).setString(1, usuario);
            ResultSet rs = ((PreparedStatement) stat).executeQuery();
            ArrayList<String> salida = new ArrayList<String>();
            while (rs.next()) {
                String men = new String();
                // A null origen or texto makes toUpperCase throw NullPointerException.
                men = "DE " + rs.getString("origen").toUpperCase() + ": " + rs.getString("texto").toUpperCase();
                salida.add(men);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;
        } catch (SQLException ex) {
            throw ex;
        }
    }

    /**
     * Stores a message for destino valid until fechahasta; getMensajeUsuario deletes it once
     * vigencia is earlier than the fechahoy it is given. Dates are bound as strings and nothing is
     * committed here.
     */
    public static void guardarMensajeUsuario(String fechahoy, String fechahasta, String origen, String destino, String mensaje, Connection con) throws SQLException {
        String sql1 = "insert into \"GAS\".mensajes(fecha, vigencia, origen, destino, texto) values(?, ?, ?, ?, ?);";

        try {
            PreparedStatement stat = con.prepareStatement(sql1);
            int i = 1;
            stat.setString(i++, fechahoy);
            stat.setString(i++, fechahasta);
            stat.setString(i++, origen);
            stat.setString(i++, destino);
            stat.setString(i++, mensaje);
            stat.execute();
            try {
                stat.close();
            } catch (Exception ex) {
            }

        } catch (SQLException ex) {
            throw ex;
        }
    }
}
