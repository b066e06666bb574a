// Stand-in for RxJava's rx.Scheduler under its obfuscated name f.e_2: hands each call on to a real Scheduler.
package f;

public class e_2 extends rx.Scheduler {
    private final rx.Scheduler scheduler;

    public e_2(rx.Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public Worker createWorker() {
        return scheduler.createWorker();
    }

    @Override
    public long now() {
        return scheduler.now();
    }
}
