package com.velderex.dreamcrushers.Arcade;

import java.util.List;

/**
 * One round of arcade level 5: the cells 1 to 9 in the order the shape appears in them, and the
 * shape.
 */
public class Game5 {

    /**
     * Cell numbers 1 to 9 in reveal order, which is also the order the player must tap them.
     */
    private List<Integer> shape_order;
    private ShapeEnum shapeEnum;

    public Game5(List<Integer> shape_order, ShapeEnum shapeEnum) {
        this.shape_order = shape_order;
        this.shapeEnum = shapeEnum;
    }

    public List<Integer> getShape_order() {
        return shape_order;
    }

    public ShapeEnum getShapeEnum() {
        return shapeEnum;
    }
}
