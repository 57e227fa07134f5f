/*
 * Holds one flake's drawing state: the Builder collects all five values, build passes the builder
 * to the private constructor, and afterwards only x and y can change, through their setters.
 */
package app.model;

/**
 * One flake of SnowView: its position moves with each frame; scale, speed and colour stay.
 */
public class Snowflake {

    private float x;
    private float y;
    private final float scale;
    private final float speed;
    private final int color;

    /**
     * The builder's values are copied here, so later calls on the builder don't change a flake
     * that is already built.
     */
    private Snowflake(Builder builder) {
        x = builder.x;
        y = builder.y;
        scale = builder.scale;
        speed = builder.speed;
        color = builder.color;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getScale() {
        return scale;
    }

    public float getSpeed() {
        return speed;
    }

    public int getColor() {
        return color;
    }

    /**
     * Any value left unset stays 0, so a flake built without setScale or setSpeed has scale and
     * speed 0; each setter returns the builder so calls can be chained.
     */
    public static class Builder {
        private float x;
        private float y;
        private float scale;
        private float speed;
        private int color;

        public Builder setX(float x) {
            this.x = x;
            return this;
        }

        public Builder setY(float y) {
            this.y = y;
            return this;
        }

        public Builder setScale(float scale) {
            this.scale = scale;
            return this;
        }

        public Builder setSpeed(float speed) {
            this.speed = speed;
            return this;
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public Snowflake build() {
            return new Snowflake(this);
        }
    }
}
