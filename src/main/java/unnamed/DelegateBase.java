package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegateImpl;

import java.lang.ref.WeakReference;
import java.util.Iterator;

public abstract class DelegateBase {


    // keeps track of active delegate instances
    public static final CompactSet<WeakReference<DelegateBase>> activeDelegates = new CompactSet<>(0);
    public static final Object lock = new Object();



    /**
     * @param activity        The activity associated with {@code callback}.
     * @param callback        An AppCompat compatible {@code ActionModeCallbacks}.
     * @return a new {@link DelegateBase} for the activity
     */
    public static DelegateBase create(Activity activity,ActionModeCallbacks callback) {
        return new AppCompatDelegateImpl(activity, null, callback, activity);
    }

    /**
     * @param dialog          The dialog associated with {@code callback}.
     * @param callback        An AppCompat compatible  ActionModeCallbacks.
     * @return a new {@link DelegateBase} for the dialog
     */
    public static DelegateBase createForDialog(Dialog dialog,ActionModeCallbacks callback) {
        return new AppCompatDelegateImpl(dialog.getContext(), dialog.getWindow(), callback, dialog);
    }

    public static void removeDelegate(DelegateBase delegate) {
        synchronized (lock) {
            // We want to do a null check as well, just to make sure that we clean any
            // delegates which have been gc'ed
            Iterator<WeakReference<DelegateBase>> i = activeDelegates.iterator();
            while (i.hasNext()) {
                DelegateBase d = i.next().get();
                if (d == delegate || d == null) {
                    i.remove();
                }
            }
        }
    }


    public abstract void setContentView(int resId);

    public abstract void setContentView(View v);

    public abstract void setContentViewWithParams(View v, ViewGroup.LayoutParams lp);

    public abstract void addContentView(View v, ViewGroup.LayoutParams lp);

    public abstract ActionMode startSupportActionMode(ActionMode.Callback callback);

    public abstract void setTitle(CharSequence title);

    public abstract void onCreate(Bundle savedInstanceState);

    public abstract void onStart();


    public abstract void onStop();

    public abstract void onPostResume();

    public abstract boolean requestWindowFeature(int featureId);

}
