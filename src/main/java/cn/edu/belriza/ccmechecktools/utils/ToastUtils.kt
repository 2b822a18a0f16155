package cn.edu.belriza.ccmechecktools.utils

import android.content.Context
import android.widget.Toast

class ToastUtils {
    companion object {
        /**
         * Shows a short toast; nothing without a context (a fragment no longer attached).
         */
        fun show(context: Context?, msg: String?) {
            if (context == null) return
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        }
    }
}
