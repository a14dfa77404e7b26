/*
 * Stand-in for the device's SystemClock.sleep under Robolectric: Robolectric's own shadow only
 * moves its clock forward and returns at once, where a device holds the calling thread for the
 * time asked. This shadow waits that long in real time, ignoring interrupts until the time is up
 * and then restoring the interrupt flag, as the device does; the rest of the clock is Robolectric's.
 * Registered in robolectric.properties.
 */
package host;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class ShadowWaitingSystemClock extends ShadowPausedSystemClock {
    @Implementation
    protected static void sleep(long millis) {
        // Timed by the wall clock, not by uptime as on a device; Robolectric's paused uptimeMillis
        // stays unchanged meanwhile.
        long end = System.currentTimeMillis() + millis;
        boolean interrupted = false;
        for (long left = millis; left > 0; left = end - System.currentTimeMillis()) {
            try {
                Thread.sleep(left);
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }
}
