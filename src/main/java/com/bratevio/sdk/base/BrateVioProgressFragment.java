/*
 * Adds a ProgressLayout to the base fragment: it is looked up by the id progressLayout during view
 * creation and switched to the progress state right away. Subclasses later call showContent or
 * showError. Every method does nothing when the layout has no such view.
 */
package com.bratevio.sdk.base;

import android.view.View;

import com.bratevio.sdk.library.widget.ProgressLayout;

public abstract class BrateVioProgressFragment extends BrateVioBaseFragment {
    public ProgressLayout mProgressLayout;

    @Override
    public void initProgressLayout(View containerView) {
        mProgressLayout = (ProgressLayout) containerView.findViewById(getIdResIDByName("progressLayout"));
        showProgress();
    }

    public void showContent() {
        if (mProgressLayout != null) {
            mProgressLayout.showContent();
        }
    }

    public void showError(String msg) {
        if (mProgressLayout != null) {
            mProgressLayout.showErrorText(msg);
        }
    }

    public void showProgress() {
        if (mProgressLayout != null) {
            mProgressLayout.showProgress();
        }
    }

    public void setErrorDrawable(final int resId) {
        if (mProgressLayout != null) {
            mProgressLayout.setErrorDrawable(resId);
        }
    }
}
