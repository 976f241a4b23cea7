package me.galririx.customcreatures;

import java.util.ArrayList;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Location;
import org.bukkit.util.Vector;

/**
 * Holds a few static utility methods
 */
public class GeneralUtility {

    /** Is a special way of rolling for
     * chances - always returns false,
     * when the value is 0
     *
     * @param chance
     * chance between 0-1
     * @return whether the roll succeeded
     * or not
     */
    public static boolean roll(double chance) {
        // nextDouble is in [0, 1). A chance of 0 never succeeds and a chance of 1 or more always
        // succeeds; for example, 0.1 succeeds on about one roll in ten.
        return ThreadLocalRandom.current().nextDouble() < chance;
    }


    /** Calculates the locations of a circle around
     * a given center, with a given radius
     * and how many points should be defined.
     *
     * @param center the center of the circle
     * @param amount how many points are calculated
     * @param radius the radius of the circle
     * @return the calculated locations
     */
    public static ArrayList<Location> circleLocations(Location center, int amount, int radius) {
        // The center is shifted and restored for each point. Points lie in the horizontal plane,
        // starting at +X. For example, an amount of 4 gives steps of 90 degrees, and an amount of
        // 0 returns an empty list.
        ArrayList<Location> locations = new ArrayList<>();

        Vector v = new Vector(radius, 0, 0);

        double degrees = 360d / amount;
        for (int i = 0; i < amount; i++) {
            center.add(v);
            locations.add(center.clone());
            center.subtract(v);

            v.rotateAroundY(Math.toRadians(degrees));
        }

        return locations;
    }

}
