/*
 * Holds one person's totals as plain mutable state, filled through setters in any order and read
 * back through getters. It covers identity and document fields, many integer kilo totals (most in
 * six blocks of eleven), two commission rates, a freight code and name, and three blocks of eleven
 * float slots. Only getCostoPS and getCostoZKBS compute anything. Each multiplies a commission
 * rate by its matching kilo total and rounds to int, so both inputs must be set before the cost is
 * read, or the result reflects the default zeros.
 */
package VO;

import Otros.Rut;

/**
 * No constructor is declared, so a new instance has every int at 0, every float at 0.0f, and the
 * String, Rut and Long fields null. No setter validates, clamps or copies its argument; negative
 * or out-of-range numbers are stored as given.
 */
public class CostoPersonalVO {

	/**
	 * Set independently of rutPersona; nothing here checks that the two describe the same person.
	 */
	private String persona;
	/**
	 * Read and written only through getprodc and setprodc, whose names do not follow the field
	 * name, so search for those when tracing uses.
	 */
	private String pro;
	private Rut rutPersona;
	/**
	 * Exposed through getGuia and setGuia rather than accessors named after the field.
	 */
	private int gs;
	/**
	 * Written by setTCodoc and read by getCodoc; the two accessor names differ, so both must be
	 * searched when tracing this value.
	 */
	private int codigodoc;
	
	/**
	 * The only kilo total that getCostoPS multiplies by comision; the blocks below are never
	 * summed into it, so it must be set directly or the cost stays 0 whatever the rate.
	 */
	private int totalKilos;
	/**
	 * First of six parallel blocks of eleven int counters whose names follow the same suffix
	 * pattern across blocks (plain sizes, c-suffixed sizes, then an a/f-style pair). No method
	 * here combines or checks them; each is stored and returned exactly as set.
	 */
	private int totalKilos2;	
	private int totalKilos5;
	private int totalKilos11;
	private int totalKilos15;
	private int totalKilos45;	
	private int totalKilos5c;
	private int totalKilos11c;
	private int totalKilos15c;
	private int totalKilos45c;
	private int totalKilosa;
	private int totalKilosf;

	private int totalKilos1;
	/**
	 * Second block, mirroring the first; its values are independent of the first block and of
	 * totalKilos.
	 */
	private int totalKilos22;
	private int totalKilos55;
	private int totalKilos1111;
	private int totalKilos1515;
	private int totalKilos4545;	
	private int totalKilos55c;
	private int totalKilos1111c;
	private int totalKilos1515c;
	private int totalKilos4545c;
	private int totalKilosaa;
	private int totalKilosff;

	/**
	 * Third block, same shape as the two above.
	 */
	private int totalKilos222;
	private int totalKilos555;
	private int totalKilos111111;
	private int totalKilos151515;
	private int totalKilos454545;	
	private int totalKilos555c;
	private int totalKilos111111c;
	private int totalKilos151515c;
	private int totalKilos454545c;
	private int totalKilosaaa;
	private int totalKilosfff;

	/**
	 * Fourth block; its accessors are partly listed among the third block's, for example
	 * getTotalKilos5555.
	 */
	private int totalKilos2222;
	private int totalKilos5555;
	private int totalKilos11111111;
	private int totalKilos15151515;
	private int totalKilos45454545;	
	private int totalKilos5555c;
	private int totalKilos11111111c;
	private int totalKilos15151515c;
	private int totalKilos45454545c;
	private int totalKilosaaaa;
	private int totalKilosffff;

	/**
	 * Fifth block uses a/ca suffixes and ends with totalKilosa1 and totalKilosfa. Do not confuse
	 * these with totalKilosaa and totalKilosff, which belong to the second block.
	 */
	private int totalKilos2a;
	private int totalKilos5a;	
	private int totalKilos11a;
	private int totalKilos15a;
	private int totalKilos45a;
	private int totalKilos5ca;
	private int totalKilos11ca;
	private int totalKilos15ca;
	private int totalKilos45ca;
	private int totalKilosa1;
	private int totalKilosfa;

