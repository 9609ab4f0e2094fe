package com.dalvitro.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launcherShowsTheAdPage() {
		AdvertisementActivity a = Robolectric.buildActivity(AdvertisementActivity.class).setup().get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.advertivisemwnt_lay).getVisibility());
		assertNotNull(a.findViewById(R.id.btnConverter));
	}

	@Test
	public void tabHostOpensTheRequestedTab() {
		General.Key = "TSU9FgRjtv9Hz9rT";
		icdconverter_MainActivity m = Robolectric.buildActivity(icdconverter_MainActivity.class,
				new android.content.Intent().putExtra("TAB_NAME", "feedback")).setup().get();
		assertNotNull(m.getSupportFragmentManager().findFragmentById(R.id.realtabcontent));
	}
}
