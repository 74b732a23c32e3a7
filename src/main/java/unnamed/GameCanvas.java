/*
 * Runs a three-seat card game on a MIDP canvas. Each paint draws into one off-screen image, runs
 * one step of a state machine keyed on gameState, then copies the image to the screen. State 18
 * loads resources over 19 paints, state 13 animates the deal, state 1 takes the bids one seat at a
 * time, state 2 lets the current seat play through handleTurn, and states 3 and 9 reveal and
 * record the result before the next round. State 7 is a timed pause whose exit depends on the
 * dealing, setupDone and waitingForPlay flags, while states 15, 34 and 35 show effects and
 * interludes before going back. Key presses become single bit flags in pendingKey, which paint
 * consumes and getKeyState exposes, and seats, hands and coins live in static fields of Table and
 * Progress that this class reads and writes.
 */
package unnamed;

import com.torrezo.GameMIDlet;
import com.torrezo.ImageSprite;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Drawing constants such as font, lineHeight, charWidth, textColors and nameIds are read from
 * Actionable, and paint, keyPressed, keyReleased, pointerPressed and hideNotify override the
 * Canvas callbacks.
 */
public final class GameCanvas extends Canvas implements Actionable, Offsets
{
   /**
    * Off-screen image that every state draws into; paint copies it to the real Graphics as its
    * last step.
    */
   private static Image backBuffer;
   private static Graphics backGraphics;
   /**
    * Fixed logical screen size used for the back buffer and all centring, not the Canvas's
    * reported size.
    */
   public static int screenWidth = 240;
   public static int screenHeight = 320;
   /**
    * Counts loading paints in state 18; the bar shows one segment per step, and the value 18
    * triggers the real load.
    */
   private int loadStep;
   private SoundPlayer audioPlayer;
   /**
    * MIME type for each sound slot in the order SoundPlayer.load receives them: slots 0 and 1 are
    * WAV and slots 2 to 6 are MIDI. The audioPlayer.play calls here use slots 0 to 4.
    */
   private static String[] soundTypes;
   /**
    * Position and step of the loading bar in state 18: it starts 15 px from the left and 10 px
    * above the bottom, and each segment moves 5 px right.
    */
   private int dealX;
   private int dealY;
   private int dealSpacing;
   /**
    * State to resume after the interlude states 34 and 35; a value of 3 sends them to the result
    * state 9 instead.
    */
   public static int lastState;
   /**
    * Progress.coins as recorded on each bidding visit, so after a round the difference to coins is
    * that round's gain or loss.
    */
   private static int startScore;
   /**
    * Only the six-slot array is created here. State 15 indexes it with frameIndex >> 1, so entries
    * 0 to 5 must be set before an effect plays.
    */
   public static ImageSprite[] effectFrames;
   /**
    * Effect counter running at twice the frame rate: frame frameIndex >> 1 is drawn, so most
    * images stay up for two paints.
    */
   private int frameIndex;
   /**
    * Which combination started the state 15 effect, 0 to 7, set by handleTurn.
    */
   private int attackType;
   /**
    * Cursor animation frame shared by drawBidBar and drawPlayerCards; each draw of the cursor
    * advances it and wraps it at cursorFrames.length.
    */
   private static int animFrame;
   private int tableY;
   /**
    * Text ids for the result message: index 0 when coins rose during the round, index 1 otherwise.
    */
   private static final int[] messageIds;
   private StringBuffer[] messageBuffers;
   /**
    * Offset of the moving chip in the deal animation, cycled in state 13.
    */
   private int shakeX;
   private int shakeY;
   /**
    * Paints spent in state 9; the result screen moves on once it passes 30.
    */
   private int timeoutCounter;
   /**
    * Bit flag of the last key pressed, or 0. States consume it by resetting it to 0, and
    * keyReleased clears it unless it holds 65536.
    */
   private int pendingKey;
   /**
    * Paints left in the pause state 7: a value of 0 leaves after one paint and 5 leaves after six.
    */
   private int stateTimer;
   public GameMIDlet midlet;
   /**
    * Ring indices over three positions, advanced on each key press; when head catches up with
    * tail, tail moves on so the two stay apart.
    */
   private static int keyHead;
   private static int keyTail;
   /**
    * Current state that paint switches on; the input handlers also compare it with 1000, 18 and
    * 1013.
    */
   public static int gameState;
   /**
    * Current deal's table. paint builds a new one whenever this is null or marked ready, and at
    * the same time clears extraCards.
    */
   public Table seats;
   /**
    * Seat acting now, taken from seats.nextSeat(); its level is the seat index used for bids,
    * markers and cooldowns, and level 0 is the player.
    */
   public Combo gameLogic;
   /**
    * True once the bidding winner is known and play is under way. State 7 uses it to return to
    * state 2, and state 1 clears it on every entry.
    */
   public boolean waitingForPlay;
   /**
    * Full-screen background loaded in state 18 and drawn by drawBackground.
    */
   public static ImageSprite background;
   /**
    * Per-seat count of turns to skip. A nonzero entry stops buildHand for that seat and drops by
    * one each time handleTurn ends a turn.
    */
   private int[] playerCooldowns;
   /**
    * The bidding winner's three extra cards, copied from its slots 17 to 19 and shown by
    * drawScoreText.
    */
   private int[] extraCards;
   /**
    * Per-seat scores carried between rounds, starting at 0 for the player and 1000 for the others;
    * the player's entry is overwritten from Progress.coins when bidding starts.
    */
   private int[] playerScores;
   /**
    * Its outcome field selects the next screen after a result in state 9.
    */
   Progress scoreboard;
   private GameScreen effects;
   /**
    * Number of hand slots the deal animation has drawn so far, 0 to 17.
    */
   private int dealtCards;
   /**
    * Paints spent in the state 15 effect; handleTurn sets it back to 0.
    */
   private int animCounter;
   /**
    * True while a combination effect plays in state 15; handleTurn clears it at the start of every
    * turn.
    */
   private boolean specialMode;
   private boolean rebuildPending;
   /**
    * Set while state 7 is the pause between deal-animation steps, so that state 7 returns to 13.
    */
   private boolean dealing;
   /**
    * Round setup progress: deal made, first, second and third bid taken, extra cards given. State
    * 1 acts on the first flag still false, and a redeal or a shown result clears them all.
    */
   public boolean dealDone;
   public boolean playerOneDone;
   public boolean playerTwoDone;
   public boolean playerThreeDone;
   public boolean setupDone;
   /**
    * Highest bid so far, 0 to 3; once it is 3, any seat that has not bid yet is recorded as
    * passing.
    */
   public int topBid;
   /**
    * One-element array passed to chooseBid. For the player, bidding waits while its first entry is
    * 0, and the bid steps clear it before asking.
    */
   public int[] bidInput;
   /**
    * Bid marker for each bidding step: 0 draws nothing, 1 to 3 is a bid and 4 is a pass;
    * drawBidMarkers draws frame value minus 1.
    */
   public int[] displayCards;
   /**
    * Seat index for each marker, used to look up its position in seatXs and seatYs.
    */
   public int[] displayOwner;
   /**
    * Table.baseScore saved from the last result and applied again when bidding starts; 0 means
    * none.
    */
   private int selectedIndex;
   /**
    * Screen centre, where effect frames are placed.
    */
   private int centerX;
   private int centerY;
   private int leftX;
   private int leftY;
   private int seatXBase;
   private int seatY;
   private int cardSpacing;
   private int highlightY;
   private int topX;
   private int topY;
   private int rightX;
   private int rowX;
   private int rightRowX;
   private int handMargin;
   private int cardStep;
   private int infoX;
   private int infoY;
   private int infoSpacing;
   /**
    * Bid marker positions by seat index: seat 0 near the bottom centre, seats 1 and 2 on the left
    * and right at the same height.
    */
   private static int[] seatXs = { 110, 55, 185 };
   private static int[] seatYs = { 300, 175, 175 };
   /**
    * Origins of each seat's row of played cards; drawResultTable reuses the x values.
    */
   private int seat0X;
   private int seat0Y;
   private int seat1X;
   private int seat1Y;
   private int seat2X;
   private int seat2Y;
   /**
    * Horizontal step between overlapping card tiles, 10 px; eight of these steps are undone when a
    * row wraps.
    */
   private int cardOverlap;
   private boolean menuShown;
   /**
    * Set before a result is first shown, so drawResultTable drops any key still pending from play.
    */
   public boolean newGame;
   /**
    * Makes state 9 draw the result box and reset the round exactly once; drawResultTable sets it
    * when the result is confirmed.
    */
   private boolean showResult;
   /**
    * When set, a pass by the player shows the pass marker and the pause, the same way computer
    * passes do.
    */
   boolean hintShown;
   /**
    * Positions of the three sliding pictures in the state 33 intro. They start off screen and are
    * put back there when the intro ends.
    */
   private int logoX;
   private int logoY;
   private int titleX;
   private int titleY;
   private int banner2X;
   private int banner2Y;
   /**
    * Pixels moved per paint by the intro slide: 25 across and 30 up or down.
    */
   private int slideStepX;
   private int slideStepY;
   private int slideCounter;
   
