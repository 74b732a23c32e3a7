/*
 * Drives the game's front-end screens: splash, main menu, scrolling text pages, a two-choice
 * prompt, pause menu, popup pages, volume slider, level picker, post-round menu, a stats panel and
 * pay screens. setScreen runs a leave step for the screen in GameCanvas.gameState, stores the new
 * state, then runs that screen's entry step. paint first pulls menu cursors and the slider back
 * into range, then draws the current state, mostly only while needsRedraw is set. keyPressed reads
 * the pending key from the canvas's getKeyState, and pointerPressed turns touches into synthetic
 * key codes sent back through canvas.keyPressed. All state is static and shared, so the canvas
 * must be supplied through the constructor before any input arrives.
 */
package unnamed;

import com.torrezo.ImageSprite;
import javax.microedition.lcdui.Graphics;

/**
 * Only static members hold state. Layout and text constants such as lineHeight, textColors, font,
 * menuLabels and scoreLimits are read through Actionable by qualified name.
 */
public final class GameScreen implements Actionable, Offsets
{

        /**
         * Set by the one-argument constructor. Every key handler calls getKeyState and
         * clearKeyState on it, and every pointer path that sends a synthetic key goes through its
         * keyPressed, so it must be non-null before the first input event.
         */
        public static GameCanvas canvas;
        /**
         * Overwritten on every setScreen call, so it only ever remembers one step back. Back keys
         * in states 1003, 1004, 1005, 1015 and 1021 return to it.
         */
        static int previousScreen;
        /**
         * Not assigned in this class. The state 1012 marquee restarts at the right edge once
         * scrollX drops below its negative.
         */
        public static int scrollLimit;
        /**
         * Dirty flag for the screens that draw only on change. Input handlers and entry steps set
         * it, and paint clears it after drawing. States 1012, 1017 and 1021 ignore it and draw
         * every paint.
         */
        private static boolean needsRedraw = true;
        /**
         * The static initializer allocates it with nine empty slots. Nothing else in this class
         * reads or fills it.
         */
        public static ImageSprite[] sprites;
        /**
         * Holds two images only while state 1000 is active. The entry step creates them and the
         * leave step sets the array to null, so paint must not reach the splash case after leaving
         * it.
         */
        private static ImageSprite[] splashFrames;
        /**
         * Index into splashFrames. It advances at most once per paint after more than a second has
         * passed, and it stops at the last index instead of running past it.
         */
        private static int frameIndex = 0;
        /**
         * Time of the last splash frame switch. The first splash paint stamps it through
         * firstFrame.
         */
        private static long lastFrameTime;
        /**
         * Stamped after each splash draw. The elapsed-time test in the next paint therefore
         * measures from the last frame switch to the previous paint, one paint behind the current
         * time.
         */
        private static long paintTime;
        /**
         * Set when the last splash frame has been reached. The draw pass then leaves the splash
         * through setScreen(18).
         */
        private static boolean splashDone;
        private static boolean firstFrame;
        /**
         * Text ids for the six main-menu rows. Index n here is the same cursor value n that
         * keyPressed state 1001 acts on.
         */
        private static final int[] mainMenu;
        /**
         * Background image shared by states 1001, 1005, 1013 and 1014. The splash entry step
         * creates it, and entering 1001 or 1013 creates it if it is still null.
         */
        public static ImageSprite background;
        /**
         * One selection index shared by every menu screen. Each screen expects its own range, so
         * entry and leave steps reset it, and paint wraps it back into range.
         */
        public static int cursor;
        /**
         * Counts games started from the menus. Together with Wallet.balance it decides whether a
         * start is allowed or the pay screen 1019 opens instead.
         */
        static int stageCount;
        /**
         * Image heading the popup pages in state 1010. It is created on entry and set to null when
         * 1010 is left.
         */
        private static ImageSprite overlay;
        /**
         * Text ids of the four popup pages in state 1010. cursor selects the page, and passing the
         * last page moves to the level picker 1012.
         */
        private static int[] popupOptions = {29, 30, 31, 32};
        /**
         * Three rows, with the cursor kept in 1..2 by paint. Row 0 is drawn but can never be
         * selected.
         */
        private static int[] optionsMenu;
        /**
         * Five pause-menu rows. Cursor values 0 to 4 match the cases in keyPressed state 1013.
         */
        private static final int[] pauseMenu;
        /**
         * Same layout as optionsMenu: three rows, only rows 1 and 2 selectable. In keyPressed
         * state 1014, row 1 clears the save store and row 2 returns to the main menu.
         */
        private static int[] confirmMenu;
        /**
         * Filled by initLayers. The entry step for state 1015 reads statusSprites[0].width, so
         * initLayers must have run before that screen opens.
         */
        private static ImageSprite[] statusSprites;
        /**
         * Position of the first volume sprite, centred horizontally and three lines above the
         * bottom. It is computed on entry to state 1015.
         */
        private static int sprite0X;
        private static int sprite0Y;
        /**
         * The second sprite is placed at a fixed offset of 65 across and 12 down from the first
         * one.
         */
        private static int sprite1X;
        private static int sprite1Y;
        /**
         * Volume slider position, from 0 to 36 in steps of 6, which gives seven positions. It is
         * converted to SoundPlayer.volume as a percentage only when confirmed.
         */
        static int sliderValue;
        /**
         * Copy of Table.baseScore made whenever a level starts, so it takes the values 3, 6, 9,
         * 12, 15 or 18.
         */
        public static int selectedLevel;
        /**
         * Text ids of the six level rows. The row index is also the level number used in the
         * unlock tests and in the baseScore formula.
         */
        private static final int[] levelMenu;
        /**
         * Left x of the scrolling banner in state 1012. It is reset to the screen width on entry
         * and on every cursor move, so each new banner enters from the right.
         */
        private static int scrollX;
        /**
         * One scrolling banner text id per level row, indexed by the same cursor.
         */
        public static final int[] levelBanners;
        /**
         * Set when a locked level is chosen. While set, paint shows a notice and counts
         * lockNoticeTicks until it switches to state 1021.
         */
        private static boolean showLockNotice;
        private static int lockNoticeTicks;
        /**
         * Records the level row last activated in state 1012, including rows that turn out to be
         * locked.
         */
        public static int levelIndex;
        /**
         * Level row carried from the lock notice into state 1021. The unlock there marks
         * Wallet.counts at this index and starts that level.
         */
        private static int pendingLevel;
        /**
         * Selection in the state 1017 list. It wraps over Actionable.menuLabels in paint and can
         * also be set directly by handleMenuPointer.
         */
        private static int subCursor;
        /**
         * Paint counter for the blinking highlight in state 1017. It cycles through 0 to 19.
         */
        private static int blinkTicks;
        /**
         * Top of the stats panel in state 1020. It is computed on entry and reused by both paint
         * and the touch test.
         */
        private static int panelY;
        /**
         * Rank index shown on the stats panel. It is also compared against the thresholds in the
         * level-unlock tests, so its value matters after state 1020 has been left.
         */
        public static int infoIndex;
        // the bid cursor: SlotCursor.chooseBid moves it, GameCanvas.drawBidBar draws it
        public static int bidCursor;

