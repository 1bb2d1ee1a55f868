/*
 * Creates non-daemon, maximum-priority threads in the security manager's thread group, or in the
 * constructing thread's group when no manager is installed. Each name joins a counter shared by
 * all factories with a per-factory counter, both starting at 1, so the second factory's third
 * thread is lottie-2-thread-3.
 */
package animation;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class LottieThreadFactory implements ThreadFactory {
    public static final AtomicInteger threadCount = new AtomicInteger(1);
    public final ThreadGroup group;
    public final String namePrefix;
    public final AtomicInteger threadIndex = new AtomicInteger(1);

    public LottieThreadFactory() {
        SecurityManager securityManager = System.getSecurityManager();
        this.group = securityManager != null ? securityManager.getThreadGroup() : Thread.currentThread().getThreadGroup();
        this.namePrefix = "lottie-" + threadCount.getAndIncrement() + "-thread-";
    }

    @Override // java.util.concurrent.ThreadFactory
    public Thread newThread(Runnable r) {
        String name = this.namePrefix + this.threadIndex.getAndIncrement();
        // A stack size of 0 leaves the choice to the platform.
        Thread thread = new Thread(this.group, r, name, 0L);
        thread.setDaemon(false);
        thread.setPriority(Thread.MAX_PRIORITY);
        return thread;
    }
}
