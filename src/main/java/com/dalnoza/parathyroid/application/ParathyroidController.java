package com.dalnoza.parathyroid.application;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.dalnoza.parathyroid.database.CursorParser;
import com.dalnoza.parathyroid.database.DatabaseAdapter;
import com.dalnoza.parathyroid.main.TabsActivity;
import com.dalnoza.parathyroid.models.tests.BloodCalciumAndPh;
import com.dalnoza.parathyroid.models.tests.DexaScan;
import com.dalnoza.parathyroid.models.tests.Surgery;
import com.dalnoza.parathyroid.models.tests.UrineCalcium;
import com.dalnoza.parathyroid.models.tests.VitaminD;
import com.dalnoza.parathyroid.models.tests.data.HipData;
import com.dalnoza.parathyroid.models.tests.data.SpineData;
import com.dalnoza.parathyroid.models.tests.data.WristData;
import com.dalnoza.parathyroid.models.user.User;
import com.dalnoza.parathyroid.server.ServerAdapter;
import com.dalnoza.parathyroid.utilities.LookUpTable;
import com.dalnoza.parathyroid.utilities.UniqueID;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.LinkedList;
import java.util.List;

/** This class represents the controller of the application
 *  It represents the link between the database and the main application
 */
public class ParathyroidController
{

	/**
	 * Created eagerly, but every field stays null until intitilize is called from the
	 * application's onCreate.
	 */
	private static ParathyroidController pc = new ParathyroidController();

	private DatabaseAdapter mdA;

	private User user;

	private LookUpTable table;

	private static final String ID_PATH = "userid";

    private Context context;

	private ParathyroidController()
	{
	}

	public static ParathyroidController getApplicationInstance()
	{
		return pc;
	}

	/**
	 * Initialises this controller object with its source context,
	 * Loads the databate adapter and the user
	 * It also creates the lookup table to store the correctly formatted data
	 *
     * @param context source context / not null
     */
	public void intitilize(Context context)
	{
		this.context = context;
		// Order matters. The adapter must exist before loadUser runs. The user must be loaded
		// before the lookup table and the server send, which both read it.
		loadDatabaseAdapter();
		loadUser();
		table = new LookUpTable(user);
        ServerAdapter.sendAsyncUserAll(getUser());

	}

    /**
     * Creates a new instance of the database adapter.
     * It initialises it with the application context.
     */
	public void loadDatabaseAdapter()
	{
		mdA = new DatabaseAdapter(context);
	}

    /**
     * Loads the current user from the database table
     * This is realized with the savely stored id
     * If there is no user on the device it creates a new user with blank values
     * @return the current user object
     */
	public User loadUser()
	{
		// If loadUserId returns null, this blank user without an ID is kept and no row is created.
		User user = new User();

		String id = loadUserId();

		if (id != null)
		{
			user.setID(id);
			mdA.open();
			Cursor c = mdA.getCurserforUser(id);
			// There is no row for this ID yet, for example on first launch. The blank user
			// carrying the stored ID is inserted instead of parsed.
			if (c == null || c.getCount() == 0)
				mdA.create(user);
			else
				user = CursorParser.getUserFromCursor(c);
		}
		mdA.close();
		this.user = user;
		// Must follow the assignment above, because every result getter queries by user.getID().
		loadExaminationResults();
		return user;
	}

    /**
     * Loads all tests results from the database table and adds them to the user object
     */
	private void loadExaminationResults()
	{
		user.setBloodCalPh(getBloodCalciumAndPhs());
		user.setUrineCal(getUrineCalciums());
		user.setDexaScans(getDexaScans());
		user.setVitD(getVitaminDs());
		user.setMySurgery(getMySurgery());
	}

