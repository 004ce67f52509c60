/*
 * Base for the app's Robolectric tests. Each test starts with MainActivity set up, and its first
 * onResume has already asked for the title. started builds the screen from a recorded start
 * request; next first resumes the launcher so that it acts on the scene the last screen left. show
 * gives a drawing view a SurfaceHolder built with a Proxy that records each posted frame as a
 * Bitmap, and stopDrawing ends that view's thread after the test.
 */
package com.beldavan.moebrake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Runs the app as Android would: the launcher, and each screen that it or another screen opens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected ActivityController<MainActivity> launcher;
	/** The last frame that the view drew and posted. */
	protected volatile Bitmap screen;
	/**
	 * Only used between lockCanvas and unlockCanvasAndPost, on the view's drawing thread.
	 */
	private Bitmap drawing;
	/**
	 * screen and these counters are written by the drawing thread and read by the test thread,
	 * hence volatile and atomic.
	 */
	protected final AtomicInteger frames = new AtomicInteger();
	private final AtomicInteger locks = new AtomicInteger();
	/** While set, lockCanvas returns null, as it does once the surface is gone. */
	private volatile boolean surfaceGone;
	private SurfaceHolder.Callback shown;
	private SurfaceHolder holder;

	@Before
	public void startLauncher() {
		// Global's fields are static, so the strong-ball flag is made false at the start of every
		// test.
		Global.stballflg = false;
		// setup runs create, start and resume, so openScene has already run with scene 1.
		launcher = Robolectric.buildActivity(MainActivity.class).setup();
	}

	@After
	public void stopDrawing() throws Exception {
		if (shown != null) {
			// The thread is read first so the test can wait for it to end once the view is told
			// the surface is gone; join gives up after 2 seconds rather than hang the run.
			Thread thread = (Thread) get(shown, "thread");
			shown.surfaceDestroyed(holder);
			thread.join(2000);
		}
	}

	/** The screen that was started last, built and shown. */
	protected static <T extends Activity> T started(Class<T> type) {
		// getNextStartedActivity takes a recorded start request; with none recorded there is no
		// intent and the test fails here.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup creates, starts and resumes the screen with that intent, as Android would after
		// the request.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The launcher comes back to the front, as when a screen finishes, and opens its next scene. */
	protected void resumeLauncher() {
		// Pausing and resuming runs MainActivity.onResume, which opens whatever Global.scene the
		// last screen left.
		launcher.pause().resume();
	}

	protected <T extends Activity> T next(Class<T> type) {
		resumeLauncher();
		return started(type);
	}

	protected static void back(Activity activity) {
		// Both halves are sent: the screens act on the down, and Android's Back handling finishes
		// the activity on the up.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	protected static String dialogMessage() {
		// The last dialog shown; with no dialog shown this fails.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	protected static void press(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
		// The button's click listener runs from a message the dialog posts, so the looper is run
		// until that listener, its openScene and any new dialog are done.
		ShadowLooper.idleMainLooper();
	}

	/** Gives the activity's drawing view a screen, as the device does, and starts its loop. */
	@SuppressWarnings("unchecked")
	protected <V extends View> V show(Activity activity) throws Exception {
		// The first child of the content frame is the view the activity gave setContentView.
		V view = (V) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// Every SurfaceHolder call lands here and all but lockCanvas return null, so the view must
		// not call one that returns a primitive, such as isCreating, or the null fails.
		holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {SurfaceHolder.class},
				(proxy, method, args) -> {
					if (method.getName().equals("unlockCanvasAndPost")) {
						screen = drawing;
						frames.incrementAndGet();
					}
					// unlockCanvasAndPost also returns null here, after publishing the frame.
					if (!method.getName().equals("lockCanvas")) return null;
					locks.incrementAndGet();
					if (surfaceGone) return null;
					// A new bitmap each frame, so the one held in screen is never drawn over by
					// the next.
					drawing = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
					return new Canvas(drawing);
				});
		set(view, "holder", holder);
		// Kept so stopDrawing can end this view's loop.
		shown = (SurfaceHolder.Callback) view;
		shown.surfaceCreated(holder);
		// screen holds a drawn picture when show returns.
		awaitFrames(1);
		return view;
	}

	/** The surface goes away mid-frame, as when the app is sent to the background, and comes back. */
	protected void loseSurfaceMidFrame() throws InterruptedException {
		surfaceGone = true;
		// Waits for two more lockCanvas calls: the first may belong to the frame in progress, so
		// the second shows the loop lived through a null canvas and tried again; from 10 tries it
		// waits for 12.
		int tries = locks.get();
		waitFor(() -> locks.get() > tries + 1);
		surfaceGone = false;
		awaitFrames(1);
	}

	protected void awaitFrames(int count) throws InterruptedException {
		// The target is fixed before waiting, so frames already posted don't count: with 5 posted
		// and count 2, it waits for 7.
		int target = frames.get() + count;
		waitFor(() -> frames.get() >= target);
	}

	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls every 5 ms for up to 20 seconds, then fails with "timed out" instead of hanging.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(5);
		}
	}

	protected static Object get(Object target, String name) throws Exception {
		return field(target, name).get(target);
	}

	protected static void set(Object target, String name, Object value) throws Exception {
		field(target, name).set(target, value);
	}

	private static Field field(Object target, String name) throws NoSuchFieldException {
		// getDeclaredField searches only the object's own class, not its superclasses, so the
		// field must be declared on the runtime class.
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}
}
