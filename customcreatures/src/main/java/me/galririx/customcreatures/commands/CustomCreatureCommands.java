/*
 * Runs the "cc" command's subcommands exampleConfig, egg and spawn, and supplies tab completions
 * for them. onCommand matches the first word without regard to case and checks that subcommand's
 * permission. For egg it resolves a key by number or creature name, then an amount and a target
 * player, and gives that key's egg item. spawnCreature places the creature by numeric key at the
 * block a player looks at, with the SpawnEvent flag off while the creature spawns and its spawn
 * options run.
 */
package me.galririx.customcreatures.commands;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import me.galririx.customcreatures.CustomCreatures;
import me.galririx.customcreatures.ExampleConfigEntry;
import me.galririx.customcreatures.eggcreation.EggLoader;
import me.galririx.customcreatures.listeners.spawnevent.SpawnEvent;
import me.galririx.customcreatures.mobcreation.CreatureLoader;
import me.galririx.customcreatures.mobcreation.CustomCreatureData;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Entity;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Registered as both executor and tab completer; it keeps no state, so each call works only from
 * its arguments and the loaders' singletons.
 */
public class CustomCreatureCommands implements TabExecutor {

    /**
     * has the player receive the bad permission message
     * to let them know that they do not have the appropriate permissions
     * @param receiver the player to receive the message
     */
    private void badPermissionMessage(CommandSender receiver){
        // The same red text is written inline by the exampleConfig and egg branches, so all three
        // refusals look alike to the player.
        receiver.sendMessage(ChatColor.RED + "Bad Permission");
    }

    @Override
    public boolean onCommand(@Nonnull CommandSender sender, @Nonnull Command cmd, @Nonnull String label, String[] args) {
        // Returning false makes Bukkit send the command's usage text, as it also does for an
        // unknown first word at the end.
        if (args.length < 1) return false;

        if (args[0].equalsIgnoreCase("exampleConfig")) {
            // Only operators pass here; a permission node alone is not enough for this subcommand.
            if(!sender.isOp()) {
                sender.sendMessage(ChatColor.RED + "Bad Permission");
                return true;
            }

            new ExampleConfigEntry().putExampleToConfig();

            sender.sendMessage("Created example config file");
            return true;
        } else if (args[0].equalsIgnoreCase("egg")) {

            if(!sender.hasPermission("CCEgg")) {
                sender.sendMessage(ChatColor.RED + "Bad Permission");
                return true;
            }

            if (args.length < 2) {
                sender.sendMessage(ChatColor.RED + "Needed: /cc egg <key> ?<amount> ?<PlayerName>");
                return true;
            }

            int key = 0;

            // A number is taken as the key directly; anything else is looked up as a creature
            // name, so "/cc egg 3" and "/cc egg <name>" can reach the same egg.
            try {
                key = Integer.parseInt(args[1]);
            } catch (NumberFormatException e) {
                final var creatureData = CreatureLoader.getInstance().getDataByName(args[1]);
                if (creatureData == null) {
                    sender.sendMessage(ChatColor.RED + "Could not find Creature by key or name!");
                    return true;
                }
                key = creatureData.key();
            }

            // A key can resolve from a creature name yet still have no egg, so the egg lookup is
            // checked separately.
            if (!CustomCreatures.getEggLoader().hasEgg(key)) {
                sender.sendMessage(ChatColor.RED + "Could not find key for Egg! Key tried: " + key);
                return true;
            }

            int amount = 1;
            Player targetPlayer;

            // Two words give amount 1 for the sender, three give a chosen amount for the sender,
            // and four or more give it to the named player; words after the fourth are ignored.
            if (args.length == 2) {
                if (sender instanceof Player playerSender) {
                    targetPlayer = playerSender;
                } else {
                    sender.sendMessage("Not enough arguments! Needed: /cc egg <key> ?<amount> ?<PlayerName>");
                    return true;
                }
            } else {
                try {
                    amount = Integer.parseInt(args[2]);
                } catch (NumberFormatException e) {
                    sender.sendMessage(ChatColor.RED + "Amount has to be a number! (word 3 after base command)");
                    return true;
                }
                // One item stack holds at most 64 of most items, so 0, negative and larger amounts
                // are refused before the item is built.
                if (amount < 1 || amount > 64) {
                    sender.sendMessage(ChatColor.RED + "Amount has to be a number from 1 to 64! (word 3 after base command)");
                    return true;
                }
                if (args.length == 3) {
                    if (sender instanceof Player playerSender) {
                        targetPlayer = playerSender;
                    } else {
                        sender.sendMessage(ChatColor.RED + "Player specification required as word 4 after base command!");
                        return true;
                    }
                } else {
                    final var foundTarget = Bukkit.getPlayer(args[3]);
                    if (foundTarget != null) {
                        targetPlayer = foundTarget;
                    } else {
                        sender.sendMessage(ChatColor.RED + "Could not find specified player!");
                        return true;
                    }
                }
            }

            final var item = EggLoader.getInstance().getEgg(key).toItem(amount);

            giveItemToPlayer(sender, targetPlayer, item);

            return true;
        }
        // spawn command
        if (args[0].equalsIgnoreCase("spawn")){

            if (!sender.hasPermission("CCSpawn")){
                badPermissionMessage(sender);
                return true;
            }

            spawnCreature(sender, args);
            return true;
        }

        return false;
    }

