/*
 * Application subclass that activates the AppMetrica SDK at process start, using an API key from
 * string resources, and turns on automatic activity tracking.
 */
package com.ixrilio.minecraft_fnaf_game_mod;

import android.app.Application;

import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

public class AppZacoMtric extends Application {

    @Override
    public void onCreate() {
        // Activation runs here, before any activity is created, so tracking also covers the first
        // screen.
        super.onCreate();
        // Создание расширенной конфигурации библиотеки.
        YandexMetricaConfig.Builder configBuilder = YandexMetricaConfig.newConfigBuilder(getString(R.string.zacometrrcodd));


        // Инициализация AppMetrica SDK.
        YandexMetrica.activate(getApplicationContext(), configBuilder.build());
        // Отслеживание активности пользователей.
        YandexMetrica.enableActivityAutoTracking(this);
    }
}
