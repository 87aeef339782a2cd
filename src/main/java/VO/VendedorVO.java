/*
 * Holds one vendor's assignment (person, vehicle, channel, support resource, sectors) plus
 * delivery counters, and fills derived or database-backed values lazily on first read. Display
 * getters such as getRutPersona or getPatenteMovil copy a value from the linked object the first
 * time their own field is unset, then keep returning that cached copy even if the linked object is
 * replaced. Getters taking a Connection query VendedorDAO or GuiaSalidaDAO once and keep the
 * result, so a reload needs the field reset through its setter first. isEnLocal, based only on the
 * confirmed-load count, gates both getGuiaActual and isPedidoFacturar.
 */
package VO;

import DAO.GuiaSalidaDAO;
import DAO.VendedorDAO;

import Otros.FuncionesGenerales;
import Otros.Rut;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;

public class VendedorVO {

    private String recursoapoyob;
    private String recursoapoyoc;
    private String recursoapoyod;
    private String recursoapoyoe;
    private String nombreRecursoApoyo;
    private String nombreRecursoApoyob;
    private String nombreRecursoApoyoc;
    private String nombreRecursoApoyod;
    private String nombreRecursoApoyoe;
    private Long codigo;
    private PersonalVO persona;
    private String rutPersona;
    private String nombrePersona;
    private VehiculoVO movil;
    private String patenteMovil;
    private CanalVO canal;
    private String nombreCanal;
    private String sucursal;
    private RecursoVO recursoapoyo;
    /**
     * Nullable; getDinero reports a null amount as 0 instead of returning null.
     */
    private Integer dinero;
    private ArrayList<GregorianCalendar> fechaSalidas;
    private ArrayList<String> fechaSalidasTexto;
    /**
     * Starts as an empty list so getListaSectores has something to walk, but setSectores can still
     * replace it with null.
     */
    private ArrayList<SectorVO> sectores = new ArrayList();
    /**
     * Cache of sector names that getListaSectores builds once from sectores; later changes to
     * sectores do not rebuild it.
     */
    private ArrayList<String> listaSectores;
    /**
     * Null means not loaded yet; getPedidosPendientes fills it from VendedorDAO using the
     * connection the caller passes.
     */
    private ArrayList<PedidoDestinoVO> pedidosPendientes;
    /**
     * Null means not loaded yet; getPedidosEnRuta fills it from VendedorDAO using the connection
     * the caller passes.
     */
    private ArrayList<PedidoDestinoVO> pedidosEnRuta;
    private String observacion;
    private String nombreCompletoPersona;
    private String nombreMovil;
    /**
     * Null or 0 means unknown and triggers a lookup in getGuiaActual; -1 is stored after a failed
     * lookup and is then returned as is.
     */
    private Long guiaActual;
    private int nanulado;
    private int entregados;
    private int cargas = 0;
    /**
     * Zero here makes isEnLocal true, which turns off the guide and invoicing lookups.
     */
    private int cargasConfirmadas;
    private int cargasNoConfirmada = 0;
    private int descargas = 0;
    private int pedidos = 0;
    private int pedidosCargados;
    private int pedidosRealizados = 0;
    private int pedidosNoRealizados = 0;
    /**
     * An empty list means not loaded: getProductosDisponibles calls the DAO again on every read
     * while it stays empty.
     */
    private ArrayList<GuiaProductoVO> productosDisponibles = new ArrayList();
    /**
     * Boxed so that null can mean isPedidoFacturar has not computed it yet.
     */
    private Boolean pedidoFacturar;

    /**
     * @return the canal
     */
    public CanalVO getCanal() {
        return canal;
    }

    /**
     * @return the movil
     */
    public VehiculoVO getMovil() {
        return movil;
    }

    /**
     * @return the persona
     */
    public PersonalVO getPersona() {
        return persona;
    }

    /**
     * @return the sectores
     */
    public ArrayList<SectorVO> getSectores() {
        return sectores;
    }

