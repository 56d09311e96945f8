/*
 * Turns a list of permission codes into stored preferences: three menu lists saved as JSON arrays,
 * plus three single flags each stored under its own code. getJurisdiction reads a flag back,
 * getHomePageMenu parses a stored list, and cleanLoginJurisdiction empties all six keys. Only the
 * constructor that takes a list records permissions; the other constructors just set up the
 * context and Gson.
 */
package com.veltavel.microPos.Utils;

import android.content.Context;

import com.veltavel.microPos.model.photo.NameCode;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 保存权限信息
 */
public class MenuPermissionManager {
	private Context context;
	private Gson gson;
	/**
	 * The list passed in. It is read once, by saveJurisdiction during construction.
	 */
	private List<NameCode> menuItems;
	//底部菜单权限
	private List<String> bottomMenu = new ArrayList<String>();
	//功能模块菜单权限
	private List<String> sectorMenu = new ArrayList<String>();
	private List<String> teamMenu = new ArrayList<String>();
	public MenuPermissionManager() {
		
	}
	/**
	 * getHomePageMenu needs this constructor or the list one, because it uses both context and
	 * gson.
	 */
	public MenuPermissionManager(Context context) {
		this.context = context;
		gson = new Gson();
	}

	/**
	 * 权限初始化
	 * @param context 当前上下文对象
	 * @param menuItems 权限列表实体
	 */
	public MenuPermissionManager(Context context, List<NameCode> menuItems) {
		this.context = context;
		this.menuItems = menuItems;
		gson = new Gson();
		// Each construction overwrites the three stored lists with the new result, but never
		// clears a flag stored earlier.
		saveJurisdiction();
	}


	/**
	 * 按权限编码保存单项权限及各菜单的权限列表
	 */
	private void saveJurisdiction(){
		//遍历列表
		for (NameCode menuItem : menuItems) {
			// Codes not listed here are ignored, and a duplicate code is added twice. A null code
			// throws, because a switch on a null String does.
			switch (menuItem.code) {
				case "dky_3.0_1":
					bottomMenu.add("dky_3.0_1");
					break;
				case "dky_3.0_2":
					bottomMenu.add("dky_3.0_2");
					break;
				case "dky_3.0_3":
					bottomMenu.add("dky_3.0_3");
					break;
				case "dky_3.0_4":
					bottomMenu.add("dky_3.0_4");
					break;
				case "dky_3.0_5":
					bottomMenu.add("dky_3.0_5");
					break;
				case "dky_3.0_6":
					sectorMenu.add("dky_3.0_6");
					break;
				case "dky_3.0_7":
					sectorMenu.add("dky_3.0_7");
					break;
				case "dky_3.0_8":
					sectorMenu.add("dky_3.0_8");
					break;
				case "dky_3.0_9":
					// A single flag stores the code as its own value, so getJurisdiction later
					// sees a non-empty string.
					PreferenceHelper.setSharedPreferences(context, "dky_3.0_9", "dky_3.0_9");
					break;
				case "dky_3.0_10":
					PreferenceHelper.setSharedPreferences(context, "dky_3.0_10", "dky_3.0_10");
					break;
				case "dky_3.0_11":
					teamMenu.add("dky_3.0_11");
					break;
				case "dky_3.0_12":
					teamMenu.add("dky_3.0_12");
					break;
				case "dky_3.0_13":
					teamMenu.add("dky_3.0_13");
					break;
				case "dky_3.0_14":
					teamMenu.add("dky_3.0_14");
					break;
				case "dky_3.0_15":
					PreferenceHelper.setSharedPreferences(context, "dky_3.0_15", "dky_3.0_15");
					break;
				case "dky_3.0_16":
					teamMenu.add("dky_3.0_16");
					break;
			}
		}
		// Lists are written even when empty, as "[]".
		PreferenceHelper.setSharedPreferences(context,"Bottom_menu",gson.toJson(bottomMenu));
		PreferenceHelper.setSharedPreferences(context,"SECTOR_MENU",gson.toJson(sectorMenu));
		PreferenceHelper.setSharedPreferences(context,"TEAM_MENU",gson.toJson(teamMenu));
	}
	/**
	 * 得到某一个权限值
	 * @param key 权限关键字
	 * @param context 上下文对象
	 * @return 权限存在 true 否则返回false
	 */
	public static boolean getJurisdiction(Context context,String key){
		String value = PreferenceHelper.getSharedPreferences(context,key);
		// True for any non-empty stored value. Cleared flags hold "", so they read as false.
		return !value.equals("");
	}
	/**
	 * 当用户注销登录所要做的操作
	 * @param context 上下文对象
	 */
	public void cleanLoginJurisdiction(Context context){
			PreferenceHelper.setSharedPreferences(context,"dky_3.0_9","");
			PreferenceHelper.setSharedPreferences(context,"dky_3.0_10","");
			PreferenceHelper.setSharedPreferences(context,"dky_3.0_15","");
			// Menu lists are reset to "", not to "[]".
			PreferenceHelper.setSharedPreferences(context,"Bottom_menu","");
			PreferenceHelper.setSharedPreferences(context,"SECTOR_MENU","");
			PreferenceHelper.setSharedPreferences(context,"TEAM_MENU","");
	}

	/**
	 * 得到菜单的权限信息
	 * @param menuType  菜单的类型名称
	 * @return 该菜单的权限属性
	 */
	public List<String> getHomePageMenu(String menuType){
		// menuType is the storage key: "Bottom_menu", "SECTOR_MENU" or "TEAM_MENU".
		String menuListJsonString =PreferenceHelper.getSharedPreferences(context,menuType);
		// The TypeToken subclass keeps the List<String> element type available to Gson.
		Type listType = new StringListTypeToken().getType();
		return gson.fromJson(menuListJsonString,listType);
	}
}
