package lifecycle;

/**
 * Интерфейс обновления.<br>
 */
public interface Refresher {

    /**
     * Выполняет обновление.<br>
     */
    void refresh();

}