        /**
         * The screen being left is cleaned up first, then the new one is set up. previousScreen is
         * taken before GameCanvas.gameState changes, so back keys can return to it.
         */
        public static final void setScreen(final int i) {
                GameScreen.previousScreen = GameCanvas.gameState;
                // Runs on every transition, before any per-screen cleanup, so no screen inherits
                // the text-wrap state of the previous one.
                GfxUtil.resetWrap();
                // Leave step. Only states 1000, 1001 and 1010 to 1014 have any cleanup, and most
                // of it puts the shared cursor back to 0.
                switch (GameScreen.previousScreen) {
                        case 1000: {
                                GameScreen.splashFrames = null;
                                break;
                        }
                        case 1001: {
                                GameScreen.cursor = 0;
                                break;
                        }
                        case 1010: {
                                // Dropping the overlay is the only extra cleanup here. The missing
                                // break lets 1010 share the cursor reset of 1012.
                                GameScreen.overlay = null;
                                // falls through
                        }
                        case 1012: {
                                GameScreen.cursor = 0;
                                break;
                        }
                        case 1013: {
                                GameScreen.cursor = 0;
                                break;
                        }
                        case 1014: {
                                GameScreen.cursor = 0;
                                break;
                        }
                }
                // gameState is assigned inside the switch expression, so it holds the new state
                // before any entry step runs. States with no case here, such as 1021, get no entry
                // step.
                switch (GameCanvas.gameState = i) {
                        case 33: {
                                break;
                        }
                        case 18: {
                                // State 18 is where the splash hands over. Loading the images here
                                // runs the load once after the splash has been shown.
                                GfxUtil.loadImages();
                                break;
                        }
                        case 1000: {
                                // Splash entry: two frames are loaded, and the shared menu
                                // background is loaded now so that later menus find it non-null.
                                GameScreen.splashFrames = new ImageSprite[2];
                                GameScreen.splashFrames[0] = new ImageSprite(15, (byte)0);
                                GameScreen.splashFrames[1] = new ImageSprite(2, (byte)0);
                                GameScreen.background = new ImageSprite(7, (byte)0);
                                GameScreen.splashDone = false;
                                break;
                        }
                        case 1001: {
                                GameScreen.cursor = 0;
                                // Recreated only if state 1000 was never entered, because nothing
                                // shown here sets background back to null.
                                if (GameScreen.background == null) {
                                        GameScreen.background = new ImageSprite(7, (byte)0);
                                }
                                // Banner images are loaded once. An empty first slot is taken to
                                // mean none are loaded.
                                if (GfxUtil.bannerImages[0] == null) {
                                        GfxUtil.loadBanners();
                                }
                                GameScreen.needsRedraw = true;
                                break;
                        }
                        case 1003: {
                                GfxUtil.resetWrap();
                                GameScreen.needsRedraw = true;
                                break;
                        }
                        case 1004: {
                                GfxUtil.resetWrap();
                                GameScreen.needsRedraw = true;
                                break;
                        }
                        case 1005: {
                                // Starts at 1 because paint keeps this screen's cursor within
                                // 1..2, and 0 would wrap to 2 on the first paint.
                                GameScreen.cursor = 1;
                                GameScreen.needsRedraw = true;
                                break;
                        }
                        case 1010: {
                                // The overlay must exist before the first paint, since paint state
                                // 1010 reads its height. cursor 0 selects the first popup page.
                                GameScreen.overlay = new ImageSprite(21, (byte)0);
                                GfxUtil.resetWrap();
                                GameScreen.cursor = 0;
                                GameScreen.needsRedraw = true;
                                break;
                        }
                        case 1012: {
                                GameScreen.needsRedraw = true;
                                // The wrap flag is set and the marquee starts at the right edge,
                                // so the banner of the current row scrolls in from off screen.
                                GfxUtil.needsWrap = true;
                                GameScreen.scrollX = GameCanvas.screenWidth;
                                break;
                        }
                        case 1013: {
                                if (GameScreen.background == null) {
                                        GameScreen.background = new ImageSprite(7, (byte)0);
                                }
                                GameScreen.needsRedraw = true;
                                break;
                        }
                        case 1014: {
                                // Like 1005, this prompt starts on row 1, the first selectable
                                // row.
                                GameScreen.cursor = 1;
                                GameScreen.needsRedraw = true;
                                break;
                        }
                        case 1015: {
                                // Saved state is reloaded before the sprite positions are
                                // computed. The shift applies to the whole difference, so with a
                                // 240-pixel screen and a 150-pixel sprite, sprite0X is (240 - 150)
                                // >> 1 = 45.
                                SaveStore.loadState();
                                GameScreen.needsRedraw = true;
                                GameScreen.sprite0X = (GameCanvas.screenWidth - GameScreen.statusSprites[0].width >> 1);
                                GameScreen.sprite0Y = GameCanvas.screenHeight - Actionable.lineHeight * 3;
                                GameScreen.sprite1X = GameScreen.sprite0X + 65;
                                GameScreen.sprite1Y = GameScreen.sprite0Y + 12;
                                break;
                        }
                        case 1017: {
                                break;
                        }
                        case 1018: {
                                GfxUtil.resetWrap();
                                break;
                        }
                        case 1019: {
                                // The pay screen's setup is handed to Wallet. Drawing and input
                                // for 1019 are also delegated there.
                                Wallet.unlock();
                                break;
                        }
                        case 1020: {
                                GameScreen.needsRedraw = true;
                                // Subtraction binds before the shift. With a 320-pixel screen and
                                // 20-pixel lines, panelY is (320 - 80) >> 1 = 120, which centres
                                // four lines, while paint draws the box five lines high.
                                GameScreen.panelY = GameCanvas.screenHeight - (Actionable.lineHeight << 2) >> 1;
                                // infoIndex becomes the last rank whose limit coins have reached.
                                // For example, with limits {0, 100, 500} and 250 coins, it stops
                                // at index 2 and stores 1. Coins that reach every limit keep the
                                // last rank, and coins below the second limit give rank 0.
                                GameScreen.infoIndex = Actionable.scoreLimits.length - 1;
                                for (int i2 = 1; i2 < Actionable.scoreLimits.length; ++i2) {
                                        if (Progress.coins < Actionable.scoreLimits[i2]) {
                                                GameScreen.infoIndex = i2 - 1;
                                                break;
                                        }
                                }
                                break;
                        }
                }
        }

