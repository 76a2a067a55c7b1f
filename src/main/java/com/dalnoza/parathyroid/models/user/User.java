package com.dalnoza.parathyroid.models.user;

import com.dalnoza.parathyroid.fragment.graphview.GraphViewBase;
import com.dalnoza.parathyroid.models.enums.Gender;
import com.dalnoza.parathyroid.models.enums.KidneyStones;
import com.dalnoza.parathyroid.models.enums.Region;
import com.dalnoza.parathyroid.models.tests.BloodCalciumAndPh;
import com.dalnoza.parathyroid.models.tests.DexaScan;
import com.dalnoza.parathyroid.models.tests.Surgery;
import com.dalnoza.parathyroid.models.tests.UrineCalcium;
import com.dalnoza.parathyroid.models.tests.VitaminD;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Represents a user of the Parathyroid application.
 * This class holds metadata about the user as well as
 * specific results input to track results.
 *
 */
@SuppressWarnings("WeakerAccess")
public class User {
    /**
     * A birth year equal to this value is the only thing that makes isValid() return false. The
     * default constructor uses a different year, so a default user counts as valid.
     */
    private static final int INVALID_AGE = 1889;
    private static final String TAG = "User";

    private String id;

    private List<BloodCalciumAndPh> bloodCalPh;
    private List<UrineCalcium> urineCal;
    private List<VitaminD> vitD;
    private List<DexaScan> dexaScans;

    private Surgery mySurgery;

    private int birthYear;
    private Gender gender;
    private Region region;
    private boolean paid;

    private KidneyStones kidneyStones;

    /**
     * Default constructor, initializes birth year, gender, region,
     * paid state, id and kidney stones to default values and
     * creates empty test result lists.
     */
    public User() {
        // These defaults give a usable user before any input. Since 1955 differs from INVALID_AGE,
        // isValid() is true for a default user.
        birthYear = 1955;
        gender = Gender.Male;
        region = Region.USA;
        paid = false;
        // equals() compares ids, so two default users that have the same other fields compare
        // equal.
        id = "-1";
        kidneyStones = KidneyStones.no;

        // The lists start empty rather than null, so the add methods and the loops over results
        // need no null checks.
        bloodCalPh = new LinkedList<>();
        urineCal = new LinkedList<>();
        vitD = new LinkedList<>();
        dexaScans = new LinkedList<>();
    }
    /**
     * Used to create a user.
     *
     * @param id
     * @param birthYear
     * @param gender
     * @param paid
     */
    public User(String id, int birthYear,  Gender gender, Region region, boolean paid, KidneyStones kidneyStones) {
        this.id = id;
        this.birthYear = birthYear;
        this.gender = gender;
        this.region = region;
        this.paid = paid;
        this.kidneyStones = kidneyStones;
        bloodCalPh = new LinkedList<>();
        urineCal = new LinkedList<>();
        vitD = new LinkedList<>();
        dexaScans = new LinkedList<>();
        
    }

    /**
     * Set the birth year (the age is calculated from it)
     *
     * @param birthYear Birth year for the User
     */
    public void setBirthYear(int birthYear) {
        this.birthYear = birthYear;
    }

    /**
     * Set the gender for the User
     *
     * @param gender Gender for the User
     */
    public void setGender(Gender gender) {
        this.gender = gender;
    }

    /**
     * Sets the region that the user resides in, which will affect units.
     *
     * @param r Region for user, which governs default units and languages.
     */
    public void setRegion(Region r) {
        region = r;
    }

    /**
     * Gets the birth year for the User
     *
     * @return Birth year of the User
     */
    public int getBirthYear() {
        return this.birthYear;
    }

    /**
     * Gets the gender for the User
     *
     * @return Gender of the User
     */
    public Gender getGender() {
        return this.gender;
    }

    /**
     * Gets the region for the user
     *
     * @return Region of the user
     */
    public Region getRegion() {
        return this.region;
    }

    /**
     * Will return if current user is paid or not
     *
     * @return true if paid, false if not
     */
    public boolean isPaid() {
        return paid;
    }

