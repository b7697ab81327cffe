/*
 * Stands in for the Android launcher under Robolectric. launch registers every content provider
 * the manifest declares, then builds the activity that the launcher intent names and drives it to
 * resumed. Other tests call launch so they start the app as a user does. start prints the screen
 * as an indented tree of visible text views and of views that carry app ids.
 */
package com.gardevo.induautogps;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's start on Robolectric, no test: does the host's part as Android does when the app is
 * launched, then prints what the screen shows. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** Creates the manifest's providers and starts the launcher activity, resumed. */
    public static ActivityController<? extends Activity> launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        for (ProviderInfo provider : context.getPackageManager().getPackageInfo(
                context.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            // Providers are set up before the activity, as Android creates them before any
            // activity runs.
            Robolectric.setupContentProvider(
                    Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
        Intent intent = context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so the layout is attached
        // and measured when launch returns.
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch().get();
        System.out.println("Screen " + activity.getClass().getSimpleName() + ":");
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids whose top byte is 0x7f, the app's own package, get a name (0x7f0a0012 >>> 24 is
        // 0x7f). NO_ID (-1) and framework ids get none.
        String name = view.getId() > 0 && view.getId() >>> 24 == 0x7f
                ? view.getResources().getResourceEntryName(view.getId()) : null;
        if (view instanceof TextView) {
            System.out.println(indent + view.getClass().getSimpleName() + (name == null ? "" : " " + name)
                    + ": \"" + ((TextView) view).getText() + "\"");
        } else if (name != null) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + name);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children indent one step further only below a named view, so unnamed containers
                // add no depth.
                print(((ViewGroup) view).getChildAt(i), indent + (name == null ? "" : "  "));
            }
        }
    }
}
