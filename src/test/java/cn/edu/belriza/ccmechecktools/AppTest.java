package cn.edu.belriza.ccmechecktools;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.edu.belriza.baselibrary.config.AppConfig;
import cn.edu.belriza.ccmechecktools.activity.inspection.HomeActivity;
import cn.edu.belriza.ccmechecktools.bean.ChooseBean;
import cn.edu.belriza.ccmechecktools.base.MyApplication;
import cn.edu.belriza.ccmechecktools.http.RetrofitFactory;
import cn.edu.belriza.ccmechecktools.single.UserInfoSingle;
import cn.edu.belriza.host.AppHost;
import cn.edu.belriza.stubserver.StubServer;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test runs the app against a freshly seeded backend stand-in on a free port. The app keeps its
 * session in static fields, which outlive one test: they are reset here, as on a cold start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StubServer server;

    @Before
    public void startBackend() {
        MyApplication.TokenUser = "";
        AppConfig.TEMP_TOKEN = "";
        RetrofitFactory.clean();
        UserInfoSingle.getInstance().setUserInfo(null);
        UserInfoSingle.getInstance().setTaskInfo(null);
        server = AppHost.startServer(0);
    }

    @After
    public void stopBackend() {
        server.stop();
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    /** Starts the app and signs in as that user; returns the home screen once the user has loaded. */
    protected HomeActivity signIn(String sno) {
        HomeActivity home = AppHost.launch(true);
        AppHost.signIn(home, sno);
        waitFor(() -> UserInfoSingle.getInstance().getUserInfo() != null && UserInfoSingle.getInstance().getTaskInfo() != null);
        return home;
    }

    protected static void waitFor(BooleanSupplier condition) {
        AppHost.waitFor(condition);
    }

    /** Lets the app finish what it has under way (requests answered, posted work run). */
    protected static void settle() {
        long end = System.currentTimeMillis() + 300;
        AppHost.waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The screen that the app started last, of that type, created and shown. */
    protected static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, AppHost.parcelled(intent)).setup().get();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + id, view);
        view.performClick();
    }

    /** Forty rows for a chooser, with ids 1 to 40 and names of that prefix and the id. */
    protected static List<ChooseBean> choices(String prefix) {
        List<ChooseBean> out = new ArrayList<>();
        for (int i = 1; i <= 40; i++) {
            ChooseBean choice = new ChooseBean();
            choice.setId(i);
            choice.setName(prefix + i);
            out.add(choice);
        }
        return out;
    }

    /** Scrolls the list to its last row and back, so the first rows are bound anew. */
    protected static void scrollAwayAndBack(RecyclerView rv) {
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        settle();
        rv.scrollToPosition(0);
        settle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A GET to the backend stand-in as that user, to see what the app's requests have changed there. */
    protected String backend(String sno, String pathAndQuery) throws Exception {
        if (!pathAndQuery.startsWith("auth/")) {
            backend(sno, "auth/callback?token=iaaa" + sno);
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + pathAndQuery).openConnection();
        c.setRequestProperty("token", "iaaa" + sno);
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }
}
