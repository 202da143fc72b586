/*
 * Part of the phone stand-in: plays a session file, one user action a line, on the app that
 * Device launches, and prints each line with the screen then shown. Run it with
 * mvn -q test -Dtest=Session -Dsession=FILE.
 */
package net.syvalio.device;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Session {
	@Test
	public void play() throws Exception {
		Device device = Device.launch();
		System.out.println("launch -> " + device.describe());
		for (String line : Files.readAllLines(Paths.get(System.getProperty("session")))) {
			String[] words = line.replaceAll("#.*", "").trim().split("\\s+");
			int[] numbers = new int[words.length];
			for (int i = 1; i < words.length; i++) {
				numbers[i] = Integer.parseInt(words[i]);
			}
			switch (words[0]) {
			case "": continue;
			case "tap": device.tap(numbers[1], numbers[2]); break;
			case "down": device.down(numbers[1], numbers[2]); break;
			case "drag": device.drag(numbers[1], numbers[2]); break;
			case "up": device.up(numbers[1], numbers[2]); break;
			case "key": device.key(numbers[1]); break;
			case "frames": device.frames(numbers[1]); break;
			case "wait": device.waitMs(numbers[1]); break;
			case "pause": device.pause(); break;
			case "resume": device.resume(); break;
			default: throw new IllegalArgumentException("unknown action: " + line);
			}
			System.out.println(line + " -> " + device.describe());
		}
		System.out.println("finished: " + device.activity.isFinishing());
	}
}
