/*
 * Activity that computes a cylindrical tank's filled, empty and total volume and the liquid's mass
 * from four typed numbers, and shows the results in metric or imperial units. onCreate binds the
 * views, loads a native banner ad and wires the unit switch and the calculate and reset buttons.
 * The switch changes the labels and the unit fields volumeUnit and massUnit, which calculate()
 * later prints beside its numbers. The context field is assigned in onCreate before the ad load
 * starts, and showNativeAd reads it once the ad arrives. The options menu opens the store page, a
 * share sheet or a feedback email.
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

public class Cylinder_Calc extends AppCompatActivity {
    int position;
    @SuppressLint("StaticFieldLeak")
    SwitchCompat unitSwitch;
    EditText diameterEdit,heightEdit,levelEdit,densityEdit;
    TextView label1,label2,label3,label4;
    Button calculateButton,resetButton;
    RelativeLayout resultLayout;
    TextView resultLine1,resultLine2,resultLine3,resultMass;
    ImageView cylinderImage;
    String volumeUnit="m3",massUnit="kg";
    Context context;
    public NativeBannerAd nativeBannerAd;
    public RelativeLayout nativeAdContainer;
    public LinearLayout nativeAdView;

    /**
     * Binds a loaded ad to a freshly inflated banner row. The ad is unregistered from any earlier
     * view first, and the row is inflated with attachToRoot false so it can be added to the
     * container explicitly. The title and call-to-action button become the clickable views, and
     * the icon view shows the ad's icon.
     */
    private void showNativeAd(NativeBannerAd nativeBannerAd) {

        nativeBannerAd.unregisterView();

         nativeAdContainer = findViewById(R.id.native_banner_ad_container);

        LayoutInflater inflater = LayoutInflater.from(Cylinder_Calc.this.context);

        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unit, nativeAdContainer, false);

        nativeAdContainer.addView(nativeAdView);

        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);

        AdChoicesView adChoicesView = new AdChoicesView(Cylinder_Calc.this.context, nativeBannerAd, true);
        adChoicesContainer.addView(adChoicesView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);

        AdIconView nativeAdIcon = nativeAdView.findViewById(R.id.native_icon_view);

        android.widget.Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the row when the ad has no call
        // to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        nativeBannerAd.registerViewForInteraction(nativeAdView, nativeAdIcon, clickableViews);

    }


    /**
     * Must run after setContentView, because every findViewById here depends on the inflated
     * cylinder layout.
     */
    private void initViews(){
        // "pos" defaults to 0 and indexes ShapeUtil.shapeNames for the toolbar title, so a value
        // outside that array's range would throw.
        position=getIntent().getIntExtra("pos",0);

        Toolbar toolbar =findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar() is non-null here only because setSupportActionBar was just called
        // with the layout's toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(ShapeUtil.shapeNames[position]);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {onBackPressed();
            }
        });
        unitSwitch=findViewById(R.id.swich);

        diameterEdit =  findViewById(R.id.edit_qdiameter);
        heightEdit = findViewById(R.id.edit_height);
        levelEdit = findViewById(R.id.edit_level);
        densityEdit =  findViewById(R.id.edit_density);
        calculateButton=findViewById(R.id.calculate);
        resetButton=findViewById(R.id.reset);
        resultLayout=findViewById(R.id.res);
        resultLine1=findViewById(R.id.txt1);
        resultLine2=findViewById(R.id.txt2);
        resultLine3=findViewById(R.id.txt3);
        resultMass=findViewById(R.id.txt4);
        label1=findViewById(R.id.t_1);
        label2=findViewById(R.id.t_2);
        label3=findViewById(R.id.t_3);
        label4=findViewById(R.id.t_4);
        cylinderImage =findViewById(R.id.img);
        cylinderImage.setImageDrawable(getResources().getDrawable(R.drawable.cylinder));
    }

    /**
     * Builds an email intent with the feedback address, the app version in the subject and the SDK
     * level and screen size in pixels in the body. If the package lookup fails, versionName stays
     * null, and string concatenation puts the text "null" into the subject.
     */
    private void sendFeedback() {

        String feedbackAddress=getResources().getString(R.string.feedback);
        DisplayMetrics displayMetrics=new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int height=displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        PackageManager packageManager = getApplicationContext().getPackageManager();

        String versionName= null;

        PackageInfo info = null;

        try {

            info = packageManager.getPackageInfo(getPackageName(), 0);

        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();

        }

        if (info != null) {

            versionName = info.versionName;

        }


        Intent emailIntent = new Intent(Intent.ACTION_SEND);

        // The message/rfc822 type steers the chooser toward email apps rather than every app that
        // accepts text.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{feedbackAddress});

        // The version is appended with no separator, so version 1.2 gives a subject ending in
        // "calculator1.2".
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Tank volume calculator"+versionName);

        emailIntent.putExtra(Intent.EXTRA_TEXT, "\n System Version:"+ Build.VERSION.SDK_INT+
                "\n Display Height  :" +height+"px"+
                "\n Display Width  :" +width+"px"+
                "\n\nHave a problem? Please share it with us and we will do our best to solve it!\n");

        startActivity(Intent.createChooser(emailIntent, "Send Mail"));

    }

    private void loadNativeAd(){

        // The placement ID comes from a string resource, and the field keeps the ad so the
        // listener can compare it with the ad that finished loading.
        nativeBannerAd =  new NativeBannerAd(this, getResources().getString(R.string.facebook_native_banner));

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {


                // Ignores callbacks for any ad object other than the one currently held, so only
                // the latest request is shown.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }

                showNativeAd(nativeBannerAd);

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
     * Rounds by formatting to at most four fractional digits and parsing the text back, e.g.
     * 3.14159265 becomes "3.1416" and then 3.1416. English symbols keep '.' as the decimal
     * separator, because Double.valueOf would reject a comma produced under some device locales.
     */
    double roundTo4Decimals(double d) {
        DecimalFormat df = new DecimalFormat(".####",new DecimalFormatSymbols(Locale.ENGLISH));
        return Double.valueOf(df.format(d));
    }

    @SuppressLint("SetTextI18n")
    public void calculate() {
        double D= Double.parseDouble(diameterEdit.getText().toString());
        double density =Double.parseDouble(densityEdit.getText().toString());
        double level=Double.parseDouble(levelEdit.getText().toString());
        double H=Double.parseDouble(heightEdit.getText().toString());

        double area =(D/2)*(D/2)*Math.PI;

        // The filled part is the cross-section times the liquid level, in the same length unit as
        // the diameter.
        double volume=area*level;

        double factor_m3_L = 1000;

        double mass=volume*density;

        double volume1=H*area;

        resultLayout.setVisibility(View.VISIBLE);

        if (unitSwitch.isChecked()) {
            double factor_ft3_Gallon = 7.48052;
            // Free space is total minus filled; a level above the height H makes it negative.
            double freeVol=volume1-volume;

            // 7.48052 converts cubic feet to gallons, so 1 ft3 is shown as "1.0 ft3 (7.4805 gal)".
            resultLine1.setText(roundTo4Decimals(volume)+" "+volumeUnit+" ("+ roundTo4Decimals(volume*factor_ft3_Gallon)+" gal)");
            resultLine2.setText(roundTo4Decimals(freeVol)+" "+volumeUnit+" "+roundTo4Decimals(freeVol*factor_ft3_Gallon)+" gal");
            resultLine3.setText(roundTo4Decimals(volume1)+" "+volumeUnit+" "+roundTo4Decimals(volume1*factor_ft3_Gallon)+" gal");
            resultMass.setText(""+roundTo4Decimals(mass)+" "+massUnit);
        } else {
            double freeVol=volume1-volume;

            // A cubic metre is 1000 litres, so 3.1416 m3 is shown with (3141.6L) beside it.
            resultLine1.setText(roundTo4Decimals(volume)+" "+volumeUnit+" ("+ roundTo4Decimals(volume*factor_m3_L)+"L)");
            resultLine2.setText(roundTo4Decimals(freeVol)+" "+volumeUnit+" ("+roundTo4Decimals(freeVol*factor_m3_L)+"L)");
            resultLine3.setText(roundTo4Decimals(volume1)+" "+volumeUnit+" ("+roundTo4Decimals(volume1*factor_m3_L)+"L)");
            resultMass.setText(""+roundTo4Decimals(mass)+" "+massUnit);
        }
    }
    /**
     * Clears the inputs and results and hides the result block; the unit switch, labels and unit
     * fields keep their current state.
     */
    public void reset() {
        resultLayout.setVisibility(View.GONE);

        diameterEdit.setText(null);
        heightEdit.setText(null);
        levelEdit.setText(null);
        densityEdit.setText(null);

        resultLine1.setText(null);
        resultLine2.setText(null);
        resultMass.setText(null);
        resultLine3.setText(null);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cylinder);

        initViews();

        // Set before loadNativeAd so showNativeAd has a non-null context when the ad-loaded
        // callback arrives.
        context = Cylinder_Calc.this;

        loadNativeAd();

        // Switching units relabels the four inputs and swaps the unit fields but does not
        // recompute, so results already shown keep the old unit text until calculate runs again.
        unitSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @SuppressLint("ApplySharedPref")
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {

                    // Sets the switch to the state it already reports, so the checked value does
                    // not change again.
                    unitSwitch.setChecked(true);
                    label1.setText(getResources().getString(R.string.c_1_1));
                    label2.setText(getResources().getString(R.string.c_1_2));
                    label3.setText(getResources().getString(R.string.c_1_3));
                    label4.setText(getResources().getString(R.string.c_1_4));
                    volumeUnit="ft3";
                    massUnit="lb";
                } else {
                    unitSwitch.setChecked(false);
                    label1.setText(getResources().getString(R.string.c_1));
                    label2.setText(getResources().getString(R.string.c_2));
                    label3.setText(getResources().getString(R.string.c_3));
                    label4.setText(getResources().getString(R.string.c_4));
                    volumeUnit="m3";
                    massUnit="kg";
                }
            }
        });


        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order diameter, height, level, density and stop at the first field
                // that is not a number, such as empty, "-" or ".", so only one error shows at a time.
                if(ShapeUtil.isNumber(diameterEdit.getText().toString()))
                {
                    if(ShapeUtil.isNumber(heightEdit.getText().toString()))
                    {
                        if(ShapeUtil.isNumber(levelEdit.getText().toString()))
                        {
                            if(ShapeUtil.isNumber(densityEdit.getText().toString()))
                            {
                                // The keyboard is hidden only after a successful calculation; on a
                                // validation error it stays open for correction.
                                calculate();
                                ShapeUtil.hideKeyboard(getApplicationContext(),view);
                            }
                            else densityEdit.setError(getString(R.string.EditTextError));
                        }
                        else levelEdit.setError(getString(R.string.EditTextError));
                    }
                    else heightEdit.setError(getString(R.string.EditTextError));
                }
                else diameterEdit.setError(getString(R.string.EditTextError));
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reset();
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
        String AppPackageName = getPackageName();


        // Tries the store app's market URI first and falls back to the web store page when no
        // activity can handle that URI.
        if (id == R.id.nav_ratting) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + AppPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + AppPackageName)));
            }
        }
        else if (id == R.id.nav_share) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // This flag clears the share target from the task when the task is reset, so returning
            // to the app does not reopen it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            intent.putExtra(Intent.EXTRA_SUBJECT, "Xyz");
            // The share text is the SHARE_APP_LINK string with this app's package name appended.
            String shareMessage = getString(R.string.SHARE_APP_LINK) + getPackageName();
            intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            startActivity(Intent.createChooser(intent, "Share Link!"));
        }
         else if (id == R.id.nav_send) {
            sendFeedback();
        }

        // Every item, handled or not, ends by returning the superclass result rather than true.
        return super.onOptionsItemSelected(item);

    }
}
