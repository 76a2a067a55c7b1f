/*
 * Builds the analysis screen: three segmented radio groups share one listener. Selecting a subtab
 * swaps in that subtab's title, blurb, icon, analysis view and help panel. onCreateView fills a
 * SparseArray from radio button id to ViewContent, built from parallel arrays indexed the same way
 * as TAB_IDS. onCheckedChanged looks up the chosen entry. It replaces the child at a fixed index
 * of the main container and the contents of the help area. It then binds that panel's buttons to
 * help dialogs opened at fixed positions. Last, it clears the other two groups with listeners
 * detached, so one subtab at most is checked across all three groups.
 */
package com.dalnoza.parathyroid.myanalysis;

import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalnoza.parathyroid.R;
import com.dalnoza.parathyroid.application.ParathyroidApplication;
import com.dalnoza.parathyroid.application.ParathyroidController;
import com.dalnoza.parathyroid.fonts.Typefaces;
import com.dalnoza.parathyroid.main.TabsActivity;
import com.dalnoza.parathyroid.myanalysis.views.AnalysisView;
import com.dalnoza.parathyroid.myanalysis.views.CaVitaminDAnalysisView;
import com.dalnoza.parathyroid.myanalysis.views.CalciumAnalysisView;
import com.dalnoza.parathyroid.myanalysis.views.CalciumPTHAnalysisView;
import com.dalnoza.parathyroid.myanalysis.views.CalciumTrackingAnalysisView;
import com.dalnoza.parathyroid.myanalysis.views.MyAnalysisGeneralView;
import com.dalnoza.parathyroid.myanalysis.views.OsteoporosisAnalysisView;
import com.dalnoza.parathyroid.myanalysis.views.OsteoporosisTrackingAnalysisView;
import com.dalnoza.parathyroid.myanalysis.views.PTHAnalysisView;
import com.dalnoza.parathyroid.myanalysis.views.UrineCaAnalysisView;
import com.dalnoza.parathyroid.myanalysis.views.VitaminDAnalysisView;
import com.dalnoza.parathyroid.myanalysis.views.VitaminDTrackingAnalysisView;
import com.dalnoza.parathyroid.mydata.ViewContent;
import com.dalnoza.parathyroid.mydata.dialogs.help.MyResultsBloodCalciumHelpDialog;
import com.dalnoza.parathyroid.mydata.dialogs.help.MyResultsCalciumPHHelpDialog;
import com.dalnoza.parathyroid.mydata.dialogs.help.MyResultsCalciumTrackingHelpDialog;
import com.dalnoza.parathyroid.mydata.dialogs.help.MyResultsGeneralHelpDialog;
import com.dalnoza.parathyroid.mydata.dialogs.help.MyResultsOsteoporosisHelpDialog;
import com.dalnoza.parathyroid.mydata.dialogs.help.MyResultsOsteoporosisTrackingHelpDialog;
import com.dalnoza.parathyroid.mydata.dialogs.help.MyResultsPHHelpDialog;
import com.dalnoza.parathyroid.mydata.dialogs.help.MyResultsUrineCalciumHelpDialog;
import com.dalnoza.parathyroid.mydata.dialogs.help.MyResultsVitaminDCalciumHelpDialog;
import com.dalnoza.parathyroid.mydata.dialogs.help.MyResultsVitaminDHelpDialog;
import com.dalnoza.parathyroid.mydata.dialogs.help.MyResultsVitaminDTrackingHelpDialog;
import com.makeramen.segmented.SegmentedRadioGroup;

/**
 * 'My Analysis' screen with comparison and tracking subtabs.
 * Each subtab shows a title, a blurb, an icon, a main analysis view and a help area.
 */
