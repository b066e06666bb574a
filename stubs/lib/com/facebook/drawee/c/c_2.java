// Stand-in for Fresco's com.facebook.drawee.controller.BaseControllerListener under its obfuscated name c_2: the real callbacks call the obfuscated ones.
package com.facebook.drawee.c;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.h.f_2;
import com.facebook.imagepipeline.image.ImageInfo;

public class c_2<INFO extends f_2> extends BaseControllerListener<ImageInfo> {
    /** onFinalImageSet */
    public void a(String id, INFO imageInfo, Animatable animatable) {
    }

    /** onIntermediateImageSet */
    public void b(String id, INFO imageInfo) {
    }

    /** onFailure */
    public void b(String id, Throwable throwable) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        // Fresco's ImageInfo is wrapped by f_2.of. The unchecked cast means a wrong INFO fails in
        // the subclass's override, not here.
        a(id, (INFO) f_2.of(imageInfo), animatable);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
        b(id, (INFO) f_2.of(imageInfo));
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        b(id, throwable);
    }
}
