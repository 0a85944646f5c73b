/*
 * Runs the play screen of a MIDP game in which the player places direction arrows on a tile map so
 * that walking grandmother and scout sprites change heading. levelChanged() either builds the
 * level list for level 0 or calls init(), which rebuilds the layer manager, the tile layer and
 * every sprite vector from the iVariables tables; finishLoading and isPlay keep tick() and paint()
 * idle until that build is done. Each tick() calls engine(), which moves the camera offset LmX,
 * turns walking people that reach arrows, ends the game on scout–grandmother contact and, once
 * vecGrandMam is empty, animates, scores and advances the level. keyPressed() drives a two-press
 * cycle on the bottom bar: fire opens placement mode, determinateDirection() reveals one arrow of
 * the chosen kind, the direction keys move it, and a second fire confirms it if it overlaps
 * nothing. The methods share state through fields, several of them static, which init() resets.
 */
package valroNo;

import com.rennolix.efw.controller.ImageHandler;
import com.rennolix.efw.controller.ResolutionHandler;
import com.rennolix.efw.game.EFLayerManager;
import com.rennolix.efw.game.EFSprite;
import com.rennolix.efw.game.EFTiledLayer;
import com.rennolix.efw.game.GameObjectHolder;
import com.rennolix.efw.game.LevelHolder;
import com.rennolix.efw.game.TimerHolder;
import com.rennolix.efw.input.KeyCodeAdapter;
import com.rennolix.efw.io.KeyValuePair;
import com.rennolix.efw.manager.Action;
import com.rennolix.efw.manager.EGameCanvas;
import com.rennolix.efw.manager.EMidlet;
import com.rennolix.efw.manager.Settings;
import com.rennolix.efw.text.LocalizationSupport;
import com.rennolix.efw.text.TextWriter;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

public class MIDPCanvas extends EGameCanvas {
	/**
	 * Lets init() start a new seconds timer; tick() clears it on every frame of play, and only the
	 * level-advance path in engine() sets it back to true before calling init().
	 */
	private boolean bTimer = true;
	/**
	 * Layer manager replaced by each init(); the tile layer is appended last so it lies under
	 * everything else, and engine() re-inserts moving sprites at index 0.
	 */
	public static EFLayerManager efLm;
	/**
	 * Tile map of the current level; code finds a cell by dividing pixel coordinates by 20, and
	 * cells holding 14 or the animated indices -1 to -4 count as barriers for arrows.
	 */
	public static EFTiledLayer efTl;
	public static EFTiledLayer efTlBar;
	public EFSprite sprYouWin;
	public EFSprite sprFreeEyes;
	public EFSprite sprPolosa;
	/**
	 * Marker on the bottom bar; its x of 0, 25, 50, 75 or 100 selects the right, down, left, up or
	 * start slot in determinateDirection() and paint().
	 */
	private Cursor sprCursor;
	public LevelSelect levelSelect;
	
	/**
	 * False while a level or the level list is being built, so tick() and paint() do nothing until
	 * construction ends.
	 */
	private boolean finishLoading;
	private boolean bGameOver;
	private boolean isPlay;
	/**
	 * True while the bar is in placement mode after a fire press; a second fire press that passes
	 * both overlap checks sets it back to false.
	 */
	private boolean bStart;
	/**
	 * True while the people walk; set at the start slot in determinateDirection() and read by
	 * engine() before it steps anyone.
	 */
	private boolean bMoving;
	/**
	 * Free-eye mode, toggled by the left soft key; while true the keyPressed direction cases are
	 * ignored, polled keys move sprFreeEyes instead, and the camera follows the eye rather than
	 * the people.
	 */
	private boolean bFreeEyes;
	private boolean bFreeEyesNotVisible;
	/**
	 * 1-based level number; init() indexes every iVariables table with iLevel - 1, and engine()
	 * stops raising it at 15.
	 */
	public static int iLevel = 1;
	/**
	 * Horizontal offset of the view window into the tile layer; the camera methods clamp it to 0
	 * on the left and to the layer width minus iDispWidth on the right.
	 */
	public static int LmX;
	/**
	 * Most recently created grandmother; the arrow builders read its width and height to centre
	 * their collision rectangle, so it must be non-null before any arrow is added.
	 */
	private Person sprGrandMother;
	/**
	 * Most recently created scout; setPositionInStart() compares directions against its left,
	 * right, up and down fields, and engine() calls getTotalScore() on it.
	 */
	private Person sprScout;
	public static Vector vecGrandMam;
	public static Vector vecScoute;
	/**
	 * Every arrow of the level, filled by addMainVec() in the order right, down, left, up; the
	 * overlap checks scan this vector, while turning and moving use the four per-direction
	 * vectors.
	 */
	public static Vector vecDirection;
	public static Vector vecDirectUp;
	public static Vector vecDirectDown;
	public static Vector vecDirectLeft;
	public static Vector vecDirectRight;
	public static int iDispWidth;
	public static int iDispHeight;
	private SpriteDirection sprDirect;
	/**
	 * Guard that lets activeElemInVector() reveal only one arrow at a time;
	 * disableActiveElemInVector() clears it again when that arrow is confirmed.
	 */
	public  boolean noVisible;
	public boolean bYouWin;
	/**
	 * Arrows still to be placed per direction, loaded from the level tables, drawn as "x" plus the
	 * count on the bar and lowered once per confirmed arrow; at 0 that slot no longer reveals an
	 * arrow.
	 */
	private int iCountUp;
	private int iCountDown;
	private int iCountLeft;
	private int iCountRight;
	private int score;
	/**
	 * Fire-key lockout in ticks: a fire press that changes bStart sets it to 30, engine() counts
	 * it down, and fire is ignored until it is back at 0.
	 */
	private int iDuration;
	/**
	 * Ticks since the last grandmother left vecGrandMam; drives tile animation from 15, the win
	 * image at 55 and the move to the next level at 100.
	 */
	private int iDurationAnim;
	
	/**
	 * Animated-tile indices returned by createAnimatedTile(); cells whose table value is 11, 18,
	 * 17 or 20 are set to these, and animationTileLayer() gives all four the same frame.
	 */
	public int Anim_Tile_11;
	public int Anim_Tile_18;
	public int Anim_Tile_17;
	public int Anim_Tile_20;
	/**
	 * Current position in iVariables.seqAnimationPit, advanced by animationTileLayer().
	 */
	public int indexAnim;
	/**
	 * Pixels the free eye moves per tick and the step the camera pans per call while following it.
	 */
	public int speedFreeEyes = 5;
	private Timer timer;
	/**
	 * Seconds counted by the timer task and used by calculateScore().
	 */
	int time;

	// level change callback
	public void levelChanged(final int newLevel) {
		// menu level
		if (newLevel == 0) {
			// Level 0 builds only the level list; tick() and paint() detect level 0 through
			// LevelHolder and route to levelSelect, so init() does not run for it.
			finishLoading = false;

			levelSelect = new LevelSelect();

			finishLoading = true;
			isPlay = false;
		}
		// any other level
		if (newLevel > 0) {
			isPlay = false;
			finishLoading = false;
			// The level to build comes from LevelHolder rather than from newLevel. A negative
			// newLevel matches neither branch and changes nothing.
			iLevel = LevelHolder.getInstance().getCurrentLevel();
			
			init();
			
			finishLoading = true;
			isPlay = true;

		}
	}

