/*
 * Moves a sprite on its own through a grid of 20-pixel tiles read from the shared tile layer
 * MIDPCanvas.efTl, turning whenever a probe point beside or ahead of it lands on a tile index that
 * marks a bend. movePerson steps the sprite along direction and animates it. searchTiled then
 * picks the next direction from the tiles, but only after movePerson or setPersonMoving(true) has
 * set the moving flag. pitForScoute, failIntoPit and searchTiledMagazine react to negative pit
 * tiles and to tile 14, hiding the sprite or stopping it by zeroing speed. The direction, speed
 * and fall-counter fields are the state these methods share, and speed serves as both the step
 * size and the offset for most probe points.
 */
package valroNo;

import com.rennolix.efw.game.EFSprite;
import com.rennolix.efw.manager.Action;
import com.rennolix.efw.manager.EMidlet;
import com.rennolix.efw.manager.Settings;

import java.util.Vector;

/**
 * Extends the engine sprite, so position, size, frame sequences, movement and collision tests come
 * from EFSprite; this class adds grid-driven steering, pit handling and a score total.
 */
public class Person extends EFSprite{
    
    /**
     * Pixels moved per step, and also the offset used in most tile probes, so changing it shifts
     * where the probes land; setting it to 0 freezes the sprite, which is how tile 14 and pits
     * stop it.
     */
    private int speed = 1;
    /**
     * Direction codes that direction and indicator are compared against; they are mutable instance
     * fields, so reassigning one changes what every check in this class matches.
     */
    public int left = 1;
    public int right = 2;
    public int down = 3;
    public int up = 4;
    /**
     * Current heading, one of the four codes above; the start value 0 matches no branch, so
     * movePerson moves nothing and searchTiled turns nothing until a real heading is set.
     */
    public int direction = 0;
    
    /**
     * Direction whose walking sequence is currently loaded; movePerson compares against it so the
     * frame sequence is replaced only when the heading changes, not on every step.
     */
    private int indicator = 0;
    /**
     * Gate for searchTiled; false from construction until movePerson runs or setPersonMoving(true)
     * is called.
     */
    private boolean bPersonMoving = false;
    
    /**
     * Number of calls to failIntoPit made while standing on a pit tile; it decides when the fall
     * animation starts and when the sprite is removed, and nothing in this class resets it.
     */
    private int iDuration = 0;
    
    /**
     * Fall counter from failIntoPit; it stays 0 until the person first stands on a pit tile.
     */
    public int getDuration() {
        return iDuration;
    }
    
    /**
     * Only sets the flag; it does not stop movement, and movePerson sets the flag back to true on
     * its next call.
     */
    public void setPersonMoving(boolean grandMamMoving) {
        this.bPersonMoving = grandMamMoving;
    }
    
    public boolean getPersonMoving() {
        return bPersonMoving;
    }
    
    /**
     * Passes the image and frame size to the engine sprite; direction stays 0, so the person does
     * not move until a heading is assigned.
     */
    public Person(String imagePath, int frameWidth, int frameHeight){
        super(imagePath, frameWidth, frameHeight);
        bPersonMoving = false;
    }
    
    /**
     * Adds the saved scores under keys scorelevel1 through scorelevel15, with j running from 1 to
     * 15 inclusive; any exception while reading or parsing one entry is swallowed and only that
     * level is skipped, so with nothing saved the total is 0. For example, stored values 120 and
     * 80 plus one unparsable entry give 200.
     */
    public int getTotalScore() {
        Settings set = EMidlet.getInstance().getSettings();        
        int totalScore = 0;
        for (int j = 1; j <16; j++) {
            try {
                totalScore += Integer.parseInt(
                    set.get("scorelevel" + j));
            } catch (Exception ex) {
            }                
        }
        return totalScore;
    }
    
