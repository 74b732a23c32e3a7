/*
 * Seat driven by key input: it turns key states read from the owning table's game into bids and
 * into card choices among its 20 hand slots. buildHand keeps maxIndex on a slot that is non-zero
 * and not already played. weights[0..turn-1] lists the card values marked for the next play.
 * Confirming runs detectCombo on the sorted marks and then the table's canTake; only a play both
 * accept is returned. Most branches set flags[0] to 1 for the caller and clear the key state once
 * it is handled.
 */
package unnamed;

public final class SlotCursor extends Combo implements Actionable {
    /**
     * Combo accepted by the last confirm; reset to null at the start of each buildHand call, so a
     * play is returned once.
     */
    private Progress pendingHand;
    private boolean passedTurn;
    /**
     * Counts consecutive buildHand calls with no key handled; any key press resets it.
     */
    private int idleCount;
    /**
     * Total of all 20 weights, computed on confirm; unused entries stay 0, so a total of 0 means
     * nothing is marked.
     */
    private int pointSum;

    public SlotCursor(String name, int level) {
        super(name, 0);
        new GameScreen();
        this.pendingHand = null;
        this.passedTurn = false;
        this.idleCount = 0;
        this.pointSum = 0;
    }

    /**
     * Keys 1 and 2 step GameScreen.bidCursor forward and back through 0..3 with wrap-around. Key
     * 16 confirms: cursor 0, 1 and 2 return bids 1, 2 and 3, cursor 3 returns 0, and flags[0]
     * becomes 1. Any other key returns 0 and leaves flags alone. The key state is not cleared
     * here.
     */
    public final int chooseBid(int[] flags) {
        int result = 0;
        switch (this.owner.game.getKeyState()) {
            case 1:
                if (++GameScreen.bidCursor > 3) {
                    GameScreen.bidCursor = 0;
                }
                break;
            case 2:
                if (--GameScreen.bidCursor < 0) {
                    GameScreen.bidCursor = 3;
                }
                break;
            case 16:
                switch (GameScreen.bidCursor) {
                    case 0:
                        result = 1;
                        break;
                    case 1:
                        result = 2;
                        break;
                    case 2:
                        result = 3;
                        break;
                    case 3:
                        break;
                    // Only reachable if bidCursor was set outside 0..3 elsewhere; it returns
                    // without setting flags[0].
                    default:
                        return result;
                }
                flags[0] = 1;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * The outer loop only steps maxIndex forward, wrapping 19 to 0, until it rests on a usable
     * slot; then a single key is handled and the method returns.
     */
    public final Progress buildHand(int[] flags) {
        while (true) {
            Combo self = this;
            int blocked = 0;
            // Only when seat 0 owns the table hand are slots whose value matches a slot listed in
            // hand.history treated as played and skipped.
            if (self.owner.hand != null && self.owner.ownerIndex == 0) {
                for (int idx = 0; idx < self.owner.hand.cardCount; idx++) {
                    if (self.slots[self.maxIndex] == self.slots[self.owner.hand.history[idx]]) {
                        blocked = 1;
                        break;
                    }
                }
            }
            if (blocked != 0 || self.slots[self.maxIndex] == 0) {
                self.maxIndex++;
                if (self.maxIndex > 19) {
                    self.maxIndex = 0;
                }
            } else {
                // Results from the previous call are reset before this key is handled.
                this.pendingHand = null;
                this.passedTurn = false;
                this.owner.game.hintShown = false;
                this.pointSum = 0;
                int key;
                if ((key = this.owner.game.getKeyState()) != 0) {
                    this.idleCount = 0;
                }
                switch (key) {
                    // Moves to the previous usable slot, wrapping 0 to 19, with the same
                    // played-slot test as the outer loop.
                    case 1: {
                        int skip;
                        do {
                            this.maxIndex--;
                            if (this.maxIndex < 0) {
                                this.maxIndex = 19;
                            }
                            skip = 0;
                            if (this.owner.hand != null && this.owner.ownerIndex == 0) {
                                for (int idx = 0; idx < this.owner.hand.cardCount; idx++) {
                                    if (this.slots[this.maxIndex] == this.slots[this.owner.hand.history[idx]]) {
                                        skip = 1;
                                        break;
                                    }
                                }
                            }
                        } while (this.slots[this.maxIndex] == 0 || skip != 0);
                        flags[0] = 1;
                        this.owner.game.clearKeyState();
                        break;
                    }
                    // Moves to the next usable slot, wrapping 19 to 0.
                    case 2: {
                        int skip;
                        do {
                            this.maxIndex++;
                            if (this.maxIndex > 19) {
                                this.maxIndex = 0;
                            }
                            skip = 0;
                            if (this.owner.hand != null && this.owner.ownerIndex == 0) {
                                for (int idx = 0; idx < this.owner.hand.cardCount; idx++) {
                                    if (this.slots[this.maxIndex] == this.slots[this.owner.hand.history[idx]]) {
                                        skip = 1;
                                        break;
                                    }
                                }
                            }
                        } while (this.slots[this.maxIndex] == 0 || skip != 0);
                        flags[0] = 1;
                        this.owner.game.clearKeyState();
                        break;
                    }
                    // Marks the card under the cursor by appending its value at weights[turn],
                    // unless that value is already marked or the slot counts as played. Because
                    // matching is by value, a second press on the same card does nothing.
                    case 4: {
                        int absent = 1;
                        for (int idx = 0; idx < this.turn; idx++) {
                            if (this.weights[idx] == this.slots[this.maxIndex]) {
                                absent = 0;
                                break;
                            }
                        }
                        int taken = 0;
                        if (this.owner.hand != null && this.owner.ownerIndex == 0) {
                            for (int idx = 0; idx < this.owner.hand.cardCount; idx++) {
                                if (this.slots[this.maxIndex] == this.slots[this.owner.hand.history[idx]]) {
                                    taken = 1;
                                    break;
                                }
                            }
                        }
                        if (absent != 0 && taken == 0) {
                            this.weights[this.turn] = this.slots[this.maxIndex];
                            this.turn++;
                        }
                        flags[0] = 1;
                        this.owner.game.clearKeyState();
                        break;
                    }
                    // Unmarks the cursor card and shifts later marks down one place, keeping them
                    // packed in 0..turn-1. For example, weights [5, 7, 9] with turn 3, removing 7,
                    // gives [5, 9, 0] with turn 2.
                    case 8:
                        for (int pos = 0; pos < this.turn; pos++) {
                            if (this.weights[pos] == this.slots[this.maxIndex]) {
                                this.weights[pos] = 0;
                                for (int shift = pos; shift < this.turn - 1; shift++) {
                                    this.weights[shift] = this.weights[shift + 1];
                                }
                                this.weights[this.turn - 1] = 0;
                                this.turn--;
                                break;
                            }
                        }
                        flags[0] = 1;
                        this.owner.game.clearKeyState();
                        break;
                    // Confirm: sums all 20 weights rather than just the first turn entries, which
                    // relies on unused entries being 0.
                    case 16: {
                        for (int idx = 0; idx < 20; idx++) {
                            this.pointSum += this.weights[idx];
                        }
                        if (this.pointSum == 0) {
                            // nothing selected: passing is only allowed when this seat is not leading
                            if (this.owner.ownerIndex == this.level) {
                                flags[0] = 1;
                            } else {
                                this.passedTurn = true;
                                this.owner.game.hintShown = true;
                                this.owner.game.clearKeyState();
                            }
                        } else {
                            // Only the marked values are copied, then sorted, before combo
                            // detection.
                            int[] picked = new int[this.turn];
                            for (int idx = 0; idx < this.turn; idx++) {
                                picked[idx] = this.weights[idx];
                            }
                            Combo.sortCards(picked);
                            Progress found;
                            // If no combo is recognised, or the combo cannot beat the table hand,
                            // every mark is cleared and null is returned with flags[0] set.
                            if ((found = this.detectCombo(picked)) == null) {
                                for (int idx = 0; idx < this.turn; idx++) {
                                    this.weights[idx] = 0;
                                }
                                this.turn = 0;
                                flags[0] = 1;
                            } else if (!this.owner.canTake(found)) {
                                for (int idx = 0; idx < this.turn; idx++) {
                                    this.weights[idx] = 0;
                                }
                                this.turn = 0;
                                flags[0] = 1;
                            } else {
                                this.pendingHand = found;
                                for (int idx = 0; idx < this.turn; idx++) {
                                    this.weights[idx] = 0;
                                }
                                this.turn = 0;
                                // After a successful play, the cursor restarts past 19. The loop
                                // below then steps to the highest slot that is still valid.
                                this.maxIndex = 20;
                            }
                            // After any confirm that had marks, the cursor steps back to the
                            // previous usable slot; after a successful play it starts from 20 and
                            // so lands on the highest usable slot.
                            int skip;
                            do {
                                this.maxIndex--;
                                if (this.maxIndex < 0) {
                                    this.maxIndex = 19;
                                }
                                skip = 0;
                                if (this.owner.hand != null && this.owner.ownerIndex == 0) {
                                    for (int idx = 0; idx < this.owner.hand.cardCount; idx++) {
                                        if (this.slots[this.maxIndex] == this.slots[this.owner.hand.history[idx]]) {
                                            skip = 1;
                                            break;
                                        }
                                    }
                                }
                            } while (this.slots[this.maxIndex] == 0 || skip != 0);
                            this.owner.game.clearKeyState();
                        }
                        break;
                    }
                    // Covers key state 0 and any key without a case. After more than 50 idle
                    // calls, a roll of 0..10 out of 0..100 (11 chances in 101) saves gameState
                    // into lastState, moves to state 34 and restarts the count. Any other roll
                    // sets gameState to 2 and leaves the count climbing, so the roll is repeated
                    // on every later idle call.
                    default:
                        flags[0] = 1;
                        this.idleCount++;
                        if (this.idleCount > 50) {
                            if (GfxUtil.randomBelow(101) <= 10) {
                                GameCanvas.lastState = GameCanvas.gameState;
                                GameCanvas.gameState = 34;
                                this.idleCount = 0;
                                this.owner.game.clearKeyState();
                                break;
                            } else {
                                GameCanvas.gameState = 2;
                            }
                        }
                        this.owner.game.clearKeyState();
                        break;
                }
                // A pass returns null even though pendingHand is also null. hintShown signals the
                // pass to the game.
                if (this.passedTurn) {
                    return null;
                }
                return this.pendingHand;
            }
        }
    }
}
