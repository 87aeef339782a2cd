/*
 * Reads and writes customer rows in the "GAS" PostgreSQL schema through static methods that each
 * take a caller-owned JDBC Connection. The save, update and delete methods send several
 * semicolon-joined statements in one PreparedStatement, with placeholders numbered straight
 * through all of them. They then commit or roll back on that connection, so it is expected to be
 * in manual-commit mode. Reads map result columns by position into value objects and pull related
 * addresses, billing data and discounts through the other DAO classes. Further methods rebuild a
 * session-local temp table of address codes, or total qualifying sales per day or per product for
 * one or more customers.
 */
package DAO;

import Otros.FuncionesGenerales;
import Otros.Rut;

import VO.ClienteVO;
import VO.CompraClienteVO;
import VO.CompraDetalleClienteVO;
import VO.DatosFacturacionVO;
import VO.DescuentoVO;
import VO.DomicilioVO;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stateless holder of static query methods; it keeps no connection or cache, so each call depends
 * only on its arguments and the database.
 */
public class ClienteDAO {

    /**
     * Returns one CompraClienteVO per calendar day on which the customer had sales with estado 0
     * of products whose galon is set, between fIni and fTer inclusive. Days without sales produce
     * no row. The dates arrive as strings and are parsed by the server, so their format must be
     * one PostgreSQL accepts in a date comparison.
     */
    public static ArrayList<CompraClienteVO> getComprasClienteMasivo(String rutCliente, String fIni, String fTer, Connection con) throws Exception {
// total is quantity times sold value, kilos is quantity times the product's kilos, and descuentos
// is quantity times the gap between the price buscarprecio returns for that date, product and
// provider and the value charged. Example: 3 units priced at 12000 and sold at 11000 give total
// 33000 and descuentos 3000. Rows are ordered by year only, so days within one year come back in
// no set order.
String SQL = "(select date_part('day',ven.fecha)::integer as dia, date_part('month',ven.fecha)::integer as mes, date_part('year',ven.fecha)::integer as ano, sum(pven.cantidad*pven.valor) as total, "
            + "sum(pven.cantidad*pro.kilos) as kilos, "
            + "sum((\"GAS\".buscarprecio(ven.fecha,pven.producto,pven.proveedor)-pven.valor)*pven.cantidad) as descuentos "
            + "from \"GAS\".venta as ven, \"GAS\".productoventa as pven,\"GAS\".producto as pro "
            + "where ven.documento=pven.documento and ven.numerodocumento=pven.numerodocumento "
            + "and pven.producto=pro.nombre and ven.cliente is not null "
            + "and ven.cliente=? and ven.estado=0 and pro.galon is not null "
            + "and ven.fecha between ? and ? "
            + "group by dia,mes,ano order by ano asc) ";

        try {
            PreparedStatement stat = con.prepareStatement(SQL);

            int i = 1;
            // Placeholder order is rut, then range start, then range end, matching the three ?
            // marks in the where clause.
            stat.setString(i++, rutCliente);
            // las fechas se envian sin tipo para que el servidor las interprete como literales
            stat.setObject(i++, fIni, Types.OTHER);
            stat.setObject(i++, fTer, Types.OTHER);

            ResultSet rs = stat.executeQuery();
            ArrayList<CompraClienteVO> compras = new ArrayList<CompraClienteVO>();
            while (rs.next()) {
                i = 1;
                CompraClienteVO com = new CompraClienteVO();

                // Columns are read in select order: dia, mes, ano, total, kilos, descuentos.
                com.setDia(rs.getInt(i++));
                com.setMes(rs.getInt(i++));
                com.setAnio(rs.getInt(i++));
                com.setTotalCompra(rs.getInt(i++));
                com.setTotalKilos(rs.getInt(i++));
                com.setTotalDescuentos(rs.getInt(i++));

                compras.add(com);
            }
            // Closing errors are swallowed so the list already built is still returned.
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return compras;
        } catch (SQLException ex) {
            // Only SQLException is wrapped; the message is generic and the cause keeps the driver
            // detail.
            throw new Exception("Error al obtener el detalle  de compras del cliente.", ex);
        }
    }

