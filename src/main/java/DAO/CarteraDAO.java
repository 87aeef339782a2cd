/*
 * Stores and reads portfolios (cartera) of customer addresses in the PostgreSQL schema "GAS" over
 * JDBC, along with their address links, vendor assignment, state changes, recorded purchases and
 * dispatch guides. Every public method is static and takes the caller's Connection. Each builds
 * one SQL text, often several statements joined by semicolons with a fragment repeated per
 * address, binds its placeholders in order with a running index, and runs it in one execute call.
 * Any failure is rethrown as a RuntimeException that wraps the cause. getNextCode supplies
 * sequence values to the insert and copy methods. getCartera is reused to load a portfolio before
 * listing its guides and before the state-change permission checks.
 */
package DAO;

import Otros.FuncionesGenerales;
import Otros.Rut;

import VO.AgendaCompromisoVO;
import VO.CarteraCompraVO;
import VO.CarteraDomicilioVO;
import VO.CarteraVO;
import VO.DomicilioVO;
import VO.GuiaSalidaVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.GregorianCalendar;

/**
 * Holds no fields, so all state lives in the database. Methods never close or commit the
 * Connection, so whether the several statements of one call land together depends on how the
 * caller set up the connection.
 */
public class CarteraDAO {
    
//COMIENZA LA PARTE DEL MANTENEDOR DE CARTERAS***************************************************************************************************    
    
    public static void actualizarCarteraCliente(CarteraVO cartera, Connection con){
       String SQL = "UPDATE \"GAS\".cartera SET nombre=?, fechainicio=?, fechatermino=?, "+(cartera.getRutVendedor() != null ? "vendedor=?, ":"")+"observacion=?, predeterminada =?, usuario = ?, estadocartera =? ,obs=? " + "WHERE codigo =?; "
                  +"delete from \"GAS\".carteradomicilios where cartera = ?; ",
                  SQLDomicilios = "INSERT INTO \"GAS\".carteradomicilios(cartera, domicilio, observacion) VALUES (?, ?, ?); ",
                  SQLupdate = "update \"GAS\".domicilio set vendedor = (select vendedor from \"GAS\".cartera where codigo = ?) where codigo in (select domicilio from \"GAS\".carteradomicilios where cartera = ?); ";
       // Adds one insert per address. With an empty list only the update, the delete and the
       // vendor copy remain, so the portfolio ends with no linked addresses.
       for (int i = 0; i < cartera.getDomicilios().size(); i++) SQL+=SQLDomicilios;
       // The vendor copy must come after the inserts, because its subquery reads carteradomicilios
       // and should see the new links, not the ones just deleted.
       SQL+=SQLupdate;
       try {
           // All statements share one placeholder numbering across the whole concatenated text,
           // which is why a single counter i runs through every binding below.
           PreparedStatement stat = con.prepareStatement(SQL);
           int i = 1;
           stat.setString(i++, cartera.getNombre());
           // The calendar is turned into a Date, then into milliseconds, then into a
           // java.sql.Date, which keeps only the day. A missing date is written as SQL NULL.
           stat.setDate(i++, cartera.getDesde() == null ? null : new java.sql.Date(cartera.getDesde().getTime().getTime()));
           stat.setDate(i++, cartera.getHasta() == null ? null : new java.sql.Date(cartera.getHasta().getTime().getTime()));
           if (cartera.getRutVendedor() != null) stat.setString(i++, cartera.getRutVendedor().toString());
           stat.setString(i++, cartera.getObservacion());
           stat.setBoolean(i++, cartera.isPredeterminada());
           stat.setString(i++, cartera.getUsuario());
           stat.setString(i++, cartera.getEstadoCartera());
           stat.setString(i++, cartera.getobscar());
           // First code binding is the UPDATE's WHERE codigo. The next line feeds the DELETE of
           // the old links.
           stat.setLong(i++, cartera.getCodigo());
           stat.setLong(i++, cartera.getCodigo());
           // Each address fills the three placeholders of one repeated insert: portfolio code,
           // address code, and the link's own observation.
           for (CarteraDomicilioVO domicilio : cartera.getDomicilios()){
               stat.setLong(i++, cartera.getCodigo());
               stat.setInt(i++, domicilio.getCodigo());
               stat.setString(i++, domicilio.getObservacion());
           }
           // These two bindings feed the closing vendor copy: the subquery that reads the
           // portfolio's vendor and the filter on its linked addresses.
           stat.setLong(i++, cartera.getCodigo());
           stat.setLong(i++, cartera.getCodigo());
           stat.execute();
           stat.close();
       } catch (Exception ex) {
           throw new RuntimeException("Error al actualizar la Cartera",ex);
       }
    }
    
