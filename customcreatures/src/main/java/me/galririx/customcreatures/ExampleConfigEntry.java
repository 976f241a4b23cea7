/*
 * Builds one sample creature definition in memory and writes it, as a one-element list under
 * CustomMobs.MobData, into Example.yml in the plugin's data folder. putExampleToConfig first
 * assembles the drops, a shared enchantment list, four option lists, the EventData and the
 * CustomCreatureData. It then calls createExampleFile, which deletes and recreates the file, and
 * finally sets the list and saves the file. Failures during the file steps are written to the
 * plugin log through FileLogger. The plugin instance must exist when the object is constructed,
 * and at least one world must be loaded when the example is built.
 */
package me.galririx.customcreatures;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import me.galririx.customcreatures.creatureattributes.armor.ArmorEnchantment;
import me.galririx.customcreatures.creatureattributes.armor.ArmorSet;
import me.galririx.customcreatures.creatureattributes.armor.Boots;
import me.galririx.customcreatures.creatureattributes.armor.Chestplate;
import me.galririx.customcreatures.creatureattributes.armor.Helmet;
import me.galririx.customcreatures.creatureattributes.armor.Leggings;
import me.galririx.customcreatures.creatureattributes.eventcustomization.EventData;
import me.galririx.customcreatures.creatureattributes.mobdrops.DropRecord;
import me.galririx.customcreatures.creatureattributes.mobdrops.ExperienceDrop;
import me.galririx.customcreatures.creatureattributes.mobdrops.ItemDrop;
import me.galririx.customcreatures.creatureattributes.modifiers.DamageModifier;
import me.galririx.customcreatures.creatureattributes.modifiers.SpeedModifier;
import me.galririx.customcreatures.creatureattributes.movement.CreatureBoundingBox;
import me.galririx.customcreatures.mobcreation.CustomCreatureData;
import me.galririx.customcreatures.options.attackevent.AttackOption;
import me.galririx.customcreatures.options.attackevent.AttackParticleOption;
import me.galririx.customcreatures.options.attackevent.AttackPotionEffectOption;
import me.galririx.customcreatures.options.attackevent.AttackSoundOption;
import me.galririx.customcreatures.options.attackevent.AttackStrikeLightningOption;
import me.galririx.customcreatures.options.damageevent.DamageItemDropOption;
import me.galririx.customcreatures.options.damageevent.DamageOption;
import me.galririx.customcreatures.options.damageevent.DamageParticleOption;
import me.galririx.customcreatures.options.damageevent.DamagePotionEffectOption;
import me.galririx.customcreatures.options.damageevent.DamageReflectOption;
import me.galririx.customcreatures.options.damageevent.DamageSoundOption;
import me.galririx.customcreatures.options.damageevent.DamageSpawnEntityOption;
import me.galririx.customcreatures.options.damageevent.projectiles.AOEProjectileOption;
import me.galririx.customcreatures.options.deathevent.DeathCommandOption;
import me.galririx.customcreatures.options.deathevent.DeathOption;
import me.galririx.customcreatures.options.deathevent.DeathParticleOption;
import me.galririx.customcreatures.options.deathevent.DeathSoundOption;
import me.galririx.customcreatures.options.spawnevent.SpawnArmorOption;
import me.galririx.customcreatures.options.spawnevent.SpawnMessageOption;
import me.galririx.customcreatures.options.spawnevent.SpawnOption;
import me.galririx.customcreatures.options.spawnevent.SpawnParticleOption;
import me.galririx.customcreatures.options.spawnevent.SpawnSoundOption;
import me.galririx.customcreatures.options.spawnevent.SpawnTransformOption;
import me.galririx.customcreatures.options.spawnevent.SpawnWorldOption;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.potion.PotionEffectType;

/**
 * This class is responsible for creating an
 * example config,
 * based on how the CustomCreatureData class
 * is designed.
 */

public class ExampleConfigEntry {

    /**
     * This field initializer runs at construction, so CustomCreatures.getInstance() must already
     * return the plugin.
     */
    private final File folder = CustomCreatures.getInstance().getDataFolder();
    private final File exampleFile =
            new File(folder, "Example.yml");

    /**
     * YamlConfiguration splits paths on '.', so the list is stored under a MobData key inside a
     * CustomMobs section.
     */
    static final String PATH = "CustomMobs.MobData";


    /**
     * Every run rebuilds the same fixed example and replaces whatever Example.yml held before.
     */
    public void putExampleToConfig() {

        ArrayList<CustomCreatureData> dataList = new ArrayList<>();

        ArrayList<ItemDrop> itemDrops = new ArrayList<>();
        itemDrops.add(new ItemDrop(Material.GOLDEN_CARROT, 0, 3));
        itemDrops.add(new ItemDrop(Material.GOLD_NUGGET, 5, 20));
        DropRecord drops = new DropRecord(itemDrops);

        // This single list object is handed to all four armor pieces below, so each piece carries
        // the same two enchantments.
        ArrayList<ArmorEnchantment> enchantments = new ArrayList<>();
        enchantments.add(new ArmorEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 4));
        enchantments.add(new ArmorEnchantment(Enchantment.DURABILITY, 2));


        // One list per event kind. Each list holds the concrete option classes, which keep their
        // own types when serialized.
        ArrayList<SpawnOption> spawnOptions = new ArrayList<>();
        ArrayList<DeathOption> deathOptions = new ArrayList<>();
        ArrayList<DamageOption> damageOptions = new ArrayList<>();
        ArrayList<AttackOption> attackOptions = new ArrayList<>();

