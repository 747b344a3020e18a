/*
 * Runs one level of a collecting game: startLevel lays out ground entities, pickups, the quota and
 * the countdown, and each paint call draws the frame for the current scene state. State 1 pans the
 * view across the playfield and ends in a widening white wipe, state 2 is play with a one-second
 * countdown, and state 3 holds the pickups frozen briefly. handleKey sets the player's direction
 * and walk state and, on fire after a win or loss, finds the score's rank in a five-slot
 * high-score table. Most state is static and shared with GameLoop, EntityManager, PickupManager
 * and BeachCanvas.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Most fields are static, so any GameScene instances share them: the result flags, scroll offsets,
 * scene state, timeLeft, collected and score. The wipe, scroll phase, pause count, skip flag,
 * result latch, timer base and the three helper objects belong to each instance.
 */
public final class GameScene {

    // --- Scene state ---
    static int animStage;
    /**
     * lost and won pick the result screen in drawBackground, which then draws none of the play
     * layers. In handleKey they decide whether fire goes on to the high-score step. startLevel
     * clears both.
     */
    static boolean lost;
    static boolean won;
    private boolean resultImageShown;

    // --- Scroll offsets ---
    static int scrollX;
    /**
     * Both offsets are 0 when startLevel builds the layout, so every entity and pickup is created
     * with zero offsets. paint shifts the sea image by them. The pan in state 1 moves them in
     * steps of 8, and the end of the pan fixes them at -screenWidth and -screenHeight / 2 for
     * play.
     */
    static int scrollY;

    // --- Scroll phases ---
    private int scrollPhase;
    static boolean introShown = false;

    // --- Scroll animation variables ---
    private int wipeX = BeachCanvas.screenWidth / 2 - 1;
    /**
     * The wipe starts as a 1 by 1 square at the screen centre and grows by 8 pixels on every side
     * each frame. paint puts all four values back to these starting ones when the wipe ends,
     * because startLevel does not reset them.
     */
    private int wipeY = BeachCanvas.screenHeight / 2 - 1;
    private int wipeWidth = 1;
    private int wipeHeight = 1;

    // --- Dimensions / coordinates ---
    private static int canvasHeight;
    /**
     * These set the size of the white fill at the top of paint. They are recomputed from the
     * scroll offsets only in startLevel and at the end of the pan. With a 176 by 208 screen they
     * are 528 by 416 during the pan and 352 by 312 in play.
     */
    private static int canvasWidth;
    /**
     * Only its tick counter is read here, to time the crab poses in drawPlayer. The player's
     * position, direction, frame and walk state are static fields of GameLoop.
     */
    private GameLoop loop;

    /**
     * Scene state: 1 is the opening pan, 2 is play, and 3 is the freeze hold that paint turns back
     * into 2 by itself. startLevel sets 1. Any other value draws only the background layers and,
     * if shown, the level card.
     */
    static int state;

    // --- Timer / score ---
    private long lastSecondTick = 0;
    /**
     * lastSecondTick is the time at which the last second was taken off timeLeft. currentTime only
     * holds the reading taken in the current frame.
     */
    private long currentTime = 0;
    /**
     * Counts frames while animStage is 4 or more. It is static and startLevel does not clear it,
     * so a count cut short by a level start carries into the next stage.
     */
    private static int frameCount = 0;
    /**
     * Seconds left in the level. startLevel sets it, and paint lowers it by at most one per frame
     * in states 2 and 3. The timeLeft > 0 guard stops it at 0.
     */
    static int timeLeft;
    static int collected;
    /**
     * score carries across levels because startLevel never sets it. resetScore is the only place
     * in this file that zeroes it, and handleKey ranks it against the high-score table.
     */
    static int score;

    // --- Animation data ---
    static boolean playerInFront;

    // --- Walk speed: 2, or 3 once the boots are collected ---
    static int speed = 2;
    static boolean bootsCollected;

    // --- Level card data ---
    static boolean showingLevelCard;
    private int pauseTicks = 0;

    /**
     * The index, 0 to 4, of the high-score slot the current score takes. handleKey sets it just
     * before opening the high-score form.
     */
    static int highScoreRank;
    /**
     * Holds levelNumber and quota for the current level and draws the pickups through
     * updatePickups. The pickup list itself is the static PickupManager.pickups.
     */
    PickupManager level;
    private EntityManager scenery;
    /**
     * Fire sets this during the pan. paint then jumps the pan straight to its wipe and clears the
     * flag when the wipe ends.
     */
    private boolean skipRequested = false;

    /**
     * Only creates the helpers. Nothing is laid out and no timer runs until startLevel is called.
     */
    public GameScene() {
        this.loop = new GameLoop();
        this.scenery = new EntityManager();
        this.level = new PickupManager();
    }

