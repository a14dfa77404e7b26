package run;

import android.content.Intent;
import android.net.Uri;

import appliance.StandInAppliance;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command: brings up the stand-in appliance, whose console reads standard input, and
 * runs the app beside it in Robolectric for a while, printing what each screen shows and what it
 * opens in other apps.
 *
 * Arguments: [--port N] [--seconds N] [--code ACCESS_CODE | --link URL]. With --code the appliance
 * hands out a login link for that code, as its portal would; without either, the login screen
 * waits for input that a headless run cannot give.
 */
public final class Launcher {
    public static void main(String[] args) throws Exception {
        int port = 0;
        String code = null;
        String link = null;
        long seconds = 120;
        // Options are read in pairs, and the loop stops while a value is still needed, so a last
        // option without a value is skipped silently: "--port 8080 --seconds" sets only the port.
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--port": port = Integer.parseInt(args[i + 1]); break;
                case "--seconds": seconds = Long.parseLong(args[i + 1]); break;
                case "--code": code = args[i + 1]; break;
                case "--link": link = args[i + 1]; break;
                default: throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        StandInAppliance appliance = new StandInAppliance(port, Driver.COMPANY, Arrays.asList(Driver.CODE));
        Driver.pointAt(appliance);
        if (code != null) {
            // The link uses the port the appliance reports from getPort, and the key that
            // submitAccessKey returns for the code.
            link = "thinscc://localhost:" + appliance.getPort() + "/?gskey=" + appliance.submitAccessKey(code);
        }
        System.out.println("app: host localhost:" + appliance.getPort() + ", access code " + Driver.CODE
                + (link == null ? "" : ", opening " + link));
        // An empty string stands for no link, because System.setProperty throws on a null value;
        // App turns it back into a null intent.
        System.setProperty("launcher.link", link == null ? "" : link);
        System.setProperty("launcher.seconds", String.valueOf(seconds));
        Thread console = new Thread(() -> {
            try {
                appliance.console(System.in);
            } catch (Exception e) {
                System.out.println("console ended: " + e);
            }
        }, "console");
        // As a daemon, a console still blocked on standard input never holds the JVM open.
        console.setDaemon(true);
        console.start();
        Result result = new JUnitCore().run(App.class);
        result.getFailures().forEach(failure -> System.out.println("app: " + failure.getTrace()));
        // System.exit also ends the console thread, which may still be waiting for input.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The app itself, in Robolectric. */
    @RunWith(RobolectricTestRunner.class)
    public static class App {
        @Test
        public void run() throws Exception {
            Driver driver = new Driver();
            String link = System.getProperty("launcher.link");
            driver.launch(link.isEmpty() ? null : new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            // The seconds are turned into milliseconds, so the default of 120 gives a deadline
            // 120000 ms ahead.
            long end = System.currentTimeMillis() + 1000 * Long.parseLong(System.getProperty("launcher.seconds"));
            String shown = "";
            int opened = 0;
            while (System.currentTimeMillis() < end) {
                driver.step();
                // opened counts the intents already printed, so each is printed once; this relies
                // on driver.opened only growing.
                for (; opened < driver.opened.size(); opened++) {
                    System.out.println("app opens " + driver.opened.get(opened).getAction() + " " + driver.opened.get(opened).getDataString());
                }
                String now = driver.describe();
                // A screen is printed only when its description differs from the last one printed,
                // so an unchanged screen stays quiet across steps.
                if (!now.equals(shown)) {
                    System.out.println("app shows " + now);
                    shown = now;
                }
                // With the 50 ms pause the app is stepped about 20 times a second until the
                // deadline.
                Thread.sleep(50);
            }
            // finish is reached only when the loop ends without an exception; a failure skips it
            // and is reported by main.
            driver.finish();
        }
    }
}
