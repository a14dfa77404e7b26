/*
 * Hosts the app under Robolectric for the tests. launch builds the launcher intent, and open turns
 * each intent the app starts into a pushed activity, a resumed existing one, a consent answer or
 * an entry in opened. step runs the main looper, drains started activities and retires finishing
 * ones, then device supplies surfaces and camera frames; until and expect repeat step until a
 * condition or an appliance line appears. State lives in the stack of activity controllers, the
 * stopped list that bringBack reads, and the looper clock. finish must run after each test to
 * clear the stack and the static session.
 */
package run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import appliance.StandInAppliance;

import com.lantarex.thinclient.ThinClient;
import com.lantarex.thinclient.android.ui.common.ThinClientApplication;
import com.lantarex.thinscc.android.ThinSccApplication;
import com.lantarex.thinscc.session.SessionClient;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Plays the part of Android around the app under Robolectric: starts the activities the app asks
 * for, keeps them in a stack with their lifecycles, answers the screen-capture consent, runs the
 * main looper, and gives surfaces and camera frames as the device does. Tests and the start
 * command share it; tests also share one stand-in appliance.
 */
public final class Driver {
    public static final String COMPANY = "Acme";
    public static final String CODE = "123456";
    /**
     * Created once per JVM by appliance() and shared by all tests.
     */
    private static StandInAppliance appliance;

    /**
     * Activities in start order, with the last one in front.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Controllers already stopped, so they are restarted before resuming and not stopped twice
     * when destroyed.
     */
    private final List<ActivityController<? extends Activity>> stopped = new ArrayList<>();
    /** What the screen-capture consent answers, and how often it was asked. */
    public boolean allowProjection = false;
    public int consentRequests = 0;
    /**
     * The time to which the main looper has been advanced; step moves it to now.
     */
    private long clock = System.currentTimeMillis();
    /** Intents for other apps, which nothing here answers. */
    public final List<Intent> opened = new ArrayList<>();
    /** The SurfaceViews that have their surface, and when the camera last gave a preview frame. */
    private final Set<SurfaceView> surfaces = new HashSet<>();
    /**
     * Zero lets the first running preview get a frame at once.
     */
    private long lastFrame = 0;

    /** The stand-in appliance of this JVM; the app trusts it and sends its fixed addresses to it. */
    public static synchronized StandInAppliance appliance() throws Exception {
        // Creates the appliance lazily and points the system properties at it, once per JVM.
        if (appliance == null) {
            appliance = new StandInAppliance(0, COMPANY, Collections.singleton(CODE));
            pointAt(appliance);
        }
        return appliance;
    }

