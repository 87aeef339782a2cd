/*
 * Holds one person's record: a Rut, name parts, phone numbers, channel, role, client code, credit
 * figures and many float values, each read and written through its own accessor pair. Most text
 * getters turn null into an empty string, so callers can join or display values without checks,
 * and getNombreCompleto builds on three of them. setNombreCanal turns placeholder channel names
 * into null, and isCanal tests exactly that. Numeric fields start at zero until set, and no method
 * derives one value from another or checks how paired values relate.
 */
package VO;

import Otros.Rut;

/**
 * No constructor is declared, so the implicit no-argument one applies: every reference field
 * starts null, every number 0 and the boolean false, and the getters below decide how those
 * defaults look to callers.
 */
public class PersonalVO {

    /**
     * Kept as a Rut object, but getRut only ever hands out its text form, never the object itself.
     */
    private Rut rut;
    /**
     * These text fields may stay null; their getters return an empty string instead, and
     * nombreCanal can also be set to null by setNombreCanal from placeholder text.
     */
    private String nombre;
    private String paterno;
    private String materno;
    private String telefono;
    private String movil;
    private String nombreCanal;
    private String cargo;
    /**
     * Read and written only through getCliente and setCliente, whose names differ from the
     * field's.
     */
    private String cl;
    /**
     * Boxed so it can hold null; getCredito reports null as 0, so a caller cannot tell an unset
     * credit from a credit of zero.
     */
    private Integer credito;
    /**
     * Stored exactly as given; the literal text "null" is filtered only when read, in
     * getIntervaloCredito.
     */
    private String intervaloCredito;
    /**
     * Exposed as the ClientePrecioCompra property rather than under its own name; false until set.
     */
    private boolean clienteCL;
    /**
     * A primitive int, so unlike credito it has no unset state and starts at 0; nothing in this
     * class compares it with credito.
     */
    private int creditoUsado;
    /**
     * Commission values, each with its own getter and setter and a default of 0.0f; none is
     * computed from another.
     */
    private float comisionKilo;
    private float comisionKilo5;
    private float comisionKilo2;
    private float comisionKilo11;
    private float comisionKilo15;
    private float comisionKilo45;
    private float comisionKilo5c;
    private float comisionKilo11c;
    private float comisionKilo15c;
    private float comisionKilo45c;
    private float comisionKilo15fierro;
    private float comisionKilo15aluminio;
    private float comisionZKBS;
    /**
     * First set of values reached through getdesdeN and gethastaN accessors; field names do not
     * always match the accessor suffixes, for example getdesde15f reads df and gethasta15a reads
     * ha, so trace a value by its accessor.
     */
    private float d2;
    private float h2;
    private float d5;
    private float h5;
    private float d11;
    private float h11;
    private float d15;
    private float h15;
    private float d45;
    private float h45;
    private float d5c;
    private float h5c;
    private float d11c;
    private float h11c;
    private float d15c;
    private float h15c;
    private float d45c;
    private float h45c;
    private float df;
    private float hf;
    private float da;
    private float ha;
    /**
     * Second set, reached through doubled accessor suffixes while the fields double the number
     * instead, so getdesde11c11c maps to d1111c and getdesde5c5c to d55c.
     */
    private float d22;
    private float h22;
    private float d55;
    private float h55;
    private float d1111;
    private float h1111;
    private float d1515;
    private float h1515;
    private float d4545;
    private float h4545;
    private float d55c;
    private float h55c;
    private float d1111c;
    private float h1111c;
    private float d1515c;
    private float h1515c;
    private float d4545c;
    private float h4545c;
    private float dff;
    private float hff;
    private float daa;
    private float haa;
    /**
     * Third set, reached through tripled suffixes such as getdesde222 and gethasta454545c; the f
     * and a entries use getdesde15fff, getdesde15aaa, gethasta151515f and gethasta151515a.
     */
    private float d222;
    private float h222;
    private float d555;
    private float h555;
    private float d111111;
    private float h111111;
    private float d151515;
    private float h151515;
    private float d454545;
    private float h454545;
    private float d555c;
    private float h555c;
    private float d111111c;
    private float h111111c;
    private float d151515c;
    private float h151515c;
    private float d454545c;
    private float h454545c;
    private float dfff;
    private float hfff;
    private float haaa;
    private float daaa;
    /**
     * Three families of eleven floats (r, rr, rrr); each has a getter and setter named after the
     * field, listed in numeric order even though r11, rr11 and rrr11 are declared between 7 and 8.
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
     * Three unnumbered desde values, three hasta values and three rango values, each stored and
     * returned unchanged by its own accessor pair.
     */
    private float desde;
    private float desd;
    private float des;
    private float hasta;
    private float hast;
    private float has;
    private float rango;
    private float rang;
    private float ran;

