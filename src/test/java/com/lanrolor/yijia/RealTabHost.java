package com.lanrolor.yijia;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Replaces Robolectric's TabHost shadow, which leaves the tab bar empty, so the real tab bar shows. */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