	/**
	 * Rebuilds the whole level from the iVariables tables at row iLevel - 1, so iLevel must lie
	 * between 1 and the number of table rows. The seconds count in time starts again from 0.
	 */
	public void init() {
		// Empties the object registry before this level registers its sprites again, and clears
		// the collision flag so the first arrow confirmation is not held back by an earlier level.
		GameObjectHolder.getInstance().clearAll();
		ControllerColision.getInstance().setCollision(false);
		bStart = false;
		bMoving = false;
		noVisible = false;
		bFreeEyes = false;
		bGameOver = false;
		bFreeEyesNotVisible = false;
		// Display size is read again on every build; camera, bar and free-eye positions are all
		// derived from it.
		iDispWidth = ResolutionHandler.getInstance().getCurrentWidth();
		iDispHeight = ResolutionHandler.getInstance().getCurrentHeight();
		vecGrandMam = new Vector();
		vecScoute = new Vector();
		vecDirectDown = new Vector();
		vecDirectUp = new Vector();
		vecDirectLeft = new Vector();
		vecDirectRight = new Vector();
		vecDirection = new Vector();
		iDuration = 0;
		iDurationAnim = 0;
		LmX = 0;
		score = 0;
		time = 0;
		// A fresh layer manager on every build, so the previous level's layers are replaced as a
		// whole.
		efLm = new EFLayerManager();
		// --------------------------------------
		// Cursor
		// --------------------------------------
		sprCursor = new Cursor("/res/framework/images/gameImages/cursor.png",
				iVariables.iBarFrameWidth, iVariables.iBarFrameHeight);
		// --------------------------------------
		// Спрайт "свободный глаз"
		// --------------------------------------
		sprFreeEyes = new EFSprite(
				"/res/framework/images/gameImages/cursorFree.png", 13, 15);
		sprFreeEyes.setVisible(false);
		// Because LmX was reset to 0 above, the eye starts at the centre of the first screen of
		// the map.
		sprFreeEyes.setPosition(LmX + iDispWidth / 2,
				iDispHeight / 2);
		// --------------------------------------
		// Тайловый слой
		// --------------------------------------
		efTl = new EFTiledLayer(10, 8,
				"/res/framework/images/gameImages/location.png", 20, 20);
		// The cursor sits on the bar row, 20 pixels from the bottom, at x 0, which is the
		// right-arrow slot.
		sprCursor.setPosition(0, iDispHeight - 20);
		// Animated tile indices are handed out as -1, -2, -3, -4 in call order. These are the
		// negative cell values that collisionDirectionWithBarriers treats as blocking.
		Anim_Tile_11 = efTl.createAnimatedTile(11);
		Anim_Tile_18 = efTl.createAnimatedTile(18);
		Anim_Tile_17 = efTl.createAnimatedTile(17);
		Anim_Tile_20 = efTl.createAnimatedTile(20);
		// Registers these objects with GameObjectHolder after it was emptied above; persons and
		// arrows register themselves inside their add methods.
		GameObjectHolder.getInstance().addGameObject(sprCursor);
		GameObjectHolder.getInstance().addGameObject(sprFreeEyes);
		GameObjectHolder.getInstance().addGameObject(sprYouWin);
		GameObjectHolder.getInstance().addGameObject(efTl);
		// --------------------------------------
		// Количество направление стрелок точек
		// --------------------------------------
		iCountUp = iVariables.LEVEL_UP_DIRECT_SIZE[iLevel - 1];
		iCountDown = iVariables.LEVEL_DOWN_DIRECT_SIZE[iLevel - 1];
		iCountLeft = iVariables.LEVEL_LEFT_DIRECT_SIZE[iLevel - 1];
		iCountRight = iVariables.LEVEL_RIGHT_DIRECT_SIZE[iLevel - 1];

		// --------------------------------------
		// Добавление бабушек
		// --------------------------------------
		for (int i = 0; i < iVariables.LEVEL_POSITION_GRANDMAM[iLevel - 1].length; i++) {
			// Table rows hold tile column, tile row and direction; column and row are multiplied
			// by the 20-pixel tile size, so an entry of 3, 2 puts the person at pixel 60, 40.
			addGrandMam(iVariables.LEVEL_POSITION_GRANDMAM[iLevel - 1][i][0] * 20,
					iVariables.LEVEL_POSITION_GRANDMAM[iLevel - 1][i][1] * 20,
					iVariables.LEVEL_POSITION_GRANDMAM[iLevel - 1][i][2]);
		}

		// --------------------------------------
		// Добавление скаутов
		// --------------------------------------
		for (int i = 0; i < iVariables.LEVEL_POSITION_SCOUT[iLevel - 1].length; i++) {
			addScout(iVariables.LEVEL_POSITION_SCOUT[iLevel - 1][i][0] * 20,
					iVariables.LEVEL_POSITION_SCOUT[iLevel - 1][i][1] * 20,
					iVariables.LEVEL_POSITION_SCOUT[iLevel - 1][i][2]);
		}

		// --------------------------------------
		// Добавление направляющих точек
		// --------------------------------------
		for (int i = 0; i < iVariables.LEVEL_UP_DIRECT_SIZE[iLevel - 1]; i++) {
			// Arrows are created hidden and inactive here; each builder needs sprGrandMother,
			// which the grandmother loop above sets when the level table has at least one entry.
			addUpDirection();
		}

		for (int i = 0; i < iVariables.LEVEL_DOWN_DIRECT_SIZE[iLevel - 1]; i++) {
			addDownDirection();
		}

		for (int i = 0; i < iVariables.LEVEL_RIGHT_DIRECT_SIZE[iLevel - 1]; i++) {
			addRightDirection();
		}

		for (int i = 0; i < iVariables.LEVEL_LEFT_DIRECT_SIZE[iLevel - 1]; i++) {
			addLeftDirection();
		}
		// --------------------------------------
		// Заполнение слоя
		// --------------------------------------
		efLm.append(sprFreeEyes);
		// --------------------------------------
		// Заполнение основного вектора направляющих точек
		// --------------------------------------
		addMainVec(vecDirectRight);
		addMainVec(vecDirectDown);
		addMainVec(vecDirectLeft);
		addMainVec(vecDirectUp);

		// --------------------------------------
		// Создание уровня
		// --------------------------------------
		for (int i = 0; i < iVariables.arr_Bgr_All[iLevel - 1].length; i++) {

			for (int j = 0; j < iVariables.arr_Bgr_All[iLevel - 1][i].length; j++) {

				// Table row i and column j fill the tile grid; values 11, 18, 17 and 20 are first
				// stored as-is and then overwritten with their animated index, while any other
				// value stays as given.
				efTl.setCell(j, i, iVariables.arr_Bgr_All[iLevel - 1][i][j]);

				if (iVariables.arr_Bgr_All[iLevel - 1][i][j] == 11) {
					efTl.setCell(j, i, Anim_Tile_11);
				}
				if (iVariables.arr_Bgr_All[iLevel - 1][i][j] == 18) {
					efTl.setCell(j, i, Anim_Tile_18);
				}
				if (iVariables.arr_Bgr_All[iLevel - 1][i][j] == 17) {
					efTl.setCell(j, i, Anim_Tile_17);
				}
				if (iVariables.arr_Bgr_All[iLevel - 1][i][j] == 20) {
					efTl.setCell(j, i, Anim_Tile_20);
				}
			}
		}
		// --------------------------------------
		// Тайловый слой добавляется последним (под остальными)
		// --------------------------------------
		efLm.append(efTl);
		// Таймеры
		if (bTimer) {
			// A new timer starts only when bTimer is true; an init() reached during play after
			// tick() cleared bTimer keeps the earlier timer, which goes on adding to time after it
			// was reset to 0 above.
			startTimer();
		}
	}

	/**
	 * Counts elapsed seconds in time for calculateScore(), first at once and then every 1000 ms.
	 * The Timer is registered with TimerHolder.
	 */
	private void startTimer() {
		timer = new Timer();
		TimerHolder.getInstance().addTimer(timer);
		timer.schedule(new TimerTask() {
			public void run() {
				// Runs on the Timer's own thread and only increments time, which calculateScore()
				// reads on the game thread.
				time++;
			}
			
		}, 0, 1000);
		}
	// --------------------------------------
	// Добавление бабушки
	// --------------------------------------
	public void addGrandMam(int PosX, int PosY, int direction) {
		// Creates a grandmother at pixel PosX, PosY facing direction, with walk frames matching
		// that direction; a value equal to none of the four fields keeps the sprite's default
		// frames.
		sprGrandMother = new Person("/res/framework/images/gameImages/grandMother.png", iVariables.iFrameWidth, iVariables.iFrameHeight);
		sprGrandMother.setPosition(PosX, PosY);
		sprGrandMother.direction = direction;
		
		if (direction == sprGrandMother.left) {
			sprGrandMother.setFrameSequence(iVariables.seqLeftMove);
		}
		if (direction == sprGrandMother.right) {
			sprGrandMother.setFrameSequence(iVariables.seqRightMove);
		}
		if (direction == sprGrandMother.up) {
			sprGrandMother.setFrameSequence(iVariables.seqUpMove);
		}
		if (direction == sprGrandMother.down) {
			sprGrandMother.setFrameSequence(iVariables.seqDownMove);
		}

		// Each grandmother is held in three places: vecGrandMam for game logic, efLm for drawing
		// and GameObjectHolder, which init() empties on the next build.
		vecGrandMam.addElement(sprGrandMother);
		efLm.append(sprGrandMother);
		GameObjectHolder.getInstance().addGameObject(sprGrandMother);

		}

	// --------------------------------------
	// Добавление скаута
	// --------------------------------------
	public void addScout(int PosX, int PosY, int direction) {
		// Same construction as addGrandMam() with the scout image; the last scout created stays in
		// sprScout.
		sprScout = new Person("/res/framework/images/gameImages/scoute.png", iVariables.iFrameWidth, iVariables.iFrameHeight);
		sprScout.setPosition(PosX, PosY);
		sprScout.direction = direction;
		if (direction == sprScout.left) {
			sprScout.setFrameSequence(iVariables.seqLeftMove);
		}
		if (direction == sprScout.right) {
			sprScout.setFrameSequence(iVariables.seqRightMove);
		}
		if (direction == sprScout.up) {
			sprScout.setFrameSequence(iVariables.seqUpMove);
		}
		if (direction == sprScout.down) {
			sprScout.setFrameSequence(iVariables.seqDownMove);
		}
		vecScoute.addElement(sprScout);
		efLm.append(sprScout);
		GameObjectHolder.getInstance().addGameObject(sprScout);

	}

	// --------------------------------------
	// Установка определенного направления
	// Person(и) с возвращением в саму точку
	// старта
	// --------------------------------------
	public void setPositionInStart(Vector vec, int PosX, int PosY, int direction) {
		// Moves every person in vec to one point, stops it, shows it and sets the frames for
		// direction; sprScout must be non-null because the direction values are read from it.
		for (int i = 0; i < vec.size(); i++) {
			Person curPerson = (Person) vec.elementAt(i);
			curPerson.setPosition(PosX, PosY);
			curPerson.direction = direction;
			curPerson.setPersonMoving(false);
			curPerson.setVisible(true);
			if (direction == sprScout.left) {
				curPerson.setFrameSequence(iVariables.seqLeftMove);
			}
			if (direction == sprScout.right) {
				curPerson.setFrameSequence(iVariables.seqRightMove);
			}
			if (direction == sprScout.up) {
				curPerson.setFrameSequence(iVariables.seqUpMove);
			}
			if (direction == sprScout.down) {
				curPerson.setFrameSequence(iVariables.seqDownMove);
			}

		}
	}

