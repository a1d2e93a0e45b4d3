package unnamed;

/**
 * Makes the queue row's thumbnail of a video task while it converts: a small frame saved as
 * tempFolder + uuid + ".jpg", which ConvertListAdapter shows once thumbnailReady is set.
 */
public class ProgressMonitor extends Thread {

    public final ConvertTask task;

    public ProgressMonitor(ConvertTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.settings.fileType == 1
                && FrameExtractor.extractFrame(task.settings.inputPath, 2000L, "80x80", task.uuid, false).length() > 0) {
            task.thumbnailReady = true;
        }
    }
}
