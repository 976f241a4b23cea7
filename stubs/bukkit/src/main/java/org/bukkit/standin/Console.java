// Stand-in server's console: `java -jar <stand-in jar> <plug-in jar>...` starts a server in the
// current folder, enables each plug-in jar, then reads one line at a time from standard input
// until "stop" or the end of input. The lines call the same host actions the tests call.
package org.bukkit.standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public final class Console {
    private static final String HELP = "Lines: <command line> | join <player> [world] | op <player> | as <player> <command line>"
            + " | tab <player|console> <partial line> | summon <TYPE> <x> <y> <z> [world] | hit|shoot <attacker> <victim> <damage>"
            + " | use <player> <x> <y> <z> | tp <entity> <x> <y> <z> | tick [n] | info <entity> | entities | inv <player> | stop";

    private final Server server;

    private Console(Server server) {
        this.server = server;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        for (String jar : args) {
            server.loadPlugin(new File(jar));
        }
        Console console = new Console(server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            // A real server console hands each line to the server as a command, so a line starting
            // with # would be run as one; here such lines are skipped, and so are blank ones.
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            try {
                console.run(line);
            } catch (RuntimeException e) {
                server.print("Error: " + e + (e.getCause() == null ? "" : " caused by " + e.getCause()));
            }
        }
        server.stop();
    }

    private void run(String line) {
        String[] w = line.trim().split("\\s+");
        // Unlike a real server console, where every line is a command of the console sender, the
        // first word here may name a host action; only a line matching none of these cases reaches
        // dispatchCommand, so a plugin command called join, op, tp or the like cannot be run from
        // this console directly.
        switch (w[0]) {
            case "join" -> server.join(word(w, 1), w.length > 2 ? w[2] : null);
            case "op" -> server.op(player(word(w, 1)).getName());
            case "as" -> server.dispatchCommand(player(word(w, 1)), rest(line, 2));
            case "tab" -> {
                CommandSender sender = word(w, 1).equals("console") ? server.getConsoleSender() : player(w[1]);
                server.print("suggestions: " + server.tabComplete(sender, rest(line, 2)));
            }
            case "summon" -> {
                Entity entity = server.summon(EntityType.valueOf(word(w, 1).toUpperCase()), location(w, 2, w.length > 5 ? w[5] : "world"));
                server.print("summoned " + entity + (entity.isDead() ? " (gone)" : ""));
            }
            case "hit" -> server.hit(entity(word(w, 1)), entity(word(w, 2)), Double.parseDouble(word(w, 3)));
            case "shoot" -> server.shoot((LivingEntity) entity(word(w, 1)), entity(word(w, 2)), Double.parseDouble(word(w, 3)));
            case "use" -> {
                Player player = player(word(w, 1));
                Location at = location(w, 2, player.getWorld().getName());
                server.use(player, new Block(at.getWorld(), at.getBlockX(), at.getBlockY(), at.getBlockZ()));
            }
            case "tp" -> {
                Entity entity = entity(word(w, 1));
                entity.teleport(location(w, 2, entity.getWorld().getName()));
            }
            case "tick" -> server.tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
            case "info" -> info(entity(word(w, 1)));
            case "entities" -> server.getEntities().forEach(e -> server.print(e + " at " + e.getLocation()));
            case "inv" -> inventory(player(word(w, 1)));
            default -> server.dispatchCommand(server.getConsoleSender(), line.trim());
        }
    }

    private void info(Entity entity) {
        server.print(entity + " at " + entity.getLocation() + ", name visible: " + entity.isCustomNameVisible()
                + ", data: " + entity.getPersistentDataContainer());
        if (entity instanceof LivingEntity living) {
            StringBuilder attributes = new StringBuilder();
            for (Attribute attribute : Attribute.values()) {
                attributes.append(' ').append(attribute).append('=').append(living.getAttribute(attribute).getBaseValue());
            }
            server.print("  health " + living.getHealth() + ", attributes:" + attributes);
            server.print("  effects: " + living.getActivePotionEffects());
            EntityEquipment equipment = living.getEquipment();
            server.print("  armor (feet first): " + Arrays.toString(equipment.getArmorContents())
                    + ", main hand: " + equipment.getItemInMainHand() + ", off hand: " + equipment.getItemInOffHand());
        }
    }

    private void inventory(Player player) {
        PlayerInventory inventory = player.getInventory();
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null) {
                server.print("slot " + slot + ": " + item);
            }
        }
    }

    private Player player(String name) {
        Player player = server.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException("No player " + name);
        }
        return player;
    }

    private Entity entity(String name) {
        Entity entity = server.findEntity(name);
        if (entity == null) {
            throw new IllegalArgumentException("No entity " + name);
        }
        return entity;
    }

    private Location location(String[] w, int from, String worldName) {
        World world = server.getWorld(worldName);
        if (world == null) {
            throw new IllegalArgumentException("No world " + worldName);
        }
        return new Location(world, Double.parseDouble(word(w, from)), Double.parseDouble(word(w, from + 1)),
                Double.parseDouble(word(w, from + 2)));
    }

    private static String word(String[] w, int index) {
        if (index >= w.length) {
            throw new IllegalArgumentException("Not understood. " + HELP);
        }
        return w[index];
    }

    /** The line from its n-th word on, trailing spaces kept. */
    private static String rest(String line, int n) {
        String s = line.stripLeading();
        for (int i = 0; i < n; i++) {
            int space = s.indexOf(' ');
            if (space < 0) {
                throw new IllegalArgumentException("Not understood. " + HELP);
            }
            s = s.substring(space + 1).stripLeading();
        }
        return s;
    }
}
