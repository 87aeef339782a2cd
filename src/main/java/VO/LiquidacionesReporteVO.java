/*
 * Carries one report row tying a settlement code and date (codLiq, fechaLiq) to a second code and
 * date (codGS, fechaGS), plus the seller, the user and an arrival value kept as plain text.
 * Getters return fields as stored, so dates and strings are null and codes are 0 until set.
 */
package VO;

import java.util.GregorianCalendar;

public class LiquidacionesReporteVO {

        private long codLiq;
        private long codGS;
        private GregorianCalendar fechaLiq;
        private GregorianCalendar fechaGS;
        private String Vendedor;
        /**
         * Stored as a String rather than a calendar, so it is not parsed or checked here; exposed
         * through getFechaLlegada and setFechaLlegada.
         */
        private String fllegada;

        private String Usuario;

        public String getVendedor(){
                return Vendedor;
        }

        public void setVendedor(String v){
                this.Vendedor=v;
        }

        public String getUsuario() {
        	return Usuario;
        }
        
        public void setUsuario(String Usuario) {
        	this.Usuario = Usuario;
        }
        
        public long getCodGS(){
                return codGS;
        }

        public String getFechaLlegada(){
                return fllegada;
        }

        public void setFechaLlegada(String fllegada){
                this.fllegada = fllegada;
        }
        
        public void setCodGS(long codGS){
                this.codGS = codGS;
        }

        public long getCodLiq(){
                return codLiq;
        }

        public void setCodLiq(long codLiq){
                this.codLiq = codLiq;
        }

        public GregorianCalendar getFechaGS(){
                return fechaGS;
        }

        public void setFechaGS(GregorianCalendar fgs){
                this.fechaGS = fgs;
        }

        public GregorianCalendar getFechaLiq(){
                return fechaLiq;
        }

        public void setFechaLiq(GregorianCalendar fechaLiq){
                this.fechaLiq = fechaLiq;
        }

}//fin clase lrvo