    /**
     * Stores the user id in the internal storage
     * A new file will be created if it is not already existing
     * @param id the id to be stored
     */
	private void saveID(String id)
	{

		try
		{
			// Any existing file is overwritten. Failures are only logged, so with no file the next
			// launch creates a fresh ID.
			File file = new File(context.getFilesDir(), ID_PATH);
			FileOutputStream fileOutputStream = new FileOutputStream(file);
			ObjectOutputStream out = new ObjectOutputStream(fileOutputStream);
			out.writeUTF(id);
			out.close();
			fileOutputStream.close();
		} catch (IOException ex)
		{
			ex.printStackTrace();
		}

	}

    /**
     * gets the current user
     * @return the current user object
     */
	public User getUser()
	{
		return user;
	}

    /**
     * updates the current user - should be only called with the same id!
     * @param user the new user object / not null
     * @return returns true if the update was successful - false if not
     */
	public boolean update(User user)
	{
		// Only a user with the same ID is accepted. On a mismatch false is returned, and neither
		// the database nor the cached user is touched.
		if (!user.getID().equals(this.user.getID()))
			return false;
		mdA.open();
		// Success means exactly one row changed.
		boolean result = mdA.update(user) == 1;
		// The lookup table is rebuilt from the new user so the formatted values match what was
		// stored.
		table = new LookUpTable(user);
		mdA.close();
		this.user = user;
		return result;
	}

    /**
     * gets the lookup table
     * @return the lookup table object
     */
	public LookUpTable getLookUpTable()
	{
		return table;
	}

    /**
     * Gets all blood calcium level values from the database
     * @return a list of blood calcium and pH object
     */
	public List<BloodCalciumAndPh> getBloodCalciumAndPhs()
	{
		List<BloodCalciumAndPh> bCP = new LinkedList<BloodCalciumAndPh>();

		mdA.open();
		String uid = user.getID();
		Cursor c = mdA.getCurserforBloodCalciumPH(uid);
		if (c != null)
		{
			// One object is read per row. The row count bounds the loop, and moveToNext advances
			// after each parse.
			for (int i = 0; i < c.getCount(); i++)
			{
				bCP.add(CursorParser.getBloodCalciumPHFromCursor(c));
				c.moveToNext();
			}
		}
		mdA.close();
		return bCP;

	}

    /**
     * Gets all urine calcium level values from the database
     * @return a list of urine calcium object
     */
	public List<UrineCalcium> getUrineCalciums()
	{
		List<UrineCalcium> urCal = new LinkedList<UrineCalcium>();

		mdA.open();
		String uid = user.getID();
		Cursor c = mdA.getCurserforUrineCalcium(uid);
		if (c != null)
		{
			for (int i = 0; i < c.getCount(); i++)
			{
				urCal.add(CursorParser.getUrineCalciumfromCursor(c));
				c.moveToNext();
			}
		}
		mdA.close();

		return urCal;
	}

    /**
     * Gets all vitamin d level values from the database
     * @return a list of vitamin d levels
     */
	public List<VitaminD> getVitaminDs()
	{
		List<VitaminD> vitD = new LinkedList<VitaminD>();

		mdA.open();
		String uid = user.getID();
		Cursor c = mdA.getCurserforVitaminD(uid);
		if (c != null)
		{
			for (int i = 0; i < c.getCount(); i++)
			{
				vitD.add(CursorParser.getVitaminDfromCursor(c));
				c.moveToNext();
			}
		}
		mdA.close();

		return vitD;
	}

