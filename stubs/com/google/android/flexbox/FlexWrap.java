// Stand-in for flexbox's FlexWrap (com.google.android:flexbox), which no registry serves.
// Items that do not fit on a row continue on the next one.
package com.google.android.flexbox;

public @interface FlexWrap {
    int WRAP = 1;
}
