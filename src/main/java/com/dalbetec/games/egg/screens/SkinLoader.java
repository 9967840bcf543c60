/*
 * Builds scene2d skins from a texture atlas, with an optional JSON style file read as an internal
 * file.
 */
package com.dalbetec.games.egg.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class SkinLoader {

  static FileHandle internalFile(String path) {
    return Gdx.files.internal("" + path);
  }

  public static Skin loadSkin (String skinFilename, String atlasFilename)
  {
    // A null skin file gives a skin holding only atlas regions and no widget styles.
    if (skinFilename == null) {
      return new Skin (new TextureAtlas ("" + atlasFilename));
    }

    return new Skin (SkinLoader.internalFile(skinFilename), new TextureAtlas(
        "" + atlasFilename));
  }

  public static Skin loadSkinByName (String baseName) {
    // For example, "level" loads level.json and level.atlas.
    return loadSkin (baseName + ".json", baseName + ".atlas");
  }
}