    /**
     * Gets all dexa scan values from the database table
     * Gets all values of all body parts
     * @return a list of dexa scans with all body parts
     */
	public List<DexaScan> getDexaScans()
	{
		List<DexaScan> dexs = new LinkedList<DexaScan>();

		mdA.open();
		String uid = user.getID();
		Cursor cover = mdA.getCurserforDexaScan(uid);

		if (cover != null)
		{
			for (int i = 0; i < cover.getCount(); i++)
			{
				// For each scan, its hip, wrist and spine rows are read by the scan's ID. A null
				// cursor leaves that part null.
				DexaScan temp = CursorParser.getDexaScanfromCursor(cover);

				// Tables connected //

				Cursor c = mdA.getCurserforDexaScanHips(temp.getID());
				HipData hip = null;
				if (c != null)
					hip = CursorParser.getDexaScanHipDatafromCursor(c);

				c = mdA.getCurserforDexaScanWrist(temp.getID());
				WristData wrist = null;
				if (c != null)
					wrist = CursorParser.getDexaScanWristDatafromCursor(c);

				c = mdA.getCurserforDexaScanSpine(temp.getID());
				SpineData spine = null;
				if (c != null)
					spine = CursorParser.getDexaScanSpineDatafromCursor(c);

				// Create Dexa scan /

				temp = new DexaScan(temp.getID(), temp.getDate(), hip, spine,
						wrist);

				dexs.add(temp);
				cover.moveToNext();

			}
		}
		mdA.close();

		return dexs;
	}

    /**
     * gets the current surgery object for the user
     * @return the surgery object or null if there is no surgery yet
     */
	public Surgery getMySurgery()
	{
		mdA.open();
		String uid = user.getID();
		Cursor c = mdA.getCurserforSurgery(uid);
		// A missing or empty cursor means the user has no surgery, so null is returned.
		if (c != null && c.getCount() > 0)
		{
			mdA.close();
			return CursorParser.getSurgeryFromCursor(c);

		} else
		{
			mdA.close();
			return null;
		}
	}

	// *- Update -*//

    /**
     * updates the blood calcium and ph object in the database
     * will not work if the object is not yet created in the database
     * the internal user object gets automatically updated
     * @param bloodCalciumAndPh the updated object / not null
     * @return true when the updated was successful, false if not
     */
	public boolean update(BloodCalciumAndPh bloodCalciumAndPh)
	{
		Log.d("BCPH_UPDATE", "id = " + bloodCalciumAndPh.getID());

		// -1 marks an object that was never stored, so there is no row to update.
		if (bloodCalciumAndPh.getID() == -1)
			return false;

		mdA.open();
		long i = mdA.update(bloodCalciumAndPh);
		Log.d("update_bcph", "rows affected = "+i);
		mdA.close();

		// The cached list is reloaded from the database rather than patched, so it mirrors the
		// stored rows.
		getUser().setBloodCalPh(getBloodCalciumAndPhs());
		return i == 1;
	}

    /**
     * updates the urine calcium object in the database
     * will not work if the object is not yet created in the database
     * the internal user object gets automatically updated
     * @param ucl the updated object / not null
     * @return true when the updated was successful, false if not
     */
	public boolean update(UrineCalcium ucl)
	{
		if (ucl.getID() == -1)
			return false;

		mdA.open();
		long i = mdA.update(ucl);
		getUser().setUrineCal(getUrineCalciums());
		mdA.close();
		return i == 1;
	}

    /**
     * updates the vitamin d object in the database
     * will not work if the object is not yet created in the database
     * the internal user object gets automatically updated
     * @param vd the updated object / not null
     * @return true when the updated was successful, false if not
     */
	public boolean update(VitaminD vd)
	{
		if (vd.getID() == -1)
			return false;

		mdA.open();
		long i = mdA.update(vd);
		getUser().setVitD(getVitaminDs());
		mdA.close();
		return i == 1;
	}

    /**
     * updates the dexa scan object in the database
     * will not work if the object is not yet created in the database
     * the internal user object gets automatically updated
     * @param dexa the updated object / not null
     * @return true when the updated was successful, false if not
     */
	public boolean update(DexaScan dexa)
	{
		if (dexa.getID() == -1)
			return false;

		mdA.open();
		long i = mdA.update(dexa);
		// Part rows are only updated when the scan row itself changed. Parts that are null keep
		// their stored values.
		if (i == 1)
		{
			if (dexa.getHip() != null)
				mdA.update(dexa.getHip(), dexa.getID());
			if (dexa.getSpine() != null)
				mdA.update(dexa.getSpine(), dexa.getID());
			if (dexa.getWrist() != null)
				mdA.update(dexa.getWrist(), dexa.getID());
		}
		getUser().setDexaScans(getDexaScans());
		mdA.close();
		return i == 1;
	}

