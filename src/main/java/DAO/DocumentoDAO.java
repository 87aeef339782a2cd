/*
 * Reads and writes document types in the GAS schema's tipodocumento table and their tax links in
 * tipodocumentoimpuesto, and edits or groups sales (venta), all through static methods on a
 * Connection the caller supplies. Each write commits or rolls back that connection itself, so the
 * connection is used with auto-commit off, and any earlier uncommitted work on it is committed or
 * undone along with it. Writes that touch several rows build one SQL string of statements joined
 * by semicolons and bind all of its placeholders in one running sequence. Enabled types are rows
 * with estado 0, and EliminarDocumento falls back to CambiarEstado when a delete fails.
 */
package DAO;

import Otros.Estado;
import Otros.Rut;

import VO.DocumentoVO;
import VO.ImpuestoVO;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DocumentoDAO {

    /**
     * Lists the enabled (estado 0) types whose nombre is CUPONES, reading nombre and zkbs by
     * position into new DocumentoVO objects; an empty list means nothing matched.
     */
    public static ArrayList<DocumentoVO> getDocumentosCupon(Connection con) throws Exception {
        String sql = "select nombre,zkbs from "  + "\"GAS\"" + ".tipodocumento where estado = 0 and nombre = 'CUPONES'"
                + "order by 1";

        try {
            ArrayList<DocumentoVO> lista = new ArrayList<DocumentoVO>();
            Statement stat = con.createStatement();

            ResultSet rs = stat.executeQuery(sql);

            while (rs.next()) {

                DocumentoVO doc = new DocumentoVO();
                int i = 1;
                doc.setNombre(rs.getString(i++));
                doc.setZkbs(rs.getBoolean(i++));
                lista.add(doc);
            }

            // Close failures are ignored so that a read that already succeeded still returns its
            // list.
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }

            return lista;

        } catch (SQLException ex) {
            // The SQL error is rethrown as a plain Exception that carries only the message text,
            // so the original SQLException is not attached as the cause.
            throw new Exception(ex.getLocalizedMessage());
        }


    }

    /**
     * Inserts the type row and one tipodocumentoimpuesto row per tax in a single execution, then
     * commits, so the type and its links are stored together or not at all.
     */
    public static void GuardarDocumento(DocumentoVO Documento, Connection con) throws Exception {
        String SQL = "insert into " + "\"GAS\"" + ".tipodocumento (nombre,zkbs) values (?,?); ";
        String SQL2 = "insert into " + "\"GAS\"" + ".tipodocumentoimpuesto (documento,impuesto) values (?,?); ";
        String SQLL = SQL;

        // One extra insert is appended per tax. For example, with 3 impuestos the text holds 4
        // statements and 2 + 3×2 = 8 placeholders, which are filled in order below.
        for (int i = 0; i < Documento.getImpuestos().size(); i++) {
            SQLL = SQLL + SQL2;
        }
        PreparedStatement stat = null;
        try {
            int i = 1;

            stat = con.prepareStatement(SQLL);


            stat.setString(i++, Documento.getNombre());
            stat.setBoolean(i++, Documento.isZkbs());

            // Each pair repeats the document's nombre as the link key next to the tax's nombre,
            // and the pairs start at index 3.
            for (ImpuestoVO impuesto : Documento.getImpuestos()) {
                stat.setString(i++, Documento.getNombre());
                stat.setString(i++, impuesto.getNombre());

            }
            stat.executeUpdate();
            con.commit();
            stat.close();
        } catch (SQLException ex) {
            // Rollback discards any statement of the batch that already ran; the SQL detail goes
            // only to the log, and the caller gets a generic message.
            DAOGeneral.cerrar(stat);
            con.rollback();
            Logger.getLogger(DocumentoDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al Guardar el Documento");
        }

    }

    /**
     * Lists every enabled type sorted by nombre, because order by 1 refers to the first selected
     * column.
     */
    public static ArrayList<DocumentoVO> getDocumentos(Connection con) throws Exception {
        String sql = "select nombre,zkbs from "  + "\"GAS\"" + ".tipodocumento where estado = 0 order by 1";

        try {
            ArrayList<DocumentoVO> lista = new ArrayList<DocumentoVO>();
            Statement stat = con.createStatement();

            ResultSet rs = stat.executeQuery(sql);

            while (rs.next()) {

                DocumentoVO doc = new DocumentoVO();
                int i = 1;
                doc.setNombre(rs.getString(i++));
                doc.setZkbs(rs.getBoolean(i++));
                lista.add(doc);
            }

            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }

            return lista;

        } catch (SQLException ex) {
            throw new Exception(ex.getLocalizedMessage());
        }


    }
      /**
       * Lists the enabled types named CUPONES, sorted by nombre, reading nombre and zkbs by
       * position.
       */
      public static ArrayList<DocumentoVO> getDocumentos1(Connection con) throws Exception {
        String sql = "select nombre,zkbs from "  + "\"GAS\"" + ".tipodocumento where estado = 0 and nombre = 'CUPONES' order by 1";

        try {
            ArrayList<DocumentoVO> lista = new ArrayList<DocumentoVO>();
            Statement stat = con.createStatement();

            ResultSet rs = stat.executeQuery(sql);

            while (rs.next()) {

                DocumentoVO doc = new DocumentoVO();
                int i = 1;
                doc.setNombre(rs.getString(i++));
                doc.setZkbs(rs.getBoolean(i++));
                lista.add(doc);
            }

            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }

            return lista;

        } catch (SQLException ex) {
            throw new Exception(ex.getLocalizedMessage());
        }


    }

    /**
     * Writes estado.getValue() into every tipodocumento row with that nombre and commits; an
     * unknown nombre updates no rows and raises no error.
     */
    public static void CambiarEstado(String nombre, Estado estado, Connection con) throws Exception {
        String SQL = "update " + "\"GAS\"" + ".tipodocumento set estado = ? where nombre = ?; ";

        try {

            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;

            stat.setInt(i++, estado.getValue());
            stat.setString(i++, nombre);
            stat.executeUpdate();
            con.commit();
            stat.close();
        } catch (SQLException ex) {
            con.rollback();
            // The message is chosen by the state that was requested, and the SQLException is kept
            // as the cause.
            if (estado.equals(Estado.DESHABILITADO)) {
                throw new Exception("Error al deshabilitar el documento.", ex);
            } else {
                throw new Exception("Error al habilitar el documento.", ex);
            }
        }
    }

    /**
     * Deletes the type row by nombre and commits; this method does not touch the tax links in
     * tipodocumentoimpuesto.
     */
    public static void EliminarDocumento(String nombre, Connection con) throws Exception {
        String SQL = "delete from " + "\"GAS\"" + ".tipodocumento where nombre = ? ";
        PreparedStatement stat = null;
        try {
            stat = con.prepareStatement(SQL);
            int i = 1;

            stat.setString(i++, nombre);
            stat.executeUpdate();
            con.commit();
            DAOGeneral.cerrar(stat);
        } catch (SQLException ex) {
            DAOGeneral.cerrar(stat);
            // A failed delete is never reported to the caller. The commit ends the failed
            // transaction, which the server rolls back, and the document is marked DESHABILITADO
            // instead, so any exception here comes from CambiarEstado.
            con.commit();
            CambiarEstado(nombre, Estado.DESHABILITADO, con);
        }
    }

    /**
     * Replaces a type's zkbs flag and its whole tax list in one execution; nombre is used as the
     * key and is never changed.
     */
    public static void ActualizarDocumento(DocumentoVO documento, Connection con) throws Exception {
        String SQL1 = "delete from " + "\"GAS\"" + ".tipodocumentoimpuesto where documento =?; ";
        String SQL2 = "insert into " + "\"GAS\"" + ".tipodocumentoimpuesto (documento,impuesto) values (?,?); ";
        String SQL3 = "update " + "\"GAS\"" + ".tipodocumento set zkbs=? where nombre =?; ";
        // Old links are deleted first and the new ones inserted after, so the tax set is replaced
        // rather than merged. For example, 2 impuestos give 3 + 2×2 = 7 placeholders.
        String SQLL = SQL1 + SQL3;
        for (int i = 0; i < documento.getImpuestos().size(); i++) {
            SQLL = SQLL + SQL2;
        }

        PreparedStatement stat = null;
        try {
            stat = con.prepareStatement(SQLL);
            int i = 1;

            // Index 1 belongs to the delete, indices 2 and 3 are the update's zkbs and nombre, and
            // the tax pairs start at index 4.
            stat.setString(i++, documento.getNombre());

            stat.setBoolean(i++, documento.isZkbs());

            stat.setString(i++, documento.getNombre());



            for (ImpuestoVO impuesto : documento.getImpuestos()) {
                stat.setString(i++, documento.getNombre());
                stat.setString(i++, impuesto.getNombre());
            }

            stat.executeUpdate();
            con.commit();
            DAOGeneral.cerrar(stat);
        } catch (SQLException ex) {
            DAOGeneral.cerrar(stat);
            con.rollback();

            Logger.getLogger(DocumentoDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al Actualizar la Documento.", ex);
        }
    }

    /**
     * Loads one type by nombre together with its taxes.
     */
    public static DocumentoVO getDocumento(String nombreDocumento, Connection con) throws Exception {
        String SQL = "Select nombre,zkbs from " + "\"GAS\"" + ".tipodocumento where nombre=? ";

        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            int i = 1;
            stat.setString(i++, nombreDocumento);
            ResultSet rs = stat.executeQuery();
            // The object is created before the loop, so a name with no matching row still returns
            // a non-null DocumentoVO on which no setter was called. If several rows matched, the
            // last row's values remain.
            DocumentoVO documento = new DocumentoVO();
            while (rs.next()) {
                i = 1;

                documento.setNombre(rs.getString(i++));
                documento.setZkbs(rs.getBoolean(i++));
                // Taxes are fetched through ImpuestoDAO on the same connection while rs is still
                // open, keyed by the requested name.
                documento.setImpuestos(ImpuestoDAO.getImpuestos(nombreDocumento, con));



            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return documento;
        } catch (SQLException ex) {
            Logger.getLogger(DocumentoDAO.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Error al obtener los Documentos.", ex);
        }
    }

    /**
     * Lists types with estado 1; there is no order by, so rows come back in whatever order the
     * database returns them.
     */
    public static ArrayList<DocumentoVO> getDocumentosDeshabilitados(Connection con) throws Exception {
        String sql = "select nombre,zkbs from "  + "\"GAS\"" + ".tipodocumento where estado = 1";
        try {
            ArrayList<DocumentoVO> lista = new ArrayList<DocumentoVO>();
            Statement stat = con.createStatement();

            ResultSet rs = stat.executeQuery(sql);

            while (rs.next()) {

                DocumentoVO doc = new DocumentoVO();
                int i = 1;
                doc.setNombre(rs.getString(i++));
                doc.setZkbs(rs.getBoolean(i++));
                lista.add(doc);
            }

            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }

            return lista;

        } catch (SQLException ex) {
            throw new Exception(ex.getLocalizedMessage());
        }
    }

    /**
     * Sets a sale's date and its guía de salida and commits, returning the number of venta rows
     * changed.
     */
    public static Integer EditarDocumentoVenta(String documento, Integer numeroDocumento, String fecha, Long numeroGuia, Connection con) throws Exception {
        // The EXISTS condition applies the update only while guía numeroGuia exists and has no
        // liquidacion. Otherwise 0 rows change and 0 is returned, with no error raised.
        String sql = "UPDATE " + "\"GAS\"" + ".venta SET fecha=?,guiasalida=? WHERE documento=? and numerodocumento=? and estado=0 and EXISTS (select numerodocumento from " + "\"GAS\"" + ".guiasalida where numerodocumento=? and liquidacion is null) ";
        Integer fila = -1;
        try {
            PreparedStatement stat = con.prepareStatement(sql);

            int i = 1;
            // fecha is sent as a string typed OTHER, so the server converts the text to the
            // column's type; text it cannot read fails at executeUpdate as an SQLException.
            stat.setObject(i++, fecha, java.sql.Types.OTHER);
            // numeroGuia is bound twice: at index 2 as the new value and at index 5 for the EXISTS
            // check. A null Long or Integer argument throws NullPointerException on unboxing,
            // which the SQLException handler does not catch.
            stat.setLong(i++, numeroGuia);
            stat.setString(i++, documento);
            stat.setInt(i++, numeroDocumento);
            stat.setLong(i++, numeroGuia);

            // The row count is 0 when no active venta matches the document and number, and 1 or
            // more otherwise.
            fila = stat.executeUpdate();
            con.commit();
            stat.close();
        } catch (SQLException ex) {
            con.rollback();
            fila = -1;
            throw new Exception("Error al editar el documento.", ex);
        }
        return fila;
    }

    /**
     * Same as the overload above but changes only fecha, with no guía condition; its placeholders
     * are fecha, documento and numeroDocumento in that order.
     */
    public static Integer EditarDocumentoVenta(String documento, Integer numeroDocumento, String fecha, Connection con) throws Exception {
        String sql = "UPDATE " + "\"GAS\"" + ".venta SET fecha=? WHERE documento=? and numerodocumento=? and estado=0 ";
        Integer fila = -1;
        try {
            PreparedStatement stat = con.prepareStatement(sql);

            int i = 1;
            stat.setObject(i++, fecha, java.sql.Types.OTHER);

            stat.setString(i++, documento);
            stat.setInt(i++, numeroDocumento);


            fila = stat.executeUpdate();
            con.commit();
            stat.close();
        } catch (SQLException ex) {
            con.rollback();
            fila = -1;
            throw new Exception("Error al editar el documento.", ex);
        }
        return fila;
    }

    /**
     * Groups ungrouped, active sales of one document type within a date range by client and
     * billing code, and attaches to each group the document numbers behind it.
     */
    public static ArrayList<DocumentoVO.ClientesAgrupar> getClientesParaAgrupar(String documento, GregorianCalendar fechaIni, GregorianCalendar fechaFin, Connection con) {
        // Yields one row per client and billing code. The row sums mv.total and counts the joined
        // rows over ventas with documentoagrupado null, estado 0 and a positive total, dated
        // between fechaIni and fechaFin inclusive. It also adds the latest FACTURA DE VENTA date
        // for that billing code.
        String SQL = "select cl.rut, cl.nombre, cl.paterno, cl.materno, cl.tipo,"
                + "df.codigo, df.rut ,df.razonsocial, df.periodo, "
                + "(select max(fecha) from " + "\"GAS\"" + ".venta vt2 where documento = 'FACTURA DE VENTA' and vt.codfacturacion = vt2.codfacturacion) as fecha , sum(mv.total) as total, count (vt.numerodocumento) as documentos "
                + "from " + "\"GAS\"" + ".venta vt, " + "\"GAS\"" + ".montosventa mv, " + "\"GAS\"" + ".cliente cl, " + "\"GAS\"" + ".datosfacturacion df "
                + "where vt.documento = mv.documento and vt.numerodocumento = mv.numerodocumento and vt.cliente = cl.rut and vt.codfacturacion = df.codigo and vt.documentoagrupado is null "
                + "and vt.documento = ? and vt.fecha between ? and ? and vt.estado = 0 and mv.total > 0 "
                + "group by cl.rut, cl.nombre, cl.paterno, cl.materno, cl.tipo, df.codigo,df.rut ,df.razonsocial, df.periodo, "
                + "(select max(fecha) from " + "\"GAS\"" + ".venta vt2 where documento = 'FACTURA DE VENTA' and vt.codfacturacion = vt2.codfacturacion) ";

        // Returns the numbers behind one grouped row, using the same filters plus the client's rut
        // and codfacturacion.
        String SQL1 = "select vt.numerodocumento from " + "\"GAS\"" + ".venta vt, " + "\"GAS\"" + ".montosventa mv where vt.documento = ? and vt.fecha between ? and ? and vt.documento = mv.documento and vt.numerodocumento = mv.numerodocumento and vt.documentoagrupado is null and vt.cliente = ? and vt.estado = 0 and mv.total > 0 and vt.codfacturacion = ? ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, documento);
            // Each calendar is converted through its epoch milliseconds into a java.sql.Date.
            stat.setDate(2, new Date(fechaIni.getTime().getTime()));
            stat.setDate(3, new Date(fechaFin.getTime().getTime()));

            ResultSet rs = stat.executeQuery();
            ArrayList<DocumentoVO.ClientesAgrupar> salida = new ArrayList<DocumentoVO.ClientesAgrupar>();

            while (rs.next()) {
                DocumentoVO.ClientesAgrupar cliente = new DocumentoVO.ClientesAgrupar();
                int i = 1;
                cliente.setRut(new Rut(rs.getString(i++)));
                cliente.setNombre(rs.getString(i++));
                cliente.setPaterno(rs.getString(i++));
                cliente.setMaterno(rs.getString(i++));
                // cl.tipo is compared with Dispensador ignoring case; a null tipo gives false.
                cliente.setDispensador("Dispensador".equalsIgnoreCase(rs.getString(i++)));
                cliente.setCodFacturacion(rs.getInt(i++));
                cliente.setRutFacturacion(new Rut(rs.getString(i++)));
                cliente.setRazonSocial(rs.getString(i++));
                cliente.setFacturarCada(rs.getString(i++));
                // fecha is null when the billing code has no FACTURA DE VENTA. The explicit i++
                // keeps the two branches aligned, so total is read from column 11 and documentos
                // from column 12 either way.
                if (rs.getDate(i) == null) {
                    cliente.setUltimaFactura(null);
                    i++;
                } else {
                    GregorianCalendar fecha = new GregorianCalendar();
                    fecha.setTime(rs.getDate(i++));
                    cliente.setUltimaFactura(fecha);
                }
                cliente.setTotal(rs.getInt(i++));
                cliente.setDocumentos(rs.getInt(i++));
                //////////////// Obtiene los documentos ///////////////////
                PreparedStatement stat2 = con.prepareStatement(SQL1);
                // One extra query runs per grouped row, on the same connection while rs is still
                // open; the client's rut is bound through Rut.toString().
                stat2.setString(1, documento);
                stat2.setDate(2, new Date(fechaIni.getTime().getTime()));
                stat2.setDate(3, new Date(fechaFin.getTime().getTime()));
                stat2.setString(4, cliente.getRut().toString());
                stat2.setInt(5, cliente.getCodFacturacion());
                ResultSet rs2 = stat2.executeQuery();
                ArrayList<DocumentoVO.ClientesAgrupar.Documentos> doctos = new ArrayList<DocumentoVO.ClientesAgrupar.Documentos>();
                while (rs2.next()) {
                    DocumentoVO.ClientesAgrupar.Documentos doc = new DocumentoVO.ClientesAgrupar.Documentos();
                    // Each detail carries the requested document type and the number of the venta.
                    doc.Documento = documento;
                    doc.Numero = rs2.getInt(1);
                    doctos.add(doc);
                }
                cliente.setDetalleDocumentos(doctos);
                salida.add(cliente);
                try {
                    rs2.close();
                    stat2.close();
                } catch (Exception ex) {
                }
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;
        } catch (SQLException ex) {
            // SQL errors become an unchecked RuntimeException, which is why this method declares
            // no throws clause.
            throw new RuntimeException("Error al rescatar los datos", ex);
        }
    }

    /**
     * Same grouping as the overload above, restricted to one sucursal and to ventas with solodoc
     * false.
     */
    public static ArrayList<DocumentoVO.ClientesAgrupar> getClientesParaAgrupar(String suc, String documento, GregorianCalendar fechaIni, GregorianCalendar fechaFin, Connection con) {
        String SQL = "select cl.rut, cl.nombre, cl.paterno, cl.materno, cl.tipo,"
                + "df.codigo, df.rut ,df.razonsocial, df.periodo, "
                + "(select max(fecha) from " + "\"GAS\"" + ".venta vt2 where documento = 'FACTURA DE VENTA' and vt.codfacturacion = vt2.codfacturacion) as fecha , sum(mv.total) as total, count (vt.numerodocumento) as documentos "
                + "from " + "\"GAS\"" + ".venta vt, " + "\"GAS\"" + ".montosventa mv, " + "\"GAS\"" + ".cliente cl, " + "\"GAS\"" + ".datosfacturacion df "
                + "where vt.documento = mv.documento and vt.numerodocumento = mv.numerodocumento and vt.cliente = cl.rut and vt.codfacturacion = df.codigo and vt.documentoagrupado is null "
                + "and vt.documento = ? and vt.fecha between ? and ? and vt.estado = 0 and mv.total > 0 "
                + "and vt.sucursal = ? "
                + "AND vt.solodoc = false "
                + "group by cl.rut, cl.nombre, cl.paterno, cl.materno, cl.tipo, df.codigo,df.rut ,df.razonsocial, df.periodo, "
                + "(select max(fecha) from " + "\"GAS\"" + ".venta vt2 where documento = 'FACTURA DE VENTA' and vt.codfacturacion = vt2.codfacturacion) ";

        String SQL1 = "select vt.numerodocumento from " + "\"GAS\"" + ".venta vt, " + "\"GAS\"" + ".montosventa mv where vt.documento = ? and vt.fecha between ? and ? and vt.documento = mv.documento and vt.numerodocumento = mv.numerodocumento and vt.documentoagrupado is null and vt.cliente = ? and vt.estado = 0 and mv.total > 0 "
                + "and vt.sucursal = ? "
                + "AND vt.solodoc = false "
                + "and vt.codfacturacion = ? ";
        try {
            PreparedStatement stat = con.prepareStatement(SQL);
            stat.setString(1, documento);
            stat.setDate(2, new Date(fechaIni.getTime().getTime()));
            stat.setDate(3, new Date(fechaFin.getTime().getTime()));
            // suc is the fourth placeholder here. In the detail query it is the fifth, and
            // codFacturacion moves to the sixth.
            stat.setString(4, suc);
            ResultSet rs = stat.executeQuery();
            ArrayList<DocumentoVO.ClientesAgrupar> salida = new ArrayList<DocumentoVO.ClientesAgrupar>();

            while (rs.next()) {
                DocumentoVO.ClientesAgrupar cliente = new DocumentoVO.ClientesAgrupar();
                int i = 1;
                cliente.setRut(new Rut(rs.getString(i++)));
                cliente.setNombre(rs.getString(i++));
                cliente.setPaterno(rs.getString(i++));
                cliente.setMaterno(rs.getString(i++));
                cliente.setDispensador("Dispensador".equalsIgnoreCase(rs.getString(i++)));
                cliente.setCodFacturacion(rs.getInt(i++));
                cliente.setRutFacturacion(new Rut(rs.getString(i++)));
                cliente.setRazonSocial(rs.getString(i++));
                cliente.setFacturarCada(rs.getString(i++));
                if (rs.getDate(i) == null) {
                    cliente.setUltimaFactura(null);
                    i++;
                } else {
                    GregorianCalendar fecha = new GregorianCalendar();
                    fecha.setTime(rs.getDate(i++));
                    cliente.setUltimaFactura(fecha);
                }
                cliente.setTotal(rs.getInt(i++));
                cliente.setDocumentos(rs.getInt(i++));
                //////////////// Obtiene los documentos ///////////////////
                PreparedStatement stat2 = con.prepareStatement(SQL1);
                stat2.setString(1, documento);
                stat2.setDate(2, new Date(fechaIni.getTime().getTime()));
                stat2.setDate(3, new Date(fechaFin.getTime().getTime()));
                stat2.setString(4, cliente.getRut().toString());
                stat2.setString(5, suc);
                stat2.setInt(6, cliente.getCodFacturacion());
                ResultSet rs2 = stat2.executeQuery();
                ArrayList<DocumentoVO.ClientesAgrupar.Documentos> doctos = new ArrayList<DocumentoVO.ClientesAgrupar.Documentos>();
                while (rs2.next()) {
                    DocumentoVO.ClientesAgrupar.Documentos doc = new DocumentoVO.ClientesAgrupar.Documentos();
                    doc.Documento = documento;
                    doc.Numero = rs2.getInt(1);
                    doctos.add(doc);
                }
                cliente.setDetalleDocumentos(doctos);
                salida.add(cliente);
                try {
                    rs2.close();
                    stat2.close();
                } catch (Exception ex) {
                }
            }
            try {
                rs.close();
                stat.close();
            } catch (Exception ex) {
            }
            return salida;
        } catch (SQLException ex) {
            throw new RuntimeException("Error al rescatar los datos", ex);
        }
    }
}
