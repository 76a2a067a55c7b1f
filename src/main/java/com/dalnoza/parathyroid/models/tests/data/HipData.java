/*
 * Holds one hip measurement as seven ScoreData regions and answers two questions about it: whether
 * any region carries a score, and which set T score is lowest. isValid and getMinT read each
 * region directly, so every region passed to the constructor must be non-null, though equals
 * tolerates null regions.
 */
package com.dalnoza.parathyroid.models.tests.data;

public class HipData {
	private ScoreData neck;
	private ScoreData upperNeck;
	private ScoreData lowerNeck;
	private ScoreData wards;
	private ScoreData trochantor;
	private ScoreData shaft;
	private ScoreData total;

	public HipData(ScoreData neck, ScoreData upperNeck, ScoreData lowerNeck,
			ScoreData wards, ScoreData trochantor, ScoreData shaft,
			ScoreData total) {
		super();
		this.neck = neck;
		this.upperNeck = upperNeck;
		this.lowerNeck = lowerNeck;
		this.wards = wards;
		this.trochantor = trochantor;
		this.shaft = shaft;
		this.total = total;
	}

	public ScoreData getNeck() {
		return neck;
	}

	public ScoreData getUpperNeck() {
		return upperNeck;
	}

	public ScoreData getLowerNeck() {
		return lowerNeck;
	}

	public ScoreData getWards() {
		return wards;
	}

	public ScoreData getTrochantor() {
		return trochantor;
	}

	public ScoreData getShaft() {
		return shaft;
	}

	public ScoreData getTotal() {
		return total;
	}

	/**
	 * Returns true at the first valid region. A region counts as invalid only when both its T and
	 * Z scores equal ScoreData.INVALID, so all regions unset except shaft with Z -1.0 still gives
	 * true.
	 */
	public boolean isValid() {
		if (neck.isValid())
			return true;
		if (upperNeck.isValid())
			return true;
		if (trochantor.isValid())
			return true;
		if (total.isValid())
			return true;
		if (wards.isValid())
			return true;
		if (lowerNeck.isValid())
			return true;
		if (shaft.isValid())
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
		// Compares the regions pairwise with ScoreData.equals, which matches T and Z bit for bit;
		// two null regions count as equal.
		HipData other = (HipData) obj;
		if (lowerNeck == null) {
			if (other.lowerNeck != null)
				return false;
		} else if (!lowerNeck.equals(other.lowerNeck))
			return false;
		if (neck == null) {
			if (other.neck != null)
				return false;
		} else if (!neck.equals(other.neck))
			return false;
		if (shaft == null) {
			if (other.shaft != null)
				return false;
		} else if (!shaft.equals(other.shaft))
			return false;
		if (total == null) {
			if (other.total != null)
				return false;
		} else if (!total.equals(other.total))
			return false;
		if (trochantor == null) {
			if (other.trochantor != null)
				return false;
		} else if (!trochantor.equals(other.trochantor))
			return false;
		if (upperNeck == null) {
			if (other.upperNeck != null)
				return false;
		} else if (!upperNeck.equals(other.upperNeck))
			return false;
		if (wards == null) {
			if (other.wards != null)
				return false;
		} else if (!wards.equals(other.wards))
			return false;
		return true;
	}

	@Override
	public HipData clone() {
		// Passes the same ScoreData references, so the copy shares its regions with this object
		// and a setTScore on one shows in the other.
		return new HipData(neck, upperNeck, lowerNeck, wards, trochantor,
				shaft, total);
	}
	
	/**
	 * Returns the lowest T score among the regions with a set T score. For example, neck -1.2 and
	 * total -2.5 give -2.5. The result stays Float.MAX_VALUE when none of them has one.
	 */
	public float getMinT() {
		float minT = Float.MAX_VALUE;
		
		// Neck seeds the minimum without a comparison; if neck has no T score, the next region
		// with a set T score replaces Float.MAX_VALUE.
		if (neck.hasValidT()) minT = neck.getTScore();
		// The less-than test alone would also accept the unset marker whenever it is below the
		// running minimum, so the hasValidT check is what keeps unset regions out.
		if ((upperNeck.getTScore() < minT) && upperNeck.hasValidT()) minT = upperNeck.getTScore();
		if ((lowerNeck.getTScore() < minT) && lowerNeck.hasValidT()) minT = lowerNeck.getTScore();
		if ((wards.getTScore() < minT) && wards.hasValidT()) minT = wards.getTScore();
		if ((trochantor.getTScore() < minT) && trochantor.hasValidT()) minT = trochantor.getTScore();
		if ((shaft.getTScore() < minT) && shaft.hasValidT()) minT = shaft.getTScore();
		if ((total.getTScore() < minT) && total.hasValidT()) minT = total.getTScore();

		return minT;
	}
}
