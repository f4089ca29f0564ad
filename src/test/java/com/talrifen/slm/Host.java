package com.talrifen.slm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.talrifen.slm.Bluetooth.BluetoothActivity3;
import com.talrifen.slm.Bluetooth.BluetoothLeService;
import com.talrifen.slm.Bluetooth.StandInMeter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * What Android does for the app: starts it from the launcher with its service ready to bind,
 * keeps its screens on a back stack with only the top one resumed, and draws what a person sees.
 */
public class Host {
    private static final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /** The request each screen was started with, whose code its result goes back under. */
    private static final Deque<ShadowActivity.IntentForResult> requests = new ArrayDeque<>();

    public static ModeSelectActivity launch() {
        screens.clear();
        requests.clear();
        newProcess();
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, BluetoothLeService.class);
        BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, BluetoothLeService.class), service.onBind(bind));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<ModeSelectActivity> controller = Robolectric.buildActivity(ModeSelectActivity.class, launcher);
        screens.push(controller.setup());
        idle();
        return controller.get();
    }

    /**
     * Connects the meter as a person does: from the launcher into a mode, its settings and the
     * connection screen, a tap on the meter, which sends what it announces on connecting, then
     * back to the mode, which is left on top.
     */
    public static MainActivity connect(StandInMeter meter, String mode, String... announced) {
        launch().findViewById(mode.equals(ModeSelectActivity.MEASURING_MODE) ? R.id.open_measuring : R.id.open_sketch).performClick();
        return connectFrom(follow(MainActivity.class), meter, announced);
    }

    /** The same from the mode on top, through its settings. */
    public static MainActivity connectFrom(MainActivity main, StandInMeter meter, String... announced) {
        main.findViewById(R.id.setting).performClick();
        follow(SettingActivity.class).findViewById(R.id.bluetooth_entry).performClick();
        BluetoothActivity3 screen = follow(BluetoothActivity3.class);
        meter.advertise();
        idle();
        shadowOf((ListView) screen.findViewById(R.id.device_list)).performItemClick(BluetoothActivity3.adapter.getPosition(meter.device));
        meter.acceptConnection();
        idle();
        for (String text : announced) {
            meter.send(text);
            idle();
        }
        screen.finish();
        back().finish();
        return (MainActivity) back();
    }

    /** Opens the screen the top one started, as the next top. */
    public static <T extends Activity> T follow(Class<T> screen) {
        ShadowActivity.IntentForResult request = shadowOf(top()).getNextStartedActivityForResult();
        Intent intent = shadowOf(top()).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + " to start, not " + intent);
        }
        markPaused(screens.peek().pause().stop().get(), true);
        requests.push(request);
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        screens.push(controller.setup());
        idle();
        return controller.get();
    }

    /** Closes the top screen once it has finished, handing its result to the one below. */
    public static Activity back() {
        ActivityController<? extends Activity> closing = screens.pop();
        Activity finished = closing.get();
        markPaused(closing.pause().stop().destroy().get(), true);
        Activity below = top();
        ShadowActivity.IntentForResult request = requests.pop();
        if (request.requestCode >= 0) {
            shadowOf(below).callOnActivityResult(request.requestCode, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        }
        markPaused(screens.peek().restart().resume().get(), false);
        idle();
        return below;
    }

    /**
     * A new process starts without the file provider's paths, which the support library keeps in
     * a static cache; Robolectric keeps it from test to test, while each test has new folders.
     */
    private static void newProcess() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Android keeps a paused flag on each activity's record, which BluetoothReceiver.getActivity
     * reads to find the screen in front; Robolectric's lifecycle calls leave it as it was.
     */
    private static void markPaused(Activity activity, boolean paused) {
        try {
            Object thread = Class.forName("android.app.ActivityThread").getMethod("currentActivityThread").invoke(null);
            Field activities = thread.getClass().getDeclaredField("mActivities");
            activities.setAccessible(true);
            for (Object record : ((Map<?, ?>) activities.get(thread)).values()) {
                Field activityField = record.getClass().getDeclaredField("activity");
                activityField.setAccessible(true);
                if (activityField.get(record) == activity) {
                    Field pausedField = record.getClass().getDeclaredField("paused");
                    pausedField.setAccessible(true);
                    pausedField.setBoolean(record, paused);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static Activity top() {
        return screens.peek().get();
    }

    /** One touch event at a point of the view, at the host's present time. */
    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        window(view, MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Delivers an event given in the view's coordinates through its window, as Android does. */
    public static void window(View view, MotionEvent event) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        event.offsetLocation(at[0], at[1]);
        view.getRootView().dispatchTouchEvent(event);
    }

    /**
     * A finger that rests first, as a person's does between gestures, so no touch counts as the
     * second of a double tap, then moves from one point to the other.
     */
    public static void drag(View view, float x1, float y1, float x2, float y2) throws InterruptedException {
        Thread.sleep(250);
        touch(view, MotionEvent.ACTION_DOWN, x1, y1);
        for (int i = 1; i <= 4; i++) touch(view, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4);
        touch(view, MotionEvent.ACTION_UP, x2, y2);
        idle();
    }

    public static void tap(View view, float x, float y) throws InterruptedException {
        Thread.sleep(250);
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    /** Runs what is queued on the main thread, then draws the top screen, as Android does. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        if (!screens.isEmpty()) draw(top().getWindow().getDecorView());
    }

    private static Bitmap draw(View screen) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Draws the top screen as it is into a PNG file. */
    public static void picture(String file) throws IOException {
        Bitmap bitmap = draw(top().getWindow().getDecorView());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
