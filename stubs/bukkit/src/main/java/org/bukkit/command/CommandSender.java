// Stand-in for Bukkit's CommandSender: the console, a player or any other entity.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    String getName();

    boolean isOp();

    boolean hasPermission(String permission);
}
