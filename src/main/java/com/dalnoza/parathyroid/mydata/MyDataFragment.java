/*
 * Builds a "My Data" screen in which a segmented row of seven radio subtabs switches among
 * data-entry views, each paired with a title, blurb, icon and an optional help strip. onCreateView
 * fills a SparseArray, keyed by subtab id, from parallel arrays, then selects the starting subtab.
 * onCheckedChanged then updates the header, swaps the main view at a fixed child slot of the
 * container, and refills the help strip, wiring its buttons to help dialogs opened at a page
 * index. An outgoing DataEntry view gets onLeave before it is detached, and destroying the
 * fragment hands the app's user to ServerAdapter for an asynchronous send.
 */
package com.dalnoza.parathyroid.mydata;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalnoza.parathyroid.R;
import com.dalnoza.parathyroid.application.ParathyroidController;
import com.dalnoza.parathyroid.fonts.Typefaces;
import com.dalnoza.parathyroid.mydata.dialogs.help.GeneralHelpDialog;
import com.dalnoza.parathyroid.mydata.dialogs.help.MyDataBloodCalciumHelpDialog;
import com.dalnoza.parathyroid.mydata.dialogs.help.MyDataDexaScanHelpDialog;
import com.dalnoza.parathyroid.mydata.dialogs.help.MyDataSurgeryHelpDialog;
import com.dalnoza.parathyroid.mydata.dialogs.help.MyDataUrineCalciumHelpDialog;
import com.dalnoza.parathyroid.mydata.dialogs.help.MyDataVitaminDHelpDialog;
import com.dalnoza.parathyroid.server.ServerAdapter;
import com.makeramen.segmented.SegmentedRadioGroup;

/**
 * Acts as its own subtab listener, so every selection, including the programmatic one in
 * onCreateView, goes through onCheckedChanged.
 */
public class MyDataFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {


  /*
   *  Constants
   */
  private static final String OPEN_SANS_SEMIBOLD = "fonts/OpenSans-Semibold.ttf";
  /**
   * Subtab shown first when the no-argument constructor is used.
   */
  private static final int STARTING_VIEW_ID = R.id.myDataSubtab_General;

  /**
   * Static, so every instance of this fragment shares these two LayoutParams objects.
   */
  private static RelativeLayout.LayoutParams HELP_AREA_PARAMS;
  private static RelativeLayout.LayoutParams MAIN_VIEW_PARAMS;

  /**
   * Child slot of mainViewContainer that holds the active main view; addView at this index throws
   * unless the container already has at least two children before it.
   */
  private static final int IDX_CURRENT_VIEW = 2;

  /**
   * Page indexes passed to the help dialogs' show(); each group counts from 0 within its own
   * dialog.
   */
  private static final int POS_GENERAL_BIRTH_YEAR = 0;
  private static final int POS_GENERAL_SEX = 1;
  private static final int POS_GENERAL_REGION = 2;
  private static final int POS_GENERAL_WHY_IMPORTANT = 3;
  private static final int POS_GENERAL_KIDNEY = 4;

  private static final int POS_BLOOD_CA_HOW_MANY = 0;
  private static final int POS_BLOOD_CA_WHERE = 1;
  private static final int POS_BLOOD_CA_UNDERSTANDING = 2;
  private static final int POS_BLOOD_CA_SERUM_VS_IONIZED = 3;

  private static final int POS_URINE_CA_DO_I_NEED = 0;
  private static final int POS_URINE_CA_GETTING_TESTED = 1;
  private static final int POS_URINE_CA_FINDING_RESULTS = 2;
  private static final int POS_URINE_CA_KIDNEY_STONES = 3;

  private static final int POS_VITAMIN_D_DO_I_NEED = 0;
  private static final int POS_VITAMIN_D_GETTING_TESTED = 1;
  private static final int POS_VITAMIN_D_FINDING_RESULTS = 2;
  private static final int POS_VITAMIN_D_TAKING = 3;