    /** The run settings: trust the appliance's key and send the code's fixed addresses to it. */
    public static void pointAt(StandInAppliance appliance) {
        // TLS trust comes from the appliance's store, and all HTTP and HTTPS goes through a proxy
        // on the appliance's local port.
        System.setProperty("javax.net.ssl.trustStore", appliance.getTrustStore().getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", StandInAppliance.PASSWORD);
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(appliance.getPort()));
        }
    }

    public static String host() throws Exception {
        return "localhost:" + appliance().getPort();
    }

    public static SessionClient session() {
        return ThinSccApplication.getSessionClient();
    }

    /**
     * Starts the manifest's launcher activity as Android does, with the given intent's data, on a
     * device with a back and a front camera.
     */
    public Activity launch(Intent intent) {
        // Registers both cameras before every launch, so camera code finds a back and a front one.
        for (int facing : new int[] {Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Only the data and action of the given intent are kept, and its other fields and extras
        // are dropped; a null intent gives a plain launch.
        launcher.setData(intent == null ? null : intent.getData());
        if (intent != null && intent.getAction() != null) {
            launcher.setAction(intent.getAction());
        }
        open(launcher);
        // One step lets the activity, and any activity it starts, settle before the front one is
        // returned.
        step();
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public ActivityController<? extends Activity> topController() {
        // Throws when the stack is empty, unlike top().
        return stack.get(stack.size() - 1);
    }

    /**
     * Runs what is due on the main looper, its clock following real time, then starts, finishes
     * and resumes activities, and does the device's part for the activity in front.
     */
    public void step() {
        long now = System.currentTimeMillis();
        // Advances the looper by the real time since the last step, so delayed posts fall due as
        // on a device; a clock that moved backwards advances nothing.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(Math.max(0, now - clock)));
        clock = now;
        // Up to ten rounds, each running the looper, opening started activities and retiring
        // finishing ones. The loop stops as soon as a round changes nothing, so a chain of starts
        // settles within one step.
        for (int round = 0; round < 10; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                open(next);
                changed = true;
            }
            // Iterates a copy because entries are removed inside the loop.
            for (ActivityController<? extends Activity> controller : new ArrayList<>(stack)) {
                if (controller.get().isFinishing()) {
                    // Only the front activity is resumed, so only it is paused; one found in
                    // stopped is not stopped again.
                    boolean wasTop = controller == topController();
                    if (wasTop) {
                        controller.pause();
                    }
                    if (!stopped.remove(controller)) {
                        controller.stop();
                    }
                    controller.destroy();
                    stack.remove(controller);
                    // When the front activity goes, the one beneath is resumed, and it is
                    // restarted first if it was stopped.
                    if (wasTop && !stack.isEmpty()) {
                        bringBack(topController());
                    }
                    changed = true;
                }
            }
            if (!changed) {
                break;
            }
        }
        device();
    }

    /**
     * A SurfaceView that shows gets its surface, and one that no longer shows loses it; a camera
     * whose preview runs fills one of the app's queued buffers with a plain grey NV21 picture of the
     * preview size, a few times a second.
     */
    private void device() {
        // Only the front activity's visible SurfaceViews count as shown.
        Activity activity = top();
        Set<SurfaceView> shown = new HashSet<>();
        if (activity != null) {
            surfaces(activity.getWindow().getDecorView(), shown);
        }
        for (SurfaceView view : new ArrayList<>(surfaces)) {
            // A view no longer shown loses its surface through surfaceDestroyed; the callbacks are
            // copied because they may unregister themselves.
            if (!shown.contains(view)) {
                surfaces.remove(view);
                for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(view).getFakeSurfaceHolder().getCallbacks())) {
                    callback.surfaceDestroyed(view.getHolder());
                }
            }
        }
        for (SurfaceView view : shown) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
            // A newly shown view gets surfaceCreated and then surfaceChanged with its current
            // size, while a view that was already shown is left alone.
            if (surfaces.add(view)) {
                for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                    callback.surfaceCreated(holder);
                }
                holder.emitSurfaceChanged(holder.getRequestedFormat(), view.getWidth(), view.getHeight());
            }
        }
        // Frames come at most every 250 ms.
        if (activity == null || System.currentTimeMillis() - lastFrame < 250) {
            return;
        }
        // Only the activity class's own Camera fields are searched, not those of superclasses.
        for (Field field : activity.getClass().getDeclaredFields()) {
            if (field.getType() == Camera.class) {
                try {
                    field.setAccessible(true);
                    Camera camera = (Camera) field.get(activity);
                    ShadowCamera shadow = camera == null ? null : shadowOf(camera);
                    // A frame is given only while previewing with at least one added buffer; the
                    // last added buffer is filled and handed to the preview callback.
                    if (shadow != null && shadow.isPreviewing() && !shadow.getAddedCallbackBuffers().isEmpty()) {
                        byte[] frame = shadow.getAddedCallbackBuffers().get(shadow.getAddedCallbackBuffers().size() - 1);
                        Arrays.fill(frame, (byte) 128);
                        shadow.invokePreviewCallback(frame);
                        lastFrame = System.currentTimeMillis();
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private static void surfaces(View view, Set<SurfaceView> found) {
        // isShown is true only when the view and all its ancestors are visible.
        if (view instanceof SurfaceView && view.isShown()) {
            found.add((SurfaceView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                surfaces(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** Steps until the condition holds, for at most the given time. */
    public void until(java.util.function.BooleanSupplier condition, long millis) throws InterruptedException {
        // Steps before testing, so the condition is checked at least once even with zero time.
        // Between tries it sleeps 20 ms, and once the time has passed it fails with an
        // AssertionError.
        long end = System.currentTimeMillis() + millis;
        while (true) {
            step();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the condition did not come true in " + millis + " ms");
            }
            Thread.sleep(20);
        }
    }

    /** Steps until the appliance prints a line containing fragment, and returns that line. */
    public String expect(String fragment) throws Exception {
        // Each try steps first so the app can send, then asks the appliance. An AssertionError
        // from the appliance means not yet, and it is rethrown only after 15 s.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            step();
            try {
                return appliance().expect(fragment, 30);
            } catch (AssertionError e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
            }
        }
    }

    /** Opens a link to the appliance with a fresh session key and waits for the session. */
    public Activity loginByLink() throws Exception {
        // The appliance issues a session key for the code, and the link carries it as gskey.
        String gskey = appliance().submitAccessKey(CODE);
        launch(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("thinscc://" + host() + "/?gskey=" + gskey)));
        until(() -> top() != null && top().getClass().getSimpleName().equals("MainActivity") && session().isConnected(), 20000);
        return top();
    }

    /** Ends this test's session and forgets it, so that the next test's application makes its own. */
    public void finish() throws Exception {
        // Each remaining activity is paused, stopped and destroyed; an error from one already past
        // those states is ignored.
        for (ActivityController<? extends Activity> controller : stack) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already gone
            }
        }
        stack.clear();
        ThinClient session = ThinClientApplication.getSession();
        if (session != null && session.isConnected()) {
            // Closes the connection through ThinClient's private endConnection(false).
            Method end = ThinClient.class.getDeclaredMethod("endConnection", boolean.class);
            end.setAccessible(true);
            end.invoke(session, false);
        }
        // Clears the static session field so the next test's application makes its own.
        Field field = ThinClientApplication.class.getDeclaredField("session");
        field.setAccessible(true);
        field.set(null, null);
    }

    private void open(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        Class<? extends Activity> type = null;
        // Only intents naming a class in this app's package become activities here; all others are
        // answered or recorded below.
        if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
            try {
                type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        ActivityController<? extends Activity> top = stack.isEmpty() ? null : topController();
        if (type == null) {
            ShadowActivity.IntentForResult forResult = top == null ? null : shadowOf(top.get()).getNextStartedActivityForResult();
            // A pending start-for-result from the front activity with a non-negative request code
            // is answered at once, with cancelled, or with OK and an empty intent when
            // allowProjection is set. Only code 0xCFFE counts towards consentRequests.
            if (forResult != null && forResult.requestCode >= 0) {
                consentRequests += forResult.requestCode == 0xCFFE ? 1 : 0;
                top.pause();
                shadowOf(top.get()).receiveResult(forResult.intent,
                        allowProjection ? Activity.RESULT_OK : Activity.RESULT_CANCELED, allowProjection ? new Intent() : null);
                top.resume();
            } else {
                // Anything else, such as a view intent for a browser, is kept in opened.
                opened.add(intent);
            }
            return;
        }
        ActivityController<? extends Activity> existing = null;
        // The last non-finishing instance of the class is the one reused.
        for (ActivityController<? extends Activity> controller : stack) {
            if (controller.get().getClass() == type && !controller.get().isFinishing()) {
                existing = controller;
            }
        }
        int reuse = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        // An existing instance is reused when the intent has a clear-top, reorder-to-front or
        // single-top flag, or when it is already in front; it then moves to the top and gets the
        // new intent. Otherwise a new instance is built even if one exists.
        if (existing != null && ((intent.getFlags() & reuse) != 0 || existing == top)) {
            // A different front activity is also stopped and recorded in stopped.
            if (top != existing && top != null) {
                top.pause();
                stopped.add(top);
                top.stop();
            } else if (top != null) {
                top.pause();
            }
            stack.remove(existing);
            stack.add(existing);
            existing.newIntent(intent);
            bringBack(existing);
            return;
        }
        if (top != null) {
            top.pause();
        }
        // setup carries the new activity through create, start and resume.
        stack.add(Robolectric.buildActivity(type, intent).setup());
        // The previous front activity is stopped only if it is not finishing, because a finishing
        // one is destroyed in step.
        if (top != null && !top.get().isFinishing()) {
            top.stop();
            stopped.add(top);
        }
    }

    private void bringBack(ActivityController<? extends Activity> controller) {
        // restart runs only for a stopped controller, before resume.
        if (stopped.remove(controller)) {
            controller.restart();
        }
        controller.resume();
    }

    /** The texts of the top activity and of a dialog in front of it, as a user would read them. */
    public String describe() {
        // Produces text like "LoginActivity: [a] [b] | dialog: [c]", which tests search with
        // contains.
        StringBuilder text = new StringBuilder();
        Activity activity = top();
        if (activity != null) {
            text.append(activity.getClass().getSimpleName()).append(':');
            collect(activity.getWindow().getDecorView(), text);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            text.append(" | dialog:");
            collect(dialog.getWindow().getDecorView(), text);
        }
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        // A hidden or gone view and all its children are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence shown = ((TextView) view).getText();
            // An empty EditText shows its hint in parentheses, and newlines become spaces so each
            // text stays on one line.
            if (shown.length() == 0 && view instanceof EditText && ((EditText) view).getHint() != null) {
                shown = "(" + ((EditText) view).getHint() + ")";
            }
            if (shown.length() > 0) {
                text.append(" [").append(shown.toString().replace('\n', ' ')).append(']');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
