package unnamed;

/**
 * A played combination as Combo.detectCombo fills it, and the player's totals.
 */
public final class Progress {
    // the player's coins, results confirmed, results with a gain
    public static int coins = 100;
    /**
     * These are static, so every game shares them. SaveStore writes coins, wins and rounds in that
     * order.
     */
    public static int rounds;
    public static int wins;
    public static final int startLives = 10;

    // card count, 1 plain / 2 bomb / 3 rocket, the rank compared
    public int cardCount;
    public int power;
    public int rank;
    public String name;
    // each card's slot index in the seat's hand
    public int[] history;
    // round outcome: -1 nobody broke, 0 the player broke, 1 an opponent broke
    public int outcome;
}
