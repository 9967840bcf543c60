/*
 * Makes bitmap fonts from TrueType files with libGDX FreeType. generateFont is static and returns
 * an uncached font that the caller must dispose, while createOutlinedFont takes its colours from
 * the ColorPalette and keeps each font in a name-keyed map that dispose() frees and empties.
 */
package com.dalbetec.games.egg;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.dalbetec.games.ui.ColorPalette;

import java.util.HashMap;

public class FontManager {
    ColorPalette resources;
    HashMap<String, BitmapFont> fonts;

    public FontManager(ColorPalette resources) {
        this.resources = resources;
        fonts = new HashMap<String, BitmapFont>();
    }

    private static int toSize(int size) {
        return size;
    }

    /**
     * Reads fonts/<path>; the generator is disposed once the font exists, since the BitmapFont
     * keeps its own texture. Both filters are Linear for smooth scaling.
     */
    public static BitmapFont generateFont(String path, int size)
    {
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/" + path));
        generator.scaleForPixelHeight(size);
        FreeTypeFontGenerator.FreeTypeFontParameter params = new FreeTypeFontGenerator.FreeTypeFontParameter();
        params.size = toSize(size);

        params.minFilter = Texture.TextureFilter.Linear;
        params.magFilter = Texture.TextureFilter.Linear;

        BitmapFont font = generator.generateFont(params);

        generator.dispose();

        return font;
    }

    /**
     * Looks up by name only; a name never passed to createOutlinedFont returns null.
     */
    BitmapFont getFont(String assetName, Class<BitmapFont> type) {
        return fonts.get(assetName);
    }

    public void dispose() {
        for(BitmapFont font : fonts.values()){
            font.dispose();
        }
        fonts.clear();
    }

    boolean hasFont(String s) {
        return fonts.containsKey(s);
    }

    /**
     * Always reads data/Roboto-Bold.ttf, with a 3-pixel darkGreen border and a textColor2 fill;
     * putting a repeated name replaces its map entry.
     */
    public BitmapFont createOutlinedFont(String name, int size){
        FreeTypeFontGenerator inputGenerator = new FreeTypeFontGenerator(Gdx.files.internal("data/Roboto-Bold.ttf"));

        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = size;
        parameter.borderWidth = 3;
        parameter.borderColor = resources.getColor("darkGreen");
        parameter.color = resources.getColor("textColor2");
        parameter.magFilter = Texture.TextureFilter.Linear;

        BitmapFont font = inputGenerator.generateFont(parameter);
        inputGenerator.dispose();
        fonts.put(name, font);

        return font;
    }

    boolean isReady() {
        return true;
    }

}
