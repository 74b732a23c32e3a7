package unnamed;

import org.junit.runners.BlockJUnit4ClassRunner;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.classloader.MIDletClassLoader;

/**
 * Starts the MIDlet as MicroEmulator's headless host does (memory record store, no window, the
 * MIDlet class loader that serves the MIDlet's resources) and runs the test class inside that
 * class loader, so that the test sees the running game.
 */
public class HostRunner extends BlockJUnit4ClassRunner {
    public HostRunner(Class<?> testClass) throws Exception {
        super(reload(testClass));
    }

    private static Class<?> reload(Class<?> testClass) throws Exception {
        // The MIDlet starts once per JVM, and later test classes reuse it.
        if (MIDletBridge.getCurrentMIDlet() == null) {
            Headless.main(new String[] { "com.torrezo.GameMIDlet" });
            stopRepaints();
        }
        MIDletClassLoader loader = (MIDletClassLoader) MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
        // JUnit's annotations stay the runner's own
        loader.disableClassPreporcessing("org.junit.Test");
        loader.disableClassPreporcessing("org.junit.Before");
        // Loaded again through the MIDlet's loader, the test class sees the same statics as the
        // running game.
        return loader.loadClass(testClass.getName());
    }

    /**
     * The tests paint the canvas themselves, so the MIDlet's repaint thread is interrupted: its
     * sleep throws and its loop ends. Otherwise the host paints the same back buffer beside them.
     */
    private static void stopRepaints() throws InterruptedException {
        // Up to 100 tries, 20 ms apart, because the repaint thread may not have started yet.
        for (int tries = 0; tries < 100; tries++) {
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                for (StackTraceElement frame : thread.getStackTrace()) {
                    if (frame.getClassName().equals("com.torrezo.GameMIDlet") && frame.getMethodName().equals("run")) {
                        thread.interrupt();
                        // Waits up to one second for the loop to end.
                        thread.join(1000);
                        return;
                    }
                }
            }
            Thread.sleep(20);
        }
    }
}
