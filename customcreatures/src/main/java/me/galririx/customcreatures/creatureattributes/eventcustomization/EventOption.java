package me.galririx.customcreatures.creatureattributes.eventcustomization;

import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.event.Event;

/**
 * An option to execute on a specific trigger from an event
 * @param <T> The type of event this is used for
 */
public interface EventOption <T extends Event> extends ConfigurationSerializable {


    /**
     * This will execute the option for the Event on the target entity
     * @param eventObj The event that triggered this option
     */
    void execute(T eventObj);



}
