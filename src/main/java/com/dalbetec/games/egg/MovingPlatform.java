/*
 * Drives a kinematic sensor box that follows a pixel rectangle and shuttles between x and y
 * limits. The first setArea call creates the body and sets the limits and the velocity from
 * parameters; later calls only move the body to the rectangle's centre. update is then called each
 * frame: it starts the motion once and turns the velocity at each limit. Until setArea has run,
 * body is null and update does nothing.
 */
package com.dalbetec.games.egg;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

public class MovingPlatform {

    Rectangle area;
    private Body body;
    float[] parameters;
    boolean started;

    /**
     * Limits are in world units; only the y limits are shifted by baseOffset.
     */
    private float minX;
    float minY, maxY, maxX;
    private Vector2 velocity;
    World world;
    int index;

    float baseOffset;

    public MovingPlatform(float[] params, World world, int index, float baseOffset) {
        parameters= params;
        started = false;
        this.world= world;
        this.index= index;
        this.baseOffset= baseOffset;
    }

    private void setXBounds(float min, float max) {
        minX= GameScreen.toWorld(min);
        maxX= GameScreen.toWorld(max);
    }

    private void setYBounds(float min, float max) {
        // With baseOffset 500, min 0 and max 100, minY = toWorld(500) and maxY = toWorld(600).
        minY= GameScreen.toWorld(baseOffset+min);
        maxY= GameScreen.toWorld(baseOffset+max);
    }

    private void createBody(){
        BodyDef def= new BodyDef();
        def.type = BodyDef.BodyType.KinematicBody;
        Vector2 center= new Vector2();
        center = area.getCenter(center);
        center = GameScreen.vectorToWorld(center);
        float w= area.width;
        float h= area.height;
        w = GameScreen.toWorld(w);
        h = GameScreen.toWorld(h);
        def.position.set(center.x, center.y);
        PolygonShape shape= new PolygonShape();
        shape.setAsBox(w / 2f, h / 2f);
        FixtureDef f= new FixtureDef();
        f.shape= shape;
        // A sensor reports contacts without pushing other bodies, and a kinematic body moves only
        // by the velocity set on it.
        f.isSensor= true;
        body=world.createBody(def);
        body.createFixture(f);
        shape.dispose();
    }

    private void applyVelocity() {
        body.setLinearVelocity(velocity);
    }

    private void applyReverseVelocity() {
        body.setLinearVelocity(velocity.x * -1, velocity.y * -1);
    }

    void update() {
        if (body != null) {
            Vector2 pos= body.getPosition();
            if (!started) {
                body.setLinearVelocity(velocity);
                started = true;
            }
            // At an x limit the whole velocity is set, with its x sign pointing back inside: +|vx|
            // at minX and -|vx| at maxX. The y part flips along with it, so velocity (2, 1) at
            // maxX gives (-2, -1) until a y limit sets y again.
            if (pos.x <= minX) {
                if (velocity.x >= 0) {
                    applyVelocity();
                }else {
                    applyReverseVelocity();
                }
            }else if (pos.x >= maxX) {
                if (velocity.x >= 0) {
                    applyReverseVelocity();
                }else {
                    applyVelocity();
                }
            }
            // The y check turns only the y velocity and keeps the current x one, so it never undoes
            // an x turn, even when both y limits are equal and it runs every frame.
            float vx = body.getLinearVelocity().x;
            // Below minY the y speed becomes +|vy| and above maxY it becomes -|vy|; between the
            // limits it is left as it is.
            if (pos.y <= minY) {
                if (velocity.y >= 0) {
                    body.setLinearVelocity(vx, velocity.y);
                }else{
                    body.setLinearVelocity(vx, -velocity.y);
                }
            }else if (pos.y >= maxY) {
                if (velocity.y >= 0) {
                    body.setLinearVelocity(vx, -velocity.y);
                }else{
                    body.setLinearVelocity(vx, velocity.y);
                }
            }
        }
    }

    void setArea(Rectangle area) {
        this.area= area;
        //parameters index 2-> xOffset0, 3->xOffset1, 4->yOffset0, 5-> yOffset1, 6-> xVelocity, 7->yVelocity
        if (body== null){
            // Equal x offsets mean a fixed platform: parameters[2] = parameters[3] = 0 gives a
            // zero velocity even when parameters[7] is not zero.
            Vector2 velocity= parameters[2]==parameters[3]?new Vector2():new Vector2(parameters[6], parameters[7]);
            // body is created on the first call, so later setArea calls take the else branch and
            // keep these limits and this velocity.
            createBody();
            setXBounds(parameters[2], parameters[3]);
            setYBounds(parameters[4], parameters[5]);
            setInitialVelocity(velocity);
        }else{
            Vector2 center= area.getCenter(new Vector2());
            center= GameScreen.vectorToWorld(center);
            body.setTransform(center, 0);
        }
    }

    public void setVelocity(Vector2 vel) {
        this.velocity= vel;
    }

    Body getBody() {
        return body;
    }

    void setInitialVelocity(Vector2 velocity) {
        // The pixel velocity is converted to world units by the same rule as positions.
        setVelocity(GameScreen.vectorToWorld(velocity));
    }
}