    /**
     * Inserts the customer, its addresses and its billing records as one transaction. It
     * concatenates one statement per item into a single SQL text and binds every placeholder in
     * the same order. Addresses with a null or -1 code are inserted as new rows tied to the
     * customer's rut. Other addresses are existing rows whose cliente column is updated, unless
     * they already belong to a customer, which aborts the save before anything is sent.
     */
    public static void GuardarCliente(ClienteVO cliente, Connection con) {

        String SQL = "insert into \"GAS\".cliente (rut,nombre,paterno,materno,fono,credito,tipo,convenio,prestamo,vigenciaconvenio,diascredito,mailcliente,mailcontacto) values (?,?,?,?,?,?,?,?,?,?,?,?,?); ";
        String SQL1 = "insert into \"GAS\".domicilio (calle,numero,block,depto,localidad,ciudad,sector,predio,fono,cliente) values (?,?,?,?,?,?,?,?,?,?); ";
        String SQL1up = "update \"GAS\".domicilio set cliente = ? where codigo = ?; ";
        String SQL2 = "insert into \"GAS\".datosfacturacion (rut,razonsocial,direccion,ciudad,fono,giro,cliente,periodo) values (?,?,?,?,?,?,?,?); ";
        // SQLL grows to match the lists. Example: two addresses, one new and one existing, plus
        // one billing record give the customer insert (13 placeholders), one domicile insert (10),
        // one update (2) and one billing insert (8), 33 placeholders in all.
        String SQLL = SQL;
        for (int i = 0; i < cliente.getDomicilios().size(); i++) {
            // The code test below runs after DomicilioDAO.CompletarDomicilio, so it sees whatever
            // that call left on the address. The binding loop further down repeats the same null
            // or -1 test and must stay in step with this one.
            DomicilioDAO.CompletarDomicilio(cliente.getDomicilios().get(i), con);
            if (cliente.getDomicilios().get(i).getCodigo() == null || cliente.getDomicilios().get(i).getCodigo() == -1) {
                SQLL = SQLL + SQL1;
            } else if (cliente.getDomicilios().get(i).tieneCliente()) {
                // Thrown before the statement is prepared, so no rows are written and no rollback
                // is needed.
                throw new RuntimeException("El domicilio ingresado ya fue ingresado con un cliente ");
            } else {
                SQLL = SQLL + SQL1up;
            }
        }
        for (int i = 0; i < cliente.getDatosFacturacion().size(); i++) {
            SQLL = SQLL + SQL2;
        }
        try {
            // One PreparedStatement carries every concatenated statement. Placeholder numbers
            // continue across the semicolons, which is why a single counter i runs through all the
            // binding loops below.
            PreparedStatement stat = con.prepareStatement(SQLL);
            int i = 1;
            stat.setString(i++, cliente.getRut().toString());
            stat.setString(i++, cliente.getNombre());
            stat.setString(i++, cliente.getPaterno());
            stat.setString(i++, cliente.getMaterno());
            stat.setString(i++, cliente.getFono());
            stat.setInt(i++, cliente.getCredito());
            stat.setString(i++, cliente.getTipo());
            // A missing discount stores NULL in convenio; otherwise the discount's name is stored,
            // and getCliente uses that name to load it again.
            if (cliente.getDescuento() == null) {
                stat.setNull(i++, Types.NULL);
            } else {
                stat.setString(i++, cliente.getDescuento().getNombre());
            }
            stat.setBoolean(i++, cliente.isPermitePrestamo());

            if (cliente.getFechaVigenciaConvenio() == null) {
                stat.setNull(i++, Types.NULL);
            } else {
                // The Calendar's instant becomes a java.sql.Date, so only the date part reaches
                // vigenciaconvenio.
                stat.setDate(i++, new java.sql.Date(cliente.getFechaVigenciaConvenio().getTime().getTime()));
            }
            // An empty payment term is stored as NULL, which keeps it out of the getPagos list,
            // since that query filters out null diascredito.
            if (cliente.getPago().equals("")) {
                stat.setNull(i++, Types.NULL);
            } else {
                stat.setString(i++, cliente.getPago());
            }
            stat.setString(i++, cliente.getMailcliente());
            stat.setString(i++, cliente.getMailcontacto());
            // Same branch as the loop that built the SQL. A new address binds its ten insert
            // columns, reusing the customer's phone and rut. An existing address binds only two
            // update values, rut first and then code, matching 'set cliente = ? where codigo = ?'.
            for (DomicilioVO domicilio : cliente.getDomicilios()) {
                if (domicilio.getCodigo() == null || domicilio.getCodigo() == -1) {
                    stat.setString(i++, domicilio.getCalle());
                    stat.setString(i++, domicilio.getNumero());
                    stat.setString(i++, domicilio.getBlock());
                    stat.setString(i++, domicilio.getDepto());
                    stat.setString(i++, domicilio.getLocalidad());
                    stat.setString(i++, domicilio.getCiudad());
                    stat.setString(i++, domicilio.getNombreSector());
                    stat.setString(i++, domicilio.getPredio());
                    stat.setString(i++, cliente.getFono());
                    stat.setString(i++, cliente.getRut().toString());
                } else {
                    stat.setString(i++, cliente.getRut().toString());
                    stat.setInt(i++, domicilio.getCodigo());
                }
            }
            // One insert per billing record, in list order, after all address statements,
            // mirroring the order in which SQL2 was appended.
            for (DatosFacturacionVO datos : cliente.getDatosFacturacion()) {
                stat.setString(i++, datos.getRut().toString());
                stat.setString(i++, datos.getNombre());
                stat.setString(i++, datos.getDireccion());
                stat.setString(i++, datos.getCiudad());
                stat.setString(i++, datos.getFono());
                stat.setString(i++, datos.getGiro());
                stat.setString(i++, datos.getRutCliente());
                stat.setString(i++, datos.getFacturar());
            }
            stat.executeUpdate();
            // All statements commit together; any SQLException rolls back the whole batch,
            // including the customer row.
            con.commit();
            stat.close();
        } catch (SQLException ex) {
            try {
                con.rollback();
            } catch (SQLException ex1) {
            }
            // SQLState 23505 is PostgreSQL's unique-violation code and is reported as an existing
            // customer; every other failure gets the generic message.
            if (ex.getSQLState().equals("23505")) {
                throw new RuntimeException("Cliente ya ingresado", ex);
            } else {
                throw new RuntimeException("Error al Guardar el Cliente", ex);
            }
        }
    }

