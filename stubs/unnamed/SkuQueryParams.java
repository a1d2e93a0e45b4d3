/*
 * Stand-in for the billing library's product query: the product type and ids to look up.
 */
package unnamed;

import java.util.ArrayList;

public class SkuQueryParams {

    public String skuType;
    public ArrayList<String> skuList;
}
