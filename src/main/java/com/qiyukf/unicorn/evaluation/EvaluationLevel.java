/*
 * Pairs a level's display name with the drawable resource for its icon in the rating row.
 */
package com.qiyukf.unicorn.evaluation;

final class EvaluationLevel {
    private String text;
    private int resId;

    public EvaluationLevel(String text, int resId) {
        this.text = text;
        this.resId = resId;
    }

    public final String getText() {
        return text;
    }

    public final int getResId() {
        return resId;
    }
}
