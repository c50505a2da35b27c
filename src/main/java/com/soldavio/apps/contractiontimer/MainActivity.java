/*
 * Hosts the app's three pages (contraction timer, classical music, hospital bag) in a ViewPager
 * with a tab bar, a right-side sliding option menu and a banner ad. It also routes every
 * confirmation dialog through one tag-keyed callback. onCreate restores the shared page fragments,
 * builds the views, bumps the launch count in the database and starts the ad. showPopupDialog
 * builds a CustomDialog for a tag, and onDialogBtnClick later dispatches on that same tag, so the
 * tag strings in both methods must agree. The page fragments live in a static list that the
 * adapter, back handling and dialog actions all read by index.
 */
package com.soldavio.apps.contractiontimer;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.soldavio.apps.contractiontimer.custom.CustomDialog;
import com.soldavio.apps.contractiontimer.custom.slidingLayer.SlidingLayer;
import com.soldavio.apps.contractiontimer.database.DatabaseManager;
import com.soldavio.apps.contractiontimer.entry.SoldaVioAppsEntry;
import com.soldavio.apps.contractiontimer.listener.ICustomDialogBtnListener;
import com.soldavio.apps.contractiontimer.service.MediaPlayerService;
import com.soldavio.apps.contractiontimer.util.GoogleAnalyticsUtility;
import com.soldavio.apps.contractiontimer.util.Utility;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

public class MainActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, ICustomDialogBtnListener
{
    public static final String SNS_TYPE_FACEBOOK = "F";
    public static final String SNS_TYPE_TWITTER = "T";
    public static final String SNS_TYPE_INSTAGRAM = "I";
    public static final String SNS_TYPE_KAKAOTALK = "K";
    public static final String SNS_TYPE_ETC = "ETC";

    private static final String SELECTED_PAGE_KEY = "KEY_SELECTED_PAGE";
    private static final String SELECTED_CLASS_KEY = "KEY_SELECTED_CLASS";
    /**
     * Prefix for the saved-state keys of the page fragments; the page index is appended, giving
     * KEY_PAGE_FRAGMENT0 through KEY_PAGE_FRAGMENT2.
     */
    private static final String PAGE_FRAGMENT_KEY = "KEY_PAGE_FRAGMENT";
    /**
     * Fragment instances are created once per class load and shared by every MainActivity
     * instance, so getItem always hands back the same objects. When the activity is rebuilt from
     * saved state, the list takes the pages that the FragmentManager restored. The list order
     * defines the page indices: 0 timer, 1 music, 2 hospital bag.
     */
    private static final ArrayList<Fragment> FRAGMENTS = new ArrayList<>();
    static
    {
        FRAGMENTS.add(new MenuContractionsTimerFragment());
        FRAGMENTS.add(new MenuClassicalMusicFragment());
        FRAGMENTS.add(new MenuMyHospitalBagFragment());
    }

    private DatabaseManager databaseManager;
    private String countryName;
    private String countryCode;
    private String languageCode;
    private int scrollState = -1;
    private int unusedCount;
    private boolean adLoaded = false;

    private LinearLayout appsDontCryMyBabyButton;
    private LinearLayout privacyPolicyButton;
    private LinearLayout optionMenuButton;
    private Button optionMenuBackButton;
    private LinearLayout optionMenuFirstLayout;
    private LinearLayout optionMenuSecondLayout;
    private LinearLayout optionMenuThirdLayout;

    private MainPagerAdapter pagerAdapter;
    private SlidingLayer slidingLayer;
    private ViewPager viewPager;
    /**
     * These indices must match both the FRAGMENTS order and the menuButtons slots, because
     * onPageSelected treats a page position and a button index as the same number.
     */
    private final int contractionsTabIndex = 0;
    private final int classicalMusicTabIndex = 1;
    private final int hospitalBagTabIndex = 2;

    /* SNS app package names */
    private final String instagramPackage = "com.instagram.android";
    private final String facebookPackage = "com.facebook.katana";
    private final String twitterPackage = "com.twitter.android";

