/*
 * Holds the state of one round among three seats, stored in the static seats array: seat 0 is a
 * SlotCursor, seats 1 and 2 are GirlSeat, and each is pointed back at this table. dealInitial and
 * dealExtra hand out 54 card codes tracked in grid. pickWinner turns bids into winnerIndex and
 * currentScore. nextSeat and applyTurn pass the turn by counting turnIndex down. hand and
 * ownerIndex hold the combo on the table, which canTake compares against; checkWin detects a seat
 * with no cards left, and scoreRound then settles the counts.
 */
package unnamed;

import java.util.Random;

public final class Table {
    public GameCanvas game;
    /**
     * grid[suit][rank] is 1 while that card is undealt. Row 0 uses only ranks 1 and 2, and column
     * 0 is never set, so 54 entries are in play.
     */
    protected int[][] grid;
    /**
     * Bid of each seat, 0 to 3, as read by pickWinner.
     */
    protected int[] bids;
    /**
     * Level of the seat nextSeat returns next; it counts down and wraps from 0 to 2.
     */
    protected int turnIndex;
    /**
     * Seat that played the table hand; used as a seats index and also compared with levels.
     */
    protected int ownerIndex;
    public Progress hand;
    protected int[] cards;
    protected int winnerIndex;
    protected int currentScore;
    protected int multiplier;
    public static int baseScore;
    /**
     * Value pickWinner returns when no seat bid.
     */
    private int noWinner;
    private boolean isWinning;
    Random rng;
    public static Combo[] seats = new Combo[3];
    public boolean ready;
    private int roundCount;
    private int tally;
    private int[] skipped;
    /**
     * Makes the multiplier doubling in scoreRound happen once, even though scoreRound runs for
     * each seat.
     */
    private boolean settled;

    public Table(GameCanvas game) {
        this.bids = new int[] { 0, 0, 0 };
        this.grid = new int[5][14];
        this.multiplier = 1;
        Table.baseScore = 10;
        this.noWinner = 999;
        this.isWinning = false;
        this.rng = new Random();
        this.ready = false;
        this.roundCount = 0;
        this.tally = 0;
        this.skipped = new int[3];
        this.settled = false;
        this.game = game;
        seats[0] = new SlotCursor("东方未明", 0);
        seats[1] = new GirlSeat("GIRL_NAME_1", 1, 2);
        seats[2] = new GirlSeat("GIRL_NAME_2", 2, 2);
        for (int idx = 0; idx < 3; idx++) {
            seats[idx].setOwner(this);
        }
    }

    /**
     * Returns the seat whose level equals turnIndex, or null if none matches, then moves turnIndex
     * on: from 0 it returns the level-0 seat and the next call looks for level 2.
     */
    public final Combo nextSeat() {
        Combo next = null;
        for (int idx = 0; idx < 3; idx++) {
            if (seats[idx].level == this.turnIndex) {
                next = seats[idx];
            }
        }
        this.turnIndex--;
        if (this.turnIndex < 0) {
            this.turnIndex = 2;
        }
        return next;
    }

    /**
     * Hands game logic to the next seat and sets enabled to false on the other two; the chosen
     * seat's enabled flag is not touched.
     */
    public final void applyTurn() {
        this.game.gameLogic = this.nextSeat();
        for (int idx = 0; idx < 3; idx++) {
            if (seats[idx].level != this.game.gameLogic.level) {
                seats[idx].enabled = false;
            }
        }
    }

