/*
 * Holds the publish settings of one article and carries them between the preview and settings
 * screens as a Parcelable. setBonusSetting sets the bonus flag and both amounts together.
 * setBonus(false) clears only the flag and keeps the old amounts.
 */
package com.bratatia.beautyshop.page.article.preview;

import android.os.Parcel;
import android.os.Parcelable;

public class UgcSettingModel implements Parcelable {

	/**
	 * Bonus type values, used as indexes into Macro.UGC_BONUS_TYPES and to pick the
	 * BonusSendActivity variant.
	 */
	public static final int BONUS_TYPE_READ = 0;// 看一次给
	public static final int BONUS_TYPE_VOTE = 1;// 投票给
	public static final int BONUS_TYPE_ANSWER = 2;// 回答给

	public static final Creator<UgcSettingModel> CREATOR = new Creator<UgcSettingModel>() {

		@Override
		public UgcSettingModel createFromParcel(Parcel source) {
			return new UgcSettingModel(source);
		}

		public UgcSettingModel[] newArray(int size) {
			return new UgcSettingModel[size];
		}
	};
	private int ispub;// 对应Macro.PUB_TYPES
	private int category_id = 0;
	private boolean appreciate = true;// 默认赞赏开
	private boolean bonus;// 默认红包关
	private int bonus_type;// 参见BONUS_TYPE_*
	/**
	 * The special id is sent with the publish request and shown after the preview title.
	 */
	private int special_id;
	// 总金额
	private double total_amount;
	// 单个红包金额
	private double per_amount;

	public UgcSettingModel() {

	}

	/**
	 * Reads the fields in the exact order writeToParcel writes them. The two booleans travel as
	 * single bytes, and any non-zero byte means true.
	 */
	private UgcSettingModel(Parcel source) {
		ispub = source.readInt();
		category_id = source.readInt();
		appreciate = (source.readByte() != 0);
		bonus = (source.readByte() != 0);
		bonus_type = source.readInt();
		special_id = source.readInt();
		total_amount = source.readDouble();
		per_amount = source.readDouble();
	}

	public int getPub() {
		return ispub;
	}

	public void setPub(int ispub) {
		this.ispub = ispub;
	}

	public int getCategoryId() {
		return category_id;
	}

	public void setCategoryId(int category_id) {
		this.category_id = category_id;
	}

	public boolean isAppreciate() {
		return appreciate;
	}

	/**
	 * Toggles rather than sets, so each call flips the value; the appreciation switch calls it
	 * once per tap.
	 */
	public void changeAppreciate() {
		this.appreciate = !appreciate;
	}

	public boolean needBonus() {
		return bonus;
	}

	public void setBonus(boolean bonus) {
		this.bonus = bonus;
	}

	public void setBonusType(int type) {
		bonus_type = type;
	}

	public int getBonusType() {
		return bonus_type;
	}

	public int getSpecialId() {
		return this.special_id;
	}

	public void setSpecialId(int specialId) {
		this.special_id = specialId;
	}

	public void setBonusSetting(ArticleBonus bonus) {
		setBonus(true);
		this.total_amount = bonus.getTotalAmount();
		this.per_amount = bonus.getPerAmount();
	}

	public double getTotalAmount() {
		return total_amount;
	}

	public double getPerAmount() {
		return per_amount;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(ispub);
		dest.writeInt(category_id);
		dest.writeByte((byte) (appreciate ? 1 : 0));
		dest.writeByte((byte) (bonus ? 1 : 0));
		dest.writeInt(bonus_type);
		dest.writeInt(special_id);
		dest.writeDouble(total_amount);
		dest.writeDouble(per_amount);
	}
}