	/**
	 * Sixth block uses b/cb suffixes and ends with totalKilosab and totalKilosfb.
	 */
	private int totalKilos2b;
	private int totalKilos5b;
	private int totalKilos11b;
	private int totalKilos15b;
	private int totalKilos45b;	
	private int totalKilos5cb;
	private int totalKilos11cb;
	private int totalKilos15cb;
	private int totalKilos45cb;
	private int totalKilosab;
	private int totalKilosfb;

	/**
	 * Paired with comisionZK in getCostoZKBS and kept apart from totalKilos, so the two costs are
	 * computed independently of each other.
	 */
	private int totalKilosZKBS;


	/**
	 * Per-kilo rate used by getCostoPS; as a float, a value like 0.1 is held only approximately,
	 * and rounding happens once, on the final product.
	 */
	private float comision;
	/**
	 * Rate applied by getCostoZKBS to totalKilosZKBS.
	 */
	private float comisionZK;
	/**
	 * Boxed, so it is null until setCodigoFlete is called; unboxing getCodigoFlete() into a long
	 * before then throws NullPointerException.
	 */
	private Long codigoFlete;
	private String nombreFlete;

	/**
	 * First of three blocks of eleven float slots (r, rr, rrr, each numbered 1 to 11, with 11
	 * declared between 7 and 8). Nothing here reads them except their own getters.
	 */
	private float r1;
	private float r2;	
	private float r3;
	private float r4;
	private float r5;	

	private float r6;
	private float r7;
	private float r11;
	private float r8;
	private float r9;	

	private float r10;

	/**
	 * Second float block, same layout and numbering as the first.
	 */
	private float rr1;
	private float rr2;	
	private float rr3;
	private float rr4;
	private float rr5;	

	private float rr6;
	private float rr7;
	private float rr11;
	private float rr8;
	private float rr9;	

	private float rr10;

	/**
	 * Third float block, same layout and numbering as the first.
	 */
	private float rrr1;
	private float rrr2;	
	private float rrr3;
	private float rrr4;
	private float rrr5;	

	private float rrr6;
	private float rrr7;
	private float rrr11;
	private float rrr8;
	private float rrr9;	

	private float rrr10;


	/**
	 * Returns the stored reference, which may be null; see the field note.
	 */
	public Long getCodigoFlete() {
		return codigoFlete;
	}

	public void setCodigoFlete(Long codigoFlete) {
		this.codigoFlete = codigoFlete;
	}

	public String getNombreFlete() {
		return nombreFlete;
	}

	public void setNombreFlete(String nombreFlete) {
		this.nombreFlete = nombreFlete;
	}

	public String getPersona() {
		return persona;
	}

	public void setPersona(String persona) {
		this.persona = persona;
	}

	/**
	 * Returns the stored reference itself, the same instance last passed to setRutPersona, or null
	 * if never set.
	 */
	public Rut getRutPersona() {
		return rutPersona;
	}

	public void setRutPersona(Rut rutPersona) {
		this.rutPersona = rutPersona;
	}

	/**
	 * Read by getCostoPS as the multiplier of comision.
	 */
	public int getTotalKilos() {
		return totalKilos;
	}

	public void setTotalKilos(int totalKilos) {
		this.totalKilos = totalKilos;
	}
	/**
	 * Kept as a String, so no date parsing or format check happens here; whatever text is set
	 * comes back unchanged.
	 */
	private String fecha;
	public String getFecha() {
		return fecha;
	}

	public void setFecha(String fecha) {
		this.fecha = fecha;
	}
	
	public String getprodc() {
		return pro;
	}

	public void setprodc(String pro) {
		this.pro = pro;
	}
	
	
	public int getGuia() {
		return gs;
	}

	public void setGuia(int gs) {
		this.gs = gs;
	}
	