    /**
     * Takes one step of speed pixels along direction and keeps the walking animation in step with
     * the heading.
     */
    public void movePerson() {        
        
        // Marks the person as moving, which lets searchTiled start steering.
        bPersonMoving = true;
        if (direction == left) {
            // Setting a frame sequence restarts the animation, so it is done only when the heading
            // differs from the one last loaded.
            if (indicator != left) {
                indicator = left;
                setFrameSequence(iVariables.seqLeftMove);
            }
            move(-speed, 0);
        }
        // nextFrame follows every direction check, matched or not, so each call advances the
        // animation by four frames whatever the heading.
        nextFrame();
        
        if (direction == right) {
            if (indicator != right){
                indicator = right;
                setFrameSequence(iVariables.seqRightMove);
            }
            move(speed, 0);
        }
        nextFrame();
        
        if (direction == down) {
            if (indicator != down){
                indicator = down;
                setFrameSequence(iVariables.seqDownMove);
            }
            move(0, speed);
        }
        nextFrame();
        
        if (direction == up) {
            if (indicator != up){
                indicator = up;
                setFrameSequence(iVariables.seqUpMove);
            }
            move(0, -speed);
        }
        nextFrame();
    }
    
    /**
     * Checks whether the person has reached tile 14 at a probe point chosen by heading, converting
     * pixels to tiles by dividing by 20. vec is compared by reference, so only the exact vecScoute
     * or vecGrandMam object selects a branch, and any other vector does nothing. For example,
     * moving right at x 37 with width 16 and y 45 probes column (37 + 8) / 20 = 2 and row (45 + 2)
     * / 20 = 2.
     */
    public void searchTiledMagazine(Vector vec) {
        if (vec == MIDPCanvas.vecScoute) {
            if (direction == right && MIDPCanvas.efTl.getCell(
                (getX() + getWidth() / 2) / 20, 
                (getY() + 2) / 20) == 14)
            {                
                // Hides the sprite and zeroes speed so later steps leave it in place; direction is
                // not changed here, so at most one of the four checks in a group can match per
                // call.
                setVisible(false);
                speed = 0;
            }
            if (direction == left && MIDPCanvas.efTl.getCell(
                (getX() + getWidth() / 2) / 20, 
                (getY() + speed) / 20) == 14)
            {                
                setVisible(false);
                speed = 0;
            }
            if (direction == up && MIDPCanvas.efTl.getCell(
                (getX() + speed) / 20, 
                (getY() + (getHeight() - speed)) / 20) == 14)
            {                
                setVisible(false);
                speed = 0;
            }
            if (direction == down && MIDPCanvas.efTl.getCell(
                (getX() + speed) / 20, 
                (getY() + getHeight() / 2) / 20) == 14)
            {                
                setVisible(false);
                speed = 0;
            }
        }
        // Same tile 14 test for the person list, but a match also opens the game over menu through
        // an engine Action.
        if (vec == MIDPCanvas.vecGrandMam) {
            if (direction == right && MIDPCanvas.efTl.getCell(
                (getX() + getWidth() / 2) / 20, 
                (getY() + speed) / 20) == 14)
            {                
                setVisible(false);
                speed = 0;
                getTotalScore();
                Action act = new Action(this, "OPENMENU", "gameoverscreen");
                act.doAction();
            }
            if (direction == left && MIDPCanvas.efTl.getCell(
                (getX() + getWidth() / 2) / 20, 
                (getY() + speed) / 20) == 14)
            {                
                setVisible(false);
                speed = 0;
                getTotalScore();
                Action act = new Action(this, "OPENMENU", "gameoverscreen");
                act.doAction();
            }
            if (direction == up && MIDPCanvas.efTl.getCell(
                (getX() + speed) / 20, 
                (getY() + (getHeight() - speed)) / 20) == 14)
            {                
                setVisible(false);
                speed = 0;
                getTotalScore();
                Action act = new Action(this, "OPENMENU", "gameoverscreen");
                act.doAction();
            }
            if (direction == down && MIDPCanvas.efTl.getCell(
                (getX() + speed) / 20, 
                (getY() + getHeight() / 2) / 20) == 14)
            {                
                setVisible(false);
                speed = 0;
                getTotalScore();
                Action act = new Action(this, "OPENMENU", "gameoverscreen");
                act.doAction();
            }
        }
    }
    