    /**
     * Resets the scene for levelNumber and builds its entities and pickups. Only levels 1 to 10
     * have layouts. Any other number leaves no pickups, timeLeft at 0 and quota as the
     * previous level left it, although level.levelNumber still takes the number. The score is not
     * touched here.
     */
    final void startLevel(int levelNumber) {
        // Reset
        lost = false;
        won = false;
        collected = 0;
        // The timer base is zeroed here and set to the current time at the end of startLevel,
        // after the layout has been built.
        lastSecondTick = 0;
        currentTime = 0;
        timeLeft = 0;
        // Putting animStage back to 3 stops the stage countdown in drawBackground, which counts
        // only while animStage is 4 or more.
        animStage = 3;
        playerInFront = false;
        // State 1 with scrollPhase 1 makes every level, including a restart, open with the full
        // pan. handleKey will not start a walk while the scene state is 1.
        state = 1;
        scrollPhase = 1;
        scrollX = 0;
        scrollY = 0;
        // With both offsets at 0, the fill is three screens wide and two screens high, which
        // covers the area the pan crosses.
        canvasWidth = 3 * BeachCanvas.screenWidth + scrollX;
        canvasHeight = 2 * BeachCanvas.screenHeight + scrollY;

        // Set player start position
        GameLoop.playerHitBox = new Rect(88, 115, 23, 5);
        // The hit box and draw box start at fixed coordinates. drawPlayer later copies the player
        // position into playerBox, but only in the standing state.
        GameLoop.playerBox = new Rect(88, 105, 23, 34);
        // Centres the sprite on the screen. With a 176 by 208 screen, playerX is 88 - 11 = 77 and
        // playerY is 104 - 16 = 88.
        GameLoop.playerX = BeachCanvas.screenWidth / 2 - 11;
        GameLoop.playerY = BeachCanvas.screenHeight / 2 - 16;
        // GameLoop.state 1 is the standing pose, so a crab bite (state 3) still running from the
        // last level ends here. Direction 4 with frame 1 is a pose drawPlayer has a case for.
        GameLoop.state = 1;
        GameLoop.direction = 4;
        GameLoop.frame = 1;

        // Load ground platforms
        EntityManager.entities.removeAllElements();
        // The entity list is emptied first because startLevel also runs on each restart from the
        // level card. Without the clear, every run would add another 18 entities on top of the
        // last ones. Each entity takes the current scrollX and scrollY, which are both 0 here.
        EntityManager.entities.addElement(new Entity(scrollX, 394, scrollY, 0, 134, 245, 7));
        EntityManager.entities.addElement(new Entity(scrollX, 292, scrollY, 342, 60, 94, 3));
        EntityManager.entities.addElement(new Entity(scrollX, 100, scrollY, 204, 60, 94, 3));
        EntityManager.entities.addElement(new Entity(scrollX, 200, scrollY, 4, 55, 24, 6));
        EntityManager.entities.addElement(new Entity(scrollX, 175, scrollY, 342, 52, 77, 4));
        EntityManager.entities.addElement(new Entity(scrollX, 10, scrollY, 5, 52, 77, 4));
        EntityManager.entities.addElement(new Entity(scrollX, 52, scrollY, 343, 52, 77, 4));
        EntityManager.entities.addElement(new Entity(scrollX, 346, scrollY, 201, 52, 77, 4));
        EntityManager.entities.addElement(new Entity(scrollX, 235, scrollY, 286, 55, 24, 6));
        EntityManager.entities.addElement(new Entity(scrollX, 10, scrollY, 130, 65, 47, 2));
        EntityManager.entities.addElement(new Entity(scrollX, 198, scrollY, 108, 72, 64, 1));
        EntityManager.entities.addElement(new Entity(scrollX, 436, scrollY, 322, 72, 64, 1));
        EntityManager.entities.addElement(new Entity(scrollX, 316, scrollY, 84, 72, 64, 1));
        EntityManager.entities.addElement(new Entity(scrollX, 5, scrollY, 260, 46, 26, 5));
        EntityManager.entities.addElement(new Entity(scrollX, 115, scrollY, 63, 46, 26, 5));
        EntityManager.entities.addElement(new Entity(scrollX, 325, scrollY, 1, 46, 26, 5));
        EntityManager.entities.addElement(new Entity(scrollX, 110, scrollY, 4, 55, 24, 6));
        EntityManager.entities.addElement(new Entity(scrollX, 203, scrollY, 214, 46, 26, 5));
        // Create pickups for each level
        // Pickups are cleared for the same reason, before the level's set is added.
        PickupManager.pickups.removeAllElements();
        // The level card and the fire-key restart both read the level number kept here.
        level.levelNumber = levelNumber;
        // Each case repeats collected = 0, then sets quota and timeLeft before adding its pickups.
        // Every pickup takes the same zero scroll offsets as the entities.
        switch (levelNumber) {
            case 1:
                // Reset pickup counter
                collected = 0;
                // quota is the level number plus 4 in every level. timeLeft grows by 5
                // from 25 to 45 over levels 1 to 5 and stays at 45 after that. Every level creates
                // at least quota pickups: 5 for level 1 up to 21 for levels 9 and 10.
                level.quota = 5;
                timeLeft = 25;
                // Add pickups
                PickupManager.pickups.addElement(new Pickup(scrollX, 303, scrollY, 253, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 346, scrollY, 180, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 346, scrollY, 300, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 400, scrollY, 201, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 400, scrollY, 240, 17, 11, 1));
                break;
            case 2:
                collected = 0;
                level.quota = 6;
                timeLeft = 30;
                // Level 2 builds 8 pickups for a quota of 6, leaving 2 spare.
                PickupManager.pickups.addElement(new Pickup(scrollX, 303, scrollY, 253, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 292, scrollY, 174, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 346, scrollY, 180, 17, 11, 2));
                PickupManager.pickups.addElement(new Pickup(scrollX, 346, scrollY, 300, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 400, scrollY, 201, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 400, scrollY, 240, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 176, scrollY, 160, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 176, scrollY, 260, 15, 14, 2));
                break;
            case 3:
                collected = 0;
                level.quota = 7;
                timeLeft = 35;
                // Level 3 builds 10 pickups for a quota of 7, leaving 3 spare.
                PickupManager.pickups.addElement(new Pickup(scrollX, 303, scrollY, 253, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 292, scrollY, 174, 15, 14, 2));
                PickupManager.pickups.addElement(new Pickup(scrollX, 176, scrollY, 160, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 176, scrollY, 260, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 246, scrollY, 79, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 346, scrollY, 180, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 346, scrollY, 300, 17, 11, 2));
                PickupManager.pickups.addElement(new Pickup(scrollX, 400, scrollY, 201, 17, 15, 3));
                PickupManager.pickups.addElement(new Pickup(scrollX, 124, scrollY, 124, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 400, scrollY, 240, 17, 11, 1));
                break;
            case 4:
                collected = 0;
                level.quota = 8;
                timeLeft = 40;
                // Level 4 builds 14 pickups for a quota of 8. Its 40 seconds make it the last
                // level below the 45-second limit.
                PickupManager.pickups.addElement(new Pickup(scrollX, 176, scrollY, 160, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 176, scrollY, 260, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 124, scrollY, 124, 15, 14, 2));
                PickupManager.pickups.addElement(new Pickup(scrollX, 246, scrollY, 79, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 276, scrollY, 24, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 111, scrollY, 310, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 137, scrollY, 367, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 237, scrollY, 363, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 303, scrollY, 253, 15, 14, 2));
                PickupManager.pickups.addElement(new Pickup(scrollX, 292, scrollY, 174, 15, 14, 2));
                PickupManager.pickups.addElement(new Pickup(scrollX, 400, scrollY, 240, 15, 14, 2));
                PickupManager.pickups.addElement(new Pickup(scrollX, 346, scrollY, 180, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 346, scrollY, 300, 15, 14, 2));
                PickupManager.pickups.addElement(new Pickup(scrollX, 246, scrollY, 79, 17, 15, 3));
                break;
            case 5:
                collected = 0;
                level.quota = 9;
                timeLeft = 45;
                // Level 5 builds 14 pickups for a quota of 9. Its 45 seconds are kept by every
                // later level.
                PickupManager.pickups.addElement(new Pickup(scrollX, 86, scrollY, 30, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 237, scrollY, 363, 10, 16, 4));
                PickupManager.pickups.addElement(new Pickup(scrollX, 124, scrollY, 124, 15, 14, 2));
                PickupManager.pickups.addElement(new Pickup(scrollX, 176, scrollY, 160, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 176, scrollY, 260, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 400, scrollY, 201, 15, 14, 2));
                PickupManager.pickups.addElement(new Pickup(scrollX, 403, scrollY, 386, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 100, scrollY, 73, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 500, scrollY, 300, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 70, scrollY, 173, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 80, scrollY, 224, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 276, scrollY, 24, 15, 14, 2));
                PickupManager.pickups.addElement(new Pickup(scrollX, 303, scrollY, 253, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 400, scrollY, 240, 17, 15, 3));
                break;
            case 6:
                collected = 0;
                level.quota = 10;
                timeLeft = 45;
                // Level 6 builds 17 pickups for a quota of 10, leaving 7 spare.
                PickupManager.pickups.addElement(new Pickup(scrollX, 80, scrollY, 224, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 111, scrollY, 310, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 57, scrollY, 301, 15, 14, 2));
                PickupManager.pickups.addElement(new Pickup(scrollX, 137, scrollY, 367, 15, 14, 2));
                PickupManager.pickups.addElement(new Pickup(scrollX, 303, scrollY, 253, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 2, scrollY, 367, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, -3, scrollY, 68, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 237, scrollY, 363, 10, 16, 4));
                PickupManager.pickups.addElement(new Pickup(scrollX, 70, scrollY, 173, 15, 14, 2));
                PickupManager.pickups.addElement(new Pickup(scrollX, 176, scrollY, 160, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 86, scrollY, 30, 17, 11, 5));
                PickupManager.pickups.addElement(new Pickup(scrollX, 100, scrollY, 73, 15, 14, 2));
                PickupManager.pickups.addElement(new Pickup(scrollX, 124, scrollY, 124, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 403, scrollY, 386, 15, 14, 2));
                PickupManager.pickups.addElement(new Pickup(scrollX, 176, scrollY, 260, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 276, scrollY, 24, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 246, scrollY, 79, 17, 11, 1));
                break;
            case 7:
                collected = 0;
                level.quota = 11;
                timeLeft = 45;
                // Level 7 builds 17 pickups for a quota of 11, leaving 6 spare.
                PickupManager.pickups.addElement(new Pickup(scrollX, 86, scrollY, 30, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, -3, scrollY, 68, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 176, scrollY, 160, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 176, scrollY, 260, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 303, scrollY, 253, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 292, scrollY, 174, 15, 14, 2));
                PickupManager.pickups.addElement(new Pickup(scrollX, 276, scrollY, 24, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 237, scrollY, 363, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 403, scrollY, 386, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 500, scrollY, 300, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 57, scrollY, 301, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 400, scrollY, 240, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 246, scrollY, 79, 15, 14, 2));
                PickupManager.pickups.addElement(new Pickup(scrollX, 100, scrollY, 73, 15, 14, 2));
                PickupManager.pickups.addElement(new Pickup(scrollX, 70, scrollY, 173, 17, 15, 3));
                PickupManager.pickups.addElement(new Pickup(scrollX, 80, scrollY, 224, 15, 14, 2));
                PickupManager.pickups.addElement(new Pickup(scrollX, 137, scrollY, 367, 15, 14, 2));
                break;
            case 8:
                collected = 0;
                level.quota = 12;
                timeLeft = 45;
                // Level 8 builds 19 pickups for a quota of 12, leaving 7 spare.
                PickupManager.pickups.addElement(new Pickup(scrollX, 86, scrollY, 30, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, -3, scrollY, 68, 15, 14, 2));
                PickupManager.pickups.addElement(new Pickup(scrollX, 500, scrollY, 300, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 276, scrollY, 24, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 2, scrollY, 367, 10, 16, 4));
                PickupManager.pickups.addElement(new Pickup(scrollX, 57, scrollY, 301, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 237, scrollY, 363, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 403, scrollY, 386, 17, 15, 3));
                PickupManager.pickups.addElement(new Pickup(scrollX, 70, scrollY, 173, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 80, scrollY, 224, 15, 14, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 303, scrollY, 253, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 246, scrollY, 79, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 124, scrollY, 124, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 176, scrollY, 160, 15, 14, 2));
                PickupManager.pickups.addElement(new Pickup(scrollX, 176, scrollY, 260, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 400, scrollY, 201, 15, 14, 2));
                PickupManager.pickups.addElement(new Pickup(scrollX, 276, scrollY, 24, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 137, scrollY, 367, 15, 14, 2));
                PickupManager.pickups.addElement(new Pickup(scrollX, 100, scrollY, 73, 15, 14, 2));
                break;
            case 9:
                collected = 0;
                level.quota = 13;
                timeLeft = 45;
                // Level 9 builds 21 pickups for a quota of 13, the widest margin at 8 spare.
                PickupManager.pickups.addElement(new Pickup(scrollX, 137, scrollY, 367, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 303, scrollY, 253, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 292, scrollY, 174, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 86, scrollY, 30, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, -3, scrollY, 68, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 237, scrollY, 363, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 176, scrollY, 160, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 176, scrollY, 260, 15, 14, 2));
                PickupManager.pickups.addElement(new Pickup(scrollX, 70, scrollY, 173, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 403, scrollY, 386, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 246, scrollY, 79, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 500, scrollY, 300, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 276, scrollY, 24, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 80, scrollY, 224, 17, 15, 3));
                PickupManager.pickups.addElement(new Pickup(scrollX, 100, scrollY, 73, 15, 14, 2));
                PickupManager.pickups.addElement(new Pickup(scrollX, 2, scrollY, 367, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 400, scrollY, 201, 15, 14, 2));
                PickupManager.pickups.addElement(new Pickup(scrollX, 400, scrollY, 240, 17, 8, 5));
                PickupManager.pickups.addElement(new Pickup(scrollX, 237, scrollY, 363, 15, 14, 2));
                PickupManager.pickups.addElement(new Pickup(scrollX, 111, scrollY, 310, 17, 11, 2));
                PickupManager.pickups.addElement(new Pickup(scrollX, 346, scrollY, 180, 15, 14, 2));
                break;
            case 10:
                collected = 0;
                level.quota = 14;
                timeLeft = 45;
                // Level 10 builds 21 pickups for a quota of 14, leaving 7 spare.
                PickupManager.pickups.addElement(new Pickup(scrollX, 80, scrollY, 224, 15, 14, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 292, scrollY, 174, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 86, scrollY, 30, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, -3, scrollY, 68, 17, 15, 3));
                PickupManager.pickups.addElement(new Pickup(scrollX, 237, scrollY, 363, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 70, scrollY, 173, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 346, scrollY, 300, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 400, scrollY, 201, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 403, scrollY, 386, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 246, scrollY, 79, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 100, scrollY, 73, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 2, scrollY, 367, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 500, scrollY, 300, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 276, scrollY, 24, 10, 16, 4));
                PickupManager.pickups.addElement(new Pickup(scrollX, 124, scrollY, 124, 15, 14, 2));
                PickupManager.pickups.addElement(new Pickup(scrollX, 176, scrollY, 160, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 176, scrollY, 260, 17, 11, 1));
                PickupManager.pickups.addElement(new Pickup(scrollX, 111, scrollY, 310, 17, 11, 2));
                PickupManager.pickups.addElement(new Pickup(scrollX, 346, scrollY, 180, 15, 14, 2));
                PickupManager.pickups.addElement(new Pickup(scrollX, 400, scrollY, 240, 15, 14, 2));
                PickupManager.pickups.addElement(new Pickup(scrollX, 137, scrollY, 367, 15, 14, 2));
        }

        // Clearing the card here lets a restart from the card show the new level straight away.
        showingLevelCard = false;
        // The countdown base is taken at the end of setup, but paint takes no seconds during the
        // pan. Because paint takes at most one second per frame and then restarts the base from
        // that frame, the whole pan costs at most one second when play begins.
        lastSecondTick = System.currentTimeMillis();
    }

