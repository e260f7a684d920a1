/*
 * Records every subclass instance in a static list as it is constructed. shutdownAll runs each
 * one's cleanup in registration order and swallows any exception so the later ones still run. It
 * then sets the list to null, after which new instances go unrecorded and further calls do
 * nothing.
 */
package app.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ResourceRegistry {
    private static volatile List<ResourceRegistry> instances = new ArrayList<ResourceRegistry>();
    
    protected ResourceRegistry() {
        register(this);
    }
    
    private static synchronized void register(ResourceRegistry registry) {
        if (instances != null) {
            instances.add(registry);
        }
    }
    
    public static synchronized void shutdownAll() {
        if (instances != null) {
            Iterator<ResourceRegistry> it = instances.iterator();
            while (it.hasNext()) {
                try {
                    it.next().cleanup();
                } catch (Exception e) {
                }
            }
            instances.clear();
            instances = null;
        }
    }
    
    protected abstract void cleanup();
}