    /**
     * @return the recursoapoyo
     */
    public RecursoVO getRecursoapoyo() {
        return recursoapoyo;
    }

    /**
     * @return the sucursal
     */
    public String getSucursal() {
        // A null branch comes back as an empty string; getNombreSucursal returns the same value.
        if (sucursal != null) {
            return sucursal;
        } else {
            return "";
        }
    }

    /**
     * @return the codigo
     */
    public Long getCodigo() {
        return codigo;
    }

    /**
     * @return the dinero
     */
    public Integer getDinero() {
        if (dinero != null) {
            return dinero;
        } else {
            return 0;
        }
    }

    /**
     * @return the fechaSalidas
     */
    public ArrayList<GregorianCalendar> getFechaSalidas() {
        return fechaSalidas;
    }

    /**
     * @return the observacion
     */
    public String getObservacion() {
        if (observacion != null) {
            return observacion;
        } else {
            return "";
        }
    }

    /**
     * @param canal the canal to set
     */
    public void setCanal(CanalVO canal) {
        this.canal = canal;
    }

    /**
     * @param movil the movil to set
     */
    public void setMovil(VehiculoVO movil) {
        this.movil = movil;
    }

    /**
     * @param persona the persona to set
     */
    public void setPersona(PersonalVO persona) {
        this.persona = persona;
    }

    /**
     * @param sectores the sectores to set
     */
    public void setSectores(ArrayList<SectorVO> sectores) {
        this.sectores = sectores;
    }

    /**
     * @param recursoapoyo the recursoapoyo to set
     */
    public void setRecursoapoyo(RecursoVO recursoapoyo) {
        this.recursoapoyo = recursoapoyo;
    }

    /**
     * @param sucursal the sucursal to set
     */
    public void setSucursal(String sucursal) {
        this.sucursal = sucursal;
    }

    public void setNombreCanal(String nombreCanal) {
        this.nombreCanal = nombreCanal;
    }

    public void setNombreRecursoApoyo(String nombreRecursoApoyo) {
        this.nombreRecursoApoyo = nombreRecursoApoyo;
    }

    public void setPatenteMovil(String patenteMovil) {
        this.patenteMovil = patenteMovil;
    }

    public void setRutPersona(String rutPersona) {
        this.rutPersona = rutPersona;
    }

    public void setFechaSalidas(ArrayList<GregorianCalendar> fechaSalidas) {
        this.fechaSalidas = fechaSalidas;
    }

    public void setObservacion(String observacion) {
        this.observacion = observacion;
    }

    /**
     * @return the rutPersona
     */
    public String getRutPersona() {
        // Copies the RUT from the linked person only while the field is null and caches it, so a
        // later setPersona does not change the result unless setRutPersona(null) is called first.
        if ((rutPersona == null) && (persona != null)) {
            rutPersona = persona.getRut();
        }
        return rutPersona;
    }

    /**
     * @return the nombrePersona
     */
    public String getNombrePersona() {
        // Same cache-on-first-read rule as getRutPersona, taking the person's full name.
        if ((nombrePersona == null) && (persona != null)) {
            nombrePersona = persona.getNombreCompleto();
        }
        return nombrePersona;
    }

    /**
     * @return the nombreCanal
     */
    public String getNombreCanal() {
        // Same cache-on-first-read rule, taking the channel's name; returns null when neither the
        // field nor canal is set.
        if ((nombreCanal == null) && (canal != null)) {
            nombreCanal = canal.getNombre();
        }
        return nombreCanal;
    }

    /**
     * @return the patenteMovil
     */
    public String getPatenteMovil() {
        // The literal text "null" is treated like a missing value, both when deciding to copy the
        // plate from movil and when returning, so either case yields an empty string rather than
        // null.
        if ((patenteMovil == null || patenteMovil.equals("null")) && (movil != null)) {
            patenteMovil = movil.getPatente();
        }
        if (patenteMovil != null && !patenteMovil.equals("null")) {
            return patenteMovil;
        } else {
            return "";
        }
    }