  private static final int POS_DEXA_DO_I_NEED = 0;
  private static final int POS_DEXA_GETTING_TESTED = 1;
  private static final int POS_DEXA_FINDING_RESULTS = 2;

  private static final int POS_OPERATION_SURGEON_NAME = 0;
  private static final int POS_OPERATION_HOSPITAL = 0;
  private static final int POS_OPERATION_DETAILS = 3;
  private static final int POS_OPERATION_VOICE = 4;



  /*
   *  Instance Variables
   */
  private View mRoot;

  /**
   * Keys of viewMap. Its order must match the titles, blurbs, mainViews, helpViews and iconIds
   * arrays in onCreateView, because entry i of each is paired with TAB_IDS[i].
   */
  private final int[] TAB_IDS = new int[] {
      R.id.myDataSubtab_General,
      R.id.myDataSubtab_BloodCaAndParaHormone,
      R.id.myDataSubtab_UrineCa,
      R.id.myDataSubtab_VitaminD,
      R.id.myDataSubtab_DexaScan,
      R.id.myDataSubtab_OtherScans,
      R.id.myDataSubtab_Operation
  };

  /**
   * Looked up again from mRoot on each subtab change, so it always belongs to the current view
   * hierarchy.
   */
  private LinearLayout helpArea;
  /**
   * Radio id checked when the view is created; it must be one of TAB_IDS, or viewMap has no entry
   * for it.
   */
  private int firstTab;

  /**
   * Rebuilt on every onCreateView, so a recreated view gets new entry views rather than the ones
   * from before.
   */
  private SparseArray<ViewContent> viewMap;

  static {
    // The help strip fills the parent's width and wraps its content height.
    HELP_AREA_PARAMS = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    HELP_AREA_PARAMS.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

    MAIN_VIEW_PARAMS = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    // setMargins takes pixels, so this margin is 16 px on each side whatever the screen density.
    MAIN_VIEW_PARAMS.setMargins(16, 16, 16, 16);
  }



  public MyDataFragment() {
    super();
    firstTab = STARTING_VIEW_ID;
  }



  /**
   * Lets a caller open the screen on a chosen subtab instead of General.
   */
  public MyDataFragment(int firstTab) {
    this.firstTab = firstTab;
  }



  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    // Inflated with no parent; the fragment machinery attaches the returned view itself.
    mRoot = inflater.inflate(R.layout.fragment_my_data, null);

    // Setup View map
    viewMap = new SparseArray<ViewContent>();
    // The length of titles drives the loop below, so these resource arrays must not hold more than
    // the seven entries of the local arrays and TAB_IDS.
    String[] titles = getResources().getStringArray(R.array.myDataTitles);
    String[] blurbs = getResources().getStringArray(R.array.myDataBlurbs);
    View[] mainViews = new View[] {
        new GeneralDataEntryView(this.getActivity()),
        new BloodCaDataEntryView(this.getActivity()),
        new UrineCaDataEntryView(this.getActivity()),
        new VitaminDDataEntryView(this.getActivity()),
        new DexaScanDataEntryView(this.getActivity()),
        new OtherScansView(this.getActivity()),
        new OperationDataEntryView(this.getActivity())
    };
    // The sixth entry (Other Scans) is null, so that subtab shows an empty help strip.
    View[] helpViews = new View[] {
        inflater.inflate(R.layout.my_data_general_help_area, null),
        inflater.inflate(R.layout.my_data_blood_ca_help_area, null),
        inflater.inflate(R.layout.my_data_urine_ca_help_area, null),
        inflater.inflate(R.layout.my_data_vitamin_d_help_area, null),
        inflater.inflate(R.layout.my_data_dexa_scan_help_area, null),
        null,
        inflater.inflate(R.layout.my_data_operation_help_area, null)
    };
    // General and Operation reuse the same icon.
    int[] iconIds = new int[] {
        R.drawable.tablet_mydata_general_icon,
        R.drawable.tablet_mydata_icon_calcium,
        R.drawable.tablet_mydata_icon_beaker,
        R.drawable.tablet_mydata_icon_moleculestructure,
        R.drawable.tablet_mydata_icon_spine,
        R.drawable.tablet_mydata_icon_moleculestructure2,
        R.drawable.tablet_mydata_general_icon
    };
    for(int i = 0; i < titles.length; i++)
      viewMap.put(TAB_IDS[i], new ViewContent(titles[i], blurbs[i], mainViews[i], helpViews[i],
          iconIds[i]));