        /**
         * Two passes run over the current state. The first keeps cursors and the slider in range,
         * because keyPressed only increments and decrements them; the second draws. The first pass
         * must run before the second, or a row index could fall outside its array.
         */
        public static final void paint(final Graphics graphics) {
                switch (GameCanvas.gameState) {
                        case 1000: {
                                // The first splash paint stamps lastFrameTime, so the first frame
                                // gets its full interval.
                                if (GameScreen.firstFrame) {
                                        GameScreen.lastFrameTime = System.currentTimeMillis();
                                        GameScreen.firstFrame = false;
                                }
                                // paintTime starts at 0, so on the very first paint the difference
                                // is negative and no frame advance happens.
                                if (GameScreen.paintTime - GameScreen.lastFrameTime > 1000L) {
                                        GameScreen.lastFrameTime = System.currentTimeMillis();
                                        // With two frames, frameIndex reaches 2 on the second
                                        // advance. It is stepped back to 1, so the last frame
                                        // stays drawn, and splashDone tells the draw pass to
                                        // leave.
                                        if (++GameScreen.frameIndex == GameScreen.splashFrames.length) {
                                                --GameScreen.frameIndex;
                                                GameScreen.splashDone = true;
                                        }
                                        break;
                                }
                                break;
                        }
                        case 1001: {
                                // Wraps the six-row main menu: a cursor of 6 becomes 0 and -1
                                // becomes 5. This is the only place the range is enforced after a
                                // key press.
                                if (GameScreen.cursor > GameScreen.mainMenu.length - 1) {
                                        GameScreen.cursor = 0;
                                        break;
                                }
                                if (GameScreen.cursor < 0) {
                                        GameScreen.cursor = GameScreen.mainMenu.length - 1;
                                        break;
                                }
                                break;
                        }
                        case 1005: {
                                // Keeps the cursor within 1..2: a value of 3 wraps to 1, and 0
                                // wraps to 2.
                                if (GameScreen.cursor > GameScreen.optionsMenu.length - 1) {
                                        GameScreen.cursor = 1;
                                        break;
                                }
                                if (GameScreen.cursor < 1) {
                                        GameScreen.cursor = GameScreen.optionsMenu.length - 1;
                                        break;
                                }
                                break;
                        }
                        case 1012: {
                                // Wraps the level list, then moves the marquee 3 pixels left per
                                // paint. With a 240-pixel screen and a scrollLimit of 200, it
                                // takes about 147 paints before scrollX falls below -200 and
                                // restarts at 240.
                                if (GameScreen.cursor < 0) {
                                        GameScreen.cursor = GameScreen.levelMenu.length - 1;
                                }
                                else if (GameScreen.cursor > GameScreen.levelMenu.length - 1) {
                                        GameScreen.cursor = 0;
                                }
                                GameScreen.scrollX -= 3;
                                if (GameScreen.scrollX < -GameScreen.scrollLimit) {
                                        GameScreen.scrollX = GameCanvas.screenWidth;
                                        break;
                                }
                                break;
                        }
                        case 1013: {
                                // Wraps the five-row pause menu between 0 and 4.
                                if (GameScreen.cursor > GameScreen.pauseMenu.length - 1) {
                                        GameScreen.cursor = 0;
                                        break;
                                }
                                if (GameScreen.cursor < 0) {
                                        GameScreen.cursor = GameScreen.pauseMenu.length - 1;
                                        break;
                                }
                                break;
                        }
                        case 1014: {
                                // Same 1..2 range as the options screen, since row 0 of
                                // confirmMenu is not selectable.
                                if (GameScreen.cursor > GameScreen.confirmMenu.length - 1) {
                                        GameScreen.cursor = 1;
                                        break;
                                }
                                if (GameScreen.cursor < 1) {
                                        GameScreen.cursor = GameScreen.confirmMenu.length - 1;
                                        break;
                                }
                                break;
                        }
                        case 1015: {
                                // Clamps rather than wraps, so repeated steps of 6 stop at 0 and
                                // 36. Only one bound can be exceeded after a single step.
                                if (GameScreen.sliderValue < 0) {
                                        GameScreen.sliderValue = 0;
                                        break;
                                }
                                if (GameScreen.sliderValue > 36) {
                                        GameScreen.sliderValue = 36;
                                        break;
                                }
                                break;
                        }
                        case 1017: {
                                // Wraps the list selection across all labels in
                                // Actionable.menuLabels.
                                if (GameScreen.subCursor < 0) {
                                        GameScreen.subCursor = Actionable.menuLabels.length - 1;
                                        break;
                                }
                                if (GameScreen.subCursor > Actionable.menuLabels.length - 1) {
                                        GameScreen.subCursor = 0;
                                        break;
                                }
                                break;
                        }
                }
                // Draw pass. Anchors follow MIDP Graphics: 3 centres both ways, 17 is top and
                // horizontal centre, 20 is top-left and 24 is top-right.
                switch (GameCanvas.gameState) {
                        case 1000: {
                                GfxUtil.fillScreen(graphics, 16777215);
                                final Graphics g = graphics;
                                // The current splash frame is centred on the screen over a
                                // full-screen fill.
                                GameScreen.splashFrames[GameScreen.frameIndex].drawImage2(g, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 3);
                                GameScreen.paintTime = System.currentTimeMillis();
                                // The screen change happens during paint, after the last frame has
                                // been drawn once.
                                if (GameScreen.splashDone) {
                                        setScreen(18);
                                        break;
                                }
                                break;
                        }
                        case 1001: {
                                // Nothing is drawn unless needsRedraw is set. The same gate is
                                // used by 1003, 1004, 1005, 1010, 1013, 1014, 1015 and 1020.
                                if (!GameScreen.needsRedraw) {
                                        break;
                                }
                                final Graphics g = graphics;
                                // Shows a three-row window around the selection: rows cursor-1,
                                // cursor and cursor+1, each wrapped. With cursor 0 in six entries,
                                // the rows are 5, 0 and 1, so the selection always sits in the
                                // middle row.
                                final int[] array = new int[3];
                                GameScreen.background.drawImage2(g, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 3);
                                // A box four lines tall is anchored 2 pixels above the bottom
                                // edge, with 2-pixel side margins. The menu rows are laid out
                                // inside it.
                                GfxUtil.drawBox(g, 2, GameCanvas.screenHeight - (Actionable.lineHeight << 2) - 2, GameCanvas.screenWidth - 4, Actionable.lineHeight << 2, -1778989884, 16776960);
                                g.setColor(16545382);
                                // The highlight banner is fixed on row 1, because the window keeps
                                // the selected entry in the middle.
                                GfxUtil.drawBanner(g, GameCanvas.screenWidth - GfxUtil.bannerWidth >> 1, 1 * Actionable.lineHeight + (GameCanvas.screenHeight - (Actionable.lineHeight << 2) + (Actionable.lineHeight >> 1)));
                                for (int i = 0; i < 3; ++i) {
                                        array[i] = GameScreen.cursor + i - 1;
                                        if (array[i] < 0) {
                                                array[i] = GameScreen.mainMenu.length - 1;
                                        }
                                        else if (array[i] > GameScreen.mainMenu.length - 1) {
                                                array[i] = 0;
                                        }
                                        int fontColor;
                                        int borderColor;
                                        // Both branches use the same font colour. Only the border
                                        // colour marks the middle row.
                                        if (i == 1) {
                                                fontColor = Actionable.textColors[0];
                                                borderColor = 16776960;
                                        }
                                        else {
                                                fontColor = Actionable.textColors[0];
                                                borderColor = Actionable.textColors[1];
                                        }
                                        // Row i sits at screenHeight - 4*lineHeight + lineHeight/2
                                        // + i*lineHeight. With a 320-pixel screen and 20-pixel
                                        // lines, rows 0, 1 and 2 are at y 250, 270 and 290.
                                        GfxUtil.drawOutlinedText(g, GameScreen.mainMenu[array[i]], GameCanvas.screenWidth >> 1, i * Actionable.lineHeight + (GameCanvas.screenHeight - (Actionable.lineHeight << 2) + (Actionable.lineHeight >> 1)), fontColor, borderColor, 17);
                                }
                                GameScreen.needsRedraw = false;
                                break;
                        }
                        case 1002: {
                                break;
                        }
                        case 1003: {
                                if (!GameScreen.needsRedraw) {
                                        break;
                                }
                                final Graphics g = graphics;
                                // States 1003 and 1004 share this layout and differ only in the
                                // title and body text ids. Scrolling works through
                                // GfxUtil.scrollOffset, which keyPressed changes.
                                GfxUtil.fillScreen(g, 2692381);
                                GameCanvas.background.drawImage2(g, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 3);
                                GfxUtil.drawOutlinedText(g, 3, GameCanvas.screenWidth >> 1, 0, Actionable.textColors[0], Actionable.textColors[1], 17);
                                // The body is wrapped into a fixed box with its top-left at (34,
                                // 45) and size 179 by 237, regardless of screen size.
                                GfxUtil.drawWrappedText(g, 114, 34, 45, 179, 237, Actionable.textColors[0], Actionable.textColors[1], 20);
                                // Only the right-hand label is drawn, because showLeft is false.
                                drawSoftKeys(g, false, true);
                                GameScreen.needsRedraw = false;
                                break;
                        }
                        case 1004: {
                                if (!GameScreen.needsRedraw) {
                                        break;
                                }
                                final Graphics g = graphics;
                                GfxUtil.fillScreen(g, 2692381);
                                GameCanvas.background.drawImage2(g, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 3);
                                GfxUtil.drawOutlinedText(g, 28, GameCanvas.screenWidth >> 1, 0, Actionable.textColors[0], Actionable.textColors[1], 17);
                                GfxUtil.drawWrappedText(g, 115, 34, 45, 179, 237, Actionable.textColors[0], Actionable.textColors[1], 20);
                                drawSoftKeys(g, false, true);
                                GameScreen.needsRedraw = false;
                                break;
                        }
                        case 1005: {
                                if (!GameScreen.needsRedraw) {
                                        break;
                                }
                                final Graphics g = graphics;
                                GameScreen.background.drawImage2(g, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 3);
                                GfxUtil.drawBox(g, 2, GameCanvas.screenHeight - (Actionable.lineHeight << 2) - 2, GameCanvas.screenWidth - 4, Actionable.lineHeight << 2, -1778989884, 16776960);
                                g.setColor(16545382);
                                // Unlike the main menu, all three rows stay in place and the
                                // banner moves with the cursor. Since the cursor is 1 or 2, the
                                // banner never lands on row 0.
                                GfxUtil.drawBanner(g, GameCanvas.screenWidth - GfxUtil.bannerWidth >> 1, GameScreen.cursor * Actionable.lineHeight + (GameCanvas.screenHeight - (Actionable.lineHeight << 2) + (Actionable.lineHeight >> 1)));
                                for (int j = 0; j < 3; ++j) {
                                        GfxUtil.drawOutlinedText(g, GameScreen.optionsMenu[j], GameCanvas.screenWidth >> 1, j * Actionable.lineHeight + (GameCanvas.screenHeight - (Actionable.lineHeight << 2) + (Actionable.lineHeight >> 1)), Actionable.textColors[0], Actionable.textColors[1], 17);
                                }
                                GameScreen.needsRedraw = false;
                                break;
                        }
                        case 1006: {
                                break;
                        }
                        case 1010: {
                                if (!GameScreen.needsRedraw) {
                                        break;
                                }
                                final Graphics g = graphics;
                                // The overlay image fills the top and the rest is filled and
                                // outlined as one panel. The popup page chosen by cursor is
                                // wrapped inside it, 2 pixels below the image.
                                GameScreen.overlay.drawImage2(g, 0, 0, 0);
                                g.setColor(0);
                                g.fillRect(0, GameScreen.overlay.height, GameCanvas.screenWidth, GameCanvas.screenHeight - GameScreen.overlay.height);
                                g.setColor(16776960);
                                g.drawRect(0, GameScreen.overlay.height, GameCanvas.screenWidth - 1, GameCanvas.screenHeight - GameScreen.overlay.height - 1);
                                GfxUtil.drawWrappedText(g, GameScreen.popupOptions[GameScreen.cursor], 3, GameScreen.overlay.height + 2, GameCanvas.screenWidth - 3, GameCanvas.screenHeight - GameScreen.overlay.height, Actionable.textColors[0], Actionable.textColors[1], 20);
                                GameScreen.needsRedraw = false;
                                break;
                        }
                        case 1012: {
                                final Graphics g = graphics;
                                // No needsRedraw gate here, because the marquee and the lock
                                // notice change every paint.
                                GameCanvas.background.drawImage2(g, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 3);
                                GfxUtil.drawOutlinedText(g, 12, GameCanvas.screenWidth >> 1, 3, Actionable.textColors[0], Actionable.textColors[1], 17);
                                // The banner sits at y 45 + cursor*lineHeight, the same formula as
                                // the row text below, so it stays aligned with the selected level.
                                GfxUtil.drawBanner(g, GameCanvas.screenWidth - GfxUtil.bannerWidth >> 1, 45 + GameScreen.cursor * Actionable.lineHeight);
                                for (int k = 0; k < GameScreen.levelMenu.length; ++k) {
                                        GfxUtil.drawOutlinedText(g, GameScreen.levelMenu[k], GameCanvas.screenWidth >> 1, 45 + k * Actionable.lineHeight, Actionable.textColors[0], Actionable.textColors[1], 17);
                                }
                                GfxUtil.drawScrollingText(g, GameScreen.levelBanners[GameScreen.cursor], GameScreen.scrollX, GameCanvas.screenHeight - (Actionable.lineHeight << 1), Actionable.textColors[0], Actionable.textColors[1], 20);
                                // The notice shows for 11 paints: the pre-increment reaches 11 on
                                // the eleventh. Then the count resets, the selected row is kept in
                                // pendingLevel and the unlock screen 1021 opens.
                                if (GameScreen.showLockNotice) {
                                        // A box seven boxUnits wide is centred horizontally, with
                                        // its top at mid-screen. It is one line tall and holds the
                                        // notice text.
                                        GfxUtil.drawBox(g, GameCanvas.screenWidth - Actionable.boxUnit * 7 >> 1, GameCanvas.screenHeight >> 1, Actionable.boxUnit * 7, Actionable.lineHeight, 284607684, 16776960);
                                        GfxUtil.drawOutlinedText(g, 25, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, Actionable.textColors[0], Actionable.textColors[1], 17);
                                        if (++GameScreen.lockNoticeTicks > 10) {
                                                GameScreen.lockNoticeTicks = 0;
                                                GameScreen.showLockNotice = false;
                                                GameScreen.pendingLevel = GameScreen.cursor;
                                                setScreen(1021);
                                        }
                                }
                                drawSoftKeys(g, true, true);
                                break;
                        }
                        case 1013: {
                                if (!GameScreen.needsRedraw) {
                                        break;
                                }
                                final Graphics g = graphics;
                                // Built the same way as the main menu: a three-row window centred
                                // on the selection, wrapped over the five pause entries.
                                final int[] array2 = new int[3];
                                GameScreen.background.drawImage2(g, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 3);
                                GfxUtil.drawBox(g, 2, GameCanvas.screenHeight - (Actionable.lineHeight << 2) - 2, GameCanvas.screenWidth - 4, Actionable.lineHeight << 2, -1778989884, 16776960);
                                g.setColor(16545382);
                                GfxUtil.drawBanner(g, GameCanvas.screenWidth - GfxUtil.bannerWidth >> 1, 1 * Actionable.lineHeight + (GameCanvas.screenHeight - (Actionable.lineHeight << 2) + (Actionable.lineHeight >> 1)));
                                for (int l = 0; l < 3; ++l) {
                                        array2[l] = GameScreen.cursor + l - 1;
                                        if (array2[l] < 0) {
                                                array2[l] = GameScreen.pauseMenu.length - 1;
                                        }
                                        else if (array2[l] > GameScreen.pauseMenu.length - 1) {
                                                array2[l] = 0;
                                        }
                                        int fontColor2;
                                        int borderColor2;
                                        if (l == 1) {
                                                fontColor2 = Actionable.textColors[0];
                                                borderColor2 = 16776960;
                                        }
                                        else {
                                                fontColor2 = Actionable.textColors[0];
                                                borderColor2 = Actionable.textColors[1];
                                        }
                                        GfxUtil.drawOutlinedText(g, GameScreen.pauseMenu[array2[l]], GameCanvas.screenWidth >> 1, l * Actionable.lineHeight + (GameCanvas.screenHeight - (Actionable.lineHeight << 2) + (Actionable.lineHeight >> 1)), fontColor2, borderColor2, 17);
                                }
                                GameScreen.needsRedraw = false;
                                break;
                        }
                        case 1014: {
                                if (!GameScreen.needsRedraw) {
                                        break;
                                }
                                final Graphics g = graphics;
                                GameScreen.background.drawImage2(g, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 3);
                                GfxUtil.drawBox(g, 2, GameCanvas.screenHeight - (Actionable.lineHeight << 2) - 2, GameCanvas.screenWidth - 4, Actionable.lineHeight << 2, -1778989884, 16776960);
                                g.setColor(16545382);
                                GfxUtil.drawBanner(g, GameCanvas.screenWidth - GfxUtil.bannerWidth >> 1, GameScreen.cursor * Actionable.lineHeight + (GameCanvas.screenHeight - (Actionable.lineHeight << 2) + (Actionable.lineHeight >> 1)));
                                for (int i2 = 0; i2 < 3; ++i2) {
                                        GfxUtil.drawOutlinedText(g, GameScreen.confirmMenu[i2], GameCanvas.screenWidth >> 1, i2 * Actionable.lineHeight + (GameCanvas.screenHeight - (Actionable.lineHeight << 2) + (Actionable.lineHeight >> 1)), Actionable.textColors[0], Actionable.textColors[1], 17);
                                }
                                GameScreen.needsRedraw = false;
                                break;
                        }
                        case 1015: {
                                if (!GameScreen.needsRedraw) {
                                        break;
                                }
                                final Graphics g = graphics;
                                // Both sprites use the positions fixed on entry. sliderValue and
                                // the sprite's own height are passed to drawFrame, so each slider
                                // step changes what is drawn.
                                GameScreen.statusSprites[0].drawImage2(g, GameScreen.sprite0X, GameScreen.sprite0Y, 20);
                                GameScreen.statusSprites[1].drawFrame(g, GameScreen.sprite1X, GameScreen.sprite1Y, GameScreen.sliderValue, GameScreen.statusSprites[1].height, 0, 0);
                                drawSoftKeys(g, true, true);
                                GameScreen.needsRedraw = false;
                                break;
                        }
                        case 1017: {
                                // Redrawn every paint because the highlight blinks.
                                int fontColor3 = 0;
                                int borderColor3 = 0;
                                final Graphics g = graphics;
                                GameCanvas.drawBackground(g);
                                g.setColor(16777215);
                                // All labels are first drawn in normal colours, starting 30 pixels
                                // above mid-screen. The selected label is then drawn again on top.
                                for (int n = 0; n < Actionable.menuLabels.length; ++n) {
                                        GfxUtil.drawOutlinedText(g, Actionable.menuLabels[n], GameCanvas.screenWidth >> 1, n * Actionable.lineHeight + (GameCanvas.screenHeight >> 1) - 30, Actionable.textColors[0], Actionable.textColors[1], 17);
                                }
                                // blinkTicks 1 to 9 give normal colours, and 10 to 19 give the
                                // alternate pair. At 19 the counter resets to 0, so one cycle
                                // spans 19 paints.
                                if (++GameScreen.blinkTicks < 10) {
                                        fontColor3 = Actionable.textColors[0];
                                        borderColor3 = Actionable.textColors[1];
                                }
                                else if (GameScreen.blinkTicks > 9) {
                                        fontColor3 = 16711935;
                                        borderColor3 = 16776960;
                                        if (GameScreen.blinkTicks > 18) {
                                                GameScreen.blinkTicks = 0;
                                        }
                                }
                                GfxUtil.drawOutlinedText(g, Actionable.menuLabels[GameScreen.subCursor], GameCanvas.screenWidth >> 1, GameScreen.subCursor * Actionable.lineHeight + (GameCanvas.screenHeight >> 1) - 30, fontColor3, borderColor3, 17);
                                break;
                        }
                        case 1018: {
                                break;
                        }
                        case 1019: {
                                // Drawing of state 1019 is handed to Wallet entirely.
                                Wallet.drawPayScreen(graphics);
                                break;
                        }
                        case 1020: {
                                if (!GameScreen.needsRedraw) {
                                        break;
                                }
                                final Graphics g = graphics;
                                g.setColor(16776960);
                                GfxUtil.drawBox(g, 32, GameScreen.panelY, GameCanvas.screenWidth - 64, Actionable.lineHeight * 5, -1778989884, 16776960);
                                // The four texts are fetched by id. Numbers are inserted at fixed
                                // character offsets, 5 for coins and 3 for the others, so these
                                // offsets depend on the wording of those texts.
                                final StringBuffer text = ImageSprite.getText(45);
                                final StringBuffer text2 = ImageSprite.getText(49);
                                final StringBuffer text3 = ImageSprite.getText(46);
                                final StringBuffer text4 = ImageSprite.getText(47);
                                text.insert(5, Progress.coins);
                                // The rank number is one-based, so infoIndex 0 shows as 1.
                                text2.append(GameScreen.infoIndex + 1);
                                text3.insert(3, Progress.wins);
                                // The last line shows rounds minus wins rather than
                                // either value alone.
                                text4.insert(3, Progress.rounds - Progress.wins);
                                final String coinsLine = text.toString();
                                // Five rows start 1 pixel below panelY and step by lineHeight.
                                // They are drawn at x 34, just inside the box that starts at 32.
                                final int textY = GameScreen.panelY + 1;
                                GfxUtil.drawTextShadow(g, coinsLine, 34, textY, Actionable.textColors[0], Actionable.textColors[1], 20);
                                GfxUtil.drawTextShadow(g, text2.toString(), 34, GameScreen.panelY + 1 + Actionable.lineHeight, Actionable.textColors[0], Actionable.textColors[1], 20);
                                // infoIndex indexes rankNames directly. The value set on entering
                                // 1020 must therefore be in range before this screen paints.
                                GfxUtil.drawTextShadow(g, Actionable.rankNames[GameScreen.infoIndex], 34, GameScreen.panelY + 1 + (Actionable.lineHeight << 1), Actionable.textColors[0], Actionable.textColors[1], 20);
                                GfxUtil.drawTextShadow(g, text3.toString(), 34, GameScreen.panelY + 1 + Actionable.lineHeight * 3, Actionable.textColors[0], Actionable.textColors[1], 20);
                                GfxUtil.drawTextShadow(g, text4.toString(), 34, GameScreen.panelY + 1 + (Actionable.lineHeight << 2), Actionable.textColors[0], Actionable.textColors[1], 20);
                                GameScreen.needsRedraw = false;
                                break;
                        }
                        case 1021: {
                                final Graphics g = graphics;
                                // The unlock prompt is redrawn every paint. Input for it is split
                                // between keyPressed, for select and back, and
                                // Wallet.handlePointer for touches.
                                GameCanvas.background.drawImage2(g, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 3);
                                GfxUtil.drawWrappedText(g, 119, GameCanvas.screenWidth >> 1, 3, GameCanvas.screenWidth, GameCanvas.screenHeight, Actionable.textColors[0], Actionable.textColors[1], 17);
                                drawSoftKeys(g, true, true);
                                break;
                        }
                }
        }

