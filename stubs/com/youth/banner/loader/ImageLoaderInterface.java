// Stand-in for youth Banner's loader interface (com.youth.banner:banner 1.4.x), which no registry
// serves. The banner asks it for one page view per image and then to show the image in that view.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
