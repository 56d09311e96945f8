/*
 * Three-level region tree of province, city and area. Each level has pinyin spellings, a code, an
 * id, a name, a parent id and a list of the next level down. Fields are private camelCase, while
 * the city and area accessors use underscore names such as getCity_id, so any lookup by accessor
 * name must use the underscored form. Nesting is static, so a CityEntry or AreaEntry can be built
 * without an enclosing instance.
 */
package com.veltavel.microPos.entity.order;

import java.util.List;

public class ProvinceEntry {

	private String provinceAllpy;
	private String provinceCode;
	private String provinceFirstallpy;
	private String provinceFirstpy;
	private int provinceId;
	private String provinceName;
	private int provinceParentId;

	private List<CityEntry> cityList;

	public static class CityEntry {

		private String cityAllpy;
		private String cityCode;
		private String cityFirstallpy;
		private String cityFirstpy;
		private int cityId;
		private String cityName;
		private int cityParentId;
		private List<AreaEntry> areaList;

		public static class AreaEntry {

			private String areaAllpy;
			private String areaCode;
			private String areaFirstallpy;
			private String areaFirstpy;
			private int areaId;
			private String areaName;
			private int areaParentId;

			/**
			 * Each getter returns its field directly, so unset strings read null and unset ids
			 * read 0.
			 */
			public String getArea_allpy() {
				return areaAllpy;
			}

			public String getArea_code() {
				return areaCode;
			}

			public String getArea_firstallpy() {
				return areaFirstallpy;
			}

			public String getArea_firstpy() {
				return areaFirstpy;
			}

			public int getArea_id() {
				return areaId;
			}

			public String getArea_name() {
				return areaName;
			}

			public int getArea_parent_id() {
				return areaParentId;
			}

			/**
			 * Setters store values without checks, so a parent id need not match any real city id.
			 */
			public void setArea_allpy(String area_allpy) {
				this.areaAllpy = area_allpy;
			}

			public void setArea_code(String area_code) {
				this.areaCode = area_code;
			}

			public void setArea_firstallpy(String area_firstallpy) {
				this.areaFirstallpy = area_firstallpy;
			}

			public void setArea_firstpy(String area_firstpy) {
				this.areaFirstpy = area_firstpy;
			}

			public void setArea_id(int area_id) {
				this.areaId = area_id;
			}

			public void setArea_name(String area_name) {
				this.areaName = area_name;
			}

			public void setArea_parent_id(int area_parent_id) {
				this.areaParentId = area_parent_id;
			}

		}

		/**
		 * Returns the stored list itself, not a copy, so changes made through it show up in this
		 * city.
		 */
		public List<AreaEntry> getAreaList() {
			return areaList;
		}

		public String getCity_allpy() {
			return cityAllpy;
		}

		public String getCity_code() {
			return cityCode;
		}

		public String getCity_firstallpy() {
			return cityFirstallpy;
		}

		public String getCity_firstpy() {
			return cityFirstpy;
		}

		public int getCity_id() {
			return cityId;
		}

		public String getCity_name() {
			return cityName;
		}

		public int getCity_parent_id() {
			return cityParentId;
		}

		/**
		 * Stores the caller's list reference, so later changes to that list also change this
		 * city's areas.
		 */
		public void setAreaList(List<AreaEntry> areaList) {
			this.areaList = areaList;
		}

		public void setCity_allpy(String city_allpy) {
			this.cityAllpy = city_allpy;
		}

		public void setCity_code(String city_code) {
			this.cityCode = city_code;
		}

		public void setCity_firstallpy(String city_firstallpy) {
			this.cityFirstallpy = city_firstallpy;
		}

		public void setCity_firstpy(String city_firstpy) {
			this.cityFirstpy = city_firstpy;
		}

		public void setCity_id(int city_id) {
			this.cityId = city_id;
		}

		public void setCity_name(String city_name) {
			this.cityName = city_name;
		}

		public void setCity_parent_id(int city_parent_id) {
			this.cityParentId = city_parent_id;
		}

	}

}
