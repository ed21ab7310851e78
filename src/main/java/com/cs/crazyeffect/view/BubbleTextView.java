package com.cs.crazyeffect.view;

import android.content.Context;
import android.view.View;

/**
 * Text bubble the editor only ever takes out of edit mode; it draws nothing.
 */
public class BubbleTextView extends View {

    private boolean mInEdit;

    public BubbleTextView(Context context) {
        super(context);
    }

    public void setInEdit(boolean inEdit) {
        mInEdit = inEdit;
        invalidate();
    }
}
