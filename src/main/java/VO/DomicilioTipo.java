/*
 * Address view that copies the location fields of a DomicilioVO and adds a type code, an average,
 * a deviation, an elapsed count and a last purchase date. Its own tipo and promedio fields replace
 * the inherited accessors, so those values on the source are not carried over.
 */
package VO;

import java.util.GregorianCalendar;

public class DomicilioTipo extends DomicilioVO {

    private String tipo;
    private Integer promedio;
    private GregorianCalendar fechaUltimaCompra;
    private Integer desviacion;
    private Integer transcurrido;

    public DomicilioTipo(DomicilioVO dom) {
        // The implicit super() runs first and sets codigo -1 and empty calle and ciudad; the
        // copies below replace them, and setCalle and setCiudad throw if the source values are
        // blank.
        super.setCodigo(dom.getCodigo());
        super.setCalle(dom.getCalle());
        super.setNumero(dom.getNumero());
        super.setBlock(dom.getBlock());
        super.setDepto(dom.getDepto());
        super.setCiudad(dom.getCiudad());
        super.setNombreSector(dom.getNombreSector());
    }

    public GregorianCalendar getFechaUltimaCompra() {
        return fechaUltimaCompra;
    }

    @Override
    public Integer getPromedio() {
        return promedio;
    }

    @Override
    public String getTipo() {
        return tipo;
    }

    public void setFechaUltimaCompra(GregorianCalendar fechaUltimaCompra) {
        this.fechaUltimaCompra = fechaUltimaCompra;
    }

    @Override
    public void setPromedio(Integer promedio) {
        this.promedio = promedio;
    }

    @Override
    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public Integer getDesviacion() {
        return desviacion;
    }

    public void setDesviacion(Integer desviacion) {
        this.desviacion = desviacion;
    }

    public Integer getTranscurrido() {
        return transcurrido;
    }

    public void setTranscurrido(Integer transcurrido) {
        this.transcurrido = transcurrido;
    }

    public String getEstimado() {
        // Both promedio and desviacion must be set, since unboxing null throws. Example: promedio
        // 10, desviacion 3 gives Entre 7 y 13 dias; desviacion 12 keeps the lower bound at 0.
        int des = 0;
        int has = promedio + desviacion;
        if (promedio > desviacion) {
            des = promedio - desviacion;
        }
        return "Entre " + String.valueOf(des) + " y " + String.valueOf(has) + " dias.";
    }

    public String getNombreTipo() {
        // tipo must be non-null; any code other than the four checked yields an empty string.
        if (tipo.equals("L")) {
            return "Local";
        }
        if (tipo.equals("T")) {
            return "Tarreo";
        }
        if (tipo.equals("G")) {
            return DatosEmpresa.COMPETENCIA;
        }
        if (tipo.equals("P")) {
            return "Pedido";
        }
        return "";
    }

}