    /**
     * updates the surgery object in the database
     * will not work if the object is not yet created in the database
     * @param surg the updated object / not null
     * @return true when the updated was successful, false if not
     */
	public boolean update(Surgery surg)
	{
		if (surg.getID() == -1)
			return false;

		mdA.open();
		// The cached user's surgery is not refreshed here.
		long i = mdA.update(surg);
		mdA.close();
		return i == 1;
	}

	// *- Add -*//
    /**
     * adds a blood calcium and ph level to the database
     * will not work if it is already created
     * the internal user object gets automatically updated
     * @param bloodCalciumAndPh the new object / not null
     * @return true when the add was successful, false if not
     */
	public boolean add(BloodCalciumAndPh bloodCalciumAndPh)
	{
		// Only objects still at -1 are inserted. On success the new row ID is written back, so
		// adding the same object again returns false.
		if (bloodCalciumAndPh.getID() != -1)
			return false;

		mdA.open();
		long id = mdA.create(bloodCalciumAndPh, user.getID());
		if (id != -1)
		{
			// The long row ID is narrowed to int to fit the model's ID.
			bloodCalciumAndPh.setID((int) id);
			user.addTestResults(bloodCalciumAndPh);
		}
		mdA.close();
		return id != -1;
	}

    /**
     * adds a urine calcium level to the database
     * will not work if it is already created
     * the internal user object gets automatically updated
     * @param ucl the new object / not null
     * @return true when the add was successful, false if not
     */
	public boolean add(UrineCalcium ucl)
	{
		if (ucl.getID() != -1)
			return false;

		mdA.open();
		long id = mdA.create(ucl, user.getID());
		if (id != -1)
		{
			ucl.setID((int) id);
			user.addTestResults(ucl);
		}

		mdA.close();

		return id != -1;
	}

    /**
     * adds a vitamin d level to the database
     * will not work if it is already created
     * the internal user object gets automatically updated
     * @param vd the new object / not null
     * @return true when the add was successful, false if not
     */
	public boolean add(VitaminD vd)
	{
		if (vd.getID() != -1)
			return false;

		mdA.open();
		long id = mdA.create(vd, user.getID());
		if (id != -1)
		{
			vd.setID((int) id);
			user.addTestResults(vd);
		}

		mdA.close();
		return id != -1;
	}

    /**
     * adds a dexa scan to the database
     * also stores values of all others body parts to the database
     * will not work if it is already created
     * the internal user object gets automatically updated
     * @param dexa the new object / not null
     * @return true when the add was successful, false if not
     */
	public boolean add(DexaScan dexa)
	{
		if (dexa.getID() != -1)
			return false;

		mdA.open();
		// Part rows are keyed by the new scan ID, so they are created only after the scan row
		// insert succeeds.
		long did = mdA.create(dexa, user.getID());
		if (did != -1)
		{
			dexa.setID((int) did);
			if (dexa.getHip() != null)
				mdA.create(dexa.getHip(), (int) did);
			if (dexa.getSpine() != null)
				mdA.create(dexa.getSpine(), (int) did);
			if (dexa.getWrist() != null)
				mdA.create(dexa.getWrist(), (int) did);
			user.addTestResults(dexa);
		}

		mdA.close();
		return did != -1;
	}

    /**
     * adds a surgery result to the database
     * will not work if it is already created
     * the internal user object gets automatically updated
     * @param surg the new object / not null
     * @return true when the add was successful, false if not
     */
	public boolean add(Surgery surg)
	{
		if (surg.getID() != -1)
			return false;

		mdA.open();

		long id = mdA.create(surg, user.getID());
		if (id != -1)
		{
			surg.setID((int) id);
			// A user holds one surgery, and adding replaces the cached one.
			user.setMySurgery(surg);
		}

		mdA.close();

		return id != -1;

	}

