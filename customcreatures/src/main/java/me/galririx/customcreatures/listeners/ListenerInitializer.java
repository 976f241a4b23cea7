/*
 * Scans the plugin's package with the Reflections library for every Listener subtype. Each one is
 * created through its public no-argument constructor and registered with the plugin instance. The
 * scan runs as soon as this class is constructed.
 */
package me.galririx.customcreatures.listeners;

import java.lang.reflect.InvocationTargetException;
import java.util.Set;

import me.galririx.customcreatures.CustomCreatures;

import org.bukkit.event.Listener;
import org.reflections.Reflections;

public class ListenerInitializer {

    public ListenerInitializer() {
        init();
    }

    private void init() {
        Set<Class<? extends Listener>> classes = new Reflections("me.galririx.customcreatures").getSubTypesOf(Listener.class);

        for (Class<? extends Listener> clazz : classes) {
            try {
                // Interfaces and abstract listener types fail here and fall into the catch below.
                Listener listener = clazz.getConstructor().newInstance();

                CustomCreatures.getInstance().registerListener(listener);
            } catch (NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
                // Listeners that cannot be created with a public no-arg constructor are skipped
            }
        }
    }
}