    /**
     * @return the nombreMovil
     */
    public String getNombreMovil() {
        // Same rule as getPatenteMovil, using the vehicle's name instead of its plate.
        if ((nombreMovil == null || nombreMovil.equals("null")) && (movil != null)) {
            nombreMovil = movil.getNombre();
        }
        if (nombreMovil != null && !nombreMovil.equals("null")) {
            return nombreMovil;
        } else {
            return "";
        }
    }

    /**
     * @return the nombreRecursoApoyo
     */
    public String getNombreRecursoApoyo() {
        // Same rule as getPatenteMovil, using the support resource's name.
        if ((nombreRecursoApoyo == null || nombreRecursoApoyo.equals("null")) && (recursoapoyo != null)) {
            nombreRecursoApoyo = recursoapoyo.getNombre();
        }
        if (nombreRecursoApoyo != null && !nombreRecursoApoyo.equals("null")) {
            return nombreRecursoApoyo;
        } else {
            return "";
        }
    }

    /**
     * @return the listaSectores
     */
    public ArrayList<String> getListaSectores() {
        // Builds the name list once, in the order of sectores; returns null only when sectores was
        // set to null before the first call.
        if ((listaSectores == null) && (sectores != null)) {
            listaSectores = new ArrayList();
            for (int i = 0; i < getSectores().size(); i++) {
                listaSectores.add(getSectores().get(i).getNombre());
            }
        }
        return listaSectores;
    }

    /**
     * @return the fechaSalidasTexto
     */
    public ArrayList<String> getFechasSalidasTexto() {
        // Formats each departure date once with FuncionesGenerales.FormatoFechaBD and caches the
        // strings in the same order; a later setFechaSalidas does not rebuild them, and a null
        // fechaSalidas gives null.
        if ((fechaSalidasTexto == null) && (fechaSalidas != null)) {
            fechaSalidasTexto = new ArrayList();
            for (int i = 0; i < getFechaSalidas().size(); i++) {
                fechaSalidasTexto.add(FuncionesGenerales.FormatoFechaBD(getFechaSalidas().get(i)));
            }
        }
        return fechaSalidasTexto;
    }

    /**
     * @return the nombreCompletoPersona
     */
    public String getNombreCompletoPersona() {
        if ((nombreCompletoPersona == null) && (persona != null)) {
            nombreCompletoPersona = persona.getNombreCompleto();
        }
        return nombreCompletoPersona;
    }

    /**
     * Returns the same value as getSucursal, with null turned into an empty string.
     */
    public String getNombreSucursal() {
        if (sucursal != null) {
            return sucursal;
        } else {
            return "";
        }
    }

    /**
     * @param codigo the codigo to set
     */
    public void setCodigo(Long codigo) {
        this.codigo = codigo;
    }

    /**
     * @param dinero the dinero to set
     */
    public void setDinero(Integer dinero) {
        this.dinero = dinero;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final VendedorVO other = (VendedorVO) obj;
        // The != test covers the same Long reference and both-null, and equals covers distinct
        // Long objects holding the same value, so two vendors with null codigo count as equal.
        if (this.codigo != other.codigo && (this.codigo == null || !this.codigo.equals(other.codigo))) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 5;
        // Hash depends only on codigo, in step with equals; a null codigo hashes to 71 * 5 = 355.
        hash = 71 * hash + (this.codigo != null ? this.codigo.hashCode() : 0);
        return hash;
    }

    /**
     * @return the cargas
     */
    public int getCargas() {
        return cargas;
    }

    /**
     * @param cargas the cargas to set
     */
    public void setCargas(int cargas) {
        this.cargas = cargas;
    }

    /**
     * @return the cargasNoConfirmada
     */
    public int getCargasNoConfirmada() {
        return cargasNoConfirmada;
    }

