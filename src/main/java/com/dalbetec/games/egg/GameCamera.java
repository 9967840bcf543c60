package com.dalbetec.games.egg;

import com.badlogic.gdx.math.Matrix4;

/**
 * All four fields are allocated once in the constructor, so they can be updated in place without
 * further allocation.
 */
class GameCamera extends com.badlogic.gdx.graphics.OrthographicCamera {
    Matrix4 projectionMatrix;
    Matrix4 viewMatrix;
    com.badlogic.gdx.math.Vector3 eyePosition;
    com.badlogic.gdx.math.Vector3 lookDirection;
    GameCamera(){
        projectionMatrix = new Matrix4();
        viewMatrix = new Matrix4();
        eyePosition = new com.badlogic.gdx.math.Vector3();
        lookDirection = new com.badlogic.gdx.math.Vector3();
    }

}
