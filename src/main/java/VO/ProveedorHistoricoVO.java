/*
 * Holds one past snapshot of a supplier's per-size margin and eik values, with fecha and vigencia
 * marking when it changed and how long it held. Each Float field has a setter that stores the
 * given value as is, null included. Its getter turns null into 0f, so callers never unbox a null,
 * but they also can't tell an unset value from a stored zero. The field names and accessors match
 * the margin and eik part of ProveedorVO, without its identity, contact and rappel data. The two
 * dates have no default.
 */
package VO;

import java.util.Date;

// fecha --> la fecha que se modifico la informacion
// vigencia --> hasta cuando tenia vigencia la informacion
// eik2 --> valor que tenia el kilo de 2kg en la semana
// eik15f --> valor que tenia el kilo de 15kg de fierro en la semana
// eik5c --> valor que tenia el kilo cat de 5kg en la semana
// eik5 --> valor que tenia el kilo de 5kg en la semana
// margen2 --> margen que tenia el kilo de 2kg en la semana
public class ProveedorHistoricoVO {

    /**
     * margen2 and margen5 are public, so code that reads them directly sees null when unset, while
     * getMargen2kg and getMargen5kg give 0f for the same state.
     */
    public Float margen2;
    public Float margen5;
    /**
     * The other fields are private and reached only through the get/set pairs below; margen15f
     * goes with getMargen15kgfierro and margen15a with getMargen15kgaluminio, apart from plain
     * margen15.
     */
    private Float margen11;
    private Float margen15;
    private Float margen45;
    private Float margen5c;
    private Float margen11c;
    private Float margen15c;
    private Float margen45c;
    private Float margen15f;
    private Float margen15a;
    private Float eik5;
    private Float eik2;
    private Float eik11;
    private Float eik15;
    private Float eik45;
    private Float eik5c;
    private Float eik11c;
    private Float eik15c;
    private Float eik45c;
    private Float eik15a;
    private Float eik15f;
    /**
     * fecha and vigencia are kept by reference: the setters store the caller's Date and the
     * getters return that same object, so changing it outside also changes this snapshot.
     */
    private Date fecha;
    private Date vigencia;

    public void setMargen5kg(Float margen5) {
        this.margen5 = margen5;
    }

    /**
     * A fresh object returns 0f here while margen5 itself is still null; every Float getter in
     * this class follows this rule.
     */
    public Float getMargen5kg() {
        if (margen5 == null) {
            return 0f;
        }
        return this.margen5;
    }

    public void setMargen2kg(Float margen2) {
        this.margen2 = margen2;
    }

    public Float getMargen2kg() {
        if (margen2 == null) {
            return 0f;
        }
        return this.margen2;
    }

    /**
     * Unlike the Float getters, getfecha and getvigencia have no default and return null until a
     * date is set.
     */
    public void setfecha(Date fecha) {
        this.fecha = fecha;
    }

    public Date getfecha() {
        return this.fecha;
    }

    public void setvigencia(Date vigencia) {
        this.vigencia = vigencia;
    }

    public Date getvigencia() {
        return this.vigencia;
    }

    public void setMargen11kg(Float margen11) {
        this.margen11 = margen11;
    }

    public Float getMargen11kg() {
        if (margen11 == null) {
            return 0f;
        }
        return this.margen11;
    }

    public void setMargen15kg(Float margen15) {
        this.margen15 = margen15;
    }

    public Float getMargen15kg() {
        if (margen15 == null) {
            return 0f;
        }
        return this.margen15;
    }

    public void setMargen45kg(Float margen45) {
        this.margen45 = margen45;
    }

    public Float getMargen45kg() {
        if (margen45 == null) {
            return 0f;
        }
        return this.margen45;
    }

    public void setMargen5kgcata(Float margen5c) {
        this.margen5c = margen5c;
    }

    public Float getMargen5kgcata() {
        if (margen5c == null) {
            return 0f;
        }
        return this.margen5c;
    }