public class MyAnalysisFragment extends Fragment
        implements RadioGroup.OnCheckedChangeListener {
    

    private static final String TAG = MyAnalysisFragment.class.getSimpleName();
    
    private static final boolean DEBUG = true;
    
    // Help dialog positions
    private static final int POS_GENERAL_HOW = 0;
    private static final int POS_GENERAL_NEXT = 1;
    private static final int POS_GENERAL_UPGRADE = 2;

    /**
     * Each group of POS_ values is the position handed to one help dialog's show(int). Numbering
     * restarts at 0 for every dialog class, so a value only means something when paired with the
     * dialog its group is used with below.
     */
    private static final int POS_CALCIUM_HOW = 0;
    private static final int POS_CALCIUM_EFFECT = 1;
    private static final int POS_CALCIUM_STATS = 2;
    private static final int POS_CALCIUM_UNIT = 3;

    private static final int POS_PTH_HOW = 0;
    private static final int POS_PTH_STATS = 1;
    private static final int POS_PTH_UNITS = 2;
    
    private static final int POS_CA_PTH_HOW = 0;
    private static final int POS_CA_PTH_UNITS = 1;

    private static final int POS_URINE_CA_HOW = 0;
    private static final int POS_URINE_CA_KIDNEY = 1;
    private static final int POS_URINE_CA_STATS = 2;
    private static final int POS_URINE_CA_UNITS = 3;

    private static final int POS_VITAMIN_D_HOW = 0;
    private static final int POS_VITAMIN_D_STATS = 1;
    private static final int POS_VITAMIN_D_UNITS = 2;

    private static final int POS_CA_VITA_D_HOW = 0;
    private static final int POS_CA_VITA_D_LOW = 1;
    private static final int POS_CA_VITA_D_SECOND = 2;

    private static final int POS_OSTEO_HOW = 0;
    private static final int POS_OSTEO_WHAT = 1;

    // Tracking help dialog positions
    private static final int POS_CA_TRACKING_HOW_DO_I = 0;
    /**
     * Tracking positions follow the same scheme. For calcium tracking, position 0 goes with the
     * "how do I" button and position 1 with the age button in initCaTrackingHelpArea.
     */
    private static final int POS_CA_TRACKING_HOW = 1;
    
    private static final int POS_VITA_D_TRACKING_SHOULD = 0;
    private static final int POS_VITA_D_TRACKING_UNIT = 1;
    
    private static final int POS_OSTEO_TRACKING_HOW = 0;
    
    /**
     * The main container keeps its first two children. The current analysis view always sits at
     * this child index and is swapped out on each subtab change.
     */
    private static final int IDX_CURRENT_VIEW = 2;
    
    /**
     * Asset path passed to Typefaces.getTypeface by initTabs for every subtab label.
     */
    private static final String OPEN_SANS_SEMIBOLD = "fonts/OpenSans-Semibold.ttf";

    // Layout params with margins set
    private static RelativeLayout.LayoutParams MAIN_VIEW_PARAMS = 
            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);

    /**
     * Full width and content height. This one params object is passed every time a help panel is
     * added to the help area.
     */
    private static RelativeLayout.LayoutParams HELP_AREA_PARAMS = 
            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT); 

    static {
        // Anchors the help-area params to the parent's bottom edge.
        HELP_AREA_PARAMS.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Margins are in pixels, 2 on each side. Because the params are static, every analysis
        // view added to the main container shares this same object.
        MAIN_VIEW_PARAMS.setMargins(2, 2, 2, 2);
    }

    /**
     * Looked up from the current root by each onCheckedChanged call.
     */
    private LinearLayout helpArea;
    /**
     * Group 1 holds only General, group 2 the seven comparison subtabs and group 3 the three
     * tracking subtabs, as the mutual-exclusion switch in onCheckedChanged shows.
     */
    private SegmentedRadioGroup myAnalysisSubtabs1;
    private SegmentedRadioGroup myAnalysisSubtabs2;
    private SegmentedRadioGroup myAnalysisSubtabs3;
    private View root;
    private ImageView icon;

    /**
     * Keyed by subtab radio button id. Filled once in onCreateView and read by every
     * onCheckedChanged call.
     */
    private SparseArray<ViewContent> viewMap;

    /**
     * Kept as a field because selecting General calls init() on this exact instance each time.
     */
    private MyAnalysisGeneralView myAnalysisGeneralView;

    /**
     * One splash instance, built in onCreateView. onCheckedChanged adds it over, or removes it
     * from, the main frame depending on the selected subtab and the user's tests.
     */
    private View splash = null;

     // Make sure these match R.id resource listing
    private final int[] TAB_IDS = new int[] {
            R.id.myAnalysisSubtab_General,
            R.id.myAnalysisSubtab_Calcium,
            R.id.myAnalysisSubtab_PTH,
            R.id.myAnalysisSubtab_CalciumPTH,
            R.id.myAnalysisSubtab_UrineCa,
            R.id.myAnalysisSubtab_VitaminD,
            R.id.myAnalysisSubtab_CaVitaminD,
            R.id.myAnalysisSubtab_Osteoporosis,
            R.id.myAnalysisSubtab_CalciumTracking,
            R.id.myAnalysisSubtab_VitaminDTracking,
            R.id.myAnalysisSubtab_OsteoporosisTracking,
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with no parent, so the result is returned as the fragment's view and every
        // later lookup searches inside it.
        root = inflater.inflate(R.layout.fragment_my_analysis, null);

        // The splash text is set up once here; later only its presence in the main frame changes.
        splash = inflater.inflate(R.layout.my_risks_no_tests_splash, null);
        TextView splashText = splash.findViewById(R.id.my_risks_no_tests_splash_text);
        splashText.setText(R.string.my_analysis_no_test_splash);
        TextView splashTitle = splash.findViewById(R.id.my_risks_no_tests_splash_title);
        splashTitle.setText("Not Enough Information for General Analysis");
        splashTitle.setTextColor(getResources().getColor(R.color.colorMyAnalysis));

        // Rebuilt on every onCreateView, so entries always refer to views made for the current
        // root.
        viewMap = new SparseArray<ViewContent>();

        // Index i of titles and blurbs must describe the same subtab as TAB_IDS[i], mainViews[i],
        // tabAreas[i] and icons[i].
        String[] titles = getResources().getStringArray(R.array.myAnalysisTitles);
        String[] blurbs = getResources().getStringArray(R.array.myAnalysisBlurbs);

        // Created ahead of the array so the field and mainViews[0] are the same object.
        myAnalysisGeneralView = new MyAnalysisGeneralView(getActivity());

        // One analysis view per subtab, created eagerly. The same instance is re-added each time
        // its subtab is chosen rather than being rebuilt.
        AnalysisView[] mainViews = new AnalysisView[] {
                myAnalysisGeneralView,
                new CalciumAnalysisView(getActivity()), 
                new PTHAnalysisView(getActivity()),
                new CalciumPTHAnalysisView(getActivity()), 
                new UrineCaAnalysisView(getActivity()),
                new VitaminDAnalysisView(getActivity()), 
                new CaVitaminDAnalysisView(getActivity()),
                new OsteoporosisAnalysisView(getActivity()), 
                new CalciumTrackingAnalysisView(getActivity()),
                new VitaminDTrackingAnalysisView(getActivity()),
                new OsteoporosisTrackingAnalysisView(getActivity()),
       };


        // Help panels are inflated once with no parent. They stay detached until their subtab is
        // chosen, then are moved into the shared help area.
        View[] tabAreas = new View[] {
                inflater.inflate(R.layout.my_analysis_general_help_area, null),
                inflater.inflate(R.layout.my_analysis_calcium_help_area, null),
                inflater.inflate(R.layout.my_analysis_pth_help_area, null),
                inflater.inflate(R.layout.my_analysis_ca_pth_help_area, null),
                inflater.inflate(R.layout.my_analysis_urine_ca_help_area, null),
                inflater.inflate(R.layout.my_analysis_vita_d_help_area, null),
                inflater.inflate(R.layout.my_analysis_ca_vita_d_help_area, null),
                inflater.inflate(R.layout.my_analysis_osteo_help_area, null),
                inflater.inflate(R.layout.my_analysis_ca_tracking_help_area, null),
                inflater.inflate(R.layout.my_analysis_vita_d_tracking_help_area, null),
                inflater.inflate(R.layout.my_analysis_osteo_tracking_help_area, null),
        };

        // Icons repeat across subtabs. The calcium drawable is used at indices 1, 3 and 6 and the
        // spine drawable at 7 and 10.
        int[] icons = new int[] {
                R.drawable.tablet_mydata_general_icon,
                R.drawable.tablet_mydata_icon_calcium,
                R.drawable.tablet_mydata_icon_molecule,
                R.drawable.tablet_mydata_icon_calcium,

                R.drawable.tablet_mydata_icon_beaker,
                R.drawable.tablet_mydata_icon_moleculestructure,
                R.drawable.tablet_mydata_icon_calcium,
                R.drawable.tablet_mydata_icon_spine,

                R.drawable.tablet_mydata_icon_line,
                R.drawable.tablet_mydata_icon_linegraph,
                R.drawable.tablet_mydata_icon_spine,
        };

        // The loop runs over titles.length while the other arrays hold 11 entries each, so the
        // title array may not be longer than 11. For example, i = 3 maps
        // myAnalysisSubtab_CalciumPTH to titles[3], blurbs[3], a CalciumPTHAnalysisView, the
        // ca_pth help panel and the calcium icon.
        for (int i = 0; i < titles.length; i++) {
            // Each analysis view gets the tabs activity held by the application controller as its
            // delegate.
            TabsActivity delegate = ParathyroidController.getApplicationInstance().getTabsActivity();
            mainViews[i].setDelegate(delegate);

            // TAB_IDS order must match the arrays above, since the radio button id becomes the
            // SparseArray key for index i.
            viewMap.put(TAB_IDS[i],
                    new ViewContent(titles[i], 
                                    blurbs[i], 
                                    mainViews[i], 
                                    tabAreas[i], 
                                    icons[i]));
        }

        // Needs root already inflated; it runs before any listener is attached, so styling fires
        // no selection events.
        initTabs();

        // These fields must be set before startListening, which dereferences all three.
        myAnalysisSubtabs1 = root.findViewById(R.id.myAnalysisSubtabs1);
        myAnalysisSubtabs2 = root.findViewById(R.id.myAnalysisSubtabs2);
        myAnalysisSubtabs3 = root.findViewById(R.id.myAnalysisSubtabs3);

        // Replace header titles if Pro is granted permission
        if (ParathyroidApplication.isPro()) {
            ((TextView) root.findViewById(R.id.headerOne)).setText(R.string.advanced_comparison_pro);
            ((TextView) root.findViewById(R.id.headerTwo)).setText(R.string.advanced_tracking_pro);
        } 

        // Listeners are attached before General is checked, so that check runs onCheckedChanged
        // and fills the screen with the General content on first display.
        startListening();

        // Initialize App, put General on
        myAnalysisSubtabs1.check(R.id.myAnalysisSubtab_General);        

        // Any lookup that onCheckedChanged performs is made against this root.
        return root;
    }
    
    /**
     * Adds nothing to the superclass behavior.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Applies the semibold typeface to all eleven subtab buttons, looking each up in root by its
     * id.
     */
    private void initTabs() {
        ((RadioButton) root.findViewById(R.id.myAnalysisSubtab_Calcium)).setTypeface(
                Typefaces.getTypeface(OPEN_SANS_SEMIBOLD));

        ((RadioButton) root.findViewById(R.id.myAnalysisSubtab_CalciumPTH)).setTypeface(
                Typefaces.getTypeface(OPEN_SANS_SEMIBOLD));

        ((RadioButton) root.findViewById(R.id.myAnalysisSubtab_CalciumTracking)).setTypeface(
                Typefaces.getTypeface(OPEN_SANS_SEMIBOLD));

        ((RadioButton) root.findViewById(R.id.myAnalysisSubtab_CaVitaminD)).setTypeface(
                Typefaces.getTypeface(OPEN_SANS_SEMIBOLD));

        ((RadioButton) root.findViewById(R.id.myAnalysisSubtab_General)).setTypeface(
                Typefaces.getTypeface(OPEN_SANS_SEMIBOLD));

        ((RadioButton) root.findViewById(R.id.myAnalysisSubtab_Osteoporosis)).setTypeface(
                Typefaces.getTypeface(OPEN_SANS_SEMIBOLD));

        ((RadioButton) root.findViewById(R.id.myAnalysisSubtab_OsteoporosisTracking)).setTypeface(
                Typefaces.getTypeface(OPEN_SANS_SEMIBOLD));

        ((RadioButton) root.findViewById(R.id.myAnalysisSubtab_PTH)).setTypeface(
                Typefaces.getTypeface(OPEN_SANS_SEMIBOLD));

        ((RadioButton) root.findViewById(R.id.myAnalysisSubtab_UrineCa)).setTypeface(
                Typefaces.getTypeface(OPEN_SANS_SEMIBOLD));

        ((RadioButton) root.findViewById(R.id.myAnalysisSubtab_VitaminD)).setTypeface(
                Typefaces.getTypeface(OPEN_SANS_SEMIBOLD));

        ((RadioButton) root.findViewById(R.id.myAnalysisSubtab_VitaminDTracking)).setTypeface(
                Typefaces.getTypeface(OPEN_SANS_SEMIBOLD));
    }

    /**
     * Shared by all three groups. The group argument is not used; the radio button id alone picks
     * the content, so ids must be unique across groups.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only ids registered from TAB_IDS resolve here. Cleared groups report no selected id, so
        // those callbacks are kept out by detaching listeners before clearChecks below.
        ViewContent viewContent = viewMap.get(checkedId);
        
        // Refreshed on every call; the help init methods below search this view and so must only
        // run after this assignment. Title, blurb and icon are then updated, and the blurb's
        // ScrollView parent is scrolled to the top so a new blurb starts at its first line.
        helpArea = root.findViewById(R.id.myAnalysisHelpArea);
        
        ((TextView) root.findViewById(R.id.textViewMyAnalysisPageTitle)).setText(viewContent.getTitle());
        ((TextView) root.findViewById(R.id.textViewMyAnalysisBlurb)).setText(viewContent.getBlurb());
        ((ScrollView) root.findViewById(R.id.textViewMyAnalysisBlurb).getParent()).scrollTo(0, 0);
        ((ImageView) root.findViewById(R.id.imageViewPageIcon)).setImageResource(viewContent.getImage());

        // Handle the main view area. 
        // Replace the view at IDX_CURRENT_VIEW, keeping the children before it
        RelativeLayout mainLayout = root.findViewById(R.id.myAnalysisMainViewContainer);
        // On the first call the container holds its two fixed children, so nothing is removed and
        // the view goes in at index 2. Later calls see 3 children, drop index 2 and insert the new
        // view there. This requires the container to hold at least two children.
        if (mainLayout.getChildCount() > IDX_CURRENT_VIEW) mainLayout.removeViewAt(IDX_CURRENT_VIEW);
        // A subtab without a main view leaves the slot empty after the removal above.
        if (viewContent.getMainView() != null)
            mainLayout.addView(viewContent.getMainView(), IDX_CURRENT_VIEW, MAIN_VIEW_PARAMS);

        // Debug logging of the selected content's main view id and title.
        Log.d("MyAnalysisGeneral", viewContent.getMainViewId()+"");
        Log.d("MyAnalysisGeneral", viewContent.getTitle()+"");
        
        // The splash overlay is chosen by matching the selected title text, ignoring case, not by
        // the radio button id.
        if (viewContent.getTitle().equalsIgnoreCase("Hyperparathyroidism Analysis")) {            
            // For that title, the splash is removed and then re-added only when the user has no
            // tests after surgery. Removing first keeps the same view from being added to the
            // frame a second time. For every other title it is just removed, and removing a view
            // that is not a child changes nothing.
            if (!ParathyroidController.getApplicationInstance().getUser().hasTestsAfterSurgery()) {
                (((FrameLayout) root.findViewById(R.id.fragment_my_analysis_main_container_frame))).removeView(splash);
                (((FrameLayout) root.findViewById(R.id.fragment_my_analysis_main_container_frame))).addView(splash);
            }
        } else {            
            (((FrameLayout) root.findViewById(R.id.fragment_my_analysis_main_container_frame))).removeView(splash);
        }
        

        // Handle the Help Area
        if (helpArea.getChildCount() > 0) helpArea.removeAllViews();
        // The previous panel was detached just above, which frees it to be re-added the next time
        // its subtab is picked. A view can have only one parent.
        if (viewContent.getHelpAreaView() != null) 
            helpArea.addView(viewContent.getHelpAreaView(), HELP_AREA_PARAMS);
        // Buttons are wired only after their panel is in the help area, since each init method
        // finds them through helpArea.
        switch (checkedId) {
        case (R.id.myAnalysisSubtab_General):
            // The General view is refreshed on every selection, not just when first shown.
            myAnalysisGeneralView.init();
            initGeneralHelpArea();
            break;

        case (R.id.myAnalysisSubtab_Calcium):
            initCalciumHelpArea();
            break;

        case (R.id.myAnalysisSubtab_PTH):
            initPthHelpArea();
            break;

        case (R.id.myAnalysisSubtab_CalciumPTH):
            initCaPthHelpArea();
            break;

        case (R.id.myAnalysisSubtab_UrineCa):
            initUrineCaHelpArea();
            break;

        case (R.id.myAnalysisSubtab_VitaminD):
            initVitaminDHelpArea();
            break;

        case (R.id.myAnalysisSubtab_CaVitaminD):
            initCaVitaDHelpArea();
            break;

        case (R.id.myAnalysisSubtab_Osteoporosis):
            initOsteoHelpArea();
            break;

        case (R.id.myAnalysisSubtab_CalciumTracking):
            initCaTrackingHelpArea();
            break;

        case (R.id.myAnalysisSubtab_VitaminDTracking):
            initVitaDTrackingHelpArea();
            break;

        case (R.id.myAnalysisSubtab_OsteoporosisTracking):
            initOsteoTrackingHelpArea();
            break;
        }

        // Mutual exclusion logic for the tabs
        stopListening();
        // Listeners are detached just before this switch, because clearing a group notifies its
        // listener with no selected id. Without the detach, clearChecks would re-enter
        // onCheckedChanged with an id viewMap cannot resolve. Each case clears the two groups that
        // do not own checkedId.
        switch (checkedId) {
            case (R.id.myAnalysisSubtab_General):
                clearChecks(myAnalysisSubtabs2, myAnalysisSubtabs3);
                break;

            case (R.id.myAnalysisSubtab_Calcium): 
            case (R.id.myAnalysisSubtab_PTH):
            case (R.id.myAnalysisSubtab_CalciumPTH):
            case (R.id.myAnalysisSubtab_UrineCa):
            case (R.id.myAnalysisSubtab_VitaminD):
            case (R.id.myAnalysisSubtab_CaVitaminD):
            case (R.id.myAnalysisSubtab_Osteoporosis):
                clearChecks(myAnalysisSubtabs1, myAnalysisSubtabs3);
                break;

            case (R.id.myAnalysisSubtab_CalciumTracking):
            case (R.id.myAnalysisSubtab_VitaminDTracking):
            case (R.id.myAnalysisSubtab_OsteoporosisTracking):
                clearChecks(myAnalysisSubtabs1, myAnalysisSubtabs2);
                break;
        }
        // Reattaches the shared listener so the next user selection is handled again.
        startListening();
    }

    /**
     * Paired with startListening around any programmatic check change that must not trigger a
     * content swap.
     */
    private void stopListening() {
        myAnalysisSubtabs1.setOnCheckedChangeListener(null);
        myAnalysisSubtabs2.setOnCheckedChangeListener(null);
        myAnalysisSubtabs3.setOnCheckedChangeListener(null);
    }

    /**
     * Sets this fragment as the listener on all three groups; it runs once in onCreateView and
     * after each mutual-exclusion pass.
     */
    private void startListening() {
        myAnalysisSubtabs1.setOnCheckedChangeListener(this);
        myAnalysisSubtabs2.setOnCheckedChangeListener(this);
        myAnalysisSubtabs3.setOnCheckedChangeListener(this);
    }

    /**
     * Clears both given groups, so the group that was just selected keeps the only checked subtab.
     */
    private void clearChecks(SegmentedRadioGroup group1, SegmentedRadioGroup group2) {
        group1.clearCheck();
        group2.clearCheck();
    }