        /**
         * Most cases turn a touch into a synthetic key code sent through canvas.keyPressed, so
         * touch and keys share one code path. The rest set gameState directly or delegate to
         * Wallet. States without a case ignore the touch.
         */
        public static void pointerPressed(final int x, final int y) {
                switch (GameCanvas.gameState) {
                        case 1:
                        case 2: {
                                break;
                        }
                        case 3: {
                                // Any touch with non-negative coordinates counts as a press of key
                                // code -5.
                                if (x > -1 && y > -1) {
                                        GameScreen.canvas.keyPressed(-5);
                                        return;
                                }
                                break;
                        }
                        case 4: {
                                if (x >= 0 && y >= 0) {
                                        // gameState is set directly rather than through setScreen,
                                        // so no leave or entry step runs and previousScreen keeps
                                        // its value.
                                        GameCanvas.gameState = 1;
                                        return;
                                }
                                break;
                        }
                        case 27: {
                                if (x >= 0 && y >= 0) {
                                        setScreen(1001);
                                        break;
                                }
                                break;
                        }
                        case 1000: {
                                break;
                        }
                        case 1001: {
                                // Main menu touches are read as one of three bottom soft-key zones
                                // by handleSoftKeys.
                                handleSoftKeys(x, y);
                                return;
                        }
                        case 1003: {
                                // The close area is the bottom-right corner, as wide and as high
                                // as the fixed soft-key label.
                                if (x > GameCanvas.screenWidth - Actionable.font.stringWidth("\u9000\u51fa")) {
                                        // Only a touch in this bottom-right area sends -7. Touches
                                        // elsewhere on the text page do nothing.
                                        if (y > GameCanvas.screenHeight - Actionable.font.getHeight()) {
                                                GameScreen.canvas.keyPressed(-7);
                                                return;
                                        }
                                        break;
                                }
                                break;
                        }
                        case 1004: {
                                if (x > GameCanvas.screenWidth - Actionable.font.stringWidth("\u9000\u51fa")) {
                                        if (y > GameCanvas.screenHeight - Actionable.font.getHeight()) {
                                                GameScreen.canvas.keyPressed(-7);
                                                return;
                                        }
                                        break;
                                }
                                break;
                        }
                        case 1005: {
                                break;
                        }
                        case 1010: {
                                // The comparisons are strict, so a touch exactly on row 0 or
                                // column 0 is ignored.
                                if (x > 0 && y > 0) {
                                        GameScreen.canvas.keyPressed(-5);
                                        return;
                                }
                                break;
                        }
                        case 1012: {
                                break;
                        }
                        case 1013: {
                                handleSoftKeys(x, y);
                                return;
                        }
                        case 1014: {
                                // Two fixed hit boxes share the rows from y 170 to 192. x from 29
                                // to 58 sends -6, and x from 182 to 211 sends -7. The coordinates
                                // are absolute pixels and do not scale with the screen size.
                                if (x <= 28 || x >= 59 || y <= 169 || y >= 193) {
                                        if (x > 181 && x < 212 && y > 169 && y < 193) {
                                                GameScreen.canvas.keyPressed(-7);
                                        }
                                }
                                else {
                                        GameScreen.canvas.keyPressed(-6);
                                }
                                return;
                        }
                        case 1015: {
                                // States 1015 and 1017 share handleMenuPointer, which always ends
                                // by sending -5.
                                handleMenuPointer(x, y);
                                return;
                        }
                        case 1017: {
                                handleMenuPointer(x, y);
                                return;
                        }
                        case 1018: {
                                // Any touch leaves state 1018 for the 1017 list.
                                setScreen(1017);
                                return;
                        }
                        case 1019: {
                                Wallet.handlePointer(x, y);
                                return;
                        }
                        case 1020: {
                                // The hit area spans the panel width between the 32-pixel margins
                                // and four line heights below panelY. Inside it, gameState becomes
                                // 2 directly, without setScreen.
                                if (x > 32 && x < GameCanvas.screenWidth - 32 && y > GameScreen.panelY && y < GameScreen.panelY + (Actionable.lineHeight << 2)) {
                                        GameCanvas.gameState = 2;
                                        return;
                                }
                                break;
                        }
                        case 1021: {
                                Wallet.handlePointer(x, y);
                                break;
                        }
                }
        }

