package com.norbetro.discover.host;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part: a JVM lacks the native code Fresco keeps fetched images in and transcodes
 * them with, so a fetched image never reported back (neither loaded nor failed). Here Fresco
 * takes its Java counterparts, as its config offers for builds without native code, and each
 * load ends (Robolectric's stand-in bitmaps then fail Fresco's decode, which the app hears of).
 */
@Implements(ImagePipelineConfig.class)
public class ShadowImagePipelineConfig {

    @Implementation
    public int getMemoryChunkType() {
        return MemoryChunkType.BUFFER_MEMORY;
    }

    @Implementation
    public Integer getImageTranscoderType() {
        return ImageTranscoderType.JAVA_TRANSCODER;
    }
}