	// --------------------------------------
	// Позиция вектора Direction
	// --------------------------------------
	public void setPositionDirection() {
		// Hide all sprites in Direction
		for (int i = 0; i < vecDirection.size(); i++) {
			// Hides every arrow and gives each a centred 2x2 collision rectangle sized from
			// sprDirect, the last arrow created, so all arrows are taken to share one frame size.
			SpriteDirection curSprDirection = (SpriteDirection) vecDirection
					.elementAt(i);
			curSprDirection.sprDirection.defineCollisionRectangle(
					(sprDirect.sprDirection.getWidth() / 2) - 1,
					(sprDirect.sprDirection.getHeight() / 2) - 1, 2, 2);
			curSprDirection.sprDirection.setVisible(false);
		}
	}

	// --------------------------------------
	// Стрелки направляющих точек
	// --------------------------------------
	public void addUpDirection() {
		// Up arrows use the image as drawn, so unlike the other three builders this one sets no
		// reference pixel or transform.
		sprDirect = new SpriteDirection("/res/framework/images/gameImages/up.png",
				iVariables.iFrameWidth, iVariables.iFrameHeight);
		// A 2x2 collision rectangle at the centre, derived from the grandmother frame size; for a
		// 20-pixel frame it starts at 9, 9, so overlap tests against arrows and people depend only
		// on the arrow's centre.
		sprDirect.sprDirection.defineCollisionRectangle(
				(sprGrandMother.getWidth() / 2) - 1,
				(sprGrandMother.getHeight() / 2) - 1, 2, 2);
		vecDirectUp.addElement(sprDirect);
		sprDirect.sprDirection.setVisible(false);
		efLm.append(sprDirect.sprDirection);
		GameObjectHolder.getInstance().addGameObject(sprDirect.sprDirection);

	}

	public void addMainVec(Vector vec) {
		// Appends the elements of vec to vecDirection without clearing it; init() creates
		// vecDirection anew before calling this four times.
		for (int i = 0; i < vec.size(); i++) {
			vecDirection.addElement(vec.elementAt(i));
		}
	}

	public void addDownDirection() {
		sprDirect = new SpriteDirection("/res/framework/images/gameImages/up.png",
				iVariables.iFrameWidth, iVariables.iFrameHeight);
		sprDirect.sprDirection.defineCollisionRectangle(
				(sprGrandMother.getWidth() / 2) - 1,
				(sprGrandMother.getHeight() / 2) - 1, 2, 2);
		// With the reference pixel at 10, 10 the transform below turns the frame about that point,
		// so for a 20-pixel frame the arrow rotates about its centre and keeps its place.
		sprDirect.sprDirection.defineReferencePixel(10, 10);
		// Every arrow reuses up.png. This transform flips the image vertically so it points down.
		sprDirect.sprDirection.setTransform(Sprite.TRANS_MIRROR_ROT180);
		vecDirectDown.addElement(sprDirect);
		sprDirect.sprDirection.setVisible(false);
		efLm.append(sprDirect.sprDirection);
		GameObjectHolder.getInstance().addGameObject(sprDirect.sprDirection);

	}

	public void addLeftDirection() {
		sprDirect = new SpriteDirection("/res/framework/images/gameImages/up.png",
				iVariables.iFrameWidth, iVariables.iFrameHeight);
		sprDirect.sprDirection.defineCollisionRectangle(
				(sprGrandMother.getWidth() / 2) - 1,
				(sprGrandMother.getHeight() / 2) - 1, 2, 2);
		sprDirect.sprDirection.defineReferencePixel(10, 10);
		// This transform turns the up image to point left.
		sprDirect.sprDirection.setTransform(Sprite.TRANS_MIRROR_ROT270);
		vecDirectLeft.addElement(sprDirect);
		sprDirect.sprDirection.setVisible(false);
		efLm.append(sprDirect.sprDirection);
		GameObjectHolder.getInstance().addGameObject(sprDirect.sprDirection);

	}

	public void addRightDirection() {
		sprDirect = new SpriteDirection("/res/framework/images/gameImages/up.png",
				iVariables.iFrameWidth, iVariables.iFrameHeight);
		sprDirect.sprDirection.defineCollisionRectangle(
				(sprGrandMother.getWidth() / 2) - 1,
				(sprGrandMother.getHeight() / 2) - 1, 2, 2);
		sprDirect.sprDirection.defineReferencePixel(10, 10);
		// This transform turns the up image to point right.
		sprDirect.sprDirection.setTransform(Sprite.TRANS_MIRROR_ROT90);
		vecDirectRight.addElement(sprDirect);
		sprDirect.sprDirection.setVisible(false);
		efLm.append(sprDirect.sprDirection);
		GameObjectHolder.getInstance().addGameObject(sprDirect.sprDirection);

	}

	// --------------------------------------
	// Камера для "свободного глаза".
	// Изменение взгляда
	// --------------------------------------
	private void setViewWindowFreeEyes(EFSprite sprObject, int iSpeed) {
		// Pans LmX by iSpeed per call toward keeping sprObject centred. With a 160-pixel display,
		// a 400-pixel layer and the eye at x 150, each call adds 5 until LmX reaches 70, which is
		// 150 minus 80, and then this test fails.
		if (sprObject.getX() <= efTl.getWidth() - iDispWidth / 2
				&& sprObject.getX() > iDispWidth / 2
				&& LmX < (efTl.getWidth() - iDispWidth)
				&& sprObject.getX() - iDispWidth / 2 > LmX) {
			LmX += iSpeed;
		}
		// Pans back when the eye is left of centre; requiring LmX > iSpeed keeps this step from
		// taking LmX below 0.
		if (sprObject.getX() >= iDispWidth / 2
				&& sprObject.getX() < efTl.getWidth() - iDispWidth / 2
				&& LmX > iSpeed && sprObject.getX() - iDispWidth / 2 < LmX) {
			LmX -= iSpeed;
		}

		// Near either end the offset snaps to its limit, 0 on the left or the layer width minus
		// iDispWidth on the right, overriding the steps above.
		if (sprObject.getX() <= iDispWidth / 2) {
			LmX = 0;
		}
		if (sprObject.getX() >= efTl.getWidth() - iDispWidth / 2) {
			LmX = efTl.getWidth() - iDispWidth;
		}

	}

	// --------------------------------------
	// Камера по X
	// --------------------------------------
	private void setViewWindow_PosXY(Vector vec) {
		// Moves LmX by 4 toward the active arrow's x minus half the display width. Both tests run
		// in one call, so near the target the steps cancel: with target 10 and LmX 0 the values go
		// 4, 8, then 12 back to 8, settling within 4 below the target.
		for (int i = 0; i < vec.size(); i++) {
			SpriteDirection curSprDirection = (SpriteDirection) vec.elementAt(i);
			if (curSprDirection.getDirectionActivity()) {
				if (LmX <= curSprDirection.sprDirection.getX()
						- iDispWidth / 2) {
					LmX += 4;
				}
				if (LmX >= curSprDirection.sprDirection.getX()
						- iDispWidth / 2) {
					LmX -= 4;
				}
				if (curSprDirection.sprDirection.getX() <= iDispWidth / 2) {
					LmX = 0;
				}
				if (curSprDirection.sprDirection.getX() >= efTl.getWidth()
						- iDispWidth / 2) {
					LmX = efTl.getWidth() - iDispWidth;
				}
			}
		}
	}

	private void setViewWindow_PosXY() {
		// Chooses what the camera follows: while the first grandmother in vecGrandMam walks, the
		// view centres on her; for each standing grandmother, the view follows whichever arrow is
		// active.
		for (int j = 0; j < vecGrandMam.size(); j++) {
			Person curGrandMother = (Person) vecGrandMam.elementAt(j);
			if (curGrandMother.getPersonMoving()) {

				// Only index 0 sets the camera, so with several walking grandmothers the view
				// centres on the first; her x minus half the display is clamped to the layer.
				if (j == 0) {
					LmX = curGrandMother.getX() - iDispWidth / 2;
					if (curGrandMother.getX() <= iDispWidth / 2) {
						LmX = 0;
					}
					if (curGrandMother.getX() >= efTl.getWidth()
							- iDispWidth / 2) {
						LmX = efTl.getWidth() - iDispWidth;
					}
				}

				
			} else {

				// This runs once for every standing grandmother, so with two standing the
				// arrow-following step is applied twice in one tick.
				setViewWindow_PosXY(vecDirectDown);
				setViewWindow_PosXY(vecDirectUp);
				setViewWindow_PosXY(vecDirectRight);
				setViewWindow_PosXY(vecDirectLeft);

			}
		}
	}