    /**
     * startLevel never touches score, so it accumulates from level to level until this is called.
     */
    static void resetScore() {
        score = 0;
    }

    // --- Drawing / main paint loop ---

    public final void paint(Graphics graphics) {
        // The white fill covers canvasWidth by canvasHeight from the origin, which is larger than
        // the screen. This clears whatever the last frame left before the layers are drawn.
        graphics.setColor(0xFF, 0xFF, 0xFF);
        graphics.fillRect(0, 0, canvasWidth, canvasHeight);
        BeachCanvas.drawBackground(graphics);
        // Anchor 20 is Graphics.TOP | Graphics.LEFT, used for every image in this file. The sea
        // image sits at x 394 in playfield terms and follows both scroll offsets.
        graphics.drawImage(BeachCanvas.seaImage, 394 + scrollX, scrollY, 20);
        // Each branch draws its own layers. The level card is painted after the switch, so it
        // covers whichever state was drawn.
        switch (state) {
            case 1: {
                // All items frozen during scroll
                for (int idx = 0; idx < PickupManager.pickups.size(); idx++) {
                    ((Pickup) PickupManager.pickups.elementAt(idx)).state = 3;
                }

                Graphics gfx = graphics;
                GameScene self = this;
                // Forcing phase 4 with scrollY at 1 makes phase 4's scrollY < 0 test fail, so the
                // wipe starts at once. Both assignments repeat each frame until the wipe finishes
                // and clears skipRequested.
                if (skipRequested) {
                    self.scrollPhase = 4;
                    scrollY = 1;
                }
                switch (self.scrollPhase) {
                    case 1:
                        // Phase 1 pans left by 8 per frame until scrollX reaches -2 * screenWidth.
                        // With a 176 pixel screen that takes 44 frames to reach -352, and the 45th
                        // frame only switches to phase 2. If the bound is not a multiple of 8, it
                        // is passed by up to 7 pixels.
                        if (scrollX > -2 * BeachCanvas.screenWidth) {
                            scrollX -= 8;
                        } else {
                            self.scrollPhase = 2;
                        }
                        EntityManager.updateEntities(gfx);
                        EntityManager.drawEntities(gfx);
                        self.level.updatePickups(gfx);
                        break;
                    case 2:
                        // Phase 2 pans the same way until scrollY reaches -screenHeight, which
                        // takes 26 steps with a 208 pixel screen.
                        if (scrollY > -BeachCanvas.screenHeight) {
                            scrollY -= 8;
                        } else {
                            self.scrollPhase = 3;
                        }
                        EntityManager.updateEntities(gfx);
                        EntityManager.drawEntities(gfx);
                        self.level.updatePickups(gfx);
                        break;
                    case 3:
                        // Phase 3 brings scrollX back to 0 in steps of 8. An overshoot from phase
                        // 1 leaves it up to 7 pixels past 0, and the end of the pan overwrites
                        // that value anyway.
                        if (scrollX < 0) {
                            scrollX += 8;
                        } else {
                            self.scrollPhase = 4;
                        }
                        EntityManager.updateEntities(gfx);
                        EntityManager.drawEntities(gfx);
                        self.level.updatePickups(gfx);
                        break;
                    case 4:
                        // Phase 4 brings scrollY back to 0. Once scrollY is 0 or more, the
                        // entities and pickups are no longer drawn and the wipe takes over on top
                        // of the background layers.
                        if (scrollY < 0) {
                            scrollY += 8;
                            EntityManager.updateEntities(gfx);
                            EntityManager.drawEntities(gfx);
                            self.level.updatePickups(gfx);
                        } else {
                            // The wipe runs while wipeY is above -30. Starting from 103 on a 208
                            // pixel screen, that is 17 frames, after which the square is 1 + 16 *
                            // 17 = 273 pixels wide and wipeY is -33. The next frame takes the else
                            // branch.
                            if (self.wipeY > -30) {
                                gfx.setColor(0xFF, 0xFF, 0xFF);
                                gfx.fillRect(self.wipeX, self.wipeY, self.wipeWidth, self.wipeHeight);
                                self.wipeX -= 8;
                                self.wipeY -= 8;
                                self.wipeWidth += 16;
                                self.wipeHeight += 16;
                            } else {
                                self.wipeX = BeachCanvas.screenWidth / 2 - 1;
                                self.wipeY = BeachCanvas.screenHeight / 2 - 1;
                                self.wipeWidth = 1;
                                self.wipeHeight = 1;
                                // Play uses a fixed view one screen in from the left and half a
                                // screen down, whatever offsets the pan or a skip left behind.
                                // canvasWidth and canvasHeight are then recomputed from these
                                // offsets.
                                scrollX = -BeachCanvas.screenWidth;
                                scrollY = -BeachCanvas.screenHeight / 2;
                                canvasWidth = 3 * BeachCanvas.screenWidth + scrollX;
                                canvasHeight = 2 * BeachCanvas.screenHeight + scrollY;
                                int idx = 0;
                                // Every pickup the pan froze is set back to state 1 here, so play
                                // starts with all of them live.
                                while (idx < PickupManager.pickups.size()) {
                                    ((Pickup) PickupManager.pickups.elementAt(idx)).state = 1;
                                    idx++;
                                }
                                // Clearing skipRequested before leaving state 1 keeps a skip from
                                // cutting short the next level's pan.
                                self.skipRequested = false;
                                state = 2;
                            }
                        }
                        break;
                }
                // The font image is drawn through a 126 by 9 clip near the bottom edge, so only
                // one strip of it shows, and the clip is widened again straight after. The same
                // strip is drawn on the level card and on both result screens.
                gfx.setClip(24, BeachCanvas.screenHeight - 15, 126, 9);
                gfx.drawImage(BeachCanvas.fontImage, 24, BeachCanvas.screenHeight - 15 - 181, 20);
                gfx.setClip(0, 0, BeachCanvas.screenWidth, BeachCanvas.screenHeight);
            }
            break;
            case 2:
                GameLoop.updateProbe();
                drawBackground(graphics);
                try {
                    currentTime = System.currentTimeMillis();
                    // A second is taken when at least 1000 ms have passed and time remains. The
                    // base moves to the current time rather than forward by 1000. So a frame that
                    // arrives at 1040 ms starts the next second from there, and slow frames make
                    // seconds last longer.
                    if (currentTime - lastSecondTick >= 1000 && timeLeft > 0) {
                        timeLeft--;
                        lastSecondTick = System.currentTimeMillis();
                    }
                } catch (Exception ex) {
                    System.out.println("TIME ERROR IN DRAW1" + ex);
                }
                break;
            case 3:
                // This is a 25-frame hold with pickups frozen; the timer and player drawing keep
                // running. pauseTicks is cleared only on leaving, so each entry into state 3 lasts
                // 25 frozen frames plus the one frame that unfreezes and returns to state 2. Items
                // already collected (states 4 and 5) are left to fade and be removed.
                if (pauseTicks < 25) {
                    pauseTicks++;
                    for (int idx = 0; idx < PickupManager.pickups.size(); idx++) {
                        Pickup pickup;
                        if ((pickup = (Pickup) PickupManager.pickups.elementAt(idx)).state != 4 && pickup.state != 5) {
                            pickup.state = 3;
                        }
                    }
                } else {
                    for (int idx = 0; idx < PickupManager.pickups.size(); idx++) {
                        Pickup pickup;
                        if ((pickup = (Pickup) PickupManager.pickups.elementAt(idx)).state != 4 && pickup.state != 5) {
                            pickup.state = 1;
                        }
                    }
                    state = 2;
                    pauseTicks = 0;
                }
                GameLoop.updateProbe();
                drawBackground(graphics);
                try {
                    currentTime = System.currentTimeMillis();
                    if (currentTime - lastSecondTick >= 1000 && timeLeft > 0) {
                        timeLeft--;
                        lastSecondTick = System.currentTimeMillis();
                    }
                } catch (Exception ex) {
                    System.out.println("TIME ERROR IN DRAW2" + ex);
                }
                break;
        }
        // The card uses hard-coded 176 by 208 sizes rather than the screen fields. It is drawn
        // last, over the frame of whatever scene state is active.
        if (showingLevelCard) {
            graphics.setColor(204, 213, 43);
            graphics.fillRect(0, 0, 176, 208);
            graphics.drawImage(BeachCanvas.seaImage, 42, 0, 20);
            graphics.setClip(50, 104, 58, 11);
            graphics.drawImage(BeachCanvas.fontImage, 50, -110, 20);
            graphics.setClip(0, 0, BeachCanvas.screenWidth, BeachCanvas.screenHeight);
            // Draws levelNumber to the right of x 104. drawLevelNumber ignores its y argument and
            // uses 104.
            drawLevelNumber(104, 104, graphics);
            graphics.setClip(24, BeachCanvas.screenHeight - 15, 126, 9);
            graphics.drawImage(BeachCanvas.fontImage, 24, BeachCanvas.screenHeight - 15 - 181, 20);
            graphics.setClip(0, 0, BeachCanvas.screenWidth, BeachCanvas.screenHeight);
        }
    }

