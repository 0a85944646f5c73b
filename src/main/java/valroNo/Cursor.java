/*
 * A sprite that moves sideways 25 pixels per call, stays within the screen width, and carries an
 * on/off activity flag.
 */
package valroNo;

import com.rennolix.efw.game.EFSprite;

public class Cursor extends EFSprite {
	
	private int speedCursor;
	private boolean cursorActivity = true;
	
	public int getSpeedCursor(){
		return speedCursor;
	}
	
	public Cursor (String imagePath, int frameWidth, int frameHeight){
		super(imagePath, frameWidth, frameHeight);
		speedCursor = 25;
	}
	
	public void movingCursorRight(){
		// The bound is checked before moving, so the last 25-pixel step may carry the right edge
		// past the display width minus 3.
		if(getX() + getWidth() < MIDPCanvas.iDispWidth-3)
			move(speedCursor, 0);
	}
	
	public void movingCursorLeft(){
		if(getX() > 0)
			move(-speedCursor, 0);
	}
	
	public boolean getCursorActivity(){
		return cursorActivity;
	}
	
	public void setCursorActivity(boolean cursorActivity){
		this.cursorActivity = cursorActivity;
	}

}
