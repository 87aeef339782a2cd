/*
 * Tests the organisation DAOs against a live database through the connection con inherited from
 * BaseDB. Covered areas are users, personnel, branches, channels, sectors, vehicles, resources,
 * sellers, freight types, monthly goals, company data, report formats, the first-start tutorial,
 * and pension and health funds. Private helpers such as persona, sucursal, producto, canal, sector
 * and vendedor insert the rows a test needs and return the keys that later steps pass to the DAOs.
 * Many tests save a row, read it back, update it, then disable or delete it. Some tests change
 * shared state: static DatosEmpresa fields and the ReportesFactory singleton.
 */
package DAO;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import Otros.ArchivoDocumento;
import Otros.Estado;
import Otros.FormatoDocumentos;
import Otros.Permisos;
import Otros.Rut;
import VO.AFPVO;
import VO.Archivo;
import VO.CanalVO;
import VO.DatosEmpresa;
import VO.DomicilioVO;
import VO.MetaVO;
import VO.PersonalVO;
import VO.ProductoCanalVO;
import VO.ProductoProveedorVO;
import VO.RecursoVO;
import VO.ReportesFactory;
import VO.SaludVO;
import VO.SectorVO;
import VO.SucursalUsuarioVO;
import VO.TipoFleteVO;
import VO.UsuarioVO;
import VO.VehiculoVO;
import VO.VendedorVO;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import org.junit.jupiter.api.Test;

/** Organisation and setup: users, staff, branches, channels, sectors, sellers and setup (J13-J25). */
class OrganizacionTest extends BaseDB {

    /**
     * Date and time strings passed right after the acting user name to the DAO calls that take
     * them, so every such call in this class sends the same pair.
     */
    private static final String F = "2024-05-01", H = "10:00:00";

    /**
     * Saves a personnel row under a fresh RUT and returns that RUT as a string. GuardarPersonal
     * stores the names upper-cased: later reads of "ana" give "ANA" and "paz" gives "PAZ". Tests
     * therefore compare names with upper-case text.
     */
    private String persona(String nombre) throws Exception {
        PersonalVO p = new PersonalVO();
        // The RUT is turned into a string once, so the VO and the returned key are the same value.
        String r = rutNuevo().toString();
        p.setRut(new Rut(r));
        p.setNombre(nombre);
        p.setPaterno("paz");
        p.setMaterno("soto");
        PersonalNormalDAO.GuardarPersonal(p, con);
        return r;
    }

    private String sucursal() throws Exception {
        String s = unico("SUC");
        // Positional insert into the branch table with address DIR and city CIUDAD.
        // sucursalesDelUsuario reads both values back, so changing them breaks that test.
        sql("insert into \"GAS\".sucursal values ('" + s + "','DIR','CIUDAD','123',false)");
        return s;
    }

    /** A provider product with today's price 9000: {producto, proveedor, codigo}. */
    private String[] producto() throws Exception {
        String p = unico("PROD"), rp = rutNuevo().toString(), cod = unico("C");
        // Runs the inserts as one batch. The ENV product uses "on conflict do nothing" so that
        // repeated calls reuse it, and each new product points to it through galon. The price row
        // runs from current_date to 30 days later, so the product has a current price of 9000
        // today, which getValorActual returns in the channel test.
        sql("insert into \"GAS\".proveedor(rut,nombre,nombrecorto) values ('" + rp + "','PROV','PV');"
                + "insert into \"GAS\".producto(nombre,kilos) values ('ENV',15) on conflict do nothing;"
                + "insert into \"GAS\".producto(nombre,kilos,galon) values ('" + p + "',15,'ENV');"
                + "insert into \"GAS\".productoproveedor(producto,proveedor,codigo) values ('" + p + "','" + rp + "','" + cod + "');"
                + "insert into \"GAS\".precioproducto(fecha,producto,proveedor,precio,vigencia) values (current_date,'" + p + "','" + rp + "',9000,current_date+30)");
        return new String[]{p, rp, cod};
    }

    /**
     * Builds and saves a channel flagged local or not. With prod it carries one product priced as
     * operation "+" with value 100; with null it has an empty product list. With a branch it is
     * linked to that branch. The returned VO is the one saved, so tests can change it and pass it
     * to ActualizarCanal.
     */
    private CanalVO canal(boolean local, String sucursal, String[] prod) {
        CanalVO c = new CanalVO();
        c.setNombre(unico("canal"));
        c.setDescripcion("reparto");
        c.setLocal(local);
        ArrayList<ProductoCanalVO> ps = new ArrayList<>();
        if (prod != null) {
            // The provider product is identified by provider RUT and provider code; its name is
            // set separately from the first key so the channel row refers to the product itself.
            ProductoProveedorVO pp = new ProductoProveedorVO(prod[1], prod[2]);
            pp.setNombre(prod[0]);
            ProductoCanalVO pc = new ProductoCanalVO(c, pp);
            pc.setOperacion("+");
            pc.setValor(100L);
            ps.add(pc);
        }
        c.setProductos(ps);
        if (sucursal != null) {
            CanalVO.CanalSucursal cs = new CanalVO.CanalSucursal();
            cs.setSucursal(sucursal);
            c.getSucursales().add(cs);
        }
        CanalDAO.guardarCanal("gas", F, H, c, con);
        return c;
    }

    /**
     * Saves a sector attached to the given channel. Its description "norte" comes back upper-cased
     * as "NORTE" from getSector, as the sector test shows.
     */
    private SectorVO sector(String canal) throws Exception {
        SectorVO s = new SectorVO();
        s.setNombre(unico("SEC"));
        s.setDescripcion("norte");
        s.setCanal(canal);
        SectorDAO.GuardarSector("gas", F, H, s, con);
        return s;
    }