    public static void actualizarCarteraClienteHIJA(CarteraVO cartera, Connection con){
       String SQL = "UPDATE \"GAS\".cartera SET nombre=?, fechainicio=?, fechatermino=?, "+(cartera.getRutVendedor() != null ? "vendedor=?, ":"")+"observacion=?, predeterminada =?, usuario = ? " + "WHERE codigo =?; "
                 +"delete from \"GAS\".carteradomicilios where cartera = ?; ",
                  SQLDomicilios = "INSERT INTO \"GAS\".carteradomicilios(cartera, domicilio, observacion) VALUES (?, ?, ?); ",
                  SQLupdate = "update \"GAS\".domicilio set vendedor = (select vendedor from \"GAS\".cartera where codigo = ?) where codigo in (select domicilio from \"GAS\".carteradomicilios where cartera = ?); ";
       for (int i = 0; i < cartera.getDomicilios().size(); i++) SQL+=SQLDomicilios;
       SQL+=SQLupdate;
       try {
           PreparedStatement stat = con.prepareStatement(SQL);
           int i = 1;
           stat.setString(i++, cartera.getNombre());
           stat.setDate(i++, cartera.getDesde() == null ? null : new java.sql.Date(cartera.getDesde().getTime().getTime()));
           stat.setDate(i++, cartera.getHasta() == null ? null : new java.sql.Date(cartera.getHasta().getTime().getTime()));
           if (cartera.getRutVendedor() != null) stat.setString(i++, cartera.getRutVendedor().toString());
           stat.setString(i++, cartera.getObservacion());
           stat.setBoolean(i++, cartera.isPredeterminada());
           stat.setString(i++, cartera.getUsuario());
           // WHERE codigo of the UPDATE. The following binding is the DELETE of the previous
           // links.
           stat.setLong(i++, cartera.getCodigo());
           stat.setLong(i++, cartera.getCodigo());
           for (CarteraDomicilioVO domicilio : cartera.getDomicilios()){
               stat.setLong(i++, cartera.getCodigo());
               stat.setInt(i++, domicilio.getCodigo());
               stat.setString(i++, domicilio.getObservacion());
           }
           // Placeholders of the closing vendor copy, bound last because that statement is last in
           // the text.
           stat.setLong(i++, cartera.getCodigo());
           stat.setLong(i++, cartera.getCodigo());
           stat.execute();
           stat.close();
       } catch (Exception ex) {
           throw new RuntimeException("Error al actualizar la Cartera",ex);
       }
    }
    
    
    /**
     * Inserts a new top-level portfolio with carterahija fixed to 'NO'. For each address it runs
     * three statements: a link row, the address's vendor set directly from the object's RUT (NULL
     * when absent), and the address marked carterizado 'SI' pointing at this portfolio.
     * Parameters: 12 for the header plus 7 per address. Example: three addresses give 12+21 = 33.
     */
    public static void guardarCarteraCliente(CarteraVO cartera, Connection con){
        String SQL = "INSERT INTO \"GAS\".cartera(codigo, nombre, fechainicio, fechatermino, zona, vendedor, observacion, predeterminada, estado, usuario, carterahija,estadocartera, obs) " +
                     "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 'NO', ?, ?); ", 
                    SQLDomicilios = "INSERT INTO \"GAS\".carteradomicilios(cartera, domicilio, observacion) VALUES (?, ?, ?); " +
                     "update \"GAS\".domicilio set vendedor = ? where codigo = ?; " +                     
                     "Update \"GAS\".domicilio set carterizado = 'SI', cartera = ? where codigo = ?; ";
        for ( int i = 0; i < cartera.getDomicilios().size(); i++) SQL+=SQLDomicilios;
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            // The new code is taken from the sequence and stored on the object before binding, so
            // the caller can read it afterwards. A nextval value is not given back if the insert
            // later fails, so codes can have gaps.
            cartera.setCodigo(getNextCode(con));
            int i = 1;
            stat.setLong(i++, cartera.getCodigo());
            stat.setString(i++, cartera.getNombre());
            stat.setDate(i++, cartera.getDesde() == null ? null : new java.sql.Date(cartera.getDesde().getTime().getTime()));
            stat.setDate(i++, cartera.getHasta() == null ? null : new java.sql.Date(cartera.getHasta().getTime().getTime()));
            stat.setString(i++, cartera.getNombreZona());
            stat.setString(i++, cartera.getRutVendedor() == null ? null : cartera.getRutVendedor().toString());
            stat.setString(i++, cartera.getObservacion());
            stat.setBoolean(i++, cartera.isPredeterminada());
            // Needs a state on the object. A null state fails inside the try and surfaces as
            // "Error al Guardar la Cartera".
            stat.setInt(i++, cartera.getEstado().getCodigo());
            stat.setString(i++, cartera.getUsuario());
            stat.setString(i++, cartera.getEstadoCartera());
            stat.setString(i++, cartera.getobscar());
            // Per address: link (portfolio, address, observation), vendor update (RUT, address),
            // then the carterizado update (portfolio, address), which makes seven values.
            for (CarteraDomicilioVO domicilio : cartera.getDomicilios()){
                stat.setLong(i++, cartera.getCodigo());
                stat.setInt(i++, domicilio.getCodigo());
                stat.setString(i++, domicilio.getObservacion());
                stat.setString(i++, cartera.getRutVendedor() == null ? null : cartera.getRutVendedor().toString());
                stat.setLong(i++, domicilio.getCodigo());
                stat.setLong(i++, cartera.getCodigo());
                stat.setLong(i++, domicilio.getCodigo());
            }
            stat.execute();
            stat.close();
        } catch (Exception ex) {
           throw new RuntimeException("Error al Guardar la Cartera",ex);
        }
    }
    
    //GUARDA PARTE
    public static void AdjuntarCarteraCliente(CarteraVO cartera, Connection con){
        // Attaches addresses to an existing portfolio only through columns of the domicilio table.
        // For each address it sets carterizado to 'SI' and points cartera at getCodigoAdjunto. No
        // carteradomicilios rows are written. The statement text holds three placeholders per
        // address.
        String SQL = "", SQLDomicilios = "Update \"GAS\".domicilio set carterizado = ?, cartera = ?   where codigo = ? ; ";
        for ( int i = 0; i < cartera.getDomicilios().size(); i++) SQL+=SQLDomicilios;
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;       
            for (CarteraDomicilioVO domicilio : cartera.getDomicilios()){
                stat.setString(i++, "SI");
                // Uses the attach target code, not getCodigo, so the object only needs to name
                // which addresses to move and where they go.
                stat.setLong(i++, cartera.getCodigoAdjunto());
                stat.setInt(i++, domicilio.getCodigo());
            }
            stat.execute();
            stat.close();
        } catch (Exception ex) {
           throw new RuntimeException("Error al Actualizar la Cartera",ex);
        }
    }
    
    //GUARDA PARTE
    public static void AdjuntarCarteraClienteHija(CarteraVO cartera, Connection con){
        // Child counterpart of the method above. For each address it sets carterahija to
        // getCodigoAdjunto and carterizadohijo to 'CARTERA HIJA'. It leaves the carterizado and
        // cartera columns untouched, so a parent assignment survives.
        String SQL = "", SQLDomicilios = "Update \"GAS\".domicilio set carterahija = ?, carterizadohijo = ?  where codigo = ? ; ";
        for ( int i = 0; i < cartera.getDomicilios().size(); i++) SQL+=SQLDomicilios;
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;    
            for (CarteraDomicilioVO domicilio : cartera.getDomicilios()){
                // Bound in the order of the fragment: child code, marker text, then address code.
                stat.setLong(i++, cartera.getCodigoAdjunto());
                stat.setString(i++, "CARTERA HIJA");
                stat.setInt(i++, domicilio.getCodigo());
            }
            stat.execute();
            stat.close();
        } catch (Exception ex) {
           throw new RuntimeException("Error al Actualizar la Cartera",ex);
        }
    }


/**
 * Inserts a child portfolio, with carterahija fixed to 'SI' and carterahijacod taken from
 * getCarteraHija. Per address it writes the link and the vendor like the parent insert, but marks
 * the address through carterizadohijo and carterahija instead of carterizado and cartera.
 * Parameters: 13 for the header plus 7 per address. Example: two addresses give 13+14 = 27.
 */
