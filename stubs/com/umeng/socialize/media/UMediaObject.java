// Stand-in for the Umeng share SDK's UMediaObject: what setShareMedia takes.
package com.umeng.socialize.media;

public interface UMediaObject {
}
