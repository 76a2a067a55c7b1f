/*
 * Holds one wrist measurement as four ScoreData regions, reports whether any of them carries a
 * score, and finds the lowest set T score. isValid and getMinT call each region directly, so none
 * may be null, while equals accepts null regions.
 */
package com.dalnoza.parathyroid.models.tests.data;

public class WristData {
	private ScoreData ud;
	private ScoreData mid;
	private ScoreData oneThird;
	private ScoreData total;

	public WristData(ScoreData ud, ScoreData mid, ScoreData oneThird,
			ScoreData total) {
		super();
		this.ud = ud;
		this.mid = mid;
		this.oneThird = oneThird;
		this.total = total;
	}

	public ScoreData getUd() {
		return ud;
	}

	public ScoreData getMid() {
		return mid;
	}

	public ScoreData getOneThird() {
		return oneThird;
	}

	public ScoreData getTotal() {
		return total;
	}

	public boolean isValid() {
		// Returns true at the first region with a T or Z score, and false only when all four have
		// both scores at ScoreData.INVALID.
		if (ud.isValid())
			return true;
		if (mid.isValid())
			return true;
		if (oneThird.isValid())
			return true;
		if (total.isValid())
			return true;

		return false;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		WristData other = (WristData) obj;
		if (mid == null) {
			if (other.mid != null)
				return false;
		} else if (!mid.equals(other.mid))
			return false;
		if (oneThird == null) {
			if (other.oneThird != null)
				return false;
		} else if (!oneThird.equals(other.oneThird))
			return false;
		if (total == null) {
			if (other.total != null)
				return false;
		} else if (!total.equals(other.total))
			return false;
		if (ud == null) {
			if (other.ud != null)
				return false;
		} else if (!ud.equals(other.ud))
			return false;
		return true;
	}

	@Override
	public WristData clone() {
		// Shares the four ScoreData objects with the copy rather than copying them.
		return new WristData(ud, mid, oneThird, total);
	}

	/**
	 * Returns the lowest set T score. For example, ud -0.5, oneThird -2.1 and total -1.4 give
	 * -2.1. The result is Float.MAX_VALUE when no region has a T score.
	 */
	public float getMinT() {
		float minT = Float.MAX_VALUE;

		// ud seeds the minimum without a comparison. Later regions must be set and strictly lower,
		// so an unset region's marker never wins.
		if (ud.hasValidT())
			minT = ud.getTScore();
		if ((mid.getTScore() < minT) && mid.hasValidT())
			minT = mid.getTScore();
		if ((oneThird.getTScore() < minT) && oneThird.hasValidT())
			minT = oneThird.getTScore();
		if ((total.getTScore() < minT) && total.hasValidT())
			minT = total.getTScore();

		return minT;
	}
}
