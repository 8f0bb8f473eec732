package com.velderex.dreamcrushers.Arcade;

/**
 * One round of arcade level 2: three other colour resource ids, each painted on two tiles, and
 * the target colour painted on three.
 */
public class Game2 {

    private int color1, color2, color3;
    /**
     * Three tiles show this colour and two show each of the others, filling all nine tiles.
     */
    private int correct_color;

    public Game2(int color1, int color2, int color3, int correct_color) {
        this.color1 = color1;
        this.color2 = color2;
        this.color3 = color3;
        this.correct_color = correct_color;
    }

    public int getColor1() {
        return color1;
    }

    public int getColor2() {
        return color2;
    }

    public int getColor3() {
        return color3;
    }

    public int getCorrect_color() {
        return correct_color;
    }
}