    /**
     * Used both as the pager's starting page and as the tab button that starts selected, so the
     * two stay consistent.
     */
    private final int defaultTabIndex = 0;
    /**
     * One slot per page; onPageSelected loops over this array's length, so it must hold exactly as
     * many buttons as there are pages.
     */
    private LinearLayout[] menuButtons = new LinearLayout[3];
    private Context context;

    /**
     * ad mob
     */
    private AdView adView;

    /**
     * Container the banner is appended to; it is found in initViews, so initViews must run before
     * initAdView.
     */
    LinearLayout adLayout;

    /**
     *
     * ad data
     */
    private ArrayList<SoldaVioAppsEntry> adverEntries;

    /**
     * Messages posted to this handler are processed by a ViewShowHandler built around this
     * activity.
     */
    Handler handler = new Handler(new ViewShowHandler(this));

    /**
     * set OffsetDistance
     * @param open
     */
    private void setSlidingOffset(boolean open){
        // With open false the offset is 0; otherwise it is the offset_distance dimension converted
        // to whole pixels, truncated toward zero.
        int offset = open ? getResources().getDimensionPixelOffset(R.dimen.offset_distance) : 0;
        slidingLayer.setOffsetDistance(offset);
    }

    /**
     * init ad mob view
     */
    private void initAdView() {
        // The banner is created in code rather than inflated, and it adapts its size to the screen
        // width through SMART_BANNER.
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(getString(R.string.admob_key));
        // Needs adLayout already looked up, which is why onCreate calls initViews first.
        adLayout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdLoadedListener(this));
    }

    /**
     * init views
     */
    private void initViews() {
        // Each button is stored at its tab index, so menuButtons[i] is the button for page i.
        menuButtons[contractionsTabIndex] = (LinearLayout) findViewById(R.id.main_layout_menu_button_contractions_timer);
        menuButtons[classicalMusicTabIndex] = (LinearLayout) findViewById(R.id.main_layout_menu_button_classical_music);
        menuButtons[hospitalBagTabIndex] = (LinearLayout) findViewById(R.id.main_layout_menu_button_my_hospical_bag);

        // The default tab starts selected; onPageSelected keeps the selection in sync after that.
        menuButtons[defaultTabIndex].setSelected(true);

        // Every button reports to this activity; onClick tells them apart by view identity.
        for(LinearLayout btn : menuButtons)
        {
            btn.setOnClickListener(this);
        }

        // Uses the framework FragmentManager because the pages are android.app.Fragment instances,
        // while dialogs are shown with getSupportFragmentManager.
        this.pagerAdapter = new MainPagerAdapter(getFragmentManager());

        this.viewPager = (ViewPager) findViewById(R.id.container);
        this.viewPager.setAdapter(pagerAdapter);
        // A limit of 3 with only 3 pages keeps every page added while swiping, which
        // onSaveInstanceState relies on when it saves all three fragments.
        this.viewPager.setOffscreenPageLimit(3);
        this.viewPager.setOnPageChangeListener(this);
        this.viewPager.setCurrentItem(defaultTabIndex);

        optionMenuButton = (LinearLayout) findViewById(R.id.main_layout_menu_button_option_menu);
        optionMenuButton.setOnClickListener(this);

        // The option menu is a SlidingLayer pinned to the right edge and starts with offset 0.
        slidingLayer = (SlidingLayer) findViewById(R.id.slidingLayer1);
        configureSlidingLayer();
        setSlidingOffset(false);

        optionMenuBackButton = (Button) findViewById(R.id.main_layout_option_menu_back_button);
        appsDontCryMyBabyButton = (LinearLayout) findViewById(R.id.main_layout_option_menu_apps_dontcrymybaby_btn);
        privacyPolicyButton = (LinearLayout) findViewById(R.id.main_layout_option_menu_privacy_policy_btn);

        optionMenuBackButton.setOnClickListener(this);
        appsDontCryMyBabyButton.setOnClickListener(this);
        privacyPolicyButton.setOnClickListener(this);

        adLayout = (LinearLayout) findViewById(R.id.lay_admob);
    }

    /**
     * configureSlidingLayer
     */
    private void configureSlidingLayer() {
        // The current params are read and set back after setStickTo; setLayoutParams requests a
        // fresh layout of the layer.
        RelativeLayout.LayoutParams rlp =(RelativeLayout.LayoutParams) slidingLayer.getLayoutParams();
        slidingLayer.setStickTo(SlidingLayer.STICK_TO_RIGHT);
        slidingLayer.setLayoutParams(rlp);
    }

    /**
     * copy default advertisement images to SDCard
     * @param fileName
     */
    public void copyAdvImage(String fileName) {
        // fileDir is the external storage root; the copy goes straight under it with the same file
        // name as the asset.
        File fileDir = new File(Environment.getExternalStorageDirectory().getPath() + File.separator);
        File copyFile = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + fileName);
        BufferedOutputStream outStream;
        BufferedInputStream assetInStream;
        FileOutputStream outFilestream;
        InputStream inputStream;

        try {
            // Reads from the assets' default_image folder; a missing asset throws IOException,
            // which the catch below handles, so nothing is written.
            inputStream = getAssets().open("default_image/" + fileName);
            assetInStream = new BufferedInputStream(inputStream);

            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }

            if (copyFile.exists()) {
                copyFile.delete();
                copyFile.createNewFile();
            }

            outFilestream = new FileOutputStream(copyFile);

            outStream = new BufferedOutputStream(outFilestream);
            byte[] buffer = new byte[1024];
            int readcnt = 0;

            // Copies in 1024-byte chunks until read returns -1, writing only readcnt bytes each
            // time; a 2500-byte asset goes out as 1024, 1024 and 452 bytes.
            while ((readcnt = assetInStream.read(buffer, 0, 1024)) != -1) {
                outStream.write(buffer, 0, readcnt);
            }

            outStream.flush();
            outStream.close();
            outFilestream.close();
            assetInStream.close();
            inputStream.close();

        } catch (IOException e) {
            // Any failure while opening, creating or copying is only logged; the method returns
            // normally and the caller gets no signal.
            Log.v("CHECKS", "[CHECKS] METRO DB COPY - EXCEPTION : " + e.toString());
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the option menu if it is open; only with the menu closed does it show
        // an exit-related dialog.
        if (this.slidingLayer.isOpened()) {
            slidingLayer.closeLayer(true);
        } else {
            String popupKey = "";
            // The use count is incremented in every onCreate, so from the fourth creation onward
            // (count 4 > 3) the rating prompt wins until the user rates and the status is set
            // false. Otherwise a running stopwatch selects the stop-and-exit dialog.
            if (databaseManager.getApplicationUseCount() > 3 && databaseManager.getEvaluateDialogStatus()) {
                popupKey = "evaluate_app";
            } else if (((MenuContractionsTimerFragment) pagerAdapter.getItem(contractionsTabIndex)).isStopwatchRunning()) {
                popupKey = "exit_noti";
            } else {
                popupKey = "only_exit_noti";
            }
            showPopupDialog(popupKey, null);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Button is checked first, then LinearLayout; within each branch the exact view is matched
        // by reference.
        if(v instanceof Button)
        {
            if (v == optionMenuBackButton) {
                if (slidingLayer.isOpened()) {
                    slidingLayer.closeLayer(true);
                }
            }
        }
        else if(v instanceof LinearLayout)
        {
            if (v == menuButtons[contractionsTabIndex]) {
                // Tapping the tab of the page already shown returns early instead of re-selecting
                // it.
                if (this.viewPager.getCurrentItem() == contractionsTabIndex)
                    return;

                this.viewPager.setCurrentItem(contractionsTabIndex);
            } else if (v == menuButtons[classicalMusicTabIndex]) {
                if (this.viewPager.getCurrentItem() == classicalMusicTabIndex)
                    return;

                this.viewPager.setCurrentItem(classicalMusicTabIndex);
            } else if (v == menuButtons[hospitalBagTabIndex]) {
                if (this.viewPager.getCurrentItem() == hospitalBagTabIndex)
                    return;

                this.viewPager.setCurrentItem(hospitalBagTabIndex);
            } else if (v == appsDontCryMyBabyButton) {
                // A null launch intent means the companion app is not installed. In that case the
                // store page opens through the market scheme, falling back to the web store when
                // no app handles that scheme.
                Intent i = getPackageManager().getLaunchIntentForPackage("com.example.babysoother");
                if (i == null) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.babysoother")));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=com.example.babysoother")));
                    }
                    return;
                }
                startActivity(i);
            } else if (v == privacyPolicyButton) {
                Intent privacyPolicyIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/contractiontimer"));
                startActivity(privacyPolicyIntent);
            } else if (v == optionMenuButton) {
                slidingLayer.openLayer(true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // On re-creation each static entry is replaced with the fragment the FragmentManager
        // restored under its indexed key. This runs before initViews so the adapter and the casts
        // elsewhere use the restored instances, not the class-load ones.
        if (savedInstanceState != null)
            for (int index = 0; index < FRAGMENTS.size(); index++)
                FRAGMENTS.set(index, getFragmentManager().getFragment(savedInstanceState, PAGE_FRAGMENT_KEY + index));
        setContentView(R.layout.activity_main);
        context = this;
        databaseManager = DatabaseManager.getSingleton(this);
        Locale locale = getResources().getConfiguration().locale;
        countryName = locale.getDisplayCountry();
        countryCode = locale.getCountry();
        languageCode = locale.getLanguage();
        initViews();
        // Runs on every onCreate, including re-creation after a configuration change, so it counts
        // activity creations rather than distinct launches.
        databaseManager.setApplicationUseCount(databaseManager.getApplicationUseCount() + 1);
        // Must follow initViews because it adds the banner to adLayout.
        initAdView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore loop in onCreate; putFragment requires each fragment to be added
        // to this FragmentManager, which the offscreen page limit keeps true for all three pages.
        for (int index = 0; index < FRAGMENTS.size(); index++)
            getFragmentManager().putFragment(outState, PAGE_FRAGMENT_KEY + index, FRAGMENTS.get(index));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an activity destroyed before initAdView ran.
        if (adView != null)
            adView.destroy();
    }

    @Override
    public void onDialogBtnClick(CustomDialog dialog, int btnType, boolean confirmFlag, int selectedPosition, ArrayList<String> selectedIds)
    {
        // Each tag maps button types to actions. For the exit dialogs, the image type picks an
        // advertised app at selectedPosition.
        if(dialog.getTag().equals("reset_noti"))
        {
            // The left button only dismisses; the dismiss call at the end of the method runs for
            // every tag and button.
            if(btnType == dialog.BTN_TYPE_LEFT)
            {

            }
            else if(btnType == dialog.BTN_TYPE_RIGHT)
            {
                ((MenuContractionsTimerFragment) pagerAdapter.getItem(contractionsTabIndex)).resetStopWatchData();
            }
        }
        else if(dialog.getTag().equals("init_hospital_bag_data"))
        {
            if(btnType == dialog.BTN_TYPE_LEFT)
            {

            }
            else if(btnType == dialog.BTN_TYPE_RIGHT)
            {
                ((MenuMyHospitalBagFragment) pagerAdapter.getItem(hospitalBagTabIndex)).initHospitalBagData();
            }
        }
        else if(dialog.getTag().equals("exit_noti"))
        {
            if(btnType == dialog.BTN_TYPE_LEFT)
            {
                // finish does not stop this method, so the service shutdown below still runs.
                this.finish();
                Intent intent = new Intent(this, MediaPlayerService.class);
                // The static flag is cleared before the stop action is sent, so a later exit does
                // not send it again. The service is started with this action instead of being
                // stopped directly.
                if(MediaPlayerService.IS_SERVICE_RUNNING)
                {
                    intent.setAction("com.soldavio.apps.contractiontimer.ACTION_STOPFOREGROUND");
                    MediaPlayerService.IS_SERVICE_RUNNING = false;
                    startService(intent);
                }
            }
            else if(btnType == dialog.BTN_TYPE_RIGHT)
            {
                ((MenuContractionsTimerFragment) pagerAdapter.getItem(contractionsTabIndex)).clearStopWatchTime();
                this.finish();
                Intent intent = new Intent(this, MediaPlayerService.class);
                if(MediaPlayerService.IS_SERVICE_RUNNING)
                {
                    intent.setAction("com.soldavio.apps.contractiontimer.ACTION_STOPFOREGROUND");
                    MediaPlayerService.IS_SERVICE_RUNNING = false;
                    startService(intent);
                }
            }
            else if(btnType == dialog.BTN_TYPE_IMAGE)
            {
                // selectedPosition indexes adverEntries, which showPopupDialog filled in the same
                // order as the image URLs, so image i maps to entry i.
                String appId = adverEntries.get(selectedPosition).getValue("packageName");
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+appId)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+appId));
                    startActivity(i);
                }
            }
        }
        else if (dialog.getTag().equals("only_exit_noti"))
        {
            // Left only dismisses here; unlike exit_noti, the left button does not exit.
            if(btnType == dialog.BTN_TYPE_LEFT)
            {

            }
            else if(btnType == dialog.BTN_TYPE_RIGHT)
            {
                ((MenuContractionsTimerFragment) pagerAdapter.getItem(contractionsTabIndex)).clearStopWatchTime();
                this.finish();
                Intent intent = new Intent(this, MediaPlayerService.class);
                if(MediaPlayerService.IS_SERVICE_RUNNING)
                {
                    intent.setAction("com.soldavio.apps.contractiontimer.ACTION_STOPFOREGROUND");
                    MediaPlayerService.IS_SERVICE_RUNNING = false;
                    startService(intent);
                }
            }
            else if(btnType == dialog.BTN_TYPE_IMAGE)
            {
                String appId = adverEntries.get(selectedPosition).getValue("packageName");
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+appId)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+appId));
                    startActivity(i);
                }
            }
        }
        else if(dialog.getTag().equals("evaluate_app"))
        {
            // Only the left (confirm) button is handled, since the rating dialog is given no
            // second button text.
            if(btnType == dialog.BTN_TYPE_LEFT)
            {
                String appId = this.getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+appId)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+appId));
                    startActivity(i);
                }

                // Clearing the status stops onBackPressed from offering the rating prompt again.
                databaseManager.setEvaluateDialogStatus(false);
            }
        }
        else if (dialog.getTag().equals("contraction_delete"))
        {
            if(btnType == dialog.BTN_TYPE_LEFT)
            {

            }
            else if(btnType == dialog.BTN_TYPE_RIGHT)
            {
                // Reads the Bundle that showPopupDialog attached with setSimpleData; the keys
                // DateContraction and POSITION must match what the caller put in.
                Bundle simpleData = dialog.getSimpleData();
                String contractionDate = simpleData.getString("DateContraction");
                int position = simpleData.getInt("POSITION");

                ((MenuContractionsTimerFragment) pagerAdapter.getItem(contractionsTabIndex)).deleteContractionTimeListItem(contractionDate, position);
            }
        }

        // Every path ends here, so unmatched tags and buttons still close the dialog.
        dialog.dismiss();
    }

    @Override
    public void onPageScrollStateChanged(int scrollState)
    {
        this.scrollState = scrollState;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        // Marks exactly one tab button selected, the one whose index equals the new page position.
        for(int index=0; index<this.menuButtons.length; index++)
        {
            if(index == position)
                this.menuButtons[index].setSelected(true);
            else
                this.menuButtons[index].setSelected(false);
        }

        String className = "";

        // A position outside the three tabs leaves the screen name empty.
        if(position == contractionsTabIndex)
            className = "MenuContractionsTimerFragment";
        else if(position == classicalMusicTabIndex)
            className = "MenuClassicalMusicFragment";
        else if(position == hospitalBagTabIndex)
            className = "MenuMyHospitalBagFragment";

        GoogleAnalyticsUtility.getInstance().setScreenName(className);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null)
            adView.pause();

        // Paired with acquireCpuWakeLock in onResume, so each resume is matched by a release on
        // pause.
        Utility.releaseCpuLock();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null)
            adView.resume();

        Utility.acquireCpuWakeLock(this);
    }

    public void showPopupDialog(String tag, Bundle bundle)
    {
        String title = null;
        String message = null;
        String firstButtonText = null;
        String secondButtonText = null;
        ArrayList<String> secondViewTypeUrls = null;

        CustomDialog alertDialog = new CustomDialog();
        int dialogType = 0;

        if (tag.equals("reset_noti"))
        {
            title = getString(R.string.str_dialog_contraction_data_reset_title);
            message = getString(R.string.str_dialog_contraction_data_reset_body);
            firstButtonText  = getString(R.string.str_no);
            secondButtonText = getString(R.string.str_yes);
            dialogType = alertDialog.DEFAULT_TEXTVIEW;
        }
        else if (tag.equals("exit_noti"))
        {
            // Ad entries are fetched again each time, and onDialogBtnClick reads this field, so it
            // must be set before an image click can be handled.
            adverEntries = Utility.getAdverData();

            secondViewTypeUrls = new ArrayList<>();

            // Builds the image URL list in entry order, which keeps list positions aligned with
            // adverEntries.
            for (int index=0; index<adverEntries.size(); index++) {
                secondViewTypeUrls.add(adverEntries.get(index).getValue("advertisementImage"));
            }

            message = getString(R.string.str_dialog_stop_and_exit_noti_body);
            firstButtonText  = getString(R.string.str_no);
            secondButtonText = getString(R.string.str_yes);

            // IMAGES_TEXTVIEW is used only by the exit dialogs, which carry the advertisement image
            // list.
            dialogType = alertDialog.IMAGES_TEXTVIEW;
        }
        else if (tag.equals("only_exit_noti"))
        {
            adverEntries = Utility.getAdverData();

            secondViewTypeUrls = new ArrayList<>();

            for (int index=0; index<adverEntries.size(); index++) {
                secondViewTypeUrls.add(adverEntries.get(index).getValue("advertisementImage"));
            }

            message = getString(R.string.str_dialog_exit_noti_body);
            firstButtonText  = getString(R.string.str_no);
            secondButtonText = getString(R.string.str_yes);

            dialogType = alertDialog.IMAGES_TEXTVIEW;
        }
        else if (tag.equals("init_hospital_bag_data"))
        {
            title = getString(R.string.str_dialog_hospital_bag_data_reset_title);
            message = getString(R.string.str_dialog_hospital_bag_data_reset_body);
            firstButtonText  = getString(R.string.str_cancel);
            secondButtonText = getString(R.string.str_confirm);
            dialogType = alertDialog.DEFAULT_TEXTVIEW;
        }
        else if (tag.equals("evaluate_app"))
        {
            title = getString(R.string.str_evaluate_dialog_title);
            message = getString(R.string.str_evaluate_dialog_body);
            firstButtonText  = getString(R.string.str_confirm);
            dialogType = alertDialog.DEFAULT_TEXTVIEW;
        }
        else
        {
            // unknown tags show the dialog without setting its type data
            if (tag.equals("contraction_delete"))
            {
                // The delete dialog gets its type and data here directly, then carries the
                // caller's bundle so the click handler can read it back.
                alertDialog.setTypeWithData(alertDialog.DEFAULT_TEXTVIEW, getString(R.string.str_delete), getString(R.string.str_dialog_contraction_delete_body), null, getString(R.string.str_cancel), getString(R.string.str_confirm));
                alertDialog.setSimpleData(bundle);
            }
            alertDialog.setBtnListener(this);

            alertDialog.show(getSupportFragmentManager(), tag);
            return;
        }

        // Exit dialogs pass a null title, and the rating dialog passes a null second button text.
        alertDialog.setTypeWithData(dialogType, title, message, secondViewTypeUrls, firstButtonText, secondButtonText);
        alertDialog.setBtnListener(this);

        alertDialog.show(getSupportFragmentManager(), tag);
    }

    /**
     * Static, so it holds no reference to the activity; it serves pages straight from the shared
     * FRAGMENTS list.
     */
    private final static class MainPagerAdapter extends FragmentStatePagerAdapter
    {
        public MainPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public int getCount()
        {
            return FRAGMENTS.size();
        }

        @Override
        public Fragment getItem(int position)
        {
            // Returns the existing instances instead of creating new ones, so the casts in this
            // activity reach the pages actually on screen.
            return FRAGMENTS.get(position);
        }
    }
}
