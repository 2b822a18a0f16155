/*
 * Drives start-up and sign-in against the seeded backend. Users of different roles must each see
 * only their role's home section. A refused token, or a user with no fitting role, must leave the
 * placeholder shown with a message. Cancelling the sign-in screen by button or by back must close
 * the app. Helpers open the sign-in screen that home started for a result, clear the static
 * session between sign-ins, and read the visible sections as a digit string.
 */
package cn.edu.belriza.ccmechecktools.home;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.edu.belriza.ccmechecktools.AppTest;
import cn.edu.belriza.ccmechecktools.R;
import cn.edu.belriza.ccmechecktools.activity.inspection.HomeActivity;
import cn.edu.belriza.ccmechecktools.base.MyApplication;
import cn.edu.belriza.ccmechecktools.single.UserInfoSingle;
import cn.edu.belriza.host.AppHost;
import cn.edu.belriza.pkuiaaa_android.IAAA_Authen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start and sign in: the sections of the user's roles, and the ways sign-in can end otherwise. */
public class SignInTest extends AppTest {

    /**
     * Kept in section order, so index i stands for section i + 1 in shownSections.
     */
    private static final int[] SECTIONS = {R.id.ll_index_1, R.id.ll_index_2, R.id.ll_index_3, R.id.ll_index_4, R.id.ll_index_5, R.id.ll_index_6};

    @Test
    public void signedInUserSeesTheSectionsOfTheirRoles() {
        // sno, its name, and the one section its roles show (rid 3 shows none, 4 shows 6, 5 shows 4, 6 shows 5)
        Object[][] users = {{"u35", "张敏", 4}, {"u4", "刘洋", 6}, {"u6", "杨帆", 5}};
        // Three users sign in within one test, so the session is cleared first; otherwise the next
        // launch would still hold the previous user.
        for (Object[] user : users) {
            signedOut();
            HomeActivity home = signIn((String) user[0]);
            assertEquals("欢迎回来，" + user[1], ((TextView) home.findViewById(R.id.tv_title)).getText().toString());
            // Exactly one digit is expected, so a user who also sees another section fails; for u4
            // the string must be "6".
            assertEquals(user[0] + " sees section " + user[2], "" + user[2], shownSections(home));
            // The placeholder must stay hidden once a section is shown.
            assertEquals(View.GONE, home.findViewById(R.id.fl_first_empty).getVisibility());
        }
    }

    @Test
    public void refusedTokenOrNoRoleShowsThePlaceholder() {
        // The sign-in screen hands over a token that the backend does not know.
        HomeActivity home = AppHost.launch(true);
        // The backend knows no user "nobody", so its token is refused and the stored token stays
        // empty.
        AppHost.signIn(home, "nobody");
        waitFor(() -> home.findViewById(R.id.fl_first_empty).getVisibility() == View.VISIBLE);
        assertEquals("统一认证令牌无效，请重新登录", toast());
        assertEquals("", MyApplication.TokenUser);
        assertEquals("", shownSections(home));

        // u0 is known to the backend, so its name reaches the title, yet no section is shown and
        // the role message appears instead.
        HomeActivity again = signIn("u0");
        waitFor(() -> again.findViewById(R.id.fl_first_empty).getVisibility() == View.VISIBLE);
        assertEquals("没有符合的角色", toast());
        assertEquals("欢迎回来，赵磊", ((TextView) again.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("", shownSections(again));
    }

    @Test
    public void cancellingSignInClosesTheApp() {
        HomeActivity home = AppHost.launch(true);
        IAAA_Authen auth = signInScreen(home);
        // Tapping 取消 and pressing back are two separate exits, and each has its own toast.
        AppHost.find(auth.getWindow().getDecorView(), Button.class, "取消").performClick();
        // The result the sign-in screen set is handed to home here, because Robolectric does not
        // route results between activities by itself.
        AppHost.deliverResult(home, auth.getIntent(), auth);
        assertEquals("用户取消登录！", toast());
        assertTrue(home.isFinishing());

        HomeActivity again = AppHost.launch(true);
        auth = signInScreen(again);
        auth.onBackPressed();
        AppHost.deliverResult(again, auth.getIntent(), auth);
        assertEquals("取消登录！", toast());
        assertTrue(again.isFinishing());
    }

    private static IAAA_Authen signInScreen(HomeActivity home) {
        // Home starts sign-in for a result; this takes that intent and builds the sign-in screen
        // from it, created and resumed.
        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        return Robolectric.buildActivity(IAAA_Authen.class, login.intent).setup().get();
    }

    /** As on a cold start: no token held and no user loaded, so home asks for sign-in again. */
    private static void signedOut() {
        MyApplication.TokenUser = "";
        UserInfoSingle.getInstance().setUserInfo(null);
        UserInfoSingle.getInstance().setTaskInfo(null);
    }

    /** The numbers of the sections shown, e.g. "46". */
    private static String shownSections(HomeActivity home) {
        StringBuilder shown = new StringBuilder();
        // Appends i + 1 for each visible section, so sections 4 and 6 give "46" and no visible
        // section gives an empty string.
        for (int i = 0; i < SECTIONS.length; i++) {
            if (home.findViewById(SECTIONS[i]).getVisibility() == View.VISIBLE) {
                shown.append(i + 1);
            }
        }
        return shown.toString();
    }
}
