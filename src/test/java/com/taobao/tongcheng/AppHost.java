package com.taobao.tongcheng;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import com.taobao.tongcheng.datalogic.AccountOption;
import com.taobao.tongcheng.datalogic.AccountTypeEnum;
import com.taobao.tongcheng.datalogic.LoginOutput;

import gateway.GatewayServer;
import unnamed.AccountManager;
import unnamed.LoginHelper;

/**
 * The host's part, as a phone does it: the backend gateway stand-in, the launcher activity, the
 * activities it starts in turn, the main looper run until the app settles.
 */
public class AppHost {

    public final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    /** Intents the app started that name no activity of its own (installer, dialer, browser). */
    public final List<Intent> outside = new ArrayList<>();
    /** Services runServices has created, in order. */
    public final List<Service> services = new ArrayList<>();
    public GatewayServer gateway;
    private File gatewayData;

    /**
     * The app's process in the running-process list, as a phone lists it. Robolectric keeps that
     * list in a static that it empties after each test and refills only with a new
     * ActivityManager, so a second test in a class would start the app with no process (its
     * onCreate looks its own name up there). Call it in @Before of a class run with
     * {@code @LazyApplication(LazyLoad.ON)}, before anything creates the application.
     */
    public static void listAppProcess() {
        List<android.app.ActivityManager.RunningAppProcessInfo> processes =
                ReflectionHelpers.getStaticField(ShadowActivityManager.class, "processes");
        if (processes.isEmpty()) {
            android.app.ActivityManager.RunningAppProcessInfo info = new android.app.ActivityManager.RunningAppProcessInfo();
            info.pid = android.os.Process.myPid();
            info.uid = android.os.Process.myUid();
            info.processName = R.class.getPackage().getName();
            processes.add(info);
        }
    }

    public GatewayServer startGateway(File dataDir) throws IOException {
        gatewayData = dataDir;
        gateway = GatewayServer.start(0, dataDir);
        System.setProperty("gateway.url", gateway.url());
        return gateway;
    }

    /** Writes the gateway's answers for one API into the folder it serves. */
    public void answer(String api, String json) throws IOException {
        Files.write(new File(gatewayData, api + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    public void stop() {
        for (ActivityController<? extends Activity> c : started) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        if (gateway != null) {
            gateway.stop();
        }
    }

    /** Starts the manifest's launcher activity and runs until the app settles. */
    public Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        main.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        start(main);
        return settle();
    }

    public Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            started.add(c);
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper (its clock too) while background work finishes, starting each activity
     * the app asks for, until nothing has happened for two seconds of app time; returns the
     * activity on top.
     */
    public Activity settle() {
        int quiet = 0;
        for (int round = 0; round < 600 && quiet < 20; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                start(next);
                quiet = 0;
                continue;
            }
            if (next != null) {
                outside.add(next);
            }
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            quiet = shadowOf(Looper.getMainLooper()).isIdle() && backgroundIdle() ? quiet + 1 : 0;
        }
        return top();
    }

    /** Presses back on the activity and, if it finishes, takes it through pause to destroy as the system does. */
    public void back(Activity activity) {
        activity.onBackPressed();
        for (ActivityController<? extends Activity> c : started) {
            if (c.get() == activity && activity.isFinishing() && !activity.isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        settle();
    }

    /** Signs a user in through the app's own LoginHelper, as a finished login leaves it. */
    public static void signIn(String nick) {
        RuntimeEnvironment.getApplication();
        LoginOutput login = new LoginOutput();
        login.setSid("sid-" + nick);
        login.setNick(nick);
        login.setUserId("1001");
        login.setToken("token-" + nick);
        LoginHelper.saveLoginOutput(login);
        AccountOption account = new AccountOption();
        account.setAccountType(AccountTypeEnum.MAIN.type);
        account.setSellerId("1001");
        AccountManager.getInstance().setAccount(account);
    }

    /** Signs a takeout seller in, as the takeout screens find one: session "sid-1", a main account of that seller. */
    public static void signInSeller(String sellerId) {
        LoginHelper.setSid("sid-1");
        LoginHelper.setUserId(sellerId);
        AccountOption account = new AccountOption();
        account.setAccountType(1);
        account.setStatus(1);
        account.setSellerId(sellerId);
        AccountManager.getInstance().setAccount(account);
    }

    /** Runs the services the app started, as the system would; an IntentService's work on this thread. */
    public void runServices() throws Exception {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(next.getComponent().getClassName());
            Service service = Robolectric.buildService(cls, next).create().get();
            services.add(service);
            if (service instanceof IntentService) {
                Method work = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
                work.setAccessible(true);
                work.invoke(service, next);
            } else {
                service.onStartCommand(next, 0, 1);
            }
            settle();
        }
    }

    /** No AsyncTask is running or waiting in the shared pool. */
    private static boolean backgroundIdle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
    }

    /**
     * Settles until the activity on top is of the given class (background threads the looper does
     * not see, such as the start-up update check, may outlast one settle); gives the top reached.
     */
    public Activity settleOn(Class<? extends Activity> expected) {
        Activity top = settle();
        for (int i = 0; i < 20 && (top == null || top.getClass() != expected); i++) {
            top = settle();
        }
        return top;
    }

    public Activity top() {
        for (int i = started.size() - 1; i >= 0; i--) {
            Activity a = started.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        return null;
    }

    /** The texts of the visible text views on the activity's screen, in screen order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** The first text field under v (e.g. the one of an input dialog), or null. */
    public static EditText editText(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Draws the activity's window into a PNG file. */
    public static void savePng(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
