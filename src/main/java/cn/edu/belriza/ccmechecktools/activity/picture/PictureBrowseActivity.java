/*
 * Shows a full-screen, swipeable pager of photos with a "current/total" title, a time caption, a
 * problem text and a rectification text. The two static starters turn a comma-separated URL string
 * or a list of ProblemImageInfo into PhotoBean objects and pass them, with the captions, as Intent
 * extras. onCreate reads those extras, numbers each photo's indexItem and then calls
 * initViewPageAdapterData, which installs the pager adapter and updates the title and caption on
 * each page change. Closing through the back button or back key can return the indexItem sequence
 * as a comma-separated result. Tapping an image closes the screen without a result.
 */
package cn.edu.belriza.ccmechecktools.activity.picture;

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
import android.widget.TextView;

import cn.edu.belriza.baselibrary.base.BasePresenter;
import cn.edu.belriza.ccmechecktools.R;
import cn.edu.belriza.ccmechecktools.base.BaseActivity;
import cn.edu.belriza.ccmechecktools.problem.bean.PhotoBean;
import cn.edu.belriza.ccmechecktools.problem.httpbean.ProblemImageInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.photoview.OnViewTapListener;
import com.luck.picture.lib.photoview.PhotoView;
import com.luck.picture.lib.widget.PreviewViewPager;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PictureBrowseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Zero-based current page. The title shows index + 1.
     */
    private int index;
    private TextView tv_title;
    private ImageButton left_back;
    private PreviewViewPager viewPager;
    private SimpleFragmentAdapter adapter;
    /**
     * Replaced in onCreate by the list passed in the Intent.
     */
    private List<PhotoBean> images = new ArrayList<PhotoBean>();
    private LayoutInflater inflater;
    private boolean isClick;
    private TextView tv_pic_pre_time, tv_pic_pre_problem, tv_pic_pre_rectify;
    /**
     * Text before the first full-width colon in the time extra. showTextView puts it in front of
     * each photo's upload name.
     */
    private String timeLabel = "";

    /**
     * Does nothing when imgurls is null or empty. Otherwise each comma-separated part becomes one
     * photo, e.g. "a.jpg,b.jpg" gives two photos. Photos built here have no uploadImgurlName, so
     * paging never replaces the time caption.
     */
    public static void startPictureBrowseActivity(Activity mActivity, String imgurls, String time,
                                                  String problem, String rectify) {
        if (!TextUtils.isEmpty(imgurls)) {
            String[] split = imgurls.split(",");
            List<PhotoBean> list = new ArrayList<>();
            for (String s : split) {
                PhotoBean media = new PhotoBean();
                media.urlPath = s;
                list.add(media);
            }

            Intent intent = new Intent(mActivity, PictureBrowseActivity.class);
            intent.putExtra("previewSelectList", (Serializable) list);
            // Both starters always open on the first page.
            intent.putExtra("position", 0);
            intent.putExtra("time", time);
            intent.putExtra("problem", problem);
            intent.putExtra("rectify", rectify);
            mActivity.startActivity(intent);
        }
    }

    /**
     * Starts nothing for a null or empty list. Each photo also carries uploadImgurlName, which
     * lets showTextView change the time caption per page.
     */
    public static void startPictureBrowseActivity(Activity mActivity, List<ProblemImageInfo> list,
                                                  String time, String problem, String rectify) {
        if (list != null && list.size() > 0) {
            List<PhotoBean> photos = new ArrayList<>();
            for (ProblemImageInfo imageInfo : list) {
                PhotoBean media = new PhotoBean();
                media.urlPath = imageInfo.getImgurl();
                media.uploadImgurlName = imageInfo.getUploadImgurlName();
                photos.add(media);
            }

            Intent intent = new Intent(mActivity, PictureBrowseActivity.class);
            intent.putExtra("previewSelectList", (Serializable) photos);
            intent.putExtra("position", 0);
            intent.putExtra("time", time);
            intent.putExtra("problem", problem);
            intent.putExtra("rectify", rectify);
            mActivity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isClick = false;
        setContentView(R.layout.picture_activity_browse);
        tv_pic_pre_time = findViewById(R.id.tv_pic_pre_time);
        tv_pic_pre_problem = findViewById(R.id.tv_pic_pre_problem);
        tv_pic_pre_rectify = findViewById(R.id.tv_pic_pre_rectify);
        inflater = LayoutInflater.from(this);
        tv_title = findViewById(R.id.picture_title);
        left_back = findViewById(R.id.left_back);
        viewPager = findViewById(R.id.preview_pager);
        index = getIntent().getIntExtra("position", 0);
        // The list built by either starter is read back here. Its order fixes both the page order
        // and the indexItem numbers.
        images = (List<PhotoBean>) getIntent().getSerializableExtra("previewSelectList");
        String time = getIntent().getStringExtra("time");
        String problem = getIntent().getStringExtra("problem");
        String rectify = getIntent().getStringExtra("rectify");
        if (TextUtils.isEmpty(time)) {
            tv_pic_pre_time.setText("");
        } else {
            tv_pic_pre_time.setText(time);
            // If the time text has no full-width colon, split[0] is the whole string. With "A：B",
            // timeLabel becomes "A".
            String[] split = time.split("：");
            timeLabel = split[0];
        }
        if (TextUtils.isEmpty(problem)) {
            tv_pic_pre_problem.setText("");
        } else {
            tv_pic_pre_problem.setText(problem);
        }
        if (TextUtils.isEmpty(rectify)) {
            tv_pic_pre_rectify.setText("");
        } else {
            // Only the rectification text gets a label prefix. The problem text is shown as it is.
            tv_pic_pre_rectify.setText("整改意见：" + rectify);
        }
        left_back.setOnClickListener(this);
        // Records each photo's original position, which the close path reports back as the result.
        for (int i = 0; i < images.size(); i++) {
            PhotoBean media = images.get(i);
            //集合中下标赋值给图片实体默认值
            media.indexItem = i;
        }
        // Must run after images and timeLabel are set, because the first caption is built from
        // both.
        initViewPageAdapterData();
    }

    @Override
    public boolean isTranStatusbar() {
        return true;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.picture_activity_browse;
    }

    private void initViewPageAdapterData() {
        // An empty list shows "0/0". Otherwise index 0 of three photos shows "1/3".
        if (images.size() == 0) {
            tv_title.setText("0/0");
        } else {
            tv_title.setText((index + 1) + "/" + images.size());
        }
        adapter = new SimpleFragmentAdapter();
        viewPager.setAdapter(adapter);
        // The page listener is not attached yet, so the first page's title is set by hand above
        // and its caption below.
        viewPager.setCurrentItem(index);
        showTextView(index);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int i) {
                // Keeps index in step with the visible page, so the title and caption follow
                // swipes.
                index = i;
                tv_title.setText((index + 1) + "/" + images.size());
                showTextView(index);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_back) {
            //点击左上角关闭按钮
            if (isClick) {
                // With three photos in their original order this builds "0,1,2,", including the
                // trailing comma.
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < images.size(); i++) {
                    PhotoBean photoBean = images.get(i);
                    sb.append(photoBean.indexItem).append(",");
                }
                Intent setResultIntent = new Intent();
                setResultIntent.putExtra("indexItem", sb.toString());
                setResult(RESULT_OK, setResultIntent);
                finish();
                // Passing 0 gives no enter animation to the screen underneath, and R.anim.a3 plays
                // as this screen leaves.
                overridePendingTransition(0, R.anim.a3);
            } else {
                finish();
                overridePendingTransition(0, R.anim.a3);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same close path as the back button on key down. All other keys go
        // to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isClick) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < images.size(); i++) {
                    PhotoBean photoBean = images.get(i);
                    sb.append(photoBean.indexItem).append(",");
                }
                Intent setResultIntent = new Intent();
                setResultIntent.putExtra("indexItem", sb.toString());
                setResult(RESULT_OK, setResultIntent);
                finish();
                overridePendingTransition(0, R.anim.a3);
            } else {
                finish();
                overridePendingTransition(0, R.anim.a3);
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Inflates one page on demand for each position and reads the outer images list and inflater.
     */
    public class SimpleFragmentAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page's root view is the key object returned by instantiateItem, so it can be
            // removed directly.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key object is the page view itself, so an identity check is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View contentView = inflater.inflate(R.layout.picture_image_preview, container, false);
            final PhotoView imageView = contentView.findViewById(R.id.preview_image);
            final SubsamplingScaleImageView longImg = contentView.findViewById(R.id.longImg);
            PhotoBean media = images.get(position);
            // A null entry still adds an empty inflated page, which keeps positions aligned with
            // the list.
            if (media != null) {
                final String path;
                // A local file path wins over the URL. Both starters set only urlPath, so pages
                // they create load from the URL.
                if (!TextUtils.isEmpty(media.filePath)) {
                    path = media.filePath;
                } else {
                    path = media.urlPath;
                }
                imageView.setVisibility(View.VISIBLE);

                // DiskCacheStrategy.ALL makes Glide cache both the original and the decoded data
                // on disk, so swiping back to a page reuses them.
                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL);

                // The image is decoded as a bitmap into the zoomable PhotoView. The long-image
                // view on the same page gets only a click listener here.
                Glide.with(PictureBrowseActivity.this)
                        .asBitmap()
                        .load(path)
                        .apply(options)
                        .into(imageView);

                // A tap on the photo closes the screen without setting a result, unlike the back
                // button path.
                imageView.setOnViewTapListener(new OnViewTapListener() {
                    @Override
                    public void onViewTap(View view, float x, float y) {
                        finish();
                        overridePendingTransition(0, R.anim.a3);
                    }
                });

                longImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                        overridePendingTransition(0, R.anim.a3);
                    }
                });
            }
            // The page is added at child index 0. The pager locates it through isViewFromObject,
            // not through its index.
            container.addView(contentView, 0);
            return contentView;
        }
    }

    private void displayLongPic(Bitmap bmp, SubsamplingScaleImageView longImg) {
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
        super.onBackPressed();
        finish();
        overridePendingTransition(0, R.anim.a3);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 给TextView 赋值
     */
    private void showTextView(int index) {
        // Skips an empty list or an out-of-range index. A null photo, or one without an upload
        // name, leaves the caption unchanged.
        if (images.size() > 0) {
            if (index < images.size()) {
                // With timeLabel "A" and upload name "n", the caption becomes "A：n" and replaces
                // the full time text set in onCreate. If the time extra was empty, timeLabel is ""
                // and the caption begins with the colon.
                PhotoBean photoBean = images.get(index);
                if (photoBean != null && photoBean.uploadImgurlName != null) {
                    //将图片的名称设置给tview
                    tv_pic_pre_time.setText(timeLabel + "：" + photoBean.uploadImgurlName);
                }
            }
        }
    }
}
