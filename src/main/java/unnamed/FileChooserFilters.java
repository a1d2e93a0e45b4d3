package unnamed;

/**
 * The file chooser's choices: what a pick may return.
 */
public class FileChooserFilters {

    public enum ChooserMode {
        FilesOnly
    }
}
