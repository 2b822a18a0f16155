/*
 * The app's start command on its Robolectric host (README): creates MyApplication, launches the launcher
 * screen against the backend stand-in (starting one on stub.port, 11102 by default, if none listens there),
 * signs in through the sign-in stand-in as the user given by -Dapp.user, prints what the home screen shows
 * and saves a picture of it as target/home-<user>.png.
 */
package cn.edu.belriza.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.edu.belriza.ccmechecktools.R;
import cn.edu.belriza.ccmechecktools.activity.inspection.HomeActivity;
import cn.edu.belriza.ccmechecktools.single.UserInfoSingle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        String user = System.getProperty("app.user", "admin");
        int port = Integer.getInteger("stub.port", 11102);
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", port), 500);
            System.setProperty("ccme.baseUrl", "http://127.0.0.1:" + port + "/");
            System.out.println("backend stand-in already running on port " + port);
        } catch (java.io.IOException none) {
            AppHost.startServer(port);
            System.out.println("started the backend stand-in on port " + port);
        }
        HomeActivity home = AppHost.launch(true);
        AppHost.signIn(home, user);
        AppHost.waitFor(() -> UserInfoSingle.getInstance().getUserInfo() != null
                || home.findViewById(R.id.fl_first_empty).getVisibility() == View.VISIBLE);
        AppHost.waitFor(() -> true);

        View root = home.getWindow().getDecorView();
        System.out.println("== home screen of " + user);
        System.out.println("title: " + ((TextView) home.findViewById(R.id.tv_title)).getText());
        if (home.findViewById(R.id.fl_first_empty).getVisibility() == View.VISIBLE) {
            System.out.println("(the empty placeholder is shown)");
        }
        int[] sections = {R.id.ll_index_1, R.id.ll_index_2, R.id.ll_index_3, R.id.ll_index_4, R.id.ll_index_5, R.id.ll_index_6};
        for (int i = 0; i < sections.length; i++) {
            View section = home.findViewById(sections[i]);
            if (section.getVisibility() == View.VISIBLE) {
                StringBuilder tiles = new StringBuilder();
                texts(section, tiles);
                System.out.println("section " + (i + 1) + ":" + tiles);
            }
        }
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap picture = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        String file = "target/home-" + user + ".png";
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + file);
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
