/*
 * Drives each of the eight calculators the way a user would, opening it from the launcher row
 * through Screens, typing into its fields and pressing Calculate. Each test checks the four result
 * texts, which are filled, empty and total volume plus mass, against values worked out by hand.
 * Volumes appear rounded to four decimals, with litres (m3 times 1000) in brackets, and mass is
 * the filled volume times the density.
 */
package com.zenmefen.tank.volumecalculation;

import static com.zenmefen.tank.volumecalculation.Screens.assertResults;
import static com.zenmefen.tank.volumecalculation.Screens.clickRow;
import static com.zenmefen.tank.volumecalculation.Screens.fill;
import static com.zenmefen.tank.volumecalculation.Screens.launcherList;
import static com.zenmefen.tank.volumecalculation.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.zenmefen.tank.volumecalculation.Activity.Cone2_Calc;
import com.zenmefen.tank.volumecalculation.Activity.Cone_Calc;
import com.zenmefen.tank.volumecalculation.Activity.Cube_Calc;
import com.zenmefen.tank.volumecalculation.Activity.Cylinder_Calc;
import com.zenmefen.tank.volumecalculation.Activity.GCylinder_Calc;
import com.zenmefen.tank.volumecalculation.Activity.GOval_Calc;
import com.zenmefen.tank.volumecalculation.Activity.Hemisphere_Calc;
import com.zenmefen.tank.volumecalculation.Activity.Pyramid_Calc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One test a job: the launcher, then each calculator's four results, worked out by hand. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorsTest {

    @Test
    public void eachLauncherRowOpensItsCalculatorWithItsTitleAndTheArrowGoesBack() throws Exception {
        Class<?>[] expected = {Cylinder_Calc.class, GCylinder_Calc.class, Cube_Calc.class, Cone_Calc.class,
                Cone2_Calc.class, Hemisphere_Calc.class, GOval_Calc.class, Pyramid_Calc.class};
        // The count of 8 must match ShapeUtil.shapeNames and MainActivity.calculators, so adding a
        // shape means growing expected and the loop bound too.
        assertEquals(8, launcherList().getAdapter().getCount());
        for (int row = 0; row < 8; row++) {
            // clickRow only records the intent without starting it, so this checks which class the
            // row targets.
            assertEquals(expected[row].getName(), clickRow(row).getComponent().getClassName());
            // The screen is built from the launcher's own intent, so it receives the "pos" extra
            // it takes its title from.
            AppCompatActivity screen = (AppCompatActivity) open(row);
            assertEquals(ShapeUtil.shapeNames[row], screen.getSupportActionBar().getTitle());
            // The toolbar's arrow goes back to the launcher.
            ViewGroup toolbar = screen.findViewById(R.id.toolbar);
            // The navigation arrow has no id here, so every ImageButton child of the toolbar is
            // clicked to reach it.
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
            }
            // isFinishing being true shows that the arrow called finish, returning to the
            // launcher.
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void verticalCylinder() throws Exception {
        // Area π·1², filled to 1 of 3, so π, 2π and 3π; mass 1000·π.
        Activity screen = open(0);
        fill(screen, R.id.edit_qdiameter, "2", R.id.edit_height, "3", R.id.edit_level, "1", R.id.edit_density, "1000");
        // Numbers are rounded to four places but not padded, so 9424.7780 prints as 9424.778;
        // total 3π gives 9.4248 and empty 3π − π gives 6.2832.
        assertResults(screen, "3.1416 m3 (3141.5927L)", "6.2832 m3 (6283.1853L)", "9.4248 m3 (9424.778L)", "3141.5927 kg");
    }

    @Test
    public void horizontalCylinder() throws Exception {
        // Segment r²·acos(0.5) − 0.5·√(2·0.5 − 0.25) = π/3 − 0.4330 of a unit circle, times length 3.
        Activity screen = open(1);
        fill(screen, R.id.edit_qdiameter, "2", R.id.edit_len, "3", R.id.edit_level, "0.5", R.id.edit_density, "1000");
        // π/3 − 0.4330 = 0.6142, times 3 gives 1.8426; the total is π·1²·3 = 9.4248, so empty is
        // 9.4248 − 1.8426 = 7.5822.
        assertResults(screen, "1.8426 m3 (1842.5545L)", "7.5822 m3 (7582.2234L)", "9.4248 m3 (9424.778L)", "1842.5545 kg");
    }

    @Test
    public void rectangularTank() throws Exception {
        // Filled a·c·level = 2·4·1.5 = 12 of a·b·c = 24; mass 2·12.
        Activity screen = open(2);
        fill(screen, R.id.edt_a, "2", R.id.edit_b, "3", R.id.edit_C, "4", R.id.edit_level, "1.5", R.id.edit_density, "2");
        // Level multiplies a and c, so b acts as the height: total 2·3·4 = 24. A whole result
        // still prints ".0".
        assertResults(screen, "12.0 m3 (12000.0L)", "12.0 m3 (12000.0L)", "24.0 m3 (24000.0L)", "24.0 kg");
    }

    @Test
    public void coneBottomFilledAboveTheCone() throws Exception {
        // Cone π·1²·3/3 = π, plus cylinder π·1²·(4 − 3) filled, of π + π·1²·2 = 3π.
        Activity screen = open(3);
        fill(screen, R.id.edit_qdiameter, "2", R.id.edit_height, "2", R.id.edit_height1, "3", R.id.edit_level, "4",
                R.id.edit_density, "1000");
        // edit_height 2 is the cylinder and edit_height1 3 is the cone, with level measured from
        // the cone's tip, so level 4 puts 4 − 3 = 1 in the cylinder: filled 2π = 6.2832, total 3π,
        // empty π.
        assertResults(screen, "6.2832 m3 (6283.1853L)", "3.1416 m3 (3141.5927L)", "9.4248 m3 (9424.778L)", "6283.1853 kg");
    }

    @Test
    public void frustumBottomFilledAboveTheFrustum() throws Exception {
        // Frustum π·2·(1 + 0.25 + 0.5)/3 = 7π/6, plus π·1²·(3 − 2) filled, of 7π/6 + π·1²·2.
        Activity screen = open(4);
        fill(screen, R.id.edit_dia_1, "2", R.id.edit_dia_2, "1", R.id.edit_height, "2", R.id.edit_cone, "2",
                R.id.edit_level, "3", R.id.edit_density, "1000");
        // Bottom radius 0.5 from dia_2 and top radius 1 from dia_1 over edit_cone 2 give 7π/6 =
        // 3.6652; adding π gives 6.8068, and the total 19π/6 gives 9.9484.
        assertResults(screen, "6.8068 m3 (6806.7841L)", "3.1416 m3 (3141.5927L)", "9.9484 m3 (9948.3767L)", "6806.7841 kg");
    }

    @Test
    public void domeBottomFilledAboveTheDome() throws Exception {
        // A dome 1 high on diameter 2 is a half sphere, 2π/3; plus π·1²·(2.5 − 1) filled, of 2π/3 + π·1²·2.
        Activity screen = open(5);
        fill(screen, R.id.edit_qdiameter, "2", R.id.edit_height, "2", R.id.edit_height1, "1", R.id.edit_level, "2.5",
                R.id.edit_density, "1000");
        // 2π/3 = 2.0944 plus 1.5π = 4.7124 gives 6.8068; the total 8π/3 = 8.3776 leaves π/2 =
        // 1.5708 empty.
        assertResults(screen, "6.8068 m3 (6806.7841L)", "1.5708 m3 (1570.7963L)", "8.3776 m3 (8377.5804L)", "6806.7841 kg");
    }

    @Test
    public void horizontalOval() throws Exception {
        // Segment 1·0.5·acos(0.5) − 0.5·√(0.5²·(1 − 0.5²)) of the ellipse π·1·0.5, times length 3.
        Activity screen = open(6);
        fill(screen, R.id.edit_a, "2", R.id.edit_b, "1", R.id.edit_len, "3", R.id.edit_level, "0.5", R.id.edit_density, "1000");
        // Width 2 and height 1 give semi-axes 1 and 0.5; 0.5236 − 0.2165 = 0.3071 times 3 gives
        // 0.9213 filled, out of 1.5708·3 = 4.7124.
        assertResults(screen, "0.9213 m3 (921.2773L)", "3.7911 m3 (3791.1117L)", "4.7124 m3 (4712.389L)", "921.2773 kg");
    }

    @Test
    public void pyramidBottomFilledAboveThePyramid() throws Exception {
        // Frustum 3·(1 + 4 + 2)/3 = 7 from 1×1 up to 2×2, plus 2·2·(4 − 3) filled, of 7 + 2·2·2.
        Activity screen = open(7);
        fill(screen, R.id.edt_a, "2", R.id.edit_b, "2", R.id.edt_c, "1", R.id.edit_d, "1", R.id.edit_height, "2",
                R.id.edit_height1, "3", R.id.edit_level, "4", R.id.edit_density, "1000");
        // edt_a and edit_b are the 2×2 top, edt_c and edit_d the 1×1 bottom, edit_height1 3 the
        // frustum and edit_height 2 the box, so filled is 7 + 4 = 11 and the total is 15.
        assertResults(screen, "11.0 m3 (11000.0L)", "4.0 m3 (4000.0L)", "15.0 m3 (15000.0L)", "11000.0 kg");
    }
}
