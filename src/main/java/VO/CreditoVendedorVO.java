/*
 * Carries a PersonalVO together with three Integer amounts, each stored exactly as set.
 */
package VO;

public class CreditoVendedorVO {

	private PersonalVO personal;
	/**
	 * All three start null and are independent, since disponible is not computed from credito and
	 * usado; callers must keep them consistent and set them before unboxing.
	 */
	private Integer usado, credito, disponible;

	public Integer getCredito() {
		return credito;
	}

	public Integer getDisponible() {
		return disponible;
	}

	public PersonalVO getPersonal() {
		return personal;
	}

	public Integer getUsado() {
		return usado;
	}

	public void setCredito(Integer credito) {
		this.credito = credito;
	}

	public void setDisponible(Integer disponible) {
		this.disponible = disponible;
	}

	public void setPersonal(PersonalVO personal) {
		this.personal = personal;
	}

	public void setUsado(Integer usado) {
		this.usado = usado;
	}

}