    /**
     * Gives the test results for blood calcium and pH
     *
     * @return List of BloodCalciumAndPh objects, basically blood test results
     */
    public List<BloodCalciumAndPh> getBloodCalPh() {
        // This returns the live list, not a copy. Anything added or removed through it changes
        // this user's results.
        return bloodCalPh;
    }

    /**
     * Gives the test results for urine calcium
     *
     * @return List of UrineCalcium objects, basically urine test results
     */
    public List<UrineCalcium> getUrineCal() {
        return urineCal;
    }

    /**
     * Gives the test results for vitamin D levels
     *
     * @return List of VitaminD objects
     */
    public List<VitaminD> getVitD() {
        return vitD;
    }

    /**
     * Gives the DEXA scan results for bones
     *
     * @return List of DexaScan objects, basically bone test results
     */
    public List<DexaScan> getDexaScans() {
        return dexaScans;
    }

    /**
     * Gives the surgery associated with the user
     *
     * @return Surgery object pertaining to the User's surgery info
     */
    public Surgery getMySurgery() {
        return this.mySurgery;
    }

    /***
     * Getter for unique ID
     * @return Unique user ID
     */
    public String getID()
    {
        return this.id;
    }

    /***
     * Setter for unique ID
     * @param id New user ID
     */
    public void setID(String id)
    {
        this.id = id;
    }

    /**
     * The setters keep the given list reference. Passing null makes the matching addTestResults
     * call throw NullPointerException, and the same goes for the loops that read that list.
     */
    public void setBloodCalPh(List<BloodCalciumAndPh> bloodCalPh) {
        this.bloodCalPh = bloodCalPh;
    }

    public void setUrineCal(List<UrineCalcium> urineCal) {
        this.urineCal = urineCal;
    }

    public void setVitD(List<VitaminD> vitD) {
        this.vitD = vitD;
    }

    public void setDexaScans(List<DexaScan> dexaScans) {
        this.dexaScans = dexaScans;
    }

    public void setMySurgery(Surgery mySurgery) {
        this.mySurgery = mySurgery;
    }

    public KidneyStones getKidneyStones() {
        return kidneyStones;
    }

    public void setKidneyStones(KidneyStones kidneyStones) {
        this.kidneyStones = kidneyStones;
    }

    public void setPaid(boolean p) { paid = p; }

    /**
     * Single item to add a BloodCalciumAndPh object to the list of BloodCalciumAndPh objects
     *
     * @param cp BloodCalciumAndPh object to be added to the list
     */
    public void addTestResults(BloodCalciumAndPh cp) {
        bloodCalPh.add(cp);
    }

    /**
     * Single item to add a UrineCalcium object to the list of UrineCalcium objects
     *
     * @param u UrineCalcium object to be added to the list
     */
    public void addTestResults(UrineCalcium u) {
        urineCal.add(u);
    }

    /**
     * Single item to add a VitaminD object to the list of VitaminD objects
     *
     * @param v VitaminD object to be added to the list
     */
    public void addTestResults(VitaminD v) {
        vitD.add(v);
    }

    /**
     * Single item to add a DexaScan object to the list of DexaScan objects
     *
     * @param d DexaScan object to be added to the list
     */
    public void addTestResults(DexaScan d) {
        dexaScans.add(d);
    }

    /***
     * Records user has paid for information
     */
    public void pay()
    {
        this.paid = true;
    }

    /**
     * Determines if there's a blood test result with either
     * blood pH or serum blood calcium set
     *
     * @return Returns true if there is; false otherwise
     */
    public boolean validBloodSerumCalcium()
    {
        // Either value being set is enough. The loop stops at the first match, and an empty list
        // gives false.
        boolean hasCal = false;
        for(BloodCalciumAndPh result : this.getBloodCalPh())
        {
            if(result.getParathyroidHormone().isSet() || result.getSerumBloodCalcium().isSet())
            {
                hasCal = true;
                break;
            }
        }
        return hasCal;
    }

