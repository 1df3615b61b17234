package com.syraria;

import com.facebook.react.ReactActivity;

/**
 * The React Native host screen and launcher; notifications open it with their payload.
 */
public class MainActivity extends ReactActivity {

    @Override
    protected String getMainComponentName() {
        return "syraria";
    }
}
