/*
 * Built from a status code and a JSON string marked non-null.
 */
package unnamed;

import androidx.annotation.RecentlyNonNull;

public class StatusMessage{
    public StatusMessage(int status, @RecentlyNonNull String srcJson){
    }
}
