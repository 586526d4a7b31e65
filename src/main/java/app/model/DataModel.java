package app.model;

/**
 * Share content sent by the game, parsed with Gson.
 */
public class DataModel {

    /** Text shared to the chosen app */
    public String primaryValue;

    /** Fallback text, copied to the clipboard and shared through the chooser */
    public String secondaryValue;
}
