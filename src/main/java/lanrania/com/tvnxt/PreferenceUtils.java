/*
 * Stores and reads the user's mobile number and the chosen category and subcategory ids and titles
 * as strings in the private "TvNxt" preferences file. Each setter writes one key with commit(),
 * and each getter returns "" when its key was never set.
 */
package lanrania.com.tvnxt;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

    /**
     * Static, so each new instance re-points it for every instance; the getters work only after a
     * constructor has run at least once.
     */
    public static SharedPreferences pref;

    public PreferenceUtils(Context context) {
        pref = context.getSharedPreferences("TvNxt",Context.MODE_PRIVATE);
    }

    public void setMobileNo(String str_mobilenumber) {
        pref.edit().putString("MobileNo",str_mobilenumber).commit();
    }

    public String getMobileNo() {
        return pref.getString("MobileNo","");
    }
    public void setCatId(String str_catId) {
        pref.edit().putString("CatId",str_catId).commit();
    }

    public String getCatId() {
        return pref.getString("CatId","");
    }
    public void setCattitle(String Cattitle) {
        pref.edit().putString("CatTitle",Cattitle).commit();
    }

    public String getCattitle() {
        return pref.getString("CatTitle","");
    }
    public void setSubCatId(String Subcatid) {
        pref.edit().putString("subCatId",Subcatid).commit();
    }

    public String getSubCatId() {
        return pref.getString("subCatId","");
    }
    public void setSubCattitle(String SubCattitle) {
        pref.edit().putString("subCatTitle",SubCattitle).commit();
    }

    public String getSubCattitle() {
        return pref.getString("subCatTitle","");
    }
}
