package valroNo;

import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * Class for limiting movement of the game character
 */
public class FreeEyes {

    /**
     * Keeps the character inside the bounds of the pattern
     * @param sprFreeEyes character 
     * @param tlBackGround pattern
     * @param lmColor layerMenager
     */
    public static void free_Eyes(Sprite sprFreeEyes, TiledLayer tlBackGround, LayerManager lmColor){
               
                // Limitation for character movement to left side of pattern
                if (sprFreeEyes.getX() < 0){
                    // The horizontal clamps run before the vertical ones, and each keeps the other
                    // coordinate unchanged.
                    sprFreeEyes.setPosition(0, sprFreeEyes.getY());
                }
                // Limitation for character movement to right side of pattern
                if ((sprFreeEyes.getX() + sprFreeEyes.getWidth()) >= tlBackGround.getWidth()){
                    // This runs after the left clamp, so a sprite wider than the layer ends at a
                    // negative x. Example: a 240-wide layer and a 16-wide sprite clamp x to 224.
                    sprFreeEyes.setPosition((tlBackGround.getWidth() - sprFreeEyes.getWidth()), sprFreeEyes.getY());
                }
                // Limitation for character movement to top side of pattern
                if (sprFreeEyes.getY() < 0){
                    sprFreeEyes.setPosition(sprFreeEyes.getX(), 0);
                }
                // Limitation for character movement to bottom side of pattern
                
                if ((sprFreeEyes.getY() + sprFreeEyes.getHeight()) >= tlBackGround.getHeight()){
                    // Touching the bottom exactly also lands here, which leaves y unchanged.
                    sprFreeEyes.setPosition(sprFreeEyes.getX(), (tlBackGround.getHeight() - sprFreeEyes.getHeight() ));
                    
                }

        }
}
