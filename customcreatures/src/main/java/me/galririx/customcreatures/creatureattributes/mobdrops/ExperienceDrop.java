/*
 * Fixes an experience amount when the object is built, either rolled once from a range or given
 * directly, and stores it as a plain decimal string. Bad input never throws from here and falls
 * back to 0.
 */
package me.galririx.customcreatures.creatureattributes.mobdrops;

import java.util.concurrent.ThreadLocalRandom;
import java.util.logging.Level;

import me.galririx.customcreatures.FileLogger;
import me.galririx.customcreatures.WritesLogFile;

import org.bukkit.configuration.serialization.SerializableAs;

@SerializableAs("Experience_Drop")
public class ExperienceDrop {
    private final int experienceDropped;
    @WritesLogFile(reasonOfLogging = "If either value is less than 0 or maxExperienceDropped is less than minExperienceDropped")
    public ExperienceDrop(int minExperienceDropped, int maxExperienceDropped) {
        // A negative bound or a max below the min logs a warning and stores 0, so nextInt is never
        // reached with those bounds.
        if (minExperienceDropped < 0 || maxExperienceDropped < 0 || maxExperienceDropped < minExperienceDropped) {
            new FileLogger(Level.WARNING, "Could not turn the String into a Material. Check spelling!").logToFile();
            this.experienceDropped = 0;
        } else {
            // nextInt excludes its upper bound, so +1 makes the max reachable: 2 and 5 give 2 to
            // 5, and 3 and 3 always give 3.
            this.experienceDropped = ThreadLocalRandom.current().nextInt(minExperienceDropped, maxExperienceDropped + 1);
        }
    }

    @WritesLogFile(reasonOfLogging = "If the value is less than 0")
    public ExperienceDrop(int experienceDropped) {
        // Negative amounts are clamped, so -4 stores 0.
        this.experienceDropped = Math.max(experienceDropped, 0);
    }

    public static ExperienceDrop deserialize(String string) {
        // Starts at 0, so text that is not a whole number, such as "1.5", yields a zero drop after
        // the warning is logged.
        ExperienceDrop experienceDrop = new ExperienceDrop(0);
        try {
            int amount = Integer.parseInt(string);
            experienceDrop = new ExperienceDrop(amount);
        } catch (NumberFormatException e) {
            new FileLogger(Level.WARNING, "Could not find Number for experience drops. ", e).logToFile();
        }
        return experienceDrop;
    }

    public int getExperienceDropped() {
        return this.experienceDropped;
    }

    public String serialize() {
        return String.valueOf(this.experienceDropped);
    }
}