    /**
     * Delegates to Rut.toString for the text; a null rut yields an empty string, so a person with
     * no rut prints as blank instead of failing with a NullPointerException.
     */
    public String getRut() {
        if (rut == null) {
            return "";
        } else {
            return rut.toString();
        }
    }

    /**
     * Takes a Rut while getRut returns a String, so a value read from getRut cannot be passed
     * straight back here; a Rut object is needed.
     */
    public void setRut(Rut rut) {
        this.rut = rut;
    }

    /**
     * Null becomes an empty string; an empty string set by a caller comes back unchanged, so
     * readers see both cases the same way.
     */
    public String getPaterno() {
        if (paterno == null) {
            return "";
        } else {
            return paterno;
        }
    }

    /**
     * Stores the value as given, null included; the conversion to an empty string happens only on
     * read.
     */
    public void setPaterno(String paterno) {
        this.paterno = paterno;
    }

    public String getMaterno() {
        if (materno == null) {
            return "";
        } else {
            return materno;
        }
    }

    /**
     * Treats both a real null and the four-letter text "null" as absent and returns an empty
     * string. The comparison is case-sensitive, so "NULL" comes back as is, unlike setNombreCanal,
     * which ignores case.
     */
    public String getIntervaloCredito() {
        if (this.intervaloCredito == null || this.intervaloCredito.equals("null")) {
            return "";
        } else {
            return this.intervaloCredito;
        }

    }

    /**
     * No filtering on write, so the field can hold "null" and the stored value can differ from
     * what the getter reports.
     */
    public void setIntervaloCredito(String intervalo) {
        intervaloCredito = intervalo;
    }

    /**
     * Stored unchanged; getMaterno supplies the empty-string default.
     */
    public void setMaterno(String materno) {
        this.materno = materno;
    }

    public void setMovil(String movil) {
        this.movil = movil;
    }

