// Stands in for SpinKit's SpinKitView: here a plain ProgressBar the editor shows while sticker
// strips load, with the indeterminate drawable it is given.
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context) {
        super(context);
    }
}
