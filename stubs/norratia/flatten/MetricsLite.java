// Stands in for the MCStats MetricsLite client: sends nothing and starts nothing, statistics are not running.
package norratia.flatten;

import org.bukkit.plugin.java.JavaPlugin;

public class MetricsLite {
    public MetricsLite(JavaPlugin plugin)
    {
    }

    public boolean start()
    {
        return false;
    }
}
