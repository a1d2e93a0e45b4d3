/*
 * Stand-in for the billing library's purchase. The billing stand-in never makes one; as built
 * here it names no product and is not purchased.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class Purchase {

    public List<String> getSkus() {
        return new ArrayList<String>();
    }

    /** 1 means purchased. */
    public int getPurchaseState() {
        return 0;
    }

    public boolean isAcknowledged() {
        return false;
    }

    public String getPurchaseToken() {
        return null;
    }
}
