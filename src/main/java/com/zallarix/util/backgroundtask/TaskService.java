package com.zallarix.util.backgroundtask;

import android.app.IntentService;
import android.content.Intent;

/**
 * Runs the task handed in the intent's "task" extra (a Serializable Runnable) off the main thread,
 * so it outlives the screen that started it.
 */
public class TaskService extends IntentService {

    public TaskService() {
        super("TaskService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent, a missing extra or a value that is not a Runnable is skipped without
        // error.
        Object task = intent == null ? null : intent.getSerializableExtra("task");
        if (task instanceof Runnable) {
            ((Runnable) task).run();
        }
    }
}
