// Stand-in for the KProgressHUD library's Helper class (com.kaopiz:kprogresshud), which no registry
// serves. Converts dp to whole pixels for the screen the context belongs to.
package com.kaopiz.kprogresshud;

import android.content.Context;

class Helper {
    static int dpToPixel(float dp, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }
}