    @Override
    public List<String> onTabComplete(@Nonnull CommandSender sender, @Nonnull Command cmd, @Nonnull String label, String[] args) {
        var list = new ArrayList<String>();
        list.add("ExampleConfig");
        list.add("Egg");
        list.add("Spawn");

        // The second word of both egg and spawn is completed with the egg indexes, not with
        // creature data keys.
        if ( (args[0].equalsIgnoreCase("egg") && args.length <= 2) || (args[0].equalsIgnoreCase("spawn") && args.length <=2) ) {
            list.clear();
            for (var i : EggLoader.getInstance().getEggIndexes()) {
                list.add(String.valueOf(i));
            }
        } else if (args[0].equalsIgnoreCase("egg") && args.length <= 3) {
            list.clear();
            list.add(String.valueOf(1));
            list.add(String.valueOf(64));
        } else if (args[0].equalsIgnoreCase("egg") && args.length <= 4) {
            list.clear();
            list.addAll(Bukkit.getOnlinePlayers().stream().map(HumanEntity::getName).toList());
        }
        else if (args[0].equalsIgnoreCase("spawn") && args.length <=3){
            list.clear();
            list.addAll(Bukkit.getOnlinePlayers().stream().map(HumanEntity::getName).toList());
        }

        return list;
    }

    void giveItemToPlayer(CommandSender sender, Player p, ItemStack itemStack) {
        // firstEmpty returns -1 when no slot is empty, so a full inventory refuses the item even
        // if a matching stack has room; the target is not told, only the sender.
        if (p.getInventory().firstEmpty() != -1) {
            p.getInventory().addItem(itemStack);
        } else {
            sender.sendMessage(ChatColor.RED + "Target inventory full!");
        }
    }

    /**
     * spawns a creature with the given arguments for the given player at the players target block
     * @param sender the command sender
     * @param args the arguments of the given command in the order of words
     */
    private void spawnCreature(CommandSender sender, String[] args){

        Player toSpawnAt;

        // A named player in the third word wins over the sender, which lets the console spawn at
        // someone.
        if (args.length > 2) {
            Player playerToSpawnAt = Bukkit.getPlayer(args[2]);
            if (playerToSpawnAt == null) {
                sender.sendMessage("Could not find player to spawn at!");
                return;
            }
            toSpawnAt = playerToSpawnAt;
        }
        else {
            if (sender instanceof Player player) {
                toSpawnAt = player;
            } else {
                sender.sendMessage("Please specify a player to spawn the creature at!");
                return;
            }
        }

        // A null set makes only air see-through, and 6 is the reach in blocks; with nothing solid
        // in reach an air block is returned and the location is not raised.
        Block targetBlock = toSpawnAt.getTargetBlock(null, 6);
        Location loc = targetBlock.getLocation();
        // A solid target block is stood on, not filled: the creature goes into the block above.
        if (targetBlock.getType() != Material.AIR) loc.add(0, 1, 0);
        // Subtracting the direction times -0.125 moves 0.125 blocks forward; the location comes
        // from the block, so its yaw and pitch are 0 and the shift follows that default facing,
        // not the player's view.
        loc.subtract(loc.getDirection().multiply(-0.125));

        // The key is checked only after the target is found, so a console sender with no arguments
        // is asked for a player first.
        if (args.length < 2){
            sender.sendMessage(ChatColor.RED + "Expected a key, found none");
            return;
        }

        int key;
        CustomCreatureData ccd;
        // A missing creature is turned into IllegalArgumentException to share one error path;
        // NumberFormatException extends it, so its catch must stay first or non-numbers would get
        // the wrong message.
        try {
            key = Integer.parseInt(args[1]);

            ccd = CreatureLoader.getInstance().getData(key);
            if (ccd == null) throw new IllegalArgumentException();
        } catch (NumberFormatException ignored) {
            sender.sendMessage("Second argument was not a number, has to be a valid key");
            return;
        } catch (IllegalArgumentException ignored){
            sender.sendMessage("Second value was not an existing key");
            return;
        }

        // The flag goes off before spawnEntity and is set back on once the spawn options below
        // have run, even when the type is not alive or an option throws.
        SpawnEvent.setEnableSpawning(false);
        try {
            Entity entity = loc.getWorld().spawnEntity(loc, ccd.type());
            // create creature spawn event (so spawn time effects are included)
            if (entity instanceof LivingEntity livingEntity) {
                // The event is built by hand and given straight to the spawn options with reason
                // CUSTOM; only living entities can carry such an event.
                CreatureSpawnEvent spawnEvent = new CreatureSpawnEvent(livingEntity, CreatureSpawnEvent.SpawnReason.CUSTOM);
                // Execute spawn option for the entity
                ccd.execute(spawnEvent);
            }
        } finally {
            SpawnEvent.setEnableSpawning(true);
        }
    }
}
