/*
 * Pairs a T score with a Z score, and ScoreData.INVALID in either field marks that score as unset;
 * the region classes read this through hasValidT and isValid.
 */
package com.dalnoza.parathyroid.models.tests.data;

public class ScoreData {
	public static int INVALID = -23412123;
	private float tScore;
	private float zScore;

	public ScoreData(float tScore, float zScore) {
		super();
		this.tScore = tScore;
		this.zScore = zScore;
	}

	public float getTScore() {
		return tScore;
	}

	public float getZScore() {
		return zScore;
	}

	public void setTScore(float tScore) {
		this.tScore = tScore;
	}

	public void setZScore(float zScore) {
		this.zScore = zScore;
	}

	public boolean isValid() {
		// Invalid only when both scores are unset; T -1.0 with Z at INVALID still counts as valid.
		if ((tScore == ScoreData.INVALID) && (zScore == ScoreData.INVALID))
			return false;

		return true;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ScoreData other = (ScoreData) obj;
		// floatToIntBits makes NaN equal NaN and makes 0.0 differ from -0.0.
		if (Float.floatToIntBits(tScore) != Float.floatToIntBits(other.tScore))
			return false;
		if (Float.floatToIntBits(zScore) != Float.floatToIntBits(other.zScore))
			return false;
		return true;
	}

	@Override
	public ScoreData clone() {
		return new ScoreData(tScore, zScore);
	}

	public boolean hasValidT() {
		return (tScore != ScoreData.INVALID);
	}

	public boolean hasValidZ() {
		return (zScore != ScoreData.INVALID);
	}
}
