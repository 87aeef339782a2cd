/*
 * Holds one record of per-kilo figures: eleven Float values named ik..., a parallel set of eleven
 * named eik..., and two dates, fecha and vigencia. Each Float is read through a getter that turns
 * an unset (null) value into 0F, so callers can do arithmetic on any figure without null checks.
 * The two dates come back exactly as stored, possibly null. Values are written one at a time
 * through setters, with no checks and no link between the ik and eik sets.
 */
package VO;

import java.util.Date;

public class IngresoPorKiloHistorialVO  {
	
    /**
     * Accessor names differ from field names: getik5kg/setik5kg use ik5, the *kgcata pairs use the
     * c fields, *kgfierro uses ik15f and *kgaluminio uses ik15a.
     */
    private Float ik2;
    private Float ik5;
    private Float ik11;
    private Float ik15;
    private Float ik45;
    private Float ik5c;
    private Float ik11c;
    private Float ik15c;
    private Float ik45c;
    private Float ik15a;
    private Float ik15f;
    
    /**
     * Mirrors the ik fields one for one; the accessors carry an extra e, so geteik15kgcata reads
     * eik15c and seteik15kgfierro writes eik15f.
     */
    private Float eik2;
   	private Float eik5;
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
     * Neither date gets the null-to-zero default the Float fields have.
     */
    private Date fecha;
    
    private Date vigencia;

    public void setik5kg(Float i){
    	 this.ik5=i;
    }

    public Float getik5kg(){	
    	// Null reads as 0F, so an unset figure and one set to 0 look the same to callers; every
    	// Float getter in the class follows this rule.
    	if(ik5 == null){
    		return 0F;
    	}
    	return ik5;
    }

    public void setik2kg(Float i){
    	 this.ik2=i;
    }

    public Float getik2kg(){	
    	if(ik2 == null){
    		return 0F;
    	}
    	return ik2;
    }
    
    public void setik11kg(Float i){
    	 this.ik11=i;
    }

    public Float getik11kg(){	
    	if(ik11 == null){
    		return 0F;
    	}
    	return ik11;
    }

    public void setik15kg(Float i){
    	 this.ik15=i;
    }

    public Float getik15kg(){	
    	if(ik15 == null){
    		return 0F;
    	}
    	return ik15;
    }

    public void setik45kg(Float i){
    	 this.ik45=i;
    }

    public Float getik45kg(){	
    	if(ik45 == null){
    		return 0F;
    	}
    	return ik45;
    }

    public void setik5kgcata(Float i){
    	 this.ik5c=i;
    }

    public Float getik5kgcata(){	
    	if(ik5c == null){
    		return 0F;
    	}
    	return ik5c;
    }

    public void setik11kgcata(Float i){
    	 this.ik11c=i;
    }

    public Float getik11kgcata(){	
    	if(ik11c == null){
    		return 0F;
    	}
    	return ik11c;
    }

    public void setik15kgcata(Float i){
    	 this.ik15c=i;
    }

    public Float getik15kgcata(){	
    	if(ik15c == null){
    		return 0F;
    	}
    	return ik15c;
    }
    
    public void setik45kgcata(Float i){
    	 this.ik45c=i;
    }

    public Float getik45kgcata(){	
    	if(ik45c == null){
    		return 0F;
    	}
    	return ik45c;
    }
    
    
    /**
     * ik15f and ik15a are separate figures beside ik15 and ik15c; nothing here adds them together.
     */
    public void setik15kgfierro(Float i){
    	 this.ik15f=i;
    }

    public Float getik15kgfierro(){	
    	if(ik15f == null){
    		return 0F;
    	}
    	return ik15f;
    }

    public void setik15kgaluminio(Float i){
    	 this.ik15a=i;
    }

    public Float getik15kgaluminio(){	
    	if(ik15a == null){
    		return 0F;
    	}
    	return ik15a;
    }
    
    /**
     * The eik setters accept null, which the matching getter then reports as 0F.
     */
    public void seteik5kg(Float i){
   	 this.eik5=i;
   }

   public Float geteik5kg(){	
   	if(eik5 == null){
   		return 0F;
   	}
   	return eik5;
   }

   public void seteik2kg(Float i){
   	 this.eik2=i;
   }

   public Float geteik2kg(){	
   	if(eik2 == null){
   		return 0F;
   	}
   	return eik2;
   }
   
   public void seteik11kg(Float i){
   	 this.eik11=i;
   }

   public Float geteik11kg(){	
   	if(eik11 == null){
   		return 0F;
   	}
   	return eik11;
   }

   public void seteik15kg(Float i){
   	 this.eik15=i;
   }

   public Float geteik15kg(){	
   	if(eik15 == null){
   		return 0F;
   	}
   	return eik15;
   }

   public void seteik45kg(Float i){
   	 this.eik45=i;
   }

   public Float geteik45kg(){	
   	if(eik45 == null){
   		return 0F;
   	}
   	return eik45;
   }

   public void seteik5kgcata(Float i){
   	 this.eik5c=i;
   }

   public Float geteik5kgcata(){	
   	if(eik5c == null){
   		return 0F;
   	}
   	return eik5c;
   }

   public void seteik11kgcata(Float i){
   	 this.eik11c=i;
   }

   public Float geteik11kgcata(){	
   	if(eik11c == null){
   		return 0F;
   	}
   	return eik11c;
   }

   public void seteik15kgcata(Float i){
   	 this.eik15c=i;
   }

   public Float geteik15kgcata(){	
   	if(eik15c == null){
   		return 0F;
   	}
   	return eik15c;
   }
   
   public void seteik45kgcata(Float i){
   	 this.eik45c=i;
   }

   public Float geteik45kgcata(){	
   	if(eik45c == null){
   		return 0F;
   	}
   	return eik45c;
   }
   
   
   public void seteik15kgfierro(Float i){
   	 this.eik15f=i;
   }

   public Float geteik15kgfierro(){	
   	if(eik15f == null){
   		return 0F;
   	}
   	return eik15f;
   }

   public void seteik15kgaluminio(Float i){
   	 this.eik15a=i;
   }

   public Float geteik15kgaluminio(){	
   	if(eik15a == null){
   		return 0F;
   	}
   	return eik15a;
   }

    
    public void setfecha(Date i){
   	 this.fecha=i;
   }

   /**
    * Returns null when setfecha was never called, and likewise getvigencia for vigencia, so
    * callers must check before formatting or comparing.
    */
   public Date getfecha(){	
   	return fecha;
   }
   
   public void setvigencia(Date i){
   	 this.vigencia=i;
   }

   public Date getvigencia(){	
   	return vigencia;
   }

}
