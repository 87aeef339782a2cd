/*
 * Address record that copies most fields of an existing DomicilioVO and adds first and last loan
 * dates. The copy runs through the inherited setters, so their validation and normalization apply
 * again. The loan dates start null until set.
 */
package VO;

import Otros.Rut;

import java.util.GregorianCalendar;

public class DomicilioPrestamoVO extends DomicilioVO {

    GregorianCalendar primerPrestamo;
    GregorianCalendar ultimoPrestamo;

    public DomicilioPrestamoVO(DomicilioVO domicilio) {
        super(domicilio.getCodigo());
        // getAtendidoPor returns an empty string when unset, so a Rut is rebuilt from its text
        // only when one exists; ingresadoPor below follows the same rule.
        if (!domicilio.getAtendidoPor().isEmpty()) {
            super.setAtendidoPor(new Rut(domicilio.getAtendidoPor()));
        }
        super.setAviso(domicilio.isAviso());
        super.setBlock(domicilio.getBlock());
        // setCalle and setCiudad throw IllegalArgumentException on a null or blank value, so the
        // source must have both filled in.
        super.setCalle(domicilio.getCalle());
        super.setCiudad(domicilio.getCiudad());
        try {
            // A raised Exception is ignored and the client stays unset. This runs before
            // setRutCliente because setCliente clears rutCliente.
            super.setCliente(domicilio.getCliente());
        } catch (Exception ex) {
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
        if (!domicilio.getIngresadoPor().isEmpty()) {
            super.setIngresadoPor(new Rut(domicilio.getIngresadoPor()));
        }
        super.setLocalidad(domicilio.getLocalidad());
        super.setMail1(domicilio.getMail1());
        super.setMail2(domicilio.getMail2());
        super.setMail3(domicilio.getMail3());
        super.setNombreSector(domicilio.getNombreSector());
        super.setNombreVendedor(domicilio.getNombreVendedor());
        super.setNumero(domicilio.getNumero());
        super.setPredio(domicilio.getPredio());
        super.setReferencia(domicilio.getReferencia());
        // getRutCliente returns an empty string when neither RUT nor client exists, which
        // setRutCliente turns back into null.
        super.setRutCliente(domicilio.getRutCliente());
    }

    public GregorianCalendar getPrimerPrestamo() {
        return primerPrestamo;
    }

    public void setPrimerPrestamo(GregorianCalendar primerPrestamo) {
        this.primerPrestamo = primerPrestamo;
    }

    public GregorianCalendar getUltimoPrestamo() {
        return ultimoPrestamo;
    }

    public void setUltimoPrestamo(GregorianCalendar ultimoPrestamo) {
        this.ultimoPrestamo = ultimoPrestamo;
    }

}