	// --------------------------------------
	// Выставление курсора (start)
	// --------------------------------------
	public void determinateDirection() {
		// Right Direction
		if (sprCursor.getX() == 0 && bStart && iCountRight != 0) {
			// Called every tick by engine(): in placement mode the cursor slot picks which arrow
			// kind to reveal. For the right slot a count of 0 leaves bStart true and does nothing,
			// while for the other three slots a count of 0 turns placement mode off again.
			activeElemInVector(vecDirectRight);
			return;
		}
		// Down Direction
		if (sprCursor.getX() == 25 && bStart) {
			// With no down arrows left, flipping bStart ends placement mode, so a fire press on
			// this exhausted slot is undone on the next tick.
			if (iCountDown != 0) {
				activeElemInVector(vecDirectDown);
				return;
			} else {
				bStart = !bStart;
			}
		}
		// Left Direction
		if (sprCursor.getX() == 50 && bStart) {
			if (iCountLeft != 0) {
				activeElemInVector(vecDirectLeft);
				return;
			} else {
				bStart = !bStart;
			}
		}
		// Up Direction
		if (sprCursor.getX() == 75 && bStart) {
			if (iCountUp != 0) {
				activeElemInVector(vecDirectUp);
				return;
			} else {
				bStart = !bStart;
			}
		}
		// Start
		if (sprCursor.getX() == 100) {
			// At the start slot, a fire press that opened placement mode sets the people walking;
			// no arrow is revealed for this slot.
			if (bStart) {
				bMoving = true;
				return;
			} else if (bMoving) {
				// Pressing fire while the people move clears bStart in keyPressed. The next tick
				// then lands here, and init() rebuilds the level from its layout.
				bMoving = false;
				if (bMoving != true) {
					init();

				}
			}
		}
	}
	
	/**
	 * The score falls with the seconds in time at a rate set by the level band. Level 2 after 30 s
	 * gives 5000 - 1200 - 40 = 3760; level 10 after 100 s gives 5000 - 500 + 700 = 5200. Above
	 * level 15 no band applies and the previous score is returned unchanged.
	 */
	public int calculateScore(){
		if (iLevel < 4){
			score = 5000 - (time * 40) - (iLevel * 20);
		}
		if (iLevel < 8 && iLevel > 3){
			score = 5000 - (time * 10) + (iLevel * 60);
		}
		if (iLevel > 7 && iLevel < 13){
			score = 5000 - (time * 5) + (iLevel * 70);
		}
		if (iLevel > 12 && iLevel <= 15){
			score = 5000 - (time * 3) + (iLevel * 100);
		}
		// Negative results become 0: level 1 after 125 s gives 5000 - 5000 - 20 = -20, which is
		// returned as 0.
		if (score < 0){
			score = 0;
		}
		return score;
	}

	// --------------------------------------
	// Столкновение направляющих точек
	// друг с другом
	// --------------------------------------
	public void collizedDirectionWithDirection() {
		// Sets the shared blocked flag when any two visible arrows overlap, using pixel-level
		// tests on their centre rectangles, and returns at the first hit. Each non-overlapping
		// pair writes false, so with fewer than two visible arrows the flag keeps its earlier
		// value.
		for (int i = 0; i < vecDirection.size(); i++) {
			SpriteDirection curSprDirection = (SpriteDirection) vecDirection.elementAt(i);
			for (int j = 0; j < vecDirection.size(); j++) {
				SpriteDirection curSpriteDirection = (SpriteDirection) vecDirection.elementAt(j);

				if (i != j && curSprDirection.sprDirection.isVisible()
						&& curSpriteDirection.sprDirection.isVisible()) {
					if (curSprDirection.sprDirection.collidesWith(
							curSpriteDirection.sprDirection, true)) {
						ControllerColision.getInstance().setBlockedDirection(
								true);
						return;
					}
					ControllerColision.getInstance().setBlockedDirection(false);
				}

			}
		}

	}
	// --------------------------------------
	// Столкновение направляющих точек с
	// препятсвиями
	// --------------------------------------
	public void collisionDirectionWithBarriers() {
		// Sets the shared collision flag when the active visible arrow lies on a grandmother, a
		// scout, or a tile whose cell is 14 or one of the animated indices -1 to -4; the cell
		// comes from the arrow's top-left pixel divided by 20.
		for (int i = 0; i < vecDirection.size(); i++) {
			SpriteDirection curSprDirect = (SpriteDirection) vecDirection
					.elementAt(i);

			if (curSprDirect.sprDirection.isVisible()) {
				for (int j = 0; j < vecGrandMam.size(); j++) {
					Person curGrandMam = (Person) vecGrandMam
							.elementAt(j);
					for (int k = 0; k < vecScoute.size(); k++) {
						Person curScoute = (Person) vecScoute
								.elementAt(k);

						// The test runs inside both the grandmother and scout loops, so when
						// either vector is empty it never runs and the flag keeps its earlier
						// value; each miss writes false and the first hit returns.
						if (curSprDirect.getDirectionActivity()) {
							if (curSprDirect.sprDirection.collidesWith(
									curGrandMam, false)
									|| efTl.getCell(curSprDirect.sprDirection
											.getX() / 20, curSprDirect.sprDirection
											.getY() / 20) == 14
									|| efTl.getCell(curSprDirect.sprDirection
											.getX() / 20, curSprDirect.sprDirection
											.getY() / 20) == -1
									|| efTl.getCell(curSprDirect.sprDirection
											.getX() / 20, curSprDirect.sprDirection
											.getY() / 20) == -2
									|| efTl.getCell(curSprDirect.sprDirection
											.getX() / 20, curSprDirect.sprDirection
											.getY() / 20) == -3
									|| efTl.getCell(curSprDirect.sprDirection
											.getX() / 20, curSprDirect.sprDirection
											.getY() / 20) == -4
									|| curSprDirect.sprDirection.collidesWith(
											curScoute, false)) {
								ControllerColision.getInstance().setCollision(
										true);
								return;
							}
							ControllerColision.getInstance().setCollision(
									false);
						}
					}
				}
			}
		}
	}

	// --------------------------------------
	// Столкновение бабушка - скаут (смерть
	// бабушки)
	// --------------------------------------
	public void collisionGrandMamWithScout() {
		// Pixel-level contact between any grandmother and any scout ends the game: the score is
		// stored for the level and the game-over menu opens. The loops carry on after a hit, so
		// each touching pair repeats these steps in the same tick.
		for (int i = 0; i < vecGrandMam.size(); i++) {
			Person curGrandMam = (Person) vecGrandMam.elementAt(i);
			for (int j = 0; j < vecScoute.size(); j++) {
				Person curScoute = (Person) vecScoute.elementAt(j);
				if (curGrandMam.collidesWith(curScoute, true)) {
					bGameOver = true;
					// Stores calculateScore() in the level's record and saves it before the screen
					// changes.
					LevelHolder.getInstance().getLevel(iLevel).setCurrentScore(calculateScore());
					LevelHolder.getInstance().getLevel(iLevel).saveLevelInfo();
					sprScout.getTotalScore();
					Action gameOver = new Action(this, "OPENMENU", "gameoverscreen");
					gameOver.doAction();
				}
			}
		}

	}