   static {
       GameCanvas.soundTypes = new String[] { "audio/x-wav", "audio/x-wav", "audio/midi", "audio/midi", "audio/midi", "audio/midi", "audio/midi" };
       GameCanvas.effectFrames = new ImageSprite[6];
       GameCanvas.animFrame = 0;
       messageIds = new int[] { 41, 42 };
       GameCanvas.keyTail = 0;
       GameCanvas.keyHead = 0;
   }
   
   /**
    * Only allocates the back buffer and fixed positions. Sounds, texts, bid arrays and layout are
    * created later by state 18, and most other states use them.
    */
   public GameCanvas(final GameMIDlet midlet) {
       super();
       this.playerScores = new int[] { 0, 1000, 1000 };
       this.frameIndex = 0;
       this.messageBuffers = new StringBuffer[2];
       this.shakeX = 0;
       this.shakeY = 0;
       this.timeoutCounter = 0;
       // Sized from the static defaults, not from getWidth and getHeight.
       GameCanvas.backBuffer = Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight);
       // Puts the loading bar 10 px above the bottom edge.
       this.dealY = GameCanvas.screenHeight - 10;
       // 192 is the top of the side seats' chip columns and of seat 1's played row.
       this.handMargin = 192;
       this.dealX = 15;
       this.dealSpacing = 5;
       GameScreen.setScreen(1000);
       this.extraCards = new int[3];
       this.setFullScreenMode(true);
       this.midlet = midlet;
   }
   
   public final void paint(final Graphics graphics) {
       // Fetched again on every paint; the mutable image keeps its contents between paints.
       GameCanvas.backGraphics = GameCanvas.backBuffer.getGraphics();
       graphics.setFont(Actionable.font);
       GameCanvas.backGraphics.setFont(Actionable.font);
       // Writes the state number to standard output on every paint.
       System.out.println(GameCanvas.gameState);
       // GameScreen draws first, and the state below draws over it in the same buffer.
       GameScreen.paint(GameCanvas.backGraphics);
       // ready is set after everyone passes and after a result, so the next paint starts a fresh
       // Table and forgets the extra cards.
       if (this.seats == null || this.seats.ready) {
           this.seats = new Table(this);
           for (int i = 0; i < 3; ++i) {
               this.extraCards[i] = 0;
           }
       }
       // keyReleased leaves 65536 in place, so it waits here until the state is 11 or 2; the
       // condition holds only for those two states.
       if (this.pendingKey == 65536) {
           if (GameCanvas.gameState != 42 && GameCanvas.gameState != 21 && GameCanvas.gameState != 19 && GameCanvas.gameState != 25 && GameCanvas.gameState != 23 && (GameCanvas.gameState == 11 || GameCanvas.gameState == 2)) {
               GameScreen.setScreen(1013);
               this.pendingKey = 0;
           }
       }
       else if (this.pendingKey == 131072) {
           // 131072 acts only in states 11 and 2, and keyReleased clears it in any state.
           if (GameCanvas.gameState == 11 || GameCanvas.gameState == 2) {
               GameScreen.setScreen(1020);
               this.pendingKey = 0;
           }
       }
       switch (GameCanvas.gameState) {
           case 13: {
               // Deal animation: each visit draws one more card of the player's hand, with
               // dealtCards as the count. It also shakes the second chip through (0,0), (-10,0),
               // (10,0), (0,10) and back. Between visits, state 7 runs with stateTimer 0, so each
               // step takes two paints. After 17 steps, bidding starts in state 1.
               this.audioPlayer.play(0, 1);
               GameCanvas.backGraphics.setClip(0, 0, 176, 208);
               drawBackground(GameCanvas.backGraphics);
               // drawPlayerCards limits every seat to its first dealtCards slots, so the hands
               // grow by one card per step.
               this.drawPlayerCards(GameCanvas.backGraphics, this.dealtCards);
               // Two chips at the centre of the bid area: one stays fixed and the other is moved
               // by shakeX and shakeY.
               GfxUtil.drawChip(GameCanvas.backGraphics, GameCanvas.screenWidth >> 1, this.handMargin, 2);
               GfxUtil.drawChip(GameCanvas.backGraphics, (GameCanvas.screenWidth >> 1) + this.shakeX, this.handMargin + this.shakeY, 2);
               if (this.shakeX == 0 && this.shakeY == 0) {
                   this.shakeX = -10;
               }
               else if (this.shakeX == -10 && this.shakeY == 0) {
                   this.shakeX = 10;
               }
               else if (this.shakeX == 10 && this.shakeY == 0) {
                   this.shakeX = 0;
                   this.shakeY = 10;
               }
               else if (this.shakeY == 10) {
                   this.shakeX = (this.shakeY = 0);
               }
               // The first visit draws 0 cards and the last draws all 17, so the deal takes 18
               // visits to this state.
               if (this.dealtCards < 17) {
                   ++this.dealtCards;
                   GameCanvas.gameState = 7;
                   this.stateTimer = 0;
                   this.dealing = true;
                   break;
               }
               GameCanvas.gameState = 1;
               this.dealtCards = 0;
               break;
           }
           // Re-entered after every pause, so each step below runs once: the first done flag still
           // false decides what this paint does.
           case 1: {
               GameCanvas.startScore = Progress.coins;
               this.waitingForPlay = false;
               this.drawBidMarkers(GameCanvas.backGraphics);
               // Restores each seat's count from playerScores; the player's entry is then replaced
               // from coins just below.
               for (int i = 0; i < 3; ++i) {
                   Table.seats[i].count = this.playerScores[i];
                   if (this.selectedIndex != 0) {
                       Table.baseScore = this.selectedIndex;
                   }
                   // The coin threshold grows with Progress.startLives: with 5 lives it is 10 * 6
                   // * (5 / 5 + 4) = 300 coins.
                   if (Table.baseScore == 10 && Progress.coins > 10 * (6 * (Progress.startLives / 5 + 4))) {
                       this.syncScore();
                   }
               }
               this.syncScore();
               // The player's score always mirrors the coin total.
               this.playerScores[0] = Progress.coins;
               Table.seats[0].count = Progress.coins;
               // bidding: each step either finishes a seat's bid or waits for the next frame
               turn: {
                   // Deals, sorts each hand and resets the computer seats, then hands over to the
                   // deal animation in state 13, which comes back here with dealDone set.
                   if (!this.dealDone) {
                       this.seats.dealInitial(Table.seats[0], Table.seats[1], Table.seats[2]);
                       this.dealDone = true;
                       for (int j = 0; j < 3; ++j) {
                           Combo.sortCards(Table.seats[j].slots);
                           if (j >= 1) {
                               Table.seats[j].reset();
                           }
                       }
                       GameCanvas.gameState = 13;
                       break turn;
                   }
                   if (!this.playerOneDone) {
                       // The seat whose level equals this index bids first; turnIndex is pointed
                       // at it before nextSeat is asked for the seat.
                       final int randomIndex = this.seats.randomIndex();
                       // With a top bid of 3 already standing, seats 1 and 2 are recorded as
                       // passes and all three bid steps are marked done.
                       if (this.topBid != 3) {
                           for (int k = 0; k < 3; ++k) {
                               this.drawBidMarkers(GameCanvas.backGraphics);
                               if (Table.seats[k].level == randomIndex) {
                                   this.seats.turnIndex = Table.seats[k].level;
                                   // For the player, chooseBid reports through passed[0], and
                                   // the block exits and retries next paint until that is 1. When
                                   // it is 1, the plain break leaves only the for loop, so the
                                   // second bidder runs in this same paint.
                                   if (randomIndex == 0) {
                                       final int[] passed = { 0 };
                                       this.gameLogic = this.seats.nextSeat();
                                       drawBackground(GameCanvas.backGraphics);
                                       drawBidBar(GameCanvas.backGraphics);
                                       this.drawPlayerCards(GameCanvas.backGraphics, 20);
                                       this.drawBidMarkers(GameCanvas.backGraphics);
                                       this.topBid = this.gameLogic.chooseBid(passed);
                                       this.seats.bids[k] = this.topBid;
                                       if (passed[0] == 1) {
                                           this.seats.applyTurn();
                                           this.playerOneDone = true;
                                           break;
                                       }
                                       break turn;
                                   }
                                   // A computer seat bids at once; its marker goes into slot 0,
                                   // and the six-paint pause in state 7 follows.
                                   this.gameLogic = this.seats.nextSeat();
                                   this.topBid = this.gameLogic.chooseBid(this.bidInput);
                                   this.seats.bids[k] = this.topBid;
                                   // A pass (0) is shown with marker 4.
                                   if (this.topBid == 0) {
                                       this.displayCards[0] = 4;
                                   }
                                   else {
                                       this.displayCards[0] = this.topBid;
                                   }
                                   this.displayOwner[0] = this.gameLogic.level;
                                   this.drawBidMarkers(GameCanvas.backGraphics);
                                   this.seats.applyTurn();
                                   this.playerOneDone = true;
                                   GameCanvas.gameState = 7;
                                   this.stateTimer = 5;
                                   break turn;
                               }
                           }
                       }
                       else {
                           this.seats.bids[1] = 0;
                           this.seats.bids[2] = 0;
                           this.playerOneDone = true;
                           this.playerTwoDone = true;
                           this.playerThreeDone = true;
                       }
                   }
                   if (!this.playerTwoDone) {
                       // Cleared before each evaluation, so a nonzero value can only come from
                       // this paint's chooseBid call.
                       this.bidInput[0] = 0;
                       // A new bid must be 0, meaning a pass, or above topBid to be accepted.
                       if (this.topBid != 3) {
                           this.drawBidMarkers(GameCanvas.backGraphics);
                           int bid = this.gameLogic.chooseBid(this.bidInput);
                           drawBackground(GameCanvas.backGraphics);
                           drawBidBar(GameCanvas.backGraphics);
                           this.drawPlayerCards(GameCanvas.backGraphics, 20);
                           this.drawBidMarkers(GameCanvas.backGraphics);
                           // For the player, this paint ends here and the step retries until a
                           // valid choice arrives.
                           if (this.gameLogic.level == 0) {
                               // the player has not chosen yet, or chose a bid that is too low
                               if (this.bidInput[0] == 0 || bid != 0 && bid <= this.topBid) {
                                   break turn;
                               }
                           }
                           else {
                               // Computer seats are asked again until they pass or beat the top
                               // bid. The loop ends only when chooseBid returns such a value.
                               while (bid != 0 && bid <= this.topBid) {
                                   bid = this.gameLogic.chooseBid(this.bidInput);
                               }
                           }
                           // Stored by the seat's level, not by the bid step.
                           this.seats.bids[this.gameLogic.level] = bid;
                           if (bid > this.topBid) {
                               this.topBid = bid;
                           }
                           if (bid == 0) {
                               this.displayCards[1] = 4;
                           }
                           else {
                               this.displayCards[1] = bid;
                           }
                           this.displayOwner[1] = this.gameLogic.level;
                           this.drawBidMarkers(GameCanvas.backGraphics);
                           this.seats.applyTurn();
                           this.playerTwoDone = true;
                           GameCanvas.gameState = 7;
                           this.stateTimer = 5;
                           break turn;
                       }
                       // Once 3 has been bid, this seat is recorded as passing without being
                       // asked.
                       this.seats.bids[this.gameLogic.level] = 0;
                       this.seats.applyTurn();
                       this.playerTwoDone = true;
                   }
                   // Third bid, with the same rules as the second and its marker in slot 2.
                   if (!this.playerThreeDone) {
                       this.bidInput[0] = 0;
                       if (this.topBid != 3) {
                           this.drawBidMarkers(GameCanvas.backGraphics);
                           int bid = this.gameLogic.chooseBid(this.bidInput);
                           drawBackground(GameCanvas.backGraphics);
                           drawBidBar(GameCanvas.backGraphics);
                           this.drawPlayerCards(GameCanvas.backGraphics, 20);
                           this.drawBidMarkers(GameCanvas.backGraphics);
                           if (this.gameLogic.level == 0) {
                               if (this.bidInput[0] == 0 || bid != 0 && bid <= this.topBid) {
                                   break turn;
                               }
                           }
                           else {
                               while (bid != 0 && bid <= this.topBid) {
                                   bid = this.gameLogic.chooseBid(this.bidInput);
                               }
                           }
                           this.seats.bids[this.gameLogic.level] = bid;
                           if (bid > this.topBid) {
                               this.topBid = bid;
                           }
                           if (bid == 0) {
                               this.displayCards[2] = 4;
                           }
                           else {
                               this.displayCards[2] = bid;
                           }
                           this.displayOwner[2] = this.gameLogic.level;
                           this.drawBidMarkers(GameCanvas.backGraphics);
                           this.seats.applyTurn();
                           this.playerThreeDone = true;
                           GameCanvas.gameState = 7;
                           this.stateTimer = 5;
                           break turn;
                       }
                       this.seats.bids[this.gameLogic.level] = 0;
                       this.seats.applyTurn();
                       this.playerThreeDone = true;
                   }
                   if (!this.setupDone) {
                       // A result of 999 from pickWinner means no winner: the round is thrown away
                       // and dealt again.
                       final int pickWinner = this.seats.pickWinner();
                       if (pickWinner == 999) {
                           // ready makes the next paint build a new Table, and the cleared flags
                           // start the deal over.
                           this.seats.ready = true;
                           this.dealDone = (this.playerOneDone = (this.playerTwoDone = (this.playerThreeDone = false)));
                           this.topBid = 0;
                           this.bidInput[0] = 1;
                           for (int l = 0; l < 3; ++l) {
                               this.displayCards[l] = 0;
                               this.displayOwner[l] = 0;
                           }
                           GameCanvas.gameState = 1;
                       }
                       else {
                           // The winner starts play, owns the table and receives the three extra
                           // cards.
                           this.seats.winnerIndex = pickWinner;
                           this.seats.turnIndex = pickWinner;
                           this.seats.ownerIndex = pickWinner;
                           this.seats.dealExtra(Table.seats[pickWinner]);
                           // The copy reads slots 17 to 19 before the sort below can reorder them.
                           for (int l = 0; l < 3; ++l) {
                               this.extraCards[l] = Table.seats[pickWinner].slots[l + 17];
                           }
                           this.setupDone = true;
                           Combo.sortCards(Table.seats[pickWinner].slots);
                           // A computer winner gets its 20 counts and its type cleared and reset()
                           // called; the player's seat skips this.
                           if (pickWinner >= 1) {
                               for (int l = 0; l < 20; ++l) {
                                   Table.seats[pickWinner].counts[l] = 0;
                               }
                               Table.seats[pickWinner].type = 0;
                               Table.seats[pickWinner].reset();
                           }
                           // No hand is on the table when play starts.
                           this.seats.hand = null;
                           GameCanvas.gameState = 2;
                           this.waitingForPlay = true;
                       }
                   }
               }
               // Only the paint that picked a winner reaches this with waitingForPlay true,
               // because this state clears it on entry; gameLogic then becomes the first seat to
               // play.
               if (this.waitingForPlay) {
                   this.gameLogic = this.seats.nextSeat();
               }
               break;
           }
           case 15: {
               // During play the hands stay drawn under the effect; otherwise only the background
               // is drawn.
               if (this.waitingForPlay) {
                   this.drawHand(GameCanvas.backGraphics);
               }
               else {
                   drawBackground(GameCanvas.backGraphics);
               }
               if (this.specialMode) {
                   // Only attack types 0 and 1 draw a frame here; for types 2 to 7 the counter
                   // below still runs.
                   switch (this.attackType) {
                       case 0: {
                           this.audioPlayer.play(1, 1);
                           GameCanvas.effectFrames[this.frameIndex >> 1].drawFrame(GameCanvas.backGraphics, this.centerX - (GameCanvas.effectFrames[this.frameIndex >> 1].width >> 1), this.centerY - GameCanvas.effectFrames[this.frameIndex >> 1].width, GameCanvas.effectFrames[this.frameIndex >> 1].width, GameCanvas.effectFrames[this.frameIndex >> 1].width, 0, 0);
                           ++this.frameIndex;
                           // With 6 frames the limit is 10, so frameIndex runs 0 to 10: frames 0
                           // to 4 show for two paints each and frame 5 for one, an 11-paint cycle.
                           if (this.frameIndex > (GameCanvas.effectFrames.length - 1 << 1)) {
                               this.frameIndex = 0;
                           }
                           break;
                       }
                       case 1: {
                           this.audioPlayer.play(1, 1);
                           GameCanvas.effectFrames[this.frameIndex >> 1].drawFrame(GameCanvas.backGraphics, this.centerX - (GameCanvas.effectFrames[this.frameIndex >> 1].width >> 1), this.centerY - GameCanvas.effectFrames[this.frameIndex >> 1].width, GameCanvas.effectFrames[this.frameIndex >> 1].width, GameCanvas.effectFrames[this.frameIndex >> 1].width, 0, 0);
                           ++this.frameIndex;
                           if (this.frameIndex > (GameCanvas.effectFrames.length - 1 << 1)) {
                               this.frameIndex = 0;
                               break;
                           }
                           break;
                       }
                   }
                   // On the twelfth paint the effect ends: when randomBelow(101) returns 10 or
                   // less it detours through state 34, otherwise play resumes in state 2.
                   ++this.animCounter;
                   if (this.animCounter > 11) {
                       if (GfxUtil.randomBelow(101) <= 10) {
                           // State 34 sends control back to lastState, here 15. With animCounter
                           // still above 11, the choice is made again on the next paint.
                           GameCanvas.lastState = GameCanvas.gameState;
                           GameCanvas.gameState = 34;
                           this.frameIndex = 0;
                           break;
                       }
                       GameCanvas.gameState = 2;
                       this.frameIndex = 0;
                   }
                   break;
               }
               if (this.audioPlayer.isPlaying()) {
                   this.audioPlayer.stop();
               }
               this.audioPlayer.play(4, 1);
               GameCanvas.effectFrames[this.frameIndex >> 1].drawFrame(GameCanvas.backGraphics, this.centerX - (GameCanvas.effectFrames[this.frameIndex >> 1].width >> 1), this.centerY - GameCanvas.effectFrames[this.frameIndex >> 1].width, GameCanvas.effectFrames[this.frameIndex >> 1].width, GameCanvas.effectFrames[this.frameIndex >> 1].width, 0, 0);
               ++this.frameIndex;
               if (this.frameIndex > (GameCanvas.effectFrames.length - 1 << 1)) {
                   this.frameIndex = 0;
               }
               ++this.animCounter;
               break;
           }
           case 3: {
               this.drawResultTable(GameCanvas.backGraphics);
               break;
           }
           // Once stateTimer drops below 0, the flags choose the next state in this order: deal
           // step, bidding, play, and otherwise state 5.
           case 7: {
               --this.stateTimer;
               if (this.stateTimer < 0) {
                   if (this.dealing) {
                       GameCanvas.gameState = 13;
                       this.dealing = false;
                       break;
                   }
                   if (!this.setupDone) {
                       GameCanvas.gameState = 1;
                       break;
                   }
                   if (this.waitingForPlay) {
                       GameCanvas.gameState = 2;
                       break;
                   }
                   GameCanvas.gameState = 5;
               }
               break;
           }
           case 2: {
               this.handleTurn(GameCanvas.backGraphics);
               break;
           }
           // Any key other than 16 is discarded here.
           case 39: {
               if (this.pendingKey == 16) {
                   GameCanvas.gameState = 11;
               }
               this.pendingKey = 0;
               break;
           }
           case 37: {
               drawBackground(GameCanvas.backGraphics);
               GameCanvas.backGraphics.setColor(255, 255, 255);
               // Centred text 20 px below the middle; anchor 17 is TOP | HCENTER.
               GameCanvas.backGraphics.drawString("\u6e38\u620f\u80dc\u5229\uff01", GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 + 20, 17);
               GameCanvas.backGraphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
               // Either flag leaves this screen for state 20.
               if (this.pendingKey == 16 || this.pendingKey == 65536) {
                   GameCanvas.gameState = 20;
                   this.pendingKey = 0;
               }
               this.audioPlayer.play(2, 1);
               break;
           }
           case 36: {
               drawBackground(GameCanvas.backGraphics);
               GameCanvas.backGraphics.setColor(255, 255, 255);
               GameCanvas.backGraphics.drawString("\u6e38\u620f\u5931\u8d25\uff01", GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 + 20, 17);
               GameCanvas.backGraphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
               // Both keys do the same thing: the coin total restarts at 100 and is saved before
               // the screen change.
               if (this.pendingKey == 16) {
                   Progress.coins = 100;
                   SaveStore.saveState();
                   GameScreen.setScreen(1001);
                   this.pendingKey = 0;
               }
               else if (this.pendingKey == 65536) {
                   Progress.coins = 100;
                   SaveStore.saveState();
                   GameScreen.setScreen(1001);
                   this.pendingKey = 0;
               }
               this.audioPlayer.play(3, 1);
               break;
           }
           case 9: {
               // Runs once per result: drawResultTable sets showResult, and the end of this block
               // clears it.
               if (this.showResult) {
                   GameCanvas.backGraphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                   // Places the box from the middle of five lines: with lineHeight 16 the top is
                   // (320 - 80) / 2 = 120.
                   this.tableY = GameCanvas.screenHeight - Actionable.lineHeight * 5 >> 1;
                   GfxUtil.drawBox(GameCanvas.backGraphics, 32, this.tableY, GameCanvas.screenWidth - 64, Actionable.lineHeight * 6, -1711881020, 16776960);
                   final StringBuffer append = ImageSprite.getText(45);
                   final StringBuffer append2 = ImageSprite.getText(49);
                   final StringBuffer append3 = ImageSprite.getText(46);
                   final StringBuffer append4 = ImageSprite.getText(47);
                   // Numbers are inserted at fixed character offsets, 5 and 3, inside the loaded
                   // texts; a shorter text makes insert throw StringIndexOutOfBoundsException.
                   append.insert(5, Progress.coins);
                   // infoIndex is shown counting from 1 and also selects the rank name.
                   append2.append(GameScreen.infoIndex + 1);
                   append3.insert(3, Progress.wins);
                   // rounds counts confirmed results and wins counts those with a gain,
                   // so this line shows the rounds without one.
                   append4.insert(3, Progress.rounds - Progress.wins);
                   GfxUtil.drawTextShadow(GameCanvas.backGraphics, append.toString(), 34, 1 + this.tableY + Actionable.lineHeight, Actionable.textColors[0], Actionable.textColors[1], 20);
                   GfxUtil.drawTextShadow(GameCanvas.backGraphics, append2.toString(), 34, 1 + this.tableY + (Actionable.lineHeight << 1), Actionable.textColors[0], Actionable.textColors[1], 20);
                   GfxUtil.drawTextShadow(GameCanvas.backGraphics, Actionable.rankNames[GameScreen.infoIndex], 34, 1 + this.tableY + Actionable.lineHeight * 3, Actionable.textColors[0], Actionable.textColors[1], 20);
                   GfxUtil.drawTextShadow(GameCanvas.backGraphics, append3.toString(), 34, 1 + this.tableY + (Actionable.lineHeight << 2), Actionable.textColors[0], Actionable.textColors[1], 20);
                   GfxUtil.drawTextShadow(GameCanvas.backGraphics, append4.toString(), 34, 1 + this.tableY + Actionable.lineHeight * 5, Actionable.textColors[0], Actionable.textColors[1], 20);
                   GameCanvas.backGraphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                   GameCanvas.backGraphics.setColor(255, 255, 255);
                   // A negative coin total is stored as 0 before the gain message and the save.
                   if (Progress.coins < 0) {
                       Progress.coins = 0;
                   }
                   for (int n6 = 0; n6 < this.messageBuffers.length; ++n6) {
                       this.messageBuffers[n6] = new StringBuffer();
                       if (n6 == 0) {
                           // Example: startScore 500 and coins 620 pick messageIds[0] and append
                           // 120; a drop from 500 to 380 picks messageIds[1] and also appends 120.
                           final int n7 = (Progress.coins > GameCanvas.startScore) ? 0 : 1;
                           this.messageBuffers[n6] = ImageSprite.getText(GameCanvas.messageIds[n7]).append(Math.abs(Progress.coins - GameCanvas.startScore)).append(ImageSprite.getText(44));
                       }
                   }
                   GfxUtil.drawTextShadow(GameCanvas.backGraphics, this.messageBuffers[0].toString(), 34, 1 + this.tableY + 0, Actionable.textColors[0], Actionable.textColors[1], 20);
                   // Keeps the round's base score so the next bidding applies it again.
                   this.selectedIndex = Table.baseScore;
                   SaveStore.saveState();
                   GameCanvas.gameState = 9;
                   this.waitingForPlay = false;
                   // Prepares the next round: a new Table on the next paint, all setup flags
                   // cleared, and gameLogic.level 0 so level checks treat the acting seat as the
                   // player.
                   this.seats.ready = true;
                   this.newGame = true;
                   this.dealDone = false;
                   this.playerOneDone = false;
                   this.playerTwoDone = false;
                   this.playerThreeDone = false;
                   this.setupDone = false;
                   this.gameLogic.level = 0;
                   this.topBid = 0;
                   this.bidInput[0] = 1;
                   this.showResult = false;
                   for (int n8 = 0; n8 < 3; ++n8) {
                       this.displayCards[n8] = 0;
                       this.displayOwner[n8] = 0;
                   }
               }
               // Post-increment: the test first passes when the counter reads 31, on the 32nd
               // paint in this state.
               if (this.timeoutCounter++ > 30) {
                   // An outcome of -1 picks a screen by gain or loss; any other outcome ends the
                   // game in state 36 when coins are 0 or less. An outcome of 0 always goes to 36,
                   // even after a screen was set above.
                   if (this.scoreboard.outcome == -1) {
                       if (Progress.coins > GameCanvas.startScore) {
                           GameScreen.setScreen(1018);
                       }
                       else {
                           GameScreen.setScreen(1017);
                       }
                       this.timeoutCounter = 0;
                   }
                   else if (this.scoreboard.outcome != -1) {
                       if (Progress.coins <= 0) {
                           GameCanvas.gameState = 36;
                       }
                       else {
                           GameScreen.setScreen(1017);
                           this.timeoutCounter = 0;
                       }
                   }
                   if (this.scoreboard.outcome == 0) {
                       GameCanvas.gameState = 36;
                       this.timeoutCounter = 0;
                   }
               }
               break;
           }
           // Intro before bidding: the logo rises from below and the two computer seats' cards
           // slide in from the sides, hold, slide back, and then bidding starts.
           case 33: {
               this.audioPlayer.stop();
               drawBackground(GameCanvas.backGraphics);
               GameCanvas.backGraphics.setColor(255, 255, 255);
               GfxUtil.drawCard(GameCanvas.backGraphics, 8, this.logoX, this.logoY);
               GameCanvas.backGraphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
               GameCanvas.backGraphics.drawString("roleName", this.logoX, this.logoY + 5, 17);
               // randomSlots[0] names seat 2, whose name is drawn on the right in play, and
               // arrives from the right; randomSlots[1] names seat 1 and arrives from the left.
               GfxUtil.drawCard(GameCanvas.backGraphics, GfxUtil.randomSlots[0], this.titleX, this.titleY);
               GameCanvas.backGraphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
               GfxUtil.drawTextShadow(GameCanvas.backGraphics, ImageSprite.getText(Actionable.nameIds[GameScreen.levelIndex][GfxUtil.randomSlots[0]]).toString(), this.titleX, this.titleY + 5, Actionable.textColors[0], Actionable.textColors[1], 20);
               GfxUtil.drawCard(GameCanvas.backGraphics, GfxUtil.randomSlots[1], this.banner2X, this.banner2Y);
               GameCanvas.backGraphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
               GfxUtil.drawTextShadow(GameCanvas.backGraphics, ImageSprite.getText(Actionable.nameIds[GameScreen.levelIndex][GfxUtil.randomSlots[1]]).toString(), this.banner2X, this.banner2Y + 5, Actionable.textColors[0], Actionable.textColors[1], 20);
               // Counter values 4 to 6 slide in and 16 to 18 slide out, three steps each: logoY
               // goes 384 to 294, titleX 275 to 200 and banner2X -35 to 40, then back. After 32,
               // the positions are restored and state 1 begins.
               ++this.slideCounter;
               if (this.slideCounter > 32) {
                   GameCanvas.gameState = 1;
                   this.slideCounter = 0;
                   this.logoX = GameCanvas.screenWidth / 2;
                   this.logoY = GameCanvas.screenHeight + 64;
                   this.titleX = GameCanvas.screenWidth + 35;
                   this.titleY = GameCanvas.screenHeight / 2 - 20;
                   this.banner2X = -35;
                   this.banner2Y = this.titleY;
                   break;
               }
               if (this.slideCounter > 15 && this.slideCounter < 19) {
                   this.logoY += this.slideStepY;
                   this.titleX += this.slideStepX;
                   this.banner2X -= this.slideStepX;
                   break;
               }
               if (this.slideCounter > 3 && this.slideCounter < 7) {
                   this.logoY -= this.slideStepY;
                   this.titleX -= this.slideStepX;
                   this.banner2X += this.slideStepX;
               }
               break;
           }
           // Loading: the bar grows one segment per paint, and on the paint where loadStep reads
           // 18 everything is created at once.
           case 18: {
               GameScreen.background.drawImage2(GameCanvas.backGraphics, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 3);
               int m = this.dealX;
               GameCanvas.backGraphics.setColor(16776960);
               GameCanvas.backGraphics.setColor(16724530);
               // Segment i starts 15 + 5 * i px from the left.
               for (int step = 0; step < this.loadStep; ++step) {
                   GameCanvas.backGraphics.fillRoundRect(m, this.dealY, m, 6, 10, 10);
                   m += this.dealSpacing;
               }
               boolean flag;
               // loadStep++ yields the old value, so case 18 sees 18 while the field already holds
               // 19 until it is reset to 0.
               switch (this.loadStep++) {
                   case 18: {
                       this.loadStep = 0;
                       // Sounds, texts and tables load first, and the round state below is then
                       // set to its starting values.
                       this.audioPlayer = SoundPlayer.load(GameCanvas.soundTypes);
                       ImageSprite.loadTexts();
                       new Wallet();
                       Wallet.loadTables();
                       Wallet.loadData();
                       this.gameLogic = new Combo("123", 0);
                       this.waitingForPlay = false;
                       this.playerCooldowns = new int[3];
                       this.bidInput = new int[1];
                       this.displayCards = new int[3];
                       this.displayOwner = new int[3];
                       this.scoreboard = new Progress();
                       this.effects = new GameScreen(this);
                       this.dealtCards = 0;
                       this.animCounter = 0;
                       this.specialMode = false;
                       this.rebuildPending = false;
                       this.dealing = false;
                       Font.getFont(0, 0, 8);
                       this.dealDone = false;
                       this.playerOneDone = false;
                       this.playerTwoDone = false;
                       this.playerThreeDone = false;
                       this.setupDone = false;
                       this.topBid = 0;
                       this.selectedIndex = 0;
                       this.centerX = GameCanvas.screenWidth >> 1;
                       this.centerY = GameCanvas.screenHeight >> 1;
                       this.cardOverlap = 10;
                       this.menuShown = false;
                       this.newGame = true;
                       this.showResult = false;
                       this.hintShown = false;
                       this.logoX = GameCanvas.screenWidth >> 1;
                       this.logoY = GameCanvas.screenHeight + 64;
                       this.titleX = GameCanvas.screenWidth + 35;
                       this.titleY = (GameCanvas.screenHeight >> 1) - 20;
                       this.banner2X = -35;
                       this.banner2Y = this.titleY;
                       this.slideStepX = 25;
                       this.slideStepY = 30;
                       this.slideCounter = 0;
                       // initLayers runs before initLayout, which reads
                       // GfxUtil.landlordMarker.width.
                       GameScreen.initLayers();
                       GameCanvas.background = new ImageSprite(23, (byte)0);
                       this.initLayout();
                       flag = true;
                       break;
                   }
                   default: {
                       flag = false;
                       break;
                   }
               }
               // Leaves the loading screen only on the paint that ran the load.
               if (flag) {
                   GameScreen.setScreen(1001);
               }
               break;
           }
           // Interludes 35 and 34 last a single paint and return to lastState; a lastState of 3
           // goes to the result state 9 instead.
           case 35: {
               if (GameCanvas.lastState == 3) {
                   GameCanvas.gameState = 9;
                   break;
               }
               GameCanvas.gameState = GameCanvas.lastState;
               break;
           }
           case 34: {
               if (GameCanvas.lastState == 3) {
                   GameCanvas.gameState = 9;
                   break;
               }
               GameCanvas.gameState = GameCanvas.lastState;
               break;
           }
       }
       graphics.drawImage(GameCanvas.backBuffer, 0, 0, 0);
   }
   
   // marks each seat's bid next to that seat
   private void drawBidMarkers(final Graphics graphics) {
       // Example: displayCards 2 with owner 1 draws frame 1 at (55, 175).
       for (int i = 0; i < 3; ++i) {
           if (this.displayCards[i] != 0) {
               GfxUtil.bidStrip.drawTiles(graphics, this.displayCards[i] - 1, Actionable.bidFrames, GameCanvas.seatXs[this.displayOwner[i]], GameCanvas.seatYs[this.displayOwner[i]]);
           }
       }
   }
   
   /**
    * Play screen: background, extra cards and score, all hands, then the played rows on top.
    */
   private void drawHand(final Graphics graphics) {
       drawBackground(graphics);
       this.drawScoreText(graphics);
       this.drawPlayerCards(graphics, 20);
       this.drawCardRows(graphics);
   }
   
   /**
    * Resets the clip to the full screen first, so any clip left by earlier drawing does not cut
    * the background; anchor 20 is TOP | LEFT.
    */
   public static void drawBackground(final Graphics graphics) {
       graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
       GameCanvas.background.drawImage2(graphics, 0, 0, 20);
   }
   
   /**
    * Maps a card value to the tile frame that drawTile expects.
    */
   private static int getCardFrame(final int n) {
       // Suit 0 forces rankOf to 0; a card of another suit whose value is 0 also falls into the
       // rankOf == 0 branch.
       final int rankOf = Combo.suitOf(n) == 0 ? 0 : Combo.valueOf(n);
       final int suitOf = Combo.suitOf(n);
       if (rankOf == 0) {
           if (Combo.valueOf(n) != 1) {
               return 52;
           }
           return 53;
       }
       // The two suit-0 cards map to the last two frames: 53 for value 1 and 52 for value 2.
       // Other cards use (rankOf - 1) * 4 + suitOf - 1, so drawTile reads the face value back as
       // frame >> 2 and the suit as frame % 4. For example, face 3 of suit 2 gives 8 + 1 = 9.
       return (rankOf - 1 << 2) + suitOf - 1;
   }
   
   /**
    * n limits how many of each seat's first slots are examined: 20 normally, or the growing
    * dealtCards during the deal animation.
    */
   private void drawPlayerCards(final Graphics graphics, final int n) {
       // The side seats are renamed on each call from the intro picks: seat 1 from randomSlots[1]
       // and seat 2 from randomSlots[0].
       Table.seats[1].name = ImageSprite.getText(Actionable.nameIds[GameScreen.levelIndex][GfxUtil.randomSlots[1]]).toString();
       Table.seats[2].name = ImageSprite.getText(Actionable.nameIds[GameScreen.levelIndex][GfxUtil.randomSlots[0]]).toString();
       for (int i = 0; i < 3; ++i) {
           boolean b = false;
           if (i == 0) {
               // Seat 0's hand runs rightwards from x 38 in 9 px steps, starting with the highest
               // slot index; cards already on the table leave no gap.
               int n2 = this.seatXBase;
               if (Table.seats[0].selected) {
                   GfxUtil.landlordMarker.drawTiles(graphics, 0, Actionable.markerFrames, this.leftX, this.leftY);
               }
               for (int j = n - 1; j >= 0; --j) {
                   int n3 = this.seatY;
                   if (Table.seats[i].slots[j] != 0) {
                       final int n4 = Table.seats[i].slots[j];
                       boolean b2 = false;
                       // A card whose value appears anywhere in seat 0's weights is raised 10 px,
                       // using highlightY 320 instead of seatY 330.
                       for (int k = 0; k < 20; ++k) {
                           if (n4 == Table.seats[0].weights[k]) {
                               b2 = true;
                               break;
                           }
                       }
                       if (b2) {
                           n3 = this.highlightY;
                       }
                       // cards already on the table are not drawn in the hand
                       b = false;
                       // Only the owner of the current table hand is checked. hand.history holds
                       // slot indices of the played cards, and they are matched by card value.
                       if (i == this.seats.ownerIndex && this.seats.hand != null) {
                           for (int l = 0; l < this.seats.hand.cardCount; ++l) {
                               if (this.seats.hand != null && Table.seats[i].slots[j] == Table.seats[i].slots[this.seats.hand.history[l]]) {
                                   b = true;
                               }
                           }
                       }
                       if (!b) {
                           graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                           GfxUtil.drawTile(graphics, getCardFrame(Table.seats[i].slots[j]), n2, n3 - 10);
                           graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                           // The cursor sprite sits over the card at maxIndex, only on the
                           // player's turn. It advances the same animFrame that drawBidBar
                           // uses.
                           if (j == Table.seats[i].maxIndex && this.gameLogic.level == 0) {
                               GfxUtil.cursorFrames[GameCanvas.animFrame].drawImage2(graphics, n2 - 15, n3 - 73, 0);
                               if (++GameCanvas.animFrame > GfxUtil.cursorFrames.length - 1) {
                                   GameCanvas.animFrame = 0;
                               }
                           }
                           n2 += this.cardSpacing;
                       }
                   }
               }
           }
           else if (i == 1) {
               // Seat 1 shows chips in a column going down from y 192 in 4 px steps, moving 2 px
               // left per card; with 17 cards the last chip sits at (22, 256).
               int n5 = this.rowX;
               int n6 = 0;
               if (Table.seats[1].selected) {
                   GfxUtil.landlordMarker.drawTiles(graphics, 0, Actionable.markerFrames, this.topX, this.topY);
               }
               for (int n7 = 0; n7 < n; ++n7) {
                   if (i == this.seats.ownerIndex) {
                       b = false;
                       for (int n8 = 0; n8 < this.seats.hand.cardCount; ++n8) {
                           if (this.seats.hand != null && Table.seats[i].slots[n7] == Table.seats[i].slots[this.seats.hand.history[n8]]) {
                               b = true;
                           }
                       }
                   }
                   if (Table.seats[i].slots[n7] != 0 && !b) {
                       graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                       GfxUtil.drawChip(graphics, n5, this.handMargin + n6 * this.cardStep, 0);
                       ++n6;
                       n5 -= 2;
                   }
               }
               graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
               graphics.setColor(255, 255, 255);
               GfxUtil.drawTextShadow(graphics, Table.seats[1].name, 3, GameCanvas.screenHeight >> 1, Actionable.textColors[0], Actionable.textColors[1], 20);
           }
           else {
               // Seat 2 mirrors seat 1 from x 186, moving 2 px right per chip, and its name is
               // right-aligned 3 px from the edge.
               int n9 = this.rightRowX;
               int n10 = 0;
               if (Table.seats[2].selected) {
                   GfxUtil.landlordMarker.drawTiles(graphics, 0, Actionable.markerFrames, this.rightX, this.topY);
               }
               for (int n11 = 0; n11 < n; ++n11) {
                   b = false;
                   if (i == this.seats.ownerIndex) {
                       for (int n12 = 0; n12 < this.seats.hand.cardCount; ++n12) {
                           if (this.seats.hand != null && Table.seats[i].slots[n11] == Table.seats[i].slots[this.seats.hand.history[n12]]) {
                               b = true;
                           }
                       }
                   }
                   if (Table.seats[i].slots[n11] != 0 && !b) {
                       graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                       GfxUtil.drawChip(graphics, n9, this.handMargin + n10 * this.cardStep, 1);
                       ++n10;
                       n9 += 2;
                   }
               }
               graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
               graphics.setColor(255, 255, 255);
               GfxUtil.drawTextShadow(graphics, Table.seats[2].name, GameCanvas.screenWidth - Actionable.font.stringWidth(Table.seats[2].name) - 3, GameCanvas.screenHeight >> 1, Actionable.textColors[0], Actionable.textColors[1], 20);
           }
       }
   }
   
   /**
    * Draws each seat's values, the cards it last played, as overlapping tiles from the highest
    * slot down, 8 per row; each new row starts 80 px back and 15 px lower.
    */
   private void drawCardRows(final Graphics graphics) {
       for (int i = 0; i < 3; ++i) {
           int x = 50;
           int y = 100;
           int n3 = 0;
           int n4 = 0;
           final int[] array = new int[3];
           // n4 counts seat 2's played cards, so that its row ends near seat2X instead of starting
           // there.
           for (int j = 0; j < 20; ++j) {
               if (Table.seats[2].values[j] != 0) {
                   ++n4;
               }
           }
           switch (i) {
               case 0: {
                   x = this.seat0X;
                   y = this.seat0Y;
                   break;
               }
               case 1: {
                   x = this.seat1X;
                   y = this.seat1Y;
                   break;
               }
               case 2: {
                   // Example: 3 cards give x = 180 - 2 * 10 = 160, so the tiles sit at 160, 170
                   // and 180; from 9 cards on, the start stays at 180 - 80 = 100.
                   if (n4 >= 9) {
                       x = this.seat2X - 8 * this.cardOverlap;
                   }
                   else {
                       x = this.seat2X - (n4 - 1) * this.cardOverlap;
                   }
                   y = this.seat2Y;
                   break;
               }
           }
           // The sum is tested only against 0, to see whether the seat has anything to draw.
           for (int k = 0; k < 20; ++k) {
               array[i] += Table.seats[i].values[k];
           }
           if (array[i] != 0) {
               // Sorts the seat's stored values in place on every draw.
               Combo.sortCards(Table.seats[i].values);
               for (int l = 19; l >= 0; --l) {
                   if (Table.seats[i].values[l] != 0) {
                       GfxUtil.drawTile(graphics, getCardFrame(Table.seats[i].values[l]), x, y);
                       x += this.cardOverlap;
                       if (++n3 >= 8) {
                           n3 = 0;
                           x -= 8 * this.cardOverlap;
                           y += 15;
                       }
                   }
               }
           }
           else {
               graphics.setColor(0, 0, 0);
           }
       }
   }
   
   /**
    * Shows the three extra cards in a row from x 102, 10 px apart at y 50, with the table score
    * and multiplier centred on two lines below.
    */
   private void drawScoreText(final Graphics graphics) {
       graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
       int i = this.infoX;
       for (int j = 0; j < 3; ++j) {
           GfxUtil.drawTile(graphics, getCardFrame(this.extraCards[j]), i, this.infoY);
           i += this.infoSpacing;
       }
       final StringBuffer append = new StringBuffer().append(ImageSprite.getText(39).toString()).append(this.seats.currentScore);
       final StringBuffer append2 = new StringBuffer().append(ImageSprite.getText(40).toString()).append(this.seats.multiplier);
       GfxUtil.drawTextShadow(graphics, append.toString(), GameCanvas.screenWidth >> 1, this.infoY + 10, Actionable.textColors[0], Actionable.textColors[1], 17);
       GfxUtil.drawTextShadow(graphics, append2.toString(), GameCanvas.screenWidth >> 1, this.infoY + 10 + Actionable.lineHeight, Actionable.textColors[0], Actionable.textColors[1], 17);
   }
   
   /**
    * Reveals all three hands and sets gameState to 3, so paint keeps coming back here until key 16
    * moves on to the result state 9.
    */
   private void drawResultTable(final Graphics graphics) {
       drawBackground(graphics);
       graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
       // n counts seat 2's cards for the same right alignment as in drawCardRows; with more than 8
       // cards the row starts at seat2X / 2 = 90.
       int n = 0;
       for (int k = 0; k < 20; ++k) {
           if (Table.seats[2].slots[k] != 0) {
               ++n;
           }
       }
       for (int n5 = 0; n5 <= 2; ++n5) {
           int n4 = 0;
           int n2;
           int n3;
           if (n5 == 0) {
               // With lineHeight 16, seat 0's cards start at y 320 - 80 + 50 = 290 and seat 1's at
               // 48; each name is drawn 48 px above and 5 px left of the seat's first card.
               n2 = this.seat0X;
               n3 = GameCanvas.screenHeight - Actionable.lineHeight * 5;
           }
           else if (n5 == 1) {
               n2 = this.seat1X;
               n3 = Actionable.lineHeight * 3;
           }
           else if (n > 8) {
               n2 = this.seat2X / 2;
               n3 = GameCanvas.screenHeight >> 1;
           }
           else {
               n2 = this.seat2X - (n - 1) * this.cardOverlap;
               n3 = GameCanvas.screenHeight >> 1;
           }
           if (n5 == 2) {
               ++n3;
           }
           else if (n5 == 0) {
               n3 += 50;
           }
           graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
           graphics.setColor(255, 0, 0);
           GfxUtil.drawTextShadow(graphics, Table.seats[n5].name, n2 - 5, n3 - 48, Actionable.textColors[0], Actionable.textColors[1], 20);
           for (int n8 = 19; n8 >= 0; --n8) {
               if (Table.seats[n5].slots[n8] != 0) {
                   GfxUtil.drawTile(graphics, getCardFrame(Table.seats[n5].slots[n8]), n2, n3);
                   // Steps by 10 px, the same as cardOverlap, so moving back 8 * cardOverlap
                   // returns to the row start.
                   n2 += 10;
                   if (++n4 >= 8) {
                       n4 = 0;
                       n2 -= 8 * this.cardOverlap;
                       n3 += 15;
                   }
               }
           }
       }
       GameCanvas.gameState = 3;
       // The first call after play drops any pending key, so a key pressed during play cannot skip
       // the reveal.
       if (this.newGame) {
           this.pendingKey = 0;
           this.newGame = false;
       }
       // Confirming records the round: rounds always rises by one, while wins rises only when
       // coins ended above startScore.
       if (this.pendingKey == 16) {
           this.showResult = true;
           GameCanvas.lastState = GameCanvas.gameState;
           ++Progress.rounds;
           if (Progress.coins > GameCanvas.startScore) {
               ++Progress.wins;
           }
           GameCanvas.gameState = 9;
       }
       this.pendingKey = 0;
   }
   
   /**
    * Bid chooser drawn while the player bids.
    */
   private static void drawBidBar(final Graphics graphics) {
       graphics.setColor(0, 0, 0);
       // A strip four fifths of bidStrip wide is centred: a 200 px image gives 160 px starting
       // at 40. The cursor sits bidCursor fifths along it.
       GfxUtil.bidStrip.drawFrame(graphics, GameCanvas.screenWidth - 4 * GfxUtil.bidStrip.width / 5 >> 1, (GameCanvas.screenHeight >> 1) + 30, 4 * GfxUtil.bidStrip.width / 5, GfxUtil.bidStrip.height, 0, 0);
       // With a 200 px strip, bidCursor 2 puts the cursor at x = 2 * 40 + 40 = 120, raised by the
       // height of frame 0 so that it sits above the strip.
       GfxUtil.cursorFrames[GameCanvas.animFrame].drawImage2(graphics, GameScreen.bidCursor * (GfxUtil.bidStrip.width / 5) + (GameCanvas.screenWidth - 4 * GfxUtil.bidStrip.width / 5 >> 1), (GameCanvas.screenHeight >> 1) + 30 - GfxUtil.cursorFrames[0].height, 0);
       if (++GameCanvas.animFrame > GfxUtil.cursorFrames.length - 1) {
           GameCanvas.animFrame = 0;
       }
   }
   
   /**
    * Copies GameScreen.selectedLevel into Table.baseScore; state 1 calls it on every visit.
    */
   public final void syncScore() {
       Table.baseScore = GameScreen.selectedLevel;
   }
   
   /**
    * One play step for the seat in gameLogic. It builds a hand unless the seat is cooling down,
    * puts the hand on the table and draws; it then scores the round, starts an effect or pauses,
    * and finally ends the turn.
    */
   private void handleTurn(final Graphics graphics) {
       this.animCounter = 0;
       this.specialMode = false;
       Progress bestHand = null;
       final int[] array = { 0 };
       // A seat with a cooldown left gets no buildHand call, so bestHand stays null and the seat
       // is handled as passing.
       if (this.playerCooldowns[this.gameLogic.level] == 0) {
           bestHand = this.gameLogic.buildHand(array);
       }
       // If gameState reads 4 after buildHand, this paint ends without drawing or ending the turn.
       if (GameCanvas.gameState == 4) {
           return;
       }
       // The seat's played row is cleared on every turn, so a seat that passes shows an empty row.
       for (int i = 0; i < 20; ++i) {
           this.gameLogic.values[i] = 0;
       }
       if (bestHand != null) {
           this.audioPlayer.play(0, 1);
           // Each hand with power above 1 doubles the table multiplier.
           if (bestHand.power > 1) {
               this.seats.multiplier <<= 1;
           }
           ++this.gameLogic.bidC;
           for (int j = 0; j < bestHand.cardCount; ++j) {
               this.gameLogic.values[j] = this.gameLogic.slots[bestHand.history[j]];
           }
           // The previous owner's table hand is released before the new one replaces it.
           for (int k = 0; k < 3; ++k) {
               if (Table.seats[k].level == this.seats.ownerIndex && this.seats.hand != null) {
                   Table.seats[k].releaseCards(this.seats.hand);
               }
           }
           // The new hand becomes the one on the table: seats.cards keeps its card values and
           // ownerIndex its seat.
           this.seats.hand = bestHand;
           this.seats.cards = new int[bestHand.cardCount];
           for (int l = 0; l < bestHand.cardCount; ++l) {
               this.seats.cards[l] = this.gameLogic.slots[bestHand.history[l]];
           }
           this.seats.ownerIndex = this.gameLogic.level;
       }
       this.drawHand(graphics);
       // On a win, every seat is scored. playerScores and coins are refreshed after each
       // scoreRound, so they end up with all three applied.
       if (this.seats.checkWin()) {
           for (int n2 = 0; n2 < 3; ++n2) {
               this.seats.scoreRound(Table.seats[n2]);
               for (int n3 = 0; n3 < 3; ++n3) {
                   this.playerScores[n3] = Table.seats[n3].count;
               }
               Progress.coins = this.playerScores[0];
               Table.seats[0].count = Progress.coins;
           }
           // drawResultTable sets state 3, which keeps redrawing the revealed hands until the
           // result is confirmed.
           drawBackground(graphics);
           this.drawScoreText(graphics);
           this.drawCardRows(graphics);
           this.drawResultTable(graphics);
           return;
       }
       if (bestHand != null) {
           // The last combination's name picks effect type 0 to 7 and state 15. Two of the names
           // checked, and any name not listed, keep the current state and start no effect.
           if (!Combo.lastName.equals("\u5355\u5f20")) {
               if (Combo.lastName.equals("\u706b\u7bad")) {
                   this.specialMode = true;
                   GameCanvas.gameState = 15;
                   this.attackType = 0;
                   this.frameIndex = 0;
               }
               else if (!Combo.lastName.equals("\u5bf9\u724c")) {
                   if (Combo.lastName.equals("\u70b8\u5f39")) {
                       this.specialMode = true;
                       GameCanvas.gameState = 15;
                       this.attackType = 1;
                       this.frameIndex = 0;
                   }
                   else if (Combo.lastName.equals("\u4e09\u5e26\u4e00")) {
                       this.specialMode = true;
                       GameCanvas.gameState = 15;
                       this.attackType = 2;
                       this.frameIndex = 0;
                   }
                   else if (Combo.lastName.equals("\u4e09\u5e26\u4e8c")) {
                       this.specialMode = true;
                       GameCanvas.gameState = 15;
                       this.attackType = 3;
                       this.frameIndex = 0;
                   }
                   else if (Combo.lastName.equals("\u5355\u987a")) {
                       this.specialMode = true;
                       GameCanvas.gameState = 15;
                       this.attackType = 4;
                       this.frameIndex = 0;
                   }
                   else if (Combo.lastName.equals("\u53cc\u987a")) {
                       this.specialMode = true;
                       GameCanvas.gameState = 15;
                       this.attackType = 5;
                       this.frameIndex = 0;
                   }
                   else if (Combo.lastName.equals("\u98de\u673a\u5e26\u7fc5\u8180")) {
                       this.specialMode = true;
                       GameCanvas.gameState = 15;
                       this.attackType = 6;
                       this.frameIndex = 0;
                   }
                   else if (Combo.lastName.equals("\u56db\u5e26\u4e8c")) {
                       this.specialMode = true;
                       GameCanvas.gameState = 15;
                       this.attackType = 7;
                       this.frameIndex = 0;
                   }
               }
           }
           // When randomBelow(101) is below 10, the game passes through state 35 for one paint and
           // then returns to the state just set.
           if (GfxUtil.randomBelow(101) < 10) {
               GameCanvas.lastState = GameCanvas.gameState;
               GameCanvas.gameState = 35;
           }
       }
       else if (this.gameLogic.level == 1 || this.gameLogic.level == 2 || (this.gameLogic.level == 0 && this.hintShown)) {
           // A computer pass, or the player's pass when hintShown is set, draws pass frame 4 at
           // that seat and pauses six paints in state 7, which then returns to 2 because play has
           // started.
           GfxUtil.bidStrip.drawTiles(graphics, 4, Actionable.bidFrames, GameCanvas.seatXs[this.gameLogic.level], GameCanvas.seatYs[this.gameLogic.level]);
           GameCanvas.gameState = 7;
           this.stateTimer = 5;
       }
       // With array[0] still 0, whether buildHand left it so or was skipped, every cooldown drops
       // by one and seats.applyTurn() runs; a nonzero value skips both.
       if (array[0] == 0) {
           for (int n4 = 0; n4 < 3; ++n4) {
               if (this.playerCooldowns[n4] > 0) {
                   --this.playerCooldowns[n4];
               }
           }
           this.seats.applyTurn();
       }
   }
   
   /**
    * Turns a key code into one bit flag in pendingKey, and codes not listed give 0; the raw code
    * is also passed on to the GameScreen.
    */
   public final void keyPressed(final int n) {
       if (GameCanvas.gameState == 1000 || GameCanvas.gameState == 18) {
           return;
       }
       int pendingKey = 0;
       switch (n) {
           case -11: {
               pendingKey = 196608;
               break;
           }
           case -7: {
               pendingKey = 131072;
               break;
           }
           case -6: {
               pendingKey = 65536;
               break;
           }
           // -5 and KEY_NUM5 (53) both give 16, the flag that the result and end screens wait for.
           case -5:
           case 53: {
               pendingKey = 16;
               break;
           }
           // Each direction group pairs a negative code, a Canvas game action and a digit: RIGHT
           // (5) with KEY_NUM6 gives 1, LEFT (2) with KEY_NUM4 gives 2, DOWN (6) with KEY_NUM8
           // gives 8, and UP (1) with KEY_NUM2 gives 4.
           case -4:
           case 5:
           case 54: {
               pendingKey = 1;
               break;
           }
           case -3:
           case 2:
           case 52: {
               pendingKey = 2;
               break;
           }
           case -2:
           case 6:
           case 56: {
               pendingKey = 8;
               break;
           }
           case -1:
           case 1:
           case 50: {
               pendingKey = 4;
               break;
           }
           // # and * and the digits 0, 1, 3, 7 and 9 each get their own flag.
           case 35: {
               pendingKey = 64;
               break;
           }
           case 42: {
               pendingKey = 32;
               break;
           }
           case 48: {
               pendingKey = 128;
               break;
           }
           case 49: {
               pendingKey = 256;
               break;
           }
           case 51: {
               pendingKey = 1024;
               break;
           }
           case 55: {
               pendingKey = 8192;
               break;
           }
           case 57: {
               pendingKey = 32768;
               break;
           }
       }
       // Only the latest key is kept, so a second press before the next paint replaces the first.
       this.pendingKey = pendingKey;
       if (++GameCanvas.keyHead >= 3) {
           GameCanvas.keyHead = 0;
       }
       if (GameCanvas.keyHead == GameCanvas.keyTail && ++GameCanvas.keyTail >= 3) {
           GameCanvas.keyTail = 0;
       }
       this.effects.keyPressed(n);
   }
   
   /**
    * Clears the pending key on release. 65536 is left in place so that paint can still act on it
    * in states 11 and 2.
    */
   public final void keyReleased(final int pendingKey) {
       if (GameCanvas.gameState == 1000 || GameCanvas.gameState == 18) {
           return;
       }
       if (this.pendingKey == 65536) {
           return;
       }
       this.pendingKey = 0;
   }
   
   /**
    * GameScreen sees every tap first. In state 2, a tap in the top line within two character
    * widths of the left edge acts like key -6, and one near the right edge like key -7.
    */
   public final void pointerPressed(final int n, final int n2) {
       if (GameCanvas.gameState == 1000 || GameCanvas.gameState == 18) {
           return;
       }
       GameScreen.pointerPressed(n, n2);
       if (GameCanvas.gameState == 2) {
           if (n < Actionable.charWidth << 1 && n2 < Actionable.lineHeight) {
               this.keyPressed(-6);
           }
           else if (n > GameCanvas.screenWidth - (Actionable.charWidth << 1) && n2 < Actionable.lineHeight) {
               this.keyPressed(-7);
           }
       }
   }
   
   /**
    * Returns the single flag set by keyPressed, or 0.
    */
   public final int getKeyState() {
       return this.pendingKey;
   }
   
   public final void clearKeyState() {
       this.pendingKey = 0;
   }
   
   /**
    * When the canvas is hidden during play (state 2) or while gameState is 1013, screen 1013 is
    * set; all other states are left as they are.
    */
   public final void hideNotify() {
       if (GameCanvas.gameState != 2) {
           if (GameCanvas.gameState != 1013) {
               return;
           }
       }
       GameScreen.setScreen(1013);
   }
   
   /**
    * Sets the seat and row positions that the drawing methods read; they stay 0 until this runs.
    * seat2Y is 192 + (320 - 192) / 2 = 256, and rightRowX mirrors rowX as 240 - 54 = 186.
    */
   public final void initLayout() {
       this.rowX = 54;
       this.rightRowX = GameCanvas.screenWidth - this.rowX;
       this.seatXBase = 38;
       this.seat2Y = this.handMargin + (GameCanvas.screenHeight - this.handMargin >> 1);
       this.seat1X = 65;
       // seatY 330 and highlightY 320 lie below the screen; drawPlayerCards draws 10 px above
       // them, at 320 and 310.
       this.seatY = 330;
       this.highlightY = 320;
       this.leftY = 260;
       this.seat0Y = 270;
       this.cardSpacing = 9;
       this.infoX = 102;
       this.topX = 18;
       this.topY = this.handMargin;
       this.seat1Y = this.handMargin;
       this.seat2X = 180;
       // Leaves exactly the marker's width between seat 2's marker and the right edge.
       this.rightX = GameCanvas.screenWidth - GfxUtil.landlordMarker.width;
       this.cardStep = 4;
       this.infoY = 50;
       this.infoSpacing = 10;
       // seat0X is a quarter of the width (60), and leftX, where seat 0's marker is drawn, is half
       // of it (120).
       this.seat0X = GameCanvas.screenWidth >> 2;
       this.leftX = GameCanvas.screenWidth >> 1;
   }
}
