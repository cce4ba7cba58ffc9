/*
 * Checks that starting the app on a one-line Lua script both runs the script and brings up the
 * splash screen.
 */
package com.mycompany.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

import com.norrozo.robonza.R;

import org.junit.Test;

public class AppStartTest extends AppTest {

	@Test
	public void runtimeLoadStartsAnswersAndColoursTheSplash() throws Exception {
		// The printed product 42 shows that Lua evaluated the script and did more than just load
		// it.
		String output = start("print('running ' .. 6 * 7)");

		assertTrue(output, output.contains("Answers started"));
		assertTrue(output, output.contains("running 42"));
		// The splash is the first child of the first view under the content root, and its
		// background colour must be the app's colorBg.
		ViewGroup content = (ViewGroup) ((ViewGroup) activity().findViewById(android.R.id.content)).getChildAt(0);
		ColorDrawable splash = (ColorDrawable) content.getChildAt(0).getBackground();
		assertEquals(activity().getColor(R.color.colorBg), splash.getColor());
	}
}