	// --------------------------------------
	// Keys Pressed
	// --------------------------------------
	public void keyPressed(int keyCode) {
		// Fire keys run a two-step cycle: the first press opens placement mode, the second runs
		// both overlap checks and, if neither flag is set, confirms the active arrow. Direction
		// keys either step the bar cursor or move the active arrow; every arrow vector is passed,
		// so whichever one holds the active arrow responds.
		switch (keyCode) {
		// Ignored in free-eye mode and on the menu level 0. While the cursor is active this steps
		// between bar slots, once however many grandmothers stand; otherwise it moves the
		// unconfirmed arrow.
		case 204:
			if (!bFreeEyes && LevelHolder.getInstance().getCurrentLevel() != 0) {
				// If every grandmother is walking, or none remain, no standing one is found and
				// the key does nothing.
				for (int i = 0; i < vecGrandMam.size(); i++) {
					Person person = (Person) vecGrandMam.elementAt(i);
					if (person.getPersonMoving() == false) {
						if (sprCursor.getCursorActivity()) {
							sprCursor.movingCursorLeft();
						} else {
							if (LevelHolder.getInstance().getCurrentLevel() != 0) {
							moveDirectAndDeterminationVector(vecDirectLeft, "left");
							moveDirectAndDeterminationVector(vecDirectDown, "left");
							moveDirectAndDeterminationVector(vecDirectRight, "left");
							moveDirectAndDeterminationVector(vecDirectUp, "left");
						}
					}
						break;
				}
			}
		}
			break;
		// Same handling as the RIGHT_KEY case below, with no grandmother check, so the cursor or
		// arrow moves even while people walk.
		case 206:
			if (!bFreeEyes && LevelHolder.getInstance().getCurrentLevel() != 0) {
				if (sprCursor.getCursorActivity()) {
					sprCursor.movingCursorRight();
				} else {
					if (LevelHolder.getInstance().getCurrentLevel() != 0) {
					moveDirectAndDeterminationVector(vecDirectLeft, "right");
					moveDirectAndDeterminationVector(vecDirectDown, "right");
					moveDirectAndDeterminationVector(vecDirectRight, "right");
					moveDirectAndDeterminationVector(vecDirectUp, "right");
				}
			}
		}
			break;
		// Only moves an active arrow, since the cursor has no vertical steps; with no active arrow
		// nothing moves.
		case 202:
			if (!bFreeEyes) {
				if (LevelHolder.getInstance().getCurrentLevel() != 0) {
				moveDirectAndDeterminationVector(vecDirectLeft, "up");
				moveDirectAndDeterminationVector(vecDirectDown, "up");
				moveDirectAndDeterminationVector(vecDirectRight, "up");
				moveDirectAndDeterminationVector(vecDirectUp, "up");
			}
		}
			break;
		case 208:
			if (!bFreeEyes) {
				if (LevelHolder.getInstance().getCurrentLevel() != 0) {
				moveDirectAndDeterminationVector(vecDirectLeft, "down");
				moveDirectAndDeterminationVector(vecDirectDown, "down");
				moveDirectAndDeterminationVector(vecDirectRight, "down");
				moveDirectAndDeterminationVector(vecDirectUp, "down");
			}
		}
			break;
		case 205:
			// The lockout makes a fire press count at most once per 30 ticks of engine().
			if (iDuration == 0) {
				if (!bStart) {
					bStart = true;
					iDuration = 30;
					return;
				} else {
					if (LevelHolder.getInstance().getCurrentLevel() != 0) {
					// Both checks refresh the shared flags for the arrow's current spot; if either
					// is set, the arrow stays active and placement mode stays on.
					collizedDirectionWithDirection();
					collisionDirectionWithBarriers();
					if (ControllerColision.getInstance().getCollision()
							|| ControllerColision.getInstance()
									.getBlockedDirection()) {
						return;
					}
					// Confirming ends placement mode, deactivates and counts the active arrow in
					// whichever vector holds it, and restarts the lockout.
					bStart = false;
					disableActiveElemInVector(vecDirectDown);
					disableActiveElemInVector(vecDirectUp);
					disableActiveElemInVector(vecDirectRight);
					disableActiveElemInVector(vecDirectLeft);
					iDuration = 30;
				}
			}
		}
			break;
		case KeyCodeAdapter.LEFT_SOFT_KEY:
			// Toggles free-eye mode; bFreeEyesNotVisible is set to the opposite state.
			if (!bFreeEyes) {
				bFreeEyes = true;
				bFreeEyesNotVisible = false;
			} else {
				bFreeEyes = false;
				bFreeEyesNotVisible = true;
			}
			break;
			// --------------------------------------
			// Функции запасных клавиш
			// --------------------------------------
		case KeyCodeAdapter.UP_KEY:
			if (!bFreeEyes) {
				if (LevelHolder.getInstance().getCurrentLevel() != 0) {
				moveDirectAndDeterminationVector(vecDirectLeft, "up");
				moveDirectAndDeterminationVector(vecDirectDown, "up");
				moveDirectAndDeterminationVector(vecDirectRight, "up");
				moveDirectAndDeterminationVector(vecDirectUp, "up");
			}
		}
			break;
		case KeyCodeAdapter.FIRE_KEY:
			// Same handling as key code 205 above.
			if (iDuration == 0) {
				if (!bStart) {
					bStart = true;
					iDuration = 30;
					return;
				} else {
					if (LevelHolder.getInstance().getCurrentLevel() != 0) {
					collizedDirectionWithDirection();
					collisionDirectionWithBarriers();	
					if (ControllerColision.getInstance().getCollision()
							|| ControllerColision.getInstance()
									.getBlockedDirection()) {
						return;
					}
					bStart = false;
					disableActiveElemInVector(vecDirectDown);
					disableActiveElemInVector(vecDirectUp);
					disableActiveElemInVector(vecDirectRight);
					disableActiveElemInVector(vecDirectLeft);
					iDuration = 30;
				}
			}
		}
			break;
		case KeyCodeAdapter.DOWN_KEY:
			if (!bFreeEyes) {
				if (LevelHolder.getInstance().getCurrentLevel() != 0) {
				moveDirectAndDeterminationVector(vecDirectLeft, "down");
				moveDirectAndDeterminationVector(vecDirectDown, "down");
				moveDirectAndDeterminationVector(vecDirectRight, "down");
				moveDirectAndDeterminationVector(vecDirectUp, "down");
			}
		}
			break;
		case KeyCodeAdapter.LEFT_KEY:
			// Same handling as key code 204 above, including stopping at the first standing
			// grandmother.
			if (!bFreeEyes && LevelHolder.getInstance().getCurrentLevel() != 0) {
				for (int i = 0; i < vecGrandMam.size(); i++) {
					Person person = (Person) vecGrandMam.elementAt(i);
					if (person.getPersonMoving() == false) {
						if (sprCursor.getCursorActivity()) {
							sprCursor.movingCursorLeft();
						} else 
							if (LevelHolder.getInstance().getCurrentLevel() != 0) {
							moveDirectAndDeterminationVector(vecDirectLeft, "left");
							moveDirectAndDeterminationVector(vecDirectDown, "left");
							moveDirectAndDeterminationVector(vecDirectRight, "left");
							moveDirectAndDeterminationVector(vecDirectUp, "left");
						}
						break;
					}
				}
		}
			break;
		case KeyCodeAdapter.RIGHT_KEY:
			// Unlike LEFT_KEY, no grandmother has to be standing for this to act.
			if (!bFreeEyes && LevelHolder.getInstance().getCurrentLevel() != 0) {
				if (sprCursor.getCursorActivity()) {
					sprCursor.movingCursorRight();
				} else 
					if (LevelHolder.getInstance().getCurrentLevel() != 0) {
					moveDirectAndDeterminationVector(vecDirectLeft, "right");
					moveDirectAndDeterminationVector(vecDirectDown, "right");
					moveDirectAndDeterminationVector(vecDirectRight, "right");
					moveDirectAndDeterminationVector(vecDirectUp, "right");
				}
			}
			break;
		}

	}

	// --------------------------------------
	// Дизактивация активного элемента в
	// векторе
	// --------------------------------------
	public void disableActiveElemInVector(Vector vec) {
		// Deactivates the active arrow of vec, leaving it visible where it stands, and hands
		// control back to the bar cursor; nothing happens while the collision flag is set. The
		// vector's identity picks the count to lower: confirming an up arrow with iCountUp at 2
		// leaves 1, drawn as x1 on the bar.
		for (int i = 0; i < vec.size(); i++) {
			SpriteDirection curSprDirection = (SpriteDirection) vec.elementAt(i);
			if (!ControllerColision.getInstance().getCollision()) {
				if (curSprDirection.getDirectionActivity()) {
					curSprDirection.setDirectionActivity(false);
					sprCursor.setVisible(true);
					sprCursor.setCursorActivity(true);
					noVisible = false;

					if (vec == vecDirectUp) {
						iCountUp -= 1;
					}
					if (vec == vecDirectDown) {
						iCountDown -= 1;
					}
					if (vec == vecDirectLeft) {
						iCountLeft -= 1;
					}
					if (vec == vecDirectRight) {
						iCountRight -= 1;

					}
				}
			}
		}
	}

	/**
	 * Reports whether any person in vector overlaps any arrow's collision rectangle, without pixel
	 * checks, returning at the first overlap.
	 */
	private boolean getCollizedWithSprite(Vector vector) {
		for (int p = 0; p < vector.size(); p++) {
			Person curPerson = (Person) vector.elementAt(p);
			for (int i = 0; i < vecDirection.size(); i++) {
				SpriteDirection curSpriteDirec = (SpriteDirection) vecDirection
						.elementAt(i);
				if (curPerson.collidesWith(curSpriteDirec.sprDirection, false)) {
					return true;
				}
			}
		}
		return false;

	}

