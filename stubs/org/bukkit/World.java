// Stands in for Bukkit's World: only the members Flatten calls.
package org.bukkit;

import org.bukkit.block.Block;

public interface World {
    Chunk getChunkAt(Location location);

    Block getBlockAt(Location location);

    Block getBlockAt(int x, int y, int z);
}
