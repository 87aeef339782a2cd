/*
 * Static data-access methods over the PostgreSQL schema GAS, centred on the domicilio table. They
 * cover inserts, updates and deletes of domicilio rows; lookups that map result columns by
 * position into DomicilioVO or DomicilioTipo objects; counts; and builders of session temp tables
 * for reports. Every method works on the caller's Connection and keeps no state of its own, and
 * write methods call commit or rollback on it, which JDBC allows only with auto-commit off. Report
 * methods come in pairs: a Crear... method fills a local temp table and a later call on the same
 * connection reads it, for example CrearTablaNuevosDomicilios then getCantidadDomicilios. Optional
 * filters are appended to the SQL text and then bound under the same tests in the same order, so
 * both halves must stay aligned.
 */
package DAO;

import Otros.FuncionesGenerales;
import Otros.Rut;

import VO.ClienteVO;
import VO.DatosEmpresa;
import VO.DomicilioTipo;
import VO.DomicilioVO;
import VO.HistorialDomicilioVO;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public class DomicilioDAO {
  /**
   * Inserts one domicilio and a logtodosistema row through a single prepared statement holding
   * both SQL commands. Its 24 placeholders run across both commands: 21 domicilio columns, then
   * user, date and time for the log. Both rows are committed together. On SQLException the
   * connection is rolled back and the error is rewrapped with the original as its cause. The
   * atendidoPor value is written to the vendedor column.
   */
  public static void GuardarDomicilio(String u, String f, String h, DomicilioVO domicilio, Connection con) throws Exception {
    String SQL1 = "insert into \"GAS\".domicilio (calle,numero,block,depto,localidad,ciudad,sector,fono,cliente, contacto1, fono1, contacto2, fono2, contacto3, fono3,predio,mail1,mail2,mail3,referencia,vendedor) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
        + ";insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion) values (?,?,?,'Guardo Domicilio')"
        + ";";
    try {
      PreparedStatement stat = con.prepareStatement(SQL1);
      // i numbers the placeholders and every bind advances it, so a column added to the SQL must
      // be bound at the same position in this sequence.
      int i = 1;
      stat.setString(i++, domicilio.getCalle());
      stat.setString(i++, domicilio.getNumero());
      stat.setString(i++, domicilio.getBlock());
      stat.setString(i++, domicilio.getDepto());
      stat.setString(i++, domicilio.getLocalidad());
      stat.setString(i++, domicilio.getCiudad());
      stat.setString(i++, domicilio.getNombreSector());
      stat.setString(i++, domicilio.getFono());
      // Optional text fields follow one rule: an empty string is stored as SQL NULL and anything
      // else is stored as given. The equals("") test runs on the getter's result, so these getters
      // are expected to return non-null. calle, numero, block, depto, localidad, ciudad, sector,
      // fono and predio are bound with setString and are never converted to NULL.
      if (domicilio.getRutCliente().equals("")) {
        stat.setNull(i++, Types.NULL);
      } else {
        stat.setString(i++, domicilio.getRutCliente());
      }
      if (domicilio.getContacto1().equals("")) {
        stat.setNull(i++, Types.NULL);
      } else {
        stat.setString(i++, domicilio.getContacto1());
      }
      if (domicilio.getFono1().equals("")) {
        stat.setNull(i++, Types.NULL);
      } else {
        stat.setString(i++, domicilio.getFono1());
      }
      if (domicilio.getContacto2().equals("")) {
        stat.setNull(i++, Types.NULL);
      } else {
        stat.setString(i++, domicilio.getContacto2());
      }
      if (domicilio.getFono2().equals("")) {
        stat.setNull(i++, Types.NULL);
      } else {
        stat.setString(i++, domicilio.getFono2());
      }
      if (domicilio.getContacto3().equals("")) {
        stat.setNull(i++, Types.NULL);
      } else {
        stat.setString(i++, domicilio.getContacto3());
      }
      if (domicilio.getFono3().equals("")) {
        stat.setNull(i++, Types.NULL);
      } else {
        stat.setString(i++, domicilio.getFono3());
      }
      stat.setString(i++, domicilio.getPredio());
      if (domicilio.getMail1().equals("")) {
        stat.setNull(i++, Types.NULL);
      } else {
        stat.setString(i++, domicilio.getMail1());
      }
      if (domicilio.getMail2().equals("")) {
        stat.setNull(i++, Types.NULL);
      } else {
        stat.setString(i++, domicilio.getMail2());
      }
      if (domicilio.getMail3().equals("")) {
        stat.setNull(i++, Types.NULL);
      } else {
        stat.setString(i++, domicilio.getMail3());
      }
      if (domicilio.getReferencia().equals("")) {
        stat.setNull(i++, Types.NULL);
      } else {
        stat.setString(i++, domicilio.getReferencia());
      }
      if (domicilio.getAtendidoPor().equals("")) {
        stat.setNull(i++, Types.NULL);
      } else {
        stat.setString(i++, domicilio.getAtendidoPor());
      }
      // The log values are bound as Types.OTHER rather than as strings, so the PostgreSQL driver
      // sends them untyped and the server reads them by the types of the usuario, fecha and hora
      // columns.
      stat.setObject(i++, u, Types.OTHER);
      stat.setObject(i++, f, Types.OTHER);
      stat.setObject(i++, h, Types.OTHER);
      stat.executeUpdate();
      con.commit();
      stat.close();
    } catch (SQLException ex) {
      con.rollback();
      // SQLSTATE 23505 is the standard unique-violation code and is reported as an already entered
      // domicilio. Any other SQL failure gets the generic save message; both keep the original
      // exception as the cause.
      if (ex.getSQLState().equals("23505")) {
        throw new Exception("Domicilio ya ingresado", ex);
      } else {
        throw new Exception("Error al Guardar el Domicilio", ex);
      }
    }
  }

  /**
   * Updates the row with the matching codigo and logs the change, in one statement with 25
   * placeholders: the same 21 fields as the insert, then codigo for the where clause, then user,
   * date and time. If no row has that codigo, the update touches nothing but the log row is still
   * written and committed.
   */
  public static void ActualizarDomicilio(String u, String f, String h, DomicilioVO domicilio, Connection con) throws Exception {
    String SQL1 = "update \"GAS\".domicilio set calle=?,numero=?,block=?,depto=?,localidad=?,ciudad=?,sector=?,fono=?,cliente=?, contacto1=?, fono1=?, contacto2=?, fono2=?, contacto3=?, fono3=?,predio=?,mail1=?,mail2=?,mail3=?,referencia=?,vendedor=?"
        + " where codigo =?"
        + ";insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion) values (?,?,?,'"
        + "Actualizo domicilio')"
        + ";";
    try {
      PreparedStatement stat = con.prepareStatement(SQL1);
      int i = 1;
      stat.setString(i++, domicilio.getCalle());
      stat.setString(i++, domicilio.getNumero());
      stat.setString(i++, domicilio.getBlock());
      stat.setString(i++, domicilio.getDepto());
      stat.setString(i++, domicilio.getLocalidad());
      stat.setString(i++, domicilio.getCiudad());
      stat.setString(i++, domicilio.getNombreSector());
      stat.setString(i++, domicilio.getFono());
      if (domicilio.getRutCliente().equals("")) {
        stat.setNull(i++, Types.NULL);
      } else {
        stat.setString(i++, domicilio.getRutCliente());
      }
      if (domicilio.getContacto1().equals("")) {
        stat.setNull(i++, Types.NULL);
      } else {
        stat.setString(i++, domicilio.getContacto1());
      }
      if (domicilio.getFono1().equals("")) {
        stat.setNull(i++, Types.NULL);
      } else {
        stat.setString(i++, domicilio.getFono1());
      }
      if (domicilio.getContacto2().equals("")) {
        stat.setNull(i++, Types.NULL);
      } else {
        stat.setString(i++, domicilio.getContacto2());
      }
      if (domicilio.getFono2().equals("")) {
        stat.setNull(i++, Types.NULL);
      } else {
        stat.setString(i++, domicilio.getFono2());
      }
      if (domicilio.getContacto3().equals("")) {
        stat.setNull(i++, Types.NULL);
      } else {
        stat.setString(i++, domicilio.getContacto3());
      }
      if (domicilio.getFono3().equals("")) {
        stat.setNull(i++, Types.NULL);
      } else {
        stat.setString(i++, domicilio.getFono3());
      }
      stat.setString(i++, domicilio.getPredio());
      if (domicilio.getMail1().equals("")) {
        stat.setNull(i++, Types.NULL);
      } else {
        stat.setString(i++, domicilio.getMail1());
      }
      if (domicilio.getMail2().equals("")) {
        stat.setNull(i++, Types.NULL);
      } else {
        stat.setString(i++, domicilio.getMail2());
      }
      if (domicilio.getMail3().equals("")) {
        stat.setNull(i++, Types.NULL);
      } else {
        stat.setString(i++, domicilio.getMail3());
      }
      if (domicilio.getReferencia().equals("")) {
        stat.setNull(i++, Types.NULL);
      } else {
        stat.setString(i++, domicilio.getReferencia());
      }

      if (domicilio.getAtendidoPor().equals("")) {
        stat.setNull(i++, Types.NULL);
      } else {
        stat.setString(i++, domicilio.getAtendidoPor());
      }
      // codigo must be bound after vendedor and before the log values, because its placeholder
      // sits between the set list and the appended insert.
      stat.setInt(i++, domicilio.getCodigo());
      stat.setObject(i++, u, Types.OTHER);
      stat.setObject(i++, f, Types.OTHER);
      stat.setObject(i++, h, Types.OTHER);
      stat.executeUpdate();
      con.commit();
      stat.close();
    } catch (SQLException ex) {
      con.rollback();
      if (ex.getSQLState().equals("23505")) {
        throw new Exception("Domicilio ya ingresado", ex);
      } else {
        throw new Exception("Error al Actualizar el Domicilio", ex);
      }
    }
  }

  /**
   * Deletes by codigo and writes a log row in the same commit. SQLSTATE 23503 is the standard
   * foreign-key violation, meaning another table still points at this domicilio. It is reported as
   * "in use", and the rollback undoes the log insert as well.
   */
  public static void EliminarDomicilio(String u, String f, String h, DomicilioVO domicilio, Connection con) throws Exception {
    String SQL = "delete from \"GAS\".domicilio where codigo = ? "
        + ";insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion) values (?,?,?,'"
        + "Elimino Domicilio')"
        + ";";
    try {
      PreparedStatement stat = con.prepareStatement(SQL);
      int i = 1;
      stat.setInt(i++, domicilio.getCodigo());
      stat.setObject(i++, u, Types.OTHER);
      stat.setObject(i++, f, Types.OTHER);
      stat.setObject(i++, h, Types.OTHER);
      stat.executeUpdate();
      con.commit();
      stat.close();
    } catch (SQLException ex) {
      con.rollback();
      if (ex.getSQLState().equals("23503")) {
        throw new Exception("El Domicilio no se puede borrar\nEsta siendo usado ", ex);
      } else {
        throw new Exception("Error al Eliminar el Domicilio", ex);
      }
    }
  }

  /**
   * Unlike the logged overload, this insert also writes tipocasa from getCasa, placed fourth so
   * there are 22 placeholders, and it writes no log row. For a unique violation it throws the
   * duplicate message. For any other SQL failure it first shows a Swing message dialog with the
   * raw exception and then throws.
   */
  public static void GuardarDomicilio(DomicilioVO domicilio, Connection con) throws Exception {
    String SQL1 = "insert into \"GAS\".domicilio (calle,numero,block,tipocasa,depto,localidad,ciudad,sector,fono,cliente, contacto1, fono1, contacto2, fono2, contacto3, fono3,predio,mail1,mail2,mail3,referencia,vendedor) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
        + "; "
        + "";
    try {
      PreparedStatement stat = con.prepareStatement(SQL1);
      int i = 1;
      stat.setString(i++, domicilio.getCalle());
      stat.setString(i++, domicilio.getNumero());
      stat.setString(i++, domicilio.getBlock());
      // getCasa goes to tipocasa; bind order must follow the insert's column list, which is block,
      // then tipocasa, then depto.
      stat.setString(i++, domicilio.getCasa());
      stat.setString(i++, domicilio.getDepto());
      stat.setString(i++, domicilio.getLocalidad());
      stat.setString(i++, domicilio.getCiudad());
      stat.setString(i++, domicilio.getNombreSector());
      stat.setString(i++, domicilio.getFono());
      if (domicilio.getRutCliente().equals("")) {
        stat.setNull(i++, Types.NULL);
      } else {
        stat.setString(i++, domicilio.getRutCliente());
      }
      if (domicilio.getContacto1().equals("")) {
        stat.setNull(i++, Types.NULL);
      } else {
        stat.setString(i++, domicilio.getContacto1());
      }
      if (domicilio.getFono1().equals("")) {
        stat.setNull(i++, Types.NULL);
      } else {
        stat.setString(i++, domicilio.getFono1());
      }
      if (domicilio.getContacto2().equals("")) {
        stat.setNull(i++, Types.NULL);
      } else {
        stat.setString(i++, domicilio.getContacto2());
      }
      if (domicilio.getFono2().equals("")) {
        stat.setNull(i++, Types.NULL);
      } else {
        stat.setString(i++, domicilio.getFono2());
      }
      if (domicilio.getContacto3().equals("")) {
        stat.setNull(i++, Types.NULL);
      } else {
        stat.setString(i++, domicilio.getContacto3());
      }
      if (domicilio.getFono3().equals("")) {
        stat.setNull(i++, Types.NULL);
      } else {
        stat.setString(i++, domicilio.getFono3());
      }
      stat.setString(i++, domicilio.getPredio());
      if (domicilio.getMail1().equals("")) {
        stat.setNull(i++, Types.NULL);
      } else {
        stat.setString(i++, domicilio.getMail1());
      }
      if (domicilio.getMail2().equals("")) {
        stat.setNull(i++, Types.NULL);
      } else {
        stat.setString(i++, domicilio.getMail2());
      }
      if (domicilio.getMail3().equals("")) {
        stat.setNull(i++, Types.NULL);
      } else {
        stat.setString(i++, domicilio.getMail3());
      }
      if (domicilio.getReferencia().equals("")) {
        stat.setNull(i++, Types.NULL);
      } else {
        stat.setString(i++, domicilio.getReferencia());
      }
      if (domicilio.getAtendidoPor().equals("")) {
        stat.setNull(i++, Types.NULL);
      } else {
        stat.setString(i++, domicilio.getAtendidoPor());
      }
      stat.executeUpdate();
      con.commit();
      stat.close();
    } catch (SQLException ex) {
      con.rollback();
      if (ex.getSQLState().equals("23505")) {
        throw new Exception("Domicilio ya ingresado", ex);
      } else {

        // JOptionPane.showMessageDialog is modal, so the exception below is thrown only after the
        // user dismisses the dialog.
        JOptionPane.showMessageDialog(null,"DOMICILIO GUARDAR   :"+ex,null,JOptionPane.INFORMATION_MESSAGE);

        throw new Exception("Error al Guardar el Domicilio", ex);
      }
    }
  }

  /**
   * Runs the same 22-field update as the insert above, with codigo as the 23rd parameter and no
   * log row. A codigo that matches no row commits an update of zero rows without error.
   */
  public static void ActualizarDomicilio(DomicilioVO domicilio, Connection con) throws Exception {
    String SQL1 = "update \"GAS\".domicilio set calle=?,numero=?,block=?,tipocasa=?,depto=?,localidad=?,ciudad=?,sector=?,fono=?,cliente=?, contacto1=?, fono1=?, contacto2=?, fono2=?, contacto3=?, fono3=?,predio=?,mail1=?,mail2=?,mail3=?,referencia=?,vendedor=?"
        + " where codigo =?"
        + "; "
        + "";
    try {
      PreparedStatement stat = con.prepareStatement(SQL1);
      int i = 1;
      stat.setString(i++, domicilio.getCalle());
      stat.setString(i++, domicilio.getNumero());
      stat.setString(i++, domicilio.getBlock());
      stat.setString(i++, domicilio.getCasa());
      stat.setString(i++, domicilio.getDepto());
      stat.setString(i++, domicilio.getLocalidad());
      stat.setString(i++, domicilio.getCiudad());
      stat.setString(i++, domicilio.getNombreSector());
      stat.setString(i++, domicilio.getFono());
      if (domicilio.getRutCliente().equals("")) {
        stat.setNull(i++, Types.NULL);
      } else {
        stat.setString(i++, domicilio.getRutCliente());
      }
      if (domicilio.getContacto1().equals("")) {
        stat.setNull(i++, Types.NULL);
      } else {
        stat.setString(i++, domicilio.getContacto1());
      }
      if (domicilio.getFono1().equals("")) {
        stat.setNull(i++, Types.NULL);
      } else {
        stat.setString(i++, domicilio.getFono1());
      }
      if (domicilio.getContacto2().equals("")) {
        stat.setNull(i++, Types.NULL);
      } else {
        stat.setString(i++, domicilio.getContacto2());
      }
      if (domicilio.getFono2().equals("")) {
        stat.setNull(i++, Types.NULL);
      } else {
        stat.setString(i++, domicilio.getFono2());
      }
      if (domicilio.getContacto3().equals("")) {
        stat.setNull(i++, Types.NULL);
      } else {
        stat.setString(i++, domicilio.getContacto3());
      }
      if (domicilio.getFono3().equals("")) {
        stat.setNull(i++, Types.NULL);
      } else {
        stat.setString(i++, domicilio.getFono3());
      }
      stat.setString(i++, domicilio.getPredio());
      if (domicilio.getMail1().equals("")) {
        stat.setNull(i++, Types.NULL);
      } else {
        stat.setString(i++, domicilio.getMail1());
      }
      if (domicilio.getMail2().equals("")) {
        stat.setNull(i++, Types.NULL);
      } else {
        stat.setString(i++, domicilio.getMail2());
      }
      if (domicilio.getMail3().equals("")) {
        stat.setNull(i++, Types.NULL);
      } else {
        stat.setString(i++, domicilio.getMail3());
      }
      if (domicilio.getReferencia().equals("")) {
        stat.setNull(i++, Types.NULL);
      } else {
        stat.setString(i++, domicilio.getReferencia());
      }
      if (domicilio.getAtendidoPor().equals("")) {
        stat.setNull(i++, Types.NULL);
      } else {
        stat.setString(i++, domicilio.getAtendidoPor());
      }
      stat.setInt(i++, domicilio.getCodigo());
      stat.executeUpdate();
      con.commit();
      stat.close();
    } catch (SQLException ex) {
      con.rollback();
      if (ex.getSQLState().equals("23505")) {
        throw new Exception("Domicilio ya ingresado", ex);
      } else {
        throw new Exception("Error al Actualizar el Domicilio", ex);
      }
    }
  }

  /**
   * Searches domicilios with a case-insensitive PostgreSQL regex (~*) on the text "calle numero"
   * and on ciudad. For example, calle "Prat" with numero "123" gives "Prat 123", which matches the
   * pattern "prat 1". It adds optional exact filters on sector, block and depto and a client-type
   * filter, and returns at most limite rows. Each result carries aviso, true when any linked
   * obsdomicilio row has aviso set, plus the vendedor rut and the seller's full name.
   */
  public static ArrayList<DomicilioVO> getDomicilios(String calle, String ciudad, String sector, String tipoCliente, int limite,
      String block, String depto, Connection con) throws Exception {
    // The left join on obsdomicilio yields one row per observation, so the query groups on every
    // selected domicilio column to fold them back into one row per domicilio. The sum(case...)>0
    // column is the aggregate that needs this grouping. Names are built with coalesce, so a
    // missing personal row gives a name of two spaces instead of NULL.
    String SQL = "select  dom.codigo, dom.calle, dom.numero,dom.block,dom.tipocasa,dom.depto,dom.localidad,"
        + " dom.ciudad,dom.sector,dom.fono,dom.cliente,dom.contacto1,dom.fono1,dom.contacto2,"
        + " dom.fono2, dom.contacto3, dom.fono3,dom.predio,dom.mail1,dom.mail2,dom.mail3,dom.referencia,sum(case when obs.aviso then 1 else 0 end)>0, dom.vendedor ,coalesce(pe.nombre,'')||' '||coalesce(pe.paterno,'')||' '||coalesce(pe.materno,''), dom.fecharegistro "
        + " from \"GAS\".domicilio as dom LEFT JOIN \"GAS\".obsdomicilio as obs ON dom.codigo=obs.domicilio left join \"GAS\".personal pe on dom.vendedor = pe.rut left join \"GAS\".cliente cli on dom.cliente = cli.rut"
        + " where (calle||' '|| numero ~* (?)) and ciudad ~* ? ";
    // These clauses are bound below, right after the two fixed parameters, under the same tests
    // and in the same order. Changing one test without the other shifts every later placeholder.
    if (sector != null && !sector.equals("")) {
      SQL += "and sector = ? ";
    }
    if (block != null && !block.equals("")) {
      SQL += "and block = ? ";
    }
    if (depto != null && !depto.equals("")) {
      SQL += "and depto = ? ";
    }
    // tipoCliente is compared with fixed labels and with DatosEmpresa.EMPRESA, and each match
    // becomes a literal condition on the joined cliente table, with no parameter. "Hogares" keeps
    // only domicilios with no client. Any other value adds no filter.
    if (tipoCliente != null && !tipoCliente.isEmpty()) {
      if (tipoCliente.equals("Distribuidora")) {
        SQL += "and cli.tipo = 'Distribuidora' ";
      } else if (tipoCliente.equals("Dispensador")) {
        SQL += "and cli.tipo = 'Dispensador' ";
      } else if (tipoCliente.equals(DatosEmpresa.EMPRESA)) {
        SQL += "and cli.tipo = '" + DatosEmpresa.EMPRESA + "' ";
      } else if (tipoCliente.equals("Hogares")) {
        SQL += "and dom.cliente is null ";
      }
    }
    SQL += " group by dom.tipocasa,dom.codigo,dom.calle, dom.numero,dom.block,dom.depto,dom.localidad, "
        + " dom.ciudad,dom.sector,dom.fono,dom.cliente,dom.contacto1,dom.fono1,dom.contacto2, "
        + " dom.fono2, dom.contacto3, dom.fono3,dom.predio,dom.mail1,dom.mail2,dom.mail3,dom.referencia,dom.vendedor,coalesce(pe.nombre,'')||' '||coalesce(pe.paterno,'')||' '||coalesce(pe.materno,''), dom.fecharegistro ";
    // Results are ordered by select positions 2 to 6: calle, numero, block, tipocasa and depto.
    // limite is written into the text, so a limite of 50 ends the query with "limit 50".
    SQL += "order by 2,3,4,5,6 limit " + String.valueOf(limite) + "; ";
    try {
      PreparedStatement stat = con.prepareStatement(SQL);
      int i = 1;
      stat.setString(i++, calle);
      stat.setString(i++, ciudad);
      if (sector != null && !sector.equals("")) {
        stat.setString(i++, sector);
      }
      if (block != null && !block.equals("")) {
        stat.setString(i++, block);
      }
      if (depto != null && !depto.equals("")) {
        stat.setString(i++, depto);
      }
      ResultSet rs = stat.executeQuery();
      ArrayList<DomicilioVO> salida = new ArrayList<DomicilioVO>();
      while (rs.next()) {

        i = 1;
        // Columns are read by position with a running index, in select order; tipocasa is fifth
        // here and goes to setCasa. A null vendedor column leaves atendidoPor null; otherwise the
        // value is wrapped in a Rut.
        DomicilioVO domicilio = new DomicilioVO(rs.getInt(i++));
        domicilio.setCalle(rs.getString(i++));
        domicilio.setNumero(rs.getString(i++));
        domicilio.setBlock(rs.getString(i++));
        domicilio.setCasa(rs.getString(i++));
        domicilio.setDepto(rs.getString(i++));
        domicilio.setLocalidad(rs.getString(i++));
        domicilio.setCiudad(rs.getString(i++));
        domicilio.setNombreSector(rs.getString(i++));
        domicilio.setFono(rs.getString(i++));
        domicilio.setRutCliente(rs.getString(i++));
        domicilio.setContacto1(rs.getString(i++));
        domicilio.setFono1(rs.getString(i++));
        domicilio.setContacto2(rs.getString(i++));
        domicilio.setFono2(rs.getString(i++));
        domicilio.setContacto3(rs.getString(i++));
        domicilio.setFono3(rs.getString(i++));
        domicilio.setPredio(rs.getString(i++));
        domicilio.setMail1(rs.getString(i++));
        domicilio.setMail2(rs.getString(i++));
        domicilio.setMail3(rs.getString(i++));
        domicilio.setReferencia(rs.getString(i++));
        domicilio.setAviso(rs.getBoolean(i++));
        String rutVend = rs.getString(i++);
        domicilio.setAtendidoPor(rutVend != null ? new Rut(rutVend) : null);
        domicilio.setNombreVendedor(rs.getString(i++));
        domicilio.setfechaRegistro(rs.getString(i++));
        salida.add(domicilio);
      }
      // Errors while closing are ignored, so a list that was already built is still returned.
      try {
        rs.close();
        stat.close();
      } catch (Exception ex) {
      }
      return salida;
    } catch (SQLException ex) {
      Logger.getLogger(DomicilioDAO.class.getName()).log(Level.SEVERE, null, ex);
      throw new Exception("Error al obtener los domicilios", ex);
    }
  }

  /**
   * Lists every domicilio whose cliente column equals the client's rut and attaches the given
   * ClienteVO to each result. tipocasa and the vendedor are not read here, so those fields are
   * left as the codigo constructor leaves them.
   */
  public static ArrayList<DomicilioVO> getDomicilios(ClienteVO cliente, Connection con) throws Exception {
    String SQL = "select codigo, calle, numero,block,depto,localidad,ciudad,sector,fono,cliente,"
        + "contacto1,fono1,contacto2,fono2, contacto3, fono3,predio,mail1,mail2,mail3,referencia "
        + "from \"GAS\".domicilio where cliente = ? ";
    try {
      PreparedStatement stat = con.prepareStatement(SQL);
      int i = 1;
      stat.setString(i++, cliente.getRut());
      ResultSet rs = stat.executeQuery();
      ArrayList<DomicilioVO> salida = new ArrayList<DomicilioVO>();
      while (rs.next()) {
        i = 1;
        DomicilioVO domicilio = new DomicilioVO(rs.getInt(i++));
        domicilio.setCalle(rs.getString(i++));
        domicilio.setNumero(rs.getString(i++));
        domicilio.setBlock(rs.getString(i++));
        domicilio.setDepto(rs.getString(i++));
        domicilio.setLocalidad(rs.getString(i++));
        domicilio.setCiudad(rs.getString(i++));
        domicilio.setNombreSector(rs.getString(i++));
        domicilio.setFono(rs.getString(i++));
        domicilio.setRutCliente(rs.getString(i++));
        domicilio.setContacto1(rs.getString(i++));
        domicilio.setFono1(rs.getString(i++));
        domicilio.setContacto2(rs.getString(i++));
        domicilio.setFono2(rs.getString(i++));
        domicilio.setContacto3(rs.getString(i++));
        domicilio.setFono3(rs.getString(i++));
        domicilio.setPredio(rs.getString(i++));
        domicilio.setMail1(rs.getString(i++));
        domicilio.setMail2(rs.getString(i++));
        domicilio.setMail3(rs.getString(i++));
        domicilio.setReferencia(rs.getString(i++));
        domicilio.setCliente(cliente);
        salida.add(domicilio);
      }
      try {
        rs.close();
        stat.close();
      } catch (Exception ex) {
      }
      return salida;
    } catch (SQLException ex) {
      Logger.getLogger(DomicilioDAO.class.getName()).log(Level.SEVERE, null, ex);
      throw new Exception("Error al obtener los domicilios", ex);
    }
  }

  /**
   * Counts domicilios whose carterizado is NULL. The loop keeps the value from the single count
   * row; 0 remains only if no row comes back. SQL errors are logged and rethrown as unchecked
   * exceptions.
   */
  public static int getTotalDomicilios(Connection con) {
    String SQL = "select count(*) from \"GAS\".domicilio "
        + "where carterizado is null; ";
    try {
      Statement stat = con.createStatement();
      ResultSet rs = stat.executeQuery(SQL);
      int salida = 0;
      while (rs.next()) {
        salida = rs.getInt(1);
      }
      rs.close();
      stat.close();
      return salida;
    } catch (SQLException ex) {
      Logger.getLogger(DomicilioDAO.class.getName()).log(Level.SEVERE, null, ex);
      throw new RuntimeException("Error al obtener la cantidad de domicilios", ex);
    }
  }

  /**
   * Same count with no filter, covering all domicilio rows.
   */
  public static int getTotalDomiciliosDom(Connection con) {
    String SQL = "select count(*) from \"GAS\".domicilio ";

    try {
      Statement stat = con.createStatement();
      ResultSet rs = stat.executeQuery(SQL);
      int salida = 0;
      while (rs.next()) {
        salida = rs.getInt(1);
      }
      rs.close();
      stat.close();
      return salida;
    } catch (SQLException ex) {
      Logger.getLogger(DomicilioDAO.class.getName()).log(Level.SEVERE, null, ex);
      throw new RuntimeException("Error al obtener la cantidad de domicilios", ex);
    }
  }

  /**
   * Counts the domicilios of one cartera (cartera = CarteraCOD) that have not been placed in a
   * child cartera, that is, carterizadohijo is NULL. The code is concatenated as an int, so 7
   * gives "cartera = 7".
   */
  public static int getTotalDomiciliosCartera(int CarteraCOD, Connection con) {
    String SQL = "select count(*) from \"GAS\".domicilio where cartera = " + CarteraCOD + " "
        + " and carterizadohijo is null; ";
    try {
      Statement stat = con.createStatement();
      ResultSet rs = stat.executeQuery(SQL);
      int salida = 0;
      while (rs.next()) {
        salida = rs.getInt(1);
      }
      rs.close();
      stat.close();
      return salida;
    } catch (SQLException ex) {
      Logger.getLogger(DomicilioDAO.class.getName()).log(Level.SEVERE, null, ex);
      throw new RuntimeException("Error al obtener la cantidad de domicilios", ex);
    }
  }

  /**
   * Counterpart for child carteras: counts rows whose carterahija is CarteraCOD and whose
   * carterizadohijo holds exactly the text 'CARTERA HIJA'.
   */
  public static int getTotalDomiciliosCartera_1(int CarteraCOD, Connection con) {
    String SQL = "select count(*) from \"GAS\".domicilio where carterahija = " + CarteraCOD + " "
        + " and carterizadohijo = 'CARTERA HIJA'; ";
    try {
      Statement stat = con.createStatement();
      ResultSet rs = stat.executeQuery(SQL);
      int salida = 0;
      while (rs.next()) {
        salida = rs.getInt(1);
      }
      rs.close();
      stat.close();
      return salida;
    } catch (SQLException ex) {
      Logger.getLogger(DomicilioDAO.class.getName()).log(Level.SEVERE, null, ex);
      throw new RuntimeException("Error al obtener la cantidad de domicilios", ex);
    }
  }

  /**
   * Loads one domicilio by codigo, together with the seller's rut and name. If no row matches, the
   * empty DomicilioVO from the no-argument constructor is returned rather than null. Here depto is
   * read before tipocasa, following this select's column order, which differs from getDomicilios.
   */
  public static DomicilioVO getDomicilio(Integer codigo, Connection con) throws Exception {
    String SQL = "select codigo, calle, numero,block,depto,tipocasa,localidad,ciudad,sector,fono,cliente,"
        + "contacto1,fono1,contacto2,fono2, contacto3, fono3,predio,mail1,mail2,mail3,referencia, dm.vendedor, pe.nombre||' '||pe.paterno||' '||pe.materno "
        + "from \"GAS\".domicilio dm left join \"GAS\".personal pe on dm.vendedor = pe.rut "
        + "where (codigo = ?) ";
    try {
      PreparedStatement stat = con.prepareStatement(SQL);
      int i = 1;
      stat.setInt(i++, codigo);
      ResultSet rs = stat.executeQuery();
      DomicilioVO domicilio = new DomicilioVO();
      while (rs.next()) {
        i = 1;
        domicilio = new DomicilioVO(rs.getInt(i++));
        domicilio.setCalle(rs.getString(i++));
        domicilio.setNumero(rs.getString(i++));
        domicilio.setBlock(rs.getString(i++));
        domicilio.setDepto(rs.getString(i++));
        domicilio.setCasa(rs.getString(i++));
        domicilio.setLocalidad(rs.getString(i++));
        domicilio.setCiudad(rs.getString(i++));
        domicilio.setNombreSector(rs.getString(i++));
        domicilio.setFono(rs.getString(i++));
        domicilio.setRutCliente(rs.getString(i++));
        domicilio.setContacto1(rs.getString(i++));
        domicilio.setFono1(rs.getString(i++));
        domicilio.setContacto2(rs.getString(i++));
        domicilio.setFono2(rs.getString(i++));
        domicilio.setContacto3(rs.getString(i++));
        domicilio.setFono3(rs.getString(i++));
        domicilio.setPredio(rs.getString(i++));
        domicilio.setMail1(rs.getString(i++));
        domicilio.setMail2(rs.getString(i++));
        domicilio.setMail3(rs.getString(i++));
        domicilio.setReferencia(rs.getString(i++));
        // The seller's name column is read only when a vendedor rut exists. Because this name uses
        // plain || without coalesce, a NULL in any part makes the whole name NULL in PostgreSQL.
        String rutVend = rs.getString(i++);
        if (rutVend != null) {
          domicilio.setAtendidoPor(new Rut(rutVend));
          domicilio.setNombreVendedor(rs.getString(i++));
        }
      }
      try {
        rs.close();
        stat.close();
      } catch (Exception ex) {
      }
      return domicilio;
    } catch (SQLException ex) {
      Logger.getLogger(DomicilioDAO.class.getName()).log(Level.SEVERE, null, ex);
      throw new Exception("Error al obtener el domicilios", ex);
    }
  }

  /**
   * Refreshes the passed DomicilioVO in place from the row that matches all of its calle, numero,
   * block, depto, predio, ciudad and codigo. With no match, the object is left unchanged and
   * nothing signals it. A null field in the object never matches, since SQL equality with NULL is
   * not true.
   */
  public static void CompletarDomicilio(DomicilioVO domicilio, Connection con) {
    String SQL = "select codigo, calle, numero,block,depto,localidad,ciudad,"
        + "sector,fono,cliente,contacto1,fono1,contacto2,fono2, contacto3, fono3,predio,mail1,mail2,mail3,referencia "
        + "from \"GAS\".domicilio where calle = ? and numero = ? "
        + "and block = ? and depto = ? and predio = ? and ciudad = ? "
        + "and codigo = ? ";
    try {
      PreparedStatement stat = con.prepareStatement(SQL);
      int i = 1;
      stat.setString(i++, domicilio.getCalle());
      stat.setString(i++, domicilio.getNumero());
      stat.setString(i++, domicilio.getBlock());
      stat.setString(i++, domicilio.getDepto());
      stat.setString(i++, domicilio.getPredio());
      stat.setString(i++, domicilio.getCiudad());
      stat.setInt(i++, domicilio.getCodigo());
      ResultSet rs = stat.executeQuery();
      // If several rows match, each overwrites the previous values and the last row read wins; the
      // sector column goes to setNombreSector.
      while (rs.next()) {
        i = 1;
        domicilio.setCodigo(rs.getInt(i++));
        domicilio.setCalle(rs.getString(i++));
        domicilio.setNumero(rs.getString(i++));
        domicilio.setBlock(rs.getString(i++));
        domicilio.setDepto(rs.getString(i++));
        domicilio.setLocalidad(rs.getString(i++));
        domicilio.setCiudad(rs.getString(i++));
        domicilio.setNombreSector(rs.getString(i++));
        domicilio.setFono(rs.getString(i++));
        domicilio.setRutCliente(rs.getString(i++));
        domicilio.setContacto1(rs.getString(i++));
        domicilio.setFono1(rs.getString(i++));
        domicilio.setContacto2(rs.getString(i++));
        domicilio.setFono2(rs.getString(i++));
        domicilio.setContacto3(rs.getString(i++));
        domicilio.setFono3(rs.getString(i++));
        domicilio.setPredio(rs.getString(i++));
        domicilio.setMail1(rs.getString(i++));
        domicilio.setMail2(rs.getString(i++));
        domicilio.setMail3(rs.getString(i++));
        domicilio.setReferencia(rs.getString(i++));
      }
      try {
        rs.close();
        stat.close();
      } catch (Exception ex) {
      }
    } catch (SQLException ex) {
      Logger.getLogger(DomicilioDAO.class.getName()).log(Level.SEVERE, null, ex);
      throw new RuntimeException("Error al obtener el domicilios", ex);
    }
  }

  /**
   * Looks up a domicilio by its six address parts, without a codigo, and fills a new DomicilioVO.
   * When nothing matches, the returned object is the one built by the no-argument constructor,
   * with none of these fields set here. When several rows match, the last row read supplies the
   * values.
   */
  public static DomicilioVO CompletarDomicilioSinCodigo(String calle, String numero, String block, String depto,
      String predio, String ciudad, Connection con) {
    String SQL = "select codigo, calle, numero, block, depto, localidad, ciudad, sector, fono, cliente, "
        + "contacto1, fono1, contacto2, fono2, contacto3, fono3, predio, mail1, mail2, mail3, referencia "
        + "from \"GAS\".domicilio where calle = ? and numero = ? "
        + "and block = ? and depto = ? and predio = ? and ciudad = ? ";
    try {
      PreparedStatement stat = con.prepareStatement(SQL);
      int i = 1;
      stat.setString(i++, calle);
      stat.setString(i++, numero);
      stat.setString(i++, block);
      stat.setString(i++, depto);
      stat.setString(i++, predio);
      stat.setString(i++, ciudad);
      ResultSet rs = stat.executeQuery();
      DomicilioVO domicilio = new DomicilioVO();
      while (rs.next()) {
        i = 1;
        domicilio.setCodigo(rs.getInt(i++));
        domicilio.setCalle(rs.getString(i++));
        domicilio.setNumero(rs.getString(i++));
        domicilio.setBlock(rs.getString(i++));
        domicilio.setDepto(rs.getString(i++));
        domicilio.setLocalidad(rs.getString(i++));
        domicilio.setCiudad(rs.getString(i++));
        domicilio.setNombreSector(rs.getString(i++));
        domicilio.setFono(rs.getString(i++));
        domicilio.setRutCliente(rs.getString(i++));
        domicilio.setContacto1(rs.getString(i++));
        domicilio.setFono1(rs.getString(i++));
        domicilio.setContacto2(rs.getString(i++));
        domicilio.setFono2(rs.getString(i++));
        domicilio.setContacto3(rs.getString(i++));
        domicilio.setFono3(rs.getString(i++));
        domicilio.setPredio(rs.getString(i++));
        domicilio.setMail1(rs.getString(i++));
        domicilio.setMail2(rs.getString(i++));
        domicilio.setMail3(rs.getString(i++));
        domicilio.setReferencia(rs.getString(i++));
      }
      try {
        rs.close();
        stat.close();
      } catch (Exception ex) {
      }
      return domicilio;
    } catch (SQLException ex) {
      Logger.getLogger(DomicilioDAO.class.getName()).log(Level.SEVERE, null, ex);
      throw new RuntimeException("Error al obtener el domicilios", ex);
    }
  }

  /**
   * Same address lookup, driven by a DomicilioVO. The text after "--" in the SQL is a line
   * comment, so only six placeholders exist and only six are bound; codigo plays no part in the
   * match. Each matching row builds a fresh DomicilioVO with the codigo constructor, and the last
   * row's object is returned.
   */
  public static DomicilioVO CompletarDomicilio2(DomicilioVO domicilio1, Connection con) {
    String SQL = "select codigo, calle, numero,block,depto,localidad,ciudad,"
        + "sector,fono,cliente,contacto1,fono1,contacto2,fono2, contacto3, fono3,predio,mail1,mail2,mail3,referencia "
        + "from \"GAS\".domicilio where calle = ? and numero = ? "
        + "and block = ? and depto = ? and predio = ? and ciudad = ? "
        + "--and codigo = ? ";
    try {
      PreparedStatement stat = con.prepareStatement(SQL);
      int i = 1;
      stat.setString(i++, domicilio1.getCalle());
      stat.setString(i++, domicilio1.getNumero());
      stat.setString(i++, domicilio1.getBlock());
      stat.setString(i++, domicilio1.getDepto());
      stat.setString(i++, domicilio1.getPredio());
      stat.setString(i++, domicilio1.getCiudad());
      ResultSet rs = stat.executeQuery();
      DomicilioVO domicilio = new DomicilioVO();
      while (rs.next()) {
        i = 1;
        domicilio = new DomicilioVO(rs.getInt(i++));
        domicilio.setCalle(rs.getString(i++));
        domicilio.setNumero(rs.getString(i++));
        domicilio.setBlock(rs.getString(i++));
        domicilio.setDepto(rs.getString(i++));
        domicilio.setLocalidad(rs.getString(i++));
        domicilio.setCiudad(rs.getString(i++));
        domicilio.setNombreSector(rs.getString(i++));
        domicilio.setFono(rs.getString(i++));
        domicilio.setRutCliente(rs.getString(i++));
        domicilio.setContacto1(rs.getString(i++));
        domicilio.setFono1(rs.getString(i++));
        domicilio.setContacto2(rs.getString(i++));
        domicilio.setFono2(rs.getString(i++));
        domicilio.setContacto3(rs.getString(i++));
        domicilio.setFono3(rs.getString(i++));
        domicilio.setPredio(rs.getString(i++));
        domicilio.setMail1(rs.getString(i++));
        domicilio.setMail2(rs.getString(i++));
        domicilio.setMail3(rs.getString(i++));
        domicilio.setReferencia(rs.getString(i++));
      }
      try {
        rs.close();
        stat.close();
      } catch (Exception ex) {
      }
      return domicilio;
    } catch (SQLException ex) {
      Logger.getLogger(DomicilioDAO.class.getName()).log(Level.SEVERE, null, ex);
      throw new RuntimeException("Error al obtener el domicilios", ex);
    }
  }

  /**
   * Same six-field match as CompletarDomicilio2. It returns a new object and leaves the argument
   * untouched; with no match, the no-argument DomicilioVO comes back.
   */
  public static DomicilioVO CompletarDomicilioLLeno(DomicilioVO domicilio, Connection con) {
    String SQL = "select codigo, calle, numero,block,depto,localidad,ciudad,"
        + "sector,fono,cliente,contacto1,fono1,contacto2,fono2, contacto3, fono3,predio,mail1,mail2,mail3,referencia "
        + "from \"GAS\".domicilio where calle = ? and numero = ? "
        + "and block = ? and depto = ? and predio = ? and ciudad = ? ";
    try {
      PreparedStatement stat = con.prepareStatement(SQL);
      int i = 1;
      stat.setString(i++, domicilio.getCalle());
      stat.setString(i++, domicilio.getNumero());
      stat.setString(i++, domicilio.getBlock());
      stat.setString(i++, domicilio.getDepto());
      stat.setString(i++, domicilio.getPredio());
      stat.setString(i++, domicilio.getCiudad());
      ResultSet rs = stat.executeQuery();
      DomicilioVO domicilioLL = new DomicilioVO();
      while (rs.next()) {
        i = 1;
        domicilioLL = new DomicilioVO(rs.getInt(i++));
        domicilioLL.setCalle(rs.getString(i++));
        domicilioLL.setNumero(rs.getString(i++));
        domicilioLL.setBlock(rs.getString(i++));
        domicilioLL.setDepto(rs.getString(i++));
        domicilioLL.setLocalidad(rs.getString(i++));
        domicilioLL.setCiudad(rs.getString(i++));
        domicilioLL.setNombreSector(rs.getString(i++));
        domicilioLL.setFono(rs.getString(i++));
        domicilioLL.setRutCliente(rs.getString(i++));
        domicilioLL.setContacto1(rs.getString(i++));
        domicilioLL.setFono1(rs.getString(i++));
        domicilioLL.setContacto2(rs.getString(i++));
        domicilioLL.setFono2(rs.getString(i++));
        domicilioLL.setContacto3(rs.getString(i++));
        domicilioLL.setFono3(rs.getString(i++));
        domicilioLL.setPredio(rs.getString(i++));
        domicilioLL.setMail1(rs.getString(i++));
        domicilioLL.setMail2(rs.getString(i++));
        domicilioLL.setMail3(rs.getString(i++));
        domicilioLL.setReferencia(rs.getString(i++));
      }
      try {
        rs.close();
        stat.close();
      } catch (Exception ex) {
      }
      return domicilioLL;
    } catch (SQLException ex) {
      Logger.getLogger(DomicilioDAO.class.getName()).log(Level.SEVERE, null, ex);
      throw new RuntimeException("Error al obtener el domicilios", ex);
    }
  }

  /**
   * Deletes by codigo without writing a log row and commits on success. After rollback, a
   * foreign-key violation (SQLSTATE 23503) becomes the "in use" message and any other error the
   * generic one.
   */
  public static void EliminarDomicilio(DomicilioVO domicilio, Connection con) throws Exception {

    String SQL = "delete from \"GAS\".domicilio where codigo = ?"
        + "; ";
    try {
      PreparedStatement stat = con.prepareStatement(SQL);
      int i = 1;
      stat.setInt(i++, domicilio.getCodigo());
      stat.executeUpdate();
      con.commit();
      stat.close();
    } catch (SQLException ex) {
      con.rollback();
      if (ex.getSQLState().equals("23503")) {
        throw new Exception("El Domicilio no se puede borrar\nEsta siendo usado ", ex);
      } else {
        throw new Exception("Error al Eliminar el Domicilio", ex);
      }
    }
  }

  /**
   * Returns the distinct calle, ciudad and sector triples, ordered by calle then ciudad, as rows
   * of three strings. A non-null busqueda is used as a case-insensitive regular expression on
   * calle, so an empty string matches every street; null skips the filter.
   */
  public static String[][] getCalles(String busqueda, Connection con) throws SQLException {
    String sql = "select DISTINCT CALLE, CIUDAD, SECTOR from \"GAS\".DOMICILIO ";
    if (busqueda != null) {
      sql += "where calle ~* ? ";
    }
    sql += "order by 1,2";
    try {
      PreparedStatement stat = con.prepareStatement(sql);
      int i = 1;
      if (busqueda != null) {
        stat.setString(i++, busqueda);
      }
      ResultSet rs = stat.executeQuery();
      ArrayList<String[]> salida = new ArrayList<String[]>();
      while (rs.next()) {
        String[] fil = new String[3];
        for (i = 0; i < fil.length; i++) {
          fil[i] = rs.getString(i + 1);
        }
        salida.add(fil);
      }
      try {
        rs.close();
        stat.close();
      } catch (Exception ex) {
      }
      return salida.toArray(new String[salida.size()][]);
    } catch (Exception ex) {
      throw new RuntimeException("Error al rescatar las cuentas", ex);
    }
  }

  /**
   * Returns distinct address rows with codigo. When bus has non-blank text, it is applied as a
   * regex to calle or to ciudad, so the same value is bound twice; a blank or null bus lists
   * everything. Row width comes from the result metadata, which is seven columns here, so adding a
   * select column widens each row with no other change.
   */
  public static String[][] getCallesCiudad(String bus, Connection con) throws SQLException {
    String cal = "";
    if (bus != null && !bus.trim().equals("")) {
      cal = "where (calle ~* ? or ciudad ~* ?) ";
    }
    String sql = "select DISTINCT CALLE,NUMERO,BLOCK,DEPTO,SECTOR,CIUDAD,CODIGO from \"GAS\".DOMICILIO " + cal + " order by 1,2";
    try {
      PreparedStatement stat = con.prepareStatement(sql);
      int i = 1;
      if (bus != null && !bus.trim().equals("")) {
        stat.setString(i++, bus);
        stat.setString(i++, bus);
      }
      ResultSet rs = stat.executeQuery();
      ArrayList<String[]> salida = new ArrayList<String[]>();
      while (rs.next()) {
        String[] fil = new String[rs.getMetaData().getColumnCount()];
        for (i = 0; i < fil.length; i++) {
          fil[i] = rs.getString(i + 1);
        }
        salida.add(fil);
      }
      try {
        rs.close();
        stat.close();
      } catch (Exception ex) {
      }
      return salida.toArray(new String[salida.size()][]);
    } catch (Exception ex) {
      throw new RuntimeException("Error al rescatar las cuentas", ex);
    }
  }

  /**
   * Lists each distinct ciudad once, sorted; a NULL ciudad comes back as a null entry in the
   * array.
   */
  public static String[] getCiudades(Connection con) throws SQLException {
    String sql = "select DISTINCT CIUDAD from \"GAS\".DOMICILIO order by 1";
    try {
      Statement stat = con.createStatement();
      ResultSet rs = stat.executeQuery(sql);
      ArrayList<String> salida = new ArrayList<String>();
      while (rs.next()) {
        salida.add(rs.getString(1));
      }
      try {
        rs.close();
        stat.close();
      } catch (Exception ex) {
      }
      return salida.toArray(new String[salida.size()]);
    } catch (Exception ex) {
      throw new RuntimeException("Error al rescatar las cuentas", ex);
    }
  }

  /**
   * Sets one sector on many domicilios in a single update whose where clause has one "codigo = ?"
   * per list element. "or" is added unless indexOf finds the element at the last position, so a
   * list of three gives "codigo = ? or codigo = ? or codigo = ? ". The list is expected to be
   * non-empty, since the where clause comes only from its elements.
   */
  public static void ModificarSectorMasivo(ArrayList<DomicilioVO> domicilios, String sector, Connection con) throws Exception {
    String SQL = "update \"GAS\".domicilio set sector = ? where ";
    String where = "";
    for (DomicilioVO domicilio : domicilios) {
      where += "codigo = ? ";
      if (domicilios.indexOf(domicilio) < domicilios.size() - 1) {
        where += "or ";
      }
    }
    try {
      PreparedStatement stat = con.prepareStatement(SQL + where);
      int i = 1;
      // The sector takes placeholder 1 and the codigos follow in list order, matching the text
      // built above.
      stat.setString(i++, sector);
      for (DomicilioVO domicilio : domicilios) {
        stat.setLong(i++, domicilio.getCodigo());
      }
      stat.execute();
      con.commit();
      stat.close();
    } catch (SQLException ex) {
      con.rollback();
      Logger.getLogger(DomicilioDAO.class.getName()).log(Level.SEVERE, null, ex);
      throw new Exception("Error al modificar el sector masivamente",ex);
    }
  }
  /**
   * Same bulk update for the vendedor column. An empty vendedor string is stored as NULL, which
   * clears the seller on every listed domicilio; commit and rollback work as in the sector
   * version.
   */
  public static void ModificarVendedorMasivo(ArrayList<DomicilioVO> domicilios, String vendedor, Connection con) throws Exception {
    String SQL = "update \"GAS\".domicilio set vendedor = ? where ";
    String where = "";
    for (DomicilioVO domicilio : domicilios) {
      where += "codigo = ? ";
      if (domicilios.indexOf(domicilio) < domicilios.size() - 1) {
        where += "or ";
      }
    }
    try {
      PreparedStatement stat = con.prepareStatement(SQL + where);
      int i = 1;
      if(vendedor.isEmpty()){
        stat.setNull(i++, Types.NULL);
      }else{
        stat.setString(i++, vendedor);
      }
      
      for (DomicilioVO domicilio : domicilios) {
        stat.setLong(i++, domicilio.getCodigo());
      }
      stat.execute();
      con.commit();
      stat.close();
    } catch (SQLException ex) {
      con.rollback();
      Logger.getLogger(DomicilioDAO.class.getName()).log(Level.SEVERE, null, ex);
      throw new Exception("Error al modificar el sector masivamente",ex);
    }
  }

  /**
   * Builds the session temp table nuevosdomicilios with twelve rows, one per month of ano. ant
   * counts domicilios registered before the first day of that month, and nuevos counts those
   * registered during it. The left joins against generate_series(1,12) keep months with no data,
   * and coalesce turns their counts into 0.
   */
  public static void CrearTablaNuevosDomicilios(int ano, Connection con) throws SQLException {
    try {
      Statement stat = con.createStatement();
      // Any previous copy is dropped first, with errors ignored. A local temp table lives for the
      // session, so the new one stays visible to later calls on this same connection.
      stat.executeUpdate("drop table if exists nuevosdomicilios;");
      stat.close();
    } catch (Exception ex) {
    }
    // For month m, the cutoff is the string '01/m/ano' cast with ::date; for ano 2024 and m 3 that
    // is '01/3/2024', and how it is read depends on the session's DateStyle setting. nuevos groups
    // rows of year ano by date_part('month'). ano is concatenated into the text in both places.
    String SQL = "create local temp table nuevosdomicilios as "
        + "select m as mes, coalesce(ant.cant,0) as ant, coalesce(nuevos.cant,0) as nuevos "
        + "from generate_series(1,12) as m "
        + "left join "
        + "(select m as mes, count(dm.codigo) as cant "
        + "from generate_series(1,12) as m, \"GAS\".domicilio dm "
        + "where dm.fecharegistro < ('01/'||m||'/" + String.valueOf(ano) + "')::date "
        + "group by m "
        + "order by 1) as ant "
        + "on (m=ant.mes) "
        + "left join "
        + "(select date_part('month',dm.fecharegistro) as mes, count (dm.codigo) as cant "
        + "from \"GAS\".domicilio dm "
        + "where date_part('year',dm.fecharegistro) = " + String.valueOf(ano) + " "
        + "group by date_part('month',dm.fecharegistro)) as nuevos "
        + "on (m=nuevos.mes) "
        + "order by 1 ";
    Statement stat = con.createStatement();
    stat.executeUpdate(SQL);
    stat.close();
  }

  /**
   * Same table restricted to the calendar's month. The where m = clause adds 1 to Calendar.MONTH,
   * which counts from 0, so a March date gives m = 3 and the table holds a single row.
   */
  public static void CrearTablaNuevosDomicilios(GregorianCalendar mes, Connection con) throws SQLException {
    try {
      Statement stat = con.createStatement();
      stat.executeUpdate("drop table if exists nuevosdomicilios;");
      stat.close();
    } catch (Exception ex) {
    }
    // Only the year and month of the calendar are used; its day and time play no part.
    int ano = mes.get(GregorianCalendar.YEAR);
    String SQL = "create local temp table nuevosdomicilios as "
        + "select m as mes, coalesce(ant.cant,0) as ant, coalesce(nuevos.cant,0) as nuevos "
        + "from generate_series(1,12) as m "
        + "left join "
        + "(select m as mes, count(dm.codigo) as cant "
        + "from generate_series(1,12) as m, \"GAS\".domicilio dm "
        + "where dm.fecharegistro < ('01/'||m||'/" + String.valueOf(ano) + "')::date "
        + "group by m "
        + "order by 1) as ant "
        + "on (m=ant.mes) "
        + "left join "
        + "(select date_part('month',dm.fecharegistro) as mes, count (dm.codigo) as cant "
        + "from \"GAS\".domicilio dm "
        + "where date_part('year',dm.fecharegistro) = " + String.valueOf(ano) + " "
        + "group by date_part('month',dm.fecharegistro)) as nuevos "
        + "on (m=nuevos.mes) "
        + "where m = " + String.valueOf(mes.get(GregorianCalendar.MONTH) + 1) + " order by 1 ";
    Statement stat = con.createStatement();
    stat.executeUpdate(SQL);
    stat.close();
  }

  /**
   * Reads ant and nuevos from nuevosdomicilios, which one of the CrearTablaNuevosDomicilios
   * methods must have built on the same connection. The loop keeps the last row read: with the
   * one-month table that is its only row, and with the twelve-month table it is whichever row
   * comes back last. Returns {0, 0} if the table is empty.
   */
  public static int[] getCantidadDomicilios(Connection con) {
    String SQL = "select ant,nuevos from nuevosdomicilios ";
    try {
      int[] salida = {0, 0};
      Statement stat = con.createStatement();
      ResultSet rs = stat.executeQuery(SQL);
      while (rs.next()) {
        salida[0] = rs.getInt(1);
        salida[1] = rs.getInt(2);
      }
      rs.close();
      stat.close();
      return salida;
    } catch (Exception ex) {
      throw new RuntimeException("Error al rescatar los datos", ex);
    }
  }

  /**
   * Returns four counts: propios, comp, trans and perdidos. comp counts gastible rows with compra2
   * NULL whose domicilio has no row with compra2 set. trans counts rows with compra2 set whose
   * domicilio has no row with compra2 NULL. perdidos counts rows with compra2 set whose domicilio
   * also has one with compra2 NULL. propios is the total domicilio count minus the other three,
   * for example 500 − 40 − 25 − 10 = 425.
   */
  public static int[] getCantidadDomiciliosCompetencia(Connection con) {
    String SQL = "select total.cant-comp.cant-trans.cant-perdidos.cant as propios,"
        + "comp.cant,trans.cant,perdidos.cant "
        + "from (select count(*) as cant from \"GAS\".domicilio) as total, "
        + "(select count(*) as cant from \"GAS\".gastible "
        + " where compra2 is null and domicilio not in "
        + "(select domicilio as cant from \"GAS\".gastible where compra2 is not null)) comp, "
        + "(select count(*) as cant from \"GAS\".gastible "
        + "where compra2 is not null and domicilio not in "
        + "(select domicilio as cant from \"GAS\".gastible  where compra2 is null)) as trans, "
        + "(select count(*) as cant from \"GAS\".gastible "
        + "where compra2 is not null and domicilio in "
        + "(select domicilio as cant from \"GAS\".gastible  where compra2 is null)) as perdidos ";
    try {
      // The three subquery counts are of gastible rows, not distinct domicilios. The array stays
      // {0, 0, 0, 0} if no row comes back.
      int[] salida = {0, 0, 0, 0};
      Statement stat = con.createStatement();
      ResultSet rs = stat.executeQuery(SQL);
      while (rs.next()) {
        salida[0] = rs.getInt(1);
        salida[1] = rs.getInt(2);
        salida[2] = rs.getInt(3);
        salida[3] = rs.getInt(4);
      }
      rs.close();
      stat.close();
      return salida;
    } catch (Exception ex) {
      throw new RuntimeException("Error al rescatar los datos", ex);
    }
  }

  /**
   * Sector-filtered version of the twelve-month table. The placeholders appear in the text as
   * sector for the "before" counts, then ano and sector for the monthly new counts, and are bound
   * in that order. ano is also concatenated into the date cutoff string.
   */
  public static void CrearTablaNuevosDomicilios(int ano, String sector, Connection con) throws SQLException {
    try {
      Statement stat = con.createStatement();
      stat.executeUpdate("drop table if exists nuevosdomicilios;");
      stat.close();
    } catch (Exception ex) {
    }
    String SQL = "create local temp table nuevosdomicilios as "
        + "select m as mes, coalesce(ant.cant,0) as ant, coalesce(nuevos.cant,0) as nuevos "
        + "from generate_series(1,12) as m "
        + "left join "
        + "(select m as mes, count(dm.codigo) as cant "
        + "from generate_series(1,12) as m, \"GAS\".domicilio dm "
        + "where dm.fecharegistro < ('01/'||m||'/" + String.valueOf(ano) + "')::date "
        + "and dm.sector=? "
        + "group by m "
        + "order by 1) as ant "
        + "on (m=ant.mes) "
        + "left join "
        + "(select date_part('month',dm.fecharegistro) as mes, count (dm.codigo) as cant "
        + "from \"GAS\".domicilio dm "
        + "where date_part('year',dm.fecharegistro) = ? "
        + "and dm.sector=? "
        + "group by date_part('month',dm.fecharegistro)) as nuevos "
        + "on (m=nuevos.mes) "
        + "order by 1 ";
    PreparedStatement stat = con.prepareStatement(SQL);
    int i = 1;
    stat.setString(i++, sector);
    stat.setInt(i++, ano);
    stat.setString(i++, sector);
    stat.executeUpdate();
    stat.close();
  }

  /**
   * Builds temp table domsregkilos with one row per month and sector. It takes the cross product
   * of generate_series(1,12) with every sector name and left-joins it to counts of
   * domiciliosregistrokilos rows and sums of kiloscomp for year ano. Pairs with no data get 0
   * through coalesce.
   */
  public static void CrearTablaDomiciliosKilos(String[] sectores, int ano, Connection con) throws SQLException {
    try {
      Statement stat = con.createStatement();
      stat.executeUpdate("drop table if exists domsregkilos;");
      stat.close();
    } catch (Exception ex) {
    }
    String Wsectores = "";
    if (sectores != null && sectores.length > 0) {
      // A non-empty sectores array adds "sm.sector = ANY(?)". It is bound after ano because ano's
      // placeholder comes first in the text.
      Wsectores = "where sm.sector = ANY(?) ";
    }
    String SQL = "create local temp table domsregkilos as "
        + "select sm.mes, sm.sector, coalesce(dat.doms,0) as doms,coalesce(dat.kilos,0)as kilos "
        + "from (select m mes , nombre sector from generate_series(1,12) as m, \"GAS\".sector) as sm "
        + "left join "
        + "(select dom.sector, date_part('month',drk.fecharegistro) as mes, count(dom.codigo) as doms,"
        + "sum(kiloscomp) as kilos "
        + "from \"GAS\".domiciliosregistrokilos drk, \"GAS\".domicilio dom "
        + "where drk.codigo = dom.codigo "
        + "and date_part('year',drk.fecharegistro) = ? "
        + "group by dom.sector, date_part('month',drk.fecharegistro)) as dat "
        + "on(sm.sector = dat.sector and sm.mes = dat.mes) "
        + Wsectores;
    PreparedStatement stat = con.prepareStatement(SQL);
    int i = 1;
    stat.setInt(i++, ano);
    if (!Wsectores.equals("")) {
      // createArrayOf with the type name "text" turns the Java array into a PostgreSQL text array,
      // which ANY(?) compares against each sector.
      stat.setArray(i++, con.createArrayOf("text", sectores));
    }
    stat.executeUpdate();
    stat.close();
  }

  /**
   * Lists domicilios joined with their gastible rows where compra2 is NULL. It can restrict to a
   * fecha range (only when both dates are given) and to a sector. Results are ordered by calle,
   * numero, block, depto and localidad. Each row also carries the gastible fecha, the comp code
   * and compra1.
   */
  public static ArrayList<DomicilioVO> getDomiciliosGastible(String sector, GregorianCalendar fecha1, GregorianCalendar fecha2, Connection con) throws Exception {
    String SQL = "select dom.codigo, dom.calle, dom.numero,dom.block,dom.depto,dom.localidad,dom.ciudad,dom.sector,"
        + "dom.fono,dom.cliente,dom.contacto1,dom.fono1,dom.contacto2,dom.fono2, dom.contacto3, dom.fono3,"
        + "dom.predio,dom.mail1,dom.mail2,dom.mail3,dom.referencia, ga.fecha, ga.comp, ga.compra1 "
        + "from \"GAS\".domicilio dom, \"GAS\".gastible ga "
        + "where dom.codigo = ga.domicilio "
        + "and ga.compra2 is null ";
    if (fecha1 != null && fecha2 != null) {
      SQL += "and fecha between ? and ? ";
    }
    if (sector != null && !sector.equals("")) {
      SQL += "and sector = ? ";
    }
    SQL += "order by 2,3,4,5,6";
    try {
      PreparedStatement stat = con.prepareStatement(SQL);
      int i = 1;
      if (fecha1 != null && fecha2 != null) {
        // GregorianCalendar values become java.sql.Date through their epoch milliseconds.
        stat.setDate(i++, new Date(fecha1.getTime().getTime()));
        stat.setDate(i++, new Date(fecha2.getTime().getTime()));
      }
      if (sector != null && !sector.equals("")) {
        stat.setString(i++, sector);
      }
      ResultSet rs = stat.executeQuery();
      ArrayList<DomicilioVO> salida = new ArrayList<DomicilioVO>();
      while (rs.next()) {
        i = 1;
        DomicilioVO domicilio = new DomicilioVO(rs.getInt(i++));
        domicilio.setCalle(rs.getString(i++));
        domicilio.setNumero(rs.getString(i++));
        domicilio.setBlock(rs.getString(i++));
        domicilio.setDepto(rs.getString(i++));
        domicilio.setLocalidad(rs.getString(i++));
        domicilio.setCiudad(rs.getString(i++));
        domicilio.setNombreSector(rs.getString(i++));
        domicilio.setFono(rs.getString(i++));
        domicilio.setRutCliente(rs.getString(i++));
        domicilio.setContacto1(rs.getString(i++));
        domicilio.setFono1(rs.getString(i++));
        domicilio.setContacto2(rs.getString(i++));
        domicilio.setFono2(rs.getString(i++));
        domicilio.setContacto3(rs.getString(i++));
        domicilio.setFono3(rs.getString(i++));
        domicilio.setPredio(rs.getString(i++));
        domicilio.setMail1(rs.getString(i++));
        domicilio.setMail2(rs.getString(i++));
        domicilio.setMail3(rs.getString(i++));
        domicilio.setReferencia(rs.getString(i++));
        domicilio.setFechaCompra(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
        // The comp letters G, A and L are replaced by the first letter of
        // DatosEmpresa.COMPETENCIA2, COMPETENCIA1 and EMPRESA respectively; any other code is kept
        // as read.
        String comp = rs.getString(i++);
        if (comp.equals("G")) {
          comp = DatosEmpresa.COMPETENCIA2.substring(0, 1);
        } else if (comp.equals("A")) {
          comp = DatosEmpresa.COMPETENCIA1.substring(0, 1);
        } else if (comp.equals("L")) {
          comp = DatosEmpresa.EMPRESA.substring(0, 1);
        }
        domicilio.setComp(comp);
        // The last column, ga.compra1, is formatted into fechaCompra2. If formatting throws,
        // fechaCompra2 is set to null and the row is still added.
        try {
          domicilio.setFechaCompra2(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
        } catch (Exception ex) {
          domicilio.setFechaCompra2(null);
        }
        salida.add(domicilio);
      }
      try {
        rs.close();
        stat.close();
      } catch (Exception ex) {
      }
      return salida;
    } catch (SQLException ex) {
      Logger.getLogger(DomicilioDAO.class.getName()).log(Level.SEVERE, null, ex);
      throw new Exception("Error al obtener los domicilios", ex);
    }
  }

  /**
   * Builds the purchase history of one domicilio between two date strings cast with ::date. tipo
   * picks one source: DOCUMENTO (venta with estado 0), TARREO, PEDIDO (estado 2), CARTERA (estado
   * 3) or OTRA COMPRA. Any other value runs the UNION ALL of all five, sorted by domicilio and
   * then fecha descending. Each single-source query sorts by fecha descending.
   */
  public static ArrayList<HistorialDomicilioVO> getHistorialDomicilio(String tipo, String fIni, String fTer, Long codigoDomicilio, Connection con) throws Exception {
    String SQL = "select 'DOCUMENTO' as tipo, CAST(vt.numerodocumento as bigint), vt.documento,vt.domicilio,vt.fecha  from \"GAS\".venta as vt where vt.estado=0  and vt.domicilio is not null  and vt.domicilio=? and vt.fecha between (?)::date and (?)::date UNION ALL select 'TARREO' as tipo ,ta.codigo,'',ta.domicilio,gs.fecha from \"GAS\".tarreo as ta, \"GAS\".guiasalida gs where ta.domicilio is not null  and ta.domicilio=?  and ta.fecha between (?)::date and (?)::date  and ta.guiasalida = gs.numerodocumento UNION ALL  select 'PEDIDO' as tipo,  pe.codigo,'',pedes.domicilio,pe.fecha from \"GAS\".pedido as pe, \"GAS\".pedidodestino as pedes  where pe.codigo=pedes.pedido  and pe.estado=2  and pedes.domicilio is not null  and pedes.domicilio=?  and pe.fecha between (?)::date and (?)::date  UNION ALL SELECT 'CARTERA', ca.codigo, null, ccom.domicilio, gs.fecha from \"GAS\".cartera ca, \"GAS\".carteracompra ccom, \"GAS\".guiasalida gs where ca.codigo = ccom.cartera and ccom.guiasalida = gs.numerodocumento and ca.estado = 3 and ccom.domicilio = ? and gs.fecha between (?)::date and (?)::date  UNION ALL SELECT 'OTRA COMPRA', null, null, domicilio, fecha from \"GAS\".otracompra oc where domicilio = ? and fecha between (?)::date and (?)::date order by 4,5 DESC ";
    if (tipo.equals("DOCUMENTO")) {
      SQL = "select 'DOCUMENTO' as tipo, CAST(vt.numerodocumento as bigint),coalesce(vt.documento,''),vt.domicilio,vt.fecha from \"GAS\".venta as vt where vt.estado=0 and vt.domicilio is not null and vt.domicilio=? and vt.fecha between (?)::date and (?)::date order by 5 DESC";
    } else if (tipo.equals("TARREO")) {
      SQL = "select 'TARREO' as tipo ,ta.codigo,'',ta.domicilio,gs.fecha from \"GAS\".tarreo as ta, \"GAS\".guiasalida gs where ta.domicilio is not null and ta.domicilio=? and ta.fecha between (?)::date and (?)::date and ta.guiasalida = gs.numerodocumento  order by 5 DESC ";
    } else if (tipo.equals("PEDIDO")) {
      SQL = "select 'PEDIDO' as tipo,  pe.codigo,'',pedes.domicilio,pe.fecha from \"GAS\".pedido as pe, \"GAS\".pedidodestino as pedes where pe.codigo=pedes.pedido and pe.estado=2 and pedes.domicilio is not null and pedes.domicilio=? and pe.fecha between (?)::date and (?)::date order by 5 DESC ";
    } else if (tipo.equals("CARTERA")) {
      SQL = "SELECT 'CARTERA', ca.codigo, null, ccom.domicilio, gs.fecha from \"GAS\".cartera ca, \"GAS\".carteracompra ccom, \"GAS\".guiasalida gs where ca.codigo = ccom.cartera and ccom.guiasalida = gs.numerodocumento and ca.estado = 3 and ccom.domicilio = ? and gs.fecha between (?)::date and (?)::date order by 5 DESC ";
    } else if (tipo.equals("OTRA COMPRA")) {
      SQL = "SELECT 'OTRA COMPRA', null, null, domicilio, fecha from \"GAS\".otracompra oc where domicilio = ? and fecha between (?)::date and (?)::date order by 5 DESC ";
    }
    try {
      PreparedStatement stat = con.prepareStatement(SQL);
      int i = 1;
      // This test must list the same five names as the branches above, since it decides between
      // binding three parameters and binding fifteen.
      if (tipo.equals("DOCUMENTO")
          || tipo.equals("TARREO")
          || tipo.equals("PEDIDO")
          || tipo.equals("CARTERA")
          || tipo.equals("OTRA COMPRA")) {
        stat.setLong(i++, codigoDomicilio);
        stat.setString(i++, fIni);
        stat.setString(i++, fTer);
      } else {
        // Una terna de parametros por cada una de las cinco consultas unidas
        stat.setLong(i++, codigoDomicilio);
        stat.setString(i++, fIni);
        stat.setString(i++, fTer);

        stat.setLong(i++, codigoDomicilio);
        stat.setString(i++, fIni);
        stat.setString(i++, fTer);

        stat.setLong(i++, codigoDomicilio);
        stat.setString(i++, fIni);
        stat.setString(i++, fTer);

        stat.setLong(i++, codigoDomicilio);
        stat.setString(i++, fIni);
        stat.setString(i++, fTer);

        stat.setLong(i++, codigoDomicilio);
        stat.setString(i++, fIni);
        stat.setString(i++, fTer);

      }

      ResultSet rs = stat.executeQuery();
      ArrayList<HistorialDomicilioVO> historial = new ArrayList<HistorialDomicilioVO>();
      while (rs.next()) {
        HistorialDomicilioVO his = new HistorialDomicilioVO();
        i = 1;
        his.setTipo(rs.getString(i++));
        // Under JDBC, getLong returns 0 for SQL NULL, so OTRA COMPRA rows get codigo 0. An error
        // in either of these two reads is ignored and the field stays unset.
        try {
          his.setCodigo(rs.getLong(i++));
        } catch (Exception ex) {
        }
        try {
          his.setDocumento(rs.getString(i++));
        } catch (Exception ex) {
        }
        his.setCodigoDomicilio(rs.getLong(i++));
        his.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
        historial.add(his);
      }
      try {
        rs.close();
        stat.close();
      } catch (Exception ex) {
      }
      return historial;
    } catch (SQLException ex) {
      throw new Exception("Error al rescatar el historial del domicilio.", ex);
    }
  }

  /**
   * Lists domicilios from tipodomicilio joined to their address and to GAS.promedio(), a
   * set-returning function whose record columns are declared in the as pc(...) list. Sector and
   * tipo filters apply when non-empty. The date range on the last purchase and the average
   * threshold apply only when compra is true. A missing average counts as 0.
   */
  public static ArrayList<DomicilioTipo> getDomicilioTipos(String sector, String tipo,
      Integer promedioCompra, String fIni, String fTer,
      String tipoPromedio, boolean compra, Connection con) throws Exception {
    String SQL = "select tdom.codigo, dom.calle,dom.numero,dom.block,dom.depto,dom.ciudad,dom.sector, tdom.tipo,coalesce(pc.promedio,0) as promedio,pc.fecha from \"GAS\".tipodomicilio as tdom, \"GAS\".domicilio as dom "
        + "LEFT JOIN \"GAS\".promedio() as pc (domicilio bigint, fecha date,promedio numeric, des numeric) "
        + "ON pc.domicilio=dom.codigo where tdom.codigo=dom.codigo ";
    if (sector != null && !sector.equals("")) {
      SQL += "and dom.sector=? ";
    }
    if (tipo != null && !tipo.equals("")) {
      SQL += "and tdom.tipo=? ";
    }
    if (fIni != null && fTer != null && compra && !fIni.equals("") && !fTer.equals("")) {
      SQL += "and pc.FECHA between (?)::date and (?)::date ";
    }
    if (promedioCompra != null && compra) {
      if (tipoPromedio != null) {
        // tipoPromedio picks the operator: "MAYOR IGUAL" gives >=, "IGUAL" gives =, and anything
        // else gives <=. promedioCompra is written into the text, so 30 with "MAYOR IGUAL" adds
        // "coalesce(pc.promedio,0)>=30". A null tipoPromedio adds no condition.
        SQL += "and coalesce(pc.promedio,0)" + (tipoPromedio.equals("MAYOR IGUAL") ? ">=" : (tipoPromedio.equals("IGUAL") ? "=" : "<=")) + promedioCompra + " ";
      }
    }
    try {
      PreparedStatement stat = con.prepareStatement(SQL);
      int i = 1;
      if (sector != null && !sector.equals("")) {
        stat.setString(i++, sector);
      }
      if (tipo != null && !tipo.equals("")) {
        stat.setString(i++, tipo);
      }
      // The dates are bound as strings and cast with ::date in the SQL; this test must match the
      // one that appended the clause.
      if (fIni != null && fTer != null && compra && !fIni.equals("") && !fTer.equals("")) {
        stat.setString(i++, fIni);
        stat.setString(i++, fTer);
      }
      ResultSet rs = stat.executeQuery();
      ArrayList<DomicilioTipo> domicilios = new ArrayList<DomicilioTipo>();
      while (rs.next()) {
        i = 1;
        DomicilioVO domi = new DomicilioVO();
        domi.setCodigo(rs.getInt(i++));
        domi.setCalle(rs.getString(i++));
        domi.setNumero(rs.getString(i++));
        domi.setBlock(rs.getString(i++));
        domi.setDepto(rs.getString(i++));
        domi.setCiudad(rs.getString(i++));
        domi.setNombreSector(rs.getString(i++));
        DomicilioTipo domT = new DomicilioTipo(domi);
        domT.setTipo(rs.getString(i++));
        domT.setPromedio(rs.getInt(i++));
        try {
          // fecha is NULL when the domicilio has no row from the function; any error formatting it
          // is ignored and the date stays unset.
          domT.setFechaUltimaCompra(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
        } catch (Exception ex) {
        }
        domicilios.add(domT);
      }
      try {
        rs.close();
        stat.close();
      } catch (Exception ex) {
      }
      return domicilios;
    } catch (SQLException ex) {
      throw new Exception("Error as rescatar los domicilios tipos.", ex);
    }
  }

  /**
   * Rebuilds three temp tables in one statement. tipocompra holds purchase events tagged G
   * (gastible with compra2 NULL), P (pedido estado 2 for domicilios without such gastible), L
   * (venta without guiasalida) and T (tarreo for domicilios outside those gastible rows and
   * without a pedido that day). ultimascomprasdomiciliofiltrados holds the types of each
   * client-less domicilio's last three purchases up to fecha. tipodomiciliofiltrado holds one type
   * per domicilio, for getTipoDomicilios on this connection.
   */
  public static void CrearTablaCantidadDomicilios(GregorianCalendar fecha, Connection con) {
    try {
      Statement stat = con.createStatement();
      // Each drop has its own try, so one failure does not stop the others and errors are ignored.
      // The create below would fail if a table of that name were still present.
      stat.executeUpdate("drop table if exists tipocompra;");
      stat.close();
    } catch (Exception ex) {
    }
    try {
      Statement stat = con.createStatement();
      stat.executeUpdate("drop table if exists ultimascomprasdomiciliofiltrados;");
      stat.close();
    } catch (Exception ex) {

    }
    try {
      Statement stat = con.createStatement();
      stat.executeUpdate("drop table if exists tipodomiciliofiltrado;");
      stat.close();
    } catch (Exception ex) {
    }
    // Classification in tipodomiciliofiltrado works as follows. Any G among the last three types
    // gives G; three P gives P; three L gives L. At least one P with no T or G, and with tipo2 and
    // tipo3 present, also gives P; everything else gives T. So P, L, P gives P, while P, T, P
    // gives T. A NULL type makes the <> tests not true, so such rows fall to T. Domicilios with a
    // client take the client's tipo through the union all branch.
    String SQL = "create local temp table tipocompra as ( "
        + "(SELECT gastible.domicilio, 'G' AS tipo, COALESCE(gastible.compra1, gastible.fecha) AS fecha FROM \"GAS\".gastible WHERE gastible.compra2 IS NULL UNION SELECT pd.domicilio, 'P' AS tipo, pe.fecha FROM \"GAS\".pedido pe, \"GAS\".pedidodestino pd WHERE pe.codigo = pd.pedido AND pe.estado = 2 and pd.domicilio not in ( SELECT gastible.domicilio FROM \"GAS\".gastible WHERE gastible.compra2 IS NULL)) UNION SELECT vt.domicilio, 'L' AS tipo, vt.fecha FROM \"GAS\".venta vt WHERE vt.guiasalida IS NULL AND vt.domicilio IS NOT NULL) UNION SELECT ta.domicilio, 'T' AS tipo, gs.fecha FROM \"GAS\".tarreo ta, \"GAS\".guiasalida gs WHERE NOT (ta.domicilio IN ( SELECT gastible.domicilio FROM \"GAS\".gastible WHERE gastible.compra2 IS NULL)) and ta.domicilio not in (select pd.domicilio from \"GAS\".pedido pe, \"GAS\".pedidodestino pd where pe.codigo = pd.pedido and pe.estado = 2 and pe.fecha = gs.fecha) and ta.guiasalida = gs.numerodocumento ORDER BY 1, 3 DESC; CREATE local temp table ultimascomprasdomiciliofiltrados as SELECT dom.codigo, (SELECT t1.tipo FROM tipocompra t1 WHERE t1.domicilio = dom.codigo AND t1.fecha = ultcompra.fecha) AS tipo1, ( SELECT t1.tipo FROM tipocompra t1 WHERE t1.domicilio = dom.codigo AND t1.fecha = penultcompra.fecha) AS tipo2, ( SELECT t1.tipo FROM tipocompra t1 WHERE t1.domicilio = dom.codigo AND t1.fecha = antepenultcompra.fecha) AS tipo3 FROM \"GAS\".domicilio dom LEFT JOIN ( SELECT tcd.domicilio, max(tcd.fecha) AS fecha FROM tipocompra tcd where tcd.fecha <= ? GROUP BY tcd.domicilio) ultcompra ON dom.codigo = ultcompra.domicilio LEFT JOIN ( SELECT tcd.domicilio, max(tcd.fecha) AS fecha FROM tipocompra tcd WHERE tcd.fecha < (( SELECT max(tcd2.fecha) AS fecha FROM tipocompra tcd2 WHERE tcd2.domicilio = tcd.domicilio and tcd2.fecha <= ? GROUP BY tcd2.domicilio)) GROUP BY tcd.domicilio) penultcompra ON dom.codigo = penultcompra.domicilio LEFT JOIN ( SELECT tcd.domicilio, max(tcd.fecha) AS fecha FROM tipocompra tcd WHERE tcd.fecha < (( SELECT max(tcd2.fecha) AS fecha FROM tipocompra tcd2 WHERE tcd2.domicilio = tcd.domicilio AND tcd2.fecha < (( SELECT max(tcd3.fecha) AS fecha FROM tipocompra tcd3 WHERE tcd3.domicilio = tcd2.domicilio and tcd3.fecha <= ? GROUP BY tcd3.domicilio)) GROUP BY tcd2.domicilio)) GROUP BY tcd.domicilio) antepenultcompra ON dom.codigo = antepenultcompra.domicilio WHERE dom.cliente IS NULL;  CREATE local temp table tipodomiciliofiltrado as SELECT dom.sector,ultimascomprasdomiciliofiltrados.codigo, CASE WHEN ultimascomprasdomiciliofiltrados.tipo1 = 'G'::text OR ultimascomprasdomiciliofiltrados.tipo2 = 'G'::text OR ultimascomprasdomiciliofiltrados.tipo3 = 'G'::text THEN 'G'::text WHEN ultimascomprasdomiciliofiltrados.tipo1 = 'P'::text AND ultimascomprasdomiciliofiltrados.tipo2 = 'P'::text AND ultimascomprasdomiciliofiltrados.tipo3 = 'P'::text THEN 'P'::text WHEN ultimascomprasdomiciliofiltrados.tipo1 = 'L'::text AND ultimascomprasdomiciliofiltrados.tipo2 = 'L'::text AND ultimascomprasdomiciliofiltrados.tipo3 = 'L'::text THEN 'L'::text WHEN (ultimascomprasdomiciliofiltrados.tipo1 = 'P'::text OR ultimascomprasdomiciliofiltrados.tipo2 = 'P'::text OR ultimascomprasdomiciliofiltrados.tipo3 = 'P'::text) AND ultimascomprasdomiciliofiltrados.tipo1 <> 'T'::text AND ultimascomprasdomiciliofiltrados.tipo2 <> 'T'::text AND ultimascomprasdomiciliofiltrados.tipo3 <> 'T'::text AND ultimascomprasdomiciliofiltrados.tipo1 <> 'G'::text AND ultimascomprasdomiciliofiltrados.tipo2 <> 'G'::text AND ultimascomprasdomiciliofiltrados.tipo3 <> 'G'::text AND ultimascomprasdomiciliofiltrados.tipo2 IS NOT NULL AND ultimascomprasdomiciliofiltrados.tipo3 IS NOT NULL THEN 'P'::text ELSE 'T'::text END AS tipo FROM ultimascomprasdomiciliofiltrados, \"GAS\".domicilio dom where ultimascomprasdomiciliofiltrados.codigo = dom.codigo and dom.fecharegistro <= ? union all select dom.sector,dom.codigo, cl.tipo from \"GAS\".domicilio dom,\"GAS\".cliente cl where dom.cliente = cl.rut and dom.fecharegistro <= ? ; ";
    try {
      PreparedStatement stat = con.prepareStatement(SQL);
      // All five placeholders take fecha: three cutoffs for the last, second-last and third-last
      // purchase, and two fecharegistro limits, one per union branch. tipocompra itself has no
      // placeholders. Adding one anywhere means changing this loop bound.
      for (int i = 1; i <= 5; i++) {
        stat.setDate(i, new Date(fecha.getTime().getTime()));
      }
      stat.execute();
      stat.close();
    } catch (SQLException ex) {
      throw new RuntimeException("Error al crear las tablas", ex);
    }
  }

  /**
   * Variant that reads purchase types from the stored GAS.tipocompradomicilio instead of building
   * tipocompra. It rebuilds ultimascomprasdomiciliofiltrados and tipodomiciliofiltrado as of
   * fechaTer. It also adds ventasectordescarga, with sales per sector between fechaIni and
   * fechaTer.
   */
  public static void CrearTablaComparacionKilosCantidadDomicilios(String[] sectores, GregorianCalendar fechaIni, GregorianCalendar fechaTer, Connection con) {
    try {
      Statement stat = con.createStatement();
      stat.executeUpdate("drop table if exists ultimascomprasdomiciliofiltrados;");
      stat.close();
    } catch (Exception ex) {
    }
    try {
      Statement stat = con.createStatement();
      stat.executeUpdate("drop table if exists tipodomiciliofiltrado;");
      stat.close();
    } catch (Exception ex) {

    }
    try {
      Statement stat = con.createStatement();
      stat.executeUpdate("drop table if exists ventasectordescarga;");
      stat.close();
    } catch (Exception ex) {
    }
    // When sectores is given, Wsectores2 filters only the client branch of tipodomiciliofiltrado
    // and Wsectores filters the sector rows of ventasectordescarga. Each one adds a text-array
    // placeholder.
    String Wsectores = "";
    String Wsectores2 = "";
    if (sectores != null && sectores.length > 0) {
      Wsectores = "where nombre = ANY(?) ";
      Wsectores2 = " and dom.sector = ANY(?) ";
    }
    // Each guia's sales are split evenly among the sectors listed for it in guiasector, so a guia
    // with 300 kilos over three sectors credits 100 to each. Sectors without sales remain in the
    // table with 0 through the left join and coalesce.
    String SQL = "CREATE local temp table ultimascomprasdomiciliofiltrados as "
        + "SELECT dom.codigo, ( SELECT t1.tipo FROM \"GAS\".tipocompradomicilio t1 WHERE t1.domicilio = dom.codigo AND t1.fecha = ultcompra.fecha) AS tipo1, ( SELECT t1.tipo FROM \"GAS\".tipocompradomicilio t1 WHERE t1.domicilio = dom.codigo AND t1.fecha = penultcompra.fecha) AS tipo2, ( SELECT t1.tipo FROM \"GAS\".tipocompradomicilio t1 WHERE t1.domicilio = dom.codigo AND t1.fecha = antepenultcompra.fecha) AS tipo3 FROM \"GAS\".domicilio dom LEFT JOIN ( SELECT tcd.domicilio, max(tcd.fecha) AS fecha FROM \"GAS\".tipocompradomicilio tcd where tcd.fecha <= ? GROUP BY tcd.domicilio) ultcompra ON dom.codigo = ultcompra.domicilio LEFT JOIN ( SELECT tcd.domicilio, max(tcd.fecha) AS fecha FROM \"GAS\".tipocompradomicilio tcd WHERE tcd.fecha < (( SELECT max(tcd2.fecha) AS fecha FROM \"GAS\".tipocompradomicilio tcd2 WHERE tcd2.domicilio = tcd.domicilio and tcd2.fecha <= ? GROUP BY tcd2.domicilio)) GROUP BY tcd.domicilio) penultcompra ON dom.codigo = penultcompra.domicilio LEFT JOIN ( SELECT tcd.domicilio, max(tcd.fecha) AS fecha  FROM \"GAS\".tipocompradomicilio tcd WHERE tcd.fecha < (( SELECT max(tcd2.fecha) AS fecha FROM \"GAS\".tipocompradomicilio tcd2 WHERE tcd2.domicilio = tcd.domicilio AND tcd2.fecha < (( SELECT max(tcd3.fecha) AS fecha FROM \"GAS\".tipocompradomicilio tcd3 WHERE tcd3.domicilio = tcd2.domicilio and tcd3.fecha <= ? GROUP BY tcd3.domicilio)) GROUP BY tcd2.domicilio)) GROUP BY tcd.domicilio) antepenultcompra ON dom.codigo = antepenultcompra.domicilio WHERE dom.cliente IS NULL;  "
        + " CREATE local temp table tipodomiciliofiltrado as "
        + "SELECT dom.sector,ultimascomprasdomiciliofiltrados.codigo, CASE WHEN ultimascomprasdomiciliofiltrados.tipo1 = 'G'::text OR ultimascomprasdomiciliofiltrados.tipo2 = 'G'::text OR ultimascomprasdomiciliofiltrados.tipo3 = 'G'::text THEN 'G'::text WHEN ultimascomprasdomiciliofiltrados.tipo1 = 'P'::text AND ultimascomprasdomiciliofiltrados.tipo2 = 'P'::text AND ultimascomprasdomiciliofiltrados.tipo3 = 'P'::text THEN 'P'::text WHEN ultimascomprasdomiciliofiltrados.tipo1 = 'L'::text AND ultimascomprasdomiciliofiltrados.tipo2 = 'L'::text AND ultimascomprasdomiciliofiltrados.tipo3 = 'L'::text THEN 'L'::text WHEN (ultimascomprasdomiciliofiltrados.tipo1 = 'P'::text OR ultimascomprasdomiciliofiltrados.tipo2 = 'P'::text OR ultimascomprasdomiciliofiltrados.tipo3 = 'P'::text) AND ultimascomprasdomiciliofiltrados.tipo1 <> 'T'::text AND ultimascomprasdomiciliofiltrados.tipo2 <> 'T'::text AND ultimascomprasdomiciliofiltrados.tipo3 <> 'T'::text AND ultimascomprasdomiciliofiltrados.tipo1 <> 'G'::text AND ultimascomprasdomiciliofiltrados.tipo2 <> 'G'::text AND ultimascomprasdomiciliofiltrados.tipo3 <> 'G'::text AND ultimascomprasdomiciliofiltrados.tipo2 IS NOT NULL AND ultimascomprasdomiciliofiltrados.tipo3 IS NOT NULL THEN 'P'::text ELSE 'T'::text END AS tipo FROM ultimascomprasdomiciliofiltrados, \"GAS\".domicilio dom where ultimascomprasdomiciliofiltrados.codigo = dom.codigo and dom.fecharegistro <= ? union all select dom.sector,dom.codigo, cl.tipo from \"GAS\".domicilio dom,\"GAS\".cliente cl where dom.cliente = cl.rut and dom.fecharegistro <= ?" + Wsectores2 + "; "
        + " "
        + " "
        + "create local temp table ventasectordescarga as "
        + "select nombre, totalkilos,vtalipigas,vtadist,vtadisp,vtapedido,vtatarreo,vtagastible "
        + "from "
        + "( "
        + "select sc.nombre, coalesce(totalkilos,0) as totalkilos, coalesce(vtalipigas,0) as vtalipigas,coalesce(vtadist,0) as vtadist, coalesce(vtadisp,0) as vtadisp, coalesce(vtapedido,0) as vtapedido,coalesce(vtagastible,0)as vtagastible, coalesce(vtatarreo,0) as vtatarreo "
        + "from \"GAS\".sector sc left join "
        + "(select sc.nombre, "
        + "sum(ventaparasector.kilosvend) as totalkilos, "
        + "sum(ventaparasector.vtalipigas) as vtalipigas, "
        + "sum(ventaparasector.vtadist) as vtadist, "
        + "sum(ventaparasector.vtadisp) as vtadisp, "
        + "sum(ventaparasector.vtapedido) as vtapedido, "
        + "sum(ventaparasector.vtagastible) as vtagastible, "
        + "sum(ventaparasector.tarreo) as vtatarreo "
        + "from \"GAS\".sector sc, \"GAS\".guiasector gse, \"GAS\".guiasalida gs, "
        + "(select vcgs.numerodocumento, "
        + "vcgs.kilosvend/guiasect.cant as kilosvend, "
        + "vcgs.vtalipigas/guiasect.cant as vtalipigas, "
        + "vcgs.vtadist/guiasect.cant as vtadist, "
        + "vcgs.vtadisp/guiasect.cant as vtadisp, "
        + "vcgs.vtapedido/guiasect.cant as vtapedido,  "
        + "vcgs.gastible/guiasect.cant as vtagastible, "
        + "vcgs.tarreo/guiasect.cant as tarreo "
        + "from "
        + "\"GAS\".ventaclientelaguiasalida vcgs, "
        + "(select gs.guia, count (gs.sector) as cant "
        + "from \"GAS\".guiasector gs "
        + "group by gs.guia) as guiasect "
        + "where guiasect.guia = vcgs.numerodocumento) as ventaparasector "
        + "where sc.nombre = gse.sector "
        + "and gs.numerodocumento = gse.guia "
        + "and gs.numerodocumento=ventaparasector.numerodocumento "
        + "and gs.fecha between ? and ? "
        + "group by sc.nombre) as vta "
        + "on vta.nombre = sc.nombre) as vta "
        + Wsectores
        + "; ";

    try {
      PreparedStatement stat = con.prepareStatement(SQL);
      int i = 1;
      // Binding follows the text: five fechaTer cutoffs, then the client-branch sector array, then
      // fechaIni and fechaTer for the sales range, then the final sector array.
      stat.setDate(i++, new Date(fechaTer.getTime().getTime()));
      stat.setDate(i++, new Date(fechaTer.getTime().getTime()));
      stat.setDate(i++, new Date(fechaTer.getTime().getTime()));
      stat.setDate(i++, new Date(fechaTer.getTime().getTime()));
      stat.setDate(i++, new Date(fechaTer.getTime().getTime()));
      if (sectores != null && sectores.length > 0) {
        stat.setArray(i++, con.createArrayOf("text", sectores));
      }
      stat.setDate(i++, new Date(fechaIni.getTime().getTime()));
      stat.setDate(i++, new Date(fechaTer.getTime().getTime()));
      if (sectores != null && sectores.length > 0) {
        stat.setArray(i++, con.createArrayOf("text", sectores));
      }
      stat.execute();
      stat.close();
    } catch (SQLException ex) {
      throw new RuntimeException("Error al crear las tablas", ex);
    }
  }

  /**
   * Finds domicilios whose main phone or any of the three contact phones equals fono exactly; the
   * same value fills all four placeholders.
   */
  public static ArrayList<DomicilioVO> getDomiciliosTelefono(String fono, Connection con) throws Exception {
    String SQL = "select codigo, calle, numero,block,depto,localidad,ciudad,"
        + "sector,fono,cliente,contacto1,fono1,contacto2,fono2, contacto3, fono3,predio,mail1,mail2,mail3,referencia "
        + "from \"GAS\".domicilio where fono = ? or fono1=? or fono2=? or fono3=? ";
    try {
      PreparedStatement stat = con.prepareStatement(SQL);
      int i = 1;
      stat.setString(i++, fono);
      stat.setString(i++, fono);
      stat.setString(i++, fono);
      stat.setString(i++, fono);
      ResultSet rs = stat.executeQuery();
      ArrayList<DomicilioVO> salida = new ArrayList<DomicilioVO>();
      while (rs.next()) {
        i = 1;
        DomicilioVO domicilio = new DomicilioVO(rs.getInt(i++));
        domicilio.setCalle(rs.getString(i++));
        domicilio.setNumero(rs.getString(i++));
        domicilio.setBlock(rs.getString(i++));
        domicilio.setDepto(rs.getString(i++));
        domicilio.setLocalidad(rs.getString(i++));
        domicilio.setCiudad(rs.getString(i++));
        domicilio.setNombreSector(rs.getString(i++));
        domicilio.setFono(rs.getString(i++));
        domicilio.setRutCliente(rs.getString(i++));
        domicilio.setContacto1(rs.getString(i++));
        domicilio.setFono1(rs.getString(i++));
        domicilio.setContacto2(rs.getString(i++));
        domicilio.setFono2(rs.getString(i++));
        domicilio.setContacto3(rs.getString(i++));
        domicilio.setFono3(rs.getString(i++));
        domicilio.setPredio(rs.getString(i++));
        domicilio.setMail1(rs.getString(i++));
        domicilio.setMail2(rs.getString(i++));
        domicilio.setMail3(rs.getString(i++));
        domicilio.setReferencia(rs.getString(i++));
        salida.add(domicilio);
      }
      try {
        rs.close();
        stat.close();
      } catch (Exception ex) {
      }
      return salida;
    } catch (SQLException ex) {
      Logger.getLogger(DomicilioDAO.class.getName()).log(Level.SEVERE, null, ex);
      throw new Exception("Error al obtener los domicilios", ex);
    }
  }

  /**
   * Lists domicilios with purchase average, last purchase date, deviation, days since that
   * purchase, client, seller name, tendency type and aviso flag. Results are ordered by sector and
   * address and capped at limite rows. Filters are added only for arguments that are set.
   * semaforoPromedio must not be null, because equals is called on it; values other than the four
   * colours add no filter.
   */
  public static ArrayList<DomicilioTipo> getDomicilio(String sector, Integer promCompra1, Integer promCompra2,
      GregorianCalendar fIni, GregorianCalendar fTer, String semaforoPromedio, String vendedor, String tipo, String tipoCliente, int limite, Connection con) {
    String SQL = "select dom.codigo, dom.calle,dom.numero,dom.block,dom.depto,dom.ciudad,dom.sector, coalesce(pc.promedio,0) as promedio,pc.fecha,pc.des,(current_date-pc.fecha), dom.cliente,pe.nombre||' '||pe.paterno||' '||pe.materno, td.tipo,sum(case when obs.aviso then 1 else 0 end)>0 from \"GAS\".domicilio as dom "
        + "LEFT JOIN \"GAS\".promedio() as pc (domicilio bigint, fecha date,promedio numeric, des numeric) "
        + "ON pc.domicilio=dom.codigo "
        + "left join \"GAS\".personal as pe on dom.vendedor = pe.rut "
        + "left join \"GAS\".tipodomicilio() as td (domicilio integer, rut boolean, tipo text) on dom.codigo = td.domicilio "
        + "LEFT JOIN \"GAS\".obsdomicilio as obs ON dom.codigo=obs.domicilio "
        + "left join \"GAS\".cliente as cli on dom.cliente = cli.rut "
        + "where true ";
    // pc.fecha is NULL for domicilios with no recorded purchase, so those pass the date range.
    if (fIni != null && fTer != null) {
      SQL += "and (pc.fecha is null or pc.fecha between ? and ?) ";
    }
    if (sector != null && !sector.equals("")) {
      SQL += "and dom.sector=? ";
    }
    if (promCompra1 != null && promCompra2 != null) {
      SQL += "and pc.promedio between ? and ? ";
    }
    if (vendedor != null && !vendedor.isEmpty()) {
      SQL += "and dom.vendedor = ? ";
    }

    // With average p, deviation d and days elapsed e: verde needs e < p+d−2, amarillo p+d−2 ≤ e <
    // p+d, naranjo p+d ≤ e < p+d+2, and rojo e ≥ p+d+2. For p = 20 and d = 3, that means up to 20
    // days, 21–22, 23–24, and 25 or more. Rows with NULL values match none of the colours.
    if (semaforoPromedio.equals("verde")) {
      SQL += "and (pc.promedio+pc.des-2) > (current_date-pc.fecha) ";
    } else if (semaforoPromedio.equals("amarillo")) {
      SQL += "and (pc.promedio+pc.des-2) <= (current_date-pc.fecha) and (pc.promedio+pc.des) > (current_date-pc.fecha) ";
    } else if (semaforoPromedio.equals("naranjo")) {
      SQL += "and (pc.promedio+pc.des) <= (current_date-pc.fecha) and (pc.promedio+pc.des+2) > (current_date-pc.fecha) ";
    } else if (semaforoPromedio.equals("rojo")) {
      SQL += "and (pc.promedio+pc.des+2) <= (current_date-pc.fecha) ";
    }
    if (tipo != null && !tipo.isEmpty()) {
      SQL += "and td.tipo = ? ";
    }
    if (tipoCliente != null && !tipoCliente.isEmpty()) {
      if (tipoCliente.equals("Distribuidora")) {
        SQL += "and cli.tipo = 'Distribuidora' ";
      } else if (tipoCliente.equals("Dispensador")) {
        SQL += "and cli.tipo = 'Dispensador' ";
      } else if (tipoCliente.equals(DatosEmpresa.EMPRESA)) {
        SQL += "and cli.tipo = '" + DatosEmpresa.EMPRESA + "' ";
      } else if (tipoCliente.equals("Hogares")) {
        SQL += "and dom.cliente is null ";
      }
    }
    SQL += " GROUP BY dom.codigo, dom.calle,dom.numero,dom.block,dom.depto,dom.ciudad,dom.sector, "
        + "promedio,pc.fecha,pc.des,(current_date-pc.fecha), dom.cliente,pe.nombre||' '||pe.paterno||' '||pe.materno, td.tipo ";
    // limite is bound as the last placeholder, after every optional filter value.
    SQL += "order by dom.sector, dom.calle,dom.numero, dom.block,dom.depto,dom.ciudad limit ? ";
    try {
      PreparedStatement stat = con.prepareStatement(SQL);
      int i = 1;

      if (fIni != null && fTer != null) {
        stat.setDate(i++, new Date(fIni.getTime().getTime()));
        stat.setDate(i++, new Date(fTer.getTime().getTime()));
      }
      if (sector != null && !sector.equals("")) {
        stat.setString(i++, sector);
      }
      if (promCompra1 != null && promCompra2 != null) {
        stat.setInt(i++, promCompra1);
        stat.setInt(i++, promCompra2);
      }
      if (vendedor != null && !vendedor.isEmpty()) {
        stat.setString(i++, vendedor);
      }
      if (tipo != null && !tipo.isEmpty()) {
        stat.setString(i++, tipo);
      }
      stat.setInt(i++, limite);
      ResultSet rs = stat.executeQuery();
      ArrayList<DomicilioTipo> domicilios = new ArrayList<DomicilioTipo>();
      while (rs.next()) {
        i = 1;
        DomicilioVO domi = new DomicilioVO();
        domi.setCodigo(rs.getInt(i++));
        domi.setCalle(rs.getString(i++));
        domi.setNumero(rs.getString(i++));
        domi.setBlock(rs.getString(i++));
        domi.setDepto(rs.getString(i++));
        domi.setCiudad(rs.getString(i++));
        domi.setNombreSector(rs.getString(i++));
        DomicilioTipo domT = new DomicilioTipo(domi);
        domT.setPromedio(rs.getInt(i++));
        try {
          domT.setFechaUltimaCompra(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
        } catch (Exception ex) {
        }
        domT.setDesviacion(rs.getInt(i++));
        domT.setTranscurrido(rs.getInt(i++));
        domT.setRutCliente(rs.getString(i++));
        domT.setNombreVendedor(rs.getString(i++));
        String tip = rs.getString(i++);
        // A "G" tendency is shown as the first letter of DatosEmpresa.COMPETENCIA; other codes are
        // kept as read.
        if (tip.equals("G")) {
          tip = DatosEmpresa.COMPETENCIA.substring(0, 1);
        }
        domT.setTipo(tip);
        domT.setAviso(rs.getBoolean(i++));
        domicilios.add(domT);
      }
      try {
        rs.close();
        stat.close();
      } catch (Exception ex) {
      }
      return domicilios;
    } catch (SQLException ex) {
      throw new RuntimeException("Error as rescatar los domicilios", ex);
    }
  }

  /**
   * Lists rows of manejoclienteestado ordered by codigo and capped at limite. A flag records
   * whether "where" has been written, so each later filter starts with "and". client, calle and
   * city skip their filter only when they equal the empty string; a null still adds the condition.
   * calle is matched with like between % signs, so "Prat" becomes "%Prat%".
   */
  public static ArrayList<DomicilioVO> getDomicilio(String client, String calle, String city, String sector, String tipoCliente, int limite, Connection con) {
    String SQL = "select dom.codigo,dom.calle,dom.ciudad, dom.sector,dom.tipo,dom.cliente,dom.d from \"GAS\".manejoclienteestado as dom ";
    boolean where = false;
    if (sector != null && !sector.equals("")) {
      SQL += "where dom.sector= ? ";
      where = true;
    }
    
    if (!"".equals(client)) {
      SQL += ((where) ? "and" : "where") + "  dom.tipo = ? ";
      where = true;
    }
    if (!"".equals(calle)) {
      SQL += ((where) ? "and" : "where") + "  dom.calle like ? ";
      where = true;
    }
    if (!"".equals(city)) {
      SQL += ((where) ? "and" : "where") + "  dom.ciudad = ? ";
      where = true;
    }
    if (tipoCliente != null && !tipoCliente.isEmpty()) {
      if (tipoCliente.equals("Distribuidora")) {
        SQL += ((where) ? "and" : "where") + " dom.tipo = 'Distribuidora' ";
        where = true;
      } else if (tipoCliente.equals("Dispensador")) {
        SQL += ((where) ? "and" : "where") + " dom.tipo = 'Dispensador' ";
        where = true;
      } else if (tipoCliente.equals(DatosEmpresa.EMPRESA)) {
        SQL += ((where) ? "and" : "where") + " dom.tipo = '" + DatosEmpresa.EMPRESA + "' ";
        where = true;
      } else if (tipoCliente.equals("Hogares")) {
        SQL += ((where) ? "and" : "where") + " dom.cliente is null ";
        where = true;
      }
    }
    // The carterizado test is always appended, so every result has carterizado NULL; the flag only
    // decides whether the test starts with where or with and.
    SQL += ((where) ? "and" : "where") + " dom.carterizado is null ";
    where = true;
    SQL += "GROUP BY dom.codigo, dom.calle,dom.ciudad, dom.sector, dom.tipo,dom.cliente,dom.d,dom.numero,dom.depto,dom.block ";
    SQL += "order by dom.codigo asc limit " + limite + " ";
    try {
      PreparedStatement stat = con.prepareStatement(SQL);
      int i = 1;
      if (sector != null && !sector.equals("")) {
        stat.setString(i++, sector);
      }
      if (!"".equals(client)) {
        stat.setString(i++, client);
      }
      if (!"".equals(calle)) {
        stat.setString(i++, "%" + calle + "%");
      }
      if (!"".equals(city)) {
        stat.setString(i++, city);
      }
      ResultSet rs = stat.executeQuery();
      ArrayList<DomicilioVO> domicilios = new ArrayList<DomicilioVO>();
      while (rs.next()) {
        i = 1;
        DomicilioVO domi = new DomicilioVO();
        domi.setCodigo(rs.getInt(i++));
        domi.setCalle(rs.getString(i++));
        domi.setCiudad(rs.getString(i++));
        domi.setNombreSector(rs.getString(i++));
        domi.setTipo(rs.getString(i++));
        domi.setRutCliente(rs.getString(i++));
        // Column d is read as a boolean into aviso.
        domi.setAviso(rs.getBoolean(i++));
        domicilios.add(domi);
      }
      try {
        rs.close();
        stat.close();
      } catch (Exception ex) {
      }
      return domicilios;
    } catch (SQLException ex) {
      throw new RuntimeException("Error as rescatar los domicilios", ex);
    }
  }

  /**
   * Same search joined to domiciliosconventa, keeping domicilios with exactly one matching row
   * there. Grouping includes dcv.codigo and count ignores NULLs, so a domicilio with no match
   * counts 0 and is left out, while one with three matches counts 3.
   */
  public static ArrayList<DomicilioVO> getDomicilioSCompra(String client, String calle, String city, String sector, String tipoCliente, int limite, Connection con) {
    String SQL = "select dom.codigo,dom.calle,dom.ciudad, dom.sector,dom.tipo,dom.cliente,dom.d "
        + "from \"GAS\".manejoclienteestado dom left join \"GAS\".domiciliosconventa dcv on dcv.codigo = dom.codigo ";
    boolean where = false;
    if (sector != null && !sector.equals("")) {
      SQL += "where dom.sector= ? ";
      where = true;
    }
    if (!"".equals(client)) {
      SQL += ((where) ? "and" : "where") + "  dom.tipo = ? ";
      where = true;
    }
    if (!"".equals(calle)) {
      SQL += ((where) ? "and" : "where") + "  dom.calle like ? ";
      where = true;
    }
    if (!"".equals(city)) {
      SQL += ((where) ? "and" : "where") + "  dom.ciudad = ? ";
      where = true;
    }
    if (tipoCliente != null && !tipoCliente.isEmpty()) {
      if (tipoCliente.equals("Distribuidora")) {
        SQL += ((where) ? "and" : "where") + " dom.tipo = 'Distribuidora' ";
        where = true;
      } else if (tipoCliente.equals("Dispensador")) {
        SQL += ((where) ? "and" : "where") + " dom.tipo = 'Dispensador' ";
        where = true;
      } else if (tipoCliente.equals(DatosEmpresa.EMPRESA)) {
        SQL += ((where) ? "and" : "where") + " dom.tipo = '" + DatosEmpresa.EMPRESA + "' ";
        where = true;
      } else if (tipoCliente.equals("Hogares")) {
        SQL += ((where) ? "and" : "where") + " dom.cliente is null ";
        where = true;
      }
    }
    SQL += ((where) ? "and" : "where") + " dom.carterizado is null ";
    where = true;
    SQL += "GROUP BY dom.codigo,dom.calle,dom.ciudad, dom.sector,dom.tipo,dom.cliente,dom.d,dcv.codigo HAVING Count(dcv.codigo)=1  ";
    SQL += "order by dom.codigo asc limit " + limite + " ";
    try {
      PreparedStatement stat = con.prepareStatement(SQL);
      int i = 1;
      if (sector != null && !sector.equals("")) {
        stat.setString(i++, sector);
      }
      if (!"".equals(client)) {
        stat.setString(i++, client);
      }
      if (!"".equals(calle)) {
        stat.setString(i++, "%" + calle + "%");
      }
      if (!"".equals(city)) {
        stat.setString(i++, city);
      }
      ResultSet rs = stat.executeQuery();
      ArrayList<DomicilioVO> domicilios = new ArrayList<DomicilioVO>();
      while (rs.next()) {
        i = 1;
        DomicilioVO domi = new DomicilioVO();
        domi.setCodigo(rs.getInt(i++));
        domi.setCalle(rs.getString(i++));
        domi.setCiudad(rs.getString(i++));
        domi.setNombreSector(rs.getString(i++));
        domi.setTipo(rs.getString(i++));
        domi.setRutCliente(rs.getString(i++));
        domi.setAviso(rs.getBoolean(i++));
        domicilios.add(domi);
      }
      try {
        rs.close();
        stat.close();
      } catch (Exception ex) {
      }
      return domicilios;
    } catch (SQLException ex) {
      throw new RuntimeException("Error as rescatar los domicilios", ex);
    }
  }

  /**
   * Counterpart that keeps domicilios with more than one matching domiciliosconventa row.
   * Domicilios with no match are excluded from both lists, so each domicilio falls into at most
   * one of them.
   */
  public static ArrayList<DomicilioVO> getDomicilioCCompra(String client, String calle, String city, String sector, String tipoCliente, int limite, Connection con) {
    String SQL = "select dom.codigo,dom.calle,dom.ciudad, dom.sector,dom.tipo,dom.cliente,dom.d "
        + "from \"GAS\".manejoclienteestado dom left join \"GAS\".domiciliosconventa dcv on dcv.codigo = dom.codigo ";
    boolean where = false;
    if (sector != null && !sector.equals("")) {
      SQL += "where dom.sector= ? ";
      where = true;
    }
    if (!"".equals(client)) {
      SQL += ((where) ? "and" : "where") + "  dom.tipo = ? ";
      where = true;
    }
    if (!"".equals(calle)) {
      SQL += ((where) ? "and" : "where") + "  dom.calle like ? ";
      where = true;
    }
    if (!"".equals(city)) {
      SQL += ((where) ? "and" : "where") + "  dom.ciudad = ? ";
      where = true;
    }
    if (tipoCliente != null && !tipoCliente.isEmpty()) {
      if (tipoCliente.equals("Distribuidora")) {
        SQL += ((where) ? "and" : "where") + " dom.tipo = 'Distribuidora' ";
        where = true;
      } else if (tipoCliente.equals("Dispensador")) {
        SQL += ((where) ? "and" : "where") + " dom.tipo = 'Dispensador' ";
        where = true;
      } else if (tipoCliente.equals(DatosEmpresa.EMPRESA)) {
        SQL += ((where) ? "and" : "where") + " dom.tipo = '" + DatosEmpresa.EMPRESA + "' ";
        where = true;
      } else if (tipoCliente.equals("Hogares")) {
        SQL += ((where) ? "and" : "where") + " dom.cliente is null ";
        where = true;
      }
    }
    SQL += ((where) ? "and" : "where") + " dom.carterizado is null ";
    where = true;
    SQL += "GROUP BY dom.codigo,dom.calle,dom.ciudad, dom.sector,dom.tipo,dom.cliente,dom.d,dcv.codigo HAVING Count(dcv.codigo)>1  ";
    SQL += "order by dom.codigo asc limit " + limite + " ";
    try {
      PreparedStatement stat = con.prepareStatement(SQL);
      int i = 1;
      if (sector != null && !sector.equals("")) {
        stat.setString(i++, sector);
      }
      if (!"".equals(client)) {
        stat.setString(i++, client);
      }
      if (!"".equals(calle)) {
        stat.setString(i++, "%" + calle + "%");
      }
      if (!"".equals(city)) {
        stat.setString(i++, city);
      }
      ResultSet rs = stat.executeQuery();
      ArrayList<DomicilioVO> domicilios = new ArrayList<DomicilioVO>();
      while (rs.next()) {
        i = 1;
        DomicilioVO domi = new DomicilioVO();
        domi.setCodigo(rs.getInt(i++));
        domi.setCalle(rs.getString(i++));
        domi.setCiudad(rs.getString(i++));
        domi.setNombreSector(rs.getString(i++));
        domi.setTipo(rs.getString(i++));
        domi.setRutCliente(rs.getString(i++));
        domi.setAviso(rs.getBoolean(i++));
        domicilios.add(domi);
      }
      try {
        rs.close();
        stat.close();
      } catch (Exception ex) {
      }
      return domicilios;
    } catch (SQLException ex) {
      throw new RuntimeException("Error as rescatar los domicilios", ex);
    }
  }

  /**
   * Returns every row of comprasdomicilio, one per purchase. Year, month and day come back from
   * to_char as zero-padded strings, for example '2024', '03' and '07'.
   */
  public static ArrayList<DomicilioVO> getDomicilioFechasCompras(Connection con) {

    String SQL = "select domicilio, fecha, (to_char(fecha,'YYYY')),(to_char(fecha,'MM')),(to_char(fecha,'DD')) from \"GAS\".comprasdomicilio ";
    try {
      PreparedStatement stat = con.prepareStatement(SQL);
      int i = 1;
      ResultSet rs = stat.executeQuery();
      ArrayList<DomicilioVO> domicilios = new ArrayList<DomicilioVO>();
      while (rs.next()) {
        i = 1;
        DomicilioVO domi = new DomicilioVO();
        domi.setCodigo(rs.getInt(i++));
        // Los campos de fono transportan la fecha de compra y su año, mes y día
        domi.setFono(rs.getString(i++));
        domi.setFono1(rs.getString(i++));
        domi.setFono2(rs.getString(i++));
        domi.setFono3(rs.getString(i++));
        domicilios.add(domi);
      }
      try {
        rs.close();
        stat.close();
      } catch (Exception ex) {
      }
      return domicilios;
    } catch (SQLException ex) {
      throw new RuntimeException("Error as rescatar los domicilios", ex);
    }
  }

  /**
   * Lists the domicilios of cartera CarteraCOD whose carterizado is 'SI', with observacion and ac,
   * applying the same optional filters as getDomicilio. CarteraCOD is concatenated into the text.
   * The flag is set after the cartera clause, so every later clause starts with "and".
   */
  public static ArrayList<DomicilioVO> getDomicilioC(int CarteraCOD, String client, String calle, String city, String sector, String tipoCliente, int limite, Connection con) {
    String SQL = "select dom.codigo,dom.calle,dom.ciudad, dom.sector,dom.tipo,dom.cliente,dom.d,dom.observacion, dom.ac from \"GAS\".manejoclienteestado as dom ";

    boolean where = false;
    if (sector != null && !sector.equals("")) {
      SQL += "where dom.sector= ? ";
      where = true;
    }

    SQL += ((where) ? "and" : "where") + "  dom.cartera = " + CarteraCOD + " ";
    where = true;

    if (!"".equals(client)) {
      SQL += ((where) ? "and" : "where") + "  dom.tipo = ? ";
      where = true;
    }
    if (!"".equals(calle)) {
      SQL += ((where) ? "and" : "where") + "  dom.calle like ? ";
      where = true;
    }
    if (!"".equals(city)) {
      SQL += ((where) ? "and" : "where") + "  dom.ciudad = ? ";
      where = true;
    }
    if (tipoCliente != null && !tipoCliente.isEmpty()) {
      if (tipoCliente.equals("Distribuidora")) {
        SQL += ((where) ? "and" : "where") + " dom.tipo = 'Distribuidora' ";
        where = true;
      } else if (tipoCliente.equals("Dispensador")) {
        SQL += ((where) ? "and" : "where") + " dom.tipo = 'Dispensador' ";
        where = true;
      } else if (tipoCliente.equals(DatosEmpresa.EMPRESA)) {
        SQL += ((where) ? "and" : "where") + " dom.tipo = '" + DatosEmpresa.EMPRESA + "' ";
        where = true;
      } else if (tipoCliente.equals("Hogares")) {
        SQL += ((where) ? "and" : "where") + " dom.cliente is null ";
        where = true;
      }
    }
    // Appended with a bare "and", which works here because the cartera clause above has already
    // opened the where clause.
    SQL += "and carterizado = 'SI' ";
    SQL += "GROUP BY dom.codigo, dom.ac,dom.calle,dom.observacion,dom.ciudad,dom.sector, dom.tipo,dom.cliente,dom.d,dom.numero,dom.depto,dom.block ";
    SQL += "order by dom.codigo asc limit " + limite + " ";
    try {
      PreparedStatement stat = con.prepareStatement(SQL);
      int i = 1;
      if (sector != null && !sector.equals("")) {
        stat.setString(i++, sector);
      }
      if (!"".equals(client)) {
        stat.setString(i++, client);
      }
      if (!"".equals(calle)) {
        stat.setString(i++, "%" + calle + "%");
      }
      if (!"".equals(city)) {
        stat.setString(i++, city);
      }
      ResultSet rs = stat.executeQuery();
      ArrayList<DomicilioVO> domicilios = new ArrayList<DomicilioVO>();
      while (rs.next()) {
        i = 1;
        DomicilioVO domi = new DomicilioVO();
        domi.setCodigo(rs.getInt(i++));
        domi.setCalle(rs.getString(i++));
        domi.setCiudad(rs.getString(i++));
        domi.setNombreSector(rs.getString(i++));
        domi.setTipo(rs.getString(i++));
        domi.setRutCliente(rs.getString(i++));
        domi.setAviso(rs.getBoolean(i++));
        domi.setObs(rs.getString(i++));
        domi.setAc(rs.getString(i++));
        domicilios.add(domi);
      }
      try {
        rs.close();
        stat.close();
      } catch (Exception ex) {
      }
      return domicilios;
    } catch (SQLException ex) {
      throw new RuntimeException("Error as rescatar los domicilios", ex);
    }
  }

//PARA RESCATAR LAS CARTERAS HIJAS///////////////////////
  public static ArrayList<DomicilioVO> getDomicilioC_1(int CarteraCOD, String client, String calle, String city, String sector, String tipoCliente, int limite, Connection con) {
    // Child-cartera search: rows must have carterahija equal to CarteraCOD, carterizadohijo
    // 'CARTERA HIJA' and carterizado 'SI'. After the two fixed conditions the flag is true, so the
    // optional filters all start with "and".
    String SQL = "select dom.codigo,dom.calle,dom.ciudad, dom.sector,dom.tipo,dom.cliente,dom.d,dom.observacion,dom.ac from \"GAS\".manejoclienteestado as dom ";
    boolean where = false;
    if (sector != null && !sector.equals("")) {
      SQL += "where dom.sector = ? ";
      where = true;
    }
    SQL += ((where) ? "and" : "where") + "  dom.carterahija = " + CarteraCOD + " ";
    where = true;

    SQL += ((where) ? "and" : "where") + "  dom.carterizadohijo = 'CARTERA HIJA' ";
    where = true;

    if (!"".equals(client)) {
      SQL += ((where) ? "and" : "where") + "  dom.tipo = ? ";
      where = true;
    }
    if (!"".equals(calle)) {
      SQL += ((where) ? "and" : "where") + "  dom.calle like ? ";
      where = true;
    }
    if (!"".equals(city)) {
      SQL += ((where) ? "and" : "where") + "  dom.ciudad = ? ";
      where = true;
    }
    if (tipoCliente != null && !tipoCliente.isEmpty()) {
      if (tipoCliente.equals("Distribuidora")) {
        SQL += ((where) ? "and" : "where") + " dom.tipo = 'Distribuidora' ";
        where = true;
      } else if (tipoCliente.equals("Dispensador")) {
        SQL += ((where) ? "and" : "where") + " dom.tipo = 'Dispensador' ";
        where = true;
      } else if (tipoCliente.equals(DatosEmpresa.EMPRESA)) {
        SQL += ((where) ? "and" : "where") + " dom.tipo = '" + DatosEmpresa.EMPRESA + "' ";
        where = true;
      } else if (tipoCliente.equals("Hogares")) {
        SQL += ((where) ? "and" : "where") + " dom.cliente is null ";
        where = true;
      }
    }
    SQL += " and dom.carterizado = 'SI' ";
    SQL += "GROUP BY dom.codigo,dom.ac, dom.calle,dom.ciudad,dom.sector, dom.tipo,dom.cliente,dom.d,dom.numero,dom.depto,dom.block,dom.observacion ";
    SQL += "order by dom.codigo asc limit " + limite + " ";
    try {
      PreparedStatement stat = con.prepareStatement(SQL);
      int i = 1;
      if (sector != null && !sector.equals("")) {
        stat.setString(i++, sector);
      }
      if (!"".equals(client)) {
        stat.setString(i++, client);
      }
      if (!"".equals(calle)) {
        stat.setString(i++, "%" + calle + "%");
      }
      if (!"".equals(city)) {
        stat.setString(i++, city);
      }
      ResultSet rs = stat.executeQuery();
      ArrayList<DomicilioVO> domicilios = new ArrayList<DomicilioVO>();
      while (rs.next()) {
        i = 1;
        DomicilioVO domi = new DomicilioVO();
        domi.setCodigo(rs.getInt(i++));
        domi.setCalle(rs.getString(i++));
        domi.setCiudad(rs.getString(i++));
        domi.setNombreSector(rs.getString(i++));
        domi.setTipo(rs.getString(i++));
        domi.setRutCliente(rs.getString(i++));
        domi.setAviso(rs.getBoolean(i++));
        domi.setObs(rs.getString(i++));
        domi.setAc(rs.getString(i++));
        domicilios.add(domi);
      }
      try {
        rs.close();
        stat.close();
      } catch (Exception ex) {
      }
      return domicilios;
    } catch (SQLException ex) {
      throw new RuntimeException("Error as rescatar los domicilios", ex);
    }
  }

  /**
   * Calls the set-returning function GAS.tipodomicilio with the given code, written into the SQL
   * as a number, or with no argument when the code is null. It returns code and tipo pairs. calle
   * and ciudad are filled with the fixed text "ninguna".
   */
  public static ArrayList<DomicilioTipo> getTendenciaDomicilio(Long codigoDomicilio, Connection con) {
    String SQL = "select domicilio,tipo from \"GAS\".tipodomicilio(" + (codigoDomicilio == null ? "" : String.valueOf(codigoDomicilio)) + ") as "
        + "td (domicilio integer, rut boolean, tipo text) ";
    try {
      Statement stat = con.createStatement();
      ResultSet rs = stat.executeQuery(SQL);
      ArrayList<DomicilioTipo> domicilios = new ArrayList<DomicilioTipo>();
      while (rs.next()) {
        int i = 1;
        DomicilioVO domi = new DomicilioVO();
        domi.setCodigo(rs.getInt(i++));
        domi.setCalle("ninguna");
        domi.setCiudad("ninguna");
        DomicilioTipo domT = new DomicilioTipo(domi);
        domT.setTipo(rs.getString(i++));
        domicilios.add(domT);
      }
      try {
        rs.close();
        stat.close();
      } catch (Exception ex) {
      }
      return domicilios;
    } catch (SQLException ex) {
      throw new RuntimeException("Error as rescatar los domicilios", ex);
    }
  }

  public static ArrayList<DomicilioTipo> getPromedioCompra(Long codigoDomicilio, Connection con) {
    // Joins each domicilio to its GAS.promedio() statistics, its seller's name and its
    // pedidoproductosdestino lines. Every product line yields its own row, so one domicilio can
    // appear several times. The pedido join adds no selected column. A null codigoDomicilio lists
    // all domicilios.
    String SQL = "select dom.codigo, pc.promedio,pc.fecha,pc.des,(current_date-pc.fecha), per.nombre||' '||per.paterno||' '||per.materno,ppd.producto, ppd.cantidad "
        + "from \"GAS\".domicilio dom "
        + "left join \"GAS\".promedio() as pc (domicilio bigint, fecha date,promedio numeric, des numeric) "
        + "on dom.codigo = pc.domicilio "
        + "left join \"GAS\".personal per on dom.vendedor = per.rut "
        + "left join \"GAS\".pedidoproductosdestino ppd on ppd.domicilio = dom.codigo "
        + "and ppd.domicilio = pc.domicilio "
        + "left join \"GAS\".pedido p on ppd.pedido = p.codigo "
        + "and p.fecha = pc.fecha " + (codigoDomicilio != null ? "where dom.codigo = ? " : "");
    try {
      PreparedStatement stat = con.prepareStatement(SQL);
      int i = 1;
      if (codigoDomicilio != null) {
        stat.setLong(i++, codigoDomicilio);
      }
      ResultSet rs = stat.executeQuery();
      ArrayList<DomicilioTipo> domicilios = new ArrayList<DomicilioTipo>();
      while (rs.next()) {
        i = 1;
        DomicilioVO domi = new DomicilioVO();
        domi.setCodigo(rs.getInt(i++));
        domi.setCalle("ninguna");
        domi.setCiudad("ninguna");
        DomicilioTipo domT = new DomicilioTipo(domi);
        domT.setPromedio(rs.getInt(i++));
        try {
          domT.setFechaUltimaCompra(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
        } catch (Exception ex) {
        }
        domT.setDesviacion(rs.getInt(i++));
        domT.setTranscurrido(rs.getInt(i++));
        domT.setNombreVendedor(rs.getString(i++));
        domT.setProductoCANT(rs.getString(i++));
        domT.setCant(rs.getInt(i++));
        domicilios.add(domT);
      }
      try {
        rs.close();
        stat.close();
      } catch (Exception ex) {
      }
      return domicilios;
    } catch (SQLException ex) {
      throw new RuntimeException("Error al rescatar los domicilios", ex);
    }
  }

  /**
   * Same seller and product-line listing without purchase statistics. The second ppd.domicilio =
   * dom.codigo test repeats the first, so each product line of the domicilio gives one row.
   */
  public static ArrayList<DomicilioTipo> getPromedioCompraSinCartera(Long codigoDomicilio, Connection con) {
    String SQL = "select dom.codigo, per.nombre||' '||per.paterno||' '||per.materno as vendedor,ppd.producto, ppd.cantidad "
        + "from \"GAS\".domicilio dom "
        + "left join \"GAS\".personal per on dom.vendedor = per.rut "
        + "left join \"GAS\".pedidoproductosdestino ppd on ppd.domicilio = dom.codigo "
        + "and ppd.domicilio = dom.codigo "
        + "left join \"GAS\".pedido p on ppd.pedido = p.codigo "
        + (codigoDomicilio != null ? "where dom.codigo = ? " : "");
    try {
      PreparedStatement stat = con.prepareStatement(SQL);
      int i = 1;
      if (codigoDomicilio != null) {
        stat.setLong(i++, codigoDomicilio);
      }
      ResultSet rs = stat.executeQuery();
      ArrayList<DomicilioTipo> domicilios = new ArrayList<DomicilioTipo>();
      while (rs.next()) {
        i = 1;
        DomicilioVO domi = new DomicilioVO();
        domi.setCodigo(rs.getInt(i++));
        domi.setCalle("ninguna");
        domi.setCiudad("ninguna");
        DomicilioTipo domT = new DomicilioTipo(domi);
        domT.setNombreVendedor(rs.getString(i++));
        domT.setProductoCANT(rs.getString(i++));
        domT.setCant(rs.getInt(i++));
        domicilios.add(domT);
      }
      try {
        rs.close();
        stat.close();
      } catch (Exception ex) {
      }
      return domicilios;
    } catch (SQLException ex) {
      throw new RuntimeException("Error al rescatar los domicilios", ex);
    }
  }

  /**
   * Returns the codes that appear exactly once in domiciliosconventa, each in a DomicilioVO that
   * holds only the code.
   */
  public static ArrayList<DomicilioVO> getPromedioDomMax2(String Dom, Connection con) throws SQLException, Exception {
    String SQLPROMEDIO = "SELECT  codigo FROM \"GAS\".domiciliosconventa GROUP BY  codigo HAVING Count(codigo)=1 ; ";
    try {
      Statement stat = con.createStatement();
      ResultSet rs = stat.executeQuery(SQLPROMEDIO);
      ArrayList<DomicilioVO> salida = new ArrayList<DomicilioVO>();
      while (rs.next()) {
        int i = 1;
        DomicilioVO pro = new DomicilioVO();
        pro.setCodigo(rs.getInt(i++));

        salida.add(pro);
      }
      try {
        rs.close();
        stat.close();
       
      } catch (Exception ex) {
      }
      return salida;
    } catch (Exception ex) {
      throw new Exception("Error al obtener los productos documentados", ex);
    }
  }

  /**
   * Computes purchase statistics for a comma-separated list of domicilio codes. First it rebuilds
   * temp table promedio with one row per purchase and the days since that domicilio's previous
   * purchase, or NULL for the first; only domicilios with carterizado NULL enter. Then it groups
   * per domicilio: last purchase, rounded average and sample standard deviation of the gaps, and
   * days since the last purchase.
   */
  public static ArrayList<DomicilioVO> getPromedioDomMax(String Dom, Connection con) throws SQLException, Exception {
    try {
      String SQL1 = "drop table if exists promedio;";
      Statement stat = con.createStatement();
      stat.execute(SQL1);
      stat.close();
    } catch (Exception ex) {
    }
    String SQLJUNTA = "";
    // An empty list becomes "0", so the in (...) clause still gets one placeholder.
    if (Dom.equals("")) {
      Dom = "0";

    }

    // For purchases on days 1, 11 and 25, dias is NULL, 10 and 14. avg ignores the NULL and gives
    // 12; stddev of 10 and 14 is about 2.83, which rounds to 3.
    String SQL = "create local temp table promedio as "
        + "SELECT vd.domicilio, vd.fecha, vd.fecha - (SELECT vdd.fecha  "
        + "FROM \"GAS\".comprasdomicilio vdd  "
        + "WHERE vdd.fecha < vd.fecha  "
        + "AND vd.domicilio = vdd.domicilio  "
        + "order by vdd.fecha desc  "
        + "limit 1) AS dias      "
        + "FROM \"GAS\".comprasdomicilio vd, \"GAS\".domicilio d where vd.domicilio in ( "
        + marcadoresCodigos(Dom) + " ) "
        + "     and d.codigo = vd.domicilio"
        + "     and d.carterizado is null ; ";

    // The temp table is created outside the try, so a failure here reaches the caller as the raw
    // SQLException.
    PreparedStatement stat11 = con.prepareStatement(SQL);
    asignarCodigos(stat11, Dom);
    stat11.execute();
    stat11.close();
    String SQLPROMEDIO = "select domicilio, max(fecha) as ultimacompra, round(avg(dias)) as promedio, round(stddev(dias)) as desestandar, (current_date-max(fecha)) as diastranscurridos from promedio group by  domicilio; ";
    try {
      Statement stat = con.createStatement();
      ResultSet rs = stat.executeQuery(SQLPROMEDIO);
      ArrayList<DomicilioVO> salida = new ArrayList<DomicilioVO>();
      while (rs.next()) {
        int i = 1;
        DomicilioVO pro = new DomicilioVO();
        pro.setCodigo(rs.getInt(i++));
        // setfechaRegistro receives the last purchase date, and setMaximo receives the days
        // elapsed since it.
        pro.setfechaRegistro(rs.getString(i++));
        pro.setPromedio(rs.getInt(i++));
        pro.setDevEstandar(rs.getInt(i++));
        pro.setMaximo(rs.getInt(i++));
        salida.add(pro);

      }
      try {
        rs.close();
        stat.close();
      } catch (Exception ex) {
      }
      return salida;
    } catch (Exception ex) {
      throw new Exception("Error al obtener los productos documentados", ex);
    }
  }


  /**
   * Same statistics as getPromedioDomMax but without the carterizado filter, so domicilios that
   * belong to a cartera are included.
   */
  public static ArrayList<DomicilioVO> getPromedioDomMax22(String Dom, Connection con) throws SQLException, Exception {
    try {
      String SQL1 = "drop table if exists promedio;";
      Statement stat = con.createStatement();
      stat.execute(SQL1);
      stat.close();
    } catch (Exception ex) {
    }
    String SQLJUNTA = "";
    if (Dom.equals("")) {
      Dom = "0";

    }

    String SQL = "create local temp table promedio as "
        + "SELECT vd.domicilio, vd.fecha, vd.fecha - (SELECT vdd.fecha  "
        + "FROM \"GAS\".comprasdomicilio vdd  "
        + "WHERE vdd.fecha < vd.fecha  "
        + "AND vd.domicilio = vdd.domicilio  "
        + "order by vdd.fecha desc  "
        + "limit 1) AS dias      "
        + "FROM \"GAS\".comprasdomicilio vd, \"GAS\".domicilio d where vd.domicilio in ( "
        + marcadoresCodigos(Dom) + " ) "
        + "     and d.codigo = vd.domicilio"
        + "      ; ";

    PreparedStatement stat11 = con.prepareStatement(SQL);
    asignarCodigos(stat11, Dom);
    stat11.execute();
    stat11.close();
    String SQLPROMEDIO = "select domicilio, max(fecha) as ultimacompra, round(avg(dias)) as promedio, round(stddev(dias)) as desestandar, (current_date-max(fecha)) as diastranscurridos from promedio group by  domicilio; ";
    try {
      Statement stat = con.createStatement();
      ResultSet rs = stat.executeQuery(SQLPROMEDIO);
      ArrayList<DomicilioVO> salida = new ArrayList<DomicilioVO>();
      while (rs.next()) {
        int i = 1;
        DomicilioVO pro = new DomicilioVO();
        pro.setCodigo(rs.getInt(i++));
        pro.setfechaRegistro(rs.getString(i++));
        pro.setPromedio(rs.getInt(i++));
        pro.setDevEstandar(rs.getInt(i++));
        pro.setMaximo(rs.getInt(i++));
        salida.add(pro);

      }
      try {
        rs.close();
        stat.close();
      } catch (Exception ex) {
      }
      return salida;
    } catch (Exception ex) {
      throw new Exception("Error al obtener los productos documentados", ex);
    }
  }


  /**
   * Builds one "?" per comma-separated entry, so "12, 40,7" gives "?,?,?". It splits exactly as
   * asignarCodigos does, so the placeholder count always equals the number of values bound.
   */
  private static String marcadoresCodigos(String dom) {
    int cantidad = dom.split(",").length;
    StringBuilder sb = new StringBuilder();
    for (int k = 0; k < cantidad; k++) {
      if (k > 0) {
        sb.append(",");
      }
      sb.append("?");
    }
    return sb.toString();
  }

  /**
   * Binds each entry, trimmed and parsed as a long, to placeholders 1, 2 and so on. A non-numeric
   * or empty entry, such as the first one in ",12", throws NumberFormatException.
   */
  private static void asignarCodigos(PreparedStatement stat, String dom) throws SQLException {
    String[] codigos = dom.split(",");
    for (int k = 0; k < codigos.length; k++) {
      stat.setLong(k + 1, Long.parseLong(codigos[k].trim()));
    }
  }

  /**
   * Like getPromedioCompra, but a non-null limite replaces GAS.promedio() with
   * GAS.promedioconcartera(?), using limite as its argument. That placeholder sits in the from
   * clause, before the codigo test, so it is bound first. limite is narrowed to an int.
   */
  public static ArrayList<DomicilioTipo> getPromedioCompraConCartera(Long limite, Long codigoDomicilio, Connection con) {
    String SQL = "select dom.codigo, pc.promedio,pc.fecha,pc.des,(current_date-pc.fecha), per.nombre||' '||per.paterno||' '||per.materno,ppd.producto, ppd.cantidad "
        + "from \"GAS\".domicilio dom "
        + "left join " + (limite != null ? "\"GAS\".promedioconcartera(?)" : "\"GAS\".promedio()") + " as pc (domicilio bigint, fecha date,promedio numeric, des numeric) "
        + "on dom.codigo = pc.domicilio "
        + "left join \"GAS\".personal per on dom.vendedor = per.rut "
        + "left join \"GAS\".pedidoproductosdestino ppd on ppd.domicilio = dom.codigo "
        + "and ppd.domicilio = pc.domicilio "
        + "left join \"GAS\".pedido p on ppd.pedido = p.codigo "
        + "and p.fecha = pc.fecha "
        + (codigoDomicilio != null ? "where dom.codigo = ? " : "");
    try {
      PreparedStatement stat = con.prepareStatement(SQL);
      int i = 1;
      if (limite != null) {
        stat.setInt(i++, limite.intValue());
      }
      if (codigoDomicilio != null) {
        stat.setLong(i++, codigoDomicilio);
      }
      ResultSet rs = stat.executeQuery();
      ArrayList<DomicilioTipo> domicilios = new ArrayList<DomicilioTipo>();
      while (rs.next()) {
        i = 1;
        DomicilioVO domi = new DomicilioVO();
        domi.setCodigo(rs.getInt(i++));
        domi.setCalle("ninguna");
        domi.setCiudad("ninguna");
        DomicilioTipo domT = new DomicilioTipo(domi);
        domT.setPromedio(rs.getInt(i++));
        try {
          domT.setFechaUltimaCompra(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
        } catch (Exception ex) {
        }
        domT.setDesviacion(rs.getInt(i++));
        domT.setTranscurrido(rs.getInt(i++));
        domT.setNombreVendedor(rs.getString(i++));
        domT.setProductoCANT(rs.getString(i++));
        domT.setCant(rs.getInt(i++));
        domicilios.add(domT);
      }
      try {
        rs.close();
        stat.close();
      } catch (Exception ex) {
      }
      return domicilios;
    } catch (SQLException ex) {
      throw new RuntimeException("Error al rescatar los domicilios", ex);
    }
  }

  /**
   * Rebuilds temp table di with one integer column and inserts each code from cods, all in a
   * single statement with one placeholder per insert. Each code is parsed with Integer.parseInt,
   * so a non-numeric code throws NumberFormatException before execution. An empty array leaves the
   * table empty.
   */
  public static void CrearTablaDomiciliosTrabajar(String[] cods, Connection con) {
    try {
      Statement stat = con.createStatement();
      stat.executeUpdate("drop table if exists di;");
      stat.close();
    } catch (Exception ex) {
    }
    String SQL = "create local temp table di (domicilio integer); ";
    for (String cod : cods) {
      SQL += "insert into di values(?); ";
    }
    try {
      PreparedStatement stat = con.prepareStatement(SQL);
      int i = 1;
      for (String cod : cods) {
        stat.setInt(i++, Integer.parseInt(cod));
      }
      stat.execute();
      stat.close();
    } catch (SQLException ex) {
      throw new RuntimeException("Error al crear la tabla", ex);
    }
  }

  /**
   * Counts domicilios per type from tipodomiciliofiltrado, which CrearTablaCantidadDomicilios or
   * CrearTablaComparacionKilosCantidadDomicilios must have built on the same connection. Letter
   * codes become labels: T Tarreo, G the DatosEmpresa.COMPETENCIA text, P Pedido, L Local; other
   * values are kept. UNION adds client-type counts for domicilios with a client and drops rows
   * identical in both label and count.
   */
  public static ArrayList<DomicilioVO.TipoDomicilio> getTipoDomicilios(Connection con) {
    String SQL = "select case when td.tipo = 'T' then 'Tarreo' when td.tipo = 'G' then '" + DatosEmpresa.COMPETENCIA + "' "
        + "when td.tipo = 'P' then "
        + "'Pedido' "
        + "when td.tipo = 'L' then "
        + "'Local' "
        + "else "
        + "td.tipo "
        + "end as tipo2, count (*) as count2 "
        + "from tipodomiciliofiltrado as td "
        + "group by td.tipo "
        + "union "
        + "select cl.tipo, count(dm.codigo) "
        + "from \"GAS\".cliente cl, \"GAS\".domicilio dm "
        + "where cl.rut = dm.cliente "
        + "group by cl.tipo ";
    try {
      Statement stat = con.createStatement();
      ResultSet rs = stat.executeQuery(SQL);
      ArrayList<DomicilioVO.TipoDomicilio> salida = new ArrayList<DomicilioVO.TipoDomicilio>();
      while (rs.next()) {
        int i = 1;
        DomicilioVO.TipoDomicilio domi = new DomicilioVO.TipoDomicilio();
        domi.setTipo(rs.getString(i++));
        domi.setCantidad(rs.getInt(i++));
        salida.add(domi);
      }
      try {
        rs.close();
        stat.close();
      } catch (Exception ex) {
      }
      return salida;
    } catch (SQLException ex) {
      throw new RuntimeException("Error as rescatar los domicilios", ex);
    }
  }

  /**
   * Finds today's vendedordia entry for the seller assigned to the domicilio, and requires that
   * seller to cover the domicilio's sector in vendedorsector. Returns null when there is no match;
   * when several rows match, the last one read wins.
   */
  public static Long getVendedor(int codigo, Connection con) {
    String SQL = "select vd.vendedor "
        + "from \"GAS\".domicilio dom, \"GAS\".vendedordia vd, \"GAS\".vendedorsector vs, \"GAS\".vendedor ven "
        + "where dom.codigo = ? "
        + "and dom.vendedor = ven.persona "
        + "and ven.codigo = vs.vendedor "
        + "and dom.sector = vs.sector "
        + "and vd.vendedor = vs.vendedor "
        + "and vd.fecha = current_date";
    try {
      PreparedStatement stat = con.prepareStatement(SQL);
      stat.setInt(1, codigo);
      ResultSet rs = stat.executeQuery();
      Long salida = null;
      while (rs.next()) {
        salida = rs.getLong(1);
      }
      try {
        rs.close();
        stat.close();
      } catch (Exception ex) {
      }
      return salida;
    } catch (SQLException ex) {
      throw new RuntimeException("Error as rescatar los domicilios", ex);
    }
  }

  /**
   * Moves references from domicilio codigoActual to codigoRemoto in the tables picked by the
   * flags, one UPDATE per flag, all sent as one statement. At least one flag must be set. No
   * commit or rollback is issued here, so the caller's transaction handling decides whether the
   * changes stay.
   */
  public static void TraspasarDatosDomicilio(Integer codigoActual, Integer codigoRemoto, boolean agenda, boolean cartera,
      boolean observaciones, boolean otras, boolean pedidos, boolean ventas, boolean tarreo, boolean prestamos,
      Connection con) {

    String SQL = "";
    if (!agenda && !cartera && !observaciones
        && !otras && !pedidos && !ventas && !tarreo && !prestamos) {
      throw new RuntimeException("Debe seleccionar un tipo de traspaso");
    }
    if (agenda) {
      SQL += "UPDATE \"GAS\".agendacompromiso SET domicilio=? WHERE domicilio=?; ";
    }
    if (cartera) {
      SQL += "UPDATE \"GAS\".carteradomicilios SET domicilio=? WHERE domicilio=?; ";
    }
    if (observaciones) {
      SQL += "UPDATE \"GAS\".obsdomicilio SET domicilio=? WHERE domicilio=?; ";
    }
    if (otras) {
      SQL += "UPDATE \"GAS\".otracompra SET domicilio=? WHERE domicilio=?;";
    }
    if (pedidos) {
      SQL += "UPDATE \"GAS\".pedidodestino SET domicilio=? WHERE domicilio=?; ";
    }
    if (ventas) {
      SQL += "UPDATE \"GAS\".venta SET domicilio=? WHERE domicilio=?; ";
    }
    if (tarreo) {
      SQL += "UPDATE \"GAS\".tarreo SET domicilio=? WHERE domicilio=?; ";
    }
    if (prestamos) {
      SQL += "UPDATE \"GAS\".prestamo SET domicilio=? WHERE domicilio=?; ";
    }
    try {
      PreparedStatement stat = con.prepareStatement(SQL);
      int i = 1;
      // Each pair is bound as new code then old code, matching "SET domicilio=? WHERE
      // domicilio=?", and in the same flag order as the text above.
      if (agenda) {
        stat.setInt(i++, codigoRemoto);
        stat.setInt(i++, codigoActual);
      }
      if (cartera) {
        stat.setInt(i++, codigoRemoto);
        stat.setInt(i++, codigoActual);
      }
      if (observaciones) {
        stat.setInt(i++, codigoRemoto);
        stat.setInt(i++, codigoActual);
      }
      if (otras) {
        stat.setInt(i++, codigoRemoto);
        stat.setInt(i++, codigoActual);
      }
      if (pedidos) {
        stat.setInt(i++, codigoRemoto);
        stat.setInt(i++, codigoActual);
      }
      if (ventas) {
        stat.setInt(i++, codigoRemoto);
        stat.setInt(i++, codigoActual);
      }
      if (tarreo) {
        stat.setInt(i++, codigoRemoto);
        stat.setInt(i++, codigoActual);
      }
      if (prestamos) {
        stat.setInt(i++, codigoRemoto);
        stat.setInt(i++, codigoActual);
      }
      stat.execute();
      stat.close();
    } catch (Exception ex) {
      // A unique violation (SQLSTATE 23505) is identified by searching the server message for
      // cartera, agenda, otracompra or destino, in that order, and the first hit picks the
      // message. Other unique violations and all other errors end in the generic message.
      if (ex instanceof SQLException) {
        SQLException exx = (SQLException) ex;
        if (exx.getSQLState().equals("23505")) {
          String msn = exx.getLocalizedMessage();
          if (msn.contains("cartera")) {
            throw new RuntimeException("La Domicilio al cual se le van a traspasar los Datos, se encontraba en una misma cartera de Cliente", ex);
          } else if (msn.contains("agenda")) {
            throw new RuntimeException("La Domicilio al cual se le van a traspasar los Datos, se encontraba ya se encontraba agendado para un mismo D\u00eda", ex);
          } else if (msn.contains("otracompra")) {
            throw new RuntimeException("La Domicilio al cual se le van a traspasar los Datos, se encontraba ya se encontraba registrado con una compara para una mismo Dia", ex);
          } else if (msn.contains("destino")) {
            throw new RuntimeException("La Domicilio al cual se le van a traspasar los Datos, tiene un pedido en comun con el domicilio anterior", ex);
          }
        }
      }
      throw new RuntimeException("Error al actualizar los datos de Domicilios", ex);
    }
  }

  /**
   * Sets the sector of many domicilios with one prepared statement executed once per row. Each row
   * array holds the sector at index 1 and the codigo at index 2, and index 0 is skipped, so {"x",
   * "Centro", "15"} moves domicilio 15 to Centro. All updates share one commit at the end; an
   * SQLException rolls back the rows done so far.
   */
  public static void ActualizarDomicilioPedido(ArrayList<String[]> dom, Connection con) throws Exception {
    String SQL1 = "update \"GAS\".domicilio set sector=? where codigo = ?";
    try {
      PreparedStatement stat = con.prepareStatement(SQL1);
      int i = 1;
      for (String[] fila : dom) {
        int j = 1;
        i = 1;
        String sector = String.valueOf(fila[j++]);
        int domcodigo = Integer.valueOf(fila[j++]);
        stat.setString(i++, sector);
        stat.setInt(i++, domcodigo);
        stat.executeUpdate();
      }
      con.commit();
      stat.close();
    } catch (SQLException ex) {
      con.rollback();
      if (ex.getSQLState().equals("23505")) {
        throw new Exception("Domicilio ya ingresado", ex);
      } else {
        throw new Exception("Error al Actualizar el Domicilio", ex);
      }
    }

  }
}
