package com.selnoVio;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Holds the game's activity, set by the app that hosts the library, and the splash helpers.
 */
public class VigameLoader {
    public static Activity mActivity;
    public static DataTJManager mDataTJManager = new DataTJManager();

    /**
     * The plain view shown under a splash ad until the ad shows: the app's icon centred on a solid
     * background.
     */
    public static View createSplashView(Activity activity, Boolean flag) {
        FrameLayout splashView = new FrameLayout(activity);
        splashView.setBackgroundColor(Color.WHITE);
        ImageView icon = new ImageView(activity);
        icon.setImageDrawable(activity.getApplicationInfo().loadIcon(activity.getPackageManager()));
        splashView.addView(icon, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return splashView;
    }

    public static void setFullScreen(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
