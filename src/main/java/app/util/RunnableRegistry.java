/*
 * Maps int type ids to runnables under the instance lock. The replaceable flag decides whether
 * register overwrites an existing id and whether clear empties the map.
 */
package app.util;

import java.util.HashMap;
import java.util.Map;

public class RunnableRegistry {
    private final Map<Integer, Runnable> entries = new HashMap<>();
    private final boolean replaceable;

    public RunnableRegistry(boolean replaceable) {
        this.replaceable = replaceable;
    }

    public synchronized void clear() {
        if (replaceable) {
            entries.clear();
        }
    }

    public void invoke(int typeId) {
        Runnable r;
        synchronized (this) {
            r = entries.get(typeId);
        }
        // The runnable runs after the lock is released. An unregistered id does nothing.
        if (r != null) {
            r.run();
        }
    }

    public synchronized void register(int typeId, Runnable runnable) {
        if (replaceable || !entries.containsKey(typeId)) {
            entries.put(typeId, runnable);
        }
    }
}
