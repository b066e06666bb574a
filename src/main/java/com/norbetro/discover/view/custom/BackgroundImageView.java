package com.norbetro.discover.view.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.norbetro.discover.ui.BlurPostprocessor;

/**
 * Full-size backdrop of the player: the current track art, blurred and darkened by
 * BlurPostprocessor, cropped to fill the view.
 */
public class BackgroundImageView extends SimpleDraweeView {
    private Uri imageUri;

    public BackgroundImageView(Context context) {
        super(context);
        getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        getHierarchy().setFadeDuration(300);
        // Dark until the art shows, and when it doesn't, so the player's white texts stay readable.
        getHierarchy().setPlaceholderImage(new ColorDrawable(Color.rgb(0x21, 0x21, 0x21)));
    }

    /**
     * The same URI again keeps the current image; null clears it.
     */
    public void setImageUri(Uri uri) {
        if (uri == null ? imageUri == null : uri.equals(imageUri)) {
            return;
        }
        imageUri = uri;
        if (uri == null) {
            setImageURI((Uri) null);
            return;
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setPostprocessor(new BlurPostprocessor(getContext()))
                .build();
        setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(getController())
                .build());
    }
}
