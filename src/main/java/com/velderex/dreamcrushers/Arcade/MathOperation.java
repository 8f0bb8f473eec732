package com.velderex.dreamcrushers.Arcade;

/**
 * The four signs of arcade level 4, in the order of its tiles action1 to action4.
 */
public enum MathOperation {
    /**
     * The declaration order matches tiles action1 to action4, so reordering changes which tile is
     * which.
     */
    ADDITION, SUBTRACTION, MULTIPLY, DIVIDE
}