        /**
         * Most cases read the pending key through getKeyState rather than keyCode and finish with
         * clearKeyState. The cases that return early skip it on purpose, keeping the state for the
         * next call.
         */
        public final void keyPressed(final int keyCode) {
                // keyCode itself is used only by state 1019. Every other state reads the key state
                // from the canvas.
                switch (GameCanvas.gameState) {
                        case 1000: {
                                return;
                        }
                        case 1001: {
                                final int key;
                                // The cursor changes without a range check. paint wraps it before
                                // drawing, so between a key press and the next paint it can be 6
                                // or -1.
                                if ((key = GameScreen.canvas.getKeyState()) == 8) {
                                        GameScreen.needsRedraw = true;
                                        ++GameScreen.cursor;
                                }
                                else if (key == 4) {
                                        GameScreen.needsRedraw = true;
                                        --GameScreen.cursor;
                                }
                                else if (key == 16 || key == 65536) {
                                        GameScreen.needsRedraw = true;
                                        switch (GameScreen.cursor) {
                                                case 0: {
                                                        // Play is allowed when the balance reaches
                                                        // thresholds[1] or fewer than thresholds[3] games
                                                        // have been started. When this test fails, the next
                                                        // one always holds. For example, with thresholds[3]
                                                        // = 5, stageCount = 5 and a balance below
                                                        // thresholds[1], the pay path runs.
                                                        if (Wallet.balance >= Wallet.thresholds[1] || GameScreen.stageCount < Wallet.thresholds[3]) {
                                                                ++GameScreen.stageCount;
                                                                Wallet.saveData();
                                                                // A new start goes through the prompt at 1014. Its
                                                                // row 1 deletes the save store and opens the popup
                                                                // pages, which in turn lead to the level picker.
                                                                setScreen(1014);
                                                                break;
                                                        }
                                                        if (GameScreen.stageCount >= Wallet.thresholds[3] && Wallet.balance <= Wallet.thresholds[1]) {
                                                                ++GameScreen.stageCount;
                                                                Wallet.saveData();
                                                                setScreen(1014);
                                                                // Entering 1014 first means the call to 1019 records
                                                                // 1014 as previousScreen and resets the cursor on
                                                                // leaving 1014.
                                                                setScreen(1019);
                                                                break;
                                                        }
                                                        break;
                                                }
                                                case 1: {
                                                        if (Wallet.balance >= Wallet.thresholds[1] || GameScreen.stageCount < Wallet.thresholds[3]) {
                                                                ++GameScreen.stageCount;
                                                                Wallet.saveData();
                                                                // The saved state is reloaded before the level
                                                                // picker opens.
                                                                SaveStore.loadState();
                                                                setScreen(1012);
                                                                break;
                                                        }
                                                        // Unlike case 0, the pay path here leaves stageCount
                                                        // unchanged.
                                                        if (GameScreen.stageCount >= Wallet.thresholds[3] && Wallet.balance <= Wallet.thresholds[1]) {
                                                                setScreen(1012);
                                                                setScreen(1019);
                                                                break;
                                                        }
                                                        break;
                                                }
                                                case 2: {
                                                        setScreen(1015);
                                                        break;
                                                }
                                                case 3: {
                                                        setScreen(1003);
                                                        break;
                                                }
                                                case 4: {
                                                        setScreen(1004);
                                                        break;
                                                }
                                                case 5: {
                                                        setScreen(1005);
                                                        break;
                                                }
                                        }
                                }
                                GameScreen.canvas.clearKeyState();
                                return;
                        }
                        case 1003: {
                                final int key;
                                if ((key = GameScreen.canvas.getKeyState()) == 8) {
                                        // Scrolling down stops at GfxUtil.overflowLines and
                                        // scrolling up stops at 0. needsRedraw is set only when
                                        // the offset actually moves.
                                        if (GfxUtil.scrollOffset < GfxUtil.overflowLines) {
                                                GameScreen.needsRedraw = true;
                                                ++GfxUtil.scrollOffset;
                                        }
                                        GameScreen.canvas.clearKeyState();
                                        return;
                                }
                                if (key == 4) {
                                        if (GfxUtil.scrollOffset > 0) {
                                                GameScreen.needsRedraw = true;
                                                --GfxUtil.scrollOffset;
                                        }
                                        GameScreen.canvas.clearKeyState();
                                        return;
                                }
                                // Either of the two back codes returns to the screen that opened
                                // this page.
                                if (key == 131072 || key == 196608) {
                                        GameScreen.needsRedraw = true;
                                        setScreen(GameScreen.previousScreen);
                                        GameScreen.canvas.clearKeyState();
                                }
                                return;
                        }
                        case 1004: {
                                final int key;
                                if ((key = GameScreen.canvas.getKeyState()) == 8) {
                                        if (GfxUtil.scrollOffset < GfxUtil.overflowLines) {
                                                GameScreen.needsRedraw = true;
                                                ++GfxUtil.scrollOffset;
                                        }
                                        GameScreen.canvas.clearKeyState();
                                        return;
                                }
                                if (key == 4) {
                                        if (GfxUtil.scrollOffset > 0) {
                                                GameScreen.needsRedraw = true;
                                                --GfxUtil.scrollOffset;
                                        }
                                        GameScreen.canvas.clearKeyState();
                                        return;
                                }
                                if (key == 131072 || key == 196608) {
                                        setScreen(GameScreen.previousScreen);
                                        GameScreen.canvas.clearKeyState();
                                }
                                return;
                        }
                        case 1005: {
                                final int key;
                                // This state checks the select codes first. Arrow presses return
                                // without clearing the key state, as the method comment says.
                                if ((key = GameScreen.canvas.getKeyState()) != 65536 && key != 16) {
                                        if (key == 131072) {
                                                setScreen(GameScreen.previousScreen);
                                                GameScreen.canvas.clearKeyState();
                                                return;
                                        }
                                        if (key == 4) {
                                                GameScreen.needsRedraw = true;
                                                --GameScreen.cursor;
                                                return;
                                        }
                                        if (key == 8) {
                                                GameScreen.needsRedraw = true;
                                                ++GameScreen.cursor;
                                        }
                                        return;
                                }
                                else {
                                        switch (GameScreen.cursor) {
                                                case 1: {
                                                        // notifyDestroyed tells the MIDP application manager
                                                        // that the MIDlet has ended.
                                                        GameScreen.canvas.midlet.notifyDestroyed();
                                                        break;
                                                }
                                                case 2: {
                                                        setScreen(GameScreen.previousScreen);
                                                        break;
                                                }
                                        }
                                        GameScreen.canvas.clearKeyState();
                                        return;
                                }
                        }
                        case 1010: {
                                // Only code 16 turns the page. When cursor reaches 4, past the
                                // last page, the level picker opens, and leaving 1010 drops the
                                // overlay and resets cursor to 0.
                                if (GameScreen.canvas.getKeyState() == 16) {
                                        GfxUtil.resetWrap();
                                        GameScreen.needsRedraw = true;
                                        if (++GameScreen.cursor == GameScreen.popupOptions.length) {
                                                setScreen(1012);
                                        }
                                }
                                return;
                        }
                        case 1012: {
                                final int key;
                                // Each move restarts the marquee at the right edge, because the
                                // banner text changes with the row.
                                if ((key = GameScreen.canvas.getKeyState()) == 4) {
                                        GameScreen.needsRedraw = true;
                                        --GameScreen.cursor;
                                        GameScreen.scrollX = GameCanvas.screenWidth;
                                        break;
                                }
                                if (key == 8) {
                                        GameScreen.needsRedraw = true;
                                        ++GameScreen.cursor;
                                        GameScreen.scrollX = GameCanvas.screenWidth;
                                        break;
                                }
                                if (key == 16 || key == 65536) {
                                        GameScreen.levelIndex = GameScreen.cursor;
                                        switch (GameScreen.cursor) {
                                                case 0: {
                                                        // Level n gets baseScore 3 + 3n, so rows 0 to 5 give
                                                        // 3, 6, 9, 12, 15 and 18. Row 0 has no lock test.
                                                        Table.baseScore = 3 + GameScreen.cursor * 3;
                                                        GameScreen.selectedLevel = Table.baseScore;
                                                        // The game starts by setting gameState to 1
                                                        // directly. No leave step runs, so cursor and
                                                        // previousScreen keep their values.
                                                        GameScreen.canvas.syncScore();
                                                        startGame();
                                                        GameCanvas.gameState = 1;
                                                        break;
                                                }
                                                case 1: {
                                                        // Rows 1 to 5 open once infoIndex reaches 7, 11, 13,
                                                        // 16 or 18, or once Wallet.counts for the row is 1.
                                                        // For example, infoIndex 8 on row 2 with counts[2] =
                                                        // 0 shows the lock notice, and paint then moves to
                                                        // 1021.
                                                        if (GameScreen.infoIndex < 7 && Wallet.counts[GameScreen.cursor] != 1) {
                                                                GameScreen.showLockNotice = true;
                                                                break;
                                                        }
                                                        Table.baseScore = 3 + GameScreen.cursor * 3;
                                                        GameScreen.selectedLevel = Table.baseScore;
                                                        GameScreen.canvas.syncScore();
                                                        startGame();
                                                        GameCanvas.gameState = 1;
                                                        break;
                                                }
                                                case 2: {
                                                        if (GameScreen.infoIndex < 11 && Wallet.counts[GameScreen.cursor] != 1) {
                                                                GameScreen.showLockNotice = true;
                                                                break;
                                                        }
                                                        Table.baseScore = 3 + GameScreen.cursor * 3;
                                                        GameScreen.selectedLevel = Table.baseScore;
                                                        GameScreen.canvas.syncScore();
                                                        startGame();
                                                        GameCanvas.gameState = 1;
                                                        break;
                                                }
                                                case 3: {
                                                        if (GameScreen.infoIndex < 13 && Wallet.counts[GameScreen.cursor] != 1) {
                                                                GameScreen.showLockNotice = true;
                                                                break;
                                                        }
                                                        Table.baseScore = 3 + GameScreen.cursor * 3;
                                                        GameScreen.selectedLevel = Table.baseScore;
                                                        GameScreen.canvas.syncScore();
                                                        startGame();
                                                        GameCanvas.gameState = 1;
                                                        break;
                                                }
                                                case 4: {
                                                        if (GameScreen.infoIndex < 16 && Wallet.counts[GameScreen.cursor] != 1) {
                                                                GameScreen.showLockNotice = true;
                                                                break;
                                                        }
                                                        Table.baseScore = 3 + GameScreen.cursor * 3;
                                                        GameScreen.selectedLevel = Table.baseScore;
                                                        GameScreen.canvas.syncScore();
                                                        startGame();
                                                        GameCanvas.gameState = 1;
                                                        break;
                                                }
                                                case 5: {
                                                        if (GameScreen.infoIndex < 18 && Wallet.counts[GameScreen.cursor] != 1) {
                                                                GameScreen.showLockNotice = true;
                                                                break;
                                                        }
                                                        Table.baseScore = 3 + GameScreen.cursor * 3;
                                                        GameScreen.selectedLevel = Table.baseScore;
                                                        GameScreen.canvas.syncScore();
                                                        startGame();
                                                        GameCanvas.gameState = 1;
                                                        break;
                                                }
                                        }
                                }
                                else if (key == 131072) {
                                        // Back from the level picker always goes to the main menu,
                                        // whatever previousScreen holds.
                                        setScreen(1001);
                                        break;
                                }
                                break;
                        }
                        case 1013: {
                                final int key;
                                if ((key = GameScreen.canvas.getKeyState()) == 8) {
                                        GameScreen.needsRedraw = true;
                                        ++GameScreen.cursor;
                                        break;
                                }
                                if (key == 4) {
                                        GameScreen.needsRedraw = true;
                                        --GameScreen.cursor;
                                        break;
                                }
                                if (key == 16 || key == 65536) {
                                        GameScreen.needsRedraw = true;
                                        switch (GameScreen.cursor) {
                                                case 0: {
                                                        // Row 0 resumes by setting state 2 directly, without
                                                        // setScreen.
                                                        GameCanvas.gameState = 2;
                                                        break;
                                                }
                                                case 1: {
                                                        setScreen(1015);
                                                        break;
                                                }
                                                case 2: {
                                                        setScreen(1003);
                                                        break;
                                                }
                                                case 3: {
                                                        setScreen(1004);
                                                        break;
                                                }
                                                case 4: {
                                                        // Option 4 drops the round: the round fields on the
                                                        // canvas are reset as state 9 resets them, and a
                                                        // new Table is built on the next paint.
                                                        GameScreen.canvas.seats = null;
                                                        GameScreen.canvas.hintShown = false;
                                                        GameScreen.canvas.newGame = true;
                                                        GameScreen.canvas.dealDone = false;
                                                        GameScreen.canvas.playerOneDone = false;
                                                        GameScreen.canvas.playerTwoDone = false;
                                                        GameScreen.canvas.playerThreeDone = false;
                                                        GameScreen.canvas.setupDone = false;
                                                        GameScreen.canvas.gameLogic.level = 0;
                                                        GameScreen.canvas.topBid = 0;
                                                        GameScreen.canvas.bidInput[0] = 1;
                                                        for (int i = 0; i < 3; ++i) {
                                                                GameScreen.canvas.displayCards[i] = 0;
                                                                GameScreen.canvas.displayOwner[i] = 0;
                                                        }
                                                        // After the reset, the main menu opens through
                                                        // setScreen so its entry step runs.
                                                        setScreen(1001);
                                                        break;
                                                }
                                        }
                                        break;
                                }
                                break;
                        }
                        case 1014: {
                                final int key;
                                if ((key = GameScreen.canvas.getKeyState()) != 65536 && key != 16) {
                                        if (key == 131072) {
                                                setScreen(1001);
                                                GameScreen.canvas.clearKeyState();
                                                return;
                                        }
                                        if (key == 4) {
                                                GameScreen.needsRedraw = true;
                                                --GameScreen.cursor;
                                                return;
                                        }
                                        if (key == 8) {
                                                GameScreen.needsRedraw = true;
                                                ++GameScreen.cursor;
                                        }
                                        return;
                                }
                                else {
                                        switch (GameScreen.cursor) {
                                                case 1: {
                                                        // Deletes the record store named avddz before the
                                                        // popup pages start.
                                                        SaveStore.deleteStore("avddz");
                                                        setScreen(1010);
                                                        break;
                                                }
                                                case 2: {
                                                        setScreen(1001);
                                                        break;
                                                }
                                        }
                                        GameScreen.canvas.clearKeyState();
                                        return;
                                }
                        }
                        case 1015: {
                                final int key;
                                if ((key = GameScreen.canvas.getKeyState()) == 1) {
                                        GameScreen.needsRedraw = true;
                                        // Steps of 6 move the slider one of its seven positions.
                                        // paint clamps any overshoot to the range 0 to 36.
                                        GameScreen.sliderValue += 6;
                                        break;
                                }
                                if (key == 2) {
                                        GameScreen.needsRedraw = true;
                                        GameScreen.sliderValue -= 6;
                                        break;
                                }
                                if (key == 16 || key == 65536) {
                                        // Converts the slider to a percentage with integer
                                        // division: 36 gives 100, 30 gives 83 and 6 gives 16. The
                                        // setting is saved before leaving.
                                        SoundPlayer.volume = GameScreen.sliderValue * 100 / 36;
                                        SaveStore.saveState();
                                        setScreen(GameScreen.previousScreen);
                                        break;
                                }
                                if (key == 131072) {
                                        // Back returns without updating SoundPlayer.volume or
                                        // saving, though sliderValue keeps the moved value.
                                        setScreen(GameScreen.previousScreen);
                                        break;
                                }
                                break;
                        }
                        case 1017: {
                                final int key;
                                // The first getKeyState result is compared only against 16, and a
                                // second call supplies the value tested for 65536 and the arrows.
                                // When the first result is 16, key is never assigned and the else
                                // branch runs.
                                if (GameScreen.canvas.getKeyState() != 16 && (key = GameScreen.canvas.getKeyState()) != 65536) {
                                        if (key == 4) {
                                                --GameScreen.subCursor;
                                        }
                                        else if (key == 8) {
                                                ++GameScreen.subCursor;
                                        }
                                }
                                else {
                                        switch (GameScreen.subCursor) {
                                                case 0: {
                                                        // Rows 0 and 1 share the pay gate: when stageCount
                                                        // has reached thresholds[3] and the balance is at
                                                        // most thresholds[1], the pay screen opens instead.
                                                        if (GameScreen.stageCount >= Wallet.thresholds[3] && Wallet.balance <= Wallet.thresholds[1]) {
                                                                setScreen(1019);
                                                                break;
                                                        }
                                                        ++GameScreen.stageCount;
                                                        Wallet.saveData();
                                                        // Row 0 goes straight back into play through state
                                                        // 1, with no setScreen call.
                                                        GameCanvas.gameState = 1;
                                                        break;
                                                }
                                                case 1: {
                                                        if (GameScreen.stageCount >= Wallet.thresholds[3] && Wallet.balance <= Wallet.thresholds[1]) {
                                                                setScreen(1019);
                                                                break;
                                                        }
                                                        ++GameScreen.stageCount;
                                                        Wallet.saveData();
                                                        // Leaving 1017 does not touch cursor, so it is set
                                                        // to 0 here to start the level list at the top row.
                                                        GameScreen.cursor = 0;
                                                        setScreen(1012);
                                                        break;
                                                }
                                        }
                                }
                                break;
                        }
                        case 1018: {
                                // getKeyState is called up to three times here, once per accepted
                                // code, so any one of select, confirm or back returns to screen
                                // 1017.
                                if (GameScreen.canvas.getKeyState() == 16 || GameScreen.canvas.getKeyState() == 65536 || GameScreen.canvas.getKeyState() == 131072) {
                                        setScreen(1017);
                                }
                                return;
                        }
                        case 1019: {
                                // The raw key code is passed on and the key state is not cleared
                                // here, because the method returns early.
                                Wallet.handleInput(keyCode);
                                return;
                        }
                        case 1020: {
                                // Any key on the stats panel sets state 2. The break leads to the
                                // shared clearKeyState.
                                GameCanvas.gameState = 2;
                                break;
                        }
                        case 1021: {
                                final int key;
                                if ((key = GameScreen.canvas.getKeyState()) == 65536 || key == 16) {
                                        // The level is unlocked and started only when
                                        // Wallet.verifyCode(0) succeeds. Otherwise nothing
                                        // happens, and clearKeyState at the end clears the press.
                                        if (Wallet.verifyCode(0)) {
                                                // Marking the row in Wallet.counts and saving it
                                                // makes the level pass its lock test from now on.
                                                // The level then starts with the same baseScore
                                                // formula as in state 1012.
                                                Wallet.counts[GameScreen.pendingLevel] = 1;
                                                Wallet.saveData();
                                                Table.baseScore = 3 + GameScreen.pendingLevel * 3;
                                                GameScreen.selectedLevel = Table.baseScore;
                                                GameScreen.canvas.syncScore();
                                                startGame();
                                                GameCanvas.gameState = 1;
                                        }
                                }
                                else if (key == 131072) {
                                        // Back returns to previousScreen, which is the level
                                        // picker when 1021 was reached from the lock notice.
                                        setScreen(GameScreen.previousScreen);
                                        break;
                                }
                                break;
                        }
                        default: {
                                // States handled elsewhere return here without clearing the key
                                // state.
                                return;
                        }
                }
                // Shared clear for every case that exits with break, so one press is handled only
                // once.
                GameScreen.canvas.clearKeyState();
        }

