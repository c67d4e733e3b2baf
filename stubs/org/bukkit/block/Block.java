// Stands in for Bukkit's Block: only the member Flatten calls.
package org.bukkit.block;

import org.bukkit.Material;

public interface Block {
    void setType(Material type);
}
