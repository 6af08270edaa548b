package com.lorravex.union;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.melmemex.common.Commons;

/**
 * The app's process entry, named in the manifest: hands the application context to the shared library (its static
 * helpers and the preferences read it) and starts Fresco before any layout with an image view inflates.
 */
public class UnionApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Commons.init(this);
        Fresco.initialize(this);
    }
}
