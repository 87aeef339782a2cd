/*
 * Value object for a guide holding a numero, dates and times, Integer and Float readings, money
 * amounts, seller data, three order lists and a list of GuiaProductoVO lines, on top of what it
 * inherits from DatosEmpresa. Most members only store and return values. The derived ones are the
 * three kilos totals, which sum the matching GuiaProductoVO methods over productos, and
 * permiteCambioVendedor, which reads masa and estado. The seller can be supplied with setVendedor
 * or loaded on demand by getVendedor(Connection) through VendedorDAO using codVendedor. equals and
 * hashCode rest on numero alone, so GuiaDescargaVO and GuiaProductoVO, which compare their guia,
 * treat guides with the same numero as the same guide.
 */
package VO;

import DAO.VendedorDAO;

import Otros.EstadoGuiasSalida;
import Otros.FuncionesGenerales;
import Otros.OrdenProductos;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;

public class GuiaSalidaVO extends DatosEmpresa
{

    /**
     * Sole basis of equals and hashCode; two guides whose numero is null compare equal.
     */
    private Long numero;
    /**
     * Exposed as getDineroSalio, getDineroVolvio and getDineroRecaudacion respectively; all three
     * stay null until set.
     */
    private Long dinerosalio,dinerovolvio,dineror;
    private GregorianCalendar fecha;
    /**
     * Cache filled by getVendedor(Connection) from codVendedor; setCodVendedor does not clear it,
     * so after the code changes an already loaded seller is still returned.
     */
    private VendedorVO vendedor;
    private PersonalVO personal;
    private Long codVendedor;
    /**
     * horaSalida and horaDescarga hold times as Date while fecha and fechaDescarga hold dates as
     * GregorianCalendar; no method combines them.
     */
    private Date horaSalida;
    private GregorianCalendar fechaDescarga;
    private Date horaDescarga;
    /**
     * pedidos, pedidosCP and pedidosDescarga are separate lists, kept as given by their setters,
     * and start null.
     */
    private ArrayList<PedidoDestinoVO> pedidos;
    private ArrayList<PedidoDestinoVO> pedidosCP;
    private ArrayList<PedidoDestinoVO> pedidosDescarga;
    /**
     * Starts as an empty list so the kilos sums return 0 before setProductos runs.
     */
    private ArrayList<GuiaProductoVO> productos = new ArrayList<>();
    private int montoVentas;
    private long codigoCartera;
    private String rutVendedor;
    /**
     * Read and written through getNombreVendedor and setNombreVendedor.
     */
    private String nv;


    private String sucursal;


    private EstadoGuiasSalida estado;

    private Long numeroLiquidacion;
    private boolean masa;

    /**
     * Entries of the nested LogGuiaSalida type; null until setRegistro runs.
     */
    private ArrayList<LogGuiaSalida> registro;

    /**
     * Boxed types, so these stay null until set, unlike the int and long fields that start at 0.
     */
    private Integer kilometrajeSalida;
    private Integer kilometrajeLlegada;
    private Float combustible;
    private Integer ct;
    private Boolean cargaLlena;
    /**
     * competencia and cantidad have the same shape as the two fields of the nested
     * RetornoCompetencia, but no method of this class copies between them.
     */
    private String competencia;
    private int cantidad;

    public PersonalVO getPersonal()
    {
        return personal;
    }

    public ArrayList<LogGuiaSalida> getRegistro()
    {
        return registro;
    }

    public void setRegistro(ArrayList<LogGuiaSalida> registro)
    {
        this.registro = registro;
    }

    public String getSucursal()
    {
        return sucursal;
    }


    public void setSucursal(String sucursal)
    {
        this.sucursal = sucursal;
    }

    public Long getNumeroLiquidacion()
    {
        return numeroLiquidacion;
    }

    public void setNumeroLiquidacion(Long numeroLiquidacion)
    {
        this.numeroLiquidacion = numeroLiquidacion;
    }




    public void setPersonal(PersonalVO personal)
    {
        this.personal = personal;
    }

    public GregorianCalendar getFecha()
    {
        return fecha;
    }

    public void setFecha(GregorianCalendar fecha)
    {
        this.fecha = fecha;
    }

    public Integer getKilometrajeLlegada()
    {
        return kilometrajeLlegada;
    }

    public void setKilometrajeLlegada(Integer kilometrajeLlegada)
    {
        this.kilometrajeLlegada = kilometrajeLlegada;
    }

