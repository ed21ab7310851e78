package com.cs.crazyeffect.view;

/**
 * Text settings for a sticker. The editor only ever passes null, so it holds nothing.
 */
public class InforEditTextView {
}
