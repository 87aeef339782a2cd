/*
 * Declares an empty class in the DAO package with no members.
 */
package DAO;

public class PrestamoverDAO {
}
