/* Stand-in for youth Banner's image loader (com.youth.banner), which no registry serves. */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Draws one banner image; path is the element of the banner's list as it was handed over. */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
