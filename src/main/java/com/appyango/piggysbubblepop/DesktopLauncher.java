/*
 * Starts the game on the LWJGL3 desktop backend in a 480x800 window, passing it a
 * PrintingAdHandler that prints each ad request to standard output.
 */
package com.appyango.piggysbubblepop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import handlers.PrintingAdHandler;

/**
 * Desktop start: a portrait 480x800 window.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setWindowedMode(480, 800);
        new Lwjgl3Application(new MyGame(new PrintingAdHandler()), config);
    }
}
