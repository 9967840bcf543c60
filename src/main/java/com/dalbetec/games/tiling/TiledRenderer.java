/*
 * Draws each TileElement in list order through one shared camera. For each tile it shifts the
 * camera by the tile's bounds, finds where the first copy starts and loops to cover the view on
 * any axis in repeat mode. The camera's matrix, position and zoom are saved at the start and
 * restored at the end, and the batch's projection is reset to match.
 */
package com.dalbetec.games.tiling;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

public class TiledRenderer {

    public Array<TileElement> tiles;
    private Matrix4 transform;
    private Vector3 clipBounds;
    private float savedZoom;

    public TiledRenderer() {
        initialize();
    }

    private void initialize() {
        tiles= new Array<TileElement>();
        clipBounds= new Vector3();
        transform= new Matrix4();
    }

    public void dispose() {
        for (TileElement element: tiles) {
            element.dispose();
        }
    }

    public void draw(OrthographicCamera camera, Batch batch) {
        transform.set(camera.combined);
        clipBounds.set(camera.position);
        savedZoom= camera.zoom;

        for (int i=0; i<tiles.size; i++) {
            TileElement tile= tiles.get(i);
            // A fresh vector built from the saved position keeps the bounds offsets of earlier
            // tiles from adding up.
            Vector2 viewBounds= new Vector2(clipBounds.x, clipBounds.y);
            camera.position.set(viewBounds.add(tile.getBounds()), clipBounds.z);
            camera.update();
            batch.setProjectionMatrix(camera.combined);

            // In repeat mode the start snaps down to a multiple of the tile width: camera x 500,
            // viewport 800 and tile width 300 give (500 − 400) / 300 = 0.33, cast to 0, so the
            // start is 0.
            float startingXPos= tile.getHorizontalMode().equals(TileElement.TileMode.single)? 0f:(int) ((camera.position.x-camera.viewportWidth*0.5f*camera.zoom)/tile.getTileWidth())*tile.getTileWidth();
            // For bounds.x 0.5 the start moves left by 0.5 × viewportWidth / 2, and whole-number
            // bounds move it by 0; zoom is not applied here.
            startingXPos-= Math.abs((1-tile.getBounds().x)%1) * camera.viewportWidth*0.5f;
            // The do-while form always makes one pass, which is all that an axis in single mode
            // gets.
            do {
                float startingYPos = tile.getVerticalMode().equals(TileElement.TileMode.single)? 0f:(int) ((camera.position.y - camera.viewportHeight * 0.5f * camera.zoom) / tile.getTileHeight()) * tile.getTileHeight();
                // Without Math.abs here, Java's remainder keeps its sign: bounds.y 1.25 gives
                // −0.25, which moves the start up rather than down.
                startingYPos -= ((1 - tile.getBounds().y) % 1 * camera.viewportHeight * 0.5f);

                int drawOrder = 1;
                //tiles overlap: each drawn tile is placed slightly lower than the previous one
                do {
                    // The tile is drawn only when its rectangle overlaps the zoomed view; tiles
                    // that lie fully outside are skipped but still advance the position.
                    if (!(camera.position.x - (camera.viewportWidth * camera.zoom * 0.5f) > startingXPos + tile.getTileWidth()  ||
                            camera.position.x + (camera.viewportWidth * camera.zoom * 0.5f) < startingXPos    ||
                            camera.position.y - (camera.viewportHeight * camera.zoom * 0.5f) > startingYPos + tile.getTileHeight() ||
                            camera.position.y + (camera.viewportHeight * camera.zoom * 0.5f) < startingYPos)) {

                        // drawOrder restarts at 1 for each column and grows only for drawn tiles,
                        // so they sit 0.1, 0.2 and so on lower.
                        tile.draw(batch, startingXPos, startingYPos-drawOrder*0.1f);
                        drawOrder++;
                    }
                    startingYPos += tile.getTileHeight();
                }while (!tile.getVerticalMode().equals(TileElement.TileMode.single) && startingYPos < camera.position.y+(camera.viewportHeight*camera.zoom*0.5f));

                startingXPos+= tile.getTileWidth();
            }while (!tile.getHorizontalMode().equals(TileElement.TileMode.single) && startingXPos < camera.position.x+(camera.viewportWidth*camera.zoom*0.5f));

        }

        // The combined matrix, position and zoom go back to their saved values before the batch's
        // projection is reset.
        camera.combined.set(transform);
        camera.position.set(clipBounds);
        camera.zoom= savedZoom;
        camera.update();
        batch.setProjectionMatrix(camera.combined);
    }

    public void addTiles(TileElement... tile) {
        tiles.addAll(tile);
    }
}