////////////////////////////////////////////////////////////////////////////////////////////////////
//                                  Needed by views
////////////////////////////////////////////////////////////////////////////////////////////////////

    public Point getMainContainerSize() {
        // Looks up the container through the activity, not this fragment's root. The fragment must
        // be attached, and width and height read 0 until that view has been laid out.
        View mainView = getActivity().findViewById(R.id.mainViewContainer);
        return new Point(mainView.getWidth(), mainView.getHeight());
    }

////////////////////////////////////////////////////////////////////////////////////////////////////
//                                  List of Help Areas
////////////////////////////////////////////////////////////////////////////////////////////////////

    private void initGeneralHelpArea() {
        // Upgrade
        Button upgradeButton = helpArea.findViewById(R.id.myAnalysisGeneralHelpButton_Upgrade);
        // Each init method runs every time its subtab is selected. setOnClickListener replaces the
        // previous listener, so repeated selections do not stack handlers. Every click builds a
        // new dialog and opens it at the given position.
        upgradeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                (new MyResultsGeneralHelpDialog(getActivity())).show(POS_GENERAL_UPGRADE);
            }
        });

        // How are these determined?
        Button howDeterminedButton = helpArea.findViewById(R.id.myAnalysisGeneralHelpButton_HowDetermined);
        howDeterminedButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                (new MyResultsGeneralHelpDialog(getActivity())).show(POS_GENERAL_HOW);
            }
        });

        // Next steps
        Button nextButton = helpArea.findViewById(R.id.myAnalysisGeneralHelpButton_NextSteps);
        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                (new MyResultsGeneralHelpDialog(getActivity())).show(POS_GENERAL_NEXT);
            }
        });
    }

    /**
     * Wires the calcium panel's read, age-effect and statistics buttons to the blood calcium help
     * dialog at positions 0, 1 and 2.
     */
    private void initCalciumHelpArea() {
        // How do I read?
        Button howDoIReadButton = helpArea.findViewById(R.id.myAnalysisCalciumHelpButton_HowDoIRead);
        howDoIReadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                (new MyResultsBloodCalciumHelpDialog(getActivity())).show(POS_CALCIUM_HOW);
            }
        });

        // Does my age have anything to do with it?
        Button ageEffectButton = helpArea.findViewById(R.id.myAnalysisCalciumHelpButton_EffectOfAge);
        ageEffectButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                (new MyResultsBloodCalciumHelpDialog(getActivity())).show(POS_CALCIUM_EFFECT);
            }
        });

        // What statistics are being used?
        Button statsButton = helpArea.findViewById(R.id.myAnalysisCalciumHelpButton_Statistics);
        statsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                (new MyResultsBloodCalciumHelpDialog(getActivity())).show(POS_CALCIUM_STATS);
            }
        });
    }

    /**
     * Two buttons, both opening the PTH help dialog, at the "how" and statistics positions.
     */
    private void initPthHelpArea() {
        // How do I read?
        Button howDoIReadButton = helpArea.findViewById(R.id.myAnalysisPthHelpButton_HowDoIRead);
        howDoIReadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                (new MyResultsPHHelpDialog(getActivity())).show(POS_PTH_HOW);
            }
        });

        // What statistics are being used?
        Button statsButton = helpArea.findViewById(R.id.myAnalysisPthHelpButton_Statistics);
        statsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                (new MyResultsPHHelpDialog(getActivity())).show(POS_PTH_STATS);
            }
        });
    }

    /**
     * Only the read button is wired, opening the calcium-PTH dialog at position 0.
     */
    private void initCaPthHelpArea() {
        // How do I read?
        Button howDoIReadButton = helpArea.findViewById(R.id.myAnalysisCalciumPthHelpButton_HowDoIRead);
        howDoIReadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                (new MyResultsCalciumPHHelpDialog(getActivity())).show(POS_CA_PTH_HOW);
            }
        });
    }

    /**
     * Read, kidney and statistics buttons map to urine calcium dialog positions 0, 1 and 2.
     */
    private void initUrineCaHelpArea() {
        // How do I read?
        Button howDoIReadButton = helpArea.findViewById(R.id.myAnalysisUrineCaHelpButton_HowDoIRead);
        howDoIReadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                (new MyResultsUrineCalciumHelpDialog(getActivity())).show(POS_URINE_CA_HOW);
            }
        });

        // Kidney
        Button kidneyButton = helpArea.findViewById(R.id.myAnalysisUrineCaHelpButton_Kidney);
        kidneyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                (new MyResultsUrineCalciumHelpDialog(getActivity())).show(POS_URINE_CA_KIDNEY);
            }
        });

        // What statistics are being used?
        Button statsButton = helpArea.findViewById(R.id.myAnalysisUrineCaHelpButton_Statistics);
        statsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                (new MyResultsUrineCalciumHelpDialog(getActivity())).show(POS_URINE_CA_STATS);
            }
        });
    }

    /**
     * Read and statistics buttons open the vitamin D dialog at positions 0 and 1.
     */
    private void initVitaminDHelpArea() {
        // How should I read?
        Button howDoIReadButton = helpArea.findViewById(R.id.myAnalysisVitaminDHelpButton_HowDoIRead);
        howDoIReadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                (new MyResultsVitaminDHelpDialog(getActivity())).show(POS_VITAMIN_D_HOW);
            }
        });

        // What stats are you using?
        Button statsButton = helpArea.findViewById(R.id.myAnalysisVitaminDHelpButton_Statistics);
        statsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                (new MyResultsVitaminDHelpDialog(getActivity())).show(POS_VITAMIN_D_STATS);
            }
        });
    }

    /**
     * All three buttons open the vitamin D and calcium dialog, at positions 0, 1 and 2.
     */
    private void initCaVitaDHelpArea() {
        // How to read?
        Button howDoIReadButton = helpArea.findViewById(R.id.myAnalysisCaVitaDHelpButton_HowDoIRead);
        howDoIReadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                (new MyResultsVitaminDCalciumHelpDialog(getActivity())).show(POS_CA_VITA_D_HOW);
            }
        });

        // Reasons
        Button lowLevelsButton = helpArea.findViewById(R.id.myAnalysisCaVitaDHelpButton_Reasons);
        lowLevelsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                (new MyResultsVitaminDCalciumHelpDialog(getActivity())).show(POS_CA_VITA_D_LOW);
            }
        });

        // What about...?
        Button whatAboutButton = helpArea.findViewById(R.id.myAnalysisCaVitaDHelpButton_WhatAbout);
        whatAboutButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                (new MyResultsVitaminDCalciumHelpDialog(getActivity())).show(POS_CA_VITA_D_SECOND);
            }
        });
    }

    /**
     * Read and meaning buttons open the osteoporosis dialog at positions 0 and 1.
     */
    private void initOsteoHelpArea() {
        // How do I read?
        Button howDoIReadButton = helpArea.findViewById(R.id.myAnalysisOsteoporosisHelpButton_HowDoIRead);
        howDoIReadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                (new MyResultsOsteoporosisHelpDialog(getActivity())).show(POS_OSTEO_HOW);
            }
        });

        // What does this mean?
        Button whatDoesThisMeanButton =
                helpArea.findViewById(R.id.myAnalysisOsteoporosisHelpButton_WhatDoesThisMean);
        whatDoesThisMeanButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                (new MyResultsOsteoporosisHelpDialog(getActivity())).show(POS_OSTEO_WHAT);
            }
        });
    }
    
    /**
     * Both buttons are found before either listener is set. Note the pairing: the age button opens
     * position 1 and the "how do I" button opens position 0.
     */
    private void initCaTrackingHelpArea() {
        Button howDoesAgeAffectButton =
                helpArea.findViewById(R.id.myAnalysisCalciumTrackingHelpButton_HowDoesAge);

        Button howDoIButton =
                helpArea.findViewById(R.id.myAnalysisCalciumTrackingHelpButton_HowDoI);

        // Bind click listeners
        howDoesAgeAffectButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                (new MyResultsCalciumTrackingHelpDialog(getActivity())).show(POS_CA_TRACKING_HOW);
            }
        });

        // Opens the calcium tracking dialog at its first position.
        howDoIButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                (new MyResultsCalciumTrackingHelpDialog(getActivity())).show(POS_CA_TRACKING_HOW_DO_I);
            }
        });

    }

    /**
     * A single button, opening the vitamin D tracking dialog at position 0.
     */
    private void initVitaDTrackingHelpArea() {
        Button shouldIButton = helpArea.findViewById(R.id.myAnalysisVitaDTrackingHelpButton_ShouldITake);
        shouldIButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                (new MyResultsVitaminDTrackingHelpDialog(getActivity())).show(POS_VITA_D_TRACKING_SHOULD);
            }
        });
    }

    /**
     * A single read button, opening the osteoporosis tracking dialog at position 0.
     */
    private void initOsteoTrackingHelpArea() {
        Button howDoIReadButton =
                helpArea.findViewById(R.id.myAnalysisOsteoTrackingHelpButton_HowDoIRead);
        howDoIReadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                (new MyResultsOsteoporosisTrackingHelpDialog(getActivity())).show(POS_OSTEO_TRACKING_HOW);
            }
        });
    }