    public Integer getKilometrajeSalida()
    {
        return kilometrajeSalida;
    }

    public void setKilometrajeSalida(Integer kilometrajeSalida)
    {
        this.kilometrajeSalida = kilometrajeSalida;
    }

    public Boolean getCargaLlena()
    {
        return cargaLlena;
    }

    public void setCargaLlena(Boolean cargaLlena)
    {
        this.cargaLlena = cargaLlena;
    }

    public Float getCombustible()
    {
        return combustible;
    }

    public void setCombustible(Float combustible)
    {
        this.combustible = combustible;
    }

    public Integer getCt()
    {
        return ct;
    }

    public void setCt(Integer ct)
    {
        this.ct = ct;
    }

    public Long getNumero()
    {
        return numero;
    }

    public void setNumero(Long numero)
    {
        this.numero = numero;
    }

    public ArrayList<PedidoDestinoVO> getPedidos()
    {
        return pedidos;
    }

    public void setPedidos(ArrayList<PedidoDestinoVO> pedidos)
    {
        this.pedidos = pedidos;
    }

    public ArrayList<GuiaProductoVO> getProductos()
    {
        return productos;
    }

    public void setProductos(ArrayList<GuiaProductoVO> productos)
    {
        // Sorts the caller's list in place with the comparator from OrdenProductos.NOMBRE and then
        // keeps that same list, so the caller sees the new order and later changes to it show
        // through getProductos; a null list makes Collections.sort throw NullPointerException.
        Collections.sort(productos, OrdenProductos.NOMBRE.getComparador());
        this.productos = productos;
    }