    /**
     * Each digit is drawn into a 12 by 11 cell. The clip is set to the cell and numbersImage is
     * shifted left by 12 times the digit, so the cell shows image columns 12 * d to 12 * d + 11.
     * For level 10 with x 104, '1' goes in the cell at 116 with the image at 104, and '0' goes in
     * the cell at 128 with the image at 128.
     */
    private void drawLevelNumber(int x, int y, Graphics graphics) {
        String text = Integer.toString(level.levelNumber);
        for (int i = 0; i < text.length(); i++) {
            graphics.setClip(x + 12, 104, 12, 11);
            graphics.drawImage(BeachCanvas.numbersImage, x + 12 - 12 * Integer.parseInt("" + text.charAt(i)), 104, 20);
            graphics.setClip(0, 0, 176, 208);
            x += 12;
        }
    }

    /**
     * Draws two clipped regions of obstacleImage with the collected count and the quota in the
     * bottom bar, then the time box at the top. The y argument is not used. timeLeft is padded to
     * three cells, and a padding cell shows image columns 0 to 11, the same as the digit 0. For 7
     * seconds with x 15, padding fills the cells at 27 and 39, and 7 goes in the cell at 51 with
     * the image at 51 - 84 = -33.
     */
    private void drawTopHud(int x, int y, Graphics graphics) {
        graphics.setClip(5, 192, 26, 14);
        graphics.drawImage(BeachCanvas.obstacleImage, -298, 113, 20);
        graphics.setClip(0, 0, BeachCanvas.screenWidth, BeachCanvas.screenHeight);
        graphics.setClip(120, 192, 16, 14);
        graphics.drawImage(BeachCanvas.obstacleImage, -94, 189, 20);
        graphics.setClip(0, 0, BeachCanvas.screenWidth, BeachCanvas.screenHeight);
        graphics.setColor(0);
        graphics.drawString("  : " + collected, 21, 192, 20);
        graphics.drawString("  : " + level.quota, 130, 192, 20);
        graphics.setClip(15, 2, 10, 16);
        graphics.drawImage(BeachCanvas.obstacleImage, -117, -1, 20);
        graphics.setClip(0, 0, BeachCanvas.screenWidth, BeachCanvas.screenHeight);
        String text = Integer.toString(timeLeft);
        for (int i = 0; i < 3 - text.length(); i++) {
            graphics.setClip(x + 12, 5, 12, 11);
            graphics.drawImage(BeachCanvas.numbersImage, x + 12, 5, 20);
            graphics.setClip(0, 0, 176, 208);
            x += 12;
        }
        for (int i = 0; i < text.length(); i++) {
            graphics.setClip(x + 12, 5, 12, 11);
            graphics.drawImage(BeachCanvas.numbersImage, x + 12 - 12 * Integer.parseInt("" + text.charAt(i)), 5, 20);
            graphics.setClip(0, 0, 176, 208);
            x += 12;
        }
    }