	// --------------------------------------
	// Столкновение Person(ей) и вектора
	// Direction
	// --------------------------------------
	public void collizedWithDirection(Vector vecPerson, Vector vecDirection) {
		// Turns walking people that reach an arrow. The vecDirection parameter hides the static
		// field, and only its identity with one of the four static vectors decides the new
		// heading, so any other vector leaves everyone unchanged. For each heading the person must
		// first be within reach of the arrow; then a small collision rectangle is set and tested.
		for (int i = 0; i < vecPerson.size(); i++) {
			Person curPerson = (Person) vecPerson.elementAt(i);
			for (int j = 0; j < vecDirection.size(); j++) {
				SpriteDirection curSprDirection = (SpriteDirection) vecDirection
						.elementAt(j);
				// --------------------------------------
				// DOWN DIRECTION
				// --------------------------------------
				if (curPerson.getPersonMoving()) {
					// Down arrows set the heading to down. The four heading tests run one after
					// another, so a person turned here is tested again under the new heading in
					// the same pass.
					if (vecDirection == vecDirectDown) {
						if (curPerson.direction == curPerson.right) {
							// Approach test for a right-moving person: its right edge plus 2 has
							// reached the arrow's left edge but not passed its right edge. A
							// person at x 38, 20 wide, against a 20-wide arrow at x 60 gives 60 >=
							// 60 and 58 < 80, so the test runs.
							if (curPerson.getX() + (curPerson.getWidth() + 2) >= curSprDirection.sprDirection
									.getX()
									&& curPerson.getX() + curPerson.getWidth() < curSprDirection.sprDirection
											.getX()
											+ curSprDirection.sprDirection
													.getWidth()) {
								curPerson.defineCollisionRectangle(
										curPerson.getWidth() / 2 - 3,
										curPerson.getHeight() / 2 - 2, 4, 4);
								if (curPerson.collidesWith(
										curSprDirection.sprDirection, true)) {
									curPerson.direction = curPerson.down;
								}
							}
						} else {
							// When the heading does not match, the rectangle goes back to the 5x5
							// default near the centre, starting at 7, 7 for a 20-pixel frame,
							// replacing a smaller one set by an earlier test.
							curPerson.defineCollisionRectangle(
									curPerson.getWidth() / 2 - 3,
									curPerson.getHeight() / 2 - 3, 5, 5);
						}

						if (curPerson.direction == curPerson.left) {
							if (curPerson.getX() <= curSprDirection.sprDirection
									.getX()
									+ curSprDirection.sprDirection.getWidth()
									&& curPerson.getX() >= curSprDirection.sprDirection
											.getX()) {
								curPerson.defineCollisionRectangle(
										curPerson.getWidth() / 2,
										curPerson.getHeight() / 2 - 2, 4, 4);
								if (curPerson.collidesWith(
										curSprDirection.sprDirection, true)) {
									curPerson.direction = curPerson.down;
								}
							}
						} else {
							curPerson.defineCollisionRectangle(
									curPerson.getWidth() / 2 - 3,
									curPerson.getHeight() / 2 - 3, 5, 5);
						}

						if (curPerson.direction == curPerson.up) {
							if (curPerson.getY() <= curSprDirection.sprDirection
									.getY()
									+ curSprDirection.sprDirection.getHeight()
									&& curPerson.getY() >= curSprDirection.sprDirection
											.getY()) {
								curPerson.defineCollisionRectangle(
										curPerson.getWidth() / 2 - 2,
										curPerson.getHeight() / 2 - 2, 3, 3);
								if (curPerson.collidesWith(
										curSprDirection.sprDirection, true)) {
									curPerson.direction = curPerson.down;

								}
							}
						} else {
							curPerson.defineCollisionRectangle(
									curPerson.getWidth() / 2 - 3,
									curPerson.getHeight() / 2 - 3, 5, 5);
						}

						if (curPerson.direction == curPerson.down) {
							if (curPerson.getY() + curPerson.getHeight() >= curSprDirection.sprDirection
									.getY()
									&& curPerson.getY() + 2 > curSprDirection.sprDirection
											.getY()) {
								curPerson.defineCollisionRectangle(
										curPerson.getWidth() / 2 - 2,
										curPerson.getHeight() / 2 - 3, 4, 4);
								if (curPerson.collidesWith(
										curSprDirection.sprDirection, true)) {
									curPerson.direction = curPerson.down;
								}
							}
						} else {
							curPerson.defineCollisionRectangle(
									curPerson.getWidth() / 2 - 3,
									curPerson.getHeight() / 2 - 3, 5, 5);
						}
					}
					// --------------------------------------
					// UP DIRECTION
					// --------------------------------------
					if (vecDirection == vecDirectUp) {
						// Up arrows set the heading to up; the approach test for a right-moving
						// person subtracts 2 from its right edge.
						if (curPerson.direction == curPerson.right) {
							if (curPerson.getX() + (curPerson.getWidth() + 2) >= curSprDirection.sprDirection
									.getX()
									&& curPerson.getX() + curPerson.getWidth()
											- 2 < curSprDirection.sprDirection
											.getX()
											+ curSprDirection.sprDirection
													.getWidth()) {
								curPerson.defineCollisionRectangle(
										curPerson.getWidth() / 2 - 3,
										curPerson.getHeight() / 2 - 2, 4, 4);
								// For a right-moving person this test uses rectangles only, unlike
								// the pixel-level tests of the other headings.
								if (curPerson.collidesWith(
										curSprDirection.sprDirection, false)) {
									curPerson.direction = curPerson.up;
								}
							}
						} else {
							curPerson.defineCollisionRectangle(
									curPerson.getWidth() / 2 - 3,
									curPerson.getHeight() / 2 - 3, 5, 5);
						}

						if (curPerson.direction == curPerson.left) {
							if (curPerson.getX() <= curSprDirection.sprDirection
									.getX()
									+ curSprDirection.sprDirection.getWidth()
									&& curPerson.getX() >= curSprDirection.sprDirection
											.getX()) {
								curPerson.defineCollisionRectangle(
										curPerson.getWidth() / 2,
										curPerson.getHeight() / 2 - 2, 4, 4);
								if (curPerson.collidesWith(
										curSprDirection.sprDirection, true)) {
									curPerson.direction = curPerson.up;
								}
							}
						} else {
							curPerson.defineCollisionRectangle(
									curPerson.getWidth() / 2 - 3,
									curPerson.getHeight() / 2 - 3, 5, 5);
						}

						if (curPerson.direction == curPerson.up) {
							if (curPerson.getY() <= curSprDirection.sprDirection
									.getY()
									+ curSprDirection.sprDirection.getHeight()
									&& curPerson.getY() >= curSprDirection.sprDirection
											.getY()) {
								curPerson.defineCollisionRectangle(
										curPerson.getWidth() / 2 - 2,
										curPerson.getHeight() / 2 - 2, 3, 3);
								if (curPerson.collidesWith(
										curSprDirection.sprDirection, true)) {
									curPerson.direction = curPerson.up;
								}
							}
						} else {
							curPerson.defineCollisionRectangle(
									curPerson.getWidth() / 2 - 3,
									curPerson.getHeight() / 2 - 3, 5, 5);
						}

						if (curPerson.direction == curPerson.down) {
							if (curPerson.getY() + curPerson.getHeight() >= curSprDirection.sprDirection
									.getY()
									&& curPerson.getY() + 2 >= curSprDirection.sprDirection
											.getY()) {
								curPerson.defineCollisionRectangle(
										curPerson.getWidth() / 2 - 2,
										curPerson.getHeight() / 2 - 3, 4, 4);
								if (curPerson.collidesWith(
										curSprDirection.sprDirection, true)) {
									curPerson.direction = curPerson.up;
								}
							}
						} else {
							curPerson.defineCollisionRectangle(
									curPerson.getWidth() / 2 - 3,
									curPerson.getHeight() / 2 - 3, 5, 5);
						}
					}
					// --------------------------------------
					// LEFT DIRECTION
					// --------------------------------------
					if (vecDirection == vecDirectLeft) {
						// Left arrows set the heading to left; the right-moving approach allows 1
						// pixel instead of 2, with a rectangle starting at width / 2 - 2.
						if (curPerson.direction == curPerson.right) {
							if (curPerson.getX() + (curPerson.getWidth() + 1) >= curSprDirection.sprDirection
									.getX()
									&& curPerson.getX() + curPerson.getWidth() < curSprDirection.sprDirection
											.getX()
											+ curSprDirection.sprDirection
													.getWidth()) {
								curPerson.defineCollisionRectangle(
										curPerson.getWidth() / 2 - 2,
										curPerson.getHeight() / 2 - 2, 4, 4);
								if (curPerson.collidesWith(
										curSprDirection.sprDirection, true)) {
									curPerson.direction = curPerson.left;
								}
							}
						} else {
							curPerson.defineCollisionRectangle(
									curPerson.getWidth() / 2 - 3,
									curPerson.getHeight() / 2 - 3, 5, 5);
						}

						if (curPerson.direction == curPerson.left) {
							if (curPerson.getX() <= curSprDirection.sprDirection
									.getX()
									+ curSprDirection.sprDirection.getWidth()
									&& curPerson.getX() >= curSprDirection.sprDirection
											.getX()) {
								curPerson.defineCollisionRectangle(
										curPerson.getWidth() / 2,
										curPerson.getHeight() / 2 - 2, 4, 4);
								if (curPerson.collidesWith(
										curSprDirection.sprDirection, true)) {
									curPerson.direction = curPerson.left;
								}
							}
						} else {
							curPerson.defineCollisionRectangle(
									curPerson.getWidth() / 2 - 3,
									curPerson.getHeight() / 2 - 3, 5, 5);
						}

						if (curPerson.direction == curPerson.up) {
							if (curPerson.getY() <= curSprDirection.sprDirection
									.getY()
									+ curSprDirection.sprDirection.getHeight()
									&& curPerson.getY() >= curSprDirection.sprDirection
											.getY()) {
								curPerson.defineCollisionRectangle(
										curPerson.getWidth() / 2 - 2,
										curPerson.getHeight() / 2 - 2, 3, 3);
								if (curPerson.collidesWith(
										curSprDirection.sprDirection, true)) {
									curPerson.direction = curPerson.left;
								}
							}
						} else {
							curPerson.defineCollisionRectangle(
									curPerson.getWidth() / 2 - 3,
									curPerson.getHeight() / 2 - 3, 5, 5);
						}

						if (curPerson.direction == curPerson.down) {
							if (curPerson.getY() + curPerson.getHeight() >= curSprDirection.sprDirection
									.getY()
									&& curPerson.getY() + 2 > curSprDirection.sprDirection
											.getY()) {
								curPerson.defineCollisionRectangle(
										curPerson.getWidth() / 2 - 2,
										curPerson.getHeight() / 2 - 3, 4, 4);
								if (curPerson.collidesWith(
										curSprDirection.sprDirection, true)) {
									curPerson.direction = curPerson.left;
								}
							}
						} else {
							curPerson.defineCollisionRectangle(
									curPerson.getWidth() / 2 - 3,
									curPerson.getHeight() / 2 - 3, 5, 5);
						}
					}
					// --------------------------------------
					// RIGHT DIRECTION
					// --------------------------------------
					if (vecDirection == vecDirectRight) {
						// Right arrows set the heading to right, so a person already moving right
						// keeps its heading.
						if (curPerson.direction == curPerson.right) {
							if (curPerson.getX() + (curPerson.getWidth() + 1) >= curSprDirection.sprDirection
									.getX()
									&& curPerson.getX() + curPerson.getWidth() < curSprDirection.sprDirection
											.getX()
											+ curSprDirection.sprDirection
													.getWidth()) {
								curPerson.defineCollisionRectangle(
										curPerson.getWidth() / 2 - 3,
										curPerson.getHeight() / 2 - 2, 4, 4);
								if (curPerson.collidesWith(
										curSprDirection.sprDirection, true)) {
									curPerson.direction = curPerson.right;
								}
							}
						} else {
							curPerson.defineCollisionRectangle(
									curPerson.getWidth() / 2 - 3,
									curPerson.getHeight() / 2 - 3, 5, 5);
						}

						if (curPerson.direction == curPerson.left) {
							if (curPerson.getX() <= curSprDirection.sprDirection
									.getX()
									+ curSprDirection.sprDirection.getWidth()
									&& curPerson.getX() >= curSprDirection.sprDirection
											.getX()) {
								curPerson.defineCollisionRectangle(
										curPerson.getWidth() / 2,
										curPerson.getHeight() / 2 - 2, 4, 4);
								if (curPerson.collidesWith(
										curSprDirection.sprDirection, true)) {
									curPerson.direction = curPerson.right;
								}
							}
						} else {
							curPerson.defineCollisionRectangle(
									curPerson.getWidth() / 2 - 3,
									curPerson.getHeight() / 2 - 3, 5, 5);
						}

						if (curPerson.direction == curPerson.up) {
							if (curPerson.getY() <= curSprDirection.sprDirection
									.getY()
									+ curSprDirection.sprDirection.getHeight()
									&& curPerson.getY() >= curSprDirection.sprDirection
											.getY()) {
								curPerson.defineCollisionRectangle(
										curPerson.getWidth() / 2 - 2,
										curPerson.getHeight() / 2 - 1, 3, 3);
								if (curPerson.collidesWith(
										curSprDirection.sprDirection, true)) {
									curPerson.direction = curPerson.right;
								}
							}
						} else {
							curPerson.defineCollisionRectangle(
									curPerson.getWidth() / 2 - 3,
									curPerson.getHeight() / 2 - 3, 5, 5);
						}

						if (curPerson.direction == curPerson.down) {
							if (curPerson.getY() + curPerson.getHeight() >= curSprDirection.sprDirection
									.getY()
									&& curPerson.getY() + 2 >= curSprDirection.sprDirection
											.getY()) {
								curPerson.defineCollisionRectangle(
										curPerson.getWidth() / 2 - 2,
										curPerson.getHeight() / 2 - 3, 4, 4);
								if (curPerson.collidesWith(
										curSprDirection.sprDirection, true)) {
									curPerson.direction = curPerson.right;
								}
							}
						} else {
							curPerson.defineCollisionRectangle(
									curPerson.getWidth() / 2 - 3,
									curPerson.getHeight() / 2 - 3, 5, 5);
						}
					}
				}
			}
		}
	}

