package com.dradevel.gaitspeed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/**
 * Drives the app as the system would: the launcher first, then each screen that one starts.
 */
final class Drive {

    /** Frames take no time, so only a test moves the clock. */
    static MainActivity launch() {
        // With no frame delay, choreographer callbacks run on idle and never move the clock.
        ShadowChoreographer.setFrameDelay(Duration.ZERO);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Checks that the last started screen is of this type and brings it up. */
    static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // getNextStartedActivity consumes the start, so each call checks exactly one.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built from that intent, so its extras reach the screen.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // Runs only tasks already due; delayed posts wait for advance().
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets this much time pass on the main thread's clock. */
    static void advance(long millis) {
        // Runs every task due within millis, for example each 10 ms Chronometer tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static ListItem row(Activity activity, int listId, int position) {
        // The cast holds only for lists whose adapter holds ListItem.
        return (ListItem) ((ListView) activity.findViewById(listId)).getAdapter().getItem(position);
    }
}