    /**
     * Uses the same cell scheme as the time, but pads to four cells and starts the cells 18 pixels
     * right of x. With x 100, a score of 45 puts padding at 118 and 130 and digits at 142 and 154.
     * A score of 10000 or more gets no padding, and its cells run further right.
     */
    private static void drawScore(int x, int y, Graphics graphics) {
        graphics.setClip(100, 5, 17, 11);
        graphics.drawImage(BeachCanvas.obstacleImage, -12, -14, 20);
        graphics.setClip(0, 0, BeachCanvas.screenWidth, BeachCanvas.screenHeight);
        String text = Integer.toString(score);

        for (int i = 0; i < 4 - text.length(); i++) {
            graphics.setClip(x + 18, 5, 12, 11);
            graphics.drawImage(BeachCanvas.numbersImage, x + 18, 5, 20);
            graphics.setClip(0, 0, 176, 208);
            x += 12;
        }

        for (int i = 0; i < text.length(); i++) {
            graphics.setClip(x + 18, 5, 12, 11);
            graphics.drawImage(BeachCanvas.numbersImage, x + 18 - 12 * Integer.parseInt("" + text.charAt(i)), 5, 20);
            graphics.setClip(0, 0, 176, 208);
            x += 12;
        }
    }

    /**
     * Draws the play layers, or a result screen when won or lost is set. lost is checked first, so
     * if both flags were set the lose image would show. In play, the 20-row bars at the top and
     * bottom are filled after the player, so the HUD drawn on them covers anything that reaches
     * those rows.
     */
    private void drawBackground(Graphics graphics) {
        // Both branches draw the same things, but the order differs. With playerInFront, entities
        // are updated before pickups and the player are drawn; without it, the update comes last.
        // Any change to either branch has to keep this difference.
        if (playerInFront) {
            if (!won && !lost) {
                EntityManager.drawEntities(graphics);
                EntityManager.updateEntities(graphics);
                level.updatePickups(graphics);
                drawPlayer(graphics);
                graphics.setColor(0xC5, 0xD3, 0xA9);
                graphics.fillRect(0, 188, 176, 20);
                graphics.fillRect(0, 0, 176, 20);
                drawTopHud(15, 2, graphics);
                drawScore(100, 2, graphics);
            } else {
                if (lost) {
                    graphics.drawImage(BeachCanvas.loseImage, 0, 0, 20);
                    graphics.setClip(24, BeachCanvas.screenHeight - 15, 126, 9);
                    graphics.drawImage(BeachCanvas.fontImage, 24, BeachCanvas.screenHeight - 15 - 181, 20);
                    graphics.setClip(0, 0, BeachCanvas.screenWidth, BeachCanvas.screenHeight);
                    // This latch makes playWin run once per result even though this is
                    // repainted every frame. handleKey clears it when fire is pressed on a result
                    // or on the level card.
                    if (!resultImageShown) {
                        BeachCanvas.sounds.playWin();
                        resultImageShown = true;
                    }
                } else {
                    if (won) {
                        graphics.drawImage(BeachCanvas.winImage, 0, 0, 20);
                        graphics.setClip(24, BeachCanvas.screenHeight - 15, 126, 9);
                        graphics.drawImage(BeachCanvas.fontImage, 24, BeachCanvas.screenHeight - 15 - 181, 20);
                        graphics.setClip(0, 0, BeachCanvas.screenWidth, BeachCanvas.screenHeight);
                        if (!resultImageShown) {
                            BeachCanvas.sounds.playWin();
                            resultImageShown = true;
                        }
                    }
                }
            }
        } else if (!won && !lost) {
            EntityManager.drawEntities(graphics);
            level.updatePickups(graphics);
            drawPlayer(graphics);
            EntityManager.updateEntities(graphics);
            graphics.setColor(0xC5, 0xD3, 0xA9);
            graphics.fillRect(0, 188, 176, 20);
            graphics.fillRect(0, 0, 176, 20);
            drawTopHud(15, 2, graphics);
            drawScore(100, 2, graphics);
        } else {
            if (lost) {
                graphics.drawImage(BeachCanvas.loseImage, 0, 0, 20);
                graphics.setClip(24, BeachCanvas.screenHeight - 15, 126, 9);
                graphics.drawImage(BeachCanvas.fontImage, 24, BeachCanvas.screenHeight - 15 - 181, 20);
                graphics.setClip(0, 0, BeachCanvas.screenWidth, BeachCanvas.screenHeight);
                if (!resultImageShown) {
                    BeachCanvas.sounds.playWin();
                    resultImageShown = true;
                }
            } else {
                if (won) {
                    graphics.drawImage(BeachCanvas.winImage, 0, 0, 20);
                    graphics.setClip(24, BeachCanvas.screenHeight - 15, 126, 9);
                    graphics.drawImage(BeachCanvas.fontImage, 24, BeachCanvas.screenHeight - 15 - 181, 20);
                    graphics.setClip(0, 0, BeachCanvas.screenWidth, BeachCanvas.screenHeight);
                    if (!resultImageShown) {
                        BeachCanvas.sounds.playWin();
                        resultImageShown = true;
                    }
                }
            }
        }
        // Because && stops early, frameCount counts only while animStage is 4 or more. After 50
        // such frames animStage drops back to 3 and the count restarts from 0.
        if (animStage >= 4 && ++frameCount >= 50) {
            animStage = 3;
            frameCount = 0;
        }
    }

