/*
 * Application entry point that reads the api_server string resource before the base startup runs.
 */
package com.valviza.app;

public final class Aeon_ extends BaseApplication {

    private void readApiServer() {
        getResources().getString(R.string.api_server);
    }

    @Override
    public void onCreate() {
        readApiServer();
        super.onCreate();
    }
}
