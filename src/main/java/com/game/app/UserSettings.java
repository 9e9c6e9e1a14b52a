/*
 * Holds the saved login name, password and music preference in one shared instance and moves them
 * to and from an Android SharedPreferences file. load fills the fields, using empty strings and
 * music on as defaults. save writes the current credentials but takes the music flag from whether
 * background music is playing, not from the stored field.
 */
package com.game.app;

import android.content.SharedPreferences;
import app.help.BackgroundMusic;

public final class UserSettings {
    public static final UserSettings INSTANCE = new UserSettings();
    private String username;
    private String password;
    private boolean musicOn;

    private UserSettings() {
    }

    public final void load() {
        try {
            // Mode 0 is Context.MODE_PRIVATE.
            SharedPreferences settings = GameEngine.getInstance().getContext().getSharedPreferences("wuxiaPro", 0);
            this.username = settings.getString("usr", "");
            this.password = settings.getString("pwd", "");
            this.musicOn = settings.getBoolean("isMusicOn", true);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public final void setCredentials(String login, String pass) {
        this.username = login;
        this.password = pass;
    }

    public final void save() {
        try {
            android.content.SharedPreferences.Editor editor = GameEngine.getInstance().getContext().getSharedPreferences("wuxiaPro", 0).edit();
            editor.putString("usr", username);
            editor.putString("pwd", password);
            editor.putBoolean("isMusicOn", BackgroundMusic.INSTANCE.isPlaying());
            // commit writes the values synchronously on the calling thread.
            editor.commit();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public final boolean isMusicOn() {
        return musicOn;
    }
}