    /**
     * Every pose is drawn by clipping to a box at the player position and drawing the whole sprite
     * sheet shifted by a fixed offset, so only one region shows. The clip is reset to the full
     * screen after each draw.
     */
    private void drawPlayer(Graphics graphics) {
        // GameLoop.state 2 draws the current frame and then advances it. State 1 draws
        // without advancing. State 3 draws from crabImage for a fixed number of frames. Directions
        // 1 and 2 have four frames and directions 3 and 4 have three; a frame value with no
        // matching case draws nothing that frame.
        if (GameLoop.state == 2) {
            Graphics gfx = graphics;
            if (GameLoop.state == 2) {
                switch (GameLoop.direction) {
                    case 1:
                        switch (GameLoop.frame) {
                            case 1:
                                gfx.setClip(GameLoop.playerX, GameLoop.playerY, 19, 32);
                                gfx.drawImage(BeachCanvas.playerImage, GameLoop.playerX - 119, GameLoop.playerY - 1, 20);
                                gfx.setClip(0, 0, BeachCanvas.screenWidth, BeachCanvas.screenHeight);
                                // The frame advances after it is drawn, so a walking player shows
                                // the next frame on every paint.
                                GameLoop.frame = 2;
                                break;
                            case 2:
                                gfx.setClip(GameLoop.playerX, GameLoop.playerY, 19, 32);
                                gfx.drawImage(BeachCanvas.playerImage, GameLoop.playerX - 138, GameLoop.playerY, 20);
                                gfx.setClip(0, 0, BeachCanvas.screenWidth, BeachCanvas.screenHeight);
                                GameLoop.frame = 3;
                                break;
                            case 3:
                                gfx.setClip(GameLoop.playerX, GameLoop.playerY, 19, 32);
                                gfx.drawImage(BeachCanvas.playerImage, GameLoop.playerX - 157, GameLoop.playerY - 2, 20);
                                gfx.setClip(0, 0, BeachCanvas.screenWidth, BeachCanvas.screenHeight);
                                GameLoop.frame = 4;
                                break;
                            case 4:
                                gfx.setClip(GameLoop.playerX, GameLoop.playerY, 21, 32);
                                gfx.drawImage(BeachCanvas.playerImage, GameLoop.playerX - 175, GameLoop.playerY - 1, 20);
                                gfx.setClip(0, 0, BeachCanvas.screenWidth, BeachCanvas.screenHeight);
                                GameLoop.frame = 1;
                                break;
                        }
                        break;
                    case 2:
                        switch (GameLoop.frame) {
                            case 1:
                                gfx.setClip(GameLoop.playerX, GameLoop.playerY, 19, 32);
                                gfx.drawImage(BeachCanvas.playerImage, GameLoop.playerX - 197, GameLoop.playerY - 2, 20);
                                gfx.setClip(0, 0, BeachCanvas.screenWidth, BeachCanvas.screenHeight);
                                GameLoop.frame = 2;
                                break;
                            case 2:
                                gfx.setClip(GameLoop.playerX, GameLoop.playerY, 21, 32);
                                gfx.drawImage(BeachCanvas.playerImage, GameLoop.playerX - 216, GameLoop.playerY - 1, 20);
                                gfx.setClip(0, 0, BeachCanvas.screenWidth, BeachCanvas.screenHeight);
                                GameLoop.frame = 3;
                                break;
                            case 3:
                                gfx.setClip(GameLoop.playerX, GameLoop.playerY, 19, 32);
                                gfx.drawImage(BeachCanvas.playerImage, GameLoop.playerX - 237, GameLoop.playerY - 1, 20);
                                gfx.setClip(0, 0, BeachCanvas.screenWidth, BeachCanvas.screenHeight);
                                GameLoop.frame = 4;
                                break;
                            case 4:
                                gfx.setClip(GameLoop.playerX, GameLoop.playerY, 19, 32);
                                gfx.drawImage(BeachCanvas.playerImage, GameLoop.playerX - 256, GameLoop.playerY - 1, 20);
                                gfx.setClip(0, 0, BeachCanvas.screenWidth, BeachCanvas.screenHeight);
                                GameLoop.frame = 1;
                                break;
                        }
                        break;
                    case 3:
                        switch (GameLoop.frame) {
                            case 1:
                                gfx.setClip(GameLoop.playerX, GameLoop.playerY, 19, 32);
                                gfx.drawImage(BeachCanvas.playerImage, GameLoop.playerX - 60, GameLoop.playerY - 1, 20);
                                gfx.setClip(0, 0, BeachCanvas.screenWidth, BeachCanvas.screenHeight);
                                GameLoop.frame = 2;
                                break;
                            case 2:
                                gfx.setClip(GameLoop.playerX, GameLoop.playerY, 20, 32);
                                gfx.drawImage(BeachCanvas.playerImage, GameLoop.playerX - 79, GameLoop.playerY - 2, 20);
                                gfx.setClip(0, 0, BeachCanvas.screenWidth, BeachCanvas.screenHeight);
                                GameLoop.frame = 3;
                                break;
                            case 3:
                                gfx.setClip(GameLoop.playerX, GameLoop.playerY, 20, 32);
                                gfx.drawImage(BeachCanvas.playerImage, GameLoop.playerX - 99, GameLoop.playerY - 2, 20);
                                gfx.setClip(0, 0, BeachCanvas.screenWidth, BeachCanvas.screenHeight);
                                GameLoop.frame = 1;
                                break;
                        }
                        break;
                    case 4:
                        switch (GameLoop.frame) {
                            case 1:
                                gfx.setClip(GameLoop.playerX, GameLoop.playerY, 19, 32);
                                gfx.drawImage(BeachCanvas.playerImage, GameLoop.playerX, GameLoop.playerY, 20);
                                gfx.setClip(0, 0, BeachCanvas.screenWidth, BeachCanvas.screenHeight);
                                GameLoop.frame = 2;
                                break;
                            case 2:
                                gfx.setClip(GameLoop.playerX, GameLoop.playerY, 20, 32);
                                gfx.drawImage(BeachCanvas.playerImage, GameLoop.playerX - 19, GameLoop.playerY, 20);
                                gfx.setClip(0, 0, BeachCanvas.screenWidth, BeachCanvas.screenHeight);
                                GameLoop.frame = 3;
                                break;
                            case 3:
                                gfx.setClip(GameLoop.playerX, GameLoop.playerY, 21, 32);
                                gfx.drawImage(BeachCanvas.playerImage, GameLoop.playerX - 39, GameLoop.playerY - 1, 20);
                                gfx.setClip(0, 0, BeachCanvas.screenWidth, BeachCanvas.screenHeight);
                                GameLoop.frame = 1;
                                break;
                        }
                        break;
                }
            }
        } else if (GameLoop.state == 1) {
            Graphics gfx = graphics;
            if (GameLoop.state == 1) {
                // This is the only place in drawPlayer that copies playerX and playerY into
                // playerBox, and it runs only in the standing state.
                GameLoop.playerBox.x = GameLoop.playerX;
                GameLoop.playerBox.y = GameLoop.playerY;
                switch (GameLoop.direction) {
                    case 1:
                        switch (GameLoop.frame) {
                            case 1:
                                gfx.setClip(GameLoop.playerX, GameLoop.playerY, 19, 32);
                                gfx.drawImage(BeachCanvas.playerImage, GameLoop.playerX - 119, GameLoop.playerY - 1, 20);
                                gfx.setClip(0, 0, BeachCanvas.screenWidth, BeachCanvas.screenHeight);
                                break;
                            case 2:
                                gfx.setClip(GameLoop.playerX, GameLoop.playerY, 19, 32);
                                gfx.drawImage(BeachCanvas.playerImage, GameLoop.playerX - 138, GameLoop.playerY, 20);
                                gfx.setClip(0, 0, BeachCanvas.screenWidth, BeachCanvas.screenHeight);
                                break;
                            case 3:
                                gfx.setClip(GameLoop.playerX, GameLoop.playerY, 19, 32);
                                gfx.drawImage(BeachCanvas.playerImage, GameLoop.playerX - 157, GameLoop.playerY - 2, 20);
                                gfx.setClip(0, 0, BeachCanvas.screenWidth, BeachCanvas.screenHeight);
                                break;
                            case 4:
                                gfx.setClip(GameLoop.playerX, GameLoop.playerY, 21, 32);
                                gfx.drawImage(BeachCanvas.playerImage, GameLoop.playerX - 175, GameLoop.playerY - 1, 20);
                                gfx.setClip(0, 0, BeachCanvas.screenWidth, BeachCanvas.screenHeight);
                                break;
                        }
                        break;
                    case 2:
                        switch (GameLoop.frame) {
                            case 1:
                                gfx.setClip(GameLoop.playerX, GameLoop.playerY, 19, 32);
                                gfx.drawImage(BeachCanvas.playerImage, GameLoop.playerX - 197, GameLoop.playerY - 2, 20);
                                gfx.setClip(0, 0, BeachCanvas.screenWidth, BeachCanvas.screenHeight);
                                break;
                            case 2:
                                gfx.setClip(GameLoop.playerX, GameLoop.playerY, 21, 32);
                                gfx.drawImage(BeachCanvas.playerImage, GameLoop.playerX - 216, GameLoop.playerY - 1, 20);
                                gfx.setClip(0, 0, BeachCanvas.screenWidth, BeachCanvas.screenHeight);
                                break;
                            case 3:
                                gfx.setClip(GameLoop.playerX, GameLoop.playerY, 19, 32);
                                gfx.drawImage(BeachCanvas.playerImage, GameLoop.playerX - 237, GameLoop.playerY - 1, 20);
                                gfx.setClip(0, 0, BeachCanvas.screenWidth, BeachCanvas.screenHeight);
                                break;
                            case 4:
                                gfx.setClip(GameLoop.playerX, GameLoop.playerY, 19, 32);
                                gfx.drawImage(BeachCanvas.playerImage, GameLoop.playerX - 256, GameLoop.playerY - 1, 20);
                                gfx.setClip(0, 0, BeachCanvas.screenWidth, BeachCanvas.screenHeight);
                                break;
                        }
                        break;
                    case 3:
                        switch (GameLoop.frame) {
                            case 1:
                                gfx.setClip(GameLoop.playerX, GameLoop.playerY, 19, 32);
                                gfx.drawImage(BeachCanvas.playerImage, GameLoop.playerX - 60, GameLoop.playerY - 1, 20);
                                gfx.setClip(0, 0, BeachCanvas.screenWidth, BeachCanvas.screenHeight);
                                break;
                            case 2:
                                gfx.setClip(GameLoop.playerX, GameLoop.playerY, 20, 32);
                                gfx.drawImage(BeachCanvas.playerImage, GameLoop.playerX - 79, GameLoop.playerY - 2, 20);
                                gfx.setClip(0, 0, BeachCanvas.screenWidth, BeachCanvas.screenHeight);
                                break;
                            case 3:
                                gfx.setClip(GameLoop.playerX, GameLoop.playerY, 20, 32);
                                gfx.drawImage(BeachCanvas.playerImage, GameLoop.playerX - 99, GameLoop.playerY - 2, 20);
                                gfx.setClip(0, 0, BeachCanvas.screenWidth, BeachCanvas.screenHeight);
                                break;
                        }
                        break;
                    case 4:
                        switch (GameLoop.frame) {
                            case 1:
                                gfx.setClip(GameLoop.playerX, GameLoop.playerY, 19, 32);
                                gfx.drawImage(BeachCanvas.playerImage, GameLoop.playerX, GameLoop.playerY, 20);
                                gfx.setClip(0, 0, BeachCanvas.screenWidth, BeachCanvas.screenHeight);
                                break;
                            case 2:
                                gfx.setClip(GameLoop.playerX, GameLoop.playerY, 20, 32);
                                gfx.drawImage(BeachCanvas.playerImage, GameLoop.playerX - 19, GameLoop.playerY, 20);
                                gfx.setClip(0, 0, BeachCanvas.screenWidth, BeachCanvas.screenHeight);
                                break;
                            case 3:
                                gfx.setClip(GameLoop.playerX, GameLoop.playerY, 21, 32);
                                gfx.drawImage(BeachCanvas.playerImage, GameLoop.playerX - 39, GameLoop.playerY - 1, 20);
                                gfx.setClip(0, 0, BeachCanvas.screenWidth, BeachCanvas.screenHeight);
                                break;
                        }
                }
            }
        } else {
            if (GameLoop.state == 3) {
                Graphics gfx = graphics;
                // tick rises once per paint. When it reaches 100 the player goes back to standing
                // and tick goes to 0, but that frame still draws a crab pose using tick 0.
                // Starting from 0, the bite therefore shows for 100 frames in all.
                loop.tick++;
                if (loop.tick >= 100) {
                    GameLoop.state = 1;
                    loop.tick = 0;
                }
                switch (GameLoop.direction) {
                    case 1:
                        // Even and odd ticks alternate between two crab poses for each direction,
                        // so the pose changes on every frame of the bite.
                        if (loop.tick % 2 == 0) {
                            gfx.setClip(GameLoop.playerX, GameLoop.playerY, 23, 31);
                            gfx.drawImage(BeachCanvas.crabImage, GameLoop.playerX - 89, GameLoop.playerY - 1, 20);
                            gfx.setClip(0, 0, BeachCanvas.screenWidth, BeachCanvas.screenHeight);
                        } else {
                            gfx.setClip(GameLoop.playerX, GameLoop.playerY, 23, 31);
                            gfx.drawImage(BeachCanvas.crabImage, GameLoop.playerX - 112, GameLoop.playerY - 1, 20);
                            gfx.setClip(0, 0, BeachCanvas.screenWidth, BeachCanvas.screenHeight);
                        }
                        break;
                    case 2:
                        if (loop.tick % 2 == 0) {
                            gfx.setClip(GameLoop.playerX, GameLoop.playerY, 22, 31);
                            gfx.drawImage(BeachCanvas.crabImage, GameLoop.playerX, GameLoop.playerY - 1, 20);
                            gfx.setClip(0, 0, BeachCanvas.screenWidth, BeachCanvas.screenHeight);
                        } else {
                            gfx.setClip(GameLoop.playerX, GameLoop.playerY, 22, 31);
                            gfx.drawImage(BeachCanvas.crabImage, GameLoop.playerX - 22, GameLoop.playerY - 1, 20);
                            gfx.setClip(0, 0, BeachCanvas.screenWidth, BeachCanvas.screenHeight);
                        }
                        break;
                    case 3:
                        if (loop.tick % 2 == 0) {
                            gfx.setClip(GameLoop.playerX, GameLoop.playerY, 20, 32);
                            gfx.drawImage(BeachCanvas.crabImage, GameLoop.playerX - 134, GameLoop.playerY - 1, 20);
                            gfx.setClip(0, 0, BeachCanvas.screenWidth, BeachCanvas.screenHeight);
                        } else {
                            gfx.setClip(GameLoop.playerX, GameLoop.playerY, 20, 32);
                            gfx.drawImage(BeachCanvas.crabImage, GameLoop.playerX - 154, GameLoop.playerY - 1, 20);
                            gfx.setClip(0, 0, BeachCanvas.screenWidth, BeachCanvas.screenHeight);
                        }
                        break;
                    case 4:
                        if (loop.tick % 2 == 0) {
                            gfx.setClip(GameLoop.playerX, GameLoop.playerY, 22, 31);
                            gfx.drawImage(BeachCanvas.crabImage, GameLoop.playerX - 44, GameLoop.playerY - 2, 20);
                            gfx.setClip(0, 0, BeachCanvas.screenWidth, BeachCanvas.screenHeight);
                        } else {
                            gfx.setClip(GameLoop.playerX, GameLoop.playerY, 22, 31);
                            gfx.drawImage(BeachCanvas.crabImage, GameLoop.playerX - 66, GameLoop.playerY - 2, 20);
                            gfx.setClip(0, 0, BeachCanvas.screenWidth, BeachCanvas.screenHeight);
                        }
                        break;
                }
            }
        }
    }

