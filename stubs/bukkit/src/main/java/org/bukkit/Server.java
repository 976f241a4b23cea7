// Stand-in for a Minecraft server running Bukkit: it loads plug-ins from their plugin.yml, keeps
// the worlds, players and entities, runs commands, events and the scheduler, and offers the host
// actions (a player joins, a mob spawns, one entity hits another, a player right-clicks a block, the
// server ticks or stops). What the world is asked to do is printed.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.attribute.Attribute;
import org.bukkit.block.Block;
import org.bukkit.command.CommandException;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.AbstractArrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final File folder;
    private final List<World> worlds = new ArrayList<>();
    private final Map<UUID, Entity> entities = new LinkedHashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final Set<String> defaultPermissions = new HashSet<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final List<String> output = new ArrayList<>();
    private int lastNumber;

    /** A server whose plug-ins keep their data under folder/plugins. */
    public Server(File folder) {
        this.folder = folder;
        Bukkit.setServer(this);
        for (String name : List.of("world", "world_nether", "world_the_end")) {
            worlds.add(new World(this, name));
        }
    }

    public void print(String line) {
        output.add(line);
        System.out.println(line);
    }

    /** Every line the server printed so far. */
    public List<String> getOutput() {
        return output;
    }

    // ---- plug-ins

    public JavaPlugin loadPlugin(File jar) throws Exception {
        return loadPlugin(new URLClassLoader(new URL[]{jar.toURI().toURL()}, getClass().getClassLoader()));
    }

    /** Reads plugin.yml through the loader, makes the main class and enables it. */
    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) {
                throw new IllegalArgumentException("No plugin.yml");
            }
            description = new Yaml().load(in);
        }
        String name = String.valueOf(description.get("name"));
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
        // Only command names are registered; aliases and a command's permission from plugin.yml
        // are ignored, so a sender without that permission still runs it here, unlike Bukkit.
        declared.forEach((command, details) -> commands.put(command.toLowerCase(), new PluginCommand(command,
                details == null ? "/" + command : String.valueOf(details.getOrDefault("usage", "/" + command)))));
        Map<String, Map<String, Object>> permissions = (Map<String, Map<String, Object>>) description.getOrDefault("permissions", Map.of());
        permissions.forEach((node, details) -> {
            // Only a default of true counts; a default of op, which Bukkit grants to operators, is
            // treated here as not default.
            if (details != null && "true".equals(String.valueOf(details.get("default")))) {
                defaultPermissions.add(node.toLowerCase());
            }
        });
        JavaPlugin plugin = (JavaPlugin) Class.forName(String.valueOf(description.get("main")), true, loader)
                .getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(folder, "plugins/" + name), loader);
        plugins.add(plugin);
        print("[" + name + "] Enabling " + name + " v" + description.get("version"));
        // onEnable is called right after construction; Bukkit first calls onLoad for the plug-in.
        plugin.onEnable();
        return plugin;
    }

    /** Disables the plug-ins, the last loaded first. */
    public void stop() {
        List<JavaPlugin> reversed = new ArrayList<>(plugins);
        Collections.reverse(reversed);
        for (JavaPlugin plugin : reversed) {
            print("[" + plugin.getName() + "] Disabling " + plugin.getName());
            plugin.onDisable();
        }
        plugins.clear();
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public boolean isDefaultPermission(String node) {
        return defaultPermissions.contains(node.toLowerCase());
    }

    // ---- what the plug-ins reach

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public List<World> getWorlds() {
        return Collections.unmodifiableList(worlds);
    }

    public World getWorld(String name) {
        return worlds.stream().filter(w -> w.getName().equals(name)).findFirst().orElse(null);
    }

    /** The entities that are not dead or removed. */
    public List<Entity> getEntities() {
        return entities.values().stream().filter(e -> !e.isDead()).toList();
    }

    public Entity getEntity(UUID id) {
        Entity entity = entities.get(id);
        return entity == null || entity.isDead() ? null : entity;
    }

    /** By short number ("3" or "#3") or, for a player, by name. */
    public Entity findEntity(String name) {
        Player player = getPlayer(name);
        if (player != null) {
            return player;
        }
        String number = name.startsWith("#") ? name.substring(1) : name;
        return getEntities().stream().filter(e -> String.valueOf(e.getEntityId()).equals(number)).findFirst().orElse(null);
    }

    public Player getPlayer(String name) {
        // Exact name only, case ignored; Bukkit's getPlayer also falls back to a player whose name
        // starts with the given text.
        return players.get(name.toLowerCase());
    }

    public Collection<Player> getOnlinePlayers() {
        return Collections.unmodifiableCollection(players.values());
    }

    /**
     * Runs the plug-in command named by the first word; an executor that returns false sends the
     * sender the command's usage. A line that names no plug-in command is printed, not run.
     */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String line = commandLine.startsWith("/") ? commandLine.substring(1) : commandLine;
        String[] words = line.trim().split("\\s+");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null || command.getExecutor() == null) {
            // The line goes to the server output and the sender gets nothing; Bukkit sends the
            // sender an unknown-command message.
            print("Unknown command: " + commandLine);
            return false;
        }
        boolean handled;
        try {
            handled = command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            throw new CommandException("Unhandled exception executing command '" + commandLine + "'", e);
        }
        if (!handled) {
            for (String usage : command.getUsage().replace("<command>", words[0]).split("\n")) {
                sender.sendMessage(usage);
            }
        }
        return true;
    }

    /** The completer gets the words typed after the command, the last one possibly empty. */
    public List<String> tabComplete(CommandSender sender, String partialLine) {
        String[] words = partialLine.split(" ", -1);
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null || command.getTabCompleter() == null) {
            // With no completer this gives an empty list, and a completer's null is returned as it
            // is; Bukkit falls back to matching online player names in both cases.
            return List.of();
        }
        String[] args = words.length > 1 ? Arrays.copyOfRange(words, 1, words.length) : new String[]{""};
        return command.getTabCompleter().onTabComplete(sender, command, words[0], args);
    }

    /** Adds an entity; a living one goes through a CreatureSpawnEvent and a cancelled spawn removes it. */
    public Entity spawn(Location location, EntityType type, SpawnReason reason) {
        int number = ++lastNumber;
        Class<? extends Entity> kind = type.getEntityClass();
        Entity entity;
        if (kind == Player.class) {
            throw new IllegalArgumentException("Players join, they are not spawned");
        } else if (kind == AbstractArrow.class) {
            entity = new AbstractArrow(number, type, location);
        } else if (kind == Projectile.class) {
            entity = new Projectile(number, type, location);
        } else if (kind == LivingEntity.class) {
            entity = new LivingEntity(number, type, location);
        } else {
            entity = new Entity(number, type, location);
        }
        // The entity is stored before the spawn event and removed only if the event is cancelled;
        // a non-living entity fires no spawn event here, whereas Bukkit fires EntitySpawnEvent for
        // it.
        entities.put(entity.getUniqueId(), entity);
        if (entity instanceof LivingEntity living) {
            CreatureSpawnEvent event = new CreatureSpawnEvent(living, reason);
            pluginManager.callEvent(event);
            if (event.isCancelled()) {
                entity.remove();
                print("[" + location.getWorld().getName() + "] spawn of " + entity + " cancelled");
            } else {
                print("[" + location.getWorld().getName() + "] spawned " + entity + " at " + location);
            }
        }
        return entity;
    }

    /** Takes health from the victim; at 0 it dies, credited to the attacker or its shooter. */
    public void damage(LivingEntity victim, double amount, Entity attacker) {
        if (victim.isDead()) {
            return;
        }
        double max = victim.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue();
        double health = Math.min(max, Math.max(0, victim.getHealth() - amount));
        victim.setHealth(health);
        print(victim + " took " + amount + " damage, health " + health + "/" + max);
        if (health > 0) {
            return;
        }
        Entity source = attacker instanceof Projectile p && p.getShooter() instanceof Entity shooter ? shooter : attacker;
        victim.setKiller(source instanceof Player player ? player : null);
        List<ItemStack> drops = new ArrayList<>();
        if (victim.getType() == EntityType.ZOMBIE || victim.getType() == EntityType.GIANT) {
            // Always one rotten flesh, and the experience below is fixed at 5 (0 for a player);
            // vanilla rolls zero to two flesh.
            drops.add(new ItemStack(Material.ROTTEN_FLESH, 1));
        }
        drops.addAll(victim.getEquipment().rollDrops());
        EntityDeathEvent event = new EntityDeathEvent(victim, drops, victim instanceof Player ? 0 : 5);
        pluginManager.callEvent(event);
        victim.remove();
        print(victim + " died; drops: " + event.getDrops() + ", experience: " + event.getDroppedExp());
    }

    // ---- host actions

    public Player join(String name, String worldName) {
        World world = getWorld(worldName == null ? "world" : worldName);
        if (world == null) {
            throw new IllegalArgumentException("No world " + worldName);
        }
        Player player = new Player(++lastNumber, new Location(world, 0.5, 64, 0.5), name);
        // No PlayerJoinEvent is fired, unlike Bukkit, so plug-in join listeners never run here.
        entities.put(player.getUniqueId(), player);
        players.put(name.toLowerCase(), player);
        print(name + " joined " + world.getName());
        return player;
    }

    public void op(String name) {
        getPlayer(name).setOp(true);
        print("Made " + name + " a server operator");
    }

    /** A natural spawn: the entity stays unless the spawn event is cancelled. */
    public Entity summon(EntityType type, Location location) {
        return spawn(location, type, SpawnReason.NATURAL);
    }

    /** A melee hit; unless cancelled the victim loses that health. */
    public void hit(Entity attacker, Entity victim, double damage) {
        attack(attacker, victim, DamageCause.ENTITY_ATTACK, damage);
    }

    /** An arrow shot by the attacker hits the victim. */
    public void shoot(LivingEntity attacker, Entity victim, double damage) {
        AbstractArrow arrow = (AbstractArrow) spawn(attacker.getEyeLocation(), EntityType.ARROW, SpawnReason.CUSTOM);
        arrow.setShooter(attacker);
        attack(arrow, victim, DamageCause.PROJECTILE, damage);
        arrow.remove();
    }

    private void attack(Entity damager, Entity victim, DamageCause cause, double damage) {
        EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(damager, victim, cause, damage);
        pluginManager.callEvent(event);
        if (event.isCancelled()) {
            print("The hit on " + victim + " was cancelled");
        } else if (victim instanceof LivingEntity living) {
            damage(living, event.getDamage(), damager);
        }
    }

    /** The player right-clicks the block with the held item. */
    public void use(Player player, Block block) {
        ItemStack held = player.getInventory().getItemInMainHand();
        pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK,
                held.getType() == Material.AIR ? null : held, block));
    }

    public void tick(int times) {
        for (int i = 0; i < times; i++) {
            scheduler.tick();
        }
    }
}