////////////////////////////////////////////////////////////////////////////////////////////////////
//                                      Lifecycle methods
////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onDestroy() {
        // Adds nothing to the superclass teardown.
        super.onDestroy();
    }

    /**
     * Enables the advanced comparison and tracking subtabs.
     */
    private void enableAdvancedTabs() {
        // These locals shadow the fields of the same name. They are found in the same root by the
        // same ids, so they reach the same groups.
        SegmentedRadioGroup myAnalysisSubtabs2 = 
                root.findViewById(R.id.myAnalysisSubtabs2);

        SegmentedRadioGroup myAnalysisSubtabs3 =
                root.findViewById(R.id.myAnalysisSubtabs3);

        // Enables only the comparison and tracking groups; group 1 with General is left as it is.
        myAnalysisSubtabs2.enable();
        myAnalysisSubtabs3.enable();
    }

    /*
     * Disables the advanced comparison and tracking subtabs.
     */
    private void disableAdvancedTabs() {
        // Mirrors enableAdvancedTabs, looking up the two advanced groups again from root.
        SegmentedRadioGroup myAnalysisSubtabs2 = 
                root.findViewById(R.id.myAnalysisSubtabs2);

        SegmentedRadioGroup myAnalysisSubtabs3 =
                root.findViewById(R.id.myAnalysisSubtabs3);

        myAnalysisSubtabs2.disable();
        myAnalysisSubtabs3.disable();
    }

    /**
     * The body is empty, so the subscription state passed in changes nothing on this screen.
     */
    public void onSubscriptionChecked(boolean isActive) {
    }
}
