package timer;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Класс, позволяющий управлять вызовом событий через определённое время.<br>
 */
@SuppressWarnings("unused")
public abstract class TimedTask<T> {
    
    private long mDuration;
    
    /**
     * Слушатель событий таймера.
     */
    protected T listener;
    
    private Timer timer;
    
    /**
     * Конструктор.
     *
     * @param duration продолжительность отсчёта в милисекундах.
     */
    public TimedTask(final long duration) {
        mDuration = duration;
    }
    
    /**
     * Запускает таймер на интервал, который был определён в конструкторе.
     *
     * @param listener слушатель, который будет обрабатывать событие об окончании таймера.
     */
    protected final void schedule(final T listener) {
        // A zero or negative duration, or a null listener, schedules nothing and leaves any
        // running timer as it is.
        if (mDuration <= 0) {
            return;
        }
        if (listener == null) {
            return;
        }
        this.listener = listener;
        // Cancelling first makes a repeated schedule restart the countdown instead of firing
        // twice.
        cancelTimer();
        final Timer oneShot = new Timer();
        timer = oneShot;
        timer.schedule(new TimerTask() {
            @Override
            public final void run() {
                // Runs on the Timer's own background thread, not on the caller's thread.
                onFire();
                // One shot: the Timer's thread ends once it has fired.
                oneShot.cancel();
            }
        }, mDuration);
    }
    
    abstract void onFire();
    
    /**
     * Очищает таймер.
     */
    protected final void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
    
}
