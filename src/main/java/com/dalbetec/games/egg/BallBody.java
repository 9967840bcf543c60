/*
 * Builds an egg-like dynamic Box2D body from three fixtures and welds it to a host body. create
 * must run first, since it sets body and radius, which attachTo, createJoint and the filter
 * methods all read. attachTo places the body above its host, welds it there, moves its fixtures to
 * group 1 and sets attached to false. disableCollisions moves them to group 2 and sets attached to
 * true. joint holds the current weld so removeJoint can destroy it.
 */
package com.dalbetec.games.egg;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.WeldJoint;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;
import com.dalbetec.games.ui.CenteredSprite;

class BallBody {

    World world;
    Body body;
    float radius;
    WeldJoint joint;
    boolean attached;

    public BallBody(World world) {
        this.world= world;
    }

    private void destroyJoint(WeldJoint joint){
        if (joint != null) world.destroyJoint(joint);
    }

    private void addCircleFixture() {
        FixtureDef circ= new FixtureDef();
        // Adds a circle of radius r centred 1.5r above the body origin, for example centre (0,
        // 1.5) when r = 1; the shape is disposed after createFixture because the fixture keeps its
        // own copy.
        circ.density= 0.4f;
        circ.restitution=0.0f;
        circ.friction = 0.5f;
        CircleShape c= new CircleShape();
        Vector2 offset= new Vector2(0, 1.5f* radius);
        c.setPosition(offset);
        c.setRadius(radius);
        circ.shape= c;
        body.createFixture(circ);
        c.dispose();
    }

    private void addHexagonFixture() {
        FixtureDef hexagon= new FixtureDef();
        // Zero density and friction, so this polygon adds no mass and no grip. For r = 1 the
        // vertices are (±1.936, 0), (±1.5, 1.5) and (±0.714, 2.2), since sqrt(3.75) ≈ 1.936 and
        // sqrt(0.51) ≈ 0.714; shiftY is reused as an x value.
        hexagon.density= 0f;
        hexagon.restitution=0;
        hexagon.friction =0;

        PolygonShape shape= new PolygonShape();
        float extremeX= (float)(radius*Math.sqrt(3.75));
        float midX= (float)(radius*Math.sqrt(0.51));
        float shiftY= radius*1.5f;
        Vector2[] vertices= new Vector2[6];
        vertices[0]= new Vector2(-extremeX,0);
        vertices[1]= new Vector2(-shiftY,radius*1.5f);
        vertices[2]= new Vector2(-midX,radius*2.2f);
        vertices[3]= new Vector2(midX,radius*2.2f);
        vertices[4]= new Vector2(shiftY,radius*1.5f);
        vertices[5]= new Vector2(extremeX,0);

        shape.set(vertices);
        hexagon.shape= shape;
        body.createFixture(hexagon);
        shape.dispose();
    }

    void disableCollisions() {
        Filter filter= new Filter();
        filter.categoryBits = 0x0001;
        filter.groupIndex = 0x0002;
        // maskBits 0 stops collisions by category, but Box2D still lets fixtures that share a
        // positive groupIndex collide, so these fixtures can still meet others in group 2, such as
        // the slingshot arms.
        filter.maskBits = 0;

        for (Fixture f: body.getFixtureList()) {
            f.setFilterData(filter);
        }

        attached= true;
    }

    public void attachTo(Body oldBody) {
        Vector2 pos= oldBody.getPosition();
        // The body is moved before createJoint because the weld is anchored at the body's current
        // position and keeps this offset: toWorld(1.425) plus half a radius above the host.
        body.setTransform(pos.x, pos.y+GameScreen.toWorld(1.425f)+0.5f*radius, 0);
        createJoint(oldBody);

        // Unlike disableCollisions, this filter gives groupIndex the value 0x0001.
        Filter filter= new Filter();
        filter.categoryBits = 0x0001;
        filter.groupIndex = 0x0001;
        filter.maskBits = 0;

        for (Fixture f: body.getFixtureList()) {
            f.setFilterData(filter);
        }
        attached= false;
    }

    public void create(CenteredSprite holder) {
        // radius = toWorld(1.9125) / 2, and the body starts half a radius above the holder
        // sprite's centre, converted from pixels.
        float diameter= GameScreen.toWorld(1.9125f);
        this.radius= diameter/2f;
        BodyDef def= new BodyDef();
        def.type = BodyDef.BodyType.DynamicBody;
        def.position.set(GameScreen.toWorld(holder.getX()+holder.getWidth()/2f),
                GameScreen.toWorld(holder.getY()+holder.getHeight()/2f)+radius*0.5f);
        body= world.createBody(def);
        CircleShape centralFixture= new CircleShape();
        // This circle's radius is the full diameter, 2r, centred 0.5r below the origin, so with
        // density 1.9 it carries most of the body's mass.
        centralFixture.setRadius(diameter);
        Vector2 offset= new Vector2(0,-0.5f*radius );
        centralFixture.setPosition(offset);
        FixtureDef elFix= new FixtureDef();
        elFix.shape= centralFixture;
        elFix.density= 1.9f;
        elFix.friction = 0.5f;
        elFix.restitution=0;

        body.createFixture(elFix);
        centralFixture.dispose();

        addCircleFixture();
        addHexagonFixture();
    }

    void removeJoint() {
        destroyJoint(joint);
        // Clearing the field keeps a second call from destroying the same joint twice.
        joint= null;
    }

    public void createJoint(Body hostBody) {
        WeldJointDef jointDef= new WeldJointDef();
        // Any weld already in joint is not destroyed here; the field is replaced, so removeJoint
        // reaches only the newest one.
        jointDef.initialize(body, hostBody, new Vector2(body.getPosition().x, body.getPosition().y));
        joint=(WeldJoint)world.createJoint(jointDef);
    }
}