    // J13
    @Test
    void usuarioSeCreaCambiaClaveYSeElimina() throws Exception {
        // The test runs only when the session role is a superuser. Otherwise JUnit reports it as
        // skipped rather than failed.
        assumeTrue("on".equals(valor("show is_superuser")), "GuardarUsuario creates SUPERUSER roles");
        String r = persona("ana"), suc = unico("SUC"), nom = unico("us");
        UsuarioVO u = new UsuarioVO();
        u.setNombre(nom);
        u.setClave("c1");
        u.setSucursal(suc);
        u.setPermiso(Permisos.USUARIOS.getValue());
        u.setRutPersona(r);
        UsuarioDAO.GuardarUsuario("gas", F, H, u, con);
        UsuarioVO l = UsuarioDAO.getUsuario(nom, suc, con);
        // The permission read back equals Permisos.USUARIOS.getValue(), which this assertion fixes
        // at 128.
        assertEquals(128L, l.getPermiso());
        assertEquals("ANA", l.getPersona(con).getNombre());
        // The user was added to one branch only, so the lookup by name yields exactly one entry.
        assertEquals(1, UsuarioDAO.getUsuarios(nom, con).size());
        // the e-learning copy of the password (moodle.ip), as MD5 hex
        ConexionMoodle cm = new ConexionMoodle();
        // A second statement on the e-learning connection. The user row is created there with an
        // empty password so that the password changes have a row to write into.
        Statement moodle = cm.getConeccion().createStatement();
        moodle.execute("insert into mdl_user values ('" + nom + "', '')");
        String clave = "select password from mdl_user where username = '" + nom + "'";
        // Logging in with "c1" proves the role was created with that password. CambiarContrasena
        // then runs on the user's own connection. The commit must come before closing, or the new
        // password would not persist.
        Conexion c = new Conexion(nom, "c1");
        UsuarioDAO.CambiarContrasena(u, "c2", c);
        c.getConexion().commit();
        c.CerrarConexion();
        // Opening a connection with "c2" succeeds only if the database role's password was really
        // changed.
        new Conexion(nom, "c2").CerrarConexion();
        ResultSet rs = moodle.executeQuery(clave);
        assertTrue(rs.next());
        // The stored value must equal this fixed digest once the password is "c2".
        assertEquals("9ab62b5ef34a985438bfdf7ee0102229", rs.getString(1));
        u.setClave("c3");
        u.setPermiso(1);
        // ActualizarUsuario with clave "c3" also rewrites the e-learning copy, so the digest read
        // next is different from the previous one.
        UsuarioDAO.ActualizarUsuario("gas", F, H, u, con);
        assertEquals(1L, UsuarioDAO.getUsuario(nom, suc, con).getPermiso());
        rs = moodle.executeQuery(clave);
        assertTrue(rs.next());
        assertEquals("0a3d72134fb3d6c024db4c510bc1605b", rs.getString(1));
        // finalize is called directly to close the e-learning connection before the user is
        // removed.
        cm.finalize();
        // Deleting removes both the usuario row and the database role, and both are checked
        // afterwards.
        UsuarioDAO.EliminarUsuario("gas", F, H, nom, suc, con);
        assertNull(UsuarioDAO.getUsuario(nom, con));
        assertNull(valor("select 1 from pg_roles where rolname = '" + nom + "'"));
    }

    // J13: a user is an ordinary role; one with the users permission logs in and creates,
    // updates and deletes another user, who logs in and works
    @Test
    void usuarioNoEsSuperusuarioYAdministraOtros() throws Exception {
        String suc = unico("SUC"), adm = unico("us"), nom = unico("us");
        UsuarioVO a = new UsuarioVO();
        a.setNombre(adm);
        a.setClave("c1");
        a.setSucursal(suc);
        a.setPermiso(Permisos.USUARIOS.getValue());
        UsuarioDAO.GuardarUsuario("gas", F, H, a, con);
        // A user with only the USUARIOS permission is created as a role without superuser rights.
        assertEquals("false", valor("select rolsuper::text from pg_roles where rolname = '" + adm + "'"));
        // The admin logs in with its own password. The next calls pass adm as the acting user on
        // that connection, so they run with the admin role's privileges.
        Conexion c = new Conexion(adm, "c1");
        UsuarioVO u = new UsuarioVO();
        u.setNombre(nom);
        u.setClave("c2");
        u.setSucursal(suc);
        u.setPermiso(1);
        UsuarioDAO.GuardarUsuario(adm, F, H, u, c.getConexion());
        // Logging in as the new user and reading its usuario row shows that the role can
        // authenticate and query the table.
        Conexion c2 = new Conexion(nom, "c2");
        Statement st = c2.getConexion().createStatement();
        ResultSet rs = st.executeQuery("select permiso from \"GAS\".usuario where usuario = '" + nom + "'");
        assertTrue(rs.next());
        assertEquals(1, rs.getInt(1));
        c2.CerrarConexion();
        u.setPermiso(3);
        UsuarioDAO.ActualizarUsuario(adm, F, H, u, c.getConexion());
        // The change made on the admin's connection is read back through con.
        assertEquals(3L, UsuarioDAO.getUsuario(nom, suc, con).getPermiso());
        UsuarioDAO.EliminarUsuario(adm, F, H, nom, suc, c.getConexion());
        c.CerrarConexion();
        assertNull(valor("select 1 from pg_roles where rolname = '" + nom + "'"));
        // The admin is removed last, on con with "gas", because its connection was used to manage
        // the other user.
        UsuarioDAO.EliminarUsuario("gas", F, H, adm, suc, con);
    }

    // J13
    @Test
    void usuarioEnOtraSucursalYMensajes() throws Exception {
        String r = persona("eva"), nom = unico("us"), s1 = unico("SUC"), s2 = unico("SUC");
        // The usuario row is inserted directly with the person RUT and permission 3, so only the
        // branch links come from the DAO.
        sql("insert into \"GAS\".usuario values ('" + nom + "','" + r + "',3)");
        UsuarioVO u = new UsuarioVO();
        u.setNombre(nom);
        u.setPermiso(3);
        u.setSucursal(s1);
        UsuarioDAO.AgregarUsuarioSucursal("gas", F, H, u, con);
        u.setSucursal(s2);
        // The second branch is added with permission 9. Permissions are kept per branch, so this
        // branch reads 9 while the first keeps 3.
        u.setPermiso(9);
        UsuarioDAO.AgregarUsuarioSucursal("gas", F, H, u, con);
        assertEquals(9L, UsuarioDAO.getUsuario(nom, s2, con).getPermiso());
        // getUsuarios matches on the person's name and surname "EVA PAZ". It yields one entry per
        // branch, so this user appears twice.
        assertEquals(2, UsuarioDAO.getUsuarios("EVA PAZ", con).stream().filter(x -> nom.equals(x.getNombre())).count());
        // A user name with a quote is logged as it is.
        String s3 = unico("SUC"), quien = "O'" + unico("U");
        u.setSucursal(s3);
        // The acting user name contains a single quote. The log lookup doubles the quote only to
        // write the SQL literal, and it expects the name stored unchanged.
        UsuarioDAO.AgregarUsuarioSucursal(quien, F, H, u, con);
        assertEquals(9L, UsuarioDAO.getUsuario(nom, s3, con).getPermiso());
        assertEquals(quien, valor("select usuario from \"GAS\".logtodosistema where usuario = '" + quien.replace("'", "''") + "'"));
        assertEquals("EVA", UsuarioDAO.getUsuario(nom, con).getPersona(con).getNombre());
        assertTrue(UsuarioDAO.getUsuarios(con).stream().anyMatch(x -> nom.equals(x.getNombre())));
        // A cash-movement row for the user is inserted before checking that getUsuariosSistema
        // lists the name.
        sql("insert into \"GAS\".cajamovimiento(codigo,usuario) values (" + unico() + ",'" + nom + "')");
        assertTrue(UsuarioDAO.getUsuariosSistema(con).contains(nom));
        // Two messages are saved with different validity windows. Only the one whose window covers
        // the queried day is returned, formatted as "DE " plus sender, a colon and the text, all
        // upper-cased.
        UsuarioDAO.guardarMensajeUsuario("2024-05-01", "2024-05-10", "jefe", nom, "hola", con);
        UsuarioDAO.guardarMensajeUsuario("2024-04-01", "2024-04-30", "jefe", nom, "viejo", con);
        assertEquals(Arrays.asList("DE JEFE: HOLA"), UsuarioDAO.getMensajeUsuario(nom, "2024-05-02", con));
        // A recipient whose name contains a quote is stored and found the same way.
        UsuarioDAO.guardarMensajeUsuario("2024-05-01", "2024-05-10", "jefe", quien, "hola", con);
        assertEquals(Arrays.asList("DE JEFE: HOLA"), UsuarioDAO.getMensajeUsuario(quien, "2024-05-02", con));
    }

