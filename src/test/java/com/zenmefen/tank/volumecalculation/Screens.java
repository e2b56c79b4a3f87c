package com.zenmefen.tank.volumecalculation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;

/** Opens calculators as a person does, through the launcher's rows, and works their fields. */
class Screens {

    static ListView launcherList() {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        return (ListView) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Taps the launcher's row and returns the intent that it starts. */
    static Intent clickRow(int row) {
        ListView list = launcherList();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return shadowOf((Activity) list.getContext()).getNextStartedActivity();
    }

    static Activity open(int row) throws ClassNotFoundException {
        Intent intent = clickRow(row);
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Types each value into the field of the id before it: fill(screen, R.id.a, "1", R.id.b, "2"). */
    static void fill(Activity screen, Object... idsAndValues) {
        for (int i = 0; i < idsAndValues.length; i += 2) {
            ((EditText) screen.findViewById((Integer) idsAndValues[i])).setText((String) idsAndValues[i + 1]);
        }
    }

    /** Types the value into every field under the view, such as a screen's android.R.id.content. */
    static void fillAll(View view, String value) {
        if (view instanceof EditText) ((EditText) view).setText(value);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            fillAll(((ViewGroup) view).getChildAt(i), value);
        }
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Presses Calculate and checks the filled, empty and total volume and the mass. */
    static void assertResults(Activity screen, String filled, String empty, String total, String mass) {
        screen.findViewById(R.id.calculate).performClick();
        assertEquals(filled, text(screen, R.id.txt1));
        assertEquals(empty, text(screen, R.id.txt2));
        assertEquals(total, text(screen, R.id.txt3));
        assertEquals(mass, text(screen, R.id.txt4));
    }
}
