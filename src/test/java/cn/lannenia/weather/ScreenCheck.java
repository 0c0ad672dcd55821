package cn.lannenia.weather;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A screen as a phone of 360 by 740 dp (xhdpi) shows it: lays it out, lists each shown view that has an id with
 * its place and size, and names the faults of the controls code uses (0 px, off the screen, not reached by a touch,
 * text in its background's colour). tap() touches a view at its centre through the window, as a finger does.
 */
public final class ScreenCheck {
    public static final String PHONE = "w360dp-h740dp-xhdpi";
    public static final int WIDTH = 720;
    public static final int HEIGHT = 1480;

    private ScreenCheck() {
    }

    /** Lays the window out, writes target/screens/name.png, prints each shown view with an id and returns the faults. */
    public static List<String> check(View root, String name) throws IOException {
        layout(root);
        Bitmap picture = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File out = new File("target/screens", name + ".png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        List<String> faults = new ArrayList<>();
        System.out.println("== " + name + " (" + out.getPath() + ")");
        walk(root, root, picture, faults);
        for (String fault : faults) {
            System.out.println("FAULT " + name + ": " + fault);
        }
        return faults;
    }

    /** Touches the view at its centre through the window's touch dispatch and runs what the touch posted. */
    public static void tap(View view) {
        View root = view.getRootView();
        layout(root);
        int[] at = centre(view);
        if (!reaches(root, at, view)) {
            throw new AssertionError("a touch at the centre of " + describe(view) + " does not reach it");
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0], at[1], 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Measures the window as the phone's window manager does: a dialog's wrapping window gets at most the screen. */
    public static void layout(View root) {
        ViewGroup.LayoutParams params = root.getLayoutParams();
        boolean wraps = params != null && params.height == ViewGroup.LayoutParams.WRAP_CONTENT;
        root.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, wraps ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY));
        root.layout(0, 0, WIDTH, wraps ? root.getMeasuredHeight() : HEIGHT);
    }

    private static void walk(View root, View view, Bitmap picture, List<String> faults) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        boolean group = view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0;
        if (view.getId() != View.NO_ID && (view.getId() >>> 24) == 0x7f) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            String line = describe(view) + " at " + at[0] + "," + at[1] + " size " + view.getWidth() + "x" + view.getHeight();
            System.out.println("  " + line + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
            boolean control = !group && (view.isClickable() || view instanceof TextView || view instanceof ImageView);
            boolean scrolls = scrolls(view);
            if (control && (view.getWidth() == 0 || view.getHeight() == 0)
                    && !(view instanceof TextView && ((TextView) view).getText().length() == 0 && !view.isClickable())
                    && !(view instanceof ImageView && ((ImageView) view).getDrawable() == null && !view.isClickable())) {
                faults.add(line + ": 0 px");
            } else if (control && !scrolls && (at[0] < 0 || at[1] < 0
                    || at[0] + view.getWidth() > WIDTH + 1 || at[1] + view.getHeight() > HEIGHT + 1)) {
                faults.add(line + ": off the screen");
            } else if (view.isClickable() && !scrolls && !reaches(root, centre(view), view)) {
                faults.add(line + ": not reached by a touch");
            } else if (view instanceof TextView && ((TextView) view).getText().length() > 0 && !scrolls
                    && plain(picture, at, view)) {
                faults.add(line + ": text in its background's colour");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                walk(root, ((ViewGroup) view).getChildAt(i), picture, faults);
            }
        }
    }

    private static String describe(View view) {
        String id;
        try {
            id = view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            id = "no-id";
        }
        return id + " (" + view.getClass().getSimpleName() + ")";
    }

    private static int[] centre(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new int[] {at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2};
    }

    /** Whether a view lies in something that scrolls or pages, so that being outside the screen is no fault. */
    private static boolean scrolls(View view) {
        for (ViewParent p = view.getParent(); p instanceof View; p = p.getParent()) {
            String type = p.getClass().getName();
            if (p instanceof ScrollView || p instanceof HorizontalScrollView || p instanceof AbsListView
                    || type.contains("RecyclerView") || type.contains("ViewPager") || type.contains("ScrollView")) {
                return true;
            }
        }
        return false;
    }

    /** Whether the text's box shows only one colour: the text is drawn in its background's colour, or not at all. */
    private static boolean plain(Bitmap picture, int[] at, View view) {
        int first = 0;
        boolean any = false;
        for (int y = Math.max(0, at[1]); y < Math.min(HEIGHT, at[1] + view.getHeight()); y++) {
            for (int x = Math.max(0, at[0]); x < Math.min(WIDTH, at[0] + view.getWidth()); x++) {
                int pixel = picture.getPixel(x, y);
                if (!any) {
                    first = pixel;
                    any = true;
                } else if (distance(pixel, first) > 60) {
                    return false;
                }
            }
        }
        return any;
    }

    private static int distance(int a, int b) {
        return Math.abs((a >> 16 & 0xff) - (b >> 16 & 0xff)) + Math.abs((a >> 8 & 0xff) - (b >> 8 & 0xff))
                + Math.abs((a & 0xff) - (b & 0xff));
    }

    /** Sends a touch down at the point, follows the views that took it, cancels it, and says whether the view (or one in it) got it. */
    private static boolean reaches(View root, int[] at, View view) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0);
        root.dispatchTouchEvent(down);
        down.recycle();
        boolean reached = false;
        View target = root;
        while (true) {
            if (target == view) {
                reached = true;
            }
            View next = target instanceof ViewGroup ? firstTouchTarget((ViewGroup) target) : null;
            if (next == null) {
                break;
            }
            target = next;
        }
        MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, at[0], at[1], 0);
        root.dispatchTouchEvent(cancel);
        cancel.recycle();
        view.setPressed(false);
        return reached;
    }

    private static View firstTouchTarget(ViewGroup group) {
        try {
            Field first = ViewGroup.class.getDeclaredField("mFirstTouchTarget");
            first.setAccessible(true);
            Object target = first.get(group);
            if (target == null) {
                return null;
            }
            Field child = target.getClass().getDeclaredField("child");
            child.setAccessible(true);
            return (View) child.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
