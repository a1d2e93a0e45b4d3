package unnamed;

import group.pals.android.lib.ui.filechooser.FileChooserActivity$a;
import group.pals.android.lib.ui.filechooser.io.IFile;
import group.pals.android.lib.ui.filechooser.services.FileProviderService;

/**
 * Adds files that pass the check of the activity's file provider to the host's list
 * until the provider's limit is reached; the host's flag is set once the limit is hit.
 */
public class FileAcceptFilter implements FileAcceptor {
    public final FileChooserActivity$a _host;

    /**
     * Constructor.
     *
     * @param host The loader whose file list is filled.
     */
    public FileAcceptFilter(FileChooserActivity$a host) {
        _host = host;}

    @Override
    public boolean accept(IFile file) {
        // Always returns false. Accepted files reach the host list only, never the caller's
        // result.
        if (_host.this$0.f.a(file)) {
            if (_host.e.size() < ((FileProviderService) _host.this$0.f).i){
                // Once the provider's limit i is reached, files are no longer added; only the flag
                // f is set.
                _host.e.add(file);}
            else
                _host.f = true;
        }
        return false;
    }
}