    /**
     * Same save as the overload above, but it also stores the clprecio flag and appends an audit
     * row to logtodosistema with user u, date f and time h. The audit row is in the same
     * transaction, so it exists only if the customer was saved.
     */
    public static void GuardarCliente(String u, String f, String h, ClienteVO cliente, Connection con) {
        // The log insert sits right after the customer insert, so its three placeholders are
        // numbers 15 to 17, before any address or billing placeholder.
        String SQL = "insert into \"GAS\".cliente (rut,nombre,paterno,materno,fono,credito,tipo,convenio,prestamo,vigenciaconvenio,diascredito,mailcliente,mailcontacto,clprecio) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?) ;insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion) values (?,?,?,'Guardo Cliente');";
        String SQL1 = "insert into \"GAS\".domicilio (calle,numero,block,depto,localidad,ciudad,sector,predio,fono,cliente) values (?,?,?,?,?,?,?,?,?,?); ";
        String SQL1up = "update \"GAS\".domicilio set cliente = ? where codigo = ?; ";
        String SQL2 = "insert into \"GAS\".datosfacturacion (rut,razonsocial,direccion,ciudad,fono,giro,cliente,periodo) values (?,?,?,?,?,?,?,?); ";
        String SQLL = SQL;
        for (int i = 0; i < cliente.getDomicilios().size(); i++) {
            DomicilioDAO.CompletarDomicilio(cliente.getDomicilios().get(i), con);
            if (cliente.getDomicilios().get(i).getCodigo() == null || cliente.getDomicilios().get(i).getCodigo() == -1) {
                SQLL = SQLL + SQL1;
            } else if (cliente.getDomicilios().get(i).tieneCliente()) {
                throw new RuntimeException("El domicilio ingresado ya fue ingresado con un cliente ");
            } else {
                SQLL = SQLL + SQL1up;
            }
        }
        for (int i = 0; i < cliente.getDatosFacturacion().size(); i++) {
            SQLL = SQLL + SQL2;
        }
        try {
            PreparedStatement stat = con.prepareStatement(SQLL);
            int i = 1;
            stat.setString(i++, cliente.getRut().toString());
            stat.setString(i++, cliente.getNombre());
            stat.setString(i++, cliente.getPaterno());
            stat.setString(i++, cliente.getMaterno());
            stat.setString(i++, cliente.getFono());
            stat.setInt(i++, cliente.getCredito());
            stat.setString(i++, cliente.getTipo());
            if (cliente.getDescuento() == null) {
                stat.setNull(i++, Types.NULL);
            } else {
                stat.setString(i++, cliente.getDescuento().getNombre());
            }
            stat.setBoolean(i++, cliente.isPermitePrestamo());


            if (cliente.getFechaVigenciaConvenio() == null) {
                stat.setNull(i++, Types.NULL);
            } else {
                stat.setDate(i++, new java.sql.Date(cliente.getFechaVigenciaConvenio().getTime().getTime()));
            }
            if (cliente.getPago().equals("")) {
                stat.setNull(i++, Types.NULL);
            } else {
                stat.setString(i++, cliente.getPago());
            }
            stat.setString(i++, cliente.getMailcliente());
            stat.setString(i++, cliente.getMailcontacto());
            // clprecio is the fourteenth placeholder and must be bound before the three log
            // values.
            stat.setBoolean(i++, cliente.isPrecioCliente());
            // registro en la bitacora del sistema
            stat.setString(i++, u);
            stat.setObject(i++, f, Types.OTHER);
            stat.setObject(i++, h, Types.OTHER);
            // Address and billing binding follows the same rules as the first overload, shifted
            // three places by the log values.
            for (DomicilioVO domicilio : cliente.getDomicilios()) {
                if (domicilio.getCodigo() == null || domicilio.getCodigo() == -1) {
                    stat.setString(i++, domicilio.getCalle());
                    stat.setString(i++, domicilio.getNumero());
                    stat.setString(i++, domicilio.getBlock());
                    stat.setString(i++, domicilio.getDepto());
                    stat.setString(i++, domicilio.getLocalidad());
                    stat.setString(i++, domicilio.getCiudad());
                    stat.setString(i++, domicilio.getNombreSector());
                    stat.setString(i++, domicilio.getPredio());
                    stat.setString(i++, cliente.getFono());
                    stat.setString(i++, cliente.getRut().toString());
                } else {
                    stat.setString(i++, cliente.getRut().toString());
                    stat.setInt(i++, domicilio.getCodigo());
                }
            }
            for (DatosFacturacionVO datos : cliente.getDatosFacturacion()) {
                stat.setString(i++, datos.getRut().toString());
                stat.setString(i++, datos.getNombre());
                stat.setString(i++, datos.getDireccion());
                stat.setString(i++, datos.getCiudad());
                stat.setString(i++, datos.getFono());
                stat.setString(i++, datos.getGiro());
                stat.setString(i++, datos.getRutCliente());
                stat.setString(i++, datos.getFacturar());
            }
            stat.executeUpdate();
            con.commit();
            stat.close();
        } catch (SQLException ex) {
            try {
                con.rollback();
            } catch (SQLException ex1) {
            }
            if (ex.getSQLState().equals("23505")) {
                // Here the driver's message is also appended to the exception text.
                throw new RuntimeException("Cliente ya ingresado" + ex, ex);
            } else {
                throw new RuntimeException("Error al Guardar el Cliente" + ex, ex);
            }
        }
    }

    /**
     * Overwrites every editable column of the customer row matched by rut and logs the change in
     * one transaction; addresses and billing data are not touched. If no row has that rut, the
     * update changes nothing, but the log row is still inserted and committed.
     */
    public static void ActualizarCliente(String u, String f, String h, ClienteVO cliente, Connection con) {
        String SQL = "update \"GAS\".cliente set nombre =?, paterno=?, materno =?, fono =?, credito=?, tipo =?, convenio =?,prestamo=?, vigenciaconvenio=?,diascredito=?,mailcliente=?,mailcontacto=?,clprecio=? where rut =?;insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion) values (?,?,?,'Actualizo Cliente');";
        try {

            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            stat.setString(i++, cliente.getNombre());
            stat.setString(i++, cliente.getPaterno());
            stat.setString(i++, cliente.getMaterno());
            stat.setString(i++, cliente.getFono());
            stat.setInt(i++, cliente.getCredito());
            stat.setString(i++, cliente.getTipo());
            if (cliente.getDescuento() == null) {
                stat.setNull(i++, Types.NULL);
            } else {
                stat.setString(i++, cliente.getDescuento().getNombre());
            }
            stat.setBoolean(i++, cliente.isPermitePrestamo());
            if (cliente.getFechaVigenciaConvenio() == null) {
                stat.setNull(i++, Types.NULL);
            } else {
                stat.setDate(i++, new java.sql.Date(cliente.getFechaVigenciaConvenio().getTime().getTime()));
            }
            if (cliente.getPago().equals("")) {
                stat.setNull(i++, Types.NULL);
            } else {
                stat.setString(i++, cliente.getPago());
            }
            stat.setString(i++, cliente.getMailcliente());
            stat.setString(i++, cliente.getMailcontacto());
            stat.setBoolean(i++, cliente.isPrecioCliente());
            // The rut comes after the thirteen set columns because it feeds the where clause; the
            // log values follow it.
            stat.setString(i++, cliente.getRut().toString());
            // registro en la bitacora del sistema
            stat.setString(i++, u);
            stat.setObject(i++, f, Types.OTHER);
            stat.setObject(i++, h, Types.OTHER);
            // The statement is closed before the commit; the pending changes belong to the
            // connection, so they are still committed.
            stat.execute();
            stat.close();
            con.commit();
        } catch (Exception ex) {
            try {
                con.rollback();
            } catch (Exception ex1) {
            }
            throw new RuntimeException("Error al Actualizar el Cliente", ex);
        }
    }