public static void guardarCarteraClienteHijo(CarteraVO cartera, Connection con){
        String SQL = "INSERT INTO \"GAS\".cartera(codigo, nombre, fechainicio, fechatermino, zona, vendedor, observacion, predeterminada, estado, usuario, carterahija, carterahijacod,estadocartera, obs) " +
                     "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 'SI',?,?,?); ", 
                    SQLDomicilios = "INSERT INTO \"GAS\".carteradomicilios(cartera, domicilio, observacion) VALUES (?, ?, ?); " +
                     "update \"GAS\".domicilio set vendedor = ? where codigo = ?; " +
                     "Update \"GAS\".domicilio set carterizadohijo = 'CARTERA HIJA', carterahija = ? where codigo = ?; ";
        for ( int i = 0; i < cartera.getDomicilios().size(); i++) SQL+=SQLDomicilios;
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            // Takes a fresh code from the same sequence the parent insert uses, so parent and
            // child codes never collide.
            cartera.setCodigo(getNextCode(con));
            int i = 1;
            stat.setLong(i++, cartera.getCodigo());
            stat.setString(i++, cartera.getNombre());
            stat.setDate(i++, cartera.getDesde() == null ? null : new java.sql.Date(cartera.getDesde().getTime().getTime()));
            stat.setDate(i++, cartera.getHasta() == null ? null : new java.sql.Date(cartera.getHasta().getTime().getTime()));
            stat.setString(i++, cartera.getNombreZona());
            stat.setString(i++, cartera.getRutVendedor() == null ? null : cartera.getRutVendedor().toString());
            stat.setString(i++, cartera.getObservacion());
            stat.setBoolean(i++, cartera.isPredeterminada());
            stat.setInt(i++, cartera.getEstado().getCodigo());
            stat.setString(i++, cartera.getUsuario());
            // getCarteraHija must hold a decimal integer. A null or non-numeric value throws
            // NumberFormatException, which is reported as "Error al Guardar la Cartera".
            stat.setInt(i++, Integer.parseInt(cartera.getCarteraHija()));
            stat.setString(i++, cartera.getEstadoCartera());
            stat.setString(i++, cartera.getobscar());
            for (CarteraDomicilioVO domicilio : cartera.getDomicilios()){
                stat.setLong(i++, cartera.getCodigo());
                stat.setInt(i++, domicilio.getCodigo());
                stat.setString(i++, domicilio.getObservacion());
                stat.setString(i++, cartera.getRutVendedor() == null ? null : cartera.getRutVendedor().toString());
                stat.setLong(i++, domicilio.getCodigo());
                // The new child code goes into the address's carterahija column, which
                // CambiarEstadoHijo and CambiarEstadoHijoACTIVADO later use to find these
                // addresses.
                stat.setLong(i++, cartera.getCodigo());
                stat.setLong(i++, domicilio.getCodigo());
            }
            stat.execute();
            stat.close();
        } catch (Exception ex) {
           throw new RuntimeException("Error al Guardar la Cartera",ex);
        }
    }
    
    
    /**
     * Returns the next value of the sequence "GAS".codigocartera. The loop keeps the last row
     * read, and the method returns 0 only if the query yields no row. Callers are
     * guardarCarteraCliente, guardarCarteraClienteHijo and copiarCartera.
     */
    private static long getNextCode(Connection con){
        String SQL = "select nextval('\"GAS\".codigocartera')";
        try {
            Statement stat = con.createStatement();
            ResultSet rs = stat.executeQuery(SQL);
            long salida = 0;
            while (rs.next()) salida = rs.getLong(1);
            rs.close();
            stat.close();
            return salida;
        } catch (Exception ex) {
            throw new RuntimeException(ex.getLocalizedMessage(), ex);
        }
    }
    
    
     /**
      * Returns only the code and name of top-level portfolios whose estado is 0, the value the two
      * ACTIVADO methods write. Other fields of each object stay at their defaults.
      */
     public static ArrayList<CarteraVO> getListadoCarterasExistente(Connection con){
        String SQL = "select codigo, nombre from \"GAS\".cartera where estado = 0 AND carterahija = 'NO'; ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            ResultSet rs = stat.executeQuery();
            ArrayList<CarteraVO> salida = new ArrayList<>();
            while (rs.next()){
                // The column index is reset for each row, because it was advanced while reading
                // the previous one.
                i = 1;
                CarteraVO cartera = new CarteraVO();
                cartera.setCodigo(rs.getLong(i++)); 
                cartera.setNombre(rs.getString(i++));
                salida.add(cartera);
            }
            rs.close();
            stat.close();
            return salida;
        } catch (Exception ex) {
            throw new RuntimeException("Error al Rescatar el listado Carteras", ex);
        }
    }
        
          /**
           * Returns child portfolios with estado 0, filled only with their code. Callers get no
           * name or dates.
           */
          public static ArrayList<CarteraVO> getListadoCarterasExistenteHijo(Connection con){
        String SQL = "select codigo from \"GAS\".cartera where estado = 0 and carterahija = 'SI' ; ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            ResultSet rs = stat.executeQuery();
            ArrayList<CarteraVO> salida = new ArrayList<>();
            while (rs.next()){
                i = 1;
                CarteraVO cartera = new CarteraVO();
                cartera.setCodigo(rs.getLong(i++)); 
                salida.add(cartera);
            }
            rs.close();
            stat.close();
            return salida;
        } catch (Exception ex) {
            throw new RuntimeException("Error al Rescatar el listado Carteras", ex);
        }
    }
    
    /**
     * Lists top-level portfolios with optional filters. A non-null codigo excludes every other
     * filter, because each other fragment also requires codigo == null. An empty string counts as
     * no filter. Name matching uses PostgreSQL's ~*, a case-insensitive regular expression, so
     * "sur" also matches "Zona Sur". Example: codigo null, nombre "sur", estado 0 gives two
     * placeholders: 1 for the name, 2 for the state.
     */
    public static ArrayList<CarteraVO> getListadoCarteras(Integer codigo, String nombre, String vend, String zona, Integer estado, Connection con){
        // Column 11 counts joined guides in estado 1. Column 12 is computed only for
        // predeterminada portfolios: it counts guides in estado 3 with no portfolio dated inside
        // this portfolio's range. GROUP BY repeats every non-aggregate expression, as PostgreSQL
        // requires.
        String SQL = "SELECT  ca.codigo, ca.nombre, ca.fechainicio, ca.fechatermino, ca.zona, ca.vendedor, ca.observacion, ca.estado,ca.predeterminada, " +
                     "coalesce(pe.nombre,'')||' '||coalesce(pe.paterno,'')||' '||coalesce(pe.materno,''),sum(case when gs.estado = 1 then 1 else 0 end), " +
                     "case when predeterminada then (select count(*) from \"GAS\".guiasalida where estado = 3 and cartera is null and fecha between ca.fechainicio and ca.fechatermino) else 0 end ," +
                     " ca.carterahija " +
                     "FROM \"GAS\".cartera ca " +
                     "left join \"GAS\".personal pe on ca.vendedor = pe.rut " +
                     "left join \"GAS\".guiasalida gs on ca.codigo = gs.cartera "+
                     "where true and ca.carterahija = 'NO'" +
                     (codigo != null ?"and ca.codigo = ? " : "")+
                     (nombre != null && !nombre.isEmpty() && codigo == null ?"and ca.nombre ~* ? " : "")+
                     (vend != null && !vend.isEmpty() && codigo == null ?"and ca.vendedor = ? " : "")+ 
                     (zona != null && !zona.isEmpty() && codigo == null ?"and ca.zona = ? " : "")+
                     (estado != null && codigo == null ?"and ca.estado = ? " : "")+
                     "group by ca.carterahija, ca.codigo, ca.nombre, ca.fechainicio, ca.fechatermino, " +
                     "ca.zona, ca.vendedor, ca.observacion, " +
                     "ca.estado,ca.predeterminada, coalesce(pe.nombre,'')||' '||coalesce(pe.paterno,'')||' '||coalesce(pe.materno,''), " +
                     "case when predeterminada then (select count(*) from \"GAS\".guiasalida where estado = 3 and cartera is null and fecha between ca.fechainicio and ca.fechatermino) else 0 end ";                    
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            // Bindings follow the same order and the same conditions as the fragments in the SQL
            // text. Change one and the other must change with it.
            if (codigo != null) stat.setInt(i++, codigo);
            if (nombre != null && !nombre.isEmpty() && codigo == null) stat.setString(i++, nombre);
            if (vend != null && !vend.isEmpty() && codigo == null) stat.setString(i++, vend);
            if (zona != null && !zona.isEmpty() && codigo == null) stat.setString(i++, zona);
            if (estado != null && codigo == null) stat.setInt(i++, estado);
            ResultSet rs = stat.executeQuery();
            ArrayList<CarteraVO> salida = new ArrayList<>();
            while (rs.next()){
                i = 1;
                CarteraVO cartera = new CarteraVO();
                cartera.setCodigo(rs.getLong(i++)); 
                cartera.setNombre(rs.getString(i++));
                // Dates are read as text and parsed by FormatoFechaBD. A NULL column leaves the
                // object's date unset instead of failing.
                String fIni = rs.getString(i++), fTer = rs.getString(i++);
                if (fIni != null) cartera.setDesde(FuncionesGenerales.FormatoFechaBD(fIni));
                if (fTer != null) cartera.setHasta(FuncionesGenerales.FormatoFechaBD(fTer));
                cartera.setNombreZona(rs.getString(i++));
                String vendedor = rs.getString(i++);
                // A RUT object is built only when the portfolio has a vendor, so getRutVendedor
                // stays null otherwise.
                if (vendedor != null) cartera.setRutVendedor(new Rut(vendedor));                
                cartera.setObservacion(rs.getString(i++));
                cartera.setEstado(CarteraVO.Estado.valueOf(rs.getInt(i++)));
                cartera.setPredeterminada(rs.getBoolean(i++));
                cartera.setNombreVendedor(rs.getString(i++));
                // Loaded guides come from the SUM in column 11, and matching unassigned guides
                // from the CASE in column 12.
                cartera.setGuiasCargadas(rs.getInt(i++));
                cartera.setGuiasDescargadasCorrespondientes(rs.getInt(i++));
                cartera.setCarteraHija(rs.getString(i++));
                salida.add(cartera);
            }
            rs.close();
            stat.close();
            return salida;
        } catch (Exception ex) {
            throw new RuntimeException("Error al Rescatar el listado Carteras", ex);
        }
    }
    
       /**
        * Same query and mapping as getListadoCarteras, but without the carterahija condition, so
        * parent and child portfolios are both returned.
        */
       public static ArrayList<CarteraVO> getListadoCarterasEDIT(Integer codigo, String nombre, String vend, String zona, Integer estado, Connection con){
        String SQL = "SELECT  ca.codigo, ca.nombre, ca.fechainicio, ca.fechatermino, ca.zona, ca.vendedor, ca.observacion, ca.estado,ca.predeterminada, " +
                     "coalesce(pe.nombre,'')||' '||coalesce(pe.paterno,'')||' '||coalesce(pe.materno,''),sum(case when gs.estado = 1 then 1 else 0 end), " +
                     "case when predeterminada then (select count(*) from \"GAS\".guiasalida where estado = 3 and cartera is null and fecha between ca.fechainicio and ca.fechatermino) else 0 end , " +
                     "ca.carterahija " +
                     "FROM \"GAS\".cartera ca " +
                     "left join \"GAS\".personal pe on ca.vendedor = pe.rut " +
                     "left join \"GAS\".guiasalida gs on ca.codigo = gs.cartera where true " +
                     (codigo != null ?"and ca.codigo = ? " : "")+
                     (nombre != null && !nombre.isEmpty() && codigo == null ?"and ca.nombre ~* ? " : "")+
                     (vend != null && !vend.isEmpty() && codigo == null ?"and ca.vendedor = ? " : "")+ 
                     (zona != null && !zona.isEmpty() && codigo == null ?"and ca.zona = ? " : "")+
                     (estado != null && codigo == null ?"and ca.estado = ? " : "")+
                     "group by ca.carterahija, ca.codigo, ca.nombre, ca.fechainicio, ca.fechatermino, " +
                     "ca.zona, ca.vendedor, ca.observacion, " +
                     "ca.estado,ca.predeterminada, coalesce(pe.nombre,'')||' '||coalesce(pe.paterno,'')||' '||coalesce(pe.materno,''), " +
                     "case when predeterminada then (select count(*) from \"GAS\".guiasalida where estado = 3 and cartera is null and fecha between ca.fechainicio and ca.fechatermino) else 0 end ";                    
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            if (codigo != null) stat.setInt(i++, codigo);
            if (nombre != null && !nombre.isEmpty() && codigo == null) stat.setString(i++, nombre);
            if (vend != null && !vend.isEmpty() && codigo == null) stat.setString(i++, vend);
            if (zona != null && !zona.isEmpty() && codigo == null) stat.setString(i++, zona);
            if (estado != null && codigo == null) stat.setInt(i++, estado);
            ResultSet rs = stat.executeQuery();
            ArrayList<CarteraVO> salida = new ArrayList<>();
            while (rs.next()){
                i = 1;
                CarteraVO cartera = new CarteraVO();
                cartera.setCodigo(rs.getLong(i++)); 
                cartera.setNombre(rs.getString(i++));
                String fIni = rs.getString(i++), fTer = rs.getString(i++);
                if (fIni != null) cartera.setDesde(FuncionesGenerales.FormatoFechaBD(fIni));
                if (fTer != null) cartera.setHasta(FuncionesGenerales.FormatoFechaBD(fTer));
                cartera.setNombreZona(rs.getString(i++));
                String vendedor = rs.getString(i++);
                if (vendedor != null) cartera.setRutVendedor(new Rut(vendedor));                
                cartera.setObservacion(rs.getString(i++));
                cartera.setEstado(CarteraVO.Estado.valueOf(rs.getInt(i++)));
                cartera.setPredeterminada(rs.getBoolean(i++));
                cartera.setNombreVendedor(rs.getString(i++));
                cartera.setGuiasCargadas(rs.getInt(i++));
                cartera.setGuiasDescargadasCorrespondientes(rs.getInt(i++));
                // carterahija comes back as 'SI' or 'NO', letting the caller tell children from
                // parents in this mixed list.
                cartera.setCarteraHija(rs.getString(i++));
                salida.add(cartera);
            }
            rs.close();
            stat.close();
            return salida;
        } catch (Exception ex) {
            throw new RuntimeException("Error al Rescatar el listado Carteras", ex);
        }
    }
    
        /**
         * Same filtering and aggregates as getListadoCarteras but restricted to carterahija 'SI'.
         * It adds carterahijacod as column 14, which is also added to GROUP BY.
         */
        public static ArrayList<CarteraVO> getListadoCarterasHija(Integer codigo, String nombre, String vend, String zona, Integer estado, Connection con){
        String SQL = "SELECT  ca.codigo, ca.nombre, ca.fechainicio, ca.fechatermino, ca.zona, ca.vendedor, ca.observacion, ca.estado,ca.predeterminada, " +
                     "coalesce(pe.nombre,'')||' '||coalesce(pe.paterno,'')||' '||coalesce(pe.materno,''),sum(case when gs.estado = 1 then 1 else 0 end), " +
                     "case when predeterminada then (select count(*) from \"GAS\".guiasalida where estado = 3 and cartera is null and fecha between ca.fechainicio and ca.fechatermino) else 0 end , " +
                     "ca.carterahija, ca.carterahijacod " +
                     "FROM \"GAS\".cartera ca " +
                     "left join \"GAS\".personal pe on ca.vendedor = pe.rut left join \"GAS\".guiasalida gs on ca.codigo = gs.cartera where true and ca.carterahija = 'SI' " +
                     (codigo != null ?"and ca.codigo = ? " : "")+
                     (nombre != null && !nombre.isEmpty() && codigo == null ?"and ca.nombre ~* ? " : "")+
                     (vend != null && !vend.isEmpty() && codigo == null ?"and ca.vendedor = ? " : "")+ 
                     (zona != null && !zona.isEmpty() && codigo == null ?"and ca.zona = ? " : "")+
                     (estado != null && codigo == null ?"and ca.estado = ? " : "")+
                     "group by ca.carterahijacod,ca.carterahija, ca.codigo, ca.nombre, ca.fechainicio, ca.fechatermino, " +
                     "ca.zona, ca.vendedor, ca.observacion, " +
                     "ca.estado,ca.predeterminada, coalesce(pe.nombre,'')||' '||coalesce(pe.paterno,'')||' '||coalesce(pe.materno,''), " +
                     "case when predeterminada then (select count(*) from \"GAS\".guiasalida where estado = 3 and cartera is null and fecha between ca.fechainicio and ca.fechatermino) else 0 end ";                    
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            // A non-null codigo is the only filter applied, because every later condition also
            // needs codigo == null.
            if (codigo != null) stat.setInt(i++, codigo);
            if (nombre != null && !nombre.isEmpty() && codigo == null) stat.setString(i++, nombre);
            if (vend != null && !vend.isEmpty() && codigo == null) stat.setString(i++, vend);
            if (zona != null && !zona.isEmpty() && codigo == null) stat.setString(i++, zona);
            if (estado != null && codigo == null) stat.setInt(i++, estado);
            ResultSet rs = stat.executeQuery();
            ArrayList<CarteraVO> salida = new ArrayList<>();
            while (rs.next()){
                i = 1;
                CarteraVO cartera = new CarteraVO();
                cartera.setCodigo(rs.getLong(i++)); 
                cartera.setNombre(rs.getString(i++));
                String fIni = rs.getString(i++), fTer = rs.getString(i++);
                if (fIni != null) cartera.setDesde(FuncionesGenerales.FormatoFechaBD(fIni));
                if (fTer != null) cartera.setHasta(FuncionesGenerales.FormatoFechaBD(fTer));
                cartera.setNombreZona(rs.getString(i++));
                String vendedor = rs.getString(i++);
                if (vendedor != null) cartera.setRutVendedor(new Rut(vendedor));                
                cartera.setObservacion(rs.getString(i++));
                cartera.setEstado(CarteraVO.Estado.valueOf(rs.getInt(i++)));
                cartera.setPredeterminada(rs.getBoolean(i++));
                cartera.setNombreVendedor(rs.getString(i++));
                cartera.setGuiasCargadas(rs.getInt(i++));
                cartera.setGuiasDescargadasCorrespondientes(rs.getInt(i++));
                cartera.setCarteraHija(rs.getString(i++));
                // getLong returns 0 when carterahijacod is NULL, so a child without a recorded
                // code reads as 0.
                cartera.setCarteraHijaCOD(rs.getLong(i++));
                salida.add(cartera);
            }
            rs.close();
            stat.close();
            return salida;
        } catch (Exception ex) {
            throw new RuntimeException("Error al Rescatar el listado Carteras", ex);
        }
    }

    
    public static CarteraVO getCartera(long codigo, Connection con){
        String SQL = "SELECT ca.usuario, ca.codigo, ca.nombre, ca.fechainicio, ca.fechatermino, ca.zona, ca.vendedor, ca.obs, ca.predeterminada, ca.estado, coalesce(pe.nombre,'')||' '||coalesce(pe.paterno,'')||' '||coalesce(pe.materno,''), "
                    +"sum(case when gs.estado = 1 then 1 else 0 end),"
                    +"case when predeterminada then (select count(*) from \"GAS\".guiasalida where estado = 3 and cartera is null and fecha between ca.fechainicio and ca.fechatermino) else 0 end "                
                    +"FROM \"GAS\".cartera ca left join \"GAS\".personal pe on ca.vendedor = pe.rut left join \"GAS\".guiasalida gs on ca.codigo = gs.cartera "
                    +"where codigo = ? "
                    +"group by ca.usuario, ca.codigo, ca.nombre, ca.fechainicio, ca.fechatermino, ca.zona, ca.vendedor, ca.obs, ca.predeterminada, ca.estado, coalesce(pe.nombre,'')||' '||coalesce(pe.paterno,'')||' '||coalesce(pe.materno,''), "
                    +"case when predeterminada then (select count(*) from \"GAS\".guiasalida where estado = 3 and cartera is null and fecha between ca.fechainicio and ca.fechatermino) else 0 end ",
                   SQLDoms = "SELECT cd.observacion,dom.codigo, dom.calle, dom.numero, dom.block, dom.depto, dom.ciudad, dom.sector, dom.fono, dom.cliente, dom.contacto1, dom.fono1, dom.contacto2, dom.fono2, dom.contacto3, dom.fono3, dom.localidad, dom.predio, dom.mail1, dom.mail2, dom.mail3, dom.referencia, villa, dom.fonosec, dom.tipo, dom.casa, dom.loc, sum(case when obs.aviso then 1 else 0 end)>0 "
                            +"FROM \"GAS\".carteradomicilios cd, \"GAS\".domicilio dom "
                            + "LEFT JOIN \"GAS\".obsdomicilio as obs ON dom.codigo=obs.domicilio "
                            +"where cd.domicilio = dom.codigo and cd.cartera = ? "
                            +"group by cd.observacion, dom.codigo, dom.calle, dom.numero, dom.block, dom.depto, dom.ciudad, dom.sector, dom.fono, dom.cliente, dom.contacto1, dom.fono1, dom.contacto2, dom.fono2, dom.contacto3, dom.fono3, dom.localidad, dom.predio, dom.mail1, dom.mail2, dom.mail3, dom.referencia, villa, dom.fonosec, dom.tipo, dom.casa, dom.loc order by dom.sector, dom.calle ; ";
        try {
            CarteraVO salida = null;
            PreparedStatement stat = con.prepareStatement(SQL); 
            stat.setLong(1, codigo);
            ResultSet rs = stat.executeQuery();
            // Grouping by the portfolio's columns yields at most one row. The loop keeps the last
            // one if more arrive.
            while (rs.next()){
                int i = 1;
                salida = new CarteraVO();
                salida.setUsuario(rs.getString(i++));
                salida.setCodigo(rs.getLong(i++)); 
                salida.setNombre(rs.getString(i++));
                String fIni = rs.getString(i++), fTer = rs.getString(i++);
                if (fIni != null) salida.setDesde(FuncionesGenerales.FormatoFechaBD(fIni));
                if (fTer != null) salida.setHasta(FuncionesGenerales.FormatoFechaBD(fTer));
                salida.setNombreZona(rs.getString(i++));
                String rut = rs.getString(i++);
                if (rut != null) salida.setRutVendedor(new Rut(rut));                
                // The header's obs column goes to setobscar. The observacion column is not read
                // here.
                salida.setobscar(rs.getString(i++));
                salida.setPredeterminada(rs.getBoolean(i++));
                salida.setEstado(CarteraVO.Estado.valueOf(rs.getInt(i++)));
                salida.setNombreVendedor(rs.getString(i++));
                salida.setGuiasCargadas(rs.getInt(i++));
                salida.setGuiasDescargadasCorrespondientes(rs.getInt(i++));
            }
            rs.close();
            stat.close();
            // The same variable is reused for the second query after the first statement is
            // closed.
            stat = con.prepareStatement(SQLDoms);
            stat.setLong(1, codigo);
            rs = stat.executeQuery();
            ArrayList<CarteraDomicilioVO> domicilios = new ArrayList<>();     
            while (rs.next()){
                int i = 1;
                // Column 1 is the link's observation. It is held apart from the DomicilioVO and
                // attached to the wrapping CarteraDomicilioVO below.
                String obs = rs.getString(i++);
                DomicilioVO dom = new DomicilioVO();
                dom.setCodigo(rs.getInt(i++));
                dom.setCalle(rs.getString(i++));
                dom.setNumero(rs.getString(i++));
                dom.setBlock(rs.getString(i++));
                dom.setDepto(rs.getString(i++));
                dom.setCiudad(rs.getString(i++));
                dom.setNombreSector(rs.getString(i++));
                dom.setFono(rs.getString(i++));
                dom.setRutCliente(rs.getString(i++));
                dom.setContacto1(rs.getString(i++));
                dom.setFono1(rs.getString(i++));
                dom.setContacto2(rs.getString(i++));
                dom.setFono2(rs.getString(i++));
                dom.setContacto3(rs.getString(i++));
                dom.setFono3(rs.getString(i++));
                dom.setLocalidad(rs.getString(i++));
                dom.setPredio(rs.getString(i++));
                dom.setMail1(rs.getString(i++));
                dom.setMail2(rs.getString(i++));
                dom.setMail3(rs.getString(i++));
                dom.setReferencia(rs.getString(i++));
                //se saltan villa, fonosec, tipo, casa y loc
                i++;
                i++;
                i++;
                i++;
                i++;
                // Column 28 is "at least one obsdomicilio row has aviso". The index lands there
                // because referencia is column 22 and the five skips cover 23-27. An address with
                // no obsdomicilio rows sums to NULL, the comparison gives NULL, and getBoolean
                // reads that as false.
                dom.setAviso(rs.getBoolean(i++));
                CarteraDomicilioVO domicilio = new CarteraDomicilioVO(dom);
                domicilio.setObservacion(obs);
                domicilios.add(domicilio);
            }
            // Addresses arrive ordered by sector then street, and that order is kept in the list.
            salida.setDomicilios(domicilios);
            return salida;
        } catch (Exception ex){
            throw new RuntimeException("Error al Rescatar la Cartera", ex);
        }
    }
    
       public static CarteraVO getCarteraHija(long codigo, Connection con){
        String SQL = "SELECT ca.usuario, ca.codigo, ca.nombre, ca.fechainicio, ca.fechatermino, ca.zona, ca.vendedor, ca.observacion, ca.predeterminada, ca.estado, coalesce(pe.nombre,'')||' '||coalesce(pe.paterno,'')||' '||coalesce(pe.materno,''), "
                    +"sum(case when gs.estado = 1 then 1 else 0 end),"
                    +"case when predeterminada then (select count(*) from \"GAS\".guiasalida where estado = 3 and cartera is null and fecha between ca.fechainicio and ca.fechatermino) else 0 end "                
                    +"FROM \"GAS\".cartera ca left join \"GAS\".personal pe on ca.vendedor = pe.rut left join \"GAS\".guiasalida gs on ca.codigo = gs.cartera "
                    +"where ca.codigo = ? and carterahija = 'SI' "
                    +"group by ca.usuario, ca.codigo, ca.nombre, ca.fechainicio, ca.fechatermino, ca.zona, ca.vendedor, ca.observacion, ca.predeterminada, ca.estado, coalesce(pe.nombre,'')||' '||coalesce(pe.paterno,'')||' '||coalesce(pe.materno,''), "
                    +"case when predeterminada then (select count(*) from \"GAS\".guiasalida where estado = 3 and cartera is null and fecha between ca.fechainicio and ca.fechatermino) else 0 end ",
                   SQLDoms = "SELECT cd.observacion,dom.codigo, dom.calle, dom.numero, dom.block, dom.depto, dom.ciudad, dom.sector, dom.fono, dom.cliente, dom.contacto1, dom.fono1, dom.contacto2, dom.fono2, dom.contacto3, dom.fono3, dom.localidad, dom.predio, dom.mail1, dom.mail2, dom.mail3, dom.referencia, villa, dom.fonosec, dom.tipo, dom.casa, dom.loc, sum(case when obs.aviso then 1 else 0 end)>0 "
                            +"FROM \"GAS\".carteradomicilios cd, \"GAS\".domicilio dom "
                            + "LEFT JOIN \"GAS\".obsdomicilio as obs ON dom.codigo=obs.domicilio "
                            +"where cd.domicilio = dom.codigo and cd.cartera = ? "
                            +"group by cd.observacion, dom.codigo, dom.calle, dom.numero, dom.block, dom.depto, dom.ciudad, dom.sector, dom.fono, dom.cliente, dom.contacto1, dom.fono1, dom.contacto2, dom.fono2, dom.contacto3, dom.fono3, dom.localidad, dom.predio, dom.mail1, dom.mail2, dom.mail3, dom.referencia, villa, dom.fonosec, dom.tipo, dom.casa, dom.loc order by dom.sector, dom.calle ; ";
        try {
            CarteraVO salida = null;
            PreparedStatement stat = con.prepareStatement(SQL); 
            stat.setLong(1, codigo);
            ResultSet rs = stat.executeQuery();
            while (rs.next()){
                int i = 1;
                salida = new CarteraVO();
                salida.setUsuario(rs.getString(i++));
                salida.setCodigo(rs.getLong(i++)); 
                salida.setNombre(rs.getString(i++));
                String fIni = rs.getString(i++), fTer = rs.getString(i++);
                if (fIni != null) salida.setDesde(FuncionesGenerales.FormatoFechaBD(fIni));
                if (fTer != null) salida.setHasta(FuncionesGenerales.FormatoFechaBD(fTer));
                salida.setNombreZona(rs.getString(i++));
                String rut = rs.getString(i++);
                if (rut != null) salida.setRutVendedor(new Rut(rut));                
                // Unlike getCartera, the observacion column fills observacion here, so obscar
                // stays unset.
                salida.setObservacion(rs.getString(i++));
                salida.setPredeterminada(rs.getBoolean(i++));
                salida.setEstado(CarteraVO.Estado.valueOf(rs.getInt(i++)));
                salida.setNombreVendedor(rs.getString(i++));
                salida.setGuiasCargadas(rs.getInt(i++));
                salida.setGuiasDescargadasCorrespondientes(rs.getInt(i++));
            }
            rs.close();
            stat.close();
            stat = con.prepareStatement(SQLDoms);
            stat.setLong(1, codigo);
            rs = stat.executeQuery();
            ArrayList<CarteraDomicilioVO> domicilios = new ArrayList<>();     
            while (rs.next()){
                int i = 1;
                String obs = rs.getString(i++);
                DomicilioVO dom = new DomicilioVO();
                dom.setCodigo(rs.getInt(i++));
                dom.setCalle(rs.getString(i++));
                dom.setNumero(rs.getString(i++));
                dom.setBlock(rs.getString(i++));
                dom.setDepto(rs.getString(i++));
                dom.setCiudad(rs.getString(i++));
                dom.setNombreSector(rs.getString(i++));
                dom.setFono(rs.getString(i++));
                dom.setRutCliente(rs.getString(i++));
                dom.setContacto1(rs.getString(i++));
                dom.setFono1(rs.getString(i++));
                dom.setContacto2(rs.getString(i++));
                dom.setFono2(rs.getString(i++));
                dom.setContacto3(rs.getString(i++));
                dom.setFono3(rs.getString(i++));
                dom.setLocalidad(rs.getString(i++));
                dom.setPredio(rs.getString(i++));
                dom.setMail1(rs.getString(i++));
                dom.setMail2(rs.getString(i++));
                dom.setMail3(rs.getString(i++));
                dom.setReferencia(rs.getString(i++));
                //se saltan villa, fonosec, tipo, casa y loc
                i++;
                i++;
                i++;
                i++;
                i++;
                // The same column-28 warning flag as in getCartera: index 23-27 are skipped, then
                // the aggregate is read.
                dom.setAviso(rs.getBoolean(i++));
                CarteraDomicilioVO domicilio = new CarteraDomicilioVO(dom);
                domicilio.setObservacion(obs);
                domicilios.add(domicilio);
            }
            salida.setDomicilios(domicilios);
            return salida;
        } catch (Exception ex){
            throw new RuntimeException("Error al Rescatar la Cartera", ex);
        }
    }
    
    
    