    // J13
    @Test
    void noSeModificaASiMismoNiAlProtegido() {
        UsuarioVO u = new UsuarioVO();
        u.setNombre("gas");
        // The acting user "gas" equals the target name, which ActualizarUsuario refuses with this
        // exact message.
        assertEquals("No se puede modificar a si mismo",
                assertThrows(Exception.class, () -> UsuarioDAO.ActualizarUsuario("gas", F, H, u, con)).getMessage());
        // AdminSoporte is refused with its own message whoever the acting user is.
        u.setNombre("AdminSoporte");
        assertEquals("No se puede modificar este usuario",
                assertThrows(Exception.class, () -> UsuarioDAO.ActualizarUsuario("gas", F, H, u, con)).getMessage());
    }

    // J14
    @Test
    void personalSeGuardaLeeYActualiza() throws Exception {
        String r = persona("luis");
        // The String and the Rut overloads of getPersonal are both exercised, one here and one
        // after the update.
        PersonalVO p = PersonalNormalDAO.getPersonal(r, con);
        assertEquals("LUIS", p.getNombre());
        assertEquals("PAZ", p.getPaterno());
        // A new person has no credit used yet, so setting the credit to 0 is allowed.
        assertEquals(0, p.getCreditoUsado());
        p.setNombre("Lucho");
        p.setCargo("CHOFER");
        p.setCredito(0);
        PersonalNormalDAO.ActualizarPersonal(p, con);
        p = PersonalNormalDAO.getPersonal(new Rut(r), con);
        // ActualizarPersonal keeps the case given ("Lucho"), unlike GuardarPersonal, which
        // upper-cased "luis".
        assertEquals("Lucho", p.getNombre());
        assertEquals("CHOFER", p.getCargo());
        // A RUT with no row gives null, not an exception.
        assertNull(PersonalNormalDAO.getPersonal(rutNuevo().toString(), con));
    }

    // J14
    @Test
    void creditoNoBajaDeLoUsado() throws Exception {
        String r = persona("rosa");
        // Sets credit to 90000 and adds a liquidation with credit 60000 and pagocredito 5000, plus
        // a separate payment of 5000. The assertions expect 50000 used, which equals 60000 less
        // the two payments of 5000.
        sql("update \"GAS\".personal set credito = 90000 where rut = '" + r + "';"
                + "insert into \"GAS\".liquidacion(codigo,persona,credito,pagocredito) values (" + unico() + ",'" + r + "',60000,5000);"
                + "insert into \"GAS\".pagocredito(id,persona,monto) values (" + unico() + ",'" + r + "',5000)");
        PersonalVO p = PersonalNormalDAO.getPersonal(r, con);
        assertEquals(50000, p.getCreditoUsado());
        // The middle value is 40000, which is the 90000 limit less the 50000 used.
        assertArrayEquals(new int[]{0, 40000, 0}, VendedorDAO.getDinerosVendedor(r, con));
        p.setCredito(40000);
        // Lowering the limit to 40000, below the 50000 used, is rejected with a RuntimeException.
        assertThrows(RuntimeException.class, () -> PersonalNormalDAO.ActualizarPersonal(p, con));
    }

    // J15
    @Test
    void sucursalesDelUsuario() throws Exception {
        String s = sucursal(), us = unico("u");
        // The user row has no person and permission 5. The branch link below is saved with 7, and
        // getSucursal returns 7, so the branch permission is the one reported.
        sql("insert into \"GAS\".usuario values ('" + us + "',null,5)");
        UsuarioVO u = new UsuarioVO();
        u.setNombre(us);
        u.setSucursal(s);
        u.setPermiso(7);
        UsuarioDAO.AgregarUsuarioSucursal("gas", F, H, u, con);
        assertTrue(SucursalDAO.getSucursalesVector(con).contains(s));
        assertTrue(SucursalDAO.getSucursales(con).stream().anyMatch(x -> s.equals(x.getNombre()) && "CIUDAD".equals(x.getCiudad())));
        SucursalUsuarioVO su = SucursalDAO.getSucursal(us, s, con);
        assertEquals("DIR", su.getDireccion());
        assertEquals(7L, su.getPermiso());
        assertEquals(us, su.getNombreUsuario());
        assertEquals(1, SucursalDAO.getSucursales(us, con).size());
        // A branch the user is not linked to gives null.
        assertNull(SucursalDAO.getSucursal(us, unico("SUC"), con));
    }

    // J16
    @Test
    void canalConProductosSucursalYPersonas() throws Exception {
        String s = sucursal();
        String[] prod = producto();
        CanalVO c = canal(false, s, prod);
        String r = persona("juan");
        // Assigning the person to the channel makes it appear in getPersonas of that channel.
        sql("update \"GAS\".personal set canal = '" + c.getNombre() + "' where rut = '" + r + "'");
        CanalVO l = CanalDAO.getCanal(c.getNombre(), con);
        assertEquals("REPARTO", l.getDescripcion().toUpperCase());
        ProductoCanalVO pc = l.getProductos().get(0);
        // The 9000 comes from today's price row inserted by producto.
        assertEquals(9000L, pc.getProducto().getValorActual());
        assertEquals("+", pc.getOperacion());
        assertEquals(100L, pc.getValor());
        assertEquals(s, l.getSucursales().get(0).getSucursal());
        assertEquals(r, l.getPersonas().get(0).getRut());
        assertEquals(1, CanalDAO.getCanales(c.getNombre(), s, con).size());
        c.setDescripcion("otra");
        c.setProductos(new ArrayList<>());
        CanalDAO.ActualizarCanal("gas", F, H, c, con);
        // With its product list emptied, the channel is no longer found by getCanal.
        // getCanalesParaB still lists it for the branch, with the description kept as written
        // ("otra").
        assertNull(CanalDAO.getCanal(c.getNombre(), con));
        assertEquals("otra", CanalDAO.getCanalesParaB(s, con).get(0).getDescripcion());
        CanalDAO.CambiarEstado(c.getNombre(), Estado.DESHABILITADO, con);
        // A disabled channel is left out of getCanales by name.
        assertTrue(CanalDAO.getCanales(c.getNombre(), con).isEmpty());
        CanalDAO.EliminarCanal("gas", F, H, c.getNombre(), con);
        assertNull(valor("select 1 from \"GAS\".canal where nombre = '" + c.getNombre() + "'"));
    }

