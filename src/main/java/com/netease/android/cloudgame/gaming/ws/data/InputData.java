package com.netease.android.cloudgame.gaming.ws.data;

import androidx.annotation.NonNull;

/**
 * The "input" message: one input command, its values joined by spaces (e.g. "131 1").
 */
public class InputData extends Data {

    public final String input;

    public InputData(String input) {
        this.input = input;
    }

    @Override
    public String getOperate() {
        return "input";
    }

    @NonNull
    @Override
    public String toString() {
        return getObject("input", input).toString();
    }
}
