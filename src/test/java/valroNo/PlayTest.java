/*
 * Plays levels through MIDPCanvas while GameDriver holds the game, so every frame is a hand-given
 * tick and positions can be checked exactly. Each test takes the shared MIDlet, holds it, jumps to
 * a level, places arrows by slot, column and row, and starts the run from the bar. The tests cover
 * the level list, which cells take an arrow, winning, losing, scores, the free view and the pause
 * menu. Static values such as MIDPCanvas.iLevel and Midlet.lastLevelValue carry over between
 * tests, which is why several set them first.
 */
package valroNo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.rennolix.efw.input.KeyCodeAdapter;
import com.rennolix.efw.io.KeyValuePair;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.game.GameCanvas;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** Levels played through MIDPCanvas with the processor held and ticks given by hand. */
public class PlayTest {

    /** One winning placement a level: {slot, column, row} per arrow. */
    static final int[][][] SOLUTIONS = {
        {{1, 5, 0}}, {{2, 5, 4}}, {{2, 5, 3}, {2, 9, 3}}, {{1, 5, 1}}, {{0, 2, 3}},
        {{1, 6, 0}}, {{1, 5, 0}}, {{1, 7, 0}}, {{1, 3, 0}}, {{1, 4, 0}},
        {{1, 2, 0}}, {{0, 6, 6}}, {{1, 4, 2}}, {{3, 7, 6}}, {{3, 6, 6}}};

    /**
     * Shared across tests; GameDriver.start returns the running MIDlet after the first start.
     */
    Midlet midlet;

    @Before
    public void hold() throws Exception {
        // Runs before each test, so no processor tick or menu changes the level between steps.
        midlet = GameDriver.start("full.jad");
        GameDriver.hold();
    }

    private void levelKeys(int states) {
        // Calls the level list directly under the MIDlet's monitor: six calls with state 0, then
        // one with the given key state.
        synchronized (midlet) {
            for (int i = 0; i < 6; i++) {
                GameDriver.canvas().levelSelect.keyDownInLevelSelect(0);
            }
            GameDriver.canvas().levelSelect.keyDownInLevelSelect(states);
        }
    }

    @Test
    public void levelListStartsOnlyUnlockedLevels() throws Exception {
        // With lastLevelValue 1, DOWN then FIRE leaves level 0 current, while UP then FIRE starts
        // level 1 and sets iLevel to 1.
        Midlet.lastLevelValue = 1;
        GameDriver.level(0);
        levelKeys(GameCanvas.DOWN_PRESSED);
        levelKeys(GameCanvas.FIRE_PRESSED);
        assertEquals(0, GameDriver.currentLevel());
        levelKeys(GameCanvas.UP_PRESSED);
        levelKeys(GameCanvas.FIRE_PRESSED);
        assertEquals(1, GameDriver.currentLevel());
        assertEquals(1, MIDPCanvas.iLevel);
    }

    @Test
    public void arrowIsRefusedOnPersonOrShopAndConfirmedOnFreeCell() throws Exception {
        GameDriver.level(1);
        // On level 1 an arrow is refused at (9, 5) on the grandmother and at (3, 6) on the shop,
        // staying active with iCountDown at 1. At the free cell (5, 0) it is confirmed and
        // iCountDown drops to 0.
        SpriteDirection arrow = GameDriver.place(GameDriver.DOWN, 9, 5);
        assertTrue("on the grandmother", arrow.getDirectionActivity());
        GameDriver.moveTo(arrow, 3, 6);
        GameDriver.fire();
        assertTrue("on the shop", arrow.getDirectionActivity());
        assertEquals(1, GameDriver.intField("iCountDown"));
        GameDriver.moveTo(arrow, 5, 0);
        GameDriver.fire();
        assertFalse(arrow.getDirectionActivity());
        assertEquals(0, GameDriver.intField("iCountDown"));
    }

    @Test
    public void placementIsCheckedAgainstEveryArrowAndPersonAndLeftStepsOnce() throws Exception {
        GameDriver.level(5);
        // A second grandmother is added at (140, 80). A single LEFT key from the LEFT slot at x 50
        // lands on 25, one slot.
        GameDriver.canvas().addGrandMam(140, 80, 4);
        GameDriver.slot(GameDriver.LEFT);
        GameDriver.key(KeyCodeAdapter.LEFT_KEY);
        assertEquals("one step with two grandmothers standing", 25, GameDriver.cursor().getX());
        GameDriver.place(GameDriver.UP, 6, 1);
        GameDriver.place(GameDriver.UP, 7, 2);
        // A RIGHT arrow on (6, 1), already taken by the first UP arrow, stays active. Moved to (2,
        // 4), it is refused again on the first of the two grandmothers.
        SpriteDirection right = GameDriver.place(GameDriver.RIGHT, 6, 1);
        assertTrue("on an earlier arrow", right.getDirectionActivity());
        GameDriver.moveTo(right, 2, 4);
        GameDriver.fire();
        assertTrue("on the first of two grandmothers", right.getDirectionActivity());
    }

