package cn.ralvitor.ecalendar.service;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One background thread, tasks in arrival order. */
class TaskRunner {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
