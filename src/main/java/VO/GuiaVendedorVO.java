/*
 * Plain holder for five values, a guide number and four strings, each with its own getter and
 * setter and no logic linking them; every field starts null. Without an equals override, instances
 * compare by identity.
 */
package VO;

/**
 * Guarda la asociacion entre un vendedor y una guia.
 *
 */
public class GuiaVendedorVO {

    /**
     * Boxed Integer, so an unset guide number is null rather than 0.
     */
    private Integer numeroGuia;
    private String rutVendedor;
    private String vehiculo;
    private String canal;
    private String recursoApoyo;


    public String getCanal(){
        return canal;
    }



    public Integer getNumeroGuia(){
       return numeroGuia;
    }
    public String getRecursoApoyo(){
        return recursoApoyo;
    }

    public String getRutVendedor(){
        return rutVendedor;
    }
    public String getVehiculo(){
        return vehiculo;
    }

    public void setCanal(String canal){
        this.canal = canal;
    }

    public void setNumeroGuia(Integer numeroGuia){
        this.numeroGuia = numeroGuia;
    }

    public void setRecursoApoyo(String recursoApoyo){
        this.recursoApoyo  = recursoApoyo;
    }

    public void setRutVendedor(String rutVendedor){
        this.rutVendedor = rutVendedor;
    }

    public void setVehiculo(String vehiculo){
        this.vehiculo  = vehiculo;
    }


}
