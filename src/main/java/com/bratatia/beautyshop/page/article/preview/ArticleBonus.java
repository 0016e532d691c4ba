/*
 * Carries the two amounts of a red-packet bonus, total and per packet, between screens as a
 * Parcelable. UgcSettingActivity reads one from a result intent and copies both values into
 * UgcSettingModel.
 */
package com.bratatia.beautyshop.page.article.preview;

import android.os.Parcel;
import android.os.Parcelable;

public class ArticleBonus implements Parcelable {

	public static final Creator<ArticleBonus> CREATOR = new Creator<ArticleBonus>() {

		@Override
		public ArticleBonus createFromParcel(Parcel source) {
			return new ArticleBonus(source);
		}

		public ArticleBonus[] newArray(int size) {
			return new ArticleBonus[size];
		}
	};
	// 总金额
	private double total_amount;
	// 单个红包金额
	private double per_amount;

	public ArticleBonus() {

	}

	public double getTotalAmount() {
		return total_amount;
	}

	public void setTotalAmount(double total_amount) {
		this.total_amount = total_amount;
	}

	public double getPerAmount() {
		return per_amount;
	}

	public void setPerAmount(double per_amount) {
		this.per_amount = per_amount;
	}

	/**
	 * Writes the total amount and then the per-packet amount. The private Parcel constructor must
	 * read them back in this same order, or the two values swap.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(total_amount);
		dest.writeDouble(per_amount);
	}

	private ArticleBonus(Parcel parcel) {
		this();
		total_amount = parcel.readDouble();
		per_amount = parcel.readDouble();
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
