/*
 * Tests the combinations that detectCombo recognises, how Table.canTake ranks them, and how a
 * finished round moves coins between the seats. The combo helper puts the cards into a fresh
 * seat's slots and passes a sorted copy to detectCombo. The name checks compare with the
 * recognised names. The last two tests deal a real table, empty one seat's hand so that checkWin
 * ends the round, and then score every seat.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Card ids: suit * 10 + value, suit * 100 + value for values 10 to 13; 01 and 02 are the two
 * suit-0 cards.
 */
@RunWith(HostRunner.class)
public class ComboTest {
    /**
     * The cards are placed in the seat's slots as well as in the sorted copy, which leaves the
     * caller's array in the order it was given.
     */
    private static Progress combo(int... cards) {
        final Combo seat = new Combo("t", 0);
        System.arraycopy(cards, 0, seat.slots, 0, cards.length);
        final int[] sorted = cards.clone();
        Combo.sortCards(sorted);
        return seat.detectCombo(sorted);
    }

    private static String name(int... cards) {
        final Progress progress = combo(cards);
        return progress == null ? null : progress.name;
    }

    @Test
    public void singlesPairsAndTheRocket() {
        assertEquals("\u5355\u5f20", name(13));
        assertEquals("\u5bf9\u724c", name(13, 23));
        assertNull(name(13, 14));
        // The two suit-0 cards make the rocket, power 3. Paired with the value-1 card 11, a suit-0
        // card makes no pair.
        assertEquals(3, combo(1, 2).power);
        assertNull(name(1, 11));
    }

    @Test
    public void triplesWithAndWithoutKickersCompareRanks() {
        assertEquals("\u4e09\u5f20\u724c", name(13, 23, 33));
        // 11, 21 and 1 share the digit 1, but the suit-0 card has a rank of its own, so this is
        // not a triple.
        assertNull(name(11, 21, 1));
        assertEquals("\u4e09\u5e26\u4e00", name(13, 23, 33, 15));
        assertNull(name(11, 21, 1, 15));
        assertEquals("\u4e09\u5e26\u4e8c", name(13, 23, 33, 15, 25));
        assertNull(name(11, 21, 1, 15, 25));
    }

    @Test
    public void runsCheckEveryCard() {
        assertEquals("\u5355\u987a", name(13, 24, 35, 46, 17));
        // The value-2 card 12 breaks a run of 3 to 6. The later cases break a pair, a triple, or
        // the order of consecutive ranks.
        assertNull(name(13, 24, 35, 46, 12));
        assertEquals("\u53cc\u987a", name(13, 23, 14, 24, 15, 25));
        assertNull(name(13, 23, 14, 24, 15, 16));
        assertNull(name(13, 23, 14, 24, 15, 16, 17, 18));
        assertEquals("\u4e09\u987a", name(13, 23, 33, 14, 24, 34));
        assertNull(name(13, 23, 33, 14, 15, 16));
        assertNull(name(13, 23, 33, 14, 24, 34, 16, 26, 36));
        assertEquals("\u98de\u673a\u5e26\u7fc5\u8180", name(13, 23, 33, 14, 24, 34, 17, 19));
        assertEquals("\u98de\u673a\u5e26\u7fc5\u8180", name(13, 23, 33, 14, 24, 34, 17, 27, 19, 29));
    }

    @Test
    public void foursAsBombOrWithTwoCompareRanks() {
        assertEquals(2, combo(13, 23, 33, 43).power);
        assertEquals("\u56db\u5e26\u4e8c", name(13, 23, 33, 43, 15, 16));
        // The kickers may sit below the four: four 4s with a 3 and a 6.
        assertEquals("\u56db\u5e26\u4e8c", name(13, 14, 24, 34, 44, 16));
        assertEquals("\u56db\u5e26\u4e8c", name(13, 23, 33, 43, 15, 25, 16, 26));
        assertNull(name(15, 16, 11, 21, 31, 1));
    }

    @Test
    public void canTakeNeedsTheSameShapeHigherOrABombOrTheRocket() throws Exception {
        Host.mainMenu();
        final Table table = new Table(Host.canvas);
        // Seat 1 acts as the player here. Because the table hand belongs to seat 2, every play
        // must beat it.
        Host.canvas.gameLogic = Table.seats[1];
        table.ownerIndex = 2;
        table.hand = combo(15, 25);
        assertTrue(table.canTake(combo(16, 26)));
        assertFalse(table.canTake(combo(14, 24)));
        assertFalse(table.canTake(combo(16, 26, 36)));
        assertTrue(table.canTake(combo(13, 23, 33, 43)));
        table.hand = combo(13, 23, 33, 43);
        assertTrue(table.canTake(combo(14, 24, 34, 44)));
        assertFalse(table.canTake(combo(16, 26)));
        assertTrue(table.canTake(combo(1, 2)));
        table.hand = combo(1, 2);
        // Nothing beats the rocket, not even a bomb.
        assertFalse(table.canTake(combo(14, 24, 34, 44)));
        // the owner of the table hand may play anything
        table.ownerIndex = 1;
        assertTrue(table.canTake(combo(13)));
    }

    /**
     * Emptying a seat's 20 slots makes checkWin treat that seat as out of cards. Every seat starts
     * with 1000 coins and seat 0 is marked selected.
     */
    private static Table dealt(int emptySeat) throws Exception {
        Host.mainMenu();
        final Table table = new Table(Host.canvas);
        table.dealInitial(Table.seats[0], Table.seats[1], Table.seats[2]);
        for (int i = 0; i < 20; i++) {
            Table.seats[emptySeat].slots[i] = 0;
        }
        for (int k = 0; k < 3; k++) {
            Table.seats[k].count = 1000;
        }
        Table.seats[0].selected = true;
        table.winnerIndex = 0;
        table.currentScore = 2;
        return table;
    }

    @Test
    public void landlordWinsTwiceWhatEachOtherSeatLosesAndASpringDoublesOnce() throws Exception {
        final Table table = dealt(0);
        assertTrue(table.checkWin());
        for (int i = 0; i < 3; i++) {
            table.scoreRound(Table.seats[i]);
        }
        // score 2, base 10, multiplier 1 doubled once for the spring
        assertEquals(2, table.multiplier);
        // Each other seat pays 2 * 10 * 2 = 40, so they drop to 960, and the landlord takes 80,
        // rising from 1000 to 1080.
        assertEquals(1080, Table.seats[0].count);
        assertEquals(960, Table.seats[1].count);
        assertEquals(960, Table.seats[2].count);
        assertEquals(-1, Host.canvas.scoreboard.outcome);
    }

    @Test
    public void landlordLosesTwiceWhatEachOtherSeatWins() throws Exception {
        final Table table = dealt(1);
        Table.seats[0].bidC = 2;
        Table.seats[0].count = 30;
        assertTrue(table.checkWin());
        for (int i = 0; i < 3; i++) {
            table.scoreRound(Table.seats[i]);
        }
        // There is no spring, so the stake is 2 * 10 * 1 = 20. Each other seat gains 20 and the
        // landlord pays 40, falling from 30 to -10.
        assertEquals(1, table.multiplier);
        assertEquals(-10, Table.seats[0].count);
        assertEquals(1020, Table.seats[1].count);
        assertEquals(1020, Table.seats[2].count);
        // the player broke
        assertEquals(0, Host.canvas.scoreboard.outcome);
    }
}