	/**
	 * Reveals the first hidden inactive arrow of vec when no other arrow is out, places it on the
	 * grid near the screen centre and hides the bar cursor so the direction keys move the arrow.
	 */
	public void activeElemInVector(Vector vec) {
		for (int j = 0; j < vec.size(); j++) {
			SpriteDirection curSprDirection = (SpriteDirection) vec.elementAt(j);
			if (!curSprDirection.getDirectionActivity()) {
				if (curSprDirection.sprDirection.isVisible() == false) {
					if (noVisible == false) {
						noVisible = true;
						curSprDirection.sprDirection.setPosition(LmX + iDispWidth / 2,
								iDispHeight / 2);
						// Integer division snaps the position to the 20-pixel grid: with LmX 30
						// and a 176 by 208 display the centre is 118, 104, which becomes 100, 100.
						curSprDirection.sprDirection.setPosition(
								(curSprDirection.sprDirection.getX() / 20) * 20,
								(curSprDirection.sprDirection.getY() / 20) * 20);
						curSprDirection.sprDirection.setVisible(true);
						curSprDirection.setDirectionActivity(true);
						// Inserting at index 0 puts the arrow first in the layer order, above the
						// people and the tile layer.
						efLm.insert(curSprDirection.sprDirection, 0);
						sprCursor.setCursorActivity(false);
						sprCursor.setVisible(false);
					}
				}
			}
		}
	}

	/**
	 * Moves every active arrow of vec one step in the named direction; the string is compared with
	 * equals, and any value other than down, up, left or right does nothing.
	 */
	public void moveDirectAndDeterminationVector(Vector vec, String direction) {

		if (direction.equals("down")) {
			for (int j = 0; j < vec.size(); j++) {
				SpriteDirection curSprDirection = (SpriteDirection) vec.elementAt(j);
				if (curSprDirection.getDirectionActivity()) {
					curSprDirection.movingSpriteDirectionDown();
				}
			}
		}
		if (direction.equals("up")) {
			for (int j = 0; j < vec.size(); j++) {
				SpriteDirection curSprDirection = (SpriteDirection) vec.elementAt(j);
				if (curSprDirection.getDirectionActivity()) {
					curSprDirection.movingSpriteDirectionUp();
				}
			}
		}
		if (direction.equals("left")) {
			for (int j = 0; j < vec.size(); j++) {
				SpriteDirection curSprDirection = (SpriteDirection) vec.elementAt(j);
				if (curSprDirection.getDirectionActivity()) {
					curSprDirection.movingSpriteDirectionLeft();
				}
			}
		}
		if (direction.equals("right")) {
			for (int j = 0; j < vec.size(); j++) {
				SpriteDirection curSprDirection = (SpriteDirection) vec.elementAt(j);
				if (curSprDirection.getDirectionActivity()) {
					curSprDirection.movingSpriteDirectionRight();
				}
			}
		}

	}
	/**
	 * Advances the four animated tiles together through seqAnimationPit; after the last frame, one
	 * call only resets indexAnim to 0, so that frame stays shown one more tick.
	 */
	public void animationTileLayer(){
		if(indexAnim < iVariables.seqAnimationPit.length){
			
			efTl.setAnimatedTile(Anim_Tile_11, iVariables.seqAnimationPit[indexAnim]);
			efTl.setAnimatedTile(Anim_Tile_18, iVariables.seqAnimationPit[indexAnim]);
			efTl.setAnimatedTile(Anim_Tile_17, iVariables.seqAnimationPit[indexAnim]);
			efTl.setAnimatedTile(Anim_Tile_20, iVariables.seqAnimationPit[indexAnim]);
			indexAnim += 1;
		}else{
			indexAnim = 0;
		}
	}
	/**
	 * Polls held keys for the free eye. Each test needs the key state to equal a single flag, so
	 * two keys held together match none and the eye stays put.
	 */
	public void keyDown() {

		int keyStates = getKeyStates();

		if (keyStates == GameCanvas.RIGHT_PRESSED) {
			movingFreeEyesSpriteRight();
		}

		if (keyStates == GameCanvas.LEFT_PRESSED) {
			movingFreeEyesSpriteLeft();
		}

		if (keyStates == GameCanvas.UP_PRESSED) {
			movingFreeEyesSpriteUp();
		}

		if (keyStates == GameCanvas.DOWN_PRESSED) {
			movingFreeEyesSpriteDown();
		}

	}

