package com.zenmefen.tank.volumecalculation;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ShapeUtil {

    /**
     * The title of each calculator, indexed by the "pos" extra that MainActivity passes to it.
     */
    public static String[] shapeNames = {
            "Vertical cylinder",
            "Horizontal cylinder",
            "Rectangular tank",
            "Cylinder with cone bottom",
            "Cylinder with frustum bottom",
            "Cylinder with dome bottom",
            "Horizontal oval tank",
            "Rectangular tank with pyramid bottom"
    };

    /** Whether Double.parseDouble can read the text: "", "-", "." and "-." are not numbers. */
    public static boolean isNumber(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
