package unnamed;

/**
 * A computer seat: bids from the strength of its hand and plays the lowest combination that
 * beats the table. counts[rank] holds how many of its free cards have each rank (1-15), and type
 * the hand's strength.
 */
public final class GirlSeat extends Combo {

    /**
     * The third argument is not used.
     */
    public GirlSeat(String name, int level, int third) {
        // The seat's level is also its seat index, which the table's ownerIndex is compared
        // against.
        super(name, level);
    }

    /**
     * Bids 1 to 3 from the hand's strength, or 0. A bid that would not beat the top bid is a pass.
     */
    public final int chooseBid(int[] flags) {
        // A strength of 9 or more bids 3, 7-8 bids 2 and 5-6 bids 1. Four twos score 8 and bid 2.
        int bid = this.type >= 9 ? 3 : this.type >= 7 ? 2 : this.type >= 5 ? 1 : 0;
        // A bid equal to or below the top bid becomes a pass, so a 2 after a 2 returns 0.
        return bid > this.owner.game.topBid ? bid : 0;
    }

    /**
     * Counts the free cards by rank and scores the hand: 2 for each suit-0 card and each two, 1
     * for each ace, 3 for each four of a kind. Cards of the table hand the seat owns are not free.
     */
    public final void reset() {
        for (int r = 0; r < 16; r++) {
            this.counts[r] = 0;
        }
        for (int i = 0; i < 20; i++) {
            if (isFree(i)) {
                this.counts[rankOf(suitOf(this.slots[i]), valueOf(this.slots[i]))]++;
            }
        }
        this.type = 0;
        for (int r = 1; r < 16; r++) {
            // Four twos give 2 * 4 + 3 = 11, and a lone ace gives 1.
            this.type += (r >= 13 ? 2 : r == 12 ? 1 : 0) * this.counts[r] + (this.counts[r] == 4 ? 3 : 0);
        }
    }

    /**
     * Leading, it plays all its cards of its lowest rank. Following, it plays the lowest
     * combination of the table's shape that beats it, else a bomb, else the rocket, else passes.
     */
    public final Progress buildHand(int[] flags) {
        // Counts are rebuilt first because which cards are free depends on the current table hand.
        reset();
        final Table table = this.owner;
        // The seat leads on an empty table, or when nobody beat the hand it owns.
        if (table.hand == null || table.ownerIndex == this.level) {
            int r = 1;
            // Needs at least one free card left.
            while (this.counts[r] == 0) {
                r++;
            }
            return find(this.counts[r], 1, 0, 0, r);
        }
        // The table's shape: width cards of each of length consecutive ranks, then kickers.
        final int[] perRank = new int[16];
        int width = 0;
        for (int i = 0; i < table.hand.cardCount; i++) {
            // width ends as the most cards sharing one rank, e.g. 3 for a triple with a kicker.
            width = Math.max(width, ++perRank[rankOf(suitOf(table.cards[i]), valueOf(table.cards[i]))]);
        }
        int length = 0;
        for (int r = 1; r < 16; r++) {
            if (perRank[r] == width) {
                length++;
            }
        }
        // Two triples with two singles give width 3, length 2, rest 2 and kickers of 1. A four
        // with two pairs gives rest 4 and two kickers of 2.
        final int rest = table.hand.cardCount - width * length;
        final int kickerSize = rest == 0 ? 0 : rest / (width == 4 ? 2 : length);
        Progress found = null;
        // Higher tops are tried in order, so the first hit is the lowest combination that beats
        // the table.
        for (int top = table.hand.rank + 1; found == null && top < 16; top++) {
            found = find(width, length, rest == 0 ? 0 : rest / kickerSize, kickerSize, top);
        }
        // Ranks 14 and 15 are left out here; together they make the rocket below.
        for (int r = 1; found == null && r < 14; r++) {
            found = find(4, 1, 0, 0, r);
        }
        if (found == null && this.counts[14] == 1 && this.counts[15] == 1) {
            found = find(1, 2, 0, 0, 15);
        }
        return found;
    }

    /**
     * Builds width cards of each rank from top - length + 1 to top, then kickers of kickerSize
     * cards from the lowest other ranks. Returns it when it is a combination the table takes.
     */
    private Progress find(int width, int length, int kickers, int kickerSize, int top) {
        // The run ending at top must start at rank 1 or higher.
        if (top - length < 0) {
            return null;
        }
        final int[] cards = new int[width * length + kickers * kickerSize];
        int n = 0;
        for (int r = top - length + 1; r <= top; r++) {
            if (this.counts[r] < width) {
                return null;
            }
            n = take(r, width, cards, n);
        }
        for (int r = 1; r < 16 && n < cards.length; r++) {
            // Kickers come from ranks outside the run, lowest first, kickerSize cards each.
            if ((r < top - length + 1 || r > top) && this.counts[r] >= kickerSize) {
                n = take(r, kickerSize, cards, n);
            }
        }
        if (n < cards.length) {
            return null;
        }
        Combo.sortCards(cards);
        final Progress progress = this.detectCombo(cards);
        // detectCombo checks the shape and canTake checks that it beats the table.
        return progress != null && this.owner.canTake(progress) ? progress : null;
    }

    // copies count free cards of the rank into cards from position n
    private int take(int rank, int count, int[] cards, int n) {
        // Takes the first matching free slots and leaves the slots themselves unchanged.
        for (int i = 0; i < 20 && count > 0; i++) {
            if (isFree(i) && rankOf(suitOf(this.slots[i]), valueOf(this.slots[i])) == rank) {
                cards[n++] = this.slots[i];
                count--;
            }
        }
        return n;
    }

    // a card still in the hand and not part of the table hand this seat owns
    private boolean isFree(int slot) {
        final Table table = this.owner;
        if (this.slots[slot] == 0) {
            return false;
        }
        if (table.hand != null && table.ownerIndex == this.level) {
            for (int i = 0; i < table.hand.cardCount; i++) {
                if (table.cards[i] == this.slots[slot]) {
                    return false;
                }
            }
        }
        return true;
    }
}
