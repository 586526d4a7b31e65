/*
 * Declares small queries and commands whose bodies are all empty or return a fixed default. Every
 * String method returns null, every boolean method false, every int method 0, and every void
 * method does nothing. The class holds no state, so calls have no side effects and no result
 * depends on its arguments.
 */
package com.velrara.games.merge.dogs.protocol;

public class CocosCallAndroidImpl {
    /**
     * Callers must handle null here and from the other String getters, because no value is ever
     * produced.
     */
    public String ver() {
        return null;
    }

    public int ver_code() {
        return 0;
    }

    /**
     * Always false, whatever state the activity is in.
     */
    public boolean isResume() {
        return false;
    }

    public boolean isRoot() {
        return false;
    }

    public String os_ver() {
        return null;
    }

    public int sdk_int() {
        return 0;
    }

    public String dev_model() {
        return null;
    }

    public String dev_fac() {
        return null;
    }

    public String channel() {
        return null;
    }

    public String aid() {
        return null;
    }

    public String umid() {
        return null;
    }

    public void directorInitSuccess() {
        // Do Nothing.
    }

    public void exit() {
    }

    /**
     * Always reports no network. needReConnect, isVPN and isProxy likewise always report false.
     */
    public boolean isNetworkAvailable() { return false;}

    public String network() {
        return null;
    }

    public void putString(String key, String value) {
    }

    /**
     * defaultVal is ignored, so the result is null even when a default is supplied. putString
     * stores nothing for this method to find.
     */
    public String getString(String key, String defaultVal) {
        return null;
    }

    public void showLoading() {
    }

    public void hideLoading() {
    }

    public void oneKeyShare(String postfix) {
    }

    public boolean isVPN() { return false;}
    public boolean isProxy() {return false;}
    public String hash() {
        return null;
    }
    public String lang() {
        return null;
    }
    public boolean needReConnect() { return false;}

    public void showInterstitialAd(String event) {
    }

    /**
     * Always false, so any check of interstitial preload success never passes.
     */
    public boolean isPreLoadInterstitialAdSuccess(String event) { return false;}

    public void preLoadInterstitialAd(String event){
    }

    public void showVideoAd(String event) {
    }

    public void preLoadVideoAd(String event){
    }

    /**
     * Always false for video ads too.
     */
    public boolean isPreLoadVideoAdSuccess(String event) {return false;}

    public void showBottomBannerAd() {
    }

    public void hideBottomBannerAd() {
    }

    public void logD(String message){

    }

    public void toFeedbackEmail(String param) {
    }

    public boolean debug() {
        return false;
    }

    public void googleLogin() {
    }

    public void facebookLogin() {
    }

    public void accountKitTokenCheck(String adn) {
    }

    public boolean firebaseIsLogin() {
        return false;
    }

    public void getFirebaseUserInfo() {
    }

    public String getFirebaseToken() {
        return null;
    }

    public void firebaseSignOut() {
    }

    public void openOffWall(String param) {
    }

    public void openWebPage(String param) {
    }

    public void openAppInGooglePlay(String param) {
    }

    public void sendUID(String param) {
    }

    public void copy(String param) {
    }

    public void onEvent(String param) {
    }

    public void onEventParam(String event, String param) {
    }

    public void onEventTime(String event, int time) {
    }

    public void toast(String param) {
    }

    public void update(String param) {
    }

    public void logV(String message){

    }
}
