/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package teddy;

public class CostMatrix{
}