    /**
     * @param cargasNoConfirmada the cargasNoConfirmada to set
     */
    public void setCargasNoConfirmada(int cargasNoConfirmada) {
        this.cargasNoConfirmada = cargasNoConfirmada;
    }

    /**
     * @return the descargas
     */
    public int getDescargas() {
        return descargas;
    }

    /**
     * @param descargas the descargas to set
     */
    public void setDescargas(int descargas) {
        this.descargas = descargas;
    }

    /**
     * @return the pedidos
     */
    public int getPedidos() {
        return pedidos;
    }

    /**
     * @param pedidos the pedidos to set
     */
    public void setPedidos(int pedidos) {
        this.pedidos = pedidos;
    }

    /**
     * @return the pedidosNoRealizados
     */
    public int getPedidosNoRealizados() {
        return pedidosNoRealizados;
    }

    /**
     * @param pedidosNoRealizados the pedidosNoRealizados to set
     */
    public void setPedidosNoRealizados(int pedidosNoRealizados) {
        this.pedidosNoRealizados = pedidosNoRealizados;
    }

    /**
     * @return the entregados
     */
    public int getEntregados() {
        return entregados;
    }

    /**
     * @param entregados the entregados to set
     */
    public void setEntregados(int entregados) {
        this.entregados = entregados;
    }

    /**
     * @return the nanulado
     */
    public int getNanulado() {
        return nanulado;
    }

    /**
     * @param nanulado the nanulado to set
     */
    public void setNanulado(int nanulado) {
        this.nanulado = nanulado;
    }

    /**
     * @return the pedidosRealizados
     */
    public int getPedidosRealizados() {
        return pedidosRealizados;
    }

    /**
     * @param pedidosRealizados the pedidosRealizados to set
     */
    public void setPedidosRealizados(int pedidosRealizados) {
        this.pedidosRealizados = pedidosRealizados;
    }

