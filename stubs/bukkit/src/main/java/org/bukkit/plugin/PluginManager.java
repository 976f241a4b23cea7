// Stand-in for Bukkit's PluginManager: registers @EventHandler methods and calls events.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;

public class PluginManager {
    /**
     * Each @EventHandler method that takes one event goes on the HandlerList of its parameter's
     * class: the static getHandlerList() found up the class chain. A bridge the compiler adds for a
     * generic handler is not one of the listener's own methods and is passed over.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation == null || method.isBridge() || method.getParameterCount() != 1
                    || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                continue;
            }
            handlerList(method.getParameterTypes()[0]).register(listener, method, annotation.priority());
        }
    }

    public void callEvent(Event event) {
        event.getHandlers().call(event);
    }

    private static HandlerList handlerList(Class<?> eventClass) {
        for (Class<?> c = eventClass; c != null; c = c.getSuperclass()) {
            try {
                Method getter = c.getDeclaredMethod("getHandlerList");
                getter.setAccessible(true);
                return (HandlerList) getter.invoke(null);
            } catch (NoSuchMethodException e) {
                // look further up
            } catch (IllegalAccessException | InvocationTargetException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("No HandlerList for " + eventClass.getName());
    }
}