	public int getCodoc() {
		return codigodoc;
	}
	/**
	 * Pairs with getCodoc above despite the differing name.
	 */
	public void setTCodoc(int codigodoc) {
		this.codigodoc = codigodoc;
	}
	public int getTotalKilos5() {
		return totalKilos5;
	}

	public void setTotalKilos5(int totalKilos5) {
		this.totalKilos5 = totalKilos5;
	}

	public int getTotalKilos2() {
		return totalKilos2;
	}

	public void setTotalKilos2(int totalKilos2) {
		this.totalKilos2 = totalKilos2;
	}

	public int getTotalKilos11() {
		return totalKilos11;
	}

	public void setTotalKilos11(int totalKilos11) {
		this.totalKilos11 = totalKilos11;
	}

	public int getTotalKilos15() {
		return totalKilos15;
	}

	public void setTotalKilos15(int totalKilos15) {
		this.totalKilos15 = totalKilos15;
	}

	public int getTotalKilos45() {
		return totalKilos45;
	}

	public void setTotalKilos45(int totalKilos45) {
		this.totalKilos45 = totalKilos45;
	}

	public int getTotalKilos5c() {
		return totalKilos5c;
	}

	public void setTotalKilos5c(int totalKilos5c) {
		this.totalKilos5c = totalKilos5c;
	}

	public int getTotalKilos11c() {
		return totalKilos11c;
	}

	public void setTotalKilos11c(int totalKilos11c) {
		this.totalKilos11c = totalKilos11c;
	}

	public int getTotalKilos15c() {
		return totalKilos15c;
	}

	public void setTotalKilos15c(int totalKilos15c) {
		this.totalKilos15c = totalKilos15c;
	}

	public int getTotalKilosa() {
		return totalKilosa;
	}

	public void setTotalKilosa(int totalKilosa) {
		this.totalKilosa = totalKilosa;
	}

	public int getTotalKilosf() {
		return totalKilosf;
	}

	
	/**
	 * In each integer block, the 45c setter and getter sit between the f-style getter and its
	 * setter, so locate accessors by name rather than position.
	 */
	public void setTotalKilos45c(int totalKilos45c) {
		this.totalKilos45c = totalKilos45c;
	}

	public int getTotalKilos45c() {
		return totalKilos45c;
	}

	public void setTotalKilosf(int totalKilosf) {
			this.totalKilosf = totalKilosf;
	}


	/**
	 * Accessors for the second block begin here.
	 */
	public int getTotalKilos22() {
		return totalKilos22;
	}

	public void setTotalKilos22(int totalKilos22) {
		this.totalKilos22 = totalKilos22;
	}

	public int getTotalKilos55() {
		return totalKilos55;
	}

	public void setTotalKilos55(int totalKilos55) {
		this.totalKilos55 = totalKilos55;
	}

	public int getTotalKilos1111() {
		return totalKilos1111;
	}

	public void setTotalKilos1111(int totalKilos1111) {
		this.totalKilos1111 = totalKilos1111;
	}

	public int getTotalKilos1515() {
		return totalKilos1515;
	}

	public void setTotalKilos1515(int totalKilos1515) {
		this.totalKilos1515 = totalKilos1515;
	}

	public int getTotalKilos4545() {
		return totalKilos4545;
	}

	public void setTotalKilos4545(int totalKilos4545) {
		this.totalKilos4545 = totalKilos4545;
	}

	public int getTotalKilos55c() {
		return totalKilos55c;
	}

	public void setTotalKilos55c(int totalKilos55c) {
		this.totalKilos55c = totalKilos55c;
	}

	public int getTotalKilos1111c() {
		return totalKilos1111c;
	}

	public void setTotalKilos1111c(int totalKilos1111c) {
		this.totalKilos1111c = totalKilos1111c;
	}

	public int getTotalKilos1515c() {
		return totalKilos1515c;
	}

	public void setTotalKilos1515c(int totalKilos1515c) {
		this.totalKilos1515c = totalKilos1515c;
	}

	public int getTotalKilosaa() { 
		return totalKilosaa;
	}

