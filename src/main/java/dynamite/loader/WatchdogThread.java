/*
 * One thread class with two roles fixed by the constructor. Mode 0 runs in the given group at
 * lowest priority and blocks until interrupted. Mode 1 is a daemon that passes timed-out tasks
 * from TaskQueue to their handlers.
 */
package dynamite.loader;

import android.os.Process;

import queue.TaskQueue;
import timeout.Task;

public final class WatchdogThread extends Thread {
  public final int mode;

  public WatchdogThread(ThreadGroup moduleGroup) {
    super(moduleGroup, "GmsDynamite");
    mode = 0;
  }

  public WatchdogThread() {
    super("Okio Watchdog");
    mode = 1;
    setDaemon(true);
  }

  // Hands timed-out tasks to their handlers until the queue hands back its head.
  private static void drainQueue() {
    while (true) {
      // An interrupt is swallowed and the loop restarts, so only the head task ends it.
      try {
        while (true) {
          Task task;
          // Only the fetch holds the lock on Task.class; timedOut runs after the lock is released.
          synchronized (Task.class) {
            task = TaskQueue.awaitNext();
            if (task == Task.head) {
              Task.head = null;
              return;
            }
          }
          if (task != null) {
            task.timedOut();
          }
        }
      } catch (InterruptedException ignored) {
      }
    }
  }

  @Override
  public final void run() {
    switch (mode) {
      case 0:
        Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);
        synchronized (this) {
          try {
            while (true) {
              // wait needs this thread's monitor, and the loop means only an interrupt lets the
              // thread finish.
              wait();
            }
          } catch (InterruptedException ignored) {
          }
        }
        return;
      default:
        drainQueue();
        return;
    }
  }
}
