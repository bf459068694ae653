// Phone stand-in: runs the game on the phone stand-in from a plain text script of a player's
// inputs, named by -Dscript, and prints what the phone shows. Lines: tap X Y, wait SECONDS,
// drag X1 Y1 X2 Y2, back, pause, resume, press NAME, alarm, start; # starts a comment.
package com.briladex.phone;

import android.content.Intent;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneScript {
	@Test
	public void play() throws Exception {
		Phone phone = new Phone(System.out);
		// Unlike Phone's default, frames here are paced to 1/60 s of wall time, as on a phone, so
		// a script's wait lasts as long as it says.
		phone.realTime = true;
		for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
			String[] w = line.trim().split("\\s+");
			if (w[0].isEmpty() || w[0].startsWith("#"))
				continue;
			System.out.println("> " + line.trim());
			switch (w[0]) {
			case "tap":
				phone.tap(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
				break;
			case "wait":
				phone.waitSeconds(Float.parseFloat(w[1]));
				break;
			case "drag":
				phone.drag(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]), Float.parseFloat(w[4]));
				break;
			case "back":
				phone.back();
				break;
			case "pause":
				phone.pause();
				break;
			case "resume":
				phone.resume();
				break;
			case "press":
				phone.press(line.trim().substring(6).trim());
				break;
			case "alarm":
				phone.alarm();
				break;
			case "start":
				// Launched again from the phone's launcher, in the same app with its Preferences.
				phone = new Phone(System.out, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), phone);
				break;
			default:
				throw new IllegalArgumentException("unknown line: " + line);
			}
		}
	}
}
