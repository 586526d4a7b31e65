package com.velrara.games.merge.dogs;

/**
 * Process-wide game state shared by the bridge, the ad controller and the offerwalls.
 */
public class GameState {

    /** The engine view is up and can take calls back into the game (set by DogsMainActivity) */
    public static boolean cocosReady;

    /** The game reported its director as initialized */
    public static boolean directorInitialized;

    /** Last network state seen by the ad controller's receiver */
    public static boolean networkAvailable;

    /** The main activity is in the foreground */
    public static boolean resumed;

    /** User id sent by the game, handed to the offerwalls */
    public static String userId;
}
