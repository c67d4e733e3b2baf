// Stands in for Bukkit's CommandSender: only the member Flatten calls.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
}
