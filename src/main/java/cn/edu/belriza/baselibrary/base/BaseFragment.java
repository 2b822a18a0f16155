/*
 * Base fragment that wires a presenter to the fragment's lifecycle and gives subclasses a common
 * view setup. onCreate builds the presenter, registers it as a lifecycle observer and attaches the
 * fragment as its view. onCreateView inflates the subclass layout, binds views, runs initView,
 * sizes an optional status-bar placeholder and only then calls the presenter's init. onDestroy
 * undoes the binding and the attachment. The optional PageLayout shows loading, empty and error
 * states, but the show methods do nothing until setPageLayout has built it.
 */
package cn.edu.belriza.baselibrary.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.edu.belriza.baselibrary.R;

import com.hankkin.pagelayout.PageLayout;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.jetbrains.annotations.NotNull;

public abstract class BaseFragment<V,T extends BasePresenter<V>> extends Fragment{
    protected T mPresenter;
    private Unbinder mUnbinder;
    private PageLayout mPageLayout;
    protected QMUITipDialog mloadDialog;
    @Override
    public void  onCreate(Bundle savedInstanceState){
      super.onCreate(savedInstanceState);
      // A subclass may return null, and every later presenter call checks for that.
      mPresenter=createPresenter();
      if (mPresenter!=null){
          getLifecycle().addObserver(mPresenter);
          // The cast to V is unchecked, so the fragment is passed to the presenter as its view.
          mPresenter.attachView((V) this);
      }

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(createViewLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        initView(view,savedInstanceState);
          // The default of 0 means there is no placeholder, so this step is skipped.
          if (getStatusBarView()!=0){
                View statusbar = view.findViewById(getStatusBarView());
                if (statusbar!=null){
                   ViewGroup.LayoutParams layoutParams = statusbar.getLayoutParams();
                   // This edits the placeholder's existing layout params so its height equals the
                   // status bar height.
                   layoutParams.height= QMUIStatusBarHelper.getStatusbarHeight(getContext());
                }
          }
        // init runs after initView, so the presenter can use views that are already bound.
        if (mPresenter!=null) {
            mPresenter.init();
        }
        return view;
    }
    protected abstract  T createPresenter();
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null) mUnbinder.unbind();
        if (mPresenter!=null){
            // The observer is removed before detaching, so no lifecycle callback reaches a
            // presenter without a view.
            getLifecycle().removeObserver(mPresenter);
            mPresenter.detachView();
        }
    }
    protected abstract int createViewLayoutId();
    protected  void initView(View view,Bundle savedInstanceState){};
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }
    public void onNewIntent(Intent intent) {

    }
    /**
     * The name is ignored and the call goes to Fragment.onResume; onPause(String) below works the
     * same way.
     */
    public void onResume(String name) {
        super.onResume();
    }
    public void onPause(String name) {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        removeView();
        System.gc();
    }
    protected void initWidget() {
        // mloadDialog stays null until this runs, and the dialog is built here but not shown.
        mloadDialog=new QMUITipDialog.Builder(getContext())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在加载")
                .create();

    }
    /**
     * 子类需要移除的界面操作
     */
    protected void removeView() {

    }
    protected  int getStatusBarView(){
        return 0;
    }

    /**
     * Nothing happens if there is no page view or the layout already exists, so repeated calls
     * build it once.
     */
    protected void setPageLayout() {
        if (getPageView() == null) {
            return;
        }
        if (mPageLayout !=null){
            return;
        }
        mPageLayout = new PageLayout.Builder(getContext())
                .initPage(getPageView())
                .setLoading(R.layout.layout_loading)
                .setEmpty(R.layout.layout_empty, R.id.tv_empty)
                .setError(R.layout.layout_error, new PageLayout.OnRetryClickListener() {
                    @Override
                    public void onRetry(@NotNull View view) {
                        // One listener handles both the retry and the back button and picks the
                        // hook by the clicked view's id.
                        if (view.getId() == R.id.iv_refrush) {
                            onErrorTry();
                        } else if (view.getId() == R.id.iv_back) {
                            onErrorBack();
                        }
                    }
                }, R.id.iv_refrush, R.id.iv_back).create();

    }
    protected  View getPageView(){
        return null;
    }
    protected void onErrorTry() {
    }
    protected void onErrorBack() {
    }
    protected  void showLoading(){
        if (mPageLayout !=null){
            mPageLayout.showLoading();
        }
    }
    protected void showError(){
        if (mPageLayout !=null){
            mPageLayout.showError();
        }
    }
    protected void showEmpty(){
        if (mPageLayout !=null){
            mPageLayout.showEmpty();
        }
    }
    protected void showHide() {
        if (mPageLayout !=null){
            mPageLayout.hide();
        }
    }
}
