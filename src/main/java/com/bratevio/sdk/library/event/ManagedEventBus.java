/*
 * Wraps the default greenrobot EventBus in a lazily created singleton that also remembers each
 * object it registered. Callers can then query or unregister all of them at once. The map is keyed
 * by the objects themselves, so lookups use equals and hashCode. Bookkeeping methods are
 * synchronized; post is not.
 */
package com.bratevio.sdk.library.event;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ManagedEventBus {
    public static ManagedEventBus mInstance;
    private final Map<Object, Object> events = new HashMap<Object, Object>();
    private final EventBus eventBus = EventBus.getDefault();

    public static synchronized ManagedEventBus getInstance(){
        if(mInstance == null){
            mInstance = new ManagedEventBus();
        }
        return mInstance;
    }

    /**
     * An object equal to one already stored is unregistered first, so the bus never holds it
     * twice.
     */
    public synchronized void register(Object object) {
        if (events.containsKey(object)) {
            eventBus.unregister(events.get(object));
        }
        events.put(object, object);
        eventBus.register(object);
    }

    public synchronized void unregister(Object object) {
        events.remove(object);
        eventBus.unregister(object);
    }

    public synchronized boolean isRegistered(Object object) {
        return events.containsKey(object);
    }

    public synchronized Set<Object> getRegistered() {
        // A copy is returned, so callers can iterate while others register.
        return new HashSet<Object>(events.keySet());
    }

    public synchronized void unregisterAll() {
        for (Object eventListenerObject : events.keySet()) {
            eventBus.unregister(eventListenerObject);
        }
        events.clear();
    }

    public void post(Object event) {
        eventBus.post(event);
    }
}
