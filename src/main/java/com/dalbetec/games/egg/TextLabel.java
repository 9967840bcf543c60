/*
 * Draws one string as a scene2d widget with a bitmap font read from fonts/blf.fnt. The font
 * texture and shader are static, so every instance shares them. Each instance still builds its own
 * BitmapFont over that texture, and its font scale is applied both to the font data and to the
 * shader.
 */
package com.dalbetec.games.egg;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;

public class TextLabel extends Widget {
    private boolean wrap;
    private int align;
    private float alpha;
    private String text;

    private float fontScale;
    BitmapFont font;

    /**
     * Loaded once, by the first constructor that finds the field null, and reused by every later
     * instance.
     */
    static Texture fontTexture;
    static ShaderProgram fontShader;

    public TextLabel(String text, float scale) {
        this.text = text;
        if(fontTexture == null) {
            loadTexture();
        }

        if(fontShader == null) {
            loadShader();
        }

        font = new BitmapFont(Gdx.files.internal("fonts/blf.fnt"), new TextureRegion(fontTexture), false);
        setFontScale(scale);
    }

    /**
     * A failed compile is logged, not thrown, and the uncompiled program stays in the static
     * field.
     */
    private void loadShader() {
        fontShader = new ShaderProgram(Gdx.files.internal("shaders/font.vert"), Gdx.files.internal("shaders/font.frag"));
        if (!fontShader.isCompiled()) {
            Gdx.app.error("fontShader", "compilation failed:\n" + fontShader.getLog());
        }
    }

    private static void loadTexture() {
        fontTexture = new Texture(Gdx.files.internal("fonts/blf.png"));
        fontTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }

    public String getText() {
        return text;
    }

    public void setAlpha(float i) {
        alpha = i;
    }

    public void setAlign(int i) {
        align = i;
    }

    /**
     * Installs the font shader, passes fontScale as u_scale, draws the text at x, y, then restores
     * the batch's default shader with setShader(null).
     */
    public void drawText(Batch batch, float parentAlpha, float x, float y, float fontAlpha, int align, boolean wrap) {
        super.draw(batch, parentAlpha);
        batch.setShader(fontShader);
        fontShader.setUniformf("u_scale", fontScale);

        font.draw(batch, getText(), x, y);
        batch.setShader(null);
    }

    /**
     * Scales the font data and zeroes its top and bottom padding; the same value reaches the
     * shader in drawText.
     */
    public void setFontScale(float fontScale) {
        this.fontScale = fontScale;
        font.getData().setScale(fontScale);
        font.getData().padBottom = 0;
        font.getData().padTop = 0;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        drawText(batch, parentAlpha, getX(), getY(), alpha, align, wrap);
    }

    @Override
    public void setColor(Color color) {
        super.setColor(color);

        font.setColor(color);
    }
}
