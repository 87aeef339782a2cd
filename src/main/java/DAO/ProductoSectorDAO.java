/*
 * Builds the product list of a sector by loading the sector's canal through CanalDAO and wrapping
 * each ProductoCanalVO of that canal in a new ProductoSectorVO, keeping the canal's order.
 */
package DAO;

import VO.CanalVO;
import VO.ProductoCanalVO;
import VO.ProductoSectorVO;
import VO.SectorVO;

import java.sql.Connection;
import java.util.ArrayList;

public class ProductoSectorDAO
{
    public static ArrayList<ProductoSectorVO> getProductos(SectorVO sector, Connection con) throws Exception
    {
        CanalVO canal = CanalDAO.getCanal(sector.getCanal(), con);
        ArrayList<ProductoSectorVO> salida = new ArrayList<>();
        for (ProductoCanalVO prod : canal.getProductos())
        {
            ProductoSectorVO producto = new ProductoSectorVO();
            producto.setProducto(prod);
            salida.add(producto);
        }
        return salida;
    }
}
