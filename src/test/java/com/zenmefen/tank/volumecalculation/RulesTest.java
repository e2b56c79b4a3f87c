/*
 * Checks rules shared by the calculators: unreadable input blocks any result, density can be
 * optional, the unit switch relabels fields and results, reset clears everything, a level inside
 * the bottom part fills only that part, and the toolbar menu starts rate, share and feedback
 * intents. Each screen is opened through the launcher row, as in CalculatorsTest. Robolectric
 * shadows record started intents instead of launching them, and each rule is checked on one or a
 * few screens that stand for the rest.
 */
package com.zenmefen.tank.volumecalculation;

import static com.zenmefen.tank.volumecalculation.Screens.assertResults;
import static com.zenmefen.tank.volumecalculation.Screens.fill;
import static com.zenmefen.tank.volumecalculation.Screens.fillAll;
import static com.zenmefen.tank.volumecalculation.Screens.open;
import static com.zenmefen.tank.volumecalculation.Screens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that the calculators rest on, each through one screen that stands for the rest. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void emptyOrUnreadableFieldShowsAnErrorAndNoResult() throws Exception {
        Activity screen = open(0);
        String error = screen.getString(R.string.EditTextError);
        // "-" is among the texts that ShapeUtil.isNumber's comment names as unreadable by
        // Double.parseDouble.
        fill(screen, R.id.edit_qdiameter, "-", R.id.edit_height, "3", R.id.edit_level, "1", R.id.edit_density, "1000");
        screen.findViewById(R.id.calculate).performClick();
        assertEquals(error, ((EditText) screen.findViewById(R.id.edit_qdiameter)).getError());
        // The result panel res stays GONE, so a stale result is never shown next to an error.
        assertEquals(View.GONE, screen.findViewById(R.id.res).getVisibility());

        // Only these two fields are retyped and the rest keep their earlier values, so the error
        // must move to the now-empty density.
        fill(screen, R.id.edit_qdiameter, "2", R.id.edit_density, "");
        screen.findViewById(R.id.calculate).performClick();
        assertEquals(error, ((EditText) screen.findViewById(R.id.edit_density)).getError());
        assertEquals(View.GONE, screen.findViewById(R.id.res).getVisibility());

        // A lone decimal point can't be read as a number either, on any screen.
        for (int row = 0; row < 8; row++) {
            Activity each = open(row);
            // fillAll reaches every EditText under the content view, optional density included, so
            // every field holds ".".
            fillAll(each.findViewById(android.R.id.content), ".");
            each.findViewById(R.id.calculate).performClick();
            assertEquals(View.GONE, each.findViewById(R.id.res).getVisibility());
        }

        // Where density is optional, a half-typed one is still an error, not a mass.
        for (int row : new int[]{4, 5, 6, 7}) {
            Activity each = open(row);
            // Every field first gets a valid "1", so the half-typed density is the only error
            // left.
            fillAll(each.findViewById(android.R.id.content), "1");
            fill(each, R.id.edit_density, "-");
            each.findViewById(R.id.calculate).performClick();
            assertEquals(error, ((EditText) each.findViewById(R.id.edit_density)).getError());
            assertEquals(View.GONE, each.findViewById(R.id.res).getVisibility());
        }
    }

    @Test
    public void emptyDensityWhereItIsOptionalGivesNoMass() throws Exception {
        Activity screen = open(7);
        fill(screen, R.id.edt_a, "2", R.id.edit_b, "2", R.id.edt_c, "1", R.id.edit_d, "1", R.id.edit_height, "2",
                R.id.edit_height1, "3", R.id.edit_level, "4");
        // Volumes are still shown and the mass reads "0.0 kg", so an empty optional density counts
        // as zero rather than as an error.
        assertResults(screen, "11.0 m3 (11000.0L)", "4.0 m3 (4000.0L)", "15.0 m3 (15000.0L)", "0.0 kg");
    }

    @Test
    public void unitSwitchSwapsLabelsAndUnits() throws Exception {
        Activity screen = open(0);
        // The switch's id is swich as it stands.
        View unitSwitch = screen.findViewById(R.id.swich);
        unitSwitch.performClick();
        assertEquals(screen.getString(R.string.c_1_1), text(screen, R.id.t_1));
        assertEquals(screen.getString(R.string.c_1_4), text(screen, R.id.t_4));
        fill(screen, R.id.edit_qdiameter, "2", R.id.edit_height, "3", R.id.edit_level, "1", R.id.edit_density, "62.4");
        // Volume numbers are unchanged and only relabelled ft3; gallons are ft3·7.48052, so
        // π·7.48052 = 23.5007, and mass is 62.4·π = 196.0354 lb. Only the filled text brackets its
        // gallons.
        assertResults(screen, "3.1416 ft3 (23.5007 gal)", "6.2832 ft3 47.0015 gal", "9.4248 ft3 70.5022 gal", "196.0354 lb");

        unitSwitch.performClick();
        assertEquals(screen.getString(R.string.c_1), text(screen, R.id.t_1));
        assertEquals(screen.getString(R.string.c_4), text(screen, R.id.t_4));
        // Switching back converts nothing typed: the same 62.4 density now reads as kg, still
        // 196.0354, because assertResults presses Calculate again.
        assertResults(screen, "3.1416 m3 (3141.5927L)", "6.2832 m3 (6283.1853L)", "9.4248 m3 (9424.778L)", "196.0354 kg");

        // ft3 · 7.48052 is US gallons on every screen, and is labelled so.
        for (int row = 0; row < 8; row++) {
            Activity each = open(row);
            each.findViewById(R.id.swich).performClick();
            fillAll(each.findViewById(android.R.id.content), "1");
            each.findViewById(R.id.calculate).performClick();
            for (int id : new int[]{R.id.txt1, R.id.txt2, R.id.txt3}) {
                // The optional brackets in the pattern admit both the bracketed filled text and
                // the unbracketed empty and total texts.
                assertTrue(text(each, id), text(each, id).matches("\\S+ ft3 \\(?\\S+ gal\\)?"));
            }
        }
    }

    @Test
    public void resetClearsAndHidesTheResults() throws Exception {
        Activity screen = open(2);
        fill(screen, R.id.edt_a, "2", R.id.edit_b, "3", R.id.edit_C, "4", R.id.edit_level, "1.5", R.id.edit_density, "2");
        screen.findViewById(R.id.calculate).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.res).getVisibility());
        screen.findViewById(R.id.reset).performClick();
        // Reset hides res again as well as clearing the texts checked below.
        assertEquals(View.GONE, screen.findViewById(R.id.res).getVisibility());
        for (int id : new int[]{R.id.edt_a, R.id.edit_b, R.id.edit_C, R.id.edit_level, R.id.edit_density,
                R.id.txt1, R.id.txt2, R.id.txt3, R.id.txt4}) {
            assertEquals("", text(screen, id));
        }
    }

    @Test
    public void levelAtOrBelowTheBottomPartFillsOnlyThatPart() throws Exception {
        // Cone 3 high filled to 1.5: a cone of radius 0.5, π·0.25·1.5/3.
        Activity cone = open(3);
        fill(cone, R.id.edit_qdiameter, "2", R.id.edit_height, "2", R.id.edit_height1, "3", R.id.edit_level, "1.5",
                R.id.edit_density, "1000");
        // The cone's radius grows from 0 at the tip to 1 at height 3, so it is 0.5 at level 1.5,
        // giving 0.3927 filled; empty is 9.4248 − 0.3927 = 9.0321.
        assertResults(cone, "0.3927 m3 (392.6991L)", "9.0321 m3 (9032.0789L)", "9.4248 m3 (9424.778L)", "392.6991 kg");

        // Frustum from radius 0.5 to 1 over 2, filled to 1: radius 0.75 there, π·1·(0.5625 + 0.25 + 0.375)/3.
        Activity frustum = open(4);
        fill(frustum, R.id.edit_dia_1, "2", R.id.edit_dia_2, "1", R.id.edit_height, "2", R.id.edit_cone, "2",
                R.id.edit_level, "1", R.id.edit_density, "1000");
        // Radius rises 0.25 per unit of height from 0.5, reaching 0.75 at level 1; π·1.1875/3
        // gives 1.2435, and 9.9484 − 1.2435 gives 8.7048 empty.
        assertResults(frustum, "1.2435 m3 (1243.5471L)", "8.7048 m3 (8704.8296L)", "9.9484 m3 (9948.3767L)", "1243.5471 kg");

        // Half sphere of radius 1 filled to 0.5: a cap π·0.5²·(1 − 0.5/3).
        Activity dome = open(5);
        fill(dome, R.id.edit_qdiameter, "2", R.id.edit_height, "2", R.id.edit_height1, "1", R.id.edit_level, "0.5",
                R.id.edit_density, "1000");
        // The cap formula π·h²·(r − h/3) with h 0.5 and r 1 gives π·0.2083 = 0.6545.
        assertResults(dome, "0.6545 m3 (654.4985L)", "7.7231 m3 (7723.0819L)", "8.3776 m3 (8377.5804L)", "654.4985 kg");

        // Frustum from 1×1 to 2×2 over 3, filled to 1.5: 1.5×1.5 there, 1.5·(1 + 2.25 + 1.5)/3.
        Activity pyramid = open(7);
        fill(pyramid, R.id.edt_a, "2", R.id.edit_b, "2", R.id.edt_c, "1", R.id.edit_d, "1", R.id.edit_height, "2",
                R.id.edit_height1, "3", R.id.edit_level, "1.5", R.id.edit_density, "1000");
        // Each side grows by 1/3 per unit of height, from 1 to 1.5 at level 1.5, so the area is
        // 2.25 and 1.5·4.75/3 = 2.375.
        assertResults(pyramid, "2.375 m3 (2375.0L)", "12.625 m3 (12625.0L)", "15.0 m3 (15000.0L)", "2375.0 kg");
    }

    @Test
    public void rateOpensTheStoreAppOrElseTheStorePage() throws Exception {
        Activity screen = open(1);
        Menu menu = ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu();
        for (int item : new int[]{R.id.nav_ratting, R.id.nav_share, R.id.nav_send}) {
            assertNotNull(menu.findItem(item));
        }
        // clickMenuItem runs the screen's menu handler, and getNextStartedActivity returns the
        // intent it started.
        shadowOf(screen).clickMenuItem(R.id.nav_ratting);
        Intent rate = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The first try is a view intent on the store app's market address for this package.
        assertEquals("market://details?id=com.zenmefen.tank.volumecalculation", rate.getDataString());

        // Without a store app the market address finds no activity, and the web page opens instead.
        String page = "https://play.google.com/store/apps/details?id=com.zenmefen.tank.volumecalculation";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        // With checkActivities(true), Robolectric throws ActivityNotFoundException for any intent
        // that nothing resolves, so the market intent now fails and only the registered web page
        // can open.
        shadowOf(screen.getApplication()).checkActivities(true);
        shadowOf(screen).clickMenuItem(R.id.nav_ratting);
        // The screen catches that failure and opens the store's web page for the same package
        // instead.
        assertEquals(page, shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareSendsTheStoreLinkWithThePackageName() throws Exception {
        Activity screen = open(5);
        shadowOf(screen).clickMenuItem(R.id.nav_share);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent travels inside the chooser as its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The text is the SHARE_APP_LINK string with the package name appended.
        assertEquals(screen.getString(R.string.SHARE_APP_LINK) + "com.zenmefen.tank.volumecalculation",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void feedbackOpensAChooserOfMailToTheFeedbackAddressWithTheVersion() throws Exception {
        for (int row = 0; row < 8; row++) {
            Activity screen = open(row);
            shadowOf(screen).clickMenuItem(R.id.nav_send);
            Intent chooser = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, mail.getAction());
            // The message/rfc822 type limits the chooser to mail apps.
            assertEquals("message/rfc822", mail.getType());
            assertArrayEquals(new String[]{screen.getString(R.string.feedback)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
            // The subject ends with the app's version name, as this test expects it.
            assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("1.0"));
        }
    }

    @Test
    public void bannerIsBoundIntoItsContainer() throws Exception {
        Activity screen = open(4);
        ViewGroup container = screen.findViewById(R.id.native_banner_ad_container);
        assertEquals(1, container.getChildCount());
        View unit = container.getChildAt(0);
        // The choices view is added in code into ad_choices_container, one per bound unit.
        assertEquals(1, ((ViewGroup) unit.findViewById(R.id.ad_choices_container)).getChildCount());
        // NativeBannerAd.hasCallToAction returns false here, so the call-to-action button is
        // INVISIBLE while the icon stays shown.
        assertEquals(View.INVISIBLE, unit.findViewById(R.id.native_ad_call_to_action).getVisibility());
        assertTrue(unit.findViewById(R.id.native_icon_view).isShown());
    }
}