    /**
     * @return the pedidosPendientes
     */
    public ArrayList<PedidoDestinoVO> getPedidosPendientes(Connection con) {

        // Queries only while the field is null. On an exception the error is logged and an empty
        // list is stored, so the failed lookup is not retried on later calls.
        if (pedidosPendientes == null) {
            try {
                pedidosPendientes = VendedorDAO.getEntregasPendientes(this, con);
            } catch (Exception ex) {
                if (pedidosPendientes == null) {
                    pedidosPendientes = new ArrayList();
                }
                Logger.getLogger(VendedorVO.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        return pedidosPendientes;
    }

    /**
     * @return the pedidosEnRuta
     */
    public ArrayList<PedidoDestinoVO> getPedidosEnRuta(Connection con) {
        // Same load-once rule as getPedidosPendientes, using VendedorDAO.getEntregasEnRuta.
        if (pedidosEnRuta == null) {
            try {
                pedidosEnRuta = VendedorDAO.getEntregasEnRuta(this, con);
            } catch (Exception ex) {
                if (pedidosEnRuta == null) {
                    pedidosEnRuta = new ArrayList();
                }
                Logger.getLogger(VendedorVO.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return pedidosEnRuta;
    }

    /**
     * @param pedidosEnRuta the pedidosEnRuta to set
     */
    public void setPedidosEnRuta(ArrayList<PedidoDestinoVO> pedidosEnRuta) {
        this.pedidosEnRuta = pedidosEnRuta;
    }

    /**
     * @param pedidosPendientes the pedidosPendientes to set
     */
    public void setPedidosPendientes(ArrayList<PedidoDestinoVO> pedidosPendientes) {
        this.pedidosPendientes = pedidosPendientes;
    }

    /**
     * @return the cargasConfirmadas
     */
    public int getCargasConfirmadas() {
        return cargasConfirmadas;
    }

    /**
     * @param cargasConfirmadas the cargasConfirmadas to set
     */
    public void setCargasConfirmadas(int cargasConfirmadas) {
        this.cargasConfirmadas = cargasConfirmadas;
    }

    public ArrayList<GuiaProductoVO> getProductosDisponibles(Connection con) {
        // Runs the DAO whenever the list is still empty, including after an earlier call that
        // failed or found nothing; errors are only logged and the current list is returned.
        if (productosDisponibles.size() == 0) {
            try {
                VendedorDAO.CompletarDisponible(this, con);
            } catch (Exception ex) {
                Logger.getLogger(VendedorVO.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return productosDisponibles;
    }

    /**
     * @param productosDisponibles the productosDisponibles to set
     */
    public void setProductosDisponibles(ArrayList<GuiaProductoVO> productosDisponibles) {
        this.productosDisponibles = productosDisponibles;
    }

    public boolean isEnLocal() {
        // Zero confirmed loads counts as en local; getGuiaActual then returns null and
        // isPedidoFacturar returns false without querying.
        return getCargasConfirmadas() == 0;
    }

    /**
     * @return the pedidosCargados
     */
    public int getPedidosCargados() {
        return pedidosCargados;
    }

    /**
     * @param pedidosCargados the pedidosCargados to set
     */
    public void setPedidosCargados(int pedidosCargados) {
        this.pedidosCargados = pedidosCargados;
    }

    /**
     * @return the guiaActual
     */
    public Long getGuiaActual(Connection con) {
        // Returns null whenever isEnLocal is true, leaving the cached value untouched. Otherwise
        // it looks up the guide by the vendor's RUT once; an SQLException stores -1, which is
        // neither null nor 0, so later calls return -1 without retrying. Only SQLException is
        // caught, and any other exception reaches the caller.
        if (!isEnLocal()) {
            if (guiaActual == null || guiaActual == 0) {
                try {
                    guiaActual = GuiaSalidaDAO.getGuiaActual(new Rut(getRutPersona()), con);
                } catch (SQLException ex) {
                    guiaActual = -1L;
                }
            }
            return guiaActual;
        }
        return null;
    }

    /**
     * @param guiaActual the guiaActual to set
     */
    public void setGuiaActual(Long guiaActual) {
        this.guiaActual = guiaActual;
    }

    /**
     * @return the pedidoFacturar
     */
    public boolean isPedidoFacturar(Connection con) {
        // Returns false without a query while isEnLocal is true. Otherwise it passes the vendor
        // code and current guide, both narrowed with intValue, to
        // VendedorDAO.getPedidosFacturacion and caches whether the count is above zero. Any
        // exception, such as a null codigo or a null guide number, caches false.
        if (isEnLocal()) {
            return false;
        }
        if (pedidoFacturar == null) {
            try {
                pedidoFacturar = VendedorDAO.getPedidosFacturacion(codigo.intValue(), getGuiaActual(con).intValue(), con) > 0;
            } catch (Exception ex) {
                pedidoFacturar = false;
            }
        }
        return pedidoFacturar;
    }

    /**
     * @param pedidoFacturar the pedidoFacturar to set
     */
    public void setPedidoFacturar(boolean pedidoFacturar) {
        this.pedidoFacturar = pedidoFacturar;
    }

    public String getRecursoapoyob() {
        return recursoapoyob;
    }

    public String getRecursoapoyoc() {
        return recursoapoyoc;
    }

    public String getRecursoapoyod() {
        return recursoapoyod;
    }

    public String getRecursoapoyoe() {
        return recursoapoyoe;
    }

    public void setRecursoapoyob(String recursoapoyob) {
        this.recursoapoyob = recursoapoyob;
    }

    public void setRecursoapoyoc(String recursoapoyoc) {
        this.recursoapoyoc = recursoapoyoc;
    }

    public void setRecursoapoyod(String recursoapoyod) {
        this.recursoapoyod = recursoapoyod;
    }

    public void setRecursoapoyoe(String recursoapoyoe) {
        this.recursoapoyoe = recursoapoyoe;
    }
   
}
