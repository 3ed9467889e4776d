/*
 * Compile-time settings: the free-version switch and the ordered view ids of the category images.
 */
package com.selvoro.slideshow.baum.FreeAirForceSlideshowPhotosandWallpapers;

public class Options {

	protected static final boolean FREEAPP = true;
	protected static final int[] MAINCAT = { R.id.ImageViewCat1, R.id.ImageViewCat2, R.id.ImageViewCat3, R.id.ImageViewCat4 };

	public static void main(String[] args) {
	}

}