        /**
         * Leaves the static canvas as it is. Only the one-argument constructor sets it.
         */
        public GameScreen() {
        }

        /**
         * The three zones lie in a strip below y 280, on fixed pixel boundaries. x from 0 to 62
         * sends -1, x from 176 up sends -2, and x from 63 to 175 sends -5. For example, a touch at
         * (100, 300) sends -5, and touches at or above y 280 do nothing.
         */
        private static void handleSoftKeys(final int x, final int y) {
                if (x < 63 && y > 280) {
                        GameScreen.needsRedraw = true;
                        GameScreen.canvas.keyPressed(-1);
                        return;
                }
                if (x > 175 && y > 280) {
                        GameScreen.needsRedraw = true;
                        GameScreen.canvas.keyPressed(-2);
                        return;
                }
                if (x > 62 && y > 280) {
                        if (x < 176) {
                                GameScreen.needsRedraw = true;
                                GameScreen.canvas.keyPressed(-5);
                        }
                }
        }

        /**
         * Must run before state 1015 is entered, since its entry step reads
         * statusSprites[0].width.
         */
        public static void initLayers() {
                GameScreen.statusSprites = new ImageSprite[2];
                GameScreen.statusSprites[0] = new ImageSprite(31, (byte)0);
                GameScreen.statusSprites[1] = new ImageSprite(12, (byte)0);
        }