    public void setMargen11kgcata(Float margen11c) {
        this.margen11c = margen11c;
    }

    public Float getMargen11kgcata() {
        if (margen11c == null) {
            return 0f;
        }
        return this.margen11c;
    }

    public void setMargen15kgcata(Float margen15c) {
        this.margen15c = margen15c;
    }

    public Float getMargen15kgcata() {
        if (margen15c == null) {
            return 0f;
        }
        return this.margen15c;
    }

    public void setMargen45kgcata(Float margen45c) {
        this.margen45c = margen45c;
    }

    public Float getMargen45kgcata() {
        if (margen45c == null) {
            return 0f;
        }
        return this.margen45c;
    }

    public void setMargen15kgfierro(Float margen15f) {
        this.margen15f = margen15f;
    }

    public Float getMargen15kgfierro() {
        if (margen15f == null) {
            return 0f;
        }
        return this.margen15f;
    }

    public void setMargen15kgaluminio(Float margen15a) {
        this.margen15a = margen15a;
    }

    /**
     * Setting the aluminio value leaves margen15 and margen15f untouched; each keeps its own value
     * or reads 0f.
     */
    public Float getMargen15kgaluminio() {
        if (margen15a == null) {
            return 0f;
        }
        return this.margen15a;
    }

    /**
     * seteik5kg accepts null, which clears the value so that geteik5kg reports 0f again.
     */
    public void seteik5kg(Float eik5) {
        this.eik5 = eik5;
    }

    public Float geteik5kg() {
        if (eik5 == null) {
            return 0f;
        }
        return this.eik5;
    }

    public void seteik2kg(Float eik2) {
        this.eik2 = eik2;
    }

    public Float geteik2kg() {
        if (eik2 == null) {
            return 0f;
        }
        return this.eik2;
    }

    public void seteik11kg(Float eik11) {
        this.eik11 = eik11;
    }

    public Float geteik11kg() {
        if (eik11 == null) {
            return 0f;
        }
        return eik11;
    }

    public void seteik15kg(Float eik15) {
        this.eik15 = eik15;
    }

    public Float geteik15kg() {
        if (eik15 == null) {
            return 0f;
        }
        return eik15;
    }

    public void seteik45kg(Float eik45) {
        this.eik45 = eik45;
    }

    public Float geteik45kg() {
        if (eik45 == null) {
            return 0f;
        }
        return eik45;
    }

    public void seteik5kgcata(Float eik5c) {
        this.eik5c = eik5c;
    }

    public Float geteik5kgcata() {
        if (eik5c == null) {
            return 0f;
        }
        return eik5c;
    }

    public void seteik11kgcata(Float eik11c) {
        this.eik11c = eik11c;
    }

    public Float geteik11kgcata() {
        if (eik11c == null) {
            return 0f;
        }
        return eik11c;
    }

    public void seteik15kgcata(Float eik15c) {
        this.eik15c = eik15c;
    }

    public Float geteik15kgcata() {
        if (eik15c == null) {
            return 0f;
        }
        return eik15c;
    }

    public void seteik45kgcata(Float eik45c) {
        this.eik45c = eik45c;
    }

    public Float geteik45kgcata() {
        if (eik45c == null) {
            return 0f;
        }
        return eik45c;
    }

//eik15kgfierro
    public void seteik15kgfierro(Float eik15f) {
        this.eik15f = eik15f;
    }

    public Float geteik15kgfierro() {
        if (eik15f == null) {
            return 0f;
        }
        return eik15f;
    }

    public void seteik15kgaluminio(Float eik15a) {
        this.eik15a = eik15a;
    }

    /**
     * Because eik15a, like every Float here, reads as 0f when absent, a sum over all getters stays
     * defined even on an empty snapshot.
     */
    public Float geteik15kgaluminio() {
        if (eik15a == null) {
            return 0f;
        }
        return eik15a;
    }
}
