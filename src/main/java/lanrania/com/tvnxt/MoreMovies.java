/*
 * Shows a three-column grid of sub-category entries for the category id and title kept in
 * PreferenceUtils, and lets the user load further pages. onCreate checks the connection, shows a
 * progress dialog and starts MoreTask, whose reply replaces seemoreItemsList through
 * subCategories. Each press of more_videos starts MoreVideosTask for the next offset, and its
 * reply is appended through moresubCategoriesVideos. Both tasks post the same multipart body to
 * the same endpoint, dismiss the shared progressDialog and branch on the JSON "status" field. The
 * search box rebuilds the grid adapter from seemoreItemsList on every keystroke, so it covers
 * whatever pages have loaded so far.
 */
package lanrania.com.tvnxt;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreMovies extends BaseActivity {
    TextView txt_mainnlog;
    /**
     * Last raw response body, written on the background thread by whichever task has just finished
     * its request.
     */
    String respRegData;
    PreferenceUtils pref;
    Intent intent=getIntent();
    ProgressDialog progressDialog;
    /**
     * Holds every entry the grid is built from: subCategories swaps in a fresh list, while
     * moresubCategoriesVideos and VideosMethod add to it, and the search listener reads it.
     */
    ArrayList<AllCategoriesPojo> seemoreItemsList=new ArrayList<AllCategoriesPojo>();
    RecyclerView seemoreitems;
    ImageView menu_back;
    ArrayList<String> v_title;
    ArrayList<String>v_url;
    ArrayList<String>v_image;
    ArrayList<String>v_cate;
    Button more_videos;
    private AdView mAdView;
    /**
     * Offset that the pending MoreVideosTask sends as "pagevalue"; it is set just before that task
     * starts.
     */
    String clickpagevalue="0";
    /**
     * Offset of the last page the server accepted; it moves only on status "0", so a failed or
     * rejected request leaves it unchanged and the next press asks for the same offset again.
     */
    int pageValue = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_movies);
        // Mobile Ads is initialised with the app id from resources before the banner's first
        // request is loaded below.
        MobileAds.initialize(this, getString(R.string.admob_app_id));
        pref=new PreferenceUtils(getApplicationContext());
        txt_mainnlog = (TextView) findViewById(R.id.txt_mainnlog);
        menu_back= (ImageView) findViewById(R.id.menu_back);
        mAdView = (AdView) findViewById(R.id.adView);
        more_videos=(Button)findViewById(R.id.more_videos);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        v_title=new ArrayList<String>();
        v_url=new ArrayList<String>();
        v_image=new ArrayList<String>();
        v_cate=new ArrayList<String>();
        txt_mainnlog.setText(pref.getCattitle());
        seemoreitems = (RecyclerView) findViewById(R.id.seemoreitems);
        GridLayoutManager linearLayoutManager = new GridLayoutManager(MoreMovies.this, 3);
        seemoreitems.setLayoutManager(linearLayoutManager);
        seemoreitems.setNestedScrollingEnabled(false);
        // Without a connection no request is made and no dialog is shown, so the grid stays empty.
        if(checkInternetConnection()){
            // The dialog is shown before the task starts and is dismissed first thing in
            // onPostExecute; the final true makes it indeterminate.
            progressDialog=ProgressDialog.show(MoreMovies.this,"","Please wait....",true);
            new MoreTask().execute();

            }
            else{
            ShowMessage(Utility.str_internet);
        }
        menu_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens Dashboard as a new activity instead of going back through the back stack.
                Intent in=new Intent(getApplicationContext(), Dashboard.class);
                startActivity(in);
            }
        });
        more_videos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click requests the next page, 10 items further on
                if(checkInternetConnection()){
                    // Example: with pageValue at 0 the first press sends "10"; if that page comes
                    // back with status "0", pageValue becomes 10 and the next press sends "20".
                    clickpagevalue=String.valueOf(pageValue + 10);
                    progressDialog=ProgressDialog.show(MoreMovies.this,"","Please wait....",true);
                    new MoreVideosTask().execute();
                }
                else{
                    ShowMessage(Utility.str_internet);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu,menu);
        // The search item's action view is wired to the listener before the menu appears;
        // returning true lets the menu be displayed.
        SearchView searchView= (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.search));
        search(searchView);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private void search(SearchView searchView) {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to SearchView itself, since the grid is
                // already rebuilt on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // A new adapter is built on every change from AllCategoriesPojo.titled, applied to
                // seemoreItemsList as it stands at that moment, so pages appended later are
                // included from the next keystroke on.
                seemoreitems.setAdapter(new SeeMoreAdapter(MoreMovies.this, AllCategoriesPojo.titled(seemoreItemsList, newText)));
                return true;
            }
        });
    }
    /**
     * Loads one further page. It sends the same request as MoreTask plus a "pagevalue" query
     * parameter taken from clickpagevalue, and on success it appends instead of replacing.
     */
    public class MoreVideosTask extends AsyncTask<String, Void, String> {
        String server_response;

        @Override
        protected String doInBackground(String... strings) {
            HttpClient httpClient= new HttpClient();
            try {
                // The base address comes from the "tvnxt.server" system property, with the
                // built-in default as fallback; term_id and pagevalue go in the query string,
                // while the phone number and category id go in the multipart body.
                PostMethod post=new PostMethod(System.getProperty("tvnxt.server", "https://videoportal.example/")+"wp-php/sub-category.php?term_id="+pref.getCatId()+"&pagevalue="+clickpagevalue);
                int res = 0;
                Part[] parts= {    new StringPart("mobile_no",pref.getMobileNo()),
                        new StringPart("categoryid", pref.getCatId())

                };
                System.out.println("parts :"+parts.toString());
                Log.i("Parts", parts.toString());
                post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));
                // A failed executeMethod returns null at once; onPostExecute then throws while
                // parsing null and lands in its catch, which shows the internet message.
                try {
                    res = httpClient.executeMethod(post);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                System.out.println("Response : " + res);
                // The body is read after the call returns whatever the HTTP status code is; res is
                // only printed, so an error page reaches onPostExecute as text and goes through
                // its JSON parse.
                respRegData = post.getResponseBodyAsString();
                System.out.println("response data after otp " + post.getResponseBodyAsString());
                return respRegData;
            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the main thread after doInBackground, so the dialog is dismissed and views
            // are updated here; this depends on progressDialog having been set before execute.
            progressDialog.dismiss();
            Log.e("Response", "" + s);
            try {
                JSONObject jsonObject=new JSONObject(s);
                String status=jsonObject.optString("status");
                String statusMsg=jsonObject.optString("status_message");
                System.out.println("status : "+status);
                System.out.println("statusMsg : "+statusMsg);
                // "0" means success, and "1", "3" and "4" toast the server message; any other
                // value does nothing, including the empty string optString returns when "status"
                // is absent.
                switch (status){
                    case "0":
                        // pageValue advances only here and before the page is parsed, so a later
                        // JSON error inside moresubCategoriesVideos still counts the offset as
                        // loaded.
                        pageValue = Integer.parseInt(clickpagevalue);
                        moresubCategoriesVideos(s);
                        break;
                    case "1":
                        Toast.makeText(getApplicationContext(), statusMsg, Toast.LENGTH_LONG).show();
                        break;
                    case "2":
                        Log.d("===============status", "================" + s);
                        // Unlike MoreTask, status "2" here also shows the server message to the
                        // user.
                        Toast.makeText(MoreMovies.this, statusMsg, Toast.LENGTH_LONG).show();
                        break;
                    case "3":
                        Toast.makeText(getApplicationContext(), statusMsg, Toast.LENGTH_LONG).show();
                        break;
                    case "4":
                        Toast.makeText(getApplicationContext(), statusMsg, Toast.LENGTH_LONG).show();
                        break;
                    default:break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                ShowMessage(Utility.str_internet);
            }

        }
    }

    /**
     * Loads the first page for the stored category id; no pagevalue is sent.
     */
    public class MoreTask extends AsyncTask<String, Void, String> {
        String server_response;

        @Override
        protected String doInBackground(String... strings) {
            HttpClient httpClient= new HttpClient();
            try {
                PostMethod post=new PostMethod(System.getProperty("tvnxt.server", "https://videoportal.example/")+"wp-php/sub-category.php?term_id="+pref.getCatId());
                int res = 0;
                Part[] parts= {    new StringPart("mobile_no",pref.getMobileNo()),
                        new StringPart("categoryid", pref.getCatId())

                };
                System.out.println("parts :"+parts.toString());
                Log.i("Parts", parts.toString());
                post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));
                try {
                    res = httpClient.executeMethod(post);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                System.out.println("Response : " + res);
                respRegData = post.getResponseBodyAsString();
                System.out.println("response data after otp " + post.getResponseBodyAsString());
                return respRegData;
            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            Log.e("Response", "" + s);
            try {
                JSONObject jsonObject=new JSONObject(s);
                String status=jsonObject.optString("status");
                String statusMsg=jsonObject.optString("status_message");
                System.out.println("status : "+status);
                System.out.println("statusMsg : "+statusMsg);
                switch (status){
                    case "0":
                        // Only this path replaces seemoreItemsList, so a successful first load
                        // discards any earlier entries.
                        subCategories(s);
                        break;
                    case "1":
                        Toast.makeText(getApplicationContext(), statusMsg, Toast.LENGTH_LONG).show();
                        break;
                    case "2":
                        // Status "2" is only logged here, so the user sees no message.
                        Log.d("===============status", "================" + s);
                        break;
                    case "3":
                        Toast.makeText(getApplicationContext(), statusMsg, Toast.LENGTH_LONG).show();
                        break;
                    case "4":
                        Toast.makeText(getApplicationContext(), statusMsg, Toast.LENGTH_LONG).show();
                        break;
                    default:break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                ShowMessage(Utility.str_internet);
            }

        }
    }

    /**
     * Parses a nested shape where each element of "status_message" carries a "values" array of
     * videos, and adds one entry per video to seemoreItemsList, keeping the existing entries.
     */
    private void VideosMethod(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            String status = jsonObject.optString("status");
            // getJSONArray throws if "status_message" is missing or not an array; the catch below
            // only prints the error, so nothing on screen changes.
            JSONArray jsonArray = jsonObject.getJSONArray("status_message");
            System.out.println("status checkResult: " + status);
            System.out.println("statusMsg checkResult: " + s);
            for (int i = 0; i < jsonArray.length(); i++) {
                // If a "values" array is missing partway through, entries added before it stay in
                // the list, but the adapter is not refreshed.
                JSONArray data = jsonArray.getJSONObject(i).getJSONArray("values");
                for (int j = 0; j < data.length(); j++) {
                    JSONObject jsonObject1 = data.getJSONObject(j);
                    AllCategoriesPojo pojo = new AllCategoriesPojo();
                    pojo.setVideo_title(jsonObject1.optString("video_title"));
                    pojo.setVideo_url(jsonObject1.optString("video_url"));
                    pojo.setVid_image(jsonObject1.optString("vid_image"));
                    pojo.setCategory_name(jsonObject1.optString("category_name"));
                    pojo.setVideocategoryid(jsonObject1.optString("category_id"));
                    pojo.setSubCategory_name(jsonObject1.optString("sub_category_name"));
                    seemoreItemsList.add(pojo);

                }
            }

            if (seemoreItemsList.size() != 0) {
                Log.d("===============status", "========5555========");
                SeeMoreAdapter seeMoreAdapter = new SeeMoreAdapter(MoreMovies.this, seemoreItemsList);
                seemoreitems.setAdapter(seeMoreAdapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Parses a first-page reply. Each object in "status_message" becomes an entry built from
     * term_id, name and posts, with posts stored as the sub-category image.
     */
    private void subCategories(String s) {
        try {
            JSONObject jsonObject=new JSONObject(s);
            String status=jsonObject.optString("status");
            JSONArray jsonArray=jsonObject.getJSONArray("status_message");
            System.out.println("status checkResult: "+status);
            System.out.println("statusMsg checkResult: "+s);
            // A new list replaces the old one, so running the first load again never duplicates
            // entries.
            seemoreItemsList=new ArrayList<AllCategoriesPojo>();
            for(int i=0;i<jsonArray.length();i++){
                // Getting JSON Object
                JSONObject json_obj =jsonArray.getJSONObject(i);
                AllCategoriesPojo pojo = new AllCategoriesPojo();
                pojo.setSub_category_id(json_obj.optString("term_id"));
                pojo.setSubCategory_name(json_obj.optString("name"));
                pojo.setSubCategoryImage(json_obj.optString("posts"));
                seemoreItemsList.add(pojo);
            }
            if(seemoreItemsList.size()!=0){
                SeeMoreAdapter seeMoreAdapter=new SeeMoreAdapter(MoreMovies.this,seemoreItemsList);
                seemoreitems.setAdapter(seeMoreAdapter);
            }
            else{
                // Reached when "status_message" is an empty array; a non-array value throws
                // instead and is only printed.
                ShowMessage("No Data Available");
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
    /**
     * Appends a further page to the entries already loaded, then passes the whole list to a new
     * adapter.
     */
    private void moresubCategoriesVideos(String s) {
        try {
            JSONObject jsonObject=new JSONObject(s);
            String status=jsonObject.optString("status");
            JSONArray jsonArray=jsonObject.getJSONArray("status_message");
            System.out.println("status checkResult: "+status);
            System.out.println("statusMsg checkResult: "+s);
            for(int i=0;i<jsonArray.length();i++){
                // Getting JSON Object
                JSONObject json_obj =jsonArray.getJSONObject(i);
                AllCategoriesPojo pojo = new AllCategoriesPojo();
                pojo.setSub_category_id(json_obj.optString("term_id"));
                pojo.setSubCategory_name(json_obj.optString("name"));
                pojo.setSubCategoryImage(json_obj.optString("posts"));
                seemoreItemsList.add(pojo);
            }
            // The size test counts all loaded pages. If 12 entries are loaded and an empty page
            // arrives, the size is still 12 and the adapter is rebuilt with the same 12, so "No
            // Data Available" appears only when nothing has been loaded at all.
            if(seemoreItemsList.size()!=0){
                SeeMoreAdapter seeMoreAdapter=new SeeMoreAdapter(MoreMovies.this,seemoreItemsList);
                seemoreitems.setAdapter(seeMoreAdapter);
            }
            else{
                ShowMessage("No Data Available");
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
}
