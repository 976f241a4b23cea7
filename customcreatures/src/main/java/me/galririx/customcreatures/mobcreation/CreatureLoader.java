package me.galririx.customcreatures.mobcreation;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import me.galririx.customcreatures.CustomCreatures;
import me.galririx.customcreatures.FileLogger;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;

@SuppressWarnings({"unused", "ResultOfMethodCallIgnored"})
public class CreatureLoader {
    // Only the constructor adds to this list; loadCreatures registers its entries in keyedDataMap.
    private static final ArrayList<CustomCreatureData> creatureDataList = new ArrayList<>();
    private static final CreatureLoader INSTANCE = new CreatureLoader();

    // Insertion-ordered and keyed by data.key(); a duplicate key replaces the earlier entry.
    private final LinkedHashMap<Integer, CustomCreatureData> keyedDataMap;

    private CreatureLoader() {
        keyedDataMap = new LinkedHashMap<>();

        for (File configFile : getConfigFiles()) {
            YamlConfiguration config = new YamlConfiguration();

            try {
                // A file that fails to load is logged and skipped; the remaining files still load.
                config.load(configFile);
            } catch (Exception any) {
                new FileLogger(Level.SEVERE, "Unable to load config file: " + configFile.getName(), any).logToFile();
                continue;
            }

            try {
                List<?> mobData = config.getList("CustomMobs.MobData");
                // A file without the list adds nothing.
                if (mobData != null) {
                    creatureDataList.addAll(mobData.stream().map(CustomCreatureData.class::cast).toList());
                }
            } catch (ClassCastException cce) {
                new FileLogger(Level.SEVERE, "Could not initialize Creature data!", cce).logToFile();
            }

            //logging data set finds
            try {
                // Runs for every loaded file. If the list is absent, size() throws and the catch
                // reports it as SEVERE.
                new FileLogger(Level.INFO, "Special Mobs: " + config.getList("CustomMobs.MobData").size() + " Creature data set(s) found and initialized from file: " + configFile.getName()).logToFile();
            } catch (Exception any) {
                new FileLogger(Level.SEVERE, "Unable to find list of data in file: " + configFile.getName()).logToFile();
            }
        }

        // Counts list entries, duplicates included, not distinct keys.
        new FileLogger(Level.INFO, "Special Mobs: " + creatureDataList.size() + " Creature data sets found and initialized overall").logToFile();
        Logger.getLogger("CustomCreatures").log(Level.INFO, "Special Mobs: {0} Creature data sets found and initialized overall", creatureDataList.size());
    }

    public static CreatureLoader getInstance() {
        return INSTANCE;
    }

    public Map<Integer, CustomCreatureData> getKeyedDataMap() {
        return keyedDataMap;
    }

    public void loadCreatures() {
        initKeyedDataMap();
    }

    private void initKeyedDataMap() {
        for (CustomCreatureData data : creatureDataList) registerNewCreature(data);
    }

    /**
     * Get all the {@link CustomCreatureData} with the given entity type
     *
     * @param type The type of living entity to look for
     * @return {@link ArrayList} of {@link CustomCreatureData} which match the type
     */
    @Nonnull
    public List<CustomCreatureData> matchType(@Nonnull EntityType type) {
        ArrayList<CustomCreatureData> returnData = new ArrayList<>();
        for (CustomCreatureData data : keyedDataMap.values()) {
            if (data.type() == type) returnData.add(data);
        }

        return returnData;
    }

    /**
     * Registers a single new creature
     *
     * @param data The data of the creature to register
     */
    public void registerNewCreature(CustomCreatureData data) {
        // Duplicate keys only log a warning; the newer data overwrites the older one.
        if (keyedDataMap.containsKey(data.key()))
            FileLogger.log(Level.WARNING, "Initialized the same key twice! \nLook for duplicated keys to fix this in case not all intended creatures were loaded.");

        keyedDataMap.put(data.key(), data);
    }

    /**
     * Unregisters a creature with the given key
     * @param key The key of the creature which should be unregistered
     */
    public void unregisterCreature(int key) {
        CustomCreatureData data = getData(key);
        if (data != null)
            data.unregister();
    }

    /**
     * Unregisters a data set with the given name
     * @param name The name of the data to unregister
     */
    public void unregisterCreature(String name) {
        // Matches are collected first, so the map is not being iterated while unregister runs.
        // Name matching ignores case.
        List<CustomCreatureData> matching = new ArrayList<>();
        for (CustomCreatureData data : keyedDataMap.values()) {
            if (data.name().equalsIgnoreCase(name)) {
                matching.add(data);
            }
        }
        matching.forEach(CustomCreatureData::unregister);
    }

    /**
     * Checks if the entered key is already registered
     *
     * @param keyedData The key data from the creature
     * @return True if the key is registered
     */
    public boolean hasKeyedData(int keyedData) {
        return keyedDataMap.containsKey(keyedData);
    }

    @Nullable
    public CustomCreatureData getData(int key) {
        if (hasKeyedData(key)) {
            return keyedDataMap.get(key);
        } else {
            return null;
        }
    }

    private List<File> getConfigFiles() {
        // listFiles returns null when the folder is missing or unreadable. That is logged and an
        // empty list is returned.
        File[] files = CustomCreatures.getInstance().getDataFolder().listFiles();

        if (files == null) {
            new FileLogger(Level.SEVERE, "Unable to find any configuration files with \"config\" in the name!").logToFile();
            Logger.getLogger("CustomCreatures").log(Level.SEVERE, "{0} Unable to find any configuration files with \"config\" in the name!", "ChatColor.RED");
        }

        ArrayList<File> fileList = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                // Accepts e.g. "config.yml" or "boss_config.yml"; "config.yaml" is skipped.
                if (file.getName().contains("config") && file.getName().endsWith(".yml")) {
                    fileList.add(file);
                }
            }
        }

        return fileList;
    }

    /**
     * Returns a {@link CustomCreatureData} with the given name, if there are multiple with the same name one gets chosen randomly.
     *
     * @param input The name of the mob as a String.
     * @return Might return the mob with the given name.
     */
    @Nullable
    public CustomCreatureData getDataByName(@Nonnull String input) {
        CustomCreatureData returnData = null;
        ArrayList<CustomCreatureData> dataList = new ArrayList<>(keyedDataMap.values());
        // The shuffle makes the pick among same-named entries random.
        Collections.shuffle(dataList);

        String name;
        // Underscores become spaces, matching the names getCreatureNames hands out, e.g.
        // "Zombie_King" finds "zombie king".
        if (input.contains("_")) {
            name = input.replace("_", " ");
        } else {
            name = input;
        }

        for (CustomCreatureData data : dataList) {
            if (data.name().equalsIgnoreCase(name)) {
                returnData = data;
                break;
            }
        }

        return returnData;
    }

    /**
     * Returns a list of names of all the registered creatures.
     *
     * @return List of Strings with the names of the registered creatures
     */
    @Nonnull
    public List<String> getCreatureNames() {
        ArrayList<String> returnList = new ArrayList<>();
        if (!keyedDataMap.isEmpty()) {
            returnList.addAll(keyedDataMap.values().stream().map(CustomCreatureData::name).toList());
        }

        // Iterates a copy because returnList changes inside the loop. Renamed entries move to the
        // end of the list.
        for (String name : new ArrayList<>(returnList)) {
            if (name.contains(" ")) {
                returnList.remove(name);
                name = name.replace(" ", "_");
                returnList.add(name);
            }
        }

        return returnList;
    }
}
