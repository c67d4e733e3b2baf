// Stands in for Bukkit's Material: air and a few ground blocks, with their Minecraft 1.12 block ids.
package org.bukkit;

public enum Material {
    AIR(0), STONE(1), GRASS(2), DIRT(3), COBBLESTONE(4), SAND(12), GRAVEL(13);

    private final int id;

    Material(int id)
    {
        this.id = id;
    }

    public static Material getMaterial(int id)
    {
        for(Material material : values())
        {
            if(material.id == id)
            {
                return material;
            }
        }
        return null;
    }
}
