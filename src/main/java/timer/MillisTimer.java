package timer;

/**
 * Класс для управления временем каких-либо процессов в милисекундах.
 */
@SuppressWarnings("unused")
public final class MillisTimer extends TimedTask<MillisTimer.Listener> {
    
    /**
     * The duration is in milliseconds and is kept unchanged. Zero or negative makes start() do
     * nothing.
     */
    public MillisTimer(final long duration) {
        super(duration);
    }
    
    @Override
    final void onFire() {
        if (listener != null) {
            listener.onTimeout();
        }
    }
    
    /**
     * Метод для запуска таймера.
     *
     * @param l слушатель результата таймера.
     */
    public final void start(final Listener l) {
        // A second start replaces the listener and restarts the full countdown.
        schedule(l);
    }
    
    /**
     * Останавливает таймер.
     */
    public final void stop() {
        cancelTimer();
    }
    
    // Listener
    
    /**
     * Интерфейс слушателя, срабатывающий при окончании отсчета таймером.
     */
    public interface Listener {
        
        /**
         * Срабатывает при завершении отсчёта таймера.
         */
        void onTimeout();
    
    }
    
}
