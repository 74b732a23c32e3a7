package unnamed;

/**
 * Start and length of each resource in /bin/gameData, written by tools/make_gamedata.py.
 */
public interface Offsets {
    /**
     * offsetTable[i] + costTable[i] gives offsetTable[i + 1], e.g. 0 + 79 = 79. A length of 0
     * repeats the offset.
     */
    int[] offsetTable = { 0, 79, 127, 771, 899, 915, 959, 1008, 1652, 1710, 1839, 1899, 1899, 1947, 1998, 2053, 2697, 2826, 2875, 3004, 3004, 3077, 3318, 3318, 3964, 4008, 4066, 4066, 4195, 4264, 4264, 4313, 4392, 4481, 4610 };
    int[] costTable = { 79, 48, 644, 128, 16, 44, 49, 644, 58, 129, 60, 0, 48, 51, 55, 644, 129, 49, 129, 0, 73, 241, 0, 646, 44, 58, 0, 129, 69, 0, 49, 79, 89, 129, 2568 };
}
