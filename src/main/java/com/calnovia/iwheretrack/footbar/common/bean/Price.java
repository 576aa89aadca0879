/*
 * Pairs a book type with a unit price, passes it between Android components as a Parcelable, and
 * looks up a type's price in a list of them. The Parcel constructor must read fields in the same
 * order writeToParcel writes them: the int type first, then the float price.
 */
package com.calnovia.iwheretrack.footbar.common.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.IntDef;

import java.util.List;
import java.util.Objects;

public class Price implements Parcelable {
    private int bookType;
    public static final int TYPE_DIGITAL = 0x00;//电子相册
    public static final int TYPE_TEMPLATE_HARD = 0x01;//精装印刷相册
    public static final int TYPE_TEMPLATE_SOFT = 0x02;//简装印刷相册
    public static final int TYPE_ORIGIN_DIGITAL = 0x03;//轨迹画册电子纪念册
    public static final int TYPE_ORIGIN_HARD = 0x04;//轨迹画册精装纪念册
    public static final int TYPE_ORIGIN_SOFT = 0x05;//轨迹画册简装纪念册
    private float unitPrice;

    @IntDef({
            TYPE_DIGITAL
            , TYPE_TEMPLATE_HARD
            , TYPE_TEMPLATE_SOFT
            , TYPE_ORIGIN_DIGITAL
            , TYPE_ORIGIN_HARD
            , TYPE_ORIGIN_SOFT})
    public @interface Type {
    }

    public Price() {
    }

    /**
     * Reads in writeToParcel's order; swapping the two reads would mix up the type and the price.
     */
    protected Price(Parcel in) {
        bookType = in.readInt();
        unitPrice = in.readFloat();
    }

    public int getBookType() {
        return bookType;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    public float getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(float unitPrice) {
        this.unitPrice = unitPrice;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Price price = (Price) o;
        // Float.compare treats NaN as equal to itself and 0.0 as different from -0.0, unlike ==.
        return bookType == price.bookType &&
                Float.compare(price.unitPrice, unitPrice) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(bookType, unitPrice);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.bookType);
        dest.writeFloat(this.unitPrice);
    }

    public static final Creator<Price> CREATOR = new Creator<Price>() {
        @Override
        public Price createFromParcel(Parcel source) {
            return new Price(source);
        }

        @Override
        public Price[] newArray(int size) {
            return new Price[size];
        }
    };

    /**
     * Scans in list order and returns the price of the first entry whose type matches. A null list
     * or no match gives 0, which callers cannot tell apart from a real zero price.
     */
    public static float getPrice(@Type int bookType, List<Price> prices) {
        if (prices != null) {
            for (Price price : prices) {
                if (price.getBookType() == bookType) {
                    return price.getUnitPrice();
                }
            }
        }
        return 0F;
    }
}