	public void setTotalKilosaa(int totalKilosaa) {
		this.totalKilosaa = totalKilosaa;
	}

	public int getTotalKilosff() {
		return totalKilosff;
	}

	
	public void setTotalKilos4545c(int totalKilos4545c) {
		this.totalKilos4545c = totalKilos4545c;
	}

	public int getTotalKilos4545c() {
		return totalKilos4545c;
	}

	public void setTotalKilosff(int totalKilosff) {
			this.totalKilosff = totalKilosff;
	}



	
	public int getTotalKilos222() {
		return totalKilos222;
	}

	public void setTotalKilos222(int totalKilos222) {
		this.totalKilos222 = totalKilos222;
	}

	public int getTotalKilos555() {
		return totalKilos555;
	}

	public void setTotalKilos555(int totalKilos555) {
		this.totalKilos555 = totalKilos555;
	}

	/**
	 * Belongs to the fourth block even though it is listed among the third block's accessors.
	 */
	public int getTotalKilos5555() {
		return totalKilos5555;
	}

	public void setTotalKilos5555(int totalKilos5555) {
		this.totalKilos5555 = totalKilos5555;
	}

	public int getTotalKilos111111() {
		return totalKilos111111;
	}

	public void setTotalKilos111111(int totalKilos111111) {
		this.totalKilos111111 = totalKilos111111;
	}

	public int getTotalKilos151515() {
		return totalKilos151515;
	}

	public void setTotalKilos151515(int totalKilos151515) {
		this.totalKilos151515 = totalKilos151515;
	}

	public int getTotalKilos454545() {
		return totalKilos454545;
	}

	public void setTotalKilos454545(int totalKilos454545) {
		this.totalKilos454545 = totalKilos454545;
	}

	public int getTotalKilos555c() {
		return totalKilos555c;
	}

	public void setTotalKilos555c(int totalKilos555c) {
		this.totalKilos555c = totalKilos555c;
	}

	public int getTotalKilos111111c() {
		return totalKilos111111c;
	}

	public void setTotalKilos111111c(int totalKilos111111c) {
		this.totalKilos111111c = totalKilos111111c;
	}

	public int getTotalKilos151515c() {
		return totalKilos151515c;
	}

	public void setTotalKilos151515c(int totalKilos151515c) {
		this.totalKilos151515c = totalKilos151515c;
	}

	public int getTotalKilosaaa() {
		return totalKilosaaa;
	}

	public void setTotalKilosaaa(int totalKilosaaa) {
		this.totalKilosaaa = totalKilosaaa;
	}

	public int getTotalKilosfff() {
		return totalKilosfff;
	}

	
	public void setTotalKilos454545c(int totalKilos454545c) {
		this.totalKilos454545c = totalKilos454545c;
	}

	public int getTotalKilos454545c() {
		return totalKilos454545c;
	}

	public void setTotalKilosfff(int totalKilosfff) {
			this.totalKilosfff = totalKilosfff;
	}

	/**
	 * Remaining fourth-block accessors.
	 */
	public int getTotalKilos2222() {
		return totalKilos2222;
	}

	public void setTotalKilos2222(int totalKilos2222) {
		this.totalKilos2222 = totalKilos2222;
	}

	public int getTotalKilos11111111() {
		return totalKilos11111111;
	}

	public void setTotalKilos11111111(int totalKilos11111111) {
		this.totalKilos11111111 = totalKilos11111111;
	}

	public int getTotalKilos15151515() {
		return totalKilos15151515;
	}

	public void setTotalKilos15151515(int totalKilos15151515) {
		this.totalKilos15151515 = totalKilos15151515;
	}

	public int getTotalKilos45454545() {
		return totalKilos45454545;
	}

	public void setTotalKilos45454545(int totalKilos45454545) {
		this.totalKilos45454545 = totalKilos45454545;
	}

	public int getTotalKilos5555c() {
		return totalKilos5555c;
	}

