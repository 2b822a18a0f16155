// Stand-in for the university sign-in service's IAAA_Authen screen. It takes iAAA_APPID and shows a user id field
// with 登录 and 取消. 登录 returns RESULT_OK with iAAA_RESULT "success", iAAA_UID (the id typed) and iAAA_TOKEN
// "iaaa" + that id, the token the backend stand-in's auth/callback accepts for a known user. 取消 returns RESULT_OK
// with iAAA_RESULT "cancel"; back returns RESULT_CANCELED.
package cn.edu.belriza.pkuiaaa_android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class IAAA_Authen extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(48, 48, 48, 48);
        TextView title = new TextView(this);
        title.setText("统一身份认证\n应用：" + getIntent().getStringExtra("iAAA_APPID"));
        box.addView(title);
        final EditText uid = new EditText(this);
        uid.setHint("用户名");
        uid.setSingleLine();
        box.addView(uid);
        Button login = new Button(this);
        login.setText("登录");
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = uid.getText().toString().trim();
                finishWith(new Intent().putExtra("iAAA_RESULT", "success").putExtra("iAAA_UID", id)
                        .putExtra("iAAA_TOKEN", "iaaa" + id));
            }
        });
        box.addView(login);
        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(new Intent().putExtra("iAAA_RESULT", "cancel"));
            }
        });
        box.addView(cancel);
        setContentView(box);
    }

    private void finishWith(Intent result) {
        setResult(RESULT_OK, result);
        finish();
    }
}
