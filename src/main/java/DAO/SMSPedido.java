/*
 * Turns an order's products into one short text line. For each product with a positive quantity it
 * writes "<quantity>x", then a code chosen by the first substring found in the lower-cased product
 * name, then a space. Example: 2 butane of 15 kilos and 1 "normal" of 45 kilos give "2xBU 1x45 ".
 */
package DAO;

import VO.PedidoDestinoVO;
import VO.ProductosDestinoVO;

public class SMSPedido {

    public static String PedidoDestinoTOString(PedidoDestinoVO ped) {
        String prods = "";

        
                for (ProductosDestinoVO prod : ped.getProductos()) {
                    // Products with zero or negative quantity add nothing, so an order with none
                    // left returns "".
                    if (prod.getCantidad().intValue() > 0) {
                        prods += String.valueOf(prod.getCantidad()) + "x";

                        String nom = prod.getNombre();
                        
                        // abreviatura segun el tipo de producto
                        if(nom.toLowerCase().contains("alum"))
                            prods += "AL";
                        else if(nom.toLowerCase().contains("fier"))
                            prods += "FE";
                        else if(nom.toLowerCase().contains("buta")) {
                            // The weight is only printed for butane when it is not 15: 3 butane of
                            // 11 kilos gives "3x11BU ", but 15 kilos gives "3xBU ".
                            if(prod.getKilos().intValue() != 15)
                            prods += prod.getKilos();
                            prods += "BU";
                        } else if(nom.toLowerCase().contains("cata")) {
                            prods += prod.getKilos() + "CT";
                        }else if(nom.toLowerCase().contains("clas") || nom.toLowerCase().contains("norm"))
                            prods += prod.getKilos();
                        else
                           prods += nom;
                            
                        
                         // Every entry, including the last, ends with a space.
                         prods += " ";
                    }
                }

        return prods;

    }
}
