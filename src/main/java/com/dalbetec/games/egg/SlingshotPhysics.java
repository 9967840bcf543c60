/*
 * Builds the two slingshot arms as dynamic Box2D bodies, each holding one edge, and welds them to
 * a host body. createArms must run first. connectTo then welds both arms, and updateArms moves
 * them to a platform's area and welds them to that platform's body. leftJoint and rightJoint hold
 * the current welds so each reconnect can destroy the old ones.
 */
package com.dalbetec.games.egg;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.WeldJoint;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;

public class SlingshotPhysics {
    Body leftArm, rightArm, hostBody;
    WeldJoint leftJoint, rightJoint;
    World world;
    /**
     * The arms sit width / armSpacing to either side of the centre and tilt by ±armAngleDegrees,
     * an angle in degrees that is converted before use.
     */
    float armSpacing= 3.8f;
    float armAngleDegrees= 40f;

    public SlingshotPhysics(World world) {
        this.world= world;
    }

    private Body createArmBody(float x, float y, float angle) {
        BodyDef definition= new BodyDef();
        definition.type = BodyDef.BodyType.DynamicBody;
        definition.position.set(x, y);
        // BodyDef.angle is in radians, so the degree angle is converted here.
        definition.angle= MathUtils.degreesToRadians*angle;
        return world.createBody(definition);
    }

    private WeldJoint createJoint(Body armBody, Body hostBody) {
        WeldJointDef jointDef= new WeldJointDef();
        jointDef.initialize(armBody, hostBody,
                new Vector2(armBody.getPosition().x,
                        armBody.getPosition().y));
        // The weld is anchored at the arm's current position, so an arm must be moved before it is
        // welded.
        return (WeldJoint)world.createJoint(jointDef);
    }

    private void addArmEdge(float width, Body arm) {
        FixtureDef f= new FixtureDef();
        EdgeShape eshape= new EdgeShape();
        eshape.set(-width / 2f, 0, width / 2f, 0);
        f.shape= eshape;
        arm.createFixture(f);
        // The shape is disposed once the fixture is created, since the fixture keeps its own copy.
        f.shape.dispose();
    }

    private void destroyJoint(WeldJoint joint) {
        if (joint != null) {
            world.destroyJoint(joint);
        }
    }

    void createArms(Rectangle rectangle) {
        float width = GameScreen.toWorld(rectangle.width);
        // For a world-unit width of 3.8, the arms sit 1 unit to either side of the centre, and
        // each edge runs from -1.14 to 1.14, since length = 0.6 × 3.8 = 2.28.
        float length= width*0.6f;
        Vector2 center= rectangle.getCenter(new Vector2());
        center= GameScreen.vectorToWorld(center);
        Filter filter= new Filter();
        filter.categoryBits = 0x0001;
        // Same filter as BallBody.disableCollisions: group 2 with no mask bits, so in Box2D the
        // arms collide only with fixtures that share group 2.
        filter.groupIndex = 0x0002 ;
        filter.maskBits = 0;

        leftArm = createArmBody(center.x - width / armSpacing, center.y, -1*armAngleDegrees);
        addArmEdge(length, leftArm);
        leftArm.getFixtureList().get(0).setFilterData(filter);

        rightArm = createArmBody(center.x + width / armSpacing, center.y, armAngleDegrees);
        addArmEdge(length, rightArm);
        rightArm.getFixtureList().get(0).setFilterData(filter);
        
    }

    void connectTo(Body hostBody) {
        this.hostBody= hostBody;
        // Old welds are destroyed first, so an arm is never welded to two hosts at once.
        destroyJoint(leftJoint);
        destroyJoint(rightJoint);
        rightJoint = createJoint(rightArm, hostBody);
        leftJoint = createJoint(leftArm, hostBody);
    }

    void updateArms(PlatformRectangle rectangle) {
        Rectangle platformRect= rectangle.getPlatform().area;
        float width= GameScreen.toWorld(platformRect.width);
        Vector2 center= platformRect.getCenter(new Vector2());
        center= GameScreen.vectorToWorld(center);

        // setTransform takes radians, unlike the degree argument of createArmBody; the arms are
        // moved before connectTo so the new welds keep this pose.
        leftArm.setTransform(center.x - width / armSpacing, center.y, -1*armAngleDegrees*MathUtils.degreesToRadians);
        rightArm.setTransform(center.x + width / armSpacing, center.y, armAngleDegrees*MathUtils.degreesToRadians);
        connectTo(rectangle.getBody());
    }
}