    /**
     * Same null-to-empty rule as the other text getters.
     */
    public String getMovil() {
        if (movil == null) {
            return "";
        } else {
            return movil;
        }
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    /**
     * Also used by getNombreCompleto; returning an empty string for null keeps the word "null" out
     * of the joined name.
     */
    public String getNombre() {
        if (nombre == null) {
            return "";
        } else {
            return nombre;
        }
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    /**
     * Null becomes an empty string, matching getMovil so both numbers can be shown side by side
     * without checks.
     */
    public String getTelefono() {
        if (telefono == null) {
            return "";
        } else {
            return telefono;
        }

    }

    /**
     * Joins the three null-safe getters with single spaces and does not trim, so missing parts
     * leave their separators: nombre "Ana", paterno unset and materno "Soto" give "Ana  Soto" with
     * two spaces, and all three unset give a string of two spaces rather than an empty one.
     */
    public String getNombreCompleto() {
        return this.getNombre() + " " + this.getPaterno() + " " + this.getMaterno();
    }

    /**
     * A null credito is reported as 0, boxed back to Integer, so this getter never returns null
     * even though the field and setter allow it.
     */
    public Integer getCredito() {
        if (this.credito == null) {
            return 0;
        } else {
            return this.credito;
        }


    }

    public void setCredito(Integer credito) {
        this.credito = credito;
    }

    /**
     * True only for a non-null channel. Because setNombreCanal turns "ninguno", "null" and "" in
     * any letter case into null, those read as no channel; text of spaces only, such as " ", is
     * not matched and counts as a channel.
     */
    public boolean isCanal() {
        return nombreCanal != null;
    }

    /**
     * Returns an empty string exactly when isCanal is false, so the display text and the boolean
     * check agree.
     */
    public String getNombreCanal() {
        if (nombreCanal == null) {
            return "";
        } else {
            return nombreCanal;
        }
    }

    /**
     * Null becomes an empty string, like the other text getters.
     */
    public String getCargo() {
        if (cargo == null) {
            return "";
        } else {
            return cargo;
        }
    }

    public void setCargo(String cargo) {
        this.cargo = cargo;
    }

    /**
     * Reads the cl field; null becomes an empty string.
     */
    public String getCliente() {
        if (cl == null) {
            return "";
        } else {
            return cl;
        }
    }

    public void setCliente(String cliente) {
        this.cl = cliente;
    }

    /**
     * Normalises before storing, so the field holds either null or a name that is not one of the
     * placeholders; the check works on the parameter.
     */
    public void setNombreCanal(String nombreCanal) {
        // "ninguno", "null" y vacio se guardan como sin canal (null)
        if (nombreCanal == null || nombreCanal.equalsIgnoreCase("ninguno") || nombreCanal.equalsIgnoreCase("null") || nombreCanal.equalsIgnoreCase("")) {
            // Reassigning the parameter lets both branches share the single store below.
            nombreCanal = null;
        }
        this.nombreCanal = nombreCanal;
    }

    /**
     * Returns the stored int directly, 0 if never set.
     */
    public int getCreditoUsado() {
        return creditoUsado;
    }

    public void setCreditoUsado(int creditoUsado) {
        this.creditoUsado = creditoUsado;
    }

    /**
     * Returns clienteCL, false until setClientePrecioCompra is called.
     */
    public boolean getClientePrecioCompra() {
        return clienteCL;
    }

    public void setClientePrecioCompra(boolean clienteCL) {
        this.clienteCL = clienteCL;
    }

    /**
     * Plain float accessor; an unset commission reads as 0.0f, the same as an explicit zero.
     */
    public float getComisionKilo() {
        return comisionKilo;
    }

    public void setComisionKilo(float comisionKilo) {
        this.comisionKilo = comisionKilo;
    }

    public float getComisionKilo5() {
        return comisionKilo5;
    }

    public void setComisionKilo5(float comisionKilo5) {
        this.comisionKilo5 = comisionKilo5;
    }

    public float getComisionKilo2() {
        return comisionKilo2;
    }

    public void setComisionKilo2(float comisionKilo2) {
        this.comisionKilo2 = comisionKilo2;
    }

    public float getComisionKilo11() {
        return comisionKilo11;
    }

    public void setComisionKilo11(float comisionKilo11) {
        this.comisionKilo11 = comisionKilo11;
    }

    public float getComisionKilo15() {
        return comisionKilo15;
    }

    public void setComisionKilo15(float comisionKilo15) {
        this.comisionKilo15 = comisionKilo15;
    }

    public float getComisionKilo45() {
        return comisionKilo45;
    }

    public void setComisionKilo45(float comisionKilo45) {
        this.comisionKilo45 = comisionKilo45;
    }

    public float getComisionKilo5c() {
        return comisionKilo5c;
    }

    public void setComisionKilo5c(float comisionKilo5c) {
        this.comisionKilo5c = comisionKilo5c;
    }

    public float getComisionKilo11c() {
        return comisionKilo11c;
    }

    public void setComisionKilo11c(float comisionKilo11c) {
        this.comisionKilo11c = comisionKilo11c;
    }

    public float getComisionKilo15c() {
        return comisionKilo15c;
    }

    public void setComisionKilo15c(float comisionKilo15c) {
        this.comisionKilo15c = comisionKilo15c;
    }

    public float getComisionKilo45c() {
        return comisionKilo45c;
    }

    public void setComisionKilo45c(float comisionKilo45c) {
        this.comisionKilo45c = comisionKilo45c;
    }

    /**
     * Like the other commissions, stored and returned unchanged with no link to comisionKilo15.
     */
    public float getComisionKilo15fierro() {
        return comisionKilo15fierro;
    }

    public void setComisionKilo15fierro(float comisionKilo15fierro) {
        this.comisionKilo15fierro = comisionKilo15fierro;
    }

    public float getComisionKilo15aluminio() {
        return comisionKilo15aluminio;
    }

    public void setComisionKilo15aluminio(float comisionKilo15aluminio) {
        this.comisionKilo15aluminio = comisionKilo15aluminio;
    }

    public float getComisionZKBS() {
        return comisionZKBS;
    }

    public void setComisionZKBS(float comisionZKBS) {
        this.comisionZKBS = comisionZKBS;
    }

    /**
     * Reads d2. Each desde and hasta value is an independent field and nothing here keeps desde at
     * or below hasta, so a range such as 10 to 5 is stored as given.
     */
    public float getdesde2() {
        return d2;
    }

    public void setdesde2(float desde2) {
        this.d2 = desde2;
    }

    public float getdesde5() {
        return d5;
    }

    public void setdesde5(float desde5) {
        this.d5 = desde5;
    }

    public float getdesde11() {
        return d11;
    }

    public void setdesde11(float desde11) {
        this.d11 = desde11;
    }

    public float getdesde15() {
        return d15;
    }

    public void setdesde15(float desde15) {
        this.d15 = desde15;
    }

    public float getdesde45() {
        return d45;
    }

    public void setdesde45(float desde45) {
        this.d45 = desde45;
    }

    public float getdesde5c() {
        return d5c;
    }

    public void setdesde5c(float desde5c) {
        this.d5c = desde5c;
    }

    public float getdesde11c() {
        return d11c;
    }

    public void setdesde11c(float desde11c) {
        this.d11c = desde11c;
    }

    public float getdesde15c() {
        return d15c;
    }

    public void setdesde15c(float desde15c) {
        this.d15c = desde15c;
    }

    public float getdesde45c() {
        return d45c;
    }

    public void setdesde45c(float desde45c) {
        this.d45c = desde45c;
    }

    /**
     * Reads df, the field behind the 15f suffix.
     */
    public float getdesde15f() {
        return df;
    }

    public void setdesde15f(float desde15f) {
        this.df = desde15f;
    }

    /**
     * Reads da, the field behind the 15a suffix.
     */
    public float getdesde15a() {
        return da;
    }

    public void setdesde15a(float desde15a) {
        this.da = desde15a;
    }

    public float gethasta2() {
        return h2;
    }

    public void sethasta2(float hasta2) {
        this.h2 = hasta2;
    }

    public float gethasta5() {
        return h5;
    }

    public void sethasta5(float hasta5) {
        this.h5 = hasta5;
    }

    public float gethasta11() {
        return h11;
    }

    public void sethasta11(float hasta11) {
        this.h11 = hasta11;
    }

    public float gethasta15() {
        return h15;
    }

    public void sethasta15(float hasta15) {
        this.h15 = hasta15;
    }

    public float gethasta45() {
        return h45;
    }

    public void sethasta45(float hasta45) {
        this.h45 = hasta45;
    }

    public float gethasta5c() {
        return h5c;
    }

    public void sethasta5c(float hasta5c) {
        this.h5c = hasta5c;
    }

    public float gethasta11c() {
        return h11c;
    }

    public void sethasta11c(float hasta11c) {
        this.h11c = hasta11c;
    }

    public float gethasta15c() {
        return h15c;
    }

    public void sethasta15c(float hasta15c) {
        this.h15c = hasta15c;
    }

    public float gethasta45c() {
        return h45c;
    }

    public void sethasta45c(float hasta45c) {
        this.h45c = hasta45c;
    }

    /**
     * Reads ha, the upper counterpart of da read by getdesde15a.
     */
    public float gethasta15a() {
        return ha;
    }

    public void sethasta15a(float hasta15a) {
        this.ha = hasta15a;
    }

    /**
     * Reads hf, the upper counterpart of df read by getdesde15f.
     */
    public float gethasta15f() {
        return hf;
    }

    public void sethasta15f(float hasta15f) {
        this.hf = hasta15f;
    }

    /**
     * Reads d22, the second-set counterpart of d2 read by getdesde2.
     */
    public float getdesde22() {
        return d22;
    }

    public void setdesde22(float desde22) {
        this.d22 = desde22;
    }

    public float getdesde55() {
        return d55;
    }

    public void setdesde55(float desde55) {
        this.d55 = desde55;
    }

    public float getdesde1111() {
        return d1111;
    }

    public void setdesde1111(float desde1111) {
        this.d1111 = desde1111;
    }

    public float getdesde1515() {
        return d1515;
    }

    public void setdesde1515(float desde1515) {
        this.d1515 = desde1515;
    }

    public float getdesde4545() {
        return d4545;
    }

    public void setdesde4545(float desde4545) {
        this.d4545 = desde4545;
    }

    /**
     * Reads d55c, not a field spelled with the accessor's 5c5c suffix.
     */
    public float getdesde5c5c() {
        return d55c;
    }

    public void setdesde5c5c(float desde5c5c) {
        this.d55c = desde5c5c;
    }

    public float getdesde11c11c() {
        return d1111c;
    }

    public void setdesde11c11c(float desde11c11c) {
        this.d1111c = desde11c11c;
    }

    public float getdesde15c15c() {
        return d1515c;
    }

    public void setdesde1515c(float desde15c15c) {
        this.d1515c = desde15c15c;
    }

    public float getdesde45c45c() {
        return d4545c;
    }

    public void setdesde45c45c(float desde45c45c) {
        this.d4545c = desde45c45c;
    }

    /**
     * Reads dff, the second-set counterpart of df.
     */
    public float getdesde15f15f() {
        return dff;
    }

    public void setdesde15f15f(float desde15f15f) {
        this.dff = desde15f15f;
    }

    public float getdesde15a15a() {
        return daa;
    }

    public void setdesde15a15a(float desde15a15a) {
        this.daa = desde15a15a;
    }

    public float gethasta22() {
        return h22;
    }

    public void sethasta22(float hasta22) {
        this.h22 = hasta22;
    }

    public float gethasta55() {
        return h55;
    }

    public void sethasta55(float hasta55) {
        this.h55 = hasta55;
    }

    public float gethasta1111() {
        return h1111;
    }

    public void sethasta1111(float hasta1111) {
        this.h1111 = hasta1111;
    }

    public float gethasta1515() {
        return h1515;
    }

    public void sethasta1515(float hasta1515) {
        this.h1515 = hasta1515;
    }

    public float gethasta4545() {
        return h4545;
    }

    public void sethasta4545(float hasta4545) {
        this.h4545 = hasta4545;
    }

    public float gethasta5c5c() {
        return h55c;
    }

    public void sethasta5c5c(float hasta5c5c) {
        this.h55c = hasta5c5c;
    }

    public float gethasta11c11c() {
        return h1111c;
    }

    public void sethasta11c11c(float hasta11c11c) {
        this.h1111c = hasta11c11c;
    }

    public float gethasta15c15c() {
        return h1515c;
    }

    public void sethasta15c15c(float hasta15c15c) {
        this.h1515c = hasta15c15c;
    }

    public float gethasta45c45c() {
        return h4545c;
    }

    public void sethasta45c45c(float hasta45c45c) {
        this.h4545c = hasta45c45c;
    }

    /**
     * Reads haa, the upper counterpart of daa read by getdesde15a15a.
     */
    public float gethasta15a15a() {
        return haa;
    }

    public void sethasta15a15a(float hasta15a15a) {
        this.haa = hasta15a15a;
    }

    public float gethasta15f15f() {
        return hff;
    }

    public void sethasta15f15f(float hasta15f15f) {
        this.hff = hasta15f15f;
    }

    public float getdesde222() {
        return d222;
    }

    public void setdesde222(float desde222) {
        this.d222 = desde222;
    }

    public float getdesde555() {
        return d555;
    }

    public void setdesde555(float desde555) {
        this.d555 = desde555;
    }

    public float getdesde111111() {
        return d111111;
    }

    public void setdesde111111(float desde111111) {
        this.d111111 = desde111111;
    }

    public float getdesde151515() {
        return d151515;
    }

    public void setdesde151515(float desde151515) {
        this.d151515 = desde151515;
    }

    public float getdesde454545() {
        return d454545;
    }

    public void setdesde454545(float desde454545) {
        this.d454545 = desde454545;
    }

    public float getdesde555c() {
        return d555c;
    }

    public void setdesde555c(float desde555c) {
        this.d555c = desde555c;
    }

    public float getdesde111111c() {
        return d111111c;
    }

    public void setdesde111111c(float desde111111c) {
        this.d111111c = desde111111c;
    }

    public float getdesde151515c() {
        return d151515c;
    }

    public void setdesde151515c(float desde151515c) {
        this.d151515c = desde151515c;
    }

    public float getdesde454545c() {
        return d454545c;
    }

    public void setdesde454545c(float desde454545c) {
        this.d454545c = desde454545c;
    }

    /**
     * Reads dfff, the third-set counterpart of df and dff.
     */
    public float getdesde15fff() {
        return dfff;
    }

    public void setdesde15fff(float desde15fff) {
        this.dfff = desde15fff;
    }

    /**
     * Reads daaa, the third-set counterpart of da and daa.
     */
    public float getdesde15aaa() {
        return daaa;
    }

    public void setdesde15aaa(float desde15aaa) {
        this.daaa = desde15aaa;
    }

    public float gethasta222() {
        return h222;
    }

    public void sethasta222(float hasta222) {
        this.h222 = hasta222;
    }

    public float gethasta555() {
        return h555;
    }

    public void sethasta555(float hasta555) {
        this.h555 = hasta555;
    }

    public float gethasta111111() {
        return h111111;
    }

    public void sethasta111111(float hasta111111) {
        this.h111111 = hasta111111;
    }

    public float gethasta151515() {
        return h151515;
    }

    public void sethasta151515(float hasta151515) {
        this.h151515 = hasta151515;
    }

    public float gethasta454545() {
        return h454545;
    }

    public void sethasta454545(float hasta454545) {
        this.h454545 = hasta454545;
    }

    public float gethasta555c() {
        return h555c;
    }

    public void sethasta555c(float hasta555c) {
        this.h555c = hasta555c;
    }

    public float gethasta111111c() {
        return h111111c;
    }

    public void sethasta111111c(float hasta111111c) {
        this.h111111c = hasta111111c;
    }

    public float gethasta151515c() {
        return h151515c;
    }

    public void sethasta151515c(float hasta151515c) {
        this.h151515c = hasta151515c;
    }

    public float gethasta454545c() {
        return h454545c;
    }

    public void sethasta454545c(float hasta454545c) {
        this.h454545c = hasta454545c;
    }

    /**
     * Reads haaa, the upper counterpart of daaa read by getdesde15aaa, under a differently shaped
     * name.
     */
    public float gethasta151515a() {
        return haaa;
    }

    public void sethasta151515a(float hasta151515a) {
        this.haaa = hasta151515a;
    }

    /**
     * Reads hfff, the upper counterpart of dfff read by getdesde15fff.
     */
    public float gethasta151515f() {
        return hfff;
    }

    public void sethasta151515f(float hasta151515f) {
        this.hfff = hasta151515f;
    }

    /**
     * The r accessors store and return values unchanged; none scales, rounds or checks them.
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

    /**
     * Accessor for r11, placed after r10 here although the field is declared between r7 and r8.
     */
    public float getr11() {
        return r11;
    }

    public void setr11(float r11) {
        this.r11 = r11;
    }

    /**
     * The rr family follows the same plain pattern as r, and its values are separate fields, not
     * copies of r.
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
     * The rrr family is a third separate set of eleven floats with the same plain accessors.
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
     * Reads desde, which no other field or method updates.
     */
    public float getdesde() {
        return desde;
    }

    public void setdesde(float desde) {
        this.desde = desde;
    }

    public float getdesd() {
        return desd;
    }

    public void setdesd(float desd) {
        this.desd = desd;
    }

    public float getdes() {
        return des;
    }

    public void setdes(float des) {
        this.des = des;
    }

    public float gethasta() {
        return hasta;
    }

    public void sethasta(float hasta) {
        this.hasta = hasta;
    }

    public float gethast() {
        return hast;
    }

    public void sethast(float hast) {
        this.hast = hast;
    }

    public float gethas() {
        return has;
    }

    public void sethas(float has) {
        this.has = has;
    }

    /**
     * Stored independently of desde and hasta; setting those does not update rango, and the
     * reverse is also true.
     */
    public float getrango() {
        return rango;
    }

    public void setrango(float rango) {
        this.rango = rango;
    }

    public float getrang() {
        return rang;
    }

    public void setrang(float rang) {
        this.rang = rang;
    }

    public float getran() {
        return ran;
    }

    /**
     * Last accessor; like every numeric setter, it accepts any float, including negatives and NaN.
     */
    public void setran(float ran) {
        this.ran = ran;
    }
}
