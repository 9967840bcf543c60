/*
 * An OrthographicCamera that also allocates its own projection and view matrices (identity) and
 * eye position and look direction vectors (zero).
 */
package com.dalbetec.games.egg;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

class GameCamera extends OrthographicCamera {
    Matrix4 projectionMatrix;
    Matrix4 viewMatrix;
    Vector3 eyePosition;
    Vector3 lookDirection;
    GameCamera(){
        projectionMatrix = new Matrix4();
        viewMatrix = new Matrix4();
        eyePosition = new Vector3();
        lookDirection = new Vector3();
    }

}
