package timer;

/**
 * Класс для управления временем каких-либо процессов в секундах. 
 */
@SuppressWarnings("unused")
public final class SecondsTimer extends TimedTask<SecondsTimer.Listener> {

    /**
     * Конструктор.
     *
     * @param duration длительность отсчёта таймера в секундах.
     */
    public SecondsTimer(final int duration) {
        // Converts seconds to milliseconds, e.g. 5 becomes 5000. A zero or negative count makes
        // start() do nothing.
        super(duration * 1000L);
    }

    /**
     * Метод, реагирующий на калбек.
     */
    @Override
    final void onFire() {
        // Reports only to the listener from the most recent start() that was accepted.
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
        // Calling start again cancels the pending countdown and counts the full duration anew.
        schedule(l);
    }
    
    /**
     * Останавливает таймер.
     */
    public final void stop() {
        cancelTimer();
    }
    
    // LISTENER
    
    /**
     * Интерфейс слушателя, реагирующий на окончание отсчета таймером.
     */
    public interface Listener {
        
        /**
         * Срабатывает при завершении отсчёта таймера.
         */
        void onTimeout();
    
    }
    
}
