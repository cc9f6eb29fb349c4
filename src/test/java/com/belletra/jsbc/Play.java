/*
 * Turns the step list into calls on Device and prints the screen text after each step. A step is
 * split at its first colon into a name and an argument. A click or button that reports false, or
 * an unknown name, is marked as not possible but does not stop the run. The device is always
 * stopped, even when a number argument fails to parse.
 */
package com.belletra.jsbc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start: runs the game from its launcher activity and performs the steps given in
 * -Dsteps, separated by ';', printing the screen after each. Steps: click:&lt;id name&gt;, back,
 * button:positive|negative|neutral, type:&lt;text&gt;, idle:&lt;ms&gt;, frames:&lt;n&gt;, down:left|right, up,
 * tilt:&lt;degrees&gt;.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class Play {

	@Test
	public void play() {
		Device device = new Device().start();
		System.out.println(device.describe());
		// Without the property the list is one empty string, which is skipped, so only the
		// starting screen is printed.
		String steps = System.getProperty("steps", "");
		try {
			for (String step : steps.split(";")) {
				step = step.trim();
				// Once the game has exited, the remaining steps are skipped without output.
				if (step.isEmpty() || device.hasExited()) {
					continue;
				}
				// Only the first colon splits, so "type:a:b" types "a:b".
				String name = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
				String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
				boolean done = true;
				if (name.equals("click")) {
					done = device.click(arg);
				} else if (name.equals("back")) {
					device.back();
				} else if (name.equals("button")) {
					done = device.button(arg);
				} else if (name.equals("type")) {
					device.type(arg);
				} else if (name.equals("idle")) {
					// A bad number throws NumberFormatException, which ends the loop; the finally
					// block still stops the device.
					device.idle(Long.parseLong(arg));
				} else if (name.equals("frames")) {
					device.frames(Integer.parseInt(arg));
				} else if (name.equals("down")) {
					device.touchDown(arg.equals("left"));
				} else if (name.equals("up")) {
					device.touchUp();
				} else if (name.equals("tilt")) {
					device.tilt(Float.parseFloat(arg));
				} else {
					done = false;
				}
				System.out.println(">> " + step + (done ? "" : "   (not possible here)"));
				System.out.println(device.describe());
			}
		} finally {
			device.stop();
		}
	}
}
