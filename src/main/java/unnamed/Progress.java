package unnamed;

/**
 * A played combination as Combo.detectCombo fills it, and the player's totals.
 */
public final class Progress {
    // the player's coins, results confirmed, results with a gain
    public static int coins = 100;
    public static int bestScore;
    public static int totalPlays;
    public static final int startLives = 10;

    // card count, 1 plain / 2 bomb / 3 rocket, the rank compared
    public int misses;
    public int hits;
    public int pending;
    public String name;
    // each card's slot index in the seat's hand
    public int[] history;
    // round outcome: -1 nobody broke, 0 the player broke, 1 an opponent broke
    public int rank;
}
