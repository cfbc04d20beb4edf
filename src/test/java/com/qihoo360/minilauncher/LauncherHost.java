package com.qihoo360.minilauncher;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo360.minilauncher.screens.Workspace;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import unnamed.DaemonExecutor;

/**
 * The host's part of a start, as a device does it: the launchable apps it has, the home intent,
 * and letting the launcher's threads and messages run until the desktop has settled.
 */
public final class LauncherHost {
    /** A phone's screen. */
    public static final String SCREEN = "w360dp-h640dp-xhdpi";
    /** package, label, colour; the first four also answer the dock's dial, contacts, messages and web intents. */
    public static final String[][] APPS = {
        {"com.example.phone", "Phone", "#2E7D32"},
        {"com.example.contacts", "Contacts", "#1565C0"},
        {"com.example.messages", "Messages", "#F9A825"},
        {"com.example.browser", "Browser", "#6A1B9A"},
        {"com.example.camera", "Camera", "#37474F"},
        {"com.example.clock", "Clock", "#00838F"},
        {"com.example.music", "Music", "#C62828"},
        {"com.example.notes", "Notes", "#EF6C00"},
        {"com.example.calculator", "Calculator", "#4E342E"},
        {"com.example.maps", "Maps", "#558B2F"},
    };

    /** The resource number of each app's icon in its own package. */
    private static final int ICON = 0x7f020001;

    private LauncherHost() {
    }

    public static ComponentName component(String[] app) {
        return new ComponentName(app[0], app[0] + ".MainActivity");
    }

    /** Gives the package manager the apps: each with a launcher activity, its label and an icon of its colour. */
    public static void installApps(Context context) {
        for (int i = 0; i < APPS.length; i++) {
            installApp(context, APPS[i]);
            IntentFilter role = roleFilter(i);
            if (role != null) {
                shadowOf(context.getPackageManager()).addIntentFilterForActivity(component(APPS[i]), role);
            }
        }
    }

    /** Gives the package manager one app {package, label, colour}. */
    public static void installApp(Context context, String[] app) {
        ComponentName cn = component(app);
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = app[0];
        ai.nonLocalizedLabel = app[1];
        ai.enabled = true;
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = app[0];
        activity.name = cn.getClassName();
        activity.nonLocalizedLabel = app[1];
        activity.icon = ICON;
        activity.applicationInfo = ai;
        activity.exported = true;
        activity.enabled = true;
        PackageInfo pi = new PackageInfo();
        pi.packageName = app[0];
        pi.applicationInfo = ai;
        shadowOf(context.getPackageManager()).installPackage(pi);
        shadowOf(context.getPackageManager()).addOrUpdateActivity(activity);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        launcher.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(cn, launcher);
        Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.parseColor(app[2]));
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), icon);
        shadowOf(context.getPackageManager()).addDrawableResolution(app[0], ICON, drawable);
    }

    private static IntentFilter roleFilter(int index) {
        try {
            switch (index) {
                case 0:
                    IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
                    dial.addCategory(Intent.CATEGORY_DEFAULT);
                    return dial;
                case 1:
                    IntentFilter contacts = new IntentFilter(Intent.ACTION_VIEW);
                    contacts.addCategory(Intent.CATEGORY_DEFAULT);
                    contacts.addDataScheme("content");
                    contacts.addDataAuthority("com.android.contacts", null);
                    return contacts;
                case 2:
                    IntentFilter messages = new IntentFilter(Intent.ACTION_MAIN);
                    messages.addCategory(Intent.CATEGORY_DEFAULT);
                    messages.addDataType("vnd.android-dir/mms-sms");
                    return messages;
                case 3:
                    IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
                    web.addCategory(Intent.CATEGORY_DEFAULT);
                    web.addCategory(Intent.CATEGORY_BROWSABLE);
                    web.addDataScheme("http");
                    web.addDataScheme("https");
                    return web;
                default:
                    return null;
            }
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The HOME intent a device sends to its home activity. */
    public static Intent homeIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setPackage("com.qihoo360.minilauncher");
    }

    /** Starts the launcher as the device does on boot, and waits for its desktop. */
    public static ActivityController<Launcher> start() {
        // Shown on the screen, its window has the focus.
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class, homeIntent()).setup().windowFocusChanged(true);
        settle();
        return controller;
    }

    /** Runs the main looper, delayed messages included, until the launcher's loader threads are idle too. */
    public static void settle() {
        settleUntil(() -> false, 2000);
    }

    /** The same in steps of the given milliseconds, stopping early once the condition holds. */
    public static void settleUntil(BooleanSupplier done, long step) {
        for (int i = 0; i < 20 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(step, TimeUnit.MILLISECONDS);
            CountDownLatch daemonDone = new CountDownLatch(1);
            DaemonExecutor.post(daemonDone::countDown);
            try {
                daemonDone.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the screen shows: each page's icon labels, the dock's, and the page count. */
    public static String describe(Launcher launcher) {
        StringBuilder out = new StringBuilder();
        Workspace workspace = launcher.getWorkspace();
        for (int page = 0; page < workspace.getChildCount(); page++) {
            out.append("page ").append(page + 1).append(": ").append(labels((ViewGroup) workspace.getChildAt(page))).append('\n');
        }
        out.append("dock: ").append(labels(launcher.getDockbar())).append('\n');
        out.append("pages: ").append(workspace.getScreenCount()).append('\n');
        return out.toString();
    }

    /** The labels of the icons a group shows, in order. */
    public static List<String> labels(ViewGroup group) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                labels.add(((TextView) child).getText().toString());
            } else if (child instanceof ViewGroup) {
                labels.addAll(labels((ViewGroup) child));
            }
        }
        return labels;
    }

    /** Starts the stand-in server (stubs/StubServer.java) with the arguments after its port, and points the launcher at it. */
    public static Process startStandIn(String... args) throws IOException {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        List<String> command = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
                "stubs/StubServer.java", String.valueOf(port)));
        command.addAll(Arrays.asList(args));
        Process server = new ProcessBuilder(command).redirectErrorStream(true).start();
        new BufferedReader(new InputStreamReader(server.getInputStream())).readLine(); // "listening"
        System.setProperty("launcher.server", "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port);
        return server;
    }

    static Uri favorites() {
        return Uri.parse("content://com.qihoo360.minilauncher.iphone.settings/favorites");
    }
}
