/*
 * Holds one attendance row as text: person, rut, day, several hour strings, workday type, reason
 * and observation, plus a numeric code and a holiday flag. Every String getter returns an empty
 * string for null and getCodigo returns 0 for null, so callers can print any field without null
 * checks.
 */
package VO;

public class LibroAsistenciaVO {
	
	/**
	 * Getters do not share the field names: getHoras reads hora, getHorasx reads horax,
	 * getHorasSumMensual reads horas and getHorasSum reads horas1.
	 */
	private String personal,dia,hora,horax,hora2,hora2x,tipojornada,motivo,observacion,rut,horas,horas1;
	private Integer codigo;
	/**
	 * Primitive, so it starts false and can never be null.
	 */
	private boolean festivo;
	
	public String getPersonal(){
		if(personal == null){
			return "";
		}
		return personal;
	}
	
	public void setPersonal(String i){
		this.personal=i;
	}

	public String getrut(){
		if(rut == null){
			return "";
		}
		return rut;
	}
	
	public void setrut(String i){
		this.rut=i;
	}
	
	public String getDia(){
		if(dia == null){
			return "";
		}
		return dia;
	}
	
	public void setDia(String i){
		this.dia=i;
	}
	
	public String getHoras(){
		if(hora == null){
			return "";
		}
		return hora;
	}
	
	public void setHoras(String i){
		this.hora=i;
	}
	
	public String getHorasx(){
		if(horax == null){
			return "";
		}
		return horax;
	}
	
	public void setHorasx(String i){
		this.horax=i;
	}
	
	public String getHoras2(){
		if(hora2 == null){
			return "";
		}
		return hora2;
	}
	
	public void setHoras2(String i){
		this.hora2=i;
	}
	
	public String getHoras2x(){
		if(hora2x == null){
			return "";
		}
		return hora2x;
	}
	
	public void setHoras2x(String i){
		this.hora2x=i;
	}
	
	public String getTipoJornada(){
		if(tipojornada == null){
			return "";
		}
		return tipojornada;
	}
	
	public void setTipoJornada(String i){
		this.tipojornada=i;
	}
	
	/**
	 * Returns the flag as stored; the false branch and the final return give the same value.
	 */
	public boolean getFestivo(){
		if(festivo ==false){
			return false;
		}
		return festivo;
	}
	
	public void setFestivo(boolean i){
		this.festivo=i;
	}
	
	public String getMotivo(){
		if(motivo == null){
			return "";
		}
		return motivo;
	}
	
	public void setMotivo(String i){
		this.motivo=i;
	}
	
	public String getOBS(){
		if(observacion == null){
			return "";
		}
		return observacion;
	}
	
	public void setOBS(String i){
		this.observacion=i;
	}
	
	public String getHorasSumMensual(){
		if(horas == null){
			return "";
		}
		return horas;
	}
	
	public void setHorasSumMensual(String i){
		this.horas=i;
	}
	
	public String getHorasSum(){
		if(horas1 == null){
			return "";
		}
		return horas1;
	}
	
	public void setHorasSum(String i){
		this.horas1=i;
	}
	
	public Integer getCodigo() {
		if(codigo==null){
			return 0;
		}
		return codigo;
	}

	public void setCodigo(Integer codigo) {
		this.codigo = codigo;
	}
	
}
