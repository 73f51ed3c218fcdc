/*
 * Exposes a single Google Play services Task through getTask.
 */
package app.auth.model;

import com.google.android.gms.tasks.Task;

public interface TaskSource {

    Task getTask();
}