        /**
         * The hit box is centred on the width of the first label's text. It runs from 30 pixels
         * above mid-screen down three line heights, matching where paint state 1017 draws the
         * list.
         */
        private static void handleMenuPointer(final int x, final int y) {
                final int top = (GameCanvas.screenHeight >> 1) - 30;
                // Subtraction binds before the shift, so the left edge is (screenWidth -
                // labelWidth) >> 1. The label width is measured three times from the same text.
                if (x > GameCanvas.screenWidth - Actionable.font.stringWidth(ImageSprite.getText(Actionable.menuLabels[0]).toString()) >> 1 && x < (GameCanvas.screenWidth - Actionable.font.stringWidth(ImageSprite.getText(Actionable.menuLabels[0]).toString()) >> 1) + Actionable.font.stringWidth(ImageSprite.getText(Actionable.menuLabels[0]).toString()) && y > (GameCanvas.screenHeight >> 1) - 30 && y < 3 * Actionable.lineHeight + (GameCanvas.screenHeight >> 1) - 30) {
                        // The row is the offset from the list top divided by the font height. For
                        // example, with a 320-pixel screen the top is 130, and with a 20-pixel
                        // font y 155 gives row 1.
                        if ((y - top) / Actionable.font.getHeight() == 0) {
                                GameScreen.subCursor = 0;
                        }
                        if ((y - top) / Actionable.font.getHeight() == 1) {
                                GameScreen.subCursor = 1;
                        }
                        if ((y - top) / Actionable.font.getHeight() == 2) {
                                GameScreen.subCursor = 2;
                        }
                }
                // Sent whether or not the touch hit a row, so a touch outside the list activates
                // the current selection.
                GameScreen.canvas.keyPressed(-5);
        }

