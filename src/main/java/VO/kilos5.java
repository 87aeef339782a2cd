/*
 * Declares an empty package-private class with no members.
 */
package VO;

class kilos5
{
}
