/*
 * Computes the liquid, empty and total volume and the liquid mass for a tank with a cone at the
 * bottom and a cylinder above it. Five text fields supply the sizes, and the results appear in a
 * panel. onCreate sets the layout, binds the views, stores the context and starts an asynchronous
 * native banner load; its onAdLoaded callback hands the ad to showNativeAd. The unit switch
 * rewrites the labels and the unit strings that calculate appends, but converts no number. The
 * calculate button checks every field with ShapeUtil.isNumber before calculate runs, reset hides
 * the panel and clears the fields, and the options menu opens the store page, a share chooser or a
 * feedback email.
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

/**
 * Holds the views, the ad objects and the current unit strings as fields shared by the listeners
 * that onCreate sets up.
 */
public class Cone_Calc extends AppCompatActivity {
    TextView volumeTotalText;
    TextView volumeRemainderText;
    TextView label1Text;
    TextView label2Text;
    TextView label3Text;
    TextView label4Text;
    TextView label5Text;
    ImageView shapeImage;
    @SuppressLint("StaticFieldLeak")
    SwitchCompat unitSwitch;
    /**
     * Assigned by showNativeAd each time an ad is shown; the container is looked up there, not in
     * bindViews.
     */
    public RelativeLayout adContainer;
    public LinearLayout adView;
    /**
     * Replaced on each loadNativeAd call; onAdLoaded compares the loaded ad against it and drops
     * callbacks from any other ad object.
     */
    public NativeBannerAd bannerAd;

    /**
     * Assigned in onCreate just before loadNativeAd. showNativeAd reads it, so it has to be set
     * before an ad can finish loading.
     */
    Context context;



    /**
     * calculate reads heightInput as the cylinder height and innerHeightInput as the cone height.
     */
    EditText heightInput,innerHeightInput,diameterInput,levelInput,densityInput;

    Button calculateButton, resetButton;

    RelativeLayout resultLayout;
    TextView liquidVolumeText,massText;
    /**
     * Appended to every result line. These start on the metric pair and are swapped by the switch
     * listener; no shown value is converted when they change.
     */
    String unit = "m3";
    String massUnit = "kg";
        /**
         * Index taken from the launching intent's "pos" extra, with 0 as the default. It picks the
         * toolbar title from ShapeUtil.shapeNames, so a value outside that array throws there.
         */
        int position;


