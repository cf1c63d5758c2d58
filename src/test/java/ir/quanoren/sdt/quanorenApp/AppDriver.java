package ir.quanoren.sdt.quanorenApp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import ir.quanoren.sdt.quanorenApp.activities.LoginActivity;
import server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the program as a user would under Robolectric: starts the stand-in server, launches the manifest's
 * launcher activity, runs the main looper while the app waits for the server, reads what the screen shows and
 * follows the activities the app starts.
 */
public class AppDriver {

    public static Activity launch() {
        freshInstall();
        StandInServer.start();
        // the user allows what the app asks for (SMS for the activation code, contacts, camera, files)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECEIVE_SMS,
                android.Manifest.permission.READ_SMS, android.Manifest.permission.READ_CONTACTS,
                android.Manifest.permission.WRITE_CONTACTS, android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        settle();
        return controller.get();
    }

    /**
     * The app keeps its preferences, login flags, the main menu's once-per-run flags and dialog defaults in statics
     * that outlive a test's application: each launch starts as a fresh install.
     */
    public static void freshInstall() {
        try {
            java.lang.reflect.Field preferences = ir.quanoren.sdt.quanorenApp.app.AppPreferences.class.getDeclaredField("instance");
            preferences.setAccessible(true);
            preferences.set(null, null);
            java.lang.reflect.Field dialogDefaults = com.dalterix.ui.dialog.MessageDialog.Builder.class.getDeclaredField("sLastBuilder");
            dialogDefaults.setAccessible(true);
            dialogDefaults.set(null, null);
            for (Class<?> c : new Class<?>[]{ir.quanoren.sdt.quanorenApp.activities.MainActivity.class, ir.quanoren.sdt.quanorenApp.activities.BaseActivity.class})
                for (java.lang.reflect.Field flag : c.getDeclaredFields())
                    if (flag.getType() == boolean.class && java.lang.reflect.Modifier.isStatic(flag.getModifiers())) {
                        flag.setAccessible(true);
                        flag.setBoolean(null, false);
                    }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        ir.quanoren.sdt.quanorenApp.app.QuanorenApplication.enabled = false;
        ir.quanoren.sdt.quanorenApp.app.QuanorenApplication.passwordRequired = false;
        ir.quanoren.sdt.quanorenApp.app.QuanorenApplication.pendingCount = 0;
    }

    /**
     * The end of a test: the requests still on their way are answered now (otherwise their answers came in during the
     * next test's start, before its application is made, and laid out this test's screens), the screens and dialogs
     * leave the display (what the app's other threads, image loaders among them, hand to a view later finds it
     * detached instead of laying it out in the next test's start), then the app's statics go.
     */
    public static void testEnds() {
        settle();
        android.view.WindowManagerGlobal.getInstance().closeAll(null, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        freshInstall();
    }

    /**
     * Runs the main looper (advancing its clock by at least two seconds, for posted and delayed work) until no
     * request of the app is on its way to the server.
     */
    public static void settle() {
        for (int i = 0; i < 200; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
            if (i >= 8 && !requestsRunning()) break;
        }
        // an answer that came in with the last check is still queued
        shadowOf(Looper.getMainLooper()).idle();
    }

    // OkHttp names the thread of a running call after its URL
    private static boolean requestsRunning() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("OkHttp http")) return true;
        }
        return false;
    }

    /** The device loses its network: no connection of any type is up. */
    public static void goOffline() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_ETHERNET})
            shadowOf(network).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, false, NetworkInfo.State.DISCONNECTED));
    }

    /** Types into the text field with the given id name, as the keyboard would. */
    public static void type(Activity screen, String idName, String text) {
        TextView field = view(screen, idName);
        field.requestFocus();
        field.setText(text);
        settle();
    }

    /** Taps the view with the given id name and lets the app answer. */
    public static void tap(Activity screen, String idName) {
        view(screen, idName).performClick();
        settle();
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T view(Activity screen, String idName) {
        int id = screen.getResources().getIdentifier(idName, "id", screen.getPackageName());
        View v = screen.findViewById(id);
        if (v == null) throw new AssertionError("no view " + idName + " on " + screen.getClass().getSimpleName());
        return (T) v;
    }

    /** Logs in as a user would: mobile number, the activation code the server sent, then the main menu. */
    public static Activity login(String mobile) {
        Activity login = launch();
        type(login, "login_edit_phone_number", mobile);
        tap(login, "login_btn_first_confimation");
        type(login, "login_edit_activation_code", StandInServer.lastActivationCode(mobile));
        tap(login, "login_btn_second_confimation");
        return follow(login);
    }

    /** Starts the activity the given one has started last, as Android would, and returns it. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from) {
        // a screen may be started only after a request the app sends from a thread of its own
        for (int i = 0; i < 5 && shadowOf(from).peekNextStartedActivity() == null; i++) settle();
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) return null;
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, next).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The texts of the visible views of a screen, one a line, in order; letters the app's ArabicShaper turned into
     * presentation forms read as the plain letters again.
     */
    public static String screenText(View root) {
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return java.text.Normalizer.normalize(sb, java.text.Normalizer.Form.NFKC);
    }

    /** The text a view shows, read as plain letters (see screenText). */
    public static String text(Activity screen, String idName) {
        return java.text.Normalizer.normalize(((TextView) view(screen, idName)).getText(), java.text.Normalizer.Form.NFKC);
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) sb.append(text).append('\n');
            else if (hint != null && hint.length() > 0) sb.append('[').append(hint).append("]\n");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), sb);
        }
    }

    /** Draws the screen into a PNG (blank where native graphics are not in use). */
    public static void screenshot(View root, File file) throws IOException {
        int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