	// *- Remove -*//
    /**
     * removes a blood calcium level from the database
     * the internal user object gets automatically updated
     * @param bloodCalciumAndPh the object to be removed / not null
     * @return true when the remove was successful, false if not
     */
    public boolean remove(BloodCalciumAndPh bloodCalciumAndPh)
	{
		mdA.open();
		// A count of zero means nothing matched, and the cached list is left unchanged.
		long i = mdA.delete(bloodCalciumAndPh);
		if (i != 0)
			user.getBloodCalPh().remove(bloodCalciumAndPh);
		mdA.close();
		return i != 0;
	}

    /**
     * removes a urine calcium level from the database
     * the internal user object gets automatically updated
     * @param urineCalcium the object to be removed / not null
     * @return true when the remove was successful, false if not
     */
	public boolean remove(UrineCalcium urineCalcium)
	{
		mdA.open();
		long l = mdA.delete(urineCalcium);
		if (l != 0)
			user.getUrineCal().remove(urineCalcium);
		mdA.close();
		return l != 0;
	}

    /**
     * removes a vitamin d level from the database
     * the internal user object gets automatically updated
     * @param vd the object to be removed / not null
     * @return true when the remove was successful, false if not
     */
	public boolean remove(VitaminD vd)
	{
		mdA.open();
		long l = mdA.delete(vd);
		if (l != 0)
			user.getVitD().remove(vd);
		return l != 0;
	}

    /**
     * removes a dexa scan from the database
     * the internal user object gets automatically updated
     * @param dexaScan the object to be removed / not null
     * @return true when the remove was successful, false if not
     */
	public boolean remove(DexaScan dexaScan)
	{
		mdA.open();
		long l = mdA.delete(dexaScan);
		if (l != 0)
			user.getDexaScans().remove(dexaScan);
		return l != 0;
	}

    /**
     * removes a surgery from the database
     * the internal user object gets automatically updated
     * @param surg the object to be removed / not null
     * @return true when the remove was successful, false if not
     */
	public boolean remove(Surgery surg)
	{
		mdA.open();
		long l = mdA.delete(surg);
		if (l != 0)
			user.setMySurgery(null);

		return l != 0;

	}

	public boolean remove(User user)
	{
		mdA.open();
		// On success the cached user becomes null. getUser returns null until intitilize runs
		// again.
		long l = mdA.delete(user);
		if (l != 0)
			this.user = null;

		return l != 0;
	}

    /**
     * Loads the user id from the std storage
     * If there is no file an new id is created
     * @return the user id
     */
	private String loadUserId()
	{
		try
		{

			// The file holds one UTF string written through ObjectOutputStream by saveID. Reader
			// and writer must keep the same stream format.
			File file = new File(context.getFilesDir(), ID_PATH);
			FileInputStream fileIn = new FileInputStream(file);
			ObjectInputStream in = new ObjectInputStream(fileIn);

			String id = in.readUTF();

			in.close();
			fileIn.close();

			return id;
		} catch (FileNotFoundException e)
		{
			// Only a missing file creates a new ID. It is saved at once so later launches reuse
			// it.
			String id = UniqueID.createId();
			saveID(id);
			return id;
		} catch (IOException ex)
		{
			// Any other read error falls through and returns null.
			ex.printStackTrace();
		}
		return null;
	}

	private TabsActivity tabsActivity;

	public void setTabsActivity(TabsActivity tabsActivity)
	{
		this.tabsActivity = tabsActivity;
	}

	public TabsActivity getTabsActivity()
	{
		return tabsActivity;
	}

    /**
     * This will delete all tests results from the database
     * the internal user object gets automatically updated
     */
    public void clearData()
    {
        mdA.open();
        mdA.reset();
        mdA.close();
        // Reloads the adapter, the user and the lookup table from the reset database, and sends
        // the user to the server again.
        intitilize(context);
    }

}
