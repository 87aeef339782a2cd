/*
 * Mutable address record with contact data, purchase dates, staff RUTs and a linked client.
 * Optional text parts (block, depto, casa, numero, rutCliente) are normalized on set, so null,
 * blank or the literal text null becomes null, and most of their getters return an empty string
 * for null; calle and ciudad are uppercased and must be non-blank. The client is held either as a
 * ClienteVO or only as its RUT text: getCliente(Connection) loads it through ClienteDAO on demand,
 * and getRutCliente derives the RUT from a loaded client. getDireccion joins the address parts
 * into one display line.
 */
package VO;

import DAO.ClienteDAO;

import Otros.Rut;

import java.sql.Connection;
import java.util.GregorianCalendar;

public class DomicilioVO {

    /**
     * -1 marks an address without a code; both constructors use it as the fallback.
     */
    private Integer codigo;
    private Integer maximo;
    private Integer promedio;
    private Integer destandar;
    private int cant;
    private String calle;
    private String numero;
    private String block;
    private String depto;
    private String casa;
    private String localidad;
    private String ciudad;
    private String nombreSector;
    private String fono;
    private String tipo;
    private String contacto1;
    private String fono1;
    private String contacto2;
    private String fono2;
    private String contacto3;
    private String fono3;
    private String rutCliente;
    private String predio;
    private String mail1;
    private String mail2;
    private String mail3;
    /**
     * Loaded client; may be null while rutCliente alone identifies it.
     */
    private ClienteVO cliente;
    private String referencia;
    private String obs;
    private String ac;
    private GregorianCalendar fechaCompra;
    private GregorianCalendar fechaCompra2;
    private String comp;
    /**
     * Staff RUTs are stored as Rut objects but exposed as text by their getters.
     */
    private Rut atendidoPor;
    private String nombreVendedor;
    private String prod;
    private String fregistro;
    private Rut ingresadoPor;
    private boolean aviso;

    public boolean isAviso() {
        return aviso;
    }

    public void setAviso(boolean aviso) {
        this.aviso = aviso;
    }