    /**
     * Steers by the tile under probe points. Within the branch for the current heading, each if
     * reads one cell and, on the tile index it looks for, sets a new direction and usually steps
     * once that way at once. The ifs in a branch are not exclusive and keep using that branch's
     * probe geometry, so several can fire in one call; every matching step is applied and the last
     * match decides the final direction.
     */
    public void searchTiled() {
        // Does nothing until the moving flag is set.
        if (bPersonMoving) {
            if (direction == left) {
                // Past the left edge of the layer: x is clamped to 0 and the person turns up
                // without stepping.
                if (getX() + speed < 0) {
                    setPosition(0, getY());
                    direction = up;
                }
                // Tile 3 at the right side turns up in place; tiles 2, 5, 8, 9 and 10 below also
                // turn up but step up by speed straight away.
                if (MIDPCanvas.efTl.getCell((getX() + getWidth() - speed) / 20,
                    (getY() + speed) / 20) == 3) {
                    direction = up;
                }
                if (MIDPCanvas.efTl.getCell((getX() + speed) / 20,
                    (getY() + speed) / 20) == 2) {
                    direction = up;
                    move(0, -speed);
                }
                // Probing at x minus speed looks one step ahead of the left edge, so tile 5 is
                // caught before the sprite enters it.
                if (MIDPCanvas.efTl.getCell((getX() - speed) / 20,
                    (getY() + 2) / 20) == 5) {
                    direction = up;
                    move(0, -speed);
                }
                // Tile 7 snaps both coordinates down to the tile corner and heads down; for
                // example, x 43, y 58 and speed 1 give (44 / 20) * 20 = 40 and (59 / 20) * 20 =
                // 40, so the step down starts from the grid line at (40, 40).
                if (MIDPCanvas.efTl.getCell((getX() + (getWidth() - 1)) / 20,
                    (getY() + 1) / 20) == 7) {
                    setPosition((getX() + speed) / 20 * 20,
                        (getY() + speed) / 20 * 20);
                    direction = down;
                    move(0, speed);
                }
                if (MIDPCanvas.efTl.getCell((getX() + 1) / 20,
                    (getY() + 2) / 20) == 8) {
                    direction = up;
                    move(0, -speed);
                }
                if (MIDPCanvas.efTl.getCell((getX() + 1) / 20,
                    (getY() + speed) / 20) == 9) {
                    direction = up;
                    move(0, -speed);
                }
                if (MIDPCanvas.efTl.getCell((getX() + (getWidth() - 1)) / 20,
                    (getY() + (getHeight() - 3)) / 20) == 10) {
                    direction = up;
                    move(0, -speed);
                }
            } else if (direction == up) {
                // Moving up, tiles 4, 6 and 7 turn right and step, while tiles 8, 9 and 10 turn
                // left and step.
                if (MIDPCanvas.efTl.getCell((getX() + speed) / 20,
                    (getY() + getHeight() - speed) / 20) == 4) {
                    direction = right;
                    move(speed, 0);                       
                }
                // Tile 6 is probed one pixel above the top edge at mid width, so the turn happens
                // just before the top of the sprite enters that tile.
                if (MIDPCanvas.efTl.getCell((getX() + getWidth() / 2) / 20,
                    (getY() - 1) / 20) == 6) {
                    direction = right;
                    move(speed, 0);                       
                }
                if (MIDPCanvas.efTl.getCell((getX() + speed) / 20,
                    (getY() + (getHeight() - 2)) / 20) == 7) {
                    direction = right;
                    move(speed, 0);
                }
                // For tile 8, x is rounded with the speed offset but y is floored without it; for
                // example, x 58, y 47 and speed 1 become (59 / 20) * 20 = 40 and (47 / 20) * 20 =
                // 40.
                if (MIDPCanvas.efTl.getCell((getX() + 2) / 20,
                    (getY() + getHeight() - 2) / 20) == 8) {
                    // snap to the tile grid before turning
                    setPosition(((getX() + speed) / 20) * 20,
                        (getY() / 20) * 20);                    
                    direction = left;
                    move(-speed, 0);
                }
                if (MIDPCanvas.efTl.getCell((getX() + (getWidth() - 2)) / 20,
                    (getY() - 1) / 20) == 9) {
                    direction = left;
                    move(-speed, 0);
                }
                if (MIDPCanvas.efTl.getCell((getX() + 2) / 20,
                    getY() / 20) == 10) {
                    direction = left;
                    move(-speed, 0);
                }
            }else if (direction == right) {
                // At the right edge of the tile layer, the sprite is pulled back so its right side
                // sits speed pixels inside, and it turns down; with layer width 240, sprite width
                // 16 and speed 1, any x of 223 or more becomes 223.
                if (getX() + (getWidth() + speed) >= MIDPCanvas.efTl.getWidth()) {
                    setPosition(MIDPCanvas.efTl.getWidth() - getWidth() - speed, getY());
                    direction = down;
                }
                // Tiles 8, 3, 10 and 5 turn down and step, tile 2 turns down without a step, and
                // tile 9 turns up.
                if (MIDPCanvas.efTl.getCell((getX() + speed) / 20,
                    (getY() + 1) / 20) == 8) {
                    direction = down;
                    move(0, speed);
                }
                if (MIDPCanvas.efTl.getCell((getX() + getWidth()) / 20,
                    (getY() + 2) / 20) == 3) {
                    direction = down;
                    move(0, speed);
                }
                if (MIDPCanvas.efTl.getCell((getX() + (getWidth() - speed)) / 20,
                    (getY() + speed) / 20) == 2) {
                    direction = down;                    
                }
                // Tile 7 normally sends the person down. If it touches a marker sprite in
                // vecDirectRight whose vertical span contains the person's top edge, it keeps
                // heading right and returns at once, skipping the remaining checks in this call.
                if (MIDPCanvas.efTl.getCell((getX() + (getWidth() - speed)) / 20,
                    (getY() + (getHeight() - 2)) / 20) == 7) {
                    Vector vec = MIDPCanvas.vecDirectRight;                        
                    for (int j=0; j<vec.size(); j++) {
                        SpriteDirection curSprDirection = (SpriteDirection)vec.elementAt(j);
                        if (getY() >= curSprDirection.sprDirection.getY() && getY() 
                            < curSprDirection.sprDirection.getY() + 
                            curSprDirection.sprDirection.getHeight())
                        {
                            // Limits the tested area to a 4 by 4 square near the sprite centre
                            // before collidesWith, so only a marker under the middle of the person
                            // counts.
                            defineCollisionRectangle(getWidth() / 2 - 3, getHeight() / 2 - 2, 4, 4);
                            if (collidesWith(curSprDirection.sprDirection, true)) {
                                direction = right;                        
                                return;
                            }
                        }
                    }
                    // No marker matched, so the bend turns the person down.
                    direction = down;
                    move(0, speed);
                }
                if (MIDPCanvas.efTl.getCell((getX() + 1) / 20,
                    (getY() + 2) / 20) == 9) {
                    direction = up;
                    move(0, -speed);
                }
                if (MIDPCanvas.efTl.getCell((getX() + (getWidth() - 2)) / 20,
                    (getY() + 2) / 20) == 10) {
                    direction = down;
                    move(0, speed);
                }
                if (MIDPCanvas.efTl.getCell((getX()) / 20,
                    (getY() + speed) / 20) == 5) {
                    direction = down;
                    move(0, speed);
                }
            }else if (direction == down) {
                // Moving down, tiles 6, 9 and 4 turn left and tile 10 turns right; tile 9 first
                // snaps to the tile corner, the same way tile 7 does when moving left.
                if (MIDPCanvas.efTl.getCell((getX() + 2) / 20,
                    (getY() + speed) / 20) == 6) {
                    direction = left;
                    move(-speed, 0);                       
                }
                if (MIDPCanvas.efTl.getCell((getX() + 2) / 20,
                    (getY() + 1) / 20) == 9) {
                    setPosition((getX() + speed) / 20 * 20,
                            (getY() + speed) / 20 * 20);
                    direction = left;                    
                    move(-speed, 0);
                }
                if (MIDPCanvas.efTl.getCell((getX() + speed) / 20,
                    (getY() + getHeight()) / 20) == 4) {
                    direction = left;
                    move(-speed, 0);
                }
                // Tile 8 just below the feet snaps x to the column holding the right edge and y to
                // the row holding the top; for x 43, width 16, y 58 and speed 1 that gives (58 /
                // 20) * 20 = 40 and (59 / 20) * 20 = 40.
                if (MIDPCanvas.efTl.getCell((getX() + speed) / 20,
                    (getY() + getHeight() + speed) / 20) == 8) {
                    setPosition(((getX() + getWidth() - speed) / 20) * 20,
                            ((getY() + speed) / 20) * 20);
                    // Only on level 8, a vecDirectDown marker that overlaps the person
                    // horizontally and touches its centre square keeps it heading down and ends
                    // the call; in every other case tile 8 turns it left.
                    if (MIDPCanvas.iLevel == 8) {                        
                        Vector vec = MIDPCanvas.vecDirectDown;
                        for (int j = 0; j < vec.size(); j++) {
                            SpriteDirection curSprDirection = (SpriteDirection)vec.elementAt(j);
                            if (getX() + (getWidth() + speed) >= curSprDirection.sprDirection.getX()
                                && getX() + getWidth() < 
                                curSprDirection.sprDirection.getX() + 
                                curSprDirection.sprDirection.getWidth())
                            {
                                defineCollisionRectangle(getWidth() / 2 - 1, getHeight() / 2 - 2, 4, 4);
                                if (collidesWith(curSprDirection.sprDirection, true)) {
                                    direction = down;
                                    return;
                                }                                    
                            }
                        }
                    }
                    direction = left;
                    move(-speed, 0);
                }
                // Tile 7 under the lower middle probe turns the person right without stepping if a
                // -3 pit tile sits near its top left, and otherwise turns and steps left.
                if (MIDPCanvas.efTl.getCell((getX() + getWidth() / 2) / 20,
                    (getY() + getHeight() - speed) / 20) == 7) {                        
                    if (MIDPCanvas.efTl.getCell((getX() + 2) / 20,
                        (getY() + speed) / 20) == -3) {                        
                        direction = right;
                    } else {
                        direction = left;
                        move(-speed, 0);
                    }
                }
                if (MIDPCanvas.efTl.getCell((getX() + (getWidth() - 2)) / 20,
                    (getY() + 1) / 20) == 10) {
                    direction = right;
                    move(speed, 0);
                }
            }else if (direction == left) {
                if (getX() + speed < 0) {
                    setPosition(0, getY());
                    direction = up;
                }
                if (MIDPCanvas.efTl.getCell((getX() + getWidth() - speed) / 20,
                    (getY() + speed) / 20) == 3) {
                    direction = up;
                }
                if (MIDPCanvas.efTl.getCell((getX() + speed) / 20,
                    (getY() +   speed) / 20) == 2) {                    
                    direction = up;
                    move(0, -speed);
                }
                if (MIDPCanvas.efTl.getCell((getX() - speed) / 20,
                    (getY() + speed) / 20) == 5) {
                    direction = up;
                    move(0, -speed);
                }
                if (MIDPCanvas.efTl.getCell((getX() + (getWidth() - speed)) / 20,
                    (getY() + 3) / 20) == 7) {
                    setPosition(((getX() + speed) / 20) * 20,
                        (getY() + speed) / 20 * 20);
                    direction = down;
                    move(0, speed);
                }
                if (MIDPCanvas.efTl.getCell((getX() + 1) / 20,
                    (getY() + 3) / 20) == 8) {
                    direction = up;
                    move(0, -speed);
                }
                if (MIDPCanvas.efTl.getCell((getX() + 1) / 20,
                    (getY() + speed) / 20) == 9) {
                    direction = up;
                    move(0, -speed);
                }
                if (MIDPCanvas.efTl.getCell((getX() + (getWidth() - 3)) / 20,
                    (getY() + (getHeight() - 3)) / 20) == 10) {
                    direction = up;
                    move(0, -speed);
                }                                   
            }else if (direction == up) {
                if (MIDPCanvas.efTl.getCell((getX() + speed) / 20,
                    (getY() + getHeight() - speed) / 20) == 4) {
                    direction = right;
                    move(speed, 0);                       
                }
                if (MIDPCanvas.iLevel == 2) {
                    if (MIDPCanvas.efTl.getCell((getX() + getWidth() / 2) / 20,
                        (getY() + 1) / 20) == 6 && 
                        MIDPCanvas.efTl.getCell((getX() + 2) / 20,
                        (getY() + 2) / 20) == 6)
                    {
                        direction = right;
                        move(speed, 0);                       
                    }                    
                } else if (MIDPCanvas.efTl.getCell((getX() + 2) / 20,
                    (getY() - 1) / 20) == 6)
                {
                    direction = right;
                    move(speed, 0);                                           
                }
                if (MIDPCanvas.efTl.getCell((getX() + speed) / 20,
                    (getY() + (getHeight() - 3)) / 20) == 7) {
                    direction = right;
                    move(speed, 0);
                }                                    
                if (MIDPCanvas.efTl.getCell((getX() + speed) / 20,
                    (getY() + getHeight() - 3) / 20) == 8) {
                    // snap to the tile grid before turning
                    setPosition(((getX() + speed) / 20) * 20,
                        (getY() / 20) * 20);                    
                    direction = left;
                    move(-speed, 0);
                }
                if (MIDPCanvas.efTl.getCell((getX() + (getWidth() - 3)) / 20,
                    (getY() - 1) / 20) == 9) {
                    direction = left;
                    move(-speed, 0);
                }
                if (MIDPCanvas.efTl.getCell((getX() + 2) / 20,
                    getY() / 20) == 10) {
                    direction = left;
                    move(-speed, 0);
                }                                    
            }else if (direction == right) {
                if (getX() + (getWidth() + speed) >= MIDPCanvas.efTl.getWidth()) {
                    setPosition(MIDPCanvas.efTl.getWidth() - getWidth() - speed, getY());
                    direction = down;
                }
                if (MIDPCanvas.efTl.getCell((getX() + speed) / 20,
                    (getY() + speed) / 20) == 8) {
                    direction = down;
                    move(0, speed);
                }
                if (MIDPCanvas.efTl.getCell((getX() + getWidth()) / 20,
                    (getY() + speed) / 20) == 3) {
                    direction = down;
                    move(0, speed);
                }
                if (MIDPCanvas.efTl.getCell((getX() + (getWidth() - speed)) / 20,
                    (getY() + speed) / 20) == 2) {
                    direction = down;                    
                }
                if (MIDPCanvas.efTl.getCell((getX() + (getWidth() - speed)) / 20,
                    (getY() + (getHeight() - 3)) / 20) == 7) {
                    Vector vec = MIDPCanvas.vecDirectRight;                        
                    for (int j=0; j<vec.size(); j++) {
                        SpriteDirection curSprDirection = (SpriteDirection)vec.elementAt(j);
                        if (getY() >= curSprDirection.sprDirection.getY() && getY() 
                            < curSprDirection.sprDirection.getY() + 
                            curSprDirection.sprDirection.getHeight()) 
                        {
                            defineCollisionRectangle(getWidth() / 2 - 3, getHeight() / 2 - 4, 6, 7);
                            if (collidesWith(curSprDirection.sprDirection, true)) {
                                direction = right;                        
                                return;
                            }
                        }
                    }
                    direction = down;
                    move(0, speed);
                }
                if (MIDPCanvas.efTl.getCell((getX() + 3) / 20,
                    (getY() + speed) / 20) == 9) {
                    direction = up;
                    move(0, -speed);
                }
                if (MIDPCanvas.efTl.getCell((getX() + (getWidth() - 2)) / 20,
                    (getY() + speed) / 20) == 10) {
                    direction = down;
                    move(0, speed);
                }
                if (MIDPCanvas.efTl.getCell((getX()) / 20,
                    (getY() + speed) / 20) == 5) {
                    direction = down;
                    move(0, speed);
                }
            }else if (direction == down) {
                if (MIDPCanvas.efTl.getCell((getX() + 2) / 20,
                    (getY() + speed) / 20) == 6) {
                    direction = left;
                    move(-speed, 0);                       
                }
                if (MIDPCanvas.efTl.getCell((getX() + speed) / 20,
                    (getY() + speed) / 20) == 9) {
                    direction = left;
                    setPosition((getX() + speed) / 20 * 20,
                            (getY() + speed) / 20 * 20);
                    move(-speed, 0);
                }
                if (MIDPCanvas.efTl.getCell((getX() + speed) / 20,
                    (getY() + getHeight()) / 20) == 4) {
                    direction = left;
                    move(-speed, 0);
                }
                if (MIDPCanvas.efTl.getCell((getX() + speed) / 20,
                    (getY() + getHeight() + speed) / 20) == 8) {
                    setPosition(((getX() + getWidth() - speed) / 20) * 20,
                            ((getY() + speed) / 20) * 20);
                    if (MIDPCanvas.iLevel == 8) {                        
                        Vector vec = MIDPCanvas.vecDirectDown;
                        for (int j = 0; j < vec.size(); j++) {
                            SpriteDirection curSprDirection = (SpriteDirection)vec.elementAt(j);
                            if (getX() + (getWidth() + 1) >= curSprDirection.sprDirection.getX()
                                && getX() + getWidth() < 
                                curSprDirection.sprDirection.getX() + 
                                curSprDirection.sprDirection.getWidth())
                            {
                                defineCollisionRectangle(getWidth() / 2 - 3, getHeight() / 2 - 4, 6, 7);
                                if (collidesWith(curSprDirection.sprDirection, true)) {
                                    direction = down;
                                    return;
                                }                                    
                            }
                        }
                    }
                    direction = left;
                    move(-speed, 0);
                }
                if (MIDPCanvas.efTl.getCell((getX() + getWidth() / 2) / 20,
                    (getY() + getHeight() - speed) / 20) == 7) {                        
                    if (MIDPCanvas.efTl.getCell((getX() + 2) / 20,
                        (getY() + 3) / 20) == -3) {                        
                        direction = right;
                        move(speed, -1);
                    } else {
                        direction = left;
                        move(-speed, 0);
                    }
                }
                if (MIDPCanvas.efTl.getCell((getX() + (getWidth() - 3)) / 20,
                    (getY() + speed) / 20) == 10) {
                    direction = right;
                    move(speed, 0);
                }
            }
        }         
    }
    
