// Stands in for a Bukkit server: loads the plug-in that plugin.yml names, with one world and one player,
// and runs the commands read from standard input, printing the blocks each one set.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Serves as the only world, which stores no blocks: setType just records the coordinates and
 * material, and after each command runs, printChanges reports them in Material order and then
 * forgets them.
 */
public class Server implements World {
    private final Map<List<Integer>, Material> changed = new HashMap<>();

    @Override
    public Chunk getChunkAt(Location location)
    {
        // Chunk-relative coordinates are offset from a corner found by floor division, so x -1
        // lies in the chunk that starts at -16.
        int cornerX = Math.floorDiv(location.getBlockX(), 16) * 16;
        int cornerZ = Math.floorDiv(location.getBlockZ(), 16) * 16;
        return (x, y, z) -> getBlockAt(cornerX + x, y, cornerZ + z);
    }

    @Override
    public Block getBlockAt(Location location)
    {
        return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    @Override
    public Block getBlockAt(int x, int y, int z)
    {
        return type -> changed.put(Arrays.asList(x, y, z), type);
    }

    private void printChanges()
    {
        for(Material material : Material.values())
        {
            int count = 0;
            int[] min = new int[3], max = new int[3];
            for(Map.Entry<List<Integer>, Material> block : changed.entrySet())
            {
                if(block.getValue() != material)
                {
                    continue;
                }
                for(int i = 0; i < 3; ++i)
                {
                    int at = block.getKey().get(i);
                    min[i] = count == 0 ? at : Math.min(min[i], at);
                    max[i] = count == 0 ? at : Math.max(max[i], at);
                }
                ++count;
            }
            if(count > 0)
            {
                System.out.println(count + " " + material + " from " + min[0] + " " + min[1] + " " + min[2]
                        + " to " + max[0] + " " + max[1] + " " + max[2]);
            }
        }
        changed.clear();
    }

    @SuppressWarnings("unchecked")
    public static void main(String[] args) throws Exception
    {
        Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        JavaPlugin plugin = (JavaPlugin)Class.forName((String)description.get("main")).getDeclaredConstructor().newInstance();
        plugin.onEnable();
        System.out.println("Enabled " + description.get("name") + " " + description.get("version"));
        Map<String, Map<String, String>> commands = (Map<String, Map<String, String>>)description.get("commands");

        Server world = new Server();
        Location spawn = new Location(world, 0, 64, 0);
        Set<String> permissions = new HashSet<>(Arrays.asList(args));
        CommandSender console = System.out::println;
        Player player = new Player()
        {
            @Override
            public void sendMessage(String message)
            {
                System.out.println(message);
            }

            @Override
            public boolean hasPermission(String name)
            {
                return permissions.contains(name);
            }

            @Override
            public Location getLocation()
            {
                return spawn;
            }
        };

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for(String line; (line = in.readLine()) != null;)
        {
            CommandSender sender = line.startsWith("/") ? player : console;
            String[] words = line.substring(sender == player ? 1 : 0).split(" ");
            String name = null;
            for(String command : commands.keySet())
            {
                if(command.equalsIgnoreCase(words[0]))
                {
                    name = command;
                }
            }
            if(name == null)
            {
                sender.sendMessage("Unknown command.");
                continue;
            }
            try
            {
                if(!plugin.onCommand(sender, new Command(name) {}, words[0], Arrays.copyOfRange(words, 1, words.length)))
                {
                    sender.sendMessage(commands.get(name).get("usage").replace("<command>", words[0]));
                }
            }
            catch(Exception e)
            {
                sender.sendMessage("An internal error occurred while attempting to perform this command");
            }
            world.printChanges();
        }
    }
}
