/*
 * Keeps two process-wide lists of link entries, each entry holding an app's description, name,
 * package and icon as strings.
 */
package yuth.photo.face.makeup.amblem.inc;

import java.util.ArrayList;

public class ApiClient {

	public static class AllLinkData {
		
		
		/**
		 * setLinkData and getLinkData use front_link_data; setAllLinkData and getAllLinkData use
		 * Exit_link_data. The list passed in is stored as is, so later changes by the caller show
		 * through, and null makes the getter return null.
		 */
		public static ArrayList<AllLinkData> front_link_data = new ArrayList<AllLinkData>();
		public static ArrayList<AllLinkData> Exit_link_data = new ArrayList<AllLinkData>();

		// Setter Getters
		public static void setLinkData(ArrayList<AllLinkData> value) {
			front_link_data = value;
		}

		public static void setAllLinkData(ArrayList<AllLinkData> value) {
			Exit_link_data = value;
		}

		/**
		 * These start empty rather than null, so the getters return "" until set.
		 */
		String AppDescrption = "";
		String AppName = "";
		String PkgName = "";
		String AppIcon = "";

		public static ArrayList<AllLinkData> getLinkData() {
			return front_link_data;
		}

		public static ArrayList<AllLinkData> getAllLinkData() {
			return Exit_link_data;
		}

		public String getAppDescreption() {
			return AppDescrption;
		}

		public String getAppIcon() {
			return AppIcon;
		}

		public String getAppName() {
			return AppName;
		}

		public String getPkgName() {
			return PkgName;
		}

		public void setAppDescreption(String value) {
			AppDescrption = value;
		}

		public void setAppIcon(String value) {
			AppIcon = value;
		}

		public void setAppName(String value) {
			AppName = value;
		}

		public void setPkgName(String value) {
			PkgName = value;
		}

	}

}
