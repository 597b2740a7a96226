/*
 * Runs one scripted session under Robolectric. An interstitial is loaded, opened and closed
 * through TopOnPlaueVideoAgents, then a TopOnSplash is opened and skipped. advance lets the main
 * looper run and prints a one-line state only when it differs from the last one printed. With a
 * param, that state is the interstitial's status and open result; with null, it is whether
 * ADManager's map holds a splash view. click finds a button by its text anywhere under the
 * window's decor view and presses it.
 */
package example;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.norneVio.ADSourceParam;
import com.norneVio.ADAgents.TopOnPlaueVideoAgents;
import com.norneVio.ADAgents.TopOnSplash;
import com.selnoVio.VigameLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/**
 * The host game's part: one interstitial loaded, opened and closed, then a splash shown and skipped.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleApp {
    /**
     * Starts empty, and every state string is non-empty, so the first state is always printed.
     */
    private String lastState = "";

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VigameLoader.mActivity = activity;

        TopOnPlaueVideoAgents agent = new TopOnPlaueVideoAgents();
        agent.init(activity);
        agent.loadAdSource(new ADSourceParam("a1001", "key1001"));

        ADParam plaque = new ADParam("plaque_1", 1, "plaque", agent.getAgentName(), null);
        agent.loadIntersitial(plaque);
        // Two seconds give the load answer posted to the main looper time to run.
        advance(plaque, 2);
        agent.openIntersitial(plaque);
        advance(plaque, 1);
        click(activity, "Close");
        advance(plaque, 1);

        new TopOnSplash().openSplash("splash_1", "a1001", "key1001");
        // A null param switches advance to reporting whether the splash is shown or dismissed.
        advance(null, 1);
        click(activity, "Skip");
        advance(null, 1);
    }

    /** Lets the main looper run for some seconds, then prints what changed. */
    private void advance(ADParam param, int seconds) {
        ShadowLooper.idleMainLooper(seconds, java.util.concurrent.TimeUnit.SECONDS);
        String state = param != null
                ? "interstitial " + param.getCode() + ": status=" + param.status + " open=" + param.openResult
                : "splash " + (ADManager.getInstance().mADViews.containsKey("splash") ? "shown" : "dismissed");
        if (!state.equals(lastState)) {
            System.out.println(state);
            lastState = state;
        }
    }

    /** Presses the stand-in's button with this word, as a user would. */
    private static void click(Activity activity, String word) {
        // When no button has the word, find gives null and performClick then throws a
        // NullPointerException.
        Button button = find(activity.getWindow().getDecorView(), word);
        System.out.println("user presses " + word);
        button.performClick();
    }

    private static Button find(View view, String word) {
        // contentEquals compares against the CharSequence from getText, which need not be a
        // String.
        if (view instanceof Button && word.contentEquals(((Button) view).getText())) return (Button) view;
        // Searches depth first through the children in index order, and the first match wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = find(((ViewGroup) view).getChildAt(i), word);
                if (found != null) return found;
            }
        }
        return null;
    }
}
