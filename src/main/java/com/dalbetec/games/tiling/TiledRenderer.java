package com.dalbetec.games.tiling;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.a;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

/**
 * Draws each TileElement repeated across the visible area, moving the camera for each tile and
 * restoring it at the end.
 */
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

    /**
     * Releases each tile's resources; the tiles stay in the list.
     */
    public void update() {
        for (TileElement element: tiles) {
            element.dispose();
        }
    }

    /**
     * The camera matrix, position and zoom are saved first because the loop moves the camera for
     * every tile; the end of this method restores them so later drawing sees the original view.
     */
    public void draw(OrthographicCamera camera, a batch) {
        transform.a(camera.f_3);
        clipBounds.a(camera.a);
        savedZoom= camera.m;

        for (int i=0; i<tiles.b; i++) {
            TileElement tile= tiles.a(i);
            // Each tile places the camera from the saved position combined with its bounds,
            // keeping the saved z.
            Vector2 viewBounds= new Vector2(clipBounds.a, clipBounds.b);
            camera.a.a(viewBounds.c(tile.getBounds()), clipBounds.c);
            camera.a();
            batch.a(camera.f_3);

            // In repeat mode the start snaps to the tile grid at the view's left edge: edge 250
            // with tile width 100 gives 200. The int cast truncates toward zero.
            float startingXPos= tile.getHorizontalMode().equals(TileElement.TileMode.single)? 0f:(int) ((camera.a.a-camera.j*0.5f*camera.m)/tile.getTileWidth())*tile.getTileWidth();
            // Shifts by the fractional part of bounds.x times half the viewport width: bounds.x
            // 0.25 and width 800 give 0.75*400 = 300. Whole-number bounds give no shift.
            startingXPos-= Math.abs((1-tile.getBounds().d)%1) * camera.j*0.5f;
            // The do-while draws a single-mode tile once, if it is visible.
            do {
                float startingYPos = tile.getVerticalMode().equals(TileElement.TileMode.single)? 0f:(int) ((camera.a.b - camera.k * 0.5f * camera.m) / tile.getTileHeight()) * tile.getTileHeight();
                startingYPos -= ((1 - tile.getBounds().e) % 1 * camera.k * 0.5f);

                int drawOrder = 1;
                //tiles overlap: each drawn tile is placed slightly lower than the previous one
                do {
                    // Draws only when the tile's cell overlaps the view, whose half extents are
                    // scaled by zoom.
                    if (!(camera.a.a - (camera.j * camera.m * 0.5f) > startingXPos + tile.getTileWidth()  ||
                            camera.a.a + (camera.j * camera.m * 0.5f) < startingXPos    ||
                            camera.a.b - (camera.k * camera.m * 0.5f) > startingYPos + tile.getTileHeight() ||
                            camera.a.b + (camera.k * camera.m * 0.5f) < startingYPos)) {

                        // drawOrder restarts at 1 for each column, so the third tile drawn in a
                        // column sits 0.3 lower.
                        tile.draw(batch, startingXPos, startingYPos-drawOrder*0.1f);
                        drawOrder++;
                    }
                    startingYPos += tile.getTileHeight();
                }while (!tile.getVerticalMode().equals(TileElement.TileMode.single) && startingYPos < camera.a.b+(camera.k*camera.m*0.5f));

                startingXPos+= tile.getTileWidth();
            }while (!tile.getHorizontalMode().equals(TileElement.TileMode.single) && startingXPos < camera.a.a+(camera.j*camera.m*0.5f));

        }

        // Restores the saved camera state and batch matrix.
        camera.f_3.a(transform);
        camera.a.a(clipBounds);
        camera.m= savedZoom;
        camera.a();
        batch.a(camera.f_3);
    }

    /**
     * Draw order follows insertion order.
     */
    public void addTiles(TileElement... tile) {
        tiles.a(tile);
    }
}
