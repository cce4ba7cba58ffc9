/*
 * Checks that analytics events and crash reports reach the log in the expected text form.
 */
package plugin.fbAnalytics;

import static org.junit.Assert.assertTrue;

import com.mycompany.app.AppTest;

import org.junit.Test;

public class AnalyticsTest extends AppTest {

	@Test
	public void eventsAreLoggedWithTheirParameters() throws Exception {
		// Events sent before configure are dropped, so nothing containing early may appear.
		String output = start("analytics = require 'plugin.fbAnalytics'\nanalytics.sendEvent('early', {})\n"
				+ "analytics.sendEvent1('menu', 'early')\nanalytics.configure('key')\n"
				+ "analytics.sendEvent('level_end', {level = 3, name = 'x', won = true, skipped = {}})\n"
				+ "analytics.sendEvent('picked', {'a', 'b'})\nanalytics.sendEvent('plain', 'no table')\n"
				+ "analytics.sendEvent1('menu', 'tap', 'play', 3)\nanalytics.sendEvent1('shop', 'buy', 'sword')\n"
				+ "analytics.showScene('menu')\nanalytics.hideScene('menu')");

		// The table's number comes out as 3.0 and the nested table value is left out; an array
		// table gives its 1-based indices as keys.
		assertTrue(output, !output.contains("early") && output.contains("event level_end level=3.0 name=x won=true\n"));
		assertTrue(output, output.contains("event picked 1=a 2=b\n"));
		assertTrue(output, output.contains("event plain\n"));
		// sendEvent1 becomes a ga_event with category, action, label and value, the value printed
		// without a decimal point; with no fourth argument, no value is logged.
		assertTrue(output, output.contains("event ga_event action=tap category=menu label=play value=3\n"));
		assertTrue(output, output.contains("event ga_event action=buy category=shop label=sword\n"));
		assertTrue(output, output.contains("show scene:menu") && output.contains("hide scene:menu"));
	}

	@Test
	public void crashReportsReachTheCrashLog() throws Exception {
		String output = start("crash = require 'plugin.fbCrash'\ncrash.log('m')\ncrash.crash()\n"
				+ "print(pcall(crash.log, {}))");

		assertTrue(output, output.contains("FirebaseCrash: log: m"));
		assertTrue(output, output.contains("FirebaseCrash: non-fatal report: java.lang.Exception: My first Android non-fatal error:"));
		// A non-string log argument raises a Lua argument error, which pcall returns as false and
		// the message.
		assertTrue(output, output.contains("false\tbad argument #1 (string expected, got table)"));
	}
}
