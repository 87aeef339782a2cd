/*
 * Copies a DomicilioVO's fields one by one through the inherited setters to build a portfolio
 * address, and adds an observation string that this copy leaves null. CarteraCompraVO builds on
 * this constructor and then copies the observation itself.
 */
package VO;

import Otros.Rut;

import java.util.logging.Level;
import java.util.logging.Logger;

public class CarteraDomicilioVO extends DomicilioVO{
    private String observacion;

    public CarteraDomicilioVO(DomicilioVO domicilio){
        // getAtendidoPor and getIngresadoPor must not return null, since isEmpty is called on
        // them. An empty value skips the setter, so the field keeps the default left by the
        // implicit DomicilioVO constructor.
        if(!domicilio.getAtendidoPor().isEmpty())
            super.setAtendidoPor(new Rut(domicilio.getAtendidoPor()));
        super.setAviso(domicilio.isAviso());
        super.setBlock(domicilio.getBlock());
        super.setCalle(domicilio.getCalle());
        super.setCiudad(domicilio.getCiudad());
        // A failure in setCliente is logged at SEVERE and swallowed. Construction then finishes
        // with the remaining fields copied and the client left at its default.
        try {
            super.setCliente(domicilio.getCliente());
        } catch (Exception ex) {
            Logger.getLogger(CarteraDomicilioVO.class.getName()).log(Level.SEVERE, null, ex);
        }
        super.setCodigo(domicilio.getCodigo());
        super.setComp(domicilio.getComp());
        super.setContacto1(domicilio.getContacto1());
        super.setContacto2(domicilio.getContacto2());
        super.setContacto3(domicilio.getContacto3());
        super.setDepto(domicilio.getDepto());
        super.setFechaCompra(domicilio.getFechaCompra());
        super.setFechaCompra2(domicilio.getFechaCompra2());
        super.setFono(domicilio.getFono());
        super.setFono1(domicilio.getFono1());
        super.setFono2(domicilio.getFono2());
        super.setFono3(domicilio.getFono3());
        if(!domicilio.getIngresadoPor().isEmpty())
            super.setIngresadoPor(new Rut(domicilio.getIngresadoPor()));
        super.setLocalidad(domicilio.getLocalidad());
        super.setMail1(domicilio.getMail1());
        super.setMail2(domicilio.getMail2());
        super.setMail3(domicilio.getMail3());
        super.setNombreSector(domicilio.getNombreSector());
        super.setNombreVendedor(domicilio.getNombreVendedor());
        super.setNumero(domicilio.getNumero());
        super.setPredio(domicilio.getPredio());
        super.setReferencia(domicilio.getReferencia());
        super.setRutCliente(domicilio.getRutCliente());
    }

    public String getObservacion() {
        return observacion;
    }

    public void setObservacion(String observacion) {
        this.observacion = observacion;
    }
    
    
}
