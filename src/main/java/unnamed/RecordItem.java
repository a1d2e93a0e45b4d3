package unnamed;

import java.util.Date;

/**
 * One file of the library list, with its row's selection state. Sorted newest first.
 */
public class RecordItem implements Comparable<RecordItem> {

    public String fileName;
    public String sizeText;
    public Date modified;
    public boolean selectable = false;
    public boolean checked = false;
    public boolean removed = false;

    @Override
    public int compareTo(RecordItem other) {
        return other.modified.compareTo(modified);
    }
}
