package unnamed;

import com.dralatro.anyvideoconvg.service.serviceconverter;

/**
 * The service's queue loop: converts the waiting tasks of OutputPaths.conversionList one after
 * another, each in its own ConversionThread, until none is left or the service is stopped.
 */
public class ConverterTask implements Runnable {

    public final serviceconverter service;

    public ConverterTask(serviceconverter service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.acquireWakeLock();
        try {
            ConvertTask task;
            while (!serviceconverter.stopped && (task = nextWaiting()) != null) {
                ConversionThread thread = new ConversionThread(task);
                thread.start();
                while (thread.isAlive()) {
                    thread.join(500);
                    service.progress = task.progress;
                    service.updateNotification(task.getFileName() + " " + task.progress + "%", "", true);
                }
                // ConversionThread leaves the flags as they were when it throws.
                if (!task.finished) {
                    task.finished = task.failed = true;
                    task.converting = false;
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            if (service.wakeLock != null) {
                service.wakeLock.release();
                service.wakeLock = null;
            }
            service.stopForeground(true);
            // Lets a later pause() start the loop again.
            service.foreground = false;
        }
    }

    static ConvertTask nextWaiting() {
        for (int i = 0; i < OutputPaths.conversionList.size(); i++) {
            ConvertTask task = OutputPaths.conversionList.get(i);
            if (!task.finished && !task.converting && !task.cancelled) {
                return task;
            }
        }
        return null;
    }
}
