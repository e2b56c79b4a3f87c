/*
 * Screen that works out how much a tank holds when it is a cylinder standing on a frustum-shaped
 * bottom, with the cylinder's diameter, the bottom diameter, the cylinder height, the cone height,
 * the fill level and an optional density typed in. onCreate binds the views, sets the context,
 * starts loading a native banner ad and wires the listeners. The calculate button checks the
 * inputs before calculate() reads and parses them. calculate writes the filled, total and empty
 * volume and the mass into a result panel. The unit switch only swaps labels and unit strings,
 * which calculate reads, and the menu offers rating, sharing and email feedback.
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
import java.util.Objects;

public class Cone2_Calc extends AppCompatActivity {

    @SuppressLint("StaticFieldLeak")
    SwitchCompat unitSwitch;
    EditText diameter1EditText;
    EditText diameter2EditText;
    EditText heightEditText;
    EditText coneEditText;
    EditText levelEditText;
    EditText densityEditText;
    Button calculateButton;
    Button resetButton;
    RelativeLayout resultLayout;
    TextView volumeText;
    TextView differenceText;
    TextView totalVolumeText;
    TextView resultText;
    TextView sizeLabel;
    TextView lengthLabel;
    TextView levelLabel;
    TextView densityLabel;
    TextView sizeBLabel;
    ImageView coneImage;

    /**
     * Unit suffixes that calculate appends to every result. They start as metric to match an
     * unchecked switch and only the switch listener changes them, so each result carries the units
     * chosen at the moment calculate runs.
     */
    String volumeUnit = "m3";
    String massUnit = "kg";

    public LinearLayout adView;
    public RelativeLayout adContainer;
    public NativeBannerAd nativeBannerAd;

    /**
     * Set to the activity itself in onCreate and read by showAd when it inflates the ad layout and
     * builds the AdChoices view.
     */
    Context context;
    /**
     * Taken from the launching intent's "pos" extra, or 0 when that extra is absent, and used as
     * the index of the toolbar title in ShapeUtil.shapeNames.
     */
    int position;

    /**
     * Runs from onAdLoaded and fills the ad unit layout with the loaded ad's texts. unregisterView
     * comes first so that the ad is detached from any view it was registered with before it is
     * registered with the new one. Only the title and the call-to-action button are passed as
     * clickable views, and the icon view is passed separately. A missing call to action hides the
     * button with INVISIBLE, which keeps its space in the layout.
     */
    private void showAd(NativeBannerAd nativeBannerAd) {

        nativeBannerAd.unregisterView();
        this.adContainer = findViewById(R.id.native_banner_ad_container);
        this.adView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.native_banner_ad_unit, this.adContainer, false);
        this.adContainer.addView(this.adView);
        ((RelativeLayout) this.adView.findViewById(R.id.ad_choices_container)).addView(new AdChoicesView(context, nativeBannerAd, true), 0);
        TextView nativeAdTitle = this.adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = this.adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = this.adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = this.adView.findViewById(R.id.native_icon_view);
        android.widget.Button buttonview = this.adView.findViewById(R.id.native_ad_call_to_action);
        buttonview.setText(nativeBannerAd.getAdCallToAction());
        buttonview.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(buttonview);
        nativeBannerAd.registerViewForInteraction(this.adView, nativeAdIconView, clickableViews);
    }

    /**
     * Must run after setContentView, because every findViewById here searches the cone2 layout.
     * The toolbar's navigation icon is wired to behave like the back button.
     */
    private void initViews() {

        position = getIntent().getIntExtra("pos",0);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // requireNonNull fails at once with a NullPointerException if the layout supplies no
        // action bar, and the second getSupportActionBar call relies on that check.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(ShapeUtil.shapeNames[position]);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        unitSwitch = findViewById(R.id.swich);
        diameter1EditText = findViewById(R.id.edit_dia_1);
        diameter2EditText = findViewById(R.id.edit_dia_2);
        heightEditText = findViewById(R.id.edit_height);
        coneEditText = findViewById(R.id.edit_cone);
        levelEditText = findViewById(R.id.edit_level);
        densityEditText = findViewById(R.id.edit_density);
        calculateButton = findViewById(R.id.calculate);
        resetButton = findViewById(R.id.reset);
        resultLayout = findViewById(R.id.res);

        volumeText = findViewById(R.id.txt1);
        differenceText = findViewById(R.id.txt2);
        totalVolumeText = findViewById(R.id.txt3);
        resultText = findViewById(R.id.txt4);

        sizeLabel = findViewById(R.id.t_1);
        lengthLabel = findViewById(R.id.t_2);
        levelLabel = findViewById(R.id.t_3);
        densityLabel = findViewById(R.id.t_4);
        sizeBLabel = findViewById(R.id.t_5);

        coneImage = findViewById(R.id.img);
        coneImage.setImageDrawable(getResources().getDrawable(R.drawable.konus));

    }

    /**
     * Builds an email addressed to the feedback string resource, with the app version in the
     * subject and the SDK level and the screen size in pixels in the body, then lets the user pick
     * a mail app through a chooser.
     */
    private void sendFeedback(){

        String feedbackAddress = getResources().getString(R.string.feedback);

        // DisplayMetrics object to get the Height and Width of the screen
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Screen size in pixels
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;


        String appVersionName = null;
        PackageManager manager;
        manager = getApplicationContext().getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // If the package lookup fails, appVersionName stays null, and the concatenation below
        // writes "null" into the subject.
        if (info != null)
            appVersionName = info.versionName;
        Intent gmail = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle email messages.
        gmail.setType("message/rfc822");
        // EXTRA_EMAIL expects a String array of recipients, hence the one-element array.
        gmail.putExtra(Intent.EXTRA_EMAIL, new String[]{feedbackAddress});

        gmail.putExtra(Intent.EXTRA_SUBJECT, "Concrete calculator" + appVersionName);

        // For System Version Number
        int osVersion = Build.VERSION.SDK_INT;

        gmail.putExtra(Intent.EXTRA_TEXT,

                "\n" + " System Version" + ":" + osVersion + "\n" + " Display Height  :" + height + "px" + "\n" + " Display Width  :" + width + "px" + "\n" + "\n" + "Have a problem? " +
                        "Please share it with us and we will do our best to solve it!" + "\n");
        startActivity(Intent.createChooser(gmail, "Send Mail"));

    }

    /**
     * Creates the native banner ad with the placement id from resources and starts an asynchronous
     * load. Showing happens only in onAdLoaded. Every other callback is empty, so a failed load
     * shows nothing.
     */
    private void loadAd() {
                /*Native Banner Ad*/
        this.nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.facebook_native_banner));
        this.nativeBannerAd.setAdListener(new NativeAdListener() {
            public void onAdClicked(Ad ad) {
            }

            public void onMediaDownloaded(Ad ad) {
            }

            public void onLoggingImpression(Ad ad) {
            }

            public void onError(Ad ad, AdError adError) {
            }

            public void onAdLoaded(Ad ad) {
                // The identity check makes sure that only this activity's current ad object is
                // passed to showAd.
                if (nativeBannerAd != null && nativeBannerAd == ad) {
                    showAd(nativeBannerAd);
                }
            }
        });
        this.nativeBannerAd.loadAd();
    }


    /**
     * Rounds to at most four decimals by formatting the value and parsing it back. The ".####"
     * pattern has no grouping, and Locale.ENGLISH fixes '.' as the separator, so Double.valueOf
     * can parse the text even where the device locale uses a comma. With the default HALF_EVEN
     * rounding, 1.24354 becomes "1.2435" and 0.5 becomes ".5", which parses back as 0.5.
     */
    double roundValue(double value) {
        DecimalFormat df1 = new DecimalFormat(".####", new DecimalFormatSymbols(Locale.ENGLISH));
        return Double.valueOf(df1.format(value));
    }

    /**
     * Assumes that the five dimension fields hold parseable text, because Double.parseDouble
     * throws NumberFormatException on empty or malformed input. The click handler checks this
     * before calling. Only density may be left empty, and it then counts as 0.
     */
    @SuppressLint("SetTextI18n")
    public void calculate() {
        double volume;
        double totalVolume;
        double difference;
        double cylinderVolume;
        double coneVolume;
        double mass;
        double radius2;
        double levelRadius;
        double radius1;
        double density;
        double diameter1;

        if (TextUtils.isEmpty(densityEditText.getText().toString()))
            density = 0;
        else
            density = Double.parseDouble(densityEditText.getText().toString());
        diameter1 = Double.parseDouble(diameter1EditText.getText().toString());
        double diameter2 = Double.parseDouble(diameter2EditText.getText().toString());
        double height = Double.parseDouble(heightEditText.getText().toString());
        double coneHeight = Double.parseDouble(coneEditText.getText().toString());
        double level = Double.parseDouble(levelEditText.getText().toString());
        // The diameters are halved once here, and every formula below works with radii.
        radius1 = diameter1 / 2;
        radius2 = diameter2 / 2;

        // Level above the cone: filled cylinder part plus the whole cone part
        if (level > coneHeight) {
            // Example with radius1 = 1, radius2 = 0.5, coneHeight = 2 and level = 3: the cylinder
            // part is π · 1 · 1 ≈ 3.1416, the frustum is π · 2 · 1.75 / 3 ≈ 3.6652, so the volume
            // is ≈ 6.8068.
            cylinderVolume = Math.pow(radius1, 2) * Math.PI * (level - coneHeight);
            coneVolume = ((Math.pow(radius1, 2) + Math.pow(radius2, 2) + (radius1 * radius2)) * Math.PI * coneHeight) / 3;
            volume = cylinderVolume + coneVolume;
        }

        // Level inside the cone: frustum up to the radius at the level
        else if (level <= coneHeight) {
            // Level inside the cone: the radius at the level is interpolated linearly from radius2
            // at the bottom to radius1 at height coneHeight. With radius1 = 1, radius2 = 0.5,
            // coneHeight = 2 and level = 1, the radius is 0.75 and the volume is
            // π · 1 · (0.5625 + 0.25 + 0.375) / 3 ≈ 1.2435.
            levelRadius = (radius1 - radius2) * (level / coneHeight) + radius2;
            // At level == coneHeight, levelRadius equals radius1, so this gives the same value as
            // the full frustum term in the branch above, and the two branches agree at the
            // boundary.
            volume = (level * Math.PI * (Math.pow(levelRadius, 2) + Math.pow(radius2, 2) + (levelRadius * radius2))) / 3;
        }
        else
            volume = 0;

        // The full tank is a cylinder of the given height plus the complete frustum of height
        // coneHeight. The difference is the volume still empty above the level.
        totalVolume = (Math.pow(radius1, 2) * Math.PI * height) + (((Math.pow(radius1, 2) + Math.pow(radius2, 2) + (radius1 * radius2))) * Math.PI * coneHeight) / 3;
        // With radius1 = 1, radius2 = 0.5, height = 4 and coneHeight = 2, totalVolume ≈ 12.5664 +
        // 3.6652 = 16.2316. With the level-3 volume of 6.8068 from the example above, the
        // difference is ≈ 9.4248.
        difference = totalVolume - volume;
        // Mass is the filled volume times the density, so an empty density field gives a mass of
        // 0. A density of 1000 with a volume of 6.8068 gives about 6806.8.
        mass = volume * density;
        // The panel is made visible before its texts are filled, and reset hides it again.
        resultLayout.setVisibility(View.VISIBLE);
        // The switch changes only the unit strings and the gallon or litre factor. The inputs are
        // used as typed, with no conversion between systems.
        if (unitSwitch.isChecked()) {
            // The imperial branch uses 7.48052 US gallons per ft3 where the metric branch uses 1000.
            volumeText.setText(roundValue(volume) + " " + volumeUnit + " (" + roundValue(volume * 7.48052) + " gal)");
            // With 1 ft3, the gallon figure is 7.48052, which rounds to 7.4805.
            differenceText.setText(roundValue(difference) + " " + volumeUnit + " " + roundValue(difference * 7.48052) + " gal");
            totalVolumeText.setText(roundValue(totalVolume) + " " + volumeUnit + " " + roundValue(totalVolume * 7.48052) + " gal");
            resultText.setText("" + roundValue(mass) + " " + massUnit);
        } else {
            // One m3 is 1000 L, so a volume of about 6.8068 m3 shows about 6806.8 L.
            volumeText.setText(roundValue(volume) + " " + volumeUnit + " (" + roundValue(volume * 1e3) + "L)");
            differenceText.setText(roundValue(difference) + " " + volumeUnit + " (" + roundValue(difference * 1e3) + "L)");
            totalVolumeText.setText(roundValue(totalVolume) + " " + volumeUnit + " (" + roundValue(totalVolume * 1e3) + "L)");
            resultText.setText(roundValue(mass) + " " + massUnit);
        }
    }

    /**
     * Hides the result panel and clears every input and result text. The unit switch, its labels
     * and the unit strings keep their current state.
     */
    public void reset() {
        resultLayout.setVisibility(View.GONE);
        diameter1EditText.setText(null);
        diameter2EditText.setText(null);
        heightEditText.setText(null);
        coneEditText.setText(null);
        levelEditText.setText(null);
        densityEditText.setText(null);
        volumeText.setText(null);
        differenceText.setText(null);
        resultText.setText(null);
        totalVolumeText.setText(null);
    }


    /**
     * The order matters here: the layout is set before initViews binds views from it, and context
     * is assigned before loadAd starts the load that later reaches showAd. The listeners are
     * attached last, once the views they use are bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cone2);

        initViews();

        context = this;

        loadAd();

        // Only relabels the input fields and swaps the unit strings. Results already on screen are
        // not recomputed, so they keep their old units until calculate is pressed again.
        unitSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @SuppressLint("ApplySharedPref")
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // CompoundButton ignores setChecked with the state it already has and does not
                    // call the listener, so this line does not recurse.
                    unitSwitch.setChecked(true);
                    sizeLabel.setText(getResources().getString(R.string.size_a_1));
                    lengthLabel.setText(getResources().getString(R.string.length_1));
                    levelLabel.setText(getResources().getString(R.string.c_1_3));
                    densityLabel.setText(getResources().getString(R.string.c_1_4));
                    sizeBLabel.setText(getResources().getString(R.string.size_b_1));
                    volumeUnit = "ft3";
                    massUnit = "lb";
                } else {
                    unitSwitch.setChecked(false);
                    sizeLabel.setText(getResources().getString(R.string.size_a));
                    lengthLabel.setText(getResources().getString(R.string.length));
                    levelLabel.setText(getResources().getString(R.string.c_3));
                    densityLabel.setText(getResources().getString(R.string.c_4));
                    sizeBLabel.setText(getResources().getString(R.string.size_b));
                    volumeUnit = "m3";
                    massUnit = "kg";
                }
            }
        });

        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The two diameter checks are separate ifs, so both fields can show an error at
                // once. Height, cone and level form an else-if chain, so only the first empty one
                // among them is flagged. Text that cannot be parsed, such as a lone "-" or ".", is
                // rejected; the optional density may be empty.
                if (!ShapeUtil.isNumber(diameter1EditText.getText().toString()))
                    diameter1EditText.setError(getString(R.string.EditTextError));
                if (!ShapeUtil.isNumber(diameter2EditText.getText().toString()))
                    diameter2EditText.setError(getString(R.string.EditTextError));
                if (!ShapeUtil.isNumber(heightEditText.getText().toString()))
                    heightEditText.setError(getString(R.string.EditTextError));
                else if (!ShapeUtil.isNumber(coneEditText.getText().toString()))
                    coneEditText.setError(getString(R.string.EditTextError));
                else if (!ShapeUtil.isNumber(levelEditText.getText().toString()))
                    levelEditText.setError(getString(R.string.EditTextError));
                else if (!TextUtils.isEmpty(densityEditText.getText().toString()) && !ShapeUtil.isNumber(densityEditText.getText().toString()))
                    densityEditText.setError(getString(R.string.EditTextError));
                else if (ShapeUtil.isNumber(diameter1EditText.getText().toString())
                        && ShapeUtil.isNumber(diameter2EditText.getText().toString())) {
                    // The diameters are checked again here because their separate ifs above do not
                    // stop this chain. Without this check, an invalid diameter together with valid
                    // other fields would reach calculate, and Double.parseDouble would throw.
                    calculate();
                    // The keyboard is hidden only after a successful calculation, so it stays open
                    // while field errors are shown.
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
        // Returning true lets the inflated menu be displayed.
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle options menu item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_ratting) {

            String appPackageName = getPackageName();

            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                startActivity(intent);
            }


        } else if (id == R.id.nav_share) {

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            intent.putExtra(Intent.EXTRA_SUBJECT, "Xyz");
            // The package name is appended directly to the SHARE_APP_LINK resource, with no
            // separator added.
            String app_url = getString(R.string.SHARE_APP_LINK) + getPackageName();
            intent.putExtra(Intent.EXTRA_TEXT, app_url);
            startActivity(Intent.createChooser(intent, "Share Link!"));

        } else if (id == R.id.nav_send)
            sendFeedback();

        return super.onOptionsItemSelected(item);
    }
}
