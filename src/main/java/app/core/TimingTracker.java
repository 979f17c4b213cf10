/*
 * Keeps a fixed array of Timers addressed by index, each timed with SystemClock.uptimeMillis.
 * Callers pair begin(i) with end(i) around each measured run, and the tracker reports per-index
 * count, min, max and averages. Indexes at or above the size given to the constructor are ignored
 * and read as 0.
 */
package app.core;

import android.os.SystemClock;

public class TimingTracker {

	private Timer[] timers;

	private int size;

	public TimingTracker(int entries) {

		size = entries;

		timers = new Timer[size];

		for (int i = 0; i < size; i++) {

			Timer timer = new Timer();

			timers[i] = timer;
		}
	}

	public float getAverage(int index) {

		return (index < size) ? timers[index].getAverage() : 0.0f;
	}

	public float getAverageNow(int index) {

		// Divides the time since the first begin by the run count, so idle gaps between runs are
		// included. For example, a first begin at 1000, now at 1600 and three runs give 200.
		return (index < size) ? timers[index].getAverageAt(SystemClock
				.uptimeMillis()) : 0.0f;
	}

	public long getElapsed(int index) {

		return (index < size) ? timers[index].elapsedSince(SystemClock
				.uptimeMillis()) : 0;
	}

	public long getCount(int index) {

		return (index < size) ? timers[index].getCount() : 0;
	}

	public long getMax(int index) {

		return (index < size) ? timers[index].getMax() : 0;
	}

	public long getMin(int index) {

		return (index < size) ? timers[index].getMin() : 0;
	}

	public void reset(int index) {

		if (index < size) {

			timers[index].reset();
		}
	}

	public void resetAll() {

		for (int i = 0; i < size; i++) {

			timers[i].reset();
		}
	}

	public void begin(int index) {

		if (index < size) {

			timers[index].begin(SystemClock.uptimeMillis());
		}
	}

	public long end(int index) {

		long elapsed = 0;

		if (index < size) {

			elapsed = timers[index].end(SystemClock.uptimeMillis());
		}

		return elapsed;
	}

	public class Timer {

		/**
		 * Set by the first begin after a reset; 0 marks it as unset.
		 */
		private long startTime;

		private long lastStart;

		private long total;

		private long min;

		private long max;

		private long count;

		public float getAverage() {

			// Mean duration of completed runs, so runs of 10, 20 and 30 ms give 20.
			return (count > 0) ? (float) total / (float) count : 0.0f;
		}

		public float getAverageAt(long time) {

			return (count > 0) ? (float) elapsedSince(time) / (float) count
					: 0.0f;
		}

		public long elapsedSince(long time) {

			return time - startTime;
		}

		public long getCount() {

			return count;
		}

		public long getMax() {

			return max;
		}

		public long getMin() {

			return min;
		}

		public void reset() {

			startTime = 0;
			total = 0;
			lastStart = 0;
			min = 0;
			max = 0;
			count = 0;
		}

		public void begin(long time) {

			lastStart = time;

			if (startTime == 0) {

				startTime = time;
			}
		}

		public long end(long time) {

			long elapsed = time - lastStart;

			total += elapsed;

			// Here 0 doubles as "nothing recorded", so the first run after a reset always sets
			// both min and max.
			if (min == 0 || elapsed < min) {

				min = elapsed;
			}

			if (max == 0 || elapsed > max) {

				max = elapsed;
			}

			count++;

			return elapsed;
		}
	}
}
