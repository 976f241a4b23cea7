// Stand-in for Bukkit's HandlerList: the handlers registered for one event class.
package org.bukkit.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.Bukkit;

public class HandlerList {
    private final List<Handler> handlers = new ArrayList<>();

    public void register(Listener listener, Method method, EventPriority priority) {
        method.setAccessible(true);
        handlers.add(new Handler(listener, method, priority));
        handlers.sort(Comparator.comparing(Handler::priority));
    }

    /** Runs the handlers in priority order, each only where the event is of its parameter type. */
    public void call(Event event) {
        // Cancelled events still reach every handler, as there is no ignoreCancelled to skip them.
        for (Handler handler : new ArrayList<>(handlers)) {
            if (!handler.method().getParameterTypes()[0].isInstance(event)) {
                continue;
            }
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (InvocationTargetException e) {
                Bukkit.getServer().print("Could not pass event " + event.getEventName() + " to "
                        + handler.listener().getClass().getSimpleName() + ": " + e.getCause());
                e.getCause().printStackTrace();
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private record Handler(Listener listener, Method method, EventPriority priority) {
    }
}