    // --- Player movement / input handling ---

    final void cycleFrame() {
        // These are the same frame counts drawPlayer uses: 1 to 4 and back to 1 for directions 1
        // and 2, and 1 to 3 and back to 1 for directions 3 and 4. A frame of 4 under direction 3
        // or 4 is left unchanged.
        if (GameLoop.direction == 1) {
            // At most one of the four direction blocks matches, because none of them changes
            // direction.
            if (GameLoop.frame == 1) {
                GameLoop.frame = 2;
            } else {
                if (GameLoop.frame == 2) {
                    GameLoop.frame = 3;
                } else {
                    if (GameLoop.frame == 3) {
                        GameLoop.frame = 4;
                    } else {
                        if (GameLoop.frame == 4) {
                            GameLoop.frame = 1;
                        }
                    }
                }
            }
        }
        if (GameLoop.direction == 2) {
            if (GameLoop.frame == 1) {
                GameLoop.frame = 2;
            } else {
                if (GameLoop.frame == 2) {
                    GameLoop.frame = 3;
                } else {
                    if (GameLoop.frame == 3) {
                        GameLoop.frame = 4;
                    } else {
                        if (GameLoop.frame == 4) {
                            GameLoop.frame = 1;
                        }
                    }
                }
            }
        }
        if (GameLoop.direction == 3) {
            if (GameLoop.frame == 1) {
                GameLoop.frame = 2;
            } else {
                if (GameLoop.frame == 2) {
                    GameLoop.frame = 3;
                } else {
                    if (GameLoop.frame == 3) {
                        GameLoop.frame = 1;
                    }
                }
            }
        }
        if (GameLoop.direction == 4) {
            if (GameLoop.frame == 1) {
                GameLoop.frame = 2;
            } else {
                if (GameLoop.frame == 2) {
                    GameLoop.frame = 3;
                } else {
                    if (GameLoop.frame == 3) {
                        GameLoop.frame = 1;
                    }
                }
            }
        }
        // Stepping the frame also drops the player back to standing, except during a crab bite,
        // which keeps running until drawPlayer ends it.
        if (GameLoop.state != 3) {
            GameLoop.state = 1;
        }
    }

