package Otros;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FuncionesGenerales {

    // Indica si la cadena contiene caracteres que no son alfanumericos ni espacios
    public static Boolean ComprobarCadena(String cadena) throws Exception {
        Pattern p = Pattern.compile("[^\\s\\w]");
        Matcher m = p.matcher(cadena.trim());
        return m.find();
    }

    // Retira todos los espacios seguidos y antes o despues de cada palabra
    public static String EliminarEspaciosSeguidos(String texto) {
        String[] dat = texto.split(" ");
        String salida = "";
        for (int i = 0; i < dat.length; i++) {
            if (!dat[i].isEmpty()) {
                if (!salida.isEmpty()) {
                    salida += " ";
                }
                salida += dat[i];
            }
        }
        return salida;
    }

    /**
     * SimpleDateFormat is not thread-safe, so these shared instances must not be used by two
     * threads at once. Parsing is lenient and ignores trailing text, so "2024-02-30" becomes 1
     * March 2024.
     */
    private final static DateFormat formatoBD = new SimpleDateFormat("yyyy-MM-dd"); // Formato para la fecha en la BD
    private final static DateFormat formatoMes = new SimpleDateFormat("MMM", new Locale("es", "cl")); // Formato para el mes
    private final static DateFormat formatoMesAño = new SimpleDateFormat("MMM yy", new Locale("es", "cl")); // Formato para el mes
    private final static DateFormat formatoMesNum = new SimpleDateFormat("MM", new Locale("es", "cl")); // Formato para el mes
    private final static DateFormat formatoHoraBD = new SimpleDateFormat("HH:mm:ss"); // Formato para la hora en la BD
    private final static DateFormat formatoInterfaz = new SimpleDateFormat("dd/MM/yyyy"); // Formato para la fecha en la interfaz
    private final static DateFormat formatoInterfazG = new SimpleDateFormat("yyyy-MM-dd"); // Formato para la fecha en la interfaz

    // Formato de fecha para ser ingresada en la BD
    public static GregorianCalendar FormatoFechaBD(String fecha){
        // The ParseException is rethrown unchecked. The calendar holds midnight in the default
        // time zone.
        try{
            GregorianCalendar fe = new GregorianCalendar();
            fe.setTime(formatoBD.parse(fecha));
            return fe;
        } catch (ParseException ex) {
            throw new IllegalArgumentException("Fecha Invalida", ex);
        }
    }

    // Formato de fecha para ser ingresada en la BD
    public static String FormatoFechaBD(GregorianCalendar fecha){
        return formatoBD.format(fecha.getTime());
    }
    
    
    // Formato de fecha para ser ingresada desde la interfaz
    public static GregorianCalendar FormatoFechaInterfaz(String fecha){
        try{
            GregorianCalendar fe = new GregorianCalendar();
            fe.setTime(formatoInterfaz.parse(fecha));
            return fe;
        }catch (ParseException ex) {
            throw new IllegalArgumentException("Fecha Invalida", ex);
        }
    }
    public static GregorianCalendar FormatoFechaInterfazG(String fecha){
        try{
            GregorianCalendar fe = new GregorianCalendar();
            fe.setTime(formatoInterfazG.parse(fecha));
            return fe;
        } catch (ParseException ex) {
            throw new IllegalArgumentException("Fecha Invalida", ex);
        }
    }
    // Formato de fecha para ser mostrado en la interfaz
    public static String FormatoFechaInterfaz(GregorianCalendar fecha){
        // Null gives "" here, while FormatoFechaBD(GregorianCalendar) throws on null.
        if(fecha==null)return "";
        return formatoInterfaz.format(fecha.getTime());
    }
    
    public static String FormatoFechaInterfazG(GregorianCalendar fecha){
        if(fecha==null)return "";
        return formatoInterfazG.format(fecha.getTime());
    }

    /**
     * The value is read as a month number through String.valueOf, so 3 and "3" both give the
     * abbreviation for March. 13 rolls over to January, and non-numeric input throws
     * IllegalArgumentException.
     */
    public static String FormatoFechaMes(Object mes){
        try {
            return formatoMes.format(formatoMesNum.parse(String.valueOf(mes)));
        } catch (ParseException ex) {
            throw new IllegalArgumentException("Fecha Invalida", ex);
        }
    }

    public static String FormatoFechaMesAno(GregorianCalendar mes){
        return formatoMesAño.format(mes.getTime());
    }

    
    
    // Formato de la hora para ser ingresada en la BD
    public static Date FormatoHoraBD(String hora){
        // Unlike the date parsers, a bad or missing time gives null instead of throwing.
        try {
            return formatoHoraBD.parse(hora);
        } catch (ParseException | NullPointerException ex) {
            return null;
        }
    }
    
    // Formato de la hora para ser mostrada en la interfaz
    public static String FormatoHoraInterfaz(Date hora){
        return formatoHoraBD.format(hora);
    }
    
       /**
        * Values outside 1 to 12 give "".
        */
       public static String TransformarMes(long o){
        String mes = "";
        if(o==1){
            mes = "ENERO";return mes;
        }if(o==2){
            mes = "FEBRERO";return mes;
        }if(o==3){
            mes = "MARZO";return mes;
        }if(o==4){
            mes = "ABRIL";return mes;
        }if(o==5){
            mes = "MAYO";return mes;
        }if(o==6){
            mes = "JUNIO";return mes;
        }if(o==7){
            mes = "JULIO";return mes;
        }if(o==8){
            mes = "AGOSTO";return mes;
        }if(o==9){
            mes = "SEPTIEMBRE";return mes;
        }if(o==10){
            mes = "OCTUBRE";return mes;
        }if(o==11){
            mes = "NOVIEMBRE";return mes;
        }if(o==12){
            mes = "DICIEMBRE";return mes;
        }
       return mes;
    }
    

    /**
     * A new formatter is built on every call, so there is no shared state. The quoted text adds "$
     * " before and ".-" after. Rounding is HALF_EVEN and grouping follows the default locale, so
     * 2.5 gives "$ 2.-" and 1234567 gives "$ 1,234,567.-" where commas group.
     */
    public static String FormatoDinero(Object o){
        DecimalFormat formato = new DecimalFormat("'$' 0'.-'");
        formato.setMaximumFractionDigits(0);
        formato.setGroupingSize(3);
        formato.setGroupingUsed(true);
        
        // Any argument that is not a Number makes format throw IllegalArgumentException.
        return formato.format(o);
    }
    public static String FormatoDinero(long o){
        DecimalFormat formato = new DecimalFormat("'$' 0'.-'");
        formato.setMaximumFractionDigits(0);
        formato.setGroupingSize(3);
        formato.setGroupingUsed(true);
        
        return formato.format(o);
    }
    public static String FormatoDinero(double o){
        DecimalFormat formato = new DecimalFormat("'$' 0'.-'");
        formato.setMaximumFractionDigits(0);
        formato.setGroupingSize(3);
        formato.setGroupingUsed(true);
        
        return formato.format(o);
    }
    
    /**
     * Always prints two decimals, so 1234.5 gives "$ 1,234.50" where commas group.
     */
    public static String FormatoDineroDecimal(Object o){
        DecimalFormat formato = new DecimalFormat("'$' 0.00");
        formato.setMaximumFractionDigits(2);
        formato.setGroupingSize(3);
        formato.setGroupingUsed(true);
        
        return formato.format(o);
    }
    
    public static String FormatoDineroDecimal(long o){
        DecimalFormat formato = new DecimalFormat("'$' 0.00");
        formato.setMaximumFractionDigits(2);
        formato.setGroupingSize(3);
        formato.setGroupingUsed(true);
        
        return formato.format(o);
    }
    
    public static String FormatoDineroDecimal(double o){
        DecimalFormat formato = new DecimalFormat("'$' 0.00");
        formato.setMaximumFractionDigits(2);
        formato.setGroupingSize(3);
        formato.setGroupingUsed(true);
        
        return formato.format(o);
    }
}
