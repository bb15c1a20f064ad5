/*
 * Loads each banner image with Glide, casting the path object to a String and drawing it into the
 * given view.
 */
package com.fenmedex.app.api;

import android.content.Context;
import android.widget.ImageView;

public class BannerImageLoader extends com.youth.banner.loader.ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        com.bumptech.glide.Glide.with(context).load((String) path).into(imageView);
    }
}
