package me.galririx.customcreatures.commands;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import me.galririx.customcreatures.CustomCreatures;
import me.galririx.customcreatures.ExampleConfigEntry;
import me.galririx.customcreatures.eggcreation.EggLoader;
import me.galririx.customcreatures.mobcreation.CreatureLoader;
import me.galririx.customcreatures.mobcreation.CustomCreatureData;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Handles the /cc subcommands "exampleConfig" and "egg", and suggests their arguments while
 * typing.
 */
public class CustomCreatureCommands implements TabExecutor {
    @Override
    public boolean onCommand(@Nonnull CommandSender sender, @Nonnull Command cmd, @Nonnull String s, String[] args) {
        // Returning false makes Bukkit show the command's usage text, as it also does for an
        // unknown subcommand.
        if (args.length < 1) return false;

        // Subcommands match case-insensitively, so the capitalised tab suggestions "ExampleConfig"
        // and "Egg" work as typed.
        if (args[0].equalsIgnoreCase("exampleConfig")) {
            // This subcommand requires operator status, while egg uses the "CCEgg" permission
            // node.
            if(!sender.isOp()) {
                sender.sendMessage(ChatColor.RED + "Bad Permission");
                return true;
            }

            final var example = new ExampleConfigEntry();

            example.putExampleToConfig();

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

            // A number is used as the egg key directly. Any other word is looked up as a creature
            // name and that creature's key is used, so "3" and a matching name can reach the same
            // egg.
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

            // Both lookup paths end here, so a creature found by name that has no egg is still
            // rejected.
            if (!CustomCreatures.getEggLoader().hasEgg(key)) {
                sender.sendMessage(ChatColor.RED + "Could not find key for Egg! Key tried: " + key);
                return true;
            }

            int amount = 1;
            Player targetPlayer;

            // The word count picks the target. Two words give one egg to the sender, three give
            // the amount to the sender, and four send it to the named player. The console must
            // always name a player.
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
                // The amount must be 1 to 64, and it is checked before the target player is
                // resolved.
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
                    // Only players who are online are found.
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
        return false;
    }

    @Override
    public List<String> onTabComplete(@Nonnull CommandSender sender, @Nonnull Command cmd, @Nonnull String s, String[] args) {
        // By default the two subcommands are suggested; they are replaced once the first word is
        // "egg".
        var list = new ArrayList<String>();
        list.add("ExampleConfig");
        list.add("Egg");

        // args.length counts the word being typed, so 2 means the key is being typed, 3 the amount
        // and 4 the player name. Suggestions are not filtered by the typed prefix.
        if (args[0].equalsIgnoreCase("egg") && args.length <= 2) {
            list.clear();
            for (var i : EggLoader.getInstance().getEggIndexes()) {
                list.add(String.valueOf(i));
            }
        } else if (args[0].equalsIgnoreCase("egg") && args.length <= 3) {
            list.clear();
            // Only the two bounds of the allowed amount range are offered.
            list.add(String.valueOf(1));
            list.add(String.valueOf(64));
        } else if (args[0].equalsIgnoreCase("egg") && args.length <= 4) {
            list.clear();
            list.addAll(Bukkit.getOnlinePlayers().stream().map(HumanEntity::getName).toList());
        }

        return list;
    }

    /**
     * One empty slot is enough to attempt the add. With no empty slot nothing is given and only
     * the sender is told.
     */
    void giveItemToPlayer(CommandSender sender, Player p, ItemStack itemStack) {
        if (p.getInventory().firstEmpty() != -1) {
            p.getInventory().addItem(itemStack);
        } else {
            sender.sendMessage(ChatColor.RED + "Target inventory full!");
        }
    }
}
