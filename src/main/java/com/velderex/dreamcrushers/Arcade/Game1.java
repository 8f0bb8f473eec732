package com.velderex.dreamcrushers.Arcade;

/**
 * One prompt of arcade level 1: four tile labels, four colour resource ids and the tile (1 to 4)
 * that scores, the one whose word is not its colour.
 */
public class Game1 {

    private String color1text, color2text, color3text, color4text;
    private int color1, color2, color3, color4;
    /**
     * wrong is the tile number 1 to 4, not a 0-based index.
     */
    private int wrong;

    /**
     * colorN is painted on tile N under the label colorNtext. Exactly one tile's label must differ
     * from its colour, or no single tile can score.
     */
    public Game1(String color1text, String color2text, String color3text, String color4text,
                 int color1, int color2, int color3, int color4, int wrong) {
        this.color1text = color1text;
        this.color2text = color2text;
        this.color3text = color3text;
        this.color4text = color4text;
        this.color1 = color1;
        this.color2 = color2;
        this.color3 = color3;
        this.color4 = color4;
        this.wrong = wrong;
    }

    public String getColor1text() {
        return color1text;
    }

    public String getColor2text() {
        return color2text;
    }

    public String getColor3text() {
        return color3text;
    }

    public String getColor4text() {
        return color4text;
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

    public int getColor4() {
        return color4;
    }

    public int getWrong() {
        return wrong;
    }
}
