/*
 * Queues photos and uploads them one at a time as multipart image/jpeg parts, writing the first
 * returned URL back into each photo. addPhotoBeanList appends to a shared list and starts
 * upLoadFile only when no upload is running. Each reply removes the head of the list and calls
 * upLoadFile again, so the list drains in order. Once the list is empty, the flag is cleared and a
 * local broadcast is sent. The single instance is reached through getInstance.
 */
package cn.edu.belriza.ccmechecktools.single;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import cn.edu.belriza.ccmechecktools.api.RoomApi;
import cn.edu.belriza.ccmechecktools.base.BaseActivity;
import cn.edu.belriza.ccmechecktools.base.MyApplication;
import cn.edu.belriza.ccmechecktools.http.BaseObserver;
import cn.edu.belriza.ccmechecktools.http.RetrofitFactory;
import cn.edu.belriza.ccmechecktools.problem.bean.PhotoBean;

import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 异步上传图片用的
 */
public class ImageUploadSingle {
    private List<PhotoBean> photoBeanList = new ArrayList<>();
    /**
     * True while a chain of uploads is running, so a later add only appends and the running chain
     * picks the new photos up.
     */
    private boolean isUpload = false;

    private ImageUploadSingle() {

    }

    public static ImageUploadSingle getInstance() {
        return ImageUploadSingle.SingleTonHolder.singleTonInstance;
    }


    public void addPhotoBeanList(List<PhotoBean> list) {
        if (photoBeanList == null) {
            photoBeanList = new ArrayList<>();
        }
        photoBeanList.addAll(list);
        // Example: adding two photos, then one more while the first is still uploading, gives
        // three uploads in order and a single broadcast at the end.
        if (!isUpload) {
            upLoadFile();
        }
    }

    private void upLoadFile() {
        if (photoBeanList.size() == 0) {
            isUpload = false;
            //发送上传完成事件
            LocalBroadcastManager.getInstance(MyApplication.application).sendBroadcast(new Intent(BaseActivity.UPLOAD_PICTURES_SUCCESS));
            return;
        }
        isUpload = true;
        // The head photo stays in the list until its reply arrives, so it is still counted while
        // its upload is in flight.
        final PhotoBean photoBean=photoBeanList.get(0);
        String path=photoBean.filePath;
        File file = new File(path);
        //创建 RequestBody，用于封装构建RequestBody
        RequestBody fileRQ = RequestBody.create(MediaType.parse("image/jpeg"), file);
        //MultipartBody.Part  和后端约定好Key，这里的partName是用uploadfile
        MultipartBody.Part part = MultipartBody.Part.createFormData("uploadfile", file.getName(), fileRQ);
        RetrofitFactory.getInstance(RoomApi.class).uploadPicture(part)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new BaseObserver<List<String>>() {

            @Override
            protected void onHandleSuccess(List<String> urls, String msg) {
                // Only the first URL is kept; a reply of ["a", "b"] sets urlPath to "a".
                if (urls != null && urls.size() > 0){
                    Logger.e("上传数据成功+" + urls.toString());
                    photoBean.urlPath = urls.get(0);
                }
                // A reply without a URL leaves the photo without one and goes on with the rest.
                photoBeanList.remove(0);
                upLoadFile();
            }

            @Override
            protected void onHandleError(int code, String msg) {
                Logger.e("上传数据失败+" + code + "[" + msg + "]");
                // A failed upload also drops the photo with its urlPath unchanged, so one failure
                // does not stop the photos queued behind it.
                photoBeanList.remove(0);
                upLoadFile();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Logger.e("上传数据失败+" + e);
            }
        });
    }

    /**
     * The holder's field is created when getInstance first touches this class.
     */
    public static class SingleTonHolder {
        private static final ImageUploadSingle singleTonInstance = new ImageUploadSingle();
    }
}
