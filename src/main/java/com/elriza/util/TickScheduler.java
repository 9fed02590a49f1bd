/*
 * Queues work for the server's end-of-tick event. Plain tasks run at the next end of tick, while
 * delayed ones count down by one each tick. Nothing queued runs until register has hooked the
 * handler into the event.
 */
package com.elriza.util;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;

/**
 * Runs small pieces of work at the end of the current server tick, or after a given number of ticks.
 */
public final class TickScheduler {
	private static final List<Runnable> TASKS = new ArrayList<>();
	private static final List<Delayed> DELAYED = new ArrayList<>();

	private static final class Delayed {
		int ticksLeft;
		final Runnable task;

		Delayed(int ticksLeft, Runnable task) {
			this.ticksLeft = ticksLeft;
			this.task = task;
		}
	}

	private TickScheduler() {
	}

	public static void register() {
		ServerTickEvents.END_SERVER_TICK.register(server -> {
			if (!TASKS.isEmpty()) {
				// Snapshots and clears the queue before running, so a task that schedules another
				// defers it to the following tick instead of extending this loop.
				var pending = List.copyOf(TASKS);
				TASKS.clear();
				pending.forEach(Runnable::run);
			}
			if (!DELAYED.isEmpty()) {
				for (Delayed delayed : List.copyOf(DELAYED)) {
					// Iterating a copy lets entries be removed during the loop. A delay of 1 runs
					// at the first end of tick after scheduling.
					if (--delayed.ticksLeft <= 0) {
						DELAYED.remove(delayed);
						delayed.task.run();
					}
				}
			}
		});
	}

	public static void schedule(Runnable task) {
		TASKS.add(task);
	}

	public static void scheduleDelayed(int ticks, Runnable task) {
		// Clamps zero or negative delays to 1.
		DELAYED.add(new Delayed(Math.max(1, ticks), task));
	}
}
