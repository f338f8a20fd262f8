package saber.com.torchflashligt;

import java.security.Permission;

import static org.junit.Assert.fail;

/**
 * Runs a step that ends the process and turns its System.exit into an exception, so that the
 * test JVM goes on.
 */
class ExitTrap extends SecurityManager {

    static void expectExit(Runnable step) {
        System.setSecurityManager(new ExitTrap());
        try {
            step.run();
            fail("the process did not end");
        } catch (SecurityException exit) {
            // the step called System.exit
        } finally {
            System.setSecurityManager(null);
        }
    }

    @Override
    public void checkExit(int status) {
        throw new SecurityException("System.exit(" + status + ")");
    }

    @Override
    public void checkPermission(Permission perm) {
    }
}
