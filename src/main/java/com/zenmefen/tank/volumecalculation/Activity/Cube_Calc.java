/*
 * Calculates rectangular tank volumes from five typed fields: the total volume a × b × c, a
 * partial volume a × c × level, the difference between the two, and a weight equal to density
 * times the partial volume. onCreate inflates the layout, binds the views through initViews,
 * starts an asynchronous native banner ad load, and wires the unit switch, the calculate button
 * and the reset button. The switch only rewrites the labels and the shared volumeUnit and
 * weightUnit strings, which calculate() then reads when it formats results. The numbers themselves
 * are never converted. The options menu opens the store page, a share chooser, or a feedback
 * email.
 */
package com.zenmefen.tank.volumecalculation.Activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.rey.material.widget.Button;
import com.zenmefen.tank.volumecalculation.R;
import com.zenmefen.tank.volumecalculation.ShapeUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Cube_Calc extends AppCompatActivity {

    /**
     * Index read from the "pos" intent extra, which defaults to 0 when the extra is absent. It
     * picks the toolbar title from ShapeUtil.shapeNames.
     */
    int position;
    /**
     * Assigned in onCreate after initViews. renderNativeAd reads it, and that only runs from the
     * ad-loaded callback, which comes after onCreate has finished.
     */
    Context context;


    TextView weightResult, cubeResult, totalResult, differenceResult, labelOne, labelThree, labelFour;
    RelativeLayout resultLayout;
    ImageView image;
    EditText sideAInput, sideBInput, sideCInput, levelInput, densityInput;
    Button calculateButton, resetButton;
    /**
     * Metric defaults match the switch's unchecked state. The switch listener overwrites them and
     * calculate() appends them to every result.
     */
    String volumeUnit = "m3", weightUnit= "kg";
    @SuppressLint("StaticFieldLeak")
    SwitchCompat unitSwitch;

    public  RelativeLayout adContainer;
    public  LinearLayout adView;
    /**
     * Kept as a field so onAdLoaded can check that the callback belongs to the ad currently being
     * loaded.
     */
    public NativeBannerAd bannerAd;


    /**
     * Inflates the ad unit layout into the container and adds the AdChoices view. It fills in the
     * advertiser texts, then registers only the title and the call-to-action button as clickable.
     */
    private void renderNativeAd(NativeBannerAd ad) {

        // Unregister last ad
        ad.unregisterView();
        adContainer = findViewById(R.id.native_banner_ad_container);
        // Inflating with attachToRoot false lets the container's layout params apply, while the
        // view is added explicitly on the next line.
        adView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.native_banner_ad_unit, adContainer, false);
        adContainer.addView(adView);


        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(context, ad, true);
        // Index 0 places the AdChoices view first in its container.
        adChoicesContainer.addView(adChoicesView, 0);

        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        android.widget.Button nativeAdCallToAction =  adView.findViewById(R.id.native_ad_call_to_action);


        // Set the Text.
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        sponsoredLabel.setText(ad.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        ad.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
    }
    private void initViews() {
        position = getIntent().getIntExtra("pos", 0);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Cannot be null here because setSupportActionBar has just installed the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(ShapeUtil.shapeNames[position]);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        unitSwitch = findViewById(R.id.swich);
        sideAInput = findViewById(R.id.edt_a);
        sideBInput = findViewById(R.id.edit_b);
        sideCInput = findViewById(R.id.edit_C);
        levelInput = findViewById(R.id.edit_level);
        densityInput = findViewById(R.id.edit_density);
        calculateButton = findViewById(R.id.calculate);
        resetButton = findViewById(R.id.reset);
        resultLayout = findViewById(R.id.res);
        cubeResult = findViewById(R.id.txt1);
        differenceResult = findViewById(R.id.txt2);
        totalResult = findViewById(R.id.txt3);
        weightResult = findViewById(R.id.txt4);
        labelOne = findViewById(R.id.t_1);
        labelThree = findViewById(R.id.t_3);
        labelFour = findViewById(R.id.t_4);

        image = findViewById(R.id.img);

        // The same drawable is shown whatever shape position was passed in.
        image.setImageDrawable(getResources().getDrawable(R.drawable.prymo));

    }

    /**
     * Opens an email chooser addressed to the feedback string resource. The body reports the SDK
     * level and the screen size in pixels.
     */
    private void sendFeedback() {
        String body = null;

        String feedbackAddress = getResources().getString(R.string.feedback);


        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getMetrics fills the passed object in place, which is where the height and width below
        // come from.
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        PackageManager manager = this.getApplicationContext().getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Null if the package lookup failed. String concatenation then appends the text "null" to
        // the subject.
        String version = info != null ? info.versionName : null;

        body = "\n System Version:" + Build.VERSION.SDK_INT + "" + "\n Display Height  :" + height + "px" + "\n Display Width  :" + width + "px\n\n" + "Have a problem? Please share it with us and we will do our best to solve it!" + "\n";
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle email.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{feedbackAddress});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Concrete calculator" + version);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        startActivity(Intent.createChooser(intent, "Send Mail"));
    }
    /**
     * Creates the banner with the placement ID from resources and starts an asynchronous load.
     * Rendering happens only in onAdLoaded.
     */
    private void loadBannerAd(){

        // Instantiate an NativeBannerAd object.
        bannerAd = new NativeBannerAd(this, getResources().getString(R.string.facebook_native_banner));


        bannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                if (bannerAd == null || bannerAd != ad) {
                    return;
                }
                // Inflate Native Banner Ad into Container
                renderNativeAd(bannerAd);

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        });

        // load the ad
        bannerAd.loadAd();
    }


    /**
     * Formats to at most four fraction digits and parses the result back. Locale.ENGLISH makes the
     * decimal separator a dot, which Double.valueOf accepts. For example, 2.123456 becomes
     * "2.1235" and then 2.1235.
     */
    double roundValue(double value) {
        DecimalFormat decimalFormat = new DecimalFormat(".####", new DecimalFormatSymbols(Locale.ENGLISH));
        return Double.valueOf(decimalFormat.format(value));
    }

    @SuppressLint("SetTextI18n")
    public void calculate() {

        // Parsing relies on the click handler having already checked every field. Calling this
        // directly with an empty field throws NumberFormatException.
        double a = Double.parseDouble(sideAInput.getText().toString());
        double b = Double.parseDouble(sideBInput.getText().toString());
        double c = Double.parseDouble(sideCInput.getText().toString());
        double density = Double.parseDouble(densityInput.getText().toString());

        // Worked example: a=2, b=3, c=4, level=1.5 gives partial 2·4·1.5=12, total 24 and
        // difference 12. With density 1000 the weight is 12000.
        double cube = a * c * Double.parseDouble(levelInput.getText().toString());
        double total = a * b * c;
        double difference_total_with_cube = total - cube;
        double weight = density * cube;

        resultLayout.setVisibility(View.VISIBLE);

        if (unitSwitch.isChecked()){

            // With the switch on, each volume is also shown in US gallons, multiplied by 7.48052, so
            // 2 ft3 shows 14.961 gal beside it.
            cubeResult.setText(roundValue(cube) + " " + volumeUnit + " (" + roundValue(cube * 7.48052) + " gal)");
            differenceResult.setText(roundValue(difference_total_with_cube) + " " + volumeUnit + " " + roundValue(difference_total_with_cube * 7.48052) + " gal");
            totalResult.setText(roundValue(total) + " " + volumeUnit + " " + roundValue(total * 7.48052) + " gal");
            weightResult.setText(roundValue(weight) + " " + weightUnit);

        }else {
            // In metric mode each volume is also shown in litres at 1000 per m3, so 0.25 m3 shows
            // as 250L.
            cubeResult.setText(roundValue(cube) + " " + volumeUnit + " (" + roundValue(cube * 1000) + "L)");
            differenceResult.setText(roundValue(difference_total_with_cube) + " " + volumeUnit + " (" + roundValue(difference_total_with_cube * 1000) + "L)");
            totalResult.setText(roundValue(total) + " " + volumeUnit + " (" + roundValue(total * 1000) + "L)");
            weightResult.setText(roundValue(weight) + " " + weightUnit);

        }

    }
    /**
     * Hides the results and clears all inputs and outputs. The labels, the switch state and the
     * unit strings are left as they were, so the chosen units survive a reset.
     */
    public void resetFields() {
        resultLayout.setVisibility(View.GONE);
        sideAInput.setText(null);
        sideBInput.setText(null);
        sideCInput.setText(null);
        levelInput.setText(null);
        densityInput.setText(null);
        cubeResult.setText(null);
        differenceResult.setText(null);
        weightResult.setText(null);
        totalResult.setText(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById searches the inflated
        // content.
        setContentView(R.layout.cube);
        initViews();

        context = Cube_Calc.this;


        loadBannerAd();

        unitSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @SuppressLint("ApplySharedPref")
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The switch already holds this state, so setChecked here does not trigger the
                // listener again.
                if (isChecked) {
                    unitSwitch.setChecked(true);

                    labelOne.setText(getResources().getString(R.string.cube));
                    labelThree.setText(getResources().getString(R.string.c_1_3));
                    labelFour.setText(getResources().getString(R.string.c_1_4));

                    // Only the unit suffixes and labels change. Values typed earlier are not
                    // converted, so they are read as imperial from now on.
                    volumeUnit = "ft3";
                    weightUnit = "lb";

                } else {
                    unitSwitch.setChecked(false);
                    labelOne.setText(getResources().getString(R.string.cube_1));
                    labelThree.setText(getResources().getString(R.string.c_3));
                    labelFour.setText(getResources().getString(R.string.c_4));


                    volumeUnit = "m3";
                    weightUnit = "kg";

                }
            }
        });

        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text, a lone "-" or "." would make Double.parseDouble throw in calculate(),
                // so they are rejected here; only the first failing field, in order a, b, c, level,
                // density, gets an error.
                if (!ShapeUtil.isNumber(sideAInput.getText().toString())) {
                    sideAInput.setError(getString(R.string.EditTextError));
                } else if (!ShapeUtil.isNumber(sideBInput.getText().toString())) {
                    sideBInput.setError(getString(R.string.EditTextError));
                } else if (!ShapeUtil.isNumber(sideCInput.getText().toString())) {
                    sideCInput.setError(getString(R.string.EditTextError));
                } else if (!ShapeUtil.isNumber(levelInput.getText().toString())) {
                    levelInput.setError(getString(R.string.EditTextError));
                } else if (!ShapeUtil.isNumber(densityInput.getText().toString())) {
                    densityInput.setError(getString(R.string.EditTextError));
                } else {
                    // calculate() assumes all five fields hold parseable numbers, as the checks
                    // above make sure.
                    calculate();
                    // The keyboard is hidden only after a successful calculation, so it stays open
                    // while a field shows its error.
                    ShapeUtil.hideKeyboard(getApplicationContext(), view);
                }

            }
        });
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetFields();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_ratting) {
           String appPackageName = getPackageName();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        } else if (id == R.id.nav_share) {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            // When the task is reset, this flag clears the share target activity from the task.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

            // The shared text is the SHARE_APP_LINK string with the package name appended.
            String sAux = getString(R.string.SHARE_APP_LINK) + getPackageName();


            i.putExtra(Intent.EXTRA_SUBJECT, "Xyz");
            i.putExtra(Intent.EXTRA_TEXT, sAux);
            startActivity(Intent.createChooser(i, "Share Link!"));
        }else if (id == R.id.nav_send) {
            sendFeedback();
        }
        // Handled items also fall through to the superclass, whose return value is passed back for
        // every item.
        return super.onOptionsItemSelected(item);
    }

}
