package com.velderex.dreamcrushers.Arcade;

/**
 * One puzzle of arcade level 4: num1 and num2, the total and the operation that makes it.
 */
public class Game4 {

    private int num1, num2, total;
    private MathOperation correct_operation;

    /**
     * total must equal num1 op num2. For DIVIDE this means total times num2 is num1, as in 12, 3,
     * 4.
     */
    public Game4(int num1, int num2, int total, MathOperation correct_operation) {
        this.num1 = num1;
        this.num2 = num2;
        this.total = total;
        this.correct_operation = correct_operation;
    }

    public int getNum1() {
        return num1;
    }

    public int getNum2() {
        return num2;
    }

    public int getTotal() {
        return total;
    }

    public MathOperation getCorrect_operation() {
        return correct_operation;
    }
}
