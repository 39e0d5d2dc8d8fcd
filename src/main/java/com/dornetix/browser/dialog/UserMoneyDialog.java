package com.dornetix.browser.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.dornetix.browser.R;

/**
 * 提现说明: opened from the balance on the profile screen. The app has no withdraw API, so the
 * dialog only explains that withdrawing is not open yet; the button closes it.
 */
public class UserMoneyDialog extends Dialog {

    public UserMoneyDialog(Context context) {
        super(context);
        // The window feature must be requested before setContentView, which is why this line comes
        // first; the other way round throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_user_money);
        findViewById(R.id.tv_money_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes; no withdraw request is ever made.
                dismiss();
            }
        });
    }
}
