// Stand-in for the KProgressHUD library's Determinate interface (com.kaopiz:kprogresshud), which no
// registry serves. A determinate progress view accepts the maximum of its range.
package com.kaopiz.kprogresshud;

interface Determinate {
    void setMax(int max);
}