    // J16
    @Test
    void unLocalPorSucursal() throws Exception {
        String s = sucursal();
        String[] prod = producto();
        CanalVO c = canal(true, s, prod);
        CanalVO l = CanalDAO.getLocal(s, con);
        assertEquals(c.getNombre(), l.getNombre());
        // The local's product shows 0 available, since no stock was moved for it.
        assertEquals(0, l.getProductos().get(0).getProducto().getDisponible());
        // A second local for the same branch is rejected on save.
        assertThrows(RuntimeException.class, () -> canal(true, s, prod));
        // An update that carries an extra branch entry with no branch name is rejected.
        c.getSucursales().add(new CanalVO.CanalSucursal());
        assertThrows(RuntimeException.class, () -> CanalDAO.ActualizarCanal("gas", F, H, c, con));
        // a local with no products yet still holds its branch
        String otra = sucursal();
        // A local with no products still claims its branch: getLocal finds it, and a second local
        // there is refused.
        canal(true, otra, null);
        assertTrue(CanalDAO.getLocal(otra, con).getProductos().isEmpty());
        assertThrows(RuntimeException.class, () -> canal(true, otra, null));
    }

    // J17
    @Test
    void sectorSeGuardaActualizaYDeshabilita() throws Exception {
        String s = sucursal();
        CanalVO c = canal(false, s, null);
        SectorVO sec = sector(c.getNombre());
        // Sector names are stored upper-cased, so every lookup below uses the upper-case name.
        String n = sec.getNombre().toUpperCase();
        SectorVO l = SectorDAO.getSector(n, con);
        assertEquals("NORTE", l.getDescripcion());
        // A newly saved sector is not coordinated. It becomes so once a seller takes it, as the
        // seller test shows.
        assertFalse(l.isCoordinado());
        sec.setDescripcion("sur");
        SectorDAO.ActualizarSector("gas", F, H, sec, con);
        assertEquals("SUR", SectorDAO.getSectoresCanal(c.getNombre(), con).get(0).getDescripcion());
        assertEquals(1, SectorDAO.getSectoresCanal(n, c.getNombre(), con).size());
        assertEquals(n, SectorDAO.getSectoresSucursal(s, con).get(0).getNombre());
        assertEquals(1, SectorDAO.getSectores(c, con).size());
        SectorDAO.CambiarEstado(n, Estado.DESHABILITADO, con);
        // After disabling, the sector drops out of getSectores. It is still listed by
        // getSectoresDeshabilitados and by getSectores1.
        assertTrue(SectorDAO.getSectores(n, con).isEmpty());
        assertTrue(SectorDAO.getSectoresDeshabilitados(con).stream().anyMatch(x -> n.equals(x.getNombre())));
        assertTrue(SectorDAO.getSectores1(con).stream().anyMatch(x -> n.equals(x.getNombre())));
        SectorDAO.EliminarSector("gas", F, H, n, con);
        assertNull(SectorDAO.getSector(n, con));
    }

    // J17
    @Test
    void nuevosDomiciliosPorSector() throws Exception {
        String n = unico("SEC");
        // One address is registered in December of the year before and one in March of the year.
        sql("insert into \"GAS\".domicilio(sector,fecharegistro) values ('" + n + "','2000-12-01'),('" + n + "','2001-03-15')");
        SectorDAO.CrearTablaNuevosDomiciliosPorSector(2001, con);
        // For March, the earlier address is counted in ant and the March one in nuevos, giving
        // "1/1". By December both are in ant and none are new, giving "2/0".
        assertEquals("1/1", valor("select ant||'/'||nuevos from nuevosdomiciliossector where sector = '" + n + "' and mes = 3"));
        assertEquals("2/0", valor("select ant||'/'||nuevos from nuevosdomiciliossector where sector = '" + n + "' and mes = 12"));
        // Building the table a second time for the same year does not add more new addresses: all
        // months except March still sum to 0.
        SectorDAO.CrearTablaNuevosDomiciliosPorSector(2001, con);
        assertEquals("0", valor("select sum(nuevos) from nuevosdomiciliossector where sector = '" + n + "' and mes <> 3"));
    }

    // J18
    @Test
    void vehiculoSeGuardaActualizaYElimina() throws Exception {
        VehiculoVO v = new VehiculoVO();
        String p = unico("PT");
        v.setPatente(p);
        v.setDescripcion("camion");
        v.setNombre("CAMION 1");
        v.setCombustible("DIESEL");
        v.setMantencion("5000");
        v.setRendimiento("8");
        VehiculoDAO.GuardarVehiculo("gas", F, H, v, con);
        assertEquals("DIESEL", VehiculoDAO.getVehiculo(p, con).getCombustible());
        // Maintenance and yield are stored as text and come back exactly as set.
        assertEquals("5000 8", VehiculoDAO.getVehiculo(p, con).getMantencion() + " " + VehiculoDAO.getVehiculo(p, con).getRendimiento());
        v.setDescripcion("furgon");
        VehiculoDAO.ActualizarVehiculo("gas", F, H, v, con);
        assertEquals("furgon", VehiculoDAO.getVehiculos(p, con).get(0).getDescripcion());
        VehiculoDAO.EliminarVehiculo("gas", F, H, p, con);
        assertTrue(VehiculoDAO.getVehiculos(p, con).isEmpty());
        // A user name with a quote is logged as it is; the vehicle is really deleted.
        String p2 = unico("PT"), usuario = "O'" + unico("U");
        v.setPatente(p2);
        // Saving, updating and deleting as a user whose name contains a quote leaves three log
        // rows under that exact name, and the vehicle row is gone.
        VehiculoDAO.GuardarVehiculo(usuario, F, H, v, con);
        VehiculoDAO.ActualizarVehiculo(usuario, F, H, v, con);
        VehiculoDAO.EliminarVehiculo(usuario, F, H, p2, con);
        assertNull(valor("select patente from \"GAS\".vehiculo where patente = '" + p2 + "'"));
        assertEquals("3", valor("select count(*) from \"GAS\".logtodosistema where usuario = '" + usuario.replace("'", "''") + "'"));
        // A plate saved twice is reported as a failed save.
        VehiculoDAO.GuardarVehiculo("gas", F, H, v, con);
        assertEquals("Error al Guardar el vehículo " + p2.toUpperCase(),
                assertThrows(Exception.class, () -> VehiculoDAO.GuardarVehiculo("gas", F, H, v, con)).getMessage());
    }

    // J19
    @Test
    void recursoSeGuardaActualizaYElimina() throws Exception {
        RecursoVO r = new RecursoVO();
        r.setNombre(unico("rec"));
        r.setDescripcion("caja");
        r.setValorKilo(2f);
        r.setCostofijo(100f);
        r.setOperacion("+");
        r.setValorKiloZKBS(1f);
        r.setDineroCaja(5000);
        RecursoDAO.GuardarRecurso(r, con);
        // The resource name is stored upper-cased, so lookups use the upper-case form.
        String n = r.getNombre().toUpperCase();
        RecursoVO l = RecursoDAO.getRecurso(n, con);
        assertEquals("CAJA", l.getDescripcion());
        assertEquals(100f, l.getCostofijo());
        // The generated code is read back through getRecursos. The later lookup and the delete
        // need both the code and the name.
        long cod = RecursoDAO.getRecursos(n, con).get(0).getCodigo();
        l.setDescripcion("otra");
        l.setDineroCaja(7000);
        RecursoDAO.ActualizarRecurso(l, con);
        assertEquals(7000, RecursoDAO.getRecurso(cod, n, con).getDineroCaja());
        assertTrue(RecursoDAO.getRecursosDisponibles(con).stream().anyMatch(x -> n.equals(x.getNombre())));
        RecursoDAO.EliminarRecurso(cod, n, con);
        assertNull(RecursoDAO.getRecurso(n, con));
    }

