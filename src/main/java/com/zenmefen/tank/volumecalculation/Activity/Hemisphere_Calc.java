/*
 * Works out the filled, empty and total volume and the mass of liquid in a tank made of a cylinder
 * standing on a dome that is a spherical cap. onCreate inflates the layout, binds the views in
 * initViews, starts loading a native banner ad and attaches listeners to the unit switch and the
 * two buttons. The calculate button checks the inputs in a fixed order and calls calculate only
 * when all of them parse; calculate reads the fields, applies the cap and cylinder formulas and
 * writes rounded text through roundValue. The unit switch and calculate share the volumeUnit and
 * massUnit strings, and the options menu opens rating, sharing and feedback intents.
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
import android.text.TextUtils;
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

public class Hemisphere_Calc extends AppCompatActivity {


    EditText diameterField;
    EditText heightField;
    EditText domeHeightField;
    EditText levelField;
    EditText densityField;

    Button calculateButton;
    Button resetButton;

    RelativeLayout resultContainer;
    TextView resultOne;
    TextView resultTwo;
    TextView resultThree;
    TextView resultMass;

    TextView labelOne;
    TextView labelTwo;
    TextView labelThree;
    TextView labelFour;
    TextView labelFive;
    ImageView sphereImage;

    /**
     * Only unit text appended to the results: the switch listener sets them to ft3/lb or m3/kg,
     * and calculate reads them when it runs, so results already on screen keep their old unit text
     * until Calculate is pressed again.
     */
    String volumeUnit = "m3";
    String massUnit = "kg";

    @SuppressLint("StaticFieldLeak")
    SwitchCompat unitSwitch;

    /**
     * Both are assigned only in showNativeAd, after an ad has loaded.
     */
    public RelativeLayout nativeAdContainer;
    public LinearLayout nativeAdView;
    /**
     * Index read from the "pos" extra, defaulting to 0, and used only to pick the toolbar title
     * from ShapeUtil.shapeNames.
     */
    int position;
    /**
     * Set in onCreate after initViews; showNativeAd uses it to inflate the ad layout and build the
     * AdChoicesView, so it must be set before an ad can load.
     */
    Context context;
    public NativeBannerAd nativeBannerAd;


    /**
     * Builds the ad unit inside native_banner_ad_container, fills its text views from the loaded
     * ad and registers the views that respond to taps.
     */
    private void showNativeAd(NativeBannerAd nativeAd){

        // Unbinds the ad from any views registered earlier before it is bound to the newly
        // inflated unit.
        nativeAd.unregisterView();

        nativeAdContainer = findViewById(R.id.native_banner_ad_container);

        // Inflated with attachToRoot false so the container's layout params apply, then attached
        // by the explicit addView below.
        nativeAdView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.native_banner_ad_unit, nativeAdContainer, false);

        nativeAdContainer.addView(nativeAdView);

        RelativeLayout ad_choices_container = nativeAdView.findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
        // Index 0 puts the AdChoices view first in its own container.
        ad_choices_container.addView(adChoicesView, 0);

        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);

        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);

        TextView nativeAdSponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);

        AdIconView nativeAdIconView = nativeAdView.findViewById(R.id.native_icon_view);

        android.widget.Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

        nativeAdTitle.setText(nativeAd.getAdvertiserName());

        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());

        nativeAdSponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Only the title and the call-to-action button are made clickable; the icon view is passed
        // separately to registerViewForInteraction.
        List<View> clickableViews = new ArrayList<>();

        clickableViews.add(nativeAdTitle);

        clickableViews.add(nativeAdCallToAction);

        nativeAd.registerViewForInteraction(nativeAdView, nativeAdIconView, clickableViews);

    }
    /**
     * Must run after setContentView, because every findViewById here looks in the inflated
     * hemisphere layout.
     */
    private void initViews() {

        Intent intent = getIntent();
        position = intent.getIntExtra("pos", 0);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so the action bar is present here;
        // the back arrow then runs onBackPressed through the listener below.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(ShapeUtil.shapeNames[position]);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        unitSwitch = findViewById(R.id.swich);

        diameterField = findViewById(R.id.edit_qdiameter);
        heightField = findViewById(R.id.edit_height);
        domeHeightField = findViewById(R.id.edit_height1);
        levelField = findViewById(R.id.edit_level);
        densityField = findViewById(R.id.edit_density);

        calculateButton = findViewById(R.id.calculate);
        resetButton = findViewById(R.id.reset);

        resultContainer = findViewById(R.id.res);
        resultOne = findViewById(R.id.txt1);
        resultTwo = findViewById(R.id.txt2);
        resultThree = findViewById(R.id.txt3);
        resultMass = findViewById(R.id.txt4);

        labelOne = findViewById(R.id.t_1);
        labelTwo = findViewById(R.id.t_2);
        labelThree = findViewById(R.id.t_3);
        labelFour = findViewById(R.id.t_4);
        labelFive = findViewById(R.id.t_21);
        sphereImage = findViewById(R.id.img);
        sphereImage.setImageDrawable(getResources().getDrawable(R.drawable.sphera));

    }
    /**
     * Opens a mail chooser addressed to the feedback string resource, with the app version in the
     * subject and the SDK level and screen size in pixels in the body.
     */
    private void sendFeedback() {
        final String emailID = getResources().getString(R.string.feedback);

        final DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int displayHeight = displaymetrics.heightPixels;
        int displayWidth = displaymetrics.widthPixels;
        PackageManager manager = getApplicationContext().getPackageManager();
        // Stays null if the package lookup fails; appVersion is then null too and is written as
        // "null" in the subject.
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String appVersion = null;
        if (info != null) {
            appVersion = info.versionName;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type narrows the chooser to apps that handle mail.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailID});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Concrete calculator" + appVersion);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, "\n System Version:" + Build.VERSION.SDK_INT
                + "\n Display Height  :" + displayHeight + "px" + "\n Display Width  :" + displayWidth + "px" + "\n\nHave a problem? "

                + "Please share it with us and we will do our best to solve it!" + "\n");
        startActivity(Intent.createChooser(intent, "Send Mail"));
    }

    /**
     * Creates the ad with the placement id from resources and loads it asynchronously; only
     * onAdLoaded does anything, so on error the ad container stays empty.
     */
    private void loadNativeAd(){
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.facebook_native_banner));
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The ad is shown only when the callback is for the instance held in
                // nativeBannerAd.
                if(ad == nativeBannerAd && nativeBannerAd != null){
                    showNativeAd(nativeBannerAd);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        nativeBannerAd.setAdListener(nativeAdListener);
        nativeBannerAd.loadAd();

    }
    /**
     * Rounds to at most four decimals by formatting and parsing back. English symbols keep '.' as
     * the decimal mark so Double.valueOf can read the result; for example 2.09439 becomes "2.0944"
     * and then 2.0944. The pattern has no minimum integer digits, so 0.5 formats as ".5", which
     * Double.valueOf still accepts.
     */
    double roundValue(double value) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
        DecimalFormat df = new DecimalFormat(".####", symbols);
        return Double.valueOf(df.format(value));
    }

    @SuppressLint("SetTextI18n")
    public void calculate() {


        // Density is optional: the click handler lets it be empty, so it is the only field given a
        // default here.
        double density = TextUtils.isEmpty(densityField.getText().toString()) ?
                0 : Double.parseDouble(densityField.getText().toString());

        // These four parse calls assume the click handler has already confirmed each field holds a
        // number; if one does not, parseDouble throws NumberFormatException.
        double diameter = Double.parseDouble(diameterField.getText().toString());
        double level = Double.parseDouble(levelField.getText().toString());
        double height = Double.parseDouble(heightField.getText().toString());
        double domeHeight = Double.parseDouble(domeHeightField.getText().toString());

        // sphereRadius is the radius of the sphere the dome is cut from, given dome height h and
        // base diameter d: (h² + (d/2)²) / (2h). With d = 2 and h = 1 it is 0.5 + 4/8 = 1, a true
        // hemisphere.
        double sphereRadius = ((domeHeight / 2) + ((Math.pow(diameter, 2)) / (8 * domeHeight)));

        // Filled volume: the part in the dome, plus the cylinder part above it when the level is higher
        double filledVolume = 0;

        // Above the dome the liquid fills all of it plus a cylinder of the same diameter up to the
        // level, so the cap term uses domeHeight, not level.
        if (level > domeHeight) {
            // Level is measured from the bottom of the dome. With diameter 2, dome height 1 and
            // level 2 this gives π·1·1 + 2π/3 ≈ 5.2360.
            filledVolume = (Math.pow((diameter / 2), 2) * Math.PI * (level - domeHeight))
                    + (Math.pow(domeHeight, 2) * Math.PI * (sphereRadius - (domeHeight / 3)));

        } else if (level <= domeHeight) {
            // Spherical cap of height level: π·level²·(sphereRadius − level/3). With diameter 2,
            // dome height 1 and level 1 this gives 2π/3 ≈ 2.0944.
            filledVolume = (Math.pow(level, 2) * Math.PI * (sphereRadius - (level / 3)));

        }

        // Total is a cylinder of the given height plus the full dome, so height excludes the dome.
        // With diameter 2, dome height 1 and height 2 it gives 2π + 2π/3 ≈ 8.3776.
        double total_volume = (Math.pow((diameter / 2), 2) * Math.PI * height)
                + (Math.pow(domeHeight, 2) * Math.PI * (sphereRadius - (domeHeight / 3)));
        // With the numbers above, 8.3776 − 5.2360 ≈ 3.1416.
        double empty_volume = total_volume - filledVolume;

        // Density times filled volume; it is 0 when the density field was left empty.
        double mass  = (density * filledVolume);

        // Makes the result block visible again, since reset hides it.
        resultContainer.setVisibility(View.VISIBLE);

        // The formulas take no account of unit; the switch only changes the unit text and the
        // factor for the bracketed figure, 7.48052 gal when checked and 1000 L otherwise.
        if (unitSwitch.isChecked()) {

        // With one ft3 filled this shows "1.0 ft3 (7.4805 gal)", because roundValue rounds 7.48052
        // down to four decimals.
        resultOne.setText(roundValue(filledVolume) + " " + this.volumeUnit + " (" + roundValue(filledVolume*7.48052) + " gal)");
        resultTwo.setText(roundValue(empty_volume) + " " + this.volumeUnit + " (" + roundValue(empty_volume*7.48052) + " gal)");
        resultThree.setText(roundValue(total_volume) + " " + volumeUnit + " (" + roundValue(total_volume*7.48052) + " gal)");
        resultMass.setText(roundValue(mass) + " " + massUnit);
            }else {
            // The litre figure is rounded from the unrounded volume, so a fill of 2π/3 m3 shows
            // "2.0944 m3 (2094.3951L)".
            resultOne.setText(roundValue(filledVolume) + " " + this.volumeUnit + " (" + roundValue(filledVolume*1000) + "L)");
            resultTwo.setText(roundValue(empty_volume) + " " + this.volumeUnit + " (" + roundValue(empty_volume*1000) + "L)");
            resultThree.setText(roundValue(total_volume) + " " + volumeUnit + " (" + roundValue(total_volume*1000) + "L)");
            resultMass.setText(roundValue(mass) + " " + massUnit);
        }
    }

    /**
     * Hides the results and empties every input and result field; the unit switch, the labels and
     * the unit strings keep their current state.
     */
    public void reset() {

        resultContainer.setVisibility(View.GONE);
        diameterField.setText(null);
        heightField.setText(null);
        domeHeightField.setText(null);
        levelField.setText(null);
        densityField.setText(null);
        resultOne.setText(null);
        resultTwo.setText(null);
        resultMass.setText(null);
        resultThree.setText(null);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout before initViews, which looks up views in it.
        setContentView(R.layout.hemisphere);
        initViews();
        // Set before loadNativeAd, because showNativeAd reads it when the ad arrives.
        context = this;

        loadNativeAd();

        // Swaps the five labels to their imperial or metric resource strings and switches the unit
        // text used by calculate; it never converts values already in the fields.
        unitSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @SuppressLint("ApplySharedPref")
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The switch is already in this state, so calling setChecked with the same
                    // value does not change it.
                    unitSwitch.setChecked(true);
                    labelOne.setText(getResources().getString(R.string.c_1_1));
                    labelTwo.setText(getResources().getString(R.string.c_1_2));
                    labelThree.setText(getResources().getString(R.string.c_1_3));
                    labelFour.setText(getResources().getString(R.string.cone));
                    labelFive.setText(getResources().getString(R.string.c_1_5));

                    volumeUnit = "ft3";
                    massUnit = "lb";
                } else {
                    unitSwitch.setChecked(false);
                    labelOne.setText(getResources().getString(R.string.c_1));
                    labelTwo.setText(getResources().getString(R.string.c_2));
                    labelThree.setText(getResources().getString(R.string.c_3));
                    labelFour.setText(getResources().getString(R.string.c_4));
                    labelFive.setText(getResources().getString(R.string.c_5));


                    volumeUnit = "m3";
                    massUnit = "kg";
                }
            }
        });

        // Validates before calling calculate, so calculate never parses an empty or unreadable
        // required field.
        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                // Fields are checked in order and only the first empty or unreadable field, such as
                // a lone "-" or ".", gets an error, since parseDouble would throw on it. Density may
                // be empty.
                if (!ShapeUtil.isNumber(diameterField.getText().toString())) {

                    diameterField.setError(getString(R.string.EditTextError));

                }else if (!ShapeUtil.isNumber(heightField.getText().toString())) {

                    heightField.setError(getString(R.string.EditTextError));

                } else if (!ShapeUtil.isNumber(domeHeightField.getText().toString())) {

                    domeHeightField.setError(getString(R.string.EditTextError));

                }else if (!ShapeUtil.isNumber(levelField.getText().toString())) {

                    levelField.setError(getString(R.string.EditTextError));

                }else if (!TextUtils.isEmpty(densityField.getText().toString()) && !ShapeUtil.isNumber(densityField.getText().toString())) {

                    densityField.setError(getString(R.string.EditTextError));

                }else {
                    calculate();
                    // The keyboard is hidden only after a successful calculation, so it stays open
                    // while a field shows an error.
                    ShapeUtil.hideKeyboard(getApplicationContext(),v);
                }

            }
        });

        // Clears the form through reset; the switch position and unit labels are left as they are.
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Rating first tries the market: scheme; if no app handles it, ActivityNotFoundException
        // is caught and the store web page is opened instead.
        if (id == R.id.nav_ratting) {
            String appPackageName = getPackageName();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        } else if (id == R.id.nav_share) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET lets the share activity be cleared from this
            // task when the task is reset.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            intent.putExtra(Intent.EXTRA_SUBJECT, "Xyz");
            // The shared text is the SHARE_APP_LINK string resource with this app's package name
            // appended.
            String share = getString(R.string.SHARE_APP_LINK) + getPackageName();
            intent.putExtra(Intent.EXTRA_TEXT, share);
            startActivity(Intent.createChooser(intent, "Share Link!"));
        } else if (id == R.id.nav_send) {
            Hemisphere_Calc.this.sendFeedback();
        }

        // Every item, handled or not, falls through to the superclass result.
        return super.onOptionsItemSelected(item);
    }
}
