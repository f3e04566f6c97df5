/*
 * Shows the privacy terms with links that open the privacy and user-agreement pages in a web
 * screen. Agreeing calls the listener and closes the dialog; disagreeing closes it and finishes
 * the host activity.
 */
package com.seltavan.opern.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.seltavan.opern.R;
import com.seltavan.opern.utils.MusicUtils;

/**
 * Privacy consent dialog of the first start. It cannot be cancelled: agree tells the listener,
 * disagree closes the screen.
 */
public class PrivacyFragment extends DialogFragment {

    private OnPrivacyAgreementListener listener;

    public interface OnPrivacyAgreementListener {
        void onAgreed();
    }

    /**
     * Must be called before the agree button is tapped, since that click calls the listener
     * without a check.
     */
    public void setOnPrivacyAgreementListener(OnPrivacyAgreementListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Back and outside taps are blocked, so only the two buttons can close the dialog.
        setCancelable(false);
        View view = inflater.inflate(R.layout.privacy_layout, container, false);
        view.findViewById(R.id.privacy_text).setOnClickListener(
                v -> MusicUtils.goWebActivity(getActivity(), MusicUtils.getPrivacy()));
        view.findViewById(R.id.user_privacy).setOnClickListener(
                v -> MusicUtils.goWebActivity(getActivity(), MusicUtils.getUserPrivacy()));
        view.findViewById(R.id.sub_btn).setOnClickListener(v -> {
            listener.onAgreed();
            dismiss();
        });
        view.findViewById(R.id.disagree_btn).setOnClickListener(v -> {
            // Declining leaves the app: the screen that showed the dialog is finished as well.
            dismiss();
            getActivity().finish();
        });
        return view;
    }
}