	/**
	 * One frame of play in a fixed order: camera, game-over check, turning on arrows, walking, bar
	 * handling, level end and the fire lockout. Turning runs before walking, so a heading changed
	 * here applies to this tick's step.
	 */
	private void engine() {

		if (bFreeEyes) {
			sprFreeEyes.setVisible(true);
			// The eye is placed first in the layer order, moved by the held keys, passed to
			// FreeEyes.free_Eyes together with the tile layer and layer manager, and then the
			// camera pans after it.
			efLm.insert(sprFreeEyes, 0);
			keyDown();
			FreeEyes.free_Eyes(sprFreeEyes, efTl, efLm);
			setViewWindowFreeEyes(sprFreeEyes, speedFreeEyes);

		} else {
			sprFreeEyes.setVisible(false);
			// Вызов функции камера по X
			setViewWindow_PosXY();
		}
		// --------------------------------------
		// Столкновение (бабушка - скаут)
		// --------------------------------------

		collisionGrandMamWithScout();
		// --------------------------------------
		// Функция столкновения с направляющими точками
		// --------------------------------------
		if (bGameOver != true) {
			// Turning is skipped once a grandmother-scout contact has set bGameOver.
			collizedWithDirection(vecGrandMam, vecDirectDown);
			collizedWithDirection(vecGrandMam, vecDirectLeft);
			collizedWithDirection(vecGrandMam, vecDirectRight);
			collizedWithDirection(vecGrandMam, vecDirectUp);

			collizedWithDirection(vecScoute, vecDirectDown);
			collizedWithDirection(vecScoute, vecDirectLeft);
			collizedWithDirection(vecScoute, vecDirectRight);
			collizedWithDirection(vecScoute, vecDirectUp);
		}
		// --------------------------------------
		// Функции движения Person и их
		// функционал
		// --------------------------------------
		if (bMoving) {
			// Each walking person is stepped and re-inserted at index 0; scouts are inserted after
			// the grandmothers, so they end up ahead of them in the layer order.
			for (int i = 0; i < vecGrandMam.size(); i++) {
				Person grandMother = (Person) vecGrandMam
						.elementAt(i);
				grandMother.searchTiled();
				grandMother.movePerson();
				efLm.insert(grandMother, 0);
				grandMother.failIntoPit();
				grandMother.searchTiledMagazine(vecGrandMam);

			}
			for (int i = 0; i < vecScoute.size(); i++) {
				Person curScoute = (Person) vecScoute
						.elementAt(i);
				curScoute.searchTiled();
				curScoute.movePerson();
				curScoute.pitForScoute();
				efLm.insert(curScoute, 0);
				curScoute.searchTiledMagazine(vecScoute);
			}
		}

		// --------------------------------------
		// Функция Finish
		// --------------------------------------
		
		determinateDirection();
		// Level end: once no grandmother remains, iDurationAnim counts ticks; a raised bYouWin
		// keeps this block from running.
		if (vecGrandMam.isEmpty() && bYouWin == false) {
			iDurationAnim++;
			if (iDurationAnim >= 15){
			animationTileLayer();
			}
			// At tick 55 the last level raises bYouWin and returns, which also skips the lockout
			// countdown for this tick; any other level loads the win image that paint() shows from
			// tick 60.
			if (iDurationAnim == 55) {

				if (iLevel == 15 && vecGrandMam.isEmpty()) {
					bYouWin = true;
					return;
				} else {
				sprYouWin = new EFSprite(
					"/res/framework/images/win.png",
					iDispWidth, iDispHeight);
				}
			}
			
			// At tick 100 the best score is stored, the level advances up to a maximum of 15, a
			// new highest level is saved under lastlevel, and the level is rebuilt with a fresh
			// timer.
			if (iDurationAnim == 100 && iLevel < 16) {
				putScore(iLevel, calculateScore());
				if(iLevel < 15){
				iLevel++;
				}
				// Midlet.lastLevelValue and the lastlevel setting are raised here only when iLevel
				// exceeds the stored value.
				if (iLevel > Midlet.lastLevelValue) {
					Midlet.lastLevelValue = iLevel;
					EMidlet.getInstance().getSettings().add(new KeyValuePair("lastlevel", Integer.toString(iLevel)));
				}
				// The old seconds counter is cancelled before this init() starts a new one.
				TimerHolder.getInstance().clearAll();
				bTimer = true;
				init();
				}
			
			
			}
		// Runs on the tick after bYouWin is raised: stores the final score, opens the you-win menu
		// and lowers bYouWin so these steps run once.
		if (bYouWin){
			bGameOver = true;
			sprScout.getTotalScore();
			LevelHolder.getInstance().getLevel(iLevel).setCurrentScore(calculateScore());
			LevelHolder.getInstance().getLevel(iLevel).saveLevelInfo();
			Action openMenu = new Action(this, "OPENMENU", "youwinscreen");
			openMenu.doAction();
			bYouWin = false;
		}				
		// --------------------------------------
		// Таймер
		// --------------------------------------
		if (iDuration <= 30 && iDuration > 0) {
			// Counts the fire lockout down by one per tick, from 30 to 0.
			iDuration--;
		} else if (iDuration == 1) {
			iDuration = 0;
		}
	}

	// --------------------------------------
	// Движение free eyes
	// --------------------------------------
	public void movingFreeEyesSpriteLeft() {
		if (sprFreeEyes.getX() > 0) {
			sprFreeEyes.move(-speedFreeEyes, 0);
		}
	}

	public void movingFreeEyesSpriteUp() {
		if (sprFreeEyes.getY() > 0) {
			sprFreeEyes.move(0, -speedFreeEyes);
		}
	}

	public void movingFreeEyesSpriteDown() {

		// Keeps the eye out of the bottom 20 pixels of the layer, the height of one tile row.
		if (sprFreeEyes.getY() + sprFreeEyes.getHeight() < efTl.getHeight() - 20) {
			sprFreeEyes.move(0, speedFreeEyes);
		}
	}

	public void movingFreeEyesSpriteRight() {
		if (sprFreeEyes.getX() + sprFreeEyes.getWidth() < efTl.getWidth()) {
			sprFreeEyes.move(speedFreeEyes, 0);
		}
	}

	// --------------------------------------
	// Painting at display
	// --------------------------------------
	public void paint(Graphics g) {
		// The same named font is set on every paint for the bar text and the level list.
		TextWriter.getInstance().setFont(TextWriter.getInstance().getFont("space"));

		if (finishLoading) {
			// Level 0 paints the level list, using the key state polled here.
			if (LevelHolder.getInstance().getCurrentLevel() == 0) {
				int keyStates = getKeyStates();
				levelSelect.getLevelList(g, keyStates);
			} else if (isPlay) {

				// The layer manager paints before setViewWindow, so the LmX computed this tick
				// takes effect from the next paint.
				efLm.paint(g, 0, 0);
				efLm.setViewWindow(LmX, 0, iDispWidth, iDispHeight);

				// Outside placement mode the plain bar is drawn; in it, the slot under the cursor
				// is highlighted while it still has arrows, and the start slot always is.
				if (bStart != true) {
					g.drawImage(ImageHandler.getInstance().getImage("/res/framework/images/gameImages/bar.png"), 0, iDispHeight - 20, 0);
				} else {
					if (sprCursor.getX() == 0) {
						if (iCountRight > 0) {
							g.drawImage(ImageHandler.getInstance().getImage("/res/framework/images/gameImages/bar_right.png"), 0, iDispHeight - 20, 0);		
						} else {
							g.drawImage(ImageHandler.getInstance().getImage("/res/framework/images/gameImages/bar.png"),0, iDispHeight - 20,0);	
						}
					}
					if (sprCursor.getX() == 25) {
						if (iCountDown > 0) {
							g.drawImage(ImageHandler.getInstance().getImage("/res/framework/images/gameImages/bar_down.png"), 0, iDispHeight - 20,0);
						} else {
							g.drawImage(ImageHandler.getInstance().getImage("/res/framework/images/gameImages/bar.png"),0, iDispHeight - 20,0);	
						}
					}
					if (sprCursor.getX() == 50) {
						if (iCountLeft > 0) {
							g.drawImage(ImageHandler.getInstance().getImage("/res/framework/images/gameImages/bar_left.png"), 0, iDispHeight - 20,	0);
						} else {
							g.drawImage(ImageHandler.getInstance().getImage("/res/framework/images/gameImages/bar.png"),0, iDispHeight - 20,0);	
						}
					}
					if (sprCursor.getX() == 75) {
						if (iCountUp > 0) {
							g.drawImage(ImageHandler.getInstance().getImage("/res/framework/images/gameImages/bar_up.png"), 0, iDispHeight - 20, 0);
						} else {
							g.drawImage(ImageHandler.getInstance().getImage("/res/framework/images/gameImages/bar.png"),0, iDispHeight - 20,0);
						}
					}
					if (sprCursor.getX() == 100) {
						g.drawImage(ImageHandler.getInstance().getImage("/res/framework/images/gameImages/bar_start.png"), 0, iDispHeight - 20,0);
					}
				}

				// Remaining counts are drawn beside the slot images in bar order, right, down,
				// left, up, then the localised start label.
				TextWriter.getInstance().drawText(g, "x" + iCountRight, 14,
						iDispHeight - 12);
				TextWriter.getInstance().drawText(g, "x" + iCountDown, 38,
						iDispHeight - 12);
				TextWriter.getInstance().drawText(g, "x" + iCountLeft, 64,
						iDispHeight - 12);
				TextWriter.getInstance().drawText(g, "x" + iCountUp, 89,
						iDispHeight - 12);
				TextWriter.getInstance().drawText(g, LocalizationSupport.getMessage("start"), 102,
						iDispHeight - 12);
				sprCursor.paint(g);
				// The win overlay shows from tick 60 on levels other than 15, after engine()
				// created sprYouWin at tick 55.
				if (iDurationAnim >= 60 && iLevel != 15) {
					sprYouWin.paint(g);

				}
			}
		}
	}

	// --------------------------------------
	// Processing key input
	// --------------------------------------
	public void tick() {

		// Frame update: level 0 sends polled keys to levelSelect, and play levels run engine()
		// once per call.
		if (finishLoading) {
			// update keys
			// update screens
			if (LevelHolder.getInstance().getCurrentLevel() == 0 || !finishLoading) {
				int keyStates = getKeyStates();
				isPlay = false;
				levelSelect.keyDownInLevelSelect(keyStates);
				return;
			} else if (isPlay) {
				// Clearing bTimer means an init() reached during play keeps the running timer;
				// only the level-advance path sets it true again before its own init().
				bTimer = false;
				engine();
			}
		}

	}
	 
	 /**
	  * Reads the stored score for level from settings under "scorelevel" plus the number; a
	  * missing or unreadable value, or any exception on the way, gives 0.
	  */
	 public static int getScore(int level) {
			int score = 0;
			try {
				score = Integer.parseInt(EMidlet.getInstance().getSettings().get("scorelevel" + level));
			} catch (Exception ex) {
			}
			return score;
		}

		/**
		 * Keeps the best score per level: the stored value, read as in getScore(), is replaced
		 * only by a strictly higher score, so an equal or lower score is not written.
		 */
		public static void putScore(int level, int score) {
			Settings settings = EMidlet.getInstance().getSettings();
			String id = "scorelevel" + level;

			int lastBest = 0;
			try {
				lastBest = Integer.parseInt(settings.get(id));
			} catch (Exception ex) {
			}
			if (score > lastBest) {
				settings.add(new KeyValuePair(id, Integer.toString(score)));
			}
		}

}
