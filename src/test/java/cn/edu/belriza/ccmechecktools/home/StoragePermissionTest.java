package cn.edu.belriza.ccmechecktools.home;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import cn.edu.belriza.ccmechecktools.AppTest;
import cn.edu.belriza.ccmechecktools.R;
import cn.edu.belriza.host.AppHost;
import cn.edu.belriza.pkuiaaa_android.IAAA_Authen;

import com.yanzhenjie.permission.bridge.BridgeActivity;
import com.yanzhenjie.permission.bridge.BridgeRequest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Storage is asked for at start: granted, nothing more; denied, the app's dialogs. */
public class StoragePermissionTest extends AppTest {

    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void grantedStorageAsksNothingMore() {
        AppHost.launch(true);
        settle();
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(IAAA_Authen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof AlertDialog);
        }
        assertNull(toast());
    }

    @Test
    public void deniedStorageShowsTheDialogsOfTheCode() {
        // Denied, and the system would still ask: the dialog whose button asks again.
        AlertDialog dialog = deny(true);
        assertEquals(text(R.string.title_dialog), title(dialog));
        assertEquals(text(R.string.setting), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // Its button asks again: first the reason (RuntimeRationale), whose 继续 starts the request anew.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AlertDialog first = dialog;
        waitFor(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog reason = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(text(R.string.resume), reason.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        reason.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        bridge();
        // Denied for good: the dialog whose button opens the app's settings.
        dialog = deny(false);
        assertEquals("温馨提示", title(dialog));
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getAction()));
    }

    /** Starts the app without storage and denies the request as the system would; returns the dialog shown. */
    private AlertDialog deny(boolean askAgain) {
        rationale(false);
        AppHost.launch(false);
        BridgeActivity bridge = bridge();
        rationale(askAgain);
        bridge.onRequestPermissionsResult(BridgeRequest.TYPE_PERMISSION, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(text(R.string.failure), toast());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Whether the system would still ask for storage (false: first ask, or denied for good). */
    private static void rationale(boolean show) {
        for (String permission : STORAGE) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(permission, show);
        }
    }

    /** The permission library's screen that the app has started last, created. */
    private static BridgeActivity bridge() {
        Application app = RuntimeEnvironment.getApplication();
        waitFor(() -> {
            Intent last = shadowOf(app).peekNextStartedActivity();
            return last != null && last.getComponent() != null && BridgeActivity.class.getName().equals(last.getComponent().getClassName());
        });
        return next(BridgeActivity.class);
    }

    private static String title(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
