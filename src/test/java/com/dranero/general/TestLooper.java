package com.dranero.general;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Keeps the main looper going (clock in step) while work on other threads finishes. */
public final class TestLooper {
	private TestLooper() {
	}

	/** True once the condition holds; false after ms of real time. */
	public static boolean pump(long ms, BooleanSupplier until) {
		long end = System.currentTimeMillis() + ms;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (until.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() >= end) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}
}
