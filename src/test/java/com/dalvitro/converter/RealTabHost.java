/*
 * Shadow classes that leave TabHost and its TabSpec to run their real Android code under
 * Robolectric.
 */
package com.dalvitro.converter;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Robolectric's own TabHost shadows add no tab views: these let the real TabHost run. */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
