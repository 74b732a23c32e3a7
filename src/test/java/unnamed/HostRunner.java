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
        if (MIDletBridge.getCurrentMIDlet() == null) {
            Headless.main(new String[] { "com.torrezo.GameMIDlet" });
        }
        MIDletClassLoader loader = (MIDletClassLoader) MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
        // JUnit's annotations stay the runner's own
        loader.disableClassPreporcessing("org.junit.Test");
        loader.disableClassPreporcessing("org.junit.Before");
        return loader.loadClass(testClass.getName());
    }
}
