package com.dornetix.browser.ui.search;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dornetix.browser.R;

/**
 * 版权警告: shown while the first page of torrent results loads. The confirm button closes it;
 * TorrentSearchFragment closes it too once the results arrive.
 */
public class FBIWarningDialogFragment extends DialogFragment {

    public static FBIWarningDialogFragment newInstance() {
        Bundle args = new Bundle();
        FBIWarningDialogFragment fragment = new FBIWarningDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the dialog's title bar; theme 0 keeps the default dialog theme for
        // that style.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fbi_warning_dialog_fragment, container, false);
        // The layout must contain tv_fbi_ok, otherwise findViewById returns null and setting the
        // listener throws.
        view.findViewById(R.id.tv_fbi_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