	public void setTotalKilos5555c(int totalKilos5555c) {
		this.totalKilos5555c = totalKilos5555c;
	}

	public int getTotalKilos11111111c() {
		return totalKilos11111111c;
	}

	public void setTotalKilos11111111c(int totalKilos11111111c) {
		this.totalKilos11111111c = totalKilos11111111c;
	}

	public int getTotalKilos15151515c() {
		return totalKilos15151515c;
	}

	public void setTotalKilos15151515c(int totalKilos15151515c) {
		this.totalKilos15151515c = totalKilos15151515c;
	}

	public int getTotalKilosaaaa() {
		return totalKilosaaaa;
	}

	public void setTotalKilosaaaa(int totalKilosaaaa) {
		this.totalKilosaaaa = totalKilosaaaa;
	}

	public int getTotalKilosffff() {
		return totalKilosffff;
	}

	
	public void setTotalKilos45454545c(int totalKilos45454545c) {
		this.totalKilos45454545c = totalKilos45454545c;
	}

	public int getTotalKilos45454545c() {
		return totalKilos45454545c;
	}

	public void setTotalKilosffff(int totalKilosffff) {
			this.totalKilosffff = totalKilosffff;
	}

/**
 * Accessors for the fifth block begin here.
 */
public int getTotalKilos2a() {
		return totalKilos2a;
	}

	public void setTotalKilos2a(int totalKilos2a) {
		this.totalKilos2a = totalKilos2a;
	}

	public int getTotalKilos5a() {
		return totalKilos5a;
	}

	public void setTotalKilos5a(int totalKilos5a) {
		this.totalKilos5a = totalKilos5a;
	}

	public int getTotalKilos5b() {
		return totalKilos5b;
	}

	public void setTotalKilos5b(int totalKilos5b) {
		this.totalKilos5b = totalKilos5b;
	}

	public int getTotalKilos11a() {
		return totalKilos11a;
	}

	public void setTotalKilos11a(int totalKilos11a) {
		this.totalKilos11a = totalKilos11a;
	}

	public int getTotalKilos15a() {
		return totalKilos15a;
	}

	public void setTotalKilos15a(int totalKilos15a) {
		this.totalKilos15a = totalKilos15a;
	}

	public int getTotalKilos45a() {
		return totalKilos45a;
	}

	public void setTotalKilos45a(int totalKilos45a) {
		this.totalKilos45a = totalKilos45a;
	}

	public int getTotalKilos5ca() {
		return totalKilos5ca;
	}

	public void setTotalKilos5ca(int totalKilos5ca) {
		this.totalKilos5ca = totalKilos5ca;
	}

	public int getTotalKilos11ca() {
		return totalKilos11ca;
	}

	public void setTotalKilos11ca(int totalKilos11ca) {
		this.totalKilos11ca = totalKilos11ca;
	}

	public int getTotalKilos15ca() {
		return totalKilos15ca;
	}

	public void setTotalKilos15ca(int totalKilos15ca) {
		this.totalKilos15ca = totalKilos15ca;
	}

	public int getTotalKilosa1() {
		return totalKilosa1;
	}

	public void setTotalKilosa1(int totalKilosa1) {
		this.totalKilosa1 = totalKilosa1;
	}

	public int getTotalKilosfa() {
		return totalKilosfa;
	}

	
	public void setTotalKilos45ca(int totalKilos45ca) {
		this.totalKilos45ca = totalKilos45ca;
	}

	public int getTotalKilos45ca() {
		return totalKilos45ca;
	}

	public void setTotalKilosfa(int totalKilosfa) {
			this.totalKilosfa = totalKilosfa;
	}

	/**
	 * Accessors for the sixth block begin here.
	 */
	public int getTotalKilos2b() {
		return totalKilos2b;
	}

	public void setTotalKilos2b(int totalKilos2b) {
		this.totalKilos2b = totalKilos2b;
	}

	public int getTotalKilos11b() {
		return totalKilos11b;
	}

