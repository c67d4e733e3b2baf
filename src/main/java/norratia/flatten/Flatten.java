/*
 * Runs the player-only "flatten" command: it clears blocks around the player to air and lays a
 * floor of a material chosen by numeric id. onCommand checks the sender, the "flatten.admin"
 * permission and the arguments, then branches on the mode. Chunk mode edits the player's whole
 * chunk column directly. Rectangle mode calls clearRectangle once per layer, and circle mode calls
 * changeCircleExterior once per radius per layer. Each layer takes its centre from the player's
 * current block position.
 */
package norratia.flatten;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Flatten extends JavaPlugin {
    
    @Override
    public void onEnable() {
        try {
            // Any exception from building or starting MetricsLite is printed and swallowed, so the
            // plugin still enables.
            MetricsLite metrics = new MetricsLite(this);
            metrics.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
    {
        // Rejected senders get true so Bukkit does not also print the usage text.
        if(!(sender instanceof Player))
        {
            sender.sendMessage("You need to be a player to use this command!");
            return true;
        }
        Player player = (Player)sender;
        if(!player.hasPermission("flatten.admin"))
        {
            player.sendMessage("You don't have enough permissions to use this command!");
            return true;
        }   
        if(cmd.getName().equalsIgnoreCase("flatten"))
        {
            String mode = new String();
            int radius = 0, height = 0;
            Material groundBlock = null;
            String direction = new String();
            // Returning false makes Bukkit show the command's usage message.
            if(args.length < 3)
            {
                player.sendMessage("Not enough arguments");
                return false;
            }
            mode = args[0];    
            // Integer.parseInt throws NumberFormatException on a non-numeric id, and nothing in
            // this method catches it.
            if(Material.getMaterial(Integer.parseInt(args[1])) == null)
            {
                player.sendMessage("Error: undefined material.");
                return false;
            }
            groundBlock = Material.getMaterial(Integer.parseInt(args[1]));
            direction = args[2];
            if(mode.equalsIgnoreCase("chunk"))
            {
                Location playerLoc = player.getLocation();
                // Loop coordinates below are chunk-relative (0 to 15), so the player's exact
                // position inside the chunk does not matter.
                Chunk chunk = playerLoc.getWorld().getChunkAt(playerLoc);
                if(direction.equalsIgnoreCase("down"))
                {
                    for(int x = 0; x < 16; ++x)
                    {
                        // Clears from the player's block Y down to 1, leaving y=0 for the floor.
                        // At Y=64, layers 64..1 become air and layer 0 gets groundBlock.
                        for(int y = playerLoc.getBlockY(); y > 0; --y)
                        {
                            for(int z = 0; z < 16; ++z)
                            {
                                chunk.getBlock(x, y, z).setType(Material.AIR);
                            }
                        }
                    }		
                    for(int x = 0; x < 16; ++x)
                    {
                        for(int z = 0; z < 16; ++z)
                        {
                            chunk.getBlock(x, 0, z).setType(groundBlock);
                        }
                    }   
                }
                else {
                    for(int x = 0; x < 16; ++x)
                    {
                        // Clears from the player's block Y up to 254 and places the floor one
                        // block below the feet. At Y=64, layers 64..254 become air and layer 63
                        // gets groundBlock.
                        for(int y = playerLoc.getBlockY(); y < 255; ++y)
                        {
                            for(int z = 0; z < 16; ++z)
                            {
                                chunk.getBlock(x, y, z).setType(Material.AIR);
                            }
                        }
                    }		
                    for(int x = 0; x < 16; ++x)
                    {
                        for(int z = 0; z < 16; ++z)
                        {
                            chunk.getBlock(x, playerLoc.getBlockY()-1, z).setType(groundBlock);
                        }
                    }   
                }
                return true;
            }
            else if(mode.equalsIgnoreCase("rectangle") || mode.equalsIgnoreCase("r"))
            {
                if(args.length < 5)
                {
                    player.sendMessage("Not enough arguments");
                    return false;
                }
                radius = Integer.parseInt(args[3]);
                height = Integer.parseInt(args[4]);
                
                // Processes height+1 layers. Going down with Y=64 and height=3, layers 64, 63 and
                // 62 become air and 61 becomes the floor. Going up, i=0 puts the floor at Y-1 and
                // i=1..3 clear 64..66.
                for(int i = 0; i <= height; ++i)
                {
                    // The location is read again for every layer, so the centre follows the player
                    // if they move mid-command.
                    Location playerLoc = player.getLocation();
                    Location mid = null;
                    if(direction.equalsIgnoreCase("down"))
                    {
                        mid = new Location(playerLoc.getWorld(), playerLoc.getBlockX(), playerLoc.getBlockY()-i, playerLoc.getBlockZ());
                        if(i == height) {
                            clearRectangle(mid, radius, groundBlock);
                        }
                        else {
                            clearRectangle(mid, radius, Material.AIR);
                        }
                    }
                    else {
                        mid = new Location(playerLoc.getWorld(), playerLoc.getBlockX(), playerLoc.getBlockY()+i-1, playerLoc.getBlockZ());
                        if(i == 0) {
                            clearRectangle(mid, radius, groundBlock);
                        }
                        else {
                            clearRectangle(mid, radius, Material.AIR);
                        }
                    }
                }
                return true;
            }
            else if(mode.equalsIgnoreCase("circle") || mode.equalsIgnoreCase("c"))
            {
                if(args.length < 5)
                {
                    player.sendMessage("Not enough arguments");
                    return false;
                }
                radius = Integer.parseInt(args[3]);
                height = Integer.parseInt(args[4]);
                for(int i = 0; i <= height; ++i)
                {
                    // Draws concentric rings from the outer radius down to 0, so their union
                    // covers the disc. Each ring is one call to changeCircleExterior at the same
                    // centre and height.
                    for(int j = radius; j >= 0; --j)
                    {
                        // Any direction other than "down", including misspellings, takes the
                        // upward branch below.
                        Location playerLoc = player.getLocation();
                        Location mid = null;
                        if(direction.equalsIgnoreCase("down"))
                        {
                            mid = new Location(playerLoc.getWorld(), playerLoc.getBlockX(), playerLoc.getBlockY()-i, playerLoc.getBlockZ());
                            if(i == height)
                            {
                                changeCircleExterior(mid, j, groundBlock);
                            }
                            else
                            {
                                changeCircleExterior(mid, j, Material.AIR);
                            }
                        }
                        else {
                            mid = new Location(playerLoc.getWorld(), playerLoc.getBlockX(), playerLoc.getBlockY()+i-1, playerLoc.getBlockZ());
                            if(i == 0)
                            {
                                changeCircleExterior(mid, j, groundBlock);
                            }
                            else
                            {
                                changeCircleExterior(mid, j, Material.AIR);
                            }
                        }
                    }
                }
                player.sendMessage("Cleared cylinder.");
                return true;
            }
            else {
                // The method then falls through to return true, so no usage text is shown for an
                // unknown mode.
                player.sendMessage("Error: Unknown mode.");
            }
        }	
        return true;
    }

    void clearRectangle(Location mid, int radius, Material type) 
    {	    	
        // Starts at the minimum-X, minimum-Z corner and sets a (2r+1) by (2r+1) square at mid's Y.
        // Radius 2 gives 5x5 = 25 blocks, radius 0 gives one block, and a negative radius sets
        // none.
        Location startLoc = new Location(mid.getWorld(), mid.getBlockX()-radius, mid.getBlockY(), mid.getBlockZ()-radius);
        int dist = 2*radius+1;
        for(int i = 0; i < dist; ++i)
        {
            for(int j = 0; j < dist; ++j)
            {
                Location nexBlockLoc = new Location(startLoc.getWorld(), startLoc.getX()+i, startLoc.getY(), startLoc.getZ()+j);
                Block temp = startLoc.getWorld().getBlockAt(nexBlockLoc);
                temp.setType(type);
            }
        }
    }

    // Sets the outline of a circle with the given radius, at the center's height
    void changeCircleExterior(Location mid, int radius, Material type)
    {
        World w = mid.getWorld();		// Save on random calls
        // Midpoint circle walk over one octant: x grows from 0 and y shrinks from radius while e
        // tracks the error. Radius 2 plots (0,2), then (1,2), then (1,1) and stops once x=2 passes
        // y=1.
        int x = 0, y = radius, e = radius-1;
        int midX = mid.getBlockX();
        int midY = mid.getBlockY();
        int midZ = mid.getBlockZ();
        // Stops after crossing the 45-degree diagonal. The eight calls mirror each octant point
        // across both axes and both diagonals. When x is 0 or x equals y, some calls hit the same
        // block twice, which only repeats the same type.
        while(y >= x)
        {
            w.getBlockAt(x+midX, midY, y+midZ).setType(type);
            w.getBlockAt(y+midX, midY, x+midZ).setType(type);
            w.getBlockAt(-x+midX, midY, y+midZ).setType(type);
            w.getBlockAt(-y+midX, midY, x+midZ).setType(type);
            w.getBlockAt(x+midX, midY, -y+midZ).setType(type);
            w.getBlockAt(y+midX, midY, -x+midZ).setType(type);
            w.getBlockAt(-x+midX, midY, -y+midZ).setType(type);
            w.getBlockAt(-y+midX, midY, -x+midZ).setType(type);
            // Steps in x while the error allows it, otherwise steps y inward. If neither condition
            // holds, it steps diagonally. With radius 0 the centre is set and the second branch
            // drives y to -1, ending the loop.
            if(e >= 2*x) { e = e - 2*x - 1; ++x; }
            else if(e <= 2*(radius-y)) { e = e + 2*y -1; --y; }
            else {
                e += 2 * (y-x-1);	// Diagonal step
                --y;
                ++x;
            }
        }
    }
}
