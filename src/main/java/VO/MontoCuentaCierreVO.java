/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package VO;

public class MontoCuentaCierreVO {

}