    /**
     * Sums each seat's 20 slot values, subtracting for the table-hand owner the slots that match
     * cards in hand.history. A total of 0 means a seat is out of cards, and the method then
     * returns true; isWinning is set only if that seat's level equals winnerIndex.
     */
    public final boolean checkWin() {
        final int[] totals = new int[3];
        for (int idx = 0; idx < 20; idx++) {
            totals[0] += seats[0].slots[idx];
            totals[1] += seats[1].slots[idx];
            totals[2] += seats[2].slots[idx];
            if (this.hand != null) {
                for (int cardIdx = 0; cardIdx < this.hand.cardCount; cardIdx++) {
                    if (seats[this.ownerIndex].slots[idx] == seats[this.ownerIndex].slots[this.hand.history[cardIdx]]) {
                        totals[this.ownerIndex] -= seats[this.ownerIndex].slots[idx];
                    }
                }
            }
        }
        this.isWinning = false;
        if (totals[0] == 0 || totals[1] == 0 || totals[2] == 0) {
            for (int seatIdx = 0; seatIdx < 3; seatIdx++) {
                if (seats[seatIdx].level == this.winnerIndex && totals[seatIdx] == 0) {
                    this.isWinning = true;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Folds a negative remainder to positive, giving 0, 1 or 2.
     */
    public final int randomIndex() {
        int next;
        if ((next = this.rng.nextInt() % 3) < 0) {
            next = -next;
        }
        return next;
    }

    /**
     * Picks the seat with the highest bid from 3 down to 1. Ties go to the lower
     * index. Returns 999 when every count is 0.
     */
    public final int pickWinner() {
        int col = 3;

        while(col > 0){
            for (int r = 0; r < 3; r++) {
                if (this.bids[r] == col) {
                    this.winnerIndex = r;
                    this.currentScore = col;
                    seats[r].selected = true;
                    return this.winnerIndex;
                }
            }
            col--;
        }

        return this.noWinner;
    }

    /**
     * Marks all 54 codes as available, then deals slots 0..16 to the three seats in turn; slots
     * 17..19 are left for dealExtra.
     */
    public final void dealInitial(final Combo first, final Combo second, final Combo third) {
        this.grid[0][1] = 1;
        this.grid[0][2] = 1;
        for (int suit = 1; suit <= 4; suit++) {
            for (int rank = 1; rank <= 13; rank++) {
                this.grid[suit][rank] = 1;
            }
        }
        for (int i = 0; i < 17; i++) {
            first.slots[i] = this.drawCard();
            second.slots[i] = this.drawCard();
            third.slots[i] = this.drawCard();
        }
    }

    // card code is suit * 10 + rank, or suit * 100 + rank for ranks of two digits
    private int drawCard() {
        // From a random start the scan steps through ranks, moving to the next suit after 13 and
        // from suit 4 back to suit 0, until it finds an undealt card; if the start is suit 2 rank
        // 13 and that card is taken, it tries suit 3 rank 1 next. It needs at least one card left,
        // which 17 × 3 + 3 = 54 draws per deal guarantee.
        int suit = this.rng.nextInt() % 5;
        int rank = this.rng.nextInt() % 14;
        if (suit < 0) {
            suit = -suit;
        }
        if (rank < 0) {
            rank = -rank;
        }
        while (this.grid[suit][rank] != 1) {
            ++rank;
            if (rank > 13 && suit < 4) {
                ++suit;
                rank = 1;
            }
            else if (rank > 13 && suit == 4) {
                suit = 0;
                rank = 1;
            }
        }
        if (rank >= 10) {
            this.grid[suit][rank] = 0;
            return suit * 100 + rank;
        }
        this.grid[suit][rank] = 0;
        return suit * 10 + rank;
    }

    /**
     * Gives the three cards left after dealInitial to one seat, in slots 17..19.
     */
    public final void dealExtra(final Combo combo) {
        for (int i = 17; i < 20; ++i) {
            combo.slots[i] = this.drawCard();
        }
    }

    /**
     * The owner of the table hand may play anything. Otherwise a higher power wins, or the
     * same name and size with a higher rank.
     */
    public final boolean canTake(final Progress progress) {
        if (this.ownerIndex == this.game.gameLogic.level) {
            return true;
        }
        // When another seat owns the table hand, hand must be non-null here.
        if (progress.power > this.hand.power) {
            return true;
        }
        if (progress.name == this.hand.name && progress.cardCount == this.hand.cardCount && progress.rank > this.hand.rank) {
            return true;
        }
        return false;
    }

    /**
     * Once per round, the multiplier doubles in one of two cases. If the bid winner emptied their
     * hand, it doubles when the other two seats still have 34 non-zero slots among 0..18;
     * otherwise it doubles when the winner's bidC is 1. The bid winner then gains or loses twice
     * currentScore × multiplier × baseScore, and each other seat loses or gains it once: with 3, 2
     * and 10 that is 120 for the winner and 60 for each other seat.
     */
    public final void scoreRound(final Combo combo) {
        int count = 0;
        if (!this.settled) {
            if (this.isWinning) {
                for (int i = 0; i < 3; i++) {
                    if (i != this.winnerIndex) {
                        for (int j = 0; j < 19; j++) {
                            if (seats[i].slots[j] != 0) {
                                count++;
                            }
                        }
                    }
                }
                if (count == 34) {
                    this.multiplier <<= 1;
                }
            }
            else if (seats[this.winnerIndex].bidC == 1) {
                this.multiplier <<= 1;
            }
            this.settled = true;
        }
        if (combo.selected) {
            if (this.isWinning) {
                combo.count += (this.currentScore * this.multiplier << 1) * Table.baseScore;
                this.skipped[combo.level] = 1;
            }
            else {
                combo.count -= (this.currentScore * this.multiplier << 1) * Table.baseScore;
                for (int k = 0; k < 3; k++) {
                    if (k != combo.level) {
                        this.skipped[k] = 1;
                    }
                }
            }
        }
        else if (this.isWinning) {
            combo.count -= this.currentScore * this.multiplier * Table.baseScore;
        }
        else {
            combo.count += this.currentScore * this.multiplier * Table.baseScore;
        }
        // On the call for the level-2 seat, outcome is reset to -1. It becomes 0 when seat 0's
        // count is at or below zero, and 1 when only another seat's count is.
        if (combo.level == 2) {
            if (this.game.scoreboard.outcome != -1) {
                this.game.scoreboard.outcome = -1;
            }
            if (seats[0].count <= 0 || seats[1].count <= 0 || seats[2].count <= 0) {
                if (seats[0].count <= 0) {
                    this.game.scoreboard.outcome = 0;
                }
                else {
                    this.game.scoreboard.outcome = 1;
                }
            }
        }
    }
}
