package me.galririx.customcreatures.creatureattributes.eventcustomization;

import java.util.Map;
import java.util.logging.Level;

import me.galririx.customcreatures.FileLogger;
import me.galririx.customcreatures.GeneralUtility;

/**
 * Base for options that carry a chance; roll() passes that chance to GeneralUtility.roll.
 */
public abstract class ChancedOption {

    private final double chance; //Chance to execute this option on the event

    protected static final String CHANCE_STRING = "chance";

    protected ChancedOption(double chance){
        this.chance = chance;
    }


    public double getChance() {
        return chance;
    }

    /**
     * Helper method for deserializing classes extending this class
     * @param args The deserialization map
     * @return the chance as double.
     */
    protected static double deserializeChance(Map<String, Object> args){
        // A missing key leaves the chance at 0.0. A whole number such as 1 counts as well; a
        // value that is not a number is logged and also leaves 0.0.
        double chance = 0.0D;
        if (args.containsKey(CHANCE_STRING)){
            try{
                chance = ((Number) args.get(CHANCE_STRING)).doubleValue();
            } catch (Exception e) {
                FileLogger.log(Level.WARNING, "Could not get chance!", e);
            }
        }
        return chance;
    }

    public boolean roll(){
        return GeneralUtility.roll(chance);
    }
}
