/*
 * Runs the app once, with no assertions. It starts a PointServer that knows only this app id,
 * launches whatever activity the manifest names as launcher, prints that activity's visible text,
 * and stops the server.
 */
package com.jaldaza.NA1800011;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pointserver.PointServer;

/**
 * The start (not a test): Robolectric stands in for the device and launches the manifest's launcher activity, with
 * the stand-in of the servers (stubs/) serving this app on the address of R.string.server_url; prints the screen.
 * mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PointServer server = new PointServer(Uri.parse(context.getString(R.string.server_url)).getPort())
                .app(context.getString(R.string.app_id), 1800011, "http://localhost/reminder");
        // The activity class is resolved from the manifest at run time rather than named directly.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        System.out.println("Launched " + launcher.getComponent().getClassName() + ", showing:");
        print(activity.getWindow().getDecorView());
        server.stop();
    }

    private static void print(View view) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Covers every TextView subclass, such as EditText and Button. An empty one prints its
            // hint in brackets, or [null] when it has no hint either.
            System.out.println("  " + view.getClass().getSimpleName() + " " + (text.length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        } else if (view instanceof ViewGroup) {
            // Walks depth-first in child order, so the printed lines follow the layout's nesting.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
