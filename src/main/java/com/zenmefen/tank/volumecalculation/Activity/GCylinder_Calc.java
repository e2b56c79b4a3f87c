/*
 * Calculates how much liquid a horizontal cylindrical tank holds from its diameter, length, fill
 * level and density, and shows the filled, empty and total volume plus the liquid mass. onCreate
 * sets the layout, binds views in initViews, stores the context and starts an asynchronous native
 * banner ad load whose success callback fills the ad container. The unit switch swaps the input
 * labels and the unit strings that calculate later prints beside its numbers; the calculate button
 * validates the four inputs before calling calculate. The options menu opens the store page,
 * shares a link or composes a feedback email.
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

public class GCylinder_Calc extends AppCompatActivity {
    /**
     * Assigned in onCreate only after initViews, and read by showNativeAd for inflating the ad
     * layout and building the AdChoices view, so it must be set before any ad load can finish.
     */
    Context context;
    /**
     * The ad currently being loaded; onAdLoaded compares the callback's ad against this reference
     * and ignores any other.
     */
    public NativeBannerAd bannerAd;
    public RelativeLayout adContainer;
    public LinearLayout adView;

    EditText  diameterInput ,  lengthInput ,levelInput , densityInput;
    ImageView cylinderImage;
    TextView label1 , label2 , label3 , label4;
    TextView resultTwo;
    Button calculateButton , resetButton;
    RelativeLayout resultLayout;
    TextView resultMass , resultOne , resultThree;
    /**
     * Index into ShapeUtil.shapeNames taken from the "pos" extra, defaulting to 0; it must be a
     * valid index or setting the title throws.
     */
    int position;

    /**
     * Only printed next to results; the numbers are never converted, so they are in whatever unit
     * the user typed. The switch listener changes this to "ft3" and back.
     */
    String volumeUnit = "m3";
    String massUnit = "kg";

    @SuppressLint("StaticFieldLeak")
    SwitchCompat unitSwitch;

    private void showNativeAd(NativeBannerAd bannerAd) {
        // Detaches the ad from any views registered by an earlier call before new ones are
        // registered below.
        bannerAd.unregisterView();

        // Add the Ad view into the ad container.
        adContainer = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unit, adContainer, false);
        // Each call inflates a fresh unit and appends it to the container.
        adContainer.addView(adView);

        // Create native UI using the ad metadata.
        // Set the AdChoices icon
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(context, bannerAd, true);
        // Index 0 places the AdChoices icon before any other child of its container.
        adChoicesContainer.addView(adChoicesView, 0);

        // Get references to the view elements in native_banner_ad_unit
        // and set the content for the native ad in those views.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        android.widget.Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        // Set the Text.
        nativeAdCallToAction.setText(bannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE, so the button keeps its space in the layout when the ad has
        // no call to action.
        nativeAdCallToAction.setVisibility(
                bannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(bannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(bannerAd.getAdSocialContext());
        sponsoredLabel.setText(bannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button are clickable; the icon view is passed on
        // its own as the ad's media view.
        bannerAd.registerViewForInteraction(
                adView,
                nativeAdIconView,
                clickableViews);

    }


    private void initViews() {
        position = getIntent().getIntExtra("pos", 0);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so the action bar here is the
        // toolbar and not null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(ShapeUtil.shapeNames[position]);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        unitSwitch = findViewById(R.id.swich);
        diameterInput = findViewById(R.id.edit_qdiameter);
        lengthInput = findViewById(R.id.edit_len);
        levelInput = findViewById(R.id.edit_level);
        densityInput = findViewById(R.id.edit_density);

        calculateButton = findViewById(R.id.calculate);
        resetButton = findViewById(R.id.reset);

        resultLayout = findViewById(R.id.res);
        resultOne = findViewById(R.id.txt1);
        resultTwo = findViewById(R.id.txt2);
        resultThree = findViewById(R.id.txt3);
        resultMass = findViewById(R.id.txt4);

        label1 = findViewById(R.id.t_1);
        label2 = findViewById(R.id.t_2);
        label3 = findViewById(R.id.t_3);
        label4 = findViewById(R.id.t_4);

        cylinderImage = findViewById(R.id.img);
        cylinderImage.setImageDrawable(getResources().getDrawable(
                R.drawable.cylingor));

    }

    private void sendFeedback(){
        String feedbackAddress = getResources().getString(R.string.feedback);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        PackageManager manager = getApplicationContext().getPackageManager();
        // Stays null if the package lookup fails, and the next line then gives a null version.
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(
                    getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e2) {
            e2.printStackTrace();
        }
        String version = info == null ? null : info.versionName;
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // This MIME type limits the chooser to apps that handle email messages.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{feedbackAddress});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name)+version);
        // The body starts with the device's API level and screen size in pixels, so each report
        // carries the display it came from.
        emailIntent.putExtra(Intent.EXTRA_TEXT,
                "\n System Version:" + Build.VERSION.SDK_INT
                        + "\n Display Height  :" + height + "px"
                        + "\n Display Width  :" + width + "px"
                        + "\n\n"+"Have a problem? Please share it with us and we will do our best to solve it!"+ "\n");
         startActivity(Intent.createChooser(emailIntent, "Send Mail"));
    }

    private void loadBannerAd(){
        bannerAd = new NativeBannerAd(this, getResources().getString(R.string.facebook_native_banner));
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Returns without doing anything when the field was cleared or replaced by another
                // ad object, so a late callback from an older ad never renders.
                if (GCylinder_Calc.this.bannerAd == null || GCylinder_Calc.this.bannerAd != ad) {
                    return;
                }
                // Inflate Native Banner Ad into Container
                showNativeAd(bannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        bannerAd.setAdListener(nativeAdListener);
        // Loading is asynchronous; nothing is shown until onAdLoaded runs showNativeAd, and errors
        // are ignored so the container stays empty.
        bannerAd.loadAd();
    }

    /**
     * Rounds by formatting to at most four decimals and parsing the text back. English symbols
     * force a '.' decimal separator, which Double.valueOf needs; a locale with ',' would make
     * parsing fail. Example: 3.14159265 formats as "3.1416" and returns 3.1416.
     */
    double roundValue(final double value) {
        return Double.valueOf(new DecimalFormat(".####", new DecimalFormatSymbols(Locale.ENGLISH)).format(value));
    }

    @SuppressLint("SetTextI18n")
    public void calculate(){
        // The click handler screens out any text that is not a number, such as empty, "-" or ".",
        // which would make parseDouble throw here.
        double diameter = Double.parseDouble(diameterInput.getText().toString());
        double density = Double.parseDouble(densityInput.getText().toString());
        double level = Double.parseDouble(levelInput.getText().toString());
        double length = Double.parseDouble(lengthInput.getText().toString());

        // Cross-section of the liquid is a circular segment: r² acos((r − h)/r) − (r − h) √(2rh −
        // h²); the square root below is that same √(r² − (r − h)²) written with r² factored out.
        double radius = diameter / 2.0;
        double filledVolume = Math.pow(radius, 2.0);
        // Level must lie in 0..diameter, or the acos argument leaves [−1, 1] and the result is
        // NaN. Example: diameter 2, level 1 gives r = 1, r − h = 0, acos(0) = π/2 and a segment
        // area of about 1.5708.
        filledVolume = filledVolume * Math.acos((radius - level) / radius) - (radius - level) * Math.sqrt(Math.pow(radius, 2.0) * (1.0 - Math.pow(radius - level, 2.0) / Math.pow(radius, 2.0)));
        // Continuing the example with length 3: filled = 4.7124, total = π·1²·3 = 9.4248, empty =
        // 4.7124; density 1000 gives a mass of 4712.3890.
        filledVolume *= length;
        double total = Math.pow(radius, 2.0) * Math.PI * length;
        double emptyVolume = total - filledVolume;
        // Mass uses the filled volume only, so density must be given per the same volume unit (kg
        // per m3 or lb per ft3) for massUnit to be right.
        double mass = filledVolume * density;

        resultLayout.setVisibility(View.VISIBLE);

        // Read at calculation time; toggling the switch later does not redo results already on
        // screen.
        if (unitSwitch.isChecked()) {
            // Feet, and US gallons beside them
            resultOne.setText(roundValue(filledVolume) + " " + volumeUnit + " (" + roundValue(filledVolume * 7.48052) + " gal)");
            resultTwo.setText(roundValue(emptyVolume) + " " + volumeUnit + " " + roundValue(emptyVolume * 7.48052) + " gal");
            resultThree.setText(roundValue(total) + " " + volumeUnit + " " + roundValue(total * 7.48052) + " gal");
            resultMass.setText("" + roundValue(mass) + " " + massUnit);
        } else {
            // Meter
            resultOne.setText(roundValue(filledVolume) + " " + volumeUnit + " (" + roundValue(filledVolume * 1000) + "L)");
            resultTwo.setText(roundValue(emptyVolume) + " " + volumeUnit + " (" + roundValue(emptyVolume * 1000) + "L)");
            resultThree.setText(roundValue(total) + " " + volumeUnit + " (" + roundValue(total * 1000) + "L)");
            resultMass.setText("" + roundValue(mass) + " " + massUnit);
        }
    }

    public void resetFields() {
        // Hiding the result panel together with clearing its texts returns the screen to the state
        // it had before the first calculation.
        resultLayout.setVisibility(View.GONE);
        diameterInput.setText(null);
        lengthInput.setText(null);
        levelInput.setText(null);
        densityInput.setText(null);
        resultOne.setText(null);
        resultTwo.setText(null);
        resultMass.setText(null);
        resultThree.setText(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.g_cylinder);
        // Must run before the listeners below, since they are attached to views that initViews
        // binds.
        initViews();
        context = this;
        // Comes after context is set, because showNativeAd relies on it.
        loadBannerAd();

        unitSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SuppressLint("ApplySharedPref")
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //Feet
                    unitSwitch.setChecked(true);
                    label1.setText(getResources().getString(R.string.c_1_1));
                    label2.setText(getResources().getString(R.string.length_1));
                    label3.setText(getResources().getString(R.string.c_1_3));
                    label4.setText(getResources().getString(R.string.c_1_4));
                    // Only the unit labels change; values typed in the fields are kept as they
                    // are.
                    volumeUnit = "ft3";
                    massUnit = "lb";
                } else {
                    //Meter
                    unitSwitch.setChecked(false);
                    label1.setText(getResources().getString(R.string.c_1));
                    label2.setText(getResources().getString(R.string.length));
                    label3.setText(getResources().getString(R.string.c_3));
                    label4.setText(getResources().getString(R.string.c_4));
                    volumeUnit = "m3";
                    massUnit = "kg";
                }
            }
        });

        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks fields in a fixed order. Only the first field that is not a number gets an
                // error, and the calculation runs only when all four pass.
                if(!ShapeUtil.isNumber(diameterInput.getText().toString())){
                    diameterInput.setError(getString(R.string.EditTextError));
                } else if(!ShapeUtil.isNumber(lengthInput.getText().toString())){
                    lengthInput.setError(getString(R.string.EditTextError));
                } else if(!ShapeUtil.isNumber(levelInput.getText().toString())){
                    levelInput.setError(getString(R.string.EditTextError));
                } else if(!ShapeUtil.isNumber(densityInput.getText().toString())){
                    densityInput.setError(getString(R.string.EditTextError));
                }else {
                    calculate();
                    // Runs only after a successful calculation, so the keyboard stays open while
                    // the user fixes a rejected field.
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
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        if (id == R.id.nav_ratting) {
            String appPackageName = getPackageName();

            try {
                // Tries the store app's market scheme first; if no app handles it, the catch opens
                // the same listing as a web page.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        } else if (id == R.id.nav_share) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            // Opens the share target as a separate document task in recents rather than inside
            // this activity's task.
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            share.putExtra(Intent.EXTRA_SUBJECT, "Xyz");
            // The shared text is the link prefix from resources followed by this package name.
            share.putExtra(Intent.EXTRA_TEXT, getString(R.string.SHARE_APP_LINK) + getPackageName());
            startActivity(Intent.createChooser(share, "Share Link!"));

        } else if (id == R.id.nav_send) {
            sendFeedback();
        }
        // Every branch falls through to the superclass, so the return value is whatever it reports
        // for the item.
        return super.onOptionsItemSelected(item);
    }
}
