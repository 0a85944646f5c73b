/*
 * Starts the MIDlet in MicroEmulator's headless runner and drives it in two ways. press sends
 * device key events through the emulator, with pauses, while tick, key and level call straight
 * into the game under the MIDlet's monitor. hold pauses the game and closes the menus, so only
 * explicit ticks advance it. Reflection reads canvas fields such as the cursor and iDuration, and
 * place, moveTo and run build on these to set arrows and play a level to its end.
 */
package valroNo;

import com.rennolix.efw.game.LevelHolder;
import com.rennolix.efw.input.KeyCodeAdapter;
import com.rennolix.efw.manager.Action;
import com.rennolix.efw.manager.EMidlet;
import com.rennolix.efw.ui.MenuScreen;
import com.rennolix.efw.ui.ScreenHolder;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Vector;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator's headless device and drives it: keys through the device, or
 * ticks and keys straight into the game canvas with the processor held.
 */
public class GameDriver {

    /**
     * Bar slot indexes; slot() puts slot n at cursor x = n × 25, so START is at 100.
     */
    static final int RIGHT = 0, DOWN = 1, LEFT = 2, UP = 3, START = 4;

    /**
     * Keeps the current instance so the loop can wait up to 400 × 25 ms = 10 s for a different
     * MIDlet that is not paused.
     */
    public static Midlet start(String jad, String rms) throws Exception {
        EMidlet old = EMidlet.getInstance();
        // The jad is looked up on the test classpath, and its file path goes to the emulator.
        String path = new File(GameDriver.class.getResource("/" + jad).toURI()).getPath();
        Headless.main(new String[] {"--rms", rms, "--appclassloader", "system", "--propertiesjad", path, "valroNo.Midlet"});
        for (int i = 0; i < 400 && (EMidlet.getInstance() == old || EMidlet.getInstance().isGamePaused()); i++) {
            Thread.sleep(25);
        }
        return (Midlet) EMidlet.getInstance();
    }

    public static Midlet start(String jad) throws Exception {
        // Only the first call starts the emulator, with an in-memory store; later calls return the
        // running MIDlet whatever jad they name.
        return EMidlet.getInstance() == null ? start(jad, "memory") : (Midlet) EMidlet.getInstance();
    }

    public static MenuScreen screen() {
        return ScreenHolder.getInstance().getActiveScreen();
    }

    public static String screenId() {
        return screen() == null ? null : screen().getId();
    }

    /** A device key pressed and released, as the emulator sends it, then time to handle it. */
    public static void press(int deviceKey) throws InterruptedException {
        // Each 100 ms sleep gives the emulator's event thread time to handle the event before the
        // next step.
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(deviceKey);
        Thread.sleep(100);
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(deviceKey);
        Thread.sleep(100);
    }

    static MIDPCanvas canvas() {
        return (MIDPCanvas) EMidlet.getInstance().getUserCanvas();
    }

    /** Holds the processor and leaves the menus, so that only tick() moves the game. */
    static void hold() {
        // Every direct call into the game holds the MIDlet's monitor, the same lock that the tests
        // take around longer checks.
        synchronized (EMidlet.getInstance()) {
            EMidlet.getInstance().pauseGame(true);
            // A null id closes the active screen without opening another.
            ScreenHolder.getInstance().setActiveScreenId(null);
        }
    }

    static void level(int n) {
        synchronized (EMidlet.getInstance()) {
            // Switches level through the game's own SETCURRENTLEVEL action rather than setting
            // fields.
            new Action(GameDriver.class, "SETCURRENTLEVEL", Integer.toString(n)).doAction();
        }
    }

    static void tick() {
        synchronized (EMidlet.getInstance()) {
            canvas().tick();
        }
    }

    static void key(int code) {
        synchronized (EMidlet.getInstance()) {
            canvas().keyPressed(code);
        }
    }

    static Object field(String name) throws Exception {
        // Reads the named MIDPCanvas field from the current canvas, private fields included.
        Field f = MIDPCanvas.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(canvas());
    }

    static int intField(String name) throws Exception {
        return ((Integer) field(name)).intValue();
    }

    static Cursor cursor() throws Exception {
        return (Cursor) field("sprCursor");
    }

    static void fire() throws Exception {
        // Ticks until iDuration is 0, and only then sends fire.
        while (intField("iDuration") != 0) {
            tick();
        }
        key(KeyCodeAdapter.FIRE_KEY);
    }

    static void slot(int slot) throws Exception {
        // One key per step until the cursor's x equals slot × 25; for example, slot 2 stops at x
        // 50.
        while (cursor().getX() > slot * 25) {
            key(KeyCodeAdapter.LEFT_KEY);
        }
        while (cursor().getX() < slot * 25) {
            key(KeyCodeAdapter.RIGHT_KEY);
        }
    }

    static SpriteDirection active() {
        // Returns the first direction sprite flagged active, or null when none is.
        Vector all = MIDPCanvas.vecDirection;
        for (int i = 0; i < all.size(); i++) {
            SpriteDirection d = (SpriteDirection) all.elementAt(i);
            if (d.getDirectionActivity()) {
                return d;
            }
        }
        return null;
    }

    /** Takes an arrow from its bar slot, moves it to the cell and fires to confirm it. */
    static SpriteDirection place(int slot, int col, int row) throws Exception {
        // The first fire takes an arrow from the slot, and one tick follows before the active
        // arrow is looked up. moveTo and the second fire then set it down; the arrow stays active
        // if the cell is refused.
        slot(slot);
        fire();
        tick();
        SpriteDirection arrow = active();
        moveTo(arrow, col, row);
        fire();
        return arrow;
    }

    static void moveTo(SpriteDirection arrow, int col, int row) {
        // At most 12 keys per axis toward x = col × 20 and y = row × 20; for example, (5, 0) aims
        // at (100, 0). The bound ends a loop when the arrow stops moving short of the target.
        for (int i = 0; i < 12 && arrow.sprDirection.getX() > col * 20; i++) {
            key(KeyCodeAdapter.LEFT_KEY);
        }
        for (int i = 0; i < 12 && arrow.sprDirection.getX() < col * 20; i++) {
            key(KeyCodeAdapter.RIGHT_KEY);
        }
        for (int i = 0; i < 12 && arrow.sprDirection.getY() > row * 20; i++) {
            key(KeyCodeAdapter.UP_KEY);
        }
        for (int i = 0; i < 12 && arrow.sprDirection.getY() < row * 20; i++) {
            key(KeyCodeAdapter.DOWN_KEY);
        }
    }

    /** Fire on the start slot, then ticks until a menu opens, the level changes or time runs out. */
    static String run(int maxTicks) throws Exception {
        // The level is read before starting so that a change can be seen. A menu is checked before
        // the level, so a game-over or final screen returns its id rather than "won".
        int level = MIDPCanvas.iLevel;
        slot(START);
        fire();
        for (int i = 0; i < maxTicks; i++) {
            tick();
            if (screenId() != null) {
                return screenId();
            }
            if (MIDPCanvas.iLevel != level) {
                return "won";
            }
        }
        return "timeout";
    }

    static int currentLevel() {
        return LevelHolder.getInstance().getCurrentLevel();
    }
}
