/*
 * Holds a position index and a HostedItem, each with its own setter and getter.
 */
package unnamed;

public interface ItemHost {

    void setIndex(int index);

    void setItem(HostedItem<?> item);

    int getIndex();

    HostedItem<?> getItem();
}
