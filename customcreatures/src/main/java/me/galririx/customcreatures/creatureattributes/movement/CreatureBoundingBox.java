package me.galririx.customcreatures.creatureattributes.movement;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.SerializableAs;
import org.bukkit.entity.LivingEntity;
import org.bukkit.util.BoundingBox;

/** Bounding box class for mobs
 * Teleports entities to a safe spot if the
 * creature's bounding box goes outside its bounding box
 */
@SerializableAs("Bounding_Box")
public class CreatureBoundingBox implements ConfigurationSerializable {

    private final World world;
    private final Location corner1;
    private final Location corner2;
    private final Location safeSpot;

    private static final String CORNER1_KEY = "corner1";
    private static final String CORNER2_KEY = "corner2";
    private static final String SAFESPOT_KEY = "safeSpot";

    private final BoundingBox boundingBox;

    /**
     *
     * @param corner1 First "corner" of the bounding box
     * @param corner2 Second "corner" of the bounding box
     * @param safespot Where encroaching creatures should be teleported
     */
    public CreatureBoundingBox(Location corner1, Location corner2, Location safespot) {
        // The safe spot is not checked and may be null.
        this.safeSpot = safespot;
        // Both corners must be non-null and in the same world, or IllegalArgumentException is
        // thrown.
        if (corner1 == null || corner2 == null)
            throw new IllegalArgumentException("Location passed in was null");
        if (!corner1.getWorld().equals(corner2.getWorld()))
            throw new IllegalArgumentException("Worlds gotten from Locations passed did not match");
        this.world = corner1.getWorld();
        this.corner1 = corner1;
        this.corner2 = corner2;
        // The box spans the two corners whatever their order, so either corner may be the larger
        // one.
        boundingBox = BoundingBox.of(corner1, corner2);
    }

    /**
     * A missing corner key leaves that corner null, so the constructor throws. A missing safeSpot
     * is passed on as null.
     */
    public static CreatureBoundingBox deserialize(Map<String, Object> args) {
        Location corner1 = null;
        Location corner2 = null;
        Location safeSpot = null;
        if (args.containsKey(CORNER1_KEY))
            corner1 = (Location) args.get(CORNER1_KEY);
        if (args.containsKey(CORNER2_KEY))
            corner2 = (Location) args.get(CORNER2_KEY);
        if (args.containsKey(SAFESPOT_KEY))
            safeSpot = (Location) args.get(SAFESPOT_KEY);
        return new CreatureBoundingBox(corner1, corner2, safeSpot);
    }

    public World getWorld() {
        return world;
    }

    public Location getCorner1() {
        return corner1;
    }

    public Location getCorner2() {
        return corner2;
    }

    public BoundingBox getBoundingBox() {
        return boundingBox;
    }


    /**
     * The creature's whole box must lie inside. A creature that only partly sticks out is still
     * teleported to the safe spot, or to the middle of the box when there is none.
     */
    public void apply(LivingEntity entity) {
        if (boundingBox.contains(entity.getBoundingBox()))
            return;
        entity.teleport(safeSpot != null ? safeSpot : boundingBox.getCenter().toLocation(world));
    }

    @Override
    public @Nonnull Map<String, Object> serialize() {
        LinkedHashMap<String, Object> result = new LinkedHashMap<>();
        result.put(CORNER1_KEY, corner1);
        result.put(CORNER2_KEY, corner2);
        result.put(SAFESPOT_KEY, safeSpot);
        return result;
    }
}
