package app.core;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/** Scales an image to fill its view, cropping the overflow (Glide's CenterCrop). */
public class CenterCropTransform extends CenterCrop {
}
