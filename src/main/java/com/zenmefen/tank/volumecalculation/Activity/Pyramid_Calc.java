/*
 * Activity that computes how much liquid a tank holds and how much room is left, given its shape
 * and a fill level. The tank is a frustum with a sideC by sideD base and a sideA by sideB top,
 * sitting under a sideA by sideB prism of height "height". onCreate loads the layout and runs
 * initViews to bind views and read the shape index, then starts a native banner ad load whose
 * callback runs bindAdView. The calculate button validates the fields before calling calculate,
 * which parses the inputs, computes the volumes and writes them out through roundValue. The unit
 * switch and calculate share the volumeUnit and massUnit strings, and the menu offers rating,
 * sharing and a feedback email.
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

public class Pyramid_Calc extends AppCompatActivity {

    /**
     * Assigned in onCreate after initViews and before loadBannerAd; bindAdView passes it to
     * LayoutInflater and AdChoicesView, so it must be set before the ad callback runs.
     */
    Context context;
    Button calculateButton, resetButton;
    EditText sideAInput, sideBInput, sideCInput, sideDInput, heightInput, secondHeightInput, levelInput, densityInput;
    TextView liquidVolumeText, emptyVolumeText, massText, totalVolumeText, firstLabel, secondLabel, thirdLabel,fourthLabel, fifthLabel, sixthLabel;
    RelativeLayout resultLayout;
    ImageView pyramidImage;
    @SuppressLint("StaticFieldLeak")
    SwitchCompat unitSwitch;
    /**
     * Index read from the launching intent; initViews uses it only to pick the toolbar title.
     */
    int position;


    /**
     * The switch listener rewrites these two strings, and calculate appends them to each result,
     * so results carry whichever unit was active at the last calculate.
     */
    String volumeUnit = "m3";
    String massUnit = "kg";
    /* native banner ad */
    public NativeBannerAd bannerAd;
    /**
     * Looked up and filled in bindAdView; stays empty when no ad loads.
     */
    public RelativeLayout adContainer;
    public LinearLayout adView;

    /*
     Method:bindAdView
     Param:NativeBannerAd
     */
    private void bindAdView(NativeBannerAd nativeBannerAd) {

        // Drops any earlier view registration for this ad so that registerViewForInteraction below
        // starts fresh.
        nativeBannerAd.unregisterView();
        // Add the Ad view into the ad container.
        adContainer = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unit, adContainer, false);
        // The layout is inflated with attachToRoot false and added here, so the container receives
        // it exactly once.
        adContainer.addView(adView);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(context, nativeBannerAd, true);
        // Index 0 puts the AdChoices icon before any other child of its container.
        adChoicesContainer.addView(adChoicesView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        android.widget.Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the row layout does not shift
        // when the ad has no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button are registered as clickable; the icon and
        // the other labels are not.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeBannerAd.registerViewForInteraction(
                adView,
                nativeAdIconView,
                clickableViews);
    }//end bindAdView

    /*
     * Method:initViews
     * init views;
     * */
    private void initViews() {
        //find views by id
        Intent intent = getIntent();
        // Falls back to 0 when the "pos" extra is absent; the value indexes ShapeUtil.shapeNames
        // for the title.
        position = intent.getIntExtra("pos", 0);
        Toolbar myToolbar = findViewById(R.id.toolbar);

        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(ShapeUtil.shapeNames[position]);
        // The toolbar's up arrow behaves like the back button, closing this screen.
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        unitSwitch = findViewById(R.id.swich);

        sideAInput = findViewById(R.id.edt_a);
        sideBInput = findViewById(R.id.edit_b);
        sideCInput = findViewById(R.id.edt_c);
        sideDInput = findViewById(R.id.edit_d);
        heightInput = findViewById(R.id.edit_height);
        secondHeightInput = findViewById(R.id.edit_height1);
        levelInput = findViewById(R.id.edit_level);
        densityInput = findViewById(R.id.edit_density);
        calculateButton = findViewById(R.id.calculate);
        resetButton = findViewById(R.id.reset);
        resultLayout = findViewById(R.id.res);

        liquidVolumeText = findViewById(R.id.txt1);
        emptyVolumeText = findViewById(R.id.txt2);
        totalVolumeText = findViewById(R.id.txt3);
        massText = findViewById(R.id.txt4);
        firstLabel = findViewById(R.id.t_1);
        secondLabel = findViewById(R.id.t_2);
        thirdLabel = findViewById(R.id.t_3);
        fourthLabel = findViewById(R.id.t_4);
        fifthLabel = findViewById(R.id.t_5);
        sixthLabel = findViewById(R.id.t_6);
        pyramidImage = findViewById(R.id.img);
        // The image is set in code, so it shows the pyramid drawable whatever the layout declares.
        pyramidImage.setImageDrawable(getResources().getDrawable(R.drawable.pyramid));
    }//end of initViews

    /* send feedback */
    private void sendFeedbackEmail() {

        String email = getResources().getString(R.string.feedback);
        String versionName = null;
        DisplayMetrics dm = new DisplayMetrics();
        // Screen size in pixels is gathered only to be written into the feedback email body.
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // get device height and width
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        PackageManager pm = getApplicationContext().getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // versionName stays null if the package lookup above threw.
        if (packageInfo != null) {
            versionName = packageInfo.versionName;
        }

        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Concrete calculator" + versionName);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "\n" + " System Version:" + Build.VERSION.SDK_INT +
                "\n Display Height  :" + height + "px" +
                "\n Display Width  :" + width + "px" +
                "\n\n" + "Have a problem? Please share it with us and we will do our best to solve it!\n");

        // A chooser lets the user pick which app sends the prepared message.
        startActivity(Intent.createChooser(emailIntent, "Send Mail"));
    }

    /* load native banner ad */
    private void loadBannerAd()
    {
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
                // Binds only the ad this activity is currently holding, so a callback for any
                // other ad is ignored; failed loads do nothing and leave the container empty.
                if (bannerAd != null && bannerAd == ad) {
                    // Inflate Ad into Container
                    bindAdView(bannerAd);
                }
            }
            @Override
            public void onAdClicked(Ad ad) {
            }
            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        // The listener is attached before loadAd so no load callback is missed.
        bannerAd.setAdListener(nativeAdListener);
        bannerAd.loadAd();
    }

    // rounds to at most four decimal places
    double roundValue(double value) {

        // English symbols force '.' as the decimal separator, so Double.valueOf below can parse
        // the text on any device locale.
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
        DecimalFormat newFormat = new DecimalFormat(".####", otherSymbols);
        // The pattern may drop the leading zero, e.g. 1/3 formats as ".3333", which Double.valueOf
        // still reads as 0.3333.
        return Double.valueOf(newFormat.format(value));
    }

    @SuppressLint("SetTextI18n")
    public void calculate() {

        double volumeValue, emptyVolume, massValue, density, totalVolume, totalVolume1, totalVolume2, sideA, sideB, sideC, sideD, level, height, secondHeight;

        // Density is optional. The click handler lets it be empty, and an empty field gives mass 0.
        if (!TextUtils.isEmpty(densityInput.getText().toString())) {

            density = Double.parseDouble(densityInput.getText().toString());
        } else {
            density = 0;
        }
        // These parses rely on the click handler rejecting text that parseDouble cannot read, such
        // as empty, "-" or "." input.
        sideA = Double.parseDouble(sideAInput.getText().toString());
        sideB = Double.parseDouble(sideBInput.getText().toString());
        sideC = Double.parseDouble(sideCInput.getText().toString());

        sideD = Double.parseDouble(sideDInput.getText().toString());
        level = Double.parseDouble(levelInput.getText().toString());
        height = Double.parseDouble(heightInput.getText().toString());
        secondHeight = Double.parseDouble(secondHeightInput.getText().toString());

        // tank: frustum of height secondHeight (base sideC x sideD, top sideA x sideB) under a prism of height "height"
        if (level >= secondHeight) {

            // Full frustum, h/3 times (base area + top area + sqrt of their product). Example:
            // C=D=1, A=B=2, secondHeight=3 gives 3*(1+4+2)/3 = 7.
            totalVolume1 = secondHeight * (sideC * sideD + (sideA * sideB) + Math.sqrt((sideA * sideB) * (sideC * sideD))) / 3;

            // Liquid above the frustum fills the prism's sideA by sideB cross-section; with level
            // 4 in the example above this adds 1*4, making 11.
            totalVolume2 = (level - secondHeight) * (sideA * sideB);
            volumeValue = totalVolume1 + totalVolume2;

        } else if (level <= secondHeight) {

            // Below the frustum top, the cross-section at the level is interpolated linearly from
            // the base toward the top. Example: C=D=1, A=B=2, secondHeight=3, level=1.5 gives a
            // 1.5 by 1.5 section (area 2.25) and 1.5*(1+2.25+1.5)/3 = 2.375. When level equals
            // secondHeight the branch above is taken, and both branches give the same value there.
            volumeValue = level * ((sideC * sideD) + (sideC + (sideA - sideC) * (level / secondHeight)) * (sideD + (sideB - sideD) * (level / secondHeight)) + Math.sqrt((sideC + (sideA - sideC) * (level / secondHeight)) * (sideD + (sideB - sideD) * (level / secondHeight)) * (sideC * sideD))) / 3;
        } else {
            // Only a NaN operand makes both comparisons above false.
            volumeValue = 0;
        }

        // Prism plus full frustum; in the example with height=1, this is 4*1 + 7 = 11.
        totalVolume = (sideA * sideB) * height + ((sideC * sideD) + (sideA * sideB) + Math.sqrt((sideC * sideD) * (sideA * sideB))) * secondHeight / 3;
        // Empty space is whatever part of the total the liquid does not occupy; for level 1.5 in
        // the example, 11 - 2.375 = 8.625.
        emptyVolume = totalVolume - volumeValue;
        // Mass uses the same volume unit as the density, so with density 0 (empty field) it is 0.
        massValue = volumeValue * density;

        resultLayout.setVisibility(View.VISIBLE);
        // The switch only changes unit labels and the gallon or litre factor. Input values are not
        // converted, and results already shown are not redrawn until the next calculate.
        if (unitSwitch.isChecked()) {

            // 7.48052 is US gallons per cubic foot, matching the ft3 unit this switch state
            // selects.
            liquidVolumeText.setText(roundValue(volumeValue) + " " + volumeUnit + " (" + roundValue(volumeValue * 7.48052) + " gal" + ")");
            emptyVolumeText.setText(roundValue(emptyVolume) + " " + volumeUnit + " (" + roundValue(emptyVolume * 7.48052) + " gal" + ")");
            totalVolumeText.setText(roundValue(totalVolume) + " " + volumeUnit + " (" + roundValue(totalVolume * 7.48052) + " gal" + ")");
            massText.setText("" + roundValue(massValue) + " " + massUnit);
        } else {
            // 1000 litres per cubic metre, matching the m3 unit.
            liquidVolumeText.setText(roundValue(volumeValue) + " " + volumeUnit + " (" + roundValue(volumeValue * 1000) + "L" + ")");
            emptyVolumeText.setText(roundValue(emptyVolume) + " " + volumeUnit + " (" + roundValue(emptyVolume * 1000) + "L" + ")");
            totalVolumeText.setText(roundValue(totalVolume) + " " + volumeUnit + " (" + roundValue(totalVolume * 1000) + "L" + ")");
            massText.setText("" + roundValue(massValue) + " " + massUnit);
        }

    }

    public void resetFields() {

        // The unit switch is left as it is, so labels and units persist across a reset.
        resultLayout.setVisibility(View.GONE);
        sideAInput.setText(null);
        sideBInput.setText(null);
        sideCInput.setText(null);
        sideDInput.setText(null);
        heightInput.setText(null);
        secondHeightInput.setText(null);
        levelInput.setText(null);
        densityInput.setText(null);
        liquidVolumeText.setText(null);
        emptyVolumeText.setText(null);
        massText.setText(null);
        totalVolumeText.setText(null);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pyramid);

        // initViews must run first because the listeners below use unitSwitch and the buttons it
        // looks up.
        initViews();
        context=this;
        loadBannerAd();
        unitSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @SuppressLint("ApplySharedPref")
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // Each state rewrites all six labels and both unit strings together, keeping the
                // labels consistent with what calculate prints.
                if (b) {

                    // Setting the state the switch already has does not fire this listener again.
                    unitSwitch.setChecked(true);
                    firstLabel.setText(getResources().getString(R.string.pyramid_1_1));
                    secondLabel.setText(getResources().getString(R.string.pyramid_2_1));
                    thirdLabel.setText(getResources().getString(R.string.c_1_5));
                    fourthLabel.setText(getResources().getString(R.string.h_2_ft));
                    fifthLabel.setText(getResources().getString(R.string.c_1_3));
                    sixthLabel.setText(getResources().getString(R.string.c_1_4));
                    volumeUnit = "ft3";
                    massUnit = "lb";
                } else {

                    unitSwitch.setChecked(false);
                    firstLabel.setText(getResources().getString(R.string.pyramid_1));
                    secondLabel.setText(getResources().getString(R.string.pyramid_2));
                    thirdLabel.setText(getResources().getString(R.string.c_5));
                    fourthLabel.setText(getResources().getString(R.string.h_2));
                    fifthLabel.setText(getResources().getString(R.string.c_3));
                    sixthLabel.setText(getResources().getString(R.string.c_4));
                    volumeUnit = "m3";
                    massUnit = "kg";
                }
            }
        });

        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields are checked in order, and only the first bad one gets an error per click.
                // Text that parseDouble cannot read, such as a lone "-" or ".", is rejected.
                if (!ShapeUtil.isNumber(sideAInput.getText().toString())) {

                    sideAInput.setError(getString(R.string.EditTextError));
                } else if (!ShapeUtil.isNumber(sideBInput.getText().toString())) {

                    sideBInput.setError(getString(R.string.EditTextError));
                } else if (!ShapeUtil.isNumber(sideCInput.getText().toString())) {

                    sideCInput.setError(getString(R.string.EditTextError));
                } else if (!ShapeUtil.isNumber(sideDInput.getText().toString())) {

                    sideDInput.setError(getString(R.string.EditTextError));
                } else if (!ShapeUtil.isNumber(heightInput.getText().toString())) {

                    heightInput.setError(getString(R.string.EditTextError));
                } else if (!ShapeUtil.isNumber(secondHeightInput.getText().toString())) {

                    secondHeightInput.setError(getString(R.string.EditTextError));
                } else if (!ShapeUtil.isNumber(levelInput.getText().toString())) {

                    levelInput.setError(getString(R.string.EditTextError));
                } else if (!TextUtils.isEmpty(densityInput.getText().toString()) && !ShapeUtil.isNumber(densityInput.getText().toString())) {

                    densityInput.setError(getString(R.string.EditTextError));
                } else {

                    Pyramid_Calc.this.calculate();
                    // The keyboard is hidden only after a successful calculation, so a field with
                    // an error keeps focus and input.
                    ShapeUtil.hideKeyboard(getApplicationContext(), view);
                }
            }
        });
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Pyramid_Calc.this.resetFields();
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

        // Tries the store app first through a market link.
        if (id == R.id.nav_ratting) {
            String appPackageName = getPackageName();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                // Falls back to the web page for the same package when no app handles market
                // links.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        } else if (id == R.id.nav_share) {

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Xyz");
            // The shared text is the app-link string resource followed directly by this app's
            // package name.
            sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.SHARE_APP_LINK) + getPackageName());
            startActivity(Intent.createChooser(sendIntent, "Share Link!"));

        } else if (id == R.id.nav_send) {
            sendFeedbackEmail();
        }
        // The superclass result is returned whichever item was handled.
        return super.onOptionsItemSelected(item);
    }
}
