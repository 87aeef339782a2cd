/*
 * Accumulates figures for one name: a kilos text, Integer ingreso, egreso and saldoAnterior, two
 * Date values, and two families of Float amounts. The ik fields and eik fields are named in their
 * accessors by a number and, for some, a cata, fierro or aluminio suffix. Every Float getter
 * replaces an unset value with 0, so callers can add them without null checks. The Integer, String
 * and Date getters return null when unset.
 */
package VO;

import java.util.Date;

public class CajaCuentasAcumulado {
    private String nombre;
    /**
     * Read and written through getNombrekilos and setNombrekilos; no accessor uses the name
     * getKilos.
     */
    private String kilos;
    private Integer ingreso;
    private Integer egreso;
    private Integer saldoAnterior;
    /**
     * Left null until a setter runs. The matching getter then reports 0 instead, so an unset
     * amount and an explicit 0 look the same to callers.
     */
    private Float ik5,ik2,ik11,ik15,ik45,ik5c,ik11c,ik15c,ik45c,ik15a,ik15f;
    private Float eik5,eik11,eik15,eik45,eik5c,eik11c,eik15c,eik45c,eik15a,eik15f;
    /**
     * Both dates are stored and returned as the very Date references the caller passes, with no
     * copying.
     */
    private Date fecha, vigencia;
    
    /**
     * saldoAnterior, ingreso and egreso are boxed and have no zero fallback, so code that unboxes
     * them must check for null first.
     */
    public Integer getSaldoAnterior() {
        return saldoAnterior;
    }
    
    public void setSaldoAnterior(Integer saldoAnterior) {
        this.saldoAnterior = saldoAnterior;
    }

    public Integer getEgreso() {
        return egreso;
    }

    public Integer getIngreso() {
        return ingreso;
    }

    public String getNombre() {
        return nombre;
    }
    public String getNombrekilos() {
        return kilos;
    }

    public void setEgreso(Integer egreso) {
        this.egreso = egreso;
    }

    public void setIngreso(Integer ingreso) {
        this.ingreso = ingreso;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }
    
    public void setNombrekilos(String kilos) {
        this.kilos = kilos;
    }
    
        //IKG
        public void setik5kg(Float ik5){
            this.ik5=ik5;
        }
        /**
         * Float.valueOf("0") parses to 0.0f. Every ik and eik getter uses this same fallback, so a
         * setter called with null makes the amount read as 0 again.
         */
        public Float getik5kg(){
            if(ik5==null){
                return Float.valueOf("0");
            }
            return ik5;
        }
        
        public void setik2kg(Float ik2){
            this.ik2=ik2;
        }
        /**
         * ik2 has only this plain accessor pair, with no cata variant and no eik counterpart.
         */
        public Float getik2kg(){
            if(ik2==null){
                return Float.valueOf("0");
            }
            return ik2;
        }
        
        public void setik11kg(Float ik11){
            this.ik11=ik11;
        }
        public Float getik11kg(){
            if(ik11==null){
                return Float.valueOf("0");
            }
            return ik11;
        }
        
        public void setik15kg(Float ik15){
            this.ik15=ik15;
        }
        public Float getik15kg(){
            if(ik15==null){
                return Float.valueOf("0");
            }
            return ik15;
        }
        
        public void setik45kg(Float ik45){
            this.ik45=ik45;
        }
        public Float getik45kg(){
            if(ik45==null){
                return Float.valueOf("0");
            }
            return ik45;
        }
        //IKGC
        public void setik5kgcata(Float ik5c){
            this.ik5c=ik5c;
        }
        /**
         * The cata accessors mirror the plain ones but use separate fields, so setting ik5 leaves
         * ik5c untouched.
         */
        public Float getik5kgcata(){
            if(ik5c==null){
                return Float.valueOf("0");
            }
            return ik5c;
        }
        
        public void setik11kgcata(Float ik11c){
            this.ik11c=ik11c;
        }
        public Float getik11kgcata(){
            if(ik11c==null){
                return Float.valueOf("0");
            }
            return ik11c;
        }
        