        spawnOptions.add(
                new SpawnMessageOption(50.0, ChatColor.of("#FFFFFF"),
                "A weird creature has spawned"));

        spawnOptions.add(
                new SpawnParticleOption(Particle.SMALL_FLAME, 50));

        spawnOptions.add(
                new SpawnSoundOption(Sound.AMBIENT_CAVE, 5.0, 1.0)
        );

        spawnOptions.add(
                new SpawnArmorOption(
                new ArmorSet(
                        new Helmet(Helmet.HelmetTypes.GOLDEN_HELMET, 0.0, enchantments),
                        new Chestplate(Chestplate.ChestplateTypes.IRON_CHESTPLATE, 0.0, enchantments),
                        new Leggings(Leggings.LeggingsTypes.LEATHER_LEGGINGS, 0.0, enchantments),
                        new Boots(Boots.BootTypes.LEATHER_BOOTS, 0.0, enchantments))));

        spawnOptions.add(
                new SpawnTransformOption(EntityType.GIANT, 0.005));

        // The world names are written as plain strings and are not checked against the server's
        // loaded worlds here.
        List<String> worldNames = new ArrayList<>();
        worldNames.add("world");
        worldNames.add("world_the_end");
        spawnOptions.add(
                new SpawnWorldOption(worldNames));

        // The <killer> placeholder is stored literally; nothing in this class replaces it.
        deathOptions.add(
                new DeathCommandOption("give <killer> minecraft:Diamond 5", 1.0, false));

        deathOptions.add(
                new DeathParticleOption(Particle.ASH, 50));

        deathOptions.add(
                new DeathSoundOption(Sound.BLOCK_BAMBOO_SAPLING_BREAK, 5.0, 1.0));

        damageOptions.add(
                new DamageSpawnEntityOption(EntityType.ZOMBIE, 5, 3, 0.1));

        damageOptions.add(
                new DamagePotionEffectOption(PotionEffectType.SPEED, 200, 1, 0.1));

        damageOptions.add(
                new DamageParticleOption(Particle.CRIT, 5));

        damageOptions.add(
                new DamageSoundOption(Sound.ENTITY_ARROW_HIT_PLAYER, 1.0, 1.0));

        damageOptions.add(
                new DamageItemDropOption(Material.BONE_MEAL, 0, 2, 0.2));

        damageOptions.add(
                new AOEProjectileOption(EntityType.ARROW, 10, 0.1, 3));

        damageOptions.add(
                new DamageReflectOption(0.2, 0.2));


        attackOptions.add(
                new AttackPotionEffectOption(PotionEffectType.HUNGER, 100, 2, 0.1));

        attackOptions.add(
                new AttackParticleOption(Particle.SMALL_FLAME, 10));

        attackOptions.add(
                new AttackSoundOption(Sound.BLOCK_WOOD_HIT, 1.0, 1.0));

        attackOptions.add(
                new AttackStrikeLightningOption(0.1));



        // The options are passed in the order spawn, death, attack, damage, and the fifth
        // constructor argument is left null in the example.
        EventData eventData =
                new EventData(spawnOptions, deathOptions, attackOptions, damageOptions, null);



        // All three bounding-box locations are the origin of the first loaded world.
        // Bukkit.getWorlds().get(0) throws IndexOutOfBoundsException when no world is loaded, and
        // that happens before the try block, so it is not logged.
        CustomCreatureData data =
                new CustomCreatureData(1, EntityType.ZOMBIE,
                        "Goblin", false, false, 50.0,
                        new DamageModifier(0.75), new SpeedModifier(2.0),
                        0.0, new ExperienceDrop(50),
                        true, drops, eventData,
                        new CreatureBoundingBox(
                                new Location(Bukkit.getWorlds().get(0), 0.0, 0.0, 0.0),
                                new Location(Bukkit.getWorlds().get(0), 0.0, 0.0, 0.0),
                                new Location(Bukkit.getWorlds().get(0), 0.0, 0.0, 0.0)));

        // Even a single creature is wrapped in a list, so the saved file has the same shape as a
        // list of several creatures.
        dataList.add(data);


        // The order matters: the file is recreated first, then loaded as an empty config, filled
        // at PATH, and saved over the fresh file.
        try {
            createExampleFile();
            YamlConfiguration config = new YamlConfiguration();
            config.load(exampleFile);

            config.set(PATH, dataList);

            config.save(exampleFile);

        } catch (Exception e) {
            // Only failures from the file creation, load, set and save steps reach this handler,
            // which appends a warning with the exception to the plugin log file.
            new FileLogger(Level.WARNING, "Could not create example config file.", e)
                    .logToFile();
        }


    }

    /**
     * Its IOException and InvalidConfigurationException propagate to the catch in
     * putExampleToConfig.
     */
    private void createExampleFile() throws IOException, InvalidConfigurationException {

        // an existing example file is always replaced by a fresh one
        if (exampleFile.exists()) {
            // Files.delete throws IOException when the file cannot be removed, which ends the
            // method before a new file is created.
            Files.delete(exampleFile.toPath());
        }

        // createNewFile returns false if the file still exists. In that case only a console
        // message is sent, and loading continues.
        if (exampleFile.createNewFile()) {
            CustomCreatures.getInstance().getServer().getConsoleSender().
                    sendMessage("[Special Mobs] Created example config!");
        } else {
            CustomCreatures.getInstance().getServer().getConsoleSender().
                    sendMessage("[Special Mobs] Could not create example config.");
        }

        YamlConfiguration config = new YamlConfiguration();
        config.load(exampleFile);
    }
}