        /**
         * The left label, text id 10, is drawn at x 3 only when showLeft is set. The right label,
         * text id 11, is right-aligned on the same bottom row, one font height above the lower
         * edge, on every call.
         */
        static void drawSoftKeys(final Graphics graphics, final boolean showLeft, final boolean showRight) {
                if (showLeft) {
                        GfxUtil.drawOutlinedText(graphics, 10, 3, GameCanvas.screenHeight - Actionable.font.getHeight(), Actionable.textColors[0], Actionable.textColors[1], 20);
                }
                GfxUtil.drawOutlinedText(graphics, 11, GameCanvas.screenWidth, GameCanvas.screenHeight - Actionable.font.getHeight(), Actionable.textColors[0], Actionable.textColors[1], 24);
        }

        /**
         * Every level start runs this after syncScore and before gameState becomes 1. It passes 2
         * and tableSizes.length - 2 to GfxUtil.pickTwoDistinct.
         */
        private static void startGame() {
                GfxUtil.pickTwoDistinct(2, Actionable.tableSizes.length - 2);
        }

        /**
         * The canvas is stored in a static field, so the most recently constructed instance
         * decides which canvas every static method uses.
         */
        public GameScreen(final GameCanvas canvas) {
                GameScreen.canvas = canvas;
        }

        static {
                // Runs once when the class loads. It creates a SoundPlayer without keeping a
                // reference, builds the menu tables and sets the starting values; firstFrame
                // starts true so the first splash paint stamps the frame timer.
                new SoundPlayer();
                GameScreen.sprites = new ImageSprite[9];
                GameScreen.splashDone = false;
                GameScreen.firstFrame = true;
                // Entries 2 to 5 are the rows that open states 1015, 1003, 1004 and 1005 from the
                // main menu.
                mainMenu = new int[] { 0, 1, 2, 3, 4, 5 };
                GameScreen.cursor = 0;
                GameScreen.stageCount = 0;
                GameScreen.optionsMenu = new int[] { 9, 10, 11 };
                // The pause rows hold text ids 6, 2, 3, 4 and 5, so rows 1 to 3 reuse the main
                // menu's wording for the slider and the two text pages.
                pauseMenu = new int[] { 6, 2, 3, 4, 5 };
                GameScreen.confirmMenu = new int[] { 8, 10, 11 };
                // The slider starts at its top position, which converts to a volume of 100 when
                // confirmed.
                GameScreen.sliderValue = 36;
                // Each level row has a banner at the same index, so both arrays must keep the same
                // length.
                levelMenu = new int[] { 13, 14, 15, 16, 17, 18 };
                levelBanners = new int[] { 19, 20, 21, 22, 23, 24 };
                GameScreen.showLockNotice = false;
                GameScreen.lockNoticeTicks = 0;
                GameScreen.subCursor = 0;
                GameScreen.blinkTicks = 0;
        }

}