	public void setTotalKilos11b(int totalKilos11b) {
		this.totalKilos11b = totalKilos11b;
	}

	public int getTotalKilos15b() {
		return totalKilos15b;
	}

	public void setTotalKilos15b(int totalKilos15b) {
		this.totalKilos15b = totalKilos15b;
	}

	public int getTotalKilos45b() {
		return totalKilos45b;
	}

	public void setTotalKilos45b(int totalKilos45b) {
		this.totalKilos45b = totalKilos45b;
	}

	public int getTotalKilos5cb() {
		return totalKilos5cb;
	}

	public void setTotalKilos5cb(int totalKilos5cb) {
		this.totalKilos5cb = totalKilos5cb;
	}

	public int getTotalKilos11cb() {
		return totalKilos11cb;
	}

	public void setTotalKilos11cb(int totalKilos11cb) {
		this.totalKilos11cb = totalKilos11cb;
	}

	public int getTotalKilos15cb() {
		return totalKilos15cb;
	}

	public void setTotalKilos15cb(int totalKilos15cb) {
		this.totalKilos15cb = totalKilos15cb;
	}

	public int getTotalKilosab() {
		return totalKilosab;
	}

	public void setTotalKilosab(int totalKilosab) {
		this.totalKilosab = totalKilosab;
	}

	public int getTotalKilosfb() {
		return totalKilosfb;
	}

	public void setTotalKilos45cb(int totalKilos45cb) {
		this.totalKilos45cb = totalKilos45cb;
	}

	public int getTotalKilos45cb() {
		return totalKilos45cb;
	}

	public void setTotalKilosfb(int totalKilosfb) {
			this.totalKilosfb = totalKilosfb;
	}

	/**
	 * Read by getCostoZKBS as the multiplier of comisionZK.
	 */
	public int getTotalKilosZKBS() {
		return totalKilosZKBS;
	}

	public void setTotalKilosZKBS(int totalKilosZKBS) {
			this.totalKilosZKBS = totalKilosZKBS;
	}


	

	/**
	 * Read by getCostoPS; getComisionZK below feeds getCostoZKBS instead.
	 */
	public float getComision() {
		return comision;
	}

	public void setComision(float comision) {
		this.comision = comision;
	}

	public float getComisionZK() {
		return comisionZK;
	}

	public void setComisionZK(float comisionZK) {
		this.comisionZK = comisionZK;
	}

	/**
	 * The int total is widened to float before multiplying, and Math.round then rounds halves
	 * toward positive infinity. For example, 12.5f × 3 = 37.5 gives 38, while −37.5 gives −37.
	 * Totals above 16,777,216 are not exact as floats, so large costs can be off by a few units.
	 * An overflowing product clamps to Integer.MAX_VALUE or MIN_VALUE instead of wrapping, and NaN
	 * yields 0.
	 */
	public int getCostoPS() {
		return Math.round(getComision() * getTotalKilos());
	}

	/**
	 * Same rounding rule as getCostoPS, applied to comisionZK and totalKilosZKBS; for example,
	 * 0.75f × 10 = 7.5 gives 8, and with either input unset the result is 0.
	 */
	public int getCostoZKBS() {
		return Math.round(getComisionZK() * getTotalKilosZKBS());
	}	
	
	/**
	 * Plain float slots start here; each getter returns the value last set, or 0.0f.
	 */
	public float getr1() {
		return r1;
	}

	public void setr1(float r1) {
		this.r1 = r1;
	}	

	public float getr2() {
		return r2;
	}

	public void setr2(float r2) {
		this.r2 = r2;
	}	

	public float getr3() {
		return r3;
	}

	public void setr3(float r3) {
		this.r3 = r3;
	}

	public float getr4() {
		return r4;
	}

	public void setr4(float r4) {
		this.r4 = r4;
	}

	public float getr5() {
		return r5;
	}

	public void setr5(float r5) {
		this.r5 = r5;
	}

	public float getr6() {
		return r6;
	}

	public void setr6(float r6) {
		this.r6 = r6;
	}

