/*
 * Plain Gson target: Gson fills the private fields by reflection, so no setters are needed, and a
 * key missing from the JSON leaves its getter returning null.
 */
package app.model;

/**
 * Target of the game's update request, parsed with Gson.
 */
public class DownloadInfo {

    /** Package name of the app to open or install */
    private String localPath;

    /** Web URL opened when there is no store or app to go to */
    private String url;

    public String getLocalPath() {
        return localPath;
    }

    public String getUrl() {
        return url;
    }
}
