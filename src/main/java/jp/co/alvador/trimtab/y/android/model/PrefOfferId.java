/*
 * Mutable pair of an offer id and the time in milliseconds at which it was registered, compared by
 * offer id only.
 */
package jp.co.alvador.trimtab.y.android.model;

public class PrefOfferId {

	private String offerId;
	private long registrationTimeMillis;

	public PrefOfferId(String offerId, long registrationTimeMillis) {
		this.offerId = offerId;
		this.registrationTimeMillis = registrationTimeMillis;
	}

	public long getRegistrationTimeMillis() {
		return registrationTimeMillis;
	}

	public String getOfferId() {
		return offerId;
	}

	public void setOfferId(String offerId) {
		this.offerId = offerId;
	}

	public void setRegistrationTimeMillis(long registrationTimeMillis) {
		this.registrationTimeMillis = registrationTimeMillis;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null) return false;
		if (!(o instanceof PrefOfferId)) return false;

		PrefOfferId that = (PrefOfferId) o;
		// The registration time is ignored, so two values with the same id, or with both ids null,
		// are equal however their times differ.
		if (this.offerId == null) {
			if (that.offerId != null) return false;
		}
		else if (!this.offerId.equals(that.offerId)) return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 0;
		// Gives 31 plus the id's hash, or 31 for a null id, which keeps it consistent with equals
		// by hashing only the id.
		result += prime + ((this.offerId == null) ? 0 : this.offerId.hashCode());
		return result;
	}
}
