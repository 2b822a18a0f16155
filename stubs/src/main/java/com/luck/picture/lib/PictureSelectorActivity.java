// Stand-in for PictureSelector 2.x's picker screens. Gallery: a plain list of the image files in the device's
// pictures storage (the shared Pictures folder and the app's own pictures folder), newest first; a tap returns the
// picture in SINGLE mode, in MULTIPLE mode up to maxSelectNum are ticked and 确定 returns them. Camera: there is no
// camera here, so a generated placeholder JPEG in the app's pictures folder is returned as the taken photo.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PictureSelectorActivity extends Activity {
    /** View ids of the picture list and of the 确定 button. */
    public static final int ID_LIST = 0x00c0ff01, ID_OK = 0x00c0ff02;
    static final String EXTRA_CAMERA = "picture.camera", EXTRA_MAX = "picture.max", EXTRA_MODE = "picture.mode",
            EXTRA_FORMAT = "picture.format", EXTRA_COMPRESS = "picture.compress", EXTRA_RESULT = "picture.result";
    private final List<File> mFiles = new ArrayList<>();
    private boolean mCompress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mCompress = intent.getBooleanExtra(EXTRA_COMPRESS, false);
        if (intent.getBooleanExtra(EXTRA_CAMERA, false)) {
            takePlaceholderPhoto(intent.getStringExtra(EXTRA_FORMAT));
            return;
        }
        final int max = intent.getIntExtra(EXTRA_MAX, 9);
        final boolean single = intent.getIntExtra(EXTRA_MODE, PictureConfig.MULTIPLE) == PictureConfig.SINGLE;
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        collect(getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        Collections.sort(mFiles, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        String[] names = new String[mFiles.size()];
        for (int i = 0; i < names.length; i++) names[i] = mFiles.get(i).getName();

        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(names.length == 0 ? "没有图片" : single ? "选择图片" : "选择图片（最多" + max + "张）");
        title.setPadding(32, 32, 32, 32);
        box.addView(title);
        final ListView list = new ListView(this);
        list.setId(ID_LIST);
        list.setAdapter(new ArrayAdapter<>(this, single ? android.R.layout.simple_list_item_1
                : android.R.layout.simple_list_item_multiple_choice, names));
        list.setChoiceMode(single ? ListView.CHOICE_MODE_NONE : ListView.CHOICE_MODE_MULTIPLE);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (single) {
                    finishWith(Collections.singletonList(mFiles.get(position)));
                } else if (list.getCheckedItemCount() > max) {
                    list.setItemChecked(position, false);
                    Toast.makeText(PictureSelectorActivity.this, "你最多可以选择" + max + "张图片", Toast.LENGTH_SHORT).show();
                }
            }
        });
        box.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button ok = new Button(this);
        ok.setId(ID_OK);
        ok.setText("确定");
        ok.setVisibility(single ? View.GONE : View.VISIBLE);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<File> chosen = new ArrayList<>();
                SparseBooleanArray checked = list.getCheckedItemPositions();
                for (int i = 0; i < mFiles.size(); i++) {
                    if (checked.get(i)) chosen.add(mFiles.get(i));
                }
                if (chosen.isEmpty()) finish();
                else finishWith(chosen);
            }
        });
        box.addView(ok);
        setContentView(box);
    }

    private void collect(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) collect(file);
            else if (file.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|webp|bmp)")) mFiles.add(file);
        }
    }

    private void takePlaceholderPhoto(String suffix) {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = getFilesDir();
        dir.mkdirs();
        File photo = new File(dir, "IMG_" + System.currentTimeMillis() + (suffix == null ? ".jpg" : suffix));
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.GRAY);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(36);
        canvas.drawText(photo.getName(), 40, 250, paint);
        try (OutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            finish();
            return;
        }
        finishWith(Collections.singletonList(photo));
    }

    private void finishWith(List<File> files) {
        ArrayList<LocalMedia> result = new ArrayList<>();
        for (File file : files) {
            String path = file.getAbsolutePath();
            // With compress(true), the original path is copied into compressPath and no smaller
            // file is written, whereas the library writes a compressed copy and gives that copy's
            // path.
            result.add(new LocalMedia(path, mCompress ? path : null));
        }
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, result));
        finish();
    }
}
