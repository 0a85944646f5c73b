/*
 * Starts the game: loads the highest unlocked level from stored settings and builds the game
 * canvas with equal tick and paint durations. It also resets the text font to "space" on pause,
 * resume and destroy.
 */
package valroNo;

import com.rennolix.efw.manager.EMidlet;
import com.rennolix.efw.text.TextWriter;

public class Midlet extends EMidlet {

	MIDPCanvas myCanvas;
	public static int lastLevelValue = 1;

	public void start() {
		// game settings
		String lastLevel = getSettings().get("lastlevel");
		// A missing or non-numeric setting makes parsing throw. The exception is ignored, so the
		// default of 1 stays and only the first level is unlocked.
		try {
			lastLevelValue = (Integer.parseInt(lastLevel));

		} catch (Exception ex) {
		}

		myCanvas = new MIDPCanvas();

		// setting the game speed
		myCanvas.setTickDuration(35);
		myCanvas.setPaintDuration(35);
		this.setUserCanvas(myCanvas);
	}

	/**
	 * 
	 * @see com.rennolix.efw.manager.EMidlet#pause()
	 */
	public void pause() {
		TextWriter.getInstance().setFont(
				TextWriter.getInstance().getFont("space"));
	}

	/**
	 * 
	 * @see com.rennolix.efw.manager.EMidlet#resume()
	 */
	public void resume() {
		TextWriter.getInstance().setFont(
				TextWriter.getInstance().getFont("space"));
	}

	/**
	 * 
	 * @see com.rennolix.efw.manager.EMidlet#destroy()
	 */
	public void destroy() {
		TextWriter.getInstance().setFont(
				TextWriter.getInstance().getFont("space"));
	}
}