    /**
     * Checks whether the specified date lies within the last three years
     * @param date date to check
     * @return true if the date is after the point three years ago
     */
    public static boolean isWithin3Years(Date date)
    {
        // The cutoff keeps the current month, day and time-of-day and goes back only three
        // calendar years. before() is strict, so a date exactly at the cutoff gives false.
        Calendar now = Calendar.getInstance();
        now.set(Calendar.YEAR, now.get(Calendar.YEAR)-3);
        Date threeYears = now.getTime();

        return threeYears.before(date);
    }

    /**
     * Checks if two users are equal
     *
     * @param obj other user
     * @return true if user is the same
     */
    @Override
    public boolean equals(Object obj)
    {
        // Identity comes from id, birth year, gender, paid, region and kidney stones. The
        // test-result lists and the surgery are not compared.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        User other = (User) obj;
        if (birthYear != other.birthYear)
            return false;
        if (gender != other.gender)
            return false;
        // An id may be null, and two null ids count as equal.
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        if (paid != other.paid)
            return false;
        if (region != other.region)
            return false;
        return kidneyStones == other.kidneyStones;
    }

    /**
     * Checks if a user is valid
     *
     * @return true if user is valid
     */
    public boolean isValid()
    {
        // Only the birth year decides validity. Gender, region and id are not checked.
        return this.birthYear != INVALID_AGE;
    }

    /**
     * Gets the age, computed from the current year and the birth year
     *
     * @return age of the user
     */
    public int getAge() {
        // This is a plain difference of calendar years, with no month or day involved. A birth
        // year of 1955 in a current year of 2000 gives 45 for the whole of that year.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        return year - this.birthYear;
    }

    /**
     * Tells whether the user has a surgery date
     *
     * @return true if user has surgery date
     */
    public boolean hasSurgeryDate() {
        return getSurgeryDate() != null;
    }

    /**
     * Gets the user surgery date, can be null
     *
     * @return surgery date, or null if there is no surgery
     */
    public Date getSurgeryDate() {
        // This is null when no surgery is set. Otherwise it is whatever the surgery reports as its
        // date.
        return this.getMySurgery() != null ? this.getMySurgery().getDate() : null;
    }

    /**
     * Tells whether the user has any tests after a week from the surgery date
     *
     * @return true if user has any tests after one week from surgery date,
     * or if there is no surgery date
     */
    public boolean hasTestsAfterSurgery() {
        // With no surgery date this answers true, so a missing surgery never counts as lacking
        // post-surgery tests.
        if (hasSurgeryDate()) {
            // Only blood calcium and pH results are checked against this point. Urine, vitamin D
            // and DEXA results are ignored.
            Date oneWeekPostSurgery = GraphViewBase.addDaysToDate(this.getSurgeryDate(), 7);

            for (int i = 0; i < this.getBloodCalPh().size(); i++) {
                BloodCalciumAndPh bloodCalciumAndPh = this.getBloodCalPh().get(i);
                // after() is strict, so a result dated exactly seven days after surgery does not
                // count.
                boolean isAfterSurgery = bloodCalciumAndPh.getDate().after(oneWeekPostSurgery);
                if (isAfterSurgery) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Checks whether all surgery info has been filled in
     * @return true if the surgery data is complete
     */
    public boolean hasCompletedSurgeryInfo()
    {
        boolean hasCompleteInfo = true;
        // This check must stay first. getSurgeryDate() is null whenever there is no surgery, and
        // that guards the getMySurgery() dereferences in the branches below.
        if(this.getSurgeryDate() == null)
            hasCompleteInfo = false;
        else if(this.getMySurgery().getSurgeonsName() == null)
            hasCompleteInfo = false;
        else if(this.getMySurgery().getHospital() == null)
            hasCompleteInfo = false;
        else if(this.getMySurgery().getDurationOfOperation() == null)
            hasCompleteInfo = false;
        else if(this.getMySurgery().getLengthOfScar() == null)
            hasCompleteInfo = false;
        else if(this.getMySurgery().getTimeInHospital() == null)
            hasCompleteInfo = false;
        return hasCompleteInfo;
    }
}