    /**
     * Saves a seller for branch s with the next free code, one departure day (today), one sector
     * and 5000 as money. It returns the VO so the test can read the code and add sectors later.
     */
    private VendedorVO vendedor(String s, String canal, String rut, SectorVO sec) throws Exception {
        VendedorVO v = new VendedorVO();
        v.setCodigo(VendedorDAO.getNextCode(con));
        v.setRutPersona(rut);
        v.setNombreCanal(canal);
        v.setObservacion("obs");
        v.setDinero(5000);
        v.setFechaSalidas(new ArrayList<>(Arrays.asList(new GregorianCalendar())));
        v.setSectores(new ArrayList<>(Arrays.asList(sec)));
        VendedorDAO.GuardarVendendor("gas", F, H, v, s, con);
        return v;
    }

    // J20
    @Test
    void vendedorDiasSectoresYDinero() throws Exception {
        String s = sucursal();
        CanalVO c = canal(false, s, null);
        SectorVO sec = sector(c.getNombre());
        String r = persona("pedro");
        VendedorVO v = vendedor(s, c.getNombre(), r, sec);
        long cod = v.getCodigo();
        VendedorVO l = VendedorDAO.getVendedor(cod, con);
        assertEquals(r, l.getPersona().getRut());
        assertEquals(c.getNombre(), l.getCanal().getNombre());
        // A seller with no order destinations has 0 pending orders.
        assertEquals(0, l.getPedidos());
        assertEquals(sec.getNombre().toUpperCase(), VendedorDAO.getVendedorSectores(cod, con).get(0).getNombre());
        v.setSectores(new ArrayList<>(Arrays.asList(sector(c.getNombre()), sector(c.getNombre()))));
        // GuardarVendendorSectorPedido adds the two new sectors to the existing one, giving 3 in
        // all.
        VendedorDAO.GuardarVendendorSectorPedido(v, s, con);
        assertEquals(3, VendedorDAO.getVendedorSectores(cod, con).size());
        // Assigning a sector to a seller marks it as coordinated.
        assertTrue(SectorDAO.getSector(sec.getNombre().toUpperCase(), con).isCoordinado());
        // The only sector of this channel is taken in this branch, so none are free here.
        assertTrue(VendedorDAO.getSectoresLibres(c.getNombre(), s, con).isEmpty());
        // a sector taken today by a seller of another branch is free in this one, with its date
        SectorVO otro = sector(c.getNombre());
        // The other sector gets a fixed date, so the free-sector list can be checked to carry that
        // date.
        sql("update \"GAS\".sector set fecha = '2024-03-05' where nombre = '" + otro.getNombre().toUpperCase() + "'");
        vendedor(sucursal(), c.getNombre(), persona("juan"), otro);
        ArrayList<SectorVO> libres = VendedorDAO.getSectoresLibres(c.getNombre(), s, con);
        // The sector taken by a seller of another branch still counts as free in branch s, and it
        // comes back with its date.
        assertEquals(1, libres.size());
        assertEquals("2024-03-05", iso(libres.get(0).getFecha()));
        // Only the first seller belongs to branch s; the second seller was saved for a different
        // branch.
        assertEquals(1, VendedorDAO.getVendedores(c.getNombre(), s, con).size());
        GregorianCalendar hoy = new GregorianCalendar();
        assertEquals(0, VendedorDAO.getVendedores(c.getNombre(), s, hoy, hoy, con).get(0).getCargas());
        // a seller whose only day is tomorrow is not listed for today
        VendedorVO m = vendedor(s, c.getNombre(), persona("mia"), sector(c.getNombre()));
        // The new seller's only day is moved to tomorrow, so the list for today holds just the
        // first seller.
        sql("update \"GAS\".vendedordia set fecha = current_date + 1 where vendedor = " + m.getCodigo());
        ArrayList<VendedorVO> deHoy = VendedorDAO.getVendedores(c.getNombre(), s, iso(dia(0)), iso(dia(0)), con);
        assertEquals(1, deHoy.size());
        assertEquals(cod, deHoy.get(0).getCodigo());
        // The first value from getDinerosVendedor is the 5000 given to the seller in vendedor.
        assertEquals(5000, VendedorDAO.getDinerosVendedor(r, con)[0]);
        assertEquals(cod, VendedorDAO.getUltimoCodigoVendedor(r, con));
        VendedorDAO.EliminarVendedorDiasSectores(cod, con);
        assertTrue(VendedorDAO.getVendedorSectores(cod, con).isEmpty());
        VendedorDAO.CambiarEstado(cod, Estado.DESHABILITADO, con);
        // Once the seller is disabled, getUltimoCodigoVendedor returns 0 for the person.
        assertEquals(0L, VendedorDAO.getUltimoCodigoVendedor(r, con));
        // This seller has no guide, so EliminarVendedor deletes the row rather than disabling it.
        VendedorDAO.EliminarVendedor(cod, con);
        assertNull(valor("select 1 from \"GAS\".vendedor where codigo = " + cod));
    }

    // J20, J37, J5: a row in use stays: a seller with a guide is disabled, an address with a sale
    // and a product with a price are refused; an address that nothing uses is deleted
    @Test
    void filaEnUsoNoSeElimina() throws Exception {
        String s = sucursal(), doc = unico("DOC");
        CanalVO c = canal(false, s, null);
        long cod = vendedor(s, c.getNombre(), persona("eva"), sector(c.getNombre())).getCodigo();
        // The address codes come from "returning codigo". One address is then used by a sale and
        // the other is left unused.
        int usado = Integer.parseInt(valor("insert into \"GAS\".domicilio(calle) values ('USADO') returning codigo"));
        int libre = Integer.parseInt(valor("insert into \"GAS\".domicilio(calle) values ('LIBRE') returning codigo"));
        ejecutar("insert into \"GAS\".guiasalida(numerodocumento,fecha,vendedor) values (" + unico() + ",current_date," + cod + ");"
                + "insert into \"GAS\".tipodocumento(nombre) values ('" + doc + "');"
                + "insert into \"GAS\".venta(documento,numerodocumento,domicilio) values ('" + doc + "',1," + usado + ")");
        // The seller is used by a departure guide, so EliminarVendedor only sets its estado to 1.
        VendedorDAO.EliminarVendedor(cod, con);
        assertEquals("1", valor("select estado from \"GAS\".vendedor where codigo = " + cod));
        DomicilioVO d = new DomicilioVO();
        d.setCodigo(usado);
        // The message must match exactly, including the line break and the trailing space.
        assertEquals("El Domicilio no se puede borrar\nEsta siendo usado ", assertThrows(Exception.class, () -> DomicilioDAO.EliminarDomicilio(d, con)).getMessage());
        d.setCodigo(libre);
        DomicilioDAO.EliminarDomicilio(d, con);
        assertNull(valor("select 1 from \"GAS\".domicilio where codigo = " + libre));
        // The product from producto has a price row, so deleting it is refused.
        String p = producto()[0];
        assertEquals("Este Producto no se puede eliminar, esta siendo usado",
                assertThrows(Exception.class, () -> ProductoDAO.EliminarProducto("gas", F, H, p, con)).getMessage());
    }

