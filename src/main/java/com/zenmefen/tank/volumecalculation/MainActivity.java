/*
 * Builds the launcher: a list of shape titles from ShapeUtil.shapeNames, where tapping a row
 * starts the calculator activity at the same index of calculators and passes that index as the
 * "pos" extra. The two arrays are matched by position, so they must keep the same order and
 * length, and a row past the end of calculators would throw ArrayIndexOutOfBoundsException.
 */
package com.zenmefen.tank.volumecalculation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenmefen.tank.volumecalculation.Activity.Cone2_Calc;
import com.zenmefen.tank.volumecalculation.Activity.Cone_Calc;
import com.zenmefen.tank.volumecalculation.Activity.Cube_Calc;
import com.zenmefen.tank.volumecalculation.Activity.Cylinder_Calc;
import com.zenmefen.tank.volumecalculation.Activity.GCylinder_Calc;
import com.zenmefen.tank.volumecalculation.Activity.GOval_Calc;
import com.zenmefen.tank.volumecalculation.Activity.Hemisphere_Calc;
import com.zenmefen.tank.volumecalculation.Activity.Pyramid_Calc;

public class MainActivity extends AppCompatActivity {

    // The calculator of each row, in the order of ShapeUtil.shapeNames.
    Class<?>[] calculators = {Cylinder_Calc.class, GCylinder_Calc.class, Cube_Calc.class, Cone_Calc.class,
            Cone2_Calc.class, Hemisphere_Calc.class, GOval_Calc.class, Pyramid_Calc.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is made in code and becomes the whole content view with no layout resource,
        // which is why the tests reach it as the first child of android.R.id.content.
        ListView shapeList = new ListView(this);
        shapeList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, ShapeUtil.shapeNames));
        shapeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes calculators directly, so row 3, "Cylinder with cone
                // bottom", starts Cone_Calc.
                Intent intent = new Intent(MainActivity.this, calculators[position]);
                // The tests check that each screen's title equals ShapeUtil.shapeNames at this
                // same index.
                intent.putExtra("pos", position);
                startActivity(intent);
            }
        });
        setContentView(shapeList);
    }
}
