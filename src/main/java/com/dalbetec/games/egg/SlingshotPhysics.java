package com.dalbetec.games.egg;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.a.s;
import com.badlogic.gdx.physics.box2d.a.t;

/**
 * Two dynamic arms, each with one edge fixture, jointed to a host body and placed from a
 * platform's area.
 */
public class SlingshotPhysics {
    Body leftArm, rightArm, hostBody;
    s leftJoint, rightJoint;
    World world;
    /**
     * The arms sit width/armSpacing either side of the centre: width 3.8 gives an offset of 1.0.
     */
    float armSpacing= 3.8f;
    float armAngleDegrees= 40f;

    public SlingshotPhysics(World world) {
        this.world= world;
    }

    private Body createArmBody(float x, float y, float angle) {
        BodyDef definition= new BodyDef();
        definition.a_4 = BodyDef.BodyType.DynamicBody;
        definition.b.a(x, y);
        // Degrees to radians (pi/180): 40 degrees gives about 0.698 radians.
        definition.c= 0.017453292f*angle;
        return world.a(definition);
    }

    private s createJoint(Body armBody, Body hostBody) {
        t jointDef= new t();
        // The joint anchor is the arm's own position, so the arm turns about its centre.
        jointDef.a(armBody, hostBody,
                new Vector2(armBody.a().d,
                        armBody.a().e));
        return (s)world.a(jointDef);
    }

    private void addArmEdge(float width, Body arm) {
        FixtureDef f= new FixtureDef();
        EdgeShape eshape= new EdgeShape();
        // Horizontal edge centred on the body origin; the body angle sets its tilt.
        eshape.a(-width / 2f, 0, width / 2f, 0);
        f.a= eshape;
        arm.a(f);
        f.a.a();
    }

    private void destroyJoint(s joint) {
        if (joint != null) {
            world.a(joint);
        }
    }

    void createArms(Rectangle rectangle) {
        float width = GameScreen.toWorld(rectangle.width);
        // The arm length is 60% of the area's width in world units.
        float length= width*0.6f;
        Vector2 center= rectangle.getCenter(new Vector2());
        center= GameScreen.vectorToWorld(center);
        // Uses the same filter values as BallBody.disableCollisions.
        Filter filter= new Filter();
        filter.a = 0x0001;
        filter.c = 0x0002 ;
        filter.b = 0;

        // The left arm is tilted by -40 degrees and the right arm by +40 degrees.
        leftArm = createArmBody(center.d - width / armSpacing, center.e, -1*armAngleDegrees);
        addArmEdge(length, leftArm);
        leftArm.d().a(0).a(filter);

        rightArm = createArmBody(center.d + width / armSpacing, center.e, armAngleDegrees);
        addArmEdge(length, rightArm);
        rightArm.d().a(0).a(filter);
        
    }

    /**
     * Old joints are destroyed before new ones are made, so an arm is never jointed twice. On the
     * first call both joints are null and are skipped.
     */
    void connectTo(Body hostBody) {
        this.hostBody= hostBody;
        destroyJoint(leftJoint);
        destroyJoint(rightJoint);
        rightJoint = createJoint(rightArm, hostBody);
        leftJoint = createJoint(leftArm, hostBody);
    }

    /**
     * createArms must have run first. Each arm is moved and turned in one call, with the angle
     * converted to radians here.
     */
    void updateArms(PlatformRectangle rectangle) {
        Rectangle platformRect= rectangle.getPlatform().area;
        float width= GameScreen.toWorld(platformRect.width);
        Vector2 center= platformRect.getCenter(new Vector2());
        center= GameScreen.vectorToWorld(center);

        leftArm.a(center.d - width / armSpacing, center.e, -1*armAngleDegrees*0.017453292f);
        rightArm.a(center.d + width / armSpacing, center.e, armAngleDegrees*0.017453292f);
        connectTo(rectangle.getBody());
    }
}
