/*
 * Starts a test server with the goblin creature from a test resource and the creatures in OTHERS,
 * then joins one player, Steve. The tests check what happens when creatures hit him, he hits them,
 * and they die. Each test reads Steve's health, his potion effects and the server output captured
 * by hit(), so healSteve resets him before every test. Creatures are summoned at (2, 64, 2) in the
 * world named world.
 */
package me.galririx.customcreatures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import me.galririx.customcreatures.mobcreation.CustomCreatureData;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.AbstractArrow;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CombatTest {

    /**
     * Key 0, whose options must never run, a creature with an exclusive death command, and one
     * with whole numbers and misspelled names.
     */
    private static final String OTHERS = """
            CustomMobs:
              MobData:
              - ==: Creature_Data
                key: 0
                type: COW
                name: Zero
                eventData:
                  ==: Event_Data
                  attackOptions:
                  - ==: Attack_Potion_Effect_Option
                    effect: HUNGER
                    duration: 100
                    amplifier: 1
                    chance: 1.0
                  damageOptions:
                  - ==: Damage_Reflect_Option
                    reflectedDamage: 1.0
                    chance: 1.0
                  deathOptions:
                  - ==: Death_Command_Option
                    command: say zero
                    chance: 1.0
              - ==: Creature_Data
                key: 8
                type: SKELETON
                name: Boss
                spawnChance: 1.0
                eventData:
                  ==: Event_Data
                  deathOptions:
                  - ==: Death_Command_Option
                    command: say first <killer>
                    chance: 1.0
                    exclusive: true
                  - ==: Death_Command_Option
                    command: say second
                    chance: 1.0
                    exclusive: false
              - ==: Creature_Data
                key: 6
                type: PIG
                name: Loose Pig
                spawnChance: 1
                drops:
                  ==: Drop_Record
                  drop0:
                    material: DIAMANT
                    minDrop: 1
                    maxDrop: 1
                  drop1:
                    material: BONE
                    minDrop: 2
                    maxDrop: 2
                eventData:
                  ==: Event_Data
                  spawnOptions:
                  - ==: Spawn_Armor_Option
                    armorSet:
                      ==: Set_Of_Armor
                      helmet:
                        ==: Helmet
                        material: IRON_HELMET
                        dropChance: 1
                        enchantments:
                        - ==: Armor_Enchantment
                          enchantment: protectio
                          level: 4
                  damageOptions:
                  - ==: Damage_Reflect_Option
                    reflectedDamage: 1
                    chance: 1
                  deathOptions:
                  - ==: Death_Command_Option
                    command: say loose
                    chance: 1
            """;

    /**
     * All fields are static: start() runs once, so every test shares the same server and the same
     * Steve.
     */
    @TempDir
    static Path folder;
    static Server server;
    static Player steve;

    @BeforeAll
    static void start() throws Exception {
        server = TestServer.start(folder, "goblin_config.yml", TestServer.resource("goblin_config.yml"),
                "others_config.yml", OTHERS);
        steve = server.join("Steve", null);
    }

    @BeforeEach
    void healSteve() {
        // Raising the maximum first lets health be set to 1000, so each expected health below is
        // 1000 minus the damage taken.
        steve.getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(1000);
        steve.setHealth(1000);
    }

    private static LivingEntity summon(EntityType type) {
        return (LivingEntity) server.summon(type, new Location(server.getWorld("world"), 2, 64, 2));
    }

    /**
     * Returns only the output lines added while the action runs, by noting the output size first
     * and reading from that index on.
     */
    private static String hit(Runnable action) {
        int before = server.getOutput().size();
        action.run();
        return TestServer.outputSince(server, before);
    }

    @Test
    void aCreaturesHitRunsItsAttackOptions() {
        LivingEntity goblin = summon(EntityType.ZOMBIE);
        server.hit(goblin, steve, 3);

        // The goblin's attack options are expected to poison Steve, and his health drops by
        // exactly the 3 damage dealt.
        assertTrue(steve.getActivePotionEffects().stream().anyMatch(e -> e.getType() == PotionEffectType.POISON));
        assertEquals(997, steve.getHealth());
    }

    @Test
    void aHitOnACreatureRunsItsDamageOptionsAProjectileHitForItsShooter() {
        LivingEntity goblin = summon(EntityType.ZOMBIE);

        String melee = hit(() -> server.hit(steve, goblin, 10));
        // Half of the 10 damage comes back to Steve: 1000 - 5 = 995. The 4-damage arrow below
        // reflects 2 more: 995 - 2 = 993.
        assertEquals(995, steve.getHealth());
        // The item drop is reported at the goblin's summon location, (2, 64, 2).
        assertTrue(melee.contains("[world] drop 1 BONE_MEAL at world 2.0, 64.0, 2.0"));
        assertEquals(30, goblin.getHealth());

        // A projectile hit counts for its shooter, so Steve, who shot the arrow, takes the
        // reflected damage.
        String shot = hit(() -> server.shoot(steve, goblin, 4));
        assertEquals(993, steve.getHealth());
        assertTrue(shot.contains("[world] drop 1 BONE_MEAL"));
    }

    @Test
    void onlyMeleeAndProjectileHitsFromALivingSourceCount() {
        LivingEntity goblin = summon(EntityType.ZOMBIE);
        AbstractArrow unshot = (AbstractArrow) server.getWorld("world").spawnEntity(goblin.getLocation(), EntityType.ARROW);

        // Neither event may trigger anything. The first has an explosion cause even though Steve
        // is its damager, and the arrow in the second was spawned, not shot, so it has no living
        // shooter.
        String output = hit(() -> {
            server.getPluginManager().callEvent(new EntityDamageByEntityEvent(steve, goblin, DamageCause.ENTITY_EXPLOSION, 10));
            server.getPluginManager().callEvent(new EntityDamageByEntityEvent(unshot, goblin, DamageCause.PROJECTILE, 10));
        });
        assertEquals("", output);
        assertEquals(1000, steve.getHealth());
    }

    @Test
    void aCreaturesDeathDropsItsItemsAndExperienceAndDispatchesItsCommand() {
        LivingEntity goblin = summon(EntityType.ZOMBIE);
        // The held sword is expected among the drops, next to the creature's configured items.
        goblin.getEquipment().setItemInMainHand(new ItemStack(Material.IRON_SWORD));

        String output = hit(() -> server.hit(steve, goblin, 100));

        // The <killer> placeholder becomes the killer's name, Steve, and the test server reports
        // the give command as unknown.
        assertTrue(output.contains("Unknown command: give Steve minecraft:diamond 5"), output);
        assertTrue(output.contains("'Goblin King' died; drops: [1 IRON_HELMET {minecraft:protection=4}, 1 IRON_SWORD, 2 BONE], experience: 50"), output);
    }

    @Test
    void anExclusiveDeathCommandKeepsTheOthersOfThatDeathFromRunning() {
        // Two deaths are checked, so the exclusive command holds for each death, not only the
        // first.
        for (int death = 0; death < 2; death++) {
            LivingEntity boss = summon(EntityType.SKELETON);
            String output = hit(() -> server.hit(steve, boss, 100));
            assertTrue(output.contains("Unknown command: say first Steve"), output);
            assertFalse(output.contains("say second"), output);
        }
    }

    @Test
    void wholeNumbersCountAndUnknownNamesAreLeftOut() {
        LivingEntity pig = summon(EntityType.PIG);

        server.hit(steve, pig, 1);
        // The whole numbers reflectedDamage 1 and chance 1 still work: 1 damage is dealt, 1 is
        // reflected, and 1000 - 1 = 999.
        assertEquals(999, steve.getHealth());

        String death = hit(() -> server.hit(steve, pig, 100));
        assertTrue(death.contains("Unknown command: say loose"), death);
        // DIAMANT is left out of the drops, and the helmet loses its misspelled protectio
        // enchantment. The whole-number dropChance 1 still drops the helmet, and the 2 BONE come
        // from minDrop and maxDrop both being 2.
        assertTrue(death.contains("'Loose Pig' died; drops: [1 IRON_HELMET, 2 BONE]"), death);
    }

    @Test
    void keyZeroAndUnknownKeysAreIgnored() {
        // Key 0 has options in OTHERS and key 99 has no data at all; neither may act.
        for (int key : new int[]{0, 99}) {
            // @BeforeEach runs once per test, so Steve is healed again for the second key.
            healSteve();
            LivingEntity cow = summon(EntityType.COW);
            // The key is set by hand on an ordinary cow, so the cow carries the creature key
            // without having spawned as that creature.
            cow.getPersistentDataContainer().set(CustomCreatureData.DATA_KEY, PersistentDataType.INTEGER, key);

            String output = hit(() -> {
                server.hit(cow, steve, 1);
                server.hit(steve, cow, 100);
            });
            // "Could not pass event" is Bukkit's message when a listener throws, so a key with no
            // usable data must not cause an error.
            assertFalse(output.contains("say zero") || output.contains("Could not pass event"), output);
            // The 999 comes only from the cow's 1 damage: key 0's reflect option sends nothing
            // back to Steve.
            assertEquals(999, steve.getHealth());
            assertTrue(steve.getActivePotionEffects().stream().map(PotionEffect::getType).noneMatch(PotionEffectType.HUNGER::equals));
        }
    }
}
