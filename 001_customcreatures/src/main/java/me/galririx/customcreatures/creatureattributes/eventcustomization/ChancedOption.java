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
        // A missing key leaves the chance at 0.0. A value that is not a Double, such as the
        // integer 1, is logged and also leaves 0.0.
        double chance = 0.0D;
        if (args.containsKey(CHANCE_STRING)){
            try{
                chance = (double) args.get(CHANCE_STRING);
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
