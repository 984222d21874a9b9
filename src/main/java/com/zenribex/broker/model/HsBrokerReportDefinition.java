/*
 * Gson fills it from JSON by the serialized names, and screens pass it as a Parcelable through
 * writeToParcel and the Parcel constructor. The field initializers are the defaults of a fresh
 * definition, which FragmentReport runs when it is given neither a definition nor an id.
 */
package com.zenribex.broker.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zenribex.explore.api.HSAreaItem;

/**
 * What a broker report asks for: who (agents or offices), the agent role and property type masks,
 * the price range, the time range, the sort and the area. Saved definitions carry an id and their
 * area item.
 */
public class HsBrokerReportDefinition implements Parcelable {
    @SerializedName("id") private int id;
    /**
     * FragmentReport reads 0 as agents and 1 as offices.
     */
    @SerializedName("entityType") private byte entityType;
    @SerializedName("agentRole") private int agentRole = 3;
    @SerializedName("propertyType") private int sPropertyType = 7;
    @SerializedName("priceMin") private int priceMin;
    /**
     * With priceMin at 0, the default range reaches the largest int, so it sets no upper limit on
     * int prices.
     */
    @SerializedName("priceMax") private int priceMax = Integer.MAX_VALUE;
    @SerializedName("timePeriod") private byte timePeriod = 1;
    /**
     * The default 1 falls to ReportRowView's default branch, which shows volume in the area.
     */
    @SerializedName("sort") private byte sort = 1;
    @SerializedName("areaID") private long areaID;
    @SerializedName("areaItem") private HSAreaItem areaItem;

    public HsBrokerReportDefinition() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: int, byte, four ints, two bytes, long, then
     * the serializable area item; a change to one side must be made to the other or every later
     * field is misread.
     */
    protected HsBrokerReportDefinition(Parcel in) {
        id = in.readInt();
        entityType = in.readByte();
        agentRole = in.readInt();
        sPropertyType = in.readInt();
        priceMin = in.readInt();
        priceMax = in.readInt();
        timePeriod = in.readByte();
        sort = in.readByte();
        areaID = in.readLong();
        // Written with writeSerializable, so a null area item comes back as null.
        areaItem = (HSAreaItem) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeByte(entityType);
        dest.writeInt(agentRole);
        dest.writeInt(sPropertyType);
        dest.writeInt(priceMin);
        dest.writeInt(priceMax);
        dest.writeByte(timePeriod);
        dest.writeByte(sort);
        dest.writeLong(areaID);
        dest.writeSerializable(areaItem);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this up by name to rebuild definitions from a parcel.
     */
    public static final Creator<HsBrokerReportDefinition> CREATOR = new Creator<HsBrokerReportDefinition>() {
        @Override
        public HsBrokerReportDefinition createFromParcel(Parcel in) {
            return new HsBrokerReportDefinition(in);
        }

        @Override
        public HsBrokerReportDefinition[] newArray(int size) {
            return new HsBrokerReportDefinition[size];
        }
    };

    public int getID() {
        return id;
    }

    public void setID(int id) {
        this.id = id;
    }

    public byte getEntityType() {
        return entityType;
    }

    public void setEntityType(byte entityType) {
        this.entityType = entityType;
    }

    public int getAgentRole() {
        return agentRole;
    }

    public void setAgentRole(int agentRole) {
        this.agentRole = agentRole;
    }

    public int getsPropertyType() {
        return sPropertyType;
    }

    public void setsPropertyType(int sPropertyType) {
        this.sPropertyType = sPropertyType;
    }

    public int getPriceMin() {
        return priceMin;
    }

    /**
     * Takes a boxed value that is unboxed into the int field.
     */
    public void setPriceMin(Integer priceMin) {
        this.priceMin = priceMin;
    }

    public int getPriceMax() {
        return priceMax;
    }

    public void setPriceMax(Integer priceMax) {
        this.priceMax = priceMax;
    }

    public byte getTimePeriod() {
        return timePeriod;
    }

    public void setTimePeriod(byte timePeriod) {
        this.timePeriod = timePeriod;
    }

    public byte getSort() {
        return sort;
    }

    public void setSort(byte sort) {
        this.sort = sort;
    }

    public long getAreaID() {
        return areaID;
    }

    public void setAreaID(long areaID) {
        this.areaID = areaID;
    }

    public HSAreaItem getAreaItem() {
        return areaItem;
    }
}
