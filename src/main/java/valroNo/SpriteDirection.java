/*
 * Wraps one EFSprite and steps it 20 units per call in one of four directions, making each step
 * only while the sprite lies inside the bounds read from MIDPCanvas.efTl, and keeps an activity
 * flag for callers to read and set.
 */
package valroNo;

import com.rennolix.efw.game.EFSprite;

public class SpriteDirection {
	public EFSprite sprDirection;
	private int speedSpriteDirection;
	private boolean bActivity;
	private boolean bCollize;
	
	public boolean getDirectionActivity(){
		return bActivity;
	}
	public void setDirectionActivity(boolean Activity){
		this.bActivity = Activity;
	}
	
	public SpriteDirection(String iFileNameImage,int iFrameWidth, int iFrameHeight){
		sprDirection = new EFSprite(iFileNameImage,iFrameWidth,iFrameHeight);
		speedSpriteDirection = 20;
		bActivity = false;
		bCollize = false;
	}
	/**
	 * The edge is tested before stepping, so a sprite whose right edge is just inside the width
	 * still moves and can end up to 19 units past it.
	 */
	public void movingSpriteDirectionRight(){
		if(sprDirection.getX() + sprDirection.getWidth() < MIDPCanvas.efTl.getWidth()){
			sprDirection.move(speedSpriteDirection, 0);
		}
	}
	public void movingSpriteDirectionLeft(){
		if(sprDirection.getX()>0){
			sprDirection.move(-speedSpriteDirection, 0);
		}
	}
	public void movingSpriteDirectionUp(){
		if(sprDirection.getY() > 0){
			sprDirection.move( 0,-speedSpriteDirection);
		}
	}
	public void movingSpriteDirectionDown(){
		// keeps one sprite height free at the bottom of the screen
		if(sprDirection.getY() + 2 * sprDirection.getHeight() < MIDPCanvas.efTl.getHeight() ){
			sprDirection.move( 0,speedSpriteDirection);
		}
	}
}
