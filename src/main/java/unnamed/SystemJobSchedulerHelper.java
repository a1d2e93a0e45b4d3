/*
 * Creates the job-scheduler-backed Scheduler and hands eligible work to a list of schedulers.
 * createScheduler builds a SystemJobScheduler and enables SystemJobService as a component.
 * scheduleEligibleWork reads two lists in one database transaction: work capped by
 * configuration.maxSchedulerLimit, whose last enqueued time it stamps, and up to 200 items with no
 * scheduler limit. After the commit, schedulers with limited slots receive the capped list, and
 * all other schedulers receive the larger list.
 */
package unnamed;

import android.content.Context;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.background.systemjob.SystemJobService;

import java.util.List;

public class SystemJobSchedulerHelper {

    public static final String TAG = Log2.tagWithPrefix("Schedulers");

    public static Scheduler createScheduler(Context context, RuntimeExtras extras) {

        Scheduler scheduler = new SystemJobScheduler(context, extras);

        /** Enable {@link SystemJobService}s to be used by the respective {@link SystemJobScheduler}s.
         */
        ComponentToggler.setComponentEnabled(context, SystemJobService.class, true);
        Log2.get().debug(TAG, "Created SystemJobScheduler and enabled SystemJobService");
        return scheduler;
    }

    public static void scheduleEligibleWork(Configuration2 configuration, WorkDatabase workDatabase, List<Scheduler> schedulers) {
        // A null or empty scheduler list returns before any database access.
        if (schedulers == null || schedulers.size() == 0) {
            return;
        }

        WorkSpecDao_Impl workSpecDao = (WorkSpecDao_Impl) workDatabase.workSpecDao();
        List<WorkSpec> eligibleWorkForScheduling;
        List<WorkSpec> allEligibleWork;

        // Both reads and the timestamp updates share one transaction, so the rows stamped are
        // exactly the rows read for the capped list.
        workDatabase.beginTransaction();
        try {
            // Enqueued workSpecs when scheduling limits are applicable.
            eligibleWorkForScheduling = workSpecDao.getEligibleWorkSpecsForScheduling(configuration.maxSchedulerLimit);

            // Enqueued workSpecs when scheduling limits are *not* applicable.
            allEligibleWork = workSpecDao.getAllEligibleWorkSpecs(200);
            if (eligibleWorkForScheduling.size() > 0) {
                // One now value is taken for the whole batch, so every stamped row gets the same
                // time.
                long now = System.currentTimeMillis();
                // Mark all the WorkSpecs as scheduled.
                for (WorkSpec workSpec : eligibleWorkForScheduling) {
                    workSpecDao.setLastEnqueuedTime(workSpec.id, now);
                }
            }
            workDatabase.setTransactionSuccessful();
        } finally {
            // endTransaction in finally closes the transaction even when a query throws. If
            // setTransactionSuccessful was not reached, the changes are rolled back.
            workDatabase.endTransaction();
        }

        // Scheduling happens only after the transaction has ended, so no scheduler runs while it
        // is open.
        if (eligibleWorkForScheduling.size() > 0) {
            WorkSpec[] eligibleWorkArray = eligibleWorkForScheduling.toArray(new WorkSpec[eligibleWorkForScheduling.size()]);
            // Delegate to the underlying scheduler.
            for (Scheduler scheduler : schedulers) {
                // A scheduler with limited slots gets only the capped list and never the 200-item
                // list handed to the others below.
                if (scheduler.hasLimitedSchedulingSlots())
                    scheduler.schedule(eligibleWorkArray);
            }
        }

        if (allEligibleWork.size() > 0) {
            WorkSpec[] enqueuedWorkArray = allEligibleWork.toArray(new WorkSpec[allEligibleWork.size()]);
            for (Scheduler scheduler : schedulers) {
                if (!scheduler.hasLimitedSchedulingSlots())
                    scheduler.schedule(enqueuedWorkArray);
            }
        }
    }
}
