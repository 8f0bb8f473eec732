package com.velderex.dreamcrushers.Arcade;

/**
 * The shapes of arcade level 5.
 */
public enum ShapeEnum {
    /**
     * Each Game5 round pairs one of these with its cell order.
     */
    SQUARE, HEXAGON, TRIANGLE, CIRCLE, STAR
}
