/*
 * Stand-in for the billing library's acknowledge parameters: the purchase token in "a".
 */
package unnamed;

public class dj {

    public String a;
}