    public String getReferencia() {
        // Treats both null and the stored text null as missing, since setReferencia accepts either
        // unchanged.
        if (referencia == null || referencia.equals("null")) {
            return "";
        } else {
            return referencia;
        }
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public String getObs() {
        // A missing value reads as a default label instead of empty text; getAc below does the
        // same with NO.
        if (obs == null || obs.equals("null")) {
            return "Sin Observacion";
        } else {
            return obs;
        }
    }

    public void setObs(String obs) {
        this.obs = obs;
    }

    public String getAc() {
        if (ac == null || ac.equals("null")) {
            return "NO";
        } else {
            return ac;
        }
    }

    public void setAc(String ac) {
        this.ac = ac;
    }

    /**
     * Starts with code -1 and empty calle and ciudad by direct assignment, since the setters would
     * reject empty values.
     */
    public DomicilioVO() {
        this.codigo = -1;
        this.ciudad = "";
        this.calle = "";
    }

    public DomicilioVO(Integer codigo) {
        // Null or anything below -1 becomes -1, e.g. -7 gives -1 while 0 is kept; calle and ciudad
        // stay null with this constructor.
        if (codigo == null || codigo < -1) {
            codigo = -1;
        }
        this.codigo = codigo;
    }

    public String getPredio() {
        if (predio == null || predio.equals("null")) {
            return "";
        } else {
            return predio;
        }
    }

    public void setPredio(String predio) {
        this.predio = predio;
    }

    public Integer getCodigo() {
        return codigo;
    }

    public void setCodigo(Integer codigo) {
        this.codigo = codigo;
    }

    public Integer getMaximo() {
        return maximo;
    }

    public void setMaximo(Integer maximo) {
        this.maximo = maximo;
    }

    public Integer getPromedio() {
        return promedio;
    }

    public void setPromedio(Integer promedio) {
        this.promedio = promedio;
    }

    public Integer getDevEstandar() {
        return destandar;
    }

    public void setDevEstandar(Integer destandar) {
        this.destandar = destandar;
    }

    public String getBlock() {
        if (block == null) {
            return "";
        } else {
            return block;
        }
    }

    public void setBlock(String block) {
        // Blank or the text null is stored as null so getBlock reports an empty string; depto,
        // casa and numero use the same rule.
        if (block == null || block.trim().equals("") || block.equals("null")) {
            block = null;
        }
        this.block = block;
    }

    public String getCalle() {
        return calle;
    }

    public void setCalle(String calle) {
        // Rejects null or whitespace-only input and stores the rest in upper case, e.g. av sur
        // becomes AV SUR; setCiudad follows the same rule.
        if (calle == null || calle.trim().equals("")) {
            throw new IllegalArgumentException("Debe Ingresar una Calle Valida");
        } else {
            this.calle = calle.toUpperCase();
        }
    }

    public String getCiudad() {
        return ciudad;
    }

    public void setCiudad(String ciudad) {
        if (ciudad == null || ciudad.trim().equals("")) {
            throw new IllegalArgumentException("Debe Ingresar una Ciudad Valida");
        }
        this.ciudad = ciudad.toUpperCase();
    }

    public String getDepto() {
        if (depto == null) {
            return "";
        } else {
            return depto;
        }
    }

    public void setDepto(String depto) {
        if (depto == null || depto.trim().equals("") || depto.equals("null")) {
            depto = null;
        }
        this.depto = depto;
    }

    public String getCasa() {
        if (casa == null) {
            return "";
        } else {
            return casa;
        }
    }

    public void setCasa(String casa) {
        if (casa == null || casa.trim().equals("") || casa.equals("null")) {
            casa = null;
        }
        this.casa = casa;
    }

    public String getNombreSector() {
        if (nombreSector == null) {
            return "";
        } else {
            return nombreSector;
        }
    }

    public void setNombreSector(String nombreSector) {
        this.nombreSector = nombreSector;
    }

    public String getNumero() {
        if (numero == null) {
            return "";
        } else {
            return numero;
        }
    }

    public void setNumero(String numero) {
        if (numero == null || numero.trim().equals("") || numero.equals("null")) {
            numero = null;
        }
        this.numero = numero;
    }

    /**
     * Appends only the parts that are present, e.g. calle AV SUR, numero 12, no block, depto 3
     * gives AV SUR 12 Depto 3.
     */
    public String getDireccion() {
        String salida = getCalle();
        if (!getNumero().equals("")) {
            salida += " " + getNumero();
        }
        if (!getBlock().equals("")) {
            salida += " Block " + getBlock();
        }
        if (!getDepto().equals("")) {
            salida += " Depto " + getDepto();
        }
        return salida;
    }

    /**
     * Loads the client from ClienteDAO the first time it is needed, when only the RUT text is
     * known, and caches it; if the lookup leaves it null, a later call tries again.
     */
    public ClienteVO getCliente(Connection con) throws Exception {
        if (cliente == null) {
            if (this.rutCliente != null) {
                cliente = ClienteDAO.getCliente(new Rut(this.rutCliente), con);
            }
        }
        return cliente;
    }

    /**
     * Returns only what is already loaded and never queries the database.
     */
    public ClienteVO getCliente() throws Exception {
        return cliente;
    }

    public boolean tieneCliente() {
        // A client counts as present when either the loaded object or a non-empty RUT text exists.
        if (cliente == null && (rutCliente == null || rutCliente.isEmpty())) {
            return false;
        } else {
            return true;
        }
    }

    public void setCliente(ClienteVO cliente) {
        // Clearing rutCliente makes getRutCliente derive the RUT from this client instead of
        // returning an older one.
        this.rutCliente = null;
        this.cliente = cliente;
    }

    public String getRutCliente() {
        // Derives the RUT text from a loaded client and caches it in rutCliente, so this getter
        // changes state; with neither set it returns an empty string.
        if (rutCliente == null && cliente != null) {
            rutCliente = cliente.getRut().toString();
        } else {
            if (rutCliente == null && cliente == null) {
                return "";
            }
        }
        return rutCliente;
    }

    public void setRutCliente(String rutCliente) {
        // Blank or the text null is stored as null, which makes tieneCliente and
        // getCliente(Connection) treat the RUT as absent.
        if (rutCliente == null || rutCliente.trim().equals("") || rutCliente.equals("null")) {
            rutCliente = null;
        }
        this.rutCliente = rutCliente;
    }

    public String getNombreCompletoCliente() {
        try {
            // Uses the no-connection getter, so no lookup happens; a missing client or any
            // exception yields an empty string.
            if (getCliente() == null) {
                return "";
            }
            return getCliente().getNombreCompleto();
        } catch (Exception ex) {
            return "";
        }

    }

    public String getFono() {
        return fono;
    }

    public void setFono(String fono) {
        this.fono = fono;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getContacto1() {
        return contacto1;
    }

    public void setContacto1(String contacto1) {
        this.contacto1 = contacto1;
    }

    public String getContacto2() {
        return contacto2;
    }

    public void setContacto2(String contacto2) {
        this.contacto2 = contacto2;
    }

    public String getContacto3() {
        return contacto3;
    }

    public void setContacto3(String contacto3) {
        this.contacto3 = contacto3;
    }

    public String getFono1() {
        return fono1;
    }

    public void setFono1(String fono1) {
        this.fono1 = fono1;
    }

    public String getFono2() {
        // Unlike fono1 and fono3, a missing second phone reads as an empty string.
        if (fono2 == null) {
            return "";
        }
        return fono2;
    }

    public void setFono2(String fono2) {
        this.fono2 = fono2;
    }

    public String getFono3() {
        return fono3;
    }

    public void setFono3(String fono3) {
        this.fono3 = fono3;
    }

    public String getLocalidad() {
        if (localidad == null) {
            return "";
        } else {
            return localidad;
        }
    }

    public void setLocalidad(String localidad) {
        this.localidad = localidad;
    }

    public String getMail1() {
        return mail1;
    }

    public String getMail2() {
        return mail2;
    }

    public String getMail3() {
        return mail3;
    }

    public void setMail1(String mail1) {
        this.mail1 = mail1;
    }

    public void setMail2(String mail2) {
        this.mail2 = mail2;
    }

    public void setMail3(String mail3) {
        this.mail3 = mail3;
    }

    public String getComp() {
        return comp;
    }

    public void setComp(String comp) {
        this.comp = comp;
    }

    public GregorianCalendar getFechaCompra() {
        return fechaCompra;
    }

    public void setFechaCompra(GregorianCalendar fechaCompra) {
        this.fechaCompra = fechaCompra;
    }

    public GregorianCalendar getFechaCompra2() {
        return fechaCompra2;
    }

    public void setFechaCompra2(GregorianCalendar fechaCompra2) {
        this.fechaCompra2 = fechaCompra2;
    }

    /**
     * Returns the Rut's text form, or an empty string when unset; DomicilioPrestamoVO relies on
     * the empty string to skip rebuilding a Rut.
     */
    public String getAtendidoPor() {
        if (atendidoPor == null) {
            return "";
        }
        return atendidoPor.toString();
    }

    public void setAtendidoPor(Rut atendidoPor) {
        this.atendidoPor = atendidoPor;
    }

    public String getIngresadoPor() {
        if (ingresadoPor == null) {
            return "";
        }
        return ingresadoPor.toString();
    }

    public void setIngresadoPor(Rut ingresadoPor) {
        this.ingresadoPor = ingresadoPor;
    }

    public String getNombreVendedor() {
        return nombreVendedor;
    }

    public void setNombreVendedor(String nombreVendedor) {
        this.nombreVendedor = nombreVendedor;
    }

    public String getfechaRegistro() {
        // Stored as plain text, not as a calendar like fechaCompra.
        return this.fregistro;
    }

    public void setfechaRegistro(String fregistro) {
        this.fregistro = fregistro;
    }

    public String getProductoCANT() {
        return this.prod;
    }

    public void setProductoCANT(String prod) {
        this.prod = prod;
    }

    public int getCant() {
        return cant;
    }

    public void setCant(int cant) {
        this.cant = cant;
    }

    /**
     * Simple pair of a type code and an int count.
     */
    public static class TipoDomicilio {

        private String tipo;
        private int cantidad;

        public int getCantidad() {
            return cantidad;
        }

        public void setCantidad(int cantidad) {
            this.cantidad = cantidad;
        }

        public String getTipo() {
            return tipo;
        }

        public void setTipo(String tipo) {
            this.tipo = tipo;
        }

    }

}
