/*
 * With the stage count at Wallet.thresholds[3] and an empty balance, fire on the main menu opens
 * the pay screen 1019, which stays shut while SmsBilling answers unpaid and leads on to 1014 once
 * a charge is confirmed. A paid balance of thresholds[1] must survive Wallet.loadData and let play
 * skip the pay screen.
 */
package unnamed;

import static org.junit.Assert.*;

import billing.SmsBilling;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class WalletTest {
    @Test
    public void afterTheFreeStagesPlayOpensThePayScreenAndUnpaidKeepsItClosed() throws Exception {
        Host.mainMenu();
        GameScreen.stageCount = Wallet.thresholds[3];
        Wallet.balance = 0;
        Host.key(Host.FIRE);
        assertEquals(1019, GameCanvas.gameState);
        Host.key(Host.FIRE);
        assertEquals(1019, GameCanvas.gameState);
        assertEquals(0, Wallet.balance);
        Host.key(Host.RIGHT_SOFT);
        assertEquals(1001, GameCanvas.gameState);
        GameScreen.setScreen(1017);
        Host.key(Host.FIRE);
        assertEquals(1019, GameCanvas.gameState);
    }

    @Test
    public void aConfirmedPaymentOpensPlayAndIsSaved() throws Exception {
        Host.mainMenu();
        GameScreen.stageCount = Wallet.thresholds[3];
        Wallet.balance = 0;
        Host.key(Host.FIRE);
        SmsBilling.setPaid(true);
        try {
            Host.key(Host.FIRE);
        }
        finally {
            // The paid flag is static, so it is reset in finally to keep later tests from seeing
            // every charge as confirmed.
            SmsBilling.setPaid(false);
        }
        assertEquals(1014, GameCanvas.gameState);
        assertEquals(Wallet.thresholds[1], Wallet.balance);
        Wallet.balance = 0;
        Wallet.loadData();
        assertEquals(Wallet.thresholds[1], Wallet.balance);
        Host.mainMenu();
        Host.key(Host.FIRE);
        assertEquals(1014, GameCanvas.gameState);
    }
}
