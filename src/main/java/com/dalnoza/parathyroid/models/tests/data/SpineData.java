/*
 * Holds one spine measurement as eleven ScoreData parts: l1 to l4, the six pairs l1l2 to l3l4, and
 * total. isValid reports whether any part carries a score, and getMinT scans all parts for the
 * lowest set T score. Both call every part directly, so none may be null, unlike equals, which
 * handles null parts.
 */
package com.dalnoza.parathyroid.models.tests.data;

public class SpineData {
	private ScoreData l1;
	private ScoreData l2;
	private ScoreData l3;
	private ScoreData l4;
	private ScoreData l1l2;
	private ScoreData l1l3;
	private ScoreData l1l4;
	private ScoreData l2l3;
	private ScoreData l2l4;
	private ScoreData l3l4;
	private ScoreData total;

	public SpineData(ScoreData l1, ScoreData l2, ScoreData l3, ScoreData l4,
			ScoreData l1l2, ScoreData l1l3, ScoreData l1l4, ScoreData l2l3,
			ScoreData l2l4, ScoreData l3l4, ScoreData total) {
		super();
		this.l1 = l1;
		this.l2 = l2;
		this.l3 = l3;
		this.l4 = l4;
		this.l1l2 = l1l2;
		this.l1l3 = l1l3;
		this.l1l4 = l1l4;
		this.l2l3 = l2l3;
		this.l2l4 = l2l4;
		this.l3l4 = l3l4;
		this.total = total;
	}

	public ScoreData getL1() {
		return l1;
	}

	public ScoreData getL2() {
		return l2;
	}

	public ScoreData getL3() {
		return l3;
	}

	public ScoreData getL4() {
		return l4;
	}

	public ScoreData getL1l2() {
		return l1l2;
	}

	public ScoreData getL1l3() {
		return l1l3;
	}

	public ScoreData getL1l4() {
		return l1l4;
	}

	public ScoreData getL2l3() {
		return l2l3;
	}

	public ScoreData getL2l4() {
		return l2l4;
	}

	public ScoreData getL3l4() {
		return l3l4;
	}

	public ScoreData getTotal() {
		return total;
	}

	/**
	 * Stops at the first valid part, so the result is true when even one part has a T or Z score.
	 * It returns false only when all eleven parts have both scores at ScoreData.INVALID.
	 */
	public boolean isValid() {
		if (l1.isValid())
			return true;
		if (l2.isValid())
			return true;
		if (l3.isValid())
			return true;
		if (l4.isValid())
			return true;
		if (l1l2.isValid())
			return true;
		if (l1l3.isValid())
			return true;
		if (l1l4.isValid())
			return true;
		if (l2l3.isValid())
			return true;
		if (l2l4.isValid())
			return true;
		if (l3l4.isValid())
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
		// Each part is compared with ScoreData.equals, so two SpineData are equal only when all
		// eleven parts match in both scores bit for bit; a null part equals only a null part.
		SpineData other = (SpineData) obj;
		if (l1 == null) {
			if (other.l1 != null)
				return false;
		} else if (!l1.equals(other.l1))
			return false;
		if (l1l2 == null) {
			if (other.l1l2 != null)
				return false;
		} else if (!l1l2.equals(other.l1l2))
			return false;
		if (l1l3 == null) {
			if (other.l1l3 != null)
				return false;
		} else if (!l1l3.equals(other.l1l3))
			return false;
		if (l1l4 == null) {
			if (other.l1l4 != null)
				return false;
		} else if (!l1l4.equals(other.l1l4))
			return false;
		if (l2 == null) {
			if (other.l2 != null)
				return false;
		} else if (!l2.equals(other.l2))
			return false;
		if (l2l3 == null) {
			if (other.l2l3 != null)
				return false;
		} else if (!l2l3.equals(other.l2l3))
			return false;
		if (l2l4 == null) {
			if (other.l2l4 != null)
				return false;
		} else if (!l2l4.equals(other.l2l4))
			return false;
		if (l3 == null) {
			if (other.l3 != null)
				return false;
		} else if (!l3.equals(other.l3))
			return false;
		if (l3l4 == null) {
			if (other.l3l4 != null)
				return false;
		} else if (!l3l4.equals(other.l3l4))
			return false;
		if (l4 == null) {
			if (other.l4 != null)
				return false;
		} else if (!l4.equals(other.l4))
			return false;
		if (total == null) {
			if (other.total != null)
				return false;
		} else if (!total.equals(other.total))
			return false;
		return true;
	}

	@Override
	public SpineData clone() {
		// The copy receives the same eleven ScoreData references, so changing a part's score
		// through either object changes it for both.
		return new SpineData(l1, l2, l3, l4, l1l2, l1l3, l1l4, l2l3, l2l4,
				l3l4, total);
	}

	/**
	 * Returns the lowest set T score over all eleven parts. For example, l2 -0.8, l1l4 -1.9 and
	 * total -1.5 give -1.9. The result is Float.MAX_VALUE when no part has a T score, so test for
	 * that value before using it.
	 */
	public float getMinT() {
		float minT = Float.MAX_VALUE;

		// l1 sets the starting minimum without a comparison. If its T score is unset, minT stays
		// Float.MAX_VALUE, and the first later part with a set T score takes its place.
		if (l1.hasValidT())
			minT = l1.getTScore();
		// A part replaces the minimum only if its T score is set and strictly lower. On a tie, the
		// earlier part's value is kept.
		if ((l2.getTScore() < minT) && l2.hasValidT())
			minT = l2.getTScore();
		if ((l3.getTScore() < minT) && l3.hasValidT())
			minT = l3.getTScore();
		if ((l4.getTScore() < minT) && l4.hasValidT())
			minT = l4.getTScore();
		if ((l1l2.getTScore() < minT) && l1l2.hasValidT())
			minT = l1l2.getTScore();
		if ((l1l3.getTScore() < minT) && l1l3.hasValidT())
			minT = l1l3.getTScore();
		// Pair parts and total are weighed on equal terms with single ones, so the result can come
		// from any of the eleven, as with l1l4 in the example above.
		if ((l1l4.getTScore() < minT) && l1l4.hasValidT())
			minT = l1l4.getTScore();
		if ((l2l3.getTScore() < minT) && l2l3.hasValidT())
			minT = l2l3.getTScore();
		if ((l2l4.getTScore() < minT) && l2l4.hasValidT())
			minT = l2l4.getTScore();
		if ((l3l4.getTScore() < minT) && l3l4.hasValidT())
			minT = l3l4.getTScore();
		// Total is checked last, so it becomes the minimum only when it is strictly below every
		// earlier set score.
		if ((total.getTScore() < minT) && total.hasValidT())
			minT = total.getTScore();

		return minT;
	}

}
