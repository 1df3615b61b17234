/*
 * Lets the Robolectric check run as a plain program: main hands the nested test class to
 * JUnitCore, prints the stack trace of each failure and turns the result into the exit code.
 */
package com.syraria.example;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.uimanager.ViewManager;
import com.syraria.MainActivity;
import com.syraria.testing.JsSide;
import com.syraria.toast.ToastModule;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric (MainApplication from the manifest) from its launcher, MainActivity,
 * creates every module and view manager of its packages with the JS-side stand-in, prints their names
 * and calls one method.
 */
public class Example {

    public static void main(String[] args) {
        // JUnitCore honours the nested class's @RunWith, so Robolectric sets up its Android
        // environment before run() is called.
        Result result = new JUnitCore().run(Run.class);
        for (Failure f : result.getFailures()) System.out.println(f.getTrace());
        // Exit status is 0 only when every test passed and 1 otherwise, so a script can check the
        // outcome.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void run() throws Exception {
            // setup() takes the activity through its lifecycle to a resumed state, so the
            // application and the React host exist before JsSide uses them.
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            JsSide js = new JsSide(activity);
            System.out.println("Application: " + activity.getApplication().getClass().getName()
                    + ", activity: " + activity.getClass().getName());
            for (NativeModule m : js.modules()) System.out.println("module " + m.getName());
            for (ViewManager v : js.viewManagers()) System.out.println("view " + v.getName());
            ToastModule toast = js.module("ToastCustomAndroid");
            // Robolectric records toasts instead of drawing them, so ShadowToast can read back the
            // text of the latest one for the printout.
            toast.showAndroidToast("你好");
            System.out.println("ToastCustomAndroid.showAndroidToast(\"你好\") -> toast \""
                    + ShadowToast.getTextOfLatestToast() + "\"");
        }
    }
}
