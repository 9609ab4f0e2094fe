/*
 * Runs AddUrl_Activity under Robolectric, types a service address into it and presses send. It
 * then takes the AdvertisementActivity that starts, checks that the address reached
 * Connection1.url, and prints every visible non-empty text in the launcher's window as an indented
 * tree.
 */
package com.dalvitro.converter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mtbc.transport.Connection1;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start in its host: AddUrl_Activity points it at the service (-Durl=..., else the replacement
 * service of stubs/server started in-process), then the launcher opens and its first screen is printed.
 */
public class StartApp extends ServiceTest {

	@Test
	public void start() {
		// A -Durl system property wins; otherwise the address of the in-process server is used.
		String url = System.getProperty("url", server.url());
		AddUrl_Activity add = Robolectric.buildActivity(AddUrl_Activity.class).setup().get();
		type(add, R.id.et_url, url);
		click(add, R.id.btn_send);
		AdvertisementActivity launcher = next(add, AdvertisementActivity.class);
		assertEquals(url, Connection1.url);
		System.out.println("Service: " + Connection1.url);
		print(launcher.getWindow().getDecorView(), "");
	}

	/**
	 * An invisible view is skipped together with its whole subtree. Each level adds one space, so
	 * a TextView two levels below the decor view prints with two leading spaces.
	 */
	private static void print(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(indent + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), indent + " ");
			}
		}
	}
}
