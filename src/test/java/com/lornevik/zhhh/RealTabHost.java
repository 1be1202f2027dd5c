package com.lornevik.zhhh;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run its own code, as on a phone: Robolectric's default TabHost shadow keeps the tabs
 * to itself, so a FragmentTabHost would show no tab bar.
 */
public final class RealTabHost {

	private RealTabHost() {
	}

	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}
