package com.lorravex.union;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.melmemex.common.Commons;

/**
 * The app's process entry, named in the manifest: hands the application context to the shared library (its static
 * helpers and the preferences read it) and starts Fresco before any layout with an image view inflates. Fresco
 * decodes in Java memory, without its native libraries (which the JVM under Robolectric cannot load).
 */
public class UnionApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Commons.init(this);
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .experiment().setNativeCodeDisabled(true)
                .build());
    }
}
