package com.dornetix.browser.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.dornetix.browser.R;
import com.dornetix.browser.ui.user.UserLoginActivity;

/**
 * 首页弹框: shown on the home screen to a user who is not logged in. It invites the user to log
 * in; the login button opens UserLoginActivity and closes the dialog.
 */
public class HomePopupDialog extends Dialog {

    /**
     * Nothing shows until the caller calls show().
     */
    public HomePopupDialog(Context context) {
        super(context);
        // The layout brings its own title, so the window title is dropped before the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_home_popup);
        findViewById(R.id.tv_popup_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserLoginActivity.startActivity(getContext());
                // Dismissed after starting login, so the dialog is not there when the user comes
                // back from login.
                dismiss();
            }
        });
        findViewById(R.id.iv_popup_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only dismisses; whether it shows again is up to the caller.
                dismiss();
            }
        });
    }
}