    @Test
    public void winningLevelOneKeepsScoreUnlocksAndStartsLevelTwo() throws Exception {
        // Level 1 starts unlocked only up to itself, with a zero stored score and the seconds
        // counter at 200.
        Midlet.lastLevelValue = 1;
        midlet.getSettings().add(new KeyValuePair("scorelevel1", "0"));
        GameDriver.canvas().time = 200;
        GameDriver.level(1);
        GameDriver.place(GameDriver.DOWN, 5, 0);
        assertEquals("won", GameDriver.run(3000));
        // Winning raises iLevel, lastLevelValue and the stored "lastlevel" to 2.
        assertEquals(2, MIDPCanvas.iLevel);
        assertEquals(2, Midlet.lastLevelValue);
        assertEquals("2", midlet.getSettings().get("lastlevel"));
        assertTrue("scored from level 1's own seconds", MIDPCanvas.getScore(1) > 0);
        int time = GameDriver.canvas().time;
        // No ticks are given during this real 1.5 s wait, yet the seconds counter grows on level
        // 2.
        Thread.sleep(1500);
        assertTrue("the seconds counter runs on level 2", GameDriver.canvas().time > time);
    }

    @Test
    public void grandmotherMeetingScoutIsGameOver() throws Exception {
        GameDriver.level(2);
        // Level 2 with no arrows placed ends on the game-over screen within 3000 ticks.
        assertEquals("gameoverscreen", GameDriver.run(3000));
    }

    @Test
    public void everyLevelIsWonWithItsOwnArrows() throws Exception {
        for (int level = 1; level <= 15; level++) {
            // Holds again for each level, since a run can leave a menu open. Level 15 ends on the
            // win screen id instead of "won".
            GameDriver.hold();
            GameDriver.level(level);
            for (int i = 0; i < SOLUTIONS[level - 1].length; i++) {
                int[] a = SOLUTIONS[level - 1][i];
                // Each arrow of the solution must be confirmed, so none may remain active.
                assertFalse(GameDriver.place(a[0], a[1], a[2]).getDirectionActivity());
            }
            assertEquals("level " + level, level == 15 ? "youwinscreen" : "won", GameDriver.run(3000));
        }
    }

    @Test
    public void freeEyeMovesTheView() throws Exception {
        GameDriver.level(1);
        // Pressing -6 shows the free view and pressing it again hides it. Holding -4 for 40 ticks
        // scrolls LmX to efTl's width minus 176.
        GameDriver.press(-6);
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(-4);
        for (int i = 0; i < 40; i++) {
            GameDriver.tick();
        }
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(-4);
        assertTrue(GameDriver.canvas().sprFreeEyes.isVisible());
        assertEquals(MIDPCanvas.efTl.getWidth() - 176, MIDPCanvas.LmX);
        GameDriver.press(-6);
        GameDriver.tick();
        assertFalse(GameDriver.canvas().sprFreeEyes.isVisible());
    }

    @Test
    public void pauseKeyOpensPauseMenuAndContinueResumes() throws Exception {
        GameDriver.level(1);
        // -7 opens the pause menu and pauses, and -5 continues. pauseApp pauses as well; startApp
        // then keeps the same Displayable and shows the pause menu again.
        GameDriver.press(-7);
        assertEquals("pausemenuscreen", GameDriver.screenId());
        assertTrue(midlet.isGamePaused());
        GameDriver.press(-5);
        assertNull(GameDriver.screenId());
        assertFalse(midlet.isGamePaused());
        midlet.pauseApp();
        assertTrue(midlet.isGamePaused());
        Displayable shown = Display.getDisplay(midlet).getCurrent();
        midlet.startApp();
        assertSame("a resume keeps the canvas", shown, Display.getDisplay(midlet).getCurrent());
        assertEquals("pausemenuscreen", GameDriver.screenId());
        GameDriver.press(-5);
        assertFalse(midlet.isGamePaused());
    }

    @Test
    public void scoreBandsAndBestScore() throws Exception {
        GameDriver.level(1);
        MIDPCanvas canvas = GameDriver.canvas();
        // Each case is {level, time, expected score}; for example, level 5 with time 10 gives
        // 5200, and level 1 with 125 gives 0.
        int[][] cases = {{2, 50, 2960}, {5, 10, 5200}, {10, 200, 4700}, {14, 100, 6100}, {1, 125, 0}};
        for (int i = 0; i < cases.length; i++) {
            MIDPCanvas.iLevel = cases[i][0];
            canvas.time = cases[i][1];
            assertEquals(cases[i][2], canvas.calculateScore());
        }
        // After the "scorelevel3" setting is seeded, putScore keeps the higher value: 100 then 50
        // leaves 100, and 200 replaces it.
        midlet.getSettings().add(new KeyValuePair("scorelevel3", "0"));
        MIDPCanvas.putScore(3, 100);
        MIDPCanvas.putScore(3, 50);
        assertEquals(100, MIDPCanvas.getScore(3));
        MIDPCanvas.putScore(3, 200);
        assertEquals(200, MIDPCanvas.getScore(3));
    }
}
