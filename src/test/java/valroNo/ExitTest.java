/*
 * Checks that settings survive a restart. A first MIDlet runs on a file record store under a new
 * temporary home directory, gets two settings, and receives two keys that must leave the game
 * paused. A second start must then be a new MIDlet that reads both values back.
 */
package valroNo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.rennolix.efw.io.KeyValuePair;
import com.rennolix.efw.manager.EMidlet;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** Exit saves the settings in the record store, and the next start reads them back. */
public class ExitTest {

    @Test
    public void exitSavesSettingsAndNextStartReadsThem() throws Exception {
        File home = Files.createTempDirectory("rms").toFile();
        // The file store is used under this new empty directory, so only this test's data can be
        // read back.
        System.setProperty("user.home", home.getPath());
        Midlet first = GameDriver.start("full.jad", "file");
        first.getSettings().add(new KeyValuePair("lastlevel", "3"));
        first.getSettings().add(new KeyValuePair("scorelevel4", "1234"));
        // These two device keys are expected to end with the game paused; the loop waits up to 50
        // × 20 ms = 1 s for that.
        GameDriver.press(-2);
        GameDriver.press(-5);
        for (int i = 0; i < 50 && !first.isGamePaused(); i++) {
            Thread.sleep(20);
        }
        assertTrue(first.isGamePaused());

        // Reset to 1, so that the 3 asserted at the end can only come from the saved "lastlevel".
        Midlet.lastLevelValue = 1;
        Midlet second = GameDriver.start("full.jad", "file");
        assertNotSame(first, second);
        assertEquals(second, EMidlet.getInstance());
        assertEquals("1234", second.getSettings().get("scorelevel4"));
        assertEquals(3, Midlet.lastLevelValue);
    }
}