    /**
     * Loads the seller lazily from codVendedor, passing today's date as both date arguments. Any
     * exception is logged and null is returned. Because vendedor stays null after a failure,
     * the next call queries again. Nothing is loaded when codVendedor is null.
     */
    public VendedorVO getVendedor(final Connection con)
    {
        if (vendedor == null && codVendedor != null)
        {
            try
            {
                vendedor = VendedorDAO.getVendedor(codVendedor, FuncionesGenerales.FormatoFechaBD(new GregorianCalendar()), FuncionesGenerales.FormatoFechaBD(new GregorianCalendar()), con);

            } catch (Exception ex)
            {
                Logger.getLogger(GuiaSalidaVO.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return vendedor;
    }

    public void setVendedor(VendedorVO vendedor)
    {
        this.vendedor = vendedor;
    }

    public void setCodVendedor(Long codVendedor)
    {
        this.codVendedor = codVendedor;
    }

    public Long getCodVendedor()
    {
        return codVendedor;
    }

    public int getKilosCP()
    {
        // Adds each product's getKilosCP; products reporting isGalon add 0, and an empty list
        // gives 0.
        int sum = 0;
        for (GuiaProductoVO prod : productos)
        {
            sum += prod.getKilosCP();
        }
        return sum;
    }

    public int getKilosCT()
    {
        // Same summation as getKilosCP, but over the CT quantities.
        int sum = 0;
        for (GuiaProductoVO prod : productos)
        {
            sum += prod.getKilosCT();
        }
        return sum;
    }

    public int getKilos()
    {

        // Per product, getKilos is kilos times CP plus CT, so this total equals getKilosCP plus
        // getKilosCT; for example 45 and 30 give 75.
        int sum = 0;
        for (GuiaProductoVO prod : productos)
        {
            sum += prod.getKilos();
        }
        return sum;
    }

    public Date getHoraSalida()
    {
        return horaSalida;
    }

    public void setHoraSalida(Date horaSalida)
    {
        this.horaSalida = horaSalida;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        final GuiaSalidaVO other = (GuiaSalidaVO) obj;
        // The reference test first lets two null numbers count as equal; otherwise Long.equals
        // compares the values, so a null numero never equals a non-null one.
        if (this.numero != other.numero && (this.numero == null || !this.numero.equals(other.numero)))
        {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        int hash = 5;
        // Consistent with equals: a null numero hashes to 23 * 5 = 115, otherwise the result is
        // 115 plus the Long hash.
        hash = 23 * hash + (this.numero != null ? this.numero.hashCode() : 0);
        return hash;
    }

    public EstadoGuiasSalida getEstado()
    {
        return estado;
    }

    public void setEstado(EstadoGuiasSalida estado)
    {
        this.estado = estado;
    }

    public ArrayList<PedidoDestinoVO> getPedidosDescarga()
    {
        return pedidosDescarga;
    }

    public void setPedidosDescarga(ArrayList<PedidoDestinoVO> pedidosDescarga)
    {
        this.pedidosDescarga = pedidosDescarga;
    }

    public GregorianCalendar getFechaDescarga() {
        return fechaDescarga;
    }

    public void setFechaDescarga(GregorianCalendar fechaDescarga) {
        this.fechaDescarga = fechaDescarga;
    }

    public Date getHoraDescarga()
    {
        return horaDescarga;
    }

    public void setHoraDescarga(Date horaDescarga)
    {
        this.horaDescarga = horaDescarga;
    }

    public long getCodigoCartera(){
        return codigoCartera;
    }

    public void setCodigoCartera(long codigoCartera) {
        this.codigoCartera = codigoCartera;
    }

    public int getMontoVentas() {
        return montoVentas;
    }

    public void setMontoVentas( int montoVentas) {
        this.montoVentas = montoVentas;
    }

    public Long getDineroSalio() {
        return dinerosalio;
    }

    public void setDineroSalio(Long dinerosalio) {
        this.dinerosalio = dinerosalio;
    }

    public Long getDineroVolvio() {
        return dinerovolvio;
    }

    public void setDineroVolvio(Long dinerovolvio) {
        this.dinerovolvio = dinerovolvio;
    }

    public Long getDineroRecaudacion() {
        return dineror;
    }

    public void setDineroRecaudacion(Long dineror) {
        this.dineror = dineror;
    }

    public int getCantidad(){
        return cantidad;
    }

    public void setCantidad(int cantidad){
        this.cantidad = cantidad;
    }

    public String getCompetencia(){
        return competencia;
    }

    public void setCompetencia(String competencia){
        this.competencia = competencia;
    }

    public ArrayList<PedidoDestinoVO> getPedidosCP()
    {
        return pedidosCP;
    }

    public void setPedidosCP(ArrayList<PedidoDestinoVO> pedidosCP)
    {
        this.pedidosCP = pedidosCP;
    }

    public String getRutVendedor()
    {
        return rutVendedor;
    }

    public void setRutVendedor(String rutVendedor)
    {
        this.rutVendedor = rutVendedor;
    }

    public String getNombreVendedor()
    {
        return nv;
    }

    public void setNombreVendedor(String nv)
    {
        this.nv = nv;
    }

    public boolean isMasa()
    {
        return masa;
    }

    public void setMasa(boolean masa)
    {
        this.masa = masa;
    }

    public boolean permiteCambioVendedor()
    {
        // True only for a guide not marked masa whose estado is GENERADA or ENTREGADA; isMasa is
        // tested first, so a masa guide returns false even with a null estado, while a non-masa
        // guide with a null estado throws NullPointerException.
        return !isMasa() && (estado.equals(EstadoGuiasSalida.GENERADA) || estado.equals(EstadoGuiasSalida.ENTREGADA));
    }

/**
 * Holder for a competencia string and its cantidad; they start as null and 0.
 */
public static class RetornoCompetencia {
    private  String competencia;
    private  int cantidad;

    public RetornoCompetencia(){

    }
    public int getCantidad(){
        return cantidad;
    }

    public void setCantidad(int cantidad){
        this.cantidad = cantidad;
    }

    public String getCompetencia(){
        return competencia;
    }

    public void setCompetencia(String competencia){
        this.competencia = competencia;
    }
}
    /**
     * One entry of the registro list, with numero, usuario, date, time and detalle, each set
     * separately.
     */
    public static class LogGuiaSalida
    {

        private long numero;
        private String usuario;
        private GregorianCalendar fecha;
        private Date hora;
        private String detalle;

        public String getDetalle()
        {
            return detalle;
        }

        public void setDetalle(String detalle)
        {
            this.detalle = detalle;
        }

        public GregorianCalendar getFecha()
        {
            return fecha;
        }

        public void setFecha(GregorianCalendar fecha)
        {
            this.fecha = fecha;
        }

        public Date getHora()
        {
            return hora;
        }

        public void setHora(Date hora)
        {
            this.hora = hora;
        }

        public long getNumero()
        {
            return numero;
        }

        public void setNumero(long numero)
        {
            this.numero = numero;
        }

        public String getUsuario()
        {
            return usuario;
        }

        public void setUsuario(String usuario)
        {
            this.usuario = usuario;
        }
    }

}