    /**
     * Deletes the customer row by rut and logs the deletion in the same transaction; on failure it
     * rolls back and rethrows a checked Exception. Whether dependent address or billing rows block
     * or follow the delete depends on the database's constraints, not on this code.
     */
    public static void EliminarCliente(String u, String f, String h, ClienteVO cliente, Connection con) throws Exception {

        String SQL = "delete from \"GAS\".cliente where rut =?;insert into \"GAS\".logtodosistema (usuario,fecha,hora,descripcion) values (?,?,?,'Elimino Cliente');";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            stat.setString(i++, cliente.getRut().toString());
            // registro en la bitacora del sistema
            stat.setString(i++, u);
            stat.setObject(i++, f, Types.OTHER);
            stat.setObject(i++, h, Types.OTHER);
            stat.execute();
            stat.close();
            con.commit();
        } catch (Exception ex) {
            con.rollback();
            throw new Exception("Error al Eliminar el Cliente", ex);
        }
    }

    /**
     * Loads one customer with its available credit, discount, addresses and billing data. The
     * inner join with creditocliente means a customer without a credit row is not found. In that
     * case, or for an unknown rut, an empty ClienteVO is returned rather than null, so callers
     * must check a field such as the rut.
     */
    public static ClienteVO getCliente(Rut rut, Connection con) throws Exception {

        String SQL = "select cl.rut, cl.nombre, cl.paterno, cl.materno, cl.fono, cl.credito, cl.tipo, cl.convenio,cl.prestamo,cl.vigenciaconvenio,cl.diascredito,cl.mailcliente,cl.mailcontacto,cc.disponible, cl.clprecio from \"GAS\".cliente as cl, \"GAS\".creditocliente cc where cl.rut = ? and cl.rut = cc.rut ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, rut.toString());
            java.sql.ResultSet rs = stat.executeQuery();
            ClienteVO cliente = new ClienteVO();
            // If the join yields several rows, each pass overwrites the same object, so the last
            // row wins.
            while (rs.next()) {
                int i = 1;
                cliente.setRut(new Rut(rs.getString(i++)));
                cliente.setNombre(rs.getString(i++));
                cliente.setPaterno(rs.getString(i++));
                cliente.setMaterno(rs.getString(i++));
                cliente.setFono(rs.getString(i++));
                cliente.setCredito(rs.getInt(i++));
                cliente.setTipo(rs.getString(i++));
                String conve = rs.getString(i++);
                // Both SQL NULL and the literal text 'null' count as no discount; otherwise the
                // full DescuentoVO is loaded by name on the same connection.
                if (conve != null && !conve.equals("null")) {
                    cliente.setDescuento(DescuentoDAO.getDescuento(conve, con));
                }
                cliente.setPermitePrestamo(rs.getBoolean(i++));
                // The index advances in the getString argument before parsing starts. A NULL or
                // unparsable date therefore only leaves the expiry unset, and the following
                // columns still line up.
                try {
                    DateFormat formato = new SimpleDateFormat("yyyy-MM-dd");
                    GregorianCalendar fecha = new GregorianCalendar();
                    fecha.setTime((formato.parse(rs.getString(i++))));
                    cliente.setFechaVigenciaConvenio(fecha);
                } catch (Exception e) {
                }
                cliente.setPago(rs.getString(i++));
                cliente.setMailcliente(rs.getString(i++));
                cliente.setMailcontacto(rs.getString(i++));
                cliente.setCreditoDisponible(rs.getInt(i++));
                cliente.setPrecioCliente(rs.getBoolean(i++));
                // Related rows are fetched after the rut is set on the object passed to the other
                // DAOs; each is a further query on the same connection.
                cliente.setDomicilios(DomicilioDAO.getDomicilios(cliente, con));
                cliente.setDatosFacturacion(DatosFacturacionDAO.getDatosFacturacion(cliente, con));
            }
            try {
                rs.close();
                stat.close();

            } catch (Exception ex) {
            }
            return cliente;
        } catch (SQLException ex) {
            // The failure is logged at SEVERE before being wrapped, so it reaches the log even if
            // the caller swallows the rethrown exception.
            Logger.getLogger(ClienteDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al Obtener el Cliente", ex);
        }
    }

    /**
     * count(*) always returns one row, so the result is the number of customers; the initial 0
     * remains only if no row came back. Any failure becomes an unchecked exception.
     */
    public static int getTotalClientes(Connection con) {
        String SQL = "select count(*) from \"GAS\".cliente ";
        try {
            Statement stat = con.createStatement();
            java.sql.ResultSet rs = stat.executeQuery(SQL);
            int salida = 0;
            while (rs.next()) {
                salida = rs.getInt(1);
            }
            try {
                rs.close();
                stat.close();

            } catch (Exception ex) {
            }
            return salida;
        } catch (Exception ex) {
            throw new RuntimeException("Error al rescatar los datos", ex);
        }
    }

    /**
     * Convenience search with no type filter and at most 50 results.
     */
    public static ArrayList<ClienteVO> getClientes(String busqueda, Connection con) throws Exception {
        return getClientes(busqueda, null, 50, con);
    }

    /**
     * Searches customers by name pattern or rut, optionally restricted to one tipo, and returns at
     * most limite rows. Each row carries credit used and available, the address count and billing
     * data. busqueda is matched case-insensitively as a regular expression against 'nombre paterno
     * materno', so characters such as '.' or '(' act as regex syntax and an invalid pattern makes
     * the query fail.
     */
    public static ArrayList<ClienteVO> getClientes(String busqueda, String tipo, int limite, Connection con) throws Exception {
        String supRut = "";
        try {
            // If busqueda parses as a Rut, an extra OR compares against the rut in the Rut class's
            // own string form, so a rut written differently can still match. If parsing throws,
            // that clause and its placeholder are left out.
            new Rut(busqueda);
            supRut = "or domi.rut = ? ";
        } catch (Exception ex) {
        }
        // coalesce turns a null paterno or materno into an empty string, so a customer with only a
        // nombre still has a non-null full name to match. Without it, the whole concatenation
        // would be NULL.
        String SQL = "select credcli.usado, "
                + "            credcli.disponible, "
                + "    domi.rut, "
                + "    domi.nombre, "
                + "    domi.paterno, "
                + "    domi.materno, "
                + "    domi.fono, "
                + "    cli.prestamo, "
                + "    cli.clprecio, "
                + "    domi.credito, "
                + "    domi.tipo, "
                + "    domi.domicilios, "
                + "    cli.convenio, "
                + "    cli.vigenciaconvenio, "
                + "    cli.mailcliente, "
                + "    cli.mailcontacto "
                + "    from \"GAS\".clientesdomicilios domi,"
                + "\"GAS\".cliente cli, "
                + "\"GAS\".creditocliente credcli "
                + "where (domi.nombre||' '||coalesce(domi.paterno,'')||' '||coalesce(domi.materno,'') ~* ? or domi.rut = ? " + supRut + ") "
                + "and cli.rut=domi.rut "
                + "and cli.rut = credcli.rut "
                + "and domi.rut = credcli.rut "
                + (tipo == null || tipo.equals("Todos") ? "" : " and cli.tipo = ? ")
                + "limit ? ";
        try {
            ArrayList<ClienteVO> salida = new ArrayList<ClienteVO>();
            int i = 1;
            PreparedStatement stat = con.prepareStatement(SQL);
            // Placeholder order follows the SQL text: the pattern, the upper-cased busqueda for
            // the exact rut test, the parsed rut if present, the tipo if filtering, then the
            // limit.
            stat.setString(i++, busqueda);
            stat.setString(i++, busqueda.toUpperCase());
            if (!supRut.equals("")) {
                stat.setString(i++, new Rut(busqueda).toString());
            }
            if (tipo != null && !tipo.equals("Todos")) {
                stat.setString(i++, tipo);
            }
            stat.setInt(i++, limite);
            ResultSet rs = stat.executeQuery();
            while (rs.next()) {
                i = 1;
                ClienteVO cliente = new ClienteVO();
                // Only the discount name is set here; getCliente, by contrast, loads the full
                // discount through DescuentoDAO.
                DescuentoVO descuento = new DescuentoVO();
                cliente.setCreditoUsado(rs.getInt(i++));
                cliente.setCreditoDisponible(rs.getInt(i++));
                cliente.setRut(new Rut(rs.getString(i++)));
                cliente.setNombre(rs.getString(i++));
                cliente.setPaterno(rs.getString(i++));
                cliente.setMaterno(rs.getString(i++));
                cliente.setFono(rs.getString(i++));
                cliente.setPermitePrestamo(rs.getBoolean(i++));
                cliente.setPrecioCliente(rs.getBoolean(i++));
                cliente.setCredito(rs.getInt(i++));
                cliente.setTipo(rs.getString(i++));
                cliente.setCantidadDomicilios(rs.getInt(i++));

                String conve = rs.getString(i++);
                if (conve != null && !conve.equals("null")) {
                    descuento.setNombre(conve);
                    cliente.setDescuento(descuento);
                }
                // The expiry date and both mail fields share one try, so if
                // FuncionesGenerales.FormatoFechaBD throws, the mails are not read for that
                // customer.
                try {
                    cliente.setFechaVigenciaConvenio(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                    cliente.setMailcliente(rs.getString(i++));
                    cliente.setMailcontacto(rs.getString(i++));
                } catch (Exception e) {
                }

                // Billing data costs one extra query per returned customer; addresses are not
                // loaded, only their count from clientesdomicilios.
                cliente.setDatosFacturacion(DatosFacturacionDAO.getDatosFacturacion(cliente, con));
                salida.add(cliente);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;
        } catch (SQLException ex) {
            throw new Exception("Error al Obtener el Listado de Clientes", ex);
        }
    }

    /**
     * Returns the distinct tipo values of all customers in ascending order as an array; an empty
     * table gives an empty array.
     */
    public static String[] getTipoClientes(Connection con) {
        String SQL = "select distinct tipo from \"GAS\".cliente order by 1";
        try {
            Statement stat = con.createStatement();
            java.sql.ResultSet rs = stat.executeQuery(SQL);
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
            throw new RuntimeException("Error al rescatar los datos", ex);
        }
    }

    /**
     * Returns the distinct non-null diascredito values in ascending order; failures reach the
     * caller as RuntimeException from the catch below.
     */
    public static String[] getPagos(Connection con) throws SQLException {
        String SQL = "select distinct diascredito from \"GAS\".cliente where diascredito is not null order by 1";
        try {
            Statement stat = con.createStatement();
            java.sql.ResultSet rs = stat.executeQuery(SQL);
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
            throw new RuntimeException("Error al rescatar los datos", ex);
        }
    }

    /**
     * Rebuilds the session temp table domiciliosinactivos with the codes of addresses that bought
     * within the last cant hace but not within the last noCompraCant noCompra, optionally only in
     * the given sectors. The table is local to the connection's session, so callers must read it
     * on this same Connection. Nothing is committed here.
     */
    public static void CrearTablaInactivos(String[] sectores, String hace, int cant, String noCompra, int noCompraCant, Connection con) throws SQLException {
        try {
            // Drops the previous result table first, if there is one. Any failure is ignored.
            String SQL = "drop table if exists domiciliosinactivos";
            Statement stat = con.createStatement();
            stat.executeUpdate(SQL);
            stat.close();
        } catch (Exception ex) {
        }
        // The Spanish unit words map to PostgreSQL interval units. Any other value passes through
        // unchanged and must already be a unit the server accepts.
        if (hace.equalsIgnoreCase("dia")) {
            hace = "day";
        } else if (hace.equalsIgnoreCase("mes")) {
            hace = "month";
        } else if (hace.equalsIgnoreCase("ano")) {
            hace = "year";
        }

        if (noCompra.equalsIgnoreCase("dia")) {
            noCompra = "day";
        } else if (noCompra.equalsIgnoreCase("mes")) {
            noCompra = "month";
        } else if (noCompra.equalsIgnoreCase("ano")) {
            noCompra = "year";
        }

        // With a null or empty sector array, the sector filter and its placeholder are dropped, so
        // all sectors count.
        String Wsectores = "";
        if (sectores != null && sectores.length > 0) {
            Wsectores = "and dom.sector = ANY(?) ";
        }
        // Example: cant 6, hace 'mes', noCompraCant 2, noCompra 'mes' keeps addresses with a sale
        // in the last 6 months and none in the last 2 months. If the second window is not shorter
        // than the first, the result is empty, since every recent sale falls in both.
        String SQL = "create local temp table domiciliosinactivos as "
                + "select distinct vd.domicilio "
                + "from \"GAS\".ventadomicilio vd, \"GAS\".domicilio dom "
                + "where vd.fecha > (current_date - (?)::interval) and vd.domicilio = dom.codigo " + Wsectores
                + "and vd.domicilio not in  (select vd1.domicilio "
                + "from \"GAS\".ventadomicilio vd1 "
                + "where vd1.fecha > (current_date - (?)::interval))";
        PreparedStatement stat = con.prepareStatement(SQL);
        int i = 1;
        // The interval is sent as text such as '6 month' and cast by (?)::interval in the SQL.
        stat.setString(i++, String.valueOf(cant) + " " + hace);
        if (!Wsectores.equals("")) {
            // Sectors go as one text array for = ANY(?), so no placeholder per sector is needed.
            stat.setArray(i++, con.createArrayOf("text", sectores));
        }
        stat.setString(i++, String.valueOf(noCompraCant) + " " + noCompra);
        stat.execute();
        stat.close();
    }

    /**
     * Variant that uses each address's own average purchase gap. It keeps addresses with
     * promediocompra rows in the last cant hace and removes those with a ventadomicilio sale
     * within their average of pc.dias over that same window. The same interval text is bound
     * twice: once for the outer window and once for the window the average is taken over.
     */
    public static void CrearTablaInactivos(String[] sectores, String hace, int cant, Connection con) throws SQLException {
        try {
            String SQL = "drop table if exists domiciliosinactivos";
            Statement stat = con.createStatement();
            stat.executeUpdate(SQL);
            stat.close();
        } catch (Exception ex) {
        }
        if (hace.equalsIgnoreCase("dia")) {
            hace = "day";
        } else if (hace.equalsIgnoreCase("mes")) {
            hace = "month";
        } else if (hace.equalsIgnoreCase("ano")) {
            hace = "year";
        }
        String Wsectores = "";
        if (sectores != null && sectores.length > 0) {
            Wsectores = "and dom.sector = ANY(?) ";
        }
        // Inside the subquery, vd names the ventadomicilio alias, so pc.domicilio=vd.domicilio
        // ties the average to each sale's address. Example: an average of 20 days builds '20 day'
        // and drops the address if it has any sale after current_date minus 20 days.
        String SQL = "create local temp table domiciliosinactivos as "
                + "select distinct vd.domicilio "
                + "from \"GAS\".promediocompra vd, \"GAS\".domicilio dom "
                + "where fecha > (current_date - (?)::interval) and vd.domicilio = dom.codigo " + Wsectores
                + "and vd.domicilio not in  (select vd.domicilio "
                + "from \"GAS\".ventadomicilio vd "
                + "where fecha > (current_date - ((select avg(pc.dias) from \"GAS\".promediocompra pc where pc.domicilio=vd.domicilio and pc.fecha > (current_date - (?)::interval))||' day')::interval))";
        PreparedStatement stat = con.prepareStatement(SQL);
        int i = 1;
        stat.setString(i++, String.valueOf(cant) + " " + hace);
        if (!Wsectores.equals("")) {
            stat.setArray(i++, con.createArrayOf("text", sectores));
        }
        stat.setString(i++, String.valueOf(cant) + " " + hace);
        stat.execute();
        stat.close();
    }

    /**
     * Rebuilds the same temp table domiciliosinactivos with addresses that have promediocompra
     * rows in a look-back window. It can also filter by sector and by group conditions on the
     * latest purchase date and the average gap. All three builders drop and recreate this one
     * name, so a later reader gets whichever ran last on the session.
     */
    public static void CrearTablaClientes(String[] sectores, Integer promedio, String tiempo, Integer hace, GregorianCalendar fIni, GregorianCalendar fTer, Connection con) throws SQLException {
        try {
            String SQL = "drop table if exists domiciliosinactivos";
            Statement stat = con.createStatement();
            stat.executeUpdate(SQL);
            stat.close();
        } catch (Exception ex) {
        }

        // Any value other than 'dia' or 'mes' becomes 'year' here.
        if (tiempo.equalsIgnoreCase("dia")) {
            tiempo = "day";
        } else if (tiempo.equalsIgnoreCase("mes")) {
            tiempo = "month";
        } else {
            tiempo = "year";
        }

        // A null hace falls back to a one-year window; otherwise, for example, hace 3 with tiempo
        // 'mes' gives '3 month'.
        String ti = "1 year";
        if (hace != null) {
            ti = String.valueOf(hace) + " " + tiempo;
        }

        String compra = "";
        // The date condition applies only when both ends are given; a null end drops it entirely.
        if (fIni != null && fTer != null) {
            compra = "max(pc.fecha) between ? and ? ";
        }

        String prom = "";
        if (promedio != null) {
            // The average must equal promedio exactly; no rounding is applied here.
            prom = "avg(pc.dias) = ? ";
        }

        // HAVING is built from whichever conditions exist. With both, it reads 'having
        // max(pc.fecha) between ? and ?  and avg(pc.dias) = ?'; with one, only that condition;
        // with none, the grouped rows are not filtered.
        String having = "";
        if (!compra.equals("") || !prom.equals("")) {
            having = "having ";
            if (!compra.equals("")) {
                having += compra;
                if (!prom.equals("")) {
                    having += " and ";
                }
            }
            if (!prom.equals("")) {
                having += prom;
            }
        }

        String Wsectores = "";
        if (sectores != null && sectores.length > 0) {
            Wsectores = "and dom.sector = ANY(?) ";
        }
        String SQL = "create local temp table domiciliosinactivos as "
                + "select dom.codigo as domicilio from \"GAS\".promediocompra pc, \"GAS\".domicilio dom "
                + "where pc.fecha > (current_date - (?)::interval) and pc.domicilio = dom.codigo " + Wsectores
                + "group by dom.codigo " + having;
        PreparedStatement stat = con.prepareStatement(SQL);
        int i = 1;
        stat.setString(i++, ti);
        if (!Wsectores.equals("")) {
            stat.setArray(i++, con.createArrayOf("text", sectores));
        }
        // Binding follows the SQL text: interval, sectors, then the two dates before the average,
        // the same order in which the having clause was assembled.
        if (!having.equals("")) {
            if (!compra.equals("")) {
                stat.setDate(i++, new java.sql.Date(fIni.getTime().getTime()));
                stat.setDate(i++, new java.sql.Date(fTer.getTime().getTime()));
            }
            if (!prom.equals("")) {
                stat.setInt(i++, promedio);
            }
        }
        stat.execute();
        stat.close();
    }

    /**
     * Returns one CompraClienteVO per calendar day from fIni to fTer inclusive, with zero totals
     * on days without qualifying sales, so the list has one entry per day. generate_series
     * produces offsets d from 0 up to the day count, each added to fIni. A left join then attaches
     * that day's grouped sums, matched on day, month and year.
     */
    public static ArrayList<CompraClienteVO> getComprasCliente(String rutCliente, GregorianCalendar fIni, GregorianCalendar fTer, Connection con) throws Exception {
        String SQL = "select date_part('day',(?::date + (d||' day')::interval)::date),  date_part('month',(?::date + (d||' day')::interval)::date), date_part('year',(?::date + (d||' day')::interval)::date), coalesce(kil.kilos,0) as kilos, coalesce(kil.total,0) as total, coalesce(kil.descuentos,0) as descuentos"
                + " from generate_series(0,?) as d left join "
                + "(select date_part('day',ven.fecha)::integer as dia, date_part('month',ven.fecha)::integer as mes, date_part('year',ven.fecha)::integer as ano, sum(pven.cantidad*pven.valor) as total, "
                + "sum(pven.cantidad*pro.kilos) as kilos, "
                + "sum((\"GAS\".buscarprecio(ven.fecha,pven.producto,pven.proveedor)-pven.valor)*pven.cantidad) as descuentos "
                + "from \"GAS\".venta as ven, \"GAS\".productoventa as pven,\"GAS\".producto as pro "
                + "where ven.documento=pven.documento and ven.numerodocumento=pven.numerodocumento "
                + "and pven.producto=pro.nombre and ven.cliente is not null "
                + "and ven.cliente=? and ven.estado=0 and pro.galon is not null "
                + "and ven.fecha between ? and ? "
                + "group by dia,mes,ano) as kil "
                + "on      date_part('day',(?::date + (d||' day')::interval)::date) = kil.dia "
                + "        and date_part('month',(?::date + (d||' day')::interval)::date) = kil.mes "
                + "        and date_part('year',(?::date + (d||' day')::interval)::date) = kil.ano "
                + "order by 3,2,1 ";

        try {
            PreparedStatement stat = con.prepareStatement(SQL);

            int i = 1;
            // Placeholders 1 to 3 are fIni for the three date_part columns, 4 is the day count, 5
            // the rut, 6 and 7 the sale range, and 8 to 10 fIni again for the join condition.
            stat.setDate(i++, new java.sql.Date(fIni.getTime().getTime()));
            stat.setDate(i++, new java.sql.Date(fIni.getTime().getTime()));
            stat.setDate(i++, new java.sql.Date(fIni.getTime().getTime()));
            // Each instant is turned into local milliseconds by adding the zone and daylight
            // offsets, then floor-divided by 86400000 to get a local day number. Example: fIni 1
            // March 00:00 and fTer 31 March 23:59 in one zone give day numbers 30 apart, so
            // generate_series(0,30) yields 31 rows. Without the offsets, in a zone west of UTC the
            // evening time would land on the next UTC day and add a row.
            stat.setLong(i++, Math.floorDiv(fTer.getTime().getTime() + fTer.get(GregorianCalendar.ZONE_OFFSET) + fTer.get(GregorianCalendar.DST_OFFSET), 86400000L) - Math.floorDiv(fIni.getTime().getTime() + fIni.get(GregorianCalendar.ZONE_OFFSET) + fIni.get(GregorianCalendar.DST_OFFSET), 86400000L));
            stat.setString(i++, rutCliente);
            stat.setDate(i++, new java.sql.Date(fIni.getTime().getTime()));
            stat.setDate(i++, new java.sql.Date(fTer.getTime().getTime()));
            stat.setDate(i++, new java.sql.Date(fIni.getTime().getTime()));
            stat.setDate(i++, new java.sql.Date(fIni.getTime().getTime()));
            stat.setDate(i++, new java.sql.Date(fIni.getTime().getTime()));

            ResultSet rs = stat.executeQuery();
            ArrayList<CompraClienteVO> compras = new ArrayList<CompraClienteVO>();
            while (rs.next()) {
                i = 1;
                CompraClienteVO com = new CompraClienteVO();

                com.setDia(rs.getInt(i++));
                com.setMes(rs.getInt(i++));
                // The year column is skipped. Day and month are kept, then kilos, total and
                // descuentos in the order this query selects them, which differs from
                // getComprasClienteMasivo.
                i++;
                com.setTotalKilos(rs.getInt(i++));
                com.setTotalCompra(rs.getInt(i++));
                com.setTotalDescuentos(rs.getInt(i++));

                compras.add(com);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return compras;
        } catch (SQLException ex) {
            throw new Exception("Error al obtener el detalle  de compras del cliente.", ex);
        }
    }

    /**
     * Same daily series as the single-customer version, but sales of every rut in rutClientes are
     * summed together per day, passed as a text array for ven.cliente = ANY(?). An empty array
     * matches no sale and gives a full series of zeros.
     */
    public static ArrayList<CompraClienteVO> getComprasCliente(String[] rutClientes, GregorianCalendar fIni, GregorianCalendar fTer, Connection con) throws Exception {
        String SQL = "select date_part('day',(?::date + (d||' day')::interval)::date),  date_part('month',(?::date + (d||' day')::interval)::date), date_part('year',(?::date + (d||' day')::interval)::date), coalesce(kil.kilos,0) as kilos, coalesce(kil.total,0) as total, coalesce(kil.descuentos,0) as descuentos"
                + " from generate_series(0,?) as d left join "
                + "(select date_part('day',ven.fecha)::integer as dia, date_part('month',ven.fecha)::integer as mes, date_part('year',ven.fecha)::integer as ano, sum(pven.cantidad*pven.valor) as total, "
                + "sum(pven.cantidad*pro.kilos) as kilos, "
                + "sum((\"GAS\".buscarprecio(ven.fecha,pven.producto,pven.proveedor)-pven.valor)*pven.cantidad) as descuentos "
                + "from \"GAS\".venta as ven, \"GAS\".productoventa as pven,\"GAS\".producto as pro "
                + "where ven.documento=pven.documento and ven.numerodocumento=pven.numerodocumento "
                + "and pven.producto=pro.nombre and ven.cliente is not null "
                + "and ven.cliente= ANY(?) and ven.estado=0 and pro.galon is not null "
                + "and ven.fecha between ? and ? "
                + "group by dia,mes,ano) as kil "
                + "on      date_part('day',(?::date + (d||' day')::interval)::date) = kil.dia "
                + "        and date_part('month',(?::date + (d||' day')::interval)::date) = kil.mes "
                + "        and date_part('year',(?::date + (d||' day')::interval)::date) = kil.ano "
                + "order by 3,2,1 ";
        
        try {
            PreparedStatement stat = con.prepareStatement(SQL);

            int i = 1;
            stat.setDate(i++, new java.sql.Date(fIni.getTime().getTime()));
            stat.setDate(i++, new java.sql.Date(fIni.getTime().getTime()));
            stat.setDate(i++, new java.sql.Date(fIni.getTime().getTime()));
            stat.setLong(i++, Math.floorDiv(fTer.getTime().getTime() + fTer.get(GregorianCalendar.ZONE_OFFSET) + fTer.get(GregorianCalendar.DST_OFFSET), 86400000L) - Math.floorDiv(fIni.getTime().getTime() + fIni.get(GregorianCalendar.ZONE_OFFSET) + fIni.get(GregorianCalendar.DST_OFFSET), 86400000L));
            // The array takes the fifth placeholder, where the single-customer version binds one
            // rut; all other positions are unchanged.
            stat.setArray(i++, con.createArrayOf("text", rutClientes));
            stat.setDate(i++, new java.sql.Date(fIni.getTime().getTime()));
            stat.setDate(i++, new java.sql.Date(fTer.getTime().getTime()));
            stat.setDate(i++, new java.sql.Date(fIni.getTime().getTime()));
            stat.setDate(i++, new java.sql.Date(fIni.getTime().getTime()));
            stat.setDate(i++, new java.sql.Date(fIni.getTime().getTime()));


            ResultSet rs = stat.executeQuery();
            ArrayList<CompraClienteVO> compras = new ArrayList<CompraClienteVO>();
            while (rs.next()) {
                i = 1;
                CompraClienteVO com = new CompraClienteVO();

                com.setDia(rs.getInt(i++));
                com.setMes(rs.getInt(i++));
                i++;
                com.setTotalKilos(rs.getInt(i++));
                com.setTotalCompra(rs.getInt(i++));
                com.setTotalDescuentos(rs.getInt(i++));

                compras.add(com);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return compras;
        } catch (SQLException ex) {
            throw new Exception("Error al obtener el detalle  de compras del cliente.", ex);
        }
    }    
    
    
    /**
     * Totals a customer's qualifying sales between fIni and fTer per product and provider, using
     * the same total, kilos and discount formulas as the daily queries. Rows come back in no set
     * order, since the query has no order by.
     */
    public static ArrayList<CompraDetalleClienteVO> getDetalleCompraCliente(String rutCliente, GregorianCalendar fIni, GregorianCalendar fTer, Connection con) throws Exception {
        String SQL = "select pven.producto,pven.proveedor, sum(pven.cantidad*pven.valor) as total, "
                + "sum(pven.cantidad*pro.kilos) as kilos, "
                + "sum((\"GAS\".buscarprecio(ven.fecha,pven.producto,pven.proveedor)-pven.valor)*pven.cantidad) as descuentos "
                + "from \"GAS\".venta as ven, \"GAS\".productoventa as pven,\"GAS\".producto as pro "
                + "where ven.documento=pven.documento and ven.numerodocumento=pven.numerodocumento "
                + "and pven.producto=pro.nombre and ven.cliente is not null "
                + "and ven.cliente=? and ven.estado=0 and pro.galon is not null "
                + "and ven.fecha between ? and ? "
                + "GROUP BY pven.producto,pven.proveedor ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);

            int i = 1;
            stat.setString(i++, rutCliente);
            stat.setDate(i++, new java.sql.Date(fIni.getTime().getTime()));
            stat.setDate(i++, new java.sql.Date(fTer.getTime().getTime()));


            ResultSet rs = stat.executeQuery();
            ArrayList<CompraDetalleClienteVO> ventas = new ArrayList<CompraDetalleClienteVO>();
            while (rs.next()) {
                i = 1;
                CompraDetalleClienteVO det = new CompraDetalleClienteVO();

                det.setNombreProducto(rs.getString(i++));
                // The provider column is read past, so a product sold by two providers appears as
                // two entries with the same name.
                i++;
                det.setTotal(rs.getInt(i++));
                det.setTotalKilos(rs.getInt(i++));
                det.setTotalDescuentos(rs.getInt(i++));

                ventas.add(det);
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return ventas;
        } catch (SQLException ex) {
            throw new Exception("Error al obtener el detalle de compra del cliente.", ex);
        }
    }

    /**
     * Loads the customers matched by three fixed rut values together with nombre 'CLIENTES' and
     * paterno 'FONO', each joined to its credit row. It leaves addresses, billing data and the
     * clprecio flag unloaded, and returns an empty list if none match.
     */
    public static ArrayList<ClienteVO> getClientesEspecialesFono(Connection con) throws Exception {

        String SQL = "select cl.rut, cl.nombre, cl.paterno, cl.materno, cl.fono, cl.credito, cl.tipo, cl.convenio,cl.prestamo,cl.vigenciaconvenio,"
                + "cl.diascredito,cl.mailcliente,cl.mailcontacto,cc.disponible from \"GAS\".cliente as cl, \"GAS\".creditocliente cc "
                + "where cl.rut in (\'99999999-9\',\'88888888-8\',\'77777777-7\') and cl.nombre = \'CLIENTES\' and cl.paterno = \'FONO\' and cl.rut = cc.rut ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            java.sql.ResultSet rs = stat.executeQuery();
            ArrayList<ClienteVO> clientes = new ArrayList<ClienteVO>();
            while (rs.next()) {
                int i = 1;
                ClienteVO cliente = new ClienteVO();
                cliente.setRut(new Rut(rs.getString(i++)));
                cliente.setNombre(rs.getString(i++));
                cliente.setPaterno(rs.getString(i++));
                cliente.setMaterno(rs.getString(i++));
                cliente.setFono(rs.getString(i++));
                cliente.setCredito(rs.getInt(i++));
                cliente.setTipo(rs.getString(i++));
                String conve = rs.getString(i++);
                if (conve != null && !conve.equals("null")) {
                    cliente.setDescuento(DescuentoDAO.getDescuento(conve, con));
                }
                cliente.setPermitePrestamo(rs.getBoolean(i++));
                // As in getCliente, the index moves past the date column before parsing, so a NULL
                // expiry leaves the later columns aligned.
                try {
                    DateFormat formato = new SimpleDateFormat("yyyy-MM-dd");
                    GregorianCalendar fecha = new GregorianCalendar();
                    fecha.setTime((formato.parse(rs.getString(i++))));
                    cliente.setFechaVigenciaConvenio(fecha);
                } catch (Exception e) {
                }
                cliente.setPago(rs.getString(i++));
                cliente.setMailcliente(rs.getString(i++));
                cliente.setMailcontacto(rs.getString(i++));
                cliente.setCreditoDisponible(rs.getInt(i++));
                clientes.add(cliente);
            }
            try {
                rs.close();
                stat.close();

            } catch (Exception ex) {
            }
            return clientes;
        } catch (SQLException ex) {
            Logger.getLogger(ClienteDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al Obtener el Cliente", ex);
        }
    }
}
