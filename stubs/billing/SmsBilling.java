/*
 * Stand-in for the phone network's SMS billing service, which is not rebuilt here. It answers
 * unpaid: nothing is ever charged, and only a test's own call to setPaid changes the answer.
 */
package billing;

public final class SmsBilling {
    private static boolean paid;

    private SmsBilling() {
    }

    /** Asks the network to charge the amount; true only when the charge is confirmed. */
    public static boolean charge(int amount) {
        return paid;
    }

    public static void setPaid(boolean confirmed) {
        paid = confirmed;
    }
}
