// Stand-in for flexbox's FlexDirection (com.google.android:flexbox), which no registry serves.
// Items are laid out along rows.
package com.google.android.flexbox;

public @interface FlexDirection {
    int ROW = 0;
}
