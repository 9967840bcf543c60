/*
 * Parses hexadecimal color strings into libGDX colors and keeps them in a lookup by name, filled
 * through add() and read through getColor().
 */
package com.dalbetec.games.ui;

import com.badlogic.gdx.graphics.Color;

import java.util.HashMap;

public class ColorPalette {
    public static String mainDarkName = "mainDark";
    public static String greyMiddleName = "grey_middle";
    public static String greyLightName = "grey_light";
    public static String yellowLightName = "yellowLight";
    public static String yellowDarkName = "yellowDark";

    HashMap<String, Color> colors = new HashMap<String, Color>();

    private static float parseHexComponent(String color, int offset) {
        // Each component is two hex digits read at the offset; a string too short for them yields
        // 1.0, so "ff8000" gets alpha 1 and "80" reads as 128/255, about 0.502.
        return color.length() < offset + 2
                ? 1.0f
                : ((float) Integer.valueOf(color.substring(offset, offset + 2), 16)) / 255;
    }

    /// Parses color stored in hexadecimal string format with optional "alpha".
    public static Color parseHex(String hex) {
        // Only the first '#' is removed, wherever it appears.
        final String stringWithoutSharp = hex.replaceFirst("#", "");
        return new Color(
                parseHexComponent(stringWithoutSharp, 0),
                parseHexComponent(stringWithoutSharp, 2),
                parseHexComponent(stringWithoutSharp, 4),
                parseHexComponent(stringWithoutSharp, 6));
    }

    public Color getColor(String name) {
        // A name never added returns null.
        return colors.get(name);
    }

    public void add(String name, String colorHex) {
        Color color = parseHex(colorHex);
        // Adding an existing name replaces its color.
        colors.put(name, color);
    }
}
