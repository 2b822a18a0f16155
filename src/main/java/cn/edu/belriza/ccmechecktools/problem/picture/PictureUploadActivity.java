/*
 * Shows photos passed in the launching intent as a swipeable full-screen pager with a date line
 * and a problem caption, and lets the user delete the current photo. Before the pager is built,
 * initView stamps each photo with its starting position in indexItem, and the shared index field
 * tracks the visible page for both the title and deletion. Rectification photos (type 1) leave the
 * list directly, while other photos leave only after the server confirms the delete. Leaving
 * through closeActivity after any deletion returns the starting positions of the photos that
 * remain.
 */
package cn.edu.belriza.ccmechecktools.problem.picture;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.belriza.baselibrary.base.BasePresenter;
import cn.edu.belriza.ccmechecktools.R;
import cn.edu.belriza.ccmechecktools.api.TaskApi;
import cn.edu.belriza.ccmechecktools.base.BaseActivity;
import cn.edu.belriza.ccmechecktools.dialog.TwoButtonsDialog;
import cn.edu.belriza.ccmechecktools.http.BaseObserver;
import cn.edu.belriza.ccmechecktools.http.RetrofitFactory;
import cn.edu.belriza.ccmechecktools.httpbean.UserInfo;
import cn.edu.belriza.ccmechecktools.problem.bean.PhotoBean;
import cn.edu.belriza.ccmechecktools.single.UserInfoSingle;
import cn.edu.belriza.ccmechecktools.utils.DateUtils;
import cn.edu.belriza.ccmechecktools.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.photoview.OnViewTapListener;
import com.luck.picture.lib.photoview.PhotoView;
import com.luck.picture.lib.widget.PreviewViewPager;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PictureUploadActivity extends BaseActivity implements View.OnClickListener {
    private PreviewViewPager viewPager;
    private int index;
    private ImageButton left_back;
    private ImageView iv_picture_delete;
    /**
     * Deletions shrink this list in place, and the pager adapter reads it live for its count and
     * pages.
     */
    private List<PhotoBean> images = new ArrayList<>();
    private TextView tv_pic_pre_time;
    private TextView tv_pic_pre_problem;
    private TextView tv_title;
    private SimpleFragmentAdapter adapter;
    private LayoutInflater inflater;
    /**
     * Set by deletePicture and read by closeActivity to decide whether a result is sent back.
     */
    private boolean hasDeleted; // 是否有删除动作
    private String directory_path;
    /**
     * Comes from the intent: 1 marks rectification photos, which changes the delete prompt and
     * skips the server call, while any other value deletes on the server first.
     */
    private int tv_pic_pre_problem_type;
    TwoButtonsDialog twoButtonsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasDeleted = false;
        setContentView(R.layout.picture_activity_pre);
        initView();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public boolean isTranStatusbar() {
        return true;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.picture_activity_pre;
    }

    private void initView() {
        tv_pic_pre_time = findViewById(R.id.tv_pic_pre_time);
        tv_pic_pre_problem = findViewById(R.id.tv_pic_pre_problem);
        inflater = LayoutInflater.from(this);
        tv_title = findViewById(R.id.picture_title);
        left_back = findViewById(R.id.left_back);
        iv_picture_delete = findViewById(R.id.iv_picture_delete);
        viewPager = findViewById(R.id.preview_pager);
        // Starting page, 0 when the extra is missing.
        index = getIntent().getIntExtra("position", 0);
        directory_path = getIntent().getStringExtra("directory_path");
        // The caller must put a Serializable list of PhotoBean under this key, because the cast is
        // unchecked.
        images = (List<PhotoBean>) getIntent().getSerializableExtra("previewSelectList");
        String tvProblem = getIntent().getStringExtra("tv_pic_pre_problem");
        tv_pic_pre_problem_type = getIntent().getIntExtra("tv_pic_pre_problem_type", 0);
        tv_pic_pre_problem.setText(tvProblem);
        left_back.setOnClickListener(this);
        iv_picture_delete.setOnClickListener(this);
        // Records each photo's starting position before anything is removed, so closeActivity can
        // still report the remaining photos by those positions after the list shrinks.
        for (int i = 0; i < images.size(); i++) {
            images.get(i).indexItem = i;
        }
        // 初始化数据
        initViewPageAdapterData();

    }

    private void initViewPageAdapterData() {
        // The title counts pages from 1, so 5 photos on index 2 read 3/5, and an empty list reads
        // 0/0.
        if (images.size() == 0) {
            tv_title.setText("编辑（0/0）");
        } else {
            tv_title.setText("编辑（" + (index + 1) + "/" + images.size() + "）");
        }
        // A fresh adapter is set on every call, which is how deletePicture makes the pager drop
        // the removed page, and setCurrentItem then moves to the adjusted index.
        adapter = new SimpleFragmentAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(index);
        showTextView(index);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps index in step with the visible page, because the delete handler acts on
                // images.get(index).
                index = position;
                tv_title.setText("编辑（" + (index + 1) + "/" + images.size() + "）");
                showTextView(position);
            }
        });
    }

    // 显示文字说明
    private void showTextView(int index) {
        // The date comes from the current time, not from the photo; with no check group name the
        // line shows the user's name, otherwise the group name and the photo's upload name.
        UserInfo userInfo = UserInfoSingle.getInstance().getUserInfo();
        String dayAndWeek2 = DateUtils.getDayAndWeek2(System.currentTimeMillis());
        String checkGroupName = userInfo.getCheckGroupName();
        String name = userInfo.getName();
        // Leaves the previous text in place when the list is empty or the index is past its end.
        if (images.size() > 0 && index < images.size()) {
            PhotoBean photoBean = images.get(index);
            if (TextUtils.isEmpty(checkGroupName)) {
                tv_pic_pre_time.setText(dayAndWeek2 + "     安全员：" + name);
            } else {
                tv_pic_pre_time.setText(dayAndWeek2 + "     " + checkGroupName + "：" + photoBean.uploadImgurlName);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_picture_delete:
                String msg = "确认删除检查图片？此操作不可恢复";
                // Type 1 marks rectification photos: the prompt names them, and deleting one only
                // removes it from the local list, with no server call (see below).
                if (tv_pic_pre_problem_type == 1) {
                    msg = "确认删除整改图片？此操作不可恢复";
                }
                twoButtonsDialog = new TwoButtonsDialog(this, "确认删除？", msg, "再想想", "确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tv_pic_pre_problem_type == 1) {
                            deletePicture();
                        } else {
                            // Takes the photo on the current page; its caid, ciid and urlPath
                            // identify the image to the server.
                            PhotoBean removeBean = images.get(index);
                            // The request runs on an IO thread and delivers its result on the main
                            // thread, so the callbacks below can touch views.
                            RetrofitFactory.getInstance(TaskApi.class).deleteImage(removeBean.caid, removeBean.ciid, removeBean.urlPath)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new BaseObserver<Object>() {
                                        @Override
                                        protected void onHandleSuccess(Object infoBean, String msg) {
                                            // The photo leaves the local list only after the
                                            // server reports success.
                                            deletePicture();
                                        }

                                        @Override
                                        protected void onHandleError(int code, String msg) {
                                            // On failure the dialog closes, the list stays
                                            // unchanged and the server's message is shown.
                                            if (twoButtonsDialog != null) {
                                                twoButtonsDialog.dismiss();
                                            }
                                            toast(msg);
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            super.onError(e);
                                        }
                                    });
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (twoButtonsDialog != null) {
                            twoButtonsDialog.dismiss();
                        }
                    }
                });
                twoButtonsDialog.show();
                break;
            case R.id.left_back:
                closeActivity();
                break;
        }
    }

    private void closeActivity() {
        if (hasDeleted) {
            // Builds the starting positions of the remaining photos, each followed by a comma:
            // with photos 0 to 3 and photo 1 deleted, the string is 0,2,3, with a trailing comma.
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < images.size(); i++) {
                builder.append(images.get(i).indexItem).append(",");
            }
            Intent intent = new Intent();
            intent.putExtra("indexItem", builder.toString());
            // Only a deletion sends RESULT_OK with data; otherwise the screen finishes without
            // setting a result.
            setResult(Activity.RESULT_OK, intent);
            finish();
            overridePendingTransition(0, R.anim.a3);
        } else {
            finish();
            overridePendingTransition(0, R.anim.a3);
        }
    }

    private void deletePicture() {
        hasDeleted = true;
        // Deleting the last page moves index back one, so 3 photos on index 2 leave index 1;
        // deleting a middle page keeps index, which then shows the next photo.
        boolean wasLastPage = false;
        if ((index + 1) == images.size()) {
            wasLastPage = true;
        }
        images.remove(index);
        if (wasLastPage) {
            index = images.size() - 1;
        }
        // Deleting the only photo sets index to -1 in the step above, so it is clamped to 0.
        if (index < 0) index = 0;
        // Rebuilds the title and adapter from the shrunken list and reselects index.
        initViewPageAdapterData();
        if (twoButtonsDialog != null) {
            twoButtonsDialog.dismiss();
        }
        // An empty list closes the screen and returns the result, since hasDeleted is now true.
        if (images.size() == 0) {
            closeActivity();
        }
    }

    /**
     * 返回按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through closeActivity so that deletions are reported, and super is not
        // called for this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeActivity();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * As an inner class it reads the activity's images list directly; getCount follows every
     * removal, but pages refresh only because deletePicture sets a new adapter.
     */
    public class SimpleFragmentAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as its key, so comparing identities is
            // enough.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View contentView = inflater.inflate(R.layout.picture_image_preview,
                    container, false);
            PhotoView imageView = contentView
                    .findViewById(R.id.preview_image);
            // This view gets only a click listener here, while the photo itself is loaded into the
            // PhotoView.
            SubsamplingScaleImageView longImg = contentView.findViewById(R.id.longImg);
            PhotoBean media = images.get(position);
            if (media != null) {

                String path;
                // A non-empty local filePath is used before the remote urlPath, so a photo still
                // on the device is shown from disk.
                if (!TextUtils.isEmpty(media.filePath)) {
                    path = media.filePath;
                } else {
                    path = media.urlPath;
                }
                imageView.setVisibility(View.VISIBLE);
                // Caches both the source and the transformed image on disk, so paging back to a
                // photo avoids downloading it again.
                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(PictureUploadActivity.this).asBitmap().load(path).apply(options).into(imageView);

                imageView.setOnViewTapListener(new OnViewTapListener() {
                    // Tapping an image leaves as the back button and the back key do, reporting
                    // any deletions.
                    @Override
                    public void onViewTap(View view, float x, float y) {
                        closeActivity();
                    }
                });

                // A click on the long-image view leaves the same way as a tap on the photo.
                longImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        closeActivity();
                    }
                });
            }
            container.addView(contentView, 0);
            return contentView;
        }
    }


    /**
     * 加载长图
     */
    private void displayLongPic(Bitmap bmp, SubsamplingScaleImageView longImg) {
        // Turns on zoom, pan and quick scale, then passes in the bitmap as a cached source with a
        // fixed starting view state.
        longImg.setQuickScaleEnabled(true);
        longImg.setZoomEnabled(true);
        longImg.setPanEnabled(true);
        longImg.setDoubleTapZoomDuration(100);
        longImg.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
        longImg.setDoubleTapZoomDpi(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER);
        longImg.setImage(ImageSource.cachedBitmap(bmp),
                new ImageViewState(0, new PointF(0, 0), 0));
    }

    @Override
    public void onBackPressed() {
        // Unlike closeActivity, this path never sets a result, so deletions are not reported from
        // here.
        super.onBackPressed();
        finish();
        overridePendingTransition(0, R.anim.a3);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    private void toast(String msg) {
        ToastUtils.Companion.show(this, msg);
    }
}
