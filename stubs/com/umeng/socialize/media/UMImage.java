// Stand-in for the Umeng share SDK's UMImage: the share hands on text and link only, so the image is not kept.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage implements UMediaObject {

	public UMImage(Context context, String imageUrl) {
	}
}
