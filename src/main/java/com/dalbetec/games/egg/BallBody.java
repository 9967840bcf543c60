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
import com.badlogic.gdx.physics.box2d.a.s;
import com.badlogic.gdx.physics.box2d.a.t;
import com.dalbetec.games.ui.CenteredSprite;

/**
 * Ball body built from three fixtures: a central circle, a smaller circle above it and a six-point
 * polygon cap. It can be jointed to a host body.
 */
class BallBody {

    World world;
    Body body;
    float radius;
    s joint;
    boolean attached;

    public BallBody(World world) {
        this.world= world;
    }

    private void destroyJoint(s joint){
        if (joint != null) world.a(joint);
    }

    private void addCircleFixture() {
        FixtureDef circ= new FixtureDef();
        circ.d= 0.4f;
        circ.c=0.0f;
        circ.b = 0.5f;
        CircleShape c= new CircleShape();
        // The circle centre sits 1.5 radii above the body origin.
        Vector2 offset= new Vector2(0, 1.5f* radius);
        c.a(offset);
        c.a(radius);
        circ.a= c;
        body.a(circ);
        c.a();
    }

    private void addHexagonFixture() {
        FixtureDef hexagon= new FixtureDef();
        hexagon.d= 0f;
        hexagon.c=0;
        hexagon.b =0;

        PolygonShape shape= new PolygonShape();
        // extremeX is about 1.936 radii and midX about 0.714 radii. With radius 1 the points are
        // (-1.94,0), (-1.5,1.5), (-0.71,2.2), (0.71,2.2), (1.5,1.5), (1.94,0), mirrored about the
        // y axis.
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

        shape.a(vertices);
        hexagon.a= shape;
        body.a(hexagon);
        shape.a();
    }

    /**
     * Gives every fixture the same filter values as the slingshot arms.
     */
    void disableCollisions() {
        Filter filter= new Filter();
        filter.a = 0x0001;
        filter.c = 0x0002;
        filter.b = 0;

        for (Fixture f: body.d()) {
            f.a(filter);
        }

        body.d();
        attached= true;
    }

    /**
     * The ball is placed toWorld(1.425) + 0.5*radius above the old body before the joint is made,
     * so the joint anchor is that new position.
     */
    public void attachTo(Body oldBody) {
        Vector2 pos= oldBody.a();
        body.a(pos.d, pos.e+GameScreen.toWorld(1.425f)+0.5f*radius, 0);
        createJoint(oldBody);

        // Unlike disableCollisions, this filter gives field c the value 0x0001.
        Filter filter= new Filter();
        filter.a = 0x0001;
        filter.c = 0x0001;
        filter.b = 0;

        for (Fixture f: body.d()) {
            f.a(filter);
        }
        attached= false;
        oldBody.a().d(body.a());
    }

    public void create(CenteredSprite holder) {
        // The radius is half of toWorld(1.9125) and is shared by the fixtures added below.
        float diameter= GameScreen.toWorld(1.9125f);
        this.radius= diameter/2f;
        BodyDef def= new BodyDef();
        def.a_4 = BodyDef.BodyType.DynamicBody;
        // Starts at the holder's centre, raised by half a radius in world units.
        def.b.a(GameScreen.toWorld(holder.getX()+holder.getWidth()/2f),
                GameScreen.toWorld(holder.getY()+holder.getHeight()/2f)+radius*0.5f);
        body= world.a(def);
        CircleShape centralFixture= new CircleShape();
        centralFixture.a(diameter);
        Vector2 offset= new Vector2(0,-0.5f*radius );
        centralFixture.a(offset);
        FixtureDef elFix= new FixtureDef();
        elFix.a= centralFixture;
        elFix.d= 1.9f;
        elFix.b = 0.5f;
        elFix.c=0;

        body.a(elFix);
        centralFixture.a();

        addCircleFixture();
        addHexagonFixture();
    }

    /**
     * Clearing the field makes a second call do nothing.
     */
    void removeJoint() {
        destroyJoint(joint);
        joint= null;
    }

    /**
     * The anchor is the ball's current position. This overwrites the joint field, so any earlier
     * joint should be removed first with removeJoint.
     */
    public void createJoint(Body hostBody) {
        t jointDef= new t();
        jointDef.a(body, hostBody, new Vector2(body.a().d, body.a().e));
        joint=(s)world.a(jointDef);
    }
}