    private void showNativeAd(NativeBannerAd nativeBannerAd) {

        // Detaches the ad from any views it was registered with before it is bound to the newly
        // inflated unit below.
        nativeBannerAd.unregisterView();


        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflate the Ad view.
        adContainer = findViewById(R.id.native_banner_ad_container);

        // Inflated with attachToRoot false so that the next line can add it explicitly; each call
        // adds one more unit to the container.
        adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unit,adContainer, false);
        adContainer.addView(adView);


        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = (RelativeLayout) adView.findViewById(R.id.ad_choices_container);
        AdChoicesView adOptionsView = new AdChoicesView(context, nativeBannerAd, true);
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = (AdIconView) adView.findViewById(R.id.native_icon_view);
        android.widget.Button nativeAdCallToAction = (android.widget.Button) adView.findViewById(R.id.native_ad_call_to_action);


        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // The clickable areas of the ad.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button react to taps; the icon view is passed
        // separately to registerViewForInteraction.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(adView,nativeAdIconView,clickableViews);
    }






    /**
     * Must run after setContentView, since every lookup here searches the content view. onCreate
     * also relies on it to set unitSwitch before the listener is attached.
     */
    private void bindViews() {    position = getIntent().getIntExtra("pos",0); //get the intent value from previous activity

    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    // setSupportActionBar on the line above is what makes getSupportActionBar return this toolbar
    // here.
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setTitle(ShapeUtil.shapeNames[position]);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The toolbar's up arrow acts like the back key instead of navigating to a parent
            // activity.
            onBackPressed();
        }
    });

        unitSwitch = findViewById(R.id.swich);

        diameterInput = (EditText) findViewById(R.id.edit_qdiameter);
        heightInput = (EditText) findViewById(R.id.edit_height);
        innerHeightInput = (EditText) findViewById(R.id.edit_height1);
        levelInput = (EditText) findViewById(R.id.edit_level);
        densityInput = (EditText) findViewById(R.id.edit_density);


        calculateButton = (Button) findViewById(R.id.calculate);
        resetButton = (Button) findViewById(R.id.reset);

        resultLayout = (RelativeLayout) findViewById(R.id.res);
        liquidVolumeText = (TextView) findViewById(R.id.txt1);
        volumeRemainderText = (TextView) findViewById(R.id.txt2);
        volumeTotalText = (TextView) findViewById(R.id.txt3);
        massText = (TextView) findViewById(R.id.txt4);


        label1Text = (TextView) findViewById(R.id.t_1);
        label2Text = (TextView) findViewById(R.id.t_2);
        label3Text = (TextView) findViewById(R.id.t_3);
        label4Text = (TextView) findViewById(R.id.t_4);
        label5Text = (TextView) findViewById(R.id.t_21);

        shapeImage = (ImageView) findViewById(R.id.img);
        shapeImage.setImageDrawable(getResources().getDrawable(R.drawable.konus));
}

    /**
     * Builds an email holding device details and opens a chooser so the user picks the mail app.
     */
    private void sendFeedback() {  String body;
        String mailto = getResources().getString(R.string.feedback);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int height = dm.heightPixels;
        int width = dm.widthPixels;


        PackageManager manager = getApplicationContext().getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the package lookup failed, the exception was only printed and version stays null,
        // which the subject concatenation renders as "null".
        String version = info != null ? info.versionName : null;


        // Body lines give the SDK level, then the display height and width in pixels from the
        // metrics above, then a prompt. Each data line starts with a space after its newline.
        body = '\n' + " " + "System Version:" + Build.VERSION.SDK_INT + '\n' + " "
                + "Display Height  :" + height +  "px" + '\n' + " "
                + "Display Width  :" + width +  "px" + '\n' +
                '\n' + ("Have a problem? Please share it with us and we will do our best to solve it!"+
                '\n') ;
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The rfc822 MIME type narrows the chooser to apps that accept email messages.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{mailto});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Concrete calculator" + version);
        emailIntent.putExtra(Intent.EXTRA_TEXT, body);
        this.startActivity(Intent.createChooser(emailIntent, "Send Mail"));
    }




    /**
     * The request runs asynchronously, and nothing is shown until onAdLoaded fires; onError does
     * nothing.
     */
    private void loadNativeAd() {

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
                    // Only the ad currently requested is shown
                    return;
                }
                // Inflate Native Ad into Container
                showNativeAd(bannerAd);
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

        // Request an ad
        bannerAd.loadAd();
    }



    /**
     * Formats to at most four decimals with DecimalFormat's default half-even rounding, then
     * parses the text back. For example, 9.42477796 becomes "9.4248" and then 9.4248.
     * Locale.ENGLISH fixes '.' as the separator, so Double.valueOf can parse the text whatever the
     * device locale.
     */
    double round(double value) {
        DecimalFormat decimalFormat = new DecimalFormat(".####",new DecimalFormatSymbols(Locale.ENGLISH));
        return Double.valueOf(decimalFormat.format(value));
    }


    /**
     * Double.parseDouble throws on text that is not a number, so callers have to validate all five
     * fields first, as the calculate button does. Volumes come out in the cube of the input length
     * unit and replace the text of the four result views.
     */
    @SuppressLint("SetTextI18n")
    public void calculate() {

        double diameter = Double.parseDouble(diameterInput.getText().toString());
        double density = Double.parseDouble(densityInput.getText().toString());
        double level = Double.parseDouble(levelInput.getText().toString());
        double height = Double.parseDouble(heightInput.getText().toString());
        double height1 = Double.parseDouble(innerHeightInput.getText().toString());
        double liquidVolume, totalVolume, remainderVolume;

        double radius = diameter / 2d;//diameter



            // Example with diameter 2 (radius 1), cone height 3 and cylinder height 2. Level 4
            // exceeds 3, so the liquid is the full cone, π·1·3/3 = π, plus the cylinder part,
            // π·1·(4−3) = π, about 6.2832. Level 1.5 takes the cone branch with ratio 0.5, giving
            // 0.5·0.5·π·1·1.5/3 = 0.125π, about 0.3927.
            if (level >height1) {
            liquidVolume = ((Math.PI * radius * radius) * (level - height1)) + ((Math.PI * radius * radius) * (height1) / 3);
        } else if (level <= height1){
            // The cone section scales with the ratio of the level to the cone height
            liquidVolume = (level/height1) * (level/height1) * Math.PI * radius * radius * level / 3;
        } else {
            // Reached only when a comparison involves NaN, because for any two ordinary doubles
            // one of the two conditions above holds.
            liquidVolume = 0d;
        }

        // Full cone plus full cylinder: with the example numbers, π + 2π = 3π, about 9.4248, and
        // at level 4 the remainder is 3π − 2π = π.
        totalVolume = ((Math.PI * radius * radius) * (height1)/3.0 + ((Math.PI * radius * radius) * height));
        remainderVolume = totalVolume - liquidVolume;

        // No unit conversion is applied, so density is taken as mass per the volume unit currently
        // shown.
        double mass = density * liquidVolume;



        // Shown on each successful run; reset hides it again.
        resultLayout.setVisibility(View.VISIBLE);

        // Only the factor and its unit change with the switch: 7.48052 gal when checked, 1000 L
        // otherwise. Example: 2 units of volume show as 14.961 gal or 2000 L in brackets.
        if (unitSwitch.isChecked()) {

            liquidVolumeText.setText(round(liquidVolume) + " " + unit + " (" + round(liquidVolume * 7.48052) + " gal)");
            volumeRemainderText.setText(round(remainderVolume) + " " + unit + " (" + round(remainderVolume * 7.48052) + " gal)");
            volumeTotalText.setText(round(totalVolume) + " " + unit + " (" + round(totalVolume * 7.48052) + " gal)");
            massText.setText( round(mass) + " " + massUnit );
        } else {
            liquidVolumeText.setText(round(liquidVolume) + " " + unit + " (" + round(liquidVolume * 1000d) + "L)");
            volumeRemainderText.setText(round(remainderVolume) + " " + unit + " (" + round(remainderVolume* 1000) + "L)");
            volumeTotalText.setText(round(totalVolume) + " " + unit + " (" + round(totalVolume *1000) + "L)");
            massText.setText( round(mass) + " " + massUnit);
        }
    }





    /**
     * The unit switch, the labels and the unit strings keep their current state.
     */
    public void reset() {
        resultLayout.setVisibility(View.GONE);

        diameterInput.setText(null);
        heightInput.setText(null);
        innerHeightInput.setText(null);
        levelInput.setText(null);
        densityInput.setText(null);
        liquidVolumeText.setText(null);
        volumeRemainderText.setText(null);
        massText.setText(null);
        volumeTotalText.setText(null);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before bindViews looks up its views.
        setContentView(R.layout.hemisphere);
        bindViews();


        context = this;
        loadNativeAd();
        // Until the switch first changes, the labels keep their inflated text and the unit strings
        // stay on the metric pair.
        unitSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @SuppressLint("ApplySharedPref")
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {

                    // The switch already holds this state, so CompoundButton sees no change and
                    // fires no further callback.
                    unitSwitch.setChecked(true);


                    label1Text.setText(getResources().getString(R.string.c_1_1));
                    label2Text.setText(getResources().getString(R.string.c_1_2));
                    label3Text.setText(getResources().getString(R.string.c_1_3));
                    label4Text.setText(getResources().getString(R.string.cone));
                    label5Text.setText(getResources().getString(R.string.c_1_5));

                    // Results already on screen keep their old unit text until calculate runs
                    // again.
                    unit = "ft3";

                    massUnit = "lb";
                } else {

                    unitSwitch.setChecked(false);

                    label1Text.setText(getResources().getString(R.string.c_1));
                    label2Text.setText(getResources().getString(R.string.c_2));
                    label3Text.setText(getResources().getString(R.string.c_3));
                    label4Text.setText(getResources().getString(R.string.c_4));
                    label5Text.setText(getResources().getString(R.string.c_5));

                    unit = "m3";
                    massUnit = "kg";
                }

            }
        });


        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text that does not parse as a double, such as empty, "-" or ".", is rejected
                // here, since calculate() relies on every value parsing. Fields are checked in
                // order and only the first failing one gets an error.
                if (!ShapeUtil.isNumber(diameterInput.getText().toString())) {
                    diameterInput.setError(Cone_Calc.this.getString(R.string.EditTextError));
                } else if (!ShapeUtil.isNumber(heightInput.getText().toString())) {
                    heightInput.setError(Cone_Calc.this.getString(R.string.EditTextError));
                } else if (!ShapeUtil.isNumber(innerHeightInput.getText().toString())) {
                    innerHeightInput.setError(Cone_Calc.this.getString(R.string.EditTextError));
                } else if (!ShapeUtil.isNumber(levelInput.getText().toString())) {
                    levelInput.setError(Cone_Calc.this.getString(R.string.EditTextError));
                } else if (!ShapeUtil.isNumber(densityInput.getText().toString())) {
                    densityInput.setError(Cone_Calc.this.getString(R.string.EditTextError));
                } else {



                    // The keyboard is hidden only after a successful calculation; an invalid field
                    // leaves it open with the error shown.
                    calculate();
                    ShapeUtil.hideKeyboard(getApplicationContext(), v);
                }
            }
        });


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
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.nav_ratting) {
            // Tries the store app first. If no activity handles the market URI, the same page
            // opens through the web URL.
            String packageName = getPackageName();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }


        } else if (id == R.id.nav_share) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Xyz");
            // The shared text is the link prefix from resources followed by this app's package
            // name.
            sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.SHARE_APP_LINK)+ getPackageName());
            startActivity(Intent.createChooser(sendIntent, "Share Link!"));


        } else if (id == R.id.nav_send) {
            sendFeedback();
        }



        // The superclass result is returned for every item, including those handled above.
        return super.onOptionsItemSelected(item);
    }


}
