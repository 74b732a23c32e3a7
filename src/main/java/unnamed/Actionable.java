package unnamed;

import javax.microedition.lcdui.Font;

/**
 * Layout, frame and text-id constants shared by the screens, the seats and the sprites.
 */
public interface Actionable {
    /**
     * Wallet.handlePointer measures the soft-key line from this font's height plus one lineHeight.
     */
    Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Wallet puts its text rows at multiples of this: rows 3, 5 and 7 sit at y 60, 100 and 140.
     */
    int lineHeight = 20;
    int charWidth = 12;
    int boxUnit = 16;
    // shadow colour, text colour
    int[] textColors = { 0x000000, 0xFFFFFF };

    // GfxUtil.randomSlots has one entry fewer than this table
    int[] slotWidths = { 40, 40, 40 };
    // opponents are picked in [0, tableSizes.length - 2)
    int[] tableSizes = { 3, 3, 3, 3, 3 };
    // text ids of the opponents' names, a row per level
    int[][] nameIds = {
        { 50, 51, 52 }, { 53, 54, 55 }, { 56, 57, 58 },
        { 59, 60, 61 }, { 62, 63, 64 }, { 65, 66, 67 } };
    // text ids of the entries of menu 1017
    int[] menuLabels = { 26, 27 };

    // source x, y, width, height in the rank strip (ace to king) and the suit strip
    short[][] rankFrames = {
        { 0, 0, 7, 9 }, { 7, 0, 7, 9 }, { 14, 0, 7, 9 }, { 21, 0, 7, 9 }, { 28, 0, 7, 9 },
        { 35, 0, 7, 9 }, { 42, 0, 7, 9 }, { 49, 0, 7, 9 }, { 56, 0, 7, 9 }, { 63, 0, 7, 9 },
        { 70, 0, 7, 9 }, { 77, 0, 7, 9 }, { 84, 0, 7, 9 } };
    /**
     * Each suit frame is 9 pixels wide, so frame i starts at x = 9 * i.
     */
    short[][] suitFrames = { { 0, 0, 9, 9 }, { 9, 0, 9, 9 }, { 18, 0, 9, 9 }, { 27, 0, 9, 9 } };
    // frame rows: id, source x, source y, width, height; bids 1-3, pass, pass marker
    short[][] bidFrames = {
        { 0, 0, 0, 40, 20 }, { 1, 40, 0, 40, 20 }, { 2, 80, 0, 40, 20 },
        { 3, 120, 0, 40, 20 }, { 4, 160, 0, 40, 20 } };
    // the landlord marker
    short[][] markerFrames = { { 0, 0, 0, 24, 24 } };

    // coins needed for each rank, and the ranks' names
    int[] scoreLimits = { 0, 200, 400, 700, 1000, 1500, 2000, 3000, 4000, 5500,
        7000, 9000, 11000, 14000, 17000, 20000, 25000, 30000, 40000, 50000 };
    /**
     * This table pairs index for index with scoreLimits. Both hold 20 entries and must stay the
     * same length.
     */
    String[] rankNames = {
        "\u5305\u8eab\u5de5", "\u77ed\u5de5", "\u957f\u5de5", "\u4f43\u6237", "\u8d2b\u519c",
        "\u6e14\u592b", "\u730e\u4eba", "\u4e2d\u519c", "\u5bcc\u519c", "\u638c\u67dc",
        "\u5546\u4eba", "\u8859\u5f79", "\u5c0f\u8d22\u4e3b", "\u5927\u8d22\u4e3b", "\u5c0f\u5730\u4e3b",
        "\u5927\u5730\u4e3b", "\u77e5\u53bf", "\u901a\u5224", "\u77e5\u5e9c", "\u603b\u7763" };
}