	public float getr7() {
		return r7;
	}

	public void setr7(float r7) {
		this.r7 = r7;
	}

	public float getr8() {
		return r8;
	}

	public void setr8(float r8) {
		this.r8 = r8;
	}

	public float getr9() {
		return r9;
	}

	public void setr9(float r9) {
		this.r9 = r9;
	}

	public float getr10() {
		return r10;
	}

	public void setr10(float r10) {
		this.r10 = r10;
	}	

	public float getr11() {
		return r11;
	}

	public void setr11(float r11) {
		this.r11 = r11;
	}	

	/**
	 * Accessors for the rr block start here.
	 */
	public float getrr1() {
		return rr1;
	}

	public void setrr1(float rr1) {
		this.rr1 = rr1;
	}	

	public float getrr2() {
		return rr2;
	}

	public void setrr2(float rr2) {
		this.rr2 = rr2;
	}	

	public float getrr3() {
		return rr3;
	}

	public void setrr3(float rr3) {
		this.rr3 = rr3;
	}

	public float getrr4() {
		return rr4;
	}

	public void setrr4(float rr4) {
		this.rr4 = rr4;
	}

	public float getrr5() {
		return rr5;
	}

	public void setrr5(float rr5) {
		this.rr5 = rr5;
	}

	public float getrr6() {
		return rr6;
	}

	public void setrr6(float rr6) {
		this.rr6 = rr6;
	}

	public float getrr7() {
		return rr7;
	}

	public void setrr7(float rr7) {
		this.rr7 = rr7;
	}

	public float getrr8() {
		return rr8;
	}

	public void setrr8(float rr8) {
		this.rr8 = rr8;
	}

	public float getrr9() {
		return rr9;
	}

	public void setrr9(float rr9) {
		this.rr9 = rr9;
	}

	public float getrr10() {
		return rr10;
	}

	public void setrr10(float rr10) {
		this.rr10 = rr10;
	}	

	public float getrr11() {
		return rr11;
	}

	public void setrr11(float rr11) {
		this.rr11 = rr11;
	}	

	/**
	 * Accessors for the rrr block start here.
	 */
	public float getrrr1() {
		return rrr1;
	}

	public void setrrr1(float rrr1) {
		this.rrr1 = rrr1;
	}	

	public float getrrr2() {
		return rrr2;
	}

	public void setrrr2(float rrr2) {
		this.rrr2 = rrr2;
	}	

	


	public float getrrr3() {
		return rrr3;
	}

	public void setrrr3(float rrr3) {
		this.rrr3 = rrr3;
	}

	public float getrrr4() {
		return rrr4;
	}

	public void setrrr4(float rrr4) {
		this.rrr4 = rrr4;
	}

	public float getrrr5() {
		return rrr5;
	}

	public void setrrr5(float rrr5) {
		this.rrr5 = rrr5;
	}

	public float getrrr6() {
		return rrr6;
	}

	public void setrrr6(float rrr6) {
		this.rrr6 = rrr6;
	}

	public float getrrr7() {
		return rrr7;
	}

	public void setrrr7(float rrr7) {
		this.rrr7 = rrr7;
	}

	public float getrrr8() {
		return rrr8;
	}

	public void setrrr8(float rrr8) {
		this.rrr8 = rrr8;
	}

	public float getrrr9() {
		return rrr9;
	}

	public void setrrr9(float rrr9) {
		this.rrr9 = rrr9;
	}

	public float getrrr10() {
		return rrr10;
	}

	public void setrrr10(float rrr10) {
		this.rrr10 = rrr10;
	}

	public float getrrr11() {
		return rrr11;
	}

	public void setrrr11(float rrr11) {
		this.rrr11 = rrr11;
	}

	/**
	 * Exposed as getCantidad and setCantidad rather than under the field name; defaults to 0.
	 */
	private int can;

		public int getCantidad() {
			return can;
		}

		public void setCantidad(int can) {
			this.can = can;
		}

}