        public void setik15kgcata(Float ik15c){
            this.ik15c=ik15c;
        }
        public Float getik15kgcata(){
            if(ik15c==null){
                return Float.valueOf("0");
            }
            return ik15c;
        }
        
        public void setik45kgcata(Float ik45c){
            this.ik45c=ik45c;
        }
        public Float getik45kgcata(){
            if(ik45c==null){
                return Float.valueOf("0");
            }
            return ik45c;
        }
        //IKGO
        public void setik15kgfierro(Float ik15f){
            this.ik15f=ik15f;
        }
        /**
         * Only the 15 entry has fierro and aluminio variants, in both the ik and eik families.
         */
        public Float getik15kgfierro(){
            if(ik15f==null){
                return Float.valueOf("0");
            }
            return ik15f;
        }
        //IKGA
        public void setik15kgaluminio(Float ik15a){
            this.ik15a=ik15a;
        }
        public Float getik15kgaluminio(){
            if(ik15a==null){
                return Float.valueOf("0");
            }
            return ik15a;
        }
        
        //EIKG
        public void seteik5kg(Float eik5){
            this.eik5=eik5;
        }
        /**
         * The eik getters repeat the zero fallback for the second family. Their field names differ
         * from the ik ones only by the leading e.
         */
        public Float geteik5kg(){
            if(eik5==null){
                return Float.valueOf("0");
            }
            return eik5;
        }
        
        public void seteik11kg(Float eik11){
            this.eik11=eik11;
        }
        public Float geteik11kg(){
            if(eik11==null){
                return Float.valueOf("0");
            }
            return eik11;
        }
        
        public void seteik15kg(Float eik15){
            this.eik15=eik15;
        }
        public Float geteik15kg(){
            if(eik15==null){
                return Float.valueOf("0");
            }
            return eik15;
        }
        
        public void seteik45kg(Float eik45){
            this.eik45=eik45;
        }
        public Float geteik45kg(){
            if(eik45==null){
                return Float.valueOf("0");
            }
            return eik45;
        }
        //EIKGC
        public void seteik5kgcata(Float eik5c){
            this.eik5c=eik5c;
        }
        public Float geteik5kgcata(){
            if(eik5c==null){
                return Float.valueOf("0");
            }
            return eik5c;
        }
        
        public void seteik11kgcata(Float eik11c){
            this.eik11c=eik11c;
        }
        public Float geteik11kgcata(){
            if(eik11c==null){
                return Float.valueOf("0");
            }
            return eik11c;
        }
        
        public void seteik15kgcata(Float eik15c){
            this.eik15c=eik15c;
        }
        public Float geteik15kgcata(){
            if(eik15c==null){
                return Float.valueOf("0");
            }
            return eik15c;
        }
        
        public void seteik45kgcata(Float eik45c){
            this.eik45c=eik45c;
        }
        public Float geteik45kgcata(){
            if(eik45c==null){
                return Float.valueOf("0");
            }
            return eik45c;
        }
        //EIKGO
        public void seteik15kgfierro(Float eik15f){
            this.eik15f=eik15f;
        }
        public Float geteik15kgfierro(){
            if(eik15f==null){
                return Float.valueOf("0");
            }
            return eik15f;
        }
        //EIKGA
        public void seteik15kgaluminio(Float eik15a){
            this.eik15a=eik15a;
        }
        public Float geteik15kgaluminio(){
            if(eik15a==null){
                return Float.valueOf("0");
            }
            return eik15a;
        }
        
        public void setfecha(Date fecha){
            this.fecha=fecha;
        }
        /**
         * Unlike the Float getters, the date getters have no fallback and return null until set.
         */
        public Date getfecha(){
            return fecha;
        }
        
        public void setvigencia(Date vigencia){
            this.vigencia=vigencia;
        }
        /**
         * vigencia is kept apart from fecha, and nothing here compares or orders the two dates.
         */
        public Date getvigencia(){
            return vigencia;
        }
  
}
