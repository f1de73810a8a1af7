/*
 * Builds the province, city and district tree from the bundled JSON asset for address-picking
 * screens. initProvinceDatas reads the whole asset into memory and parses it into ProvinceModel,
 * CityModel and DistrictModel objects. It appends each finished province to provinceList and its
 * name to mProvinceDatas.
 */
package com.dd.peachMall.android.mobile.base;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 省市区选择的数据，来自 assets/province_data.json：
 * [{"name":省,"city":[{"name":市,"area":[区, ...]}, ...]}, ...]
 */
public class BaseAdressActivity extends BaseActivity {

	/**
	 * Kept parallel to mProvinceDatas: both are appended together, so index i in each refers to
	 * the same province.
	 */
	protected List<ProvinceModel> provinceList = new ArrayList<ProvinceModel>();
	protected List<CityModel> cityList;
	protected List<DistrictModel> districtList;

	protected List<String> mProvinceDatas = new ArrayList<String>();
	protected List<String> mCitisDatas = new ArrayList<String>();
	protected List<String> mDistrictDatas = new ArrayList<String>();

	protected String mCurrentProviceName;
	protected String mCurrentCityName;
	protected String mCurrentDistrictName;

	/**
	 * Call once. The lists are never cleared, so a second call appends every province again. Any
	 * IO or JSON error is caught and printed, and the provinces parsed before the failure stay in
	 * the lists; there may be none.
	 */
	protected void initProvinceDatas() {
		try {
			InputStream in = getAssets().open("province_data.json");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			// Copies the asset in 4096-byte chunks until read returns -1 at the end of the stream.
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			in.close();
			// The bytes are decoded in one go only after all of them are read, so a multi-byte
			// UTF-8 character split across two chunks is still decoded correctly.
			JSONArray provinces = new JSONArray(out.toString("UTF-8"));
			for (int i = 0; i < provinces.length(); i++) {
				JSONObject p = provinces.getJSONObject(i);
				ProvinceModel province = new ProvinceModel(p.getString("name"));
				JSONArray cities = p.getJSONArray("city");
				for (int j = 0; j < cities.length(); j++) {
					JSONObject c = cities.getJSONObject(j);
					CityModel city = new CityModel(c.getString("name"));
					JSONArray areas = c.getJSONArray("area");
					for (int k = 0; k < areas.length(); k++) {
						// Each area entry is a plain string rather than an object, hence
						// getString(k).
						city.getDistrictList().add(new DistrictModel(areas.getString(k)));
					}
					province.getCityList().add(city);
				}
				// A province is added only after all of its cities parse. A JSON error inside a
				// province drops that province and ends the loop.
				provinceList.add(province);
				mProvinceDatas.add(province.getName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The name is fixed at construction. getCityList returns the live field, which
	 * initProvinceDatas fills through it.
	 */
	public static class ProvinceModel {
		private String name;
		private List<CityModel> cityList = new ArrayList<CityModel>();

		public ProvinceModel(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public List<CityModel> getCityList() {
			return cityList;
		}
	}

	public static class CityModel {
		private String name;
		private List<DistrictModel> districtList = new ArrayList<DistrictModel>();

		public CityModel(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public List<DistrictModel> getDistrictList() {
			return districtList;
		}
	}

	public static class DistrictModel {
		private String name;

		public DistrictModel(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}
}
