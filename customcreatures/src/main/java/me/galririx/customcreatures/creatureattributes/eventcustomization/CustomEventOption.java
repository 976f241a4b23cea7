/*
 * Pairs an event option with a Bukkit listener, so that listen, marked as an event handler,
 * receives events of type T.
 */
package me.galririx.customcreatures.creatureattributes.eventcustomization;

import javax.annotation.Nonnull;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public interface CustomEventOption<T extends Event> extends EventOption<T>, Listener {

    @EventHandler
    void listen(@Nonnull T customEvent);
}
