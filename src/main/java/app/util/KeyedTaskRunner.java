/*
 * Keeps Runnables under integer keys and, on request, hands the one for a key to a single-threaded
 * executor, so submitted tasks run one at a time in submission order. The replaceExisting flag
 * governs put and clear: when false, the first task stored for a key stays and clear does nothing.
 */
package app.util;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Schedules tasks based on a key
 * 
 */
public class KeyedTaskRunner {
    private final ExecutorService executor;
    private final Map<Integer, Runnable> tasks;
    private final boolean replaceExisting;

    public KeyedTaskRunner(boolean replaceExisting) {
        this.executor = Executors.newSingleThreadExecutor();
        this.tasks = new HashMap<>();
        this.replaceExisting = replaceExisting;
    }

    public synchronized void clear() {
        if (replaceExisting) {
            tasks.clear();
        }
    }

    public void runTask(int id) {
        Runnable runner;
        // The map lookup holds the lock, but the executor call runs outside it. An unknown id is
        // ignored, and repeated calls queue the same task again.
        synchronized (this) {
            runner = tasks.get(id);
        }

        if (runner != null) {
            executor.execute(runner);
        }
    }

    public synchronized void put(int id, Runnable runner) {
        // With replaceExisting false, put(1, a) then put(1, b) leaves a stored.
        if (replaceExisting || !tasks.containsKey(id)) {
            tasks.put(id, runner);
        }
    }

    public void shutdown() {
        executor.shutdown();
    }

    public void shutdownNow() {
        executor.shutdownNow();
    }
}
