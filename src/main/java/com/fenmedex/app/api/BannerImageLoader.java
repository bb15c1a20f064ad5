package com.fenmedex.app.api;

import android.content.Context;
import android.widget.ImageView;

public class BannerImageLoader extends com.youth.banner.b.a_2 {

    @Override
    public void a(Context context, Object path, ImageView imageView) {
        // path must be a String; any other type throws ClassCastException.
        com.a.a.e_2.b(context).a((String) path).a(imageView);
    }
}
