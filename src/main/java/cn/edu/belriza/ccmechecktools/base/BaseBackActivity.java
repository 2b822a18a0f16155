package cn.edu.belriza.ccmechecktools.base;

import android.view.View;
import android.widget.TextView;

import cn.edu.belriza.baselibrary.base.BasePresenter;
import cn.edu.belriza.ccmechecktools.R;
import cn.edu.belriza.ccmechecktools.utils.ToastUtils;

/**
 * A screen with the title bar of @layout/title_bar: tv_title shows setTitle() and btn_back calls
 * onBack(). btn_menu, right_iv and imageView2 are left to the screens. No presenter.
 */
public abstract class BaseBackActivity extends BaseActivity {

    protected abstract String setTitle();

    protected abstract void onBack();

    @Override
    public void findView() {
        super.findView();
        ((TextView) findViewById(R.id.tv_title)).setText(setTitle());
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    protected void toast(String message) {
        ToastUtils.Companion.show(this, message);
    }
}
