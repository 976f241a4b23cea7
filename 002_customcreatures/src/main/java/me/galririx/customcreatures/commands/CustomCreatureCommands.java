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
 * Handles the /cc subcommands exampleConfig, spawn and egg. It also suggests their arguments for
 * tab completion.
 */
public class CustomCreatureCommands implements TabExecutor {

    /**
     * has the player receive the bad permission message
     * to let them know that they do not have the appropriate permissions
     * @param receiver the player to receive the message
     */
    private void badPermissionMessage(CommandSender receiver){
        receiver.sendMessage(ChatColor.RED + "Bad Permission");
    }

    /**
     * executes a command
     * @param sender a command sender
     * @param cmd a reached command
     * @param label relevant labels
     * @param args the words of the command entered
     * @return true if it should be registered as a command and not just go on as chat
     */
    @Override
    public boolean onCommand(@Nonnull CommandSender sender, @Nonnull Command cmd, @Nonnull String label, String[] args) {
        // Returning false makes Bukkit show the command's usage text.
        if (args.length < 1) {
            return false;
        }
        if (args[0].equalsIgnoreCase("exampleConfig")){

            // This subcommand checks operator status only, so granting a permission node is not
            // enough.
            if (!sender.isOp()){
                badPermissionMessage(sender);
                return true;
            }

            new ExampleConfigEntry().putExampleToConfig();
            sender.sendMessage("Created example config file");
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

        // /cc egg <key> ?<amount> ?<PlayerName>
        if (args[0].equalsIgnoreCase("egg")){

            if (!sender.hasPermission("CCEgg")){
                badPermissionMessage(sender);
                return true;
            }

            if (args.length < 2){
                sender.sendMessage(ChatColor.RED + "Needed: " + "/cc egg <key> ?<amount> ?<PlayerName>");
                return true;
            }

            // the key used to identify the custom mobs attributes
            int key;

            // try to parse the key to an integer
            try {
                // A numeric argument is always treated as a key. The name lookup runs only when
                // parsing fails, so a creature whose name is all digits cannot be found by name.
                key = Integer.parseInt(args[1]);
            } catch (NumberFormatException ignored) {

                // if it fails, assume that the key is actually a name and look up a creature by that name
                CustomCreatureData ccd = CreatureLoader.getInstance().getDataByName(args[1]);

                // if the lookup fails, send a message
                if (ccd == null) {
                    sender.sendMessage(ChatColor.RED + "Could not find Creature by key or name!");
                    return true;
                }
                // if the lookup succeeded, take the creatures key
                key = ccd.key();
            }

            // make sure an egg exists for the key
            if (!CustomCreatures.getEggLoader().hasEgg(key)){
                sender.sendMessage(ChatColor.RED + "Could not find key for Egg! Key tried: " + key);
                return true;
            }

            // the amount of eggs to give
            int amount;
            // the player to give the eggs to
            Player targetPlayer;

            // the command only specified an egg key,
            // therefore use the execution of the command as an option to give 1 to the using player
            if (args.length == 2) {

                // if the using "player" is a player then produce one item for the player
                if (sender instanceof Player p){
                    amount = 1;
                    targetPlayer = p;
                }
                else{
                    sender.sendMessage("Not enough arguments! Needed: " + "/cc egg <key> ?<amount> ?<PlayerName>");
                    return true;
                }
            }
            // the command was executed with a specified amount
            else {
                try {
                    amount = Integer.parseInt(args[2]);
                } catch (NumberFormatException ignored) {
                    sender.sendMessage(ChatColor.RED + "Amount has to be a number! (word 3 after base command)");
                    return true;
                }
                // One stack at most, for example "/cc egg 3 65" is rejected.
                if (amount < 1 || amount > 64){
                    sender.sendMessage(ChatColor.RED + "Amount has to be a number from 1 to 64! (word 3 after base command)");
                    return true;
                }

                // if the player did not specify a player who to send the items to, check if the command came from a player
                if (args.length == 3) {
                    if (sender instanceof Player p) {
                        targetPlayer = p;
                    } else  {
                        sender.sendMessage(ChatColor.RED + "Player specification required as word 4 after base command!");
                        return true;
                    }
                }
                // if the player specified who to send the items to, get that player
                else {
                    // Any words after the fourth are ignored.
                    Player p = Bukkit.getPlayer(args[3]);
                    if (p == null){
                        sender.sendMessage(ChatColor.RED + "Could not find specified player!");
                        return true;
                    }
                    targetPlayer = p;
                }
            }

            // create an egg from the egg loader by the specified key and set the amount
            ItemStack toAdd = EggLoader.getInstance().getEgg(key).toItem(amount);
            // give the item to the player
            giveItemToPlayer(sender, targetPlayer, toAdd);
            // let the command know that the command should not go on anywhere else
            return true;
        }

        return false;
    }


    /**
     * lets the player tab complete their entered command
     *
     * @param sender a command sender
     * @param cmd    a reached command
     * @param label  relevant labels
     * @param args   the words of the command entered
     * @return a list of words to suggest as further text for the command
     */
    @Override
    public List<String> onTabComplete(@Nonnull CommandSender sender, @Nonnull Command cmd, @Nonnull String label, String[] args) {

        ArrayList<String> list = new ArrayList<>();

        // Tab completion indexes args[0] below, so it relies on Bukkit passing at least one
        // (possibly empty) word.
        if (args.length <= 1) {
            list.add("ExampleConfig");
            list.add("Egg");
            list.add("Spawn");
        }

        // /cc egg <key> ?<amount> ?<PlayerName>
        if ( (args[0].equalsIgnoreCase("egg") && args.length <= 2) || (args[0].equalsIgnoreCase("spawn") && args.length <=2) )
        {
            list.clear();
            // list all the indexes of the generated mobs
            for (int i : EggLoader.getInstance().getEggIndexes()){
                list.add(String.valueOf(i));
            }
        }
        // if the command was /cc egg <key>
        else if (args[0].equalsIgnoreCase("egg") && args.length <= 3){
            list.clear();
            // These are the bounds accepted for the amount argument, not the only valid values.
            list.add(String.valueOf(1));
            list.add(String.valueOf(64));
        }
        // finally if the command was /cc egg <key> <amount>
        else if (args[0].equalsIgnoreCase("egg") && args.length <= 4){
            list.clear();
            // list the players currently on the server
            list.addAll(Bukkit.getOnlinePlayers().stream().map(HumanEntity::getName).toList());
        }
        else if (args[0].equalsIgnoreCase("spawn") && args.length <=3){
            list.clear();
            list.addAll(Bukkit.getOnlinePlayers().stream().map(HumanEntity::getName).toList());
        }

        return list;
    }

    /**
     * Gives the egg item to a player.
     * If the player has no empty inventory slot, prints a message to the command sender
     * @param sender the command sender
     * @param p the player to receive the item
     * @param itemStack the item to place in the players inventory
     */
    void giveItemToPlayer(CommandSender sender, Player p, ItemStack itemStack){

        // checks if the inventory has an empty slot,
        // if so places the item in it
        if (p.getInventory().firstEmpty() != -1){
            p.getInventory().addItem(itemStack);
        }
        // else send a message back that the inventory is full
        else {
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

        // "/cc spawn <key> <player>" spawns in front of the named player. Without a third word,
        // the sender must be a player.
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

        // A null set means only air counts as see-through. The lookup reaches at most 6 blocks.
        Block targetBlock = toSpawnAt.getTargetBlock(null, 6);
        Location loc = targetBlock.getLocation();
        // Block locations carry yaw and pitch 0, so the direction is (0, 0, 1). Subtracting it
        // times -0.125 moves the point 0.125 toward +z.
        loc.subtract(loc.getDirection().multiply(-0.125));

        // The key is checked only after the target player is resolved, so a missing player is
        // reported before a missing key.
        if (args.length < 2){
            sender.sendMessage(ChatColor.RED + "Expected a key, found none");
            return;
        }

        int key;
        CustomCreatureData ccd;
        try {
            key = Integer.parseInt(args[1]);

            ccd = CreatureLoader.getInstance().getData(key);
            // A parsable key with no data is sent to the second catch so that it gets its own
            // message.
            if (ccd == null) throw new IllegalArgumentException();
        } catch (NumberFormatException ignored) {
            sender.sendMessage("Second argument was not a number, has to be a valid key");
            return;
        } catch (IllegalArgumentException ignored){
            sender.sendMessage("Second value was not an existing key");
            return;
        }

        // The flag goes off before spawnEntity and is set back on only after the spawn options
        // below have run.
        SpawnEvent.setEnableSpawning(false);
        Entity entity = loc.getWorld().spawnEntity(loc, ccd.type());
        // create creature spawn event (so spawn time effects are included)
        if (entity instanceof LivingEntity livingEntity) {
            // This event is built by hand and never passed to the plugin manager, so only
            // ccd.execute sees it.
            CreatureSpawnEvent spawnEvent = new CreatureSpawnEvent(livingEntity, CreatureSpawnEvent.SpawnReason.CUSTOM);
            // Execute spawn option for the entity
            ccd.execute(spawnEvent);
            SpawnEvent.setEnableSpawning(true);
        }
    }
}
