package com.bramerel.blender.template.helpers;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * One crop app offered in the "Choose Crop App" dialog.
 */
public class CropOption {
    /**
     * The adapter reads only title and icon.
     */
    public CharSequence title;
    public Drawable icon;
    public Intent appIntent;
}
