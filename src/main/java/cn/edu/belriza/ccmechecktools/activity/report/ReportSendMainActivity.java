/*
 * Hosts a three-tab pager of report-sending lists and a title-bar button that sends everything on
 * the current tab once the user confirms in a dialog. onCreate injects the routed extras, wires
 * the button and then builds the pager. The button is hidden on page 0 and shown on pages 1 and 2
 * by the page listener. On confirmation the adapter's current fragment decides what happens:
 * ReportTwoFragment and ReportThreeFragment get sendAll, and any other fragment is ignored.
 */
package cn.edu.belriza.ccmechecktools.activity.report;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import cn.edu.belriza.baselibrary.base.BaseFragment;
import cn.edu.belriza.ccmechecktools.R;
import cn.edu.belriza.ccmechecktools.base.BaseBackActivity;
import cn.edu.belriza.ccmechecktools.dialog.ReportSendDialogSingle;
import cn.edu.belriza.ccmechecktools.fragment.report.ReportOneFragment;
import cn.edu.belriza.ccmechecktools.fragment.report.ReportThreeFragment;
import cn.edu.belriza.ccmechecktools.fragment.report.ReportTwoFragment;
import cn.edu.belriza.ccmechecktools.qmui.QMUIFragmentPagerAdapter;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.qmuiteam.qmui.widget.QMUIViewPager;

@Route(path = "/report/send/main")
public class ReportSendMainActivity extends BaseBackActivity {
    @BindView(R.id.tab_segment)
    QMUITabSegment mTabSegment;
    @BindView(R.id.view_pager)
    QMUIViewPager mViewPager;
    @Autowired(name = "rid")
    int rid;
    @Autowired(name = "rgid")
    int rgid;
    @Autowired(name = "secName")
    String secName;

    private Button btn_menu;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills rid, rgid and secName from the Intent extras through the Autowired injector; a
        // missing int extra leaves its field at 0.
        ARouter.getInstance().inject(this);
        btn_menu = findViewById(R.id.btn_menu);
        btn_menu.setText("全部发送");
        // Starts hidden because page 0 is shown first, and ViewPager does not call onPageSelected
        // for the initial page, so the listener would never hide it.
        btn_menu.setVisibility(View.GONE);
        btn_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportSendDialogSingle.getInstance().sendReportDialog(ReportSendMainActivity.this, new ReportSendDialogSingle.ReportCallBack() {
                    @Override
                    public void callBack() {
                        // The cast holds because initPagers installs a QMUIFragmentPagerAdapter
                        // before the button can ever be made visible.
                        BaseFragment fragment = ((QMUIFragmentPagerAdapter) mViewPager.getAdapter()).getCurrentFragment();
                        // Only the second and third tabs support sendAll; on page 0 nothing
                        // happens, which matches the button being hidden there.
                        if (fragment instanceof ReportTwoFragment) {
                            ((ReportTwoFragment) fragment).sendAll();
                        } else if (fragment instanceof ReportThreeFragment) {
                            ((ReportThreeFragment) fragment).sendAll();
                        }
                    }
                });
            }
        });
        initPagers();
    }


    @Override
    protected String setTitle() {
        return "发送报告";
    }

    @Override
    protected void onBack() {
        onBackPressed();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_report_main;
    }

    /**
     * Must run after the views are bound, because it configures mTabSegment and mViewPager
     * directly.
     */
    private void initPagers() {
        mTabSegment.setHasIndicator(true);
        mTabSegment.setDefaultNormalColor(getResources().getColor(R.color.color_00000060));
        mTabSegment.setDefaultSelectedColor(getResources().getColor(R.color.color_8F000A));
        QMUIFragmentPagerAdapter pagerAdapter = new QMUIFragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public BaseFragment createFragment(int position) {
                switch (position) {
                    // default falls through to case 0, so any position outside 0 to 2 yields a
                    // ReportOneFragment; getCount keeps real positions within that range.
                    default:
                    case 0:
                        return new ReportOneFragment();
                    case 1:
                        return new ReportTwoFragment();
                    case 2:
                        return new ReportThreeFragment();
                }
            }

            @Override
            public int getCount() {
                // Must match the three cases handled in createFragment and getPageTitle.
                return 3;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                switch (position) {
                    // As in createFragment, an unexpected position falls back to the first title.
                    default:
                    case 0:
                        return "按任务";
                    case 1:
                        return "按院系";
                    case 2:
                        return "按课题组";
                }
            }
        };
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page 0 has no send-all action, so the button is hidden there and shown for pages
                // 1 and 2.
                if (i == 0) {
                    btn_menu.setVisibility(View.GONE);
                } else {
                    btn_menu.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Comes after setAdapter so that the tab segment can read the three page titles from the
        // adapter.
        mTabSegment.setupWithViewPager(mViewPager);
    }

}
