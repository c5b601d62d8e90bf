package com.lanrolor.yijia;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Replaces Robolectric's TabSpec shadow, so a tab keeps the indicator view the app gives it. */
@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
