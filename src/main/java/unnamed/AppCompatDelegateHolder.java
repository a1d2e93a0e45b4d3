/*
 * Implements DelegateCallback and exposes an AppCompatDelegateImpl through one public field.
 */
package unnamed;

import androidx.appcompat.app.AppCompatDelegateImpl;

public class AppCompatDelegateHolder implements DelegateCallback {
    public AppCompatDelegateImpl delegate;
}