//COMIENZA LA PARTE DE VISTAS DE LAS CARTERAS***************************************************************************************
//comprasCarteras
    
    
    public static void guardarComprasCartera(CarteraVO cartera, ArrayList<AgendaCompromisoVO> agenda, Connection con){
        // Records a worked portfolio in one call. First it sets the state to TRABAJADA and
        // fechatrabajo to today. Then it inserts one carteracompra row per purchase and one
        // agendacompromiso row per agenda entry. Parameters: 2 + 5 per purchase + 3 per agenda
        // entry. Example: two purchases and one entry give 2+10+3 = 15.
        String SQL = "INSERT INTO \"GAS\".carteracompra(producto, proveedor, domicilio, cartera, guiasalida) VALUES (?, ?, ?, ?, ?); ",
               SQLag = "INSERT INTO \"GAS\".agendacompromiso(domicilio, fecha, observacion) VALUES (?, ?, ?); ",
               SQLL = "update \"GAS\".cartera set estado =?, fechatrabajo = current_date where codigo =?; ";
        // The state update is the text's base and the repeated inserts are appended after it, so
        // its two placeholders are bound first.
        for (int i = 0; i < cartera.getDomiciliosCompra().size(); i++) SQLL+=SQL;
        for (int i = 0; i < agenda.size(); i++) SQLL+=SQLag;
        try {
            PreparedStatement stat = con.prepareStatement(SQLL);
            int i = 1;
            stat.setInt(i++, CarteraVO.Estado.TRABAJADA.getCodigo());
            stat.setLong(i++, cartera.getCodigo());
            for (CarteraCompraVO carteraCompra : cartera.getDomiciliosCompra()){
                stat.setString(i++, carteraCompra.getProducto().getNombre());
                stat.setString(i++, carteraCompra.getProducto().getRutProveedor());
                // The purchase's own code is written into the domicilio column of carteracompra.
                stat.setLong(i++, carteraCompra.getCodigo());
                stat.setLong(i++, cartera.getCodigo());
                stat.setLong(i++, carteraCompra.getGuiaSalida());
            }
            for (AgendaCompromisoVO agen : agenda){
                stat.setLong(i++, agen.getCodigoDomicilio());
                // No null check here, unlike the portfolio dates, so every agenda entry needs a
                // date.
                stat.setDate(i++, new java.sql.Date(agen.getFecha().getTime().getTime()));
                // A missing agenda observation is stored as an empty string, not NULL.
                stat.setString(i++, agen.getObservacion() == null ? "" : agen.getObservacion());
            }
            // Mirrors in the object the state written by the first statement.
            cartera.setEstado(CarteraVO.Estado.TRABAJADA);
            stat.execute();
            stat.close();
        } catch (Exception e) {
            throw new RuntimeException(e.getLocalizedMessage(), e);
        }
    }
    
    
    /**
     * Duplicates a portfolio under a fresh sequence code in state VIGENTE, together with all of
     * its address links. Only the listed header columns are copied. predeterminada, usuario,
     * carterahija, estadocartera, obs and the rest get the table's defaults. Address vendor and
     * carterizado columns are not touched. If the source code does not exist, both INSERT…SELECTs
     * add zero rows and no error is raised.
     */
    public static void copiarCartera(long codigo, Connection con){
        String SQL = "INSERT INTO \"GAS\".cartera(codigo, nombre, fechainicio, fechatermino, zona, vendedor, observacion, estado) " +
                     "select ?, nombre, fechainicio, fechatermino, zona, vendedor, observacion, ? from \"GAS\".cartera where codigo = ?; " +
                     "INSERT INTO \"GAS\".carteradomicilios(cartera, domicilio, observacion) " +
                     "select ?, domicilio, observacion from \"GAS\".carteradomicilios where cartera = ?; ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            long codigoNuevo = getNextCode(con);
            int i = 1;
            // Order: new code and state for the header copy, source code for its WHERE, then new
            // code and source code for the link copy.
            stat.setLong(i++, codigoNuevo);
            stat.setInt(i++, CarteraVO.Estado.VIGENTE.getCodigo());
            stat.setLong(i++, codigo);
            stat.setLong(i++, codigoNuevo);
            stat.setLong(i++, codigo);
            stat.execute();
            stat.close();
        } catch (Exception ex) {
            throw new RuntimeException("Error al Copiar la Cartera",ex);
        }
    }
    
    
    /**
     * Returns non-predeterminada portfolios of one vendor whose range includes the given day, both
     * ends inclusive because of BETWEEN. Their state must be VIGENTE or TERRENO. A portfolio with
     * a NULL start or end date makes BETWEEN yield NULL and is not returned. A null date or RUT
     * argument fails before the query and is reported as "Error al Rescatar el listado Carteras".
     */
    public static ArrayList<CarteraVO> getCarterasDisponiblesNoPredeterminadas(GregorianCalendar fecha, Rut rutVendedor, Connection con){
        String SQL = "SELECT ca.codigo, ca.nombre, ca.fechainicio, ca.fechatermino, ca.zona, ca.vendedor, ca.observacion, ca.estado, coalesce(pe.nombre,'')||' '||coalesce(pe.paterno,'')||' '||coalesce(pe.materno,'') "+
                     "FROM \"GAS\".cartera ca left join \"GAS\".personal pe on ca.vendedor = pe.rut "+
                     "where ? between ca.fechainicio and ca.fechatermino and ca.vendedor = ? and not predeterminada and ca.estado = ANY(?); ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            stat.setDate(i++, new java.sql.Date(fecha.getTime().getTime()));
            stat.setString(i++, rutVendedor.toString());
            // The allowed states travel as a PostgreSQL int array compared with = ANY(?), so the
            // list can grow without changing the placeholder count.
            stat.setArray(i++, con.createArrayOf("int", new Object[]{CarteraVO.Estado.VIGENTE.getCodigo(), CarteraVO.Estado.TERRENO.getCodigo()}));
            ResultSet rs = stat.executeQuery();
            ArrayList<CarteraVO> salida = new ArrayList<>();
            while (rs.next()){
                i = 1;
                CarteraVO cartera = new CarteraVO();
                cartera.setCodigo(rs.getLong(i++)); 
                cartera.setNombre(rs.getString(i++));
                String fIni = rs.getString(i++), fTer = rs.getString(i++);
                if (fIni != null) cartera.setDesde(FuncionesGenerales.FormatoFechaBD(fIni));
                if (fTer != null) cartera.setHasta(FuncionesGenerales.FormatoFechaBD(fTer));
                cartera.setNombreZona(rs.getString(i++));
                String vendedor = rs.getString(i++);
                if (vendedor != null) cartera.setRutVendedor(new Rut(vendedor));                
                cartera.setObservacion(rs.getString(i++));
                cartera.setEstado(CarteraVO.Estado.valueOf(rs.getInt(i++)));
                cartera.setNombreVendedor(rs.getString(i++));
                salida.add(cartera);
            }
            rs.close();
            stat.close();
            return salida;
        } catch (Exception ex) {
            throw new RuntimeException("Error al Rescatar el listado Carteras", ex);
        }
        
    }
    
    
    /**
     * Lists dispatch guides in estado 3 within the portfolio's date range, using the same rule as
     * the listings' column 12. For a predeterminada portfolio it takes guides with no portfolio.
     * Otherwise it takes guides assigned to this one. The portfolio is loaded first through
     * getCartera, which runs two more queries. The portfolio needs both dates, since they are
     * dereferenced without a null check.
     */
    public static ArrayList<GuiaSalidaVO> getGuiasCartera(long codigoCartera, Connection con){
        CarteraVO cartera = getCartera(codigoCartera, con);
        // The predeterminada branch uses "is null" and has no code placeholder, so it needs 2
        // parameters instead of 3.
        String SQL = "select numerodocumento, fecha from \"GAS\".guiasalida where cartera "+(cartera.isPredeterminada() ? "is null " : "= ? ")+
                     "and fecha between ? and ? "+
                     "and estado = 3 ; ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            // Binding the code only for non-predeterminada portfolios keeps the date placeholders
            // at positions 1-2 or 2-3 to match the text.
            if (!cartera.isPredeterminada()) stat.setLong(i++, codigoCartera);
            stat.setDate(i++, new java.sql.Date(cartera.getDesde().getTime().getTime()));
            stat.setDate(i++, new java.sql.Date(cartera.getHasta().getTime().getTime()));
            ResultSet rs = stat.executeQuery();
            ArrayList<GuiaSalidaVO> salida = new ArrayList<>();
            while (rs.next()){
                i = 1;
                GuiaSalidaVO guia = new GuiaSalidaVO();
                guia.setNumero(rs.getLong(i++));
                // Each guide's date is parsed from the column's text form. Only the number and the
                // date are filled.
                guia.setFecha(FuncionesGenerales.FormatoFechaBD(rs.getString(i++)));
                salida.add(guia);
            }
            return salida;
        } catch (Exception ex) {
            throw new RuntimeException("Error al Rescatar el listado Carteras", ex);
        }
    }
    
    
    /**
     * Changes a top-level portfolio's state after a permission check. TERRENO is allowed when the
     * loaded portfolio isActivar, REVISION when it isRevision, and DESHABILITADO always. Anything
     * else throws "No permitido" before any SQL runs. Example: VIGENTE fails all three tests and
     * throws. The update also clears carterizado on addresses whose cartera column points here.
     */
    public static void CambiarEstado(String activo, long cartera, CarteraVO.Estado nuevoEstado, Connection con){
        String SQL = "UPDATE \"GAS\".cartera SET estado =? WHERE codigo =?; update \"GAS\".domicilio set carterizado = null where cartera = ?; ";                         
        // Only disabling also detaches the portfolio's guides, and that adds a fourth placeholder.
        if (nuevoEstado.equals(CarteraVO.Estado.DESHABILITADO)) SQL+= "update \"GAS\".guiasalida set cartera = null where cartera = ?; ";
        // Loading goes through getCartera, so an unknown code throws there, before the permission
        // check.
        CarteraVO cart = CarteraDAO.getCartera(cartera, con);
        if (!nuevoEstado.equals(CarteraVO.Estado.TERRENO) || !cart.isActivar()){
            if (!nuevoEstado.equals(CarteraVO.Estado.REVISION) || !cart.isRevision()){
                if (!nuevoEstado.equals(CarteraVO.Estado.DESHABILITADO)) throw new RuntimeException("No permitido");
            }
        }
            try {
                PreparedStatement stat = con.prepareStatement(SQL);
                int i = 1;
                stat.setInt(i++, nuevoEstado.getCodigo());
                stat.setLong(i++, cartera);
                stat.setLong(i++, cartera);
                if (nuevoEstado.equals(CarteraVO.Estado.DESHABILITADO)) stat.setLong(i++, cartera);
                stat.execute();
                stat.close();
            } catch (Exception ex){
                throw new RuntimeException("Error al cambiar el estado de la Cartera", ex);
            }
    }
    
    
    /**
     * Child counterpart of CambiarEstado with the same permission rules and the same guide detach
     * on DESHABILITADO. It clears both carterizadohijo and carterizado on addresses found through
     * their carterahija column, not cartera. The row is loaded with getCartera, which has no
     * carterahija filter.
     */
    public static void CambiarEstadoHijo(String activo, long cartera, CarteraVO.Estado nuevoEstado, Connection con){
        String SQL = "UPDATE \"GAS\".cartera SET estado =? WHERE codigo =?; update \"GAS\".domicilio set carterizadohijo = null, carterizado = null where carterahija = ?; ";                         
        if (nuevoEstado.equals(CarteraVO.Estado.DESHABILITADO)) SQL+= "update \"GAS\".guiasalida set cartera = null where cartera = ?; ";
        // The permission flags come from this loaded object, so an unknown code fails here before
        // any update.
        CarteraVO cart = CarteraDAO.getCartera(cartera, con);
        if (!nuevoEstado.equals(CarteraVO.Estado.TERRENO) || !cart.isActivar()){
            if (!nuevoEstado.equals(CarteraVO.Estado.REVISION) || !cart.isRevision()){
                if (!nuevoEstado.equals(CarteraVO.Estado.DESHABILITADO)) throw new RuntimeException("No permitido");
            }
        }
            try {
                PreparedStatement stat = con.prepareStatement(SQL);
                int i = 1;
                stat.setInt(i++, nuevoEstado.getCodigo());
                stat.setLong(i++, cartera);
                stat.setLong(i++, cartera);
                if (nuevoEstado.equals(CarteraVO.Estado.DESHABILITADO)) stat.setLong(i++, cartera);
                stat.execute();
                stat.close();
            } catch (Exception ex){
                throw new RuntimeException("Error al cambiar el estado de la Cartera", ex);
            }
    }

    
    /**
     * Reactivates a child portfolio without any permission check. It writes estado 0 only when the
     * row has carterahija 'SI'. It then marks every address whose carterahija is this code as
     * carterizado 'SI' and carterizadohijo 'CARTERA HIJA'. The address update runs even when the
     * first statement matched no row.
     */
    public static void CambiarEstadoHijoACTIVADO(String activo, long cartera, CarteraVO.Estado nuevoEstado, Connection con){
        String SQL = "UPDATE \"GAS\".cartera SET estado =0 WHERE codigo =? "+"and carterahija = 'SI'; update \"GAS\".domicilio set carterizado = 'SI', carterizadohijo = 'CARTERA HIJA' where carterahija = ?; ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            stat.setLong(i++, cartera);
            stat.setLong(i++, cartera);
            stat.execute();
            stat.close();

        } catch (Exception ex){
            throw new RuntimeException("Error al cambiar el estado de la Cartera", ex);
        }
    }
        /**
         * Reactivates a top-level portfolio without any permission check. It writes estado 0 and
         * sets carterizado back to 'SI' on the addresses whose cartera column points here, undoing
         * what CambiarEstado clears.
         */
        public static void CambiarEstadoACTIVADO(String activo, long cartera, CarteraVO.Estado nuevoEstado, Connection con){
        String SQL = "UPDATE \"GAS\".cartera SET estado =0 WHERE codigo =?; update \"GAS\".domicilio set carterizado = 'SI' where cartera = ?; ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            stat.setLong(i++, cartera);
            stat.setLong(i++, cartera);
            stat.execute();
            stat.close();

        } catch (Exception ex){
            throw new RuntimeException("Error al cambiar el estado de la Cartera", ex);
        }
    }

    
    /**
     * Adds address links to an existing portfolio, then copies its vendor onto all of its linked
     * addresses. Only codes that exist in domicilio and are not yet linked are inserted. Unknown
     * codes are skipped silently, and because rows come from the domicilio table, a code repeated
     * in the array still yields one link. Six parameters are bound: code, observation, array, code
     * for the exclusion, then code twice for the vendor copy.
     */
    public static void AdjuntarDomicilios(Long codigo, Integer[] domicilios, Connection con){
        String SQL = "INSERT INTO \"GAS\".carteradomicilios(cartera, domicilio, observacion) " +
                     "select ?, dom.codigo, ? from \"GAS\".domicilio dom where dom.codigo = ANY(?) and dom.codigo not in (select domicilio from \"GAS\".carteradomicilios where cartera =?); ",
               SQLupdate = "update \"GAS\".domicilio set vendedor = (select vendedor from \"GAS\".cartera where codigo = ?) where codigo in (select domicilio from \"GAS\".carteradomicilios where cartera = ?); ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL+SQLupdate);
            int i = 1;
            stat.setLong(i++, codigo);
            // New links get a NULL observation.
            stat.setString(i++, null);
            // Address codes are passed as a PostgreSQL int array and matched with = ANY(?).
            stat.setArray(i++, con.createArrayOf("int", domicilios));
            stat.setLong(i++, codigo);
            stat.setLong(i++, codigo);
            stat.setLong(i++, codigo);
            stat.execute();
            stat.close();
        } catch (Exception ex) {
           throw new RuntimeException("Error al actualizar la Cartera",ex);
        }
    }
    
  
    /**
     * Counts portfolios whose end date is before today and whose state is neither TRABAJADA nor
     * DESHABILITADO. A NULL fechatermino fails the comparison, so those rows are never counted.
     */
    public static int carterasVencidasSinTrabajar(Connection con){
        String SQL = "SELECT count(*) AS count FROM \"GAS\".cartera WHERE (cartera.estado <> ALL (?)) AND cartera.fechatermino < current_date ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            // The two excluded states go as an int array compared with <> ALL(?), which is true
            // only when the state differs from every element.
            stat.setArray(1, con.createArrayOf("int", new Integer[]{CarteraVO.Estado.TRABAJADA.getCodigo(), CarteraVO.Estado.DESHABILITADO.getCodigo()}));
            ResultSet rs = stat.executeQuery();
            int salida = 0;
            while (rs.next()) salida = rs.getInt(1);
            stat.execute();
            stat.close();
            return salida;
        } catch (Exception ex) {
            throw new RuntimeException("Error al obtener la cantidad de carteras", ex);
        }
    }
    
    
    /**
     * Returns how many days have passed since the latest fechatrabajo among portfolios in estado
     * 4. In PostgreSQL, date minus date is an integer number of days, so work done three days ago
     * returns 3. With no such portfolio the method returns 0. PostgreSQL sorts NULLs first in DESC
     * order, so if any of these rows has a NULL fechatrabajo it is picked and getInt reads 0.
     */
    public static int diasTranscurridos(Connection con){
        String SQL = "SELECT current_date-fechatrabajo FROM \"GAS\".cartera WHERE cartera.estado = 4 order by fechatrabajo desc  limit 1 ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            ResultSet rs = stat.executeQuery();
            int salida = 0;
            while (rs.next()) salida = rs.getInt(1);
            stat.execute();
            stat.close();
            return salida;
        } catch (Exception ex) {
            throw new RuntimeException("Error al obtener los dias", ex);
        }
        
    }
}
