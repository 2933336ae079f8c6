/*
 * Builds the home screen. onCreate wires the four menu entries to their screens and, when online,
 * starts three DashboardTask requests: one each for banners, live items and categories. Each task
 * posts the saved mobile number, then parses the reply on the main thread. It hands the
 * status_message array to BannersMethod, LiveMethod or CategoriesMethod according to the url it
 * was started with. Those methods turn JSON objects into BannerPojo or AllCategoriesPojo lists and
 * set a new adapter on the view pager or one of the two recycler views, so each part of the screen
 * appears when its own reply arrives.
 */
package lanrania.com.tvnxt;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen: the banner slider, the live strip and the category rows, each from its own
 * request, and the entries to the other screens.
 */
public class Dashboard extends BaseActivity {
    PreferenceUtils pref;
    ViewPager viewPager;
    RecyclerView recycler_live, recycler_categories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // pref must be set before any task starts, since doInBackground reads the mobile number
        // from it.
        pref = new PreferenceUtils(getApplicationContext());
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        recycler_live = (RecyclerView) findViewById(R.id.recycler_live);
        // Live items scroll sideways in a single row.
        recycler_live.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recycler_categories = (RecyclerView) findViewById(R.id.recycler_categories);
        recycler_categories.setLayoutManager(new LinearLayoutManager(this));
        // The category list takes no nested scroll events of its own.
        recycler_categories.setNestedScrollingEnabled(false);

        opens(R.id.t_profile, Profile.class);
        opens(R.id.t_events, UpComingEvents.class);
        opens(R.id.t_feedback, FeedbackActivity.class);
        opens(R.id.t_contact, Contactus.class);

        // When offline, no task is started and only the str_internet toast is shown, so the views
        // keep no adapter.
        if (checkInternetConnection()) {
            // Each url needs a new task object, because an AsyncTask runs only once and each
            // instance remembers its own url.
            new DashboardTask().execute(Utility.apibanners());
            new DashboardTask().execute(Utility.apilive());
            new DashboardTask().execute(Utility.apicategory());
        } else {
            ShowMessage(Utility.str_internet);
        }
    }

    /**
     * screen is final so the anonymous listener can use it; each click starts a fresh activity of
     * that class.
     */
    private void opens(int id, final Class<?> screen) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), screen));
            }
        });
    }

    /**
     * Posts the saved mobile number to the url given to execute and fills the part of the screen
     * that the url serves.
     */
    public class DashboardTask extends AsyncTask<String, Void, String> {
        String url;

        @Override
        protected String doInBackground(String... urls) {
            // The url is kept on the task because onPostExecute receives only the body and needs
            // the url to tell which section the reply is for.
            url = urls[0];
            HttpClient client = new HttpClient();
            try {
                PostMethod method = new PostMethod(url);
                // The body is multipart with a single field, mobile_no, read from preferences on
                // the background thread.
                Part[] parts = {new StringPart("mobile_no", pref.getMobileNo())};
                method.setRequestEntity(new MultipartRequestEntity(parts, method.getParams()));
                // The HTTP status is only printed; the body is returned whatever the code, so a
                // non-200 reply is parsed like any other.
                int returnCode = client.executeMethod(method);
                System.out.println("Response : " + returnCode);
                return method.getResponseBodyAsString();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached only after an IOException. The null body then makes the JSONObject
            // constructor throw in onPostExecute, which ends in the str_internet message.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("Response", "" + s);
            try {
                // Every failure from here on ends in the catch: a null or non-JSON body, or a
                // status_message that is not an array on the success path.
                JSONObject json = new JSONObject(s);
                String status = json.optString("status");
                // Only status "2" goes on to build a list. Any other value, including a missing
                // one (optString gives ""), shows status_message as a toast.
                if (!status.equals("2")) {
                    Toast.makeText(getApplicationContext(), json.optString("status_message"), Toast.LENGTH_SHORT).show();
                } else if (url.equals(Utility.apibanners())) {
                    BannersMethod(json.getJSONArray("status_message"));
                } else if (url.equals(Utility.apilive())) {
                    LiveMethod(json.getJSONArray("status_message"));
                } else {
                    CategoriesMethod(json.getJSONArray("status_message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Parse errors show the same connection message as network failures.
                ShowMessage(Utility.str_internet);
            }
        }
    }

    /**
     * Missing keys become empty strings through optString rather than failing. An element that is
     * not an object makes getJSONObject throw, and the whole list is abandoned.
     */
    private void BannersMethod(JSONArray array) throws JSONException {
        ArrayList<BannerPojo> bannersList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json_obj = array.getJSONObject(i);
            BannerPojo pojo = new BannerPojo();
            pojo.setBanner_image(json_obj.optString("banner_image"));
            pojo.setBanner_title(json_obj.optString("banner_title"));
            pojo.setBanner_short_note(json_obj.optString("banner_short_note"));
            pojo.setBanner_url(json_obj.optString("banner_url"));
            bannersList.add(pojo);
        }
        // A new adapter replaces the pager's contents each time; an empty array gives an empty
        // slider.
        viewPager.setAdapter(new HomeSliderAdapter(this, bannersList));
    }

    private void LiveMethod(JSONArray array) throws JSONException {
        ArrayList<AllCategoriesPojo> liveList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json_obj = array.getJSONObject(i);
            AllCategoriesPojo pojo = new AllCategoriesPojo();
            pojo.setSub_category_id(json_obj.optString("post_id"));
            pojo.setSubCategory_name(json_obj.optString("post_title"));
            // For live items, post_id and post_title fill the id and the title that search uses,
            // "imsglun" gives the image and "post_link" gives the link.
            pojo.setSubCategoryImage(json_obj.optString("imsglun"));
            pojo.setVideo_url(json_obj.optString("post_link"));
            liveList.add(pojo);
        }
        recycler_live.setAdapter(new IndichnalAdapter(this, liveList));
    }

    /**
     * Two levels are parsed. Every category object must have a sub_categories array, or
     * getJSONArray throws and no category is shown. Each sub-category becomes a child pojo in the
     * category's videosList.
     */
    private void CategoriesMethod(JSONArray array) throws JSONException {
        ArrayList<AllCategoriesPojo> categoriesList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json_obj = array.getJSONObject(i);
            AllCategoriesPojo category = new AllCategoriesPojo();
            category.setCategoryid(json_obj.optString("term_id"));
            category.setCategory(json_obj.optString("name"));
            ArrayList<AllCategoriesPojo> subList = new ArrayList<>();
            JSONArray subArray = json_obj.getJSONArray("sub_categories");
            for (int j = 0; j < subArray.length(); j++) {
                JSONObject sub_obj = subArray.getJSONObject(j);
                AllCategoriesPojo pojo = new AllCategoriesPojo();
                pojo.setSub_category_id(sub_obj.optString("term_id"));
                pojo.setSubCategory_name(sub_obj.optString("name"));
                // The sub-category image is read from the "posts" key.
                pojo.setSubCategoryImage(sub_obj.optString("posts"));
                subList.add(pojo);
            }
            category.setVideosList(subList);
            categoriesList.add(category);
        }
        recycler_categories.setAdapter(new AllcategoriesAdapter(this, categoriesList));
    }
}