    // J20
    @Test
    void vendedoresLibresYEntregasPendientes() throws Exception {
        String s = sucursal();
        CanalVO c = canal(false, s, null);
        SectorVO sec = sector(c.getNombre());
        String r = persona("ines"), libre = persona("olga");
        sql("update \"GAS\".personal set canal = '" + c.getNombre() + "' where rut in ('" + r + "','" + libre + "')");
        VendedorVO v = vendedor(s, c.getNombre(), r, sec);
        // Both persons belong to the channel but only one has a seller, so the other one is the
        // single free person.
        ArrayList<PersonalVO> libres = VendedorDAO.getVendedoresLibres(c.getNombre(), s, con);
        assertEquals(1, libres.size());
        assertEquals(libre, libres.get(0).getRut());
        long ped = unico();
        // The address code is the order code modulo 1000000000, which keeps it below that bound.
        // The destination is saved with estado 6 for this seller.
        sql("insert into \"GAS\".domicilio(codigo,calle,ciudad,sector) values (" + ped % 1000000000 + ",'CALLE','CIUDAD','" + sec.getNombre().toUpperCase() + "');"
                + "insert into \"GAS\".pedido(codigo,fecha,hora,estado,documento) values (" + ped + ",current_date,'10:00',1,'FACTURA DE VENTA');"
                + "insert into \"GAS\".pedidodestino(pedido,domicilio,estado,vendedor) values (" + ped + "," + ped % 1000000000 + ",6," + v.getCodigo() + ")");
        assertEquals(1, VendedorDAO.getEntregasPendientes(v, con).size());
        assertEquals(1, VendedorDAO.getVendedor(v.getCodigo(), con).getPedidos());
        // Setting a guide number on the destination makes it count for billing under guide 77 and
        // puts it among the deliveries on route.
        sql("update \"GAS\".pedidodestino set guiasalida = 77 where pedido = " + ped);
        assertEquals(1, VendedorDAO.getPedidosFacturacion(v.getCodigo().intValue(), 77, con));
        assertEquals(1, VendedorDAO.getEntregasEnRuta(v, con).size());
        // two pending destinations of one order share its PedidoVO and keep their own numbers
        long ped2 = unico();
        int d1 = (int) (unico() % 1000000000), d2 = (int) (unico() % 1000000000);
        String sc = sec.getNombre().toUpperCase();
        sql("insert into \"GAS\".domicilio(codigo,calle,ciudad,sector) values (" + d1 + ",'CALLE','CIUDAD','" + sc + "'),(" + d2 + ",'CALLE','CIUDAD','" + sc + "');"
                + "insert into \"GAS\".pedido(codigo,fecha,hora,estado,documento) values (" + ped2 + ",current_date,'10:00',1,'FACTURA DE VENTA');"
                + "insert into \"GAS\".pedidodestino(pedido,domicilio,estado,vendedor,numerodocumento) values (" + ped2 + "," + d1 + ",6," + v.getCodigo() + ",11),(" + ped2 + "," + d2 + ",6," + v.getCodigo() + ",12)");
        var pendientes = VendedorDAO.getEntregasPendientes(v, con);
        assertEquals(2, pendientes.size());
        // Both destinations refer to the same PedidoVO instance. Their numbers 11 and 12 add up to
        // 23, which shows each keeps its own number.
        assertSame(pendientes.get(0).getPedido(), pendientes.get(1).getPedido());
        assertEquals(23, pendientes.get(0).getNumero() + pendientes.get(1).getNumero());
    }

    // J20, J19
    @Test
    void vendedorConCajaDeSencilloYGuias() throws Exception {
        String s = sucursal(), caja = "CAJA (SENCILLO)";
        CanalVO c = canal(false, s, null);
        SectorVO sec = sector(c.getNombre());
        String r = persona("raul");
        VendedorVO v = new VendedorVO();
        v.setCodigo(VendedorDAO.getNextCode(con));
        v.setRutPersona(r);
        v.setNombreCanal(c.getNombre());
        v.setRecursoapoyo(new RecursoVO());
        v.setFechaSalidas(new ArrayList<>(Arrays.asList(new GregorianCalendar())));
        v.setSectores(new ArrayList<>(Arrays.asList(sec)));
        // This overload takes resource names and a branch. The update that follows sets the money
        // to 3000 for the "CAJA (SENCILLO)" resource.
        VendedorDAO.GuardarVendendor("gas", F, H, caja, caja, null, null, null, v, s, con);
        VendedorDAO.ActualizarVendedor("gas", F, H, caja, 3000, caja, null, null, null, v, s, con);
        long cod = v.getCodigo();
        // The resource row's valormoneda 3000 matches the seller's money. The guide with estado 0
        // dated today gives the seller a departure for the date queries below.
        sql("insert into \"GAS\".recursoapoyo(nombre,descripcion,valormoneda) values ('" + caja + "','SENCILLO',3000);"
                + "insert into \"GAS\".guiasalida(numerodocumento,fecha,vendedor,estado) values (" + unico() + ",current_date," + cod + ",0)");
        assertTrue(RecursoDAO.getRecursosApoyo(cod, r, "", con).stream().anyMatch(x -> x.getDineroCaja() == 3000 && r.equals(x.getrutPersona())));
        assertEquals(3000, RecursoDAO.getRecursosApoyob(cod, r, "", con).get(0).getDineroCaja2());
        // The three getRecursosApoyo variants are run on the same seller. Only the first two find
        // the cash resource.
        assertTrue(RecursoDAO.getRecursosApoyoc(cod, r, "", con).isEmpty());
        String peoneta = unico("PEONETA");
        // Moving the seller to another resource makes getRecursosApoyo return nothing.
        sql("insert into \"GAS\".recursoapoyo(nombre,descripcion,valormoneda) values ('" + peoneta + "','AYUDA',3000);"
                + "update \"GAS\".vendedor set recursoapoyo = '" + peoneta + "' where codigo = " + cod);
        assertTrue(RecursoDAO.getRecursosApoyo(cod, r, "", con).isEmpty());
        // FormatoFechaBD turns today into the date string the date-range queries expect.
        String hoy = Otros.FuncionesGenerales.FormatoFechaBD(new GregorianCalendar());
        assertEquals(1, VendedorDAO.getVendedorTodosDias(r, hoy, hoy, con).size());
        assertEquals(1, VendedorDAO.getFechasGuiasSalidas(cod, hoy, hoy, con).size());
        assertEquals(1, VendedorDAO.getVendedor(cod, hoy, hoy, con).getFechaSalidas().size());
        assertEquals(cod, VendedorDAO.getVendedores(sec.getNombre().toUpperCase(), new GregorianCalendar(), con).get(0).getCodigo());
    }

