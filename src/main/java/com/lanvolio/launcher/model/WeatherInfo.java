/*
 * Immutable holder for one weather reading, kept as strings. Util.RetriveWeatherInfo builds it
 * from the cached reply. temprature holds main.temp unconverted, location holds the place name,
 * and the last two hold the first weather entry's main text and icon code.
 */
package com.lanvolio.launcher.model;

/**
 * The current weather: temperature in kelvin, place, condition and the condition's icon code.
 */
public class WeatherInfo {
    private final String temprature, location, weatherConditiongString, weatherIcon;

    public WeatherInfo(String temprature, String location, String weatherConditiongString, String weatherIcon) {
        this.temprature = temprature;
        this.location = location;
        this.weatherConditiongString = weatherConditiongString;
        this.weatherIcon = weatherIcon;
    }

    public String getTemprature() {
        return temprature;
    }

    public String getLocation() {
        return location;
    }

    public String getWeatherConditiongString() {
        return weatherConditiongString;
    }

    public String getWeatherIcon() {
        return weatherIcon;
    }
}
