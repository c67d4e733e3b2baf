// Stands in for Bukkit's Player: only the members Flatten calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
    boolean hasPermission(String name);

    Location getLocation();
}
