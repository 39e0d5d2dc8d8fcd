/*
 * Shows, in a dialog without a title, ApiServiceFactory.HOST_DUJIN as the PC address, and closes
 * from its close button. onCreateView inflates the layout, binds tv_pc_link with ButterKnife and
 * only then sets its text.
 */
package com.dornetix.browser.ui.user;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dornetix.browser.R;
import com.dornetix.browser.api.ApiServiceFactory;

/**
 * Shown for a profile field that is not filled in yet: the profile is edited on the PC site,
 * whose address tv_pc_link shows.
 */
public class UserEditDialogFragment extends DialogFragment {

    /**
     * Assigned by ButterKnife.bind in onCreateView and null before that call.
     */
    @BindView(R.id.tv_pc_link) TextView tv_pc_link;

    public static UserEditDialogFragment newInstance() {
        Bundle args = new Bundle();
        UserEditDialogFragment fragment = new UserEditDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the title bar; theme 0 keeps the default theme for that style.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_edit_dialog_fragment, container, false);
        // Must run before the next line, which writes into the bound field.
        ButterKnife.bind(this, view);
        tv_pc_link.setText(ApiServiceFactory.HOST_DUJIN);
        // The close view is looked up directly rather than bound, so the layout must contain
        // tv_edit_close.
        view.findViewById(R.id.tv_edit_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