    // J20
    @Test
    void disponibleDescuentaLoAsignadoEnLaGuia() throws Exception {
        String s = sucursal();
        String[] prod = producto();
        CanalVO c = canal(false, s, null);
        String r = persona("mario");
        VendedorVO v = vendedor(s, c.getNombre(), r, sector(c.getNombre()));
        long g = unico(), p = unico();
        int dom = (int) (p % 1000000000);
        String pr = "'" + prod[0] + "','" + prod[1] + "'";
        // Guide g loads 10 units of the product, and a destination on that guide takes 3 of them.
        // The guide's estado 1 counts as one confirmed load.
        sql("insert into \"GAS\".guiasalida(numerodocumento,fecha,vendedor,estado) values (" + g + ",current_date," + v.getCodigo() + ",1);"
                + "insert into \"GAS\".guiavendedor(numerodocumento,persona,sucursal) values (" + g + ",'" + r + "','" + s + "');"
                + "insert into \"GAS\".guiamovimiento(numerodocumento,producto,proveedor,ct) values (" + g + "," + pr + ",10);"
                + "insert into \"GAS\".domicilio(codigo) values (" + dom + ");"
                + "insert into \"GAS\".pedidodestino(pedido,domicilio,guiasalida) values (" + p + "," + dom + "," + g + ");"
                + "insert into \"GAS\".pedidoproductosdestino(pedido,domicilio,producto,proveedor,cantidad) values (" + p + "," + dom + "," + pr + ",3)");
        GregorianCalendar hoy = new GregorianCalendar();
        VendedorVO l = VendedorDAO.getVendedores(c.getNombre(), hoy, hoy, con).get(0);
        assertEquals(1, l.getCargasConfirmadas());
        // The 7 available is the 10 loaded less the 3 assigned to the destination.
        assertEquals(7, l.getProductosDisponibles(con).get(0).getCantidadCT());
        assertEquals(prod[0], l.getProductosDisponibles(con).get(0).getProducto().getNombre());
    }

    // J21
    @Test
    void tipoFleteSeGuardaActualizaYElimina() throws Exception {
        String r = persona("tito");
        TipoFleteVO t = new TipoFleteVO();
        t.setNombre("FLETE");
        // The two times are one hour apart: 0 and 3600000 milliseconds from the epoch.
        t.setDesde(new Date(0));
        t.setHasta(new Date(3600000));
        t.setDia(2);
        t.setValorKilo(3.5f);
        t.setValorZKBS(1.5f);
        t.setRutPersona(new Rut(r));
        TipoFleteDAO.GuardarFlete(t, con);
        TipoFleteVO l = TipoFleteDAO.getTipoFletes(r, con).get(0);
        assertEquals(3.5f, l.getValorKilo());
        // The freight type reports the person's full name: first name, paternal surname and
        // maternal surname, upper-cased.
        assertEquals("TITO PAZ SOTO", l.getNombrePersonal());
        l.setDia(5);
        TipoFleteDAO.ActualizarFlete(l, con);
        assertEquals(5, TipoFleteDAO.getTipoFlete(l.getCodigo(), con).getDia());
        TipoFleteDAO.EliminarFlete(l.getCodigo(), con);
        assertTrue(TipoFleteDAO.getTipoFletes(r, con).isEmpty());
    }

    // J22
    @Test
    void metasDelAnoYDelMes() throws Exception {
        // The year is 3000 plus the remainder of unico() modulo 5000, so it lies between 3000 and
        // 7999.
        int ano = 3000 + (int) (unico() % 5000);
        MetaVO m = new MetaVO();
        // The month argument 2 is March, since GregorianCalendar counts months from 0. That is why
        // getMeta is queried with "-03-01".
        m.setFecha(new GregorianCalendar(ano, 2, 1));
        m.setKilos(500);
        MetaDAO.GuardarMeta(m, con);
        assertEquals(500, MetaDAO.getMetas(String.valueOf(ano), con).get(0).getKilos());
        m.setKilos(600);
        MetaDAO.ActualizarMeta(m, con);
        assertEquals(600, MetaDAO.getMeta(ano + "-03-01", con).getKilos());
        MetaDAO.EliminarMeta(m.getFecha(), con);
        assertTrue(MetaDAO.getMetas(String.valueOf(ano), con).isEmpty());
    }

    // J22
    @Test
    void metaActualSumaLosKilosDescargados() throws Exception {
        // The current total is read first, because other rows in the database may already count
        // toward it.
        int antes = MetaDAO.getMetaActual(con)[0];
        String[] prod = producto();
        long g = unico();
        // Sets this month's goal to 777 and records an unload of 4 empties plus 1 guarantee for
        // the 15 kg product, dated today.
        sql("insert into \"GAS\".meta values (date_trunc('month', current_date), 777) on conflict (mes) do update set kilos = 777;"
                + "insert into \"GAS\".guiasalida(numerodocumento,fecha) values (" + g + ",current_date);"
                + "insert into \"GAS\".descarga(producto,proveedor,guiasalida,vacios,garantia) values ('" + prod[0] + "','" + prod[1] + "'," + g + ",4,1)");
        int[] m = MetaDAO.getMetaActual(con);
        // The total grows by 75, which is 4 + 1 cylinders times 15 kilos.
        assertEquals(75, m[0] - antes);
        assertEquals(777, m[1]);
    }

    // J23
    @Test
    void datosEmpresaYFormatosDeReportes() throws Exception {
        // The static values are kept so they can be restored after CompletarDatosEmpresa
        // overwrites them.
        String nombre = DatosEmpresa.NOMBRE, giro = DatosEmpresa.GIRO;
        sql("insert into \"GAS\".datosempresa values ('NOMBRE','GAS SUR'),('GIRO','GAS'),('OTRO','X') "
                + "on conflict (nombre) do update set valor = excluded.valor");
        // Matching rows are copied into the static fields, and the extra OTRO row does not stop
        // the load.
        DatosEmpresaDAO.CompletarDatosEmpresa(con);
        assertEquals("GAS SUR", DatosEmpresa.NOMBRE);
        assertEquals("GAS", DatosEmpresa.GIRO);
        DatosEmpresa.NOMBRE = nombre;
        DatosEmpresa.GIRO = giro;
        // The rollback discards the inserted company data before the report rows are written.
        con.rollback();
        sql("insert into \"GAS\".reportes(reporte,codigo) values ('FACTURA',1),('GDESPACHO',0),('ZKBS',0),('GSALIDA',0),('LIQUIDACION',0) "
                + "on conflict (reporte) do update set codigo = excluded.codigo");
        ReportesDAO.completarDocumentos(con);
        // Stored code 1 selects FORMATO2, and ActualizarReporte below stores FORMATO9 as 8, so the
        // stored code is the format number minus one.
        assertEquals(FormatoDocumentos.FormatoFactura.FORMATO2, ReportesFactory.getInstance().getFACTURA());
        ArrayList<ArchivoDocumento> rs = new ArrayList<>();
        rs.add(FormatoDocumentos.FormatoFactura.FORMATO9);
        // The GDESPACHO entry is a file-based report, so its file name is stored in the archivo
        // column.
        rs.add(new Archivo(ArchivoDocumento.tipo.GDESPACHO, 1, "remoto", "Factura9.jasper", ""));
        ReportesDAO.ActualizarReporte("gas", F, H, rs, con);
        assertEquals("8", valor("select codigo from \"GAS\".reportes where reporte = 'FACTURA'"));
        assertEquals("Factura9.jasper", valor("select archivo from \"GAS\".reportes where reporte = 'GDESPACHO'"));
        ReportesDAO.completarDocumentos(con);
        assertEquals(FormatoDocumentos.FormatoFactura.FORMATO9, ReportesFactory.getInstance().getFACTURA());
        assertEquals("Factura9.jasper", ReportesFactory.getInstance().getGUIADESPACHO().getNombreReporte());
        // Leaves the shared singleton with FORMATO10 selected for the invoice.
        ReportesFactory.getInstance().setFACTURA(FormatoDocumentos.FormatoFactura.FORMATO10);
    }

