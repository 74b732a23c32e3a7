package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class PlayTest {
    /**
     * An empty slot holds 0; 20 slots fit the largest hand, 17 dealt plus 3 extra.
     */
    private static int cardsOf(Combo seat) {
        int n = 0;
        for (int i = 0; i < 20; i++) {
            if (seat.slots[i] != 0) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void aDealtTableIsBidAndTheLandlordTakesTheThreeExtraCards() throws Exception {
        Host.dropRound();
        GameScreen.setScreen(1012);
        Host.key(Host.FIRE);
        assertTrue(Host.playUntil(2, 1, 20000));
        final Table table = Host.canvas.seats;
        final int landlord = table.winnerIndex;
        assertTrue(Table.seats[landlord].selected);
        assertTrue(table.currentScore >= 1 && table.currentScore <= 3);
        assertEquals(table.currentScore, table.bids[landlord]);
        // every bid beat the top bid before it, so no two bids are the same
        for (int k = 0; k < 3; k++) {
            for (int j = k + 1; j < 3; j++) {
                // A zero bid is a pass, so several seats may share 0.
                assertTrue(table.bids[k] == 0 || table.bids[k] != table.bids[j]);
            }
            // The landlord holds its 17 dealt cards plus the 3 extra, 20 in all.
            assertEquals(k == landlord ? 20 : 17, cardsOf(Table.seats[k]));
        }
    }

    @Test
    public void aComputerSeatLeadsBeatsTheTableOrPassesAndKeepsItsTableHand() throws Exception {
        Host.mainMenu();
        final Table table = new Table(Host.canvas);
        final Combo seat = Table.seats[1];
        // Cards read suit digit then rank: 13 and 23 are 3s, 15, 25 and 35 are 5s, 111 is a jack.
        final int[] hand = { 13, 23, 15, 25, 35, 18, 111 };
        System.arraycopy(hand, 0, seat.slots, 0, hand.length);
        Host.canvas.gameLogic = seat;
        final int[] flags = { 0 };
        // leading: all its cards of its lowest rank, the 3s
        table.ownerIndex = 1;
        Progress play = seat.buildHand(flags);
        assertEquals(2, play.cardCount);
        assertEquals(Combo.rankOf(1, 3), play.rank);
        assertEquals(0, flags[0]);
        // a pair of 4s on the table: the lowest pair that beats it, the 5s
        Table.seats[2].slots[0] = 14;
        Table.seats[2].slots[1] = 24;
        table.hand = Table.seats[2].detectCombo(new int[] { 14, 24 });
        table.cards = new int[] { 14, 24 };
        table.ownerIndex = 2;
        play = seat.buildHand(flags);
        assertEquals(2, play.cardCount);
        // Only two of its three 5s are played, matching the two cards on the table.
        assertEquals(Combo.rankOf(1, 5), play.rank);
        // a single king: the jack cannot beat it and the seat has no bomb, so it passes
        Table.seats[2].slots[0] = 113;
        table.hand = Table.seats[2].detectCombo(new int[] { 113 });
        table.cards = new int[] { 113 };
        assertNull(seat.buildHand(flags));
        // its own pair of 3s on the table stays out of play: it leads its 5s
        table.hand = seat.detectCombo(new int[] { 13, 23 });
        table.cards = new int[] { 13, 23 };
        table.ownerIndex = 1;
        play = seat.buildHand(flags);
        assertEquals(3, play.cardCount);
        assertEquals(Combo.rankOf(1, 5), play.rank);
        // a bomb beats the king
        seat.slots[7] = 45;
        table.hand = Table.seats[2].detectCombo(new int[] { 113 });
        table.cards = new int[] { 113 };
        table.ownerIndex = 2;
        assertEquals(2, seat.buildHand(flags).power);
    }

    @Test
    public void aRoundEndsScoredThenResultTableThenSummarySavedThenTheNextScreen() throws Exception {
        Host.toPlay();
        // The round only moves coins between seats, so the three counts sum to the player's coins
        // before it plus 2000.
        final int before = Progress.coins + 2000;
        assertTrue(Host.playUntil(3, 1, 100000));
        assertTrue(Host.canvas.seats.checkWin());
        // the landlord's gain or loss is what the other two lose or gain
        assertEquals(before, Table.seats[0].count + Table.seats[1].count + Table.seats[2].count);
        // Seat 0 is the player, whose count becomes the coins.
        assertEquals(Table.seats[0].count, Progress.coins);
        final int coins = Progress.coins;
        Host.key(Host.FIRE);
        assertEquals(9, GameCanvas.gameState);
        assertEquals(1, Progress.rounds);
        Host.paint(1);
        // The result screen saved the state, so loading replaces this 12345 with the round's
        // coins, floored at 0.
        Progress.coins = 12345;
        SaveStore.loadState();
        assertEquals(Math.max(coins, 0), Progress.coins);
        Host.paint(31);
        final int expected = Progress.coins <= 0 || Host.canvas.scoreboard.outcome == 0 ? 36
            : Host.canvas.scoreboard.outcome == -1 && Progress.wins == 1 ? 1018 : 1017;
        assertEquals(expected, GameCanvas.gameState);
    }

    @Test
    public void afterRoundMenuMovesOverTwoEntriesAndStartsTheNextRoundOrLevelSelect() throws Exception {
        Host.dropRound();
        GameScreen.setScreen(1018);
        Host.key(Host.LEFT_SOFT);
        assertEquals(1017, GameCanvas.gameState);
        // down twice wraps back to the first entry, up from it to the second: level select
        Host.keys(Host.DOWN, 2);
        Host.key(Host.UP);
        Host.key(Host.FIRE);
        assertEquals(1012, GameCanvas.gameState);
        GameScreen.setScreen(1017);
        Host.key(Host.UP);
        Host.key(Host.FIRE);
        assertTrue(Host.canvas.dealDone);
    }

    @Test
    public void pauseResumesOrDropsTheRound() throws Exception {
        Host.toPlay();
        Host.key(Host.LEFT_SOFT);
        assertEquals(1013, GameCanvas.gameState);
        Host.key(Host.FIRE);
        assertEquals(2, GameCanvas.gameState);
        // Losing the display mid-round pauses the game just as the left soft key does.
        Host.canvas.hideNotify();
        assertEquals(1013, GameCanvas.gameState);
        // The fifth entry drops the round: back to the main menu with no deal and the seats not
        // ready.
        Host.keys(Host.DOWN, 4);
        Host.key(Host.FIRE);
        assertEquals(1001, GameCanvas.gameState);
        assertFalse(Host.canvas.dealDone);
        assertFalse(Host.canvas.seats.ready);
    }

    @Test
    public void statsPanelShowsTheRankAndAKeyReturnsToPlay() throws Exception {
        Host.toPlay();
        // Coins exactly at a limit give that limit's rank.
        Progress.coins = Actionable.scoreLimits[3];
        Host.key(Host.RIGHT_SOFT);
        assertEquals(1020, GameCanvas.gameState);
        assertEquals(3, GameScreen.infoIndex);
        Host.paint(1);
        Host.key(Host.DOWN);
        assertEquals(2, GameCanvas.gameState);
        // coins past the last limit give the last rank
        Progress.coins = Actionable.scoreLimits[19] + 1;
        Host.key(Host.RIGHT_SOFT);
        assertEquals(19, GameScreen.infoIndex);
    }
}
