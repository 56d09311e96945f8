/*
 * Public-field form of the same province, city and area tree, rooted at the aggregate list. Field
 * names use underscores, like ProvinceEntry's accessor names.
 */
package com.veltavel.microPos.entity.order;

import java.util.List;

public class RegionTree {

	public List<Province> aggregate;

	public static class Province {

		public String province_allpy;
		public String province_code;

		public String province_firstallpy;
		public String province_firstpy;

		public int province_id;
		public String province_name;

		/**
		 * Each level links only downward through its list. The parent id is a plain int, so
		 * walking upward means searching the level above by id.
		 */
		public int province_parent_id;
		public List<City> cityList;

		public static class City {

			public String city_allpy;
			public String city_code;

			public String city_firstallpy;
			public String city_firstpy;

			public int city_id;
			public String city_name;

			public int city_parent_id;
			public List<Area> areaList;

			public static class Area {

				public String area_allpy;
				public String area_code;

				public String area_firstallpy;
				public String area_firstpy;

				public int area_id;
				public String area_name;

				public int area_parent_id;

			}
		}
	}
}
