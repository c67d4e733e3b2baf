package norratia.flatten;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import standin.Server;

public class FlattenTest {

    /**
     * This is expected after each refusal where onCommand returns false, with <command> filled in
     * by the word typed, here flatten.
     */
    private static final String USAGE = "/flatten <chunk|rectangle|r|circle|c> <ground block id> <down|up> [radius] [height]";

    // Runs the stand-in server on the given input lines and returns what it prints, past its start line.
    private static List<String> run(String input, String... permissions) throws Exception
    {
        // The real streams are kept so that the finally block restores them even when main throws.
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(input.getBytes()));
        System.setOut(new PrintStream(printed));
        try
        {
            // The arguments become the player's permission set, so calling with none leaves the
            // player without flatten.admin.
            Server.main(permissions);
        }
        finally
        {
            System.setIn(in);
            System.setOut(out);
        }
        List<String> lines = Arrays.asList(printed.toString().split("\n"));
        assertEquals("Enabled Flatten 1.0", lines.get(0));
        return lines.subList(1, lines.size());
    }

    @Test
    public void chunkClearsDownToTheBottomOrUpToTheTop() throws Exception
    {
        // A chunk is 16 by 16 columns, so 16384 is 256 times 64 layers (y 1 to 64) over one DIRT
        // layer; going up clears 191 layers (y 64 to 254), which is 48896.
        assertEquals(Arrays.asList(
                "16384 AIR from 0 1 0 to 15 64 15",
                "256 DIRT from 0 0 0 to 15 0 15",
                "48896 AIR from 0 64 0 to 15 254 15",
                "256 STONE from 0 63 0 to 15 63 15"),
                run("/flatten chunk 3 down\n/flatten chunk 1 up\n", "flatten.admin"));
    }

    @Test
    public void rectangleClearsLayersAroundThePlayer() throws Exception
    {
        // Radius 1 spans -1 to 1 in x and z, so 3 by 3 by height 2 gives 18; radius 2 gives 5 by
        // 5, which is 25.
        assertEquals(Arrays.asList(
                "18 AIR from -1 63 -1 to 1 64 1",
                "9 COBBLESTONE from -1 62 -1 to 1 62 1",
                "25 AIR from -2 64 -2 to 2 64 2",
                "25 SAND from -2 63 -2 to 2 63 2"),
                run("/flatten r 4 down 1 2\n/flatten rectangle 12 up 2 1\n", "flatten.admin"));
    }

    @Test
    public void circleClearsFilledDiscs() throws Exception
    {
        // The filled discs leave out the box corners: radius 2 sets 21 of 25 columns and radius 3
        // sets 37 of 49.
        assertEquals(Arrays.asList(
                "Cleared cylinder.",
                "21 AIR from -2 64 -2 to 2 64 2",
                "21 GRAVEL from -2 63 -2 to 2 63 2",
                "Cleared cylinder.",
                "37 AIR from -3 64 -3 to 3 64 3",
                "37 GRASS from -3 63 -3 to 3 63 3"),
                run("/flatten circle 13 down 2 1\n/flatten c 2 up 3 1\n", "flatten.admin"));
    }

    @Test
    public void refusalsChangeNothing() throws Exception
    {
        // No block lines are printed, so none of these commands sets a block; the first line has
        // no slash, so it comes from the console.
        assertEquals(Arrays.asList(
                "You need to be a player to use this command!",
                "Not enough arguments", USAGE,
                "Error: undefined material.", USAGE,
                "Error: Unknown mode.",
                "Not enough arguments", USAGE),
                run("flatten chunk 1 down\n/flatten chunk 1\n/flatten chunk 999 down\n/flatten square 1 down\n/flatten c 1 up\n",
                        "flatten.admin"));
        assertEquals(Arrays.asList("You don't have enough permissions to use this command!"),
                run("/flatten chunk 1 down\n"));
    }
}
