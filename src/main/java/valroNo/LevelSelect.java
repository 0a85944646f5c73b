/*
 * Runs a scrolling level picker. keyDownInLevelSelect moves a current-level index through 15
 * levels and keeps a scroll offset. When the chosen level is unlocked, it sends it through a
 * SETCURRENTLEVEL action. getLevelList paints eight rows, starting at that offset. All state is
 * static and shared across instances, and Midlet.lastLevelValue decides which levels are unlocked.
 */
package valroNo;

import com.rennolix.efw.controller.ImageHandler;
import com.rennolix.efw.manager.Action;
import com.rennolix.efw.text.LocalizationSupport;
import com.rennolix.efw.text.TextWriter;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public class LevelSelect {

	// Calculate distanses for text output
	private final int iLeftDistance = 50;
	private final int iTopDistance = 15;
	private static final int iDistance = 15;

	// Set requared count of level
	static private int iCountLevel = 15;
	
	// Counters of levels
	public static int iCurentLevel = 1;

	// Set nimber of visible curent level
	private static final int iNumberOfVisibleLevel = 8;

	// Set time for slow key pressing
	static private int keyDuration = 4;

	// Scroll offset of the visible level list
	static private int iRaznica = 0;

	/**
	 * Key controll method
	 */
	public void keyDownInLevelSelect(int MyKeyStates) {

		// Keys are read only when the countdown is zero. A handled press sets it to 5 and the
		// decrement below brings it to 4, so the next four calls are ignored and the fifth reads
		// keys again.
		if (keyDuration == 0) {
			/*
			 * select the current level, when it is unlocked
			 */
			if ((MyKeyStates & GameCanvas.FIRE_PRESSED) != 0) {

				String strLevel = new String();

				// Only levels up to the last unlocked one are selected. On a locked level nothing
				// happens and the countdown stays at zero.
				if (Midlet.lastLevelValue >= iCurentLevel) {
					if (iCurentLevel > 0)
						strLevel += iCurentLevel;
					else
						strLevel += 0;

					// Create new object of class Action
					// and call Action method doAction
					Action CurrLevel = new Action(this, "SETCURRENTLEVEL",
							strLevel);

					CurrLevel.doAction();

					keyDuration = 5;
				}
			}

			if ((MyKeyStates & GameCanvas.DOWN_PRESSED) != 0) {
				if (iCurentLevel == iCountLevel)
					return;
				if (iCurentLevel < iCountLevel) {
					iCurentLevel++;

					// Once the index passes the eighth row, the offset grows so the selection
					// stays on the bottom row: going from 8 to 9 gives offset 1 and shows levels 2
					// to 9.
					if (iCurentLevel > iNumberOfVisibleLevel)
						iRaznica++;

				}
				keyDuration = 5;
			}
			if ((MyKeyStates & GameCanvas.UP_PRESSED) != 0) {
				if (iCurentLevel > 1) {
					iCurentLevel--;

					if (iRaznica >= 1)
						iRaznica--;

				}
				keyDuration = 5;
			}
		}

		if (keyDuration > 0)
			keyDuration--;
	}

	/**
	 * Output list of levels
	 * 
	 * @param xg
	 *            : Canvas graphics context
	 * @param MyKeyStates
	 *            : Canvas key states
	 */
	public void getLevelList(Graphics xg, int MyKeyStates) {

		xg.drawImage(ImageHandler.getInstance().getImage(
				"/res/framework/images/main_menu.png"), 0, 0, Graphics.TOP | Graphics.LEFT);

		// The highlight's y is the index times 15 plus 5, so level 3 sits at 50. From level 8 on
		// it stays on row 8, at y 125.
		if (iCurentLevel < iNumberOfVisibleLevel)
			xg.drawImage(
					ImageHandler.getInstance().getImage(
							"/res/framework/images/gameImages/ActiveLevel.png"),
					30, iCurentLevel * iDistance + iTopDistance - 10, Graphics.TOP | Graphics.LEFT);

		if (iCurentLevel >= iNumberOfVisibleLevel)
			xg.drawImage(
					ImageHandler.getInstance().getImage(
							"/res/framework/images/gameImages/ActiveLevel.png"),
					30, iNumberOfVisibleLevel * iDistance + iTopDistance - 10, Graphics.TOP | Graphics.LEFT);

		for (int i = 0; i < iNumberOfVisibleLevel; i++) {
			// Both icons are right-aligned to x 49 using the open icon's width. Text rows sit 2
			// pixels below their icons, so row 3 has its icon at y 60 and its text at y 62.
			if ((i + 1 + iRaznica) <= Midlet.lastLevelValue)
				xg.drawImage(
						ImageHandler
								.getInstance()
								.getImage(
										"/res/framework/images/gameImages/level_open.png"),
						(iLeftDistance - 1)
								- ImageHandler
										.getInstance()
										.getImage(
												"/res/framework/images/gameImages/level_open.png")
										.getWidth(), (i + 1) * iDistance
								+ iDistance, Graphics.TOP | Graphics.LEFT);

			else
				xg.drawImage(
						ImageHandler
								.getInstance()
								.getImage(
										"/res/framework/images/gameImages/level_close.png"),
						(iLeftDistance - 1)
								- ImageHandler
										.getInstance()
										.getImage(
												"/res/framework/images/gameImages/level_open.png")
										.getWidth(), (i + 1) * iDistance
								+ iDistance, Graphics.TOP | Graphics.LEFT);
			TextWriter
					.getInstance()
					.drawText(
							xg,
							LocalizationSupport.getMessage("level") + " "
									+ (i + 1 + iRaznica) + " - "
									+  MIDPCanvas.getScore(i + 1 + iRaznica),
							iLeftDistance, ((i + 1) * iDistance + iTopDistance + 2));
		}
	}

}
