/*
 * Computes how much liquid lies in a horizontal tank with an elliptical cross-section, using its
 * two axes, its length, the liquid level and an optional density. onCreate sets the layout, binds
 * the views through initViews, then starts a native banner ad whose load callback fills the ad
 * container. The calculate button validates the inputs and calls calculate, which writes the
 * filled, empty and full volumes and the weight into the result table; reset hides and clears that
 * table. The unit switch is shared state: it relabels the inputs and sets the unit strings that
 * calculate appends, and calculate reads its checked state to choose gallons or litres. The
 * options menu opens the store page, a share chooser or a feedback email.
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

public class GOval_Calc extends AppCompatActivity {
    /**
     * Set to this activity in onCreate. renderNativeAd inflates and builds the ad views with it,
     * so it must be assigned before the ad load callback runs.
     */
    Context context;
    /**
     * Index read from the "pos" intent extra, defaulting to 0. It is used only to pick the toolbar
     * title from ShapeUtil.shapeNames.
     */
    int position;

    EditText sizeAInput,sizeBInput,lengthInput,levelInput,densityInput;
    Button calculateButton,resetButton;
    TextView volumeText, emptyVolumeText, fullVolumeText, weightText,sizeALabel,lengthLabel,levelLabel,densityLabel,sizeBLabel;
    ImageView ovalImage;
    RelativeLayout resultLayout;

    @SuppressLint("StaticFieldLeak")
    SwitchCompat unitSwitch;
    /**
     * Unit suffixes appended to every result. The defaults match the switch's unchecked metric
     * state, and the switch listener changes them to ft3 and lb.
     */
    String volumeUnit="m3";
    String weightUnit="kg";
    /**
     * The ad currently being loaded. onAdLoaded compares the callback's ad against this reference
     * and ignores any other ad object.
     */
    public NativeBannerAd nativeBannerAd;
    public LinearLayout nativeAdView;
    public RelativeLayout nativeAdContainer;

    /**
     * Inflates the ad unit layout, adds it to the container, fills its texts from the ad metadata
     * and registers it for clicks. Each call adds another unit view to the container instead of
     * replacing the previous one.
     */
    private void renderNativeAd(NativeBannerAd ad){
        LayoutInflater inflater;
        inflater = LayoutInflater.from(context);

        // Unregister last ad
        ad.unregisterView();
        nativeAdContainer = findViewById(R.id.native_banner_ad_container);
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unit, nativeAdContainer, false);
        nativeAdContainer.addView(nativeAdView);

        // Add the AdChoicesView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(context, ad, true);
        // Inserted at index 0, so the AdChoices view comes first in its container.
        adChoicesContainer.addView(adChoicesView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = nativeAdView.findViewById(R.id.native_icon_view);
        android.widget.Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        sponsoredLabel.setText(ad.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button are registered as clickable. The icon view
        // is passed separately as the ad's icon.
        ad.registerViewForInteraction(nativeAdView,nativeAdIconView,clickableViews);

    }

    /**
     * Must run after setContentView, because every findViewById here looks into the g_oval layout.
     */
    private void initViews() {

        position = getIntent().getIntExtra("pos", 0);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar just passed to setSupportActionBar, so it is not
        // null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(ShapeUtil.shapeNames[position]);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        unitSwitch = findViewById(R.id.swich);
        sizeAInput = findViewById(R.id.edit_a);
        sizeBInput = findViewById(R.id.edit_b);
        lengthInput = findViewById(R.id.edit_len);
        levelInput = findViewById(R.id.edit_level);
        densityInput = findViewById(R.id.edit_density);
        calculateButton = findViewById(R.id.calculate);
        resetButton = findViewById(R.id.reset);

        //layout for result table
        resultLayout = findViewById(R.id.res);

        //texView for result
        volumeText = findViewById(R.id.txt1);
        emptyVolumeText = findViewById(R.id.txt2);
        fullVolumeText = findViewById(R.id.txt3);
        weightText = findViewById(R.id.txt4);

        //texView input label
        sizeALabel = findViewById(R.id.t_1);
        lengthLabel = findViewById(R.id.t_2);
        levelLabel = findViewById(R.id.t_3);
        densityLabel = findViewById(R.id.t_4);
        sizeBLabel = findViewById(R.id.t_5);

        ovalImage = findViewById(R.id.img);
        ovalImage.setImageDrawable(getResources().getDrawable(R.drawable.goval));

    }

    /**
     * Opens a mail chooser prefilled with the feedback address from resources, a subject carrying
     * the app's version name, and a body with the SDK level and the screen size in pixels.
     */
    private void sendFeedback() {
        String body = null;
        String myVersion = null;
        String feedbackAddress = getResources().getString(R.string.feedback);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        PackageInfo pInfo = null;
        PackageManager packageManager = this.getApplicationContext().getPackageManager();
        try {
            // If the lookup fails, the exception is only printed and pInfo stays null. myVersion
            // then stays null, and the subject ends in the text "null".
            pInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pInfo != null) {
            myVersion = pInfo.versionName;
        }
        body = "\n System Version:" + Build.VERSION.SDK_INT + "\n "

                + "Display Height  :" + height + "px"

                + "\n Display Width  :" + width + "px" + "\n" +
                "\nHave a problem? Please share it with us and we will do our best to solve it!\n";

        Intent email = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type asks the chooser for apps that handle email messages.
        email.setType("message/rfc822");
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{feedbackAddress});

        email.putExtra(Intent.EXTRA_SUBJECT, "Concrete calculator" + myVersion);
        email.putExtra(Intent.EXTRA_TEXT, body);
        startActivity(Intent.createChooser(email, "Send Mail"));
    }
    /**
     * Creates the banner ad with the placement id from resources, attaches the listener and starts
     * loading; drawing happens later in onAdLoaded. The error, media, click and impression
     * callbacks do nothing, so a failed load leaves the container empty.
     */
    private void loadNativeAd() {
        nativeBannerAd= new NativeBannerAd(this, getResources().getString(R.string.facebook_native_banner));
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignore callbacks for an ad other than the current one
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                renderNativeAd(nativeBannerAd);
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
     * Rounds by formatting and parsing back, using HALF_EVEN rounding, which is DecimalFormat's
     * default. For example, 2.35619449 becomes "2.3562" and then 2.3562, and 3.0 becomes "3" and
     * then 3.0. Locale.ENGLISH fixes '.' as the decimal separator, so Double.valueOf can read the
     * text whatever the device locale is. The pattern has no grouping, so large values carry no
     * thousands separators.
     */
    double roundTo4Places(double value) {
        DecimalFormat decimalFormat = new DecimalFormat(".####");
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
        decimalFormat.setDecimalFormatSymbols(symbols);
        String format = decimalFormat.format(value);
        return Double.valueOf(format);
    }

    /**
     * Reads the inputs, computes the liquid, empty and full volumes of the elliptical tank, and
     * writes these volumes and the weight into the four result texts.
     */
    @SuppressLint("SetTextI18n")
    public void calculate() {
        double r, unitWeight, waterVolume, totalVolume, emptyVolume;
        //getting value from input
        if (TextUtils.isEmpty(densityInput.getText().toString())){
            unitWeight=0;
        }else {
            unitWeight=Double.parseDouble(densityInput.getText().toString());
        }
        // Expects these four fields to hold parseable numbers. The click handler screens out any
        // text that parseDouble cannot read, such as empty, "-" or ".", and lets only density be
        // empty.
        double a = Double.parseDouble(sizeAInput.getText().toString());
        double b = Double.parseDouble(sizeBInput.getText().toString());
        double c = Double.parseDouble(levelInput.getText().toString());
        double d = Double.parseDouble(lengthInput.getText().toString());
        //calculation
        r=a/2;
        b=b/2;
        // The elliptical segment area below level c, times the length d. Example: a=2, b=1, c=1,
        // d=3 gives r=1 and b=0.5, acos(0)=π/2 and r−c=0, so the area is 0.5·π/2 and the volume is
        // 2.3562, half the tank. c=0 gives 0, and c=a gives π·r·b·d. A level outside 0..a puts the
        // acos argument outside −1..1, and the result is NaN.
        waterVolume = ( r * b * Math.acos((r - c) / r) - (r - c) * Math.sqrt(Math.pow(b, 2) * (1 - Math.pow((r - c), 2) / Math.pow(r, 2)))) * d; // volume of waterVolume
        // The whole elliptical cross-section (π·r·b) times length, the full tank volume. With the
        // example above it is 4.7124.
        totalVolume = r * Math.PI * b * d; // total volume of the tank
        // The unfilled part is the remainder; in the example, 4.7124 − 2.3562 = 2.3562.
        emptyVolume = totalVolume - waterVolume; // volume of container minus volume of waterVolume

        //show result table
        resultLayout.setVisibility(View.VISIBLE);

        //releasing value
        if (unitSwitch.isChecked()){
            // In ft3 mode the second figure is the volume times 7.48052, in US gallons. In m3 mode
            // it is the volume times 1000, in litres.
            volumeText.setText((roundTo4Places(waterVolume))+" "+volumeUnit+" (" + roundTo4Places(waterVolume*7.48052)+" gal)");
            emptyVolumeText.setText((roundTo4Places(emptyVolume))+" "+volumeUnit+" " + (roundTo4Places(emptyVolume*7.48052))+" gal");
            fullVolumeText.setText((roundTo4Places(totalVolume))+" "+volumeUnit+" " + (roundTo4Places(totalVolume*7.48052))+" gal");
            // The weight is density times the liquid volume, so both inputs must use the same unit
            // system. The unit strings are read at this point, so results already shown are not
            // relabelled if the switch changes later.
            weightText.setText("" + (roundTo4Places(unitWeight*waterVolume))+" "+weightUnit);
        }else {
            volumeText.setText((roundTo4Places(waterVolume))+" "+volumeUnit+" (" + roundTo4Places(waterVolume*1000.00)+"L)");
            emptyVolumeText.setText((roundTo4Places(emptyVolume))+" "+volumeUnit+" (" + (roundTo4Places(emptyVolume*1000.00))+"L)");
            fullVolumeText.setText((roundTo4Places(totalVolume))+" "+volumeUnit+" (" + (roundTo4Places(totalVolume*1000.00))+"L)");
            weightText.setText("" + (roundTo4Places(unitWeight*waterVolume))+" "+weightUnit);
        }
    }

    /**
     * Hides the result table and clears all five inputs and the four result texts. The unit
     * switch, its labels and the unit strings keep their current state.
     */
    public void reset() {
        resultLayout.setVisibility(View.GONE);
        sizeAInput.setText(null);
        sizeBInput.setText(null);
        lengthInput.setText(null);
        levelInput.setText(null);
        densityInput.setText(null);
        volumeText.setText(null);
        emptyVolumeText.setText(null);
        weightText.setText(null);
        fullVolumeText.setText(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.g_oval);
        // initViews depends on the content view set just above.
        initViews();
        // Assigned before loadNativeAd, so renderNativeAd has a context when the ad arrives.
        context=this;
        loadNativeAd();

        // Switches between the imperial labels and units (checked) and the metric ones
        // (unchecked).
        unitSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @SuppressLint("ApplySharedPref")
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    // setChecked with the state the switch already has triggers no further change
                    // event, so this does not call the listener again.
                    unitSwitch.setChecked(true);
                    sizeALabel.setText(getResources().getString(R.string.size_a_1));
                    lengthLabel.setText(getResources().getString(R.string.length_1));
                    levelLabel.setText(getResources().getString(R.string.c_1_3));
                    densityLabel.setText(getResources().getString(R.string.c_1_4));
                    sizeBLabel.setText(getResources().getString(R.string.size_b_1));
                    // Only calculate reads these units. Numbers already on screen keep their old
                    // units and values until the next calculation.
                    volumeUnit="ft3";
                    weightUnit="lb";

                }else {
                    unitSwitch.setChecked(false);
                    sizeALabel.setText(getResources().getString(R.string.size_a));
                    lengthLabel.setText(getResources().getString(R.string.length));
                    levelLabel.setText(getResources().getString(R.string.c_3));
                    densityLabel.setText(getResources().getString(R.string.c_4));
                    sizeBLabel.setText(getResources().getString(R.string.size_b));
                    volumeUnit="m3";
                    weightUnit="kg";

                }

            }
        });

        calculateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Size A is tested on its own, so its error shows even when another field also
                // fails. The remaining fields form an else-if chain, and only the first of them
                // that fails is flagged.
                boolean sizeAMissing = !ShapeUtil.isNumber(sizeAInput.getText().toString());
                if (sizeAMissing) {
                    sizeAInput.setError(getString(R.string.EditTextError));
                }
                if
                (!ShapeUtil.isNumber(sizeBInput.getText().toString())) {
                    sizeBInput.setError(getString(R.string.EditTextError));
                } else if
                (!ShapeUtil.isNumber(lengthInput.getText().toString())) {
                    lengthInput.setError(getString(R.string.EditTextError));
                } else if
                (!ShapeUtil.isNumber(levelInput.getText().toString())) {
                    levelInput.setError(getString(R.string.EditTextError));
                } else if (!TextUtils.isEmpty(densityInput.getText().toString()) && !ShapeUtil.isNumber(densityInput.getText().toString())) {
                    densityInput.setError(getString(R.string.EditTextError));
                } else if (!sizeAMissing) {
                    calculate();
                    // The keyboard is hidden only after a successful calculation, so it stays open
                    // while errors are shown.
                    ShapeUtil.hideKeyboard(getApplicationContext(), view);
                }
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
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Returning true makes the inflated menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.nav_ratting) {
            final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
            try {
                // The market URI throws ActivityNotFoundException when no installed app handles
                // it. The catch then opens the same listing through the https store page.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        } else if (id == R.id.nav_share) {
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            intent.putExtra(Intent.EXTRA_SUBJECT, "Xyz");
            String sAux = getString(R.string.SHARE_APP_LINK);
            // The shared text is the link prefix from resources followed by this app's package
            // name.
            sAux = sAux + getPackageName();
            intent.putExtra(Intent.EXTRA_TEXT, sAux);
            startActivity(Intent.createChooser(intent, "Share Link!"));
        } else if (id == R.id.nav_send) {
            sendFeedback();
        }
        // Every branch falls through to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

}
