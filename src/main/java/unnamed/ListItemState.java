package unnamed;

/**
 * The selection state of one row of the folder picker.
 */
public class ListItemState {
    public boolean checked;
    public boolean checkVisible;
}
