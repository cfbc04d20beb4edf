/*
 * Holds a city's province, district and code, and converts it to and from three forms: a
 * semicolon-joined string, a three-row JSON array, and a Parcel that carries the string form.
 * Equality and hashing use only the code.
 */
package com.qihoo360.minilauncher.widget.clockweather.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.CityCreator;

public class City implements Parcelable, Serializable {
    private String province;
    private String cityCode;
    private String district;

    public City(String province, String district, String cityCode) {
        this.province = province;
        this.cityCode = cityCode;
        this.district = district;
    }

    public String getProvince() {
        return province;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    /**
     * Returns null for null input or fewer than three parts. split drops trailing empty parts, so
     * "P;D;" gives two parts and no city. Extra parts are ignored.
     */
    public static City fromString(String str) {
        City city = null;
        if (str != null) {
            String[] strs = str.split(";");
            if (strs.length >= 3) {
                city = new City(strs[0], strs[1], strs[2]);
            }
        }
        return city;
    }

    /**
     * Reads the layout that toJsonArray writes: province and code come from row 2, district from
     * row 1, and row 0 is unused.
     */
    public static City fromJson(JSONArray json) throws JSONException {
        return new City(
                json.getJSONArray(2).getString(0),
                json.getJSONArray(1).getString(0),
                json.getJSONArray(2).getString(1)
                );
    }

    public JSONArray toJsonArray() {
        JSONArray json = new JSONArray();

        {
            JSONArray line = new JSONArray();
            line.put("");
            line.put("");
            json.put(line);
        }
        {
            JSONArray line = new JSONArray();
            line.put(district == null ? "" : district);
            line.put("");
            json.put(line);
        }
        {
            JSONArray line = new JSONArray();
            line.put(province == null ? "" : province);
            line.put(cityCode);
            json.put(line);
        }
        return json;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // A null field is appended as the text null, which fromString then reads back as that
        // text.
        sb.append(province).append(";");
        sb.append(district).append(";");
        sb.append(cityCode);
        return sb.toString();
    }

    @Override
    public boolean equals(Object o)  {
        // A city whose code is null equals nothing, not even itself; hashCode agrees by hashing
        // only the code.
        if (o instanceof City && ((City) o).getCityCode() != null && ((City) o).getCityCode().equals(this.getCityCode()))
            return true;
        return false;
    }

    @Override
    public int hashCode() {
        return cityCode == null ? 0 : cityCode.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int i) {
        p.writeString(toString());
    }

    public final static Parcelable.Creator<City> CREATOR = new CityCreator();
}
