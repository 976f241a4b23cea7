/*
 * Checked exception that CreatureEgg.spawn throws, with a message naming the failure.
 */
package me.galririx.customcreatures.eggcreation;

public class CreatureSpawnException extends Exception {

    public CreatureSpawnException(String message) {
        super(message);
    }
}
