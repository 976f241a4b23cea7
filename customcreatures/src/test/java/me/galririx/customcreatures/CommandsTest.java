/*
 * Tests the `cc` command's egg and spawn subcommands and its tab completion against one server
 * started for the whole class, with the goblin creature file and two players, of whom only Steve
 * is an operator. Each test sends command lines through `run`. `run` notes how long the server's
 * shared output list is before the command, so it returns only the replies to that command.
 * Steve's storage slots are emptied before every test, so egg checks can read slot 0. Entity
 * checks count the server's entities first, because earlier tests may have added their own.
 */
package me.galririx.customcreatures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import me.galririx.customcreatures.eggcreation.EggSpawner;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.attribute.Attribute;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandsTest {

    /**
     * Static, so JUnit gives every test of the class the same folder, which suits a server that is
     * started only once.
     */
    @TempDir
    static Path folder;
    static Server server;
    static Player steve;
    static Player alex;

    @BeforeAll
    static void start() throws Exception {
        // TestServer.start writes each name/content pair into the data folder before it loads the
        // plugin, so the creature file exists when the plugin enables.
        server = TestServer.start(folder, "goblin_config.yml", TestServer.resource("goblin_config.yml"));
        steve = server.join("Steve", null);
        alex = server.join("Alex", null);
        // Only Steve is an operator, so Alex's commands meet the permission check.
        server.op("Steve");
    }

    @BeforeEach
    void emptyInventories() {
        // Slots 0 to 35 are the player's 36 storage slots. The inventory-full test fills all of
        // them, and test order is not fixed, so every test starts from an empty inventory.
        for (int slot = 0; slot < 36; slot++) {
            steve.getInventory().setItem(slot, null);
        }
    }

    /** What the command sent back. */
    private static String run(CommandSender sender, String line) {
        // The output list only grows, so the size taken before the command marks where this
        // command's replies begin.
        int before = server.getOutput().size();
        server.dispatchCommand(sender, line);
        return TestServer.outputSince(server, before);
    }

    @Test
    void eggGivesEggsOfTheCreatureToThePlayer() {
        // The creature is named with an underscore for the space in "Goblin King". The command
        // asks for 3 eggs for Steve, sent from the console.
        run(server.getConsoleSender(), "cc egg Goblin_King 3 Steve");

        // Slot 0 is the first free slot in the emptied inventory.
        ItemStack eggs = steve.getInventory().getItem(0);
        assertEquals(Material.SKELETON_SPAWN_EGG, eggs.getType());
        assertEquals(3, eggs.getAmount());
        assertEquals("Goblin King Egg", eggs.getItemMeta().getDisplayName());
        // The egg stores the creature key 7 in its persistent data, using the key and type that
        // EggSpawner provides.
        assertEquals(7, eggs.getItemMeta().getPersistentDataContainer().get(EggSpawner.getEggDataKey(), EggSpawner.getDataType()));
    }

    @Test
    void spawnPutsTheCreatureInFrontOfThePlayer() {
        // The spawned creature is the first entity added after this count.
        int before = server.getEntities().size();
        String output = run(steve, "cc spawn 7");

        LivingEntity creature = (LivingEntity) server.getEntities().get(before);
        assertEquals("Goblin King", creature.getCustomName());
        assertEquals(40.0, creature.getHealth());
        assertEquals(40.0, creature.getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue());
        // The block six ahead of Steve's eyes, moved 0.125 towards +z.
        assertEquals(6.125, creature.getLocation().getZ());
        // Armour contents are ordered boots, leggings, chestplate, helmet, so index 3 is the
        // helmet.
        assertEquals(Material.IRON_HELMET, creature.getEquipment().getArmorContents()[3].getType());
        // The §x prefix followed by six §-digit pairs is the chat form of a hex colour, here
        // FF0000.
        assertTrue(output.contains("[to Steve] \u00a7x\u00a7F\u00a7F\u00a70\u00a70\u00a70\u00a70A goblin appears"));
    }

    @Test
    void tabCompletionSuggestsSubcommandsKeysAmountsAndPlayers() {
        // With only "cc " typed, the three subcommands come back capitalised and in this fixed
        // order.
        assertEquals(List.of("ExampleConfig", "Egg", "Spawn"), server.tabComplete(steve, "cc "));
        // Only key 7 is offered, because the one creature file holds a single creature.
        assertEquals(List.of("7"), server.tabComplete(steve, "cc egg "));
        assertEquals(List.of("7"), server.tabComplete(steve, "cc spawn "));
        // For the amount word, the two bounds of the allowed range are offered.
        assertEquals(List.of("1", "64"), server.tabComplete(steve, "cc egg 7 "));
        // Online player names are suggested in the order the players joined.
        assertEquals(List.of("Steve", "Alex"), server.tabComplete(steve, "cc egg 7 1 "));
        // For spawn, the word after the key is already the player.
        assertEquals(List.of("Steve", "Alex"), server.tabComplete(steve, "cc spawn 7 "));
    }

    @Test
    void eggErrorsAreReportedAndGiveNothing() {
        // The permission error comes first, even though Alex's arguments are valid.
        assertEquals("[to Alex] \u00a7cBad Permission", run(alex, "cc egg 7"));
        assertEquals("[to Steve] \u00a7cNeeded: /cc egg <key> ?<amount> ?<PlayerName>", run(steve, "cc egg"));
        // A word that is not a number is looked up as a creature name, and a number is looked up
        // as a key, each with its own error.
        assertEquals("[to Steve] \u00a7cCould not find Creature by key or name!", run(steve, "cc egg Nobody"));
        assertEquals("[to Steve] \u00a7cCould not find key for Egg! Key tried: 99", run(steve, "cc egg 99"));
        // Words are counted after "cc", so the amount is word 3. The value 65 is one over the
        // maximum of 64.
        assertEquals("[to Steve] \u00a7cAmount has to be a number! (word 3 after base command)", run(steve, "cc egg 7 many"));
        assertEquals("[to Steve] \u00a7cAmount has to be a number from 1 to 64! (word 3 after base command)", run(steve, "cc egg 7 65"));
        // The console cannot fall back to itself as the target, so it needs the player word. This
        // reply carries no colour code.
        assertEquals("[console] Not enough arguments! Needed: /cc egg <key> ?<amount> ?<PlayerName>", run(server.getConsoleSender(), "cc egg 7"));
        assertEquals("[console] \u00a7cPlayer specification required as word 4 after base command!", run(server.getConsoleSender(), "cc egg 7 2"));
        assertEquals("[to Steve] \u00a7cCould not find specified player!", run(steve, "cc egg 7 1 Nobody"));
        // None of the failed commands above may have given an egg.
        assertNull(steve.getInventory().getItem(0));

        // With all 36 slots holding stone, even a single egg has no room. The next test's reset
        // empties them again.
        for (int slot = 0; slot < 36; slot++) {
            steve.getInventory().setItem(slot, new ItemStack(Material.STONE));
        }
        assertEquals("[console] \u00a7cTarget inventory full!", run(server.getConsoleSender(), "cc egg 7 1 Steve"));
    }

    @Test
    void spawnErrorsAreReportedAndSpawnNothing() {
        int before = server.getEntities().size();
        assertEquals("[to Alex] \u00a7cBad Permission", run(alex, "cc spawn 7"));
        assertEquals("[console] Please specify a player to spawn the creature at!", run(server.getConsoleSender(), "cc spawn 7"));
        assertEquals("[to Steve] Could not find player to spawn at!", run(steve, "cc spawn 7 Nobody"));
        assertEquals("[to Steve] \u00a7cExpected a key, found none", run(steve, "cc spawn"));
        // Unlike egg, spawn takes only a numeric key, so a name is rejected.
        assertEquals("[to Steve] Second argument was not a number, has to be a valid key", run(steve, "cc spawn goblin"));
        assertEquals("[to Steve] Second value was not an existing key", run(steve, "cc spawn 99"));
        // A bare "cc" prints the usage line.
        assertEquals("[to Steve] /cc exampleConfig | egg <key or name> [amount] [player] | spawn <key> [player]", run(steve, "cc"));
        // No failed spawn may have added an entity.
        assertEquals(before, server.getEntities().size());
    }
}