    // Set up other stuff
    SegmentedRadioGroup subtabs = mRoot.findViewById(R.id.myDataSubtabs);
    // The listener is set before check() so that the selection below can reach onCheckedChanged.
    subtabs.setOnCheckedChangeListener(this);
    subtabs.check(firstTab);
    // Called directly because check() only notifies the listener when the checked id actually
    // changes. If it already fired, this second pass detaches the same main view and attaches it
    // again, calling onLeave on it once along the way.
    onCheckedChanged(subtabs, firstTab);
    // Fonts are applied after the subtabs are found in mRoot, which is set above.
    initTabs();

    return mRoot;
  }



  /**
   * Refreshes the page for the chosen subtab: header text and icon, then the main view, then the
   * help strip, then the help-button listeners. The listeners must come last because they are
   * looked up inside the help view attached just before.
   */
  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    // checkedId must be a key of viewMap; any other id gives null here, and the getTitle() call
    // below would throw.
    ViewContent tabContent = viewMap.get(checkedId);
    // Found in the current root, which onCreateView replaces when the view is made again.
    if (mRoot != null)
      helpArea = mRoot.findViewById(R.id.myDataHelpArea);
    // Skips all work when no view has been created yet.
    if (mRoot == null)
      return;

    ((TextView) mRoot.findViewById(R.id.textViewPageTitle)).setText(tabContent.getTitle());
    ((TextView) mRoot.findViewById(R.id.textViewBlurb)).setText(tabContent.getBlurb());
    ((ScrollView) mRoot.findViewById(R.id.textViewBlurb).getParent()).scrollTo(0, 0);
    ((ImageView) mRoot.findViewById(R.id.imageViewPageIcon)).setImageResource(
        tabContent.getImage());

    RelativeLayout mainViewContainer = mRoot.findViewById(R.id.mainViewContainer);
    // A child count above IDX_CURRENT_VIEW means an earlier tab's view is in the slot. With the
    // two fixed children plus one tab view, the count is 3 and index 2 is removed.
    if (mainViewContainer.getChildCount() > IDX_CURRENT_VIEW) {
      View currentTab = mainViewContainer.getChildAt(IDX_CURRENT_VIEW);
      // Lets the outgoing entry view react before it is detached.
      if (currentTab instanceof DataEntry)
        ((DataEntry) currentTab).onLeave();
      mainViewContainer.removeViewAt(IDX_CURRENT_VIEW);
    }
    if (tabContent.getMainView() != null)
      mainViewContainer.addView(tabContent.getMainView(), IDX_CURRENT_VIEW, MAIN_VIEW_PARAMS);
    tabContent.getMainView().invalidate();

    // Emptied first so at most one tab's help view is in the strip at a time.
    if (helpArea.getChildCount() > 0)
      helpArea.removeAllViews();
    if (tabContent.getHelpAreaView() != null)
      helpArea.addView(tabContent.getHelpAreaView(), HELP_AREA_PARAMS);

    // Other Scans has no help view, so it falls through to default and no buttons are wired.
    switch (checkedId) {
      case R.id.myDataSubtab_General:
        initGeneralHelpArea();
        break;
      case R.id.myDataSubtab_BloodCaAndParaHormone:
        initBloodCaHelpArea();
        break;
      case R.id.myDataSubtab_UrineCa:
        initUrineCaHelpArea();
        break;
      case R.id.myDataSubtab_VitaminD:
        initVitaminDHelpArea();
        break;
      case R.id.myDataSubtab_DexaScan:
        initDexaHelpArea();
        break;
      case R.id.myDataSubtab_Operation:
        initOperationHelpArea();
        break;

      default:
        break;
    }

  }



  /**
   * Gives all seven subtab buttons the same semibold typeface.
   */
  private void initTabs() {
    ((RadioButton) mRoot.findViewById(R.id.myDataSubtab_General))
    .setTypeface(Typefaces.getTypeface(OPEN_SANS_SEMIBOLD));
    ((RadioButton) mRoot.findViewById(R.id.myDataSubtab_BloodCaAndParaHormone))
    .setTypeface(Typefaces.getTypeface(OPEN_SANS_SEMIBOLD));
    ((RadioButton) mRoot.findViewById(R.id.myDataSubtab_VitaminD))
    .setTypeface(Typefaces.getTypeface(OPEN_SANS_SEMIBOLD));
    ((RadioButton) mRoot.findViewById(R.id.myDataSubtab_UrineCa))
    .setTypeface(Typefaces.getTypeface(OPEN_SANS_SEMIBOLD));
    ((RadioButton) mRoot.findViewById(R.id.myDataSubtab_DexaScan))
    .setTypeface(Typefaces.getTypeface(OPEN_SANS_SEMIBOLD));
    ((RadioButton) mRoot.findViewById(R.id.myDataSubtab_OtherScans))
    .setTypeface(Typefaces.getTypeface(OPEN_SANS_SEMIBOLD));
    ((RadioButton) mRoot.findViewById(R.id.myDataSubtab_Operation))
    .setTypeface(Typefaces.getTypeface(OPEN_SANS_SEMIBOLD));

  }



  // Help caption interactions
  private void initGeneralHelpArea() {
    // Listeners are set again each time the tab is shown, and setOnClickListener replaces the
    // previous one, so they never stack. Each click builds a new dialog and opens it at page 0.
    helpArea.findViewById(R.id.myDataGeneralHelpButton_WhyImportant)
    .setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        new GeneralHelpDialog(getActivity()).show(0);
      }
    });
  }
  /**
   * Each of the four buttons opens a new blood calcium dialog at its own page, 0 to 3.
   */
  private void initBloodCaHelpArea() {
    helpArea.findViewById(R.id.myDataBloodCaHelpButton_HowMany)
    .setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        new MyDataBloodCalciumHelpDialog(getActivity()).show(POS_BLOOD_CA_HOW_MANY);
      }
    });
    helpArea.findViewById(R.id.myDataBloodCaHelpButton_Where)
    .setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        new MyDataBloodCalciumHelpDialog(getActivity()).show(POS_BLOOD_CA_WHERE);
      }
    });
    helpArea.findViewById(R.id.myDataBloodCaHelpButton_Understanding)
    .setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        new MyDataBloodCalciumHelpDialog(getActivity()).show(POS_BLOOD_CA_UNDERSTANDING);
      }
    });
    helpArea.findViewById(R.id.myDataBloodCaHelpButton_SerumVsIonized)
    .setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        new MyDataBloodCalciumHelpDialog(getActivity()).show(POS_BLOOD_CA_SERUM_VS_IONIZED);
      }
    });
  }
  /**
   * Each of the four buttons opens a new urine calcium dialog at its own page, 0 to 3.
   */
  private void initUrineCaHelpArea() {
    helpArea.findViewById(R.id.myDataUrineCaHelpButton_DoINeed)
    .setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        new MyDataUrineCalciumHelpDialog(getActivity()).show(POS_URINE_CA_DO_I_NEED);
      }
    });
    helpArea.findViewById(R.id.myDataUrineCaHelpButton_GettingTested)
    .setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        new MyDataUrineCalciumHelpDialog(getActivity()).show(POS_URINE_CA_GETTING_TESTED);
      }
    });
    helpArea.findViewById(R.id.myDataUrineCaHelpButton_FindingResults)
    .setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        new MyDataUrineCalciumHelpDialog(getActivity()).show(POS_URINE_CA_FINDING_RESULTS);
      }
    });
    helpArea.findViewById(R.id.myDataUrineCaHelpButton_KidneyStones)
    .setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        new MyDataUrineCalciumHelpDialog(getActivity()).show(POS_URINE_CA_KIDNEY_STONES);
      }
    });
  }
  /**
   * Each of the four buttons opens a new vitamin D dialog at its own page, 0 to 3.
   */
  private void initVitaminDHelpArea() {
    helpArea.findViewById(R.id.myDataVitaminDHelpButton_DoINeed)
    .setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        new MyDataVitaminDHelpDialog(getActivity()).show(POS_VITAMIN_D_DO_I_NEED);
      }
    });
    helpArea.findViewById(R.id.myDataVitaminDHelpButton_GettingTested)
    .setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        new MyDataVitaminDHelpDialog(getActivity()).show(POS_VITAMIN_D_GETTING_TESTED);
      }
    });
    helpArea.findViewById(R.id.myDataVitaminDHelpButton_FindingResults)
    .setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        new MyDataVitaminDHelpDialog(getActivity()).show(POS_VITAMIN_D_FINDING_RESULTS);
      }
    });
    helpArea.findViewById(R.id.myDataVitaminDHelpButton_TakingVitaD)
    .setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        new MyDataVitaminDHelpDialog(getActivity()).show(POS_VITAMIN_D_TAKING);
      }
    });
  }
  /**
   * Each of the three buttons opens a new DEXA scan dialog at its own page, 0 to 2.
   */
  private void initDexaHelpArea() {
    helpArea.findViewById(R.id.myDataDexaHelpButton_DoINeed)
    .setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        new MyDataDexaScanHelpDialog(getActivity()).show(POS_DEXA_DO_I_NEED);
      }
    });
    helpArea.findViewById(R.id.myDataDexaHelpButton_GettingTested)
    .setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        new MyDataDexaScanHelpDialog(getActivity()).show(POS_DEXA_GETTING_TESTED);
      }
    });
    helpArea.findViewById(R.id.myDataDexaHelpButton_FindingResults)
    .setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        new MyDataDexaScanHelpDialog(getActivity()).show(POS_DEXA_FINDING_RESULTS);
      }
    });
  }
  /**
   * The Date button opens the surgery dialog at POS_OPERATION_SURGEON_NAME (page 0); Details and
   * Voice open pages 3 and 4.
   */
  private void initOperationHelpArea() {
    helpArea.findViewById(R.id.myDataOperationHelpButton_Date)
    .setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        new MyDataSurgeryHelpDialog(getActivity()).show(POS_OPERATION_SURGEON_NAME);
      }
    });
    helpArea.findViewById(R.id.myDataOperationHelpButton_Details)
    .setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        new MyDataSurgeryHelpDialog(getActivity()).show(POS_OPERATION_DETAILS);
      }
    });
    helpArea.findViewById(R.id.myDataOperationHelpButton_Voice)
    .setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        new MyDataSurgeryHelpDialog(getActivity()).show(POS_OPERATION_VOICE);
      }
    });
  }



  @Override
  public void onDestroy() {
    super.onDestroy();

    // Passes the application's current user to ServerAdapter when the fragment is destroyed, so it
    // is sent in the background rather than on each tab change.
    ServerAdapter.sendAsyncUserAll(ParathyroidController.getApplicationInstance().getUser());
  }



  @Override
  public void onResume() {
    super.onResume();

    // Forces the main view in the slot to redraw on return to the screen; this relies on
    // onCreateView having placed a view at IDX_CURRENT_VIEW.
    getCurrentView().invalidate();
  }



  private View getCurrentView() {
    RelativeLayout mainViewContainer = mRoot.findViewById(R.id.mainViewContainer);
    // getChildAt returns null when the container has no child at that index.
    return mainViewContainer.getChildAt(IDX_CURRENT_VIEW);
  }
}
