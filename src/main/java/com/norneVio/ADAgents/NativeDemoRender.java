/*
 * Builds a plain native ad view in code for ATNativeAdRenderer: createView makes a white vertical
 * layout with a close button, a bold title and a text line, and renderAdView then fills the two
 * text views it kept. createView must run before renderAdView, because the text views are only
 * made there and would still be null. The title and text views are gathered in mClickViews for
 * getClickView, while the close button only calls the optional close callback.
 */
package com.norneVio.ADAgents;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.norneVio.ADParam;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the native "msg" ad: its title and text, and a close button that closes it.
 */
public class NativeDemoRender implements ATNativeAdRenderer {
    public Activity mActivity;
    public ADParam mADParam;
    public OnCloseCallback mCallBack;
    public TextView mTitleView;
    public TextView mTextView;
    /**
     * Grows by two views on each createView call; the close button is never added to it.
     */
    public List<View> mClickViews = new ArrayList<>();

    public interface OnCloseCallback {
        void onClose();
    }

    public NativeDemoRender(Activity activity) {
        mActivity = activity;
    }

    public void setAdParam(ADParam adParam) {
        mADParam = adParam;
    }

    public void setCallBack(OnCloseCallback callBack) {
        mCallBack = callBack;
    }

    @Override
    public View createView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.BLACK);
        mTitleView.setTypeface(Typeface.DEFAULT_BOLD);
        mTextView = new TextView(context);
        mTextView.setTextColor(Color.DKGRAY);
        Button closeView = new Button(context);
        closeView.setText("Close");
        closeView.setOnClickListener(v -> {
            // With no callback set, pressing Close does nothing.
            if (mCallBack != null) mCallBack.onClose();
        });
        // Added first, so the close button sits above the title and text.
        layout.addView(closeView);
        layout.addView(mTitleView);
        layout.addView(mTextView);
        mClickViews.add(mTitleView);
        mClickViews.add(mTextView);
        return layout;
    }

    @Override
    public void renderAdView(View view, String title, String text) {
        mTitleView.setText(title);
        mTextView.setText(text);
    }

    public List<View> getClickView() {
        return mClickViews;
    }
}