    // J23
    @Test
    void reportesFactoryRechazaOtroTipo() {
        ReportesFactory f = ReportesFactory.getInstance();
        // A guide format passed as the invoice format is rejected, and the invoice keeps a
        // FACTURA-type format.
        assertThrows(IllegalArgumentException.class, () -> f.setFACTURA(FormatoDocumentos.FormatoGuiaSalida.FORMATO1));
        assertEquals(ArchivoDocumento.tipo.FACTURA, f.getFACTURA().getTipo());
        // An unknown code such as 99 falls back to FORMATO1.
        assertEquals(FormatoDocumentos.FormatoFactura.FORMATO1, FormatoDocumentos.FormatoFactura.valueOf(99));
        assertEquals(FormatoDocumentos.FormatoFactura.FORMATO2, FormatoDocumentos.FormatoFactura.valueOfReportName("Factura2.jasper"));
    }

    // J24
    @Test
    void primerInicioYTutorial() throws Exception {
        // The start-up load runs twice. The second run must not fail, and each seed table must
        // hold at least one row.
        IngresoInicioDAO.IngresoDAO(con);
        IngresoInicioDAO.IngresoDAO(con);
        for (String t : new String[]{"proveedor", "producto", "servicio", "productoproveedor", "operacion", "tipodocumento", "metodopago", "impuestos"}) {
            assertEquals("t", valor("select count(*) > 0 from \"GAS\"." + t), t);
        }
        String c = unico("CAN");
        // One bare row is inserted into each table the tutorial steps look at before the tutorial
        // answers are checked.
        sql("insert into \"GAS\".canal(nombre) values ('" + c + "');insert into \"GAS\".sector(nombre) values ('" + c + "');"
                + "insert into \"GAS\".personal(rut) values ('" + c + "');insert into \"GAS\".vehiculo(patente) values ('" + c + "');"
                + "insert into \"GAS\".precioproducto(producto) values ('" + c + "');insert into \"GAS\".detallesalida(producto) values ('" + c + "');"
                + "insert into \"GAS\".vendedor(codigo) values (" + unico() + ");insert into \"GAS\".guiasector(sector) values ('" + c + "')");
        assertEquals("bienvenido.jsp", IngresoInicioDAO.TutorialDAO(con));
        assertEquals("", IngresoInicioDAO.TutorialSiNoDAO(con));
        assertTrue(IngresoInicioDAO.TutorialFrameDAO(con));
        for (String paso : new String[]{IngresoInicioDAO.TutorialSiguienteCanalDAO(con), IngresoInicioDAO.TutorialSiguienteSectorDAO(con),
            IngresoInicioDAO.TutorialSiguientePersonalDAO(con), IngresoInicioDAO.TutorialSiguienteVehiculoDAO(con),
            IngresoInicioDAO.TutorialSiguientePrecioProductoDAO(con), IngresoInicioDAO.TutorialSiguienteGuiaDAO(con)}) {
            assertEquals("No", paso);
        }
        assertEquals("", IngresoInicioDAO.TutorialSiguienteCordinacionDAO(con));
    }

    // J24
    @Test
    void documentosYaEmitidos() throws Exception {
        int n = (int) (unico() % 1000000000);
        claves("tipodocumento", "FACTURA DE VENTA");
        sql("insert into \"GAS\".venta(documento,numerodocumento) values ('FACTURA DE VENTA'," + n + ")");
        assertTrue(IngresoInicioDAO.ComprobarDocumentoDAO(con, "FACTURA DE VENTA", n));
        // A null document number is reported as not issued.
        assertFalse(IngresoInicioDAO.ComprobarDocumentoDAO(con, "FACTURA DE VENTA", null));
        // The list holds blanks, an empty entry, 1 and n. It is reported as issued because n is in
        // the sales table.
        assertTrue(IngresoInicioDAO.ComprobarDocumentoMasivoDAO(con, null, null, " 1, ," + n));
        assertEquals(n, IngresoInicioDAO.getDocumentosMasivos(n + "," + n, con).get(0).getCantidadDomicilios());
        // A non-numeric entry makes the check throw a RuntimeException.
        assertThrows(RuntimeException.class, () -> IngresoInicioDAO.ComprobarDocumentoMasivoDAO(con, null, null, "x"));
        // a list with no numbers finds none
        assertFalse(IngresoInicioDAO.ComprobarDocumentoMasivoDAO(con, null, null, " , "));
        assertTrue(IngresoInicioDAO.getDocumentosMasivos("", con).isEmpty());
    }

    // J25
    @Test
    void afpYSalud() throws Exception {
        AFPVO a = new AFPVO();
        a.setNombre(unico("AFP"));
        a.setValor(11.5f);
        // The AFP is saved at 11.5 and updated to 12. Reading it back checks that the update
        // reached the row.
        AFPDAO.GuardarAFP(a, con);
        a.setValor(12f);
        AFPDAO.ActualizarAFP(a, con);
        assertEquals(12f, AFPDAO.getAFP(a.getNombre(), con).getValor());
        assertTrue(AFPDAO.getAFPs(con).stream().anyMatch(x -> a.getNombre().equals(x.getNombre())));
        AFPDAO.EliminarAFP(a, con);
        assertNull(AFPDAO.getAFP(a.getNombre(), con));
        SaludVO s = new SaludVO();
        s.setNombre(unico("ISA"));
        s.setValor(7f);
        s.setFijo(0);
        SaludDAO.GuardarSalud(s, con);
        // The health fund is saved with fijo 0 and updated to 30000, and getSalud by name must
        // return 30000.
        s.setFijo(30000);
        SaludDAO.ActualizarSalud(s, con);
        assertEquals(30000, SaludDAO.getSalud(s.getNombre(), con).getFijo());
        assertTrue(SaludDAO.getSalud(con).stream().anyMatch(x -> s.getNombre().equals(x.getNombre())));
        // After deletion, the lookup by name gives null.
        SaludDAO.EliminarSalud(s, con);
        assertNull(SaludDAO.getSalud(s.getNombre(), con));
    }
}
