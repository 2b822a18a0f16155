/*
 * Wraps MMKV's default store behind one lazily created shared instance; the synchronized getter
 * keeps concurrent first calls from making two.
 */
package cn.edu.belriza.ccmechecktools.utils;

import com.tencent.mmkv.MMKV;

/**
 * Local key-value storage, kept in MMKV's default store.
 */
public class SPUtils {

    private static SPUtils sInstance;

    public static synchronized SPUtils getInstance() {
        if (sInstance == null) {
            sInstance = new SPUtils();
        }
        return sInstance;
    }

    public void removeValue(String[] keys) {
        MMKV.defaultMMKV().removeValuesForKeys(keys);
    }
}
