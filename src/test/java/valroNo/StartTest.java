/*
 * Checks startup and menu key handling in the emulator. NAME_ASCENDING runs the methods in the
 * order of their letters a to d, and later ones rely on the state earlier ones leave. b starts
 * from the main menu checked by a, and d starts from the level 0 that b opened.
 */
package valroNo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.rennolix.efw.controller.ResolutionHandler;
import com.rennolix.efw.input.KeyCodeAdapter;

import javax.microedition.lcdui.Canvas;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The MIDlet starts in the emulator, and the menus answer the keys. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {

    @Test
    public void aStartShowsTheMainMenuAfterStart() throws Exception {
        Midlet midlet = GameDriver.start("full.jad");
        // After start the main menu is active, the user canvas is the game's own, the tick
        // duration is 35 and the screen height is 208.
        assertEquals("mainmenuscreen", GameDriver.screenId());
        assertSame(midlet.myCanvas, midlet.getUserCanvas());
        assertEquals(35, midlet.myCanvas.getTickDuration());
        assertEquals("JB1071", midlet.getGameRecName());
        assertEquals(208, ResolutionHandler.getInstance().getCurrentHeight());
    }

    @Test
    public void bMenuKeysMoveTheSelectionAndFireRunsTheItem() throws Exception {
        GameDriver.start("full.jad");
        // Two presses of -2 move the selection from 0 to 1 and back to 0.
        GameDriver.press(-2);
        assertEquals(1, GameDriver.screen().getSelected());
        GameDriver.press(-2);
        assertEquals(0, GameDriver.screen().getSelected());
        GameDriver.press(-5);
        // Fire on item 0 leaves the menus and makes level 0 current.
        assertNull(GameDriver.screenId());
        assertEquals(0, GameDriver.currentLevel());
    }

    @Test
    public void cKeyCodesAreConverted() throws Exception {
        GameDriver.start("full.jad");
        KeyCodeAdapter adapter = KeyCodeAdapter.getInstance();
        // Digits map to 200 to 209, star and pound to 210 and 211, and the device codes -6 and -7
        // to 212 and 213. The codes -1 to -5 map to 221 to 225.
        assertEquals(200, adapter.adaptKeyCode(Canvas.KEY_NUM0));
        assertEquals(209, adapter.adaptKeyCode(Canvas.KEY_NUM9));
        assertEquals(210, adapter.adaptKeyCode(Canvas.KEY_STAR));
        assertEquals(211, adapter.adaptKeyCode(Canvas.KEY_POUND));
        assertEquals(212, adapter.adaptKeyCode(-6));
        assertEquals(213, adapter.adaptKeyCode(-7));
        assertEquals(221, adapter.adaptKeyCode(-1));
        assertEquals(222, adapter.adaptKeyCode(-2));
        assertEquals(223, adapter.adaptKeyCode(-3));
        assertEquals(224, adapter.adaptKeyCode(-4));
        assertEquals(225, adapter.adaptKeyCode(-5));
    }

    @Test
    public void dArrowKeysOnTheLevelListLeaveTheEventThreadRunning() throws Exception {
        GameDriver.start("full.jad");
        assertEquals(0, GameDriver.currentLevel());
        // Arrow keys reach level 0 both straight into the canvas and through the device; -7 must
        // still open the pause menu afterwards, so the event thread kept handling keys.
        GameDriver.key(KeyCodeAdapter.RIGHT_KEY);
        GameDriver.key(KeyCodeAdapter.LEFT_KEY);
        GameDriver.press(-4);
        GameDriver.press(-3);
        GameDriver.press(-7);
        assertEquals("pausemenuscreen", GameDriver.screenId());
    }
}
