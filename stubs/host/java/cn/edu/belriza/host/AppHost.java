/*
 * Robolectric host for the app (the device stand-in): runs the backend stand-in, signs a user in through
 * the launcher screen and the sign-in stand-in as a person would, and lets the main looper run while the
 * app waits for its backend. The start command (StartApp) and the tests go through it.
 */
package cn.edu.belriza.host;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cn.edu.belriza.ccmechecktools.activity.inspection.HomeActivity;
import cn.edu.belriza.pkuiaaa_android.IAAA_Authen;
import cn.edu.belriza.stubserver.StubServer;

import com.yanzhenjie.permission.bridge.BridgeService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public final class AppHost {

    private AppHost() {
    }

    /** Starts the backend stand-in on the given port (0: a free one) and points the app at it. */
    public static StubServer startServer(int port) {
        StubServer server = StubServer.start(port);
        System.setProperty("ccme.baseUrl", server.baseUrl());
        return server;
    }

    /**
     * Opens the launcher screen, which starts the sign-in stand-in for a result. As on a device, the
     * permission library's bridge service answers its binding; with storage granted the app goes on at once.
     */
    public static HomeActivity launch(boolean grantStorage) {
        Application app = RuntimeEnvironment.getApplication();
        Intent bridge = new Intent(app, BridgeService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(bridge.getComponent(),
                Robolectric.buildService(BridgeService.class, bridge).create().get().onBind(bridge));
        if (grantStorage) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Signs in on the sign-in screen that home started, as the user with that student number. */
    public static void signIn(HomeActivity home, String sno) {
        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        IAAA_Authen auth = Robolectric.buildActivity(IAAA_Authen.class, login.intent).setup().get();
        find(auth.getWindow().getDecorView(), EditText.class, null).setText(sno);
        find(auth.getWindow().getDecorView(), Button.class, "登录").performClick();
        deliverResult(home, login.intent, auth);
    }

    /** Hands the result that a finished screen set back to the screen that started it. */
    public static void deliverResult(Activity caller, Intent request, Activity finished) {
        Intent result = shadowOf(finished).getResultIntent();
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), result == null ? null : parcelled(result));
    }

    /** The intent as the receiving screen gets it on a device: a copy made through a Parcel. */
    public static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app did not get there within ten seconds");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The first view of that type (and that text, if given) in the tree. */
    public static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null
                || (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