    /**
     * Handles one key press. Direction keys turn the player and may start a walk, but handleKey
     * itself changes no coordinates. Any other key acts only if it passes the fire test; otherwise
     * it is ignored.
     */
    final void handleKey(int keyCode) {
        // Each direction accepts three codes: a negative device key code, the keypad digit and
        // the Canvas game-action constant, compared as a key code. Up sets direction 3, down sets
        // 4, left sets 1 and right sets 2, and drawPlayer and cycleFrame use the same numbering.
        if (keyCode != -1 && keyCode != Canvas.KEY_NUM2 && keyCode != Canvas.UP) {
            if (keyCode != -2 && keyCode != Canvas.KEY_NUM8 && keyCode != Canvas.DOWN) {
                if (keyCode != -3 && keyCode != Canvas.KEY_NUM4 && keyCode != Canvas.LEFT) {
                    if (keyCode != -4 && keyCode != Canvas.KEY_NUM6 && keyCode != Canvas.RIGHT) {
                        // Fire is matched against fireKey, Canvas.FIRE either as a key code or as
                        // the game action, a space (32), or KEY_NUM5.
                        if (keyCode == BeachCanvas.fireKey || keyCode == Canvas.FIRE || BeachCanvas.gameAction == Canvas.FIRE || BeachCanvas.gameAction == -5 || keyCode == 32 || keyCode == Canvas.KEY_NUM5) {
                            // The fire test also passes when BeachCanvas.gameAction is FIRE or -5,
                            // whatever keyCode is, as long as keyCode matched no direction. During
                            // the pan, fire requests the skip, and the level-card and result
                            // checks below still run.
                            if (state == 1) {
                                skipRequested = true;
                            }
                            // Restarting with levelNumber replays the level the card shows.
                            // startLevel also returns the scene to state 1 and clears lost and
                            // won, so the return just below is taken.
                            if (showingLevelCard) {
                                showingLevelCard = false;
                                resultImageShown = false;
                                startLevel(level.levelNumber);
                            }
                            // In play with no result, fire does nothing beyond the skip request
                            // above.
                            if (!lost && !won) {
                                return;
                            }
                            // Clearing the latch lets the next result call playWin again.
                            resultImageShown = false;
                            Runtime.getRuntime().gc();
                            // Walks the five slots from the top. A slot is passed while it holds a
                            // higher score, and a score of 0 passes every slot, so it never ranks.
                            // The first slot whose score is less than or equal is taken, so a tie
                            // ranks above the existing entry. For example, with 500, 400, 300,
                            // 200, 100 and a score of 350, slots 0 and 1 are passed and slot 2 is
                            // chosen.
                            int slot = 0;
                            int found;
                            while (true) {
                                if (slot >= 5) {
                                    found = 0;
                                    break;
                                }

                                if (BeachCanvas.highScores[slot] > score || score == 0) {
                                    ++slot;
                                } else {
                                    // Shift lower entries down to make room for the new score
                                    for (int idx = 4; idx > slot; --idx) {
                                        // Entry idx - 1 is saved into slot idx from the bottom up,
                                        // so each entry is read before the step that writes over
                                        // its own slot. For rank 2, this copies slot 3 into slot 4
                                        // and then slot 2 into slot 3, and slot 2 itself is not
                                        // written here. For rank 4, the loop does not run.
                                        BeachCanvas.records.saveHighScore(BeachCanvas.highLevels[idx - 1],
                                                BeachCanvas.highScores[idx - 1], idx,
                                                BeachCanvas.highNames[idx - 1]);
                                    }
                                    highScoreRank = slot;
                                    found = 1;
                                    break;
                                }
                            }
                            // found is 1 only when a slot was taken. With no slot, which includes
                            // any score of 0, BeachCanvas.screenState is set to 2 instead.
                            if (found != 0) {
                                BeachCanvas.midlet.showHighScoreForm();
                                return;
                            }
                            BeachCanvas.screenState = 2;
                            return;
                        }
                    } else {
                        // The turn happens even when the walk cannot start. So direction and frame
                        // change during the pan too, and during a crab bite the new direction
                        // picks a different crab pose.
                        GameLoop.direction = 2;
                        // Left and right start at frame 2, and up and down start at frame 1. A
                        // walking player shows this frame first, and drawPlayer then advances it.
                        GameLoop.frame = 2;
                        GameLoop.updateProbe();
                        // Walking starts unless the step hits an obstacle, and it never starts
                        // during a crab bite (GameLoop.state 3) or the intro scroll.
                        if ((!EntityManager.checkEntityCollisions() || GameLoop.phase != 5) && GameLoop.state != 3 && state != 1) {
                            // Collisions block the walk only when GameLoop.phase is 5. In any
                            // other phase the walk starts even if checkEntityCollisions reports a
                            // hit.
                            GameLoop.state = 2;
                        }
                    }
                } else {
                    // Left mirrors right with direction 1. Its extra direction == 1 test holds
                    // here every time, because this line has just set it.
                    GameLoop.direction = 1;
                    GameLoop.frame = 2;
                    GameLoop.updateProbe();
                    // This is the same rule as the other directions.
                    if ((!EntityManager.checkEntityCollisions() || GameLoop.phase != 5) && GameLoop.state != 3 && state != 1 && GameLoop.direction == 1) {
                        GameLoop.state = 2;
                    }
                }
            } else {
                // Down uses direction 4, the pose startLevel gives the player at the start of each
                // level.
                GameLoop.direction = 4;
                GameLoop.frame = 1;
                GameLoop.updateProbe();
                if ((!EntityManager.checkEntityCollisions() || GameLoop.phase != 5) && GameLoop.state != 3 && state != 1) {
                    GameLoop.state = 2;
                }
            }
        } else {
            // Up uses direction 3, which like direction 4 has three walking frames in drawPlayer
            // and cycleFrame.
            GameLoop.direction = 3;
            GameLoop.frame = 1;
            GameLoop.updateProbe();
            if ((!EntityManager.checkEntityCollisions() || GameLoop.phase != 5) && GameLoop.state != 3 && state != 1) {
                GameLoop.state = 2;
            }
        }
    }
}