    /**
     * Steers around pit tiles instead of falling in: heading down onto -2 turns left, heading left
     * onto -3 turns up, and heading right onto -4 turns down, with no step and no speed change.
     * The checks run in that order against the updated direction, so one call can turn from down
     * to left and then from left to up if both probes match.
     */
    public void pitForScoute() {
        if (direction == down && MIDPCanvas.efTl.getCell((getX() + speed) / 20,
            (getY() + speed) / 20) == -2)
        {
            direction = left;
        }
        if (direction == left && MIDPCanvas.efTl.getCell((getX() + getWidth() - speed) / 20,
            (getY() + getHeight() - speed) / 20) == -3)
        {
            direction = up;        
        }
        if (direction == right && MIDPCanvas.efTl.getCell((getX()) / 20,
            (getY() + speed) / 20) == -4)
        {
            direction = down;
        }
    }
    
    /**
     * Detects standing on any pit tile from -1 to -4 at a probe point chosen by heading, and plays
     * the fall. Each matching call stops the sprite and raises iDuration by one, and the fifth
     * match loads that heading's fall sequence. When the count equals that sequence's length minus
     * one, the sprite is hidden and removed from the layer manager efLm and from vecGrandMam; for
     * a 12-frame sequence that is the 11th matching call. The counter advances only through this
     * method, so the fall progresses by one step per call.
     */
    public void failIntoPit() {        
        if (direction == right && (MIDPCanvas.efTl.getCell((getX()) / 20,
            (getY() + 2) / 20) == -1 || 
            MIDPCanvas.efTl.getCell((getX()) / 20,
            (getY() + 2) / 20) == -2 || 
            MIDPCanvas.efTl.getCell((getX()) / 20,
            (getY() + 2) / 20) == -3 || 
            MIDPCanvas.efTl.getCell((getX() + 2) / 20,
            (getY() + 2) / 20) == -4))
        {
            if (iDuration >= 0) iDuration++;
            // Zeroing speed keeps movePerson from shifting the sprite while it falls, and also
            // collapses the speed offsets in the other probes.
            speed = 0;
            // Until the count reaches 5, the previously loaded walking sequence stays in place.
            if (iDuration == 5) setFrameSequence(iVariables.seqFailIntoPitRight);            
            // The comparison is exact, so removal happens on one count only; a six-frame sequence
            // gives 5, so the fall sequence is loaded and the sprite removed in the same call.
            if (iDuration == iVariables.seqFailIntoPitRight.length - 1) {
                setVisible(false);
                // Removing the sprite from efLm stops it being drawn with the layers, and removing
                // it from vecGrandMam drops it from the person list.
                MIDPCanvas.efLm.remove(this);
                MIDPCanvas.vecGrandMam.removeElement(this);
            }            
        }
        if (direction == left && (MIDPCanvas.efTl.getCell((getX() + getWidth() - 2) / 20,
            (getY() + 2) / 20) == -1 || 
            MIDPCanvas.efTl.getCell((getX() + (getWidth() - 2)) / 20,
            (getY() + (getHeight() - 2)) / 20) == -2 || 
            MIDPCanvas.efTl.getCell((getX() + (getWidth() - 2)) / 20,
            (getY() + (getHeight() - 2)) / 20) == -3 || 
            MIDPCanvas.efTl.getCell((getX() + (getWidth() - 2)) / 20,
            (getY() + (getHeight() - 2)) / 20) == -4))
        {
            if (iDuration >= 0) iDuration++;
            speed = 0;
            if (iDuration == 5) setFrameSequence(iVariables.seqFailIntoPitLeft);
            if (iDuration == iVariables.seqFailIntoPitLeft.length - 1) 
            {                        
                setVisible(false);
                MIDPCanvas.efLm.remove(this);
                MIDPCanvas.vecGrandMam.removeElement(this);
            }
        }
        if (direction == up && (MIDPCanvas.efTl.getCell((getX() + 4) / 20,
            (getY() + getHeight()) / 20) == -1 || 
            MIDPCanvas.efTl.getCell((getX() + 4) / 20,
            (getY() + getHeight()) / 20) == -2 || 
            MIDPCanvas.efTl.getCell((getX() + 4) / 20,
            (getY() + getHeight()) / 20) == -3 || 
            MIDPCanvas.efTl.getCell((getX() + 4) / 20,
            (getY() + getHeight()) / 20) == -4))
        {
            if (iDuration >= 0) iDuration++;
            speed = 0;
            if (iDuration == 5) setFrameSequence(iVariables.seqFailIntoPitUp);            
            if (iDuration == iVariables.seqFailIntoPitUp.length - 1) {
                setVisible(false);
                MIDPCanvas.efLm.remove(this);
                MIDPCanvas.vecGrandMam.removeElement(this);
            }            
        }

        if (direction == down && (MIDPCanvas.efTl.getCell((getX() + 2) / 20,
            (getY() + 2) / 20) == -1 || 
            MIDPCanvas.efTl.getCell((getX() + 2) / 20,
            (getY() + 2) / 20) == -2 || 
            MIDPCanvas.efTl.getCell((getX() + 2) / 20,
            (getY() + 2) / 20) == -3 || 
            MIDPCanvas.efTl.getCell((getX() + 2) / 20,
            (getY() + 2) / 20) == -4))
        {
            if (iDuration >= 0) iDuration++;
            speed = 0;
            if (iDuration == 5) setFrameSequence(iVariables.seqFailIntoPitDown);            
            if (iDuration == iVariables.seqFailIntoPitDown.length - 1) {
                setVisible(false);
                MIDPCanvas.efLm.remove(this);
                MIDPCanvas.vecGrandMam.removeElement(this);
            }            
        }        
    }
    
    /**
     * Current step size; it is 0 after the person has reached tile 14 or a pit.
     */
    public int getSpeed() {
        return speed;
    }
    
    /**
     * Sets the step size, which also shifts most tile probes by the same amount; a positive value
     * lets a stopped person move again, but visibility and the fall counter stay as they are.
     */
    public void setSpeed(int speedX) {
        this.speed = speedX;
    } 
}
