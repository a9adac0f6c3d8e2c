package com.appyango.piggysbubblepop;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.assets.AssetManager;

import handlers.IActivityRequestHandler;
import states.LoadingScreen;

/**
 * The game: holds the shared asset manager, opens the loading screen and hands ad requests on to
 * the platform's handler.
 */
public class MyGame extends Game {

    public AssetManager manager;

    private final IActivityRequestHandler handler;

    public MyGame(IActivityRequestHandler handler) {
        this.handler = handler;
    }

    @Override
    public void create() {
        manager = new AssetManager();
        setScreen(new LoadingScreen(this));
    }

    public void showAds() {
        handler.showAds(true);
    }

    public void hideAds() {
        handler.showAds(false);
    }

    public void showInterAds() {
        handler.showInterAds();
    }
}
